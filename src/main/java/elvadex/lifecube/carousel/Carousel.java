/*
 * Builds its child views once in the constructor, in the same order as the names kept by its
 * adapter, so a child's index is also its position. Selection goes through
 * CarouselAdapter.setSelection, which calls back onSelectionChanged to rescale the children.
 * onMeasure and onLayout split the width evenly and centre each child vertically.
 */
package elvadex.lifecube.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import elvadex.lifecube.data.UserData;

import java.util.ArrayList;
import java.util.List;

import allelin.lifecube.R;

/**
 * The main menu's carousel: one item for each picture and name given in the layout (Items and
 * Names), side by side, the selected one shown larger. It starts on UserData.ExitPos, the item
 * chosen last time. Tapping an item selects it and clicks it.
 */
public class Carousel extends CarouselAdapter<Adapter> {

	private static final float SELECTED_SCALE = 1.3f;

	private final ArrayAdapter<CharSequence> mAdapter;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Collects the names for the adapter, whose count sets the range setSelection accepts; it
		// must match the number of child views.
		List<CharSequence> names = new ArrayList<CharSequence>();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Carousel);
		int namesId = a.getResourceId(R.styleable.Carousel_Names, 0);
		int itemsId = a.getResourceId(R.styleable.Carousel_Items, 0);
		a.recycle();
		// Without a Names resource there are no items; without an Items resource the items have
		// text but no icon.
		CharSequence[] texts = namesId == 0 ? new CharSequence[0]
				: getResources().getTextArray(namesId);
		TypedArray icons = itemsId == 0 ? null : getResources().obtainTypedArray(itemsId);
		for (int i = 0; i < texts.length; i++) {
			names.add(texts[i]);
			TextView item = new TextView(context);
			item.setText(texts[i]);
			item.setGravity(Gravity.CENTER);
			Drawable icon = icons == null ? null : icons.getDrawable(i);
			item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
			// A fixed copy of the index for the listener, so each item reports its own position.
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Selects first, so the item is already scaled up when the click listener
					// runs.
					setSelection(position);
					performItemClick(v, position, position);
				}
			});
			addView(item);
		}
		if (icons != null) {
			icons.recycle();
		}
		mAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, names);
		// This must come after mAdapter is set, because setSelection reads the count from
		// getAdapter. An ExitPos outside the items leaves nothing selected.
		setSelection(UserData.ExitPos);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected void onSelectionChanged() {
		for (int i = 0; i < getChildCount(); i++) {
			float scale = i == getSelectedItemPosition() ? SELECTED_SCALE : 1f;
			getChildAt(i).setScaleX(scale);
			getChildAt(i).setScaleY(scale);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = Math.max(1, getChildCount());
		// Every child gets an equal share of the width: 900 px over 3 items gives 300 px each.
		// With no children, count stays 1 to avoid a division by zero.
		int childWidth = MeasureSpec.makeMeasureSpec(width / count, MeasureSpec.EXACTLY);
		int tallest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			tallest = Math.max(tallest, getChildAt(i).getMeasuredHeight());
		}
		// Adds room for the scaled-up selected item: a tallest child of 100 px asks for 130.
		setMeasuredDimension(width, resolveSize((int) (tallest * SELECTED_SCALE), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children sit side by side from the left, with no gaps, each centred on half the view's
		// height.
		int top = (b - t) / 2;
		for (int i = 0, x = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			child.layout(x, top - h / 2, x + child.getMeasuredWidth(), top + h / 2);
			x += child.getMeasuredWidth();
		}
	}
}
