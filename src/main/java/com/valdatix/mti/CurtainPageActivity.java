package com.valdatix.mti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Calendar;

import utils.NetworkCheck;

/**
 * The "curtain" MainFragmentsContainerActivity shows instead of the event while the event has not
 * started (Info.json Settings.DisplayCurtain): the event image, name, welcome text, the time left
 * until the start day and the description. The button (shown when "Status" is "1" or "true", with
 * the "ButtonLbl" text) opens the event with ISCurTainShowed, so the curtain is not shown again.
 */
public class CurtainPageActivity extends Activity {

	String ekey = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_page_activity);

		Bundle extras = getIntent().getExtras();
		ekey = extras.getString("ekey");
		String image = extras.getString("image");
		String welcomeText = extras.getString("WelcomeText");
		String description = extras.getString("Description");
		String status = extras.getString("Status");
		String buttonLbl = extras.getString("ButtonLbl");
		String eventDate = extras.getString("EventDate");
		String eventName = extras.getString("EventName");

		ImageView imgCurtain = (ImageView) findViewById(R.id.imgCurtain);
		if (NetworkCheck.nullCheck(image)) {
			Glide.with(this).load(ApplicationClass.EventsUrlImage + image.replace("\\", "/")).into(imgCurtain);
		} else {
			imgCurtain.setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.txtCurtainEventName)).setText(eventName);
		((TextView) findViewById(R.id.txtCurtainWelcome)).setText(welcomeText);
		if (description != null) {
			((TextView) findViewById(R.id.txtCurtainDescription)).setText(Html.fromHtml(description));
		}

		long left = getStartDayInMillis(eventDate) - System.currentTimeMillis();
		if (left > 0) {
			int x = (int) (left / 1000);
			x = x / 60;
			int min = x % 60;
			x = x / 60;
			int hours = x % 24;
			int days = x / 24;
			((TextView) findViewById(R.id.txtCurtainCountdown))
					.setText(getString(R.string.curtain_countdown, days, hours, min));
		}

		Button btnEnter = (Button) findViewById(R.id.btnCurtainEnter);
		if ("1".equals(status) || "true".equalsIgnoreCase(status)) {
			btnEnter.setVisibility(View.VISIBLE);
			if (NetworkCheck.nullCheck(buttonLbl)) {
				btnEnter.setText(buttonLbl);
			}
		}
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CurtainPageActivity.this, MainFragmentsContainerActivity.class);
				i.putExtra("eventkey", ekey);
				i.putExtra("ISCurTainShowed", true);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * Midnight of the day in a "/Date(ms-zzzz)/" or "/Date(ms+zzzz)/" value, read the way
	 * MainFragmentsContainerActivity reads CEV_StartDate; 0 when there is none.
	 */
	private long getStartDayInMillis(String eventDate) {
		long startdatetime = 0;
		try {
			if (eventDate != null) {
				int idx1 = eventDate.indexOf("(");
				if (eventDate.contains("+")) {
					startdatetime = Long.valueOf(eventDate.substring(idx1 + 1, eventDate.indexOf("+")));
				} else if (eventDate.contains("-")) {
					startdatetime = Long.valueOf(eventDate.substring(idx1 + 1, eventDate.lastIndexOf("-")));
				}
				Calendar ETime = Calendar.getInstance();
				ETime.setTimeInMillis(startdatetime);
				ETime.set(Calendar.HOUR_OF_DAY, 0);
				ETime.set(Calendar.MINUTE, 0);
				ETime.set(Calendar.SECOND, 0);
				ETime.set(Calendar.MILLISECOND, 0);
				startdatetime = ETime.getTimeInMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return startdatetime;
	}
}
