/*
 * Configures the inherited needle clock with the clk_ganesh hour and minute images and a pixel x/y
 * pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesGanesh extends ClockDrawable__needles {

		ClockDrawable_needlesGanesh(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_ganesh_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_ganesh_min);
			
			hour_centerX=72;
			hour_centerY=90;
			
			min_centerX=56;
			min_centerY=113;
		}
		
		
	}
