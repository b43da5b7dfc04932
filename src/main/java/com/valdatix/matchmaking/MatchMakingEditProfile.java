/*
 * Serves two hosts. onCreateView reads its arguments, registers a save hook with the matching
 * container activity, and then fetches the profile in the background. The loaded JSON object is
 * kept in Profile, which both the load callback and saveProfile use. When the host asks to save,
 * saveProfile writes the field values into that object and posts all of it. The host's completion
 * callback runs only through the done runnable, so the host moves on only after a successful
 * answer or for Back.
 */
package com.valdatix.matchmaking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.loginwizard.LoginWizardContainerActivity;
import com.valdatix.loginwizard.LoginWizardInterface;
import com.valdatix.loginwizard.LoginWizardTaskCompleteHandler;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.UserProfileConstants;

import org.json.JSONObject;

/**
 * The edit-profile step of the match-making wizard ("FromMatchMaking") and of the login wizard
 * ("FromLoginWizard"). It loads the user's event profile (Event/UserProfile, Profiles[0], as
 * MyProfileSettngsNew does) into the name, title, company, e-mail and phone fields. Going on
 * posts the profile with the edited fields to ApplicationClass.MemberProfileinsert and moves to
 * the next step when the answer's IsSuccess is true; going back saves nothing.
 */
public class MatchMakingEditProfile extends MatchMakingBaseFragment {

	View editProfileView;
	/**
	 * Stays null until the load answer parses. The whole server object is kept, so keys with no
	 * field here are posted back as they came.
	 */
	JSONObject Profile = null;
	EditText edFirstName, edLastName, edJobTitle, edEmployer, edEmail, edPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		editProfileView = inflater.inflate(R.layout.match_making_edit_profile, null);
		edFirstName = (EditText) editProfileView.findViewById(R.id.edMatchMakingFirstName);
		edLastName = (EditText) editProfileView.findViewById(R.id.edMatchMakingLastName);
		edJobTitle = (EditText) editProfileView.findViewById(R.id.edMatchMakingJobTitle);
		edEmployer = (EditText) editProfileView.findViewById(R.id.edMatchMakingEmployer);
		edEmail = (EditText) editProfileView.findViewById(R.id.edMatchMakingEmail);
		edPhone = (EditText) editProfileView.findViewById(R.id.edMatchMakingPhone);

		Bundle args = getArguments();
		// The login wizard flag is checked first, so it wins when both flags are set. Each cast
		// expects the host activity named by the flag.
		if (args.getBoolean("FromLoginWizard")) {
			LoginWizardContainerActivity wizard = (LoginWizardContainerActivity) getActivity();
			wizard.txtLoginWizardTitle.setVisibility(View.VISIBLE);
			wizard.txtLoginWizardTitle.setText(R.string.match_making_edit_profile_title);
			wizard.setLoginWizardInterface(new LoginWizardInterface() {
				@Override
				public void save(final LoginWizardTaskCompleteHandler mh, final boolean backPress) {
					// mh is called only when saveProfile runs its runnable. After a failed post
					// the login wizard stays on this page.
					saveProfile(backPress, new Runnable() {
						@Override
						public void run() {
							// The result passed on is always true, since failures never reach this
							// runnable.
							mh.taskComplete(true, backPress);
						}
					});
				}
			});
		} else if (args.getBoolean("FromMatchMaking")) {
			((MatchMakingContainerActivity) getActivity())
					.setStepIndicatorActionInterface(new MatchMakingStepIndicatorActionInterface() {
						@Override
						public void save(final MatchMakingAsyncTaskCompleteHandler listener,
								final boolean isBackButtonPressed) {
							saveProfile(isBackButtonPressed, new Runnable() {
								@Override
								public void run() {
									// As with the login wizard, a failed post never calls the
									// listener, so the match-making wizard keeps this page.
									listener.taskComplete(true, isBackButtonPressed);
								}
							});
						}
					});
		}

		// The query uses the lower-cased client key and the member profile key stored in
		// preferences for that client.
		String url = ApplicationClass.EventsUrl + "Event/UserProfile" + "?ClientKey="
				+ ApplicationClass.ClientKey.toLowerCase() + "&UserProfileKEY="
				+ writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
						ApplicationClass.ClientKey);
		new GetDataFromServerTask(getActivity(), url, true, new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				try {
					// Only the first profile is used. An empty or missing array throws, which is
					// caught below; Profile then stays null, and save simply passes through.
					Profile = new JSONObject(result).getJSONArray("Profiles").getJSONObject(0);
					// optString gives "" for a missing key, so absent fields show as empty.
					edFirstName.setText(Profile.optString(UserProfileConstants.FirstName));
					edLastName.setText(Profile.optString(UserProfileConstants.LastName));
					edJobTitle.setText(Profile.optString(UserProfileConstants.Title));
					edEmployer.setText(Profile.optString(UserProfileConstants.Employer));
					edEmail.setText(Profile.optString(UserProfileConstants.Email));
					edPhone.setText(Profile.optString(UserProfileConstants.Phone));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
		return editProfileView;
	}

	/**
	 * Runs done at once for Back or when no profile was loaded; otherwise after a successful post.
	 */
	private void saveProfile(boolean backPress, final Runnable done) {
		// With Back or no loaded profile nothing is posted, and done runs at once.
		if (backPress || Profile == null) {
			done.run();
			return;
		}
		try {
			// The trimmed values are written into the loaded object itself. If a post fails, the
			// edits stay in Profile and are sent again on the next try.
			Profile.put(UserProfileConstants.FirstName, edFirstName.getText().toString().trim());
			Profile.put(UserProfileConstants.LastName, edLastName.getText().toString().trim());
			Profile.put(UserProfileConstants.Title, edJobTitle.getText().toString().trim());
			Profile.put(UserProfileConstants.Employer, edEmployer.getText().toString().trim());
			Profile.put(UserProfileConstants.Email, edEmail.getText().toString().trim());
			Profile.put(UserProfileConstants.Phone, edPhone.getText().toString().trim());
			new PostDataToServerTask(getActivity(), ApplicationClass.MemberProfileinsert, Profile.toString(),
					new DataResponseListener() {
						@Override
						public void getResponseData(String result) {
							try {
								JSONObject res = new JSONObject(result);
								// getBoolean throws when IsSuccess is missing or not a boolean.
								// That falls into the catch below, and done does not run.
								if (res.getBoolean("IsSuccess")) {
									done.run();
								} else {
									// Shows Message, else Status, else an empty string.
									showMessage(res.optString("Message", res.optString("Status")));
								}
							} catch (Exception e) {
								// Any failure to read the answer gets the connection-timeout text,
								// from resources or the given defaults.
								ApplicationResource AppRes = ApplicationResource.getInstance(getActivity());
								showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n"
										+ AppRes.getValue("APP.ConnectionTimeOutMessage",
												"Connection timeout. Please try again."));
							}
						}
					}).execute();
		} catch (Exception e) {
			// Only logged; done does not run, so the wizard does not move.
			e.printStackTrace();
		}
	}
}
