/*
 * Configures the inherited needle clock with the clk_dupuy2 hour and minute images and a pixel x/y
 * pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy3 extends ClockDrawable__needles {

		ClockDrawable_needlesDupuy3(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy2_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy2_min);
			
			hour_centerX=51;
			hour_centerY=56;
			
			min_centerX=62;
			min_centerY=62;
		}
		
		
	}
