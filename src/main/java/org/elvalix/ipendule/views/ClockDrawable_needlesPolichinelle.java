/*
 * Supplies one hand style. The constructor loads the hour, minute and second hand bitmaps from
 * resources into inherited fields and sets each hand's center offsets; drawing and tap reading are
 * inherited.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesPolichinelle extends ClockDrawable__needles
{
	

	ClockDrawable_needlesPolichinelle(Context ctxt) {
		super(ctxt);
		
		bitmap_hours = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_polichinelle_hour);
		bitmap_mins = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_polichinelle_min);
		bitmap_secs = (BitmapDrawable) ctxt.getResources().getDrawable(R.drawable.clk_polichinelle_sec);
		
		// Each X subtracts 17, giving 34, 31 and 38; the Y offsets give 42, 21 and 27.
		hour_centerX = 51-17;
		hour_centerY = 228-186;
		min_centerX = 48-17;
		min_centerY = 207-186;
		sec_centerX = 55-17;
		sec_centerY = 213-186;
	
	}

	
	// draw / read are in ClockDrawable__needles class

	
}
