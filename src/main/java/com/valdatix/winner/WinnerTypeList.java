/*
 * Builds the winners screen for one event: it groups the event's winners under headings (category,
 * country, placement or state/province), shows a count per heading and a favorites row, and offers
 * a text search across all winners plus a dialog to change the grouping. onCreateView reads the
 * event key, may show a sponsor splash image, binds the views, theme and shared
 * WinnerModelSingleton, then calls loadSortFeature. loadSortFeature builds the sort options and
 * calls loadWinnerList, which fills winnerTypeList, attaches the search watcher and the heading
 * adapter, and wires taps that push a WinnerList or WinnerProfile fragment. The heading adapter
 * reads sortByValue, menuName and favWinners, so loadWinnerList sets those before it builds the
 * adapter.
 */
package com.valdatix.winner;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.NotesModel;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.schdule.ModuleVisitManagementClass;
import com.valdatix.winner.WinnerModel.Winner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.NetworkCheck;
import utils.Theme;

public class WinnerTypeList extends BaseFragment {

    /**
     * Root view of the fragment; while it is still null in onCreateView it marks the first
     * creation, which is the only time the sponsor splash can appear.
     */
    View winnerTypeListView = null;
    /**
     * Sort options for the sort dialog, rebuilt by loadSortFeature; the dialog's tap handler
     * indexes it by row position, so its order must match the adapter's.
     */
    final ArrayList<String> categoryList = new ArrayList<String>();
    /**
     * Event key taken from the fragment arguments; it scopes the theme, the singleton, the
     * favorites queries, the notes file and the splash folder.
     */
    String Eventkey = "";
    String menuName = "";
    Theme thm = null;
    /**
     * Shared winner data for the event, set only when Eventkey is non-empty; loadWinnerList reads
     * it directly, so a non-empty key is a precondition for showing the list.
     */
    WinnerModelSingleton winnerObject;
    /**
     * Current search matches, sorted by cheese name; the result list's tap handler indexes it by
     * position, so it must hold exactly what the current adapter shows.
     */
    public ArrayList<Winner> winnerListSearch = new ArrayList<Winner>();
    /**
     * Copy of every winner of the event, the pool the search scans; it is replaced only when the
     * singleton's list is non-empty, otherwise earlier contents stay.
     */
    ArrayList<Winner> allWinnerList = new ArrayList<Winner>();
    ListView lvWinnerType = null;
    ListView lvWinner = null;
    /**
     * Headings shown in lvWinnerType, rebuilt on each loadWinnerList call: grouping keys, with an
     * optional "BEST OF SHOW" first and an optional favorites row, labelled with menuName, last.
     */
    ArrayList<String> winnerTypeList = null;
    /**
     * Current grouping; it changes only when the chosen grouping has data, and both adapters
     * compare against it to pick counts and text colours.
     */
    String sortByValue = "Category Name";
    /**
     * Number of favorited winners for this event, refreshed in loadWinnerList; a positive value
     * adds the favorites row and its count.
     */
    int favWinners = 0;
    ImageButton clearButtion;
    RelativeLayout filterTextRelativelayout;
    EditText edtWinnersSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The arguments must carry EVENT_KEY, because the length check further down is called on
        // this value.
        Eventkey = getArguments().getString("EVENT_KEY");

        // The splash runs only on the first view creation and only when the registration helper
        // returns true for this event key.
        if (winnerTypeListView == null && writeRegistrationData.isdoNotShowSponsorsDialogAtWinnerModule(getActivity(), Eventkey)) {
            Bitmap imgBitmap = null;
            String Path = "";
            try {
                // Gets the path of the first file in the event's WinnerSplash folder, or null when
                // there is none.
                Path = getWinnerSponsorsSplashPath();
                if (Path != null) {
                    if (Path != null) {
                        try {
                            String Src = Path;
                            String searchString = "\\";
                            String replacementString = "/";
                            // Backslashes become forward slashes before decoding; decodeFile
                            // returns null for a missing or undecodable file, and the catch also
                            // falls back to null, so no dialog follows.
                            Src = Src.replace(searchString, replacementString);
                            imgBitmap = BitmapFactory.decodeFile(Src);
                        } catch (Exception e) {
                            imgBitmap = null;
                        }
                    }

                    if (imgBitmap != null) {
                        displaySponsorsDialog(getActivity(), imgBitmap);
                    }
                }
            } catch (Exception e) {

            }
        }

        // Inflated without a parent, so the layout's root parameters are not resolved against a
        // container.
        winnerTypeListView = inflater.inflate(R.layout.winner_type_list, null);

        menuName = getArguments().getString("MenuName");
        mainFragmentActivity.setHeaderLabel(menuName);

        edtWinnersSearch = (EditText) winnerTypeListView.findViewById(R.id.ed_Search);
        clearButtion = (ImageButton) winnerTypeListView.findViewById(R.id.clearButtion);
        lvWinner = (ListView) winnerTypeListView.findViewById(R.id.lvWinner);
        lvWinnerType = (ListView) winnerTypeListView.findViewById(R.id.lvWinnerType);

        // Theme and singleton load only for a non-empty key; the heading adapter uses thm when it
        // inflates rows, so rows need a theme to exist.
        if (Eventkey.length() > 0) {
            thm = Theme.getInstance(getActivity(), Eventkey);

            LinearLayout inner_content = (LinearLayout) winnerTypeListView.findViewById(R.id.inner_content);
            inner_content.setBackgroundColor(thm.getPageBackColor());

            winnerObject = WinnerModelSingleton.get_instance(getActivity(), Eventkey);
        }

        // The clear button empties the search, which lets the watcher switch back to the heading
        // list.
        clearButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchBox();
            }
        });

        // Builds the sort options and loads the headings with the current grouping, "Category
        // Name" on a fresh instance.
        loadSortFeature();

        return winnerTypeListView;
    }

    /**
     * Setting empty text fires the search watcher, which hides the results and shows the headings;
     * the soft keyboard is then hidden for the search box's window.
     */
    public void clearSearchBox() {
        edtWinnersSearch.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtWinnersSearch.getWindowToken(), 0);
    }

    /**
     * Fills winnerTypeList for the given grouping. Example: with "Placement", placement keys
     * ["3","1","2"], a non-empty best-of-show list and 4 favorites, the list becomes ["BEST OF
     * SHOW","1","2","3", menuName].
     */
    public void loadWinnerList(String sortByValueTemp) {
        winnerTypeList = new ArrayList<String>();

        if (winnerObject.winnerModel.getWinnerList() != null && winnerObject.winnerModel.getWinnerList().size() > 0) {
            // Only a non-empty source replaces the search pool, so an empty or null source keeps
            // the winners loaded by an earlier call.
            allWinnerList.clear();

            allWinnerList.addAll(winnerObject.winnerModel.getWinnerList());
        }

        // Groupings are matched ignoring case; an unknown value leaves the list empty, apart from
        // a possible favorites row, and keeps sortByValue unchanged.
        if (sortByValueTemp.equalsIgnoreCase("Category Name")) {
            if (winnerObject.getWinnerTypeList() != null && winnerObject.getWinnerTypeList().size() > 0) {
                winnerTypeList.addAll(winnerObject.getWinnerTypeList());
                // sortByValue is updated only when this grouping has data, so picking an empty
                // grouping shows no headings while counts still follow the previous grouping.
                sortByValue = sortByValueTemp;
            }
            // Natural, case-sensitive String order; "BEST OF SHOW" is inserted after sorting, so
            // it always stays at the top.
            Collections.sort(winnerTypeList);

            if (winnerObject.getBestOfShowWinnerList() != null && winnerObject.getBestOfShowWinnerList().size() > 0) {
                // Only the category and placement groupings get the best-of-show row; country and
                // state/province never show it.
                winnerTypeList.add(0, "BEST OF SHOW");
            }
        } else if (sortByValueTemp.equalsIgnoreCase("Country")) {
            if (winnerObject.getWinnerCountryList() != null && winnerObject.getWinnerCountryList().size() > 0) {
                winnerTypeList.addAll(winnerObject.getWinnerCountryList());
                sortByValue = sortByValueTemp;
            }
            Collections.sort(winnerTypeList);
        } else if (sortByValueTemp.equalsIgnoreCase("Placement")) {
            if (winnerObject.getWinnerPlacementList() != null && winnerObject.getWinnerPlacementList().size() > 0) {
                winnerTypeList.addAll(winnerObject.getWinnerPlacementList());
                sortByValue = sortByValueTemp;
            }
            Collections.sort(winnerTypeList);
            if (winnerObject.getBestOfShowWinnerList() != null && winnerObject.getBestOfShowWinnerList().size() > 0) {
                winnerTypeList.add(0, "BEST OF SHOW");
            }
        } else if (sortByValueTemp.equalsIgnoreCase("State/Province")) {
            if (winnerObject.getWinnerStateProvinceList() != null && winnerObject.getWinnerStateProvinceList().size() > 0) {
                winnerTypeList.addAll(winnerObject.getWinnerStateProvinceList());
                sortByValue = sortByValueTemp;
            }
            Collections.sort(winnerTypeList);
        }

        // The favorites row goes last and is labelled with menuName; the adapter and the tap
        // handler recognise it only by comparing text to menuName while ignoring case.
        favWinners = getFavWinnerCount();
        if (favWinners > 0) {
            winnerTypeList.add(menuName);
        }

        // Search watcher: empty text restores the heading list, and any text replaces it with the
        // filtered winners.
        edtWinnersSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Gets the text as it was before the edit; if that was empty, the heading view is
                // restored.
                if (s.toString().length() == 0) {
                    clearButtion.setVisibility(View.GONE);
                    winnerListSearch.clear();
                    lvWinner.setVisibility(View.GONE);
                    lvWinnerType.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A case-insensitive substring search over allWinnerList, run again in full on
                // every change.
                if (s.toString().length() > 0) {
                    clearButtion.setVisibility(View.VISIBLE);
                    winnerListSearch.clear();


                    // Fields are tried in order: cheese name, original cheesemaker, company,
                    // state/province, country. The nested else adds a winner at most once even if
                    // several fields match. Null fields become empty strings, which never match
                    // because the text here is non-empty; for example "cal" matches a winner whose
                    // only match is state "California".
                    for (Winner winner : allWinnerList) {
                        String cheeseName = (winner.getCheeseName() == null) ? "" : winner.getCheeseName();

                        if (cheeseName.toLowerCase().contains(s.toString().toLowerCase())) winnerListSearch.add(winner);
                        else {
                            String originalCheesemaker = (winner.getOriginalCheesemaker() == null) ? "" : winner.getOriginalCheesemaker();

                            if (originalCheesemaker.toLowerCase().contains(s.toString().toLowerCase())) winnerListSearch.add(winner);
                            else {
                                String CompanyName = (winner.getCompanyName() == null) ? "" : winner.getCompanyName();

                                if (CompanyName.toLowerCase().contains(s.toString().toLowerCase())) winnerListSearch.add(winner);
                                else {
                                    String StateProvinceName = (winner.getStateProvince() == null) ? "" : winner.getStateProvince();

                                    if (StateProvinceName.toLowerCase().contains(s.toString().toLowerCase())) winnerListSearch.add(winner);
                                    else {
                                        String CountryName = (winner.getCountry() == null) ? "" : winner.getCountry();

                                        if (CountryName.toLowerCase().contains(s.toString().toLowerCase())) winnerListSearch.add(winner);
                                    }
                                }
                            }
                        }
                    }

                    // Sorts matches by cheese name ignoring case, with a null name treated as
                    // empty, so winners with no name sort first.
                    Collections.sort(winnerListSearch, new Comparator<Winner>() {
                        @Override
                        public int compare(Winner o1, Winner o2) {
                            String name1 = (o1.getCheeseName() == null) ? "" : o1.getCheeseName();
                            String name2 = (o2.getCheeseName() == null) ? "" : o2.getCheeseName();
                            return name1.compareToIgnoreCase(name2);
                        }
                    });

                    // A new adapter is built over winnerListSearch on each change, so the list
                    // always reflects the latest filter.
                    WinnerListAdapter adapter = new WinnerListAdapter(getActivity(), thm, winnerListSearch, "");
                    lvWinner.setAdapter(adapter);
                    lvWinner.setVisibility(View.VISIBLE);
                    lvWinnerType.setVisibility(View.GONE);
                    lvWinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            Fragment fragment = new WinnerProfile();
                            Bundle extras = new Bundle();
                            extras.putString("MenuName", menuName);
                            extras.putString("EVENT_KEY", Eventkey);
                            // The tapped winner is read from winnerListSearch at the same position
                            // the adapter shows and is passed as a Serializable to WinnerProfile.
                            extras.putSerializable("WINNER_INFO", winnerListSearch.get(position));
                            fragment.setArguments (extras);

                            mainFragmentActivity.pushFragments(fragment, true, true, false);
                        }
                    });

                } else {
                    // Text became empty during the edit, so the results are cleared and the
                    // headings shown again.
                    clearButtion.setVisibility(View.GONE);

                    winnerListSearch.clear();
                    lvWinner.setVisibility(View.GONE);
                    lvWinnerType.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same reset is done once the edit is complete, so an emptied box always
                // returns to the heading list.
                if (s.toString().length() == 0) {
                    clearButtion.setVisibility(View.GONE);

                    winnerListSearch.clear();
                    lvWinner.setVisibility(View.GONE);
                    lvWinnerType.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter wraps the same list object as winnerTypeList, which the tap handler below
        // indexes by position.
        ListWinnerTypeAdapter adapter = new ListWinnerTypeAdapter(getActivity(), winnerTypeList);
        lvWinnerType.setAdapter(adapter);
        lvWinnerType.setVisibility(View.VISIBLE);
        lvWinner.setVisibility(View.GONE);

        lvWinnerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Fragment fragment = new WinnerList();
                Bundle extras = new Bundle();
                extras.putString("SORT_BY_VALUE", sortByValue);
                extras.putString("MENU_NAME", menuName);
                // IS_FAVORITED is true only for the favorites row, found by matching its text to
                // menuName while ignoring case; SELECTED_WINNER_TYPE_VALUE gets the raw key, such
                // as "1", not the relabelled "1st Placement".
                extras.putBoolean("IS_FAVORITED", (winnerTypeList.get(position).equalsIgnoreCase(menuName)) ? true : false);
                extras.putString("SELECTED_WINNER_TYPE_VALUE", winnerTypeList.get(position));
                extras.putString("EVENT_KEY", Eventkey);
                fragment.setArguments(extras);

                mainFragmentActivity.pushFragments(fragment, true, true, false);
            }

        });
    }

    /**
     * Renders each heading with its winner count, looked up from the singleton map that matches
     * the current sortByValue, and marks the favorites row with an icon.
     */
    private class ListWinnerTypeAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final ArrayList<String> values;

        public ListWinnerTypeAdapter(Context context, ArrayList<String> winnerTypeList) {
            super(context, R.layout.text_arrow_commonlist_layout, winnerTypeList);
            this.context = context;
            this.values = winnerTypeList;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row is reused only when its tag is a ViewHolder; otherwise
            // winner_type_list_item is inflated, not the layout passed to super.
            if (rowView != null && rowView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) rowView.getTag();
            } else {
                // 1. Create inflater
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // 2. Get rowView from inflater
                rowView = inflater.inflate(R.layout.winner_type_list_item, parent, false);
                holder = new ViewHolder();
                holder.categoryName = ((TextView) rowView.findViewById(R.id.name));
                // thm must be non-null at this point, which holds only when the event key was
                // non-empty.
                holder.categoryName.setTextColor(thm.getItemHeaderForeColor());
                holder.winnerCount = (TextView) rowView.findViewById(R.id.ActivityTypeCount);
                holder.winnerCount.setTextColor(thm.getItemHeaderForeColor());
                holder.ivFav = (ImageView) rowView.findViewById(R.id.ivFav);
                holder.ivFav.setImageResource(R.drawable.blue_favorited);
                holder.ivFav.setVisibility(View.GONE);
                rowView.setTag(holder);
            }
            // Reset on every bind so that a recycled favorites row does not carry its icon to
            // another heading.
            holder.ivFav.setVisibility(View.GONE);
            // 4. Set the text for textView
            holder.categoryName.setText(values.get(position));

            // The special rows are checked before the grouping: best-of-show first, then the
            // favorites row, then the map for the active grouping.
            if (values.get(position).equalsIgnoreCase("BEST OF SHOW")) {
                if (winnerObject != null && winnerObject.getBestOfShowWinnerList() != null && winnerObject
                        .getBestOfShowWinnerList().size() > 0) {
                    holder.winnerCount.setVisibility(View.VISIBLE);
                    holder.winnerCount.setText("" + winnerObject.getBestOfShowWinnerList().size());
                } else {
                    holder.winnerCount.setVisibility(View.GONE);
                }
            } else if (values.get(position).equalsIgnoreCase(menuName)) {
                holder.ivFav.setVisibility(View.VISIBLE);
                if (favWinners > 0) {
                    holder.winnerCount.setVisibility(View.VISIBLE);
                    holder.winnerCount.setText("" + favWinners);
                } else {
                    holder.winnerCount.setVisibility(View.GONE);
                }
            } else if (sortByValue.equalsIgnoreCase("Category Name")) {
                // The count is the size of the winner list mapped to this heading; a missing map,
                // a missing key or an empty list hides the count.
                if (winnerObject != null && winnerObject.getWinnerTypeHash() != null && winnerObject
                        .getWinnerTypeHash().get(values.get(position)) != null && winnerObject
                        .getWinnerTypeHash()
                        .get(values.get(position)).size() > 0) {
                    holder.winnerCount.setVisibility(View.VISIBLE);
                    holder.winnerCount.setText("" + winnerObject
                            .getWinnerTypeHash().get(values.get(position)).size());
                } else {
                    holder.winnerCount.setVisibility(View.GONE);
                }
            } else if (sortByValue.equalsIgnoreCase("Country")) {
                if (winnerObject != null && winnerObject.getWinnerCountryHash() != null && winnerObject
                        .getWinnerCountryHash().get(values.get(position)) != null && winnerObject
                        .getWinnerCountryHash().get(values.get(position)).size() > 0) {
                    holder.winnerCount.setVisibility(View.VISIBLE);
                    holder.winnerCount.setText("" + winnerObject
                            .getWinnerCountryHash().get(values.get(position)).size());
                } else {
                    holder.winnerCount.setVisibility(View.GONE);
                }
            } else if (sortByValue.equalsIgnoreCase("Placement")) {
                if (winnerObject != null && winnerObject.getWinnerPlacementHash() != null && winnerObject
                        .getWinnerPlacementHash().get(values.get(position)) != null && winnerObject
                        .getWinnerPlacementHash().get(values.get(position)).size() > 0) {
                    holder.winnerCount.setVisibility(View.VISIBLE);
                    holder.winnerCount.setText("" + winnerObject
                            .getWinnerPlacementHash().get(values.get(position)).size());

                    // Placement keys "1", "2" and "3" are relabelled only when they have a count;
                    // for example "2" with 5 winners shows "2nd Placement" and 5, and other keys
                    // show as they are. Text is set again at each bind, so a relabel never lingers
                    // on a recycled row.
                    if (values.get(position).equalsIgnoreCase("1")) {
                        holder.categoryName.setText("1st Placement");
                    } else if (values.get(position).equalsIgnoreCase("2")) {
                        holder.categoryName.setText("2nd Placement");
                    } else if (values.get(position).equalsIgnoreCase("3")) {
                        holder.categoryName.setText("3rd Placement");
                    }
                } else {
                    holder.winnerCount.setVisibility(View.GONE);
                }
            } else if (sortByValue.equalsIgnoreCase("State/Province")) {
                if (winnerObject != null && winnerObject.getWinnerStateProvinceHash() != null && winnerObject
                        .getWinnerStateProvinceHash().get(values.get(position)) != null && winnerObject
                        .getWinnerStateProvinceHash().get(values.get(position)).size() > 0) {
                    holder.winnerCount.setVisibility(View.VISIBLE);
                    holder.winnerCount.setText("" + winnerObject
                            .getWinnerStateProvinceHash().get(values.get(position)).size());
                } else {
                    holder.winnerCount.setVisibility(View.GONE);
                }
            }


            return rowView;
        }

        class ViewHolder {
            TextView categoryName;
            TextView winnerCount;
            ImageView ivFav;
        }
    }

    /**
     * Returns true when Winners_Favorite holds at least one row with this cheese key and the
     * current event key; any exception is logged and gives false.
     */
    public boolean isWinnerAddedToFav(String cheeseKeyStr) {
        boolean flag = false;
        try {
            SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
            Cursor c_ser = db1.query("Winners_Favorite", new String[]{"CheeseKey"}, "CheeseKey = ? and EventKey = ?", new String[]{cheeseKeyStr, Eventkey}, null, null, null);
            if (c_ser.getCount() > 0) flag = true;
            else flag = false;
            c_ser.close();
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Reads <files dir>/<Eventkey>/WinnersNotes.json into a NotesModel and looks for a note
     * matching both the profile key and the event key. A missing file, a parse or read failure, or
     * no match gives false.
     */
    public boolean isNoteAvailable(String cheeseKeyStr) {
        //Reading from WinnersNotes.json.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gSon = gsonBuilder.create();

        String path = getActivity().getFilesDir().toString() + "/" + Eventkey;

        File f = new File(path, "WinnersNotes.json");
        NotesModel NotModel = null;
        boolean isNoteAvailable = false;
        if (f.exists()) {
            try {
                NotModel = NetworkCheck.fromJsonFile(gSon, f, NotesModel.class);
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            } catch (JsonIOException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            if (NotModel != null) {
                for (NotesModel.Notes n : NotModel.notes) {
                    if (n.getProfileKey().equals(cheeseKeyStr) && n.getEventKey().equals(Eventkey)) {
                        // Only the first matching entry decides: whitespace-only text counts as no
                        // note, and the break stops a later entry from being checked.
                        if (n.getNote().trim().length() > 0) return true;
                        else isNoteAvailable = false;
                        break;
                    }
                }
            }
        }
        return isNoteAvailable;
    }

    /**
     * Four groupings are added; with four entries present the size test passes, so "Clear Filter"
     * becomes the fifth option at index 4.
     */
    public void loadSortFeature() {
        categoryList.clear();
        categoryList.add("Category Name");
        categoryList.add("Country");
        categoryList.add("Placement");
        categoryList.add("State/Province");

        if (categoryList.size() > 2) categoryList.add("Clear Filter");

        // The headings load before the dialog is wired, using the current sortByValue.
        loadWinnerList(sortByValue);

        // One adapter serves every opening of the dialog; it reads sortByValue when rows are
        // bound, so the highlighted option follows the current grouping.
        final SpinnerAdapter adp = new SpinnerAdapter(getActivity(), R.layout.att_sortby_catagory_items, categoryList);


        filterTextRelativelayout = (RelativeLayout) winnerTypeListView.findViewById(R.id.filterTextRelativelayout);
        filterTextRelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap of the filter bar, with no title and a
                // transparent background.
                final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setContentView(R.layout.custom_sort_popup);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                final ImageView ivCloseActionPopup = (ImageView) dialog
                        .findViewById(R.id.ivCloseActionPopup);
                final ListView lvAct = (ListView) dialog
                        .findViewById(R.id.lvActionPopup);

                TextView view = (TextView) dialog
                        .findViewById(R.id.txtNoData);

                dialog.setCancelable(true);
                dialog.show();

                ivCloseActionPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                lvAct.setAdapter(adp);

                lvAct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
                        try {

                            // Any search is cleared first so that the reloaded headings are what
                            // the user sees rather than stale search results.
                            if (edtWinnersSearch.getText().toString().length() > 0) {
                                clearSearchBox();
                            }

                            // "Clear Filter" maps to index 0, "Category Name"; for example tapping
                            // row 4 calls loadWinnerList("Category Name").
                            if (categoryList.get(position).toString().equalsIgnoreCase("Clear Filter")) {
                                loadWinnerList(categoryList.get(0));
                            } else {
                                loadWinnerList(categoryList.get(position).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
            }

        });

    }

    /**
     * Lists the sort options for the dialog, colouring each row by comparing it with sortByValue.
     */
    class SpinnerAdapter extends ArrayAdapter<String> {

        List<String> objects = null;

        public SpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.objects = objects;
        }

        @Override
        public View getDropDownView(int position, View v, ViewGroup parent) {
            return getCustomView(position, v, parent);
        }

        /**
         * Recolours after getCustomView: the current grouping turns dark (#333333) unless it is
         * "Clear Filter", and every other option is grey.
         */
        public View getView(int position, View v, ViewGroup parent) {
            View vi = getCustomView(position, v, parent);
            TextView txt_category = (TextView) vi.findViewById(R.id.txt_category);
            if (sortByValue.equals(objects.get(position))) {
                if (sortByValue.equalsIgnoreCase("Clear Filter")) {
                    txt_category.setTextColor(Color.parseColor("#999999"));
                } else {
                    txt_category.setTextColor(Color.parseColor("#333333"));
                }
            } else {
                txt_category.setTextColor(Color.parseColor("#999999"));
            }
            return vi;
        }

        /**
         * Inflates the row or reuses its holder; a recycled view must carry the ViewHolder tag set
         * here.
         */
        public View getCustomView(int position, View v, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            ViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.att_sortby_catagory_items, parent, false);
                holder = new ViewHolder();
                holder.txt_category = (TextView) v.findViewById(R.id.txt_category);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // getDropDownView uses these colours as they are, while getView replaces them
            // afterwards.
            if (sortByValue.equals(objects.get(position))) {
                if (sortByValue.equalsIgnoreCase("Clear Filter")) {
                    holder.txt_category.setTextColor(Color.parseColor("#333333"));
                } else {
                    holder.txt_category.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                holder.txt_category.setTextColor(Color.parseColor("#999999"));
            }

            holder.txt_category.setText(objects.get(position));

            return v;
        }

        class ViewHolder {
            TextView txt_category;
        }

    }


    /**
     * Looks in <files dir>/<Eventkey>/WinnerSplash and returns the absolute path of the first
     * entry of File.list, whose order the platform does not guarantee. Returns null when
     * NetworkCheck.nullCheck rejects the key or when the folder is missing or empty.
     */
    public String getWinnerSponsorsSplashPath() {
        String[] filepath;
        String Path = null;

        if (NetworkCheck.nullCheck(Eventkey)) {
            String Fpath = getActivity().getFilesDir().toString();
            filepath = null;
            File file = new File(Fpath + "/" + Eventkey + "/WinnerSplash");
            // File.list returns null for a non-directory or on an I/O error, which is why it is
            // checked before indexing.
            if (file.isDirectory()) {
                filepath = file.list();
            }
            if (filepath != null && filepath.length > 0) {
                Path = file.getAbsolutePath() + "/" + filepath[0];
            }
            if (Path != null) return Path;
        }
        return null;
    }

    /**
     * Shows the sponsor image in a dialog that cannot be cancelled; only the close icon dismisses
     * it.
     */
    public void displaySponsorsDialog(Context context, Bitmap bitmap) {


        final Dialog dialog = new Dialog(context);
        //setting custom layout to dialog
        dialog.setContentView(R.layout.winner_sponsors_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        //adding text dynamically
        TextView text = (TextView) dialog.findViewById(R.id.txtWinnerSponsorsDialogHeader);
        // The header text is set and then hidden, so only the image shows.
        text.setText("Cypress Grove");
        text.setVisibility(View.GONE);
        ImageView ivWinnerSponsorsDialog = (ImageView) dialog.findViewById(R.id.ivWinnerSponsorsDialog);
        ivWinnerSponsorsDialog.setImageBitmap(bitmap);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

        final ToggleButton tbWinnerSponsorsDialog = (ToggleButton) dialog.findViewById(R.id.tbWinnerSponsorsDialog);

        tbWinnerSponsorsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton tb = (ToggleButton) v;
                boolean isChecked = tb.isChecked();
                // Checking the toggle saves the do-not-show choice for this event on each click;
                // unchecking it does not undo a saved choice.
                if (isChecked) {
                    writeRegistrationData.savedoNotShowSponsorsDialogAtWinnerModule(getActivity(), Eventkey);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Counts Winners_Favorite rows for the event through ModuleVisitManagementClass; any exception
     * is logged and gives 0, which hides the favorites row.
     */
    public int getFavWinnerCount() {
        int PresenterCountinFavorite = 0;
        try {
            ModuleVisitManagementClass PresenterManagement = new ModuleVisitManagementClass(getActivity());
            PresenterCountinFavorite = PresenterManagement.getCountInMyFavorite("Winners_Favorite", Eventkey, "EventKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PresenterCountinFavorite;
    }

}
