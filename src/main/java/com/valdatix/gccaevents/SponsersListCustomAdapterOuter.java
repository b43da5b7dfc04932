/*
 * Turns a list of sponsor entries into rows, where each entry shows either as a normal sponsor row
 * or as a section header for a featured group. getView reuses row views through a ViewHolder
 * stored in the view tag. It fills in the name, website and key text, switches the favourite, note
 * and featured icons from the model, and loads the large logo from app-private file storage
 * through the shared ImageLoader. Theme colours and the sponsor menu label are looked up once per
 * adapter from the event key. The inner click listener toggles a sponsor's row in the
 * Sponsers_Favorite table, using the key and texts it reads back from the row's views.
 */
package com.valdatix.gccaevents;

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

	private final Context context;

	/**
	 * This is the same list passed to the ArrayAdapter constructor, so the positions used in
	 * getView match the adapter's items.
	 */
	private ArrayList<SponsorsModel.SponsorsList> SponsersObjectList = null;

	String EventKey = null;
	Theme thm = null;
	/**
	 * Holds the event-level switches that decide whether list logos or a default image are shown.
	 */
	SponsorsModel.SponsorsSetting sponsorsSetting = null;
	
	ImageLoader imageLoader;

	/**
	 * Built once in the constructor and reused for every logo load.
	 */
	private DisplayImageOptions options;

	DisplayMetrics metrix;
    MenuNameValueSingleton menuobject=null;
    /**
     * Label of the current list; a value starting with "All" makes featured headers use the menu's
     * sponsor name instead.
     */
    String Headername=null;
	public SponsersListCustomAdapterOuter(Context context,ArrayList<SponsorsModel.SponsorsList> SponsersObjectList,String EventKey, DisplayMetrics metrix,SponsorsModel.SponsorsSetting _sponsorsSetting,ImageLoader loader,String Headername) {
		super(context, R.layout.sponsers_list_item, SponsersObjectList);
		this.context = context;
		
		this.SponsersObjectList = SponsersObjectList;
		
		this.imageLoader=loader;
		this.sponsorsSetting = _sponsorsSetting;
		this.EventKey = EventKey;
		this.metrix = metrix;
        this.Headername=Headername;
		thm = Theme.getInstance(context, EventKey);
        menuobject = MenuNameValueSingleton.getMenu_instance(context, EventKey);

		// Empty or failing logo URIs fall back to the dummyperson drawable; RGB_565 stores 2 bytes
		// per pixel instead of 4 for ARGB_8888, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.dummyperson)
		.showImageOnFail(R.drawable.dummyperson)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		View v = rowView;
	
		
		ViewHolder holder;
				  
				// Only a newly inflated row gets its views looked up and its theme colours set; a
				// recycled row reuses the holder kept in its tag, so every per-item field below is
				// reset on each call to avoid showing an earlier item's state.
				if (v == null) {

					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.sponsers_list_item, null);

					holder = new ViewHolder();
					holder.SponsersName = (TextView) v
							.findViewById(R.id.sponsers_name);
					holder.SponsersName.setTextColor(thm.getItemHeaderForeColor());
					holder.SponsersWeb = (TextView) v
							.findViewById(R.id.sponsers_web);
					holder.SponsersKey = (TextView) v
							.findViewById(R.id.Sponsers_key);
				
					holder.SponsersImage = (ImageView) v
							.findViewById(R.id.sponsers_image);
					holder.add_favrite_image = (ImageView) v
							.findViewById(R.id.add_sponsers_fav);
					holder.sponsersimageborder =(LinearLayout) v.findViewById(R.id.sponsersimageborder);
					
					holder.ll_note_favorite =(LinearLayout) v.findViewById(R.id.ll_note_favorite);				
					holder.noteTrack = (ImageView) v.findViewById(R.id.noteTrack);				
					holder.img_isfeatered = (ImageView) v.findViewById(R.id.img_isfeatered);

					holder.list_item = (RelativeLayout) v.findViewById(R.id.list_item);
					holder.txt_header = (TextView) v.findViewById(R.id.txt_header);
					holder.txt_header.setTextColor(thm.getPageForeColor());
					holder.txt_header.setBackgroundColor(thm.getPageBackColor());

					v.setTag(holder);
				}
				else {
					holder = (ViewHolder) v.getTag();
				}

		
		// When NetworkCheck.nullCheck rejects the name, the text is set to empty so a recycled row
		// does not keep an old name.
		if(NetworkCheck.nullCheck(SponsersObjectList.get(position).getESS_SponsorName())){
			holder.SponsersName.setText(SponsersObjectList.get(position).getESS_SponsorName());
		}
		else{
			holder.SponsersName.setText("");
		}
		// A website that fails the check hides the website view entirely.
		if(NetworkCheck.nullCheck(SponsersObjectList.get(position).getESS_WebSite())){
			
			holder.SponsersWeb.setVisibility(View.VISIBLE);
			holder.SponsersWeb.setText(SponsersObjectList.get(position).getESS_WebSite());
		}
		else{
			holder.SponsersWeb.setVisibility(View.GONE);	
		}
		// The sponsor key is kept in a view so the favourite listener can read it back from the
		// row.
		if(NetworkCheck.nullCheck(SponsersObjectList.get(position).getESS_EventSponsorKEY())){
			holder.SponsersKey.setText(SponsersObjectList.get(position).getESS_EventSponsorKEY());
		}
		else{
			holder.SponsersKey.setText("");
		}
		

		 if(SponsersObjectList.get(position).isAddedToFav())
		 {
			 holder.add_favrite_image.setVisibility(View.VISIBLE);			 
		 }
		 else
		 {
			 holder.add_favrite_image.setVisibility(View.GONE);
		 }
		
		 try
		 {
			 String Fpath=context.getApplicationContext().getFilesDir().toString();
			 if (sponsorsSetting.getSSP_DisplayListImage()== true && SponsersObjectList.get(position).getESS_BigLogo()!=null && !SponsersObjectList.get(position).getESS_BigLogo().isEmpty()) {
				 String backslash="\\";
				 String slash="/";
				 String path=SponsersObjectList.get(position).getESS_BigLogo();
				 path=path.replace(backslash, slash);
				 holder.sponsersimageborder.setVisibility(View.VISIBLE);
		  imageLoader.displayImage("file://"+Fpath+"/"+path, holder.SponsersImage, options);
			 }
			 else if(sponsorsSetting.getSSP_DisplayListDefaultImage()== true)
			 {
				 holder.sponsersimageborder.setVisibility(View.VISIBLE);
				 imageLoader.cancelDisplayTask(holder.SponsersImage);
				 holder.SponsersImage.setImageResource(R.drawable.default_persion);
			 }
			 else{
				 holder.sponsersimageborder.setVisibility(View.GONE);

			 }
		 }catch (Exception e) {
			 // Any exception here, including one from a null setting object, hides the image
			 // border.
			 holder.sponsersimageborder.setVisibility(View.GONE);
		}
		 
		 
		 if(SponsersObjectList.get(position).isNotesAvalible() == true)
		 {
			 holder.noteTrack.setVisibility(View.VISIBLE);
		 }
		 else
		 {
			 holder.noteTrack.setVisibility(View.GONE);
		 }
        // Featured entries named "F" or "NF" act as section headers: the sponsor body is hidden
        // and only the header text shows. For "F", a Headername starting with "All" gives
        // "Featured " plus menuobject.getMenuName("SponsorTypeList", "Sponsors"), and any other
        // gives "Featured " plus Headername.
        if(SponsersObjectList.get(position).isFeatured()==true &&  SponsersObjectList.get(position).getFeaturedname().equals("F"))
        {
            holder.list_item.setVisibility(View.GONE);
            holder.txt_header.setVisibility(View.VISIBLE);
            if (Headername.startsWith("All"))
            {
                holder.txt_header.setText("Featured "+menuobject.getMenuName("SponsorTypeList", "Sponsors"));
            }
            else
            {
                holder.txt_header.setText("Featured "+Headername);
            }

        }
        else if(SponsersObjectList.get(position).isFeatured()==true &&  SponsersObjectList.get(position).getFeaturedname().equals("NF"))
        {
            // "NF" headers show the entry's own header name.
            holder.list_item.setVisibility(View.GONE);
            holder.txt_header.setVisibility(View.VISIBLE);
            if (Headername.startsWith("All") && NetworkCheck.nullCheck(SponsersObjectList.get(position).getFilerType()) && SponsersObjectList.get(position).getFilerType().equalsIgnoreCase("Featured")){
                holder.txt_header.setText(SponsersObjectList.get(position).getHeadername());
            }
            else
            {
                holder.txt_header.setText(SponsersObjectList.get(position).getHeadername());
            }

        }

        else
        {
            // Any other entry is a normal sponsor row; the header view is hidden so a row recycled
            // from a header displays correctly.
            holder.list_item.setVisibility(View.VISIBLE);
            holder.txt_header.setVisibility(View.GONE);
            
        }


         // isIsFeatured, which is separate from isFeatured above, controls the featured badge on a
         // normal row.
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
	 * Toggles a sponsor's favourite state. If a row with this sponsor key and event key exists, it
	 * is deleted and the clicked view is hidden; otherwise a row is inserted from the row's texts
	 * and the model's big logo.
	 */
	class addToSponsersFavriteClickListener implements View.OnClickListener {

		private View view = null;
		int Sponsersposition;

		public addToSponsersFavriteClickListener(int pos, View rowView) {
			this.Sponsersposition = pos;
			this.view = rowView;
		}

		@Override
		public void onClick(View v) {

			// Values are read from the row view captured at construction rather than from the
			// model, so that row must already be bound when the click happens.
			TextView SponsersName = (TextView) view.findViewById(R.id.sponsers_name);
			TextView SponsersWeb = (TextView) view.findViewById(R.id.sponsers_web);
			TextView SponsersKey = (TextView) view.findViewById(R.id.Sponsers_key);

			// The database is opened through the shared manager; the closeDatabase call at the end
			// balances this open.
			SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();

			Cursor c_ser = db1.query("Sponsers_Favorite",
					new String[] { "Sponsers_Key" },
					"Sponsers_Key = ? and Event_Key = ?",
					new String[] {SponsersKey.getText().toString(), EventKey},
					null, null, null);

			// The cursor is closed on both branches before any write.
			if (c_ser.getCount() > 0) {
				c_ser.close();
				int del = db1.delete("Sponsers_Favorite",
						"Sponsers_Key = ? and Event_Key = ?",
						new String[] {SponsersKey.getText().toString(), EventKey});

				if (del > 0) {
					v.setVisibility(View.GONE);

				}

			} else {

				c_ser.close();
				ContentValues cv = new ContentValues();
				cv.put("Sponsers_TypeName", SponsersName.getText().toString());
				cv.put("Sponsers_Key", SponsersKey.getText().toString());
				cv.put("Sponsers_Website", SponsersWeb.getText().toString());
				cv.put("Sponsers_SmallLogo", SponsersObjectList.get(Sponsersposition).getESS_BigLogo());
				cv.put("Event_Key", EventKey);

				long save = db1.insert("Sponsers_Favorite", null, cv);

				if (save > 0) {

				}
			}
			DatabaseManager.getInstance().closeDatabase();

		}
	}
	
	/**
	 * Caches a row's child views in its tag so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView SponsersName;
		TextView SponsersWeb;
		TextView SponsersKey;
		ImageView SponsersImage;
		ImageView add_favrite_image;
		LinearLayout sponsersimageborder,ll_note_favorite;		
		ImageView noteTrack;
		ImageView img_isfeatered;
        RelativeLayout list_item;
        TextView txt_header;

	}
		
	



}
