/*
 * Builds and caches a list of race markets for the configured event types and countries, and
 * serves filtered views of it. Each constructor calls makeList, which chains listEvents (event
 * query for today, then the next day), setTodayArray (keeps events at known tracks, fetches their
 * market catalogues and orders them by start time) and makeRaceObjects (wraps markets as
 * RaceObject and links win, place and other-place markets). The getters only read raceObjectList,
 * and reset rebuilds it at most once per refresh delay. getMeetingFromHash needs setTrackCodeHash
 * to have run first, or the map is still null.
 */
package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JPanel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class AllEventsFetcher extends JPanel {
	/**
	 * Number of distinct event ids at recognised tracks found by the last setTodayArray run, kept
	 * even when no markets come back.
	 */
	private int meetingsCount = 0;
	private int eventId[];
	private String countryArray[];
	private boolean inPlayOnly;
	private boolean winOnly = true;
	private boolean meta = false;
	/**
	 * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
	 */
	private long refreshDelay = 30 * 60 * 1000;
	/**
	 * Zero until the first rebuild finishes, so the first reset after construction still rebuilds
	 * only if 30 minutes have passed since the epoch, which is always true.
	 */
	private long lastRefresh = 0;
	private JSONObject dateRange, filter;
	private JSONArray currentArray, list;
	private Utils.MarketModeEnum marketModeEnum;
	private LinkedList<String> hashKeyList, trainerList;
	private HashMap<String, LinkedList<RaceObject>> trackCodeHash;
	private LinkedList<RaceObject> raceObjectList;
	private JSONObject currentObject;
	private int marketLimit = 20;
	
	/**
	 * Builds the list at once, with winOnly left at true and trainerList left null.
	 */
	public AllEventsFetcher(int eventId[], String countryArray[], Utils.MarketModeEnum marketModeEnum, boolean inPlayOnly, boolean meta){
		this.eventId = eventId;
		this.countryArray = countryArray;
		this.marketModeEnum = marketModeEnum;
		this.meta = meta;
		this.inPlayOnly = inPlayOnly;
		// now make a list.
		raceObjectList = new LinkedList<RaceObject>();
		makeList();
	}
	
	public AllEventsFetcher(int eventId[], String countryArray[], Utils.MarketModeEnum marketModeEnum, boolean inPlayOnly, boolean meta, boolean winOnly){
		this.eventId = eventId;
		this.countryArray = countryArray;
		this.marketModeEnum = marketModeEnum;
		this.meta = meta;
		this.inPlayOnly = inPlayOnly;
		
		// now make a list.
		raceObjectList = new LinkedList<RaceObject>();
		this.winOnly = winOnly;
		makeList();
	}
	
	/**
	 * Trainers are copied into a list owned by this object; getTrainerBotRaces tests races against
	 * this list.
	 */
	public AllEventsFetcher(int eventId[], String countryArray[], Utils.MarketModeEnum marketModeEnum, boolean inPlayOnly, boolean meta, boolean winOnly, LinkedList<String> trainers){
		this.eventId = eventId;
		this.countryArray = countryArray;
		this.marketModeEnum = marketModeEnum;
		this.meta = meta;
		this.inPlayOnly = inPlayOnly;
		
		// now make a list.
		raceObjectList = new LinkedList<RaceObject>();
		this.winOnly = winOnly;
		trainerList = new LinkedList<String>();
		for(String trainer : trainers){
			trainerList.add(trainer);
		}
		makeList();
	}
	
	/**
	 * Rebuilds only when the refresh delay has passed, so callers may call this often; e.g. a
	 * build at 10:00 makes calls before 10:30 do nothing.
	 */
	public void reset(){
		if(System.currentTimeMillis() > lastRefresh + refreshDelay){
			makeList();
			lastRefresh = System.currentTimeMillis();
		}
		
	}
	
	/**
	 * The list is cleared first, so if either step returns null the object ends up with no races,
	 * not stale ones.
	 */
	private void makeList(){
		raceObjectList.clear();
		currentArray = listEvents();
		if(currentArray != null){
			currentArray = setTodayArray(currentArray);
		}
		
		if(currentArray != null){
			makeRaceObjects(currentArray);
		}
	}
	
	/**
	 * Sends an event query with the event type ids as strings, the countries, the in-play flag and
	 * a start-time window from MenuUtils.getTodayRange.
	 */
	private JSONArray listEvents(){
		JSONObject marketStartTime = null;
		JSONArray marketCountriesArray = new JSONArray(), eventTypeArray = new JSONArray();
		String marketTypeIds[] = null;
		JSONArray tokenCodes, eventsArray = null;
		
		if(marketModeEnum != null){
			tokenCodes = new JSONArray();
			tokenCodes.add(marketModeEnum.name());
		}
		
		for(int eventType : eventId){
			eventTypeArray.add(eventType + "");
		}
		
		for(String code : countryArray){
			marketCountriesArray.add(code);
		}
		
		boolean found = false;
		// Tries offset 0, then 1, and stops at the first non-empty result; a failing query is
		// printed and the next offset is tried.
		for(int i = 0; !found && i < 2;i++){
			filter = new JSONObject();
			marketStartTime = MenuUtils.getTodayRange(i);
			filter.put("eventTypeIds", eventTypeArray);
			filter.put("turnInPlayEnabled", inPlayOnly);
			filter.put("marketStartTime", marketStartTime);

			filter.put("marketCountries", marketCountriesArray);
			try{
				eventsArray = JSONQuery.listEvents(filter);
			}catch(Exception e){
				System.out.println(e.getMessage());
			}
			if(eventsArray != null && eventsArray.size() > 0){
				found = true;
			}
		}
		
		return eventsArray;
	}
	
	/**
	 * Scans events until one whose name, cut before its first space, is not in
	 * Utils.badTracksList; null or empty input gives false.
	 */
	private boolean checkForRaces(JSONArray todayArray){
		boolean goodRaceFound = false;
		
		if(todayArray == null || todayArray.size() <= 0){
            return goodRaceFound;
		}
		
		JSONObject currentObject;
		JSONObject eventObject;
		String racesName = "";
		for(int i = 0;i < todayArray.size() && !goodRaceFound;i++){
			currentObject = (JSONObject) todayArray.get(i);
            if(currentObject != null && currentObject.containsKey("event")){
                eventObject = (JSONObject) currentObject.get("event");
				racesName = "";
				if(eventObject.containsKey("name")){
					racesName = (String) eventObject.get("name");
					racesName = racesName.substring(0, racesName.indexOf(" "));
				}

				if(!Utils.badTracksList.contains(racesName)){
					goodRaceFound = true;
				}
			}
		}
        
        return goodRaceFound;
	}
	
	/**
	 * Returns markets of recognised tracks sorted by start time, or null when no event matched a
	 * track.
	 */
	private JSONArray setTodayArray(JSONArray inputArray){
		JSONObject currentObj = null;
		long currentMillis = 900;
		String currentType = "";
		String indicatorType = "";
		
		LinkedList<String> tracksList = new LinkedList<String>(), vendorsList = new LinkedList<String>();
		
		LinkedList<String> timeList = new LinkedList<String>();
		
		for(int i = 0;i < inputArray.size();i++){
			currentObj = (JSONObject) inputArray.get(i);
			if(currentObj.containsKey("event")){
				currentObj = (JSONObject) currentObj.get("event");
				String trackName = "";
				if(currentObj.containsKey("name")){
					trackName = (String) currentObj.get("name");
					trackName = Utils.getTrack(trackName);
				}
				// now is it in our list?
				if(!trackName.equals("") && Utils.getTrackList(countryArray[0]).contains(trackName)){
					if(currentObj.containsKey("id")){
						String idStr = (String) currentObj.get("id");
						if(!tracksList.contains(idStr)){
							tracksList.add(idStr);
						}
					}
				}
			}
		}
		
		// Counts distinct event ids, since duplicates were skipped when added.
		meetingsCount = tracksList.size();
		if(tracksList.size() > 0){
			JSONArray todayArray = new JSONArray();
			JSONArray listMarket = null;
			JSONArray meetingsArray = new JSONArray();
			for(String tracksCode : tracksList){
				JSONArray singleArray = new JSONArray();
				singleArray.add(tracksCode);
				listMarket = null;
				try{
					// One catalogue query per event id, each asking for up to 100 markets; a
					// failed query drops that meeting and the rest continue.
					listMarket = JSONQuery.listMarketCatalogue(singleArray, 100, true, meta, inPlayOnly);
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
				
				if(listMarket != null){
					for(int i = 0;i < listMarket.size();i++){
						meetingsArray.add((JSONObject) listMarket.get(i));
					}
				}
			}
			
			// get a list of all start times.
			if(meetingsArray.size() > 0){
				for(int i = 0;i < meetingsArray.size();i++){
					currentObj = (JSONObject) meetingsArray.get(i);
					if(currentObj.containsKey("marketStartTime")){
						String jsonDate = (String) currentObj.get("marketStartTime");
						if(!timeList.contains(jsonDate)){
							timeList.add(jsonDate);
						}
					}
				}
			}
			
			// now sort the list.
			LinkedList<Long> sortedTimeList = MenuUtils.getSortedTimeList(timeList);
			JSONObject description;
			for(Long jsonDate : sortedTimeList){
				// For each sorted time, every market whose start time matches it is appended, so
				// output runs earliest first, markets of one time in catalogue order.
				for(int i = 0;i < meetingsArray.size();i++){
					currentObj = (JSONObject) meetingsArray.get(i);
					if(currentObj.containsKey("marketStartTime") && MenuUtils.getMillisFromJson((String) currentObj.get("marketStartTime")) == jsonDate.longValue()
							&& currentObj.containsKey("description")){
						description = (JSONObject) currentObj.get("description");

						// With a market mode set, only markets whose marketType equals the enum
						// name are kept; with no mode, all are kept.
						if(marketModeEnum != null){
						if(description.containsKey("marketType") && ((String) description.get("marketType")).equals(marketModeEnum.name())){
							todayArray.add(currentObj);
						}} else {
							todayArray.add(currentObj);
						}
					}
				}
			}

			return todayArray;
		}
		
		return null;
	}
	// ok so here is where we make the race objects
	private void makeRaceObjects(JSONArray currentArray){
		JSONObject currentObj = null;
		LinkedList<RaceObject> tempList = new LinkedList<RaceObject>();
		// first make a list for each market.
		String marketId = null;
		for(int i = 0;i < currentArray.size();i++){
			marketId = null;
			currentObj = (JSONObject) currentArray.get(i);
			if(currentObj.containsKey("marketId")){
				marketId = (String) currentObj.get("marketId");
			}
			
			// Markets without an id, or whose id contains "924.", are skipped; with inPlayOnly,
			// markets not marked turn-in-play are skipped too.
			if(marketId != null && marketId.indexOf("924.") < 0){
				RaceObject raceObject = new RaceObject(currentObj, null,"");
				if(!inPlayOnly || raceObject.isTurnInPlay()){
					tempList.add(raceObject);
				}
			}
		}
		
		// now go through and get the win & place list.
		for(RaceObject tempRace : tempList){
			// winOnly picks WIN markets as the main list, otherwise PLACE markets.
			if(winOnly){
				if(tempRace.getMarketType().equals("WIN")){
					raceObjectList.add(tempRace);
				}
			} else {
				if(tempRace.getMarketType().equals("PLACE")){
					raceObjectList.add(tempRace);
				}
			}
		}
		// now assign the related place markets.
		for(RaceObject raceObject : raceObjectList){
			for(RaceObject tempRace : tempList){
				if(winOnly){
				if(tempRace.getMarketType().equals("PLACE") && tempRace.getStartTimeMillis() == raceObject.getStartTimeMillis() && tempRace.getVenue().equals(raceObject.getVenue())){
					raceObject.setRelatedPlaceMarketId(tempRace.getIdString());
					// Each match overwrites the long name, so the last matching sibling in
					// tempList decides the name.
					raceObject.setLongName(tempRace.getDisplayName() + " (Place)");
				}
				if(tempRace.getMarketType().equals("OTHER_PLACE") && tempRace.getStartTimeMillis() == raceObject.getStartTimeMillis() && tempRace.getVenue().equals(raceObject.getVenue())){
					raceObject.setRelatedTBPMarketId(tempRace.getIdString());
					raceObject.setLongName(tempRace.getDisplayName() + " (TBP)");
				}
				
				} else {
					// In place mode the related WIN market's id, race type and display name are
					// copied onto the place race.
					if(tempRace.getMarketType().equals("WIN") && tempRace.getStartTimeMillis() == raceObject.getStartTimeMillis() && tempRace.getVenue().equals(raceObject.getVenue())){
						raceObject.setRelatedWinMarketId(tempRace.getIdString());
						raceObject.setRelatedMarketRaceType(tempRace.getRaceType());
						raceObject.setRelatedDisplayName(tempRace.getDisplayName());
					}
				}
			}
		}
		
		// Set here as well as in reset, so a constructor build also starts the refresh delay.
		lastRefresh = System.currentTimeMillis();
		
	}

	/**
	 * "ALL" returns every race, "JUMPS" only jumps races, and any other string only non-jumps
	 * races.
	 */
	public LinkedList<RaceObject> getRaceCodeRaces(String raceCodeStr){
		LinkedList<RaceObject> raceCodeList = new LinkedList<RaceObject>();
		
		for(RaceObject raceObject : raceObjectList){
			if(raceCodeStr.equals("ALL")){
				raceCodeList.add(raceObject);
			} else if(raceCodeStr.equals("JUMPS")){
				if(raceObject.isJumpsRace()){
					raceCodeList.add(raceObject);
				}
			} else {
				if(!raceObject.isJumpsRace()){
					raceCodeList.add(raceObject);
				}
			}
		}
		
		return raceCodeList;
	}
	
	public LinkedList<RaceObject> getRaceTypes(String raceCodeStr){
		LinkedList<RaceObject> raceCodeList = new LinkedList<RaceObject>();
		
		for(RaceObject raceObject : raceObjectList){
			if(raceObject.isRaceType(raceCodeStr)){
				raceCodeList.add(raceObject);
				}
		}
		
		return raceCodeList;
	}
	
	/**
	 * Keeps races at the listed venues whose related race type is Flat or NHF; that type is set
	 * only when built with winOnly false.
	 */
	public LinkedList<RaceObject> getFibberRaces(){
		LinkedList<RaceObject> raceCodeList = new LinkedList<RaceObject>();
		LinkedList<String> venuesList = new LinkedList<String>();
		
		venuesList.add("Chelmsford");
		venuesList.add("Chelmsford City");
		venuesList.add("Dundalk");
		venuesList.add("Kempton");
		venuesList.add("Lingfield");
		venuesList.add("Newcastle");
		venuesList.add("Southwell");
		venuesList.add("Wolverhampton");
		
		for(RaceObject raceObject : raceObjectList){
			if(venuesList.contains(raceObject.getVenue()) && (raceObject.getRelatedMarketRaceType().equals("Flat") || raceObject.getRelatedMarketRaceType().equals("NHF"))){
				raceCodeList.add(raceObject);
				}
		}
		
		return raceCodeList;
	}
	/**
	 * Keeps Flat races at the listed venues that have a trainer from trainerList, which is null
	 * unless the trainers constructor was used.
	 */
	public LinkedList<RaceObject> getTrainerBotRaces(){
		LinkedList<RaceObject> raceCodeList = new LinkedList<RaceObject>();
		LinkedList<String> venuesList = new LinkedList<String>();
		
		venuesList.add("Chelmsford");
		venuesList.add("Chelmsford City");
		venuesList.add("Dundalk");
		venuesList.add("Kempton");
		venuesList.add("Lingfield");
		venuesList.add("Newcastle");
		venuesList.add("Southwell");
		venuesList.add("Wolverhampton");
		
		for(RaceObject raceObject : raceObjectList){
			if(venuesList.contains(raceObject.getVenue()) && raceObject.getRaceType().equals("Flat")){
				if(raceObject.hasTrainers(trainerList)){
					raceCodeList.add(raceObject);
				}
			}
		}
		
		return raceCodeList;
	}
	
	/**
	 * Keeps only races with a positive distance in miles.
	 */
	public LinkedList<RaceObject> getATMBotRaces(){
		LinkedList<RaceObject> raceCodeList = new LinkedList<RaceObject>();

		for(RaceObject raceObject : raceObjectList){
			if(raceObject.getMiles() > 0){
				raceCodeList.add(raceObject);
			}
		}

		return raceCodeList;
	}
	
	public int getMeetingsCount(){
		return meetingsCount;
	}
	
	/**
	 * Rebuilds the key list and map on each call, dropping the previous ones.
	 */
	public void setTrackCodeHash(Utils.BotTypeEnum bte){
		trackCodeHash = new HashMap<String, LinkedList<RaceObject>>();
		hashKeyList = new LinkedList<String>();
		
		for(RaceObject raceObject : raceObjectList){
			// testbots can have this race
			if(bte == Utils.BotTypeEnum.TESTBOT ||bte == Utils.BotTypeEnum.PLACEBACKER && !raceObject.isJumpsRace()){
				String hashKey = raceObject.getHashKey();
				if(!hashKeyList.contains(hashKey)){
					hashKeyList.add(hashKey);
				}
			}
		}
		
		for(String code : hashKeyList){
			LinkedList<RaceObject> raceTypeList = new LinkedList<RaceObject>();
			for(RaceObject raceObject : raceObjectList){
				// Races are grouped by venue + "~" + race code compared with each key, and this
				// grouping pulls in every race, not only those that passed the bot-type test.
				if((raceObject.getVenue() + "~" + raceObject.getRaceCode()).equals(code)){
					raceTypeList.add(raceObject);
				}
			}
			// Keys that match no race stay in hashKeyList but get no map entry, so
			// getMeetingFromHash returns null for them.
			if(raceTypeList.size() > 0){
				trackCodeHash.put(code, raceTypeList);
			}
		}
	}
	
	/**
	 * Distinct non-empty race status ids, in list order.
	 */
	public LinkedList<String> getRaceStatusIdList(){
		LinkedList<String> rsiList = new LinkedList<String>();
		
		for(RaceObject raceObject : raceObjectList){
			String statusId = raceObject.getRaceStatusId();
			if(!statusId.equals("") && !rsiList.contains(statusId)){
				rsiList.add(statusId);
			}
		}
		
		return rsiList;
	}
	
	public LinkedList<RaceObject> getMeetingFromHash(String hashKey){
		return trackCodeHash.get(hashKey);
	}
	
	public LinkedList<String> getHashKeyList(){
		return hashKeyList;
	}
}
