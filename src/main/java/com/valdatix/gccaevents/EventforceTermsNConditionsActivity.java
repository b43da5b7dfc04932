/*
 * Gates use of the app behind a terms-of-use screen. The agreement text makes the phrase "Terms of
 * Use" a link that opens WebViewActivities with a URL extra. Accept stores the consent through
 * writeRegistrationData.setEventForceTermsFlag and finishes with RESULT_OK for the calling
 * activity. Cancel only shows an informational dialog and leaves the user on this screen. Back
 * presses do nothing, so inside this screen Accept is the only action that closes it.
 */
package com.valdatix.gccaevents;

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

        TextView tvCancel = (TextView)findViewById(R.id.tvCancel);
        TextView tvAccept = (TextView)findViewById(R.id.tvAccept);
        TextView tvTermsnCondition = (TextView)findViewById(R.id.tvTermsnCondition);

        String terms = "By selecting \"Accept\" below you agree to the Terms of Use which will bind you. " +
                "If you do not agree to these terms, do not select \"Accept\" and do not use the Acme Meetings Mobile app.";

        SpannableStringBuilder ssb = new SpannableStringBuilder(terms);
        ClickableSpan termOfUse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent in = new Intent(EventforceTermsNConditionsActivity.this, WebViewActivities.class);
                in.putExtra("URL","https://www.acme-meetings.example/mobile-app-terms-of-use-for-attendees/");
                startActivity(in);
            }
        };
        // The span covers the first "Terms of Use" in terms, from its indexOf to indexOf + 12,
        // because the phrase is 12 characters long. EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the link.
        ssb.setSpan(termOfUse,terms.indexOf("Terms of Use"),
                terms.indexOf("Terms of Use")+String.valueOf("Terms of Use").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermsnCondition.setText(ssb);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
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

                // The flag is stored before the result is set and the activity finishes, so the
                // consent outlives this screen.
                writeRegistrationData.setEventForceTermsFlag(EventforceTermsNConditionsActivity.this,true);
                // The result intent carries no extras; the caller only learns the RESULT_OK code.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });
    }

    /**
     * Reuses the shared dialog_box layout but hides the cancel button and the title, so only the
     * message and Ok remain; both buttons simply dismiss.
     */
    private void showTermDialog(){

        final Dialog dialog = new Dialog(this,R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Setting the transparent background is wrapped so that a failure there does not stop
            // the dialog from showing.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception re)
        {
            re.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        // Cancelable, so back or an outside touch also closes the dialog, and the terms screen
        // stays.
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Ok");
        okButton.requestFocus();

        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setText("Cancel");
        cancelButton.setVisibility(View.GONE);

        TextView Title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Title.setVisibility(View.GONE);
        // The title text is set even though the view is hidden above.
        Title.setText("Message");
        String msg = "If you do not Accept the Terms of Use then you'll no longer be able to use the application. " +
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

    // Back is disabled until the terms are accepted
    @Override
    public void onBackPressed() {
    }
}
