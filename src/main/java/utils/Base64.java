package utils;

/**
 * Base64 text of bytes, as the Basic authorization header needs.
 */
public class Base64 {

	/** The bytes in Base64 on one line, e.g. "user:pass" gives "dXNlcjpwYXNz". */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
