/*
 * Shows the user's saved schedule for the current event as a swipeable pager of day pages, each
 * page an hour-by-hour grid of that day's favourited items. loadOnResume builds ObjectList in
 * three passes. First getEventDate makes a title-only page for every event day. Then
 * activityListOfObject and agendaListOfObject make pages holding sessions from the
 * Activity_Favorite and Agenda_Favorite tables and Info.json, and the two sets are merged by day,
 * sorted by epoch milliseconds and handed to SectionsPagerAdapter. Each CalendarFragment page
 * opens a dialog for a tapped item to navigate, delete, or add or remove a phone calendar event
 * whose id it stores in the favourite row. When calendar permission must be asked for, the pending
 * values are parked in fields of this parent fragment and the permission result codes 1 to 6
 * finish the work through the matching method.
 */
package com.valdatix.gccaevents;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.ViewEditAppointmentFragment;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.DateAndSessionList;
import com.valdatix.models.EventAgendaListModels;
import com.valdatix.models.EventInfo;
import com.valdatix.models.FavActivities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonMethodsForSyncSchedules;
import utils.CountlyAnalyticsSingleton;
import utils.GeneratePdfReport;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;
import org.apache.commons.io.IOUtils;

public class CalendarTabActivity extends BaseFragment {

	/**
	 * Current event key, read from the application in onCreateView; every table query and the
	 * Info.json path filter on it, so it must be set before loadOnResume runs.
	 */
	String ekey=null;
	/**
	 * Index of the page to reopen: loadOnResume loads it from the application's
	 * calenderReturnFlag, clamps it to the page count and replaces it with today's page when one
	 * exists, and the page dialogs store it back there before navigating away.
	 */
	int pos=0;
	/**
	 * Day pages shown by the pager. loadOnResume replaces this reference rather than refilling the
	 * list, and the adapter reads the field on every call, so it sees whichever list was assigned
	 * last.
	 */
	ArrayList<DateAndSessionList>ObjectList=new ArrayList<DateAndSessionList>();
	ApplicationResource AppRes=null;
	CountlyAnalyticsSingleton countlyAnalytics=null;
	MenuNameValueSingleton menuobject=null;
	/**
	 * Static so the static CalendarFragment pages can read colours without going through a parent
	 * reference; onCreateView sets it before any page is built.
	 */
	static Theme thm=null;
	/**
	 * Last session item view that a page's click handler received.
	 */
	View dView=null;
	/**
	 * Root view of this fragment, kept so onResume and the page-change listener can find the sync
	 * button and search box after onCreateView has returned.
	 */
	View calenderTabActivityView; 
	Fragment fragments;
	LinearLayout rlbottomPannel;
	DateAndSessionList tempCalList=null;
	// Calendar event id and the key of the item being added to or removed from the phone calendar.
	String EventId=null,activityKetTextViewValue,activityKey=null;	
	/**
	 * listIndicator is overwritten by each page with the index of the session it is laying out, so
	 * after a build it holds the last index of the last page built.
	 */
	int i = 0,listIndicator=0;	
	/**
	 * Phone calendar event id parked while a delete permission request (codes 4, 5 and 6) is
	 * pending; activityDelete, deleteAgendaFavorite and deleteActivityFavorite delete this id once
	 * the result arrives.
	 */
	long cursValue;

	/**
	 * Rebuilt in loadOnResume each time pages are recomputed, so it is replaced rather than
	 * reused.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter=null;
	ViewPager mViewPager=null;
	/**
	 * Page index saved in onPause; loadOnResume reopens it when no page matches today's date, and
	 * it is 0 before the first pause.
	 */
	int selectedTab=0;
	
	/**
	 * Menu name from the arguments; shown as the header label and forwarded to
	 * CustomScheduleActivity in both places that open it.
	 */
	private String ActivityName = null;
	
	// Values kept for saving a calendar event once permission is granted.
	String tempSessionStartMin;
	String tempSessionName;
	String tempActLocation;
	/**
	 * Start and end of the event to add, in epoch milliseconds as computed by the page dialog;
	 * onProfileButtonClick and activityFaviorateTable insert them after a grant.
	 */
	long tempStartMillis;
	long tempEndMillis;
		
	/**
	 * A no-argument constructor lets the framework recreate the fragment from its saved state.
	 */
	public CalendarTabActivity(){
	}
	
	public static Intent getSendEmailIntent(Context mContext, String mRecipient,
			String mSubject, String mBody,String fname) {
		Intent mIntent = new Intent(android.content.Intent.ACTION_SEND);
		mIntent.setType("plain/text");
		mIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {});
		mIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mSubject);
		mIntent.putExtra(android.content.Intent.EXTRA_TEXT, mBody);
		mIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + mContext.getPackageName()
                + "." + "provider" + "/" +fname));
		return mIntent;
	}
	
	/**
	 * Remembers the visible page so a later loadOnResume can return to it when today's date has no
	 * page.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		selectedTab=mViewPager.getCurrentItem();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the child fragment manager so a detached fragment does not keep using it.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// Either reflection failure is rethrown unchecked, so it surfaces at detach rather
			// than being ignored.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	   
	/**
	 * Receives results of permission requests started by this fragment itself; of the shown
	 * callers only the sync button does so, with code 1, while the page dialogs request through
	 * their own CalendarFragment and land in that class's handler. Only the first entry is
	 * checked, which is READ_CALENDAR because every request lists it first, and an empty
	 * grantResults array, as an interrupted request delivers, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
	                                       int[] grantResults) {
	    switch (requestCode) {
	        // Code 1 comes from the sync confirmation dialog; both outcomes start the sync.
	        case 1: {
	            if (grantResults.length > 0) {
	            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            		SyncAllSchedulesManually();
	            	} else {
	            		// Sync still runs without calendar access.
	            		SyncAllSchedulesManually();
	            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	            	}
	            }
	            return;
	        }
	        // Code 2 finishes adding an agenda item's phone event; a denial drops the add, so the
	        // item keeps no event id.
	        case 2: {
	            if (grantResults.length > 0) {
	            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            		onProfileButtonClick();
	            	} else {
	            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	            	}
	            }
	            return;
	        }
	        // Code 3 finishes adding an activity's phone event; a denial leaves the item without a
	        // phone event and its stored id untouched.
	        case 3: {
	            if (grantResults.length > 0) {
	            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            		activityFaviorateTable();
	            	} else {
	            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	            	}
	            }
	            return;
	        }
	        // Code 4 finishes removing an agenda item's event; a denial still runs with false,
	        // which skips the calendar delete but resets the stored id.
	        case 4: {
	            if (grantResults.length > 0) {
	            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            		deleteAgendaFavorite(true);
	            	} else {
	            		deleteAgendaFavorite(false);
	            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	            	}
	            }
	            return;
	        }
	        // Code 5 finishes deleting a "CF" item; a denial still runs with false, which keeps
	        // the phone event but marks the row deleted.
	        case 5: {
	            if (grantResults.length > 0) {
	            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            		deleteActivityFavorite(true);
	            	} else {
	            		deleteActivityFavorite(false);
	            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	            	}
	            }
	            return;
	        }
	        default:
	        	break;
	    }
	}
	
	/**
	 * One pager page: a 25-row hour grid for a single DateAndSessionList. It is static, so it
	 * reaches the parent's fields, database helpers and pending-permission fields only through the
	 * instance reference it was given.
	 */
	public static class CalendarFragment extends Fragment{
		DateAndSessionList CalList=null;
		View rootView=null;
		/**
		 * Parent fragment; null when the framework rebuilt this page through the no-argument
		 * constructor, which makes onCreateView return no view.
		 */
		CalendarTabActivity instance;
		public CalendarFragment()
		{
		}
		public CalendarFragment(DateAndSessionList CalList,CalendarTabActivity instance)
		{
			this.CalList=CalList;
			this.instance=instance;
		}
		
		/**
		 * Receives results of requests made from this page's dialogs and hands each code to the
		 * parent method that completes the pending work; the first entry decides, and an empty
		 * array does nothing, as in the parent.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String permissions[],
		                                       int[] grantResults) {
		    switch (requestCode) {
		        case 1: {
		            if (grantResults.length > 0) {
		            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            		instance.SyncAllSchedulesManually();
		            	} else {
		            		// Sync still runs without calendar access.
		            		instance.SyncAllSchedulesManually();
		            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		            	}
		            }
		            return;
		        }
		        case 2: {
		            if (grantResults.length > 0) {
		            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            		instance.onProfileButtonClick();
		            	} else {
		            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		            	}
		            }
		            return;
		        }
		        case 3: {
		            if (grantResults.length > 0) {
		            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            		instance.activityFaviorateTable();
		            	} else {
		            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		            	}
		            }
		            return;
		        }
		        case 4: {
		            if (grantResults.length > 0) {
		            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            		instance.deleteAgendaFavorite(true);
		            	} else {
		            		instance.deleteAgendaFavorite(false);
		            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		            	}
		            }
		            return;
		        }
		        case 5: {
		            if (grantResults.length > 0) {
		            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            		instance.deleteActivityFavorite(true);
		            	} else {
		            		instance.deleteActivityFavorite(false);
		            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		            	}
		            }
		            return;
		        }
		        // Code 6 exists only here: it finishes removing an activity's phone event, and a
		        // denial leaves both the event and the stored id in place.
		        case 6: {
		            if (grantResults.length > 0) {
		            	if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            		instance.activityDelete(true);
		            	} else {
		            		super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		            	}
		            }
		            return;
		        }
		        default:
		        	break;
		    }
		}
		
		/**
		 * Builds the grid, places every session of CalList into the row of its start hour, wires
		 * each item's tap to a dialog chosen by its type, then scrolls to the first session's
		 * hour.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
		{
		// A page recreated by the framework has no day or parent; the adapter builds fresh pages.
		if(instance==null)
			return null;
			
		// Builds 25 rows: indexes 0 to 23 are the hours, each tagged with its hour, and index 24
		// is a closing "12 AM" label whose session container is hidden. The session loop below
		// relies on the row index equalling the hour.
		rootView= inflater.inflate(R.layout.calendar_tab_list_items, container, false);
		int ii;
		// The layout's rows are cleared before the 25 rows are appended, because the session loop
		// below finds rows by child index starting at 0.
		LinearLayout mainLinearLayout=(LinearLayout)rootView.findViewById(R.id.calenderMainLayout);
		mainLinearLayout.removeAllViews();
		for(ii=0;ii<25;ii++){
			LayoutInflater li = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View StartTime =li.inflate(R.layout.my_calender_time_frame, null);
			TextView StartTimeTextView=(TextView)StartTime.findViewById(R.id.startTime);
			LinearLayout ll_for_add_session=(LinearLayout)StartTime.findViewById(R.id.ll_for_add_session);
			
			// Rows 0 to 11 read as AM, with row 0 shown as "12 AM"; each row and its session
			// container are tagged with the hour number as text.
			if(ii<12){
				if(ii==0){
					StartTimeTextView.setText("12 AM");
					StartTimeTextView.setTag("0");
					ll_for_add_session.setTag("0");
				}else{
					if(ii<10)
					StartTimeTextView.setText(ii+" AM");
					else
						StartTimeTextView.setText(ii+" AM");
					
					StartTimeTextView.setTag(ii+"");
					ll_for_add_session.setTag(ii+"");
				}
			}else if (ii==24) {
				StartTimeTextView.setText("12 AM");
				StartTimeTextView.setGravity(Gravity.TOP);
				StartTimeTextView.setTag(ii+"");
				ll_for_add_session.setVisibility(View.GONE);
				}else if(ii>12){
				StartTimeTextView.setText((ii-12)+" PM");
				StartTimeTextView.setTag(ii+"");
				ll_for_add_session.setTag(ii+"");
			}
			else if(ii==12){
			    StartTimeTextView.setText("Noon");
				StartTimeTextView.setTag(ii+"");
				ll_for_add_session.setTag(ii+"");
			}
		
			mainLinearLayout.addView(StartTime);
		}//end of loop for creating timeframe
		
		// hours keeps the start hour of the first session in list order, which the scroll step at
		// the end uses; with no sessions it stays 0 and the page stays at the top.
		int ListCounter=0,hours=0;
		
		// A null session list marks a title-only page from getEventDate, which shows the empty
		// grid.
		if(CalList.getListOfSession()!=null){
			
		for(ListCounter=0;ListCounter<CalList.getListOfSession().size();ListCounter++){
			
			// counterpos freezes the same index for the click listener below, which reads this
			// session's UTC times only when the item is tapped.
			instance.listIndicator=ListCounter;
			final int counterpos=ListCounter;
			
			// The start hour picks the row because row index equals hour: a session starting at
			// 14:30 has getStH 14 and goes into the "2 PM" row. Several sessions in one hour sit
			// side by side in that row's container.
			int StartHour=CalList.getListOfSession().get(ListCounter).getStH();
			if(ListCounter==0)
				hours=StartHour;
			
			View ViewObject=mainLinearLayout.getChildAt(StartHour);
			LinearLayout ll_for_add_session=(LinearLayout)ViewObject.findViewById(R.id.ll_for_add_session);
			
			LayoutInflater lf = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View SessionItem =lf.inflate(R.layout.calender_session, null);
			
			// Type picks both colours and tap behaviour: "CF" items open a delete dialog and
			// CustomScheduleActivity, "EA" opens ViewEditAppointmentFragment, "AGE" comes from
			// Agenda_Favorite, and any other value, null included, takes the activity path.
			final String Type=CalList.getListOfSession().get(ListCounter).getType();

            // API 16 and later use setBackground; older releases fall back to
            // setBackgroundDrawable. "AGE" and the default branch share one gradient.
            if(Type!=null && Type.equals("CF")){
            	if (Build.VERSION.SDK_INT > 15)
                    {
            		SessionItem.setBackground(thm.getGradientCustomScheduleColorWithRound());
                    }
                    else
                    {
                    	SessionItem.setBackgroundDrawable(thm.getGradientCustomScheduleColorWithRound());
                    }
			}else if(Type!=null && Type.equals("EA") ){
				if (Build.VERSION.SDK_INT > 15)
                {
            		SessionItem.setBackground(thm.getGradientExhibitorAppointmentColorWithRound());
                }
                else
                {
                	SessionItem.setBackgroundDrawable(thm.getGradientExhibitorAppointmentColorWithRound());
                }
				
			}else if(Type!=null && Type.equals("AGE")){
				
				if (Build.VERSION.SDK_INT > 15)
                {
            		SessionItem.setBackground(thm.getGradientColorWithRound());
                }
                else
                {
                	SessionItem.setBackgroundDrawable(thm.getGradientColorWithRound());
                }
			
		  }else{
			  
			  if (Build.VERSION.SDK_INT > 15)
              {
          		SessionItem.setBackground(thm.getGradientColorWithRound());
              }
              else
              {
              	SessionItem.setBackgroundDrawable(thm.getGradientColorWithRound());
              }
			  
		  }
			
			// The item's key is stored in this text view, and the dialogs read it back from the
			// tapped view to query and update the favourite rows.
			final TextView ActivityKeyTextView=(TextView)SessionItem.findViewById(R.id.activityKeyTextView);
			ActivityKeyTextView.setText(CalList.getListOfSession().get(ListCounter).getEventActivityKey());
			
			TextView SessionStartMin=(TextView)SessionItem.findViewById(R.id.start_minute);
			TextView SessionName=(TextView)SessionItem.findViewById(R.id.session);
			TextView Actlocation=(TextView)SessionItem.findViewById(R.id.location);
			
			TextView SessionEndTime=(TextView)SessionItem.findViewById(R.id.end_time);
			
			// Text colours follow the same type split as the backgrounds, with "AGE" and the
			// default branch again sharing one colour.
			if(Type!=null && Type.equals("CF")){
				SessionStartMin.setTextColor(thm.getItemHeaderForeColor());
				SessionName.setTextColor(thm.getItemHeaderForeColor());
				Actlocation.setTextColor(thm.getItemHeaderForeColor());
				SessionEndTime.setTextColor(thm.getItemHeaderForeColor());
			}else if(Type!=null && Type.equals("EA") )
				{
					SessionStartMin.setTextColor(thm.getHeaderBackColor());
					SessionName.setTextColor(thm.getHeaderBackColor());
					Actlocation.setTextColor(thm.getHeaderBackColor());
					SessionEndTime.setTextColor(thm.getHeaderBackColor());
						
				}else if(Type!=null && Type.equals("AGE") )
					{
						SessionStartMin.setTextColor(thm.getHeaderForeColor());
						SessionName.setTextColor(thm.getHeaderForeColor());
						Actlocation.setTextColor(thm.getHeaderForeColor());
						SessionEndTime.setTextColor(thm.getHeaderForeColor());
					}else{
					
						SessionStartMin.setTextColor(thm.getHeaderForeColor());
						SessionName.setTextColor(thm.getHeaderForeColor());
						Actlocation.setTextColor(thm.getHeaderForeColor());
						SessionEndTime.setTextColor(thm.getHeaderForeColor());
					}
			
			// The visible time is "start-end" from the original strings, for example "9:00
			// AM-10:30 AM"; the separate end-time view is hidden just below.
			SessionStartMin.setText(CalList.getListOfSession().get(ListCounter).getOriStartTime()+"-"+CalList.getListOfSession().get(ListCounter).getOriEndTime());
			SessionName.setText(CalList.getListOfSession().get(ListCounter).getSessionName());
			Actlocation.setText(CalList.getListOfSession().get(ListCounter).getActivityLocation());
			SessionEndTime.setVisibility(View.GONE);
			
			// Zero width with weight 0.1 makes the items of one hour row share its width equally,
			// so two sessions starting in the same hour each take half.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);
			SessionItem.setLayoutParams(param);
			param.setMargins(0, 2,1, 0);
			
			// Tap handling branches on Type. Each dialog branch opens the database itself and
			// closes it, with its cursor, in each path that ends the dialog.
			SessionItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The tapped view is handed to the parent; the text views below are read from
					// it rather than from the list.
					instance.dView=v;
					
				// "CF" dialog: Go To Profile opens the item in CustomScheduleActivity for editing,
				// Delete removes its recorded phone event and marks the row deleted, and Cancel
				// only closes.
				if("CF".equals(Type)){
					
					try{
					final TextView ActKeyTextView=(TextView)v.findViewById(R.id.activityKeyTextView);
					TextView SessionStartMin=(TextView)v.findViewById(R.id.start_minute);
					TextView SessionName=(TextView)v.findViewById(R.id.session);
					TextView ActLocation=(TextView)v.findViewById(R.id.location);
					
					final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
					// This open is paired with one closeDatabase in each of the profile, delete,
					// cancel and back-press paths.
					final SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					try{
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					catch(Exception e){
						e.printStackTrace();
					}				
					dialog.setContentView(R.layout.dialog_box_all_buttons);
					dialog.setCancelable(true);
					

					// Reads the phone calendar event id stored for this item; "0" means no phone
					// event exists, and with no matching row the id stays null. The cursor is left
					// open because the button handlers read it again later.
					final Cursor c_ser = db1.query("Activity_Favorite", new String[] {"Activity_EventId"}, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{ActKeyTextView.getText().toString(),"CF",instance.ekey},null, null, null);
					c_ser.moveToFirst();		
					final String Event_Id1;
					
					if(c_ser.getCount()>0)
						
						Event_Id1 = c_ser.getString(0);
					else Event_Id1=null;
					
					final String Event_Id=Event_Id1;
					// The profile button is shown in this dialog only for "CF" items; the other
					// branches give it the add or remove label instead.
					final Button dialog_profile=(Button) dialog.findViewById(R.id.dialog_profile);
					dialog_profile.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel", "Go To Profile"));
					dialog_profile.setTextColor(thm.getHeaderBackColor());
					dialog_profile.setVisibility(View.VISIBLE);
					
					final Button dialog_ok=(Button) dialog.findViewById(R.id.dialog_ok);
					if(!Event_Id.equals("0")){
						dialog_ok.setText("Delete");
						dialog_ok.setVisibility(View.VISIBLE);
						
					}else {
						dialog_ok.setText("Delete");
						dialog_ok.setVisibility(View.VISIBLE);
												
					}
					
					// Cancel closes cursor and database before dismissing, because a plain dismiss
					// does not fire the cancel listener below.
					final Button cancelButton=(Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel", "Cancel"));
					cancelButton.setVisibility(View.VISIBLE);
					
					dialog_ok.setTextColor(thm.getHeaderBackColor());
					cancelButton.setTextColor(thm.getHeaderBackColor());
					
					TextView title = (TextView) dialog.findViewById(R.id.title);
					final TextView message = (TextView) dialog.findViewById(R.id.message);
					
					// The dialog title is the item's time range and the message its name and
					// location, copied from the tapped item's views.
					title.setText(SessionStartMin.getText().toString());
					message.append(SessionName.getText().toString());
					message.append("\n");
					message.append(ActLocation.getText().toString());
					
					// Opens CustomScheduleActivity in edit mode with the item's key, its stored
					// calendar event id and the menu name.
					dialog_profile.setOnClickListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{

									Fragment fragment=new CustomScheduleActivity();
							    	Bundle extras = new Bundle();
							    	extras.putString("ekey", instance.ekey);
							    	extras.putString("ActivityFavKey", ActKeyTextView.getText().toString());
							    	// Reads the cursor while it is still open; it is closed just
							    	// below.
							    	extras.putString("CalendarEventId", c_ser.getString(0));									
							    	extras.putBoolean("isEdit", true);
							    	c_ser.close();
							    	DatabaseManager.getInstance().closeDatabase();
							    	extras.putString("MenuName", instance.ActivityName);
									
							    	fragment.setArguments(extras);//setting extras in fragment
									((CalendarTabActivity)instance).mainFragmentActivity.pushFragments(fragment, true, true, false);
									if(dialog!=null)
									dialog.dismiss();
								}
							});
					
					// Delete: with a recorded event id the phone event is removed first and the
					// row is marked deleted only when that removal reports rows; with id "0" the
					// row is marked deleted straight away.
					dialog_ok.setOnClickListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									int rows=0;
									
									if(!Event_Id.equals("0")){
										
									// Removing Calendar Event	
									if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
																				
											// Below API 14 CalendarContract is not available, so
											// the provider URI comes from returnCalenderEventUri
											// and the stored id is appended: id 42 gives the
											// events URI followed by "/42".
											Uri DeleteEventsUri = Uri.parse(instance.returnCalenderEventUri());
											Uri eventUri= ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
											
											rows = getActivity().getContentResolver().delete(eventUri, null, null);
											
										}
										else if(Build.VERSION.SDK_INT>=14){
											   // The key is parked in the parent before a possible
											   // permission request, because deleteActivityFavorite
											   // reads it there once the result arrives.
											   instance.activityKetTextViewValue=ActKeyTextView.getText().toString();
											  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
											    	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
											    		Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(c_ser.getString(0)));
														rows = getActivity().getContentResolver().delete(deleteUri, null, null);
														} else {
											    		// Without both calendar permissions the id is parked
											    		// and code 5 is requested; rows stays 0, so the
											    		// marking below is skipped and
											    		// deleteActivityFavorite does it after the result.
											    		instance.cursValue=Long.parseLong(c_ser.getString(0));
														  // Please ask for access
											    		requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},5);
														}
											    	
											    }else{
											    	Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(c_ser.getString(0)));
													rows = getActivity().getContentResolver().delete(deleteUri, null, null);
											    }
										}
									
										// Marking happens only after the provider reports a
										// removed event; a zero count leaves the row as it was.
										if(rows>0){
											try{
									 		// Re-reads the row and converts its date to
									 		// yyyy-MM-dd. The stored date carries epoch
									 		// milliseconds between "(" and a trailing "-" or "+"
									 		// offset, or is plain digits; any parse failure is
									 		// swallowed so the deletion still goes ahead.
									 		Cursor c_ser1 = db1.query("Activity_Favorite", new String[] {"Activity_Key","Activity_Date","Activity_Stime","Activity_Etime"}, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{ActKeyTextView.getText().toString(),"CF",instance.ekey},null, null, null);
									 		c_ser1.moveToFirst();
									 		
									 		if(c_ser1.getCount()>0){
									 			SimpleDateFormat DateFormatForSync = new SimpleDateFormat("yyyy-MM-dd");
									 			
									 			String  ActivityFavKey=c_ser1.getString(0);
									 			String ActivityFavDate=c_ser1.getString(1);
									 		
									 			String ActivityFavStartTime=c_ser1.getString(2);
									 			String ActivityFavEndime=c_ser1.getString(3);
									 				String ActivityFavUTCstartDatetime="";
									 	 
									 		    String signn = "";
									               if (ActivityFavDate.contains("-"))
									               {
									                   signn = "-";
									               }
									               else if (ActivityFavDate.contains("+")){
									            	   
									                   signn = "+";
									                 
									               }
									                
									                if (signn.equals("-"))
									                {
									                
									                    //-sign case
									                    int idx1 = ActivityFavDate.indexOf("(");
									                   if(idx1==-1)
									                    idx1=ActivityFavDate.indexOf("(-");
									                	
									                    
									                    // For "(123456-0500)" idx1 points at "(", idx2 at
									                    // the last "-", and s is "123456".
									                    int idx2 = ActivityFavDate.lastIndexOf("-");
									                    String s = ActivityFavDate.substring(idx1+1, idx2);
									                    ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(s)));
									                }
									                else if (signn.equals("+")){
									                
									                //+ sign case							               

									                    int idx1 = ActivityFavDate.indexOf("(");							                
									                    int idx2 = ActivityFavDate.indexOf("+");
									                    String s = ActivityFavDate.substring(idx1+1, idx2);
									                    ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(s)));
									                }
									                else{
									                	// A date with neither sign is taken as plain epoch
									                	// digits.
									                	ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(ActivityFavDate)));
									                }
									 		}
									 		c_ser1.close();
									 		}
											catch(Exception e){}
										// Soft delete: Activity_Is_Deleted_ 1 hides the row from
										// the list queries in this class, which select only "0",
										// and Activity_Sync_Flag is set to 1.
										ContentValues cv = new ContentValues();					
										
										cv.put("Activity_Is_Deleted_", "1");
										cv.put("Activity_Sync_Flag", "1");
										// The update matches key, type "CF" and event together, so
										// only this event's custom row changes.
										long countinsert = db1.update("Activity_Favorite",cv, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{ActKeyTextView.getText().toString(),"CF",instance.ekey});
										
										if(countinsert>0){
										instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Calendar"));
										// Rebuilds all pages so the removed item disappears at
										// once.
										instance.loadOnResume();
										
									}}
									
									// Runs on both the removed and not-removed outcomes, so the
									// cursor and database are closed whether or not the row was
									// marked.
									c_ser.close();
									DatabaseManager.getInstance().closeDatabase();
									
									if(dialog!=null)
									dialog.dismiss();
									}else{
										
										// Item with no phone event: the same date conversion and
										// soft delete run without touching the calendar provider.
										try{
								 		Cursor c_ser1 = db1.query("Activity_Favorite", new String[] {"Activity_Key","Activity_Date","Activity_Stime","Activity_Etime"}, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{ActKeyTextView.getText().toString(),"CF",instance.ekey},null, null, null);
								 		c_ser1.moveToFirst();
								 		
								 		if(c_ser1.getCount()>0){
								 			SimpleDateFormat DateFormatForSync = new SimpleDateFormat("yyyy-MM-dd");
								 			
								 			String  ActivityFavKey=c_ser1.getString(0);
								 			String ActivityFavDate=c_ser1.getString(1);
								 		
								 			String ActivityFavStartTime=c_ser1.getString(2);
								 			String ActivityFavEndime=c_ser1.getString(3);
								 				String ActivityFavUTCstartDatetime="";
								 	 
								 		    String signn = "";
								               if (ActivityFavDate.contains("-"))
								               {
								                   signn = "-";
								               }
								               else if (ActivityFavDate.contains("+")){
								            	   
								                   signn = "+";
								                 
								               }
								                
								                if (signn.equals("-"))
								                {
								                
								                    //-sign case
								                    int idx1 = ActivityFavDate.indexOf("(");
								                   if(idx1==-1)
								                    idx1=ActivityFavDate.indexOf("(-");
								                	
								                    
								                    int idx2 = ActivityFavDate.lastIndexOf("-");
								                    String s = ActivityFavDate.substring(idx1+1, idx2);
								                    ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(s)));
								                }
								                else if (signn.equals("+")){
								                
								                //+ sign case							               

								                    int idx1 = ActivityFavDate.indexOf("(");							                
								                    int idx2 = ActivityFavDate.indexOf("+");
								                    String s = ActivityFavDate.substring(idx1+1, idx2);
								                    ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(s)));
								                }
								                else{
								                	ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(ActivityFavDate)));
								                }
								 		}
								 		c_ser1.close();
						 		}
								catch(Exception e){}
										ContentValues cv = new ContentValues();					
										
										cv.put("Activity_Is_Deleted_", "1");
										cv.put("Activity_Sync_Flag", "1");
										long countinsert = db1.update("Activity_Favorite",cv, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{ActKeyTextView.getText().toString(),"CF",instance.ekey});
										
										if(countinsert>0){
										instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Calendar"));
										instance.loadOnResume();
										
									}
										
										c_ser.close();
										DatabaseManager.getInstance().closeDatabase();
										
										if(dialog!=null)
										dialog.dismiss();
									}
								}
							});
					
					cancelButton.setOnClickListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									
									c_ser.close();
									DatabaseManager.getInstance().closeDatabase();
									if(dialog!=null)
									dialog.dismiss();
								}
							});
					// Back press or an outside tap cancels rather than clicking a button, so this
					// listener closes the cursor and database for that path.
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							c_ser.close();
							DatabaseManager.getInstance().closeDatabase();
						}
					});
					// Showing is skipped while the host activity is finishing, since the dialog
					// could not attach to a window that is going away.
					if(dialog!=null)
						if(!getActivity().isFinishing())
							dialog.show();
					
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
				catch(SQLException e){
					e.printStackTrace();
				}
				
				catch(Exception e){
					e.printStackTrace();
				}
				}else if("EA".equals(Type)){
							// "EA" items skip the dialog and open ViewEditAppointmentFragment in
							// edit mode keyed by the stored key, with every other extra left as an
							// empty string.
							Fragment fragment=new ViewEditAppointmentFragment();
					    	Bundle extras = new Bundle();
						
							extras.putBoolean("isEdit",true);
							extras.putString("PrimaryKey",ActivityKeyTextView.getText().toString());
							extras.putString("exhibitorKey","");
							extras.putString("ExhibitorName","");
							extras.putString("Date","");
							extras.putString("StartTime","");
							extras.putString("EndTime","");
							extras.putString("HeaderKey","");
							extras.putString("LongDate","");
							
							fragment.setArguments(extras);//setting extras in fragment
	
							((CalendarTabActivity)instance).mainFragmentActivity.pushFragments(fragment, true, true, false);
					
					
				}else if("AGE".equals(Type)){
					// "AGE" dialog: the first button adds or removes a phone calendar event, Go To
					// Profile opens AgendaInfoDateWiseList, and Cancel closes. Start and end are
					// computed before the dialog, because the add path captures them as final
					// locals.
					try{
						//For Creating Calendar Event
						final TextView SessionStartMin=(TextView)v.findViewById(R.id.start_minute);
						final TextView SessionName=(TextView)v.findViewById(R.id.session);
						final TextView ActLocation=(TextView)v.findViewById(R.id.location);
						
						final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
						
						
						// The UTC start string is parsed as if it were local wall time, shifted by
						// the zone's raw offset, and given one more hour when daylight time
						// applies, which yields the UTC instant as local clock fields. In a zone
						// at UTC-5, a start of 14:00:00 gives 09:00 in standard time and 10:00 in
						// daylight time.
						Calendar cal= Calendar.getInstance();
				             TimeZone tsz = cal.getTimeZone();

				           int gmtOffset = tsz.getRawOffset();

				           SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				          df.setTimeZone(tsz);
				           Date dd= df.parse(CalList.getListOfSession().get(counterpos).getUTC_StartDateTime());

				           Date dd1= new Date(dd.getTime()+gmtOffset);

				          cal.setTime(dd1);   
				          int year=cal.get(Calendar.YEAR);

				          int month=cal.get(Calendar.MONTH);

				          int day=cal.get(Calendar.DATE);

				          int hour=cal.get(Calendar.HOUR_OF_DAY);
				          // An hour of 23 can become 24 here; Calendar.set is lenient by default,
				          // so 24 rolls into 00 of the next day.
				          boolean daylight=tsz.inDaylightTime(dd1);
				          if(daylight){
	                    	  hour++;
	                    	  }
				          int min = cal.get(Calendar.MINUTE);
				          
				      	    // Making Begin time of event

						final Calendar beginTime = Calendar.getInstance();
						// A start text of "12:00 AM", which agendaListOfObject also gives items
						// with no start time, makes the event begin at 00:00 of the page's date
						// instead of at the converted UTC start.
						if(CalList.getListOfSession().get(counterpos).getOriStartTime().equalsIgnoreCase("12:00 AM")){
					         
						try{
							String strDateTemp;
							// The page date's sign chooses how NetworkCheck reads it; the
							// yyyy-MM-dd result is parsed in the device zone to get the day the
							// page stands for.
							if (CalList.getDate().contains("-"))
				               {
								strDateTemp=NetworkCheck.getDateStringInStringFormat("-",CalList.getDate(),"yyyy-MM-dd");
				               }
				               else if (CalList.getDate().contains("+")){
				            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("+",CalList.getDate(),"yyyy-MM-dd");
				               }
				               else{
				            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("",CalList.getDate(),"yyyy-MM-dd");
				                }
							
							Calendar calTemp= Calendar.getInstance();
				             TimeZone tszTemp = calTemp.getTimeZone();


				           SimpleDateFormat dfTemp= new SimpleDateFormat("yyyy-MM-dd");

				          dfTemp.setTimeZone(tszTemp);
				           // A parse failure is only logged, and beginTime keeps the current time
				           // it was created with.
				           Date ddTemp= dfTemp.parse(strDateTemp);

				          calTemp.setTime(ddTemp);   
				          int yearTemp=calTemp.get(Calendar.YEAR);

				          int monthTemp=calTemp.get(Calendar.MONTH);

				          int dayTemp=calTemp.get(Calendar.DATE);

				          // The event begins at 00:00 of the page day, not at the converted start.
				          int hourTemp=0;
				          int minTemp=0;

							
							beginTime.set(yearTemp,monthTemp, dayTemp, hourTemp, minTemp);
							}catch(Exception ex){
								ex.printStackTrace();
							}

						}else{
							
						// Any other start text uses the converted UTC fields from above.
						beginTime.set(year,month, day, hour, min);
						}

						// Making end Time of event

						Date ed= df.parse(CalList.getListOfSession().get(counterpos).getUTC_EndDateTime());

				          // The end conversion repeats the start's steps with the same zone and
				          // raw offset.
				          Calendar Endcal= Calendar.getInstance();

				          Date ed1= new Date(ed.getTime()+gmtOffset);

				          Endcal.setTime(ed1);   

				          int Eyear=Endcal.get(Calendar.YEAR);

				          int Emonth=Endcal.get(Calendar.MONTH);
				  
				          int Eday=Endcal.get(Calendar.DATE);

				          int Ehour=Endcal.get(Calendar.HOUR_OF_DAY);
				  
				          // Daylight time is checked on the shifted end instant, so a start and
				          // end on opposite sides of a clock change get different corrections.
				          boolean dayEndlight=tsz.inDaylightTime(ed1);
				          if(dayEndlight){
	                    	  Ehour++;
	                    	  }

				          int Emin=Endcal.get(Calendar.MINUTE);
						final Calendar endTime = Calendar.getInstance();
							// "11:59 PM", which agendaListOfObject gives items with no end time,
							// ends the event at 23:59 of the page day.
							if(CalList.getListOfSession().get(counterpos).getOriEndTime().equalsIgnoreCase("11:59 PM")){
						        	
							try{
								String strDateTemp;
								if (CalList.getDate().contains("-"))
					               {
									strDateTemp=NetworkCheck.getDateStringInStringFormat("-",CalList.getDate(),"yyyy-MM-dd");
					               }
					               else if (CalList.getDate().contains("+")){
					            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("+",CalList.getDate(),"yyyy-MM-dd");
					               }
					               else{
					            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("",CalList.getDate(),"yyyy-MM-dd");
					                }
								
								Calendar calTemp= Calendar.getInstance();
					             TimeZone tszTemp = calTemp.getTimeZone();


					           SimpleDateFormat dfTemp= new SimpleDateFormat("yyyy-MM-dd");

					          dfTemp.setTimeZone(tszTemp);
					           Date ddTemp= dfTemp.parse(strDateTemp);

					          calTemp.setTime(ddTemp);   
					         Eyear=calTemp.get(Calendar.YEAR);

					          Emonth=calTemp.get(Calendar.MONTH);

					          Eday=calTemp.get(Calendar.DATE);

					          int hourTemp=23;
					          int minTemp=59;
					           Ehour=hourTemp;
					           Emin=minTemp;
					           endTime.set(Eyear,Emonth, Eday, Ehour, Emin);
					           
							}catch(Exception ex){
								ex.printStackTrace();
							}
							}else{
							// Other end texts use the converted fields, including an hour possibly
							// raised to 24 above.
							endTime.set(Eyear,Emonth, Eday, Ehour, Emin);
							}

						
						final long endMillis =  endTime.getTimeInMillis();
				        final long startMillis = beginTime.getTimeInMillis();  

						// Opened only after the time math, so a parse exception above leaves the
						// database unopened.
						final SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						
						try{
							dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						}
						catch(Exception e){
							e.printStackTrace();
						}					
						dialog.setContentView(R.layout.dialog_box_all_buttons);
						dialog.setCancelable(true);
						
						//For Creating Calendar Event
						final Cursor c_ser = db1.query("Agenda_Favorite", new String[] {"Agenda_EventId"}, "Event_Key = ? and Agenda_Key = ? ", new String[]{instance.ekey,ActivityKeyTextView.getText().toString()},null, null, null);
						// Agenda_EventId holds the phone event id for this agenda item; "0" means
						// none, and with no row the id stays null.
						c_ser.moveToFirst();		
						final String Event_Id1;						
						if(c_ser.getCount()>0)
							Event_Id1 = c_ser.getString(0);
						else
							Event_Id1 = null;
						final String Event_Id=Event_Id1;
						
						final Button profileButton=(Button) dialog.findViewById(R.id.dialog_profile);
						// The first button toggles between removing and adding depending on
						// whether an event id is recorded.
						if(!Event_Id1.equals("0")){
							
							profileButton.setText(instance.AppRes.getValue("CALENDAR.RemoveFromPhoneCalendarButtonLabel", "Remove from Phone Calendar"));
							profileButton.setVisibility(View.VISIBLE);
						}else {
							profileButton.setText(instance.AppRes.getValue("CALENDAR.AddToPhoneCalendarButtonLabel", "Add to Phone Calendar"));
							profileButton.setVisibility(View.VISIBLE);
						}
						
						final Button okButton=(Button) dialog.findViewById(R.id.dialog_ok);
						
						// dialog_ok is reused as the Go To Profile button in this dialog.
						okButton.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel", "Go To Profile"));
						
						okButton.requestFocus();
						
						final Button cancelButton=(Button) dialog.findViewById(R.id.dialog_cancel);
						cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel", "Cancel"));
						cancelButton.setVisibility(View.VISIBLE);
						
						TextView title = (TextView) dialog.findViewById(R.id.title);
						final TextView message = (TextView) dialog.findViewById(R.id.message);
						
						title.setText(SessionStartMin.getText().toString());
						message.append(SessionName.getText().toString());
						message.append("\n");
						message.append(ActLocation.getText().toString());
						

						// Removes the recorded phone event, or adds a new one and records its id;
						// on API 23 and later it first checks both calendar permissions.
						profileButton.setOnClickListener(
								new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										
										int rows=0;

										// To remove calendar Event	
					if(!Event_Id.equals("0")){
						
										// Same API split as the "CF" delete: the legacy provider
										// URI below API 14, CalendarContract from 14 on.
										if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){

											Uri DeleteEventsUri = Uri.parse(instance.returnCalenderEventUri());
											Uri eventUri= ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
											
											rows = getActivity().getContentResolver().delete(eventUri, null, null);
											
										}
										else if(Build.VERSION.SDK_INT>=14){
											// Parked for deleteAgendaFavorite, which finds the row
											// by this key after the result.
											instance.activityKetTextViewValue=ActivityKeyTextView.getText().toString();
											  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
											    	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
											    		Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(c_ser.getString(0)));
														rows = getActivity().getContentResolver().delete(deleteUri, null, null);
														} else {
											    		// Without permission the id is parked and code 4 is
											    		// requested; deleteAgendaFavorite then removes the
											    		// event and resets Agenda_EventId.
											    		instance.cursValue=Long.parseLong(c_ser.getString(0));
														  // Please ask for access
											    		requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},4);
														}
											    	
											    }else{
											    	Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(c_ser.getString(0)));
													rows = getActivity().getContentResolver().delete(deleteUri, null, null);
											    }
										}
										
										// After a confirmed removal Agenda_EventId returns to "0",
										// so the next open of this dialog offers Add again.
										if(rows>0){
											ContentValues cv = new ContentValues();					
											
											cv.put("Agenda_EventId", "0");
											long countinsert = db1.update("Agenda_Favorite",cv, "Agenda_Key = ? and Event_Key = ?", new String[]{ActivityKeyTextView.getText().toString(),instance.ekey});
											
											if(countinsert>0){
												instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Phone Calendar"));
												
											}}
										c_ser.close();
										DatabaseManager.getInstance().closeDatabase();
										if(dialog!=null)
											dialog.dismiss();
										}else{
											
									    // Cleared first so that neither the write below nor
									    // onProfileButtonClick records an id from an earlier
									    // insert.
									    instance.EventId=null;
										// Adding To Calendar
									     
									     if(Build.VERSION.SDK_INT>7 && Build.VERSION.SDK_INT<14){
									    	 
											 // API 8 to 13 path: inserts into the legacy provider
											 // with calendar id 1, the all-day, status, visibility
											 // and alarm columns set to 1, and keeps the new row's
											 // id from the returned URI.
											 ContentValues event = new ContentValues();
									    	 event.put(Events.CALENDAR_ID, 1);
											event.put(Events.TITLE, SessionName.getText().toString());
											event.put(Events.DESCRIPTION, SessionName.getText().toString());
											event.put(Events.EVENT_LOCATION, ActLocation.getText().toString());
											event.put(Events.DTSTART, startMillis);
											event.put(Events.DTEND, endMillis);
											event.put(Events.ALL_DAY, 1);
											event.put(Events.STATUS, 1);
											event.put("visibility", 1);
											event.put(Events.HAS_ALARM, 1);
											 event.put("eventTimezone",TimeZone.getTimeZone("UTC").getDisplayName());
											 Uri eventsUri = Uri.parse(instance.returnCalenderEventUri());
											 Uri url=getActivity().getContentResolver().insert(eventsUri, event);
											 instance.EventId=url.getLastPathSegment();
											
									    }
									     
									    else if(Build.VERSION.SDK_INT>=14){
									    	// Both keys are parked so onProfileButtonClick can
									    	// find the Agenda_Favorite row after the permission
									    	// result.
									    	instance.activityKey =ActivityKeyTextView.getText().toString();
									    	instance.activityKetTextViewValue=ActivityKeyTextView.getText().toString();
									    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
									    	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
									    		TimeZone tz = TimeZone.getTimeZone("UTC"); 
												  ContentResolver cr = getActivity().getContentResolver();
												  ContentValues values = new ContentValues();
												  values.put(CalendarContract.Events.DTSTART, startMillis);
												  values.put(CalendarContract.Events.DTEND, endMillis);
												  values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
												  values.put(CalendarContract.Events.DESCRIPTION,SessionStartMin.getText().toString()+" "+ActLocation.getText().toString()+" "+SessionName.getText().toString());
												 
												  // The event goes to calendar id 1 with the UTC
												  // zone's display name as its time zone; DTSTART and
												  // DTEND are the epoch milliseconds computed above.
												  values.put(CalendarContract.Events.CALENDAR_ID, 1);
													values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
													Uri uryy;
													uryy = CalendarContract.Events.CONTENT_URI;
													Uri inserurl = cr.insert( uryy, values);                
													// The last path segment of the returned URI is the
													// new event's row id.
													instance.EventId=inserurl.getLastPathSegment();					 
									    		} else {
									    			// Without permission everything the insert needs is
									    			// parked in the parent and code 2 is requested;
									    			// onProfileButtonClick repeats this insert after a
									    			// grant.
									    			instance.tempStartMillis=startMillis;
									    			instance.tempEndMillis=endMillis;
									    			instance.tempSessionName=SessionName.getText().toString();
									    			instance.tempActLocation=ActLocation.getText().toString();
									    			instance.tempSessionStartMin=SessionStartMin.getText().toString();
									    			requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},2);
													}
									    	}else{
									    		// API 14 to 22 grant calendar access at install
									    		// time, so the insert runs without a runtime check.
									    		TimeZone tz = TimeZone.getTimeZone("UTC"); 
												  ContentResolver cr = getActivity().getContentResolver();
												  ContentValues values = new ContentValues();
												  values.put(CalendarContract.Events.DTSTART, startMillis);
												  values.put(CalendarContract.Events.DTEND, endMillis);
												  values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
												  values.put(CalendarContract.Events.DESCRIPTION,SessionStartMin.getText().toString()+" "+ActLocation.getText().toString()+" "+SessionName.getText().toString());
												 
												  values.put(CalendarContract.Events.CALENDAR_ID, 1);
													values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
													Uri uryy;
													uryy = CalendarContract.Events.CONTENT_URI;
													Uri inserurl = cr.insert( uryy, values);                
													instance.EventId=inserurl.getLastPathSegment();					 
										    	
									    	}
									    	
									    }
							    	 
										// Making Entry in Database
										if(instance.EventId!=null){
										// Records the new event id against the agenda key; the
										// update matches on Agenda_Key alone, so every row with
										// that key, for any event, gets the id.
										ContentValues cv = new ContentValues();					
										 			 
										 			cv.put("Agenda_EventId", instance.EventId);
													
													// A second open while db1 is still open, closed
													// right after this update and before the outer close
													// below.
													SQLiteDatabase db11=DatabaseManager.getInstance().openDatabase();
													int  countinsert = (int) db11.update("Agenda_Favorite", cv, "Agenda_Key = ?", new String[]{ActivityKeyTextView.getText().toString()});
									                   
													if(countinsert>0){
														      instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarAddMessage", "This item has been added to the Phone Calendar"));
													}
										DatabaseManager.getInstance().closeDatabase();
										}
										
										
										// Runs for both the add and the permission-request
										// outcomes, closing the dialog's cursor and database.
										c_ser.close();
										DatabaseManager.getInstance().closeDatabase();
										if(dialog!=null)
										dialog.dismiss();}
										
									}
								});
						
						// Stores the parent's pos in the application's calenderReturnFlag, which
						// loadOnResume reads back on return, then opens AgendaInfoDateWiseList for
						// this agenda key.
						okButton.setOnClickListener(
								new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										
										((ApplicationClass)getActivity().getApplication()).calenderReturnFlag=instance.pos;
										 
										String calendarActivityKey=ActivityKeyTextView.getText().toString();
										
										Fragment fragment=new AgendaInfoDateWiseList();
										Bundle extras = new Bundle();
										extras.putString("AgendakEY",calendarActivityKey.toString());   
										extras.putString("Name", "Agenda");
										// Cursor and database are closed before the new fragment
										// is pushed, since this dialog is dismissed right after.
										c_ser.close();
										DatabaseManager.getInstance().closeDatabase();
										fragment.setArguments(extras);//setting extras in fragment
										
										((CalendarTabActivity)instance).mainFragmentActivity.pushFragments(fragment, true, true, false);
										
										if(dialog!=null)
										dialog.dismiss();
									}
								});
						
						cancelButton.setOnClickListener(
								new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										
										c_ser.close();
										DatabaseManager.getInstance().closeDatabase();
										if(dialog!=null)
										dialog.dismiss();
									}
								});
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface d) {
								c_ser.close();
								DatabaseManager.getInstance().closeDatabase();
							}
						});
						if(dialog!=null)
							if(!getActivity().isFinishing())
								dialog.show();
						
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					
					catch(SQLException e){
						e.printStackTrace();
					}
					
					catch(Exception e){
						e.printStackTrace();
					}
					}else{
				// Default branch, for activity favourites: the same dialog as "AGE" but backed by
				// Activity_Favorite and opening ActivityInfo. A removal without permission
				// requests code 6, and an add requests code 3 after dismissing the dialog.
				try{
					//For Creating Calendar Event
					final TextView SessionStartMin=(TextView)v.findViewById(R.id.start_minute);
					final TextView SessionName=(TextView)v.findViewById(R.id.session);
					final TextView ActLocation=(TextView)v.findViewById(R.id.location);
					
					final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
					
					
					// Same UTC-to-local conversion as in the "AGE" branch, including the extra
					// daylight hour.
					Calendar cal= Calendar.getInstance();
			             TimeZone tsz = cal.getTimeZone();

			           int gmtOffset = tsz.getRawOffset();

			           SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			          df.setTimeZone(tsz);
			           Date dd= df.parse(CalList.getListOfSession().get(counterpos).getUTC_StartDateTime());

			           Date dd1= new Date(dd.getTime()+gmtOffset);

			          cal.setTime(dd1);   
			          int year=cal.get(Calendar.YEAR);

			          int month=cal.get(Calendar.MONTH);

			          int day=cal.get(Calendar.DATE);

			          int hour=cal.get(Calendar.HOUR_OF_DAY);
			          boolean daylight=tsz.inDaylightTime(dd1);
			          if(daylight){
                    	  hour++;
                    	  }
			          int min = cal.get(Calendar.MINUTE);
			  
			      	    // Making Begin time of event

					final Calendar beginTime = Calendar.getInstance();
					

					// Making end Time of event

					Date ed= df.parse(CalList.getListOfSession().get(counterpos).getUTC_EndDateTime());

			          Calendar Endcal= Calendar.getInstance();

			          Date ed1= new Date(ed.getTime()+gmtOffset);

			          Endcal.setTime(ed1);   

			          int Eyear=Endcal.get(Calendar.YEAR);

			          int Emonth=Endcal.get(Calendar.MONTH);
			  
			          int Eday=Endcal.get(Calendar.DATE);

			          int Ehour=Endcal.get(Calendar.HOUR_OF_DAY);
			           boolean dayEndlight=tsz.inDaylightTime(ed1);
			          if(dayEndlight){
                  	  Ehour++;
                  	  }

			          int Emin=Endcal.get(Calendar.MINUTE);
					final Calendar endTime = Calendar.getInstance();
						
						// Set here and set again by the checks below, which replace them for
						// "12:00 AM" and "11:59 PM".
						beginTime.set(year,month, day, hour, min);
						endTime.set(Eyear,Emonth, Eday, Ehour, Emin);
					
						// A start of "12:00 AM" pins the event to 00:00 of the page day, as in the
						// "AGE" branch.
						if(CalList.getListOfSession().get(counterpos).getOriStartTime().equalsIgnoreCase("12:00 AM")){
				        	
						try{
							String strDateTemp;
							if (CalList.getDate().contains("-"))
				               {
								strDateTemp=NetworkCheck.getDateStringInStringFormat("-",CalList.getDate(),"yyyy-MM-dd");
				               }
				               else if (CalList.getDate().contains("+")){
				            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("+",CalList.getDate(),"yyyy-MM-dd");
				               }
				               else{
				            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("",CalList.getDate(),"yyyy-MM-dd");
				                }
							
							Calendar calTemp= Calendar.getInstance();
				             TimeZone tszTemp = calTemp.getTimeZone();


				           SimpleDateFormat dfTemp= new SimpleDateFormat("yyyy-MM-dd");

				          dfTemp.setTimeZone(tszTemp);
				           Date ddTemp= dfTemp.parse(strDateTemp);

				          calTemp.setTime(ddTemp);   
				          int yearTemp=calTemp.get(Calendar.YEAR);

				          int monthTemp=calTemp.get(Calendar.MONTH);

				          int dayTemp=calTemp.get(Calendar.DATE);

				          int hourTemp=0;
				          int minTemp=0;

				          beginTime.set(yearTemp,monthTemp, dayTemp, hourTemp, minTemp);
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}else{
							beginTime.set(year,month, day, hour, min);
						}
					
					   // Comparing from the constant side makes a null end time fail the test
					   // instead of throwing.
					   if("11:59 PM".equalsIgnoreCase(CalList.getListOfSession().get(counterpos).getOriEndTime())){
					        	
						try{
							String strDateTemp;
							if (CalList.getDate().contains("-"))
				               {
								strDateTemp=NetworkCheck.getDateStringInStringFormat("-",CalList.getDate(),"yyyy-MM-dd");
				               }
				               else if (CalList.getDate().contains("+")){
				            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("+",CalList.getDate(),"yyyy-MM-dd");
				               }
				               else{
				            	   strDateTemp=NetworkCheck.getDateStringInStringFormat("",CalList.getDate(),"yyyy-MM-dd");
				                }
							
							Calendar calTemp= Calendar.getInstance();
				             TimeZone tszTemp = calTemp.getTimeZone();


				           SimpleDateFormat dfTemp= new SimpleDateFormat("yyyy-MM-dd");

				          dfTemp.setTimeZone(tszTemp);
				           Date ddTemp= dfTemp.parse(strDateTemp);

				          calTemp.setTime(ddTemp);   
				          int yearTemp=calTemp.get(Calendar.YEAR);

				          int monthTemp=calTemp.get(Calendar.MONTH);

				          int dayTemp=calTemp.get(Calendar.DATE);

				          int hourTemp=23;
				          int minTemp=59;
				           
				        endTime.set(yearTemp,monthTemp,dayTemp, hourTemp, minTemp);
				           
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}else{
							 endTime.set(Eyear,Emonth, Eday, Ehour, Emin);
						}
					
					// Taken after both checks, so the pinned values win over the converted ones.
					final long startMillis = beginTime.getTimeInMillis();  
					final long endMillis =  endTime.getTimeInMillis();

					final SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					try{
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					catch(Exception e){
						e.printStackTrace();
					}					
					dialog.setContentView(R.layout.dialog_box_all_buttons);
					dialog.setCancelable(true);
					
					//For Creating Calendar Event
					final Cursor c_ser = db1.query("Activity_Favorite", new String[] {"Activity_EventId"}, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKeyTextView.getText().toString(),instance.ekey},null, null, null);
					// The query matches key and event but not Favorited_Type, so the id comes from
					// whichever matching row the cursor returns first.
					c_ser.moveToFirst();		
					final String Event_Id1;
					
					if(c_ser.getCount()>0){
						Event_Id1 = c_ser.getString(0); 
					}else{
						Event_Id1=null;}
					final String Event_Id=Event_Id1;
					final Button profileButton=(Button) dialog.findViewById(R.id.dialog_profile);
						// With an id other than "0" the first button offers removal, otherwise
						// addition.
						if(!Event_Id1.equals("0")){
						
						profileButton.setText(instance.AppRes.getValue("CALENDAR.RemoveFromPhoneCalendarButtonLabel", "Remove from Phone Calendar"));
						profileButton.setVisibility(View.VISIBLE);
					}else {
						profileButton.setText(instance.AppRes.getValue("CALENDAR.AddToPhoneCalendarButtonLabel", "Add to Phone Calendar"));
						profileButton.setVisibility(View.VISIBLE);
					}
					
					final Button okButton=(Button) dialog.findViewById(R.id.dialog_ok);
					
					okButton.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel", "Go To Profile"));
					
					okButton.requestFocus();
					
					final Button cancelButton=(Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel", "Cancel"));
					cancelButton.setVisibility(View.VISIBLE);
					
					TextView title = (TextView) dialog.findViewById(R.id.title);
					final TextView message = (TextView) dialog.findViewById(R.id.message);
					
					title.setText(SessionStartMin.getText().toString());
					message.append(SessionName.getText().toString());
					message.append("\n");
					message.append(ActLocation.getText().toString());
					
					profileButton.setOnClickListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									
									int rows=0;

									// To remove calendar Event	
									if(!Event_Id.equals("0")){
									
									// Same legacy-URI path below API 14 as the other dialogs.
									if( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){

										Uri DeleteEventsUri = Uri.parse(instance.returnCalenderEventUri());
										Uri eventUri= ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
										
										rows = getActivity().getContentResolver().delete(eventUri, null, null);
										
									}
									else if(Build.VERSION.SDK_INT>=14){       
										  // Parked for activityDelete, which resets
										  // Activity_EventId for this key after a grant.
										  instance.activityKetTextViewValue=ActivityKeyTextView.getText().toString();	
										  if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
									    	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
									    		Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(c_ser.getString(0)));
												rows = getActivity().getContentResolver().delete(deleteUri, null, null);
												} else {
									    		// Without permission the id is parked and code 6 is
									    		// requested; activityDelete removes the event when
									    		// the page receives the grant.
									    		instance.cursValue=Long.parseLong(c_ser.getString(0));  	
												  // Please ask for access
									    		requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},6);
												}
									    	
									    }else{
									    	Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,Long.parseLong(c_ser.getString(0)));
											rows = getActivity().getContentResolver().delete(deleteUri, null, null);
									    }
												 
									 }	
									
									// After a confirmed removal Activity_EventId returns to "0"
									// for this key and event.
									if(rows>0){
										ContentValues cv = new ContentValues();					
										
										cv.put("Activity_EventId", "0");
										long countinsert = db1.update("Activity_Favorite",cv, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKeyTextView.getText().toString(),instance.ekey});
										
										if(countinsert>0){
											instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Phone Calendar"));
											
										}}
									
									c_ser.close();
									DatabaseManager.getInstance().closeDatabase();
									if(dialog!=null)
										dialog.dismiss();
									}else{
										
									    // Cleared first so the write below records only an id
									    // produced in this pass.
									    instance.EventId=null;
										// Adding To Calendar
									     
									     if(Build.VERSION.SDK_INT>7 && Build.VERSION.SDK_INT<14){
									    	 
											 ContentValues event = new ContentValues();
									    	 event.put(Events.CALENDAR_ID, 1);
											event.put(Events.TITLE, SessionName.getText().toString());
											event.put(Events.DESCRIPTION, SessionName.getText().toString());
											event.put(Events.EVENT_LOCATION, ActLocation.getText().toString());
											event.put(Events.DTSTART, startMillis);
											event.put(Events.DTEND, endMillis);
											event.put(Events.ALL_DAY, 1);
											event.put(Events.STATUS, 1);
											event.put("visibility", 1);
											event.put(Events.HAS_ALARM, 1);
											 event.put("eventTimezone",TimeZone.getTimeZone("UTC").getDisplayName());
											 Uri eventsUri = Uri.parse(instance.returnCalenderEventUri());
											 Uri url=getActivity().getContentResolver().insert(eventsUri, event);
											 instance.EventId=url.getLastPathSegment();
											
									    }
									    
									    else if(Build.VERSION.SDK_INT>=14){
									    	// On API 23 and later both permissions are checked
									    	// before inserting.
									    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
									    	if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
									    		TimeZone tz = TimeZone.getTimeZone("UTC"); 
												  ContentResolver cr = getActivity().getContentResolver();
												  ContentValues values = new ContentValues();
												  values.put(CalendarContract.Events.DTSTART, startMillis);
												  values.put(CalendarContract.Events.DTEND, endMillis);
												  values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
												  values.put(CalendarContract.Events.DESCRIPTION,SessionStartMin.getText().toString()+" "+ActLocation.getText().toString()+" "+SessionName.getText().toString());
												 
												  values.put(CalendarContract.Events.CALENDAR_ID, 1);
													values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
													Uri uryy;
													uryy = CalendarContract.Events.CONTENT_URI;
													Uri inserurl = cr.insert( uryy, values);                
													instance.EventId=inserurl.getLastPathSegment();
									    		} else {
									    			// Please ask for access
									    			dialog.dismiss();
													
													// Parks the insert values and the key in the parent
													// for activityFaviorateTable, which performs this
													// insert after code 3 is granted.
													instance.tempStartMillis=startMillis;
											    	instance.tempEndMillis=endMillis;
											    	instance.tempSessionName=SessionName.getText().toString();
											    	instance.tempActLocation=ActLocation.getText().toString();
											    	instance.tempSessionStartMin=SessionStartMin.getText().toString();
											    	
											    	instance.activityKetTextViewValue = ActivityKeyTextView.getText().toString();
											    	requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},3);
									    	
									    	}
												}else{

													  // API 14 to 22: insert directly through
													  // CalendarContract.
													  TimeZone tz = TimeZone.getTimeZone("UTC"); 
													  ContentResolver cr = getActivity().getContentResolver();
													  ContentValues values = new ContentValues();
													  values.put(CalendarContract.Events.DTSTART, startMillis);
													  values.put(CalendarContract.Events.DTEND, endMillis);
													  values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
													  values.put(CalendarContract.Events.DESCRIPTION,SessionStartMin.getText().toString()+" "+ActLocation.getText().toString()+" "+SessionName.getText().toString());
													 
													  values.put(CalendarContract.Events.CALENDAR_ID, 1);
														values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
														Uri uryy;
														uryy = CalendarContract.Events.CONTENT_URI;
														Uri inserurl = cr.insert( uryy, values);                
														instance.EventId=inserurl.getLastPathSegment();
												}
									    	
									    }
							    	 
										// Making Entry in Database
										if(instance.EventId!=null){
										ContentValues cv = new ContentValues();					
										 			 
										 			// Records the new event id against Activity_Key
										 			// alone, so every row with that key gets it.
										 			cv.put("Activity_EventId", instance.EventId);			
													
													SQLiteDatabase db11=DatabaseManager.getInstance().openDatabase();
													int  countinsert = (int) db11.update("Activity_Favorite", cv, "Activity_Key = ?", new String[]{ActivityKeyTextView.getText().toString()});
									                   
													if(countinsert>0){
														      instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarAddMessage", "This item has been added to the Phone Calendar"));
													}
										DatabaseManager.getInstance().closeDatabase();
										}
										
										c_ser.close();
										DatabaseManager.getInstance().closeDatabase();
										if(dialog!=null)
										dialog.dismiss();
									}}
								});
					
					// Stores the parent's pos for the return trip and opens ActivityInfo for this
					// key, flagged as called from the calendar.
					okButton.setOnClickListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									
									((ApplicationClass)getActivity().getApplication()).calenderReturnFlag=instance.pos;
									 
									String calendarActivityKey=ActivityKeyTextView.getText().toString();
									
									Fragment fragment=new ActivityInfo();
									
									Bundle extras = new Bundle();
									extras.putString("ActivityKey", calendarActivityKey);
									extras.putBoolean("callfromCalender",true);
									c_ser.close();
									DatabaseManager.getInstance().closeDatabase();

									fragment.setArguments(extras);//setting extras in fragment
									
									((CalendarTabActivity)instance).mainFragmentActivity.pushFragments(fragment, true, true, false);
									
									if(dialog!=null)
									dialog.dismiss();
								}
							});
					
					cancelButton.setOnClickListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									
									c_ser.close();
									DatabaseManager.getInstance().closeDatabase();
									if(dialog!=null)
									dialog.dismiss();
								}
							});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							c_ser.close();
							DatabaseManager.getInstance().closeDatabase();
						}
					});
					if(dialog!=null)
						if(!getActivity().isFinishing())
							dialog.show();
					
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
				catch(SQLException e){
					e.printStackTrace();
				}
				
				catch(Exception e){
					e.printStackTrace();
				}
				
			}
					
									}
				
			});
		   
		    // The finished item goes into its hour row's session container.
		    ll_for_add_session.addView(SessionItem);
		  
		}

		}//end if null
		// Scrolls to the row of the first session's hour. Row 0 scrolls straight to the top; any
		// other row scrolls to (hour - 1) times 75dp, one row above the session, so hour 9 gives 8
		// x 75 = 600dp, converted to pixels by dpToPx.
		for(ii=0;ii<25;ii++)
		{
			if(hours==ii){
				final ScrollView scrollView1 =(ScrollView)rootView.findViewById(R.id.scrollView1);
				
				if(ii==0)
					scrollView1.smoothScrollTo(0,ii*50);
				else{
					final int a=(ii-1)*instance.dpToPx(75);
					
					// The scroll is posted so it runs after the current build, once the rows have
					// been added.
					Handler handler = new Handler();
					handler.post(new Runnable() {
						public void run() {
							scrollView1.smoothScrollTo(0,a);
						}
						});
				}
				break;
			}
		}
		
		return rootView;
	}
	
	}//CalendarFragment Close
		
	/**
	 * Feeds the pager from ObjectList through this fragment's child fragment manager, so the pages
	 * belong to this fragment.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(Fragment fm) {
			super(fm.getChildFragmentManager());
		}

		/**
		 * Returning null saves no page state, so no page fragments are restored from it and
		 * getItem builds each page anew.
		 */
		@Override
		public Parcelable saveState()
		{
		    return null;
		}
		
		@Override
		public Fragment getItem(int position)
		{
			// Each page receives its day and a reference to this fragment, which the static page
			// class needs for all its work.
			Fragment fragment = new  CalendarFragment(ObjectList.get(position),CalendarTabActivity.this);
			return fragment;
		}

		@Override
		public int getCount() {
			// The count follows whichever list ObjectList refers to at the time of the call.
			return ObjectList.size();
		}

		/**
		 * Pages with sessions keep the raw stored date and are formatted to "EEEE, MMMM dd" here;
		 * title-only pages from getEventDate already hold that text and are returned as they are.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			
			String sign="";
			
	         if (ObjectList.get(position).getDate().contains("-"))
	         {
	             sign = "-";
	         }
	         else if (ObjectList.get(position).getDate().contains("+")){
	      	   
	             sign = "+";
	           
	         }
	          
	         if(ObjectList.get(position).getListOfSession()!=null){	
	        	 String CalConvertedDate=NetworkCheck.getDateStringInStringFormat(sign,ObjectList.get(position).getDate(),"EEEE, MMMM dd");
	        	 return CalConvertedDate;
	         }else{
	        	 return ObjectList.get(position).getDate();
	         }
		}
		
	}
	
	/**
	 * Re-checks login on each resume, showing the sync button and its divider only for a
	 * registered client; lookup failures are ignored.
	 */
	@Override
	public void onResume()
	{
		super.onResume();	
		try{
			RelativeLayout btn_SyncSchedule=(RelativeLayout) calenderTabActivityView.findViewById(R.id.btn_SyncSchedule);
			
			TextView txtBtnDevider1=(TextView) calenderTabActivityView.findViewById(R.id.txtBtnDevider1);
			
			if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
						btn_SyncSchedule.setVisibility(View.VISIBLE);
						txtBtnDevider1.setVisibility(View.VISIBLE);
			}
			else{	
				btn_SyncSchedule.setVisibility(View.GONE);
				txtBtnDevider1.setVisibility(View.GONE);
			}
				}catch(Exception e){}
	}
	
	/**
	 * Order matters: resources, event key and theme are loaded before loadOnResume builds pages
	 * that read thm and AppRes, and mViewPager is set up before loadOnResume attaches the adapter
	 * to it.
	 */
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		fragments=this;
		View view = inflater.inflate(R.layout.calendar_tabs, null);
		calenderTabActivityView = view;
		
		AppRes=ApplicationResource.getInstance(getActivity());
		// The event key is read before any query or theme lookup that depends on it.
		ekey=((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
	
		//Get Activity Name From Bundle
		ActivityName = getArguments().getString("MenuName");
		
		countlyAnalytics=CountlyAnalyticsSingleton.getInstance(getActivity());
		// Sets the static theme the pages read, before any page exists.
		thm = Theme.getInstance(getActivity(), ekey);
		menuobject=MenuNameValueSingleton.getMenu_instance(getActivity(), ekey);			
		LinearLayout inner_content = (LinearLayout)view.findViewById(R.id.inner_content);		
		inner_content.setBackgroundColor(thm.getPageBackColor());

		rlbottomPannel=(LinearLayout)view.findViewById(R.id.rlbottomPannel);
	    // Same API 16 split as the session backgrounds.
	    if(Build.VERSION.SDK_INT>15){		   
	    	rlbottomPannel.setBackground(thm.getMenuImageColorWithRectangle());
		}else{	
			rlbottomPannel.setBackgroundDrawable(thm.getMenuImageColorWithRectangle());
		}
	    
	    RelativeLayout btn_customSchedule=(RelativeLayout) view.findViewById(R.id.btn_customSchedule);
		RelativeLayout btn_SyncSchedule=(RelativeLayout) view.findViewById(R.id.btn_SyncSchedule);
		
		try{
			TextView txtBtnDevider1=(TextView) view.findViewById(R.id.txtBtnDevider1);
		// The sync button is shown only for a registered client, the same test onResume repeats.
		if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
			btn_SyncSchedule.setVisibility(View.VISIBLE);
			txtBtnDevider1.setVisibility(View.VISIBLE);
		}
		else{	
			btn_SyncSchedule.setVisibility(View.GONE);
			txtBtnDevider1.setVisibility(View.GONE);
		}}catch(Exception e){}
		
		// All three buttons share one listener class that tells them apart by view id.
		btn_customSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());
		btn_SyncSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());
		
		RelativeLayout btn_exportPdfSchedule=(RelativeLayout) view.findViewById(R.id.btn_exportPdfSchedule);
		btn_exportPdfSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());
		
		//watermark image for the ASSH event
		if(ekey.equalsIgnoreCase(ApplicationClass.ASSHEventKey))
		{
		// For one configured event key a watermark is shown at 30% opacity: alpha 76 of 255 on its
		// background below API 11, and setAlpha(0.3f) from API 11.
		ImageView imageview_watermark = (ImageView) view.findViewById(R.id.imageview_watermark);
		imageview_watermark.setVisibility(View.VISIBLE);
		try 
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		    {
		        imageview_watermark.getBackground().setAlpha(76);  // 30%
		    }
		    else
		    {
		        imageview_watermark.setAlpha(0.3f); // float (0.0 to 1.0) where 1 is full visible and 0 is full transparent (invisible)
		    }
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		}
		

		if(ActivityName!=null) mainFragmentActivity.setHeaderLabel(ActivityName);
		
		mViewPager=(ViewPager)view.findViewById(R.id.pager);
		// ViewPager raises any limit below 1 to 1, so the neighbouring pages are still built ahead
		// of time.
		mViewPager.setOffscreenPageLimit(0);
		PagerTabStrip strip = PagerTabStrip.class.cast(view.findViewById(R.id.pager_title_strip));
		ViewPager.LayoutParams tabp = (ViewPager.LayoutParams) strip.getLayoutParams();
		tabp.isDecor = true; //marks the strip as a decor view of the pager
		strip.setDrawFullUnderline(false);
		// The tab strip takes the theme's header colour for its indicator and text on a white
		// background, with other titles at half opacity.
		strip.setTabIndicatorColor(thm.getHeaderBackColor());
		strip.setBackgroundColor(Color.WHITE);
		strip.setNonPrimaryAlpha(0.5f);
		strip.setTextSpacing(20);
		strip.setTextColor(thm.getHeaderBackColor());	
		strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		
		// Switching page clears the search box when the layout has one; a failed lookup is
		// ignored.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) 
			{
				try
				{
					EditText searchBox  = (EditText)calenderTabActivityView.findViewById(R.id.searchbox);
					searchBox.setText("");
				}
				catch(Exception e)
				{
					
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// Builds the pages and attaches the adapter now that the pager exists.
		loadOnResume();
		
		return view;
	}
	
	/**
	 * Generates the PDF of the current pages on the calling thread, closes the progress dialog,
	 * then starts a send intent carrying schedule.pdf. When no app can handle the intent, a short
	 * toast reports it instead.
	 */
	public void exportPDF() {
		final ProgressDialog pb=new ProgressDialog(getActivity());
		pb.setCancelable(false);
		pb.setTitle("Generating report please wait...");
		pb.show();

		GeneratePdfReport gpr;
		try
		{
			// ObjectList is passed as it stands, so the report covers the pages of the last
			// loadOnResume.
			gpr = new GeneratePdfReport(getActivity(), ObjectList);
			gpr.genPDF(ekey);	
			pb.cancel();
			
			startActivity(getSendEmailIntent(getActivity(), "","Eventpedia","See attached report","schedule.pdf"));
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(getActivity(), "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tells whether the event has anything to export: an undeleted Activity_Favorite row, then the
	 * "EA" and "CF" rows, then any Agenda_Favorite row. Each later check runs only if the earlier
	 * ones found nothing; an exception yields false, and the database is closed in finally either
	 * way.
	 */
	public boolean hasFav(){
		boolean hasFav;
		try{
		
		SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Activity_Favorite", new String[] {"Activity_Date"}, "Event_Key = ? AND Activity_Is_Deleted_ = ? ", new String[]{ekey,"0"},null, null, null);		
		c.moveToFirst();
		
		//For favorites.		
		if(c.getCount()>0){
			hasFav=true;}else{
				hasFav=false;
			}
		c.close();if(!hasFav){
		Cursor c_exhib_app = db.query("Activity_Favorite", new String[] {"Activity_Date"}, "Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ", new String[]{ekey,"EA","0"},null, null, null);		
		c_exhib_app.moveToFirst();
		
		//For exhibitor appointments.		
		if(c_exhib_app.getCount()>0){
			hasFav=true;}else{
				hasFav=false;
			}
		c_exhib_app.close();}
		if(!hasFav){
			Cursor curr_cust = db.query("Activity_Favorite", new String[] {"Activity_Date"}, "Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ", new String[]{ekey,"CF","0"},null, null, null);		
			curr_cust.moveToFirst();
			
			//For custom schedules.		
			if(curr_cust.getCount()>0){
				hasFav=true;}else{
					hasFav=false;
				}
			curr_cust.close();
			}
		
		if(!hasFav){
			// The agenda check has no deleted filter, so any Agenda_Favorite row for the event
			// counts.
			Cursor c_agenda_fav = db.query("Agenda_Favorite", new String[] {"Agenda_Date"}, "Event_Key = ?", new String[]{ekey},null, null, null);		
			c_agenda_fav.moveToFirst();
			
			//For agenda favorites.		
			if(c_agenda_fav.getCount()>0){
				hasFav=true;}else{
					hasFav=false;
				}
			c_agenda_fav.close();
			}
		
	}catch(Exception e){
		e.printStackTrace();
		hasFav=false;
		}finally{
			DatabaseManager.getInstance().closeDatabase();
			}
		return hasFav;
		}
	
	/**
	 * Creates a title-only page, with a null session list, for every distinct day of the event:
	 * activity dates from ActivityClassSingleton, undeleted "CF" and "EA" rows, and agenda dates
	 * from Info.json. Days are keyed by their "EEEE, MMMM dd" text, so raw dates on the same day
	 * collapse into one page and the last one read supplies its epoch milliseconds.
	 */
	public void getEventDate(){
		
		try{
			
			HashMap<String, String> valueSet = new HashMap<String, String>();
			
			// Clears the cached singleton before getAct_instance is asked for the current event's
			// instance.
			ActivityClassSingleton.act_instance=null;
			ActivityClassSingleton ActModel=ActivityClassSingleton.getAct_instance(getActivity(), ekey);
			
			// Formatted in UTC with the US locale, so the day key depends only on the epoch value,
			// not on the device zone.
			SimpleDateFormat DateFormat = new SimpleDateFormat("EEEE, MMMM dd",Locale.US);
			DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			
			Set<String> SetOf_Date=new LinkedHashSet<String>();
		if(ActModel!=null && ActModel.getActivities()!=null)
		{
	 for(ActivitiesModel.ActivitiesList al : ActModel.getActivities())
	  {
	   // Activities without a usable date are skipped.
	   if(NetworkCheck.nullCheck(al.getEAC_Date()))
	   {
	    
			  String NewCalDate,signn="";
					 
					 NewCalDate=al.getEAC_Date();
					
                    if (NewCalDate.contains("-"))
                    {
                        signn = "-";
                    }
                    else if (NewCalDate.contains("+")){
                 	   
                        signn = "+";
                      
                    }
				
                    // Stored dates hold epoch milliseconds after "(" and before a "-" or "+"
                    // offset, or are plain digits: for "(123456-0500)" the "-" branch cuts
                    // "123456", and the "+" branch cuts up to the first "+".
                    if (signn.equals("-"))
                    {
                    
                        //-sign case
                        int idx1 = NewCalDate.indexOf("(");                    
                       if(idx1==-1)
                        idx1=NewCalDate.indexOf("(-");
                  	
                        int idx2 = NewCalDate.lastIndexOf("-");
                        String s = NewCalDate.substring(idx1+1, idx2);
                        NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
                    }
                    else if (signn.equals("+")){
                    
                    //+ sign case							               

                        int idx1 = NewCalDate.indexOf("(");							                
                        int idx2 = NewCalDate.indexOf("+");
                        String s = NewCalDate.substring(idx1+1, idx2);
                        NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
                    }else{							                
                	 
                	 NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate)));
                	 }
                    // Keyed by day text, so two raw dates on the same day overwrite each other
                    // here.
                    valueSet.put(NewCalDate, al.getEAC_Date());
                    SetOf_Date.add(al.getEAC_Date());
			  
	   }//end if block
	  }
		}
		
		try{
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();					
           			
			// Undeleted "CF" rows add their days, read through the same date conversion.
			Cursor c = db.query("Activity_Favorite", new String[] {"Activity_Date"}, "Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ", new String[]{ekey,"CF","0"},null, null, null);		
			c.moveToFirst();
			for(int j=0;j<c.getCount();j++)
			{	
				
				String NewCalDate,signn="";
			 NewCalDate=c.getString(0);
			
              if (NewCalDate.contains("-"))
              {
                  signn = "-";
              }
              else if (NewCalDate.contains("+")){
           	   
                  signn = "+";
                
              }
		
              if (signn.equals("-"))
              {
              
                  //-sign case
                  int idx1 = NewCalDate.indexOf("(");                    
                  if(idx1==-1)
                  idx1=NewCalDate.indexOf("(-");
            	
                  int idx2 = NewCalDate.lastIndexOf("-");
                  String s = NewCalDate.substring(idx1+1, idx2);
                  NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
              }
              else if (signn.equals("+")){
              
              //+ sign case							               

                  int idx1 = NewCalDate.indexOf("(");							                
                  int idx2 = NewCalDate.indexOf("+");
                  String s = NewCalDate.substring(idx1+1, idx2);
                  NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
              }else{							                
          	 
          	 NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate)));
          	 }
					
            valueSet.put(NewCalDate, c.getString(0));
			SetOf_Date.add(c.getString(0));				
			c.moveToNext();
			}
			c.close();
			
			// Undeleted "EA" rows add their days the same way.
			Cursor c_exhib_app = db.query("Activity_Favorite", new String[] {"Activity_Date"}, "Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ", new String[]{ekey,"EA","0"},null, null, null);		
			c_exhib_app.moveToFirst();
			
			for(int j=0;j<c_exhib_app.getCount();j++)
			{	
				String NewCalDate,signn="";
			 NewCalDate=c_exhib_app.getString(0);
			
              if (NewCalDate.contains("-"))
              {
                  signn = "-";
              }
              else if (NewCalDate.contains("+")){
           	   
                  signn = "+";
                
              }
		
              if (signn.equals("-"))
              {
              
                  //-sign case
                  int idx1 = NewCalDate.indexOf("(");                    
                  if(idx1==-1)
                  idx1=NewCalDate.indexOf("(-");
            	
                  int idx2 = NewCalDate.lastIndexOf("-");
                  String s = NewCalDate.substring(idx1+1, idx2);
                  NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
              }
              else if (signn.equals("+")){
              
              //+ sign case							               

                  int idx1 = NewCalDate.indexOf("(");							                
                  int idx2 = NewCalDate.indexOf("+");
                  String s = NewCalDate.substring(idx1+1, idx2);
                  NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
              }else{							                
          	 
          	 NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate)));
          	 }
						valueSet.put(NewCalDate, c_exhib_app.getString(0));
						SetOf_Date.add(c_exhib_app.getString(0));				
						
				c_exhib_app.moveToNext();
			}
			
			c_exhib_app.close();
			
			// Info.json in the event's folder under the app files holds the agenda list. If it
			// cannot be read, infos stays null, the agenda loop throws, the catch below absorbs
			// it, and pages are still built from the dates gathered so far.
			File infofile = new File(getActivity().getApplicationContext().getFilesDir().toString(),"/"+ekey+"/Info.json");
			Gson g = new GsonBuilder().create();
			EventInfo infos=null;
			try {
				infos = readEventInfo(g, infofile);
			} catch (JsonSyntaxException e) {
			
				e.printStackTrace();
			} catch (JsonIOException e) {
				
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}
					
					// Code For Agenda's Date
					for( EventAgendaListModels.Agendas A:infos.getAgendaListObject().getAG())
					{
						String NewCalDate,signn="";
					 NewCalDate=A.getEAG_Date();
					
                      if (NewCalDate.contains("-"))
                      {
                          signn = "-";
                      }
                      else if (NewCalDate.contains("+")){
                   	   
                          signn = "+";
                        
                      }
				
                      if (signn.equals("-"))
                      {
                      
                          //-sign case
                          int idx1 = NewCalDate.indexOf("(");                    
                          if(idx1==-1)
                          idx1=NewCalDate.indexOf("(-");
                    	
                          int idx2 = NewCalDate.lastIndexOf("-");
                          String s = NewCalDate.substring(idx1+1, idx2);
                          NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
                      }
                      else if (signn.equals("+")){
                      
                      //+ sign case							               

                          int idx1 = NewCalDate.indexOf("(");							                
                          int idx2 = NewCalDate.indexOf("+");
                          String s = NewCalDate.substring(idx1+1, idx2);
                          NewCalDate = DateFormat.format(new Date(Long.valueOf(s)));
                      }else{							                
                  	 
                  	 NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate)));
                  	 }
						// Agenda days join the same map, so an agenda day that an activity already
						// covers adds no page.
						valueSet.put(NewCalDate, A.getEAG_Date());
						SetOf_Date.add(A.getEAG_Date());				
					}						
			
				}catch(Exception e){
				
				e.printStackTrace();
				}finally{
					// Closes the database whether or not the agenda step failed.
					DatabaseManager.getInstance().closeDatabase();
				}
				
				// One title-only page per remaining raw date, storing the formatted day as its
				// title and the epoch milliseconds used for sorting.
				ArrayList<String> StartDate = new ArrayList<String>(valueSet.values());
	        for(int i=0;i<StartDate.size();i++){
	        	
	 		   String strDate =StartDate.get(i);
	 		   String sign="";
	 		   if (strDate.contains("-"))
	               {
	                   sign = "-";
	               }
	               else if (strDate.contains("+")){
	            	   
	                   sign = "+";
	                 
	               }
	                
	                if (sign.equals("-"))
	                {
	                
	                    //-sign case
	                    int idx1 = strDate.indexOf("(");
	                   if(idx1==-1)
	                    idx1=strDate.indexOf("(-");
	                	
	                    int idx2 = strDate.lastIndexOf("-");
	                    String s = strDate.substring(idx1+1, idx2);
	                    strDate = DateFormat.format(new Date(Long.valueOf(s)));
	                    // The epoch value cut from the string becomes the page's sort key.
	                    ObjectList.add(new DateAndSessionList(strDate,null,Long.valueOf(s)));
	                }
	                else if (sign.equals("+")){
	                
	                //+ sign case							               

	                    int idx1 = strDate.indexOf("(");							                
	                    int idx2 = strDate.indexOf("+");
	                    String s = strDate.substring(idx1+1, idx2);
	                    strDate = DateFormat.format(new Date(Long.valueOf(s)));
	                    ObjectList.add(new DateAndSessionList(strDate,null,Long.valueOf(s)));
	                }else{							                
	                	
	                	strDate = DateFormat.format(new Date(Long.valueOf(strDate)));
	                	// Plain-digit dates use the whole string as the epoch value.
	                	ObjectList.add(new DateAndSessionList(strDate,null,Long.valueOf(StartDate.get(i))));
	                	}
	        }
			}
		catch (Exception e) {
		
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds ObjectList and reattaches the pager. It runs from onCreateView, after a "CF"
	 * deletion and after a sync from the server.
	 */
	public void loadOnResume()
	{
		
		ObjectList.clear();
		// The flag is set by the page dialogs before navigating away and reset to 0 by onDestroy.
		pos=((ApplicationClass)getActivity().getApplication()).calenderReturnFlag;
	// Appends title-only pages to the just-cleared ObjectList.
	getEventDate();
	
	ArrayList<DateAndSessionList> ObjectListF = new ArrayList<DateAndSessionList>();
	// Keeps those pages aside and starts a fresh ObjectList for the favourite pages;
	// activityListOfObject must run before agendaListOfObject, which merges agenda items into
	// activity pages of the same day.
	ArrayList<DateAndSessionList> ObjectList1 =ObjectList;
	ObjectList = new ArrayList<DateAndSessionList>();
	activityListOfObject();
	agendaListOfObject();
	boolean chk =false;
	// Replace plain event dates with the favourite lists of the same day.
	for(DateAndSessionList cl:ObjectList1){
		String Ed = cl.getDate(); 
		chk=false;
		// Compares the placeholder with each favourite page in turn.
		for(DateAndSessionList cl1:ObjectList)
		{
			String sign="";
			String Ad = cl1.getDate();
			  if (Ad.contains("-"))
              {
                  sign = "-";
              }
              else if (Ad.contains("+")){
           	   
                  sign = "+";
                
              }
			// The favourite page's raw date is formatted like the placeholder title so both can be
			// compared as text.
			String convertedDate= NetworkCheck.getDateStringInStringFormat(sign,Ad,"EEEE, MMMM dd");
			
			// The first favourite page on the same day replaces the placeholder; favourite pages
			// whose day has no placeholder are not carried over.
			if(convertedDate.equalsIgnoreCase(Ed)){
				ObjectListF.add(cl1);
				chk=true;
				break;
			}
		}
		// Days with no favourites keep their title-only page with an empty grid.
		if (!chk){
			ObjectListF.add(cl);
		}			
	}
	ObjectList = new ArrayList<DateAndSessionList>();
	ObjectList = ObjectListF;
	// Clamps pos to the last page; with no pages it becomes -1.
	if(ObjectList.size()<=pos)
		{
		pos=ObjectList.size()-1;
		}
	// The comparator's swapped arguments sort newest first, and the reverse then gives oldest
	// first: epoch values 300, 100, 200 sort to 300, 200, 100 and reverse to 100, 200, 300.
	Collections.sort (ObjectList, new Comparator<DateAndSessionList>(){
		   public int compare(DateAndSessionList o2, DateAndSessionList o1)
			{
			    return  Long.valueOf(o1.getDateSecond()).compareTo(Long.valueOf(o2.getDateSecond()));
			  
		   }
		});
	Collections.reverse(ObjectList);
	
	boolean currentDate=false;
	if(ObjectList.size()>0){
		// Today's text uses android.text.format.DateFormat in the device zone and is compared
		// case-insensitively with each page title, formatted as in getPageTitle.
		CharSequence s = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
		for(int i=0;i<ObjectList.size();i++){
			String sign="";
			if (ObjectList.get(i).getDate().contains("-"))
            {
                sign = "-";
            }
            else if (ObjectList.get(i).getDate().contains("+")){
         	   
                sign = "+";
              
            }
			String strDate =( ObjectList.get(i).getListOfSession()!=null) 
					? NetworkCheck.getDateStringInStringFormat(sign,ObjectList.get(i).getDate(),"EEEE, MMMM dd") : ObjectList.get(i).getDate();
			if(s.toString().equalsIgnoreCase(strDate)){
				
				// A new adapter on each rebuild makes the pager drop its old pages and build them
				// from the new ObjectList.
				mSectionsPagerAdapter = new SectionsPagerAdapter(CalendarTabActivity.this);
				mViewPager.setAdapter(mSectionsPagerAdapter);
				mViewPager.setCurrentItem(i);
				pos=i;
				currentDate=true;
				break;
			}
		}
		
		// No page for today: the tab saved in onPause is reopened. With no pages at all, no
		// adapter is set.
		if( currentDate==false){
			if(ObjectList.size()>0){
			mSectionsPagerAdapter = new SectionsPagerAdapter(CalendarTabActivity.this);
			mViewPager.setAdapter(mSectionsPagerAdapter);
			mViewPager.setCurrentItem(selectedTab);
		}}
		
	}
	
   }
	
	/**
	 * Resets the return flag so the next creation starts at page 0.
	 */
	@Override
	public void onDestroy()
	{
		
		super.onDestroy();
		((ApplicationClass)getActivity().getApplication()).calenderReturnFlag=0;
	}	
	
		/**
		 * Converts dp to pixels for the current screen: at density 2.0, 75dp gives 150px.
		 */
		public int dpToPx(float valueInDp) {
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}
		
public String returnCalenderEventUri(){
			String UriEvent=null;
			if(Build.VERSION.SDK_INT<=7){
				
				UriEvent="content://calendar/events";
				
			}else if(Build.VERSION.SDK_INT>7 && Build.VERSION.SDK_INT<14){
				UriEvent="content://com.android.calendar/events";
				
			}
			return UriEvent;
			
		}

/**
 * Returns the agenda favourites that fall on the same day as DateStr, built from each row's
 * Info.json agenda entry and marked "AGE" with an empty location. Rows whose key is not in
 * Info.json are skipped, and every Agenda_Favorite row for the event is scanned, with no deleted
 * filter, on each call.
 */
public ArrayList<ActivitiesClass> getAgendaListByDate(String DateStr,EventInfo infos){
	SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
	Cursor c = db.query("Agenda_Favorite", new String []{"Agenda_Name","Agenda_Date", "Agenda_Time_Start","Agenda_Time_End","Agenda_Key","Agenda_EventId"}, "Event_Key = ?", new String[]{ekey}, null, null, null);		
	c.moveToFirst();
	
	ArrayList<ActivitiesClass> ActivityList = new ArrayList<ActivitiesClass>();
	for(int i=0;i<c.getCount();i++)
	{
		
		ActivitiesClass Ac=new ActivitiesClass();
		
			// The agenda key in column 4 selects the entry from Info.json; the row's own name and
			// times are not used.
			EventAgendaListModels.Agendas AG= getAgendaObject(infos, c.getString(4));	
			if(AG!=null)
			{
			Ac.setEAC_ActivityName(AG.getEAG_Activity());
			Ac.setEAC_Date(AG.getEAG_Date());
			Ac.setEAC_StartTime(AG.getEAG_StartTime());
			Ac.setEAC_EndTime(AG.getEAG_EndTime());
			Ac.setEndDateTimeUTC(AG.getEndDateTimeUTC());
			Ac.setStartDateTimeUTC(AG.getStartDateTimeUTC());
			Ac.setActivityLocation("");
			Ac.setEAC_EventActivityKEY(c.getString(4));
			Ac.setType("AGE");
			try{
				String sign="";
	       		 if (Ac.getEAC_Date().contains("-"))
				      {
				          sign = "-";
				      }
				      else if (Ac.getEAC_Date().contains("+")){
				   	   
				          sign = "+";
				        
				      }
	       		 // Both dates go through the same formatter and pattern, so the comparison is by
	       		 // day text; a row whose date cannot be formatted is logged and skipped.
	       		 String date= NetworkCheck.getDateStringInStringFormat(sign, Ac.getEAC_Date(), "EEEE, MMMM dd");
	       		 String sign1="";
				 if (DateStr.contains("-"))
				      {
				          sign1 = "-";
				      }
				      else if (DateStr.contains("+")){
				   	   
				          sign1 = "+";
				        
				      }
	       		 String date1= NetworkCheck.getDateStringInStringFormat(sign1, DateStr, "EEEE, MMMM dd");
	       		 if(date.equalsIgnoreCase(date1))
	       		 {
			   	 ActivityList.add(Ac);
			
	       		 }
	       		}catch(Exception e){
	       			e.printStackTrace();
	       		}
			}	
		
		c.moveToNext();
	}
	c.close();
	
	DatabaseManager.getInstance().closeDatabase();
	
	return ActivityList;
}

/**
 * Linear, case-insensitive search of the Info.json agenda list by key; returns null when infos is
 * null, no entry matches, or reading the list throws.
 */
public EventAgendaListModels.Agendas getAgendaObject(EventInfo infos,String AgendaKey){
	
	try{
		
		if(infos!=null)
		{
	     if(infos.getAgendaListObject().getAG().size()>0){
	    	  for(EventAgendaListModels.Agendas A:infos.getAgendaListObject().getAG())
	    		 {
	    			if(A.getEAG_EventAgendaKEY().equalsIgnoreCase(AgendaKey))
	    				return A;
	    			
	    		 }
	     }
	     
	  }
		
	}catch(Exception e){
		e.printStackTrace();
	}
	
	return null;
}
	/**
	 * Returns undeleted Activity_Favorite rows on DateStr's day. Types null, "AF", "PF" and "RF"
	 * take name, date, times and UTC times from the activity model; other types such as "CF" and
	 * "EA" use the stored row values. Location, key and type come from the row in every case.
	 */
	public ArrayList<ActivitiesClass> getActivityListByDate(String DateStr){
		// The singleton is cleared and fetched again on every call, which happens once per
		// distinct date.
		ActivityClassSingleton.act_instance=null;
		ActivityClassSingleton ActModel=ActivityClassSingleton.getAct_instance(getActivity(), ekey);
		
		SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Activity_Favorite", new String []{"Activity_Name","Activity_Date", "Activity_Stime","Activity_Etime","Location","Activity_Key","Activity_EventId","A_PresenterName","Favorited_Type"}, "Event_Key = ? and Activity_Is_Deleted_ = ? ", new String[]{ekey,"0"}, null, null, null);		
		c.moveToFirst();
		
		ArrayList<ActivitiesClass> ActivityList = new ArrayList<ActivitiesClass>();
		for(int i=0;i<c.getCount();i++)
		{
			
			ActivitiesClass Ac=new ActivitiesClass();
			String Type=c.getString(8);
			if(Type==null || Type.equals("AF") || Type.equals("PF") || Type.equals("RF")){
				
			// The model lookup sits outside the per-row try, so a failure here ends the whole
			// build through activityListOfObject's catch.
			ActivitiesModel.ActivitiesList AL= ActModel.getActivityModel(c.getString(5));
			
			Ac.setEndDateTimeUTC(AL.getEndDateTimeUTC());
			Ac.setStartDateTimeUTC(AL.getStartDateTimeUTC());
			// Only "AF" falls back to the stored times; "PF" and "RF" take the model times as they
			// are.
			if("AF".equals(Type)){
				// For AF, empty model times fall back to the stored start and end.
				if(AL.getEAC_StartTime()!=null && AL.getEAC_StartTime().trim().length()>0){
				        Ac.setEAC_StartTime(AL.getEAC_StartTime());}
				else{  
						Ac.setEAC_StartTime(c.getString(2));
				}
					if(AL.getEAC_EndTime()!=null && AL.getEAC_EndTime().trim().length()>0){	
					Ac.setEAC_EndTime(AL.getEAC_EndTime());}
					else{
					
					Ac.setEAC_EndTime(c.getString(3));
					}
			}else{
				Ac.setEAC_StartTime(AL.getEAC_StartTime());
				Ac.setEAC_EndTime(AL.getEAC_EndTime());
			}
			Ac.setEAC_ActivityName(AL.getEAC_ActivityName());
			Ac.setEAC_Date(AL.getEAC_Date());
			}
			else{
				// "CF", "EA" and other stored types keep the values written into the row.
				Ac.setEAC_StartTime(c.getString(2));
				Ac.setEAC_EndTime( c.getString(3));
				Ac.setEAC_ActivityName(c.getString(0));
				Ac.setEAC_Date(c.getString(1));
				}
			Ac.setActivityLocation(c.getString(4));
			Ac.setEAC_EventActivityKEY(c.getString(5));
			Ac.setType(c.getString(8));
			try{
				String sign="";
	       		 if (Ac.getEAC_Date().contains("-"))
				      {
				          sign = "-";
				      }
				      else if (Ac.getEAC_Date().contains("+")){
				   	   
				          sign = "+";
				        
				      }
	       		 String date= NetworkCheck.getDateStringInStringFormat(sign, Ac.getEAC_Date(), "EEEE, MMMM dd");
	       		 String sign1="";
				 if (DateStr.contains("-"))
				      {
				          sign1 = "-";
				      }
				      else if (DateStr.contains("+")){
				   	   
				          sign1 = "+";
				        
				      }
	       		 String date1= NetworkCheck.getDateStringInStringFormat(sign1, DateStr, "EEEE, MMMM dd");
	       		 // Items are kept only when both sides format to the same day text.
	       		 if(date.equalsIgnoreCase(date1))
	       		 {
			   	 ActivityList.add(Ac);
			
	       		 }}catch(Exception e){
	       			e. printStackTrace();
	       		}
			
			c.moveToNext();
		}
		c.close();
		
		DatabaseManager.getInstance().closeDatabase();
		
		return ActivityList;
		
	}
	
	
	public void activityListOfObject()
	{  // Builds the list of dates with the favourite sessions of each date.
		    // A HashSet of raw date strings, so the pages come out in no set order; loadOnResume
		    // sorts them afterwards.
		    Set<String> s = new HashSet<String>();
		    try{
		    	SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
		    Cursor c = db.query("Activity_Favorite", new String []{"Activity_Name","Activity_Date", "Activity_Stime","Activity_Etime","Location","Activity_Key","Activity_EventId","A_PresenterName"}, "Event_Key = ? And Activity_Is_Deleted_ = ? ", new String[]{ekey,"0"},null, null, null);		
		    if(c.getCount()>0){
		    	
		    	c.moveToFirst();
		    		    
		    	for( int k = 0; k < c.getCount(); k++ )
		    	{
		    		s.add(c.getString(1));
		    			c.moveToNext();
		    	}
		    
		    Iterator<String> iter = s.iterator();
		    
		    while(iter.hasNext())
		    {
		    	
		    	String Datestr = iter.next();
		    	// All of that day's items; getActivityListByDate matches by day, not by the raw
		    	// string.
		    	ArrayList<ActivitiesClass> ActivityList = getActivityListByDate(Datestr);
		    	
		    	ArrayList<FavActivities> listOfObject = new ArrayList<FavActivities>();
		    	for(int x=0;x<ActivityList.size();x++)
		    	{
		    		// Datestr takes each item's own date, so the page's date and epoch come from
		    		// the last item, such as the model date for "AF".
		    		Datestr = ActivityList.get(x).getEAC_Date();
		    		
		    		int starthour=0,startMin=0,endhour=0,endMin=0;

		    		if(NetworkCheck.nullCheck(ActivityList.get(x).getEAC_StartTime()))
		    		{		    			
		    			// A time like "2:05 PM" splits into "2" and "05 PM": the hour becomes 14
		    			// and the minute 5 after stripping a leading zero, and "12:30 AM" gives
		    			// hour 0. A time not in this form throws and ends the whole build through
		    			// the catch below.
		    			String[] startTime = ActivityList.get(x).getEAC_StartTime().split(":");
		    			starthour = Integer.parseInt(startTime[0].replaceFirst("^0", ""));
		    			if(startTime[1].contains("AM") && starthour==12)
		    				starthour=0;
		    			
		    			if(startTime[1].contains("PM") && starthour<12)
		    				starthour=starthour+12;
		    			
		    			startMin = Integer.parseInt(startTime[1].split(" ")[0].replaceFirst("^0", ""));
		    		}

		    		if(NetworkCheck.nullCheck(ActivityList.get(x).getEAC_EndTime()))
		    		{		    			
		    			String[] endTime = ActivityList.get(x).getEAC_EndTime().split(":");
		    			endhour = Integer.parseInt(endTime[0].replaceFirst("^0", ""));
		    			
		    			// End times get the same PM rule, so "5:45 PM" ends at hour 17, minute 45.
		    			if(endTime[1].contains("PM") && endhour<12)	
		    			endhour=endhour+12;
		    			
		    			endMin = Integer.parseInt(endTime[1].split(" ")[0].replaceFirst("^0", ""));
		    		}
		    		
					// Empty times leave hour and minute at 0.
					listOfObject.add(new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
				    		ActivityList.get(x).getActivityLocation(),ActivityList.get(x).getEAC_StartTime(),ActivityList.get(x).getEAC_EndTime(),ActivityList.get(x).getEAC_EventActivityKEY(),ActivityList.get(x).getType(),ActivityList.get(x).getStartDateTimeUTC(),ActivityList.get(x).getEndDateTimeUTC()));
		    	}
		    	
		    	String sign="";
		        
		         if (Datestr.contains("-"))
		         {
		             sign = "-";
		         }
		         else if (Datestr.contains("+")){
		      	   
		             sign = "+";
		           
		         }
		          
		          // Plain digits are the epoch itself; otherwise the epoch is the text between "("
		          // and the last sign.
		          if (sign.equals(""))
		          {
		            long l=Long.valueOf(Datestr);
			            ObjectList.add(new DateAndSessionList(Datestr, listOfObject,l));
		          }else{
		        	  int idx1 = Datestr.indexOf("(");
		              
		              int idx2 = Datestr.lastIndexOf(sign);
		              String strDateLong = Datestr.substring(idx1+1, idx2);
		              
		              long l=Long.valueOf(strDateLong);
		              
			            ObjectList.add(new DateAndSessionList(Datestr, listOfObject,l));
		          }
		    	
		    }
		    }//end if block
		    c.close();
		    }catch(Exception e){
		    	e.printStackTrace();
		    }finally{
		    	DatabaseManager.getInstance().closeDatabase();
		    }
	}
	
	
/**
 * Converts an agenda date to the epoch milliseconds of an existing page on the same day, compared
 * as "MMMM dd, yyyy" in the device zone, so agendaListOfObject can merge the item into that page
 * by exact value. A match returns plain digits with no sign; with no such page the input comes
 * back unchanged.
 */
public String getAgendaLongDate(String JsonDate){
		
		String sign="";
		
         if (JsonDate.contains("-"))
         {
             sign = "-";
         }
         else if (JsonDate.contains("+")){
      	   
             sign = "+";
           
         }
		
		SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy",Locale.US);
		
		String strDateLong="",JsonDateLong=JsonDate;
		long l=0;
		  if(sign.equals("")){
			  l=Long.valueOf(JsonDate);
		  }else{
	        int idx1 = JsonDate.indexOf("(");
	        
	        int idx2 = JsonDate.lastIndexOf(sign);
	         strDateLong = JsonDate.substring(idx1+1, idx2);
	        
	         l=Long.valueOf(strDateLong);
		  }
		  // Day text of the agenda date, formatted with the same pattern as each page below.
		  String s = DateFormat.format(new Date(l));
		  
		for(DateAndSessionList ds:ObjectList){
			String OldDate=DateFormat.format(new Date(ds.getDateSecond()));
			if(OldDate.equalsIgnoreCase(s))
			{		
				JsonDateLong=ds.getDateSecond()+"";
				break;
			}
		}
		return JsonDateLong;
	}
	
	/**
	 * Adds agenda favourites: an item on a day that already has a page with the same epoch
	 * milliseconds is appended to that page's list, others collect in a new list for a page. It
	 * runs after activityListOfObject in loadOnResume so those activity pages can be found, and
	 * Info.json is read once for all dates.
	 */
	public void agendaListOfObject(){
		   
		   Set<String> s = new HashSet<String>();
		    try{
		    	SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
		    Cursor c = db.query("Agenda_Favorite", new String []{"Agenda_Name","Agenda_Date", "Agenda_Time_Start","Agenda_Time_End","Agenda_Key","Agenda_EventId"}, "Event_Key = ? And Agenda_Is_Deleted_ = ?", new String[]{ekey,"0"},null, null, null);		
		      
		    // Nothing is read or added when no undeleted agenda favourite exists.
		    if(c.getCount()>0){
		    	File infofile = new File(getActivity().getApplicationContext().getFilesDir().toString(),"/"+ekey+"/Info.json");
				Gson g = new GsonBuilder().create();
				EventInfo infos=null;
				try {
					infos = readEventInfo(g, infofile);
				} catch (JsonSyntaxException e) {
				
					e.printStackTrace();
				} catch (JsonIOException e) {
					
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				}
				
		    	c.moveToFirst();
		    
		    	for( int k = 0; k < c.getCount(); k++ )
		    	{
		    		// Distinct raw agenda dates; each is expanded to all agenda items on its day.
		    		s.add(c.getString(1));
		    			c.moveToNext();
		    	}
		    
		    Iterator<String> iter = s.iterator();
		    
		    while(iter.hasNext())
		    {
		    	
		    	String Datestr = iter.next();
		    	ArrayList<ActivitiesClass> ActivityList = getAgendaListByDate(Datestr,infos);
		    	
		    	ArrayList<FavActivities> listOfObject = new ArrayList<FavActivities>();
		    	for(int x=0;x<ActivityList.size();x++)
		    	{
		    		Datestr = ActivityList.get(x).getEAC_Date();
		    		 // Normalized to a page's epoch digits when a page shares its day.
		    		 Datestr =getAgendaLongDate( Datestr);
		    		int starthour=0,startMin=0,endhour=0,endMin=0;
		    		
		    		String sign="";
			        
			         if (Datestr.contains("-"))
			         {
			             sign = "-";
			         }
			         else if (Datestr.contains("+")){
			      	   
			             sign = "+";
			           
			         }
		    		
		    		if(NetworkCheck.nullCheck(ActivityList.get(x).getEAC_StartTime()))
		    		{		    			
		    			String[] startTime = ActivityList.get(x).getEAC_StartTime().split(":");
		    			starthour = Integer.parseInt(startTime[0].replaceFirst("^0", ""));
		    			if(startTime[1].contains("AM") && starthour==12)
		    				starthour=0;
		    			
		    			if(startTime[1].contains("PM") && starthour<12)
		    				starthour=starthour+12;
		    			
		    			startMin = Integer.parseInt(startTime[1].split(" ")[0].replaceFirst("^0", ""));
		    		}

		    		// End times follow the same hour and minute parse as activities.
		    		if(NetworkCheck.nullCheck(ActivityList.get(x).getEAC_EndTime()))
		    		{		    			
		    			String[] endTime = ActivityList.get(x).getEAC_EndTime().split(":");
		    			endhour = Integer.parseInt(endTime[0].replaceFirst("^0", ""));
		    			
		    			if(endTime[1].contains("PM") && endhour<12)	
		    			endhour=endhour+12;
		    			
		    			endMin = Integer.parseInt(endTime[1].split(" ")[0].replaceFirst("^0", ""));
		    		}else{
		    			// Without an end time the item runs to the end of the day.
		    			endhour=23;
		    			endMin=59;
		    		}
		    			
		    		// A plain-digit date, the form getAgendaLongDate returns on a match, is
		    		// compared with each page's epoch directly.
		    		if(sign.equals("")){
				          
				          long l=Long.valueOf(Datestr);
		    		
		    		int idx=0;
		    		boolean chk =false;
		    		for(DateAndSessionList E:ObjectList)
		    		{
		    			if(E.getDateSecond()==l)
		    			{	
		    				chk=true;
		    				// listOfObject now refers to that page's own list, so the add below
		    				// changes the page in place.
		    				listOfObject=ObjectList.get(idx).getListOfSession();
		    				
		    				// Missing times are shown as "12:00 AM" and "11:59 PM", the strings
		    				// the page dialogs recognise to pin a phone event to the day's start
		    				// and end.
		    				String startTime=(ActivityList.get(x).getEAC_StartTime()!=null && ActivityList.get(x).getEAC_StartTime().length()>0)? ActivityList.get(x).getEAC_StartTime():"12:00 AM";
		    				String endTime=(ActivityList.get(x).getEAC_EndTime()!=null && ActivityList.get(x).getEAC_EndTime().length()>0)? ActivityList.get(x).getEAC_EndTime():"11:59 PM";
		    				
		    				listOfObject.add(new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
		    			    		ActivityList.get(x).getActivityLocation(),startTime,endTime,ActivityList.get(x).getEAC_EventActivityKEY(),ActivityList.get(x).getType(),ActivityList.get(x).getStartDateTimeUTC(),ActivityList.get(x).getEndDateTimeUTC()));
		    				
		    				break;
		    			}
		    			idx++;
		    		}
		    		
		    		// No page matched, so the item goes into the list for a new page.
		    		if(chk==false)
		    		{
		    			String startTime=(ActivityList.get(x).getEAC_StartTime()!=null && ActivityList.get(x).getEAC_StartTime().length()>0)? ActivityList.get(x).getEAC_StartTime():"12:00 AM";
	    				String endTime=(ActivityList.get(x).getEAC_EndTime()!=null && ActivityList.get(x).getEAC_EndTime().length()>0)? ActivityList.get(x).getEAC_EndTime():"11:59 PM";
		    			 
		    			listOfObject.add(new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
					    		ActivityList.get(x).getActivityLocation(),startTime,endTime,ActivityList.get(x).getEAC_EventActivityKEY(),ActivityList.get(x).getType(),ActivityList.get(x).getStartDateTimeUTC(),ActivityList.get(x).getEndDateTimeUTC()));
		    		}
			          
		          }else{
		        	  // A signed date is compared by the epoch between "(" and the last sign.
		        	  int idx1 = Datestr.indexOf("(");
		              
		              int idx2 = Datestr.lastIndexOf(sign);
		              String strDateLong = Datestr.substring(idx1+1, idx2);
		              
		              long l=Long.valueOf(strDateLong);
		              
		              int idx=0;
			    		boolean chk =false;
			    		for(DateAndSessionList E:ObjectList)
			    		{
			    			if(E.getDateSecond()==l)
			    			{	
			    				chk=true;
			    				listOfObject=ObjectList.get(idx).getListOfSession();
			    				
			    				String startTime=(ActivityList.get(x).getEAC_StartTime()!=null && ActivityList.get(x).getEAC_StartTime().length()>0)? ActivityList.get(x).getEAC_StartTime():"12:00 AM";
			    				String endTime=(ActivityList.get(x).getEAC_EndTime()!=null && ActivityList.get(x).getEAC_EndTime().length()>0)? ActivityList.get(x).getEAC_EndTime():"11:59 PM";
			    				
			    				listOfObject.add(new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
						    		ActivityList.get(x).getActivityLocation(),startTime,endTime,ActivityList.get(x).getEAC_EventActivityKEY(),ActivityList.get(x).getType(),ActivityList.get(x).getStartDateTimeUTC(),ActivityList.get(x).getEndDateTimeUTC()));
			    				break;
			    			}
			    			idx++;
			    		}
			    		if(chk==false)
			    		{
			    			String startTime=(ActivityList.get(x).getEAC_StartTime()!=null && ActivityList.get(x).getEAC_StartTime().length()>0)? ActivityList.get(x).getEAC_StartTime():"12:00 AM";
		    				String endTime=(ActivityList.get(x).getEAC_EndTime()!=null && ActivityList.get(x).getEAC_EndTime().length()>0)? ActivityList.get(x).getEAC_EndTime():"11:59 PM";
			    			
			    				listOfObject.add(new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
							    		ActivityList.get(x).getActivityLocation(),startTime,endTime,ActivityList.get(x).getEAC_EventActivityKEY(),ActivityList.get(x).getType(),ActivityList.get(x).getStartDateTimeUTC(),ActivityList.get(x).getEndDateTimeUTC()));
			    		}
		          }
		    	}
		    	
		    	// The page entry is built from Datestr, which now holds the last item's normalized
		    	// date.
		    	String sign="";
		        
		         if (Datestr.contains("-"))
		         {
		             sign = "-";
		         }
		         else if (Datestr.contains("+")){
		      	   
		             sign = "+";
		           
		         }
		          
		          if (sign.equals(""))
		          {
		            long l=Long.valueOf(Datestr);
			            ObjectList.add(new DateAndSessionList(Datestr, listOfObject,l));
		          }else{
		        	  int idx1 = Datestr.indexOf("(");
		              
		              int idx2 = Datestr.lastIndexOf(sign);
		              String strDateLong = Datestr.substring(idx1+1, idx2);
		              
		              long l=Long.valueOf(strDateLong);
		              
			            ObjectList.add(new DateAndSessionList(Datestr, listOfObject,l));
		          }
		    	
		    }//end while loop
		    }//end if block
		    c.close();
		    }catch(Exception e){
		    	e.printStackTrace();
		    }finally{
		    
		    DatabaseManager.getInstance().closeDatabase();
		    }
	}
	
	/**
	 * Parses Info.json with Gson; the reader is closed quietly whether parsing succeeds or throws,
	 * and FileNotFoundException for an absent file goes to the caller.
	 */
	private EventInfo readEventInfo(Gson g, File infofile) throws FileNotFoundException {
		FileReader reader = new FileReader(infofile);
		try {
			return g.fromJson(reader, EventInfo.class);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}
	
	/**
	 * Long toast centred on screen.
	 */
	@Override
	public void showMessage(Context c, String msg) {
			 Toast toast=  Toast.makeText(c, msg, Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.CENTER, 0, 0);
			 toast.show();
	}
	
	 /**
	  * Builds a single-schedule upload body: EventKey, UserProfileKey and a Schedules array with
	  * one object holding LocalKey, ScheduleDate, optional start and end times, location, name,
	  * ScheduleType from resources and DeleteFlag "false". A JSON error is logged and the partly
	  * built object is still returned.
	  */
	 public String prepareJsonSchedule(String primaryKey, String location, String dateForSync,String startTime, String endTime, String name,String isDeleted) 
	 {
		JSONObject jObjMain = new JSONObject();	
		JSONArray jArray = new JSONArray();
			
			try
			{				
				
				jObjMain.put("EventKey", ekey);
				jObjMain.put("UserProfileKey",writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));		
				
				JSONObject jObj = new JSONObject();					
				jObj.put("LocalKey", primaryKey);				
				jObj.put("ScheduleDate", dateForSync);
									
				// Null times are left out of the object.
				if(endTime!=null)	
				jObj.put("ScheduleEndTime", endTime);
				
				if(startTime!=null)
				jObj.put("ScheduleStartTime", startTime);
				
				// org.json's put with a null value removes the key, so a null location or name
				// leaves that field out.
				jObj.put("ScheduleLocationDescription", location);	
				
				jObj.put("ScheduleName", name);
								
				jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Custom_Schedule));	
				jObj.put("DeleteFlag", "false");
												
			    jArray.put(jObj);
			
				jObjMain.put("Schedules" , jArray);
					
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			return jObjMain.toString();
		}
	 
	 /**
	  * Posts one schedule to syncUrl; any exception while starting the task is ignored.
	  */
	 public void syncSchedule(String primaryKey,String location,String dateForSync,String startTime, String endTime, String name,String isDeleted){
		
		try{	
			new PostScheduleAsyncTask(getActivity(),prepareJsonSchedule(primaryKey, location, dateForSync, startTime, endTime, name,isDeleted),false).execute(ApplicationClass.syncUrl);
		}catch(Exception e){
			
		}
		
		}
	
	 /**
	  * When CommonMethodsForSyncSchedules reports local schedules waiting, all of them are posted;
	  * otherwise the server's schedules are fetched for this event and user, and the callback
	  * reruns loadOnResume so the pages show them.
	  */
	 public void SyncAllSchedulesManually(){
		 
		 try{
			 
		 	 if(CommonMethodsForSyncSchedules.isScheduleAvailableToSync(getActivity(),ekey)>0)
		 	 {
		 		 new PostScheduleAsyncTask(getActivity(),prepareSyncData(),true).execute(ApplicationClass.syncUrl);
			 	}
		 	 else
		 	 {
		 		// Query string joined by plain concatenation: syncOnLogInUrl followed by
		 		// "EventKey=", ekey, "&UserProfileKey=" and the stored profile key.
		 		String urlstr=ApplicationClass.syncOnLogInUrl+"EventKey="+ekey+"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
				
				new SyncSchedulesOnLogInAsyncTask(getActivity(),true,new SyncSchedulesOnLogInAsyncTask.calenderResume() {
					
					@Override
					public void callCalenderOnResume() {
					loadOnResume();
					}
				}).execute(urlstr);
		 	 }

		 }catch(Exception e){
			 e.printStackTrace();
					}}
	 
	 /**
	  * Wraps the helper's schedules array with the event key and the user's profile key; a JSON
	  * error leaves the fields already set.
	  */
	 public String prepareSyncData(){
			
			JSONArray jArray = new JSONArray();
			JSONArray schedulArrayFromActivityFav=CommonMethodsForSyncSchedules.getSchedulesArray(getActivity(),ekey);
			JSONObject jObjMain = new JSONObject();
			try {
				jObjMain.put("EventKey", ekey);
				jObjMain.put("UserProfileKey",writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
				
				jObjMain.put("Schedules" , schedulArrayFromActivityFav);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return jObjMain.toString();
		 }
	 
					/**
					 * Finishes an agenda "Add to Phone Calendar" after code 2 is granted, using
					 * the values the page dialog parked. The insert runs only when both
					 * permissions read 0, the value of PERMISSION_GRANTED; EventId was cleared by
					 * the dialog before the request, so without an insert nothing is written.
					 */
					public void onProfileButtonClick(){
						try{
							
							TimeZone tz = TimeZone.getTimeZone("UTC"); 
							  ContentResolver cr = getActivity().getContentResolver();
							  ContentValues values = new ContentValues();
							  values.put(CalendarContract.Events.DTSTART, tempStartMillis);
							  values.put(CalendarContract.Events.DTEND, tempEndMillis);
							  values.put(CalendarContract.Events.TITLE, tempSessionName);
							  values.put(CalendarContract.Events.DESCRIPTION,tempSessionStartMin+" "+tempActLocation+" "+tempSessionName);
							 
							  values.put(CalendarContract.Events.CALENDAR_ID, 1);
								values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
								Uri uryy;

								uryy = CalendarContract.Events.CONTENT_URI;
						   			int cc1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR);
						   			int cc11= ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR);
						   			
						   			if(cc1==0 && cc11 ==0){
							Uri inserurl = cr.insert( uryy, values);                
							EventId=inserurl.getLastPathSegment();
	
						   			}
							
							// Making Entry in Database
							if(EventId!=null){
							ContentValues cv = new ContentValues();					
							 			 
							 			cv.put("Agenda_EventId", EventId);
																
										SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
										// Matches on Agenda_Key alone, using the key the dialog
										// parked.
										int  countinsert = (int) db1.update("Agenda_Favorite", cv, "Agenda_Key = ?", new String[]{activityKetTextViewValue});
						                   
										if(countinsert>0){
											      showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarAddMessage", "This item has been added to the Phone Calendar"));
		
										}
							DatabaseManager.getInstance().closeDatabase();
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					/**
					 * Activity counterpart for code 3: same insert from the parked values, then
					 * the new id goes into Activity_EventId for the parked key.
					 */
					public void activityFaviorateTable(){
						try {

							TimeZone tz = TimeZone.getTimeZone("UTC"); 
							  ContentResolver cr = getActivity().getContentResolver();
							  ContentValues values = new ContentValues();
							  values.put(CalendarContract.Events.DTSTART, tempStartMillis);
							  values.put(CalendarContract.Events.DTEND, tempEndMillis);
							  values.put(CalendarContract.Events.TITLE, tempSessionName);
							  values.put(CalendarContract.Events.DESCRIPTION,tempSessionStartMin+" "+tempActLocation+" "+tempSessionName);
							 
							  values.put(CalendarContract.Events.CALENDAR_ID, 1);
								values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
								Uri uryy;

								uryy = CalendarContract.Events.CONTENT_URI;
						   			int cc1 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR);
						   			int cc11= ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR);
						   			
						   			if(cc1==0 && cc11 ==0){
							Uri inserurl = cr.insert( uryy, values);                
							EventId=inserurl.getLastPathSegment();

						   			}
							
							// Making Entry in Database
							if(EventId!=null){
							ContentValues cv = new ContentValues();					
							 			 
							 			cv.put("Activity_EventId", EventId);
																
										SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
										// Matches on Activity_Key alone, so every row with that
										// key gets the new id.
										int  countinsert = (int) db1.update("Activity_Favorite", cv, "Activity_Key = ?", new String[]{activityKetTextViewValue});
						                   
										if(countinsert>0){
											      showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarAddMessage", "This item has been added to the Phone Calendar"));
		
										}
							DatabaseManager.getInstance().closeDatabase();
							}
				
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					/**
					 * Finishes removing an activity's phone event after code 6 is granted;
					 * permissions are checked again here. Only a removal that reports rows resets
					 * Activity_EventId to "0" for the parked key and current event.
					 */
					public void activityDelete(boolean permission){
		try{
					int rows=0;
					if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
						Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,cursValue);
						rows = getActivity().getContentResolver().delete(deleteUri, null, null);
					} 
					
					SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
								
					if(rows>0){
						ContentValues cv = new ContentValues();					
						
						cv.put("Activity_EventId", "0");
						long countinsert = db.update("Activity_Favorite",cv, "Activity_Key = ? and Event_Key = ?", new String[]{activityKetTextViewValue,ekey});
						
						if(countinsert>0){
							showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Phone Calendar"));
							
						}
						}
					
					DatabaseManager.getInstance().closeDatabase();
		
					}catch(Exception e){
						
						e.printStackTrace();
					}	}
					
	/**
	 * Code 4 result: with permission the parked event is deleted; in both cases Agenda_EventId
	 * goes back to "0" for the parked key, so after a denial the stored link is cleared while the
	 * phone event stays. The database is closed in finally.
	 */
	public void deleteAgendaFavorite(boolean permission){
		
		try{
			if(permission && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
				Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,cursValue);
				getActivity().getContentResolver().delete(deleteUri, null, null);
			}
			SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();					
			ContentValues cv = new ContentValues();					
			
			cv.put("Agenda_EventId", "0");
			long countinsert = db1.update("Agenda_Favorite",cv, "Agenda_Key = ? and Event_Key = ?", new String[]{activityKetTextViewValue,ekey});
					
			if(countinsert>0){
				showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Phone Calendar"));
		}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
			
			DatabaseManager.getInstance().closeDatabase();
			}
		
		}
	
	
	/**
	 * Code 5 result for "CF" items: deletes the parked phone event when permitted, then marks the
	 * row deleted and sets its sync flag whether or not an event was removed, and rebuilds the
	 * pages.
	 */
	public void deleteActivityFavorite(boolean permission){
	   
		try{
			if(permission && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
				Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,cursValue);
				getActivity().getContentResolver().delete(deleteUri, null, null);
			}
			
			SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
			Cursor c_ser;
			try{
				 // Same date conversion as the page's delete path; a failure here is swallowed.
				 c_ser= db1.query("Activity_Favorite", new String[] {"Activity_Key","Activity_Date","Activity_Stime","Activity_Etime"}, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{activityKetTextViewValue,"CF",ekey},null, null, null);
		 		c_ser.moveToFirst();
		 		
		 		if(c_ser.getCount()>0){
		 			SimpleDateFormat DateFormatForSync = new SimpleDateFormat("yyyy-MM-dd");
		 			
		 			String  ActivityFavKey=c_ser.getString(0);
		 			String ActivityFavDate=c_ser.getString(1);
		 		
		 			String ActivityFavStartTime=c_ser.getString(2);
		 			String ActivityFavEndime=c_ser.getString(3);
		 				String ActivityFavUTCstartDatetime="";
		 	 
		 		    String signn = "";
		               if (ActivityFavDate.contains("-"))
		               {
		                   signn = "-";
		               }
		               else if (ActivityFavDate.contains("+")){
		            	   
		                   signn = "+";
		                 
		               }
		                
		                if (signn.equals("-"))
		                {
		                
		                    //-sign case
		                    int idx1 = ActivityFavDate.indexOf("(");
		                   if(idx1==-1)
		                    idx1=ActivityFavDate.indexOf("(-");
		                	
		                    int idx2 = ActivityFavDate.lastIndexOf("-");
		                    String s = ActivityFavDate.substring(idx1+1, idx2);
		                    ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(s)));
		                }
		                else if (signn.equals("+")){
		                
		                //+ sign case							               

		                    int idx1 = ActivityFavDate.indexOf("(");							                
		                    int idx2 = ActivityFavDate.indexOf("+");
		                    String s = ActivityFavDate.substring(idx1+1, idx2);
		                    ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(s)));
		                }
		                else{
		                	ActivityFavUTCstartDatetime = DateFormatForSync.format(new Date(Long.valueOf(ActivityFavDate)));
		                }
		}
		c_ser.close();
		}catch(Exception e){}
			
			ContentValues cv = new ContentValues();					
			
			cv.put("Activity_Is_Deleted_", "1");
			cv.put("Activity_Sync_Flag", "1");
			long countinsert = db1.update("Activity_Favorite",cv, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[]{activityKetTextViewValue,"CF",ekey});
			
		if(countinsert>0){
		
			showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage", "This item has been removed from the Phone Calendar"));
			// The pages are rebuilt only when a row was actually marked.
			loadOnResume();
			
		}
		DatabaseManager.getInstance().closeDatabase();
		}catch(Exception e){
		e.printStackTrace();
		}
		
	}
	
	 /**
	  * Handles the sync, custom schedule and PDF export buttons, told apart by view id.
	  */
	 public class OnCustomScheduleButtonClicked implements View.OnClickListener{
			
			@Override
			public void onClick(View v) {
				
				switch(v.getId()){
				case R.id.btn_SyncSchedule:
					
					// Sync requires a registered login and a network connection; each missing
					// condition shows its own message.
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
					{
						
						if(NetworkCheck.checkNetworkConnectionWithWifi(getActivity()))
						{
							final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							
							try{
								dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
							}
							catch(Exception e){
								e.printStackTrace();
							}				
							dialog.setContentView(R.layout.dialog_box);
							dialog.setCancelable(true);
							
							final Button okButton=(Button) dialog.findViewById(R.id.dialog_ok);
							okButton.setText("Yes");
							okButton.requestFocus();
							
							final Button cancelButton=(Button) dialog.findViewById(R.id.dialog_cancel);
							cancelButton.setText("No");
							
							okButton.setTextColor(thm.getHeaderBackColor());
							cancelButton.setTextColor(thm.getHeaderBackColor());
							
							TextView title = (TextView) dialog.findViewById(R.id.title);
							final TextView message = (TextView) dialog.findViewById(R.id.message);
							
							title.setText("Alert");
							message.setText("This will sync your schedule added from different devices. Do you want to sync?");
							
							okButton.setOnClickListener(
									new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											// On API 23 and later missing calendar permission
											// requests code 1 from this fragment, whose handler
											// syncs whether or not it is granted.
											if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
										   		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {
												    dialog.dismiss();
													SyncAllSchedulesManually();
							               		} else {
												    // Please ask for access
									    			dialog.dismiss();
													requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},1);
												}
												}else{
											    dialog.dismiss();
												SyncAllSchedulesManually();
											    }
										}
									});
							
							cancelButton.setOnClickListener(
									new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											
											if(dialog!=null)
											dialog.dismiss();
										}
									});
							if(dialog!=null)
								if(!getActivity().isFinishing())
									dialog.show();
							
						}
						else{
							showMessage("No network available.");
						}
					}
					else
					{
						showMessage("Please Login first, then Sync.");
					}
					
				break;
				case R.id.btn_customSchedule:
				
					// Opens CustomScheduleActivity for a new item, with the menu name.
					Fragment fragment=new CustomScheduleActivity();
			    	Bundle extras = new Bundle();
			    	
					extras.putString("MenuName",ActivityName);

				    // Passes the current page's day, if there is a page, as epoch milliseconds.
				    if(ObjectList.size()>0)
				    	extras.putString("date", String.valueOf(ObjectList.get(mViewPager.getCurrentItem()).getDateSecond()));
					
			    	fragment.setArguments(extras);//setting extras in fragment
					mainFragmentActivity.pushFragments(fragment, true, true, false);
					
				break;
				case R.id.btn_exportPdfSchedule:
					
					// Export runs only when hasFav finds at least one saved item.
					if(hasFav()){
							exportPDF();
						}else{
							showMessage("Please add session first, then export a PDF.");
						}
				
				break;
				default:
				break;
				}}
			
		}
	
}
