package utils;

import android.net.Uri;

/** Told the Uri of the cropped image that CropDialog saved. */
public interface imageDecoderListener {
	void makeByteArrayFromCropUri(Uri OutputUri);
}
