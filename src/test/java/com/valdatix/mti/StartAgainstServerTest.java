/*
 * Starts the app against the stub server and checks the files the start writes and the upcoming
 * event list. It then restarts twice: once with a client group key after Resources.json is
 * deleted, and once with no active network.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.valdatix.stubserver.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StartAgainstServerTest {

	@Test
	public void splashFetchesSettingsAndResourcesThenListsTheClientsUpcomingEvents() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			Activity screen = AppStartRunner.startApp(EventListActivity.class);
			assertEquals(EventListActivity.class, screen.getClass());
			File files = RuntimeEnvironment.getApplication().getFilesDir();
			assertTrue(new File(files, "Resources.json").exists());
			// Settings are stored under a folder named by the client key.
			assertTrue(new File(files, ApplicationClass.ClientKey + "/AppSettings.json").exists());

			String texts = AppStartRunner.waitForText(screen, "Summit 2031", 20000);
			assertTrue(texts, texts.contains("Summit 2031"));
			assertTrue(texts, texts.contains("Partner Day 2031"));
			// The past event must not be among the upcoming ones.
			assertFalse(texts, texts.contains("Forum 2019"));

			// A build with a client group key fetches only the resources; a later start without
			// network goes on with the resources it has.
			ApplicationClass.ClientGroupKey = "group-2031";
			// delete returning true shows the file was there, so the next check proves it was
			// written again.
			assertTrue(new File(files, "Resources.json").delete());
			assertEquals(EventListActivity.class, AppStartRunner.startApp(EventListActivity.class).getClass());
			assertTrue(new File(files, "Resources.json").exists());
			// A null active network makes the connectivity manager report no connection.
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			assertEquals(EventListActivity.class, AppStartRunner.startApp(EventListActivity.class).getClass());
		} finally {
			// The key is static, so it is reset here and later tests do not inherit it.
			ApplicationClass.ClientGroupKey = "";
			server.stop();
		}
	}
}
