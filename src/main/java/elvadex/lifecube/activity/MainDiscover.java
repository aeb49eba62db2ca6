/*
 * Fills the page with a single text view holding the main_wish string; it keeps no state and
 * ignores the intent's extras.
 */
package elvadex.lifecube.activity;

import android.os.Bundle;
import android.widget.TextView;

import elvadex.lifecube.common.BaseActivity;

import allelin.lifecube.R;

/**
 * The discover page of the main menu: like the menu's other services, it has nothing to offer yet
 * and says so.
 */
public class MainDiscover extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.main_wish);
		setContentView(text);
	}
}
