/*
 * Loads the supplier schedule JSON stored for one event and indexes it by supplier key. The
 * constructor builds a Gson, reads <files dir>/<Eventkey>/UniProSupplierSchedules.json when that
 * file exists, and then calls loadSortedData. That method fills a map from supplier key to that
 * supplier's schedules and a list holding one representative schedule per supplier. Callers reach
 * the shared instance through get_instance and read the public map or the getters.
 */
package com.valdatix.supplier_schedule;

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
import java.util.Set;

import utils.NetworkCheck;

public class SupplierScheduleSingltone {

    /**
     * Shared instance. Once it is set, get_instance returns it for every later call, whatever
     * Eventkey is passed.
     */
    public static SupplierScheduleSingltone supplier_schedule__instance = null;
    Gson gSon = null;
    GsonBuilder gsonBuilder = null;
    public SupplierScheduleModel supplierScheduleModel = null;

    /**
     * Supplier keys already seen while grouping, used to tell a first occurrence from a repeat.
     */
    Set<String> supplierKeySet = new HashSet<>();
    /**
     * Supplier key mapped to that supplier's schedules, in file order.
     */
    public HashMap<String,ArrayList<SupplierScheduleModel.SupplierSchedules>> supplierWiseScheduleHash = new HashMap<>();
    /**
     * First schedule seen for each distinct supplier, in order of first appearance, giving one row
     * per supplier.
     */
    ArrayList<SupplierScheduleModel.SupplierSchedules> distinctSupplierList = new ArrayList<>();
    public SupplierScheduleSingltone(Context context, String Eventkey) {

        File file = null;

        try {
            // The path joins the app's private files directory, the event key and the file name. A
            // missing file leaves supplierScheduleModel null and both indexes empty.
            file = new File(context.getApplicationContext().getFilesDir().toString(),"/" + Eventkey + "/UniProSupplierSchedules.json");
            gsonBuilder = new GsonBuilder();
            gSon = gsonBuilder.create();
            if (file.exists()) {
                supplierScheduleModel = NetworkCheck.fromJsonFile(gSon, file, SupplierScheduleModel.class);
            }
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        } catch (JsonIOException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // Runs even when loading failed, because it checks for a null model itself.
        loadSortedData();
    }

    /**
     * Creates the instance lazily on the first call. There is no synchronization, and later calls
     * ignore both arguments.
     */
    public static SupplierScheduleSingltone get_instance(Context context, String Eventkey) {
        if (supplier_schedule__instance == null) {
            supplier_schedule__instance = new SupplierScheduleSingltone(context, Eventkey);
        }
        return supplier_schedule__instance;
    }

    /**
     * Groups the schedules by supplier key in one pass. Example: entries s1 (key A), s2 (key B),
     * s3 (key A) give the map A->[s1, s3], B->[s2] and the distinct list [s1, s2]. The set and map
     * are not cleared first, so a second call adds every schedule again.
     */
    public void loadSortedData() {
        if (supplierScheduleModel != null && supplierScheduleModel.getSupplierSchedulesList() != null && supplierScheduleModel.getSupplierSchedulesList().size() > 0){
            for (SupplierScheduleModel.SupplierSchedules ssObj : supplierScheduleModel.getSupplierSchedulesList()){
                if (supplierKeySet.contains(ssObj.getSupplierKey())){
                    // The list is the one already held by the map, so adding to it updates the map
                    // in place; the put then stores the same list again.
                    ArrayList<SupplierScheduleModel.SupplierSchedules> supplierScheduleListTemp = supplierWiseScheduleHash.get(ssObj.getSupplierKey());
                    supplierScheduleListTemp.add(ssObj);
                    supplierWiseScheduleHash.put(ssObj.getSupplierKey(),supplierScheduleListTemp);
                }
                else{
                    supplierKeySet.add(ssObj.getSupplierKey());
                    ArrayList<SupplierScheduleModel.SupplierSchedules> supplierScheduleListTemp = new ArrayList<>();
                    supplierScheduleListTemp.add(ssObj);
                    supplierWiseScheduleHash.put(ssObj.getSupplierKey(),supplierScheduleListTemp);
                    distinctSupplierList.add(ssObj);
                }
            }
            // These setters reassign the fields to the objects they already hold.
            setSupplierWiseScheduleHash(supplierWiseScheduleHash);
            setDistinctSupplierList(distinctSupplierList);
        }
    }

    public HashMap<String, ArrayList<SupplierScheduleModel.SupplierSchedules>> getSupplierWiseScheduleHash() {
        return supplierWiseScheduleHash;
    }

    public void setSupplierWiseScheduleHash(HashMap<String, ArrayList<SupplierScheduleModel.SupplierSchedules>> supplierWiseScheduleHash) {
        this.supplierWiseScheduleHash = supplierWiseScheduleHash;
    }

    public ArrayList<SupplierScheduleModel.SupplierSchedules> getDistinctSupplierList() {
        return distinctSupplierList;
    }

    public void setDistinctSupplierList(ArrayList<SupplierScheduleModel.SupplierSchedules> distinctSupplierList) {
        this.distinctSupplierList = distinctSupplierList;
    }
}
