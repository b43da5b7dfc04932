/*
 * Downloads one file over HTTP in the background, saves it under external storage at a relative
 * path read from a TextView, then either opens it or reports failure on the UI thread. The
 * constructor stores the widgets and builds a non-cancelable progress dialog, and onPreExecute
 * shows it. doInBackground streams the bytes to disk and returns the marker "ok" or "exception",
 * and onPostExecute branches on that marker. Both doInBackground and onPostExecute rebuild the
 * target file from edo_path's text, so that text must stay unchanged until the task ends. isInside
 * keeps the created folder, the written file and any deleted file inside the storage root.
 */
package com.valdatix.mti;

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

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

import utils.CountlyAnalyticsSingleton;
import utils.NetworkCheck;

public class Downloader extends AsyncTask<String, String, String> 
{
	ProgressBar progressBar;
	Context context;
	Button open_pdf;
	TextView edo_path,docModule,docKey;
	PresenterInfo presenterInfo = new PresenterInfo();
	ProgressDialog pd = null;

    String Docname=null;

    ImageView imageView = null;
    ImageView auth_lock = null;
	
	public Downloader(ProgressBar progressBar, Context context, Button open_pdf, TextView edo_path, String Docname, ImageView imageView,ImageView auth_lock, TextView docModule, TextView docKey) 
	{
		this.progressBar = progressBar;
		this.context = context;
		this.open_pdf = open_pdf;
		this.edo_path = edo_path;
		this.Docname = Docname;
		this.imageView = imageView;
		this.auth_lock = auth_lock;
		this.docModule = docModule;
		this.docKey = docKey;


		// Non-cancelable, so the user cannot dismiss it while bytes are still being written;
		// onPostExecute dismisses it.
		pd = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("Please wait, downloading " + Docname + "...");
        pd.setCancelable(false);
        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(context);
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// UI changes run only when both widgets were supplied, which matches the guard in
		// onPostExecute.
		if(progressBar!=null && open_pdf!=null )
		{
		    pd.show();
            imageView.setVisibility(View.VISIBLE);
			open_pdf.setVisibility(View.GONE);
		}
	}

	@Override
	protected String doInBackground(String... f_url) 
	{
		InputStream input = null;
	    OutputStream output = null;
	    // Stored paths may use backslashes, and converting them to '/' lets lastIndexOf('/') split
	    // folder from file name: "docs\a\b.pdf" becomes folder "docs/a" and name "b.pdf". A path
	    // with no '/' makes substring(0, -1) throw, which ends the task with "exception".
	    String Path = edo_path.getText().toString();
	    String oldSeparator = "\\";
	    String newSeparator = "/";
	    Path = Path.replace(oldSeparator, newSeparator);
	    String FolderPath = null;
	    String FilePath =null;
	    HttpURLConnection conn = null;
		// Stays "exception" unless every step through the copy loop succeeds; any thrown error is
		// caught below, and this value is returned unchanged.
		String response="exception";
	    try 
	    {
            URL url = new URL(f_url[0]);

            // userName and Password are joined with ':' and Base64-encoded into the Authorization
            // header sent with the request.
            byte[] authEncBytes = Base64.encodeBase64((userName + ":" + Password).getBytes());
	        String authStringEnc = new String(authEncBytes);

            conn = (HttpURLConnection)url.openConnection();
	        conn.setRequestProperty("Authorization", "basic " + authStringEnc);

			/*adding settings for timeout*/
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);

	        // getInputStream performs the request, so an HTTP error status or a timeout throws
	        // here, before any folder or file is created.
	        input =  conn.getInputStream();
	        //file path
	        
	        FolderPath=Path.substring(0,Path.lastIndexOf("/"));
	        File storageDir = Environment.getExternalStorageDirectory();
	        File folder = new File(storageDir + "/" + FolderPath);
	        // The canonical-path check rejects a relative path such as "../x" that would resolve
	        // outside external storage.
	        if (!isInside(storageDir, folder))
	        {
	        	throw new IOException("Path outside storage directory");
	        }
	        if (!folder.exists()) 
	        {
				folder.mkdirs();
			}
	        
	        FilePath=folder.getAbsolutePath()+"/"+Path.substring(Path.lastIndexOf('/')+1);
	        if (!isInside(storageDir, new File(FilePath)))
	        {
	        	throw new IOException("Path outside storage directory");
	        }
	        // Opened with append set to false, so an existing file at this path is truncated and
	        // fully replaced.
	        output = new FileOutputStream(FilePath, false);
	        // Copies in 8 KiB chunks until read returns -1 at end of stream.
	        byte data[] = new byte[8192];
	        int count;
	        while ((count = input.read(data)) != -1) 
	        {
	                output.write(data,0,count);
	        }
	        
	        output.flush();
	        output.close();
	        input.close();
	        response="ok";
	    } 
	    catch (Exception e) 
	    {
	    }
	    finally
	    {
	    	// Closing again here covers the failure paths; closeQuietly ignores null streams and
	    	// any error raised on close.
	    	IOUtils.closeQuietly(output);
	    	IOUtils.closeQuietly(input);
	    	if (conn != null) conn.disconnect();
	    }
	    return response;
	}
	
	/**
	 * Resolves both paths canonically, which removes ".." segments and symlinks, and accepts the
	 * target only if it equals the base or lies beneath it. Appending the separator before
	 * startsWith stops "/base2/f" from passing as inside "/base".
	 */
	private static boolean isInside(File base, File target) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	@Override
    protected void onProgressUpdate(String... progress) {
    }
	@Override
	protected void onPostExecute(String ExceptionString) 
	{
		if( context != null && progressBar!=null && open_pdf!=null)
		{
			pd.dismiss();
			// On failure the partly written file is removed, so a later attempt cannot open a
			// truncated copy.
			if(ExceptionString.equals("exception"))
			{
				try
				{
					File file = new File(Environment.getExternalStorageDirectory() + "/" + edo_path.getText().toString().replace("\\", "/"));
					if(isInside(Environment.getExternalStorageDirectory(), file) && file.exists())
					{
						file.delete();
					}
				}
				catch(Exception e)
				{

				}
				Toast toast = Toast.makeText(context, "File not downloaded completely, please try again...", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
			else
			{
				progressBar.setVisibility(View.GONE);
				open_pdf.setVisibility(View.VISIBLE);
				auth_lock.setVisibility(View.GONE);

				imageView.setVisibility(View.GONE);

				String moduleName=docModule.getText().toString();
				// A blank module text falls back to the app-wide module name for the analytics
				// event.
				if (moduleName.trim().length()==0)
				{
					moduleName=moduleName= ApplicationClass.moduleName;
				}
				/*Tracking Event*/
				try {
					// Analytics errors are swallowed, so tracking never prevents the file from
					// being opened.
					countlyAnalytics.sendEventData(moduleName,context.getResources().getString(R.string.action_doc_download),Docname,docKey.getText().toString(),null);
				}
				catch (Exception e){}


				// Rebuilt from edo_path with the same separator conversion as doInBackground, so
				// it points at the file just written.
				File file = new File(Environment.getExternalStorageDirectory() + "/" + edo_path.getText().toString().replace("\\", "/"));
				Log.i("file existance--->",""+file.exists());
				Log.i("file existance--->",""+file.length());
				try 
				{
						NetworkCheck.openFile(context, file);
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			
		}
	}
String userName = "demo_user";
String Password = "PASSWORD_PLACEHOLDER";

  CountlyAnalyticsSingleton countlyAnalytics = null;
}
