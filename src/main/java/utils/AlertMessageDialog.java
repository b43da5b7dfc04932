/*
 * Builds one-button alert dialogs on the shared dialog_box layout, showing either a title with a
 * message or an image row with a message. The cancel button is hidden, and the OK text takes the
 * header colour of the Theme for the given event key. Each dialog is shown only while its Activity
 * is not finishing.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.mti.R;

public class AlertMessageDialog {
	/**
	 * Holds the latest dialog only. Each call overwrites it; each OK handler dismisses its own
	 * dialog.
	 */
	static Dialog dialog=null;

	/**
	 * Uses the text sections and hides the image row. It returns the dialog whether or not it was
	 * shown, so a caller can dismiss it itself.
	 */
	public static Dialog showAlertDialoh(Context c, String Title, String Message, String OkButtonLabel, String ekey){

		dialog = new Dialog(c, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		LinearLayout ll_alert_stop=(LinearLayout) dialog.findViewById(R.id.ll_alert_stop);
		ll_alert_stop.setVisibility(View.GONE);
		TextView message=(TextView) dialog.findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);
		TextView title=(TextView) dialog.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		message.setText(Message);
		title.setText(Title);
		Button ok=(Button) dialog.findViewById(R.id.dialog_ok);
		ok.setText(OkButtonLabel);
		Button dialog_cancel=(Button) dialog.findViewById(R.id.dialog_cancel);
		dialog_cancel.setVisibility(View.GONE);
		Theme thm = Theme.getInstance(c, ekey);
		ok.setTextColor(thm.getHeaderBackColor());
		dialog_cancel.setTextColor(thm.getHeaderBackColor());
		// The handler closes over this local rather than the static field, which a later call may
		// already have replaced.
		final Dialog shown = dialog;
		ok.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (shown != null) {
					shown.dismiss();
				}
			}
		});

		// c must be an Activity, or the cast throws. A finishing Activity gets no dialog, though
		// the static field still refers to the new one.
		if (dialog != null && !((Activity) c).isFinishing()) {
			dialog.show();
		}

		return dialog;
	}

	/**
	 * Image variant: hides the title and message views, shows the ll_alert_stop row with the
	 * drawable, and puts the text in its messag view. Nothing is returned.
	 */
	public static void showAlertDialogWithImage(Context c, String Title, String Message, String OkButtonLabel, Drawable image, String ekey){

		dialog = new Dialog(c, R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		TextView title=(TextView) dialog.findViewById(R.id.title);
		title.setVisibility(View.GONE);
		TextView message=(TextView) dialog.findViewById(R.id.message);
		message.setVisibility(View.GONE);
		LinearLayout ll_alert_stop=(LinearLayout) dialog.findViewById(R.id.ll_alert_stop);
		ll_alert_stop.setVisibility(View.VISIBLE);
		TextView messag=(TextView) dialog.findViewById(R.id.messag);
		ImageView alert=(ImageView) dialog.findViewById(R.id.alert);
		alert.setVisibility(View.VISIBLE);
		alert.setImageDrawable(image);
		Button ok=(Button) dialog.findViewById(R.id.dialog_ok);
		Button dialog_cancel=(Button) dialog.findViewById(R.id.dialog_cancel);
		dialog_cancel.setVisibility(View.GONE);

		ok.setText(OkButtonLabel);
		ok.requestFocus();
		Theme thm = Theme.getInstance(c, ekey);
		ok.setTextColor(thm.getHeaderBackColor());
		dialog_cancel.setTextColor(thm.getHeaderBackColor());
		messag.setText(Message);
		final Dialog shown = dialog;
		ok.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (shown != null) {
					shown.dismiss();
				}
			}
		});

		if (dialog != null && !((Activity) c).isFinishing()) {
			dialog.show();
		}
	}
}
