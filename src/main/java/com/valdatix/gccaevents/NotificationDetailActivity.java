package com.valdatix.gccaevents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.models.NotificationsModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomFont;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Shows one notification from the current event's Notification.json and records its key in
 * ReadNotify.json, so it is counted as read.
 */
public class NotificationDetailActivity extends BaseFragment
{
    View notificationDetailView;
    WebView notifyDetails;
    Theme thm=null;
    String ekey=null;
    @Override
    public void onResume()
    {
        super.onResume();
        // notifyDetails is only assigned when a matching notification is found in onCreateView, so
        // it can still be null here.
        if (notifyDetails!=null) {
            notifyDetails.onResume();
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        if (notifyDetails!=null) {
            notifyDetails.onPause();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        notificationDetailView = inflater.inflate(R.layout.notification_details, null);
        // The event key picks the per-event folder under the app files dir. Both JSON files are
        // read from that folder.
        ekey=((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
        // This key is matched case-insensitively against the parsed model, but matched exactly
        // against the raw JSON further down.
        String notificationKey= getArguments().getString("NotifyKey");
        thm= Theme.getInstance(getActivity(), ekey);


        LinearLayout inner_content=(LinearLayout)notificationDetailView.findViewById(R.id.inner_content);

        inner_content.setBackgroundColor(thm.getPageBackColor());

        GsonBuilder builder = new GsonBuilder();
        final Gson gson = builder.create();

        // Resolves to <filesDir>/<ekey>/Notification.json.
        File notifyfile=new File(getActivity().getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Notification.json");

        NotificationsModel notify=null;
        // Parse or read failures are only printed and leave notify null. The page then shows
        // nothing but its background.
        try
        {
            if (notifyfile.exists())
            {

                FileReader notifyReader = new FileReader(notifyfile);
                try
                {
                    notify = gson.fromJson(notifyReader, NotificationsModel.class);
                }
                finally
                {
                    IOUtils.closeQuietly(notifyReader);
                }
            }
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        catch (JsonIOException e)
        {
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        if(notify!=null && notify.notificationList!=null)
        {
            mainFragmentActivity.setHeaderLabel(notify.getnSetting().getSUP_ListPageHeading());

            for(NotificationsModel.Notifications notification:notify.notificationList)
            {
                // Any exception while handling a notification is swallowed, and the loop moves on
                // to the next entry.
                try
                {
                    if(notification.getEUP_EventUpdateKEY().equalsIgnoreCase(notificationKey))
                    {
                        StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(), ekey,"Notification");

                        String path  = getActivity().getFilesDir()+"/"+ekey;

                        File readNotifyFile = new File(path,
                                "ReadNotify.json");
                        // These start empty, so a missing, empty or unparsable ReadNotify.json
                        // begins a fresh read list.
                        JSONObject jobj = new JSONObject();
                        JSONArray jrray = new JSONArray();
                        if (readNotifyFile.exists())
                        {
                            StringBuilder ReadNotify = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "ReadNotify");
                            if(ReadNotify!=null && ReadNotify.length()>0)
                            {
                                try
                                {
                                    jobj = new JSONObject(ReadNotify.toString());
                                    jrray = jobj.getJSONArray("Notification");
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }


                        try {
                            try {
                                JSONObject jobject = new JSONObject(NotificationJson.toString());
                                JSONArray jarray = jobject
                                        .getJSONArray("Notifications");


                                for (int i = 0; i < jarray.length(); i++) {
                                    if (jarray
                                            .getJSONObject(i)
                                            .getString("EUP_EventUpdateKEY")
                                            .equals(notificationKey)) {

                                        ArrayList<String> al=new ArrayList<>();
                                        // index equals the current length, so put(index, ...)
                                        // appends to the end.
                                        int index=jrray.length();
                                        // The keys are copied into a list because JSONArray offers
                                        // no contains check.
                                        for(int j=0;j<jrray.length();j++)
                                        {
                                            al.add(jrray.get(j).toString());
                                        }
                                        // A key is added, and the unread count lowered, only the
                                        // first time it is opened. Opening it again leaves the
                                        // count unchanged.
                                        if(!al.contains(notificationKey))
                                        {
                                            jrray.put(index,notificationKey);
                                            int noofNotification=( (ApplicationClass) getActivity().getApplicationContext()).getNotificationCount();

                                            ( (ApplicationClass) getActivity().getApplicationContext()).setNotificationCount(noofNotification-1);
                                            mainFragmentActivity.setupNoticationCount();
                                        }


                                        // Only the first entry with this exact key is handled.
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The file is always rewritten in full as {"Notification":[keys]},
                            // even when no key was added.
                            jobj.put("Notification",jrray);

                            String json=jobj.toString();

                            FileOutputStream fos = new FileOutputStream(readNotifyFile, false);
                            fos.write(json.getBytes());

                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }




                        TextView txt_title = (TextView) notificationDetailView.findViewById(R.id.txt_title);
                        txt_title.setTextColor(thm.getItemHeaderForeColor());
                        // The header row is shown if either the title or the date is present.
                        boolean flag=false;

                        if(NetworkCheck.nullCheck(notification.getEUP_Title()))
                        {
                            flag=true;
                            txt_title.setVisibility(View.VISIBLE);
                            txt_title.setText(notification.getEUP_Title());
                        }
                        TextView txt_datetime = (TextView) notificationDetailView.findViewById(R.id.txt_datetime);


                        if(NetworkCheck.nullCheck(notification.getEUP_AlertActionDate_Formatted()))
                        {
                            flag=true;
                            txt_datetime.setVisibility(View.VISIBLE);
                            txt_datetime.setText( notification.getEUP_AlertActionDate_Formatted());
                        }

                        if(flag){
                            LinearLayout ll_itm=(LinearLayout)notificationDetailView.findViewById(R.id.ll_itm);
                            ll_itm.setVisibility(View.VISIBLE);
                        }
                        notifyDetails = (WebView)notificationDetailView.findViewById(R.id.notifyDetails);
                        notifyDetails.getSettings().setJavaScriptEnabled(true);
                        // The description block and its label stay hidden unless the description
                        // passes NetworkCheck.nullCheck.
                        if(NetworkCheck.nullCheck(notification.getEUP_Description()))
                        {
                            LinearLayout ll_details=(LinearLayout)notificationDetailView.findViewById(R.id.ll_details);
                            if(NetworkCheck.nullCheck(notify.getnSetting().getSUP_DescriptionLabel()))
                            {
                                TextView txt_descheader = (TextView) notificationDetailView.findViewById(R.id.txt_descheader);

                                txt_descheader.setTextColor(thm.getPageForeColor());
                                txt_descheader.setText(notify.getnSetting().getSUP_DescriptionLabel());
                                txt_descheader.setVisibility(View.VISIBLE);
                            }
                            ll_details.setVisibility(View.VISIBLE);
                            notifyDetails.loadDataWithBaseURL("",  CustomFont.getTypeFaceForWebviewRegular(notification.getEUP_Description()),
                                    "text/html", "UTF-8", "null");
                        }
                        // Stop after the first matching notification.
                        break;
                    }
                }
                catch (Exception e)
                {

                }
            }

        }
        return notificationDetailView;
    }

}
