package com.valdatix.mti;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkCheck;
import utils.Theme;

/**
 * Shows the event map with the "MapKey" argument (a session's room, a booth), with "displayName"
 * as the header label. The map comes from files/<EventKey>/Maps.json, which has no model
 * class: the map is the entry of one of its arrays that carries MapKey as a value, its image the
 * first field whose name contains "Image". The downloaded copy in files/ is shown when present,
 * otherwise the image is loaded from ApplicationClass.EventsUrlImage. The point given by
 * "CoordKey" is not marked: nothing in the event data gives the coordinates for it.
 */
public class TouchImageViewActivity extends BaseFragment {

	View touchImageView;
	String ekey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		touchImageView = inflater.inflate(R.layout.touch_image_view_fragment, null);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		LinearLayout layout = (LinearLayout) touchImageView.findViewById(R.id.layoutTouchImage);
		layout.setBackgroundColor(thm.getPageBackColor());

		Bundle args = getArguments();
		String displayName = args.getString("displayName");
		mainFragmentActivity.setHeaderLabel(NetworkCheck.nullCheck(displayName) ? displayName
				: getString(R.string.touch_image_title));

		String imagePath = getMapImagePath(args.getString("MapKey"));
		if (imagePath != null) {
			ImageView img = (ImageView) touchImageView.findViewById(R.id.imgTouchImage);
			imagePath = imagePath.replace("\\", "/");
			File local = new File(getActivity().getFilesDir(), imagePath);
			if (local.exists()) {
				img.setImageBitmap(BitmapFactory.decodeFile(local.getAbsolutePath()));
			} else {
				Glide.with(this).load(ApplicationClass.EventsUrlImage + imagePath).into(img);
			}
		}
		return touchImageView;
	}

	/** The image path of the Maps.json entry holding mapKey, or null. */
	private String getMapImagePath(String mapKey) {
		if (!NetworkCheck.nullCheck(mapKey)) {
			return null;
		}
		try {
			JSONObject maps = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Maps").toString());
			Iterator<String> names = maps.keys();
			while (names.hasNext()) {
				JSONArray list = maps.optJSONArray(names.next());
				if (list == null) {
					continue;
				}
				for (int i = 0; i < list.length(); i++) {
					JSONObject map = list.optJSONObject(i);
					if (map == null || !hasValue(map, mapKey)) {
						continue;
					}
					Iterator<String> fields = map.keys();
					while (fields.hasNext()) {
						String field = fields.next();
						if (field.toLowerCase().contains("image") && NetworkCheck.nullCheck(map.optString(field))) {
							return map.optString(field);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean hasValue(JSONObject obj, String value) {
		Iterator<String> fields = obj.keys();
		while (fields.hasNext()) {
			if (value.equalsIgnoreCase(obj.optString(fields.next()))) {
				return true;
			}
		}
		return false;
	}
}
