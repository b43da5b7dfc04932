/*
 * Lists the labels of a poll's questions, taken from the Questions of the wrapper in the
 * ListOfQuestionAnswer argument, in that list's order. A tapped row pushes PollAnswerActivity with
 * the question's key and type, the ActivityKey argument and the whole wrapper. The answer screen
 * then picks the question out of the wrapper by key.
 */
package com.valdatix.polls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.Theme;

/**
 * The questions of a poll with more than one question, listed by label. A row opens
 * PollAnswerActivity for that question with the same question list.
 */
public class PollingActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.polling_activity, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		final PollQuestion ListOfQuestionAnswer = (PollQuestion) getArguments().getSerializable("ListOfQuestionAnswer");
		ArrayList<String> labels = new ArrayList<String>();
		// labels follows Questions index for index, and the click handler relies on this to map a
		// row position back to its question.
		for (PollQuestion question : ListOfQuestionAnswer.Questions) {
			labels.add(question.SEL_Label);
		}
		ListView polling_activity_list = (ListView) view.findViewById(R.id.polling_activity_list);
		polling_activity_list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
		polling_activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The position is also an index into Questions, because the adapter was built from
				// labels in the same order.
				PollQuestion question = ListOfQuestionAnswer.Questions.get(position);
				PollAnswerActivity fragment = new PollAnswerActivity();
				Bundle extras = new Bundle();
				extras.putString("AnswerType", question.getLSE_SurveyElementTypeName());
				extras.putString("QuestionKey", question.getQuestionKey());
				extras.putString("ActivityKey", getArguments().getString("ActivityKey"));
				// The whole wrapper is passed rather than the single question, since
				// PollAnswerActivity searches its Questions for QuestionKey.
				extras.putSerializable("ListOfQuestionAnswer", ListOfQuestionAnswer);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return view;
	}
}
