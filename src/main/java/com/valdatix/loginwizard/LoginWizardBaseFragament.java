/*
 * Helper base for the fragments shown inside the login wizard. onCreate keeps a reference to the
 * hosting container activity, scales imageSize for the screen density and loads a ten-entry color
 * palette. Later helpers rely on that state: the text-avatar builder falls back to the palette,
 * and getCircularBitmap rescales imageSize through getSize before cropping. The two
 * getResizedBitmap overloads draw a filled circle and then use SRC_IN compositing to keep a photo
 * or a text label only inside it. The same overloads also resize the target ImageView through its
 * layout margins. Toast and alert-dialog helpers need the fragment to be attached to an activity.
 */
package com.valdatix.loginwizard;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.mti.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

import utils.Theme;

/**
 * Base class for the {@link Fragment}s shown inside the login wizard.
 *
 */
public class LoginWizardBaseFragament extends Fragment
{
	/**
	 * Process-wide loader instance from Universal Image Loader's getInstance.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Edge length in pixels that getSize uses as its base. onCreate and getCircularBitmap
	 * overwrite it with the scaled result, so each getSize call scales whatever value is stored at
	 * that moment.
	 */
	int imageSize = 120;
	/**
	 * Set in onCreate by casting getActivity(), so the cast throws ClassCastException if the
	 * fragment is hosted by any other activity.
	 */
	public LoginWizardContainerActivity loginWizardContainerActivity;
	public int index =0;
	/**
	 * Filled in onCreate; the text avatar uses entry 0 when it is given color 0, so that call must
	 * come after onCreate.
	 */
	public int[] COLORS;

	public boolean isCameraAvailable(){
		// Valid only while attached, since getActivity() returns null before attach and after
		// detach.
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loginWizardContainerActivity = (LoginWizardContainerActivity)getActivity();
		// Example: with imageSize 120 on an xhdpi screen, getSize returns 120*4/3 = 160, which
		// becomes the new imageSize.
		imageSize = getSize(getActivity().getResources().getDisplayMetrics());
		COLORS = new int[] { this.getResources().getColor(R.color.event_color_01),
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


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key as not consumed; subclasses override it to handle keys.
		return false;
	}
	/** Shows the given message as a long toast in the center of the screen.*/
	public void showMessage(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** Shows the given message as a long toast in the center of the screen, using the given context.*/
	public void showMessage(final Context c, final String msg) {
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**Method to resize and create a circular bitmap with given bitmap.**/
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, ImageView AttendeesImage) {
		Bitmap resizedBitmap = null;
		try {
			int width = bm.getWidth();
			int height = bm.getHeight();
			// Uses the larger of the two factors so that both sides cover the target. Example: a
			// 200x100 image into 120x120 gives factors 0.6 and 1.2, so ratio is 1.2 and the result
			// is 240x120.
			Double wFactor = (double) newWidth / width;
			Double hFactor = (double) newHeight / height;  
			Double ratio ;
			if(hFactor > wFactor)
				ratio = hFactor;
			else
				ratio = wFactor ;
			width = (int) (width * ratio);
			height = (int)(height * ratio);
			// The truncating int casts can leave a side one pixel short of the target, so both
			// sides are clamped up.
			if (width < newWidth)
				width = newWidth;
			if(height < newHeight)
				height = newHeight;

			resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			Canvas canvas = new Canvas(resizedBitmap);
			android.widget.LinearLayout.LayoutParams imageparam = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
			// When the scaled image is larger, the margins go negative and center it on the view.
			// In the 240x120 example, diff is -120, which gives -60 left and right and 0 top and
			// bottom.
			int diff = newWidth - width;
			int diffHeight = newHeight - height;
			imageparam.setMargins((diff != 0 ? diff /2 : 0), (diffHeight != 0 ? diffHeight /2 : 0), (diff != 0 ? diff /2 : 0), (diffHeight != 0 ? diffHeight /2 : 0));
			AttendeesImage.setLayoutParams(imageparam);
			Rect rect = new Rect(0, 0, width, height);
			paint.setAntiAlias(true);
			Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
			canvas.drawARGB(0, 0, 0, 0);

			// The circle has radius newHeight/2 and is centered in the bitmap. SRC_IN then keeps
			// the photo only where the circle was painted and leaves the rest transparent.
			canvas.drawCircle(width  / 2f, height / 2f,
					newHeight / 2f, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			// createScaledBitmap can return the source itself when the size already matches, so
			// only a separate intermediate copy is recycled. This leaves the caller's bitmap
			// usable.
			if (bitmap != bm) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			// Errors are only printed. The result is null if the failure came before allocation;
			// otherwise it is the bitmap as drawn so far.
			e.printStackTrace();
		}
		return resizedBitmap;
	}
	/**Method to resize and create a circular bitmap from the default text .**/
	public Bitmap getResizedBitmap(String Name, int newHeight, int newWidth, ImageView AttendeesImage, int COLOR) {
		//initialize bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(newHeight, newHeight, Bitmap.Config.ARGB_8888);
		//initialize paint
		Paint paint = new Paint();
		//set paint properties
		paint.setColor(COLOR == 0 ?COLORS[0]:COLOR);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		Canvas canvas = new Canvas(resizedBitmap);
		android.widget.LinearLayout.LayoutParams imageparam = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		// The avatar is a square with sides of newHeight, so diffHeight is always 0 and only a
		// left margin is set. Example: newWidth 140 and newHeight 120 give a left margin of 10.
		int diff = newWidth - newHeight;
		int diffHeight = newHeight - newHeight;
		imageparam.setMargins((diff != 0 ? diff /2 : 0), (diffHeight != 0 ? diffHeight /2 : 0), 0, (diffHeight != 0 ? diffHeight /2 : 0));
		AttendeesImage.setLayoutParams(imageparam);

		paint.setAntiAlias(true);
		canvas.drawCircle(newHeight  / 2f, newHeight / 2f,
				newHeight / 2f, paint);
		// SRC_IN stays set from here on, so drawPaint refills only the circle and the white text
		// is clipped to it as well.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawPaint(paint);

		//set text color to paint
		paint.setColor(Color.WHITE);
		//set text size to paint
		paint.setTextSize(50);
		int extra = 20;
		// On API levels above 15, the text size becomes 70 with the baseline 30 below center;
		// otherwise it is 50 and 20. The offset is needed because drawText's y is the baseline,
		// not the glyph center.
		if (Build.VERSION.SDK_INT > 15) {
			try {
				paint.setTextSize(70);
				extra = 30;
			} catch (Exception e) {
			}
		}
		//draw text to the Canvas center
		canvas.drawText(Name, canvas.getWidth() / 2, (canvas.getHeight() / 2)+extra, paint);

		return resizedBitmap;
	}
	public Bitmap getCircularBitmap(Bitmap bitmap, ImageView AttendeesImage, int Size) {
		// Returns null for a null or recycled input. Size acts as the density-independent base: it
		// is stored and then passed through getSize, and the scaled value is used as both the
		// target height and width.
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
	 * Maps densities to multipliers: high x1, medium x2/3, low x1/2, xhigh x4/3, xxhigh and 560
	 * x2, and any other x5/2. Multiplying before dividing keeps integer precision. Example: 120 on
	 * mdpi gives 80.
	 */
	int getSize(DisplayMetrics metrics) {
		int REQUIRED_SIZE = imageSize;
		int size = imageSize;

		int densityDpi = metrics.densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_HIGH)
			REQUIRED_SIZE = size;
		else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			REQUIRED_SIZE = size * 2 / 3;
		else if (densityDpi == DisplayMetrics.DENSITY_LOW)
			REQUIRED_SIZE = size * 1 / 2;
		else if (densityDpi == DisplayMetrics.DENSITY_XHIGH)
			REQUIRED_SIZE = size * 4 / 3;
		else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH || densityDpi == DisplayMetrics.DENSITY_560)
			REQUIRED_SIZE = size * 2;
		else
			REQUIRED_SIZE = size * 5 / 2;
		return REQUIRED_SIZE;
	}
	public String getUUID(){
		// Returns a new random UUID string on each call.
		return UUID.randomUUID().toString();
	}

	/** To show the alertDialog for polls header. 
	 * @param Message the message to display.
	 * @param thm    used for theming*/
	public void showDialogForPoll(String Message, Theme thm)
	{
		@SuppressWarnings("deprecation")
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {

			// A transparent window background lets only the dialog_box layout's own drawing show.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		ok.setText("OK");
		ok.requestFocus();
		// Makes a single-button alert: Cancel is hidden and OK is tinted with the theme's header
		// color.
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		ok.setTextColor(thm.getHeaderBackColor());
		cancel.setVisibility(View.GONE);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.title);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.message);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText("Alert");
		txtMessage.setText(Message);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});

		dialog.show();

	}

}
