/*
 * Draws a round dial whose hands are two note glyphs from font tf. It draws a 60-step ring of
 * ticks around the inherited centre point, optional note names and chime dots at the twelve hour
 * marks, and sun and moon bitmaps at beginDay and endDay. It then draws the minute and hour glyphs
 * rotated about the centre. Every radius is a fixed percentage of circles_hand_length, so the
 * whole face scales with it.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_musicKeys extends ClockDrawable {
	public ClockDrawable_musicKeys(Context con) {
		super(con);
		
	}

	@Override
	public void Draw (final Canvas canvas){
		// Integer percentages truncate: with circles_hand_length 200 the radii are 196, 190, 180,
		// 174 and 168, so minor ticks run from 174 to 180 and hour ticks from 168 to 180.
		final int beginEnd_hand_lenght   = circles_hand_length * 98 / 100;
		
		final int interv_hand_lenght   = circles_hand_length * 95 / 100;
		final int tick_hand_lenght   = circles_hand_length * 90 / 100;
		final int circle2_hand_length    = circles_hand_length * 87 / 100;
		final int circle1_hand_length    = circles_hand_length * 84 / 100;
		final int hour_hand_length   = (int)(tick_hand_lenght * 1.7f);
		final int minute_hand_length = (int)(circle1_hand_length * 1.6f);
		final int seconds_hand_length= minute_hand_length * 80 / 100;

		double hour_angle;  /* rotation of the hour hand: a full turn is 12 hours or 720 minutes,
							so the angle is minutes_of_day * 2PI/720 or minutes_of_day * PI/360 */
		double min_angle;	/* rotation of the minute hand */
		double angle;
		
		int x;
		int y;
		int xx;
		int yy;
		int width;
		int height;

		decoration_circle_paint.setStrokeWidth(1f);
		hr_aspects_paint.setStrokeWidth(1f);
		
		/// dial ruler
		if(b_dialRuler)
		for(int i=0;i<60;i++){
			// Subtracting PI/2 puts step 0 at twelve o'clock, because canvas y grows downward;
			// each step adds 6 degrees, so step 15 lands at three o'clock.
			angle = -Math.PI / 2 + Math.PI * i / 30.0;
			
			xx   = (int)(clock_center_point_x + Math.cos(angle) * tick_hand_lenght );
			yy   = (int)(clock_center_point_y + Math.sin(angle) * tick_hand_lenght );
			
			if(i%5==0){
				x    = (int)(clock_center_point_x + Math.cos(angle) * circle1_hand_length);
				y    = (int)(clock_center_point_y + Math.sin(angle) * circle1_hand_length);
				canvas.drawLine(x, y, xx, yy, decoration_circle_paint);
				// With chimeEveryDots 3, dots go on hour marks 0, 3, 6 and 9; a zero value makes
				// the modulo throw ArithmeticException.
				if((i/5)%chimeEveryDots==0)
				canvas.drawCircle(x, y, 8f, decoration_circle_paint);
				if (b_notesText){
					x    = (int)(clock_center_point_x + Math.cos(angle) * interv_hand_lenght);
					y    = (int)(clock_center_point_y + Math.sin(angle) * interv_hand_lenght);
					canvas.drawText(MusicNotation.affAspectName(notesType, i/5), (int)(x), (int)(y)+hr_circleTextMargin, decoration_circle_paint);
				}
			} else{
				x    = (int)(clock_center_point_x + Math.cos(angle) * circle2_hand_length);
				y    = (int)(clock_center_point_y + Math.sin(angle) * circle2_hand_length);
				canvas.drawLine(x, y, xx, yy, hr_aspects_paint);
			}
		}
		
		// Uses the same scale as the hour hand, 720 units per turn: beginDay 420 gives 420*PI/360
		// - PI/2 = 2PI/3, the seven o'clock position.
		angle = beginDay   * Math.PI / 360 - Math.PI / 2 ;//beginDay
		x  = (int)(clock_center_point_x + Math.cos(angle) * beginEnd_hand_lenght); 
		y  = (int)(clock_center_point_y + Math.sin(angle) * beginEnd_hand_lenght); 
		width = sun.getMinimumWidth();
		height= sun.getMinimumHeight(); 
		canvas.drawBitmap(sun.getBitmap(),x-width/2,y-height/2,null);

		angle = endDay * Math.PI / 360 - Math.PI / 2 ; //endDay 
		x  = (int)(clock_center_point_x + Math.cos(angle) * beginEnd_hand_lenght); 
		y  = (int)(clock_center_point_y + Math.sin(angle) * beginEnd_hand_lenght); 
		width = moon.getMinimumWidth();
		height= moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(),x-width/2,y-height/2,null);

		/// note-shaped hands
	

		hour_angle = current_hrs * 60 + current_minutes;
		// There is no -PI/2 here because the glyph is drawn upright and the canvas is rotated, so
		// zero already points up; 3:30 gives 210 minutes, or 105 degrees.
		hour_angle = hour_angle * Math.PI/360;
		// Reduces to current_minutes*PI/30, 6 degrees a minute; seconds are not used, so the note
		// moves in whole-minute steps.
		min_angle  = current_minutes * 60 * Math.PI/1800;  /* current_minutes * 2PI seconds)/(3600 seconds in an hr) */

		x= (int)(minute_hand_length*0.231f);
		y= (int)(minute_hand_length*-0.117f);
		mins_paint.setTypeface(tf);  
		canvas.save();
		canvas.rotate((float)Math.toDegrees(min_angle),clock_center_point_x,clock_center_point_y);
		mins_paint.setTextSize(minute_hand_length);
		canvas.drawText("\uD834\uDD60", clock_center_point_x-x, clock_center_point_y+y, mins_paint);
		canvas.restore();
		
	
		// The hour glyph is sized with seconds_hand_length, 80% of the minute glyph, so it is the
		// shorter hand.
		x= (int)(seconds_hand_length*0.231f);
		y= (int)(seconds_hand_length*-0.117f);
		hours_paint.setTypeface(tf);
		canvas.save();
		canvas.rotate((float)Math.toDegrees(hour_angle),clock_center_point_x,clock_center_point_y);
		hours_paint.setTextSize(seconds_hand_length);
		canvas.drawText("\uD834\uDD5F", clock_center_point_x-x, clock_center_point_y+y, hours_paint);
		canvas.restore();
	}
	
}
