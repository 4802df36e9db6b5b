/*
 * Runs one request with DefaultHttpClient. It checks the task's state and the network, applies
 * timeout and proxy settings, and builds a GET or POST from RequestParams with its headers. It
 * then executes the request and stores the response headers and body stream on the task. A 2xx
 * status ends in STATE_COMPLETE and returns true; other outcomes return false.
 */
package com.lannoria.dorsatec.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpTask extends RequestTask {

	private HttpClient client;

	public HttpTask(Context context, RequestParams request) {
		super(context, request);
	}

	@Override
	public boolean execute() {
		// Tasks that are connecting or complete return false without changing state.
		if (!isReady()) {
			return false;
		}

		if (!hasNetwork()) {
			setState(STATE_NO_NETWORK);
			return false;
		}

		setError(null);
		setState(STATE_CONNECTING);

		client = new DefaultHttpClient();
		// The timeout is in seconds, so the default 30 becomes 30000 ms for both the socket read
		// timeout and the connect timeout.
		float timeout = getTimeout();
		if (timeout > 0) {
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, (int) (timeout * 1000));
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, (int) (timeout * 1000));
		}

		ProxyInfo proxyInfo = getProxy();
		if (proxyInfo != null) {
			HttpHost proxy = new HttpHost(proxyInfo.getHost(), proxyInfo.getPort(), "http");
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		HttpUriRequest httpRequest = null;
		RequestParams request = getRequest();
		if (request.getMethod() == RequestParams.GET) {
			// GET puts the parameters in the URL through RequestParams.toString, while POST sends
			// getQuery as the body.
			httpRequest = new HttpGet(request.toString());
		} else {
			HttpPost post = new HttpPost(request.getUrl());
			try {
				String s = request.getQuery();
				post.setEntity(new StringEntity(s));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpRequest = post;
		}

		Map headers = request.getHeaders();
		Set keySet = headers.keySet();
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = headers.get(key).toString();
			httpRequest.addHeader(key, value);
		}

		try {
			HttpResponse response = client.execute(httpRequest);
			int code = response.getStatusLine().getStatusCode();
			Map map = new HashMap();
			Header[] allHeaders = response.getAllHeaders();
			for (int i = 0; i < allHeaders.length; i++) {
				Header currentHeader = allHeaders[i];
				map.put(currentHeader.getName(), currentHeader.getValue());
			}
			setHeaders(map);
			setContent(response.getEntity().getContent());
			// Checks the status by its first digit, so 200 and 204 both count as success while 304
			// does not.
			if ((code + "").startsWith("2")) {
				setState(STATE_COMPLETE);
				return true;
			}
			setState(STATE_FAILED);
		} catch (OutOfMemoryError e) {
			// An out-of-memory error is caught and recorded with no exception, so callers see only
			// the failed state.
			setError(null);
			setState(STATE_FAILED);
		} catch (Exception e) {
			setError(e);
			setState(STATE_FAILED);
		}

		return false;
	}

	@Override
	public void abort() {
		// Only a task that is connecting or complete is shut down and set to failed; a task in any
		// ready state is left untouched.
		if (!isReady()) {
			if (client != null)
				client.getConnectionManager().shutdown();

			setHeaders(null);
			setContent(null);
			setError(null);
			setState(STATE_FAILED);
		}
	}
}
