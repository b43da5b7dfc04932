package com.valdatix.mti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The selector mark under the selected menu item: a triangle in the given colour whose base is
 * the view's top edge and whose tip is the middle of its bottom edge.
 */
public class TrangularView extends View {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path path = new Path();

	public TrangularView(Context context, int color) {
		super(context);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() / 2f, getHeight());
		path.close();
		canvas.drawPath(path, paint);
	}
}
