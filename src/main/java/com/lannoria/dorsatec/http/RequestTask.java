/*
 * Base class for a request that moves through integer states and notifies an optional
 * StateListener on each change. It keeps the response headers, body stream and last error for the
 * caller. Subclasses implement execute and abort, and isReady decides whether a task may run, or
 * run again.
 */
package com.lannoria.dorsatec.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Map;

public abstract class RequestTask {
	
	static final int STATE_WAITING = -1;
	static final int STATE_CONNECTING = -2;
	static final int STATE_COMPLETE = 200;
	static final int STATE_NO_NETWORK = -4;
	static final int STATE_FAILED = -3;
	
	protected Context context;
	private RequestParams request;
	private StateListener listener;
	
	private Map headers;
	private InputStream content;
	private int state;
	private float timeout;
	
	private Exception error;
	private ProxyInfo proxy;
	
	public RequestTask(Context context, RequestParams request) {
		this.context = context;
		this.request = request;
		this.state = STATE_WAITING;
		this.timeout = 30.0f;
	}
	
	public void setListener(StateListener listener) {
		this.listener = listener;
	}
	
	protected void setState(int state) {
		// Setting the same state again does not notify the listener.
		if (state != this.state) {
			this.state = state;
			if (listener != null) {
				listener.onStateChanged(this, this.state);
			}
		}
	}
	
	protected void setContent(InputStream content) {
		this.content = content;
	}

	protected void setError(Exception error) {
		this.error = error;
	}

	protected void setHeaders(Map headers) {
		this.headers = headers;
	}
	
	public abstract boolean execute();
	public abstract void abort();

	/**
	 * Waiting, failed and no-network tasks count as ready, so failures can be retried; connecting
	 * and complete tasks do not.
	 */
	public boolean isReady() {
		boolean result = false;
		
		switch (state) {
			case STATE_NO_NETWORK:
			case STATE_FAILED:
			case STATE_WAITING:
				result = true;
				break;
		}
		
		return result;
	}
	
	public RequestParams getRequest() {
		return request;
	}

	/**
	 * Abort runs first so that a connecting or finished task drops its response, and then the
	 * waiting state is forced.
	 */
	public void reset() {
		abort();
		state = STATE_WAITING;
	}

	public InputStream getContent() {
		return content;
	}

	public Map getHeaders() {
		return headers;
	}

	public int getState() {
		return state;
	}

	public Exception getError() {
		return error;
	}

	public float getTimeout() {
		return timeout;
	}
	
	/**
	 * Returns a new ProxyInfo on port 80 for certain extra-info values of the active network, and
	 * otherwise returns the proxy field. Errors while querying connectivity are ignored.
	 */
	public ProxyInfo getProxy() {
		if (proxy == null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null) {
					String extra = info.getExtraInfo();
					if ("".equals(extra) || "uniwap".equals(extra) || "".equals(extra) || "".equals(extra))
						return new ProxyInfo("", 80);
					if ("ctwap".equalsIgnoreCase(extra))
						return new ProxyInfo("", 80);
				}
			} catch (Exception e) {
			}
		}
		return proxy;
	}

	public boolean hasNetwork() {
		try {
			// If the connectivity lookup throws, the task assumes a network is present and goes
			// ahead.
			return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;   
		} catch (Exception e) {
			return true;
		}
	}
}
