// Stand-in for SimpleCropView's CropImageView (the library is not served here): an ImageView that
// loads an image from a Uri, shows a fixed crop frame (the largest centred square of the image),
// and crops to that frame and saves the result to a Uri (PNG for a ".png" path, JPEG otherwise).
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

	/** Images are decoded at a power-of-two scale that keeps both sides within this. */
	private static final int MAX_DECODE_SIZE = 2048;

	private Bitmap bitmap;
	private final Paint overlayPaint = new Paint();
	private final Paint framePaint = new Paint();

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setScaleType(ScaleType.FIT_CENTER);
		overlayPaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void startLoad(final Uri sourceUri, final LoadCallback callback) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return decode(sourceUri);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					callback.onError();
					return;
				}
				bitmap = result;
				setImageBitmap(result);
				callback.onSuccess();
			}
		}.execute();
	}

	/**
	 * Crops the loaded image to the frame, hands the crop to cropCallback, then saves it to
	 * saveUri and tells saveCallback. Without a loaded image both callbacks get onError; a save
	 * that fails in any way gets saveCallback.onError, as the library reports every failure.
	 */
	public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
		if (bitmap == null) {
			cropCallback.onError();
			saveCallback.onError();
			return;
		}
		final Bitmap source = bitmap;
		new AsyncTask<Void, Bitmap, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Rect frame = frameRect(source);
				Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
				publishProgress(cropped);
				Bitmap.CompressFormat format = saveUri.getPath() != null && saveUri.getPath().toLowerCase().endsWith(".png")
						? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
				try {
					OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
					try {
						return cropped.compress(format, 90, out);
					} finally {
						out.close();
					}
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onProgressUpdate(Bitmap... cropped) {
				cropCallback.onSuccess(cropped[0]);
			}

			@Override
			protected void onPostExecute(Boolean saved) {
				if (saved) {
					saveCallback.onSuccess(saveUri);
				} else {
					saveCallback.onError();
				}
			}
		}.execute();
	}

	private Bitmap decode(Uri uri) throws IOException {
		ContentResolver resolver = getContext().getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		in = resolver.openInputStream(uri);
		Bitmap result = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return result;
	}

	/** The largest centred square of the bitmap. */
	private static Rect frameRect(Bitmap source) {
		int side = Math.min(source.getWidth(), source.getHeight());
		int left = (source.getWidth() - side) / 2;
		int top = (source.getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** Dims the image outside the frame and outlines the frame. */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF frame = new RectF(frameRect(bitmap));
		getImageMatrix().mapRect(image);
		getImageMatrix().mapRect(frame);
		image.offset(getPaddingLeft(), getPaddingTop());
		frame.offset(getPaddingLeft(), getPaddingTop());

		canvas.drawRect(image.left, image.top, image.right, frame.top, overlayPaint);
		canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, overlayPaint);
		canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, overlayPaint);
		canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, overlayPaint);
		canvas.drawRect(frame, framePaint);
	}
}
