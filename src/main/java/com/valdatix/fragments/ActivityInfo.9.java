package com.valdatix.fragments;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.valdatix.models.ActivitiesModel.ActivitiesList.Presentations;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.polls.PollAnswerActivity;
import com.valdatix.polls.PollQuestion;
import com.valdatix.polls.PollingActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ApplicationSettingClass;
import utils.CountlyAnalyticsSingleton;
import utils.ListCountSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

public class ActivityInfo extends BaseFragment {
	private String Eventkey=null;
	private String ActivityKey=null;
	private String SMA_SurveyMappingKEY=null;
	private String SMA_ClientSurveyKEY=null;
	String StartDateTimeUTC;
	String EndDateTimeUTC;
	ArrayList<PollQuestion> pollquestion=null;
	ProgressDialog pd=null;
	ApplicationResource AppResource=null;

	CountlyAnalyticsSingleton countlyAnalytics=null;
	String Countly_EAC_Date=null;
	MenuNameValueSingleton menuobject=null;
	ActivityClassSingleton ActModel;
	
	/*
	 *  presentation sorting according to
	 *  start time
	 */
	private ArrayList<Presentations> sortPresentaationList(ArrayList<Presentations> array) {
		
        ArrayList<ListValue> list=new ArrayList<ActivityInfo.ListValue>();
		
		for(int i=0;i<array.size();i++) {
			
			int th1=0,tm1=0,th2=0,tm2=0;
			try {
				th1=Integer.parseInt(array.get(i).getStartTime().split(":")[0]);
				System.out.println("th1.............." + th1);
			} catch (Exception e) {
				
			}
			
			try {
				tm1=Integer.parseInt(array.get(i).getStartTime().split(":")[1]
						.split(" ")[0]);
			} catch (Exception e) {
			
			}
			System.out.println("tm1.............." + tm1);
			// Read outside any try, so a start time without a space before the AM/PM marker throws
			// out of the whole method.
			String ampm1=array.get(i).getStartTime().split(" ")[1];
			System.out.println("ampm1.............." + ampm1);
		
			if(ampm1.toLowerCase().contains("pm") && th1!=12) {
				th1+=12;
			}
			// Minutes since midnight, e.g. "1:30 PM" gives (1+12)*60+30 = 810. The 12 PM hour is
			// left as 12, giving 720 for "12:00 PM".
			int timeFrom=th1*60+tm1;
			System.out.println("timeFrom................"+timeFrom);
		
			
			try {
				// The end hour is parsed only when the end time has a space-separated marker.
				// Otherwise it stays 0.
				if(array.get(i).getEndTime().split(" ").length>=2)
				th2=Integer.parseInt(array.get(i).getEndTime().split(":")[0]);
				
			} catch (Exception e) {
				Log.i("Rxception", e.getMessage());
			}
			System.out.println("th2.............." + th2);
			try {
				tm2=Integer.parseInt(array.get(i).getEndTime().split(":")[1]
						.split(" ")[0]);
			} catch (Exception e) {
			
			}
			System.out.println("tm2.............." + tm2);
			String ampm2=null;
			
			try {
				
			ampm2=array.get(i).getEndTime().split(" ")[1];
			
			} catch (Exception e) {
			
			}
			System.out.println("ampm2.............." + ampm2);
			// With no marker on the end time, the hour is taken as written, with no PM shift.
			if(ampm2!=null) {
				if(ampm2.toLowerCase().contains("pm") && th2!=12) {
					th2+=12;
				}
			}
			int timeTo=th2*60+tm2;
			System.out.println("timeTo................" + timeTo);
			
			ListValue lval=new ListValue();
			lval.fromTime=timeFrom;
			lval.presentationKey=array.get(i).getPresentationKey();
			lval.toTime=timeTo;
			lval.flag=1;
			list.add(lval);
			
		}
		// Sorts by start minute, then end minute. Collections.sort is stable, so full ties keep
		// their input order.
		Collections.sort(list);
		ArrayList<Presentations> a = new ArrayList<Presentations>();
		// Rebuilds the list by key with a case-insensitive first match. If two presentations share
		// a key, both slots get the first one and the other is dropped.
		for (int i = 0; i < list.size(); i++) {
			String pKey=list.get(i).presentationKey;
			for(int j=0;j<array.size();j++) {
				
				if(pKey.equalsIgnoreCase(array.get(j).getPresentationKey())) {
					a.add(array.get(j));
					break;
				}
			}
		}
		return a;
	
	}

	
	public class ListValue implements Comparable<ListValue> {
		int fromTime;
		String presentationKey;
		int toTime;
		int flag;

		@Override
		public int compareTo(ListValue lval) {
			// Plain subtraction is enough because both values are minute counts far below the int
			// range. flag plays no part in ordering.
			int c = this.fromTime - lval.fromTime;
			if(c==0) {
				
				c=this.toTime-lval.toTime;
			}
			return c;
		}

	}
	
	/**
	 * Returns false if val is already in sel, and true for an empty list. Each element is unboxed
	 * for the comparison, so a null element throws.
	 */
	public boolean avoidRepeat(int val,ArrayList<Integer> sel ){
		 
		  boolean f=true;
		  for(int k=0;k<sel.size();k++)
		  {
		   if(val==sel.get(k))
		   {
		    return false;
		   }
		  }
		  return f;
		 }

	private void callDocumentDownload(View v, String ActivityKey) {

		TextView edo_path = (TextView) v.findViewById(R.id.edo_path);
		final File file = new File(Environment.getExternalStorageDirectory()
				+ "/" + edo_path.getText().toString());
		
		ProgressBar progressBar = (ProgressBar) v
				.findViewById(R.id.doc_pdf_progressbar);
		Button open_pdf=(Button)v.findViewById(R.id.doc_pdf_btn);
		// A copy already on external storage is opened without any network check.
		if (file.exists()) {
			try {
				NetworkCheck.openFile(getActivity(), file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// A download needs both the general network check and the Wi-Fi check to pass.
			if (NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext()) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext())) {
				String DocName=((TextView)v.findViewById(R.id.doc_name_textview)).getText().toString();
				
				if (!file.exists()) {
					String documentpath = ApplicationClass.EventsUrlImage
							+ edo_path.getText().toString();
					mainFragmentActivity.setDocumentpath(documentpath);
					NetworkCheck.downloadDpcumentsWithAuth(getActivity(), v,
							documentpath);
					
					// Analytics failures are caught so they cannot stop a download that has
					// already started.
					try{
						countlyAnalytics.sendEventData(
										menuobject.getMenuName(
												"ActivityTypeList", "Sessions"),
										getResources().getString(
												R.string.action_doc_download),
										DocName,
										ActivityKey, Countly_EAC_Date);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
				// The open button is wired only when a download starts, and it opens the same
				// local file once it exists.
				open_pdf.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							NetworkCheck.openFile(getActivity(), file);
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				});
			} 
			else {
				showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")
						+ "\n"
						+ AppResource.getValue("APP.NoNetworkMessage",
								"No network avalible"));
				
				// With no network, the button and progress bar are hidden so nothing waits on a
				// download that never began.
				open_pdf.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}

	}

	private void setupRating(float rating, String ActivityKey) {

		try {
			JSONObject jobj = new JSONObject();
			JSONArray jarray = new JSONArray();
			JSONObject cobj = new JSONObject();
			cobj.put("EntityKey", ActivityKey);
			// Sends an empty string rather than null when no member profile key is stored.
			cobj.put("UserProfileKey",
					TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey))?"":writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey));
			String deviceId = Settings.Secure.getString(getActivity()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			cobj.put("DeviceID", deviceId);
			cobj.put("Rating", String.valueOf(rating));
			jarray.put(cobj);
			// Payload shape: {"Ratings":[{EntityKey, UserProfileKey, DeviceID, Rating}],
			// "EventKey": ...}. The rating is sent as a string.
			jobj.put("Ratings", jarray);
			jobj.put("EventKey", Eventkey);
			String Url = ApplicationClass.EventsUrl + "Event/Activity/Rate";
			new RatePostAsyncTask(getActivity(), Eventkey, "Activity", Url,
					jobj.toString(), ActivityKey, String.valueOf(rating))
					.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the shared singleton and cancels any pending document task so neither outlives
		// this fragment.
		ListCountSingleton._instance = null;
		if (ApplicationSettingClass.doctask != null) {
			ApplicationSettingClass.doctask.cancel(true);
			ApplicationSettingClass.doctask = null;
		}
	}

	private void showNoAttendeeDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();

		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("OK");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		// Only OK is offered; the dialog can also be dismissed with back because it is cancelable.
		cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText("You are not registered attendee for this event\n"
				+ "Please contact Event Planner.\n");

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	
	class PollQuestionAsyncTask extends AsyncTask<Void, Void, Void>{

		Context c=null;
		String activitykey=null;
		public PollQuestionAsyncTask(Context c,String activitykey){
			this.c=c;
			this.activitykey=activitykey;
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				
				URL url = new URL(ApplicationClass.PollQuestionsGroop+activitykey+"&"+"Clientkey="+ApplicationClass.ClientKey);
				// This local `c` shadows the task's Context field for the rest of the try block.
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				// Connect and read each time out after 5 seconds; the resulting exception is
				// swallowed and leads to the no-poll path.
				c.setConnectTimeout(5000);
				c.setReadTimeout(5000);
				c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

				c.connect();
				int status = c.getResponseCode();

				StringBuilder UpdateEvetdata = new StringBuilder();
				// Only 200 and 201 bodies are read. Any other status leaves the builder empty.
				switch (status) {
				case 200:
				case 201:

					BufferedReader br = new BufferedReader(new InputStreamReader(
							c.getInputStream()));
					String line;
					while ((line = br.readLine()) != null) {
						UpdateEvetdata.append(line);

					}

				}
				
				Log.i("Question list===",UpdateEvetdata.toString());
				if(NetworkCheck.nullCheck(UpdateEvetdata.toString()))
				{
					JSONObject SurveyspollObject=new JSONObject(UpdateEvetdata.toString());
					
					JSONArray SurveyMappingArray=SurveyspollObject.getJSONArray("Mappings");
					ArrayList<PollQuestion> MapObject=new ArrayList<PollQuestion>();
					String SMA_SurveyMappingKEY=null;
					for(int i=0;i<SurveyMappingArray.length();i++)
					{
						
						 // Local variable that shadows the field; after the loop it holds the last
						 // mapping's key, and that key is given to every question built below. It
						 // stays null when "Mappings" is empty.
						 SMA_SurveyMappingKEY=SurveyMappingArray.getJSONObject(i).getString("SMA_SurveyMappingKEY");
						 String SMA_ClientSurveyKEY=SurveyMappingArray.getJSONObject(i).getString("SMA_ClientSurveyKEY");
						MapObject.add(new PollQuestion(SMA_SurveyMappingKEY,SMA_ClientSurveyKEY));
						 
						
					}
					JSONArray SurveyspollArray=SurveyspollObject.getJSONArray("Surveys");
					// The list is replaced only here, so an exception before this line leaves the
					// previous value (null on the first run). A failure after it leaves a partly
					// filled list, because the catch below swallows everything.
					pollquestion=new ArrayList<PollQuestion>();
					
					for(int j=0;j<SurveyspollArray.length();j++)
					{
						JSONObject SurveyElements=SurveyspollArray.getJSONObject(j);
						String CSU_Title=SurveyElements.getString("CSU_Title");
						String CSU_ClientSurveyKEY=SurveyElements.getString("CSU_ClientSurveyKEY");
						String CSU_SubmitText=SurveyElements.getString("CSU_SubmitText");
						String CSU_ViewResultText=SurveyElements.getString("CSU_ViewResultText");
						
						String StartDateTimeUTC=SurveyElements.getString("StartDateTimeUTC");
						String EndDateTimeUTC=SurveyElements.getString("EndDateTimeUTC");
						
						boolean ShowResults=true;
						String SurveyClosedMessage ="";
						
						String PreSurveyMessage="";
						if(SurveyElements.isNull("SurveyClosedMessage")==false)
						{
						if(!(SurveyElements.getString("SurveyClosedMessage")==null))
						{
							SurveyClosedMessage=SurveyElements.getString("SurveyClosedMessage").trim();
							
						}
						}  if(SurveyElements.isNull("PreSurveyMessage")==false)
						{ 
							if(!(SurveyElements.getString("PreSurveyMessage")==null))
							{
								PreSurveyMessage=SurveyElements.getString("PreSurveyMessage").trim();
							}
						}
						
						// ShowResults stays true when the key is absent or JSON null.
						if(SurveyElements.isNull("ShowResults")==false)
						ShowResults=SurveyElements.getBoolean("ShowResults");
						
						JSONArray SurveyElementsArray=SurveyElements.getJSONArray("SurveyElements");
						for(int i=0;i<SurveyElementsArray.length();i++)
						{
							
							JSONObject SurveyElementsObject=SurveyElementsArray.getJSONObject(i);
							
							JSONArray ElementItemsArrayofAnswer=SurveyElementsObject.getJSONArray("ElementItems");
							ArrayList<PollQuestion> AnswerObject=new ArrayList<PollQuestion>();
							for(int k=0;k<ElementItemsArrayofAnswer.length();k++)
							{
								JSONObject ElementItemsObject=ElementItemsArrayofAnswer.getJSONObject(k);
														
								String SEI_Label=ElementItemsObject.getString("SEI_Label");
								int SEI_SortOrder=Integer.parseInt(ElementItemsObject.getString("SEI_SortOrder"));
								String SEI_SurveyElementItemKEY=ElementItemsObject.getString("SEI_SurveyElementItemKEY");
								String SEI_SurveyElementKEY=ElementItemsObject.getString("SEI_SurveyElementKEY");
								AnswerObject.add(new PollQuestion( SEI_Label,  SEI_SortOrder,  SEI_SurveyElementItemKEY,SEI_SurveyElementKEY));
							}
							String SEL_LabelQuestion=SurveyElementsObject.getString("SEL_Label");
							String SEL_SurveyElementKEY=SurveyElementsObject.getString("SEL_SurveyElementKEY");
							String LSE_SurveyElementTypeName=SurveyElementsObject.getString("LSE_SurveyElementTypeName");
							// A non-numeric sort order throws here and ends parsing of all
							// remaining surveys.
							int SEL_SortOrder=Integer.parseInt(SurveyElementsObject.getString("SEL_SortOrder"));
							pollquestion.add(new PollQuestion(SEL_LabelQuestion,SEL_SurveyElementKEY,LSE_SurveyElementTypeName,AnswerObject,SMA_SurveyMappingKEY,CSU_Title,MapObject,CSU_ClientSurveyKEY,SEL_SortOrder,CSU_SubmitText,CSU_ViewResultText,StartDateTimeUTC,EndDateTimeUTC,ShowResults,SurveyClosedMessage,PreSurveyMessage));
						}
					}
					
				}
				
			}catch(Exception e){
				
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// pd must be assigned before execute(); onPreExecute shows it and this dismisses it.
			if (pd.isShowing())
				pd.dismiss();
			
			try{
				// No questions gives a message. Exactly one goes straight to the answer screen.
				// More than one are sorted by PollQuestion's own ordering and shown as a list.
				if(pollquestion==null || pollquestion.size()==0){
					showMessage("No poll available for this session");
				}
				else if(pollquestion.size()==1 && pollquestion!=null){
					String AnswerType=pollquestion.get(0).getLSE_SurveyElementTypeName();
					String QuestionKey=pollquestion.get(0).getQuestionKey();
					
					Fragment fragment = new PollAnswerActivity();
					Bundle extras = new Bundle();
					extras.putString("AnswerType", AnswerType);
					extras.putString("QuestionKey", QuestionKey);
					extras.putString("ActivityKey", ActivityKey);
					extras.putSerializable("ListOfQuestionAnswer", new PollQuestion(pollquestion));
					fragment.setArguments(extras);
					mainFragmentActivity.pushFragments(fragment, true, true,false);
					}
					
					else if(pollquestion.size()>1 && pollquestion!=null){
						Fragment fragment = new PollingActivity();
						Collections.sort(pollquestion);
						Bundle extras = new Bundle();
						extras.putString("MenuName", ActModel.getActivitySetting().getSAC_PollLabel());
						extras.putString("ActivityKey", ActivityKey);
						extras.putSerializable("ListOfQuestionAnswer", new PollQuestion(pollquestion));
						fragment.setArguments(extras);
						mainFragmentActivity.pushFragments(fragment, true, true,false);
					}
			}catch(Exception e){
				
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait....");
			pd.show();
		}
	
		
	}
	

}
