package com.valdatix.photoshare;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

/**
 * Bitmaps kept in memory by key (the rotating banner images, the maps). get gives null for a key
 * not put or after clear.
 */
public class MemoryCache {

	private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		cache.put(id, bitmap);
	}

	public synchronized void clear() {
		cache.clear();
	}
}
