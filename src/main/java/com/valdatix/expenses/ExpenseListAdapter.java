/*
 * Turns the expense elements into rows of name and amount, reusing recycled rows through a
 * ViewHolder. ExpenseMainActivity builds a new adapter over the same elements list after each
 * load, so rows always reflect that list's current contents.
 */
package com.valdatix.expenses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdatix.mti.R;

import java.util.ArrayList;
import java.util.Locale;

import utils.Theme;

/**
 * Binds each expense element to a row of expense_list_item: its name and the member's amount,
 * with two decimals.
 */
public class ExpenseListAdapter extends ArrayAdapter<ExpenseElementsModel.ExpenseElement> {
	private final Context context;
	private final ArrayList<ExpenseElementsModel.ExpenseElement> values;
	private final Theme thm;

	public ExpenseListAdapter(Context context, Theme thm, ArrayList<ExpenseElementsModel.ExpenseElement> values) {
		super(context, R.layout.expense_list_item, values);
		this.context = context;
		this.values = values;
		this.thm = thm;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only if its tag is a ViewHolder. Otherwise the row is inflated
		// unattached, with the parent's layout params.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expense_list_item, parent, false);
			holder = new ViewHolder();
			holder.txtExpenseName = (TextView) convertView.findViewById(R.id.txtExpenseName);
			// The header color is set only at creation, and recycled rows keep it.
			holder.txtExpenseName.setTextColor(thm.getItemHeaderForeColor());
			holder.txtExpenseAmount = (TextView) convertView.findViewById(R.id.txtExpenseAmount);
			convertView.setTag(holder);
		}
		holder.txtExpenseName.setText(values.get(position).getExpenseElementName());
		// Locale.US keeps a dot as the decimal separator on every device, so 12.5 shows as "12.50"
		// and 3 shows as "3.00".
		holder.txtExpenseAmount.setText(String.format(Locale.US, "%.2f", values.get(position).getAmount()));
		return convertView;
	}

	/**
	 * Caches the two text views so each inflated row looks them up only once.
	 */
	static class ViewHolder {
		TextView txtExpenseName;
		TextView txtExpenseAmount;
	}
}
