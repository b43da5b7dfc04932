package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valdatix.fragments.MenuActivity;
import com.valdatix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventHomeMenuTest {

	@Test
	public void downloadedEventOpensItsHomeAndEveryMenuItemOpensItsModule() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Activity list = AppStartRunner.startApp(EventListActivity.class);
			AppStartRunner.waitForText(list, "Summit 2031", 20000);

			// Download: tap the event, confirm, answer the notification question.
			RecyclerView events = (RecyclerView) list.findViewById(R.id.recycler_list);
			events.getChildAt(1).performClick();
			idle(1);
			ShadowDialog.getLatestDialog().findViewById(R.id.ivDownload).performClick();
			Dialog notify = null;
			for (int i = 0; i < 300 && notify == null; i++) {
				idle(1);
				Dialog d = ShadowDialog.getLatestDialog();
				if (d.isShowing() && d.findViewById(R.id.dialog_cancel) != null) {
					notify = d;
				}
			}
			assertNotNull("no notification question after the download", notify);
			notify.findViewById(R.id.dialog_cancel).performClick();
			idle(10);

			// Open: the downloaded event now opens the event home.
			events = (RecyclerView) list.findViewById(R.id.recycler_list);
			for (int i = 0; i < events.getChildCount(); i++) {
				Object key = events.getChildAt(i).getTag();
				if (key != null && !"ABC".equals(key)) {
					events.getChildAt(i).performClick();
					break;
				}
			}
			idle(10);
			Intent home = shadowOf(list).getNextStartedActivity();
			assertEquals(MainFragmentsContainerActivity.class.getName(), home.getComponent().getClassName());

			int items = menu(open(home)).getAdapter().getCount();
			assertTrue(items > 20);
			for (int k = 0; k < items; k++) {
				FragmentActivity screen = open(home);
				GridView grid = menu(screen);
				View item = grid.getAdapter().getView(k, null, grid);
				String label = ((TextView) item.findViewById(R.id.icon_text)).getText().toString();
				grid.performItemClick(item, k, k);
				idle(20);
				Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
				Intent started = shadowOf(screen).getNextStartedActivity();
				assertTrue(label + " opened nothing", started != null || !(shown instanceof MenuActivity));
			}
		} finally {
			server.stop();
		}
	}

	private static FragmentActivity open(Intent home) {
		FragmentActivity screen = Robolectric.buildActivity(MainFragmentsContainerActivity.class, home)
				.setup().get();
		idle(10);
		return screen;
	}

	private static GridView menu(Activity screen) {
		return (GridView) screen.findViewById(R.id.menugridview);
	}

	private static void idle(int tenths) {
		for (int i = 0; i < tenths; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
