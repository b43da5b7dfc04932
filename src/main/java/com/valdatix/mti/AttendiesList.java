/*
 * Shows the attendees stored for the current event through SingletonObjects, with no network.
 * onCreateView copies the attendees into AttendeeObjectList, sorts them by the name that getName
 * builds, then builds one row per attendee in that sorted order. The sorted list backs both the
 * rows and the click lookup, so a tapped position opens the same attendee it shows. All of this
 * runs on the UI thread.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valdatix.models.AttendeesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import utils.NetworkCheck;
import utils.SingletonObjects;

/**
 * The downloaded attendee list (menu EventRegistrantList without a network): the attendees of
 * Attendees.json through SingletonObjects, by name, with their company. A row opens
 * AttendeesInfo.
 */
public class AttendiesList extends BaseFragment {

	View attendiesListView = null;
	String Eventkey = null;
	final ArrayList<AttendeesModel.AttendeeiesInfoModel> AttendeeObjectList = new ArrayList<AttendeesModel.AttendeeiesInfoModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		attendiesListView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		// Cleared first so that a second onCreateView on the same instance does not list every
		// attendee twice.
		AttendeeObjectList.clear();
		AttendeeObjectList.addAll(SingletonObjects.get_Objects(getActivity(), Eventkey).getValue().values());
		// Sorting by getName, the same text the row shows, makes the list read in alphabetical
		// order as displayed.
		Collections.sort(AttendeeObjectList, new Comparator<AttendeesModel.AttendeeiesInfoModel>() {
			@Override
			public int compare(AttendeesModel.AttendeeiesInfoModel lhs, AttendeesModel.AttendeeiesInfoModel rhs) {
				// Case is ignored, so "ann lee" and "Ann Lee" compare equal and keep their
				// relative order, because Collections.sort is stable.
				return getName(lhs).compareToIgnoreCase(getName(rhs));
			}
		});
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (AttendeesModel.AttendeeiesInfoModel attendee : AttendeeObjectList) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", getName(attendee));
			row.put("company", NetworkCheck.nullCheck(attendee.getERE_CompanyName()) ? attendee.getERE_CompanyName() : "");
			rows.add(row);
		}

		ListView list = (ListView) attendiesListView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(attendiesListView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "company" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new AttendeesInfo();
				Bundle extras = new Bundle();
				extras.putString("attendeesKey", AttendeeObjectList.get(position).getERE_EventRegistrationKey());
				// The colour follows the sorted position, cycling through the ten COLORS, so
				// position 10 gets COLORS[0].
				extras.putInt("COLOR", COLORS[position % COLORS.length]);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return attendiesListView;
	}

	/**
	 * Builds the shown and sorted name from getFirstName and getERE_LastName. A first name gets a
	 * trailing space only when present, so only "Ann" gives "Ann " and neither gives "".
	 */
	String getName(AttendeesModel.AttendeeiesInfoModel attendee) {
		return (NetworkCheck.nullCheck(attendee.getFirstName()) ? attendee.getFirstName() + " " : "")
				+ (NetworkCheck.nullCheck(attendee.getERE_LastName()) ? attendee.getERE_LastName() : "");
	}
}
