package com.valdatix.mti;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app47.embeddedagent.EmbeddedAgent;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.fragments.NoteAddEditFragment;
import com.valdatix.fragments.WebViewActivity;
import com.valdatix.models.EventInfo;
import com.valdatix.photoactivity.PhtoActivityTabFragment;
import com.valdatix.photoshare.MemoryCache;
import com.valdatix.quiz.QuizFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Stack;
import utils.ApplicationSettingClass;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Hosts the app's fragments on a single stack and drives the rotating sponsor banner. It also
 * re-checks for content updates when the app comes back from the background.
 */
public class MainFragmentsContainerActivity extends FragmentActivity implements
		DownloadUpdateListener {
	boolean isDisplayRandonSponsors = false;
	final Handler handler = new Handler();
	BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Fragment back stack; the last element is the fragment on screen. Back navigation only treats
	 * the top specially while more than one fragment is stacked.
	 */
	public Stack<Fragment> mStacks;
	Runnable runnable = null;
	/**
	 * Index of the next sponsor image the banner will show. It always wraps back to 0 after the
	 * last image path.
	 */
	int i = 0;
	GsonBuilder builder = new GsonBuilder();
	final Gson g = builder.create();
	CheckUpdatesJson CheckUpdatesJsonObject = null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	MenuNameValueSingleton menuobject = null;
	String ekey = null;
	Theme thm = null;
	DrawerLayout drawer = null;
	boolean AirshipPush = false;
	@Override
	protected void onResume() {
		super.onResume();
		if (writeRegistrationData
				.isAppLevelPubnubNotificationFlag(MainFragmentsContainerActivity.this)) {
			// While the activity is in the foreground the registration service is told to
			// deregister. onPause registers again.
			StartRegistrationService("deregister");
		}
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
					File infofile = new File(this.getFilesDir().toString(), "/"
							+ ekey + "/" + "Info.json");
					GsonBuilder builder = new GsonBuilder();
					Gson g = builder.create();
					EventInfo infos = null;
					try {
						infos = g.fromJson(new FileReader(infofile),
								EventInfo.class);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment ps = null;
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

	protected OnBackPressedListener onBackPressedListener;

	int ImagePos = 0;
	HashMap<String, String> timeIntervalHash = new HashMap<String, String>();
	long t = 500;
	public void DisplayBanner(final ImageView banner) {
		try {
			timeIntervalHash.clear();
			// If the lookup throws, the already cleared map stays empty. Every interval then falls
			// back to 3000 ms.
			timeIntervalHash = ((ApplicationClass) getApplication())
					.getBannerTimeHash();
		} catch (Exception e) {

		}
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
										ImagePos = i;
									}
								}
							} else {
								banner.setVisibility(View.GONE);
							}
						} else {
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
				// The first run happens on a new thread. Every later run is posted through the
				// handler.
				new Thread(runnable).start();
			} else {
				banner.setVisibility(View.GONE);
			}
		}
	}

}
