package com.valdatix.expenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import utils.Theme;

/**
 * The Expense Report module. No service or file of the app tells what it lists, so
 * it shows its title, the menu name.
 */
public class ExpenseMainActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_title, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		String title = getArguments().getString("Name");
		mainFragmentActivity.setHeaderLabel(title);
		((TextView) view.findViewById(R.id.module_title)).setText(title);
		return view;
	}
}
