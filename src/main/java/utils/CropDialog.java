/*
 * Shows a full-screen, non-cancelable dialog in which the user crops the image at the given Uri
 * with a CropImageView. Pressing save shows a progress dialog, starts the crop and dismisses the
 * cropping dialog. When the library reports the saved file, the progress dialog is closed and the
 * output Uri goes to the imageDecoderListener. The result is always written to the same "cropped"
 * file in the cache directory, so each crop overwrites the previous one.
 */
package utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valdatix.mti.R;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

public class CropDialog {

	Context context;
	Uri imageUri;
	private CropImageView mCropView;
	imageDecoderListener imageDecoder;
	ProgressDialog pd = null;
	
	public CropDialog(Context c, Uri img, imageDecoderListener listener) {
		this.context = c;
		this.imageUri = img;
		this.imageDecoder = listener;
		// Created once per CropDialog and shared by the save click and mSaveCallback, which
		// dismisses it on success or error.
		pd=new ProgressDialog(c,ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage("Loading...");
	}
	
	public void showCropper() {
		try {
			final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
			Window W = dialog.getWindow();
			W.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
			W.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			// Android requires requestFeature to be called before setContentView, so this must
			// stay ahead of it.
			W.requestFeature(Window.FEATURE_NO_TITLE);
			W.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.lay_cropimage);
			dialog.setCancelable(false);
	
			Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
			Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
			// SDK_INT above 15 means API 16 or later, where setBackground exists. Older versions
			// use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT > 15) {
				btn_cancel.setBackground(this.getGradientStaticColorWithRound());
				btn_save.setBackground(this.getGradientStaticColorWithRound());
			} else {
	
				btn_cancel.setBackgroundDrawable(this.getGradientStaticColorWithRound());
				btn_save.setBackgroundDrawable(this.getGradientStaticColorWithRound());
			}
	
	
			mCropView = (CropImageView) dialog.findViewById(R.id.cropImageView);
			// Loading starts as soon as the dialog is built. The load callbacks take no action on
			// success or error.
			mCropView.startLoad(imageUri, mLoadCallback);
	
	
			btn_save.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (pd != null)
						pd.show();
					mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
					// The cropping dialog closes at once. Completion arrives only through
					// mSaveCallback, and the progress dialog stays up until then.
					dialog.dismiss();
	
				}
			});
	
			btn_cancel.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	private final LoadCallback mLoadCallback = new LoadCallback() {
		@Override
		public void onSuccess() {
	
		}
	
		@Override
		public void onError() {
		}
	};
	
	private final CropCallback mCropCallback = new CropCallback() {
		@Override
		public void onSuccess(Bitmap cropped) {
		}
	
		@Override
		public void onError() {
		}
	};
	
	private final SaveCallback mSaveCallback = new SaveCallback() {
		@Override
		public void onSuccess(Uri outputUri) {
			if (pd != null)
				pd.dismiss();
			// The only route by which a cropped result reaches the caller. The crop callback's
			// bitmap is not used.
			imageDecoder.makeByteArrayFromCropUri(outputUri);
		}
	
		@Override
		public void onError() {
			if (pd != null)
				pd.dismiss();
		}
	};
	
	public Uri createSaveUri() {
		return Uri.fromFile(new File(context.getCacheDir(), "cropped"));
	}
	
	public GradientDrawable getGradientStaticColorWithRound() {
		GradientDrawable gd = null;
		try {
	
			// Both gradient stops are white, giving a flat white rectangle with a 2-pixel grey
			// border. Returns null if building it throws.
			int[] colors = { Color.parseColor("#FFFFFF"),
					Color.parseColor("#FFFFFF") };
			gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
					colors);
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setStroke(2, Color.parseColor("#666666"));
		} catch (Exception e) {
			gd = null;
		}
		return gd;
	}
}
