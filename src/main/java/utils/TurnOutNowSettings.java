package utils;

import android.content.Context;

/**
 * The cached turn-out-now settings of an event (downloaded as filesDir/<EventKey>/turnoutnow.json).
 * No caller reads a setting from it, so the file is not parsed; the instance only marks that
 * the settings were asked for. The context menu sets obj_TurnOutNowSettings to null before asking
 * again.
 */
public class TurnOutNowSettings {

	public static TurnOutNowSettings obj_TurnOutNowSettings = null;

	public static TurnOutNowSettings getTurnOutNowSettings(Context c, String ekey) {
		if (obj_TurnOutNowSettings == null) {
			obj_TurnOutNowSettings = new TurnOutNowSettings();
		}
		return obj_TurnOutNowSettings;
	}
}
