package com.valdatix.myschedule;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Rows of the My Schedule upcoming tab (sessions starting soon): the same rows, search and
 * clicks as the sessions tab's SessionListAdapter.
 */
public class UpcomingAndMyScheduleListAdapter extends SessionListAdapter {

	public interface OnListItemsClickedListener extends SessionListAdapter.OnListItemsClickedListener {
	}

	public UpcomingAndMyScheduleListAdapter(Context context, String EventKey, OnListItemsClickedListener listener, ArrayList<Object> SessionList, View SessionView) {
		super(context, EventKey, listener, SessionList, SessionView);
	}
}
