/*
 * Configures the inherited needle clock with the clk_dupuy1a hour and minute images and a pixel
 * x/y pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy1 extends ClockDrawable__needles {

		ClockDrawable_needlesDupuy1(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy1a_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy1a_min);
			
			hour_centerX=171;
			hour_centerY=79;
			
			min_centerX=162;
			min_centerY=62;
		}
		
		
	}
