// Stand-in for SimpleCropView's CropCallback (the library is not served here): receives the
// cropped bitmap from CropImageView.startCrop, on the UI thread.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {

	void onSuccess(Bitmap cropped);

	void onError();
}
