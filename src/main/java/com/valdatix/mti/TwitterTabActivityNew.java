/*
 * Builds a tabbed Twitter screen for the current event from a locally stored Twitter JSON file.
 * Depending on the settings flags, profile names get an "@" prefix and search terms a "#" prefix,
 * all in one shared list. Entries whose text is "null" are dropped, the rest are trimmed, and the
 * list is sorted. SectionsPagerAdapter then makes one TwitterTabsFragment per entry, and each
 * fragment reads its label from the parent's list by position and opens the matching mobile
 * Twitter page in a WebView. The list must be complete before the adapter is set, because the
 * adapter's count and titles come straight from it.
 */
package com.valdatix.mti;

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
	 * Tab labels shared with the adapter and the child fragments, which index it by page position;
	 * each entry is built with an "@" or "#" prefix, and onCreateView clears it and later replaces
	 * it with a trimmed copy.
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
	ViewPager mViewPager;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	public static String ekey = null;
	MenuNameValueSingleton menuobject = null;
	int ImagePos = 0;
	final Handler handler = new Handler();
	Runnable runnable = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Fragment fragment;
	String headerLabel;
	View twitterTabActivityView;
	
	/**
	 * On detach, sets the Fragment superclass's private child fragment manager to null through
	 * reflection, so a later attach starts with a new one and does not reuse the old manager.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		try {
		  // If the field is not found or cannot be written, the checked exception is rethrown
		  // unchecked and detaching fails.
		  java.lang.reflect.Field childFragmentManager = 
		    Fragment.class.getDeclaredField("mChildFragmentManager");
		  childFragmentManager.setAccessible(true);
		  childFragmentManager.set(this, null);
		} 
		catch (NoSuchFieldException e) {
		  throw new RuntimeException(e);
		} 
		catch (IllegalAccessException e) {
		  throw new RuntimeException(e);
		}
	}

	/**
	 * Inflates the layout, loads settings for the event key held by the application, and builds
	 * the tab list and pager only when the stored Twitter JSON exists; otherwise it returns the
	 * bare themed layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		twitterTabActivityView = inflater.inflate(R.layout.twitter_tabs,null);
		
			SearchProfileNameHashTags.clear();
			fragment = this;
			AppRes = ApplicationResource.getInstance(getActivity());
		ekey = ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		
		StringBuilder TwitterJson = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Twitter");
		// Replaces the calling thread's StrictMode policy with one that permits every operation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
        .permitAll().build();
		StrictMode.setThreadPolicy(policy);
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
		thm=Theme.getInstance(getActivity(),ekey);
		menuobject=MenuNameValueSingleton.getMenu_instance(getActivity(),ekey);
		
		LinearLayout inner_content=(LinearLayout)twitterTabActivityView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		
		// The header uses the trimmed "Name" argument when one is given, otherwise "Twitter".
		if(getArguments()!=null && getArguments().getString("Name")!=null){
			headerLabel = getArguments().getString("Name").trim();
		}else{
			headerLabel = "Twitter";
		}
		mainFragmentActivity.setHeaderLabel(headerLabel);
	
		if(TwitterJson != null)
		{
		  // Parsing the locally stored Twitter JSON
			  try{
				    // Any parse failure lands in the catch below, where it is printed; the tabs
				    // added before the failure stay in the list, and the pager is still built.
				    JSONObject JsonTwitterObject =  new JSONObject(TwitterJson.toString());
		    		JSONObject TwitterDetails = JsonTwitterObject.getJSONObject("TwitterDetails");
		    		JSONObject Settings = JsonTwitterObject.getJSONObject("Settings");
				    String ProfileFlag = Settings.getString("STW_DisplayProfile");
				    String HashTagFlag = Settings.getString("STW_DisplaySearch");
				    HashTagName = TwitterDetails.getString("ESI_TwitterSearchText");
				    ProfileName = TwitterDetails.getString("ESI_TwitterUserName");
				    
				    if(ProfileFlag.equals("true"))
				    {
				    	List<String> tempTwitterUserName = new ArrayList<String>();
				    	// The user-name field is split on commas, so "nasa,@esa" gives "@nasa" and
				    	// "@esa"; names that already start with "@" are not prefixed again.
				    	tempTwitterUserName.addAll(Arrays.asList(TwitterDetails.getString("ESI_TwitterUserName").split(",")));
				    	for (String user : tempTwitterUserName)
				    	{
				    		if(user.startsWith("@"))
				    		{
				    			SearchProfileNameHashTags.add(user);
				    		}else{
				    			SearchProfileNameHashTags.add("@"+user);
				    		}
				    	}
				    	
				    }
				    
				    if(HashTagFlag.equals("true"))
				    {
				    	List<String> tempTwitterHashtag = new ArrayList<String>();
				    	tempTwitterHashtag.addAll(Arrays.asList(TwitterDetails.getString("ESI_TwitterSearchText").split(",")));
				    	for (String user : tempTwitterHashtag)
				    	{
				    		if(user.startsWith("#"))
				    		{
				    			SearchProfileNameHashTags.add(user);
				    		}else{
				    			SearchProfileNameHashTags.add("#"+user);
				    		}
				    	}
				    }
				    
				    
				    // Drops entries whose text after the one-character prefix is "null", such as
				    // "@null" or "#null".
				    for (int i=0;i<SearchProfileNameHashTags.size();i++)
				    {
				    	if(SearchProfileNameHashTags.get(i).substring(1).equals("null"))
				    	{
				    		// The post-decrement makes the loop check index i again, which now
				    		// holds the element that moved down after the removal.
				    		SearchProfileNameHashTags.remove(i--);
				    	}
				    }
				    // Trimming happens after the "null" check, and the trimmed copy replaces the
				    // shared list before sorting.
				    List<String> trimmedStrings = new ArrayList<String>();
				    for (String s: SearchProfileNameHashTags) 	
				    	trimmedStrings.add(s.trim());
				    
				    SearchProfileNameHashTags = trimmedStrings;
				    
				    // Two hashtags are ordered ignoring case. Hashtags come before profiles, and
				    // profiles keep their order.
				    Collections.sort(SearchProfileNameHashTags, new MyHashComparable());
				    
				    AccessToken = TwitterDetails.getString("ESI_TwitterAccessToken");
				    AccessSecret = TwitterDetails.getString("ESI_TwitterAccessTokenSecret");
				    ConsumerKey = TwitterDetails.getString("ESI_TwitterConsumerKey");
				    ConsumerSecret = TwitterDetails.getString("ESI_TwitterConsumerSecret");
			      }catch(Exception e){ 
			    	  e.printStackTrace();
			    }
			  
			  	  // Create the adapter that returns a fragment for each profile or hashtag
			  	  mViewPager = (ViewPager) twitterTabActivityView.findViewById(R.id.pager);
				  // The adapter uses this fragment's child fragment manager, so each page becomes
				  // a child fragment whose parent is this fragment.
				  mSectionsPagerAdapter = new SectionsPagerAdapter(fragment);
				  mViewPager.setAdapter(mSectionsPagerAdapter);
				  //adding pagertabstrip
				  PagerTabStrip strip = PagerTabStrip.class.cast(twitterTabActivityView.findViewById(R.id.pager_title_strip));
				 
				  ((ViewPager.LayoutParams)strip.getLayoutParams()).isDecor = true; 
	
				  strip.setDrawFullUnderline(false);
		          strip.setTabIndicatorColor(thm.getHeaderBackColor());
		          strip.setBackgroundColor(Color.WHITE);
		          strip.setNonPrimaryAlpha(0.5f);
		          strip.setTextSpacing(20);
		          strip.setTextColor(thm.getHeaderBackColor());
		          strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				  
				  mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				      @Override
				      public void onPageSelected(int position) {
				      }
					@Override
					public void onPageScrolled(int arg0, float arg1,
							int arg2) {
						
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				  });
			}
		return twitterTabActivityView;

	 }
	
	/**
	 * Returns true once any network reported by the ConnectivityManager is in the CONNECTED state,
	 * and false if there is no manager, no network info, or no connected entry.
	 */
	public boolean isNetworkAvailable() 
	   {
		   boolean networkAvailable = false;
		   
		   ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		   
		   if(connectivityManager != null)
		   {
			   NetworkInfo[] allNetWorkInfo = connectivityManager.getAllNetworkInfo();
			   if(allNetWorkInfo != null)
			   {
			       for (int i = 0; i < allNetWorkInfo.length; i++) 
			       {
			           if (allNetWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) 
			           {
			        	   networkAvailable = true;
			        	   break;
			           }
			       }
			   }
		   }
		   
		   
	       return networkAvailable;
	   } 
	
	
	/**
	 * One pager page that shows a Twitter profile or hashtag search for the list entry at pos.
	 */
	public static class TwitterTabsFragment extends Fragment
	{
		
		 View rootView = null;
		 /**
		  * Bundle key under which pos is saved and restored.
		  */
		 String key = "0";
		 int pos = 0;
		 TwitterTabActivityNew instance = null;
		String tag = null;
		
		/**
		 * Used when the system recreates the fragment; instance stays null here and is later taken
		 * from the parent fragment.
		 */
		public TwitterTabsFragment()
		{
		}
		
		public TwitterTabsFragment(int pos, TwitterTabActivityNew instance, String tag)
		{
			this.pos = pos;
			this.instance = instance;
			this.tag = tag;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			if (savedInstanceState != null) {
				// Restore last saved position.
				pos = savedInstanceState.getInt(key);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt(key, pos);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
		{
			 // pos is taken from the saved state when there is one, and the label is read from the
			 // parent's shared list, so the list must already hold that index.
			 rootView = inflater.inflate(R.layout.twitter_webview_layout, container, false); 
			 if(instance == null)
				 instance = (TwitterTabActivityNew) getParentFragment();
			 if(savedInstanceState != null)
				 pos = savedInstanceState.getInt(key);
			 String tagVal = instance.SearchProfileNameHashTags.get(pos).trim();
			 
			 WebView mWebView = (WebView) rootView.findViewById(R.id.webViewTwitter);

		     String newTagVAl = "";
		     
		     // Strips the first character only for labels longer than two characters: "#news"
		     // gives "news", but "#a" leaves this empty.
		     if(tagVal.length()>2)
		        newTagVAl = tagVal.trim().substring(1); //To remove special characters like @ or hashtag
		     
		     // Profiles load the page path with the "@" kept (for example "@nasa"); hashtags
		     // become a live search where "%23" is the URL-encoded "#".
		     if(tagVal.startsWith("@"))
		     {
		    	 
		    	 mWebView.loadUrl("http://mobile.twitter.com/"+tagVal);
		     }else if (tagVal.startsWith("#"))
		     {
		    	
		    	 mWebView.loadUrl("http://mobile.twitter.com/search?q=%23"+newTagVAl+"&src=typeahead_click&f=live"); 
		     }
		     
		     WebSettings webSettings = mWebView.getSettings();
		     webSettings.setJavaScriptEnabled(true);
		     
		     mWebView.setWebViewClient(new WebViewClient());
			 
			return rootView;
		}
	}
	
	/**
	 * Pager adapter whose page count and titles come directly from SearchProfileNameHashTags.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		public SectionsPagerAdapter(Fragment fm) {
			super(fm.getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment that receives its position and the enclosing fragment
			// as its list source.
			Fragment fragment = new TwitterTabsFragment(position,TwitterTabActivityNew.this,"");
			
			return fragment;
		}
        /**
         * Returning null means the adapter saves no page state of its own.
         */
        @Override
        public Parcelable saveState() { return null; }
		@Override
		public int getCount() {
			return SearchProfileNameHashTags.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
		
			return SearchProfileNameHashTags.get(position);
		}
	}
	
	public class MyHashComparable

	  implements Comparator<String>

	{

	  @Override
	  public int compare(String s1, String s2)

	  {

	    

	    int rank1 = s1.startsWith("#") ? -1 : 1; 

	    int rank2 = s2.startsWith("#") ? -1 : 1;

	    

	    int result;

	    if(rank1 == -1 && rank2 == -1)

	    {

	      result = s1.compareToIgnoreCase(s2);

	    }

	    else

	    {

	      // Unless both strings are hashtags, this gives -2 for hashtag before profile, 2 for the
	      // reverse, and 0 for two profiles; the 0 lets the stable Collections.sort keep the
	      // profiles in their original order.
	      result = rank1 - rank2;

	    }

	    return result;

	  }

	}
	
	
	/**
	 * Shows msg as a long toast centred on the screen.
	 */
	@Override
	public void showMessage(Context c,String msg) 
	    {
	        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
	    }
	

}
