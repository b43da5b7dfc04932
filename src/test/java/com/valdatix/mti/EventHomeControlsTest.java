/*
 * Drives the downloaded event's home screen through AppStartRunner against a local StubServer,
 * which each test starts and stops in a finally block. Tests change the server's module replies
 * with server.edit: before the download, so the first copy already carries the change, or after
 * it, so that only a later update fetch can bring it in. Five flows are checked: the header update
 * button, the left drawer, the Menu_Tiles template at mdpi, the notification Yes/No dialog and the
 * sponsor banner. saved and shownTexts read back what the screens store and show.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.valdatix.fragments.MenuTileFragment;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import utils.ApplicationSettingClass;

/**
 * The event home's header update button, its left drawer, the Menu_Tiles template on
 * a low-density phone and its Yes/No dialogs, for "Valdatix Summit 2031" as downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventHomeControlsTest {

	/**
	 * Names the event's folder under the files directory, which saved reads, and the event whose
	 * replies server.edit changes.
	 */
	static final String SUMMIT = UpdatesAndSurveysTest.SUMMIT;

	@Test
	public void headerUpdateButtonTakesAChangedSessionTitleFromTheServer() throws Exception {
		// No default is given to Integer.getInteger, so the stub.port system property must be set
		// for these tests.
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			// The controller is kept, not just its activity, so the test can later drive pause,
			// stop, restart and resume.
			ActivityController<MainFragmentsContainerActivity> screen = Robolectric.buildActivity(
					MainFragmentsContainerActivity.class, AppStartRunner.downloadAndOpenFirstEvent()).setup();
			FragmentActivity home = screen.get();
			AppStartRunner.idle(10);
			AppStartRunner.tapMenu(home, "Sessions");
			View update = home.findViewById(R.id.btn_update);
			assertTrue(update.isShown());
			// The update flag is hidden before the edits, so a flag seen later can only come from
			// the check made when the screen returns.
			assertFalse(update.findViewById(R.id.ll_update).isShown());

			// The planner renames a session and turns tracking on while the attendee is in another
			// app; the member schedules reply fails.
			server.edit(SUMMIT, "Activities", "Opening Keynote", "Opening Keynote in Hall B");
			// These edits come after the download, so the stored files still hold the old title,
			// the old tracking value and a successful schedules reply.
			server.edit(SUMMIT, "Analytics", "\"TrackingEnabled\": false", "\"TrackingEnabled\": true");
			server.edit(SUMMIT, "UniProMemberSchedules", "\"IsSuccess\": true", "\"IsSuccess\": false");
			// The launcher is made the top task while the screen pauses and stops, then the task
			// list is cleared before restart. This stands for the attendee leaving for another app
			// and coming back.
			RunningTaskInfo launcher = new RunningTaskInfo();
			launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
			ActivityManager tasks = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
			shadowOf(tasks).setTasks(Arrays.asList(launcher));
			screen.pause().stop();
			shadowOf(tasks).setTasks(new ArrayList<RunningTaskInfo>());
			screen.restart().resume();
			// Polls for up to 100 tenths, about ten seconds, for the update flag to appear.
			for (int i = 0; i < 100 && !update.findViewById(R.id.ll_update).isShown(); i++)
				AppStartRunner.idle(1);
			assertTrue("no update flagged", update.findViewById(R.id.ll_update).isShown());

			update.findViewById(R.id.img_update).performClick();
			// Waits for up to 600 tenths, about sixty seconds, until the static isUpdateAvailable
			// flag clears. Ten more tenths then let the header redraw.
			for (int i = 0; i < 600 && ApplicationSettingClass.isUpdateAvailable; i++)
				AppStartRunner.idle(1);
			AppStartRunner.idle(10);
			assertFalse(update.findViewById(R.id.ll_update).isShown());
			// The menu is left and Sessions is opened again, so the list is built afresh after the
			// update.
			home.findViewById(R.id.btnToMenuLanding).performClick();
			AppStartRunner.idle(10);
			AppStartRunner.tapMenu(home, "Sessions");
			assertNotNull(AppStartRunner.find(home.getWindow().getDecorView(), "Opening Keynote in Hall B"));
			// find matches whole texts, so the renamed row "Opening Keynote in Hall B" does not
			// satisfy this lookup of the old title.
			assertNull(AppStartRunner.find(home.getWindow().getDecorView(), "Opening Keynote"));
			// Each reply is saved to its own file, and a failed reply keeps the stored one.
			assertTrue("photoshare.json", saved(home, "photoshare").contains("\"psinfo\""));
			assertTrue("Analytics.json", saved(home, "Analytics").contains("\"TrackingEnabled\":true"));
			assertTrue("UniProMemberSchedules.json", saved(home, "UniProMemberSchedules").contains("\"IsSuccess\":true"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void leftDrawerItemOpensItsModule() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			// This edit is made before the download, so the theme the app stores already shows the
			// left context menu.
			server.edit(SUMMIT, "theme", "\"DisplayLeftContextMenu\": false", "\"DisplayLeftContextMenu\": true");
			FragmentActivity home = AppStartRunner.openHome(AppStartRunner.downloadAndOpenFirstEvent());
			// Robolectric runs no slide animation: the drawer the tap opens is settled open at once.
			((MainFragmentsContainerActivity) home).getSlide_me().openDrawer(Gravity.START, false);
			AppStartRunner.idle(10);
			ListView drawer = (ListView) home.findViewById(R.id.list_lcm);
			View row = AppStartRunner.find(drawer, "Speaker Directory");
			// find returns the TextView. Climbing to the drawer's direct child hands
			// performItemClick the row itself, with its adapter position and id.
			while (row.getParent() != drawer)
				row = (View) row.getParent();
			int position = drawer.getPositionForView(row);
			drawer.performItemClick(row, position, drawer.getItemIdAtPosition(position));
			AppStartRunner.idle(20);
			assertNotNull(AppStartRunner.find(home.getWindow().getDecorView(), "Ada Lovelace"));
		} finally {
			server.stop();
		}
	}

	@Test
	@Config(qualifiers = "h1000dp-mdpi")
	public void tilesTemplateOnALowDensityPhoneOpensATilesModule() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			server.edit(SUMMIT, "theme", "\"TemplateName\": \"\"", "\"TemplateName\": \"Menu_Tiles\"");
			FragmentActivity home = AppStartRunner.openHome(AppStartRunner.downloadAndOpenFirstEvent());
			// 160 dpi is mdpi, which confirms that the method's qualifier took effect.
			assertEquals(160, home.getResources().getDisplayMetrics().densityDpi);
			// With Menu_Tiles, the menu slot holds a MenuTileFragment. tapMenu still looks up
			// R.id.menugridview, so that grid must be present under this template too.
			assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout) instanceof MenuTileFragment);
			AppStartRunner.tapMenu(home, "Sessions");
			assertNotNull(AppStartRunner.find(home.getWindow().getDecorView(), "Opening Keynote"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void yesNoDialogShowsItsTitleMessageAndTwoButtonsOnly() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openHome(AppStartRunner.downloadAndOpenFirstEvent());
			home.findViewById(R.id.home).performClick();
			((MainFragmentsContainerActivity) home).getSlide_me().openDrawer(Gravity.END, false);
			AppStartRunner.idle(10);
			ListView menu = (ListView) home.findViewById(R.id.right_list);
			// Rows are matched by the start of their label only. The loop does not stop after a
			// match, so every row that matches is clicked.
			for (int k = 0; k < menu.getAdapter().getCount(); k++) {
				if (String.valueOf(menu.getAdapter().getItem(k)).startsWith("Notification is"))
					menu.performItemClick(menu.getAdapter().getView(k, null, menu), k, k);
			}
			AppStartRunner.idle(5);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			List<String> shown = new ArrayList<String>();
			// Leaves that are not TextViews are added by toString, so any extra visible leaf, such
			// as a third button, would change the expected list.
			shownTexts(dialog.findViewById(android.R.id.content), shown);
			assertEquals("[Message, Do you want to turn notifications on for this event?, Yes, No]", shown.toString());
		} finally {
			server.stop();
		}
	}

	/** The rotating sponsor banner, tapped while it shows its last sponsor, opens that sponsor. */
	@Test
	public void sponsorBannerTappedOnItsLastImageOpensThatSponsor() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			// Both edits come before the download: one turns the banner on and the other gives the
			// first sponsor a banner image.
			server.edit(SUMMIT, "Sponsers", "\"ESS_ShowBanner\": \"false\"", "\"ESS_ShowBanner\": \"true\"");
			server.edit(SUMMIT, "Sponsers", "\"ESS_BannerImage\": \"\"",
					"\"ESS_BannerImage\": \"" + SUMMIT + "/Sponsors/2031a0000001-s2-banner.png\"");
			FragmentActivity home = AppStartRunner.openHome(AppStartRunner.downloadAndOpenFirstEvent());
			// Contoso Cloud's banner shows 5000 ms, then Tailspin Toys', the last one.
			shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
			// The tap follows the five-second idle, so it lands while the banner shows the second
			// and last sponsor.
			home.findViewById(R.id.itemtext).performClick();
			AppStartRunner.idle(20);
			// The first sponsor's name must be absent: the tap must open the sponsor shown, not
			// the first in the list.
			assertNull("opened Contoso Cloud's page", AppStartRunner.find(AppStartRunner.shownView(home), "Contoso Cloud"));
			assertNotNull(AppStartRunner.find(AppStartRunner.shownView(home), "Tailspin Toys"));
		} finally {
			server.stop();
		}
	}

	/** The event's saved module file, without white space. */
	static String saved(Context context, String module) throws Exception {
		// For example, saved(home, "Analytics") reads files/<SUMMIT>/Analytics.json. The regex
		// removes every white-space character, including those inside string values.
		File file = new File(context.getFilesDir(), SUMMIT + "/" + module + ".json");
		return new String(Files.readAllBytes(file.toPath()), "UTF-8").replaceAll("\\s", "");
	}

	/** The texts of the shown views under view that are not view groups, in layout order. */
	static void shownTexts(View view, List<String> texts) {
		// View groups are recursed whether or not they are shown. Leaves are then filtered by
		// isShown, which is false when any ancestor is hidden, and they are listed depth first in
		// child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shownTexts(((ViewGroup) view).getChildAt(i), texts);
		} else if (view.isShown()) {
			texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : view.toString());
		}
	}
}
