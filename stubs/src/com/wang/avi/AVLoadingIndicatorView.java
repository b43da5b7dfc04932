// Stand-in for AVLoadingIndicatorView (the library is not served here): a View drawing one
// spinning arc, redrawn while it is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one white 270-degree arc that turns once a second and is redrawn every 16 ms while shown;
 * unlike the library, it ignores layout attributes, so indicator type and colour cannot be chosen.
 */
public class AVLoadingIndicatorView extends View {

	private static final int DEFAULT_SIZE_DP = 40;
	private static final long TURN_MILLIS = 1000;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();

	public AVLoadingIndicatorView(Context context) {
		this(context, null);
	}

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float stroke = Math.min(width, height) / 10f;
		float radius = Math.min(width, height) / 2f - stroke;
		float centerX = getPaddingLeft() + width / 2f;
		float centerY = getPaddingTop() + height / 2f;
		paint.setStrokeWidth(stroke);
		arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		float startAngle = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
		canvas.drawArc(arcBounds, startAngle, 270, false, paint);
		if (isShown()) {
			postInvalidateDelayed(16);
		}
	}
}
