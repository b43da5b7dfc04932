// Stand-in for the vendored loadingdots DotsTextView (its source is not part of this project): a TextView
// that, while playing, appends 0 to 3 dots to its text in turn.
package loadingdots;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotsTextView extends TextView {

	private static final long STEP_MILLIS = 400;
	private static final int MAX_DOTS = 3;

	private final Handler handler = new Handler();
	private CharSequence baseText;
	private int dots;
	private boolean playing;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			dots = (dots + 1) % (MAX_DOTS + 1);
			StringBuilder text = new StringBuilder(baseText);
			for (int i = 0; i < dots; i++) {
				text.append('.');
			}
			setText(text);
			handler.postDelayed(this, STEP_MILLIS);
		}
	};

	public DotsTextView(Context context) {
		super(context);
	}

	public DotsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DotsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public boolean isPlaying() {
		return playing;
	}

	/** The text shown now, less its trailing dots, is the text the dots follow. */
	public void start() {
		if (playing) {
			return;
		}
		playing = true;
		String text = getText().toString();
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == '.') {
			end--;
		}
		baseText = text.substring(0, end);
		dots = 0;
		handler.post(step);
	}

	/** Stops and leaves the text as it is. */
	public void stop() {
		playing = false;
		handler.removeCallbacks(step);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
