package utils;

import android.content.Context;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.writeRegistrationData;

import org.json.JSONObject;

/**
 * The attendee check GET (Event/UserProfile/CheckAttendee) that, when the member is an attendee
 * (IsSuccess), saves the answer's PrimaryKey as the event registration key before the listener
 * runs, so the listener can read it back with writeRegistrationData.getEventRegistrationKey.
 */
public class GetAttendeeEventUserProfileKey extends GetDataFromServerTask {

	Context c;
	String evtKey;

	public GetAttendeeEventUserProfileKey(Context c, String evtKey, String url, boolean showProgress,
			DataResponseListener listener) {
		super(c, url, showProgress, listener);
		this.c = c.getApplicationContext();
		this.evtKey = evtKey;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = super.doInBackground(params);
		try {
			if (result != null) {
				JSONObject jobj = new JSONObject(result);
				if (jobj.optBoolean("IsSuccess") && NetworkCheck.nullCheck(jobj.optString("PrimaryKey"))) {
					writeRegistrationData.saveEventRegistrationKey(c, jobj.getString("PrimaryKey"), evtKey);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
