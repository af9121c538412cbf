/*
 * Sets up the inherited needle clock with the clk_building hour and minute images from app
 * resources, then overwrites one x/y pixel pair per image with this style's values.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;

import org.elvalix.ipendule.R;

public class ClockDrawable_needlesBuildings extends ClockDrawable__needles {

	ClockDrawable_needlesBuildings(Context con) {
		super(con);
		
		bitmap_hours = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_building_hour);
		bitmap_mins  = (android.graphics.drawable.BitmapDrawable) con.getResources().getDrawable(R.drawable.clk_building_min);
		
		hour_centerX=84;
		hour_centerY=47;
		
		min_centerX=158;
		min_centerY=171;
	}
	
	
}
