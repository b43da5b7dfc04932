/*
 * Launches the splash against the stub server with nothing accepted yet, runs the terms screen by
 * hand from the intent the splash started, and hands its result back to the splash.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * On the first start the splash asks for the terms of use (request 1111) before the event
 * list; Cancel only explains, Accept stores the choice and the splash goes on to the event list.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsOfUseTest {

	@Test
	public void firstStartAsksForTheTermsBeforeTheEventList() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Activity splash = AppStartRunner.launchSplash();
			Intent asked = AppStartRunner.waitForNextActivity(splash, 30000);
			assertEquals(EventforceTermsNConditionsActivity.class.getName(), asked.getComponent().getClassName());
			// This request code ties the terms result back to the splash.
			assertEquals(1111, shadowOf(splash).getNextStartedActivityForResult().requestCode);
			assertFalse(splash.isFinishing());
			// Robolectric records started activities without creating them, so the terms screen is
			// built from the recorded intent.
			Activity terms = Robolectric.buildActivity(EventforceTermsNConditionsActivity.class, asked).setup().get();

			// Buttons are found by their text anywhere in the window.
			AppStartRunner.find(terms.getWindow().getDecorView(), "Cancel").performClick();
			Dialog notice = ShadowDialog.getLatestDialog();
			String message = ((TextView) notice.findViewById(R.id.message)).getText().toString();
			assertTrue(message, message.startsWith("If you do not Accept the Terms of Use"));
			notice.findViewById(R.id.dialog_ok).performClick();
			// Dismissing the notice leaves the terms screen open and nothing stored.
			assertFalse(terms.isFinishing());
			assertFalse(writeRegistrationData.isEventForceTermsAccepted(terms));

			AppStartRunner.find(terms.getWindow().getDecorView(), "Accept").performClick();
			assertTrue(terms.isFinishing());
			assertTrue(writeRegistrationData.isEventForceTermsAccepted(terms));
			// Delivers the terms result to the splash as the framework would, which lets it go on
			// to the event list.
			shadowOf(splash).receiveResult(asked, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
			assertEquals(EventListActivity.class.getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			// The splash finishes once it has started the list.
			assertTrue(splash.isFinishing());
		} finally {
			server.stop();
		}
	}
}
