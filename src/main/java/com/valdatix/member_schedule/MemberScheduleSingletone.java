/*
 * Loads one event's member schedules from a JSON file in app storage and indexes them by member.
 * The constructor parses the file and then calls loadSortedData. That method fills a map from
 * member key to all of that member's rows, and a list holding the first row seen for each member.
 * The search fragment reads the list, and the map is exposed through getMemberWiseScheduleHash.
 * All state lives in one static instance, so every caller shares the same collections.
 */
package com.valdatix.member_schedule;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import utils.NetworkCheck;

public class MemberScheduleSingletone {

    /**
     * Shared instance. Once it is set, the same object is returned for every later call.
     */
    public static MemberScheduleSingletone member_schedule__instance= null;
    Gson gSon = null;
    GsonBuilder gsonBuilder = null;
    public MemberScheduleModel memberScheduleModel = null;

    /**
     * Member keys already seen while grouping; this set decides whether a row joins an existing
     * group or starts a new one.
     */
    Set<String> memberKeySet = new HashSet<String>();
    public HashMap<String,ArrayList<MemberScheduleModel.MemberSchedules>> memberWiseScheduleHash = new HashMap<String,ArrayList<MemberScheduleModel.MemberSchedules>>();
    ArrayList<MemberScheduleModel.MemberSchedules> distinctMembersList = new ArrayList<MemberScheduleModel.MemberSchedules>();

    public MemberScheduleSingletone(Context context,String Eventkey) {
        try {

            // Path is the app files directory, then a folder named by the event key, then
            // UniProMemberSchedules.json, so each event reads its own file.
            File file = new File(
                    context.getApplicationContext().getFilesDir().toString(),
                    "/"+Eventkey+"/UniProMemberSchedules.json");
            gsonBuilder = new GsonBuilder();
            gSon = gsonBuilder.create();
            // A missing file, or a parse failure caught below, leaves memberScheduleModel null.
            // loadSortedData then skips its work and both collections stay empty.
            if (file.exists()) {
                memberScheduleModel = NetworkCheck.fromJsonFile(gSon, file, MemberScheduleModel.class);

            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        loadSortedData();
    }

    /**
     * The context and event key are used only on the call that creates the instance; later calls
     * return that instance unchanged, whatever key they pass.
     */
    public static MemberScheduleSingletone get_instance(Context context,String Eventkey) {
        if (member_schedule__instance == null) {
            member_schedule__instance = new MemberScheduleSingletone(context,Eventkey);
        }
        return member_schedule__instance;
    }

    /**
     * Groups rows by MemberKey in one pass, keeping input order. Example: rows r1(A), r2(B), r3(A)
     * give the map {A:[r1,r3], B:[r2]} and the distinct list [r1, r2]. A null key is grouped like
     * any other, since HashSet and HashMap both accept null.
     */
    public void loadSortedData() {
        if (memberScheduleModel != null &&
                memberScheduleModel.getmemberSchedulesList() != null &&
                memberScheduleModel.getmemberSchedulesList().size() > 0) {

            Iterator<MemberScheduleModel.MemberSchedules> itr = memberScheduleModel.getmemberSchedulesList().iterator();
            while(itr.hasNext()){
                MemberScheduleModel.MemberSchedules msObj = itr.next();
                if(memberKeySet.contains(msObj.getMemberKey())){
                    // The stored list is changed in place; the put that follows writes the same
                    // list object back under its key.
                    ArrayList<MemberScheduleModel.MemberSchedules> memberScheduleListTemp = memberWiseScheduleHash.get(msObj.getMemberKey());
                    memberScheduleListTemp.add(msObj);
                    memberWiseScheduleHash.put(msObj.getMemberKey(), memberScheduleListTemp);
                }else{
                    memberKeySet.add(msObj.getMemberKey());
                    ArrayList<MemberScheduleModel.MemberSchedules> memberScheduleListTemp = new ArrayList<MemberScheduleModel.MemberSchedules>();
                    memberScheduleListTemp.add(msObj);
                    memberWiseScheduleHash.put(msObj.getMemberKey(), memberScheduleListTemp);
                    distinctMembersList.add(msObj);
                }
            }
            setMemberWiseScheduleHash(memberWiseScheduleHash);
            setDistinctMembersList(distinctMembersList);
        }
    }


    public HashMap<String,ArrayList<MemberScheduleModel.MemberSchedules>> getMemberWiseScheduleHash() {
        return memberWiseScheduleHash;
    }

    public void setMemberWiseScheduleHash(HashMap<String,ArrayList<MemberScheduleModel.MemberSchedules>> memberWiseScheduleHash) {
        this.memberWiseScheduleHash = memberWiseScheduleHash;
    }

    public ArrayList<MemberScheduleModel.MemberSchedules> getDistinctMembersList() {
        return distinctMembersList;
    }

    public void setDistinctMembersList(ArrayList<MemberScheduleModel.MemberSchedules> distinctMembersList) {
        this.distinctMembersList = distinctMembersList;
    }
}
