package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The sponsor type page: one row per sponsor type of Sponsers.json, and a favorites row when the
 * event has favorited sponsors. A row opens SponsersList for that type (flag "0") or for the
 * favorites (flag "2").
 */
public class SponsersTypeActivity extends ModuleTypeListFragment {

	@Override
	protected String menuTypeName() {
		return "SponsorTypeList";
	}

	@Override
	protected String favoriteTable() {
		return "Sponsers_Favorite";
	}

	@Override
	protected Fragment typeList(String label, Bundle extras) {
		return new SponsersList();
	}
}
