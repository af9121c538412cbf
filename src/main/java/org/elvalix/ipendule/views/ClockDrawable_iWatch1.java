/*
 * Paints an analog clock face with a 60-tick ruler, hour labels, chime dots, sun and moon markers
 * and three hands, and maps a touch point back to a dial zone. Draw reads the dial geometry, the
 * time and the display flags inherited from DialDrawable, and derives every radius as a percentage
 * of circles_hand_length. Draw also stores the hand lengths in fields. readTapSign compares the
 * touch distance with hour_hand_length, so how a tap is classified depends on Draw having run at
 * least once. calTypeId turns a touch direction into a clockwise hour index from 0 to 11.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/** 
 * class ClockDrawable_iWatch1.java
 * 
 * draw Clock
 * 
 */
public class ClockDrawable_iWatch1 extends DialDrawable {

	/**
	 * Full turn in radians, used to keep calTypeId's angle within one turn.
	 */
	final static double DEUXPI=2. * Math.PI;
	/**
	 * Half of one hour sector (15 degrees), added so that each sector is centred on its hour mark.
	 */
	final static double PIsur12=Math.PI/12.;
	/**
	 * Width of one hour sector on the 12-position dial (30 degrees).
	 */
	final static double PIsur6=Math.PI/6.;
 
    /**
     * Recomputed on each Draw and kept so that readTapSign can reuse hour_hand_length; until Draw
     * has run they stay 0.
     */
    private int second_hand_length;
    private int minute_hand_length;
    private int hour_hand_length; 

 
    public ClockDrawable_iWatch1(Context context) {
    	super(context);
    }
  
    @Override
	public void Draw( Canvas canvas) {
        
        int centerX = clock_center_point_x; 
        int centerY = clock_center_point_y; 
        
        double dot_angle;
        int dot_position_x, dot_position_y, dot_position_x1, dot_position_y1;
        int width, height;
 
        // Hand thickness scales with hr_circleRadius: the hour and minute strokes are twice 20% of
        // it, and the second-hand stroke is twice 10%.
        int hr_hand_end_circle_radius = (int) (hr_circleRadius*0.20); 
        int min_hand_end_circle_radius = (int) (hr_circleRadius*0.20);
        int sec_hand_end_circle_radius = (int) (hr_circleRadius*0.10);
        int dottet_circle_radius = hr_hand_end_circle_radius/20;
 
        // Radii are integer percentages, multiplied before dividing; with circles_hand_length 200
        // these give 196, 190, 180, 174 and 168 pixels, the hour hand 120 and the margin 30.
        int dial_ruler_paint_length = circles_hand_length * 98/100;
        int asp_text_hand_length = circles_hand_length * 95/100;
        int interv_hand_lenght = circles_hand_length * 90/100;
        int circle2_hand_length = circles_hand_length * 87/100;
        int circle1_hand_length = circles_hand_length * 84/100;
        
        second_hand_length =  interv_hand_lenght;
        minute_hand_length = circle1_hand_length;
  		hour_hand_length = circles_hand_length * 60/100;
 		int centerMargin_length = circles_hand_length * 15/100;
 		
        decoration_circle_paint.setStrokeWidth(2);
        hr_aspects_paint.setStrokeWidth(1);
         
        if ( b_dialRuler | (ticks_affAspects!=0) ) {
         
        // Hours ticks and Aspects rules
	        for ( int dot = 0; dot<(12*5); dot++ ) {
				// 60 steps of 6 degrees; subtracting PI/2 puts dot 0 at the top, and since screen
				// y grows downward, rising angles run clockwise.
				dot_angle = Math.PI * dot/(2.5*12) - Math.PI /2;
				// Every fifth dot is an hour mark, drawn longer (from circle1 to interv) than the
				// minute marks (from circle2 to interv).
				if ((dot % 5)==0 ) {
					//line longer
					dot_position_x = (int)(centerX + circle1_hand_length * Math.cos(dot_angle));
					dot_position_y = (int)(centerY + circle1_hand_length * Math.sin(dot_angle));
					dot_position_x1 = (int)(centerX + interv_hand_lenght * Math.cos(dot_angle));
					dot_position_y1 = (int)(centerY + interv_hand_lenght * Math.sin(dot_angle));
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					
	 				//chimes
					int hour = dot/5;
					// Chime dots sit on hours that are multiples of chimeEveryDots, so 3 gives
					// hours 0, 3, 6 and 9; chimeEveryDots must be non-zero, since an integer
					// remainder by zero throws.
					if ((hour % chimeEveryDots)==0 )
					canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime, decoration_circle_paint);

					if (b_notesText | (ticks_affAspects!=0) ) {
						//asp text, note text
						dot_position_x = (int)(centerX + asp_text_hand_length * Math.cos(dot_angle));
						dot_position_y = (int)(centerY + asp_text_hand_length * Math.sin(dot_angle));
						// The label sits just outside the tick ring and is shifted down by
						// hr_circleTextMargin.
						canvas.drawText(MusicNotation.affAspectName(notesType, hour), dot_position_x , dot_position_y + hr_circleTextMargin, decoration_circle_paint);
					}
	 			}
				else {
					//Aspects rules
					dot_position_x = (int)(centerX + circle2_hand_length * Math.cos(dot_angle));
					dot_position_y = (int)(centerY + circle2_hand_length * Math.sin(dot_angle));
					dot_position_x1 = (int)(centerX + interv_hand_lenght * Math.cos(dot_angle));
					dot_position_y1 = (int)(centerY + interv_hand_lenght * Math.sin(dot_angle));
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
	 			}
			}
        }

 
        //draw Day begin end icons
		dot_angle = (Math.PI * beginDay) / (360) - (Math.PI / 2);
 		// beginDay and endDay use the hour hand's scale of minutes on a 12-hour dial, PI/360
 		// radians per minute, so 360 lands at the bottom; each icon is centred on its point at 98%
 		// radius by offsetting it by half its size.
 		dot_position_x1 = (int)(centerX + dial_ruler_paint_length * Math.cos(dot_angle));
		dot_position_y1 = (int)(centerY + dial_ruler_paint_length * Math.sin(dot_angle));
 		width = sun.getMinimumWidth();
		height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1-width/2, dot_position_y1-height/2, null); 
 
		dot_angle = (Math.PI * endDay) / (360) - (Math.PI / 2);
 		dot_position_x1 = (int)(centerX + dial_ruler_paint_length * Math.cos(dot_angle));
		dot_position_y1 = (int)(centerY + dial_ruler_paint_length * Math.sin(dot_angle));
 		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_position_x1-width/2, dot_position_y1-height/2, null); 
 
		// Hour hand and center
		dot_angle = (Math.PI * (current_hrs*60 + current_minutes)) / (360) - (Math.PI / 2);
 		// The hour angle counts minutes on a 12-hour dial: 3:00 gives 180, and PI/2 minus PI/2 is
 		// 0, pointing right. The thick part starts at the 15% margin, and a thin stem joins it to
 		// the centre.
 		int hour_hand_end_x = (int)(centerX + hour_hand_length * Math.cos(dot_angle));
		int hour_hand_end_y = (int)(centerY + hour_hand_length * Math.sin(dot_angle));
 		int hourLow_hand_end_x = (int)(centerX + centerMargin_length * Math.cos(dot_angle));
		int hourLow_hand_end_y = (int)(centerY + centerMargin_length * Math.sin(dot_angle));
		
		// Minute hand
		dot_angle = (Math.PI * (current_minutes*60 + current_seconds)) / (1800) - (Math.PI / 2);
 		// The minute angle counts seconds in an hour, 3600 to a turn: 15 minutes gives 900, and
 		// PI/2 minus PI/2 is 0, pointing right.
 		int minute_hand_end_x = (int)(centerX + minute_hand_length * Math.cos(dot_angle));
		int minute_hand_end_y = (int)(centerY + minute_hand_length * Math.sin(dot_angle));
 		int minuteLow_hand_end_x = (int)(centerX + centerMargin_length * Math.cos(dot_angle));
		int minuteLow_hand_end_y = (int)(centerY + centerMargin_length * Math.sin(dot_angle));
 
		// Second hand
		dot_angle = (Math.PI * current_seconds) / (30) - (Math.PI / 2);
 		// PI/30 per second; the tail point is subtracted, so it lies opposite the tip and the hand
 		// crosses the centre.
 		int second_hand_end_x = (int)(centerX + second_hand_length * Math.cos(dot_angle));
		int second_hand_end_y = (int)(centerY + second_hand_length * Math.sin(dot_angle));
 		int secondBack_hand_end_x = (int)(centerX - centerMargin_length * Math.cos(dot_angle));
		int secondBack_hand_end_y = (int)(centerY - centerMargin_length * Math.sin(dot_angle));		
 		
		// Hour //
     	hours_paint.setStrokeWidth(hr_hand_end_circle_radius*2);
		// The width is set on the shared paint before each use because the same paint is made thin
		// for the centre stem right after; circles at both ends round off the thick segment.
		canvas.drawLine(hourLow_hand_end_x, hourLow_hand_end_y, hour_hand_end_x, hour_hand_end_y, hours_paint);
		canvas.drawCircle(hourLow_hand_end_x, hourLow_hand_end_y, hr_hand_end_circle_radius, hours_paint);
		canvas.drawCircle( hour_hand_end_x, hour_hand_end_y, hr_hand_end_circle_radius, hours_paint);
		// center hour //
		hours_paint.setStrokeWidth(sec_hand_end_circle_radius*2);		
		canvas.drawLine(centerX, centerY, hourLow_hand_end_x, hourLow_hand_end_y, hours_paint);		
 		// The centre hubs have fixed pixel radii (12 here, 8 for the black cap) and do not scale
 		// with the dial.
 		canvas.drawCircle(centerX, centerY, 12, hours_paint);
		
       // Minute //
     	mins_paint.setStrokeWidth(min_hand_end_circle_radius*2);		
		canvas.drawLine(minuteLow_hand_end_x, minuteLow_hand_end_y, minute_hand_end_x, minute_hand_end_y, mins_paint);
		canvas.drawCircle( minuteLow_hand_end_x, minuteLow_hand_end_y, min_hand_end_circle_radius, mins_paint);
		canvas.drawCircle( minute_hand_end_x, minute_hand_end_y, min_hand_end_circle_radius, mins_paint);
		// center minute //
		mins_paint.setStrokeWidth(sec_hand_end_circle_radius*2);		
		canvas.drawLine(centerX, centerY, minuteLow_hand_end_x, minuteLow_hand_end_y, mins_paint);
		canvas.drawCircle(centerX, centerY, 12, mins_paint);
 
        // Second //
 		secs_paint.setStrokeWidth(sec_hand_end_circle_radius*2);	
 		canvas.drawLine(secondBack_hand_end_x, secondBack_hand_end_y, second_hand_end_x, second_hand_end_y, secs_paint );
		
		// Center //
        hr_circle_paint.setColor(Color.BLACK); 
        // The black cap is drawn last so it covers the inner ends of all three hands; the colour
        // and fill style remain set on hr_circle_paint afterwards.
        hr_circle_paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle( clock_center_point_x, clock_center_point_y, 8, hr_circle_paint);
		
	}
  
  
    @Override
	public TapCommand readTapSign(int posX, int posY) {
 		// Rings by distance from the centre: beyond circles_hand_length is EXTERNAL, beyond
 		// hour_hand_length is TIME_MINS, beyond 10% of circles_hand_length is TIME_HOURS, and the
 		// rest is TIME with id 0; only the two middle rings get a direction id.
 		TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE, 0);

		// get type of touched dial hand
        int centerMargin_length = circles_hand_length * 10/100;  	
		int vectX = posX - clock_center_point_x ;
		int vectY = posY - clock_center_point_y ;
  		// The distance is truncated to int. Before the first Draw, hour_hand_length is 0, so any
  		// tap inside the dial that is off the exact centre reads as TIME_MINS.
  		int absNorme =  (int) Math.hypot(vectX, vectY);
		if (absNorme > circles_hand_length)
 			tapCommand.type = TapCommand.Type.EXTERNAL;
		else {
			if (absNorme > hour_hand_length){
				tapCommand.type = TapCommand.Type.TIME_MINS;
				tapCommand.id = calTypeId(vectX, vectY);
			}
			else {
				if (absNorme > centerMargin_length) {
					tapCommand.type = TapCommand.Type.TIME_HOURS;
					tapCommand.id = calTypeId(vectX, vectY);
				}
				else 
					tapCommand.type = TapCommand.Type.TIME;			
 			}
 		}
		return tapCommand;
	}

 	/**
 	 * atan2 gets (x, y), so the phase is measured from the downward axis, and PI minus it is a
 	 * clockwise angle from the top: up gives 0, right PI/2, down PI and left 3PI/2.
 	 */
 	private int calTypeId(int x, int y) {
		// get Id of touched type on dial (0-11)
  		double phase = Math.atan2(x, y);
		double angle = Math.PI - phase;  		
		angle += (angle < 0 ? DEUXPI : 0);
		angle -= (angle >= DEUXPI ? DEUXPI : 0);	
 		// The half-sector shift centres each sector on its hour: a tap to the right gives 7PI/12,
 		// which divided by PI/6 is 3.5, so id 3; just left of the top gives about 12.4, and % 12
 		// folds it to 0.
 		angle +=  PIsur12;  	
		return ( ((int)(angle/PIsur6)) % 12);
	}
}
