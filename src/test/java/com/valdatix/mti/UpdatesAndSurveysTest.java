/*
 * Each test starts the stub server, opens the event home already signed in through AppStartRunner,
 * taps a menu tile and then works on the fragment in the llMenuLayout container, which shown()
 * checks by type. The survey test reads the responses the app writes to SurveyResponses.json under
 * the event's folder, both before and after the sync item of the right-hand drawer list posts
 * them.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;

import com.valdatix.fragments.Survey;
import com.valdatix.polls.PollAnswerActivity;
import com.valdatix.polls.PollType;
import com.valdatix.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The event's notifications, its surveys answered and synced and its polls
 * for a signed-in attendee of "Valdatix Summit 2031".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class UpdatesAndSurveysTest {

	/**
	 * Event key of the sample event; responses() uses it as the folder name under the app's files.
	 */
	static final String SUMMIT = "5b1f0c3e-7a2d-4e61-9c11-2031a0000001";

	@Test
	public void notificationsListByTitleAndOneOpensItsText() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Notifications");
			assertNotNull(AppStartRunner.find(home.getWindow().getDecorView(), "Room change"));
			// Filtered, "Welcome" is the first row, where "Room change" was.
			((EditText) home.findViewById(R.id.NotificationSearch)).setText("welc");
			AppStartRunner.idle(5);
			// The row is tapped by its text after five idle steps let the filter apply.
			AppStartRunner.tapRow(home, "Welcome");

			View detail = shown(home, NotificationDetailActivity.class);
			assertEquals("Welcome", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
			WebView text = (WebView) detail.findViewById(R.id.notifyDetails);
			// The notification body is loaded as HTML data, so it is read from the shadow's last
			// loadDataWithBaseURL call rather than from a URL.
			assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Welcome to Valdatix Summit 2031!"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void answeredSurveyIsKeptUnsyncedThenSyncSurveyPostsIt() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Surveys");
			AppStartRunner.tapRow(home, "Event Feedback");
			View survey = shown(home, Survey.class);
			((RadioButton) AppStartRunner.find(survey, "Excellent")).setChecked(true);
			((EditText) survey.findViewWithTag("2031a0000001-sv1-q2")).setText("More coffee");
			survey.findViewById(R.id.survey_submit).performClick();
			AppStartRunner.idle(10);

			JSONObject kept = responses().getJSONObject(0);
			// Four fields joined with "|" make one assertion whose failure message shows them all;
			// SyncFlag must still be false before the sync.
			assertEquals("2031a0000001-sv1|2031a0000001-sm1|user-jane|false", kept.getString("ClientSurveyKEY") + "|"
					+ kept.getString("SurveyMappingKEY") + "|" + kept.getString("UserProfileKey") + "|" + kept.getString("SyncFlag"));
			// Responses keep the question order: the radio choice first, the free text second.
			assertEquals("Excellent", kept.getJSONArray("Responses").getJSONObject(0).getString("Response"));
			assertEquals("More coffee", kept.getJSONArray("Responses").getJSONObject(1).getString("Response"));

			home.findViewById(R.id.home).performClick();
			// Robolectric runs no slide animation: the drawer the tap opens is settled open at once.
			((MainFragmentsContainerActivity) home).getSlide_me().openDrawer(Gravity.END, false);
			AppStartRunner.idle(10);
			ListView menu = (ListView) home.findViewById(R.id.right_list);
			boolean listed = false;
			for (int k = 0; k < menu.getAdapter().getCount(); k++) {
				// getItem is compared with equals, so an item that is not this exact string never
				// matches.
				if ("Sync Survey".equals(menu.getAdapter().getItem(k))) {
					listed = true;
					menu.performItemClick(menu.getAdapter().getView(k, null, menu), k, k);
					break;
				}
			}
			// Fails if the drawer list had no Sync Survey item, rather than silently skipping the
			// sync.
			assertTrue("Sync Survey not in the context menu", listed);
			AppStartRunner.idle(20);
			assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Sync Completed"));
			// The same first response is now flagged as synced.
			assertEquals("true", responses().getJSONObject(0).getString("SyncFlag"));
			// After the sync the item must be gone from the drawer list.
			for (int k = 0; k < menu.getAdapter().getCount(); k++)
				assertTrue(!"Sync Survey".equals(menu.getAdapter().getItem(k)));
		} finally {
			server.stop();
		}
	}

	@Test
	public void eventPollIsAnsweredAndPosted() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			AppStartRunner.tapMenu(home, "Polls");
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout) instanceof PollType);
			AppStartRunner.tapRow(home, "Which track interests you most?");
			View poll = shown(home, PollAnswerActivity.class);
			assertEquals("Pick one track", ((TextView) poll.findViewById(R.id.poll_question)).getText().toString());
			((RadioButton) AppStartRunner.find(poll, "Engineering")).setChecked(true);
			poll.findViewById(R.id.poll_submit).performClick();
			AppStartRunner.idle(20);
			assertEquals("Thank you for your response", ShadowToast.getTextOfLatestToast());
			// After the submit the poll list is shown again.
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout) instanceof PollType);
		} finally {
			server.stop();
		}
	}
	static View shown(FragmentActivity home, Class<?> screen) {
		android.support.v4.app.Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
		// The message names the fragment actually found, or null when the container is empty.
		assertTrue(String.valueOf(fragment), screen.isInstance(fragment));
		return fragment.getView();
	}

	static JSONArray responses() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), SUMMIT + "/SurveyResponses.json");
		// The \A delimiter makes the whole file a single token; next throws NoSuchElementException
		// if the file is empty, and opening it throws FileNotFoundException if no response was
		// written.
		Scanner in = new Scanner(new FileInputStream(file), "UTF-8").useDelimiter("\\A");
		String text = in.next();
		in.close();
		return new JSONArray(text);
	}}
