package com.valdatix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valdatix.mti.ModuleTypeListFragment;

/**
 * The speaker type page: one row per presenter type of Presenters.json, and a favorites row
 * when the event has favorited speakers. A row opens PresenterList for that type (flag "0") or
 * for the favorites (flag "2").
 */
public class PresenterTypeActivity extends ModuleTypeListFragment {

	@Override
	protected String menuTypeName() {
		return "PresenterTypeList";
	}

	@Override
	protected String favoriteTable() {
		return "Presenter_Favorite";
	}

	@Override
	protected Fragment typeList(String label, Bundle extras) {
		return new PresenterList();
	}
}
