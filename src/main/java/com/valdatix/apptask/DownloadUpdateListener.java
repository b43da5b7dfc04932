package com.valdatix.apptask;

/**
 * Told by SingleEventDownloadAsynTask when an event update download has finished.
 */
public interface DownloadUpdateListener {
	void actionPerformAfterUpdate();
}
