/*
 * Shows the event's activities as a pager with one tab per date. Each page is a searchable list of
 * time-slot headers, each followed by the activities in that slot, and the user can mark an
 * activity as a favourite in the local Activity_Favorite table and the device calendar.
 * onCreateView picks the source: the downloaded my-session groups or the shared
 * ActivityClassSingleton model. PrepareSessionData1 turns that source into an ordered date-to-rows
 * map, which is copied into four index-aligned lists (ActList, TabName, DateList,
 * ArrayListOfActivityDataList) that the pager, the tabs and every page read by position. For the
 * ordinary list, onActivityCreated rebuilds those lists with the map room filter enabled, in the
 * background above 100 items, and rebinds the pager. A tap on a row's calendar icon passes the
 * permission check and reaches addToFavrite, which flips the stored deleted flag or hands over to
 * ReminderAfterAccept to write the event, reminder and table row and queue a server sync.
 */
package com.valdatix.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.MySessionModelList;
import com.valdatix.models.NotesModel;
import com.valdatix.mti.ActivitiesClass;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.AllActivityCommonInterface;
import com.valdatix.mti.AllActivityCommonTask;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.PostScheduleAsyncTask;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
import utils.ListCountSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * The nested page fragments, list adapters and async tasks all read and write this object's
 * fields, so the shared lists and flags below are what every page shows. A change to one of the
 * four lists must be made to the other three at the same index.
 */
public class ActivitiesDateWiseTab extends BaseFragment {

    LinearLayout sponsor_banner;
    Bundle extras;
    private TabLayout tabLayout;

    /**
     * Minutes chosen in the reminder dialog: 10, 30, 60, 120, or 0 for "No Reminder". addToFavrite
     * sets it and ReminderAfterAccept reads it; 0 means the event gets no alarm flag and no
     * reminder row is inserted.
     */
    int MinutesReminder = 0;

    /**
     * Index of the tab to show, valid for TabName and DateList. onPause saves the pager position
     * here, loadPostExecuteData moves it to today's tab or the requested calendar date's tab, and
     * loadRefreshPostExexcute moves the pager to it.
     */
    private int selectedTabPosition = 0;
    /**
     * Header label of the screen. PrepareSessionData1 also compares it with each activity's type
     * name when flag selects neither favourites nor the all-activity modes.
     */
    private String MenuName = null;
    private String Eventkey = null;
    /**
     * Map coordinate key read from the "mapCoordKey" argument during the map room filter. An
     * activity is kept when one of its rooms, or the activity itself, carries this key.
     */
    private String coordKey = null;

    /**
     * Length of the current search text and the rows that matched it. The page TextWatcher
     * rewrites both on each change, and arr_sort becomes the list adapter's data.
     */
    int textlength = 0;
    private ArrayList<Object> arr_sort = new ArrayList<Object>();

    /**
     * Row lists per date in tab order, used by loadPostExecuteData to find the row to scroll to.
     * applyRefreshData clears it together with the other lists; the initial loads in onCreateView
     * and the my-session task only append to it.
     */
    private ArrayList<ArrayList<Object>> ArrayListOfActivityDataList = new ArrayList<ArrayList<Object>>();
    /**
     * Tab labels in the "EEEE, MMMM dd" form. Each label is the key into ActList for its page, and
     * the list's size is the pager's page count.
     */
    final ArrayList<String> TabName = new ArrayList<String>();
    /**
     * Raw date values used as map keys, at the same index as TabName. A value containing "-" is
     * formatted with the "-" mode of NetworkCheck.getDateStringInStringFormat, and any other value
     * with "+". Both the month header and the short tab text come from these values.
     */
    final ArrayList<String> DateList = new ArrayList<String>();
    /**
     * Opened through DatabaseManager around each list rebuild and each activity row bind, and
     * closed again right after, so it is not held open between calls.
     */
    SQLiteDatabase db1 = null;
    ApplicationResource AppResource = null;
    /**
     * Filter mode read by PrepareSessionData1. "2" lists only favourites; "1" and "4" list every
     * shown activity; any other value lists activities whose type name equals MenuName, or
     * blank-type ones for "No Type". Mode "4" in flag or flagFavorite also narrows the build to
     * sessions happening now and the favourite keys to today's. flagFavorite keeps the value
     * passed in, so leaving the Favorites sort can restore it.
     */
    String flag = "0";
    String flagFavorite = "0";
    boolean first = false;
    /**
     * Last map built by PrepareSessionData1, from raw date to rows, in sorted date order.
     */
    HashMap<String, ArrayList<Object>> AdapterHash = null;
    /**
     * Tab label to that date's rows: String time headers, each followed by its ActivitiesClass
     * items. Pages and search read from it.
     */
    HashMap<String, ArrayList<Object>> ActList = new HashMap<String, ArrayList<Object>>();
    int SavePosiotion = 0;
    String DateFromCalenderActivity = null;
    boolean TypeFlag = false;
    boolean ComeFromOther = false;
    boolean ComeFromMap = false;
    File file = null;

    /**
     * Pending favourite action, saved before a calendar permission request so
     * onRequestPermissionsResult can resume it. It holds whether the row exists (flagDelete), the
     * row's item and its adapter, and for an existing row its position.
     */
    Boolean flagDelete;
    int pos;
    ActivitiesClass AC;
    SessionCustomAdapter adapter;

    GsonBuilder builder = null;
    Gson g = null;
    Theme thm = null;

    SectionsPagerAdapter mSectionsPagerAdapter = null;
    ViewPager mViewPager = null;
    /**
     * Row index a page scrolls to when it opens for today's date. loadPostExecuteData sets it from
     * the current hour or the requested start hour, and the list adapter sets it from the tapped
     * row.
     */
    int positiontoscroll = 0;
    CountlyAnalyticsSingleton countlyAnalytics = null;
    DisplayImageOptions options = null;
    /**
     * Per-event list count singleton for the ActivityTypeList menu and DataFilterKey. onDetach
     * clears the class's static instance so the next attach requests a new one.
     */
    ListCountSingleton TypeList = null;
    String MenuTypeName = "ActivityTypeList";

    MenuNameValueSingleton menuobject = null;
    int i = 0;
    /**
     * Number of items to load, from the "ListCount" argument or the size of the my-session groups.
     * Above 100, the builds run in background tasks instead of on the UI thread.
     */
    int ListCount = 0;
    String ProgressLoadingMessage = null;
    /**
     * Result of the my-session download. When it has groups, ActModel is rebuilt from them, and a
     * new view of this fragment reuses it without downloading again.
     */
    MySessionModelList mySessionModelList;
    ActivityClassSingleton ActModel = null;

    /**
     * Background rebuild started from onActivityCreated. onDetach cancels it and drops the
     * reference.
     */
    ResumeTask task = null;
    View sessionView = null;
    /**
     * When non-null, only activities that are shown in the list and whose data filter key equals
     * this value, ignoring case, are listed.
     */
    String DataFilterKey = null;
    /**
     * Favourite activity keys from getActivityFavoritekeyList, or null when that query fails. The
     * Favorites sort is accepted only while this list has at least one key.
     */
    ArrayList<String> list = null;

    /**
     * Current entry of the sort popup, one of the categoryList values. The fragment is retained
     * for the ordinary list, so this can still read "Favorites" when the view is recreated.
     */
    String sortByValue = "Date & Time";
    final ArrayList<String> categoryList = new ArrayList<String>();
    boolean isMySession = false;
    /**
     * Set when a row opens the details screen. The next page fragment that builds its view
     * consumes isfromProfile once and scrolls to remPosFromProfile.
     */
    int remPosFromProfile = 0;
    boolean isfromProfile = false;

    // highlights the selected date tab and shows its month in the header
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Every tab is first reset to the unselected grey, normal-weight look. The chosen tab
            // then gets the theme header colour in bold, and the header above the pager shows that
            // date's month and year.
            if (tabLayout != null && tabLayout.getTabCount() > 0) {
                TextView txt_date = (TextView) sessionView.findViewById(R.id.txt_date);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab1 = tabLayout.getTabAt(i);
                    TextView txt1 = (TextView) tab1.getCustomView().findViewById(R.id.txt1);
                    txt1.setTextColor(Color.parseColor("#808080"));
                    TextView txt2 = (TextView) tab1.getCustomView().findViewById(R.id.txt2);
                    txt2.setTextColor(Color.parseColor("#808080"));
                    txt2.setTypeface(null, Typeface.NORMAL);
                    tabLayout.getTabAt(position).getCustomView().setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                TextView txt1 = (TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.txt1);
                txt1.setTextColor(thm.getHeaderBackColor());
                TextView txt2 = (TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.txt2);
                txt2.setTextColor(thm.getHeaderBackColor());
                txt2.setTypeface(null, Typeface.BOLD);
                String Sdate = "";
                // The sign in the raw date value chooses the NetworkCheck parse mode. The same "-"
                // else "+" test is used wherever a DateList entry is formatted.
                if (DateList.get(position).contains("-")) {
                    Sdate = NetworkCheck.getDateStringInStringFormat("-", DateList.get(position), "MMMM yyyy");
                } else {
                    Sdate = NetworkCheck.getDateStringInStringFormat("+", DateList.get(position), "MMMM yyyy");
                }
                txt_date.setText(Sdate);
                // Changing page clears the search text and hides the keyboard. Any failure here,
                // such as a view not found in sessionView, is ignored, so the tab highlighting
                // above still applies.
                try {
                    ((EditText) sessionView.findViewById(R.id.ed_Search)).setText("");
                    ListView favListView = (ListView) sessionView.findViewById(R.id.favListView);
                    favListView.requestLayout();
                    hideKeybord();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i("Values======", "1st " + position + "2nd " + positionOffset + "3rd  " + positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDetach() {
        // Cancels a running ResumeTask so it cannot rebind the pager after detach. It also clears
        // the ListCountSingleton static instance so the next attach requests a new one.
        super.onDetach();
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        ListCountSingleton._instance = null;
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection, so a later attach of this retained fragment starts without the old child
            // manager. If the field cannot be found or set, the exception is only logged.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Touches on any view that is not an EditText hide the keyboard. The listener returns false,
     * so the touch is not consumed and the view, here the pager, still receives it for swiping.
     */
    private void onTapOutsideBehaviour(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        try {
            if (!(view instanceof EditText)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        hideKeybord();
                        return false;
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus or the
     * fragment is detached, the resulting exception is swallowed and nothing happens.
     */
    public void hideKeybord() {
        try {
            // hide keyboard
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    // remember the selected tab
    @Override
    public void onPause() {
        super.onPause();
        if (mViewPager != null) {
            selectedTabPosition = mViewPager.getCurrentItem();
        }
    }

    @Override
    public void onDestroyView() {
        // Shows the activity-level sponsor banner again, because onCreateView and the load paths
        // may have hidden it for this screen.
        super.onDestroyView();

        if (sponsor_banner != null)
            sponsor_banner.setVisibility(View.VISIBLE);

    }


    /**
     * Reads the launch arguments and prepares shared helpers. It then builds the date map from the
     * my-session groups, downloading them first when none are cached, or from the shared activity
     * model, and returns the inflated layout. For the ordinary list with more than 100 items, the
     * pager is bound later by a background task; otherwise it is bound before this returns.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionView = inflater.inflate(R.layout.layout_datetabs, container, false);

        super.onCreate(savedInstanceState);
        sponsor_banner = (LinearLayout) getActivity().findViewById(R.id.sponsor_banner);
        // Arguments are required: every read below needs them, and calenderDate must not be null
        // because loadPostExecuteData compares it with "".
        extras = getArguments();

        AppResource = ApplicationResource.getInstance(getActivity().getApplicationContext());
        isMySession = extras.getBoolean("isMySession");
        ComeFromOther = extras.getBoolean("ComeFromOther");
        ComeFromMap = extras.getBoolean("ComeFromMap");
        TypeFlag = extras.getBoolean("TypeFlag");
        ComeFromOther = extras.getBoolean("ComeFromOther");
        flag = extras.getString("flag");
        flagFavorite = flag;
        DataFilterKey = extras.getString("DataFilterKey");
        DateFromCalenderActivity = extras.getString("calenderDate");
        Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
        // Favourite keys are read before the sort mode is resolved, because the Favorites choice
        // is kept only when at least one key exists.
        list = getActivityFavoritekeyList();

        // When Favorites is still selected on a retained instance, a non-empty favourite list
        // switches to favourites-only mode "2". An empty list falls back to Date & Time with mode
        // "1".
        if(sortByValue!=null && sortByValue.equals("Favorites")){
            if(list!=null && list.size()>0){
                flag="2";
            }else{
            sortByValue="Date & Time";
            flag="1";
            }
        }
        // The popup offers these two choices, rebuilt each time the view is created.
        categoryList.clear();
        categoryList.add("Date & Time");
        categoryList.add("Favorites");
        if(categoryList.size()>2)
            categoryList.add("Clear Filter");


        // Header label from the application. It is used as the screen title and as the activity
        // type name that PrepareSessionData1 matches in the default mode.
        MenuName = ((ApplicationClass)getActivity().getApplication()).getHeaderLabelName();

        mainFragmentActivity.setHeaderLabel(MenuName);
        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
        builder = new GsonBuilder();
        g = builder.create();
        thm = Theme.getInstance(getActivity(), Eventkey);
        menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey);
        TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
        ListCount = extras.getInt("ListCount");
        // Image options for list thumbnails: a fallback drawable for an empty path or a failed
        // load, caching in memory and on disk, EXIF orientation honoured, and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimageavailable)
                .showImageOnFail(R.drawable.noimageavailable)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        LinearLayout inner_content = (LinearLayout) sessionView.findViewById(R.id.inner_content);

        inner_content.setBackgroundColor(thm.getPageBackColor());

        // Labels and dates are emptied before being refilled, so a recreated view of the retained
        // fragment does not list the previous tabs a second time.
        ActList.clear();
        TabName.clear();
        DateList.clear();

        //if my session tab is clicked
        if (isMySession) {

        	// Session groups cached from an earlier download are used directly. Otherwise
        	// DownloadMySessionListAsyncTask fetches them and performs the same steps in its
        	// onPostExecute.
        	if (mySessionModelList != null && mySessionModelList.getGroups() != null && mySessionModelList.getGroups().size()>0 ) {

				try {
					list = getActivityFavoritekeyList();

                    ListCount = mySessionModelList.getGroups().size();
                    // The shared model instance is cleared and then requested with the session
                    // groups, so ActModel reflects those groups.
                    ActivityClassSingleton.act_instance = null;
                    ActModel = ActivityClassSingleton.getAct_instance( getActivity(), Eventkey, mySessionModelList.getGroups() );

				 boolean DisplayRotatingSponsorBanner = false;

					if (ActModel.getActivitySetting() != null) {
						DisplayRotatingSponsorBanner = ActModel.getActivitySetting().isDisplayRotatingSponsorBanner();
					}
					// The activity settings decide whether the activity-level rotating sponsor
					// banner stays visible; without settings it is hidden.
					if (DisplayRotatingSponsorBanner) {
						if (sponsor_banner != null)
							sponsor_banner.setVisibility(View.VISIBLE);
					} else {
						if (sponsor_banner != null)
							sponsor_banner.setVisibility(View.GONE);
					}

					AdapterHash = PrepareSessionData1(MenuName, 0);

                    // Copies the map into the four index-aligned lists in the map's date order.
                    // Each raw date becomes a weekday, month-name and day label that keys ActList
                    // and titles the tab, while DateList keeps the raw value.
                    for (String hashkey : AdapterHash.keySet()) {
                        ArrayListOfActivityDataList.add(AdapterHash.get(hashkey));
                        String Sdate = "";
                        if (hashkey.contains("-")) {
                            Sdate = NetworkCheck.getDateStringInStringFormat("-", hashkey, "EEEE, MMMM dd");
                        } else {
                            Sdate = NetworkCheck.getDateStringInStringFormat("+", hashkey, "EEEE, MMMM dd");
                        }
                        ActList.put(Sdate, AdapterHash.get(hashkey));
                        TabName.add(Sdate);

                        DateList.add(hashkey);
                    }

					// loadPostExecuteData binds the pager only when today's date or the requested
					// calendar date has a tab. loadRefreshPostExexcute then binds it whenever any
					// tab exists and moves to selectedTabPosition, so any non-empty list ends up
					// bound.
					loadPostExecuteData();
					loadRefreshPostExexcute();

				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				} catch (JsonIOException e1) {
					e1.printStackTrace();
				}
			}
            else {
				new DownloadMySessionListAsyncTask(getActivity())
						.execute(new String[]{});
            }

        }
        else {

            // Cleared so that the getAct_instance call in the load step requests the event's model
            // again.
            ActivityClassSingleton.act_instance = null;
            try {

                // Above 100 items, the map is built in AllActivityCommonTask's background step
                // with a "Loading..." message, and the pager is bound in its post-execute step.
                // Otherwise both steps run here on the UI thread.
                if (ListCount > 100) {
                    ProgressLoadingMessage = "Loading...";

                    new AllActivityCommonTask(getActivity(), ProgressLoadingMessage, new AllActivityCommonInterface() {

                        @Override
                        public void loadOnPostExecute() {
                            boolean DisplayRotatingSponsorBanner = false;

                            try {
                                if (ActModel.getActivitySetting() != null) {
                                    DisplayRotatingSponsorBanner = ActModel.getActivitySetting().isDisplayRotatingSponsorBanner();

                                }

                                if (DisplayRotatingSponsorBanner) {
                                    if (sponsor_banner != null)
                                        sponsor_banner.setVisibility(View.VISIBLE);
                                } else {
                                    if (sponsor_banner != null)
                                        sponsor_banner.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            loadPostExecuteData();
                        }

                        @Override
                        public void loadDoInBackground() {

                            try {
                                // Runs off the UI thread: fetches the event model and fills the
                                // shared lists that loadOnPostExecute then binds. An exception
                                // leaves the lists as far as they got.
                                ActModel = ActivityClassSingleton.getAct_instance(getActivity(), Eventkey);

                                AdapterHash = PrepareSessionData1(MenuName, 0);

                                for (String hashkey : AdapterHash.keySet()) {
                                    ArrayListOfActivityDataList.add(AdapterHash.get(hashkey));
                                    String Sdate = "";
                                    if (hashkey.contains("-")) {
                                        Sdate = NetworkCheck.getDateStringInStringFormat("-", hashkey, "EEEE, MMMM dd");
                                    } else {
                                        Sdate = NetworkCheck.getDateStringInStringFormat("+", hashkey, "EEEE, MMMM dd");
                                    }
                                    ActList.put(Sdate, AdapterHash.get(hashkey));
                                    TabName.add(Sdate);

                                    DateList.add(hashkey);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }).execute();
                }
                else {
                    // The same steps as the background variant, run synchronously for small lists.
                    loadBackgroundData();
                    loadPostExecuteData();

                }
            } catch (Exception e) {
                // A failure in either load path is only logged. The view is still returned,
                // possibly with no pager adapter.
                ProgressLoadingMessage = "Loading...";
                e.printStackTrace();
            }
        }

        return sessionView;
    }

    /**
     * Synchronous load: fetches the event model, applies its banner setting, builds the date map
     * with check 0 (no map room filter) and appends the result to the four shared lists.
     */
    private void loadBackgroundData() {

        ActModel = ActivityClassSingleton.getAct_instance(getActivity(), Eventkey);
        boolean DisplayRotatingSponsorBanner = false;

        if (ActModel.getActivitySetting() != null) {
            DisplayRotatingSponsorBanner = ActModel.getActivitySetting().isDisplayRotatingSponsorBanner();

        }
        if (DisplayRotatingSponsorBanner) {
            if (sponsor_banner != null)
                sponsor_banner.setVisibility(View.VISIBLE);
        } else {
            if (sponsor_banner != null)
                sponsor_banner.setVisibility(View.GONE);
        }

        AdapterHash = PrepareSessionData1(MenuName, 0);

        for (String hashkey : AdapterHash.keySet()) {
            ArrayListOfActivityDataList.add(AdapterHash.get(hashkey));
            String Sdate = "";
            if (hashkey.contains("-")) {
                Sdate = NetworkCheck.getDateStringInStringFormat("-", hashkey, "EEEE, MMMM dd");
            } else {
                Sdate = NetworkCheck.getDateStringInStringFormat("+", hashkey, "EEEE, MMMM dd");
            }
            ActList.put(Sdate, AdapterHash.get(hashkey));
            TabName.add(Sdate);

            DateList.add(hashkey);

        }
    }

    /**
     * Creates the pager adapter and wires the tabs. It binds the pager only when a tab matches
     * today's label or the label passed as calenderDate, and computes positiontoscroll for that
     * tab. When neither matches, the adapter is left unset here and a later
     * loadRefreshPostExexcute binds it.
     */
    private void loadPostExecuteData() {

        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        mViewPager = (ViewPager) sessionView.findViewById(R.id.pager);
        onTapOutsideBehaviour(mViewPager);
        tabLayout = (TabLayout) sessionView.findViewById(R.id.tabs);

        tabLayout.setSelectedTabIndicatorColor(thm.getHeaderBackColor());
        tabLayout.setTabTextColors(Color.parseColor("#808080"), thm.getHeaderBackColor());
        tabLayout.setSelectedTabIndicatorHeight(12);
        // The page listener is attached before any adapter, so the header and the tab highlight
        // follow every page change.
        mViewPager.setOnPageChangeListener(pageListener);

        // Today's label in the same "EEEE, MMMM dd" form as TabName, so an equality test finds
        // today's tab.
        CharSequence s = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
        for (int count = 0; count < TabName.size(); count++) {

                    if (s.toString().equals(TabName.get(count))) {
                        if (TabName.size() > 0) {
                            mViewPager.setAdapter(mSectionsPagerAdapter);
                            afterSetAdapter();
                        }

                        selectedTabPosition = count;

                        if (s.toString().equals(TabName.get(selectedTabPosition))) {
                            positiontoscroll = 0;
                            // Scans today's rows for the first time header whose start hour equals
                            // the current hour. A header splits on spaces into start, AM/PM, end
                            // and AM/PM. For "02:30 PM 03:30 PM", the start "02" is stripped of
                            // leading zeros to "2" and becomes 14 for PM. At 14:xx,
                            // positiontoscroll becomes that header's index; with no match it stays
                            // 0.
                            for (int ii = 0; ii < ArrayListOfActivityDataList.get(selectedTabPosition).size(); ii++) {
                                try {
                                    if (ArrayListOfActivityDataList.get(selectedTabPosition).get(ii) instanceof String) {
                                        String Hour[] = ((String) ArrayListOfActivityDataList.get(selectedTabPosition).get(ii)).split(" ");
                                        // The regex removes leading zeros but keeps one digit, so
                                        // "09" becomes "9" and "00" becomes "0". Only hours other
                                        // than 12 get 12 added for PM, so 12 PM stays 12.
                                        int SH = Integer.parseInt(Hour[0].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                                        int EH = Integer.parseInt(Hour[2].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));

                                        if (Hour[1].equals("PM")) {
                                            if (SH != 12)
                                                SH = SH + 12;
                                        }
                                        if (Hour.length == 4) {
                                            if (Hour[3].equals("PM")) {
                                                if (EH != 12)
                                                    EH = EH + 12;
                                            }
                                        }

                                        if (getCurrentHour() == SH) {
                                            positiontoscroll = ii;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A header whose parts do not parse, for example one with no
                                    // end time and so fewer than three parts, is logged and
                                    // skipped, and the scan goes on with the next row.
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (TabName.size() >= 1) {
                            mViewPager.setAdapter(mSectionsPagerAdapter);
                            afterSetAdapter();
                        }

                        break;
                    }

        }
        // A date chosen in the calendar screen overrides today. The tab whose label equals
        // calenderDate is selected, and the "startHour" argument, which must then be a number,
        // picks the first header starting in that hour. This branch binds the pager and returns.
        if(TabName.size()>=1 && !DateFromCalenderActivity.equals("")){
            int startHour = Integer.parseInt(extras.getString("startHour"));
            for (int count = 0; count < TabName.size(); count++) {
                if (DateFromCalenderActivity.equals(TabName.get(count))) {
                    selectedTabPosition = count;
                    positiontoscroll = 0;
                    for (int ii = 0; ii < ArrayListOfActivityDataList.get(selectedTabPosition).size(); ii++) {
                        if (ArrayListOfActivityDataList.get(selectedTabPosition).get(ii) instanceof String) {
                            String Hour[] = ((String) ArrayListOfActivityDataList.get(selectedTabPosition).get(ii)).split(" ");
                            int SH = Integer.parseInt(Hour[0].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                            int EH = 0;
                            // Unlike the scan for today, a header with only a start time is
                            // handled here: the end hour stays 0 and only the start hour is
                            // compared.
                            if(Hour.length>2)
                                EH = Integer.parseInt(Hour[2].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));

                            if (Hour[1].equals("PM")) {
                                if (SH != 12)
                                    SH = SH + 12;
                            }
                            if (Hour.length == 4) {
                                if (Hour[3].equals("PM")) {
                                    EH = EH + 12;
                                }
                            }
                            if (startHour == SH) {
                                positiontoscroll = ii;
                                break;
                            }
                        }
                    }
                    if (TabName.size() > 0) {
                        mViewPager.setAdapter(mSectionsPagerAdapter);
                        afterSetAdapter();
                    }
                    return;

                }
            }
        }
    }

    /**
     * Configures the tabs once the pager has an adapter: centered for one tab and filled
     * otherwise, scrollable above seven tabs. It then gives every tab a two-line custom view from
     * getTabView and highlights selectedTabPosition.
     */
    private void afterSetAdapter() {
        int cnt = TabName.size();

        try {

            if (cnt == 1) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            } else {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cnt > 7) {
            this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // setupWithViewPager recreates the tabs from the adapter's titles, so the custom views are
        // set after this call.
        tabLayout.setupWithViewPager(mViewPager);

        DisplayMetrics display = this.getActivity().getResources().getDisplayMetrics();
        int width = display.widthPixels;

        float density = this.getActivity().getResources().getDisplayMetrics().density;
        // The integer division happens first, so the width is one sixteenth of the screen in whole
        // pixels, and multiplying then dividing by density cancels out. A 1080 px screen gives
        // 1080 / 16 = 67, so each tab view is 67 px wide.
        float val = width / 16 * density;
        float dp = val / density;

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            View view = mSectionsPagerAdapter.getTabView(i);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) dp, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            tab.setCustomView(view);
        }

        // selectedTabPosition must be a valid tab index. applyRefreshData resets it to 0 when
        // the list shrinks.
        tabLayout.getTabAt(selectedTabPosition).getCustomView().setBackgroundColor(Color.parseColor("#FFFFFF"));

        TextView txt1 = (TextView) tabLayout.getTabAt(selectedTabPosition).getCustomView().findViewById(R.id.txt1);
        txt1.setTextColor(thm.getHeaderBackColor());
        TextView txt2 = (TextView) tabLayout.getTabAt(selectedTabPosition).getCustomView().findViewById(R.id.txt2);
        txt2.setTextColor(thm.getHeaderBackColor());
        txt2.setTypeface(null, Typeface.BOLD);
        // The header above the tabs shows the selected date as month and year.
        TextView txt_date = (TextView) sessionView.findViewById(R.id.txt_date);
        String Sdate = "";
        if (DateList.get(selectedTabPosition).contains("-")) {
            Sdate = NetworkCheck.getDateStringInStringFormat("-", DateList.get(selectedTabPosition), "MMMM yyyy");
        } else {
            Sdate = NetworkCheck.getDateStringInStringFormat("+", DateList.get(selectedTabPosition), "MMMM yyyy");
        }
        txt_date.setText(Sdate);

    }

    /**
     * Current local hour, 0 to 23, from the deprecated getHours of java.sql.Time.
     */
    public int getCurrentHour() {
        int hours = new Time(System.currentTimeMillis()).getHours();

        return hours;
    }

    /**
     * Sets the adapter on the pager again so it reads the current lists, restyles the tabs and
     * moves to selectedTabPosition. It does nothing when there are no tabs, and failures are only
     * logged.
     */
    @SuppressLint("NewApi")
    private void loadRefreshPostExexcute() {

        try {
            if (TabName.size() > 0) {
                mViewPager.setAdapter(mSectionsPagerAdapter);
                afterSetAdapter();
                mViewPager.setCurrentItem(selectedTabPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check 1 applies the map room filter. ResumeTask builds the same rows in the background and
     * fills the lists on the UI thread. The four lists are cleared and refilled together so their
     * indexes stay aligned.
     */
    private void loadRefreshBackground() {
        db1 = DatabaseManager.getInstance().openDatabase();
        HashMap<String, ArrayList<Object>> hash = PrepareSessionData1(MenuName, 1);
        DatabaseManager.getInstance().closeDatabase();
        // The shared lists are replaced only after the whole map has been built.
        applyRefreshData(hash);
    }

    /**
     * For the ordinary list, the fragment is retained across configuration changes, and the lists
     * are rebuilt with check 1 and the pager rebound: in ResumeTask above 100 items, inline
     * otherwise. The my-session path skips this step; its lists come only from onCreateView or the
     * download.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isMySession) {
            setRetainInstance(true);

            if (ListCount > 100) {
                task = new ResumeTask();
                task.execute();
            } else {
                loadRefreshBackground();
                loadRefreshPostExexcute();
            }
        }
    }

    /**
     * Builds the rows off the UI thread, then fills the lists and binds the pager on it.
     */
    class ResumeTask extends AsyncTask<Void, Void, Void> {

        /**
         * Map produced in doInBackground and handed to onPostExecute, so the shared lists are
         * replaced only on the UI thread.
         */
        HashMap<String, ArrayList<Object>> builtHash = null;

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            applyRefreshData(builtHash);
            loadRefreshPostExexcute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Only the map is built here; nothing bound to the views is touched until
            // onPostExecute.
            db1 = DatabaseManager.getInstance().openDatabase();
            builtHash = PrepareSessionData1(MenuName, 1);
            DatabaseManager.getInstance().closeDatabase();
            return null;
        }

    }

    /**
     * Replaces all four shared lists from one map so they stay aligned. The map is never null,
     * because PrepareSessionData1 always returns its own map, empty when building fails.
     */
    private void applyRefreshData(HashMap<String, ArrayList<Object>> hash) {
        AdapterHash = hash;
        ActList.clear();
        TabName.clear();
        DateList.clear();
        ArrayListOfActivityDataList.clear();
        for (String hashkey : hash.keySet()) {
            ArrayListOfActivityDataList.add(hash.get(hashkey));
            String Sdate = "";
            if (hashkey.contains("-")) {
                Sdate = NetworkCheck.getDateStringInStringFormat("-", hashkey, "EEEE, MMMM dd");
            } else {
                Sdate = NetworkCheck.getDateStringInStringFormat("+", hashkey, "EEEE, MMMM dd");
            }
            ActList.put(Sdate, hash.get(hashkey));
            TabName.add(Sdate);
            DateList.add(hashkey);
        }
        // Keeps the saved tab valid for afterSetAdapter. With tab 5 selected and only 3 dates
        // after the rebuild, the selection returns to tab 0.
        if (TabName.size() <= selectedTabPosition)
            selectedTabPosition = 0;
    }

    // true if a session of today is running now or starts within the next four hours
    public boolean isSessionHappeningNow() {
        // Compares today's "EEEE, MMMM dd" label with each activity's formatted date, so only
        // activities on today's calendar day are considered.
        CharSequence CurrentDate = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
        CharSequence CurrentTime = DateFormat.format("kk:mm", System.currentTimeMillis());
        String[] times = CurrentTime.toString().split(":");
        String CurrentStartTime = times[0] + ":" + times[1];
        Set<String> SetOf_Date_time = new LinkedHashSet<String>();
        if (ActModel.getActivities() != null && ActModel.getActivities().size() > 0) {
            for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
                String Sdate = "";
                if (Act.getEAC_Date().contains("-")) {
                    Sdate = NetworkCheck.getDateStringInStringFormat("-", Act.getEAC_Date(), "EEEE, MMMM dd");
                } else {
                    Sdate = NetworkCheck.getDateStringInStringFormat("+", Act.getEAC_Date(), "EEEE, MMMM dd");
                }
                if (Sdate.equals(CurrentDate)) {
                    try {
                        String StartTime24hrs = Act.getEAC_StartTime24H();
                        String EndTime24hrs = Act.getEAC_EndTime24H();
                        SimpleDateFormat df = new SimpleDateFormat("kk:mm");
                        Date currdate = df.parse(CurrentStartTime);
                        Date starttime = df.parse(StartTime24hrs);
                        Date Endtime = df.parse(EndTime24hrs);
                        // The times are parsed with "kk:mm" only, so all three fall on the same
                        // base day, their millisecond values fit in an int, and only their
                        // differences matter. With now at 10:00, a 09:00 to 11:00 session is
                        // running. A 13:00 start is 3 hours ahead and counts; a 15:00 start, 5
                        // hours ahead, does not.
                        int CT = (int) currdate.getTime();
                        int ST = (int) starttime.getTime();
                        int ET = (int) Endtime.getTime();
                        // four hours ahead of now
                        int ExtraT = CT + 14400000;
                        if (ST <= CT && CT <= ET) {
                            SetOf_Date_time.add(Act.getEAC_StartTime() + "=" + Act.getEAC_EndTime() + "=" + Act.getEAC_Date());
                        } else if (CT <= ST && ST <= ExtraT) {
                            SetOf_Date_time.add(Act.getEAC_StartTime() + "=" + Act.getEAC_EndTime() + "=" + Act.getEAC_Date());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // One qualifying activity is enough. An activity with an unparsable time is logged and
        // skipped.
        return SetOf_Date_time.size() > 0;
    }

    // groups the activities by date; each date maps to its time slots, each followed by its activities
    private HashMap<String, ArrayList<Object>> PrepareSessionData1(String MenuName, int check) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // ObjectList collects the built items, SetOf_Date the distinct raw dates, and
        // SetOf_Date_time the "start=end=date" keys, all filled by getActivitiesListData. The
        // insertion-ordered sets drop duplicates, so two activities in the same slot produce one
        // header.
        ArrayList<ActivitiesClass> ObjectList = new ArrayList<ActivitiesClass>();
        Set<String> SetOf_Date = new LinkedHashSet<String>();
        HashMap<String, ArrayList<Object>> HashForAdapter = new LinkedHashMap<String, ArrayList<Object>>();
        Set<String> SetOf_Date_time = new LinkedHashSet<String>();
        try {
            // A null activity list from the model yields an empty map.
            ArrayList<ActivitiesModel.ActivitiesList> ActList = ActModel.getActivities();
            if (ActList != null) {
                try {
                    // coming from the map: keep only the activities of the selected room
                    if (check == 1 && ((ApplicationClass) getActivity().getApplication()).flagUserComeFrom.equals("MAP")) {
                        // Keeps activities that have a room with this coordinate key in their room
                        // list or, when there is no room list, whose own coordinate key matches.
                        // The origin flag is then cleared so later rebuilds list all rooms again.
                        // Any failure here leaves the full list.
                        coordKey = extras.getString("mapCoordKey");
                        ArrayList<ActivitiesModel.ActivitiesList> AL = new ArrayList<ActivitiesModel.ActivitiesList>();
                        for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
                            if (Act.getRoomList() != null) {
                                for (ActivitiesModel.ActivitiesList.ActivityRooms room : Act.getRoomList()) {
                                    if (room.getImageMapCoordinateKEY().equals(coordKey)) {
                                        AL.add(Act);
                                        break;
                                    }
                                }
                            } else if (Act.getELR_ImageMapCoordinateKEY().equals(coordKey)) {
                                AL.add(Act);
                            }
                        }
                        ActList = AL;
                        ((ApplicationClass) getActivity().getApplication()).flagUserComeFrom = "";
                    }
                } catch (Exception e) {
                }

                // Notes for this event are read from the app's files directory. A missing or
                // unreadable file leaves NotModel null, and then no item gets a note mark.
                File f = new File(getActivity().getFilesDir().toString() + "/" + Eventkey, "ActivityNotes.json");
                NotesModel NotModel = null;
                if (f.exists()) {
                    try {
                        NotModel = NetworkCheck.fromJsonFile(g, f, NotesModel.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Worked out once per build. When no session today qualifies, every activity takes
                // the normal path, and the full list shows instead of an empty one.
                boolean isHappeneningNow = false;
                if (flag.equals("4") || flagFavorite.equals("4")) {
                    isHappeneningNow = isSessionHappeningNow();
                }

                for (ActivitiesModel.ActivitiesList Act : ActList) {
                    // With a data filter key, an activity must be shown in the list and carry a
                    // matching key; without one, only the show-in-list setting applies.
                    if (DataFilterKey != null) {
                        if (!(Act.isShowInList() && NetworkCheck.nullCheck(Act.getDataFilterKey())
                                && Act.getDataFilterKey().equalsIgnoreCase(DataFilterKey))) {
                            continue;
                        }
                    } else if (!Act.isShowInList()) {
                        continue;
                    }
                    ActivitiesClass Ac = new ActivitiesClass();
                    // Favourites mode: only activities whose key appears in list are added. A
                    // failure, such as list being null, is logged and the activity is skipped.
                    if (flag.equals("2")) {
                        try {
                            String ActivityKey = Act.getEAC_EventActivityKEY();
                            if (list.size() > 0 && NetworkCheck.nullCheck(ActivityKey)) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).equals(ActivityKey)) {
                                        if (isHappeneningNow) {
                                            getHappeneningNow(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                                        } else {
                                            getActivitiesListData(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (flag.equals("1")) {
                        try {
                            if (isHappeneningNow) {
                                getHappeneningNow(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                            } else {
                                getActivitiesListData(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (flag.equals("4")) {
                        try {
                            if (isHappeneningNow) {
                                getHappeneningNow(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                            } else {
                                getActivitiesListData(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                            }
                        } catch (Exception e) {
                        }
                    } else if (Act.getECT_ActivityTypeName().equalsIgnoreCase(MenuName)) {
                        // Default mode, reached when flag is none of "2", "1" or "4": it takes
                        // activities whose type name equals MenuName, ignoring case. The next
                        // branch takes blank-type activities under a "No Type" menu.
                        try {
                            if (isHappeneningNow) {
                                getHappeneningNow(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                            } else {
                                getActivitiesListData(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                            }
                        } catch (Exception e) {
                        }
                    } else if (MenuName.equalsIgnoreCase("No Type") && Act.getECT_DisplayName().trim().length() == 0) {
                        if (isHappeneningNow) {
                            getHappeneningNow(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                        } else {
                            getActivitiesListData(ObjectList, SetOf_Date, SetOf_Date_time, NotModel, Act, Ac);
                        }
                    }
                }

                LinkedHashMap<String, ArrayList<String>> Hash_dates_Times = new LinkedHashMap<String, ArrayList<String>>();
                ArrayList<String> SetOf_Date_time_List = new ArrayList<String>(SetOf_Date_time);
                ArrayList<String> SetOf_DateList = new ArrayList<String>(SetOf_Date);
                // Dates are sorted as plain strings, so the tab order follows the string order of
                // the raw date values. ObjectList is sorted by the ordering defined in
                // ActivitiesClass, which sets the order of activities inside a slot.
                Collections.sort(SetOf_DateList);
                Collections.sort(ObjectList);
                for (String value : SetOf_DateList) {
                    ArrayList<String> Times = new ArrayList<String>();
                    for (String date : SetOf_Date_time_List) {
                        // Collects this date's "start end" header strings by splitting each
                        // "start=end=date" key. An empty start gives a header that begins with a
                        // space, such as " 10:00 AM".
                        if (date.contains(value)) {
                            String[] str = date.split("=");
                            Times.add(str[0] + " " + str[1]);
                        }
                    }
                    ArrayList<String> Times2 = sortTime(Times);
                    Hash_dates_Times.put(value, Times2);
                }
                // Each date's rows are each header followed by the activities with the same start,
                // end and date. For a day with A and B at 09:00 AM to 10:00 AM and C at 11:00 AM
                // to 12:00 PM, the rows are "09:00 AM 10:00 AM", A, B, "11:00 AM 12:00 PM", C.
                for (String hashkey : Hash_dates_Times.keySet()) {
                    ArrayList<Object> TempObject = new ArrayList<Object>();
                    for (String Times : Hash_dates_Times.get(hashkey)) {
                        TempObject.add(Times);
                        for (ActivitiesClass Ac : ObjectList) {
                            String Start_End_Time = Ac.getEAC_StartTime() + " " + Ac.getEAC_EndTime();
                            if (Start_End_Time.equals(Times) && Ac.getEAC_Date().equals(hashkey)) {
                                TempObject.add(Ac);
                            }
                        }
                    }
                    HashForAdapter.put(hashkey, TempObject);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the map built so far is returned, so the caller always
            // receives a map.
            e.printStackTrace();
        }
        return HashForAdapter;
    }

    // adds the activity only if it is running now or starts within the next four hours
    private void getHappeneningNow(ArrayList<ActivitiesClass> objectList, Set<String> setOf_Date,
                                   Set<String> setOf_Date_time, NotesModel notModel, ActivitiesModel.ActivitiesList Act, ActivitiesClass ac) {
        CharSequence CurrentDate = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
        CharSequence CurrentTime = DateFormat.format("kk:mm", System.currentTimeMillis());
        String[] times = CurrentTime.toString().split(":");
        String CurrentStartTime = times[0] + ":" + times[1];
        String Sdate = "";
        if (Act.getEAC_Date().contains("-")) {
            Sdate = NetworkCheck.getDateStringInStringFormat("-", Act.getEAC_Date(), "EEEE, MMMM dd");
        } else {
            Sdate = NetworkCheck.getDateStringInStringFormat("+", Act.getEAC_Date(), "EEEE, MMMM dd");
        }
        // Applies the same today check and four-hour window as isSessionHappeningNow to this one
        // activity. A qualifying activity is built by getActivitiesListData, and any other is
        // dropped.
        if (Sdate.equals(CurrentDate)) {
            try {
                String StartTime24hrs = Act.getEAC_StartTime24H();
                String EndTime24hrs = Act.getEAC_EndTime24H();
                SimpleDateFormat df = new SimpleDateFormat("kk:mm");
                Date currdate = df.parse(CurrentStartTime);
                Date starttime = df.parse(StartTime24hrs);
                Date Endtime = df.parse(EndTime24hrs);
                int CT = (int) currdate.getTime();
                int ST = (int) starttime.getTime();
                int ET = (int) Endtime.getTime();
                // four hours ahead of now
                int ExtraT = CT + 14400000;
                if (ST <= CT && CT <= ET) {
                    getActivitiesListData(objectList, setOf_Date, setOf_Date_time, notModel, Act, ac);
                } else if (CT <= ST && ST <= ExtraT) {
                    getActivitiesListData(objectList, setOf_Date, setOf_Date_time, notModel, Act, ac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one activity into the item, registers its date and its "start=end=date" slot key for
     * PrepareSessionData1, and appends it to ObjectList. The room text, presenter text and note
     * mark are derived here, so list rows and search use prepared strings.
     */
    private void getActivitiesListData(ArrayList<ActivitiesClass> ObjectList, Set<String> SetOf_Date,
                                       Set<String> SetOf_Date_time, NotesModel NotModel, ActivitiesModel.ActivitiesList Act, ActivitiesClass Ac) {
        Ac.setEAC_ActivityName(Act.getEAC_ActivityName());
        Ac.setStartDateTimeUTC(Act.getStartDateTimeUTC());
        Ac.setEndDateTimeUTC(Act.getEndDateTimeUTC());
        Ac.setELR_Name(Act.getELR_Name());
        Ac.setEAC_Imagepath(Act.getEAC_Image());
        Ac.setEAC_Description(Act.getEAC_Description());
        if (ActModel != null && ActModel.getActivitySetting() != null) {
            Ac.setShowDescription(ActModel.getActivitySetting().isDisplayDescriptionInList());
        }
        try {
            // Room names from the room list are joined with ", ", skipping empty names: rooms A,
            // empty and B give "A, B". Without a room list, the activity's own room name is used,
            // or "" when it is empty.
            if (Act.getRoomList() != null) {
                String boothname = "";
                for (ActivitiesModel.ActivitiesList.ActivityRooms room : Act.getRoomList()) {
                    if (NetworkCheck.nullCheck(room.getName())) {
                        if (boothname.length() > 0) {
                            boothname = boothname + ", " + room.getName();
                        } else {
                            boothname = boothname + room.getName();
                        }
                    }
                }
                Ac.setELR_Name(boothname);
            } else if (NetworkCheck.nullCheck(Act.getELR_Name())) {
                Ac.setELR_Name(Act.getELR_Name());
            } else {
                Ac.setELR_Name("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty first name becomes "", so the row adapter's emptiness checks hide the presenter
        // line.
        if (NetworkCheck.nullCheck(Act.getEPR_FirstName())) {
            Ac.setPresenterlistString(Act.getEPR_FirstName());
        } else {
            Ac.setPresenterlistString("");
        }
        Ac.setEAC_Date(Act.getEAC_Date());
        Ac.setEAC_EventActivityKEY(Act.getEAC_EventActivityKEY());
        Ac.setEAC_EndTime(Act.getEAC_EndTime());
        Ac.setEAC_StartTime(Act.getEAC_StartTime());
        Ac.setKeyWords(Act.getKeywords());
        if (ActModel.getActivitySetting() != null) {
            Ac.setSAC_DisplayListImageFlag(ActModel.getActivitySetting().isSAC_DisplayListImage());
            Ac.setSAC_DisplayListDefaultImage(ActModel.getActivitySetting().isSAC_DisplayListDefaultImage());
        }
        Ac.setEAC_Imagepath(Act.getEAC_Image());
        SetOf_Date.add(Act.getEAC_Date());
        SetOf_Date_time.add(Act.getEAC_StartTime() + "=" + Act.getEAC_EndTime() + "=" + Act.getEAC_Date());
        // More than one track marks the item as multitrack; exactly one gives it that track's
        // colour code.
        if (Act.getTrackList() != null) {
            if (Act.getTrackList().size() > 1) {
                Ac.setMultitrack(true);
            } else if (Act.getTrackList().size() > 0) {
                Ac.setColorCode(Act.getTrackList().get(0).getColorCode());
            }
        }
        // The first note for this activity in this event decides the mark: a note that is blank
        // after trimming leaves the item unmarked. An exception while scanning also leaves it
        // unmarked.
        if (NotModel != null) {
            try {
                for (NotesModel.Notes n : NotModel.notes) {
                    if (n.getProfileKey().equals(Act.getEAC_EventActivityKEY()) && n.getEventKey().equals(Eventkey)) {
                        if (n.getNote().trim().length() > 0) {
                            Ac.setNoteAdded(true);
                        } else {
                            Ac.setNoteAdded(false);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                Ac.setNoteAdded(false);
                Log.i("", e.getMessage());
            }
        }
        ObjectList.add(Ac);
    }

    // orders "start end" time strings by start time; equal starts are ordered by end time
    public ArrayList<String> sortTime(ArrayList<String> list) {
        // Each string becomes minutes since midnight for start and end. "02:15 PM 03:00 PM" gives
        // 14 * 60 + 15 = 855 and 15 * 60 = 900. A missing or unparsable part counts as 0, a
        // missing start AM/PM counts as am, and 12 gets no 12 added.
        ArrayList<ListValue> list2 = new ArrayList<ListValue>();
        int i;
        for (i = 0; i < list.size(); i++) {
            int th1;
            try {
                th1 = Integer.parseInt(list.get(i).split(" ")[0].split(":")[0]);
                System.out.println("th1.............." + th1);
            } catch (Exception e) {
                th1 = 0;
            }
            int tm1 = 0;
            try {
                tm1 = Integer.parseInt(list.get(i).split(" ")[0].split(":")[1]);
            } catch (Exception e) {
            }
            System.out.println("tm1.............." + tm1);
            String ampm1 = "am";
            try {
                ampm1 = list.get(i).split(" ")[1];
            } catch (Exception e) {
            }
            System.out.println("ampm1.............." + ampm1);
            if (ampm1.toLowerCase().contains("pm") && th1 != 12) {
                th1 += 12;
            }
            int timeFrom = th1 * 60 + tm1;
            System.out.println("timeFrom................" + timeFrom);
            int th2 = 0;
            try {
                if (list.get(i).split(" ").length >= 3) {
                    th2 = Integer.parseInt(list.get(i).split(" ")[2].split(":")[0]);
                }
            } catch (Exception e) {
                th2 = 0;
                Log.i("Rxception", e.getMessage());
            }
            System.out.println("th2.............." + th2);
            int tm2 = 0;
            try {
                tm2 = Integer.parseInt(list.get(i).split(" ")[2].split(":")[1]);
            } catch (Exception e) {
            }
            System.out.println("tm2.............." + tm2);
            String ampm2 = null;
            try {
                ampm2 = list.get(i).split(" ")[3];
            } catch (Exception e) {
            }
            System.out.println("ampm2.............." + ampm2);
            if (ampm2 != null && ampm2.toLowerCase().contains("pm") && th2 != 12) {
                th2 += 12;
            }
            int timeTo = th2 * 60 + tm2;
            System.out.println("timeTo................" + timeTo);
            ListValue lval = new ListValue();
            lval.fromTime = timeFrom;
            lval.originalTime = list.get(i);
            lval.toTime = timeTo;
            // Flag 1 makes compareTo order by start time during the first sort. Entries later
            // grouped by an equal start get flag 2, which switches the comparison to end time.
            lval.flag = 1;
            list2.add(lval);
        }
        Collections.sort(list2);
        ArrayList<ListValue> finalBack = new ArrayList<ListValue>();
        ArrayList<Integer> chkArrayList = new ArrayList<Integer>();
        // chkArrayList remembers starts already emitted. The first entry with a given start either
        // goes out alone or gathers every entry with that start, orders them by end time and adds
        // them together; later entries with that start are skipped. Input "10:00 AM 11:00 AM",
        // "09:00 AM 10:30 AM", "09:00 AM 09:30 AM" has starts 600, 540 and 540, and comes out as
        // 09:00 to 09:30, 09:00 to 10:30, 10:00 to 11:00.
        for (i = 0; i < list2.size(); i++) {
            boolean result = false;
            if (chkArrayList.size() > 0) {
                result = avoidRepeat(list2.get(i).fromTime, chkArrayList);
            }
            if (chkArrayList.size() == 0 || result) {
                int count = 0;
                ArrayList<ListValue> toComp = new ArrayList<ListValue>();
                for (int j = 0; j < list2.size(); j++) {
                    System.out.println("time from..after.." + list2.get(i).originalTime);
                    if (i != j && list2.get(i).fromTime == list2.get(j).fromTime) {
                        ListValue l = list2.get(j);
                        l.flag = 2;
                        toComp.add(l);
                        count++;
                    }
                }
                if (count > 0) {
                    ListValue l = list2.get(i);
                    l.flag = 2;
                    toComp.add(l);
                    chkArrayList.add(l.fromTime);
                    System.out.println("count > 0........" + l.originalTime);
                }
                if (count == 0) {
                    finalBack.add(list2.get(i));
                    chkArrayList.add(list2.get(i).fromTime);
                } else {
                    int m;
                    for (m = 0; m < toComp.size(); m++) {
                        System.out.println("time from else before...." + toComp.get(m).originalTime);
                    }
                    System.out.println("size befor>>>>>>>>>>>>>>>>>>>> " + toComp.size());
                    Collections.sort(toComp);
                    Collections.reverse(toComp);
                    for (m = 0; m < toComp.size(); m++) {
                        System.out.println("time from else middle...." + toComp.get(m).originalTime);
                    }
                    Collections.sort(toComp);
                    System.out.println("size afterr>>>>>>>>>>>>>>>>>>>> " + toComp.size());
                    finalBack.addAll(toComp);
                    for (m = 0; m < toComp.size(); m++) {
                        System.out.println("time from else after...." + toComp.get(m).originalTime);
                    }
                }
            }
        }
        ArrayList<String> sortedTImeArray = new ArrayList<String>();
        for (i = 0; i < finalBack.size(); i++) {
            System.out.println("time from...." + finalBack.get(i).fromTime);
            sortedTImeArray.add(finalBack.get(i).originalTime);
        }
        return sortedTImeArray;
    }

    // false if the value is already in the list
    public boolean avoidRepeat(int a, ArrayList<Integer> selectedVal) {
        // Linear scan; an empty list gives true.
        for (int k = 0; k < selectedVal.size(); k++) {
            if (a == selectedVal.get(k)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resumes the favourite action stored before requestPermissions with code 1. With both
     * calendar permissions granted, the calendar is written. Otherwise the favourite is still
     * recorded with permission false, so no device event or reminder is written.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        addToFavrite(flagDelete, AC, adapter, pos, true);
                    } else {
                        addToFavrite(flagDelete, AC, adapter, pos, false);
                        super.onRequestPermissionsResult(requestCode, permissions,
                                grantResults);
                    }
                }

            }
        }
    }

    /**
     * Page adapter over the shared lists. The page count and titles come from TabName, and each
     * page is a MeBookmarkActivityFragment given its label, its index and this owner.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null saves no page fragments or page states with the pager, so after a restore
         * the pages come from getItem again.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // A failure while formatting the date returns null for the page.
            Fragment fragment = null;

            try {
                String Sdate = "";
                if (DateList.get(position).contains("-")) {
                    Sdate = NetworkCheck.getDateStringInStringFormat("-", DateList.get(position), "EEEE, MMMM dd");
                } else {
                    Sdate = NetworkCheck.getDateStringInStringFormat("+", DateList.get(position), "EEEE, MMMM dd");
                }
                fragment = new MeBookmarkActivityFragment(Sdate, position, ActivitiesDateWiseTab.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return fragment;
        }

        /**
         * The short tab text "EEE dd" is split at its first space: a value formatted as "Mon 05"
         * shows "Mon" on the first line and "05" on the second.
         */
        public View getTabView(int pos) {
            String Sdate = "";
            if (DateList.get(pos).contains("-")) {
                Sdate = NetworkCheck.getDateStringInStringFormat("-", DateList.get(pos), "EEE dd");
            } else {
                Sdate = NetworkCheck.getDateStringInStringFormat("+", DateList.get(pos), "EEE dd");
            }

            View tab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            TextView txt1 = (TextView) tab.findViewById(R.id.txt1);
            TextView txt2 = (TextView) tab.findViewById(R.id.txt2);
            txt1.setText(Sdate.substring(0, Sdate.indexOf(" ")));
            txt2.setText(Sdate.substring(Sdate.indexOf(" ") + 1));
            return tab;
        }

        @Override
        public int getCount() {
            return TabName.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabName.get(position);
        }
    }

    /**
     * Page for one date. It holds a direct reference to its owner and reads the owner's lists by
     * its index on every view build and search. The sort popup writes the owner's sortByValue and
     * flag and starts the owner's rebuild.
     */
    @SuppressLint("NewApi")
    public static class MeBookmarkActivityFragment extends Fragment {

        ArrayList<Object> activityObjectList = null;

        /**
         * Bundle key under which the page index is saved and restored.
         */
        String Key = "0";
        RelativeLayout filterTextRelativelayout;
        ListView favListView, tempListView = null;
        int pos;
        ActivitiesDateWiseTab instance;
        String selectedDate;

        /**
         * Used by the framework when it recreates the page. Such a page has no owner and builds no
         * view.
         */
        public MeBookmarkActivityFragment() {
        }

        /**
         * The owner and index come from the pager adapter. The label is compared with today's to
         * decide whether the page scrolls.
         */
        public MeBookmarkActivityFragment(String selectedDate, int position, ActivitiesDateWiseTab instance) {

            this.pos = position;
            this.instance = instance;
            this.selectedDate = selectedDate;
        }

        @Override
        public void onPause() {
            super.onPause();
        }


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A saved index replaces the one passed to the constructor.
            if (savedInstanceState != null) {
                pos = savedInstanceState.getInt(Key);
            }
        }

        /**
         * Only the index is saved. The owner reference cannot be put in the bundle, so a recreated
         * page has none.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(Key, pos);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // A page recreated by the framework has no owner; the owner builds fresh pages.
            if (instance == null) {
                return null;
            }
            View rootView = null;
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.activity_list_item, container, false);
            }

            favListView = (ListView) rootView.findViewById(R.id.favListView);
            tempListView = favListView;

            // The sort choices come from the owner's categoryList. The adapter shows every entry
            // except the current sortByValue in the lighter colour.
            final SpinnerAdapter adp = new SpinnerAdapter(getActivity(), R.layout.att_sortby_catagory_items, instance.categoryList);

            filterTextRelativelayout = (RelativeLayout) rootView.findViewById(R.id.filterTextRelativelayout);
            filterTextRelativelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sort popup: a titleless dialog with a transparent background listing the
                    // sort choices. It closes through its close icon or when a choice is picked.
                    final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    dialog.setContentView(R.layout.custom_sort_popup);
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    ImageView ivCloseActionPopup = (ImageView) dialog.findViewById(R.id.ivCloseActionPopup);
                    ListView lvAct = (ListView) dialog.findViewById(R.id.lvActionPopup);


                    TextView view = (TextView) dialog.findViewById(R.id.txtNoData);
                    dialog.setCancelable(true);
                    dialog.show();

                    ivCloseActionPopup.setOnClickListener(

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }

                    );

                    lvAct.setAdapter(adp);
                    lvAct.setOnItemClickListener(
                            new ListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                    try {
                                        // Favorites is accepted only while the owner has favourite
                                        // keys; then flag becomes "2" and the lists are rebuilt
                                        // and rebound. Without keys, the choice reverts to Date &
                                        // Time and a toast reports no data. Any other choice
                                        // restores the launch flag and rebuilds.
                                        instance.sortByValue = instance.categoryList.get(position).toString();

                                        if(instance.sortByValue.equals("Favorites")){
                                            if(instance.list!=null && instance.list.size()>0)
                                            {
                                                instance.flag="2";
                                                instance.loadRefreshBackground();
                                                instance.loadRefreshPostExexcute();
                                            }
                                            else{
                                                instance.sortByValue="Date & Time";
                                                showMessage(getActivity(), "Alert\n"+"No data available");
                                            }
                                        }else{
                                            instance.flag=instance.flagFavorite;
                                            instance.loadRefreshBackground();
                                            instance.loadRefreshPostExexcute();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            }
                    );
                }
            });

            // This page's rows are looked up by its label in the owner's ActList. Only the page
            // for today's label scrolls to positiontoscroll.
            favListView.setAdapter(instance.new SessionCustomAdapter(getActivity(), instance.ActList.get(instance.TabName.get(pos))));
            CharSequence s = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
            if (s.toString().equals(selectedDate)) {
                favListView.setSelectionFromTop(instance.positiontoscroll, 0);
            }

            final ImageButton clearButtion = (ImageButton) rootView.findViewById(R.id.clearButtion);
            final EditText Search = (EditText) rootView.findViewById(R.id.ed_Search);
            Search.setText("");
            clearButtion.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Search.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Search.getWindowToken(), 0);
                }
            });
            // Both a click and a touch on the search box attach the live-search watcher.
            Search.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    addSearchTOEditTextActivity(Search, favListView, clearButtion);
                }
            });
            Search.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    addSearchTOEditTextActivity(Search, favListView, clearButtion);
                    return false;
                }
            });
            // After a row tap has opened a details screen, the first page that builds its view on
            // return scrolls to the remembered row and clears the flag.
            if(instance.isfromProfile){
                instance.isfromProfile = false;
                int newPos = instance.remPosFromProfile;
                favListView.setSelectionFromTop(newPos, 0);
            }

            return rootView;
        }

        /**
         * Short toast centered on the screen.
         */
        public void showMessage(Context c, String msg) {
            Toast toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        /**
         * Filters this page's rows on every text change and shows the result in the given list. A
         * matching time header brings along every activity after it, up to the next header; a
         * matching activity is added alone. Matching is a case-insensitive prefix or substring
         * test, and empty text lists every row.
         */
        private void addSearchTOEditTextActivity(final EditText searchActivity, final ListView list_of_Fav_Activity,
                                                 final ImageButton clearButtion) {

            searchActivity.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {

                    if (s.toString().equals("")) {
                        clearButtion.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s.toString().equals("")) {
                        clearButtion.setVisibility(View.GONE);
                    }

                }

                @SuppressWarnings("deprecation")
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // The clear button is shown after every change; afterTextChanged hides it
                    // again once the text is empty.
                    if (searchActivity.getText().toString().equals("")) {
                        clearButtion.setVisibility(View.GONE);
                    }
                    clearButtion.setVisibility(View.VISIBLE);
                    instance.textlength = s.length();
                    instance.arr_sort.clear();
                    for (int j = 0; j < instance.ActList.get(instance.TabName.get(pos)).size(); j++) {
                        // Search text of a row: a header's own "start end" text, or an activity's
                        // name, presenters, rooms and keywords joined by spaces.
                        String SearchString = null;
                        if (instance.ActList.get(instance.TabName.get(pos)).get(j) instanceof String) {
                            SearchString = (String) instance.ActList.get(instance.TabName.get(pos)).get(j);
                        } else {
                            ActivitiesClass Ac = (ActivitiesClass) instance.ActList.get(instance.TabName.get(pos)).get(j);
                            if (Ac.getEAC_ActivityName() != null) {
                                SearchString = Ac.getEAC_ActivityName();
                            }
                            if (Ac.getPresenterlistString() != null) {
                                SearchString = SearchString + " " + Ac.getPresenterlistString();
                            }
                            if (Ac.getELR_Name() != null) {
                                SearchString = SearchString + " " + Ac.getELR_Name();
                            }
                            if (Ac.getKeyWords() != null) {
                                SearchString = SearchString + " " + Ac.getKeyWords();
                            }
                        }

                        if (instance.textlength == 0) {
                            instance.arr_sort.add(instance.ActList.get(instance.TabName.get(pos)).get(j));
                        }
                        // Rows shorter than the search text are skipped. The query "key" matches
                        // "Keynote at Hall B" by prefix and "Opening keynote" by substring.
                        if (instance.textlength <= SearchString.length()) {
                            if (instance.textlength != 0) {

                                if ((s.toString()
                                        .equalsIgnoreCase((String) SearchString.subSequence(0, instance.textlength)))
                                        || SearchString.toLowerCase().contains(s.toString().toLowerCase())) {

                                    if (instance.ActList.get(instance.TabName.get(pos)).get(j) instanceof String) {
                                        instance.arr_sort.add(instance.ActList.get(instance.TabName.get(pos)).get(j));
                                        for (int k = j + 1; k < instance.ActList.get(instance.TabName.get(pos)).size(); k++) {
                                            if (instance.ActList.get(instance.TabName.get(pos)).get(k) instanceof ActivitiesClass) {
                                                instance.arr_sort.add(instance.ActList.get(instance.TabName.get(pos)).get(k));
                                            } else {
                                                break;
                                            }
                                        }


                                    } else {
                                        instance.arr_sort.add(instance.ActList.get(instance.TabName.get(pos)).get(j));
                                    }
                                }
                            }
                        }
                    }
                    // A new adapter over arr_sort replaces the list's adapter on every change.
                    list_of_Fav_Activity.setAdapter(instance.new SessionCustomAdapter(getActivity(), instance.arr_sort));
                }
            });
        }

        /**
         * Adapter for the sort popup. Both the list row and the dropdown row come from
         * getCustomView, which reuses a recycled row through its ViewHolder tag.
         */
        class SpinnerAdapter extends ArrayAdapter<String> {
            List<String> objects = null;

            public SpinnerAdapter(Context context, int textViewResourceId,
                                  List<String> objects) {
                super(context, textViewResourceId, objects);
                this.objects = objects;
            }

            @Override
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                return getCustomView(position, cnvtView, prnt);
            }

            @Override
            public View getView(int pos, View cnvtView, ViewGroup prnt) {
                View vi = getCustomView(pos, cnvtView, prnt);
                TextView txt_category = (TextView) vi.findViewById(R.id.txt_category);

                if (instance.sortByValue.equals(objects.get(pos)))
                    txt_category.setTextColor(Color.parseColor("#333333"));
                else
                    txt_category.setTextColor(Color.parseColor("#999999"));

                return vi;
            }

            public View getCustomView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = getActivity().getLayoutInflater();
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.att_sortby_catagory_items, parent, false);
                    holder = new ViewHolder();
                    holder.txt_category = (TextView) convertView.findViewById(R.id.txt_category);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (instance.sortByValue.equals(objects.get(position)))
                    holder.txt_category.setTextColor(Color.parseColor("#333333"));
                else
                    holder.txt_category.setTextColor(Color.parseColor("#999999"));

                holder.txt_category.setText(objects.get(position));

                return convertView;
            }

            class ViewHolder {

                TextView txt_category;

            }

        }
    }

    /**
     * Parsed time range of one "start end" string, used by sortTime: minutes since midnight for
     * start and end, the original string, and a flag that selects the comparison.
     */
    public class ListValue implements Comparable<ListValue> {
        int fromTime, toTime, flag;
        String originalTime;

        /**
         * The ordering depends on the argument's flag: start minutes when it is 1, end minutes
         * otherwise. Minute values stay small, so the subtraction cannot overflow: 540 against 600
         * gives -60.
         */
        @Override
        public int compareTo(ListValue lval) {
            if (lval.flag == 1)
                return (this.fromTime - lval.fromTime);
            else if (lval.flag != 1)
                return (this.toTime - lval.toTime);
            else
                return 0;
        }

    }

    /**
     * Adapter for a page's rows. A String row is a time header, and any other row is an
     * ActivitiesClass. Every call inflates a new row view rather than reusing the recycled one.
     */
    private class SessionCustomAdapter extends ArrayAdapter<Object> {
        ArrayList<Object> objects = null;
        Context context = null;
        private LayoutInflater inflater = null;
        SessionCustomAdapter adapterTemp = null;

        public SessionCustomAdapter(Context c, ArrayList<Object> activityObjectList) {
            super(c, R.layout.activity_list_datewise_header_with_time, activityObjectList);
            objects = activityObjectList;
            context = c;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adapterTemp = this;

        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {

            try {
                TextView label;
                if (objects.get(position) instanceof String) {
                    row = inflater.inflate(R.layout.activity_list_datewise_header_with_time, parent, false);
                    label = (TextView) row.findViewById(R.id.header_activities_menu_details);
                    label.setTextColor(thm.getPageForeColor());
                    ImageView imageView1 = (ImageView) row.findViewById(R.id.imageView1);
                    imageView1.setVisibility(View.VISIBLE);

                    // Formats a "start end" header as "start - end", based on the number of
                    // space-separated parts. "09:00 AM 10:00 AM" gives "09:00 AM - 10:00 AM";
                    // "09:00 AM" with no end gives "09:00 AM - "; " 10:00 AM" with no start gives
                    // " - 10:00 AM".
                    String[] dateStr = objects.get(position).toString().split(" ");
                    if (dateStr.length == 0) {
                        label.setText(" - ");
                    } else if (dateStr.length == 1) {
                        label.setText(dateStr[0]);
                    } else if (dateStr.length == 2) {
                        label.setText(dateStr[0] + " " + dateStr[1] + " - ");
                    } else if (dateStr.length == 3) {
                        if (dateStr[0].equals("")) {
                            label.setText(" - " + dateStr[1] + " " + dateStr[2]);
                        } else {
                            label.setText(dateStr[0] + " " + dateStr[1] + " - " + dateStr[2]);
                        }
                    } else {
                        label.setText(dateStr[0] + " " + dateStr[1] + " - " + dateStr[2] + " " + dateStr[3]);
                    }
                } else {
                    final ActivitiesClass Ac = (ActivitiesClass) objects.get(position);

                    row = inflater.inflate(R.layout.activities_menu_header_below_details, parent, false);

                    ImageView add_schdule_image = (ImageView) row.findViewById(R.id.activity_menu_details_image);
                    // The calendar icon follows the stored row: a row whose deleted flag is "0"
                    // shows the added icon, and a deleted row or no row shows the grey one. The
                    // database is opened and closed around each bind.
                    db1 = DatabaseManager.getInstance().openDatabase();

                    Cursor Check = db1.query("Activity_Favorite",
                            new String[]{"Activity_Key", "Activity_Is_Deleted_"},
                            "Activity_Key = ? and Event_Key = ?",
                            new String[]{Ac.getEAC_EventActivityKEY(), Eventkey},
                            null, null, null);
                    if (Check.getCount() > 0) {

                        Check.moveToFirst();
                        if (Check.getString(1).equalsIgnoreCase("0")) {
                            add_schdule_image.setImageResource(R.drawable.blue_calendar_added);
                            add_schdule_image.setVisibility(View.VISIBLE);
                        } else {
                            add_schdule_image.setImageResource(R.drawable.grey_calendar);
                            add_schdule_image.setVisibility(View.VISIBLE);
                        }
                    } else {
                        add_schdule_image.setImageResource(R.drawable.grey_calendar);
                        add_schdule_image.setVisibility(View.VISIBLE);
                    }
                    Check.close();
                    DatabaseManager.getInstance().closeDatabase();
                    add_schdule_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // On tap the row is read again. A registration favourite ("RF") cannot
                            // be removed here and only shows an alert. An existing row takes the
                            // toggle path and no row takes the add path, each after both calendar
                            // permissions are confirmed on Android 6.0 and later.
                            db1 = DatabaseManager.getInstance().openDatabase();

                            Cursor c_ser = db1.query("Activity_Favorite",
                                    new String[]{"Activity_Key", "Favorited_Type"},
                                    "Activity_Key = ? and Event_Key = ?",
                                    new String[]{Ac.getEAC_EventActivityKEY(), Eventkey},
                                    null, null, null);

                            if (c_ser.getCount() > 0) {
                                c_ser.moveToFirst();

                                if (c_ser.getString(1).equalsIgnoreCase("RF")) {
                                    c_ser.close();
                                    DatabaseManager.getInstance().closeDatabase();
                                    NetworkCheck.showAlert(getActivity(), getActivity().getResources().getString(R.string.msg_remove_reg_fav));
                                    return;
                                }

                            }

                            if (c_ser.getCount() > 0) {

                                // The pending action is stored before permission is requested, so
                                // onRequestPermissionsResult can replay it with the same item and
                                // adapter.
                                flagDelete = true;
                                AC = Ac;
                                pos = position;
                                adapter = adapterTemp;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR
                                            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR
                                            ) == PackageManager.PERMISSION_GRANTED) {
                                        addToFavrite(true, Ac, adapterTemp, position, true);
                                    } else {
                                        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                                                Manifest.permission.WRITE_CALENDAR}, 1);

                                    }
                                } else {
                                    addToFavrite(true, Ac, adapterTemp, position, true);
                                }

                            } else {

                                flagDelete = false;
                                AC = Ac;
                                adapter = adapterTemp;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR
                                            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR
                                            ) == PackageManager.PERMISSION_GRANTED) {
                                        addToFavrite(false, Ac, adapterTemp, position, true);
                                    } else {
                                        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                                                Manifest.permission.WRITE_CALENDAR}, 1);
                                    }
                                } else {
                                    addToFavrite(false, Ac, adapterTemp, position, true);
                                }
                            }

                            c_ser.close();
                            DatabaseManager.getInstance().closeDatabase();
                        }
                    });
                    TextView TxtEAC_ActivityName = (TextView) row.findViewById(R.id.txtEAC_ActivityName);
                    TextView txtDescription = (TextView) row.findViewById(R.id.txtDescription);
                    // The description shows only when the settings enable descriptions in lists
                    // and the text is not empty.
                    if (Ac.isShowDescription() && NetworkCheck.nullCheck(Ac.getEAC_Description())) {
                        txtDescription.setVisibility(View.VISIBLE);
                        txtDescription.setText(Ac.getEAC_Description());
                    } else {
                        txtDescription.setVisibility(View.GONE);
                    }
                    TxtEAC_ActivityName.setTextColor(thm.getItemHeaderForeColor());
                    TextView TxtPresentersEPR_FirstName = (TextView) row.findViewById(R.id.txtEPR_FirstName);
                    TextView TxtLocationELR_Name = (TextView) row.findViewById(R.id.txtLocationELR_Name);
                    TextView ActivityKey = (TextView) row.findViewById(R.id.Activity_Key);
                    final ImageView ImgActivityImage = (ImageView) row.findViewById(R.id.activity_image);
                    TxtEAC_ActivityName.setText(Ac.getEAC_ActivityName());
                    // getActivitiesListData sets the presenter and room text to "" when missing,
                    // so these checks decide whether each line is shown. The literal text "null"
                    // is also treated as empty.
                    if (Ac.getPresenterlistString().equals(null) || Ac.getPresenterlistString().equals("") || Ac.getPresenterlistString().equals("null")) {
                        TxtPresentersEPR_FirstName.setVisibility(View.GONE);
                        TxtPresentersEPR_FirstName.setText("");
                    } else {
                        TxtPresentersEPR_FirstName.setVisibility(View.VISIBLE);
                        TxtPresentersEPR_FirstName.setText(Ac.getPresenterlistString());
                    }
                    if (Ac.getELR_Name().equals(null) || Ac.getELR_Name().equals("") || Ac.getELR_Name().equals("null")) {
                        TxtLocationELR_Name.setVisibility(View.GONE);
                        TxtLocationELR_Name.setText("");
                    } else {
                        TxtLocationELR_Name.setVisibility(View.VISIBLE);
                        TxtLocationELR_Name.setText(Ac.getELR_Name());
                    }
                    final LinearLayout activityimageLayout = (LinearLayout) row.findViewById(R.id.activityimageLayout);
                    try {
                        String Fpath = context.getApplicationContext().getFilesDir().toString();
                        if (ActModel.getActivitySetting().isSAC_DisplayListImage()
                                && Ac.getEAC_Imagepath() != null && !Ac.getEAC_Imagepath().isEmpty()) {
                            String vv = "\\";
                            String m = "/";
                            String path = Ac.getEAC_Imagepath();
                            path = path.replace(vv, m);
                            activityimageLayout.setVisibility(View.VISIBLE);
                            imageLoader.displayImage("file://" + Fpath + "/" + path, ImgActivityImage, options);
                        } else if (ActModel.getActivitySetting().isSAC_DisplayListDefaultImage()) {
                            ImgActivityImage.setImageResource(R.drawable.noimageavailable);
                            activityimageLayout.setVisibility(View.VISIBLE);
                        } else {
                            activityimageLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        activityimageLayout.setVisibility(View.GONE);
                    }

                    // With neither a presenter nor a room line, the name is centered vertically
                    // with a minimum height. With only the room line, the details block gets that
                    // treatment instead.
                    if (TxtPresentersEPR_FirstName.getVisibility() == View.GONE && TxtLocationELR_Name.getVisibility() == View.GONE) {
                        TxtEAC_ActivityName.setMinimumHeight(50);
                        TxtEAC_ActivityName.setGravity(Gravity.CENTER_VERTICAL);
                        TxtEAC_ActivityName.setPadding(5, 0, 9, 0);
                    } else if (TxtPresentersEPR_FirstName.getVisibility() == View.GONE && TxtLocationELR_Name.getVisibility() == View.VISIBLE) {
                        RelativeLayout activity_details_layout = (RelativeLayout) row.findViewById(R.id.activity_details_layout);
                        activity_details_layout.setMinimumHeight(50);
                        activity_details_layout.setGravity(Gravity.CENTER_VERTICAL);
                        activity_details_layout.setPadding(5, 0, 9, 0);
                    }

                    ActivityKey.setText(Ac.getEAC_EventActivityKEY());

                    final ImageView noteTrack = (ImageView) row.findViewById(R.id.noteTrack);
                    if (Ac.isNoteAdded())
                        noteTrack.setVisibility(View.GONE);
                    else
                        noteTrack.setVisibility(View.GONE);

                    row.setOnClickListener(new OnClickListener() {

                        @SuppressLint("NewApi")
                        public void onClick(View v) {
                            // Remembers the tapped row for scrolling back: tapping row 5 makes the
                            // next page built show row 4 at the top, while rows 0 and 1 are kept
                            // as they are.
                            positiontoscroll = position;
                            remPosFromProfile = position;
                            isfromProfile = true;
                            if(position>1){
                                remPosFromProfile--;

                            }

                            // Opens the details screen with the activity key, the current origin,
                            // list and filter settings, and the current flag.
                            ActivityInfo info = new ActivityInfo();
                            Bundle extras = new Bundle();
                            extras.putString("ActivityKey", Ac.getEAC_EventActivityKEY());
                            extras.putBoolean("ComeFromMap", ComeFromMap);
                            extras.putBoolean("isMySession", isMySession);
                            if(sortByValue!=null && sortByValue.equals("Favorites")) {
                                extras.putString("flag", flag);
                                // Favorites with no keys left falls back to the first sort choice,
                                // Date & Time.
                                if(list==null || list.size()<=0){
                                    sortByValue = categoryList.get(0);
                                }
                            }else{
                                extras.putString("flag", flag);

                            }
                            extras.putBoolean("isActivtyList", true);
                            extras.putString("DataFilterKey", DataFilterKey);

                            info.setArguments(extras);

                            mainFragmentActivity.pushFragments(info, true, true, false);

                        }
                    });

                }

            } catch (Exception e) {
            }
            return row;
        }

    }

    /**
     * Shown when the my-session download yields no groups. OK closes the dialog, marks a back
     * press on the application and pops this fragment.
     */
    public void showMessageForNodata() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);

        title.setVisibility(View.GONE);
        message.setText("There is no session setup or you have no assigned sessions.");

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
                mainFragmentActivity.popFragments();
            }

        });
        dialog.show();
    }


    /**
     * Downloads the user's sessions behind a progress dialog that cannot be cancelled.
     * doInBackground builds the request URL from the event key and the stored member profile key,
     * parses the reply with Gson and rebuilds ActModel from the groups. onPostExecute then fills
     * the lists and binds the pager, or calls showMessageForNodata when there are no groups.
     */
    public class DownloadMySessionListAsyncTask extends AsyncTask<String, Void, String> {

        ProgressDialog pb = null;
        Context c = null;

        public DownloadMySessionListAsyncTask(Context c) {
            this.c = c;
            pb = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setCancelable(false);
            pb.setTitle("Please wait...");
            pb.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String url = ApplicationClass.getMySessionUrl + Eventkey + "&UserProfileKey=" +
                    writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
            String result = readJSONFeed(url);
            mySessionModelList = g.fromJson(result, MySessionModelList.class);

            // Groups are required before the shared model is rebuilt, and ListCount takes the
            // group count.
            if (mySessionModelList != null && mySessionModelList.getGroups() != null && mySessionModelList.getGroups().size() > 0) {

                ListCount = mySessionModelList.getGroups().size();
                ActivityClassSingleton.act_instance = null;
                ActModel = ActivityClassSingleton.getAct_instance(getActivity(), Eventkey, mySessionModelList.getGroups());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is cancelled first, so it also goes away when the no-data dialog
            // follows.
            if (pb != null)
                pb.cancel();

            try {
                if (mySessionModelList != null && mySessionModelList.getGroups() != null && mySessionModelList.getGroups().size() > 0) {

                    boolean DisplayRotatingSponsorBanner = false;

                    if (ActModel.getActivitySetting() != null) {
                        DisplayRotatingSponsorBanner = ActModel.getActivitySetting().isDisplayRotatingSponsorBanner();
                    }
                    if (DisplayRotatingSponsorBanner) {
                        if (sponsor_banner != null)
                            sponsor_banner.setVisibility(View.VISIBLE);
                    } else {
                        if (sponsor_banner != null)
                            sponsor_banner.setVisibility(View.GONE);
                    }

                    AdapterHash = PrepareSessionData1(MenuName, 0);

                    for (String hashkey : AdapterHash.keySet()) {
                        ArrayListOfActivityDataList.add(AdapterHash.get(hashkey));
                        String Sdate = "";
                        if (hashkey.contains("-")) {
                            Sdate = NetworkCheck.getDateStringInStringFormat("-", hashkey, "EEEE, MMMM dd");
                        } else {
                            Sdate = NetworkCheck.getDateStringInStringFormat("+", hashkey, "EEEE, MMMM dd");
                        }
                        ActList.put(Sdate, AdapterHash.get(hashkey));
                        TabName.add(Sdate);

                        DateList.add(hashkey);
                    }
                    // Favourite keys are reloaded after the download so they can be narrowed to
                    // the downloaded sessions.
                    list = getActivityFavoritekeyList();

                    loadPostExecuteData();
                    loadRefreshPostExexcute();

                } else {
                    showMessageForNodata();
                }
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            } catch (JsonIOException e1) {
                e1.printStackTrace();
            }

        }

    }

    /**
     * Sends a GET with the app's Basic Authorization header and returns the body of a 200 or 201
     * reply as one string, with lines joined without separators. Any other status, or a malformed
     * URL, protocol or I/O failure, gives "". A connection that was opened is disconnected in
     * every case.
     */
    public String readJSONFeed(String URL1) {

        StringBuilder prodcutData = new StringBuilder();
        HttpURLConnection c = null;
        try {
            URL u = new URL(URL1);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Content-length", "0");
            c.setUseCaches(false);
            c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
            c.setAllowUserInteraction(false);
            c.connect();
            int status = c.getResponseCode();

            switch (status) {
                case 200:
                case 201:
                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        prodcutData.append(line);
                    }
                    break;
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return prodcutData.toString();
    }

    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (Build.VERSION.SDK_INT <= 7) {
            UriEvent = "content://calendar/events";
        } else if (android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14) {
            UriEvent = "content://com.android.calendar/events";
        }
        return UriEvent;
    }


    /**
     * Toggles or adds a favourite. With a stored row (flagDelete true), it deletes the row's
     * device calendar event when permission allows, flips Activity_Is_Deleted_ and marks the row
     * for sync. It then reports the removal or, for a revived row, moves on to the reminder step.
     * With no row, it goes straight to the reminder choice, or to ReminderAfterAccept without a
     * reminder when permission is missing.
     */
    private void addToFavrite(Boolean flagDelete, ActivitiesClass AC, SessionCustomAdapter adapter, int pos, boolean permission) {
        if (flagDelete) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            Cursor cursor = db.query("Activity_Favorite",
                    new String[]{"Activity_EventId", "Favorited_Type"},
                    "Activity_Key = ? and Event_Key = ?",
                    new String[]{AC.getEAC_EventActivityKEY(), Eventkey},
                    null, null, null);
            cursor.moveToFirst();
            try {
                if (cursor.getCount() > 0) {
                    if (cursor.getString(0) != null) {
                        // Registration favourites ("RF") cannot be removed by the user; an alert
                        // explains this and nothing changes.
                        if (cursor.getString(1).equalsIgnoreCase("RF")) {
                            cursor.close();
                            NetworkCheck.showAlert(getActivity(), getActivity().getResources().getString(R.string.msg_remove_reg_fav));
                            return;
                        }
                        if (permission) {
                            // Below API 14 the old provider URI is used, and an id of "0", meaning
                            // no device event, is not deleted. From 14 on, CalendarContract.Events
                            // is used.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
                                Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(cursor.getString(0)));
                                if (!(cursor.getString(0).equals("0"))) {
                                    int rows = getActivity().getContentResolver().delete(eventUri, null, null);
                                }
                            } else {
                                Uri deleteUri = null;
                                deleteUri = ContentUris.withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI, Long.parseLong(cursor.getString(0)));
                                int rows = getActivity().getContentResolver().delete(deleteUri, null, null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isDeletedCurrentVal = false; //check current delete_ flag val
            try {
                Cursor c_ser = db.query("Activity_Favorite",
                        new String[]{"Activity_Is_Deleted_"},
                        "Activity_Key = ? and Event_Key = ?",
                        new String[]{AC.getEAC_EventActivityKEY(), Eventkey},
                        null, null, null);
                c_ser.moveToFirst();

                if (c_ser.getCount() > 0) {
                    if (c_ser.getString(0).equalsIgnoreCase("0"))
                        isDeletedCurrentVal = false;
                    else
                        isDeletedCurrentVal = true;

                }
                c_ser.close();
            } catch (Exception e) {
            }

            long del = 0;
            try {
                ContentValues cv = new ContentValues();
                cv.put("Activity_Key", AC.getEAC_EventActivityKEY());
                cv.put("Event_Key", Eventkey);
                // The flag is flipped: "0" (active) becomes "1" (removed), and "1" becomes "0"
                // (revived). When no row exists, the update matches nothing.
                if (!isDeletedCurrentVal) {
                    cv.put("Activity_Is_Deleted_", "1");
                } else {
                    cv.put("Activity_Is_Deleted_", "0");
                }

                cv.put("Activity_Sync_Flag", "1");
                del = db.update("Activity_Favorite", cv, "Event_Key = ? AND Activity_Key = ? ", new String[]{Eventkey, AC.getEAC_EventActivityKEY()});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing further happens unless the update changed a row.
            if (del > 0) {

                if (!isDeletedCurrentVal) {
                    // A removal is synced to the server only for a registered client with a
                    // network connection. It is then confirmed with the configured message, whose
                    // "{MENU_NAME}" placeholder becomes the schedule menu name.
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        syncSchedule(true, AC);
                    }

                    String messageshow = AppResource.getValue("APP.FavoriteRemoveSuccessMessage", getResources().getString(R.string.removedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));

                    AC.setAddedToMySchedule(false);
                    list = getActivityFavoritekeyList();
                    // In Favorites mode the list is rebuilt without the removed item. When the
                    // last favourite is gone, the sort falls back to Date & Time with mode "1",
                    // and a toast reports that there is no data.
                    if(sortByValue.equals("Favorites")) {
                        if (list != null && list.size() > 0) {
                            flag = "2";
                            loadRefreshBackground();
                            loadRefreshPostExexcute();
                        } else {
                            if (list != null && list.size() == 0) {
                                flag = "1";
                                sortByValue="Date & Time";
                                loadRefreshBackground();
                                loadRefreshPostExexcute();
                            }
                            showMessage(getActivity(), "Alert\n" + "No data available");

                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (permission) {
                        // The reminder choices map to minutes in order: 10, 30, 60, 120, and 0 for
                        // none. The choice is stored in MinutesReminder before ReminderAfterAccept
                        // runs.
                        final CharSequence[] items = {"10 Minutes", "30 minutes",
                                "1 hour", "2 hours", "No Reminder"};

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View titleView = inflater.inflate(
                                R.layout.custom_title, null);
                        TextView txtCustomTitle = (TextView) titleView.findViewById(R.id.txtCustomTitle);

                        txtCustomTitle.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
                        builder.setCustomTitle(titleView);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {
                                    case 0: {
                                        MinutesReminder = 10;
                                        ReminderAfterAccept(AC, adapter, pos, permission);
                                        break;
                                    }
                                    case 1: {
                                        MinutesReminder = 30;
                                        ReminderAfterAccept(AC, adapter, pos, permission);
                                        break;
                                    }
                                    case 2: {
                                        MinutesReminder = 60;
                                        ReminderAfterAccept(AC, adapter, pos, permission);
                                        break;
                                    }

                                    case 3: {
                                        MinutesReminder = 120;
                                        ReminderAfterAccept(AC, adapter, pos, permission);
                                        break;
                                    }
                                    case 4: {
                                        MinutesReminder = 0;
                                        ReminderAfterAccept(AC, adapter, pos, permission);
                                        break;
                                    }
                                }

                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        MinutesReminder = 0;
                        ReminderAfterAccept(AC, adapter, pos, permission);
                    }

                }
            }
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } else {
            // A new favourite asks for a reminder only when the calendar can be written; without
            // permission it is saved with no reminder.
            if (permission) {
                final CharSequence[] items = {"10 Minutes", "30 minutes",
                        "1 hour", "2 hours", "No Reminder"};

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View titleView = inflater.inflate(
                        R.layout.custom_title, null);
                TextView txtCustomTitle = (TextView) titleView.findViewById(R.id.txtCustomTitle);

                txtCustomTitle.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
                builder.setCustomTitle(titleView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0: {
                                MinutesReminder = 10;
                                ReminderAfterAccept(AC, adapter, pos, permission);
                                break;
                            }
                            case 1: {
                                MinutesReminder = 30;
                                ReminderAfterAccept(AC, adapter, pos, permission);
                                break;
                            }
                            case 2: {
                                MinutesReminder = 60;
                                ReminderAfterAccept(AC, adapter, pos, permission);
                                break;
                            }

                            case 3: {
                                MinutesReminder = 120;
                                ReminderAfterAccept(AC, adapter, pos, permission);
                                break;
                            }
                            case 4: {
                                MinutesReminder = 0;
                                ReminderAfterAccept(AC, adapter, pos, permission);
                                break;
                            }
                        }

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                MinutesReminder = 0;
                ReminderAfterAccept(AC, adapter, pos, permission);
            }
        }
    }


    /**
     * Records the favourite. It sends an analytics event, settles the date string to store and
     * converts the UTC start and end to local calendar times. When permission allows, it writes a
     * device calendar event and reminder, then replaces the Activity_Favorite row and queues a
     * sync.
     */
    public void ReminderAfterAccept(final ActivitiesClass AC, SessionCustomAdapter adapter, int pos, boolean permission) {
        try {

            // The analytics event carries the session menu name, the mark-favourite action, the
            // activity name and key, and the date as "MM/dd/yyyy".
            String Countly_EAC_Date = "";
            if (AC.getEAC_Date().contains("-")) {
                Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "MM/dd/yyyy");
            } else {
                Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "MM/dd/yyyy");
            }
            countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList", "Sessions"), getResources().getString(R.string.action_mark_fav), AC.getEAC_ActivityName(), AC.getEAC_EventActivityKEY(), Countly_EAC_Date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // reuse the stored date string when a favorite of the same day already exists
        String date_ = AC.getEAC_Date();
        Cursor c = null;
        try {
            SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
            String s = "";
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            c = db.query("Activity_Favorite",
                    new String[]{"Activity_Date"},
                    "Event_Key = ?",
                    new String[]{Eventkey},
                    null, null, null);

            c.moveToFirst();

            if (c.getCount() <= 0) {
                date_ = AC.getEAC_Date();
            } else {
                // The number between "(" and the sign (the last "-" or the first "+") is read as
                // epoch milliseconds and formatted as "MMMM dd, yyyy" in US English, so raw values
                // from the same day compare equal.
                String sign1 = "";
                if (date_.contains("-"))
                    sign1 = "-";
                else if (date_.contains("+"))
                    sign1 = "+";
                if (sign1.equals("-")) {
                    int idx1 = date_.indexOf("(");
                    if (idx1 == -1) {
                        idx1 = date_.indexOf("(-");
                    }

                    int idx2 = date_.lastIndexOf("-");
                    s = date_.substring(idx1 + 1, idx2);
                    date_ = DateFormat.format(new Date(Long.valueOf(s)));
                } else if (sign1.equals("+")) {
                    int idx1 = date_.indexOf("(");
                    int idx2 = date_.indexOf("+");
                    s = date_.substring(idx1 + 1, idx2);
                    date_ = DateFormat.format(new Date(Long.valueOf(s)));
                }

            }
            boolean temp = false;
            // Scans this event's stored favourites for a date on the same day; stored values
            // without a sign are read whole as milliseconds. A match reuses that stored string,
            // and without a match the activity's own date is kept.
            for (int j = 0; j < c.getCount(); j++) {
                String CalDate = c.getString(0);
                String sign = "";
                if (CalDate.contains("-"))
                    sign = "-";
                else if (CalDate.contains("+"))
                    sign = "+";
                if (sign.equals("-")) {
                    int idx1 = CalDate.indexOf("(");
                    if (idx1 == -1) {
                        idx1 = CalDate.indexOf("(-");
                    }

                    int idx2 = CalDate.lastIndexOf("-");
                    Long Start = Long.valueOf(CalDate.substring(idx1 + 1, idx2));
                    CalDate = DateFormat.format(new Date(Start));
                } else if (sign.equals("+")) {
                    int idx1 = CalDate.indexOf("(");
                    int idx2 = CalDate.indexOf("+");
                    Long Start = Long.valueOf(CalDate.substring(idx1 + 1, idx2));
                    CalDate = DateFormat.format(new Date(Start));
                } else {
                    Long Start = Long.valueOf(CalDate);
                    CalDate = DateFormat.format(new Date(Start));
                }
                if (date_.equals(CalDate)) {
                    date_ = c.getString(0);
                    temp = true;
                    break;
                } else {
                    c.moveToNext();
                }
            }
            if (temp == false) {
                date_ = AC.getEAC_Date();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            DatabaseManager.getInstance().closeDatabase();
        }


        try {
            String ActivityDate_ = date_;
            SQLiteDatabase db;
            String Event_Id1;
            ContentResolver cr = null;
            ContentValues values = null;
            Uri uryy = null;
            try {
                // Set the date for both the event and the reminder
                Calendar cal = Calendar.getInstance();
                TimeZone tsz = cal.getTimeZone();
                int gmtOffset = tsz.getRawOffset();

                // The UTC text is parsed in the device zone and then shifted by the raw offset,
                // which yields the local fields of that UTC instant, with an hour added in
                // daylight time. In a UTC+5:30 zone without daylight time, a UTC start of 10:00
                // becomes a local start of 15:30.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.setTimeZone(tsz);
                Date dd = df.parse(AC.getStartDateTimeUTC());
                Date dd1 = new Date(dd.getTime() + gmtOffset);
                cal.setTime(dd1);

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                if (tsz.inDaylightTime(dd1)) {
                    hour++;
                }
                int min = cal.get(Calendar.MINUTE);

                Calendar beginTime = Calendar.getInstance();
                beginTime.set(year, month, day, hour, min);

                Calendar endTime = Calendar.getInstance();

                Date ed = df.parse(AC.getEndDateTimeUTC());
                Calendar Endcal = Calendar.getInstance();
                Date ed1 = new Date(ed.getTime() + gmtOffset);
                Endcal.setTime(ed1);

                int Eyear = Endcal.get(Calendar.YEAR);
                int Emonth = Endcal.get(Calendar.MONTH);
                int Eday = Endcal.get(Calendar.DAY_OF_MONTH);
                int Ehour = Endcal.get(Calendar.HOUR_OF_DAY);

                if (tsz.inDaylightTime(ed1)) {
                    Ehour++;
                }
                int Emin = Endcal.get(Calendar.MINUTE);
                endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
                long startMillisTemp = beginTime.getTimeInMillis();
                long endMillisTemp = endTime.getTimeInMillis();
                // A missing start or end time is replaced by midnight or 23:59 of the activity
                // date.
                if (AC.getEAC_StartTime() == null || AC.getEAC_StartTime().length() == 0) {
                    boolean isStart = true;
                    startMillisTemp = getDefaultStartEndTime(isStart, AC.getEAC_Date());
                }
                if (AC.getEAC_EndTime() == null || AC.getEAC_EndTime().length() == 0) {
                    boolean isStart = false;
                    endMillisTemp = getDefaultStartEndTime(isStart, AC.getEAC_Date());
                }

                long startMillis = startMillisTemp;
                long endMillis = endMillisTemp;

                db = DatabaseManager.getInstance().openDatabase();
                // A stored device event id selects the revive path below when permission is
                // missing.
                Cursor c_ser = db.query("Activity_Favorite",
                        new String[]{"Activity_EventId"},
                        "Activity_Key = ? and Event_Key = ?",
                        new String[]{AC.getEAC_EventActivityKEY(), Eventkey},
                        null, null, null);
                c_ser.moveToFirst();
                Event_Id1 = null;
                if (c_ser.getCount() > 0) {

                    Event_Id1 = c_ser.getString(0);
                }
                c_ser.close();

                // Without calendar permission, a row that already exists (the revive path from
                // addToFavrite) ends here. Activity_EventId becomes "0", and the method returns
                // before any new event or reminder is created.
                if (Event_Id1 != null && !permission) {
                    if (permission) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
                            Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(Event_Id1));
                            int rows = getActivity().getContentResolver().delete(eventUri, null, null);

                        } else {
                            Uri deleteUri = null;

                            deleteUri = ContentUris.withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI,
                                    Long.parseLong(Event_Id1));

                            int rows = getActivity().getContentResolver().delete(deleteUri, null, null);
                        }
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("Activity_EventId", "0");

                    long l = db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?",
                            new String[]{AC.getEAC_EventActivityKEY(), Eventkey});
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        syncSchedule(false, AC);
                    }

                    String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));

                    AC.setAddedToMySchedule(true);
                    list = getActivityFavoritekeyList();
                    adapter.notifyDataSetChanged();
                    c_ser.close();
                    return;
                }

                // The event goes to calendar 1. For API 8 to 13 it uses the old provider URI, with
                // status, visibility and all-day values; from 14 on it uses CalendarContract with
                // a UTC time zone id. The new row id, the last segment of the returned URI,
                // becomes Event_Id1, and the alarm flag is set only when minutes were chosen.
                if (permission) {
                    if ((Build.VERSION.SDK_INT > 7) && (Build.VERSION.SDK_INT < 14)) {
                        ContentValues event = new ContentValues();
                        event.put(Events.CALENDAR_ID, 1);
                        event.put(Events.TITLE, AC.getEAC_ActivityName().trim());
                        event.put(Events.DESCRIPTION, AC.getEAC_ActivityName().trim());
                        event.put(Events.EVENT_LOCATION, AC.getELR_Name());
                        event.put(Events.DTSTART, startMillis);
                        event.put(Events.DTEND, endMillis);

                        event.put(Events.ALL_DAY, 1); // 0 for false, 1 for true
                        event.put(Events.STATUS, 1);
                        event.put("visibility", 1);
                        if (MinutesReminder != 0) {

                            event.put(Events.HAS_ALARM, 1);
                        }
                        event.put(Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC")
                                .getDisplayName());
                        Uri eventsUri = Uri.parse(returnCalenderEventUri());
                        uryy = getActivity().getContentResolver().insert(eventsUri, event);
                        Event_Id1 = uryy.getLastPathSegment();


                    } else if (android.os.Build.VERSION.SDK_INT >= 14) {

                        TimeZone tz = TimeZone.getTimeZone("UTC");
                        cr = getActivity().getContentResolver();
                        values = new ContentValues();

                        values.put(Events.DTSTART, startMillis);
                        values.put(Events.DTEND, endMillis);
                        values.put(Events.TITLE, AC.getEAC_ActivityName().trim());
                        values.put(Events.DESCRIPTION, AC.getEAC_ActivityName().trim() + " " + AC.getELR_Name().trim() + " " + AC.getEAC_ActivityName().trim());
                        values.put(Events.CALENDAR_ID, 1);
                        values.put(Events.EVENT_TIMEZONE, tz.getID());

                        if (MinutesReminder != 0) {
                            values.put(Events.HAS_ALARM, 1);
                        }
                        uryy = Events.CONTENT_URI;

                        try {
                            Event_Id1 = cr.insert(uryy, values).getLastPathSegment();
                        } catch (Exception exx) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while converting the times or writing the event ends the method before
                // any table row is written.
                return;
            }

            try {
                if (permission && Event_Id1 != null) {
                    // A reminder row is added only when the calendar event was written and the
                    // chosen minutes are not 0.
                    if (MinutesReminder != 0) {
                        ContentResolver cr1 = null;
                        Uri REMINDERS_URI = null;

                        ContentValues values1;

                        if ((Build.VERSION.SDK_INT > 7) && (Build.VERSION.SDK_INT < 14)) {
                            // Below API 14, reminders go to "reminders" appended to the events URI
                            // string; otherwise they go to CalendarContract.Reminders.
                            REMINDERS_URI = Uri.parse(returnCalenderEventUri() + "reminders");
                        } else {
                            REMINDERS_URI = Reminders.CONTENT_URI;
                        }

                        values1 = new ContentValues();
                        values1.put(Reminders.EVENT_ID, Event_Id1);
                        values1.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                        values1.put(Reminders.MINUTES, MinutesReminder);

                        cr1 = getActivity().getContentResolver();
                        cr1.insert(REMINDERS_URI, values1);
                    }
                }
                // The favourite row is rebuilt in full. Any existing row for this activity and
                // event is deleted and a new active "AF" row is inserted, marked for sync, with
                // the same default times ("01:00 AM", "11:59 PM") that the sync payload uses.
                ContentValues cv = new ContentValues();

                cv.put("Activity_Key", AC.getEAC_EventActivityKEY());
                cv.put("Activity_Name", AC.getEAC_ActivityName().trim());
                if (ActivityDate_ != null)
                    cv.put("Activity_Date", ActivityDate_);
                if (AC.getELR_Name() != null)
                    cv.put("Location", AC.getELR_Name());
                String startTimeTemp = AC.getEAC_StartTime();
                if (AC.getEAC_StartTime() == null || AC.getEAC_StartTime().length() == 0) {
                    startTimeTemp = "01:00 AM";
                }
                cv.put("Activity_Stime", startTimeTemp);
                String endTimeTemp = AC.getEAC_EndTime();
                if (AC.getEAC_EndTime() == null || AC.getEAC_EndTime().length() == 0) {
                    endTimeTemp = "11:59 PM";
                }
                cv.put("Activity_Etime", endTimeTemp);
                // "0" records that no device event belongs to this favorite, also when the
                // calendar insert failed.
                if (permission && Event_Id1 != null) {
                    cv.put("Activity_EventId", Event_Id1);
                } else {
                    cv.put("Activity_EventId", "0");
                }
                cv.put("Event_Key", Eventkey);
                cv.put("Activity_imagepath", AC.getEAC_Imagepath());
                // The display-image settings are read from the shared model for this event, not
                // from the field.
                ActivityClassSingleton ActModel = ActivityClassSingleton.getAct_instance(getActivity(), Eventkey);

                cv.put("ImageFlag", String.valueOf(ActModel.getActivitySetting().isSAC_DisplayListImage()));
                cv.put("Default_ImageFlag", String.valueOf(ActModel.getActivitySetting().isSAC_DisplayListDefaultImage()));

                cv.put("Activity_Sync_Flag", "1");
                cv.put("Activity_Is_Deleted_", "0");
                try {
                    cv.put("Favorited_Type", "AF");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (AC.getPresenterlistString() != null) {
                    cv.put("A_PresenterName", AC.getPresenterlistString());
                } else {
                    cv.put("A_PresenterName", "");
                }

                try {
                    int c_del = db.delete("Activity_Favorite",
                            "Activity_Key = ? and Event_Key = ?",
                            new String[]{AC.getEAC_EventActivityKEY(), Eventkey});
                } catch (Exception e) {
                }
                // Only after a successful insert is the server sync queued, the confirmation
                // shown, the item marked as scheduled and the favourite keys reloaded.
                if (db.insert("Activity_Favorite", null, cv) > 0) {
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        syncSchedule(false, AC);
                    }
                    String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));

                    AC.setAddedToMySchedule(true);
                    list = getActivityFavoritekeyList();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        } finally {
            // This finally block closes the database for the paths that opened it above, including
            // the early returns.
            DatabaseManager.getInstance().closeDatabase();
        }
    }


    /**
     * Returns midnight (for a start) or 23:59 (for an end) of the activity date in local time, as
     * epoch milliseconds. Returns 0 when the date cannot be parsed.
     */
    public long getDefaultStartEndTime(boolean isStart, String dateStr) {
        try {
            String strDateTemp = "";
            // The raw date is first reduced to "yyyy-MM-dd" by NetworkCheck, with the sign mode
            // "-", "+" or "" chosen from its content.
            if (dateStr.contains("-")) {
                strDateTemp = NetworkCheck.getDateStringInStringFormat("-", dateStr, "yyyy-MM-dd");
            } else if (dateStr.contains("+")) {
                strDateTemp = NetworkCheck.getDateStringInStringFormat("+", dateStr, "yyyy-MM-dd");
            } else {
                strDateTemp = NetworkCheck.getDateStringInStringFormat("", dateStr, "yyyy-MM-dd");
            }
            Calendar calTemp = Calendar.getInstance();
            TimeZone tszTemp = calTemp.getTimeZone();

            SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
            dfTemp.setTimeZone(tszTemp);
            Date ddTemp = dfTemp.parse(strDateTemp);
            calTemp.setTime(ddTemp);

            int yearTemp = calTemp.get(Calendar.YEAR);
            int monthTemp = calTemp.get(Calendar.MONTH);
            int dayTemp = calTemp.get(Calendar.DAY_OF_MONTH);
            int hourTemp = calTemp.get(Calendar.HOUR_OF_DAY);
            int minTemp = calTemp.get(Calendar.MINUTE);

            if (isStart) {
                hourTemp = 00;
                minTemp = 00;
            } else {
                hourTemp = 23;
                minTemp = 59;
            }

            Calendar TimeTemp = Calendar.getInstance();
            // Only the year through the minute are set; the seconds and milliseconds keep the
            // values that Calendar.getInstance gave.
            TimeTemp.set(yearTemp, monthTemp, dayTemp, hourTemp, minTemp);

            return TimeTemp.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Posts the schedule payload to the sync URL in a background task. A failure while building or
     * starting it is ignored.
     */
    private void syncSchedule(boolean isDeleted, ActivitiesClass AC) {
        try {
            new PostScheduleAsyncTask(getActivity(), prepareJsonSchedule(isDeleted, AC), false)
                    .execute(new String[]{ApplicationClass.syncUrl});
        } catch (Exception e) {
        }
    }

    /**
     * Builds the sync payload: the event key, the member profile key and a "Schedules" array. The
     * array normally holds this activity's item: date as "yyyy-MM-dd", default times for missing
     * ones, location, name, schedule type and DeleteFlag. When schedules are already waiting to
     * sync, the array is instead the waiting ones from CommonMethodsForSyncSchedules.
     */
    private String prepareJsonSchedule(boolean isDeleted, ActivitiesClass AC) {
        JSONObject jObjMain = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jObjMain.put("EventKey", Eventkey);
            jObjMain.put("UserProfileKey", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));

            JSONObject jObj = new JSONObject();
            jObj.put("LocalKey", AC.getEAC_EventActivityKEY());

            String strDate = "";
            if (AC.getEAC_Date().contains("-")) {
                strDate = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "yyyy-MM-dd");
            } else if (AC.getEAC_Date().contains("+")) {
                strDate = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "yyyy-MM-dd");
            } else {
                strDate = NetworkCheck.getDateStringInStringFormat("", AC.getEAC_Date(), "yyyy-MM-dd");
            }

            jObj.put("ScheduleDate", strDate);
            String endTimeTemp = AC.getEAC_EndTime();
            if (AC.getEAC_EndTime() == null || AC.getEAC_EndTime().length() == 0) {
                endTimeTemp = "11:59 PM";
            }
            jObj.put("ScheduleEndTime", endTimeTemp);
            try {
                jObj.put("ScheduleLocationDescription", AC.getELR_Name());
            } catch (Exception e) {
                jObj.put("ScheduleLocationDescription", "");
                e.printStackTrace();
            }
            jObj.put("ScheduleName", AC.getEAC_ActivityName());
            String startTimeTemp = AC.getEAC_StartTime();
            if (AC.getEAC_StartTime() == null || AC.getEAC_StartTime().length() == 0) {
                startTimeTemp = "01:00 AM";
            }
            jObj.put("ScheduleStartTime", startTimeTemp);
            jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Session_Schedule));
            jObj.put("DeleteFlag", isDeleted);

            if (CommonMethodsForSyncSchedules.isScheduleAvailableToSync(getActivity(), Eventkey) > 0) {
                jArray = CommonMethodsForSyncSchedules.getSchedulesArray(getActivity(), Eventkey);
            } else {
                jArray.put(jObj);
            }
            jObjMain.put("Schedules", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObjMain.toString();
    }

    /**
     * Keys of this event's active favourites, leaving out the types "CF" and "EA"; in mode "4",
     * only favourites dated today. Returns null if the query fails. For my-session lists, the keys
     * are narrowed to the downloaded sessions, in group order.
     */
    private ArrayList<String> getActivityFavoritekeyList() {
        ArrayList<String> KeyList = new ArrayList<String>();
        Cursor countCursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            countCursor = db.query("Activity_Favorite", new String[]{
                            "Activity_Key", "Favorited_Type", "Activity_Date"}, "Event_Key = ? AND Activity_Is_Deleted_ = ?",
                    new String[]{Eventkey, "0"}, null, null, null);
            while (countCursor.moveToNext()) {
                if (!(countCursor.getString(1).equals("CF")) && !(countCursor.getString(1).equals("EA"))) {
                    // Mode "4" compares each favourite's date label with today's label.
                    if (flag.equals("4") || flagFavorite.equals("4")) {
                        String date = NetworkCheck.getDateStringInStringFormat(countCursor.getString(2).contains("-") ? "-" : "+", countCursor.getString(2), "EEEE, MMMM dd");
                        CharSequence CurrentDate = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
                        if (CurrentDate.toString().equals(date)) {
                            KeyList.add(countCursor.getString(0).toString());
                        }
                    } else {
                        KeyList.add(countCursor.getString(0).toString());
                    }
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (countCursor != null)
                countCursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        // Uses the earlier value of the list field, not the keys just read, to decide on
        // favourites mode.
        if(sortByValue!=null && sortByValue.equals("Favorites")){
            if(list!=null && list.size()>0){
                flag="2";
            }
        }

        ArrayList<String> newKeyList = new ArrayList<String>();
        try {
            // Session order drives the result: each session key is compared, ignoring case, with
            // every favourite key.
            if (isMySession) {

                for (int ii = 0; ii < mySessionModelList.getGroups().size(); ii++) {
                    String actKey = mySessionModelList.getGroups().get(ii).getActivityKey();
                    for (String key : KeyList) {
                        if (actKey.equalsIgnoreCase(key)) {
                            newKeyList.add(key);

                        }
                    }
                }
                if(sortByValue!=null && sortByValue.equals("Favorites")){
                    if(list!=null && list.size()>0){
                        flag="2";
                    }
                }

            } else {
                newKeyList = KeyList;
            }
        } catch (Exception e) {
            // If the sessions are not available, for example before any download, the result is
            // null.
            newKeyList = null;
        }


        return newKeyList;
    }

}
