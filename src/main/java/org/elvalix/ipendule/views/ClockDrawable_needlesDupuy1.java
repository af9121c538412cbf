/*
 * Configures the inherited needle clock with the clk_dupuy1a hour, minute and second bitmaps and
 * an integer coordinate pair for each.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy1 extends ClockDrawable__needles {

	ClockDrawable_needlesDupuy1(Context c) {		
		super(c);
		
		bitmap_hours = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1a_hour);
		bitmap_mins = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1a_min);
		bitmap_secs = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1a_sec);
		hour_centerX = 171;
		hour_centerY = 79;
		min_centerX = 162;
		min_centerY = 62;
		// This second-hand pair (400, 22) matches Dupuy2 to Dupuy4, which reuse the same
		// clk_dupuy1a_sec bitmap.
		sec_centerX = 400;
		sec_centerY = 22;
	}
}
