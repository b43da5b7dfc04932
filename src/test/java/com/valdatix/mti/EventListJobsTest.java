package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valdatix.stubserver.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The event list: the Past tab and the name search of the Upcoming tab; the passcode
 * search and the download of the access-code protected "Partner Day 2031".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventListJobsTest {

	static final String PARTNER_DAY = "5b1f0c3e-7a2d-4e61-9c11-2031c0000003";

	@Test
	public void pastTabListsThePastEventAndTheSearchBoxFiltersUpcomingByName() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Activity list = AppStartRunner.startApp(EventListActivity.class);
			AppStartRunner.waitForText(list, "Summit 2031", 20000);

			list.findViewById(R.id.rel_past).performClick();
			String texts = AppStartRunner.waitForText(list, "Forum 2019", 20000);
			assertTrue(texts, texts.contains("Valdatix Forum 2019"));
			assertFalse(texts, texts.contains("Summit 2031"));
			assertFalse(texts, texts.contains("Partner Day 2031"));

			list.findViewById(R.id.rel_upcomming).performClick();
			AppStartRunner.waitForText(list, "Summit 2031", 20000);
			search(list, "partner");
			texts = AppStartRunner.waitForText(list, "\u0000", 1000);
			assertTrue(texts, texts.contains("Valdatix Partner Day 2031"));
			assertFalse(texts, texts.contains("Summit 2031"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void passcodeFindsPartnerDayWhoseDownloadNeedsItsAccessCode() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Activity list = AppStartRunner.startApp(EventListActivity.class);
			AppStartRunner.waitForText(list, "Summit 2031", 20000);

			list.findViewById(R.id.rel_code).performClick();
			search(list, "PARTNER31");
			String texts = AppStartRunner.waitForText(list, "Partner Day 2031", 20000);
			assertTrue(texts, texts.contains("Valdatix Partner Day 2031"));
			assertFalse(texts, texts.contains("Summit 2031"));

			RecyclerView events = (RecyclerView) list.findViewById(R.id.recycler_list);
			for (int i = 0; i < events.getChildCount(); i++) {
				if (PARTNER_DAY.equals(events.getChildAt(i).getTag()))
					events.getChildAt(i).performClick();
			}
			AppStartRunner.idle(1);
			ShadowDialog.getLatestDialog().findViewById(R.id.ivDownload).performClick();
			AppStartRunner.idle(1);
			Dialog code = ShadowDialog.getLatestDialog();
			File menu = new File(RuntimeEnvironment.getApplication().getFilesDir(), PARTNER_DAY + "/Menu.json");

			((EditText) code.findViewById(R.id.ed_accesscode)).setText("1234");
			code.findViewById(R.id.ok).performClick();
			AppStartRunner.idle(10);
			assertEquals("Please enter valid access code", ShadowToast.getTextOfLatestToast());
			assertTrue(code.isShowing());
			assertFalse(menu.exists());

			((EditText) code.findViewById(R.id.ed_accesscode)).setText("7319");
			code.findViewById(R.id.ok).performClick();
			assertFalse(code.isShowing());
			Dialog notify = null;
			for (int i = 0; i < 300 && notify == null; i++) {
				AppStartRunner.idle(1);
				Dialog d = ShadowDialog.getLatestDialog();
				if (d.isShowing() && d.findViewById(R.id.dialog_cancel) != null)
					notify = d;
			}
			assertTrue(notify != null);
			assertTrue(menu.exists());
		} finally {
			server.stop();
		}
	}

	/** Types text into the search box and presses the keyboard's search key. */
	private static void search(Activity list, String text) throws InterruptedException {
		EditText box = (EditText) list.findViewById(R.id.ed_eventSearch);
		box.performClick();
		box.requestFocus();
		// Robolectric's activity reports the focused view only as set here.
		shadowOf(list).setCurrentFocus(box);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppStartRunner.idle(5);
	}
}
