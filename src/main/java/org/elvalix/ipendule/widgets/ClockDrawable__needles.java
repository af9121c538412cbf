/*
 * Draws a clock face with bitmap hands onto the canvas. When b_dialRuler is on it first draws a
 * 60-step tick ruler with chime dots and note names, then sun and moon markers for the day's start
 * and end, then the minute and hour bitmaps turned about the clock center. Radii are percentages
 * of circles_hand_length, and angles start at 12 o'clock and grow clockwise. Draw reads the
 * center, paints, flags and current time from ClockDrawable, and changes only stroke widths and
 * the shared mMatrix.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.music.MusicNotation;

class ClockDrawable__needles extends ClockDrawable {

	/**
	 * Draw reads the size and bitmap of both of these without a null check, so both must be set
	 * before it runs.
	 */
	protected BitmapDrawable bitmap_hours, bitmap_mins;
	/**
	 * These are pivot points inside each bitmap, in bitmap pixels. Draw puts the pivot on the
	 * clock center and scales the span from the pivot to the bitmap's right edge to the hand
	 * length.
	 */
	protected int min_centerX, min_centerY, hour_centerX, hour_centerY;
	
	public ClockDrawable__needles(Context context) {
		super(context);
	}	
	
	@Override
	public void Draw(Canvas canvas) {
		
		final int beginEnd_hand_lenght = circles_hand_length * 98 / 100;
		final int interv_hand_lenght = circles_hand_length * 95 / 100;
		final int tick_hand_lenght = circles_hand_length * 90 / 100;		
		final int circle2_hand_length = circles_hand_length * 87 / 100;
		final int circle1_hand_length = circles_hand_length * 84 / 100;
		final int minute_hand_length = circle1_hand_length;
		final int hour_hand_length = circles_hand_length * 60 / 100;

		
		// Dessin du cadran
		decoration_circle_paint.setStrokeWidth(1);
		hr_aspects_paint.setStrokeWidth(1);
		
		if (b_dialRuler) {
			for (int i = 0; i < 12*5; i++){ // boucle sur les 60 minutes, repère marqué toutes les 5 mins
				// Subtracting PI/2 moves angle 0 to 12 o'clock, so step i sits i*6 degrees
				// clockwise from the top. For example, i=15 gives 0 rad, which is the 3 o'clock
				// tick.
				double angle = ((double)i*Math.PI/30.0 - Math.PI/2);				
				int dot_position_x1 = (int)( Math.cos(angle)*tick_hand_lenght+clock_center_point_x ); 
				int dot_position_y1 = (int)( Math.sin(angle)*tick_hand_lenght+clock_center_point_y );
				
				// Every fifth step is an hour mark, drawn as a longer line from 84 percent. Its
				// index, 0 to 11, picks the chime dot and the note name. The other steps get short
				// lines from 87 percent.
				if (i % 5 == 0) {
					int dot_position_x = (int)( Math.cos(angle)*circle1_hand_length+clock_center_point_x );
					int dot_position_y = (int)( Math.sin(angle)*circle1_hand_length+clock_center_point_y );				
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);		
					int dot =  i / 5;
					if (dot % chimeEveryDots== 0 ) {
						canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
					}
					if (b_notesText) {
						dot_position_x = (int)( Math.cos(angle)*interv_hand_lenght+clock_center_point_x );
						dot_position_y = (int)( Math.sin(angle)*interv_hand_lenght+clock_center_point_y );
						canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, dot_position_y+hr_circleTextMargin, decoration_circle_paint);
					}
				} else {
					int dot_position_x = (int)( Math.cos(angle)*circle2_hand_length+clock_center_point_x );
					int dot_position_y = (int)( Math.sin(angle)*circle2_hand_length+clock_center_point_y );													
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);	
				}
			}	
		}
		
		// Début-fin jour : soleil au début, lune à la fin
		double angle = ((double)beginDay*Math.PI/(360.0) - Math.PI/2);  
		// beginDay uses the hour hand's scale of 720 units per turn, so 180 lands at 3 o'clock.
		// The image is centred on the point by subtracting half its size.
		int dot_position_x1 = (int)( Math.cos(angle)*beginEnd_hand_lenght+clock_center_point_x ); 
		int dot_position_y1 = (int)( Math.sin(angle)*beginEnd_hand_lenght+clock_center_point_y );
		int width = sun.getMinimumWidth();
		int height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1-width/2, dot_position_y1-height/2, null);
	    
		angle = ((double)endDay*Math.PI/(360.0) - Math.PI/2);  
		dot_position_x1 = (int)( Math.cos(angle)*beginEnd_hand_lenght+clock_center_point_x ); 
		dot_position_y1 = (int)( Math.sin(angle)*beginEnd_hand_lenght+clock_center_point_y );
		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		
	    canvas.drawBitmap(moon.getBitmap(), dot_position_x1-width/2, dot_position_y1-height/2, null);
	    
		// With current_hrs=3 and current_minutes=30, the hour angle is 210*PI/360 - PI/2 = PI/12,
		// which is 15 degrees past 3 o'clock. The minute angle reduces to minutes*6 degrees from
		// the top.
		final double hour_angle = ((current_hrs*60+current_minutes)*Math.PI/(360.0) - Math.PI/2);
		final double min_angle = ((current_minutes*60)*Math.PI/(1800.0) - Math.PI/2);
		

		{
			// mMatrix is shared, so it is reset before each hand. The scale and rotation both use
			// the clock center as origin, so the pivot stays fixed. A bitmap pointing right at
			// angle 0 is turned to the time.
			mMatrix.reset();
			int angleDegres = (int) Math.toDegrees(min_angle);
			width = bitmap_mins.getMinimumWidth();
			float ratio = minute_hand_length / (float) (width - min_centerX);
            mMatrix.setTranslate(clock_center_point_x - min_centerX, clock_center_point_y - min_centerY);
            mMatrix.postScale(ratio, ratio, clock_center_point_x, clock_center_point_y);
            mMatrix.postRotate(angleDegres, clock_center_point_x, clock_center_point_y);
			canvas.drawBitmap(bitmap_mins.getBitmap(), mMatrix, null) ;
		}
		{
			// The hour hand is drawn after the minute hand, so it covers it where they cross.
			mMatrix.reset();
			int angleDegres = (int) Math.toDegrees(hour_angle);
			width = bitmap_hours.getMinimumWidth();
			float ratio = hour_hand_length / (float) (width - hour_centerX);
            mMatrix.setTranslate(clock_center_point_x - hour_centerX, clock_center_point_y - hour_centerY);
            mMatrix.postScale(ratio, ratio, clock_center_point_x, clock_center_point_y);
            mMatrix.postRotate(angleDegres, clock_center_point_x, clock_center_point_y);
			canvas.drawBitmap(bitmap_hours.getBitmap(), mMatrix, null) ;
		}
	}	
	
}
