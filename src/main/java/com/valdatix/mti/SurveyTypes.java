/*
 * Lists the surveys a user can open for the current event and opens the chosen one in a Survey
 * fragment. The surveys come either from the event's stored Surveys file, or, for a session, from
 * mappings passed in the fragment arguments. onCreateView picks the mode: session mode decodes the
 * SurveyData argument with Gson and fills SurveyAdapter1, while event mode runs createEventList
 * and then displaySurveyList, which fill ListOfObject and back it with SurveyAdapter. Both modes
 * read SurveyResponses.json and record each answered mapping's completion date in
 * comletedDateHashMap. The adapters show that date on each row, and the click handlers check it to
 * refuse a repeat submission; onPause clears the event list and onResume rebuilds it.
 */
package com.valdatix.mti;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.fragments.Survey;
import com.valdatix.models.ActivitiesModel.ActivitiesList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkCheck;
import utils.Theme;

public class SurveyTypes extends  BaseFragment{

	/**
	 * Root view inflated in onCreateView; the list view is later looked up through it in both
	 * modes.
	 */
	View surveyTypesView;
	/**
	 * Current event key from the application object; it names the per-event folder under the app's
	 * files directory and selects the theme and the JSON files that are read.
	 */
	private String ekey = null;
	/**
	 * Event-mode rows, appended to only by createEventList; SurveyAdapter holds this same list, so
	 * clearing or adding here changes what is shown after notifyDataSetChanged.
	 */
	ArrayList<JSONObject> ListOfObject = new  ArrayList<JSONObject>();
	/**
	 * Assigned only in displaySurveyList, so it stays null in session mode and the adapter calls
	 * in onPause and onResume are skipped there.
	 */
	SurveyAdapter adapter = null;
	/**
	 * The Surveys array of the event file, set by createEventList and searched there for each
	 * mapping's CSU_Name.
	 */
	JSONArray SurveyArrayOfQuestionOfEvent = null;
	ApplicationResource AppResource = null;
	Theme thm = null;
	/**
	 * Maps a survey mapping key to its non-blank completion date text; a key present here makes
	 * its row show the date and makes a tap show the already-submitted alert instead of opening
	 * the survey.
	 */
	HashMap<String, String> comletedDateHashMap = new HashMap<String, String>();
	
	String headerLabel;
	/**
	 * Set once onCreateView takes the session branch; onResume then leaves the list alone, because
	 * session rows come from the arguments and not from ListOfObject.
	 */
	boolean isFromSession = false;
	
	@Override
	public void onPause() {
		super.onPause();
		// createEventList appends to ListOfObject, and the event adapter shows this same list.
		// Clearing it here stops rows from being listed twice when the view is rebuilt on return;
		// onResume refills it when the same view is shown again.
		ListOfObject.clear();
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The empty check means a resume that was not preceded by onPause does not append the
		// event rows a second time.
		if(!isFromSession && adapter != null && ListOfObject.isEmpty()){
			createEventList();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		surveyTypesView = inflater.inflate(R.layout.survey_type_list, null);
		ekey =((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();	
		AppResource = ApplicationResource.getInstance(getActivity());	
		thm =Theme.getInstance(getActivity(),ekey);
		LinearLayout inner_content = (LinearLayout)surveyTypesView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		// The Name argument becomes the header text in both modes.
		headerLabel = getArguments().getString("Name");
		mainFragmentActivity.setHeaderLabel(headerLabel);
		// Session surveys: the mappings come in the arguments instead of the event survey file
		if(getArguments().containsKey("SurveyType") && 
				getArguments().containsKey("ActivityKey") && 
				getArguments().containsKey("SurveyData") && 
				getArguments().containsKey("Activityflag")){

			isFromSession = true;
			Gson gson = new  GsonBuilder().create();
			// Gson maps the SurveyData JSON string onto ActivitiesList, whose survey mapping list
			// becomes the rows.
			ActivitiesList act = gson.fromJson(getArguments().getString("SurveyData"), ActivitiesList.class);

			JSONArray ResponseJsons =null;
			try{
				// Responses are read from <files dir>/<event key>/SurveyResponses.json; a missing
				// file leaves ResponseJsons null, so no row gets a completion date.
				String path = getActivity().getFilesDir()+"/"+ekey;
				File f = new File(path,"SurveyResponses.json");
				StringBuilder SurveyResponseJson = null;
				if(f.exists()){

					SurveyResponseJson = NetworkCheck.getStringFromJsonFile(getActivity(),ekey, "SurveyResponses");
				}

				try{

					// A blank file is treated like a missing one, and a parse failure is printed
					// and also leaves ResponseJsons null.
					if(SurveyResponseJson !=null  && SurveyResponseJson.toString().length() != 0)
						ResponseJsons = new JSONArray(SurveyResponseJson.toString());

				}catch(Exception e){

					e.printStackTrace();
				}
			}catch(Exception e){
			}

			ArrayList<ActivitiesList.SurveyMappings> surveyData = 
					new ArrayList<ActivitiesList.SurveyMappings>();
			try {
				// Every mapping is kept in surveyData whether answered or not; a matching response
				// only adds a completion date, and the inner scan stops at the first response with
				// the same mapping key.
				for(ActivitiesList.SurveyMappings sm:act.getSurveymap()){
					if(ResponseJsons !=null){
						for(int count =0; count<ResponseJsons.length(); count++){
							if(ResponseJsons.getJSONObject(count).getString("SurveyMappingKEY").equals(sm.getSMA_SurveyMappingKEY())){
								try {
									// A null or all-blank CompleteDate counts as unfinished, so a
									// response saved without a date leaves the row open to be
									// taken.
									if(!ResponseJsons.getJSONObject(count).isNull("CompleteDate") && 
											ResponseJsons.getJSONObject(count).getString("CompleteDate").toString().trim().length() > 0){
										comletedDateHashMap.put(sm.getSMA_SurveyMappingKEY(),ResponseJsons.getJSONObject(count).getString("CompleteDate").toString());
									}
								}catch (JSONException e) {									
									e.printStackTrace();
								}
								break;
							}
						}
					}
					surveyData.add(sm);
				}
			} catch (JSONException e) {				
				// A JSONException raised while scanning, such as a response lacking
				// SurveyMappingKEY, ends the outer loop, so mappings after that point are not
				// added to surveyData.
				e.printStackTrace();
			}
			StringBuilder SurveyJson =
					NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Surveys");
			if (SurveyJson != null){
				JSONObject SurveyJsonObject = null;

				try {
					JSONArray SurveysArray=null;
					SurveyJsonObject = new JSONObject(SurveyJson.toString());
					SurveysArray = SurveyJsonObject.getJSONArray("Surveys");
					// Each mapping takes the CSU_Name of the first survey whose key matches its
					// client survey key, ignoring case; a mapping with no match keeps its existing
					// name, and an empty name gives a blank title.
					for(ActivitiesList.SurveyMappings sm:surveyData){
						for(int i = 0;i < SurveysArray.length(); i++){
							if (SurveysArray.getJSONObject(i).getString("CSU_ClientSurveyKEY").equalsIgnoreCase(sm.getSMA_ClientSurveyKEY())) {
								sm.setSurveyName(SurveysArray.getJSONObject(i).getString("CSU_Name"));
								break;
							};
						}
					}
				} catch (JSONException e) {				
					e.printStackTrace();
				}
				 
			}

			// Rows are bound by position from surveyData, so the click handler's position and the
			// list index agree.
			SurveyAdapter1 adapter = new SurveyAdapter1(getActivity(), R.layout.survey_type_list,surveyData,true);
			ListView S_type=(ListView)surveyTypesView.findViewById(R.id.SurveyTypeList);
			S_type.setAdapter(adapter);

			S_type.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
					TextView SMA_SurveyMappingKEY =(TextView) view.findViewById(R.id.SMA_SurveyMappingKEY);
					TextView SMA_ClientSurveyKEY =(TextView) view.findViewById(R.id.CSU_ClientSurveyKEY);
					TextView surveyCompletedDate = (TextView) view.findViewById(R.id.txt_completed);
					TextView LST_ProductName = (TextView) view.findViewById(R.id.LST_ProductName);
					// The row's key and completion views were filled by SurveyAdapter1; empty
					// completion text means no date was recorded for that mapping, so the survey
					// may be opened.
					if(surveyCompletedDate.getText().toString().trim().length() == 0 ) {
						Fragment fragment =new Survey();
						Bundle extras =new Bundle();
						extras.putString("SurveyType", "Session");
						extras.putString("Activityflag", "true");
						extras.putString("ActivityKey", getArguments().getString("ActivityKey"));

						// IsGoToActivity is added only when the session has exactly one survey
						// mapping.
						if(surveyData.size() == 1){
							extras.putBoolean("IsGoToActivity", true);
						}
						extras.putString("SMA_SurveyMappingKEY", SMA_SurveyMappingKEY.getText().toString());
						extras.putString("HeaderNmae", getArguments().getString("HeaderNmae"));
						extras.putString("SMA_ClientSurveyKEY", SMA_ClientSurveyKEY.getText().toString());
						fragment.setArguments(extras);

						((ApplicationClass)getActivity().getApplication()).setQuestionCounter(-1);

						// The question counter on the shared application object was set to -1 just
						// before this push, so the new fragment does not see a value left by an
						// earlier survey.
						mainFragmentActivity.pushFragments(fragment, true,true,false);
					} else{
						// The alert names the survey from the row title, falling back to the word
						// Survey when that title is blank.
						String surveyStr = "Survey";
						if(LST_ProductName != null && LST_ProductName.getText().toString().trim().length() > 0)
							surveyStr = LST_ProductName.getText().toString();
						
						showDialougAlert("You have already submitted "+surveyStr);
					}

					
				}
			});

		}else{
			createEventList();
			displaySurveyList(); 
		}

		return surveyTypesView;
	}

	/**
	 * Shows a one-button alert coloured with the theme's header colour; the cancel button of the
	 * shared dialog layout is hidden, OK only dismisses, and since the dialog is cancelable, back
	 * also closes it.
	 */
	public void showDialougAlert(String msg)
	{
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			// A failure setting the transparent background is printed, and the dialog is still
			// built and shown.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}catch(Exception e){
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);

		final Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		ok.setText("Ok");
		ok.requestFocus();
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancel.setVisibility(View.GONE);
		ok.setTextColor(thm.getHeaderBackColor());
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);

		title.setText("Alert"); 
		message.setText(msg);
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * Builds event-mode rows by appending to ListOfObject, so the list must be empty first or rows
	 * repeat. It reads the Mappings and Surveys arrays of the Surveys file and keeps top-level
	 * mappings. It records completion dates from SurveyResponses.json, then sets each kept
	 * mapping's Name and appends it once per survey whose CSU_ClientSurveyKEY equals its client
	 * key, compared case-sensitively.
	 */
	private void createEventList() {
		StringBuilder SurveyJson =
				NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Surveys");
		JSONObject SurveyJsonObject = null;

		String path = getActivity().getFilesDir()+"/"+ekey;
		File f = new File(path,"SurveyResponses.json");
		StringBuilder SurveyResponseJson = null;
		if(f.exists()){

			SurveyResponseJson = NetworkCheck.getStringFromJsonFile(getActivity(),ekey, "SurveyResponses");
		}
		JSONArray ResponseJsons =null;

		if(SurveyResponseJson !=null){
			try{
				if(SurveyResponseJson.toString().length() != 0)
					ResponseJsons = new JSONArray(SurveyResponseJson .toString());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// With no Surveys file nothing is appended, and displaySurveyList then shows its
		// empty-list message.
		if (SurveyJson != null){


			try {
				SurveyJsonObject = new JSONObject(SurveyJson.toString());
			} catch (JSONException e) {				
				e.printStackTrace();
			}

			JSONArray SurveyJsonArray = null;
			if(SurveyJsonObject != null){
				try {
					SurveyJsonArray = SurveyJsonObject.getJSONArray("Mappings");
					SurveyArrayOfQuestionOfEvent = SurveyJsonObject.getJSONArray("Surveys");
				} catch (JSONException e) {				
					e.printStackTrace();
				}

				ArrayList<JSONObject> ListOfEventSurvey = new ArrayList<JSONObject>();

				// A mapping is top-level when its element key equals its parent key; for example
				// element K1 with parent K1 is kept, while element K2 with parent K1 is dropped.
				for(int index =0; index< SurveyJsonArray.length(); index++){
					try {
						if(SurveyJsonArray.getJSONObject(index).getString("SMA_MappingElementKEY").equals(SurveyJsonArray.getJSONObject(index).getString("SMA_ParentKEY"))){
							ListOfEventSurvey.add(SurveyJsonArray.getJSONObject(index));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				for(int i=0; i<ListOfEventSurvey.size(); i++){

					int flag =0;
					try {
						// With responses present, every response is scanned for this mapping
						// without stopping early, so if several match with a non-blank
						// CompleteDate, the last one's date is stored.
						if(ResponseJsons !=null && ResponseJsons.length() > 0){
							for(int j =0; j<ResponseJsons.length(); j++){
								if(ResponseJsons.getJSONObject(j).getString("SurveyMappingKEY").equals(ListOfEventSurvey.get(i).getString("SMA_SurveyMappingKEY"))) {
									try {
										if(!ResponseJsons.getJSONObject(j).isNull("CompleteDate") && 
												ResponseJsons.getJSONObject(j).get("CompleteDate").toString().trim().length() > 0){
											comletedDateHashMap.put(ListOfEventSurvey.get(i).getString("SMA_SurveyMappingKEY"),ResponseJsons.getJSONObject(j).get("CompleteDate").toString());
										}
									}catch (JSONException e) {									
										e.printStackTrace();
									}

								}else{
									if(SurveyJsonArray.getJSONObject(i).getString("SMA_MappingElementKEY").equals(ListOfEventSurvey.get(i).getString("SMA_ParentKEY"))){

									}
								}
							}

							// Answered mappings are appended like unanswered ones; only their
							// entry in comletedDateHashMap differs, which the adapter displays and
							// the click handler checks.
							if(flag ==0){
								for(int x=0; x<SurveyArrayOfQuestionOfEvent.length(); x++){
									if(SurveyArrayOfQuestionOfEvent.getJSONObject(x).getString("CSU_ClientSurveyKEY").equals(ListOfEventSurvey.get(i).get("SMA_ClientSurveyKEY"))){
										ListOfEventSurvey.get(i).putOpt("Name", SurveyArrayOfQuestionOfEvent.getJSONObject(x).getString("CSU_Name"));
										ListOfObject.add(ListOfEventSurvey.get(i));
									}
								}
							}

						}else{

							// Without any responses, mappings are appended with no completion
							// date, so every listed survey can be opened.
							if(ListOfEventSurvey.get(i).getString("SMA_MappingElementKEY").equals(ListOfEventSurvey.get(i).getString("SMA_ParentKEY"))){

								for(int x=0; x<SurveyArrayOfQuestionOfEvent.length(); x++){
									if(SurveyArrayOfQuestionOfEvent.getJSONObject(x).getString("CSU_ClientSurveyKEY").equals(ListOfEventSurvey.get(i).get("SMA_ClientSurveyKEY"))){
										ListOfEventSurvey.get(i).putOpt("Name", SurveyArrayOfQuestionOfEvent.getJSONObject(x).getString("CSU_Name"));
										ListOfObject.add(ListOfEventSurvey.get(i));
									}
								}

							}

						}
					} catch (JSONException e) {									
						// A JSON error for one mapping is printed and stops the work on that
						// mapping only; the loop goes on with the next one.
						e.printStackTrace();
					}


				}
			}
		}
	}


	/**
	 * Binds ListOfObject to a new SurveyAdapter even when it is empty; an empty list first shows
	 * the localized title and message from ApplicationResource, with the given defaults, joined by
	 * a newline.
	 */
	private void displaySurveyList() {
		if(ListOfObject.size() ==0){

			String alert =  AppResource.getValue("SURVEY.SurveyAlreadySubmitedTitle", "Alert"); 
			String Message = AppResource.getValue("SURVEY.SurveyAlreadySubmitedMessage", "Event survey does not exists or Survey already submitted.");
			showMessage(alert + "\n" +Message);
		}

		adapter = new SurveyAdapter(getActivity(), ListOfObject);
		ListView S_type=(ListView)surveyTypesView.findViewById(R.id.SurveyTypeList);
		S_type.setAdapter(adapter);

		S_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				TextView SMA_SurveyMappingKEY =(TextView) view.findViewById(R.id.SMA_SurveyMappingKEY);
				TextView SMA_ClientSurveyKEY =(TextView) view.findViewById(R.id.CSU_ClientSurveyKEY);
				TextView surveyCompletedDate = (TextView) view.findViewById(R.id.txt_completed);
				TextView LST_ProductName = (TextView) view.findViewById(R.id.LST_ProductName);
				// Event mode passes the fixed values SurveyType Event, Activityflag false and an
				// empty ActivityKey, and hands the whole completion-date map to the Survey
				// fragment.
				if(surveyCompletedDate.getText().toString().trim().length() == 0) {
					Fragment fragment =new Survey();
					Bundle extras =new Bundle();
					extras.putString("SurveyType", "Event");
					extras.putString("Activityflag", "false");
					extras.putString("ActivityKey", "");
					extras.putString("SMA_SurveyMappingKEY", SMA_SurveyMappingKEY.getText().toString());
					extras.putString("SMA_ClientSurveyKEY", SMA_ClientSurveyKEY.getText().toString());
					// HashMap is Serializable, so the map can be put into the Bundle directly.
					extras.putSerializable("CompletedDateHashMap", comletedDateHashMap);
					fragment.setArguments(extras);
					((ApplicationClass)getActivity().getApplication()).setQuestionCounter(-1);
					mainFragmentActivity.pushFragments(fragment, true,true,false);
				} else{
					String surveyStr = "Survey";
					if(LST_ProductName != null && LST_ProductName.getText().toString().trim().length() > 0)
						surveyStr = LST_ProductName.getText().toString();
					
					showDialougAlert("You have already submitted "+surveyStr);
				}

			}
		});

	}

	/**
	 * Row adapter over the same list it is given, which is ListOfObject. Each row shows the
	 * mapping's Name and keeps both keys in text views that the click handler reads back. It also
	 * shows the completion date found in comletedDateHashMap.
	 */
	private class SurveyAdapter extends ArrayAdapter<JSONObject> {

		private final Activity context;
		private final ArrayList<JSONObject> values;

		public SurveyAdapter(Activity context,ArrayList<JSONObject> values) {
			super(context, R.layout.survey_type_list, values);
			this.context = context;
			this.values = values;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row is reused only when its tag is this adapter's ViewHolder; otherwise
			// survey_list is inflated and its views are cached in a new holder set as the tag.
			if(rowView != null  && rowView.getTag() instanceof ViewHolder) { 
				holder = (ViewHolder) rowView.getTag(); 
			}else{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.survey_list, null);
				ViewHolder holder1 = new ViewHolder();
				holder = new ViewHolder();
				// configure view holder
				holder.LST_ProductName = (TextView) rowView.findViewById(R.id.LST_ProductName);
				holder.txt_completed = (TextView) rowView.findViewById(R.id.txt_completed);
				holder.LST_ProductName.setTextColor(thm.getItemHeaderForeColor());
				holder.SMA_SurveyMappingKEY =(TextView) rowView.findViewById(R.id.SMA_SurveyMappingKEY);
				holder.SMA_ClientSurveyKEY =(TextView) rowView.findViewById(R.id.CSU_ClientSurveyKEY);
				rowView.setTag(holder);
			}  	

			try {

				holder.LST_ProductName.setText(values.get(position).getString("Name"));
				holder.SMA_SurveyMappingKEY.setText(values.get(position).getString("SMA_SurveyMappingKEY"));
				holder.SMA_ClientSurveyKEY.setText(values.get(position).getString("SMA_ClientSurveyKEY"));
				try{
					String dateCompleted = comletedDateHashMap.get(values.get(position).getString("SMA_SurveyMappingKEY"));
					// A row without a date gets empty text, which clears any date left by
					// recycling and which the click handler reads as not yet submitted.
					if(dateCompleted != null && dateCompleted.trim().length() > 0){
						holder.txt_completed.setText(dateCompleted);
						holder.txt_completed.setVisibility(View.VISIBLE);						
					}else{
						holder.txt_completed.setText("");
					}
				}catch(JSONException e){
					// Reached when the mapping key cannot be read for the date lookup; the date
					// view is then hidden.
					holder.txt_completed.setVisibility(View.GONE);
					e.printStackTrace();
				}

			} catch (JSONException e) {				
				e.printStackTrace();
			}

			return rowView;
		}

		class ViewHolder {
			// holds the row's views
			TextView LST_ProductName;
			TextView txt_completed;		
			TextView SMA_SurveyMappingKEY;
			TextView SMA_ClientSurveyKEY;
		}
	}

	/**
	 * Session-mode row adapter over SurveyMappings objects; it fills the same survey_list views as
	 * SurveyAdapter but takes title and keys from getters, so the session click handler reads rows
	 * the same way as the event handler.
	 */
	private class SurveyAdapter1 extends ArrayAdapter<ActivitiesList.SurveyMappings> {

		private final Activity context;
		ArrayList<ActivitiesList.SurveyMappings> surveyData= null;
		boolean isFromSession = false;
		
		public SurveyAdapter1(Activity context, int resID,ArrayList<ActivitiesList.SurveyMappings> surveyData, boolean isFromSession) {
			super(context, resID, surveyData);

			this.context = context;
			this.surveyData = surveyData;
			this.isFromSession = isFromSession;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {

			ViewHolder holder = null;
			if(rowView != null  && rowView.getTag() instanceof ViewHolder) { 
				holder = (ViewHolder) rowView.getTag();
			}else{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.survey_list, null);
				ViewHolder holder1 = new ViewHolder();
				holder = new ViewHolder();
				// configure view holder
				holder.LST_ProductName = (TextView) rowView.findViewById(R.id.LST_ProductName);
				holder.LST_ProductName.setTextColor(thm.getItemHeaderForeColor());
				holder.txt_completed = (TextView) rowView.findViewById(R.id.txt_completed);
				holder.SMA_SurveyMappingKEY =(TextView) rowView.findViewById(R.id.SMA_SurveyMappingKEY);
				holder.SMA_ClientSurveyKEY =(TextView) rowView.findViewById(R.id.CSU_ClientSurveyKEY);
				rowView.setTag(holder);
			}

			try {
				// An empty or null survey name leaves the row's title text blank.
				if(!TextUtils.isEmpty(surveyData.get(position).getSurveyName())){
					holder.LST_ProductName.setText(surveyData.get(position).getSurveyName());
				}else{
					holder.LST_ProductName.setText("");
				}
				holder.SMA_SurveyMappingKEY.setText(surveyData.get(position).getSMA_SurveyMappingKEY());
				holder.SMA_ClientSurveyKEY.setText(surveyData.get(position).getSMA_ClientSurveyKEY());
				try{
					// The date map was filled in onCreateView from the matching responses, so only
					// answered mappings find a date here.
					String dateCompleted = comletedDateHashMap.get(surveyData.get(position).getSMA_SurveyMappingKEY());
					if(dateCompleted != null && dateCompleted.trim().length() > 0){
						
						holder.txt_completed.setText(dateCompleted);
						holder.txt_completed.setVisibility(View.VISIBLE);
					}else{
						holder.txt_completed.setText("");
					}
				}catch(Exception e){
					// A failure during the date lookup hides the date view, leaving the title and
					// keys already set.
					holder.txt_completed.setVisibility(View.GONE);
					e.printStackTrace();
				}
			} catch (Exception e) {				
				// Any other failure is printed, and the row is returned as far as it was bound.
				e.printStackTrace();
			}
			return rowView;
		}

		class ViewHolder {
			// holds the row's views
			TextView LST_ProductName;
			TextView txt_completed;		
			TextView SMA_SurveyMappingKEY;
			TextView SMA_ClientSurveyKEY;
		}
	}
}
