package com.valdatix.photoactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.photoshare.AbuseReport;
import com.valdatix.photoshare.Photo;

import java.io.File;
import java.util.List;

import utils.FileUtils;
import utils.Theme;

/**
 * The Photo Sharing module, opened after the Parse sign-in with the menu name ("MenuName"): the
 * event's Parse photos (Photo objects of its eventKey) as a grid, in two tabs: all of them (tab 0)
 * and the signed-in user's own (tab 1). A photo picked from the device is uploaded as a Photo
 * with its ParseFile; "Report" under another user's photo saves an AbuseReport of it.
 */
public class PhtoActivityTabFragment extends BaseFragment {

	/** The tab shown; set to 0 by the menu before it opens the module. */
	public static int mCurrentTab = 0;

	private static final int FILE_SELECT_CODE = 0;

	String ekey = null;
	GridView grid;
	ImageView pickedPhoto;
	/** The picked photo's bytes, null until one is picked and again after its upload. */
	byte[] picked = null;

	public static PhtoActivityTabFragment newInstance() {
		return new PhtoActivityTabFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ps_photo_tabs, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		TabLayout tabLayout = (TabLayout) view.findViewById(R.id.ps_photo_tabs);
		tabLayout.setSelectedTabIndicatorColor(thm.getHeaderBackColor());
		tabLayout.setTabTextColors(Color.parseColor("#808080"), thm.getHeaderBackColor());
		tabLayout.addTab(tabLayout.newTab().setText(R.string.ps_tab_all), mCurrentTab == 0);
		tabLayout.addTab(tabLayout.newTab().setText(R.string.ps_tab_mine), mCurrentTab == 1);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mCurrentTab = tab.getPosition();
				showPhotos();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		grid = (GridView) view.findViewById(R.id.ps_photo_grid);
		grid.setEmptyView(view.findViewById(R.id.ps_photos_empty));
		pickedPhoto = (ImageView) view.findViewById(R.id.ps_picked_photo);
		view.findViewById(R.id.ps_select_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(Intent.createChooser(FileUtils.createGetContentIntent().setType("image/*"),
						"Select a File"), FILE_SELECT_CODE);
			}
		});
		view.findViewById(R.id.ps_upload_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		showPhotos();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILE_SELECT_CODE && resultCode == FragmentActivity.RESULT_OK) {
			try {
				String path = FileUtils.getPath(getActivity(), FileUtils.getPickImageResultUri(data));
				picked = org.apache.commons.io.FileUtils.readFileToByteArray(new File(path));
				pickedPhoto.setImageBitmap(BitmapFactory.decodeByteArray(picked, 0, picked.length));
			} catch (Exception e) {
				e.printStackTrace();
				picked = null;
				pickedPhoto.setImageDrawable(null);
				showMessage(getString(R.string.ps_no_photo_selected));
			}
		}
	}

	/** Uploads the picked photo as a Photo of the user and the event, then shows the tab again. */
	void upload() {
		if (picked == null) {
			showMessage(getString(R.string.ps_no_photo_selected));
			return;
		}
		Photo photo = new Photo();
		photo.setUser(ParseUser.getCurrentUser());
		photo.setEventKey(ekey);
		photo.setImage(new ParseFile("photo.jpg", picked));
		final ProgressDialog pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage("Please wait..");
		pd.show();
		photo.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				pd.dismiss();
				if (e != null) {
					showMessage(e.getMessage());
					return;
				}
				picked = null;
				pickedPhoto.setImageDrawable(null);
				showPhotos();
			}
		});
	}

	/** Saves an AbuseReport of the photo by the signed-in user. */
	void report(Photo photo) {
		AbuseReport report = new AbuseReport();
		report.setPhoto(photo);
		report.setFromUser(ParseUser.getCurrentUser());
		report.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				showMessage(e == null ? getString(R.string.ps_photo_reported) : e.getMessage());
			}
		});
	}

	private void showPhotos() {
		findPhotos(ekey, mCurrentTab == 1 ? ParseUser.getCurrentUser() : null, grid, this);
	}

	/**
	 * Fills the grid with the event's photos, only those of user when it is not null; reporter
	 * (or null) gets the "Report" links.
	 */
	public static void findPhotos(String ekey, ParseUser user, final GridView grid, final PhtoActivityTabFragment reporter) {
		ParseQuery<Photo> query = ParseQuery.getQuery(Photo.class);
		query.whereEqualTo("eventKey", ekey);
		if (user != null)
			query.whereEqualTo("user", user);
		query.findInBackground(new FindCallback<Photo>() {
			@Override
			public void done(List<Photo> photos, ParseException e) {
				if (e == null)
					grid.setAdapter(new PhotoGridAdapter(grid.getContext(), photos, reporter));
				else
					Toast.makeText(grid.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
