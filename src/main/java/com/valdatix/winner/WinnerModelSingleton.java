/*
 * Reads one event's winner records from a JSON file in the app's private files folder and parses
 * them with Gson through NetworkCheck.fromJsonFile into a WinnerModel. It then indexes those
 * winners into lookup maps keyed by category name, category, country, placement and state or
 * province, plus a map by cheese key and a best of show list. The constructor does the load and
 * then calls loadSortedDataOfWinner, so every public map and list is ready once construction
 * returns. get_instance keeps the first instance in a static field and hands it back on every
 * later call. getWinnerTypeValues is a separate pass that returns its own grouping by category
 * name and replaces the best of show list.
 */
package com.valdatix.winner;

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

public class WinnerModelSingleton {


    /**
     * Once set, this is never cleared here, so a later get_instance call with a different Eventkey
     * still gets the winners of the first event loaded.
     */
    public static  WinnerModelSingleton winner_instance=null;
    /**
     * Stays null when the JSON file is absent or fails to parse; in that case every derived map
     * and list below also stays null.
     */
    public WinnerModel winnerModel=null;
   /**
    * Holds winners whose best of show placement is above zero, in the order of the parsed winner
    * list; both loadSortedDataOfWinner and getWinnerTypeValues replace it.
    */
   public ArrayList<WinnerModel.Winner> bestOfShowWinnerList=null;
    /**
     * Each key list is a copy of the matching map's key set, taken at the end of
     * loadSortedDataOfWinner, so its order is whatever HashMap iteration gives, not sorted.
     */
    public ArrayList<String> winnerTypeList=null;
    public ArrayList<String> winnerCategoryList=null;
    public ArrayList<String> winnerCountryList=null;
    public ArrayList<String> winnerPlacementList=null;
    public ArrayList<String> winnerStateProvinceList=null;


    /**
     * Each map sends a field value to the winners holding it, kept in the order they appear in the
     * parsed list.
     */
    public HashMap<String,ArrayList<WinnerModel.Winner>> winnerCategoryHash=null;
    public HashMap<String,ArrayList<WinnerModel.Winner>> winnerCountryHash=null;
    public HashMap<String,ArrayList<WinnerModel.Winner>> winnerPlacementHash=null;
    public HashMap<String,ArrayList<WinnerModel.Winner>> winnerStateProvinceHash=null;
    public HashMap<String,ArrayList<WinnerModel.Winner>> winnerTypeHash=null;
    /**
     * One winner per cheese key; when two winners share a key, the later one in the list replaces
     * the earlier.
     */
    public HashMap<String,WinnerModel.Winner> winnerCheeseKeyHash=null;





    Gson gSon=null;
    GsonBuilder gsonBuilder=null;





    public   WinnerModelSingleton(Context context,String Eventkey) {

        try {


                // Builds <filesDir>/<Eventkey>/ACSWinners.json; for example an Eventkey of E1
                // reads <filesDir>/E1/ACSWinners.json.
                File file = new File(context.getApplicationContext().getFilesDir().toString(),"/"+Eventkey + "/ACSWinners.json");
           gsonBuilder=new GsonBuilder();
                gSon=gsonBuilder.create();
                // A missing file is not an error: winnerModel simply stays null and no exception
                // is raised.
                if (file.exists()) {
                    winnerModel=(NetworkCheck.fromJsonFile(gSon, file, WinnerModel.class));


                }

        } catch (JsonSyntaxException e1) {
            // Parse and read failures are only printed, so construction goes on with winnerModel
            // left null.
            e1.printStackTrace();
        } catch (JsonIOException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // Runs even when nothing was loaded; its guard then skips all work and the public fields
        // keep their null values.
        loadSortedDataOfWinner();

    }
    public ArrayList<String> getWinnerTypeList() {
        return winnerTypeList;
    }

    public void setWinnerTypeList(ArrayList<String> winnerTypeList) {
        this.winnerTypeList = winnerTypeList;
    }

    public ArrayList<String> getWinnerCategoryList() {
        return winnerCategoryList;
    }

    public void setWinnerCategoryList(ArrayList<String> winnerCategoryList) {
        this.winnerCategoryList = winnerCategoryList;
    }

    public ArrayList<String> getWinnerCountryList() {
        return winnerCountryList;
    }

    public void setWinnerCountryList(ArrayList<String> winnerCountryList) {
        this.winnerCountryList = winnerCountryList;
    }

    public ArrayList<String> getWinnerPlacementList() {
        return winnerPlacementList;
    }

    public void setWinnerPlacementList(ArrayList<String> winnerPlacementList) {
        this.winnerPlacementList = winnerPlacementList;
    }

    public ArrayList<String> getWinnerStateProvinceList() {
        return winnerStateProvinceList;
    }

    public void setWinnerStateProvinceList(ArrayList<String> winnerStateProvinceList) {
        this.winnerStateProvinceList = winnerStateProvinceList;
    }

    public ArrayList<WinnerModel.Winner> getBestOfShowWinnerList() {
        return bestOfShowWinnerList;
    }

    public void setBestOfShowWinnerList(ArrayList<WinnerModel.Winner> bestOfShowWinnerList) {
        this.bestOfShowWinnerList = bestOfShowWinnerList;
    }

    public HashMap<String, ArrayList<WinnerModel.Winner>> getWinnerTypeHash() {
        return winnerTypeHash;
    }

    public void setWinnerTypeHash(HashMap<String, ArrayList<WinnerModel.Winner>> winnerTypeHash) {
        this.winnerTypeHash = winnerTypeHash;
    }

    public HashMap<String, ArrayList<WinnerModel.Winner>> getWinnerCategoryHash() {
        return winnerCategoryHash;
    }

    public void setWinnerCategoryHash(HashMap<String, ArrayList<WinnerModel.Winner>> winnerCategoryHash) {
        this.winnerCategoryHash = winnerCategoryHash;
    }

    public HashMap<String, ArrayList<WinnerModel.Winner>> getWinnerCountryHash() {
        return winnerCountryHash;
    }

    public void setWinnerCountryHash(HashMap<String, ArrayList<WinnerModel.Winner>> winnerCountryHash) {
        this.winnerCountryHash = winnerCountryHash;
    }

    public HashMap<String, ArrayList<WinnerModel.Winner>> getWinnerPlacementHash() {
        return winnerPlacementHash;
    }

    public void setWinnerPlacementHash(HashMap<String, ArrayList<WinnerModel.Winner>> winnerPlacementHash) {
        this.winnerPlacementHash = winnerPlacementHash;
    }

    public HashMap<String, ArrayList<WinnerModel.Winner>> getWinnerStateProvinceHash() {
        return winnerStateProvinceHash;
    }

    public void setWinnerStateProvinceHash(HashMap<String, ArrayList<WinnerModel.Winner>> winnerStateProvinceHash) {
        this.winnerStateProvinceHash = winnerStateProvinceHash;
    }

    public HashMap<String, WinnerModel.Winner> getWinnerCheeseKeyHash() {
        return winnerCheeseKeyHash;
    }

    public void setWinnerCheeseKeyHash(HashMap<String, WinnerModel.Winner> winnerCheeseKeyHash) {
        this.winnerCheeseKeyHash = winnerCheeseKeyHash;
    }

    /**
     * The context and Eventkey only matter on the first call, when the instance is built and the
     * file read.
     */
    public  static  WinnerModelSingleton get_instance(Context context,String Eventkey){


        if(winner_instance==null){


            winner_instance=new WinnerModelSingleton(context,Eventkey);
        }

        return winner_instance;



    }

    /**
     * this method will return the winner list grouped by category name, and stores the best of show winners
     * @return the grouped winners, or null when there are no winners
     */
    public HashMap getWinnerTypeValues(){

        // Winners whose category name is null are dropped completely, even from the best of show
        // list, and the returned map is not stored in winnerTypeHash. The result is also null when
        // winnerModel itself is null.
        HashMap<String,ArrayList<WinnerModel.Winner>> winnersHashMapByType=null;
        Set<String> set=null;
        ArrayList<WinnerModel.Winner> bestWinnersList=null;
        // With a null or empty winner list the method returns null and leaves bestOfShowWinnerList
        // as it was.
        if(winnerModel!=null && winnerModel.getWinnerList()!=null && winnerModel.getWinnerList().size()>0){

            Iterator iterator=winnerModel.getWinnerList().iterator();

            set=new HashSet<>();

            winnersHashMapByType=new HashMap<>();

            bestWinnersList=new ArrayList<>();

            while(iterator.hasNext() ){

                WinnerModel.Winner winnerData=(WinnerModel.Winner)iterator.next();

                if(winnerData!=null && winnerData.getCategoryName()!=null) {


                    // Because this check sits inside the category name guard, a best of show
                    // winner with no category name is left out here, unlike in
                    // loadSortedDataOfWinner.
                    if(winnerData.getBestOfShowPlacement()>0){

                        bestWinnersList.add(winnerData);

                    }



                    // The set mirrors the map's keys, so a hit means a list already exists; names
                    // A, B, A give {A: [first, third], B: [second]}.
                    if (set.contains(winnerData.getCategoryName())) {


                        ArrayList<WinnerModel.Winner> tempSet = winnersHashMapByType.get(winnerData.getCategoryName());

                        tempSet.add(winnerData);

                        // The list was changed in place, so this put stores the same object again
                        // and changes nothing.
                        winnersHashMapByType.put(winnerData.getCategoryName(), tempSet);


                    } else {
                        set.add(winnerData.getCategoryName());


                        ArrayList<WinnerModel.Winner> tempSet = new ArrayList<>();


                        tempSet.add(winnerData);


                        winnersHashMapByType.put(winnerData.getCategoryName(), tempSet);


                    }


                }





            }

            // Replaces the list built by loadSortedDataOfWinner with one that omits winners
            // lacking a category name.
            setBestOfShowWinnerList(bestWinnersList);

        }


        return winnersHashMapByType;


    }

    /**
     * this method groups the winners by category name, category, country, placement and state/province,
     * indexes them by cheese key and collects the best of show winners
     */

    public void loadSortedDataOfWinner(){

        // These locals shadow the fields of the same names; the fields are only assigned through
        // the setters after the loop, and not at all when the winner list is null or empty.
        Set<String> setType=null;
        Set<String> setCategory=null;
        Set<String> setCountry=null;
        Set<String> setPlacement=null;
        Set<String> setStateProvince=null;



        HashMap<String,ArrayList<WinnerModel.Winner>> winnerCategoryHash=null;
        HashMap<String,ArrayList<WinnerModel.Winner>> winnerCountryHash=null;
        HashMap<String,ArrayList<WinnerModel.Winner>> winnerPlacementHash=null;
        HashMap<String,ArrayList<WinnerModel.Winner>> winnerStateProvinceHash=null;
        HashMap<String,ArrayList<WinnerModel.Winner>> winnerTypeHash=null;


        HashMap<String,WinnerModel.Winner> winnerCheeseKeyHash=null;


        ArrayList<WinnerModel.Winner> bestOfShowWinnerList=null;
        // When the list is null or empty nothing is rebuilt and the fields keep their earlier
        // values, which are null on first construction.
        if(winnerModel!=null && winnerModel.getWinnerList()!=null && winnerModel.getWinnerList().size()>0){

            Iterator iterator=winnerModel.getWinnerList().iterator();

            setType=new HashSet<>();

            setCategory=new HashSet<>();
            setCountry=new HashSet<>();
            setPlacement=new HashSet<>();

            setStateProvince=new HashSet<>();




            winnerTypeHash=new HashMap<>();
            winnerCategoryHash=new HashMap<>();
            winnerCountryHash=new HashMap<>();
            winnerPlacementHash=new HashMap<>();
            winnerStateProvinceHash=new HashMap<>();

            bestOfShowWinnerList=new ArrayList<>();

            winnerCheeseKeyHash=new HashMap<>();

            while(iterator.hasNext() ){

                WinnerModel.Winner winnerData=(WinnerModel.Winner)iterator.next();
                // This runs before any null check: a null entry throws here and is silently
                // ignored, while a null cheese key is accepted by HashMap, so all winners without
                // a key share one entry and the last one wins.
                try{
                    winnerCheeseKeyHash.put(winnerData.getCheeseKey(), winnerData);
                }catch (Exception e){

                }



                // Each grouping has its own try, so an exception in one leaves the other groupings
                // of the same winner intact.
                try {



                    if (winnerData != null && winnerData.getCategoryName() != null) {


                        // The type map is keyed by the category name, while the category map below
                        // is keyed by getCategory; the two keys can differ.
                        if (setType.contains(winnerData.getCategoryName())) {


                            ArrayList<WinnerModel.Winner> tempSet = winnerTypeHash.get(winnerData.getCategoryName());

                            tempSet.add(winnerData);

                            winnerTypeHash.put(winnerData.getCategoryName(), tempSet);


                        } else {
                            setType.add(winnerData.getCategoryName());


                            ArrayList<WinnerModel.Winner> tempSet = new ArrayList<>();


                            tempSet.add(winnerData);


                            winnerTypeHash.put(winnerData.getCategoryName(), tempSet);


                        }


                    }



                }catch (Exception e){

                    e.printStackTrace();
                }



                try {


                    if (winnerData != null && winnerData.getCategory() != null) {


                        if (setCategory.contains(winnerData.getCategory())) {


                            ArrayList<WinnerModel.Winner> tempSet = winnerCategoryHash.get(winnerData.getCategory());

                            tempSet.add(winnerData);

                            winnerCategoryHash.put(winnerData.getCategory(), tempSet);


                        } else {
                            setCategory.add(winnerData.getCategory());


                            ArrayList<WinnerModel.Winner> tempSet = new ArrayList<>();


                            tempSet.add(winnerData);


                            winnerCategoryHash.put(winnerData.getCategory(), tempSet);


                        }


                    }


                }catch (Exception e){

                    e.printStackTrace();

                }


                try {



                    if (winnerData != null && winnerData.getCountry() != null) {


                        if (setCountry.contains(winnerData.getCountry())) {


                            ArrayList<WinnerModel.Winner> tempSet = winnerCountryHash.get(winnerData.getCountry());

                            tempSet.add(winnerData);

                            winnerCountryHash.put(winnerData.getCountry(), tempSet);


                        } else {
                            setCountry.add(winnerData.getCountry());


                            ArrayList<WinnerModel.Winner> tempSet = new ArrayList<>();


                            tempSet.add(winnerData);


                            winnerCountryHash.put(winnerData.getCountry(), tempSet);


                        }


                    }


                }catch (Exception e){

                    e.printStackTrace();

                }

                try {


                    // Only placements above zero are grouped, keyed by their text, so placement 3
                    // goes under "3" and zero or negative placements appear in no group.
                    if (winnerData != null && winnerData.getPlacement()>0 ) {


                        if (setPlacement.contains(String.valueOf(winnerData.getPlacement()))) {


                            ArrayList<WinnerModel.Winner> tempSet = winnerPlacementHash.get(String.valueOf(winnerData.getPlacement()));

                            tempSet.add(winnerData);

                            winnerPlacementHash.put(String.valueOf(winnerData.getPlacement()), tempSet);


                        } else {
                            setPlacement.add(String.valueOf(winnerData.getPlacement()));


                            ArrayList<WinnerModel.Winner> tempSet = new ArrayList<>();


                            tempSet.add(winnerData);


                            winnerPlacementHash.put(String.valueOf(winnerData.getPlacement()), tempSet);


                        }


                    }



                }catch (Exception e){

                    e.printStackTrace();

                }


                try {


                    if (winnerData != null && winnerData.getStateProvince() != null) {


                        if (setStateProvince.contains(winnerData.getStateProvince())) {


                            ArrayList<WinnerModel.Winner> tempSet = winnerStateProvinceHash.get(winnerData.getStateProvince());

                            tempSet.add(winnerData);

                            winnerStateProvinceHash.put(winnerData.getStateProvince(), tempSet);


                        } else {
                            setStateProvince.add(winnerData.getStateProvince());


                            ArrayList<WinnerModel.Winner> tempSet = new ArrayList<>();


                            tempSet.add(winnerData);


                            winnerStateProvinceHash.put(winnerData.getStateProvince(), tempSet);


                        }


                    }


                }catch (Exception e){

                    e.printStackTrace();

                }

                try {


                    // Checked on its own, so a best of show winner is kept here even when its
                    // category name, country or state is null.
                    if (winnerData != null && winnerData.getBestOfShowPlacement() > 0) {


                        bestOfShowWinnerList.add(winnerData);


                    }
                }catch (Exception e){

                    e.printStackTrace();

                }








            }


            // Set outside the try below, so the cheese key map is published even if a later setter
            // threw.
            setWinnerCheeseKeyHash(winnerCheeseKeyHash);


            try {

                // All five maps are published only after the full pass, so readers never see a map
                // left half built by this method.
                setBestOfShowWinnerList(bestOfShowWinnerList);
                setWinnerTypeHash(winnerTypeHash);
                setWinnerCategoryHash(winnerCategoryHash);
                setWinnerCountryHash(winnerCountryHash);
                setWinnerPlacementHash(winnerPlacementHash);
                setWinnerStateProvinceHash(winnerStateProvinceHash);

            }catch (Exception e){

            }


            try{

                // Each list is a fresh copy of the key set; later changes to the maps do not show
                // up in these lists until this method runs again.
                setWinnerTypeList(new ArrayList(getWinnerTypeHash().keySet()));
                setWinnerCategoryList(new ArrayList(getWinnerCategoryHash().keySet()));
                setWinnerCountryList(new ArrayList(getWinnerCountryHash().keySet()));
                setWinnerPlacementList(new ArrayList(getWinnerPlacementHash().keySet()));
                setWinnerStateProvinceList(new ArrayList(getWinnerStateProvinceHash().keySet()));



            }catch (Exception e){


            }




        }


    }



}
