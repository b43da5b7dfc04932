package com.valdatix.moduleabstract;

import android.content.Context;

/**
 * The cached abstracts module of an event (downloaded as filesDir/<EventKey>/abstracts.json). The
 * event download builds it again right after the file is replaced, and an event switch sets
 * abs_instance to null. No caller reads content from it, so the file is not parsed.
 */
public class AbstractModuleSingleton {

	public static AbstractModuleSingleton abs_instance = null;

	public static AbstractModuleSingleton getAbstract_instance(Context c, String ekey) {
		if (abs_instance == null) {
			abs_instance = new AbstractModuleSingleton();
		}
		return abs_instance;
	}
}
