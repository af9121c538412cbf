/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesHands extends ClockDrawable__needles
{
	

	ClockDrawable_needlesHands(Context ctxt) {
		super(ctxt);
		
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_hands_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_hands_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_hands_sec);
		
		hour_centerX = 40;
		// Evaluates to 159; the minute and second offsets give (40, 65) and (0, 70).
		hour_centerY = 345-186;
		min_centerX = 40;
		min_centerY = 251-186;
		sec_centerX = 4-4;
		sec_centerY = 256-186;
	
	}
	


	
	// draw / read are in ClockDrawable__needles class


	
}
