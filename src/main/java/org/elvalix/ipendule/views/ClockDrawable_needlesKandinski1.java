/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesKandinski1 extends ClockDrawable__needles
{
	

	ClockDrawable_needlesKandinski1(Context ctxt) {
		super(ctxt);
		
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_kandinski1_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_kandinski1_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_kandinski1_sec);
		
		// Evaluates to 45; the second hand's X offset gives 69.
		hour_centerX = 220-175;
		hour_centerY = 120;
		min_centerX = 20;
		min_centerY = 57;
		sec_centerX = 251-182;
		sec_centerY = 83;
	
	}
	


	
	// draw / read are in ClockDrawable__needles class


	
}
