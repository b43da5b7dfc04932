/*
 * Keeps registration, login, event and on-screen flag state for the app in Android
 * SharedPreferences, and each static method reads or writes one named preference file. Objects
 * such as schedules, client mappings, profiles and messaging keys are turned into JSON with Gson
 * and stored under a key the caller passes, usually a client or event key. The matching getters
 * parse that JSON back and give null or an empty string when nothing is stored. Some files are
 * shared by several methods: "ClientMapping" and "ClientMappingDummy" hold ClientAuth entries that
 * chkUserRegisterForEvent copies between, "EventListArray" holds the set of event keys, and "Quiz"
 * holds a per-profile JSON array of quiz attempts. Writes use commit, so each save is written
 * synchronously before the method returns.
 */
package com.valdatix.mti;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valdatix.models.AppData;
import com.google.gson.Gson;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Client;
import utils.ClientAuth;
import utils.ClientProfile;
import utils.ClientSchedule;
import utils.NetworkCheck;
import utils.PubnubInfo;
import utils.TempProfileKeys;

/**
 * Every member is static and the class keeps no state of its own; each value lives in a preference
 * file named inside the method, so a reader and its writer must use the same file name and key to
 * see the same data.
 */
public class writeRegistrationData {
	/**
	 * Builds a ClientSchedule from the arguments and stores its Gson JSON in the "Schedule" file
	 * under ClientKey, replacing any earlier entry for that key; getClientInfoForPS,
	 * getLoginUserName and getClientInfo read this entry back.
	 */
	public static void saveRegisterData(Context c, String ClientKey,
			String SenderName, String SenderCompany, String SenderEmail,
			String SenderPhone, String Title, String UserName,
			String mPassword, String ImageUrl, String fname, String lanme,
			String nickname) {
		try {
			SharedPreferences settings = c.getSharedPreferences("Schedule",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// The constructor takes ImageUrl last, after the three name fields, which is not the
			// order of this method's parameters; keep the two orders in step when adding fields.
			ClientSchedule schedule = new ClientSchedule(ClientKey, SenderName,
					SenderCompany, SenderEmail, SenderPhone, Title, UserName,
					mPassword, fname, lanme, nickname, ImageUrl);
			Gson gson = new Gson();
			String json = gson.toJson(schedule);
			editor.putString(ClientKey, json);
			editor.commit();
		} catch (Exception e) {
			// A failure while building or saving is only logged, so the caller gets no sign that
			// the entry was not written.
			Log.i("sssssssssssss",e.getMessage());
		}
	}	
	/**
	 * Reads the "Schedule" entry for Key and copies the login fields (user name, password, first,
	 * last and nick name, image) into a Client; returns null when no JSON is stored for the key.
	 */
	public static Client getClientInfoForPS(Context c, String Key) {
		SharedPreferences sharedPreferences = c.getSharedPreferences("Schedule",
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = sharedPreferences.getString(Key, null);
		ClientSchedule obj = null;
		// The null check keeps Gson from being given a missing entry; the JSON parsed here is
		// whatever saveRegisterData wrote for the key.
		if (json != null) {
			obj = gson.fromJson(json, ClientSchedule.class);
		}
		Client cl = null;
		if (obj != null) 
		{
			
			String Useranme=obj.getUserName();
			String Pass=obj.getPassword();
			String FirstName=obj.getFirstName();
			String LastName=obj.getLastName();
			String NickName=obj.getNickName();
			String Image=obj.getImage();
			cl=new Client(Useranme,Pass,FirstName,LastName,NickName,Image);
			
		}
		return cl;
	}

	//TON privacy 
		public static void setTONPrivacy(Context c,int value){
			try{
				// A single int under "PrivacyValue"; getTONPrivacy reads it back with 0 as the
				// default, so storing 0 and never storing give the same result.
				SharedPreferences sharedPreferences=c.getSharedPreferences("TONPrivacy", Context.MODE_PRIVATE);
				Editor editor=sharedPreferences.edit();
				editor.putInt("PrivacyValue", value);
				editor.commit();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		//======================  client registration
		public static void saveClientMapping(Context c,String key,ClientAuth obj){
			try{
				// ClientAuth JSON is stored under the given key in "ClientMapping", the file read
				// by getClientAuthObject, checkPreferencesClientRegister and
				// chkUserRegisterForEvent.
				SharedPreferences sharedPreferences=c.getSharedPreferences("ClientMapping", Context.MODE_PRIVATE);
				Editor editor=sharedPreferences.edit();
				Gson gson=new Gson();								
				String json= gson.toJson(obj);
				editor.putString(key, json);
				editor.commit();				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		public static void clearClientMapping(Context c){
			try{
				SharedPreferences sharedPreferences=c.getSharedPreferences("ClientMapping", Context.MODE_PRIVATE);
				Editor editor=sharedPreferences.edit();								
				// clear empties the whole "ClientMapping" file, removing the entries for every
				// client key and not just one.
				editor.clear();
				editor.commit();				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		

		public static void saveClientMappingDummy(Context c,String key,ClientAuth obj){
			try{
				// Same as saveClientMapping but writes to "ClientMappingDummy", the second file
				// where chkUserRegisterForEvent keeps a copy of an entry before it blanks that
				// entry's profile key.
				SharedPreferences sharedPreferences=c.getSharedPreferences("ClientMappingDummy", Context.MODE_PRIVATE);
				Editor editor=sharedPreferences.edit();	
				Gson gson=new Gson();								
				String json= gson.toJson(obj);
				editor.putString(key, json);
				editor.commit();				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		public static void clearClientMappingDummy(Context c){
			try{
				SharedPreferences sharedPreferences=c.getSharedPreferences("ClientMappingDummy", Context.MODE_PRIVATE);
				Editor editor=sharedPreferences.edit();								
				// Empties every backup entry in "ClientMappingDummy"; after this,
				// chkUserRegisterForEvent has no copy to restore from.
				editor.clear();
				editor.commit();				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Returns the ClientAuth copy stored in "ClientMappingDummy" for key, or null when nothing
		 * is stored under it.
		 */
		public static ClientAuth getClientAuthObjectDummy(Context c,String key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"ClientMappingDummy", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(key, null);
			ClientAuth obj = null;
			if (json != null) {
				obj = gson.fromJson(json, ClientAuth.class);
			}
			if (obj != null) {
				return obj;
			}
			return null;
		}
		
		public static void saveClientUSER_PASS(Context c,String key,ClientAuth obj){
			try{
				// "ClientAuth" is a separate file from "ClientMapping", so entries saved here are
				// not seen by getClientAuthObject or deleted by deleteClientAuthObject.
				SharedPreferences sharedPreferences=c.getSharedPreferences("ClientAuth", Context.MODE_PRIVATE);
				Editor editor=sharedPreferences.edit();
				Gson gson=new Gson();								
				String json= gson.toJson(obj);
				editor.putString(key, json);
				editor.commit();				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		/**
		 * Returns the ClientAuth stored in the "ClientAuth" file for key, or null when there is no
		 * entry.
		 */
		public static ClientAuth getClientUSER_PASS(Context c,String key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"ClientAuth", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(key, null);
			ClientAuth obj = null;
			if (json != null) {
				obj = gson.fromJson(json, ClientAuth.class);
			}
			if (obj != null) {
				return obj;
			}
			return null;
		}
		public static void deleteClientUSER_PASS(Context c, String Key) {
		  SharedPreferences sharedPreferences = c.getSharedPreferences("ClientAuth", Context.MODE_PRIVATE);
		  Editor editor = sharedPreferences.edit();
		  // remove deletes only this one key and leaves the other entries in the "ClientAuth" file
		  // in place.
		  editor.remove(Key);
		  editor.commit();
		}

		/**
		 * Returns the "ClientMapping" entry for key parsed as ClientAuth, or null when none is
		 * stored; chkUserRegisterForEvent uses this to decide what to copy.
		 */
		public static ClientAuth getClientAuthObject(Context c,String key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"ClientMapping", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(key, null);
			ClientAuth obj = null;
			if (json != null) {
				obj = gson.fromJson(json, ClientAuth.class);
			}
			if (obj != null) {
				return obj;
			}
			return null;
		}
		/**
		 * Adds key to the set stored under "EventKeySet" in "EventListArray" and writes the set
		 * back; a new insertion-ordered set is started when none is stored or the stored one is
		 * empty, and adding a key already present leaves the set unchanged.
		 */
		public static void setEventKeyForAppLogin(Context c,String key){
			Set<String> eventKeySet=c.getSharedPreferences("EventListArray", Context.MODE_PRIVATE).getStringSet("EventKeySet", null);
			if(eventKeySet!=null && !eventKeySet.isEmpty()){
				eventKeySet.add(key);
			}else{
				eventKeySet=new LinkedHashSet<String>();
				eventKeySet.add(key);
			}
			SharedPreferences.Editor editor = c.getSharedPreferences("EventListArray", Context.MODE_PRIVATE).edit();
			// The file is cleared before the set is put back, so any other entry in
			// "EventListArray" is dropped on each call and only "EventKeySet" remains.
			editor.clear();
			editor.putStringSet("EventKeySet", eventKeySet);
			editor.commit();
		}		
		/**
		 * Clearing "EventListArray" removes every stored event key; chkUserRegisterForEvent then
		 * finds no set and does nothing.
		 */
		public static void removeEventKeyForAppLogin(Context c){
			SharedPreferences.Editor editor = c.getSharedPreferences("EventListArray", Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();		
		}
		
		/**
		 * Brings the client's "ClientMapping" entry in line with whether eventKey is in the stored
		 * event-key set, using "ClientMappingDummy" as the place to keep and restore the profile
		 * key; when no set is stored the method changes nothing.
		 */
		public static void chkUserRegisterForEvent(Context c,String eventKey,String clientKey){
			Set<String> eventKeySet=c.getSharedPreferences("EventListArray", Context.MODE_PRIVATE).getStringSet("EventKeySet", null);
			if(eventKeySet!=null){
				// Example: event "E1" is in the set, the mapping's profile key is "" and the
				// backup's is "P9"; the second branch below copies the backup over the mapping, so
				// the mapping carries "P9" again. If instead the mapping already has "P9", it is
				// copied into the backup.
				if(eventKeySet.contains(eventKey)){
					//client is register for event					
					ClientAuth authObj=getClientAuthObject(c, clientKey);
					if(authObj!=null && !TextUtils.isEmpty(authObj.getUserprofilekey())){
					  //save ClientAuth in Dummy
					  saveClientMappingDummy(c, clientKey, authObj);
					}else if(authObj!=null){						
						//user is register for event so update session value in profile key
						//check it client auth in Dummy if it is register then save in ClientAuth
						ClientAuth authObj1=getClientAuthObjectDummy(c, clientKey);
						if(authObj1!=null && !TextUtils.isEmpty(authObj1.getUserprofilekey())){
							saveClientMapping(c, clientKey, authObj1);
						}
					}				
				}else{
					//not register for event so empty session value from UserProfileKey
					ClientAuth authObj=getClientAuthObject(c, clientKey);
					if(authObj!=null && !TextUtils.isEmpty(authObj.getUserprofilekey())){
						//save ClientAuth in Dummy
						saveClientMappingDummy(c, clientKey, authObj);
						//empty value from profile key
						authObj.setUserprofilekey("");
						saveClientMapping(c, clientKey, authObj);
					}
				}
			}
		}
		
		public static void deleteClientAuthObject(Context c, String Key) {
		  SharedPreferences sharedPreferences = c.getSharedPreferences("ClientMapping", Context.MODE_PRIVATE);
		  Editor editor = sharedPreferences.edit();
		  // Removes only this client's entry from "ClientMapping"; any copy in
		  // "ClientMappingDummy" stays.
		  editor.remove(Key);
		  editor.commit();
		}

		
		/**
		 * Returns 0 both when no value was stored and when reading fails.
		 */
		public static int getTONPrivacy(Context c){
			int i=0;
				try{
					SharedPreferences sharedPreferences=c.getSharedPreferences("TONPrivacy", Context.MODE_PRIVATE);
					 i=sharedPreferences.getInt("PrivacyValue",0);					
				}catch(Exception e){
					e.printStackTrace();
				}
			return i;
		}
		/**
		 * Returns the user name from the "Schedule" entry for Key, or an empty string rather than
		 * null when no entry is stored.
		 */
		public static String getLoginUserName(Context c,String Key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences("Schedule",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);
			ClientSchedule obj = null;
			if (json != null) {
				obj = gson.fromJson(json, ClientSchedule.class);
			}
			if (obj != null) {
				return  obj.getUserName();				
			}
			return "";
		}

		/**
		 * Copies the key, sender, title and name fields of the stored schedule into the other
		 * Client constructor; unlike getClientInfoForPS it carries no password, nick name or
		 * image. Returns null when no entry exists.
		 */
		public static Client getClientInfo(Context c,String Key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences("Schedule",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);
			ClientSchedule obj = null;
			if (json != null) {
				obj = gson.fromJson(json, ClientSchedule.class);
			}
			Client cl = null;
			if (obj != null) 
			{
				Client c1=new Client(obj.getClientKey(), obj.getSenderName(), obj.getSenderCompany(), 
						obj.getSenderEmail(), obj.getSenderPhone(),obj.getTitle(), 
						obj.getFirstName(), obj.getLastName(), obj.getUserName());
				return c1;
			}
			return cl;
		}
		
		/**
		 * Returns the flag that saveInConnectionModuleFirstTime sets to true for EventKey, and
		 * false for an event that was never saved.
		 */
		public static boolean isFirstTimeInConnectionModule(Context c,String EventKey){
			SharedPreferences isConnection = c.getSharedPreferences(
					"ConnectionModule", c.MODE_PRIVATE);			
			return isConnection.getBoolean(EventKey, false);	
		}
		
		public static void saveInConnectionModuleFirstTime(Context c,String EventKey){
			SharedPreferences.Editor editor = c.getSharedPreferences(
					"ConnectionModule", c.MODE_PRIVATE).edit();
			editor.putBoolean(EventKey, true);
			editor.commit();			
		}	
		
		/**
		 * Uses the opposite default to the connection module: true when nothing is stored, and
		 * saveInMatchmakingModuleFirstTime writes false, so the result stays true for an event
		 * only until its first save.
		 */
		public static boolean isFirstTimeInMatchmakingModule(Context c,String EventKey){
			return c.getSharedPreferences("MatchmakingModule", c.MODE_PRIVATE).getBoolean(EventKey, true);				
		}
		
		public static void saveInMatchmakingModuleFirstTime(Context c,String EventKey){
			SharedPreferences.Editor editor = c.getSharedPreferences(
					"MatchmakingModule", c.MODE_PRIVATE).edit();
			editor.putBoolean(EventKey, false);
			editor.commit();			
		}
		/**
		 * Stores a Client built from user name, password, member key and client key in "Client"
		 * under ClientKey; checkPreferences reads the user and password back from this entry.
		 */
		public static void saveClient(Context c, String UserName,
				String memberKey, String ClientKey,String Password) {
			try {
				// The "Client" file also holds the "skip" string written by saveSkipStatus, so a
				// ClientKey of "skip" would share that entry.
				SharedPreferences.Editor editor = c.getSharedPreferences("Client",
						Context.MODE_PRIVATE).edit();
				Gson gson = new Gson();
				Client cli = new Client(UserName, Password, memberKey, ClientKey);
				String json = gson.toJson(cli);
				editor.putString(ClientKey, json);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}	
		/**
		 * ClientProfile JSON in "ClientProfile" under ClientKey is what checkuserRegister and
		 * checkPreferencesClientRegisterGetMemberProfileKEY read, and deleteClientProfileForKey
		 * removes one entry of it.
		 */
		public static void saveClientMemprofileKey(Context c, String memberKey,
				String ClientKey,String UserEventProfileKey) {
			try {
				SharedPreferences settings = c.getSharedPreferences("ClientProfile",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				Gson gson = new Gson();
				ClientProfile cf = new ClientProfile(memberKey,ClientKey,UserEventProfileKey);
				String json = gson.toJson(cf);
				editor.putString(ClientKey, json);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}	
		
		/**
		 * Same record as saveClientMemprofileKey but in "ClientProfileEventList", which
		 * getUserProfileKEY reads and clearClientMemprofileKeyForEventlist empties as a whole.
		 */
		public static void saveClientMemprofileKeyForEventlist(Context c, String memberKey,
				String ClientKey,String UserEventProfileKey) {
			try {

				SharedPreferences settings = c.getSharedPreferences("ClientProfileEventList",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				Gson gson = new Gson();
				ClientProfile cf = new ClientProfile(memberKey,ClientKey,UserEventProfileKey);
				String json = gson.toJson(cf);
				editor.putString(ClientKey, json);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}	
		
		public static void clearClientMemprofileKeyForEventlist(Context c) {
			try {

				SharedPreferences settings = c.getSharedPreferences("ClientProfileEventList",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		
		
		/**
		 * Returns the member profile key from "ClientProfileEventList" for Key, or an empty string
		 * when no entry exists or NetworkCheck.nullCheck rejects the stored value.
		 */
		public static String getUserProfileKEY(Context c,String Key) {
			String savedPrefMemberProfileKey = "";
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"ClientProfileEventList", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);

			if (json != null) {
				ClientProfile obj = gson.fromJson(json, ClientProfile.class);
				savedPrefMemberProfileKey = obj.getMemberprofileKey();
				savedPrefMemberProfileKey = NetworkCheck
						.nullCheck(savedPrefMemberProfileKey) ? savedPrefMemberProfileKey
						: "";
			}
			return savedPrefMemberProfileKey;
		}
		
		

		
		public static void deleteClientProfileForKey(Context c, String Key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences("ClientProfile", Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.remove(Key);
			editor.commit();
		}
		
		/**
		 * True only when an entry exists in "ClientProfile" for Key and NetworkCheck.nullCheck
		 * accepts its member profile key; false otherwise.
		 */
		public static boolean checkuserRegister(Context c, String Key) {
			boolean z=false;
			SharedPreferences sharedPreferences = c.getSharedPreferences("ClientProfile",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);

			if (json != null) {
				ClientProfile obj = gson.fromJson(json, ClientProfile.class);
				String savedPrefMemberProfileKey = obj.getMemberprofileKey();
				z = NetworkCheck
						.nullCheck(savedPrefMemberProfileKey) ? true
						: false;
			}
			return z;
		}
		
		/**
		 * Stores the status text per event; getDefaultOptIn treats only "1" as opted in. Any
		 * failure is dropped without logging.
		 */
		public static void saveDefaultOptIn(Context c, String EventKey,String status) {
			try {
				SharedPreferences settings = c.getSharedPreferences("MegOptIn",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();				
				editor.putString(EventKey, status);
				editor.commit();
			} catch (Exception e) {
				
			}
		}
		
		/**
		 * True only when the stored text equals "1", ignoring case; "0", an empty string, any
		 * other text, or no entry at all give false.
		 */
		public static boolean getDefaultOptIn(Context c,String EventKey) {
			String status = c.getSharedPreferences("MegOptIn", c.MODE_PRIVATE).getString(EventKey, null);
			if(status!=null && !TextUtils.isEmpty(status)){
				if(status.equalsIgnoreCase("1")){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}		
		}
		
		/**
		 * Writes "skip" into the "Client" file beside the client entries keyed by client key;
		 * getSkipStatus reads it and deleteClientPreferences("skip") would remove it.
		 */
		public static void saveSkipStatus(Context c, String skip) {
			try {
				SharedPreferences settings = c.getSharedPreferences("Client",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();				
				editor.putString("skip", skip);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		
		
		/**
		 * Stores the profile key under "UserProfileKey" in "AppSetting"; getApplicationUserKey
		 * returns null when it is missing, deleteAppLogin removes just this key, and
		 * clearApplicationUserKey empties the whole file.
		 */
		public static void saveApplicationUserKey(Context c, String UserProfileKey) {
			try {
				SharedPreferences settings = c.getSharedPreferences("AppSetting",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();				
				editor.putString("UserProfileKey", UserProfileKey);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		public static void clearApplicationUserKey(Context c){
			SharedPreferences sharedPreferences=c.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
			Editor editor=sharedPreferences.edit();
			editor.clear();
			editor.commit();
		}
		public static String getApplicationUserKey(Context c){
			String UserProfileKey = c.getSharedPreferences("AppSetting", Context.MODE_PRIVATE).getString("UserProfileKey", null);
			return UserProfileKey;
		}

		/**
		 * Holds one string under "AppLevelUserInfo"; getApplevelLoginUserInfo returns null when it
		 * is unset and deleteAppLevelUserInfo removes it.
		 */
		public static void setApplevelLoginUserInfo(Context c,String userInfo1){
			SharedPreferences userInfo=c.getSharedPreferences("AppLevelUserInfo", c.MODE_PRIVATE);
			SharedPreferences.Editor editor=userInfo.edit();
			editor.putString("AppLevelUserInfo", userInfo1);
			editor.commit();
		}
		
		public static String getApplevelLoginUserInfo(Context c){
			String userInfo=c.getSharedPreferences("AppLevelUserInfo", c.MODE_PRIVATE).getString("AppLevelUserInfo", null);
			return userInfo;
		}
		
		public static void deleteAppLevelUserInfo(Context c){
			SharedPreferences userInfo=c.getSharedPreferences("AppLevelUserInfo", c.MODE_PRIVATE);
			SharedPreferences.Editor editor=userInfo.edit();
			editor.remove("AppLevelUserInfo");
			editor.commit();
		}
		
		public static void deleteAppLogin(Context c){
			SharedPreferences sharedPreferences=c.getSharedPreferences("AppSetting", Context.MODE_PRIVATE);
			Editor editor=sharedPreferences.edit();
			editor.remove("UserProfileKey");
			editor.commit();
		}
		
		/**
		 * A single app-wide flag; isGDCompleted returns false until this stores true.
		 */
		public static void setGDCompleted(Context c,boolean isGDCompleted){
			SharedPreferences gdCompleted=c.getSharedPreferences("GDCompleted", c.MODE_PRIVATE);
			SharedPreferences.Editor editor=gdCompleted.edit();
			editor.putBoolean("IsGDCompleted", isGDCompleted);
			editor.commit();
		}
		
		public static boolean isGDCompleted(Context c){
			boolean isGDCompleted=c.getSharedPreferences("GDCompleted", c.MODE_PRIVATE).getBoolean("IsGDCompleted", false);			
			return isGDCompleted;
		}
		/**
		 * Writes to "AppSettingStatus", read by getAppLoginedSavedData; it is a different file
		 * from "AppLoginUserData" even though both use the key "Data".
		 */
		public static void saveRememberApplicationUserKey(Context c, String data) {
			try {
				SharedPreferences settings = c.getSharedPreferences("AppSettingStatus",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();				
				editor.putString("Data", data);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		
		/**
		 * Writes to "AppLoginUserData", which getRememberAppLoginData reads and
		 * clearRememberAppLoginData empties.
		 */
		public static void saveRememberAppLoginData(Context c, String data) {
			try {
				SharedPreferences userData=c.getSharedPreferences("AppLoginUserData", c.MODE_PRIVATE);
				SharedPreferences.Editor editor=userData.edit();
				editor.putString("Data", data);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		
		public static void clearRememberAppLoginData(Context c){
			SharedPreferences userData=c.getSharedPreferences("AppLoginUserData", c.MODE_PRIVATE);
			SharedPreferences.Editor editor=userData.edit();
			editor.clear();
			editor.commit();
		}
		
		public static String getRememberAppLoginData(Context c){
			String status=c.getSharedPreferences("AppLoginUserData", c.MODE_PRIVATE).getString("Data", null);
			return status;
		}
		
		public static String getAppLoginedSavedData(Context c){
			String status=c.getSharedPreferences("AppSettingStatus", c.MODE_PRIVATE).getString("Data", null);
			return status;
		}
		
		/**
		 * Returns an empty string when no skip value was stored, so callers need not check for
		 * null.
		 */
		public static String getSkipStatus(Context c) {
			String skipstr="";
			skipstr = c.getSharedPreferences("Client", c.MODE_PRIVATE).getString("skip", "");
			if (skipstr.equals(""))
				skipstr = "";
			return skipstr;
		}
		
		
		
		// ===========================removing preference
		public static void deleteClientPreferences(Context c, String Key) {
			// Removes one entry from "Client"; since the skip status shares this file, a Key of
			// "skip" removes that value.
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"Client", Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.remove(Key);
			editor.commit();
		}

		// ===============checking user is already logged in before or not
		public static void checkPreferences(Activity c, CheckBox chk,
				EditText user, EditText pass, String Key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"Client", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);

			if (json != null) {
				Client obj = gson.fromJson(json, Client.class);
				String savedPrefUser = obj.getUser();
				String savedPrefPassword = obj.getPassword();
				if (NetworkCheck.nullCheck(savedPrefUser)
						&& NetworkCheck.nullCheck(savedPrefPassword)) {
					user.setText(savedPrefUser);
					pass.setText(savedPrefPassword);
					chk.setChecked(true);
				}
			}
		}

		/**
		 * Same lookup as checkuserRegister, but returns the member profile key itself, or an empty
		 * string when no entry exists or the value is rejected.
		 */
		public static String checkPreferencesClientRegisterGetMemberProfileKEY(Context c,
			String Key) {
			String savedPrefMemberProfileKey = "";
			SharedPreferences sharedPreferences = c.getSharedPreferences(
					"ClientProfile", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);

			if (json != null) {
				ClientProfile obj = gson.fromJson(json, ClientProfile.class);
				savedPrefMemberProfileKey = obj.getMemberprofileKey();
				savedPrefMemberProfileKey = NetworkCheck
						.nullCheck(savedPrefMemberProfileKey) ? savedPrefMemberProfileKey
						: "";
			}
			return savedPrefMemberProfileKey;
		}

		public static boolean checkPreferencesClientRegister(Context c,
				String Key) {

			// One Gson instance is reused for every parse in this method.
			Gson gson = new Gson();
			
			if(!TextUtils.isEmpty("") && TextUtils.isEmpty(ApplicationClass.EventKey)){
				Set<String> eventKeySet=c.getSharedPreferences("EventListArray", Context.MODE_PRIVATE).getStringSet("EventKeySet", null);
				if(eventKeySet!=null && !eventKeySet.isEmpty()){
					for(String eveKey:eventKeySet){
						 String othObj = getTempProfileKeys(c, eveKey);
						 if(othObj!=null){
							 try{
								TempProfileKeys tempObj=gson.fromJson(othObj, TempProfileKeys.class);
								if(tempObj.getClientKey().equalsIgnoreCase(Key)){
									String userProfileKey=tempObj.getUserProfileKey();
									String savedPrefMemberProfileKey = "";
									SharedPreferences sharedPreferences = c.getSharedPreferences("ClientMapping", Context.MODE_PRIVATE);
									String json = sharedPreferences.getString(Key, null);
									if (json != null) {
										ClientAuth obj = gson.fromJson(json, ClientAuth.class);
										savedPrefMemberProfileKey = obj.getUserprofilekey();
									}
									return (NetworkCheck.nullCheck(userProfileKey) && (userProfileKey.equalsIgnoreCase(savedPrefMemberProfileKey)));
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						 }
					}
				}
			}else{
				// Looks up the "ClientMapping" entry for Key and reports whether
				// NetworkCheck.nullCheck accepts its user profile key; with no stored entry the
				// method falls through to false.
				SharedPreferences sharedPreferences = c.getSharedPreferences("ClientMapping", Context.MODE_PRIVATE);
				String json = sharedPreferences.getString(Key, null);
				if (json != null) {
					ClientAuth obj = gson.fromJson(json, ClientAuth.class);					
					return NetworkCheck.nullCheck(obj.getUserprofilekey());				
				}
			}
			return false;
		}
		
		
		 /**
		  * Keeps only the most recent email under "EmailAdds"; getPreviousLoginUserEmailId returns
		  * null when none was saved.
		  */
		 public static void savePreviousLoginUserEmailId(Context c,String emailID) {        
	         SharedPreferences emailPref =c.getSharedPreferences("PreUserEmailId",c.MODE_PRIVATE);
		     SharedPreferences.Editor editor = emailPref.edit();     
		     editor.putString("EmailAdds",emailID);
		     editor.commit();
		 }
		 
		 public static String getPreviousLoginUserEmailId(Context c) {      
		        String emailId = c.getSharedPreferences("PreUserEmailId",c.MODE_PRIVATE).getString("EmailAdds",null);
		        return emailId;
		 }

		// ===========saving EVENT KEY

		public static void saveEventKey(Context c, String eKey, String ClientKey) {
			// Wraps eKey in a PubnubInfo and stores its JSON in "EVENT_DATA" under ClientKey;
			// getEventKey reads that event key back for the same client key.
			try {
				SharedPreferences settings = c.getSharedPreferences("EVENT_DATA",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				Gson g = new Gson();
				PubnubInfo pub = new PubnubInfo(eKey);
				String json = g.toJson(pub);
				editor.putString(ClientKey, json);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		
		/**
		 * Stores the given JSON unchanged under eventKey in "TempProfileKeys"; getTempProfileKeys
		 * returns it as text, null when absent, and the caller parses it as TempProfileKeys.
		 */
		public static void saveTempProfileKeys(Context c,String eventKey,String json){
			SharedPreferences profileKeys=c.getSharedPreferences("TempProfileKeys", c.MODE_PRIVATE);
			SharedPreferences.Editor editor=profileKeys.edit();
			editor.putString(eventKey, json);
			editor.commit();
			
		}	
		
		public static String getTempProfileKeys(Context c, String eventKey){
			String tempProfileKeys=c.getSharedPreferences("TempProfileKeys", c.MODE_PRIVATE).getString(eventKey, null);
			return tempProfileKeys;
		}	
		
		/**
		 * Empties "TempProfileKeys" for every event at once.
		 */
		public static void clearTempProfileKeys(Context c){
			SharedPreferences profileKeys=c.getSharedPreferences("TempProfileKeys", c.MODE_PRIVATE);
			SharedPreferences.Editor editor=profileKeys.edit();
			editor.clear();
			editor.commit();
		}
		// ===========saving APP DATA

		public static void saveAppsKey(Context c, String eKey, String ClientKey) {
			try {
				SharedPreferences settings = c.getSharedPreferences("APP_DATA",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				Gson g = new Gson();
				AppData pub = new AppData(eKey, ClientKey);
				String json = g.toJson(pub);
				editor.putString("DATA", json);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
		//APP_LEVEL_WELNELIO_NOTIFICATION
		
		public static boolean isAppLevelPubnubNotificationFlag(Context c){
			// One app-wide flag, false until saveAppLevelPubnubNotificationFlag stores true.
			return c.getSharedPreferences("APP_LEVEL_WELNELIO_NOTIFICATION", c.MODE_PRIVATE).getBoolean("app_level_flag", false);
		}
		public static void saveAppLevelPubnubNotificationFlag(Context c,boolean flag){
			SharedPreferences.Editor editor=c.getSharedPreferences("APP_LEVEL_WELNELIO_NOTIFICATION", c.MODE_PRIVATE).edit();
			editor.putBoolean("app_level_flag", flag);
			editor.commit();
		}
		/**
		 * The event key is lower-cased on both read and write, so "ABC" and "abc" share one flag;
		 * ekey must not be null because toLowerCase is called on it. The default is true when
		 * nothing is stored.
		 */
		public static boolean isPubnubNotificationFlag(Context c,String ekey){
			SharedPreferences isPubnubPush=c.getSharedPreferences("WELNELIO_NOTIFICATION", c.MODE_PRIVATE);
			return isPubnubPush.getBoolean(ekey.toLowerCase(),true);
		}
		public static void savePubnubNotificationFlag(Context c,boolean flag,String ekey){
			SharedPreferences.Editor editor=c.getSharedPreferences("WELNELIO_NOTIFICATION", c.MODE_PRIVATE).edit();			
			editor.putBoolean(ekey.toLowerCase(), flag);
			editor.commit();
		}
		
		/**
		 * Returns the stored AppData only when the JSON parsed and its event key is non-null; in
		 * every other case it returns null.
		 */
		public static AppData getAppsKey(Context c) {
			SharedPreferences sharedPreferences = c.getSharedPreferences("APP_DATA",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString("DATA", null);
			AppData obj = null;
			if (json != null) {
				obj = gson.fromJson(json, AppData.class);
				if (obj != null) {
					if (obj.getEventKey() != null)
						return obj;
				}
			}

			return null;
		}
		
		
		

		/**
		 * Returns the event key saved by saveEventKey for this client key, or an empty string when
		 * no entry exists or NetworkCheck.nullCheck rejects it.
		 */
		public static String getEventKey(Context c, String Key) {
			SharedPreferences sharedPreferences = c.getSharedPreferences("EVENT_DATA",
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String json = sharedPreferences.getString(Key, null);
			String z = "";
			if (json != null) {
				PubnubInfo obj = gson.fromJson(json, PubnubInfo.class);
				z = NetworkCheck.nullCheck(obj.getEventkey()) ? obj.getEventkey()
						: "";
			}

			return z;
		}
		//================================  saving ===========================================
		public static void saveIsAttendee(Context c, boolean flag) {
			try {
				// The flag is stored under the fixed key "EVENT_KEY", so it is one value for the
				// whole app, not one per event.
				SharedPreferences settings = c.getSharedPreferences("IS_ATTENDEE_REGISTER",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("EVENT_KEY", flag);
				editor.commit();
			} catch (Exception e) {
				Log.i("sssssssssssss",e.getMessage());
			}
		}
	
				public static boolean getIsAttendee(Context c) {
					 // Defaults to false when saveIsAttendee has never run.
					 boolean flag = c.getSharedPreferences("IS_ATTENDEE_REGISTER", Context.MODE_PRIVATE).getBoolean("EVENT_KEY", false);
					return flag;
				}
		

				/**
				 * Stores the subscribe and publish keys as PubnubInfo JSON under EventKey in
				 * "PUBNUB_KEYS"; the two getters below each read one of them back for the same
				 * event key.
				 */
				public static void savePubnubKeys(Context c, String SecretKey, String SubscribeKey,
						String PublishKey,String EventKey) {
					try {
						SharedPreferences settings = c.getSharedPreferences("PUBNUB_KEYS",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						Gson g = new Gson();
						PubnubInfo pub = new PubnubInfo(SubscribeKey, PublishKey);
						String json = g.toJson(pub);
						editor.putString(EventKey, json);
						editor.commit();
					} catch (Exception e) {
						Log.i("sssssssssssss",e.getMessage());
					}
				}
				
				/**
				 * Returns the subscribe key for the event, or an empty string when nothing is
				 * stored or NetworkCheck.nullCheck rejects it.
				 */
				public static String getPubnubSubscribeKey(Context c, String Key) {
					SharedPreferences sharedPreferences = c.getSharedPreferences("PUBNUB_KEYS",
							Context.MODE_PRIVATE);
					Gson gson = new Gson();
					String json = sharedPreferences.getString(Key, null);
					String z = "";
					if (json != null) {
						PubnubInfo obj = gson.fromJson(json, PubnubInfo.class);
						z = NetworkCheck.nullCheck(obj.getSubscribeKey()) ? obj.getSubscribeKey()
								: "";
					}

					return z;
				}
				
				
				
				
				
				/**
				 * Same as getPubnubSubscribeKey but for the publish key, with the same
				 * empty-string fallback.
				 */
				public static String getPubnubPublishKey(Context c, String Key) {
					SharedPreferences sharedPreferences = c.getSharedPreferences("PUBNUB_KEYS",
							Context.MODE_PRIVATE);
					Gson gson = new Gson();
					String json = sharedPreferences.getString(Key, null);
					String z = "";
					if (json != null) {
						PubnubInfo obj = gson.fromJson(json, PubnubInfo.class);
						z = NetworkCheck.nullCheck(obj.getPublishKey()) ? obj.getPublishKey()
								: "";
					}

					return z;
				}
				

				
				public static void saveDisplayLoginWizardFlag(Context c, boolean status) {					
					try {						
						SharedPreferences settings = c.getSharedPreferences("DisplayLoginWizardFlag",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();					
						editor.putBoolean("display_login_wizard", status);
						editor.commit();
					} catch (Exception e) {						
					}
				}
				
				/**
				 * Defaults to false until saveDisplayLoginWizardFlag stores true.
				 */
				public static boolean getDisplayLoginWizardFlag(Context c) {
					boolean status = c.getSharedPreferences("DisplayLoginWizardFlag",
							Context.MODE_PRIVATE)
							.getBoolean("display_login_wizard", false);

					return status;
				}
				
				
				public static void saveDisplayLoginWizardFlagFirstTime(Context c, boolean status) {					
					try {						
						SharedPreferences settings = c.getSharedPreferences("DisplayLoginWizardFlagFirstTime",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();					
						editor.putBoolean("display_login_wizard_first_time", status);
						editor.commit();
					} catch (Exception e) {						
					}
				}
				
				/**
				 * Unlike the flag above, this one defaults to true when nothing was stored.
				 */
				public static boolean getDisplayLoginWizardFlagFirstTime(Context c) {
					boolean status = c.getSharedPreferences("DisplayLoginWizardFlagFirstTime",Context.MODE_PRIVATE)
							.getBoolean("display_login_wizard_first_time", true);
					return status;
				}
				
				
				/**
				 * Appends one attempt record with EventKey, CSU_ClientSurveyKEY and PostDate to
				 * the array held under UserProfileKey inside a JSON object, which is itself stored
				 * under UserProfileKey in "Quiz". Example: stored {"P1":[{E1 record}]} plus a save
				 * for E2 becomes {"P1":[{E1 record},{E2 record}]}. Duplicates are not checked, so
				 * saving the same event and survey twice adds two records.
				 */
				public static void saveQuizAttemptForEvent(Context context,String EventKey,String UserProfileKey,
			    String CSU_ClientSurveyKEY,String PostDate){
					
					
					SharedPreferences sp=context.getSharedPreferences("Quiz", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=sp.edit();
					try{
						JSONObject jobj=new JSONObject();
						JSONArray jary=new JSONArray();
						JSONObject jobjchild=new JSONObject();
						String resp=sp.getString(UserProfileKey, null);
						// With no stored entry the method starts from an empty object and array,
						// so the first save creates the structure.
						if(resp!=null){
							jobj=new JSONObject(resp);
							jary=jobj.getJSONArray(UserProfileKey);
						}					
						
						jobjchild.put("EventKey", EventKey);
						jobjchild.put("CSU_ClientSurveyKEY", CSU_ClientSurveyKEY);
						jobjchild.put("PostDate", PostDate);
						// Putting at index length() appends at the end, keeping records in the
						// order they were saved.
						jary.put(jary.length(), jobjchild);
						jobj.put(UserProfileKey, jary);
						editor.putString(UserProfileKey, jobj.toString());
						
					}catch(Exception e){
						e.printStackTrace();
					}
					// commit sits outside the try and runs even after a JSON error; in that case
					// putString was not reached and the stored value stays as it was.
					editor.commit();
				}
				
				/**
				 * True when a stored record for the profile matches both the event key and the
				 * survey key, each compared ignoring case; false when nothing matches, no entry
				 * exists, or parsing fails.
				 */
				public static boolean isQuizAttemptForEvent(Context context,String EventKey,String UserProfileKey,
					    String CSU_ClientSurveyKEY){
					SharedPreferences sp=context.getSharedPreferences("Quiz", Context.MODE_PRIVATE);
					try{
						JSONArray jary=new JSONArray();
						String resp=sp.getString(UserProfileKey, null);
						if(resp!=null){
							JSONObject jobj=new JSONObject(resp);
							jary=jobj.getJSONArray(UserProfileKey);
						}
						
						for(int i=0;i<jary.length();i++){
							// getString throws when a record lacks the field, and the catch then
							// returns false for the whole lookup, so one malformed record hides
							// any matching record after it.
							String eventKey=jary.getJSONObject(i).getString("EventKey").toString();
							String ClientSurveyKEY=jary.getJSONObject(i).getString("CSU_ClientSurveyKEY").toString();
							if(eventKey!=null && eventKey.equalsIgnoreCase(EventKey) &&
									(ClientSurveyKEY!=null && ClientSurveyKEY.equalsIgnoreCase(CSU_ClientSurveyKEY))){
								return true;
							}
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
					return false;					
				}
				
				/**
				 * Uses the same match as isQuizAttemptForEvent but returns the PostDate of the
				 * first matching record, or null when none matches or parsing fails.
				 */
				public static String getQuizAttemptDate(Context context,String EventKey,String UserProfileKey,
					    String CSU_ClientSurveyKEY){
					SharedPreferences sp=context.getSharedPreferences("Quiz", Context.MODE_PRIVATE);
					try{
						JSONArray jary=new JSONArray();
						String resp=sp.getString(UserProfileKey, null);
						if(resp!=null){
							JSONObject jobj=new JSONObject(resp);
							jary=jobj.getJSONArray(UserProfileKey);
						}
						
						for(int i=0;i<jary.length();i++){
							String eventKey=jary.getJSONObject(i).getString("EventKey").toString();
							String ClientSurveyKEY=jary.getJSONObject(i).getString("CSU_ClientSurveyKEY").toString();
							if(eventKey!=null && eventKey.equalsIgnoreCase(EventKey) &&
									(ClientSurveyKEY!=null && ClientSurveyKEY.equalsIgnoreCase(CSU_ClientSurveyKEY))){
								return jary.getJSONObject(i).getString("PostDate").toString();
							}
						}
						
					}catch(Exception e){
						e.printStackTrace();
					}
					return null;					
				}

				public static String getEventRegistrationKey(Context c,String EventKey) {		
					// Returns an empty string when no registration key was saved for the event.
					return c.getSharedPreferences("EVENT_REGISTRATION_KEY", Context.MODE_PRIVATE).getString(EventKey, "");
				}		
				
				/**
				 * The value comes first and EventKey second, which is the reverse of the
				 * key-then-value order in the putString call.
				 */
				public static void saveEventRegistrationKey(Context c,String key,String EventKey) {
					SharedPreferences.Editor editor=c.getSharedPreferences("EVENT_REGISTRATION_KEY", Context.MODE_PRIVATE).edit();
					editor.putString(EventKey, key);
					editor.commit();				
				}
				
				
				/**
				 * Same rule as getDefaultOptIn: true only when the stored text equals "1",
				 * ignoring case, and false when nothing is stored.
				 */
				public static boolean isVeryFirstTimeInChat(Context c,String EventKey){
					String status = c.getSharedPreferences("VERY_FIRST_TIME_IN_CHAT", Context.MODE_PRIVATE).getString(EventKey, null);
					if(status!=null && !TextUtils.isEmpty(status)){
						if(status.equalsIgnoreCase("1")){
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}		
				}
				
				public static void saveVeryFirstTimeInChat(Context c, String EventKey,String status) {
					try {
						SharedPreferences settings = c.getSharedPreferences("VERY_FIRST_TIME_IN_CHAT",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();				
						editor.putString(EventKey, status);
						editor.commit();
					} catch (Exception e) {
						
					}
				}
				
				public static boolean isdoNotShowSponsorsDialogAtWinnerModule(Context c,String EventKey){
					// True for an event until savedoNotShowSponsorsDialogAtWinnerModule writes
					// false for it.
					return c.getSharedPreferences("WinnerModule", c.MODE_PRIVATE).getBoolean(EventKey, true);									
				}
				
				public static void savedoNotShowSponsorsDialogAtWinnerModule(Context c,String EventKey){
					SharedPreferences.Editor editor = c.getSharedPreferences("WinnerModule", c.MODE_PRIVATE).edit();
					editor.putBoolean(EventKey, false);
					editor.commit();			
				}
				
				/** True until the first-login wizard has been shown for the profile. */
				public static boolean isShowLoginWizard(Context c,String UserProfileKEY){
					SharedPreferences isConnection = c.getSharedPreferences(
							"SHOW_LOGIN_WIZARD", c.MODE_PRIVATE);			
					return isConnection.getBoolean(UserProfileKEY, true);	
				}
				
				/**
				 * Writes the flag as given, so passing true shows the wizard again for that
				 * profile.
				 */
				public static void saveShowLoginWizard(Context c,String UserProfileKEY,boolean flag){
					SharedPreferences.Editor editor = c.getSharedPreferences(
							"SHOW_LOGIN_WIZARD", c.MODE_PRIVATE).edit();
					editor.putBoolean(UserProfileKEY, flag);
					editor.commit();			
				}
				//IS_IN_EVENT
				
				public static boolean isInEvent(Context c) {
					 // One app-wide flag, false until saveInEvent stores true; failures while
					 // saving are ignored.
					 boolean status = c.getSharedPreferences("IN_EVENT", Context.MODE_PRIVATE).getBoolean("in_event", false);
					return status;
				}
				
				public static void saveInEvent(Context c, boolean status) {

					try {

						SharedPreferences settings = c.getSharedPreferences(
								"IN_EVENT", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putBoolean("in_event", status);
						editor.commit();
					} catch (Exception e) {

					}

				}
				
				
				public static String getMemberKey(Context c,String EventKey) {		
					// Returns an empty string when no member key was saved for the event.
					return c.getSharedPreferences("MEMBER_KEY", Context.MODE_PRIVATE).getString(EventKey, "");
				}
				
				
				/**
				 * Argument order is value then EventKey; swapping them would store the event key
				 * under the member key.
				 */
				public static void saveMemberKey(Context c,String key,String EventKey) {
					SharedPreferences.Editor editor=c.getSharedPreferences("MEMBER_KEY", Context.MODE_PRIVATE).edit();
					editor.putString(EventKey, key);
					editor.commit();
				}
							
				public static String getSupplierKey(Context c,String EventKey) {		
					// Same pattern as getMemberKey, using its own "SUPPLIER_KEY" file, with an
					// empty string as the default.
					return c.getSharedPreferences("SUPPLIER_KEY", Context.MODE_PRIVATE).getString(EventKey, "");
				}
				
				public static void saveSupplierKey(Context c,String key,String EventKey) {
					SharedPreferences.Editor editor=c.getSharedPreferences("SUPPLIER_KEY", Context.MODE_PRIVATE).edit();
					editor.putString(EventKey, key);
					editor.commit();
				}
				
				
				
				
				public static boolean isShowWelcomeDialog(Context c){
					// One app-wide flag that is true until saveShowWelcomeDialog stores false.
					return c.getSharedPreferences("show_welcome_dialog", c.MODE_PRIVATE).getBoolean("SHOW_WELCOME_DIALOG", true);									
				}
				
				public static void saveShowWelcomeDialog(Context c,boolean val){
					SharedPreferences.Editor editor = c.getSharedPreferences("show_welcome_dialog", c.MODE_PRIVATE).edit();
					editor.putBoolean("SHOW_WELCOME_DIALOG", val);
					editor.commit();			
				}
				
				
				
				
				
				public static boolean isShowNoteInfoDialog(Context c){
					// Defaults to true, so the note info dialog shows until saveShowNoteInfoFlag
					// stores false.
					return c.getSharedPreferences("NoteInfo", c.MODE_PRIVATE).getBoolean("ShowNoteInfo", true);									
				}
				
				public static void saveShowNoteInfoFlag(Context c,boolean flag){
					SharedPreferences.Editor editor = c.getSharedPreferences("NoteInfo", c.MODE_PRIVATE).edit();
					editor.putBoolean("ShowNoteInfo", flag);
					editor.commit();			
				}
				
				public static boolean isEventForceTermsAccepted(Context c){					
					// Stored under the fixed key "TermsFlag", so one value covers all events;
					// false until setEventForceTermsFlag stores true.
					return c.getSharedPreferences("TermsCondition", c.MODE_PRIVATE).getBoolean("TermsFlag", false);
				}
				
				public static void setEventForceTermsFlag(Context c,boolean flag){
					SharedPreferences.Editor editor = c.getSharedPreferences("TermsCondition", c.MODE_PRIVATE).edit();
					editor.putBoolean("TermsFlag", flag);
					editor.commit();	
				}
				
				
				
				
}
