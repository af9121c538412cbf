/*
 * Configures the inherited needle clock with the clk_dupuy3 hour and minute bitmaps, a shared
 * seconds bitmap, and an integer coordinate pair for each.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy4 extends ClockDrawable__needles {

	ClockDrawable_needlesDupuy4(Context c) {		
		super(c);
		
		bitmap_hours = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy3_hour);
		bitmap_mins = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy3_min);
		// Reuses the clk_dupuy1a_sec bitmap and its (400, 22) pair, so only the hour and minute
		// hands differ from the other Dupuy variants.
		bitmap_secs = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dupuy1a_sec);
		hour_centerX = 126;
		hour_centerY = 139;
		min_centerX = 144;
		min_centerY = 172;
		sec_centerX = 400;
		sec_centerY = 22;
	}
}
