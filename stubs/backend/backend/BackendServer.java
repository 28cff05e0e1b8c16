/*
 * Stands in for the app's backend server (HttpUrls.app_url, http://www.app-server.example/).
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson). Its data is held in memory,
 * loaded at start from stubs/backend/data.json; the images under stubs/backend/images/ are served as
 * http://www.app-server.example/upload/<name>. The app reaches it through the JVM proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()).
 *
 * Endpoints: handle("app/x/y.do", request -> reply) registers one (the path as in HttpUrls, without
 * app_url); each area's endpoints sit in their own class (HomeEndpoints, ...) with a register(server).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

	/** The app's HttpUrls.app_url: image URLs in the data start with it. */
	public static final String APP_URL = "http://www.app-server.example/";
	public static final String DEFAULT_DATA = "stubs/backend/data.json";

	/** One endpoint: computes the reply envelope from the request and the stored data. */
	public interface Endpoint {
		JsonObject handle(Request request) throws Exception;
	}

	/** A received file part of a multipart form. */
	public static class Upload {
		public final String filename;
		public final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/** A request: its path (no leading '/'), and the parameters of query string and form body. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, Upload> files = new LinkedHashMap<>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		/** The parameter's value; null when absent, empty or the literal "null" the app sends for no value. */
		public String param(String name) {
			String v = params.get(name);
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}

		public int intParam(String name, int def) {
			try {
				String v = param(name);
				return v == null ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	/** Served files by path (no leading '/'), e.g. "upload/ad_spring.png". */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** The stored data: table name -> array of records (objects with string values). */
	private final JsonObject data;
	private final AtomicInteger answered = new AtomicInteger();

	/** Starts on 127.0.0.1:port (0 = ephemeral) with the data file at dataPath and its images/ beside it. */
	public BackendServer(String dataPath, int port) throws IOException {
		File dataFile = new File(dataPath);
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		File[] images = new File(dataFile.getAbsoluteFile().getParentFile(), "images").listFiles();
		if (images != null) {
			for (File f : images) {
				files.put("upload/" + f.getName(), Files.readAllBytes(f.toPath()));
			}
		}
		HomeEndpoints.register(this);
		InteractionEndpoints.register(this);
		PointsEndpoints.register(this);
		HelperEndpoints.register(this);
		ContentEndpoints.register(this);
		ShowEndpoints.register(this);
		ChatEndpoints.register(this);
		FriendEndpoints.register(this);
		ScoreCardEndpoints.register(this);
		InviteEndpoints.register(this);
		BookingEndpoints.register(this);
		AccountEndpoints.register(this);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::exchange);
		server.start();
	}

	public BackendServer(int port) throws IOException {
		this(DEFAULT_DATA, port);
	}

	public BackendServer() throws IOException {
		this(DEFAULT_DATA, 0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP traffic (the app's HttpUrls host included) at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	/** How many requests (images included) have been answered so far; the start waits until it settles. */
	public int answered() {
		return answered.get();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Registers or replaces the endpoint at path (e.g. "app/tb_adImage/querytbAdImageByCondition.do"). */
	public void handle(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** Drops the endpoint at path: it then answers HTTP 404 (a test's failing request). */
	public void remove(String path) {
		endpoints.remove(path);
	}

	/** The records of a stored table (created empty when the data has none). */
	public synchronized JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	// ---------------------------------------------------------------- shared store (every area)

	/** The first record of table whose key holds value; null when none. */
	public synchronized JsonObject find(String table, String key, String value) {
		for (JsonElement e : table(table)) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The records of table whose key holds value, in stored order. */
	public synchronized List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : table(table)) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/** Stores rec in table under a fresh id in its key (one more than the largest stored) and returns it. */
	public synchronized JsonObject insert(String table, String key, JsonObject rec) {
		long max = 0;
		for (JsonElement e : table(table)) {
			max = Math.max(max, asLong(e.getAsJsonObject(), key));
		}
		rec.addProperty(key, String.valueOf(max + 1));
		table(table).add(rec);
		return rec;
	}

	/** Removes the records of table whose key holds value; true when any went. */
	public synchronized boolean delete(String table, String key, String value) {
		JsonArray rows = table(table);
		boolean any = false;
		for (int i = rows.size() - 1; i >= 0; i--) {
			if (str(rows.get(i).getAsJsonObject(), key).equals(value)) {
				rows.remove(i);
				any = true;
			}
		}
		return any;
	}

	/** A user by user_id (table users); null when none. */
	public JsonObject user(String userId) {
		return userId == null ? null : find("users", "user_id", userId);
	}

	/** The user ids that userId has as friends (table friendships, one record each way). */
	public synchronized List<String> friendIds(String userId) {
		List<String> ids = new ArrayList<>();
		for (JsonObject f : where("friendships", "user_id", String.valueOf(userId))) {
			ids.add(str(f, "friend_id"));
		}
		return ids;
	}

	public boolean isFriend(String userId, String otherId) {
		return friendIds(userId).contains(otherId);
	}

	/** Keeps an uploaded file and serves it; returns its absolute URL (APP_URL + "upload/..."). */
	public String storeUpload(Upload upload) {
		String name = upload.filename == null ? "" : upload.filename.replaceAll(".*[/\\\\]", "");
		String path = "upload/u" + System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
		files.put(path, upload.bytes);
		return APP_URL + path;
	}

	/** The bytes served at an absolute or relative upload URL; null when none. */
	public byte[] served(String url) {
		return files.get(url.startsWith(APP_URL) ? url.substring(APP_URL.length()) : url);
	}

	/** A record from key/value pairs. */
	public static JsonObject rec(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		}
		return o;
	}

	/** Great-circle distance in km. */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	public static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- replies

	public static JsonObject ok(JsonElement payload) {
		return reply("0", "", payload);
	}

	public static JsonObject ok(String msg, JsonElement payload) {
		return reply("0", msg, payload);
	}

	public static JsonObject fail(String msg) {
		return reply("1", msg, JsonNull.INSTANCE);
	}

	public static JsonObject reply(String status, String msg, JsonElement payload) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		o.add("data", payload);
		return o;
	}

	/**
	 * One page of rows as {"pager":{...}, listKey:[...]}; pageNum is 1-based, numPerPage defaults
	 * to 10. An empty list still counts one page: the lists take a page only within pageTotal,
	 * so with "0" they would keep showing rows that are gone.
	 */
	public static JsonObject page(List<JsonObject> rows, Request req, String listKey) {
		int pageNum = Math.max(1, req.intParam("pageNum", 1));
		int numPerPage = req.intParam("numPerPage", 10);
		if (numPerPage < 1) {
			numPerPage = 10;
		}
		int total = rows.size();
		JsonObject pager = new JsonObject();
		pager.addProperty("pageNum", String.valueOf(pageNum));
		pager.addProperty("numPerPage", String.valueOf(numPerPage));
		pager.addProperty("totalCount", String.valueOf(total));
		pager.addProperty("pageTotal", String.valueOf(Math.max(1, (total + numPerPage - 1) / numPerPage)));
		JsonArray list = new JsonArray();
		for (int i = (pageNum - 1) * numPerPage; i < total && i < pageNum * numPerPage; i++) {
			list.add(rows.get(i));
		}
		JsonObject o = new JsonObject();
		o.add("pager", pager);
		o.add(listKey, list);
		return o;
	}

	// ---------------------------------------------------------------- record helpers

	public static String str(JsonObject rec, String key) {
		JsonElement e = rec.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	public static long asLong(JsonObject rec, String key) {
		try {
			return Long.parseLong(str(rec, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether now lies in the record's <prefix>_start_validTime .. <prefix>_end_validTime (ms); an empty bound is open. */
	public static boolean inValidTime(JsonObject rec, String prefix) {
		long now = System.currentTimeMillis();
		String start = str(rec, prefix + "_start_validTime");
		String end = str(rec, prefix + "_end_validTime");
		return (start.isEmpty() || Long.parseLong(start) <= now) && (end.isEmpty() || now <= Long.parseLong(end));
	}

	/** Epoch-ms text as the display date "yyyy-MM-dd" (the *Text fields). */
	public static String dateText(String ms) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(ms)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		try {
			// Through the proxy the request line holds an absolute URI; getPath() is its path either way.
			String path = ex.getRequestURI().getPath();
			path = path.startsWith("/") ? path.substring(1) : path;
			byte[] file = files.get(path);
			if (file != null) {
				ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
				send(ex, 200, file);
				return;
			}
			Endpoint endpoint = endpoints.get(path);
			if (endpoint == null) {
				System.err.println("backend stand-in: no endpoint for " + ex.getRequestMethod() + " /" + path);
				sendJson(ex, 404, reply("404", "", JsonNull.INSTANCE));
				return;
			}
			Request req = new Request(ex.getRequestMethod(), path);
			readParams(ex, req);
			JsonObject reply;
			synchronized (this) {
				reply = endpoint.handle(req);
			}
			sendJson(ex, 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, fail(String.valueOf(e)));
		} finally {
			ex.close();
			answered.incrementAndGet();
		}
	}

	private static void sendJson(HttpExchange ex, int code, JsonObject reply) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		send(ex, code, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query string, then a urlencoded or multipart form body. */
	private static void readParams(HttpExchange ex, Request req) throws IOException {
		parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length == 0) {
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(type, body, req);
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
		}
	}

	private static void parseUrlEncoded(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits the body on its boundary; parts with a filename go to files, others to params (UTF-8). */
	private static void parseMultipart(String type, byte[] body, Request req) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.indexOf('"', 1));
		} else if (boundary.contains(";")) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		// ISO-8859-1 keeps one char per byte, so part contents convert back to the exact bytes.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = all.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf("\r\n" + delim, start);
			if (next < 0) {
				break;
			}
			String part = all.substring(start, next);
			if (part.startsWith("\r\n")) {
				part = part.substring(2);
			}
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd >= 0) {
				String head = part.substring(0, headEnd);
				byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
				String name = headerValue(head, "name");
				String filename = headerValue(head, "filename");
				if (name != null && filename != null) {
					req.files.put(name, new Upload(filename, content));
				} else if (name != null) {
					req.params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	/** The value of name="..." in a part's Content-Disposition (head in ISO-8859-1, read back as UTF-8). */
	private static String headerValue(String head, String key) {
		String marker = " " + key + "=\"";
		int i = head.indexOf(marker);
		if (i < 0) {
			marker = ";" + key + "=\"";
			i = head.indexOf(marker);
		}
		if (i < 0) {
			return null;
		}
		int from = i + marker.length();
		String v = head.substring(from, head.indexOf('"', from));
		return new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** Runs the stand-in alone: java backend.BackendServer [port] [data file]. */
	public static void main(String[] args) throws Exception {
		BackendServer s = new BackendServer(args.length > 1 ? args[1] : DEFAULT_DATA,
				args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend stand-in on 127.0.0.1:" + s.port());
	}
}
