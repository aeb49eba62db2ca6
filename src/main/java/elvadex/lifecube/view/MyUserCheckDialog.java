/*
 * Wraps a single ListView in a commonDialog-styled dialog. setContent passes the adapter straight
 * to the list, and a tap outside the dialog closes it.
 */
package elvadex.lifecube.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import allelin.lifecube.R;

/**
 * Shows the users signed in to the host, one row each from the adapter it is given.
 */
public class MyUserCheckDialog extends Dialog {

	private final ListView mList;

	public MyUserCheckDialog(Context context) {
		super(context, R.style.commonDialog);
		mList = new ListView(context);
		setContentView(mList);
		setCanceledOnTouchOutside(true);
	}

	public void setContent(ListAdapter adapter) {
		mList.setAdapter(adapter);
	}
}
