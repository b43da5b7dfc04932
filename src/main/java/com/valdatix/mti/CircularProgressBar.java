package com.valdatix.mti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max. The grey track is
 * always drawn; the coloured arc covers progress/max of it.
 */
public class CircularProgressBar extends View {

	/**
	 * Set to true by the download screens each time they prepare a ring, and to false before the
	 * curtain page opens. The ring itself draws the same either way.
	 */
	public static boolean isDownload = false;

	int max = 100;
	int progress = 0;
	float circleWidth = 10f;
	Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF oval = new RectF();

	public CircularProgressBar(Context context) {
		super(context);
		init();
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.LTGRAY);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		setCircleWidth(circleWidth);
	}

	/**
	 * The stroke width of the ring, in pixels.
	 */
	public void setCircleWidth(float width) {
		circleWidth = width;
		trackPaint.setStrokeWidth(width);
		progressPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring sits inside the smaller side, inset by half the stroke so it is not clipped.
		float size = Math.min(getWidth(), getHeight());
		float half = circleWidth / 2;
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		oval.set(left, top, left + size - circleWidth, top + size - circleWidth);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		if (max > 0) {
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
		}
	}
}
