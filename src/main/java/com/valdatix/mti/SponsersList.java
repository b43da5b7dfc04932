/*
 * Lists the sponsors of the current event. It loads Sponsers.json twice: once through the Gson
 * model for the list items, and once as raw JSON to map each sponsor key to its type name and
 * DataFilterKey. It also reads the favourited sponsor keys for the event from the database. Each
 * sponsor then passes the filter, flag and favourite tests in order. Survivors are marked as
 * favourite or not and collected in SponsersObjectList, which the adapter shows and the click
 * handler indexes by position.
 */
package com.valdatix.mti;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.SponsorsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

/**
 * The sponsors of Sponsers.json in SponsersListCustomAdapterOuter: all of them (flag "1"), those
 * of the type named by "Name" (flag "0", a blank EST_DisplayName being "No Type") or the
 * favorited ones (flag "2"), within the menu's DataFilterKey. A row opens SponsersInfo.
 */
public class SponsersList extends BaseFragment {

	View sponsersListView = null;
	String Eventkey = null;
	String flag = null;
	String Name = null;
	String DataFilterKey = null;
	/**
	 * A field, so that the click listener reads the same list, in the same order, that the adapter
	 * shows.
	 */
	final ArrayList<SponsorsModel.SponsorsList> SponsersObjectList = new ArrayList<SponsorsModel.SponsorsList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sponsersListView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		flag = getArguments().getString("flag");
		Name = getArguments().getString("Name");
		DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(Name);

		SponsorsModel spon = null;
		File file = new File(getActivity().getFilesDir().toString(), "/" + Eventkey + "/Sponsers.json");
		try {
			Gson gn = new GsonBuilder().create();
			spon = NetworkCheck.fromJsonFile(gn, file, SponsorsModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The type and data filter key of each sponsor, by sponsor key.
		HashMap<String, String> typeByKey = new HashMap<String, String>();
		HashMap<String, String> filterByKey = new HashMap<String, String>();
		try {
			// Type names and filter keys are taken from the raw JSON, not the model; optString
			// yields "" for a missing field.
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Sponsers").toString()).getJSONArray("SponsorsList");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				String type = obj.optString("EST_DisplayName");
				// A blank type is stored as "No Type", so asking for Name "No Type" with flag "0"
				// lists the sponsors that have no type.
				typeByKey.put(obj.optString("ESS_EventSponsorKEY"), NetworkCheck.nullCheck(type) ? type : "No Type");
				filterByKey.put(obj.optString("ESS_EventSponsorKEY"), obj.optString("DataFilterKey"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<String> favoriteKeys = new ArrayList<String>();
		SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
		// Favourites are read for this event only; the cursor is closed before the shared database
		// is released.
		Cursor c_ser = db1.query("Sponsers_Favorite", new String[] { "Sponsers_Key" }, "Event_Key = ?", new String[] { Eventkey }, null, null, null);
		while (c_ser.moveToNext()) {
			favoriteKeys.add(c_ser.getString(0));
		}
		c_ser.close();
		DatabaseManager.getInstance().closeDatabase();

		// Cleared first because the list is a field and the view can be created again for the same
		// fragment.
		SponsersObjectList.clear();
		if (spon != null && spon.getSponsorsList() != null) {
			for (SponsorsModel.SponsorsList sl : spon.getSponsorsList()) {
				String key = sl.getESS_EventSponsorKEY();
				// An empty DataFilterKey disables this test; otherwise a sponsor with no raw JSON
				// entry has a null filter key and is skipped. The match ignores case.
				if (NetworkCheck.nullCheck(DataFilterKey) && !DataFilterKey.equalsIgnoreCase(filterByKey.get(key))) {
					continue;
				}
				// With flag "0", Name "Gold" keeps a sponsor whose type is "gold", since case is
				// ignored.
				if ("0".equals(flag) && !Name.equalsIgnoreCase(typeByKey.get(key))) {
					continue;
				}
				if ("2".equals(flag) && !favoriteKeys.contains(key)) {
					continue;
				}
				// Set on every listed sponsor, not only under flag "2", so the adapter can show
				// the favourite mark.
				sl.setAddedToFav(favoriteKeys.contains(key));
				SponsersObjectList.add(sl);
			}
		}

		ListView list = (ListView) sponsersListView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(sponsersListView.findViewById(R.id.modulescreens_empty));
		// The list setting is passed as null when the model failed to load, and a null Name
		// becomes "".
		list.setAdapter(new SponsersListCustomAdapterOuter(getActivity(), SponsersObjectList, Eventkey, getResources().getDisplayMetrics(),
				spon != null ? spon.getSetting() : null, imageLoader, Name != null ? Name : ""));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new SponsersInfo();
				Bundle extras = new Bundle();
				extras.putString("sponsers_key", SponsersObjectList.get(position).getESS_EventSponsorKEY());
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return sponsersListView;
	}
}
