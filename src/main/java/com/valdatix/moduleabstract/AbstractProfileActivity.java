/*
 * Reparses the whole abstracts file through AbstractModuleActivity.getAbstracts each time the view
 * is created. It then fills the title, codes, date and time views from the entry whose key matches
 * the argument. The header label comes from the menu name lookup for AbstractTypeList, which is
 * given the abstracts title string. If no entry matches, the views keep the layout's own text.
 */
package com.valdatix.moduleabstract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdatix.models.AbstractsModelList;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * One abstract of abstracts.json, the one whose EventAbstractKEY is the AbstractKey argument: its
 * title, abstract code, program code, date and times.
 */
public class AbstractProfileActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.abstract_profile_activity, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(MenuNameValueSingleton.getMenu_instance(getActivity(), ekey)
				.getMenuName("AbstractTypeList", getString(R.string.abstracts_title)));

		// Must be non-null, because equals is called on it for every entry.
		String AbstractKey = getArguments().getString("AbstractKey");
		for (AbstractsModelList.AbstractsList Abs : AbstractModuleActivity.getAbstracts(getActivity(), ekey)) {
			// The loop does not stop at a match, so if keys repeat, the last matching entry's
			// values are the ones left on screen.
			if (AbstractKey.equals(Abs.getEventAbstractKEY())) {
				TextView abstract_title = (TextView) view.findViewById(R.id.abstract_title);
				abstract_title.setText(Abs.getAbstractTitle());
				abstract_title.setTextColor(thm.getItemHeaderForeColor());
				((TextView) view.findViewById(R.id.abstract_code)).setText(Abs.getAbstractCode());
				((TextView) view.findViewById(R.id.abstract_program_code)).setText(Abs.getProgramCode());
				if (NetworkCheck.nullCheck(Abs.getDate())) {
					// The sign is taken from the date text itself: text holding "-0500" gives "-",
					// text holding "+0100" gives "+", and text with neither leaves "". The "-"
					// test runs first.
					String sign = "";
					if (Abs.getDate().contains("-"))
						sign = "-";
					else if (Abs.getDate().contains("+"))
						sign = "+";
					((TextView) view.findViewById(R.id.abstract_date)).setText(
							NetworkCheck.getDateStringInStringFormat(sign, Abs.getDate(), "MMMM dd, yyyy"));
				}
				// Only the start time gates this line; the end time is joined as given.
				if (NetworkCheck.nullCheck(Abs.getStartTime()))
					((TextView) view.findViewById(R.id.abstract_time)).setText(Abs.getStartTime() + " - " + Abs.getEndTime());
			}
		}
		return view;
	}
}
