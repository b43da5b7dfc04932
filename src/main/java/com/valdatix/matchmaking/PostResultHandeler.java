package com.valdatix.matchmaking;

/**
 * Receives the outcome of a profile-settings post: the flag from the reply, or its text.
 */
public interface PostResultHandeler {
	public void handleResult(String result);

	public void handleResult(boolean result);
}
