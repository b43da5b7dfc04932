package com.valdatix.evaluation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valdatix.apptask.GetDataFromServerTask;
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

import utils.Theme;

/**
 * The Evaluation module of the signed-in user: the profiles of getRatingUrl, each with the user's
 * rating. A row opens a rating dialog; its rating is posted to postRatingUrl in the shape of the
 * other ratings ({"Ratings":[{EntityKey, UserProfileKey, DeviceID, Rating}], "EventKey"}).
 */
public class EvaluationAttendeeList extends BaseFragment {

	String ekey;
	String UserProfileKey;
	Theme thm;
	ArrayList<EvaluationModel.Profile> profiles = new ArrayList<EvaluationModel.Profile>();
	ListView evaluation_list;
	TextView evaluation_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.evaluation_attendee_list, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));
		UserProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);

		evaluation_empty = (TextView) view.findViewById(R.id.evaluation_empty);
		evaluation_list = (ListView) view.findViewById(R.id.evaluation_list);
		evaluation_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				showRatingDialog(profiles.get(position));
			}
		});
		loadProfiles();
		return view;
	}

	private void loadProfiles() {
		new GetDataFromServerTask(getActivity(), ApplicationClass.getRatingUrl + ekey + "&UserProfileKey=" + UserProfileKey,
				true, new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						if (getActivity() == null)
							return;
						profiles.clear();
						try {
							EvaluationModel model = new GsonBuilder().create().fromJson(result, EvaluationModel.class);
							if (model != null && model.getRatingList() != null)
								profiles.addAll(model.getRatingList());
						} catch (Exception e) {
							e.printStackTrace();
						}
						evaluation_empty.setVisibility(profiles.size() == 0 ? View.VISIBLE : View.GONE);
						evaluation_list.setAdapter(new EvaluationListAdapter(getActivity(), thm, profiles));
					}
				}).execute();
	}

	private void showRatingDialog(final EvaluationModel.Profile profile) {
		View rateView = LayoutInflater.from(getActivity()).inflate(R.layout.evaluation_rate, null);
		final RatingBar ratingEvaluate = (RatingBar) rateView.findViewById(R.id.ratingEvaluate);
		ratingEvaluate.setRating(profile.getRating());
		new AlertDialog.Builder(getActivity()).setTitle(profile.getName()).setView(rateView)
				.setPositiveButton(R.string.evaluation_rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ratingEvaluate.getRating() == 0)
							showMessage(getString(R.string.evaluation_no_rating));
						else
							postRating(profile, ratingEvaluate.getRating());
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void postRating(EvaluationModel.Profile profile, float rating) {
		JSONObject post = new JSONObject();
		try {
			JSONObject cobj = new JSONObject();
			cobj.put("EntityKey", profile.getUserProfileKEY());
			cobj.put("UserProfileKey", UserProfileKey);
			cobj.put("DeviceID", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
			cobj.put("Rating", String.valueOf(rating));
			post.put("Ratings", new JSONArray().put(cobj));
			post.put("EventKey", ekey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new PostDataToServerTask(getActivity(), ApplicationClass.postRatingUrl, post.toString(), new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				if (getActivity() == null)
					return;
				if (result != null)
					loadProfiles();
				else
					showMessage(getString(R.string.evaluation_not_sent));
			}
		}).execute();
	}
}
