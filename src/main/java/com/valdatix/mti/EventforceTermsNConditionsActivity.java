/*
 * Gate screen that must be accepted before the app goes on. The terms text has a clickable "Terms
 * of Use" phrase that opens WebViewActivities with a URL extra. Accept records the acceptance flag
 * through writeRegistrationData and returns RESULT_OK to the caller. Cancel only shows a notice,
 * and the back key is ignored, so Accept is the sole path that finishes this activity.
 */
package com.valdatix.mti;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class EventforceTermsNConditionsActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventforce_term_condition_layout);

        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        TextView tvAccept = (TextView) findViewById(R.id.tvAccept);
        TextView tvTermsnCondition = (TextView) findViewById(R.id.tvTermsnCondition);

        String terms = "By selecting \"Accept\" below you agree to the Terms of Use which will bind you. If you do not agree to these terms, do not select \"Accept\" and do not use the Conferra Mobile app.";

        SpannableStringBuilder ssb = new SpannableStringBuilder(terms);

        ClickableSpan termOfUse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent in = new Intent(EventforceTermsNConditionsActivity.this, WebViewActivities.class);
                in.putExtra("URL", "https://www.terms.example/mobile-app-terms-of-use-for-attendees/");
                startActivity(in);
            }
        };

        // The span covers the first occurrence of the phrase: it starts at index 45 and ends at 45
        // + 12 = 57. If the phrase were edited out of terms, indexOf would give -1 and setSpan
        // would throw.
        ssb.setSpan(termOfUse, terms.indexOf("Terms of Use"),
                terms.indexOf("Terms of Use") +
                        String.valueOf("Terms of Use").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermsnCondition.setText(ssb);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        tvTermsnCondition.setMovementMethod(LinkMovementMethod.getInstance());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermDialog();

            }
        });
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before RESULT_OK is set, so a caller reading it after the
                // result sees the acceptance.
                writeRegistrationData.setEventForceTermsFlag(EventforceTermsNConditionsActivity.this, true);
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }


    /**
     * Leaving the body empty blocks back navigation, so the user cannot skip the terms screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing here
    }

    /**
     * Shows a notice that the app cannot be used without accepting. The cancel button and title
     * are hidden, so OK, back or a tap outside only dismisses the dialog and leaves the user on
     * this screen.
     */
    private void showTermDialog() {

        final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A failure to clear the window background is only printed, and the dialog is still built
        // and shown.
        try {
            dialog.getWindow().
                    setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);

        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Ok");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setText("Cancel");
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);

        cancelButton.setVisibility(View.GONE);

        title.setVisibility(View.GONE);
        title.setText("Message");
        String msg="If you do not Accept the Terms of Use then you'll no longer be able to use the application. " +
                "Please Accept the Terms of use or Exit the application.";
        message.setText(msg);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
