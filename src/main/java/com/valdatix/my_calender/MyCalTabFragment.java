/*
 * Shows the user's saved sessions for the current event as a ViewPager of single-day WeekView
 * pages, one page per event date. loadOnResume builds the shared ObjectList: getEventDate collects
 * one entry per known event date, activityListOfObject and agendaListOfObject group favorite rows
 * from Activity_Favorite and Agenda_Favorite into days with sessions, and the merged, date-sorted
 * list feeds SectionsPagerAdapter, which makes a CalendarFragment for each day. Tapping a session
 * opens a dialog that adds it to or removes it from the device calendar and stores the resulting
 * event id, or "0", in the favorite row. When calendar permission must first be requested, the
 * pending values wait in fields such as tempStartMillis, cursValue and activityKetTextViewValue
 * until onRequestPermissionsResult calls the matching finishing method. The bottom bar opens
 * custom schedule entry, syncs schedules with the server, or exports the schedule as a PDF for
 * email.
 */
package com.valdatix.my_calender;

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
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.calendarview.DateTimeInterpreter;
import com.android.calendarview.WeekView;
import com.android.calendarview.WeekViewEvent;
import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.ViewEditAppointmentFragment;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.DateAndSessionList;
import com.valdatix.models.EventAgendaListModels;
import com.valdatix.models.EventInfo;
import com.valdatix.models.FavActivities;
import com.valdatix.mti.ActivitiesClass;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.AgendaInfoDateWiseList;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.CustomScheduleActivity;
import com.valdatix.mti.PostScheduleAsyncTask;
import com.valdatix.mti.R;
import com.valdatix.mti.SyncSchedulesOnLogInAsyncTask;
import com.valdatix.mti.writeRegistrationData;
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
import java.util.List;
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
 * The fields of this class double as shared state for the nested CalendarFragment pages, which
 * reach them through their instance reference. events, ObjectList, ekey, EventId, cursValue,
 * activityKetTextViewValue and the temp* fields are read and written from both sides, so a change
 * to one of them affects every page and every pending permission callback.
 */
public class MyCalTabFragment extends BaseFragment {
	/**
	 * Root of the calendar_tabs layout, inflated in onCreateView. onResume and the page change
	 * listener look up the sync button, its divider and the search box in it, so it must exist
	 * before either of them runs.
	 */
	View calenderTabActivityView;
	/**
	 * One list shared by every CalendarFragment page. Each onMonthChange call clears it, refills
	 * it with that page's sessions and returns this same list object to its WeekView, so the list
	 * holds only the sessions of the page that asked last.
	 */
	List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
	/**
	 * Set to this fragment in onCreateView and handed to SectionsPagerAdapter, which takes its
	 * child fragment manager from it; the pages therefore live inside this fragment rather than in
	 * the activity's manager.
	 */
	Fragment fragments;
	/**
	 * Key of the current event, read from ApplicationClass in onCreateView. Every query on
	 * Activity_Favorite and Agenda_Favorite, the Info.json path, the theme lookup and the sync
	 * payloads are scoped by it.
	 */
	String ekey = null;
	/**
	 * Page index round-tripped through ApplicationClass.calenderReturnFlag: loadOnResume reads it,
	 * clamps it to the last page and overwrites it with today's index when there is one, and the
	 * Go To Profile buttons write it back before navigating away.
	 */
	int pos = 0;
	/**
	 * Days backing the pager, in ascending date order once loadOnResume finishes. Entries made by
	 * getEventDate carry a null session list and an already formatted date text; entries made by
	 * the two list builders carry sessions and the raw stored date string, which is why readers
	 * check getListOfSession before formatting.
	 */
	ArrayList<DateAndSessionList> ObjectList = new ArrayList<DateAndSessionList>();
	ApplicationResource AppRes = null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	MenuNameValueSingleton menuobject = null;
	/**
	 * Static so that the static CalendarFragment pages can read colors from it without an outer
	 * reference; onCreateView reloads it for the current ekey each time the view is built.
	 */
	static Theme thm = null;
	View dView = null;
	/**
	 * Remembers which page was showing, so loadOnResume can reopen that page when none of the
	 * pages is dated today.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Saves the current Fragment state, which is the currently displayed
		// page.
		selectedTab = mViewPager.getCurrentItem();

	}
	DateAndSessionList tempCalList = null;
	/**
	 * Id of the device calendar event inserted last, taken from the last path segment of the
	 * insert Uri. The add paths reset it to null before inserting, so a non-null value afterwards
	 * means there is a fresh device event to link to the favorite row.
	 */
	String EventId = null;
	String activityKey = null;
	int i = 0;
	SectionsPagerAdapter mSectionsPagerAdapter = null;
	ViewPager mViewPager = null;
	int selectedTab = 0;
	int listIndicator = 0;
	/**
	 * Sets the support Fragment's private mChildFragmentManager field to null by reflection after
	 * detaching, so the next attach builds a new child manager for the pages instead of reusing
	 * the one tied to the old activity. If the field is missing or inaccessible, the wrapped
	 * RuntimeException ends the detach with a crash.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Finishes work parked by a permission request made through this fragment; the request code
	 * names the pending action: 1 sync, 2 agenda add to the phone calendar, 3 activity add, 4
	 * agenda removal, 5 custom schedule deletion. An empty grantResults array, as for a cancelled
	 * request, runs nothing, and only the first result, READ_CALENDAR in every request here, is
	 * tested.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Sync runs on grant and on denial alike; only the super call differs.
		case 1: {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					SyncAllSchedulesManually();
				} else {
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
					activityFaviorateTable();
				} else {
					super.onRequestPermissionsResult(requestCode, permissions,
							grantResults);
				}
			}
			break;
		}
		// On denial the cleanup still runs, with false, so the device calendar delete is skipped
		// while the local favorite row is still updated.
		case 4: {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					deleteAgendaFavorite(true);
				} else {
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
					deleteActivityFavorite(false);
					super.onRequestPermissionsResult(requestCode, permissions,
							grantResults);
				}
			}
			break;
		}
		}
	}

	public static Intent getSendEmailIntent(Context context, String email,
			String subject, String body, String fileName) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[0]);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri
				.parse("content://" + context.getPackageName() + ".provider/"
						+ fileName));
		return emailIntent;
	}
	
	/**
	 * One pager page: a WeekView showing the single day CalList, whose session taps open the add,
	 * remove and edit dialogs. It is a static class and reaches the outer fragment's state, such
	 * as ekey, AppRes, ObjectList, events and the pending-permission fields, only through
	 * instance.
	 */
	public static class CalendarFragment extends Fragment implements
			WeekView.MonthChangeListener, WeekView.EventClickListener {

		private WeekView mWeekView;
		/**
		 * Ten event colors loaded from resources in onCreateView; onMonthChange only tests the
		 * array's length and colors each event by its type instead.
		 */
		int[] COLORS;
		/**
		 * The day this page shows, passed in by the adapter; it stays null in a page that the
		 * framework re-created through the empty constructor.
		 */
		DateAndSessionList CalList = null;
		View rootView = null;
		MyCalTabFragment instance;

		/**
		 * Empty constructor for framework re-creation. Such a page has neither a day nor an
		 * instance, so onCreateView returns no view for it.
		 */
		public CalendarFragment() {
		}

		public CalendarFragment(DateAndSessionList CalList,
				MyCalTabFragment instance) {
			this.CalList = CalList;
			this.instance = instance;
		}
		/**
		 * Permission requests raised by this page's dialogs return here rather than to the outer
		 * fragment, so the same codes are routed to the outer instance's finishing methods. Code
		 * 6, removal of an activity from the phone calendar, is raised and handled only in this
		 * class.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode,
				String[] permissions, int[] grantResults) {
			switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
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
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						instance.onProfileButtonClick();
					} else {
						super.onRequestPermissionsResult(requestCode,
								permissions, grantResults);
					}
				}
				break;
			}
			case 3: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						instance.activityFaviorateTable();
					} else {
						super.onRequestPermissionsResult(requestCode,
								permissions, grantResults);
					}
				}
				break;
			}
			case 4: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						instance.deleteAgendaFavorite(true);
					} else {
						instance.deleteAgendaFavorite(false);
						super.onRequestPermissionsResult(requestCode,
								permissions, grantResults);
					}
				}
				break;
			}
			case 5: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						instance.deleteActivityFavorite(true);
					} else {
						instance.deleteActivityFavorite(false);
						super.onRequestPermissionsResult(requestCode,
								permissions, grantResults);
					}
				}
				break;
			}
			case 6: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						instance.activityDelete(true);
					} else {
						super.onRequestPermissionsResult(requestCode,
								permissions, grantResults);
					}
				}
				break;
			}
			}
		}

		/**
		 * Finds the tapped session in this page's list by activity key, then branches on the
		 * event's type: CF opens a dialog to edit or delete a custom schedule, EA opens the
		 * appointment editor, AGE and every other type open a dialog to add the session to or
		 * remove it from the phone calendar and to open its detail screen.
		 */
		@Override
		public void onEventClick(WeekViewEvent event, RectF eventRect) {

			int countTemp = -1;
			try {
				if (CalList.getListOfSession() != null) {

					// There is no break, so when several sessions share a key the last one wins.
					// With no match countTemp stays -1 for the lookups below.
					for (int ListCounter = 0; ListCounter < CalList
							.getListOfSession().size(); ListCounter++) {
						if (event.getActivityKey().equalsIgnoreCase(
								CalList.getListOfSession()
										.get(ListCounter)
										.getEventActivityKey())) {
							countTemp = ListCounter;
						}
					}

				}
			} catch (Exception e) {
			}
			// Title text is the two display times joined by a hyphen, so "9:00 AM" and "10:30 AM"
			// give "9:00 AM-10:30 AM".
			int counterpos = countTemp;
			String strSessionStartMin = CalList.getListOfSession().get(counterpos)
					.getOriStartTime()
					+ "-"
					+ CalList.getListOfSession().get(counterpos)
							.getOriEndTime();
			String strSessionName = CalList.getListOfSession().get(counterpos)
					.getSessionName();
			String strActlocation = CalList.getListOfSession().get(counterpos)
					.getActivityLocation();
			// CF rows are edited through CustomScheduleActivity and removed by soft delete; unlike
			// the other dialogs, the OK button here deletes and the profile button edits.
			if (event.getType().equals("CF")) {

				try {
					final Dialog dialog = new Dialog(
							getActivity(), R.style.ThemeDialogCustom);
					SQLiteDatabase db1 = DatabaseManager.getInstance()
							.openDatabase();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try {
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					dialog.setContentView(R.layout.dialog_box_all_buttons);
					dialog.setCancelable(true);

					String Event_Id1 = null;

				
					// Reads the stored device event id of this custom schedule; "0" means it isn't
					// in the phone calendar. The cursor goes to releaseOnDismiss together with the
					// dialog because the click handlers below still read c_ser after this method
					// has returned.
					Cursor c_ser = db1.query("Activity_Favorite",
							new String[] { "Activity_EventId" },
							"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
							new String[] { event.getActivityKey(), "CF",
									instance.ekey }, null, null, null);
					releaseOnDismiss(dialog, c_ser);
					c_ser.moveToFirst();
					// With no matching row Event_Id1 stays null, the equals test below throws, and
					// the outer catch ends the tap without showing a dialog.
					if (c_ser.getCount() > 0) {
						Event_Id1 = c_ser.getString(0);
					}

					Button dialog_profile = (Button) dialog
							.findViewById(R.id.dialog_profile);

					dialog_profile.setText(instance.AppRes.getValue(
							"CALENDAR.GoToProfileButtonLabel", "Go To Profile"));
					dialog_profile.setTextColor(thm.getHeaderBackColor());
					dialog_profile.setVisibility(View.VISIBLE);
				

					final String Event_Id2 = Event_Id1;

					final Button deleteInPhoneUsingPermission = (Button) dialog
							.findViewById(R.id.dialog_ok);

					// The label is "Delete" either way; the "0" test that decides whether a device
					// event must be removed first is repeated in the click handler.
					if (!Event_Id1.equals("0")) {
						deleteInPhoneUsingPermission.setText("Delete");
						deleteInPhoneUsingPermission.setVisibility(View.VISIBLE);
					} else {
						deleteInPhoneUsingPermission.setText("Delete");
						deleteInPhoneUsingPermission.setVisibility(View.VISIBLE);
					}

					final Button cancelButton = (Button) dialog
							.findViewById(R.id.dialog_cancel);

					cancelButton.setText(instance.AppRes.getValue(
							"CALENDAR.CancelButtonLabel", "Cancel"));
					cancelButton.setVisibility(View.VISIBLE);
					deleteInPhoneUsingPermission
							.setTextColor(thm.getHeaderBackColor());
					cancelButton.setTextColor(thm.getHeaderBackColor());

					TextView title = (TextView) dialog
							.findViewById(R.id.title);
					TextView message = (TextView) dialog
							.findViewById(R.id.message);
					title.setText(strSessionStartMin);
					message.append(strSessionName);
					message.append("\n");
					message.append(strActlocation);

					// Edit opens CustomScheduleActivity in edit mode with the event key, the
					// schedule key, the menu name and the device event id read from the still-open
					// cursor.
					dialog_profile.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Fragment fragment = new CustomScheduleActivity();
							Bundle extras = new Bundle();
							extras.putString("ekey", instance.ekey);
							extras.putString("ActivityFavKey", event.getActivityKey());
							extras.putString("CalendarEventId", c_ser.getString(0));
							extras.putBoolean("isEdit", true);
							extras.putString("MenuName", instance.ActivityName);
							fragment.setArguments(extras);
							instance.mainFragmentActivity.pushFragments(fragment, true, true, false);
							
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});

					deleteInPhoneUsingPermission.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									// A non-"0" id means a device event exists: it is deleted
									// first, and the local soft delete follows only when the
									// provider reports deleted rows.
									if (!Event_Id2.equals("0")) {
										int rows = 0;
										// Below API 14 there is no CalendarContract, so the legacy
										// events Uri from returnCalenderEventUri is used and no
										// runtime permission is involved.
										if (android.os.Build.VERSION.SDK_INT < 14) {
											Uri DeleteEventsUri = Uri
													.parse(instance
															.returnCalenderEventUri());
											Uri eventUri = ContentUris
													.withAppendedId(
															DeleteEventsUri,
															Long.parseLong(c_ser
																	.getString(0)));
											rows = getActivity()
													.getContentResolver()
													.delete(eventUri, null,
															null);
										} else {
											instance.activityKetTextViewValue = event
													.getActivityKey();
											// From API 23 calendar access is a runtime permission.
											// Without it the id is parked in cursValue and code 5
											// is requested; rows stays 0, so this handler skips
											// the local update and deleteActivityFavorite does it
											// from the permission callback.
											if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
												if (ContextCompat
														.checkSelfPermission(
																getActivity(),
																Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
														&& ContextCompat
																.checkSelfPermission(
																		getActivity(),
																		Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
													Uri deleteUri = ContentUris.withAppendedId(
															CalendarContract.Events.CONTENT_URI,
															Long.parseLong(c_ser
																	.getString(0)));
													rows = getActivity()
															.getContentResolver()
															.delete(deleteUri,
																	null, null);
												} else {
													instance.cursValue = Long
															.parseLong(c_ser
																	.getString(0));
													requestPermissions(
															new String[] {
																	Manifest.permission.READ_CALENDAR,
																	Manifest.permission.WRITE_CALENDAR },
															5);
												}
											} else {
												Uri deleteUri = ContentUris.withAppendedId(
														CalendarContract.Events.CONTENT_URI,
														Long.parseLong(c_ser
																.getString(0)));
												rows = getActivity()
														.getContentResolver()
														.delete(deleteUri,
																null, null);
											}
										}

										// Only a successful device delete leads on to the local
										// soft delete in this branch.
										if (rows > 0) {

											try {
												Cursor c_ser1 = db1
														.query("Activity_Favorite",
																new String[] {
																		"Activity_Key",
																		"Activity_Date",
																		"Activity_Stime",
																		"Activity_Etime" },
																"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
																new String[] {
																		event.getActivityKey(),
																		"CF",
																		instance.ekey },
																null, null,
																null);
												c_ser1.moveToFirst();
												if (c_ser1.getCount() > 0) {
													SimpleDateFormat DateFormatForSync = new SimpleDateFormat(
															"yyyy-MM-dd");
													c_ser1.getString(0);
													String ActivityFavDate = c_ser1
															.getString(1);
													c_ser1.getString(2);
													c_ser1.getString(3);
													String signn = "";
													if (ActivityFavDate
															.contains("-")) {
														signn = "-";
													} else if (ActivityFavDate
															.contains("+")) {
														signn = "+";
													}
													if (signn.equals("-")) {
														int idx1 = ActivityFavDate
																.indexOf("(");
														if (idx1 == -1) {
															idx1 = ActivityFavDate
																	.indexOf("(-");
														}
														int idx2 = ActivityFavDate
																.lastIndexOf("-");
														String s = ActivityFavDate
																.substring(
																		idx1 + 1,
																		idx2);

														DateFormatForSync
																.format(new Date(
																		Long.valueOf(s)));

													} else if (signn
															.equals("+")) {
														int idx1 = ActivityFavDate
																.indexOf("(");
														int idx2 = ActivityFavDate
																.indexOf("+");
														String s = ActivityFavDate
																.substring(
																		idx1 + 1,
																		idx2);
														DateFormatForSync
																.format(new Date(
																		Long.valueOf(s)));

													} else {
														DateFormatForSync
																.format(new Date(
																		Long.valueOf(ActivityFavDate)));
													}
												}
												c_ser1.close();

											} catch (Exception e) {
											}

											// Soft delete: the row stays, with
											// Activity_Is_Deleted_ "1" and Activity_Sync_Flag "1".
											// hasFav, getEventDate, getActivityListByDate and
											// activityListOfObject read only rows whose
											// Activity_Is_Deleted_ is "0", so the schedule
											// disappears from every list.
											ContentValues cv = new ContentValues();
											cv.put("Activity_Is_Deleted_", "1");
											cv.put("Activity_Sync_Flag", "1");
											long countinsert = db1
													.update("Activity_Favorite",
															cv,
															"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
															new String[] {
																	event.getActivityKey(),
																	"CF",
																	instance.ekey });
											if (countinsert > 0) {
												instance.showMessage(
														getActivity(),
														instance.AppRes
																.getValue(
																		"FAVORITE.PhoneCalendarRemovedMessage",
																		"This item has been removed from the Calendar"));
												// Rebuilds ObjectList and the pager so that the
												// deleted session is no longer drawn.
												instance.loadOnResume();
											}
										}

										// Releases the cursor and the database handle opened while
										// the dialog was built, then closes the dialog.
										c_ser.close();
										DatabaseManager.getInstance()
												.closeDatabase();
										if (dialog != null) {
											dialog.dismiss();
										}
									} else {

										try {
											Cursor c_ser1 = db1
													.query("Activity_Favorite",
															new String[] {
																	"Activity_Key",
																	"Activity_Date",
																	"Activity_Stime",
																	"Activity_Etime" },
															"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
															new String[] {
																	event.getActivityKey(),
																	"CF",
																	instance.ekey },
															null, null,
															null);
											c_ser1.moveToFirst();
											if (c_ser1.getCount() > 0) {
												SimpleDateFormat DateFormatForSync = new SimpleDateFormat(
														"yyyy-MM-dd");
												c_ser1.getString(0);
												String ActivityFavDate = c_ser1
														.getString(1);
												c_ser1.getString(2);
												c_ser1.getString(3);
												String signn = "";
												if (ActivityFavDate
														.contains("-")) {
													signn = "-";
												} else if (ActivityFavDate
														.contains("+")) {
													signn = "+";
												}
												if (signn.equals("-")) {
													int idx1 = ActivityFavDate
															.indexOf("(");
													if (idx1 == -1) {
														idx1 = ActivityFavDate
																.indexOf("(-");
													}
													int idx2 = ActivityFavDate
															.lastIndexOf("-");
													String s = ActivityFavDate
															.substring(
																	idx1 + 1,
																	idx2);

													DateFormatForSync
															.format(new Date(
																	Long.valueOf(s)));

												} else if (signn.equals("+")) {
													int idx1 = ActivityFavDate
															.indexOf("(");
													int idx2 = ActivityFavDate
															.indexOf("+");
													String s = ActivityFavDate
															.substring(
																	idx1 + 1,
																	idx2);
													DateFormatForSync
															.format(new Date(
																	Long.valueOf(s)));

												} else {
													DateFormatForSync
															.format(new Date(
																	Long.valueOf(ActivityFavDate)));
												}
											}
											c_ser1.close();

										} catch (Exception e) {
										}

										// Id "0": nothing is in the phone calendar, so the row is
										// soft-deleted straight away and the pager rebuilt when
										// the update touched a row.
										ContentValues cv = new ContentValues();
										cv.put("Activity_Is_Deleted_", "1");
										cv.put("Activity_Sync_Flag", "1");
										long countinsert = db1
												.update("Activity_Favorite",
														cv,
														"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
														new String[] {
																event.getActivityKey(),
																"CF",
																instance.ekey });
										if (countinsert > 0) {
											instance.showMessage(
													getActivity(),
													instance.AppRes
															.getValue(
																	"FAVORITE.PhoneCalendarRemovedMessage",
																	"This item has been removed from the Calendar"));
											instance.loadOnResume();
										}

										c_ser.close();
										DatabaseManager.getInstance()
												.closeDatabase();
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

					// A dialog can't be attached to an activity that is finishing, so show() is
					// skipped in that case.
					if (dialog != null && !getActivity().isFinishing()) {
						dialog.show();

					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (event.getType().equals("EA")) {
				// EA entries open ViewEditAppointmentFragment in edit mode keyed by the activity
				// key; every other extra is passed as an empty string.
				Fragment fragment = new ViewEditAppointmentFragment();
				Bundle extras = new Bundle();
				extras.putBoolean("isEdit", true);

				extras.putString("PrimaryKey", event.getActivityKey());
				extras.putString("exhibitorKey", "");
				extras.putString("ExhibitorName", "");
				extras.putString("Date", "");
				extras.putString("StartTime", "");
				extras.putString("EndTime", "");
				extras.putString("HeaderKey", "");
				extras.putString("LongDate", "");

				fragment.setArguments(extras);
				instance.mainFragmentActivity.pushFragments(fragment, true, true, false);
				
			} else if (event.getType().equals("AGE")) {

				try {
					final Dialog dialog = new Dialog(
							getActivity(), R.style.ThemeDialogCustom);
					Calendar cal = Calendar.getInstance();
					TimeZone tsz = cal.getTimeZone();
					int gmtOffset = tsz.getRawOffset();
					int year;
					int month;
					int day;
					int hour;
					int min;
					// The UTC string is parsed as if it were local time and then shifted by the
					// zone's raw offset, which together yield local wall-clock fields. With a raw
					// offset of -5 h, a time of 14:00:00 parses to 14:00 local and becomes 09:00.
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					df.setTimeZone(tsz);
					Date dd = df
							.parse(CalList.getListOfSession()
									.get(counterpos).getUTC_StartDateTime());
					Date dd1 = new Date(dd.getTime() + gmtOffset);
					cal.setTime(dd1);
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DATE);
					hour = cal.get(Calendar.HOUR_OF_DAY);
					// getRawOffset leaves out daylight saving, so an hour is added when the
					// shifted time falls in daylight time: at -5 h in summer, 14:00 UTC becomes
					// 09:00 + 1 = 10:00. The hour can reach 24, which the lenient Calendar.set
					// below rolls into 00:00 of the next day.
					if (tsz.inDaylightTime(dd1)) {
						hour += 1;
					}
					min = cal.get(Calendar.MINUTE);

					// set(year, month, day, hour, minute) leaves the seconds and milliseconds of
					// the moment getInstance() ran, so startMillis carries them too.
					Calendar beginTime = Calendar.getInstance();
					
					
					// "12:00 AM" is the start text agendaListOfObject gives an agenda item with no
					// start time, so such a start is pinned to midnight of the page's date instead
					// of the UTC value. The page date is reformatted as yyyy-MM-dd and parsed in
					// the local zone; if that fails, beginTime keeps the current time.
					if(CalList.getListOfSession().get(counterpos).getOriStartTime().equalsIgnoreCase("12:00 AM")){
					
						try{
							String strDateTemp = "";
							if (CalList.getDate().contains("-")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(),"yyyy-MM-dd");
							}
							else if (CalList.getDate().contains("+")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(),"yyyy-MM-dd");
							}
							else{
								strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(),"yyyy-MM-dd");
							}
							
							
							Calendar calTemp = Calendar.getInstance();
							TimeZone tszTemp = calTemp.getTimeZone();
							int yearTemp;
							int monthTemp;
							int dayTemp;
							int hourTemp;
							int minTemp;
							SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
							dfTemp.setTimeZone(tszTemp);
							Date ddTemp = dfTemp.parse(strDateTemp);
							calTemp.setTime(ddTemp);
							yearTemp = calTemp.get(Calendar.YEAR);
							monthTemp = calTemp.get(Calendar.MONTH);
							dayTemp = calTemp.get(Calendar.DATE);
							hourTemp = 0;
							minTemp = 0;
							
							
							beginTime.set(yearTemp, monthTemp, dayTemp,
									hourTemp, minTemp);
							
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					else{
						beginTime.set(year, month, day, hour, min);
					}
					
					
					int Eyear;
					int Emonth;
					int Eday;
					int Ehour;
					int Emin;
					Date ed = df.parse(CalList.getListOfSession().get(counterpos)
							.getUTC_EndDateTime());
					Calendar Endcal = Calendar.getInstance();
					Date ed1 = new Date(ed.getTime() + gmtOffset);
					Endcal.setTime(ed1);
					Eyear = Endcal.get(Calendar.YEAR);
					Emonth = Endcal.get(Calendar.MONTH);
					Eday = Endcal.get(Calendar.DATE);
					Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
					if (tsz.inDaylightTime(ed1)) {
						Ehour += 1;
					}
					Emin = Endcal.get(Calendar.MINUTE);
					

					Calendar endTime = Calendar.getInstance();
					
					
					// Likewise "11:59 PM", the default end text, pins the end to 23:59 of the
					// page's date; on failure endTime keeps the current time.
					if(CalList.getListOfSession().get(counterpos).getOriEndTime().equalsIgnoreCase("11:59 PM")){
						
						try{
							String strDateTemp ="";
							if (CalList.getDate().contains("-")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(),"yyyy-MM-dd");
							}
							else if (CalList.getDate().contains("+")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(),"yyyy-MM-dd");
							}
							else{
								strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(),"yyyy-MM-dd");
							}
							
							
							Calendar calTemp = Calendar.getInstance();
							TimeZone tszTemp = calTemp.getTimeZone();
							int yearTemp; 
							int monthTemp; 
							int dayTemp;
							int hourTemp; 
							int minTemp;
							SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
							dfTemp.setTimeZone(tszTemp);
							Date ddTemp = dfTemp.parse(strDateTemp);
							calTemp.setTime(ddTemp);
							yearTemp= calTemp.get(Calendar.YEAR);
							monthTemp= calTemp.get(Calendar.MONTH);
							dayTemp= calTemp.get(Calendar.DATE);
							hourTemp= 23;
							minTemp= 59;
							
							
							
							Eyear= yearTemp;
							 Emonth= monthTemp; 
							 Eday= dayTemp; 
							 Ehour= hourTemp; 
							 Emin= minTemp; 
							endTime.set(Eyear, Emonth, Eday,
									Ehour, Emin);
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					else{
						endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
					}
					long endMillis = endTime.getTimeInMillis();
					long startMillis = beginTime.getTimeInMillis();
					SQLiteDatabase db1 = DatabaseManager.getInstance()
							.openDatabase();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try {
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.setContentView(R.layout.dialog_box_all_buttons);
					dialog.setCancelable(true);

					String Event_Id1 = null;

					// Agenda rows are matched on event key and agenda key only, without a deleted
					// test; the first row's Agenda_EventId decides the button label and is reused
					// by the handlers.
					Cursor c_ser = db1.query("Agenda_Favorite",
							new String[] { "Agenda_EventId" }, "Event_Key = ? and Agenda_Key = ? ",
							new String[] { instance.ekey, event.getActivityKey() }, null, null, null);
					releaseOnDismiss(dialog, c_ser);
					c_ser.moveToFirst();
					if (c_ser.getCount() > 0) {
						Event_Id1 = c_ser.getString(0);
					}

					final Button profileButton = (Button) dialog.findViewById(R.id.dialog_profile);

					final String Event_Id2 = Event_Id1;
					// An id other than "0" means the session is already in the phone calendar, so
					// the profile button offers removal; otherwise it offers adding.
					if (!Event_Id1.equals("0")) {
						profileButton.setText(instance.AppRes.getValue("CALENDAR.RemoveFromPhoneCalendarButtonLabel", "Remove from Phone Calendar"));
						profileButton.setVisibility(View.VISIBLE);
					} else {
						profileButton.setText(instance.AppRes.getValue("CALENDAR.AddToPhoneCalendarButtonLabel", "Add to Phone Calendar"));
						profileButton.setVisibility(View.VISIBLE);
					}

					// In this dialog the OK button opens the agenda's detail screen and the
					// profile button handles the phone calendar.
					final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);

					okButton.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel", "Go To Profile"));
					okButton.requestFocus();
					
					final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel", "Cancel"));
					cancelButton.setVisibility(View.VISIBLE);

					TextView title = (TextView) dialog.findViewById(R.id.title);
					TextView message = (TextView) dialog.findViewById(R.id.message);
					title.setText(strSessionStartMin);
					message.append(strSessionName);
					message.append("\n");
					message.append(strActlocation);
					

					profileButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The remove path follows the CF delete, but with permission missing
							// it requests code 4, which ends in deleteAgendaFavorite clearing the
							// stored id.
							if (!Event_Id2.equals("0")) {
								int rows = 0;
								if (android.os.Build.VERSION.SDK_INT < 14) {
									Uri DeleteEventsUri = Uri
											.parse(instance.returnCalenderEventUri());
									Uri eventUri = ContentUris
											.withAppendedId(DeleteEventsUri,
													Long.parseLong(c_ser
															.getString(0)));
									rows = getActivity()
											.getContentResolver().delete(
													eventUri, null,
													null);
								} else {
									instance.activityKetTextViewValue = event
											.getActivityKey();
									if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
												&& ContextCompat
														.checkSelfPermission(
																getActivity(),
																Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
											Uri deleteUri = ContentUris
													.withAppendedId(
															CalendarContract.Events.CONTENT_URI,
															Long.parseLong(c_ser
																	.getString(0)));
											rows = getActivity()
													.getContentResolver()
													.delete(deleteUri,
															null, null);
										} else {
											instance.cursValue = Long
													.parseLong(c_ser
															.getString(0));
											requestPermissions(
													new String[] {
															Manifest.permission.READ_CALENDAR,
															Manifest.permission.WRITE_CALENDAR },
													4);
										}
									} else {
										Uri deleteUri = ContentUris
												.withAppendedId(
														CalendarContract.Events.CONTENT_URI,
														Long.parseLong(c_ser
																.getString(0)));
										rows = getActivity()
												.getContentResolver().delete(
														deleteUri, null,
														null);
									}
								}

								// After a device delete, Agenda_EventId returns to "0" so that the
								// next tap offers adding again.
								if (rows > 0) {
									ContentValues cv = new ContentValues();
									cv.put("Agenda_EventId", "0");
									long countinsert = db1
											.update("Agenda_Favorite",
													cv,
													"Agenda_Key = ? and Event_Key = ?",
													new String[] { event
															.getActivityKey(),
															instance.ekey });
									if (countinsert > 0) {
										instance.showMessage(
												getActivity(),
												instance.AppRes
														.getValue(
																"FAVORITE.PhoneCalendarRemovedMessage",
																"This item has been removed from the Phone Calendar"));
									}

								}

								c_ser.close();
								DatabaseManager.getInstance().closeDatabase();
								if (dialog != null) {
									dialog.dismiss();
								}

							} else {
								// Add path. EventId is cleared first, so an insert that fails or
								// waits for permission leaves nothing to link below.
								instance.EventId = null;
								// API 8 to 13 insert raw column names into the legacy provider,
								// into calendar 1 and marked allDay. The local ContentValues named
								// event hides the tapped WeekViewEvent only inside this block. At
								// API 7 and below neither branch runs, EventId stays null and
								// nothing is stored.
								if (android.os.Build.VERSION.SDK_INT > 7
										&& android.os.Build.VERSION.SDK_INT < 14) {
									ContentValues event = new ContentValues();
									event.put("calendar_id", 1);
									event.put("title", strSessionName);
									event.put("description",
											strSessionName);
									event.put("eventLocation",
											strActlocation);
									event.put("dtstart", startMillis);
									event.put("dtend", endMillis);
									event.put("allDay", 1);
									event.put("eventStatus", 1);
									event.put("visibility", 1);
									event.put("hasAlarm", 1);
									event.put("eventTimezone", TimeZone
											.getTimeZone("UTC")
											.getDisplayName());

									Uri eventsUri = Uri
											.parse(instance.returnCalenderEventUri());
									Uri url = getActivity()
											.getContentResolver()
											.insert(eventsUri, event);

									instance.EventId = url
											.getLastPathSegment();
								} else if (android.os.Build.VERSION.SDK_INT >= 14) {

									instance.activityKey = event
											.getActivityKey();
									instance.activityKetTextViewValue = event
											.getActivityKey();

									// With both permissions the event goes into calendar 1 with
									// the UTC timezone id and a description of time, location and
									// name. Without them the values are parked in the outer temp*
									// fields and code 2 is requested; onProfileButtonClick inserts
									// them later.
									if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
												&& ContextCompat
														.checkSelfPermission(
																getActivity(),
																Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
											TimeZone tz = TimeZone
													.getTimeZone("UTC");

											ContentResolver cr = getActivity()
													.getContentResolver();
											ContentValues values = new ContentValues();
											values.put("dtstart", startMillis);
											values.put("dtend", endMillis);
											values.put("title", strSessionName);
											values.put("description",
													strSessionStartMin
															+ " "
															+ strActlocation
															+ " "
															+ strSessionName);
											values.put(
													CalendarContract.Events.CALENDAR_ID,
													1);
											values.put(
													CalendarContract.Events.EVENT_TIMEZONE,
													tz.getID());
											Uri uryy = CalendarContract.Events.CONTENT_URI;
											Uri inserurl = cr.insert(uryy,
													values);

											instance.EventId = inserurl
													.getLastPathSegment();
										} else {
											instance.tempStartMillis = startMillis;
											instance.tempEndMillis = endMillis;
											instance.tempSessionName = strSessionName;
											instance.tempActLocation = strActlocation;
											instance.tempSessionStartMin = strSessionStartMin;
											requestPermissions(
													new String[] {
															Manifest.permission.READ_CALENDAR,
															Manifest.permission.WRITE_CALENDAR },
													2);
										}

									} else {
										TimeZone tz = TimeZone
												.getTimeZone("UTC");

										ContentResolver cr = getActivity()
												.getContentResolver();
										ContentValues values = new ContentValues();
										values.put("dtstart", startMillis);
										values.put("dtend", endMillis);
										values.put("title", strSessionName);
										values.put("description",
												strSessionStartMin + " "
														+ strActlocation
														+ " " + strSessionName);
										values.put(
												CalendarContract.Events.CALENDAR_ID,
												1);
										values.put(
												CalendarContract.Events.EVENT_TIMEZONE,
												tz.getID());
										Uri uryy = CalendarContract.Events.CONTENT_URI;
										Uri inserurl = cr
												.insert(uryy, values);

										instance.EventId = inserurl
												.getLastPathSegment();

									}
								}

								// Links the new device event to the favorite by storing its id.
								// The update matches Agenda_Key alone, so every Agenda_Favorite
								// row with that key receives the id whatever its Event_Key.
								if (instance.EventId != null) {

									ContentValues cv = new ContentValues();
									cv.put("Agenda_EventId",
											instance.EventId);
									SQLiteDatabase db11 = DatabaseManager.getInstance().openDatabase(); 
									long countinsert = db11.update("Agenda_Favorite", cv,"Agenda_Key = ?",new String[] { event .getActivityKey() });
									if (countinsert > 0) {
										instance.showMessage(
												getActivity(),
												instance.AppRes
														.getValue(
																"FAVORITE.PhoneCalendarAddMessage",
																"This item has been added to the Phone Calendar"));
									}
									DatabaseManager.getInstance()
											.closeDatabase();
								}
								if (dialog != null) {
									dialog.dismiss();
								}

							}

						}
					});

					// Records the outer pos in ApplicationClass.calenderReturnFlag, where
					// loadOnResume reads it back, then opens AgendaInfoDateWiseList for this
					// agenda key.
					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							((ApplicationClass) (getActivity()
									.getApplication())).calenderReturnFlag = instance.pos;
							String calendarActivityKey = event
									.getActivityKey();
							Fragment fragment = new AgendaInfoDateWiseList();
							Bundle extras = new Bundle();
							extras.putString("AgendakEY",
									calendarActivityKey.toString());
							extras.putString("Name", "Agenda");
							fragment.setArguments(extras);
							instance.mainFragmentActivity.pushFragments(fragment, true, true, false);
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

					if (dialog != null && !getActivity().isFinishing()) {
						dialog.show();

					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Every other type, the activity favorites, computes start and end the same way as
				// the agenda branch, reads Activity_EventId for the button label, and opens
				// ActivityInfo from the OK button.
				try {
					final Dialog dialog = new Dialog(
							getActivity(), R.style.ThemeDialogCustom);
					Calendar cal = Calendar.getInstance();
					TimeZone tsz = cal.getTimeZone();
					int gmtOffset = tsz.getRawOffset();
					int year;
					int month;
					int day;
					int hour;
					int min;

					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					df.setTimeZone(tsz);
					Date dd = df
							.parse(CalList.getListOfSession()
									.get(counterpos).getUTC_StartDateTime());
					Date dd1 = new Date(dd.getTime() + gmtOffset);
					cal.setTime(dd1);
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					day = cal.get(Calendar.DATE);
					hour = cal.get(Calendar.HOUR_OF_DAY);

					if (tsz.inDaylightTime(dd1)) {
						hour += 1;
					}
					min = cal.get(Calendar.MINUTE);

					int Eyear;
					int Emonth;
					int Eday;
					int Ehour;
					int Emin;
					Date ed;
					Calendar Endcal;
					Date ed1;
					ed = df.parse(CalList.getListOfSession().get(counterpos)
							.getUTC_EndDateTime());
					Endcal = Calendar.getInstance();
					ed1 = new Date(ed.getTime() + gmtOffset);
					Endcal.setTime(ed1);
					Eyear = Endcal.get(Calendar.YEAR);
					Emonth = Endcal.get(Calendar.MONTH);
					Eday = Endcal.get(Calendar.DATE);
					Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
					if (tsz.inDaylightTime(ed1)) {
						Ehour += 1;
					}
					Emin = Endcal.get(Calendar.MINUTE);

					// beginTime and endTime are set here and set again below; the later values are
					// the ones used.
					Calendar beginTime = Calendar.getInstance();
					beginTime.set(year, month, day, hour, min);
					Calendar endTime = Calendar.getInstance();
					endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
					
					
					if(CalList.getListOfSession().get(counterpos).getOriStartTime().equalsIgnoreCase("12:00 AM")){
					
						try{
							String strDateTemp = "";
							if (CalList.getDate().contains("-")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(),"yyyy-MM-dd");
							}
							else if (CalList.getDate().contains("+")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(),"yyyy-MM-dd");
							}
							else{
								strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(),"yyyy-MM-dd");
							}
							
							Calendar calTemp = Calendar.getInstance();
							TimeZone tszTemp = calTemp.getTimeZone();
							int yearTemp; 
							int monthTemp; 
							int dayTemp ; 
							int hourTemp; 
							int minTemp ;
							SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
							dfTemp.setTimeZone(tszTemp);
							Date ddTemp = dfTemp.parse(strDateTemp);
							calTemp.setTime(ddTemp);
							yearTemp = calTemp.get(Calendar.YEAR); 
							monthTemp = calTemp.get(Calendar.MONTH); 
							dayTemp = calTemp.get(Calendar.DATE); 
							hourTemp = 0; 
							minTemp = 0;
							
							beginTime.set(yearTemp, monthTemp, dayTemp,
									hourTemp, minTemp);
							
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					else{
						beginTime.set(year, month, day, hour, min);
					}
					
					
					
					
					// The constant comes first in this test, so a null end time falls to the else
					// branch rather than throwing.
					if("11:59 PM".equalsIgnoreCase(CalList.getListOfSession().get(counterpos).getOriEndTime())){
						
						try{
							String strDateTemp ="";
							if (CalList.getDate().contains("-")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("-", CalList.getDate(),"yyyy-MM-dd");
							}
							else if (CalList.getDate().contains("+")) {
								strDateTemp = NetworkCheck.getDateStringInStringFormat("+", CalList.getDate(),"yyyy-MM-dd");
							}
							else{
								strDateTemp = NetworkCheck.getDateStringInStringFormat("", CalList.getDate(),"yyyy-MM-dd");
							}
							
							Calendar calTemp = Calendar.getInstance();
							TimeZone tszTemp = calTemp.getTimeZone();
							int yearTemp ;
							int monthTemp ;
							int dayTemp ;
							int hourTemp ;
							int minTemp ;
							SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
							dfTemp.setTimeZone(tszTemp);
							Date ddTemp = dfTemp.parse(strDateTemp);
							calTemp.setTime(ddTemp);
							yearTemp = calTemp.get(Calendar.YEAR);
							monthTemp = calTemp.get(Calendar.MONTH);
							dayTemp = calTemp.get(Calendar.DATE);
							hourTemp = 23;
							minTemp = 59;
							endTime.set(yearTemp, monthTemp, dayTemp,
									hourTemp, minTemp);
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					else{
						endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
					}
					long startMillis = beginTime.getTimeInMillis();
					long endMillis = endTime.getTimeInMillis();

					SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try {
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.setContentView(R.layout.dialog_box_all_buttons);
					dialog.setCancelable(true);
					String Event_Id1 = null;
					// Matched on activity key and event key without Favorited_Type, so whichever
					// favorite type holds this key supplies the stored id.
					Cursor c_ser = db1.query("Activity_Favorite",
							new String[] { "Activity_EventId" },
							"Activity_Key = ? and Event_Key = ?",
							new String[] { event.getActivityKey(),
									instance.ekey }, null, null, null);
					releaseOnDismiss(dialog, c_ser);
					c_ser.moveToFirst();
					if (c_ser.getCount() > 0) {
						Event_Id1 = c_ser.getString(0);
					}
					final Button profileButton = (Button) dialog.findViewById(R.id.dialog_profile);

					final String Event_Id2 = Event_Id1;
					if (!Event_Id1.equals("0")) {
						profileButton.setText(instance.AppRes.getValue("CALENDAR.RemoveFromPhoneCalendarButtonLabel", "Remove from Phone Calendar"));
						profileButton.setVisibility(View.VISIBLE);
					} else {
						profileButton.setText(instance.AppRes.getValue("CALENDAR.AddToPhoneCalendarButtonLabel", "Add to Phone Calendar"));
						profileButton.setVisibility(View.VISIBLE);
					}

					final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
					okButton.setText(instance.AppRes.getValue("CALENDAR.GoToProfileButtonLabel", "Go To Profile"));
					okButton.requestFocus();

					final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(instance.AppRes.getValue("CALENDAR.CancelButtonLabel", "Cancel"));
					cancelButton.setVisibility(View.VISIBLE);

					TextView title = (TextView) dialog.findViewById(R.id.title);
					TextView message = (TextView) dialog.findViewById(R.id.message);
					title.setText(strSessionStartMin);
					message.append(strSessionName);
					message.append("\n");
					message.append(strActlocation);
					// Remove requests code 6, ending in activityDelete, when permission is
					// missing; Add dismisses the dialog, parks the values and the key, and
					// requests code 3, ending in activityFaviorateTable.
					profileButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Remove from or add to the phone calendar
							if (!Event_Id2.equals("0")) {
								int rows = 0;
								if (android.os.Build.VERSION.SDK_INT < 14) {
									Uri DeleteEventsUri = Uri
											.parse(instance.returnCalenderEventUri());
									Uri eventUri = ContentUris
											.withAppendedId(
													DeleteEventsUri,
													Long.parseLong(c_ser
															.getString(0)));
									rows = getActivity()
											.getContentResolver().delete(
													eventUri, null,
													null);
								} else {

									instance.activityKetTextViewValue = event
											.getActivityKey();
									if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
												&& ContextCompat
														.checkSelfPermission(
																getActivity(),
																Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
											Uri deleteUri = ContentUris
													.withAppendedId(
															CalendarContract.Events.CONTENT_URI,
															Long.parseLong(c_ser
																	.getString(0)));
											rows = getActivity()
													.getContentResolver()
													.delete(deleteUri,
															null, null);
										} else {
											instance.cursValue = Long
													.parseLong(c_ser
															.getString(0));
											requestPermissions(
													new String[] {
															Manifest.permission.READ_CALENDAR,
															Manifest.permission.WRITE_CALENDAR },
													6);
										}
									} else {
										Uri deleteUri = ContentUris
												.withAppendedId(
														CalendarContract.Events.CONTENT_URI,
														Long.parseLong(c_ser
																.getString(0)));
										rows = getActivity()
												.getContentResolver().delete(
														deleteUri, null,
														null);
									}
								}

								if (rows > 0) {
									ContentValues cv = new ContentValues();
									cv.put("Activity_EventId", "0");
									long countinsert = db1
											.update("Activity_Favorite",
													cv,
													"Activity_Key = ? and Event_Key = ?",
													new String[] { event
															.getActivityKey(),
															instance.ekey });
									if (countinsert > 0) {
										instance.showMessage(
												getActivity(),
												instance.AppRes
														.getValue(
																"FAVORITE.PhoneCalendarRemovedMessage",
																"This item has been removed from the Phone Calendar"));
									}
								}
								c_ser.close();
								DatabaseManager.getInstance().closeDatabase();
								if (dialog != null) {
									dialog.dismiss();
								}
							} else {
								instance.EventId = null;
								if (android.os.Build.VERSION.SDK_INT > 7
										&& android.os.Build.VERSION.SDK_INT < 14) {
									ContentValues event = new ContentValues();
									event.put("calendar_id", 1);
									event.put("title", strSessionName);
									event.put("description",
											strSessionName);
									event.put("eventLocation",
											strActlocation);
									event.put("dtstart", startMillis);
									event.put("dtend", endMillis);
									event.put("allDay", 1);
									event.put("eventStatus", 1);
									event.put("visibility", 1);
									event.put("hasAlarm", 1);
									event.put("eventTimezone", TimeZone
											.getTimeZone("UTC")
											.getDisplayName());

									Uri eventsUri = Uri
											.parse(instance.returnCalenderEventUri());
									Uri url = getActivity()
											.getContentResolver()
											.insert(eventsUri, event);
									instance.EventId = url
											.getLastPathSegment();
								} else if (android.os.Build.VERSION.SDK_INT >= 14) {
									if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (ContextCompat
												.checkSelfPermission(
														getActivity(),
														Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
												&& ContextCompat
														.checkSelfPermission(
																getActivity(),
																Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

											TimeZone tz = TimeZone
													.getTimeZone("UTC");

											ContentResolver cr = getActivity()
													.getContentResolver();
											ContentValues values = new ContentValues();
											values.put("dtstart", startMillis);
											values.put("dtend", endMillis);
											values.put("title", strSessionName);
											values.put("description",
													strSessionStartMin
															+ " "
															+ strActlocation
															+ " "
															+ strSessionName);
											values.put(
													CalendarContract.Events.CALENDAR_ID,
													1);
											values.put(
													CalendarContract.Events.EVENT_TIMEZONE,
													tz.getID());
											Uri uryy = CalendarContract.Events.CONTENT_URI;
											Uri inserurl = cr.insert(uryy,
													values);
											instance.EventId = inserurl
													.getLastPathSegment();
										} else {
											dialog.dismiss();
											instance.tempStartMillis = startMillis;
											instance.tempEndMillis = endMillis;
											instance.tempSessionName = strSessionName;
											instance.tempActLocation = strActlocation;
											instance.tempSessionStartMin = strSessionStartMin;
											instance.activityKetTextViewValue = event
													.getActivityKey()
													.toString();
											requestPermissions(
													new String[] {
															Manifest.permission.READ_CALENDAR,
															Manifest.permission.WRITE_CALENDAR },
													3);
										}
									} else {
										TimeZone tz = TimeZone
												.getTimeZone("UTC");
										ContentResolver cr = getActivity()
												.getContentResolver();
										ContentValues values = new ContentValues();
										values.put("dtstart", startMillis);
										values.put("dtend", endMillis);
										values.put("title", strSessionName);
										values.put("description",
												strSessionStartMin + " "
														+ strActlocation
														+ " " + strSessionName);
										values.put(
												CalendarContract.Events.CALENDAR_ID,
												1);
										values.put(
												CalendarContract.Events.EVENT_TIMEZONE,
												tz.getID());
										Uri uryy = CalendarContract.Events.CONTENT_URI;
										Uri inserurl = cr
												.insert(uryy, values);
										instance.EventId = inserurl
												.getLastPathSegment();
									}
								}
								// As in the agenda branch, the id is written by Activity_Key
								// alone, across every event that has that key.
								if (instance.EventId != null) {
									ContentValues cv = new ContentValues();
									cv.put("Activity_EventId",
											instance.EventId);
									SQLiteDatabase db11 = DatabaseManager
											.getInstance().openDatabase();
									long countinsert = db11
											.update("Activity_Favorite", cv,
													"Activity_Key = ?",
													new String[] { event
															.getActivityKey() });
									if (countinsert > 0) {
										instance.showMessage(
												getActivity(),
												instance.AppRes
														.getValue(
																"FAVORITE.PhoneCalendarAddMessage",
																"This item has been added to the Phone Calendar"));
									}
									DatabaseManager.getInstance()
											.closeDatabase();
								}
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}
					});

					// Opens ActivityInfo with callfromCalender set, after recording pos in
					// ApplicationClass for the return to this screen.
					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							((ApplicationClass) (getActivity()
									.getApplication())).calenderReturnFlag = instance.pos;
							String calendarActivityKey = event
									.getActivityKey();
							Fragment fragment = new ActivityInfo();
							Bundle extras = new Bundle();
							extras.putString("ActivityKey",
									calendarActivityKey);
							extras.putBoolean("callfromCalender", true);
							fragment.setArguments(extras);
							instance.mainFragmentActivity.pushFragments(fragment, true, true, false);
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

					if (dialog != null && !getActivity().isFinishing()) {
						dialog.show();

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

		/**
		 * WeekView asks for events month by month; the year and month are ignored, so every call
		 * returns this page's own sessions.
		 */
		@Override
		public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {

			// Populate the week view with the sessions of this page's date.
			long Ldate = 0;
			if (instance.events != null) {
				instance.events.clear();
			}
			try {
				// Finds this page's day in ObjectList by the text "EEEE, MMMM dd", which has no
				// year, and takes that entry's session list and its day millis Ldate.
				CharSequence Newdate = DateFormat.format("EEEE, MMMM dd",
						CalList.getDateSecond());
				ArrayList<FavActivities> sch = new ArrayList<FavActivities>();
				for (int i = 0; i < instance.ObjectList.size(); i++) {
					CharSequence AppDate = DateFormat.format("EEEE, MMMM dd",
							instance.ObjectList.get(i)
									.getDateSecond());

					if (Newdate.toString().equalsIgnoreCase(
							AppDate.toString())) {
						sch = instance.ObjectList.get(i)
								.getListOfSession();
						Ldate = instance.ObjectList.get(i)
								.getDateSecond();
						break;
					}
				}
				// k numbers the events from 1 within the page; it is only the event id passed to
				// WeekViewEvent.
				int k = 1;
				if (sch != null) {
					for (FavActivities s : sch) {
						String ST, ET;

						ST = s.getOriStartTime();
						String[] STArray = ST.split(" ");
						String[] STimePart = STArray[0].split(":");
						// Display times "h:mm AM" become 24-hour hours: "2:30 PM" gives 14, "12:15
						// AM" gives 0 and "12:00 PM" stays 12. Without an AM or PM part the index
						// access throws, the catch logs it, and the hour is used as written.
						int SH = Integer.parseInt(STimePart[0]);
						try {
							String ST_AM_PM = STArray[1];
							if (ST_AM_PM.equalsIgnoreCase("PM")) {
								if (SH != 12) {
									SH += 12;
								}
								if (SH == 24) {
									SH = 0;
								}
							} else if (ST_AM_PM.equalsIgnoreCase("AM")) {
								if (SH == 12) {
									SH = 0;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						ET = s.getOriEndTime();
						String[] ETArray = ET.split(" ");
						String[] ETimePart = ETArray[0].split(":");
						// The end time goes through the same 12-hour to 24-hour conversion as the
						// start.
						int EH = Integer.parseInt(ETimePart[0]);
						try {
							String ET_AM_PM = ETArray[1];
							if (ET_AM_PM.equalsIgnoreCase("PM")) {
								if (EH != 12) {
									EH += 12;
								}
								if (EH == 24) {
									EH = 0;
								}
							} else if (ET_AM_PM.equalsIgnoreCase("AM")) {
								if (EH == 12) {
									EH = 0;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// The start is the day's millis with hour and minute replaced, keeping
						// seconds and milliseconds from Ldate. The end is cloned from the start,
						// so it always falls on the same calendar day.
						Calendar startTime = Calendar.getInstance();
						long newDate = Ldate;
						startTime.setTimeInMillis(newDate);
						startTime.set(Calendar.HOUR_OF_DAY, SH);
						startTime.set(Calendar.MINUTE,
								Integer.parseInt(STimePart[1]));

						Calendar endTime = (Calendar) startTime.clone();
						endTime.set(Calendar.HOUR_OF_DAY, EH);
						endTime.set(Calendar.MINUTE,
								Integer.parseInt(ETimePart[1]));
						String displayStartEndTimeStr = "";
						try {
							String displayStartTimeStr = s.getOriStartTime() != null ? s
									.getOriStartTime() : "";
							String DisplayEndTimeStr = s.getOriEndTime() != null ? s
									.getOriEndTime() : "";
							displayStartEndTimeStr = displayStartTimeStr + " "
									+ "-" + " " + DisplayEndTimeStr;
						} catch (Exception e) {
						}
						WeekViewEvent event = new WeekViewEvent(
								k,
								s.getSessionName(),
								s.getActivityLocation() != null ? s
										.getActivityLocation() : "", startTime,
								endTime, s.getUTC_StartDateTime(), s
										.getEventActivityKey(), s
										.getUTC_StartDateTime(), s
										.getUTC_EndDateTime(), String
										.valueOf(Ldate), s.getType(),
								displayStartEndTimeStr);
						if (COLORS.length > 0) {
						}
						// Custom schedules are drawn grey; every other type takes the theme's
						// header color.
						if (event.getType().equalsIgnoreCase("CF")) {
							event.setColor(Color.GRAY);
						} else {
							event.setColor(thm.getHeaderBackColor());
						}

						instance.events.add(event);
						k++;
					}
				}
			} catch (Exception e) {
				// A parse error leaves the loop, and the sessions added before it are still
				// returned.
				e.printStackTrace();
			}
			return instance.events;
		}

		/**
		 * Builds the page's WeekView. The month listener is set for every page, but tap handling
		 * and layout settings only for a day that has sessions.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// A page recreated by the framework has no day or parent; the adapter builds fresh pages.
			if (instance == null) {
				return null;
			}
			rootView = inflater
					.inflate(R.layout.calendar_tab_list_items, container, false);

			// Get a reference for the week view in the layout.
			mWeekView = (WeekView) rootView.findViewById(R.id.weekView);
			mWeekView.setMonthChangeListener(this);

			COLORS = new int[] { getResources().getColor(R.color.event_color_01),
					getResources().getColor(R.color.event_color_02),
					getResources().getColor(R.color.event_color_03),
					getResources().getColor(R.color.event_color_04),
					getResources().getColor(R.color.event_color_05),
					getResources().getColor(R.color.event_color_06),
					getResources().getColor(R.color.event_color_07),
					getResources().getColor(R.color.event_color_08),
					getResources().getColor(R.color.event_color_09),
					getResources().getColor(R.color.event_color_10) };

			// A day without sessions gets no click listener, scroll hour, interpreter or sizing,
			// and shows a default WeekView.
			if (CalList != null) {
				if (CalList.getListOfSession() != null) {
					if (CalList.getListOfSession().size() > 0) {
						CharSequence Newdate = DateFormat.format(
								"EEEE, MMMM dd", CalList.getDateSecond());
						ArrayList<FavActivities> sch = new ArrayList<FavActivities>();

						for (int i = 0; i < instance.ObjectList.size(); i++) {
							CharSequence AppDate = DateFormat.format(
									"EEEE, MMMM dd", instance.ObjectList
											.get(i).getDateSecond());
							if (Newdate.toString().equalsIgnoreCase(
									AppDate.toString())) {
								sch = instance.ObjectList.get(i)
										.getListOfSession();
								break;
							}
						}

						// Scroll to the hour of the first session of the day
						if(sch != null)
						{
							if(sch.size() > 0)
							{
								// Scrolls to the first listed session's hour: "9:00 AM" gives 9
								// and "1:00 PM" gives 13. Only PM is converted here, so "12:30 AM"
								// scrolls to 12.
								String[] STArray = sch.get(0).getOriStartTime().split(" ");
								String[] STimePart = STArray[0].split(":");
								int SH = Integer.parseInt(STimePart[0]);
								try {
									if ((STArray[1]).equalsIgnoreCase("PM")) {
										if (SH != 12) {
											SH += 12;
										}
									}
								}
								catch (Exception e){
									e.printStackTrace();
								}

								mWeekView.setmScrollToHour(SH);
							}
						}

						mWeekView.setOnEventClickListener(this);
						// Set up a date time interpreter to interpret how the date and time
						// will be formatted in the week view.
						setupDateTimeInterpreter(false);
						// One visible day, since each page stands for one date.
						mWeekView.setNumberOfVisibleDays(1);

						// Column gap of 12 dp and text of 14 and 13 sp are converted to pixels for
						// the current display; at density 2.0, 12 dp becomes 24 px.
						mWeekView.setColumnGap((int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
										.getDisplayMetrics()));

						mWeekView.setTextSize((int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_SP, 14, getResources()
										.getDisplayMetrics()));

						mWeekView.setEventTextSize((int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_SP, 13, getResources()
										.getDisplayMetrics()));
					}
				}
			}

			return rootView;
		}

		/**
		 * Supplies the header and hour-axis labels of the WeekView.
		 */
		private void setupDateTimeInterpreter(final boolean shortDate) {
			mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
				@Override
				public String interpretDate(Calendar date) {
					// Header text is the weekday followed by month/day, e.g. "TUE 3/7", or "T 3/7"
					// with shortDate; onCreateView passes false.
					SimpleDateFormat weekdayNameFormat = new SimpleDateFormat(
							"EEE", Locale.getDefault());
					String weekday = weekdayNameFormat.format(date.getTime());
					SimpleDateFormat format = new SimpleDateFormat(" M/d",
							Locale.getDefault());

					// Not all android api levels have a standard way of
					// getting the first letter of the week day name. Hence
					// we get the first char programmatically.
					if (shortDate)
						weekday = String.valueOf(weekday.charAt(0));
					return weekday.toUpperCase() + format.format(date.getTime());
				}

				@Override
				public String interpretTime(int hour, int minutes) {
					String hrs = "";
					if (hour > 11) {
						if (hour == 12) {
							hrs = "12 PM";
						} else {
							hrs = (hour - 12) + " PM";
						}

					} else {
						if (hour == 0) {
							hrs = "12 AM";
						} else {
							hrs = hour + " AM";
						}
					}
					return hrs;
				}
			});
		}

	}
	/**
	 * Makes one CalendarFragment per ObjectList entry inside the outer fragment's child fragment
	 * manager; it reads the ObjectList field on each call, so it follows the list loadOnResume
	 * last assigned.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		public SectionsPagerAdapter(Fragment fm) {
			super(fm.getChildFragmentManager());
		}
		/**
		 * Returning null leaves restoreState nothing to reuse, so after re-creation pages are made
		 * by getItem from the current ObjectList rather than restored.
		 */
		@Override
		public Parcelable saveState() {
			// never let the base implementation get hold of saved state.
			return null;
		}
		@Override
		public Fragment getItem(int position) {
			// Passes the day and the outer fragment to the constructor; these aren't kept across
			// framework re-creation, which is why CalendarFragment checks for a null instance.
			Fragment fragment = new CalendarFragment(ObjectList.get(position),MyCalTabFragment.this);
			return fragment;
		}

		@Override
		public int getCount() {
			return ObjectList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String signn = "";
			if (ObjectList.get(position).getDate().contains("-")) {
				signn = "-";

			}
			else if (ObjectList.get(position).getDate().contains("+")) {
				signn = "+";

			}

			return ObjectList.get(position).getListOfSession() != null ? NetworkCheck
					.getDateStringInStringFormat(signn, ObjectList.get(position)
							.getDate(), "EEEE, MMMM dd")
					: ObjectList.get(position).getDate();
		}

	}
	/**
	 * Key of the favorite that a deferred permission callback will update; the dialogs set it
	 * before requesting permission.
	 */
	String activityKetTextViewValue;
	/**
	 * Device calendar event id that a deferred delete will remove, parsed from the stored event id
	 * before the request.
	 */
	long cursValue;

	/**
	 * One listener class serves the three bottom-bar buttons, switching on the clicked view's id.
	 */
	public class OnCustomScheduleButtonClicked implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_customSchedule:
				Fragment fragment = new CustomScheduleActivity();
				Bundle extras = new Bundle();
				extras.putString("MenuName", ActivityName);
				// The current page's day millis go along as "date"; with no pages the extra is
				// left out.
				if (ObjectList.size() > 0) {
					extras.putString("date", String.valueOf(ObjectList.get(
							mViewPager.getCurrentItem()).getDateSecond()));
				}
				fragment.setArguments(extras);
				
				mainFragmentActivity.pushFragments(fragment, true, true, false);
				
				break;

			case R.id.btn_SyncSchedule:

				// Sync needs a registered client and a network connection. After the Yes
				// confirmation it checks calendar permission on API 23 and later, requesting code
				// 1 if missing, and otherwise runs SyncAllSchedulesManually at once.
				if (writeRegistrationData.checkPreferencesClientRegister(
						getActivity(), ApplicationClass.ClientKey)) {
					if (NetworkCheck
							.checkNetworkConnectionWithWifi(getActivity())) {

						final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);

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
								
															
								// Marshmallow+
								if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (ContextCompat
											.checkSelfPermission(
													getActivity(),
													Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
											&& ContextCompat
													.checkSelfPermission(
															getActivity(),
															Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
										dialog.dismiss();
										SyncAllSchedulesManually();
									} else {

										dialog.dismiss();

										requestPermissions(
												new String[] {
														Manifest.permission.READ_CALENDAR,
														Manifest.permission.WRITE_CALENDAR },
												1);
										return;
									}
								} else {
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

						if (dialog != null && !getActivity().isFinishing()) {
							dialog.show();
						}
					} else {
						showMessage("No network available.");
					}
				} else {
					showMessage("Please Login first, then Sync.");
				}
				break;

			case R.id.btn_exportPdfSchedule:
				// Export only runs when hasFav finds at least one saved item.
				boolean hasFav = hasFav();
				if (hasFav) {
					exportPDF();
				} else {
					showMessage("Please add session first, then export a PDF.");
				}
				break;
			}
		}
	}

	/**
	 * Repeats the registration check of onCreateView on every resume, so the sync button and its
	 * divider show or hide as registration state changes while the fragment is away. Any failure
	 * leaves the visibility as it was.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {

			final RelativeLayout btn_SyncSchedule = (RelativeLayout) calenderTabActivityView
					.findViewById(R.id.btn_SyncSchedule);
			final TextView txtBtnDevider1 = (TextView) calenderTabActivityView
					.findViewById(R.id.txtBtnDevider1);
			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(), ApplicationClass.ClientKey)) {
				btn_SyncSchedule.setVisibility(RelativeLayout.VISIBLE);
				txtBtnDevider1.setVisibility(TextView.VISIBLE);

			} else {
				btn_SyncSchedule.setVisibility(RelativeLayout.GONE);
				txtBtnDevider1.setVisibility(TextView.GONE);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Menu name from the arguments; it becomes the header label and is passed on to
	 * CustomScheduleActivity.
	 */
	private String ActivityName = null;

	/**
	 * Order matters: ekey and thm are loaded before the theme colors and the list builders use
	 * them, and mViewPager is found before the closing loadOnResume sets its adapter. The
	 * arguments Bundle must not be null, since MenuName is read from it directly.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragments = this;
		calenderTabActivityView = inflater.inflate(R.layout.calendar_tabs, null);
		AppRes = ApplicationResource.getInstance(getActivity());
		ekey = ((ApplicationClass) (MyCalTabFragment.this.getActivity()
				.getApplication())).getCurrentEventKey();
		Bundle bun = this.getArguments();
		ActivityName = bun.getString("MenuName");
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(MyCalTabFragment.this.getActivity());
		thm = Theme.getInstance(MyCalTabFragment.this.getActivity(), ekey);
		menuobject = MenuNameValueSingleton.getMenu_instance(
				MyCalTabFragment.this.getActivity(), ekey);

		LinearLayout inner_content = (LinearLayout) calenderTabActivityView
				.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());

		rlbottomPannel = (LinearLayout) calenderTabActivityView
				.findViewById(R.id.rlbottomPannel);
		// View.setBackground exists from API 16; older versions take setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT > 15) {
			rlbottomPannel.setBackground(thm.getMenuImageColorWithRectangle());
		} else {
			rlbottomPannel.setBackgroundDrawable(thm.getMenuImageColorWithRectangle());
		}

		RelativeLayout btn_customSchedule = (RelativeLayout) calenderTabActivityView
				.findViewById(R.id.btn_customSchedule);

		RelativeLayout btn_SyncSchedule = (RelativeLayout) calenderTabActivityView.findViewById(R.id.btn_SyncSchedule);
		try {

			final TextView txtBtnDevider1 = (TextView) calenderTabActivityView.findViewById(R.id.txtBtnDevider1);

			if (writeRegistrationData.checkPreferencesClientRegister(MyCalTabFragment.this.getActivity(), ApplicationClass.ClientKey)) {
				btn_SyncSchedule.setVisibility(RelativeLayout.VISIBLE);
				txtBtnDevider1.setVisibility(TextView.VISIBLE);

			} else {
				btn_SyncSchedule.setVisibility(RelativeLayout.GONE);
				txtBtnDevider1.setVisibility(TextView.GONE);
			}
		} catch (Exception ex) {

		}
		btn_customSchedule.setOnClickListener(new OnCustomScheduleButtonClicked());
		btn_SyncSchedule
				.setOnClickListener(new OnCustomScheduleButtonClicked());
		RelativeLayout btn_exportPdfSchedule = (RelativeLayout) calenderTabActivityView
				.findViewById(R.id.btn_exportPdfSchedule);
		btn_exportPdfSchedule
				.setOnClickListener(new OnCustomScheduleButtonClicked());

		// The watermark appears only for the event whose key equals ApplicationClass.ASSHEventKey,
		// compared without case.
		if (ekey.equalsIgnoreCase(ApplicationClass.ASSHEventKey)) {
			ImageView imageview_watermark = (ImageView) calenderTabActivityView
					.findViewById(R.id.imageview_watermark);
			imageview_watermark.setVisibility(View.VISIBLE);

			try {
				// Before API 11 there is no View.setAlpha(float), so the drawable alpha is set on
				// its 0 to 255 scale: 76 / 255 ≈ 0.30, matching the 0.3f used otherwise.
				if (android.os.Build.VERSION.SDK_INT < 11) {
					// Used a different method for setting alpha.
					imageview_watermark.getBackground().setAlpha(76);
				} else {
					imageview_watermark.setAlpha(0.3f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (ActivityName != null) {
			mainFragmentActivity.setHeaderLabel(ActivityName);
		}

		mViewPager = (ViewPager) calenderTabActivityView
				.findViewById(R.id.pager);
		// ViewPager treats a limit below 1 as 1, so the neighbouring pages are still created.
		mViewPager.setOffscreenPageLimit(0);

		// isDecor makes the pager lay out the title strip as a fixed header instead of counting it
		// as a page.
		PagerTabStrip mStrip = PagerTabStrip.class.cast(calenderTabActivityView.findViewById(R.id.pager_title_strip));
		((ViewPager.LayoutParams) mStrip.getLayoutParams()).isDecor = true;

		mStrip.setDrawFullUnderline(false);
		mStrip.setTabIndicatorColor(thm.getHeaderBackColor());

		mStrip.setBackgroundColor(Color.WHITE);

		mStrip.setNonPrimaryAlpha(0.5f);

		mStrip.setTextSpacing(20);
		mStrip.setTextColor(thm.getHeaderBackColor());
		mStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		// Clears the search box, if the layout has one, whenever another page is selected; a
		// missing box throws inside the try and is ignored.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				try {
					final EditText et = (EditText) calenderTabActivityView.findViewById(R.id.searchbox);
					et.setText("");
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// Built last, once mViewPager exists and ekey is known.
		loadOnResume();
		return calenderTabActivityView;
	}

	LinearLayout rlbottomPannel;
	
	/**
	 * Generates the PDF on the calling thread while a non-cancellable progress dialog is up, then
	 * starts an email intent with "schedule.pdf" attached. If no app takes the intent, a toast
	 * says so; the progress dialog has already been cancelled by then.
	 */
	public void exportPDF()
	{
				ProgressDialog pb =  new ProgressDialog(getActivity());
				pb.setCancelable(false);
				pb.setTitle("Generating report please wait...");
				pb.show();
				
				
				try 
				{
					GeneratePdfReport gpr = new GeneratePdfReport(getActivity(),ObjectList);
					gpr.genPDF(ekey);
					pb.cancel();
					startActivity(getSendEmailIntent(getActivity(), "", "Eventpedia", "See attached report", "schedule.pdf"));
					
				} 
				catch (ActivityNotFoundException ex)
				{
				    Toast.makeText(getActivity(),
				      "Gmail is not available on this device.", 
				      Toast.LENGTH_SHORT).show();
				}
	}

	/**
	 * True when the event has at least one Activity_Favorite row with Activity_Is_Deleted_ "0", or
	 * any Agenda_Favorite row; the agenda check doesn't look at a deleted flag. Any exception
	 * yields false, and the database is closed in every case.
	 */
	public boolean hasFav() {
		boolean hasFav = false;
		try {
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			Cursor c = db1.query("Activity_Favorite",
					new String[] { "Activity_Date" },
					"Event_Key = ? AND Activity_Is_Deleted_ = ? ",
					new String[] { ekey, "0" }, null, null, null);
			c.moveToFirst();
			if (c.getCount() > 0) {
				hasFav = true;
			}
			c.close();

			if (!hasFav) {
				Cursor c_exhib_app = db1.query("Activity_Favorite",
						new String[] { "Activity_Date" },
						"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ", new String[] {
								ekey, "EA", "0" }, null, null, null);
				c_exhib_app.moveToFirst();
				if (c_exhib_app.getCount() > 0) {
					hasFav = true;
				}
				c_exhib_app.close();
			}

			if (!hasFav) {
				Cursor curr_cust = db1.query("Activity_Favorite",
						new String[] { "Activity_Date" },
						"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ", new String[] {
								ekey, "CF", "0" }, null, null, null);
				curr_cust.moveToFirst();
				if (curr_cust.getCount() > 0) {
					hasFav = true;
				}
				curr_cust.close();
			}

			if (!hasFav) {
				Cursor c_1 = db1.query("Agenda_Favorite",
						new String[] { "Agenda_Date" }, "Event_Key = ?",
						new String[] { ekey }, null, null, null);
				c_1.moveToFirst();
				if (c_1.getCount() > 0) {
					hasFav = true;
				}
				c_1.close();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			hasFav = false;
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

		return hasFav;
	}

	/**
	 * Appends one DateAndSessionList per distinct event day to ObjectList, each with a null
	 * session list, the day formatted as "EEEE, MMMM dd" in UTC with Locale.US, and the day's
	 * millis. Days come from the activity model, from non-deleted CF and EA favorites, and from
	 * the agendas in Info.json.
	 */
	public void getEventDate() {
		try {
			// Keyed by the formatted day, so a later source for the same day replaces the raw
			// string stored for it. The map's value order, not date order, decides the order of
			// appending; loadOnResume sorts afterwards.
			HashMap<String, String> valueSet = new HashMap<String, String>();

			ActivityClassSingleton.act_instance = null;
			ActivityClassSingleton ActModel = ActivityClassSingleton
					.getAct_instance(getActivity(), ekey);
			String NewCalDate = "";
			SimpleDateFormat DateFormat;
			DateFormat = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
			DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			Set<String> SetOf_Date = new LinkedHashSet<String>();

			if (ActModel != null) {
				if (ActModel.getActivities() != null) {
					for (ActivitiesModel.ActivitiesList al : ActModel.getActivities()) {
						if (NetworkCheck.nullCheck(al.getEAC_Date())) {
							NewCalDate = al.getEAC_Date();
							String signn = "";
							if (NewCalDate.contains("-")) {
								signn = "-";
							} else if (NewCalDate.contains("+")) {
								signn = "+";
							}

							// Dates arrive either as milliseconds wrapped in parentheses with a
							// signed offset after them or as bare millis: "(1489104000000+0000)"
							// yields 1489104000000 through the "+" branch, "(1489104000000-0500)"
							// the same through the last "-", and "1489104000000" is parsed whole.
							if (signn.equals("-")) {
								int idx1 = NewCalDate.indexOf("(");
								if (idx1 == -1) {
									idx1 = NewCalDate.indexOf("(-");
								}
								int idx2 = NewCalDate.lastIndexOf("-");

								String s = NewCalDate.substring(idx1 + 1, idx2);

								NewCalDate = DateFormat.format(new Date(
										Long.valueOf(s)));
							} else if (signn.equals("+")) {
								int idx1 = NewCalDate.indexOf("(");
								int idx2 = NewCalDate.indexOf("+");

								String s = NewCalDate.substring(idx1 + 1, idx2);

								NewCalDate = DateFormat.format(new Date(
										Long.valueOf(s)));
							} else {
								NewCalDate = DateFormat.format(new Date(
										Long.valueOf(NewCalDate)));

							}
							valueSet.put(NewCalDate, al.getEAC_Date());
							SetOf_Date.add(al.getEAC_Date());
						}
					}
				}
			}

			// A failure in the activity model loop above aborts the whole method, but a failure
			// from here on only stops collecting, and the days gathered so far are still appended
			// below.
			try {

				SQLiteDatabase db = DatabaseManager.getInstance()
						.openDatabase();
				Cursor c = db.query("Activity_Favorite",
						new String[] { "Activity_Date" },
						"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ",
						new String[] { ekey, "CF", "0" }, null, null, null);
				c.moveToFirst();

				for (int j = 0; j < c.getCount(); j++) {
					NewCalDate = c.getString(0);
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

						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(s)));
					} else if (signn.equals("+")) {
						int idx1 = NewCalDate.indexOf("(");
						int idx2 = NewCalDate.indexOf("+");

						String s = NewCalDate.substring(idx1 + 1, idx2);

						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(s)));
					} else {
						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(NewCalDate)));
					}
					valueSet.put(NewCalDate, c.getString(0));
					SetOf_Date.add(c.getString(0));
					c.moveToNext();
				}
				c.close();

				Cursor c_exhib_app = db
						.query("Activity_Favorite",
								new String[] { "Activity_Date" },
								"Event_Key = ? and Favorited_Type = ? and Activity_Is_Deleted_ = ? ",
								new String[] { ekey, "EA", "0" }, null, null,
								null);
				c_exhib_app.moveToFirst();

				for (int j = 0; j < c_exhib_app.getCount(); j++) {
					NewCalDate = c_exhib_app.getString(0);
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

						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(s)));
					} else if (signn.equals("+")) {
						int idx1 = NewCalDate.indexOf("(");
						int idx2 = NewCalDate.indexOf("+");

						String s = NewCalDate.substring(idx1 + 1, idx2);

						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(s)));
					} else {
						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(NewCalDate)));
					}
					valueSet.put(NewCalDate, c_exhib_app.getString(0));
					SetOf_Date.add(c_exhib_app.getString(0));
					c_exhib_app.moveToNext();
				}
				c_exhib_app.close();

				// Info.json in the event's folder under the app's files holds the agenda list. If
				// it can't be read, infos stays null, the agenda loop throws, and the catch keeps
				// the days collected so far.
				File infofile = new File(getActivity().getApplicationContext()
						.getFilesDir().toString(), "/" + ekey + "/Info.json");

				EventInfo infos = null;

				Gson g = new GsonBuilder().create();
				try {

					infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
				} catch (JsonSyntaxException e) {

					e.printStackTrace();
				} catch (JsonIOException e) {

					e.printStackTrace();
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

				for (EventAgendaListModels.Agendas A : infos.getAgendaListObject().getAG()) {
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

						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(s)));
					} else if (signn.equals("+")) {
						int idx1 = NewCalDate.indexOf("(");
						int idx2 = NewCalDate.indexOf("+");

						String s = NewCalDate.substring(idx1 + 1, idx2);

						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(s)));
					} else {
						NewCalDate = DateFormat.format(new Date(Long
								.valueOf(NewCalDate)));
					}
					valueSet.put(NewCalDate, A.getEAG_Date());
					SetOf_Date.add(A.getEAG_Date());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DatabaseManager.getInstance().closeDatabase();
			}

			// Turns each kept raw string back into millis and appends the entry; the formatted
			// text is recomputed from the same millis, so it equals the map key.
			for (String startDate : new ArrayList<String>(valueSet.values())) {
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

					long ll = Long.valueOf(startDate.substring(idx1 + 1, idx2));

					startDate = DateFormat.format(new Date(ll));

					ObjectList.add(new DateAndSessionList(startDate, null, ll));
				} else if (sign.equals("+")) {
					int idx1 = startDate.indexOf("(");
					int idx2 = startDate.indexOf("+");
					long ll = Long.valueOf(startDate.substring(idx1 + 1, idx2));
					startDate = DateFormat.format(new Date(ll));
					ObjectList.add(new DateAndSessionList(startDate, null, ll));
				} else {
					long ll = Long.valueOf(startDate);
					startDate = DateFormat.format(new Date(ll));
					ObjectList.add(new DateAndSessionList(startDate, null, ll));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the pager from scratch: collects event dates, builds the days with sessions, merges
	 * the two, sorts by date and installs a new adapter on today's page or on the saved page.
	 */
	public void loadOnResume() {

		// Cleared first because getEventDate only appends to ObjectList.
		ObjectList.clear();
		pos = ((ApplicationClass) (MyCalTabFragment.this.getActivity()
				.getApplication())).calenderReturnFlag;
		getEventDate();

		// The plain date list is set aside as ObjectList1, and a fresh ObjectList receives the
		// session days from the two builders; the agenda builder also searches that fresh list
		// when merging items into existing days.
		ArrayList<DateAndSessionList> ObjectListF = new ArrayList<DateAndSessionList>();
		ArrayList<DateAndSessionList> ObjectList1 = ObjectList;
		ObjectList = new ArrayList<DateAndSessionList>();
		activityListOfObject();
		agendaListOfObject();

		// Prefer the days that have sessions over the plain event dates
		for (DateAndSessionList cl : ObjectList1) {
			// Each event date is replaced by the first session day whose formatted date matches
			// it, and a date without sessions stays as a plain entry. A session day that matches
			// no event date isn't carried into the final list.
			String Ed = cl.getDate();
			boolean cnt = false;
			for (DateAndSessionList cl1 : ObjectList) {
				String Ad = cl1.getDate();
				String sign = "";
				if (Ad.contains("-")) {
					sign = "-";

				} else if (Ad.contains("+")) {
					sign = "+";

				}
				Ad = NetworkCheck.getDateStringInStringFormat(sign, Ad,
						"EEEE, MMMM dd");
				if (Ad.equalsIgnoreCase(Ed)) {
					ObjectListF.add(cl1);
					cnt = true;
					break;
				}
			}
			if (!cnt) {
				ObjectListF.add(cl);
			}
		}
		ObjectList = new ArrayList<DateAndSessionList>();
		ObjectList = ObjectListF;

		// pos is clamped to the last index, so 5 with three days becomes 2; with no days it
		// becomes -1.
		if (ObjectList.size() <= pos) {
			pos = ObjectList.size() - 1;
		}
		// The comparator compares its second argument's date with its first's, giving newest
		// first, and the reverse below turns that into oldest first.
		Collections.sort(ObjectList, new Comparator<DateAndSessionList>() {
			@Override
			public int compare(DateAndSessionList o2, DateAndSessionList o1) {

				return Long.valueOf(o1.getDateSecond()).compareTo(
						o2.getDateSecond());
			}
		});
		boolean currentDate = false;
		Collections.reverse(ObjectList);
		// Opens on today's page when one exists, comparing "EEEE, MMMM dd" in the device's zone,
		// otherwise on selectedTab. A new adapter is made on each reload, so every page is rebuilt
		// from the new list; with no days the pager keeps whatever adapter it had.
		if (ObjectList.size() > 0) {
			CharSequence s = DateFormat.format("EEEE, MMMM dd",
					System.currentTimeMillis());
			for (int i = 0; i < ObjectList.size(); i++) {

				String signn = "";
				if (ObjectList.get(i).getDate().contains("-")) {
					signn = "-";
				} else if (ObjectList.get(i).getDate().contains("+")) {
					signn = "+";
				}
				if (s.toString().equalsIgnoreCase(
						ObjectList.get(i).getListOfSession() != null ? NetworkCheck
								.getDateStringInStringFormat(signn, ObjectList
										.get(i).getDate(), "EEEE, MMMM dd")
								: ObjectList.get(i).getDate())) {
					mSectionsPagerAdapter = new SectionsPagerAdapter(fragments);
					mViewPager.setAdapter(mSectionsPagerAdapter);

					mViewPager.setCurrentItem(i);
					pos = i;
					currentDate = true;
					break;
				}
			}
			if (!currentDate && ObjectList.size() > 0) {
				mSectionsPagerAdapter = new SectionsPagerAdapter(fragments);
				mViewPager.setAdapter(mSectionsPagerAdapter);

				mViewPager.setCurrentItem(selectedTab);
			}
		}

	}

	/**
	 * The result is truncated toward zero: 10.5 dp at density 1.5 is 15.75 px, returned as 15.
	 */
	public int dpToPx(float valueInDp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				valueInDp, metrics);
	}

	/**
	 * Legacy events Uri for devices below API 14; it is null from API 14 on, where callers use
	 * CalendarContract.Events.CONTENT_URI instead.
	 */
	public String returnCalenderEventUri() {

		String UriEvent = null;
		if (android.os.Build.VERSION.SDK_INT <= 7) {
			UriEvent = "content://calendar/events";
		} else if (android.os.Build.VERSION.SDK_INT > 7
				&& android.os.Build.VERSION.SDK_INT < 14) {
			UriEvent = "content://com.android.calendar/events";
		}
		return UriEvent;
	}

	/**
	 * Reads every Agenda_Favorite row of the event, deleted or not, resolves each against the
	 * agendas in infos, and returns as type "AGE" those falling on DateStr's day. The whole table
	 * is read again on every call, once per day.
	 */
	public ArrayList<ActivitiesClass> getAgendaListByDate(String DateStr,
			EventInfo infos) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Agenda_Favorite", new String[] { "Agenda_Name",
				"Agenda_Date", "Agenda_Time_Start", "Agenda_Time_End",
				"Agenda_Key", "Agenda_EventId" },
				"Event_Key = ?", new String[] { ekey },
				null, null, null);

		c.moveToFirst();
		ActivitiesClass Ac;
		ArrayList<ActivitiesClass> ActivityList = new ArrayList<ActivitiesClass>();

		for (int i = 0; i < c.getCount(); i++) {
			Ac = new ActivitiesClass();

			// Rows whose key isn't found among the agendas are skipped; name, date, times and UTC
			// times come from the agenda, and the location is empty.
			EventAgendaListModels.Agendas AG = getAgendaObject(infos, c.getString(4));
			if (AG != null) {
				Ac.setEAC_ActivityName(AG.getEAG_Activity());
				Ac.setEAC_Date(AG.getEAG_Date());
				Ac.setEAC_StartTime(AG.getEAG_StartTime());
				Ac.setEAC_EndTime(AG.getEAG_EndTime());
				Ac.setEndDateTimeUTC(AG.getEndDateTimeUTC());
				Ac.setStartDateTimeUTC(AG.getStartDateTimeUTC());
				Ac.setActivityLocation("");
				Ac.setEAC_EventActivityKEY(c.getString(4));
				Ac.setType("AGE");
				try {
					String sign = "";

					if (Ac.getEAC_Date().contains("-")) {
						sign = "-";

					} else if (Ac.getEAC_Date().contains("+")) {
						sign = "+";

					}

					// Both dates are reduced to "EEEE, MMMM dd" before comparing, so only weekday,
					// month and day have to agree.
					String date = NetworkCheck.getDateStringInStringFormat(
							sign, Ac.getEAC_Date(), "EEEE, MMMM dd");
					String sign1 = "";

					if (DateStr.contains("-")) {
						sign1 = "-";

					} else if (DateStr.contains("+")) {
						sign1 = "+";

					}
					String date1 = NetworkCheck.getDateStringInStringFormat(
							sign1, DateStr, "EEEE, MMMM dd");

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
	 * Linear search of the agendas for a key, ignoring case; returns null when infos is null, the
	 * list is empty, no key matches or the lookup throws.
	 */
	public EventAgendaListModels.Agendas getAgendaObject(EventInfo infos,
			String AgendaKey) {
		try {
			if (infos != null) {
				if (infos.getAgendaListObject().getAG().size() > 0) {

					for (EventAgendaListModels.Agendas agendas : infos
							.getAgendaListObject().getAG()) {
						if (agendas.getEAG_EventAgendaKEY().equalsIgnoreCase(
								AgendaKey)) {
							return agendas;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the event's non-deleted Activity_Favorite rows and returns those falling on DateStr's
	 * day as ActivitiesClass entries. The activity model is reloaded on every call.
	 */
	public ArrayList<ActivitiesClass> getActivityListByDate(String DateStr) {

		ActivitiesClass Ac;
		ActivityClassSingleton.act_instance = null;
		ActivityClassSingleton ActModel = ActivityClassSingleton
				.getAct_instance(getActivity(), ekey);

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor c = db.query("Activity_Favorite", new String[] {
				"Activity_Name", "Activity_Date", "Activity_Stime",
				"Activity_Etime", "Location", "Activity_Key",
				"Activity_EventId", "A_PresenterName", "Favorited_Type" },
				"Event_Key = ? and Activity_Is_Deleted_ = ? ", new String[] {
						ekey, "0" }, null, null, null);

		c.moveToFirst();

		ArrayList<ActivitiesClass> ActivityList = new ArrayList<ActivitiesClass>();

		for (int i = 0; i < c.getCount(); i++) {
			Ac = new ActivitiesClass();

			String Type = c.getString(8);

			// Activity favorites, with a null, AF, PF or RF type, take name, date and UTC times
			// from the activity model by key; other types such as CF and EA rely on the row's own
			// columns.
			if (Type == null || Type.equals("AF") || Type.equals("PF")
					|| Type.equals("RF")) {

				// The lookup result is used without a null test, and this call sits outside the
				// per-row try, so a throw here leaves this method and ends the caller's loop.
				ActivitiesModel.ActivitiesList AL = ActModel.getActivityModel(c.getString(5));
				Ac.setEndDateTimeUTC(AL.getEndDateTimeUTC());
				Ac.setStartDateTimeUTC(AL.getStartDateTimeUTC());
				// For AF, a time the model lacks falls back to the row.
				if ("AF".equals(Type)) {
					// For AF a blank time in the model falls back to the time stored in the row;
					// PF and RF take the model's times as they are.
					if (AL.getEAC_StartTime() != null
							&& AL.getEAC_StartTime().trim().length() > 0) {
						Ac.setEAC_StartTime(AL.getEAC_StartTime());
					}
					else {
						Ac.setEAC_StartTime(c.getString(2));
					}
					if (AL.getEAC_EndTime() != null
							&& AL.getEAC_EndTime().trim().length() > 0) {
						Ac.setEAC_EndTime(AL.getEAC_EndTime());
					} else {
						Ac.setEAC_EndTime(c.getString(3));
					}
				} else {
					Ac.setEAC_StartTime(AL.getEAC_StartTime());
					Ac.setEAC_EndTime(AL.getEAC_EndTime());
				}

				Ac.setEAC_ActivityName(AL.getEAC_ActivityName());
				Ac.setEAC_Date(AL.getEAC_Date());
			} else {
				Ac.setEAC_StartTime(c.getString(2));
				Ac.setEAC_EndTime(c.getString(3));
				Ac.setEAC_ActivityName(c.getString(0));
				Ac.setEAC_Date(c.getString(1));
			}
			// Location, key and type always come from the row.
			Ac.setActivityLocation(c.getString(4));
			Ac.setEAC_EventActivityKEY(c.getString(5));
			Ac.setType(c.getString(8));
			try {
				String sign = "";

				if (Ac.getEAC_Date().contains("-")) {
					sign = "-";

				} else if (Ac.getEAC_Date().contains("+")) {
					sign = "+";

				}

				String date = NetworkCheck.getDateStringInStringFormat(sign,
						Ac.getEAC_Date(), "EEEE, MMMM dd");
				String sign1 = "";

				if (DateStr.contains("-")) {
					sign1 = "-";

				} else if (DateStr.contains("+")) {
					sign1 = "+";

				}
				String date1 = NetworkCheck.getDateStringInStringFormat(sign1,
						DateStr, "EEEE, MMMM dd");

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
	 * Groups the event's non-deleted Activity_Favorite rows into one DateAndSessionList per day
	 * and appends them to ObjectList, with each session's hours and minutes converted to 24-hour
	 * numbers.
	 */
	public void activityListOfObject() {
		Set<String> s = new HashSet<String>();
		Set<String> sTemp = new HashSet<String>();
		try {

			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			Cursor c = db.query("Activity_Favorite", new String[] {
					"Activity_Name", "Activity_Date", "Activity_Stime",
					"Activity_Etime", "Location", "Activity_Key",
					"Activity_EventId", "A_PresenterName" },
			"Event_Key = ? And Activity_Is_Deleted_ = ? ", new String[] {
					ekey, "0" }, null, null, null);
			if (c.getCount() > 0) {
				c.moveToFirst();

				// Collect one date string per distinct day
				for (int k = 0; k < c.getCount(); k++) {
					try {
						// Days are told apart by "dd/MM/yyyy" in the device's zone; the first row
						// seen for a day supplies the millis string kept in s. A row whose date
						// fails to parse is logged and skipped.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd/MM/yyyy");

						String dateStr = c.getString(1);
						String sign = "";
						if (dateStr.contains("-")) {
							sign = "-";

						} else if (dateStr.contains("+")) {
							sign = "+";

						}

						if (sign.equals("")) {
							String dateFormated = sdf.format(new Date(Long
									.parseLong(dateStr)));
							if (!sTemp.contains(dateFormated)) {
								s.add(dateStr);
								sTemp.add(dateFormated);
							}
						} else {
							int idx1 = dateStr.indexOf("(");

							int idx2 = dateStr.lastIndexOf(sign);
							String strDateLong = dateStr.substring(idx1 + 1,
									idx2);

							String dateFormated = sdf.format(new Date(Long
									.parseLong(strDateLong)));
							if (!sTemp.contains(dateFormated)) {
								s.add(strDateLong);
								sTemp.add(dateFormated);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					c.moveToNext();
				}
				// s is a HashSet, so days are visited in no particular order.
				for (Iterator<String> iter = s.iterator(); iter.hasNext();) {
					String Datestr = iter.next();

					ArrayList<ActivitiesClass> ActivityList;
					ActivityList = getActivityListByDate(Datestr);
					ArrayList<FavActivities> listOfObject = new ArrayList<FavActivities>();
					for (int x = 0; x < ActivityList.size(); x++) {
						// Datestr is overwritten with each session's own stored date, so the entry
						// below is keyed by the last session's raw date, or by the bare millis
						// when the day has no sessions.
						Datestr = ActivityList.get(x).getEAC_Date();

						int starthour = 0;
						int endhour = 0;
						int startMin = 0;
						int endMin = 0;

						if (NetworkCheck.nullCheck(ActivityList.get(x)
								.getEAC_StartTime())) {
							String[] startTime = ActivityList.get(x)
									.getEAC_StartTime().split(":");

							// Times "hh:mm AM" are split on ":": "09:30 PM" gives "09", then 9,
							// then 21, with minute 30; "12:05 AM" gives hour 0 and minute 5. A
							// single leading zero is stripped before each parse.
							starthour = Integer.parseInt((startTime[0])
									.replaceFirst("^0", ""));
							if (startTime[1].contains("PM"))
								starthour = starthour < 12 ? starthour + 12
										: starthour;
							else if (startTime[1].contains("AM") && starthour == 12)
								starthour = 0;
							startMin = Integer.parseInt((startTime[1]
									.split(" ")[0]).replaceFirst("^0", ""));

						}
						if (NetworkCheck.nullCheck(ActivityList.get(x)
								.getEAC_EndTime())) {
							String[] endTime = ActivityList.get(x)
									.getEAC_EndTime().split(":");

							endhour = Integer.parseInt((endTime[0])
									.replaceFirst("^0", ""));
							// The end hour gets only the PM shift, so "12:xx AM" stays 12.
							if (endTime[1].contains("PM"))
								endhour = endhour < 12 ? endhour + 12 : endhour;
							endMin = Integer.parseInt((endTime[1].split(" ")[0])
									.replaceFirst("^0", ""));
						}

						listOfObject.add(new FavActivities(starthour, endhour,
								startMin, endMin, ActivityList.get(x)
										.getEAC_ActivityName(), ActivityList
										.get(x).getActivityLocation(),

								ActivityList.get(x).getEAC_StartTime(),
								ActivityList.get(x).getEAC_EndTime(),
								ActivityList.get(x).getEAC_EventActivityKEY(),
								ActivityList.get(x).getType(), ActivityList
										.get(x).getStartDateTimeUTC(),
								ActivityList.get(x).getEndDateTimeUTC()));
					}
					// The day's millis are parsed from the stored date the same way as elsewhere:
					// whole when it has no sign, otherwise between "(" and the last sign.
					String signn = "";
					if (Datestr.contains("-")) {
						signn = "-";

					} else if (Datestr.contains("+")) {
						signn = "+";

					}

					if (signn.equals("")) {
						long l = Long.valueOf(Datestr);
						ObjectList.add(new DateAndSessionList(Datestr,
								listOfObject, l));
					} else {
						int idx1 = Datestr.indexOf("(");

						int idx2 = Datestr.lastIndexOf(signn);
						long l = Long.valueOf(Datestr.substring(idx1 + 1,
								idx2));
						ObjectList.add(new DateAndSessionList(Datestr,
								listOfObject, l));
					}

				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * Maps an agenda date onto an existing day: the date is formatted as "MMMM dd, yyyy" in
	 * Locale.US and the device's zone, and when an ObjectList entry has the same text, that
	 * entry's millis are returned as a string. Otherwise the input comes back unchanged, so agenda
	 * items on a day that activities already use can merge into it.
	 */
	public String getAgendaLongDate(String JsonDate) {
		String sign = "";
		String date = JsonDate;

		if (JsonDate.contains("-")) {
			sign = "-";

		} else if (JsonDate.contains("+")) {
			sign = "+";

		}
		long ll;
		SimpleDateFormat DateFormat;

		String s;

		DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);

		if (sign.equals("")) {
			ll = Long.valueOf(JsonDate);
			s = DateFormat.format(new Date(ll));
		} else {
			int idx1 = JsonDate.indexOf("(");

			int idx2 = JsonDate.lastIndexOf(sign);
			String strDateLong = JsonDate.substring(idx1 + 1, idx2);

			ll = Long.valueOf(strDateLong);
			s = DateFormat.format(new Date(ll));
		}
		for (DateAndSessionList ds : ObjectList) {

			String OldDate = DateFormat.format(new Date(ds.getDateSecond()));
			if (OldDate.equalsIgnoreCase(s)) {
				date = ds.getDateSecond() + "";
				break;
			}

		}

		return date;
	}

	/**
	 * Groups the event's non-deleted Agenda_Favorite rows by day and either appends each agenda
	 * item to an activity day already in ObjectList or collects it for a new day entry. It must
	 * run after activityListOfObject, whose days it searches.
	 */
	public void agendaListOfObject() {
		Set<String> s = new HashSet<String>();
		Set<String> sTemp = new HashSet<String>();

		int SH, EH, startMin, endMin;
		SH = EH = 0;
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			Cursor c = db.query("Agenda_Favorite", new String[] { "Agenda_Name",
					"Agenda_Date", "Agenda_Time_Start", "Agenda_Time_End",
					"Agenda_Key", "Agenda_EventId" },
					"Event_Key = ? And Agenda_Is_Deleted_ = ?",
					new String[] { ekey, "0" }, null, null, null);
			if (c.getCount() > 0) {

				// Info.json is read once for all days; with it unreadable infos stays null,
				// getAgendaObject finds nothing, and no agenda sessions are produced.
				File infofile = new File(getActivity()
						.getApplicationContext().getFilesDir()
						.toString(), "/" + ekey
						+ "/Info.json");

				EventInfo infos = null;

				Gson g = new GsonBuilder().create();
				try {

					infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
				} catch (JsonSyntaxException e) {

					e.printStackTrace();
				} catch (JsonIOException e) {

					e.printStackTrace();
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

				c.moveToFirst();

				// Distinct days are found by the same "dd/MM/yyyy" rule as in
				// activityListOfObject.
				for (int k = 0; k < c.getCount(); k++) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd/MM/yyyy");
						String dateStr = c.getString(1);
						String sign = "";
						if (dateStr.contains("-")) {
							sign = "-";

						} else if (dateStr.contains("+")) {
							sign = "+";

						}

						if (sign.equals("")) {
							String dateFormated = sdf.format(new Date(Long
									.parseLong(dateStr)));
							if (!sTemp.contains(dateFormated)) {
								s.add(dateStr);
								sTemp.add(dateFormated);
							}
						} else {
							int idx1 = dateStr.indexOf("(");

							int idx2 = dateStr.lastIndexOf(sign);
							String strDateLong = dateStr.substring(idx1 + 1,
									idx2);

							String dateFormated = sdf.format(new Date(Long
									.parseLong(strDateLong)));
							if (!sTemp.contains(dateFormated)) {
								s.add(strDateLong);
								sTemp.add(dateFormated);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					c.moveToNext();
				}
				for (Iterator<String> iter = s.iterator(); iter.hasNext();) {
					String Datestr = iter.next();
					ArrayList<ActivitiesClass> ActivityList;

					ActivityList = getAgendaListByDate(Datestr, infos);

					ArrayList<FavActivities> listOfObject = new ArrayList<FavActivities>();

					for (int x = 0; x < ActivityList.size(); x++) {
						// Defaults for an item without times: from 00:00 to 23:59.
						SH = 0;
						EH = 23;
						startMin = 0;
						endMin = 59;
						Datestr = ActivityList.get(x).getEAC_Date();
						// getAgendaLongDate swaps the agenda's date for the millis of an activity
						// day on the same calendar day, so the item can merge into that day below.
						Datestr = getAgendaLongDate(Datestr);
						String sign = "";

						if (Datestr.contains("-")) {
							sign = "-";

						} else if (Datestr.contains("+")) {
							sign = "+";

						}
						if (NetworkCheck.nullCheck(ActivityList.get(x)
								.getEAC_StartTime())) {
							String[] startTime = ActivityList.get(x)
									.getEAC_StartTime().split(":");
							SH = Integer.parseInt((startTime[0]).replaceFirst(
									"^0", ""));
							if (startTime[1].contains("PM"))
								SH = SH < 12 ? SH + 12 : SH;
							else if (startTime[1].contains("AM") && SH == 12)
								SH = 0;

							startMin = Integer
									.parseInt((startTime[1].split(" ")[0])
											.replaceFirst("^0", ""));
						}
						if (NetworkCheck.nullCheck(ActivityList.get(x)
								.getEAC_EndTime())) {
							String[] endTime = ActivityList.get(x)
									.getEAC_EndTime().split(":");
							EH = Integer.parseInt((endTime[0]).replaceFirst(
									"^0", ""));

							if (endTime[1].contains("PM"))
								EH = EH < 12 ? EH + 12 : EH;
							endMin = Integer.parseInt((endTime[1].split(" ")[0])
									.replaceFirst("^0", ""));
						}
						boolean chk = false;
						// Bare millis: an ObjectList entry with exactly these millis is searched
						// for; if found, the item is appended to that entry's own session list and
						// listOfObject now points at that list.
						if (sign.equals("")) {
							long l = Long.valueOf(Datestr);
							Iterator<DateAndSessionList> iterator = ObjectList
									.iterator();
							int i = 0;
							while (iterator.hasNext()) {
								if (iterator.next().getDateSecond() == l) {
									chk = true;
									listOfObject = ObjectList.get(i)
											.getListOfSession();

									// Missing times show as "12:00 AM" and "11:59 PM", the texts
									// onEventClick turns into midnight and 23:59 of the page's
									// date.
									String startTime = "12:00 AM";
									String endTime = "11:59 PM";
									if (ActivityList.get(x).getEAC_StartTime() != null
											&& ActivityList.get(x)
													.getEAC_StartTime()
													.length() > 0) {
										startTime = ActivityList.get(x)
												.getEAC_StartTime();
									}

									if (ActivityList.get(x).getEAC_EndTime() != null
											&& ActivityList.get(x)
													.getEAC_EndTime().length() > 0) {
										endTime = ActivityList.get(x)
												.getEAC_EndTime();
									}

									listOfObject.add(new FavActivities(SH, EH,
											startMin, endMin, ActivityList
													.get(x)
													.getEAC_ActivityName(),
											ActivityList.get(x)
													.getActivityLocation(),
											startTime, endTime, ActivityList
													.get(x)
													.getEAC_EventActivityKEY(),
											ActivityList.get(x).getType(),
											ActivityList.get(x)
													.getStartDateTimeUTC(),
											ActivityList.get(x)
													.getEndDateTimeUTC()));
									break;
								}
								i++;
							}
							if (!chk) {

								String startTime = "12:00 AM";
								String endTime = "11:59 PM";
								if (ActivityList.get(x).getEAC_StartTime() != null
										&& ActivityList.get(x)
												.getEAC_StartTime().length() > 0) {
									startTime = ActivityList.get(x)
											.getEAC_StartTime();
								}

								if (ActivityList.get(x).getEAC_EndTime() != null
										&& ActivityList.get(x).getEAC_EndTime()
												.length() > 0) {
									endTime = ActivityList.get(x)
											.getEAC_EndTime();
								}

								listOfObject.add(new FavActivities(SH, EH,
										startMin, endMin, ActivityList.get(x)
												.getEAC_ActivityName(),
										ActivityList.get(x)
												.getActivityLocation(),
										startTime, endTime, ActivityList.get(x)
												.getEAC_EventActivityKEY(),
										ActivityList.get(x).getType(),
										ActivityList.get(x)
												.getStartDateTimeUTC(),
										ActivityList.get(x).getEndDateTimeUTC()));
							}
						} else {
							// Wrapped date: the millis are taken between "(" and the last sign,
							// then the same merge follows.
							long l1 = 0;

							int idx1 = Datestr.indexOf("(");

							int idx2 = Datestr.lastIndexOf(sign);
							l1 = Long
									.valueOf(Datestr.substring(idx1 + 1, idx2));
							int chk1 = 0;
							Iterator<DateAndSessionList> iterator1 = ObjectList
									.iterator();
							int i = 0;
							while (iterator1.hasNext()) {
								if (iterator1.next().getDateSecond() == l1) {
									chk1 = 1;
									listOfObject = ObjectList.get(i)
											.getListOfSession();

									String startTime = "12:00 AM";
									String endTime = "11:59 PM";
									if (ActivityList.get(x).getEAC_StartTime() != null
											&& ActivityList.get(x)
													.getEAC_StartTime()
													.length() > 0) {
										startTime = ActivityList.get(x)
												.getEAC_StartTime();
									}

									if (ActivityList.get(x).getEAC_EndTime() != null
											&& ActivityList.get(x)
													.getEAC_EndTime().length() > 0) {
										endTime = ActivityList.get(x)
												.getEAC_EndTime();
									}

									listOfObject.add(new FavActivities(SH, EH,
											startMin, endMin, ActivityList
													.get(x)
													.getEAC_ActivityName(),
											ActivityList.get(x)
													.getActivityLocation(),
											startTime, endTime, ActivityList
													.get(x)
													.getEAC_EventActivityKEY(),
											ActivityList.get(x).getType(),
											ActivityList.get(x)
													.getStartDateTimeUTC(),
											ActivityList.get(x)
													.getEndDateTimeUTC()));
									break;
								}
								i++;
							}
							if (chk1 == 0) {

								String startTime = "12:00 AM";
								String endTime = "11:59 PM";
								if (ActivityList.get(x).getEAC_StartTime() != null
										&& ActivityList.get(x)
												.getEAC_StartTime().length() > 0) {
									startTime = ActivityList.get(x)
											.getEAC_StartTime();
								}

								if (ActivityList.get(x).getEAC_EndTime() != null
										&& ActivityList.get(x).getEAC_EndTime()
												.length() > 0) {
									endTime = ActivityList.get(x)
											.getEAC_EndTime();
								}

								listOfObject.add(new FavActivities(SH, EH,
										startMin, endMin, ActivityList.get(x)
												.getEAC_ActivityName(),
										ActivityList.get(x)
												.getActivityLocation(),
										startTime, endTime, ActivityList.get(x)
												.getEAC_EventActivityKEY(),
										ActivityList.get(x).getType(),
										ActivityList.get(x)
												.getStartDateTimeUTC(),
										ActivityList.get(x).getEndDateTimeUTC()));
							}
						}
					}
					// The day entry is added using the last item's date. When that item merged
					// into an existing day, listOfObject is that day's list, so ObjectList gets a
					// second entry with the same millis and the same list; loadOnResume takes only
					// the first match per date.
					String sign1 = "";
					if (Datestr.contains("-")) {
						sign1 = "-";
					} else if (Datestr.contains("+")) {
						sign1 = "+";
					}

					if (sign1.equals("")) {
						long l = Long.valueOf(Datestr);
						ObjectList.add(new DateAndSessionList(Datestr,
								listOfObject, l));
					} else {
						int idx1 = Datestr.indexOf("(");

						int idx2 = Datestr.lastIndexOf(sign1);
						long l = Long.valueOf(Datestr.substring(idx1 + 1,
								idx2));
						ObjectList.add(new DateAndSessionList(Datestr,
								listOfObject, l));
					}
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * Resets the return index to 0, so the next fresh open of the calendar doesn't inherit this
	 * one's page.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		((ApplicationClass) (MyCalTabFragment.this.getActivity()
				.getApplication())).calenderReturnFlag = 0;
	}

 
	/**
	 * Long toast centered on the screen.
	 */
	@Override
	public void showMessage(Context c, String msg) {
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Builds {"EventKey","UserProfileKey","Schedules":[one schedule]} with the schedule's local
	 * key, date, optional start and end, location, name, the Custom_Schedule type text and
	 * DeleteFlag "false". A null start or end is left out; org.json also drops any other key whose
	 * value is null. A JSONException stops filling, and the partial object is still returned.
	 */
	public String prepareJsonSchedule(String primaryKey, String location,
			String dateForSync, String startTime, String endTime, String name,
			String isDeleted) {

		JSONObject jObjMain = new JSONObject();
		JSONObject jObj;
		JSONArray jArray = new JSONArray();
		try {

			jObjMain.put("EventKey", ekey);
			jObjMain.put("UserProfileKey",
					writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey));

			jObj = new JSONObject();
			jObj.put("LocalKey", primaryKey);
			jObj.put("ScheduleDate", dateForSync);
			if (startTime != null) {
				jObj.put("ScheduleStartTime", startTime);
			}
			if (endTime != null) {
				jObj.put("ScheduleEndTime", endTime);
			}
			jObj.put("ScheduleLocationDescription", location);
			jObj.put("ScheduleName", name);
			jObj.put("ScheduleType",
					getActivity().getResources().getString(R.string.Custom_Schedule));
			jObj.put("DeleteFlag", "false");
			jArray.put(jObj);

			jObjMain.put("Schedules", jArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObjMain.toString();

	}

	/**
	 * Posts one schedule from prepareJsonSchedule to ApplicationClass.syncUrl on a
	 * PostScheduleAsyncTask created with false, where SyncAllSchedulesManually passes true. Any
	 * exception is dropped silently.
	 */
	public void syncSchedule(String primaryKey, String location,
			String dateForSync, String startTime, String endTime, String name,
			String isDeleted) {
		String uploadScheduleJson = "";
		PostScheduleAsyncTask postAsyncTask;

		try {

			uploadScheduleJson = prepareJsonSchedule(primaryKey, location,
					dateForSync, startTime, endTime, name, isDeleted);
			postAsyncTask = new PostScheduleAsyncTask(getActivity(),
					uploadScheduleJson, false);
			postAsyncTask.execute(ApplicationClass.syncUrl);

		} catch (Exception e) {
		}

	}

	/**
	 * Uploads when local schedules are waiting, otherwise downloads. A positive count from
	 * CommonMethodsForSyncSchedules sends all of them in one PostScheduleAsyncTask; a zero count
	 * fetches syncOnLogInUrl followed by "EventKey=<ekey>&UserProfileKey=<profile key>", and its
	 * callback reruns loadOnResume so the pager shows what arrived.
	 */
	public void SyncAllSchedulesManually() {
		String uploadScheduleJson = "";
		PostScheduleAsyncTask postAsyncTask;

		try {
			int count = CommonMethodsForSyncSchedules
					.isScheduleAvailableToSync(getActivity(), ekey);

			if (count > 0) {
				uploadScheduleJson = prepareSyncData();

				postAsyncTask = new PostScheduleAsyncTask(getActivity(),
						uploadScheduleJson, true);
				postAsyncTask.execute(ApplicationClass.syncUrl);
			} else {
				String urlstr = ApplicationClass.syncOnLogInUrl + "EventKey="
						+ ekey + "&UserProfileKey="
						+ writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey);

				SyncSchedulesOnLogInAsyncTask asynTsk = new SyncSchedulesOnLogInAsyncTask(
						getActivity(), true,
						new SyncSchedulesOnLogInAsyncTask.calenderResume() {

							@Override
							public void callCalenderOnResume() {
								loadOnResume();
							}
						});
				asynTsk.execute(urlstr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps the schedules array from CommonMethodsForSyncSchedules with the event key and the
	 * member profile key, the same envelope prepareJsonSchedule builds for one schedule.
	 */
	public String prepareSyncData() {

		JSONArray schedulArrayFromActivityFav = CommonMethodsForSyncSchedules
				.getSchedulesArray(getActivity(), ekey);

		JSONObject jObjMain = new JSONObject();

		try {
			jObjMain.put("EventKey", ekey);
			jObjMain.put("UserProfileKey",
					writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey));
			jObjMain.put("Schedules", schedulArrayFromActivityFav);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObjMain.toString();

	}

	/**
	 * Finishes an agenda add after code 2: inserts the parked temp* values into calendar 1 with
	 * the UTC timezone id and stores the new id in Agenda_EventId of every row with the parked
	 * key. The dialog reset EventId to null before requesting, so nothing is written unless this
	 * insert succeeds.
	 */
	public void onProfileButtonClick() {
		try {
			TimeZone timeZone = null;
			timeZone = TimeZone.getTimeZone("UTC");
			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DTSTART, Long.valueOf(tempStartMillis));
			values.put(CalendarContract.Events.DTEND, Long.valueOf(tempEndMillis));
			values.put(CalendarContract.Events.TITLE, tempSessionName);
			values.put(CalendarContract.Events.DESCRIPTION, tempSessionStartMin + " "
					+ tempActLocation + " " + tempSessionName);
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE,
					timeZone.getID());
			Uri uryy = CalendarContract.Events.CONTENT_URI;

			// Marshmallow+
			if (ContextCompat
					.checkSelfPermission(getActivity(),
							Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat
							.checkSelfPermission(
									getActivity(),
									Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

				Uri inserurl = cr.insert(uryy, values);
				EventId = inserurl.getLastPathSegment();
			}

			if (EventId != null) {
				ContentValues cv = new ContentValues();
				cv.put("Agenda_EventId", EventId);

				SQLiteDatabase db = DatabaseManager.getInstance()
						.openDatabase();
				long countinsert = db.update("Agenda_Favorite", cv,
						"Agenda_Key = ?",
						new String[] { activityKetTextViewValue });
				if (countinsert > 0) {
					showMessage(getActivity(),
							AppRes.getValue(
									"FAVORITE.PhoneCalendarAddMessage",
									"This item has been added to the Phone Calendar"));
				}

				DatabaseManager.getInstance().closeDatabase();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Event values parked by a dialog while calendar permission is requested; onProfileButtonClick
	 * and activityFaviorateTable read them once permission arrives.
	 */
	long tempStartMillis;
	long tempEndMillis;
	String tempSessionName;
	String tempActLocation;
	String tempSessionStartMin;

	/**
	 * Finishes an activity add after code 3, the same way as onProfileButtonClick but writing
	 * Activity_EventId of every Activity_Favorite row with the parked key.
	 */
	public void activityFaviorateTable() {
		try {

			TimeZone timeZone = null;
			timeZone = TimeZone.getTimeZone("UTC");

			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CalendarContract.Events.DTSTART, tempStartMillis);
			values.put(CalendarContract.Events.DTEND, tempEndMillis);
			values.put(CalendarContract.Events.TITLE, tempSessionName);
			values.put(CalendarContract.Events.DESCRIPTION, tempSessionStartMin + " "
					+ tempActLocation + " " + tempSessionName);
			values.put(CalendarContract.Events.CALENDAR_ID, 1);
			values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
			Uri uryy = CalendarContract.Events.CONTENT_URI;

			// Marshmallow+
			if (ContextCompat
					.checkSelfPermission(getActivity(),
							Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat
							.checkSelfPermission(
									getActivity(),
									Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				Uri inserurl = cr.insert(uryy, values);
				EventId = inserurl.getLastPathSegment();
			}

			if (EventId != null) {
				ContentValues cv = new ContentValues();
				cv.put("Activity_EventId", EventId);

				SQLiteDatabase db = DatabaseManager.getInstance()
						.openDatabase();
				long countinsert = db.update("Activity_Favorite", cv,
						"Activity_Key = ?",
						new String[] { activityKetTextViewValue });
				if (countinsert > 0) {
					showMessage(getActivity(),
							AppRes.getValue(
									"FAVORITE.PhoneCalendarAddMessage",
									"This item has been added to the Phone Calendar"));
				}
				DatabaseManager.getInstance().closeDatabase();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes an activity removal after code 6: re-checks both permissions itself, deletes the
	 * device event cursValue names, and clears Activity_EventId to "0" only when a device row was
	 * deleted.
	 */
	public void activityDelete(boolean permission) {
		try {

			int rows = 0;
			// Marshmallow+
			if (ContextCompat
					.checkSelfPermission(getActivity(),
							Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat
							.checkSelfPermission(
									getActivity(),
									Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
				Uri deleteUri = null;
				deleteUri = ContentUris.withAppendedId(
						CalendarContract.Events.CONTENT_URI, cursValue);
				rows = getActivity().getContentResolver().delete(deleteUri,
						null, null);

			}

			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			if (rows > 0) {
				ContentValues cv = new ContentValues();
				cv.put("Activity_EventId", "0");
				long countinsert = db1.update("Activity_Favorite", cv,
						"Activity_Key = ? and Event_Key = ?",
						new String[] { activityKetTextViewValue, ekey });
				if (countinsert > 0) {
					showMessage(
							getActivity(),
							AppRes.getValue(
									"FAVORITE.PhoneCalendarRemovedMessage",
									"This item has been removed from the Phone Calendar"));
				}
			}
			DatabaseManager.getInstance().closeDatabase();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes an agenda removal after code 4: deletes the device event only when permission was
	 * granted, then clears Agenda_EventId to "0" for the parked key and event in either case. The
	 * database is closed in the finally block.
	 */
	public void deleteAgendaFavorite(boolean permission) {
		try {

			if (permission) {
				// Marshmallow+
				if (ContextCompat
						.checkSelfPermission(getActivity(),
								Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat
								.checkSelfPermission(
										getActivity(),
										Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
					Uri deleteUri = null;
					deleteUri = ContentUris.withAppendedId(
							CalendarContract.Events.CONTENT_URI, cursValue);
					getActivity().getContentResolver().delete(deleteUri, null,
							null);

				}
			}

			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Agenda_EventId", "0");
			long countinsert = db1.update("Agenda_Favorite", cv,
					"Agenda_Key = ? and Event_Key = ?",
					new String[] { activityKetTextViewValue, ekey });
			if (countinsert > 0) {
				showMessage(
						getActivity(),
						AppRes.getValue(
								"FAVORITE.PhoneCalendarRemovedMessage",
								"This item has been removed from the Phone Calendar"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * Finishes a custom schedule deletion after code 5: deletes the device event when permission
	 * was granted, then soft-deletes the CF row with Activity_Is_Deleted_ and Activity_Sync_Flag
	 * set to "1", and reloads the pager when a row changed.
	 */
	public void deleteActivityFavorite(boolean permission) {
		try {

			if (permission) {

				// Marshmallow+
				if (ContextCompat
						.checkSelfPermission(getActivity(),
								Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat
								.checkSelfPermission(
										getActivity(),
										Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
					Uri deleteUri = null;
					deleteUri = ContentUris.withAppendedId(
							CalendarContract.Events.CONTENT_URI, cursValue);
					getActivity().getContentResolver().delete(deleteUri, null,
							null);

				}
			}

			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			try {
				Cursor c_ser = db1
						.query("Activity_Favorite",
								new String[] { "Activity_Key",
										"Activity_Date", "Activity_Stime",
										"Activity_Etime" },
								"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
								new String[] { activityKetTextViewValue, "CF",
										ekey }, null, null, null);
				c_ser.moveToFirst();
				if (c_ser.getCount() > 0) {
					SimpleDateFormat DateFormatForSync = new SimpleDateFormat(
							"yyyy-MM-dd");
					c_ser.getString(0);
					String ActivityFavDate = c_ser.getString(1);
					c_ser.getString(2);
					c_ser.getString(3);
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

						String s = ActivityFavDate.substring(idx1 + 1, idx2);

						DateFormatForSync.format(new Date(Long
								.valueOf(s)));

					} else if (signn.equals("+")) {
						int idx1 = ActivityFavDate.indexOf("(");
						int idx2 = ActivityFavDate.indexOf("+");

						String s = ActivityFavDate.substring(idx1 + 1, idx2);

						DateFormatForSync.format(new Date(Long
								.valueOf(s)));

					} else {
						DateFormatForSync.format(new Date(Long
								.valueOf(ActivityFavDate)));
					}
				}
				c_ser.close();
			} catch (Exception e) {
			}
			// The soft delete runs whether or not the device delete happened, so a denied
			// permission still removes the schedule from the lists.
			ContentValues cv = new ContentValues();
			cv.put("Activity_Is_Deleted_", "1");
			cv.put("Activity_Sync_Flag", "1");
			long countinsert = db1.update("Activity_Favorite", cv,
					"Activity_Key = ? and Favorited_Type = ? and Event_Key = ? ",
					new String[] { activityKetTextViewValue, "CF", ekey });
			if (countinsert > 0) {
				showMessage(
						getActivity(),
						AppRes.getValue(
								"FAVORITE.PhoneCalendarRemovedMessage",
								"This item has been removed from the Phone Calendar"));
				loadOnResume();
			}

			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
