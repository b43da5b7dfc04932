/*
 * Reads Info.json each time the view is created and builds two lists in the same order. AgendaList
 * holds the agenda objects, and rows holds the two-line text shown for each. A click's position
 * indexes AgendaList to fetch that item's key. The key goes to AgendaInfoDateWiseList together
 * with this screen's Name.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.EventAgendaListModels;
import com.valdatix.models.EventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

/**
 * The event agenda (menu AgendaList): the items of Info.json's AgendaListObject.AG, each with its
 * date and times. A row opens AgendaInfoDateWiseList for that item.
 */
public class AgendaTabActivity extends BaseFragment {

	View agendaView = null;
	String Eventkey = null;
	/**
	 * A field that outlives view recreation; final fixes only the reference, not the contents.
	 */
	final ArrayList<EventAgendaListModels.Agendas> AgendaList = new ArrayList<EventAgendaListModels.Agendas>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		agendaView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		final String Name = getArguments().getString("Name");
		mainFragmentActivity.setHeaderLabel(Name);

		EventInfo infos = null;
		try {
			Gson g = new GsonBuilder().create();
			infos = NetworkCheck.fromJsonFile(g, new File(getActivity().getFilesDir().toString(), "/" + Eventkey + "/Info.json"), EventInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared before refilling so a recreated view does not append a second copy and shift the
		// position-to-item mapping.
		AgendaList.clear();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		if (infos != null && infos.getAgendaListObject() != null && infos.getAgendaListObject().getAG() != null) {
			for (EventAgendaListModels.Agendas AG : infos.getAgendaListObject().getAG()) {
				AgendaList.add(AG);
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("name", AG.getEAG_Activity());
				String date = "";
				if (NetworkCheck.nullCheck(AG.getEAG_Date())) {
					// The pattern has no year, unlike the detail screen's, which adds it.
					date = NetworkCheck.getDateStringInStringFormat(AG.getEAG_Date().contains("-") ? "-" : "+", AG.getEAG_Date(), "EEEE, MMMM dd");
				}
				// A date of "Monday, June 02" with times 09:00 and 10:00 gives "Monday, June 02
				// 09:00 - 10:00". With no date, the text starts with two spaces.
				row.put("time", date + "  " + AG.getEAG_StartTime() + " - " + AG.getEAG_EndTime());
				rows.add(row);
			}
		}

		ListView list = (ListView) agendaView.findViewById(R.id.modulescreens_list);
		// The ListView shows this view by itself whenever the adapter has no rows.
		list.setEmptyView(agendaView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new AgendaInfoDateWiseList();
				Bundle extras = new Bundle();
				extras.putString("AgendakEY", AgendaList.get(position).getEAG_EventAgendaKEY());
				// Passed on so the detail screen's header matches this screen's.
				extras.putString("Name", Name);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return agendaView;
	}
}
