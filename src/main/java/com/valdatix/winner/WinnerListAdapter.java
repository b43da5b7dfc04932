/*
 * Binds a list of WinnerModel.Winner records to rows inflated from winner_list_item, as an
 * ArrayAdapter whose getView the list calls for each visible position. getView either reuses the
 * ViewHolder kept in a recycled row's tag, or inflates a new row and caches its child views in
 * one. It then sets every field's text and visibility from the record at that position. The type
 * string given at construction decides whether the badge follows the best-of-show placement or the
 * ordinary placement. The Theme supplies the cheese-name color once per inflated row.
 */
package com.valdatix.winner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.Theme;

public class WinnerListAdapter extends ArrayAdapter<WinnerModel.Winner> {
    private final Context context;
    /**
     * The same list handed to the superclass; getView reads records from it by position rather
     * than through getItem.
     */
    private final ArrayList<WinnerModel.Winner> values;
    /**
     * Read only when a row is inflated, so replacing it later affects newly inflated rows but not
     * recycled ones.
     */
    public Theme thm;
    /**
     * Compared case-insensitively with "BEST OF SHOW" in getView to choose which placement drives
     * the badge; any other value selects the ordinary placement.
     */
    public String type;

    public WinnerListAdapter(Context context, Theme thm, ArrayList<WinnerModel.Winner> values, String type) {
        // The layout id passed here matches the one getView inflates itself, so both describe the
        // same row.
        super(context, R.layout.winner_list_item, values);
        this.context = context;
        this.values = values;
        this.thm = thm;
        this.type = type;
    }

    /**
     * Suppresses lint's API-level warning for Context.getDrawable(int), which the badge code calls
     * and which exists from API level 21.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row is reused only when its tag holds a ViewHolder; any other convertView is
        // replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false applies the parent's layout params without adding
            // the row, because the caller adds the returned view itself.
            convertView = inflater.inflate(R.layout.winner_list_item, parent, false);
            holder = new ViewHolder();
            holder.txtCheeseName = (TextView) convertView.findViewById(R.id.txtCheeseName);
            // The theme color is applied only here at inflation, since a recycled row already
            // carries it.
            holder.txtCheeseName.setTextColor(thm.getItemHeaderForeColor());
            holder.txtCompanyName = (TextView) convertView.findViewById(R.id.txtCompanyName);
            holder.txtContactName = (TextView) convertView.findViewById(R.id.txtContactName);
            holder.txtStateCountry = (TextView) convertView.findViewById(R.id.txtStateCountry);
            holder.txtCategoryLetters = (TextView) convertView.findViewById(R.id.txtCategoryLetters);
            holder.txtCategoryName = (TextView) convertView.findViewById(R.id.txtCategoryName);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.ivBadge = (ImageView) convertView.findViewById(R.id.ivBadge);
            holder.ivFav = (ImageView) convertView.findViewById(R.id.ivFav);
            holder.ivNote = (ImageView) convertView.findViewById(R.id.ivNote);
            // Storing the holder in the tag lets later calls for this row skip every findViewById
            // lookup.
            convertView.setTag(holder);
        }


        // Each icon is set to VISIBLE or INVISIBLE explicitly, so a recycled row never keeps the
        // previous record's icon; INVISIBLE keeps the icon's space so the layout does not shift.
        if (values.get(position) != null && values.get(position).isAddedToFav()) {
            holder.ivFav.setVisibility(View.VISIBLE);
        } else {
            holder.ivFav.setVisibility(View.INVISIBLE);
        }
        if (values.get(position) != null && values.get(position).isNoteAvailable()) {
            holder.ivNote.setVisibility(View.VISIBLE);
        } else {
            holder.ivNote.setVisibility(View.INVISIBLE);
        }
        // A text view whose value is null, empty or only whitespace is set GONE and collapses its
        // space; its old text stays but is hidden, and it becomes VISIBLE again when a later
        // record has a value.
        if (values.get(position) != null && values.get(position).getCheeseName() != null && values.get(position).getCheeseName().trim().length() > 0) {
            holder.txtCheeseName.setText(values.get(position).getCheeseName());
            holder.txtCheeseName.setVisibility(View.VISIBLE);
        } else {
            holder.txtCheeseName.setVisibility(View.GONE);
        }

        if (values.get(position) != null && values.get(position).getCompanyName() != null && values.get(position).getCompanyName().trim().length() > 0) {
            holder.txtCompanyName.setText(values.get(position).getCompanyName());
            holder.txtCompanyName.setVisibility(View.VISIBLE);
        } else {
            holder.txtCompanyName.setVisibility(View.GONE);
        }

        if (values.get(position) != null && values.get(position).getOriginalCheesemaker() != null && values.get(position).getOriginalCheesemaker().trim().length() > 0) {
            // The contact line shows the original cheesemaker, not the contact name.
            holder.txtContactName.setText(values.get(position).getOriginalCheesemaker());
            holder.txtContactName.setVisibility(View.VISIBLE);
        } else {
            holder.txtContactName.setVisibility(View.GONE);
        }

        // Builds the location line from whichever parts are non-blank: "Vermont" and "USA" give
        // "Vermont, USA", only "USA" gives "USA", and neither hides the view.
        String stateCountry = "";
        if (values.get(position) != null && values.get(position).getStateProvince() != null && values.get(position).getStateProvince().trim().length() > 0) {
            stateCountry = values.get(position).getStateProvince();
        }
        if (values.get(position) != null && values.get(position).getCountry() != null && values.get(position).getCountry().trim().length() > 0) {
            stateCountry = (stateCountry.length() > 0 ? stateCountry + ", " : "") + (values.get(position).getCountry());
        }
        if (stateCountry.length() > 0) {
            holder.txtStateCountry.setText(stateCountry);
            holder.txtStateCountry.setVisibility(View.VISIBLE);
        } else {
            holder.txtStateCountry.setVisibility(View.GONE);
        }

        if (values.get(position) != null && values.get(position).getCategoryLetters() != null && values.get(position).getCategoryLetters().trim().length() > 0) {
            // Html.fromHtml renders the "Category: " label in black, while the letters after it
            // keep the view's own text color.
            String categortLettersHTMLstr = "<html><font color=\"black\">Category: </font></html>" + (values.get(position).getCategoryLetters());
            holder.txtCategoryLetters.setText(Html.fromHtml(categortLettersHTMLstr));
            holder.txtCategoryLetters.setVisibility(View.VISIBLE);
        } else {
            holder.txtCategoryLetters.setVisibility(View.GONE);
        }

        if (values.get(position) != null && values.get(position).getCategoryName() != null && values.get(position).getCategoryName().trim().length() > 0) {
            // Same pattern as the category letters, with a black "Type: " label before the
            // category name.
            String categortNameHTMLstr = "<html><font color=\"black\">Type: </font></html>" + (values.get(position).getCategoryName());
            holder.txtCategoryName.setText(Html.fromHtml(categortNameHTMLstr));
            holder.txtCategoryName.setVisibility(View.VISIBLE);
        } else {
            holder.txtCategoryName.setVisibility(View.GONE);
        }

        // a recycled row may have its badge hidden
        holder.ivBadge.setVisibility(View.VISIBLE);
        // In best-of-show mode the badge follows getBestOfShowPlacement; otherwise it follows
        // getPlacement. In both modes a value of 0 or less, or a missing record, hides the badge
        // and the place text.
        if (type.toUpperCase().equalsIgnoreCase("BEST OF SHOW")) {
            //if best of show
            if (values.get(position) != null && values.get(position).getBestOfShowPlacement() > 0) {
                // Best-of-show placements 1 to 3 pick a best_of_show badge; the place text is set
                // but txtPrice stays GONE, so only the badge shows. Any other positive value hides
                // both.
                if (values.get(position).getBestOfShowPlacement() == 1) {
                    holder.txtPrice.setText("1st Place");
                    holder.ivBadge.setImageDrawable(context.getDrawable(R.drawable.best_of_show_1));
                    holder.txtPrice.setVisibility(View.GONE);
                } else if (values.get(position).getBestOfShowPlacement() == 2) {
                    holder.txtPrice.setText("2nd Place");
                    holder.ivBadge.setImageDrawable(context.getDrawable(R.drawable.best_of_show_2));
                    holder.txtPrice.setVisibility(View.GONE);
                } else if (values.get(position).getBestOfShowPlacement() == 3) {
                    holder.txtPrice.setText("3rd Place");
                    holder.ivBadge.setImageDrawable(context.getDrawable(R.drawable.best_of_show_3));
                    holder.txtPrice.setVisibility(View.GONE);
                } else {
                    holder.txtPrice.setVisibility(View.GONE);
                    holder.ivBadge.setVisibility(View.GONE);
                }
            } else {
                holder.txtPrice.setVisibility(View.GONE);
                holder.ivBadge.setVisibility(View.GONE);
            }
        } else {
            // Ordinary placements 1 to 3 show both the badge and the text. For example, placement
            // 2 sets "2nd Place" with winner_badge_2 and makes txtPrice visible; placement 4 hides
            // both.
            if (values.get(position) != null && values.get(position).getPlacement() > 0) {
                if (values.get(position).getPlacement() == 1) {
                    holder.txtPrice.setText("1st Place");
                    holder.ivBadge.setImageDrawable(context.getDrawable(R.drawable.winner_badge_1));
                    holder.txtPrice.setVisibility(View.VISIBLE);
                } else if (values.get(position).getPlacement() == 2) {
                    holder.txtPrice.setText("2nd Place");
                    holder.ivBadge.setImageDrawable(context.getDrawable(R.drawable.winner_badge_2));
                    holder.txtPrice.setVisibility(View.VISIBLE);
                } else if (values.get(position).getPlacement() == 3) {
                    holder.txtPrice.setText("3rd Place");
                    holder.ivBadge.setImageDrawable(context.getDrawable(R.drawable.winner_badge_3));
                    holder.txtPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.txtPrice.setVisibility(View.GONE);
                    holder.ivBadge.setVisibility(View.GONE);
                }
            } else {
                holder.txtPrice.setVisibility(View.GONE);
                holder.ivBadge.setVisibility(View.GONE);
            }


        }


        return convertView;
    }

    /**
     * Holds views of a row for list
     */


    class ViewHolder {
        /**
         * One instance per inflated row: getView fills it once and then reads it back from the
         * row's tag each time the row is reused.
         */
        ImageView ivBadge, ivFav, ivNote;
        TextView txtCheeseName, txtCompanyName, txtContactName, txtStateCountry, txtCategoryLetters, txtCategoryName, txtPrice;
    }
}
