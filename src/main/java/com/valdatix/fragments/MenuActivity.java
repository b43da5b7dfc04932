/*
 * Shows the current event's menu as a grid of themed icons and keeps an unread message count live
 * over PubNub. onCreateView takes the menu list from the host activity, and the same list feeds
 * both ImageAdapter (which draws each tile from the theme and an icon under the app's files
 * directory) and the click handler (which records the chosen menu in ApplicationClass and hands
 * off to MenuClickListener). After the grid is built, getMsgCountUpdate may open one PubNub
 * client. That client subscribes to the member's own channel plus its chat groups, and each
 * message refreshes the host's message-center count on the UI thread. onDestroyView destroys the
 * client, so at most one client outlives a view.
 */
package com.valdatix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.applogin.AppLeveluserRegister;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.models.NotificationsModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.AutoEventDownloadAsyncTask;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.TrangularView;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.quiz.QuizConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import utils.ListCountSingleton;
import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Event menu screen; the host activity supplies the menu data and the header and count widgets it
 * updates.
 */
public class MenuActivity extends BaseFragment {
	View menuActivityView;
	/**
	 * Set in onPause from the grid's first visible row.
	 */
	int SavePostion = 0;
	GridView grid = null;
	private String ekey = null;
	/**
	 * Replaced in onCreateView by the host's list, and the same reference goes to the adapter, so
	 * selection flags set by setUpSelector show up in getView.
	 */
	private ArrayList<MenuInfo> MenuInfoObjectList = new ArrayList<MenuInfo>();
	AutoEventDownloadAsyncTask UpdateTask = null;
	ApplicationResource AppRes = null;
	EventClass ec = null;
	Theme thm = null;

	boolean isPhotoActivity = false;
	DisplayImageOptions options = null;
	MenuNameValueSingleton menuobject = null;
	boolean isUpdateStart = false;

	NotificationsModel notify = null;
	SubscribeCallback subListener = null;
	/**
	 * Holds at most one live client; getMsgCountUpdate destroys any previous one before making a
	 * new one.
	 */
	private PubNub pubnubClient = null;

	@Override
	public void onDestroyView() {
		// Destroying the client here stops message callbacks that would refresh counts for a view
		// that is gone. Nulling it lets the next getMsgCountUpdate start fresh.
		if (pubnubClient != null) {
			pubnubClient.destroy();
			pubnubClient = null;
		}
		super.onDestroyView();
	}


	/**
	 * Clears every item's flag and then sets only index pos, so exactly one tile is selected. For
	 * example, pos 2 in a list of four selects only the third. A pos outside the list leaves none
	 * selected.
	 */
	public void setUpSelector(int pos) {
		try {
			for (int i = 0; i < MenuInfoObjectList.size(); i++) {
				MenuInfoObjectList.get(i).setSelected(false);
				if (i == pos) {
					MenuInfoObjectList.get(i).setSelected(true);
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds a two-line empty-state text from resource strings and substitutes {MENU_NAME}. With
	 * the defaults and "Speakers" this gives "No Speakers is available\nCurrently no data posted".
	 * The default already contains the name, so the replace only matters for a resource template.
	 */
	public String getMessage(String MenuName) {
		String Name = AppRes.getValue("APP.MenuNoDataTitle",
				"No " + MenuName + " is available").replace("{MENU_NAME}",
						MenuName);
		Name = Name
				+ "\n"
				+ AppRes.getValue("APP.MenuNoDataMessage",
						"Currently no data posted");
		return Name;
	}

	@Override
	/*
	 * ( non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty("") && !writeRegistrationData.isGDCompleted(getActivity())&& !TextUtils.isEmpty(ApplicationClass.EventKey)) {
			showNoEventDialog("Do you want to complete GD Profile",true);
		}
	}

	@Override
	/*
	 * ( non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	public void onPause() {
		super.onPause();
		// grid is assigned in onCreateView, which runs before the fragment can pause.
		SavePostion = grid.getFirstVisiblePosition();
	}

	/**
	 * Picks one of three backgrounds in priority order: the bundled back_image layer when
	 * NetworkCheck.nullCheck accepts the theme's menu page image URL, else a nonzero theme colour
	 * on ll_menu, else the backtec drawable on the grid.
	 */
	private void loadMenuBackground() {
		thm = Theme.getInstance(getActivity(), ekey);
		// Menu background image
		RelativeLayout ll_menu = (RelativeLayout) menuActivityView
				.findViewById(R.id.ll_menu);
		if (NetworkCheck.nullCheck(thm.getMenuPageImageUrl())) {
			((RelativeLayout) menuActivityView.findViewById(R.id.rrl_back_image))
			.setVisibility(View.VISIBLE);
			BitmapDrawable drawable = (BitmapDrawable) getActivity().getApplicationContext().getResources()
					.getDrawable(R.drawable.back_image);
			Bitmap bitmap = drawable.getBitmap();
			int ImageWidth = bitmap.getWidth();
			android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int deviceWidth = dm.widthPixels;
			
			LinearLayout.LayoutParams pm = null;
			// Compares the bundled bitmap's width with the screen width. A 1080px image on a 720px
			// screen gets a parent-filling width; a 480px image on the same screen keeps its own
			// width.
			if (ImageWidth >= deviceWidth)
				pm = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			else
				pm = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView iv = (ImageView) menuActivityView.findViewById(R.id.img);
			// View.setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT > 15) {
				iv.setBackground(drawable);
			} else {
				iv.setBackgroundDrawable(drawable);
			}
			iv.setLayoutParams(pm);
		} else if (thm.getMenuPageBackColor() != 0) {
			ll_menu.setBackgroundColor(thm.getMenuPageBackColor());
		} else if (android.os.Build.VERSION.SDK_INT > 15) {
			grid.setBackground(thm.getDrawable(getActivity(),
					R.drawable.backtec));
		} else {
			grid.setBackgroundDrawable(thm.getDrawable(getActivity(),
					R.drawable.backtec));
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		menuActivityView = inflater.inflate(R.layout.menuactivity, null);
		
		// Phones hide the host's header view; tablets keep it visible.
		if(!ApplicationClass.isTablet){
			View layout_header=getActivity().findViewById(R.id.layout_header);
			if(layout_header!=null)
		     layout_header.setVisibility(View.GONE);
		}
		// The event key is read once here and is then used for the theme, the menu singleton,
		// click handling and the PubNub keys.
		ekey = ((ApplicationClass) getActivity().getApplication())
				.getCurrentEventKey();
		thm = Theme.getInstance(getActivity(), ekey);
		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),
				ekey);
		// Shows a placeholder when the URI is empty or loading fails, and caches in memory and on
		// disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.noimageavailable)
		.showImageOnFail(R.drawable.noimageavailable).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		AppRes = ApplicationResource.getInstance(getActivity());
		isPhotoActivity = false;
		grid = (GridView) menuActivityView.findViewById(R.id.menugridview);
		// Tablets show a single column; phones fit as many columns as the width allows.
		if(ApplicationClass.isTablet)
		  grid.setNumColumns(1);
		else
			grid.setNumColumns(GridView.AUTO_FIT);
		// Must run after grid is assigned, because two of its branches set the grid's background.
		loadMenuBackground();
		// Takes the host's list so the adapter and click handler index the same items.
		MenuInfoObjectList = mainFragmentActivity.getMenuList();
		mainFragmentActivity.setView(grid);
		

		grid.setAdapter(new ImageAdapter(getActivity(), MenuInfoObjectList));
		try {
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {

					// Resets the static state before any other step so the next screen starts
					// clean. It then stores the event key and the chosen menu's name, type and
					// position in the application object before handleMenuClicked runs.
					initialiseVariables();

					((ApplicationClass) getActivity().getApplication())
					.setCurrentEventKey(ekey);
					((ApplicationClass) getActivity().getApplication())
					.setMenuName(MenuInfoObjectList.get(arg2)
							.getMenuName());
					((ApplicationClass) getActivity().getApplication())
					.setMenuType(MenuInfoObjectList.get(arg2)
							.getMenuType());
					((ApplicationClass) getActivity().getApplicationContext())
					.setMenuposition(arg2);
					// Clearing this flag lets getView draw the selection triangle again.
					MainFragmentsContainerActivity.isLCMClicked = false;
					
					MenuClickListener mobje = new MenuClickListener(
							getActivity(), MenuInfoObjectList, ekey);
					mobje.handleMenuClicked(MenuInfoObjectList.get(arg2)
							.getMenuType(), arg2, v);

				}

			   // Drops the cached module fragment and the list-count singleton, returns the
			   // bookmark tab to 0 and clears the note flag.
			   private void initialiseVariables(){
				   MainFragmentsContainerActivity.MeModuleFragment=null;
					ListCountSingleton._instance = null;
					ApplicationClass.BookmarkTabPos = 0;
					ApplicationClass.isNote = false;  
			     }
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Opens the PubNub subscription first, then the host refreshes its notification and
		// message counts and the header.
		getMsgCountUpdate();
		mainFragmentActivity.setupNoticationCount();
		mainFragmentActivity.setupMessageCenterCount();
		mainFragmentActivity.updateHeader();

		// When quiz sync is pending from the context menu, the user is told to sync there;
		// otherwise the host checks whether quiz data needs uploading.
		if (QuizConstants.isSyncFrmContextMenu) {

			showMessage(
					getActivity(),
					"Sync quiz data through the menu.");

		} else {
			mainFragmentActivity.checkNeedOfUplaodQuiz();
		}
		return menuActivityView;

	}

	// Grid View
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<MenuInfo> MenuInfoList = null;

		TrangularView mySlice = null;

		@Override
		public int getCount() {
			// Reads the shared menu list, so changes the host makes to it appear once the grid is
			// redrawn.
			return MenuInfoList.size();
		}

		public ImageAdapter(Context c, ArrayList<MenuInfo> MenuInfoList) {
			mContext = c;
			this.MenuInfoList = MenuInfoList;
		}

		/**
		 * Returns no item; the click handler reads the menu list by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the view lookups of one tile so recycled tiles skip findViewById.
		 */
		class ViewHolder {
			TextView MenuIconText;
			ImageView MenuIconImage;
			RelativeLayout rlImageBg;
			TextView TypeOfMenu;
			TextView count;
			RelativeLayout ll_update;
			TextView text_selected;
			LinearLayout img_selector;
			RelativeLayout lay_circles;

		}

		// create or reuse the view for each menu item
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled view only when its tag is a ViewHolder; anything else is replaced
			// by a fresh menuicon layout.
			if (v == null || !(v.getTag() instanceof ViewHolder)) {
				v = getActivity().getLayoutInflater().inflate(
						R.layout.menuicon, null);
				holder = new ViewHolder();
				holder.MenuIconText = (TextView) v.findViewById(R.id.icon_text);
				holder.MenuIconImage = (ImageView) v
						.findViewById(R.id.icon_image);
				holder.MenuIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.TypeOfMenu = (TextView) v
						.findViewById(R.id.menu_icon_type);
				holder.count = (TextView) v.findViewById(R.id.UnreadCount);
				holder.rlImageBg = (RelativeLayout) v
						.findViewById(R.id.rlImageBg);
				holder.ll_update = (RelativeLayout) v
						.findViewById(R.id.ll_update);
				holder.text_selected = (TextView) v
						.findViewById(R.id.text_selected);
				holder.img_selector = (LinearLayout) v
						.findViewById(R.id.img_selector);

				holder.lay_circles = (RelativeLayout) v
						.findViewById(R.id.lay_circles);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Hides both badges on every bind so a recycled tile never keeps a badge from its
			// previous position.
			holder.count.setVisibility(View.GONE);
			holder.ll_update.setVisibility(View.GONE);

			// Selector triangle
			if (null != holder.text_selected) {
				// The triangle is drawn only for the selected item while isLCMClicked is false.
				// removeAllViews keeps a recycled tile from stacking a second triangle.
				if (!MainFragmentsContainerActivity.isLCMClicked
						&& MenuInfoList.get(position).isSelected()) {
					holder.img_selector.removeAllViews();
					mySlice = new TrangularView(mContext,
							thm.getHeaderBackColor());
					// Colour 0 is transparent, so only the triangle shape itself shows the header
					// colour.
					mySlice.setBackgroundColor(0);
					holder.img_selector.addView(mySlice);
					holder.text_selected.setVisibility(View.VISIBLE);
					holder.text_selected
					.setBackgroundColor(thm.getHeaderBackColor());
					holder.img_selector.setVisibility(View.VISIBLE);

				} else {

					holder.text_selected.setVisibility(View.INVISIBLE);
					holder.img_selector.setVisibility(View.GONE);

				}
			}

			holder.MenuIconText.setTextColor(thm.getHeaderBackColor());
			// Theme shape "1" uses a round solid background, "2" a rectangle and "3" a round
			// gradient. "0" or any other value keeps the layout's own background.
			if (!thm.getMenuShape().equals("0")) {
				if (thm.getMenuShape().equals("1")) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						holder.rlImageBg
						.setBackground(thm.getMenuImageColorWithRound());
					} else {
						holder.rlImageBg
						.setBackgroundDrawable(thm.getMenuImageColorWithRound());
					}
				} else if (thm.getMenuShape().equals("2")) {

					if (android.os.Build.VERSION.SDK_INT > 15) {
						holder.rlImageBg
						.setBackground(thm.getMenuImageColorWithRectangle());
					} else {
						holder.rlImageBg
						.setBackgroundDrawable(thm.getMenuImageColorWithRectangle());
					}

				} else if (thm.getMenuShape().equals("3")) {
					if (android.os.Build.VERSION.SDK_INT > 15) {
						holder.rlImageBg
						.setBackground(thm.getGradientColorWithRound());
					} else {
						holder.rlImageBg
						.setBackgroundDrawable(thm.getGradientColorWithRound());
					}
				}
			}
			holder.MenuIconText.setText(MenuInfoList.get(position)
					.getMenuName().trim());

			holder.TypeOfMenu.setText(MenuInfoList.get(position)
					.getMenuType());

			if (NetworkCheck.nullCheck(MenuInfoList.get(position)
					.getELM_IconFileName())) {
				try {
					String Fpath = getActivity().getApplicationContext()
							.getFilesDir().toString();
					String vv = "\\";
					String m = "/";
					String path = MenuInfoList.get(position)
							.getELM_IconFileName();
					path = path.replace(vv, m);
					imageLoader.displayImage("file://" + Fpath + "/" + path,
							holder.MenuIconImage, options);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return v;
		}
	}

	/**
	 * Shows a custom alert with a "Yes" button. The cancel button appears only when showCancel is
	 * true, and only then does Yes open AppLeveluserRegister with Profile set to GDProfile.
	 * Without a cancel button, Yes just dismisses.
	 */
	public void showNoEventDialog(String Message,boolean showCancel) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// A transparent window background lets the dialog_box layout draw its own frame.
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Yes");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		if(showCancel)
		  cancelButton.setVisibility(View.VISIBLE);
		else
			cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(Message);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(showCancel){
				Fragment appLevelRegisterFragment = new AppLeveluserRegister();
				Bundle bundle = new Bundle();
				bundle.putString("Profile", "GDProfile");
				appLevelRegisterFragment.setArguments(bundle);
				mainFragmentActivity.pushFragments(appLevelRegisterFragment, true, true, false);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				

			}
		});

		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed here, so the menu is not closed by back; only
		// auto-repeat events reach the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs only when both network checks pass. It reads <filesDir>/<ekey>/SurveyResponses.json,
	 * and at the first entry whose SyncFlag is the string "false" it sets the survey sync flag,
	 * shows one message and returns. Any exception is swallowed.
	 */
	public void checkNeedOfUplaodSurvey() {
		boolean network_no_wifi = NetworkCheck
				.checkNetworkConnection(getActivity().getApplicationContext());
		boolean network_no_wifi_Available = NetworkCheck
				.checkNetworkConnectionWithWifi(getActivity()
						.getApplicationContext());
		if (network_no_wifi && network_no_wifi_Available) {
			String path;
			try {
				path = getActivity().getFilesDir() + "/" + ekey;
				File Filepath = new File(path, "SurveyResponses.json");
				if (Filepath.exists()) {
					StringBuilder SurveyResponseJson = NetworkCheck
							.getStringFromJsonFile(getActivity(), ekey,
									"SurveyResponses");
					JSONArray ResponseJsons = null;
					if (null != SurveyResponseJson) {
						try {
							// Empty file content skips parsing and leaves ResponseJsons null.
							if (SurveyResponseJson.toString().length() != 0) {
								ResponseJsons = new JSONArray(
										SurveyResponseJson.toString());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (ResponseJsons.length() != 0) {
						for (int k = 0; k < ResponseJsons.length(); k++) {

							if ((ResponseJsons.getJSONObject(k)).getString(
									"SyncFlag").equals("false")) {

								((ApplicationClass) getActivity()
										.getApplication()).setSurveySyncFlag(true);
								showMessage(
										getActivity(),
										AppRes.getValue(
												"SURVEY.NoDataTitle",
												"Sync survey data through the menu."));
								return;

							}

						}
					}
				}
			} catch (Exception e) {

			}
		}

	}

	// Get Msg_Count Update
	public void getMsgCountUpdate() {
		// Subscribes only when the client is registered and the local message-center status for
		// this event and member is exactly 1. The database is opened and closed around that single
		// query.
		try {
			String ownerKey = writeRegistrationData
					.checkPreferencesClientRegisterGetMemberProfileKEY(
							getActivity(), ApplicationClass.ClientKey);
			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			int statusFlag = msh.get_message_center_status(db, ekey, ownerKey);
			DatabaseManager.getInstance().closeDatabase();
			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(), ApplicationClass.ClientKey)
					&& statusFlag == 1) {
				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(
						getActivity(), ekey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(
						getActivity(), ekey));
				
				// Turning heartbeat notifications off keeps heartbeat results out of the status
				// callback.
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				
				utils.PubnubOrigin.apply(pnConfig);
				// Destroying the previous client before building a new one keeps a repeated call
				// from leaving two clients subscribed.
				if (pubnubClient != null) {
					pubnubClient.destroy();
				}
				PubNub pubnub = new PubNub(pnConfig);
				pubnubClient = pubnub;

				subscribe(ownerKey, pubnub);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Subscribes to the member's own channel first, then each chat group key from the local
	 * database. For example, owner M1 with groups G1 and G2 gives channels [M1, G1, G2].
	 * unsubscribeAll drops any earlier channels first.
	 */
	public void subscribe(String channel1, PubNub pubnub) {
		MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		List<String> groupList = pbnbSh
				.get_chat_group_keys_list(
						db,ekey,writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey));
		DatabaseManager.getInstance().closeDatabase();

		pubnub.unsubscribeAll();
		subListener = null;
		// Only message events act; status and presence callbacks are empty.
		pubnub.addListener(new SubscribeCallback() {

			@Override
			public void status(PubNub pubnub, PNStatus status) {

			}

			@Override
	        public void message(PubNub pubnub, final PNMessageResult message) {
				// Messages arrive off the UI thread and possibly after the fragment has detached,
				// so the count refresh is posted to the UI thread only while an activity is
				// attached.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// it will update UI after new message with
							// message count update.
							mainFragmentActivity.setupMessageCenterCount();
						}
					});
				}
				
			}

			@Override
			public void presence(PubNub pubnub, PNPresenceEventResult presence) {

			}
		});
		// A null group list still subscribes the member's own channel.
		List<String> channelList = new ArrayList<String>();
		channelList.add(channel1);

		if (groupList != null) {
			for (String channel : groupList) {
				channelList.add(channel);
			}
		}
		pubnub.subscribe().channels(channelList).execute();
	}


}
