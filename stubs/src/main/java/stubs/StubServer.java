// Stand-in for the hosts the library calls (not the real services): sign-in, exchange JSON-RPC,
// navigation menu, version files, chart images and racing pages, on 127.0.0.1 ports 80 and 443.
package stubs;

import static stubs.Data.arr;
import static stubs.Data.obj;
import static stubs.Data.str;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

@SuppressWarnings("unchecked") // json-simple's JSONObject and JSONArray are raw maps and lists
public final class StubServer {
	private static byte[] chart;

	private StubServer() {
	}

	/** args[0]: the stubs folder, holding data.json and target/keystore.p12. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Path dir = Path.of(args.length > 0 ? args[0] : "stubs");
		Data.load(dir.resolve("data.json"));
		chart = blankPng(400, 300);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(dir.resolve("target/keystore.p12"))));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newFixedThreadPool(8));
			server.start();
		}
		System.out.println("Stand-in listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
		Thread.currentThread().join();
	}

	static SSLContext sslContext(Path keystore) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore.toFile())) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, new SecureRandom());
		return ssl;
	}

	static byte[] blankPng(int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void handle(HttpExchange ex) {
		try {
			route(ex);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", "Stand-in error".getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// the reply was already started
			}
		} finally {
			ex.close();
		}
	}

	static void route(HttpExchange ex) throws Exception {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String appKey = ex.getRequestHeaders().getFirst("X-Application");
		String token = ex.getRequestHeaders().getFirst("X-Authentication");
		if (host.startsWith("identitysso.betfair.")) {
			signIn(ex, path.substring(path.lastIndexOf('/') + 1), form(body, query), appKey, token);
		} else if ((host.equals("api.betfair.com") || host.equals("api-au.betfair.com")) && path.endsWith("/json-rpc/v1")) {
			send(ex, 200, "application/json", Exchange.rpc(path, appKey, token, body).getBytes(StandardCharsets.UTF_8));
		} else if (host.equals("api.betfair.com") && path.endsWith("/navigation/menu.json")) {
			menuReply(ex, appKey, token);
		} else if ((host.equals("www.app-vendor.example") || host.equals("www.bot-vendor.example")) && path.endsWith("/version.xml")) {
			send(ex, 200, "application/xml", versionXml().getBytes(StandardCharsets.UTF_8));
		} else if (host.equals("uk.site.sports.betfair.com") && path.equals("/betting/LoadRunnerInfoChartAction.do")) {
			// Every chart request gets the same blank white 400 by 300 PNG, whatever the query
			// asks for. The real chart action draws a price chart for the runner requested.
			send(ex, 200, "image/png", chart);
		} else {
			byte[] page = Pages.serve(host, ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
			if (page == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			else send(ex, 200, "text/html; charset=UTF-8", page);
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	static Map<String, String> form(String body, String query) {
		Map<String, String> out = new HashMap<>();
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) out.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return out;
	}

	// ---- sign-in: login, keepAlive, logout ----

	static void signIn(HttpExchange ex, String op, Map<String, String> form, String appKey, String token) throws Exception {
		JSONObject reply;
		if (op.equals("login")) {
			boolean known = false;
			for (Object u : arr(Data.root, "users")) {
				known |= str(u, "username").equals(form.get("username")) && str(u, "password").equals(form.get("password"));
			}
			if (known) {
				String issued = UUID.randomUUID().toString().replace("-", "");
				// A session issued here stays valid until logout, however long it goes unused.
				// Betfair's own sessions lapse after a period without a keepAlive.
				Data.sessions.add(issued);
				setCookie(ex.getResponseHeaders(), "ssoid=" + issued + "; Path=/; Secure; HttpOnly");
				reply = obj("token", issued, "product", appKey, "status", "SUCCESS", "error", "");
			} else {
				reply = obj("product", appKey, "status", "FAIL", "error", "INVALID_USERNAME_OR_PASSWORD");
			}
		} else if (op.equals("keepAlive") || op.equals("logout")) {
			if (token != null && Data.sessions.contains(token)) {
				if (op.equals("logout")) Data.sessions.remove(token);
				reply = obj("token", op.equals("logout") ? "" : token, "product", appKey, "status", "SUCCESS", "error", "");
			} else {
				reply = obj("product", appKey, "status", "FAIL", "error", "NO_SESSION");
			}
		} else {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Adds the header spelt "Set-Cookie": Headers would send "Set-cookie", which Authentication's
	 * exact header-name check misses. Needs --add-opens jdk.httpserver/com.sun.net.httpserver, as
	 * stubs/start sets.
	 */
	static void setCookie(Headers headers, String value) {
		try {
			Field map = Headers.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<String, List<String>>) map.get(headers)).put("Set-Cookie", List.of(value));
		} catch (ReflectiveOperationException | RuntimeException e) {
			System.err.println("Stand-in: Set-Cookie goes out as Set-cookie (" + e + ")");
			headers.add("Set-Cookie", value);
		}
	}

	// ---- navigation menu, always gzip ----

	static void menuReply(HttpExchange ex, String appKey, String token) throws Exception {
		if (appKey == null || !arr(Data.root, "appKeys").contains(appKey) || token == null || !Data.sessions.contains(token)) {
			send(ex, 401, "application/json", "{\"error\":\"INVALID_SESSION_INFORMATION\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(menu().toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Encoding", "gzip");
		send(ex, 200, "application/json", bytes.toByteArray());
	}

	/** EVENT_TYPE, then GROUP (competition, or country for racing), EVENT, RACE for racing, MARKET. */
	static JSONObject menu() {
		JSONObject root = node("GROUP", "ROOT", "0");
		Map<String, JSONObject> nodes = new HashMap<>();
		for (JSONObject t : Data.types.values()) {
			JSONObject sport = node("EVENT_TYPE", str(t, "name"), str(t, "id"));
			children(root).add(sport);
			for (JSONObject m : Data.markets.values()) {
				JSONObject e = Data.event(m);
				if (!str(e, "eventTypeId").equals(str(t, "id")) || str(m, "status").equals("CLOSED")) continue;
				boolean racing = Data.racing(e);
				JSONObject comp = Data.competitions.get(str(e, "competitionId"));
				JSONObject parent = sport;
				if (racing || comp != null) {
					String id = racing ? str(e, "countryCode") : str(comp, "id");
					parent = child(nodes, parent, id, node("GROUP", racing ? id : str(comp, "name"), id));
				}
				JSONObject event = node("EVENT", str(e, "name"), str(e, "id"));
				event.put("countryCode", e.get("countryCode"));
				parent = child(nodes, parent, str(e, "id"), event);
				String start = Data.iso((Long) m.get("start"));
				if (racing) {
					JSONObject race = node("RACE", str(m, "name"), Data.raceId(m));
					race.putAll(obj("startTime", start, "venue", e.get("venue"), "countryCode", e.get("countryCode")));
					parent = child(nodes, parent, Data.raceId(m), race);
					if (str(m, "type").equals("WIN")) parent.put("name", m.get("name"));
				}
				JSONObject market = node("MARKET", str(m, "name"), str(m, "id"));
				market.remove("children");
				market.putAll(obj("exchangeId", "1", "marketType", m.get("type"), "marketStartTime", start,
						"numberOfWinners", m.getOrDefault("winners", 1L)));
				children(parent).add(market);
			}
		}
		return root;
	}

	static JSONObject node(String type, String name, String id) {
		return obj("type", type, "name", name, "id", id, "children", new JSONArray());
	}

	static JSONArray children(JSONObject node) {
		return (JSONArray) node.get("children");
	}

	/** The child of parent with this id, added as fresh when it is not there yet. */
	static JSONObject child(Map<String, JSONObject> nodes, JSONObject parent, String id, JSONObject fresh) {
		String key = str(parent, "type") + "/" + str(parent, "id") + "/" + id;
		JSONObject found = nodes.get(key);
		if (found == null) {
			nodes.put(key, fresh);
			children(parent).add(fresh);
			found = fresh;
		}
		return found;
	}

	// ---- version file ----

	static String versionXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<applications>\n");
		for (Object o : arr(Data.root, "versions")) {
			xml.append("  <application id=\"").append(esc(str(o, "id"))).append("\">\n")
					.append("    <earliestVersion>").append(esc(str(o, "earliestVersion"))).append("</earliestVersion>\n")
					.append("    <disabledVersions>").append(esc(str(o, "disabledVersions"))).append("</disabledVersions>\n")
					.append("    <latestVersion url=\"").append(esc(str(o, "url"))).append("\">")
					.append(esc(str(o, "latestVersion"))).append("</latestVersion>\n  </application>\n");
		}
		return xml.append("</applications>\n").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
