/*
 * Replaces an event's favorite activity rows of type PF in the local database with the list the
 * events service returns for the user's profile. onPreExecute shows a progress dialog.
 * doInBackground makes an authorized GET and returns the body, or null on any exception, and
 * onPostExecute handles it on the UI thread. There, in one transaction, the event's PF rows are
 * deleted and one row is inserted per activity, taking image flags from the event's stored
 * Activities settings and reusing an existing date string that falls on the same day. The dialog
 * is then dismissed, and the task either pushes the follow-up fragment or shows a toast.
 */
package com.valdatix.mti;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkCheck;

public class LoadPrepopulatedUserActivitiesTask extends AsyncTask<Void, Void, String>{
	 
	String eventkey = "";
	String userprofilekey = "";
	Context c = null;	
	 /**
	  * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI thread.
	  */
	 ProgressDialog pd = null;	
	Fragment aftersignInFragment;
	
	public LoadPrepopulatedUserActivitiesTask(Context c,String eventkey,
			Fragment aftersignInFragment)
	{
		this.c  = c;
		this.eventkey  = eventkey;
		this.aftersignInFragment = aftersignInFragment;
		
	}
	
	@Override
	protected String doInBackground(Void... params) {
		StringBuilder UpdateEvetdata = new StringBuilder();
		HttpURLConnection connection = null;
		BufferedReader br = null;
		try
		{
			
			// The profile key is read from stored preferences for ApplicationClass.ClientKey, and
			// both keys go into the query string without URL encoding.
			String UrlString = ApplicationClass.EventsUrl
					+ "event/userprofile/activities?eventkey="+eventkey+"&userprofilekey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey);
			
			URL u = new URL(UrlString);
			// This local c hides the Context field for the rest of the try block; the preferences
			// lookup above ran before it, so it still received the Context.
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			connection = c;

			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

			c.connect();
			int status = c.getResponseCode();

			// Only 200 and 201 read a body. Any other status returns an empty string, not null.
			// JSON parsing in onPostExecute then fails before the PF rows are deleted.
			switch (status) {
			case 200:
			case 201:
				br = new BufferedReader(new InputStreamReader(
						c.getInputStream()));

				String line;
				while ((line = br.readLine()) != null) {
					// Each line gets a trailing newline, which JSON parsing ignores.
					UpdateEvetdata.append(line + "\n");
				}

			}
		}catch(Exception e)
		{
			// Unlike the empty string from a reply that is not 200 or 201, null makes
			// onPostExecute skip the database and report failure.
			return null;
		}
		finally
		{
			IOUtils.closeQuietly(br);
			if(connection!=null)
				connection.disconnect();
		}
		return UpdateEvetdata.toString();
	}

	
	
	@Override
	 protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        // The context must be a MainFragmentsContainerActivity; the cast runs before any
	        // check, even when only a toast follows.
	        MainFragmentsContainerActivity mActivity = (MainFragmentsContainerActivity) c;
	        boolean synced = false;
	        if(result != null)
	        {
	        	SQLiteDatabase db = null;
	        	try {
					

					
					db = DatabaseManager.getInstance().openDatabase();
					// The delete and the inserts form one unit: if anything throws before
					// setTransactionSuccessful, endTransaction in the finally block rolls it all
					// back, so the old PF rows survive a failed sync.
					db.beginTransaction();

					
					JSONObject Obj = new JSONObject(result);
					JSONArray JArray = Obj.getJSONArray("Activities");
					
					// One ContentValues is reused for every row, and each column is put on every
					// pass, so no value carries over from one activity to the next.
					ContentValues cv = new ContentValues();
					
					StringBuilder ActivityJson = NetworkCheck
							.getStringFromJsonFile(c, eventkey, "Activities");

					// Settings must hold both flags. Otherwise getString throws before the delete,
					// and the old PF rows are kept.
					JSONObject jsonActivitiesOBJSetting = new JSONObject(ActivityJson.toString())
							.getJSONObject("Settings");
					
					String SAC_DisplayListDefaultImage = jsonActivitiesOBJSetting.getString("SAC_DisplayListDefaultImage");
					String SAC_DisplayListImage = jsonActivitiesOBJSetting.getString("SAC_DisplayListImage");

					// Deletes only this event's PF rows; favorites of other types stay.
					db.delete("Activity_Favorite",
							"Event_Key = ? and Favorited_Type = ?", new String[] { eventkey , "PF"});


				    
					for(int i =0 ;  i<JArray.length() ; i++)
					{
						String PrepopulatedDate = null;
						try {
							
							PrepopulatedDate = JArray.getJSONObject(i).getString("EAC_Date");
							
						}catch(Exception e)
						{
							// An item without EAC_Date is skipped.
							continue;
						}
						
						// Reuse a stored date string that falls on the same calendar day, if any.
						try
						{
							// The pattern keeps only weekday, month and day in UTC, so two values
							// match when they fall on the same UTC day.
							SimpleDateFormat DateFormat = new SimpleDateFormat(
									"EEEE, MMMM dd", Locale.US);
							DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

							// For a value such as Date(1500000000000+0000), the digits between (
							// and + are read as epoch milliseconds. With a minus sign, the part up
							// to the last - is used instead, and plain digits are read whole. The
							// zone offset is dropped in every case.
							String NewCalDate = JArray.getJSONObject(i).getString("EAC_Date");
							
							String signn = "";
							if(NewCalDate.contains("-"))
							{
								signn = "-";
							}
							else if(NewCalDate.contains("+"))
							{
								signn = "+";
							}
							if (signn.equals("-")) {
								int idx1 = NewCalDate.indexOf("(");
								if (idx1 == -1) {
									idx1 = NewCalDate.indexOf("(-");
								}
								int idx2 = NewCalDate.lastIndexOf("-");

								String s = (String) NewCalDate.subSequence(idx1 + 1, idx2);

								long ll = Long.valueOf(s);
								NewCalDate = DateFormat.format(new Date(ll));
							} else if (signn.equals("+")) {

								int idx1 = NewCalDate.indexOf("(");
								int idx2 = NewCalDate.indexOf("+");
									

								String s = (String) NewCalDate.subSequence(idx1 + 1, idx2);

								long ll = Long.valueOf(s);
								NewCalDate = DateFormat.format(new Date(ll));
							} 
							else 
							{

									
									long ll = Long.valueOf(NewCalDate);
									NewCalDate = DateFormat.format(new Date(ll));

							}
							
							// Reads every stored date for the event. Since the old PF rows were
							// deleted above, only other favorite types and rows inserted earlier
							// in this loop remain. This cursor c also hides the Context field
							// inside the try.
							Cursor c = db.query("Activity_Favorite",
									 new String[] { "Activity_Date" },
									"Event_Key = ?",
									new String[] { eventkey }, null, null, null);
							
							c.moveToFirst();
							
							for(int j =0;j<c.getCount();j++)
							{	
								
								String CalDate = c.getString(0);
								
								String sign = "";
								if(CalDate.contains("-"))
								{
									sign = "-";
								}
								else if(CalDate.contains("+"))
								{
									sign = "+";
								}
								
								if (sign.equals("-")) {

									int idx1 = CalDate.indexOf("(");
									if (idx1 == -1) {
										idx1 = CalDate.indexOf("(-");
									}
									int idx2 = CalDate.lastIndexOf("-");
									String s = (String) CalDate.subSequence(idx1
											+ 1, idx2);

									long ll = Long.valueOf(s);
									CalDate = DateFormat.format(new Date(ll));
								} else if (sign.equals("+")) {

									int idx1 = CalDate.indexOf("(");
									int idx2 = CalDate.indexOf("+");

									String s = (String) CalDate.subSequence(idx1 + 1,
											idx2);

									long ll = Long.valueOf(s);
									CalDate = DateFormat.format(new Date(ll));
								} else {

									long ll = Long.valueOf(CalDate);
										CalDate = DateFormat.format(new Date(ll));
								}
								
								
								// On a match the stored text is kept unconverted, so rows for the
								// same day share one exact date string; with no match,
								// PrepopulatedDate stays the raw EAC_Date.
								if(NewCalDate.equals(CalDate))
								{
									PrepopulatedDate = c.getString(0).toString();
									break;
								}
								
								c.moveToNext();
								
							}
							c.close();
							
							
							
						}
						catch(Exception e)
						{
							// A parse or query failure keeps the raw EAC_Date and goes on with the
							// insert.
							e.printStackTrace();
						}

						// getString throws when a key is absent; a missing key, name, start time
						// or end time aborts the whole loop, and the transaction is rolled back.
						cv.put("Activity_Key", JArray.getJSONObject(i).getString("EAC_EventActivityKEY"));
						cv.put("Activity_Name", JArray.getJSONObject(i).getString("EAC_ActivityName"));
						cv.put("Activity_Date", PrepopulatedDate);
						
						// Optional fields fall back to an empty string.
						if (NetworkCheck.nullCheckWithField(
								JArray.getJSONObject(i), "ELR_Name")) {
							cv.put("Location", JArray.getJSONObject(i).getString("ELR_Name"));
						}else
						{
							cv.put("Location", "");
						}
						
						cv.put("Activity_Stime", JArray.getJSONObject(i).getString("EAC_StartTime"));
						cv.put("Activity_Etime", JArray.getJSONObject(i).getString("EAC_EndTime"));
						
						cv.put("Activity_EventId", "0");
						cv.put("Event_Key", eventkey);
						
						if (NetworkCheck.nullCheckWithField(
								JArray.getJSONObject(i), "EAC_Thumbnail")) 
						{
							cv.put("Activity_imagepath", JArray.getJSONObject(i).getString("EAC_Thumbnail"));
						}else
						{
							cv.put("Activity_imagepath", "");
						}
						
						// Both flags come from the event's Settings and are the same for every
						// row.
						cv.put("ImageFlag",SAC_DisplayListImage);
						cv.put("Default_ImageFlag",SAC_DisplayListDefaultImage);

						cv.put("Activity_Sync_Flag", "1");
						
						cv.put("Activity_Is_Deleted_", "0");
						
						try
						{
							cv.put("Favorited_Type","PF");
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
						try
						{
							StringBuffer sb = new StringBuffer();
							
							// getString throws when a name field is absent, and the catch then
							// leaves the presenter name empty. A first name alone keeps a trailing space.
							if( NetworkCheck.nullCheck(JArray.getJSONObject(i).getString("EPR_FirstName")) )
							{
								sb.append(JArray.getJSONObject(i).getString("EPR_FirstName")+" ");
							}
							if( NetworkCheck.nullCheck(JArray.getJSONObject(i).getString("EPR_LastName")) )
							{
								sb.append(JArray.getJSONObject(i).getString("EPR_LastName"));
							}
							cv.put("A_PresenterName",sb.toString());
							
							
							
						}catch(Exception e)
						{
							cv.put("A_PresenterName", "");
						}
						
						
						long newRowId = db.insert("Activity_Favorite",
								null, cv);
						if (newRowId > 0) {
						}
						
						
					}
				
	        		// Reached only when nothing above threw; synced then decides the toast text.
	        		db.setTransactionSuccessful();
	        		synced = true;
	        	}catch(Exception e)
	        	{	
	        		e.printStackTrace();
	        	}
				 finally
				 {
					 if (db != null && db.inTransaction()) {
						 db.endTransaction();
					 }
					 // Balances the openDatabase call above, on success or failure.
					 DatabaseManager.getInstance().closeDatabase();
				 }
	        }
	        
	        // Dismissed on every path, including a null result.
	        if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
	        }
	      
			// Without a follow-up fragment, a toast reports whether the sync succeeded.
			if(aftersignInFragment != null)
			{
				mActivity.pushFragments(aftersignInFragment, true, true,
						true);
			}
			else
			{
	        Toast msg = Toast.makeText(c, synced ? "Sync Completed" : "Sync Failed",Toast.LENGTH_SHORT);
	      	msg.setGravity(Gravity.CENTER, 0, 0);
	   		 msg.show();
			}
	
	
	}
	
	
	 @Override
	 protected void onPreExecute() {
	      super.onPreExecute(); 
	      // Shown before doInBackground starts and kept up until onPostExecute.
	      pd  = new ProgressDialog(c,ProgressDialog.THEME_HOLO_LIGHT);
	      pd.setMessage("please wait..");
	      pd.show();
	     }

}
