/*
 * Shows one event notification picked by the "NotifyKey" argument and records it as read. On view
 * creation it takes the current event key from the application and loads that event's
 * Notification.json into a NotificationsModel. It then finds the entry with the matching key,
 * appends the key to the event's ReadNotify.json list and lowers the app's unread count. Last, it
 * fills the title, the date and an HTML description WebView. The lifecycle overrides pass pause
 * and resume on to that WebView once it exists.
 */
package com.valdatix.mti;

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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomFont;
import utils.NetworkCheck;
import utils.Theme;

public class NotificationDetailActivity extends BaseFragment {
		Theme thm = null;
		View notificationDetailView;
		String ekey = null;

		@Override
		public void onResume() {
			super.onResume();
			// notifyDetails is assigned only when a matching notification is rendered, so it can
			// still be null here.
			if(notifyDetails != null) {
				notifyDetails.onResume();
			}
		}

		@Override
		public void onPause() {
			super.onPause();
			if(notifyDetails != null) {
				notifyDetails.onPause();
			}
		}
	
		WebView notifyDetails;
		 @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		        notificationDetailView = inflater.inflate(R.layout.notification_details, null);
		        ekey = ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
				String notificationKey = getArguments().getString("NotifyKey");
				thm = Theme.getInstance(getActivity(),ekey);
				LinearLayout inner_content = (LinearLayout) notificationDetailView.findViewById(R.id.inner_content);
				inner_content.setBackgroundColor(thm.getPageBackColor());
				GsonBuilder  builder = new GsonBuilder();
				Gson g = builder.create();
				NotificationsModel notify = null;
				File notifyfile = new File(getActivity().getApplicationContext().getFilesDir().toString(), "/"+ekey+"/Notification.json");
				try {
					// With no file or a parse error, notify stays null and only the themed, empty
					// layout is returned.
					if (notifyfile.exists()){
					notify = NetworkCheck.fromJsonFile(g, notifyfile, NotificationsModel.class);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JsonIOException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}


				if (notify != null){
				if (notify.notificationList != null){
				// The list heading becomes the screen header before the search, even if no entry
				// matches.
				mainFragmentActivity.setHeaderLabel(notify.getnSetting().getSUP_ListPageHeading());
						for (NotificationsModel.Notifications nl : notify.notificationList) {
							// Any exception for one entry, such as a null key, is swallowed and
							// the loop moves on to the next entry.
							try {
							// This match ignores case, while the read-marking loop below compares
							// keys exactly.
							if (nl.getEUP_EventUpdateKEY().equalsIgnoreCase(notificationKey)) {
								StringBuilder NotificationJson = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Notification");
								String path = getActivity().getFilesDir()+ "/"+ekey;
								File f = new File(path, "ReadNotify.json");
								JSONObject j_menu = new JSONObject();
								JSONArray jrray = new JSONArray();
								if (f.exists()) {
									StringBuilder ReadNotify = NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "ReadNotify");
									// If the stored list can't be parsed, jrray stays empty and
									// the rewrite below replaces the file with only the key added
									// now.
									if (ReadNotify != null && ReadNotify.length() > 0) {
										try {
											j_menu = new JSONObject(ReadNotify.toString());
											jrray = j_menu.getJSONArray("Notification");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								// Mark this notification as read and persist the read keys
								try {
								try {
									JSONObject jsonObject = new JSONObject(NotificationJson.toString());
									JSONArray jsonArray = jsonObject.getJSONArray("Notifications");
									for (int k = 0; k < jsonArray.length(); k++) {
										if (jsonArray.getJSONObject(k).getString("EUP_EventUpdateKEY").equals(notificationKey)) {

											ArrayList<String> al = new ArrayList<>();
											// Putting at the current length appends. For example,
											// a read list [a, b] and key c gives [a, b, c] and an
											// unread count of 5 becomes 4, while opening c again
											// finds it in al and changes nothing.
											int index = jrray.length();
											for (int l = 0; l < jrray.length(); l++) {
												al.add(jrray.get(l).toString());
											}
											if (!al.contains(notificationKey)) {
												jrray.put(index, notificationKey);
												int lastNotificationCount = ((ApplicationClass)getActivity().getApplicationContext()).getNotificationCount();
												((ApplicationClass)getActivity().getApplicationContext()).setNotificationCount(lastNotificationCount-1);
												mainFragmentActivity.setupNoticationCount();

											}
											break;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							// The file is rewritten as {"Notification": [...]} even when no key
							// was added. A non-JSON failure before this point, such as missing
							// Notification data, skips the write, but the rendering below still
							// runs.
							j_menu.put("Notification", jrray);
							String s_event_menu_json = j_menu.toString();
							FileOutputStream fos_event_menu_json = new FileOutputStream(f, false);
							fos_event_menu_json.write(s_event_menu_json.getBytes());
							fos_event_menu_json.close();
							}catch(FileNotFoundException e){
							e.printStackTrace();
						}
							catch (Exception e) {

							}
								TextView txt_title = (TextView) notificationDetailView.findViewById(R.id.txt_title);
								txt_title.setTextColor(thm.getItemHeaderForeColor());
								boolean flag = false;
								if(NetworkCheck.nullCheck(nl.getEUP_Title())){
									flag = true;
									txt_title.setVisibility(View.VISIBLE);
									txt_title.setText(nl.getEUP_Title());

								}

								TextView txt_datetime = (TextView) notificationDetailView.findViewById(R.id.txt_datetime);
								if(NetworkCheck.nullCheck(nl.getEUP_AlertActionDate_Formatted())){
									flag = true;
									txt_datetime.setVisibility(View.VISIBLE);
									txt_datetime.setText(nl.getEUP_AlertActionDate_Formatted());
								}

								// The header row is shown only if the title or the formatted date
								// passed NetworkCheck.nullCheck.
								if(flag){
									LinearLayout ll_itm = (LinearLayout) notificationDetailView.findViewById(R.id.ll_itm);
									ll_itm.setVisibility(View.VISIBLE);
								}

								notifyDetails = (WebView) notificationDetailView.findViewById(R.id.notifyDetails);
								// JavaScript is enabled so scripts in the description HTML can
								// run.
								notifyDetails.getSettings().setJavaScriptEnabled(true);
								if(NetworkCheck.nullCheck(nl.getEUP_Description())){
									LinearLayout ll_details = (LinearLayout) notificationDetailView.findViewById(R.id.ll_details);

									if(NetworkCheck.nullCheck(notify.getnSetting().getSUP_DescriptionLabel())) {
										TextView txt_descheader = (TextView) notificationDetailView.findViewById(R.id.txt_descheader);
										txt_descheader.setTextColor(thm.getPageForeColor());
										txt_descheader.setText(notify.getnSetting().getSUP_DescriptionLabel());
										txt_descheader.setVisibility(View.VISIBLE);
									}
									ll_details.setVisibility(View.VISIBLE);
									notifyDetails.loadDataWithBaseURL("", CustomFont.getTypeFaceForWebviewRegular(nl.getEUP_Description()), "text/html", "UTF-8", "null");
								}

								// Only the first matching entry is shown and marked.
								break;
							}
							} catch (Exception e) {

							}

						}

					}
				}


			return notificationDetailView;
	}

}
