/*
 * Shows one question picked from the poll list it receives and posts the reader's answer.
 * onCreateView finds the question whose key equals the QuestionKey argument, fills the radio group
 * with its answers sorted by SortOrder and tags each button with its element item key. It shows
 * the text box only when the question has no answers. The submit handler builds the JSON body from
 * the checked button or the typed text and sends it with PostDataToServerTask. The reply listener
 * then either thanks the user and pops back, or reports that nothing was sent.
 */
package com.valdatix.polls;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import utils.NetworkCheck;
import utils.Theme;

/**
 * One poll question (QuestionKey within ListOfQuestionAnswer) with its answers as a choice list,
 * or a text box when it has none. Submit posts the answer to event/poll/post as
 * {SurveyMappingKEY, ClientSurveyKEY, EventKey, ActivityKey, UserProfileKey,
 * Responses[{SurveyElementKEY, SurveyElementItemKEY, Response}]}.
 */
public class PollAnswerActivity extends BaseFragment {

	/**
	 * Set by the search loop in onCreateView and read later by the submit handler. It stays null
	 * when no question's key equals the QuestionKey argument.
	 */
	PollQuestion question = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poll_answer_activity, container, false);
		final String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());

		PollQuestion ListOfQuestionAnswer = (PollQuestion) getArguments().getSerializable("ListOfQuestionAnswer");
		// The loop never stops early, so if two questions share the key, the last one is kept.
		for (PollQuestion q : ListOfQuestionAnswer.Questions) {
			if (q.getQuestionKey().equals(getArguments().getString("QuestionKey")))
				question = q;
		}
		mainFragmentActivity.setHeaderLabel(question.CSU_Title);

		TextView poll_question = (TextView) view.findViewById(R.id.poll_question);
		poll_question.setText(question.SEL_Label);
		poll_question.setTextColor(thm.getItemHeaderForeColor());
		final RadioGroup poll_answers = (RadioGroup) view.findViewById(R.id.poll_answers);
		final EditText poll_text_answer = (EditText) view.findViewById(R.id.poll_text_answer);
		// Sorting a copy leaves question.Answers in its received order. compareTo orders by
		// SortOrder, so answers with sort orders 3, 1, 2 appear as 1, 2, 3.
		ArrayList<PollQuestion> answers = new ArrayList<PollQuestion>(question.Answers);
		Collections.sort(answers);
		for (PollQuestion answer : answers) {
			RadioButton item = new RadioButton(getActivity());
			item.setText(answer.SEI_Label);
			// The tag carries the element item key into the post body, and the button text is sent
			// as Response.
			item.setTag(answer.SEI_SurveyElementItemKEY);
			poll_answers.addView(item);
		}
		// A question with no answers is treated as free text. With answers, the text box keeps
		// whatever visibility the layout gives it.
		if (answers.size() == 0)
			poll_text_answer.setVisibility(View.VISIBLE);

		Button poll_submit = (Button) view.findViewById(R.id.poll_submit);
		poll_submit.setBackgroundColor(thm.getHeaderBackColor());
		// The survey's submit text replaces the button label only when it passes
		// NetworkCheck.nullCheck.
		if (NetworkCheck.nullCheck(question.CSU_SubmitText))
			poll_submit.setText(question.CSU_SubmitText);
		poll_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCheckedRadioButtonId gives -1 when nothing is selected, and findViewById(-1)
				// returns null. So checked is null for a free-text question and for a choice
				// question left unanswered.
				RadioButton checked = (RadioButton) poll_answers.findViewById(poll_answers.getCheckedRadioButtonId());
				String UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
						ApplicationClass.ClientKey);
				JSONObject post = new JSONObject();
				try {
					JSONObject answer = new JSONObject();
					answer.put("SurveyElementKEY", question.getQuestionKey());
					// Without a checked button, the item key is empty and Response is the text box
					// content. For example, typing "yes please" gives SurveyElementItemKEY "" and
					// Response "yes please".
					answer.put("SurveyElementItemKEY", checked != null ? (String) checked.getTag() : "");
					answer.put("Response", checked != null ? checked.getText().toString() : poll_text_answer.getText().toString());
					post.put("SurveyMappingKEY", question.SMA_SurveyMappingKEY);
					post.put("ClientSurveyKEY", question.CSU_ClientSurveyKEY);
					post.put("EventKey", ekey);
					post.put("ActivityKey", getArguments().getString("ActivityKey"));
					// A missing profile key is sent as an empty string rather than left out.
					post.put("UserProfileKey", TextUtils.isEmpty(UserProfileKey) ? "" : UserProfileKey);
					post.put("Responses", new JSONArray().put(answer));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new PostDataToServerTask(getActivity(), ApplicationClass.PollPost, post.toString(), new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						// The post can return after the fragment has left its activity; getString
						// and popFragments need it attached, so the reply is dropped in that case.
						if (getActivity() == null)
							return;
						// Only null counts as a failure. Any non-null reply, whatever its content,
						// counts as sent and returns to the previous screen.
						if (result != null) {
							showMessage(getString(R.string.poll_thanks));
							mainFragmentActivity.popFragments();
						} else {
							showMessage(getString(R.string.poll_not_sent));
						}
					}
				}).execute();
			}
		});
		return view;
	}
}
