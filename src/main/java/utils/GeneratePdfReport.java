/*
 * genPDF opens a PdfDocument, and then each text line goes through drawLine, which moves the
 * shared y cursor down and calls startPage when the page is full. startPage numbers the page and
 * resets y to the top margin. The document, page and y fields are only meaningful while genPDF
 * runs, so drawLine and startPage work only inside it. The finished document is written once at
 * the end and then closed.
 */
package utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import com.valdatix.models.DateAndSessionList;
import com.valdatix.models.FavActivities;

/**
 * Writes the schedule the caller shows (one heading per day, then the day's sessions with time
 * and location) to files/<ekey>/schedule.pdf, on A4 pages.
 */
public class GeneratePdfReport {

	/**
	 * A4 measured in PDF points (1/72 inch). With a 40-point margin and 18-point lines, y runs
	 * from 40 to 802, which gives 42 lines per page.
	 */
	static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842, MARGIN = 40, LINE_HEIGHT = 18;

	Context context;
	ArrayList<DateAndSessionList> scheduleList;

	PdfDocument document;
	PdfDocument.Page page;
	int pageNumber = 0;
	int y;

	public GeneratePdfReport(Context context, ArrayList<DateAndSessionList> scheduleList) {
		this.context = context;
		this.scheduleList = scheduleList;
	}

	/** Writes the report; a write failure is printed and leaves no file behind. */
	public void genPDF(String ekey) {
		Paint titlePaint = new Paint();
		titlePaint.setTextSize(18);
		titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		Paint headingPaint = new Paint();
		headingPaint.setTextSize(14);
		headingPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		Paint textPaint = new Paint();
		textPaint.setTextSize(12);

		// Formatting in UTC makes the heading show the UTC calendar day of getDateSecond, which is
		// read as milliseconds, not the device's local day.
		SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMMM dd", Locale.US);
		dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		document = new PdfDocument();
		startPage();
		drawLine("Schedule", titlePaint);
		// Leaves one empty line between the title and the first day heading.
		y += LINE_HEIGHT;
		for (DateAndSessionList day : scheduleList) {
			drawLine(dayFormat.format(new Date(day.getDateSecond())), headingPaint);
			if (day.getListOfSession() != null) {
				for (FavActivities session : day.getListOfSession()) {
					drawLine(text(session.getOriStartTime()) + " - " + text(session.getOriEndTime())
							+ "   " + text(session.getSessionName()), textPaint);
					if (NetworkCheck.nullCheck(session.getActivityLocation()))
						drawLine("      " + session.getActivityLocation(), textPaint);
				}
			}
			// A half-line gap (9 points) separates one day's sessions from the next heading.
			y += LINE_HEIGHT / 2;
		}
		// PdfDocument refuses to write while a page is still open, so the last page must be
		// finished before writeTo.
		document.finishPage(page);

		File dir = new File(context.getFilesDir(), ekey);
		dir.mkdirs();
		File report = new File(dir, "schedule.pdf");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(report);
			document.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file so that no truncated report is left behind.
			report.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			document.close();
		}
	}

	private void startPage() {
		pageNumber++;
		page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT,
				pageNumber).create());
		y = MARGIN;
	}

	/** Draws one line, going on to a new page when this one is full. */
	private void drawLine(String line, Paint paint) {
		// For example, at y = 784 the next line would end at 802 and still fits; at y = 796 it
		// would end at 814, so a new page starts.
		if (y + LINE_HEIGHT > PAGE_HEIGHT - MARGIN) {
			document.finishPage(page);
			startPage();
		}
		y += LINE_HEIGHT;
		page.getCanvas().drawText(line, MARGIN, y, paint);
	}

	private static String text(String value) {
		// Turns a missing value into an empty string, so the session line never shows the word
		// "null".
		return NetworkCheck.nullCheck(value) ? value : "";
	}
}
