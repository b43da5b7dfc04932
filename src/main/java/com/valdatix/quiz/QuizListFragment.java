/*
 * Lists the event's quizzes with their attempt dates and decides on each tap whether a quiz may be
 * opened. onCreateView fills Quizes from Quizes.json and the attempt preferences, binds it to a
 * two-line list, and on a tap checks the attempt preference again before it pushes QuizFragment
 * with the quiz key.
 */
package com.valdatix.quiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;
import utils.Theme;

/**
 * The quizzes of Quizes.json ("Surveys", named by CSU_Name). A quiz the user has attempted (the
 * "Quiz" preferences) shows its attempt date and is not opened again; any other opens
 * QuizFragment.
 */
public class QuizListFragment extends BaseFragment {

	/**
	 * One map per survey, in file order, holding the key, the name and the shown date. It backs
	 * the adapter, so a tapped row's position indexes it directly.
	 */
	ArrayList<HashMap<String, String>> Quizes = new ArrayList<HashMap<String, String>>();

	public static QuizListFragment newInstance() {
		return new QuizListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_list_fragment, container, false);
		final String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		String UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);
		final String profileKey = TextUtils.isEmpty(UserProfileKey) ? "" : UserProfileKey;
		// Clearing it keeps rows from doubling when onCreateView runs again on this instance.
		Quizes.clear();
		try {
			JSONArray Surveys = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Quizes")
					.toString()).getJSONArray("Surveys");
			for (int i = 0; i < Surveys.length(); i++) {
				HashMap<String, String> quiz = new HashMap<String, String>();
				String CSU_ClientSurveyKEY = Surveys.getJSONObject(i).getString("CSU_ClientSurveyKEY");
				quiz.put("CSU_ClientSurveyKEY", CSU_ClientSurveyKEY);
				quiz.put("CSU_Name", Surveys.getJSONObject(i).getString("CSU_Name"));
				// The date is looked up by event, profile and survey key; a null date becomes "",
				// so the row's second line is blank.
				String PostDate = writeRegistrationData.getQuizAttemptDate(getActivity(), ekey, profileKey, CSU_ClientSurveyKEY);
				quiz.put("PostDate", PostDate == null ? "" : PostDate);
				Quizes.add(quiz);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TextView quiz_list_fragment_empty = (TextView) view.findViewById(R.id.quiz_list_fragment_empty);
		// The empty message also shows when parsing failed before the first survey was added.
		quiz_list_fragment_empty.setVisibility(Quizes.size() == 0 ? View.VISIBLE : View.GONE);
		ListView quiz_list_fragment_list = (ListView) view.findViewById(R.id.quiz_list_fragment_list);
		quiz_list_fragment_list.setAdapter(new SimpleAdapter(getActivity(), Quizes, android.R.layout.simple_list_item_2,
				new String[] { "CSU_Name", "PostDate" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		quiz_list_fragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				String CSU_ClientSurveyKEY = Quizes.get(position).get("CSU_ClientSurveyKEY");
				// The check reads the preferences at tap time, not the stored PostDate, so an
				// attempt saved since the list was built is caught.
				if (writeRegistrationData.isQuizAttemptForEvent(getActivity(), ekey, profileKey, CSU_ClientSurveyKEY)) {
					showMessage(getString(R.string.quiz_already_attempted));
				} else {
					QuizFragment fragment = new QuizFragment();
					Bundle extras = new Bundle();
					extras.putString("CSU_ClientSurveyKEY", CSU_ClientSurveyKEY);
					// Forwarding MenuName keeps the same header on the quiz screen.
					extras.putString("MenuName", getArguments().getString("MenuName"));
					fragment.setArguments(extras);
					mainFragmentActivity.pushFragments(fragment, true, true, false);
				}
			}
		});
		return view;
	}
}
