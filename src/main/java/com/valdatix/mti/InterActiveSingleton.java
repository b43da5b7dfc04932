/*
 * Builds lookup tables for an event's interactive map from the Exhibitors.json and Activities.json
 * files in that event's folder under the app's files folder. It keeps exhibitors per image-map
 * coordinate key, activities per room coordinate key and a session count per coordinate key. All
 * parsing happens once, in the private constructor. getInstance reuses the instance until the
 * event key changes or the exhibitor table is empty. The two tables are static, so each rebuild
 * replaces them for every holder of an older instance, while the count table belongs to the
 * instance.
 */
package com.valdatix.mti;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.ExhibitorsModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

public class InterActiveSingleton {

	public static InterActiveSingleton _instance = null;
	Context c = null;
	String EventKey = "";
	/**
	 * Replaced by every constructor call, so lists fetched earlier keep pointing into the previous
	 * event's data.
	 */
	static HashMap<String, ArrayList<ExhibitorValues>> ExbObj;
	
	static HashMap<String, ArrayList<ActivitiesModel.ActivitiesList>> ActObj;
	
	
	/**
	 * Inner class that keeps only the key and display name of an exhibitor listed under a map
	 * coordinate.
	 */
	class ExhibitorValues
	{
		String key = null;
		String Name = null;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		
		
	}
	
	/**
	 * A rebuild happens when there is no instance, the exhibitor map is empty or EventKey
	 * differs from the loaded event.
	 */
	public static InterActiveSingleton getInstance(Context c,String EventKey)
	{
		// Short-circuiting keeps ExbObj from being read while it is still null on the first call.
		// An event with no exhibitors leaves ExbObj empty, so every call for that event parses
		// both files again.
		if(_instance == null || ExbObj.size() == 0 || !TextUtils.equals(_instance.EventKey, EventKey))
		{
			 _instance = new InterActiveSingleton(c,EventKey);
		}
		return _instance;
	}
	public ArrayList<ExhibitorValues> getValue(String Key)
	{
		ArrayList<ExhibitorValues>obj = null;
		try
		{
			// Returns null, not an empty list, for an unknown key; the list returned is the stored
			// one, so changing it changes the table.
			if(ExbObj.containsKey(Key))
			{
				obj  = ExbObj.get(Key);
			}
		}
		catch(Exception e)
		{
			
		}
		return obj;
	}
	
	public ArrayList<ActivitiesModel.ActivitiesList> getActValue(String Key)
	{
		ArrayList<ActivitiesModel.ActivitiesList>obj = null;
		try
		{
			// Follows the same rules as getValue, applied to the activity table.
			if(ActObj.containsKey(Key))
			{
				obj  = ActObj.get(Key);
			}
		}
		catch(Exception e)
		{
			
		}
		return obj;
	}
	
	/**
	 * Number of sessions per coordinate key; unlike the two tables, it belongs to each instance.
	 */
	HashMap<String, Integer> cnt;
	private InterActiveSingleton(Context c,String EventKey)
	{
		this.EventKey = EventKey;
		this.c = c;
		ExbObj  = new HashMap<String, ArrayList<ExhibitorValues>>();
		ActObj = new HashMap<String,ArrayList<ActivitiesModel.ActivitiesList>>();
		
		cnt = new HashMap<String, Integer>();
		
		GsonBuilder gsonb = new GsonBuilder();
		Gson g = gsonb.create();
		// Exhibitor and activity loading sit in separate try blocks, so a failure in one still
		// leaves the other loaded.
		try
		{
			
			File file = new File(c.getFilesDir().toString(), File.separator + EventKey
					+ File.separator + "Exhibitors.json");
	
			ExhibitorsModel exb = null;
			try {
				// A missing Exhibitors.json leaves exb null and the exhibitor table empty.
				if(file.exists() == true)
				{
					exb = NetworkCheck.fromJsonFile(g, file, ExhibitorsModel.class);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	
			if(exb != null && exb.getExbList() != null)
			{
				for(ExhibitorsModel.ExhibitorsList el:exb.getExbList())
				{
					if(el.getBooths() != null)
					{
						for(ExhibitorsModel.ExhibitorBooths eb:el.getBooths())
						{
							if(NetworkCheck.nullCheck(eb.getImageMapCoordinateKEY()))
							{
								if(ExbObj.containsKey(eb.getImageMapCoordinateKEY()))
								{
									ArrayList<ExhibitorValues> ev  = ExbObj.get(eb.getImageMapCoordinateKEY());
									// Used as a found flag. An exhibitor already listed under this
									// coordinate key, compared case-insensitively, is not added
									// again, so two booths of one exhibitor on the same spot give
									// one entry.
									int i =0;
									for(ExhibitorValues e:ev)
									{
										if(el.getEEX_EventExhibitorKEY().equalsIgnoreCase(e.getKey()))
										{
											i++;
											break;
										}
									}
									
									if(i  ==  0)
									{
										ExhibitorValues ex = new ExhibitorValues();
										ex.setKey(el.getEEX_EventExhibitorKEY());
										ex.setName(el.getEEX_DisplayName());
										
										ev.add(ex);
										ExbObj.put(eb.getImageMapCoordinateKEY(), ev);
									}
								}
								else
								{
									
									ArrayList<ExhibitorValues> ev  = new ArrayList<InterActiveSingleton.ExhibitorValues>();
									ExhibitorValues ex = new ExhibitorValues();
									ex.setKey(el.getEEX_EventExhibitorKEY());
									ex.setName(el.getEEX_DisplayName());
									
									ev.add(ex);
									ExbObj.put(eb.getImageMapCoordinateKEY(), ev);
								}
							}
						}
					}
					else
					{
						// Exhibitors without booths are added to any list already stored under that key.
						if(NetworkCheck.nullCheck(el.getIMC_ImageMapCoordinateKEY()))
						{
							// Unlike the booth branch, no duplicate check is made here.
							ArrayList<ExhibitorValues> ev  = ExbObj.containsKey(el.getIMC_ImageMapCoordinateKEY())
									? ExbObj.get(el.getIMC_ImageMapCoordinateKEY())
									: new ArrayList<InterActiveSingleton.ExhibitorValues>();
							ExhibitorValues ex = new ExhibitorValues();
							ex.setKey(el.getEEX_EventExhibitorKEY());
							ex.setName(el.getEEX_DisplayName());
							
							ev.add(ex);
							ExbObj.put(el.getIMC_ImageMapCoordinateKEY(), ev);
						}
					}
				}
			}
		}catch(Exception e)
		{
			
		}
		
		
		try
		{
			File Actfile = new File(c.getFilesDir().toString(), File.separator + EventKey
					+ File.separator + "Activities.json");
	
			ActivitiesModel ActModel = null;
			try {
				// There is no exists check here: a missing file throws FileNotFoundException,
				// which is printed and leaves the activity table and the counts empty.
				ActModel = NetworkCheck.fromJsonFile(g, Actfile, ActivitiesModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	
			if(ActModel !=  null && ActModel.getActivities() !=  null)
			{
				for(ActivitiesModel.ActivitiesList al:ActModel.getActivities())
				{
					if(al.getRoomList() !=  null)
					{
						// Room keys are used without a null check. An activity is counted and
						// listed once per room, so one with two rooms on the same key adds 2 to
						// that key's count and appears twice in its list.
						for(ActivitiesModel.ActivitiesList.ActivityRooms room:al.getRoomList())
						{
							if(cnt.containsKey(room.getImageMapCoordinateKEY()))
							{
								cnt.put(room.getImageMapCoordinateKEY(), cnt.get(room.getImageMapCoordinateKEY())+1);
							}
							else
							{
								cnt.put(room.getImageMapCoordinateKEY(),1);
							}
							if(ActObj.containsKey(room.getImageMapCoordinateKEY()))
							{
								ArrayList<ActivitiesModel.ActivitiesList> acl =ActObj.get(room.getImageMapCoordinateKEY());
								acl.add(al);
								ActObj.put(room.getImageMapCoordinateKEY(),acl);
								
							}
							else
							{
								ArrayList<ActivitiesModel.ActivitiesList> acl =new ArrayList<ActivitiesModel.ActivitiesList>();
								acl.add(al);
								ActObj.put(room.getImageMapCoordinateKEY(),acl);
							}
						}
					}
					else
					{
						// Activities without rooms only add to the count; they are never listed in
						// ActObj.
						if(NetworkCheck.nullCheck(al.getELR_ImageMapCoordinateKEY()) )
						{
							if(cnt.containsKey(al.getELR_ImageMapCoordinateKEY()))
							{
								cnt.put(al.getELR_ImageMapCoordinateKEY(), cnt.get(al.getELR_ImageMapCoordinateKEY())+1);
							}
							else
							{
								cnt.put(al.getELR_ImageMapCoordinateKEY(),1);
							}
						}
					}
				}
			}
		}
		
		catch(Exception e1)
		{
			try
			{
				// getMessage can return null, and the inner catch absorbs the exception that
				// toString then raises.
				Log.i("Sesssion", e1.getMessage().toString());
			}catch(Exception ee)
			{
				
			}
		}
		
	}
	/**
	 * Returns 0 for a key with no sessions, which includes every key when the activities file
	 * could not be read.
	 */
	public int  sessionCountForImageCoordinate(String imcoKey)
	{
		int i = 0;
		try
		{
			if(cnt.containsKey(imcoKey))
			{
				i = cnt.get(imcoKey);
			}
			else
			{
				i  =  0;
			}
		}
		catch(Exception ee)
		{
			
		}
		return i;
	}
}
