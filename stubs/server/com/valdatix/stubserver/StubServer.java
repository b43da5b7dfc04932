package com.valdatix.stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdatix.mti.ApplicationClass;

/**
 * Stands in for the event data service (ApplicationClass.EventsUrl, ".../DataService.svc/") on
 * 127.0.0.1 for the app's start-up path: client settings, UI texts, the event list, the update
 * check and an event's module downloads. Every answer is worked out from the request and the
 * store, the classpath folder "stubserver" (stubs/server/data):
 * clients.json (ClientKey and the AppSettings "Settings" of each client), resources.json (UI texts
 * per culture), events.json (the event list records) and events/<CEV_ClientEventKEY>/<Module>.json
 * (the files the event download writes, named after the module path, e.g. event/presenters ->
 * Presenters.json). Requests without ApplicationClass.BasicAuth in Authorization get 401.
 */
public class StubServer {

	static final String CONTEXT = "/DataService.svc/";

	final HttpServer server;
	final File store;
	final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	StubServer(HttpServer server, File store) {
		this.server = server;
		this.store = store;
	}

	/** Starts the service on 127.0.0.1:port; port 0 takes a free port (see port()). */
	public static StubServer start(int port) throws IOException {
		File store;
		try {
			store = new File(StubServer.class.getResource("/stubserver").toURI());
		} catch (Exception e) {
			throw new IOException("stubserver data folder not on the classpath", e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final StubServer stub = new StubServer(server, store);
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stub.handle(exchange);
			}
		});
		server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** args[0] = port, 8099 when missing; serves until the process is ended. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		StubServer stub = start(port);
		System.out.println("Event data service stub on http://127.0.0.1:" + stub.port() + CONTEXT);
	}

	void handle(HttpExchange exchange) throws IOException {
		if (!ApplicationClass.BasicAuth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			send(exchange, 401, "");
			return;
		}
		// Both ".../DataService.svc/X" and ".../DataService.svc//X" (the ApplicationResources
		// URLs) name X.
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		while (path.startsWith("/"))
			path = path.substring(1);
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String lower = path.toLowerCase(Locale.US);

		if (lower.equals("client/settings")) {
			send(exchange, 200, gson.toJson(clientSettings(query.get("clientkey"))));
		} else if (lower.equals("applicationresources")) {
			send(exchange, 200, gson.toJson(resources(query.get("culture"))));
		} else if (lower.equals("events")) {
			send(exchange, 200, gson.toJson(events(query.get("status"), query.get("clientkey"))));
		} else if (lower.equals("serverdatetime")) {
			send(exchange, 200, gson.toJson(utcFormat().format(new Date())));
		} else if (lower.equals("event/checkupdates")) {
			send(exchange, 200, checkUpdates(query.get("eventkey"), query.get("downloaddate")));
		} else if (lower.startsWith("event/")) {
			String module = path.substring(path.lastIndexOf('/') + 1);
			send(exchange, 200, moduleFile(query.get("eventkey"), module));
		} else {
			send(exchange, 404, "");
		}
	}

	/** {"Settings": the client's settings}, Settings null for an unknown client. */
	JsonObject clientSettings(String clientKey) throws IOException {
		JsonObject answer = new JsonObject();
		answer.add("Settings", JsonNull.INSTANCE);
		for (JsonElement client : read(new File(store, "clients.json")).getAsJsonArray()) {
			JsonObject c = client.getAsJsonObject();
			if (c.get("ClientKey").getAsString().equalsIgnoreCase(clientKey))
				answer.add("Settings", c.get("Settings"));
		}
		return answer;
	}

	/** The flat key-to-text object of the culture; an empty object for a culture without texts. */
	JsonObject resources(String culture) throws IOException {
		JsonObject cultures = read(new File(store, "resources.json")).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : cultures.entrySet()) {
			if (entry.getKey().equalsIgnoreCase(culture))
				return entry.getValue().getAsJsonObject();
		}
		return new JsonObject();
	}

	/**
	 * The client's events whose end date (CEV_Enddate) is still ahead ("upcoming") or already
	 * gone ("past"), or all of them ("all"); ContentSize is the size of the event's data files.
	 */
	JsonArray events(String status, String clientKey) throws IOException {
		long now = System.currentTimeMillis();
		JsonArray answer = new JsonArray();
		for (JsonElement record : read(new File(store, "events.json")).getAsJsonArray()) {
			JsonObject event = record.getAsJsonObject();
			if (!event.get("CEV_ClientKEY").getAsString().equalsIgnoreCase(clientKey))
				continue;
			long end = dateMillis(event.get("CEV_Enddate").getAsString());
			boolean selected = "all".equalsIgnoreCase(status)
					|| ("upcoming".equalsIgnoreCase(status) && end >= now)
					|| ("past".equalsIgnoreCase(status) && end < now);
			if (selected) {
				JsonObject copy = event.deepCopy();
				copy.addProperty("ContentSize", size(eventFolder(event.get("CEV_ClientEventKEY").getAsString())));
				answer.add(copy);
			}
		}
		return answer;
	}

	/**
	 * "true" when a data file of the event changed after downloadDate (UTC
	 * "yyyy-MM-ddTHH:mm:ss", as serverdatetime gave it), otherwise "false".
	 */
	String checkUpdates(String eventKey, String downloadDate) throws IOException {
		File folder = eventFolder(eventKey);
		if (folder == null || downloadDate == null)
			return "false";
		long downloaded;
		try {
			downloaded = utcFormat().parse(downloadDate + ".000").getTime();
		} catch (Exception e) {
			return "false";
		}
		for (File file : folder.listFiles()) {
			if (file.lastModified() > downloaded)
				return "true";
		}
		return "false";
	}

	/**
	 * The event's <module>.json (name compared ignoring case), or {"Result": ...} with IsSuccess
	 * false when the event has no such file.
	 */
	String moduleFile(String eventKey, String module) throws IOException {
		File folder = eventFolder(eventKey);
		if (folder != null) {
			for (File file : folder.listFiles()) {
				if (file.getName().equalsIgnoreCase(module + ".json"))
					return gson.toJson(read(file));
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("IsSuccess", false);
		result.addProperty("Message", "No " + module + " data for event " + eventKey);
		JsonObject answer = new JsonObject();
		answer.add("Result", result);
		return gson.toJson(answer);
	}

	/** The data folder of an event listed in events.json, or null. */
	File eventFolder(String eventKey) throws IOException {
		for (JsonElement record : read(new File(store, "events.json")).getAsJsonArray()) {
			String key = record.getAsJsonObject().get("CEV_ClientEventKEY").getAsString();
			if (key.equalsIgnoreCase(eventKey)) {
				File folder = new File(new File(store, "events"), key);
				return folder.isDirectory() ? folder : null;
			}
		}
		return null;
	}

	/** Total size of the folder's files as "<n> B", "<n.n> KB" or "<n.n> MB". */
	static String size(File folder) {
		long bytes = 0;
		if (folder != null) {
			for (File file : folder.listFiles())
				bytes += file.length();
		}
		if (bytes < 1024)
			return bytes + " B";
		if (bytes < 1024 * 1024)
			return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
		return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
	}

	/** The milliseconds of "/Date(ms+zzzz)/" or "/Date(ms-zzzz)/". */
	static long dateMillis(String json) {
		String inside = json.substring(json.indexOf('(') + 1, json.indexOf(')'));
		int sign = Math.max(inside.lastIndexOf('+'), inside.lastIndexOf('-'));
		return Long.parseLong(sign > 0 ? inside.substring(0, sign) : inside);
	}

	static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/** Query parameters by lower-cased name (the app spells them with varying case). */
	static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null)
			return params;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").toLowerCase(Locale.US),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	static JsonElement read(File file) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			return JsonParser.parseReader(reader);
		} finally {
			reader.close();
		}
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
