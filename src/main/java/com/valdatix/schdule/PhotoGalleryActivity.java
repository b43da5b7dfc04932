/*
 * Shows the photos kept in the app's private folder for the current event, module and profile as a
 * grid, and lets the user add, select, delete and export them. onCreateView takes moduleName and
 * profileKey from the fragment arguments, lists the folder into Fl and binds ImageAdapter to it;
 * later steps rebuild the same filesDir/EventKey/moduleName/profileKey path. SelectFlag switches
 * between browsing, where a tap opens ImagePagerActivity, and selection mode, where check boxes
 * set each Gallery's check flag and enable delete and save. New photos come from the camera or a
 * content picker and pass through CropDialog, and imageCroper copies the image at the URI it
 * receives into the folder and appends it to Fl. Saving copies checked photos into the public
 * Pictures directory after a storage permission check.
 */
package com.valdatix.schdule;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

import utils.CropDialog;
import utils.FileUtils;
import utils.Theme;
import utils.imageDecoderListener;

/**
 * Fragment whose views and handlers share state through fields. Fl is the list behind the grid,
 * SelectFlag is 0 while browsing and 1 in selection mode, and photoGallaryActivityView is the
 * inflated root that handlers search to find the buttons they dim or enable.
 */
public class PhotoGalleryActivity extends BaseFragment {

	/**
	 * Binds each Gallery in fl to a grid cell. It keeps a reference to the list it was built with,
	 * so a change to that list shows after notifyDataSetChanged, but a new list assigned to Fl
	 * needs a new adapter.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context c = null;
		ArrayList<Gallery> fl;
		String exhibitorKey = null;

		public ImageAdapter(Context c, ArrayList<Gallery> fl, String exhibitorKey) {
			this.c = c;
			this.fl = fl;
			this.exhibitorKey = exhibitorKey;
		}

		@Override
		public int getCount() {
			return fl.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Standard view-holder recycling: a new cell is inflated only when the grid has no
			// view to reuse, and a reused cell gets its holder back from the view tag instead of
			// calling findViewById again.
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.ll_photogrid_items, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.img_photo);
				holder.ch_select = (CheckBox) view.findViewById(R.id.ch_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Gallery g = fl.get(position);

			// The check box appears only while the item's show flag is set, which
			// preparePhotoSelection turns on for every item when selection mode starts.
			if (g.isShow()) {
				holder.ch_select.setVisibility(View.VISIBLE);
			} else {
				holder.ch_select.setVisibility(View.GONE);
			}

			// The listener is detached while a recycled box is rebound, so restoring this row's
			// check state does not fire the listener from its old row. Every bind then shows the
			// box as this row's check flag says.
			holder.ch_select.setOnCheckedChangeListener(null);
			// The position tag is the only link from the box back to its Gallery;
			// mCheckedChangeListener reads it to know which item to update.
			holder.ch_select.setTag(position);
			holder.ch_select.setChecked(g.isCheckFlag());
			holder.ch_select.setOnCheckedChangeListener(mCheckedChangeListener);

			// Photos are stored by file name only, so the full path is rebuilt from the event,
			// module and profile keys each time a cell is bound.
			String Fpath = getActivity().getFilesDir() + "/" + EventKey + "/"
					+ moduleName + "/" + profileKey;
			imageLoader.displayImage("file://" + Fpath + "/" + g.getFilePath(),
					holder.imageView, options);
			return view;
		}

		class ViewHolder {
			ImageView imageView;
			CheckBox ch_select;
		}

		/**
		 * Writes the new check state into Fl at the tagged position, recounts, and updates the
		 * label and button opacity. Example: with 2 of 5 photos checked the label reads "2
		 * photo(s) selected" and delete and save are fully opaque (255); unchecking both gives a
		 * count of 0, so the label shows the photodeletemessage text and both buttons drop to 127.
		 */
		OnCheckedChangeListener mCheckedChangeListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					Fl.get((Integer) buttonView.getTag()).setCheckFlag(true);
				} else {
					Fl.get((Integer) buttonView.getTag()).setCheckFlag(false);
				}

				final int count = getSelectCount();
				// Whether the label shows depends on the mode in SelectFlag, not on the count; the
				// text itself is set just below.
				if (SelectFlag == 0) {
					selected_photos_text.setVisibility(View.GONE);
				} else {
					selected_photos_text.setVisibility(View.VISIBLE);
				}

				selected_photos_text.setText(count + " photo(s) selected");
				ImageView btn_photo_delete = (ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_delete);
				ImageView btn_photo_save = (ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_save);
				if (count > 0) {
					btn_photo_delete.setAlpha(255);
					btn_photo_save.setAlpha(255);
				} else {
					selected_photos_text.setText(getResources().getString(
							R.string.photodeletemessage));
					btn_photo_delete.setAlpha(127);
					btn_photo_save.setAlpha(127);
				}
			}
		};
	}

	/**
	 * Background save path: doInBackground builds a URL from each checked photo's file path,
	 * decodes the stream it opens and writes it as JPEG under Pictures/<moduleName>; onPostExecute
	 * reports the result and asks the media store to index the saved files.
	 */
	public class SaveImageTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd = null;
		Context context;

		public SaveImageTask(Context context) {
			this.context = context;
			pd = new ProgressDialog(context,
					ProgressDialog.THEME_HOLO_LIGHT);
			// The dialog is built in the constructor, so the task has to be created with a context
			// that can show windows, and onPreExecute shows it before any work starts.
			pd.setMessage("Saving Image...");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd != null)
				pd.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pd != null)
				pd.dismiss();

			try {
				Toast toast = Toast.makeText(context,
						"Image saved successfully!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// With no photos left, the select button goes back to its normal icon and the
				// selection label is hidden.
				if (Fl.size() == 0) {
					ImageView btn_photoselect = (ImageView) photoGallaryActivityView
							.findViewById(R.id.btn_photoselect);
					btn_photoselect.setImageResource(R.drawable.photo_select);
					selected_photos_text.setVisibility(View.GONE);
				}

				if (Fl.size() == 0) {
					photoselect.setBackgroundColor(Color.parseColor("#999999"));
				} else {
					photoselect.setBackgroundColor(thm.getHeaderBackColor());
				}

				try {

					final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

					// From KitKat on, each file in Pictures/PhotoGallery is scanned one at a time.
					// Earlier versions broadcast ACTION_MEDIA_MOUNTED for the whole external
					// storage instead. If the folder is missing, listFiles returns null, and the
					// resulting exception is caught by the inner handler.
					if (isKitKat) {
						File myDir = new File(Environment
								.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES)
								.toString() + "/PhotoGallery");

						for (File child : myDir.listFiles()) {
							if (child.isFile()) {
								final String fName = child.getName();
								Log.d("MyTag", "Scanning >> " + child.getName());
								MediaScannerConnection.scanFile(
										context,
										new String[] { Environment
												.getExternalStoragePublicDirectory(
														Environment.DIRECTORY_PICTURES)
												.toString()
												+ "/PhotoGallery/" + fName },
										null,
										new MediaScannerConnection.OnScanCompletedListener() {
											public void onScanCompleted(
													String path, Uri uri) {
												Log.i("ExternalStorage",
														"Scanned " + path + ":");
												Log.i("ExternalStorage", "-> uri="
														+ uri);
											}
										});
							}
						}
					} else {

						context.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"
										+ Environment
												.getExternalStorageDirectory())));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				String Fpath = getActivity().getFilesDir() + "/" + EventKey
						+ "/" + moduleName + "/" + profileKey;

				// Only photos whose check flag is set are written. A failure on one photo is
				// caught inside the loop, so the remaining photos are still tried.
				for (Gallery g : Fl) {
					if (g.isCheckFlag()) {
						String ImageURL = g.getFilePath();
						String FileName = g.getFilePath();

						URL url = null;
						try {
							url = new URL(ImageURL);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}

						Bitmap image = null;
						try {
							image = BitmapFactory.decodeStream(url
									.openConnection().getInputStream());

						} catch (IOException e) {
							e.printStackTrace();
						}
						File myDir = new File(Environment
								.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES)
								.toString() + "/" + moduleName);

						// mkdirs creates Pictures/<moduleName> when it is missing. An existing
						// file with the same name is deleted first so the new copy replaces it.
						myDir.mkdirs();
						String fname = FileName + ".jpg";
						File file = new File(myDir, fname);
						if (file.exists())
							file.delete();
						try {
							FileOutputStream out = new FileOutputStream(file);
							// JPEG at quality 90, with the name extended by ".jpg".
							image.compress(Bitmap.CompressFormat.JPEG, 90, out);

							out.flush();
							out.close();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * The list the grid shows. It is replaced (not edited in place) when photos are deleted, and
	 * every handler reads this field rather than the adapter's copy of the reference.
	 */
	ArrayList<Gallery> Fl = new ArrayList<Gallery>();
	String EventKey = null;
	ImageAdapter adapter = null;
	private DisplayImageOptions options;
	int flag = 0;
	ArrayList<Gallery> CFl = new ArrayList<Gallery>();
	public Theme thm;
	DisplayMetrics dm = null;
	/**
	 * 0 = browsing, 1 = selection mode; set by preparePhotoSelection and reset to 0 after a save,
	 * after a cancel and when adding a photo.
	 */
	int SelectFlag = 0;
	TextView selected_photos_text = null;
	LinearLayout photoselect = null;

	/**
	 * Root of the inflated layout, kept so click handlers and callbacks can look up the select,
	 * delete and save buttons later.
	 */
	View photoGallaryActivityView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		photoGallaryActivityView = inflater.inflate(
				R.layout.ll_photogrid_layout, null);

		EventKey = ((ApplicationClass) getActivity().getApplication())
				.getCurrentEventKey();

		// An exhibitorKey argument takes precedence over CheeseKey. If neither is present,
		// moduleName and profileKey stay empty strings and the folder path ends in two empty
		// segments.
		if (getArguments().containsKey("exhibitorKey")) {
			moduleName = ApplicationClass.ExhibitorPhotoFile;
			profileKey = getArguments().getString("exhibitorKey");
		} else if (getArguments().containsKey("CheeseKey")) {
			moduleName = ApplicationClass.WinnerPhotoFile;
			profileKey = getArguments().getString("CheeseKey");
		}

		mainFragmentActivity.setHeaderLabel("Gallery");

		thm = Theme.getInstance(getActivity(), EventKey);

		LinearLayout inner_content = (LinearLayout) photoGallaryActivityView
				.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());

		
		// Missing or unreadable files show the noimageavailable drawable. Images are cached in
		// memory and on disk, EXIF orientation is applied, and RGB_565 uses 2 bytes per pixel with
		// no alpha.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.noimageavailable)
		.showImageOnFail(R.drawable.noimageavailable).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Config.RGB_565).build();
		
		selected_photos_text = (TextView) photoGallaryActivityView
				.findViewById(R.id.selected_photos_text);

		photoselect = (LinearLayout) photoGallaryActivityView
				.findViewById(R.id.photoselect);

		LinearLayout photodelete = (LinearLayout) photoGallaryActivityView
				.findViewById(R.id.photodelete);
		photodelete.setBackgroundColor(thm.getHeaderBackColor());

		LinearLayout photoSave = (LinearLayout) photoGallaryActivityView
				.findViewById(R.id.photoSave);
		photoSave.setBackgroundColor(thm.getHeaderBackColor());

		LinearLayout photoadd = (LinearLayout) photoGallaryActivityView
				.findViewById(R.id.photoadd);
		photoadd.setBackgroundColor(thm.getHeaderBackColor());

		ImageView btn_photo_delete = (ImageView) photoGallaryActivityView
				.findViewById(R.id.btn_photo_delete);
		// Delete and save start half transparent (127 of 255), the look used here for "nothing
		// selected"; the check box listener raises them to 255 once a photo is checked.
		btn_photo_delete.setAlpha(127);

		ImageView btn_photo_save = (ImageView) photoGallaryActivityView
				.findViewById(R.id.btn_photo_save);
		btn_photo_save.setAlpha(127);

		// All four buttons send their clicks to onButtonClick, which dispatches on the view id.
		photoselect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(v);
			}
		});

		photodelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(v);
			}
		});

		photoSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonClick(v);
			}
		});

		photoadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onButtonClick(v);
			}
		});

		// getImageList returns an empty list when the folder does not exist yet, so a first visit
		// shows an empty grid.
		Fl = getImageList(false);

		if (Fl == null) {
			Fl = new ArrayList<Gallery>();
		}

		// The select button gets a fixed color when there is nothing to select and the theme
		// header color otherwise. The same rule is applied again after every save, delete or add.
		if (Fl.size() == 0) {
			photoselect.setBackgroundColor(Color.parseColor("#999999"));
		} else {
			photoselect.setBackgroundColor(thm.getHeaderBackColor());
		}

		GridView gd = (GridView) photoGallaryActivityView
				.findViewById(R.id.photo_grid);

		adapter = new ImageAdapter(getActivity(), Fl, profileKey);
		gd.setAdapter(adapter);
		gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap opens the full-screen pager only while browsing; in selection mode taps
				// are ignored here, and the check boxes handle selection.
				if (SelectFlag != 1) {
					if (SelectFlag == 0)
						startImagePagerActivity(position);
				}
			}
		});

		return photoGallaryActivityView;
	}
	
	/**
	 * Counts the items in Fl whose check flag is set with a full pass over the list. It returns 0
	 * for an empty list.
	 */
	public int getSelectCount() {

		int count = 0;

		for (Gallery g : Fl) {
			if (g.isCheckFlag()) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Delete acts at once on the checked photos. Select toggles selection mode. Save asks for
	 * confirmation, after a permission check on Android M and later. Add leaves selection mode and
	 * opens the add-photo dialog.
	 */
	public void onButtonClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.photodelete:
			deleteSelectedPhotos();

			return;
		case R.id.photoselect:
			preparePhotoSelection(SelectFlag);
			break;
		case R.id.photoSave:

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int hasWriteExternalStoragePermission = ContextCompat
						.checkSelfPermission(getActivity(),
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
					showAlertDialog(getActivity());
					return;
				} else {
					// Request code 3 is answered in onRequestPermissionsResult, which opens the
					// save confirmation if the permission is granted.
					requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3);
				}
			} else {
				showAlertDialog(getActivity());
				return;
			}

			break;
		case R.id.photoadd:

			ImageView btn_photoselect = (ImageView) photoGallaryActivityView
					.findViewById(R.id.btn_photoselect);
			btn_photoselect.setImageResource(R.drawable.photo_select);
			// Leaving selection mode before the add dialog clears every show and check flag, so
			// the new photo appears in an unselected grid.
			SelectFlag = 0;

			showDialogs();

			selected_photos_text.setVisibility(View.GONE);
			for (Gallery g : Fl) {
				g.setisShow(false);
				g.setCheckFlag(false);
			}

			ImageView btn_photo_delete = (ImageView) photoGallaryActivityView
					.findViewById(R.id.btn_photo_delete);
			btn_photo_delete.setAlpha(127);

			ImageView btn_photo_save = (ImageView) photoGallaryActivityView
					.findViewById(R.id.btn_photo_save);
			btn_photo_save.setAlpha(127);

			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Yes dismisses the dialog and then runs saveSelectedPhotos on the calling thread. No and a
	 * back press only dismiss it.
	 */
	public void showAlertDialog(final Context context) {

		final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);

		okButton.setText("Yes");
		cancelButton.setText("No");

		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setTextColor(thm.getHeaderBackColor());

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setVisibility(TextView.VISIBLE);
		message.setText("Do you want to save image on the device?");
		title.setText(" Alert ");
		title.setGravity(Gravity.CENTER);

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				saveSelectedPhotos();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (dialog != null)
					dialog.dismiss();
			}
		});

		if (dialog != null)
			dialog.show();
	}

	/**
	 * Copies each checked photo from the private folder into the public Pictures directory under
	 * the same file name. isSave becomes true if at least one copy is written, and only then is
	 * selection mode reset and a success toast shown.
	 */
	private void saveSelectedPhotos() {
		try {

			ProgressDialog pd = new ProgressDialog(getActivity(),
					ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("Saving Image...");

			String Fpath = getActivity().getFilesDir() + "/" + EventKey + "/"
					+ moduleName + "/" + profileKey;

			boolean isSave = false;

			if (pd != null)
				pd.show();

			for (Gallery g : Fl) {
				if (g.isCheckFlag()) {

					File file = new File(Fpath + "/" + g.getFilePath());

					Bitmap image = null;
					try {
						// decodeFile returns null for a file it cannot read; that case fails at
						// compress below and goes through the cleanup there.
						image = BitmapFactory.decodeFile(file.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}

					File myDir = new File(Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES).toString());
					String fname = g.getFilePath();

					// The target sits directly in Pictures under the photo's own name, so saving
					// the same photo twice replaces the earlier copy.
					File targetFile = new File(myDir, fname);
					if (targetFile.exists())
						targetFile.delete();
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(targetFile);
						// PNG is lossless, so Bitmap.compress ignores the quality value of 90. Any
						// failure closes the stream and deletes the partial target, so no broken
						// file is left behind.
						image.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
						out.close();
						isSave = true;
					} catch (Exception e) {
						e.printStackTrace();
						IOUtils.closeQuietly(out);
						targetFile.delete();
					}
				}
			}

			if (pd != null)
				pd.dismiss();

			if (isSave) {

				Toast toast = Toast.makeText(getActivity(),
						"Image saved successfully!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				ImageView btn_photoselect = (ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photoselect);
				btn_photoselect.setImageResource(R.drawable.photo_select);

				for (Gallery g : Fl) {
					g.setisShow(false);
					g.setCheckFlag(false);
				}

				ImageView btn_photo_delete = (ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_delete);
				btn_photo_delete.setAlpha(127);

				ImageView btn_photo_save = (ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_save);
				btn_photo_save.setAlpha(127);

				adapter.notifyDataSetChanged();

				selected_photos_text.setVisibility(View.GONE);
				SelectFlag = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the checked photos' files from the private folder and then reloads the list from
	 * disk. isDeleted is set once any item was checked, whether or not File.delete succeeded.
	 */
	private void deleteSelectedPhotos() {
		try {

			String Fpath = getActivity().getFilesDir() + "/" + EventKey + "/"
					+ moduleName + "/" + profileKey;

			boolean isDeleted = false;

			for (Gallery g : Fl) {
				if (g.isCheckFlag()) {
					File file = new File(Fpath + "/" + g.getFilePath());
					file.delete();
					isDeleted = true;
				}
			}

			if (isDeleted) {
				Fl.clear();
				// Reloading from disk rather than removing entries keeps the grid matched to the
				// files that are actually left.
				Fl = getImageList(true);

				if (Fl == null) {
					Fl = new ArrayList<Gallery>();
				}

				// Counts checked items in the freshly loaded list, which decides the label text
				// and the delete button opacity.
				final int count = getSelectCount();

				selected_photos_text.setVisibility(View.VISIBLE);

				ImageView btn_photo_delete = (ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_delete);

				if (count > 0) {
					selected_photos_text.setText(count + " photo(s) selected");
					btn_photo_delete.setAlpha(255);

				} else {
					selected_photos_text.setText(getResources().getString(
							R.string.photodeletemessage));
					btn_photo_delete.setAlpha(127);
				}

				GridView gd = (GridView) photoGallaryActivityView
						.findViewById(R.id.photo_grid);
				// A new adapter is needed because Fl now points to a new list, while the old
				// adapter still holds the cleared one.
				adapter = new ImageAdapter(getActivity(), Fl, profileKey);
				gd.setAdapter(adapter);

				if (Fl.size() == 0) {
					ImageView btn_photoselect = (ImageView) photoGallaryActivityView
							.findViewById(R.id.btn_photoselect);
					btn_photoselect.setImageResource(R.drawable.photo_select);
					selected_photos_text.setVisibility(View.GONE);
				}

				if (Fl.size() == 0) {
					photoselect.setBackgroundColor(Color.parseColor("#999999"));
				} else {
					photoselect.setBackgroundColor(thm.getHeaderBackColor());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles selection mode from the current SelectFlag. 0 turns on every check box and the
	 * cancel icon; 1 clears all show and check flags, dims delete and save, and hides the label.
	 */
	private void preparePhotoSelection(int selectFlag) {
		ImageView btn_photoselect = (ImageView) photoGallaryActivityView
				.findViewById(R.id.btn_photoselect);
		if (selectFlag == 0) {

			// With no photos there is nothing to select, so the fragment stays in browse mode and
			// SelectFlag remains 0.
			if (Fl.isEmpty()) {
				return;
			}

			try {
				btn_photoselect.setImageResource(R.drawable.photo_cancel);
				selected_photos_text.setVisibility(View.VISIBLE);
				selected_photos_text.setText(getResources().getString(
						R.string.photodeletemessage));

				for (Gallery gallery : Fl) {
					gallery.setisShow(true);
				}
				adapter.notifyDataSetChanged();
				SelectFlag = 1;
			} catch (Exception e) {

			}
		} else if (selectFlag == 1) {
			try {
				btn_photoselect.setImageResource(R.drawable.photo_select);

				for (Gallery gallery : Fl) {
					gallery.setisShow(false);
					gallery.setCheckFlag(false);
				}

				((ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_delete)).setAlpha(127);
				((ImageView) photoGallaryActivityView
						.findViewById(R.id.btn_photo_save)).setAlpha(127);
				adapter.notifyDataSetChanged();
				selected_photos_text.setVisibility(View.GONE);
				SelectFlag = 0;
			} catch (Exception e) {

			}
		}
	}

	private void startImagePagerActivity(int position) {
		Fragment fragment = new ImagePagerActivity();
		Bundle extras = new Bundle();
		// The pager gets the tapped Gallery, its position, and the same key argument this fragment
		// was opened with, so it can rebuild the same folder path.
		extras.putSerializable("Images", Fl.get(position));
		extras.putInt("pos", position);

		if (getArguments().containsKey("exhibitorKey")) {
			extras.putString("exhibitorKey", profileKey);
		} else if (getArguments().containsKey("CheeseKey")) {
			extras.putString("CheeseKey", profileKey);
		}

		fragment.setArguments(extras);
		mainFragmentActivity
				.pushFragments(fragment, true, true, false);

	}

	/**
	 * Builds one Gallery per entry in the folder, passing the flag as the second constructor
	 * argument; the first load passes false and the reload after a delete passes true. File.list
	 * returns entries in no guaranteed order.
	 */
	private ArrayList<Gallery> getImageList(boolean flag) {
		ArrayList<Gallery> ImgList = new ArrayList<Gallery>();
		try {
			String Fpath = getActivity().getFilesDir() + "/" + EventKey + "/"
					+ moduleName + "/" + profileKey;
			File file = new File(Fpath);
			// File.list returns null when the folder is missing. Arrays.asList then throws, the
			// exception is caught, and an empty list is returned, so callers never receive null
			// from here.
			ArrayList<String> s = new ArrayList<String>(Arrays.asList(file
					.list()));

			for (String path : s) {
				ImgList.add(new Gallery(path, flag));
			}
		} catch (Exception e) {

		}
		return ImgList;
	}

	/**
	 * Add-photo dialog with camera, picker and cancel choices. It cannot be cancelled by touching
	 * outside or pressing back, so one of the three must be chosen.
	 */
	public void showDialogs() {

		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.setContentView(R.layout.ps_photoupload_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView takephoto = (TextView) dialog.findViewById(R.id.takephoto);
		TextView selectph = (TextView) dialog.findViewById(R.id.selectph);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);

		takephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int hasCameraPermission = ContextCompat
							.checkSelfPermission(getActivity(),
									Manifest.permission.CAMERA);
					int hasWriteExternalStoragePermission = ContextCompat
							.checkSelfPermission(getActivity(),
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
					int hasReadExternalStoragePermission = ContextCompat
							.checkSelfPermission(getActivity(),
									android.Manifest.permission.READ_EXTERNAL_STORAGE);
					// The camera path needs camera, write and read storage permissions together.
					// If any is missing, all three are requested under code 1.
					if (hasCameraPermission == PackageManager.PERMISSION_GRANTED
							&& hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED
							&& hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
						onCameraClicked();
					} else {
						requestPermissions(
								new String[] { Manifest.permission.CAMERA,
										android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
										android.Manifest.permission.READ_EXTERNAL_STORAGE },
								1);
					}
				} else {
					onCameraClicked();
				}
				// The dialog closes whether the action started or a permission request was made; a
				// granted request continues from onRequestPermissionsResult.
				if (dialog != null)
					dialog.dismiss();
			}
		});
		selectph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int hasWriteExternalStoragePermission = ContextCompat
							.checkSelfPermission(getActivity(),
									Manifest.permission.WRITE_EXTERNAL_STORAGE);
					int hasReadExternalStoragePermission = ContextCompat
							.checkSelfPermission(getActivity(),
									Manifest.permission.READ_EXTERNAL_STORAGE);
					if (hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED
							&& hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
						onGallaryButtonClicked();
					} else {
						// The picker needs write and read storage permissions and asks for them
						// under request code 2.
						requestPermissions(
								new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE },
								2);
					}
				} else {
					onGallaryButtonClicked();
				}
				if (dialog != null)
					dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		// A dialog shown for a finishing activity can fail to attach its window, so it is shown
		// only while the activity is still live.
		if (dialog != null && !getActivity().isFinishing())
			dialog.show();
	}
	
	/**
	 * Request codes: 1 means camera with storage, 2 means picker with storage, 3 means save. The
	 * result indexes follow the order of the permissions requested in each case. If permission is
	 * denied, the request goes to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1:
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
					onCameraClicked();
				} else {
					super.onRequestPermissionsResult(requestCode, permissions,
							grantResults);
				}
			}
			break;
		case 2:
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					onGallaryButtonClicked();
				} else {
					super.onRequestPermissionsResult(requestCode, permissions,
							grantResults);
				}
			}
			break;
		case 3:
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showAlertDialog(getActivity());
				} else {
					super.onRequestPermissionsResult(requestCode, permissions,
							grantResults);
				}
			}
		}
	}

	/**
	 * Result code for the content picker. The camera uses CAMERA_PIC_REQUEST; both results are
	 * handled in onActivityResult.
	 */
	private static final int FILE_SELECT_CODE = 0;

	/**
	 * Gallery Button click listener
	 */
	private void onGallaryButtonClicked() {
		// Wraps the picker intent from FileUtils in a chooser. If no activity can handle it, the
		// exception is caught and nothing happens.
		Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(),
				"Select a File");
		try {
			startActivityForResult(intent, FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {

		}

	}

	// request code for taking a picture with the camera
	static final int CAMERA_PIC_REQUEST = 2;

	/**
	 * Deletes a leftover pickImageResult.jpeg in the external cache directory, then starts the
	 * camera. When the cache directory is unavailable, the deletion step is skipped.
	 */
	private void onCameraClicked() {

		File getImage = getActivity().getExternalCacheDir();
		if (getImage != null) {
			File f = new File(getImage.getPath(), "pickImageResult.jpeg");
			if (f.exists()) {
				f.delete();
			}
		}

		Uri outputFileUri = FileUtils.getCaptureImageOutputUri();

		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT is added only when FileUtils returns a URI; without it the camera app
		// chooses where its result goes.
		if (outputFileUri != null) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		}
		startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	}

	/**
	 * Both camera and picker results are turned into a URI by FileUtils.getPickImageResultUri and
	 * opened in CropDialog with imageCroper. Cancelled results and a null URI are ignored, and
	 * errors are swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case CAMERA_PIC_REQUEST:
			if (requestCode == CAMERA_PIC_REQUEST
					&& resultCode == FragmentActivity.RESULT_OK) {
				try {
					Uri imageUri = FileUtils.getPickImageResultUri(data);
					if (imageUri != null) {
						(new CropDialog(getActivity(), imageUri, imageCroper))
								.showCropper();
					}

				} catch (Exception e) {

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			break;

		case FILE_SELECT_CODE:
			if (resultCode == FragmentActivity.RESULT_OK) {
				try {

					// Get the picked image's URI and open it in the cropper
					Uri returnUri = FileUtils.getPickImageResultUri(data);

					if (returnUri != null) {
						(new CropDialog(getActivity(), returnUri, imageCroper))
								.showCropper();
					}

				} catch (Exception e) {

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Turns a URI into a file path: content URIs are looked up through the "_data" column, file
	 * URIs give their path, and any other scheme, an empty cursor or a failed query returns null.
	 * The cursor is always closed in finally.
	 */
	public String getPath(Context context, Uri uri) {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(uri, projection,
						null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}

		return null;
	}

	public String moduleName = "";
	public String profileKey = "";

	/**
	 * Copies the image behind the URI it receives into the private folder and adds it to the grid.
	 * The path comes from FileUtils.getPath on KitKat and later and from getPath otherwise.
	 */
	imageDecoderListener imageCroper = new imageDecoderListener() {

		// Copy the cropped image into the gallery folder and add it to the grid
		@Override
		public void makeByteArrayFromCropUri(Uri OutputUri) {
			final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

			String path = null;
			if (isKitKat) {
				path = FileUtils.getPath(getActivity(), OutputUri);
			} else {
				path = getPath(getActivity(), OutputUri);
			}

			if (path != null) {
				// Each copy gets a name from the current time in milliseconds with a ".png"
				// extension. The bytes are copied unchanged, whatever their actual format.
				String FileName = System.currentTimeMillis() + ".png";

				InputStream is = null;
				OutputStream output = null;
				try {
					is = new FileInputStream(path);

					String Fpath = getActivity().getFilesDir() + "/"
							+ EventKey + "/" + moduleName + "/"
							+ profileKey;
					File fo = new File(Fpath);
					// The profile folder is created on first use, because no photo may have been
					// stored for this profile before.
					if (!fo.exists()) {
						fo.mkdirs();
					}
					Fpath += "/" + FileName;
					// false means truncate: a file that already has this name is overwritten, not
					// appended to.
					output = new FileOutputStream(Fpath, false);

					byte[] bytes = IOUtils.toByteArray(is);
					output.write(bytes);
					output.flush();
					output.close();
					is.close();

				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the method returns before touching Fl, so the grid never
					// lists a file that was not written; finally still closes both streams.
					return;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return;
				} finally {
					IOUtils.closeQuietly(output);
					IOUtils.closeQuietly(is);
				}
				// The new entry is added unchecked at the end of the same list the adapter holds,
				// so notifyDataSetChanged is enough to show it.
				Fl.add(new Gallery(FileName, false));
				adapter.notifyDataSetChanged();

				if (Fl.size() == 0) {
					photoselect.setBackgroundColor(Color.parseColor("#999999"));
				} else {
					photoselect.setBackgroundColor(thm.getHeaderBackColor());
				}
			} else {
				// A null path gets a toast only for URIs from one particular storage provider; any
				// other unresolved URI is dropped without a message.
				if (OutputUri.toString().contains(
						"com.google.android.apps.docs.storage")) {
					Toast toast = Toast.makeText(getActivity(),
							"Photo is not accessible.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		}
	};

	/**
	 * Decodes a file scaled down by a power of two. The first pass reads only its dimensions, and
	 * the loop keeps halving while both halves stay at least REQUIRED_SIZE. Example: 1000x800 with
	 * REQUIRED_SIZE 100 goes to 500x400 (scale 2), 250x200 (4) and 125x100 (8), then stops because
	 * 62 < 100, so inSampleSize is 8. It returns null if the file cannot be opened or read.
	 */
	private Bitmap decodeFile(File f, int REQUIRED_SIZE) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.

			int scale = 1;

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
