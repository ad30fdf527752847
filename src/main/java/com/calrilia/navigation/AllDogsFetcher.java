/*
 * Fetches the day's markets for the given event types and countries through JSONQuery, turns them
 * into RaceObject entries and offers filtered views of that list. Each constructor stores its
 * filters and runs makeList at once, which chains listEvents, setTodayArray and makeRaceObjects:
 * events are found, their market catalogues are pulled and ordered by start time, and then WIN or
 * PLACE markets are kept and linked to their sister markets. raceObjectList is the shared state,
 * and the race getters only read it and return a new list each call. reset rebuilds that state
 * once the refresh delay has passed.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.util.LinkedList;

import javax.swing.JPanel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AllDogsFetcher extends JPanel {

	/**
	 * Number of distinct event ids found by the last setTodayArray run; it keeps its old value
	 * when listEvents returns null, because setTodayArray is then skipped.
	 */
	private int meetingsCount=0;
	private int[] eventId;
	private String[] countryArray;
	private boolean inPlayOnly;
	private boolean winOnly=true;
	private boolean meta=false;
	private JSONObject dateRange;
	private JSONArray currentArray;
	private JSONObject currentObject;
	private JSONObject filter;
	private JSONArray list;
	private LinkedList<RaceObject> roList;
	private Utils.MarketModeEnum marketModeEnum;
	/**
	 * Thirty minutes in milliseconds (30 * 60 * 1000), the minimum gap reset waits before
	 * rebuilding.
	 */
	private long refreshDelay=1800000;
	/**
	 * Set at the end of makeRaceObjects and by reset; it stays 0 when the constructor finds no
	 * events, so the first reset call rebuilds at once.
	 */
	private long lastRefresh=0;
	private LinkedList<RaceObject> raceObjectList;
	private LinkedList<String> trainerList;
	private int marketLimit=20;

	/**
	 * eventId and countryArray must be non-null, since listEvents iterates both, and construction
	 * runs the remote queries synchronously; winOnly keeps its default of true here.
	 */
	public AllDogsFetcher(int[] eventId, String[] countryArray, Utils.MarketModeEnum marketModeEnum,boolean inPlayOnly,boolean meta) {
		this.eventId=eventId;
		this.countryArray=countryArray;
		this.marketModeEnum=marketModeEnum;
		this.meta=meta;
		this.inPlayOnly=inPlayOnly;
		raceObjectList=new LinkedList<RaceObject>();
		makeList();
	}

	public AllDogsFetcher(int[] eventId, String[] countryArray, Utils.MarketModeEnum marketModeEnum,boolean inPlayOnly,boolean meta,boolean winOnly) {
		this.eventId=eventId;
		this.countryArray=countryArray;
		this.marketModeEnum=marketModeEnum;
		this.meta=meta;
		this.inPlayOnly=inPlayOnly;
		raceObjectList=new LinkedList<RaceObject>();
		this.winOnly=winOnly;
		makeList();
	}

	public AllDogsFetcher(int[] eventId, String[] countryArray, Utils.MarketModeEnum marketModeEnum,boolean inPlayOnly,boolean meta,boolean winOnly,LinkedList<String> trainerList) {
		this.eventId=eventId;
		this.countryArray=countryArray;
		this.marketModeEnum=marketModeEnum;
		this.meta=meta;
		this.inPlayOnly=inPlayOnly;
		raceObjectList=new LinkedList<RaceObject>();
		this.winOnly=winOnly;
		// The caller's trainers are copied into a new list, so later edits to the argument are not
		// seen; a null argument throws NullPointerException in this loop.
		this.trainerList=new LinkedList<String>();
		for (String trainer:trainerList) {
			this.trainerList.add(trainer);
		}
		makeList();
	}

	/**
	 * Example: with lastRefresh at 1,000 ms, makeList runs only once the clock passes 1,801,000
	 * ms.
	 */
	public void reset() {
		if (System.currentTimeMillis()>lastRefresh+refreshDelay) {
			makeList();
			lastRefresh=System.currentTimeMillis();
		}
	}

	private void makeList() {
		// Cleared first so that a rebuild which finds no events leaves an empty list rather than
		// stale races.
		raceObjectList.clear();
		currentArray=listEvents();
		if (currentArray!=null) {
			// setTodayArray returns null when no event ids were found, hence the second null
			// check.
			currentArray=setTodayArray(currentArray);
		}
		if (currentArray!=null) {
			makeRaceObjects(currentArray);
		}
	}

	private JSONArray listEvents(){
		String crError=null;
		JSONArray typeIds=new JSONArray();
		JSONObject dateRange=null;
		JSONArray countries=new JSONArray();
		JSONArray eventList=null;
		boolean lookforData=false;
		JSONArray marketTypes=new JSONArray();
		if (marketModeEnum!=null) {
			marketTypes.add(new String(marketModeEnum.name()));
		}
		// Event type ids are sent as strings, so an id of 7 becomes "7".
		for (Integer type:eventId) {
			typeIds.add(new String(type+""));
		}
		for (String cc:countryArray) {
			countries.add(new String(cc));
		}
		int LOOKFOR=2;
		int idx=0;
		// Tries range 0 and then range 1 from MenuUtils.getTodayRange, stopping at the first pass
		// that returns a non-empty event list.
		while (lookforData==false && idx<LOOKFOR) {
			// A fresh filter is built on each pass and kept in the field.
			filter=new JSONObject();
			dateRange=MenuUtils.getTodayRange(idx);
			filter.put("eventTypeIds", typeIds);
			filter.put("turnInPlayEnabled", inPlayOnly);
			filter.put("marketStartTime", dateRange);
			filter.put("marketCountries", countries);
			try {
				eventList=JSONQuery.listEvents(filter);
			}
			catch (Exception e) {
				crError=e.getMessage();
				System.out.println(crError);
			}
			if (eventList!=null && eventList.size()>0) {
				lookforData=true;
			}

			idx++;
		}
		return eventList;
	}

	private JSONArray setTodayArray(JSONArray listEventsArray){
		JSONObject listEventsObject=null;
		JSONObject eventObject=null;
		LinkedList<String> idList=new LinkedList<String>();
		JSONArray marketArray=null;
		JSONArray todayArray=null;
		
		LinkedList<String> venueList=new LinkedList<String>();
		LinkedList<String> timeList=new LinkedList<String>();
		long limitTime=15*60;
		String venue="";
		String key="";
		for (int i=0;i<listEventsArray.size();i++) {
			listEventsObject=(JSONObject)listEventsArray.get(i);
			if (listEventsObject.containsKey("event")) {
				eventObject=(JSONObject)listEventsObject.get("event");
				String evName=null;
				String evCC="";
				if (eventObject.containsKey("name")) {
					evName=(String)eventObject.get("name");
					String [] arr=evName.split(" ");
					if (arr!=null) {
						evName=arr[0];
						if (arr.length>2 && arr[1].indexOf("(")>-1) {
							evName+=" "+arr[1];
						}
					}
				}
				if (eventObject.containsKey("id")) {
					String id=(String)eventObject.get("id");

					if (!idList.contains(id)) {
						idList.add(id);
					}
				}
			}
		}
		meetingsCount=idList.size();
		if(idList.size()>0) {
			todayArray=new JSONArray();
			marketArray=null;
			JSONArray marketList=new JSONArray();
			// Queries the market catalogue one event id at a time; an event whose query throws or
			// returns null adds nothing, and the remaining ids are still queried.
			for (String id:idList) {
				JSONArray venueArray=new JSONArray();
				venueArray.add(id);
				marketArray=null;
				try {
					marketArray=JSONQuery.listMarketCatalogue(venueArray, 100, true, meta, false);
				}catch(Exception e) {
					System.out.println(e.getMessage());
				}
				if (marketArray!=null) {
									
					for (int i=0;i<marketArray.size();i++) {
						marketList.add((JSONObject)marketArray.get(i));
					}
				}
			}
			
			if(marketList.size()>0) {
				for (int i=0;i<marketList.size();i++) {
					listEventsObject=(JSONObject)marketList.get(i);
					if (listEventsObject.containsKey("marketStartTime")) {
						String st=(String)listEventsObject.get("marketStartTime");
						// Only distinct start time strings are kept, so each time is visited once
						// in the ordering loop below.
						if (!timeList.contains(st)) {
							timeList.add(st);
						}
					}
				}
				
				// Markets are appended grouped by start time, in the order getSortedTimeList
				// gives. A market lacking marketStartTime or description is dropped, and when
				// marketModeEnum is set only markets whose description marketType equals its name
				// are kept.
				for (Long startTime:MenuUtils.getSortedTimeList(timeList)) {
					for (int i=0;i<marketList.size();i++) {
						listEventsObject=(JSONObject)marketList.get(i);
						if(listEventsObject.containsKey("marketStartTime") && MenuUtils.getMillisFromJson((String)listEventsObject.get("marketStartTime"))==startTime && listEventsObject.containsKey("description")) {
							JSONObject descObject=(JSONObject)listEventsObject.get("description");
							if (marketModeEnum!=null) {
								if (descObject.containsKey("marketType")) {
									if (((String)descObject.get("marketType")).equals(marketModeEnum.name())) {
										todayArray.add(listEventsObject);
									}
								}
							}
							else {
								todayArray.add(listEventsObject);
							}
						}
					}
								
				}
			}
		}
		// Null when no event had an id; it can also be empty when no market passed the checks.
		return todayArray;
	}

	private void makeRaceObjects(JSONArray marketArray) {
		int idx=0;
		LinkedList<RaceObject> rawList=new LinkedList<RaceObject>();
		//setup of rawList is for the benefit of races as I sometimes need to check the Win market while
		//processing the place market and vice versa
		for (int i=0;i<marketArray.size();i++) {
			String mid=null;
			JSONObject mObject=(JSONObject)marketArray.get(i);
			if (mObject.containsKey("marketId")) {
				mid=(String)mObject.get("marketId");
			}
			// With inPlayOnly set, markets that are not turn-in-play are also dropped here, so
			// they cannot serve as sister markets in the matching loop below.
			if (mid!=null && mid.indexOf("924.")<0) {
				RaceObject ro=new RaceObject(mObject,null,"");
				if (inPlayOnly) {
					if (ro.isTurnInPlay()) {
						rawList.add(ro);
					}
				}
				else {
					rawList.add(ro);
				}
			}
		}
		// rawList keeps every market so the other market type can be matched below.
		// raceObjectList keeps only WIN markets when winOnly is set, otherwise only PLACE markets.
		for (RaceObject raceO:rawList) {
			if (winOnly) {
				if (raceO.getMarketType().equals("WIN")) {
					raceObjectList.add(raceO);
				}
			}
			else {
				if (raceO.getMarketType().equals("PLACE")) {
					raceObjectList.add(raceO);
				}
			}
		}
		
		idx=0;
		// A WIN race is matched to PLACE and OTHER_PLACE markets with the same start time and
		// venue. Each match overwrites the long name, so the last match in rawList sets it. A
		// PLACE race is matched to the WIN market in the same way.
		for (RaceObject rObject:raceObjectList) {
			for (RaceObject rObjectS:rawList) {
				if (winOnly) {
					//we are looking for PLACE markets
					if (rObjectS.getMarketType().equals("PLACE")) {
						//match the place market with the same start time and venue
						if (rObjectS.getStartTimeMillis()==rObject.getStartTimeMillis() && rObjectS.getVenue().equals(rObject.getVenue())) {
							rObject.setRelatedPlaceMarketId(rObjectS.getIdString());
							rObject.setLongName(rObjectS.getDisplayName()+" (Place)");
						}
					}
					if (rObjectS.getMarketType().equals("OTHER_PLACE")) {
						if (rObjectS.getStartTimeMillis()==rObject.getStartTimeMillis() && rObjectS.getVenue().equals(rObject.getVenue())) {
							rObject.setRelatedTBPMarketId(rObjectS.getIdString());
							rObject.setLongName(rObjectS.getDisplayName()+" (TBP)");
						}
					}
				}
				else {
					if (rObjectS.getMarketType().equals("WIN") && rObjectS.getStartTimeMillis()==rObject.getStartTimeMillis() && rObjectS.getVenue().equals(rObject.getVenue())) {
						// For PLACE races the WIN market's id, race type and display name are
						// copied; getFibberRaces later reads that related race type.
						rObject.setRelatedWinMarketId(rObjectS.getIdString());
						rObject.setRelatedMarketRaceType(rObjectS.getRaceType());
						rObject.setRelatedDisplayName(rObjectS.getDisplayName());
					}
				}
			}
			idx++;
		}
		// Stamped here as well, so a build done by the constructor counts toward the reset delay.
		lastRefresh=System.currentTimeMillis();
	}


	/**
	 * Returns only races linked to a PLACE market, and makeRaceObjects makes that link only in
	 * winOnly mode.
	 */
	public LinkedList<RaceObject> getPlaceRaces(){
		LinkedList<RaceObject> toReturn=new LinkedList<RaceObject>();
		for (RaceObject ro:raceObjectList) {
			if (!ro.getRelatedPlaceMarketId().equals("")) {
				toReturn.add(ro);
			}
		}
		return toReturn;
	}
	/**
	 * "ALL" returns every race and "JUMPS" only jumps races; any other code returns the non-jumps
	 * races, and a null code throws on equals.
	 */
	public LinkedList<RaceObject> getRaceCodeRaces(String raceCode){
		LinkedList<RaceObject> toReturn=new LinkedList<RaceObject>();
		for (RaceObject ro:raceObjectList) {
			if (raceCode.equals("ALL")) {
				toReturn.add(ro);
			}
			else if (raceCode.equals("JUMPS")) {
				if (ro.isJumpsRace()) {
					toReturn.add(ro);
				}
			}
			else {
				if (!ro.isJumpsRace()) {
					toReturn.add(ro);
				} 
			}
		}
		return toReturn;
	}


	/**
	 * Which races match is decided entirely by RaceObject.isRaceType.
	 */
	public LinkedList<RaceObject> getRaceTypes(String raceType){
		LinkedList<RaceObject> toReturn=new LinkedList<RaceObject>();

		for (RaceObject ro:raceObjectList) {
			if (ro.isRaceType(raceType)) {
				toReturn.add(ro);
			}
		}
		return toReturn;
	}


	/**
	 * The track list is rebuilt on each call.
	 */
	public LinkedList<RaceObject> getFibberRaces(){
		LinkedList<RaceObject> toReturn=new LinkedList<RaceObject>();
		LinkedList<String> tracks=new LinkedList<String>();
		tracks.add("Chelmsford City");
		tracks.add("Dundalk");
		tracks.add("Kempton");
		tracks.add("Lingfield");
		tracks.add("Newcastle");
		tracks.add("Southwell");
		tracks.add("Wolverhampton");
		for (RaceObject ro:raceObjectList) {
			// Flat and NHF races are taken only at the listed tracks.
			// The related race type is set only when winOnly is false.
			if (tracks.contains(ro.getVenue()) && (ro.getRelatedMarketRaceType().equals("Flat") || ro.getRelatedMarketRaceType().equals("NHF"))) {
				toReturn.add(ro);
			}
		}
		return toReturn;
	}

	public LinkedList<RaceObject> getTrainerBotRaces(){
		LinkedList<RaceObject> toReturn=new LinkedList<RaceObject>();
		LinkedList<String> tracks=new LinkedList<String>();
		tracks.add("Chelmsford City");
		tracks.add("Dundalk");
		tracks.add("Kempton");
		tracks.add("Lingfield");
		tracks.add("Newcastle");
		tracks.add("Southwell");
		tracks.add("Wolverhampton");
		for (RaceObject ro:raceObjectList) {
			// Uses the race's own race type, unlike getFibberRaces; trainerList is null unless the
			// seven-argument constructor was used.
			if (tracks.contains(ro.getVenue()) && ro.getRaceType().equals("Flat") && ro.hasTrainers(trainerList)) {
				toReturn.add(ro);
			}
		}
		return toReturn;
	}

	public LinkedList<RaceObject> getATMBotRaces(){
		LinkedList<RaceObject> toReturn=new LinkedList<RaceObject>();
		for (RaceObject ro:raceObjectList) {
			// Keeps races whose getMiles is positive, so races with zero or negative distances are
			// left out.
			if (ro.getMiles()>0) {
				toReturn.add(ro);
			}
		}
		return toReturn;
	}
	/**
	 * Distinct event count from the last setTodayArray run.
	 */
	public int getMeetingsCount() {
		return meetingsCount;
	}
}
