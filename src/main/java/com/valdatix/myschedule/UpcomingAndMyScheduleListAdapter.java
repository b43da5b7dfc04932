package com.valdatix.myschedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.mti.ActivitiesClass;
import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.NetworkCheck;
import utils.Theme;

/**
 * Rows of the My Schedule upcoming tab (sessions starting soon). The list holds header Strings
 * and ActivitiesClass sessions; a header shows its text, a session shows its name, time,
 * location, presenters and a calendar mark (blue when in My Schedule). The search filter keeps
 * the sessions whose name, presenters, location or keywords contain the query, each under its
 * header.
 *
 * Positions handed to the listener are indexes into the full list, which the fragment reads
 * back in onResume, so they stay right while a filter is applied.
 */
public class UpcomingAndMyScheduleListAdapter extends RecyclerView.Adapter<UpcomingAndMyScheduleListAdapter.ViewHolder> implements Filterable {

	public interface OnListItemsClickedListener {
		void onItemClicked(int pos, ActivitiesClass AC);

		void onListLongPress(int pos, ActivitiesClass AC);

		void onCalendarButtonClicked(int pos, boolean isAdded, ActivitiesClass AC);
	}

	private Context context;
	String EventKey = null;
	OnListItemsClickedListener listener = null;
	ArrayList<Object> SessionList = null;
	ArrayList<Object> shownList = null;
	View SessionView = null;
	Theme thm = null;

	public UpcomingAndMyScheduleListAdapter(Context context, String EventKey, OnListItemsClickedListener listener, ArrayList<Object> SessionList, View SessionView) {
		this.context = context;
		this.EventKey = EventKey;
		this.listener = listener;
		this.SessionList = SessionList;
		this.shownList = SessionList;
		this.SessionView = SessionView;
		thm = Theme.getInstance(context, EventKey);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView txt_header;
		LinearLayout lay_item;
		TextView txt_name;
		TextView txt_time;
		TextView txt_location;
		TextView txt_presenters;
		ImageView img_calendar;

		public ViewHolder(View v) {
			super(v);
			txt_header = (TextView) v.findViewById(R.id.txt_header);
			lay_item = (LinearLayout) v.findViewById(R.id.lay_item);
			txt_name = (TextView) v.findViewById(R.id.txt_name);
			txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_location = (TextView) v.findViewById(R.id.txt_location);
			txt_presenters = (TextView) v.findViewById(R.id.txt_presenters);
			img_calendar = (ImageView) v.findViewById(R.id.img_calendar);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.upcoming_and_my_schedule_list_adapter, parent, false);
		ViewHolder holder = new ViewHolder(v);
		holder.txt_header.setTextColor(thm.getPageForeColor());
		holder.txt_name.setTextColor(thm.getItemHeaderForeColor());
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Object item = shownList.get(position);
		if (!(item instanceof ActivitiesClass)) {
			holder.lay_item.setVisibility(View.GONE);
			holder.txt_header.setVisibility(View.VISIBLE);
			holder.txt_header.setText(String.valueOf(item));
			holder.itemView.setOnClickListener(null);
			holder.itemView.setOnLongClickListener(null);
			return;
		}
		holder.txt_header.setVisibility(View.GONE);
		holder.lay_item.setVisibility(View.VISIBLE);

		final ActivitiesClass AC = (ActivitiesClass) item;
		final int pos = SessionList.indexOf(AC);
		holder.txt_name.setText(AC.getEAC_ActivityName());
		holder.txt_time.setText(AC.getEAC_StartTime() + " - " + AC.getEAC_EndTime());
		setTextOrHide(holder.txt_location, AC.getELR_Name());
		setTextOrHide(holder.txt_presenters, AC.getPresenterlistString());
		holder.img_calendar.setImageResource(AC.isAddedToMySchedule() ? R.drawable.blue_calendar_added : R.drawable.grey_calendar);

		holder.img_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCalendarButtonClicked(pos, AC.isAddedToMySchedule(), AC);
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClicked(pos, AC);
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onListLongPress(pos, AC);
				return true;
			}
		});
	}

	@Override
	public int getItemCount() {
		return shownList.size();
	}

	private void setTextOrHide(TextView view, String text) {
		if (NetworkCheck.nullCheck(text)) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private static boolean contains(String field, String query) {
		return field != null && field.toLowerCase().contains(query);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				ArrayList<Object> result = new ArrayList<Object>();
				if (query.length() == 0) {
					result = SessionList;
				} else {
					// A header is added once, just before the first of its sessions that matches.
					Object header = null;
					for (Object item : SessionList) {
						if (item instanceof ActivitiesClass) {
							ActivitiesClass AC = (ActivitiesClass) item;
							if (contains(AC.getEAC_ActivityName(), query) || contains(AC.getPresenterlistString(), query)
									|| contains(AC.getELR_Name(), query) || contains(AC.getKeyWords(), query)) {
								if (header != null) {
									result.add(header);
									header = null;
								}
								result.add(AC);
							}
						} else {
							header = item;
						}
					}
				}
				FilterResults results = new FilterResults();
				results.values = result;
				results.count = result.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				shownList = (ArrayList<Object>) results.values;
				notifyDataSetChanged();
				// The fragment's empty-state text reports a search that found nothing.
				TextView txt_noupcomming = (TextView) SessionView.findViewById(R.id.txt_noupcomming);
				if (shownList.size() == 0 && constraint != null && constraint.toString().trim().length() > 0) {
					txt_noupcomming.setText("Oops! No data is found based on keyword entered. Please check spelling or try different keyword.");
					txt_noupcomming.setVisibility(View.VISIBLE);
				} else if (shownList.size() > 0) {
					txt_noupcomming.setVisibility(View.GONE);
				}
			}
		};
	}
}
