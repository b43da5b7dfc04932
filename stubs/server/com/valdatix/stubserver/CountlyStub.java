package com.valdatix.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the Countly server (CountlyAnalytics.json CountlyURL, which the event service
 * gives as "<this server>/countly"). The Countly SDK sends its sessions, events and crash reports
 * to <CountlyURL>/i, its parameters (app_key, device_id, begin_session, events, ...) in the query,
 * or as a form body when they are long; it resends a request until the answer is
 * {"result":"Success"}. Each request's parameters are kept in memory, see requests().
 */
public class CountlyStub {

	static final String CONTEXT = "/countly/";

	static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	static void register(HttpServer server) {
		synchronized (received) {
			received.clear();
		}
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				CountlyStub.handle(exchange);
			}
		});
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		while (path.startsWith("/"))
			path = path.substring(1);
		if (!path.equals("i")) {
			StubServer.send(exchange, 404, "");
			return;
		}
		String data = "POST".equals(exchange.getRequestMethod())
				? new String(ParseStub.readBody(exchange.getRequestBody()), "UTF-8")
				: exchange.getRequestURI().getRawQuery();
		Map<String, String> params = StubServer.query(data);
		synchronized (received) {
			received.add(params);
		}
		StubServer.send(exchange, 200, "{\"result\":\"Success\"}");
	}

	/** The parameters of each request received since the server started, oldest first. */
	public static List<Map<String, String>> requests() {
		synchronized (received) {
			return new ArrayList<Map<String, String>>(received);
		}
	}
}
