package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.AttendeeOnlineProfile;
import com.valdatix.mti.R;
import com.valdatix.schdule.ModuleVisitManagementClass;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Speakers (J43), attendees (J44) and competition winners (J45) of "Valdatix Summit 2031". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PeopleJobsTest {

	@Test
	public void speakerListOpensTheProfileWhichGoesIntoTheFavourites() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			openMenu(home, "Speakers");
			assertNotNull(AppStartRunner.find(root(home), "Ada Lovelace"));
			View info = tapRow(home, "Alan Turing");
			assertEquals("Alan Turing", SessionJobsTest.text(info, R.id.presenter_name).trim());
			assertEquals("Research Lead", SessionJobsTest.text(info, R.id.presenter_title));
			assertEquals("Bletchley Labs", SessionJobsTest.text(info, R.id.presenter_employer));

			info.findViewById(R.id.layout_fav).performClick();
			AppStartRunner.idle(10);
			assertEquals("Alan Turing |Research Lead|Bletchley Labs", row("Presenter_Favorite", "Presenter_Key = ?",
					"2031a0000001-p2", "Presenter_Name", "Presenter_Title", "Presenter_Employer"));
			assertEquals(1, new ModuleVisitManagementClass(home).getCountInMyFavorite("Presenter_Favorite",
					SessionJobsTest.SUMMIT, "Event_Key"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlineAttendeeListOpensSamsProfile() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			openMenu(home, "Attendees");
			View profile = tapRow(home, "Sam Lee");
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout) instanceof AttendeeOnlineProfile);
			assertNotNull(AppStartRunner.find(profile, "Sam Lee"));
			assertNotNull(AppStartRunner.find(profile, "Contoso Ltd"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void winnerCategoryListsItsWinnersWhoseProfileGoesIntoTheFavourites() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			openMenu(home, "Winners");
			tapRow(home, "Cheddars");
			View profile = tapRow(home, "Harbor Cheddar");
			assertEquals("Harbor Cheddar", SessionJobsTest.text(profile, R.id.txtCheeseName));
			assertEquals("Harbor Dairy", SessionJobsTest.text(profile, R.id.txtCompanyName));

			profile.findViewById(R.id.layout_Fav).performClick();
			AppStartRunner.idle(10);
			assertEquals("Harbor Cheddar|Harbor Dairy", row("Winners_Favorite", "CheeseKey = ?", "2031a0000001-w2",
					"CheeseName", "CompanyName"));
		} finally {
			server.stop();
		}
	}

	static View root(FragmentActivity home) {
		return home.getWindow().getDecorView();
	}

	/** Taps the event home's menu item with that label. */
	static void openMenu(FragmentActivity home, String label) throws Exception {
		GridView grid = (GridView) home.findViewById(R.id.menugridview);
		for (int k = 0; k < grid.getAdapter().getCount(); k++) {
			View item = grid.getAdapter().getView(k, null, grid);
			if (label.equals(SessionJobsTest.text(item, R.id.icon_text)))
				grid.performItemClick(item, k, k);
		}
		AppStartRunner.idle(20);
	}

	/** Taps the list row showing that text; returns the screen then shown in the event home. */
	static View tapRow(FragmentActivity home, String text) throws Exception {
		View row = AppStartRunner.find(root(home), text);
		assertNotNull(text + " is not shown", row);
		while (!(row.getParent() instanceof AbsListView))
			row = (View) row.getParent();
		AbsListView list = (AbsListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppStartRunner.idle(20);
		return home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout).getView();
	}

	/** The row's columns joined by "|"; null without a row. */
	static String row(String table, String where, String key, String... columns) {
		Cursor c = DatabaseManager.getInstance().openDatabase().query(table, columns, where, new String[] { key },
				null, null, null);
		String values = null;
		if (c.moveToFirst()) {
			values = c.getString(0);
			for (int i = 1; i < columns.length; i++)
				values += "|" + c.getString(i);
		}
		c.close();
		DatabaseManager.getInstance().closeDatabase();
		return values;
	}
}
