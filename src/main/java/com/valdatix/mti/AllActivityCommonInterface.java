package com.valdatix.mti;

/**
 * The two halves of work an AllActivityCommonTask runs: one on a background thread, then one on
 * the UI thread.
 */
public interface AllActivityCommonInterface {
	void loadDoInBackground();

	void loadOnPostExecute();
}
