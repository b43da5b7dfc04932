package com.valdatix.photogallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.photoactivity.PhtoActivityTabFragment;

import utils.Theme;

/**
 * The Photo Gallery module ("MenuName" its title): the event's shared photos, those of Photo
 * Sharing on the event's Parse server (set up by the event home from photoshare.json), as a grid.
 */
public class ImageGridActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ps_photo_gallery, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));
		GridView grid = (GridView) view.findViewById(R.id.ps_photo_grid);
		grid.setEmptyView(view.findViewById(R.id.ps_photos_empty));
		if (ApplicationClass.isParseInitialised)
			PhtoActivityTabFragment.findPhotos(ekey, null, grid, null);
		return view;
	}
}
