package com.valdatix.mti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Slide-out menu: prepare() takes a picture of the calling screen's view, and the activity started
 * next shows its menu with that picture moved to the right so that only the given width of it
 * stays visible. Tapping the picture closes the menu.
 */
public class SlideoutActivity extends Activity {

	static Bitmap sCoverBitmap = null;
	static int sWidth = 0;

	/**
	 * Draws the view with the given id of activity into the cover picture; width is how much of it
	 * stays visible beside the menu.
	 */
	public static void prepare(Activity activity, int id, int width) {
		sCoverBitmap = null;
		sWidth = width;
		View v = activity.findViewById(id);
		if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
			sCoverBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(sCoverBitmap));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideout_activity);

		ImageView cover = (ImageView) findViewById(R.id.imgSlideoutCover);
		if (sCoverBitmap != null) {
			cover.setImageBitmap(sCoverBitmap);
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cover.getLayoutParams();
		params.leftMargin = getResources().getDisplayMetrics().widthPixels - sWidth;
		params.rightMargin = -params.leftMargin;
		cover.setLayoutParams(params);
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}
}
