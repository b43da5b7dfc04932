// Stand-in for the vendored calendar view's WeekViewEvent (its source is not part of this project): one
// block on the WeekView, with the session fields the app attaches to it.
package com.android.calendarview;

import java.util.Calendar;

public class WeekViewEvent {

	private final long id;
	private final String name;
	private final String location;
	private final Calendar startTime;
	private final Calendar endTime;
	private final String startDateTime;
	private final String activityKey;
	private final String utcStartDateTime;
	private final String utcEndDateTime;
	private final String date;
	private final String type;
	private final String displayStartEnd;
	private int color;

	public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime,
			String startDateTime, String activityKey, String utcStartDateTime, String utcEndDateTime,
			String date, String type, String displayStartEnd) {
		this.id = id;
		this.name = name;
		this.location = location;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startDateTime = startDateTime;
		this.activityKey = activityKey;
		this.utcStartDateTime = utcStartDateTime;
		this.utcEndDateTime = utcEndDateTime;
		this.date = date;
		this.type = type;
		this.displayStartEnd = displayStartEnd;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public String getActivityKey() {
		return activityKey;
	}

	public String getType() {
		return type;
	}

	/** The "start - end" text shown under the name. */
	public String getDisplayStartEnd() {
		return displayStartEnd;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
