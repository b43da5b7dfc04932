package com.valdatix.photoshare;

import android.widget.ImageView;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.R;

/**
 * Posts the signed-in Parse user's actions to the event activity feed as Activities objects.
 * Not a Parse class itself. The save runs in the background; put() throws when there is no
 * Parse user, which the callers catch.
 */
public class ActivityFeeds
{
	/**
	 * Records one action (type from Constants.TYPE_PARSE_*) on the profile entityKey named
	 * content, e.g. a favourite session or a downloaded event.
	 */
	public void addActivityFeedsImplicitly(String type, String content, String clientKey,
			String eventKey, String entityKey, boolean isDeleted, String imagePath)
	{
		makeActivity(type, content, clientKey, eventKey, entityKey, isDeleted, imagePath)
				.saveInBackground();
	}

	/**
	 * Records a check-in on the profile entityKey and, once it is saved, shows the checked-in
	 * icon in checkInImage.
	 */
	public void checkInStatus(final ImageView checkInImage, String entityKey, String type,
			String content, String eventKey, boolean isDeleted, String imagePath)
	{
		makeActivity(type, content, ApplicationClass.ClientKey, eventKey, entityKey, isDeleted,
				imagePath).saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e)
			{
				if (e == null)
				{
					checkInImage.setImageResource(R.drawable.blue_checkedin);
				}
			}
		});
	}

	private Activities makeActivity(String type, String content, String clientKey,
			String eventKey, String entityKey, boolean isDeleted, String imagePath)
	{
		Activities activity = new Activities();
		activity.setFromUser(ParseUser.getCurrentUser());
		activity.setType(type);
		activity.setContent(content);
		activity.setClientKey(clientKey);
		activity.setEventKey(eventKey);
		activity.setEntityKey(entityKey);
		activity.setDeleted(isDeleted);
		activity.setImagePath(imagePath);
		return activity;
	}
}
