/*
 * Shows a search box over the members of one event's schedule and opens a member's schedule screen
 * when a result is tapped. On first creation it reads the event key and menu title from the
 * arguments and applies the event theme. It then takes the distinct-member list from
 * MemberScheduleSingletone and wires the search box, the clear button and the keyboard search
 * action. Each search runs loadListOnSearch, which filters that list by member name into a second
 * list and binds a fresh listAdapter that reads the filtered list directly. The inflated view is
 * cached in a field, so later onCreateView calls return it without repeating the setup.
 */
package com.valdatix.member_schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;

import utils.Theme;

public class Search_member_schedule_fragment extends BaseFragment {

    MemberScheduleSingletone memberScheduleObject;
    View searchView = null;
    String EventKey = null;
    String titleStr = null;
    Theme thm = null;
    /**
     * Assigned in onCreateView to the very list object the singleton holds; this class only reads
     * it.
     */
    ArrayList<MemberScheduleModel.MemberSchedules> distinctMemberScheduleModels = new ArrayList<MemberScheduleModel.MemberSchedules>();
    /**
     * Current search hits, cleared and refilled by each search. Both the adapter and the item
     * click handler index into it, so their positions line up.
     */
    ArrayList<MemberScheduleModel.MemberSchedules> distinctMemberScheduleModelsSearched = new ArrayList<MemberScheduleModel.MemberSchedules>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Setup runs only once. A recreated view hierarchy reuses the view, listeners and results
        // built the first time.
        if(searchView == null) {

            searchView = inflater.inflate(R.layout.member_schedule_search_layout, null);
            // Expects arguments carrying EVENT_KEY and MenuName; getArguments() must not be null
            // at this point.
            EventKey = getArguments().getString("EVENT_KEY");
            titleStr = getArguments().getString("MenuName");
            thm = Theme.getInstance(getActivity(), EventKey);
            LinearLayout inner_content = (LinearLayout) searchView.findViewById(R.id.inner_content);
            inner_content.setBackgroundColor(thm.getPageBackColor());

            // Falls back to a fixed header text when the menu name is missing or empty.
            if (titleStr != null && titleStr.length() > 0)
                mainFragmentActivity.setHeaderLabel(titleStr);
            else
                mainFragmentActivity.setHeaderLabel("Member Schedule");


            try {
                memberScheduleObject = MemberScheduleSingletone.get_instance(getActivity(), EventKey);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // Text watching and the clear button are wired only when the singleton is available;
            // the keyboard search action below is wired either way.
            if (memberScheduleObject != null) {
                try {
                    distinctMemberScheduleModels = memberScheduleObject.getDistinctMembersList();
                }catch(Exception e){
                    e.printStackTrace();
                }

                addSearchTOEditText();
                final ImageButton clearButtion = (ImageButton) searchView.findViewById(R.id.clearButtion);
                clearButtion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSearchBox();
                    }
                });
            }

            final EditText searchUser = (EditText) searchView.findViewById(R.id.edtSearch);
            searchUser.setOnEditorActionListener(new EditText.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent key) {
                    // Only the keyboard's search action is consumed here. Returning false for any
                    // other action lets the editor handle it normally.
                    boolean return_flag = false;
                    switch (actionId) {

                        case EditorInfo.IME_ACTION_SEARCH:
                            loadListOnSearch();
                            return_flag = true;
                            break;
                    }
                    return return_flag;
                }
            });

        }

        return searchView;
    }

    /**
     * Emptying the text fires onTextChanged, which reruns the search with an empty query and so
     * empties the result list. The keyboard is hidden afterwards.
     */
    public void clearSearchBox(){
        final EditText searchUser = (EditText) searchView.findViewById(R.id.edtSearch);
        searchUser.setText("");

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().getBaseContext().INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }



    /**
     * Watches the search box. When the text becomes empty, onTextChanged reruns the search, which
     * clears the results. Typing other text does not filter anything until the keyboard search
     * action fires.
     */
    private void addSearchTOEditText(){
        final EditText searchUser = (EditText) searchView.findViewById(R.id.edtSearch);
        searchUser.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                EditText searchUserEditText = (EditText) searchView.findViewById(R.id.edtSearch);
                ImageButton ClearButtion = (ImageButton) searchView.findViewById(R.id.clearButtion);
                if(searchUserEditText.getText().toString().equals("")){
                    ClearButtion.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                EditText searchUserEditText = (EditText) searchView.findViewById(R.id.edtSearch);
                ImageButton ClearButtion = (ImageButton) searchView.findViewById(R.id.clearButtion);
                if(searchUserEditText.getText().toString().equals("")){
                    ClearButtion.setVisibility(View.GONE);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditText searchUserEditText = (EditText) searchView.findViewById(R.id.edtSearch);
                ImageButton ClearButtion = (ImageButton) searchView.findViewById(R.id.clearButtion);
                if(searchUserEditText.getText().toString().equals("")) {
                    ClearButtion.setVisibility(View.GONE);
                    loadListOnSearch();
                }
                ClearButtion.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Hides the keyboard, then rebuilds the results from the current query. Matching is a
     * case-insensitive substring test on MemberName only: the query "AC" lowercases to "ac" and
     * matches "Acme Corp" through "acme corp". An empty query matches nothing, so the list is left
     * blank.
     */
    public void loadListOnSearch(){

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(getActivity().getBaseContext().INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        EditText searchUser = (EditText) searchView.findViewById(R.id.edtSearch);
        String s = searchUser.getText().toString();

        distinctMemberScheduleModelsSearched.clear();
        if(s.toString().length() > 0) {
            Iterator<MemberScheduleModel.MemberSchedules> itr = distinctMemberScheduleModels.iterator();
            while (itr.hasNext()) {
                MemberScheduleModel.MemberSchedules msObj = itr.next();
                if (msObj.getMemberName() != null && msObj.getMemberName().toLowerCase().contains(s.toString().toLowerCase())) {
                    distinctMemberScheduleModelsSearched.add(msObj);
                }
            }
        }


        // A new adapter is bound on every search. It reads the shared result list, so it shows
        // that list exactly as it was just refilled above.
        listAdapter adapter = new listAdapter(getActivity());
        adapter.notifyDataSetChanged();
        ListView lvList = (ListView) searchView.findViewById(R.id.lvMSList);
        lvList.setAdapter(adapter);
        lvList.invalidateViews();

        // The tapped position indexes the result list, so that list must not change between
        // binding and the click. The next screen gets the same event key and title, plus the
        // member's key and GET_SCHEDULE_FLAG set to true.
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String memberKey = distinctMemberScheduleModelsSearched.get(position).getMemberKey();

                Fragment fragment = new MemberScheduleListFragment();
                Bundle extras = new Bundle();
                extras.putString("MenuName", titleStr);
                extras.putString("EVENT_KEY", EventKey);
                extras.putString("MEMBER_KEY", memberKey);
                extras.putBoolean("GET_SCHEDULE_FLAG",true);
                fragment.setArguments(extras);
                mainFragmentActivity.pushFragments(fragment, true, true,false);
            }
        });

    }


    /**
     * Adapter over the fragment's current search hits. It keeps no copy, so its count and rows
     * follow whatever that list holds.
     */
    public class listAdapter extends BaseAdapter {

        Context c;
        LayoutInflater inflater;

        public listAdapter(Context c) {

            this.c = c;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return distinctMemberScheduleModelsSearched.size();
        }

        @Override
        public MemberScheduleModel.MemberSchedules getItem(int position) {

            return distinctMemberScheduleModelsSearched.get(position);
        }

        /**
         * Every row reports id 0; the click handler uses the position instead.
         */
        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Uses the view-holder pattern: a row is inflated and its text views are cached in its tag
         * once, and reused views just look the holder up. Colors are set on every call because a
         * recycled row may have been bound at any position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MemberScheduleModel.MemberSchedules valObj = distinctMemberScheduleModelsSearched.get(position);
            ViewHolder v = null;
            if (convertView == null) {
                v = new ViewHolder();

                convertView = inflater.inflate(R.layout.schedule_list_item_layout, null);

                v.txtName = (TextView) convertView.findViewById(R.id.txtName);
                v.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);


                convertView.setTag(v);

            } else {
                v = (ViewHolder) convertView.getTag();
            }
            v.memberKey = valObj.getMemberKey();

            v.txtName.setTextColor(thm.getItemHeaderForeColor());
            v.txtNumber.setTextColor(c.getResources().getColor(R.color.color_for_designation_text_color_third_line));

            // A null name or number hides that line rather than showing empty text. Visibility is
            // reset on every call because rows are recycled.
            if (valObj != null && valObj.getMemberName() != null) {
                v.txtName.setText(valObj.getMemberName());
                v.txtName.setVisibility(View.VISIBLE);
            } else {
                v.txtName.setVisibility(View.GONE);
            }
            if (valObj != null && valObj.getMemberNumber() != null) {
                v.txtNumber.setText(valObj.getMemberNumber());
                v.txtNumber.setVisibility(View.VISIBLE);
            } else {
                v.txtNumber.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Per-row cache of the row's two text views and the member key of the record last bound to it.
     */
    private class ViewHolder {
        TextView txtName;
        TextView txtNumber;
        String memberKey;
    }


    /**
     * Stores the host activity in the inherited mainFragmentActivity field, so the host must be a
     * MainFragmentsContainerActivity or the cast fails. onCreate runs before onCreateView, which
     * calls setHeaderLabel on this field, and the click handler pushes fragments through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragmentActivity = (MainFragmentsContainerActivity) getActivity();
    }

    /**
     * Leaves searchView set, which is what lets onCreateView return the cached view later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
