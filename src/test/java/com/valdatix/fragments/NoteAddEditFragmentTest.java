/*
 * Writes a note on the Opening Keynote session, checks it in the event's ActivityNotes.json and
 * reads it back through the session's note button. shown returns the fragment view currently in
 * the event home's menu container and asserts that it is on screen.
 */
package com.valdatix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.valdatix.mti.AppStartRunner;
import com.valdatix.mti.R;
import com.valdatix.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A note on a session is kept in the event's ActivityNotes.json and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NoteAddEditFragmentTest {

	@Test
	public void noteWrittenOnASessionIsSavedAndShownAgain() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("stub.port"));
		try {
			FragmentActivity home = AppStartRunner.openHome(AppStartRunner.downloadAndOpenFirstEvent());
			// The note button on the session info opens the note editor in the menu container.
			SessionJobsTest.openSession(home, "Opening Keynote").findViewById(R.id.noteTrack).performClick();
			AppStartRunner.idle(10);
			View editor = shown(home);
			assertEquals("Opening Keynote", SessionJobsTest.text(editor, R.id.txtNoteTitle));

			((EditText) editor.findViewById(R.id.message)).setText("Ask about the roadmap");
			editor.findViewById(R.id.rlBtnSave).performClick();
			// Saving opens a dialog; its cancel image closes the dialog so the session info can be
			// reached again.
			ShadowDialog.getLatestDialog().findViewById(R.id.imgCancel).performClick();
			AppStartRunner.idle(5);

			// The first entry of Notes is the saved note, keyed by the session's profile key.
			File notes = new File(home.getFilesDir(), SessionJobsTest.SUMMIT + "/ActivityNotes.json");
			JSONObject note = new JSONObject(new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8))
					.getJSONArray("Notes").getJSONObject(0);
			assertEquals("2031a0000001-a1", note.getString("profileKey"));
			assertEquals("Ask about the roadmap", note.getString("Note"));

			// Back returns to the session info, whose note button is tapped again to reopen the
			// editor.
			home.findViewById(R.id.back).performClick();
			AppStartRunner.idle(10);
			View info = shown(home);
			assertEquals("Opening Keynote", SessionJobsTest.text(info, R.id.Eac_Activity_name));
			info.findViewById(R.id.noteTrack).performClick();
			AppStartRunner.idle(10);
			assertEquals("Ask about the roadmap", SessionJobsTest.text(shown(home), R.id.message));
		} finally {
			server.stop();
		}
	}

	private static View shown(FragmentActivity home) {
		// The fragment currently in llMenuLayout; if no fragment is there, getView is called on
		// null and the test fails.
		View view = home.getSupportFragmentManager().findFragmentById(R.id.llMenuLayout).getView();
		assertTrue(view.isShown());
		return view;
	}
}
