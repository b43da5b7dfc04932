/*
 * Renders downloaded events as list rows and lets the user remove one from the device. getView
 * fills each row with the event name, a comma-joined location, the date range and an image scaled
 * to the screen width. The image size is worked out once and stored back on the event, so later
 * binds of that row keep the same height. A tap on a row's delete area opens a confirm dialog.
 * Confirming deletes the event's files under the app files directory, its Event row and its rows
 * in related tables, then drops it from the list the adapter shows.
 */
package com.valdatix.mti;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;

import java.io.File;
import java.util.ArrayList;

public class EventListDownloadCustomAdapterHorizontalLayout extends ArrayAdapter<EventClass> {
    private Context context;
    private ArrayList<EventClass> EventObjectList;
    /**
     * Scratch values rewritten on every scaleImage call; they hold only the most recent row's
     * numbers.
     */
    double screenWidth = 0;
    double screenHeight = 0;
    double logoHeight = 0;
    double logoWidth = 0;
    double wImg = 0;
    double hImg = 0;
    int width = 0;
    int height = 0;
    double hMultiplier = 0;
    DisplayMetrics dm;
    DisplayMetrics metrics = null;
    ApplicationResource AppRes = null;

    public EventListDownloadCustomAdapterHorizontalLayout(Context context, ArrayList<EventClass> EventObjectList, DisplayMetrics metrics, ApplicationResource AppRes) {
        // The same list is handed to ArrayAdapter, so the row count and the removal in the delete
        // handler both act on this one list.
        super(context, R.layout.event_downloaded_list_items, EventObjectList);
        this.context = context;
        this.EventObjectList = EventObjectList;
        this.metrics = metrics;
        this.AppRes = AppRes;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        TextView EventName;
        TextView EventLocation;
        TextView EventDate;
        ImageView EventImage;
        ImageView image_location;
        LinearLayout lay_indicator_delete;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row is reused only when its tag is this adapter's holder; otherwise a fresh
        // row is inflated and tagged.
        if (rowView != null && rowView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) rowView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.event_downloaded_list_items, parent, false);
            holder = new ViewHolder();
            holder.EventName = (TextView) rowView.findViewById(R.id.eventname);
            holder.EventLocation = (TextView) rowView.findViewById(R.id.location);
            holder.EventDate = (TextView) rowView.findViewById(R.id.date);
            holder.EventImage = (ImageView) rowView.findViewById(R.id.image);
            holder.image_location = (ImageView) rowView.findViewById(R.id.image_location);
			holder.lay_indicator_delete = (LinearLayout) rowView.findViewById(R.id.lay_indicator_delete);
            rowView.setTag(holder);
        }
        EventClass ec = EventObjectList.get(position);

        // A new listener is set on every bind because recycled rows move between positions, and
        // the listener must carry the position shown now.
        holder.lay_indicator_delete.setOnClickListener(new DeleteClickListener(position));

        // The literal text "null" marks a missing name and hides the view; the getter itself must
        // not return null here, or equals would throw.
        if (!ec.getCEV_LongName().equals("null")) {
            holder.EventName.setText(ec.getCEV_LongName());
            holder.EventName.setVisibility(View.VISIBLE);
        } else {
            holder.EventName.setVisibility(View.GONE);
        }

        String City = ec.getELO_City();
        String State = ec.getELO_State();
        String Country = ec.getELO_Country();

        // Each part gets a trailing ", " only when another part follows it
        if ((City == null || City.equals("null") ||
                City.trim().equals(""))) {
            City = "";
        } else if ((State != null && !State.equals("null") && !State.trim().equals(""))
                || (Country != null && !Country.equals("null") && !Country.trim().equals(""))) {
            City = City + ", ";
        }

        if ((State == null || State.equals("null")
                || State.trim().equals(""))) {
            State = "";
        } else if (Country != null && !Country.equals("null") && !Country.trim().equals("")) {
            State = State + ", ";
        }

        if (Country == null || Country.equals("null") || Country.trim().equals("")) {
            Country = "";
        }

        // With City "Austin", State empty and Country "USA", this gives "Austin, " + "" + "USA" =
        // "Austin, USA"; with all three missing it is "".
        String location = City + State + Country;
        holder.EventLocation.setText(location);

        // The location icon is shown only when some location text was built.
        if (!TextUtils.isEmpty(holder.EventLocation.getText().toString())) {
            holder.image_location.setVisibility(View.VISIBLE);
        } else {
            holder.image_location.setVisibility(View.GONE);
        }

        if (!ec.getDateInfo().equals("null")) {
            // DateInfo is split on "-". One part is shown as is, and two parts are joined with " -
            // ", so "Jan 5-Jan 7" becomes "Jan 5 - Jan 7". Any other count clears the text.
            String[] DateS = ec.getDateInfo().split("-");
            holder.EventDate.setVisibility(View.VISIBLE);
            if (DateS.length == 1) {
                holder.EventDate.setText(DateS[0]);
            } else if (DateS.length == 2) {
                holder.EventDate.setText(DateS[0] + " - " + DateS[1]);
            } else {
                holder.EventDate.setText("");
            }
        } else {
            holder.EventDate.setVisibility(View.GONE);
        }
        if (ec.getEventBitmap() == null) {
            holder.EventImage.setVisibility(View.GONE);
        } else {
            holder.EventImage.setVisibility(View.VISIBLE);
            scaleImage(holder.EventImage, EventObjectList.get(position), ec.getEventBitmap());
        }
        return rowView;
    }

    /**
     * Scales the bitmap to the screen width less 50 pixels and to the bitmap's aspect ratio. For a
     * 1080-pixel-wide screen and a 400x200 bitmap, hMultiplier is 0.5, width is 1030 and height is
     * 0.5 * 1080 = 540 when the event has no stored height yet.
     */
    private void scaleImage(ImageView view, EventClass O, Bitmap bitmap) {
        dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        logoWidth = bitmap.getWidth();
        logoHeight = bitmap.getHeight();

        hMultiplier = logoHeight / logoWidth;

        wImg = screenWidth - 50;
        hImg = hMultiplier * screenWidth;

        width = (int) wImg;
        // A stored nonzero item height wins, so a row keeps the height chosen the first time it
        // was bound.
        height = O.getItemHeight() == 0 ? (int) hImg : O.getItemHeight();

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = height;
        view.setLayoutParams(params);
        view.invalidate();

        // The scaled bitmap and height replace the event's own values, so the next bind starts
        // from this bitmap and reuses this height.
        O.setEventBitmap(scaledBitmap);
        O.setItemHeight(height);
        view.setImageBitmap(scaledBitmap);
    }
	/**
	 * Holds the list position of the row whose delete area was tapped, as it stood at bind time.
	 */
	class DeleteClickListener implements View.OnClickListener {
		int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View vdelbtn) {
			final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(true);

			Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
			// Button labels, title and message come from AppRes, with the second argument used as
			// the fallback text.
			okButton.setText(AppRes.getValue("APP.DeleteEventOKButtonLabel", "Yes"));
			okButton.requestFocus();
			Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
			cancelButton.setText(AppRes.getValue("APP.DeleteEventCancelButtonLabel", "No"));

			TextView title = (TextView) dialog.findViewById(R.id.title);
			TextView message = (TextView) dialog.findViewById(R.id.message);

			title.setText(AppRes.getValue("APP.DeleteEventTitle", "Message"));
			message.setText(AppRes.getValue("APP.DeleteEventMessage", "Do you really want to remove this event from local device?"));

			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Nothing happens on confirm when the list is already empty, and the dialog
					// stays open in that case.
					if (EventObjectList.size() > 0) {
						String evtK = EventObjectList.get(position).getClienteventKey();
						// Each event's files live in a folder named by its client event key inside
						// the app files directory.
						String Path = context.getApplicationContext().getFilesDir().toString()+ "/" + evtK;
						File f = new File(Path);
						// Only the folder's contents are removed here, with subfolders emptied and
						// deleted by deleteFolder. Any exception is dropped so the database delete
						// still runs.
						try {
							File[] files = f.listFiles();
							if (files != null) {
								for (File ff : files) {
									if (ff.isDirectory()) {
										deleteFolder(ff);
									} else if (ff.isFile()) {
										ff.delete();
										Log.i("file delete------>", ff + "");
									}
								}
							}
						} catch (Exception e) {

						}
						SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
						// The list row and related data are removed only when at least one Event
						// row matched the key.
						int del = db.delete("Event", "CEV_ClientEventKEY = ?", new String[] { evtK });

						if (del > 0) {
							// Removing the item and notifying rebinds all rows, which gives the
							// remaining rows listeners with their new positions.
							EventObjectList.remove(position);
							notifyDataSetChanged();

							if (EventObjectList.size() == 0) {
							}
							// Each table is cleared by its event key column; an exception stops
							// the remaining tables and is only printed.
							try {
								deleteDataForEvent(db, "Activity_Favorite", "Event_Key", evtK);
								deleteDataForEvent(db, "Presenter_Favorite", "Event_Key", evtK);
								deleteDataForEvent(db, "Exbitors_Favorite", "Event_Key", evtK);
								deleteDataForEvent(db, "Sponsers_Favorite", "Event_Key", evtK);
								deleteDataForEvent(db, "Agenda_Favorite", "Event_Key", evtK);
								deleteDataForEvent(db, "Attendees_Contact", "Event_Key", evtK);
								deleteDataForEvent(db, "User_Visited", "Event_Key", evtK);
								deleteDataForEvent(db, "Attendees", "ERE_ClientEventKEY", evtK);
								deleteDataForEvent(db, "Attendee_Setting", "Event_Key", evtK);
								deleteDataForEvent(db, "Attendee_DateTime", "Event_Key", evtK);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Pairs with the openDatabase call above and runs whether or not any Event
						// row was deleted.
						DatabaseManager.getInstance().closeDatabase();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
				private void deleteDataForEvent(SQLiteDatabase db, String tableName, String ColName, String EvtKey) {
					db.delete(tableName, ColName + " = ?", new String[]{EvtKey});
				}

				// Depth-first: files and subfolders are removed before the folder itself, since a
				// folder must be empty to be deleted.
				private void deleteFolder(File DirPath) {
					for (File c : DirPath.listFiles()) {
						if (c.isDirectory()) {
							deleteFolder(c);
						} else {
							c.delete();
							Log.i("file delete------>", c + "");
						}
					}
					if (DirPath.delete()) {
						Log.i("file delete------>", DirPath + "");
					}
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});

			// The dialog is not shown once the host Activity is finishing, since showing a window
			// for a dying Activity can fail.
			if (dialog != null && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		}
	}

}
