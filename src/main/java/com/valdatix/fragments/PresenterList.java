/*
 * Shows one event's presenters as a searchable list. The data comes from Presenters.json and
 * PresentersNotes.json in the event's files folder, and favorites come from the Presenter_Favorite
 * table. onCreateView builds the view once and calls preparePresenterList, which fills
 * PresenterObjectList with a sorted featured block followed by a sorted non-featured block, each
 * headed by a marker item; above 100 presenters that work runs in PresenterLoadAsyncTask. The flag
 * argument picks the filter, a sort popup switches between that filter and favorites, and a search
 * watcher rebuilds the adapter from the list it was handed. Tapping a row records its key and
 * index and pushes PresenterInfo; onResume then refreshes that one row and restores the scroll
 * position saved in onPause.
 */
package com.valdatix.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.NotesModel;
import com.valdatix.models.PresentersListModel;
import com.valdatix.models.PresentersModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.PresenterCustomAdapterOuter;
import com.valdatix.mti.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.ListCountSingleton;
import utils.NetworkCheck;
import utils.Theme;

public class PresenterList extends BaseFragment {

	private String Eventkey = null;
	private String PresenterType = null;
	/**
	 * Filter mode read by createPresenterList and onResume: "1" takes every presenter, "0" only
	 * those whose type name equals PresenterType ignoring case, and "2" only keys in the favorites
	 * list.
	 */
	private String flag = "0";

	String DataFilterKey = null;
	public String deepLinkingProfileKey = null;
	public String deepLinkingKey = null;
	Theme thm = null;

	/**
	 * List bound to the ListView: an optional "F" marker, the sorted featured presenters, then the
	 * "NF" marker and sorted non-featured presenters, as built by preparePresenterList.
	 */
	ArrayList<PresentersListModel> PresenterObjectList = new ArrayList<PresentersListModel>();
	/**
	 * Holds the non-featured presenters while preparePresenterList runs, before they are appended
	 * to PresenterObjectList; callers clear both lists before each rebuild, otherwise entries
	 * would be added twice.
	 */
	ArrayList<PresentersListModel> NonFeaturedPresenterObjectList = new ArrayList<PresentersListModel>();
	PresentersModel PreModel = null;
	GsonBuilder builder = null;
	Gson g = null;

	boolean isIndexList = false;
	ListCountSingleton TypeList = null;
	String MenuTypeName = "PresenterTypeList";
	ProgressDialog pd = null;
	PresenterLoadAsyncTask prsenterLoaderTask = null;
	int ListCount = 0;
	PresenterCustomAdapterOuter PresenterListViewAdapter = null;
	String PresenterKey = null;
	/**
	 * Index in PresenterObjectList of the last tapped presenter; onResume reads and replaces the
	 * row at this index, so it must still be in range when the fragment resumes.
	 */
	int clickeditemPosition = 0;
	/**
	 * Current choice in the sort popup; SpinnerAdapter compares each entry to it to pick the text
	 * colour.
	 */
	String sortByValue = "";
	String Category = "";
	NotesModel NotModel = null;
	/**
	 * Favorite presenter keys for this event as returned by getPresenterFavoritekeyList; null when
	 * the database read threw.
	 */
	ArrayList<String> list = null;
	/**
	 * Mode passed in the arguments, kept so that choosing a non-favorites entry in the sort popup
	 * can return flag to it after favorites set it to "2".
	 */
	String flagFav = "0";
	int FavListSize = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance, and with it the cached presenterListView and the loaded lists,
		// across activity re-creation, which is what lets onCreateView skip rebuilding when the
		// view already exists.
		this.setRetainInstance(true);
	}

	public void onDestroyView() {
		super.onDestroyView();
		// A view can have only one parent, and onCreateView returns the same cached view on the
		// next call, so it is detached from its old container here so that it can be added to a
		// new one.
		if (presenterListView.getParent() != null) {
			((ViewGroup) presenterListView.getParent())
					.removeView(presenterListView);
		}
	}

	View presenterListView;
	RelativeLayout filterTextRelativelayout;

	String headerLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All setup runs only on the first call; later calls reuse the inflated view and the lists
		// it already holds.
		if (presenterListView == null) {

			presenterListView = inflater.inflate(R.layout.presenter_list, null);

			Eventkey = ((ApplicationClass) getActivity().getApplication())
					.getCurrentEventKey();
			PresenterType = getArguments().getString("Name");
			flag = getArguments().getString("flag");
			// Saves the original mode before the sort popup can change flag to "2".
			flagFav = flag;
			DataFilterKey = getArguments().getString("DataFilterKey");

			// A deep-link profile search drops the data filter, so preparePresenterList matches
			// the profile key against every presenter rather than a filtered subset.
			if (getArguments().containsKey("deepLinkingProfileKey")) {
				DataFilterKey = null;
				deepLinkingProfileKey = getArguments().getString(
						"deepLinkingProfileKey");
			}

			if (getArguments().containsKey("deepLinkingKey")) {
				deepLinkingKey = getArguments().getString("deepLinkingKey");

			}

			mainFragmentActivity.setHeaderLabel(PresenterType);
			thm = Theme.getInstance(getActivity(), Eventkey);
			TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey,
					MenuTypeName, DataFilterKey);

			ListCount = getArguments().getInt("ListCount");
			builder = new GsonBuilder();
			g = builder.create();
			LinearLayout inner_content = (LinearLayout) presenterListView
					.findViewById(R.id.inner_content);

			inner_content.setBackgroundColor(thm.getPageBackColor());

			ImageButton clearButtion = (ImageButton) presenterListView
					.findViewById(R.id.clearButtion);

			clearButtion.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearSearchBox();
				}
			});

			ListView PresenterListView;

			PresenterListView = (ListView) presenterListView
					.findViewById(R.id.listView1);

			PresenterObjectList = new ArrayList<PresentersListModel>();

			if (list != null) {
				list.clear();
			}

			// The favorites list must be loaded before preparePresenterList, because mode "2" in
			// createPresenterList filters against it.
			list = getPresenterFavoritekeyList();

			if (list != null) {
				FavListSize = list.size();
			}

			LinearLayout sideIndex = (LinearLayout) presenterListView
					.findViewById(R.id.sideIndex);
			sideIndex.setVisibility(View.GONE);

			// With a count of zero no list or adapter is built, and the search watcher is never
			// attached.
			if (ListCount != 0) {
				// if there are more than 100 presenters, make an async call to
				// load the list
				if (ListCount > 100) {
					// Large lists are parsed on a background thread; onPostExecute then creates
					// the adapter and attaches the search watcher, so none of these exist until
					// the task finishes.
					prsenterLoaderTask = new PresenterLoadAsyncTask();
					prsenterLoaderTask.execute();

				} else {
					// The small-list path runs on the UI thread and binds the adapter immediately.
					// PreModel must be set by this call because getSetting is read on it next.
					preparePresenterList();

					PresenterListViewAdapter = new PresenterCustomAdapterOuter(
							getActivity(), PresenterObjectList, Eventkey,
							PreModel.getSetting(), imageLoader, PresenterType);
					PresenterListView.setAdapter(PresenterListViewAdapter);
					addSearchTOEditText(PresenterObjectList);
				}
			}

			ArrayList<String> categoryList = new ArrayList<String>();

			categoryList.add("Last Name");

			categoryList.add("Favorites");
			if (categoryList.size() > 2) {
				categoryList.add("Clear Filter");
			}

			// Starts with the first entry selected, so the popup highlights it until the user
			// picks another.
			sortByValue = categoryList.get(0).toString();

			final SpinnerAdapter adp = new SpinnerAdapter(getActivity(),
					R.layout.att_sortby_catagory_items, categoryList);

			filterTextRelativelayout = (RelativeLayout) presenterListView
					.findViewById(R.id.filterTextRelativelayout);

			// Opens a title-less dialog that lists the sort choices; picking one rebuilds the list
			// in the matching mode and then closes the dialog.
			filterTextRelativelayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					final Dialog dialog = new Dialog(getActivity(),
							R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try {
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					dialog.setContentView(R.layout.custom_sort_popup);

					// The second setSoftInputMode call replaces the mode set by the first, so the
					// window ends up with only the always-hidden state.
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					ImageView ivCloseActionPopup = (ImageView) dialog
							.findViewById(R.id.ivCloseActionPopup);
					ListView lvAct = (ListView) dialog
							.findViewById(R.id.lvActionPopup);
					TextView view = (TextView) dialog
							.findViewById(R.id.txtNoData);

					dialog.setCancelable(true);
					dialog.show();

					ivCloseActionPopup.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					lvAct.setAdapter(adp);
					lvAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {

							ListView PresenterListView = (ListView) presenterListView
									.findViewById(R.id.listView1);

							try {

								String tempSortByValue = sortByValue;
								// The previous choice is kept in tempSortByValue so it can be
								// restored if favorites turn out to be empty.
								sortByValue = categoryList.get(arg2)
										.toString();
								Category = categoryList.get(arg2).toString();
								if (Category.equals("Favorites")) {
									// Switches to favorites only when at least one favorite key
									// exists; otherwise the earlier choice is restored and a toast
									// is shown, leaving the current list unchanged.
									if (!(list == null || list.size() <= 0)) {

										// Both lists are cleared because preparePresenterList only
										// appends to them.
										PresenterObjectList.clear();
										NonFeaturedPresenterObjectList.clear();

										flag = "2";
										preparePresenterList();

										PresenterListViewAdapter = new PresenterCustomAdapterOuter(
												getActivity(),
												PresenterObjectList, Eventkey,
												PreModel.getSetting(),
												imageLoader, PresenterType);
										PresenterListView
												.setAdapter(PresenterListViewAdapter);
										// Attaches a further watcher bound to the new list, so
										// searches after this filter within the favorites list.
										addSearchTOEditText(PresenterObjectList);
									} else {
										sortByValue = tempSortByValue;
										showMessage(getActivity(),
												"Alert\nNo data available");
									}
								} else {
									PresenterObjectList.clear();
									NonFeaturedPresenterObjectList.clear();

									// Any non-favorites choice returns to the mode from the
									// arguments and rebuilds the full list from the files again.
									flag = flagFav;
									preparePresenterList();

									PresenterListViewAdapter = new PresenterCustomAdapterOuter(
											getActivity(),
											PresenterObjectList, Eventkey,
											PreModel.getSetting(), imageLoader,
											PresenterType);
									PresenterListView
											.setAdapter(PresenterListViewAdapter);
									addSearchTOEditText(PresenterObjectList);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							dialog.dismiss();
						}
					});

				}
			});

			// Row taps read the presenter key from a hidden TextView in the row rather than from
			// the adapter position, because the search watcher can bind a different, filtered list
			// than PresenterObjectList.
			PresenterListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							try {
								arg1.setPressed(true);

								TextView PresenterKeyTextView = (TextView) arg1
										.findViewById(R.id.PresenterKeyTextView);

								PresenterKey = PresenterKeyTextView.getText()
										.toString();

								if (NetworkCheck.nullCheck(PresenterKey)) {
									Fragment fragment = new PresenterInfo();
									int pos = 0;
									// Finds the tapped presenter's index in PresenterObjectList,
									// not in the visible filtered list. If no entry matches,
									// clickeditemPosition keeps its previous value. Example: with
									// the "F" marker at 0, the first featured presenter is found
									// at index 1.
									for (PresentersListModel p : PresenterObjectList) {
										String PKey = p.getEPR_PresenterKEY();
										if (!TextUtils.isEmpty(PKey)
												&& PKey.equals(PresenterKey)) {
											clickeditemPosition = pos;
											break;
										}

										pos = pos + 1;
									}
									// PresenterInfo receives the current mode and data filter
									// along with the key and an isPresenter marker.
									Bundle extras = new Bundle();
									extras.putString("flag", flag);
									extras.putString("DataFilterKey",
											DataFilterKey);
									extras.putBoolean("isPresenter", true);
									extras.putString("PresenterKey",
											PresenterKey);
									fragment.setArguments(extras);

									// push second fragment-
									mainFragmentActivity.pushFragments(
											fragment, true, true, false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});

		}
		// Runs on every call, including when the cached view is reused, so the header shows the
		// presenter type again after returning from another screen.
		if (!TextUtils.isEmpty(PresenterType)) {
			mainFragmentActivity.setHeaderLabel(PresenterType);
		}
		return presenterListView;
	}

	@Override
	public void onResume() {
		super.onResume();

		ListView PresenterListView = (ListView) presenterListView
				.findViewById(R.id.listView1);

		PresentersListModel P = null;
		// PresenterKey is set only by a row tap, so this refresh runs only when returning from a
		// presenter's detail screen.
		if (PresenterKey != null) {

			// Assumes clickeditemPosition is still a valid index into PresenterObjectList; the
			// list is not rebuilt here.
			P = PresenterObjectList.get(clickeditemPosition);

			String path = getActivity().getFilesDir().toString() + "/"
					+ Eventkey;

			File nf = new File(path, "PresentersNotes.json");
			NotModel = null;
			try {
				NotModel = NetworkCheck.fromJsonFile(g, nf, NotesModel.class);

			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			} catch (JsonIOException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			if (list != null) {
				list.clear();
			}
			// Favorites are re-read because the detail screen may have added or removed this
			// presenter from the Presenter_Favorite table.
			list = getPresenterFavoritekeyList();

			if (list != null) {
				FavListSize = list.size();
			}

			if (flag.equals("1")) {
				loadOnResumeForSinglePresenter(P, NotModel);
				// Puts the same refreshed object back at its own index, so only that row's note
				// and favorite flags change.
				PresenterObjectList.remove(clickeditemPosition);
				PresenterObjectList.add(clickeditemPosition, P);
			} else if (flag.equals("0")) {
				loadOnResumeForSinglePresenter(P, NotModel);
				PresenterObjectList.remove(clickeditemPosition);
				PresenterObjectList.add(clickeditemPosition, P);
			} else if (flag.equals("2")) {
				try {
					String PresenterKey = P.getEPR_PresenterKEY();
					// removing from objectList if not available in
					// favoriteslist
					if (!(list == null || list.size() <= 0)
							&& NetworkCheck.nullCheck(PresenterKey)) {
						if (list.contains(PresenterKey)) {
							for (int j = 0; j < list.size(); j++) {
								if (list.get(j).equals(PresenterKey)) {
									loadOnResumeForSinglePresenter(P, NotModel);
									PresenterObjectList
											.remove(clickeditemPosition);
									PresenterObjectList.add(
											clickeditemPosition, P);
									break;
								}
							}
						} else {
							PresenterObjectList.remove(clickeditemPosition);
							this.PresenterKey = null;
						}

					}
				} catch (Exception e) {
				}
			}
			// The adapter is notified only if one was bound; a resume before the async load
			// finishes skips this step.
			if (PresenterListViewAdapter != null) {
				PresenterListViewAdapter.notifyDataSetChanged();
				PresenterListView.invalidateViews();
			}
		}

		// Clearing the search text fires any attached search watcher, which rebuilds the adapter
		// from the list it was given. The list is then scrolled back to the first visible row
		// saved in onPause.
		EditText SearchPresenterName = (EditText) getActivity().findViewById(
				R.id.ed_Search);
		SearchPresenterName.setText("");
		PresenterListView.setSelectionFromTop(SavePosition, 0);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to set the support Fragment's private mChildFragmentManager field to
			// null. If the field cannot be found or set, the exception is only printed.
			Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
			field.setAccessible(true);
			field.set(this, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets two flags on P. Notes-available comes from the first note whose profile key and event
	 * key both match, and is true only when its text is not blank after trimming; it is false when
	 * NotModel is null or the loop throws, and is left unchanged when no note matches. Favorite is
	 * true when a Presenter_Favorite row exists for this presenter and event. Database errors are
	 * swallowed and leave the favorite flag as it was.
	 */
	private void loadOnResumeForSinglePresenter(PresentersListModel P,
			NotesModel NotModel) {

		if (NotModel != null) {
			try {
				for (NotesModel.Notes n : NotModel.notes) {
					if (n.getProfileKey().equals(P.getEPR_PresenterKEY())) {
						if (n.getEventKey().equals(Eventkey)) {
							if (n.getNote().trim().length() > 0) {
								P.setPresenterNotesAvalible(true);
							} else {
								P.setPresenterNotesAvalible(false);

							}
							break;
						}
					}
				}

			} catch (Exception e) {
				P.setPresenterNotesAvalible(false);
				Log.i("", String.valueOf(e.getMessage()));
			}
		} else {
			P.setPresenterNotesAvalible(false);
		}

		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Checks only whether a matching row exists; the returned column value itself is not
			// used.
			Cursor Check = db.query("Presenter_Favorite",
					new String[] { "Presenter_Key" }, "Presenter_Key = ? and "
							+ "Event_Key = ?", new String[] {
							P.getEPR_PresenterKEY(), Eventkey }, null, null,
					null);

			// if favorites exists
			if (Check.getCount() > 0) {
				P.setFav(true);
			} else {
				P.setFav(false);
			}
			Check.close();
			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception e) {
		}
	}

	/**
	 * Empties the search box and hides the keyboard; this depends on the activity having a focused
	 * view to supply a window token.
	 */
	public void clearSearchBox() {

		EditText PresenterEditText = (EditText) presenterListView
				.findViewById(R.id.ed_Search);
		PresenterEditText.setText("");
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Returns every Presenter_Key in Presenter_Favorite for the current event, in cursor order.
	 * The result is empty when none exist and null when any step throws, which is why callers test
	 * for null separately from empty.
	 */
	private ArrayList<String> getPresenterFavoritekeyList() {

		ArrayList<String> KeyList = new ArrayList<>();
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor countCursor = db.query("Presenter_Favorite",
					new String[] { "Presenter_Key" }, "Event_Key = ?",
					new String[] { Eventkey }, null, null, null);

			while (countCursor.moveToNext()) {
				KeyList.add(countCursor.getString(0).toString());
			}
			countCursor.close();
			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception e) {
			KeyList = null;
		}

		return KeyList;

	}

	/**
	 * Appends to PresenterObjectList and NonFeaturedPresenterObjectList without clearing them, so
	 * callers clear both first. Steps: parse Presenters.json and the notes file, pass each
	 * presenter (optionally only those whose data filter key matches) through createPresenterList,
	 * sort and label each block, join them, then apply the deep-link filter. Example: featured X
	 * and Y plus non-featured Z give five rows: "F" marker, X, Y, "NF" marker, Z, with X and Y in
	 * the model's natural order.
	 */
	private void preparePresenterList() {

		File file = new File(getActivity().getApplicationContext()
				.getFilesDir().toString(), "/" + Eventkey
				+ "/Presenters.json");

		try {
			PreModel = NetworkCheck.fromJsonFile(g, file, PresentersModel.class);
			// For the "No Type" label, the real type name is taken from the first presenter whose
			// display name is blank after trimming; mode "0" then filters by that name.
			if (PresenterType.equalsIgnoreCase("No Type")) {
				for (PresentersListModel P : PreModel.getAP()) {
					if (P.getEPT_DisplayName().trim().length() != 0) {

					} else {
						PresenterType = P.getEPT_PresenterTypeName();
						break;
					}
				}

			}
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JsonIOException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {

			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			String path = getActivity().getFilesDir().toString() + "/"
					+ Eventkey;

			// The notes file is parsed once here and then shared by every createPresenterList call
			// in this pass.
			File nf = new File(path, "PresentersNotes.json");
			NotModel = null;
			try {
				NotModel = NetworkCheck.fromJsonFile(g, nf, NotesModel.class);

			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
			} catch (JsonIOException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			// The data filter is compared ignoring case, and presenters whose filter key fails
			// NetworkCheck.nullCheck are skipped.
			if (DataFilterKey != null) {

				if (PreModel.getAP() != null) {
					for (PresentersListModel P : PreModel.getAP()) {

						if (NetworkCheck.nullCheck(P.getDataFilterKey())
								&& P.getDataFilterKey().equalsIgnoreCase(
										DataFilterKey)) {
							createPresenterList(NotModel, list, P);
						}
					}
				}
			} else {
				if (PreModel.getAP() != null) {
					for (PresentersListModel P : PreModel.getAP()) {
						createPresenterList(NotModel, list, P);
					}
				}
			}

			// Each block is sorted before its marker is inserted at index 0, so the marker stays
			// first; a block with no presenters gets no marker.
			Collections.sort(PresenterObjectList);
			if (PresenterObjectList.size() > 0) {
				PresentersListModel Pl = new PresentersListModel();
				Pl.setPresenterfeatured(true);
				Pl.setFeatureName("F");
				PresenterObjectList.add(0, Pl);
			}
			Collections.sort(NonFeaturedPresenterObjectList);
			if (NonFeaturedPresenterObjectList.size() > 0) {
				PresentersListModel Pl = new PresentersListModel();
				Pl.setPresenterfeatured(true);
				Pl.setFeatureName("NF");
				NonFeaturedPresenterObjectList.add(0, Pl);
			}
			// Non-featured presenters always follow the featured block.
			PresenterObjectList.addAll(NonFeaturedPresenterObjectList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			ArrayList<PresentersListModel> sortedPresenterList = new ArrayList<PresentersListModel>();
			// keep only presenters matching the deep-linked profile key
			if (deepLinkingKey != null && deepLinkingProfileKey != null) {
				if (deepLinkingProfileKey.trim().length() > 0) {
					for (PresentersListModel p : PresenterObjectList) {
						boolean isAdded = false;
						try {
							if (p.getEPR_FirstName() != null
									&& p.getEPR_FirstName().toLowerCase()
											.contains(deepLinkingProfileKey)) {
								isAdded = true;
							} else if (deepLinkingProfileKey.contains(p
									.getEPR_FirstName().toLowerCase())) {
								isAdded = true;
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						try {
							if (p.getEPR_LastName() != null
									&& p.getEPR_LastName().toLowerCase()
											.contains(deepLinkingProfileKey)) {
								isAdded = true;
							} else if (deepLinkingProfileKey.contains(p
									.getEPR_LastName().toLowerCase())) {
								isAdded = true;
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}

						try {
							// Note: Employer name
							if (p.getEPR_Employer() != null
									&& p.getEPR_Employer().toLowerCase()
											.contains(deepLinkingProfileKey)) {
								isAdded = true;
							} else if (deepLinkingProfileKey.contains(p
									.getEPR_Employer().toLowerCase())) {
								isAdded = true;
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}

						try {
							if (isAdded) {
								sortedPresenterList.add(p);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					PresenterObjectList.clear();
					PresenterObjectList.addAll(sortedPresenterList);

					// When the deep-link filter leaves nothing, the fragment pops itself off the
					// stack instead of showing an empty list.
					if (PresenterObjectList.size() == 0) {
						mainFragmentActivity.popFragments();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the filter mode to one presenter and passes it to getPresenterListData when it
	 * qualifies. In mode "2", a null list throws inside the try and the presenter is silently
	 * skipped; any mode other than "0", "1" or "2" adds nothing.
	 */
	private void createPresenterList(NotesModel NotModel,
			ArrayList<String> list, PresentersListModel P) {

		if (flag.equals("1")) {
			getPresenterListData(NotModel, P);
		} else if (flag.equals("0")) {
			if (P.getEPT_PresenterTypeName().equalsIgnoreCase(PresenterType)) {
				getPresenterListData(NotModel, P);
			}
		} else if (flag.equals("2")) {
			try {
				String PresenterKey = P.getEPR_PresenterKEY();
				if (!(list.size() <= 0) && NetworkCheck.nullCheck(PresenterKey)) {
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j).equals(PresenterKey)) {
							getPresenterListData(NotModel, P);
							break;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Refreshes the presenter's note and favorite flags, then routes it by its featured flag:
	 * featured presenters go straight to PresenterObjectList, the rest wait in
	 * NonFeaturedPresenterObjectList until preparePresenterList appends them.
	 */
	private void getPresenterListData(NotesModel NotModel, PresentersListModel P) {
		loadOnResumeForSinglePresenter(P, NotModel);
		if(!P.isFeatured()){
			NonFeaturedPresenterObjectList.add(P);	
		}else{
			PresenterObjectList.add(P);

		}	
	
	}

	/**
	 * Each call adds another watcher to the same EditText. Every watcher filters the list passed
	 * in at that call, not whatever list is bound later.
	 */
	private void addSearchTOEditText(
			final ArrayList<PresentersListModel> presenterObjectList2) {

		EditText SearchPresenterName = (EditText) presenterListView
				.findViewById(R.id.ed_Search);

		SearchPresenterName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				EditText PresenterEditText = (EditText) presenterListView
						.findViewById(R.id.ed_Search);
				ImageButton ClearButtion = (ImageButton) presenterListView
						.findViewById(R.id.clearButtion);

				// If presenterEditText is empty
				if (PresenterEditText.getText().toString().equals("")) {
					ClearButtion.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				EditText PresenterEditText = (EditText) presenterListView
						.findViewById(R.id.ed_Search);
				ImageButton ClearButtion = (ImageButton) presenterListView
						.findViewById(R.id.clearButtion);

				// If presenterEditText is empty
				if (PresenterEditText.getText().toString().equals("")) {
					ClearButtion.setVisibility(View.GONE);
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				EditText PresenterEditText = (EditText) presenterListView
						.findViewById(R.id.ed_Search);
				ImageButton ClearButtion = (ImageButton) presenterListView
						.findViewById(R.id.clearButtion);

				// If presenterEditText is empty
				if (PresenterEditText.getText().toString().equals("")) {
					ClearButtion.setVisibility(View.GONE);
				}

				// The clear button ends up visible after every text change.
				ClearButtion.setVisibility(View.VISIBLE);

				ArrayList<PresentersListModel> PresenterSearchObjectList = new ArrayList<PresentersListModel>();
				PresenterSearchObjectList.clear();
				//To add all non-featured users
				ArrayList<PresentersListModel> NonFeaturedPrelist = new ArrayList<PresentersListModel>();
				NonFeaturedPrelist.clear();
				
				
				
				// Matches the typed text against "first last" in lower case, and against employer,
				// title and keywords; each starts-with test is also covered by its contains test.
				// Entries whose first name fails nullCheck skip the name tests, and a null last
				// name there would throw. Example: "Smi" fails startsWith on "john smith" but
				// passes the lower-cased contains test.
				for (int i = 0; i < presenterObjectList2.size(); i++) {

					// Presenter First Name + Last Name Text Search
					// Start and Contains
					if ((NetworkCheck.nullCheck(presenterObjectList2.get(i)
							.getEPR_FirstName()) && (presenterObjectList2.get(i)
							.getEPR_FirstName().toLowerCase()
							+ " "
							+ presenterObjectList2.get(i).getEPR_LastName()
									.toLowerCase())
							.startsWith(s.toString()))
							||
							// Presenter Contains
							(NetworkCheck.nullCheck(presenterObjectList2.get(i)
									.getEPR_FirstName()) && (presenterObjectList2
									.get(i).getEPR_FirstName().toLowerCase()
									+ " "
									+ presenterObjectList2.get(i)
											.getEPR_LastName().toLowerCase())
									.contains(s.toString().toLowerCase()))
							||

							// Presenter Employer Start and Contains
							(NetworkCheck.nullCheck(presenterObjectList2.get(i)
									.getEPR_Employer()) && (presenterObjectList2
									.get(i).getEPR_Employer().toLowerCase()
									.startsWith(s.toString().toLowerCase()) || presenterObjectList2
									.get(i).getEPR_Employer().toLowerCase()
									.contains(s.toString().toLowerCase())))
							||

							// Presenter Title Start and Contains
							(NetworkCheck.nullCheck(presenterObjectList2.get(i)
									.getEPR_Title()) && (presenterObjectList2
									.get(i).getEPR_Title().toLowerCase()
									.startsWith(s.toString().toLowerCase()) || presenterObjectList2
									.get(i).getEPR_Title().toLowerCase()
									.contains(s.toString().toLowerCase())))
							||

							// Presenter Keywords Start and Contains
							(NetworkCheck.nullCheck(presenterObjectList2.get(i)
									.getKeywords()) && (presenterObjectList2
									.get(i).getKeywords().toLowerCase()
									.startsWith(s.toString().toLowerCase()) || presenterObjectList2
									.get(i).getKeywords().toLowerCase()
									.contains(s.toString().toLowerCase())))

					) {

						
						// Matches are split by their featured flag so that the search results keep
						// the same featured-first layout as the full list.
						if(presenterObjectList2.get(i).isFeatured()){
						PresenterSearchObjectList
							.add(presenterObjectList2.get(i));
						}else{
							NonFeaturedPrelist.add(presenterObjectList2.get(i));							
						}
					}
				}

				// Rebuilds the "F" and "NF" markers for the results, the same way
				// preparePresenterList does; marker rows in the source list are added only if they
				// themselves match the text.
				Collections.sort(PresenterSearchObjectList);
				//F- featured display list-
				if(PresenterSearchObjectList.size()>0){
				PresentersListModel Pl = new PresentersListModel();
				Pl.setPresenterfeatured(true);
				Pl.setFeatureName("F");
				PresenterSearchObjectList.add(0,Pl);
				}
				
				//NF- Non Featured display list-
				
				Collections.sort(NonFeaturedPrelist);
				
				if(NonFeaturedPrelist.size()>0){
					PresentersListModel Pl = new PresentersListModel();
					Pl.setPresenterfeatured(true);
					Pl.setFeatureName("NF");
					NonFeaturedPrelist.add(0,Pl);
					}
				
				PresenterSearchObjectList.addAll(NonFeaturedPrelist);
				
				ListView PresenterListView = (ListView) presenterListView
						.findViewById(R.id.listView1);

				// A new adapter is bound on every keystroke, and PresenterListViewAdapter now
				// points at the filtered list.
				PresenterListViewAdapter = new PresenterCustomAdapterOuter(
						getActivity(), PresenterSearchObjectList, Eventkey,
						PreModel.getSetting(), imageLoader, PresenterType);
				PresenterListView.setAdapter(PresenterListViewAdapter);

			}
		});

	}

	@Override
	public void onPause() {

		super.onPause();

		ListView lv = (ListView) presenterListView.findViewById(R.id.listView1);

		// Saves the first visible row so that onResume and the async task's onPostExecute can
		// scroll back to it.
		SavePosition = lv.getFirstVisiblePosition();

	}

	private int SavePosition = 0;

	/**
	 * Returns the presenters in PresenterObjectList whose key is in the cached favorites list, in
	 * list order, refreshing each one's flags with the last parsed NotModel. The result is empty
	 * when there are no favorites and partial if an exception stops the loop.
	 */
	public ArrayList<PresentersListModel> getFavPresenter() {
		ArrayList<PresentersListModel> favList = new ArrayList<PresentersListModel>();

		try {
			for (PresentersListModel P : PresenterObjectList) {

				String PresenterKey = P.getEPR_PresenterKEY();
				if ((list != null && list.size() > 0)
						&& NetworkCheck.nullCheck(PresenterKey)
						&& list.contains(PresenterKey)) {
					for (String key : list) {
						if (key.equals(PresenterKey)) {
							loadOnResumeForSinglePresenter(P, NotModel);
							favList.add(P);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return favList;
	}

	/**
	 * Shows the message as a long toast centred on the screen.
	 */
	@Override
	public void showMessage(Context c, String msg) {
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
	}

	/**
	 * Adapter for the sort popup. The currently chosen entry, sortByValue, is drawn in one text
	 * colour and the other entries in another.
	 */
	class SpinnerAdapter extends ArrayAdapter<String> {
		List<String> objects = null;

		public SpinnerAdapter(Context context, int resource,
				List<String> objects) {
			super(context, resource, objects);
			this.objects = objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			View vi = getCustomView(pos, cnvtView, prnt);

			TextView txt_category = (TextView) vi
					.findViewById(R.id.txt_category);

			// getView applies its own pair of colours after getCustomView, so the popup rows show
			// these colours while drop-down rows keep the ones set in getCustomView.
			if (sortByValue.equals(objects.get(pos))) {
				txt_category.setTextColor(Color.parseColor("#333333"));
			} else {

				txt_category.setTextColor(Color.parseColor("#999999"));
			}
			return vi;
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View row = convertView;
			ViewHolder holder = null;

			// Recycled rows reuse the TextView cached in their tag, so a row is inflated and
			// looked up only the first time.
			if (convertView == null) {
				row = inflater
						.inflate(R.layout.att_sortby_catagory_items, parent,
								false);
				holder = new ViewHolder();
				holder.txt_category = (TextView) row
						.findViewById(R.id.txt_category);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			if (sortByValue.equals(objects.get(position))) {
				holder.txt_category.setTextColor(Color.parseColor("#000000"));
			} else {

				holder.txt_category.setTextColor(Color.parseColor("#888888"));
			}
			holder.txt_category.setText(objects.get(position));
			return row;
		}

		class ViewHolder {
			TextView txt_category;
		}
	}

	// Async task
	public class PresenterLoadAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Fills the lists and PreModel off the UI thread. Nothing is bound to views here,
			// because only onPostExecute runs on the UI thread.
			preparePresenterList();

			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity(), 3);
			pd.setMessage("Loading...");
			pd.show();

		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			ListView PresenterListView = (ListView) presenterListView
					.findViewById(R.id.listView1);

			// The watcher is attached only now, after the data is ready, so typing during loading
			// does nothing.
			addSearchTOEditText(PresenterObjectList);

			if (pd != null && pd.isShowing() == true) {
				pd.dismiss();

			}

			LinearLayout sideIndex = (LinearLayout) presenterListView
					.findViewById(R.id.sideIndex);
			sideIndex.setVisibility(View.GONE);

			// PreModel must have been parsed by doInBackground, since its settings are passed to
			// the adapter.
			PresenterListViewAdapter = new PresenterCustomAdapterOuter(
					getActivity(), PresenterObjectList, Eventkey,
					PreModel.getSetting(), imageLoader, PresenterType);
			PresenterListView.setAdapter(PresenterListViewAdapter);
			// Restores the scroll position saved in onPause after the list is bound.
			PresenterListView.setSelectionFromTop(SavePosition, 0);
		}

	}

	

}
