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
import java.io.FileReader;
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

public class MainFragmentsContainerActivity extends FragmentActivity implements DownloadUpdateListener{
	public static MainFragmentsContainerActivity mActivity = null;
	public static boolean isLCMClicked = false;
	ImageView logoview;
	public Stack<Fragment> mStacks;
	public TextView txtGroupMemberMsg = null;
	public RelativeLayout rlGroupMemberList = null;
	boolean fromMatchMakingActivity = false;
	final Handler handler = new Handler();
	public ArrayList<MenuInfo> MainMenuInfoObjectList = null;
	public ArrayList<MenuInfo> LeftMenuInfoObjectList = new ArrayList<>();
	public MenuAdapter myListAdapter = null;
	String logopath = null;
	String ekey = null;
	Theme thm = null;
	GsonBuilder builder = new GsonBuilder();
	final Gson g = builder.create();
	CheckUpdatesJson CheckUpdatesJsonObject = null;
	Runnable runnable = null;
	int i = 0;
	long t = 500L;
	HashMap<String, String> timeIntervalHash = new HashMap<>();
	int ImagePos = 0;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	MenuNameValueSingleton menuobject = null;
	ImageButton btnToMenuLanding = null;
	MyFavoriteSingleClass inc_myFavorite = null;
	ConntextMenuClass tmenu = null;
	View layout_menu = null;
	View layout_details = null;
	View layout_header = null;
	AutoEventDownloadAsyncTask UpdateTask = null;
	boolean fromMatchMakingContainerActivity = false;
	boolean fromMatchWizard = false;
	public String chatNotiSource = null;
	public String deepLinkingKey = null;
	public String deepLinkingProfileKey = null;
	MenuInfo GlobalsearchMenuinfo = null;
	int AuthModuleCount = 0;
	DownloadUpdateListener listener = null;
	boolean AirshipPush = false;
	SubscribeCallback subListener = null;

	ApplicationResource AppRes = null;

	public boolean isFirstTimeAtMessageList() {
		return isFirstTimeAtMessageList;
	}

	public void setFirstTimeAtMessageList(boolean isFirstTimeAtMessageList) {
		this.isFirstTimeAtMessageList = isFirstTimeAtMessageList;
	}

	boolean isFirstTimeAtMessageList = true;

	public DownloadUpdateListener getListener() {
		return listener;
	}

	public void setListener(DownloadUpdateListener listener) {
		this.listener = listener;
	}
	
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
			boolean filter) {
		float ratio = Math.min(
				(float) maxImageSize / realImage.getWidth(),
				(float) maxImageSize / realImage.getHeight());
		int width = Math.round((float) ratio * realImage.getWidth());
		int height = Math.round((float) ratio * realImage.getHeight());

		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
				height, filter);
		return newBitmap;
	}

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

	boolean isTile = false;
	boolean isDisplayRandonSponsors = false;
	GridView view = null;

	protected OnBackPressedListener onBackPressedListener;

	public interface OnBackPressedListener {
		public void doBack();
	}

	public void setOnBackPressedListener(
			OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	ImageLoader imageLoader = ImageLoader.getInstance();

	boolean isNotificationInMainMenu = false;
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

		switch (requestCode) {
		case 2001:// qrscanner
			if (resultCode == RESULT_OK) {
				try {
					String contents = data.getStringExtra("SCAN_RESULT");
					if (contents.length() > 0) {
						if (NetworkCheck.checkNetworkConnection(this)) {
							if (NetworkCheck.nullCheck(contents)) {
								Fragment fragment;
								fragment = new WebViewActivity();
								Bundle ListBundle = new Bundle();
								ListBundle.putString("url", contents);
								ListBundle.putString("Name", "QR Scanner");
								fragment.setArguments(ListBundle);
									pushFragments(fragment, true, true,true);
							}
						} else {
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
					if (ApplicationSettingClass.doctask != null)

						ApplicationSettingClass.doctask
								.execute(getDocumentpath());
				}
			}
			break;
		case 22:
			if (data != null) {
				Fragment fragment = ((ApplicationClass) getApplication()).getAftersignInFragment();
				boolean resultfromsigin = data.getBooleanExtra("result", false);
				if (resultfromsigin) {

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

							if (ApplicationClass.isTablet) {
								
								MenuClickListener listener = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
								listener.setupSelectorAfterClicked();
							}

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
								}
								
							} else {
								if(inc_myFavorite.getFavSetting().isDisplayPrepopulatedActivity()){
									new LoadPrepopulatedUserActivitiesTask(MainFragmentsContainerActivity.this,ekey,fragment).execute();
								} else {
									if(fragment instanceof PhtoActivityTabFragment){
										if (!ApplicationClass.isParseInitialised) {
											initialisedParse();
										}
										
										if (ParseUser.getCurrentUser() == null) {
											
											if (NetworkCheck
													.checkNetworkConnection(MainFragmentsContainerActivity.this)) {
												((ApplicationClass) getApplicationContext()).setAftersignInFragment(fragment);
												loginToPS(fragment);
												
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

	void initialisedParse() {
		GsonBuilder builder = new GsonBuilder();
		Gson g = builder.create();
		File photosharefile = new File(getFilesDir().toString(), "/" + ekey
				+ "/photoshare.json");

		PhotoActivityModel ps = null;
		try {
			ps = g.fromJson(new FileReader(photosharefile),
					PhotoActivityModel.class);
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
				ParseObject.registerSubclass(Photo.class);
				ParseObject.registerSubclass(Activities.class);
				ParseObject.registerSubclass(AbuseReport.class);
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

				defaultACL.setPublicReadAccess(true);

				ParseACL.setDefaultACL(defaultACL, true);
			}
		} catch (Exception e) {
			Log.i("-------------->", e.getMessage());
		}
	}

	public void loginToPS(final Fragment fragment){
		try{
			if (ParseUser.getCurrentUser() != null) {
				ParseUser.logOut();
			}
			Client cli = writeRegistrationData.getClientInfoForPS(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey);
			String Useranme = cli.getClientKey();
			String Pass = cli.getSenderName().toLowerCase();
			final String FirstName = cli.getSenderCompany();
			final String LastName = cli.getSenderEmail();
			final String NickName = cli.getSenderPhone();
			final String Image = cli.getTitle();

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
			if(userQuery.count()> 0){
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
					 GetParseImageFile task = new GetParseImageFile(Useranme,Pass,FirstName,LastName,NickName,Image,fragment,pd);
				    	 task.execute(strUrl);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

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

	private void myProfileActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (MeModuleFragment != null) {
			MeModuleActivity ft = (MeModuleActivity) MeModuleFragment;
			ft.onActivityResult(requestCode, resultCode, data);
		}
	}

	ApplicationSettings AppSetting = null;
	ImageButton btn_LCM = null;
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

	public void onDoneButtonClicked( View v){ 
		drawer.closeDrawer(Gravity.START);
		drawer.closeDrawer(Gravity.END);
	} 

}
