package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Lists the day's meetings as MeetingObject rows ordered by open time. It also collects selected
 * races, venues, event ids and market ids from those rows.
 */
public class SelectRacesPanel extends JPanel {

	private int days = 1 ;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. halfHour is 30 × 60 × 1000 = 1,800,000 ms.
	 */
	private long oneDay = 86400000 ;
	private long halfHour = 1800000 ;
	private long nextRefresh ;


	private int rows = 10 ;
	private int sportId ;
	private int marketCount = 100 ;
	
	private String todayDay = "" ;
	private String tomorrowDay = "" ;
	private String day = "" ;



	private String sportIdString ;
	private boolean winOnly = true ;
	private boolean inPlayOnly = true ;
	private boolean meta = true ;
	private boolean trottingRaces = false ;


	private String[]countryArray ;
		
	private JLabel problemLabel = new JLabel("", SwingConstants.LEFT );
	private String labelString = "" ;


	private JPanel bgPanel ;
	/**
	 * Ten row panels are built, but only rowPanel[0], which holds problemLabel, is added here.
	 */
	private JPanel[] rowPanel = new JPanel[rows] ;


	private Dimension gap = new Dimension(1,1) ;

	private JSONObject currentObject ;
	private JSONObject filter ;
	private JSONObject dateRange ;
	private JSONArray list ;
	private JSONArray countryList ;
	private JSONArray currentArray ;


	private LinkedList<Long>timeList ;
	private long[]tempArray ;


	private LinkedList<MeetingObject>meetingObjectList ;
	private LinkedList<String>venueList ;
	private LinkedList<String>eventIdList ;
	private LinkedList<String>marketIdList ;
	
	/**
	 * This constructor leaves inPlayOnly true and trottingRaces false. Every constructor runs the
	 * event query through setPanel before returning.
	 */
	public SelectRacesPanel(int sportId, String[]countryArray, boolean winOnly, boolean meta) {


		this.sportId = sportId;
		this.countryArray = countryArray ;
		this.winOnly = winOnly ;
		this.meta = meta ;
		nextRefresh = System.currentTimeMillis() + halfHour ;
		
		setOpaque(false);
		setLayout(new BorderLayout());
		makePanel();
		setPanel();

	
	}
	
	
	
	// second constructor for inPlayOnly option.
	
	public SelectRacesPanel(int sportId, String[]countryArray, boolean winOnly, boolean inPlayOnly, boolean meta) {


		this.sportId = sportId;
		this.countryArray = countryArray ;
		this.winOnly = winOnly ;
		this.meta = meta ;
		this.inPlayOnly = inPlayOnly ;
		nextRefresh = System.currentTimeMillis() + halfHour ;

		setOpaque(false);
		setLayout(new BorderLayout());
		makePanel();
		setPanel();


	}

	
	// third constructor used to pass the trotting races flag
	
	public SelectRacesPanel(int sportId, String[]countryArray, boolean winOnly, boolean inPlayOnly, boolean meta, boolean trottingRaces) {


		this.sportId = sportId;
		this.countryArray = countryArray ;
		this.winOnly = winOnly ;
		this.meta = meta ;
		this.trottingRaces = trottingRaces ;
		this.inPlayOnly = inPlayOnly ;
		nextRefresh = System.currentTimeMillis() + halfHour ;

		setOpaque(false);
		setLayout(new BorderLayout());
		makePanel();
		setPanel();


	}
	
	
	private void makePanel(){
	
		Utils.setMac(problemLabel) ;
		bgPanel = new JPanel() ;
		bgPanel.setLayout(new BoxLayout(bgPanel,BoxLayout.Y_AXIS));
		bgPanel.setOpaque(false); 
		for (int i = 0 ; i < rowPanel.length; i++) {	
			rowPanel[i] = new JPanel();
			rowPanel[i].setOpaque(false);
			rowPanel[i].setLayout(new BoxLayout(rowPanel[i],BoxLayout.X_AXIS));
			rowPanel[i].setAlignmentX(LEFT_ALIGNMENT);
		}
		rowPanel[0].add(problemLabel) ;
	}
	
	
	
	public void reset(String[]countryArray) {
		
		// Selections are cleared on every call, even when the meetings are kept.
		for(MeetingObject mo : meetingObjectList){
			mo.clearSelections();
		}
		
		// first the case if the countries change
		if (!Arrays.equals(this.countryArray, countryArray)){
        	this.countryArray = countryArray ;
    		nextRefresh = System.currentTimeMillis() + halfHour ;
        	setPanel();
		// otherwise refresh once the half hour has passed
		}else if (System.currentTimeMillis() > nextRefresh) {			
    		this.countryArray = countryArray ;
    		nextRefresh = System.currentTimeMillis() + halfHour ;
    		setPanel();
		}
	}
	
	
	
	private void setPanel(){

		// Fresh lists are made on each rebuild, so lists handed out earlier keep their old
		// contents.
		meetingObjectList = new LinkedList<MeetingObject>();
		venueList = new LinkedList<String>();
		eventIdList = new LinkedList<String>();
		marketIdList = new LinkedList<String>();
		timeList = new LinkedList<Long>();

		// Only the problem label row is re-added here; getMeetings adds the meeting rows.
		bgPanel.removeAll();
		bgPanel.setVisible(false) ;
		bgPanel.add(rowPanel[0]);
		bgPanel.setVisible(true) ;
		setCountries();
		dateRange = Utils.getDateRange(0);
		Calendar cal = Calendar.getInstance();
		// day is the day of the month as text, and it is passed to each MeetingObject.
		day = cal.get(Calendar.DATE) + "" ;

		boolean tradableItems = false ;

		this.sportIdString = sportId + "" ;

		tradableItems = getMeetings() ;


		// nothing found today, so try tomorrow
		if (!tradableItems) {
			// Calendar.add rolls the month over, so the 31st becomes "1".
			cal.add(Calendar.DATE, 1);
			day = cal.get(Calendar.DATE) + "" ;
			dateRange = MenuUtils.getDateRange(1);
			tradableItems = getMeetings() ;
		}


		if (!tradableItems) {
			problemLabel.setForeground(Utils.cWarning);
			problemLabel.setText("Problem finding Races");
		}



		add(bgPanel,BorderLayout.NORTH) ;

		
	}




	private void setCountries(){

		countryList = new JSONArray() ;
		for (String country : countryArray) { countryList.add(country); }
	
	}


	private boolean getMeetings(){

		boolean meetingFound = false ;
		list = new JSONArray() ;
		list.add(this.sportIdString);
		String sys = "dateRange: " + dateRange ;
		sys = sys + "countryList: "  + countryList ;
		filter =  new JSONObject();
		
		// The filter limits results by market start window, by the sport id as a one-element list,
		// and by the countries.
		filter.put("marketStartTime", dateRange);
		filter.put("eventTypeIds", list);
		filter.put("marketCountries", countryList);

		currentArray = JSONQuery.listEvents(filter);

		if (currentArray != null){

			if (currentArray.size() > 0) {
				for (int i = 0; i <currentArray.size(); i++){

					currentObject = (JSONObject) currentArray.get(i);

					MeetingObject mo = new MeetingObject(currentObject,day,winOnly,inPlayOnly,meta, trottingRaces);
					boolean showPanel = mo.isShowPanel();
					// Only meetings that report isShowPanel count as found and are kept.
					if (showPanel) {
						meetingFound = true ;
						meetingObjectList.add(mo);
						addToSortList(currentObject) ;
					}				
				}

				if (timeList.size() > 0){

					// meetings are added to the panel in order of their open time
					tempArray = Utils.getSortedArray(timeList);

					// Open times are deduplicated, so meetings that share an open time are each
					// added once, in query order, under that time.
					for (int i = 0; i < tempArray.length; i++){
						for(MeetingObject mo : meetingObjectList){
							if (mo.getOpenDateMillis() == tempArray[i]){
								bgPanel.add(Box.createRigidArea(Utils.doubleLeading)) ;
								bgPanel.add(mo);
								String venue = mo.getVenue() ;
								// Empty venues and event ids are skipped, and repeats are added
								// only once.
								if (!venue.equals("") && !venueList.contains(venue)) {
									venueList.add(venue) ;
								}		
								
								String eventId = mo.getEventId() ;
								if (!eventId.equals("") && !eventIdList.contains(eventId)) {
									eventIdList.add(eventId) ;
								}

							}
						}
					}
				}
			}
		} 
		return meetingFound ;

	}

	
	private void addToSortList(JSONObject o){
		JSONObject event = null ;
		if (o.containsKey("event")) {
			event = (JSONObject)o.get("event") ; 
			if (event.containsKey("openDate")) {	
				long longData = Utils.jsonToTimestamp((String)event.get("openDate")).getTime();
				// The Long is compared by value through equals, so each open time appears only
				// once.
				if (!timeList.contains(longData)) {
					timeList.add(longData) ;
				}
			}
		}

	}

	
	
	/**
	 * Gathers races from each meeting's selection and orders them by the deduplicated start times
	 * from Utils.getSortedArray. Races that share a start time keep meeting order.
	 */
	public LinkedList<RaceObject> getRaceObjectList(){

		LinkedList<RaceObject> raceObjectList = new LinkedList<RaceObject>() ; 
		LinkedList<Long> startTimes = new LinkedList<Long>() ;
		LinkedList<RaceObject> tempList = new LinkedList<RaceObject>() ;


		for(MeetingObject mo : meetingObjectList){

			LinkedList<RaceObject>selected = mo.getSelectedRaces() ;
			for(RaceObject ro : selected) {
				long raceStart = ro.getStartTimeMillis()  ;
				if (!startTimes.contains(raceStart)){
					startTimes.add(raceStart) ;
				}
				tempList.add(ro) ;

			}
		}


		 long[] arr = Utils.getSortedArray(startTimes) ;
		
		 for (int i = 0 ; i < arr.length;  i++){		
			 for(RaceObject ro : tempList){
				 long startTimeMillis = ro.getStartTimeMillis() ;
				 if ( startTimeMillis == arr[i]){
					 raceObjectList.add(ro);
				 }	 
			 }
		 }
		return raceObjectList ;
	}
	
	// selected races whose runner count is between min and max
	
	public LinkedList<RaceObject> getMinMaxRaceObjectList(int min, int max){

		LinkedList<RaceObject> raceObjectList = new LinkedList<RaceObject>() ; 
		LinkedList<Long> startTimes = new LinkedList<Long>() ;
		LinkedList<RaceObject> tempList = new LinkedList<RaceObject>() ;


		for(MeetingObject mo : meetingObjectList){

			LinkedList<RaceObject>selected = mo.getSelectedRaces() ;
			for(RaceObject ro : selected) {
				int runnerCount = ro.getRunnerCount()  ;
				// Bounds are inclusive, so min 5 and max 8 keep races of 5 to 8 runners. A min
				// above max returns an empty list.
				if (runnerCount >= min && runnerCount <= max) {
					long raceStart = ro.getStartTimeMillis()  ;
					if (!startTimes.contains(raceStart)){
						startTimes.add(raceStart) ;
					}
					tempList.add(ro) ;
				}
			}
		}


		 long[] arr = Utils.getSortedArray(startTimes) ;
		
		 for (int i = 0 ; i < arr.length;  i++){		
			 for(RaceObject ro : tempList){
				 long startTimeMillis = ro.getStartTimeMillis() ;
				 if ( startTimeMillis == arr[i]){
					 raceObjectList.add(ro);
				 }	 
			 }
		 }
		return raceObjectList ;
	}
	
	
	// all races, or only the JUMPS or FLAT races, sorted by start time
	
	public LinkedList<RaceObject> getAllRaceList(String filter){

		// filter must be exactly "ALL", "JUMPS" or "FLAT"; any other value gives an empty list.
		// The parameter hides the JSONObject field of the same name.
		LinkedList<RaceObject> raceObjectList = new LinkedList<RaceObject>() ; 
		LinkedList<Long> startTimes = new LinkedList<Long>() ;
		LinkedList<RaceObject> tempList = new LinkedList<RaceObject>() ;

		for(MeetingObject mo : meetingObjectList){

			LinkedList<RaceObject>selected = mo.getAllRaces() ;
			for(RaceObject ro : selected) {


				if (filter.equals("ALL") || (filter.equals("JUMPS") && ro.isJumpsRace()) || (filter.equals("FLAT") && !ro.isJumpsRace())) {
					long raceStart = ro.getStartTimeMillis()  ;
					if (!startTimes.contains(raceStart)){
						startTimes.add(raceStart) ;
					}
					tempList.add(ro) ;				
				}
			}
		}


		 long[] arr = Utils.getSortedArray(startTimes) ;
		
		 for (int i = 0 ; i < arr.length;  i++){		
			 for(RaceObject ro : tempList){
				 long startTimeMillis = ro.getStartTimeMillis() ;
				 if (filter.equals("ALL") || (filter.equals("JUMPS") && ro.isJumpsRace()) || (filter.equals("FLAT") && !ro.isJumpsRace())) {
    					 if ( startTimeMillis == arr[i]){
			    			 raceObjectList.add(ro);
			    		 } 
				 }
			 }
	    }
		 
		return raceObjectList ;
	}
	

	/**
	 * Returns the live list, not a copy. The next rebuild replaces it with a new list.
	 */
	public LinkedList<String> getVenueList() {		
		return venueList ;		
	}
	
	
	public JSONArray getEventIdArray(){

		JSONArray eventIdArray = new JSONArray() ;

		for(String eventId : eventIdList) {			
			eventIdArray.add(eventId) ;		
		}
		return eventIdArray ;
	}
	
	
	/**
	 * Ids from all meetings are appended without removing repeats.
	 */
	public JSONArray getMarketIdArray(){

		JSONArray marketIdArray = new JSONArray() ;

		for(MeetingObject mo : meetingObjectList) {
			
			String[] marketIds = mo.getAllMarketIds() ;
			for(String marketId : marketIds) {			
				marketIdArray.add(marketId) ;		
			}
		}
		return marketIdArray ;
	}

	
	
	public JSONArray getWinAndPlaceIdArray(boolean each_way){

		JSONArray marketIdArray = new JSONArray() ;

		for(MeetingObject mo : meetingObjectList) {
			
			String[] winAndPlaceMarketIds = mo.getWinAndPlaceMarketIds(each_way) ;
			for(String marketId : winAndPlaceMarketIds) {			
				marketIdArray.add(marketId) ;		
			}
		}
		return marketIdArray ;
	}

}
