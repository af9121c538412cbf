/*
 * Shows the time as three horizontal staffs instead of a dial: the top one for the half day, the
 * middle one for the hour out of 12 and the bottom one for the minute out of 60. On each staff a
 * filled rectangle marks the current unit, and two lines fan out from it to the ends of the staff
 * below, so each unit visibly expands into the next scale. A bubble above each staff shows the
 * value as text. An optional ruler, chime dots, and sun and moon markers complete the picture. All
 * of it sits inside the inherited squareLeft, squareTop, largex and largey area.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_pedagogic extends ClockDrawable {
	
	public ClockDrawable_pedagogic(Context con) {
		super(con);
	}

	@Override
	public void Draw (final Canvas canvas){
		
		// Staffs span 5% to 95% of the width: with squareLeft 0 and largex 400 they run from 20 to
		// 380, so portee_width is 360.
		final int portee_hand_x1 = squareLeft + largex * 5 / 100;
		final int portee_hand_x2  = squareLeft + largex * 95 / 100;

		final int day_hand_y       = squareTop + largey * 15 / 100;
		final int hour_hand_y      = squareTop + largey * 53 / 100;
		final int min_hand_y    = squareTop + largey * 90 / 100;
		
		// With largey 400, tick is 16 and square_hand_y is 8. The day rectangle is ±4 tall while
		// the hour and minute rectangles are ±8.
		final int tick_hand_y   = largey * 4 / 100;
		final int square_hand_y = tick_hand_y / 2;
		final int hourCircleRadius  = (int)(hr_circleRadius*1.5);
		final int minCircleRadius    = (int)(hr_circleRadius*1.3);
		final int secCircleRadius    = (int)(hr_circleRadius*1.2);
		int textSize       = (int)(hr_TextSize*1.8);
		int circleTextMargin       = (int)(hr_circleTextMargin*1.8);

		int strokeHms = hourCircleRadius / 20;
		
		int portee_width = portee_hand_x2-portee_hand_x1;

		hr_circle_paint.setAntiAlias(true);

		// The day bubble tracks the hour over 24: with am_pm 1, current_hrs 3 and width 360 it is
		// (15*360/12)/2 + 20 = 245, inside the PM half from 200 to 380.
		int bulle_day_hand_x = (am_pm*12+current_hrs) * portee_width/12 /2 +portee_hand_x1;
		int day_hand_x = (am_pm) * portee_width/2 +portee_hand_x1;
		int day_hand_x1 = (am_pm+1) * portee_width/2 +portee_hand_x1;
		// The hour bubble moves continuously within its cell: at 3:30, 210*360/60/12 + 20 = 125,
		// inside the hour rectangle from 110 to 140.
		int bulle_hour_hand_x = (current_hrs*60+current_minutes) * portee_width/60 /12 +portee_hand_x1;
		int hour_hand_x = (current_hrs) * portee_width/12 +portee_hand_x1;
		int hour_hand_x1 = (current_hrs+1) * portee_width/12 +portee_hand_x1;
		// This reduces exactly to current_minutes*width/60, the same value as min_hand_x, so the
		// minute bubble sits on the left edge of its rectangle.
		int bulle_min_hand_x = (current_minutes*60) * portee_width/60 /60+portee_hand_x1;
		int min_hand_x = (current_minutes) * portee_width/60 +portee_hand_x1;
		int min_hand_x1 = (current_minutes+1) * portee_width/60 +portee_hand_x1;
		

	
		int i = maximum_clock_hand_length * 99 / 100;
		
		// ruler flag
		if(b_dialRuler){
			// The twelve vertical lines run from two ticks above the day staff to one tick below
			// the minute staff, at the middle staff's hour boundaries; note names sit at their
			// tops.
			final int notes_hand_top = day_hand_y - (tick_hand_y*2);
			final int notes_hand_bottom = min_hand_y + tick_hand_y;
			
			for(int dot=0;dot<12;dot++){
				final int dot_position_x = dot * portee_width / 12 + portee_hand_x1 ;
				canvas.drawLine(dot_position_x, notes_hand_top, dot_position_x, notes_hand_bottom, decoration_circle_paint);						 
				if(b_notesText) canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, notes_hand_top, decoration_circle_paint);
			}

		}
		

		for(int dot=0;dot<12;dot++){
			if(dot%chimeEveryDots==0){
				final int dot_position_x = dot * portee_width / 12 + portee_hand_x1 ;
				canvas.drawCircle(dot_position_x, min_hand_y, 8f, decoration_circle_paint);
			} // end test chimeDots
		}
		
		// moon&sun
		int dot_position_x = (beginDay%720) * portee_width/720 +portee_hand_x1 ;
		int dot_position_y = hour_hand_y;

		int width = sun.getMinimumWidth();
		int height= sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(),dot_position_x-width/2,dot_position_y-height/2,null);

		dot_position_x = (endDay%720) * portee_width/720 +portee_hand_x1 ;
		dot_position_y =  hour_hand_y;

		width = moon.getMinimumWidth();
		height= moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(),dot_position_x-width/2,dot_position_y-height/2,null);

		// staffs			
		hr_clef_paint.setStrokeWidth(1);
		// The width was set to 1 just above because the bubble step below sets this same field to
		// strokeHms; without that reset, later frames would draw the staffs thick.
		canvas.drawLine (portee_hand_x1, day_hand_y    , portee_hand_x2, day_hand_y        , hr_clef_paint);
		canvas.drawLine (portee_hand_x1, day_hand_y - tick_hand_y, portee_hand_x1, day_hand_y + tick_hand_y, hr_clef_paint);
		canvas.drawLine (portee_hand_x2, day_hand_y - tick_hand_y, portee_hand_x2, day_hand_y + tick_hand_y, hr_clef_paint);

		canvas.drawLine (portee_hand_x1, hour_hand_y    , portee_hand_x2, hour_hand_y     , hr_clef_paint);
		canvas.drawLine (portee_hand_x1, hour_hand_y - tick_hand_y, portee_hand_x1, hour_hand_y + tick_hand_y, hr_clef_paint);
		canvas.drawLine (portee_hand_x2, hour_hand_y - tick_hand_y, portee_hand_x2, hour_hand_y + tick_hand_y, hr_clef_paint);

		canvas.drawLine (portee_hand_x1, min_hand_y, portee_hand_x2, min_hand_y   , hr_clef_paint);
		canvas.drawLine (portee_hand_x1, min_hand_y - tick_hand_y, portee_hand_x1, min_hand_y + tick_hand_y, hr_clef_paint);
		canvas.drawLine (portee_hand_x2, min_hand_y - tick_hand_y, portee_hand_x2, min_hand_y + tick_hand_y, hr_clef_paint);

		// rectangles                             lft                 top                                                     rht	   bot		
		rect.set(day_hand_x, day_hand_y - square_hand_y/2 ,day_hand_x1, square_hand_y/2 + day_hand_y);
		// The day rectangle covers the current half of the staff, AM left and PM right.
		canvas.drawRect(rect,  hours_paint);

		// The fan lines join the ends of the current cell to the ends of the next staff down,
		// showing that the unit spans that whole staff.
		canvas.drawLine (day_hand_x, day_hand_y      , portee_hand_x1, hour_hand_y, hours_paint);
		canvas.drawLine (day_hand_x1,     day_hand_y , portee_hand_x2, hour_hand_y, hours_paint);

		rect.set(hour_hand_x,hour_hand_y - square_hand_y, hour_hand_x1, hour_hand_y + square_hand_y);
		canvas.drawRect(rect,  mins_paint);

		canvas.drawLine (hour_hand_x, hour_hand_y      , portee_hand_x1, min_hand_y, mins_paint);
		canvas.drawLine (hour_hand_x1,     hour_hand_y , portee_hand_x2, min_hand_y, mins_paint);

		// The minute rectangle has no fan, because no staff lies below it.
		rect.set(min_hand_x, min_hand_y - square_hand_y, min_hand_x1, min_hand_y + square_hand_y);
		canvas.drawRect(rect, secs_paint);

				// Lines to bubbles
				if(b_dialRuler){
					// Leader lines run level from the staff start to each bubble's centre height,
					// and the note names drawn last sit at their midpoints.
					canvas.drawLine (portee_hand_x1, hour_hand_y - hourCircleRadius     , bulle_hour_hand_x, hour_hand_y - hourCircleRadius, hr_aspects_paint);
					canvas.drawLine (portee_hand_x1, min_hand_y - minCircleRadius     , bulle_min_hand_x, min_hand_y - minCircleRadius, hr_aspects_paint);
				}
		// bubbles		
		hr_clef_paint.setStrokeWidth(strokeHms);
		// The day bubble uses the smallest radius and half the text size; am_pm indexes myAmPM, so
		// it must be a valid index.
		canvas.drawCircle(bulle_day_hand_x, day_hand_y - secCircleRadius    , secCircleRadius  , hours_paint);
		hms_paint.setTextSize(textSize/2);
		canvas.drawText(myAmPM[am_pm], bulle_day_hand_x    , day_hand_y - secCircleRadius + circleTextMargin /2, hms_paint);
		
		canvas.drawCircle(bulle_hour_hand_x, hour_hand_y - hourCircleRadius    , hourCircleRadius  , hours_paint);
		hms_paint.setTextSize(textSize);
		canvas.drawText(intToString_2d(current_hours), bulle_hour_hand_x    , hour_hand_y - hourCircleRadius + circleTextMargin , hms_paint);
		
		canvas.drawCircle(bulle_min_hand_x, min_hand_y - minCircleRadius     , minCircleRadius   , mins_paint);
		hms_paint.setTextSize(textSize);
		canvas.drawText(intToString_2d(current_minutes), bulle_min_hand_x    , min_hand_y - minCircleRadius + circleTextMargin , hms_paint);
		
		if(b_dialRuler){
			canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (portee_hand_x1+bulle_hour_hand_x)/2, hour_hand_y - hourCircleRadius, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (portee_hand_x1+bulle_min_hand_x)/2, min_hand_y - minCircleRadius, hr_textAspects_paint);
		}
	}
	
}
