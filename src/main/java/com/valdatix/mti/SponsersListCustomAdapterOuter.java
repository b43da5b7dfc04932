/*
 * Renders a list of sponsors for one event, where each list entry is shown either as a section
 * header or as a sponsor row. getView reuses inflated rows through ViewHolder tags and resets
 * every view on each call, so recycled rows carry no stale state. Logos are loaded from the app's
 * files directory by the shared image loader. The entry's featured flag and featured name choose
 * between a header or the name, website, favourite, notes and featured badges. The inner click
 * listener toggles a row for the sponsor and event in the Sponsers_Favorite table, reading the
 * sponsor's key, name and website back from the row's text views.
 */
package com.valdatix.mti;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.SponsorsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

	public class SponsersListCustomAdapterOuter extends ArrayAdapter<SponsorsModel.SponsorsList> {

		private Context context;
		/**
		 * The same list is handed to the superclass, so the positions used here match the
		 * adapter's own item positions.
		 */
		private ArrayList<SponsorsModel.SponsorsList> SponsersObjectList = null;
		String EventKey = null;
		Theme thm = null;
		SponsorsModel.SponsorsSetting sponsorsSetting = null;
		DisplayMetrics metrix;
		private DisplayImageOptions options;
		ImageLoader imageLoader ;
		MenuNameValueSingleton menuobject = null;
		String Headername = null;
		public SponsersListCustomAdapterOuter(Context context, ArrayList<SponsorsModel.SponsorsList> SponsersObjectList,String EventKey,DisplayMetrics metrix,SponsorsModel.SponsorsSetting sponsorsSetting,ImageLoader imageLoader,String Headername) {
			super(context, R.layout.sponsers_list_item, SponsersObjectList);
			this.context = context;
			this.SponsersObjectList=SponsersObjectList;
			this.imageLoader=imageLoader;
			this.sponsorsSetting=sponsorsSetting;
			this.EventKey=EventKey;
			this.metrix=metrix;
			this.Headername=Headername;
			// Theme colours and menu names are looked up per context and event key, once for the
			// adapter's lifetime.
			thm=Theme.getInstance(context, EventKey);
			menuobject=MenuNameValueSingleton.getMenu_instance(context, EventKey);
			// Missing or failing image URIs fall back to a placeholder person image. Images are
			// cached in memory and on disk, and RGB_565 uses half the bytes per pixel of
			// ARGB_8888.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.dummyperson)
			.showImageOnFail(R.drawable.dummyperson)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}

		/* private view holder class */
		static class ViewHolder {
			TextView SponsersName;

			TextView SponsersWeb;

			TextView SponsersKey;
			ImageView SponsersImage;   
			LinearLayout ll_note_favorite;
			LinearLayout sponsersimageborder;
			ImageView noteTrack;
			ImageView add_favrite_image,img_isfeatered;
			RelativeLayout list_item;
			TextView txt_header;
		}
		public View getView(int position, View rowView, ViewGroup parent) {

			View v = rowView;
			ViewHolder holder = null;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with no parent keeps the layout's root unattached; the list view
				// attaches the returned row itself.
				v = vi.inflate(R.layout.sponsers_list_item, null);

				holder = new ViewHolder();
				holder.SponsersName = (TextView) v.findViewById(R.id.sponsers_name);
				// Colours are applied only when a row is first inflated, because they come from
				// the per-event theme and do not vary by position.
				holder.SponsersName.setTextColor(thm.getItemHeaderForeColor());
				holder.SponsersWeb = (TextView) v.findViewById(R.id.sponsers_web);
				holder.SponsersKey = (TextView) v.findViewById(R.id.Sponsers_key);
				holder.SponsersImage = (ImageView) v.findViewById(R.id.sponsers_image);
				holder.add_favrite_image = (ImageView) v.findViewById(R.id.add_sponsers_fav);
				holder.sponsersimageborder = (LinearLayout) v.findViewById(R.id.sponsersimageborder);
				holder.ll_note_favorite = (LinearLayout) v.findViewById(R.id.ll_note_favorite);
				holder.noteTrack = (ImageView) v.findViewById(R.id.noteTrack);
				holder.img_isfeatered = (ImageView) v.findViewById(R.id.img_isfeatered);
				holder.list_item = (RelativeLayout) v.findViewById(R.id.list_item);
				holder.txt_header = (TextView) v.findViewById(R.id.txt_header);
				holder.txt_header.setTextColor(thm.getPageForeColor());
				holder.txt_header.setBackgroundColor(thm.getPageBackColor());
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Each field is either set or cleared, so a recycled row never keeps the previous
			// sponsor's text.
			if (NetworkCheck.nullCheck(SponsersObjectList.get(position).getESS_SponsorName())) {
				holder.SponsersName.setText(SponsersObjectList.get(position).getESS_SponsorName());
			}
			else {
				holder.SponsersName.setText("");
			}
			if (NetworkCheck.nullCheck(SponsersObjectList.get(position).getESS_WebSite())) {
				holder.SponsersWeb.setVisibility(View.VISIBLE);
				holder.SponsersWeb.setText(SponsersObjectList.get(position).getESS_WebSite());
			}
			else
			{
				holder.SponsersWeb.setVisibility(View.GONE);
			}
			// The key is written into a view so that the favourite listener can read it back from
			// the row later.
			if (NetworkCheck.nullCheck(SponsersObjectList.get(position).getESS_EventSponsorKEY())) {
				holder.SponsersKey.setText(SponsersObjectList.get(position).getESS_EventSponsorKEY());
			}
			else {
				holder.SponsersKey.setText("");
			}

			if(!SponsersObjectList.get(position).isAddedToFav())
			{
				holder.add_favrite_image.setVisibility(View.GONE);
			}
			else
			{
				holder.add_favrite_image.setVisibility(View.VISIBLE);
			}

			try {

				String Fpath = context.getApplicationContext().getFilesDir()
						.toString();
				if (sponsorsSetting.getSSP_DisplayListImage() && SponsersObjectList.get(position).getESS_BigLogo()!=null &&  ! SponsersObjectList.get(position).getESS_BigLogo().isEmpty()) {
					String path = null;
					String vv = "\\";
					String m = "/";
					path = SponsersObjectList.get(position).getESS_BigLogo();
					path = path.replace(vv, m);
					holder.sponsersimageborder.setVisibility(View.VISIBLE);
					imageLoader.displayImage("file://" + Fpath + "/" + path,
							holder.SponsersImage, options);
				}
				else if(sponsorsSetting.getSSP_DisplayListDefaultImage())
				{
					holder.sponsersimageborder.setVisibility(View.VISIBLE);
					// Cancelling first keeps a still-pending load for the row's previous sponsor
					// from replacing the default image.
					imageLoader.cancelDisplayTask(holder.SponsersImage);
					holder.SponsersImage.setImageResource(R.drawable.default_persion);
				}
				else
				{
					holder.sponsersimageborder.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				// Any failure while resolving the image, such as a null setting object, hides the
				// image frame instead of breaking the row.
				holder.sponsersimageborder.setVisibility(View.GONE);
			}

			if(SponsersObjectList.get(position).isNotesAvalible())
				holder.noteTrack.setVisibility(View.VISIBLE);
			else
				holder.noteTrack.setVisibility(View.GONE);
			
			
			// A featured entry with name "F" is a header row, and its sponsor body is hidden. When
			// Headername starts with "All", the menu's sponsor label is used; otherwise Headername
			// is used, so "Gold" gives "Featured Gold".
			if(SponsersObjectList.get(position).isFeatured() &&  SponsersObjectList.get(position).getFeaturedname().equals("F"))
			{
				holder.list_item.setVisibility(View.GONE);
				holder.txt_header.setVisibility(View.VISIBLE);
				if(Headername.startsWith("All"))
				{
					holder.txt_header.setText("Featured "+ menuobject.getMenuName("SponsorTypeList","Sponsors"));
				}
				else
				{
				holder.txt_header.setText("Featured "+ Headername);
				}
				
			}
			else if(SponsersObjectList.get(position).isFeatured() &&  SponsersObjectList.get(position).getFeaturedname().equals("NF"))
			{
				holder.list_item.setVisibility(View.GONE);
				holder.txt_header.setVisibility(View.VISIBLE);
				if(Headername.startsWith("All") && NetworkCheck.nullCheck(SponsersObjectList.get(position).getFilerType()) && SponsersObjectList.get(position).getFilerType().equalsIgnoreCase("Featured"))
				{
					holder.txt_header.setText(SponsersObjectList.get(position).getHeadername());
				}
				else
				{
					holder.txt_header.setText(SponsersObjectList.get(position).getHeadername());
				}
			}
			else
			{
				holder.list_item.setVisibility(View.VISIBLE);
				holder.txt_header.setVisibility(View.GONE);
			}
			
			// The star badge follows a separate flag from the header flag above, and marks an
			// individual sponsor row.
			if(SponsersObjectList.get(position).isIsFeatured())
			{
				holder.img_isfeatered.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.img_isfeatered.setVisibility(View.GONE);
			}
			


			return v;
		}


		/**
		 * Holds a position and row view, so that the sponsor's key, name and website can be read
		 * from that row's text views when clicked.
		 */
		class addToSponsersFavriteClickListener implements View.OnClickListener
		{
			private View view = null;
			int Sponsersposition;

			public addToSponsersFavriteClickListener(int pos , View rowView) {
				Sponsersposition = pos; 
				view = rowView;
			}

			@Override
			public void onClick(View v) {
				TextView SponsersName =  (TextView) view.findViewById(R.id.sponsers_name);
				TextView SponsersWeb = (TextView) view.findViewById(R.id.sponsers_web);
				TextView SponsersKey = (TextView) view.findViewById(R.id.Sponsers_key);

				SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
				// The sponsor and event pair identifies a favourite: if a row exists, the click
				// removes it; otherwise the click inserts one.
				Cursor c_ser = db1.query("Sponsers_Favorite", new String[] {"Sponsers_Key"}, "Sponsers_Key = ? and Event_Key = ?", new String[] {SponsersKey.getText().toString(),EventKey}, null, null, null);
				
				// The cursor is closed in both branches before the table is written, leaving it
				// open for neither the delete nor the insert.
				if (c_ser.getCount() > 0) {
					// this profile already added to Sponsers list
					c_ser.close();
					// delete this profile from Sponsers list
					int del = db1.delete("Sponsers_Favorite", "Sponsers_Key = ? and Event_Key = ?", new String[] {SponsersKey.getText().toString(),EventKey});
					if(del>0)
					{
						// The clicked view is hidden only when a row was actually deleted.
						v.setVisibility(View.GONE);
						 
					}
					 
				}
				else {
					c_ser.close();
					ContentValues cv= new ContentValues();
					cv.put("Sponsers_TypeName", SponsersName.getText().toString());
					cv.put("Sponsers_Key", SponsersKey.getText().toString());
					cv.put("Sponsers_Website", SponsersWeb.getText().toString());
					// The logo path comes from the adapter list, not from a view, because the row
					// holds no text copy of it.
					cv.put("Sponsers_SmallLogo",SponsersObjectList.get(Sponsersposition).getESS_BigLogo());
                    cv.put("Event_Key", EventKey);

					long red =db1.insert("Sponsers_Favorite", null, cv);
					if(red>0)
					{
						 

					}

				}
				// Pairs with the openDatabase call above; reaching this line on every path depends
				// on no statement above it throwing.
				DatabaseManager
				.getInstance().closeDatabase();
			}


		}

	}
