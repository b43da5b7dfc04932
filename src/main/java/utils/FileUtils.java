package utils;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valdatix.mti.ApplicationClass;

/**
 * Helpers for picking an image from the gallery or the camera and for finding a picked file's
 * path.
 */
public class FileUtils {

	/** The camera's output file, pickImageResult.jpeg in the external cache; null without one. */
	public static Uri getCaptureImageOutputUri() {
		File cacheDir = ApplicationClass.getInstance().getExternalCacheDir();
		if (cacheDir == null)
			return null;
		return Uri.fromFile(new File(cacheDir.getPath(), "pickImageResult.jpeg"));
	}

	/**
	 * The picked file's URI from a gallery result, or the camera's output file when the result
	 * carries no data (the camera writes to EXTRA_OUTPUT).
	 */
	public static Uri getPickImageResultUri(Intent data) {
		boolean isCamera = data == null || data.getData() == null
				|| MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
		return isCamera ? getCaptureImageOutputUri() : data.getData();
	}

	/** An ACTION_GET_CONTENT intent for any openable file. */
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/**
	 * The file path of a file URI, or the _data column of a content URI; null when neither gives
	 * one.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { "_data" },
						null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return null;
	}
}
