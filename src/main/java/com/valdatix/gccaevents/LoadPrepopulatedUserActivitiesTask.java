/*
 * Fetches the signed-in user's prepopulated activities for one event from the events API and
 * stores them in the local Activity_Favorite table as favorites of type "PF". onPreExecute shows a
 * progress dialog, doInBackground performs the GET and returns the body, and onPostExecute
 * replaces the event's PF rows inside one transaction on the UI thread. When an already stored
 * date string falls on the same day, that string is reused. Afterwards the dialog is dismissed,
 * and either the given fragment is pushed or a toast reports the result. The context must be a
 * MainFragmentsContainerActivity.
 */
package com.valdatix.gccaevents;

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

import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkCheck;

public class LoadPrepopulatedUserActivitiesTask extends AsyncTask<Void,Void,String>{
	String	eventkey="";
	String userprofilekey="";
	Context context=null;
	ProgressDialog pd=null;
	Fragment aftersignInFragment;
	
	public LoadPrepopulatedUserActivitiesTask(Context context,String eventkey,Fragment aftersignInFragment)
	{
		this.context=context;
		this.eventkey=eventkey;
		this.aftersignInFragment=aftersignInFragment;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		// Holds the response body, which stays empty unless the server answers 200 or 201.
		StringBuilder UpdateEvetdata = new StringBuilder();
		HttpURLConnection connection = null;
		BufferedReader br = null;

		try 
		{
				// The profile key is read through writeRegistrationData, using the client key, not
				// taken from the userprofilekey field.
				String UrlString = ApplicationClass.EventsUrl+"event/userprofile/activities?eventkey="+eventkey+"&userprofilekey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context,ApplicationClass.ClientKey);
		        URL u = new URL(UrlString);
		        connection = (HttpURLConnection) u.openConnection();
		        connection.setRequestMethod("GET");
		        connection.setRequestProperty("Content-length", "0");
		        connection.setUseCaches(false);
		        connection.setAllowUserInteraction(false);
		        connection.setConnectTimeout(30000);
		        connection.setReadTimeout(30000);
		        connection.setRequestProperty("Authorization", ApplicationClass.BasicAuth);	
		        connection.connect();
			    int status = connection.getResponseCode();
		        // Any other status falls through with an empty body, returned as "" rather than
		        // null. onPostExecute then fails to parse it and reports failure without touching
		        // the table.
		        switch (status) 
				{
					case 200:
					case 201:
				          br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				            String line;
				            while ((line = br.readLine()) != null) 
				            {
				            	// Each line gets its newline back, since readLine strips line
				            	// endings.
				            	UpdateEvetdata.append(line + "\n");
				            }	 
				 }
			}
		catch (Exception e) 
		{
			// A null result makes onPostExecute skip the database step entirely.
			return null;
		}
		finally
		{
			// This runs on every path, including the early return, so the reader and connection
			// are always released.
			try { if(br!=null) br.close(); } catch (Exception e) {}
			if(connection!=null)
				connection.disconnect();
		}
		return UpdateEvetdata.toString();
		
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		
		// The cast throws ClassCastException for any other context type.
		MainFragmentsContainerActivity mActivity=(MainFragmentsContainerActivity) context;
		
		boolean synced=false;
		if(result!=null)
		{
				SQLiteDatabase db=null;
				try
				{
					// The database is opened here and released by closeDatabase in the finally
					// block on every path.
					db=DatabaseManager.getInstance().openDatabase();
					db.beginTransaction();
					// Parsing happens before the delete, so an empty or unparsable body, or missing
					// Settings keys, throws while the old "PF" rows are still kept. A later failure
					// rolls back the delete and the rows inserted so far.
					JSONObject Obj=new JSONObject(result);
					JSONArray JArray=Obj.getJSONArray("Activities");
					// One ContentValues object is reused for every row. Every column is put again
					// on each pass, so no value carries over from the previous activity.
					ContentValues cv=new ContentValues();
					StringBuilder ActivityJson = NetworkCheck.getStringFromJsonFile(context, eventkey, "Activities");
					// The display flags come from the Settings object of the event's locally
					// stored Activities data, not from the API response, and every row written in
					// this run shares them.
					JSONObject jsonActivitiesOBJSetting=new JSONObject(ActivityJson.toString()).getJSONObject("Settings");	
					String SAC_DisplayListDefaultImage =jsonActivitiesOBJSetting.getString("SAC_DisplayListDefaultImage");
					String SAC_DisplayListImage =jsonActivitiesOBJSetting.getString("SAC_DisplayListImage");
					db.delete("Activity_Favorite", "Event_Key = ?"+" and Favorited_Type = ?", new String[] { eventkey,"PF" });
					for(int i=0;i<JArray.length();i++)
					{
					// An activity without EAC_Date is skipped.
					if(!JArray.getJSONObject(i).has("EAC_Date"))
						continue;
					// This value stays the raw API date unless a stored row falls on the same day;
					// if date parsing fails, it also stays raw.
					String PrepopulatedDate = JArray.getJSONObject(i).getString("EAC_Date");
					try
					{
					/*
					 * Dates are compared by day in UTC, both for the activity date from the API
					 * and for the dates already stored, so an existing stored value for the same
					 * day can be reused.
					 */
					SimpleDateFormat DateFormat = new SimpleDateFormat("EEEE, MMMM dd",Locale.US);
	                // The pattern has no year, so two dates match when weekday, month and day
	                // agree.
	                DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					                
	                String NewCalDate= JArray.getJSONObject(i).getString("EAC_Date");
	                String signn="";
	                // The sign decides where the millisecond count ends: "-" uses the last hyphen,
	                // "+" uses the plus sign, and a string with neither is parsed whole. For
	                // example, "(1500000000000+0100)" yields the digits between "(" and "+" as
	                // epoch milliseconds.
	                if(NewCalDate.contains("-"))				                	
	                    signn = "-";
	                else if(NewCalDate.contains("+"))
	                	signn = "+";
	
	                if(signn.equals("-")){
	                    int idx1=NewCalDate.indexOf("(");
	                    if(idx1==-1)
	                    {
	                    	idx1=NewCalDate.indexOf("(-");
	                    }	
	                    int idx2=NewCalDate.lastIndexOf("-");
	                    String s=NewCalDate.substring(idx1+1, idx2);
	                    NewCalDate=DateFormat.format(new Date(Long.valueOf(s)));
	                }
	                else if(signn.equals("+")){
	                    int idx1=NewCalDate.indexOf("(");
	                    int idx2=NewCalDate.indexOf("+");
	                    String s=NewCalDate.substring(idx1+1, idx2);
	                    NewCalDate=DateFormat.format(new Date(Long.valueOf(s)));
	                }
	                else
	                	NewCalDate=DateFormat.format(new Date(Long.valueOf(NewCalDate)));
	
	                // The table is read again for each fetched activity, but only rows for this
	                // event. PF rows are already deleted at this point, so a match comes from
	                // another favorite type or from a row inserted earlier in this loop.
	                Cursor cursor = db.query("Activity_Favorite",new String[]{"Activity_Date"}, "Event_Key = ?",new String[]{eventkey}, null,null,null);
	                try
	                {
	                cursor.moveToFirst();
	                // The scan stops at the first stored date on the same day and copies its raw
	                // string, so the new row stores exactly the same text as the existing one.
	                for(int j=0;j<cursor.getCount();j++)
	                {
	                	String CalDate = cursor.getString(0);
	                    signn="";
	                    if(CalDate.contains("-"))				                	
	                        signn = "-";
	                    else if(CalDate.contains("+"))
	                    	signn = "+";
	
	                    if(signn.equals("-")){
	                        int idx1=CalDate.indexOf("(");
	                        if(idx1==-1)
	                        {
	                        	idx1=CalDate.indexOf("(-");
	                        }	
	                        int idx2=CalDate.lastIndexOf("-");
	                        long t= Long.valueOf(CalDate.substring(idx1+1, idx2));
	                        CalDate =  DateFormat.format(new Date(t));
	                        
	                    }
	                    else if(signn.equals("+")){
	                        int idx1=CalDate.indexOf("(");
	                        int idx2=CalDate.indexOf("+");
	                        long t= Long.valueOf(CalDate.substring(idx1+1, idx2));
	                        CalDate = DateFormat.format(new Date(t));
	                       
	                    }
	                    else
	                    {
	                    	long t= Long.valueOf(CalDate);
	                        CalDate = DateFormat.format(new Date(t));
	                    }
	                	
	                    if(NewCalDate.equals(CalDate))
	                    {
	                    	PrepopulatedDate=cursor.getString(0).toString();
	                    	break;
	                    }
	                    else
	                    	cursor.moveToNext();
	                 }
	                }
	                finally
	                {
	                	cursor.close();
	                }
	                }
	                catch(Exception e)
	                {e.printStackTrace();}
	                
	                // A missing key, name, start time or end time throws here. The outer catch
	                // then skips setTransactionSuccessful, and the whole run is rolled back.
	                cv.put("Activity_Key", JArray.getJSONObject(i).getString("EAC_EventActivityKEY"));
					cv.put("Activity_Name", JArray.getJSONObject(i).getString("EAC_ActivityName"));
					cv.put("Activity_Date", PrepopulatedDate);
					// Optional fields are checked with nullCheckWithField and stored as "" when it
					// rejects them.
					if(NetworkCheck.nullCheckWithField(JArray.getJSONObject(i),"ELR_Name"))
						cv.put("Location", JArray.getJSONObject(i).getString("ELR_Name"));
					else
						cv.put("Location", "");
					cv.put("Activity_Stime", JArray.getJSONObject(i).getString("EAC_StartTime"));
					cv.put("Activity_Etime", JArray.getJSONObject(i).getString("EAC_EndTime"));
					cv.put("Activity_EventId", "0");
					cv.put("Event_Key", eventkey);
								
					if(NetworkCheck.nullCheckWithField(JArray.getJSONObject(i),"EAC_Thumbnail"))
						cv.put("Activity_imagepath", JArray.getJSONObject(i).getString("EAC_Thumbnail"));
					else
						cv.put("Activity_imagepath", "");
								
					cv.put("ImageFlag", SAC_DisplayListImage);
					cv.put("Default_ImageFlag", SAC_DisplayListDefaultImage);
					cv.put("Activity_Sync_Flag", "1");
					cv.put("Activity_Is_Deleted_", "0");
	                	
	                	
	                	try
	            		{
	                // This type value lets the delete at the start of the next run remove exactly
	                // the rows written here.
	                cv.put("Favorited_Type", "PF");
	            		}
	                	catch(Exception e)
	            		{
	                		e.printStackTrace();
	            		}
	                	
	                StringBuffer sb=new StringBuffer();
	        		// An absent name field counts as empty. The result is the first name plus a space,
	        		// then the last name.
	        		if(NetworkCheck.nullCheck(JArray.getJSONObject(i).optString("EPR_FirstName")))
	        			sb.append(JArray.getJSONObject(i).optString("EPR_FirstName")+" ");
	        		// For example, a first name "X" with no last name gives "X " with a trailing
	        		// space, and with neither name the result is "".
	        		if(NetworkCheck.nullCheck(JArray.getJSONObject(i).optString("EPR_LastName")))
	        			sb.append(JArray.getJSONObject(i).optString("EPR_LastName"));
					
					cv.put("A_PresenterName", sb.toString());
	            		
					long successif=db.insert("Activity_Favorite", null, cv);
					if(successif>0)
					{
					}
					
					}
					// This is reached only if every step above succeeded. Marking success here
					// lets endTransaction commit both the delete and the inserts together.
					db.setTransactionSuccessful();
					synced=true;
				}
				catch(Exception e)
				{e.printStackTrace();}
				finally
				{
					// Without the success mark, endTransaction rolls back, which restores the
					// previous PF rows.
					if(db!=null && db.inTransaction())
						db.endTransaction();
					DatabaseManager.getInstance().closeDatabase();
				}
			
				
			
		}
		
		// The dialog is dismissed after success and failure alike.
		if(pd!=null && pd.isShowing())
			pd.dismiss();
	
		// When a fragment is waiting to be shown after sign-in, navigation takes the place of the
		// toast, so the result is not reported on that path.
		if(aftersignInFragment!=null)
		{
			mActivity.pushFragments(aftersignInFragment, true, true, true);
		}
		else
		{
			// Reports whether the fetch and the database update succeeded.
			Toast toast=Toast.makeText(context, synced ? "Sync Completed" : "Sync Failed",
	                Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
		}
		
		
        
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is kept in pd so that onPostExecute can dismiss it.
		pd=new ProgressDialog(context,3);
		pd.setMessage("please wait..");
		pd.show();
	}

}
