// Stand-in for the vendored calendar view's WeekView (its source is not part of this project): a View with
// a row of day headers over a vertically scrollable 24-hour grid, drawing the events its
// MonthChangeListener returns as coloured blocks. The listener is asked once, on the first draw,
// for the current month; the first visible day is the day of the earliest returned event (today
// when there is none). Events that overlap on a day share its column side by side. A tap (an
// ACTION_UP without a drag) on a block calls the EventClickListener.
package com.android.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class WeekView extends View {

	public interface MonthChangeListener {
		/** newMonth is 1-based. */
		List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
	}

	public interface EventClickListener {
		void onEventClick(WeekViewEvent event, RectF eventRect);
	}

	private static final int HOURS = 24;

	private MonthChangeListener monthChangeListener;
	private EventClickListener eventClickListener;
	private DateTimeInterpreter dateTimeInterpreter = new DateTimeInterpreter() {
		@Override
		public String interpretDate(Calendar date) {
			return new SimpleDateFormat("EEE M/d", Locale.getDefault()).format(date.getTime());
		}

		@Override
		public String interpretTime(int hour, int minutes) {
			return String.format(Locale.getDefault(), "%02d:%02d", hour, minutes);
		}
	};
	private int numberOfVisibleDays = 1;
	private int columnGap;
	private int scrollToHour = -1;

	private final float hourHeight;
	private final float padding;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint eventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Paint eventPaint = new Paint();

	/** A copy of the listener's list; null until asked. */
	private List<WeekViewEvent> events;
	private final List<WeekViewEvent> drawnEvents = new ArrayList<WeekViewEvent>();
	private final List<RectF> drawnRects = new ArrayList<RectF>();
	private float gridScroll;
	private float headerHeight;

	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean dragging;

	public WeekView(Context context) {
		this(context, null);
	}

	public WeekView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		hourHeight = dp(60);
		padding = dp(4);
		columnGap = (int) dp(10);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		eventTextPaint.setColor(Color.WHITE);
		eventTextPaint.setTextSize(textPaint.getTextSize());
		linePaint.setColor(Color.LTGRAY);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setMonthChangeListener(MonthChangeListener listener) {
		monthChangeListener = listener;
		events = null;
		invalidate();
	}

	public void setOnEventClickListener(EventClickListener listener) {
		eventClickListener = listener;
	}

	public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
		dateTimeInterpreter = interpreter;
		invalidate();
	}

	public void setNumberOfVisibleDays(int days) {
		numberOfVisibleDays = days;
		invalidate();
	}

	public void setColumnGap(int gap) {
		columnGap = gap;
		invalidate();
	}

	/** Size of the day header and hour label texts. */
	public void setTextSize(int size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	public void setEventTextSize(int size) {
		eventTextPaint.setTextSize(size);
		invalidate();
	}

	/** Scrolls the grid so that this hour is at its top, on the next draw. */
	public void setmScrollToHour(int hour) {
		scrollToHour = hour;
		invalidate();
	}

	private void fetchEvents() {
		events = new ArrayList<WeekViewEvent>();
		if (monthChangeListener == null) {
			return;
		}
		Calendar today = Calendar.getInstance();
		List<WeekViewEvent> returned = monthChangeListener.onMonthChange(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
		if (returned != null) {
			events.addAll(returned);
		}
		Collections.sort(events, new Comparator<WeekViewEvent>() {
			@Override
			public int compare(WeekViewEvent a, WeekViewEvent b) {
				return a.getStartTime().compareTo(b.getStartTime());
			}
		});
	}

	private Calendar firstVisibleDay() {
		Calendar day = events.isEmpty() ? Calendar.getInstance() : (Calendar) events.get(0).getStartTime().clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static float minutesOfDay(Calendar time) {
		return time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (events == null) {
			fetchEvents();
		}

		headerHeight = textPaint.getFontSpacing() + 2 * padding;
		float timeColumnWidth = 0;
		for (int hour = 0; hour < HOURS; hour++) {
			timeColumnWidth = Math.max(timeColumnWidth, textPaint.measureText(dateTimeInterpreter.interpretTime(hour, 0)));
		}
		timeColumnWidth += 2 * padding;

		if (scrollToHour >= 0) {
			gridScroll = scrollToHour * hourHeight;
			scrollToHour = -1;
		}
		float maxScroll = Math.max(0, HOURS * hourHeight - (getHeight() - headerHeight));
		gridScroll = Math.max(0, Math.min(gridScroll, maxScroll));
		float gridTop = headerHeight - gridScroll;
		float dayWidth = (getWidth() - timeColumnWidth - columnGap * numberOfVisibleDays) / (float) numberOfVisibleDays;

		canvas.save();
		canvas.clipRect(0, headerHeight, getWidth(), getHeight());
		for (int hour = 0; hour < HOURS; hour++) {
			float y = gridTop + hour * hourHeight;
			canvas.drawLine(timeColumnWidth, y, getWidth(), y, linePaint);
			canvas.drawText(dateTimeInterpreter.interpretTime(hour, 0), padding, y + textPaint.getTextSize(), textPaint);
		}

		drawnEvents.clear();
		drawnRects.clear();
		Calendar day = firstVisibleDay();
		for (int i = 0; i < numberOfVisibleDays; i++) {
			float left = timeColumnWidth + columnGap + i * (dayWidth + columnGap);
			drawDay(canvas, day, left, dayWidth, gridTop);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		canvas.restore();

		day = firstVisibleDay();
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < numberOfVisibleDays; i++) {
			float left = timeColumnWidth + columnGap + i * (dayWidth + columnGap);
			canvas.drawText(dateTimeInterpreter.interpretDate(day), left + dayWidth / 2, padding + textPaint.getTextSize(), textPaint);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		textPaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * Draws the events starting on day. Each takes the first lane that is free at its start,
	 * and the column is split evenly between the lanes the day needs.
	 */
	private void drawDay(Canvas canvas, Calendar day, float left, float width, float gridTop) {
		List<WeekViewEvent> dayEvents = new ArrayList<WeekViewEvent>();
		for (WeekViewEvent event : events) {
			if (isSameDay(event.getStartTime(), day)) {
				dayEvents.add(event);
			}
		}
		List<Float> laneEnds = new ArrayList<Float>();
		int[] lanes = new int[dayEvents.size()];
		float[] starts = new float[dayEvents.size()];
		float[] ends = new float[dayEvents.size()];
		for (int i = 0; i < dayEvents.size(); i++) {
			WeekViewEvent event = dayEvents.get(i);
			starts[i] = minutesOfDay(event.getStartTime());
			ends[i] = isSameDay(event.getEndTime(), day) ? minutesOfDay(event.getEndTime()) : HOURS * 60;
			int lane = 0;
			while (lane < laneEnds.size() && laneEnds.get(lane) > starts[i]) {
				lane++;
			}
			if (lane == laneEnds.size()) {
				laneEnds.add(ends[i]);
			} else {
				laneEnds.set(lane, ends[i]);
			}
			lanes[i] = lane;
		}

		float laneWidth = width / Math.max(1, laneEnds.size());
		for (int i = 0; i < dayEvents.size(); i++) {
			WeekViewEvent event = dayEvents.get(i);
			RectF rect = new RectF(left + lanes[i] * laneWidth, gridTop + starts[i] / 60 * hourHeight,
					left + (lanes[i] + 1) * laneWidth - 1, gridTop + ends[i] / 60 * hourHeight);
			eventPaint.setColor(event.getColor());
			canvas.drawRect(rect, eventPaint);

			canvas.save();
			canvas.clipRect(rect);
			float y = rect.top + padding + eventTextPaint.getTextSize();
			for (String line : new String[] { event.getName(), event.getDisplayStartEnd(), event.getLocation() }) {
				if (line != null && line.length() > 0) {
					canvas.drawText(line, rect.left + padding, y, eventTextPaint);
					y += eventTextPaint.getFontSpacing();
				}
			}
			canvas.restore();

			drawnEvents.add(event);
			drawnRects.add(rect);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = motionEvent.getY();
			lastY = downY;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(motionEvent.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				gridScroll += lastY - motionEvent.getY();
				lastY = motionEvent.getY();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging && eventClickListener != null && motionEvent.getY() >= headerHeight) {
				for (int i = drawnRects.size() - 1; i >= 0; i--) {
					if (drawnRects.get(i).contains(motionEvent.getX(), motionEvent.getY())) {
						eventClickListener.onEventClick(drawnEvents.get(i), drawnRects.get(i));
						break;
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(motionEvent);
		}
	}
}
