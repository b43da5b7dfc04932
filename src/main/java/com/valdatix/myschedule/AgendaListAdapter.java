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

import com.valdatix.models.EventAgendaListModels;
import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.Theme;

/**
 * Rows of the My Schedule agenda tab. The list holds header Strings and agenda items; a header
 * shows its text, an item shows its name, time and a calendar mark (blue when in My Schedule).
 * The search filter keeps the items whose name contains the query, each under its header.
 *
 * Positions handed to the listener are indexes into the full list, which the fragment reads
 * back (onResume, addToFavrite), so they stay right while a filter is applied.
 */
public class AgendaListAdapter extends RecyclerView.Adapter<AgendaListAdapter.ViewHolder> implements Filterable {

	public interface OnListItemsClickedListener {
		void onItemClicked(int pos, EventAgendaListModels.Agendas Agendas);

		void onCalendarClicked(int pos, EventAgendaListModels.Agendas Agendas);
	}

	private Context context;
	String EventKey = null;
	OnListItemsClickedListener listener = null;
	ArrayList<Object> AgendaList = null;
	ArrayList<Object> shownList = null;
	View AgendaView = null;
	Theme thm = null;

	public AgendaListAdapter(Context context, String EventKey, OnListItemsClickedListener listener, ArrayList<Object> AgendaList, View AgendaView) {
		this.context = context;
		this.EventKey = EventKey;
		this.listener = listener;
		this.AgendaList = AgendaList;
		this.shownList = AgendaList;
		this.AgendaView = AgendaView;
		thm = Theme.getInstance(context, EventKey);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView txt_header;
		LinearLayout lay_item;
		TextView txt_name;
		TextView txt_time;
		ImageView img_calendar;

		public ViewHolder(View v) {
			super(v);
			txt_header = (TextView) v.findViewById(R.id.txt_header);
			lay_item = (LinearLayout) v.findViewById(R.id.lay_item);
			txt_name = (TextView) v.findViewById(R.id.txt_name);
			txt_time = (TextView) v.findViewById(R.id.txt_time);
			img_calendar = (ImageView) v.findViewById(R.id.img_calendar);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.agenda_list_adapter, parent, false);
		ViewHolder holder = new ViewHolder(v);
		holder.txt_header.setTextColor(thm.getPageForeColor());
		holder.txt_name.setTextColor(thm.getItemHeaderForeColor());
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Object item = shownList.get(position);
		if (!(item instanceof EventAgendaListModels.Agendas)) {
			holder.lay_item.setVisibility(View.GONE);
			holder.txt_header.setVisibility(View.VISIBLE);
			holder.txt_header.setText(String.valueOf(item));
			holder.itemView.setOnClickListener(null);
			return;
		}
		holder.txt_header.setVisibility(View.GONE);
		holder.lay_item.setVisibility(View.VISIBLE);

		final EventAgendaListModels.Agendas AG = (EventAgendaListModels.Agendas) item;
		final int pos = AgendaList.indexOf(AG);
		holder.txt_name.setText(AG.getEAG_Activity());
		// Items without times are whole-day entries (the fragment saves them as 12:00 AM - 11:59
		// PM), so the time line is hidden for them.
		String start = AG.getEAG_StartTime() == null ? "" : AG.getEAG_StartTime().trim();
		String end = AG.getEAG_EndTime() == null ? "" : AG.getEAG_EndTime().trim();
		if (start.length() > 0 || end.length() > 0) {
			holder.txt_time.setText(start + " - " + end);
			holder.txt_time.setVisibility(View.VISIBLE);
		} else {
			holder.txt_time.setVisibility(View.GONE);
		}
		holder.img_calendar.setImageResource(AG.isAddedToMySchedule() ? R.drawable.blue_calendar_added : R.drawable.grey_calendar);

		holder.img_calendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCalendarClicked(pos, AG);
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClicked(pos, AG);
			}
		});
	}

	@Override
	public int getItemCount() {
		return shownList.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
				ArrayList<Object> result = new ArrayList<Object>();
				if (query.length() == 0) {
					result = AgendaList;
				} else {
					// A header is added once, just before the first of its items that matches.
					Object header = null;
					for (Object item : AgendaList) {
						if (item instanceof EventAgendaListModels.Agendas) {
							EventAgendaListModels.Agendas AG = (EventAgendaListModels.Agendas) item;
							if (AG.getEAG_Activity() != null && AG.getEAG_Activity().toLowerCase().contains(query)) {
								if (header != null) {
									result.add(header);
									header = null;
								}
								result.add(AG);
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
				TextView txt_noupcomming = (TextView) AgendaView.findViewById(R.id.txt_noupcomming);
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
