/*
 * Paints an analog clock face with a small seconds sub-dial set down and to the right of the main
 * centre, a 60-tick ruler with hour labels and chime dots, sun and moon markers, and hour and
 * minute hands drawn from the centre. Draw derives every radius from circles_hand_length and draws
 * the sub-dial first, so the later marks and hands lie over it. It stores the hand lengths in
 * fields. readTapSign relies on the hour_hand_length from the last Draw to sort touches into
 * rings, and calTypeId gives the clockwise hour sector, 0 to 11, of a touch.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/** 
 * class ClockDrawable_iWatch2.java
 * 
 * draw Clock
 * 
 */
public class ClockDrawable_iWatch2 extends DialDrawable {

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

    public ClockDrawable_iWatch2(Context context) {
    	super(context);
    }
  
    @Override
	public void Draw( Canvas canvas) {
        
        int centerX = clock_center_point_x; 
        int centerY = clock_center_point_y; 
        
        double dot_angle;
        int dot_position_x, dot_position_y, dot_position_x1, dot_position_y1;
        int width, height;
 
        // Hand thickness scales with hr_circleRadius: 20% of it for the hour and minute hands and
        // 10% for the second hand.
        int hr_hand_end_circle_radius = (int) (hr_circleRadius*0.20); 
        int min_hand_end_circle_radius = (int) (hr_circleRadius*0.20);
        int sec_hand_end_circle_radius = (int) (hr_circleRadius*0.10);
        int dottet_circle_radius = hr_hand_end_circle_radius/20;
 
        // Integer percentages, multiplied before dividing; with circles_hand_length 200 these give
        // 196, 190, 180, 170 and 166 pixels.
        int dial_ruler_paint_length = circles_hand_length * 98/100;
        int asp_text_hand_length = circles_hand_length * 95/100;
        int interv_hand_lenght = circles_hand_length * 90/100;
        int circle2_hand_length = circles_hand_length * 85/100;
        int circle1_hand_length = circles_hand_length * 83/100;
        
        // The minute hand ends midway between the two tick rings, and the hour hand at two thirds
        // of that: in that example (166+170)/2 = 168 and 112.
        minute_hand_length = (circle1_hand_length + circle2_hand_length) / 2;
  		hour_hand_length = minute_hand_length * 2/3;
  		
  		// The same offset is added to x and y, so the sub-dial centre sits down-right on a
  		// 45-degree line; with circle1 at 166, the offset is 66 pixels.
  		int sec_clockSize = (int) (circle1_hand_length * 0.40);
  		int second_center_point_x = centerX + sec_clockSize;
  		int second_center_point_y = centerY + sec_clockSize;
 
  		// The sub-dial ring is 23% of circle1 (38 in the example), and its ticks and second hand
  		// reach 85% of that (32).
  		int sec_clock_ASP_length = (int) (circle1_hand_length * 0.23);

  		// second circle and hand length
 		int sec_dialSize = sec_clock_ASP_length*85/100;  		
        second_hand_length =  sec_dialSize;
		
 		if ( b_dialRuler | (ticks_affAspects!=0) ) {
			
			// second circle Aspects rules
	        decoration_circle_paint.setStrokeWidth(3);
            // The ring is drawn in STROKE style; the paint returns to FILL with width 1 after this
            // block and to width 2 before the main ticks, so the later drawing relies on this
            // order.
            decoration_circle_paint.setStyle(Paint.Style.STROKE); 
	        canvas.drawCircle(second_center_point_x, second_center_point_y, sec_clock_ASP_length, decoration_circle_paint);
		
			hr_aspects_paint.setStrokeWidth(5);
	        for (int dot = 0; dot<(12); dot++ ) {
				// 12 ticks 30 degrees apart, starting at the top, running from the ring inward to
				// the second hand's reach.
				dot_angle = Math.PI * dot/(6) - Math.PI /2;
				dot_position_x = (int)(second_center_point_x + sec_clock_ASP_length * Math.cos(dot_angle));
				dot_position_y = (int)(second_center_point_y + sec_clock_ASP_length * Math.sin(dot_angle));
				dot_position_x1 = (int)(second_center_point_x + second_hand_length * Math.cos(dot_angle));
				dot_position_y1 = (int)(second_center_point_y + second_hand_length * Math.sin(dot_angle));
				canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
			}
		}
  
    	decoration_circle_paint.setStrokeWidth(1);	
     	decoration_circle_paint.setStyle(Paint.Style.FILL);
  
        // second dot on circle 
        double sec_angle = (Math.PI * current_seconds) / (30) - (Math.PI / 2);
 		// The hand turns PI/30 per second around the sub-dial centre and has a 16-pixel hub; its
 		// stroke is sec_hand_end_circle_radius itself, not twice that.
 		int second_hand_end_x = (int)(second_center_point_x + second_hand_length * Math.cos(sec_angle));
		int second_hand_end_y = (int)(second_center_point_y + second_hand_length * Math.sin(sec_angle));		
  		secs_paint.setStrokeWidth(sec_hand_end_circle_radius);	
     	canvas.drawLine(second_center_point_x, second_center_point_y, second_hand_end_x, second_hand_end_y, secs_paint );
		canvas.drawCircle( second_center_point_x, second_center_point_y, 16, secs_paint );
		
        decoration_circle_paint.setStrokeWidth(2);
        hr_aspects_paint.setStrokeWidth(1);
        
        if ( b_dialRuler | (ticks_affAspects!=0) ) {
        	
        // Hours ticks and Aspects rules
			
	        for ( int dot = 0; (dot<60); dot++ ) {
				// 60 steps of 6 degrees, with dot 0 at the top and running clockwise, because
				// screen y grows downward.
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
					// Chime dots sit on hours that are multiples of chimeEveryDots (3 gives 0, 3,
					// 6 and 9); chimeEveryDots must be non-zero, since an integer remainder by
					// zero throws.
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
 		// PI/360 per minute on a 12-hour dial, so beginDay 360 lands at the bottom; each icon is
 		// centred on its 98% point by offsetting it by half its size.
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
 
		// Hour hand
		dot_angle = (Math.PI * (current_hrs*60 + current_minutes)) / (360) - (Math.PI / 2);
 		// Minutes on a 12-hour dial: 3:00 gives 180, and PI/2 minus PI/2 is 0, pointing right.
 		int hour_hand_end_x = (int)(centerX + hour_hand_length * Math.cos(dot_angle));
		int hour_hand_end_y = (int)(centerY + hour_hand_length * Math.sin(dot_angle));
		
		// Minute hand
		dot_angle = (Math.PI * (current_minutes*60 + current_seconds)) / (1800) - (Math.PI / 2);
 		// Seconds in an hour, 3600 to a turn: 15 minutes gives 900, pointing right.
 		int minute_hand_end_x = (int)(centerX + minute_hand_length * Math.cos(dot_angle));
		int minute_hand_end_y = (int)(centerY + minute_hand_length * Math.sin(dot_angle));
 
		// Hour //
     	hours_paint.setStrokeWidth(hr_hand_end_circle_radius*2);
     	// Both hands start at the centre; the 18-pixel minute hub is drawn after the 28-pixel hour
     	// hub, so it shows on top.
     	canvas.drawLine(centerX, centerY, hour_hand_end_x, hour_hand_end_y, hours_paint);
		canvas.drawCircle( hour_hand_end_x, hour_hand_end_y, hr_hand_end_circle_radius, hours_paint);
     	canvas.drawCircle(centerX, centerY, 28, hours_paint);
				
       // Minute //
     	mins_paint.setStrokeWidth(min_hand_end_circle_radius*2);		
		canvas.drawLine(centerX, centerY, minute_hand_end_x, minute_hand_end_y, mins_paint);
		canvas.drawCircle( minute_hand_end_x, minute_hand_end_y, min_hand_end_circle_radius, mins_paint);
		canvas.drawCircle(centerX, centerY, 18, mins_paint);

	}
  
  
    @Override
	public TapCommand readTapSign(int posX, int posY) {
 		// Rings by distance: beyond circles_hand_length is EXTERNAL, beyond hour_hand_length is
 		// TIME_MINS, beyond 10% is TIME_HOURS, and the rest is TIME with id 0.
 		TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE, 0);

		// get type of touched dial hand
        int centerMargin_length = circles_hand_length * 10/100;  	
		int vectX = posX - clock_center_point_x ;
		int vectY = posY - clock_center_point_y ;
  		// Only the distance and direction from the main centre count. With the example sizes, the
  		// sub-dial centre lies about 93 pixels out, inside the 112-pixel hour hand, so a tap there
  		// reads as TIME_HOURS, sector 5. Before the first Draw, any tap inside the dial that is
  		// off the exact centre reads as TIME_MINS.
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
 	 * atan2 gets (x, y), so PI minus the phase is a clockwise angle from the top: up gives 0,
 	 * right PI/2, down PI and left 3PI/2.
 	 */
 	private int calTypeId(int x, int y) {
		// get Id of touched type on dial (0-11)
  		double phase = Math.atan2(x, y);
		double angle = Math.PI - phase;  		
		angle += (angle < 0 ? DEUXPI : 0);
		angle -= (angle >= DEUXPI ? DEUXPI : 0);	
 		// A tap straight down gives PI plus PI/12, which divided by PI/6 is 6.5, so id 6; just
 		// left of the top gives about 12.4, and % 12 folds it to 0.
 		angle +=  PIsur12;  	
		return ( ((int)(angle/PIsur6)) % 12);
	}
}
