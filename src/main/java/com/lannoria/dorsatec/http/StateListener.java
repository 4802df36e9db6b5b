/*
 * Callback for a RequestTask's state changes, fired only on an actual change.
 */
package com.lannoria.dorsatec.http;

public interface StateListener {
	void onStateChanged(RequestTask requestTask, int newState);
}
