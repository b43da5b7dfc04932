package com.valdatix.customlisteners;

/**
 * Receives a data service answer on the UI thread: the response body, or null when the request
 * failed (no connection, or a status other than 2xx).
 */
public interface DataResponseListener {
	void getResponseData(String result);
}
