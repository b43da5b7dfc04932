package com.valdatix.mti;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The slide-out menu opened from the chat screen after SlideoutActivity.prepare. It shows only
 * its title.
 */
public class ContextMenuActivity extends SlideoutActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.txtSlideoutTitle)).setText(R.string.context_menu_title);
	}
}
