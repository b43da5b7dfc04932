package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.android.calendarview.WeekViewEvent;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.SyncSchedulesOnLogInAsyncTask;
import com.valdatix.my_calender.MyCalTabFragment;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sessions of "Valdatix Summit 2031" for a signed-in attendee: details, My Schedule with the
 * device calendar and the server's schedule, likes, registration and the "Sync" of
 * her groups' sessions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SessionJobsTest {

	static final String SUMMIT = "5b1f0c3e-7a2d-4e61-9c11-2031a0000001";

	@Test
	public void sessionShowsItsDetailsAndGoesIntoMyScheduleTheCalendarAndTheServer() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = openWithCalendar();

			View info = openSession(home, "Opening Keynote");
			assertEquals("June 10, 2031", text(info, R.id.Activity_date));
			assertEquals("09:00 AM - 10:00 AM", text(info, R.id.Activity_time));
			assertEquals("Main Hall", text(info, R.id.txtBoothName));
			assertNotNull(AppStartRunner.find(info, "Ada Lovelace"));

			info.findViewById(R.id.layout_cal).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("Added to favorites. My Calendar", ShadowToast.getTextOfLatestToast());
			assertEquals("Opening Keynote", DeviceCalendar.events.get(0).getAsString("title"));
			AppStartRunner.idle(20);

			assertEquals("AF|0|0", favourite("2031a0000001-a1", "Favorited_Type", "Activity_Is_Deleted_", "Activity_Sync_Flag"));

			// Removed and at once added again, before the server answers: a new calendar event.
			info.findViewById(R.id.layout_cal).performClick();
			info.findViewById(R.id.layout_cal).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("2|0", favourite("2031a0000001-a1", "Activity_EventId", "Activity_Is_Deleted_"));
			AppStartRunner.idle(20);

			// The same user on a phone without the row: the app's schedule pull brings it back.
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			db.delete("Activity_Favorite", null, null);
			DatabaseManager.getInstance().closeDatabase();
			new SyncSchedulesOnLogInAsyncTask(home, false).execute(ApplicationClass.syncOnLogInUrl + "EventKey="
					+ SUMMIT + "&UserProfileKey=user-jane");
			AppStartRunner.idle(20);
			assertEquals("Opening Keynote|Main Hall|09:00 AM", favourite("2031a0000001-a1", "Activity_Name", "Location", "Activity_Stime"));

			// With the calendar refusing the event, the Sessions list's calendar button still adds
			// the session, without an event.
			DeviceCalendar.refuse = true;
			home = AppStartRunner.openHome(home.getIntent());
			sessionRow(home, "Hands-on Workshop").findViewById(R.id.activity_menu_details_image).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("0|0", favourite("2031a0000001-a2", "Activity_EventId", "Activity_Is_Deleted_"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void likingAndRegisteringRaiseTheSessionsCounts() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			View info = openSession(AppStartRunner.openEventSignedIn(), "Hands-on Workshop");
			assertEquals("Like", text(info, R.id.txt_like));
			assertEquals("Register", text(info, R.id.txt_reg));

			info.findViewById(R.id.img_like).performClick();
			AppStartRunner.idle(20);
			assertEquals("Like (1)", text(info, R.id.txt_like));

			info.findViewById(R.id.layout_reg).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
			AppStartRunner.idle(20);
			assertEquals("Registered (1)", text(info, R.id.txt_reg));
			assertEquals("RF", favourite("2031a0000001-a2", "Favorited_Type"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void syncLoadsTheUsersGroupSessionsIntoMySchedule() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			PeopleJobsTest.tapContextItem(home, "Sync");
			assertEquals("Sync Completed", ShadowToast.getTextOfLatestToast());
			assertEquals("Opening Keynote|PF", favourite("2031a0000001-a1", "Activity_Name", "Favorited_Type"));
			assertEquals("Hands-on Workshop|PF", favourite("2031a0000001-a2", "Activity_Name", "Favorited_Type"));

			// With the service out of reach, the next Sync says it failed and keeps the sessions.
			server.stop();
			PeopleJobsTest.tapContextItem(home, "Sync");
			assertEquals("Sync Failed", ShadowToast.getTextOfLatestToast());
			assertEquals("Opening Keynote|PF", favourite("2031a0000001-a1", "Activity_Name", "Favorited_Type"));
		} finally {
			server.stop();
		}
	}

	/**
	 * My Schedule, on a phone in New York, with her two sessions loaded from the server: one
	 * removed and added again in the Upcoming tab gets a calendar event at its UTC time; the other,
	 * removed and added again in the Sessions tab, is back in the schedule with a calendar event.
	 * With the calendar refusing events, a session added again in Upcoming is back with event id "0".
	 * An agenda item without times, added in the Agenda tab, goes from My Calendar into the
	 * phone's calendar from local midnight of its day.
	 */
	@Test
	public void myScheduleTabsPutSessionsAndAgendaItemsIntoThePhonesCalendar() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		TimeZone zone = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			server.edit(SUMMIT, "Info", "\"12:00 PM\"", "\"\"");
			server.edit(SUMMIT, "Info", "\"01:00 PM\"", "\"\"");
			FragmentActivity home = openWithCalendar();
			AppStartRunner.tapMenu(home, "My Schedule");
			View calendar = calendarButton(home, "Hands-on Workshop");
			calendar.performClick();
			calendar.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// 2031-06-10 10:30 UTC, to the minute (the app keeps the clock's seconds)
			assertEquals(1938853800000L / 60000, DeviceCalendar.events.get(0).getAsLong("dtstart") / 60000);
			AppStartRunner.idle(20);

			// Removed and added again with the calendar refusing the event: back without one.
			DeviceCalendar.refuse = true;
			calendar = calendarButton(home, "Hands-on Workshop");
			calendar.performClick();
			calendar.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("0|0", favourite("2031a0000001-a2", "Activity_EventId", "Activity_Is_Deleted_"));
			DeviceCalendar.refuse = false;
			AppStartRunner.idle(20);

			TabLayout tabs = (TabLayout) home.findViewById(R.id.my_schedule_tabs);
			tabs.getTabAt(2).select();
			AppStartRunner.idle(10);
			calendar = calendarButton(home, "Opening Keynote");
			calendar.performClick();
			calendar.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("2|0", DeviceCalendar.events.size() + "|" + favourite("2031a0000001-a1", "Activity_Is_Deleted_"));
			AppStartRunner.idle(20);

			// Lunch, without times, from the Agenda tab to My Calendar and the phone's calendar.
			tabs.getTabAt(3).select();
			AppStartRunner.idle(10);
			calendarButton(home, "Lunch").performClick();
			AppStartRunner.idle(20);
			home = AppStartRunner.openHome(home.getIntent());
			AppStartRunner.tapMenu(home, "My Calendar");
			MyCalTabFragment.CalendarFragment day = shownDay(home);
			for (WeekViewEvent event : day.onMonthChange(2031, 6)) {
				if ("Lunch".equals(event.getName()))
					day.onEventClick(event, new RectF());
			}
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_profile).performClick();
			// 2031-06-10 00:00 in New York
			assertEquals(1938830400000L / 60000, DeviceCalendar.events.get(2).getAsLong("dtstart") / 60000);
		} finally {
			TimeZone.setDefault(zone);
			server.stop();
		}
	}

	/** The calendar button of the My Schedule row showing the session's name. */
	static View calendarButton(FragmentActivity home, String name) {
		View row = AppStartRunner.find(home.getWindow().getDecorView(), name);
		while (!(row.getParent() instanceof RecyclerView))
			row = (View) row.getParent();
		return row.findViewById(R.id.img_calendar);
	}

	/**
	 * My Calendar's form adds an appointment with a title, date and times (an empty title is
	 * refused); the row and the day view show it, and the day view's "Go To Profile" edits it. One
	 * from 12:30 AM is added too. Turned with the time picker open, the home comes back on its menu.
	 */
	@Test
	public void customAppointmentIsAddedShownAndEdited() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = openWithCalendar();
			AppStartRunner.tapMenu(home, "My Calendar");
			home.findViewById(R.id.btn_customSchedule).performClick();
			AppStartRunner.idle(10);
			View form = AppStartRunner.shownView(home);
			form.findViewById(R.id.ed_date).performClick();
			AppStartRunner.idle(5);
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			date.updateDate(2031, Calendar.JUNE, 10);
			date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			form.findViewById(R.id.ed_start_time).performClick();
			AppStartRunner.idle(5);
			TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(13, 0);
			time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppStartRunner.idle(5);
			assertEquals("June 10, 2031|1:00 PM|1:30 PM", text(form, R.id.ed_date) + "|" + text(form, R.id.ed_start_time)
					+ "|" + text(form, R.id.ed_end_time));

			form.findViewById(R.id.btn_Add).performClick();
			assertEquals("Please enter title.", ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(R.id.ed_name)).setText("Team Lunch");
			((EditText) form.findViewById(R.id.ed_description)).setText("Cafe");
			form.findViewById(R.id.btn_Add).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			assertEquals("Event is Added to Calendar", ShadowToast.getTextOfLatestToast());
			AppStartRunner.idle(20);
			assertEquals("Team Lunch", DeviceCalendar.events.get(0).getAsString("title"));
			assertEquals("Team Lunch|Cafe|1:00 PM|1:30 PM", custom("Activity_Name", "Location", "Activity_Stime", "Activity_Etime"));

			MyCalTabFragment.CalendarFragment day = shownDay(home);
			WeekViewEvent shown = null;
			for (WeekViewEvent event : day.onMonthChange(2031, 6))
				shown = "CF".equals(event.getType()) ? event : shown;
			assertEquals("Team Lunch|1:00 PM - 1:30 PM", shown.getName() + "|" + shown.getDisplayStartEnd());
			day.onEventClick(shown, new RectF());
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_profile).performClick();
			AppStartRunner.idle(10);
			form = AppStartRunner.shownView(home);
			assertEquals("Team Lunch", text(form, R.id.ed_name));
			((EditText) form.findViewById(R.id.ed_name)).setText("Team Dinner");
			form.findViewById(R.id.btn_Add).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			AppStartRunner.idle(20);
			assertEquals("Team Dinner|Cafe", custom("Activity_Name", "Location"));

			// A new one from 12:30 AM (the end fills in 1:00 AM) is after midnight and is saved.
			home.findViewById(R.id.btn_customSchedule).performClick();
			AppStartRunner.idle(10);
			form = AppStartRunner.shownView(home);
			((EditText) form.findViewById(R.id.ed_name)).setText("Early Call");
			form.findViewById(R.id.ed_start_time).performClick();
			AppStartRunner.idle(5);
			time = (TimePickerDialog) ShadowDialog.getLatestDialog();
			time.updateTime(0, 30);
			time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("12:30 AM|1:00 AM", text(form, R.id.ed_start_time) + "|" + text(form, R.id.ed_end_time));
			form.findViewById(R.id.btn_Add).performClick();
			assertEquals(false, ShadowToast.showedToast("Event start time should not be greater than end time"));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
			AppStartRunner.idle(20);
			assertEquals("Early Call", DeviceCalendar.events.get(1).getAsString("title"));

			// A home that can be turned, on the form with the start time picker open.
			ActivityController<MainFragmentsContainerActivity> turn = Robolectric.buildActivity(
					MainFragmentsContainerActivity.class, home.getIntent()).setup();
			home = turn.get();
			AppStartRunner.idle(10);
			AppStartRunner.tapMenu(home, "My Calendar");
			home.findViewById(R.id.btn_customSchedule).performClick();
			AppStartRunner.idle(10);
			AppStartRunner.shownView(home).findViewById(R.id.ed_start_time).performClick();
			AppStartRunner.idle(5);
			// Turned, the home comes back on its menu, without the picker of the form it left.
			home = turn.recreate().get();
			AppStartRunner.idle(10);
			assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("timePicker"));
			assertNotNull(AppStartRunner.find(home.getWindow().getDecorView(), "My Calendar"));
		} finally {
			server.stop();
		}
	}

	/** The event home, signed in, on a phone whose calendar the app may use. */
	static FragmentActivity openWithCalendar() throws Exception {
		FragmentActivity home = AppStartRunner.openEventSignedIn();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
		Robolectric.buildContentProvider(DeviceCalendar.class).create("com.android.calendar");
		return home;
	}

	/** The My Calendar page of the day shown. */
	static MyCalTabFragment.CalendarFragment shownDay(FragmentActivity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		for (Fragment page : home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout)
				.getChildFragmentManager().getFragments()) {
			if (page.getView() != null && page.getView().getParent() == pager && page.getUserVisibleHint())
				return (MyCalTabFragment.CalendarFragment) page;
		}
		return null;
	}

	/** The columns of the custom appointment's row, joined by "|". */
	static String custom(String... columns) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor row = db.query("Activity_Favorite", new String[] { "Activity_Key" }, "Favorited_Type = 'CF'", null, null, null, null);
		row.moveToFirst();
		String key = row.getString(0);
		row.close();
		DatabaseManager.getInstance().closeDatabase();
		return favourite(key, columns);
	}

	/** Taps the menu item Sessions, then the session row; returns the shown session's view. */
	static View openSession(FragmentActivity home, String name) throws Exception {
		sessionRow(home, name).performClick();
		AppStartRunner.idle(20);
		View info = AppStartRunner.shownView(home);
		assertEquals(name, text(info, R.id.Eac_Activity_name));
		return info;
	}

	/** Taps the menu item Sessions; returns the list row showing the session's name. */
	static View sessionRow(FragmentActivity home, String name) throws Exception {
		AppStartRunner.tapMenu(home, "Sessions");
		View row = AppStartRunner.find(home.getWindow().getDecorView(), name);
		while (!(row.getParent() instanceof AbsListView))
			row = (View) row.getParent();
		return row;
	}

	/** The columns of the session's My Schedule row, joined by "|"; null without a row. */
	static String favourite(String activityKey, String... columns) {
		Cursor row = DatabaseManager.getInstance().openDatabase().query("Activity_Favorite", columns,
				"Activity_Key = ?", new String[] { activityKey }, null, null, null);
		String values = null;
		if (row.moveToFirst()) {
			values = row.getString(0);
			for (int i = 1; i < columns.length; i++)
				values += "|" + row.getString(i);
		}
		row.close();
		DatabaseManager.getInstance().closeDatabase();
		return values;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}	/** The device's calendar: keeps the events and reminders the app inserts. */
	public static class DeviceCalendar extends ContentProvider {
		static final List<ContentValues> events = new ArrayList<ContentValues>();
		/** While set, the calendar refuses new events: insert returns null for them. */
		static boolean refuse;

		@Override
		public boolean onCreate() {
			events.clear();
			refuse = false;
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (uri.getPath().startsWith("/events") && refuse)
				return null;
			if (uri.getPath().startsWith("/events"))
				events.add(values);
			return ContentUris.withAppendedId(uri, events.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
