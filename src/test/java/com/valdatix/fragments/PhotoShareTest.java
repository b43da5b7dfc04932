/*
 * Drives photo sharing and the photo gallery end to end under Robolectric against a stub server.
 * Each test starts the server, opens the event home signed in and saves photos through the Parse
 * API. It then works the UI and checks toasts, the grid adapter's items and the saved abuse
 * reports. The helpers shown and waitForPhotos idle the app up to 100 times until the wanted
 * fragment or photo count appears, then assert it. The server is stopped in finally, so a failing
 * assertion does not leave it running.
 */
package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.photoactivity.PhtoActivityTabFragment;
import com.valdatix.photogallery.ImageGridActivity;
import com.valdatix.photoshare.AbuseReport;
import com.valdatix.photoshare.Photo;
import com.valdatix.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo sharing and the photo gallery: the signed-in attendee taps "Photo Sharing"; the app
 * sets up Parse from the event's photoshare.json, signs her up on the Parse server and shows the
 * event's photos, where she uploads one and reports another's; the gallery shows them as a grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PhotoShareTest {

	@Test
	public void photoSharingSignsUpOnParseUploadsAPickedPhotoAndReportsAnother() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = openSignedIn();
			AppStartRunner.tapMenu(home, "Photo Sharing");
			View view = shown(home, PhtoActivityTabFragment.class).getView();
			// The Parse username must be the email that openSignedIn saved in the registration
			// data.
			assertEquals("jane@valdatix.example", ParseUser.getCurrentUser().getUsername());
			// Sam's photo is saved before the upload, so the first tab later holds two photos: his
			// and the one Jane uploads.
			Photo sams = photoOf(home, ParseObject.createWithoutData(ParseUser.class, "sam"));

			// Tapping upload before a photo is picked must show a toast rather than start an
			// upload.
			view.findViewById(R.id.ps_upload_photo).performClick();
			assertEquals("Please select a photo first.", ShadowToast.getTextOfLatestToast());

			view.findViewById(R.id.ps_select_photo).performClick();
			// The select button starts an activity for a result; the test answers it itself with a
			// file URI, since no real chooser runs.
			ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
			File picked = new File(home.getCacheDir(), "picked.png");
			// Real PNG bytes are written, so the picked file can be read as an image.
			try (FileOutputStream out = new FileOutputStream(picked)) {
				out.write(png());
			}
			shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			view.findViewById(R.id.ps_upload_photo).performClick();
			GridView grid = (GridView) view.findViewById(R.id.ps_photo_grid);
			waitForPhotos(grid, 2);

			TabLayout tabs = (TabLayout) view.findViewById(R.id.ps_photo_tabs);
			// The second tab lists only the current user's photos, here just her upload, and her
			// own photo shows no report button.
			tabs.getTabAt(1).select();
			waitForPhotos(grid, 1);
			assertEquals(ParseUser.getCurrentUser().getObjectId(), ((Photo) grid.getAdapter().getItem(0)).getUser().getObjectId());
			assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ps_photo_report).getVisibility());

			tabs.getTabAt(0).select();
			waitForPhotos(grid, 2);
			// The grid's order is not assumed, so Sam's photo is found by object id, and a fresh
			// row view is built for it to click its report button.
			for (int i = 0; i < 2; i++) {
				if (sams.getObjectId().equals(((Photo) grid.getAdapter().getItem(i)).getObjectId()))
					grid.getAdapter().getView(i, null, grid).findViewById(R.id.ps_photo_report).performClick();
			}
			// The report is sent in the background; idling lets it finish before the toast and the
			// server count are checked.
			AppStartRunner.idle(20);
			assertEquals("The photo has been reported.", ShadowToast.getTextOfLatestToast());
			assertEquals(1, ParseQuery.getQuery(AbuseReport.class).whereEqualTo("photo", sams).count());
		} finally {
			server.stop();
		}
	}

	@Test
	public void photoGalleryShowsTheSharedPhotosAsAGrid() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = openSignedIn();
			// The photo is saved before the gallery opens, so its first load includes it.
			Photo photo = photoOf(home, ParseObject.createWithoutData(ParseUser.class, "sam"));
			AppStartRunner.tapMenu(home, "Photo Gallery");
			GridView grid = (GridView) shown(home, ImageGridActivity.class).getView().findViewById(R.id.ps_photo_grid);
			waitForPhotos(grid, 1);
			assertEquals(photo.getObjectId(), ((Photo) grid.getAdapter().getItem(0)).getObjectId());
			// The gallery hides the report button even on another user's photo.
			assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ps_photo_report).getVisibility());
		} finally {
			server.stop();
		}
	}

	/** The event home as Jane, with her profile as the sign-in screen stores it for the photo sharing. */
	static FragmentActivity openSignedIn() throws Exception {
		FragmentActivity home = AppStartRunner.openEventSignedIn();
		// The profile is saved after the home opens; photo sharing reads it only when its menu
		// item is tapped.
		writeRegistrationData.saveRegisterData(RuntimeEnvironment.getApplication(), ApplicationClass.ClientKey,
				"Jane Doe", "Valdatix", "jane@valdatix.example", "", "", "jane@valdatix.example",
				"Summit#2031", "", "Jane", "Doe", "");
		return home;
	}

	/** A photo of the event by user, saved on the Parse server. */
	static Photo photoOf(FragmentActivity home, ParseUser user) throws Exception {
		Photo photo = new Photo();
		// Ties the photo to the event open in the app, so that event's photo lists pick it up.
		photo.setEventKey(((ApplicationClass) home.getApplication()).getCurrentEventKey());
		photo.setUser(user);
		photo.setImage(new ParseFile("photo.png", png()));
		// save() returns only after the server stores the photo, so its objectId is set for later
		// comparisons.
		photo.save();
		return photo;
	}

	static <T extends Fragment> T shown(FragmentActivity home, Class<T> type) throws Exception {
		Fragment shown = null;
		// The loop stops as soon as the menu container holds a fragment of the wanted type; the
		// assertion message shows what was found instead.
		for (int i = 0; i < 100 && !type.isInstance(shown); i++) {
			AppStartRunner.idle(1);
			shown = home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout);
		}
		assertTrue(String.valueOf(shown), type.isInstance(shown));
		return type.cast(shown);
	}

	static void waitForPhotos(GridView grid, int count) throws Exception {
		// The adapter stays null until the first load, so the count is read only once it exists.
		for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++)
			AppStartRunner.idle(1);
		assertEquals(count, grid.getAdapter().getCount());
	}

	static byte[] png() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A blank 4 by 4 bitmap compressed to PNG gives a small, valid image for uploads.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return bytes.toByteArray();
	}
}
