/*
 * getInstance keeps one Theme and builds a new one when there is none or the event key differs.
 * The constructor parses the event's theme file with Gson into a ThemeInfo and falls back to a
 * default ThemeInfo when the file is missing, cannot be parsed or has no "Theme" object. The
 * colour getters turn the stored strings into colour ints through color(), which uses a built-in
 * default when a string does not parse. The drawable getters pass those colours to shape().
 */
package utils;

import java.io.File;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The event's look, read from the theme file that the event download writes
 * (filesDir/<EventKey>/theme.json, object "Theme"). Colours are "#RRGGBB" strings there.
 * ThemeObject holds the loaded theme; a download sets it to null so the next
 * getInstance reads the new file.
 */
public class Theme {

	/**
	 * A new event key or a reset replaces this reference instead of changing the object, so code
	 * that still holds the old instance keeps the old colours.
	 */
	public static Theme ThemeObject = null;
	String EventKey = null;
	ThemeInfo info = null;

	public static Theme getInstance(Context c, String ekey) {
		// A Theme built for a null key has a null EventKey, so it is rebuilt on every call. Calls
		// with keys "A", "A", "B" build twice.
		if (ThemeObject == null || ThemeObject.EventKey == null
				|| !ThemeObject.EventKey.equals(ekey)) {
			ThemeObject = new Theme(c, ekey);
		}
		return ThemeObject;
	}

	/**
	 * Whatever happens while reading, info is never null once the constructor returns, so the
	 * getters can read it without checks.
	 */
	private Theme(Context c, String ekey) {
		EventKey = ekey;
		File themeFile = new File(c.getFilesDir(), ekey + "/theme.json");
		if (themeFile.exists()) {
			try {
				Gson g = new GsonBuilder().create();
				ThemeFile t = NetworkCheck.fromJsonFile(g, themeFile, ThemeFile.class);
				if (t != null)
					info = t.Theme;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (info == null)
			info = new ThemeInfo();
	}

	static class ThemeFile {
		/**
		 * The field name is the JSON key, since there is no SerializedName annotation.
		 */
		ThemeInfo Theme;
	}

	/**
	 * Gson creates this through its implicit no-argument constructor, so keys absent from the file
	 * keep these defaults. A key given as JSON null sets the String to null, and color() and
	 * getMenuShape guard against that.
	 */
	public static class ThemeInfo {
		String TemplateName = "";
		String HeaderBackColor = "#1F4E79";
		String HeaderForeColor = "#FFFFFF";
		String PageBackColor = "#FFFFFF";
		String PageForeColor = "#222222";
		String ItemHeaderForeColor = "#1F4E79";
		String MenuPageBackColor = "#FFFFFF";
		String MenuImageColor = "#1F4E79";
		String TrackBgColor = "#6A8EAE";
		String TimeColor = "#2E7D32";
		String CustomScheduleColor = "#8E5BA8";
		String ExhibitorAppointmentColor = "#C77700";
		String MenuShape = "0";
		String MenuPageImageUrl = "";
		boolean DisplayLeftContextMenu = false;
		boolean DisplayTileMenuIcon = true;
	}

	/**
	 * Color.parseColor throws for a null or unknown string, and both cases are caught. For
	 * example, "#12" has neither 7 nor 9 characters, so the fallback is returned. The fallbacks
	 * are fixed valid literals, so the second parse does not throw.
	 */
	private static int color(String value, String fallback) {
		try {
			return Color.parseColor(value);
		} catch (Exception e) {
			return Color.parseColor(fallback);
		}
	}

	/**
	 * The radius is in pixels and applies only to rectangles; the ovals here pass 0.
	 */
	private static GradientDrawable shape(int color, int shape, float radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(shape);
		gd.setColor(color);
		gd.setCornerRadius(radius);
		return gd;
	}

	public String getTemplateName() {
		return info.TemplateName;
	}

	public int getHeaderBackColor() {
		return color(info.HeaderBackColor, "#1F4E79");
	}

	public int getHeaderForeColor() {
		return color(info.HeaderForeColor, "#FFFFFF");
	}

	public int getPageBackColor() {
		return color(info.PageBackColor, "#FFFFFF");
	}

	public int getPageForeColor() {
		return color(info.PageForeColor, "#222222");
	}

	public int getItemHeaderForeColor() {
		return color(info.ItemHeaderForeColor, "#1F4E79");
	}

	public int getMenuPageBackColor() {
		return color(info.MenuPageBackColor, "#FFFFFF");
	}

	public int getTrackBgColor() {
		return color(info.TrackBgColor, "#6A8EAE");
	}

	public String getMenuShape() {
		// This is the only string getter that replaces null; getTemplateName and
		// getMenuPageImageUrl can return null when the file sets them so.
		return info.MenuShape == null ? "0" : info.MenuShape;
	}

	public String getMenuPageImageUrl() {
		return info.MenuPageImageUrl;
	}

	public boolean isDisplayLeftContextMenu() {
		return info.DisplayLeftContextMenu;
	}

	public boolean isDisplayTileMenuIcon() {
		return info.DisplayTileMenuIcon;
	}

	/**
	 * This is a plain resource lookup that does not depend on the theme.
	 */
	public Drawable getDrawable(Context c, int resId) {
		return c.getResources().getDrawable(resId);
	}

	public GradientDrawable getGradientColorWithRound() {
		return shape(getHeaderBackColor(), GradientDrawable.RECTANGLE, 12f);
	}

	public GradientDrawable getGradientColorCallMailWeb() {
		return shape(getHeaderBackColor(), GradientDrawable.RECTANGLE, 8f);
	}

	public GradientDrawable getGradientColorWithCircle() {
		return shape(getHeaderBackColor(), GradientDrawable.OVAL, 0f);
	}

	/**
	 * MenuImageColor has no getter of its own and reaches callers only through these two shapes.
	 */
	public GradientDrawable getMenuImageColorWithRound() {
		return shape(color(info.MenuImageColor, "#1F4E79"), GradientDrawable.OVAL, 0f);
	}

	public GradientDrawable getMenuImageColorWithRectangle() {
		return shape(color(info.MenuImageColor, "#1F4E79"), GradientDrawable.RECTANGLE, 0f);
	}

	public GradientDrawable getTrackGradientColorWithRound() {
		return shape(getTrackBgColor(), GradientDrawable.RECTANGLE, 12f);
	}

	public GradientDrawable getGradientTimeColorWithRound() {
		return shape(color(info.TimeColor, "#2E7D32"), GradientDrawable.RECTANGLE, 12f);
	}

	public GradientDrawable getGradientCustomScheduleColorWithRound() {
		return shape(color(info.CustomScheduleColor, "#8E5BA8"), GradientDrawable.RECTANGLE, 12f);
	}

	public GradientDrawable getGradientExhibitorAppointmentColorWithRound() {
		return shape(color(info.ExhibitorAppointmentColor, "#C77700"), GradientDrawable.RECTANGLE, 12f);
	}

	public GradientDrawable getTabletRightbackground() {
		return shape(getPageBackColor(), GradientDrawable.RECTANGLE, 0f);
	}
}
