package com.valdatix.matchmaking;

/**
 * The isBackButtonPressed value from save is passed back here to pick the direction.
 */
public interface MatchMakingAsyncTaskCompleteHandler {
	public void taskComplete(boolean result, boolean isBackButtonPressed);
}
