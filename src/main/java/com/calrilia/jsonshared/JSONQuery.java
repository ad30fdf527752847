/*
 * Builds JSON-RPC 2.0 requests for the exchange's betting, account and scores services and posts
 * them over HTTP. Each public method assembles a params object with params(), then hands it with a
 * method name to betting() or straight to call(). result() unwraps the "result" member for betting
 * and account calls. appKey, sessionToken and bettingUrl are static and shared by every call from
 * every thread, so the setters affect all later requests. swapExchange moves only the betting
 * calls, since account and scores calls always use their own fixed URLs.
 */
package com.calrilia.jsonshared;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 Static calls to Betfair's API-NG JSON-RPC (betting, account and scores).
 <br><br>
 The caller hands in the appKey and the sessionToken from Authentication2.login() or
 KeepAlive.keepAlive() before the first call.
 <br><br>
 Betting and account calls return the unwrapped result; listRaceDetails, listScores,
 listIncidents and listAvailableEvents return the whole reply. Any failure returns null.
*/
public class JSONQuery {

	/**
	 * Index 0 is the UK endpoint and 1 the Australian one; swapExchange indexes this array
	 * directly, so any other value throws ArrayIndexOutOfBoundsException and leaves bettingUrl as
	 * it was.
	 */
	private static final String[] bettingUrls = {"https://api.betfair.com/exchange/betting/json-rpc/v1",
			"https://api-au.betfair.com/exchange/betting/json-rpc/v1"};
	private static final String accountUrl = "https://api.betfair.com/exchange/account/json-rpc/v1";
	private static final String scoresUrl = "https://api.betfair.com/exchange/scores/json-rpc/v1";
	/**
	 * Only betting() reads this, so it starts at the UK endpoint until swapExchange picks another.
	 */
	private static String bettingUrl = bettingUrls[0];
	/**
	 * Sent as the X-Application header on every request, as it stands when the request is built.
	 */
	private static String appKey = "";
	/**
	 * Sent as the X-Authentication header on every request; replacing it affects all later calls
	 * at once.
	 */
	private static String sessionToken = "";

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setSessionToken(String token) {
		sessionToken = token;
	}

	/** 0 is the UK exchange, 1 the Australian one. */
	public static void swapExchange(int exchange) {
		bettingUrl = bettingUrls[exchange];
	}

	// ---- navigation and market data ----

	public static JSONArray listEventTypes() {
		// An empty filter object is sent, so the request carries no criteria.
		return (JSONArray) betting("listEventTypes", params("filter", new JSONObject()));
	}

	public static JSONArray listCompetitions(JSONObject filter) {
		return (JSONArray) betting("listCompetitions", params("filter", filter));
	}

	public static JSONArray listCountries(JSONObject filter) {
		return (JSONArray) betting("listCountries", params("filter", filter));
	}

	public static JSONArray listEvents(JSONObject filter) {
		return (JSONArray) betting("listEvents", params("filter", filter));
	}

	public static JSONArray listMarketCatalogue(JSONObject filter) {
		// Defaults to 200 results with runner descriptions and no runner metadata.
		return catalogue(filter, 200, true, false);
	}

	public static JSONArray listMarketCatalogue(JSONArray eventIds, int maxResults, boolean runners) {
		return catalogue(params("eventIds", eventIds), maxResults, runners, false);
	}

	/** An id with a dot is a market id, one without is an event id. */
	public static JSONArray listMarketCatalogue(String id, int maxResults, boolean runners, boolean meta) {
		JSONArray ids = new JSONArray();
		ids.add(id);
		// For example "1.234" is sent under "marketIds" and "29876" under "eventIds".
		return catalogue(params(id.indexOf(".") > -1 ? "marketIds" : "eventIds", ids), maxResults, runners, meta);
	}

	public static JSONArray listMarketCatalogue(JSONArray eventIds, int maxResults, boolean runners, boolean meta, boolean inPlayOnly) {
		JSONObject filter = params("eventIds", eventIds);
		// When inPlayOnly is false the key is left out rather than sent as false.
		if (inPlayOnly) filter.put("turnInPlayEnabled", true);
		return catalogue(filter, maxResults, runners, meta);
	}

	private static JSONArray catalogue(JSONObject filter, int maxResults, boolean runners, boolean meta) {
		JSONArray projection = new JSONArray();
		// The four event and market projections are always requested; the flags below only add
		// runner detail.
		projection.add("EVENT");
		projection.add("EVENT_TYPE");
		projection.add("MARKET_START_TIME");
		projection.add("MARKET_DESCRIPTION");
		if (runners) projection.add("RUNNER_DESCRIPTION");
		if (meta) projection.add("RUNNER_METADATA");
		JSONObject params = params("filter", filter);
		params.put("marketProjection", projection);
		params.put("maxResults", maxResults);
		return (JSONArray) betting("listMarketCatalogue", params);
	}

	public static JSONArray listMarketBook(JSONArray marketIds, JSONArray priceData, boolean virtualise) {
		JSONObject projection = params("virtualise", virtualise);
		// A null priceData leaves the key out, so only "virtualise" is sent.
		if (priceData != null) projection.put("priceData", priceData);
		JSONArray ids = new JSONArray();
		// Builds a fresh request array from marketIds; a null marketIds throws
		// NullPointerException here, before any request is made.
		ids.addAll(marketIds);
		JSONObject params = params("marketIds", ids);
		params.put("priceProjection", projection);
		return (JSONArray) betting("listMarketBook", params);
	}

	// ---- orders ----

	public static JSONObject placeOrders(String marketId, JSONArray instructions) {
		// No customerStrategyRef is sent for plain orders.
		return place(marketId, instructions, null);
	}

	public static JSONObject placeTestBotOrders(String marketId, JSONArray instructions) {
		return place(marketId, instructions, "TESTBOT");
	}

	public static JSONObject placePythiaOrders(String marketId, JSONArray instructions) {
		return place(marketId, instructions, "PYTHIA");
	}

	public static JSONObject placePlaceBotOrders(String marketId, JSONArray instructions) {
		return place(marketId, instructions, "PLACEBACKER");
	}

	private static JSONObject place(String marketId, JSONArray instructions, String strategy) {
		JSONObject params = params("marketId", marketId);
		params.put("instructions", instructions);
		// A null strategy omits the key entirely.
		if (strategy != null) params.put("customerStrategyRef", strategy);
		return (JSONObject) betting("placeOrders", params);
	}

	public static JSONObject cancelOrders(String marketId, LinkedList<String> betIds) {
		JSONArray instructions = new JSONArray();
		// Builds one {"betId": id} instruction per id in list order; an empty list sends an empty
		// instructions array.
		for (String betId : betIds) instructions.add(params("betId", betId));
		JSONObject params = params("marketId", marketId);
		params.put("instructions", instructions);
		return (JSONObject) betting("cancelOrders", params);
	}

	public static JSONObject listCurrentOrders(JSONArray betIds) {
		return (JSONObject) betting("listCurrentOrders", params("betIds", betIds));
	}

	public static JSONObject listClearedOrders(Utils.BetStatusEnum betStatus, JSONArray betIds, Utils.GroupByEnum groupBy,
			Boolean includeItemDescription) {
		// Enums go out by name(), so a null betStatus or groupBy throws NullPointerException
		// before any request.
		JSONObject params = params("betStatus", betStatus.name());
		params.put("betIds", betIds);
		params.put("groupBy", groupBy.name());
		// A null includeItemDescription is still put, so it is serialised as JSON null.
		params.put("includeItemDescription", includeItemDescription);
		return (JSONObject) betting("listClearedOrders", params);
	}

	// ---- account ----

	public static JSONObject getAccountFunds() {
		// Account calls ignore swapExchange and always use accountUrl.
		return (JSONObject) result(call(accountUrl, "AccountAPING/v1.0/getAccountFunds", new JSONObject()));
	}

	public static JSONObject getAccountDetails() {
		return (JSONObject) result(call(accountUrl, "AccountAPING/v1.0/getAccountDetails", new JSONObject()));
	}

	/** "SUCCESS", or the error code of a refused token; never null. */
	public static String activateSubscriptionToken(String subscriptionToken) {
		JSONObject reply = call(accountUrl, "AccountAPING/v1.0/activateApplicationSubscription",
				params("subscriptionToken", subscriptionToken));
		// A successful activation puts a plain string in "result", which is returned as it stands.
		if (reply != null && reply.get("result") instanceof String) return (String) reply.get("result");
		if (reply != null && reply.get("error") != null) {
			// Walks error.data.AccountAPINGException.errorCode; if data or the exception is
			// missing or not an object, control falls through to "PROBLEM".
			Object data = ((JSONObject) reply.get("error")).get("data");
			Object exception = data instanceof JSONObject ? ((JSONObject) data).get("AccountAPINGException") : null;
			if (exception instanceof JSONObject && ((JSONObject) exception).get("errorCode") != null)
				return (String) ((JSONObject) exception).get("errorCode");
		}
		return "PROBLEM";
	}

	// ---- scores: the whole reply ----

	public static JSONObject listRaceDetails(JSONArray raceIds) {
		// Scores calls return the whole reply, so the caller reads "result" or "error" itself.
		return call(scoresUrl, "ScoresAPING/v1.0/listRaceDetails", params("raceIds", raceIds));
	}

	public static JSONObject listScores(String eventId, long updateSequence) {
		return call(scoresUrl, "ScoresAPING/v1.0/listScores", updateKeys(eventId, updateSequence));
	}

	public static JSONObject listIncidents(String eventId, long updateSequence) {
		return call(scoresUrl, "ScoresAPING/v1.0/listIncidents", updateKeys(eventId, updateSequence));
	}

	public static JSONObject listAvailableEvents(String eventId) {
		JSONArray ids = new JSONArray();
		ids.add(eventId);
		return call(scoresUrl, "ScoresAPING/v1.0/listAvailableEvents", params("eventIds", ids));
	}

	/**
	 * Produces {"updateKeys": [{"eventId": id, "lastUpdateSequenceProcessed": n}]}, a one-element
	 * list for a single event.
	 */
	private static JSONObject updateKeys(String eventId, long updateSequence) {
		JSONObject key = params("eventId", eventId);
		key.put("lastUpdateSequenceProcessed", updateSequence);
		JSONArray keys = new JSONArray();
		keys.add(key);
		return params("updateKeys", keys);
	}

	// ---- the call itself ----

	private static JSONObject params(String key, Object value) {
		// Seeds a one-entry object; callers then put further keys into the same instance.
		JSONObject params = new JSONObject();
		params.put(key, value);
		return params;
	}

	private static Object betting(String operation, JSONObject params) {
		// For example "listEvents" becomes the method "SportsAPING/v1.0/listEvents".
		return result(call(bettingUrl, "SportsAPING/v1.0/" + operation, params));
	}

	private static Object result(JSONObject reply) {
		// Gives null both for a failed call and for a reply with no "result", such as an error
		// reply.
		return reply == null ? null : reply.get("result");
	}

	/** Posts one JSON-RPC request and returns the parsed reply, or null on any failure. */
	private static JSONObject call(String url, String method, JSONObject params) {
		// The envelope reads {"jsonrpc": "2.0", "method": ..., "params": ..., "id": 1}; the id is
		// fixed because each connection carries one request.
		JSONObject request = params("jsonrpc", "2.0");
		request.put("method", method);
		request.put("params", params);
		request.put("id", 1);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// A connect after 10 s or a read after 30 s throws, and the catch below turns that
			// into null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("X-Application", appKey);
			conn.setRequestProperty("X-Authentication", sessionToken);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			// The body is written and its stream closed before getInputStream, which then reads
			// the response; an HTTP error status makes getInputStream throw, which also returns
			// null.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request.toJSONString().getBytes("UTF-8"));
			}
			try (Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
				// A reply whose top level is not a JSON object fails this cast, and like any
				// exception here gives null.
				return (JSONObject) JSONValue.parse(in);
			}
		} catch (Exception e) {
			return null;
		}
	}
}
