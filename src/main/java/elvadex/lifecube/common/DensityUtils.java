/*
 * Multiplies by the display density and rounds to the nearest pixel: 10 dp at density 1.5 gives 15
 * px.
 */
package elvadex.lifecube.common;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels on this screen.
 */
public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
