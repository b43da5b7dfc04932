package com.valdatix.mti;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;

import java.util.UUID;

/**
 * Base class for the {@link Fragment}s shown inside {@link MainFragmentsContainerActivity}.
 */
public class BaseFragment extends Fragment
{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Starting size in pixels before density scaling; onCreate turns it into the density-scaled
	 * size, for example 120 into 160 on an xhigh screen.
	 */
	int imageSize = 120;
	/** The host activity, set in onAttach. */
	public MainFragmentsContainerActivity mainFragmentActivity;
	public int index = 0;
	public int[] COLORS;

	/** {@inheritDoc} */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The host must be a MainFragmentsContainerActivity, or this cast throws
		// ClassCastException.
		mainFragmentActivity = (MainFragmentsContainerActivity) context;
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageSize = getSize(getActivity().getResources().getDisplayMetrics());
		// Ten colours for the text avatars.
		COLORS = new int[] { getResources().getColor(R.color.event_color_01),
				getResources().getColor(R.color.event_color_02),
				getResources().getColor(R.color.event_color_03),
				getResources().getColor(R.color.event_color_04),
				getResources().getColor(R.color.event_color_05),
				getResources().getColor(R.color.event_color_06),
				getResources().getColor(R.color.event_color_07),
				getResources().getColor(R.color.event_color_08),
				getResources().getColor(R.color.event_color_09),
				getResources().getColor(R.color.event_color_10) };
	}

	public boolean isCameraAvailable()
	{
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Always reports the key as not handled; subclasses may override it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	/** Shows the given message as a long toast in the center of the screen. */
	public void showMessage(String msg)
	{
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** Shows the given message as a long toast in the center of the screen, using the given context. */
	public void showMessage(final Context c, final String msg)
	{
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Scales the bitmap to cover newWidth x newHeight, centres it in the image view through
	 * negative margins and cuts it to a circle of diameter newHeight.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, ImageView AttendeesImage)
	{
		Bitmap resizedBitmap = null;
		try
		{
			int width = bm.getWidth();
			int height = bm.getHeight();
			double wFactor = (double) newWidth / width;
			double hFactor = (double) newHeight / height;
			// The larger factor, so the scaled image covers both target sides.
			double ratio = hFactor > wFactor ? hFactor : wFactor;
			width = (int) (width * ratio);
			height = (int) (height * ratio);
			if (width < newWidth)
				width = newWidth;
			if (height < newHeight)
				height = newHeight;

			resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			Canvas canvas = new Canvas(resizedBitmap);
			LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int diff = newWidth - width;
			int diffHeight = newHeight - height;
			imageparam.setMargins(diff / 2, diffHeight / 2, diff / 2, diffHeight / 2);
			AttendeesImage.setLayoutParams(imageparam);
			Rect rect = new Rect(0, 0, width, height);
			paint.setAntiAlias(true);
			Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
			canvas.drawARGB(0, 0, 0, 0);
			canvas.drawCircle(width / 2f, height / 2f, newHeight / 2f, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			if (resizedBitmap != bitmap && bitmap != bm)
			{
				bitmap.recycle();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return resizedBitmap;
	}

	/**
	 * A circle of diameter newHeight in the given colour (COLORS[0] for 0) with the text
	 * centred on it in white.
	 */
	public Bitmap getResizedBitmap(String Name, int newHeight, int newWidth, ImageView AttendeesImage, int COLOR)
	{
		Bitmap resizedBitmap = Bitmap.createBitmap(newHeight, newHeight, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(COLOR == 0 ? COLORS[0] : COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		Canvas canvas = new Canvas(resizedBitmap);
		LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int diff = newWidth - newHeight;
		imageparam.setMargins(diff / 2, 0, 0, 0);
		AttendeesImage.setLayoutParams(imageparam);

		paint.setAntiAlias(true);
		canvas.drawCircle(newHeight / 2f, newHeight / 2f, newHeight / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// With SRC_IN set, drawPaint fills only inside the circle drawn above.
		canvas.drawPaint(paint);

		paint.setColor(Color.WHITE);
		paint.setTextSize(50);
		// drawText takes the baseline as y, so extra moves the text down to look centred.
		int extra = 20;
		if (Build.VERSION.SDK_INT > 15)
		{
			paint.setTextSize(70);
			extra = 30;
		}
		canvas.drawText(Name, canvas.getWidth() / 2, (canvas.getHeight() / 2) + extra, paint);

		return resizedBitmap;
	}

	/**
	 * Returns null for a null or recycled bitmap. Size is replaced by its density-scaled value,
	 * for example 120 on xxhigh becomes 240.
	 */
	public Bitmap getCircularBitmap(Bitmap bitmap, ImageView AttendeesImage, int Size)
	{
		Bitmap output = null;
		if (bitmap == null || bitmap.isRecycled())
			return output;
		try
		{
			imageSize = Size;
			imageSize = getSize(getActivity().getResources().getDisplayMetrics());
			output = getResizedBitmap(bitmap, imageSize, imageSize, AttendeesImage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Scales imageSize relative to high density: medium 2/3, low 1/2, xhigh 4/3, xxhigh and 560
	 * twice, any other density 5/2.
	 */
	int getSize(DisplayMetrics metrics)
	{
		int size = imageSize;
		int densityDpi = metrics.densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_HIGH)
			return size;
		else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			return size * 2 / 3;
		else if (densityDpi == DisplayMetrics.DENSITY_LOW)
			return size * 1 / 2;
		else if (densityDpi == DisplayMetrics.DENSITY_XHIGH)
			return size * 4 / 3;
		else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH || densityDpi == DisplayMetrics.DENSITY_560)
			return size * 2;
		else
			return size * 5 / 2;
	}

	/**
	 * A new random value on every call.
	 */
	public String getUUID()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * When the dialog goes, closes its cursor and releases the database, unless a handler has
	 * already closed them.
	 */
	protected static void releaseOnDismiss(Dialog dialog, final Cursor cursor)
	{
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (!cursor.isClosed()) {
					cursor.close();
					DatabaseManager.getInstance().closeDatabase();
				}
			}
		});
	}

	/** The upper-cased first letter of the trimmed name, or "" for a blank name. */
	protected static String firstInitial(String name)
	{
		String trimmed = name.trim();
		return trimmed.isEmpty() ? "" : String.valueOf(trimmed.charAt(0)).toUpperCase();
	}
}
