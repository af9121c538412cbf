/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesRockclock extends ClockDrawable__needles
{
	

	ClockDrawable_needlesRockclock(Context ctxt) {
		super(ctxt);
		
		// Each cast requires the resource to be a bitmap; any other drawable type throws
		// ClassCastException.
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_rock_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_rock_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_rock_sec);
		
		hour_centerX = 170;
		hour_centerY = 110;
		min_centerX = 171;
		min_centerY = 114;
		sec_centerX = 110;
		sec_centerY = 20;
	
	}
	



	
	// draw / read are in ClockDrawable__needles class


	
}
