/*
 * Shows an event's notifications as a day-grouped, searchable list backed by a cached
 * Notification.json in the event's folder under the app files directory. When the device is
 * online, onCreateView first renders the cached file and then starts PrependNotificationAsyncTask.
 * That task asks the server for notifications newer than the first cached one, puts them ahead of
 * the cached ones in the file, and triggers a second render. Read state is kept as a list of
 * notification keys in ReadNotify.json, which setDeeplinkNotificationAsRead extends and
 * setNotificationDetails reads to bold unread rows and set the unread count. Tapping a row either
 * parses its deep-link value and opens the matching screen, or opens the notification's detail
 * screen.
 */
package com.valdatix.mti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.PresenterInfo;
import com.valdatix.fragments.PresenterList;
import com.valdatix.fragments.WebViewActivity;
import com.valdatix.models.NotificationsModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

public class Notification extends BaseFragment {
	/**
	 * Event key taken from the application when the view is first built; it names the per-event
	 * folder holding Notification.json and ReadNotify.json and is part of the server query.
	 */
	private String ekey=null;
	String HeadingTitle=null;
	View notificationView;
	/**
	 * Notifications parsed from the cached file in file order; each setNotificationDetails call
	 * clears and rebuilds it.
	 */
	ArrayList<NotificationsList> notifyObjArray = new ArrayList<NotificationsList>();
	/**
	 * Adapter currently attached to the list. Typing a search replaces it with an adapter over a
	 * filtered copy, so later notifyDataSetChanged calls act on whichever set is showing.
	 */
	NotificationDisplayAdapter notifiAdapter = null;
	/**
	 * Shared with PrependNotificationAsyncTask, which creates and shows it before the fetch and
	 * dismisses it afterwards.
	 */
	ProgressDialog pd=null;
	ImageButton ClearButtion;
	Theme thm=null;
	/**
	 * Rows the list shows, regrouped by day. The click handler, the search filter and the read
	 * marking in myOnResume all index into this list.
	 */
	ArrayList<Object> list = new ArrayList<Object>();
	/**
	 * First visible row, saved in onPause and restored after a background refresh so the reload
	 * does not jump back to the top.
	 */
	private int SavePosition=0;
	ApplicationResource AppRes=null;
	/**
	 * Index in list of the last tapped row, or -1 when nothing has been tapped; myOnResume uses it
	 * to show that row as read on return.
	 */
	int ClickedPos=-1;
	MenuNameValueSingleton menuobject=null;
	
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so the cached view and lists survive
        // and onCreateView can reuse them instead of rebuilding.
        setRetainInstance(true);
	}
	
	@Override
	public void onDestroyView() {  
		super.onDestroyView();
		// The same view object is returned again by onCreateView, and a view that still has a
		// parent cannot be added to a new container, so it is detached here first.
		if (notificationView.getParent() != null) {
            ((ViewGroup) notificationView.getParent()).removeView(notificationView);

        }
	}
	
	@Override
	public void onResume() {  
		super.onResume();
		try
		{
				// Clearing the search text fires the TextWatcher from setNotifiToSearch, which
				// puts the unfiltered list back. Any failure, such as the view not being built
				// yet, is only logged.
				EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
		notifySearchADetails.setText("");
		if(notifiAdapter!=null)
			notifiAdapter.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDetach() {
        super.onDetach();

        // Clears the support library's child fragment manager through reflection
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is rethrown unchecked, so detaching fails loudly
            // instead of continuing with the old manager.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {  
		// Keeps the keyboard hidden on entry, even though the screen has a search field.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The view and its data are built only once per retained instance; later calls only
		// refresh the header and search state below.
		if (notificationView == null)
		{
		notificationView = inflater.inflate(R.layout.notification_list, null);
		ekey=((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		// Requires a "Name" argument for the header title; a fragment created without arguments
		// fails here.
		HeadingTitle=getArguments().getString("Name");
		ClearButtion = (ImageButton)notificationView.findViewById(R.id.clearButtion);
		ClearButtion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearchBox(v);
			}
		});
		AppRes=ApplicationResource.getInstance(getActivity());
		thm=Theme.getInstance(getActivity(), ekey);
		menuobject=MenuNameValueSingleton.getMenu_instance(getActivity(), ekey);
		LinearLayout inner_content = (LinearLayout)notificationView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(),ekey,"Notification");
		// The create date of the first cached notification becomes the cutoff for the incremental
		// fetch. It is null when the cache is empty or unreadable, and the task then asks for
		// everything.
		String LastCreatedDate=getNotificationDate(NotificationJson);
		boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
		boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
		// Online: the cache is shown at once and the task re-renders after it has merged newer
		// items into the file.
		if(network_no_wifi  && network_no_wifi_Available)
		{
			setNotificationDetails();
			PrependNotificationAsyncTask task=new PrependNotificationAsyncTask(getActivity(),LastCreatedDate,ekey,NotificationJson);
			task.execute();
		}
		else if (NetworkCheck.nullCheck(NotificationJson.toString())) {
				setNotificationDetails();
		} 
		 
		}
		// Runs on every call, including when a retained view is reused.
		mainFragmentActivity.setHeaderLabel(HeadingTitle);
		myOnResume();
		return notificationView;
	}

	public void myOnResume() {  
		 // Marks the row the user opened before leaving as read, so its unread styling clears
		 // without reparsing the file.
		 if (ClickedPos != -1) {
			 if(list.get(ClickedPos) instanceof NotificationsList){
				 ((NotificationsList)list.get(ClickedPos)).setRead(true);
				notifiAdapter.notifyDataSetChanged();
			}
		 }
		// Setting empty text restores the full list through the search watcher. The search bar is
		// then hidden until the next scroll.
		EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
		notifySearchADetails.setText("");
		LinearLayout nitifisearchlayout=(LinearLayout)notificationView.findViewById(R.id.SearchEditTextLinearlayout);
		nitifisearchlayout.setVisibility(View.GONE);
	} 
	
	/**
	 * Reads only element 0 of the Notifications array. Because the task writes new server items
	 * ahead of cached ones, this is the first item of the latest merge. Any parse failure, an
	 * empty array or a missing key is logged and gives null.
	 */
	private String getNotificationDate(StringBuilder notificationJson)
	{
		String NotifiCreatedD=null;
		try{
		JSONObject Nobj = new JSONObject(notificationJson.toString());
		JSONArray NotificationArray = Nobj.getJSONArray("Notifications");
		JSONObject NotifyObject = NotificationArray.getJSONObject(0);
		NotifiCreatedD = NotifyObject.getString("EUP_CreateDate_Formatted");
		
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	return NotifiCreatedD;
	}
	/**
	 * Turns a date-time text in the form "full month, day, year, hh:mm AM/PM" (US locale) into
	 * "weekday, full month, two-digit day, year". Input that does not parse leaves myDate null, so
	 * the format call throws to the caller.
	 */
	public String getFormatedDate(String date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy, hh:mm a",Locale.US);
		Date myDate=null;
		try {
			myDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat timeFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy",Locale.US);
		String finalDate = timeFormat.format(myDate);
		return finalDate;
	}
	
	/**
	 * Fetches notifications newer than lastCreatedDate, merges them ahead of the cached ones in
	 * Notification.json, and then re-renders. It shares pd, list, SavePosition and
	 * notificationView with the enclosing fragment.
	 */
	public class PrependNotificationAsyncTask extends AsyncTask<Void,Void,Void>{
		Context context=null;
		String lastCreatedDate=null;
		String ekey=null;
		StringBuilder notificationJson = null;
		String UpdateEvetdata=null;
		public PrependNotificationAsyncTask(Context context,String lastCreatedDate,String ekey,StringBuilder notificationJson){
			this.context=context;
			this.lastCreatedDate=lastCreatedDate;
			this.ekey=ekey;
			this.notificationJson=notificationJson;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts; it can be cancelled by the user
			// and is dismissed in onPostExecute.
			pd = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setCancelable(true);
			pd.show();
			pd.setMessage("Please wait...");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<JSONObject> AListnew = new ArrayList<JSONObject>();
			JSONObject obj1= new JSONObject();
			String UrlString=ApplicationClass.EventsUrl+"event/Notifications";
			// The file must already exist and be readable and writable. Otherwise the exception
			// below is thrown before the try block, so none of this method's catch clauses handle
			// it.
			String path = context.getFilesDir() + "/"+ekey;
	       	File f = new File(path, "Notification.json");
	       	if(!f.exists() || !f.canRead() || !f.canWrite()){
	   			throw new IllegalArgumentException("The file [Notification.json] is not accessible", new Throwable());
	   		}
	       	HttpURLConnection conn=null;
	       	try{
	       		URL urls;
	           	// The query always carries eventkey. It adds UserProfileKey only when a profile
	           	// key is stored for the client, and adds CreateDate, URI-encoded because it
	           	// contains spaces and commas, only when a cutoff date exists, which gives four URL
	           	// shapes.
	           	if(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).length()>0){
	           		if(!TextUtils.isEmpty(lastCreatedDate)){
	           			urls = new URL(UrlString+"?eventkey="+ekey+"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)+"&CreateDate="+Uri.encode(lastCreatedDate));
	           		}else{
	           			urls = new URL(UrlString+"?eventkey="+ekey+"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
	           		}
	           	}else{
	           		if(!TextUtils.isEmpty(lastCreatedDate)){
	           			urls = new URL(UrlString+"?eventkey="+ekey+"&CreateDate="+Uri.encode(lastCreatedDate));
	           		}else{
	           			urls = new URL(UrlString+"?eventkey="+ekey);
	           		}
	           	}
	               conn = (HttpURLConnection) urls.openConnection();
	               conn.setRequestMethod("GET");
	               // Every request sends the application's fixed Basic credentials.
	               conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
	               conn.connect();
	               InputStream is = conn.getInputStream();
	               BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	               StringBuilder responseStrBuilder = new StringBuilder();
	               String inputStr;
					// readLine drops the line breaks, which is harmless for JSON.
					while ((inputStr = streamReader.readLine()) != null) {
						responseStrBuilder.append(inputStr);
					}
					if(!TextUtils.isEmpty(responseStrBuilder.toString()))
					{
						   UpdateEvetdata=responseStrBuilder.toString();
			               Log.i("file data"+"",UpdateEvetdata);
						if(UpdateEvetdata.length() != 0 && UpdateEvetdata != null ){
							try
							{
								// A response without Notifications or Settings ends the task
								// early and leaves the file as it was.
								JSONObject NObj1 = new JSONObject(UpdateEvetdata);
								JSONArray jarray = NObj1.getJSONArray("Notifications");
								JSONObject LastSetting= NObj1.getJSONObject("Settings");
								// New server items are added first, in server order, so they come
								// before every cached item in the merged file.
								if(jarray.length() != 0){
									for(int i1 = 0 ; i1 < jarray.length(); i1++){
									AListnew.add(i1, jarray.getJSONObject(i1));
									}
								}
								// Cached items follow the new ones. If the cached text does not
								// parse, only the new items are kept and the cached list is
								// dropped from the file.
								try{    		
						    		JSONObject NObj = new JSONObject(notificationJson.toString());
						    		JSONArray NotificationArray = NObj.getJSONArray("Notifications");
						    		for(int i1 = 0 ; i1 < NotificationArray.length(); i1++){
						    			AListnew.add(NotificationArray.getJSONObject(i1));
						    		}
						    		}catch(JSONException e)	{
						    			e.printStackTrace();
						    		}
								// The Settings object from the response replaces the cached one.
								obj1.put("Settings", LastSetting);
							}catch(JSONException e)	{
								e.printStackTrace();
								return null;
							}
							// ArrayList.toString joins each JSONObject's JSON text inside brackets
							// with commas, which is valid JSON array text, so reparsing it yields
							// a JSONArray. An empty list gives "[]".
							String notiArray = AListnew.toString();
							JSONArray array = new JSONArray(notiArray);
							obj1.put("Notifications", array);
							String s=obj1.toString();
							// Opened with append set to false, so the merged JSON overwrites the
							// whole file.
							FileOutputStream fos_event_menu_json = new FileOutputStream(f,false);
							fos_event_menu_json.write(s.getBytes());
							fos_event_menu_json.close();
						}
						else
						{
							FileOutputStream fos_event_menu_json = new FileOutputStream(f,false);
							fos_event_menu_json.write(notificationJson.toString().getBytes());
							fos_event_menu_json.close();
						}
					}
					
					return null;
			}catch (IllegalStateException e) {
				if(conn !=null){
					conn.disconnect();
					}
				return null;
			} catch (Exception e) {
				if(conn !=null){
					conn.disconnect();
					}
				return null;
			}
			 finally
				{
					if(conn !=null){
					conn.disconnect();
					}
				
				}
			
			
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(context !=null){
				// UpdateEvetdata is set before parsing, so any non-empty response causes a
				// re-render from the file, even when parsing failed and the file was left as it
				// was. The getActivity check skips rendering once the fragment is detached.
				if(UpdateEvetdata!=null && UpdateEvetdata.length()>0 && getActivity()!=null){
					setNotificationDetails();
				}
				if (pd!= null && pd.isShowing()) {
					pd.dismiss();
				}
				if(list!=null && list.size()>0){
				}
				ListView NotiListView=(ListView)notificationView.findViewById(R.id.Notificationlist);
				// Scrolls back to the row saved in onPause, so the refresh keeps the reader's
				// place.
				NotiListView.setSelectionFromTop(SavePosition,0);
			}
		}
		
	}
	
	/**
	 * Parses and formats with the same pattern, normalising the text, using the device's default
	 * locale unlike the other formatters here. Unparseable input makes myDate null and the format
	 * call throw.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getFormatedDateForDisplayAtList(String date)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy  hh:mm a");
		Date myDate=null;
		try {
			myDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String finalDate = dateFormat.format(myDate);
		return finalDate;
	}
	
	
	/**
	 * Rebuilds notifyObjArray and list from the cached file, sets the global unread count, and
	 * attaches the click, scroll and search handlers. Any parse error stops the item loop but
	 * keeps the items already built, and the rows are still shown.
	 */
	private void setNotificationDetails(){
		Set<String> Set_of_date = new LinkedHashSet<String>();
		StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(),ekey,"Notification");
		((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(0);
		notifyObjArray.clear();
		list.clear();
		JSONObject Nobj;
		int count=0;
		try {
			Nobj = new JSONObject(NotificationJson.toString());
			JSONArray NotificationArray = Nobj.getJSONArray("Notifications");
			JSONObject SettingNotifyObject = Nobj.getJSONObject("Settings");
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy, h:mm a",Locale.US);
			SimpleDateFormat formatedtime = new SimpleDateFormat("h:mm a",Locale.US);
			// Keys of notifications already opened, stored as a "Notification" array; a missing or
			// broken file leaves the list empty, so every item counts as unread.
			StringBuilder ReadNotify = NetworkCheck.getStringFromJsonFile(getActivity(),ekey,"ReadNotify");
			ArrayList<String> al=new ArrayList<String>();
			if(ReadNotify!=null && ReadNotify.length()>0){
				try {
					JSONObject jobj = new JSONObject(ReadNotify.toString());
					JSONArray jrray = jobj.getJSONArray("Notification");
					for(int j=0;j<jrray.length();j++){
						al.add(jrray.get(j).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			for (int NIndex = 0; NIndex < (NotificationArray.length()); NIndex++) {
				NotificationsList nl = new NotificationsList();
				String NotifiTitle=null;
				String NotifiDesc=null;
				String NotifiDate=null;
				JSONObject NotifyObject = NotificationArray.getJSONObject(NIndex);
				String deepLinkVal="";
				// A deep-link value is taken only when present, not JSON null and non-empty;
				// otherwise it stays "" and tapping falls back to the detail screen.
				if(NotifyObject.has("DeepLinkValue") && !NotifyObject.isNull("DeepLinkValue") && NotifyObject.getString("DeepLinkValue".trim()).length()>0){
					deepLinkVal=NotifyObject.getString("DeepLinkValue");
				}
				
				String deepLinkProfileName=null;
				if(NotifyObject.has("DeepLinkProfileName") && !NotifyObject.isNull("DeepLinkProfileName") && NotifyObject.getString("DeepLinkProfileName".trim()).length()>0){
					deepLinkProfileName=NotifyObject.getString("DeepLinkProfileName");
				}
				
				// Items without IsDeepLink are treated as plain notifications.
				boolean isDeepLink=false;
				if(NotifyObject!=null && NotifyObject.has("IsDeepLink")){
					 isDeepLink=NotifyObject.getBoolean("IsDeepLink");
				}
				
				
				NotifiTitle = NotifyObject.getString("EUP_Title");
				NotifiDesc = NotifyObject.getString("EUP_Description");
				NotifiDate = NotifyObject.getString("EUP_AlertActionDate_Formatted");
				// Its value is unused, but a missing key still throws and stops the loop for this
				// item and all later ones.
				NotifyObject.getString("EUP_AlertActionDate");
				// Sdate is both the day grouping key and the day part of the shown date.
				// displayDateTime is computed in the same way.
				String Sdate =getFormatedDate(NotifiDate);
				Set_of_date.add(Sdate);
				String displayDateTime = getFormatedDate(NotifiDate);
				try {
				// Keeps only the clock time, for example "2:30 PM". If parsing fails, the time
				// part is left empty and the shown date ends with a space.
				Date d = sdf.parse(NotifiDate);
				 NotifiDate=formatedtime.format(d);
				} 
				catch (Exception e) {
					NotifiDate="";
				}
				// The two heading labels come from Settings and are copied into every item; a
				// missing label throws and stops the loop.
				String NotifyDescHeading = SettingNotifyObject.getString("SUP_DescriptionLabel");
				String NotifyDateHeading  = SettingNotifyObject.getString("SUP_DateTimeLabel");
				
				nl.setDeepLink(isDeepLink);
				nl.setDeepLinkValue(deepLinkVal);
				nl.setDeepLinkProfileName(deepLinkProfileName);
				
				nl.setNotificationTitle(NotifiTitle);
				nl.setNotificationDesc(NotifiDesc);
				nl.setNotificationDate(displayDateTime+" "+NotifiDate);
				nl.setNotificationDescHeading(NotifyDescHeading);
				nl.setNotificationDateHeading(NotifyDateHeading);
				nl.setNotificationAlertDate(Sdate);
				nl.setEUP_EventUpdateKEY(NotifyObject.getString("EUP_EventUpdateKEY"));
				// An item is read only if its key appears in ReadNotify.json. Each other item adds
				// one to the unread count.
				if(al.contains(NotifyObject.getString("EUP_EventUpdateKEY")))
					nl.setRead(true);
				else{
					nl.setRead(false);
					count++;
					}
				
				notifyObjArray.add(nl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(count);
		// The LinkedHashSet keeps day keys in first-seen order. Items are then regrouped by day
		// while keeping their file order within a day. For example, items in days A, B, A become
		// A1, A3, B2. Only NotificationsList items are added here.
		ArrayList<String> SetOf_Date = new ArrayList<String>(
				Set_of_date);
		for (int k = 0; k < SetOf_Date.size(); k++) {
			ArrayList<NotificationsList> TempObject = new ArrayList<NotificationsList>();
			for (int i = 0; i < notifyObjArray.size(); i++) {
				NotificationsList Att = notifyObjArray.get(i);
				String ls = notifyObjArray.get(i)
						.getNotificationAlertDate();
				if (ls.equals(SetOf_Date.get(k))) {
					TempObject.add(Att);
					continue;
				}
			}
			list.addAll(TempObject);
		}
		ListView Notificationlist=(ListView)notificationView.findViewById(R.id.Notificationlist);
		// Each tap opens either a deep-link target or the detail screen. Either way it records the
		// tapped row's index so that myOnResume can mark the row read on return.
		Notificationlist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try{
				TextView notify_key = (TextView) arg1
						.findViewById(R.id.notify_key);
				// The key comes from a TextView in the row that the adapter fills; a row with an
				// empty key does nothing.
				String Key = notify_key.getText().toString();
				if(!TextUtils.isEmpty(Key)){
					NotificationsList tapped = (NotificationsList) arg0.getItemAtPosition(arg2);
					ClickedPos = list.indexOf(tapped);
					
					if(tapped.isDeepLink){
						if(tapped instanceof Object){
							String deepLinkStr=tapped.getDeepLinkValue();
							if(deepLinkStr.length()>0){
								String deepLinkingKey=null;
								String deepLinkingProfileKey=null;
								String deepLinkingBoothMapKey=null;
								String deepLinkingBoothCoordinatesKey=null;
								String deepLinkingRoomMapKey=null;
								String deepLinkingRoomCoordinatesKey=null;
								try {
									// The part before the first "=" selects the target kind. A
									// value without "=" leaves the profile key null, so
									// startDeeplinking does nothing unless the kind is my
									// schedule.
									if(deepLinkStr.split("=").length>0 && deepLinkStr.split("=")[0]!=null){
										deepLinkingKey = deepLinkStr.split("=")[0];
									}
									if(deepLinkStr.split("=").length>1 && deepLinkStr.split("=")[1] !=null){
										// For the URL kind, a split limit of 2 keeps any later "="
										// characters. "a=b=c" gives "b=c", whereas the plain
										// split's element 1 is "b". Other kinds are lowercased.
										if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_url))){
											deepLinkingProfileKey = deepLinkStr.split("=", 2)[1];
										}else{
											deepLinkingProfileKey = deepLinkStr.split("=")[1].toLowerCase();
										}
										// Booth and room values hold a map key and coordinates
										// separated by "_". For example, "K=Map_X1" gives the map
										// key "map" and the coordinates "x1".
										if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_booth)) && deepLinkingProfileKey!=null && deepLinkingProfileKey.length()>0){
											if(deepLinkingProfileKey.split("_").length>0 && deepLinkStr.split("=")[0]!=null){
												deepLinkingBoothMapKey = deepLinkingProfileKey.split("_")[0].toLowerCase().toLowerCase();
											}
											if(deepLinkingProfileKey.split("_").length>1 && deepLinkStr.split("=")[1]!=null){
												deepLinkingBoothCoordinatesKey = deepLinkingProfileKey.split("_")[1].toLowerCase();
											}
										}else if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_room)) && deepLinkingProfileKey!=null && deepLinkingProfileKey.length()>0){
											if(deepLinkingProfileKey.split("_").length>0 && deepLinkStr.split("=")[0]!=null){
												deepLinkingRoomMapKey = deepLinkingProfileKey.split("_")[0].toLowerCase();
											}
											if(deepLinkingProfileKey.split("_").length>1 && deepLinkStr.split("=")[1]!=null){
												deepLinkingRoomCoordinatesKey = deepLinkingProfileKey.split("_")[1].toLowerCase();
											}
										}
									}
									
									// My schedule needs no value, so a placeholder makes the
									// profile key non-null and lets startDeeplinking act.
									if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_my_schedule))){
										deepLinkingProfileKey="no_key_for_my_schedule";
									}
									
									startDeeplinking(Key,deepLinkingKey,deepLinkingProfileKey,deepLinkingBoothMapKey,deepLinkingBoothCoordinatesKey,deepLinkingRoomMapKey,deepLinkingRoomCoordinatesKey);
								}catch(Exception e){
									e.printStackTrace();
								}
							}else{
								// An empty deep-link value falls back to the plain notification
								// detail screen.
								loadNotificationProfile(Key);
							}
						}else{
							loadNotificationProfile(Key);
						}
					}else{
						loadNotificationProfile(Key);
					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
				}
		});
		
		LinearLayout nitifisearchlayout=(LinearLayout)notificationView.findViewById(R.id.SearchEditTextLinearlayout);
		// Any scroll-state change reveals the search bar, which myOnResume hides.
		Notificationlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				nitifisearchlayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
			});
		// Both the adapter and the search watcher are set up only when there is at least one row,
		// so an empty file leaves the list without an adapter.
		if(list!=null && list.size()>0){
			setAttendeesAdapter(Notificationlist,list);
			setNotifiToSearch(list);
		}	
	}
	
	
	/**
	 * Start Deep Linking
	 */
	public void startDeeplinking(String notificationProfileKey,String deepLinkingKey,String deepLinkingProfileKey,String deepLinkingBoothMapKey,String deepLinkingBoothCoordinatesKey,String deepLinkingRoomMapKey,String deepLinkingRoomCoordinatesKey){
		// Does nothing unless both the target kind and the profile key are present, and does
		// nothing for an unrecognised kind. Each recognised kind marks the notification read
		// before navigating.
		if(deepLinkingKey!=null && deepLinkingProfileKey!=null){
			Bundle extrasDeeplinking=new Bundle();
			if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter_search))){
				Fragment fragment = new PresenterList();
				// Opens the presenter list as a search, passing the profile key as the search term
				// with no data filter.
				extrasDeeplinking.putInt("ListCount", -1); 
				extrasDeeplinking.putString("flag","1");
				extrasDeeplinking.putString("Name", menuobject.getMenuName("PresenterTypeList","Presenter"));
				extrasDeeplinking.putString("deepLinkingProfileKey", deepLinkingProfileKey); 
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
				extrasDeeplinking.putString("DataFilterKey", ""); 
				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment,true, true, false);
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter))){
				Fragment fragment = new PresenterInfo();
				extrasDeeplinking.putString("PresenterKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment,true, true, false);
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_activity))){
				Fragment fragment = new ActivityInfo();
				extrasDeeplinking.putString("ActivityKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment,true, true, false);
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_exhibitor))){
				Fragment fragment = new ExhibitorInfo();
				extrasDeeplinking.putString("ExhibitorKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment,true, true, false);
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))){
				// Without both a map key and coordinates, the plain detail screen is opened
				// instead.
				if(deepLinkingBoothMapKey!=null && deepLinkingBoothCoordinatesKey!=null){
					Fragment fragment = new TouchImageViewActivity();
					Bundle extrasDeeplinking1 = new Bundle();
					extrasDeeplinking1.putString("MapKey", deepLinkingBoothMapKey);
					extrasDeeplinking1.putString("CoordKey", deepLinkingBoothCoordinatesKey);
					extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);
					fragment.setArguments(extrasDeeplinking1);
					setDeeplinkNotificationAsRead(notificationProfileKey);
					mainFragmentActivity.pushFragments(fragment,true, true, false);
				}else{
					loadNotificationProfile(notificationProfileKey);
				}
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))){
				if(deepLinkingRoomMapKey!=null && deepLinkingRoomCoordinatesKey!=null){
					Fragment fragment = new TouchImageViewActivity();
					Bundle extrasDeeplinking1 = new Bundle();
					extrasDeeplinking1.putString("MapKey", deepLinkingRoomMapKey);
					extrasDeeplinking1.putString("CoordKey", deepLinkingRoomCoordinatesKey);
					extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);
					fragment.setArguments(extrasDeeplinking1);
					setDeeplinkNotificationAsRead(notificationProfileKey);
					mainFragmentActivity.pushFragments(fragment,true, true, false);
				}else{
					loadNotificationProfile(notificationProfileKey);
				}
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_my_schedule))){
				 // My schedule is not pushed directly; the fragment is handed to
				 // LoadPrepopulatedUserActivitiesTask together with the event key.
				 Fragment fragment = new CalendarTabActivity();
				 Bundle extrasDeeplinking1 = new Bundle();
				 extrasDeeplinking1.putString("MenuName",menuobject.getMenuName("MyCalender","My Calender"));
				 fragment.setArguments(extrasDeeplinking1);
				 setDeeplinkNotificationAsRead(notificationProfileKey);
				 LoadPrepopulatedUserActivitiesTask task=new LoadPrepopulatedUserActivitiesTask(getActivity(),ekey,fragment);
				 task.execute();
			}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_url))){
				// An empty URL falls back to the plain detail screen.
				if(!TextUtils.isEmpty(deepLinkingProfileKey)){
					Fragment fragment = new WebViewActivity();
					Bundle extrasDeeplinking1 = new Bundle();
					extrasDeeplinking1.putString("url",deepLinkingProfileKey);
					extrasDeeplinking1.putString("Name", "URL");
					fragment.setArguments(extrasDeeplinking1);
					setDeeplinkNotificationAsRead(notificationProfileKey);
					mainFragmentActivity.pushFragments(fragment,true, true, false);
				}else{
					loadNotificationProfile(notificationProfileKey);
				}
			}
		}
	}
	
	public void loadNotificationProfile(String Key){
		// Opens the detail screen by key. ReadNotify.json is not updated on this path.
		Fragment fragment = new NotificationDetailActivity();
		Bundle extras=new Bundle();
		extras.putString("NotifyKey",Key);
		fragment.setArguments(extras);
		mainFragmentActivity.pushFragments(fragment,true, true, false);
	}
	
	private void setAttendeesAdapter(ListView Notificationlist,ArrayList<Object> list){
		// A new adapter is created on each call, including each search keystroke, and replaces the
		// list's previous one.
		notifiAdapter = new NotificationDisplayAdapter(getActivity(), list);
		Notificationlist.setAdapter(notifiAdapter); 
	}
	/**
	 * Shows String entries as themed header rows and NotificationsList entries as notification
	 * rows. Header rows are created as not clickable.
	 */
	private class NotificationDisplayAdapter extends ArrayAdapter<Object>
	{
		Context C = null;
		ArrayList<Object> notifyObjArray = new ArrayList<Object>();

		public NotificationDisplayAdapter(Context C, ArrayList<Object> notifyObjArray) 
		{
			super(C,R.layout.notification_list_details,notifyObjArray);
			this.C = C;
			this.notifyObjArray = notifyObjArray;
		}

		public View getView(int position, View v, ViewGroup vg) 
		{
			// A new row is inflated for every call; convertView is ignored, so recycled rows never
			// carry over old state.
			LayoutInflater inflater = getActivity().getLayoutInflater();
			if (notifyObjArray.get(position) instanceof String)
			{
				v = inflater.inflate(R.layout.attendees_heder_details, vg, false);
				v.setClickable(false);
				TextView SingleChar = (TextView) v.findViewById(R.id.header_activities_menu_details);
				SingleChar.setTextColor(thm.getPageForeColor());
				ImageView IMG_HEADER_IMAGE = (ImageView)v.findViewById(R.id.IMG_HEADER_IMAGE);
				GradientDrawable grRoundColor =thm.getGradientTimeColorWithRound();
				// setBackground exists only from API 16, so older devices use the deprecated
				// setter.
				if(Build.VERSION.SDK_INT > 15) {
			    	IMG_HEADER_IMAGE.setBackground(grRoundColor);
			    } else {
			    	IMG_HEADER_IMAGE.setBackgroundDrawable(grRoundColor);
			    }
				SingleChar.setText((String) notifyObjArray.get(position));
				
			}
			else if (notifyObjArray.get(position) instanceof Object) 
			{
				v = inflater.inflate(R.layout.notification_list_details, vg,false);
				TextView NTitle = (TextView) v.findViewById(R.id.Notification_title);
				TextView Notification_Profile_val = (TextView) v.findViewById(R.id.Notification_Profile_val);
				NTitle.setTextColor(thm.getItemHeaderForeColor());
				RelativeLayout rel_ntyitems = (RelativeLayout)v.findViewById(R.id.rel_ntyitems);
				TextView NDate = (TextView) v.findViewById(R.id.Notification_updateDate);
				TextView notify_key=(TextView)v.findViewById(R.id.notify_key);
				NotificationsList NList = (NotificationsList) notifyObjArray.get(position);
				// Writes the key into the row so that the click handler can read it back from the
				// tapped view.
				notify_key.setText(NList.getEUP_EventUpdateKEY());
				ImageView img_new = (ImageView)v.findViewById(R.id.img_new);
		    	img_new.setImageDrawable(thm.getGradientColorWithCircle());
		       
				// Read and unread rows differ only in the visibility of the "new" dot and in the
				// title weight; the colors are the same.
				if(NList.isRead()){
					rel_ntyitems.setBackgroundColor(Color.parseColor("#f4f4f4"));
					img_new.setVisibility(View.INVISIBLE);
					NDate.setTextColor(Color.parseColor("#b0adad"));
					NTitle.setTextColor(Color.parseColor("#3d3d3d"));
					NTitle.setTypeface(null,Typeface.NORMAL);
				}
				else{
				rel_ntyitems.setBackgroundColor(Color.parseColor("#f4f4f4"));
				img_new.setVisibility(View.VISIBLE);
				NDate.setTextColor(Color.parseColor("#b0adad"));
				NTitle.setTextColor(Color.parseColor("#3d3d3d"));
				NTitle.setTypeface(null,Typeface.BOLD);
				}
				// JSON null values come through getString as the text "null", which is checked
				// here so that it is not shown.
				if (!(NList.getNotificationTitle().equals("null")) && NList.getNotificationTitle() != null) {
					NTitle.setVisibility(View.VISIBLE);
					NTitle.setText(NList.getNotificationTitle());
				}
				
				// A label naming the linked item, such as "Speaker: name", is shown only for
				// deep-link items with a real profile name and a recognised kind.
				if(NList.isDeepLink && NList.getDeepLinkProfileName()!=null && !NList.getDeepLinkProfileName().equals("null") && NList.getDeepLinkProfileName().length()>0){
					try {
						String deepLinkStr=NList.getDeepLinkValue();
						if(deepLinkStr.length()>0){
							try {
								if(deepLinkStr.split("=").length>0 && deepLinkStr.split("=")[0]!=null){
									String deepLinkingKey = deepLinkStr.split("=")[0];
									if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter_search))){
										Notification_Profile_val.setText("Speaker Search: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter))){
										Notification_Profile_val.setText("Speaker: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_activity))){
										Notification_Profile_val.setText("Session: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_exhibitor))){
										Notification_Profile_val.setText("Exhibitor: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))){
										Notification_Profile_val.setText("Booth: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))){
										Notification_Profile_val.setText("Room: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_my_schedule))){
										Notification_Profile_val.setText("My Schedule: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_url))){
										Notification_Profile_val.setText("URL: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}catch(Exception e){

					}
				}
				
				if (!(NList.getNotificationDate().equals("null")) && NList.getNotificationDate() != null) {
					NDate.setVisibility(View.VISIBLE);
					NDate.setText(NList.getNotificationDate());
				}
				
			}
			return v;
		}
	}
	
	private void setNotifiToSearch(final ArrayList<Object> list){
    	// Filters over the full list passed in, not over what is currently shown, so deleting
    	// characters widens the results again.
    	final ListView lv=(ListView) notificationView.findViewById(R.id.Notificationlist);
    	EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
    	notifySearchADetails.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				EditText ExhibitorEditText=(EditText)notificationView.findViewById(R.id.NotificationSearch);
	    		if(ExhibitorEditText.getText().toString().equals("")){
	    			ClearButtion.setVisibility(View.GONE);
				}
	    		// The button is shown after every change. For text cleared to empty,
	    		// afterTextChanged runs last and hides it again.
	    		ClearButtion.setVisibility(View.VISIBLE);
	    		ArrayList<Object> notifyObjArraylist = new ArrayList<Object>();
	    		notifyObjArraylist.clear();
				for(int i=0;i<list.size();i++)
				{
					if(list.get(i) instanceof String)
					{
					}
					else
					{
						NotificationsList NList = (NotificationsList) list.get(i);
						// Case-insensitive substring match on title or description; an empty query
						// matches every row.
						if(NList.getNotificationTitle().toLowerCase().startsWith(s.toString().toLowerCase())||
							NList.getNotificationTitle().toLowerCase().contains(s.toString().toLowerCase().toLowerCase())||
							NList.getNotificationDesc().toLowerCase().startsWith(s.toString().toLowerCase())||
							NList.getNotificationDesc().toLowerCase().contains(s.toString().toLowerCase().toLowerCase())
								){
							notifyObjArraylist.add(list.get(i));
						}
					}
				}
				setAttendeesAdapter(lv,notifyObjArraylist);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// Restores the full list whenever an edit starts from an empty field.
				EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
	    		if(notifySearchADetails.getText().toString().equals("")){
					setAttendeesAdapter(lv,list);
					ClearButtion.setVisibility(View.GONE);
					}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
	    		// Runs after each edit, so clearing the field, including from clearSearchBox and
	    		// onResume, always ends with the full list and a hidden clear button.
	    		if(notifySearchADetails.getText().toString().equals("")){
					setAttendeesAdapter(lv,list);
					ClearButtion.setVisibility(View.GONE);
	    		}  
			}
		});
    } 
	
	public void clearSearchBox(View v)
    {
    	EditText SearchNotificationName=(EditText)notificationView.findViewById(R.id.NotificationSearch);
    	// The resulting text change restores the full list through the watcher before the keyboard
    	// is hidden.
    	SearchNotificationName.setText("");
    	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
    		      Activity.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(SearchNotificationName.getWindowToken(), 0);
     }
	@Override
	public void onPause() {
		super.onPause();
		ListView NotiListView=(ListView)notificationView.findViewById(R.id.Notificationlist);
		// Saved here and applied in the task's onPostExecute.
		SavePosition=NotiListView.getFirstVisiblePosition();
	}
    
	/**
	 * Records notificationKey in ReadNotify.json and lowers the unread badge by one, but only if
	 * the key is in the cached Notifications array and not already recorded. It also resets the
	 * header to the settings' list-page heading.
	 */
	public void setDeeplinkNotificationAsRead(String notificationKey){
		GsonBuilder builder = new GsonBuilder();
		Gson g = builder.create();
		File notifyfile = new File(getActivity().getApplicationContext().getFilesDir().toString(), "/" +ekey+ "/Notification.json");
		NotificationsModel notify = null;
		try {
			if(notifyfile.exists()){
				notify = NetworkCheck.fromJsonFile(g, notifyfile, NotificationsModel.class);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JsonIOException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(notify!=null && notify.notificationList!=null){
			
			// Runs before navigation, so the header shows the list heading even while the next
			// fragment loads.
			mainFragmentActivity.setHeaderLabel(notify.getnSetting().getSUP_ListPageHeading());
			
			for(NotificationsModel.Notifications notifications : notify.notificationList){
				try{
					// Key matching here is case-insensitive, while the raw JSON check below is
					// exact.
					if(notifications.getEUP_EventUpdateKEY().equalsIgnoreCase(notificationKey)){
						StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(),ekey,"Notification");
						String path = getActivity().getFilesDir()+"/"+ekey;
						File f = new File(path,"ReadNotify.json");
						JSONObject jobj = new JSONObject();
						JSONArray jrray = new JSONArray();
						// Starts from the keys already stored, so existing read marks are kept
						// when the file is rewritten.
						if(f.exists()){
							StringBuilder ReadNotify = NetworkCheck.getStringFromJsonFile(getActivity(),ekey,"ReadNotify");
							if(ReadNotify!=null && ReadNotify.length()>0){
								try {
									jobj = new JSONObject(ReadNotify.toString());
									jrray = jobj.getJSONArray("Notification");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
						}
						try{
							JSONObject NObj1 = new JSONObject(NotificationJson.toString());
							JSONArray jarray = NObj1.getJSONArray("Notifications");

							for (int i = 0; i < jarray.length(); i++) {
								JSONObject NotifyObject = jarray.getJSONObject(i);
								String key = NotifyObject.getString("EUP_EventUpdateKEY");
								if(key.equals(notificationKey))
								{
									ArrayList<String> al=new ArrayList<String>();
									int index=jrray.length();
									for(int j=0;j<jrray.length();j++){
										al.add(jrray.get(j).toString());
									}
									
									// Avoids duplicate keys and a second decrement of the count
									// when the same notification is opened again.
									if(!al.contains(notificationKey)){
										jrray.put(index, notificationKey);
										int lastNotificationCount=((ApplicationClass)getActivity().getApplicationContext()).getNotificationCount();
										int currentNotiCount=lastNotificationCount-1;
										((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(currentNotiCount);
										mainFragmentActivity.setupNoticationCount();
									}
									break;
								}
							}
						}catch(JSONException e){
							e.printStackTrace();
							}
						catch(Exception e){
							// A non-JSON failure skips the write for this entry; a JSON failure
							// still falls through and rewrites the file with the keys gathered so
							// far.
							continue;
						}
						jobj.put("Notification", jrray);
						String s = jobj.toString();
						// The whole read list is rewritten each time, with append set to false.
						FileOutputStream fos_event_menu_json = new FileOutputStream(f,false);
						fos_event_menu_json.write(s.getBytes());
						fos_event_menu_json.close();
					}
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch(Exception e){

				}
			}
		}
	}
}
