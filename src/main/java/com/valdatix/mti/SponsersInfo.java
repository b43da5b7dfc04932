/*
 * Shows one sponsor's detail page. It reads Sponsers.json of the current event through the Gson
 * model, walks the sponsor list for the entry whose key equals the "sponsers_key" argument, and
 * fills the logo, name and web site views. Only fields that pass NetworkCheck.nullCheck are
 * written, so absent fields keep the layout's defaults. If the file cannot be read or no entry
 * matches, the page stays as inflated.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.SponsorsModel;

import java.io.File;

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

/**
 * One sponsor of Sponsers.json, found by the "sponsers_key" argument (from the sponsor list or
 * the rotating banner, which also passes "SponserFlag"): logo, name and web site.
 */
public class SponsersInfo extends BaseFragment {

	View sponsersInfoView = null;
	String Eventkey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sponsersInfoView = inflater.inflate(R.layout.sponsers_info, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		String sponsersKey = getArguments().getString("sponsers_key");
		// The header uses the menu's sponsor label, with "Sponsors" as the fallback name.
		mainFragmentActivity.setHeaderLabel(MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey).getMenuName("SponsorTypeList", "Sponsors"));

		SponsorsModel spon = null;
		try {
			Gson gn = new GsonBuilder().create();
			spon = NetworkCheck.fromJsonFile(gn, new File(getActivity().getFilesDir().toString(), "/" + Eventkey + "/Sponsers.json"), SponsorsModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file or an empty model returns the bare layout.
		if (spon == null || spon.getSponsorsList() == null) {
			return sponsersInfoView;
		}
		for (SponsorsModel.SponsorsList sl : spon.getSponsorsList()) {
			// Checking the key for null first makes entries without a key never match; a null
			// argument matches nothing.
			if (sl.getESS_EventSponsorKEY() != null && sl.getESS_EventSponsorKEY().equals(sponsersKey)) {
				if (NetworkCheck.nullCheck(sl.getESS_BigLogo())) {
					ImageView logo = (ImageView) sponsersInfoView.findViewById(R.id.modulescreens_image);
					logo.setVisibility(View.VISIBLE);
					imageLoader.displayImage("file://" + getActivity().getFilesDir().toString() + "/" + sl.getESS_BigLogo().replace("\\", "/"), logo);
				}
				if (NetworkCheck.nullCheck(sl.getESS_SponsorName())) {
					((TextView) sponsersInfoView.findViewById(R.id.modulescreens_title)).setText(sl.getESS_SponsorName());
				}
				if (NetworkCheck.nullCheck(sl.getESS_WebSite())) {
					((TextView) sponsersInfoView.findViewById(R.id.modulescreens_detail)).setText(sl.getESS_WebSite());
				}
				// Only the first sponsor with a matching key is shown.
				break;
			}
		}
		return sponsersInfoView;
	}

	/**
	 * Back from this page: the screen below it is shown again.
	 */
	public void backToBackScreen() {
		((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
		// The back-pressed flag is set on the application before the fragment is popped.
		mainFragmentActivity.popFragments();
	}
}
