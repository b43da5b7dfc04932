/*
 * Shows the winners for one group chosen on an earlier screen, with a live text filter and a
 * tap-through to a winner's profile. onCreateView reads the fragment arguments and takes the
 * source list from WinnerModelSingleton by sort mode, or builds it from the favorites table. It
 * then marks each winner's favorite and note flags through isWinnerAddedToFav and isNoteAvailable.
 * The sorted list is copied into winnerListSearch. That copy is what the adapter shows and what
 * item clicks index into, and the TextWatcher rebuilds it on every edit. Favorite keys come from
 * the SQLite table Winners_Favorite, and notes come from a JSON file in the event's folder.
 */
package com.valdatix.winner;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.NotesModel;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import utils.NetworkCheck;
import utils.Theme;

public class WinnerList extends BaseFragment {
    View winnerListView = null;
    String Eventkey = "";
    /**
     * Used both as the key into the chosen singleton map and as the header text. In Placement mode
     * the header code expects "1", "2", "3" or "BEST OF SHOW".
     */
    String selectedWinnerTypeName = "";
    /**
     * Selects which grouping supplies the list: "Category Name", "Country", "Placement" or
     * "State/Province", compared ignoring case.
     */
    String sortByValue = "";
    Theme thm = null;
    /**
     * When true, the list is built from the favorites table instead of from a grouping.
     */
    boolean isFavWinners = false;


    /**
     * Full sorted list for the current group. It stays null when the lookup finds nothing, and
     * then the rest of the setup is skipped.
     */
    public ArrayList<WinnerModel.Winner> winnerList = null;
    /**
     * Filtered copy of winnerList that the adapter displays. Item clicks index into it, so it has
     * to match what is on screen.
     */
    public ArrayList<WinnerModel.Winner> winnerListSearch = new ArrayList<WinnerModel.Winner>();
    WinnerModelSingleton winnerObject;
    ListView lvWinner = null;
    EditText edtWinnersSearch;
    ImageButton clearButtion;
    String menuName = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        winnerListView = inflater.inflate(R.layout.winner_list_layout, null);
        sortByValue = getArguments().getString("SORT_BY_VALUE");
        Eventkey = getArguments().getString("EVENT_KEY");
        menuName = getArguments().getString("MENU_NAME");
        isFavWinners = getArguments().getBoolean("IS_FAVORITED");
        selectedWinnerTypeName = getArguments().getString("SELECTED_WINNER_TYPE_VALUE");

        // Placement mode turns "1" to "3" into ordinal headers and shows "BEST OF SHOW" as given.
        // Any other placement value leaves the header unchanged.
        if (sortByValue.equalsIgnoreCase("Placement"))
        {
            if(selectedWinnerTypeName.equalsIgnoreCase("1")){
                mainFragmentActivity.setHeaderLabel("1st Placement");
            }
            else if(selectedWinnerTypeName.equalsIgnoreCase("2")){
                mainFragmentActivity.setHeaderLabel("2nd Placement");
            }
            else if(selectedWinnerTypeName.equalsIgnoreCase("3")){
                mainFragmentActivity.setHeaderLabel("3rd Placement");
            }
            if(selectedWinnerTypeName.toUpperCase().equalsIgnoreCase("BEST OF SHOW")) {
                mainFragmentActivity.setHeaderLabel(selectedWinnerTypeName);
            }

        }
        else{
            mainFragmentActivity.setHeaderLabel(selectedWinnerTypeName);
        }

        edtWinnersSearch = (EditText) winnerListView.findViewById(R.id.edtWinnersSearch);
        clearButtion = (ImageButton) winnerListView.findViewById(R.id.clearButtion);
        // With no event key nothing is loaded, and the bare layout is returned.
        if (Eventkey.length() > 0)
        {
            thm = Theme.getInstance(getActivity(), Eventkey);
            LinearLayout inner_content = (LinearLayout) winnerListView.findViewById(R.id.inner_content);
            inner_content.setBackgroundColor(thm.getPageBackColor());
            winnerObject = WinnerModelSingleton.get_instance(getActivity(),Eventkey);
            if (isFavWinners)
            {
                winnerList = new ArrayList<WinnerModel.Winner>();
                try {
                    // Each favorite cheese key is looked up in the singleton's cheese-key map. If
                    // the key query fails, it returns null, the loop throws inside this try, and
                    // the list stays empty.
                    for (String cheesKey : getWinnersFavoritekeyList()){
                        winnerList.add(winnerObject.getWinnerCheeseKeyHash().get(cheesKey));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // When this event has no favorites, the fragment pops itself off the stack.
                if(winnerList.size() == 0){
                    mainFragmentActivity.popFragments();
                }
            }
            else
            {
                // Category and Placement share a special case: "BEST OF SHOW" uses a dedicated
                // list instead of a map entry.
                if (sortByValue.equalsIgnoreCase("Category Name"))
                {
                    try
                    {

                        if(selectedWinnerTypeName.equalsIgnoreCase("BEST OF SHOW")){
                            winnerList = winnerObject.getBestOfShowWinnerList();
                        }
                        else {
                            // A name with no map entry leaves winnerList null.
                            winnerList = (ArrayList) winnerObject.getWinnerTypeHash().get(selectedWinnerTypeName);
                        }
                    }
                    catch (Exception e){e.printStackTrace();}
                }
                else if (sortByValue.equalsIgnoreCase("Country"))
                {
                    try
                    {
                        winnerList = (ArrayList) winnerObject.getWinnerCountryHash().get(selectedWinnerTypeName);
                    }
                    catch (Exception e){e.printStackTrace();}
                }
                else if (sortByValue.equalsIgnoreCase("Placement"))
                {
                    try
                    {
                        if(selectedWinnerTypeName.equalsIgnoreCase("BEST OF SHOW")){
                            winnerList = winnerObject.getBestOfShowWinnerList();
                        }
                        else {
                            winnerList = (ArrayList) winnerObject.getWinnerPlacementHash().get(selectedWinnerTypeName);
                        }
                    }
                    catch (Exception e){e.printStackTrace();}
                }
                else if (sortByValue.equalsIgnoreCase("State/Province"))
                {
                    try
                    {
                        winnerList = (ArrayList) winnerObject.getWinnerStateProvinceHash().get(selectedWinnerTypeName);
                    }
                    catch (Exception e){e.printStackTrace();}
                }

            }
            //As we are updating winnerList, to make -  Favorite, Note Available changes, we are handling in this.
            if (winnerList != null) {
                // Iterating over a copy lets the loop refill winnerList itself. Adding to a list
                // while a for-each loop walks it would throw ConcurrentModificationException.
                ArrayList<WinnerModel.Winner> winnerListTemp = new ArrayList<WinnerModel.Winner>();
                winnerListTemp.addAll(winnerList);
                winnerList.clear();

                for (WinnerModel.Winner winObj : winnerListTemp) {
                    // Each winner costs one database query and one parse of the notes file.
                    winObj.setAddedToFav(isWinnerAddedToFav(winObj.getCheeseKey()));
                    winObj.setNoteAvailable(isNoteAvailable(winObj.getCheeseKey()));
                    winnerList.add(winObj);
                }
                winnerListTemp.clear();
            }
            if(winnerList != null) {

                // Best of Show is ordered by placement number, lowest first: placements 3 and 1
                // compare as 3 - 1 = 2, so 1 comes first. Every other group is ordered by cheese
                // name, ignoring case.
                if (selectedWinnerTypeName.toUpperCase().equalsIgnoreCase("BEST OF SHOW")) {
                    Collections.sort(winnerList, new Comparator<WinnerModel.Winner>() {
                        @Override
                        public int compare(WinnerModel.Winner o1, WinnerModel.Winner o2) {
                            return o1.getBestOfShowPlacement() - o2.getBestOfShowPlacement();

                        }
                    });
                }
                else{
                    Collections.sort(winnerList, new Comparator<WinnerModel.Winner>() {
                        @Override
                        public int compare(WinnerModel.Winner o1, WinnerModel.Winner o2) {
                            return o1.getCheeseName().compareToIgnoreCase(o2.getCheeseName());
                        }
                    });
                }
                // The shown list starts as the full sorted list.
                winnerListSearch.clear();
                winnerListSearch.addAll(winnerList);
                edtWinnersSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Here s is the text before the edit. When it is empty, the full list is
                        // restored, re-sorted and shown again.
                        if (s.toString().length() == 0)
                        {
                            clearButtion.setVisibility(View.GONE);
                            winnerListSearch.clear();
                            winnerListSearch.addAll(winnerList);
                            if (selectedWinnerTypeName.toUpperCase().equalsIgnoreCase("BEST OF SHOW")) {
                                Collections.sort(winnerListSearch, new Comparator<WinnerModel.Winner>() {
                                    @Override
                                    public int compare(WinnerModel.Winner o1, WinnerModel.Winner o2) {
                                        return o1.getBestOfShowPlacement() - o2.getBestOfShowPlacement();

                                    }
                                });
                            }
                            else{
                                Collections.sort(winnerListSearch, new Comparator<WinnerModel.Winner>() {
                                    @Override
                                    public int compare(WinnerModel.Winner o1, WinnerModel.Winner o2) {
                                        return o1.getCheeseName().compareToIgnoreCase(o2.getCheeseName());
                                    }
                                });
                            }

                            WinnerListAdapter adapter = new WinnerListAdapter(getActivity(),thm,winnerListSearch,selectedWinnerTypeName);
                            lvWinner = (ListView) winnerListView.findViewById(R.id.lvWinner);
                            lvWinner.setAdapter(adapter);

                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Non-empty text filters winnerList by case-insensitive substring over
                        // cheese name, original cheesemaker, company, state/province and country.
                        // For example, "ched" keeps a winner named "Aged Cheddar". Matches keep
                        // winnerList's sorted order.
                        if (s.toString().length() > 0)
                        {
                            clearButtion.setVisibility(View.VISIBLE);
                            winnerListSearch.clear();
                            for (WinnerModel.Winner winner : winnerList) {
                                if (winner.getCheeseName().toLowerCase().contains(s.toString().toLowerCase()) ||
                                        winner.getOriginalCheesemaker().toLowerCase().contains(s.toString().toLowerCase()) ||
                                        winner.getCompanyName().toLowerCase().contains(s.toString().toLowerCase()) ||
                                        winner.getStateProvince().toLowerCase().contains(s.toString().toLowerCase()) ||
                                        winner.getCountry().toLowerCase().contains(s.toString().toLowerCase())) {
                                    winnerListSearch.add(winner);
                                }
                            }
                            // A new adapter is built on every keystroke instead of notifying the
                            // old one.
                            WinnerListAdapter adapter = new WinnerListAdapter(getActivity(),thm,winnerListSearch,selectedWinnerTypeName);
                            lvWinner = (ListView) winnerListView.findViewById(R.id.lvWinner);
                            lvWinner.setAdapter(adapter);
                        }
                        else {
                            // The text became empty, so the full list is restored and the clear
                            // button hidden.
                            clearButtion.setVisibility(View.GONE);
                            winnerListSearch.clear();
                            winnerListSearch.addAll(winnerList);
                            WinnerListAdapter adapter = new WinnerListAdapter(getActivity(),thm,winnerListSearch,selectedWinnerTypeName);
                            lvWinner = (ListView) winnerListView.findViewById(R.id.lvWinner);
                            lvWinner.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() == 0)
                        {
                            // The same reset as the empty branch above, run once the edit has been
                            // applied.
                            clearButtion.setVisibility(View.GONE);
                            winnerListSearch.clear();
                            winnerListSearch.addAll(winnerList);
                            WinnerListAdapter adapter = new WinnerListAdapter(getActivity(),thm,winnerListSearch,selectedWinnerTypeName);
                            lvWinner = (ListView) winnerListView.findViewById(R.id.lvWinner);
                            lvWinner.setAdapter(adapter);
                        }
                    }
                });

                // Clearing goes through setText, so the watcher above restores the full list.
                clearButtion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSearchBox(v);
                    }
                });

                WinnerListAdapter adapter = new WinnerListAdapter(getActivity(),thm,winnerListSearch,selectedWinnerTypeName);
                lvWinner = (ListView) winnerListView.findViewById(R.id.lvWinner);
                lvWinner.setAdapter(adapter);
                // The position indexes winnerListSearch, the adapter's list, so a tap opens the
                // filtered row the user sees. The winner is passed as a Serializable extra under
                // WINNER_INFO.
                lvWinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Fragment fragment = new WinnerProfile();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", menuName);
                        extras.putString("EVENT_KEY", Eventkey);
                        extras.putSerializable("WINNER_INFO", winnerListSearch.get(position));
                        fragment.setArguments(extras);
                        mainFragmentActivity.pushFragments(fragment, true, true, false);
                    }
                });
            }
        }
        return winnerListView;
    }
    /**
     * Returns true when Winners_Favorite has a row for this cheese key and event. The database is
     * opened and closed through DatabaseManager on each call, and any exception yields false.
     */
    public boolean isWinnerAddedToFav(String cheeseKeyStr)
    {
        Cursor c_ser;
        try {
            boolean Display = false;
            SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
            c_ser = db1.query("Winners_Favorite", new String[]{"CheeseKey"},
                    "CheeseKey = ? and EventKey = ?", new String[]{cheeseKeyStr, Eventkey}, null, null, null);
            if (c_ser.getCount() > 0) { Display = true; }
            else { Display = false; }
            c_ser.close();
            DatabaseManager.getInstance().closeDatabase();
            return Display;
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }
    /**
     * Returns true only when WinnersNotes.json in this event's folder holds a note for this cheese
     * and event whose text is not blank. The file is parsed on every call, and a missing or
     * unreadable file gives false.
     */
    public boolean isNoteAvailable(String cheeseKeyStr){
        Gson gSon = null;
        GsonBuilder gsonBuilder = null;
        gsonBuilder = new GsonBuilder();
        gSon = gsonBuilder.create();
        NotesModel NotModel = null;

        File f = null;
        boolean isNoteAvailable = false;
        String path = getActivity().getFilesDir().toString() +  "/" + Eventkey;
        f = new File(path, "WinnersNotes.json");
        if (f.exists()) {
            try {
                NotModel = NetworkCheck.fromJsonFile(gSon, f, NotesModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (NotModel != null) {
                // Only the first note matching this cheese and event is considered
                for(NotesModel.Notes n : NotModel.notes) {
                    if (n.getProfileKey().equals(cheeseKeyStr) && n.getEventKey().equals(Eventkey)) {
                        // A note made only of whitespace counts as no note.
                        if(n.getNote().trim().length() >0 ){ isNoteAvailable = true;}
                        break;
                    }
                }
            }
        }
        return isNoteAvailable;
    }

    /**
     * Empties the search box, which triggers the watcher's reset, and then dismisses the keyboard
     * for that field.
     */
    public void clearSearchBox(View v){
        EditText edtWinnersSearch = (EditText) winnerListView.findViewById(R.id.edtWinnersSearch);
        edtWinnersSearch.setText("");
        // Hiding Soft Key
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtWinnersSearch.getWindowToken(), 0);
    }
    /**
     * Returns the cheese keys favorited for this event in query order, or null if the query
     * throws. The finally block closes the cursor and the database on both paths.
     */
    private  ArrayList<String> getWinnersFavoritekeyList() {
        ArrayList<String> KeyList = new ArrayList<String>();
        Cursor countCursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            countCursor = db.query("Winners_Favorite", new String[] { "CheeseKey" },  "EventKey = ?", new String[] { Eventkey }, null, null,null);
            while (countCursor.moveToNext()) { KeyList.add(countCursor.getString(0).toString());}
        } catch (Exception e) { KeyList = null; }
        finally {if (countCursor != null) { countCursor.close(); } DatabaseManager.getInstance().closeDatabase();}
        return KeyList;
    }
}
