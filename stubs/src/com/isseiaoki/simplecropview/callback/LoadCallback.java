// Stand-in for SimpleCropView's LoadCallback (the library is not served here): result of
// CropImageView.startLoad, called on the UI thread.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

	void onSuccess();

	void onError();
}
