package com.valdatix.myschedule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.GsonBuilder;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.EventAgendaListModels;
import com.valdatix.models.EventInfo;
import com.valdatix.models.ScaheduleSettings;
import com.valdatix.mti.ActivitiesClass;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import utils.NetworkCheck;
import utils.Theme;

/**
 * The Schedule module. schedulesetting.json's Settings choose the tabs: Upcoming (the user's
 * sessions from today on), My Schedule (all of the user's sessions), Sessions (every session of
 * Activities.json) and Agenda (Info.json's agenda). Each tab hosts one of the myschedule tab
 * fragments, which use this view's search box and clear button. A session is the user's when it
 * has an Activity_Favorite row with Activity_Is_Deleted_ "0".
 */
public class MyScheduleTabListFragment extends BaseFragment {

	/**
	 * Tab ids, passed to the tab fragments as CurrentTab. The upcoming fragment shows its empty
	 * message for 0 and the session fragment for 1.
	 */
	static final int TAB_UPCOMING = 0;
	static final int TAB_MY_SCHEDULE = 1;
	static final int TAB_SESSIONS = 2;
	static final int TAB_AGENDA = 3;

	String ekey = null;
	String DataFilterKey = null;

	/**
	 * ComeFromMap and calenderDate are not used; the tab fragments take the map flag from
	 * ApplicationClass.flagUserComeFrom.
	 */
	public static MyScheduleTabListFragment newInstance(String EventKey, String Name, String DataFilterKey,
			boolean ComeFromMap, String calenderDate) {
		MyScheduleTabListFragment fragment = new MyScheduleTabListFragment();
		Bundle args = new Bundle();
		args.putString("EventKey", EventKey);
		args.putString("Name", Name);
		args.putString("DataFilterKey", DataFilterKey);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_schedule_tab_list, container, false);
		// The prepopulated path of the Schedule menu replaces the arguments with only "Name".
		ekey = getArguments().getString("EventKey",
				((ApplicationClass) getActivity().getApplication()).getCurrentEventKey());
		DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());

		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.my_schedule_tabs);
		tabLayout.setSelectedTabIndicatorColor(thm.getHeaderBackColor());
		tabLayout.setTabTextColors(Color.parseColor("#808080"), thm.getHeaderBackColor());

		ScaheduleSettings setting = null;
		try {
			setting = NetworkCheck.fromJsonFile(new GsonBuilder().create(), new File(getActivity().getFilesDir(), ekey + "/schedulesetting.json"), ScaheduleSettings.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (setting != null && setting.getSetting() != null) {
			if (setting.getSetting().isDisplayUpcoming())
				addTab(tabLayout, R.string.my_schedule_tab_upcoming, TAB_UPCOMING);
			if (setting.getSetting().isDisplayMySchedule())
				addTab(tabLayout, R.string.my_schedule_tab_my_schedule, TAB_MY_SCHEDULE);
			if (setting.getSetting().isDisplayActivity())
				addTab(tabLayout, R.string.my_schedule_tab_sessions, TAB_SESSIONS);
			if (setting.getSetting().isDisplayAgenda())
				addTab(tabLayout, R.string.my_schedule_tab_agenda, TAB_AGENDA);
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				showTab((Integer) tab.getTag());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		if (tabLayout.getTabCount() > 0)
			showTab((Integer) tabLayout.getTabAt(0).getTag());
		return view;
	}

	private void addTab(TabLayout tabLayout, int textId, int tabId) {
		tabLayout.addTab(tabLayout.newTab().setText(textId).setTag(tabId));
	}

	/**
	 * The tab fragment is a child of this one, so its getParentFragment().getView() is this view.
	 */
	private void showTab(int tabId) {
		Fragment fragment;
		if (tabId == TAB_UPCOMING)
			fragment = MyScheduleUpcommingFragment.newInstance(ekey, DataFilterKey, getSessionList(tabId), tabId);
		else if (tabId == TAB_AGENDA)
			fragment = MyScheduleAgendaFragment.newInstance(ekey, DataFilterKey, getAgendaList());
		else
			fragment = MySchduleSessionFragment.newInstance(ekey, DataFilterKey, getSessionList(tabId), tabId);
		getChildFragmentManager().beginTransaction().replace(R.id.my_schedule_tab_content, fragment).commit();
	}

	/**
	 * The sessions of Activities.json in file order: all of them for the Sessions tab, the user's
	 * for My Schedule, and the user's dated today or later for Upcoming.
	 */
	private ArrayList<Object> getSessionList(int tabId) {
		ArrayList<Object> SessionList = new ArrayList<Object>();
		HashMap<String, String> favoriteTypes = new HashMap<String, String>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Key", "Favorited_Type" },
					"Event_Key = ? and Activity_Is_Deleted_ = ?", new String[] { ekey, "0" }, null, null, null);
			while (c.moveToNext()) {
				favoriteTypes.put(c.getString(0), c.getString(1));
			}
			c.close();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
		ActivityClassSingleton ActModel = ActivityClassSingleton.getAct_instance(getActivity(), ekey);
		for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
			boolean added = favoriteTypes.containsKey(Act.getEAC_EventActivityKEY());
			if (tabId == TAB_SESSIONS || (added && (tabId == TAB_MY_SCHEDULE || getDay(Act.getEAC_Date()).compareTo(today) >= 0))) {
				ActivitiesClass Ac = new ActivitiesClass();
				Ac.setEAC_EventActivityKEY(Act.getEAC_EventActivityKEY());
				Ac.setEAC_ActivityName(Act.getEAC_ActivityName());
				Ac.setEAC_Date(Act.getEAC_Date());
				Ac.setEAC_StartTime(Act.getEAC_StartTime());
				Ac.setEAC_EndTime(Act.getEAC_EndTime());
				Ac.setStartDateTimeUTC(Act.getStartDateTimeUTC());
				Ac.setEndDateTimeUTC(Act.getEndDateTimeUTC());
				Ac.setELR_Name(Act.getELR_Name());
				Ac.setActivityLocation(Act.getELR_Name());
				Ac.setType(favoriteTypes.get(Act.getEAC_EventActivityKEY()));
				Ac.setAddedToMySchedule(added);
				SessionList.add(Ac);
			}
		}
		return SessionList;
	}

	/**
	 * The day of a "/Date(ms±zzzz)/" text as yyyyMMdd in UTC, as the session lists show it; ""
	 * when there is no date.
	 */
	private String getDay(String date) {
		if (!NetworkCheck.nullCheck(date))
			return "";
		String sign = "";
		if (date.contains("-"))
			sign = "-";
		else if (date.contains("+"))
			sign = "+";
		return NetworkCheck.getDateStringInStringFormat(sign, date, "yyyyMMdd");
	}

	/**
	 * Info.json's agenda items, each marked with its Agenda_Favorite state: AddedToDB when a row
	 * exists, AddedToMySchedule when that row's Agenda_Is_Deleted_ is "0".
	 */
	private ArrayList<Object> getAgendaList() {
		ArrayList<Object> AgendaList = new ArrayList<Object>();
		EventInfo infos = null;
		try {
			infos = NetworkCheck.fromJsonFile(new GsonBuilder().create(), new File(getActivity().getFilesDir(), ekey + "/Info.json"), EventInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (infos == null || infos.getAgendaListObject() == null || infos.getAgendaListObject().getAG() == null)
			return AgendaList;

		HashMap<String, String> agendaDeleted = new HashMap<String, String>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			Cursor c = db.query("Agenda_Favorite", new String[] { "Agenda_Key", "Agenda_Is_Deleted_" },
					"Event_Key = ?", new String[] { ekey }, null, null, null);
			while (c.moveToNext()) {
				agendaDeleted.put(c.getString(0), c.getString(1));
			}
			c.close();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

		for (EventAgendaListModels.Agendas AG : infos.getAgendaListObject().getAG()) {
			String deleted = agendaDeleted.get(AG.getEAG_EventAgendaKEY());
			AG.setAddedToDB(deleted != null);
			AG.setAddedToMySchedule("0".equals(deleted));
			AgendaList.add(AG);
		}
		return AgendaList;
	}
}
