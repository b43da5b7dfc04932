package com.rssfields;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

/**
 * Stand-in for the news-feed screen of the vendored "rssfields" library, which is not available.
 * It keeps the library's package and class name and is the support Fragment the NewsFeed menu
 * opens: under the Name argument it lists the items of files/<EventKey>/getnewsfeed.json
 * ("Items"[].{Title, Description}). Its views are built in code, so it needs no app resources.
 */
public class RSSActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(getActivity());
		title.setText(getArguments().getString("Name"));
		title.setTextSize(18);
		title.setPadding(24, 24, 24, 24);
		view.addView(title);

		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray Items = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "getnewsfeed")
					.toString()).getJSONArray("Items");
			for (int i = 0; i < Items.length(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("Title", Items.getJSONObject(i).optString("Title"));
				item.put("Description", Items.getJSONObject(i).optString("Description"));
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView list = new ListView(getActivity());
		list.setAdapter(new SimpleAdapter(getActivity(), items, android.R.layout.simple_list_item_2,
				new String[] { "Title", "Description" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
