/*
 * Configures the inherited needle clock with the clk_dali hour, minute and second bitmaps and an
 * integer coordinate pair for each.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

/**
 * Affiche une horloge à aiguilles des bitmap de différents types.
 */
public class ClockDrawable_needlesDali extends ClockDrawable__needles {

	ClockDrawable_needlesDali(Context c) {		
		super(c);
		
		bitmap_hours = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dali_hour);
		bitmap_mins = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dali_min);
		bitmap_secs = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_dali_sec);
		// Hour and minute share the same pair (20, 58), while the second bitmap gets its own pair
		// (0, 48).
		hour_centerX = 20;
		hour_centerY = 58;
		min_centerX = 20;
		min_centerY = 58;
		sec_centerX = 0;
		sec_centerY = 48;
		
	}
}
