/*
 * Downloads event image files over HTTP into the app's internal files directory on a pool of
 * worker threads, and reports progress to whichever progress widget and event object were given to
 * the constructor. GetImageFromUrl wraps each request in a PhotoToLoad and hands it to a
 * PhotosLoader task on the pool. That task runs getBitmap, which saves the file under the same
 * relative path as the URL and advances the shared counter in SingleEventDownloadAsynTask.
 * Progress widgets are updated on the UI thread of the Activity passed with each request. Callers
 * end a batch with shutdown, after which CheckAllDone can wait for the pool to drain.
 */
package com.valdatix.gccaevents;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;

public class ImageDownloaderForEvent {
	Context context=null;
	ProgressBar pb=null;
	EventClass EC=null;
	RateTextCircularProgressBar mRateTextCircularProgressBar=null;
	/**
	 * Each instance gets its own pool of 50 threads, so up to 50 downloads run at once and later
	 * requests wait in the pool's queue.
	 */
	ExecutorService executorService;  
	
	
	public ImageDownloaderForEvent(Context context,ProgressBar pb, EventClass EC){
		executorService =Executors.newFixedThreadPool(50);  
	    this.context=context;
		this.pb=pb;
		this.EC=EC;
		
	}
	public ImageDownloaderForEvent(Context context,EventClass EC){
		executorService =Executors.newFixedThreadPool(50);
	    this.context=context;
		this.EC = EC;
		
	}
	
	public ImageDownloaderForEvent(Context context,RateTextCircularProgressBar mRateTextCircularProgressBar, EventClass EC){
		executorService =Executors.newFixedThreadPool(50);
	    this.context=context;
		this.mRateTextCircularProgressBar=mRateTextCircularProgressBar;
		this.EC = EC;
		
	}
	
	
	/**
	 * This constructor keeps only the context, so pb, EC and the circular bar stay null and
	 * downloads run without any progress update.
	 */
	public ImageDownloaderForEvent(Context ctx, Object object, Object object2,
			Object object3) {
		executorService =Executors.newFixedThreadPool(50);  
	    this.context=ctx;
	}
	
	/**
	 * PhotoToLoad casts the context to Activity, so a non-Activity context throws here on the
	 * caller's thread before anything is queued.
	 */
	private void queuePhoto(Context context,String Baseurl,String url,int counter,int totalDownload)
	{
		PhotoToLoad p=new PhotoToLoad(context,Baseurl,url,counter,totalDownload);
		executorService.submit(new PhotosLoader(p));
	}
	
	/**
	 * Stops the pool from taking new requests, while downloads already queued still run to
	 * completion. It must be called before CheckAllDone, because the pool reports terminated only
	 * after shutdown.
	 */
	public void shutdown(){
		try{
			executorService.shutdown();
		}catch(Exception e){}
	}
	
	/**
	 * Spins on the calling thread until every queued download has finished after shutdown; without
	 * a prior shutdown it never returns.
	 */
	public void CheckAllDone()
	{
		
		while(executorService.isTerminated()!=true)
		{
			
		}
		
	
	}
	
	/**
	 * Carries one request's arguments from the calling thread to a pool worker.
	 */
	private class PhotoToLoad
	{
	    public String Baseurl;
	    public String url;
	    public int counter1;
	    public int totalDownload;
	    Activity context;
	    
	    public PhotoToLoad(Context context,String Baseurl, String u,int counter1,int totalDownload)
	    {
	        this.Baseurl=Baseurl;
	    	url=u;
	        this.counter1=counter1;
	        this.totalDownload=totalDownload;
	        this.context=(Activity) context;
	            
	    }
	}
	/**
	 * This is the Runnable submitted to the pool; it only forwards the stored request to
	 * getBitmap.
	 */
	class PhotosLoader implements Runnable {
	    PhotoToLoad photoToLoad;
	    PhotosLoader(PhotoToLoad photoToLoad){
	        this.photoToLoad=photoToLoad;
	    }
	    
	    @Override
	    public void run() {      
	        getBitmap(photoToLoad.context,photoToLoad.Baseurl, photoToLoad.url,photoToLoad.counter1,photoToLoad.totalDownload);
	    }
	}
		
	// Picks the sponsor splash image folder name for the screen density.
	private String getSponsorsImagePath()
	{
	    String path = "";
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
	    // Densities 240 and 320 both map to the 640_1136 folder, and on API levels above 15 so
	    // does every other density not matched here, including 480, 560 and 640.
	    if (densityDpi == 240){
	        path = "SS_640_1136";
	    }
	    else if (densityDpi == 160){
	        path = "SS_640_960";
	    }
	    else if (densityDpi == 120){
	        path = "SS_320_480";
	    }
	    else if (densityDpi == 320){
	        path = "SS_640_1136";
	    }
	    else if(android.os.Build.VERSION.SDK_INT > 15){
	        
	        if(densityDpi == 480 || densityDpi == 640 || densityDpi == 560)
	            path = "SS_640_1136";
	        else
	            path = "SS_640_1136";
	       
	    }
	    return path;
	}
	private void getBitmap(final Activity context, String baseUrl,String url,int counter,final int totalDownload) {
		 
		 // Sponsor splash images exist in several size folders. A request whose URL lacks the
		 // folder chosen for this device returns at once, so it neither downloads nor advances the
		 // progress counter.
		 if(url.contains("SponsorSplash"))
		    {
		    	String ImagePath = getSponsorsImagePath();
			   if(!url.contains(ImagePath))
			   {
			    return;
			   }
		    }
		        InputStream is = null;
		        OutputStream output = null;
		        HttpURLConnection conn = null;
		        try {
		        	// Resolves the relative URL against the files directory and drops the request
		        	// if the canonical result lands outside it. For example, "../x.png" resolves
		        	// to the parent of the files directory and is skipped.
		        	File filesDir = this.context.getFilesDir();
		        	String filesDirPath = filesDir.getCanonicalPath() + File.separator;
		        	if (!new File(filesDir + "/" + url).getCanonicalPath().startsWith(filesDirPath)) {
		        		return;
		        	}
		        	// Only spaces are percent-encoded, and only in the request URL; the saved file
		        	// keeps the original name with its spaces.
		        	URL urlurl = new URL(baseUrl + url.replace(" ", "%20")); 
		        	Log.i("Image URL>", urlurl.toString());
		        	conn= (HttpURLConnection)urlurl.openConnection();
		            conn.setConnectTimeout(30000);
		            conn.setReadTimeout(30000);
		            conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
		            conn.setInstanceFollowRedirects(true);
		        is = conn.getInputStream();
		        
		                 // The part before the last slash becomes the local folder, so
		                 // "img/a/b.png" is saved as img/a/b.png under the files directory. A url
		                 // without any slash makes substring throw, and the catch drops the
		                 // download.
		                 String FolderPath = url.substring(0, url.lastIndexOf("/"));
		                 File folder = new File(this.context.getFilesDir() + "/" + FolderPath);

		                 if (!folder.exists()) {
		                     folder.mkdirs();
		                 }

		                 String FilePath = folder.getAbsolutePath()+"/"+ url.substring(url.lastIndexOf('/')+1);
		                 // The false flag overwrites any earlier copy of the file.
		                 output = new FileOutputStream(FilePath, false);
		                 byte newData[] = IOUtils.toByteArray(is);
		                 output.write(newData);
		                 output.flush();
                        output.close();
		                is.close();
		            // The counter is shared by all downloads and advanced only after a file is
		            // fully written, so failed downloads never count toward progress.
		            SingleEventDownloadAsynTask.IncrementProgress();
		        
		        if(pb!=null||mRateTextCircularProgressBar!=null)
		        {
		        	// Views may only be touched on the UI thread, so the update is posted to the
		        	// Activity passed with this request, not to the constructor's context.
		        	context.runOnUiThread(new Runnable() 
		        	{
		        	    public void run() 
		        	    {
		        	    	if(EC!=null)
		        	    	{
		        	    	// The percentage is completed downloads times 100 divided by
		        	    	// totalDownload in integer math; for example, 3 of 12 gives 25.
		        	    	EC.setProgress1((int)((SingleEventDownloadAsynTask.getProgress()*100)/totalDownload));
			        	    if(EC.getAdapterOfList()!=null)
			        	    	EC.getAdapterOfList().notifyDataSetChanged();
		        	    	}
		        	    	if(pb!=null)
		        	    		pb.setProgress((int)((SingleEventDownloadAsynTask.getProgress()*100)/totalDownload));
		        	    	
		        	    	if(mRateTextCircularProgressBar!=null)
		        	    		mRateTextCircularProgressBar.setProgress((int)((SingleEventDownloadAsynTask.getProgress()*100) / totalDownload));
		        	    	
		        	    	Log.i("progress bar progress-images", (int)((SingleEventDownloadAsynTask.getProgress()*100) / totalDownload) +"");
		        	    }
		        	});
		        }
		      }catch(Exception e){
		    	  }finally{
		    		  // Every network or file failure is swallowed. The finally block still closes
		    		  // both streams and the connection, and closeQuietly tolerates streams
		    		  // already closed or never opened.
		    		  IOUtils.closeQuietly(output);
		    		  IOUtils.closeQuietly(is);
		    		  if (conn != null) conn.disconnect();
		    	  }
			
			
		 
		   
		    
	}
	
	
	
	// Queues the image at baseUrl1 + url for download into the app's files directory.
		public void GetImageFromUrl(Context context,String baseUrl1, String url,int counter,int totalDownload) {
		        // Returns as soon as the request is queued; the file appears later on a worker
		        // thread.
		        queuePhoto(context,baseUrl1, url,counter,totalDownload);
		   
		    
		}

}
