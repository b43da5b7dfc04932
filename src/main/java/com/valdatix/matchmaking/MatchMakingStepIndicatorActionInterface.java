package com.valdatix.matchmaking;

/**
 * Implemented by each match-making step; save must end by calling listener.taskComplete.
 */
public interface MatchMakingStepIndicatorActionInterface {
	public void save(MatchMakingAsyncTaskCompleteHandler listener, boolean isBackButtonPressed);
}
