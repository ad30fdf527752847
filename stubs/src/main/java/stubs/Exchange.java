// Stand-in for the exchange's JSON-RPC operations, betting, account and scores (not the real
// service): answers from stubs/data.json, matches orders against its price ladders, keeps bets in memory.
package stubs;

import static stubs.Data.arr;
import static stubs.Data.num;
import static stubs.Data.obj;
import static stubs.Data.round;
import static stubs.Data.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Checks each JSON-RPC request's path, app key and session, then dispatches on its method name.
 * Answers come from the maps in Data, where placed bets are added and matching shrinks the loaded
 * price ladders; nothing is persisted.
 */
@SuppressWarnings("unchecked") // json-simple's JSONObject and JSONArray are raw maps and lists
final class Exchange {
	private static long nextBetId = 300000000001L;

	private Exchange() {
	}

	/** One request or a batch; the reply as JSON text. */
	static synchronized String rpc(String path, String appKey, String token, String body) {
		Object request = JSONValue.parse(body);
		if (request instanceof JSONArray) {
			JSONArray replies = new JSONArray();
			for (Object r : (JSONArray) request) replies.add(call(path, (JSONObject) r, appKey, token));
			return replies.toJSONString();
		}
		if (!(request instanceof JSONObject)) return error(null, -32700, "Parse error", null, null).toJSONString();
		return call(path, (JSONObject) request, appKey, token).toJSONString();
	}

	static JSONObject call(String path, JSONObject request, String appKey, String token) {
		Object id = request.get("id");
		String method = str(request, "method");
		String service = method.contains("/") ? method.substring(0, method.indexOf('/')) : "";
		String op = method.substring(method.lastIndexOf('/') + 1);
		String exception = service.equals("AccountAPING") ? "AccountAPINGException" : "APINGException";
		if (!path.contains(service.equals("SportsAPING") ? "/betting/" : service.equals("AccountAPING") ? "/account/"
				: service.equals("ScoresAPING") ? "/scores/" : "/none/"))
			return error(id, -32601, "Method not found", null, null);
		if (appKey == null || appKey.isEmpty()) return error(id, -32099, "NO_APP_KEY", exception, "NO_APP_KEY");
		if (!arr(Data.root, "appKeys").contains(appKey)) return error(id, -32099, "INVALID_APP_KEY", exception, "INVALID_APP_KEY");
		if (token == null || !Data.sessions.contains(token))
			return error(id, -32099, "ANGX-0003", exception, "INVALID_SESSION_INFORMATION");
		JSONObject p = request.get("params") instanceof JSONObject ? (JSONObject) request.get("params") : new JSONObject();
		Object result;
		try {
			switch (service + "/" + op) {
				case "SportsAPING/listEventTypes": result = grouped(p, "eventType"); break;
				case "SportsAPING/listCompetitions": result = grouped(p, "competition"); break;
				case "SportsAPING/listCountries": result = grouped(p, "country"); break;
				case "SportsAPING/listEvents": result = grouped(p, "event"); break;
				case "SportsAPING/listMarketCatalogue": result = catalogue(p); break;
				case "SportsAPING/listMarketBook": result = book(p); break;
				case "SportsAPING/placeOrders": result = place(p); break;
				case "SportsAPING/cancelOrders": result = cancel(p); break;
				case "SportsAPING/listCurrentOrders": result = currentOrders(p); break;
				case "SportsAPING/listClearedOrders": result = clearedOrders(p); break;
				case "AccountAPING/getAccountFunds": result = funds(); break;
				case "AccountAPING/getAccountDetails": result = details(); break;
				case "AccountAPING/activateApplicationSubscription":
					// The licence check stays in force: every token is refused.
					return error(id, -32099, "INVALID_SUBSCRIPTION_TOKEN", exception, "INVALID_SUBSCRIPTION_TOKEN");
				case "ScoresAPING/listRaceDetails": result = raceDetails(p); break;
				case "ScoresAPING/listScores": result = scores(p, false); break;
				case "ScoresAPING/listIncidents": result = scores(p, true); break;
				case "ScoresAPING/listAvailableEvents": result = availableEvents(p); break;
				default: return error(id, -32601, "Method not found", null, null);
			}
		} catch (RuntimeException e) {
			return error(id, -32602, "INVALID_INPUT_DATA", exception, "INVALID_INPUT_DATA");
		}
		return obj("jsonrpc", "2.0", "result", result, "id", id);
	}

	static JSONObject error(Object id, long code, String message, String exception, String errorCode) {
		JSONObject data = exception == null ? null
				: obj(exception, obj("errorCode", errorCode, "errorDetails", "", "requestUUID", "stub"), "exceptionname", exception);
		JSONObject reply = obj("jsonrpc", "2.0", "error", obj("code", code, "message", message, "data", data));
		reply.put("id", id);
		return reply;
	}

	// ---- navigation ----

	/** listEventTypes, listCompetitions, listCountries and listEvents: matching markets counted per group. */
	static JSONArray grouped(JSONObject p, String kind) {
		Map<String, JSONObject> rows = new LinkedHashMap<>();
		for (JSONObject m : Data.match((JSONObject) p.get("filter"))) {
			JSONObject e = Data.event(m);
			String key;
			JSONObject row;
			if (kind.equals("eventType")) {
				JSONObject t = Data.types.get(str(e, "eventTypeId"));
				key = str(t, "id");
				row = obj("eventType", obj("id", t.get("id"), "name", t.get("name")));
			} else if (kind.equals("competition")) {
				JSONObject c = Data.competitions.get(str(e, "competitionId"));
				if (c == null) continue;
				key = str(c, "id");
				row = obj("competition", obj("id", c.get("id"), "name", c.get("name")), "competitionRegion", c.get("region"));
			} else if (kind.equals("country")) {
				key = str(e, "countryCode");
				row = obj("countryCode", key);
			} else {
				key = str(e, "id");
				row = obj("event", eventJson(e));
			}
			JSONObject r = rows.computeIfAbsent(key, k -> row);
			r.put("marketCount", ((Number) r.getOrDefault("marketCount", 0L)).longValue() + 1);
		}
		JSONArray out = new JSONArray();
		out.addAll(rows.values());
		return out;
	}

	static JSONObject eventJson(JSONObject e) {
		return obj("id", e.get("id"), "name", e.get("name"), "countryCode", e.get("countryCode"),
				"timezone", e.get("timezone"), "venue", e.get("venue"), "openDate", e.get("openDate"));
	}

	static JSONArray catalogue(JSONObject p) {
		JSONArray projection = arr(p, "marketProjection");
		// A missing maxResults is taken as 1000 here, while the real operation requires the field.
		long max = p.get("maxResults") == null ? 1000 : ((Number) p.get("maxResults")).longValue();
		JSONArray out = new JSONArray();
		for (JSONObject m : Data.match((JSONObject) p.get("filter"))) {
			if (out.size() >= max) break;
			JSONObject e = Data.event(m);
			long start = (Long) m.get("start");
			JSONObject c = obj("marketId", m.get("id"), "marketName", m.get("name"), "totalMatched", num(m, "totalMatched"));
			if (projection.contains("MARKET_START_TIME")) c.put("marketStartTime", Data.iso(start));
			if (projection.contains("MARKET_DESCRIPTION")) {
				boolean inPlay = Boolean.TRUE.equals(m.get("turnInPlay"));
				// Base rate, wallet and suspend time are fixed here, with suspend time equal to
				// the start time, while the real service reports each market's own values.
				c.put("description", obj("bettingType", "ODDS", "marketType", m.get("type"), "turnInPlayEnabled", inPlay,
						"persistenceEnabled", inPlay, "bspMarket", Boolean.TRUE.equals(m.get("bsp")), "marketBaseRate", 5.0,
						"discountAllowed", true, "wallet", "UK wallet", "raceType", m.get("raceType"),
						"marketTime", Data.iso(start), "suspendTime", Data.iso(start)));
			}
			if (projection.contains("RUNNER_DESCRIPTION") || projection.contains("RUNNER_METADATA")) {
				JSONArray runners = new JSONArray();
				long priority = 1;
				for (Object r : arr(m, "runners")) {
					JSONObject row = obj("selectionId", ((JSONObject) r).get("selectionId"), "runnerName",
							((JSONObject) r).get("runnerName"), "handicap", 0.0, "sortPriority", priority++);
					if (projection.contains("RUNNER_METADATA")) row.put("metadata", ((JSONObject) r).getOrDefault("metadata", new JSONObject()));
					runners.add(row);
				}
				c.put("runners", runners);
			}
			JSONObject t = Data.types.get(str(e, "eventTypeId"));
			if (projection.contains("EVENT_TYPE")) c.put("eventType", obj("id", t.get("id"), "name", t.get("name")));
			JSONObject comp = Data.competitions.get(str(e, "competitionId"));
			if (projection.contains("COMPETITION") && comp != null) c.put("competition", obj("id", comp.get("id"), "name", comp.get("name")));
			if (projection.contains("EVENT")) c.put("event", eventJson(e));
			out.add(c);
		}
		return out;
	}

	static JSONArray book(JSONObject p) {
		JSONObject projection = p.get("priceProjection") == null ? new JSONObject() : (JSONObject) p.get("priceProjection");
		JSONArray priceData = arr(projection, "priceData");
		boolean ex = false;
		for (Object d : priceData) ex |= d.toString().startsWith("EX_");
		int depth = priceData.contains("EX_ALL_OFFERS") ? Integer.MAX_VALUE : 3;
		JSONArray out = new JSONArray();
		for (Object id : arr(p, "marketIds")) {
			JSONObject m = Data.markets.get(id.toString());
			if (m == null) continue;
			String status = str(m, "status");
			boolean inplay = status.equals("OPEN") && Boolean.TRUE.equals(m.get("turnInPlay"))
					&& System.currentTimeMillis() >= (Long) m.get("start");
			JSONArray runners = new JSONArray();
			for (Object o : arr(m, "runners")) {
				JSONObject r = (JSONObject) o;
				JSONObject row = obj("selectionId", r.get("selectionId"), "handicap", 0.0, "status", r.getOrDefault("status", "ACTIVE"),
						"lastPriceTraded", r.get("lastPriceTraded"), "totalMatched", num(r, "totalMatched"));
				if (ex) row.put("ex", obj("availableToBack", levels(arr(r, "back"), depth),
						"availableToLay", levels(arr(r, "lay"), depth), "tradedVolume", new JSONArray()));
				runners.add(row);
			}
			out.add(obj("marketId", m.get("id"), "isMarketDataDelayed", false, "status", status, "betDelay", inplay ? 1L : 0L,
					"bspReconciled", status.equals("CLOSED"), "complete", true, "inplay", inplay,
					"numberOfWinners", m.getOrDefault("winners", 1L), "numberOfRunners", (long) runners.size(),
					"numberOfActiveRunners", status.equals("CLOSED") ? 0L : (long) runners.size(),
					"totalMatched", num(m, "totalMatched"), "runners", runners));
		}
		return out;
	}

	static JSONArray levels(JSONArray ladder, int depth) {
		JSONArray out = new JSONArray();
		for (Object o : ladder) {
			JSONArray level = (JSONArray) o;
			if (out.size() < depth && num(level.get(1)) > 0) out.add(obj("price", num(level.get(0)), "size", num(level.get(1))));
		}
		return out;
	}

	// ---- orders ----

	static JSONObject runner(JSONObject market, Object selectionId) {
		for (Object r : arr(market, "runners")) {
			if (selectionId != null && str(r, "selectionId").equals(selectionId.toString())) return (JSONObject) r;
		}
		return null;
	}

	static double remaining(JSONObject b) {
		return round(num(b, "size") - num(b, "sizeMatched") - num(b, "sizeCancelled") - num(b, "sizeLapsed") - num(b, "sizeVoided"));
	}

	/** What the bet can lose: a back its stake, a lay its stake times (price - 1), a BSP bet its liability. */
	static double liability(JSONObject b) {
		double size = num(b, "size") - num(b, "sizeCancelled") - num(b, "sizeLapsed") - num(b, "sizeVoided");
		if (str(b, "orderType").equals("MARKET_ON_CLOSE")) return size;
		return str(b, "side").equals("LAY") ? size * (num(b, "price") - 1) : size;
	}

	static double exposure() {
		double sum = 0;
		for (JSONObject b : Data.bets.values()) {
			if (!str(Data.markets.get(str(b, "marketId")), "status").equals("CLOSED")) sum += liability(b);
		}
		return round(sum);
	}

	/** The reason an instruction cannot be placed, or null. */
	static String check(JSONObject m, JSONObject in) {
		double min = num(Data.root, "minimumStake");
		if (runner(m, in.get("selectionId")) == null) return "INVALID_RUNNER";
		if (!str(in, "side").equals("BACK") && !str(in, "side").equals("LAY")) return "INVALID_BET_SIDE";
		if (str(in, "orderType").equals("LIMIT") && in.get("limitOrder") instanceof JSONObject) {
			JSONObject limit = (JSONObject) in.get("limitOrder");
			// Prices are only bounded to 1.01–1000 here; the real service also rejects prices that
			// are off its tick ladder with INVALID_ODDS.
			if (num(limit, "price") < 1.01 || num(limit, "price") > 1000) return "INVALID_ODDS";
			return num(limit, "size") < min ? "INVALID_BET_SIZE" : null;
		}
		if (str(in, "orderType").equals("MARKET_ON_CLOSE") && in.get("marketOnCloseOrder") instanceof JSONObject
				&& Boolean.TRUE.equals(m.get("bsp")))
			return num(in.get("marketOnCloseOrder"), "liability") < min ? "INVALID_BET_SIZE" : null;
		// LIMIT_ON_CLOSE orders, which the real service accepts, end here as INVALID_ORDER_TYPE.
		return "INVALID_ORDER_TYPE";
	}

	static JSONObject place(JSONObject p) {
		String marketId = str(p, "marketId");
		JSONObject m = Data.markets.get(marketId);
		JSONArray instructions = arr(p, "instructions");
		String marketError = m == null ? "INVALID_MARKET_ID" : !str(m, "status").equals("OPEN") ? "MARKET_NOT_OPEN_FOR_BETTING"
				: instructions.isEmpty() ? "INVALID_INPUT_DATA" : null;
		List<String> errors = new ArrayList<>();
		// Funds are checked as the balance minus the summed liability of open bets; exposureLimit
		// is not enforced here.
		double available = num(Data.root.get("account"), "balance") - exposure();
		boolean failed = marketError != null;
		for (Object o : instructions) {
			JSONObject in = (JSONObject) o;
			String err = m == null ? null : check(m, in);
			if (err == null && m != null) {
				JSONObject trial = obj("orderType", in.get("orderType"), "side", in.get("side"), "size", size(in), "price", price(in));
				available -= liability(trial);
				if (available < 0) err = "INSUFFICIENT_FUNDS";
			}
			errors.add(err);
			failed |= err != null;
		}
		JSONArray reports = new JSONArray();
		JSONObject result = obj("marketId", marketId, "customerRef", p.get("customerRef"), "instructionReports", reports);
		if (failed) {
			for (int i = 0; i < instructions.size(); i++) {
				reports.add(obj("status", "FAILURE", "errorCode", errors.get(i) == null ? "ERROR_IN_ORDER" : errors.get(i),
						"instruction", instructions.get(i)));
			}
			result.put("status", "FAILURE");
			result.put("errorCode", marketError != null ? marketError : "BET_ACTION_ERROR");
			return result;
		}
		long now = System.currentTimeMillis();
		for (Object o : instructions) {
			JSONObject in = (JSONObject) o;
			JSONObject b = obj("betId", String.valueOf(nextBetId++), "marketId", marketId, "selectionId", in.get("selectionId"),
					"side", in.get("side"), "orderType", in.get("orderType"), "price", price(in), "size", size(in),
					"persistenceType", in.get("limitOrder") instanceof JSONObject ? ((JSONObject) in.get("limitOrder")).get("persistenceType") : null,
					"customerStrategyRef", p.get("customerStrategyRef"), "placed", now,
					"sizeMatched", 0.0, "averagePriceMatched", 0.0);
			// Only LIMIT bets are matched, once, against the data file's ladder. An unmatched
			// remainder never matches later, and a LAPSE bet does not lapse at the turn in-play.
			// MARKET_ON_CLOSE bets stay unmatched, whereas the real service matches them at the
			// starting price.
			if (str(in, "orderType").equals("LIMIT")) match(m, runner(m, in.get("selectionId")), b);
			Data.bets.put(str(b, "betId"), b);
			reports.add(obj("status", "SUCCESS", "instruction", in, "betId", b.get("betId"), "placedDate", Data.iso(now),
					"averagePriceMatched", b.get("averagePriceMatched"), "sizeMatched", b.get("sizeMatched"),
					"orderStatus", remaining(b) > 0 ? "EXECUTABLE" : "EXECUTION_COMPLETE"));
		}
		result.put("status", "SUCCESS");
		return result;
	}

	static double size(JSONObject in) {
		Object inner = in.get("limitOrder") instanceof JSONObject ? in.get("limitOrder") : in.get("marketOnCloseOrder");
		return round(num(inner, in.get("limitOrder") instanceof JSONObject ? "size" : "liability"));
	}

	static double price(JSONObject in) {
		return in.get("limitOrder") instanceof JSONObject ? num(in.get("limitOrder"), "price") : 0.0;
	}

	/**
	 * Takes the offers at the bet's price or better, best first: a back bet from availableToBack
	 * (prices at or above its own), a lay bet from availableToLay (at or below). The ladder shrinks.
	 */
	static void match(JSONObject m, JSONObject r, JSONObject b) {
		boolean back = str(b, "side").equals("BACK");
		double price = num(b, "price"), left = num(b, "size"), value = 0;
		for (Object o : arr(r, back ? "back" : "lay")) {
			JSONArray level = (JSONArray) o;
			double lp = num(level.get(0)), ls = num(level.get(1));
			if (left <= 0 || (back ? lp < price : lp > price)) break;
			double take = Math.min(left, ls);
			if (take <= 0) continue;
			level.set(1, round(ls - take));
			left = round(left - take);
			value += take * lp;
			r.put("lastPriceTraded", lp);
		}
		double matched = round(num(b, "size") - left);
		if (matched <= 0) return;
		b.put("sizeMatched", matched);
		b.put("averagePriceMatched", round(value / matched));
		b.put("matched", System.currentTimeMillis());
		r.put("totalMatched", round(num(r, "totalMatched") + matched));
		m.put("totalMatched", round(num(m, "totalMatched") + matched));
	}

	static JSONObject cancel(JSONObject p) {
		String marketId = str(p, "marketId");
		JSONArray instructions = arr(p, "instructions");
		// With no instructions, the real service cancels every bet, across all markets when no
		// marketId is given. Here only bets on the named market are cancelled, and a missing
		// marketId matches none.
		if (instructions.isEmpty()) {
			for (JSONObject b : Data.bets.values()) {
				if (str(b, "marketId").equals(marketId) && remaining(b) > 0) instructions.add(obj("betId", b.get("betId")));
			}
		}
		JSONArray reports = new JSONArray();
		int ok = 0;
		long now = System.currentTimeMillis();
		for (Object o : instructions) {
			JSONObject in = (JSONObject) o;
			JSONObject b = Data.bets.get(str(in, "betId"));
			String err = b == null || !str(b, "marketId").equals(marketId) ? "INVALID_BET_ID" : remaining(b) <= 0 ? "BET_TAKEN_OR_LAPSED" : null;
			if (err != null) {
				reports.add(obj("status", "FAILURE", "errorCode", err, "instruction", in));
				continue;
			}
			double cut = in.get("sizeReduction") == null ? remaining(b) : Math.min(remaining(b), num(in, "sizeReduction"));
			b.put("sizeCancelled", round(num(b, "sizeCancelled") + cut));
			reports.add(obj("status", "SUCCESS", "instruction", in, "sizeCancelled", round(cut), "cancelledDate", Data.iso(now)));
			ok++;
		}
		String status = ok == instructions.size() && ok > 0 ? "SUCCESS" : ok == 0 ? "FAILURE" : "PROCESSED_WITH_ERRORS";
		return obj("status", status, "errorCode", ok == 0 ? "BET_ACTION_ERROR" : null, "marketId", marketId,
				"customerRef", p.get("customerRef"), "instructionReports", reports);
	}

	static JSONObject currentOrders(JSONObject p) {
		String projection = p.get("orderProjection") == null ? "ALL" : str(p, "orderProjection");
		JSONArray out = new JSONArray();
		for (JSONObject b : Data.bets.values()) {
			String status = remaining(b) > 0 ? "EXECUTABLE" : "EXECUTION_COMPLETE";
			if (str(Data.markets.get(str(b, "marketId")), "status").equals("CLOSED") || !Data.in(p, "betIds", b.get("betId"))
					|| !Data.in(p, "marketIds", b.get("marketId")) || !(projection.equals("ALL") || projection.equals(status)))
				continue;
			out.add(obj("betId", b.get("betId"), "marketId", b.get("marketId"), "selectionId", b.get("selectionId"),
					"handicap", 0.0, "priceSize", obj("price", num(b, "price"), "size", num(b, "size")),
					"bspLiability", str(b, "orderType").equals("MARKET_ON_CLOSE") ? num(b, "size") : 0.0,
					"side", b.get("side"), "status", status, "persistenceType", b.get("persistenceType"),
					"orderType", b.get("orderType"), "placedDate", Data.iso((Long) b.get("placed")),
					"matchedDate", b.get("matched") == null ? null : Data.iso((Long) b.get("matched")),
					"averagePriceMatched", num(b, "averagePriceMatched"), "sizeMatched", num(b, "sizeMatched"),
					"sizeRemaining", remaining(b), "sizeLapsed", num(b, "sizeLapsed"), "sizeCancelled", num(b, "sizeCancelled"),
					"sizeVoided", num(b, "sizeVoided"), "customerStrategyRef", b.get("customerStrategyRef")));
		}
		// moreAvailable is always false and paging fields are ignored, so every matching order
		// comes in one reply.
		return obj("currentOrders", out, "moreAvailable", false);
	}

	/** Settled bets on closed markets; profit from the winners in the data file. */
	static JSONObject clearedOrders(JSONObject p) {
		JSONArray out = new JSONArray();
		boolean settled = str(p, "betStatus").equals("SETTLED");
		for (JSONObject b : Data.bets.values()) {
			JSONObject m = Data.markets.get(str(b, "marketId"));
			if (!settled || !str(m, "status").equals("CLOSED") || num(b, "sizeMatched") <= 0 || !Data.in(p, "betIds", b.get("betId"))
					|| !Data.in(p, "marketIds", b.get("marketId")))
				continue;
			JSONObject r = runner(m, b.get("selectionId"));
			boolean won = str(r, "status").equals("WINNER");
			boolean back = str(b, "side").equals("BACK");
			double size = num(b, "sizeMatched"), price = num(b, "averagePriceMatched");
			double profit = round(back == won ? (back ? size * (price - 1) : size) : (back ? -size : -size * (price - 1)));
			out.add(obj("eventTypeId", Data.event(m).get("eventTypeId"), "eventId", m.get("eventId"), "marketId", m.get("id"),
					"selectionId", b.get("selectionId"), "handicap", 0.0, "betId", b.get("betId"),
					"placedDate", Data.iso((Long) b.get("placed")), "persistenceType", b.getOrDefault("persistenceType", "LAPSE"),
					"orderType", b.getOrDefault("orderType", "LIMIT"), "side", b.get("side"), "betOutcome", profit >= 0 ? "WON" : "LOST",
					"priceRequested", num(b, "price"), "settledDate", Data.iso((Long) m.get("start") + 10 * 60000L),
					"betCount", 1L, "priceMatched", price, "priceReduced", false, "sizeSettled", size, "profit", profit));
		}
		return obj("clearedOrders", out, "moreAvailable", false);
	}

	// ---- account ----

	static JSONObject funds() {
		JSONObject a = (JSONObject) Data.root.get("account");
		double exposure = exposure();
		// Exposure here is the plain sum of every open bet's liability, not netted per market over
		// outcomes as the real account does, so a back and a lay on one runner both count in full.
		return obj("availableToBetBalance", round(num(a, "balance") - exposure), "exposure", round(-exposure),
				"retainedCommission", num(a, "retainedCommission"), "exposureLimit", num(a, "exposureLimit"),
				"discountRate", num(a, "discountRate"), "pointsBalance", a.get("pointsBalance"), "wallet", a.get("wallet"));
	}

	static JSONObject details() {
		JSONObject a = (JSONObject) Data.root.get("account");
		return obj("currencyCode", a.get("currencyCode"), "firstName", a.get("firstName"), "lastName", a.get("lastName"),
				"localeCode", a.get("localeCode"), "region", a.get("region"), "timezone", a.get("timezone"),
				"discountRate", num(a, "discountRate"), "pointsBalance", a.get("pointsBalance"), "countryCode", a.get("countryCode"));
	}

	// ---- scores ----

	static JSONArray raceDetails(JSONObject p) {
		JSONArray out = new JSONArray();
		String now = Data.iso(System.currentTimeMillis());
		for (JSONObject m : Data.markets.values()) {
			if (!Data.racing(Data.event(m)) || !str(m, "type").equals("WIN") || !Data.in(p, "raceIds", Data.raceId(m))
					|| !Data.in(p, "meetingIds", m.get("eventId")))
				continue;
			out.add(obj("raceId", Data.raceId(m), "meetingId", m.get("eventId"), "raceStatus", m.getOrDefault("raceStatus", "DORMANT"),
					"lastUpdated", now, "responseCode", "OK"));
		}
		return out;
	}

	/** listScores and listIncidents: the data file's state for each key, or NO_NEW_UPDATES once seen. */
	static JSONArray scores(JSONObject p, boolean incidents) {
		JSONArray out = new JSONArray();
		for (Object k : arr(p, "updateKeys")) {
			for (Object o : arr(Data.root, "scores")) {
				JSONObject s = (JSONObject) o;
				if (!str(s, "eventId").equals(str(k, "eventId"))) continue;
				long seq = ((Number) s.get("updateSequence")).longValue();
				String time = Data.iso(Data.at(s));
				JSONObject context = obj("updateSequence", seq, "updateTime", time, "lastUpdated", time);
				JSONObject row = obj("eventId", s.get("eventId"), "eventTypeId", eventTypeId(s), "eventStatus", s.get("eventStatus"));
				if (((JSONObject) k).get("lastUpdateSequenceProcessed") != null && (long) num(k, "lastUpdateSequenceProcessed") >= seq) {
					row.put("responseCode", "NO_NEW_UPDATES");
				} else if (incidents) {
					JSONObject list = new JSONObject();
					for (Object i : arr(s, "incidents")) {
						JSONObject inc = (JSONObject) i;
						list.put(String.valueOf(list.size()), obj("type", inc.get("type"), "values", inc.get("values"),
								"updateContext", obj("updateSequence", inc.get("updateSequence"), "updateTime", time)));
					}
					row.putAll(obj("responseCode", "OK", "updateContext", context, "incidents", list));
				} else {
					row.putAll(obj("responseCode", "OK", "updateContext", context, "values", s.get("values")));
				}
				out.add(row);
			}
		}
		return out;
	}

	static Long eventTypeId(JSONObject score) {
		return Long.valueOf(str(Data.events.get(str(score, "eventId")), "eventTypeId"));
	}

	static JSONArray availableEvents(JSONObject p) {
		JSONArray out = new JSONArray();
		for (Object o : arr(Data.root, "scores")) {
			if (Data.in(p, "eventIds", str(o, "eventId")))
				out.add(obj("eventId", ((JSONObject) o).get("eventId"), "eventTypeId", eventTypeId((JSONObject) o),
						"eventStatus", ((JSONObject) o).get("eventStatus")));
		}
		return out;
	}
}
