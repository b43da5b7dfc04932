/*
 * Builds a themed feedback form and sends the typed text to the server. A tap on send trims the
 * text, checks the connection, then starts PostDataToServerTask with a JSON body. The task hands
 * the raw answer back to the listener, which parses it and shows a message. The event key is
 * stored on the fragment so the click handler can read it.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;

import org.json.JSONObject;

import utils.NetworkCheck;
import utils.Theme;

/**
 * "Send Feedback" from the context menu: a text box whose content is POSTed to
 * ApplicationClass.feedBackPost as {EventKey, UserProfileKey, Feedback}; the answer's IsSuccess
 * and Message are shown.
 */
public class FeedbackFormFragment extends BaseFragment {

	/**
	 * Set in onCreateView and read later by the send handler when it builds the request body.
	 */
	String ekey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View feedbackView = inflater.inflate(R.layout.feedback_form_fragment, null);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		LinearLayout layout = (LinearLayout) feedbackView.findViewById(R.id.layoutFeedbackForm);
		layout.setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getString(R.string.feedback_title));

		final EditText edFeedback = (EditText) feedbackView.findViewById(R.id.edFeedbackText);
		Button btnSend = (Button) feedbackView.findViewById(R.id.btnFeedbackSend);
		btnSend.setBackgroundColor(thm.getHeaderBackColor());
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edFeedback.getText().toString().trim();
				// Empty or whitespace-only text is ignored without any message.
				if (text.length() == 0) {
					return;
				}
				if (!NetworkCheck.checkNetworkConnection(getActivity())) {
					ApplicationResource AppRes = ApplicationResource.getInstance(getActivity());
					// Both strings come from the app's resource table, with the given defaults
					// when a key is missing, joined by a line break.
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n"
							+ AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
					return;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("EventKey", ekey);
					// The profile key is read from the stored registration preferences for the
					// app's client key.
					json.put("UserProfileKey", writeRegistrationData
							.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
					json.put("Feedback", text);
					new PostDataToServerTask(getActivity(), ApplicationClass.feedBackPost, json.toString(),
							new DataResponseListener() {
								@Override
								public void getResponseData(String result) {
									try {
										JSONObject res = new JSONObject(result);
										// optBoolean gives false when IsSuccess is missing, so an
										// answer without it takes the failure branch.
										if (res.optBoolean("IsSuccess")) {
											// Only a success clears the box; after a failure the
											// text stays so the user can send it again.
											edFeedback.setText("");
											showMessage(res.optString("Message", getString(R.string.feedback_sent)));
										} else {
											// With no Message in the answer, optString returns an
											// empty string, and that is what is shown.
											showMessage(res.optString("Message"));
										}
									} catch (Exception e) {
										// An answer that is not JSON throws here, so nothing is
										// shown to the user.
										e.printStackTrace();
									}
								}
							}).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return feedbackView;
	}
}
