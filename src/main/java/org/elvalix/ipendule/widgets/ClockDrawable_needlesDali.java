/*
 * Loads the clk_dali hour and minute images into the inherited needle clock; unlike most styles,
 * its hour and minute pixel pairs are identical, both (20, 58).
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDali extends ClockDrawable__needles {

		ClockDrawable_needlesDali(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dali_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dali_min);
			
			hour_centerX=20;
			hour_centerY=58;
			
			min_centerX=20;
			min_centerY=58;
		}
		
		
	}
