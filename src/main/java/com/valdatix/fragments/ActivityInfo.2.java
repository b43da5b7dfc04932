package com.valdatix.fragments;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.ActivityRegisterCount;
import com.valdatix.models.NotesModel;
import com.valdatix.models.QuestionsSettingClass;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.polls.PollType;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

// Session detail screen: shows the activity's images and notes, and its likes,
// comments, registration, poll, calendar, check-in and Q&A controls.
public class ActivityInfo extends BaseFragment {
	private String Eventkey=null;
	private String SubjectName = null;
	private String ActivityKey=null;
	private String ActivityStartTime_EndTime = null;
	private String ActivityFormatedDate = null;
	LinearLayout llContainer;
	ArrayList<Bitmap> imageArray;
	String isDeleteSessionCheckIn = null;
	String sessionCheckInMethod = null;
	String headerLabel = null;
	TextView txt_chkin;
	View view;
	ProgressDialog pd = null;
	View activityInfoView;
	ApplicationResource AppResource = null;
	ImageView addto_checkin_Image;
	boolean SAC_DisplayPoll = false;
	boolean isActivtyList = false;
	String flag = "";
	boolean isMySession = false;
	boolean ComeFromMap = false;
	Theme thm = null;
	boolean isOnlyNoteButton = true;
	CountlyAnalyticsSingleton countlyAnalytics = null;
	MenuNameValueSingleton menuobject = null;
	String DataFilterKey = null;
	ActivityClassSingleton ActModel = null;
	boolean DisplayFavoriteButton = false;
	boolean isUserRegisteredForSession = false;
	int TotalActionCount = 0;
	int count = 0;
	Boolean flagDelete = false;
	boolean ApprovalRequiredForQuestionDisplay = false;
	LinearLayout sponsor_banner;
	/**
	 * Builds the whole screen in one pass. It reads the arguments, theme and cached event files,
	 * then wires each feature row and starts its network requests. Each row is shown only when its
	 * setting allows it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		activityInfoView = inflater.inflate(R.layout.activity_info, null);
		// The banner is looked up in the host activity, not in this fragment's view.
		sponsor_banner = (LinearLayout)getActivity().findViewById(R.id.sponsor_banner);
		AppResource = ApplicationResource.getInstance(getActivity().getApplicationContext());
		pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_LIGHT);
		Eventkey= ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		// Arguments are required, and ActivityKey drives every lookup and URL below.
		ActivityKey= getArguments().getString("ActivityKey");
		ComeFromMap = getArguments().getBoolean("ComeFromMap");
		isActivtyList = getArguments().getBoolean("isActivtyList");
		flag = getArguments().getString("flag");
		DataFilterKey = getArguments().getString("DataFilterKey");
		// isMySession stays false when the argument is absent.
		if(getArguments().containsKey("isMySession")){
			isMySession = getArguments().getBoolean("isMySession");
		}
		
		thm = Theme.getInstance(getActivity(), Eventkey);
		menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey);
		
		countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
		
		LinearLayout inner_content = (LinearLayout)activityInfoView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		
		LinearLayout ll_fav_note = (LinearLayout)activityInfoView.findViewById(R.id.ll_fav_note);
		TextView ActivityName = (TextView)activityInfoView.findViewById(R.id.Eac_Activity_name);
		ActivityName.setTextColor(thm.getItemHeaderForeColor());				
		
		TextView activity_Summery_textview = (TextView)activityInfoView.findViewById(R.id.activity_Summery_textview);
		activity_Summery_textview.setTextColor(thm.getPageForeColor());
		
		TextView activity_detail_textview = (TextView)activityInfoView.findViewById(R.id.activity_detail_textview);
		activity_detail_textview.setTextColor(thm.getPageForeColor());
		
		TextView activity_Notes_textview = (TextView)activityInfoView.findViewById(R.id.activity_Notes_textview);								
		activity_Notes_textview.setTextColor(thm.getPageForeColor());
		
		// The legend loop below dereferences ActModel, which starts as null, so this call has to
		// leave it set.
		loadUiWithData(ActivityKey);	
		
		llContainer = (LinearLayout)activityInfoView.findViewById(R.id.llContainer);
		imageArray = new ArrayList<Bitmap>();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;

		// Returns screen height in the unit of pixels
		int heightPixels = displayMetrics.heightPixels;

		// Convert pixels to dp
		double dp = (width / displayMetrics.density) + 0.5;
		// This is the screen width in dp, rounded, minus 20. Example: 1080 px at density 3.0 gives
		// 360 + 0.5 = 360.5, so 360, and deviceWidth is 340.
		int deviceWidth = (int)dp - 20;
		for(int i = 0; i < ActModel.getActivityModel(ActivityKey).getLegends().size();i++){
			String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
			
			String backslash = "\\";
			String slash = "/";
			
			String path =  ((ActivitiesModel.Legents) ActModel.getActivityModel(ActivityKey).getLegends().get(i)).getImagePath();
			// Stored legend paths may use backslashes, so they are turned into forward slashes
			// before being joined to the app files directory.
			path=path.replace(backslash, slash);
			String pathFull = Fpath+"/"+path;
			
			try {
				File imageFile = new File(pathFull);
				Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(
						imageFile));
				imageArray.add(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		int itemsPerRow = (deviceWidth/40);
		
		LinearLayout llImageContainer = (LinearLayout) layoutInflater.inflate(R.layout.image_rd_item_cont, null);
			     			      
		// The image side is deviceWidth/13 dp, converted back to pixels, less 4. Example: 340/13 =
		// 26 dp, which is 78 px at density 3.0, so each image is 74 px square. The margins below
		// are raw pixels, not dp.
		int imagesizes = (deviceWidth/13);
		int taph = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imagesizes, getResources().getDisplayMetrics());
		imagesizes = (taph-4);
		
		llImageContainer.removeAllViews();			
		for (int i = 0; i < imageArray.size(); i++) {
			ImageView img = new ImageView(getActivity());
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (
			        imagesizes,
			        imagesizes
			);
			lp.setMargins(4, 7, 4, 7);
			img.setLayoutParams(lp);

			img.setImageBitmap(imageArray.get(i));
			
			llImageContainer.addView(img);
		}
		
		llContainer.removeAllViews();
		llContainer.addView(llImageContainer);
		
		// The image strip shows only when at least one legend file was opened.
		if(imageArray.size() > 0){
			llContainer.setVisibility(View.VISIBLE);
		}else{
			llContainer.setVisibility(View.GONE);
		}
		
		ImageView noteImage=(ImageView)activityInfoView.findViewById(R.id.noteTrack);
		noteImage.setImageResource(R.drawable.grey_notes);
		// This is the per-event folder, and the Q&A settings file is later looked up in this same
		// folder.
		String path = getActivity().getFilesDir().toString() + "/"+ Eventkey;
		File notesFile = new File(path,"ActivityNotes.json");
		if(notesFile.exists())
		{
			
			Gson gson = new GsonBuilder().create();
			NotesModel NotModel = null;
			try {
				NotModel = gson.fromJson(new FileReader(notesFile),
						NotesModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// If the notes file failed to parse, NotModel is null and the loop throws; the catch
			// then leaves the grey icon set above. Only the first note matching both the activity
			// key and the event key counts, and a note of only whitespace stays grey.
			try{
				for(NotesModel.Notes note : NotModel.notes)
				{
					if(note.getProfileKey().equals(ActivityKey) && note.getEventKey().equals(Eventkey))
					{
						if (note.getNote().trim().length()>0){
							noteImage.setImageResource(R.drawable.blue_notes_added);
						}else{
							noteImage.setImageResource(R.drawable.grey_notes);
						}
						break;
					}
				}
				
			}catch(Exception e)
			{
				Log.i("", e.getMessage());
			}
		}else{
			noteImage.setImageResource(R.drawable.grey_notes);
		}		
		
		noteImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Navigate to notes screen
				Bundle extra = new Bundle();
				extra.putString("PROFILE_KEY", ActivityKey);
				extra.putString("EVENT_KEY", Eventkey);
				extra.putString("PROFILE_TYPE",headerLabel);
				extra.putString("FILE_NAME", "ActivityNotes"); 
				extra.putString("SUBJECT_NAME", SubjectName);
				extra.putString("ACTIVITY_FORMATED_DATE", ActivityFormatedDate);
				extra.putString("ACTIVITY_START_TIME_END_TIME", ActivityStartTime_EndTime);
				extra.putString("EMAIL", "");
				extra.putString("PHONE", "");
				extra.putString("INDICATOR", "A");
				
				Fragment noteFragment = new NoteAddEditFragment();
				noteFragment.setArguments(extra);
				mainFragmentActivity.pushFragments(noteFragment,true, true,false); 
				
			}
		});			
		
		LinearLayout layout_likes = (LinearLayout)activityInfoView.findViewById(R.id.layout_likes);
		layout_likes.setVisibility(View.GONE);
		if(ActModel!=null && ActModel.getActivitySetting().isDisplayLikes()){
			isOnlyNoteButton = false;
			layout_likes.setVisibility(View.VISIBLE);
			
			ImageView img_like = (ImageView)activityInfoView.findViewById(R.id.img_like);
			 
			// When offline, setSessionLikes is not called, though the row is still shown.
			if(NetworkCheck.checkNetworkConnection(getActivity())){
				 setSessionLikes(true,false); 
			}				
			
			img_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(NetworkCheck.checkNetworkConnection(getActivity())){
						// Sign-in is demanded only when the setting requires authentication for
						// likes.
						if(ActModel.getActivitySetting().isAuthenticationRequiredForLikes()){
							if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
									onLikeIconClicked();
							}else{
								
								if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
									showNoAttendeeDialog();
								}else{
								Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								ii.putExtra("dialogtype", "Signin");
						    	ii.putExtra("from", "");
						    	ii.putExtra("reqestCode", 5001);
						    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
								// The request code goes both into the extra and to
								// startActivityForResult, so keep them equal. Likes use 5001,
								// registration 720, and check-in methods 1 to 3 use 220, 320 and
								// 520.
								startActivityForResult(ii,5001);  
								}
							}
						}
						else
							onLikeIconClicked();
					}
					else{
						showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
					}
					
				}
			});

			TextView txt_like = (TextView)activityInfoView.findViewById(R.id.txt_like);		
			txt_like.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// This reads the field count, not the comment callback's local. The likes list
					// opens only when that field is above zero and the device is online.
					if(count>0){
						if(NetworkCheck.checkNetworkConnection(getActivity())){
							Fragment commentFrag = DisplaySessionLikeAttendeesList.newInstance(ActivityKey);
							mainFragmentActivity.pushFragments(commentFrag, true, true, false);
						}				
					}
				}
			});
		}
		 
		
		LinearLayout layout_comment = (LinearLayout)activityInfoView.findViewById(R.id.layout_comment);
		layout_comment.setVisibility(View.GONE);
		if(ActModel!=null && ActModel.getActivitySetting().isDisplayComments()){
			isOnlyNoteButton = false;
			layout_comment.setVisibility(View.VISIBLE);
			final ImageView img_comment = (ImageView)activityInfoView.findViewById(R.id.img_comment);
			if(isUserCommented())
				img_comment.setImageResource(R.drawable.blue_comments);				
			else
				img_comment.setImageResource(R.drawable.grey_comments);
			final TextView txt_comment = (TextView)activityInfoView.findViewById(R.id.txt_comment);
			
			String commentCountUrl = "";
			// The profile key is appended only when signed in, so UserCommented in the reply
			// refers to this user.
			commentCountUrl = ApplicationClass.ActivityCommentCount+Eventkey+"&ActivityKey="+ActivityKey;
			if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
				commentCountUrl = ApplicationClass.ActivityCommentCount+Eventkey+"&ActivityKey="+ActivityKey+"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
			}
			
			
			if(NetworkCheck.checkNetworkConnection(getActivity())){
				new GetDataFromServerTask(getActivity(), commentCountUrl, true, new DataResponseListener() {
					
					@Override
					public void getResponseData(String result) {
						try{
							// This local count shadows the field of the same name, so the comment
							// total never feeds the count > 0 guard on the likes label.
							int count = 0;
							JSONObject likeObj = new JSONObject(result);
							// This expects {"CommentCount":{"TotalCount":n,"UserCommented":bool}}.
							// A missing key throws and is caught, leaving the label and icon as
							// isUserCommented() set them.
							count =  likeObj.getJSONObject("CommentCount").getInt("TotalCount");
							if(count>0)
					        	txt_comment.setText("Comment ("+count+")");
								else
							txt_comment.setText("Comment");
							
							if(likeObj!=null && likeObj.getJSONObject("CommentCount").getBoolean("UserCommented"))
								img_comment.setImageResource(R.drawable.blue_comments);				
							else
								img_comment.setImageResource(R.drawable.grey_comments);
								
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}).execute();
			}
			
			
			layout_comment.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					if(NetworkCheck.checkNetworkConnection(getActivity())){
						if(ActModel.getActivitySetting().isAuthenticationRequiredForComments()){
							if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
									displayCommentList();

							}else{
								if(isModeratorLoggedIn()){
									displayCommentList();
								}
								else{
									
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
								
									showLoginOptions(5002,false,true);
									}
							  }			    		
							}
						}
						else
							displayCommentList();
					}
					else{
						showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
					}
			
				}
			});
		}
		
		LinearLayout layout_reg = (LinearLayout)activityInfoView.findViewById(R.id.layout_reg);
					
		
		// The registration row needs both the activity model and its ShowRegistration flag.
		if(ActModel!=null && ActModel.getActivityModel(ActivityKey)!=null && ActModel.getActivityModel(ActivityKey).isShowRegistration()){
			layout_reg.setVisibility(View.VISIBLE);
			
			isOnlyNoteButton = false;
		
		
		final ImageView img_reg = (ImageView)activityInfoView.findViewById(R.id.img_reg);
		
		
			final TextView txt_reg = (TextView)activityInfoView.findViewById(R.id.txt_reg);			
			if(NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext())){
				
		    	String ProfileKey;
		    	
				if(TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)))
					ProfileKey = "";
				else
					ProfileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
					
				// UserProfileKey is appended only when ProfileKey passes nullCheck, so a
				// signed-out user gets only the session total.
				String Url = ApplicationClass.ActivityRegistrationCount+Eventkey+"&ActivityKey="+ActivityKey+
						( NetworkCheck.nullCheck(ProfileKey) ? ("&UserProfileKey="+ ProfileKey):"");
				GetDataFromServerTask task = new GetDataFromServerTask(getActivity(), Url, false, new DataResponseListener() {
					
					@Override
					public void getResponseData(String result) {
						try{
							
							Gson gson = new GsonBuilder().create();
							ActivityRegisterCount Count = gson.fromJson(result, ActivityRegisterCount.class);
							
							if(Count!=null){
								TotalActionCount = Count.getActivityRegClass().getTotalActionCount();
								if(Count.getActivityRegClass()!=null && Count.getActivityRegClass().isUserActionDone())
								{
									isUserRegisteredForSession = true;
									img_reg.setImageResource(R.drawable.blue_register);
									// A user marked as registered but with a total of zero is
									// shown as not registered, and no conflict check runs for that
									// case.
									if(TotalActionCount>0){
										isRegirationConflictForSession(true,true);
										txt_reg.setText("Registered ("+TotalActionCount+")");
									}else{
										isUserRegisteredForSession = false;
										img_reg.setImageResource(R.drawable.grey_unregister);
										txt_reg.setText("Register");
									}
								}
								else{								
									isUserRegisteredForSession = false;
									// Unregistered users still get the conflict check, with false
									// as the first argument.
									isRegirationConflictForSession(false,true);
									img_reg.setImageResource(R.drawable.grey_unregister);
									if(TotalActionCount>0)
										txt_reg.setText("Register ("+TotalActionCount+")");
									else
										txt_reg.setText("Register");
								}
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
				task.execute();
			
			}
			
			
			layout_reg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {									
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
							registerUnregisterUserForSession(); // function to register and unregister user from session
					}else{
						
						if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
							showNoAttendeeDialog();
						}else{
						
					    	if(NetworkCheck.checkNetworkConnection(getActivity())){
					    		Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
								ii.putExtra("dialogtype", "Signin");
						    	ii.putExtra("from", "");
						    	ii.putExtra("reqestCode", 720);
						    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));					    		
												
								startActivityForResult(ii,720);
					    	}
					    	else{
					    		noNetWorkMes();
					    	}
						}
					  }			    		
				}
			});
		}
		else{
			layout_reg.setVisibility(View.GONE);
		}
		
		
		final ImageView pollImage=(ImageView)activityInfoView.findViewById(R.id.poleimage);
		final TextView view_poll = (TextView)activityInfoView.findViewById(R.id.view_poll);
		RelativeLayout layout_poll = (RelativeLayout)activityInfoView.findViewById(R.id.layout_poll);
		
		
		// Any failure reading or parsing PollShowMapping is swallowed, leaving the poll row as the
		// layout declared it.
		try {
		StringBuilder PollMappingJson = NetworkCheck.getStringFromJsonFile(getActivity(),Eventkey,"PollShowMapping");
		if(NetworkCheck.nullCheck(PollMappingJson.toString())){
			JSONObject MappingObject;
			MappingObject = new JSONObject(PollMappingJson.toString());
			JSONArray MappingsArray = MappingObject.getJSONArray("Mappings");
			
			for(int i=0;i<MappingsArray.length();i++){
				JSONObject mappingItem = MappingsArray.getJSONObject(i);
				if(NetworkCheck.nullCheck(mappingItem.getString("SMA_MappingElementKEY"))){
					// The mapping match ignores case and stops at the first match. The poll row is
					// shown only if SAC_DisplayPoll is also true.
					if(mappingItem.getString("SMA_MappingElementKEY").equalsIgnoreCase(ActivityKey)){
						if(SAC_DisplayPoll){
							layout_poll.setVisibility(View.VISIBLE);					
							view_poll.setVisibility(View.VISIBLE);
							isOnlyNoteButton = false;
						}
						break;
					}	
				}			
			}
		}
		}catch (Exception e) {
		}

		// The listener is attached even when the poll row is not shown.
		layout_poll.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
		       
		    	boolean hasNetwork = NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext());
		    	boolean hasWifi = NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext());

		    	// Failing either the general check or the checkNetworkConnectionWithWifi check
		    	// shows the same no-network message, so the poll opens only when both pass.
		    	if(!hasNetwork)
		    		showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
		    	else if(!hasWifi)
		    		showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
		    	else{		    		
		        		Fragment fragment = new PollType();
		        		Bundle extras = new Bundle();
		        		extras.putString("Name",ActModel.getActivitySetting().getSAC_PollLabel());
		        		extras.putString("ActivityKey",ActivityKey);
		        		extras.putString("URL",ApplicationClass.PollQuestionsGroop + ActivityKey + "&Clientkey=" + ApplicationClass.ClientKey);
		        		extras.putBoolean("FromMenu",false);
		        		fragment.setArguments(extras);
		        		MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
		    	}
		    	
		    }
		});
			
		
		ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);									
		
		LinearLayout layout_cal = (LinearLayout)activityInfoView.findViewById(R.id.layout_cal);
		if(DisplayFavoriteButton){
			addto_schedule_Image.setVisibility(View.VISIBLE);
			layout_cal.setVisibility(View.VISIBLE);			
			isOnlyNoteButton = false;
				
		}
		
		layout_cal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					SQLiteDatabase db =DatabaseManager.getInstance().openDatabase();
					Cursor cursor = db.query("Activity_Favorite", new String[]{"Activity_Key","Favorited_Type"},"Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey}, null, null, null);
					if(cursor.getCount() > 0 ){
						
						cursor.moveToFirst();
						// Favorites of type RF cannot be removed here; the user gets an alert and
						// nothing changes.
						if(cursor.getString(1).equalsIgnoreCase("RF")){
							cursor.close();
							NetworkCheck.showAlert(getActivity(), getActivity().getResources().getString(R.string.msg_remove_reg_fav));
							return;
						}	
						// view and flagDelete are stored before a possible permission request, so
						// the result for request code 1 can resume the same add or remove.
						view = v;
						flagDelete = true;
			    		 // Below API 23 calendar permissions are granted at install, so no runtime
			    		 // request is needed. Both read and write must be granted.
			    		 if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				        	  if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED){
				        		  addToFavrite(v,true,true);
				    				
				        	  }
				        	  else{
				        		  requestPermissions(new String []{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR}, 1);
			            	  }
				            }else{
				            	addToFavrite(v,true,true);
				            } 			         
					}
					else{
						// No row exists for this activity and event, so this is an add and
						// flagDelete is false.
						view = v;
						flagDelete = false;
			    		 if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
				        	  if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED){
				        		  addToFavrite(v,false,true);
				    				
				        	  }
				        	  else{
				        		  requestPermissions(new String []{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR}, 1);
			            	  }
				            }else{				            	 
				            	addToFavrite(v,false,true);
				            }
					}
					cursor.close();
					DatabaseManager.getInstance().closeDatabase();
				}
			});
		
		 	addto_checkin_Image=(ImageView)activityInfoView.findViewById(R.id.addto_checkin_Image);
		 	txt_chkin=(TextView)activityInfoView.findViewById(R.id.txt_chkin);
		 	final LinearLayout layout_chkin = (LinearLayout)activityInfoView.findViewById(R.id.layout_chkin);
        	
        	try{
	        	if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().getDisplayCheckIn()!=null){
	        		// Methods "1", "2" and "3" show the control the same way, and "0" hides it.
	        		// Any other value leaves the layout's declared visibility.
	        		switch (ActModel.getActivitySetting().getDisplayCheckIn()) {
					case "0":
					    layout_chkin.setVisibility(View.GONE);		    
						
						break;
					case "1":
						if(ActModel.getActivityModel(ActivityKey).isShowCheckIn()){
							isOnlyNoteButton = false;
							layout_chkin.setVisibility(View.VISIBLE);
							if(isSessionCheckedIn(ActivityKey)){
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);
							}
							else{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);
							}
						}else{
							layout_chkin.setVisibility(View.GONE);
						}						
						break;
					case "2":
						if(ActModel.getActivityModel(ActivityKey).isShowCheckIn()){
							isOnlyNoteButton = false;
							layout_chkin.setVisibility(View.VISIBLE);
							if(isSessionCheckedIn(ActivityKey)){
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);
							}
							else{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);
							}
						}else{
							layout_chkin.setVisibility(View.GONE);
						}	
						break;
					case "3":
						if(ActModel.getActivityModel(ActivityKey).isShowCheckIn()){
							isOnlyNoteButton = false;
							layout_chkin.setVisibility(View.VISIBLE);
							if(isSessionCheckedIn(ActivityKey)){
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);
							}
							else{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);
							}
						}else{
							layout_chkin.setVisibility(View.GONE);
						}	
						break;
	        		}
	        	}
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
        	
        	// Every feature shown above clears isOnlyNoteButton, so this check must stay after all
        	// of them; the Q&A row below does not clear it. When only notes remain, the row is
        	// centred at half the screen width and keeps its declared height.
        	if(isOnlyNoteButton){
        		int height = ll_fav_note.getLayoutParams().height;
        		DisplayMetrics metrics = new DisplayMetrics();
        		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(metrics.widthPixels/2 , height);        		
        		param.gravity = Gravity.CENTER_HORIZONTAL;
        		param.setMargins(5,10,5,10);
           		ll_fav_note.setLayoutParams(param);    
        	}
        	
       layout_chkin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ActModel.getActivitySetting()!=null && ActModel.getActivitySetting().getDisplayCheckIn()!=null){
        				// If the session is not yet checked in, check-in starts. Otherwise the
        				// method is recorded in sessionCheckInMethod and a signed-in user is
        				// offered un-check, while a signed-out user is sent to sign-in with a
        				// request code per method.
        				if(!isSessionCheckedIn(ActivityKey)){
							// prrform checkin operation and store records.
							showAlertForSessionCheckIn();
						}else{
							// This marks the pending check-in action as a removal.
							isDeleteSessionCheckIn = "1";
							switch (ActModel.getActivitySetting().getDisplayCheckIn()) {
							case "1":
								sessionCheckInMethod = "1";
								layout_chkin.setVisibility(View.VISIBLE);
								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										if(isSessionCheckedIn(ActivityKey)){
											isDeleteSessionCheckIn = "1";
											showAlertForSessionUncheck("You are already checked in");
										}
								}else{
									
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
									
									if(NetworkCheck.checkNetworkConnection(getActivity())){
										Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
								    	ii.putExtra("from", "");
								    	ii.putExtra("reqestCode", 220);
								    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
								    	startActivityForResult(ii,220);
									}
									else
										noNetWorkMes();
									}
								}
								break;
							case "2":
								sessionCheckInMethod = "2";
								layout_chkin.setVisibility(View.VISIBLE);
								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){									
										if(isSessionCheckedIn(ActivityKey)){
											isDeleteSessionCheckIn = "1";
											showAlertForSessionUncheck("You are already checked in");
										}
								}else{
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
									if(NetworkCheck.checkNetworkConnection(getActivity())){
										Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
								    	ii.putExtra("from", "");
								    	ii.putExtra("reqestCode", 320);
								    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
								    	startActivityForResult(ii,320);
									}
									else
										noNetWorkMes();
									}
								}
								break;
							case "3":
								sessionCheckInMethod = "3";
								layout_chkin.setVisibility(View.VISIBLE);
								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										if(isSessionCheckedIn(ActivityKey)){
											isDeleteSessionCheckIn = "1";
											showAlertForSessionUncheck("You are already checked in");
										}
								}else{
									if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
										showNoAttendeeDialog();
									}else{
									
									if(NetworkCheck.checkNetworkConnection(getActivity())){
										Intent ii = new Intent(getActivity(), SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
										ii.putExtra("dialogtype", "Signin");
								    	ii.putExtra("from", "");
								    	ii.putExtra("reqestCode", 520);
								    	ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
												    	
										startActivityForResult(ii,520);
									}
									else
										noNetWorkMes();
									}
								}
								break;
							default:
								break;
							}
						}
					}
				}
			});
      

		 	RelativeLayout layout_qa = (RelativeLayout)activityInfoView.findViewById(R.id.layout_qa);
		 	TextView view_qa = (TextView)activityInfoView.findViewById(R.id.view_qa);
		 	layout_qa.setVisibility(View.GONE);
			
		 	// path is the per-event folder built earlier for the notes file.
		 	File QAFile = new File(path,"questions.json");
			if(QAFile.exists()){
				try{
					Gson gson = new GsonBuilder().create();
					final QuestionsSettingClass QASetting = gson.fromJson(new FileReader(QAFile), QuestionsSettingClass.class);
					if(QASetting!=null && QASetting.getQuestionSetting()!=null && QASetting.getQuestionSetting().isActivityQuestionFeatureOn()){
						layout_qa.setVisibility(View.VISIBLE);
						view_qa.setVisibility(View.VISIBLE);
						ApprovalRequiredForQuestionDisplay = QASetting.getQuestionSetting().isApprovalRequiredForQuestionDisplay();
						
						layout_qa.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(NetworkCheck.checkNetworkConnection(getActivity())){
									// When authentication is required, a signed-in user passes the
									// profile key and a moderator passes an empty key. Anyone else
									// goes to the login options with code 420.
									if(QASetting.getQuestionSetting().isAuthenticationRequired()){
										if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
												loadQAFragment(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
										}else{
											if(isModeratorLoggedIn()){
												loadQAFragment("");
											}
											else{
												if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)){
													showNoAttendeeDialog();
												}else{
												showLoginOptions(420,false,false);
												}
											  }
										}
									}
									else
										loadQAFragment("");
								}
								else{
									noNetWorkMes();
								}
							}
						});
					}					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		 
		return activityInfoView;
	}
	
}
