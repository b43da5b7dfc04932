/*
 * Shows the profile of one competition winner for an event, with badges, details, a favorite
 * toggle, a notes icon and contact buttons. onCreateView reads the fragment arguments and resolves
 * the Winner either from a serialized object or by cheese key from WinnerModelSingleton. It then
 * sets the header, theme and analytics, and calls loadProfileInfo to bind every view. The favorite
 * state lives in the SQLite table Winners_Favorite and is rechecked on each tap before
 * addToFavrite inserts or deletes a row. loadProfileInfo stores WebUrl and Email in fields so that
 * webButtonEvent and mailButtonEvent can use them later from click handlers.
 */
package com.valdatix.winner;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.fragments.NoteAddEditFragment;
import com.valdatix.fragments.WebViewActivity;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.NotesModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.schdule.PhotoGalleryActivity;
import com.valdatix.winner.WinnerModel.Winner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;

import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Keeps the state shared between view creation, data binding and the click handlers, so
 * loadProfileInfo must run only after onCreateView has set the view, the theme and the analytics
 * fields.
 */
public class WinnerProfile extends BaseFragment
{
	/**
	 * Root of the inflated layout; every findViewById call in loadProfileInfo and addToFavrite
	 * searches this view, so neither method works before inflation.
	 */
	View winnerProfileView=null;
	WinnerModelSingleton winnerObject;
	
	/**
	 * When this stays empty after reading the arguments, onCreateView skips all binding and
	 * returns the bare layout.
	 */
	String Eventkey="";
	Theme thm=null;
	/**
	 * The winner being shown; addToFavrite reads its keys and columns, so it must be non-null
	 * whenever the favorite row is tapped.
	 */
	Winner winnerInfoObj=null;
	/**
	 * Copied from the winner in loadProfileInfo and read later by webButtonEvent and by the web
	 * row visibility check.
	 */
	private String WebUrl=null;
    private String Email=null;
    /**
     * Read by loadProfileInfo to decide whether the phone row and its label are shown.
     */
    private String PhoneNumber=null;
	ApplicationResource AppRes=null;
	MenuNameValueSingleton menuobject=null;
	CountlyAnalyticsSingleton countlyAnalytics = null;
    /**
     * Built in onCreateView and used by loadProfileInfo to parse the notes JSON file.
     */
    Gson gSon=null;
    GsonBuilder gsonBuilder=null;
    String menuName="";

	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
    	// Gson is created first because loadProfileInfo, called at the end of this method, needs
    	// it to read the notes file.
    	gsonBuilder=new GsonBuilder();
    	gSon=gsonBuilder.create();
    	
    	// The layout is inflated without attaching it to the container; the fragment framework
    	// attaches the returned view.
    	winnerProfileView=inflater.inflate(R.layout.winner_profile_layout, null);
        
    	// Callers must supply EVENT_KEY, because its length is checked directly below.
    	Eventkey = getArguments().getString("EVENT_KEY");
    	
    	AppRes=ApplicationResource.getInstance(getActivity().getApplicationContext());
       
    	if(Eventkey.length()>0)
    	{
    		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey);
    		// A serialized Winner in WINNER_INFO takes priority; otherwise CHEESE_KEY is looked up
    		// in the event's winner map, and an unknown key leaves winnerInfoObj null, which skips
    		// loadProfileInfo further down.
    		if(getArguments().containsKey("WINNER_INFO"))
    		{
    			winnerInfoObj=(Winner) getArguments().getSerializable("WINNER_INFO");
    		}
    		else
    		{
    			String cheeseKeyStr=getArguments().getString("CHEESE_KEY");
    			
    			winnerObject=WinnerModelSingleton.get_instance(getActivity(), Eventkey);
    	        winnerInfoObj=winnerObject.getWinnerCheeseKeyHash().get(cheeseKeyStr);
    	        
    		}
    		
    		 // An explicit MenuName argument overrides the label taken from the menu singleton,
    		 // which is asked for "Winner" with "Winner" as its second argument.
    		 if(getArguments().containsKey("MenuName"))
    		 {
    			 menuName=getArguments().getString("MenuName");
    		 }
    		 else
    		 {
    			 menuName=menuobject.getMenuName("Winner", "Winner"); 
    		 }
 			mainFragmentActivity.setHeaderLabel(menuName);
    		countlyAnalytics=CountlyAnalyticsSingleton.getInstance(getActivity());
    		// The theme must be set before loadProfileInfo, which reads the header fore color and
    		// the call/mail/web gradient from it.
    		thm=Theme.getInstance(getActivity(), Eventkey);
    		
    		LinearLayout inner_content=(LinearLayout)winnerProfileView.findViewById(R.id.inner_content);
    		inner_content.setBackgroundColor(thm.getPageBackColor());
    		
    		// Fetched again here so that winnerObject is set on the WINNER_INFO path as well.
    		winnerObject=WinnerModelSingleton.get_instance(getActivity(), Eventkey);
    		
    		if(winnerInfoObj!=null)
    		{
    			// Any failure while reporting the profile-view event is swallowed, so analytics
    			// problems never stop the profile from loading.
    			try
    			{
    				countlyAnalytics.sendEventData(menuobject.getMenuName("Winner", "Winner"), getResources().getString(R.string.action_prof_view),winnerInfoObj.getCheeseName(), winnerInfoObj.getCheeseKey(), null);
    			}
    			catch(Exception e)
    			{
    				
    			}
    			loadProfileInfo(winnerInfoObj);
    		}
    	}
    	return winnerProfileView;
    }
	
	/**
	 * Binds one winner to the inflated layout in a fixed order: badges, text fields, favorite icon
	 * and handler, photos and notes handlers, category details, then the contact buttons. It also
	 * stores WebUrl and Email for the later button callbacks.
	 */
	public void loadProfileInfo(final Winner winnerInfoObj)
	{
		// Check if Placement or Best of Show is 1,2 or 3, then show respective Badge Images
		
		if(winnerInfoObj.getPlacement()>0 || winnerInfoObj.getBestOfShowPlacement()>0)
		{
			RelativeLayout rlArrowBadge = (RelativeLayout) winnerProfileView.findViewById(R.id.rlArrowBadge);
			RelativeLayout rlArrowBadgeDummy = (RelativeLayout) winnerProfileView.findViewById(R.id.rlArrowBadgeDummy);
			ImageView ivBadge = (ImageView) winnerProfileView.findViewById(R.id.ivBadge);
			ImageView ivBadgeBestOfShow = (ImageView) winnerProfileView.findViewById(R.id.ivBadgeBestOfShow);
			TextView txtPrice = (TextView) winnerProfileView.findViewById(R.id.txtPrice);
			
			rlArrowBadge.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the dummy container keeps its space in the layout.
			rlArrowBadgeDummy.setVisibility(View.INVISIBLE);
			
			if(winnerInfoObj.getPlacement()==1)
			{
				ivBadge.setImageResource(R.drawable.winner_badge_1);
				ivBadge.setVisibility(View.VISIBLE);
				// The placement text is set but then hidden; only the badge image shows the rank.
				txtPrice.setText("1st Place");
				txtPrice.setVisibility(View.GONE);
			}
			if(winnerInfoObj.getPlacement()==2)
			{
				ivBadge.setImageResource(R.drawable.winner_badge_2);
				txtPrice.setText("2nd Place");
				ivBadge.setVisibility(View.VISIBLE);
				txtPrice.setVisibility(View.GONE);
			}
			if(winnerInfoObj.getPlacement()==3)
			{
				ivBadge.setImageResource(R.drawable.winner_badge_3);
				txtPrice.setText("3rd Place");
				ivBadge.setVisibility(View.VISIBLE);
				txtPrice.setVisibility(View.GONE);
			}
			
			// Best of Show is checked independently of placement, so both badges can appear, e.g.
			// placement 2 with best-of-show 1 shows winner_badge_2 and best_of_show_1.
			if(winnerInfoObj.getBestOfShowPlacement()==1)
			{
				ivBadgeBestOfShow.setImageResource(R.drawable.best_of_show_1);
				ivBadgeBestOfShow.setVisibility(View.VISIBLE);
			}
			if(winnerInfoObj.getBestOfShowPlacement()==2)
			{
				ivBadgeBestOfShow.setImageResource(R.drawable.best_of_show_2);
				ivBadgeBestOfShow.setVisibility(View.VISIBLE);
			}
			if(winnerInfoObj.getBestOfShowPlacement()==3)
			{
				ivBadgeBestOfShow.setImageResource(R.drawable.best_of_show_3);
				ivBadgeBestOfShow.setVisibility(View.VISIBLE);
			}
		}
		
		//Bind data on screen
		TextView txtCheeseName = (TextView) winnerProfileView.findViewById(R.id.txtCheeseName);
		txtCheeseName.setTextColor(thm.getItemHeaderForeColor());
		TextView txtCompanyName = (TextView) winnerProfileView.findViewById(R.id.txtCompanyName);
		TextView txtContactName = (TextView) winnerProfileView.findViewById(R.id.txtContactName);
		TextView txtStateCountry = (TextView) winnerProfileView.findViewById(R.id.txtStateCountry);
		
		// Each header field is made visible only when its value is non-null and non-empty;
		// otherwise the view keeps the visibility set in the layout.
		if((winnerInfoObj.getCheeseName()!=null) && (winnerInfoObj.getCheeseName().length()>0))
		{
			txtCheeseName.setVisibility(View.VISIBLE);
			txtCheeseName.setText(winnerInfoObj.getCheeseName());
		}
		if((winnerInfoObj.getCompanyName()!=null) && (winnerInfoObj.getCompanyName().length()>0))
		{
			txtCompanyName.setVisibility(View.VISIBLE);
			txtCompanyName.setText(winnerInfoObj.getCompanyName());
		}
		if((winnerInfoObj.getOriginalCheesemaker()!=null) && (winnerInfoObj.getOriginalCheesemaker().length()>0))
		{
			txtContactName.setVisibility(View.VISIBLE);
			txtContactName.setText(winnerInfoObj.getOriginalCheesemaker());
		}
		
		// Builds the location line. State "WI" with country "USA" gives "WI, USA". State "WI"
		// alone first gives "WI, " and is then replaced by plain "WI" to drop the trailing comma.
		// Country alone gives "USA". Blank values are trimmed and count as missing.
		String stateCountry = "";
		if((winnerInfoObj.getStateProvince()!=null) && (winnerInfoObj.getStateProvince().trim().length()>0))
		{
			stateCountry = winnerInfoObj.getStateProvince() + ", "; 
		}
		if ((winnerInfoObj.getCountry()!=null) && (winnerInfoObj.getCountry().trim().length()>0))
		{
			stateCountry = stateCountry + winnerInfoObj.getCountry();
		}
		else if(stateCountry.length()>0)
		{
			stateCountry = winnerInfoObj.getStateProvince();
		}
		
		if((stateCountry!=null) && (stateCountry.length()>0))
		{
			txtStateCountry.setVisibility(View.VISIBLE);
			txtStateCountry.setText(stateCountry);
		}
		
		//Favorite 
		final ImageView iv_addto_fav=(ImageView) winnerProfileView.findViewById(R.id.iv_addto_fav);
		// A matching row for this cheese key and the winner's event key marks the item as a
		// favorite and shows the blue icon; otherwise the grey icon is shown.
		SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
		Cursor c_ser=db1.query("Winners_Favorite",new String[]{"CheeseKey"}, "CheeseKey = ? and EventKey = ?",
			     new String[] {winnerInfoObj.getCheeseKey(), winnerInfoObj.getEventKey() }, null, null,
			     null);
		if(c_ser.getCount()>0)
		{
			iv_addto_fav.setImageResource(R.drawable.blue_favorited);
		}
		else
		{
			iv_addto_fav.setImageResource(R.drawable.grey_favorite);
		}
		c_ser.close();
		// Each openDatabase in this class is paired with closeDatabase after the cursor is closed.
		DatabaseManager.getInstance().closeDatabase() ;

		LinearLayout layout_Fav=(LinearLayout)winnerProfileView.findViewById(R.id.layout_Fav);
		layout_Fav.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The table is queried again on every tap instead of caching the state from
				// binding, so an existing row is deleted (true) and a missing row is inserted
				// (false).
				SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
				Cursor c_ser=db1.query("Winners_Favorite",new String[]{"CheeseKey"}, "CheeseKey = ? and EventKey = ?",
					     new String[] {winnerInfoObj.getCheeseKey(), winnerInfoObj.getEventKey() }, null, null,
					     null);
				
				if(c_ser.getCount()>0)
				{
					addToFavrite(v,true);
				}
				else
				{
					addToFavrite(v,false);
				}
				c_ser.close();
				DatabaseManager.getInstance().closeDatabase() ;
			}
		});
		
		LinearLayout layout_photos=(LinearLayout)winnerProfileView.findViewById(R.id.layout_photos);
		layout_photos.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
	            try
	            {
	            	  // Opens the photo gallery fragment for this cheese key; any exception is
	            	  // swallowed, so a failed push just leaves the screen unchanged.
	            	  Fragment fragment = new PhotoGalleryActivity();
	                  Bundle extras = new Bundle();
	                  extras.putString("CheeseKey",winnerInfoObj.getCheeseKey());
	                  fragment.setArguments(extras);
	                  mainFragmentActivity.pushFragments(fragment, true, true, false);
				}
	            catch(Exception ie){
					
				}
			}
		});
		
		// set notes icon depending upon whether any notes present
		final ImageView noteImage=(ImageView) winnerProfileView.findViewById(R.id.iv_note);
		// Grey is set before the file check, so a missing file, a parse failure or no matching
		// note all leave the grey icon.
		noteImage.setImageResource(R.drawable.grey_notes);
		NotesModel NotModel=null;
		// The notes file lives under the app files directory in a folder named by the event key,
		// as <filesDir>/<Eventkey>/WinnersNotes.json.
		String path=getActivity().getFilesDir().toString()+"/"+Eventkey;
		File f = new File(path,"WinnersNotes.json");
		if(f.exists())
		{
			try
			{
				// Parse and I/O errors are printed and leave NotModel null, which skips the
				// matching loop.
				NotModel=NetworkCheck.fromJsonFile(gSon, f, NotesModel.class);
			}
			catch (JsonSyntaxException e)
			{
				e.printStackTrace();
			} 
			catch (JsonIOException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			}
			if(NotModel!=null)
			{
				// The first note whose profile key equals the cheese key and whose event key
				// equals this event decides the icon: blue for non-blank text, grey otherwise. The
				// break ignores any later duplicates.
				for(NotesModel.Notes n: NotModel.notes)
				{
					if(n.getProfileKey().equals(winnerInfoObj.getCheeseKey()) && n.getEventKey().equals(Eventkey))
					{
						if(n.getNote().trim().length()>0)
						{	noteImage.setImageResource(R.drawable.blue_notes_added);
						}
						else
						{	noteImage.setImageResource(R.drawable.grey_notes);
						}
						break;
					}
				}
			}
		}
		
		LinearLayout layout_notes=(LinearLayout)winnerProfileView.findViewById(R.id.layout_notes);
		layout_notes.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// The note editor takes generic keys. Here ACTIVITY_FORMATED_DATE carries the
				// company name and ACTIVITY_START_TIME_END_TIME carries the original cheesemaker.
				// FILE_NAME matches the WinnersNotes.json file read above, without its extension.
				Bundle extra=new Bundle();
				extra.putString("PROFILE_KEY", winnerInfoObj.getCheeseKey());
				 extra.putString("EVENT_KEY", Eventkey);
				 extra.putString("PROFILE_TYPE", ApplicationClass.WinnerPhotoFile);
				 extra.putString("FILE_NAME", "WinnersNotes");
				 extra.putString("SUBJECT_NAME", winnerInfoObj.getCheeseName());
				 extra.putString("ACTIVITY_FORMATED_DATE", winnerInfoObj.getCompanyName());
				 extra.putString("ACTIVITY_START_TIME_END_TIME", winnerInfoObj.getOriginalCheesemaker());				 
				 extra.putString("EMAIL", winnerInfoObj.getEmail());
				
				 extra.putString("PHONE", "");
				 extra.putString("INDICATOR", "W");
				Fragment naef=new NoteAddEditFragment();
				naef.setArguments(extra);
				mainFragmentActivity.pushFragments(naef, true, true, false);
			}
		});
		
		
		TextView txtCategoryLetters = (TextView) winnerProfileView.findViewById(R.id.txtCategoryLetters);
		TextView txtCategoryName = (TextView) winnerProfileView.findViewById(R.id.txtCategoryName);
		TextView txtCategoryLetterDetail = (TextView) winnerProfileView.findViewById(R.id.txtCategoryLetterDetail);
		TextView txtSourceOfMilk = (TextView) winnerProfileView.findViewById(R.id.txtSourceOfMilk);
		TextView txtMilkTreatment = (TextView) winnerProfileView.findViewById(R.id.txtMilkTreatment);
		TextView txtFarmstead = (TextView) winnerProfileView.findViewById(R.id.txtFarmstead);
		
		// Each label is wrapped in a black font tag and passed through Html.fromHtml with the
		// value appended, so markup in the value is also rendered. Unlike the header fields, these
		// rows are set to GONE when empty.
		if((winnerInfoObj.getCategoryLetters()!=null) && (winnerInfoObj.getCategoryLetters().length()>0))
		{
			txtCategoryLetters.setVisibility(View.VISIBLE);
			txtCategoryLetters.setText(Html.fromHtml("<html><font color=\"black\">Category: </font></html>" + winnerInfoObj.getCategoryLetters()));
		}
		else
		{
			txtCategoryLetters.setVisibility(View.GONE);
		}
		
		if((winnerInfoObj.getCategoryName()!=null) && (winnerInfoObj.getCategoryName().length()>0))
		{
			txtCategoryName.setVisibility(View.VISIBLE);
			txtCategoryName.setText(Html.fromHtml("<html><font color=\"black\">Type: </font></html>" + winnerInfoObj.getCategoryName()));
		}
		else
		{
			txtCategoryName.setVisibility(View.GONE);
		}
		
		if((winnerInfoObj.getCategoryLetterDetail()!=null) && (winnerInfoObj.getCategoryLetterDetail().length()>0))
		{
			txtCategoryLetterDetail.setVisibility(View.VISIBLE);
			txtCategoryLetterDetail.setText(Html.fromHtml("<html><font color=\"black\">Category Details: </font></html>" + winnerInfoObj.getCategoryLetterDetail()));
		}
		else
		{
			txtCategoryLetterDetail.setVisibility(View.GONE);
		}
		
		if((winnerInfoObj.getSourceOfMilk()!=null) && (winnerInfoObj.getSourceOfMilk().length()>0))
		{
			txtSourceOfMilk.setVisibility(View.VISIBLE);
			txtSourceOfMilk.setText(Html.fromHtml("<html><font color=\"black\">Milk Type: </font></html>" + winnerInfoObj.getSourceOfMilk()));
		}
		else
		{
			txtSourceOfMilk.setVisibility(View.GONE);
		}
		
		if((winnerInfoObj.getMilkTreatment()!=null) && (winnerInfoObj.getMilkTreatment().length()>0))
		{
			txtMilkTreatment.setVisibility(View.VISIBLE);
			txtMilkTreatment.setText(Html.fromHtml("<html><font color=\"black\">Milk Treatment: </font></html>" + winnerInfoObj.getMilkTreatment()));
		}
		else
		{
			txtMilkTreatment.setVisibility(View.GONE);
		}
		
		if((winnerInfoObj.getFarmstead()!=null) && (winnerInfoObj.getFarmstead().length()>0))
		{
			txtFarmstead.setVisibility(View.VISIBLE);
			txtFarmstead.setText(Html.fromHtml("<html><font color=\"black\">Farmstead? </font></html>" + winnerInfoObj.getFarmstead()));
		}
		else
		{
			txtFarmstead.setVisibility(View.GONE);
		}
		
		
		
		// The screen metrics are passed to NetworkCheck.getBitmap to scale the three contact
		// icons.
		DisplayMetrics metrics= new DisplayMetrics();
   		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
   		
		// Stored in fields because the click handlers run after this method returns.
		WebUrl=winnerInfoObj.getWebsite();
		Email=winnerInfoObj.getEmail();
		
		
		ImageButton web=(ImageButton) winnerProfileView.findViewById(R.id.Web);
		web.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				webButtonEvent();
			}
		});
		
		
		// Each icon is decoded from resources, scaled with the metrics and wrapped in a
		// BitmapDrawable before it is set on its button.
		Bitmap icon = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.grey_web);
		Drawable wd=new BitmapDrawable(getResources(), NetworkCheck.getBitmap(icon, metrics));
		web.setImageDrawable(wd);
		
		ImageButton mail=(ImageButton) winnerProfileView.findViewById(R.id.mail);
		mail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				mailButtonEvent();	
			}
		});
		
		
		Bitmap mailicon = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.grey_mail);
		Drawable md=new BitmapDrawable(getResources(), NetworkCheck.getBitmap(mailicon, metrics));
		mail.setImageDrawable(md);
		
		// The phone button gets its icon and enabled state here but no click listener.
		ImageButton tel=(ImageButton) winnerProfileView.findViewById(R.id.tel);
		
		Bitmap telicon = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.grey_phone);
		Drawable td=new BitmapDrawable(getResources(), NetworkCheck.getBitmap(telicon, metrics));
		tel.setImageDrawable(td);
		
		

		// These flags record which contact rows are shown; the code below uses them to decide on
		// the spacer views, the gradient backgrounds and the bottom bar.
		boolean isShowTelSocial = false;
		boolean isShowMailSocial = false;
		boolean isShowWebSocial = false;
		
		 if(NetworkCheck.nullCheck(PhoneNumber))
		 {
			 RelativeLayout rel_tel=(RelativeLayout)winnerProfileView.findViewById(R.id.rel_tel);
			 rel_tel.setVisibility(View.VISIBLE);
			 isShowTelSocial=true;
			 
			 TextView txt_tel=(TextView)winnerProfileView.findViewById(R.id.txt_tel);
			 txt_tel.setText(PhoneNumber);
			 
			 tel.setClickable(true);
			 tel.setEnabled(true);
		 }
		 
		 if(NetworkCheck.nullCheck(Email))
		 {
			 // sp1 and spp1 are shown only when the phone row is already visible ahead of the mail
			 // row.
			 if(isShowTelSocial)
			 {
				 TextView sp1=(TextView)winnerProfileView.findViewById(R.id.sp1);
				 TextView spp1=(TextView)winnerProfileView.findViewById(R.id.spp1);
				 sp1.setVisibility(View.VISIBLE);
				 spp1.setVisibility(View.VISIBLE);
			 }
			 
			 RelativeLayout rel_mail=(RelativeLayout)winnerProfileView.findViewById(R.id.rel_mail);
			 rel_mail.setVisibility(View.VISIBLE);
			 isShowMailSocial=true;
			 
			 TextView txt_mail=(TextView)winnerProfileView.findViewById(R.id.txt_mail);
			 txt_mail.setText(Email);
			 
			 mail.setClickable(true);
			 mail.setEnabled(true);
		 }
		 
		 if(NetworkCheck.nullCheck(WebUrl))
		 {
			 // sp2 and spp2 are shown when either the phone or the mail row is already visible
			 // ahead of the web row.
			 if(isShowMailSocial || isShowTelSocial)
			 {
				 TextView sp2=(TextView)winnerProfileView.findViewById(R.id.sp2);
				 TextView spp2=(TextView)winnerProfileView.findViewById(R.id.spp2);
				 sp2.setVisibility(View.VISIBLE);
				 spp2.setVisibility(View.VISIBLE);
			 }
			 
			 RelativeLayout rel_web=(RelativeLayout)winnerProfileView.findViewById(R.id.rel_web);
			 rel_web.setVisibility(View.VISIBLE);
			 isShowWebSocial=true;
			 
			 
			 TextView txt_web=(TextView)winnerProfileView.findViewById(R.id.txt_web);
			 txt_web.setText(WebUrl);
			 
			 web.setClickable(true);
			 web.setEnabled(true);
		 }
		 
		 
		 if(isShowTelSocial && !isShowMailSocial && !isShowWebSocial)
		 {
			 // SDK_INT above 15 uses setBackground; older releases fall back to
			 // setBackgroundDrawable, which does the same job.
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
		         tel.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         tel.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 else if(isShowTelSocial && isShowMailSocial || isShowWebSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
		         tel.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         tel.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 
		 // The four mail branches together cover every combination of the phone and web flags, so
		 // the mail button gets the gradient whenever mail is shown.
		 if(isShowMailSocial && !isShowTelSocial && !isShowWebSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
		         mail.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 else if(isShowMailSocial && !isShowTelSocial && isShowWebSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
		         mail.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 else if(isShowMailSocial && isShowTelSocial && !isShowWebSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
				 mail.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 else if(isShowMailSocial && isShowTelSocial && isShowWebSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
				 mail.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         mail.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 
		 if(isShowWebSocial && !isShowMailSocial && !isShowTelSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
		         web.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         web.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 else if(isShowWebSocial && isShowMailSocial || isShowTelSocial)
		 {
			 if(android.os.Build.VERSION.SDK_INT > 15)
			 {
		         web.setBackground(thm.getGradientColorCallMailWeb());
		     }
			 else
			 {
		         web.setBackgroundDrawable(thm.getGradientColorCallMailWeb());
		     }
		 }
		 
		 // The bottom button bar appears only when at least one contact row is visible.
		 if(isShowTelSocial || isShowMailSocial || isShowWebSocial)
		 {
			 LinearLayout ll_bottom_button_layout=(LinearLayout)winnerProfileView.findViewById(R.id.ll_bottom_button_layout);
			 ll_bottom_button_layout.setVisibility(View.VISIBLE);
		 }
	}
	
	/**
	 * Toggles the favorite row: true deletes the row, false inserts the winner's fields. A toast
	 * appears and the icon changes only when the delete affected at least one row or the insert
	 * returned a positive row id.
	 */
	private void addToFavrite(View v, Boolean flagDelete) 
	{
		SQLiteDatabase db1=DatabaseManager.getInstance().openDatabase();
		if(flagDelete)
		{
			int del=db1.delete("Winners_Favorite", "CheeseKey = ? and EventKey = ?",
					new String[]{winnerInfoObj.getCheeseKey(),Eventkey});
			if(del > 0)
			{
				String messageshow="This item has been removed from the favorite list";
				showMessage(getActivity(), messageshow);
				ImageView iv_addto_fav=(ImageView) winnerProfileView.findViewById(R.id.iv_addto_fav);
				iv_addto_fav.setImageResource(R.drawable.grey_favorite);
			}
		}
		else
		{
			try
			{
				// The mark-favorite analytics event is sent only when a favorite is added, and its
				// failures are swallowed.
				countlyAnalytics.sendEventData(menuobject.getMenuName("Winner", "Winner"), getResources().getString(R.string.action_mark_fav),winnerInfoObj.getCheeseName(),winnerInfoObj.getCheeseKey(),null);
			}
			catch(Exception ex)
			{
				
			}
			// Copies the winner into the favorites table; ContactName and OriginalCheesemaker both
			// receive getOriginalCheesemaker.
			ContentValues cv=new ContentValues();
			cv.put("CheeseKey", winnerInfoObj.getCheeseKey());
			cv.put("CheeseName", winnerInfoObj.getCheeseName());
			cv.put("BestOfShowPlacement",winnerInfoObj.getBestOfShowPlacement());
			cv.put("Category",winnerInfoObj.getCategory());
			cv.put("CategoryLetterDetail",winnerInfoObj.getCategoryLetterDetail());
			cv.put("CategoryName",winnerInfoObj.getCategoryName());
			cv.put("CompanyName",winnerInfoObj.getCompanyName());
			cv.put("ContactName",winnerInfoObj.getOriginalCheesemaker());
			cv.put("Country",winnerInfoObj.getCountry());
			cv.put("Email",winnerInfoObj.getEmail());
			cv.put("EventKey", winnerInfoObj.getEventKey());
			cv.put("Farmstead",winnerInfoObj.getFarmstead());
			cv.put("MilkTreatment",winnerInfoObj.getMilkTreatment());
			cv.put("OriginalCheesemaker",winnerInfoObj.getOriginalCheesemaker());
			cv.put("Placement",winnerInfoObj.getPlacement());
			cv.put("SourceOfMilk",winnerInfoObj.getSourceOfMilk());
			cv.put("StateProvince",winnerInfoObj.getStateProvince());
			cv.put("Website",winnerInfoObj.getWebsite());
			cv.put("CategorySortOrder", winnerInfoObj.getCategorySortOrder());
			
			// SQLiteDatabase.insert returns -1 on failure, which fails the check below and leaves
			// the icon unchanged.
			long InsertedId=db1.insert("Winners_Favorite", null, cv);
			if(InsertedId > 0)
			{
				String messageshow="This item has been added to the favorite list";
				showMessage(getActivity(), messageshow);
				ImageView iv_addto_fav=(ImageView) winnerProfileView.findViewById(R.id.iv_addto_fav);
				iv_addto_fav.setImageResource(R.drawable.blue_favorited);
			}
		}
		// Closed after either branch so that the earlier openDatabase is matched.
		DatabaseManager.getInstance().closeDatabase();
		
	}
	
	public void webButtonEvent()
	{
		// Network availability is checked first; without a connection, an alert built from AppRes
		// strings (with fallback text) is shown instead.
		if(NetworkCheck.checkNetworkConnection(getActivity()))
        {
			if(NetworkCheck.nullCheck(WebUrl))
			{
				
				// Opens the in-app web view fragment with the stored URL, EventWeb set to "1" and
				// the title "Website".
				Fragment fragment = new WebViewActivity();
				Bundle extras=new Bundle();
				extras.putString("url", WebUrl);
				extras.putString("EventWeb", "1");
				extras.putString("Name", "Website");
				
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		}
		else
		{
			showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
		}
		
	}
	
	public void mailButtonEvent()
	{
		
		// Both an empty address and the literal text "null" count as invalid here.
		if(Email.equals("null") || Email.equals(""))
		{
			showMessage("Invalid email id.");
		}
		else
		{
			try 
	        {
				// Sends an ACTION_SEND intent with the address as EXTRA_EMAIL through a chooser
				// with an empty title; any failure, such as no app to handle it, is reported as a
				// mail error.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
	            emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	            emailIntent.setType("plain/text");
	            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { Email });
	            startActivity(Intent.createChooser(emailIntent, ""));
	        } 
	        catch (Exception e)
	        {
	        	showMessage("Error in sending mail.");
	        }
		}
		
	}
}
