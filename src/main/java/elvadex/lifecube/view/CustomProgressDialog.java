/*
 * createDialog is the way to build one: it applies the CustomProgressDialog style and uses a bare
 * ProgressBar as the whole content.
 */
package elvadex.lifecube.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import allelin.lifecube.R;

/**
 * The spinning wait sign shown while a request is on its way to the host.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(new ProgressBar(context));
		// Cancelable, so the back key dismisses the dialog while the request still runs.
		dialog.setCancelable(true);
		return dialog;
	}
}
