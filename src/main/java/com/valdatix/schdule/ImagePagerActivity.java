/*
 * Builds a local file URI for one gallery photo from the event key, the profile kind named in the
 * arguments and the photo's file name, and hands it to the shared image loader for display.
 */
package com.valdatix.schdule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import utils.Theme;

/**
 * Shows the gallery photo it is handed (the Images argument) full size. The photo lies in the
 * folder PhotoGalleryActivity lists: files/<EventKey>/<ExhibitorPhotoFile>/<exhibitorKey> or
 * files/<EventKey>/<WinnerPhotoFile>/<CheeseKey>.
 */
public class ImagePagerActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_pager_activity, container, false);
		String EventKey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), EventKey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel("Gallery");

		String moduleName = "";
		String profileKey = "";
		// exhibitorKey is checked first, so it wins when both keys are present; with neither, both
		// path parts stay "".
		if (getArguments().containsKey("exhibitorKey")) {
			moduleName = ApplicationClass.ExhibitorPhotoFile;
			profileKey = getArguments().getString("exhibitorKey");
		} else if (getArguments().containsKey("CheeseKey")) {
			moduleName = ApplicationClass.WinnerPhotoFile;
			profileKey = getArguments().getString("CheeseKey");
		}
		Gallery image = (Gallery) getArguments().getSerializable("Images");
		imageLoader.displayImage("file://" + getActivity().getFilesDir() + "/" + EventKey + "/" + moduleName + "/"
				+ profileKey + "/" + image.getFilePath(), (ImageView) view.findViewById(R.id.image_pager_image));
		return view;
	}
}
