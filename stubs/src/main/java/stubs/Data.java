// Stand-in for the exchange's data store (not the real service): loads stubs/data.json, turns
// minute offsets into times from the start, and holds sessions, markets and bets in memory.
package stubs;

import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Loads the data file once, shifts each market, bet and score by its minute offset from the whole
 * minute of loading, and indexes the JSON objects in insertion-ordered maps that Exchange reads
 * and changes. Because the times are relative, every start time is fixed when the file loads, not
 * recomputed on each request.
 */
@SuppressWarnings("unchecked") // json-simple's JSONObject and JSONArray are raw maps and lists
final class Data {
	static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
	static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm").withZone(ZoneOffset.UTC);

	static JSONObject root;
	static long start;
	static final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
	static final Map<String, JSONObject> types = new LinkedHashMap<>();
	static final Map<String, JSONObject> competitions = new LinkedHashMap<>();
	static final Map<String, JSONObject> events = new LinkedHashMap<>();
	static final Map<String, JSONObject> markets = new LinkedHashMap<>();
	static final Map<String, JSONObject> bets = new LinkedHashMap<>();

	private Data() {
	}

	static void load(Path file) throws Exception {
		try (Reader in = new FileReader(file.toFile(), java.nio.charset.StandardCharsets.UTF_8)) {
			root = (JSONObject) JSONValue.parseWithException(in);
		}
		start = System.currentTimeMillis() / 60000 * 60000;
		for (Object o : arr(root, "eventTypes")) types.put(str(o, "id"), (JSONObject) o);
		for (Object o : arr(root, "competitions")) competitions.put(str(o, "id"), (JSONObject) o);
		for (Object o : arr(root, "events")) events.put(str(o, "id"), (JSONObject) o);
		List<JSONObject> list = new ArrayList<>();
		for (Object o : arr(root, "markets")) {
			JSONObject m = (JSONObject) o;
			m.put("start", at(m));
			if (m.get("status") == null) m.put("status", "OPEN");
			for (Object r : arr(m, "runners")) {
				sortLadder(arr(r, "back"), -1);
				sortLadder(arr(r, "lay"), 1);
			}
			list.add(m);
		}
		list.sort(Comparator.comparingLong(m -> (Long) m.get("start")));
		for (JSONObject m : list) {
			markets.put(str(m, "id"), m);
			JSONObject e = event(m);
			if (e.get("openDate") == null || (Long) m.get("start") < (Long) e.get("open")) {
				e.put("open", m.get("start"));
				e.put("openDate", iso((Long) m.get("start")));
			}
		}
		for (JSONObject e : events.values()) {
			if (e.get("name") == null && e.get("open") != null) e.put("name", str(e, "venue") + " " + dayName((Long) e.get("open")));
		}
		for (Object o : arr(root, "bets")) {
			JSONObject b = (JSONObject) o;
			b.put("placed", at(b));
			b.put("sizeMatched", num(b, "size"));
			b.put("averagePriceMatched", num(b, "price"));
			bets.put(str(b, "betId"), b);
		}
	}

	/** Millis of the object's "minutes" offset from the start. */
	static long at(JSONObject o) {
		return start + ((Number) o.getOrDefault("minutes", 0L)).longValue() * 60000L;
	}

	static void sortLadder(JSONArray ladder, int sign) {
		ladder.sort((a, b) -> sign * Double.compare(num(((JSONArray) a).get(0)), num(((JSONArray) b).get(0))));
	}

	/** "Newton Abbot 17th Dec" style day name, in UTC. */
	static String dayName(long millis) {
		ZonedDateTime d = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
		int n = d.getDayOfMonth();
		String suffix = (n / 10 == 1) ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
		return n + suffix + " " + d.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH));
	}

	static String iso(long millis) {
		return ISO.format(Instant.ofEpochMilli(millis));
	}

	/** Reads "2026-12-17T00:00:00.0Z", "...:00.000Z", "...:00Z" or a bare date, as UTC. */
	static long parseTime(String s) {
		s = s.trim().replace("Z", "").replace(' ', 'T');
		if (s.length() == 10) s += "T00:00:00";
		if (s.length() == 16) s += ":00";
		return LocalDateTime.parse(s.substring(0, 19)).toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	static JSONObject event(JSONObject market) {
		return events.get(str(market, "eventId"));
	}

	static boolean racing(JSONObject event) {
		String t = str(event, "eventTypeId");
		return t.equals("7") || t.equals("4339");
	}

	static String raceId(JSONObject market) {
		return str(market, "eventId") + "." + HHMM.format(Instant.ofEpochMilli((Long) market.get("start")));
	}

	/** The markets a market filter selects, in start order; closed ones only when named by id. */
	static List<JSONObject> match(JSONObject f) {
		List<JSONObject> out = new ArrayList<>();
		if (f == null) f = new JSONObject();
		JSONObject time = (JSONObject) f.get("marketStartTime");
		long from = time != null && time.get("from") != null ? parseTime(str(time, "from")) : Long.MIN_VALUE;
		long to = time != null && time.get("to") != null ? parseTime(str(time, "to")) : Long.MAX_VALUE;
		for (JSONObject m : markets.values()) {
			JSONObject e = event(m);
			long t = (Long) m.get("start");
			if (!in(f, "marketIds", m.get("id")) || !in(f, "eventIds", e.get("id"))
					|| !in(f, "eventTypeIds", e.get("eventTypeId")) || !in(f, "competitionIds", e.get("competitionId"))
					|| !in(f, "marketCountries", e.get("countryCode")) || !in(f, "marketTypeCodes", m.get("type"))
					|| !in(f, "venues", e.get("venue")) || t < from || t > to)
				continue;
			if (Boolean.TRUE.equals(f.get("turnInPlayEnabled")) && !Boolean.TRUE.equals(m.get("turnInPlay"))) continue;
			if (m.get("status").equals("CLOSED") && f.get("marketIds") == null) continue;
			out.add(m);
		}
		return out;
	}

	/** True when the filter has no such key (or an empty list), or its list holds the value. */
	static boolean in(JSONObject filter, String key, Object value) {
		JSONArray list = (JSONArray) filter.get(key);
		if (list == null || list.isEmpty()) return true;
		for (Object x : list) {
			if (value != null && String.valueOf(x).equals(value.toString())) return true;
		}
		return false;
	}

	// ---- small JSON helpers ----

	static JSONArray arr(Object o, String key) {
		Object v = ((JSONObject) o).get(key);
		return v == null ? new JSONArray() : (JSONArray) v;
	}

	static String str(Object o, String key) {
		Object v = ((JSONObject) o).get(key);
		return v == null ? "" : v.toString();
	}

	static double num(Object o, String key) {
		return num(((JSONObject) o).get(key));
	}

	static double num(Object v) {
		return v == null ? 0.0 : ((Number) v).doubleValue();
	}

	static double round(double d) {
		return Math.round(d * 100.0) / 100.0;
	}

	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] != null) o.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}
}
