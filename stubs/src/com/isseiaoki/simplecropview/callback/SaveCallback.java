// Stand-in for SimpleCropView's SaveCallback (the library is not served here): reports where
// CropImageView.startCrop saved the crop, on the UI thread.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {

	void onSuccess(Uri outputUri);

	void onError();
}
