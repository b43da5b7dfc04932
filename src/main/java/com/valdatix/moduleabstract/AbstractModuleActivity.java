/*
 * Reads the abstracts again from the stored file through getAbstracts each time the view is
 * created. It turns each abstract into a two-line row of title and code, and shows an empty label
 * when there is no row. The abstracts list and the rows are built in the same order, so a click's
 * position indexes straight into the abstracts list to fetch the key passed to
 * AbstractProfileActivity. getAbstracts is static and package-private, so the profile screen
 * reuses it to find its entry.
 */
package com.valdatix.moduleabstract;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.AbstractsModelList;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;
import utils.Theme;

/**
 * The Abstracts module: lists the abstracts of abstracts.json ("Abstracts"[]) by title and code.
 * A row opens AbstractProfileActivity for that abstract.
 */
public class AbstractModuleActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.abstract_module_activity, container, false);
		// The same event key selects both the theme and the folder the abstracts file is read
		// from.
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		// Final so the click listener can read it. It must stay in step with rows, because list
		// positions map one to one onto it.
		final ArrayList<AbstractsModelList.AbstractsList> abstracts = getAbstracts(getActivity(), ekey);
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (AbstractsModelList.AbstractsList Abs : abstracts) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("AbstractTitle", Abs.getAbstractTitle());
			row.put("AbstractCode", Abs.getAbstractCode());
			rows.add(row);
		}
		TextView abstract_module_activity_empty = (TextView) view.findViewById(R.id.abstract_module_activity_empty);
		// Visible only when no row was built, which includes the case of a missing or unreadable
		// file, since getAbstracts then returns an empty list.
		abstract_module_activity_empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
		ListView abstract_module_activity_list = (ListView) view.findViewById(R.id.abstract_module_activity_list);
		abstract_module_activity_list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "AbstractTitle", "AbstractCode" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		abstract_module_activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				AbstractProfileActivity fragment = new AbstractProfileActivity();
				Bundle args = new Bundle();
				// Position 2 in the list is the third abstract, whose EventAbstractKEY becomes the
				// profile screen's AbstractKey argument.
				args.putString("AbstractKey", abstracts.get(position).getEventAbstractKEY());
				fragment.setArguments(args);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return view;
	}

	/**
	 * The entries of abstracts.json's "Abstracts" array; empty when the file is missing or not
	 * readable.
	 */
	static ArrayList<AbstractsModelList.AbstractsList> getAbstracts(Context c, String ekey) {
		ArrayList<AbstractsModelList.AbstractsList> abstracts = new ArrayList<AbstractsModelList.AbstractsList>();
		try {
			// A missing "Abstracts" key or text that is not JSON throws JSONException here, before
			// any entry is added.
			JSONArray Abstracts = new JSONObject(NetworkCheck.getStringFromJsonFile(c, ekey, "abstracts").toString())
					.getJSONArray("Abstracts");
			Gson g = new GsonBuilder().create();
			for (int i = 0; i < Abstracts.length(); i++) {
				// Each entry is turned back into text and bound by Gson on its own. If the third
				// entry is not an object, getJSONObject throws and the first two entries are still
				// returned.
				abstracts.add(g.fromJson(Abstracts.getJSONObject(i).toString(), AbstractsModelList.AbstractsList.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return abstracts;
	}
}
