package com.valdatix.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the Parse server of the photo sharing (photoshare.json psinfo.ParseAPIURL, which
 * the event service gives as "<this server>/parse"; the app hands it to
 * Parse.Configuration.Builder.server with a "/" added) for what parse-android 1.13.1 sends for the
 * app's uses. The SDK sends GET requests with parameters as POST with "_method" and the
 * parameters in the JSON body:
 * <ul>
 * <li>classes/_User POST: sign-up (username, password and the other fields), answers the new
 * objectId, createdAt and a session token; a taken username is refused (202).</li>
 * <li>login GET (username, password): the user with a new session token, or 101.</li>
 * <li>users/me GET: the user of the X-Parse-Session-Token; logout POST ends that session.</li>
 * <li>classes/&lt;Class&gt; POST creates an object (Activities, Photo, AbuseReport,
 * _Installation, ...), GET queries them (where with equal values and $exists, count, limit);
 * classes/&lt;Class&gt;/&lt;id&gt; GET fetches, PUT updates one.</li>
 * <li>files/&lt;name&gt; POST stores the body and answers its name and URL, from which GET
 * serves it.</li>
 * </ul>
 * Objects, sessions and files are kept in memory while the server runs; passwords are never
 * answered.
 */
public class ParseStub {

	static final String CONTEXT = "/parse/";

	/** Objects by class name, each with objectId, createdAt and updatedAt. */
	final Map<String, List<JsonObject>> classes = new HashMap<String, List<JsonObject>>();
	/** The user objectId of each session token. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** Uploaded files and their content types by stored name. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileTypes = new HashMap<String, String>();

	static void register(HttpServer server) {
		final ParseStub stub = new ParseStub();
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stub.handle(exchange);
			}
		});
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		// The SDK resolves its paths against the server URL; "//" (a ParseAPIURL given with its
		// own trailing "/") names the same path.
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		while (path.startsWith("/"))
			path = path.substring(1);
		byte[] body = readBody(exchange.getRequestBody());

		if (path.startsWith("files/")) {
			String name = path.substring("files/".length());
			if ("POST".equals(exchange.getRequestMethod())) {
				String stored = newId() + "_" + name;
				files.put(stored, body);
				fileTypes.put(stored, exchange.getRequestHeaders().getFirst("Content-Type"));
				JsonObject answer = new JsonObject();
				answer.addProperty("name", stored);
				answer.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + CONTEXT
						+ "files/" + stored);
				send(exchange, 201, answer);
			} else if (files.containsKey(name)) {
				sendFile(exchange, files.get(name), fileTypes.get(name));
			} else {
				error(exchange, 404, 101, "File not found.");
			}
			return;
		}

		JsonObject params = body.length == 0 ? new JsonObject()
				: JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
		String method = params.has("_method") ? params.remove("_method").getAsString() : exchange.getRequestMethod();
		String token = exchange.getRequestHeaders().getFirst("X-Parse-Session-Token");
		String[] parts = path.split("/");

		if (path.equals("login") && method.equals("GET")) {
			logIn(exchange, params);
		} else if (path.equals("logout") && method.equals("POST")) {
			sessions.remove(token);
			send(exchange, 200, new JsonObject());
		} else if (path.equals("users/me") && method.equals("GET")) {
			me(exchange, token);
		} else if (parts[0].equals("classes") && parts.length == 2 && method.equals("POST")) {
			create(exchange, parts[1], params);
		} else if (parts[0].equals("classes") && parts.length == 2 && method.equals("GET")) {
			find(exchange, parts[1], params);
		} else if (parts[0].equals("classes") && parts.length == 3 && method.equals("GET")) {
			JsonObject object = object(parts[1], parts[2]);
			if (object == null)
				error(exchange, 404, 101, "Object not found.");
			else
				send(exchange, 200, answered(object));
		} else if (parts[0].equals("classes") && parts.length == 3 && method.equals("PUT")) {
			update(exchange, parts[1], parts[2], params);
		} else {
			error(exchange, 404, -1, "No " + method + " " + path);
		}
	}

	/** Stores the object; a user (_User) must have a username no one has, and gets a session. */
	void create(HttpExchange exchange, String className, JsonObject fields) throws IOException {
		if (className.equals("_User")) {
			JsonObject sameName = new JsonObject();
			sameName.add("username", fields.get("username"));
			if (!matching("_User", sameName).isEmpty()) {
				error(exchange, 400, 202, "Account already exists for this username.");
				return;
			}
		}
		JsonObject object = fields.deepCopy();
		String now = now();
		object.addProperty("objectId", newId());
		object.addProperty("createdAt", now);
		object.addProperty("updatedAt", now);
		objects(className).add(object);

		JsonObject answer = new JsonObject();
		answer.add("objectId", object.get("objectId"));
		answer.addProperty("createdAt", now);
		if (className.equals("_User"))
			answer.addProperty("sessionToken", newSession(object));
		send(exchange, 201, answer);
	}

	void logIn(HttpExchange exchange, JsonObject params) throws IOException {
		JsonObject credentials = new JsonObject();
		credentials.add("username", params.get("username"));
		credentials.add("password", params.get("password"));
		List<JsonObject> users = matching("_User", credentials);
		if (users.isEmpty()) {
			error(exchange, 404, 101, "Invalid username/password.");
			return;
		}
		JsonObject answer = answered(users.get(0));
		answer.addProperty("sessionToken", newSession(users.get(0)));
		send(exchange, 200, answer);
	}

	void me(HttpExchange exchange, String token) throws IOException {
		JsonObject user = token == null ? null : object("_User", sessions.get(token));
		if (user == null) {
			error(exchange, 400, 209, "invalid session token");
			return;
		}
		JsonObject answer = answered(user);
		answer.addProperty("sessionToken", token);
		send(exchange, 200, answer);
	}

	/** {"results": [...]} of the objects matching "where", at most "limit" (100 if not given), with "count" when asked. */
	void find(HttpExchange exchange, String className, JsonObject params) throws IOException {
		JsonObject where = params.has("where") ? JsonParser.parseString(params.get("where").getAsString()).getAsJsonObject()
				: new JsonObject();
		int limit = params.has("limit") ? Integer.parseInt(params.get("limit").getAsString()) : 100;
		List<JsonObject> found = matching(className, where);
		JsonArray results = new JsonArray();
		for (int i = 0; i < found.size() && i < limit; i++)
			results.add(answered(found.get(i)));
		JsonObject answer = new JsonObject();
		answer.add("results", results);
		if (params.has("count") && params.get("count").getAsString().equals("1"))
			answer.addProperty("count", found.size());
		send(exchange, 200, answer);
	}

	void update(HttpExchange exchange, String className, String objectId, JsonObject fields) throws IOException {
		JsonObject object = object(className, objectId);
		if (object == null) {
			error(exchange, 404, 101, "Object not found.");
			return;
		}
		for (Map.Entry<String, JsonElement> field : fields.entrySet())
			object.add(field.getKey(), field.getValue());
		object.addProperty("updatedAt", now());
		JsonObject answer = new JsonObject();
		answer.add("updatedAt", object.get("updatedAt"));
		send(exchange, 200, answer);
	}

	/** Objects of the class whose fields equal the condition's values; {"$exists": b} asks a field to be there or not. */
	List<JsonObject> matching(String className, JsonObject where) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject object : objects(className)) {
			boolean matches = true;
			for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
				JsonElement value = object.get(condition.getKey());
				JsonElement wanted = condition.getValue();
				if (wanted.isJsonObject() && wanted.getAsJsonObject().has("$exists"))
					matches &= (value != null) == wanted.getAsJsonObject().get("$exists").getAsBoolean();
				else
					matches &= wanted.equals(value);
			}
			if (matches)
				found.add(object);
		}
		return found;
	}

	List<JsonObject> objects(String className) {
		if (!classes.containsKey(className))
			classes.put(className, new ArrayList<JsonObject>());
		return classes.get(className);
	}

	JsonObject object(String className, String objectId) {
		for (JsonObject object : objects(className)) {
			if (object.get("objectId").getAsString().equals(objectId))
				return object;
		}
		return null;
	}

	String newSession(JsonObject user) {
		String token = "r:" + UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, user.get("objectId").getAsString());
		return token;
	}

	/** The object as answered: a copy without the password. */
	static JsonObject answered(JsonObject object) {
		JsonObject copy = object.deepCopy();
		copy.remove("password");
		return copy;
	}

	/** Ten letters and digits, like Parse's objectIds. */
	static String newId() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	static String now() {
		return StubServer.utcFormat().format(new Date()) + "Z";
	}

	static byte[] readBody(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toByteArray();
	}

	static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("error", message);
		send(exchange, status, answer);
	}

	static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
		StubServer.send(exchange, status, answer.toString());
	}

	static void sendFile(HttpExchange exchange, byte[] bytes, String contentType) throws IOException {
		if (contentType != null)
			exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
