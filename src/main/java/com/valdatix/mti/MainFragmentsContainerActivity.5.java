package com.valdatix.mti;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.MenuActivity;
import com.valdatix.fragments.MenuTileFragment;
import com.valdatix.fragments.PresenterInfo;
import com.valdatix.matchmaking.MatchMakingResultFragments;
import com.valdatix.messagecenter.MessageListOnline;
import com.valdatix.models.MenusModel;
import com.valdatix.photoshare.PrefOfMyActivityFeeds;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;
import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.SingletonObjects;
import utils.Theme;

public class MainFragmentsContainerActivity extends FragmentActivity implements
		DownloadUpdateListener {
	/**
	 * The top entry is the fragment currently shown; popFragments inspects it before deciding
	 * whether to pop.
	 */
	public Stack<Fragment> mStacks;

	ImageView logoview;
	public ArrayList<MenuInfo> MainMenuInfoObjectList = null;
	public ArrayList<MenuInfo> LeftMenuInfoObjectList = new ArrayList<MenuInfo>();

	String logopath = null;
	String ekey = null;
	Theme thm = null;
	MenuNameValueSingleton menuobject = null;
	ImageButton btnToMenuLanding = null;
	View layout_menu = null;
	boolean isTile = false;
	boolean isNotificationInMainMenu = false;

	boolean isDownloadUpdateInMainMenu = false;
	boolean isMessageCenterInMainMenu = false;
	boolean isGlobalSearchInMainMenu = false;

	View layout_header = null;
	ImageButton btn_LCM = null;
	DrawerLayout drawer = null;
	MenuInfo GlobalsearchMenuinfo = null;
	int AuthModuleCount = 0;

	public void popFragments() {
		LinearLayout layoutOverlayFragmentContainer = (LinearLayout) findViewById(R.id.layoutOverlayFragmentContainer);
		layoutOverlayFragmentContainer.setVisibility(View.GONE);
		hideKeyBoard();
		layout_header.setVisibility(View.VISIBLE);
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

				logoview.setVisibility(View.GONE);
				if (layout_menu != null && !ApplicationClass.isTablet)
					layout_menu.setVisibility(View.GONE);
				if (!ApplicationClass.isTablet) {
					// The left drawer stays locked closed on phones unless the restored fragment
					// is a menu and the left context menu has items.
					drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
							(View) findViewById(R.id.nav_left_view));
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
									(View) findViewById(R.id.nav_left_view));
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
								if (NetworkCheck.nullCheck(m
										.getELP_PageController()) && NetworkCheck
										.nullCheck(m.getELP_ControllerMethod())) {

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
			if (parameterKey.indexOf('=') != -1) {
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
		MenuInfoObject.setMenuType(m.getELP_ControllerMethod());
		MenuInfoObject.setELM_MenuName(m.getELM_MenuName());
		MenuInfoObject.setELM_AccessCode(m.getELM_AccessCode());
		MenuInfoObject.setELM_IsAuthReq(m.isELM_IsAuthReq());
	}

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
		int pos = 0;

		for (MenuInfo mi : MainMenuInfoObjectList) {
			if (mi.getMenuType().equalsIgnoreCase(MenuType)) {
				break;
			}
			pos++;
		}
		return pos;
	}



}
