package com.valdatix.fragments;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import com.kontakt.sdk.android.manager.BeaconManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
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
 * Shows the event's menu entries as a tile grid, sizes phone tiles from the first menu background
 * image, and keeps the message center count updated through PubNub.
 */
public class MenuTileFragment extends BaseFragment {
	View menutileview = null;
	int SavePostion = 0;
	GridView grid = null;
	private String ekey = null;

	private ArrayList<MenuInfo> MenuInfoObjectList = new ArrayList<MenuInfo>();
	AutoEventDownloadAsyncTask UpdateTask = null;
	ApplicationResource AppRes = null;
	EventClass ec = null;
	Theme thm = null;
	BluetoothAdapter mBluetoothAdapter = null;
	BeaconManager beaconManager = null;
	DisplayImageOptions options = null;
	MenuNameValueSingleton menuobject = null;

	boolean isUpdateStart = false;
	NotificationsModel notify = null;
	DisplayImageOptions Menutileoptions = null;
	int ItemHeight = 0;
	int itemWidth = 0;
	boolean isNetwork = false;
	static final int BEC_RESP_CODE = 5;
	SubscribeCallback subListener = null;
	private PubNub pubnubClient = null;

	@Override
	public void onDestroyView() {
		if (pubnubClient != null) {
			pubnubClient.destroy();
			pubnubClient = null;
		}
		super.onDestroyView();
	}
	/**
	 * function for converting Dp to px.
	 * 
	 * @param valueInDp
	 *            the DP value
	 * @return the PX value
	 */
	public int dpToPx(float valueInDp) {
		// Example: 100 dp at a display density of 2.0 gives 200 px; the cast truncates any
		// fraction.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				valueInDp, metrics);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(""))
			if (!writeRegistrationData.isGDCompleted(getActivity())) {
				if (!TextUtils.isEmpty(ApplicationClass.EventKey)) {
					showNoEventDialog("Do you want to complete GD Profile",
							true);
				}
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		menutileview = inflater.inflate(R.layout.layout_menu_tile_template,
				null);
		/* hide the header on phones. */
		/* ==================================================================== */
		if (!ApplicationClass.isTablet) {
			View layout_header = getActivity()
					.findViewById(R.id.layout_header);
			if (layout_header != null)
				layout_header.setVisibility(View.GONE);
		}
		/* ==================================================================== */
		ekey = ((ApplicationClass) getActivity().getApplication())
				.getCurrentEventKey();
		thm = Theme.getInstance(getActivity(), ekey);
		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),
				ekey);

		isNetwork = NetworkCheck.checkNetworkConnection(getActivity());

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Tiles with an empty or unloadable background show menutiledefault. RGB_565 uses half the
		// memory of ARGB_8888 but has no alpha.
		Menutileoptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.menutiledefault)
				.showImageOnFail(R.drawable.menutiledefault)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		AppRes = ApplicationResource.getInstance(getActivity());

		grid = (GridView) menutileview.findViewById(R.id.menugridview);

		// Tablets show one column and phones two.
		if (ApplicationClass.isTablet)
			grid.setNumColumns(1);
		else
			grid.setNumColumns(2);

		mainFragmentActivity.setView(grid);
		// The adapter and the click listener both read this same list instance, so positions in
		// the grid map directly to indexes in it.
		MenuInfoObjectList = mainFragmentActivity.getMenuList();

		// getting height and width of the first menu background image.
		for (int i = 0; i < MenuInfoObjectList.size(); i++) {
			if (NetworkCheck.nullCheck(MenuInfoObjectList.get(i)
					.getBackgroundImageName())) {
				String Fpath = getActivity().getApplicationContext()
						.getFilesDir().toString();
				String vv = "\\";
				String m = "/";
				String path = MenuInfoObjectList.get(i).getBackgroundImageName();
				// Stored names may use backslashes, so they are turned into forward slashes before
				// being resolved under the app's files directory.
				path = path.replace(vv, m);
				File file_logo = new File(Fpath, "/" + path);
				Bitmap file_logo_Bitmap = BitmapFactory.decodeFile(file_logo
						.getAbsolutePath());
				if (file_logo_Bitmap != null) {
					ItemHeight = file_logo_Bitmap.getHeight();
					itemWidth = file_logo_Bitmap.getHeight();
				}
				if (file_logo_Bitmap != null) {
					// Only images with a density above 300 are rescaled. Example: size 100 at a
					// display density of 2.0 gives 200 px, and then 200 - 100 + 30 = 130.
					if (file_logo_Bitmap.getDensity() > 300) {

						int size = ItemHeight;
						ItemHeight = dpToPx(size);

						itemWidth = dpToPx(itemWidth);

						if (ItemHeight > size) {
							ItemHeight = ItemHeight - size + 30;
						}
					}
				}

				break;
			}
		}

		// The adapter must be set after ItemHeight is computed, because getView reads it on phones
		// below high density.
		grid.setAdapter(new ImageAdapter(MenuInfoObjectList));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Per-menu static state is reset before the new menu's key, name, type and
				// position are stored for the handler.
				initialiseVariables();
				((ApplicationClass) getActivity().getApplication())
						.setCurrentEventKey(ekey);
				((ApplicationClass) getActivity().getApplication())
						.setMenuName(MenuInfoObjectList.get(position)
								.getMenuName());
				((ApplicationClass) getActivity().getApplication())
						.setMenuType(MenuInfoObjectList.get(position)
								.getMenuType());
				((ApplicationClass) getActivity().getApplicationContext())
						.setMenuposition(position);
				// set the is LCM selected variable as false when a menu tile
				// is clicked
				MainFragmentsContainerActivity.isLCMClicked = false;

				MenuClickListener mobje = new MenuClickListener(
						getActivity(), MenuInfoObjectList, ekey);
				mobje.handleMenuClicked(MenuInfoObjectList.get(position)
						.getMenuType(), position,v);
			}
		});
	
		mainFragmentActivity.setupNoticationCount();
		mainFragmentActivity.setupMessageCenterCount();
		getMsgCountUpdate();

		mainFragmentActivity.updateHeader();
		
		// The quiz upload check is skipped when quiz sync is set to happen from the context menu.
		if (QuizConstants.isSyncFrmContextMenu) {
			showMessage(getActivity(), "Sync quiz data through the menu.");
		} else{
			mainFragmentActivity.checkNeedOfUplaodQuiz();
		}

		return menutileview;
	}

	/**
	 * showCancel controls two things: whether Cancel is visible, and whether Yes opens the GD
	 * profile registration screen. When it is false, Yes only closes the dialog.
	 */
	public void showNoEventDialog(String Message, final boolean showCancel) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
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
		if (showCancel)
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
				if (showCancel) {
					Fragment appLevelRegisterFragment = new AppLeveluserRegister();
					Bundle bundle = new Bundle();
					bundle.putString("Profile", "GDProfile");
					appLevelRegisterFragment.setArguments(bundle);
					mainFragmentActivity.pushFragments(
							appLevelRegisterFragment, true, true, false);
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

	/**
	 * getItem always returns null, so callers read entries from the list by position instead.
	 */
	public class ImageAdapter extends BaseAdapter {
		private ArrayList<MenuInfo> MenuInfoList = null;
		TrangularView mySlice = null;

		public ImageAdapter(ArrayList<MenuInfo> MenuInfoList) {
			this.MenuInfoList = MenuInfoList;
		}

		@Override
		public int getCount() {
			return this.MenuInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View Carrier, ViewGroup VG) {
			ViewHolder childHolder = null;
			// Rows are reused only when their tag is a ViewHolder; any other view is inflated
			// again.
			if ((Carrier != null) && (Carrier.getTag() instanceof ViewHolder))
				childHolder = ((ViewHolder) Carrier.getTag());
			else {
				Carrier = getActivity().getLayoutInflater().inflate(
						R.layout.items_menutiles, null);
				childHolder = new ViewHolder();
				childHolder.MenuIconText = ((TextView) Carrier
						.findViewById(R.id.icon_text));
				childHolder.MenuIconImage = ((ImageView) Carrier
						.findViewById(R.id.icon_image));
				childHolder.MenuIconImage
						.setScaleType(ImageView.ScaleType.CENTER_CROP);
				childHolder.TypeOfMenu = ((TextView) Carrier
						.findViewById(R.id.menu_icon_type));
				childHolder.count = ((TextView) Carrier
						.findViewById(R.id.UnreadCount));
				childHolder.ll_update = ((RelativeLayout) Carrier
						.findViewById(R.id.ll_update));
				childHolder.lay_circles = (RelativeLayout) Carrier
						.findViewById(R.id.lay_circles);
				childHolder.rlImageCount = (RelativeLayout) Carrier
						.findViewById(R.id.rlImageCount);
				childHolder.img_back = ((ImageView) Carrier
						.findViewById(R.id.img_back));

				childHolder.text_selected = (TextView) Carrier
						.findViewById(R.id.text_selected);
				childHolder.img_selector = (LinearLayout) Carrier
						.findViewById(R.id.img_selector);
				Carrier.setTag(childHolder);
			}

			// Views are recycled, so every state below is set again on each bind to avoid showing
			// the previous tile's state.
			childHolder.count.setVisibility(View.GONE);
			
			childHolder.ll_update.setVisibility(View.GONE);
			childHolder.MenuIconText.setText(MenuInfoList.get(position)
					.getMenuName().trim());
			// set the selected LCM.
			if (childHolder.text_selected != null) {
				if (!MainFragmentsContainerActivity.isLCMClicked
						&& MenuInfoList.get(position).isSelected()) {
					// Old views are removed first so a recycled row does not gather more than one
					// TrangularView.
					childHolder.img_selector.removeAllViews();
					mySlice = new TrangularView(getActivity(), thm.getHeaderBackColor());
					// 0 is a fully transparent ARGB color.
					mySlice.setBackgroundColor(0);
					childHolder.img_selector.addView(mySlice);
					childHolder.text_selected.setVisibility(View.VISIBLE);
					childHolder.text_selected.setBackgroundColor(thm
							.getHeaderBackColor());
					childHolder.img_selector.setVisibility(View.VISIBLE);
				} else {
					childHolder.text_selected.setVisibility(View.INVISIBLE);
					childHolder.img_selector.setVisibility(View.INVISIBLE);
				}
			}

			// on low density phones fix the tile background height
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			if (!ApplicationClass.isTablet) {
				// This applies only to phones below DENSITY_HIGH (240 dpi); those tiles use the
				// height computed in onCreateView.
				if (metrics.densityDpi < DisplayMetrics.DENSITY_HIGH) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							ItemHeight);
					lp.topMargin = 0;
					lp.bottomMargin = 0;
					childHolder.img_back.setLayoutParams(lp);
				}

			}

			childHolder.TypeOfMenu.setText(MenuInfoList.get(position)
					.getMenuType());

			// The local file is tried first. If it fails or gives no bitmap, the image is fetched
			// from EventsUrlImage, but only if the network was up when the view was created.
			try {
				if (NetworkCheck.nullCheck(MenuInfoList.get(position)
						.getBackgroundImageName())) {
					String Fpath = getActivity().getApplicationContext()
							.getFilesDir().toString();
					String vv = "\\";
					String m = "/";
					final String path = MenuInfoList.get(position)
							.getBackgroundImageName().replace(vv, m);
					// This is a final copy so the loading callbacks can reach the row's views.
					final ViewHolder imageHolder = childHolder;

					imageLoader.displayImage("file://" + Fpath + "/" + path,
							childHolder.img_back, Menutileoptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {
								}

								@Override
								public void onLoadingFailed(String s, View view,
										FailReason failReason) {
									if (isNetwork) {
										imageLoader.displayImage(
												ApplicationClass.EventsUrlImage + "/" + path,
												imageHolder.img_back,
												Menutileoptions);
									}
								}

								@Override
								public void onLoadingComplete(String s,
										View view, Bitmap bitmap) {
									if (bitmap != null) {
										imageHolder.img_back
												.setImageBitmap(bitmap);
									} else {
										if (isNetwork) {
											imageLoader.displayImage(
													ApplicationClass.EventsUrlImage + "/" + path,
													imageHolder.img_back,
													Menutileoptions);
										}
									}
								}

								@Override
								public void onLoadingCancelled(String s,
										View view) {
								}

							});
				} else
					childHolder.img_back
							.setImageBitmap(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.menutiledefault));
			} catch (Exception e) {
				childHolder.img_back.setImageBitmap(BitmapFactory
						.decodeResource(getResources(),
								R.drawable.menutiledefault));
				e.printStackTrace();

			}
				
			// The icon area is shown only when the theme enables tile icons.
			if(thm.isDisplayTileMenuIcon()){
				childHolder.rlImageCount.setVisibility(View.VISIBLE);

			try {
				String Fpath = getActivity().getApplicationContext()
						.getFilesDir().toString();
				String vv = "\\";
				String m = "/";
				String path = MenuInfoList.get(position).getELM_IconFileName();
				path = path.replace(vv, m);
				imageLoader.displayImage("file://" + Fpath + "/" + path,
						childHolder.MenuIconImage, options);
			} catch (Exception e) {
				e.printStackTrace();
			}

			}else{
			childHolder.rlImageCount.setVisibility(View.GONE);
			}
			return Carrier;
		}

		final class ViewHolder {
			TextView MenuIconText;
			ImageView MenuIconImage;
			TextView TypeOfMenu;
			TextView count;
			RelativeLayout ll_update;
			RelativeLayout lay_circles;
			ImageView img_back;
			RelativeLayout rlImageCount;
			LinearLayout img_selector;
			TextView text_selected;
		}
	}


	/***
	 * function to initiate the variable values that are used for the main menu
	 * based functionalities
	 ***/
	private void initialiseVariables() {
		// Clearing ListCountSingleton's instance forces it to be rebuilt on next use, for the
		// newly chosen menu.
		MainFragmentsContainerActivity.MeModuleFragment = null;
		ListCountSingleton._instance = null;
		ApplicationClass.BookmarkTabPos = 0;
		ApplicationClass.isNote = false;
	}


	/**
	 * This runs only when both network checks pass. It reads SurveyResponses.json under
	 * files/<event key>, and if any entry is unsynced it sets the survey sync flag and shows one
	 * message. All exceptions are swallowed.
	 */
	public void checkNeedOfUplaodSurvey() {
		boolean network_no_wifi = NetworkCheck
				.checkNetworkConnection(getActivity().getApplicationContext());
		boolean network_no_wifi_Available = NetworkCheck
				.checkNetworkConnectionWithWifi(getActivity()
						.getApplicationContext());
		if (network_no_wifi && network_no_wifi_Available) {
			try {
				String path = getActivity().getFilesDir() + "/" + ekey;
				// Creating file instance
				File SurveyFile = new File(path, "SurveyResponses.json");

				if (SurveyFile.exists()) {

					StringBuilder SurveyResponseJson = NetworkCheck.getStringFromJsonFile(getActivity(), ekey,
							"SurveyResponses");
					JSONArray ResponseJsons = null;

					if (SurveyResponseJson != null)

						try {
							// A file that is empty leaves ResponseJsons as null.
							if (SurveyResponseJson.toString().length() != 0)
								ResponseJsons = new JSONArray(
										SurveyResponseJson.toString());
						} catch (Exception e1) {
							e1.printStackTrace();

						}

					if (ResponseJsons.length() != 0) {
						for (int k = 0; k < ResponseJsons.length(); k++) {
							// SyncFlag is compared as the string "false", not as a boolean.
							if (ResponseJsons.getJSONObject(k)
									.getString("SyncFlag").equals("false")) {

								((ApplicationClass) getActivity()
										.getApplication())
										.setSurveySyncFlag(true);

								showMessage(
										getActivity(),
										AppRes.getValue("SURVEY.NoDataTitle",
												"Sync survey data through the menu."));

								break;

							}
						}
					}
				}
			} catch (Exception e) {

			}

		}
	}

	/* subscribes to the message center channels to keep the message count updated */
	public void getMsgCountUpdate(){
		// The app subscribes only when the client is registered and the message center status is
		// 1. Any exception is swallowed, and then no subscription is made.
		try {
			String ownerKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);

			MeetingCaddiesSQLiteQueries msh =new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			int statusFlag =msh.get_message_center_status(db, ekey, ownerKey);

			// The database is closed before any PubNub setup, keeping each open and close call
			// paired.
			DatabaseManager.getInstance().closeDatabase();
			if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && statusFlag == 1){

				PNConfiguration pnConfig =new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), ekey));
				pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), ekey));

				// This turns off status callbacks for heartbeats.
				pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
				// A new PubNub client is built on every call.
				utils.PubnubOrigin.apply(pnConfig);
				if (pubnubClient != null) {
					pubnubClient.destroy();
				}
				PubNub pubnub = new PubNub(pnConfig);
				pubnubClient = pubnub;
				subscribe(ownerKey,pubnub);
			}
		}catch (Exception e){}
	}

	/**
	 * Subscribes to the owner's channel plus every chat group key for this event.
	 */
	public void subscribe(String channel1, final PubNub pubnub) {

		MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		
		List<String> groupList = pbnbSh.get_chat_group_keys_list(db,ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
		DatabaseManager.getInstance().closeDatabase();
		
		// Clears any existing channel subscriptions before the listener is added.
		pubnub.unsubscribeAll();

		subListener = null;
		// create listener to listen for subscribe events

		pubnub.addListener(new SubscribeCallback() {

			// handles connect and error events
			@Override
			public void status(PubNub pubnub, PNStatus status) {

			}

			// handles messages sent on our channels
			@Override
			public void message(PubNub pubnub, PNMessageResult message) {
				// The callback can arrive after the fragment is detached, when getActivity()
				// returns null. Messages come in off the UI thread, so the count update is posted
				// to the UI thread.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mainFragmentActivity.setupMessageCenterCount();
						}
					});

				}
			}

			@Override
			public void presence(PubNub pubnub, PNPresenceEventResult presence) {

			}

		});
		// The owner channel comes first, and duplicate channels are not removed.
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
