/*
 * Shows a searchable list of suppliers for one event and opens that supplier's schedule when a row
 * is tapped. onCreateView builds the view once, applies the event theme, loads the distinct
 * supplier list from the event's schedule model, and wires up the search box, its clear button and
 * the keyboard's search action. Every search goes through loadListOnSearch, which refills
 * distinctSupplierScheduleModelsSearched from distinctSupplierScheduleModels and attaches a fresh
 * listAdapter. The adapter and the row click handler both read that filtered list by position, so
 * they stay in step. onCreate must run first, because it sets the activity used for the header and
 * for fragment changes.
 */
package com.valdatix.supplier_schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.supplier_schedule.SupplierScheduleModel.SupplierSchedules;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import utils.Theme;

public class Search_supplier_schedule_fragment extends BaseFragment {
	/**
	 * Stays null if the model lookup throws JsonSyntaxException; in that case the text watcher and
	 * the clear button are never wired.
	 */
	SupplierScheduleSingltone supplierScheduleObject;
	/**
	 * Full supplier list from the model. It stays empty if fetching it throws, so every search
	 * then shows no rows.
	 */
	ArrayList<SupplierSchedules> distinctSupplierScheduleModels = new ArrayList<SupplierScheduleModel.SupplierSchedules>();
	/**
	 * The rows currently shown. It is cleared and refilled on each search, and both listAdapter
	 * and the row click handler read it by index.
	 */
	ArrayList<SupplierSchedules> distinctSupplierScheduleModelsSearched = new ArrayList<SupplierScheduleModel.SupplierSchedules>();

	View searchView = null;
	String EventKey = null;
	String titleStr = null;
	Theme thm = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable final ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// The view is built only on the first call and returned as is afterwards, so listeners are
		// attached once even when the fragment's view is requested again.
		if (searchView == null) {

			searchView = inflater.inflate(
					R.layout.supplier_schedule_search_layout, null);

			// The fragment needs arguments containing EVENT_KEY. The same key picks the theme and
			// the model, and is passed on to the schedule fragment.
			EventKey = getArguments().getString("EVENT_KEY");
			titleStr = getArguments().getString("MenuName");
			thm = Theme.getInstance(getActivity(), EventKey);
			LinearLayout inner_content = (LinearLayout) searchView
					.findViewById(R.id.inner_content);
			inner_content.setBackgroundColor(thm.getPageBackColor());
			// An absent or empty MenuName falls back to the fixed header text.
			if (titleStr != null && titleStr.length() > 0)
				mainFragmentActivity.setHeaderLabel(titleStr);
			else
				mainFragmentActivity.setHeaderLabel("Supplier Schedule");
			// get model
			try {
				supplierScheduleObject = SupplierScheduleSingltone
						.get_instance(getActivity(), EventKey);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			if (supplierScheduleObject != null) {

				try {

					distinctSupplierScheduleModels = supplierScheduleObject
							.getDistinctSupplierList();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// adding textview listner to list for filtering
				addSearchTOEditText();
				// clear button listner to remove text from textview
				ImageButton clearButtion = (ImageButton) searchView
						.findViewById(R.id.clearButtion);
				clearButtion.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						clearSearchBox();
					}
				});

			}

			// keyboard click listner activity load on search button click

			EditText searchUser = (EditText) searchView
					.findViewById(R.id.edtSearch);
			// This listener is set whether or not the model loaded, so pressing search on the
			// keyboard still filters, against an empty list if loading failed.
			searchUser
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								loadListOnSearch();
								handled = true;
							}
							return handled;
						}
					});

		}

		return searchView;
	}

	// clear the search text and hide the keyboard
	public void clearSearchBox() {

		EditText searchUserEditText = (EditText) searchView
				.findViewById(R.id.edtSearch);
		// Emptying the text fires the text watcher, whose empty-text branch reruns the search and
		// so leaves no rows shown.
		searchUserEditText.setText("");

		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// add text watcher fro edittext

	private void addSearchTOEditText() {

		EditText searchUser = (EditText) searchView
				.findViewById(R.id.edtSearch);

		searchUser.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				EditText searchUserEditText = (EditText) searchView
						.findViewById(R.id.edtSearch);
				ImageButton ClearButtion = (ImageButton) searchView
						.findViewById(R.id.clearButtion);

				if (searchUserEditText.getText().toString().equals("")) {
					ClearButtion.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				EditText searchUserEditText = (EditText) searchView
						.findViewById(R.id.edtSearch);
				ImageButton ClearButtion = (ImageButton) searchView
						.findViewById(R.id.clearButtion);

				if (searchUserEditText.getText().toString().equals("")) {
					ClearButtion.setVisibility(View.GONE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Abstract Method of TextWatcher Interface.
				EditText searchUserEditText = (EditText) searchView
						.findViewById(R.id.edtSearch);
				ImageButton ClearButtion = (ImageButton) searchView
						.findViewById(R.id.clearButtion);
				// when user is tring to delete by using back button
				// from keyboard
				if (searchUserEditText.getText().toString().equals("")) {
					ClearButtion.setVisibility(View.GONE);
					// Deleting the last character reruns the search with an empty query, which
					// clears the results, so an emptied box shows no rows.
					loadListOnSearch();
				}
				ClearButtion.setVisibility(View.VISIBLE);

			}
		});

	}

	// filter the supplier list by the search text

	public void loadListOnSearch() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		EditText searchUser = (EditText) searchView
				.findViewById(R.id.edtSearch);
		String s = searchUser.getText().toString();
		distinctSupplierScheduleModelsSearched.clear();
		// An empty query skips the loop, so nothing is listed. Matching is a case-insensitive
		// substring test: for example, the query ACM matches the supplier name Acme Corp because
		// "acme corp" contains "acm".
		if (s.toString().length() > 0) {

			for (SupplierSchedules ssObj : distinctSupplierScheduleModels) {

				// Suppliers with a null name are skipped and never match.
				if (ssObj.getSupplierName() != null && ssObj.getSupplierName().toLowerCase()
						.contains(s.toString().toLowerCase())) {
					distinctSupplierScheduleModelsSearched.add(ssObj);
				}
			}
		}

		// A new adapter is built for each search over the shared filtered list, and the list view
		// is then redrawn to show it.
		listAdapter adapter = new listAdapter(getActivity());
		adapter.notifyDataSetChanged();
		ListView lvList = (ListView) searchView.findViewById(R.id.lvSSList);
		lvList.setAdapter(adapter);
		lvList.invalidateViews();

		// The click listener is replaced on each search. It maps the position straight into the
		// filtered list, which matches the rows because the adapter reads the same list.
		lvList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The current fragments are popped, then the supplier's schedule fragment is
				// pushed with the menu title, the event key, the chosen supplier key and a flag
				// set to true.
				mainFragmentActivity.popFragments();
				// add new containing fragment on top of container of perticular
				// supplier all categories
				String supplierKey = distinctSupplierScheduleModelsSearched.get(
						position).getSupplierKey();
				Fragment fragment = new SupplierScheduleListFragment();
				Bundle extras = new Bundle();
				extras.putString("MenuName", titleStr);
				extras.putString("EVENT_KEY", EventKey);
				extras.putString("SUPPLIER_KEY", supplierKey);
				extras.putBoolean("GET_SCHEDULE_FLAG", true);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});

	}

	// list adapter class

	public class listAdapter extends BaseAdapter {

		Context c;
		LayoutInflater inflater;

		public listAdapter(Context c) {
			this.c = c;
			// Fetch all LayoutInflater
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return distinctSupplierScheduleModelsSearched.size();
		}

		@Override
		public SupplierSchedules getItem(int position) {
			return distinctSupplierScheduleModelsSearched.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use the position, as the click handler does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder v = null;
			SupplierSchedules valObj = distinctSupplierScheduleModelsSearched
					.get(position);

			// Rows are recycled: a new row is inflated and its holder is stored as the tag, while
			// a reused row gets its holder back from the tag.
			if (convertView == null) {
				v = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.schedule_list_item_layout, null);
				v.txtName = (TextView) convertView.findViewById(R.id.txtName);
				v.txtNumber = (TextView) convertView
						.findViewById(R.id.txtNumber);
				convertView.setTag(v);

			} else {
				v = (ViewHolder) convertView.getTag();
			}
			v.supplierKey = valObj.getSupplierKey();
			// The name color comes from the event theme; the number color comes from the app's
			// color resources.
			v.txtName.setTextColor(thm.getItemHeaderForeColor());
			// set colors from color file
			v.txtNumber
					.setTextColor(c.getResources().getColor(R.color.color_for_designation_text_color_third_line));

			// A missing name or number hides its text view, so no text from a recycled row stays
			// on screen.
			if (valObj != null && valObj.getSupplierName() != null) {
				v.txtName.setText(valObj.getSupplierName());
				v.txtName.setVisibility(View.VISIBLE);
			} else {
				v.txtName.setVisibility(View.GONE);
			}
			if (valObj != null && valObj.getSupplierNumber() != null) {
				v.txtNumber.setText(valObj.getSupplierNumber());
				v.txtNumber.setVisibility(View.VISIBLE);
			} else {
				v.txtNumber.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	// class to hold views
	@SuppressWarnings("unused")
	private class ViewHolder {
		TextView txtName, txtNumber;
		String supplierKey;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because Android calls onCreateView after onCreate, and onCreateView uses this
		// activity for the header label and for pushing and popping fragments.
		mainFragmentActivity = (MainFragmentsContainerActivity) getActivity();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
