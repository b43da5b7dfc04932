package com.valdatix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ModuleTypeListFragment;

/**
 * The session type page: one row per activity type of Activities.json, and a favorites row
 * when the event has favorited sessions. A row opens ActivitiesDateWiseTab for that type
 * (flag "0", the type being the header label it filters on) or for the favorites (flag "2").
 */
public class ActivitiesMenu extends ModuleTypeListFragment {

	@Override
	protected String menuTypeName() {
		return "ActivityTypeList";
	}

	@Override
	protected String favoriteTable() {
		return "Activity_Favorite";
	}

	@Override
	protected Fragment typeList(String label, Bundle extras) {
		// ActivitiesDateWiseTab takes its type filter from the header label name.
		((ApplicationClass) getActivity().getApplication()).setHeaderLabelName(label);
		extras.putString("calenderDate", "");
		return new ActivitiesDateWiseTab();
	}
}
