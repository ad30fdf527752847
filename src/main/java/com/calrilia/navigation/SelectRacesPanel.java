package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.Timestamp;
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
 * Panel that lists the meetings of one sport and set of countries in open-time order, under a row
 * that holds the problem label. When today yields nothing it falls back to the next day.
 */
public class SelectRacesPanel
		extends JPanel
{
	private int days = 1;
	/**
	 * 86,400,000 ms and 1,800,000 ms both fit in int arithmetic before widening to long.
	 */
	private long oneDay = 1000 * 60 * 60 * 24;
	private long halfHour = 1000 * 60 * 30;
	private long nextRefresh;
	//	Panels	workings
	//	Something	to	work	with	
	private int rows = 10;
	private int sportId;
	private int marketCount = 100;
	private String todayDay = "";
	private String tomorrowDay = "";
	private String day = "";
	private String sportIdString;
	private boolean winOnly = true;
	private boolean inPlayOnly = true;
	private boolean meta = true;
	private boolean trottingRaces = false;
	private String[] countryArray;
	//	Things	to	say
	private JLabel problemLabel = new JLabel("",SwingConstants.LEFT);
	private String labelString = "";
	//	Display	elements
	private JPanel bgPanel;
	private JPanel[] rowPanel = new JPanel[rows];
	private Dimension gap = new Dimension(1,1);
	//	API	objects
	private JSONObject currentObject;
	private JSONObject filter;
	private JSONObject dateRange;
	private JSONArray list;
	private JSONArray countryList;
	private JSONArray currentArray;
	//	Housekeepers	and	lists
	private LinkedList<Long> timeList;
	private long[] tempArray;
	private LinkedList<MeetingObject> meetingObjectList;
	private LinkedList<String> venueList;
	//	Meeting	specific	lists
	private LinkedList<String> eventIdList;
	private LinkedList<String> marketIdList;

	/**
	 * Fields must be assigned before setPanel, which reads sportId, countryArray and the flags.
	 * This form leaves inPlayOnly true and trottingRaces false.
	 */
	public SelectRacesPanel(int inSportId,String[] inCountryArray,boolean inWinOnly
			,boolean inMeta) {
		sportId = inSportId;
		countryArray = inCountryArray;
		winOnly = inWinOnly;
		meta = inMeta;
		// The build done at construction counts as a refresh, so reset with unchanged countries
		// rebuilds only after half an hour.
		nextRefresh = System.currentTimeMillis() + halfHour;
		//	Clear	background	
		setOpaque(false);
		setLayout(new BorderLayout());
		//	Make	the	background	gubbins
		makePanel();
		//	Set	the	background	
		setPanel();
	}

	public SelectRacesPanel(int inSportId,String[] inCountryArray,boolean inWinOnly
			,boolean inInPlayOnly,boolean inMeta) {
		sportId = inSportId;
		countryArray = inCountryArray;
		winOnly = inWinOnly;
		meta = inMeta;
		inPlayOnly = inInPlayOnly;
		nextRefresh = System.currentTimeMillis() + halfHour;
		//	Clear	background	
		setOpaque(false);
		setLayout(new BorderLayout());
		//	Make	the	background	gubbins
		makePanel();
		//	Set	the	background	
		setPanel();
	}

	public SelectRacesPanel(int inSportId,String[] inCountryArray,boolean inWinOnly
			,boolean inInPlayOnly,boolean inMeta
			,boolean inTrottingRaces) {
		sportId = inSportId;
		countryArray = inCountryArray;
		winOnly = inWinOnly;
		meta = inMeta;
		trottingRaces = inTrottingRaces;
		inPlayOnly = inInPlayOnly;
		nextRefresh = System.currentTimeMillis() + halfHour;
		//	Clear	background	
		setOpaque(false);
		setLayout(new BorderLayout());
		//	Make	the	background	gubbins
		makePanel();
		//	Set	the	background	
		setPanel();
	}

	private void makePanel() {
		//	Problem	spacer	
		Utils.setMac(problemLabel);
		//	Draw	background
		bgPanel = new JPanel();
		bgPanel.setLayout(new BoxLayout(bgPanel
				,BoxLayout.Y_AXIS));
		bgPanel.setOpaque(false);
		//	Populate	panel	in	rowSets	
		for (int i = 0;i < rowPanel.length;i++) {
			rowPanel[i] = new JPanel();
			rowPanel[i].setOpaque(false);
			rowPanel[i].setLayout(new BoxLayout(rowPanel[i]
					,BoxLayout.X_AXIS));
			rowPanel[i].setAlignmentX(Component.LEFT_ALIGNMENT);
		}
		// Row zero is the only row put on bgPanel, and setPanel adds it back after every clear.
		rowPanel[0].add(problemLabel);

	}

	/*
	 *	Public	method	to	allow	the	user	to	refresh	
	 */
	public void reset(String[] inCountryArray) {
		//	Clear	any	selections	
		for (MeetingObject m : meetingObjectList)
			m.clearSelections();
		//	If	the	country	array	changed	from	default	
		//	Rebuild	with	a	set	timeout	from	start	date
		if (!Arrays.equals(countryArray,inCountryArray)) {
			// A changed country set rebuilds at once. An unchanged set rebuilds only once the half
			// hour since the last build has passed. Selections are cleared in both cases.
			countryArray = inCountryArray;
			nextRefresh = System.currentTimeMillis() + halfHour;
			setPanel();
		} else {
			//	Unless	the	cycle	has	timed out	
			//	Rest	timout	and	rebuild
			if (System.currentTimeMillis() > nextRefresh) {
				countryArray = inCountryArray;
				nextRefresh = System.currentTimeMillis() + halfHour;
				setPanel();
			} //	enndif	timeout
		} //	endif	default	country	set	changed
	} //	end	reset

	//	Main	get	meetings	assembly	panel
	private void setPanel() {
		int i = 0;
		// Every list is replaced on each build, so entries from a previous build never mix in.
		meetingObjectList = new LinkedList<MeetingObject>();
		venueList = new LinkedList<String>();
		eventIdList = new LinkedList<String>();
		marketIdList = new LinkedList<String>();
		//	Open	time	list	for	sorting
		timeList = new LinkedList<Long>();
		//	At	this	point	we	strip	the	bgPanel	of	all	meetings	
		//	(leaving	the	problem	label	row	zero	in	place)
		bgPanel.removeAll();
		bgPanel.setVisible(false);
		bgPanel.add(rowPanel[0]);
		bgPanel.setVisible(true);
		//	Create	a	date	to	fetch	races	data	
		setCountries();
		dateRange = Utils.getDateRange(0);
		Calendar cal = Calendar.getInstance();
		// day holds only the day of the month, such as "7", and is handed to each MeetingObject.
		day = (cal.get(Calendar.DATE)) + "";
		sportIdString = sportId + "";
		//	This	creates	all	MeetingObjects	to	show
		boolean isOk = getMeetings();
		//	Todays	gone	dry	so	try	tommorows
		if (!isOk) {
			// Calendar rolls over month ends, so day 31 becomes 1.
			cal.add(Calendar.DATE,days);
			day = (cal.get(Calendar.DATE)) + "";
			// Get	data	from	today+days
			dateRange = MenuUtils.getDateRange(days);
			isOk = getMeetings();
		}
		if (!isOk) {
			problemLabel.setForeground(Utils.cWarning);
			problemLabel.setText("Problem finding Races");
		} else {
			problemLabel.setText("");
		}
		add(bgPanel,BorderLayout.NORTH);
	}

	private void setCountries() {
		countryList = new JSONArray();
		for (String c : countryArray) {
			countryList.add(c);
		}
	}

	/**
	 * Queries events of the sport within dateRange and the chosen countries. Returns true only if
	 * at least one event gave a MeetingObject with isShowPanel set.
	 */
	private boolean getMeetings() {
		boolean isOk = false;
		list = new JSONArray();
		list.add(sportIdString);
		filter = new JSONObject();
		filter.put("marketStartTime",dateRange);
		filter.put("eventTypeIds",list);
		filter.put("marketCountries",countryList);
		currentArray = JSONQuery.listEvents(filter);
		if ((currentArray != null) && (currentArray.size() > 0)) {
			//	Get	all	eventID	markets
			for (int i = 0;i < currentArray.size();i++) {
				currentObject = (JSONObject)currentArray.get(i);
				MeetingObject mo = new MeetingObject(currentObject
						,day
						,winOnly
						,inPlayOnly
						,meta
						,trottingRaces);
				// Hidden meetings are dropped and add no open time.
				if (mo.isShowPanel()) {
					isOk = true;
					meetingObjectList.add(mo);
					//	Add	open	time	to	list
					addToSortList(currentObject);
				}
			}
			//	Extract	by	open	time	from	sorted	list
			if (timeList.size() > 0) {
				// Open times are deduplicated, so each meeting is placed once. Meetings that share
				// an open time are added in list order, each preceded by a spacer.
				tempArray = Utils.getSortedArray(timeList);
				for (int i = 0;i < tempArray.length;i++) {
					for (MeetingObject mo : meetingObjectList) {
						if (mo.getOpenDateMillis() == tempArray[i]) {
							bgPanel.add(Box.createRigidArea(Utils.doubleLeading));
							bgPanel.add(mo);

							String venue = mo.getVenue();
							// Empty venues and event ids are skipped and repeats kept out, so each
							// value appears once.
							if (!venue.equals("") && (!venueList.contains(venue)))
								venueList.add(venue);
							String eventId = mo.getEventId();
							if (!eventId.equals("") && (!eventIdList.contains(eventId))) eventIdList.add(eventId);
						}

					}
				}
			}
		}
		return	isOk;
	}

	private void addToSortList(JSONObject event) {
		JSONObject jObject = null;
		// An event without an event object or openDate adds no time. Its meeting stays in
		// meetingObjectList but is never placed on the panel.
		if (event.containsKey("event")) {
			JSONObject eventObject = (JSONObject)event.get("event");
			if (eventObject.containsKey("openDate")) {
				String timeOpen = (String)eventObject.get("openDate");
				Timestamp ts = Utils.jsonToTimestamp(timeOpen);
				long milli = ts.getTime();
				// The contains check autoboxes to Long, so it compares by value.
				if (!timeList.contains(milli)) timeList.add(new Long(milli));
			}
		}
	}

	/**
	 * Returns selected races from every meeting, ordered by start time. Races with equal start
	 * times keep meeting order. Each distinct time scans all races, so cost grows with times ×
	 * races.
	 */
	public LinkedList<RaceObject> getRaceObjectList() {
		//	Unsorted	times	list
		LinkedList<Long> timeList = new LinkedList<Long>();
		//	Unsorted	races	
		LinkedList<RaceObject> rawRaceObjectList = new LinkedList<RaceObject>();
		//	Time	sorted	races
		LinkedList<RaceObject> raceObjectList = new LinkedList<RaceObject>();
		//	Sorted	array	to	get	them	into	order	
		long[] sortArray;
		for (MeetingObject mo : meetingObjectList) {
			//	Copt	the	runners	list from	each	meeting
			for (RaceObject r : mo.getSelectedRaces()) {
				long ml = r.getStartTimeMillis();
				//	Collect	the	start	times	
				if (!timeList.contains(ml)) timeList.add(ml);
				rawRaceObjectList.add(r);
			}
		}
		//	Convert	time	list	into	sorted	array	
		sortArray = Utils.getSortedArray(timeList);
		//	Outer	loop
		for (int i = 0;i < sortArray.length;i++) {
			//	Middle	loop	all runners
			for (RaceObject rr : rawRaceObjectList) {
				//	Inner loop
				if (rr.getStartTimeMillis() == sortArray[i])

					raceObjectList.add(rr);
			}
		}
		return raceObjectList;
	}

	/**
	 * Same as getRaceObjectList, limited to runner counts from min to max inclusive, so 8..12
	 * keeps both 8 and 12.
	 */
	public LinkedList<RaceObject> getMinMaxRaceObjectList(int min,int max) {
		int runnerCount;
		//	Unsorted	times	list
		LinkedList<Long> timeList = new LinkedList<Long>();
		//	Unsorted	races	
		LinkedList<RaceObject> rawRaceObjectList = new LinkedList<RaceObject>();
		//	Time	sorted	races
		LinkedList<RaceObject> raceObjectList = new LinkedList<RaceObject>();
		//	Sorted	array	to	get	them	into	order	
		long[] sortArray;
		for (MeetingObject mo : meetingObjectList) {
			//	Copt	the	runners	list from	each	meeting
			for (RaceObject r : mo.getSelectedRaces()) {
				//	Check	the	runner	count	
				runnerCount = r.getRunnerCount();
				if ((runnerCount >= min) && (runnerCount <= max)

				) {
					long ml = r.getStartTimeMillis();
					//	Collect	the	start	times	
					if (!timeList.contains(ml)) timeList.add(ml);
					rawRaceObjectList.add(r);
				}
			}
		}
		//	Convert	time	list	into	sorted	array	
		sortArray = Utils.getSortedArray(timeList);
		//	Outer	loop
		for (int i = 0;i < sortArray.length;i++) {
			//	Middle	loop	all runners
			for (RaceObject rr : rawRaceObjectList) {
				//	Inner loop
				if (rr.getStartTimeMillis() == sortArray[i])
					raceObjectList.add(rr);
			}
		}
		return raceObjectList;

	}

	/**
	 * Uses every race, not just the selected ones. whichRaces is "ALL", "JUMPS" or "FLAT", and any
	 * other value gives an empty list.
	 */
	public LinkedList<RaceObject> getAllRaceList(String whichRaces) {
		//	Unsorted	times	list
		LinkedList<Long> timeList = new LinkedList<Long>();
		//	Unsorted	races	
		LinkedList<RaceObject> rawRaceObjectList = new LinkedList<RaceObject>();
		//	Time	sorted	races
		LinkedList<RaceObject> raceObjectList = new LinkedList<RaceObject>();
		//	Sorted	array	to	get	them	into	order	
		long[] sortArray;
		for (MeetingObject mo : meetingObjectList) {
			//	Copt	the	runners	list from	each	meeting
			for (RaceObject r : mo.getAllRaces()) {
				//	Check	the	what	race	type	
				boolean addRace = false;
				if (whichRaces.equals("ALL")) addRace = true;
				//	Else	check	for	jumps
				else
					if (whichRaces.equals("JUMPS") && r.isJumpsRace()) addRace = true;
				//	Else	check	for	flat
				else
					if (whichRaces.equals("FLAT") && !r.isJumpsRace()) addRace = true;
				if (addRace) {
					//	Collect	the	start	times	
					long ml = r.getStartTimeMillis();
					if (!timeList.contains(ml)) timeList.add(ml);
					rawRaceObjectList.add(r);
				}
			}
		}
		//	Convert	time	list	into	sorted	array	
		sortArray = Utils.getSortedArray(timeList);
		//	Outer	loop
		for (int i = 0;i < sortArray.length;i++) {
			//	Middle	loop	all runners
			for (RaceObject rr : rawRaceObjectList) {
				//	Check	the	what	race	type	
				boolean addRace = false;
				//	Check	the	what	race	type	
				if (whichRaces.equals("ALL")) addRace = true;
				//	Else	check	for	jumps
				else
					if (whichRaces.equals("JUMPS") && rr.isJumpsRace()) addRace = true;
				//	Else	check	for	flat
				else
					if (whichRaces.equals("FLAT") && !rr.isJumpsRace()) addRace = true;
				if (addRace && (rr.getStartTimeMillis() == sortArray[i])) raceObjectList.add(rr);
			}
		}
		return raceObjectList;
	}

	public LinkedList<String> getVenueList() {
		return venueList;
	}

	/**
	 * Holds the distinct non-empty event ids gathered during the last build.
	 */
	public JSONArray getEventIdArray() {
		JSONArray eventIdArray = new JSONArray();
		for (String e : eventIdList) {
			eventIdArray.add(e);
		}
		return eventIdArray;
	}

	/**
	 * Ids are appended in the order each meeting returns them, with no deduplication across
	 * meetings.
	 */
	public JSONArray getMarketIdArray() {
		JSONArray marketIdArray = new JSONArray();
		for (MeetingObject mo : meetingObjectList) {
			for (String mid : mo.getAllMarketIds()) {
				marketIdArray.add(mid);
			}

		}
		return marketIdArray;
	}

	public JSONArray getWinAndPlaceIdArray(boolean includeJumps) {
		JSONArray marketIdArray = new JSONArray();
		for (MeetingObject mo : meetingObjectList) {
			for (String mid : mo.getWinAndPlaceMarketIds(includeJumps)) {
				marketIdArray.add(mid);
			}

		}
		return marketIdArray;
	}

}
