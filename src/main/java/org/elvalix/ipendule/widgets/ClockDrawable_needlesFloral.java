/*
 * Loads the clk_poobanee hour and minute images into the inherited needle clock with their pixel
 * pairs; the constructor is public, so code outside this package can build it.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesFloral extends ClockDrawable__needles {

	public ClockDrawable_needlesFloral(Context con) {
		super(con);

		bitmap_hours = (BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_poobanee_hour);
		bitmap_mins  = (BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_poobanee_min);
		
		hour_centerX=0;
		hour_centerY=23;
		
		min_centerX=0;
		min_centerY=62;
	}


}
