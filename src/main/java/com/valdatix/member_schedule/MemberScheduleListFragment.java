/*
 * Shows one member's schedule for an event as a list of header, date and entry rows, with the list
 * locked behind an access code. onCreateView reads the event key, member key and button flag from
 * the arguments. It looks up the member's entries in MemberScheduleSingletone's member-wise hash
 * and flattens them through loadSortedDataForSupplier into rowMemberScheduleList, which
 * listAdapter draws by row type. The button opens accessCodeValidationDialog while
 * getScheduleBtnFlag is true, or pushes Search_member_schedule_fragment once it is false. A
 * correct code saves the member key through writeRegistrationData, clears the flag and attaches
 * the adapter. onCreate must run before onCreateView so that mainFragmentActivity is set.
 */
package com.valdatix.member_schedule;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class MemberScheduleListFragment extends BaseFragment  {

	ListView lvMemList;
	TextView txtMemberName, txtMemberNumber;
	Button btnGetSchedule;
	View memberScheduleListView = null;
	/**
	 * Filled from the fragment arguments in onCreateView; missing keys leave these null.
	 */
	String EventKey = null;
	String titleStr = null;
	String memberKey = null;
	Theme thm=null;
	/**
	 * Stays null if get_instance throws JsonSyntaxException, and then no rows are built.
	 */
	MemberScheduleSingletone memberScheduleObject;
	/**
	 * Replaced by the hash lookup for memberKey, so it becomes null when the hash has no entry for
	 * that key.
	 */
	ArrayList<MemberScheduleModel.MemberSchedules> memberScheduleList = new ArrayList<MemberScheduleModel.MemberSchedules>();
	/**
	 * listAdapter reads this field directly at draw time, so whatever list it holds when the
	 * ListView renders is what appears.
	 */
	ArrayList<RowMemberSchedule> rowMemberScheduleList = new ArrayList<RowMemberSchedule>();
	/**
	 * True means the list is still locked and the button asks for a code; the access dialog sets
	 * it to false after a matching code.
	 */
	boolean getScheduleBtnFlag;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		memberScheduleListView = inflater.inflate(R.layout.member_schedule_list_layout, null);

		// getArguments() must be non-null here, or onCreateView throws before any view is set up.
		EventKey = getArguments().getString("EVENT_KEY");
		titleStr = getArguments().getString("MenuName");
		memberKey = getArguments().getString("MEMBER_KEY");
		getScheduleBtnFlag = getArguments().getBoolean("GET_SCHEDULE_FLAG");
		
		thm = Theme.getInstance(getActivity(), EventKey); 
		
		LinearLayout inner_content = (LinearLayout) memberScheduleListView.findViewById(R.id.inner_content);
		inner_content.setBackgroundColor(thm.getPageBackColor());
		
		if (titleStr != null && titleStr.length() > 0)
			mainFragmentActivity.setHeaderLabel(titleStr);
		else
			mainFragmentActivity.setHeaderLabel("Member Schedule");

		btnGetSchedule = (Button) memberScheduleListView.findViewById(R.id.btnGetSchedule);
		
		if(getScheduleBtnFlag)
			btnGetSchedule.setText("Get Schedule");
		else
			btnGetSchedule.setText("Search Other Member");
		
		try {	
			ShapeDrawable footerBackground = new ShapeDrawable();
			// RoundRectShape takes an x/y radius pair for each of the four corners, so eight equal
			// values round every corner alike; null inset and inner radii give a filled shape.
			float[] radii = { getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner),
					getActivity().getResources().getDimension(R.dimen.corner) };
			footerBackground.setShape(new RoundRectShape(radii, null, null)); 
			int color = thm.getHeaderBackColor();
			footerBackground.getPaint().setColor(color);
			btnGetSchedule.setBackgroundDrawable(footerBackground);
		} catch (Exception e) {
			e.printStackTrace();
			btnGetSchedule.setBackgroundColor(thm.getHeaderBackColor());
		}
		
		txtMemberName = (TextView) memberScheduleListView.findViewById(R.id.txtMemberName);
		txtMemberNumber = (TextView) memberScheduleListView.findViewById(R.id.txtMemberNumber);
		
		try {
			memberScheduleObject = MemberScheduleSingletone.get_instance(getActivity(), EventKey);
		} catch (JsonSyntaxException e1) {
			e1.printStackTrace();
		}

		if (memberScheduleObject != null && memberScheduleObject.getMemberWiseScheduleHash() != null) {
			
			try{
				// A missing key yields null here; loadSortedDataForSupplier then hits a
				// NullPointerException in its first loop, catches it and returns an empty list, so
				// the adapter shows no rows.
				memberScheduleList = memberScheduleObject.getMemberWiseScheduleHash().get(memberKey);

				rowMemberScheduleList = new ArrayList<RowMemberSchedule>();
				rowMemberScheduleList = loadSortedDataForSupplier(memberScheduleList);

				try {
					// An empty list makes get(0) throw IndexOutOfBoundsException, which the inner
					// catch absorbs, leaving the name and number fields as laid out.
					if(memberScheduleList != null && memberScheduleList.get(0) != null){
						
						if(memberScheduleList.get(0).getMemberName() != null){
							txtMemberName.setText(memberScheduleList.get(0).getMemberName());
						}
						if(memberScheduleList.get(0).getMemberNumber() != null){
							txtMemberNumber.setText(memberScheduleList.get(0).getMemberNumber());
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The schedule list is only shown once a member key has been saved for this event
				if(writeRegistrationData.getMemberKey(getActivity(),EventKey) != null &&
						writeRegistrationData.getMemberKey(getActivity(),EventKey).trim().length() > 0){

					// Even with a saved key, a true flag keeps the list detached so the code must
					// be entered again in this view.
					if(getScheduleBtnFlag)
						btnGetSchedule.setText("Get Schedule");
					else{
						btnGetSchedule.setText("Search Other Member");
						
						// Each adapter reads the fragment's current rowMemberScheduleList rather
						// than a copy, so the rows built above are what it shows.
						listAdapter adapter = new listAdapter(getActivity());
						adapter.notifyDataSetChanged();
						ListView lvList = (ListView) memberScheduleListView.findViewById(R.id.lvMemList);
						lvList.setAdapter(adapter);
						lvList.invalidateViews();
					}
				}

			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// The flag is read at click time, so after a correct code the same button switches from
		// opening the dialog to navigating to search.
		btnGetSchedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){

				if(getScheduleBtnFlag) {
					// The expected code comes from the first schedule entry; with a null or empty
					// list the click does nothing.
					if(memberScheduleList != null && !memberScheduleList.isEmpty())
						accessCodeValidationDialog(getActivity(), memberScheduleList.get(0).getAccessCode());
				}
				else{

					Fragment fragment = new Search_member_schedule_fragment();
					Bundle pushedbundle = new Bundle(); 
					pushedbundle.putString("MenuName", titleStr);
					pushedbundle.putString("EVENT_KEY", EventKey);
					
					fragment.setArguments(pushedbundle);
					mainFragmentActivity.pushFragments(fragment, false,true,false);
				}

			}
		});

		return memberScheduleListView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The host activity must be a MainFragmentsContainerActivity, or this cast throws
		// ClassCastException.
		mainFragmentActivity = (MainFragmentsContainerActivity) getActivity();
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}

	/**
	 * Inner class so that it can read the fragment's row list and theme without holding its own
	 * copies.
	 */
	public class listAdapter extends BaseAdapter    
	{
		Context c;
		LayoutInflater inflater;

		public listAdapter(Context c) {
			this.c = c;
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return rowMemberScheduleList.size();
		}

		@Override
		public RowMemberSchedule getItem(int position)
		{
			return rowMemberScheduleList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports the same id of 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RowMemberSchedule valObj = rowMemberScheduleList.get(position);

			ViewHolder v;

			// Rows are recycled through the ViewHolder tag; each type branch sets the visibility
			// of all three sections because a recycled view may still show another type's layout.
			if (convertView == null) {
				v = new ViewHolder();
				convertView = inflater.inflate(R.layout.member_schedule_list_item_layout, null);
				v.rlHeader = (RelativeLayout ) convertView.findViewById(R.id.rlHeader);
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

			// Type 3 is a schedule entry, and only these rows carry a member schedule object.
			if(valObj.getType() == 3){

				v.rlHeader.setVisibility(View.GONE);
				v.rlDate.setVisibility(View.GONE);
				v.rlSchedule.setVisibility(View.VISIBLE);
				v.memberScheduleKey = valObj.getMemberScheduleObj().getMemberScheduleKey();

				v.txtTime.setTextColor(thm.getItemHeaderForeColor());
				v.txtName.setTextColor(Color.parseColor("#888888"));
				v.txtNumber.setTextColor(Color.parseColor("#666666"));

				if (valObj != null) {
					if ((valObj.getMemberScheduleObj().getStartTime() != null) || (valObj.getMemberScheduleObj().getBoothNumber() != null)) {

						// A start time of "10:00 AM" with booth "12" gives "10:00 AM   Booth: 12",
						// booth alone gives "   Booth: 12", and time alone gives "10:00 AM"; if
						// both are non-null but blank, the text is empty yet still visible.
						String strTime = "";
						String strTimeBooth = "";
						if(valObj.getMemberScheduleObj().getStartTime() != null && valObj.getMemberScheduleObj().getStartTime().trim().length() > 0){
							strTime = valObj.getMemberScheduleObj().getStartTime();
							strTimeBooth = strTime;
						}

						if (valObj.getMemberScheduleObj().getBoothNumber() != null && valObj.getMemberScheduleObj().getBoothNumber().trim().length() > 0) {
							String strBooth = "   Booth: " + valObj.getMemberScheduleObj().getBoothNumber();
							strTimeBooth = strTime + strBooth;
						}
						v.txtTime.setText(strTimeBooth);
						v.txtTime.setVisibility(View.VISIBLE);
					} else {
						v.txtTime.setVisibility(View.GONE);
					}
				}

				// Only a null name triggers the resource fallback here, whereas the sort
				// comparator also treats blank names as missing.
				if (valObj != null && valObj.getMemberScheduleObj().getSupplierName() != null) {
					v.txtName.setText(valObj.getMemberScheduleObj().getSupplierName());
					v.txtName.setVisibility(View.VISIBLE);
				} else {
					v.txtName.setText(getString(R.string.Supplier_schedule_member_key));
					v.txtName.setVisibility(View.VISIBLE);
				}

				if (valObj != null && valObj.getMemberScheduleObj().getSupplierNumber() != null) {
					v.txtNumber.setText(valObj.getMemberScheduleObj().getSupplierNumber());
					v.txtNumber.setVisibility(View.VISIBLE);
				} else {
					v.txtNumber.setVisibility(View.GONE);
				}

			}else if(valObj.getType() == 2){

				// The raw label is kept when parsing fails, so a non yyyy-MM-dd value is shown
				// unchanged; otherwise it becomes the full month name, two-digit day and
				// four-digit year.
				String formattedDate = valObj.getLabelStr();
				try {

					DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
					DateFormat targetFormat = new SimpleDateFormat("MMMM dd, yyyy");
					Date date = originalFormat.parse(valObj.getLabelStr());
					formattedDate = targetFormat.format(date);

				} catch (Exception e) {
					e.printStackTrace();
				}

				v.txtDate.setText(formattedDate);

				v.rlHeader.setVisibility(View.GONE);
				v.rlDate.setVisibility(View.VISIBLE);
				v.rlSchedule.setVisibility(View.GONE);

			}else if(valObj.getType() == 1){

				// Header rows show the member other reference that groups the entries beneath
				// them.
				v.txtHeader.setText(valObj.getLabelStr());

				v.rlHeader.setVisibility(View.VISIBLE);
				v.rlDate.setVisibility(View.GONE);
				v.rlSchedule.setVisibility(View.GONE);

			}
			
			return convertView;
		}

	}


	/**
	 * Caches the row's child views so that recycled rows skip repeated findViewById calls.
	 */
	private class ViewHolder {
		RelativeLayout rlHeader,rlDate,rlSchedule;
		TextView txtHeader, txtDate, txtTime, txtName, txtNumber;
		String memberScheduleKey;
	}

	// One list row: type 1 = header, 2 = date, 3 = schedule entry
	public class RowMemberSchedule{

		/**
		 * Holds the header reference for type 1 rows or the raw date string for type 2 rows; it
		 * stays empty for type 3.
		 */
		String labelStr = "";
		int type=0;

		MemberScheduleModel.MemberSchedules memberScheduleObj = null;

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

		public MemberScheduleModel.MemberSchedules getMemberScheduleObj() {
			return memberScheduleObj;
		}

		public void setMemberScheduleObj(MemberScheduleModel.MemberSchedules memberScheduleObj) {
			this.memberScheduleObj = memberScheduleObj;
		}

	}

	/**
	 * Builds a flat list: for each distinct reference, a header row, then for each distinct date
	 * under it a date row followed by that date's entries. For entries A (ref X, date d1), B (X,
	 * d2) and C (Y, d1) with d1 before d2, the result is [header X, d1, A, d2, B, header Y, d1,
	 * C].
	 */
	public ArrayList<RowMemberSchedule> loadSortedDataForSupplier(ArrayList<MemberScheduleModel.MemberSchedules> memberScheduleList) {

		ArrayList<RowMemberSchedule> rowMemberScheduleList  = new ArrayList<RowMemberSchedule>();
		
		try{
			
			// The set removes exact duplicates, including a single null reference.
			HashSet<String> headerSet = new HashSet<String>();
			for(MemberScheduleModel.MemberSchedules memSchObj : memberScheduleList){
				if(!headerSet.contains(memSchObj.getMemberOtherReference())){
					headerSet.add(memSchObj.getMemberOtherReference());
				}
			}

			ArrayList<String> headerList = new ArrayList<String>(headerSet);
			// ObjectUtils.compare orders null before any string, so entries with no reference get
			// the first header.
			Collections.sort(headerList, new Comparator<String>(){
				public int compare(String o1, String o2) {
					return ObjectUtils.compare(o1, o2);
				}
			});

			for(String header : headerList){

				RowMemberSchedule rssHeader = new RowMemberSchedule();
				rssHeader.setType(1);
				rssHeader.setLabelStr(header);
				rowMemberScheduleList.add(rssHeader);

				HashSet<String> dateSet = new HashSet<String>();
				for(MemberScheduleModel.MemberSchedules memSchObj : memberScheduleList){
					// Matching is case-insensitive, so references differing only in case each
					// produce a header that collects the entries of both.
					if(StringUtils.equalsIgnoreCase(header, memSchObj.getMemberOtherReference())){
						if(!dateSet.contains(memSchObj.getScheduleDate())){
							dateSet.add(memSchObj.getScheduleDate());
						}
					}
				}

				ArrayList<String> dateList = new ArrayList<String>(dateSet);
				
				// A date that fails to parse leaves j at 0, so it compares equal to any other date
				// and its position depends on the set's iteration order.
				Collections.sort(dateList, new Comparator<String>(){
					public int compare(String o1, String o2) {
						int j = 0;
						try {
							j = new SimpleDateFormat("yyyy-MM-dd").parse(o1).compareTo(new SimpleDateFormat("yyyy-MM-dd").parse(o2));
						} catch (ParseException e) {
						}
						return j;
					}

				});
				
				for(String date : dateList){

					RowMemberSchedule rssDate = new RowMemberSchedule();
					rssDate.setType(2);
					rssDate.setLabelStr(date);
					rowMemberScheduleList.add(rssDate);

					ArrayList<MemberScheduleModel.MemberSchedules> msListByDate  = new ArrayList<MemberScheduleModel.MemberSchedules>();
					for(MemberScheduleModel.MemberSchedules memSchObj : memberScheduleList){
						// A null schedule date throws here; the outer catch then returns the rows
						// added so far.
						if(StringUtils.equalsIgnoreCase(header, memSchObj.getMemberOtherReference()) && date.equalsIgnoreCase(memSchObj.getScheduleDate())){
							msListByDate.add(memSchObj);
						}
					}

					// Sort by start time, then by supplier name
					Collections.sort(msListByDate, new Comparator<MemberScheduleModel.MemberSchedules>(){

						public int compare(MemberScheduleModel.MemberSchedules o1, MemberScheduleModel.MemberSchedules o2) {

							int res1 = 0;
							try {
								// Times use 12-hour "hh:mm a", so "09:30 AM" sorts before "01:15
								// PM"; a null or unparseable time leaves res1 at 0 and the
								// supplier name decides.
								res1 = new SimpleDateFormat("hh:mm a").parse(o1.getStartTime()).compareTo(new SimpleDateFormat("hh:mm a").parse(o2.getStartTime()));
							} catch (Exception e) {}

							// Null or blank supplier names compare as the fallback resource text,
							// so such entries sort among real names by that text.
							String supplierName1 = getString(R.string.Supplier_schedule_member_key);
							String supplierName2 = getString(R.string.Supplier_schedule_member_key);

							if(o1.getSupplierName() != null && o1.getSupplierName().trim().length() > 0)
								supplierName1 = o1.getSupplierName();

							if(o2.getSupplierName() != null && o2.getSupplierName().trim().length() > 0)
								supplierName2 = o2.getSupplierName();

							int res2 =  supplierName1.compareToIgnoreCase(supplierName2);

							if(res1 != 0)
								res2 = res1;

							return res2;
						}

					});

					for(MemberScheduleModel.MemberSchedules memSchObj : msListByDate){

						RowMemberSchedule rssSchedule = new RowMemberSchedule();
						rssSchedule.setType(3);
						rssSchedule.setMemberScheduleObj(memSchObj);
						rowMemberScheduleList.add(rssSchedule);
					}

				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return rowMemberScheduleList;
	}

	/**
	 * Shown over the access dialog after a wrong code: Try Again closes only this alert, leaving
	 * the access dialog open with its field cleared, while Cancel closes both.
	 */
	void showAlertForWrongAccessCode(final Dialog Accessdialog) {

		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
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
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText("Cancel");
		cancelButton.setTextColor(thm.getHeaderBackColor());
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		// Only the message line is visible; the title view is hidden.
		title.setVisibility(View.GONE);
		title.setText("Alert");
		message.setText("Invalid access code entered. Please try again.");
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Accessdialog != null)
					Accessdialog.dismiss();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Compares the trimmed input to givenCode case-insensitively, so " ab12 " matches "AB12"; a
	 * null givenCode never matches and every attempt shows the retry alert.
	 */
	public void accessCodeValidationDialog(final Context c, final String givenCode) 
	{
		try {

			final Dialog Accessdialog = new Dialog(c, R.style.ThemeDialogCustom);
			try {
				Accessdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Accessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Accessdialog.setContentView(R.layout.layout_access_code_for_qa);
			Accessdialog.setCancelable(true);
			// Called after setContentView so that the dialog window fills the screen.
			Accessdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			Button okButton = (Button) Accessdialog.findViewById(R.id.ok);
			okButton.requestFocus();

			ImageView cancelButton = (ImageView) Accessdialog.findViewById(R.id.cancel);
			final EditText meaasge = (EditText) Accessdialog.findViewById(R.id.ed_accesscode);

			meaasge.setHint("Enter access code");
			((TextView)Accessdialog.findViewById(R.id.lbl_modlogin)).setText("");
			((TextView)Accessdialog.findViewById(R.id.lbl_txt)).setText("Please Enter Access Code");
			okButton.setText("Ok");

			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Hides the keyboard before the dialog closes so it does not stay open over
					// the fragment.
					InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);

					String code = meaasge.getText().toString().trim();
					
					if(code.equalsIgnoreCase(givenCode)){

						// Saving the key lets later onCreateView calls pass the saved-key check
						// for this event.
						writeRegistrationData.saveMemberKey(getActivity(),memberKey,EventKey);
						
						if (Accessdialog != null)
							Accessdialog.dismiss();

						// With the flag now false, the else branch relabels the button and
						// attaches the adapter, and later clicks navigate to member search.
						getScheduleBtnFlag = false;
						
						if(getScheduleBtnFlag)
							btnGetSchedule.setText("Get Schedule");
						else{
							btnGetSchedule.setText("Search Other Member");

							listAdapter adapter = new listAdapter(getActivity());
							adapter.notifyDataSetChanged();
							ListView lvList = (ListView) memberScheduleListView.findViewById(R.id.lvMemList);
							lvList.setAdapter(adapter);
							lvList.invalidateViews();
						}

					}
					else {
						meaasge.setText("");
						showAlertForWrongAccessCode(Accessdialog);
					}

				}
			});

			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);

					if (Accessdialog != null)
						Accessdialog.dismiss();
				}
			});

			// Assumes c is an Activity; any exception while building or showing the dialog is
			// caught silently by the outer catch.
			if (Accessdialog != null && !((Activity) c).isFinishing())
				Accessdialog.show();
		} catch (Exception e) {
		}

	}

}
