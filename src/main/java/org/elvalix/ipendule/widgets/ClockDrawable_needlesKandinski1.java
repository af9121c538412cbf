/*
 * Configures the inherited needle clock with the clk_kandinski1 hour and minute images and a pixel
 * x/y pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesKandinski1 extends ClockDrawable__needles {

		ClockDrawable_needlesKandinski1(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_kandinski1_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_kandinski1_min);
			
			hour_centerX=45;
			hour_centerY=120;
			
			min_centerX=20;
			min_centerY=57;
		}
		
		
	}
