/*
 * Shows an event's notifications as a searchable list, built from a per-event Notification.json
 * cache and topped up from the server when a network is available. onCreateView builds the view
 * once and renders the cached file through setNotificationDetails. When both network checks pass,
 * it also starts PrependNotificationAsyncTask, which writes newly fetched entries ahead of the
 * cached ones and rebuilds the list after a non-empty response. setNotificationDetails marks rows
 * read or unread against the keys stored in ReadNotify.json, stores the unread count on the
 * application object, and orders rows so those of the same day sit together. Tapping a row opens
 * its detail screen, or parses its deep link and routes it through startDeeplinking, which records
 * the key as read before opening a target. The fragment keeps its instance and view across
 * re-creation, so fields such as list, ClickedPos and SavePosition carry state between visits.
 */
package com.valdatix.gccaevents;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.AbsListView.OnScrollListener;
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
import java.io.FileReader;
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
	 * Key of the current event, read from the application object; it names the folder under the
	 * app's files directory that holds Notification.json and ReadNotify.json, and selects the
	 * theme and menu names.
	 */
	private String ekey = null;

	String HeadingTitle=null;
	/**
	 * Rows parsed from the cached file in file order; setNotificationDetails clears and refills it
	 * on every call, then copies its entries into list in day groups.
	 */
	ArrayList<NotificationsList> notifyObjArray = new ArrayList<NotificationsList>();
	NotificationDisplayAdapter notifiAdapter  =null;
	ProgressDialog pd  =null;
	Theme thm = null;
	/**
	 * Backing list for the full, unfiltered adapter, holding the same NotificationsList objects as
	 * notifyObjArray regrouped by day. ClickedPos indexes into it, and the search filter builds
	 * its subsets from it.
	 */
	ArrayList<Object> list = new ArrayList<Object>();
	/**
	 * First visible row, saved in onPause and restored by
	 * PrependNotificationAsyncTask.onPostExecute after the list is rebuilt; starts at row 0.
	 */
	private int  SavePosition = 0;
	//Adding for Caching
	ApplicationResource AppRes = null;
	ImageButton ClearButtion;
	/**
	 * Index in list of the row last tapped, or -1 before any tap; myOnResume uses it to show that
	 * row as read when the view is shown again.
	 */
	int ClickedPos=-1;
	MenuNameValueSingleton menuobject =null;
	/**
	 * Inflated once and reused: onCreateView builds it only while null, and the retained instance
	 * keeps it across re-creation.
	 */
	View notificationView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment object, and with it notificationView and the loaded lists, when the
		// activity is re-created, which is what lets onCreateView skip rebuilding.
		setRetainInstance(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The same view object is returned again by the next onCreateView, so it must leave its
		// old parent first; Android throws IllegalStateException when a view that still has a
		// parent is added elsewhere.
		if (notificationView.getParent() != null) {
			((ViewGroup) notificationView.getParent()).removeView(notificationView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try
		{
			// Clearing the text fires the TextWatcher from setNotifiToSearch, if one is attached,
			// which puts the full list back on the ListView.
			EditText SearchBoothName=(EditText)notificationView.findViewById(R.id.NotificationSearch);
			SearchBoothName.setText("");
			if(notifiAdapter!=null)
			{
				notifiAdapter.notifyDataSetChanged();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// set the "mChildFragmentManager" variable to null
		try {
			// Nulls the private child fragment manager field of the support Fragment by
			// reflection; a missing field or denied access is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Keeps the soft keyboard hidden on entry even though the screen has a search field.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Everything in this block runs only for the first view of this instance; later calls skip
		// reloading and only reset the header and search state below.
		if (notificationView == null) { 
			
			notificationView = inflater.inflate(R.layout.notification_list, null);
		
			// ekey must be set before the theme, menu names and cached files are looked up, since
			// each of these is keyed by it.
			ekey   = ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
			// The screen heading comes from the "Name" argument, so the fragment must be created
			// with arguments.
			HeadingTitle=getArguments().getString("Name");
			ClearButtion=(ImageButton)notificationView.findViewById(R.id.clearButtion);
			ClearButtion.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clearSearchBox(v);
				}
			});

			AppRes = ApplicationResource.getInstance(getActivity());

			thm = Theme.getInstance(getActivity(), ekey);
			menuobject= MenuNameValueSingleton.getMenu_instance(getActivity(), ekey);
			LinearLayout inner_content = (LinearLayout) notificationView.findViewById(R.id.inner_content);
			inner_content.setBackgroundColor(thm.getPageBackColor());
			// The cached file is read here only to find the create date sent with the update
			// request; setNotificationDetails reads the file again itself.
			StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Notification");
			// Null when the cache is missing, unreadable or holds no notifications; the request is
			// then sent without a CreateDate.
			String LastCreatedDate=getNotificationDate(NotificationJson);
			boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
			boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
			// With both connectivity checks true, the cached rows are shown at once and the update
			// task is started; the task rebuilds the list again when it gets a non-empty response.
			if(network_no_wifi&&network_no_wifi_Available)
			{
				setNotificationDetails();
				PrependNotificationAsyncTask task = new PrependNotificationAsyncTask(getActivity(),LastCreatedDate,ekey,NotificationJson);
				task.execute();
			}
			else
			{
				// Offline, the list is built only when nullCheck accepts the cached text;
				// otherwise the ListView gets no adapter.
				if(NetworkCheck.nullCheck(NotificationJson.toString()))	
				setNotificationDetails();
			}

		}
		// Runs on every view creation, including reuse of the cached view, so the header and
		// search bar are reset each time the screen is shown.
		mainFragmentActivity.setHeaderLabel(HeadingTitle);
		myOnResume();
		return notificationView;
	}

	public void myOnResume()
	{
		// After a tap, the tapped row is marked read in memory and the adapter redrawn; this
		// changes only its dot and title weight, not ReadNotify.json. A tapped object missing from
		// list gives -1 from indexOf and is skipped here too.
		if(ClickedPos!=-1)
		{
			if(list.get(ClickedPos) instanceof NotificationsList ) {
				NotificationsList NList = (NotificationsList) list.get(ClickedPos);
				NList.setRead(true);
				notifiAdapter.notifyDataSetChanged();
			}
		}
		EditText SearchBoothName=(EditText)notificationView.findViewById(R.id.NotificationSearch);
		SearchBoothName.setText("");
		LinearLayout notificationlayout =(LinearLayout)notificationView.findViewById(R.id.SearchEditTextLinearlayout);
		// The search bar starts hidden each time; the list's scroll listener shows it on the first
		// scroll state change.
		notificationlayout.setVisibility(View.GONE);
	}

	/**
	 * Takes EUP_CreateDate_Formatted from the first entry of the Notifications array; an empty
	 * array, missing key, bad JSON or null builder is caught and gives null.
	 */
	private String getNotificationDate(StringBuilder NotificationJson) {
		String Date=null;
		try {
			JSONObject Nobj = new JSONObject(NotificationJson.toString());
			JSONArray NotificationArray=Nobj.getJSONArray("Notifications");
			Date=NotificationArray.getJSONObject(0).getString("EUP_CreateDate_Formatted");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Date;
	}

	/**
	 * Reduces a timestamp written as month name, day, year and 12-hour time to a day label: the
	 * time is dropped, the weekday is added and the day is padded to two digits, so day 5 becomes
	 * 05. Both patterns use Locale.US, so English names are expected and produced.
	 */
	public String getFormatedDate(String date)  {

		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy, hh:mm a",Locale.US);
		Date myDate= null;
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
	 * Parses and formats with one pattern in the default locale, so valid input comes back
	 * normalized; for example an hour written as 9:05 AM comes back as 09:05 AM.
	 */
	public String getFormatedDateForDisplayAtList(String date)  {
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM d, yyyy  hh:mm a");
		Date myDate= null;
		try {
			myDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String finalDate = dateFormat.format(myDate);
		return finalDate;
	}

	/**
	 * Rebuilds notifyObjArray and list from Notification.json, applying the read keys in
	 * ReadNotify.json, then wires the ListView's listeners and sets the adapter and search. It
	 * runs on the first view and again after each non-empty server response.
	 */
	private void setNotificationDetails() {

		// Distinct day labels in order of first appearance; the grouping loop below follows this
		// order.
		Set<String> Set_of_date = new LinkedHashSet<String>();
		StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Notification");
		//Setting Count Zero;
		((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(0);
		notifyObjArray.clear();
		list.clear();
		int count = 0;
		try {
			JSONObject Nobj = new JSONObject(NotificationJson.toString());
			JSONArray NotificationArray=Nobj.getJSONArray("Notifications");
			// Settings supplies the description and date labels copied onto every row; a file
			// without it fails here and no rows are built.
			JSONObject SettingNotifyObject=Nobj.getJSONObject("Settings");
			// Parses the same alert date as getFormatedDate, but only to pull out the time of day;
			// an alert at 2:30 PM yields "2:30 PM".
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy, h:mm a",Locale.US);
			SimpleDateFormat formatedtime= new SimpleDateFormat("h:mm a",Locale.US);


			// Read keys are kept in ReadNotify.json as {"Notification": [keys]}, which
			// setDeeplinkNotificationAsRead appends to. A missing, empty or malformed file leaves
			// al empty, so every row counts as unread.
			StringBuilder ReadNotify = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "ReadNotify");
			ArrayList<String> al = new ArrayList<String>();
			if(ReadNotify!=null&&ReadNotify.length()>0)
			{
				JSONObject jobj;
				try {
					jobj = new JSONObject(ReadNotify.toString());
					JSONArray jrray = jobj.getJSONArray("Notification");
					for(int j=0;j<jrray.length();j++)
					{
						al.add(jrray.get(j).toString());
					}
				} 
				catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
			// Any exception inside this loop, such as a missing EUP_Title or an alert date
			// getFormatedDate cannot parse, ends the whole loop through the outer catch, keeping
			// only the rows already added.
			for(int NIndex=0;NIndex<NotificationArray.length();NIndex++)
			{
				NotificationsList nl = new NotificationsList();
				JSONObject NotifyObject=NotificationArray.getJSONObject(NIndex); 

				String deepLinkVal  =	"";
				// The length test is made on the untrimmed value; a missing, JSON null or empty
				// DeepLinkValue leaves the empty string, which the click handler treats as no
				// link.
				if(NotifyObject.has("DeepLinkValue") && !NotifyObject.isNull("DeepLinkValue") && NotifyObject.getString("DeepLinkValue".trim()).length() > 0) {
					deepLinkVal = NotifyObject.getString("DeepLinkValue");
				}

				String deepLinkProfileName  =null;
				// Unlike the link value, a missing profile name stays null, and the adapter then
				// shows no target label.
				if(NotifyObject.has("DeepLinkProfileName") && !NotifyObject.isNull("DeepLinkProfileName") && NotifyObject.getString("DeepLinkProfileName".trim()).length() > 0) {
					deepLinkProfileName = NotifyObject.getString("DeepLinkProfileName");
				}

				boolean isDeepLink  =false;
				// getBoolean accepts a JSON boolean or the strings "true"/"false"; any other value
				// throws and ends the loop.
				if(NotifyObject != null && NotifyObject.has("IsDeepLink")) {
					isDeepLink = NotifyObject.getBoolean("IsDeepLink");
				}

				String NotifiTitle=NotifyObject.getString("EUP_Title");
				String NotifiDesc=NotifyObject.getString("EUP_Description");
				String NotifiDate=NotifyObject.getString("EUP_AlertActionDate_Formatted");
				NotifyObject.getString("EUP_AlertActionDate");
				// Sdate is both the grouping key and, followed by the time of day, the row's
				// displayed date.
				String Sdate   = getFormatedDate(NotifiDate);
				Set_of_date.add(Sdate);
				String displayDateTime = getFormatedDate(NotifiDate);
				try{Date d = sdf.parse(NotifiDate);
				NotifiDate = formatedtime.format(d);
				}
				catch(Exception e)
				{
					NotifiDate="";
				}
				String NotifyDescHeading=SettingNotifyObject.getString("SUP_DescriptionLabel");
				String NotifyDateHeading=SettingNotifyObject.getString("SUP_DateTimeLabel");
				nl.setDeepLink(isDeepLink);
				nl.setDeepLinkValue(deepLinkVal);
				nl.setDeepLinkProfileName(deepLinkProfileName);
				nl.setNotificationTitle(NotifiTitle);
				nl.setNotificationDesc(NotifiDesc);
				// Shown as the day label, a space and the time, or with nothing after the space
				// when the time could not be parsed.
				nl.setNotificationDate(displayDateTime+" "+NotifiDate);
				nl.setNotificationDescHeading(NotifyDescHeading);
				nl.setNotificationDateHeading(NotifyDateHeading);
				nl.setNotificationAlertDate(Sdate);
				nl.setEUP_EventUpdateKEY(NotifyObject.getString("EUP_EventUpdateKEY"));

				// A row is read only if its EUP_EventUpdateKEY exactly matches a stored key; each
				// unread row adds one to count.
				if(al.contains(NotifyObject.getString("EUP_EventUpdateKEY")))
				{
					nl.setRead(true);
				}
				else{
					nl.setRead(false);
					count++;

				}
				notifyObjArray.add(nl);
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(count);

		// Appends rows day by day, each day's rows in file order. Example: rows dated A, B, A give
		// the list order A1, A2, B. Only NotificationsList objects are added here, never header
		// strings.
		ArrayList<String> SetOf_Date = new ArrayList<String>(Set_of_date);
		for(int k=0;k<SetOf_Date.size();k++)
		{
			ArrayList<NotificationsList> TempObject = new ArrayList<NotificationsList>();
			for(int i=0;i<notifyObjArray.size();i++)
			{
				NotificationsList Att = notifyObjArray.get(i);
				String ls=notifyObjArray.get(i).getNotificationAlertDate();
				if(ls.equals(SetOf_Date.get(k)))
				{
					TempObject.add(Att);
				}
			}

			list.addAll(TempObject);
		}
		ListView Notificationlist  =(ListView)notificationView.findViewById(R.id.Notificationlist);
		Notificationlist.setOnItemClickListener(new OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				try {
					// The key comes from the hidden notify_key view that the adapter fills with
					// EUP_EventUpdateKEY; a row with an empty key does nothing.
					TextView notify_key=(TextView)arg1.findViewById(R.id.notify_key);
					String Key=notify_key.getText().toString();
					if(!TextUtils.isEmpty(Key))
					{

						// arg2 is the row position in the adapter's current list. It is mapped to
						// the tapped entry's index in the full list, which myOnResume uses to
						// mark that row read after returning from the opened screen.
						NotificationsList tapped = (NotificationsList) arg0.getItemAtPosition(arg2);
						ClickedPos=list.indexOf(tapped);
						// Flagged rows with a non-empty link value are parsed and routed; a
						// flagged row with an empty value, or an unflagged row, opens the plain
						// detail screen.
						if(tapped.isDeepLink) {
							if(tapped instanceof Object) {
								String deepLinkStr = tapped.getDeepLinkValue();
								if(deepLinkStr.length() > 0) {

									String deepLinkingKey = null ;
									String deepLinkingProfileKey = null;
									String deepLinkingBoothMapKey = null;
									String deepLinkingBoothCoordinatesKey = null;
									String deepLinkingRoomMapKey = null;
									String deepLinkingRoomCoordinatesKey = null;

									try {
										// Only the text before the first '=' becomes the link
										// type. For links other than URLs, only the text between
										// the first and second '=' becomes the target, lowercased,
										// and anything after a further '=' is lost. A URL target
										// keeps everything after the first '=' with its case.
										if(deepLinkStr.split("=").length > 0 && deepLinkStr.split("=")[0] != null) {
											deepLinkingKey = deepLinkStr.split("=")[0];
										}

										if(deepLinkStr.split("=").length > 1 && deepLinkStr.split("=")[1] != null) {
											if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_url))) {
												deepLinkingProfileKey = deepLinkStr.split("=", 2)[1];
											} else {
												deepLinkingProfileKey = deepLinkStr.split("=")[1].toLowerCase();
											}

											// Booth and room targets carry a map key and
											// coordinates joined by '_'. Example: the booth link
											// type, '=', then "MapA_12" gives profile key
											// "mapa_12", map key "mapa" and coordinates "12"; with
											// no '_' the coordinates stay null and
											// startDeeplinking opens the detail screen instead.
											if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_booth)) && (deepLinkingProfileKey != null && deepLinkingProfileKey.length() > 0 )) {
												if(deepLinkingProfileKey.split("_").length > 0 && deepLinkStr.split("=")[0] != null) {
													deepLinkingBoothMapKey = deepLinkingProfileKey.split("_")[0].toLowerCase().toLowerCase();
												}

												if(deepLinkingProfileKey.split("_").length > 1 && deepLinkStr.split("=")[1] != null) {
													deepLinkingBoothCoordinatesKey = deepLinkingProfileKey.split("_")[1].toLowerCase();
												}
											} else if (deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_room)) && (deepLinkingProfileKey != null && deepLinkingProfileKey.length() > 0)) {
												if(deepLinkingProfileKey.split("_").length > 0 && deepLinkStr.split("=")[0] != null) {
													deepLinkingRoomMapKey = deepLinkingProfileKey.split("_")[0].toLowerCase();
												}

												if(deepLinkingProfileKey.split("_").length > 1 && deepLinkStr.split("=")[1] != null) {
													deepLinkingRoomCoordinatesKey = deepLinkingProfileKey.split("_")[1].toLowerCase();
												}

											}
										}

										// My-schedule links need no target, so a placeholder key
										// is set; without it, a link with no '=' would leave the
										// profile key null and startDeeplinking would ignore it.
										if(deepLinkingKey.equalsIgnoreCase(getActivity().getString(R.string.deeplinking_my_schedule))) {
											deepLinkingProfileKey = "no_key_for_my_schedule";
		    		  			}

									// Exceptions while parsing or routing are printed, and the tap
									// then has no effect.
									startDeeplinking(Key,deepLinkingKey,deepLinkingProfileKey,deepLinkingBoothMapKey,deepLinkingBoothCoordinatesKey,deepLinkingRoomMapKey,deepLinkingRoomCoordinatesKey);
								} catch (Exception e) { e.printStackTrace();}

								} else {
									loadNotificationProfile(Key);
								}
							} else {
								loadNotificationProfile(Key);
							}
						} else {
							loadNotificationProfile(Key);   
						}
					}
				} catch (Exception e) { e.printStackTrace();	}
			}
		});
		// Any scroll state change reveals the search bar; it stays visible until myOnResume hides
		// it again.
		final LinearLayout nitifisearchlayout=(LinearLayout)notificationView.findViewById(R.id.SearchEditTextLinearlayout);
		Notificationlist.setOnScrollListener(new OnScrollListener() {
			@Override	
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
				nitifisearchlayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		// With no rows, neither adapter nor search watcher is set, so the ListView keeps whatever
		// adapter it already had.
		if(list!=null && list.size()>0) {
			setAttendeesAdapter(Notificationlist, list);
			setNotifiToSearch(list);
		}
	}

	/**
	 * Opens the in-app screen a notification's deep link points to.
	 */
	public void startDeeplinking(String notificationProfileKey,String deepLinkingKey,String deepLinkingProfileKey,String deepLinkingBoothMapKey,String deepLinkingBoothCoordinatesKey,String deepLinkingRoomMapKey,String deepLinkingRoomCoordinatesKey) {  

		// Link types are compared case-insensitively with string resources. Nothing happens when
		// either key is null or the type matches no branch, and the notification is then not
		// marked read.
		if (deepLinkingKey != null && deepLinkingProfileKey != null) {
			android.os.Bundle extrasDeeplinking = new android.os.Bundle();

			if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter_search))) {

				Fragment fragment = new PresenterList();

				extrasDeeplinking.putInt("ListCount", -1);
				extrasDeeplinking.putString("flag", "1");
				extrasDeeplinking.putString("Name", menuobject.getMenuName("PresenterTypeList","Presenter"));
				extrasDeeplinking.putString("deepLinkingProfileKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
				extrasDeeplinking.putString("DataFilterKey", "");

				fragment.setArguments(extrasDeeplinking);
				// Each branch that opens a target records the notification as read first, so the
				// badge count is already lowered when the target shows.
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			} else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter))) {
				Fragment fragment = new PresenterInfo();
				extrasDeeplinking.putString("PresenterKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);

				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			} else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_activity))) {
				Fragment fragment = new ActivityInfo();
				extrasDeeplinking.putString("ActivityKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);

				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			} else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_exhibitor))) {
				Fragment fragment = new ExhibitorInfo();
				extrasDeeplinking.putString("ExhibitorKey", deepLinkingProfileKey);
				extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);

				fragment.setArguments(extrasDeeplinking);
				setDeeplinkNotificationAsRead(notificationProfileKey);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))) {
				if (deepLinkingBoothMapKey != null && deepLinkingBoothCoordinatesKey != null) {
					Fragment fragment = new TouchImageViewActivity();
					android.os.Bundle extrasDeeplinking1 = new android.os.Bundle();
					extrasDeeplinking1.putString("MapKey", deepLinkingBoothMapKey);
					extrasDeeplinking1.putString("CoordKey", deepLinkingBoothCoordinatesKey);
					extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);

					fragment.setArguments(extrasDeeplinking1);
					setDeeplinkNotificationAsRead(notificationProfileKey);
					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else {
					loadNotificationProfile(notificationProfileKey);
				}
			} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))) {
				if (deepLinkingRoomMapKey != null && deepLinkingRoomCoordinatesKey != null) {

					Fragment fragment = new TouchImageViewActivity();
					android.os.Bundle extrasDeeplinking1 = new android.os.Bundle();
					extrasDeeplinking1.putString("MapKey", deepLinkingRoomMapKey);
					extrasDeeplinking1.putString("CoordKey", deepLinkingRoomCoordinatesKey);
					extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);

					fragment.setArguments(extrasDeeplinking1);
					setDeeplinkNotificationAsRead(notificationProfileKey);
					mainFragmentActivity.pushFragments(fragment, true, true, false);

				} else {
					loadNotificationProfile(notificationProfileKey);
				}
			} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_my_schedule))) {
				Fragment fragment = new CalendarTabActivity();
				android.os.Bundle extrasDeeplinking1 = new android.os.Bundle();
				extrasDeeplinking1.putString("MenuName",menuobject.getMenuName("MyCalender","My Calender"));
				fragment.setArguments(extrasDeeplinking1);	
				setDeeplinkNotificationAsRead(notificationProfileKey); 

				// My schedule is opened through LoadPrepopulatedUserActivitiesTask, which is
				// handed the prepared fragment instead of it being pushed here.
				LoadPrepopulatedUserActivitiesTask prepopulateMyCalendar = new LoadPrepopulatedUserActivitiesTask(getActivity(), ekey, fragment);
				prepopulateMyCalendar.execute();
			} else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_url))) {
				// An empty URL falls back to the notification's detail screen.
				if(!TextUtils.isEmpty(deepLinkingProfileKey)) {
					Fragment fragment = new WebViewActivity();
					android.os.Bundle extrasDeeplinking1 = new android.os.Bundle();
					extrasDeeplinking1.putString("url",deepLinkingProfileKey);
					extrasDeeplinking1.putString("Name","URL");

					fragment.setArguments(extrasDeeplinking1);
					setDeeplinkNotificationAsRead(notificationProfileKey);
					mainFragmentActivity.pushFragments(fragment, true, true, false);
				} else { 
					loadNotificationProfile(notificationProfileKey);
				}
			}
		}
	}	

	/**
	 * Opens the notification's own detail screen, passing its EUP_EventUpdateKEY as NotifyKey;
	 * this path writes nothing to ReadNotify.json here.
	 */
	public void loadNotificationProfile(String Key)
	{
		NotificationDetailActivity notifyactivity=new NotificationDetailActivity();
		Fragment fragment = notifyactivity;
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("NotifyKey", Key);
		fragment.setArguments(extras);
		mainFragmentActivity.pushFragments(fragment, true, true,false);
	}	

	/**
	 * A new adapter is made for every list shown, including each search keystroke; notifiAdapter
	 * is assigned only here, so it refers to the latest one, which myOnResume and onResume
	 * refresh.
	 */
	private void setAttendeesAdapter(ListView Notificationlist,	ArrayList<Object> list2)
	{
		notifiAdapter= new NotificationDisplayAdapter(getActivity(), list2);
		Notificationlist.setAdapter(notifiAdapter);
	}

	/**
	 * TextWatcher callbacks run in the order before, on, after. On non-empty text onTextChanged
	 * filters and shows the clear button; when the text becomes empty, onTextChanged still filters
	 * and shows it, then afterTextChanged restores the full list and hides the button.
	 */
	private void setNotifiToSearch(final ArrayList<Object> list) {
		final ListView lv  =(ListView)notificationView.findViewById(R.id.Notificationlist);
		EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);

		notifySearchADetails.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
				if(notifySearchADetails.getText().toString().equals("")){	
					setAttendeesAdapter(lv, list);
					ClearButtion.setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				EditText notifySearchADetails=(EditText)notificationView.findViewById(R.id.NotificationSearch);
				if(notifySearchADetails.getText().toString().equals("")){	
					setAttendeesAdapter(lv, list);
					ClearButtion.setVisibility(View.GONE);
				}
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				EditText ExhibitorEditText=(EditText)notificationView.findViewById(R.id.NotificationSearch);
				if(ExhibitorEditText.getText().toString().equals(""))
				{
					ClearButtion.setVisibility(View.GONE);
				}
				ClearButtion.setVisibility(View.VISIBLE);
				ArrayList<Object> notifyObjArraylist = new ArrayList<Object>();
				notifyObjArraylist.clear();
				// Filtering runs over the full list passed in, not the current subset, so deleting
				// characters widens the result. A row matches when the lowercased query occurs
				// anywhere in its lowercased title or description; String entries are skipped.
				for (int i = 0 ; i< list.size(); i++ ){ 
					if(list.get(i) instanceof String)
					{
						//do nothing
					}
					else
					{
						NotificationsList NList = (NotificationsList) list.get(i);
						if(NList.getNotificationTitle().toLowerCase().startsWith(s.toString().toLowerCase()) ||
								NList.getNotificationTitle().toLowerCase().contains(s.toString().toLowerCase().toLowerCase() )
								|| NList.getNotificationDesc().toLowerCase().startsWith(s.toString().toLowerCase()) ||
								NList.getNotificationDesc().toLowerCase().contains(s.toString().toLowerCase().toLowerCase())
								){
							notifyObjArraylist.add(list.get(i));
						}
					}
				}
				setAttendeesAdapter(lv, notifyObjArraylist);
			}
		});
	}

	/**
	 * Emptying the field triggers the search watcher, which restores the full list and hides this
	 * button; the keyboard is then hidden.
	 */
	public void clearSearchBox(View v)
	{
		EditText SearchNotificationName=(EditText)notificationView.findViewById(R.id.NotificationSearch);
		SearchNotificationName.setText("");
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(SearchNotificationName.getWindowToken(), 0);
	}

	/**
	 * Renders String entries as day header rows and NotificationsList entries as notification
	 * rows. Each call inflates a fresh view; the recycled view argument is overwritten, not
	 * reused.
	 */
	private class NotificationDisplayAdapter extends ArrayAdapter<Object> {

		Context C = null;
		ArrayList<Object> notifyObjArray = null;

		public NotificationDisplayAdapter(Context context,ArrayList<Object> list) {
			super(context,R.layout.notification_list_details , list);
			this.C  = context;
			this.notifyObjArray  = list;
		}

		@Override
		public View getView(int position, View v, ViewGroup vg) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater(); 
			if(notifyObjArray.get(position) instanceof String)
			{
				v = inflater.inflate(R.layout.attendees_heder_details,vg,false); 
				v.setClickable(false);
				TextView SingleChar = (TextView) v.findViewById(R.id.header_activities_menu_details);
				SingleChar.setTextColor(thm.getPageForeColor());

				ImageView IMG_HEADER_IMAGE = (ImageView) v.findViewById(R.id.IMG_HEADER_IMAGE);
				GradientDrawable grRoundColor = thm.getGradientTimeColorWithRound();
				// setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) { //API level 16
					IMG_HEADER_IMAGE.setBackground(grRoundColor);
				}
				else {
					IMG_HEADER_IMAGE.setBackgroundDrawable(grRoundColor);
				}

				SingleChar.setText((String)notifyObjArray.get(position));
			}
			else	if(notifyObjArray.get(position) instanceof Object)
			{
				v = inflater.inflate(R.layout.notification_list_details, vg, false);
				TextView NTitle  = (TextView)v.findViewById(R.id.Notification_title);
				TextView Notification_Profile_val= (TextView)v.findViewById(R.id.Notification_Profile_val);
				NTitle.setTextColor(thm.getItemHeaderForeColor());

				RelativeLayout rel_ntyitems=(RelativeLayout)v.findViewById(R.id.rel_ntyitems);
				TextView NDate  = (TextView)v.findViewById(R.id.Notification_updateDate);
				TextView notify_key  = (TextView)v.findViewById(R.id.notify_key);
				NotificationsList NList = (NotificationsList) notifyObjArray.get(position);
				// The key is written into a hidden view so the click listener can read it back
				// from the tapped row.
				notify_key.setText(NList.getEUP_EventUpdateKEY());


				ImageView img_new= (ImageView)v.findViewById(R.id.img_new);
				img_new.setImageDrawable(thm.getGradientColorWithCircle());

				// Read and unread rows share background and colors; they differ only in the new
				// dot's visibility and a bold title for unread rows.
				if(NList.isRead()){
					rel_ntyitems.setBackgroundColor(Color.parseColor("#f4f4f4"));
					img_new.setVisibility(View.INVISIBLE);
					NDate.setTextColor(Color.parseColor("#b0adad"));
					NTitle.setTextColor(Color.parseColor("#3d3d3d"));
					NTitle.setTypeface(null, Typeface.NORMAL);


				}
				else
				{
					rel_ntyitems.setBackgroundColor(Color.parseColor("#f4f4f4"));
					img_new.setVisibility(View.VISIBLE);
					NDate.setTextColor(Color.parseColor("#b0adad"));
					NTitle.setTextColor(Color.parseColor("#3d3d3d"));
					NTitle.setTypeface(null, Typeface.BOLD);


				}

				// A title holding the text "null", which org.json's getString returns for a JSON
				// null, is not shown.
				if(!NList.getNotificationTitle().equals("null") && NList.getNotificationTitle() != null) {
					NTitle.setVisibility(View.VISIBLE);
					NTitle.setText(NList.getNotificationTitle());
				}

				if(NList.isDeepLink) {
					// The target label appears only for deep-link rows with a real profile name,
					// with a prefix chosen by the link type before the first '='; an unknown type
					// leaves the label as the layout defines it.
					if(null != NList.getDeepLinkProfileName() && !NList.getDeepLinkProfileName().equals("null") && NList.getDeepLinkProfileName().length() > 0) {
						try {
							String deepLinkStr = NList.getDeepLinkValue();
							if(deepLinkStr.length() > 0) {
								try {
									if(deepLinkStr.split("=").length > 0 && deepLinkStr.split("=")[0] != null) {
										String deepLinkingKey = deepLinkStr.split("=")[0] ;

										if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter_search))) {
											Notification_Profile_val.setText("Speaker Search: "+NList.getDeepLinkProfileName());
											Notification_Profile_val.setVisibility(View.VISIBLE);
										} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter))) {
											Notification_Profile_val.setText("Speaker: "+NList.getDeepLinkProfileName());
											Notification_Profile_val.setVisibility(View.VISIBLE);
										} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_activity))) {
											Notification_Profile_val.setText("Session: "+NList.getDeepLinkProfileName());
											Notification_Profile_val.setVisibility(View.VISIBLE);
										} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_exhibitor))) {
											Notification_Profile_val.setText("Exhibitor: "+NList.getDeepLinkProfileName());
											Notification_Profile_val.setVisibility(View.VISIBLE);
										} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))) {
											Notification_Profile_val.setText("Booth: "+NList.getDeepLinkProfileName());
											Notification_Profile_val.setVisibility(View.VISIBLE);
										} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))) {
											Notification_Profile_val.setText("Room: "+NList.getDeepLinkProfileName());
											Notification_Profile_val.setVisibility(View.VISIBLE);
									} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_my_schedule))) {
											Notification_Profile_val.setText("My Schedule: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									} else if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_url))) {
										Notification_Profile_val.setText("URL: "+NList.getDeepLinkProfileName());
										Notification_Profile_val.setVisibility(View.VISIBLE);
									}


								}
								} catch(Exception e) {e.printStackTrace();}
							}
						} catch(Exception e){ }

						}
					}

				// As with the title, a date holding the text "null" is not shown.
				if(!NList.getNotificationDate().equals("null") && NList.getNotificationDate() != null) {
					NDate.setVisibility(View.VISIBLE);
					NDate.setText(NList.getNotificationDate());
				}
			}
			return v;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the scroll position so onPostExecute can restore it after the list is rebuilt.
		ListView NotiListView = (ListView) notificationView.findViewById(R.id.Notificationlist);
		SavePosition = NotiListView.getFirstVisiblePosition();
	}

	/**
	 * Fetches notifications from the server, writes them ahead of the cached ones into
	 * Notification.json and, after a non-empty response, rebuilds the list. It uses the fragment's
	 * pd, list, notificationView and SavePosition, so it is tied to this fragment instance.
	 */
	public class PrependNotificationAsyncTask extends AsyncTask<Void, Void, Void> {

		Context context  =null;
		String lastCreatedDate = null;
		String ekey = null;
		StringBuilder notificationJson =null;
		String UpdateEvetdata = null;


		public PrependNotificationAsyncTask(Context context,String lastCreatedDate,String ekey,StringBuilder notificationJson) {

			this.context = context;
			this.lastCreatedDate = lastCreatedDate;
			this.ekey = ekey;
			this.notificationJson = notificationJson;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the fragment field pd so onPostExecute can dismiss it.
			pd = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);
			pd.setCancelable(true);
			if(pd!=null)
				pd.show();
			pd.setMessage("Please wait...");
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<JSONObject> AListnew = new ArrayList<JSONObject>();

			JSONObject obj1 = new JSONObject();
			String path = context.getFilesDir()+"/"+ekey;
			File f = new File(path, "Notification.json");

			// The cached file must already exist and be readable and writable; otherwise this
			// exception is thrown on the background thread before any request is made.
			if (!(f.exists() && f.canRead() && f.canWrite())) {
				IllegalArgumentException ex = new IllegalArgumentException("The file [Notification.json] is not accessible",  new Throwable());
				throw ex;
			}

			HttpURLConnection conn  = null;
			String UrlString = ApplicationClass.EventsUrl+"event/Notifications";
			try
			{  

				// When a member profile key is stored it is sent as UserProfileKey; CreateDate is
				// added only when the cache supplied a first create date, encoded with Uri.encode
				// since it holds spaces and commas.
				boolean checkPreferencesClientRegisterEmail = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey).length() > 0;
				URL urls;
				if(checkPreferencesClientRegisterEmail) {
					if(!TextUtils.isEmpty(lastCreatedDate)) 
					{
						urls = new URL(UrlString+"?eventkey="+ekey+"&UserProfileKey="
								+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)+
								"&CreateDate="
								+Uri.encode(lastCreatedDate));
					}
					else {
						urls = new URL(UrlString+"?eventkey="+ekey+"&UserProfileKey="
								+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
					}
				} else {

					if(!TextUtils.isEmpty(lastCreatedDate)) {
						urls = new URL(UrlString+"?eventkey="+ekey+"&CreateDate="+Uri.encode(lastCreatedDate));
					}
					else {
						urls = new URL(UrlString+"?eventkey="+ekey);
					}
				}

				conn = (HttpURLConnection)urls.openConnection();
				conn.setRequestMethod("GET");
				// Every request carries the application's Basic authorization header.
				conn.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
				conn.connect();	
				InputStream is = conn.getInputStream();			
				BufferedReader streamReader = new BufferedReader(new InputStreamReader(is, "UTF-8")); 
				StringBuilder responseStrBuilder = new StringBuilder();
				String inputStr;
				// Lines are joined without separators, which JSON parsing tolerates.
				while ((inputStr = streamReader.readLine()) != null) {
					responseStrBuilder.append(inputStr);
				}
				if(!TextUtils.isEmpty(responseStrBuilder.toString()))
				{
					UpdateEvetdata=responseStrBuilder.toString();
					Log.i("file data", UpdateEvetdata);
					if(UpdateEvetdata.length()!=0 && UpdateEvetdata!=null)
					{
						JSONObject NObj1;
						try {
							// A response without Notifications or Settings fails parsing and
							// returns without writing, but UpdateEvetdata is already set, so
							// onPostExecute still rebuilds from the unchanged file.
							NObj1 = new JSONObject(UpdateEvetdata);
							JSONArray jarray=NObj1.getJSONArray("Notifications");
							JSONObject LastSetting=NObj1.getJSONObject("Settings");
							if(jarray.length()!=0){
							// Server entries go first, then every cached entry, so the latest
							// fetch leads the file and its first entry supplies the next
							// CreateDate. No check is made for keys already cached. Example: 2
							// fetched and 5 cached entries give 7, fetched ones first.
							for(int i1=0;i1<jarray.length();i1++)
							{
								AListnew.add(i1, jarray.getJSONObject(i1));
							}
						}
							try {
								JSONObject NObj = new JSONObject(notificationJson.toString());
								JSONArray NotificationArray=NObj.getJSONArray("Notifications");
								for(int i1=0;i1<NotificationArray.length();i1++)
								{
									AListnew.add(NotificationArray.getJSONObject(i1));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Settings are taken from the response, replacing the cached ones.
							obj1.put("Settings", LastSetting);
						} catch (JSONException e) {
							e.printStackTrace();
							return null;
						}

						// The list's text form is a JSON array of each object's text, so
						// re-parsing it yields a JSONArray.
						String notiArray = AListnew.toString();
						JSONArray array = new JSONArray(notiArray); 
						obj1.put("Notifications", array);

						String s = obj1.toString();
						// Overwrites the cached file, since append is false, with the merged
						// object.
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

			} 
			catch (IllegalStateException e) {
				// Failures before the response is read leave UpdateEvetdata null, so onPostExecute
				// only dismisses the dialog and restores the scroll position.
				if(conn!=null)
					conn.disconnect();

			}
			catch(Exception e)
			{
				if(conn!=null)
					conn.disconnect();
			}
			finally
			{
				if(conn!=null)
					conn.disconnect();

			}
			return null;
		}

		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(context!=null)
			{   
				// The list is rebuilt only after a non-empty response and while the fragment is
				// still attached, since setNotificationDetails needs getActivity().
				if(UpdateEvetdata!=null && UpdateEvetdata.length()>0 && getActivity()!=null)
				{
					setNotificationDetails();
				}
				if(pd!=null && pd.isShowing())
				{
					pd.dismiss();
				}
				if(list!=null && list.size()>0)
				{
				}
				ListView NotiListView = (ListView) notificationView.findViewById(R.id.Notificationlist);
				// Scrolls back to the row saved in onPause, or to row 0 if no pause happened.
				NotiListView.setSelectionFromTop(SavePosition, 0);
			}
		}
	}
	
	/***
	 * Set Deeplink Local Notification As Read
	 * @param notificationKey
	 */
	public void setDeeplinkNotificationAsRead(String notificationKey) {

		// Reads Notification.json through Gson to find the notification, then adds its key to
		// ReadNotify.json and lowers the app's unread count by one if the key was not already
		// stored. Failures are printed or silently skipped.
		Gson g;
		GsonBuilder builder = new GsonBuilder();
		g = builder.create();
		FileReader reader=null;
		File notifyfile=new File(getActivity().getApplicationContext().getFilesDir().toString(),"/"+ekey+"/Notification.json");
		NotificationsModel notify=null;
		try
		{
			if(notifyfile.exists())
			{
				reader=new FileReader(notifyfile);
				notify=g.fromJson(reader,NotificationsModel.class);
			}
		}
		catch(JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		catch(JsonIOException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		finally
		{
			if(reader!=null)
			{
				try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
		

	if(notify!=null && notify.notificationList!=null) {
		// As a side effect, the header is set to the settings' list page heading.
		mainFragmentActivity.setHeaderLabel(notify.getnSetting().getSUP_ListPageHeading());
		for(NotificationsModel.Notifications notifications:notify.notificationList) {

			try {
				// Matching here ignores case, while the raw JSON check below compares keys
				// exactly.
				if(notifications.getEUP_EventUpdateKEY().equalsIgnoreCase(notificationKey))
				{
					StringBuilder NotificationJson= NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Notification");
					String path=getActivity().getFilesDir()+"/"+ekey;
					File f=new File(path, "ReadNotify.json");
					JSONObject jobj=new JSONObject();
					JSONArray jrray=new JSONArray();
					if(f.exists())
					{
						StringBuilder ReadNotify = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "ReadNotify");

						if(ReadNotify!=null&&ReadNotify.length()>0)
						{
							try
							{
								jobj=new JSONObject(ReadNotify.toString());
								jrray=jobj.getJSONArray("Notification");
							}catch (JSONException e1)
							{
								e1.printStackTrace();
							}
						}

					}
					try 
					{
						JSONObject NObj1 = new JSONObject(NotificationJson.toString());
						JSONArray jarray=NObj1.getJSONArray("Notifications");
						for(int i=0;i<jarray.length();i++)
						{
							if(jarray.getJSONObject(i).getString("EUP_EventUpdateKEY").equals(notificationKey))
							{
								ArrayList<String> al = new ArrayList<String>();
								// Putting at index length appends the key; a key already present
								// is not added again, so the count is never lowered twice for it.
								int index=jrray.length();
								for(int j=0;j<jrray.length();j++)
								{
									al.add(jrray.get(j).toString());

								}
								if (!al.contains(notificationKey))
								{

									jrray.put(index, notificationKey);

									// Keeps the in-memory unread count in step with
									// ReadNotify.json and refreshes the badge.
									int lastNotificationCount = ((ApplicationClass)getActivity().getApplicationContext()).getNotificationCount();
									((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(lastNotificationCount-1);

									mainFragmentActivity.setupNoticationCount();

								}


								break;
							}
						}


					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					catch(Exception e)
					{
						// A non-JSON failure here skips writing ReadNotify.json for this entry.
						continue;
					}
					try 
					{
						// The file is rewritten even when the key was already present.
						jobj.put("Notification", jrray);
						String s = jobj.toString();
						FileOutputStream fos_event_menu_json;
						fos_event_menu_json = new FileOutputStream(f,false);
						fos_event_menu_json.write(s.getBytes());
						fos_event_menu_json.close();
					} 
					catch (FileNotFoundException e) 
					{ e.printStackTrace(); }
					catch(Exception e)
					{

					}

				}

			} catch(Exception e) {

			}
		}
	}
	}
}
