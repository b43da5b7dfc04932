package com.valdatix.mti;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A CircularProgressBar with the progress written in its middle, e.g. "40%". The download tasks
 * set max, push progress values and show or hide the text.
 */
public class RateTextCircularProgressBar extends FrameLayout {

	CircularProgressBar mCircularProgressBar = null;
	TextView mRateText = null;

	public RateTextCircularProgressBar(Context context) {
		super(context);
		init(context);
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mCircularProgressBar = new CircularProgressBar(context);
		addView(mCircularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRateText = new TextView(context);
		mRateText.setGravity(Gravity.CENTER);
		mRateText.setTextColor(Color.DKGRAY);
		addView(mRateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showRate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The text grows with the ring: a quarter of the smaller side.
		mRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(w, h) / 4f);
	}

	public CircularProgressBar getCircularProgressBar() {
		return mCircularProgressBar;
	}

	public void setMax(int max) {
		mCircularProgressBar.setMax(max);
		showRate();
	}

	public void setProgress(int progress) {
		mCircularProgressBar.setProgress(progress);
		showRate();
	}

	public int getProgress() {
		return mCircularProgressBar.getProgress();
	}

	/**
	 * Shows or hides the text only; takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setTextVisibility(int visibility) {
		mRateText.setVisibility(visibility);
	}

	/**
	 * Writes progress as a share of max, e.g. 45 of 100 gives "45%".
	 */
	private void showRate() {
		int max = mCircularProgressBar.getMax();
		int rate = max > 0 ? (mCircularProgressBar.getProgress() * 100) / max : 0;
		mRateText.setText(rate + "%");
	}
}
