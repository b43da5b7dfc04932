package com.valdatix.mti;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import utils.NetworkCheck;

/**
 * Rows of the "all events" download list: name, location, dates, the event banner when one is
 * loaded, and a horizontal progress bar that shows while the event downloads. The screen looks up
 * the bar by R.id.progressBar in the tapped row and hands it to SingleEventDownloadAsynTask.
 */
public class EventListCustomAdapter extends ArrayAdapter<EventClass> {

	private Context context;
	private ArrayList<EventClass> EventObjectList;
	DisplayMetrics metrics = null;

	public EventListCustomAdapter(Context context, ArrayList<EventClass> EventObjectList, DisplayMetrics metrics) {
		super(context, R.layout.event_list_custom_adapter, EventObjectList);
		this.context = context;
		this.EventObjectList = EventObjectList;
		this.metrics = metrics;
	}

	static class ViewHolder {
		TextView EventName;
		TextView EventLocation;
		TextView EventDate;
		ImageView EventImage;
		ProgressBar progressBar;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView != null && rowView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) rowView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.event_list_custom_adapter, parent, false);
			holder = new ViewHolder();
			holder.EventName = (TextView) rowView.findViewById(R.id.eventname);
			holder.EventLocation = (TextView) rowView.findViewById(R.id.location);
			holder.EventDate = (TextView) rowView.findViewById(R.id.date);
			holder.EventImage = (ImageView) rowView.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
			rowView.setTag(holder);
		}
		EventClass ec = EventObjectList.get(position);

		// The service sends the text "null" for missing values; nullCheck treats it as empty.
		setTextOrHide(holder.EventName, ec.getCEV_LongName());

		// "Austin, TX, USA": the parts that are present, joined with ", ".
		StringBuilder location = new StringBuilder();
		for (String part : new String[] { ec.getELO_City(), ec.getELO_State(), ec.getELO_Country() }) {
			if (NetworkCheck.nullCheck(part)) {
				if (location.length() > 0) {
					location.append(", ");
				}
				location.append(part.trim());
			}
		}
		setTextOrHide(holder.EventLocation, location.toString());

		// DateInfo "Jan 5-Jan 7" is shown as "Jan 5 - Jan 7".
		if (NetworkCheck.nullCheck(ec.getDateInfo())) {
			setTextOrHide(holder.EventDate, ec.getDateInfo().replace("-", " - "));
		} else {
			holder.EventDate.setVisibility(View.GONE);
		}

		Bitmap bitmap = ec.getEventBitmap();
		if (bitmap == null) {
			holder.EventImage.setVisibility(View.GONE);
		} else {
			// The banner spans the screen width and keeps its aspect ratio.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.EventImage.getLayoutParams();
			params.height = (int) ((double) bitmap.getHeight() * metrics.widthPixels / bitmap.getWidth());
			holder.EventImage.setLayoutParams(params);
			holder.EventImage.setImageBitmap(bitmap);
			holder.EventImage.setVisibility(View.VISIBLE);
		}

		// A download in progress keeps its bar and value across rebinds.
		holder.progressBar.setVisibility(ec.isProgressBarVisibility() ? View.VISIBLE : View.GONE);
		holder.progressBar.setProgress(ec.getProgress1());
		return rowView;
	}

	private void setTextOrHide(TextView view, String text) {
		if (NetworkCheck.nullCheck(text)) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
