/*
 * Shows the detail screen for one presentation of the current event, read from presentations.json
 * in the app's files folder under the event key. onCreateView loads the model, applies the header
 * label and picks the presentation whose key matches the "PresentationKey" argument; only then
 * does setPresentationUI fill in the text sections, HTML sections, notes icon, rating bar and
 * presenter rows. The rating bar's touch and change listeners share the PreviousRating and
 * isChanged fields, so tapping the star that is already set clears the rating. A new rating is
 * posted through RatePostAsyncTask only in the last branch of two NetworkCheck tests; in the other
 * branches an alert is shown and the stored rating is put back. showMessage and showAlert read the
 * theme field, so they need onCreateView to have run first.
 */
package com.valdatix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.models.NotesModel;
import com.valdatix.models.PresentationsModel;
import com.valdatix.models.PresentersModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomFont;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Fields hold state that onCreateView sets and that setPresentationUI and its listeners later
 * read, so setPresentationUI must run after them.
 */
public class PresentationsInfoFragment extends BaseFragment {

    /**
     * eventKey names the per-event subfolder of the files folder; headerLabel is passed to the
     * note editor as PROFILE_TYPE.
     */
    String eventKey, headerLabel;
    View presentationsInfoView;
    PresentationsModel presentationsModel;
    /**
     * Argument key that selects the presentation; it is also the key for the notes lookup, the
     * stored rating and the rating request.
     */
    String presentationKey;
    Theme thm = null;
    GsonBuilder builder = null;
    Gson g = null;
    /**
     * Stays null unless a presentation matches presentationKey, and setPresentationUI runs only
     * when it is set.
     */
    PresentationsModel.Presentations presentationsObj = null;
    /**
     * May be null when the JSON has no settings object, so every use checks it first.
     */
    PresentationsModel.Settings settingObj;
    ApplicationResource AppResource = null;

    RatingBar ratingBar;
    /**
     * Last stored or sent rating; the touch and change listeners compare the bar against it to
     * spot a tap on the same star.
     */
    float PreviousRating = 0;
    /**
     * True while PreviousRating is armed for that comparison; a stored rating of 0 leaves it
     * false.
     */
    boolean isChanged = false;
    /**
     * Start and end time shown in the time view and handed on to the note editor; it stays "" when
     * the presentation has no start time.
     */
    String presentTime = "";

    /**
     * Reads the file line by line with Scanner and adds the platform line separator after every
     * line, including the last; the buffer starts at the file length cast to int.
     */
    private String readFile(File file) throws IOException {
        StringBuilder fileContents = new StringBuilder((int) file.length());
        Scanner scanner = new Scanner(file);
        String lineSeparator = System.getProperty("line.separator");
        try {
            while (scanner.hasNextLine()) {
                fileContents.append(scanner.nextLine() + lineSeparator);
            }
            return fileContents.toString();
        } finally {
            // The finally block closes the scanner whether reading returns or throws.
            scanner.close();
        }
    }

    /**
     * Shows the "no content" notice with only an OK button and no title; thm must already be set,
     * which onCreateView does before it can call this.
     */
    public void showMessage() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The content view must be set before findViewById can find the dialog's buttons and text
        // views.
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        message.setText("This feature is not currently setup or has no content. Please check later.");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the caller attaches the returned view.
        presentationsInfoView = inflater.inflate(R.layout.presentation_info_layout, null);

        // These run before the JSON load because showMessage, which the load may call, reads thm.
        AppResource = ApplicationResource.getInstance(getActivity().getApplicationContext());
        eventKey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
        thm = Theme.getInstance(getActivity(), eventKey);

        builder = new GsonBuilder();
        g = builder.create();

        // Resolves to <filesDir>/<eventKey>/presentations.json.
        File file = new File(getActivity().getApplicationContext().getFilesDir().toString(), "/" + eventKey + "/presentations.json");

        try {
            // When the file is missing, presentationsModel keeps its earlier value, which is null
            // on first creation, so the test below shows the notice.
            if (file.exists()) {
                presentationsModel = NetworkCheck.fromJsonFile(g, file, PresentationsModel.class);
            }
            // A missing file or presentation list, or an empty list with no settings, counts as no
            // content. The model is dropped so nothing below is filled in, and the notice dialog
            // is shown.
            if (presentationsModel == null || presentationsModel.getPresentationsArrayList() == null || (presentationsModel.getPresentationsArrayList().size() == 0 && presentationsModel.getSettingObj() == null)) {
                presentationsModel = null;
                showMessage();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A missing argument gives null here, and equalsIgnoreCase(null) is false, so no
        // presentation matches; getArguments() itself must not be null.
        presentationKey = getArguments().getString("PresentationKey");

        if (presentationsModel != null) {
            //  get setting object
            settingObj = presentationsModel.getSettingObj();
            if (settingObj != null) {
                // Uses the settings heading when NetworkCheck.nullCheck accepts it, otherwise
                // "Presentation"; headerLabel is kept in step with the visible label.
                if (NetworkCheck.nullCheck(settingObj.getProfilePageHeading())) {
                    mainFragmentActivity.setHeaderLabel(settingObj.getProfilePageHeading());
                    headerLabel = settingObj.getProfilePageHeading();
                } else {
                    mainFragmentActivity.setHeaderLabel("Presentation");
                    headerLabel = "Presentation";
                }
            } else {
                mainFragmentActivity.setHeaderLabel("Presentation");
                headerLabel = "Presentation";
            }

            //  select particular presentation object from arraylist
            for (PresentationsModel.Presentations pObj : presentationsModel.getPresentationsArrayList()) {
                if (pObj.getEventPresentationKey().equalsIgnoreCase(presentationKey)) {
                    presentationsObj = pObj;
                    break;
                }
            }

        }

        // With no match the layout's default views are returned as they are.
        if (presentationsObj != null) {
            setPresentationUI();
        }

        return presentationsInfoView;
    }

    /**
     * Fills every section from presentationsObj, which must be non-null, and from settingObj when
     * present; runs once per onCreateView.
     */
    private void setPresentationUI() {

        TextView presentation_name, presentation_title, presentation_employer;
        presentation_name = (TextView) presentationsInfoView.findViewById(R.id.presentation_name);
        presentation_title = (TextView) presentationsInfoView.findViewById(R.id.presentation_title);
        presentation_employer = (TextView) presentationsInfoView.findViewById(R.id.presentation_employer);

        ratingBar = (RatingBar) presentationsInfoView.findViewById(R.id.ratingBar);
        LinearLayout layout_notes = (LinearLayout) presentationsInfoView.findViewById(R.id.layout_notes);
        ImageView noteImage = (ImageView) presentationsInfoView.findViewById(R.id.noteTrack);

        // Grey is the default icon; only a matching, non-blank note turns it blue.
        noteImage.setImageResource(R.drawable.grey_notes);

        String path = getActivity().getFilesDir().toString() + "/" + eventKey;
        // Same base name "PresentationsNotes" that the notes button passes to the note editor as
        // FILE_NAME.
        File f1 = new File(path, "PresentationsNotes.json");
        if (f1.exists()) {
            NotesModel NotModel = null;
            try {
                NotModel = NetworkCheck.fromJsonFile(g, f1, NotesModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (NotModel != null) {
                    // The first note whose profile key equals presentationKey and whose event key
                    // equals eventKey decides the icon. For example, a note of "   " trims to
                    // length 0 and stays grey.
                    for (NotesModel.Notes n : NotModel.notes) {
                        if (n.getProfileKey().equals(presentationKey) && n.getEventKey().equals(eventKey)) {
                            if (n.getNote().trim().length() > 0) {
                                noteImage.setImageResource(R.drawable.blue_notes_added);
                            } else {
                                noteImage.setImageResource(R.drawable.grey_notes);
                            }
                            break;
                        }
                    }
                } else {
                    noteImage.setImageResource(R.drawable.grey_notes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noteImage.setImageResource(R.drawable.grey_notes);
        }

        // The rating bar is shown only when the settings ask for it; without settings it is
        // hidden.
        if (settingObj != null && settingObj.isShowRating()) {
            ratingBar.setVisibility(View.VISIBLE);
            File file = new File(getActivity().getFilesDir() + "/" + eventKey, "RatePresentation.json");
            try {
                if (file.exists()) {
                    // Expected shape is an object with a "Rate" array of single-key objects
                    // mapping a presentation key to a numeric string, such as
                    // {"Rate":[{"P1":"4"}]}, which for key P1 sets PreviousRating to 4, arms
                    // isChanged and shows 4 stars.
                    StringBuilder ActRate = NetworkCheck.getStringFromJsonFile(getActivity(), eventKey, "RatePresentation");
                    if (ActRate != null && ActRate.length() > 0) {
                        try {
                            JSONObject jobj = new JSONObject(ActRate.toString());
                            JSONArray jrray = jobj.getJSONArray("Rate");
                            for (int ind = 0; ind < jrray.length(); ind++) {
                                JSONObject obj = jrray.getJSONObject(ind);
                                // isNull is true both for a missing key and for a JSON null, so
                                // those entries are skipped.
                                if (!obj.isNull(presentationKey)) {
                                    PreviousRating = Float.parseFloat(obj.getString(presentationKey));
                                    // A stored 0 does not arm the same-star toggle.
                                    if (PreviousRating > 0) {
                                        isChanged = true;
                                    }
                                    ratingBar.setRating(Float.parseFloat(obj.getString(presentationKey)));
                                    break;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // Runs before the RatingBar handles the touch. If the bar still shows the armed rating it
        // is reset to 0 first, so tapping that same star again causes a change event the change
        // listener can see; returning false lets the bar go on handling the touch.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isChanged) {
                    if (PreviousRating == ratingBar.getRating()) {
                        isChanged = false;
                        // This programmatic reset fires onRatingChanged with fromUser false, which
                        // the change listener ignores.
                        ratingBar.setRating(0);
                    }
                }

                return false;
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes are acted on; the setRating calls that restore or clamp a
                // value come back with fromUser false and are ignored, so they cause no loop.
                if (fromUser) {
                    boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
                    boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());
                    // Branches on the two NetworkCheck results; a rating is sent only when
                    // checkNetworkConnection is true and checkNetworkConnectionWithWifi is true.
                    if (!network_no_wifi) {
                        // The user's change is undone: RateValue starts at 0 and takes the stored
                        // rating for this key if one exists, so the bar returns to the saved value
                        // or to 0.
                        showAlert();

                        float RateValue = 0;
                        File f = new File(getActivity().getFilesDir() + "/" + eventKey, "RatePresentation.json");
                        try {
                            if (f.exists()) {
                                StringBuilder ActRate = NetworkCheck.getStringFromJsonFile(getActivity(), eventKey, "RatePresentation");
                                if (ActRate != null && ActRate.length() > 0) {
                                    try {
                                        JSONObject jobj = new JSONObject(ActRate.toString());
                                        JSONArray jrray = jobj.getJSONArray("Rate");
                                        for (int ind = 0; ind < jrray.length(); ind++) {
                                            JSONObject obj = jrray.getJSONObject(ind);
                                            if (!obj.isNull(presentationKey)) {
                                                RateValue = Float.parseFloat(obj.getString(presentationKey));
                                                ratingBar.setRating(RateValue);
                                                break;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Applied even when nothing was found, which leaves the bar at 0.
                        ratingBar.setRating(RateValue);

                    } else {
                        if (!network_no_wifi_Available) {
                            // Same alert and restore as the first branch, for the second
                            // NetworkCheck result.
                            showAlert();

                            float RateValue = 0;
                            File file = new File(getActivity().getFilesDir() + "/" + eventKey, "RatePresentation.json");
                            try {
                                if (file.exists()) {
                                    StringBuilder ActRate = NetworkCheck.getStringFromJsonFile(getActivity(), eventKey, "RatePresentation");
                                    if (ActRate != null && ActRate.length() > 0) {
                                        try {
                                            JSONObject jobj = new JSONObject(ActRate.toString());
                                            JSONArray jrray = jobj.getJSONArray("Rate");
                                            for (int ind = 0; ind < jrray.length(); ind++) {
                                                JSONObject obj = jrray.getJSONObject(ind);
                                                if (!obj.isNull(presentationKey)) {
                                                    RateValue = Float.parseFloat(obj.getString(presentationKey));
                                                    ratingBar.setRating(RateValue);
                                                    break;
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ratingBar.setRating(RateValue);
                        } else {
                            // Tapping the star that is already set clears it. For example, with
                            // PreviousRating 3 a tap on 3 gives 3 == 3, so rating becomes 0. A
                            // user change to 0 from any other previous value is raised to 1; a
                            // change from 0 to 0 stays 0 through the first test.
                            if (rating == PreviousRating) {
                                rating = 0;
                                ratingBar.setRating(0);
                            } else if (rating == 0) {
                                rating = 1;
                                ratingBar.setRating(rating);
                            }
                            // Updated before the request is built, so the next touch compares
                            // against the value just sent, even 0.
                            PreviousRating = rating;
                            isChanged = true;
                            try {
                                // Builds {"EventKey":..., "Ratings":[{"EntityKey":presentationKey,
                                // "UserProfileKey":..., "DeviceID":ANDROID_ID, "Rating":...}]};
                                // Rating is String.valueOf of a float, so 3 stars are sent as
                                // "3.0".
                                JSONObject jobj = new JSONObject();
                                JSONArray jarray = new JSONArray();
                                JSONObject cobj = new JSONObject();
                                jobj.put("EventKey", eventKey);
                                cobj.put("EntityKey", presentationKey);
                                // TextUtils.isEmpty covers both null and "", so an unregistered
                                // user is sent as an empty string; the lookup is made twice.
                                cobj.put("UserProfileKey", TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)) ? "" :
                                        writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                                String deviceId = Settings.Secure.getString(
                                        getActivity().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                cobj.put("DeviceID", deviceId);
                                cobj.put("Rating", String.valueOf(rating));

                                jarray.put(cobj);
                                jobj.put("Ratings", jarray);
                                String Url = ApplicationClass.EventsUrl + "Event/Presentation/Rate";
                                // The request body, target URL, presentation key and rating string
                                // go to RatePostAsyncTask; the section name passed is
                                // "Presentations".
                                new RatePostAsyncTask(getActivity(), eventKey, "Presentations", Url, jobj.toString(), presentationKey, String.valueOf(rating)).execute();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });


        // The view with id presentation_name shows the presentation title, and each of these text
        // views is hidden when NetworkCheck.nullCheck rejects its value.
        if (NetworkCheck.nullCheck(presentationsObj.getPresentationTitle())) {
            presentation_name.setVisibility(View.VISIBLE);
            presentation_name.setText(presentationsObj.getPresentationTitle());
        } else {
            presentation_name.setVisibility(View.GONE);
        }

        // The view with id presentation_title shows the formatted date.
        if (NetworkCheck.nullCheck(presentationsObj.getFormattedDate())) {
            presentation_title.setVisibility(View.VISIBLE);
            presentation_title.setText(presentationsObj.getFormattedDate());
        } else {
            presentation_title.setVisibility(View.GONE);
        }

        // The view with id presentation_employer shows the time; a missing start time hides it
        // even when an end time exists.
        if (NetworkCheck.nullCheck(presentationsObj.getStartTime())) {
            presentation_employer.setVisibility(View.VISIBLE);

            if (NetworkCheck.nullCheck(presentationsObj.getEndTime())) {
                // Joined with one space, so "9:00 AM" and "10:00 AM" show as "9:00 AM 10:00 AM".
                presentTime = presentationsObj.getStartTime() + " " + presentationsObj.getEndTime();
            } else {
                presentTime = presentationsObj.getStartTime();
            }

            presentation_employer.setText(presentTime);
        } else {
            presentation_employer.setVisibility(View.GONE);
        }

        // Opens the note editor with the keys, labels and time built above; the listener reads
        // presentationsObj and presentTime when clicked, not when registered.
        layout_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_KEY", presentationKey);
                extra.putString("EVENT_KEY", eventKey);
                extra.putString("PROFILE_TYPE", headerLabel);
                extra.putString("FILE_NAME", "PresentationsNotes");
                extra.putString("SUBJECT_NAME", presentationsObj.getPresentationTitle());
                extra.putString("ACTIVITY_FORMATED_DATE", presentationsObj.getFormattedDate());
                extra.putString("ACTIVITY_START_TIME_END_TIME", presentTime);
                extra.putString("EMAIL", "");
                extra.putString("PHONE", "");
                // EMAIL and PHONE are sent empty, and the indicator is "PT".
                extra.putString("INDICATOR", "PT");
                Fragment naef = new NoteAddEditFragment();
                naef.setArguments(extra);
                mainFragmentActivity.pushFragments(naef, true, true, false);
            }
        });

        TextView description_heading_txt = (TextView) presentationsInfoView.findViewById(R.id.description_heading_txt);
        LinearLayout ll_description_layout = (LinearLayout) presentationsInfoView.findViewById(R.id.ll_description_layout);
        TextView presentation_EPR_Description = (TextView) presentationsInfoView.findViewById(R.id.presentation_EPR_Description);

        // Plain-text description; its heading uses the settings label when there is one, otherwise
        // "Description".
        if (NetworkCheck.nullCheck(presentationsObj.getDescription())) {
            description_heading_txt.setVisibility(View.VISIBLE);
            ll_description_layout.setVisibility(View.VISIBLE);
            presentation_EPR_Description.setVisibility(View.VISIBLE);

            if (settingObj != null && NetworkCheck.nullCheck(settingObj.getDescriptionLabel())) {
                description_heading_txt.setText(settingObj.getDescriptionLabel());
            } else {
                description_heading_txt.setText("Description");
            }
            presentation_EPR_Description.setText(presentationsObj.getDescription());
        } else {
            description_heading_txt.setVisibility(View.GONE);
            ll_description_layout.setVisibility(View.GONE);
            presentation_EPR_Description.setVisibility(View.GONE);
        }

        LinearLayout ll_summary_layout = (LinearLayout) presentationsInfoView.findViewById(R.id.ll_summary_layout);
        TextView presentation_summary_header_textview = (TextView) presentationsInfoView.findViewById(R.id.presentation_summary_header_textview);
        WebView EPR_Summary_Webview = (WebView) presentationsInfoView.findViewById(R.id.EPR_Summary_Webview);

        // Summary and detail info are HTML passed through CustomFont.getTypeFaceForWebviewRegular.
        // When empty, only their outer layout is hidden, which also hides the children.
        if (NetworkCheck.nullCheck(presentationsObj.getSummary())) {
            ll_summary_layout.setVisibility(View.VISIBLE);
            presentation_summary_header_textview.setVisibility(View.VISIBLE);
            EPR_Summary_Webview.setVisibility(View.VISIBLE);

            if (settingObj != null && NetworkCheck.nullCheck(settingObj.getSummaryLabel())) {
                presentation_summary_header_textview.setText(settingObj.getSummaryLabel());
            } else {
                presentation_summary_header_textview.setText("Summary");
            }
            // Loaded with an empty base URL and the history URL string "null".
            EPR_Summary_Webview.loadDataWithBaseURL("", CustomFont.getTypeFaceForWebviewRegular(presentationsObj.getSummary()), "text/html", "UTF-8", "null");
        } else {
            ll_summary_layout.setVisibility(View.GONE);
        }

        LinearLayout ll_detail_layout = (LinearLayout) presentationsInfoView.findViewById(R.id.ll_detail_layout);
        TextView presentation_detail_header_textview = (TextView) presentationsInfoView.findViewById(R.id.presentation_detail_header_textview);
        WebView EPR_DetailInfo_WebView = (WebView) presentationsInfoView.findViewById(R.id.EPR_DetailInfo_WebView);

        // Same pattern as the summary, with "Detail Info" as the fallback heading.
        if (NetworkCheck.nullCheck(presentationsObj.getDetailInfo())) {
            ll_detail_layout.setVisibility(View.VISIBLE);
            presentation_detail_header_textview.setVisibility(View.VISIBLE);
            EPR_DetailInfo_WebView.setVisibility(View.VISIBLE);

            if (settingObj != null && NetworkCheck.nullCheck(settingObj.getDetailInfoLabel())) {
                presentation_detail_header_textview.setText(settingObj.getDetailInfoLabel());
            } else {
                presentation_detail_header_textview.setText("Detail Info");
            }
            EPR_DetailInfo_WebView.loadDataWithBaseURL("", CustomFont.getTypeFaceForWebviewRegular(presentationsObj.getDetailInfo()), "text/html", "UTF-8", "null");
        } else {
            ll_detail_layout.setVisibility(View.GONE);
        }


        LinearLayout ll_notes_layout = (LinearLayout) presentationsInfoView.findViewById(R.id.ll_notes_layout);
        TextView presentation_notes_header_textview = (TextView) presentationsInfoView.findViewById(R.id.presentation_notes_header_textview);
        WebView presentation_notes_data_textview = (WebView) presentationsInfoView.findViewById(R.id.presentation_notes_data_textview);

        // Same pattern again, with "Notes" as the fallback, but here the header and web view are
        // hidden too when there are no notes.
        if (NetworkCheck.nullCheck(presentationsObj.getNotes())) {
            ll_notes_layout.setVisibility(View.VISIBLE);
            presentation_notes_header_textview.setVisibility(View.VISIBLE);
            presentation_notes_data_textview.setVisibility(View.VISIBLE);

            if (settingObj != null && NetworkCheck.nullCheck(settingObj.getNotesLabel())) {
                presentation_notes_header_textview.setText(settingObj.getNotesLabel());
            } else {
                presentation_notes_header_textview.setText("Notes");
            }
            presentation_notes_data_textview.loadDataWithBaseURL("", CustomFont.getTypeFaceForWebviewRegular(presentationsObj.getNotes()), "text/html", "UTF-8", "null");
        } else {
            ll_notes_layout.setVisibility(View.GONE);
            presentation_notes_header_textview.setVisibility(View.GONE);
            presentation_notes_data_textview.setVisibility(View.GONE);
        }


        LinearLayout presentation_ll_document_list_layout = (LinearLayout) presentationsInfoView.findViewById(R.id.presentation_ll_document_list_layout);
        RelativeLayout rl_of_doc_header = (RelativeLayout) presentationsInfoView.findViewById(R.id.rl_of_doc_header);
        TextView presentation_document_list_header_textview = (TextView) presentationsInfoView.findViewById(R.id.presentation_document_list_header_textview);
        TextView tvPrasenterLabel = (TextView) presentationsInfoView.findViewById(R.id.tvPrasenterLabel);
        LinearLayout llPrasenterLayout = (LinearLayout) presentationsInfoView.findViewById(R.id.llPrasenterLayout);

        // Presenter rows appear only when the settings allow them and the list is not empty;
        // getPresenterObj() must not be null here. The document-list views are hidden in both
        // branches.
        if (settingObj != null && settingObj.isDisplayPresenters() && presentationsObj.getPresenterObj().getPresenterArrayList().size() > 0) {
            presentation_ll_document_list_layout.setVisibility(View.GONE);
            rl_of_doc_header.setVisibility(View.GONE);
            presentation_document_list_header_textview.setVisibility(View.GONE);
            llPrasenterLayout.setVisibility(View.VISIBLE);
            tvPrasenterLabel.setVisibility(View.VISIBLE);
            if (NetworkCheck.nullCheck(settingObj.getPresentersLabel())) {
                tvPrasenterLabel.setText(settingObj.getPresentersLabel());
            } else {
                tvPrasenterLabel.setText("Presenter");
            }

            // One row is inflated and appended to llPrasenterLayout for each presenter, in list
            // order.
            for (PresentationsModel.Presenters.PresentationPresenter pObj : presentationsObj.getPresenterObj().getPresenterArrayList()) {
                // Presenters.json is read and parsed again for every presenter row, with a local
                // Gson that hides the field of the same name.
                File file = new File(getActivity().getApplicationContext().getFilesDir().toString(), "/" + eventKey + "/Presenters.json");
                PresentersModel PreModel = null;
                Gson g = new GsonBuilder().create();

                try {
                    PreModel = NetworkCheck.fromJsonFile(g, file, PresentersModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Both image flags stay false when the presenters file is missing, unparsable or
                // has no settings, which hides the image area.
                boolean isDisplayListImage = false;
                boolean isDisplayDefaultListImage = false;
                if (PreModel != null && PreModel.getSetting() != null) {
                    isDisplayListImage = PreModel.getSetting().isSPR_DisplayListImage();
                    isDisplayDefaultListImage = PreModel.getSetting().isSPR_DisplayListDefaultImage();
                }


                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View presentation = inflater.inflate(R.layout.presentation_list_layout, null);

                final TextView tvPrasentationTitle, tvPrasentationDate, tvPrasentationTime;
                tvPrasentationTitle = (TextView) presentation.findViewById(R.id.tvPrasentationTitle);
                tvPrasentationDate = (TextView) presentation.findViewById(R.id.tvPrasentationDate);
                tvPrasentationTime = (TextView) presentation.findViewById(R.id.tvPrasentationTime);

                tvPrasentationTime.setVisibility(View.GONE);

                LinearLayout presenterimageLayout;
                ImageView presenter_image;
                presenterimageLayout = (LinearLayout) presentation.findViewById(R.id.presenterimageLayout);
                presenter_image = (ImageView) presentation.findViewById(R.id.presenter_image);


                try {
                    String Fpath = getActivity().getApplicationContext().getFilesDir().toString();
                    presenter_image.setBackgroundColor(Color.TRANSPARENT);
                    // Uses the presenter's own image only when list images are on and a path is
                    // given; otherwise it falls back to the default image if that is enabled, or
                    // hides the image area.
                    if (isDisplayListImage && pObj.getEPR_Image() != null && !pObj.getEPR_Image().isEmpty()) {
                        // image paths may use backslashes; convert them to file path separators
                        String vv = "\\";
                        String m = "/";
                        String path1 = pObj.getEPR_Image();
                        path1 = path1.replace(vv, m);
                        presenterimageLayout.setVisibility(View.VISIBLE);
                        imageLoader.displayImage("file://" + Fpath + "/" + path1, presenter_image, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                // The default drawable is shown while loading, passed through
                                // getCircularBitmap like the loaded image; a failed load keeps
                                // this placeholder.
                                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),
                                        R.drawable.default_persion);
                                ((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                ((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else if (isDisplayDefaultListImage) {
                        presenter_image.setVisibility(View.VISIBLE);
                        presenterimageLayout.setVisibility(View.VISIBLE);
                        // An empty URI is passed, and every callback that fires substitutes the
                        // default drawable, so the row shows the default image whatever the loader
                        // does.
                        imageLoader.displayImage("", presenter_image, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),
                                        R.drawable.default_persion);
                                ((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),
                                        R.drawable.default_persion);
                                ((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The URI here is the empty string passed above, so this branch
                                // uses the default drawable.
                                if (TextUtils.isEmpty(s)) {
                                    Bitmap bitmap1 = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),
                                            R.drawable.default_persion);
                                    ((ImageView) view).setImageBitmap(getCircularBitmap(bitmap1, (ImageView) view, 100));
                                } else {
                                    ((ImageView) view).setImageBitmap(getCircularBitmap(bitmap, (ImageView) view, 100));
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else {
                        presenterimageLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

                // The first and last name are joined with a space; a missing first name hides the
                // line even when a last name exists.
                if (NetworkCheck.nullCheck(pObj.getEPR_FirstName())) {
                    tvPrasentationTitle.setVisibility(View.VISIBLE);
                    String pName;
                    if (NetworkCheck.nullCheck(pObj.getEPR_LastName())) {
                        pName = pObj.getEPR_FirstName() + " " + pObj.getEPR_LastName();
                    } else {
                        pName = pObj.getEPR_FirstName();
                    }
                    tvPrasentationTitle.setText(pName);
                } else {
                    tvPrasentationTitle.setVisibility(View.GONE);
                }

                // The presenter's EPR_Title goes into the view with id tvPrasentationDate.
                if (NetworkCheck.nullCheck(pObj.getEPR_Title())) {
                    tvPrasentationDate.setVisibility(View.VISIBLE);
                    tvPrasentationDate.setText(pObj.getEPR_Title());
                } else {
                    tvPrasentationDate.setVisibility(View.GONE);
                }

                llPrasenterLayout.addView(presentation);
                // Keeps this row's presenter for its click listener, so each row opens its own
                // presenter.
                final PresentationsModel.Presenters.PresentationPresenter tempObj = pObj;
                presentation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new PresenterInfo();
                        Bundle extras = new Bundle();
                        // PresenterInfo receives the presenter key and flag false.
                        extras.putString("PresenterKey", tempObj.getPresenterKey());
                        extras.putBoolean("flag", false);
                        fragment.setArguments(extras);
                        mainFragmentActivity.pushFragments(fragment, true, true, false);
                    }
                });

            }

        } else {
            // Without presenters, the whole presenter area and the document-list views are hidden.
            llPrasenterLayout.setVisibility(View.GONE);
            tvPrasenterLabel.setVisibility(View.GONE);


            presentation_ll_document_list_layout.setVisibility(View.GONE);
            rl_of_doc_header.setVisibility(View.GONE);
            presentation_document_list_header_textview.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the no-network alert with only an OK button; the title and message come from
     * AppResource keys, with "Alert" and "No network avalible" when a key is absent. It needs thm
     * and AppResource, both set in onCreateView.
     */
    void showAlert() {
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
        okButton.setText("Ok");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        // The cancel button is hidden, so the text and color set on it next do not show.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setText("No");
        cancelButton.setTextColor(thm.getHeaderBackColor());
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText(AppResource.getValue("APP.NoNetworkTitle", "Alert"));
        message.setText(AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
