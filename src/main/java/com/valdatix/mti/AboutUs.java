/*
 * Inflates the about layout, paints it with the event theme's page colour, sets the header from a
 * string resource, and fills the version line with the package's versionName through a formatted
 * string resource.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.Theme;

/**
 * "About This App" from the context menu: the app's name and version.
 */
public class AboutUs extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters from XML are not applied
		// against a container.
		View aboutView = inflater.inflate(R.layout.about_us, null);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		LinearLayout layout = (LinearLayout) aboutView.findViewById(R.id.layoutAboutUs);
		layout.setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getString(R.string.about_us_title));
		// Any failure in the package lookup is caught and logged, and the version view then keeps
		// the layout's text.
		try {
			String version = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			((TextView) aboutView.findViewById(R.id.txtAboutUsVersion))
					.setText(getString(R.string.about_us_version, version));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aboutView;
	}
}
