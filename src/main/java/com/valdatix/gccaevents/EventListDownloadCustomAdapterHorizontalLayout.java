/*
 * Turns a list of downloaded events into list rows and lets the user delete an event from a row.
 * Each row shows the event name, a "City, State, Country" location line, a date range and a scaled
 * event picture. getView reuses rows through a ViewHolder kept as the view tag, fills the row from
 * the EventClass at that position, and attaches a DeleteClickListener bound to that position.
 * scaleImage sizes the picture from the screen width and stores the chosen height back on the
 * event, so later bindings reuse it. Confirming a delete clears the event's files under the app
 * files directory and deletes its Event row. Only if that row was removed does it drop the event
 * from the list, refresh the view and delete the event's rows in related tables.
 */
package com.valdatix.gccaevents;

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

	/**
	 * The same list is handed to the ArrayAdapter constructor, so removing an item here changes
	 * what the adapter shows once notifyDataSetChanged runs.
	 */
	private ArrayList<EventClass> EventObjectList;
	private Context context;

	public EventListDownloadCustomAdapterHorizontalLayout(Context context,
			ArrayList<EventClass> EventObjectList,DisplayMetrics metrics_,ApplicationResource AppRes_) {
		super(context, R.layout.event_downloaded_list_items,
				EventObjectList);
		this.context = context;
		this.EventObjectList = EventObjectList;
		metrics=metrics_;
		AppRes=AppRes_;
	}

	/**
	 * Scratch values for scaleImage, shared by every row; they only hold the numbers from the most
	 * recent call.
	 */
	double screenWidth = 0.0;
	double screenHeight = 0.0;

	double logoHeight = 0.0;
	double logoWidth = 0.0;

	double wImg = 0.0;
	double hImg = 0.0;
	int width = 0;
	int height = 0;

	double hMultiplier = 0.0;
	DisplayMetrics dm;

	DisplayMetrics metrics=null;
	/**
	 * Supplies the delete dialog's labels through getValue(key, default), with the default text
	 * used as a fallback.
	 */
	ApplicationResource AppRes=null;
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	static class ViewHolder {
		TextView EventName;
		TextView EventLocation;
		TextView EventDate;
		ImageView EventImage, image_location;
		LinearLayout lay_indicator_delete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View rowView = convertView;
		// A recycled row is reused only when its tag is a ViewHolder; otherwise a fresh row is
		// inflated with attachToRoot false, because the list adds the row itself.
		if (rowView != null && rowView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) rowView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.event_downloaded_list_items,
					parent, false);
			holder = new ViewHolder();
			holder.EventName = (TextView) rowView.findViewById(R.id.eventname);
			holder.EventLocation = (TextView) rowView
					.findViewById(R.id.location);
			holder.EventDate = (TextView) rowView.findViewById(R.id.date);
			holder.EventImage = (ImageView) rowView.findViewById(R.id.image);
			holder.image_location = (ImageView) rowView
					.findViewById(R.id.image_location);

			holder.lay_indicator_delete = (LinearLayout) rowView
					.findViewById(R.id.lay_indicator_delete);

			rowView.setTag(holder);

		}

		EventClass ec = EventObjectList.get(position);

		// A new listener is attached on every bind because a recycled row can now stand for a
		// different position.
		holder.lay_indicator_delete.setOnClickListener(new DeleteClickListener(
				position));

		// The literal text "null" marks a missing long name, and the name view is then hidden.
		if (!ec.getCEV_LongName().equals("null")) {
			 holder.EventName.setText(ec.getCEV_LongName());
			 holder.EventName.setVisibility(View.VISIBLE);
		} else {
			holder.EventName.setVisibility(View.GONE);
		}
		String City = ec.getELO_City();
		String State = ec.getELO_State();
		String Country = ec.getELO_Country();

		// Build "City, State, Country", skipping parts that are missing
		if (City == null || City.equals("null") || City.trim().equals("")) {
			 City = "";
		}else{
			// A comma follows the city only when a state or country comes after it. For example,
			// City "Austin", State "" and Country "USA" gives "Austin, " + "" + "USA" = "Austin,
			// USA".
			if ((State != null && !State.equals("null") && !State.trim().equals("")) || (Country != null && !Country.equals("null") && !Country.trim().equals(""))) {
				   City+=", ";
				}
		}
		
		if (State == null || State.equals("null") || State.trim().equals("")) {
			 State = "";
		}else{
			// A comma follows the state only when a country comes after it, so the text never ends
			// with a separator.
			if(Country != null && !Country.equals("null") && !Country.trim().equals("")) {
				State+=", ";
			}
			
		}
			
		if (Country == null || Country.equals("null") || Country.trim().equals("")) {
			 Country = "";
		}

		String location = City + State + Country;

		holder.EventLocation.setText(location);

		// The location pin is hidden when all three parts came out empty.
		if(!TextUtils.isEmpty(holder.EventLocation.getText().toString())){
			holder.image_location.setVisibility(View.VISIBLE);
		}else
		{
			holder.image_location.setVisibility(View.GONE);
		}

		// DateInfo is split on "-": "Jan 5-Jan 7" gives two parts, shown as "Jan 5 - Jan 7", and
		// one part is shown as it is. Three or more parts, such as a date written with hyphens,
		// leave the text empty but the view still visible.
		if (!ec.getDateInfo().equals("null")){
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
			scaleImage(holder.EventImage, EventObjectList.get(position),
					ec.getEventBitmap());
		}
		return rowView;
	}

	/**
	 * Scales the event bitmap to the screen width minus 50 px, with a height of screen width times
	 * the bitmap's height/width ratio. For a 1080 px wide screen and an 800×400 bitmap, the ratio
	 * is 0.5, the width is 1030 and the height is 540. The context must be an Activity for the
	 * display cast to work.
	 */
	private void scaleImage(ImageView view, EventClass eventObject,
			Bitmap EventBitmap) {

		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		screenWidth = (double) dm.widthPixels;
		screenHeight = (double) dm.heightPixels;

		logoWidth = (double) EventBitmap.getWidth();
		logoHeight = (double) EventBitmap.getHeight();

		hMultiplier = logoHeight / logoWidth;

		wImg = screenWidth - 50;
		// The height is derived from the full screen width, not from wImg.
		hImg = hMultiplier * screenWidth;

		width = (int) wImg;

		// Reuse the height computed for this event the first time it was shown
		if (eventObject.getItemHeight() == 0) {
			height = (int) hImg;

		} else {
			height = eventObject.getItemHeight();
		}

		Bitmap bitmap = Bitmap.createScaledBitmap(EventBitmap, width, height, true);

		// The cast requires the image's parent in the row layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();

		// Fill the row width and use the scaled height in pixels
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = height;
		view.setLayoutParams(params);
		view.invalidate();

		// The event's bitmap is replaced by the scaled copy, so the next bind scales an already
		// scaled image, and the cached height keeps the row size unchanged.
		eventObject.setEventBitmap(bitmap);
		eventObject.setItemHeight(height);
		view.setImageBitmap(bitmap);

	}

	/**
	 * Holds the position captured when the row was bound; onClick builds a confirmation dialog
	 * from dialog_box, with labels from AppRes or the given defaults.
	 */
	class DeleteClickListener implements View.OnClickListener {
		int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View vdelbtn) {

			final Dialog dialog = new Dialog(context,R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_box);
			dialog.setCancelable(true);

			Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
			okButton.setText(AppRes.getValue("APP.DeleteEventOKButtonLabel", "Yes"));
			okButton.requestFocus();

			Button cancelButton = (Button) dialog
					.findViewById(R.id.dialog_cancel);
			cancelButton.setText(AppRes.getValue("APP.DeleteEventCancelButtonLabel", "No"));
			TextView Title = (TextView) dialog
					.findViewById(R.id.title);
			TextView message = (TextView) dialog
					.findViewById(R.id.message);
			Title.setText(AppRes.getValue("APP.DeleteEventTitle","Message"));
			message.setText(AppRes.getValue("APP.DeleteEventMessage","Do you really want to remove this event from local device?"));
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The captured position indexes the list as it stands now; the size check
					// skips the work when the list is empty.
					if (EventObjectList.size() > 0) {

						String evtK = EventObjectList.get(position)
								.getClienteventKey();

						// Remove the event's downloaded files
						String Path =context.getApplicationContext().getFilesDir()
								.toString() + '/' + evtK;
						// Files live under filesDir/<event key>. Only that folder's contents are
						// removed (subfolders through deleteFolder), and the key folder itself
						// stays.
						File f = new File(Path);

						try {
							// listFiles returns null when the path is missing or is not a
							// directory, and then nothing is deleted; any exception here is
							// swallowed so the database cleanup still runs.
							File[] files = f.listFiles();
							if (files != null) {
								for (File ff : files) {

									if (ff.isDirectory()) {
										deleteFolder(ff);
									} else if (ff.isFile()) {

										ff.delete();
										Log.i("file delete------>", "" + ff);
									}
								}

							}
						} catch (Exception ne) {

						}

						// Paired with the closeDatabase call after the deletes, which runs whether
						// or not any row was deleted.
						SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

						// The number of deleted Event rows decides whether the list and the
						// related tables are touched at all.
						int del = db.delete("Event", "CEV_ClientEventKEY = ?",
								new String[] { evtK });
						if (del > 0) {
							// Removing by position shifts later items down; notifyDataSetChanged
							// rebinds the rows, so their listeners pick up the new positions.
							EventObjectList.remove(position);
							notifyDataSetChanged();

							if (EventObjectList.size() == 0) 
							{

							}

							// Remove the event's rows from the related tables
							try {
								deleteDataForEvent(db, "Activity_Favorite",
										"Event_Key", evtK);
								deleteDataForEvent(db, "Presenter_Favorite",
										"Event_Key", evtK);
								deleteDataForEvent(db, "Exbitors_Favorite",
										"Event_Key", evtK);
								deleteDataForEvent(db, "Sponsers_Favorite",
										"Event_Key", evtK);

								deleteDataForEvent(db, "Agenda_Favorite",
										"Event_Key", evtK);

								deleteDataForEvent(db, "Attendees_Contact",
										"Event_Key", evtK);

								deleteDataForEvent(db, "User_Visited",
										"Event_Key", evtK);

								// Attendees is keyed by ERE_ClientEventKEY, unlike the other
								// tables, which use Event_Key.
								deleteDataForEvent(db, "Attendees",
										"ERE_ClientEventKEY", evtK);

								deleteDataForEvent(db, "Attendee_Setting",
										"Event_Key", evtK);

								deleteDataForEvent(db, "Attendee_DateTime",
										"Event_Key", evtK);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						DatabaseManager.getInstance().closeDatabase();

						if (dialog != null)
							dialog.dismiss();

					}
				}

				// Deletes every row of Tablename whose ColName equals EvtKey. The key is passed as
				// a bound argument, while the table and column names are concatenated into the
				// clause.
				private void deleteDataForEvent(SQLiteDatabase db,
						String Tablename, String ColName, String EvtKey) {

					db.delete(Tablename, ColName + " = ?",
							new String[] { EvtKey });

				}

				// Recursive depth-first delete: children go first so that the directory is empty
				// when DirPath.delete() is called.
				private void deleteFolder(File DirPath) {

					for (File c : DirPath.listFiles()) {
						if (c.isDirectory())
							deleteFolder(c);

						else {
							c.delete();
							Log.i("file delete------>", "" + c);
						}

					}
					if (DirPath.delete()) {
						Log.i("file delete------>", "" + DirPath);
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

			// The dialog is shown only while the Activity is not finishing, so it is not attached
			// to a window that is going away.
			if (dialog != null && !((Activity)context).isFinishing()) {
				dialog.show();
			}

		}
	}
}
