package com.valdatix.asaquestionmodule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * The Ask a Question screen of the event (ActivityKey "") or of a session: lists the questions
 * of event/question/List and posts a new one to event/question/Post. UserProfileKey is the
 * asking attendee, or "" for a moderator or when no sign-in is required; the user is a moderator
 * when ModeratorLogin.json holds the event's key (ISEventLevel) or the session's. A moderator
 * sees every question and approves one with the QuestionAccessCode; with
 * ApprovalRequiredForQuestionDisplay anyone else sees the approved questions only.
 */
public class QuestionAnswerFragment extends BaseFragment {

	String ekey;
	String UserProfileKey;
	String ActivityKey;
	String QuestionAccessCode;
	boolean ApprovalRequiredForQuestionDisplay;
	boolean isModerator;
	Theme thm;
	ArrayList<QuestionModel.Question> questions = new ArrayList<QuestionModel.Question>();
	ListView question_list;
	TextView question_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.question_answer_fragment, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(MenuNameValueSingleton.getMenu_instance(getActivity(), ekey).getMenuName("AskQuestion",
				getString(R.string.question_answer_title)));

		Bundle args = getArguments();
		UserProfileKey = args.getString("UserProfileKey", "");
		ActivityKey = args.getString("ActivityKey", "");
		QuestionAccessCode = args.getString("QuestionAccessCode", "");
		ApprovalRequiredForQuestionDisplay = args.getBoolean("ApprovalRequiredForQuestionDisplay");
		isModerator = UserProfileKey.length() == 0
				&& isModeratorLoggedIn(args.getBoolean("ISEventLevel") ? ekey : ActivityKey);

		question_empty = (TextView) view.findViewById(R.id.question_empty);
		question_list = (ListView) view.findViewById(R.id.question_list);
		final EditText question_text = (EditText) view.findViewById(R.id.question_text);
		Button question_ask = (Button) view.findViewById(R.id.question_ask);
		question_ask.setBackgroundColor(thm.getHeaderBackColor());
		view.findViewById(R.id.question_ask_layout).setVisibility(isModerator ? View.GONE : View.VISIBLE);
		question_ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String question = question_text.getText().toString().trim();
				if (question.length() == 0) {
					showMessage(getString(R.string.question_empty));
					return;
				}
				postQuestion(question, question_text);
			}
		});
		loadQuestions();
		return view;
	}

	/** True when ModeratorLogin.json's "Keys" holds key: the moderator signed in with the access code there. */
	private boolean isModeratorLoggedIn(String key) {
		StringBuilder stored = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "ModeratorLogin");
		try {
			if (stored.length() > 0) {
				JSONArray Keys = new JSONObject(stored.toString()).getJSONArray("Keys");
				for (int i = 0; i < Keys.length(); i++) {
					if (Keys.getString(i).equals(key))
						return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void loadQuestions() {
		new GetDataFromServerTask(getActivity(), ApplicationClass.QuestionList + ekey + "&ActivityKey=" + ActivityKey, true,
				new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						if (getActivity() == null)
							return;
						questions.clear();
						try {
							QuestionModel model = new GsonBuilder().create().fromJson(result, QuestionModel.class);
							if (model != null && model.getQuestions() != null) {
								for (QuestionModel.Question question : model.getQuestions()) {
									if (isModerator || !ApprovalRequiredForQuestionDisplay || question.isApproved())
										questions.add(question);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						question_empty.setVisibility(questions.size() == 0 ? View.VISIBLE : View.GONE);
						question_list.setAdapter(new QuestionListAdapter(getActivity(), thm, questions, isModerator,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										approveQuestion(questions.get((Integer) v.getTag()));
									}
								}));
					}
				}).execute();
	}

	private void postQuestion(String question, final EditText question_text) {
		JSONObject post = new JSONObject();
		try {
			post.put("EventKey", ekey);
			post.put("ActivityKey", ActivityKey);
			post.put("UserProfileKey", UserProfileKey);
			post.put("Question", question);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PostDataToServerTask(getActivity(), ApplicationClass.QuestionPost, post.toString(), new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				if (getActivity() == null)
					return;
				if (isSuccess(result)) {
					question_text.setText("");
					showMessage(getString(ApprovalRequiredForQuestionDisplay ? R.string.question_sent_for_approval
							: R.string.question_sent));
					loadQuestions();
				} else {
					showMessage(getString(R.string.question_not_sent));
				}
			}
		}).execute();
	}

	private void approveQuestion(QuestionModel.Question question) {
		JSONObject post = new JSONObject();
		try {
			post.put("EventKey", ekey);
			post.put("QuestionKEY", question.getQuestionKEY());
			post.put("AccessCode", QuestionAccessCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PostDataToServerTask(getActivity(), ApplicationClass.QuestionApprove, post.toString(), new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				if (getActivity() == null)
					return;
				if (isSuccess(result))
					loadQuestions();
				else
					showMessage(getString(R.string.question_not_approved));
			}
		}).execute();
	}

	/** Whether the service's answer is {"IsSuccess": true, ...}. */
	static boolean isSuccess(String result) {
		try {
			return result != null && new JSONObject(result).getBoolean("IsSuccess");
		} catch (JSONException e) {
			return false;
		}
	}
}
