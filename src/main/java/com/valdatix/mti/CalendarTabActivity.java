/*
 * Shows the user's saved schedule for the current event as one swipeable tab per day, and each tab
 * lists its sessions in hour rows from midnight to midnight. loadOnResume collects every event day
 * from the activity model, Info.json and the favorite tables. It builds per-day session lists from
 * Activity_Favorite and Agenda_Favorite, merges the two, sorts the days and hands the result to
 * the pager adapter, which builds one CalendarFragment per day. Tapping a session opens a dialog
 * that edits or soft-deletes custom entries, opens appointments, or adds and removes agenda and
 * activity items in the phone calendar. When a calendar permission is missing, the pending values
 * are parked in host fields and the work finishes in the permission-result handlers.
 */
package com.valdatix.mti;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Host fragment whose ObjectList drives both the day pager and the PDF export. Every day page
 * keeps a reference back to this instance and uses it to reach the database helpers, the sync
 * calls, the header activity and the fields that carry pending work across a permission request.
 */
public class CalendarTabActivity extends BaseFragment {

	/**
	 * Root view inflated once in onCreateView. onResume and the page-change listener look up
	 * children through it, so it must be set before either of them runs.
	 */
	View calenderTabActivityView;
	/**
	 * Rebuilt on each loadOnResume that finds at least one day. It stays null, and the pager keeps
	 * no adapter, while the event has no days at all.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter = null;
	ViewPager mViewPager = null;
	ApplicationResource AppRes=null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	String ekey = null;
	/**
	 * Static so that the static CalendarFragment pages can read theme colours without holding
	 * their own copy. It is reassigned on every onCreateView for the current event key.
	 */
	static Theme thm = null;
	MenuNameValueSingleton menuobject = null;
	LinearLayout rlbottomPannel;
	/**
	 * This fragment itself. SectionsPagerAdapter uses its child fragment manager, so the day pages
	 * are nested under this fragment rather than under the activity.
	 */
	Fragment fragments;
	/**
	 * The session view that was tapped most recently on any day page; the page click handler
	 * writes it before branching on the session type.
	 */
	View dView = null;
	/**
	 * Tab index. loadOnResume reads it from the application's return flag, clamps it to the tab
	 * count and replaces it with today's index when a tab matches today. The detail buttons write
	 * it back to that flag before pushing a new screen.
	 */
	int pos = 0;
	/**
	 * Pager position saved in onPause. loadOnResume goes back to it when no tab carries today's
	 * label.
	 */
	int selectedTab = 0;
	DateAndSessionList tempCalList =null;
	/**
	 * One DateAndSessionList per tab, kept in ascending order of its millisecond day key after a
	 * load. loadOnResume assigns new list objects to this field rather than only clearing it, so
	 * code should read the field each time instead of holding an old reference.
	 */
	ArrayList<DateAndSessionList> ObjectList = new ArrayList<DateAndSessionList>(); 
	private String ActivityName = null;
	/**
	 * Row id of the phone calendar event inserted last, taken from the last path segment of the
	 * insert URI. The add paths set it to null before trying, so if a permission request leaves
	 * the insert pending, the Agenda_EventId or Activity_EventId update is skipped.
	 */
	String EventId = null;
	/**
	 * Ends up holding the index of the last session drawn on the most recently built page.
	 */
	int listIndicator = 0;
	String activityKey=null;
	/**
	 * Key of the session whose phone calendar event is being added or removed. It is kept here
	 * because the permission-result helpers run later and use it in their WHERE clauses.
	 */
	String activityKetTextViewValue;
	int i=0;
	
	/**
	 * Records the visible tab so that a later loadOnResume, when no tab is today, can return the
	 * user to where they were.
	 */
	@Override
	public void onPause() {
		super.onPause();
		selectedTab = mViewPager.getCurrentItem();
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // Clears the support Fragment's private child-manager field by reflection after the
	        // base detach. If no field with that name exists, or it cannot be written, the detach
	        // fails with an unchecked exception.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	/**
	 * Request codes raised from this fragment: 1 manual sync, 2 add an agenda item to the phone
	 * calendar, 3 add an activity, 4 remove an agenda item's phone event, 5 delete a custom entry.
	 * Each case resumes work whose inputs the requesting click handler already stored in fields.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case 1:{
	            if (grantResults.length > 0) {
	                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                    SyncAllSchedulesManually();
	                } else {
	                	// The sync is started whether or not the user granted the calendar
	                	// permissions.
	                	SyncAllSchedulesManually();
	                    super.onRequestPermissionsResult(requestCode, permissions,
	                            grantResults);
	                }
	            }
	            break;
	        }
	        case 2: {
	            if (grantResults.length > 0) {
	                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                    // A grant finishes the pending agenda insert from the temp fields that
	                    // were filled before the request went out.
	                    onProfileButtonClick();
	                } else {
	                    super.onRequestPermissionsResult(requestCode, permissions,
	                            grantResults);
	                }
	            }
	            break;
	        }
	        case 3: {
	            if (grantResults.length > 0) {
	                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                	// A grant finishes the pending activity insert from the same temp fields.
	                	activityFaviorateTable();
	                } else {
	                    super.onRequestPermissionsResult(requestCode, permissions,
	                            grantResults);
	                }
	            }
	            break;
	        }
	        case 4: {
	            if (grantResults.length > 0) {
	                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                	deleteAgendaFavorite(true);
	                } else {
	                	// On denial no phone event is deleted, but the favorite's Agenda_EventId
	                	// link is still reset to "0".
	                	deleteAgendaFavorite(false);
	                    super.onRequestPermissionsResult(requestCode, permissions,
	                            grantResults);
	                }
	            }
	            break;
	        }
	        case 5: {
	            if (grantResults.length > 0) {
	                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                	deleteActivityFavorite(true);
	                } else {
	                	// On denial no phone event is deleted, but the custom entry is still
	                	// soft-deleted and the tabs are rebuilt.
	                	deleteActivityFavorite(false);
	                    super.onRequestPermissionsResult(requestCode, permissions,
	                            grantResults);
	                }
	            }
	            break;
	        }
	    }
	}

	/**
	 * Checks again on every resume, because login can change while another screen is on top; the
	 * Sync button and its divider are shown only for a registered client.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A missing view or a failing preference lookup is swallowed, and the two views keep
		// whatever visibility they had.
		try{
			RelativeLayout btn_SyncSchedule = (RelativeLayout) calenderTabActivityView.findViewById(R.id.btn_SyncSchedule);
			TextView txtBtnDevider1 = (TextView)calenderTabActivityView.findViewById(R.id.txtBtnDevider1);

			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(), ApplicationClass.ClientKey)) {
				btn_SyncSchedule.setVisibility(View.VISIBLE);
				txtBtnDevider1.setVisibility(View.VISIBLE);
			} else {
				btn_SyncSchedule.setVisibility(View.GONE);
				txtBtnDevider1.setVisibility(View.GONE);
			}
		}catch(Exception e){}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		fragments = this;

		// Inflated with no parent. The returned root becomes the view stored in
		// calenderTabActivityView.
		calenderTabActivityView = inflater.inflate(R.layout.calendar_tabs, null);
		
		AppRes = ApplicationResource.getInstance( getActivity());
		// Event key of the current event; the theme, the menu names, the database filters and the
		// Info.json path all depend on it.
		ekey = ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		// The fragment must be created with an arguments bundle, because a null bundle throws
		// here. A missing MenuName only leaves the header label unchanged.
		ActivityName = this.getArguments().getString("MenuName");
		
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
		thm = Theme.getInstance(getActivity(),ekey);
		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),ekey);
		
		LinearLayout inner_content = (LinearLayout) calenderTabActivityView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		
		// The bottom bar holds the Custom, Sync and Export buttons; on API 16 and above
		// setBackground is used, on older versions the deprecated setter.
		rlbottomPannel = (LinearLayout) (calenderTabActivityView.findViewById(R.id.rlbottomPannel));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			rlbottomPannel.setBackground(thm.getMenuImageColorWithRectangle());
		} else {
			rlbottomPannel.setBackgroundDrawable(thm.getMenuImageColorWithRectangle());
		}
		
		RelativeLayout btn_customSchedule = (RelativeLayout) calenderTabActivityView.findViewById(R.id.btn_customSchedule);
		RelativeLayout btn_SyncSchedule = (RelativeLayout) calenderTabActivityView.findViewById(R.id.btn_SyncSchedule);

		try{
			TextView txtBtnDevider1 = (TextView)calenderTabActivityView.findViewById(R.id.txtBtnDevider1);

			// Same registration check as onResume, so the Sync button starts with the right
			// visibility before the first resume.
			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(), ApplicationClass.ClientKey)) {
				btn_SyncSchedule.setVisibility(View.VISIBLE);
				txtBtnDevider1.setVisibility(View.VISIBLE);
			} else {
				btn_SyncSchedule.setVisibility(View.GONE);
				txtBtnDevider1.setVisibility(View.GONE);
			}
		}catch(Exception e){}

		// One listener class serves all three bottom buttons and dispatches on the view id.
		btn_customSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());
		btn_SyncSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());

		RelativeLayout btn_exportPdfSchedule = (RelativeLayout) calenderTabActivityView.findViewById(R.id.btn_exportPdfSchedule);
		btn_exportPdfSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());

		// Only for the event whose key matches ASSHEventKey, a faint watermark image is shown
		// behind the schedule.
		if (ekey.equalsIgnoreCase(ApplicationClass.ASSHEventKey)) {
			final ImageView imageview_watermark = (ImageView) calenderTabActivityView.findViewById(R.id.imageview_watermark);
			imageview_watermark.setVisibility(View.VISIBLE);
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					// Before API 11 View.setAlpha is unavailable, so the background drawable's
					// alpha is set instead. 76 of 255 is about 0.3, the same opacity the other
					// branch uses.
					imageview_watermark.getBackground().setAlpha(76);
				} else {
					imageview_watermark.setAlpha(.3f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if(ActivityName!= null)
		{

		mainFragmentActivity.setHeaderLabel(ActivityName);
		}

		mViewPager = (ViewPager) calenderTabActivityView.findViewById(R.id.pager);
		// ViewPager raises any limit below 1 to 1, so one neighbouring day on each side is still
		// kept built.
		mViewPager.setOffscreenPageLimit(0);

		// The strip is marked as a decor child so that ViewPager lays it out as a header and does
		// not treat it as a page. It is styled with the theme's header colour on white, with
		// dimmed side titles.
		PagerTabStrip strip = PagerTabStrip.class.cast(calenderTabActivityView.findViewById(R.id.pager_title_strip)); 
		
		((android.support.v4.view.ViewPager.LayoutParams) strip.getLayoutParams()).isDecor = true;
		strip.setDrawFullUnderline(false);
		strip.setTabIndicatorColor(thm.getHeaderBackColor());
		strip.setBackgroundColor(Color.WHITE);
		strip.setNonPrimaryAlpha(.5f);
		// The spacing is in pixels; the text size on the next lines is given in dp.
		strip.setTextSpacing(20);
		strip.setTextColor(thm.getHeaderBackColor());
		strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);

		// Switching day clears the search box, if the layout has one; a missing box is ignored.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				 try{
					final EditText yourEditText = (EditText) calenderTabActivityView.findViewById(R.id.searchbox);
					yourEditText.setText("");			 
					}catch(Exception e){}
			}	
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
							
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {				
			}
		});
		// Builds the day list and attaches the adapter. Because this runs on every view creation,
		// coming back from a pushed screen rebuilds all tabs from the database.
		loadOnResume();
		return calenderTabActivityView;
		
	}

	/**
	 * Generates the report on the calling thread while a non-cancelable progress dialog is shown,
	 * then opens a share chooser with schedule.pdf attached through the app's provider URI.
	 */
	public void exportPDF() {
		final ProgressDialog pb = new ProgressDialog(getActivity());
		pb.setCancelable(false);
		pb.setTitle("Generating report please wait...");
		pb.show();

		try {
			// The generator gets the current ObjectList, so the PDF mirrors the tabs from the last
			// load.
			GeneratePdfReport gpr = new GeneratePdfReport( getActivity(), ObjectList);

			gpr.genPDF(ekey);
			pb.cancel();
			// Only ActivityNotFoundException is caught and shown as a toast; by then the progress
			// dialog has already been cancelled.
			startActivity(getSendEmailIntent(getActivity(), "", "Eventpedia","See attached report",
					"schedule.pdf"));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), "Gmail is not available on this device.",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Answers true as soon as one query finds a row. The order is: any undeleted activity
	 * favorite, then undeleted EA favorites, then undeleted CF favorites, then any agenda favorite
	 * (that query has no deleted filter). An exception answers false, and the database is closed
	 * in finally on every path.
	 */
	public boolean hasFav() {
		boolean z;

		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Date" }
				,"Event_Key = ? AND Activity_Is_Deleted_ = ? "
				, new String[] { ekey,"0" }
			, null, null, null);
				c.moveToFirst();
				if (c.getCount() > 0) {
					z = true;
				} else {
					z = false;
				}
				c.close();
				
				// Each later query runs only while nothing has been found yet.
				if (!z) {
					Cursor c_exhib_app = db.query("Activity_Favorite", new String[] { "Activity_Date" }
						,"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? "
						, new String[] { ekey,"EA","0" }
					, null, null, null);
					c_exhib_app.moveToFirst();
					if (c_exhib_app.getCount() > 0) {
						z = true;
					} else {
						z = false;
					}
					c_exhib_app.close();
					
				}
				
				if (!z) {
					Cursor curr_cust = db.query("Activity_Favorite", new String[] { "Activity_Date" }
						,"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? "
						, new String[] { ekey,"CF","0" }
					, null, null, null);
					curr_cust.moveToFirst();
					if (curr_cust.getCount() > 0) {
						z = true;
					} else {
						z = false;
					}
					curr_cust.close();
				}		
				
				if (!z) {
					// Agenda favorites are counted by event key alone, so a soft-deleted agenda
					// row still counts here.
					Cursor c_agenda_fav = db.query("Agenda_Favorite", new String[] { "Agenda_Date" }
						,"Event_Key = ?"
						, new String[] { ekey }
					, null, null, null);
					c_agenda_fav.moveToFirst();
					if (c_agenda_fav.getCount() > 0) {
						z = true;
					} else {
						z = false;
					}
					c_agenda_fav.close();
				}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			z = false;
		}
		finally
		{
			DatabaseManager.getInstance().closeDatabase();
		}
		return z;
	}

	public static Intent getSendEmailIntent(Context context, String email, String subject, String body, String fileName) {
	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	   
	    emailIntent.setType("plain/text");
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	   
	    Uri uri = Uri.parse("content://" + context.getPackageName() + ".provider/" + fileName);
	    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

	    return emailIntent;
	}

	/**
	 * Click handler shared by the Custom, Export and Sync buttons of the bottom bar.
	 */
	public class OnCustomScheduleButtonClicked implements OnClickListener{

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_customSchedule:

				// Opens the custom-schedule editor for a new entry. The header name goes along so
				// that the editor can keep the same title.
				Fragment fragment = new CustomScheduleActivity();

				Bundle extras = new Bundle();
				extras.putString("MenuName", ActivityName);
				// With at least one tab, the selected day goes across as its millisecond key in
				// string form.
				if (ObjectList.size() > 0) {
					extras.putString("date", String.valueOf(ObjectList.get(mViewPager.getCurrentItem()).getDateSecond()));
				}
				fragment.setArguments(extras);

				mainFragmentActivity.pushFragments(fragment,true,true,false);
				break;

			case R.id.btn_exportPdfSchedule:
				// Export runs only when hasFav finds at least one favorite; otherwise the user is
				// told to add a session first.
				if (hasFav()) {
					exportPDF();
				} else {
					showMessage("Please add session first, then export a PDF.");
				}
				break;
			case R.id.btn_SyncSchedule:

				// Sync requires three things in order: a registered client, a network connection
				// and a Yes in the confirmation dialog. Each failed check shows its own message
				// instead.
				if (writeRegistrationData.checkPreferencesClientRegister(
						getActivity(), ApplicationClass.ClientKey)) {

					if (NetworkCheck
							.checkNetworkConnectionWithWifi(getActivity())) {

						final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);

						// The custom dialog drops the window title and uses a transparent window
						// background, so only the dialog_box layout is visible.
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						try {
							dialog.getWindow().setBackgroundDrawableResource(
									android.R.color.transparent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.setContentView(R.layout.dialog_box);
						dialog.setCancelable(true);

						Button okButton = (Button) dialog
								.findViewById(R.id.dialog_ok);
						okButton.setText("Yes");
						okButton.requestFocus();

						Button cancelButton = (Button) dialog
								.findViewById(R.id.dialog_cancel);
						cancelButton.setText("No");

						okButton.setTextColor(thm.getHeaderBackColor());
						cancelButton.setTextColor(thm.getHeaderBackColor());

						TextView title = (TextView) dialog
								.findViewById(R.id.title);
						TextView message = (TextView) dialog
								.findViewById(R.id.message);

						title.setText("Alert");

						message.setText("This will sync your schedule added from different devices. Do you want to sync?");

						okButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// From Android 6.0 both calendar permissions must already be
								// granted. If they are not, request code 1 is sent and
								// onRequestPermissionsResult starts the sync after the user
								// answers.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			        				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
			                                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) 
			        				{
			        					 // You can use the API that requires the permission.
			        					dialog.dismiss();
										 SyncAllSchedulesManually();
									} else {
			                            // You can directly ask for the permission.
										dialog.dismiss();
										requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},1);
									}
			        			} else {
			        				// Below Android 6.0 the permissions are granted at install
			        				// time, so the sync starts at once.
			        				dialog.dismiss();
			        				SyncAllSchedulesManually();
			        			}
							}
						});
						cancelButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
						if (dialog != null) {
							// Showing a dialog over a finishing activity would fail, so it is
							// shown only while the activity is still running.
							if (!getActivity().isFinishing())
								dialog.show();
						}

					} else {
						showMessage("No network available.");
					}
				} else {
					showMessage("Please Login first, then Sync.");
				}

				break;
			}
		}
	}

	/**
	 * Appends one tab entry per distinct day, with no session list, taken from four sources: the
	 * activity model, custom (CF) favorites, appointment (EA) favorites and the agendas in the
	 * event's Info.json. Each raw date becomes a UTC "EEEE, MMMM dd" label. valueSet is keyed by
	 * that label, so when two sources name the same day the raw string seen last wins. An
	 * exception ends collection but keeps the days gathered so far.
	 */
	public void getEventDate() {
		try {
			HashMap<String, String> valueSet = new HashMap<String, String>();
			// The cached instance is cleared before the lookup.
			ActivityClassSingleton.act_instance=null;
			ActivityClassSingleton ActModel= ActivityClassSingleton.getAct_instance(getActivity(),ekey);

			// Labels are built in UTC with US names; for example 0 ms formats as "Thursday,
			// January 01". Every comparison against these labels must use the same pattern.
			SimpleDateFormat DateFormat = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
			DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Set<String> SetOf_Date = new LinkedHashSet<String>();

			if (ActModel != null && ActModel.getActivities() != null) {

				for (ActivitiesModel.ActivitiesList al : ActModel.getActivities()) {

					if (NetworkCheck.nullCheck(al.getEAC_Date())) {

						String signn;
						String NewCalDate = al.getEAC_Date();
						signn = "";
						// A raw date is either a bare millisecond number or a wrapped form with a
						// signed offset after the number. In "(1500000000000+0530)" the number is
						// the text between "(" and "+"; with "-" the number ends at the last "-",
						// so "(1500000000000-0500)" gives the same value. A bare number is parsed
						// whole.
						if (NewCalDate.contains("-")) {
							signn = "-";
						} else if (NewCalDate.contains("+")) {
							signn = "+";
						}
						if (signn.equals("-")) {
							int idx1 = NewCalDate.indexOf("(");

							// When the text has no "(", idx1 ends as -1, and the substring below
							// then starts at the first character.
							if (idx1 == -1) {
								idx1 = NewCalDate.indexOf("(-");
							}
							int idx2 = NewCalDate.lastIndexOf("-");
							String s = NewCalDate.substring(idx1 + 1, idx2);

							NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));

						} else if (signn.equals("+")) {

							int idx1 = NewCalDate.indexOf("(");
							int idx2 = NewCalDate.indexOf("+");
							String s = NewCalDate.substring(idx1 + 1, idx2);

							NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
						} else {

							NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate).longValue()));
						}
						// The raw string is stored rather than the label, so the millisecond key
						// can be parsed again further down.
						valueSet.put(NewCalDate, al.getEAC_Date());
						SetOf_Date.add(al.getEAC_Date());
					}
				}
			}
			try {
				int j;
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Date" }
					,"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? "
					, new String[] { ekey,"CF","0" }
				, null, null, null);

				c.moveToFirst();
				// Custom-schedule favorites add their own days, so a custom entry on a day without
				// sessions still gets a tab.
				for (j = 0; j < c.getCount(); j++) {
					String NewCalDate;

					String signn = "";
					NewCalDate = c.getString(0);
					if (NewCalDate.contains("-")) {
						signn = "-";
					} else if (NewCalDate.contains("+")) {
						signn = "+";
					}
					if (signn.equals("-")) {
						int idx1 = NewCalDate.indexOf("(");

						if (idx1 == -1) {
							idx1 = NewCalDate.indexOf("(-");
						}
						int idx2 = NewCalDate.lastIndexOf("-");
						String s = NewCalDate.substring(idx1 + 1, idx2);

						NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
					} else if (signn.equals("+")) {
						int idx1 = NewCalDate.indexOf("(");
						int idx2 = NewCalDate.indexOf("+");
						String s = NewCalDate.substring(idx1 + 1, idx2);
						NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
					} else {

						NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate).longValue()));
					}
					valueSet.put(NewCalDate, c.getString(0));
					SetOf_Date.add(c.getString(0));
					c.moveToNext();
				}
				c.close();

				// Exhibitor appointments add their days the same way.
				Cursor c_exhib_app = db.query("Activity_Favorite", new String[] { "Activity_Date" }
					,"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? "
					, new String[] { ekey,"EA","0" }
				, null, null, null);

				c_exhib_app.moveToFirst();
				for (j = 0; j < c_exhib_app.getCount(); j++) {
					String NewCalDate;
					String signn = "";
					NewCalDate = c_exhib_app.getString(0);
					if (NewCalDate.contains("-")) {
						signn = "-";
					} else if (NewCalDate.contains("+")) {
						signn = "+";
					}
					if (signn.equals("-")) {
						int idx1 = NewCalDate.indexOf("(");

						if (idx1 == -1) {
							idx1 = NewCalDate.indexOf("(-");
						}
						int idx2 = NewCalDate.lastIndexOf("-");
						String s = NewCalDate.substring(idx1 + 1, idx2);
						NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
					} else if (signn.equals("+")) {
						int idx1 = NewCalDate.indexOf("(");
						int idx2 = NewCalDate.indexOf("+");
						String s = NewCalDate.substring(idx1 + 1, idx2);
						NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
					} else {

						NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate).longValue()));
					}

					valueSet.put(NewCalDate, c_exhib_app.getString(0));
					SetOf_Date.add(c_exhib_app.getString(0));
					c_exhib_app.moveToNext();
				}
				c_exhib_app.close();

				// Agenda data comes from the event's cached Info.json under the app files
				// directory, at <files>/<ekey>/Info.json.
				File infofile = new File(getActivity().getApplicationContext().getFilesDir().toString(), "/" + ekey + "/" + "Info.json");
				Gson g = new GsonBuilder().create();
				EventInfo infos = null;
				try {
					// On a parse error or a missing file infos stays null. The agenda loop below
					// then throws, which ends this try block but keeps the days already collected
					// in valueSet.
					infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JsonIOException e1) {
					e1.printStackTrace();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				for (EventAgendaListModels.Agendas A : infos.getAgendaListObject().getAG() ) {

					String NewCalDate = "";
					NewCalDate = A.getEAG_Date();
					String signn = "";
					if (NewCalDate.contains("-")) {
						signn = "-";
					} else if (NewCalDate.contains("+")) {
						signn = "+";
					}
					if (signn.equals("-")) {
						int idx1 = NewCalDate.indexOf("(");

						if (idx1 == -1) {
							idx1 = NewCalDate.indexOf("(-");
						}
						int idx2 = NewCalDate.lastIndexOf("-");
						String s = NewCalDate.substring(idx1 + 1, idx2);
						NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
					} else if (signn.equals("+")) {
						int idx1 = NewCalDate.indexOf("(");
						int idx2 = NewCalDate.indexOf("+");
						String s = NewCalDate.substring(idx1 + 1, idx2);

						NewCalDate = DateFormat.format(new Date(Long.valueOf(s).longValue()));
					} else {

						NewCalDate = DateFormat.format(new Date(Long.valueOf(NewCalDate).longValue()));
					}

					valueSet.put(NewCalDate, A.getEAG_Date());
					SetOf_Date.add( A.getEAG_Date());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				// Closed in finally so that a failed query still releases the shared database
				// handle.
				DatabaseManager.getInstance().closeDatabase();
			}
			// One raw string per distinct day label. HashMap order is arbitrary, and loadOnResume
			// sorts the finished list afterwards.
			final ArrayList<String> tempEventList = new ArrayList<String>(valueSet.values());
			for (String startDate : tempEventList) {

				String sign = "";

				if (startDate.contains("-")) {
					sign = "-";
				} else if (startDate.contains("+")) {
					sign = "+";
				}
				if (sign.equals("-")) {
					int idx1 = startDate.indexOf("(");

					if (idx1 == -1) {
						idx1 = startDate.indexOf("(-");
					}
					int idx2 = startDate.lastIndexOf("-");
					Long ll = Long.valueOf(startDate.substring(idx1 + 1, idx2));
					startDate = DateFormat.format(new Date(ll));
					// The label becomes the entry's date text and the parsed number its day key;
					// for example "1500000000000" gives key 1500000000000. The null session list
					// marks a day without favorites, and getPageTitle shows such a label
					// unchanged.
					ObjectList.add(new DateAndSessionList(startDate, null, ll));
				} else if (sign.equals("+")) {

					int idx1 = startDate.indexOf("(");
					int idx2 = startDate.indexOf("+");
					Long ll = Long.valueOf(startDate.substring(idx1 + 1, idx2));
					startDate = DateFormat.format(new Date(ll));
					ObjectList.add(new DateAndSessionList(startDate, null, ll));
				} else {
					Long ll = Long.valueOf(startDate);
					startDate = DateFormat.format(new Date(ll));
					ObjectList.add(new DateAndSessionList(startDate, null, ll));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page source for the day pager. The count and the pages are read from the live ObjectList
	 * field, so a new adapter is attached whenever that list is rebuilt.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Uses the host's child fragment manager, so the day pages are nested under the host
		 * fragment.
		 */
		public SectionsPagerAdapter(Fragment fragment) {
			
			super(fragment.getChildFragmentManager());
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter stores no page state. A page the framework restores
			// without its day is handled by CalendarFragment.onCreateView.
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its day entry and this host through the two-argument constructor; the
			// page needs both to draw its rows and to handle clicks.
			Fragment fragment = new CalendarFragment(ObjectList.get(position),CalendarTabActivity.this);

			return fragment;
		}

		@Override
		public int getCount() {
			return ObjectList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// The sign tells the formatting helper which character ends the number inside the raw
			// date text.
			String sign = "";

			if (ObjectList.get(position).getDate().contains("-")) {
				sign = "-";
			} else if (ObjectList.get(position).getDate().contains("+")) {
				sign = "+";
			}

			// Days with sessions still hold raw date text and are formatted with "EEEE, MMMM dd".
			// Days from getEventDate already hold that label and are shown as they are.
			return ObjectList.get(position).getListOfSession() != null ? 
					NetworkCheck.getDateStringInStringFormat(sign,ObjectList.get(position).getDate(), "EEEE, MMMM dd") : ObjectList.get(position).getDate();
		}
	}


	/**
	 * Rebuilds every tab from the database. getEventDate first fills ObjectList with the event
	 * days; that list is set aside, and ObjectList is refilled with favorite days by
	 * activityListOfObject and then agendaListOfObject. Each event day is then replaced by the
	 * first favorite entry whose formatted date equals its label. The tabs are therefore exactly
	 * the event days, carrying sessions where they exist, and a favorite day that matches no event
	 * day gets no tab.
	 */
	public void loadOnResume() {
		ObjectList.clear();
		// Tab index left by a detail button before it pushed another screen; onDestroy resets it
		// to 0.
		pos = ((ApplicationClass)getActivity().getApplication()).calenderReturnFlag;

		getEventDate();

		ArrayList<DateAndSessionList> ObjectListF = new ArrayList<DateAndSessionList>();

		// ObjectList1 keeps the event days because ObjectList is given a new list here rather than
		// being cleared.
		ArrayList<DateAndSessionList> ObjectList1 = ObjectList;
		ObjectList = new ArrayList<DateAndSessionList>();
		activityListOfObject();
		agendaListOfObject();

		for (DateAndSessionList cl : ObjectList1) {

			String Ed = cl.getDate();

			int cnt = 0;

			for (DateAndSessionList cl1 : ObjectList) {

				String Ad = cl1.getDate();
				String sign = "";

				if (Ad.contains("-")) {
					sign = "-";
				} else if (Ad.contains("+")) {
					sign = "+";
				}
				// The favorite entry's raw date is formatted and compared case-insensitively with
				// the event day's label; the first match replaces that day.
				if(NetworkCheck.getDateStringInStringFormat(sign, Ad, "EEEE, MMMM dd").equalsIgnoreCase(Ed))
				{
					ObjectListF.add(cl1);				
					cnt = 1;
					break;
				}
			}
			if(cnt == 0)
			{
				ObjectListF.add(cl);
			}
		}

		ObjectList = new ArrayList<DateAndSessionList>();
		// From here on ObjectList holds exactly one entry per event day.
		ObjectList = ObjectListF;

		// Clamps the stored index to the new tab count. With 3 tabs and a stored 5, pos becomes 2;
		// with no tabs it becomes -1.
		if (ObjectList.size() <= pos) {
			pos = ObjectList.size()-1;
		}
		

		// The comparator compares the second day with the first, which sorts by day key in
		// descending order, and the reverse that follows makes the order ascending. For example
		// keys 300, 100, 200 sort to 300, 200, 100 and end as 100, 200, 300.
		Collections.sort(ObjectList,new Comparator<DateAndSessionList>() {
			public int compare(DateAndSessionList arg0, DateAndSessionList arg1) {
				java.lang.Long l1=Long.valueOf(arg0.getDateSecond());
				java.lang.Long l0=Long.valueOf(arg1.getDateSecond());
				
				return l0.compareTo(l1);

			}
		});
		
		Collections.reverse(ObjectList);

		boolean currentDate = false;
		if (ObjectList.size() > 0) {
			// Today's label is formatted in the device time zone and compared case-insensitively
			// with each tab's title text, built the same way as getPageTitle builds it.
			CharSequence s  = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
			for (int count = 0; count < ObjectList.size(); count++) {

				String sign_ = "";

				if (ObjectList.get(count).getDate().contains("-")) {
					sign_ = "-";
				} else if (ObjectList.get(count).getDate().contains("+")) {
					sign_ = "+";
				}   

				if(s.toString().equalsIgnoreCase(ObjectList.get(count).getListOfSession() != null ? 
						NetworkCheck.getDateStringInStringFormat(sign_,ObjectList.get(count).getDate(), "EEEE, MMMM dd") : ObjectList.get(count).getDate()))
				{
					// The adapter is attached only here or in the fallback below, so when there
					// are no tabs the pager keeps its old adapter, or none.
					mSectionsPagerAdapter = new SectionsPagerAdapter(fragments);
					mViewPager.setAdapter(mSectionsPagerAdapter);
					mViewPager.setCurrentItem(count);
					pos = count;
					currentDate =true;
					break;
				}
			}
			// When no tab is today, the pager returns to the tab saved in onPause. ViewPager
			// clamps an index past the end to the last tab.
			if (!currentDate && ObjectList.size() > 0) {
				mSectionsPagerAdapter = new SectionsPagerAdapter(fragments);
				mViewPager.setAdapter(mSectionsPagerAdapter);
				mViewPager.setCurrentItem(selectedTab);
			}	
		}		
	}

	/**
	 * Adds one tab entry with sessions for each distinct raw Activity_Date among the event's
	 * undeleted activity favorites. Each entry's sessions come from getActivityListByDate, with
	 * the start and end times converted to 24-hour hours and minutes for the hour rows. Any
	 * failure is printed, the entries added before it stay, and the database is closed in finally.
	 */
	public void activityListOfObject() {

		Set<String> s = new HashSet<String>();

		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Name",
				"Activity_Date", "Activity_Stime", "Activity_Etime","Location", "Activity_Key", "Activity_EventId",
				"A_PresenterName" }
			, "Event_Key = ? And Activity_Is_Deleted_ = ? "
			, new String[] { ekey,"0" }, null, null, null);

			if (c.getCount() > 0) {
				Iterator<String> iter;

				c.moveToFirst();
				for (int k = 0; k < c.getCount(); k++) {	

					// Collects distinct raw date strings. Two different raw strings that fall on
					// the same day each produce an entry carrying that day's full session list.
					s.add(c.getString(1));
					c.moveToNext();

				}
				iter = s.iterator();

				while (iter.hasNext()) {

					String Datestr = iter.next();

					// Returns every undeleted favorite whose formatted day equals the formatted
					// day of Datestr.
					ArrayList<ActivitiesClass> ActivityList = getActivityListByDate(Datestr);

					ArrayList<FavActivities> listOfObject = new ArrayList<FavActivities>();

					for (int x = 0; x < ActivityList.size(); x++) {
						// The entry's date text and day key end up taken from the last session's
						// own date. With no sessions, the raw Activity_Date string is used.
						Datestr = ActivityList.get(x).getEAC_Date();
						int starthour = 0, startMin =0;

						if (NetworkCheck.nullCheck(ActivityList.get(x).getEAC_StartTime())) {

							// Expects "h:mm AM" text. "01:30 PM" splits into "01" and "30 PM",
							// giving hour 1 and then 13 after the PM shift, and minute 30. "12:15
							// AM" gives hour 0. Stripping one leading zero turns "09" into "9".
							String[] startTime = ActivityList.get(x).getEAC_StartTime().split(":");
							starthour = Integer.parseInt(startTime[0].replaceFirst("^0", ""));

							if (startTime[1].contains("PM") && starthour < 12) {
								starthour = starthour + 12;
							}
							if (startTime[1].contains("AM") && starthour == 12) {
								starthour = 0;
							}
							startMin = Integer.parseInt(startTime[1].split(" ")[0].replaceFirst("^0", ""));
						}
						int endhour = 0;
						int endMin = 0;

						// The end time gets only the PM shift. "05:45 PM" gives 17 and 45, while
						// "12:10 AM" keeps hour 12.
						if (NetworkCheck.nullCheck(ActivityList.get(x).getEAC_EndTime())) {

							String[] endTime = ActivityList.get(x).getEAC_EndTime().split(":");
							endhour = Integer.parseInt(endTime[0].replaceFirst("^0", ""));
							if (endTime[1].contains("PM") && endhour < 12) {
								endhour = endhour + 12;
							}
							endMin = Integer.parseInt(endTime[1].split(" ")[0].replaceFirst("^0", ""));
						}

						// Arguments go in as start hour, end hour, start minute, end minute, then
						// the display text and the UTC start and end. A page uses the start hour
						// as its row index, so that value must stay within 0 to 23.
						listOfObject.add(new FavActivities(starthour, endhour,startMin, endMin, 
								ActivityList.get(x).getEAC_ActivityName(), ActivityList.get(x).getActivityLocation(), 
								ActivityList.get(x).getEAC_StartTime(), ActivityList.get(x).getEAC_EndTime(), ActivityList.get(x).getEAC_EventActivityKEY(), 
								ActivityList.get(x).getType(), ActivityList.get(x).getStartDateTimeUTC(), ActivityList.get(x).getEndDateTimeUTC()));
					}

					long l;
					int idx1, idx2;
					String sign = "";
					if (Datestr.contains("-")) {
						sign = "-";
					} else if (Datestr.contains("+")) {
						sign = "+";
					}

					// A bare number is used directly as the day key. A wrapped form is cut between
					// "(" and the last sign, for example "(1500000000000-0500)" gives
					// 1500000000000.
					if (sign.equals("")) {
						l = Long.valueOf(Datestr);
						ObjectList.add(new DateAndSessionList(Datestr, listOfObject, l));
					} else {
						idx1 = Datestr.indexOf("(");
						idx2 = Datestr.lastIndexOf(sign);
						String strDateLong = Datestr.substring(idx1 + 1, idx2);
						l = Long.valueOf(strDateLong);
						ObjectList.add(new DateAndSessionList(Datestr, listOfObject, l));
					}

				}
			}
			c.close();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Maps an agenda's raw date onto an existing tab. Both values are formatted as "MMMM dd, yyyy"
	 * in the default time zone, and on the first match the tab's millisecond key is returned as a
	 * plain number string. With no match the raw input comes back unchanged, so callers must
	 * accept both forms.
	 */
	public String getAgendaLongDate(String JsonDate) {

		String sign = "";
		String date = JsonDate;
		if (JsonDate.contains("-")) {
			sign = "-";
		} else if (JsonDate.contains("+")) {
			sign = "+";
		}
		SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);

		String s;
		if (sign.equals("")) {
			long ll = Long.valueOf(JsonDate);
			s = DateFormat.format(new Date(ll));
		} else {
			int idx1 = JsonDate.indexOf("(");
			int idx2 = JsonDate.lastIndexOf(sign);
			String strDateLong = JsonDate.substring(idx1 + 1, idx2);
			long ll = Long.valueOf(strDateLong);
			s = DateFormat.format(new Date(ll));
		}

		for (DateAndSessionList ds :  ObjectList) {

			String OldDate = DateFormat.format(new Date(ds.getDateSecond()));

			if (OldDate.equalsIgnoreCase(s)) {
				date = ds.getDateSecond() + "";
				break;
			}
		}
		return date;
	}
	
	@Override
	public void onDestroy() {
		// The return index matters only while this screen stays alive; once destroyed, the next
		// visit starts from 0.
		super.onDestroy();
		((ApplicationClass) getActivity().getApplication()).calenderReturnFlag = 0;
	}

		
	/**
	 * Long toast centred on screen. The day pages show their results through this method with
	 * their own activity as the context.
	 */
	@Override
	public void showMessage(Context c, String msg) {
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Builds a one-schedule upload body of the form {"EventKey", "UserProfileKey",
	 * "Schedules":[{LocalKey, ScheduleDate, optional ScheduleStartTime and ScheduleEndTime,
	 * ScheduleLocationDescription, ScheduleName, ScheduleType, DeleteFlag}]}.
	 */
	public String prepareJsonSchedule(String primaryKey,String location,String dateForSync,String  startTime,String endTime,String name, String isDeleted){

		JSONObject jObjMain = new JSONObject();
		JSONArray jArray =  new JSONArray();

		try {

			jObjMain.put("EventKey", ekey);
			// The profile key comes from the stored registration for ClientKey.
			jObjMain.put("UserProfileKey",writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey));


			JSONObject jObj = new JSONObject();

			jObj.put("LocalKey", primaryKey);

			
			jObj.put("ScheduleDate",dateForSync);
			// A null start or end time leaves that key out of the schedule object entirely instead
			// of writing null.
			if(startTime!=null)
				jObj.put("ScheduleStartTime", startTime);
			if(endTime!=null)
				jObj.put("ScheduleEndTime", endTime);
			jObj.put("ScheduleLocationDescription",location);
			jObj.put("ScheduleName", name);

			// The type text comes from the Custom_Schedule string resource, so changing that
			// resource changes what the server receives.
			jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Custom_Schedule));
			jObj.put("DeleteFlag", "false");

			jArray.put(jObj);

			jObjMain.put("Schedules", jArray);


		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a put throws, whatever was added before the exception is still returned.
		return jObjMain.toString();
	}

	/**
	 * Posts a single schedule to syncUrl in the background with the task's flag set to false. Any
	 * exception while building or starting the task is dropped without a message.
	 */
	public void syncSchedule(String primaryKey,String location,String dateForSync,String  startTime,String endTime,String name, String isDeleted) {
		try {
			PostScheduleAsyncTask postSchedAsyncTask = new PostScheduleAsyncTask(getActivity(),prepareJsonSchedule(primaryKey,location,dateForSync,startTime,endTime,name,isDeleted),false);
			postSchedAsyncTask.execute(ApplicationClass.syncUrl);

		}catch(Exception e){

		}
	}

	/**
	 * With schedules waiting to be uploaded, all of them are posted in one body. With none
	 * waiting, the user's schedules are fetched from the login-sync endpoint and the tabs are
	 * rebuilt when that task calls back.
	 */
	public void SyncAllSchedulesManually() {
		try {
			if (CommonMethodsForSyncSchedules.isScheduleAvailableToSync(getActivity(),ekey) > 0) {

				PostScheduleAsyncTask postSchedAsyncTask = new PostScheduleAsyncTask(	getActivity(),prepareSyncData(),true);
				postSchedAsyncTask.execute(ApplicationClass.syncUrl);

			} else {

				String urlstr = ApplicationClass.syncOnLogInUrl;
				// The query is appended directly, so syncOnLogInUrl must already end with its
				// separator. For example a base ending in "?" becomes
				// "...?EventKey=<ekey>&UserProfileKey=<profile key>".
				urlstr = urlstr + "EventKey="+ ekey + "&UserProfileKey="+ writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey);

				SyncSchedulesOnLogInAsyncTask accessApi = new SyncSchedulesOnLogInAsyncTask(getActivity(),true,new SyncSchedulesOnLogInAsyncTask.calenderResume() {
					@Override
					public void callCalenderOnResume() {
						// Rebuilds the tabs so that fetched schedules appear without leaving the
						// screen.
						loadOnResume();

					}
				});
				accessApi.execute(urlstr);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the pending-schedule array from CommonMethodsForSyncSchedules with the event and
	 * profile keys. A JSONException leaves the fields added before it in place.
	 */
	public String prepareSyncData() {

		JSONArray schedulArray = new JSONArray();

		JSONArray schedulArrayFromActivityFav=CommonMethodsForSyncSchedules.getSchedulesArray(getActivity(),ekey);

		JSONObject jObjMain = new JSONObject();

		try {

			jObjMain.put("EventKey",ekey);
			jObjMain.put("UserProfileKey",writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),ApplicationClass.ClientKey));
			jObjMain.put("Schedules", schedulArrayFromActivityFav);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObjMain.toString();
	}

	/**
	 * One day page. It draws hour rows for its DateAndSessionList and opens per-type dialogs when
	 * a session is tapped. It depends on the host given in the two-argument constructor for the
	 * database helpers, navigation, messages and the fields that carry pending calendar work.
	 */
	public static class CalendarFragment extends Fragment {

		DateAndSessionList CalList = null;
		View rootView = null;
		CalendarTabActivity instance;

		/**
		 * Needed so the framework can instantiate the class on its own; a page created this way
		 * carries neither a day nor a host.
		 */
		public CalendarFragment() {
		}

		public CalendarFragment(DateAndSessionList dateAndSessionList, CalendarTabActivity calendarTabActivity) {

			CalList = dateAndSessionList; 
			instance = calendarTabActivity;
		}

		/**
		 * Permission requests made from this page come back to this page, so each case forwards to
		 * the matching host helper. Code 6 finishes removing an activity's phone event; the other
		 * codes mean the same as in the host.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			switch (requestCode) {
				case 1: {
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							instance.SyncAllSchedulesManually();
						} else {
							instance.SyncAllSchedulesManually();
							super.onRequestPermissionsResult(requestCode, permissions,
									grantResults);
						}
					}
					break;
				}
				case 2: {
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							instance.onProfileButtonClick();
						} else {
							super.onRequestPermissionsResult(requestCode, permissions,
									grantResults);
						}
					}
					break;
				}
				case 3: {
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							instance.activityFaviorateTable();
						} else {
							super.onRequestPermissionsResult(requestCode, permissions,
									grantResults);
						}
					}
					break;
				}
				case 4: {
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							instance.deleteAgendaFavorite(true);
						} else {
							instance.deleteAgendaFavorite(false);
							super.onRequestPermissionsResult(requestCode, permissions,
									grantResults);
						}
					}
					break;
				}
				case 5: {
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							instance.deleteActivityFavorite(true);
						} else {
							instance.deleteActivityFavorite(false);
							super.onRequestPermissionsResult(requestCode, permissions,
									grantResults);
						}
					}
					break;
				}
				case 6: {
					if (grantResults.length > 0) {
						if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							// A grant deletes the phone event stored in cursValue and clears the
							// Activity_EventId link. A denial does nothing further.
							instance.activityDelete(true);
						} else {
							super.onRequestPermissionsResult(requestCode, permissions,
									grantResults);
						}
					}
					break;
				}
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// A page recreated by the framework has no day or parent; the adapter builds fresh pages.
			if (instance == null) {
				return null;
			}

			// Inflated against the pager container without attaching it, so the pager adds the
			// page itself.
			rootView = inflater.inflate(R.layout.calendar_tab_list_items, container, false);

			LinearLayout mainLinearLayout = (LinearLayout) rootView.findViewById(R.id.calenderMainLayout);
			// Starts from an empty column; the 25 hour rows are added below.
			mainLinearLayout.removeAllViews();

			// Rows 0 to 24 label the hours: 0 is "12 AM", 1 to 11 are AM, 12 is "Noon", 13 to 23
			// become 1 PM to 11 PM, and 24 is a closing "12 AM" with its session container hidden.
			// Sessions can therefore land only in rows 0 to 23. Each row and its container are
			// tagged with their hour number.
			for (int ii = 0; ii < 25; ii++) {

				LayoutInflater li =  (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				View StartTime = li.inflate(R.layout.my_calender_time_frame, null);		

				TextView StartTimeTextView = (TextView) StartTime.findViewById(R.id.startTime);
				LinearLayout ll_for_add_session=(LinearLayout) StartTime.findViewById(R.id.ll_for_add_session);

				if (ii < 12) {
					if (ii == 0) {

						StartTimeTextView.setText("12 AM");
						StartTimeTextView.setTag("0");
						ll_for_add_session.setTag("0");
					} else {
						if (ii < 10) {
							StartTimeTextView.setText(ii + " AM");
						} else {
							StartTimeTextView.setText(ii + " AM");
						}

						StartTimeTextView.setTag(ii + "");
						ll_for_add_session.setTag(ii+"");
					}
				} else {
					if (ii == 24) {

						StartTimeTextView.setText("12 AM");
						StartTimeTextView.setGravity(Gravity.TOP);
						StartTimeTextView.setTag(ii + "");
						ll_for_add_session.setVisibility(View.GONE);

					} else if(ii > 12) {

						StartTimeTextView.setText((ii - 12) + " PM");
						StartTimeTextView.setTag(ii + "");
						ll_for_add_session.setTag(ii+"");

					} else if(ii == 12) {

						StartTimeTextView.setText("Noon");
						StartTimeTextView.setTag(ii + "");
						ll_for_add_session.setTag(ii+"");
					}
				}
				mainLinearLayout.addView(StartTime);
			}

			// Start hour of the first session; the page scrolls to it once all rows are built.
			int hours=0;

			// A day from getEventDate has a null session list and shows only empty hour rows.
			if(CalList.getListOfSession() != null){
				
				for(int ListCounter = 0; ListCounter < CalList.getListOfSession().size();ListCounter++){

					instance.listIndicator = ListCounter;			
					// Copied into a final local so the click handler below reads this session's
					// data and not the loop's last index.
					final  int counterpos = ListCounter;
					int StartHour = CalList.getListOfSession().get(ListCounter).getStH();
					if (ListCounter == 0) {
						hours = StartHour;
					}
					// The row index equals the start hour; a session starting at 13 goes into the
					// "1 PM" row.
					View ViewObject = mainLinearLayout.getChildAt(StartHour);
					LinearLayout ll_for_add_session=(LinearLayout) ViewObject.findViewById(R.id.ll_for_add_session);

					LayoutInflater lf =  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
					View SessionItem = lf.inflate(R.layout.calender_session, null);

					final String Type=CalList.getListOfSession().get(ListCounter).getType();

					// Background by type: CF custom entries, EA exhibitor appointments, AGE agenda
					// items; every other type uses the same gradient as AGE.
					if (Type!=null && Type.equals("CF")) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							SessionItem.setBackground(thm.getGradientCustomScheduleColorWithRound());
						} else
							SessionItem.setBackgroundDrawable(thm.getGradientCustomScheduleColorWithRound());
					} else if (Type!=null && Type.equals("EA")) {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							SessionItem.setBackground(thm.getGradientExhibitorAppointmentColorWithRound());
						} else
							SessionItem.setBackgroundDrawable(thm.getGradientExhibitorAppointmentColorWithRound());
					} else if (Type!=null && Type.equals("AGE")) {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							SessionItem.setBackground(thm.getGradientColorWithRound());
						} else
							SessionItem.setBackgroundDrawable(thm.getGradientColorWithRound());
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							SessionItem.setBackground(thm.getGradientColorWithRound());
						} else
							SessionItem.setBackgroundDrawable(thm.getGradientColorWithRound());
					}
					TextView ActivityKeyTextView = (TextView) SessionItem.findViewById(R.id.activityKeyTextView);
					// A hidden text view carries the session key, and the click handlers read it
					// back from there for their queries.
					ActivityKeyTextView.setText(CalList.getListOfSession().get(ListCounter).getEventActivityKey());

					TextView SessionStartMin = (TextView) SessionItem.findViewById(R.id.start_minute);
					TextView SessionName = (TextView) SessionItem.findViewById(R.id.session);
					TextView Actlocation = (TextView) SessionItem.findViewById(R.id.location);
					TextView SessionEndTime = (TextView) SessionItem.findViewById(R.id.end_time);

					// Text colour follows the same type split as the background, so the text stays
					// readable on each gradient.
					if (Type!=null && Type.equals("CF")) {
						SessionStartMin.setTextColor(thm.getItemHeaderForeColor());
						SessionName.setTextColor(thm.getItemHeaderForeColor());
						Actlocation.setTextColor(thm.getItemHeaderForeColor());
						SessionEndTime.setTextColor(thm.getItemHeaderForeColor());
					} else if(Type!=null && Type.equals("EA")) {

						SessionStartMin.setTextColor(thm.getHeaderBackColor());
						SessionName.setTextColor(thm.getHeaderBackColor());
						Actlocation.setTextColor(thm.getHeaderBackColor());
						SessionEndTime.setTextColor(thm.getHeaderBackColor());

					} else if(Type!=null && Type.equals("AGE")) {

						SessionStartMin.setTextColor(thm.getHeaderForeColor());
						SessionName.setTextColor(thm.getHeaderForeColor());
						Actlocation.setTextColor(thm.getHeaderForeColor());
						SessionEndTime.setTextColor(thm.getHeaderForeColor());
					} else {
						SessionStartMin.setTextColor(thm.getHeaderForeColor());
						SessionName.setTextColor(thm.getHeaderForeColor());
						Actlocation.setTextColor(thm.getHeaderForeColor());
						SessionEndTime.setTextColor(thm.getHeaderForeColor());
					}

					// The time range is shown in the start-minute view while the separate end-time
					// view is hidden. The dialog titles reuse this text.
					SessionStartMin.setText(CalList.getListOfSession().get(ListCounter).getOriStartTime() + "-" + CalList.getListOfSession().get(ListCounter).getOriEndTime());
					SessionName.setText(CalList.getListOfSession().get(ListCounter).getSessionName());
					Actlocation.setText(CalList.getListOfSession().get(ListCounter).getActivityLocation());	
					SessionEndTime.setVisibility(View.GONE);

					// Zero width with weight 0.1 lets several sessions in the same hour share the
					// row side by side.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT,.1f);
					SessionItem.setLayoutParams(param);

					// Margins are set on the same params object the view already holds, so they
					// still apply when the view is laid out.
					param.setMargins(0, 2, 1, 0);

					// Opens a different action for each session type. The type is captured in a
					// final local, so it reflects this session and not later ones.
					SessionItem.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(final View v) {
							instance.dView = v;
							if (Type.equals("CF")) {
								try {

									TextView SessionStartMin = (TextView) v.findViewById(R.id.start_minute);
									TextView SessionName = (TextView) v.findViewById(R.id.session);
									TextView ActLocation = (TextView) v.findViewById(R.id.location);

									final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);

									SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									try {
										dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.setContentView(R.layout.dialog_box_all_buttons);
									dialog.setCancelable(true);																	

									// Reads the linked phone calendar event id for this custom
									// entry; "0" means no phone event is linked.
									Cursor c_ser = db1.query("Activity_Favorite", new String[] {"Activity_EventId" }
									, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? "
									, new String[] { ActivityKeyTextView.getText().toString(),"CF",instance.ekey }
									, null, null, null);
									releaseOnDismiss(dialog, c_ser);

									c_ser.moveToFirst();

									String Event_Id = null;

									if (c_ser.getCount() > 0) {

										Event_Id = c_ser.getString(0);															
									}

									// Go To Profile reopens the custom-schedule editor in edit
									// mode for this entry.
									Button dialog_profile = (Button) dialog.findViewById(R.id.dialog_profile);
									dialog_profile.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel","Go To Profile"));
									dialog_profile.setTextColor(thm.getHeaderBackColor());
									dialog_profile.setVisibility(View.VISIBLE);

									Button dialog_ok = (Button) dialog.findViewById(R.id.dialog_ok);

									final String Event_Id1 = Event_Id;

									// Both branches set the same label, so Delete is shown whether
									// or not a phone event is linked.
									if(!Event_Id.equals("0"))
									{
										dialog_ok.setText("Delete");
										dialog_ok.setVisibility(View.VISIBLE);
									}
									else
									{
										dialog_ok.setText("Delete");
										dialog_ok.setVisibility(View.VISIBLE);
									}

									Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
									cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel","Cancel"));
									cancelButton.setVisibility(View.VISIBLE);

									dialog_ok.setTextColor(thm.getHeaderBackColor());
									cancelButton.setTextColor(thm.getHeaderBackColor());

									TextView title = (TextView) dialog
											.findViewById(R.id.title);
									TextView message = (TextView) dialog
											.findViewById(R.id.message);

									title.setText(SessionStartMin.getText()	.toString());
									message.append(SessionName.getText().toString());
									message.append("\n");
									message.append(ActLocation.getText()	.toString());

									dialog_profile.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) 
										{							
											Fragment fragment = new CustomScheduleActivity();

											Bundle extras = new Bundle();
											extras.putString("ekey", instance.ekey);
											extras.putString("ActivityFavKey", ActivityKeyTextView.getText().toString());
											// Reads the cursor at click time, so c_ser must still
											// be open when the dialog is used. It is closed in the
											// delete handler or when the dialog is dismissed.
											extras.putString("CalendarEventId", c_ser.getString(0));
											extras.putBoolean("isEdit", true);
											extras.putString("MenuName",  instance.ActivityName);
											fragment.setArguments(extras);

											instance.mainFragmentActivity.pushFragments(fragment,true,true,false);

											if (dialog != null) 
											{
												dialog.dismiss();
											}
										}
									});

									// With a linked phone event, the event is deleted first, and
									// the favorite is soft-deleted only if that delete removed a
									// row. With no link, the favorite is soft-deleted straight
									// away.
									dialog_ok.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) 
										{
											if(!Event_Id1.equals("0"))
											{ 
												int rows = 0;

												// Before API 14 the legacy events URI from
												// returnCalenderEventUri is used in place of
												// CalendarContract.
												if(Build.VERSION.SDK_INT < 14)
												{
													Uri DeleteEventsUri = Uri.parse(instance.returnCalenderEventUri());

													Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
													rows = getActivity().getContentResolver().delete(eventUri, null,null);
												}
												else
												{													
													instance.activityKetTextViewValue = ActivityKeyTextView.getText().toString();

													// From Android 6.0, deleting needs both calendar
													// permissions. Without them the event id is parked
													// in cursValue, code 5 is requested, and rows stays
													// 0, so the soft delete here is skipped and
													// deleteActivityFavorite finishes the work later.
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
														if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
																&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
														{
															 Uri deleteUri = null;
															 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
															 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
														} else {
															instance.cursValue = Long.parseLong(c_ser.getString(0));
															requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},5);
														}
													} else {
														 Uri deleteUri = null;
														 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
														 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
													}
												}

												if(rows > 0)
												{						
													try
													{	
														// Reads the entry and converts its date to
														// yyyy-MM-dd. Any failure in this block is swallowed
														// so that the soft delete below still runs.
														Cursor c_ser1 = db1.query("Activity_Favorite", new String[] { "Activity_Key", "Activity_Date", "Activity_Stime", "Activity_Etime" }
														, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? "
														, new String[] { ActivityKeyTextView.getText().toString(),"CF",instance.ekey }, null,null, null);

														c_ser1.moveToFirst();

														if (c_ser1.getCount() > 0) 
														{									
															SimpleDateFormat DateFormatForSync = new SimpleDateFormat("yyyy-MM-dd");

															String ActivityKey = c_ser1.getString(0);
															String ActivityFavDate = c_ser1.getString(1);
															String ActivityFavStime = c_ser1.getString(2);
															String ActivityFavEtime = c_ser1.getString(3);

															String signn = "";

															if (ActivityFavDate.contains("-")) {
																signn = "-";
															} else if (ActivityFavDate.contains("+")) {
																signn = "+";
															}
															if (signn.equals("-")) {
																int idx1 = ActivityFavDate.indexOf("(");
																if (idx1 == -1) {
																	idx1 = ActivityFavDate.indexOf("(-");
																}
																int idx2 = ActivityFavDate.lastIndexOf("-");
																String s = ActivityFavDate
																		.substring(idx1 + 1, idx2);

																// Date in Milliseconds
																ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(
																				s).longValue()));
															} else if (signn.equals("+")) {
																int idx1 = ActivityFavDate.indexOf("(");
																int idx2 = ActivityFavDate.indexOf("+");
																String s = ActivityFavDate.substring(idx1 + 1, idx2);
																ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(s).longValue()));

															} else {
																ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(ActivityFavDate).longValue()));
															}
														}
														c_ser1.close();
													}
													catch (Exception e) 
													{																																	
														
													}
													// The row is flagged deleted and marked for sync
													// rather than removed. The tabs are rebuilt only
													// when a row actually changed.
													ContentValues cv = new ContentValues();
													cv.put("Activity_Is_Deleted_", "1");
													cv.put("Activity_Sync_Flag", "1");
													long countinsert = db1.update("Activity_Favorite", cv,"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[] { ActivityKeyTextView.getText().toString(),"CF",instance.ekey });
													if (countinsert > 0) {
														instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Calendar"));
														instance.loadOnResume();
													}
												}		
												// Both the cursor and the database handle are
												// released before the dialog closes.
												c_ser.close();
												DatabaseManager.getInstance().closeDatabase();
												if (dialog != null) {
													dialog.dismiss();
												}
											}
											else
											{
												
												// No phone event is linked, so there is nothing to
												// delete in the phone calendar and the entry is
												// soft-deleted directly.
												try
												{	
													Cursor c_ser1 = db1.query("Activity_Favorite", new String[] { "Activity_Key", "Activity_Date", "Activity_Stime", "Activity_Etime" }
													, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? "
													, new String[] { ActivityKeyTextView.getText().toString(),"CF",instance.ekey }, null,null, null);

													c_ser1.moveToFirst();

													if (c_ser1.getCount() > 0) 
													{									
														SimpleDateFormat DateFormatForSync = new SimpleDateFormat("yyyy-MM-dd");

														String ActivityKey = c_ser1.getString(0);
														String ActivityFavDate = c_ser1.getString(1);
														String ActivityFavStime = c_ser1.getString(2);
														String ActivityFavEtime = c_ser1.getString(3);

														String signn = "";

														if (ActivityFavDate.contains("-")) {
															signn = "-";
														} else if (ActivityFavDate.contains("+")) {
															signn = "+";
														}
														if (signn.equals("-")) {
															int idx1 = ActivityFavDate.indexOf("(");
															if (idx1 == -1) {
																idx1 = ActivityFavDate.indexOf("(-");
															}
															int idx2 = ActivityFavDate.lastIndexOf("-");
															String s = ActivityFavDate
																	.substring(idx1 + 1, idx2);

															// Date in Milliseconds
															ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(s).longValue()));
														} else if (signn.equals("+")) {
															int idx1 = ActivityFavDate.indexOf("(");
															int idx2 = ActivityFavDate.indexOf("+");
															String s = ActivityFavDate.substring(idx1 + 1, idx2);
															ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(s).longValue()));

														} else {
															ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(ActivityFavDate).longValue()));
														}													
													}
													c_ser1.close();
												}
												catch (Exception e) 
												{																																	
													
												}
												ContentValues cv = new ContentValues();
												cv.put("Activity_Is_Deleted_", "1");
												cv.put("Activity_Sync_Flag", "1");
												long countinsert = db1.update("Activity_Favorite", cv,"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[] { ActivityKeyTextView.getText().toString(),"CF",instance.ekey });
												if (countinsert > 0) {
													instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Calendar"));
													instance.loadOnResume();
												}
												
												c_ser.close();
												DatabaseManager.getInstance().closeDatabase();
												if (dialog != null) {
													dialog.dismiss();
												}
											}
										}
									});

									cancelButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (dialog != null) {
												dialog.dismiss();
											}
										}
									});

									if (dialog != null) {
										if (!getActivity().isFinishing()) {
											dialog.show();
										}
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (SQLException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (Type.equals("EA")) {

								// Appointments open in their own view and edit screen, keyed by
								// the session key. The other fields are sent empty because the
								// screen is in edit mode.
								Fragment fragment = new ViewEditAppointmentFragment();
								Bundle extras = new Bundle();
								extras.putBoolean("isEdit", true);
								extras.putString("PrimaryKey", ActivityKeyTextView.getText().toString());
								extras.putString("exhibitorKey", "");
								extras.putString("ExhibitorName", "");
								extras.putString("Date", "");
								extras.putString("StartTime", "");
								extras.putString("EndTime", "");
								extras.putString("HeaderKey", "");
								extras.putString("LongDate", "");

								fragment.setArguments(extras);

								instance.mainFragmentActivity.pushFragments(fragment,true,true,false);
							} else if(Type.equals("AGE")){

								// Agenda items turn their stored UTC start and end into local
								// wall-clock times for the phone calendar. The dialog then offers
								// to add or remove the phone event, to open the agenda details, or
								// to cancel.
								try {

									TextView SessionStartMin = (TextView) v.findViewById(R.id.start_minute);
									TextView SessionName = (TextView) v.findViewById(R.id.session);
									TextView ActLocation = (TextView) v.findViewById(R.id.location);

									final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);



									Calendar cal ;
									Calendar beginTime;
									int year;
									int month;

									int day;
									int hour;
									int min;
									cal = Calendar.getInstance();
									TimeZone tsz = cal.getTimeZone();
									// The raw offset excludes daylight saving; the hour is
									// corrected for that separately below.
									int gmtOffset = tsz.getRawOffset();

									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									df.setTimeZone(tsz);
									// The stored "yyyy-MM-dd HH:mm:ss" text is parsed as local
									// time and then shifted by the raw offset. This turns it into
									// wall-clock time: a stored "08:00:00" on a device at UTC+2
									// outside daylight saving gives hour 10.
									Date dd = df.parse(CalList.getListOfSession().get(counterpos).getUTC_StartDateTime());										
									Date dd1 = new Date(dd.getTime() + gmtOffset);
									cal.setTime(dd1);
									year = cal.get(Calendar.YEAR);
									month = cal.get(Calendar.MONTH);
									day = cal.get(Calendar.DAY_OF_MONTH);
									hour = cal.get(Calendar.HOUR_OF_DAY);
									// Adds the daylight-saving hour. A resulting hour of 24 rolls
									// over to the next day, because Calendar is lenient by
									// default.
									if(tsz.inDaylightTime(dd1)){
										hour +=1;
									}
									min = cal.get(Calendar.MINUTE);
									beginTime = Calendar.getInstance();

									// A displayed start of exactly "12:00 AM" replaces the start
									// with midnight of the tab's day.
									if(CalList.getListOfSession().get(counterpos).getOriStartTime().equalsIgnoreCase("12:00 AM")){
										try {

											String strDateTemp;

											// The sign tells the helper how to read the tab's raw
											// date text before it is reformatted as yyyy-MM-dd.
											if(CalList.getDate().contains("-")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(), "yyyy-MM-dd");
											}else if(CalList.getDate().contains("+")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(), "yyyy-MM-dd");
											}else{
												strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(), "yyyy-MM-dd");
											}

											Calendar calTemp ;
											int yearTemp;
											int monthTemp;
											int dayTemp;
											int hourTemp;
											int minTemp;
											calTemp = Calendar.getInstance();
											TimeZone tszTemp = calTemp.getTimeZone();

											SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
											dfTemp.setTimeZone(tszTemp);
											// The day is parsed in the device zone. A failure
											// leaves beginTime at the current time, because its
											// set call is never reached.
											Date ddTemp = dfTemp.parse(strDateTemp);										
											calTemp.setTime(ddTemp);
											yearTemp = calTemp.get(Calendar.YEAR);
											monthTemp = calTemp.get(Calendar.MONTH);
											dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
											hourTemp = 0;
											minTemp = 0;
											beginTime.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}else{
										beginTime.set(year, month, day, hour, min);
									}

									// The end goes through the same parse, raw-offset shift and
									// daylight-saving hour as the start.
									Date ed = df.parse(CalList.getListOfSession().get(counterpos).getUTC_EndDateTime());

									Calendar Endcal;
									int Eyear = 0;
									int Emonth = 0;
									int Eday = 0;
									int Ehour = 0;
									int Emin = 0;
									Endcal = Calendar.getInstance();
									Date ed1 = new Date(ed.getTime() + gmtOffset);
									Endcal.setTime(ed1);
									Eyear = Endcal.get(Calendar.YEAR);
									Emonth = Endcal.get(Calendar.MONTH);
									Eday = Endcal.get(Calendar.DAY_OF_MONTH);
									Ehour = Endcal.get(Calendar.HOUR_OF_DAY);

									if(tsz.inDaylightTime(ed1)){
										Ehour += 1;
									}
									Emin = Endcal.get(Calendar.MINUTE);

									final Calendar endTime = Calendar.getInstance();

									// A displayed end of exactly "11:59 PM" replaces the end
									// with 23:59 of the tab's day.
									if(CalList.getListOfSession().get(counterpos).getOriEndTime().equalsIgnoreCase("11:59 PM")){
										try {

											String strDateTemp;

											if(CalList.getDate().contains("-")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(), "yyyy-MM-dd");
											}else if(CalList.getDate().contains("+")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(), "yyyy-MM-dd");
											}else{
												strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(), "yyyy-MM-dd");
											}

											Calendar calTemp ;
											int yearTemp;
											int monthTemp;
											int dayTemp;
											int hourTemp;
											int minTemp;
											calTemp = Calendar.getInstance();
											TimeZone tszTemp = calTemp.getTimeZone();

											SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
											dfTemp.setTimeZone(tszTemp);
											Date ddTemp = dfTemp.parse(strDateTemp);										
											calTemp.setTime(ddTemp);
											yearTemp = calTemp.get(Calendar.YEAR);
											monthTemp = calTemp.get(Calendar.MONTH);
											dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
											hourTemp = 23;
											minTemp = 59;
											endTime.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

										} catch (Exception e) {											
											e.printStackTrace();
										}
									} else {
										endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
									}

									// Final because the button handlers below need these values
									// after this method has returned.
									final long endMillis = endTime.getTimeInMillis();
									final long startMillis = beginTime.getTimeInMillis();					

									SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

									try {
										dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.setContentView(R.layout.dialog_box_all_buttons);
									dialog.setCancelable(true);

									// Reads the agenda's linked phone event id; "0" means no phone
									// event is linked.
									Cursor c_ser = db1.query("Agenda_Favorite", new String[] { "Agenda_EventId" }
									, "Event_Key = ? and Agenda_Key = ? "
									, new String[] { instance.ekey,	ActivityKeyTextView.getText().toString() }
									, null, null, null);
									releaseOnDismiss(dialog, c_ser);

									c_ser.moveToFirst();

									String Event_Id = null;

									if (c_ser.getCount() > 0) {
										Event_Id = c_ser.getString(0);
									}

									Button profileButton = (Button) dialog.findViewById(R.id.dialog_profile);

									final String Event_Id1 = Event_Id;

									// The profile button becomes Remove or Add depending on
									// whether a phone event is linked.
									if (!Event_Id.equals("0")) {
										profileButton.setText(instance.AppRes.getValue("CALENDAR.RemoveFromPhoneCalendarButtonLabel","Remove from Phone Calendar"));
										profileButton.setVisibility(View.VISIBLE);
									} else {
										profileButton.setText(instance.AppRes.getValue("CALENDAR.AddToPhoneCalendarButtonLabel","Add to Phone Calendar"));
										profileButton.setVisibility(View.VISIBLE);
									}

									Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
									
									// In this dialog the OK button opens the agenda details.
									okButton.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel","Go To Profile"));
									
									okButton.requestFocus();

									Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
									cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel","Cancel"));
									cancelButton.setVisibility(View.VISIBLE);

									TextView title = (TextView) dialog
											.findViewById(R.id.title);
									TextView message = (TextView) dialog
											.findViewById(R.id.message);

									title.setText(SessionStartMin.getText().toString());
									message.append(SessionName.getText().toString());
									message.append("\n");
									message.append(ActLocation.getText().toString());

									// Removes the linked phone event, or adds a new one, depending
									// on the link read when the dialog opened.
									profileButton.setOnClickListener(new OnClickListener() {
										@Override
			        					public void onClick(View v) {
			        						
											if(!Event_Id1.equals("0"))
											{ 		
												int rows = 0;

												if (Build.VERSION.SDK_INT < 14) {
													Uri DeleteEventsUri = Uri.parse(instance.returnCalenderEventUri());

													Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
													rows = getActivity().getContentResolver().delete(eventUri,null, null);
												} else {
													instance.activityKetTextViewValue = ActivityKeyTextView.getText().toString();

													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
														if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
																&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
														{
															 Uri deleteUri = null;
															 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
															 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
														} else {
															instance.cursValue = Long.parseLong(c_ser.getString(0));
															// Without both permissions the event id is parked in
															// cursValue, code 4 is requested, and rows stays 0,
															// so the link is cleared later by
															// deleteAgendaFavorite.
															requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},4);
														}
													} else {
														 Uri deleteUri = null;
														 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
														 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
													}
												}

												// The link is reset to "0" only when the phone
												// calendar actually removed a row.
												if(rows > 0)
												{						
													ContentValues cv = new ContentValues();
													cv.put("Agenda_EventId", "0");
												if (db1.update("Agenda_Favorite", cv,"Agenda_Key = ? and Event_Key = ?",new String[] { ActivityKeyTextView.getText().toString(),instance.ekey }) > 0) {
													instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Phone Calendar"));
												}
									
								}
							      c_ser.close();			
									DatabaseManager.getInstance().closeDatabase();
				
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			else
			{													
				instance.EventId = null;
				// On API 8 to 13 the event is inserted through the legacy URI as an all-day event
				// with an alarm. The insert URI's last path segment becomes the id stored in the
				// favorite.
				if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT<14) {
					
					ContentValues event = new ContentValues();

					event.put(CalendarContract.Events.CALENDAR_ID, 1); 
					event.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
					event.put(CalendarContract.Events.DESCRIPTION, SessionName.getText().toString());
					event.put(CalendarContract.Events.EVENT_LOCATION, ActLocation.getText().toString());
					event.put(CalendarContract.Events.DTSTART, startMillis);
					event.put(CalendarContract.Events.DTEND, endMillis);

					event.put(CalendarContract.Events.ALL_DAY, 1);
					event.put(CalendarContract.Events.STATUS, 1);
					event.put("visibility", 1);
					event.put(CalendarContract.Events.HAS_ALARM, 1);
					event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getDisplayName());
					Uri eventsUri = Uri.parse(instance.returnCalenderEventUri());
					Uri url = getActivity().getContentResolver().insert(eventsUri, event);

					instance.EventId = url.getLastPathSegment();

				}else if (Build.VERSION.SDK_INT >= 14){
					
					// The key is kept on the host so that onProfileButtonClick can update the
					// right agenda row if a permission request intervenes.
					instance.activityKey = ActivityKeyTextView.getText().toString();
					instance.activityKetTextViewValue = ActivityKeyTextView.getText().toString();
						
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) 								
						{
							// Inserts into calendar id 1 through CalendarContract, using the UTC
							// zone's display name and the computed start and end milliseconds.
							TimeZone tz = TimeZone.getTimeZone("UTC");
							ContentResolver cr = getActivity().getContentResolver();
							ContentValues values = new ContentValues();
							values.put(CalendarContract.Events.DTSTART, startMillis);
							values.put(CalendarContract.Events.DTEND, endMillis);
							values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
							values.put(CalendarContract.Events.DESCRIPTION, SessionStartMin.getText().toString()+ " "+ ActLocation.getText().toString() + " "+ SessionName.getText().toString());
							values.put(CalendarContract.Events.CALENDAR_ID, 1);
							values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());

							Uri uryy = CalendarContract.Events.CONTENT_URI;
							Uri inserurl = cr.insert(uryy, values);
							instance.EventId = inserurl.getLastPathSegment();
						} else {
							// Parks the event data on the host, then requests code 2, and
							// onProfileButtonClick inserts the event once permission is granted.
							instance.tempStartMillis=startMillis;
							instance.tempEndMillis=endMillis;
							instance.tempSessionName= SessionName.getText().toString();
							instance.tempActLocation= ActLocation.getText().toString();
							instance.tempSessionStartMin= SessionStartMin.getText().toString();
							requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},2);
						}
					} 
					else 
					{
						TimeZone tz = TimeZone.getTimeZone("UTC");
						ContentResolver cr = getActivity().getContentResolver();
						ContentValues values = new ContentValues();
						values.put(CalendarContract.Events.DTSTART, startMillis);
						values.put(CalendarContract.Events.DTEND, endMillis);
						values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
						values.put(CalendarContract.Events.DESCRIPTION, SessionStartMin.getText().toString()+ " "+ ActLocation.getText().toString() + " "+ SessionName.getText().toString());
						values.put(CalendarContract.Events.CALENDAR_ID, 1);
						values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());

						Uri uryy = CalendarContract.Events.CONTENT_URI;
						Uri inserurl = cr.insert(uryy, values);
						instance.EventId = inserurl.getLastPathSegment();

					}
				}

				// The new event id is written to every agenda favorite with this key, without
				// filtering by event key.
				if (instance.EventId != null) {

					ContentValues cv = new ContentValues();
					cv.put("Agenda_EventId", instance.EventId);

					SQLiteDatabase db11 = DatabaseManager.getInstance().openDatabase();
					if (db11.update("Agenda_Favorite", cv,"Agenda_Key = ?", new String[] { ActivityKeyTextView.getText().toString() }) > 0) {
						instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarAddMessage",	"This item has been added to the Phone Calendar"));
					}
					DatabaseManager.getInstance().closeDatabase();
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}
										}
				});

									// Saves the current tab index into the application flag before
									// opening the agenda details, so the index is available when
									// this screen is built again.
									okButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											((ApplicationClass)getActivity().getApplication()).calenderReturnFlag = instance.pos;

											String calendarActivityKey = ActivityKeyTextView.getText().toString(); 

											Fragment fragment = new AgendaInfoDateWiseList();

											Bundle extras = new Bundle();
											extras.putString("AgendakEY",calendarActivityKey.toString());
											extras.putString("Name","Agenda");
											fragment.setArguments(extras);

											instance.mainFragmentActivity.pushFragments(fragment,true,true,false);						

											if (dialog != null) {
												dialog.dismiss();
											}
										}
									});

									cancelButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											if (dialog != null) {
												dialog.dismiss();
											}
										}
									});

									if (dialog != null) {
										if (!getActivity().isFinishing()) {
											dialog.show();
										}
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (SQLException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else{

								// Every other type (activity favorites) follows the same time
								// conversion and dialog as agenda items, but reads and writes
								// Activity_Favorite.
								try {

									TextView SessionStartMin = (TextView) v
											.findViewById(R.id.start_minute);
									TextView SessionName = (TextView) v
											.findViewById(R.id.session);
									TextView ActLocation = (TextView) v
											.findViewById(R.id.location);

									final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);

									Calendar cal ;
									TimeZone tsz;
									int gmtOffset;
									Date dd1;
									Calendar beginTime;
									int year;
									int month;
									int day;
									int hour;
									int min;
									cal = Calendar.getInstance();
									tsz = cal.getTimeZone();
									gmtOffset = tsz.getRawOffset();

									SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									df.setTimeZone(tsz);
									// Same conversion as for agendas: stored time plus the raw
									// offset, plus one hour in daylight saving.
									Date dd = df.parse(CalList.getListOfSession().get(counterpos).getUTC_StartDateTime());
									dd1 = new Date(dd.getTime() + gmtOffset);
									cal.setTime(dd1);
									year = cal.get(Calendar.YEAR);
									month = cal.get(Calendar.MONTH);
									day = cal.get(Calendar.DAY_OF_MONTH);
									hour = cal.get(Calendar.HOUR_OF_DAY);

									if(tsz.inDaylightTime(dd1)){
										hour +=1;
									}
									min = cal.get(Calendar.MINUTE);
									Date  ed = df.parse(CalList.getListOfSession().get(counterpos).getUTC_EndDateTime());

									Calendar Endcal;
									int Eyear;
									int Emonth;
									int Eday;

									int Ehour;
									int Emin;
									Endcal = Calendar.getInstance();
									Date ed1 = new Date(ed.getTime() + gmtOffset);
									Endcal.setTime(ed1);
									Eyear = Endcal.get(Calendar.YEAR);
									Emonth = Endcal.get(Calendar.MONTH);
									Eday = Endcal.get(Calendar.DAY_OF_MONTH);
									Ehour = Endcal.get(Calendar.HOUR_OF_DAY);

									if(tsz.inDaylightTime(ed1)){
										Ehour += 1;
									}
									Emin = Endcal.get(Calendar.MINUTE);

									beginTime = Calendar.getInstance();	
									beginTime.set(year, month, day, hour, min);

									final Calendar endTime = Calendar.getInstance();

									if(CalList.getListOfSession().get(counterpos).getOriStartTime().equalsIgnoreCase("12:00 AM")){
										try {

											String strDateTemp;

											if(CalList.getDate().contains("-")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(), "yyyy-MM-dd");
											}else if(CalList.getDate().contains("+")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(), "yyyy-MM-dd");
											}else{
												strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(), "yyyy-MM-dd");
											}

											Calendar calTemp ;
											int yearTemp;
											int monthTemp;
											int dayTemp;
											int hourTemp;
											int minTemp;
											calTemp = Calendar.getInstance();
											TimeZone tszTemp = calTemp.getTimeZone();

											SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
											dfTemp.setTimeZone(tszTemp);
											Date ddTemp = dfTemp.parse(strDateTemp);										
											calTemp.setTime(ddTemp);
											yearTemp = calTemp.get(Calendar.YEAR);
											monthTemp = calTemp.get(Calendar.MONTH);
											dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
											hourTemp = 0;
											minTemp = 0;
											beginTime.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

										} catch (Exception e) {

											e.printStackTrace();
										}
									}else{
										beginTime.set(year, month, day, hour, min);
									}

									// The end is set here and again below, so the 11:59 PM check
									// decides the final value.
									endTime.set(Eyear, Emonth, Eday, Ehour, Emin);

									if("11:59 PM".equalsIgnoreCase(CalList.getListOfSession().get(counterpos).getOriEndTime())){
										try {

											String strDateTemp;

											if(CalList.getDate().contains("-")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(), "yyyy-MM-dd");
											}else if(CalList.getDate().contains("+")){
												strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(), "yyyy-MM-dd");
											}else{
												strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(), "yyyy-MM-dd");
											}

											Calendar calTemp ;
											int yearTemp;
											int monthTemp;
											int dayTemp;
											int hourTemp;
											int minTemp;
											calTemp = Calendar.getInstance();
											TimeZone tszTemp = calTemp.getTimeZone();

											SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
											dfTemp.setTimeZone(tszTemp);
											Date ddTemp = dfTemp.parse(strDateTemp);										
											calTemp.setTime(ddTemp);
											yearTemp = calTemp.get(Calendar.YEAR);
											monthTemp = calTemp.get(Calendar.MONTH);
											dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
											hourTemp = 23;
											minTemp = 59;
											endTime.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}else{
										endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
									}

									final long endMillis = endTime.getTimeInMillis();
									final long startMillis = beginTime.getTimeInMillis();		

									SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									try {
										dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dialog.setContentView(R.layout.dialog_box_all_buttons);
									dialog.setCancelable(true);

									// Looks up the link by activity key and event key, with no
									// type filter.
									Cursor c_ser = db1.query("Activity_Favorite", new String[] { "Activity_EventId" }
									, "Activity_Key = ? and Event_Key = ?"
									, new String[] {ActivityKeyTextView.getText().toString(), instance.ekey }, null,null, null);
									releaseOnDismiss(dialog, c_ser);

									c_ser.moveToFirst();

									String Event_Id = null;

									if (c_ser.getCount() > 0) {
										Event_Id = c_ser.getString(0);
									}

									Button profileButton = (Button) dialog.findViewById(R.id.dialog_profile);

									final String Event_Id1 = Event_Id;

									if (!Event_Id.equals("0")) {

										profileButton.setText(instance.AppRes.getValue("CALENDAR.RemoveFromPhoneCalendarButtonLabel","Remove from Phone Calendar"));
										profileButton.setVisibility(View.VISIBLE);
									} else {
										profileButton.setText(instance.AppRes.getValue("CALENDAR.AddToPhoneCalendarButtonLabel","Add to Phone Calendar"));
										profileButton.setVisibility(View.VISIBLE);
									}

									Button okButton = (Button) dialog
											.findViewById(R.id.dialog_ok);

									okButton.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel","Go To Profile"));
								
									okButton.requestFocus();

									Button cancelButton = (Button) dialog
											.findViewById(R.id.dialog_cancel);
									cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel","Cancel"));
									cancelButton.setVisibility(View.VISIBLE);

									TextView title = (TextView) dialog
											.findViewById(R.id.title);
									TextView message = (TextView) dialog
											.findViewById(R.id.message);

									title.setText(SessionStartMin.getText().toString());
									message.append(SessionName.getText().toString());
									message.append("\n");
									message.append(ActLocation.getText().toString());

									profileButton.setOnClickListener(new OnClickListener() {
										@Override
			        					public void onClick(View v) {
											
											if(!Event_Id1.equals("0"))
											{											
												int rows = 0;

												if(Build.VERSION.SDK_INT < 14)
												{
													Uri DeleteEventsUri = Uri.parse(instance.returnCalenderEventUri());

													Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
													rows = getActivity().getContentResolver().delete(eventUri, null,null);
												}
												else
												{													
													instance.activityKetTextViewValue = ActivityKeyTextView.getText().toString();

													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
														if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
																&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
														{
															 Uri deleteUri = null;
															 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
															 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
														} else {
															instance.cursValue = Long.parseLong(c_ser.getString(0));
															// Without both permissions the event id is parked,
															// code 6 is requested, and activityDelete clears the
															// link after the user answers.
															requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},6);
														}
													} else {
														 Uri deleteUri = null;
														 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
														 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
													}
												}

												// Activity_EventId is reset to "0" only after the
												// phone calendar removed a row.
												if(rows > 0)
												{						
													ContentValues cv = new ContentValues();
													cv.put("Activity_EventId", "0");
													if (db1.update("Activity_Favorite", cv,"Activity_Key = ? and Event_Key = ?",new String[] {ActivityKeyTextView.getText().toString(),instance.ekey }) > 0) {
														instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Phone Calendar"));
													}
												}
											
									c_ser.close();
									DatabaseManager.getInstance().closeDatabase();
									if (dialog != null) {
										
										dialog.dismiss();
									}

								}
								else
								{													
									// Cleared first so that the link update below runs only after
									// an insert that actually happened.
									instance.EventId = null;
									if (Build.VERSION.SDK_INT > 7
											&& Build.VERSION.SDK_INT < 14) {

										ContentValues event = new ContentValues();
										event.put(CalendarContract.Events.CALENDAR_ID, 1);
										event.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
										event.put(CalendarContract.Events.DESCRIPTION, SessionName.getText().toString());
										event.put(CalendarContract.Events.EVENT_LOCATION, ActLocation.getText().toString());
										event.put(CalendarContract.Events.DTSTART, startMillis);
										event.put(CalendarContract.Events.DTEND, endMillis);

										event.put(CalendarContract.Events.ALL_DAY, 1);
										event.put(CalendarContract.Events.STATUS, 1); 
										event.put("visibility", 1);
										event.put(CalendarContract.Events.HAS_ALARM, 1);
										event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getDisplayName());
										Uri eventsUri = Uri.parse(instance.returnCalenderEventUri());
										Uri url = getActivity().getContentResolver().insert(eventsUri, event);

										instance.EventId = url.getLastPathSegment();
									}
									else if (Build.VERSION.SDK_INT >= 14) {
										
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
													&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) 								
											{
												TimeZone tz = TimeZone.getTimeZone("UTC");
												ContentResolver cr = getActivity().getContentResolver();
												ContentValues values = new ContentValues();
												values.put(CalendarContract.Events.DTSTART, startMillis);
												values.put(CalendarContract.Events.DTEND, endMillis);
												values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
												values.put(CalendarContract.Events.DESCRIPTION, SessionStartMin.getText().toString()
														+ " "
														+ ActLocation.getText().toString()
														+ " "
														+ SessionName.getText().toString());
												values.put(CalendarContract.Events.CALENDAR_ID, 1);
												values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());

												Uri uryy = CalendarContract.Events.CONTENT_URI;
												Uri inserurl = cr.insert(uryy, values);
												instance.EventId = inserurl.getLastPathSegment();
											} else {
												// The dialog is closed before the request. Code 3
												// then makes activityFaviorateTable insert the event
												// from the parked fields.
												dialog.dismiss();
												instance.tempStartMillis=startMillis;
												instance.tempEndMillis=endMillis;
												instance.tempSessionName= SessionName.getText().toString();
												instance.tempActLocation= ActLocation.getText().toString();
												instance.tempSessionStartMin= SessionStartMin.getText().toString();
												instance.activityKetTextViewValue = ActivityKeyTextView.getText().toString();
												requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},3);
											}
										}
										else
										{
											TimeZone tz = TimeZone.getTimeZone("UTC");
											ContentResolver cr = getActivity().getContentResolver();
											ContentValues values = new ContentValues();
											values.put(CalendarContract.Events.DTSTART, startMillis);
											values.put(CalendarContract.Events.DTEND, endMillis);
											values.put(CalendarContract.Events.TITLE, SessionName.getText().toString());
											values.put(CalendarContract.Events.DESCRIPTION, SessionStartMin.getText().toString()
													+ " "
													+ ActLocation.getText().toString()
													+ " "
													+ SessionName.getText().toString());
											values.put(CalendarContract.Events.CALENDAR_ID, 1);
											values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());

											Uri uryy = CalendarContract.Events.CONTENT_URI;
											Uri inserurl = cr.insert(uryy, values);
											instance.EventId = inserurl.getLastPathSegment();
										}
									}

									// The new id is written to every activity favorite with this
									// key.
									if (instance.EventId != null) {

										ContentValues cv = new ContentValues();
										cv.put("Activity_EventId", instance.EventId);

										SQLiteDatabase db11 = DatabaseManager.getInstance().openDatabase();
										if (db11.update("Activity_Favorite", cv,"Activity_Key = ?",new String[] { ActivityKeyTextView.getText().toString() }) > 0) {
											instance.showMessage(getActivity(),instance.AppRes.getValue("FAVORITE.PhoneCalendarAddMessage",	"This item has been added to the Phone Calendar"));
										}
										DatabaseManager.getInstance().closeDatabase();
									}

									if (dialog != null) {
										dialog.dismiss();
									}
								}
										}
					});


									// Opens the activity details and flags that the call came from
									// the calendar, after saving the tab index for the return.
									okButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											((ApplicationClass)getActivity().getApplication()).calenderReturnFlag = instance.pos;

											String calendarActivityKey = ActivityKeyTextView.getText().toString();

											Fragment fragment = new ActivityInfo();

											Bundle extras = new Bundle();
											extras.putString("ActivityKey",calendarActivityKey);
											extras.putBoolean("callfromCalender",true);
											fragment.setArguments(extras);

											instance.mainFragmentActivity.pushFragments(fragment,true,true,false);

											if (dialog != null) {
												dialog.dismiss();
											}
										}
									});

									cancelButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {

											if (dialog != null) {
												dialog.dismiss();
											}
										}
									});

									if (dialog != null) {
										if (!getActivity().isFinishing()) {
											dialog.show();
										}
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (SQLException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});

					// Each session is added to the container of its start-hour row.
					ll_for_add_session.addView(SessionItem);

				}
			}
			// Scrolls to the first session's hour. Hour 0 scrolls straight to the top.
			for (int ii = 0; ii < 25; ii++) {
				if (hours == ii) {

					final ScrollView scrollView1 = (ScrollView) rootView.findViewById(R.id.scrollView1);
					if (ii == 0) {
						scrollView1.smoothScrollTo(0, (ii) * 50);
					} else {
						// Each row is taken as 75 dp and the offset stops one row above the
						// target. A first session at 9 on a density-2 screen gives 8 × 150 = 1200
						// px.
						final int a =  (ii-1)*instance.dpToPx(75f);

						// Posted so that the scroll runs after the new rows have been laid out.
						new Handler().post(new Runnable() {

							@Override
							public void run() {

								scrollView1.smoothScrollTo(0, a);
							}
						});
					}

					break;
				}
			}
			return rootView;
		}		
	}

	/**
	 * Converts dp to pixels for the current display, truncating the result; 75 dp at density 2.0
	 * gives 150.
	 */
	public int dpToPx(float valueInDp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}

	/**
	 * Gives the legacy events URI for API 7 and below and for API 8 to 13. From API 14 it returns
	 * null, and callers use CalendarContract.Events.CONTENT_URI there instead.
	 */
	public String returnCalenderEventUri() {
		String UriEvent = null;
		if (Build.VERSION.SDK_INT <= 7) {
			UriEvent = "content://calendar/events";
		} else if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT<14) {
			UriEvent = "content://com.android.calendar/events";
		}
		return UriEvent;
	}

	/**
	 * Builds the AGE sessions for one day. Every agenda favorite of the event, including deleted
	 * ones, is looked up in Info.json by its key. Rows with no matching agenda are skipped, and an
	 * agenda is kept when its "EEEE, MMMM dd" day equals that of DateStr.
	 */
	public ArrayList<ActivitiesClass> getAgendaListByDate(String DateStr,
			EventInfo infos) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Agenda_Favorite", new String[] { "Agenda_Name",
					"Agenda_Date", "Agenda_Time_Start", "Agenda_Time_End", "Agenda_Key", "Agenda_EventId" }
		, "Event_Key = ?", new String[] { ekey }, null, null,
				null);
		c.moveToFirst();

		ArrayList<ActivitiesClass> ActivityList = new ArrayList<ActivitiesClass>();

		for (int i = 0; i < c.getCount(); i++) {

			final ActivitiesClass Ac = new ActivitiesClass();

			// Column 4 is Agenda_Key, matched case-insensitively against the agenda keys in the
			// parsed event info.
			EventAgendaListModels.Agendas AG = getAgendaObject(infos, c.getString(4));

			if (AG != null) {

				Ac.setEAC_ActivityName(AG.getEAG_Activity());
				Ac.setEAC_Date(AG.getEAG_Date());
				Ac.setEAC_StartTime(AG.getEAG_StartTime());
				Ac.setEAC_EndTime(AG.getEAG_EndTime());
				Ac.setEndDateTimeUTC(AG.getEndDateTimeUTC());
				Ac.setStartDateTimeUTC(AG.getStartDateTimeUTC());
				// Agendas carry no location, so the page shows an empty location line for them.
				Ac.setActivityLocation("");
				Ac.setEAC_EventActivityKEY(c.getString(4));
				Ac.setType("AGE");
				try {
				
					String sign;
					sign = "";

					if (Ac.getEAC_Date().contains("-")) {
						sign = "-";
					} else if (Ac.getEAC_Date().contains("+")) {
						sign = "+";
					}
					String date = NetworkCheck.getDateStringInStringFormat(sign,Ac.getEAC_Date(), "EEEE, MMMM dd");
					sign = "";

					if (DateStr.contains("-")) {
						sign = "-";
					} else if (DateStr.contains("+")) {
						sign = "+";
					}
					String date1 = NetworkCheck.getDateStringInStringFormat(sign,DateStr, "EEEE, MMMM dd");
					// A date that fails to format only drops that agenda; the loop goes on with
					// the next row.
					if (date.equalsIgnoreCase(date1)) {

						ActivityList.add(Ac);
					}
				} catch (Exception e) {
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
	 * Linear, case-insensitive search by agenda key. It returns null when infos is null, the list
	 * is empty, no key matches, or the lookup throws.
	 */
	public EventAgendaListModels.Agendas getAgendaObject(EventInfo infos, String AgendaKey) {
		try {
			if(infos != null && infos.getAgendaListObject().getAG().size()>0){	
				for(EventAgendaListModels.Agendas ag:infos.getAgendaListObject().getAG()){

					if(ag.getEAG_EventAgendaKEY().equalsIgnoreCase(AgendaKey)){
						return ag;
					}
				}
				return null;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Builds the sessions for one day from the event's undeleted activity favorites, keeping those
	 * whose formatted day equals that of DateStr. Location, key and type always come from the
	 * favorite row; the remaining fields depend on the favorite's type.
	 */
	public ArrayList<ActivitiesClass> getActivityListByDate(String DateStr) {

		// The cached model is cleared before the lookup.
		ActivityClassSingleton.act_instance=null;
		ActivityClassSingleton ActModel= ActivityClassSingleton.getAct_instance(getActivity(),ekey);

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Name",
							"Activity_Date", "Activity_Stime", "Activity_Etime","Location", "Activity_Key", "Activity_EventId", "A_PresenterName", "Favorited_Type" }
	,"Event_Key = ? and Activity_Is_Deleted_ = ? "
	, new String[] { ekey,"0" }, null, null,
				null);
		c.moveToFirst();

		ArrayList<ActivitiesClass> ActivityList = new ArrayList<ActivitiesClass>();

		for (int i = 0; i < c.getCount(); i++) {

			final ActivitiesClass Ac = new ActivitiesClass();

			String Type = c.getString(8);

			// Null, AF, PF and RF favorites take their name, date, times and UTC range from the
			// activity model, looked up by Activity_Key.
			if(Type == null || Type.equals("AF") || Type.equals("PF")  || Type.equals("RF"))
			{	
				ActivitiesModel.ActivitiesList AL = ActModel.getActivityModel(c.getString(5));
				Ac.setEndDateTimeUTC(AL.getEndDateTimeUTC());
				Ac.setStartDateTimeUTC(AL.getStartDateTimeUTC());

				// For AF favorites, blank model times fall back to the start and end times stored
				// in the row.
				if("AF".equals(Type)){

					if(AL.getEAC_StartTime() != null && AL.getEAC_StartTime().trim().length() > 0){
						Ac.setEAC_StartTime(AL.getEAC_StartTime());
					}else{
						Ac.setEAC_StartTime(c.getString(2));
					}

					if(AL.getEAC_EndTime() != null && AL.getEAC_EndTime().trim().length() > 0){
						Ac.setEAC_EndTime(AL.getEAC_EndTime());
					}else{
						Ac.setEAC_EndTime(c.getString(3));
					}

				}else{
					Ac.setEAC_StartTime(AL.getEAC_StartTime());
					Ac.setEAC_EndTime(AL.getEAC_EndTime());
				}

				Ac.setEAC_ActivityName(AL.getEAC_ActivityName());	
				Ac.setEAC_Date(AL.getEAC_Date());
			}
			else
			{								
				// Other types, such as CF custom entries and EA appointments, take their name,
				// date and times from the row itself.
				Ac.setEAC_StartTime(c.getString(2));
				Ac.setEAC_EndTime(c.getString(3));
				Ac.setEAC_ActivityName(c.getString(0));
				Ac.setEAC_Date(c.getString(1));
			}
			Ac.setActivityLocation(c.getString(4));
			Ac.setEAC_EventActivityKEY(c.getString(5));
			Ac.setType(c.getString(8));

			try {

				String sign;

				sign = "";

				if (Ac.getEAC_Date().contains("-")) {
					sign = "-";
				} else if (Ac.getEAC_Date().contains("+")) {
					sign = "+";
				}
				String date = NetworkCheck.getDateStringInStringFormat(sign,Ac.getEAC_Date(), "EEEE, MMMM dd");
				sign = "";

				if (DateStr.contains("-")) {
					sign = "-";
				} else if (DateStr.contains("+")) {
					sign = "+";
				}
				String date1 = NetworkCheck.getDateStringInStringFormat(sign,DateStr, "EEEE, MMMM dd");
				// Days are compared by their "EEEE, MMMM dd" labels, so the raw dates only have to
				// fall on the same formatted day.
				if (date.equalsIgnoreCase(date1)) {

					ActivityList.add(Ac);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			c.moveToNext();
		}
		c.close();

		DatabaseManager.getInstance().closeDatabase();
		return ActivityList;
	}

	/**
	 * Adds tab entries for the event's undeleted agenda favorites. Sessions whose day already has
	 * an entry are appended to that entry's session list; the others collect in a new list.
	 * Missing times become an all-day span. Failures are printed, and the database is closed in
	 * finally.
	 */
	public void agendaListOfObject() {


		Set<String> s = new HashSet<String>();

		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor c = db.query("Agenda_Favorite", new String[] { "Agenda_Name",
					"Agenda_Date", "Agenda_Time_Start", "Agenda_Time_End","Agenda_Key", "Agenda_EventId"}
		, "Event_Key = ? And Agenda_Is_Deleted_ = ?"
		, new String[] { ekey,"0" }, null, null, null);

			if (c.getCount() > 0) {
				Iterator<String> iter;

				// Info.json is parsed once for all dates. If it cannot be read, infos stays null
				// and getAgendaListByDate finds no agendas.
				File infofile = new File(getActivity().getApplicationContext().getFilesDir().toString(), "/" + ekey + "/" + "Info.json");
				Gson g = new GsonBuilder().create();
				EventInfo infos = null;

				try {
					infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JsonIOException e1) {
					e1.printStackTrace();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				c.moveToFirst();
				for (int k = 0; k < c.getCount(); k++) {
		
					// Groups the agendas by distinct raw Agenda_Date string.
					s.add(c.getString(1));
					c.moveToNext();
				}

				iter = s.iterator();
				
				while (iter.hasNext()) {
					String Datestr = iter.next();
					ArrayList<ActivitiesClass> ActivityList = getAgendaListByDate(Datestr,infos);

					ArrayList<FavActivities> listOfObject = new ArrayList<FavActivities>();

					for (int x = 0; x < ActivityList.size(); x++) {
						Datestr = ActivityList.get(x).getEAC_Date();
						// Becomes the matching tab's millisecond key when one exists, otherwise
						// stays the raw date.
						Datestr = getAgendaLongDate(Datestr);

						String sign = "";
						if (Datestr.contains("-")) {
							sign = "-";
						} else if (Datestr.contains("+")) {
							sign = "+";
						}
						int starthour = 0;
						int startMin = 0;
						int endhour = 0;
						int endMin = 0;

						if(NetworkCheck.nullCheck(ActivityList.get(x).getEAC_StartTime())){
							String[] startTime = ActivityList.get(x).getEAC_StartTime().split(":");
							starthour = Integer.parseInt(startTime[0].replaceFirst("^0", ""));

							if (startTime[1].contains("PM") && starthour < 12) {
								starthour = starthour + 12;
							}
							if (startTime[1].contains("AM") && starthour == 12) {
								starthour = 0;
							}
							startMin = Integer.parseInt(startTime[1].split(" ")[0].replaceFirst("^0", ""));

						}else{
							// Without a start time the session starts at hour 0, minute 0.
							starthour = 0;
							startMin = 0;
						}

						if(NetworkCheck.nullCheck(ActivityList.get(x).getEAC_EndTime())){
							String[] endTime = ActivityList.get(x).getEAC_EndTime().split(":");

							endhour = Integer.parseInt(endTime[0].replaceFirst("^0", ""));

							if (endTime[1].contains("PM") && endhour < 12) {
								endhour = endhour + 12;
							}
							endMin = Integer.parseInt(endTime[1].split(" ")[0].replaceFirst("^0", ""));
						}else{
							// Without an end time the session runs to 23:59.
							endhour = 23;
							endMin = 59;
						}

						if (sign.equals("")) {

							long Tempdate = Long.valueOf(Datestr);

							boolean chk = false;
							int i=0;
							for (DateAndSessionList list : ObjectList) {

								// When an entry with the same day key already exists, the session
								// is appended to that entry's own list, which it then shares.
								if (list.getDateSecond() == Tempdate) {

									chk = true;
									listOfObject = ObjectList.get(i).getListOfSession();

									// An agenda without times is labelled "12:00 AM" to "11:59
									// PM", which are the exact strings the page's click handlers
									// test to stretch the phone event across the tab's whole day.
									String startTime = "12:00 AM";
									String endTime = "11:59 PM";

									if (ActivityList.get(x).getEAC_StartTime() != null && ActivityList.get(x).getEAC_StartTime().length() > 0) {
										startTime = ActivityList.get(x).getEAC_StartTime();
									}

									if (ActivityList.get(x).getEAC_EndTime() != null && ActivityList.get(x).getEAC_EndTime().length() > 0) {
										endTime = ActivityList.get(x).getEAC_EndTime();
									}

									final FavActivities fca = new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
											ActivityList.get(x).getActivityLocation(), startTime, endTime,ActivityList.get(x).getEAC_EventActivityKEY(),
											ActivityList.get(x).getType(), ActivityList.get(x).getStartDateTimeUTC(), ActivityList.get(x).getEndDateTimeUTC());

									listOfObject.add(fca);

									break;
								}
								i++;
							}						
							
							
							// No existing entry has this day key, so the session goes into the
							// current list.
							if (!chk) {	

								String startTime = "12:00 AM";
								String endTime = "11:59 PM";

								if (ActivityList.get(x).getEAC_StartTime() != null && ActivityList.get(x).getEAC_StartTime().length() > 0) {
									startTime = ActivityList.get(x).getEAC_StartTime();
								}

								if (ActivityList.get(x).getEAC_EndTime() != null && ActivityList.get(x).getEAC_EndTime().length() > 0) {
									endTime = ActivityList.get(x).getEAC_EndTime();
								}

								listOfObject.add(new FavActivities(starthour, endhour,
										startMin, endMin,ActivityList.get(x).getEAC_ActivityName(),
										ActivityList.get(x).getActivityLocation(), startTime, endTime,ActivityList.get(x).getEAC_EventActivityKEY(),
										ActivityList.get(x).getType(), ActivityList.get(x).getStartDateTimeUTC(), ActivityList.get(x).getEndDateTimeUTC()));

							}							
						}
						else
						{

							// The key is cut between "(" and the last sign, as in
							// activityListOfObject.
							int idx1 = Datestr.indexOf("(");
							int idx2 = Datestr.lastIndexOf(sign);

							String strDateLong = Datestr.substring(idx1 + 1,idx2);
							long Tempdate = Long.valueOf(strDateLong);

							boolean chk = false;
							int i=0;
							for (DateAndSessionList list : ObjectList) {

								if (list.getDateSecond() == Tempdate) {

									chk = true;
									listOfObject = ObjectList.get(i).getListOfSession();

									String startTime = "12:00 AM";
									String endTime = "11:59 PM";

									if (ActivityList.get(x).getEAC_StartTime() != null && ActivityList.get(x).getEAC_StartTime().length() > 0) {
										startTime = ActivityList.get(x).getEAC_StartTime();
									}

									if (ActivityList.get(x).getEAC_EndTime() != null && ActivityList.get(x).getEAC_EndTime().length() > 0) {
										endTime = ActivityList.get(x).getEAC_EndTime();
									}

									final FavActivities fca = new FavActivities(starthour, endhour, startMin, endMin, ActivityList.get(x).getEAC_ActivityName(),
											ActivityList.get(x).getActivityLocation(), startTime, endTime,ActivityList.get(x).getEAC_EventActivityKEY(),
											ActivityList.get(x).getType(), ActivityList.get(x).getStartDateTimeUTC(), ActivityList.get(x).getEndDateTimeUTC());

									listOfObject.add(fca);

									break;

								}
								i++;
							}						
							
							if (!chk) {	

								String startTime = "12:00 AM";
								String endTime = "11:59 PM";

								if (ActivityList.get(x).getEAC_StartTime() != null && ActivityList.get(x).getEAC_StartTime().length() > 0) {
									startTime = ActivityList.get(x).getEAC_StartTime();
								}

								if (ActivityList.get(x).getEAC_EndTime() != null && ActivityList.get(x).getEAC_EndTime().length() > 0) {
									endTime = ActivityList.get(x).getEAC_EndTime();
								}

								listOfObject.add(new FavActivities(starthour, endhour,startMin, endMin,
										ActivityList.get(x).getEAC_ActivityName(),ActivityList.get(x).getActivityLocation(), 
										startTime, endTime, ActivityList.get(x).getEAC_EventActivityKEY(),
										ActivityList.get(x).getType(), ActivityList.get(x).getStartDateTimeUTC(), ActivityList.get(x).getEndDateTimeUTC()));

							}
						}
					}

					long l;
					int idx1, idx2;
					String sign = "";
					if (Datestr.contains("-")) {
						sign = "-";
					} else if (Datestr.contains("+")) {
						sign = "+";
					}

					// An entry is appended for every distinct raw date. When a match was found
					// above, listOfObject is the existing entry's list, so both entries share that
					// list.
					if (sign.equals("")) {
						l = Long.valueOf(Datestr);
						ObjectList.add(new DateAndSessionList(Datestr, listOfObject, l));

					} else {
						idx1 = Datestr.indexOf("(");
						idx2 = Datestr.lastIndexOf(sign);
						String strDateLong = Datestr.substring(idx1 + 1, idx2);
						l = Long.valueOf(strDateLong);
						ObjectList.add(new DateAndSessionList(Datestr, listOfObject, l));
					}
				}
			}
			c.close();

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Finishes a pending agenda add after request code 2. It inserts an event built from the
	 * parked temp fields into calendar id 1, then stores the new id in Agenda_EventId for the
	 * parked key. Any exception is printed and dropped.
	 */
	public void onProfileButtonClick() {
		try {

			TimeZone tz = TimeZone.getTimeZone("UTC");  
			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DTSTART, tempStartMillis);
			values.put(CalendarContract.Events.DTEND, tempEndMillis);
			values.put(CalendarContract.Events.TITLE, tempSessionName);

			values.put(CalendarContract.Events.DESCRIPTION, tempSessionStartMin
					+ " "
					+ tempActLocation
					+ " "
					+ tempSessionName);
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());

			Uri uryy = CalendarContract.Events.CONTENT_URI;
			// Inserts only if both permissions are now held.
			if(ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_CALENDAR)
					== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_CALENDAR)
					== PackageManager.PERMISSION_GRANTED) {
				Uri inserurl = cr.insert(uryy, values);
				EventId = inserurl.getLastPathSegment();
			}			
			// EventId was cleared before the request, so without a grant no agenda row is changed.
			if (EventId != null) {
				ContentValues cv = new ContentValues();
				cv.put("Agenda_EventId", EventId);
				SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
				if (db1.update("Agenda_Favorite", cv,"Agenda_Key = ?", new String[] { activityKetTextViewValue }) > 0) {
					showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarAddMessage","This item has been added to the Phone Calendar"));
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Finishes a pending activity add after request code 3, in the same way as
	 * onProfileButtonClick, but stores the new id in Activity_EventId for the parked key.
	 */
	public void activityFaviorateTable() {
		try {
			TimeZone tz = TimeZone.getTimeZone("UTC");  
			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DTSTART, tempStartMillis);
			values.put(CalendarContract.Events.DTEND, tempEndMillis);
			values.put(CalendarContract.Events.TITLE, tempSessionName);
			values.put(CalendarContract.Events.DESCRIPTION, tempSessionStartMin
					+ " "
					+ tempActLocation
					+ " "
					+ tempSessionName);
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());

			Uri uryy = CalendarContract.Events.CONTENT_URI;
			if(ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_CALENDAR)
					== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_CALENDAR)
					== PackageManager.PERMISSION_GRANTED) {
				Uri inserurl = cr.insert(uryy, values);
				EventId = inserurl.getLastPathSegment();
			}			
			if (EventId != null) {
				ContentValues cv = new ContentValues();
				cv.put("Activity_EventId", EventId);
				SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
				if (db1.update("Activity_Favorite", cv,"Activity_Key = ?", new String[] { activityKetTextViewValue }) > 0) {
					showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarAddMessage","This item has been added to the Phone Calendar"));
				}
				DatabaseManager.getInstance().closeDatabase();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Phone event id parked before a delete-permission request, read by the three delete helpers
	 * below.
	 */
	long cursValue;
	/**
	 * Start, end and text of an event parked before an add-permission request, read by
	 * onProfileButtonClick and activityFaviorateTable.
	 */
	long tempStartMillis;
	long tempEndMillis;
	String tempSessionName;
	String tempActLocation;
	String tempSessionStartMin;

	/**
	 * Finishes removing an activity's phone event after request code 6. It deletes the parked
	 * event id if both permissions are held, and resets Activity_EventId to "0" for the parked key
	 * and this event only when a calendar row was removed.
	 */
	public void activityDelete(boolean permission){
		int rows=0;
		try {
			
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
			{
				 Uri deleteUri = null;
				 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursValue);
				 rows = getActivity().getContentResolver().delete(deleteUri, null, null);
			}
			// The database is opened whether or not anything was deleted, and closed at the end of
			// the try.
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			if (rows > 0) {

				ContentValues cv = new ContentValues();
				cv.put("Activity_EventId", "0");

				if (db1.update("Activity_Favorite", cv,"Activity_Key = ? and Event_Key = ?", new String[] { activityKetTextViewValue,ekey }) > 0) {
					showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Phone Calendar"));
				}
			}
			DatabaseManager.getInstance().closeDatabase();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Finishes removing an agenda's phone event after request code 4. With permission the parked
	 * event is deleted, and in every case the agenda's Agenda_EventId link is reset to "0", so a
	 * denial unlinks the item but leaves the phone event in place.
	 */
	public void deleteAgendaFavorite(boolean permission){
		try {
			
			if(permission){
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
				{
					 Uri deleteUri = null;
					 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursValue);
					 getActivity().getContentResolver().delete(deleteUri, null, null);
				}
			}
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();				
			ContentValues cv = new ContentValues();
			cv.put("Agenda_EventId", "0");

			if (db1.update("Agenda_Favorite", cv,"Agenda_Key = ? and Event_Key = ?", new String[] { activityKetTextViewValue,ekey }) > 0) {
				showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Phone Calendar"));
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Finishes deleting a custom entry after request code 5. With permission the parked phone
	 * event is deleted; in every case the CF row is then flagged deleted and marked for sync, and
	 * the tabs are rebuilt if a row changed.
	 */
	public void deleteActivityFavorite(boolean permission){
		try {
			
			if(permission){
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
				{
					 Uri deleteUri = null;
					 deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, cursValue);
					 getActivity().getContentResolver().delete(deleteUri, null, null);
				}
			}
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			try
			{	
				// Reads the entry and converts its date to yyyy-MM-dd. A failure here is swallowed
				// so the soft delete below still runs.
				Cursor c_ser = db1.query("Activity_Favorite", new String[] { "Activity_Key", "Activity_Date", "Activity_Stime", "Activity_Etime" }
				, "Activity_Key = ? and Favorited_Type = ? and Event_Key = ? "
				, new String[] { activityKetTextViewValue,"CF",ekey }, null,null, null);

				c_ser.moveToFirst();

				if (c_ser.getCount() > 0) 
				{									
					SimpleDateFormat DateFormatForSync = new SimpleDateFormat(
							"yyyy-MM-dd");

					String ActivityKey = c_ser.getString(0);
					String ActivityFavDate = c_ser.getString(1);
					String ActivityFavStime = c_ser.getString(2);
					String ActivityFavEtime = c_ser.getString(3);

					String signn = "";

					if (ActivityFavDate.contains("-")) {
						signn = "-";
					} else if (ActivityFavDate.contains("+")) {
						signn = "+";
					}
					if (signn.equals("-")) {
						int idx1 = ActivityFavDate.indexOf("(");
						if (idx1 == -1) {
							idx1 = ActivityFavDate.indexOf("(-");
						}
						int idx2 = ActivityFavDate.lastIndexOf("-");
						String s = ActivityFavDate
								.substring(idx1 + 1, idx2);

						// Date in Milliseconds
						ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(
										s).longValue()));
					} else if (signn.equals("+")) {
						int idx1 = ActivityFavDate.indexOf("(");
						int idx2 = ActivityFavDate.indexOf("+");
						String s = ActivityFavDate.substring(idx1 + 1, idx2);
						ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(s).longValue()));

					} else {
						ActivityFavDate = DateFormatForSync.format(new Date(Long.valueOf(ActivityFavDate).longValue()));
					}
					
				}
				c_ser.close();
			}
			catch (Exception e) 
			{	
				
			}		
			ContentValues cv = new ContentValues();
			cv.put("Activity_Is_Deleted_", "1");
			cv.put("Activity_Sync_Flag", "1");

			// Matches the key, type CF and the current event, so only this custom entry is
			// flagged.
			long countinsert = db1.update("Activity_Favorite", cv,"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ", new String[] { activityKetTextViewValue,"CF",ekey });

			if (countinsert > 0) {

				showMessage(getActivity(),AppRes.getValue("FAVORITE.PhoneCalendarRemovedMessage","This item has been removed from the Phone Calendar"));
				// Rebuilding the tabs removes the deleted entry from its day page.
				loadOnResume();
			}							

			DatabaseManager.getInstance().closeDatabase();
		} 
		catch (Exception e) 
		{			
			e.printStackTrace();
		}
	}
}
