// Stand-in for the vendored calendar view's DateTimeInterpreter (its source is not part of this project):
// gives WeekView the texts of its day headers and hour labels.
package com.android.calendarview;

import java.util.Calendar;

public interface DateTimeInterpreter {

	String interpretDate(Calendar date);

	String interpretTime(int hour, int minutes);
}
