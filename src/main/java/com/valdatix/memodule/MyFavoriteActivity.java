/*
 * Builds a list of text rows and a parallel list of fragments to open, from either the favorites
 * tables or the notes JSON files. onCreateView clears both lists, picks the mode, fills them
 * through loadFavorites or loadNotes and binds rows to a ListView. A row click pushes the target
 * at the same index, so every row must be added together with its target. The
 * ApplicationClass.isNote flag is consumed once and copied into the ShowNotes argument, so a later
 * onCreateView of the same fragment still shows notes after the flag is reset.
 */
package com.valdatix.memodule;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.NoteAddEditFragment;
import com.valdatix.fragments.PresenterInfo;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkCheck;
import utils.Theme;

/**
 * "My Favorites" / "My Briefcase" (menu MyBriefcase) and "My Notes" (context menu, which sets
 * ApplicationClass.isNote), with the "Name" argument as the header label. Favorites lists the
 * event's favourite sessions (Activity_Favorite, types AF/RF/PF, not deleted) and speakers
 * (Presenter_Favorite); a row opens ActivityInfo or PresenterInfo. Notes lists the notes saved by
 * NoteAddEditFragment in the event's notes files; a row opens the note.
 */
public class MyFavoriteActivity extends BaseFragment {

	/**
	 * Files are read in this order, so the notes list is grouped by file in this order.
	 */
	static final String[] NOTE_FILES = { "ActivityNotes", "PresentersNotes", "PresentationsNotes",
			"AttendeeNotes", "WinnersNotes", "SponsersNotes", "ExhibitorsNotes", "AgendaNotes" };

	/**
	 * Per note indicator, the stored fields that NoteAddEditFragment takes as
	 * ACTIVITY_FORMATED_DATE, ACTIVITY_START_TIME_END_TIME, PHONE and EMAIL ("" when not stored).
	 */
	static final String[][] NOTE_FIELDS = {
			{ "A", "activityDate", "activityTime", "", "" },
			{ "PT", "activityDate", "activityTime", "", "" },
			{ "E", "exhibitorBooth", "exhibitorContactPerson", "exhibitorPhone", "exhibitorEmail" },
			{ "W", "winnerCheeseCompany", "winnerContactPerson", "", "winnerEmail" },
			{ "S", "", "sponsorWebsite", "sponsorPhone", "sponsorEmail" },
			{ "P", "", "presenterWebsite", "presenterPhone", "presenterEmail" },
			{ "ag", "AgendaDate", "", "", "" },
			{ "AT", "Title", "Employer", "Phone", "Email" } };

	View favoriteView;
	String ekey = null;
	/**
	 * Row text shown in the list, index for index with targets.
	 */
	ArrayList<String> rows = new ArrayList<String>();
	/** The fragment each row opens, in row order. */
	ArrayList<Fragment> targets = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		favoriteView = inflater.inflate(R.layout.my_favorite_activity, null);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		LinearLayout layout = (LinearLayout) favoriteView.findViewById(R.id.layoutMyFavorite);
		layout.setBackgroundColor(thm.getPageBackColor());
		String name = getArguments().getString("Name");
		// A name that NetworkCheck.nullCheck accepts becomes the header; otherwise the
		// my_favorite_title string is used.
		mainFragmentActivity.setHeaderLabel(NetworkCheck.nullCheck(name) ? name : getString(R.string.my_favorite_title));

		// onCreateView runs again when the user returns from a pushed fragment; without clearing,
		// every row would appear twice.
		rows.clear();
		targets.clear();
		if (ApplicationClass.isNote) {
			// Reset here so the next screen opened through the menu shows favorites unless the
			// flag is set again.
			ApplicationClass.isNote = false;
			getArguments().putBoolean("ShowNotes", true);
		}
		if (getArguments().getBoolean("ShowNotes", false)) {
			loadNotes();
		} else {
			loadFavorites();
		}

		ListView lvFavorite = (ListView) favoriteView.findViewById(R.id.lvMyFavorite);
		lvFavorite.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		if (rows.isEmpty()) {
			((TextView) favoriteView.findViewById(R.id.txtMyFavoriteEmpty)).setVisibility(View.VISIBLE);
		}
		lvFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter was built from rows in the same order as targets, so the clicked
				// position picks the matching fragment.
				mainFragmentActivity.pushFragments(targets.get(position), true, true, false);
			}
		});
		return favoriteView;
	}

	private void loadFavorites() {
		// closeDatabase sits in finally so DatabaseManager's open count goes back down even when a
		// query throws.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			// Sessions are added first, ordered by date, and speakers follow, ordered by name. The
			// parameters are bound as strings, so '0' matches the text stored in
			// Activity_Is_Deleted_.
			Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Key", "Activity_Name" },
					"Event_Key = ? AND Activity_Is_Deleted_ = ? AND Favorited_Type IN (?, ?, ?)",
					new String[] { ekey, "0", "AF", "RF", "PF" }, null, null, "Activity_Date");
			while (c.moveToNext()) {
				Fragment fragment = new ActivityInfo();
				Bundle extras = new Bundle();
				extras.putString("ActivityKey", c.getString(0));
				fragment.setArguments(extras);
				rows.add(getString(R.string.my_favorite_session) + ": " + c.getString(1));
				targets.add(fragment);
			}
			c.close();

			c = db.query("Presenter_Favorite", new String[] { "Presenter_Key", "Presenter_Name" },
					"Event_Key = ?", new String[] { ekey }, null, null, "Presenter_Name");
			while (c.moveToNext()) {
				Fragment fragment = new PresenterInfo();
				Bundle extras = new Bundle();
				extras.putBoolean("isPresenter", true);
				extras.putString("PresenterKey", c.getString(0));
				fragment.setArguments(extras);
				rows.add(getString(R.string.my_favorite_speaker) + ": " + c.getString(1));
				targets.add(fragment);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	private void loadNotes() {
		for (String fileName : NOTE_FILES) {
			try {
				StringBuilder str = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, fileName);
				// An empty read means this file holds no notes; the loop moves on to the next
				// file.
				if (str.length() == 0) {
					continue;
				}
				// Each file is an object with a "Notes" array. A parse error lands in the catch
				// for this file only, so the other files still load.
				JSONArray notes = new JSONObject(str.toString()).getJSONArray("Notes");
				for (int i = 0; i < notes.length(); i++) {
					JSONObject note = notes.getJSONObject(i);
					// Notes that are empty or only whitespace get no row.
					if (note.optString("Note").trim().length() == 0) {
						continue;
					}
					Fragment fragment = new NoteAddEditFragment();
					Bundle extras = new Bundle();
					extras.putString("PROFILE_KEY", note.optString("profileKey"));
					extras.putString("EVENT_KEY", note.optString("eventKey"));
					extras.putString("PROFILE_TYPE", note.optString("profileType"));
					// A note with no stored fileName is saved back to the file it was read from.
					extras.putString("FILE_NAME", note.optString("fileName", fileName));
					extras.putString("SUBJECT_NAME", note.optString("ProfileName"));
					String indicator = note.optString("activityIndicator");
					extras.putString("INDICATOR", indicator);
					// The fields NoteAddEditFragment stored for this kind of note go back into the
					// arguments they came from, so saving again keeps them.
					for (String[] fields : NOTE_FIELDS) {
						// The comparison is case-sensitive, so "ag" and "AG" differ. An indicator
						// with no entry leaves the four extras unset.
						if (fields[0].equals(indicator)) {
							extras.putString("ACTIVITY_FORMATED_DATE", note.optString(fields[1]));
							extras.putString("ACTIVITY_START_TIME_END_TIME", note.optString(fields[2]));
							extras.putString("PHONE", note.optString(fields[3]));
							extras.putString("EMAIL", note.optString(fields[4]));
						}
					}
					fragment.setArguments(extras);
					// Example: ProfileName "Keynote" with Note "bring slides" shows as "Keynote",
					// then "bring slides" on the next line.
					rows.add(note.optString("ProfileName") + "\n" + note.optString("Note"));
					targets.add(fragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
