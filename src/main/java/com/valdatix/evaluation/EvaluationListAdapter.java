/*
 * Turns a list of evaluation profiles into list rows, reusing recycled rows through a ViewHolder.
 * The list given to the constructor is the one ArrayAdapter counts, and it is also the one getView
 * reads from.
 */
package com.valdatix.evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdatix.mti.R;

import java.util.ArrayList;

import utils.Theme;

/**
 * Binds each profile to a row of evaluation_list_item: name, title and employer, and the user's
 * rating of it.
 */
public class EvaluationListAdapter extends ArrayAdapter<EvaluationModel.Profile> {
	private final Context context;
	/**
	 * This is the same list passed to super, so the row count and values.get(position) always
	 * refer to one list.
	 */
	private final ArrayList<EvaluationModel.Profile> values;
	/**
	 * Only the name line is colored from the theme.
	 */
	private final Theme thm;

	public EvaluationListAdapter(Context context, Theme thm, ArrayList<EvaluationModel.Profile> values) {
		super(context, R.layout.evaluation_list_item, values);
		this.context = context;
		this.values = values;
		this.thm = thm;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only if it carries a ViewHolder tag. Otherwise a new row is
		// inflated with the parent's layout params but not attached, because the ListView attaches
		// it itself.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.evaluation_list_item, parent, false);
			holder = new ViewHolder();
			holder.txtEvaluationName = (TextView) convertView.findViewById(R.id.txtEvaluationName);
			// The color is set once when the row is created, and a recycled row keeps it.
			holder.txtEvaluationName.setTextColor(thm.getItemHeaderForeColor());
			holder.txtEvaluationDetail = (TextView) convertView.findViewById(R.id.txtEvaluationDetail);
			holder.ratingEvaluation = (RatingBar) convertView.findViewById(R.id.ratingEvaluation);
			convertView.setTag(holder);
		}
		// Every call rebinds the row, because a recycled row still shows the profile it last held.
		EvaluationModel.Profile profile = values.get(position);
		holder.txtEvaluationName.setText(profile.getName());
		holder.txtEvaluationDetail.setText(profile.getTitle() + ", " + profile.getCompanyName());
		// A profile that has not been rated comes with Rating 0, which shows an empty bar.
		holder.ratingEvaluation.setRating(profile.getRating());
		return convertView;
	}

	/**
	 * Holds the row's three views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		TextView txtEvaluationName;
		TextView txtEvaluationDetail;
		RatingBar ratingEvaluation;
	}
}
