package com.valdatix.asaquestionmodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import utils.MenuNameValueSingleton;
import utils.Theme;

/**
 * The Ask a Question screen of the event or of a session. No service or file of the app holds
 * its questions, so it shows its title: the AskQuestion menu's name.
 */
public class QuestionAnswerFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.module_title, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		String title = MenuNameValueSingleton.getMenu_instance(getActivity(), ekey).getMenuName("AskQuestion",
				getString(R.string.question_answer_title));
		mainFragmentActivity.setHeaderLabel(title);
		((TextView) view.findViewById(R.id.module_title)).setText(title);
		return view;
	}
}
