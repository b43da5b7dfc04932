/*
 * Builds in-memory lookups from an event's locally stored Exhibitors.json and Activities.json,
 * keyed by image map coordinate, so callers can find the exhibitors and sessions tied to each
 * coordinate. The constructor reads and indexes both files once, and getInstance reuses that
 * result until the event changes. getValue, getActValue and sessionCountForImageCoordinate then
 * answer lookups from the built maps. The exhibitor and activity maps are static and replaced on
 * every rebuild, while the session counts belong to the instance. Read or parse failures leave the
 * affected data empty instead of throwing.
 */
package com.valdatix.gccaevents;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.ActivitiesModel.ActivitiesList;
import com.valdatix.models.ActivitiesModel.ActivitiesList.ActivityRooms;
import com.valdatix.models.ExhibitorsModel;
import com.valdatix.models.ExhibitorsModel.ExhibitorBooths;
import com.valdatix.models.ExhibitorsModel.ExhibitorsList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

public class InterActiveSingleton {

	/**
	 * Maps a coordinate key to the exhibitors placed on it, in file order. Because it is static, a
	 * rebuild replaces it for every instance, older ones included.
	 */
	static HashMap<String,ArrayList<ExhibitorValues>> ExbObj; 
	/**
	 * Maps a coordinate key to the activities held in a room on that coordinate; activities with
	 * no room list are never added here.
	 */
	static HashMap<String,ArrayList<ActivitiesList>> ActObj; 
	Context context=null;
	public static InterActiveSingleton _instance;
	String EventKey = "";
	/* this is count for all sessions associated with an imagemapcoordinate regardless it is associated with a session room or session primary image.
	 * */
	
HashMap<String,Integer> cnt;
	private InterActiveSingleton(Context context,String EventKey){
		this.EventKey = EventKey;
		this.context=context;
		ExbObj = new HashMap<String,ArrayList<ExhibitorValues>>();
		ActObj = new HashMap<String,ArrayList<ActivitiesList>>();
		cnt=new HashMap<String,Integer>();
		
		GsonBuilder builder = new GsonBuilder();
		Gson g = builder.create();
		

		try{
		ExhibitorsModel exb=null;
		// The file is looked up in a folder named by EventKey under the files directory.
		File file=new File(context.getFilesDir().toString(),"/"+EventKey+"/Exhibitors.json");
		try {
			 if(file.exists()){
				 FileReader fr=new FileReader(file);
				 try{ exb=g.fromJson(fr, ExhibitorsModel.class); }
				 finally{ try{ fr.close(); }catch(IOException e){} }
			 }
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		
		
		// Exhibitors with booths are indexed under each booth's coordinate, and those without
		// booths fall back to the exhibitor's own coordinate key.
		if(exb!=null && exb.getExbList()!=null)
		{
		for(ExhibitorsList el: exb.getExbList()){
			
			if(el.getBooths()!=null){
				for(ExhibitorBooths booth: el.getBooths())
					{
					if(NetworkCheck.nullCheck(booth.getImageMapCoordinateKEY())){
					
					
					// A booth coordinate lists each exhibitor once, comparing keys without regard
					// to case, so two booths of one exhibitor on the same coordinate add a single
					// entry. A null exhibitor key throws here, and the outer catch ends the
					// exhibitor pass, keeping the entries added so far.
					if(ExbObj.containsKey(booth.getImageMapCoordinateKEY()))
					{
						ArrayList<ExhibitorValues> ev= ExbObj.get(booth.getImageMapCoordinateKEY());
						int i=0;
						for(ExhibitorValues e:ev)
						{
							if(el.getEEX_EventExhibitorKEY().equalsIgnoreCase(e.getKey()))
							{
								i++;
								break;
							}
							
						}
						if(i==0)
						{
							ExhibitorValues ex=new ExhibitorValues();
							ex.setKey(el.getEEX_EventExhibitorKEY());
							ex.setName(el.getEEX_DisplayName());
						    ev.add(ex);
						
						ExbObj.put(booth.getImageMapCoordinateKEY(), ev);
						}
					}
					else
					{
						ArrayList<ExhibitorValues> ev=new ArrayList<ExhibitorValues>();
						
						ExhibitorValues ex=new ExhibitorValues();
						ex.setKey(el.getEEX_EventExhibitorKEY());
						ex.setName(el.getEEX_DisplayName());
						ev.add(ex);
						ExbObj.put(booth.getImageMapCoordinateKEY(), ev);
						
					}
				
				}
				}
			
			
			}
			else{
			
				if(NetworkCheck.nullCheck(el.getIMC_ImageMapCoordinateKEY())){
				// Unlike the booth path, this path adds the exhibitor without checking for
				// duplicates.
				ArrayList<ExhibitorValues> ev=ExbObj.containsKey(el.getIMC_ImageMapCoordinateKEY())?ExbObj.get(el.getIMC_ImageMapCoordinateKEY()):new ArrayList<ExhibitorValues>();
				ExhibitorValues ex=new ExhibitorValues();
				ex.setKey(el.getEEX_EventExhibitorKEY());
				ex.setName(el.getEEX_DisplayName());
				
				ev.add(ex);
				ExbObj.put(el.getIMC_ImageMapCoordinateKEY(), ev);
				}
			}
			
		}
		
	  }	
		}
		catch(Exception e){}
		
		try
		{
			File Actfile=new File(context.getFilesDir().toString(),"/"+EventKey+"/Activities.json");
			 ActivitiesModel ActModel =null;
			
			try {

				
				// There is no exists check here. A missing Activities.json raises
				// FileNotFoundException, which is printed, and the activity data stays empty.
				FileReader fr=new FileReader(Actfile);
				try{ ActModel=g.fromJson(fr, ActivitiesModel.class); }
				finally{ try{ fr.close(); }catch(IOException e){} }
			} catch (JsonSyntaxException e) {

				e.printStackTrace();
			} catch (JsonIOException e) {

				e.printStackTrace();
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}

			if(ActModel!=null && ActModel.getActivities()!=null)
			{
			
			for(ActivitiesList al : ActModel.getActivities())	
			{
				if(al.getRoomList()!=null)
				{
						// Each room adds the activity under its coordinate and raises that
						// coordinate's count, so an activity with two rooms on the same coordinate
						// is listed twice and counted as 2. Room keys do not go through nullCheck,
						// so a null key becomes an entry of its own.
						for(ActivityRooms room : al.getRoomList())
						{
//							Increment count for an imagemapcoord, regardless of that sesison being primary or associated with a room.
							if(cnt.containsKey(room.getImageMapCoordinateKEY())){
							cnt.put(room.getImageMapCoordinateKEY(), cnt.get(room.getImageMapCoordinateKEY())+1);
							}
							else
							{
								cnt.put(room.getImageMapCoordinateKEY(),1);
							}
								if(ActObj.containsKey(room.getImageMapCoordinateKEY()))
								{
									ArrayList<ActivitiesList> acl = ActObj.get(room.getImageMapCoordinateKEY());
									acl.add(al);
									ActObj.put(room.getImageMapCoordinateKEY(), acl);
								}
								else
								{
									ArrayList<ActivitiesList> acl = new ArrayList<ActivitiesList>();
									acl.add(al);
									ActObj.put(room.getImageMapCoordinateKEY(),acl);
								}
							
							
						}
				}
				else
				{
					// A session with no rooms only raises the count of its own coordinate and is
					// never listed in ActObj, so sessionCountForImageCoordinate can exceed the
					// size of the list from getActValue.
					if(NetworkCheck.nullCheck(al.getELR_ImageMapCoordinateKEY()))
					{
//						Increment count for an imagemapcoord, regardless of that sesison being primary or associated with a room.
						if(cnt.containsKey(al.getELR_ImageMapCoordinateKEY()))
						{
							cnt.put(al.getELR_ImageMapCoordinateKEY(),cnt.get(al.getELR_ImageMapCoordinateKEY())+1);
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
		catch(Exception e)
		{
			try
			{
			// The inner catch covers exceptions whose message is null.
			Log.i("Sesssion", e.getMessage().toString());
			}
			catch(Exception ex)
			{}
		}
		
	}
	
	public static InterActiveSingleton getInstance(Context c,String EventKey){
		// Rebuilds when there is no instance, ExbObj is empty, or EventKey differs from the
		// loaded event. When Exhibitors.json is missing, every
		// call re-reads both files.
		if(_instance==null || ExbObj.size()==0 || !TextUtils.equals(_instance.EventKey, EventKey))
			_instance = new InterActiveSingleton(c,EventKey);
			
		return _instance;
		
		
	}
	
	/**
	 * Returns the live list held in the map, or null when the key has no exhibitors. A caller that
	 * changes the list changes the shared map.
	 */
	public ArrayList<ExhibitorValues> getValue(String Key)
	{
		ArrayList<ExhibitorValues> value=null;
		try
		{	
		if(ExbObj.containsKey(Key))
			{value= ExbObj.get(Key);
			}
		}
		catch(Exception e)
		{}
		return value;
	}
	
	/**
	 * Follows the same contract as getValue, for activities.
	 */
	public ArrayList<ActivitiesList> getActValue(String Key)
	{
		ArrayList<ActivitiesList> value=null;
		try
		{	
		if(ActObj.containsKey(Key))
			{value= ActObj.get(Key);
			}
		}
		catch(Exception e)
		{}
		return value;
	}
	
	
	
	/**
	 * @param imgCoordKey: key for the needed image coordinate
	 * @return count of all sessions associated with the image coordinate.
	 */
	public int sessionCountForImageCoordinate(String imgCoordKey){
		int count=0;
		try
		{	
		if(cnt.containsKey(imgCoordKey))
			{count= cnt.get(imgCoordKey);
			}
		else
		{
			count=0;
		}
		}
		catch(Exception e)
		{}
		return count;
	}
	
	
	/**
	 * Holds one exhibitor's key and display name. The key is what the duplicate check in the
	 * constructor compares, without regard to case.
	 */
	class ExhibitorValues
	{
		String key = null;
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
		String Name = null;
	}
	
}
