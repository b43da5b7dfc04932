/*
 * Downloads one document over HTTP on a background thread, saves it under external storage, then
 * updates the caller's views and opens the file. The constructor keeps the row's views and builds
 * a progress dialog the user cannot cancel, and onPreExecute shows it. doInBackground reads the
 * relative path from the edo_path TextView, sends a Basic Authorization header and streams the
 * response to disk. It returns only "ok" or "exception", and onPostExecute branches on that
 * string: it either deletes a partial file and shows a toast, or reveals the open button, records
 * an analytics event and opens the file.
 */
package com.valdatix.gccaevents;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.fragments.PresenterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.codec.binary.Base64;

import utils.CountlyAnalyticsSingleton;
import utils.NetworkCheck;

public class Downloader extends AsyncTask<String, String, String>{

	PresenterInfo presenterInfo = new PresenterInfo();

	ProgressBar progressBar;
	Context context;
	Button open_pdf = null;
	TextView edo_path;
	TextView docModule;
	TextView docKey;
	ProgressDialog pd = null;
	String Docname = null;
	ImageView imageView =null;
	ImageView auth_lock =null;
	/**
	 * These credentials are joined as "name:password" and Base64-encoded into the Authorization
	 * header in doInBackground.
	 */
	String userName = "demo_user",Password = "PASSWORD_PLACEHOLDER";
	
	CountlyAnalyticsSingleton countlyAnalytics = null;
	
	/**
	 * The views are kept for the later callbacks, and the dialog's message includes the document
	 * name; because it cannot be cancelled, it stays up until onPostExecute dismisses it.
	 */
	public Downloader(ProgressBar progressBar, Context context,Button open_pdf,TextView edo_path,String Docname,ImageView imageView,ImageView auth_lock, TextView docModule,TextView docKey) {
		this.progressBar=progressBar;
		this.context=context;
		this.open_pdf=open_pdf;
		this.edo_path=edo_path;
		this.Docname=Docname;
		this.imageView=imageView;
		this.auth_lock=auth_lock;
		this.docModule=docModule;
		this.docKey=docKey;
		pd = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage("Please wait, downloading "+Docname+"...");
		pd.setCancelable(false);
		
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(context);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown only when both progressBar and open_pdf were supplied; onPostExecute
		// checks these two plus context before dismissing it.
		if(progressBar!=null&&open_pdf!=null){
			pd.show();
			imageView.setVisibility(View.VISIBLE);
			open_pdf.setVisibility(View.GONE);
		}
	}
	@Override
	protected String doInBackground(String... f_url) {

		int count;
		// Converting backslashes to forward slashes lets the slash-based splits below work, e.g.
		// "Docs\Event\a.pdf" becomes "Docs/Event/a.pdf".
		String backslash="\\",slash="/",Path=edo_path.getText().toString();
		Path=Path.replace(backslash, slash);
		String exceptionMarker="exception";
		try {

			URL url = new URL(f_url[0]);
			String authName = userName;
			String authPassword = Password;

			byte[] encodeAuth_bytes = Base64.encodeBase64((authName + ":" + authPassword).getBytes());
			String authStringEnc = new String(encodeAuth_bytes);

			URLConnection urlConnection = null;
			HttpURLConnection conn = null;
			urlConnection = url.openConnection();
			conn = (HttpURLConnection) urlConnection;
			urlConnection.setRequestProperty("Authorization", "basic " + authStringEnc);
			// Connect and read each wait up to 30 seconds; a timeout throws into the catch and
			// returns the failure marker.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);

			// Opening the stream throws on a connection failure or an HTTP error status, so no
			// file is created in those cases.
			InputStream input = conn.getInputStream();
			// The folder is everything before the last slash ("Docs/Event/a.pdf" gives
			// "Docs/Event"); a path with no slash makes lastIndexOf return -1, substring throws,
			// and the method returns "exception".
			try {

			// Output stream

			final String FolderPath=Path.substring(0, Path.lastIndexOf("/"));

			File storageRoot = Environment.getExternalStorageDirectory();
			File folder = new File(storageRoot+"/"+FolderPath);

			// Comparing canonical paths rejects relative paths whose ".." segments climb out of
			// the storage root, such as "../x/a.pdf".
			if (!isInside(storageRoot, folder)) {
				throw new IOException("Document path outside storage: " + Path);
			}

			if (!folder.exists()) {
				folder.mkdirs();
			}
			// The file name is the text after the last slash, so "Docs/Event/a.pdf" is written to
			// <storage root>/Docs/Event/a.pdf.
			final String FilePath=folder.getAbsolutePath()+"/"+Path.substring(Path.lastIndexOf('/') + 1);

			// The full file path is checked as well, because the name part is added only after the
			// folder check.
			if (!isInside(storageRoot, new File(FilePath))) {
				throw new IOException("Document path outside storage: " + Path);
			}

			// Passing false truncates any existing file instead of appending to it.
			OutputStream output = new FileOutputStream(FilePath, false);
			try {

			byte data[] = new byte[8192];

			// The loop copies in 8 KB chunks; read returns -1 at the end of the stream, and count
			// says how many bytes of the buffer are valid.
			while ((count = input.read(data)) != -1) {
				// writing data to file
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();
			} finally {
			// closing streams
			output.close();
			}
			} finally {
			// The output stream is closed in the inner finally, then the input is closed and the
			// connection released, even when writing failed.
			input.close();
			conn.disconnect();
			}
			return "ok";
		}catch(Exception e){
			// Any failure (URL, network, path check or write) becomes the same marker; a partly
			// written file may remain, and onPostExecute deletes it.
			return exceptionMarker;
		}
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// A separator is appended so that a sibling directory sharing the prefix fails: with base
		// "/sdcard", the path "/sdcard2/a" does not start with "/sdcard/".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * Nothing calls publishProgress in this class, so this stays empty.
	 */
	@Override
	protected void onProgressUpdate( String... progress) {
	}

	@Override
	protected void onPostExecute(String ExceptionString) {
		if(context!=null&&progressBar!=null&&open_pdf!=null){
			pd.dismiss();

			if(ExceptionString.equals("exception")){
				try{
					// Rebuilds the same path that was written and deletes the partial file only if
					// it lies inside storage; errors are ignored so the toast still shows.
					File file = new File(Environment.getExternalStorageDirectory()+"/"+edo_path.getText().toString().replace("\\", "/"));

					if(file.exists() && isInside(Environment.getExternalStorageDirectory(), file)){
						file.delete();
					}
				}
				catch(Exception e){
				}
				Toast toast=Toast.makeText(context, "File not downloaded completely, please try again...", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else {
				progressBar.setVisibility(View.GONE);
				open_pdf.setVisibility(View.VISIBLE);
				auth_lock.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				
				String moduleName = docModule.getText().toString();

				// A module text that is blank or only spaces falls back to
				// ApplicationClass.moduleName.
				if(moduleName.trim().length() ==0)
				{
					moduleName = ApplicationClass.moduleName;
				}
				try{

					// Analytics failures are swallowed so that the file still opens.
					countlyAnalytics.sendEventData(moduleName, 
											context.getResources().getString(R.string.action_doc_download), 
											Docname, 
											docKey.getText().toString(), null);
				}
				catch(Exception e){
					
				}
				// Recomputes the saved file's path and logs whether it exists and its length
				// before passing it to NetworkCheck.openFile.
				File file = new File(Environment.getExternalStorageDirectory()+"/"+edo_path.getText().toString().replace("\\", "/"));
				Log.i("file existance--->",""+file.exists());
				Log.i("file existance--->",""+file.length());
				try {
					NetworkCheck.openFile(context, file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
