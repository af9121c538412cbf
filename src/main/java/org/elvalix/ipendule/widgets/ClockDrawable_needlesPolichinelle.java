/*
 * Configures the inherited needle clock with the clk_polichinelle hour and minute images and a
 * pixel x/y pair for each, assigned after super so they replace earlier values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesPolichinelle extends ClockDrawable__needles {

		ClockDrawable_needlesPolichinelle(Context con) {
			super(con);

			bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_polichinelle_hour);
			bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_polichinelle_min);
			
			hour_centerX=34;
			hour_centerY=42;
			
			min_centerX=31;
			min_centerY=21;
		}
		
		
	}
