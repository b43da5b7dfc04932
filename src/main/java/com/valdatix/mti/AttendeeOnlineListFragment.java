/*
 * Shows attendees fetched over the network. onCreateView wires the list and its click listener,
 * then starts GetOnlineAttendeeListTask; the task builds SingletonOnlineAttendeeClass off the main
 * thread and, back on the UI thread, fills AttendeeObjectList and the rows in the same order.
 * Because the two lists are filled together, a clicked position names the same attendee in both.
 * The progress view stays visible until the task ends.
 */
package com.valdatix.mti;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valdatix.models.AttendeeOnlineModel;

import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;
import utils.SingletonOnlineAttendeeClass;

/**
 * The online attendee list (menu EventRegistrantList with a network): the attendees of
 * SingletonOnlineAttendeeClass, fetched from Event/attendee/list into AttendeeOnline.json, with
 * name and company. A row opens AttendeeOnlineProfile.
 */
public class AttendeeOnlineListFragment extends BaseFragment {

	View attendeeListView = null;
	String Eventkey = null;
	ListView list = null;
	/**
	 * Shared by the click listener and the task; it is empty until onPostExecute fills it, so it
	 * holds only attendees that have rows.
	 */
	final ArrayList<AttendeeOnlineModel.OnlineAttendeeList> AttendeeObjectList = new ArrayList<AttendeeOnlineModel.OnlineAttendeeList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		attendeeListView = inflater.inflate(R.layout.attendee_online_list_fragment, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		list = (ListView) attendeeListView.findViewById(R.id.modulescreens_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new AttendeeOnlineProfile();
				Bundle extras = new Bundle();
				extras.putString("attendeesKey", AttendeeObjectList.get(position).getERE_EventRegistrationKey());
				// The avatar colour cycles through the ten COLORS by position, for example
				// position 12 gives COLORS[2].
				extras.putInt("COLOR", COLORS[position % COLORS.length]);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		// The task is started after the listener is set, and gets the application context rather
		// than the activity.
		new GetOnlineAttendeeListTask(getActivity().getApplicationContext()).execute();
		return attendeeListView;
	}

	/**
	 * Builds SingletonOnlineAttendeeClass (a network fetch) off the main thread, then shows its
	 * list.
	 */
	public class GetOnlineAttendeeListTask extends AsyncTask<Void, Void, ArrayList<AttendeeOnlineModel.OnlineAttendeeList>> {

		Context c = null;

		public GetOnlineAttendeeListTask(Context c) {
			this.c = c;
		}

		@Override
		protected ArrayList<AttendeeOnlineModel.OnlineAttendeeList> doInBackground(Void... params) {
			// Runs on a background thread and reads Eventkey from the enclosing fragment at that
			// moment.
			return SingletonOnlineAttendeeClass.get_Objects(c, Eventkey).getAttList();
		}

		@Override
		protected void onPostExecute(ArrayList<AttendeeOnlineModel.OnlineAttendeeList> result) {
			// When the fragment is no longer attached by the time the fetch ends, the result is
			// dropped and no views are touched.
			if (!isAdded()) {
				return;
			}
			attendeeListView.findViewById(R.id.modulescreens_progress).setVisibility(View.GONE);
			AttendeeObjectList.clear();
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			if (result != null) {
				for (AttendeeOnlineModel.OnlineAttendeeList attendee : result) {
					AttendeeObjectList.add(attendee);
					HashMap<String, String> row = new HashMap<String, String>();
					// The first name and a space come only when a first name is present: "Ann" and
					// "Lee" give "Ann Lee", only "Lee" gives "Lee", and neither gives "".
					row.put("name", (NetworkCheck.nullCheck(attendee.getERE_FirstName()) ? attendee.getERE_FirstName() + " " : "")
							+ (NetworkCheck.nullCheck(attendee.getERE_LastName()) ? attendee.getERE_LastName() : ""));
					row.put("company", NetworkCheck.nullCheck(attendee.getERE_CompanyName()) ? attendee.getERE_CompanyName() : "");
					rows.add(row);
				}
			}
			// The empty view is attached only now, so it does not show while the fetch is still
			// running.
			list.setEmptyView(attendeeListView.findViewById(R.id.modulescreens_empty));
			list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
					new String[] { "name", "company" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
