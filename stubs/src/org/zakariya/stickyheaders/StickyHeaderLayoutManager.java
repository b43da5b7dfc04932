// Stand-in for the sticky-headers library's StickyHeaderLayoutManager (the library is not served
// here): a plain vertical list layout. It has no section model, so headers never stick and the
// position callback is kept but never called.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

	public enum HeaderPosition {
		NONE, NATURAL, STICKY, TRAILING
	}

	public interface HeaderPositionChangedCallback {
		void onHeaderPositionChanged(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition);
	}

	private HeaderPositionChangedCallback headerPositionChangedCallback;

	public StickyHeaderLayoutManager() {
		// LinearLayoutManager does not use the context.
		super(null);
	}

	public void setHeaderPositionChangedCallback(HeaderPositionChangedCallback callback) {
		headerPositionChangedCallback = callback;
	}
}
