/*
 * Configures the inherited needle clock with building-style hour, minute and second bitmaps and an
 * integer coordinate pair for each.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesBuildings extends ClockDrawable__needles {

	ClockDrawable_needlesBuildings(Context c) {
		super(c);

		// Each cast throws ClassCastException if the resource does not load as a BitmapDrawable.
		bitmap_hours = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_building_hour);
		bitmap_mins = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_building_min);
		bitmap_secs = (BitmapDrawable) c.getResources().getDrawable(R.drawable.clk_building_sec);
		hour_centerX = 84;
		hour_centerY = 47;
		min_centerX = 158;
		min_centerY = 171;
		sec_centerX = 151;
		sec_centerY = 52;
	}

}
