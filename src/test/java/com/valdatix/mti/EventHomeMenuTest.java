package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventHomeMenuTest {

	@Test
	public void downloadedEventOpensItsHomeAndEveryMenuItemOpensItsModule() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Intent home = AppStartRunner.downloadAndOpenFirstEvent();
			assertEquals(MainFragmentsContainerActivity.class.getName(), home.getComponent().getClassName());

			int items = menu(open(home)).getAdapter().getCount();
			assertTrue(items > 20);
			for (int k = 0; k < items; k++) {
				FragmentActivity screen = open(home);
				GridView grid = menu(screen);
				View item = grid.getAdapter().getView(k, null, grid);
				String label = ((TextView) item.findViewById(R.id.icon_text)).getText().toString();
				grid.performItemClick(item, k, k);
				AppStartRunner.idle(20);
				Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
				Intent started = shadowOf(screen).getNextStartedActivity();
				assertTrue(label + " opened nothing", started != null || !(shown instanceof MenuActivity));
			}
		} finally {
			server.stop();
		}
	}

	private static FragmentActivity open(Intent home) throws InterruptedException {
		FragmentActivity screen = Robolectric.buildActivity(MainFragmentsContainerActivity.class, home)
				.setup().get();
		AppStartRunner.idle(10);
		return screen;
	}

	private static GridView menu(Activity screen) {
		return (GridView) screen.findViewById(R.id.menugridview);
	}
}
