/*
 * Drives the Match Making screen against the stub server. It checks the screen's texts, then saves
 * with nothing chosen, then saves with one product and one interest checked. Finally it reopens
 * the screen to see that the choices were kept. open taps the menu item and waits for the options
 * to load, and option finds a checkbox by its label inside one of the two option layouts.
 */
package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valdatix.matchmaking.MatchMakingResultFragments;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.R;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Match making: the signed-in attendee opens "Match Making", sees the settings' description with
 * the event's products/services and interests, saves her choices and finds them there again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MatchMakingTest {

	@Test
	public void matchMakingSavesTheChosenProductsAndInterests() throws Exception {
		// The port comes from the stub.port system property; stopping the server in finally keeps
		// a failing test from leaving it running.
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			View page = open(home);
			assertEquals("Attendees are matched with you by the products, services and interests you choose.",
					SessionJobsTest.text(page, R.id.txtMatchMakingResultDescription));
			assertEquals("Products and Services", SessionJobsTest.text(page, R.id.txtMatchMakingProductServiceTitle));

			// Saving with nothing checked must be turned away with a toast.
			page.findViewById(R.id.btnMatchMakingSave).performClick();
			assertEquals("Please choose at least one item.", ShadowToast.getTextOfLatestToast());

			option(page, R.id.layoutMatchMakingProductServices, "Cloud Hosting").setChecked(true);
			option(page, R.id.layoutMatchMakingInterests, "Security").setChecked(true);
			page.findViewById(R.id.btnMatchMakingSave).performClick();
			// Idles so the save round trip completes before the toast is read.
			AppStartRunner.idle(20);
			assertEquals("Your choices are saved.", ShadowToast.getTextOfLatestToast());

			// Going back and opening the screen anew shows what was stored, not what is still
			// ticked on the old view.
			home.findViewById(R.id.back).performClick();
			AppStartRunner.idle(5);
			page = open(home);
			assertEquals(true, option(page, R.id.layoutMatchMakingProductServices, "Cloud Hosting").isChecked());
			// An option that was never ticked must stay unticked after the reload.
			assertEquals(false, option(page, R.id.layoutMatchMakingProductServices, "Consulting").isChecked());
			assertEquals(true, option(page, R.id.layoutMatchMakingInterests, "Security").isChecked());
		} finally {
			server.stop();
		}
	}

	private static View open(FragmentActivity home) throws Exception {
		AppStartRunner.tapMenu(home, "Match Making");
		View page = PhotoShareTest.shown(home, MatchMakingResultFragments.class).getView();
		// The options arrive after the view is shown, so this idles up to 100 times until the
		// interests layout has children; if it never fills, the option lookups fail.
		for (int i = 0; i < 100 && ((LinearLayout) page.findViewById(R.id.layoutMatchMakingInterests)).getChildCount() == 0; i++)
			AppStartRunner.idle(1);
		return page;
	}

	private static CheckBox option(View page, int layoutId, String name) {
		// Finds the view showing name within that layout and casts it, so the label must belong to
		// a CheckBox.
		return (CheckBox) AppStartRunner.find(page.findViewById(layoutId), name);
	}
}
