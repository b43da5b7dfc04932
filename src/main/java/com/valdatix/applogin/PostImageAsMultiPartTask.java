/*
 * Uploads a local image file as a multipart/form-data POST to the profile image endpoint with the
 * basic auth header. If the upload succeeds, the server's FilePath comes back; otherwise the
 * result is null. The task must be built and executed on the UI thread, because the constructor
 * creates a ProgressDialog that onPreExecute shows. onPostExecute then dismisses the dialog and
 * hands the result to the listener on that thread.
 */
package com.valdatix.applogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.apache.commons.io.IOUtils;

public class PostImageAsMultiPartTask extends AsyncTask<Void, Void, String> {

	DataResponseListener listener;
	String getUserProfileImage;
	ProgressDialog pd;
	Context con;

	public PostImageAsMultiPartTask(Context con, String getUserProfileImage, DataResponseListener listener) {
		this.listener = listener;
		this.getUserProfileImage = getUserProfileImage;
		this.con = con;
		pd = new ProgressDialog(con, ProgressDialog.THEME_HOLO_LIGHT);
	}

	@Override
	protected String doInBackground(Void... params) {
		InputStream is = null;
		FileInputStream fstrm = null;
		DataOutputStream dos = null;
		HttpURLConnection conn = null;
		String twoHyphens = "--";
		int bytesRead, bytesAvailable, bufferSize;
		byte[] buffer;
		int maxBufferSize = 1024;
		String memberProfileImageKey = null;
		String lineEnd = "\r\n";
		String boundary = "*****";
		String iFileName = "profileImage.jpg";
		String UrlStringImageUpload = ApplicationClass.ApplicationUserImage;
		String name = "uploadedfile";

		try {

			// With no file path, nothing is sent and the listener still receives null.
			if (getUserProfileImage != null) {
				fstrm = new FileInputStream(getUserProfileImage);
			} else {
				return memberProfileImageKey;
			}

			URL connectUrlIncentive = new URL(UrlStringImageUpload);
			conn = (HttpURLConnection) connectUrlIncentive.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Every body part starts with two hyphens, the boundary and CRLF; the body ends with
			// the boundary wrapped in hyphens on both sides.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

			dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + lineEnd);

			dos.writeBytes("Content-Disposition: form-data; name=\"" + "ApplicationKey" + "\"" + lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes("".toLowerCase());
			dos.writeBytes(lineEnd);

			dos.writeBytes(twoHyphens + boundary + lineEnd);
			// The file part is always named uploadedfile with filename profileImage.jpg, whatever
			// the source file is called.
			dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\";filename=\"" + iFileName + "\"" + lineEnd);
			dos.writeBytes(lineEnd);
			Log.e("file Uploading", "Headers are written");

			// Copies the file in chunks of at most 1024 bytes; a 2500-byte file is sent as 1024,
			// 1024 and 452 bytes. After that, available is zero, so a zero-length read returns 0
			// and ends the loop.
			bytesAvailable = fstrm.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);

			buffer = new byte[bufferSize];
			bytesRead = fstrm.read(buffer, 0, bufferSize);

			while (bytesRead > 0) {
				dos.write(buffer, 0, bytesRead);
				bytesAvailable = fstrm.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fstrm.read(buffer, 0, bufferSize);
			}

			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			dos.flush();
			// getResponseCode sends the request and blocks until the server answers.
			Log.e("file Uploading", "File Sent, Response: " + String.valueOf(conn.getResponseCode()));
			is = conn.getInputStream();
			StringBuffer b = new StringBuffer();
			int ch;

			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			String s = b.toString();
			if (s != null) {
				try {
					JSONObject PhotoResponseJsonObject = new JSONObject(s);
					// FilePath is read only when IsSuccess is true; a parse error or a missing key
					// leaves the result null.
					if (PhotoResponseJsonObject.getBoolean("IsSuccess")) {
						memberProfileImageKey = PhotoResponseJsonObject.getString("FilePath");
					}
				} catch (Exception ex) {
					memberProfileImageKey = null;
				}
			}

			Log.i("Response", s);

			if (fstrm != null) {
				fstrm.close();
			}
			dos.close();
		} catch (Exception e) {
			Log.e("file Uploading", "Upload failed", e);
		} finally {
			// Closing quietly ignores errors and streams that were already closed above or never
			// opened.
			IOUtils.closeQuietly(fstrm);
			IOUtils.closeQuietly(dos);
			IOUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return memberProfileImageKey;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd.setMessage("Please wait...");
		pd.show();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is dismissed before the listener runs, and the listener is called even when
		// the result is null.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		listener.getResponseData(result);
	}

}
