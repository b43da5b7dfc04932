package com.valdatix.stubserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the Play store's app page (system property PlayStoreUrl,
 * "<this server>/store/apps/details?id=", then the package and "&hl=en"), from which
 * EventDownloadActivityNew and utils.CheckAppVersionUpdateTask read the listed version
 * (div[itemprop=softwareVersion]) with Jsoup. The listed version of each package is in
 * store.json ({"<package>": "<version name>"}) in the data folder; other packages get 404.
 */
public class StorePageStub {

	static final String CONTEXT = "/store/apps/details";

	static void register(HttpServer server) {
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StorePageStub.handle(exchange);
			}
		});
	}

	static void handle(HttpExchange exchange) throws IOException {
		String id = StubServer.query(exchange.getRequestURI().getRawQuery()).get("id");
		Reader reader = new InputStreamReader(StorePageStub.class.getResourceAsStream("/stubserver/store.json"), "UTF-8");
		JsonObject listed;
		try {
			listed = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		if (id == null || !listed.has(id)) {
			send(exchange, 404, "<!DOCTYPE html><html><head><title>Not Found</title></head>"
					+ "<body>We're sorry, the requested URL was not found on this server.</body></html>");
			return;
		}
		send(exchange, 200, "<!DOCTYPE html><html><head><title>" + id + "</title></head><body>"
				+ "<div itemprop=\"softwareVersion\">" + listed.get(id).getAsString() + "</div></body></html>");
	}

	static void send(HttpExchange exchange, int status, String html) throws IOException {
		byte[] bytes = html.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
