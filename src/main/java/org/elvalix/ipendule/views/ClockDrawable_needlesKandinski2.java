/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesKandinski2 extends ClockDrawable__needles
{
	

	ClockDrawable_needlesKandinski2(Context ctxt) {
		super(ctxt);
		
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_kandinski2_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_kandinski2_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_kandinski2_sec);
		
		hour_centerX = 164;
		hour_centerY = 169;
		// Both X terms evaluate to 0; the Y offsets give 65 and 74.
		min_centerX = 71-71;
		min_centerY = 251-186;
		sec_centerX = 4-4;
		sec_centerY = 260-186;
	
	}
	

	
	// draw / read are in ClockDrawable__needles class


	
}
