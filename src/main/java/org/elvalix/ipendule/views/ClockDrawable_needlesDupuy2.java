/*
 * Configures the inherited needle clock with the clk_dupuy1b hour and minute bitmaps, a shared
 * seconds bitmap, and an integer coordinate pair for each.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy2 extends ClockDrawable__needles {

	ClockDrawable_needlesDupuy2(Context c) {		
		super(c);
		
		bitmap_hours = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1b_hour);
		bitmap_mins = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1b_min);
		// The seconds bitmap and its pair (400, 22) are the same as in the other Dupuy variants.
		bitmap_secs = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1a_sec);
		hour_centerX = 183;
		hour_centerY = 67;
		min_centerX = 194;
		min_centerY = 48;
		sec_centerX = 400;
		sec_centerY = 22;
	}
}
