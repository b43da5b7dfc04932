/*
 * Shows one supplier's schedule as a grouped list and controls access to it with an access code.
 * onCreateView reads the event key, menu name, supplier key and a button flag from the arguments.
 * It looks up that supplier's entries in the SupplierScheduleSingltone hash and flattens them with
 * loadSortedDataForSupplier into header, date and entry rows, which listAdapter then draws. While
 * getScheduleBtnFlag is true, the button opens accessCodeValidationDialog; a matching code saves
 * the supplier key, clears the flag and attaches the list. Once the flag is false, the button
 * returns to Search_supplier_schedule_fragment. onCreate must run first because it sets
 * mainFragmentActivity, which onCreateView and the click handler use.
 */
package com.valdatix.supplier_schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

import utils.Theme;

public class SupplierScheduleListFragment extends BaseFragment{
    /**
     * Filled from the first schedule entry of the supplier once the data loads; if there are no
     * entries they keep their layout text.
     */
    TextView txtSupplerName,txtSupplierNumber;
    Button btnGetSchedule;
    View supplierScheduleListView = null;
    String EventKey = null;
    String titleStr = null;
    String supplierKey = null;
    Theme thm = null;
    /**
     * Raw entries for supplierKey, taken from the singleton's hash; null if the supplier has no
     * entry in it.
     */
    ArrayList<SupplierScheduleModel.SupplierSchedules> supplierScheduleList = new ArrayList<>();
    ListView lvSupList;
    SupplierScheduleSingltone supplierScheduleObject;
    /**
     * The flattened rows the adapter reads through getCount and getItem; the adapter holds no
     * copy, so it always reflects this field.
     */
    ArrayList<RowSupplierSchedule> rowSupplierScheduleList = new ArrayList<>();
    /**
     * True means the access code has still to be entered and the button opens the code dialog;
     * false means the list is shown and the button goes back to the search form.
     */
    boolean getScheduleBtnFlag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be created with a Bundle
        // holding these keys.
        supplierScheduleListView = inflater.inflate(R.layout.supplier_schedule_list_layout, null);
        EventKey = getArguments().getString("EVENT_KEY");
        titleStr = getArguments().getString("MenuName");
        supplierKey = getArguments().getString("SUPPLIER_KEY");
        getScheduleBtnFlag = getArguments().getBoolean("GET_SCHEDULE_FLAG");
        thm = Theme.getInstance(getActivity(), EventKey);
        LinearLayout inner_content = (LinearLayout) supplierScheduleListView.findViewById(R.id.inner_content);
        inner_content.setBackgroundColor(thm.getPageBackColor());

        // A missing or empty menu name falls back to a fixed header title.
        if(titleStr != null && titleStr.length() > 0)
        {
            mainFragmentActivity.setHeaderLabel(titleStr);
        }else
        {
            mainFragmentActivity.setHeaderLabel("Supplier Schedule");
        }

         btnGetSchedule = (Button) supplierScheduleListView.findViewById(R.id.btnGetSchedule);

        // Sets the button text early so it has a label even when the data below fails to load.
        if(getScheduleBtnFlag){
            btnGetSchedule.setText("Get Schedule");
        } else{
            btnGetSchedule.setText("Search Other Supplier");
        }

        //  Make rounded corner for footer
        try {
            ShapeDrawable rndCornerFooter = new ShapeDrawable();
            // RoundRectShape takes eight values, an x and y radius for each of the four corners,
            // so the same corner dimension is repeated eight times to round all corners equally.
            float[] Footerradii = new float[]{
                    getActivity().getResources().getDimension(R.dimen.corner), getActivity().getResources().getDimension(R.dimen.corner),
                    getActivity().getResources().getDimension(R.dimen.corner), getActivity().getResources().getDimension(R.dimen.corner),
                    getActivity().getResources().getDimension(R.dimen.corner), getActivity().getResources().getDimension(R.dimen.corner),
                    getActivity().getResources().getDimension(R.dimen.corner), getActivity().getResources().getDimension(R.dimen.corner)};

            rndCornerFooter.setShape(new RoundRectShape(Footerradii, null, null));
            int color = thm.getHeaderBackColor();
            rndCornerFooter.getPaint().setColor(color);
            btnGetSchedule.setBackgroundDrawable(rndCornerFooter);
        } catch (Exception exe) {
            exe.printStackTrace();
            // If the rounded drawable cannot be built, the button still gets the theme header
            // color, only without rounded corners.
            btnGetSchedule.setBackgroundColor(thm.getHeaderBackColor());
        }

        txtSupplerName = (TextView) supplierScheduleListView.findViewById(R.id.txtSupplerName);
        txtSupplierNumber = (TextView) supplierScheduleListView.findViewById(R.id.txtSupplierNumber);


        //load data. get data list matching supplierKey
        try {
            // A JSON syntax error while building the singleton is only logged;
            // supplierScheduleObject then stays null and the whole load block below is skipped.
            supplierScheduleObject = SupplierScheduleSingltone.get_instance(getActivity(),EventKey);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (supplierScheduleObject != null && supplierScheduleObject.getSupplierWiseScheduleHash() != null) {
            try {
                // Looks up this supplier's entries by key; a missing key gives null, which
                // loadSortedDataForSupplier turns into an empty row list.
                supplierScheduleList = (ArrayList) supplierScheduleObject.getSupplierWiseScheduleHash().get(supplierKey);
                rowSupplierScheduleList = new ArrayList<>();
                rowSupplierScheduleList = loadSortedDataForSupplier(supplierScheduleList);
                try{
                    // On an empty list get(0) throws, and the inner catch keeps that from stopping
                    // the button setup below.
                    if(supplierScheduleList != null && supplierScheduleList.get(0) != null){
                        if(supplierScheduleList.get(0).getSupplierName() != null)
                            txtSupplerName.setText(supplierScheduleList.get(0).getSupplierName());
                        if(supplierScheduleList.get(0).getSupplierNumber() != null)
                            txtSupplierNumber.setText(supplierScheduleList.get(0).getSupplierNumber());
                    }
                }catch(Exception exception){
                    exception.printStackTrace();
                }

                // The list is attached here only when a non-blank supplier key is already stored
                // for the event and the flag is false; otherwise it stays empty until a correct
                // access code is entered.
                if(writeRegistrationData.getSupplierKey(getActivity(), EventKey) != null
                        && writeRegistrationData.getSupplierKey(getActivity(), EventKey).trim().length() > 0) {

                    if(getScheduleBtnFlag){
                        btnGetSchedule.setText("Get Schedule");
                    } else{
                        btnGetSchedule.setText("Search Other Supplier");
                        listAdapter adapter = new listAdapter(getActivity());
                        adapter.notifyDataSetChanged();
                        ListView lvList = (ListView) supplierScheduleListView.findViewById(R.id.lvSupList);
                        lvList.setAdapter(adapter);
                        lvList.invalidateViews();
                    }
                }
            }catch(Exception exe){
                exe.printStackTrace();
            }
        }

        btnGetSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the flag set, the first entry's access code is the one checked; if there
                // are no entries the click does nothing.
                if(getScheduleBtnFlag){
                    if(supplierScheduleList != null && !supplierScheduleList.isEmpty())
                        accessCodeValidationDialog(getActivity(),supplierScheduleList.get(0).getAccessCode());
                }else{
                // go back to Search my schedule form
                    Fragment fragment = new Search_supplier_schedule_fragment();
                    Bundle args = new Bundle();
                    args.putString("MenuName", titleStr);
                    args.putString("EVENT_KEY", EventKey);
                    fragment.setArguments(args);
                    mainFragmentActivity.pushFragments(fragment, false, true,false);
                }

            }
        });
        return supplierScheduleListView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is hosted by any other activity
        // type.
        mainFragmentActivity = (MainFragmentsContainerActivity) getActivity();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Builds the flat row list in three levels: each distinct schedule number becomes a type 1
     * row, then each of its distinct dates a type 2 row, then the entries for that number and date
     * become type 3 rows. For example, entries under numbers S2 and S1 give S1's header, its dates
     * in order with their entries, then S2's header and the same. Any exception, such as a null
     * input list, is logged and whatever rows were built so far are returned.
     */
    public ArrayList<RowSupplierSchedule> loadSortedDataForSupplier(ArrayList<SupplierScheduleModel.SupplierSchedules> supplierScheduleList) {

        ArrayList<RowSupplierSchedule> rowSupplierScheduleList = new ArrayList<>();

        try {


        // The HashSet removes duplicate schedule numbers exactly, but entries are later matched to
        // a header case-insensitively.
        HashSet<String> headerSet = new HashSet<String>();
        for (SupplierScheduleModel.SupplierSchedules supSchObj : supplierScheduleList) {
            if (!headerSet.contains((supSchObj.getScheduleNumber()))) {
                headerSet.add(supSchObj.getScheduleNumber());
            }
        }
        ArrayList<String> headerList = new ArrayList<>(headerSet);
        Collections.sort(headerList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // ObjectUtils.compare orders strings naturally and puts a null schedule number
                // before all others.
                return ObjectUtils.compare(o1, o2);
            }
        });
        for (String header : headerList) {
            RowSupplierSchedule objRowSupplierScheduleData = new RowSupplierSchedule();
            objRowSupplierScheduleData.setType(1);
            objRowSupplierScheduleData.setLabelStr(header);
            rowSupplierScheduleList.add(objRowSupplierScheduleData);
            HashSet<String> dateSet = new HashSet<>();
            for (SupplierScheduleModel.SupplierSchedules supSchObj : supplierScheduleList) {
                if (StringUtils.equalsIgnoreCase(header, supSchObj.getScheduleNumber()) && !dateSet.contains(supSchObj.getScheduleDate())) {
                    dateSet.add(supSchObj.getScheduleDate());
                }
            }
            ArrayList<String> dateList = new ArrayList<>(dateSet);
            Collections.sort(dateList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int compareRes = 0;
                    try {
                        // Dates are compared as parsed yyyy-MM-dd values, so the order is by
                        // calendar date rather than by string; if either date does not parse the
                        // pair counts as equal and keeps no set order.
                        compareRes = (new SimpleDateFormat("yyyy-MM-dd").parse(o1)).compareTo(new SimpleDateFormat("yyyy-MM-dd").parse(o2));
                    } catch (ParseException e) {
                    }
                    return compareRes;
                }
            });
            for (String date : dateList) {
                RowSupplierSchedule objRowSupplierScheduleData1 = new RowSupplierSchedule();
                objRowSupplierScheduleData1.setType(2);
                objRowSupplierScheduleData1.setLabelStr(date);
                rowSupplierScheduleList.add(objRowSupplierScheduleData1);
                ArrayList<SupplierScheduleModel.SupplierSchedules> ssListByDate = new ArrayList<>();
                for (SupplierScheduleModel.SupplierSchedules supSchObj : supplierScheduleList) {
                    // An entry joins this group only if both its schedule number (ignoring case)
                    // and its date string match.
                    if (StringUtils.equalsIgnoreCase(header, supSchObj.getScheduleNumber()) && date.equalsIgnoreCase(supSchObj.getScheduleDate())) {
                        ssListByDate.add(supSchObj);
                    }
                }
                Collections.sort(ssListByDate, new Comparator<SupplierScheduleModel.SupplierSchedules>() {
                    @Override
                    public int compare(SupplierScheduleModel.SupplierSchedules o1, SupplierScheduleModel.SupplierSchedules o2) {
                        int res1 = 0;
                        try {
                            // Start times are parsed as 12-hour clock with AM/PM, so 09:30 AM
                            // sorts before 01:15 PM; if either fails to parse, res1 stays 0 and
                            // the order falls to the member company.
                            res1 = (new SimpleDateFormat("hh:mm a").parse(o1.getStartTime())).compareTo(new SimpleDateFormat("hh:mm a").parse(o2.getStartTime()));
                        } catch (Exception e) {
                        }
                        // A blank or null member company is replaced by the default member string,
                        // so such entries sort by that text.
                        String memberCompany1 = getString(R.string.Supplier_schedule_member_key);
                        String memberCompany2 = getString(R.string.Supplier_schedule_member_key);
                        if (o1.getMemberCompany() != null && o1.getMemberCompany().trim().length() > 0) {
                            memberCompany1 = o1.getMemberCompany();
                        }
                        if (o2.getMemberCompany() != null && o2.getMemberCompany().trim().length() > 0) {
                            memberCompany2 = o2.getMemberCompany();
                        }
                        // The company name only breaks ties: it is used when the start times are
                        // equal or cannot be compared, for example two 10:00 AM entries order
                        // Alpha before beta because case is ignored.
                        int res2 = memberCompany1.compareToIgnoreCase(memberCompany2);
                        if (res1 != 0) {
                            res2 = res1;
                        }
                        return res2;
                    }
                });
                for (SupplierScheduleModel.SupplierSchedules supSchObj : ssListByDate) {
                    RowSupplierSchedule objRowSupplierScheduleData2 = new RowSupplierSchedule();
                    objRowSupplierScheduleData2.setType(3);
                    objRowSupplierScheduleData2.setSupplierScheduleObj(supSchObj);
                    rowSupplierScheduleList.add(objRowSupplierScheduleData2);
                }
            }
        }
        }catch(Exception exe)
        {
            exe.printStackTrace();
        }

        return rowSupplierScheduleList;
    }

    /**
     * Adapter over the outer fragment's rowSupplierScheduleList; it chooses one of three sections
     * of a single item layout by the row type.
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
            return rowSupplierScheduleList.size();
        }

        @Override
        public RowSupplierSchedule getItem(int position) {
            return rowSupplierScheduleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final RowSupplierSchedule valObj = getItem(position);
            final ViewHolder v;
            // Item views are recycled; the ViewHolder keeps the looked-up child views on the tag
            // so findViewById runs only when a view is first inflated.
            if (convertView == null) {
                v = new ViewHolder();
                convertView = inflater.inflate(R.layout.supplier_schedule_list_item_layout, null);
                v.rlHeader = (RelativeLayout) convertView.findViewById(R.id.rlHeader);
                v.rlDate = (RelativeLayout) convertView.findViewById(R.id.rlDate);
                v.rlSchedule = (RelativeLayout) convertView.findViewById(R.id.rlSchedule);
                v.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
                v.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                v.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
                v.txtName = (TextView) convertView.findViewById(R.id.txtName);
                v.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
                convertView.setTag(v);
            } else {
                v = (ViewHolder) convertView.getTag();
            }
            // Each branch sets the visibility of all three sections because a recycled view may
            // still show the section of its previous row.
            if (valObj.getType() == 3) {
                v.rlHeader.setVisibility(View.GONE);
                v.rlDate.setVisibility(View.GONE);
                v.rlSchedule.setVisibility(View.VISIBLE);
                v.supplierScheduleKey = valObj.getSupplierScheduleObj().getSupplierScheduleKey();
                v.txtTime.setTextColor(thm.getItemHeaderForeColor());
                v.txtName.setTextColor(Color.parseColor("#888888"));
                v.txtNumber.setTextColor(Color.parseColor("#666666"));
                // The time line is shown when the start time or the booth number is non-null; if
                // both are present but blank it stays visible with empty text.
                if (valObj != null && (valObj.getSupplierScheduleObj().getStartTime() != null || valObj.getSupplierScheduleObj().getBoothNumber() != null)) {
                    String strBooth;
                    String strTime = "";
                    String strTimeBooth = "";

                    if (valObj.getSupplierScheduleObj().getStartTime() != null && valObj.getSupplierScheduleObj().getStartTime().trim().length() > 0) {
                        strTime = valObj.getSupplierScheduleObj().getStartTime();
                        strTimeBooth = strTime;
                    }
                    if (valObj.getSupplierScheduleObj().getBoothNumber() != null && valObj.getSupplierScheduleObj().getBoothNumber().trim().length() > 0) {
                        // With time 10:00 AM and booth 12 the line reads "10:00 AM   Booth: 12";
                        // with no time it starts with the spaces and "Booth:".
                        strBooth = "   Booth: " + valObj.getSupplierScheduleObj().getBoothNumber();
                        strTimeBooth = strTime + strBooth;
                    }
                    v.txtTime.setText(strTimeBooth);
                    v.txtTime.setVisibility(View.VISIBLE);
                } else {
                    v.txtTime.setVisibility(View.GONE);
                }

                // The member name row is always visible, falling back to the default member string
                // when the company is null.
                if (valObj != null && valObj.getSupplierScheduleObj().getMemberCompany() != null) {
                    v.txtName.setText(valObj.getSupplierScheduleObj().getMemberCompany());
                    v.txtName.setVisibility(View.VISIBLE);
                } else {
                    v.txtName.setText(getString(R.string.Supplier_schedule_member_key));
                    v.txtName.setVisibility(View.VISIBLE);
                }

                if (valObj != null && valObj.getSupplierScheduleObj().getMemberNumber() != null) {
                    v.txtNumber.setText(valObj.getSupplierScheduleObj().getMemberNumber());
                    v.txtNumber.setVisibility(View.VISIBLE);
                } else {
                    v.txtNumber.setVisibility(View.GONE);
                }
            } else if (valObj.getType() == 2) {
                // A yyyy-MM-dd label is shown with the full month name, two-digit day and
                // four-digit year; if it does not parse, the raw label is shown.
                String formattedDate = valObj.getLabelStr();
                try {
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    Date date = originalFormat.parse(valObj.getLabelStr());
                    formattedDate = targetFormat.format(date);
                } catch (Exception exe) {
                    exe.printStackTrace();
                }
                v.txtDate.setText(formattedDate);
                v.rlHeader.setVisibility(View.GONE);
                v.rlDate.setVisibility(View.VISIBLE);
                v.rlSchedule.setVisibility(View.GONE);
            } else if (valObj.getType() == 1) {
                v.txtHeader.setText(valObj.getLabelStr());
                v.rlHeader.setVisibility(View.VISIBLE);
                v.rlDate.setVisibility(View.GONE);
                v.rlSchedule.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
    /**
     * Holds the child views of one recycled item view so getView can reuse them without looking
     * them up again.
     */
    private class ViewHolder {
        RelativeLayout rlHeader, rlDate, rlSchedule;
        TextView txtHeader, txtDate, txtTime, txtName, txtNumber;
        String supplierScheduleKey;
    }

    /**
     * One row of the flattened list: header and date rows use only labelStr, schedule rows use
     * only supplierScheduleObj.
     */
    public class RowSupplierSchedule
    {
        String labelStr="";
        int type=0;//1 - header row, 2 - date row, 3 - schedule row

        SupplierScheduleModel.SupplierSchedules supplierScheduleObj = null;


        public String getLabelStr() {
            return labelStr;
        }

        public void setLabelStr(String labelStr) {
            this.labelStr = labelStr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public SupplierScheduleModel.SupplierSchedules getSupplierScheduleObj() {
            return supplierScheduleObj;
        }

        public void setSupplierScheduleObj(SupplierScheduleModel.SupplierSchedules supplierScheduleObj) {
            this.supplierScheduleObj = supplierScheduleObj;
        }
    }

    /**
     * Alert shown over the access code dialog after a wrong code. Try Again closes only this alert
     * and leaves the code dialog open for another try; Cancel closes both, passing the code dialog
     * in so it can be dismissed from here.
     */
    void showAlertForWrongAccessCode(final Dialog Accessdialog)
    {

        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.dialog_box);

        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Try Again");

        okButton.requestFocus();
        Button cancelButton = (Button) dialog
                .findViewById(R.id.dialog_cancel);


        okButton.setTextColor(thm.getHeaderBackColor());

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("Cancel");

        cancelButton.setTextColor(thm.getHeaderBackColor());

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        // The title is hidden, so only the message text is visible.
        title.setVisibility(View.GONE);
        title.setText("Alert");
        message.setText("Invalid access code entered. Please try again.");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Accessdialog != null) {
                    Accessdialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a full-screen dialog asking for the access code and compares the trimmed entry to
     * givenCode, ignoring case. A match saves the supplier key for the event, clears
     * getScheduleBtnFlag and attaches the list; a mismatch clears the field and shows
     * showAlertForWrongAccessCode. If givenCode is null no entry can match, since equalsIgnoreCase
     * returns false for null. Any exception while building the dialog is silently dropped.
     */
    public void accessCodeValidationDialog(final Context c , final String givenCode ) {
        try {
            final Dialog Accessdialog = new Dialog(c, R.style.ThemeDialogCustom);

            try {
                Accessdialog.getWindow()
                        .setBackgroundDrawableResource(
                                android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Accessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Accessdialog.setContentView(R.layout.layout_access_code_for_qa);
            Accessdialog.setCancelable(true);
            // Must run after setContentView so the full-screen size applies to the window that
            // holds the inflated layout.
            Accessdialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            Button okButton = (Button) Accessdialog.findViewById(R.id.ok);
            okButton.requestFocus();
            ImageView cancelButton = (ImageView) Accessdialog.findViewById(R.id.cancel);
            final EditText meaasge = (EditText) Accessdialog.findViewById(R.id.ed_accesscode);
            meaasge.setHint("Enter access code");
            TextView l1 = (TextView) Accessdialog.findViewById(R.id.lbl_modlogin);
            l1.setText("");
            TextView l2 = (TextView) Accessdialog.findViewById(R.id.lbl_txt);
            l2.setText("Please Enter Access Code");

            okButton.setText("Ok");

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager mgr = (InputMethodManager) c
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the dialog closes or the alert opens so it
                    // does not stay over the next screen.
                    mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);

                    String code = meaasge.getText().toString().trim();
                    if(code.equalsIgnoreCase(givenCode)){

                        writeRegistrationData.saveSupplierKey(getActivity(),supplierKey,EventKey) ;

                        if (Accessdialog != null)
                            Accessdialog.dismiss();

                        // Clearing the flag turns the button into the route back to the search
                        // form; the if below then always takes its else branch.
                        getScheduleBtnFlag = false;
                        if(getScheduleBtnFlag){
                            btnGetSchedule.setText("Get Schedule");
                        } else{
                            btnGetSchedule.setText("Search Other Supplier");
                        }
                        // The adapter reads the rows built in onCreateView, so the list appears
                        // without loading the data again.
                        listAdapter adapter = new listAdapter(getActivity());
                        adapter.notifyDataSetChanged();
                        ListView lvList = (ListView) supplierScheduleListView.findViewById(R.id.lvSupList);
                        lvList.setAdapter(adapter);
                        lvList.invalidateViews();



                    }else{
                        meaasge.setText("");
                        showAlertForWrongAccessCode(Accessdialog);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager mgr = (InputMethodManager) c .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);

                    if (Accessdialog != null)
                        Accessdialog.dismiss();

                }
            });

            if (Accessdialog != null) {
                // The context is cast to Activity, so c must be an Activity; the dialog is not
                // shown while that activity is finishing, since showing a dialog on a finishing
                // activity can fail.
                if (!((Activity) c).isFinishing()) {
                    Accessdialog.show();
                }
            }

        } catch (Exception exe) {

        }
    }
}
