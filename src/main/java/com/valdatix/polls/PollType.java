/*
 * Fetches the polls at the URL argument, turns the reply into PollQuestion objects and lists one
 * row per poll that has questions. readPolls appends to PollTitles and PollQuestions together, so
 * a row's position indexes both lists. The click listener hands that poll's questions to openPoll.
 * openPoll picks the next screen by question count and wraps the list in a PollQuestion, so it can
 * travel as one Serializable argument.
 */
package com.valdatix.polls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import utils.NetworkCheck;
import utils.Theme;

/**
 * The polls of a session or of the event: fetches the URL argument (/event/polls for the
 * ActivityKey argument) and lists each poll's CSU_Title. A poll with one question opens
 * PollAnswerActivity, one with more opens PollingActivity, with the same arguments the session
 * screen gives them.
 */
public class PollType extends BaseFragment {

	/**
	 * Row labels for the adapter. Entry i names the poll whose questions are PollQuestions.get(i).
	 */
	ArrayList<String> PollTitles = new ArrayList<String>();
	/**
	 * The questions of each listed poll, sorted, in the order of PollTitles.
	 */
	ArrayList<ArrayList<PollQuestion>> PollQuestions = new ArrayList<ArrayList<PollQuestion>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poll_type, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		final TextView poll_type_empty = (TextView) view.findViewById(R.id.poll_type_empty);
		poll_type_empty.setText(R.string.poll_none);
		final ListView poll_type_list = (ListView) view.findViewById(R.id.poll_type_list);
		// The list gets no adapter until the reply is read, so a row position always has a
		// matching entry in PollQuestions.
		poll_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				openPoll(PollQuestions.get(position));
			}
		});

		new GetDataFromServerTask(getActivity(), getArguments().getString("URL"), true, new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				// The update is skipped when the fragment has left its activity, since the adapter
				// needs a Context.
				if (getActivity() == null)
					return;
				readPolls(result);
				// The empty note shows when no poll with questions was read, which includes an
				// empty or unreadable reply.
				poll_type_empty.setVisibility(PollTitles.size() == 0 ? View.VISIBLE : View.GONE);
				poll_type_list.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, PollTitles));
			}
		}).execute();
		return view;
	}

	/**
	 * Builds the questions of every poll in Surveys[], each with its answers (ElementItems), and
	 * the survey mapping whose SMA_ClientSurveyKEY is the poll's. A reply that is empty or not
	 * readable lists nothing.
	 */
	private void readPolls(String result) {
		// If nullCheck rejects the reply, both lists stay as they were.
		if (!NetworkCheck.nullCheck(result))
			return;
		try {
			JSONObject SurveyspollObject = new JSONObject(result);
			// All mappings are read before any survey, because each survey searches the whole
			// mapping list for its key.
			JSONArray SurveyMappingArray = SurveyspollObject.getJSONArray("Mappings");
			ArrayList<PollQuestion> MapObject = new ArrayList<PollQuestion>();
			for (int i = 0; i < SurveyMappingArray.length(); i++) {
				MapObject.add(new PollQuestion(SurveyMappingArray.getJSONObject(i).getString("SMA_SurveyMappingKEY"),
						SurveyMappingArray.getJSONObject(i).getString("SMA_ClientSurveyKEY")));
			}

			JSONArray SurveyspollArray = SurveyspollObject.getJSONArray("Surveys");
			for (int j = 0; j < SurveyspollArray.length(); j++) {
				JSONObject Survey = SurveyspollArray.getJSONObject(j);
				String CSU_ClientSurveyKEY = Survey.getString("CSU_ClientSurveyKEY");
				String SMA_SurveyMappingKEY = null;
				// The comparison ignores case, and the loop never stops early, so with several
				// matches the last mapping's key wins. With no match, the key stays null.
				for (PollQuestion map : MapObject) {
					if (CSU_ClientSurveyKEY.equalsIgnoreCase(map.SMA_ClientSurveyKEY))
						SMA_SurveyMappingKEY = map.SMA_SurveyMappingKEY;
				}
				// isNull is true for both an absent and a JSON-null field; either gives an empty
				// string. Present messages are trimmed.
				String SurveyClosedMessage = Survey.isNull("SurveyClosedMessage") ? "" : Survey.getString("SurveyClosedMessage").trim();
				String PreSurveyMessage = Survey.isNull("PreSurveyMessage") ? "" : Survey.getString("PreSurveyMessage").trim();
				// Results show unless ShowResults is present and false. A missing or null field
				// short-circuits to true, so getBoolean only runs on a value that exists.
				boolean ShowResults = Survey.isNull("ShowResults") || Survey.getBoolean("ShowResults");

				ArrayList<PollQuestion> questions = new ArrayList<PollQuestion>();
				JSONArray SurveyElementsArray = Survey.getJSONArray("SurveyElements");
				for (int i = 0; i < SurveyElementsArray.length(); i++) {
					JSONObject SurveyElementsObject = SurveyElementsArray.getJSONObject(i);
					JSONArray ElementItemsArrayofAnswer = SurveyElementsObject.getJSONArray("ElementItems");
					ArrayList<PollQuestion> AnswerObject = new ArrayList<PollQuestion>();
					for (int k = 0; k < ElementItemsArrayofAnswer.length(); k++) {
						JSONObject ElementItemsObject = ElementItemsArrayofAnswer.getJSONObject(k);
						// Sort orders are read as strings and parsed to int, so "2" becomes 2 for
						// the compareTo ordering.
						AnswerObject.add(new PollQuestion(ElementItemsObject.getString("SEI_Label"),
								Integer.parseInt(ElementItemsObject.getString("SEI_SortOrder")),
								ElementItemsObject.getString("SEI_SurveyElementItemKEY"),
								ElementItemsObject.getString("SEI_SurveyElementKEY")));
					}
					// Each question carries its survey's title, texts, dates, mapping key and the
					// full mapping list. This lets a single question passed on by itself supply
					// everything the answer screen posts.
					questions.add(new PollQuestion(SurveyElementsObject.getString("SEL_Label"),
							SurveyElementsObject.getString("SEL_SurveyElementKEY"),
							SurveyElementsObject.getString("LSE_SurveyElementTypeName"), AnswerObject,
							SMA_SurveyMappingKEY, Survey.getString("CSU_Title"), MapObject, CSU_ClientSurveyKEY,
							Integer.parseInt(SurveyElementsObject.getString("SEL_SortOrder")),
							Survey.getString("CSU_SubmitText"), Survey.getString("CSU_ViewResultText"),
							Survey.getString("StartDateTimeUTC"), Survey.getString("EndDateTimeUTC"), ShowResults,
							SurveyClosedMessage, PreSurveyMessage));
				}
				// A survey with no elements adds no row. The title and the questions are appended
				// together to keep the two lists aligned.
				if (questions.size() > 0) {
					Collections.sort(questions);
					PollTitles.add(Survey.getString("CSU_Title"));
					PollQuestions.add(questions);
				}
			}
		} catch (JSONException e) {
			// A malformed part stops reading at that survey; polls already added stay listed.
			e.printStackTrace();
		}
	}

	/**
	 * One question goes straight to PollAnswerActivity with its key, which that screen uses to
	 * find it in ListOfQuestionAnswer. Several questions go to PollingActivity, titled with the
	 * poll's CSU_Title. questions is never empty here, because readPolls keeps only non-empty
	 * lists.
	 */
	private void openPoll(ArrayList<PollQuestion> questions) {
		Fragment fragment;
		Bundle extras = new Bundle();
		if (questions.size() == 1) {
			fragment = new PollAnswerActivity();
			extras.putString("AnswerType", questions.get(0).getLSE_SurveyElementTypeName());
			extras.putString("QuestionKey", questions.get(0).getQuestionKey());
		} else {
			fragment = new PollingActivity();
			extras.putString("MenuName", questions.get(0).CSU_Title);
		}
		extras.putString("ActivityKey", getArguments().getString("ActivityKey"));
		// The wrapper constructor sets only Questions, which is the field both target screens
		// read.
		extras.putSerializable("ListOfQuestionAnswer", new PollQuestion(questions));
		fragment.setArguments(extras);
		mainFragmentActivity.pushFragments(fragment, true, true, false);
	}
}
