package com.valdatix.mti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import utils.Theme;

/**
 * Rows of the right-hand context menu: one label per entry of the list ConntextMenuClass builds.
 * The list is held, not copied, so rebuilding it in place and calling notifyDataSetChanged shows
 * the new entries. getItem returns the label, which the click handlers read back.
 */
public class MenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list = null;
	Theme thm = null;

	public MenuAdapter(Context context, ArrayList<String> list, String ekey) {
		this.context = context;
		this.list = list;
		thm = Theme.getInstance(context, ekey);
	}

	static class ViewHolder {
		TextView name;
		ImageView Image;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView != null && rowView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) rowView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.menu_adapter, parent, false);
			holder = new ViewHolder();
			// ConntextMenuClass finds these two views by id in the tapped row and relabels them.
			holder.name = (TextView) rowView.findViewById(R.id.name);
			holder.Image = (ImageView) rowView.findViewById(R.id.Image);
			holder.name.setTextColor(thm.getPageForeColor());
			rowView.setTag(holder);
		}
		String item = list.get(position);
		holder.name.setText(item);
		// The notification and chat entries carry the icons their click handlers set; the other
		// entries have none.
		if (item.startsWith("Notification is")) {
			holder.Image.setImageResource(R.drawable.grey_notification);
		} else if (item.toLowerCase().contains("chat")) {
			holder.Image.setImageResource(R.drawable.grey_chat_rcm);
		} else {
			holder.Image.setImageDrawable(null);
		}
		return rowView;
	}
}
