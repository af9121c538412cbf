/*
 * Configures the inherited needle clock with the clk_kandinski2 hour and minute images and a pixel
 * x/y pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesKandinski2 extends ClockDrawable__needles {

		ClockDrawable_needlesKandinski2(Context con) {
			super(con);
			
			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_kandinski2_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_kandinski2_min);
			
			hour_centerX=164;
			hour_centerY=169;
			
			min_centerX=0;
			min_centerY=65;
		}
		
		
	}
