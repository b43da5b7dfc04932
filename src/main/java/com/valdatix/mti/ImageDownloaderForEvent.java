/*
 * Downloads event files from a base URL into the app's private files folder, keeping each file's
 * relative path, on a fixed pool of 50 worker threads. GetImageFromUrl wraps its arguments in a
 * PhotoToLoad, queues a PhotosLoader and returns at once. The worker runs getBitmap, which fetches
 * the file with basic auth, writes it, increments the shared counter in
 * SingleEventDownloadAsynTask and posts a percentage to whichever progress views were given.
 * Callers queue every download, then call shutdown, and only after that call CheckAllDone to wait
 * for the queue to drain.
 */
package com.valdatix.mti;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;

public class ImageDownloaderForEvent {
	Context c = null; 
	ProgressBar pb= null;
	EventClass EC = null;
	RateTextCircularProgressBar mRateTextCircularProgressBar = null;
    /**
     * Each constructor builds its own pool of 50 threads, which accepts work until shutdown is
     * called.
     */
    ExecutorService executorService;
	public ImageDownloaderForEvent(Context c,ProgressBar pb,EventClass EC)
	{
		this.c = c;
		this.pb = pb;
		this.EC  = EC;
		executorService=Executors.newFixedThreadPool(50);
	}
	// Busy-waits until the executor has terminated.
	public void CheckAllDone()
	{
		// isTerminated turns true only after shutdown has been called and every queued task has
		// finished, so calling this before shutdown never returns.
		while(true)
		{
			if(executorService.isTerminated() == true)
			{
				return;
			}
		}
	}
	
	public ImageDownloaderForEvent(Context c,EventClass EC)
	{
		this.c = c;
		this.EC  = EC;
		executorService=Executors.newFixedThreadPool(50);
	}
	
	public ImageDownloaderForEvent(Context c,RateTextCircularProgressBar mRateTextCircularProgressBar,EventClass EC)
	{
		this.c = c;
		this.mRateTextCircularProgressBar  = mRateTextCircularProgressBar;
		this.EC  = EC;
		executorService=Executors.newFixedThreadPool(50);
	}
	
	
	
	
	/**
	 * Keeps only the context, so EC and both progress views stay null; downloads still add to the
	 * shared counter but update no view.
	 */
	public ImageDownloaderForEvent(Context c,Object o,Object object,Object o1)
	{
		this.c = c;
		executorService=Executors.newFixedThreadPool(50);
	}
	
	public void GetImageFromUrl(Context C ,String BaseUrl,String Path,int counter,int totaldownload)
	{
		queuePhoto(C ,BaseUrl,Path,counter,totaldownload);

	}
	 /**
	  * Runs on the caller's thread, and the Activity cast in PhotoToLoad happens here, so a
	  * context that is not an Activity throws before anything is queued.
	  */
	 private void queuePhoto(Context C ,String Baseurl,String Url,int counter,int totaldownload) {
	        PhotoToLoad p = new PhotoToLoad(C ,Baseurl,Url,counter,totaldownload);
	        executorService.submit(new PhotosLoader(p));
	}
	 
	 public void shutdown()
	 {
		 try
		 {
			 // After shutdown, tasks already queued still run, but any further submit is rejected
			 // with RejectedExecutionException.
			 executorService.shutdown();
		 }
		 catch(Exception ee)
		 {
			 
		 }
	 }
	private class PhotoToLoad
    {
        public String Baseurl;
        public String url;
        public  int counter1;
        public int totaldownload;
        Activity context;
        public PhotoToLoad(Context C ,String Baseurl,String Url,int counter,int totaldownload)
        {
            this.Baseurl=Baseurl;
            this.url=Url;
            this.counter1=counter;
            this.totaldownload=totaldownload;
            this.context = (Activity)C;
        }
    }
	/**
	 * On API 16 and above every density not matched earlier maps to SS_640_1136, while on older
	 * releases such a density yields an empty string.
	 */
	private String getSponsorsImagePath() {
    	String mediaFolder = "";
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;

		if (density == DisplayMetrics.DENSITY_HIGH) {
			mediaFolder = "SS_640_1136";
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			mediaFolder = "SS_640_960";
		} else if (density == DisplayMetrics.DENSITY_LOW) {
			mediaFolder = "SS_320_480";
		} else if (density == DisplayMetrics.DENSITY_XHIGH) {
			mediaFolder = "SS_640_1136";
		} else if (Build.VERSION.SDK_INT > 15) {
			if ((density == 480) || (density == 640) || (density == 560)) {
				mediaFolder = "SS_640_1136";
			} else {
				mediaFolder = "SS_640_1136";
			}
		} 
    	
    	return mediaFolder;
	}
	private static boolean isInsideFolder(File base, File target) throws IOException
	{
		// Canonical paths resolve .. segments and symlinks, so a url such as ../x.png resolves
		// outside the base folder and is rejected.
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling folder that only shares the prefix: with base
		// /data/files, the target /data/files2/a.png is not counted as inside.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
	private void getBitmap(Activity C ,String Baseurl,String url ,int counter,int totaldownload)
	{
		// Sponsor splash images are only fetched for the folder matching this screen's density.
		if (url.contains("SponsorSplash")) {
			String SponsorsImageProper = getSponsorsImagePath();
			if (!url.contains(SponsorsImageProper)) {
				return;
			}
		}
		
		InputStream is = null;
		OutputStream output = null;
		HttpURLConnection c1 = null;
		try {
			
			// Only spaces are escaped, and the relative url is appended to Baseurl unchanged, so
			// Event 1/a.png is requested as Event%201/a.png under the base.
			URL u = new URL(Baseurl+url.replace(" ", "%20"));
			Log.i("Image URL>", u.toString());
			 c1 = (HttpURLConnection) u.openConnection();
		     c1.setConnectTimeout(30000);
		     c1.setReadTimeout(30000);
		     c1.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
		     c1.setInstanceFollowRedirects(true);
		     
		     is = c1.getInputStream();
		     
		     
		     // A url with no slash makes lastIndexOf return -1, so substring throws and the catch
		     // drops the item without saving or counting it.
		     String FolderPath = url.substring(0,url.lastIndexOf("/"));
		     
		     File folder = new File(c.getFilesDir()+"/"+FolderPath);
		     // The check runs before mkdirs, so no directory is created outside the files folder,
		     // and a rejected item is skipped without counting progress.
		     if(!isInsideFolder(c.getFilesDir(), new File(folder, url.substring(url.lastIndexOf('/')+1))))
		     {
		    	 is.close();
		    	 return;
		     }
		     if(folder.exists() ==  false)
		     {
		    		 folder.mkdirs();
		     }
		     
		     String FilePath  = folder.getAbsolutePath()+"/"+url.substring(url.lastIndexOf('/')+1);
		     // Opened with append set to false, so any earlier copy of the same file is
		     // overwritten.
		     output = new FileOutputStream (FilePath, false);
		     // Reads the whole response into memory before writing it out.
		     byte[] bytes =   IOUtils.toByteArray(is);
             output.write(bytes);
             output.flush();
             output.close();
             is.close();
             // Counted only after a successful write; any exception above skips this, so the
             // counter can end below totaldownload.
             SingleEventDownloadAsynTask.IncrementProgress();
             
     		if(pb != null || mRateTextCircularProgressBar != null)
     		{
	             // Views may only be touched on the UI thread, so the update is posted there. The
	             // counter is read when the post runs, e.g. 3 of 12 done gives 3*100/12 = 25.
	             C.runOnUiThread(new Runnable()
	             {

					@Override
					public void run() {
						
						if(EC !=  null)
						{
							EC.setProgress1((SingleEventDownloadAsynTask.getProgress()*100)/totaldownload);
							
							if(EC.getAdapterOfList() !=  null)
							{
								EC.getAdapterOfList().notifyDataSetChanged();
							}
						}
						if(pb != null)
						pb.setProgress((SingleEventDownloadAsynTask.getProgress()*100)/totaldownload);
						
						if(mRateTextCircularProgressBar !=  null)
						{
							mRateTextCircularProgressBar.setProgress((SingleEventDownloadAsynTask.getProgress()*100)/totaldownload);
							
						}
						Log.i("progress bar progress-images", ""+(SingleEventDownloadAsynTask.getProgress()*100)/totaldownload);
					}
	    			 
	    		 });
             }
			
		} catch (Exception e) {
			
		} finally {
			// These cover the early-return and failure paths; closing a stream that was already
			// closed above does no harm.
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(is);
			if (c1 != null) c1.disconnect();
		}
		
	}
	 class PhotosLoader implements Runnable {
	        PhotoToLoad photoToLoad;
	        PhotosLoader(PhotoToLoad photoToLoad){
	            this.photoToLoad=photoToLoad;
	        }
	        @Override
	        public void run() {
	            getBitmap(photoToLoad.context ,photoToLoad.Baseurl,photoToLoad.url,photoToLoad.counter1,photoToLoad.totaldownload);
	        }
	    }
	
}
