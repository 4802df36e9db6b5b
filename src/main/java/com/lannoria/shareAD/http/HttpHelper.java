/*
 * Sends one HTTP request built from a parameter map and returns the whole response body as UTF-8
 * text; the same URL-encoded query goes into the body for POST, or onto the URL for any other
 * method.
 */
package com.lannoria.shareAD.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpHelper {

	/**
	 * 发送请求并返回结果文本, method为1时POST, 否则GET
	 */
	public static String doRequestForString(Context context, String url, int method,
			Map<String, String> params) throws Exception {
		StringBuffer query = new StringBuffer();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append("&");
			}
			// Keys and values are form-encoded, so a value of x y becomes x+y.
			query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		if (method != 1 && query.length() > 0) {
			// A URL that already has a query gets & instead of ?, so /p?x=1 becomes /p?x=1&a=b.
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (method == 1) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int rc = 0;
			while ((rc = is.read(buff)) > 0) {
				baos.write(buff, 0, rc);
			}
			is.close();
			return baos.toString("UTF-8");
		} finally {
			// Runs even when a read or write throws, releasing the connection before the exception
			// reaches the caller.
			conn.disconnect();
		}
	}
}
