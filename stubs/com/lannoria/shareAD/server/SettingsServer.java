package com.lannoria.shareAD.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Stand-in for the maker's settings server, which cannot be had here. It listens on 127.0.0.1
 * and answers a POST to AppAction, for the posted appFrom, with the JSON that ShareAccessor reads:
 * {"code":"00","result":[{...}]}, the fields taken from settings.properties beside it (keys
 * "appFrom.field"). An appFrom that the file does not hold gets code "01".
 */
public class SettingsServer {

	static final String[] FIELDS = { "newVersion", "updateStr", "updateUrl", "offerable", "secKey",
			"appName", "appId", "taobaoKeyword", "commUrl1", "commUrl2", "commUrl3", "commUrl4",
			"commUrl5" };

	private final HttpServer server;
	private final Properties settings;

	public SettingsServer(int port, Properties settings) throws IOException {
		this.settings = settings;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/AppAction", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(appFrom(read(exchange.getRequestBody()))).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
	}

	/** The settings in settings.properties. */
	public static Properties load() throws IOException {
		Properties settings = new Properties();
		InputStream is = SettingsServer.class.getResourceAsStream("settings.properties");
		settings.load(new InputStreamReader(is, "UTF-8"));
		is.close();
		return settings;
	}

	/** The address that DES.deUrl hands to ShareAccessor, ending in "/". */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	String answer(String appFrom) {
		if (appFrom == null || settings.getProperty(appFrom + ".appId") == null) {
			return "{\"code\":\"01\"}";
		}
		StringBuffer json = new StringBuffer("{\"code\":\"00\",\"result\":[{");
		for (String field : FIELDS) {
			String value = settings.getProperty(appFrom + "." + field);
			if (value != null) {
				if (json.charAt(json.length() - 1) != '{') {
					json.append(",");
				}
				json.append(quote(field)).append(":").append(quote(value));
			}
		}
		return json.append("}]}").toString();
	}

	static String appFrom(String form) throws IOException {
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("appFrom")) {
				return URLDecoder.decode(kv[1], "UTF-8");
			}
		}
		return null;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String read(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int rc;
		while ((rc = is.read(buff)) > 0) {
			baos.write(buff, 0, rc);
		}
		return baos.toString("UTF-8");
	}

	/** Starts the server on the port given (0 or none: any free one) and prints its address. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		System.out.println(new SettingsServer(port, load()).getBaseUrl());
	}
}
