package com.valdatix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.NetworkCheck;

/**
 * Adapter of the event list tabs (My Events, Upcoming, Past). The data is the mixed list built by
 * EventListActivity: a Long is a month header and every EventClass after it belongs to that
 * month. Row actions are handed to OnEventListItemsActionListener.
 */
public class EventListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_EVENT = 1;

	/**
	 * Bound row views by adapter position. Header views are tagged "ABC" and event rows with
	 * their event key, so EventListActivity can pick an event row for a deep-link download.
	 */
	public static Map<Integer, View> viewMap = new HashMap<Integer, View>();

	public interface OnEventListItemsActionListener {
		/**
		 * view is the row; it holds img_downloadEvent and progressBar.
		 */
		void onDownEventClicked(EventClass ec, int tabNumber, View view);

		void onOpenButtonClicked(EventClass ec, int tabNumber);

		void onItemLongClicked(EventClass ec, int tabNumber);
	}

	private Context context;
	private OnEventListItemsActionListener listener;
	/**
	 * AllData is the list last given to setEventData; EventData is what is shown, which is
	 * AllData narrowed by the filter.
	 */
	private List<Object> AllData = new ArrayList<Object>();
	private List<Object> EventData = new ArrayList<Object>();
	private int tabNumber = 0;
	private boolean isModify = false;
	private boolean isSearchByProtectionCode = false;
	private TextView txt_hint = null;
	private TextView ToastForDoubleTap = null;
	private Filter filter = null;
	private SimpleDateFormat headerFormat = new SimpleDateFormat("MMMM yyyy");

	public EventListRecyclerAdapter(Context context, OnEventListItemsActionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Replaces the shown list. Each event gets this adapter, so a running download can refresh
	 * its row.
	 */
	public void setEventData(List<Object> data) {
		AllData = data;
		EventData = data;
		for (Object obj : data) {
			if (obj instanceof EventClass)
				((EventClass) obj).setAdapterOfList(this);
		}
		viewMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * Called by the download task on progress; the rows are simply bound again.
	 */
	public void notifyAllSectionsDataSetChanged() {
		notifyDataSetChanged();
	}

	public int getTabNumber() {
		return tabNumber;
	}

	public void setTabNumber(int tabNumber) {
		this.tabNumber = tabNumber;
	}

	public void setModify(boolean modify) {
		isModify = modify;
	}

	public void setSearchByProtectionCode(boolean searchByProtectionCode) {
		isSearchByProtectionCode = searchByProtectionCode;
	}

	public void setTxt_hint(TextView txt_hint) {
		this.txt_hint = txt_hint;
	}

	public void setToastForDoubleTap(TextView toastForDoubleTap) {
		ToastForDoubleTap = toastForDoubleTap;
	}

	@Override
	public int getItemCount() {
		return EventData.size();
	}

	@Override
	public int getItemViewType(int position) {
		return EventData.get(position) instanceof EventClass ? TYPE_EVENT : TYPE_HEADER;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			TextView header = new TextView(context);
			header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			header.setPadding(padding, padding, padding, padding);
			header.setBackgroundColor(Color.parseColor("#eaeaea"));
			header.setTextColor(Color.BLACK);
			return new HeaderViewHolder(header);
		}
		View row = LayoutInflater.from(context).inflate(R.layout.event_list_row, parent, false);
		return new EventViewHolder(row);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		viewMap.put(position, holder.itemView);
		Object item = EventData.get(position);
		if (holder instanceof HeaderViewHolder) {
			holder.itemView.setTag("ABC");
			((HeaderViewHolder) holder).txt_header.setText(headerFormat.format(new Date((Long) item)));
			return;
		}

		final EventViewHolder h = (EventViewHolder) holder;
		final EventClass ec = (EventClass) item;
		h.itemView.setTag(ec.getClienteventKey());

		if (NetworkCheck.nullCheck(ec.getCEV_LongName())) {
			h.txt_eventName.setVisibility(View.VISIBLE);
			h.txt_eventName.setText(ec.getCEV_LongName());
		} else {
			h.txt_eventName.setVisibility(View.GONE);
		}

		// DateInfo "Jan 5-Jan 7" is shown as "Jan 5 - Jan 7".
		if (NetworkCheck.nullCheck(ec.getDateInfo())) {
			String[] DateS = ec.getDateInfo().split("-");
			h.txt_eventDate.setVisibility(View.VISIBLE);
			if (DateS.length == 2)
				h.txt_eventDate.setText(DateS[0] + " - " + DateS[1]);
			else
				h.txt_eventDate.setText(ec.getDateInfo());
		} else {
			h.txt_eventDate.setVisibility(View.GONE);
		}

		String location = getLocation(ec);
		h.txt_eventLocation.setText(location);
		h.txt_eventLocation.setVisibility(location.length() > 0 ? View.VISIBLE : View.GONE);

		// A downloaded event shows its stored logo; a server event loads CEV_Image.
		if (ec.getEventBitmap() != null) {
			Glide.clear(h.img_event);
			h.img_event.setVisibility(View.VISIBLE);
			h.img_event.setImageBitmap(ec.getEventBitmap());
		} else if (NetworkCheck.nullCheck(ec.getCEV_Image())) {
			h.img_event.setVisibility(View.VISIBLE);
			Glide.with(context).load(ApplicationClass.EventsUrlImage + ec.getCEV_Image().replace("\\", "/")).into(h.img_event);
		} else {
			Glide.clear(h.img_event);
			h.img_event.setVisibility(View.GONE);
		}

		if (ec.getNotificationCount() > 0) {
			h.txt_notificationCount.setVisibility(View.VISIBLE);
			h.txt_notificationCount.setText(String.valueOf(ec.getNotificationCount()));
		} else {
			h.txt_notificationCount.setVisibility(View.GONE);
		}

		// Exactly one control shows: the progress while downloading, Open when downloaded, or the
		// download icon.
		h.progressBar.setVisibility(ec.isProgressBarVisibility() ? View.VISIBLE : View.GONE);
		h.btn_open.setVisibility(!ec.isProgressBarVisibility() && ec.isDownloadedEvent() ? View.VISIBLE : View.GONE);
		h.img_downloadEvent.setVisibility(!ec.isProgressBarVisibility() && !ec.isDownloadedEvent() ? View.VISIBLE : View.GONE);

		View.OnClickListener openOrDownload = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null)
					return;
				if (ec.isDownloadedEvent())
					listener.onOpenButtonClicked(ec, tabNumber);
				else
					listener.onDownEventClicked(ec, tabNumber, h.itemView);
			}
		};
		h.itemView.setOnClickListener(openOrDownload);
		h.btn_open.setOnClickListener(openOrDownload);
		h.img_downloadEvent.setOnClickListener(openOrDownload);

		// Hold to delete applies to downloaded events on My Events only.
		h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null && tabNumber == 1 && !isSearchByProtectionCode && ec.isDownloadedEvent()) {
					listener.onItemLongClicked(ec, tabNumber);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Joins city, state and country with ", ", leaving out blank or "null" parts.
	 */
	private String getLocation(EventClass ec) {
		StringBuilder location = new StringBuilder();
		for (String part : new String[]{ec.getELO_City(), ec.getELO_State(), ec.getELO_Country()}) {
			if (NetworkCheck.nullCheck(part)) {
				if (location.length() > 0)
					location.append(", ");
				location.append(part.trim());
			}
		}
		return location.toString();
	}

	/**
	 * Filters AllData by event name, city, state or keywords (the search box hint). A month
	 * header is kept only when at least one of its events matches.
	 */
	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<Object> source = AllData;
					List<Object> result;
					String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
					if (query.length() == 0) {
						result = source;
					} else {
						result = new ArrayList<Object>();
						Object header = null;
						for (Object obj : source) {
							if (!(obj instanceof EventClass)) {
								header = obj;
								continue;
							}
							EventClass ec = (EventClass) obj;
							if (contains(ec.getCEV_LongName(), query) || contains(ec.getELO_City(), query)
									|| contains(ec.getELO_State(), query) || contains(ec.getKeywords(), query)) {
								if (header != null) {
									result.add(header);
									header = null;
								}
								result.add(ec);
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
					EventData = (List<Object>) results.values;
					viewMap.clear();
					notifyDataSetChanged();

					// The passcode hint belongs to EventListActivity, so it is left alone in
					// passcode mode.
					if (isSearchByProtectionCode || ((constraint == null || constraint.toString().trim().length() == 0) && results.count == 0))
						return;
					if (results.count == 0) {
						if (txt_hint != null) {
							txt_hint.setText("No events found");
							txt_hint.setVisibility(View.VISIBLE);
						}
						if (ToastForDoubleTap != null)
							ToastForDoubleTap.setVisibility(View.GONE);
					} else {
						if (txt_hint != null)
							txt_hint.setVisibility(View.GONE);
						if (ToastForDoubleTap != null && tabNumber == 1)
							ToastForDoubleTap.setVisibility(View.VISIBLE);
					}
				}
			};
		}
		return filter;
	}

	private static boolean contains(String value, String query) {
		return value != null && value.toLowerCase().contains(query);
	}

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		TextView txt_header;

		HeaderViewHolder(TextView itemView) {
			super(itemView);
			txt_header = itemView;
		}
	}

	static class EventViewHolder extends RecyclerView.ViewHolder {
		ImageView img_event;
		TextView txt_eventName;
		TextView txt_eventDate;
		TextView txt_eventLocation;
		TextView txt_notificationCount;
		Button btn_open;
		ImageView img_downloadEvent;
		View progressBar;

		EventViewHolder(View itemView) {
			super(itemView);
			img_event = (ImageView) itemView.findViewById(R.id.img_event);
			txt_eventName = (TextView) itemView.findViewById(R.id.txt_eventName);
			txt_eventDate = (TextView) itemView.findViewById(R.id.txt_eventDate);
			txt_eventLocation = (TextView) itemView.findViewById(R.id.txt_eventLocation);
			txt_notificationCount = (TextView) itemView.findViewById(R.id.txt_notificationCount);
			btn_open = (Button) itemView.findViewById(R.id.btn_open);
			img_downloadEvent = (ImageView) itemView.findViewById(R.id.img_downloadEvent);
			progressBar = itemView.findViewById(R.id.progressBar);
		}
	}
}
