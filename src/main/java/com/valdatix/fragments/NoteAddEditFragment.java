/*
 * Lets the user write, save, email and delete a free-text note for one profile within one event,
 * kept in a JSON file named by the FILE_NAME argument inside a folder named by the event key under
 * the app's files directory. onCreateView reads the arguments, preloads any stored note through
 * setPreViousNote and wires the Save, Email and Delete buttons; Save may pass through an info
 * dialog before saveNotes writes. Each notes file holds an object whose "Notes" array has one
 * entry per profile and event, and a save replaces the matching entry. The Indicator argument
 * chooses which extra fields go into the stored entry and the email body. preNote, textChange and
 * isNoteSaved are shared by saveNotes and canLeaveFragment, so leaving with unsaved edits asks for
 * confirmation.
 */
package com.valdatix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkCheck;
import utils.Theme;

public class NoteAddEditFragment extends BaseFragment {

	View NoteAddEditView;
	/**
	 * Filled from the fragment arguments in onCreateView. The two date and time fields carry
	 * different data per Indicator: the stored keys show booth and contact person for E, company
	 * and contact for W, title and employer for AT, and a website in the time field for S and P.
	 */
	String profileKey, eventKey, profileType, fileName, subjectName, activityFormatedDate, activityStartTime_EndTime, email, phone, Indicator;
	public MainFragmentsContainerActivity mainFragmentActivity;
	ApplicationResource AppResource;
	/**
	 * Null until onCreateView runs; hideKeyBoard checks for that because onDestroyView may call it
	 * for a view that was never built.
	 */
	EditText message = null;

	/**
	 * Set only by canLeaveFragment once the text differs from preNote, and never cleared
	 * afterwards.
	 */
	boolean textChange=false;
	/**
	 * Set true by saveNotes and false by canLeaveFragment when it sees a change; together with
	 * textChange it decides whether leaving needs confirmation.
	 */
	boolean isNoteSaved =false;
	/**
	 * Text as last loaded or saved; canLeaveFragment compares the live text with it.
	 */
	String preNote;

	/**
	 * Uses the EditText's window token, so it does nothing before onCreateView has assigned
	 * message.
	 */
	public void hideKeyBoard() {
		if(message != null){
			InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(message.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideKeyBoard();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


		NoteAddEditView = inflater.inflate(R.layout.add_edit_note_fragment, null);
		AppResource=ApplicationResource.getInstance(getActivity());
		// The arguments are required: each getString below is called on the bundle directly, so a
		// fragment built without arguments throws here.
		Bundle extra=getArguments();
		profileKey=extra.getString("PROFILE_KEY");
		eventKey=extra.getString("EVENT_KEY");
		profileType=extra.getString("PROFILE_TYPE");
		fileName=extra.getString("FILE_NAME");
		subjectName=extra.getString("SUBJECT_NAME");
		activityFormatedDate=extra.getString("ACTIVITY_FORMATED_DATE");
		activityStartTime_EndTime=extra.getString("ACTIVITY_START_TIME_END_TIME");
		email=extra.getString("EMAIL");
		phone=extra.getString("PHONE");
		Indicator=extra.getString("INDICATOR");
		// Held final so the delete dialog's listener can use its header color for both dialog
		// buttons.
		final Theme thm = Theme.getInstance(getActivity(), eventKey);



		mainFragmentActivity  =(MainFragmentsContainerActivity)getActivity();
		TextView title1 = (TextView) NoteAddEditView.findViewById(R.id.txtNoteTitle);
		title1.setText(subjectName);
		message =  (EditText) NoteAddEditView.findViewById(R.id.message);
		message.setSingleLine(false);
		// The stored note must be loaded before preNote is captured on the next lines; in the
		// other order any loaded note would count as an unsaved change in canLeaveFragment.
		setPreViousNote(getActivity(), eventKey, fileName, profileKey, message);
		message.requestFocus();
		preNote = message.getText().toString();

		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(message, InputMethodManager.SHOW_FORCED);

		RelativeLayout rlBtnSave = (RelativeLayout) NoteAddEditView.findViewById(R.id.rlBtnSave);
		RelativeLayout rlBtnEmail = (RelativeLayout) NoteAddEditView.findViewById(R.id.rlBtnEmail);
		RelativeLayout rlBtnDelete = (RelativeLayout) NoteAddEditView.findViewById(R.id.rlBtnDelete);

		TextView btnSave=(TextView) NoteAddEditView.findViewById(R.id.txtBtnSave);
		btnSave.setText(AppResource.getValue("NOTE.SaveButtonLabel", "Save"));

		TextView btnEmail=(TextView) NoteAddEditView.findViewById(R.id.txtBtnEmail);
		btnEmail.setText(AppResource.getValue("NOTE.EmailButtonLabel", "Email"));

		TextView btnDelete=(TextView) NoteAddEditView.findViewById(R.id.txtBtnDelete);
		btnDelete.setText("Delete");

		// Delete is usable only when a stored note was loaded. setAlpha exists from API 11 on, so
		// older devices get only the disabled state without dimming.
		if(TextUtils.isEmpty(message.getText().toString()))
		{
			rlBtnDelete.setClickable(false);
			rlBtnDelete.setEnabled(false);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				rlBtnDelete.setAlpha(0.5f);
			}
		}
		else
		{
			rlBtnDelete.setClickable(true);
			rlBtnDelete.setEnabled(true);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				rlBtnDelete.setAlpha(1f);
			}

		}

		// Places the cursor after the loaded text so typing appends to it.
		message.setSelection(message.getText().length());

		rlBtnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(message.getWindowToken(),0);

				// Marked saved inside saveNotes. When the info dialog is shown,
				// saveNotes runs only from its close icon.
				if(writeRegistrationData.isShowNoteInfoDialog(getActivity())){
					displayNoteInfoDialog();
				}else{
					saveNotes();
				}
			}
		});

		rlBtnEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Email needs a note with non-whitespace text; otherwise the same validation toast
				// as saveNotes is shown.
				if(message.getText().toString().trim().length()!=0){
					try{
						InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(message.getWindowToken(),0);

						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/plain");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectName+"- Notes");

						String BodyText=null;
						// For A the body is built here, not in getBodyData. The date is
						// reformatted by NetworkCheck with "-" passed when the stored date
						// contains a dash and "+" otherwise.
						if(Indicator.equals("A"))
						{
							String strDate="";
							if(activityFormatedDate.contains("-"))
								strDate = NetworkCheck.getDateStringInStringFormat("-", activityFormatedDate, "EEEE, MMMM dd");
							else
								strDate = NetworkCheck.getDateStringInStringFormat("+", activityFormatedDate, "EEEE, MMMM dd");
							String[] dir;

							// The time range is split at "-": "9:00 AM-10:00 AM" gives "9:00 AM"
							// and "10:00 AM". A value without a dash leaves dir with one element,
							// dir[1] throws, and the outer catch shows the "error opening mail"
							// toast.
							dir = activityStartTime_EndTime.split("-");
							BodyText = "Name: "+subjectName+"\nDate: "+strDate+"\nStart Time: "+dir[0]+"\nEnd Time: "+dir[1]+"\n\n" + message.getText().toString();

						}

						// Every other indicator goes through getBodyData. S, P and ag pass "" as
						// the date so no date line is printed, and ag passes its date in the time
						// slot so it prints as AgendaDate. An Indicator matching no branch leaves
						// BodyText null.
						if(Indicator.equals("E"))
						{
							BodyText = getBodyData(subjectName, activityFormatedDate, activityStartTime_EndTime, email, phone, message.getText().toString(), "E").toString();
						}

						if(Indicator.equals("W"))
						{
							BodyText = getBodyData(subjectName, activityFormatedDate, activityStartTime_EndTime, email, phone, message.getText().toString(), "W").toString();
						}

						if(Indicator.equals("S"))
						{
							BodyText = getBodyData(subjectName, "", activityStartTime_EndTime, email, phone, message.getText().toString(), "S").toString();

						}

						if(Indicator.equals("P"))
						{
							BodyText = getBodyData(subjectName, "", activityStartTime_EndTime, email, phone, message.getText().toString(), "P").toString();
						}

						if(Indicator.equals("ag"))
						{
							BodyText = getBodyData(subjectName, "", activityFormatedDate, "", "", message.getText().toString(), "ag").toString();
						}
						if(Indicator.equals("AT"))
						{
							BodyText = getBodyData(subjectName, activityFormatedDate, activityStartTime_EndTime, email, phone, message.getText().toString(), "AT").toString();
						}

						if(Indicator.equals("PT"))
						{
							BodyText = getBodyData(subjectName, activityFormatedDate, activityStartTime_EndTime, email, phone, message.getText().toString(), "PT").toString();
						}
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, BodyText);
						// Supplies one empty recipient so the mail app opens with the To field
						// blank; the chooser gets an empty title.
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
						getActivity().startActivity(Intent.createChooser(emailIntent,""));

						//Saving note to json on mail intent
						try{

							String path=getActivity().getFilesDir().toString()+"/"+eventKey;
							File f = new File(path,fileName+".json");
							JSONObject BaseObject= new JSONObject();
							JSONArray Elements = new JSONArray();
							JSONObject TempNoteObject=new JSONObject();
							TempNoteObject.put("profileKey",profileKey);
							TempNoteObject.put("eventKey",eventKey);
							TempNoteObject.put("profileType",profileType);
							TempNoteObject.put("fileName",fileName);
							TempNoteObject.put("activityIndicator", Indicator);

							if(Indicator.equals("A")){
								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("activityDate", activityFormatedDate);
								TempNoteObject.put("activityTime", activityStartTime_EndTime);
							}
							if(Indicator.equals("PT")){
								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("activityDate", activityFormatedDate);
								TempNoteObject.put("activityTime", activityStartTime_EndTime);
							}
							if(Indicator.equals("E")){
								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("exhibitorBooth", activityFormatedDate);
								TempNoteObject.put("exhibitorContactPerson", activityStartTime_EndTime);
								TempNoteObject.put("exhibitorPhone", phone);
								TempNoteObject.put("exhibitorEmail", email);
							}

							if(Indicator.equals("W"))
							{

								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("winnerCheeseCompany", activityFormatedDate);
								TempNoteObject.put("winnerContactPerson", activityStartTime_EndTime);
								TempNoteObject.put("winnerEmail", email);

							}

							if(Indicator.equals("S"))
							{

								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("sponsorWebsite", activityStartTime_EndTime);
								TempNoteObject.put("sponsorPhone", phone);
								TempNoteObject.put("sponsorEmail", email);

							}

							if(Indicator.equals("P"))
							{
								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("presenterWebsite", activityStartTime_EndTime);
								TempNoteObject.put("presenterPhone", phone);
								TempNoteObject.put("presenterEmail", email);
							}

							if(Indicator.equals("ag"))
							{
								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("AgendaDate", activityFormatedDate);
							}

							if(Indicator.equals("AT"))
							{
								TempNoteObject.put("ProfileName", subjectName);
								TempNoteObject.put("Title", activityFormatedDate==null?"":activityFormatedDate);
								TempNoteObject.put("Employer", activityStartTime_EndTime==null?"":activityStartTime_EndTime);
								TempNoteObject.put("Phone", phone==null?"":phone);
								TempNoteObject.put("Email", email==null?"":email);
							}

							TempNoteObject.put("Note", message.getText().toString().trim());
							Elements.put(TempNoteObject);
							BaseObject.put("Notes", Elements);



							// With no file yet, the file is created holding only this entry.
							if(!f.exists()){

								FileOutputStream fout = new FileOutputStream(f);
								fout.write(BaseObject.toString().getBytes());
								fout.close();

							}
							else{
								// With an existing file, every stored entry whose profileKey or
								// eventKey differs is appended after the new one, which drops the
								// old entry for this profile. Example: stored [p1 old, p2] and
								// saving p1 gives [p1 new, p2].
								StringBuilder Str=NetworkCheck.getStringFromJsonFile(getActivity(), eventKey, fileName);
								try {
									JSONObject BaseObj=new JSONObject(Str.toString());
									JSONArray jsonNotesArray=BaseObj.getJSONArray("Notes");
									for(int i=0;i<jsonNotesArray.length();i++)
									{
										JSONObject NoteObj=jsonNotesArray.getJSONObject(i);
										if(!NoteObj.getString("profileKey").equals(profileKey) || !NoteObj.getString("eventKey").equals(eventKey))
										{
											Elements.put(NoteObj);
										}
									}

									try{

										// The whole file is rewritten. If reading or parsing fails
										// first, the exception is logged and the file is left as
										// it was.
										FileOutputStream fout = new FileOutputStream(f);
										BaseObject=new JSONObject();
										BaseObject.put("Notes", Elements);
										fout.write(BaseObject.toString().getBytes());
										fout.close();

									}catch(Exception exc){
										Log.i("", exc.getMessage());
									}
								} catch (Exception e) {
									Log.i("excep", e.getMessage());
								}

							}

						}catch(Exception ex){
							Log.i("", ex.getMessage());
						}
					}catch (Exception e) {
						Log.i("", e.getMessage());

						Toast toast=Toast.makeText(getActivity(), "error opening mail", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
						toast.show();
					}

				}else{
					Toast toast =  Toast.makeText(getActivity(), AppResource.getValue("NOTE.AddNoteValidationTitle", "Error")+"\n"+AppResource.getValue("NOTE.AddNoteValidationMessage", "Please enter Note."), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		rlBtnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirmation dialog for deleting; the real work runs only from its OK button.
				final Dialog Confirmationdialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
				Confirmationdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Confirmationdialog.setContentView(R.layout.dialog_box);
				Confirmationdialog.setCancelable(true);

				Button okButton = (Button) Confirmationdialog.findViewById(R.id.dialog_ok);
				okButton.setText(AppResource.getValue("FAVORITE.RemoveNoteOKButtonLabel", "Delete"));
				okButton.requestFocus();

				Button cancelButton = (Button) Confirmationdialog.findViewById(R.id.dialog_cancel);
				okButton.setTextColor(thm.getHeaderBackColor());
				cancelButton.setTextColor(thm.getHeaderBackColor());
				cancelButton.setText(AppResource.getValue("FAVORITE.RemoveNoteCancelButtonLabel", "Cancel"));

				TextView title = (TextView) Confirmationdialog.findViewById(R.id.title);
				// Shadows the note EditText field inside this listener; here message is the
				// dialog's text view.
				TextView message = (TextView) Confirmationdialog.findViewById(R.id.message);
				title.setText(AppResource.getValue("FAVORITE.RemoveNoteTitle", "Note Delete"));
				message.setText(AppResource.getValue("FAVORITE.RemoveNoteMessage", "Do you want delete this Note?"));

				okButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Indicator picks which fixed notes file deleteProfileFromJson rewrites;
						// PT alone is matched ignoring case. Any other Indicator deletes nothing
						// and just closes the dialog.
						try {
							if(Indicator.equals("A")){
								try {
									deleteProfileFromJson(profileKey,"ActivityNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}

							}else if(Indicator.equals("P")){
								try {
									deleteProfileFromJson(profileKey, "PresentersNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}

							}else if(Indicator.equals("E")){
								try {
									deleteProfileFromJson(profileKey,"ExhibitorsNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(Indicator.equals("W")){
								try {
									deleteProfileFromJson(profileKey,"WinnersNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(Indicator.equals("S")){
								try {
									deleteProfileFromJson(profileKey,"SponsersNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(Indicator.equals("ag")){
								try {
									deleteProfileFromJson(profileKey,"AgendaNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(Indicator.equals("AT")){
								try {
									deleteProfileFromJson(profileKey,"AttendeeNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else if(Indicator.equalsIgnoreCase("PT")){
								try {
									deleteProfileFromJson(profileKey,"PresentationsNotes");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// deleteProfileFromJson has already popped the fragment by now, so the
							// dialog is dismissed after navigation.
							if (Confirmationdialog != null ) {
								Confirmationdialog.dismiss();
							}


						} catch (Exception e) {


						}


					}



					// Reads the named file, keeps only entries whose profileKey differs (eventKey
					// is not compared) and writes them back if the file exists. When nothing is
					// kept, "Notes" is never set and the file is removed. Example: [p1] and
					// deleting p1 writes "{}" and then deletes the file. The fragment is popped at
					// the end even after a failure.
					private void deleteProfileFromJson(String profileKey, String activityNotes) {
						try{


							String path=getActivity().getFilesDir().toString()+"/"+eventKey;
							File f = new File(path,activityNotes+".json");

							StringBuilder JsonStr=NetworkCheck.getStringFromJsonFile(getActivity(), eventKey, activityNotes);

							JSONObject BaseObject= new JSONObject();
							JSONArray Elements = new JSONArray();

							if (JsonStr != null) {


								try {
									JSONObject BaseObj=new JSONObject(JsonStr.toString());
									JSONArray jsonNotesArray=BaseObj.getJSONArray("Notes");

									if(jsonNotesArray.length()>0)
									{
										for(int i=0;i<jsonNotesArray.length();i++)
										{
											JSONObject NoteObj=jsonNotesArray.getJSONObject(i);
											String ProFKey=NoteObj.getString("profileKey");
											if(!ProFKey.equals(profileKey))
											{
												Elements.put(NoteObj);
												// Put again on each kept entry, but always with the
												// same array, so the key simply ends up holding the
												// full filtered list.
												BaseObject.put("Notes", Elements);

											}
										}

									}

								} catch (Exception e) {
									Log.i("", e.getMessage());
								}

							}


							// A file that does not exist is not created here.
							if (f.exists()) {
								FileOutputStream fout = new FileOutputStream(f);
								fout.write(BaseObject.toString().getBytes());
								fout.close();
							}

							// Also true when the file could not be read or parsed, since
							// BaseObject then stays empty and the file is removed.
							if(BaseObject.isNull("Notes"))
							{
								f.delete();
							}	

						}catch (Exception e) {
							e.printStackTrace();
						}


						mainFragmentActivity.popFragments();
					}
				});


				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Confirmationdialog != null ) {
							Confirmationdialog.dismiss();
						}
					}
				});
				if(Confirmationdialog!=null)
					Confirmationdialog.show();

			}
		});


		// HIDE_IMPLICIT_ONLY hides only a keyboard that was shown implicitly, so the one opened
		// above with SHOW_FORCED stays up.
		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(message.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

		mainFragmentActivity.setHeaderLabel("Add Note");
		return NoteAddEditView;
	}

	/**
	 * Reminder shown before saving while writeRegistrationData asks for it. Its close icon is what
	 * saves, so closing it with back or an outside touch (it is cancelable) leaves the note
	 * unsaved.
	 */
	private void displayNoteInfoDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.my_note_ingo_dialog);
		dialog.setCancelable(true);

		ImageView imgCancel = (ImageView)dialog.findViewById(R.id.imgCancel);

		TextView view =(TextView)dialog.findViewById(R.id.txtHeader);

		TextView txtDisc =(TextView)dialog.findViewById(R.id.txtDisc);
		
		String strDisc="<sup>*</sup><span> If this app is deleted, you cannot recover your notes. Email them to yourself to ensure that you have access to them.</span>";

		// Html.fromHtml with a mode flag exists from API 24 on; older versions use the
		// one-argument form.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDisc.setText(Html.fromHtml(strDisc,Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtDisc.setText(Html.fromHtml(strDisc));
        }

		AppCompatCheckBox chkDoNotShowAgain = (AppCompatCheckBox) dialog.findViewById(R.id.chkDoNotShowAgain);

		try {
			// Checking the box stores false and unchecking stores true through
			// saveShowNoteInfoFlag; the stored flag is what isShowNoteInfoDialog reads on the next
			// Save.
			chkDoNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						writeRegistrationData.saveShowNoteInfoFlag(getActivity(), false);
					}else{
						writeRegistrationData.saveShowNoteInfoFlag(getActivity(), true);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		imgCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveNotes();
				if(dialog!=null)
					dialog.dismiss();
			}
		});

		// Showing a dialog for an activity that is finishing would fail to attach its window, so
		// it is skipped then.
		if(dialog!= null && !getActivity().isFinishing())
			dialog.show();
	}

	/**
	 * Marks the note saved and updates preNote before the empty check, so even an empty save
	 * counts as saved for canLeaveFragment. Non-empty text is written with the same
	 * replace-this-entry merge as the email path, then the confirmation dialog is shown. File
	 * errors are only logged, so the dialog appears even when writing failed.
	 */
	protected void saveNotes() {
		isNoteSaved = true;
		preNote = message.getText().toString();
		if(message.getText().toString().trim().length()!=0){

			//Saving note to json
			try{

				String path=getActivity().getFilesDir().toString()+"/"+eventKey;
				File f = new File(path,fileName+".json");

				JSONObject BaseObject= new JSONObject();
				JSONArray Elements = new JSONArray();
				JSONObject TempNoteObject=new JSONObject();
				TempNoteObject.put("profileKey",profileKey);
				TempNoteObject.put("eventKey",eventKey);
				TempNoteObject.put("profileType",profileType);
				TempNoteObject.put("fileName",fileName);

				if(Indicator.equals("A"))
				{	
					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("activityDate", activityFormatedDate);
					TempNoteObject.put("activityTime", activityStartTime_EndTime);

				}
				if(Indicator.equals("PT"))
				{	
					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("PresentationDate", activityFormatedDate);
					TempNoteObject.put("PresentationTime", activityStartTime_EndTime);

				}
				if(Indicator.equals("E"))
				{

					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("exhibitorBooth", activityFormatedDate==null?"":activityFormatedDate);
					TempNoteObject.put("exhibitorContactPerson", activityStartTime_EndTime==null?"":activityStartTime_EndTime);
					TempNoteObject.put("exhibitorPhone", phone==null?"":phone);
					TempNoteObject.put("exhibitorEmail", email==null?"":email);

				}
				if(Indicator.equals("W"))
				{

					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("winnerCheeseCompany", activityFormatedDate==null?"":activityFormatedDate);
					TempNoteObject.put("winnerContactPerson", activityStartTime_EndTime==null?"":activityStartTime_EndTime);
					TempNoteObject.put("winnerEmail", email==null?"":email);

				}
				if(Indicator.equals("S"))
				{
					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("sponsorWebsite", activityStartTime_EndTime);
					TempNoteObject.put("sponsorPhone", phone);
					TempNoteObject.put("sponsorEmail", email);

				}
				if(Indicator.equals("P"))
				{
					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("presenterWebsite", activityStartTime_EndTime);
					TempNoteObject.put("presenterPhone", phone);
					TempNoteObject.put("presenterEmail", email);
				}

				if(Indicator.equals("ag"))
				{
					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("AgendaDate", activityFormatedDate);
				}

				if(Indicator.equals("AT"))
				{
					TempNoteObject.put("ProfileName", subjectName);
					TempNoteObject.put("Title", activityFormatedDate==null?"":activityFormatedDate);
					TempNoteObject.put("Employer", activityStartTime_EndTime==null?"":activityStartTime_EndTime);
					TempNoteObject.put("Phone", phone==null?"":phone);
					TempNoteObject.put("Email", email==null?"":email);
				}
				// Added after the per-indicator fields, together with the trimmed note text, so
				// every stored entry has both keys.
				TempNoteObject.put("activityIndicator", Indicator);
				TempNoteObject.put("Note", message.getText().toString().trim());
				Elements.put(TempNoteObject);
				BaseObject.put("Notes", Elements);

				if(!f.exists()){
					
					FileOutputStream fout = new FileOutputStream(f);
					fout.write(BaseObject.toString().getBytes());
					fout.close();
					
				}
				else{
					StringBuilder Str=NetworkCheck.getStringFromJsonFile(getActivity(), eventKey, fileName);
					try {
						JSONObject BaseObj=new JSONObject(Str.toString());
						JSONArray jsonNotesArray=BaseObj.getJSONArray("Notes");
						for(int i=0;i<jsonNotesArray.length();i++)
						{
							JSONObject NoteObj=jsonNotesArray.getJSONObject(i);
							if(!NoteObj.getString("profileKey").equals(profileKey) || !NoteObj.getString("eventKey").equals(eventKey))
							{
								Elements.put(NoteObj);
							}
						}

						try{

							FileOutputStream fout = new FileOutputStream(f);
							BaseObject=new JSONObject();
							BaseObject.put("Notes", Elements);
							fout.write(BaseObject.toString().getBytes());
							fout.close();

						}catch(Exception exc){
							Log.i("", exc.getMessage());
						}
					} catch (Exception e) {
						Log.i("excep", e.getMessage());
					}

				}

			}catch(Exception ex){
				Log.i("", ex.getMessage());
			}

			showCompleteDialog();
		}else{
			Toast toast =  Toast.makeText(getActivity(), AppResource.getValue("NOTE.AddNoteValidationTitle", "Error")+"\n"+AppResource.getValue("NOTE.AddNoteValidationMessage", "Please enter Note."), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Shows the saved confirmation and closes it 2000 ms later from the Timer's background thread,
	 * then cancels the Timer so its thread ends.
	 */
	private void showCompleteDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.cust_toast_layout);
		dialog.setCancelable(true);

		ImageView view =(ImageView) dialog.findViewById(R.id.imgCancel);
		if(dialog!= null && !getActivity().isFinishing())
			dialog.show();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				dialog.dismiss();
				timer.cancel();
			}
		}, 2000);

	}

	/**
	 * Asks before discarding edits. Leave pops the fragment, then dismisses; Stay only dismisses
	 * and keeps the text.
	 */
	private void showTextChangeDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dialog.setContentView(R.layout.note_confirmation_dialog);
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Stay");
		okButton.requestFocus();

		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setText("Leave");
		cancelButton.setVisibility(View.VISIBLE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Are you sure you want to leave?");
		message.setText("You will lose any unsaved notes.");
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainFragmentActivity.popFragments();
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Once a difference from preNote has been seen, textChange stays true. Example: note loaded as
	 * "abc", user types "abcd" and goes back: dialog. After saving, preNote is "abcd" and
	 * isNoteSaved is true, so the fragment pops straight away. preNote must already be set, which
	 * onCreateView does.
	 */
	public  void canLeaveFragment()
	{
		if(!preNote.equals(message.getText().toString())){
			textChange=true;
			isNoteSaved = false;
		}
		if(textChange && !isNoteSaved)
			showTextChangeDialog();
		else
			mainFragmentActivity.popFragments();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Looks the EditText up again and forces the keyboard open each time the fragment starts.
		EditText message =  (EditText) NoteAddEditView.findViewById(R.id.message);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(message, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Builds the email body: a Name line, optional lines for the values NetworkCheck.nullCheck
	 * accepts, then a blank line and the note. Example for E with booth "B12" and contact "Sales
	 * desk": "Name: ...\nBooth: B12\nContact Person: Sales desk", then Email and Phone lines if
	 * present, then the note.
	 */
	protected static StringBuffer getBodyData(String subjectName,
			String activityFormatedDate,	String activityStartTime_EndTime, String email, String phone,
			String message, String indicat) {
		StringBuffer sb = new StringBuffer();

		sb = sb.append("Name: " + subjectName);

		// The date argument is labelled Title for AT, Date for PT, left out for W, and labelled
		// Booth for every other indicator.
		if (NetworkCheck.nullCheck(activityFormatedDate)) {
			if(indicat.equals("AT"))
				sb.append("\nTitle: " + activityFormatedDate);
			else if(indicat.equals("PT"))
				sb.append("\nDate: " + activityFormatedDate);
			else if(!indicat.equals("W"))	
				sb.append("\nBooth: " + activityFormatedDate);
		}
		// The label for the time argument depends on the indicator; an indicator not listed adds
		// no line for it.
		if (NetworkCheck.nullCheck(activityStartTime_EndTime)) {
			if(indicat.equals("E"))
				sb.append("\nContact Person: " + activityStartTime_EndTime);
			if(indicat.equals("W"))
				sb.append("\nContact Person: " + activityStartTime_EndTime);
			if(indicat.equals("S"))
				sb.append("\nWebsite: " + activityStartTime_EndTime);
			if(indicat.equals("P"))
				sb.append("\nWebsite: " + activityStartTime_EndTime);
			if(indicat.equals("ag"))
				sb.append("\nAgendaDate: " + activityStartTime_EndTime);
			if(indicat.equals("AT"))
				sb.append("\nEmployer: " + activityStartTime_EndTime);
			if(indicat.equals("PT"))
				sb.append("\nTime: " + activityStartTime_EndTime);

		}

		if (NetworkCheck.nullCheck(email)) {
			sb.append("\nEmail: " + email);
		}
		if (NetworkCheck.nullCheck(phone)) {
			sb.append("\nPhone: " + phone);
		}


		// The note text always comes last, after a blank line, whatever fields came before it.
		sb.append("\n\n" + message);

		return sb;
	}

	/**
	 * Loads the note for this profile and event into the EditText and puts the cursor at its end.
	 * Only the first matching entry is used. A missing file leaves the EditText as it is, and read
	 * or parse errors are only logged.
	 */
	public static void setPreViousNote(Context c, String eventKey, String fileName, String profileKey, EditText message) {
		String path=c.getFilesDir().toString()+"/"+eventKey;
		File f = new File(path,fileName+".json");

		if(f.exists()){
			StringBuilder Str=NetworkCheck.getStringFromJsonFile(c, eventKey, fileName);

			try {
				JSONObject BaseObj=new JSONObject(Str.toString());
				JSONArray jsonNotesArray=BaseObj.getJSONArray("Notes");
				for(int i=0;i<jsonNotesArray.length();i++)
				{
					JSONObject NoteObj=jsonNotesArray.getJSONObject(i);
					if(NoteObj.getString("profileKey").equals(profileKey) && NoteObj.getString("eventKey").equals(eventKey))
					{
						String Note=NoteObj.getString("Note");
						message.setText(NoteObj.getString("Note").trim());
						if(message.getText().toString().trim().length()>0){
							message.setSelection(message.getText().toString().trim().length());
						}
						break;
					}
				}

			} catch (Exception e) {
				Log.i("", e.getMessage());
			}

		}

	}




}
