/*
 * Checks that the package's launch intent resolves to SplashActivity, that the application object
 * is ApplicationClass, and that the splash, once set up, stays open with its image view visible.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherStartsTheSplashScreenOnTheAppsOwnApplication() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valdatix.mti");
		assertNotNull(launch);
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);

		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		assertEquals(SplashActivity.class, launcher);
		// setup drives the activity through create, start and resume.
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		assertFalse(splash.isFinishing());
		View image = splash.findViewById(R.id.act_spalash);
		assertNotNull(image);
		assertEquals(View.VISIBLE, image.getVisibility());
	}
}
