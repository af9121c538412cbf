/*
 * Configures the inherited needle clock with the clk_classic hour, minute and second bitmaps and
 * an integer coordinate pair for each.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

/**
 * Affiche une horloge à aiguilles des bitmap de différents types.
 */
public class ClockDrawable_needlesClassic extends ClockDrawable__needles {

	/**
	 * Package-private, so only code in this package can create it; super(c) runs before the fields
	 * below are assigned.
	 */
	ClockDrawable_needlesClassic(Context c) {
		super(c);

		bitmap_hours = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_classic_hour);
		bitmap_mins = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_classic_min);
		bitmap_secs = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_classic_sec);
		hour_centerX = 138;
		hour_centerY = 43;
		min_centerX = 96;
		min_centerY = 101;
		sec_centerX = 94;
		sec_centerY = 22;
	}
}
