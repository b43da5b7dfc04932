/*
 * Runs the Ask a Question, Scan, Expense Report and Evaluation modules of the downloaded event
 * against the stub server. Each test opens the event and reaches the module through the side menu.
 * It first checks that an invalid entry is refused with a toast, then that a valid one shows up.
 * The moderator tests rewrite the event's questions.json to require sign-in and approval before
 * the home screen opens, then sign in with a moderator code through the sign-in options dialog.
 * The static helpers each drive one screen action and idle afterwards, so server calls finish
 * before the next assertion. row climbs from a found text to its list row, which the approve, rate
 * and assert steps use.
 */
package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.R;
import com.valdatix.mti.ScanActivity;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu modules Ask a Question, Scan, Expense Report and Evaluation of "Valdatix Summit
 * 2031", each with an item entered and read back and a mistake the screen turns away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ModuleScreensTest {

	@Test
	public void askedQuestionIsListedAndAnEmptyOneIsNotSent() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			// Without any sign-in, the stub server's sample question is already listed.
			View screen = openModule(AppStartRunner.openHome(AppStartRunner.downloadAndOpenFirstEvent()), "Ask a Question");
			assertNotNull(AppStartRunner.find(screen, "Will the slides be shared after the event?"));
			// Tapping Ask with the text field empty must only show a toast.
			screen.findViewById(R.id.question_ask).performClick();
			assertEquals("Please enter your question.", ShadowToast.getTextOfLatestToast());

			ask(screen, "Where is the keynote hall?");
			assertEquals("Your question has been sent.", ShadowToast.getTextOfLatestToast());
			// With approval not required, the sent question is listed at once.
			assertNotNull(AppStartRunner.find(screen, "Where is the keynote hall?"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void moderatorApprovesAQuestionAndAttendeesSeeApprovedOnesOnly() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Intent intent = AppStartRunner.downloadAndOpenFirstEvent();
			// Must run after the download, so the folder exists and this file replaces the
			// downloaded one, and before openHome.
			requireSignInAndApproval();
			FragmentActivity home = AppStartRunner.openHome(intent);
			AppStartRunner.tapMenu(home, "Ask a Question");
			// With sign-in required, opening the module shows the sign-in options, where the
			// moderator code 0001 is entered.
			View screen = signInAsModerator(home, "0001");
			// Moderators get no field for asking questions.
			assertEquals(View.GONE, screen.findViewById(R.id.question_ask_layout).getVisibility());
			approve(screen, "Is there a vegetarian lunch option?");
			// After approval, the row's Approve button is hidden.
			assertEquals(View.GONE, row(AppStartRunner.find(screen, "Is there a vegetarian lunch option?"))
					.findViewById(R.id.btnApprove).getVisibility());

			// Signs in as an attendee and reopens home, so the list is loaded again for a
			// non-moderator.
			AppStartRunner.signIn();
			screen = openModule(AppStartRunner.openHome(intent), "Ask a Question");
			assertNotNull(AppStartRunner.find(screen, "Is there a vegetarian lunch option?"));
			ask(screen, "Where is the keynote hall?");
			assertEquals("Your question has been sent. It shows once a moderator approves it.", ShadowToast.getTextOfLatestToast());
			// With approval required, the attendee's own new question stays unlisted.
			assertNull(AppStartRunner.find(screen, "Where is the keynote hall?"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Ask a Question on a session: an attendee's question on the Opening Keynote is hidden until the
	 * session's moderator, signed in with the session's own code, approves it.
	 */
	@Test
	public void sessionModeratorApprovesTheSessionsQuestionWithTheSessionsCode() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Intent intent = AppStartRunner.downloadAndOpenFirstEvent();
			requireSignInAndApproval();
			AppStartRunner.signIn();
			FragmentActivity home = AppStartRunner.openHome(intent);
			View screen = openSessionQuestions(home);
			ask(screen, "Will the keynote demo be shared?");
			// The question stays hidden for the attendee until the session's moderator approves
			// it.
			assertNull(AppStartRunner.find(screen, "Will the keynote demo be shared?"));

			AppStartRunner.openContextMenu(home);
			// Logging out makes the next Q&A visit show the sign-in options again, which
			// signInAsModerator relies on.
			AppStartRunner.tapRow(home, "Logout");
			openSessionQuestions(home);
			// The session's own code, not the event moderator's 0001, unlocks its questions.
			screen = signInAsModerator(home, "0002");
			approve(screen, "Will the keynote demo be shared?");
			assertEquals(View.GONE, row(AppStartRunner.find(screen, "Will the keynote demo be shared?"))
					.findViewById(R.id.btnApprove).getVisibility());

			AppStartRunner.signIn();
			screen = openSessionQuestions(AppStartRunner.openHome(intent));
			assertNotNull(AppStartRunner.find(screen, "Will the keynote demo be shared?"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void scannedBadgeKeepsTheAttendeeAndAnUnknownOneIsTurnedAway() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			View screen = openModule(home, "Scan");
			// Nothing has been scanned yet for this event.
			assertNotNull(AppStartRunner.find(screen, "No data available"));
			// An unknown code must be refused with a toast.
			scan(home, screen, "nobody");
			assertEquals("No attendee of this event has this badge code.", ShadowToast.getTextOfLatestToast());

			scan(home, screen, "5b1f0c3e-7a2d-4e61-a002-2031a0000001");
			assertNotNull(AppStartRunner.find(screen, "Sam Lee"));
			assertNotNull(AppStartRunner.find(screen, "Solutions Architect, Contoso Ltd"));
			// Checks what the scan stored locally for the event, not only what the screen shows.
			Cursor kept = DatabaseManager.getInstance().openDatabase().query("profile_scan", new String[] { "ps_user_profile_key",
					"ps_phone", "ps_address" }, "ps_event_key = ?", new String[] { SessionJobsTest.SUMMIT }, null, null, null);
			kept.moveToFirst();
			assertEquals("user-sam|555-0102|Seattle, WA, USA", kept.getString(0) + "|" + kept.getString(1) + "|" + kept.getString(2));
			kept.close();
			// Pairs with the openDatabase call above.
			DatabaseManager.getInstance().closeDatabase();
		} finally {
			server.stop();
		}
	}

	@Test
	public void expenseIsAddedToItsElementAndAnEmptyAmountIsNotSent() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			View screen = openModule(AppStartRunner.openEventSignedIn(), "Expense Report");
			((Spinner) screen.findViewById(R.id.expense_element)).setSelection(1);
			// Submitting with the amount field empty must only show a toast.
			screen.findViewById(R.id.expense_submit).performClick();
			assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast());

			((EditText) screen.findViewById(R.id.expense_amount)).setText("120.50");
			screen.findViewById(R.id.expense_submit).performClick();
			AppStartRunner.idle(20);
			assertEquals("Expense saved.", ShadowToast.getTextOfLatestToast());
			// Spinner index 1 is the element whose row reads Hotel, and the new amount must appear
			// in that row.
			View hotel = row(AppStartRunner.find(screen.findViewById(R.id.expense_list), "Hotel"));
			assertEquals("120.50", SessionJobsTest.text(hotel, R.id.txtExpenseAmount));
		} finally {
			server.stop();
		}
	}

	@Test
	public void ratingIsPostedAndShownAndNoStarsAreTurnedAway() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			View screen = openModule(AppStartRunner.openEventSignedIn(), "Evaluation");
			assertNull(AppStartRunner.find(screen, "Jane Doe"));
			// Zero stars must be refused with a toast.
			rate(screen, "Sam Lee", 0);
			assertEquals("Please choose a rating.", ShadowToast.getTextOfLatestToast());

			rate(screen, "Sam Lee", 4);
			AppStartRunner.idle(20);
			RatingBar stars = (RatingBar) row(AppStartRunner.find(screen, "Sam Lee")).findViewById(R.id.ratingEvaluation);
			// The zero delta means the bar must hold exactly the four stars posted.
			assertEquals(4f, stars.getRating(), 0f);
		} finally {
			server.stop();
		}
	}

	/** Settings as an update of questions.json brings them: sign-in and approval required. */
	static void requireSignInAndApproval() throws Exception {
		// The event's folder must already exist, as it does after the download, or the
		// FileOutputStream throws; any existing file is overwritten.
		File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), SessionJobsTest.SUMMIT + "/questions.json");
		try (FileOutputStream out = new FileOutputStream(settings)) {
			out.write(("{\"Settings\":{\"AuthenticationRequired\":true,\"ApprovalRequiredForQuestionDisplay\":true,"
					+ "\"ActivityQuestionFeatureOn\":true}}").getBytes("UTF-8"));
		}
	}

	/** Picks "Sign in as Moderator" in the shown sign-in options, enters code; returns the Q&A screen. */
	static View signInAsModerator(FragmentActivity home, String code) throws Exception {
		// Item 1 is the second entry of the latest alert dialog, the moderator sign-in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The latest dialog is now the access-code dialog opened by that choice.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_accesscode)).setText(code);
		dialog.findViewById(R.id.ok).performClick();
		AppStartRunner.idle(20);
		return AppStartRunner.shownView(home);
	}

	/** Opens the Opening Keynote and taps its Q&A; returns the shown screen. */
	static View openSessionQuestions(FragmentActivity home) throws Exception {
		// The session's Q&A button opens its question list in the event home.
		SessionJobsTest.openSession(home, "Opening Keynote").findViewById(R.id.layout_qa).performClick();
		AppStartRunner.idle(20);
		return AppStartRunner.shownView(home);
	}

	/** Types the question into the Q&A screen, taps Ask and waits for the server. */
	static void ask(View screen, String question) throws InterruptedException {
		((EditText) screen.findViewById(R.id.question_text)).setText(question);
		screen.findViewById(R.id.question_ask).performClick();
		AppStartRunner.idle(20);
	}

	/** Taps Approve on the question's row and waits for the server. */
	static void approve(View screen, String question) throws InterruptedException {
		row(AppStartRunner.find(screen, question)).findViewById(R.id.btnApprove).performClick();
		AppStartRunner.idle(20);
	}

	/** Taps the menu item with that label and returns the module's view. */
	static View openModule(FragmentActivity home, String label) throws Exception {
		AppStartRunner.tapMenu(home, label);
		return AppStartRunner.shownView(home);
	}

	/** The list row that holds view. */
	static View row(View view) {
		// Climbs through the parents until one is a list; view must sit inside a list row, or the
		// climb fails at the top of the view tree.
		while (!(view.getParent() instanceof AbsListView))
			view = (View) view.getParent();
		return view;
	}

	/** Taps the scan button, types code into the scanner, confirms it and hands its result back. */
	static void scan(FragmentActivity home, View screen, String code) throws Exception {
		screen.findViewById(R.id.profile_scan_button).performClick();
		// Takes the intent the screen used to start the scanner, so the scanner can be built from
		// it and answered.
		Intent request = shadowOf(home).getNextStartedActivity();
		Activity scanner = Robolectric.buildActivity(ScanActivity.class, request).setup().get();
		((EditText) scanner.findViewById(R.id.edScanCode)).setText(code);
		scanner.findViewById(R.id.btnScanOk).performClick();
		// Hands the scanner's result back to home as if the scanner had finished, passing the
		// original request so the result matches it.
		shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		AppStartRunner.idle(20);
	}

	/** Taps the profile's row and confirms the rating dialog with that many stars. */
	static void rate(View screen, String name, int stars) throws InterruptedException {
		View row = row(AppStartRunner.find(screen, name));
		ListView list = (ListView) row.getParent();
		// The list's position for the row is passed as both position and id of the click.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		// The tap opens the rating dialog, which is now the latest alert dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RatingBar) dialog.findViewById(R.id.ratingEvaluate)).setRating(stars);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStartRunner.idle(1);
	}
}
