/*
 * onCreateView sets the title, wires Save and fetches the match-making settings. When they arrive,
 * showSettings fills the description and starts one fetch for each section switched on.
 * loadChoices turns each answer into check boxes whose tags hold the option keys. checkedKeys
 * reads those tags back when saving. save chains the product post and the interest post through
 * runnables, so the saved message shows only after both succeed.
 */
package com.valdatix.matchmaking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * The match-making page of the event (menu MatchMaking, or after MatchMakingContainerActivity,
 * "FromMatchWizard"), with the "MenuName" argument, else the MatchMaking menu name, as its title.
 * It shows the match-making settings' MatchMakingResultDescription and, where the settings show
 * them, the event's products/services and interests (ApplicationClass.getProductUrl,
 * getInterestUrl) with the user's choices checked. Save posts the choices to productUpdateUrl and
 * interestUpdateUrl; with nothing chosen it asks for a choice. From the wizard it confirms with
 * the settings' CompletePageConfirmationMessage when DisplayComplete is set.
 */
public class MatchMakingResultFragments extends BaseFragment {

	String ekey = null;
	/**
	 * Used both in the fetch URLs and in the post bodies.
	 */
	String userProfileKey = null;
	View resultView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		resultView = inflater.inflate(R.layout.match_making_result_fragments, null);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		LinearLayout layout = (LinearLayout) resultView.findViewById(R.id.layoutMatchMakingResult);
		layout.setBackgroundColor(thm.getPageBackColor());

		// Arguments may be absent, for example when opened from the menu without extras.
		String name = getArguments() != null ? getArguments().getString("MenuName") : null;
		// When nullCheck rejects the argument name, the menu's configured MatchMaking name is
		// used, with the string resource as its default.
		if (!NetworkCheck.nullCheck(name)) {
			name = MenuNameValueSingleton.getMenu_instance(getActivity(), ekey).getMenuName("MatchMaking",
					getString(R.string.match_making_title));
		}
		mainFragmentActivity.setHeaderLabel(name);
		((TextView) resultView.findViewById(R.id.txtMatchMakingResultTitle)).setText(name);

		userProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
				ApplicationClass.ClientKey);
		View save = resultView.findViewById(R.id.btnMatchMakingSave);
		save.setBackgroundColor(thm.getHeaderBackColor());
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		// The settings are fetched again here, apart from the wizard's own copy.
		new GetDataFromServerTask(getActivity(), ApplicationClass.getMatchMakingSettingsUrl + ekey, true,
				new DataResponseListener() {
					@Override
					public void getResponseData(String result) {
						com.valdatix.models.MatchMakingSettings settings = null;
						try {
							settings = new GsonBuilder().create().fromJson(result,
									com.valdatix.models.MatchMakingSettings.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// On a parse failure or missing Settings, nothing loads. Save then finds
						// empty layouts and asks for a choice.
						if (settings != null && settings.getSettings() != null)
							showSettings(settings.getSettings());
					}
				}).execute();
		return resultView;
	}

	private void showSettings(com.valdatix.models.MatchMakingSettings.Settings settings) {
		((TextView) resultView.findViewById(R.id.txtMatchMakingResultDescription))
				.setText(settings.getMatchMakingResultDescription());
		// The title text and view ids are passed in so one loader serves both sections.
		if (settings.isDisplayProductService())
			loadChoices(ApplicationClass.getProductUrl, "ProductServices", settings.getProductServiceTitle(),
					R.id.txtMatchMakingProductServiceTitle, R.id.layoutMatchMakingProductServices);
		if (settings.isDisplayInterestTopic())
			loadChoices(ApplicationClass.getInterestUrl, "Interests", settings.getInterestTopicTitle(),
					R.id.txtMatchMakingInterestTitle, R.id.layoutMatchMakingInterests);
		// The confirmation is shown only when arriving from the wizard, and only for a message
		// nullCheck accepts.
		if (getArguments() != null && getArguments().getBoolean("FromMatchWizard") && settings.isDisplayComplete()
				&& NetworkCheck.nullCheck(settings.getCompletePageConfirmationMessage()))
			showMessage(settings.getCompletePageConfirmationMessage());
	}

	/** Lists the options of the answer's list as check boxes (tag: Key), the user's ones checked. */
	private void loadChoices(String url, final String list, final String title, final int titleId, final int layoutId) {
		// The base URLs are joined directly to the parameters, so each must already end where a
		// parameter can follow.
		url += "EventKey=" + ekey + "&UserProfileKey=" + userProfileKey;
		new GetDataFromServerTask(getActivity(), url, false, new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				try {
					JSONArray options = new JSONObject(result).getJSONArray(list);
					TextView titleView = (TextView) resultView.findViewById(titleId);
					titleView.setText(title);
					titleView.setVisibility(View.VISIBLE);
					LinearLayout layout = (LinearLayout) resultView.findViewById(layoutId);
					// Clearing first keeps a repeated load from duplicating the check boxes.
					layout.removeAllViews();
					for (int i = 0; i < options.length(); i++) {
						CheckBox option = new CheckBox(getActivity());
						option.setText(options.getJSONObject(i).getString("Name"));
						// The tag holds the option's Key. checkedKeys posts exactly these tags.
						option.setTag(options.getJSONObject(i).getString("Key"));
						// optBoolean gives false when IsSelected is missing.
						option.setChecked(options.getJSONObject(i).optBoolean("IsSelected"));
						layout.addView(option);
					}
				} catch (Exception e) {
					// A failure before the title is set leaves the section hidden and empty, so
					// postChoices skips it.
					e.printStackTrace();
				}
			}
		}).execute();
	}

	private void save() {
		LinearLayout products = (LinearLayout) resultView.findViewById(R.id.layoutMatchMakingProductServices);
		final LinearLayout interests = (LinearLayout) resultView.findViewById(R.id.layoutMatchMakingInterests);
		// Counts across both sections. For example, 0 products and 2 interests give 2, so the save
		// goes ahead. A shown section with nothing checked is then posted as an empty list.
		if (checkedKeys(products).length() + checkedKeys(interests).length() == 0) {
			showMessage(getString(R.string.match_making_nothing_chosen));
			return;
		}
		// Interests are posted only after the products post succeeds. A failed product post ends
		// the chain, and the saved message is never shown.
		postChoices(ApplicationClass.productUpdateUrl, "ProductServices", products, new Runnable() {
			@Override
			public void run() {
				postChoices(ApplicationClass.interestUpdateUrl, "Interests", interests, new Runnable() {
					@Override
					public void run() {
						showMessage(getString(R.string.match_making_saved));
					}
				});
			}
		});
	}

	/**
	 * Each child is cast to CheckBox, as loadChoices fills these layouts.
	 */
	private static JSONArray checkedKeys(LinearLayout layout) {
		JSONArray keys = new JSONArray();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (((CheckBox) layout.getChildAt(i)).isChecked())
				keys.put(layout.getChildAt(i).getTag());
		}
		return keys;
	}

	/** Posts the checked keys of a listed section as the user's list; runs done after IsSuccess. */
	private void postChoices(String url, String list, LinearLayout layout, final Runnable done) {
		// A section that was never loaded (switched off or failed) is skipped, and the chain
		// continues.
		if (layout.getChildCount() == 0) {
			done.run();
			return;
		}
		try {
			JSONObject body = new JSONObject();
			body.put("EventKey", ekey);
			body.put("UserProfileKey", userProfileKey);
			// The list key matches the name of the list in the load answer.
			body.put(list, checkedKeys(layout));
			new PostDataToServerTask(getActivity(), url, body.toString(), new DataResponseListener() {
				@Override
				public void getResponseData(String result) {
					try {
						JSONObject res = new JSONObject(result);
						// A missing or non-boolean IsSuccess throws and gets the timeout message;
						// done does not run.
						if (res.getBoolean("IsSuccess"))
							done.run();
						else
							showMessage(res.optString("Message", res.optString("Status")));
					} catch (Exception e) {
						ApplicationResource AppRes = ApplicationResource.getInstance(getActivity());
						showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n"
								+ AppRes.getValue("APP.ConnectionTimeOutMessage", "Connection timeout. Please try again."));
					}
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
