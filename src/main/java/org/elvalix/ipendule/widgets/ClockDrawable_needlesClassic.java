/*
 * Gives the inherited needle clock the clk_classic hour and minute images and one pixel pair per
 * image; both resources must decode as BitmapDrawable or the cast throws.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesClassic extends ClockDrawable__needles {
	
	ClockDrawable_needlesClassic(Context con) {
		super(con);
		
		bitmap_hours = (BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_classic_hour);
		bitmap_mins  = (BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_classic_min);
		
		hour_centerX=138;
		hour_centerY=43;
		
		min_centerX=96;
		min_centerY=101;
	}
	
}
