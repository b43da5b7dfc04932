/*
 * Runs a form for creating or editing one custom schedule entry (title, description, date, start
 * and end time). It saves the entry to the device calendar when calendar permissions allow, always
 * writes it to the local Activity_Favorite table, and may post it to a server before going back.
 * onCreateView fills the form from the fragment arguments, or from the stored row when editing.
 * The date and time picker fragments write year, month, day, hour and minute plus the long_*
 * millisecond fields back into this fragment and format the field text. Pressing Add recomputes
 * the millis from that text and validates it, checks permissions, then addNewCalendarEvent sets
 * MinutesReminder before ReminderAfterAccept does every write and hands off to syncSchedule.
 */
package com.valdatix.mti;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonMethodsForSyncSchedules;
import utils.NetworkCheck;
import utils.Theme;


public class CustomScheduleActivity extends BaseFragment{
	Theme thm=null;
	/**
	 * Event key from the application object; every Activity_Favorite query and insert filters or
	 * tags rows with it.
	 */
	String ekey=null;
	/**
	 * Activity_Key of the row being edited. ReminderAfterAccept puts a random UUID here when it is
	 * null before updating.
	 */
	String ActivityFavKey=null;
	/**
	 * Read from the arguments; together with a non-null CalendarEventId it makes
	 * ReminderAfterAccept update instead of insert, and it stops the start-time picker from moving
	 * the end time.
	 */
	boolean isEdit=false;
	/**
	 * Id of the row in the calendar provider; the update path parses it with Long.parseLong, so it
	 * must be numeric there.
	 */
	String CalendarEventId=null;
	/**
	 * Reminder lead time in minutes; 0 means no reminder row and no HAS_ALARM flag. It must be set
	 * before ReminderAfterAccept runs.
	 */
	int MinutesReminder=0;
	EditText ed_start_time;
	EditText ed_end_time;
	/**
	 * Tells TimePickerFragment which field it edits: 1 for the start time, 2 for the end time.
	 */
	int type=1;
	/**
	 * Chosen day in millis; it starts as the current moment and becomes UTC 00:00 of the picked
	 * day after showDate. Every later step reads its calendar day in UTC.
	 */
	long long_date;
	/**
	 * Start and end millis compared by the Add check; both are rebuilt from the field text before
	 * that comparison.
	 */
	long long_start_time;
	long long_end_time;
	View customScheduleActivityView=null;
	String headerLabel=null;
	/**
	 * Picker input and output fields. month is 0-based when read from a Calendar, but showDate
	 * stores it 1-based, so each picker click reloads these from a Calendar first.
	 */
	private int year;
	private int month;
	private int day;
	private Calendar calendar;
	private int hour;
	private int minute;
	/**
	 * Hides the soft keyboard before a picker opens. With no focused view, getCurrentFocus()
	 * returns null, and the resulting exception is caught and only printed.
	 */
	public void hideKeybord(){
		try {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
	 //--create new view on this fragment
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) 
	  {
	    	
		  // Inflated with a null root, so the layout's own root parameters are not applied against
		  // a parent.
		  customScheduleActivityView= inflater.inflate(R.layout.layout_customschedule_activity, null);

		 Bundle Extra=getArguments();
		 // headerLabel and the other values come from the arguments Bundle; getArguments() must be
		 // non-null or the screen fails here.
		 headerLabel=getArguments().getString("MenuName");
		 ekey=((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		 CalendarEventId=Extra.getString("CalendarEventId");
		 ActivityFavKey=Extra.getString("ActivityFavKey");
		 isEdit=Extra.getBoolean("isEdit");
       
       //handled theme customization
       thm=Theme.getInstance(getActivity(),ekey);
          LinearLayout inner_content= ((LinearLayout)customScheduleActivityView.findViewById(R.id.inner_content));
          inner_content.setBackgroundColor(thm.getPageBackColor());
          // The header reads "New Event" whether or not isEdit is set.
          mainFragmentActivity.setHeaderLabel("New Event");
          final EditText ed_date=((EditText)customScheduleActivityView.findViewById(R.id.ed_date));
          // Seeds the date and time fields from the current local time; long_date defaults to now
          // when no date argument is passed.
          calendar = Calendar.getInstance();
      	  year = calendar.get(Calendar.YEAR);
  		  month = calendar.get(Calendar.MONTH);
  		  day = calendar.get(Calendar.DAY_OF_MONTH);
  		  
  		  hour = calendar.get(Calendar.HOUR_OF_DAY);
  		  minute = calendar.get(Calendar.MINUTE);
  		  long_date=calendar.getTimeInMillis();
  		  String date=Extra.getString("date");
  		// An optional "date" argument holds millis as text. The sign found in it is handed to
  		// NetworkCheck with the raw string for display, while Long.parseLong needs the whole
  		// string to be a number with at most a leading sign.
  		if(!TextUtils.isEmpty(date)){
  			String sign="";
  			
  			if(date.contains("-")){
  				sign="-";
  			}else if(date.contains("+")){
  				sign="+";
  			}
  			long_date= Long.parseLong(date);
  			ed_date.setText( NetworkCheck.getDateStringInStringFormat(sign,date,"MMMM dd, yyyy"));
  		}
  		  
  		  
  		  
  		  
  		  ed_end_time=((EditText)customScheduleActivityView.findViewById(R.id.ed_end_time));
 		  // The start and end fields always show "12:00 AM" at first, while the millis hold the
 		  // current time. This mismatch is harmless because Add recomputes the millis from the
 		  // text.
 		  long_start_time=calendar.getTimeInMillis();
 		 ed_start_time=((EditText)customScheduleActivityView.findViewById(R.id.ed_start_time));
          ed_start_time.setText("12:00 AM");
          ed_end_time.setText("12:00 AM");
           long_end_time=calendar.getTimeInMillis();
          
          //---set listener to the Calendar Datepicker
          ed_date.setOnClickListener(new OnCustomScheduleButtonClicked());
          ed_start_time.setOnClickListener(new OnCustomScheduleButtonClicked());
          ed_end_time.setOnClickListener(new OnCustomScheduleButtonClicked());
          
         
        //----Theme Element-----
          TextView txt_name=(TextView)customScheduleActivityView.findViewById(R.id.txt_name);
          
          txt_name.setTextColor(thm.getPageForeColor());
          TextView txt_description=(TextView)customScheduleActivityView.findViewById(R.id.txt_description);
          txt_description.setTextColor(thm.getPageForeColor());
          TextView txt_date=(TextView)customScheduleActivityView.findViewById(R.id.txt_date);
         
       
          txt_date.setTextColor(thm.getPageForeColor());
          TextView txt_start_time=(TextView)customScheduleActivityView.findViewById(R.id.txt_start_time);
       
          txt_start_time.setTextColor(thm.getPageForeColor());
          TextView txt_end_time=(TextView)customScheduleActivityView.findViewById(R.id.txt_end_time);
          
          txt_end_time.setTextColor(thm.getPageForeColor());
          //----Theme Element End-----
          //----------Add Action btn Theme Customization----------------
          
          
          Button btn_add=(Button)customScheduleActivityView.findViewById(R.id.btn_Add);
          btn_add.setTextColor(thm.getHeaderForeColor());
               
      	   // View.setBackground exists from API 16 on, so older releases fall back to
      	   // setBackgroundDrawable.
      	   if(android.os.Build.VERSION.SDK_INT > 15){
			      
			       btn_add.setBackground(thm.getGradientColorWithRound());
			      
			      }else{
			    	  btn_add.setBackgroundDrawable(thm.getGradientColorWithRound());
			      }
      	   btn_add.setOnClickListener(new OnCustomScheduleButtonClicked());
      	   //Cancel button theme change
      	   
      	   
      	   Button btn_Cancel=(Button)customScheduleActivityView.findViewById(R.id.btn_Cancel);
           btn_Cancel.setTextColor(thm.getHeaderForeColor());
                
       	   if(android.os.Build.VERSION.SDK_INT > 15){
 			      
 			       btn_Cancel.setBackground(thm.getGradientColorWithRound());
 			      
 			      }else{
 			    	  btn_Cancel.setBackgroundDrawable(thm.getGradientColorWithRound());
 			      }

          
          //----------Add Action btn Theme Customization End----------------
       	   
          //load the existing custom schedule when editing
       	   EditText ed_name = ((EditText)customScheduleActivityView.findViewById(R.id.ed_name));
       	   EditText ed_description = ((EditText)customScheduleActivityView.findViewById(R.id.ed_description));
       	   // In edit mode the stored custom row ("CF" type) is loaded into the form; without a
       	   // CalendarEventId the form stays empty.
       	   if(isEdit){
       		   if(CalendarEventId!=null){
	       			try {
	       				final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
	       				Cursor c;
	    	       		// When an Activity_Key is known, it narrows the match; otherwise the first
	    	       		// row with this calendar event id is used.
	    	       		if(ActivityFavKey!=null && ActivityFavKey.length()>0){
			       			c= db.query("Activity_Favorite", new String[]{"Activity_Name","Activity_Date","Location","Activity_Stime","Activity_Etime"}, "Event_Key = ? and Activity_Key = ? and Favorited_Type = ? and Activity_EventId = ? ", new String[]{ekey,ActivityFavKey,"CF", CalendarEventId}, null, null, null);
	    	       		}else{
	    	       			c= db.query("Activity_Favorite", new String[]{"Activity_Name","Activity_Date","Location","Activity_Stime","Activity_Etime"}, "Event_Key = ? and Favorited_Type = ? and Activity_EventId = ? ", new String[]{ekey,"CF", CalendarEventId}, null, null, null);
	    	       		}
	    	       		// Only the first matching row is read; columns come back in the projection
	    	       		// order name, date, Location, start, end.
	    	       		c.moveToFirst();
	    	     		if(c.getCount()>0){
	    	     			
	    	     			ed_name.setText(c.getString(0));
	    	     			// The Location column holds the description text, which matches how
	    	     			// ReminderAfterAccept writes it.
	    	     			ed_description.setText(c.getString(2));
	    	     			// The date is shown in UTC with US month names so the same stored
	    	     			// millis give the same day on every device.
	    	     			final SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
	    	     			DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							String sign="";
				  			// Activity_Date is either plain millis or millis wrapped after a "("
				  			// and followed by a signed suffix; the sign picks the parsing branch.
				  			if(c.getString(1).contains("-")){
				  				sign="-";
				  			}else if(c.getString(1).contains("+")){
				  				sign="+";
				  			}
				  			String DateString="";
				  			if(sign.equals("-")){
				  				// For "(1500000000000-0500)", idx is 0 and lastIndexOf("-") is 14,
				  				// so substring(1, 14) yields the 13 digits. With no "(" present,
				  				// idx stays -1 and the substring starts at 0.
				  				int idx=c.getString(1).indexOf("(");
	    	     				if(idx==-1)
	    	     					idx=c.getString(1).indexOf("(-");
	    	     				int idx2=c.getString(1).lastIndexOf("-");
	    	     				String s=c.getString(1).substring(idx+1, idx2);
	    	     				long_date= Long.valueOf(s);
	    	     				DateString=DateFormat.format(Long.valueOf(long_date));
	    	     				
							}else if(sign.equals("+")){
								// The "+" case cuts between "(" and the first "+", giving the
								// millis without the suffix.
								int idx=c.getString(1).indexOf("(");
	    	     				int idx2=c.getString(1).indexOf("+");
	    	     				String s=c.getString(1).substring(idx+1, idx2);
	    	     				long_date= Long.valueOf(s);
	    	     				DateString=DateFormat.format(Long.valueOf(long_date));
	    	     				
							}else{
								// A plain value is parsed whole; a malformed value throws, the
								// catch below skips the rest, and the form keeps whatever was set
								// so far.
								long_date=Long.valueOf(c.getString(1));
								DateString=DateFormat.format(Long.valueOf(long_date));
							}
				  			if(DateString!=null){
								  ed_date.setText(DateString);
							}
	    	     			// Times are copied as stored text, in the "h:mm AM" form that the
	    	     			// pickers and parsers expect.
	    	     			ed_start_time.setText(c.getString(3));
	    	     			ed_end_time.setText(c.getString(4));
	    	     		}
	    	     		c.close();
	    	     		
	    	     				
	    	     				
	    	     			
	       			} catch (Exception e) {
	       				e.printStackTrace();
	       			}finally{
	       				// Closing in finally pairs with openDatabase on both the success and the
	       				// exception path.
	       				DatabaseManager.getInstance().closeDatabase();
	       			}
       		   }
       	   }
       	   
       	   btn_Cancel.setOnClickListener(new OnCustomScheduleButtonClicked());
       	  
       	   return customScheduleActivityView;
	  }
	  public class OnCustomScheduleButtonClicked implements View.OnClickListener{
		  
		  @Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_Add:
					//validate the input, then add the activity
					setUpStartEndTimeinMillies();
					EditText ed_name = ((EditText)customScheduleActivityView.findViewById(R.id.ed_name));
					EditText text = ((EditText)customScheduleActivityView.findViewById(R.id.ed_description));
					EditText ed_date=((EditText)customScheduleActivityView.findViewById(R.id.ed_date));
					 // Checks run in order: title, date, start text, end text, then ordering.
					 // Equal start and end times pass.
					 if(ed_name.getText().toString().isEmpty()){
							showMessage("Please enter title.");
						}
					 else if(ed_date.getText().toString().isEmpty()){
							showMessage("Please enter date.");
						}
					 else if(ed_start_time.getText().toString().isEmpty()){
							showMessage("Please enter start date.");
						}
					 else if(ed_end_time.getText().toString().isEmpty()){
							showMessage("Please enter end date.");
						}
					 else if(long_start_time>long_end_time){
						 showMessage("Event start time should not be greater than end time");
					 }else {

						 // From Android 6.0 on, both calendar permissions must be granted at
						 // runtime. Request code 1 is handled in onRequestPermissionsResult, and
						 // the save waits for that result.
						 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							 if (ContextCompat.checkSelfPermission(getActivity(),
									 Manifest.permission.READ_CALENDAR)
									 == PackageManager.PERMISSION_GRANTED
									 && ContextCompat.checkSelfPermission(getActivity(),
									 Manifest.permission.WRITE_CALENDAR)
									 == PackageManager.PERMISSION_GRANTED) {


								 addNewCalendarEvent(true);
							 }else{

								 requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},1);


							 }

						}else{
							 // Before Android 6.0, permissions are granted at install, so the
							 // calendar path is taken directly.
							 addNewCalendarEvent(true);

						 }
					 }
					break;
				case R.id.btn_Cancel:
					loadBackstackView();
					break;
				// The picker is preset from long_date read in UTC, which matches how showDate
				// builds long_date, so the field's day and the picker's day agree.
				case R.id.ed_date:
					hideKeybord();
					calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					calendar.setTime(new Date(long_date));
	  		        year = calendar.get(Calendar.YEAR);
	  		        month = calendar.get(Calendar.MONTH);
	  		        day = calendar.get(Calendar.DAY_OF_MONTH);
					setDate();
					break;
				// year, month and day are reset to today in the local zone because onTimeSet
				// builds long_start_time from them.
				case R.id.ed_start_time:
					hideKeybord();
					calendar = Calendar.getInstance();
					year = calendar.get(Calendar.YEAR);
	  		        month = calendar.get(Calendar.MONTH);
	  		        day = calendar.get(Calendar.DAY_OF_MONTH);
	  		        hour = calendar.get(Calendar.HOUR_OF_DAY);
			  		minute = calendar.get(Calendar.MINUTE);
	  		        // show() commits a fragment transaction that runs later, so type is already
	  		        // set by the time onCreateDialog reads it.
	  		        DialogFragment picker = new TimePickerFragment(CustomScheduleActivity.this);
	  		        picker.show(getFragmentManager(), "timePicker");
	  		        type=1;
	  		        break;
				case R.id.ed_end_time:
					hideKeybord();
					calendar = Calendar.getInstance();
					year = calendar.get(Calendar.YEAR);
	  		        month = calendar.get(Calendar.MONTH);
	  		        day = calendar.get(Calendar.DAY_OF_MONTH);
	  		        hour = calendar.get(Calendar.HOUR_OF_DAY);
			  		minute = calendar.get(Calendar.MINUTE);
			  		DialogFragment picker_end_time = new TimePickerFragment(CustomScheduleActivity.this);
	  		       picker_end_time.show(getFragmentManager(), "timePicker");
	  		        type=2;
	  		        break;
				default:
					break;
				}
			}
	  	 
	  }
		
		 /**
		 * Callback received when a permissions request has been completed.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode,
											   String[] permissions, int[] grantResults) {
			// Code 1 matches the request above. Results come back in the requested order: index 0
			// is READ_CALENDAR and index 1 is WRITE_CALENDAR.
			switch (requestCode) {

				case 1: {

					// If request is cancelled, the result arrays are empty.
					if ( grantResults.length > 0 ) {
						// An empty result (request cancelled) saves nothing, and the form stays
						// open.
						int readCalendar=grantResults[0];
						int writeCalendar=grantResults[1];
						if (	readCalendar == PackageManager.PERMISSION_GRANTED
								&& writeCalendar == PackageManager.PERMISSION_GRANTED) {

							addNewCalendarEvent(true);


						}else{
							// If either permission is denied, the entry is still saved locally,
							// but the calendar provider is never touched.
							addNewCalendarEvent(false);
							super.onRequestPermissionsResult(requestCode, permissions, grantResults);

						}

					}
					break;
				}
				default:
					break;
			}
		}
	//--return to the parent fragment
	  private void loadBackstackView(){
		  // Goes back by popping the fragment stack of the hosting activity.
		  mainFragmentActivity.popFragments();
	  }
	  
	  /**
	   * Rebuilds long_start_time and long_end_time from the field text on the day of long_date.
	   * The day is read in UTC, while the hour and minute are set on a local-zone Calendar.
	   */
	  public void setUpStartEndTimeinMillies(){
		  Date dd=new Date(long_date);
		  Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

		  cal.setTime(dd);
		  int year= cal.get(Calendar.YEAR);
		  int month= cal.get(Calendar.MONTH);
		  int day= cal.get(Calendar.DAY_OF_MONTH);
		  /***************** Calendar Start Time *****************/
            Calendar beginTime = Calendar.getInstance();
            // Joining with " - " and splitting again gives DatePart[0] as the start text and
            // DatePart[1] as the end text.
            String[] DatePart=(ed_start_time.getText().toString()+" - "+ed_end_time.getText().toString()).split(" - ");
            // "2:30 PM" splits into "2" and "30 PM"; the minutes are taken from the first two
            // characters of the second part.
            String[] TimeStart=DatePart[0].split(":");
            String[] TimeEnd=DatePart[1].split(":");
            int hour=0;
            try {
            	// A failed parse leaves the hour at 0; "^0" drops one leading zero, so "09"
            	// becomes "9".
            	hour= Integer.parseInt(TimeStart[0].replaceFirst("^0",""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
            // 12-hour conversion: "1:00 PM" gives 13, "12:15 AM" gives 0, and "12:15 PM" stays 12.
            // A 24-hour string has no AM or PM, so its hour is used as is.
            if(DatePart[0].contains("PM")&& hour!=12)
            	hour+=12;
            else if(DatePart[0].contains("AM")&& hour==12)
            	hour=0;
            int min=0;
            try {
                // The pattern "^0+(?!$)" removes leading zeros but keeps a lone zero, so "00"
                // becomes "0" and "30" stays 30.
                min=Integer.parseInt(TimeStart[1].substring(0, 2).replaceFirst("^0+(?!$)", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
           
            // Calendar.set leaves seconds and milliseconds from the current moment, so the millis
            // are not whole minutes.
            beginTime.set(year,month,day,hour,min);
            long_start_time = beginTime.getTimeInMillis();

            /***************** Calendar End Time *****************/
            Calendar endTime = Calendar.getInstance();
            hour=0;
            min=0;
            try {
            	// Hour and minute share one try, so a bad hour also leaves the minute at 0.
            	hour= Integer.parseInt(TimeEnd[0].replaceFirst("^0",""));
                min=Integer.parseInt(TimeEnd[1].substring(0, 2).replaceFirst("^0",""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
         
            if(DatePart[1].contains("PM")&&hour!=12)
            	hour+=12;
            else if(DatePart[1].contains("AM")&&hour==12)
            	hour=0;
          
            endTime.set(year,month,day,hour,min);
            long_end_time= endTime.getTimeInMillis();
	  }
	  /**
	   * Does the actual save once MinutesReminder is chosen. permission decides whether the
	   * calendar provider is written; the local row is written either way.
	   */
	  public void ReminderAfterAccept(boolean permission){
		  
		  SQLiteDatabase db;
		  
		  try {
			    // One database session covers the whole save and is closed in the finally at the
			    // end.
			    db = DatabaseManager.getInstance().openDatabase();
               // Three forms of the day: "MMMM dd, yyyy" in UTC for matching, raw millis text for
               // Activity_Date, and "yyyy-MM-dd" in UTC for the server.
               final SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
               final SimpleDateFormat DateFormatForSync = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
               DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
              
  			   String NewCalDate= DateFormat.format(new Date(long_date));
  			   String date=String.valueOf(long_date);
  			   String dateForSyncValue="";
  			   DateFormatForSync.setTimeZone(TimeZone.getTimeZone("UTC"));
  		       dateForSyncValue=DateFormatForSync.format(new Date(long_date));
  			 
  			   // reuse the stored date value of an existing schedule on the same day
  			   Cursor c=db.query("Activity_Favorite", new String[]{"Activity_Date","Favorited_Type"}, "Event_Key = ? AND Activity_Is_Deleted_ = ?  ", new String[]{ekey,"0"}, null, null, null);
  			   // The scan covers every non-deleted row of this event, of any favorited type, and
  			   // stops at the first whose UTC day matches the new one.
  			   c.moveToFirst();
  			  for(int j=0;j<c.getCount();j++){
  			    String CalDate= c.getString(0);
  			    c.getString(1);
  			    String sign="";
  			    // Each stored date is parsed with the same three-way rule as in onCreateView; a
  			    // value that fails to parse throws to the outer catch, and nothing is saved.
  			    if(CalDate.contains("-")){
  			    	sign="-";
  			    }else if(CalDate.contains("+")){
  			    	sign="+";
  			    }
  			    if(sign.equals("-")){
  			    	int idx=CalDate.indexOf("(");
  			    	if(idx==-1)
  			    		idx=CalDate.indexOf("(-");
  			    	int idx2=CalDate.lastIndexOf("-");
		    			String s=CalDate.substring(idx+1, idx2);
		    			long ll=Long.valueOf(s);
		    			CalDate= DateFormat.format(new Date(ll));
		    			// On a match, long_date and the stored text are taken from the existing
		    			// row, so entries on the same day share one Activity_Date value. The
		    			// calendar day is unchanged by this.
		    			if(NewCalDate.equals(CalDate)){
		    				long_date=Long.valueOf(ll);
		    				date=c.getString(0);
		    				break;
		    			}
		    				
  			    }else if(sign.equals("+")){
		    			int idx=CalDate.indexOf("(");
    			    	int idx2=CalDate.indexOf("+");
		    			String s=CalDate.substring(idx+1, idx2);
		    			long ll=Long.valueOf(s);
		    			CalDate= DateFormat.format(new Date(ll));
		    			if(NewCalDate.equals(CalDate)){
		    				long_date=Long.valueOf(ll);
		    				date=c.getString(0);
		    				break;
		    			}
		    				  			    	
  			    }else{
  			    	long ll=Long.valueOf(CalDate);
  			    	CalDate= DateFormat.format(new Date(ll));
  			    	if(NewCalDate.equals(CalDate)){
  			    		long_date=Long.valueOf(ll);
  			    		date=c.getString(0);
	    				break;
	    			}
  			    }
  			    c.moveToNext();
  			  }
  			  c.close();
  			   
  			 // Same conversion as setUpStartEndTimeinMillies, but the results go into locals for
  			 // the provider write.
  			 Date dd=new Date(long_date);
   		  Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

   		  cal.setTime(dd);
   		  int year= cal.get(Calendar.YEAR);
   		  int month= cal.get(Calendar.MONTH);
   		  int day= cal.get(Calendar.DAY_OF_MONTH);
   		  /***************** Calendar Start Time *****************/
               Calendar beginTime = Calendar.getInstance();
               String[] DatePart=(ed_start_time.getText().toString()+" - "+ed_end_time.getText().toString()).split(" - ");
               String[] TimeStart=DatePart[0].split(":");
               String[] TimeEnd=DatePart[1].split(":");
               int hour=0;
               try {
               		hour= Integer.parseInt(TimeStart[0].replaceFirst("^0",""));
       			} catch (NumberFormatException e) {
       				e.printStackTrace();
       			}
               if(DatePart[0].contains("PM")&& hour!=12)
               	hour+=12;
               else if(DatePart[0].contains("AM")&& hour==12)
               	hour=0;
               int min=0;
               
               try {
               	min=Integer.parseInt(TimeStart[1].substring(0, 2).replaceFirst("^0+(?!$)", ""));
       			} catch (NumberFormatException e) {
       				e.printStackTrace();
       			}
              
               beginTime.set(year,month,day,hour,min);
               long startMillis = beginTime.getTimeInMillis();

               /***************** Calendar End Time *****************/
               Calendar endTime = Calendar.getInstance();
               hour=0;
               min=0;
               try {
               	hour= Integer.parseInt(TimeEnd[0].replaceFirst("^0",""));
                   min=Integer.parseInt(TimeEnd[1].substring(0, 2).replaceFirst("^0",""));
       			} catch (NumberFormatException e) {
       				e.printStackTrace();
       			}
            
               if(DatePart[1].contains("PM")&&hour!=12)
               	hour+=12;
               else if(DatePart[1].contains("AM")&&hour==12)
               	hour=0;
             
               endTime.set(year,month,day,hour,min);
               long endMillis = endTime.getTimeInMillis();
        

               EditText ed_name = ((EditText)customScheduleActivityView.findViewById(R.id.ed_name));
                EditText text = ((EditText)customScheduleActivityView.findViewById(R.id.ed_description));
               Uri DeleteEventsUri;
       		// Only an edit with a known calendar event id updates; an edit without one falls
       		// through and inserts a new row.
       		if(isEdit && CalendarEventId!=null){
       				// Without permission, the provider writes are skipped, but the local row is
       				// still updated below.
       				if(permission) {
						// Before API 14 the legacy events URI from returnCalenderEventUri is used,
						// and the event is marked all-day with visibility and status columns.
						if (Build.VERSION.SDK_INT < 14) {
							ContentValues event = new ContentValues();
							event.put(CalendarContract.Events.CALENDAR_ID, 1);
							event.put(CalendarContract.Events.TITLE, ed_name.getText().toString());
							event.put(CalendarContract.Events.DESCRIPTION, text.getText().toString());
							event.put(CalendarContract.Events.DTSTART, startMillis);
							event.put(CalendarContract.Events.DTEND, endMillis);
							event.put(CalendarContract.Events.ALL_DAY, 1);
							event.put(CalendarContract.Events.STATUS, 1);
							event.put("visibility", 1);
							if (MinutesReminder != 0)
								event.put(CalendarContract.Events.HAS_ALARM, 1);
							// The event timezone is recorded as UTC; the millis themselves were
							// built in the local zone.
							event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getID());
							DeleteEventsUri = Uri.parse(returnCalenderEventUri());
							Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, java.lang.Long.parseLong(CalendarEventId));
							getActivity().getContentResolver().update(eventUri, event, null, null);
						} else {
							// From API 14 on, the event row is addressed by appending the parsed
							// id to Events.CONTENT_URI and updated in place.
							Uri deleteUri = null;
							long eventID = java.lang.Long.parseLong(CalendarEventId);
							deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
							TimeZone tz = TimeZone.getTimeZone("UTC");

							ContentValues values = new ContentValues();
							values.put(CalendarContract.Events.DTSTART, startMillis);
							values.put(CalendarContract.Events.DTEND, endMillis);
							values.put(CalendarContract.Events.TITLE, ed_name.getText().toString());
							values.put(CalendarContract.Events.DESCRIPTION, text.getText().toString());
							// Calendar id 1 is written on every path; no other calendar is looked
							// up.
							values.put(CalendarContract.Events.CALENDAR_ID, 1);
							values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());
							if (MinutesReminder != 0)
								values.put(CalendarContract.Events.HAS_ALARM, 1);
							getActivity().getContentResolver().update(deleteUri, values, null, null);

						}
						// A reminder row is inserted on every save with a reminder chosen. Rows
						// from earlier saves are removed first.
						if (MinutesReminder != 0) {
							Uri REMINDERS_URI;
							if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {
								REMINDERS_URI = Uri.parse(returnCalenderEventUri() + "reminders");
							} else {
								REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
							}

							ContentValues values = new ContentValues();
							values.put(CalendarContract.Reminders.EVENT_ID, CalendarEventId);
							values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
							values.put(CalendarContract.Reminders.MINUTES, MinutesReminder);
							getActivity().getContentResolver().delete(REMINDERS_URI, CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{CalendarEventId});
							getActivity().getContentResolver().insert(REMINDERS_URI, values);
						}
					}
            			// Confirms that the custom row exists under ActivityFavKey. When the key
            			// is null, a new UUID takes its place for the update.
            			try {
            				Cursor c_ser;
            				c_ser= db.query("Activity_Favorite", new String[]{"Activity_Key"}, "Favorited_Type = ? and Event_Key = ? and Activity_Key = ?", new String[]{"CF",ekey,ActivityFavKey}, null, null, null);
			            	c_ser.moveToFirst();
			            	if(c_ser.getCount()>0){
			            		ActivityFavKey=c_ser.getString(0);
			            	}
			            	c_ser.close();
            				try {
            					String uuid = UUID.randomUUID().toString();
                   			    if(ActivityFavKey==null)
                   			    	ActivityFavKey=uuid;
            					
            				} catch (Exception e) {
            				}
            				
            			} catch (Exception e) {
            				e.printStackTrace();
            			}
            			
            		    // Description text goes into Location, and the sync flag "1" marks the row
            		    // for upload.
            		    ContentValues cv= new ContentValues();
            		    cv.put("Activity_Key", ActivityFavKey);
            		    cv.put("Activity_EventId", CalendarEventId);
                	    cv.put("Activity_Name", ed_name.getText().toString());
                	    
                	 
                	    if(date!=null)
                	    cv.put("Activity_Date",String.valueOf(date));
                	 
                	    if(text.getText().toString()!=null)
                	    cv.put("Location",text.getText().toString());
                	  
                	    if(String.valueOf(ed_start_time.getText().toString())!=null )
                	    cv.put("Activity_Stime",String.valueOf(ed_start_time.getText().toString()));
                	    
                	    if(String.valueOf(ed_end_time.getText().toString())!=null)
                	    cv.put("Activity_Etime",String.valueOf(ed_end_time.getText().toString()));
                	   
                	    cv.put("Event_Key", ekey);
                	    cv.put("Activity_Is_Deleted_", "0");
                	    cv.put("Activity_Sync_Flag", "1");

						try {
							//favorite Type
							cv.put("Favorited_Type", "CF");
						} catch (Exception e) {
							e.printStackTrace();
						}
                	    
            				long countinsert;
            					// Only an update is done here: when no row matches the event key,
            					// Activity_Key and "CF", nothing is written, countinsert is 0, and
            					// the screen stays open.
            					countinsert = db.update("Activity_Favorite", cv, "Event_Key = ? and Activity_Key = ? and Favorited_Type = ? ", new String[]{ekey,ActivityFavKey,"CF"});
						if(countinsert>0){
                		   
                		    // A registered client with a connection posts the entry, and
                		    // syncSchedule pops the screen when the post finishes. Otherwise the
                		    // screen pops at once.
                		    if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey)){
    		                	if(NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
    		                		syncSchedule(ActivityFavKey, text.getText().toString(), dateForSyncValue, 
    		                				String.valueOf(ed_start_time.getText().toString()), 
    				                		String.valueOf(ed_end_time.getText().toString()), ed_name.getText().toString());
    		                	}else{
    		                		loadBackstackView();
    		                	}
    		                }else{
    		                	loadBackstackView();
    		                }
                	 }
       		}else{
       			
       			// New entry: the calendar event, if permitted, is inserted first so its id can be
       			// stored in the local row.
       			Uri REMINDERS_URI = null;
       			Uri eventsUri = null;
       			String Event_Id=null;
       			if(permission) {
					// API 8 to 13 inserts through the legacy URI; the new event's id is the last
					// path segment of the Uri returned by the provider.
					if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {
						ContentValues event = new ContentValues();
						event.put(CalendarContract.Events.CALENDAR_ID, 1);
						event.put(CalendarContract.Events.TITLE, ed_name.getText().toString());
						event.put(CalendarContract.Events.DESCRIPTION, text.getText().toString());
						event.put(CalendarContract.Events.DTSTART, startMillis);
						event.put(CalendarContract.Events.DTEND, endMillis);
						event.put(CalendarContract.Events.ALL_DAY, 1);
						event.put(CalendarContract.Events.STATUS, 1);
						event.put("visibility", 1);
						if (MinutesReminder != 0)
							event.put(CalendarContract.Events.HAS_ALARM, 1);
						event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getID());
						eventsUri = Uri.parse(returnCalenderEventUri());
						Uri pushedEvents = getActivity().getContentResolver().insert(eventsUri, event);
						Event_Id = pushedEvents.getLastPathSegment();
					} else if (Build.VERSION.SDK_INT >= 14) {
						TimeZone tz = TimeZone.getTimeZone("UTC");
						final ContentResolver cr = getActivity().getContentResolver();
						final ContentValues values = new ContentValues();
						values.put(CalendarContract.Events.DTSTART, startMillis);
						values.put(CalendarContract.Events.DTEND, endMillis);
						values.put(CalendarContract.Events.TITLE, ed_name.getText().toString());
						values.put(CalendarContract.Events.DESCRIPTION, text.getText().toString());
						values.put(CalendarContract.Events.CALENDAR_ID, 1);
						values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());
						if (MinutesReminder != 0)
							values.put(CalendarContract.Events.HAS_ALARM, 1);
						Uri uryy=null;
						uryy = CalendarContract.Events.CONTENT_URI;
						Uri uri = cr.insert(uryy, values);
						Event_Id = uri.getLastPathSegment();
						if (Event_Id != null) {
							if (MinutesReminder != 0) {
								if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {
									REMINDERS_URI = Uri.parse(returnCalenderEventUri() + "reminders");
								} else {
									REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
								}
								ContentValues cv = new ContentValues();
								cv.put(CalendarContract.Reminders.EVENT_ID, Event_Id);
								cv.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
								cv.put(CalendarContract.Reminders.MINUTES, MinutesReminder);
								getActivity().getContentResolver().insert(REMINDERS_URI, cv);
							}
						}
					}
				}
       				// A random UUID becomes the Activity_Key of the new local row and the LocalKey
       				// sent to the server.
       				String uuid = null;
       				 try {
        				uuid = UUID.randomUUID().toString();
					} catch (Exception e) {
					}
       				try {
       					
       					
           		    ContentValues cv= new ContentValues();
           		 cv.put("Activity_Key", uuid);
           		
        	    cv.put("Activity_Name", ed_name.getText().toString());
        	    if(date!=null)
        	    cv.put("Activity_Date",String.valueOf(date));
             
        	    if(text.getText().toString()!=null)
        	    cv.put("Location", text.getText().toString());
        	
        	    if(String.valueOf(ed_start_time.getText().toString())!=null )
        	    cv.put("Activity_Stime",String.valueOf(ed_start_time.getText().toString()));
        	    if(String.valueOf(ed_end_time.getText().toString())!=null)
        	    cv.put("Activity_Etime",String.valueOf(ed_end_time.getText().toString()));
				// Without permission, no calendar event exists, so "0" is stored as the event id.
				if(permission)
        	    cv.put("Activity_EventId", Event_Id);
				else	
				cv.put("Activity_EventId", "0");
        	    cv.put("Event_Key", ekey);
        	    cv.put("Favorited_Type", "CF");
        	    cv.put("Activity_Sync_Flag", "1");
        	    cv.put("Activity_Is_Deleted_", "0");
			// insert returns the new row id, or -1 on failure; only success shows the message and
			// moves on.
			long countinsert=db.insert("Activity_Favorite", null, cv);
			if(countinsert>0){
			    showMessage("Event is Added to Calendar");
			    if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey)){
            	if(NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
            		syncSchedule(uuid, text.getText().toString(), dateForSyncValue, String.valueOf(ed_start_time.getText().toString()), 
	                		String.valueOf(ed_end_time.getText().toString()), ed_name.getText().toString());
            	}else{
            		loadBackstackView();
            	}
            }else{
            	loadBackstackView();
            }
			}
           		
				} catch (Exception e) {
					e.printStackTrace();
				}
         }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs after syncSchedule has only started its task, so the database is closed before
			// the post completes.
			DatabaseManager.getInstance().closeDatabase();
		}
		  
	  }
	/**
	 * With permission, asks for a reminder time and saves from the choice; without it, saves at
	 * once with no reminder.
	 */
	public void addNewCalendarEvent(final boolean permission){
		if (permission) {
			// Item index maps to minutes: 0 to 10, 1 to 30, 2 to 60, 3 to 120, 4 to 0.
			final CharSequence[] items = {"10 Minutes", "30 minutes", "1 hour", "2 hours", "No Reminder"};
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
			builder.setTitle("Adding this to your calendar, would you like a reminder?");
			// Choosing an item closes the list and starts the save; cancelling the dialog saves
			// nothing.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
						case 0:
							MinutesReminder = 10;
							ReminderAfterAccept(permission);
							break;
						case 1:
							MinutesReminder = 30;
							ReminderAfterAccept(permission);
							break;
						case 2:
							MinutesReminder = 60;
							ReminderAfterAccept(permission);
							break;
						case 3:
							MinutesReminder = 120;
							ReminderAfterAccept(permission);
							break;
						case 4:
							MinutesReminder = 0;
							ReminderAfterAccept(permission);
							break;
					}
				}
			});

			AlertDialog alert = builder.create();

			alert.show();
		}else{
			MinutesReminder = 0;
			ReminderAfterAccept(permission);
		}
	}
		
		/**
		 * Returns the legacy events URI for API 7 and below or for API 8 to 13, and null from API
		 * 14 on. Every caller reaches it only under a check for API below 14.
		 */
		public String returnCalenderEventUri(){
		String UriEvent=null;	
		if(Build.VERSION.SDK_INT <= 7){
			UriEvent="content://calendar/events";
		}else if(Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14){
			UriEvent="content://com.android.calendar/events";
		}
		return UriEvent;		
	}
	
	  /**
	   * Opens the date picker bound to this fragment; the year, month and day fields must already
	   * be set, as the ed_date click does.
	   */
	  public void setDate(){
		  DatePickerFragment date = new DatePickerFragment(CustomScheduleActivity.this);
		  date.show(getFragmentManager(), "datePicker");

		  
	  }
	  
	//time picker
	  public static class TimePickerFragment extends DialogFragment
      implements TimePickerDialog.OnTimeSetListener {
		  /**
		   * Fragment whose fields and views the picker reads and writes; it is null only when the
		   * system recreated the picker.
		   */
		  CustomScheduleActivity instance;
	       // The system recreates the picker with this one (after a rotation). It has no form
	       // then, as the event home shows its menu again, so onCreate closes it.
	       public TimePickerFragment() {
	       }
	       public TimePickerFragment(CustomScheduleActivity instance) {
	        	   this.instance=instance;
	       }
      @Override
         public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // With no fragment to write into, setShowsDialog(false) stops the dialog from showing and
         // the fragment removes itself.
         if(instance==null) {
        	 setShowsDialog(false);
        	 dismissAllowingStateLoss();
         }
      }
      @Override
         public Dialog onCreateDialog(Bundle savedInstanceState) {
         // Preset the picker from the current text of the time field
        	 int min=0;
        	 int hrs=0;
        	 // Presets the dialog from the field text. "3:15 PM" gives 15:15, "12:00 AM" gives
        	 // 0:00, and "12:30 PM" stays 12:30.
        	 if(instance.type==1){
        		 // 24-hour text such as "14:05 " splits into one element, so ST[1] throws, the
        		 // catch keeps hrs at 14, and the minute still parses.
        		 String[] ST=instance.ed_start_time.getText().toString().split(" ");
        		 String[] TimeP=ST[0].split(":");
        		 Calendar c = Calendar.getInstance();
        		 c.set(Calendar.HOUR, Integer.parseInt(TimeP[0]));
        		 c.set(Calendar.MINUTE, Integer.parseInt(TimeP[1]));
        		 hrs= Integer.parseInt(TimeP[0]);
	        		try {
						// For 12 the AM/PM test is inverted, since 12 AM maps to hour 0 (12 + 12 =
						// 24, reset to 0) and 12 PM stays 12.
						if(hrs==12 ? ST[1].equalsIgnoreCase("AM") : ST[1].equalsIgnoreCase("PM")){
							   	hrs=hrs+12;
								if(hrs==24)
									hrs=0;
						   
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	        		min=Integer.parseInt(TimeP[1]);
	        		
        	 }else if(instance.type==2){
        		 String[] ET=instance.ed_end_time.getText().toString().split(" ");
        		 String[] TimeEP=ET[0].split(":");
        		 Calendar ec = Calendar.getInstance();
        		 ec.set(Calendar.HOUR, Integer.parseInt(TimeEP[0]));
        		 ec.set(Calendar.MINUTE, Integer.parseInt(TimeEP[1]));
        		 hrs= Integer.parseInt(TimeEP[0]);
	        		try {
						if(hrs==12 ? ET[1].equalsIgnoreCase("AM") : ET[1].equalsIgnoreCase("PM")){
							   	hrs=hrs+12;
								if(hrs==24)
									hrs=0;
						   
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	        		  
	        		min=Integer.parseInt(TimeEP[1]);        
        	 }
             // Create a new instance of TimePickerDialog and return it
             return new TimePickerDialog(getActivity(), this, hrs, min,
                     DateFormat.is24HourFormat(getActivity()));
         }
 
          /**
           * hour is 0 to 23 from the dialog; the fragment's year, month and day, set by the
           * time-field click, give the day for the millis.
           */
          public void onTimeSet(TimePicker view, int hour, int minute) {
        	  
        	  if(instance.type==1){
        		  instance.hour=hour;
        		  instance.minute=minute;
        		  Calendar beginTime = Calendar.getInstance();
        		  beginTime.set(instance.year,instance.month,instance.day,instance.hour,instance.minute);
        		  // Only long_start_time changes here; the date field and long_date are left as
        		  // they are.
        		  instance.long_start_time = beginTime.getTimeInMillis();
        		  EditText ed_start_time=((EditText)instance.customScheduleActivityView.findViewById(R.id.ed_start_time));
        		  instance.updateTime(instance.hour, instance.minute,ed_start_time);
        		  
        		  // For a new entry, the end field is moved to 30 minutes after the start; an edit
        		  // keeps its end time.
        		  if(!instance.isEdit){
        			  EditText ed_end_time=((EditText)instance.customScheduleActivityView.findViewById(R.id.ed_end_time));
        			  
        			  String[] ST=instance.ed_start_time.getText().toString().split(" ");
            		  // 30 * 60 * 1000 = 1,800,000 ms. A start of 11:45 PM gives an end of 12:15
            		  // AM, since hour 0 is shown as 12 AM.
            		  long temp_hrs=instance.long_start_time+(30*60*1000);
               		  Calendar ET = Calendar.getInstance();
               		  ET.setTime( new Date(temp_hrs));
               		// In 12-hour mode with an AM start the 0 to 23 hour field is used as well. Otherwise
               		// the 0 to 23 field is used, and updateTime converts it.
               		int hrs;
               		// In 24-hour mode the && stops before ST[1] is read, so a start text without
               		// AM or PM does not throw here.
               		if(!DateFormat.is24HourFormat(getActivity())&& ST[1].equalsIgnoreCase("AM"))
               			hrs= ET.get(Calendar.HOUR_OF_DAY);
               		else
               			hrs= ET.get(Calendar.HOUR_OF_DAY);
               		
        		  
        			  // Only the end field's text changes; long_end_time is rebuilt from that text
        			  // when Add is pressed.
        			  instance.updateTime(hrs,ET.get(Calendar.MINUTE),ed_end_time);
        		  }
        	  }else if(instance.type==2){
        		  instance.hour=hour;
        		  instance.minute=minute;
        		  Calendar EndTime = Calendar.getInstance();
        		  EndTime.set(instance.year,instance.month,instance.day,instance.hour,instance.minute);
        		  instance.long_end_time = EndTime.getTimeInMillis();
        		  EditText ed_end_time=((EditText)instance.customScheduleActivityView.findViewById(R.id.ed_end_time));
        		  instance.updateTime(instance.hour, instance.minute,ed_end_time);
        	  }
         }
      }
	  /**
	   * Formats a 0 to 23 hour for display. In 12-hour mode, 0 becomes 12 AM, 12 becomes 12 PM, 15
	   * becomes 3 PM and 9 becomes 9 AM; in 24-hour mode the hour is kept with an empty suffix.
	   */
	  private void updateTime(int hours, int mins, EditText timetext) {
		  String timeSet = "";
		  //for the 12 hour format
		  if (!DateFormat.is24HourFormat(getActivity())){
			  if (hours > 12) {
				  hours -= 12;
		   		  timeSet = "PM";
			  } else if (hours == 0) {
				  hours += 12;
				  timeSet = "AM";
			  } else if (hours == 12)
				  timeSet = "PM";
		  		else
		  			timeSet = "AM";
		  }
		  // Minutes are padded to two digits, so the parsers' substring(0, 2) always finds two
		  // characters.
		  String minutes = "";
		  if (mins < 10)
			  minutes = "0" + mins;
		  else
			  minutes = String.valueOf(mins);
		  
		  // Append in a StringBuilder
		  String aTime = new StringBuilder().append(hours).append(':')
			  .append(minutes).append(" ").append(timeSet).toString();
		  // The result always ends with a space and the suffix, so 24-hour text looks like "14:05
		  // " and splitting on " " yields a single element.
		  timetext.setText(aTime);
		}
	  /**** DatePicker Code **************/

	  @SuppressLint("ValidFragment")
	  public static class DatePickerFragment extends DialogFragment
	  implements DatePickerDialog.OnDateSetListener {
		   /**
		    * Fragment whose fields the date picker reads and writes; it is null only after the
		    * system recreates the picker.
		    */
		   CustomScheduleActivity instance;
		// Recreated by the system without its form, the picker is closed, as TimePickerFragment
		// is.
		public DatePickerFragment() {
		}
		public DatePickerFragment(CustomScheduleActivity instance) {
	        	   this.instance=instance;
	       }
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   if(instance==null) {
		   setShowsDialog(false);
		   dismissAllowingStateLoss();
	   }
	  }
	/**
	 * Preset from the fragment's year, month and day; month is 0-based here because the ed_date
	 * click reloads it from a Calendar.
	 */
	@Override
	  public Dialog onCreateDialog(Bundle savedInstanceState) {
	   
	   // Create a new instance of DatePickerDialog and return it
	   return new DatePickerDialog(getActivity(), this, instance.year, instance.month, instance.day);
	  }
	public void onDateSet(DatePicker view, int year, int month, int day) {
	   EditText ed_date=((EditText)instance.customScheduleActivityView.findViewById(R.id.ed_date));
	   // The 0-based month from DatePickerDialog is passed as 1-based; showDate subtracts 1 again
	   // for Calendar.
	   instance.showDate(year, month+1, day,ed_date);
	  }
	 }
	  /**
	   * Stores the picked day, sets long_date to that day at UTC 00:00, and shows it. Seconds and
	   * milliseconds remain from the current moment.
	   */
	  private void showDate(int cyear, int cmonth, int cday,EditText ed_date) {
			  year=cyear;
			  month=cmonth;
			  day=cday;
			  Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		      date.set(year, month-1, day, 0, 0);
		      long_date=date.getTimeInMillis();
		      
			  //simple date format for the date field
		     try {
				// The field is formatted in UTC with US month names, matching how onCreateView
				// shows stored dates.
				final SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
				DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				String DateString = DateFormat.format(new Date(long_date));
				ed_date.setText(DateString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}
	  
	  /**
	   * Builds the upload body: the event key, the member profile key, and a Schedules array.
	   */
	  public String prepareJsonSchedule(String primaryKey,String location,String dateForSync, String startTime,String endTime,String name){

		    JSONObject jObjMain=new JSONObject();
		    JSONArray jArray= new JSONArray();
		    //we have to return the jsonString at last

		    try {
		      jObjMain.put("EventKey", ekey);
		      jObjMain.put("UserProfileKey",writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey));

		    	JSONObject jObj = new JSONObject();
		    	// LocalKey carries the local Activity_Key, so the server entry can be matched to
		    	// the row.
		    	jObj.put("LocalKey", primaryKey);
		    	jObj.put("ScheduleDate", dateForSync);
		    	if(String.valueOf(endTime)!=null )
		    		jObj.put("ScheduleEndTime", endTime);
		    	if(String.valueOf(startTime)!=null )
		    		jObj.put("ScheduleStartTime", startTime);
		    	jObj.put("ScheduleLocationDescription",location);
		    	jObj.put("ScheduleName",name);
		    	jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Custom_Schedule));
		    	jObj.put("DeleteFlag", "false");
		    	// When CommonMethodsForSyncSchedules reports pending schedules for this event, the
		    	// array it returns is sent, and jObj is not added to it here.
		    	if(CommonMethodsForSyncSchedules.isScheduleAvailableToSync(getActivity(),ekey)>0)
		    		jArray=CommonMethodsForSyncSchedules.getSchedulesArray(getActivity(),ekey);
		          else
		    	  jArray.put(jObj);

		      jObjMain.put("Schedules", jArray);

		    } catch (JSONException e) {
		    	e.printStackTrace();
		    }

		    // On a JSONException, the exception is printed and whatever was put so far is
		    // returned.
		    return jObjMain.toString();
		  }

		  /**
		   * Posts the JSON to ApplicationClass.syncUrl on a background task, and the screen pops
		   * back when the task reports completion.
		   */
		  public void syncSchedule(String primaryKey,String location,String dateForSync, String startTime,String endTime,String name){
		      try {
		    	  new PostScheduleAsyncTask(getActivity(), prepareJsonSchedule(primaryKey,location,dateForSync,startTime,endTime,name),false,
		    			  new PostScheduleAsyncTask.onSyncFinisher() {

		  					@Override
		  					public void onScyncFinished() {
		  						// Navigation waits for the post; an exception while starting the
		  						// task is swallowed, and the screen stays open.
		  						loadBackstackView();
		  					}
		  				}).execute(ApplicationClass.syncUrl);
			} catch (Exception e) {
			}
		  }
}
