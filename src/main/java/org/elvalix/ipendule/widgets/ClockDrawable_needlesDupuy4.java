/*
 * Configures the inherited needle clock with the clk_dupuy3 hour and minute images and a pixel x/y
 * pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesDupuy4 extends ClockDrawable__needles {

		ClockDrawable_needlesDupuy4(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy3_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_dupuy3_min);
			
			hour_centerX=126;
			hour_centerY=139;
			
			min_centerX=144;
			min_centerY=172;
		}
		
		
	}
