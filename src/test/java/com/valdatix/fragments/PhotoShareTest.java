package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.parse.ParseUser;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.photoactivity.PhtoActivityTabFragment;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Photo sharing (J49): the signed-in attendee taps "Photo Sharing"; the app sets up Parse from the
 * event's photoshare.json, signs her up on the Parse server and shows the module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PhotoShareTest {

	@Test
	public void photoSharingSignsTheUserUpOnParseAndShowsTheModule() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openEventSignedIn();
			// Her profile as the sign-in screen stores it for the photo sharing.
			writeRegistrationData.saveRegisterData(RuntimeEnvironment.getApplication(), ApplicationClass.ClientKey,
					"Jane Doe", "Valdatix", "jane@valdatix.example", "", "", "jane@valdatix.example",
					"Summit#2031", "", "Jane", "Doe", "");

			GridView grid = (GridView) home.findViewById(R.id.menugridview);
			for (int k = 0; k < grid.getAdapter().getCount(); k++) {
				View item = grid.getAdapter().getView(k, null, grid);
				if ("Photo Sharing".equals(SessionJobsTest.text(item, R.id.icon_text)))
					grid.performItemClick(item, k, k);
			}
			Fragment shown = null;
			for (int i = 0; i < 100 && !(shown instanceof PhtoActivityTabFragment); i++) {
				AppStartRunner.idle(1);
				shown = home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
			}
			assertTrue(String.valueOf(shown), shown instanceof PhtoActivityTabFragment);
			assertEquals("Photo Sharing", SessionJobsTest.text(shown.getView(), R.id.module_title));
			assertEquals("jane@valdatix.example", ParseUser.getCurrentUser().getUsername());
		} finally {
			server.stop();
		}
	}
}
