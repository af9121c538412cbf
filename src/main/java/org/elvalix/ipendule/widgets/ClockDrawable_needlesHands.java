/*
 * Gives the inherited needle clock the clk_hands hour and minute images; both pixel pairs share x
 * 40 and differ only in y, 159 against 65.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesHands extends ClockDrawable__needles {
	
	ClockDrawable_needlesHands(Context con) {
		super(con);
		
		bitmap_hours = (BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_hands_hour);
		bitmap_mins  = (BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_hands_min);
		
		hour_centerX=40;
		hour_centerY=159;
		
		min_centerX=40;
		min_centerY=65;
	}
	
}
