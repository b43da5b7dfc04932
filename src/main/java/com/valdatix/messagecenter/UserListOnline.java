/*
 * Loads the online attendee list off the main thread, then shows the other attendees' names sorted
 * and opens a chat with the one tapped. onCreateView reads the arguments into fields and sets the
 * click listener before starting LoadOnlineAttendeesTask. The task's onPostExecute fills the
 * attendees field and the adapter; until then the list is empty and a non-cancelable
 * ProgressDialog is shown. Clicks index attendees by position, which matches the names list
 * because both are built from the same sorted list.
 */
package com.valdatix.messagecenter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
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

import com.valdatix.models.AttendeeOnlineModel.OnlineAttendeeList;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utils.SingletonOnlineAttendeeClass;
import utils.Theme;

/**
 * The online attendees MessageListOnline's new-message button offers to chat with (args
 * YOUR_NAME, YOUR_KEY, EventKey): those shown in the message center, by name and without the
 * user. The list is fetched in the background through SingletonOnlineAttendeeClass. A row opens
 * ChatOnlineFragment with that attendee.
 */
public class UserListOnline extends BaseFragment {

	View userListView;
	/**
	 * Kept as fields because the click listener and the background task read them after
	 * onCreateView returns.
	 */
	String eventKey, yourName, yourKey;
	ArrayList<OnlineAttendeeList> attendees = new ArrayList<OnlineAttendeeList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userListView = inflater.inflate(R.layout.user_list_activity, null);
		Bundle args = getArguments();
		eventKey = args.getString("EventKey");
		yourName = args.getString("YOUR_NAME");
		yourKey = args.getString("YOUR_KEY");
		mainFragmentActivity.setHeaderLabel(getString(R.string.user_list_title));

		Theme thm = Theme.getInstance(getActivity(), eventKey);
		LinearLayout layout = (LinearLayout) userListView.findViewById(R.id.layoutUserList);
		layout.setBackgroundColor(thm.getPageBackColor());

		ListView lvUsers = (ListView) userListView.findViewById(R.id.lvUserList);
		// Set before any data arrives; the list has no rows to click until onPostExecute sets the
		// adapter.
		lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnlineAttendeeList a = attendees.get(position);
				Fragment fragment = new ChatOnlineFragment();
				Bundle extra = new Bundle();
				extra.putString("NAME", getName(a));
				extra.putString("KEY", a.getUserProfileKEY());
				extra.putString("YOUR_NAME", yourName);
				extra.putString("YOUR_KEY", yourKey);
				extra.putString("EventKey", eventKey);
				// GroupKey "-1" marks a one-to-one chat, and the attendee's own registration key
				// goes along.
				extra.putString("GroupKey", "-1");
				extra.putString("EVENT_REGISTRATION_KEY", a.getERE_EventRegistrationKey());
				extra.putInt("IS_NEW", 1);
				fragment.setArguments(extra);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		// Each onCreateView starts a new fetch, including when the user comes back to this page.
		new LoadOnlineAttendeesTask().execute();
		return userListView;
	}

	private String getName(OnlineAttendeeList a) {
		return a.getERE_FirstName() + " " + a.getERE_LastName();
	}

	class LoadOnlineAttendeesTask extends AsyncTask<Void, Void, SingletonOnlineAttendeeClass> {
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(getString(R.string.progressDialog_message));
			// The dialog cannot be dismissed by the user; it stays until onPostExecute closes it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected SingletonOnlineAttendeeClass doInBackground(Void... params) {
			// Whatever get_Objects does to build or return the list runs on the background thread,
			// not the UI thread.
			return SingletonOnlineAttendeeClass.get_Objects(getActivity(), eventKey);
		}

		@Override
		protected void onPostExecute(SingletonOnlineAttendeeClass result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the detach check so it does not stay on screen when
			// the fragment has gone.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// A null activity means the fragment was detached while loading, so the views and
			// adapter are left alone.
			if (getActivity() == null) {
				return;
			}
			attendees.clear();
			// A null attendee map leaves the list empty, and the empty label is shown below.
			if (result.getValue() != null) {
				for (OnlineAttendeeList a : result.getValue().values()) {
					// Only attendees marked for the message center are kept, with the same key
					// rules as UserListActivity: a null YOUR_KEY excludes no one.
					if (a.isDisplayInMessageCenter() && a.getUserProfileKEY() != null
							&& !a.getUserProfileKEY().equalsIgnoreCase(yourKey)) {
						attendees.add(a);
					}
				}
			}
			// A stable sort, so attendees with equal names keep the map's order.
			Collections.sort(attendees, new Comparator<OnlineAttendeeList>() {
				@Override
				public int compare(OnlineAttendeeList a1, OnlineAttendeeList a2) {
					return getName(a1).compareToIgnoreCase(getName(a2));
				}
			});
			ArrayList<String> names = new ArrayList<String>();
			for (OnlineAttendeeList a : attendees) {
				names.add(getName(a));
			}
			ListView lvUsers = (ListView) userListView.findViewById(R.id.lvUserList);
			lvUsers.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
			if (names.isEmpty()) {
				((TextView) userListView.findViewById(R.id.txtUserListEmpty)).setVisibility(View.VISIBLE);
			}
		}
	}
}
