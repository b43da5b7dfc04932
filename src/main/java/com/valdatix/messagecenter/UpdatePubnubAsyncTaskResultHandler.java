/*
 * Receives a task result either as formatted text or as an integer.
 */
package com.valdatix.messagecenter;

public interface UpdatePubnubAsyncTaskResultHandler {
    void onResultHandler(String formattedResult);
    void  onResultHandler(int result);
}
