/*
 * Loads the clk_rock images into the inherited needle clock; its hour and minute pixel pairs are
 * the Classic style's pairs swapped between the two hands.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesRockclock extends ClockDrawable__needles {

		ClockDrawable_needlesRockclock(Context con) {
			super(con);

			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_rock_min);
			bitmap_hours  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_rock_hour);
			
			hour_centerX=96;
			hour_centerY=101;
			
			min_centerX=138;
			min_centerY=43;
		}
		
		
	}
