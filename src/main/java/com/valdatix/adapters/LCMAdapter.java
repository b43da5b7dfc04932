/*
 * Renders a list of MenuInfo entries as menu rows, inflating one layout_lcm row per entry. getView
 * reuses a row through its ViewHolder tag and sets the menu name. It then loads the entry's icon
 * from the app's private files directory through the shared ImageLoader. Last, it restyles height,
 * colors, visibility and icon size by the entry's context menu type. The display options are built
 * once in the constructor and reused for every icon load, and dpToPx turns the dp sizes into
 * pixels for the current screen.
 */
package com.valdatix.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import utils.MenuInfo;
import utils.NetworkCheck;

public class LCMAdapter extends BaseAdapter {

    /**
     * Backing list, read by position on every getCount and getView call, so it must be non-null
     * before the adapter is attached to a list.
     */
    ArrayList<MenuInfo> mt = null;
    Context ctx = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public LCMAdapter(ArrayList<MenuInfo> mmt, Context ctx, ImageLoader imageLoader) {
        this.mt = mmt;
        this.ctx = ctx;
        this.imageLoader = imageLoader;
        // An empty icon URI and a failed load both fall back to the noimageavailable drawable.
        // RGB_565 stores two bytes per pixel instead of four, which halves the memory of decoded
        // icons but drops alpha.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimageavailable)
                .showImageOnFail(R.drawable.noimageavailable).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return mt.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an entry's id shifts whenever entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row is reused only when its tag is a ViewHolder; otherwise a fresh row is
        // inflated and its child views are looked up once and cached on the tag.
        if (v != null && v.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_lcm, null);
            holder = new ViewHolder();
            holder.MenuIconText = (TextView) v.findViewById(R.id.txt_menuname);
            holder.v1 = (TextView) v.findViewById(R.id.v1);
            holder.v2 = (TextView) v.findViewById(R.id.v2);
            holder.img_icon = (ImageView) v.findViewById(R.id.img_icon);
            holder.rel_item = (RelativeLayout) v.findViewById(R.id.rel_item);
            holder.arrow = (ImageView) v.findViewById(R.id.arrow);
            v.setTag(holder);
        }

        holder.MenuIconText.setText(mt.get(position).getMenuName());

        try {
            if (NetworkCheck.nullCheck(mt.get(position).getELM_IconFileName())) {
                String Fpath = ctx.getApplicationContext().getFilesDir().toString();
                String vv = "\\";
                String m = "/";
                String path = mt.get(position).getELM_IconFileName();
                path = path.replace(vv, m);

                imageLoader.displayImage("file://" + Fpath + "/" + path, holder.img_icon, options);
            } else {
                // Cancelling first stops a load still pending for this recycled ImageView from
                // later replacing the placeholder with the previous row's icon.
                imageLoader.cancelDisplayTask(holder.img_icon);
                holder.img_icon.setImageResource(R.drawable.noimageavailable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each case sets every property it relies on because rows are recycled; a type other than
        // N, H or CH leaves whatever styling the reused row already carried.
        switch (mt.get(position).getContextMwnuType()) {
            case "N":
                holder.rel_item.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.v1.setVisibility(View.GONE);
                holder.img_icon.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.v2.setVisibility(View.GONE);
                holder.MenuIconText.setTextSize(16);
                holder.MenuIconText.setTextColor(Color.parseColor("#919191"));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
                holder.rel_item.setLayoutParams(layoutParams2);
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
                // The left margin is in raw pixels, unlike the dp-converted row and icon sizes.
                llp.setMargins(20, 0, 0, 0);
                llp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.img_icon.setLayoutParams(llp);
                break;
            // H rows are shorter, with a grey background and only the text shown; icon, arrow, v1
            // and v2 are all hidden.
            case "H":
                LinearLayout.LayoutParams HShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
                holder.rel_item.setLayoutParams(HShow);
                holder.rel_item.setBackgroundColor(Color.parseColor("#eeeeee"));
                holder.MenuIconText.setTextSize(16);
                holder.MenuIconText.setTextColor(Color.parseColor("#6c6b71"));
                holder.v1.setVisibility(View.GONE);
                holder.img_icon.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.GONE);
                holder.v2.setVisibility(View.GONE);

                break;
            case "CH":
                holder.MenuIconText.setTextSize(16);
                holder.rel_item.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.v1.setVisibility(View.GONE);
                holder.v2.setVisibility(View.GONE);
                holder.MenuIconText.setTextColor(Color.parseColor("#919191"));
                holder.img_icon.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
                holder.rel_item.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(24), dpToPx(24));
                // CH rows get a smaller 24dp icon set further in from the left, with a smaller
                // pixel margin on tablets than on phones.
                if (ApplicationClass.isTablet)
                    lp.setMargins(70, 0, 0, 0);
                else
                    lp.setMargins(120, 0, 0, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.img_icon.setLayoutParams(lp);

                break;
        }
        return v;
    }

    /**
     * Multiplies dp by the screen density and truncates to whole pixels, e.g. 50 dp at density 1.5
     * gives 75 px, and 30 dp at density 2.75 gives 82 px.
     */
    int dpToPx(float valueInDp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);

    }

    /**
     * Holds a row's child views so that recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        TextView MenuIconText;
        TextView v1, v2;
        ImageView img_icon;
        RelativeLayout rel_item;
        ImageView arrow;
    }

}
