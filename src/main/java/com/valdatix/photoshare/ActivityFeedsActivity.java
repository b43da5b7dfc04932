package com.valdatix.photoshare;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.valdatix.mti.R;

import utils.Theme;

/**
 * The Activity Feed module (extras ekey and Name): a page that shows the menu name as its title.
 */
public class ActivityFeedsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_title);
		findViewById(R.id.inner_content).setBackgroundColor(
				Theme.getInstance(this, getIntent().getStringExtra("ekey")).getPageBackColor());
		((TextView) findViewById(R.id.module_title)).setText(getIntent().getStringExtra("Name"));
	}
}
