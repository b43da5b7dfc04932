/*
 * Shows a password reset form. Cancel pops the fragment off its activity's back stack. Submit
 * checks, in order, for empty input, for a network connection and for a valid email format,
 * showing a message at the first failure. It then posts a JSON request to the forgot password
 * endpoint through PostDataToServerTask. The server's IsSuccess flag decides between a
 * confirmation message followed by popping back, and showing the server's Message text. The
 * hosting activity must be an AppLevelLoginActivity, since every message goes through its
 * showToast.
 */
package com.valdatix.applogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkCheck;

public class AppuserForgotPassword extends Fragment {

    EditText txt_email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ForgotPassView = inflater.inflate(R.layout.fragment_appuser_forgot_password, container, false);
        ImageView cancel = (ImageView) ForgotPassView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever fragment was shown before this one on the back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        Button Submit_Reset_Password_Mail_Send = (Button) ForgotPassView.findViewById(R.id.Submit_Reset_Password_Mail_Send);
        Submit_Reset_Password_Mail_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is looked up again on each click; the stored reference is later read
                // inside the server callback.
                txt_email = (EditText) ForgotPassView.findViewById(R.id.txt_email);
                if (TextUtils.isEmpty(txt_email.getText().toString())) {
                    ((AppLevelLoginActivity) getActivity()).showToast("Please enter Email id");
                } else {
                    if (NetworkCheck.checkNetworkConnection(getActivity())) {
                        try {
                            JSONObject ForgotPassObject = new JSONObject();
                            // Besides these keys, UserName carries the typed email, and the other
                            // keys go out with fixed values.
                            ForgotPassObject.put("ApplicationKey", "");
                            String emailAdds = txt_email.getText().toString();
                            // An invalid address shows a short plain Toast rather than the
                            // activity's centered long one.
                            if (NetworkCheck.isValidEmail(emailAdds)) {
                                ForgotPassObject.put("UserName", txt_email.getText().toString());
                                ForgotPassObject.put("Password", "");
                                ForgotPassObject.put("OldPassword", "");
                                // The callback parses the response as JSON: when IsSuccess is
                                // true, it confirms the email address and pops back; otherwise it
                                // shows the server's Message. A malformed response is only
                                // printed.
                                new PostDataToServerTask(getActivity(), ApplicationClass.ApplicationUserForgotPassword, ForgotPassObject.toString(), new DataResponseListener() {
                                    @Override
                                    public void getResponseData(String result) {
                                        try {
                                            JSONObject ResultObject = new JSONObject(result);
                                            if (ResultObject.getBoolean("IsSuccess")) {
                                                ((AppLevelLoginActivity) getActivity()).showToast("Your new account password has been" +
                                                        "sent to the following email address \n" + txt_email.getText().toString() +
                                                        "\nPlease check your inbox/spam email.");
                                                ((AppLevelLoginActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                            } else {
                                                ((AppLevelLoginActivity) getActivity()).showToast(ResultObject.getString("Message"));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).execute();

                            } else {
                                Toast.makeText(getActivity(), "Please enter valid email address..", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((AppLevelLoginActivity) getActivity()).showToast("No network available");
                    }
                }
            }
        });
        return ForgotPassView;
    }
}
