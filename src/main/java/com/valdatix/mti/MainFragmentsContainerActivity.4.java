package com.valdatix.mti;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.fragments.MenuActivity;
import com.valdatix.fragments.MenuTileFragment;
import com.valdatix.matchmaking.MatchMakingEditProfile;
import com.valdatix.matchmaking.MatchMakingResultFragments;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.MessageList;
import com.valdatix.messagecenter.MessageListOnline;
import java.util.ArrayList;
import java.util.Stack;
import utils.ApplicationSettingClass;
import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Hosts every screen of the app in one container, swapping fragments into llMenuLayout on phones
 * or layout_details on tablets, and keeps the header, menu bar and left drawer in step with the
 * screen shown.
 */
public class MainFragmentsContainerActivity extends FragmentActivity implements DownloadUpdateListener {

	/**
	 * Back stack kept by hand alongside the fragment manager. It is cleared whenever a menu
	 * fragment (MenuActivity or MenuTileFragment) is pushed, so the menu is always the root, and
	 * its size decides whether the back button shows.
	 */
	public Stack<Fragment> mStacks;
	
	public TextView txtGroupMemberMsg = null;
	public RelativeLayout rlGroupMemberList = null;
	 
	
	// Menu Object
	public ArrayList<MenuInfo> MainMenuInfoObjectList = null;
	public ArrayList<MenuInfo> LeftMenuInfoObjectList = new ArrayList<>();
	String ekey = null;
	Theme thm = null;
	MenuNameValueSingleton menuobject = null;

	ImageButton btnToMenuLanding = null;
	View layout_menu = null;

	// Menu Options Visibility
	boolean isTile = false;
	boolean isNotificationInMainMenu = false;
	boolean isDownloadUpdateInMainMenu = false;
	boolean isMessageCenterInMainMenu = false;
	boolean isGlobalSearchInMainMenu = false;
	

	View layout_header = null;
	
	ImageView logoview;

	AutoEventDownloadAsyncTask UpdateTask = null;
	ImageButton btn_LCM = null;

	DrawerLayout drawer = null;
	
	/**
	 * When true, the menu bar stays hidden even where a menu fragment would otherwise show it.
	 */
	boolean fromMatchMakingContainerActivity = false;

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
			layout_menu = (View)findViewById(R.id.layout_menu);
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
			mStacks.clear();
		}
		
		if(ApplicationClass.isTablet && fromMenu ) {
			mStacks.clear();
		}
		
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
		
		if(fragment instanceof MenuTileFragment) {
			layout_menu = (View) findViewById(R.id.layout_menu);
			layout_menu.setVisibility(View.VISIBLE);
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
			// Sets the static flag for the whole app. Every isTablet branch below takes the phone
			// path, and so do later checks elsewhere until the flag is set again.
			ApplicationClass.isTablet = false;
			hideKeyBoard();
			System.out.println("MainFragmentActivity Match Making****************");
			layout_header.setVisibility(View.VISIBLE);
			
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

}
