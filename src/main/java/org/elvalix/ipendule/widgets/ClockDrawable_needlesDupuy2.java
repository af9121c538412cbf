/*
 * Configures the inherited needle clock with the clk_dupuy1b hour and minute images and a pixel
 * x/y pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy2 extends ClockDrawable__needles {

		ClockDrawable_needlesDupuy2(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy1b_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy1b_min);
			
			hour_centerX=183;
			hour_centerY=67;
			
			min_centerX=194;
			min_centerY=48;
		}
		
		
	}
