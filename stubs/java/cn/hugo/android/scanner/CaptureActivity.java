/*
 * Stand-in for CaptureActivity of the outside QR-scanner library (not shipped with the project).
 * The scanner needs a camera, a device that is not here, so this screen only says so; Back
 * leaves it.
 */
package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("Scan QR code: no camera here");
		setContentView(text);
	}
}
