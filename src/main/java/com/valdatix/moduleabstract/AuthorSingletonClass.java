package com.valdatix.moduleabstract;

import android.content.Context;

/**
 * The cached authors of an event's abstracts (downloaded as filesDir/<EventKey>/authors.json). The
 * event download builds it again right after the file is replaced, and an event switch sets
 * obj_author to null. No caller reads content from it, so the file is not parsed.
 */
public class AuthorSingletonClass {

	public static AuthorSingletonClass obj_author = null;

	public static AuthorSingletonClass getAuthor_Object(Context c, String ekey) {
		if (obj_author == null) {
			obj_author = new AuthorSingletonClass();
		}
		return obj_author;
	}
}
