/*
 * Robolectric tests for HttpTask run through HttpDispatcher against a local JDK HttpServer, a port
 * with nothing listening, and a shadowed loss of network. submit registers a listener that appends
 * each new state to the shared states list, then polls until the list holds exactly the expected
 * count. Every read and write of that list is synchronized on it.
 */
package com.lannoria.dorsatec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lannoria.dorsatec.Looping;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpDispatcherTest {

	/**
	 * Shared by every submit in a test, so it is cleared before reuse.
	 */
	private final List<Integer> states = new ArrayList<Integer>();

	/** Submits a task and waits for this many state changes; a failed task is tried three times. */
	private HttpTask submit(String url, final int changes) throws Exception {
		HttpTask task = new HttpTask(RuntimeEnvironment.getApplication(), new RequestParams(url));
		task.setListener(new StateListener() {
			@Override
			public void onStateChanged(RequestTask requestTask, int newState) {
				synchronized (states) {
					states.add(newState);
				}
			}
		});
		new HttpDispatcher().submit(task);
		// The counts come from the states seen: 2 for a success (connecting, complete), 6 for a
		// failure, three tries of two each, and 1 with no network.
		assertTrue(Looping.until(() -> {
			synchronized (states) {
				return states.size() == changes;
			}
		}));
		return task;
	}

	@Test
	public void submittedTaskFetchesTheBody() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress then reports.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hello", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "hello".getBytes("UTF-8");
				// Sending the exact length lets the client read the body to its end.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		try {
			HttpTask task = submit("http://127.0.0.1:" + server.getAddress().getPort() + "/hello", 2);
			assertEquals(RequestTask.STATE_COMPLETE, task.getState());
			synchronized (states) {
				assertEquals(RequestTask.STATE_CONNECTING, states.get(0).intValue());
				assertEquals(RequestTask.STATE_COMPLETE, states.get(states.size() - 1).intValue());
			}
			InputStream content = task.getContent();
			// The \A delimiter makes the whole stream one token, so next returns the full body.
			assertEquals("hello", new Scanner(content, "UTF-8").useDelimiter("\\A").next());

			// a path that the server lacks answers 404, and the task fails
			synchronized (states) {
				// Cleared because submit counts every entry in the list, old ones included.
				states.clear();
			}
			task = submit("http://127.0.0.1:" + server.getAddress().getPort() + "/missing", 6);
			assertEquals(RequestTask.STATE_FAILED, task.getState());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void refusedConnectionFails() throws Exception {
		// Binding and closing frees a port that nothing listens on, so connecting to it is
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		HttpTask task = submit("http://127.0.0.1:" + port + "/", 6);
		assertEquals(RequestTask.STATE_FAILED, task.getState());
		assertNotNull(task.getError());
	}

	@Test
	public void noNetwork() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network stops the task at STATE_NO_NETWORK after a single state change.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals(RequestTask.STATE_NO_NETWORK, submit("http://127.0.0.1:1/", 1).getState());
	}

	@Test
	public void paramsWithoutQueryGiveTheUrl() {
		// With no query parameters, toString is just the URL.
		assertEquals("http://127.0.0.1/a", new RequestParams("http://127.0.0.1/a").toString());
	}
}
