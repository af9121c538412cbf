/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesGanesh extends ClockDrawable__needles
{
	

	ClockDrawable_needlesGanesh(Context ctxt) {
		super(ctxt);
		
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_ganesh_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_ganesh_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_ganesh_sec);
		
		hour_centerX = 72;
		hour_centerY = 90;
		min_centerX = 56;
		min_centerY = 113;
		sec_centerX = 0;
		// Evaluates to 44, while the other offsets are plain literals.
		sec_centerY = 230-186;
	
	}
	


	
	// draw / read are in ClockDrawable__needles class


	
}
