/*
 * Fragment that collects a user's profile, either for new sign-up or, with its "Profile" argument
 * set to "GDProfile", for editing the fuller profile already stored on the server, and posts it as
 * JSON. onCreateView binds the views through getReferences, picks which sections show and, for
 * editing, prefills them through getGDProfileFromServer. A picked or captured photo goes through
 * onActivityResult, a crop dialog and the ImageLoader task, which stores the file path in
 * UserProfileImage. On submit, that path, if set, is uploaded first and the upload's reply becomes
 * the image value that register or registerGDProfile sends.
 */
package com.valdatix.applogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

import utils.CropDialog;
import utils.FileUtils;
import utils.NetworkCheck;
import utils.imageDecoderListener;

/**
 * Hosted either by AppLevelLoginActivity (sign-up, flag true) or by MainFragmentsContainerActivity
 * (editing); several handlers cast getActivity() to one of these, so the host decides which
 * branches can run.
 */
public class AppLeveluserRegister extends Fragment {
	/**
	 * Root of the inflated layout; getReferences and every findViewById call read from it, so it
	 * must be set before they run.
	 */
	View RegisterView;
	/**
	 * Request code for the file chooser result in onActivityResult; kept apart from
	 * CAMERA_PIC_REQUEST so the two results can be told apart.
	 */
	static final int FILE_SELECT_CODE =0;
	EditText ed_userID;
	EditText ed_firstName;
	EditText ed_password;
	EditText confirm_ed_password;
	EditText ed_lastName;
	EditText edtDescription1, edtSummary, edtDetailInfo, edtJobTitle, edtEmployer, edtPhone, 
			 edtEmailAddress, edtAddressLine1, edtAddressLine2, edtCity, edtProvinceState,
			 edtCountry;
	CheckBox chkDisplayAdds, chkDisplayEmail, chkDisplayPhone, chkDisplayEmployerInfo;
	ImageView profile_image;
	/**
	 * Local file path of the last cropped image, written by ImageLoader; submit uploads the file
	 * only while this is non-empty.
	 */
	public String UserProfileImage=null;
	static final int CAMERA_PIC_REQUEST = 2;
	/**
	 * PNG bytes of the last decoded image, filled in ImageLoader.doInBackground.
	 */
	byte[] imag = null;
	/**
	 * Image path the server reported as OldProfileImage; registerGDProfile sends it back
	 * unchanged.
	 */
	String previousImage="";
	/**
	 * Current server image path from the profile fetch; GD submit reuses it when no new photo was
	 * picked.
	 */
	String profileImage="";
	/**
	 * True only when the host is AppLevelLoginActivity; the skip button and registerGDProfile use
	 * it to choose how to leave this screen.
	 */
	boolean flag = false;
	/**
	 * Written with the full type name because, inside this class, the simple name ImageLoader
	 * means the inner AsyncTask class below.
	 */
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	Fragment fragment;
	ProgressBar load_loading_progressbar;
	/**
	 * Copy of the "Profile" argument ("GlobalProfile" or "GDProfile"); it selects the visible
	 * sections, the checks on submit and the request that is sent.
	 */
	String whichProfile;
	Fragment fagment;
	/**
	 * Address the sign-up was sent for, set in register and masked later in
	 * showVerificationDialog.
	 */
	String emailAdds;
	
	public static AppLeveluserRegister newInstance() {
		AppLeveluserRegister fragment = new AppLeveluserRegister();
		return fragment;
	}
	
	public AppLeveluserRegister() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower fields of this
		// long form can still be reached.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The arguments must carry a non-null "Profile" string; a null one would throw at the
		// first equalsIgnoreCase below.
		whichProfile = getArguments().getString("Profile");
		fragment = this;
		RegisterView = inflater.inflate(R.layout.app_level_demography_layout, container, false);
		fragment = this;
		if (getActivity() instanceof AppLevelLoginActivity) {
			flag = true;
		}else{
			flag = false;
		}
		// Must come after the inflate above, because it looks up the fields in RegisterView.
		getReferences();
		LinearLayout llGlobalProfile = (LinearLayout) RegisterView.findViewById(R.id.llGlobalProfile);
		LinearLayout llDemographyProfile = (LinearLayout) RegisterView.findViewById(R.id.llDemographyProfile);
		// "GlobalProfile" shows only the basic sign-up fields; "GDProfile" shows both sections,
		// hides the password pair, locks the user ID and loads the saved profile. Any other value
		// leaves both sections as the layout defines them.
		if (whichProfile.equalsIgnoreCase("GlobalProfile")) {
			llGlobalProfile.setVisibility(View.VISIBLE);
			llDemographyProfile.setVisibility(View.GONE);
		}else if (whichProfile.equalsIgnoreCase("GDProfile")) {
			if(getActivity() instanceof MainFragmentsContainerActivity){
				((MainFragmentsContainerActivity) getActivity()).setHeaderLabel("Edit Profile");
			}
			llGlobalProfile.setVisibility(View.VISIBLE);
			llDemographyProfile.setVisibility(View.VISIBLE);
			ed_password.setVisibility(View.GONE);
			confirm_ed_password.setVisibility(View.GONE);
			ed_userID.setEnabled(false);
			getGDProfileFromServer();
		}
		Button butSkip = (Button) RegisterView.findViewById(R.id.butSkip);
		butSkip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sign-up opened from the login activity goes back one step and tells that
				// activity to drop this fragment; every other case either pops the container's
				// fragments or, outside that container, closes the activity.
				if (whichProfile.equalsIgnoreCase("GlobalProfile") && flag == true) {
					getActivity().getSupportFragmentManager().popBackStack();
					if (getActivity()  instanceof AppLevelLoginActivity) {
						((AppLevelLoginActivity)getActivity()).popFragment(fragment);
					}
				}else{
					if(getActivity() instanceof MainFragmentsContainerActivity){
						((MainFragmentsContainerActivity) getActivity()).popFragments();
					}else{
						getActivity().finish();
					}
				}
			}
		});
		Button submit = (Button)RegisterView. findViewById(R.id.submit);
		profile_image = (ImageView) RegisterView.findViewById(com.valdatix.mti.R.id.profile_image);
		load_loading_progressbar = (ProgressBar) RegisterView.findViewById(com.valdatix.mti.R.id.load_loading_progressbar);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and only the first failure is reported, so for
				// example an empty first name hides a bad email until it is filled. The user ID
				// doubles as the email address, so it must pass isValidEmail.
				if (whichProfile.equalsIgnoreCase("GlobalProfile")) {
					if (TextUtils.isEmpty(ed_firstName.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter firstname");
					}else if (TextUtils.isEmpty(ed_lastName.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter lastname");
					}else if (TextUtils.isEmpty(ed_userID.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter user id");
					}else if (!NetworkCheck.isValidEmail(ed_userID.getText().toString())) {
						Toast.makeText(getActivity(), "Please enter valid email address..", Toast.LENGTH_SHORT).show();;
					}else if (TextUtils.isEmpty(ed_password.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter password");
					}else if (!(ed_password.getText().toString().equals(confirm_ed_password.getText().toString()))) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter correct password");
					}else{
						if (NetworkCheck.checkNetworkConnection(getActivity())) {
							// With a photo picked, registration waits for the upload task and
							// sends its reply string as the image value; with none it registers at
							// once with an empty image.
							if (!TextUtils.isEmpty(UserProfileImage)) {
								new PostImageAsMultiPartTask(getActivity(), UserProfileImage, new DataResponseListener() {
									@Override
									public void getResponseData(String result) {
										register(ed_firstName, ed_lastName, ed_userID, ed_password, result);
									}
								}).execute();
							}else{
								register(ed_firstName, ed_lastName, ed_userID, ed_password, "");
							}
						}else{
							((AppLevelLoginActivity)getActivity()).showToast("No network available");
						}
					}
				}else if (whichProfile.equalsIgnoreCase("GDProfile")) {
					// Edit mode repeats the name and email checks but skips passwords, since those
					// fields are hidden here.
					if (TextUtils.isEmpty(ed_firstName.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter firstname");
					}else if (TextUtils.isEmpty(ed_lastName.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter lastname");
					}else if (TextUtils.isEmpty(ed_userID.getText().toString())) {
						((AppLevelLoginActivity)getActivity()).showToast("Please enter user id");
					}else if (!NetworkCheck.isValidEmail(ed_userID.getText().toString())) {
						Toast.makeText(getActivity(), "Please enter valid email address..", Toast.LENGTH_SHORT).show();;
					}else{
						if (NetworkCheck.checkNetworkConnection(getActivity())) {
							// Image value is chosen in order: a newly picked photo is uploaded
							// first; otherwise the path loaded from the server is kept; otherwise
							// an empty string is sent.
							if (!TextUtils.isEmpty(UserProfileImage)) {
								new PostImageAsMultiPartTask(getActivity(), UserProfileImage, new DataResponseListener() {
									@Override
									public void getResponseData(String result) {
										registerGDProfile(ed_firstName, ed_lastName, ed_userID, ed_password,
												edtDescription1, edtSummary, edtDetailInfo, edtJobTitle, edtEmployer,
												edtPhone, edtEmailAddress, edtAddressLine1, edtAddressLine2, edtCity,
												edtProvinceState, edtCountry, result);
									}
								}).execute();
							}else if(!TextUtils.isEmpty(profileImage)){
								registerGDProfile(ed_firstName, ed_lastName, ed_userID, ed_password,
										edtDescription1, edtSummary, edtDetailInfo, edtJobTitle, edtEmployer,
										edtPhone, edtEmailAddress, edtAddressLine1, edtAddressLine2, edtCity,
										edtProvinceState, edtCountry, profileImage);
							}else{
								registerGDProfile(ed_firstName, ed_lastName, ed_userID, ed_password, edtDescription1, edtSummary,
										edtDetailInfo, edtJobTitle, edtEmployer, edtPhone, edtEmailAddress,
										edtAddressLine1, edtAddressLine2, edtCity, edtProvinceState, edtCountry, "");
							}
						}else{
							((AppLevelLoginActivity)getActivity()).showToast("No network available");
						}
						
					}
				}
				
			}
		});
		RelativeLayout selImage=(RelativeLayout)RegisterView.findViewById(R.id.selImage);
		selImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the photo source dialog on every tap; it is non-cancelable, so only its
				// three buttons close it.
				final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				try{
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				}catch(Exception e){
					e.printStackTrace();
				}
				dialog.setContentView(R.layout.ps_photoupload_dialog);
				dialog.setCancelable(false);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				TextView takephoto = (TextView) dialog.findViewById(R.id.takephoto);
				TextView selectph = (TextView) dialog.findViewById(R.id.selectph);
				TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
				takephoto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// From Android M on, the camera runs only once camera and both storage
						// permissions are held; otherwise they are requested under code 1, which
						// onRequestPermissionsResult uses to start the camera after a grant.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					            if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
											&& ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
											&& ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
					            	onCameraButtonClicked();
					            }else{
									requestPermissions(new String[]{android.Manifest.permission.CAMERA,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
											android.Manifest.permission.READ_EXTERNAL_STORAGE},1);
								}
					        } else {
					        	onCameraButtonClicked();
					     }
						// Closes the chooser at once, whether the camera started or a permission
						// prompt is now showing.
						if (dialog != null )
							dialog.dismiss();
					}
				});
				
				selectph.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Gallery needs only the two storage permissions; code 2 sends a later
						// grant back to onGalleryButtonClicked.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if(ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
						 				&& ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
						 			onGalleryButtonClicked();
								}else{
									requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
											android.Manifest.permission.READ_EXTERNAL_STORAGE},2);
								}
						} else {
					            onGalleryButtonClicked();
						}
						if (dialog != null)
							dialog.dismiss();
					}
				});
				
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
					}
				});
				if (dialog != null) {
					dialog.show();
				}
			}
		});
		return RegisterView;
	}

	/**
	 * Loads the saved profile for edit mode and fills the form from the reply, asynchronously
	 * through GetDataFromServerTask.
	 */
	private void getGDProfileFromServer() {
		try {
			String url = "";
			// The event key appended to the URL comes from the first source that has one: the
			// global ApplicationClass.EventKey, then the key stored for ApplicationClass.ClientKey
			// when hosted by the container activity, else nothing, giving a URL ending in
			// "&EventKey=".
			if (!TextUtils.isEmpty(ApplicationClass.EventKey))
				url = ApplicationClass.ApplicationUserGetGDProfile+writeRegistrationData.getApplicationUserKey(getActivity())+"&EventKey="+ApplicationClass.EventKey;
			else if (getActivity() instanceof MainFragmentsContainerActivity  && writeRegistrationData.getEventKey(getActivity(), ApplicationClass.ClientKey)!=null)
				url = ApplicationClass.ApplicationUserGetGDProfile+writeRegistrationData.getApplicationUserKey(getActivity())+"&EventKey="+writeRegistrationData.getEventKey(getActivity(), ApplicationClass.ClientKey);
			else
				url = ApplicationClass.ApplicationUserGetGDProfile+writeRegistrationData.getApplicationUserKey(getActivity())+"&EventKey=";
			new GetDataFromServerTask(getActivity(), url, true, new DataResponseListener() {
				@Override
				public void getResponseData(String result) {
					try {
						// JSONObject.getString and getBoolean throw when a key is missing, so one
						// absent key stops filling at that point; fields after it keep their
						// current text and the catch below only logs.
						JSONObject rootObject = new JSONObject(result);
						JSONObject userInfoObject = rootObject.getJSONObject("Profile");
						// Each text field is written only when NetworkCheck.nullCheck accepts the
						// value, so rejected values leave the field as it was.
						if (NetworkCheck.nullCheck(userInfoObject.getString("FirstName"))) {
							ed_firstName.setText(userInfoObject.getString("FirstName"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("LastName"))) {
							ed_lastName.setText(userInfoObject.getString("LastName"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("AddressLine1"))) {
							edtAddressLine1.setText(userInfoObject.getString("AddressLine1"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("AddressLine2"))) {
							edtAddressLine2.setText(userInfoObject.getString("AddressLine2"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("City"))) {
							edtCity.setText(userInfoObject.getString("City"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("Company"))) {
							edtEmployer.setText(userInfoObject.getString("Company"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("Country"))) {
							edtCountry.setText(userInfoObject.getString("Country"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("Description"))) {
							edtDescription1.setText(userInfoObject.getString("Description"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("DetailInfo"))) {
							edtDetailInfo.setText(userInfoObject.getString("DetailInfo"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("EmailAddress"))) {
							edtEmailAddress.setText(userInfoObject.getString("EmailAddress"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("JobTitle"))) {
							edtJobTitle.setText(userInfoObject.getString("JobTitle"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("Phone"))) {
							edtPhone.setText(userInfoObject.getString("Phone"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("ProvinceState"))) {
							edtProvinceState.setText(userInfoObject.getString("ProvinceState"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("Summary"))) {
							edtSummary.setText(userInfoObject.getString("Summary"));
						}
						if (NetworkCheck.nullCheck(userInfoObject.getString("UserName"))) {
							ed_userID.setText(userInfoObject.getString("UserName"));
						}
						// The four visibility checkboxes take the server booleans as they are;
						// these keys must exist or the catch ends filling here.
						if (userInfoObject.getBoolean("DisplayAddress")) {
							chkDisplayAdds.setChecked(true);
						}else{
							chkDisplayAdds.setChecked(false);
						}
						if (userInfoObject.getBoolean("DisplayEmail")) {
							chkDisplayEmail.setChecked(true);
						}else{
							chkDisplayEmail.setChecked(false);
						}
						if (userInfoObject.getBoolean("DisplayEmployerInfo")) {
							chkDisplayEmployerInfo.setChecked(true);
						}else{
							chkDisplayEmployerInfo.setChecked(false);
						}
						if (userInfoObject.getBoolean("DisplayPhone")) {
							chkDisplayPhone.setChecked(true);
						}else{
							chkDisplayPhone.setChecked(false);
						}
						// Kept so registerGDProfile can send the previous image back as
						// OldProfileImage; cleared when the server value fails the check.
						if (NetworkCheck.nullCheck(userInfoObject.getString("OldProfileImage"))) {
							previousImage = userInfoObject.getString("OldProfileImage");
						}else{
							previousImage = "";
						}
						
						if (NetworkCheck.nullCheck(userInfoObject.getString("ProfileImage"))) {
							profileImage = userInfoObject.getString("ProfileImage");
							try {
								getActivity().getApplicationContext().getFilesDir().toString();
								profile_image.setBackgroundColor(0);
								// The server path may use backslashes; they become forward slashes
								// before being joined to the image base URL, so "Images\photo.png"
								// loads as "Images/photo.png".
								String replaceBS = "\\";
						        String replaceFS = "/";
								String replaces= profileImage;
								replaces = replaces.replace(replaceBS, replaceFS);
								// Shows the default person picture, cut to a circle, while
								// loading, then the loaded picture cut the same way; on failure or
								// cancel the placeholder stays.
								imageLoader.displayImage(ApplicationClass.ApplicationImage+replaces, profile_image, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										Bitmap connectionBitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.default_persion); 
										((ImageView)view).setImageBitmap(getCircularBitmap(connectionBitmap, ((ImageView)view),100));
									}
									@Override
									public void onLoadingFailed(String imageUri,	View view, FailReason failReason) {}
									@Override
									public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
										((ImageView)view).setImageBitmap(getCircularBitmap(bitmap, ((ImageView)view),100));
									}
									@Override
									public void onLoadingCancelled(String imageUri,	View view) {}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							profileImage = "";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds every form field and checkbox once per view creation; the submit handlers and both
	 * register methods read these fields, so it must run before any of them.
	 */
	private void getReferences() {
		ed_firstName = (EditText) RegisterView.findViewById(R.id.ed_firstName);
		ed_lastName = (EditText) RegisterView.findViewById(R.id.ed_lastName);
		ed_userID = (EditText) RegisterView.findViewById(R.id.ed_userID);
		ed_password = (EditText) RegisterView.findViewById(R.id.ed_password);
		confirm_ed_password = (EditText) RegisterView.findViewById(R.id.confirm_ed_password);
		edtDescription1 = (EditText) RegisterView.findViewById(R.id.edtDescription1);
		edtSummary = (EditText) RegisterView.findViewById(R.id.edtSummary);
		edtDetailInfo = (EditText) RegisterView.findViewById(R.id.edtDetailInfo);
		edtJobTitle = (EditText) RegisterView.findViewById(R.id.edtJobTitle);
		edtEmployer = (EditText) RegisterView.findViewById(R.id.edtEmployer);
		edtPhone = (EditText) RegisterView.findViewById(R.id.edtPhone);
		edtEmailAddress = (EditText) RegisterView.findViewById(R.id.edtEmailAddress);
		edtAddressLine1 = (EditText) RegisterView.findViewById(R.id.edtAddressLine1);
		edtAddressLine2 = (EditText) RegisterView.findViewById(R.id.edtAddressLine2);
		edtCity = (EditText) RegisterView.findViewById(R.id.edtCity);
		edtProvinceState = (EditText) RegisterView.findViewById(R.id.edtProvinceState);
		edtCountry = (EditText) RegisterView.findViewById(R.id.edtCountry);
		
		chkDisplayAdds = (CheckBox) RegisterView.findViewById(R.id.chkDisplayAdds);
		chkDisplayEmail = (CheckBox) RegisterView.findViewById(R.id.chkDisplayEmail);
		chkDisplayPhone = (CheckBox) RegisterView.findViewById(R.id.chkDisplayPhone);
		chkDisplayEmployerInfo = (CheckBox) RegisterView.findViewById(R.id.chkDisplayEmployerInfo);
	}

	/**
	 * Builds the sign-up JSON and posts it to ApplicationClass.ApplicationUserRegisterUpdate; the
	 * reply picks which dialog is shown.
	 */
	public void register(EditText ed_firstName, EditText ed_lastName,
			EditText ed_userID, EditText ed_password, String Image) {
		try {
			JSONObject loginObject = new JSONObject();
			// Both keys are empty for a new account; registerGDProfile sends the stored user key
			// in the same slot instead.
			loginObject.put("ApplicationKey", "");
			loginObject.put("ApplicationUserProfileKey", "");
			loginObject.put("FirstName", ed_firstName.getText().toString());
			loginObject.put("LastName", ed_lastName.getText().toString());
			loginObject.put("OldProfileImage", "");
			loginObject.put("ProfileImage", Image);
			loginObject.put("UserName", ed_userID.getText().toString());
			// One input supplies both UserName and EmailAddress.
			loginObject.put("EmailAddress", ed_userID.getText().toString());
			loginObject.put("Password", ed_password.getText().toString());
			emailAdds = ed_userID.getText().toString();
			// The request body is saved locally before the post, so it is stored even if the
			// request later fails.
			writeRegistrationData.setApplevelLoginUserInfo(getActivity(), loginObject.toString());
			new PostDataToServerTask(getActivity(), ApplicationClass.ApplicationUserRegisterUpdate, loginObject.toString(), new DataResponseListener() {
				@Override
				public void getResponseData(String result) {
					try {
						JSONObject rootObject = new JSONObject(result);
							// A false IsSuccess, with the nullCheck also passing, shows the
							// "already used" dialog; any other parsed reply shows the verification
							// dialog. A reply that fails to parse or lacks IsSuccess shows
							// neither.
							if (!rootObject.getBoolean("IsSuccess")&& NetworkCheck.nullCheck("PrimaryKey")) {
								showDuplicateDialog();						
							} else {
								showVerificationDialog();
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the full edited profile to the same endpoint as register; the last parameter is the
	 * image value chosen by the submit handler.
	 */
	private void registerGDProfile(EditText ed_firstName, EditText ed_lastName,
			EditText ed_userID, EditText ed_password, EditText edtDescription1, EditText edtSummary,
			EditText edtDetailInfo, EditText edtJobTitle, EditText edtEmployer, EditText edtPhone,
			EditText edtEmailAddress, EditText edtAddressLine1, EditText edtAddressLine2, EditText edtCity,
			EditText edtProvinceState, EditText edtCountry, String result) {
		try {
			JSONObject GDProfileObject = new JSONObject();
			GDProfileObject.put("ApplicationUserProfileKey", writeRegistrationData.getApplicationUserKey(getActivity()));
			GDProfileObject.put("ApplicationKey", "");
			GDProfileObject.put("FirstName", ed_firstName.getText().toString());
			GDProfileObject.put("LastName", ed_lastName.getText().toString());
			GDProfileObject.put("Description", edtDescription1.getText().toString());
			GDProfileObject.put("Summary", edtSummary.getText().toString());
			GDProfileObject.put("DetailInfo", edtDetailInfo.getText().toString());
			// previousImage comes from the last profile fetch, or stays empty when no fetch filled
			// it.
			GDProfileObject.put("OldProfileImage", previousImage);
			GDProfileObject.put("ProfileImage", result);
			GDProfileObject.put("JobTitle", edtJobTitle.getText().toString());
			GDProfileObject.put("Company", edtEmployer.getText().toString());
			GDProfileObject.put("Phone", edtPhone.getText().toString());
			GDProfileObject.put("EmailAddress", edtEmailAddress.getText().toString());
			GDProfileObject.put("AddressLine1", edtAddressLine1.getText().toString());
			GDProfileObject.put("AddressLine2", edtAddressLine2.getText().toString());
			GDProfileObject.put("City", edtCity.getText().toString());
			GDProfileObject.put("ProvinceState", edtProvinceState.getText().toString());
			GDProfileObject.put("Country", edtCountry.getText().toString());
			GDProfileObject.put("UserName", ed_userID.getText().toString());
			GDProfileObject.put("Password", ed_password.getText().toString());
			GDProfileObject.put("DisplayEmployerInfo", chkDisplayEmployerInfo.isChecked());
			GDProfileObject.put("DisplayPhone", chkDisplayPhone.isChecked());
			GDProfileObject.put("DisplayEmail", chkDisplayEmail.isChecked());
			GDProfileObject.put("DisplayAddress", chkDisplayAdds.isChecked());
			// Inside this listener "result" is the server reply; it shadows the method's image
			// parameter of the same name.
			new PostDataToServerTask(getActivity(), ApplicationClass.ApplicationUserRegisterUpdate, GDProfileObject.toString(), new DataResponseListener() {
				@Override
				public void getResponseData(String result) {
					try {
						JSONObject rootObject = new JSONObject(result);
							// On success the profile is marked complete and the locally saved
							// sign-up data is deleted; on failure both stay.
							if (rootObject.getBoolean("IsSuccess")&& NetworkCheck.nullCheck("PrimaryKey")) {
								writeRegistrationData.setGDCompleted(getActivity(), true);
								writeRegistrationData.deleteAppLevelUserInfo(getActivity());
							} 
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the try, so the screen is left even when the reply failed to
					// parse. Under the login activity it pops and finishes that activity;
					// otherwise it pops the container's fragments.
					if (whichProfile.equalsIgnoreCase("GlobalProfile") || flag == true) {
						getActivity().getSupportFragmentManager().popBackStack();
						((AppLevelLoginActivity)getActivity()).finish();
					}else{
						((MainFragmentsContainerActivity)getActivity()).popFragments();
					}
				}
			}).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/*Gallery*/
		public void onGalleryButtonClicked() {
	        // Opens the system chooser for any openable content of any type; the pick comes back
	        // in onActivityResult under FILE_SELECT_CODE.
	        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("*/*");  
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        // When no app can handle the intent, the exception is swallowed and nothing happens on
	        // screen.
	        try {
	            startActivityForResult(
	                    Intent.createChooser(intent, "Select a File"),
	                    FILE_SELECT_CODE);
	        } catch (ActivityNotFoundException ex) {

	        }
	    }
	    /**
	     * Turns a URI into a file path: "content" URIs are resolved by querying their "_data"
	     * column, "file" URIs give their path directly, and any other scheme, an empty cursor or a
	     * failed query gives null.
	     */
	    public String getPath(Context context, Uri uri) {
	        if ("content".equalsIgnoreCase(uri.getScheme())) {
	            String[] projection = { "_data" };
	            Cursor cursor = null;
	            try {
	                cursor = context.getContentResolver().query(uri, projection, null, null, null);
	                int column_index = cursor.getColumnIndexOrThrow("_data");
	                if (cursor.moveToFirst()) {
	                    return cursor.getString(column_index);
	                }
	            } catch (Exception e) {
	                } finally {
	                // Runs on every route out of the try, including the early return, so the
	                // cursor is always closed.
	                if (cursor != null) {
	                    cursor.close();
	                }
	            }
	        }else if ("file".equalsIgnoreCase(uri.getScheme())) {
	            return uri.getPath();
	        }
	        return null;
	    }
		/*Gallery End*/
		
		/*Circular image*/
		    int  imageSize=120;  
		    
		    /**
		     * Scales bm so it covers a newWidth by newHeight box, then keeps only a centred circle
		     * of diameter newHeight, leaving the rest transparent. It also sets the ImageView's
		     * margins from the size difference. Returns null if anything throws.
		     */
		    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,ImageView AttendeesImage) {

		        Bitmap resizedBitmap=null;
		        try {
		            int width = bm.getWidth();
		            int height = bm.getHeight();
		            Double wFactor = ((double)newWidth/(double)width);
		            Double hFactor = ((double)newHeight/(double)height);
		            // Takes the larger factor so both sides reach the target. Example: 300x200 to
		            // 133x133 gives factors 0.443 and 0.665; 0.665 wins, giving about 199x133.
		            Double ratio = (hFactor > wFactor) ? hFactor : wFactor;
		            width = (int) (width * ratio);
		            height = (int) (height * ratio);

		            // Guards against rounding down below the target, since the int casts above
		            // truncate.
		            width = (width < newWidth) ? newWidth : width;
		            height = (height < newHeight) ? newHeight : height;

		            resizedBitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		            Paint paint = new Paint();
		            Canvas canvas = new Canvas(resizedBitmap);

		            LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
		                    ViewGroup.LayoutParams.WRAP_CONTENT,
		                    ViewGroup.LayoutParams.WRAP_CONTENT);

		            // Negative differences give negative margins that centre the wider bitmap. In
		            // the 199x133 example diff is -66, so left and right margins are -33 and top
		            // and bottom are 0.
		            int diff = newWidth - width;
		            int diffHeight = newHeight - height;

		            int left1=0;
		            int top1=0;
		            if(diff!=0)
		                left1=diff/2;
		            if(diffHeight!=0)
		                top1=diffHeight/2;
		            int right1=left1;
		            int bottom1 =top1;
		            imageparam.setMargins(left1, top1, right1, bottom1);

		            AttendeesImage.setLayoutParams(imageparam);

		            Rect rect = new Rect(0, 0, width, height);

		            paint.setAntiAlias(true);
		            Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
		            // Clears to transparent, draws the opaque circle as a mask, then SRC_IN keeps
		            // the scaled bitmap's pixels only where the circle was drawn.
		            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
		            canvas.drawCircle(width/2.0F, height/2.0F, newHeight / 2.0F, paint);
		            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		            canvas.drawBitmap(bitmap,  rect, rect, paint);
		            // Frees the scaled copy only when createScaledBitmap returned a new object,
		            // leaving the caller's bitmap untouched.
		            if (bm != bitmap) {
		                bitmap.recycle();
		            }
		        }catch (Exception e) {
							e.printStackTrace();
		        }

		        return resizedBitmap;

		    } 

		    /**
		     * Draws a filled circle of diameter newHeight with Name centred in white, as a text
		     * avatar; COLOR is not read.
		     */
		    public Bitmap getResizedBitmap(String Name, int newHeight, int newWidth,ImageView AttendeesImage, int COLOR) {

		        
		        Bitmap resizedBitmap=Bitmap.createBitmap(newHeight, newHeight,Bitmap.Config.ARGB_8888);
		        Paint paint = new Paint();
		       paint.setColor(Color.parseColor("#5ba4d7"));
		       paint.setTextAlign(Paint.Align.CENTER);
		       paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		       Canvas canvas = new Canvas(resizedBitmap);
		        LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
		                   ViewGroup.LayoutParams.WRAP_CONTENT,
		                   ViewGroup.LayoutParams.WRAP_CONTENT);

		           int diff = newWidth - newHeight;
		           // Always zero, so the top and bottom margins stay 0 and only the left margin
		           // follows from newWidth - newHeight.
		           int diffHeight = newHeight - newHeight;

		           int left1=0;
		           int top1=0;
		           if(diff!=0)
		               left1=diff/2;
		           if(diffHeight!=0)
		               top1=diffHeight/2;
		           int bottom1 =top1;
		           imageparam.setMargins(left1, top1, 0, bottom1);

		           AttendeesImage.setLayoutParams(imageparam);

		           paint.setAntiAlias(true);

		           canvas.drawCircle(newHeight / 2.0F, newHeight / 2.0F, newHeight / 2.0F,paint);
		       
		           paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		         
		           // With SRC_IN set, drawPaint colours only the circle drawn just above; the
		           // corners stay transparent.
		           canvas.drawPaint(paint);
		             paint.setColor(Color.WHITE);
		       
		         
		           paint.setTextSize(50);
		           int SDK_INT = android.os.Build.VERSION.SDK_INT;   
		           int text_Padding =20;
		              // On SDK levels above 15 the text grows from 50 to 70 px and the baseline
		              // offset from 20 to 30, so the larger glyphs still sit near the centre.
		              if(SDK_INT>15){
		                  try{
		                   float width=70;
		                   paint.setTextSize(width);
		                   text_Padding =30;
		                  }catch(Exception e){
		                     
		                  }
		              }
		              canvas.drawText(Name, canvas.getWidth()/2,canvas.getHeight()/2+text_Padding , paint);
		        return resizedBitmap;
		    } 


		    /**
		     * Returns a circular copy sized for the screen density, or null for a null or recycled
		     * bitmap. Size only seeds imageSize, which getSize then scales, so Size 100 on an
		     * xhigh screen yields 133.
		     */
		    public Bitmap getCircularBitmap(Bitmap bitmap,
		                                    ImageView AttendeesImage, int Size
		    )
		    {


		        Bitmap output =null;
		        if(bitmap!=null && bitmap.isRecycled()==false)
		            try {
		            imageSize =Size;
		            imageSize = getSize(getActivity().getResources().getDisplayMetrics());

		            output = getResizedBitmap(bitmap, imageSize, imageSize, AttendeesImage);
		        } catch (Exception e) {
							e.printStackTrace();
		        }

		        return output;
		    }



		    /**
		     * Scales imageSize by screen density in integer arithmetic, evaluated left to right:
		     * for 100 it gives 66 at medium, 50 at low, 100 at high, 133 at xhigh, 200 at xxhigh
		     * or 560, and 250 for any other density.
		     */
		    int getSize(DisplayMetrics outMetrics) {
		        int REQUIRED_SIZE = imageSize;
		        int density = outMetrics.densityDpi;
		        if (density == DisplayMetrics.DENSITY_HIGH)
		        {
		                REQUIRED_SIZE = imageSize;       // density is 240
		        } else if (density == DisplayMetrics.DENSITY_MEDIUM)  // density is 160
		        {
		                REQUIRED_SIZE = imageSize * 2/3;

		        } else if (density == DisplayMetrics.DENSITY_LOW)    // density is 120
		        {
		                REQUIRED_SIZE = imageSize * 1/2;
		        }else if (density == DisplayMetrics.DENSITY_XHIGH)   // density is 320
		        {
		                REQUIRED_SIZE = imageSize * 4/3;
		        }
		        else if (density == DisplayMetrics.DENSITY_XXHIGH || density == DisplayMetrics.DENSITY_560 )   // density is 480 560
		        {
		                REQUIRED_SIZE = imageSize  *2;

		        }
		        else
		        {
		                REQUIRED_SIZE = imageSize  * 5/2;
		        }

		        return REQUIRED_SIZE;
		    }
		/*Circular image end*/
	    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Both request codes lead to the same steps: resolve the result URI through FileUtils,
	    // then open the crop dialog, whose result goes to imageCroper.
	    super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode) { 
	    case FILE_SELECT_CODE:
	        if (resultCode == Activity.RESULT_OK) {
	            Uri imageUri = FileUtils.getPickImageResultUri(data);
	            if (imageUri != null) {
	        		new CropDialog(getActivity(),imageUri,imageCroper).showCropper();
	            }
	        }
	        break;
	    case CAMERA_PIC_REQUEST:
	        if (resultCode == Activity.RESULT_OK) {
	            // Failures while resolving the camera result are swallowed, so the user simply
	            // sees no crop dialog.
	            try {
					Uri imageUri = FileUtils.getPickImageResultUri(data);
					if (imageUri != null) {
						new CropDialog(getActivity(),imageUri,imageCroper).showCropper();
					}
				} catch (Exception e) {
				}
	        }
	        break;
	    }
	}

	/**
	 * Maps the permission request codes set in onCreateView back to their action; an empty result
	 * array, as after a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// Code 1 asked for three permissions and the camera starts only if all three were
				// granted; any denial falls through to the default handling.
				if (grantResults.length > 0) {
					// for each permission check if the user granted it
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED
							&& grantResults[1] == PackageManager.PERMISSION_GRANTED
							&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
						onCameraButtonClicked();
					} else {
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				}
			}
			break;
			case 2: {
				// Code 2 asked for two storage permissions; both must be granted before the
				// gallery opens.
				if (grantResults.length > 0) {
					// for each permission check if the user granted it
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED
							&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						onGalleryButtonClicked();
					} else {
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					}
				}
				break;
			}
			default:
				break;
		}
	}

		/*Camera*/
	    public void onCameraButtonClicked() {
	    	// Removes any earlier "pickImageResult.jpeg" from the external cache directory before
	    	// a new capture; a missing cache directory skips this step.
	    	File getImage = getActivity().getExternalCacheDir();
	        if (getImage != null) {
	            File f = new File(getImage.getPath(), "pickImageResult.jpeg");
	            if (f.exists()) {
	                f.delete();
	            }
	        }

	        final Uri outputFileUri = FileUtils.getCaptureImageOutputUri();
	        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	        // Without an output URI the camera app is started with no EXTRA_OUTPUT, so no output
	        // file location is handed to it.
	        if (outputFileUri != null) {
	        	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	        }
	        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
	    }
	    
	    /**
	     * Turns a cropped image URI into a local path and a decoded bitmap off the main thread,
	     * then shows the circular result. Its path becomes UserProfileImage, which submit uploads.
	     */
	    class ImageLoader extends AsyncTask<Void,Void,Void>{
	    	Bitmap decoded = null;
	    	Uri OutputUri;
	    	public ImageLoader(Uri OutputUri) {
				this.OutputUri = OutputUri;
			}
	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		 // From KitKat on, the path comes from FileUtils.getPath; earlier versions use
	    		 // this class's own getPath.
	    		 final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	    		 if (isKitKat) {
	    			 UserProfileImage = FileUtils.getPath(getActivity(),OutputUri);
	    		    }else{
	    		    	UserProfileImage = getPath(getActivity(),OutputUri);
	    		    }
	    		
	    		 if (UserProfileImage !=null) {
	    			 decoded = BitmapFactory.decodeFile(UserProfileImage);
		    		 ByteArrayOutputStream bao1 = new ByteArrayOutputStream();
		    		 // PNG is lossless, so the quality value 90 has no effect on the bytes stored
		    		 // in imag.
		    		 decoded.compress(Bitmap.CompressFormat.PNG, 90, bao1);
		    		 imag = bao1.toByteArray();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (decoded!=null) {
					// Size 160 seeds getSize, so an xhigh screen gets a 213 px circle (160*4/3).
					Bitmap bitmapNew = getCircularBitmap(decoded,profile_image, 160);
		    		profile_image.setImageBitmap(bitmapNew);
				}
				// Hides the spinner shown in onPreExecute whether or not decoding produced a
				// bitmap.
				load_loading_progressbar.setVisibility(View.GONE);
				// URIs from that particular storage provider get a centred notice that the photo
				// cannot be read.
				if (OutputUri.toString().contains("com.google.android.apps.docs.storage")) {
					Toast toast = Toast.makeText(getActivity(), "Photo is not accessible.", Toast.LENGTH_LONG);
	  				toast.setGravity(Gravity.CENTER, 0, 0);
	  				toast.show();
				}
				
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				load_loading_progressbar.setVisibility(View.VISIBLE);
			}
	    }
	    
	    /**
	     * Listener passed to CropDialog; each crop result starts a new ImageLoader for the cropped
	     * URI.
	     */
	    imageDecoderListener imageCroper = new imageDecoderListener() {
			@Override
			public void makeByteArrayFromCropUri(Uri OutputUri) {
				new ImageLoader(OutputUri).execute();
			}
		};
	/*Camera End*/

		public void onBackPressed() {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			trans.remove(fragment);
			trans.commit();
			manager.popBackStack();
		}
	/**
	 * Tells the user a verification email was sent, with the local part of the address masked.
	 */
	private void showVerificationDialog() {
		final Dialog dialog = new Dialog(getActivity() ,R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}catch(Exception e){
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Ok");
		okButton.requestFocus();
		Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setText("Cancel");
		cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Message");
		// Every character before the "@" becomes "x" and the domain is kept, so a 5-character
		// local part shows as "xxxxx@" plus the domain. The address has already passed
		// isValidEmail, so an "@" is expected here.
		String[] emailSubString1 = emailAdds.split("@");
		int subLen1 = emailSubString1[0].length();
		String strX = "";
		for (int i = 0; i < subLen1; i++) {
			strX += "x";
		}
		emailSubString1[0].substring(Math.max(0, subLen1 - 3));
		strX += "@" + emailSubString1[1];
		final String emailShow = strX;
		String msg = "A verification email has been sent to " +emailShow+ ". Please check your inbox/spam folder for verification email and complete the process.";
		message.setText(msg);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// OK leaves the sign-up screen by popping the back stack before dismissing; the cancel
		// button is hidden, so only OK or a back press closes the dialog.
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Shown when the server refuses the sign-up; OK only dismisses it and the form stays open for
	 * another address.
	 */
	private void showDuplicateDialog() {
		final Dialog dialog = new Dialog(getActivity() ,R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Ok");
		okButton.requestFocus();
		Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setText("Cancel");
		cancelButton.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Message");
		String msg= "This email address has been used account can not be created.";
		message.setText(msg);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}	
}
