package com.valdatix.fragments;

/**
 * Told on the UI thread when a SessionCheckedIntask request ends: the server's answer, or null
 * when the request failed.
 */
public interface onPostResulthandler {
	void onResultHandle(String result);
}
