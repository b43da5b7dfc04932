/*
 * onCreateView finds the survey with getSurvey, adds a label and an answer view for each question,
 * and records each answer view in answerViews. Submit calls saveResponse, which reads answerViews,
 * appends the answers to SurveyResponses.json and sets responseSaved. The click handler reads that
 * flag right afterwards to choose its message and navigation. saveResponse must therefore run
 * before the flag is read, and answerViews must be filled before any submit.
 */
package com.valdatix.fragments;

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

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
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
 * One survey of Surveys.json (the one whose CSU_ClientSurveyKEY is the SMA_ClientSurveyKEY
 * argument) with all its questions on one page: a choice list for a question with ElementItems,
 * a text box otherwise. Submit appends the answers to SurveyResponses.json with SyncFlag "false";
 * "Sync Survey" in the context menu uploads them.
 */
public class Survey extends BaseFragment {

	/**
	 * One answer: the question's element key, the chosen item's key ("" for a text answer) and
	 * the answer text.
	 */
	public static class SurveyJsonObject {
		/**
		 * Gson writes these fields under their SerializedName keys into the Responses array.
		 */
		@SerializedName("SurveyElementKEY")
		String SurveyElementKEY;
		@SerializedName("SurveyElementItemKEY")
		String SurveyElementItemKEY;
		@SerializedName("Response")
		String Response;

		public SurveyJsonObject(String SurveyElementKEY, String SurveyElementItemKEY, String Response) {
			this.SurveyElementKEY = SurveyElementKEY;
			this.SurveyElementItemKEY = SurveyElementItemKEY;
			this.Response = Response;
		}
	}

	String ekey = null;
	/**
	 * The question views in page order, each tagged with its SEL_SurveyElementKEY. A RadioGroup's
	 * buttons are tagged with their SEI_SurveyElementItemKEY.
	 */
	ArrayList<View> answerViews = new ArrayList<View>();
	/** Whether the last saveResponse() wrote the answers to SurveyResponses.json. */
	boolean responseSaved = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.survey_questions, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		LinearLayout survey_question_container = (LinearLayout) view.findViewById(R.id.survey_question_container);
		Button survey_submit = (Button) view.findViewById(R.id.survey_submit);
		survey_submit.setBackgroundColor(thm.getHeaderBackColor());

		// If this argument is empty, the header falls back to the survey's CSU_Name.
		String header = getArguments().getString("HeaderNmae");
		// A null survey leaves the page without questions, and submitting then saves an entry with
		// empty Responses.
		JSONObject survey = getSurvey(getArguments().getString("SMA_ClientSurveyKEY"));
		try {
			if (survey != null) {
				if (!NetworkCheck.nullCheck(header))
					header = survey.getString("CSU_Name");
				JSONArray SurveyElements = survey.getJSONArray("SurveyElements");
				for (int i = 0; i < SurveyElements.length(); i++) {
					JSONObject element = SurveyElements.getJSONObject(i);
					TextView question = new TextView(getActivity());
					question.setText(element.getString("SEL_Label"));
					question.setTextColor(thm.getItemHeaderForeColor());
					// 16 px above each question label and 4 px below it.
					question.setPadding(0, 16, 0, 4);
					survey_question_container.addView(question);

					// A missing or empty ElementItems array makes the question a text box.
					JSONArray ElementItems = element.optJSONArray("ElementItems");
					View answerView;
					if (ElementItems != null && ElementItems.length() > 0) {
						RadioGroup group = new RadioGroup(getActivity());
						for (int k = 0; k < ElementItems.length(); k++) {
							RadioButton item = new RadioButton(getActivity());
							item.setText(ElementItems.getJSONObject(k).getString("SEI_Label"));
							// The item key is read back from this tag by saveResponse for the
							// checked button.
							item.setTag(ElementItems.getJSONObject(k).getString("SEI_SurveyElementItemKEY"));
							group.addView(item);
						}
						answerView = group;
					} else {
						answerView = new EditText(getActivity());
					}
					// The question key on the group or text box identifies the answer in
					// saveResponse.
					answerView.setTag(element.getString("SEL_SurveyElementKEY"));
					survey_question_container.addView(answerView);
					answerViews.add(answerView);
				}
			}
		} catch (JSONException e) {
			// A malformed element stops the loop. Questions built before it stay on the page and
			// in answerViews.
			e.printStackTrace();
		}
		mainFragmentActivity.setHeaderLabel(header);

		survey_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveResponse();
				// The save runs synchronously, so the flag already reflects this click.
				if (!responseSaved) {
					showMessage("The survey could not be saved. Please try again.");
					return;
				}
				((ApplicationClass) getActivity().getApplication()).setSurveySyncFlag(true);
				showMessage(getString(R.string.survey_saved));
				// The first pop leaves the survey page.
				mainFragmentActivity.popFragments();
				// A session with a single survey goes back past SurveyTypes to the session.
				if (getArguments().getBoolean("IsGoToActivity"))
					mainFragmentActivity.popFragments();
			}
		});
		return view;
	}

	/**
	 * The entry of Surveys.json's "Surveys" with that CSU_ClientSurveyKEY, or null.
	 */
	private JSONObject getSurvey(String ClientSurveyKEY) {
		// Keys are compared without regard to case and the first match wins. A missing file or
		// field throws JSONException and leads to null.
		try {
			JSONArray Surveys = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Surveys")
					.toString()).getJSONArray("Surveys");
			for (int i = 0; i < Surveys.length(); i++) {
				if (Surveys.getJSONObject(i).getString("CSU_ClientSurveyKEY").equalsIgnoreCase(ClientSurveyKEY))
					return Surveys.getJSONObject(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Appends {SurveyMappingKEY, ClientSurveyKEY, EventKey, ActivityKey, UserProfileKey,
	 * CompleteDate, SyncFlag "false", Responses[]} to SurveyResponses.json. A question left
	 * unanswered has no entry in Responses.
	 */
	private void saveResponse() {
		// Reset first, so an earlier success can't be reported for a failed save.
		responseSaved = false;
		ArrayList<SurveyJsonObject> Responses = new ArrayList<SurveyJsonObject>();
		for (View answerView : answerViews) {
			if (answerView instanceof RadioGroup) {
				RadioGroup group = (RadioGroup) answerView;
				// With nothing checked the id is -1, findViewById finds no view, and the question
				// is skipped.
				RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
				if (checked != null)
					Responses.add(new SurveyJsonObject((String) group.getTag(), (String) checked.getTag(),
							checked.getText().toString()));
			} else {
				// Text answers are trimmed, and blank ones are left out.
				String text = ((EditText) answerView).getText().toString().trim();
				if (text.length() > 0)
					Responses.add(new SurveyJsonObject((String) answerView.getTag(), "", text));
			}
		}

		String UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);
		try {
			JSONObject response = new JSONObject();
			response.put("SurveyMappingKEY", getArguments().getString("SMA_SurveyMappingKEY"));
			response.put("ClientSurveyKEY", getArguments().getString("SMA_ClientSurveyKEY"));
			response.put("EventKey", ekey);
			response.put("ActivityKey", getArguments().getString("ActivityKey"));
			response.put("UserProfileKey", TextUtils.isEmpty(UserProfileKey) ? "" : UserProfileKey);
			// Locale.US keeps the month name in English: full month name, two-digit day,
			// four-digit year.
			response.put("CompleteDate", new SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(System.currentTimeMillis()));
			response.put("SyncFlag", "false");
			// Gson writes the list as JSON text, which becomes a JSONArray of {SurveyElementKEY,
			// SurveyElementItemKEY, Response}.
			response.put("Responses", new JSONArray(new GsonBuilder().create().toJson(Responses)));

			StringBuilder stored = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "SurveyResponses");
			// The file holds one array, and every submit appends to it, so submitting the same
			// survey twice stores two entries.
			JSONArray ResponseJsons = stored.length() > 0 ? new JSONArray(stored.toString()) : new JSONArray();
			ResponseJsons.put(response);
			// The whole array overwrites the file. The event directory must already exist.
			FileOutputStream fos = new FileOutputStream(new File(getActivity().getFilesDir() + "/" + ekey,
					"SurveyResponses.json"));
			fos.write(ResponseJsons.toString().getBytes());
			fos.close();
			// Set only after the write and close succeed.
			responseSaved = true;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
