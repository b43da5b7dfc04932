/*
 * Drives the Speakers, Attendees and Winners modules against the stub server. The tests open
 * profiles from lists, favourite speakers and winners and check the rows written to the local
 * database. They also cover the phone permission flow, the Favorites filter and turning chat off
 * and on. Helpers tap list rows and context-menu items and go back with the back key, idling after
 * each step so server calls and fragment changes finish. row reads one database row into a
 * pipe-joined string, or gives null when nothing matches.
 */
package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Speakers, attendees and competition winners of "Valdatix Summit 2031". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PeopleJobsTest {

	@Test
	public void speakerListOpensTheProfileWhichGoesIntoTheFavourites() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Speakers");
			// Searched from the decor view, so a match anywhere in the window counts.
			assertNotNull(AppStartRunner.find(root(home), "Ada Lovelace"));
			View info = tapRow(home, "Alan Turing");
			assertEquals("Alan Turing", SessionJobsTest.text(info, R.id.presenter_name).trim());
			assertEquals("Research Lead", SessionJobsTest.text(info, R.id.presenter_title));
			assertEquals("Bletchley Labs", SessionJobsTest.text(info, R.id.presenter_employer));
			// The speaker's sessions are listed on the profile.
			assertNotNull(AppStartRunner.find(info, "Live Demo"));
			assertNotNull(AppStartRunner.find(info, "Hands-on Workshop"));

			info.findViewById(R.id.layout_fav).performClick();
			AppStartRunner.idle(10);
			// The stored name ends with a space, which is why the shown name is trimmed above.
			assertEquals("Alan Turing |Research Lead|Bletchley Labs", row("Presenter_Favorite", "Presenter_Key = ?",
					"2031a0000001-p2", "Presenter_Name", "Presenter_Title", "Presenter_Employer"));
			// Exactly one favourite speaker is stored for the event.
			assertEquals(1, new ModuleVisitManagementClass(home).getCountInMyFavorite("Presenter_Favorite",
					SessionJobsTest.SUMMIT, "Event_Key"));
		} finally {
			server.stop();
		}
	}

	/** The speaker's phone button asks for CALL_PHONE and, once granted, calls the speaker. */
	@Test
	public void speakersPhoneButtonCallsOnceThePermissionIsGranted() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Speakers");
			View info = tapRow(home, "Ada Lovelace");
			assertNotNull(AppStartRunner.find(info, "Opening Keynote"));
			info.findViewById(R.id.tel).performClick();
			ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
			assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
			// Granted in the shadow application so a later permission check passes; Robolectric
			// does not deliver the request's answer by itself, so the callback is invoked below.
			shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
			home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
					new int[] { PackageManager.PERMISSION_GRANTED });
			Intent call = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:555-0201", call.getDataString());
		} finally {
			server.stop();
		}
	}

	/** On "Favorites", unfavouriting the last row's speaker drops that row; the list still resumes. */
	@Test
	public void favouriteSpeakersListDropsTheUnfavouritedLastRowAndStillResumes() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Speakers");
			toggleFavourite(home, "Ada Lovelace");
			toggleFavourite(home, "Alan Turing");
			// The filter opens a popup list, where item 1 picks Favorites.
			home.findViewById(R.id.filterTextRelativelayout).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvActionPopup)).performItemClick(null, 1, 1);
			AppStartRunner.idle(10);
			// Unfavourites Alan Turing, the last of the two rows.
			toggleFavourite(home, "Alan Turing");
			Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
			// A pause and resume must rebuild the list without the dropped row.
			instrumentation.callActivityOnPause(home);
			instrumentation.callActivityOnResume(home);
			AppStartRunner.idle(10);
			assertNotNull(AppStartRunner.find(root(home), "Ada Lovelace"));
			assertNull(AppStartRunner.find(root(home), "Alan Turing"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void onlineAttendeeListOpensSamsProfile() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Attendees");
			View profile = tapRow(home, "Sam Lee");
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout) instanceof AttendeeOnlineProfile);
			assertNotNull(AppStartRunner.find(profile, "Sam Lee"));
			assertNotNull(AppStartRunner.find(profile, "Contoso Ltd"));
			// The chat icon is blue while Jane is among the server's Message Center users
			// (the sample data opts her in), grey once she turns chat off, blue again once on.
			assertEquals(R.drawable.blue_chat, chatIcon(profile));
			// tapContextItem clicks only an item whose label matches, so a label the menu does not
			// show is a no-op.
			tapContextItem(home, "Turn On Chat");
			tapContextItem(home, "Turn Off Chat");
			assertEquals(R.drawable.grey_chat, chatIcon(reopen(home, "Sam Lee")));
			tapContextItem(home, "Turn On Chat");
			assertEquals(R.drawable.blue_chat, chatIcon(reopen(home, "Sam Lee")));
		} finally {
			server.stop();
		}
	}

	@Test
	public void winnerCategoryListsItsWinnersWhoseProfileGoesIntoTheFavourites() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Winners");
			// The category row opens its winners list, where a winner's row opens that winner's
			// profile.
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

	/** Taps the list row showing that text; returns the screen then shown in the event home. */
	static View tapRow(FragmentActivity home, String text) throws Exception {
		AppStartRunner.tapRow(home, text);
		return AppStartRunner.shownView(home);
	}

	/** Opens that speaker's profile, taps its favourite button and goes back to the list. */
	static void toggleFavourite(FragmentActivity home, String name) throws Exception {
		// A back key press follows each toggle, so the next name is tapped in the list and not on
		// the profile.
		tapRow(home, name).findViewById(R.id.layout_fav).performClick();
		AppStartRunner.idle(10);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppStartRunner.idle(10);
	}

	/** Taps the context menu's item with that label and confirms its dialog, if one opens. */
	static void tapContextItem(FragmentActivity home, String label) throws Exception {
		// The home button opens the right-hand menu list.
		home.findViewById(R.id.home).performClick();
		ListView menu = (ListView) home.findViewById(R.id.right_list);
		// Items are compared with equals against the label, so the adapter must hold the label
		// strings themselves; every matching item is clicked.
		for (int k = 0; k < menu.getAdapter().getCount(); k++) {
			if (label.equals(menu.getAdapter().getItem(k)))
				menu.performItemClick(menu.getAdapter().getView(k, null, menu), k, k);
		}
		AppStartRunner.idle(5);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing and has an OK button is confirmed, so a stale latest
		// dialog from an earlier step is left alone.
		if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_ok) != null)
			dialog.findViewById(R.id.dialog_ok).performClick();
		AppStartRunner.idle(20);
	}

	/** Goes back (past the open context menu) to the list and taps the row showing that text again. */
	static View reopen(FragmentActivity home, String text) throws Exception {
		// At most three back presses while the profile is still in front, since the open context
		// menu may use up one of them.
		for (int i = 0; i < 3 && home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout) instanceof AttendeeOnlineProfile; i++) {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AppStartRunner.idle(10);
		}
		return tapRow(home, text);
	}

	static int chatIcon(View profile) {
		// Compares by the resource id the shadow recorded when the drawable was created.
		return shadowOf(((ImageView) profile.findViewById(R.id.ivChat)).getDrawable()).getCreatedFromResId();
	}

	/** The row's columns joined by "|"; null without a row. */
	static String row(String table, String where, String key, String... columns) {
		// Only one key is bound, so where must contain a single placeholder.
		Cursor c = DatabaseManager.getInstance().openDatabase().query(table, columns, where, new String[] { key },
				null, null, null);
		// Stays null when no row matches.
		String values = null;
		if (c.moveToFirst()) {
			values = c.getString(0);
			for (int i = 1; i < columns.length; i++)
				values += "|" + c.getString(i);
		}
		c.close();
		// The database is closed after each read, pairing with the openDatabase call above.
		DatabaseManager.getInstance().closeDatabase();
		return values;
	}
}
