/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesFloral extends ClockDrawable__needles
{
	

	ClockDrawable_needlesFloral(Context ctxt) {
		super(ctxt);
		
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_poobanee_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_poobanee_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_poobanee_sec);
		
		hour_centerX = 0;
		// Evaluates to 23; the minute and second Y offsets give 62 and 68.
		hour_centerY = 209-186;
		min_centerX = 0;
		min_centerY = 248-186;
		sec_centerX = 4;
		sec_centerY = 254-186;
	
	}
	


	
	// draw / read are in ClockDrawable__needles class


	
}
