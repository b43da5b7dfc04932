package com.valdatix.quiz;

/**
 * State shared by the quiz screens and the menus.
 */
public class QuizConstants {

	/**
	 * True while stored quiz answers (QuizResponses.json) still wait for upload: the context menu
	 * then offers "Sync Quiz" and the menu screens ask the user to sync. Cleared when every answer
	 * is uploaded and when another event is opened.
	 */
	public static boolean isSyncFrmContextMenu = false;
}
