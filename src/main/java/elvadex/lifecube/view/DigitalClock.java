/*
 * The ticker sets the text and, only while bTicking is true, reposts itself to run at the next
 * whole second. The constructors run it once, so the time shows before the view is attached.
 * Attaching starts the repeating ticks and detaching stops them.
 */
package elvadex.lifecube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A clock showing the date and time as "yyyy-MM-dd  HH:mm:ss", updated every second while it is
 * on screen.
 */
public class DigitalClock extends TextView {

	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	private boolean bTicking;

	private final Runnable mTicker = new Runnable() {
		public void run() {
			setText(mFormat.format(new Date()));
			if (bTicking) {
				long now = System.currentTimeMillis();
				// Waits until the next whole second: when the clock reads 250 ms past a second,
				// the delay is 750 ms.
				postDelayed(this, 1000 - now % 1000);
			}
		}
	};

	public DigitalClock(Context context) {
		super(context);
		mTicker.run();
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTicker.run();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag is set before running the ticker, so this call reposts itself.
		bTicking = true;
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		bTicking = false;
		// Removing the pending tick stops updates to a view that is off screen.
		removeCallbacks(mTicker);
		super.onDetachedFromWindow();
	}
}
