/*
 * Keeps the selected position and the two listeners for a subclass that supplies the adapter and
 * the child views. setSelection checks the position against the adapter's count, updates the
 * state, lets the subclass redraw through onSelectionChanged, then tells the selection listener.
 * performItemClick only forwards to the click listener.
 */
package elvadex.lifecube.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view whose items come from an adapter, one of them selected, as AdapterView has it, with
 * the listeners the carousel reports to.
 */
public abstract class CarouselAdapter<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	private OnItemClickListener mOnItemClickListener;
	private OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * -1 means nothing is selected; that is the state until a valid setSelection.
	 */
	private int mSelectedPosition = -1;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/** Selects an item; the selection listener hears of a change. */
	public void setSelection(int position) {
		T adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Any position outside 0..count-1 becomes -1, as does every position when the adapter is
		// null or empty: with 3 items, position 5 means nothing selected.
		int next = position >= 0 && position < count ? position : -1;
		// Repeating the current selection does nothing, so the listener hears only real changes.
		if (next == mSelectedPosition) {
			return;
		}
		mSelectedPosition = next;
		// The subclass updates its views before the listener is told.
		onSelectionChanged();
		if (mOnItemSelectedListener != null) {
			if (next < 0) {
				mOnItemSelectedListener.onNothingSelected(this);
			} else {
				// The view passed is the child with the same index, which relies on the children
				// being in adapter order.
				mOnItemSelectedListener.onItemSelected(this, getChildAt(next), next,
						adapter.getItemId(next));
			}
		}
	}

	/** Called when the selection moves, for the carousel to show it. */
	protected void onSelectionChanged() {
	}

	public boolean performItemClick(View view, int position, long id) {
		// With no click listener, no sound plays and the method returns false.
		if (mOnItemClickListener == null) {
			return false;
		}
		playSoundEffect(android.view.SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
