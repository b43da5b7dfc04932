/*
 * Builds one flat, searchable index of the current event's sessions and speakers and filters it as
 * the user types. onCreateView reads both JSON files from the event's folder into Entries, and
 * each text change calls search. search refills Found and rows together, in the same order. The
 * adapter shows rows, and a tap reads Found at the same position to choose the detail screen and
 * its key.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.PresenterInfo;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.PresentersListModel;
import com.valdatix.models.PresentersModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

/**
 * Searches the event's sessions (Activities.json) and speakers (Presenters.json) by name as the
 * user types. A session row opens ActivityInfo, a speaker row PresenterInfo.
 */
public class GlobalSearchActivity extends BaseFragment {

	View globalSearchView = null;
	String Eventkey = null;
	/** All entries: name, module label, and the key put under "ActivityKey" or "PresenterKey". */
	final ArrayList<String[]> Entries = new ArrayList<String[]>();
	/**
	 * Holds the matching entries in the same order as rows, so a list position indexes both.
	 */
	final ArrayList<String[]> Found = new ArrayList<String[]>();
	/**
	 * The adapter keeps this list by reference, so search clears and refills it in place and then
	 * calls notifyDataSetChanged.
	 */
	final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		globalSearchView = inflater.inflate(R.layout.global_search_activity, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));
		MenuNameValueSingleton menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey);

		// onCreateView can run again on the same fragment instance, for example when it comes back
		// from the back stack, and without this the entries would be added twice.
		Entries.clear();
		Gson g = new GsonBuilder().create();
		String path = getActivity().getFilesDir().toString() + "/" + Eventkey;
		// Each file has its own try block, so a missing or broken Activities.json still leaves the
		// speakers searchable, and the reverse.
		try {
			ActivitiesModel ActModel = NetworkCheck.fromJsonFile(g, new File(path, "Activities.json"), ActivitiesModel.class);
			String label = menuobject.getMenuName("ActivityTypeList", "Sessions");
			for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
				// Sessions not flagged for the list are left out of the search as well.
				if (Act.isShowInList()) {
					Entries.add(new String[] { Act.getEAC_ActivityName(), label, "ActivityKey", Act.getEAC_EventActivityKEY() });
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			PresentersModel PreModel = NetworkCheck.fromJsonFile(g, new File(path, "Presenters.json"), PresentersModel.class);
			// The menu's own name for speakers labels each row, with "Presenter" as the default.
			String label = menuobject.getMenuName("PresenterTypeList", "Presenter");
			for (PresentersListModel P : PreModel.getAP()) {
				Entries.add(new String[] { P.getEPR_FirstName() + " " + P.getEPR_LastName(), label, "PresenterKey", P.getEPR_PresenterKEY() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView list = (ListView) globalSearchView.findViewById(R.id.modulescreens_list);
		adapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "module" }, new int[] { android.R.id.text1, android.R.id.text2 });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] entry = Found.get(position);
				// The third field picks the screen and is also the argument key; for example
				// {"Keynote", "Sessions", "ActivityKey", "k1"} opens ActivityInfo with ActivityKey
				// = "k1".
				Fragment fragment = entry[2].equals("ActivityKey") ? new ActivityInfo() : new PresenterInfo();
				Bundle extras = new Bundle();
				extras.putString(entry[2], entry[3]);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});

		EditText search = (EditText) globalSearchView.findViewById(R.id.modulescreens_search);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The query is trimmed and lower-cased once here, and search lower-cases each
				// name, so the match ignores case.
				search(s.toString().trim().toLowerCase());
			}
		});
		return globalSearchView;
	}

	/**
	 * Shows the entries whose name contains the text, ignoring case; none for empty text.
	 */
	void search(String text) {
		Found.clear();
		rows.clear();
		// Empty text leaves both lists empty, so the screen shows no rows until the user types.
		if (text.length() > 0) {
			for (String[] entry : Entries) {
				// Entries with a null name never match; for example, typing "Ann" becomes "ann"
				// and matches "Joanne Smith".
				if (entry[0] != null && entry[0].toLowerCase().contains(text)) {
					Found.add(entry);
					HashMap<String, String> row = new HashMap<String, String>();
					row.put("name", entry[0]);
					row.put("module", entry[1]);
					rows.add(row);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
