/*
 * Builds a quiz page from the event's stored quiz definition and turns the user's answers into one
 * stored response record. onCreateView reads the quiz through getQuiz, adds a label and an answer
 * view for each question, and keeps the answer views in answerViews. Start only swaps the visible
 * panels, and Submit hands answerViews to saveResponse. The screen is left only when saveResponse
 * got through writing the file and recording the attempt, which it signals through isAttempted.
 */
package com.valdatix.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import utils.NetworkCheck;
import utils.Theme;

/**
 * One quiz of Quizes.json (the CSU_ClientSurveyKEY argument). It opens on a disclaimer page (the
 * quiz's PreSurveyMessage, or its name) with a Start button; then all questions show on one page,
 * a choice list for a question with ElementItems and a text box otherwise. While the questions
 * show, the back key is held by MainFragmentsContainerActivity until the quiz is submitted.
 * Submit appends the answers to QuizResponses.json with SyncFlag "false" for "Sync Quiz" and
 * records the attempt in the "Quiz" preferences.
 */
public class QuizFragment extends BaseFragment {

	/** True once the answers are saved. */
	public boolean isAttempted = false;
	/** True while the disclaimer page shows. */
	public boolean isDeclamer = true;

	/**
	 * Set at the start of onCreateView; it selects the theme, the folder read for Quizes.json, the
	 * folder written for QuizResponses.json, and the preference record of the attempt.
	 */
	String ekey = null;
	/**
	 * The question views in page order, each tagged with its SEL_SurveyElementKEY. A RadioGroup's
	 * buttons are tagged with their SEI_SurveyElementItemKEY.
	 */
	ArrayList<View> answerViews = new ArrayList<View>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_fragment, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		final LinearLayout quiz_disclaimer = (LinearLayout) view.findViewById(R.id.quiz_disclaimer);
		TextView quiz_disclaimer_text = (TextView) view.findViewById(R.id.quiz_disclaimer_text);
		final View quiz_questions = view.findViewById(R.id.quiz_questions);
		LinearLayout quiz_question_container = (LinearLayout) view.findViewById(R.id.quiz_question_container);
		Button quiz_start = (Button) view.findViewById(R.id.quiz_start);
		final Button quiz_submit = (Button) view.findViewById(R.id.quiz_submit);
		quiz_start.setBackgroundColor(thm.getHeaderBackColor());
		quiz_submit.setBackgroundColor(thm.getHeaderBackColor());

		// A JSONException stops the build, and questions added before the failing element stay on
		// the page. If no survey matches, the question page stays empty, so Submit stores a record
		// with an empty Responses array.
		try {
			JSONObject quiz = getQuiz(getArguments().getString("CSU_ClientSurveyKEY"));
			if (quiz != null) {
				quiz_disclaimer_text.setText(NetworkCheck.nullCheckWithField(quiz, "PreSurveyMessage")
						? quiz.getString("PreSurveyMessage") : quiz.getString("CSU_Name"));
				JSONArray SurveyElements = quiz.getJSONArray("SurveyElements");
				for (int i = 0; i < SurveyElements.length(); i++) {
					JSONObject element = SurveyElements.getJSONObject(i);
					TextView question = new TextView(getActivity());
					question.setText(element.getString("SEL_Label"));
					question.setTextColor(thm.getItemHeaderForeColor());
					question.setPadding(0, 16, 0, 4);
					quiz_question_container.addView(question);

					JSONArray ElementItems = element.optJSONArray("ElementItems");
					View answerView;
					// A missing or empty ElementItems array gives a free-text box; at least one
					// item gives single-choice buttons.
					if (ElementItems != null && ElementItems.length() > 0) {
						// RadioGroup gives each button that is added without an id a generated
						// one, which getCheckedRadioButtonId and the lookup in saveResponse depend
						// on.
						RadioGroup group = new RadioGroup(getActivity());
						for (int k = 0; k < ElementItems.length(); k++) {
							RadioButton item = new RadioButton(getActivity());
							item.setText(ElementItems.getJSONObject(k).getString("SEI_Label"));
							item.setTag(ElementItems.getJSONObject(k).getString("SEI_SurveyElementItemKEY"));
							group.addView(item);
						}
						answerView = group;
					} else {
						answerView = new EditText(getActivity());
					}
					answerView.setTag(element.getString("SEL_SurveyElementKEY"));
					quiz_question_container.addView(answerView);
					answerViews.add(answerView);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		quiz_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDeclamer = false;
				quiz_disclaimer.setVisibility(View.GONE);
				quiz_questions.setVisibility(View.VISIBLE);
				quiz_submit.setVisibility(View.VISIBLE);
			}
		});
		quiz_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveResponse swallows its exceptions, so success is read from isAttempted: after
				// a failed read or write the page and the typed answers stay, and Submit can be
				// tapped again.
				saveResponse();
				if (!isAttempted)
					return;
				QuizConstants.isSyncFrmContextMenu = true;
				showMessage(getString(R.string.quiz_saved));
				mainFragmentActivity.popFragments();
			}
		});
		return view;
	}

	/**
	 * The entry of Quizes.json's "Surveys" with that CSU_ClientSurveyKEY, or null.
	 */
	private JSONObject getQuiz(String ClientSurveyKEY) throws JSONException {
		// The lookup rereads the file on each call. Keys match ignoring case, so "ab12" finds an
		// entry keyed "AB12", and the first match in file order wins.
		JSONArray Surveys = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Quizes").toString())
				.getJSONArray("Surveys");
		for (int i = 0; i < Surveys.length(); i++) {
			if (Surveys.getJSONObject(i).getString("CSU_ClientSurveyKEY").equalsIgnoreCase(ClientSurveyKEY))
				return Surveys.getJSONObject(i);
		}
		return null;
	}

	/**
	 * Appends {ClientSurveyKEY, EventKey, UserProfileKey, PostDate, SyncFlag "false",
	 * Responses[{SurveyElementKEY, SurveyElementItemKEY, Response}]} to QuizResponses.json and
	 * records the attempt. A question left unanswered has no entry in Responses.
	 */
	private void saveResponse() {
		String UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);
		// A missing key becomes "", the same mapping QuizListFragment uses when it looks the
		// attempt up.
		UserProfileKey = TextUtils.isEmpty(UserProfileKey) ? "" : UserProfileKey;
		// The date uses the full English month name whatever the device locale, and the same
		// string goes into the record and the attempt preference.
		String PostDate = new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(System.currentTimeMillis());
		String ClientSurveyKEY = getArguments().getString("CSU_ClientSurveyKEY");
		try {
			JSONArray Responses = new JSONArray();
			for (View answerView : answerViews) {
				JSONObject answer = new JSONObject();
				answer.put("SurveyElementKEY", answerView.getTag());
				if (answerView instanceof RadioGroup) {
					RadioGroup group = (RadioGroup) answerView;
					// With nothing checked the id is -1 and the lookup returns null, so the
					// question is left out rather than saved blank.
					RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
					if (checked == null)
						continue;
					answer.put("SurveyElementItemKEY", checked.getTag());
					answer.put("Response", checked.getText().toString());
				} else {
					// A box holding only spaces counts as unanswered; free text has no item key,
					// so "" is sent.
					String text = ((EditText) answerView).getText().toString().trim();
					if (text.length() == 0)
						continue;
					answer.put("SurveyElementItemKEY", "");
					answer.put("Response", text);
				}
				Responses.put(answer);
			}
			JSONObject response = new JSONObject();
			response.put("ClientSurveyKEY", ClientSurveyKEY);
			response.put("EventKey", ekey);
			response.put("UserProfileKey", UserProfileKey);
			response.put("PostDate", PostDate);
			response.put("SyncFlag", "false");
			response.put("Responses", Responses);

			StringBuilder stored = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "QuizResponses");
			// The whole stored array is parsed, the new record appended and everything written
			// back, so earlier records keep their SyncFlag values. Stored text that is not an
			// array throws before anything is written.
			JSONArray ResponseJsons = stored.length() > 0 ? new JSONArray(stored.toString()) : new JSONArray();
			ResponseJsons.put(response);
			FileOutputStream fos = new FileOutputStream(new File(getActivity().getFilesDir() + "/" + ekey,
					"QuizResponses.json"));
			fos.write(ResponseJsons.toString().getBytes());
			fos.close();
			// The attempt is recorded only after the write succeeded, so a failed write leaves the
			// quiz open in the list.
			writeRegistrationData.saveQuizAttemptForEvent(getActivity(), ekey, UserProfileKey, ClientSurveyKEY, PostDate);
			isAttempted = true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
