/*
 * Backs a GridView with Photo objects. getView reuses a cell, clears its image and reloads it
 * through the shared ImageLoader. It shows the report link only when a reporter was given and the
 * photo is not the current Parse user's. That link calls back into the reporter.
 */
package com.valdatix.photoactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseUser;
import com.valdatix.mti.R;
import com.valdatix.photoshare.Photo;

import java.util.List;

/**
 * The grid of the event's Parse photos, for Photo Sharing and the Photo Gallery. With a reporter,
 * each photo of another user has a "Report" link that reports it there.
 */
public class PhotoGridAdapter extends BaseAdapter {

	Context context;
	List<Photo> photos;
	PhtoActivityTabFragment reporter;

	public PhotoGridAdapter(Context context, List<Photo> photos, PhtoActivityTabFragment reporter) {
		this.context = context;
		this.photos = photos;
		this.reporter = reporter;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.ps_photo_item, parent, false);
		final Photo photo = photos.get(position);
		ImageView image = (ImageView) view.findViewById(R.id.ps_photo_image);
		// Clearing first stops a reused cell from showing the previous photo while loading, or at
		// all when this photo has no file.
		image.setImageDrawable(null);
		if (photo.getImage() != null)
			ImageLoader.getInstance().displayImage(photo.getImage().getUrl(), image);

		ParseUser me = ParseUser.getCurrentUser();
		// own is false when no one is signed in or the photo has no user, so such photos get the
		// link whenever a reporter exists.
		boolean own = me != null && photo.getUser() != null && me.getObjectId().equals(photo.getUser().getObjectId());
		View report = view.findViewById(R.id.ps_photo_report);
		report.setVisibility(reporter != null && !own ? View.VISIBLE : View.GONE);
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reporter.report(photo);
			}
		});
		return view;
	}
}
