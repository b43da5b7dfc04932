/*
 * Builds a sorted list of the other attendees from the cached attendee map and opens a one-to-one
 * thread with the one tapped. The attendee objects in the attendees field and the names in the
 * ListView are built in the same order, so a clicked position indexes both. Names sort on first
 * plus last name, ignoring case.
 */
package com.valdatix.messagecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.models.AttendeesModel;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utils.SingletonObjects;
import utils.Theme;

/**
 * The attendees (Attendees.json) MessageList's new-message button offers to write to (args
 * YOUR_NAME, YOUR_KEY, EventKey), by name and without the user. A row opens the thread
 * (DemoActivity) with that attendee.
 */
public class UserListActivity extends BaseFragment {

	View userListView;
	/**
	 * Attendees in display order; the click handler looks up the tapped attendee here by position.
	 */
	ArrayList<AttendeesModel.AttendeeiesInfoModel> attendees = new ArrayList<AttendeesModel.AttendeeiesInfoModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userListView = inflater.inflate(R.layout.user_list_activity, null);
		final Bundle args = getArguments();
		final String eventKey = args.getString("EventKey");
		String yourKey = args.getString("YOUR_KEY");
		mainFragmentActivity.setHeaderLabel(getString(R.string.user_list_title));

		Theme thm = Theme.getInstance(getActivity(), eventKey);
		LinearLayout layout = (LinearLayout) userListView.findViewById(R.id.layoutUserList);
		layout.setBackgroundColor(thm.getPageBackColor());

		// onCreateView runs again on return from the thread, so the old entries are dropped first.
		attendees.clear();
		for (AttendeesModel.AttendeeiesInfoModel a : SingletonObjects.get_Objects(getActivity(), eventKey).getValue().values()) {
			// Attendees without a profile key are skipped, as is anyone whose key equals YOUR_KEY
			// ignoring case. A null YOUR_KEY excludes no one, because equalsIgnoreCase(null) is
			// false.
			if (a.getUserProfileKEY() != null && !a.getUserProfileKEY().equalsIgnoreCase(yourKey)) {
				attendees.add(a);
			}
		}
		Collections.sort(attendees, new Comparator<AttendeesModel.AttendeeiesInfoModel>() {
			@Override
			public int compare(AttendeesModel.AttendeeiesInfoModel a1, AttendeesModel.AttendeeiesInfoModel a2) {
				// Collections.sort is stable, so attendees with equal names keep the order in
				// which the map returned them.
				return getName(a1).compareToIgnoreCase(getName(a2));
			}
		});
		ArrayList<String> names = new ArrayList<String>();
		for (AttendeesModel.AttendeeiesInfoModel a : attendees) {
			names.add(getName(a));
		}

		ListView lvUsers = (ListView) userListView.findViewById(R.id.lvUserList);
		lvUsers.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		if (names.isEmpty()) {
			((TextView) userListView.findViewById(R.id.txtUserListEmpty)).setVisibility(View.VISIBLE);
		}
		lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new DemoActivity();
				Bundle extra = new Bundle();
				extra.putString("NAME", getName(attendees.get(position)));
				extra.putString("KEY", attendees.get(position).getUserProfileKEY());
				extra.putString("YOUR_NAME", args.getString("YOUR_NAME"));
				extra.putString("YOUR_KEY", args.getString("YOUR_KEY"));
				extra.putString("EventKey", eventKey);
				// The thread page receives the same name and key arguments that MessageList sends,
				// plus IS_NEW 1.
				extra.putInt("IS_NEW", 1);
				fragment.setArguments(extra);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return userListView;
	}

	private String getName(AttendeesModel.AttendeeiesInfoModel a) {
		// Java string concatenation turns a null part into "null", so a missing first name shows
		// as "null Smith".
		return a.getFirstName() + " " + a.getERE_LastName();
	}
}
