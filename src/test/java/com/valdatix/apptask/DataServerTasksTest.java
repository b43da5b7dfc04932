/*
 * Checks GetDataFromServerTask and PostDataToServerTask against a real JDK HttpServer on a free
 * loopback port. The server has one path that answers 200 with JSON and one that answers 500. Each
 * handler stores the method, Authorization, Content-Type and body of the last request in volatile
 * fields, and the test thread asserts on them. A task is started with a Result listener, and
 * Result.await pumps Robolectric's main looper until the listener has been called. The tests
 * expect the body to be handed on for 200 and null for 500.
 */
package com.valdatix.apptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class DataServerTasksTest {

	/**
	 * Created fresh for each test in setUp and stopped in tearDown, so no server outlives its
	 * test.
	 */
	HttpServer server;
	String base;
	Activity activity;
	// What the server last received.
	volatile String method;
	/**
	 * Volatile because the server's handler thread writes these while the test thread reads them
	 * after await.
	 */
	volatile String authorization;
	volatile String contentType;
	volatile String body;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				record(exchange);
				// Echoing the request method lets a test tell from the body alone whether a GET or
				// a POST reached the server.
				answer(exchange, 200, "{\"IsSuccess\":true,\"Echo\":\"" + exchange.getRequestMethod() + "\"}");
			}
		});
		server.createContext("/fail", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				record(exchange);
				answer(exchange, 500, "{\"Message\":\"server error\"}");
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The tasks take an Activity, so a Robolectric activity is built and taken through its
		// lifecycle by setup().
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// A zero delay stops the server at once without waiting for exchanges still open.
		server.stop(0);
	}

	@Test
	public void getSendsAuthorizationAndHandsTheBodyOn() {
		Result r = new Result();
		// The third argument is true here and false in the error test; the tests do not assert its
		// effect on the request.
		new GetDataFromServerTask(activity, base + "/ok?EventKey=E1", true, r).execute();
		r.await();

		assertEquals("GET", method);
		assertEquals(ApplicationClass.BasicAuth, authorization);
		// trim tolerates trailing newlines or spaces the task may leave after reading the body.
		assertEquals("{\"IsSuccess\":true,\"Echo\":\"GET\"}", r.result.trim());
	}

	@Test
	public void postSendsTheJsonWithAuthorizationAndHandsTheAnswerOn() {
		Result r = new Result();
		new PostDataToServerTask(activity, base + "/ok", "{\"EventKey\":\"E1\"}", r).execute();
		r.await();

		assertEquals("POST", method);
		assertEquals(ApplicationClass.BasicAuth, authorization);
		assertEquals("application/json", contentType);
		assertEquals("{\"EventKey\":\"E1\"}", body);
		assertEquals("{\"IsSuccess\":true,\"Echo\":\"POST\"}", r.result.trim());
	}

	@Test
	public void postWithAMessageWorksTheSame() {
		Result r = new Result();
		// The constructor that also takes a message string must send the same request and hand on
		// the same answer as the one without it.
		new PostDataToServerTask(activity, base + "/ok", "{}", "Checking availability", r).execute();
		r.await();

		assertEquals("POST", method);
		assertEquals("{\"IsSuccess\":true,\"Echo\":\"POST\"}", r.result.trim());
	}

	@Test
	public void getErrorStatusHandsOnNull() {
		Result r = new Result();
		new GetDataFromServerTask(activity, base + "/fail", false, r).execute();
		r.await();

		assertEquals("GET", method);
		// A 500 status must give the listener null rather than the error body.
		assertNull(r.result);
	}

	@Test
	public void postErrorStatusHandsOnNull() {
		Result r = new Result();
		new PostDataToServerTask(activity, base + "/fail", "{}", r).execute();
		r.await();

		assertEquals("POST", method);
		assertNull(r.result);
	}

	/**
	 * Runs on the server's thread and reads the whole request body before the handler answers.
	 */
	void record(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
		contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		// read returns -1 at the end of the body, which ends the loop; with a non-empty buffer it
		// does not return 0.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		body = out.toString("UTF-8");
	}

	/**
	 * The length sent in the headers must match the bytes written; closing the body stream
	 * completes the exchange so the task's read can finish.
	 */
	static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	/**
	 * Collects the listener's call. The request runs on AsyncTask's real background thread and
	 * posts its result to the paused main looper, so await idles that looper until the call came
	 * or 10 s passed.
	 */
	static class Result implements DataResponseListener {
		boolean called;
		String result;

		@Override
		public void getResponseData(String result) {
			// Set before result, but both run on the main looper thread that await also runs on,
			// so await never sees one without the other.
			called = true;
			this.result = result;
		}

		void await() {
			// A ten-second deadline makes a task that never calls back fail the assert below
			// instead of hanging the test.
			long end = System.currentTimeMillis() + 10000;
			while (!called && System.currentTimeMillis() < end) {
				// Runs whatever the task has posted to the paused main looper, which is where the
				// listener gets called.
				shadowOf(Looper.getMainLooper()).idle();
				try {
					// Gives the background thread time to reach the server between idles.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and keeps looping until the deadline.
					Thread.currentThread().interrupt();
				}
			}
			assertTrue("listener was not called", called);
		}
	}
}
