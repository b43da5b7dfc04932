/*
 * onCreateView reads the event key, theme and member profile key, wires the submit button, then
 * calls loadElements. loadElements fetches the elements, refills the shared list and rebuilds the
 * spinner and list adapters over it. Submit checks the amount and calls postExpense. When the post
 * succeeds, postExpense clears the box and calls loadElements again, so the listed amounts include
 * the new entry. ekey and UserProfileKey must be set before either request is built, which is why
 * onCreateView assigns them first.
 */
package com.valdatix.expenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import utils.Theme;

/**
 * The Expense Report module of the signed-in member: the client's expense elements
 * (ExpencesElements) with what the member has reported against each at this event; an amount
 * entered against the chosen element is posted to MemberExpenseinsert.
 */
public class ExpenseMainActivity extends BaseFragment {

	String ekey;
	String UserProfileKey;
	Theme thm;
	/**
	 * This one list backs both the spinner and the list adapter, and each load clears and refills
	 * it in place.
	 */
	ArrayList<ExpenseElementsModel.ExpenseElement> elements = new ArrayList<ExpenseElementsModel.ExpenseElement>();
	Spinner expense_element;
	ListView expense_list;
	TextView expense_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expense_main_activity, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));
		// The same profile key goes into the load query and into each posted expense.
		UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);

		expense_element = (Spinner) view.findViewById(R.id.expense_element);
		expense_list = (ListView) view.findViewById(R.id.expense_list);
		expense_empty = (TextView) view.findViewById(R.id.expense_empty);
		final EditText expense_amount = (EditText) view.findViewById(R.id.expense_amount);
		Button expense_submit = (Button) view.findViewById(R.id.expense_submit);
		expense_submit.setBackgroundColor(thm.getHeaderBackColor());
		expense_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount stays 0 when parsing fails, so blank input or "abc" reaches the same
				// message as a typed 0. A negative value such as "-5" is refused too.
				double amount = 0;
				try {
					amount = Double.parseDouble(expense_amount.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				if (amount <= 0) {
					showMessage(getString(R.string.expense_no_amount));
					return;
				}
				// The selected item is null when no elements loaded, and then the click does
				// nothing.
				if (expense_element.getSelectedItem() != null)
					postExpense((ExpenseElementsModel.ExpenseElement) expense_element.getSelectedItem(), amount, expense_amount);
			}
		});
		loadElements();
		return view;
	}

	private void loadElements() {
		String url = ApplicationClass.ExpencesElements + ApplicationClass.ClientKey + "&EventKey=" + ekey
				+ "&UserProfileKey=" + UserProfileKey;
		new GetDataFromServerTask(getActivity(), url, true, new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				// If the fragment was detached before the answer arrived, there is no Activity to
				// build adapters with, so the answer is dropped.
				if (getActivity() == null)
					return;
				// The list is cleared before parsing, so a failed or empty answer shows the empty
				// label instead of the previous elements.
				elements.clear();
				try {
					ExpenseElementsModel model = new GsonBuilder().create().fromJson(result, ExpenseElementsModel.class);
					if (model != null && model.getExpenseElements() != null)
						elements.addAll(model.getExpenseElements());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The position is read before setAdapter, which resets the selection. It is
				// restored only if it still exists: with selection 3 and only 2 elements, the
				// default stays.
				int selected = expense_element.getSelectedItemPosition();
				expense_element.setAdapter(new ArrayAdapter<ExpenseElementsModel.ExpenseElement>(getActivity(),
						android.R.layout.simple_spinner_dropdown_item, elements));
				if (selected >= 0 && selected < elements.size())
					expense_element.setSelection(selected);
				expense_empty.setVisibility(elements.size() == 0 ? View.VISIBLE : View.GONE);
				expense_list.setAdapter(new ExpenseListAdapter(getActivity(), thm, elements));
			}
		}).execute();
	}

	private void postExpense(ExpenseElementsModel.ExpenseElement element, double amount, final EditText expense_amount) {
		JSONObject post = new JSONObject();
		try {
			post.put("EventKey", ekey);
			post.put("UserProfileKey", UserProfileKey);
			post.put("ExpenseElementKEY", element.getExpenseElementKEY());
			post.put("Amount", amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PostDataToServerTask(getActivity(), ApplicationClass.MemberExpenseinsert, post.toString(), new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				if (getActivity() == null)
					return;
				boolean saved = false;
				try {
					// Saved is true only when the answer parses and IsSuccess is true. A missing
					// key throws JSONException and counts as not saved.
					saved = result != null && new JSONObject(result).getBoolean("IsSuccess");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (saved) {
					// The box is cleared only on success, so a failed amount stays in it for
					// another try.
					expense_amount.setText("");
					showMessage(getString(R.string.expense_saved));
					loadElements();
				} else {
					showMessage(getString(R.string.expense_not_saved));
				}
			}
		}).execute();
	}
}
