/*
 * Builds each row of the presenter list from a list of PresentersListModel items, one row layout
 * per item. getView either reuses a recycled row through its ViewHolder or inflates a new one,
 * then fills it as a section header or as a presenter entry. Header rows hide the entry part and
 * show only a label. Presenter rows build the name from its parts, hide empty fields, show note
 * and favourite marks, and load the image from the app's files through the shared ImageLoader with
 * the options fixed in the constructor. The theme and menu names come from per-event singletons
 * fetched once, at construction.
 */
package com.valdatix.mti;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdatix.models.PresentersListModel;
import com.valdatix.models.PresentersModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Adapter for the presenter list. A row shows a presenter (name, title, employer, image, notes and
 * favourite marks) or, for the "F" and "NF" marker items PresenterList inserts, only a section
 * header. The hidden PresenterKeyTextView carries the key the list's click handler reads; header
 * rows leave it empty, so tapping them opens nothing.
 */
public class PresenterCustomAdapterOuter extends ArrayAdapter<PresentersListModel> {

	private Context context;
	/**
	 * The same list handed to ArrayAdapter, so getView reads the items the adapter counts and
	 * positions.
	 */
	private ArrayList<PresentersListModel> PresenterObjectList = null;
	String EventKey = null;
	Theme thm = null;
	PresentersModel.PresenterSetting presenterSetting = null;
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	MenuNameValueSingleton menuobject = null;
	/**
	 * Label that header rows build on; when it is null or starts with "All", the menu's presenter
	 * label is used instead.
	 */
	String Headername = null;

	public PresenterCustomAdapterOuter(Context context, ArrayList<PresentersListModel> PresenterObjectList, String EventKey,
			PresentersModel.PresenterSetting presenterSetting, ImageLoader imageLoader, String Headername) {
		super(context, R.layout.presenter_custom_adapter_outer, PresenterObjectList);
		this.context = context;
		this.PresenterObjectList = PresenterObjectList;
		this.EventKey = EventKey;
		this.presenterSetting = presenterSetting;
		this.imageLoader = imageLoader;
		this.Headername = Headername;
		thm = Theme.getInstance(context, EventKey);
		menuobject = MenuNameValueSingleton.getMenu_instance(context, EventKey);
		// Options shared by every row: the default person picture stands in for an empty or failed
		// image, loaded images are cached in memory and on disc, and RGB_565 uses half the memory
		// of ARGB_8888 per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_persion)
		.showImageOnFail(R.drawable.default_persion)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Holds the row's child views so that a reused row needs no findViewById lookups.
	 */
	static class ViewHolder {
		TextView txt_header;
		LinearLayout list_item;
		LinearLayout presenterimageborder;
		ImageView PresenterImage;
		TextView PresenterName;
		TextView PresenterTitle;
		TextView PresenterEmployer;
		TextView PresenterKey;
		ImageView noteTrack;
		ImageView favorite;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only when its tag is one of these holders; otherwise a fresh
		// row is inflated.
		if (rowView != null && rowView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) rowView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.presenter_custom_adapter_outer, parent, false);
			holder = new ViewHolder();
			holder.txt_header = (TextView) rowView.findViewById(R.id.txt_header);
			holder.list_item = (LinearLayout) rowView.findViewById(R.id.list_item);
			holder.presenterimageborder = (LinearLayout) rowView.findViewById(R.id.presenterimageborder);
			holder.PresenterImage = (ImageView) rowView.findViewById(R.id.presenter_image);
			holder.PresenterName = (TextView) rowView.findViewById(R.id.presenter_name);
			holder.PresenterTitle = (TextView) rowView.findViewById(R.id.presenter_title);
			holder.PresenterEmployer = (TextView) rowView.findViewById(R.id.presenter_employer);
			holder.PresenterKey = (TextView) rowView.findViewById(R.id.PresenterKeyTextView);
			holder.noteTrack = (ImageView) rowView.findViewById(R.id.noteTrack);
			holder.favorite = (ImageView) rowView.findViewById(R.id.add_presenter_fav);
			// Theme colours are set only when a row is inflated, because they stay the same for
			// every row built by this adapter.
			holder.PresenterName.setTextColor(thm.getItemHeaderForeColor());
			holder.txt_header.setTextColor(thm.getPageForeColor());
			holder.txt_header.setBackgroundColor(thm.getPageBackColor());
			rowView.setTag(holder);
		}
		PresentersListModel P = PresenterObjectList.get(position);

		// Marker items: "F" heads the featured presenters, "NF" the others. "All ..." lists use
		// the menu's presenter label, e.g. "Featured Presenters".
		if (P.isPresenterfeatured() && ("F".equals(P.getFeatureName()) || "NF".equals(P.getFeatureName()))) {
			holder.list_item.setVisibility(View.GONE);
			holder.txt_header.setVisibility(View.VISIBLE);
			holder.PresenterKey.setText("");
			String name = Headername;
			// For example, a Headername of "Keynotes" gives "Featured Keynotes" over F items and
			// "Keynotes" over NF items, while null or "All Presenters" falls back to the menu
			// label.
			if (Headername == null || Headername.startsWith("All")) {
				name = menuobject.getMenuName("PresenterTypeList", "Presenters");
			}
			holder.txt_header.setText("F".equals(P.getFeatureName()) ? "Featured " + name : name);
			return rowView;
		}
		// A recycled row may have been a header last time, so both parts get their visibility set
		// again here.
		holder.list_item.setVisibility(View.VISIBLE);
		holder.txt_header.setVisibility(View.GONE);

		// "Dr. Jane Doe PhD": prefix, first, last and suffix, each only when present.
		StringBuilder name = new StringBuilder();
		for (String part : new String[] { P.getEPR_Prefix(), P.getEPR_FirstName(), P.getEPR_LastName(), P.getEPR_Suffix() }) {
			if (NetworkCheck.nullCheck(part)) {
				if (name.length() > 0) {
					name.append(" ");
				}
				// Each part is trimmed, and a space is added only between parts that are present,
				// so a missing prefix leaves no leading space.
				name.append(part.trim());
			}
		}
		holder.PresenterName.setText(name.toString());
		setTextOrHide(holder.PresenterTitle, P.getEPR_Title());
		setTextOrHide(holder.PresenterEmployer, P.getEPR_Employer());
		// An empty key is written rather than skipped, so a recycled row never keeps the previous
		// presenter's key.
		holder.PresenterKey.setText(NetworkCheck.nullCheck(P.getEPR_PresenterKEY()) ? P.getEPR_PresenterKEY() : "");

		holder.noteTrack.setVisibility(P.isPresenterNotesAvalible() ? View.VISIBLE : View.GONE);
		holder.favorite.setVisibility(P.isFav() ? View.VISIBLE : View.GONE);

		// The image is read from the event's downloaded files; "Img\p.png" is
		// <filesDir>/Img/p.png. Without a list image the default picture shows only when the
		// settings ask for it.
		try {
			if (presenterSetting.isSPR_DisplayListImage() && NetworkCheck.nullCheck(P.getEPR_Image())) {
				String path = P.getEPR_Image().replace("\\", "/");
				String Fpath = context.getApplicationContext().getFilesDir().toString();
				holder.presenterimageborder.setVisibility(View.VISIBLE);
				imageLoader.displayImage("file://" + Fpath + "/" + path, holder.PresenterImage, options);
			} else if (presenterSetting.isSPR_DisplayListDefaultImage()) {
				holder.presenterimageborder.setVisibility(View.VISIBLE);
				// Cancelling the loader's task for this recycled ImageView keeps an earlier
				// pending load from replacing the default picture later.
				imageLoader.cancelDisplayTask(holder.PresenterImage);
				holder.PresenterImage.setImageResource(R.drawable.default_persion);
			} else {
				holder.presenterimageborder.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A missing settings object or image leaves the row without the image frame.
			holder.presenterimageborder.setVisibility(View.GONE);
		}
		return rowView;
	}

	/**
	 * Hiding the view leaves its old text in place; because the view is hidden, that text does not
	 * show.
	 */
	private void setTextOrHide(TextView view, String text) {
		if (NetworkCheck.nullCheck(text)) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
