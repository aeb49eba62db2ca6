package elvadex.lifecube.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list that does not scroll: one row from the adapter after another, for use inside a
 * scrolling screen. A tap on a row goes to the click listener.
 */
public class LinearView extends LinearLayout {

	private BaseAdapter mAdapter;
	private View.OnClickListener mListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindRows();
		}
	};

	public LinearView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnclickLinstener(View.OnClickListener listener) {
		mListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
		bindRows();
	}

	private void bindRows() {
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View row = mAdapter.getView(i, null, this);
			row.setOnClickListener(mListener);
			addView(row);
		}
	}
}
