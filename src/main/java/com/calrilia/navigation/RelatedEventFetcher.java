package com.calrilia.navigation;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.RaceObject;
import com.calrilia.jsonshared.Utils;

import java.sql.Timestamp;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Looks up the companion market of one race: for a WIN race its PLACE market, otherwise a WIN
 * market. The match is on venue, market type and start time, and the lookup runs once, from the
 * constructor.
 */
public class RelatedEventFetcher {
	//	API	references
	private JSONArray currentArray;
	private JSONObject currentObject;
	private JSONObject outEvent = null;
	private JSONObject targetMarket = null;
	//	JSON	filter
	private JSONObject filter;
	private JSONArray list;
	private String startTime;
	private String endTime;
	private Timestamp ts;
	//	Market	objects
	private RaceObject rro;
	private String inEventTypeId;
	private String inMarketType;
	private String inVenue;
	private String requiredMarketType = "WIN";
	private String inMarketStartTime;
	private long startTimeMillis;
	private long endTimeMillis;
	private long marketCount = 0;
	/*
	 *	Fetches	the	related	market	of	the	given	race:
	 *	a	Win	race	looks	for	its	Place	market,	otherwise	the	Win	market
	 *	with	the	same	venue	and	start	time
	 */

	public RelatedEventFetcher(RaceObject raceObject) {
		inEventTypeId = raceObject.getEventTypeId();
		inMarketType = raceObject.getMarketType();
		inMarketStartTime = raceObject.getSuspendTimeString();
		// Any market type other than WIN keeps the default target of "WIN", so a PLACE race maps
		// to its WIN market.
		if (inMarketType.equals(Utils.MarketModeEnum.WIN.name())) requiredMarketType = "PLACE";
		inVenue = raceObject.getVenue();
		startTimeMillis = raceObject.getStartTimeMillis();
		// Must run last, because the filter is built from inVenue, requiredMarketType and
		// startTimeMillis set above.
		getRelatedEvents();
	}

	/*
	 *	Find	the	required	market	starting	within	a	second	of	the	set	time
	 */
	public void getRelatedEvents() {
		JSONArray venuesJArray = new JSONArray();
		JSONArray marketTypeCodesJArray = new JSONArray();
		JSONObject marketStartTimeJObject = new JSONObject();

		//	End	of	the	time	range	is	a	second	after	the	start
		endTimeMillis = startTimeMillis + 1000;
		//	To	from for	jason
		ts = new Timestamp(startTimeMillis);
		// The query window is one second wide. A start of 14:30:00.000 asks for markets from
		// 14:30:00.000 to 14:30:01.000.
		startTime = MenuUtils.timeStampToJason(ts);
		ts = new Timestamp(endTimeMillis);
		endTime = MenuUtils.timeStampToJason(ts);
		//	Pack	the	JArrays
		venuesJArray.add(inVenue);
		marketTypeCodesJArray.add(requiredMarketType);
		marketStartTimeJObject.put("from",startTime);
		marketStartTimeJObject.put("to",endTime);
		/*
		 *	Populate	the	JSON	filter	and	call	listMarketCatalogue	
		 *	requesting	only	the	venue,	market	type	and	start	time
		 *	to	qualify	the	required	market
		 */
		filter = new JSONObject();
		filter.put("venues",venuesJArray);
		filter.put("marketTypeCodes",marketTypeCodesJArray);
		filter.put("marketStartTime",marketStartTimeJObject);
		String outMarketType = "";
		String outMarketStartTime = "";
		JSONArray eventsJArray = null;
		JSONObject descJObject = null;
		currentArray = null;
		// With a null result the loop is skipped and targetMarket stays null.
		currentArray = JSONQuery.listMarketCatalogue(filter);
		if (currentArray != null) {

			for (int i = 0;i < currentArray.size();i++) {
				//	Get	the	current	currentMarketObject
				outEvent = (JSONObject)currentArray.get(i);
				System.out.println(outEvent);
				//	Get	the	description sub-currentMarketObject
				descJObject = null;
				outMarketType = "";
				if (outEvent.containsKey("description"))
					descJObject = (JSONObject)outEvent.get("description");
				//	Get	the	market	type details	
				if (descJObject != null && descJObject.containsKey("marketType"))
					outMarketType = (String)descJObject.get("marketType");
				if (outEvent.containsKey("marketStartTime"))
					outMarketStartTime = (String)outEvent.get("marketStartTime");
				//	Check	against	the	required	market	type	and	start	time
				if (outMarketType.equals(requiredMarketType) && outMarketStartTime.equals(
						inMarketStartTime)) {
					// The first entry whose type and start time both match is kept, and later
					// entries are ignored. The time is compared as an exact string against the
					// race's suspend time, so a differently formatted but equal time does not
					// match.
					targetMarket = outEvent;
					break;
				}
			}
		}
	}


	/**
	 * Needs a matched market. Returns "" when that market has no marketName.
	 */
	public String getMarketName() {
		String outMarketName = "";
		if (targetMarket.containsKey("marketName"))
			outMarketName = (String)targetMarket.get("marketName");
		return outMarketName;

	}

	public String getMarketId() {
		String outMarketId = "";
		if (targetMarket != null && targetMarket.containsKey("marketId"))
			outMarketId = (String)targetMarket.get("marketId");
		return outMarketId;
	}

	public String getTrackandDistance() {
		return Utils.getTrackandDistance(inVenue,getMarketName());
	}

	/**
	 * Builds a label of adjusted start time, venue and market name, such as "<time> <venue>
	 * <name>". It returns "" when no market matched, and " (Place)" is appended when the input
	 * race is a PLACE market.
	 */
	public String getWinMarketName() {
		String winMarketName = "";
		if (targetMarket != null) {
			String displayTime = "";
			Timestamp st = null;
			long milli = 0;

			String outMarketStartTime = "";
			String outMarketName = "";
			if (targetMarket.containsKey("marketStartTime"))

				outMarketStartTime = (String)targetMarket.get("marketStartTime");
				// An empty start time leaves the time part empty, so the label then begins with a
				// space.
				if (!outMarketStartTime.equals("")) displayTime = Utils.adjustTimeZone(Utils.jsonToTimestamp(
						outMarketStartTime).getTime());
				if (targetMarket.containsKey("marketName"))
					outMarketName = (String)targetMarket.get("marketName");
				winMarketName = winMarketName + displayTime + " " + inVenue + " " + outMarketName;
				if (inMarketType.equals(Utils.MarketModeEnum.PLACE.name())) winMarketName
						= winMarketName + " (Place)";
		}
		return winMarketName;
	}

}
