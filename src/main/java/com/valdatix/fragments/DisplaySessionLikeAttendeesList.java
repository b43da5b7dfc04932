/*
 * Fetches the likes of one session and lists the likers' names. The layout is returned at once and
 * the list fills in when the answer arrives. With no answer, or no likes, the empty label shows.
 */
package com.valdatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import utils.NetworkCheck;
import utils.Theme;

/**
 * The people who like a session, by name (Event/activity/LikeList,
 * "Likes"[].{FirstName, LastName}).
 */
public class DisplaySessionLikeAttendeesList extends BaseFragment {

	/**
	 * The session key travels in the arguments because onCreateView reads it from there.
	 */
	public static DisplaySessionLikeAttendeesList newInstance(String ActivityKey) {
		DisplaySessionLikeAttendeesList fragment = new DisplaySessionLikeAttendeesList();
		Bundle args = new Bundle();
		args.putString("ActivityKey", ActivityKey);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.display_session_like_attendees_list, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		// The header is a fixed string, not the session's name.
		mainFragmentActivity.setHeaderLabel(getString(R.string.like_title));

		final TextView display_session_like_attendees_list_empty = (TextView) view
				.findViewById(R.id.display_session_like_attendees_list_empty);
		// The empty label's text is set here, before any answer arrives.
		display_session_like_attendees_list_empty.setText(R.string.like_none);
		final ListView display_session_like_attendees_list_list = (ListView) view
				.findViewById(R.id.display_session_like_attendees_list_list);
		// The query is the ActivityLikeList constant, then the event key, then the ActivityKey
		// parameter from the arguments.
		new GetDataFromServerTask(getActivity(), ApplicationClass.ActivityLikeList + ekey + "&ActivityKey="
				+ getArguments().getString("ActivityKey"), true, new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				// The answer is dropped if the fragment has been detached, since there is no
				// Activity left to build the adapter with.
				if (getActivity() == null)
					return;
				// A new list is built on every answer, so a parse failure leaves it empty.
				ArrayList<String> names = new ArrayList<String>();
				try {
					if (NetworkCheck.nullCheck(result)) {
						JSONArray Likes = new JSONObject(result).getJSONArray("Likes");
						for (int i = 0; i < Likes.length(); i++) {
							// Each name is "First Last". A missing part becomes "", so only
							// LastName "Ruiz" shows as " Ruiz".
							names.add(Likes.getJSONObject(i).optString("FirstName") + " "
									+ Likes.getJSONObject(i).optString("LastName"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The empty label shows exactly when no names were collected.
				display_session_like_attendees_list_empty.setVisibility(names.size() == 0 ? View.VISIBLE : View.GONE);
				display_session_like_attendees_list_list.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, names));
			}
		}).execute();
		return view;
	}
}
