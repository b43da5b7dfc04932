/*
 * Posts a user's opt-in status for an event as JSON on a background thread, with a non-cancelable
 * progress dialog shown meanwhile. doInBackground builds the body from the event key, the opt-in
 * flag and the stored member profile key, and POST returns the response text, or an empty string
 * on I/O errors. onPostExecute parses that text and, on success, passes the opt-in value to the
 * handler and stores the returned PrimaryKey as the event registration key. Otherwise it passes a
 * not-registered message. The arguments given to execute are ignored.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valdatix.messagecenter.UpdatePubnubAsyncTaskResultHandler;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.writeRegistrationData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePubnubStatusAsyncTask extends AsyncTask<String, Void, String> {

	Context c=null;
	String EventKey="";
	String EventUserProfileKEY="";
	int IsOptIn=0;
	JSONObject jobj=null;
	
	ProgressDialog pb=null;
	UpdatePubnubAsyncTaskResultHandler handler=null;
	
	public UpdatePubnubStatusAsyncTask(Context context, String eventKey,
			String eventUserProfileKey, int isOptIn, UpdatePubnubAsyncTaskResultHandler handler) {
		
		this.c=context;
		EventKey=eventKey;
		EventUserProfileKEY=eventUserProfileKey;
		IsOptIn=isOptIn;
		pb=new ProgressDialog(context);
		this.handler=handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pb.setCancelable(false);
		pb.setTitle("Please wait...");
		pb.show();
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		jobj=new JSONObject();
		
		try {
			jobj.put("EventKey", EventKey);
			jobj.put("EventUserProfileKEY", "");
			jobj.put("IsOptIn", IsOptIn);
			jobj.put("UserProfileKey",writeRegistrationData
					.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// POST runs on the worker thread, and its string becomes the result passed to
		// onPostExecute.
		return POST(ApplicationClass.pubnubUpdateStatusUrl, jobj);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pb.cancel();
		
		try {
			// A failed request gives an empty result, which fails to parse here, so the handler is
			// never called in that case.
			JSONObject jobj=new JSONObject(result);
			boolean isSuccess=jobj.getBoolean("IsSuccess");
			String status=jobj.getString("Status");
			jobj.getString("Message");
			// getString throws when a key is missing, so Status, Message, PrimaryKey and
			// AdditionalData must all be present or the handler is skipped.
			String PrimaryKey=jobj.getString("PrimaryKey");
			jobj.getString("AdditionalData");
			
			if(isSuccess && status.equalsIgnoreCase("SUCCESS")){
				// The handler is notified before the registration key is saved, so code in the
				// handler cannot yet read the new key.
				handler.onResultHandler(IsOptIn);
				writeRegistrationData.saveEventRegistrationKey(c, PrimaryKey, EventKey);
			}else{
				handler.onResultHandler("You are not registered as an attendee for this event.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("result "+IsOptIn+"...", result);
	}
	
	public static String POST(String ul, JSONObject loginJobj) {

		InputStream inputStream = null;
		String result = "";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(ul);
			conn = (HttpURLConnection) url.openConnection();

			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// A chunk length of 0 uses the default chunk size, so the body is streamed rather than
			// buffered whole.
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "application/json");
			byte[] bytes = loginJobj.toString().getBytes();
			conn.setRequestProperty("Content-Length", ""
					+ Integer.toString(bytes.length));
			conn.setRequestProperty("Content-Language", "en-US");

			conn.setUseCaches(false);
			conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

			conn.connect();

			// Send request
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(loginJobj.toString().getBytes("UTF-8"));
			wr.flush();
			wr.close();

			// Receive response as inputStream
			inputStream = conn.getInputStream();

			// convert inputstream to string
			if (inputStream != null) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						inputStream));
				String line;
				StringBuffer response = new StringBuffer();
				// Each line is followed by a carriage return; JSON parsing tolerates this trailing
				// whitespace.
				while ((line = rd.readLine()) != null) {
					response.append(line);
					response.append('\r');
				}
				rd.close();
				result = response.toString();
			} else
				result = "Did not work!";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on every caught exception, so the connection is released either
			// way.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

}
