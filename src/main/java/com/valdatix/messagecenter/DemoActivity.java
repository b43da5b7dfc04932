/*
 * Shows one conversation as plain text rows, read from the local database while the view is built.
 * It opens the shared database, loads the messages between KEY and YOUR_KEY for the event, marks
 * them read and closes the database before building the list. The messages are therefore flagged
 * read as soon as the page opens. Each row starts with the sender's display name, chosen by the
 * message's direction.
 */
package com.valdatix.messagecenter;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.Theme;

/**
 * The one-to-one thread MessageList opens for a row (args NAME, KEY, YOUR_NAME, YOUR_KEY,
 * EventKey, IS_NEW): lists the stored messages of KEY for this user and event from the "message"
 * table, newest last, and marks them read. NAME is the header label.
 */
public class DemoActivity extends BaseFragment {

	View demoActivityView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		demoActivityView = inflater.inflate(R.layout.demo_activity, null);
		Bundle extra = getArguments();
		String name = extra.getString("NAME");
		String key = extra.getString("KEY");
		String yourName = extra.getString("YOUR_NAME");
		String yourKey = extra.getString("YOUR_KEY");
		String eventKey = extra.getString("EventKey");
		mainFragmentActivity.setHeaderLabel(name);

		Theme thm = Theme.getInstance(getActivity(), eventKey);
		LinearLayout layout = (LinearLayout) demoActivityView.findViewById(R.id.layoutDemoChat);
		layout.setBackgroundColor(thm.getPageBackColor());

		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// "-1" is passed as the group argument, the same value UserListOnline sends as GroupKey
		// for one-to-one chats.
		ArrayList<OneComment> comments = msh.getAllMessageOfAttendee(db, key, "-1", eventKey, yourKey);
		// Both calls share one open/close pair, and DatabaseManager's count keeps the connection
		// open between them.
		msh.setAsReadIndivisualMsg(db, key, eventKey, yourKey);
		DatabaseManager.getInstance().closeDatabase();

		ArrayList<String> rows = new ArrayList<String>();
		for (OneComment c : comments) {
			// Incoming messages take NAME and the others take YOUR_NAME. Example: an incoming "hi"
			// from Ann gives "Ann: hi", followed by a line with the stored date text.
			rows.add((c.isIncoming() ? name : yourName) + ": " + c.getComment() + "\n" + c.getDateTime());
		}
		ListView lvChat = (ListView) demoActivityView.findViewById(R.id.lvDemoChat);
		lvChat.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// A thread with no stored messages shows the empty label over the blank list.
		if (rows.isEmpty()) {
			((TextView) demoActivityView.findViewById(R.id.txtDemoChatEmpty)).setVisibility(View.VISIBLE);
		}
		return demoActivityView;
	}
}
