/*
 * Hosts every screen of the event app in one activity. onCreate settles the event key from the
 * launching intent or stored app data, then reads that event's JSON files and database row. It
 * builds the main and left menus with createMenuList and wires the header buttons, the two
 * drawers, the sponsor banner and any notification or deep-link target. Screen changes go through
 * pushFragments and popFragments, which swap the fragment in llMenuLayout on phones or
 * layout_details on tablets and keep the hand-kept mStacks, header, menu bar and left-drawer lock
 * in step. Results of started activities come back through onActivityResult, which routes them by
 * request code. The lifecycle callbacks pair the analytics and push-registration calls, recheck
 * for content updates after a return from the background, and stop the banner rotation and message
 * subscription on destroy.
 */
package com.valdatix.mti;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.fragments.ConntextMenuClass;
import com.valdatix.fragments.MenuClickListener;
import com.valdatix.fragments.MyProfileSettngsNew;
import com.valdatix.fragments.WebViewActivity;
import com.valdatix.matchmaking.MatchMakingContainerActivity;
import com.valdatix.memodule.MeModuleActivity;
import com.valdatix.models.PhotoActivityModel;
import com.valdatix.photoactivity.PhtoActivityTabFragment;
import com.valdatix.photoshare.AbuseReport;
import com.valdatix.photoshare.Activities;
import com.valdatix.photoshare.Constants;
import com.valdatix.photoshare.Photo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.LogInCallback;
import com.parse.CountCallback;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pubnub.api.callbacks.SubscribeCallback;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import utils.AccessCodeCheckDialog;
import utils.ApplicationSettingClass;
import utils.Client;
import utils.CountlyAnalyticsSingleton;
import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.Theme;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.valdatix.adapters.LCMAdapter;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.MenuActivity;
import com.valdatix.fragments.MenuTileFragment;
import com.valdatix.fragments.NoteAddEditFragment;
import com.valdatix.fragments.PresenterInfo;
import com.valdatix.fragments.PresenterList;
import com.valdatix.matchmaking.MatchMakingResultFragments;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.MessageListOnline;
import com.valdatix.models.AppData;
import com.valdatix.models.EventInfo;
import com.valdatix.models.SponsorsModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import welnelio.Config;
import welnelio.MyInstanceIDListenerService;
import utils.CheckAppVersionUpdateTask;
import utils.DownloadPubnunKeys;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import com.valdatix.quiz.QuizConstants;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import ly.count.android.sdk.Countly;
import welnelio.FCMRegistrationIntentService;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.ToggleButton;
import com.valdatix.matchmaking.MatchMakingEditProfile;
import com.valdatix.messagecenter.MessageList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.valdatix.models.MenusModel;
import com.valdatix.photoshare.PrefOfMyActivityFeeds;
import java.util.Collections;
import utils.SingletonObjects;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import com.app47.embeddedagent.EmbeddedAgent;
import com.valdatix.photoshare.MemoryCache;
import com.valdatix.quiz.QuizFragment;
import android.content.pm.PackageManager;
import com.valdatix.messagecenter.PubnubService;
import com.parse.ParseFile;
import com.parse.SignUpCallback;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Implements DownloadUpdateListener, and onCreate registers the activity as its own listener
 * through setListener(this). getListener therefore returns this activity until another caller
 * replaces it.
 */
public class MainFragmentsContainerActivity extends FragmentActivity implements DownloadUpdateListener{
    /**
     * Static reference used to start the sign-in screen for a result from inside click listeners.
     */
	public static MainFragmentsContainerActivity mActivity = null;
	public static boolean isLCMClicked = false;
	ImageView logoview;
	/**
	 * Back stack kept by hand alongside the fragment manager. It is cleared whenever a menu
	 * fragment (MenuActivity or MenuTileFragment) is pushed, so the menu is always the root, and
	 * its size decides whether the back button shows.
	 */
	/**
	 * The top entry is the fragment currently shown; popFragments inspects it before deciding
	 * whether to pop.
	 */
	/**
	 * Fragment back stack; the last element is the fragment on screen. Back navigation only treats
	 * the top specially while more than one fragment is stacked.
	 */
	public Stack<Fragment> mStacks;
	/**
	 * Found in onCreate. pushFragments hides this message and makes the group-member list not
	 * clickable on each screen change, so a new screen never inherits them from the previous one.
	 */
	public TextView txtGroupMemberMsg = null;
	public RelativeLayout rlGroupMemberList = null;
	boolean fromMatchMakingActivity = false;
	/**
	 * Created with the activity instance on the main thread, so the banner runnable posted through
	 * it in DisplayBanner runs on the UI thread and may touch views directly.
	 */
	final Handler handler = new Handler();
	// Menu Object
	public ArrayList<MenuInfo> MainMenuInfoObjectList = null;
	/**
	 * Filled only as a side effect of createMenuList, and cleared by loadDataAfterAutoupdate
	 * before the rebuild. The phone drawer adapter and its MenuClickListener in onCreate are given
	 * this same list instance.
	 */
	public ArrayList<MenuInfo> LeftMenuInfoObjectList = new ArrayList<>();
	/**
	 * Replaced by each loadRCM call, which happens once in onCreate on phones and again every time
	 * the right drawer opens.
	 */
	public MenuAdapter myListAdapter = null;
	/**
	 * Relative path of the event logo under the app's files directory, read from Info.json in
	 * onCreate. The string "null" is treated the same as no logo, and setTopBanner runs only when
	 * a real path is present.
	 */
	String logopath = null;
    /**
     * Current event key. It names the per-event folder holding QuizResponses.json,
     * SurveyResponses.json and Sponsers.json, and scopes the message-center queries.
     */
	String ekey = null;
	/**
	 * Theme for the current event, obtained in onCreate and refreshed in loadDataAfterAutoupdate.
	 * Almost every colour applied to the header, menu and dialogs comes from it.
	 */
	Theme thm = null;
	GsonBuilder builder = new GsonBuilder();
	/**
	 * Shared Gson instance used by onCreate and setupSponsorsBanner to read the event's JSON files
	 * into model classes.
	 */
	final Gson g = builder.create();
	/**
	 * The last content-update check started by onResume. It is kept so that a new check starts
	 * only when this one is no longer RUNNING.
	 */
	CheckUpdatesJson CheckUpdatesJsonObject = null;
	/**
	 * The banner rotation task built by DisplayBanner. cancelBanner removes its pending posts from
	 * handler, so it must stay the same object that was posted.
	 */
	Runnable runnable = null;
	/**
	 * Index of the next sponsor image the banner will show. It always wraps back to 0 after the
	 * last image path.
	 */
	int i = 0;
	/**
	 * Delay in milliseconds before the next banner image. Each rotation step overwrites it from
	 * timeIntervalHash, or with 3000 when the lookup or parse fails, so the starting 500 is only a
	 * placeholder.
	 */
	long t = 500L;
	/**
	 * Banner display interval per sponsor key, held as strings and parsed to milliseconds by the
	 * rotation. setupSponsorsBanner and DisplayBanner both replace it with the map stored on the
	 * application.
	 */
	HashMap<String, String> timeIntervalHash = new HashMap<>();
	/**
	 * Index of the banner image on screen. The click handler in DisplayBanner uses it to pick the
	 * sponsor's name, key, click action and action value from the parallel lists.
	 */
	int ImagePos = 0;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	MenuNameValueSingleton menuobject = null;
	ImageButton btnToMenuLanding = null;
	MyFavoriteSingleClass inc_myFavorite = null;
	ConntextMenuClass tmenu = null;
	View layout_menu = null;
	View layout_details = null;
	View layout_header = null;
	/**
	 * Holds the running or last auto-update task, so callAutoUpdate can avoid starting a second
	 * download while one is RUNNING.
	 */
	AutoEventDownloadAsyncTask UpdateTask = null;
	/**
	 * When true, the menu bar stays hidden even where a menu fragment would otherwise show it.
	 */
	boolean fromMatchMakingContainerActivity = false;
	/**
	 * Read from the "FromMatchWizard" extra and forwarded unchanged to each
	 * MatchMakingResultFragments that onCreate opens.
	 */
	boolean fromMatchWizard = false;
	/**
	 * Set only when the intent carries both "source" and an event key accepted by the checks in
	 * onCreate. The value "chat" then opens the message list for the notified group.
	 */
	public String chatNotiSource = null;
	/**
	 * Both deep-link keys, and eventkey, must be present in the intent for either field to be set.
	 * The first selects the target screen and the second is the item key or URL passed to it.
	 */
	public String deepLinkingKey = null;
	public String deepLinkingProfileKey = null;
	MenuInfo GlobalsearchMenuinfo = null;
	/**
	 * Counts Android-available menu entries that need authentication. It is incremented in
	 * createMenuList and never reset in this class, so it grows with each menu rebuild.
	 */
	int AuthModuleCount = 0;
	DownloadUpdateListener listener = null;
	/**
	 * True when the activity was started with the "AirshipPush" extra set. onCreate then opens the
	 * Notification fragment, and on the last back press onKeyDown may start the event list first.
	 */
	boolean AirshipPush = false;
	/**
	 * The callback registered by subscribe. onDestroy removes it from msgPubnub before
	 * unsubscribing and destroying the client.
	 */
	SubscribeCallback subListener = null;
	/**
	 * PubNub client created by getMsgCountUpdate when the message center is active. It is null
	 * otherwise, and onDestroy checks for that before cleaning up.
	 */
	PubNub msgPubnub = null;

	/**
	 * Resource lookup set in onCreate. noNetWorkMes reads its no-network title and message from
	 * here, so it depends on onCreate having run.
	 */
	ApplicationResource AppRes = null;

	public boolean isFirstTimeAtMessageList() {
		return isFirstTimeAtMessageList;
	}

	public void setFirstTimeAtMessageList(boolean isFirstTimeAtMessageList) {
		this.isFirstTimeAtMessageList = isFirstTimeAtMessageList;
	}

	/**
	 * Starts true. onCreate sets it to true again before opening the chat message list from a
	 * notification.
	 */
	boolean isFirstTimeAtMessageList = true;

	public DownloadUpdateListener getListener() {
		return listener;
	}

	public void setListener(DownloadUpdateListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Scales by one ratio so the larger side becomes maxImageSize and the aspect ratio is kept.
	 * For a 400x200 image and maxImageSize 100, ratio is min(0.25, 0.5) = 0.25, giving 100x50. A
	 * ratio above 1 enlarges images smaller than the limit.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
			boolean filter) {
		float ratio = Math.min(
				maxImageSize / realImage.getWidth(),
				maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());

		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
				height, filter);
		return newBitmap;
	}

	/**
	 * Created in onCreate only when the app-level PubNub notification flag is set. onPause passes
	 * it to unregisterReceiver under the same flag.
	 */
	BroadcastReceiver mRegistrationBroadcastReceiver;

	public MyProfileSettngsNew mpsn = null; 
	public MyProfileSettngsNew getMpsn() {
		return mpsn;
	}

	public void setMpsn(MyProfileSettngsNew mpsn) {
		this.mpsn = mpsn;
	}

	public boolean isTile() {
		return isTile;
	}

	public void setTile(boolean isTile) {
		this.isTile = isTile;
	}

	public GridView getView() {
		return view;
	}

	public void setView(GridView view) {
		this.view = view;
	}

	/**
	 * True when the theme's template name is "Menu_Tiles", ignoring case. It decides whether
	 * MenuTileFragment or MenuActivity is used as the menu root and changes the logo width in
	 * setTopBanner.
	 */
	boolean isTile = false;
	/**
	 * From the RandomizeRotatingBanner setting in Sponsers.json. When true, DisplayBanner starts
	 * the rotation at a random index instead of at 0.
	 */
	boolean isDisplayRandonSponsors = false;
	GridView view = null;

	/**
	 * Called by the header back button and the BACK key only when the top of mStacks is a
	 * PhtoActivityTabFragment. Other fragments never reach it.
	 */
	protected OnBackPressedListener onBackPressedListener;

	public interface OnBackPressedListener {
		public void doBack();
	}

	public void setOnBackPressedListener(
			OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	/**
	 * The shared image loader. onCreate stores it on the application and hands it to the left-menu
	 * adapter and the tablet popup menu.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	// Menu Options Visibility
	boolean isNotificationInMainMenu = false;
	/**
	 * The four flags are set true by createMenuList when a "Main Menu" entry has the matching
	 * controller method. They decide whether the notification, update, message-center and
	 * global-search header buttons appear, and loadDataAfterAutoupdate resets them before a
	 * rebuild.
	 */
	boolean isDownloadUpdateInMainMenu = false;
	boolean isMessageCenterInMainMenu = false;
	boolean isGlobalSearchInMainMenu = false;

	int clickedPos = 0;
	public int getClickedPos() {
		return clickedPos;
	}

	public void setClickedPos(int clickedPos) {
		this.clickedPos = clickedPos;
	}

	int AgendaclickedPos = 0;
	public int getReturnPos() {
		return returnPos;
	}

	public void setReturnPos(int returnPos) {
		this.returnPos = returnPos;
	}

	int returnPos = 0;
	
	public int getAgendaclickedPos() {
		return AgendaclickedPos;
	}

	public void setAgendaclickedPos(int agendaclickedPos) {
		AgendaclickedPos = agendaclickedPos;
	}

	public int getMyScheduleFilterlistSize() {
		return myScheduleFilterlistSize;
	}

	public void setMyScheduleFilterlistSize(int myScheduleFilterlistSize) {
		this.myScheduleFilterlistSize = myScheduleFilterlistSize;
	}

	int myScheduleFilterlistSize = 0;

	String documentpath = null;
	String FromscanMenu = null;
	ImageButton img_login_logout;
	public static Fragment ScanFragment;
	/**
	 * Must hold a MeModuleActivity whenever a profile result arrives, because
	 * myProfileActivityResult casts it to that type.
	 */
	public static Fragment MeModuleFragment;

	public String getDocumentpath() {
		return documentpath;
	}

	public void setDocumentpath(String documentpath) {
		this.documentpath = documentpath;
	}

	private int currentHappeningtab = 0;

	public int getCurrentHappeningtab() {
		return currentHappeningtab;
	}

	public void setCurrentHappeningtab(int currentHappeningtab) {
		this.currentHappeningtab = currentHappeningtab;
	}

	public String getFromscanMenu() {
		return FromscanMenu;
	}

	public void setFromscanMenu(String fromscanMenu) {
		FromscanMenu = fromscanMenu;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes are routed as follows: 2001 is the QR scan, and 22 is sign-in before
		// opening the fragment stored on the application. 2233 is sign-in before match-making, 232
		// is a document access result, 1111 to 5555 go to the profile module, and 30 and 10000 to
		// 50000 go to the context menu. Unknown codes are ignored.
		switch (requestCode) {
		case 2001:// qrscanner
			if (resultCode == RESULT_OK) {
				try {
					String contents = data.getStringExtra("SCAN_RESULT");
					// A null intent or a missing SCAN_RESULT throws inside this try, and the catch
					// below shows the same "unrecognized" dialog as an empty result does.
					if (contents.length() > 0) {
						if (NetworkCheck.checkNetworkConnection(this)) {
							if (NetworkCheck.nullCheck(contents)) {
								Fragment fragment;
								fragment = new WebViewActivity();
								Bundle ListBundle = new Bundle();
								ListBundle.putString("url", contents);
								ListBundle.putString("Name", "QR Scanner");
								fragment.setArguments(ListBundle);
									// fromMenu is true, so on tablets the scanned page becomes the
									// new root and mStacks is cleared first.
									pushFragments(fragment, true, true,true);
							}
						} else {
							// Builds the same centred long toast as noNetWorkMes, using its own
							// ApplicationResource lookup.
							ApplicationResource AppResource = ApplicationResource
									.getInstance(MainFragmentsContainerActivity.this);
							String msg = AppResource.getValue(
									"APP.NoNetworkTitle", "Alert")
									+ "\n"
									+ AppResource.getValue(
											"APP.NoNetworkMessage",
											"No network avalible");
							Toast toast = Toast.makeText(
									MainFragmentsContainerActivity.this, msg,
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					} else {
						String msg = "Bar Code is unrecognized";
						showDialog(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					String msg = "Bar Code is unrecognized";
					showDialog(msg);
				}

			}
			break;
		case 30:
			if (tmenu != null)
				tmenu.onActivityResult(requestCode, resultCode, data);
			break;
		case 232:
			if (data != null) {
				boolean result = data.getBooleanExtra("result", false);
				if (result) {
					// The task receives the stored document path.
					if (ApplicationSettingClass.doctask != null)

						ApplicationSettingClass.doctask
								.execute(getDocumentpath());
				}
			}
			break;
		case 22:
			if (data != null) {
				// The fragment the user was trying to open when sign-in was requested. It is
				// pushed, or gated further below, once the result reports success.
				Fragment fragment = ((ApplicationClass) getApplication()).getAftersignInFragment();
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {

					// Successful sign-in turns the login button fully opaque, matching the
					// logged-in look that displayLoginLogout gives it.
					if (img_login_logout != null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							img_login_logout.setAlpha(1.0f);
						} else {
							img_login_logout.setAlpha(255);
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							img_login_logout.setAlpha(0.5f);
						} else {
							img_login_logout.setAlpha(127);
						}
					}
					if (fragment instanceof Fragment) {

						if (fragment != null) {

							// On tablets the main-menu selector is redrawn so the clicked item
							// shows as selected in the left pane.
							if (ApplicationClass.isTablet) {
								
								MenuClickListener listener = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
								listener.setupSelectorAfterClicked();
							}

							// A non-empty AccessCode extra marks the module as protected. The
							// dialog then receives the fragment, the code, ekey and "MODULE"
							// instead of this method pushing the fragment.
							if (NetworkCheck.nullCheck(data
									.getExtras().getString("AccessCode"))) {

								// ask for the access code unless it was already accepted for this module
								if (ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey) == null ||
										!ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey).equalsIgnoreCase(data
												.getExtras().getString("AccessCode"))){
								AccessCodeCheckDialog.showDialog(
										MainFragmentsContainerActivity.this, data
												.getExtras().getString("AccessCode"), null,
										fragment, null, null,ekey,"MODULE");
								} else {
									pushFragments(fragment, true, true, false);
								}
								
							} else {
								// When the favourites setting asks for prepopulated activities,
								// the fragment goes to LoadPrepopulatedUserActivitiesTask and is
								// not pushed here.
								if(inc_myFavorite.getFavSetting().isDisplayPrepopulatedActivity()){
									new LoadPrepopulatedUserActivitiesTask(MainFragmentsContainerActivity.this,ekey,fragment).execute();
								} else {
									// A photo-activity fragment needs Parse set up and a Parse
									// user. With a network connection, loginToPS takes over and
									// the break leaves the switch, so the fragment is not pushed
									// here as well. Without a connection, only the toast is shown
									// and control reaches the push below.
									if(fragment instanceof PhtoActivityTabFragment){
										if (!ApplicationClass.isParseInitialised) {
											initialisedParse();
										}
										
										if (ParseUser.getCurrentUser() == null) {
											
											if (NetworkCheck
													.checkNetworkConnection(MainFragmentsContainerActivity.this)) {
												((ApplicationClass) getApplicationContext()).setAftersignInFragment(fragment);
												loginToPS(fragment);
												break;
												
											} else {
												noNetWorkMes();
											}
										}
									} 
									
									pushFragments(fragment, true, true, false);
								}
							}
						}
					}
				}

			}
			break;
		case 2222:
			// Codes 1111 to 5555 all go to myProfileActivityResult, which forwards them unchanged
			// to the profile module fragment.
			myProfileActivityResult(requestCode, resultCode, data);

			break;
		case 1111:
			myProfileActivityResult(requestCode, resultCode, data);

			break;
		case 3333:
			myProfileActivityResult(requestCode, resultCode, data);

			break;
		case 4444:
			myProfileActivityResult(requestCode, resultCode, data);

			break;
		case 5555:
			myProfileActivityResult(requestCode, resultCode, data);

			break;

		case 10000:
			// Context-menu codes are forwarded only when tmenu exists, which is after a context
			// menu has been built by loadRCM, loadRightContextMenu or the tablet left-menu button.
			if (tmenu != null)
				tmenu.onActivityResult(requestCode, resultCode, data);
			break;
		case 50000:
			if (tmenu != null)
				tmenu.onActivityResult(requestCode, resultCode, data);
			break;
		case 20000:
			if (tmenu != null)
				tmenu.onActivityResult(requestCode, resultCode, data);
			break;
		case 30000:
			if (tmenu != null)
				tmenu.onActivityResult(requestCode, resultCode, data);
			break;
		case 2233:
			if (data != null) {
				boolean result = data.getBooleanExtra("result", false);
				if (result) {
					if (img_login_logout != null) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							img_login_logout.setAlpha(1.0f);
						} else {
							img_login_logout.setAlpha(255);
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							img_login_logout.setAlpha(0.5f);
						} else {
							img_login_logout.setAlpha(127);
						}
					}
					// After a successful sign-in, match-making opens as a separate activity with
					// fromMenuClick set, instead of as a fragment.
					Intent intent = new Intent(MainFragmentsContainerActivity.this, MatchMakingContainerActivity.class);
					intent.putExtra("fromMenuClick", true);
					startActivity(intent);
				}
		}
			break;
		case 40000:
			if (tmenu != null)
				tmenu.onActivityResult(requestCode, resultCode, data);
			break;

		default:
			break;

		}

	}

	/**
	 * Reads files/<ekey>/photoshare.json and sets up Parse only when both the application ID and
	 * the client key are non-empty. onCreate runs the same steps inline, and callers check
	 * ApplicationClass.isParseInitialised before calling this.
	 */
	void initialisedParse() {
		GsonBuilder builder = new GsonBuilder();
		Gson g = builder.create();
		File photosharefile = new File(getFilesDir().toString(), "/" + ekey
				+ "/photoshare.json");

		PhotoActivityModel ps = null;
		try {
			ps = NetworkCheck.fromJsonFile(g, photosharefile, PhotoActivityModel.class);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		} catch (JsonIOException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			if (ps != null
					&& NetworkCheck.nullCheck(ps.psinfo.getParseApplicationID())
					&& NetworkCheck.nullCheck(ps.psinfo.getParseClientKey())) {
				// The Parse SDK needs subclasses registered before Parse.initialize, so these
				// three calls stay ahead of it.
				ParseObject.registerSubclass(Photo.class);
				ParseObject.registerSubclass(Activities.class);
				ParseObject.registerSubclass(AbuseReport.class);
				// Used when photoshare.json has no API URL. The builder below appends "/" to
				// whichever URL is chosen.
				String ParseServerUrl = "https://api.parse.com/1/";
				if (NetworkCheck.nullCheck(ps.psinfo.getParseAPIURL())) {
					ParseServerUrl = ps.psinfo.getParseAPIURL();
				}
				ApplicationClass.isParseInitialised = true;
				Parse.initialize(new Parse.Configuration.Builder(
						this)
								.applicationId(
										ps.psinfo
												.getParseApplicationID())
								.clientKey(
										ps.psinfo
												.getParseClientKey())
								.server(ParseServerUrl + "/")
								.build());

				ParseInstallation.getCurrentInstallation().saveInBackground();
				ParseACL defaultACL = new ParseACL();

				// Objects created later get public read by default. The second argument to
				// setDefaultACL also grants the current user access.
				defaultACL.setPublicReadAccess(true);

				ParseACL.setDefaultACL(defaultACL, true);
			}
		} catch (Exception e) {
			Log.i("-------------->", e.getMessage());
		}
	}

	/**
	 * Logs out any current Parse user, builds credentials from the stored client profile and
	 * counts Parse users whose username field matches the client key. A count above zero logs in;
	 * zero starts GetParseImageFile to download the profile image and sign up. On success, either
	 * path pushes fragment through mActivity, and the progress dialog is dismissed on each
	 * completion.
	 */
	public void loginToPS(final Fragment fragment){
		try{
			if (ParseUser.getCurrentUser() != null) {
				ParseUser.logOut();
			}
			Client cli = writeRegistrationData.getClientInfoForPS(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey);
			String Useranme = cli.getClientKey();
			String Pass = cli.getSenderName().toLowerCase();
			// The profile fields are mapped exactly as read here: sender company to first name,
			// sender email to last name, sender phone to nickname and title to the image path.
			final String FirstName = cli.getSenderCompany();
			final String LastName = cli.getSenderEmail();
			final String NickName = cli.getSenderPhone();
			final String Image = cli.getTitle();

			// Shown before the query starts. The count, login and sign-up callbacks each dismiss
			// it.
			final ProgressDialog pd = new ProgressDialog(MainFragmentsContainerActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("Please wait..");
			pd.show();
			ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
			userQuery.whereExists(Constants.PARSE_USER_UNAME );

			if("".equalsIgnoreCase("")){
				userQuery.whereEqualTo(Constants.PARSE_USER_UNAME, Useranme.toLowerCase());
			} else {
				userQuery.whereEqualTo(Constants.PARSE_USER_UNAME, Useranme);
			}

			// existing user: log in, otherwise sign up with the profile image
			final String psUser = Useranme;
			final String psPass = Pass;
			userQuery.countInBackground(new CountCallback() {
				@Override
				public void done(int count, ParseException ce) {
			String Useranme = psUser;
			String Pass = psPass;
			// A failed count dismisses the dialog and stops, so neither login nor sign-up is
			// attempted.
			if (ce != null) {
				if (pd != null)
					pd.dismiss();
				ce.printStackTrace();
				return;
			}
			if(count> 0){
				try{
				   if("".equalsIgnoreCase("")){
						Useranme = Useranme.toLowerCase();
					} 
					if(!"".equalsIgnoreCase("")){
						Pass = "PASSWORD_PLACEHOLDER";
					}

				ParseUser.logInInBackground(Useranme,Pass, new LogInCallback() {

					@Override
					public void done(com.parse.ParseUser user,ParseException e) {
						if (user != null) {
							if (pd != null)
								pd.dismiss();
							// Navigation goes through the static mActivity, so it reaches
							// whichever instance that field holds when the callback fires.
							mActivity.pushFragments(fragment, true, true, true);

						} else {
							if (pd != null)
								pd.dismiss();
							showDialog("Please contact Event Planer to check Event Feed Keys.");
						}
					}
				});
				} catch(Exception e){
					Log.i("------------->", e.getMessage());
				}
			}else{
					String strUrl = "";
					if(!TextUtils.isEmpty("")){
						strUrl = ApplicationClass.ApplicationImage;
					} else {
						strUrl = ApplicationClass.ProfileImageDownloadBaseUrl;
					}
					 // The dialog already on screen is handed to the task, whose onPreExecute
					 // reuses it instead of opening a second one.
					 GetParseImageFile task = new GetParseImageFile(Useranme,Pass,FirstName,LastName,NickName,Image,fragment,pd);
				    	 task.execute(strUrl);
			}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is not cancelable, so only the OK button closes it.
	 */
	public void showDialog(String msg) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(msg);
		builder1.setTitle("Alert");
		builder1.setCancelable(false);
		builder1.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder1.create();
		alert.show();
	}

	/**
	 * Does nothing when MeModuleFragment is null.
	 */
	private void myProfileActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (MeModuleFragment != null) {
			MeModuleActivity ft = (MeModuleActivity) MeModuleFragment;
			ft.onActivityResult(requestCode, resultCode, data);
		}
	}

	ApplicationSettings AppSetting = null;
	ImageButton btn_LCM = null;
	/**
	 * Found only in the phone layout. On tablets it stays null, and tablet paths check isTablet
	 * before they touch it.
	 */
	DrawerLayout drawer = null;
	NavigationView leftNavigationView;
	NavigationView rightNavigationView;

	public ArrayList<MenuInfo> getLeftMenuInfoObjectList() {
		return LeftMenuInfoObjectList;
	}

	public void setLeftMenuInfoObjectList(
			ArrayList<MenuInfo> leftMenuInfoObjectList) {
		LeftMenuInfoObjectList = leftMenuInfoObjectList;
	}

	/**
	 * Closes both the start and the end drawer, so drawer must be set, which is the phone case.
	 */
	public void onDoneButtonClicked( View v){ 
		drawer.closeDrawer(Gravity.START);
		drawer.closeDrawer(Gravity.END);
	} 

    @SuppressLint("Range")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. Whether it contains layout_details
        // later decides tablet or phone mode.
        setContentView(R.layout.layout_landing_screen);
        // Must run before the first openDatabase call in this method.
        DatabaseManager.initializeInstance(MainFragmentsContainerActivity.this);
        ((ApplicationClass)getApplication()).setFlagUpdateSessionCheckInData(true);
        // Set early so callbacks started during onCreate, and click listeners that use the static
        // field, reach this instance.
        mActivity = MainFragmentsContainerActivity.this;
        // Created before any pushFragments call in onCreate, because pushFragments and the back
        // handlers read and change it.
        mStacks = new Stack<Fragment>();
        Bundle extras = getIntent().getExtras();



        // Only the first choice of event key: notification, deep-link and stored app-data branches
        // below may replace it. extras must not be null here.
        ekey = extras.getString("eventkey");

        if(getIntent().getExtras().containsKey("AirshipPush"))
            AirshipPush = getIntent().getExtras().getBoolean("AirshipPush");

        // For a registered client, the session check-ins are fetched from the server and written
        // to files/<ekey>/CheckedIn.json as an object keyed by member profile key.
        if(writeRegistrationData.checkPreferencesClientRegister(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey)) {
            DataResponseListener listenerSessionCheckIn = new DataResponseListener() {

                @Override
                public void getResponseData(String result) {

                    if(result != null){

                        try {
                            ArrayList<String> checkedInSessionList = new ArrayList<String>();
                            JSONObject jObj = new JSONObject(result);
                            if(jObj != null){
                                if(jObj.has("Result") && jObj.getJSONObject("Result") != null){
                                    // The check-in refresh flag on the application is cleared only
                                    // when the server reports IsSuccess true. Other replies leave
                                    // it set.
                                    if(jObj.getJSONObject("Result").has("IsSuccess") && jObj.getJSONObject("Result").getBoolean("IsSuccess")){
                                       ((ApplicationClass)getApplication()).setFlagUpdateSessionCheckInData(false);
                                        if(jObj != null){
                                            if(jObj.has("List") && jObj.getJSONArray("List") != null){ // List of Checked in Sessions

                                                if(jObj.getJSONArray("List").length() > 0){
                                                    JSONArray jArray = jObj.getJSONArray("List");
                                                        for (int i = 0; i < jArray.length(); i++) {

                                                        checkedInSessionList.add(((JSONObject) jArray.get(i)).getString("ActivityKey"));

                                                    }
                                                }
                                            }

                                            try {
                                                // The file is always rewritten after a successful
                                                // reply, even when the List array is absent or
                                                // empty, in which case the key maps to an empty
                                                // array.
                                                String path = ApplicationClass.getInstance().getFilesDir()+ "/" + ekey;
                                                File f = new File(path, "CheckedIn.json");
                                                JSONObject jobj = new JSONObject();
                                                JSONArray jrray = new JSONArray();
                                                for (String val : checkedInSessionList) {
                                                    jrray.put(val);
                                                }
                                                // For member profile key "M1" and sessions "A" and
                                                // "B", the file content is {"M1":["A","B"]}.
                                                jobj.put(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(ApplicationClass.getInstance(),ApplicationClass.ClientKey),jrray);

                                                String s = jobj.toString();
                                                // The false flag truncates the file, so each
                                                // successful refresh replaces the previous list.
                                                FileOutputStream fos_event_menu_json = new FileOutputStream(f, false);
                                                fos_event_menu_json.write(s.getBytes());
                                                fos_event_menu_json.close();

                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            try {
                GetDataFromServerTask  sessionCheckedIn;
                // The query string is EventKey=<ekey>&UserProfileKey=<member key>, built with the
                // ekey from the intent before the branches below can change it.
                sessionCheckedIn = new GetDataFromServerTask(MainFragmentsContainerActivity.this, ApplicationClass.getSessionCheckedInDataUrl + "EventKey="+ ekey +"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey), false, listenerSessionCheckIn);
                sessionCheckedIn.execute();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

        // Use the selected event's pubnub keys
        if(NetworkCheck.checkNetworkConnection(MainFragmentsContainerActivity.this))
        {
            // Stored PubNub keys for this event are used only when both are non-empty. Otherwise,
            // with a non-empty ekey, they are downloaded by DownloadPubnunKeys.
            if(writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey)!= null && writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey).length()!= 0 && writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey)!= null && writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey).length()!= 0){
                Config.SUB_KEY = writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey);
                Config.PUB_KEY = writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey);
            }else
            {
                if((ekey!=null) && (ekey.length()>0))
                {
                    try {
                        DownloadPubnunKeys dpk=new DownloadPubnunKeys(MainFragmentsContainerActivity.this, ekey);

                        dpk.execute();
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }else
        {
            // Offline, the stored keys are copied into Config as they are, even when empty or
            // null, because no download is possible.
            Config.SUB_KEY = writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey);
            Config.PUB_KEY = writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey);

        }

        // Looked up before pushFragments can run, since every push hides them.
        txtGroupMemberMsg = (TextView) findViewById(R.id.txtGroupMemberMsg);
        rlGroupMemberList = (RelativeLayout) findViewById(R.id.rlGroupMemberList);

        if(getIntent().getExtras().containsKey("FromMatchMakingContainerActivity"))
            fromMatchMakingContainerActivity = getIntent().getExtras().getBoolean("FromMatchMakingContainerActivity");
        if(getIntent().getExtras().containsKey("FromMatchWizard"))
            fromMatchWizard = getIntent().getExtras().getBoolean("FromMatchWizard");

        // A launch with both "source" and "eventkey" starts by clearing ekey. It is set again only
        // when the event passes the checks below.
        if(getIntent().getExtras().containsKey("source") && getIntent().getExtras().containsKey("eventkey")){
            ekey = null;
            // With ApplicationClass.EventKey set, the notification's event must equal it, ignoring
            // case, or the activity is finished.
            if (ApplicationClass.EventKey.trim().length() > 0) {

                if (getIntent().getExtras().getString("eventkey").toLowerCase().equalsIgnoreCase(ApplicationClass.EventKey.toLowerCase()))
                {
                    chatNotiSource = getIntent().getExtras().getString("source");
                    ekey = getIntent().getExtras().getString("eventkey");
                    ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);
                }else
                {
                    // finish only schedules the close. onCreate carries on with ekey null, and the
                    // app-data fallback further down may fill it.
                    finish();
                }
            }
            else
            {
                ArrayList<String> EventkeyList = new ArrayList<String>();
                try {

                    EventkeyList = new ArrayList<String>();
                    EventkeyList.clear();

                    SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                    // Collects column 0 of every Event row, lower-cased, so the lookup below can
                    // compare with the lower-cased notification key.
                    Cursor c = db.query("Event", null, null, null, null, null, null);
                    c.moveToFirst();

                    for (int index = 0; index < c.getCount(); index++) {
                        EventkeyList.add(c.getString(0).toLowerCase());
                        c.moveToNext();
                    }
                    c.close();
                    DatabaseManager.getInstance().closeDatabase();


                } catch (Exception e) {
                }


                if(getIntent().getExtras().containsKey("source")) {


                    if (EventkeyList != null && EventkeyList.size() > 0 && EventkeyList.contains(getIntent().getExtras().getString("eventkey").toLowerCase()))
                    {

                        chatNotiSource = getIntent().getExtras().getString("source");
                        ekey = getIntent().getExtras().getString("eventkey");
                        ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);

                        // When a client group key exists, ApplicationClass.ClientKey is switched
                        // to the event's own CEV_ClientKEY. With several rows, the loop leaves the
                        // last one.
                        if (ApplicationClass.ClientGroupKey.length() == 0)
                        {

                        }else
                        {
                            try {
                                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                                Cursor c = db.query("Event", new String[]{"CEV_ClientKEY"}, "CEV_ClientEventKEY=?", new String[]{ekey}, null, null, null);
                                c.moveToFirst();

                                for (int index = 0; index < c.getCount(); index++) {

                                    ApplicationClass.ClientKey = c.getString(0).toLowerCase();

                                    c.moveToNext();
                                }
                                c.close();
                                DatabaseManager.getInstance().closeDatabase();
                            }catch (Exception e){e.printStackTrace();}
                        }

                    }else
                    {
                        // An event not stored on the device sends the user to the event list. This
                        // activity is not finished on this path.
                        Intent mainIntent = new Intent(MainFragmentsContainerActivity.this, EventListActivity.class);
                        startActivity(mainIntent);

                    }
                }
            }

        }
        // The deep-link target is used only when all three extras are present, and its event key
        // overrides any chosen earlier.
        if(getIntent().getExtras().containsKey("deepLinkingKey") && getIntent().getExtras().containsKey("deepLinkingProfileKey") && getIntent().getExtras().containsKey("eventkey")){

            deepLinkingKey = getIntent().getExtras().getString("deepLinkingKey");
            deepLinkingProfileKey = getIntent().getExtras().getString("deepLinkingProfileKey");
            ekey = getIntent().getExtras().getString("eventkey");
            ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);

        }

        setListener(this);

        // Last fallback for the event key: the stored app data supplies it. ClientKey is taken
        // from there only when it is still empty.
        if (TextUtils.isEmpty(ekey)) {
            AppData appData = writeRegistrationData.getAppsKey(MainFragmentsContainerActivity.this);
            if (appData != null) {
                if ((appData.getEventKey() != null)) {
                    ekey = appData.getEventKey();
                    if (TextUtils.isEmpty(ApplicationClass.ClientKey)) {
                        ApplicationClass.ClientKey = appData.getClientKey();
                    }
                }

            }
        }
        // Group data for notifications is fetched only for a registered client with a network
        // connection.
        if(NetworkCheck.checkNetworkConnection(MainFragmentsContainerActivity.this)) {
            if (writeRegistrationData.checkPreferencesClientRegister(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey)) {

                GetGroupsForNotificationAsyncTask getGroupsAsync = new GetGroupsForNotificationAsyncTask(MainFragmentsContainerActivity.this, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey), false);
                getGroupsAsync.execute();
            }
        }
        if(extras.containsKey("fromMatchMakingActivity")) {
            fromMatchMakingActivity = extras.getBoolean("fromMatchMakingActivity", false);
        }

        AppRes=ApplicationResource.getInstance(MainFragmentsContainerActivity.this.getApplicationContext());
        // Favourites, analytics, theme and menu are all looked up for the final ekey, so they must
        // come after every branch that can change it.
        inc_myFavorite = MyFavoriteSingleClass.getInc_myFavorite(
                MainFragmentsContainerActivity.this, ekey);
        ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);

        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(MainFragmentsContainerActivity.this);
        thm = Theme.getInstance(MainFragmentsContainerActivity.this,ekey);

        // The cached menu object is cleared so getMenu_instance builds it again for this event,
        // not for one opened earlier.
        MenuNameValueSingleton.menu_object = null;
        menuobject = MenuNameValueSingleton.getMenu_instance(
                MainFragmentsContainerActivity.this,ekey);

        ((ApplicationClass) getApplicationContext()).setMenuposition(0);
        // Both network checks must pass before the app version check starts, and again later
        // before the automatic update.
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext()
                .getApplicationContext());
        boolean network_no_wifi_Available = NetworkCheck
                .checkNetworkConnectionWithWifi(getApplicationContext()
                        .getApplicationContext());

        /***************** If network Available then Check App Version ************************/
        if (network_no_wifi && network_no_wifi_Available
                && ApplicationClass.isAppUpdate()) {
            new CheckAppVersionUpdateTask(MainFragmentsContainerActivity.this).execute();
        }
        ((ApplicationClass)getApplication()).setImageLoader(imageLoader);

        // Info.json for the event provides the logo, event name, start date and curtain settings.
        // infos stays null when the file is missing or unreadable.
        File infofile = new File(getApplicationContext().getFilesDir()
                .toString(), "/" + ekey + "/Info.json");
        EventInfo infos = null;
        try {
            infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        } catch (JsonIOException e2) {
            e2.printStackTrace();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }

        if (infos != null) {

            try {
                logopath = infos.getCEV_Logo();
                ((ApplicationClass) getApplication())
                        .setEVENT_NAME(infos.getCEV_LongName());
                // The string "null" counts as no logo. Any other value is passed through
                // NetworkCheck.buildImagePathforSlash with a backslash argument.
                if (logopath == null || logopath.equals("null")) {

                } else {

                    logopath = NetworkCheck.buildImagePathforSlash("\\",
                            logopath);
                }
            } catch (Exception e) {
            }
        }
        btn_LCM = (ImageButton) findViewById(R.id.btn_LCM);
        try {

            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Reads the event's row into an EventClass for the application. With no row the object
            // stays empty, and any exception here is swallowed, with the finally block still
            // closing the database.
            Cursor c = db.query("Event",
                    new String[]{"CEV_ClientEventKEY", "CEV_Logo",
                            "CEV_LongName","DateInfo","ELO_City","ELO_Country","ELO_State","ServerDateTime", "CEV_RequireLoginFlag","CEV_StartDate","CEV_Image","CEV_ClientKEY"}, "CEV_ClientEventKEY=?",
                    new String[]{ekey}, null, null, null);
            c.moveToFirst();
            EventClass ec = new EventClass();
            for (int index = 0; index < c.getCount(); index++) {
                ec.setClienteventKey(c
                        .getString(c.getColumnIndex("CEV_ClientEventKEY")));
                ec.setCEV_LongName(c.getString(c
                        .getColumnIndex("CEV_LongName")));
                ec.setDateInfo(c.getString(c
                        .getColumnIndex("DateInfo")));
                ec.setELO_City(c.getString(c
                        .getColumnIndex("ELO_City")));
                ec.setELO_Country(c.getString(c
                        .getColumnIndex("ELO_Country")));
                ec.setELO_State(c.getString(c
                        .getColumnIndex("ELO_State")));
                ec.setServerDateTime(c.getString(c
                        .getColumnIndex("ServerDateTime")));
                ec.setCEV_StartDate(c
                        .getString(c
                                .getColumnIndex("CEV_StartDate")));
                ec.setCEV_Image(c.getString(c
                        .getColumnIndex("CEV_Image")));
                ec.setCevClientkey(c.getString(c.getColumnIndex("CEV_ClientKEY")));


                // Boolean.parseBoolean gives true only for "true" in any case, so a null or other
                // value means login is not required.
                ec.setCEV_RequireLoginFlag(Boolean.parseBoolean(c.getString(c
                        .getColumnIndex("CEV_RequireLoginFlag"))));
                // Backslashes in the stored logo path become forward slashes, so "a\\b.png" is
                // stored as "a/b.png".
                String Path = c.getString(c.getColumnIndex("CEV_Logo"));
                if (c.getString(c.getColumnIndex("CEV_Logo"))
                        .contains("\\")) {

                    Path = Path.replace("\\", "/");

                    ec.setCEV_Logo(Path);

                } else
                    ec.setCEV_Logo(Path);


            }
            c.close();
            ApplicationClass AppObject = (ApplicationClass) getApplication();
            AppObject.setCurrentEventKey(ekey);
            AppObject.setEc(ec);

        } catch (Exception e) {
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        // Taken when ApplicationClass.EventKey is set. The else branch further down handles an
        // empty event key.
        if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
            // Uses & instead of &&, so all three operands are evaluated. The result matches &&.
            if (network_no_wifi & network_no_wifi_Available
                    & ApplicationSettingClass.isUpdateAvailable) {

                callAutoUpdate();
            }

            long startdatetime=0;
            int days=0;
            int hours=0;
            int min=0;
            boolean isShowed=false;
            try{
                // getBoolean returns false for a missing key, so a normal launch goes on to the
                // countdown check.
                isShowed=extras.getBoolean("ISCurTainShowed");
            }catch (Exception e){}
            if(!isShowed)
            {
                if(infos!=null && infos.getCEV_StartDate()!=null)
                {
                    // CEV_StartDate holds milliseconds between "(" and a trailing offset. For
                    // "/Date(1500000000000+0100)/" there is no '-', so the '+' branch takes the
                    // digits between '(' and '+', giving 1500000000000.
                    if(infos.getCEV_StartDate().contains("-")) {
                        int idx1=infos.getCEV_StartDate().indexOf("(");
                        if(idx1==-1)
                            idx1=infos.getCEV_StartDate().indexOf("(-");
                        int idx2=infos.getCEV_StartDate().lastIndexOf("-");
                        startdatetime =Long.valueOf(infos.getCEV_StartDate().substring(idx1+1,idx2));
                    }else if(infos.getCEV_StartDate().contains("+"))
                    {
                        int idx1=infos.getCEV_StartDate().indexOf("(");
                        int idx2=infos.getCEV_StartDate().indexOf("+");
                        startdatetime =Long.valueOf(infos.getCEV_StartDate().substring(idx1+1,idx2));
                    }

                }

                long CurrentDate = System.currentTimeMillis();

                // The start instant is moved to local midnight of its day, so the countdown
                // measures whole days up to the start date.
                Date ed = new Date(startdatetime);
                Calendar ETime= Calendar.getInstance();
                ETime.setTime(ed);
                ETime.set(Calendar.HOUR_OF_DAY,0);
                ETime.set(Calendar.MINUTE,0);
                ETime.set(Calendar.SECOND,0);
                ETime.set(Calendar.MILLISECOND,0);
                startdatetime = ETime.getTimeInMillis();



                // Breaks the seconds remaining into days, hours and minutes. For 90061 s: seconds
                // = 1, then 1501 min gives min = 1, then 25 h gives hours = 1, then days = 1.
                if(startdatetime>CurrentDate)
                {
                    int x = (int) ((startdatetime - CurrentDate) / 1000);
                    int i1 = (x % 60);
                    x = (x / 60);
                    min = (x % 60);
                    x = (x / 60);
                    hours = (x % 24);
                    x = (x / 24);
                    days = (x);
                }
            }
            // When infos is null, the first line throws and the catch skips the curtain.
            try{


                boolean   isCurtain=infos.getSettings().isDisplayCurtain();

                // The curtain shows only when at least one minute remains, the event's settings
                // enable it and it has not already been shown for this launch.
                if((days>0  || hours>0 || min>0) && infos != null && isCurtain && !isShowed)
                {
                    CircularProgressBar.isDownload=false;
                    Intent intCur=new Intent(MainFragmentsContainerActivity.this,CurtainPageActivity.class);
                    intCur.putExtra("ekey", ekey);
                    intCur.putExtra("image", infos.getCEV_Image());
                    intCur.putExtra("WelcomeText", infos.getSettings().getCurtainWelcomeText());
                    intCur.putExtra("Description", infos.getCEV_Description());
                    intCur.putExtra("Status", infos.getSettings().getCurtainButtonStatus());
                    intCur.putExtra("ButtonLbl", infos.getSettings().getCurtainButtonLabel());


                    // This is the flag onCreate reads as isShowed, so an intent carrying it back
                    // skips the countdown and the curtain.
                    intCur.putExtra("ISCurTainShowed", true);
                    intCur.putExtra("EventDate", infos.getCEV_StartDate());
                    intCur.putExtra("EventName", infos.getCEV_LongName());

                    // NEW_TASK with CLEAR_TASK starts the curtain as the root of a fresh task,
                    // which removes the task holding this activity.
                    intCur.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intCur.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intCur.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intCur, 1001);
                }
            }catch(Exception ex){ex.printStackTrace();}

            /**** Creating object to Get Notification Count String ****/
            ((ApplicationClass) getApplication()).setNotificationCount(0);
            // The count is reset to 0 first, then replaced with the value computed for this event,
            // so setupNoticationCount reads a fresh number.
            PrepareNotificationData notifyObj = new PrepareNotificationData(MainFragmentsContainerActivity.this, ekey);
            ApplicationClass.getInstance().setNotificationCount(notifyObj.getNotificationDataForEvent());

            try {
                EventClass ec = new EventClass();
                ec.setClienteventKey(ekey);
            } catch (Exception e1) {
            }


            // Same Parse setup as initialisedParse, with public write explicitly turned off on the
            // default ACL as well.
            File photosharefile = new File(getApplicationContext()
                    .getFilesDir().toString(), "/" + ekey
                    + "/photoshare.json");
            PhotoActivityModel ps = null;
            try {
                ps = NetworkCheck.fromJsonFile(g, photosharefile, PhotoActivityModel.class);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
            } catch (JsonIOException e2) {
                e2.printStackTrace();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
            try{
                if (ps != null) {// Parse server intialisation with Restfull


                    if (NetworkCheck.nullCheck(ps.psinfo.getParseApplicationID())
                            && NetworkCheck.nullCheck(ps.psinfo.getParseClientKey()))
                    {

                        ParseObject.registerSubclass(Photo.class);
                        ParseObject.registerSubclass(Activities.class);
                        ParseObject.registerSubclass(AbuseReport.class);

                        String ParseServerUrl="https://api.parse.com/1/";
                        if(NetworkCheck.nullCheck(ps.psinfo.getParseAPIURL()))
                            ParseServerUrl=ps.psinfo.getParseAPIURL();
                        ApplicationClass.isParseInitialised=true;
                        Parse.initialize(new Parse.Configuration.Builder(
                                MainFragmentsContainerActivity.this)
                                .applicationId(
                                        ps.psinfo.getParseApplicationID())

                                .clientKey(ps.psinfo.getParseClientKey())
                                .server(ParseServerUrl+"/").build());
                        ParseInstallation.getCurrentInstallation()
                                .saveInBackground();

                        ParseACL defaultACL = new ParseACL();
                        defaultACL.setPublicReadAccess(true);
                        defaultACL.setPublicWriteAccess(false);

                        ParseACL.setDefaultACL(defaultACL, true);


                    }
                }
            }catch(Exception ex){
                Log.i("-------------->",ex.getMessage());
            }

            /** ***** Code of Setup Sponsers Banner ******** */
            setupSponsorsBanner();

        }
        else{
            // When ApplicationClass.EventKey is empty, the automatic update depends only on the
            // update flag, with no network check first.
            if (ApplicationSettingClass.isUpdateAvailable) {

                callAutoUpdate();
            }

            // Read here only for the random-banner setting. setupSponsorsBanner reads the same
            // file again to build the banner lists.
            File Sponsersfile = new File(getApplicationContext()
                    .getFilesDir().toString(), "/" + ekey
                    + "/Sponsers.json");
            if(Sponsersfile.exists()){

                SponsorsModel sp = null;
                try {
                    sp = NetworkCheck.fromJsonFile(g, Sponsersfile, SponsorsModel.class);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JsonIOException e2) {
                    e2.printStackTrace();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }
                if (sp != null) {
                    try {

                        isDisplayRandonSponsors = sp.getSetting().isRandomizeRotatingBanner();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
            setupSponsorsBanner();

        }






        // Fills both menu lists and the four header flags. The drawer adapter, the tablet
        // first-item click and the header button setup below all depend on it.
        MainMenuInfoObjectList = createMenuList();



        layout_details = findViewById(R.id.layout_details);

        layout_header = findViewById(R.id.layout_header);
        logoview = (ImageView) findViewById(R.id.logoimage);
        btnToMenuLanding = (ImageButton) findViewById(R.id.btnToMenuLanding);
        // The layout decides the mode: a layout with layout_details is the tablet layout. The
        // static ApplicationClass.isTablet is set from it here, and the rest of the class reads
        // that flag.
        if (layout_details != null) {
            btnToMenuLanding.setVisibility(View.GONE);
            layout_details.setBackgroundColor(thm.getPageBackColor());

            RelativeLayout txt_top = (RelativeLayout) findViewById(R.id.txt_top);
            txt_top.setBackgroundColor(thm.getHeaderBackColor());
            TextView txt_bottom = (TextView) findViewById(R.id.txt_bottom);
            txt_bottom.setBackgroundColor(thm.getHeaderBackColor());

            RelativeLayout lay_right = (RelativeLayout) findViewById(R.id.lay_right);


            LinearLayout lay_parent = (LinearLayout) findViewById(R.id.lay_parent);
            lay_parent.setBackgroundColor(thm.getMenuPageBackColor());
            // View.setBackground exists from API 16. Older versions use the deprecated
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT > 15)
                lay_right.setBackground(thm.getTabletRightbackground());
            else
                lay_right.setBackgroundDrawable(thm.getTabletRightbackground());


            ApplicationClass.isTablet = true;

        } else {
            btnToMenuLanding.setVisibility(View.VISIBLE);
            ApplicationClass.isTablet = false;
            RelativeLayout ll_menu=(RelativeLayout)findViewById(R.id.ll_menu);
            ll_menu.setBackgroundColor(thm.getMenuPageBackColor());
        }


        // Phone only: the drawer, left list and right context menu exist only in the phone layout.
        if (!ApplicationClass.isTablet) {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


            drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                    // The right context menu list is rebuilt each time its drawer opens, so it
                    // reflects current login and settings.
                    if (drawerView instanceof NavigationView && drawerView.getId() == R.id.nav_right_view) {
                        loadRCM();
                    }

                }

                @Override
                public void onDrawerClosed(View drawerview) {
                    // The lock is only ever lifted by the menu buttons, or by pushes and pops that
                    // show a menu root.
                    if(!ApplicationClass.isTablet) {
                        // Once a drawer closes, lock both drawers closed again
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_left_view));
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_right_view));
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

            leftNavigationView = (NavigationView) findViewById(R.id.nav_left_view);

            // Items typed "H" are headers, so taps on them close the drawer and do nothing else.
            ListView list_lcm = (ListView) leftNavigationView.findViewById(R.id.list_lcm);
            final MenuClickListener mobje = new MenuClickListener(
                    MainFragmentsContainerActivity.this, LeftMenuInfoObjectList, ekey);
            list_lcm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    drawer.closeDrawer(Gravity.START);

                    if (!LeftMenuInfoObjectList
                            .get(position).getContextMwnuType().equals("H"))
                        mobje.handleMenuClicked(
                                LeftMenuInfoObjectList
                                        .get(position).getMenuType(), position,
                                v);


                }
            });


            // The adapter wraps the same list instance that createMenuList filled.
            list_lcm.setAdapter(new LCMAdapter(LeftMenuInfoObjectList, MainFragmentsContainerActivity.this, imageLoader));
            leftNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    return true;
                }
            });


            /* Right navigation view */

            rightNavigationView = (NavigationView) findViewById(R.id.nav_right_view);
            // Builds the right menu once now. The lock it lifts is put back at the phone branch
            // below, until a drawer is opened from a button.
            loadRCM();
            rightNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    return true;
                }
            });

        }


        if (NetworkCheck.nullCheck(thm.getTemplateName())
                && thm.getTemplateName().equalsIgnoreCase("Menu_Tiles"))
        {
            isTile = true;
            setTile(true);
        }
        else {
            isTile = false;
            setTile(false);
        }
        // The left-menu button and drawer are enabled only when the theme allows a left context
        // menu and at least one entry exists.
        if (thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size()>0)
        {
            btn_LCM.setVisibility(View.VISIBLE);
            if(!ApplicationClass.isTablet)
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_left_view));
        }
        else
        {
            btn_LCM.setVisibility(View.INVISIBLE);
            if(!ApplicationClass.isTablet)
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_left_view));
        }








        // Tablets open the first main-menu item in the details pane, and put the menu into the
        // left pane with pushLeftMenuFragments.
        if (ApplicationClass.isTablet) {


            if(MainMenuInfoObjectList.size()>0)
            {
                // A launch from match-making shows the results screen instead of the first menu
                // item. shouldAdd false keeps it off mStacks.
                if(fromMatchMakingActivity)
                {
                    try {
                        Fragment fragment = new MatchMakingResultFragments();
                        Bundle bund = new Bundle();
                        bund.putBoolean("FromMatchWizard", fromMatchWizard);
                        fragment.setArguments(bund);
                        pushFragments(fragment, true, false, false);
                    }catch (Exception e){e.printStackTrace();}
                }
                else {
                    // A null view is passed because no row was tapped. The application's menu name
                    // and type are set to item 0's after the click is handled.
                    final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                    mobje.handleMenuClicked(MainMenuInfoObjectList.get(0).getMenuType(), 0, null);
                    ((ApplicationClass) getApplication())
                            .setCurrentEventKey(ekey);
                    ((ApplicationClass) getApplication()).setMenuName(MainMenuInfoObjectList
                            .get(0).getMenuName());

                    ((ApplicationClass) getApplication()).setMenuType(MainMenuInfoObjectList
                            .get(0).getMenuType());
                }
            }

            ImageButton back = (ImageButton) findViewById(R.id.back);
            back.setVisibility(View.GONE);

                // The left pane always holds the menu, in tile or list form according to the theme
                // template.
                if(isTile)
                {
                    pushLeftMenuFragments(new MenuTileFragment());
                }
                else
                    pushLeftMenuFragments(new MenuActivity());
            FrameLayout llMenuLayout = (FrameLayout) findViewById(R.id.llMenuLayout);
            llMenuLayout.setBackgroundColor(thm
                    .getMenuPageBackColor());

            logoview.setVisibility(View.VISIBLE);
        } else {
            // On phones the right drawer stays locked until its header button unlocks it.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_right_view));

            logoview.setVisibility(View.VISIBLE);

            // Phones launched from match-making go straight to the Connection results. Without
            // either network condition the toast shows and onCreate returns early, so the rest of
            // the setup below never runs.
            if(fromMatchMakingActivity && menuobject.isMenuAvailable("Connection")) {
                int pos = getMenuPositionFromType("Connection");
                if (!network_no_wifi) {
                    noNetWorkMes();
                    return;
                }
                if (!network_no_wifi_Available) {
                    noNetWorkMes();
                    return;
                }
                Fragment fragment = new MatchMakingResultFragments();
                Bundle extras1 = new Bundle();
                extras1.putString("MenuName", MainMenuInfoObjectList.get(pos).getMenuName());
                fragment.setArguments(extras1);
                pushFragments(fragment, true, true, false);
            }
            else {
                if (isTile) {
                    if(fromMatchMakingContainerActivity)
                    {
                        // The menu is placed on mStacks by hand, below the results screen, so back
                        // returns to it. pushFragments clears the stack only for menu fragments,
                        // so this entry survives.
                        mStacks.add(new MenuTileFragment());
                        Fragment fragment = new MatchMakingResultFragments();
                        Bundle bund = new Bundle();
                        bund.putBoolean("FromMatchWizard", fromMatchWizard);
                        fragment.setArguments(bund);
                        pushFragments(fragment, true, true, false);
                    }
                    else
                        pushFragments(new MenuTileFragment(), true, true, false);
                } else {
                    if(fromMatchMakingContainerActivity)
                    {
                        mStacks.add(new MenuActivity());
                        Fragment fragment = new MatchMakingResultFragments();
                        Bundle bund = new Bundle();
                        bund.putBoolean("FromMatchWizard", fromMatchWizard);
                        fragment.setArguments(bund);
                        pushFragments(fragment, true, true, false);
                    }
                    else
                        pushFragments(new MenuActivity(), true, true, false);
                }
            }







            FrameLayout llMenuLayout = (FrameLayout) findViewById(R.id.llMenuLayout);
            llMenuLayout.setBackgroundColor(thm.getMenuPageBackColor());
        }

        logoview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The logo opens the event list only while ApplicationClass.EventKey is empty.
                // SINGLE_TOP with CLEAR_TOP reuses an existing list instance.
                if ((!NetworkCheck.nullCheck(ApplicationClass.EventKey))) {

                    Intent i = new Intent(MainFragmentsContainerActivity.this, EventListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
            }
        });
        // The top banner is drawn only when Info.json supplied a real logo path. Any failure
        // leaves logoview unchanged.
        if (logopath != null && !logopath.equals("null")) {

            try {
                setTopBanner();
            } catch (Exception e) {
            }
        }

        ImageButton back = (ImageButton) findViewById(R.id.back);
        ImageButton home = (ImageButton) findViewById(R.id.home);

        btn_LCM.setBackgroundColor(thm.getHeaderBackColor());
        btnToMenuLanding.setBackgroundColor(thm.getHeaderBackColor());
        // Always pushes a fresh menu root, which clears mStacks in pushFragments.
        btnToMenuLanding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isTile)
                {
                    pushFragments(new MenuTileFragment(), true,
                            true, false);
                }
                else
                {
                    pushFragments(new MenuActivity(), true,
                            true, false);
                }
            }
        });
        home.setBackgroundColor(thm.getHeaderBackColor());
        layout_header.setBackgroundColor(thm.getHeaderBackColor());
        back.setBackgroundColor(thm.getHeaderBackColor());

        TextView Title = (TextView) findViewById(R.id.Title);
        Title.setTextColor(thm.getHeaderForeColor());
        txtGroupMemberMsg.setTextColor(thm.getHeaderForeColor());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Fragment ps = null;
                // ps stays null with one entry or none, so a lone root fragment always goes to
                // popFragments.
                if (mStacks.size()>1) {
                    ps = mStacks.get(mStacks.size() - 1);

                }
                if (onBackPressedListener != null && ps != null && ps instanceof PhtoActivityTabFragment)
                    onBackPressedListener.doBack();
                else if (ps instanceof NoteAddEditFragment && !((ApplicationClass) getApplication()).isBackPressed())
                    ((NoteAddEditFragment) ps).canLeaveFragment();
                else
                    popFragments();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadRightContextMenu(arg0);
            }
        });


        if (!ApplicationClass.isTablet) {

            ImageButton btn_RCM = (ImageButton) findViewById(R.id.btn_RCM);
            btn_RCM.setBackgroundColor(thm.getHeaderBackColor());

            // The menu bar's visibility set here is overridden at the end of onCreate, where a
            // match-making container launch hides it.
            layout_menu = findViewById(R.id.layout_menu);

            if(fromMatchMakingContainerActivity)
            {
                layout_menu.setVisibility(View.VISIBLE);
            }
            else
                layout_menu.setVisibility(View.VISIBLE);

            // Tapping the menu bar hides the soft keyboard.
            layout_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideKeyboard();
                }
            });


            if (layout_menu != null) {
                layout_menu.setBackgroundColor(thm.getHeaderBackColor());

            }

            btn_RCM.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadRightContextMenu(v);
                }
            });
        }



        btn_LCM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Tablets show the left menu as a popup under the button. tmenu is replaced so
                // later context-menu results reach this popup's menu.
                if (ApplicationClass.isTablet) {
                    tmenu = new ConntextMenuClass(
                            MainFragmentsContainerActivity.this,ekey);
                    PopupWindow popupWindowDogs = tmenu.popupWindowDogs(
                            getLayoutInflater(), LeftMenuInfoObjectList,
                            imageLoader);
                    popupWindowDogs.showAsDropDown(v, 0, 0);
                }else{

                    // The lock is lifted just before opening, and onDrawerClosed locks it again.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_left_view));
                    drawer.openDrawer(Gravity.START);
                }
            }
        });



        RelativeLayout btn_notify = (RelativeLayout) findViewById(R.id.btn_notify);

        ImageButton img_notify = (ImageButton) findViewById(R.id.img_notify);
        img_notify.setBackgroundColor(thm.getHeaderBackColor());
        displayLoginLogout();

        img_notify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The click uses the menu entry typed "UpdateList". Its position must exist in the
                // main list, since get(menupos) is called with it.
                final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                int menupos = getMenuPositionFromType("UpdateList");
                ((ApplicationClass)getApplicationContext()).setMenuposition(menupos);
                ((ApplicationClass)getApplicationContext()).setCurrentEventKey(ekey);
                ((ApplicationClass)getApplicationContext()).setMenuName(MainMenuInfoObjectList.get(menupos).getMenuName());
                ((ApplicationClass)getApplicationContext()).setMenuType(MainMenuInfoObjectList.get(menupos).getMenuType());

                mobje.handleMenuClicked(
                        "UpdateList", menupos, null);

            }
        });

        // The notification button and its count appear only when the main menu contains an
        // UpdateList entry.
        if (isNotificationInMainMenu) {
            setupNoticationCount();
            btn_notify.setVisibility(View.VISIBLE);
        } else {
            btn_notify.setVisibility(View.GONE);
        }


        /******************* Code work with Download Update Option ********************/
        RelativeLayout btn_update = (RelativeLayout) findViewById(R.id.btn_update);

        // The update icon starts at half opacity. It becomes opaque further below, or in
        // onDownloadUpdate and the onResume check, once an update is flagged.
        final ImageButton img_update = (ImageButton) findViewById(R.id.img_update);
        img_update.setBackgroundColor(thm.getHeaderBackColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            img_update.setAlpha(.5f);
        } else {
            img_update.setAlpha(127);
        }

        img_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Taps do nothing until an update is flagged. After handing off to the CheckUpdate
                // menu handler, the icon dims again.
                if (ApplicationSettingClass.isUpdateAvailable) {
                    final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                    mobje.handleMenuClicked(
                            "CheckUpdate", getMenuPositionFromType("CheckUpdate"), btn_update);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        img_update.setAlpha(.5f);
                    } else {
                        img_update.setAlpha(127);
                    }
                }

            }
        });

        if (isDownloadUpdateInMainMenu) {

            img_update.setVisibility(View.VISIBLE);
            RelativeLayout ll_update = (RelativeLayout) findViewById(R.id.ll_update);

            if (ApplicationSettingClass.isUpdateAvailable) {
                btn_update.setClickable(true);
                ll_update.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    img_update.setAlpha(1f);
                } else {
                    img_update.setAlpha(255);
                }
            }
            btn_update.setVisibility(View.VISIBLE);
        } else {
            btn_update.setVisibility(View.GONE);
        }

        /**************** Code for Message Center **********************/

        RelativeLayout btn_messagecenter = (RelativeLayout) findViewById(R.id.btn_messagecenter);

        final ImageButton img_messagecenter = (ImageButton) findViewById(R.id.img_messagecenter);

        /***** Message Center Config check for user is login or is in group of message allowed event *******/

        final MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();

        // Status 1 for this event and member is what enables the message center, both for the
        // icon's opacity here and for subscription in getMsgCountUpdate.
        String ownerKey=writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int statusFlag = msh.get_message_center_status(db,ekey,ownerKey);
        DatabaseManager.getInstance().closeDatabase();

        // A user neither registered nor holding a session always sees the icon dimmed, whatever
        // the status.
        if (!(writeRegistrationData
                .checkPreferencesClientRegister(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey)) && !(((ApplicationClass)getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                img_messagecenter.setAlpha(.5f);
            } else {
                img_messagecenter.setAlpha(127);
            }
        }
        else{
            if(statusFlag==1){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    img_messagecenter.setAlpha(1f);
                } else {
                    img_messagecenter.setAlpha(255f);
                }

            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    img_messagecenter.setAlpha(.5f);
                } else {
                    img_messagecenter.setAlpha(127);
                }
            }

        }
        img_messagecenter.setBackgroundColor(thm.getHeaderBackColor());
        img_messagecenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /***** Message Center Config check for user is login or is in group of message allowed event *******/
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                // The status is read again on each tap, although the click goes to the
                // MessageCenter menu entry in any case.
                int statusFlag = msh.get_message_center_status(db, ekey, ownerKey);
                DatabaseManager.getInstance().closeDatabase();




                if ((writeRegistrationData
                        .checkPreferencesClientRegister(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey)) || (((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey))) {
                }

                final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                int menupos = getMenuPositionFromType("MessageCenter");
                ((ApplicationClass)getApplicationContext()).setMenuposition(menupos);
                ((ApplicationClass)getApplicationContext()).setCurrentEventKey(ekey);
                ((ApplicationClass)getApplicationContext()).setMenuName(MainMenuInfoObjectList.get(menupos).getMenuName());
                ((ApplicationClass)getApplicationContext()).setMenuType(MainMenuInfoObjectList.get(menupos).getMenuType());
                mobje.handleMenuClicked(
                        "MessageCenter", menupos, null);
            }
        });

        // Only when the main menu has a message center does the live count subscription start.
        if (isMessageCenterInMainMenu) {
            getMsgCountUpdate();
            btn_messagecenter.setVisibility(View.VISIBLE);
        } else {
            btn_messagecenter.setVisibility(View.GONE);
        }

        /******************* Code for Global Search ********************/
        final ImageButton img_globalsearch = (ImageButton) findViewById(R.id.img_globalsearch);
        img_globalsearch.setBackgroundColor(thm.getHeaderBackColor());
        // The search button appears only when createMenuList found a GlobalSearch entry. That
        // entry is kept outside the main list.
        if (isGlobalSearchInMainMenu) {
            img_globalsearch.setVisibility(View.VISIBLE);
        } else {
            img_globalsearch.setVisibility(View.GONE);
        }

        img_globalsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                mobje.handleMenuClicked(
                        "GlobalSearch", getMenuPositionFromType("GlobalSearch"), null);

            }
        });





        // Uses the sponsor lists that setupSponsorsBanner stored on the application earlier in
        // onCreate. A failure leaves the banner as the layout defines it.
        try {

            ImageView listTextView = (ImageView) findViewById(R.id.itemtext);
            DisplayBanner(listTextView);
        } catch (Exception ex) {

        }
        /*****************	Need of Upload Survey	**************** */
        checkNeedOfUplaodSurvey();

        // Final say on the menu bar: a launch from the match-making container hides it, and any
        // other launch shows it.
        if(layout_menu!=null)
        {
            if(fromMatchMakingContainerActivity)
            {
                layout_menu.setVisibility(View.GONE);
            }
            else
                layout_menu.setVisibility(View.VISIBLE);

        }

        if (AirshipPush) {

            // A push launch opens the Notification screen on top of the menu. fromMenu true clears
            // mStacks first on tablets.
            Fragment fragment = new Notification();
            Bundle extras1 = new Bundle();
            extras1.putString("Name","Notification");
            fragment.setArguments(extras1);
            pushFragments(fragment, true,
                    true, true);
        }



        //For Deep Linking Open Respective List

        if (deepLinkingKey != null && deepLinkingProfileKey != null) {
            // The deep-link key is compared, ignoring case, with string resources to pick the
            // screen. Unknown keys open nothing.
            Bundle extrasDeeplinking = new Bundle();
            if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter_search))) {
                Fragment fragment = new PresenterList();
                extrasDeeplinking.putInt("ListCount", -1);
                extrasDeeplinking.putString("flag", "1");
                extrasDeeplinking.putString("Name", menuobject.getMenuName("PresenterTypeList", "Presenter"));
                extrasDeeplinking.putString("deepLinkingProfileKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                extrasDeeplinking.putString("DataFilterKey", "");
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter))) {
                Fragment fragment = new PresenterInfo();
                extrasDeeplinking.putString("PresenterKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_activity))) {
                Fragment fragment = new ActivityInfo();
                extrasDeeplinking.putString("ActivityKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_exhibitor))) {
                Fragment fragment = new ExhibitorInfo();
                extrasDeeplinking.putString("ExhibitorKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))) {
                String deepLinkingBoothMapKey = null;
                String deepLinkingBoothCoordinatesKey = null;
                try {
                    if (getIntent().getExtras().containsKey("deepLinkingBoothMapKey") && getIntent().getExtras().containsKey("deepLinkingBoothCoordinatesKey")) {
                        deepLinkingBoothMapKey = getIntent().getExtras().getString("deepLinkingBoothMapKey");
                        deepLinkingBoothCoordinatesKey = getIntent().getExtras().getString("deepLinkingBoothCoordinatesKey");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A booth link opens the map only when both the map key and the coordinates key
                // are in the intent. Otherwise nothing opens. The room branch below follows the
                // same rule.
                if (deepLinkingBoothMapKey != null && deepLinkingBoothCoordinatesKey != null) {
                    Fragment fragment = new TouchImageViewActivity();
                    Bundle extrasDeeplinking1 = new Bundle();
                    extrasDeeplinking1.putString("MapKey", deepLinkingBoothMapKey);
                    extrasDeeplinking1.putString("CoordKey", deepLinkingBoothCoordinatesKey);
                    extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);
                    fragment.setArguments(extrasDeeplinking1);
                    pushFragments(fragment, true, true, false);
                }
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))) {
                String deepLinkingRoomMapKey = null;
                String deepLinkingRoomCoordinatesKey = null;
                try {
                    if (getIntent().getExtras().containsKey("deepLinkingRoomMapKey") && getIntent().getExtras().containsKey("deepLinkingRoomCoordinatesKey")) {
                        deepLinkingRoomMapKey = getIntent().getExtras().getString("deepLinkingRoomMapKey");
                        deepLinkingRoomCoordinatesKey = getIntent().getExtras().getString("deepLinkingRoomCoordinatesKey");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (deepLinkingRoomMapKey != null && deepLinkingRoomCoordinatesKey != null) {
                    Fragment fragment = new TouchImageViewActivity();
                    Bundle extrasDeeplinking1 = new Bundle();
                    extrasDeeplinking1.putString("MapKey", deepLinkingRoomMapKey);
                    extrasDeeplinking1.putString("CoordKey", deepLinkingRoomCoordinatesKey);
                    extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);
                    fragment.setArguments(extrasDeeplinking1);
                    pushFragments(fragment, true, true, false);
                }
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_my_schedule))) {
                Fragment fragment = new CalendarTabActivity();
                Bundle extrasDeeplinking1 = new Bundle();
                extrasDeeplinking1.putString("MenuName", menuobject.getMenuName("MyCalender", "My Calender"));
                fragment.setArguments(extrasDeeplinking1);
                // The schedule link goes through LoadPrepopulatedUserActivitiesTask with the
                // calendar fragment instead of being pushed directly.
                new LoadPrepopulatedUserActivitiesTask(MainFragmentsContainerActivity.this, ekey, fragment).execute();

            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_url))) {

                if (!TextUtils.isEmpty(deepLinkingProfileKey)) {
                    Fragment fragment = new WebViewActivity();
                    Bundle extrasDeeplinking1 = new Bundle();
                    extrasDeeplinking1.putString("url", deepLinkingProfileKey);
                    extrasDeeplinking1.putString("Name", "URL");
                    fragment.setArguments(extrasDeeplinking1);
                    pushFragments(fragment, true, true, false);
                } else {
                    showMessage(MainFragmentsContainerActivity.this, "URL not available.");
                }
            }
        }




        // Open the chat message list when started from a chat notification
        if(chatNotiSource!=null && chatNotiSource.equalsIgnoreCase("chat") && getIntent().getExtras().containsKey("groupKey") && getIntent().getExtras().containsKey("senderUserProfileKey")){

            String senderUserProfileKEy=extras.getString("senderUserProfileKey");
            String groupKey=extras.getString("groupKey");
            String title=extras.getString("title");
            String eveRegKeyNoti=extras.getString("eventRegistrationKey");
            // Opens the online message list for the notified group. The arguments are the
            // launching intent's extras bundle, after the keys are written into it.
            Fragment fragment = new MessageListOnline();
            Bundle extra=new Bundle();
            extra.putString("senderUserProfileKey",senderUserProfileKEy);
            extra.putString("groupKey",groupKey);
            extras.putString("ekey", ekey);
            extra.putString("source",chatNotiSource);
            extras.putString("Name", "Chat");
            extras.putString("title",title);
            extra.putString("eventRegistrationKey",eveRegKeyNoti);
            mActivity.setFirstTimeAtMessageList(true);
            fragment.setArguments(extras);
            mActivity.pushFragments(fragment, true, true, false);
        }


        // Push setup runs only when the app-level PubNub notification flag is set. The receiver is
        // created here, and the instance ID service starts only when Play Services is available.
        if(writeRegistrationData.isAppLevelPubnubNotificationFlag(MainFragmentsContainerActivity.this)) {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // checking for type intent filter
                    if (intent.getAction().equals("RegistrationSuccess")) {
                        intent.getStringExtra("token");

                    } else if (intent.getAction().equals("RegistrationError")) {
                    }
                }
            };


            int resultCode = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getApplicationContext());
            if (resultCode == ConnectionResult.SUCCESS) {

                Intent itent = new Intent(MainFragmentsContainerActivity.this, MyInstanceIDListenerService.class);
                startService(itent);


            } else {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.showErrorNotification(resultCode,
                            getApplicationContext());

                }
            }

        }

    }

    /**
     * Registration is attempted only when Play Services reports SUCCESS. Otherwise a notification
     * is shown for user-recoverable errors and nothing is started. register must not be null:
     * "register" sends isReg true, and any other value sends false.
     */
    private void StartRegistrationService(String register) {
        int resp = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext());
        if (resp != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil
                    .isUserRecoverableError(resp)) {
                GooglePlayServicesUtil.showErrorNotification(resp,
                        getApplicationContext());
            }
        } else {
            Intent appInt = new Intent(this, FCMRegistrationIntentService.class);
            if (register.equals("register")) {
                appInt.putExtra("isReg", true);
            } else {
                appInt.putExtra("isReg", false);
            }
            startService(appInt);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Countly start and stop are gated on the same app-key check, so they stay paired.
            // Exceptions are caught so an analytics failure cannot abort onStart or onStop.
            if (countlyAnalytics != null) {
                if (countlyAnalytics.getAppKey() != null) {
                    Countly.sharedInstance().onStart(this);
                }
            }
            // Crash reporting is enabled on every start, even when no app key is set.
            Countly.sharedInstance().enableCrashReporting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (countlyAnalytics != null) {
                if (countlyAnalytics.getAppKey() != null) {
                    Countly.sharedInstance().onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is dimmed to half alpha when logged out and fully opaque when logged in. Logged
     * in means either stored client registration or an authenticated session for
     * ApplicationClass.ClientKey. The click handler repeats the same test.
     */
    public void displayLoginLogout() {

        AppSetting = ApplicationSettings.getAppSetting(this);
        // The button starts hidden, themed and dimmed. The checks below set its opacity and the
        // click handler.
        img_login_logout = (ImageButton) findViewById(R.id.img_login_logout);
        img_login_logout.setVisibility(View.GONE);
        img_login_logout.setBackgroundColor(thm.getHeaderBackColor());
        img_login_logout.setImageResource(R.drawable.btn_login);
        // View.setAlpha(float) exists from API 11. Older devices use the int form on a 0-255
        // scale, where 127 is about half.
        if (Build.VERSION.SDK_INT >= 11) {
            img_login_logout.setAlpha(.5f);
        } else {
            img_login_logout.setAlpha(127);
        }
        if (writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) || ((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
            if (Build.VERSION.SDK_INT >= 11) {
                img_login_logout.setAlpha(1f);
            } else {
                img_login_logout.setAlpha(255);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                img_login_logout.setAlpha(.5f);
            } else {
                img_login_logout.setAlpha(127);
            }

        }
        img_login_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!writeRegistrationData.checkPreferencesClientRegister(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey) && !((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
                    Intent ii = new Intent(MainFragmentsContainerActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                    ii.putExtra("dialogtype", "Signin");
                    ii.putExtra("from", "");
                    ii.putExtra("reqestCode", 22);
                    ii.putExtra("AccessCode", "");
                    ii.putExtra("menuType", "");
                    ii.putExtra("isPhotoActivity", menuobject.isMenuAvailable("PhotoActivity"));
                    ii.putExtra("LoginMessage", getApplicationContext().getString(R.string.login_msg));
                    // The sign-in screen is started through the static mActivity, so result code
                    // 22 is delivered to whichever instance that field holds. The "reqestCode"
                    // extra must stay equal to the code passed here.
                    MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);
                } else {
                    // Local logout happens first, then the destination is chosen.
                    // Registration-required apps reopen sign-in with the single-branded flag.
                    // Events that require login return to the event list. Otherwise a confirmation
                    // dialog is shown.
                    userLogout();
                    EventClass ec = ((ApplicationClass) getApplication()).getEc();
                    if (AppSetting.isIsRegistrationRequired()) {
                        Intent ii = new Intent(MainFragmentsContainerActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        ii.putExtra("dialogtype", "Signin");
                        ii.putExtra("from", "");
                        ii.putExtra("reqestCode", 22);
                        ii.putExtra("AccessCode", "");
                        ii.putExtra("menuType", "");
                        ii.putExtra("isSinglebrandedWithAuthReq", true);
                        ii.putExtra("isPhotoActivity", menuobject.isMenuAvailable("PhotoActivity"));
                        ii.putExtra("LoginMessage", getApplicationContext().getString(R.string.login_msg));
                        MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);

                    } else if (ec.isCEV_RequireLoginFlag()) {
                        Intent i = new Intent(MainFragmentsContainerActivity.this, EventListActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing event list instance and
                        // removes the activities above it, instead of stacking a new copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                    } else {
                        showMessage();
                    }
                    // The button is dimmed after every logout path, whichever screen follows.
                    if (Build.VERSION.SDK_INT >= 11) {
                        img_login_logout.setAlpha(.5f);
                    } else {
                        img_login_logout.setAlpha(127);
                    }


                }
            }
        });

        if (!TextUtils.isEmpty(ApplicationClass.EventKey)) {
            try {
                if (!(AppSetting.isIsRegistrationRequired()) && !((ApplicationClass) getApplicationContext()).getEc().isCEV_RequireLoginFlag() && AuthModuleCount <= 0) {
                    img_login_logout.setVisibility(View.GONE);
                } else {
                    img_login_logout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(ApplicationClass.ClientKey)) {
            try {
                if (!AppSetting.isIsRegistrationRequired() && !((ApplicationClass) getApplicationContext()).getEc().isCEV_RequireLoginFlag() && AuthModuleCount <= 0) {
                    img_login_logout.setVisibility(View.GONE);
                } else {
                    img_login_logout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
            if (!((ApplicationClass) getApplicationContext()).getEc().isCEV_RequireLoginFlag() && AuthModuleCount <= 0) {
                img_login_logout.setVisibility(View.GONE);
            } else {
                img_login_logout.setVisibility(View.GONE);
            }
        } else {
            img_login_logout.setVisibility(View.GONE);
        }

    }

    /**
     * The client's auth object, preferences and profile are removed, and the session flag is
     * cleared, before the Parse logout. A failure in ParseUser.logOut therefore still leaves the
     * local state logged out.
     */
    private void userLogout() {
        writeRegistrationData.deleteClientAuthObject(this, ApplicationClass.ClientKey);
        writeRegistrationData.deleteClientPreferences(this, ApplicationClass.ClientKey);
        writeRegistrationData.deleteClientProfileForKey(this, ApplicationClass.ClientKey);
        ((ApplicationClass) getApplicationContext()).setAuthenticatedSessionforClient(false);
        ApplicationClass.isUserLogout = true;
        try {
            ParseUser.logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only when both network checks pass. It reads files/<ekey>/QuizResponses.json and stops
     * at the first entry whose SyncFlag is the string "false": it raises the sync flag and shows
     * at most one toast. Exceptions, such as a missing SyncFlag field or unreadable JSON, are
     * dropped without a message.
     */
    public void checkNeedOfUplaodQuiz() {
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(this);

        boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(this);
        if (network_no_wifi && network_no_wifi_Available) {
            try {
                // ekey must be set before this runs, because it names the per-event folder under
                // the app's files directory.
                String path = this.getFilesDir() + "/" + ekey;
                File FileName_OBJJson = new File(path, "QuizResponses" + ".json");
                if (FileName_OBJJson.exists()) {
                    StringBuilder SurveyResponse = null;
                    // Reads the same file, by event key and base name, through NetworkCheck. A
                    // null or empty result leaves ResponseJsons null.
                    SurveyResponse = NetworkCheck.getStringFromJsonFile(MainFragmentsContainerActivity.this, ekey, "QuizResponses");
                    JSONArray ResponseJsons = null;
                    if (SurveyResponse != null) {
                        try {
                            if (SurveyResponse.toString().length() != 0) {
                                ResponseJsons = new JSONArray(SurveyResponse.toString());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ResponseJsons.length() != 0) {
                        for (int k = 0; k < ResponseJsons.length(); k++) {
                            if (ResponseJsons.getJSONObject(k).getString("SyncFlag").equals("false")) {
                                QuizConstants.isSyncFrmContextMenu = true;
                                showMessage(MainFragmentsContainerActivity.this, "Sync quiz data through the menu.");
                                return;
                            }
                        }

                    }

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Same check as the quiz version, but for SurveyResponses.json. The toast text comes from the
     * SURVEY.NoDataTitle resource, with a built-in fallback.
     */
    public void checkNeedOfUplaodSurvey() {
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(this);
        boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(this);
        if (network_no_wifi && network_no_wifi_Available) {
            try {
                String path = this.getFilesDir() + "/" + ekey;
                File FileName_OBJJson = new File(path, "SurveyResponses" + ".json");
                if (FileName_OBJJson.exists()) {
                    StringBuilder SurveyResponse = null;
                    SurveyResponse = NetworkCheck.getStringFromJsonFile(this, ekey, "SurveyResponses");
                    JSONArray ResponseJsons = null;
                    if (SurveyResponse != null) {
                        try {
                            if (SurveyResponse.toString().length() != 0) {
                                ResponseJsons = new JSONArray(SurveyResponse.toString());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ResponseJsons.length() != 0) {
                        for (int k = 0; k < ResponseJsons.length(); k++) {
                            if (ResponseJsons.getJSONObject(k).getString("SyncFlag").equals("false")) {
                                ((ApplicationClass) getApplication()).setSurveySyncFlag(true);
                                showMessage(this, ApplicationResource.getInstance(MainFragmentsContainerActivity.this).getValue("SURVEY.NoDataTitle", "Sync survey data through the menu."));
                                return;
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Long toast, centred on screen rather than at the default bottom position.
     */
    public void showMessage(Context c, String msg) {
        Toast toast = Toast.makeText(c, msg,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Logout confirmation with only an OK button. The cancel button is hidden, and
     * setCancelable(true) still lets Back dismiss the dialog.
     */
    public void showMessage() {

        final Dialog dialog = new Dialog(MainFragmentsContainerActivity.this, R.style.ThemeDialogCustom);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // The transparent window background lets the dialog_box layout supply its own
            // background instead of the default dialog frame.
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


        TextView title = (TextView) (dialog.findViewById(R.id.title));
        TextView message = (TextView) (dialog.findViewById(R.id.message));
        title.setVisibility(View.VISIBLE);
        title.setText("Logout");
        message.setText("You have logged out successfully.");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds the rotating-banner data as parallel lists: index i in the image, key, action value,
     * click action and name lists always describes the same sponsor, so entries must be added
     * together and in the same order. The lists are pushed to the application even when
     * Sponsers.json is missing or unreadable, which leaves it with empty lists and the
     * profile-banner flag false.
     */
    public void setupSponsorsBanner() {
        HashMap<String, String> BannerTimeHash = new HashMap<>();
        ArrayList<String> BannerImageList = new ArrayList<String>();
        ArrayList<String> BannerKeyList = new ArrayList<String>();
        ArrayList<String> SpNameList = new ArrayList<String>();
        ArrayList<String> BannerActionValueList = new ArrayList<String>();
        ArrayList<Integer> BannerClickActionList = new ArrayList<Integer>();
        boolean profileBannerFlag = false;

        File Sponsersfile = new File(getApplicationContext().getFilesDir().toString(), "/" + ekey + "/" + "Sponsers.json");
        SponsorsModel sp = null;
        if (Sponsersfile.exists()) {
            try {
                sp = NetworkCheck.fromJsonFile(g, Sponsersfile, SponsorsModel.class);

            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            } catch (JsonIOException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            if (sp != null) {
                try {
                    // Any exception inside this block is swallowed, and whatever sponsors were
                    // added before it are still published below.
                    isDisplayRandonSponsors = sp.getSetting().isRandomizeRotatingBanner();
                    if (sp.getSponsorsList() != null) {
                        for (SponsorsModel.SponsorsList sl : sp.getSponsorsList()) {
                            // Only sponsors whose ESS_ShowBanner is the string "true" and whose
                            // image and key pass NetworkCheck.nullCheck get a banner.
                            if (sl.getESS_ShowBanner().equals("true")) {
                                if (NetworkCheck.nullCheck(sl.getESS_BannerImage()) && NetworkCheck.nullCheck(sl.getESS_EventSponsorKEY())) {
                                    // The time map is keyed by sponsor key, so two sponsors with
                                    // the same key keep two entries in the lists while the later
                                    // one's interval replaces the earlier one here.
                                    BannerTimeHash.put(sl.getESS_EventSponsorKEY(), sl.getBannerTimeInterval());
                                    BannerImageList.add(sl.getESS_BannerImage());
                                    BannerKeyList.add(sl.getESS_EventSponsorKEY());
                                    BannerActionValueList.add(sl.getBannerActionValue());
                                    // The click action string is parsed to an integer, so "1"
                                    // becomes 1. A non-numeric value throws, which ends the loop
                                    // through the catch below.
                                    BannerClickActionList.add(Integer.valueOf(sl.getBannerClickAction()));
                                    SpNameList.add(sl.getESS_SponsorName());
                                }
                            }
                        }
                    }
                    if (sp.getSetting() != null) {
                        profileBannerFlag = sp.getSetting().isSSP_DisplayProfilePageOnBanner();
                    }
                } catch (Exception e) {
                }

            }

        }
        ApplicationClass AppObject = (ApplicationClass) getApplication();
        AppObject.setBannerTimeHash(BannerTimeHash);
        AppObject.setSponsersImagePathList(BannerImageList);
        AppObject.setSponsersKeyPathList(BannerKeyList);
        AppObject.setBannerActionValueList(BannerActionValueList);
        AppObject.setBannerClickActionList(BannerClickActionList);
        AppObject.setSponsersNameList(SpNameList);
        AppObject.setCurrentEventKey(ekey);
        AppObject.setSSP_DisplayProfilePageOnBanner(profileBannerFlag);
        try {
            timeIntervalHash.clear();
            // After this call, the field holds the map returned by the application rather than its
            // own earlier map.
            timeIntervalHash = ((ApplicationClass) getApplication()).getBannerTimeHash();
        } catch (Exception e) {
        }
    }

    /**
     * The badge is shown only when the client is registered and the message-center status for this
     * event and member profile is 1. Its value is the sum of new individual and new group
     * messages. On each path, every openDatabase is matched by closeDatabase.
     */
    public void setupMessageCenterCount() {
        MeetingCaddiesSQLiteQueries pbnbSh = null;
        TextView UnreadCount_messagecenter = (TextView) findViewById(R.id.UnreadCount_messagecenter);
        pbnbSh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Status and counts are all filtered by the member profile key stored for
        // ApplicationClass.ClientKey.
        int st = pbnbSh.get_message_center_status(db, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
        DatabaseManager.getInstance().closeDatabase();
        int count = 0;
        int countGroup = 0;
        int allCount = 0;
        if (writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) && st == 1) {
            db = DatabaseManager.getInstance().openDatabase();
            count = pbnbSh.getCountofAllNewIndivisualMessageOfEvent(db, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
            countGroup = pbnbSh.getCountofAllNewGroupMessageOfEvent(db, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
            allCount = count + countGroup;
            if (allCount > 0) {
                UnreadCount_messagecenter.setVisibility(View.VISIBLE);
                UnreadCount_messagecenter.setText(String.valueOf(allCount));
            } else {
                UnreadCount_messagecenter.setVisibility(View.GONE);
            }
            DatabaseManager.getInstance().closeDatabase();
        } else {

            UnreadCount_messagecenter.setVisibility(View.GONE);

        }
    }

    /**
     * A count of zero or less hides the badge and dims the icon. Any positive count shows the
     * number at full opacity.
     */
    public void setupNoticationCount() {
        int NCount = ((ApplicationClass) getApplication()).getNotificationCount();
        TextView UnreadCount_notify = (TextView) findViewById(R.id.UnreadCount_notify);
        ImageButton img_notify = (ImageButton) findViewById(R.id.img_notify);
        if (NCount > 0) {
            UnreadCount_notify.setVisibility(View.VISIBLE);
            UnreadCount_notify.setText(String.valueOf(NCount));
            if (Build.VERSION.SDK_INT >= 11) {
                img_notify.setAlpha(1f);
            } else {
                img_notify.setAlpha(255);
            }
        } else {
            UnreadCount_notify.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 11) {
                img_notify.setAlpha(.5f);
            } else {
                img_notify.setAlpha(127);
            }
        }

    }

    //................Nav Right....................
    private void loadRightContextMenu(View v) {
        ((ApplicationClass) getApplication()).flagUserComeFrom = "";
        if (ApplicationClass.isTablet) {
            tmenu = new ConntextMenuClass(this, ekey);
            tmenu.makeContextList();
            // Tablets show the menu as a popup anchored under v. The -250 offset is in raw pixels,
            // not dp, so its visual size changes with screen density.
            tmenu.popupWindowDogs(getLayoutInflater()).showAsDropDown(v, -250, 0);

        } else {
            // Phones open the drawer from the end edge, which is the right side in left-to-right
            // layouts.
            drawer.openDrawer(Gravity.END);
        }
    }

    /**
     * Returns null on tablets, where no drawer exists.
     */
    public DrawerLayout getSlide_me() {
        return drawer;
    }

    public void setSlide_me(DrawerLayout slide_me) {
        this.drawer = slide_me;
    }

    /**
     * rightNavigationView must be set, and drawer too on phones, before this runs. The drawer is
     * unlocked only on phones, because tablets use the popup instead. The clicked item's text and
     * position are both passed on to makeItemsCalls.
     */
    private void loadRCM() {
        if (!ApplicationClass.isTablet) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_right_view));//for right
        }
        tmenu = new ConntextMenuClass(this, ekey);
        ListView right_list = (ListView) rightNavigationView.findViewById(R.id.right_list);
        ArrayList<String> list = tmenu.makeContextList();
        myListAdapter = new MenuAdapter(this, list, ekey);
        right_list.setAdapter(myListAdapter);
        right_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final String itemString = parent.getItemAtPosition(position).toString();
                tmenu.makeItemsCalls(v, position, itemString, null);
            }
        });
    }

    /**
     * Unlike hideKeyBoard, it passes flag 0 and leaves the window's soft input mode unchanged.
     * Only the menu bar tap uses it.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View focused = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (focused == null) {
            return;
        }
        InputMethodManager INPUTMETHODMANAGER = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        INPUTMETHODMANAGER.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * Converts using the current density, and the cast truncates. For example, 16dp at density 2.0
     * gives 32 px, and 10dp at density 1.33 gives 13.3, which becomes 13.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

/**
 * Hosts every screen of the app in one container, swapping fragments into llMenuLayout on phones
 * or layout_details on tablets, and keeps the header, menu bar and left drawer in step with the
 * screen shown.
 */
	/**
	 * Starts a new update task only when none exists or the last one is no longer RUNNING, so two
	 * downloads never run at once. A new instance is built each time because an AsyncTask can be
	 * executed only once.
	 */
	private void callAutoUpdate() {
		if (UpdateTask == null) {
			UpdateTask = new AutoEventDownloadAsyncTask(this, ((ApplicationClass) getApplication()).getEc(),
					ApplicationSettingClass.UpdatedDateString, null,
					new AutoEventDownloadAsyncTask.AutoupdateSuccessCallback() {
						@Override
						public void onAutoupdateFinished() {
							// On success, the menu, theme, header buttons and sponsor lists are
							// rebuilt from the updated files.
							loadDataAfterAutoupdate();
						}
					}, false);
			UpdateTask.execute("");

		} else {
			if (UpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
				UpdateTask = new AutoEventDownloadAsyncTask(this, ((ApplicationClass) getApplication()).getEc(),
						ApplicationSettingClass.UpdatedDateString, null,
						new AutoEventDownloadAsyncTask.AutoupdateSuccessCallback() {
							@Override
							public void onAutoupdateFinished() {
								loadDataAfterAutoupdate();
							}
						}, false);
				UpdateTask.execute("");
			}
		}
	}

	public void loadDataAfterAutoupdate() {
		// Rebuilds the menu and theme after an update. The cached menu object is dropped before
		// getMenu_instance is called again, and the left-menu list is emptied first so entries are
		// not added twice.
		LeftMenuInfoObjectList.clear();
		MenuNameValueSingleton.menu_object = null;
		menuobject = MenuNameValueSingleton.getMenu_instance(this, ekey);
		thm = Theme.getInstance(this,  ekey);
		
		// Reset before createMenuList runs. The visibility checks below read these flags only
		// after the rebuilt list is in place.
		isNotificationInMainMenu = false;
		isDownloadUpdateInMainMenu = false;
		isMessageCenterInMainMenu = false;
		isGlobalSearchInMainMenu = false;
		
		MainMenuInfoObjectList = createMenuList();
		RelativeLayout btn_notify = (RelativeLayout) findViewById(R.id.btn_notify);
		if(isNotificationInMainMenu) {
			btn_notify.setVisibility(View.VISIBLE);
		} else {
			btn_notify.setVisibility(View.GONE);
		}
		// Must come after createMenuList because it reads isDownloadUpdateInMainMenu.
		onDownloadUpdate();
		RelativeLayout btn_messagecenter = (RelativeLayout) findViewById(R.id.btn_messagecenter);
		if(isMessageCenterInMainMenu) {
			btn_messagecenter.setVisibility(View.VISIBLE);
		} else {
			btn_messagecenter.setVisibility(View.GONE);
		}
		// The left button and drawer appear only when the theme allows them and the left menu has
		// at least one entry. The drawer lock is changed on phones only.
		if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
			btn_LCM.setVisibility(View.VISIBLE);
			if(!ApplicationClass.isTablet)  {
				drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,findViewById(R.id.nav_left_view));
			}
		} else {
			btn_LCM.setVisibility(View.INVISIBLE);
			if(!ApplicationClass.isTablet) {
				drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,findViewById(R.id.nav_left_view));
			}
		}
		
		ImageButton img_notify = (ImageButton)findViewById(R.id.img_notify);
		img_notify.setBackgroundColor(thm.getHeaderBackColor());
		
		ImageButton img_update = (ImageButton)findViewById(R.id.img_update);
		img_update.setBackgroundColor(thm.getHeaderBackColor());
		
		ImageButton img_messagecenter = (ImageButton)findViewById(R.id.img_messagecenter);
		img_messagecenter.setBackgroundColor(thm.getHeaderBackColor());
		
		ImageButton img_globalsearch = (ImageButton)findViewById(R.id.img_globalsearch);
		img_globalsearch.setBackgroundColor(thm.getHeaderBackColor());
		
		try {
			if(ApplicationClass.isTablet) {
				RelativeLayout txt_top = (RelativeLayout) findViewById(R.id.txt_top);
				txt_top.setBackgroundColor(thm.getHeaderBackColor());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			layout_menu = findViewById(R.id.layout_menu);
			if(fromMatchMakingContainerActivity) {
				layout_menu.setVisibility(View.GONE);
			} else {
				layout_menu.setVisibility(View.VISIBLE);
			}
			if(layout_menu != null) {
				layout_menu.setBackgroundColor(thm.getHeaderBackColor());
			}
			
			if(btn_LCM != null) {
				btn_LCM.setBackgroundColor(thm.getHeaderBackColor());
			}
			
			ImageButton btn_RCM  = (ImageButton)findViewById(R.id.btn_RCM);
			if(btn_RCM != null) {
				btn_RCM.setBackgroundColor(thm.getHeaderBackColor());
			}
			
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		if(isGlobalSearchInMainMenu) {
			img_globalsearch.setVisibility(View.VISIBLE);
		} else {
			img_globalsearch.setVisibility(View.GONE);
		}
		
		// On tablets the menu is loaded into llMenuLayout. The template name "Menu_Tiles"
		// (case-insensitive) selects the tile grid; any other or null name gives the list menu.
		if(ApplicationClass.isTablet){
			if(NetworkCheck.nullCheck(thm.getTemplateName()) && thm.getTemplateName().equalsIgnoreCase("Menu_Tiles")){
				isTile = true;
				setTile(true);
				pushLeftMenuFragments(new MenuTileFragment());
				
			}else{
				isTile = false;
				setTile(false);
				pushLeftMenuFragments(new MenuActivity());
			}
		}
		
		// Get and setup Sponsor banner images
		setupSponsorsBanner();
		
	}
	

	/**
	 * Refreshes only the update button, for callers that have finished or checked an update.
	 */
	public void actionPerformAfterUpdate() {
		onDownloadUpdate();
	}
	
	/**
	 * Shows the update button only when it is part of the main menu. When no update is available,
	 * the icon is dimmed to half opacity. Before API 11, setAlpha takes 0–255, so 127 is about
	 * half of 255 and matches 0.5f.
	 */
	public void onDownloadUpdate() {
		try {
			RelativeLayout btn_update = (RelativeLayout) findViewById(R.id.btn_update);
			if(isDownloadUpdateInMainMenu) {
				RelativeLayout ll_update = (RelativeLayout) findViewById(R.id.ll_update);
				ImageButton img_update = (ImageButton) findViewById(R.id.img_update);
				if (ApplicationSettingClass.isUpdateAvailable) {
					btn_update.setClickable(true);
					if (Build.VERSION.SDK_INT >= 11) {
						img_update.setAlpha(1f);
					} else {
						img_update.setAlpha(255);
					}
					ll_update.setVisibility(View.VISIBLE);
				} else {
					if (Build.VERSION.SDK_INT >= 11) {
						img_update.setAlpha(0.5f);
					} else {
						img_update.setAlpha(127);
					}
					ll_update.setVisibility(View.GONE);
				}
				btn_update.setVisibility(View.VISIBLE);
			} else {
				btn_update.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Shows the message-center icon at full opacity only when the user is registered or has a
	 * session for this client and the stored status flag is 1. Otherwise the icon is dimmed.
	 */
	public void updateHeader() {
		if(isMessageCenterInMainMenu == true) {
			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			String ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this,
					ApplicationClass.ClientKey);
			ImageButton img_messagecenter = (ImageButton) findViewById(R.id.img_messagecenter);
			// The database is opened only for this one query and closed again right after it.
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			int statusFlag = msh.get_message_center_status(db, ekey, ownerKey);
			DatabaseManager.getInstance().closeDatabase();
			if ((writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) || 
					((ApplicationClass)getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) && statusFlag == 1) {
				if (Build.VERSION.SDK_INT >= 11) {
					img_messagecenter.setAlpha(1f);
				} else {
					img_messagecenter.setAlpha(255);
				}
			} else {
				if (Build.VERSION.SDK_INT >= 11) {
					img_messagecenter.setAlpha(0.5f);
				} else {
					img_messagecenter.setAlpha(127);
				}
			}
		}
	}

	/**
	 * shouldAdd false shows the fragment without pushing it, so it cannot be returned to through
	 * mStacks. On tablets, fromMenu also clears the stack, which makes the pushed fragment a new
	 * root.
	 */
	public void pushFragments(Fragment fragment, boolean shouldAnimate, boolean shouldAdd, boolean fromMenu) {
		
		LinearLayout layoutOverlayFragmentContainer = (LinearLayout) findViewById(R.id.layoutOverlayFragmentContainer);
		// Any overlay from pushOverLayFragments is hidden before the main screen changes.
		layoutOverlayFragmentContainer.setVisibility(View.GONE);
		txtGroupMemberMsg.setVisibility(View.GONE);
		rlGroupMemberList.setClickable(false);
		
		hideKeyBoard();
		System.out.println("MainFragmentActivity ****************");
		layout_header.setVisibility(View.VISIBLE);
		
		// Any fragment except MessageList hides the message-center toggle and notification icon
		// and shows home. A null fragment or a MessageList hides only the menu-landing button.
		if(fragment != null && !(fragment instanceof MessageList)) {
			ImageView img_welnelio_notification = (ImageView) findViewById(R.id.img_welnelio_notification);
			ToggleButton togglebuttonToOnOffMessageCenter = (ToggleButton) findViewById(R.id.togglebuttonToOnOffMessageCenter);
			togglebuttonToOnOffMessageCenter.setVisibility(View.GONE);
			img_welnelio_notification.setVisibility(View.GONE);
			ImageButton home = (ImageButton) findViewById(R.id.home);
			home.setVisibility(View.VISIBLE);
			if(!ApplicationClass.isTablet)
			btnToMenuLanding.setVisibility(View.VISIBLE);
			else
			btnToMenuLanding.setVisibility(View.GONE);
		} else {
			btnToMenuLanding.setVisibility(View.GONE);
		}
		
		// The logo, menu bar and left-menu button are hidden first. The blocks below turn them
		// back on only for menu fragments, or for a tablet root.
		logoview.setVisibility(View.GONE);
		if(layout_menu != null && !ApplicationClass.isTablet) {
			layout_menu.setVisibility(View.GONE);
		}
		btn_LCM.setVisibility(View.INVISIBLE);
		if(!ApplicationClass.isTablet) {
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,findViewById(R.id.nav_left_view));
		}
		
		// On phones, only a menu fragment unlocks the left drawer and shows its button, and only
		// while the theme allows it and the list is non-empty.
		if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
			if(!ApplicationClass.isTablet && fragment != null && (fragment instanceof MenuActivity || fragment instanceof MenuTileFragment)) {
				if(layout_menu != null && !ApplicationClass.isTablet) {
					if(fromMatchMakingContainerActivity) {
						layout_menu.setVisibility(View.GONE);
					} else {
						layout_menu.setVisibility(View.VISIBLE);
					}
					if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
						drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,findViewById(R.id.nav_left_view));
					}
					
				} 
				btn_LCM.setVisibility(View.VISIBLE);
			}
		} else {
			if(fragment != null && (fragment instanceof MenuActivity || fragment instanceof MenuTileFragment) 
					&& layout_menu != null && !ApplicationClass.isTablet) {
					layout_menu.setVisibility(View.VISIBLE);
			} 
		}
		
		if((fragment != null && fragment instanceof MenuActivity) || (fragment != null && fragment instanceof MenuTileFragment)) {
			if(!ApplicationClass.isTablet) {
				logoview.setVisibility(View.VISIBLE);
			}
			// A menu fragment always becomes the root. Pushing MenuActivity onto [Menu, A, B]
			// clears the stack and gives [MenuActivity], size 1, so a phone hides the header.
			mStacks.clear();
		}
		
		if(ApplicationClass.isTablet && fromMenu ) {
			mStacks.clear();
		}
		
		// After this push, [Menu] plus a non-menu fragment A gives [Menu, A] with size 2, so the
		// header stays, and tablets show back and hide the left-menu button.
		if (shouldAdd) {
			mStacks.push(fragment);
		}
		// With one entry or none, the screen counts as a root. Phones hide the header, except for
		// MatchMakingResultFragments. Tablets hide back and may show the left-menu button.
		if (mStacks.size() <= 1) {
			if(!ApplicationClass.isTablet) {
				if (fragment instanceof MatchMakingResultFragments) {
					layout_header.setVisibility(View.VISIBLE);
				} else {
					layout_header.setVisibility(View.GONE);
				}
			} else {
				ImageButton back = (ImageButton) findViewById(R.id.back);
				back.setVisibility(View.GONE);
				if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
					btn_LCM.setVisibility(View.VISIBLE);
				}
			}
		}else { 
			if (ApplicationClass.isTablet) {
				ImageButton back = (ImageButton) findViewById(R.id.back);
				back.setVisibility(View.VISIBLE);
				btn_LCM.setVisibility(View.INVISIBLE);
			}
		}
		
		if(ApplicationClass.isTablet){
			logoview.setVisibility(View.VISIBLE);
		}	
		
		// The edit-profile screen hides back, home and the menu-landing button so the user cannot
		// leave it through the header.
		if(fragment instanceof MatchMakingEditProfile) {
			setVisibilityOff();
		} else {
			setVisibilityOn();
		}
		
		// The tile menu forces the menu bar visible, even for a launch from the match-making
		// container.
		if(fragment instanceof MenuTileFragment) {
			layout_menu = findViewById(R.id.layout_menu);
			layout_menu.setVisibility(View.VISIBLE);
		}
		
			// The same fragment instance is used for the replace and for the mStacks entry, so
			// popFragments later shows that exact instance again.
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			if (shouldAnimate) {
				ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			if (ApplicationClass.isTablet) { 
				ft.replace(R.id.layout_details, fragment);

			} else {
				ft.replace(R.id.llMenuLayout, fragment);
			}
	
			// commit throws IllegalStateException once the activity state is saved. The retry
			// builds a fresh transaction and uses commitAllowingStateLoss, so the change can be
			// lost if the activity is later restored. A second failure is only logged.
			try {
				ft.commit();
			} catch (IllegalStateException ex) {
				try {
					ft = manager.beginTransaction();
					if (shouldAnimate) {
						ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					if (ApplicationClass.isTablet) { 
						ft.replace(R.id.layout_details, fragment);
	
					} else {
						ft.replace(R.id.llMenuLayout, fragment);
					}
					ft.commitAllowingStateLoss();
	
				} catch (IllegalStateException exe) {
					exe.printStackTrace();
				}
			}
		
	}

	private void setVisibilityOn() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		ImageButton home = (ImageButton) findViewById(R.id.home);
		// Back is only made visible here when the stack has more than one entry. This method never
		// hides it.
		if (mStacks.size() > 1) {
			back.setVisibility(View.VISIBLE);
		}
		home.setVisibility(View.VISIBLE);
		if(!ApplicationClass.isTablet)
		btnToMenuLanding.setVisibility(View.VISIBLE);
		else
		btnToMenuLanding.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE, not GONE, keeps the header's layout spacing while the buttons cannot be tapped.
	 */
	private void setVisibilityOff() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		ImageButton home = (ImageButton) findViewById(R.id.home);
		back.setVisibility(View.INVISIBLE);
		home.setVisibility(View.INVISIBLE);
		if(!ApplicationClass.isTablet)
		btnToMenuLanding.setVisibility(View.INVISIBLE);
		else
		btnToMenuLanding.setVisibility(View.GONE);
	}

	/**
	 * Adds the fragment on top of the current screen without touching mStacks. Tapping the
	 * surrounding container hides it. The 50 px padding leaves a visible margin, while the profile
	 * view gets none.
	 */
	public void pushOverLayFragments(Fragment fragment, boolean fromMyProfile) {
		final LinearLayout layoutOverlayFragmentContainer = (LinearLayout) findViewById(R.id.layoutOverlayFragmentContainer);
		if(fromMyProfile){
			layoutOverlayFragmentContainer.setPadding(0, 0, 0, 0);
		}else{
			layoutOverlayFragmentContainer.setPadding(50, 50, 50, 50);
		}
		layoutOverlayFragmentContainer.setVisibility(View.VISIBLE);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// add, not replace, so the fragment sits on top of whatever layoutOverlayFragment already
		// holds.
		ft.add(R.id.layoutOverlayFragment, fragment);
		ft.commit();
		layoutOverlayFragmentContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layoutOverlayFragmentContainer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Same flow as pushFragments, but it always uses commitAllowingStateLoss, and any exception is
	 * only logged.
	 */
	public void pushMatchMakingFragments(Fragment fragment, boolean shouldAnimate, boolean shouldAdd, boolean fromMenu){
		
		try {
			hideKeyBoard();
			System.out.println("MainFragmentActivity Match Making****************");
			layout_header.setVisibility(View.VISIBLE);
			
			// Unlike pushFragments, this checks MessageListOnline, not MessageList. It leaves the
			// overlay and group-member views alone and skips the edit-profile visibility step.
			if(fragment != null && !(fragment instanceof MessageListOnline)) {
				ToggleButton togglebuttonToOnOffMessageCenter = (ToggleButton) findViewById(R.id.togglebuttonToOnOffMessageCenter);
				togglebuttonToOnOffMessageCenter.setVisibility(View.GONE);
				ImageButton home = (ImageButton) findViewById(R.id.home);
				home.setVisibility(View.VISIBLE);
				if(!ApplicationClass.isTablet)
				btnToMenuLanding.setVisibility(View.VISIBLE);
				else
				btnToMenuLanding.setVisibility(View.GONE);
			} else {
				btnToMenuLanding.setVisibility(View.GONE);
			}
			
			logoview.setVisibility(View.GONE);
			if(layout_menu != null && !ApplicationClass.isTablet) {
				layout_menu.setVisibility(View.GONE);
			}
			btn_LCM.setVisibility(View.INVISIBLE);
			if(!ApplicationClass.isTablet) {
				drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,findViewById(R.id.nav_left_view));
			}
			
			if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
				if(!ApplicationClass.isTablet && fragment != null && (fragment instanceof MenuActivity || fragment instanceof MenuTileFragment)) {
					if(layout_menu != null && !ApplicationClass.isTablet) {
						layout_menu.setVisibility(View.VISIBLE);
						if(fromMatchMakingContainerActivity) {
							layout_menu.setVisibility(View.GONE);
						} else {
							layout_menu.setVisibility(View.VISIBLE);
						}
						if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
							drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,findViewById(R.id.nav_left_view));
						}
						
					} 
					btn_LCM.setVisibility(View.VISIBLE);
				}
			} else {
				if(fragment != null && (fragment instanceof MenuActivity || fragment instanceof MenuTileFragment) 
						&& layout_menu != null && !ApplicationClass.isTablet) {
					layout_menu.setVisibility(View.VISIBLE);
					if(fromMatchMakingContainerActivity) {
						layout_menu.setVisibility(View.GONE);
					} else {
						layout_menu.setVisibility(View.VISIBLE);
					}
				} 
			}
			
			if((fragment != null && fragment instanceof MenuActivity) || (fragment != null && fragment instanceof MenuTileFragment)) {
				if(!ApplicationClass.isTablet) {
					logoview.setVisibility(View.VISIBLE);
				}
				mStacks.clear();
			}
			
			if(ApplicationClass.isTablet && fromMenu ) {
				mStacks.clear();
			}
			
			if (shouldAdd) {
				mStacks.push(fragment);
			}
			// On phones, a single-entry stack hides the header here with no exception for
			// MatchMakingResultFragments.
			if (mStacks.size() <= 1) {
				if(!ApplicationClass.isTablet) {
					layout_header.setVisibility(View.GONE);
				} else {
					ImageButton back = (ImageButton) findViewById(R.id.back);
					back.setVisibility(View.GONE);
					if(thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
						btn_LCM.setVisibility(View.VISIBLE);
					}
				} 
			}else { 
				if (ApplicationClass.isTablet) {
					ImageButton back = (ImageButton) findViewById(R.id.back);
					back.setVisibility(View.VISIBLE);
					btn_LCM.setVisibility(View.INVISIBLE);
				}
			}
			
			if(ApplicationClass.isTablet) {
				logoview.setVisibility(View.VISIBLE);
			}
				
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				if (shouldAnimate) {
					ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				if (ApplicationClass.isTablet) { 
					ft.replace(R.id.layout_details, fragment);
		
				} else {
					ft.replace(R.id.llMenuLayout, fragment);
				}
				ft.commitAllowingStateLoss();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Always targets llMenuLayout, even on tablets, and uses a plain commit. It leaves mStacks and
	 * the header untouched.
	 */
	public void pushLeftMenuFragments(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.llMenuLayout, fragment);
		ft.commit();
	}

	/**
	 * Hides the soft keyboard only if a view has focus. The window mode is also set so the
	 * keyboard stays hidden when a new view takes focus.
	 */
	public void hideKeyBoard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Goes back one screen. It restores header buttons for the top entry, lets info screens handle
	 * their own inner back step, then pops mStacks and shows the new top in the container.
	 */
	public void popFragments() {
		LinearLayout layoutOverlayFragmentContainer = (LinearLayout) findViewById(R.id.layoutOverlayFragmentContainer);
		layoutOverlayFragmentContainer.setVisibility(View.GONE);
		hideKeyBoard();
		layout_header.setVisibility(View.VISIBLE);
		// mStacks must not be empty here: this elementAt sits outside the try below and throws on
		// an empty stack.
		Fragment fragment = mStacks.elementAt(mStacks.size() - 1);
		if (fragment == null || fragment instanceof MessageListOnline) {
			btnToMenuLanding.setVisibility(View.GONE);
		} else {
			ToggleButton togglebuttonToOnOffMessageCenter = (ToggleButton) findViewById(R.id.togglebuttonToOnOffMessageCenter);
			togglebuttonToOnOffMessageCenter.setVisibility(View.GONE);
			ImageButton ivContext = (ImageButton) findViewById(R.id.home);
			ivContext.setVisibility(View.VISIBLE);
			if (!ApplicationClass.isTablet) {
				btnToMenuLanding.setVisibility(View.VISIBLE);
			} else {
				btnToMenuLanding.setVisibility(View.GONE);
			}
		}
		// Leaving the attendee list clears the shared attendee object.
		if (fragment instanceof AttendiesList) {
			SingletonObjects.object = null;
		}
		// Info screens with their own inner navigation get the back step through backToBackScreen
		// while the back flag is unset. The stack is popped only when none of them takes it.
		if (fragment instanceof ActivityInfo && !((ApplicationClass) getApplication()).isBackPressed()) {
			((ActivityInfo) fragment).backToBackScreen();
		} else if (fragment instanceof SponsersInfo && !((ApplicationClass) getApplication()).isBackPressed()) {
			((SponsersInfo) fragment).backToBackScreen();
		} else if (fragment instanceof PresenterInfo && !((ApplicationClass) getApplication()).isBackPressed()) {
			((PresenterInfo) fragment).backToBackScreen();
		} else if (fragment instanceof ExhibitorInfo && !((ApplicationClass) getApplication()).isBackPressed()) {
			((ExhibitorInfo) fragment).backToBackScreen();
		} else {
			try {
				((ApplicationClass) getApplication()).setBackPressed(false);
				// Reads the fragment below the top before popping, so it becomes the one shown.
				// With fewer than two entries elementAt throws, the outer catch swallows it, and
				// nothing is popped or replaced.
				fragment = mStacks.elementAt(mStacks.size() - 2);
				// For [Menu, A, B]: the top is B, the fragment read is A, and after the pop [Menu,
				// A] has size 2, so the header stays. Popping again gives [Menu], size 1, and a
				// phone hides the header.
				mStacks.pop();
				btn_LCM.setVisibility(View.INVISIBLE);
				// One entry left means the root menu is showing. Phones hide the header unless
				// that root is the match-making result. Tablets hide only the back button and may
				// show the left context menu button.
				if (mStacks.size() <= 1) {
					if (!ApplicationClass.isTablet) {
						if (fragment instanceof MatchMakingResultFragments)
							layout_header.setVisibility(View.VISIBLE);
						else
							layout_header.setVisibility(View.GONE);
					} else {
						((ImageButton) findViewById(R.id.back)).setVisibility(View.GONE);
						if (thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
							btn_LCM.setVisibility(View.VISIBLE);
						}
					}
				}
				// Returning to the profile screen puts back, home and the menu-landing button back
				// in place.
				if (fragment instanceof MeModuleMyProfileNew)
					setVisibilityOn();
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_left,
						R.anim.slide_out_right);
				if (ApplicationClass.isTablet) {
					ft.replace(R.id.layout_details, fragment);
				} else {
					ft.replace(R.id.llMenuLayout, fragment);
				}
				try {
					ft.commit();
				} catch (Exception e) {
					// retry on a fresh transaction, allowing state loss
					try {
						// A transaction cannot be committed twice, so the retry builds a new one
						// with the same animation and target. commitAllowingStateLoss lets it go
						// through after the activity state has been saved.
						ft = manager.beginTransaction();
						ft.setCustomAnimations(R.anim.slide_in_left,
								R.anim.slide_out_right);
						if (ApplicationClass.isTablet) {
							ft.replace(R.id.layout_details, fragment);
						} else {
							ft.replace(R.id.llMenuLayout, fragment);
						}
						ft.commitAllowingStateLoss();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}

				// The logo and menu bar are hidden first. The checks below show them again only
				// when the restored fragment is a menu, and always show the logo on tablets.
				logoview.setVisibility(View.GONE);
				if (layout_menu != null && !ApplicationClass.isTablet)
					layout_menu.setVisibility(View.GONE);
				if (!ApplicationClass.isTablet) {
					// The left drawer stays locked closed on phones unless the restored fragment
					// is a menu and the left context menu has items.
					drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
							findViewById(R.id.nav_left_view));
				}
				if (thm.isDisplayLeftContextMenu() && (LeftMenuInfoObjectList.size() > 0)) {
					if (!ApplicationClass.isTablet && ((fragment != null && fragment instanceof MenuActivity) || fragment instanceof MenuTileFragment)) {
						if (layout_menu != null && !ApplicationClass.isTablet)
							layout_menu.setVisibility(View.VISIBLE);
						if (thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0) {
							btn_LCM.setVisibility(View.VISIBLE);
						}
						if (thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size() > 0
								&& !ApplicationClass.isTablet) {
							drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
									findViewById(R.id.nav_left_view));
						}
					}
				} else if (fragment != null && (fragment instanceof MenuActivity
						|| fragment instanceof MenuTileFragment)) {
					if (layout_menu != null && !ApplicationClass.isTablet)
						layout_menu.setVisibility(View.VISIBLE);

				}
				if ((fragment != null && fragment instanceof MenuActivity) || fragment instanceof MenuTileFragment) {
					if (!ApplicationClass.isTablet) {
						logoview.setVisibility(View.VISIBLE);
					}
				}
				if (ApplicationClass.isTablet) {
					logoview.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scales the event logo to the banner width, keeps its aspect ratio and puts it in logoview.
	 * Phone tile layouts lose 12dp of width and get 6dp side and top margins. For example, at 1080
	 * px and density 3, a 500x100 logo becomes 1044x208, since 0.2 × 1044 = 208.8 is truncated.
	 */
	private void setTopBanner() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			double screenWidth = dm.widthPixels;
			if (isTile && !ApplicationClass.isTablet) {
				screenWidth = dm.widthPixels - dpToPx(12);
			} else if (ApplicationClass.isTablet) {
				// On tablets the banner gets two thirds of the width less 40px, with integer
				// division first. At 1280px that is (1280 / 3) * 2 - 40 = 813.
				screenWidth = (dm.widthPixels / 3) * 2 - 40;
			}
			// logopath is relative to the app's files directory. A missing file gives a null
			// bitmap, and the catch then leaves logoview unchanged.
			File file_logo = new File(getApplicationContext().getFilesDir()
					.toString(), "/" + logopath);
			Bitmap file_logo_Bitmap = BitmapFactory.decodeFile(file_logo
					.getAbsolutePath());
			Drawable d = new BitmapDrawable(getResources(), file_logo_Bitmap);
			BitmapDrawable bd = (BitmapDrawable) d;
			double logoHeight = bd.getBitmap().getHeight();
			double logoWidth = bd.getBitmap().getWidth();

			// scale the logo to the available width, keeping its aspect ratio
			double hMultiplier = logoHeight / logoWidth;
			double wImg = screenWidth;
			double hImg = hMultiplier * screenWidth;
			int width = (int) wImg;
			int height = (int) hImg;
			Bitmap resizedbitmap = Bitmap.createScaledBitmap(file_logo_Bitmap,
					width, height, true);
			Drawable d1 = new BitmapDrawable(getResources(), resizedbitmap);
			BitmapDrawable drawable = (BitmapDrawable) d1;
			if (isTile && !ApplicationClass.isTablet) {
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = dpToPx(6);
				lp.rightMargin = dpToPx(6);
				lp.topMargin = dpToPx(6);

				logoview.setLayoutParams(lp);

			}
			logoview.setImageBitmap(resizedbitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public MenuInfo getGlobalsearchMenuinfo() {
		return GlobalsearchMenuinfo;
	}

	public void setGlobalsearchMenuinfo(MenuInfo globalsearchMenuinfo) {
		GlobalsearchMenuinfo = globalsearchMenuinfo;
	}

	/**
	 * Builds the main menu list from Android-available items and fills LeftMenuInfoObjectList as a
	 * side effect. Items typed ActivityFeed appear only while the activity-feed preference is on.
	 */
	public ArrayList<MenuInfo> createMenuList() {

		ArrayList<MenuInfo> menuArrayList = new ArrayList<MenuInfo>();
		ArrayList<MenuInfo> mt = new ArrayList<MenuInfo>();
		HashMap<String, ArrayList<MenuInfo>> hm = new HashMap<String, ArrayList<MenuInfo>>();
		try {
			// Walks every menu model entry. Android-available entries go, by menu type name, to
			// the main list, to the left-menu top level (mt), or to a child list grouped by parent
			// display name (hm).
			for (MenusModel.Menus m : menuobject.getMenu()) {
				if (NetworkCheck.nullCheck(m.isELM_IsAndroidAvailable() + "")) {
					if (m.isELM_IsAndroidAvailable()) {
						if (m.isELM_IsAuthReq()) {
							// Counts modules that need authentication across the whole menu,
							// including left-menu items. The count is never reset here.
							AuthModuleCount++;
						}
						MenuInfo MenuInfoObject = new MenuInfo();
						MenuInfoObject.setELM_SortOrder(m.getELM_SortOrder());
						MenuInfoObject.setBackgroundImageName(m
								.getBackgroundImageName());
						if (NetworkCheck.nullCheck(m.getMenuTypeName())) {
							switch (m.getMenuTypeName()) {
							// Main-menu entries set the header flags first, so a flag is set even
							// for types kept out of the list below.
							case "Main Menu":
								if (NetworkCheck.nullCheck(m
										.getELP_ControllerMethod())) {
									switch (m.getELP_ControllerMethod()) {
									case "UpdateList":
										isNotificationInMainMenu = true;
										break;
									case "CheckUpdate":
										isDownloadUpdateInMainMenu = true;
										break;
									case "MessageCenter":
										isMessageCenterInMainMenu = true;
										break;
									case "GlobalSearch":
										isGlobalSearchInMainMenu = true;
										break;
									default:
										break;
									}
								}
								if (NetworkCheck.nullCheck(m
										.getELP_ControllerMethod())) {
									makeMenuObjectList(m, MenuInfoObject);
									// CheckUpdate and GlobalSearch only set their flags and stay
									// out of the main list. GlobalSearch is kept separately
									// through setGlobalsearchMenuinfo.
									if (!m.getELP_ControllerMethod()
											.equalsIgnoreCase("CheckUpdate")
											&& !m.getELP_ControllerMethod()
													.equalsIgnoreCase(
															"GlobalSearch")) {
										// An ActivityFeed item is added only while the
										// activity-feed preference is on. The same rule repeats
										// for every list below.
										if (NetworkCheck
												.nullCheck(MenuInfoObject
														.getMenuType())
												&& MenuInfoObject.getMenuType()
														.equals("ActivityFeed")) {
											if (PrefOfMyActivityFeeds
													.getShowFeedsActivity(this)) {
												menuArrayList
														.add(MenuInfoObject);
											}
										} else {
											menuArrayList.add(MenuInfoObject);
										}
									}
									if (m.getELP_ControllerMethod()
											.equalsIgnoreCase("GlobalSearch")) {
										setGlobalsearchMenuinfo(MenuInfoObject);
									}

								}
								break;
							case "Left Context Menu":
								// "N": standalone item, "H": header, "CH": child of a header
								ArrayList<MenuInfo> cmt = new ArrayList<MenuInfo>();
								// An entry needs both a page controller and a controller method to
								// be clickable. Without either it becomes a header ("H").
								if (NetworkCheck.nullCheck(m
										.getELP_PageController()) && NetworkCheck
										.nullCheck(m.getELP_ControllerMethod())) {

									// No parent key makes a standalone item ("N") at the top level
									// of the left menu.
									if (!NetworkCheck.nullCheck(m.getParentKEY())) {
										makeMenuObjectList(m, MenuInfoObject);
										MenuInfoObject.setContextMwnuType("N");
										if (NetworkCheck
												.nullCheck(MenuInfoObject
														.getMenuType())
												&& MenuInfoObject.getMenuType()
														.equals("ActivityFeed")) {
											if (PrefOfMyActivityFeeds
													.getShowFeedsActivity(this)) {
												mt.add(MenuInfoObject);
											}
										} else {

											mt.add(MenuInfoObject);
										}
									} else {

										// Only the first menu whose key matches the parent key,
										// ignoring case, is used. A child whose parent is not in
										// the menu is dropped.
										for (MenusModel.Menus cm : menuobject.getMenu()) {
											if (cm.getELM_EventMenuKEY()
													.equalsIgnoreCase(
															m.getParentKEY())) {
												// The first child of a parent stores a new list
												// under the parent's display name. Later children
												// are appended to the stored list.
												if (hm.containsKey(cm
														.getELM_DisplayName())) {
													cmt = hm.get(cm
															.getELM_DisplayName());
													MenuInfoObject
															.setContextMwnuType("CH");
													makeMenuObjectList(m,
															MenuInfoObject);
													if (NetworkCheck
															.nullCheck(MenuInfoObject
																	.getMenuType())
															&& MenuInfoObject
																	.getMenuType()
																	.equals("ActivityFeed")) {
														if (PrefOfMyActivityFeeds
																.getShowFeedsActivity(this)) {
															cmt.add(MenuInfoObject);
														}
													} else {
														cmt.add(MenuInfoObject);
													}
													hm.put(cm
															.getELM_DisplayName(),
															cmt);
													break;
												} else {
													MenuInfoObject
															.setContextMwnuType("CH");
													makeMenuObjectList(m,
															MenuInfoObject);
													if (NetworkCheck
															.nullCheck(MenuInfoObject
																	.getMenuType())
															&& MenuInfoObject
																	.getMenuType()
																	.equals("ActivityFeed")) {
														if (PrefOfMyActivityFeeds
																.getShowFeedsActivity(this)) {
															cmt.add(MenuInfoObject);
														}
													} else {
														cmt.add(MenuInfoObject);
													}
													hm.put(cm
															.getELM_DisplayName(),
															cmt);
													break;
												}
											}
										}
									}

								} else {
									MenuInfoObject.setContextMwnuType("H");
									makeMenuObjectList(m, MenuInfoObject);
									if (NetworkCheck.nullCheck(MenuInfoObject
											.getMenuType())
											&& MenuInfoObject.getMenuType()
													.equals("ActivityFeed")) {
										if (PrefOfMyActivityFeeds
												.getShowFeedsActivity(this)) {
											mt.add(MenuInfoObject);
										}
									} else {
										mt.add(MenuInfoObject);
									}
								}
								break;
							// Other menu type names go to the main list.
							default:
								makeMenuObjectList(m, MenuInfoObject);
								if (NetworkCheck.nullCheck(MenuInfoObject
										.getMenuType())
										&& MenuInfoObject.getMenuType().equals(
												"ActivityFeed")) {
									if (PrefOfMyActivityFeeds
											.getShowFeedsActivity(this)) {
										menuArrayList.add(MenuInfoObject);
									}
								} else {
									menuArrayList.add(MenuInfoObject);
								}
								break;
							}
						} else {
							// An entry with no menu type name also goes to the main list.
							makeMenuObjectList(m, MenuInfoObject);
							if (NetworkCheck
									.nullCheck(MenuInfoObject.getMenuType())
									&& MenuInfoObject.getMenuType().equals(
											"ActivityFeed")) {
								if (PrefOfMyActivityFeeds
										.getShowFeedsActivity(this)) {
									menuArrayList.add(MenuInfoObject);
								}
							} else {
								menuArrayList.add(MenuInfoObject);
							}
						}
					}
				}
			}

			// each header is followed by its children in the left menu
			ArrayList<String> keys = new ArrayList<String>(hm.keySet());
			// For headers X (children x1 and x2) and standalone Y, the left list becomes [X, x1,
			// x2, Y] before the sort below.
			for (MenuInfo mm : mt) {
				if (mm.getContextMwnuType().equals("N")) {
					LeftMenuInfoObjectList.add(mm);
				} else {
					mm.setContextMwnuType("H");
					LeftMenuInfoObjectList.add(mm);
					for (String k : keys) {
						if (k.equalsIgnoreCase(mm.getMenuName())) {
							LeftMenuInfoObjectList.addAll(hm.get(k));
							break;
						}
					}
				}
			}
			// Collections.sort needs MenuInfo to be Comparable, and the resulting order follows
			// its compareTo.
			Collections.sort(menuArrayList);
			// The sort runs after grouping, so the final left menu order depends on how MenuInfo
			// compares items.
			Collections.sort(LeftMenuInfoObjectList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuArrayList;

	}

	/**
	 * Copies display fields from the menu model. The menu type is taken from the controller method
	 * after the parameter is parsed.
	 */
	private void makeMenuObjectList(MenusModel.Menus m, MenuInfo MenuInfoObject) {
		MenuInfoObject.setELM_IconFileName(m.getELM_IconFileName());
		MenuInfoObject.setMenuName(m.getELM_DisplayName());
		// the controller parameter holds "key=value" pairs, comma separated when there are several
		if (NetworkCheck.nullCheck(m.getELP_ControllerParameter())) {
			String parameterKey = m.getELP_ControllerParameter();
			// Parameters with no '=' are ignored, so only the menu type and display fields are
			// set.
			if (parameterKey.indexOf('=') != -1) {
				// The comma form supports several pairs. For
				// "CustomElementKEY=abc,CustomElementItemKEY=def", the parameter is "abc" and the
				// item key is "def". CustomElementKEY and CustomLinkKEY must each be followed by a
				// comma, because their value ends at the first comma after the key; without one,
				// substring throws.
				if (parameterKey.indexOf(',') != -1) {
					if (parameterKey.indexOf("CustomElementKEY") != -1) {
						String KEY = parameterKey.substring(parameterKey
								.indexOf("CustomElementKEY"));
						MenuInfoObject.setELP_ControllerParameter(KEY
								.substring(KEY.indexOf('=') + 1,
										KEY.indexOf(',')).trim());
					}
					if (parameterKey.indexOf("CustomElementItemKEY") != -1) {
						String CustItemKey = parameterKey
								.substring(parameterKey
										.indexOf("CustomElementItemKEY"));
						String CustomElementItemKey = CustItemKey
								.substring(CustItemKey.indexOf('=') + 1);
						MenuInfoObject.setCEI_CustomElementItemKEY(CustomElementItemKey
								.trim());
					}
					if (parameterKey.indexOf("CustomLinkKEY") != -1) {
						String CustomLinkKEY = parameterKey
								.substring(parameterKey
										.indexOf("CustomLinkKEY"));
						String CustomlnkKey = CustomLinkKEY.substring(
								CustomLinkKEY.indexOf('=') + 1,
								CustomLinkKEY.indexOf(','));
						MenuInfoObject.setCustomLinkKEY(CustomlnkKey.trim());
					}
				} else {
					// A single pair takes everything after '=', trimmed. Later checks overwrite
					// ELP_ControllerParameter, so "Type=Poll" gives "Poll" and "DataFilterKey=42"
					// gives "42".
					if (parameterKey.indexOf("CustomLinkKEY") != -1) {
						String CustomLnk = parameterKey
								.substring(parameterKey
										.indexOf("CustomLinkKEY"));
						String CustomlnkKey = CustomLnk.substring(CustomLnk
								.indexOf('=') + 1);
						MenuInfoObject.setCustomLinkKEY(CustomlnkKey.trim());
					}
					if (parameterKey.indexOf("CustomElementKEY") != -1) {
						String CustomEleLnk = parameterKey
								.substring(parameterKey
										.indexOf("CustomElementKEY"));
						MenuInfoObject.setELP_ControllerParameter(CustomEleLnk
								.substring(CustomEleLnk.indexOf('=') + 1)
								.trim());
					}
					if (parameterKey.indexOf("Type") != -1) {
						String PollSurveyType = parameterKey
								.substring(parameterKey.indexOf("Type"));
						MenuInfoObject.setELP_ControllerParameter(PollSurveyType
								.substring(PollSurveyType.indexOf('=') + 1)
								.trim());
					}
					if (parameterKey.indexOf("DataFilterKey") != -1) {
						String DataFilterKey = parameterKey
								.substring(parameterKey
										.indexOf("DataFilterKey"));
						MenuInfoObject.setELP_ControllerParameter(DataFilterKey
								.substring(DataFilterKey.indexOf('=') + 1)
								.trim());
					}
				}
			}
		}
		// The menu type is always the controller method, which MenuClickListener and
		// getMenuPositionFromType match on.
		MenuInfoObject.setMenuType(m.getELP_ControllerMethod());
		MenuInfoObject.setELM_MenuName(m.getELM_MenuName());
		MenuInfoObject.setELM_AccessCode(m.getELM_AccessCode());
		MenuInfoObject.setELM_IsAuthReq(m.isELM_IsAuthReq());
	}

	/**
	 * Returns the current main list instance. loadDataAfterAutoupdate replaces it, so callers that
	 * hold an old reference keep the old list.
	 */
	public ArrayList<MenuInfo> getMenuList() {
		return MainMenuInfoObjectList;
	}

	/**
	 * Only phones force the header visible; on tablets only the title text changes.
	 */
	public void setHeaderLabel(String label) {
		if (!ApplicationClass.isTablet)
			layout_header.setVisibility(View.VISIBLE);
		TextView Title = (TextView) findViewById(R.id.Title);
		Title.setText(label);
	}

	/**
	 * Returns false when the key is absent and also when the lookup throws.
	 */
	public boolean isAttendee(String attendeeKey) {

		boolean flag = false;
		try {
			SingletonObjects singleObj = SingletonObjects.get_Objects(
					MainFragmentsContainerActivity.this, ekey);

			if (singleObj.getValue().keySet().contains(attendeeKey)) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Returns the index of the first item whose type matches, ignoring case. If none matches, it
	 * returns the list size.
	 */
	private int getMenuPositionFromType(String MenuType) {
		// For types [A, B, C], "b" gives 1. A type that is absent gives 3, the list size, so
		// callers that index the list with the result need the type to be present.
		int pos = 0;

		for (MenuInfo mi : MainMenuInfoObjectList) {
			if (mi.getMenuType().equalsIgnoreCase(MenuType)) {
				break;
			}
			pos++;
		}
		return pos;
	}

/**
 * Hosts the app's fragments on a single stack and drives the rotating sponsor banner. It also
 * re-checks for content updates when the app comes back from the background.
 */
	@Override
	protected void onResume() {
		super.onResume();
		if (writeRegistrationData
				.isAppLevelPubnubNotificationFlag(MainFragmentsContainerActivity.this)) {
			// While the activity is in the foreground the registration service is told to
			// deregister. onPause registers again.
			StartRegistrationService("deregister");
		}
		// Paired with EmbeddedAgent.onPause in onPause.
		EmbeddedAgent.onResume(this);
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (((ApplicationClass) getApplicationContext()).getEc() != null) {
			// This block runs only on a return from the background, and onPause sets that flag. It
			// is cleared below so the splash and update check run once per return.
			if (((ApplicationClass) getApplicationContext()).isAppInBackGround()) {
				try {
					boolean flag=false;
					flag=((ApplicationClass) getApplicationContext())
							.getCustomSponsorsmap(ekey);
					// The event-level sponsor splash is skipped when the custom sponsor map
					// reports true for this event.
					if (!flag){
					// Info.json is read again on each return, so the splash setting reflects any
					// update applied while away.
					File infofile = new File(this.getFilesDir().toString(), "/"
							+ ekey + "/" + "Info.json");
					GsonBuilder builder = new GsonBuilder();
					Gson g = builder.create();
					EventInfo infos = null;
					try {
						infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JsonIOException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					String Fpath = this.getFilesDir().toString();
					String[] filepath = null;
					String Path = null;
					File file = new File(Fpath + "/" + ekey
							+ "/" + "SponsorSplash");
					if (file.isDirectory()) {
						filepath = file.list();
					}
					if (filepath != null && filepath.length > 0) {
						// Only the first entry File.list returns is used as the splash image. An
						// empty or missing SponsorSplash directory means no splash.
						Path = file.getAbsolutePath() + "/"
								+ filepath[0];
					}
					if (infos != null && infos.getSettings() != null
							) {
						if (infos.getSettings().isDisplayEventLevelSponsorSplash()) {
						if (Path != null) {
							NetworkCheck.getDialog(this,
									ekey, Path);
						}
						}
					} 
					}
					((ApplicationClass) getApplicationContext())
					.setAppInBackGround(false);

			// Both checks must pass, as in onCreate, before an update check starts.
			boolean network_no_wifi =
			NetworkCheck.checkNetworkConnection( getApplicationContext().getApplicationContext());
			boolean network_no_wifi_Available =
			NetworkCheck.checkNetworkConnectionWithWifi(
			getApplicationContext().getApplicationContext());
					if (((ApplicationClass) getApplicationContext()).getEc()
							.getClienteventKey() != null) {
						// The update check starts only when no update is flagged yet, both network
						// checks pass and a client event key exists.
						if (ApplicationSettingClass.isUpdateAvailable == false
								&& network_no_wifi && network_no_wifi_Available) {
							// The first check sets ApplicationSettingClass.isUpdateAvailable from
							// its result, so once an update is found, later resumes skip the
							// check.
							if (CheckUpdatesJsonObject == null) {
								CheckUpdatesJsonObject = (CheckUpdatesJson) new CheckUpdatesJson(
										MainFragmentsContainerActivity.this,
										((ApplicationClass) getApplicationContext())
												.getEc().getClienteventKey(),
										((ApplicationClass) getApplicationContext())
												.getEc(),
										new CheckUpdatesJson.AsyncResponse() {

											@Override
											public void processFinish(
													boolean output) {
												RelativeLayout btn_update = (RelativeLayout) findViewById(R.id.btn_update);
												ImageButton img_update = (ImageButton) findViewById(R.id.img_update);
												img_update
														.setBackgroundColor(thm
																.getHeaderBackColor());
												img_update
														.setVisibility(View.VISIBLE);
												RelativeLayout ll_update  = (RelativeLayout)findViewById(R.id.ll_update);
												if (output) {
													ApplicationSettingClass.isUpdateAvailable = true;
													btn_update
															.setClickable(true);
													ll_update.setVisibility(View.VISIBLE);
													// The float setAlpha exists from API 11. Older
													// versions take an int from 0 to 255, so 255 is
													// fully opaque and 127 is about half.
													if (Build.VERSION.SDK_INT >= 11) {
														img_update.setAlpha(1.0f);
													} else {
														img_update.setAlpha(255);
													}
												} else {

													ApplicationSettingClass.isUpdateAvailable = false;
													ll_update.setVisibility(View.GONE);
													btn_update
															.setClickable(false);
													if (Build.VERSION.SDK_INT >= 11) {
														img_update.setAlpha(0.5f);
													} else {
														img_update.setAlpha(127);
													}
												}
											}
										}).execute();
								((ApplicationClass) getApplicationContext())
										.setAppInBackGround(false);
							} else {
								// An AsyncTask can execute only once, so a fresh task replaces the
								// old one. A new one is started only when the previous task is not
								// still running.
								if (CheckUpdatesJsonObject.getStatus() != AsyncTask.Status.RUNNING) {
									CheckUpdatesJsonObject = (CheckUpdatesJson) new CheckUpdatesJson(
											MainFragmentsContainerActivity.this,
											((ApplicationClass) getApplicationContext())
													.getEc()
													.getClienteventKey(),
											((ApplicationClass) getApplicationContext())
													.getEc(),
											new CheckUpdatesJson.AsyncResponse() {

												@Override
												public void processFinish(
														boolean output) {
													RelativeLayout btn_update = (RelativeLayout) findViewById(R.id.btn_update);
													ImageButton img_update = (ImageButton) findViewById(R.id.img_update);
													img_update.setBackgroundColor(thm.getHeaderBackColor());
													img_update.setVisibility(View.VISIBLE);
													RelativeLayout ll_update  = (RelativeLayout)findViewById(R.id.ll_update);
													if (output) {
														btn_update.setClickable(true);
														ll_update.setVisibility(View.VISIBLE);
														if (Build.VERSION.SDK_INT >= 11) {
															img_update.setAlpha(1.0f);
														} else {
															img_update.setAlpha(255);
														}
													} else {
														ll_update.setVisibility(View.GONE);
														btn_update
																.setClickable(false);
														if (Build.VERSION.SDK_INT >= 11) {
															img_update.setAlpha(0.5f);
														} else {
															img_update.setAlpha(127);
														}
													}
												}
											}).execute();
									((ApplicationClass) getApplicationContext())
											.setAppInBackGround(false);
								}
							}
						}
					}
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (writeRegistrationData
				.isAppLevelPubnubNotificationFlag(MainFragmentsContainerActivity.this)) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mRegistrationBroadcastReceiver);
			StartRegistrationService("register");
		}
		EmbeddedAgent.onPause(this);
		// Marks the app as backgrounded so the next onResume shows the splash and runs the update
		// check.
		if (((ApplicationClass) getApplication()).getEc() != null) {
			// Only counts as backgrounded when NetworkCheck reports the app as sent to the
			// background, not for every pause.
			if (NetworkCheck
					.isApplicationSentToBackground(MainFragmentsContainerActivity.this)) {
				((ApplicationClass) getApplication()).setAppInBackGround(true);
			}
		}
		
		// Reset on pause, so the push-launch handling on back applies only to the current visit.
		AirshipPush = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Non-back keys skip straight to the return below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment ps = null;
			// ps stays null with a single entry, so a lone root never reaches the
			// fragment-specific branches.
			if (mStacks.size() > 1) {
				ps = mStacks.get(mStacks.size() - 1);
			}

			// Photo fragments handle back themselves through the registered listener.
			if (onBackPressedListener != null && ps != null
					&& (ps instanceof PhtoActivityTabFragment)) {
				onBackPressedListener.doBack();
			} else if (ps != null && ps instanceof QuizFragment) {

				// An unattempted quiz that is not in its disclaimer state does not pop. The key
				// event is returned unhandled.
				if (!((QuizFragment) ps).isAttempted
						&& !((QuizFragment) ps).isDeclamer) {

					return false;
				} else {
					popFragments();
				}
			} else if (ps instanceof NoteAddEditFragment
					&& !(((ApplicationClass) getApplication())
							.isBackPressed())) {

				((NoteAddEditFragment) ps).canLeaveFragment();

			} else if ((drawer != null
					&& drawer.isDrawerOpen(Gravity.START))) {

				drawer.closeDrawer(Gravity.START);

			} else if ((drawer != null
					&& drawer.isDrawerOpen(Gravity.END))) {

				drawer.closeDrawer(Gravity.END);

			} else {

				int stackSize = mStacks.size();
				Log.d("Stack size", "" + stackSize);
				// With more than one entry, back goes back a screen. Otherwise the activity
				// finishes.
				if (mStacks.size() > 1) {
					popFragments();

				} else {
					// When this is the last fragment and the activity was opened from a push with
					// no event selected, the event list is started. This keeps back from leaving
					// the app with nothing open.
					if(AirshipPush && TextUtils.isEmpty(ApplicationClass.EventKey) ) {
					Intent mainIntent = new Intent(MainFragmentsContainerActivity.this,EventListActivity.class);
					startActivity(mainIntent);
        			}
					finish();
				}

			}
		}
		return true;
	}

	/**
	 * Fills banner from the sponsor lists stored on the application. With no sponsors and the
	 * powered-by flag set, a fixed image is shown. Otherwise a click handler keyed on ImagePos is
	 * attached, and a self-rescheduling runnable cycles i through the images.
	 */
	public void DisplayBanner(final ImageView banner) {
		try {
			timeIntervalHash = new HashMap<>();
			// If the lookup throws, the new map stays empty. Every interval then falls
			// back to 3000 ms.
			timeIntervalHash = ((ApplicationClass) getApplication())
					.getBannerTimeHash();
		} catch (Exception e) {

		}
		// The cache comes from the application, and cancelBanner clears the application's
		// reference to it.
		final MemoryCache BannerCache = ((ApplicationClass) getApplication())
				.CeateBitmapCache();
		// With no sponsor images or keys and the flag set, the built-in powered-by banner is shown
		// instead.
		if (((ApplicationClass) getApplication())
				.getSponsersImagePathList().size() == 0
				&& ((ApplicationClass) getApplication())
						.getSponsersKeyPathList().size() == 0
				&& ((ApplicationClass) getApplication())
						.isValdatixFlagBanner()) {
			Bitmap iconBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.poweredbyavodigy);
			try {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				NetworkCheck.getSponsorsBannerWidth(iconBitmap,
						dm, banner);
			} catch (Exception e) {
				// If scaling fails, the drawable is set as the background unscaled.
				banner.setBackgroundResource(R.drawable.poweredbyavodigy);
			}
			if (((ApplicationClass) getApplication())
					.isSSP_DisplayProfilePageOnBanner()) {
				banner.setClickable(true);
				banner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(
								MainFragmentsContainerActivity.this,
								AboutUs.class);
						i.putExtra("ekey",
								((ApplicationClass) getApplication())
										.getCurrentEventKey());
						i.putExtra("Name", "SampleVendor");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
				});
			} else {
				banner.setClickable(false);
			}
		} else {
			if (((ApplicationClass) getApplication())
					.isSSP_DisplayProfilePageOnBanner()) {
				banner.setClickable(true);
				banner.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ImagePos holds the image currently shown, so a tap acts on that sponsor.
						if (((ApplicationClass) getApplication())
								.getSponsersImagePathList().size() > 0
								&& ((ApplicationClass) getApplication())
										.getSponsersKeyPathList().size() >= 0) {
							// Analytics failure must not stop the click from navigating.
							try {
								countlyAnalytics
										.sendEventData(
												menuobject
														.getMenuName(
																"SponsorTypeList",
																"Sponsors"),
												getResources()
														.getString(
																R.string.action_sponsor_banner),
												((ApplicationClass) getApplication())
														.getSponsersNameList()
														.get(ImagePos),
												((ApplicationClass) getApplication())
														.getSponsersKeyPathList()
														.get(ImagePos), null);
							} catch (Exception e) {
							}
							// Action 0 opens the sponsor detail fragment and action 1 opens a web
							// view. Any other value does nothing.
							if (((ApplicationClass) getApplication())
									.getBannerClickActionList().get(ImagePos) == 0) {
								SponsersInfo sponsorsinfo = new SponsersInfo();
								Bundle extras = new Bundle();
								extras.putString("SponserFlag", "mainmenu");
								extras.putString(
										"sponsers_key",
										((ApplicationClass) getApplication())
												.getSponsersKeyPathList().get(
														ImagePos));
								sponsorsinfo.setArguments(extras);
								pushFragments(sponsorsinfo, true, true,false);
							} else if (((ApplicationClass) getApplication())
									.getBannerClickActionList().get(ImagePos) == 1) {
								// A null action value opens the web view with an empty URL.
								String weburl = "";
								if (((ApplicationClass) getApplication())
										.getBannerActionValueList().get(
												ImagePos) != null) {
									weburl = ((ApplicationClass) getApplication())
											.getBannerActionValueList().get(
													ImagePos);
								}
								WebViewActivity newFragment = new WebViewActivity();
								Bundle extras = new Bundle();
								extras.putString("url", weburl);
								extras.putString("EventWeb", "1");
								extras.putString("Name", "");
								newFragment.setArguments(extras);
								pushFragments(newFragment, true, true,false);
							}
						}
					}
				});
			} else {
				banner.setClickable(false);
			}
			if (((ApplicationClass) getApplication())
					.getSponsersKeyPathList().size() >= 1
					&& ((ApplicationClass) getApplication())
							.getSponsersImagePathList().size() >= 1) {
				// Without the random flag, the rotation starts from the current value of i, which
				// is 0 the first time.
				if (isDisplayRandonSponsors) {
					double d = Math.random();

					// Pick a random starting sponsor.
					int lowest = 0;
					int highest = 0;

					// The random range is 0 to size inclusive, and the top value wraps to 0. For
					// example, with 3 images d*4 gives 0 to 3, and 3 becomes 0.
					highest = lowest
							+ ((((ApplicationClass) getApplication()))
									.getSponsersImagePathList().size() + 1);
					lowest = 0;

					i = (int) (d * highest) + lowest; // Random number is
															// generated

					if (i >= (((ApplicationClass) getApplication()))
							.getSponsersImagePathList().size()) {
						i = 0;
					}
				}
				// Rotates through the sponsor images, caching each scaled bitmap.
				runnable = new Runnable() {
					public void run() {
						// Each index is decoded and scaled once. Later rounds reuse the cached
						// bitmap under the key "" + i.
						if (BannerCache.get("" + i) == null) {
							Log.i("from file=", "");
							if (((ApplicationClass) getApplication()).getSponsersImagePathList().size() > 0
									&& ((ApplicationClass) getApplication()).getSponsersKeyPathList().size() >= 0) {
								if (((ApplicationClass) getApplication()).getSponsersImagePathList().size() > 0) {
									try {
										// Image paths are relative to the app's files directory,
										// matching how setupSponsorsBanner stores them.
										File f = new File(getApplicationContext()
												.getFilesDir().toString(),
												((ApplicationClass) getApplication()).getSponsersImagePathList()
														.get(i));
										Bitmap iconBitmap = BitmapFactory
												.decodeFile(f.getAbsolutePath());
										DisplayMetrics dm = new DisplayMetrics();
										DisplayMetrics dm1 = new DisplayMetrics();
										try {
											dm1 = new DisplayMetrics();
											dm = new DisplayMetrics();
											getWindowManager().getDefaultDisplay().getMetrics(dm1);
											float deviceWidth = dm1.widthPixels;
											// On tablets the banner spans two thirds of the width
											// less 40 px, using integer division. For example,
											// 1200 px gives (1200/3)*2-40 = 760.
											if (ApplicationClass.isTablet)
												deviceWidth = (dm1.widthPixels / 3) * 2 - 40;
											float deviceHeight = dm1.heightPixels;
											BitmapDrawable d = new BitmapDrawable(
													getResources(),
													iconBitmap);
											BitmapDrawable bd = d;
											float height = bd.getBitmap()
													.getHeight();
											float width = bd.getBitmap()
													.getWidth();
											// Height follows the image aspect ratio at device
											// width. For example, a 600x100 image on a 1080 px
											// screen gives mul 1/6 and nh 180, with the height
											// capped at half the screen height.
											float mul = height / width;
											float nh = mul * deviceWidth;
											float nw = deviceWidth;
											float newpopupheight = (newpopupheight = deviceHeight / 2);
											if (nh > newpopupheight)
												nh = newpopupheight;
											// Height gets 2*mul added before truncation. With nh
											// 180 and mul 1/6 this is (int)(180 + 0.33) = 180, and
											// for a square image capped at 960 it is 962.
											Bitmap resizedbitmap = Bitmap
													.createScaledBitmap(
															iconBitmap,
															(int) nw,
															(int) ((int) nh + 2 * mul),
															true);
											BitmapDrawable bitmapDrawable = new BitmapDrawable(
													getResources(),
													resizedbitmap);
											BannerCache
													.put("" + i,
															resizedbitmap);
											Log.i(BannerCache.get("" + i)+"---------%%----------#"+i, "");
											banner.setImageBitmap(resizedbitmap);
										} catch (Exception e) {

										} catch (OutOfMemoryError e) {

										}
									} catch (Exception e1) {
									}
									// Recorded before i advances, so the click handler sees the
									// image now on screen.
									ImagePos = i;
									try {
										// The display time comes from the interval map keyed by
										// sponsor key. A missing or non-numeric value falls back
										// to 3000 ms.
										t = Long
												.parseLong(timeIntervalHash
														.get(((ApplicationClass) getApplication())
																.getSponsersKeyPathList()
																.get(i)));
									} catch (Exception e) {
										t = 3000;
									}
									i++;
									if (i > ((ApplicationClass) getApplication())
											.getSponsersImagePathList().size() - 1) {
										i = 0;
									}
								}
							} else {
								banner.setVisibility(View.GONE);
							}
						} else {
							// A cached index skips decoding and scaling. It still records
							// ImagePos, reads the interval and advances i, like the first pass.
							banner.setImageBitmap(BannerCache
									.get("" + i));
							ImagePos = i;
							try {
								t = Long
										.parseLong(timeIntervalHash
												.get(((ApplicationClass) getApplication())
														.getSponsersKeyPathList()
														.get(i)));
							} catch (Exception e) {
								t = 3000;
							}
							i++;
							if (i > ((ApplicationClass) getApplication())
									.getSponsersImagePathList().size() - 1) {
								i = 0;
							}
						}
						// Each run schedules the next through the handler, so after the first run
						// the rotation continues on the thread the handler was created on.
						handler.postDelayed(this, t);
					}
				};
				// The first run and every later run are posted through the handler.
				handler.post(runnable);
			} else {
				banner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stops the rotation and drops the application's banner cache. DisplayBanner gets a cache
	 * again through CeateBitmapCache.
	 */
	public void cancelBanner()
	{
		try{
			// A null token removes every pending post of runnable, not only one.
			if(runnable!=null)
				handler.removeCallbacks(runnable, null);
		}catch (Exception e) {}

		// Runs after the callbacks are removed, so no pending run reads the cache after it is
		// cleared.
		ApplicationClass app= (ApplicationClass) getApplication() ;
		app.BannerCache=null;
	}

	/**
	 * Message cleanup runs in this order: listener removed, channels unsubscribed, client
	 * destroyed and reference cleared. The banner is stopped last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgPubnub != null) {
			msgPubnub.removeListener(subListener);
			msgPubnub.unsubscribeAll();
			msgPubnub.destroy();
			msgPubnub = null;
		}
		cancelBanner();
	}

	/**
	 * Relies on AppRes, which onCreate sets, for the title and message text.
	 */
	public void noNetWorkMes()
	{
		Toast tst=Toast.makeText(this, AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"), Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch(requestCode) {

	        // Request 11 opens the QR scanner only when the first permission is granted; an empty
	        // result array, as from a cancelled request, does nothing.
	        case 11: {

	        	if(grantResults.length>0)
	        	  	    {
	        	  	        if(grantResults[0]==PackageManager.PERMISSION_GRANTED)
	        	  	        {	        	

	        	  	        	// The scanner is opened through a MenuClickListener built over the
	        	  	        	// current main list and event key.
	        	  	        	MenuClickListener ml=new MenuClickListener(this, getMenuList(),ekey);
	        	  	         	ml.goToQRscanner();
	        	  	        }
	        	  	        else
	        		{
	        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        		}
	        	  	    }
	            	
	        } break;
	       

	        default:
	        {
	        	break;
	        }
	    }
	}
	
	/**
	 * Reads the member key and message center status, then restarts the service and subscribes for
	 * live message counts.
	 */
	public void getMsgCountUpdate()
	{
		
		try{
			String memberKeyGlobel=writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey);
			
			MeetingCaddiesSQLiteQueries msh =new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			int statusFlag= msh.get_message_center_status(db, ekey, memberKeyGlobel);

			// Each openDatabase is paired with a closeDatabase straight after the query.
			DatabaseManager.getInstance().closeDatabase();

			// Subscribes only when the client is registered and the message center status for this
			// event and member is 1.
			if(writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) && statusFlag==1){

				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(this,ekey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(this,ekey));
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				// utils.PubnubOrigin.apply is given the configuration before the client is built
				// from it.
				utils.PubnubOrigin.apply(pnConfig);
			    PubNub pubnub = new PubNub(pnConfig);
				// Stored so onDestroy can remove the listener, unsubscribe and destroy this
				// client.
				msgPubnub = pubnub;

				// Stopping before starting restarts PubnubService, so it reinitialises even when
				// already running.
				Intent serviceIntent = new Intent(this,PubnubService.class);
				stopService(serviceIntent);
				startService(serviceIntent);

				subscribe(memberKeyGlobel, pubnub);
				
			}
		}

		catch(Exception e){}
	}

	/**
	 * Subscribes pubnub to the member's event channel and every chat group channel, refreshing the
	 * message count on each message.
	 */
	public void subscribe(String channel1, PubNub pubnub){

		MeetingCaddiesSQLiteQueries pbnbSh =new MeetingCaddiesSQLiteQueries();

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// The chat group keys for this event and member decide which extra channels subscribe
		// joins.
		List<String> chanelList= pbnbSh.get_chat_group_keys_list(db, ekey,writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
		DatabaseManager.getInstance().closeDatabase();

		// Drops every earlier subscription so the channel set always matches the lists read from
		// the database on this call.
		pubnub.unsubscribeAll();
		subListener = null;
		subListener=new SubscribeCallback() {

			@Override
			public void status(PubNub pubnub, PNStatus status) {

			}

			@Override
			public void message(PubNub pubnub, final PNMessageResult message) {
				
				if(MainFragmentsContainerActivity.this!=null){
					// PubNub delivers messages off the UI thread, so the count refresh is posted
					// back to it.
					MainFragmentsContainerActivity.this.runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							setupMessageCenterCount();
						}
					});
				}

			}
			@Override
			public void presence(PubNub pubnub, PNPresenceEventResult presence) {

			}
		};

		// The listener is added before subscribing, so messages arriving right after the subscribe
		// call reach it.
		pubnub.addListener(subListener);

		List<String> strListMain = new ArrayList<String>();

		// Channel names are a key followed by ekey; registration key "R1" with ekey "E9" gives
		// channel "R1E9", and each chat group key gets the same suffix.
		strListMain.add(writeRegistrationData.getEventRegistrationKey(this, ekey)+ekey);

		if(chanelList!=null){

			for (String chn : chanelList) {

				strListMain.add(chn+ekey);
			}
		}

		try{
			pubnub.subscribe()
			.channels(strListMain)
			.execute();

		}
		catch(Exception e){}
	}

	/**
	 * Downloads the profile image, then signs the user up with Parse and opens fragment i on
	 * success.
	 */
	private class GetParseImageFile extends  AsyncTask<String, Void, byte[]>
	{
		/**
		 * The dialog from loginToPS and the fragment to open once sign-up succeeds.
		 */
		ProgressDialog pd=null;
		Fragment i =null;
		
		String useranme;String pass;String firstName;String lastName;String nickName;String image;
		public GetParseImageFile (String useranme,String pass,String firstName,String lastName,String nickName,String image,Fragment i, ProgressDialog pd)
		{
			this.useranme=useranme;this.pass=pass;this.firstName=firstName;this.lastName=lastName;
			this.nickName=nickName;this.image=image;this.i=i;this.pd=pd;
		}
		/**
		 * onPreExecute runs on the UI thread before doInBackground, so any dialog it creates is on
		 * screen while the download runs.
		 */
		protected void onPreExecute() {

			super.onPreExecute();
			// A dialog passed in is reused; one is created only when none was given.
			if(pd==null){
			pd=new ProgressDialog(MainFragmentsContainerActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("Please wait..");
			pd.show();}
		};
		
		@Override
		protected byte[] doInBackground(String... urls) {
			byte[] bs=null;
			byte[] d=null;
			try
			{
			// inSampleSize 1 decodes the image at full size.
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inSampleSize = 1;
			try{
			if (NetworkCheck.nullCheck(image)) {
				String ProfileImage = image;

				// Backslashes in the stored path become slashes so it can be appended to the base
				// URL in urls[0].
				ProfileImage = ProfileImage.replace("\\", "/");
				InputStream is = getHttpConnection(urls[0]+ProfileImage);
				Bitmap bm = BitmapFactory.decodeStream(is, null, bmOptions);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				is.close();
				d= stream.toByteArray();
			}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Stays null when image is empty or the download fails, and sign-up then goes ahead
			// without a picture.
			bs=d;
			}
			catch(Exception E)
			{
				
			}
			return bs;
		}
		/**
		 * Runs on the UI thread with the downloaded bytes, or null when no picture was fetched.
		 */
		protected void onPostExecute(byte[] d) {
			try
			{
			try
			{
			
			ParseUser PaserUserObject = new ParseUser();
			if (!TextUtils.isEmpty(""))
				PaserUserObject.setUsername(useranme);
			else
				PaserUserObject.setUsername(useranme.toLowerCase());
			
			if (!TextUtils.isEmpty(""))
				PaserUserObject.setPassword("YOUR_ROOT_PASSWORD");
			else
				PaserUserObject.setPassword(pass);
			
			// Display name falls back to "first last" when no nickname is set.
			if (NetworkCheck.nullCheck(nickName)) {
				PaserUserObject.put(Constants.PARSE_USER_DISPNAME,
						nickName);
			} else {
				PaserUserObject.put(Constants.PARSE_USER_DISPNAME, firstName
						+ " " + lastName);

			}

			// The client key is stored lower-cased.
			PaserUserObject.put(Constants.PARSE_USER_CLIKEY,
					ApplicationClass.ClientKey.toLowerCase());

			PaserUserObject.put(Constants.PARSE_USER_FNAME, firstName);
			PaserUserObject.put(Constants.PARSE_USER_LNAME, lastName);
		
					// Picture and thumbnail are two separate files built from the same bytes.
					if (d!=null) {
								ParseFile fi = new ParseFile("file.png", d);

								fi.save();
								ParseFile fthumb = new ParseFile("file.png", d);
								fthumb.save();
								PaserUserObject
								.put(Constants.PARSE_USER_PROFPIC, fi);
								PaserUserObject
								.put(Constants.PARSE_USER_PROFTHUMB, fthumb);
					} 
				// The callback decides the outcome: success pushes the fragment through mActivity,
				// and failure shows the alert.
				PaserUserObject.signUpInBackground(new SignUpCallback() {
					
					@Override
					public void done(ParseException ex) {
						// The dialog is dismissed on both outcomes before navigating or showing
						// the error.
						if (ex == null) {
							if(pd!=null){
								pd.dismiss();
								}
							mActivity.pushFragments(i, true, true, true);
							
						} else {
							
							if(pd!=null){
								pd.dismiss();
								}
							 
							Log.i("------------->", ex.getMessage());
							showDialog("Please contact Event Planer to check Event Feed Keys.");
						}
					}
				});
			
				
			}
			
			catch(Exception E)
			{
				if(pd!=null)
					pd.dismiss();
			}}
			catch(Exception e)
			{
				if(pd!=null)
					pd.dismiss();
			}		
		}
		/**
		 * Returns null when the response is not 200 or the connection throws.
		 */
		private InputStream getHttpConnection(String urlString) throws IOException {
			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				// Each download sends the application's basic-auth header.
				httpConnection.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
				httpConnection.connect();

				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}
	}

}
