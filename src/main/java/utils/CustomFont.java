package utils;

/**
 * Font styling for HTML shown in web views.
 */
public class CustomFont {

	/**
	 * The HTML wrapped in a page whose body uses the regular sans-serif font. No font file is
	 * bundled, so the system's sans-serif is used.
	 */
	public static String getTypeFaceForWebviewRegular(String html) {
		return "<html><head><style type=\"text/css\">body{font-family: sans-serif;}</style></head><body>"
				+ html + "</body></html>";
	}
}
