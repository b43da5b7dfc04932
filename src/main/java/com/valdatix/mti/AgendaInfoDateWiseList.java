/*
 * Reads Info.json again each time the view is created and scans the agenda items for the first
 * whose key equals the argument. It writes that item's activity, long date and time range into
 * three text views. If the file cannot be read, has no agenda object or list, or no key matches,
 * the view is returned as inflated.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.EventAgendaListModels;
import com.valdatix.models.EventInfo;

import java.io.File;

import utils.NetworkCheck;

/**
 * One agenda item of Info.json's AgendaListObject.AG, found by the "AgendakEY" argument: its
 * activity, date and times.
 */
public class AgendaInfoDateWiseList extends BaseFragment {

	View agendaInfoView = null;
	String Eventkey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		agendaInfoView = inflater.inflate(R.layout.agenda_info_date_wise_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		String AgendaKey = getArguments().getString("AgendakEY");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		EventInfo infos = null;
		try {
			Gson g = new GsonBuilder().create();
			// Parse and read errors are caught and logged, leaving infos null for the check below.
			infos = NetworkCheck.fromJsonFile(g, new File(getActivity().getFilesDir().toString(), "/" + Eventkey + "/Info.json"), EventInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (infos == null || infos.getAgendaListObject() == null || infos.getAgendaListObject().getAG() == null) {
			return agendaInfoView;
		}
		for (EventAgendaListModels.Agendas AG : infos.getAgendaListObject().getAG()) {
			// Items with a null key are skipped, and a null argument matches nothing, since
			// equals(null) is false.
			if (AG.getEAG_EventAgendaKEY() != null && AG.getEAG_EventAgendaKEY().equals(AgendaKey)) {
				((TextView) agendaInfoView.findViewById(R.id.modulescreens_title)).setText(AG.getEAG_Activity());
				if (NetworkCheck.nullCheck(AG.getEAG_Date())) {
					((TextView) agendaInfoView.findViewById(R.id.modulescreens_subtitle)).setText(
							NetworkCheck.getDateStringInStringFormat(AG.getEAG_Date().contains("-") ? "-" : "+", AG.getEAG_Date(), "EEEE, MMMM dd, yyyy"));
				}
				((TextView) agendaInfoView.findViewById(R.id.modulescreens_detail)).setText(AG.getEAG_StartTime() + " - " + AG.getEAG_EndTime());
				// Stops at the first match, so a repeated key shows the earliest item.
				break;
			}
		}
		return agendaInfoView;
	}
}
