/*
 * Shows an event's configured Twitter profiles and hashtags as swipeable tabs, each loading the
 * matching mobile Twitter page in a WebView. onCreateView reads the event's stored Twitter JSON
 * and, according to its display flags, fills SearchProfileNameHashTags with "@" and "#" labels. It
 * then sorts that list and binds it to a ViewPager. The pager adapter and every page fragment read
 * that same list through the outer instance, so it must be complete before the adapter is
 * attached.
 */
package com.valdatix.gccaevents;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

public class TwitterTabActivityNew extends BaseFragment {
	/**
	 * Tab labels shared with the adapter (count and titles) and with each TwitterTabsFragment
	 * (which entry to load); cleared at the start of every onCreateView.
	 */
	List<String> SearchProfileNameHashTags = new ArrayList<String>();
	String HashTagName = null;
	String ProfileName = null;
	TextView Loading = null;
	String AccessToken = null;
	String AccessSecret = null;
	String ConsumerKey = null;
	String ConsumerSecret = null;
	ApplicationResource AppRes = null;
    Theme thm = null;
    SectionsPagerAdapter mSectionsPagerAdapter = null;
	Fragment fragment;
    CountlyAnalyticsSingleton countlyAnalytics = null;
    MenuNameValueSingleton menuobject = null;
    View twitterTabActivityView;
    int ImagePos =0;
    final Handler handler = new Handler();
    Runnable runnable = null;
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Current event key, written in onCreateView and used to pick the event's JSON file, theme and
	 * menu.
	 */
	public static String ekey = null;
    ViewPager mViewPager;
    String headerLabel;

	@Override
	public void onDetach() {
	    super.onDetach();
	    // Drop the child fragment manager so a stale one is not reused after re-attach
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        // A missing field or denied access is rethrown unchecked, so detaching fails loudly
	        // instead of silently keeping the old manager.
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		twitterTabActivityView = inflater.inflate(R.layout.twitter_tabs, null);
		// Clearing first keeps a recreated view from appending duplicates of the previous run's
		// labels.
		SearchProfileNameHashTags.clear();
		fragment = this;
		AppRes = ApplicationResource.getInstance(getActivity());

		ekey = ((ApplicationClass)this.getActivity().getApplication()).getCurrentEventKey();
		
		StringBuilder TwitterJson = NetworkCheck.getStringFromJsonFile(this.getActivity(), ekey,"Twitter");
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
				  
        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
        thm = Theme.getInstance(getActivity(),ekey);
        menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),ekey);
		
		LinearLayout inner_content = (LinearLayout)twitterTabActivityView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());

		 // The header uses the trimmed "Name" argument when one was passed, otherwise the fixed
		 // text "Twitter".
		 if((this.getArguments() != null) && (this.getArguments().getString("Name")!=null)){
		 	 headerLabel = this.getArguments().getString("Name").trim();
		 }
		 
		 else {
		 headerLabel = "Twitter";
		 }
		 mainFragmentActivity.setHeaderLabel(headerLabel);
		// With no stored JSON, the inflated layout is returned with only its background set and no
		// pager adapter.
		if (TwitterJson != null) {
			// Any missing key or parse error is only printed; labels already added stay, and the
			// pager below is still built from them.
			try {
				  JSONObject JsonTwitterObject = new JSONObject(TwitterJson.toString());
				  JSONObject TwitterDetails = JsonTwitterObject.getJSONObject("TwitterDetails");
				  JSONObject Settings = JsonTwitterObject.getJSONObject("Settings");
				  String ProfileFlag = Settings.getString("STW_DisplayProfile");
				  String HashTagFlag = Settings.getString("STW_DisplaySearch");
				  HashTagName = TwitterDetails.getString("ESI_TwitterSearchText");
				  ProfileName = TwitterDetails.getString("ESI_TwitterUserName");
				  if(ProfileFlag.equals("true"))
				  {
					  List<String> tempTwitterUserName = new ArrayList<String>();
					  // The user-name field may hold several comma-separated names, each given a
					  // leading "@" if it lacks one, e.g. "abc,@def" gives "@abc" and "@def".
					  tempTwitterUserName.addAll(Arrays.asList(TwitterDetails.getString("ESI_TwitterUserName").split(",")));
					  for(String user : tempTwitterUserName)
					  {
						  if(user.startsWith("@"))
							  SearchProfileNameHashTags.add(user);
						  else
							  SearchProfileNameHashTags.add("@"+user); 
					  }
				  }
				  if(HashTagFlag.equals("true"))
				  {
					  List<String> tempTwitterHashtag = new ArrayList<String>();
					  tempTwitterHashtag.addAll(Arrays.asList(TwitterDetails.getString("ESI_TwitterSearchText").split(",")));
					  for(String user : tempTwitterHashtag)
					  {
						  if(user.startsWith("#"))
							  SearchProfileNameHashTags.add(user);
						  else
							  SearchProfileNameHashTags.add("#"+user); 
					  }
				  }
				  // Drops entries whose text after the prefix is "null", e.g. "@null" when the
				  // stored value was a literal null; i-- makes the loop recheck the index that the
				  // next element shifts into.
				  for(int i  = 0; i < SearchProfileNameHashTags.size();i++){
					  if(SearchProfileNameHashTags.get(i).substring(1).equals("null"))
						  SearchProfileNameHashTags.remove(i--);
				  }
				  List<String> trimmedStrings = new ArrayList<String>();
				  for(String s : SearchProfileNameHashTags)
				  trimmedStrings.add(s.trim());
				  SearchProfileNameHashTags = trimmedStrings;
				  
				  // Sorting puts hashtags before profiles, as traced in MyHashComparable.
				  Collections.sort(SearchProfileNameHashTags,new MyHashComparable());
				   AccessToken = TwitterDetails.getString("ESI_TwitterAccessToken");
				   AccessSecret = TwitterDetails.getString("ESI_TwitterAccessTokenSecret");
				   ConsumerKey = TwitterDetails.getString("ESI_TwitterConsumerKey");
				   ConsumerSecret = TwitterDetails.getString("ESI_TwitterConsumerSecret");
				   
				  } catch (Exception e) {
				       e.printStackTrace();
				  }

		 		mViewPager = (ViewPager) twitterTabActivityView.findViewById(R.id.pager);
				mSectionsPagerAdapter = new SectionsPagerAdapter(fragment);
		 		mViewPager.setAdapter(mSectionsPagerAdapter);

				 PagerTabStrip strip = PagerTabStrip.class.cast(twitterTabActivityView.findViewById(R.id.pager_title_strip));
		            LayoutParams lp = (LayoutParams) strip.getLayoutParams();
		            // Marking the strip as a decor view makes the ViewPager lay it out as chrome
		            // rather than treat it as a page.
		            lp.isDecor=true;
		            strip.setDrawFullUnderline(false);
		            strip.setTabIndicatorColor(thm.getHeaderBackColor());
		            strip.setBackgroundColor(Color.WHITE);
		            strip.setNonPrimaryAlpha(0.5f);
		            strip.setTextSpacing(20);
		            strip.setTextColor(thm.getHeaderBackColor());
		            strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

						
						@Override
						public void onPageSelected(int position) {
						}
						
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
							
						}
						
						@Override
						public void onPageScrollStateChanged(int arg0) {
							
						}
					});
				
		
		}	
		
		return twitterTabActivityView ;	
	}
	 
	
	public class MyHashComparable implements Comparator<String>{

		@Override
		public int compare(String o1, String o2) {
			int sc_val = 1;
	        int a1 = 1,a2 = 1;
	        if(o1.startsWith("#"))
	            a1 = -1;
	        if(o2.startsWith("#"))
	            a2 = -1;
	 
	        if((a1 == -1) && (a2 == -1))
	        {
	            sc_val =  o1.compareToIgnoreCase(o2);
	        }
	        else
	        {
	            sc_val = a1 - a2;
	        }
	        return sc_val;
		}
	}
	
	/**
	 * One pager page: shows the label at index pos of the parent's list in a WebView.
	 */
	public static class TwitterTabsFragment extends Fragment {
	    View rootView =null;
	
	    int pos;
	    /**
	     * Bundle key under which pos survives recreation.
	     */
	    String key = "0";
	    String tag = null;
	    TwitterTabActivityNew instance;
	    public TwitterTabsFragment()
	    {
	    }

	    /**
	     * Used by the adapter; the no-argument constructor is what the framework calls on
	     * recreation, leaving instance null until onCreateView.
	     */
	    public TwitterTabsFragment(int pos, TwitterTabActivityNew instance, String tag)
	    { 
	        this.pos = pos;
	        this.instance = instance;
	        this.tag= tag;
		    }
	
		    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // Restores the page index after recreation, since the framework's constructor leaves
	        // pos at 0.
	        if(savedInstanceState != null) {
	           this.pos = savedInstanceState.getInt(key);
	        }
		    }
	
		    @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        outState.putInt(key, pos);
		    }
	
		    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	      rootView = inflater.inflate(R.layout.twitter_webview_layout, container, false);   
	      if(instance == null)
	          instance = (TwitterTabActivityNew) getParentFragment();
	      if(savedInstanceState != null)
	          pos = savedInstanceState.getInt(key);
	      String tagVal = instance.SearchProfileNameHashTags.get(pos).trim();
	      WebView mWebView = (WebView)rootView.findViewById(R.id.webViewTwitter);
	      String newTagVAl = "";
          // Strips the one-character prefix only when more than one character follows, e.g.
          // "#event" becomes "event" but "#a" leaves an empty string.
          if(tagVal.length() > 2){
              newTagVAl = tagVal.trim().substring(1);
          }
	      if(tagVal.startsWith("@")){
	        	mWebView.loadUrl("http://mobile.twitter.com/"+tagVal);
	    	}else if(tagVal.startsWith("#")){
	    	    // %23 is the URL-encoded "#", so "#event" searches for the hashtag in the live
	    	    // results view.
	    	    mWebView.loadUrl("http://mobile.twitter.com/search?q=%23"+newTagVAl+"&src=typeahead_click&f=live");
	    	}
	      WebSettings webSettings = mWebView.getSettings();
	      webSettings.setJavaScriptEnabled(true);
	      // A plain WebViewClient keeps link navigation inside this WebView.
	      mWebView.setWebViewClient(new WebViewClient());
	      return rootView;
	        
	    }
	}
	
	/**
	 * Built on the child fragment manager, so the pages are nested inside this fragment and can
	 * reach it via getParentFragment.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(Fragment fm) {
			super(fm.getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Each page receives its index and this outer instance, which it uses to read its
			// label from the shared list.
			Fragment fragment = new TwitterTabsFragment(position, TwitterTabActivityNew.this,"");
			return fragment;
		}
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getCount() {			
			// Page count follows the label list; an empty list gives a pager with no pages.
			return SearchProfileNameHashTags.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles are the labels themselves, "#" or "@" prefix included.
			return SearchProfileNameHashTags.get(position);
			
		}
	}
		
	/**
	 * Returns true as soon as any network reports CONNECTED; false if the service or its info
	 * array is null or none is connected.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivity = (ConnectivityManager)getActivity().getSystemService(
	            android.content.Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) 
	    {
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) 
	            for (int i = 0; i < info.length; i++) 
	                if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                {
	                    return true;
	                }
	
	    }
	    return false;
	}
	@Override
	public void showMessage(Context c, String msg) {
		// Long toast centered on screen.
		Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
