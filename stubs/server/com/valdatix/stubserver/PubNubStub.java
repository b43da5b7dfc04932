package com.valdatix.stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for PubNub's REST service, the origin the app's PubNub clients (pubnub-gson 4.21.0)
 * talk to when the system property PubNubOrigin names this server (utils.PubnubOrigin). It keeps in
 * memory, per subscribe key: the published messages (which answer the subscribe long-polls and the
 * history), the presence state set per channel and uuid, and the channels of each push device.
 * Timetokens are 17-digit PubNub timetokens (tenths of microseconds since 1970), each one handed out
 * larger than the one before.
 */
public class PubNubStub {

	/** How long a subscribe waits for a message before it answers empty (PubNub holds ~280 s). */
	static final long HOLD_MILLIS = 280 * 1000L;
	static final String REGION = "1";

	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/** Every published message, oldest first, in the form a subscribe answer carries it. */
	final List<JsonObject> messages = new ArrayList<JsonObject>();
	/** Presence state by subscribe key, channel and uuid. */
	final Map<String, JsonElement> states = new HashMap<String, JsonElement>();
	/** Push channels by subscribe key, push type and device. */
	final Map<String, Set<String>> pushChannels = new HashMap<String, Set<String>>();
	long lastTimetoken = 0;

	public static void register(HttpServer server) {
		final PubNubStub stub = new PubNubStub();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				stub.handle(exchange);
			}
		};
		for (String context : new String[] { "/publish/", "/v2/subscribe/", "/v2/history/", "/v2/presence/", "/v1/push/" })
			server.createContext(context, handler);
	}

	void handle(HttpExchange exchange) throws IOException {
		// The raw path is split first: a published message is one URL-encoded segment.
		String[] path = exchange.getRequestURI().getRawPath().split("/");
		for (int i = 0; i < path.length; i++)
			path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), "UTF-8");
		Map<String, String> query = StubServer.query(exchange.getRequestURI().getRawQuery());
		String uuid = query.get("uuid");

		// publish/{pubKey}/{subKey}/0/{channel}/0/{message}
		if (path.length == 8 && path[1].equals("publish")) {
			StubServer.send(exchange, 200, gson.toJson(publish(path[3], path[5], uuid, JsonParser.parseString(path[7]))));
		// v2/subscribe/{subKey}/{channels}/0
		} else if (path.length == 6 && path[2].equals("subscribe")) {
			String tt = query.get("tt");
			subscribe(exchange, path[3], channels(path[4]), tt == null ? 0 : Long.parseLong(tt));
		// v2/history/sub-key/{subKey}/channel/{channel}
		} else if (path.length == 7 && path[2].equals("history")) {
			StubServer.send(exchange, 200, gson.toJson(history(path[4], path[6], query)));
		// v2/presence/sub-key/{subKey}/channel/{channels}/heartbeat
		} else if (path.length == 8 && path[2].equals("presence") && path[7].equals("heartbeat")) {
			StubServer.send(exchange, 200, gson.toJson(presenceAnswer(null)));
		// v2/presence/sub-key/{subKey}/channel/{channels}/leave
		} else if (path.length == 8 && path[2].equals("presence") && path[7].equals("leave")) {
			leave(path[4], channels(path[6]), uuid);
			JsonObject answer = presenceAnswer(null);
			answer.addProperty("action", "leave");
			StubServer.send(exchange, 200, gson.toJson(answer));
		// v2/presence/sub-key/{subKey}/channel/{channels}/uuid/{uuid}/data
		} else if (path.length == 10 && path[2].equals("presence") && path[9].equals("data")) {
			JsonElement state = JsonParser.parseString(query.get("state"));
			setState(path[4], channels(path[6]), path[8], state);
			StubServer.send(exchange, 200, gson.toJson(presenceAnswer(state)));
		// v1/push/sub-key/{subKey}/devices/{pushToken}
		} else if (path.length == 7 && path[2].equals("push")) {
			StubServer.send(exchange, 200, gson.toJson(push(path[4], query.get("type"), path[6], query.get("add"), query.get("remove"))));
		} else {
			StubServer.send(exchange, 404, "");
		}
	}

	/** Stores the message and wakes the waiting subscribes; answers [1, "Sent", timetoken]. */
	synchronized JsonArray publish(String subKey, String channel, String uuid, JsonElement message) {
		lastTimetoken = Math.max(System.currentTimeMillis() * 10000L, lastTimetoken + 1);
		JsonObject published = new JsonObject();
		published.addProperty("t", String.valueOf(lastTimetoken));
		published.addProperty("r", Integer.parseInt(REGION));
		JsonObject stored = new JsonObject();
		stored.addProperty("a", "1");
		stored.addProperty("f", 0);
		stored.addProperty("i", uuid);
		stored.add("p", published);
		stored.addProperty("k", subKey);
		stored.addProperty("c", channel);
		stored.add("d", message);
		messages.add(stored);
		notifyAll();

		JsonArray answer = new JsonArray();
		answer.add(1);
		answer.add("Sent");
		answer.add(String.valueOf(lastTimetoken));
		return answer;
	}

	/**
	 * Answers from a thread of its own, so the server goes on serving while the subscribe waits:
	 * with timetoken 0 at once (no messages, the current timetoken), otherwise as soon as the
	 * channels hold messages newer than the timetoken, or empty after HOLD_MILLIS.
	 */
	void subscribe(final HttpExchange exchange, final String subKey, final List<String> channels, final long since) {
		Thread poll = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StubServer.send(exchange, 200, gson.toJson(waitForMessages(subKey, channels, since)));
				} catch (IOException e) {
					// The client gave this poll up (it unsubscribed or subscribed anew).
				} catch (InterruptedException e) {
					exchange.close();
				}
			}
		}, "PubNubStub subscribe");
		poll.setDaemon(true);
		poll.start();
	}

	/** {"t": {"t": timetoken, "r": region}, "m": [messages]}. */
	synchronized JsonObject waitForMessages(String subKey, List<String> channels, long since) throws InterruptedException {
		JsonArray found = new JsonArray();
		long deadline = System.currentTimeMillis() + HOLD_MILLIS;
		while (since != 0) {
			for (JsonObject message : messages) {
				if (message.get("k").getAsString().equals(subKey) && channels.contains(message.get("c").getAsString())
						&& timetoken(message) > since)
					found.add(message);
			}
			long left = deadline - System.currentTimeMillis();
			if (found.size() > 0 || left <= 0)
				break;
			wait(left);
		}
		// Every message up to this timetoken is stored, so the next poll from it misses none.
		lastTimetoken = Math.max(System.currentTimeMillis() * 10000L, lastTimetoken);
		JsonObject cursor = new JsonObject();
		cursor.addProperty("t", String.valueOf(lastTimetoken));
		cursor.addProperty("r", REGION);
		JsonObject answer = new JsonObject();
		answer.add("t", cursor);
		answer.add("m", found);
		return answer;
	}

	/**
	 * [[entries], first timetoken, last timetoken] (0, 0 when none) of the channel's messages
	 * older than start and not older than end: the newest count of them, or with reverse=true the
	 * oldest count, oldest first. With include_token=true each entry is
	 * {"message": ..., "timetoken": ...}, otherwise the message alone.
	 */
	synchronized JsonArray history(String subKey, String channel, Map<String, String> query) {
		Long start = query.containsKey("start") ? Long.valueOf(query.get("start")) : null;
		Long end = query.containsKey("end") ? Long.valueOf(query.get("end")) : null;
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 100;
		List<JsonObject> range = new ArrayList<JsonObject>();
		for (JsonObject message : messages) {
			long timetoken = timetoken(message);
			if (message.get("k").getAsString().equals(subKey) && message.get("c").getAsString().equals(channel)
					&& (start == null || timetoken < start) && (end == null || timetoken >= end))
				range.add(message);
		}
		List<JsonObject> page = "true".equals(query.get("reverse"))
				? range.subList(0, Math.min(count, range.size()))
				: range.subList(Math.max(0, range.size() - count), range.size());

		JsonArray entries = new JsonArray();
		for (JsonObject message : page) {
			if ("true".equals(query.get("include_token"))) {
				JsonObject entry = new JsonObject();
				entry.add("message", message.get("d"));
				entry.addProperty("timetoken", timetoken(message));
				entries.add(entry);
			} else {
				entries.add(message.get("d"));
			}
		}
		JsonArray answer = new JsonArray();
		answer.add(entries);
		answer.add(page.isEmpty() ? 0 : timetoken(page.get(0)));
		answer.add(page.isEmpty() ? 0 : timetoken(page.get(page.size() - 1)));
		return answer;
	}

	synchronized void setState(String subKey, List<String> channels, String uuid, JsonElement state) {
		for (String channel : channels)
			states.put(subKey + "\n" + channel + "\n" + uuid, state);
	}

	/** A uuid that leaves a channel loses its state there. */
	synchronized void leave(String subKey, List<String> channels, String uuid) {
		for (String channel : channels)
			states.remove(subKey + "\n" + channel + "\n" + uuid);
	}

	/** Adds or removes the device's channels ([1, "Modified Channels"]); with neither, lists them. */
	synchronized JsonElement push(String subKey, String type, String device, String add, String remove) {
		String key = subKey + "\n" + type + "\n" + device;
		Set<String> channels = pushChannels.get(key);
		if (channels == null) {
			channels = new LinkedHashSet<String>();
			pushChannels.put(key, channels);
		}
		if (add == null && remove == null)
			return gson.toJsonTree(channels);
		if (add != null)
			channels.addAll(channels(add));
		if (remove != null)
			channels.removeAll(channels(remove));
		JsonArray answer = new JsonArray();
		answer.add(1);
		answer.add("Modified Channels");
		return answer;
	}

	static JsonObject presenceAnswer(JsonElement payload) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 200);
		answer.addProperty("message", "OK");
		if (payload != null)
			answer.add("payload", payload);
		answer.addProperty("service", "Presence");
		return answer;
	}

	/** The names of a comma-separated list; "," (only channel groups) names none. */
	static List<String> channels(String list) {
		List<String> names = new ArrayList<String>(Arrays.asList(list.split(",")));
		for (Iterator<String> i = names.iterator(); i.hasNext();) {
			if (i.next().isEmpty())
				i.remove();
		}
		return names;
	}

	static long timetoken(JsonObject message) {
		return message.getAsJsonObject("p").get("t").getAsLong();
	}
}
