/*
 * Renders a clock as three concentric ring bar graphs for seconds, minutes and hours, each filling
 * clockwise from twelve o'clock, and maps taps on the dial to time-setting commands. Draw derives
 * every radius from the inherited hr_circleRadius and circles_hand_length, draws a 60-step outer
 * scale with note names, and places sun and moon bitmaps for the day's start and end before
 * painting the rings. The hour ring radius is kept in a field that readTapSign reads, so the tap
 * zones follow the most recently drawn size. calTypeId turns a tap vector into one of twelve clock
 * sectors.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_bargraphe extends DialDrawable {

	 /**
	  * Sector width (π/6) and half-width (π/12) used by calTypeId to split the dial into twelve
	  * sectors centred on the hour marks.
	  */
	 static final double PIsur6= Math.PI/6.0;	// pi /6
	 static final double PIsur12= Math.PI/12.0;	// pi /12
	 static final double DEUXPI= Math.PI*2.0;	// 2pi
	 /**
	  * Written on each Draw call and read by readTapSign. They stay 0 until the first Draw, so
	  * before then any tap inside the dial except the exact centre is classed as TIME_MINS.
	  */
	 private int hour_hand_length, minute_hand_length, second_hand_length;

		public ClockDrawable_bargraphe(Context context) {
	    	super(context);
	    }

		@Override
	    public void Draw(Canvas canvas) {
			
			// Ring half-thicknesses. Each ring is stroked at twice these values, so the bands are
			// 1.6, 1.4 and 1.0 times hr_circleRadius wide.
			int hourCircleRadius = (int)(hr_circleRadius*0.8);
			int minCircleRadius = (int)(hr_circleRadius*0.7);
			int secCircleRadius = (int)(hr_circleRadius*0.5);
			
			int chime_hand_length= hourCircleRadius/20;
			int beginEnd_hand_lenght= circles_hand_length*98/100;
			int interv_hand_lenght= circles_hand_length*95/100;
			int tick_hand_lenght= circles_hand_length*90/100;
			int circle_hand_length= circles_hand_length*87/100;
			// Rings nest inward from 80% of circles_hand_length, leaving a 4-pixel gap between
			// bands. With circles_hand_length 500 and hr_circleRadius 40, the half-thicknesses are
			// 32, 28 and 20 and the ring centres are 380, 328 and 264, so the bands span 360–400,
			// 300–356 and 232–296.
			second_hand_length= circles_hand_length*80/100 - secCircleRadius;
			minute_hand_length= second_hand_length - (secCircleRadius + minCircleRadius)-4;
			hour_hand_length= minute_hand_length - (minCircleRadius + hourCircleRadius)-4;
			
			// The outer scale is drawn when ticks_affAspects is non-zero or the ruler flag is set.
			if(ticks_affAspects!=0 | b_dialRuler)
			{
				// Trace les graduations exterieures
				for (int position=0; position<60; position++)
				{
					// Position 0 sits at twelve o'clock (−π/2) and each step adds 6°. The steps
					// run clockwise because screen y grows downward.
					double dot_angle= position * Math.PI/30.0 - Math.PI/2.0;
					int dot_position_x = (int)(Math.cos(dot_angle) * circle_hand_length + clock_center_point_x );
					int dot_position_y = (int)(Math.sin(dot_angle) * circle_hand_length + clock_center_point_y );
					int dot_position_x1 = (int)(Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x );
					int dot_position_y1 = (int)(Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y );
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					if(position %5 ==0)
					{
						// Every fifth step is an hour mark. The chime dot goes on marks whose
						// index is a multiple of chimeEveryDots; with chimeEveryDots 3 that is
						// marks 0, 3, 6 and 9.
						if((position/5) %chimeEveryDots ==0)
							canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime, decoration_circle_paint);
						if(ticks_affAspects!=0 | b_notesText) {
							dot_position_x = (int)(Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x );
							dot_position_y = (int)(Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y ); 
							// The note name for hour mark position/5 (0..11) is drawn at 95% of
							// the radius, outside the tick.
							canvas.drawText(MusicNotation.affAspectName(notesType, position/5), dot_position_x, dot_position_y,
								decoration_circle_paint);
						}
					}
		    	}
			}
			

			// Trace le soleil au debut la journee
			double beginAngle= (beginDay * Math.PI/360.0 - Math.PI/2.0);
			// beginAngle counts minutes on a 12-hour dial, with 720 minutes to a full turn, so 360
			// lands at six o'clock. The same scale is used for endAngle.
			int dot_position_x = (int)(Math.cos(beginAngle) * beginEnd_hand_lenght + clock_center_point_x );
			int dot_position_y = (int)(Math.sin(beginAngle) * beginEnd_hand_lenght + clock_center_point_y );
	        int BitmapX2 = sun.getMinimumWidth();
	        int BitmapY2 = sun.getMinimumHeight();
	        // The bitmap is offset by half its minimum size so that it is centred on the point at
	        // 98% of the radius.
	        canvas.drawBitmap(sun.getBitmap(), dot_position_x-(BitmapX2/2) , dot_position_y-(BitmapY2/2), null);
			
			// Trace la lune a la fin de la journee
	        double endAngle= (endDay * Math.PI /360.0 - Math.PI/2.0);
			dot_position_x = (int)(Math.cos(endAngle) * beginEnd_hand_lenght + clock_center_point_x );
			dot_position_y = (int)(Math.sin(endAngle) * beginEnd_hand_lenght + clock_center_point_y );
			int BitmapX3 = moon.getMinimumWidth() ;
		    int BitmapY3 = moon.getMinimumHeight();
		    canvas.drawBitmap(moon.getBitmap(), dot_position_x-(BitmapX3/2) , dot_position_y-(BitmapY3/2), null);


		    /* hour */
			double hour_angle = ((current_hrs*60+current_minutes) * Math.PI/360.0 - Math.PI/2.0);
		    // hour_angle counts minutes on the 12-hour dial. At 3:30 that is 210·π/360 − π/2 =
		    // π/12, which puts the hand halfway between three and four.
		    int hour_hand_end_x = (int)(Math.cos(hour_angle) * hour_hand_length + clock_center_point_x );
		    int hour_hand_end_y = (int)(Math.sin(hour_angle) * hour_hand_length + clock_center_point_y );

		    

		    /* minutes */
		    double min_angle= (current_minutes*60+current_seconds) * Math.PI/1800.0 - Math.PI/2.0;
		    // min_angle counts seconds within the hour, 3600 to a turn, so the minute ring
		    // advances every second.
		    int minute_hand_end_x = (int)(Math.cos(min_angle) * minute_hand_length + clock_center_point_x );
		    int minute_hand_end_y = (int)(Math.sin(min_angle) * minute_hand_length + clock_center_point_y );

		    /* seconds */
		    double sec_angle= current_seconds * Math.PI/30.0 - Math.PI/2.0 ;
		    int second_hand_end_x = (int)(Math.cos(sec_angle) * second_hand_length + clock_center_point_x );
		    int second_hand_end_y = (int)(Math.sin(sec_angle) * second_hand_length + clock_center_point_y );

		    // Trace les trois traits
		    if(b_needlesDots)
		    {
		    	// The straight hands are optional and are drawn beneath the rings only when
		    	// b_needlesDots is set.
		    	canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y,hours_paint);
		    	canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, mins_paint);
		    	canvas.drawLine(clock_center_point_x, clock_center_point_y, second_hand_end_x, second_hand_end_y, secs_paint);
		    }

		    /* secondes */
			rect.set(clock_center_point_x-second_hand_length, clock_center_point_y-second_hand_length, 
					clock_center_point_x+second_hand_length, clock_center_point_y+second_hand_length);
			double angle_degree=Math.toDegrees(sec_angle);
			// hr_circle_paint is shared and is reconfigured before each ring. The later
			// twice-radius stroke width is the one in effect; it centres a band of that width on
			// the ring radius.
			hr_circle_paint.setStrokeWidth(secCircleRadius);	
			hr_circle_paint.setColor(secsDotColor);
			hr_circle_paint.setStrokeWidth(secCircleRadius*2);
			hr_circle_paint.setStyle(Paint.Style.STROKE);
			// The arc starts at 270° (twelve o'clock) and sweeps angle_degree+90, which is 6° per
			// second. For example, 15 s sweeps 90°, and at 0 s the sweep is empty so only the end
			// caps show.
			canvas.drawArc(rect, 270, (float) angle_degree +90, false, hr_circle_paint);
			// Two discs round off the band: one at the fixed start at twelve o'clock and one at
			// the current end.
			canvas.drawCircle(clock_center_point_x, clock_center_point_y-second_hand_length, secCircleRadius, secs_paint);
		    canvas.drawCircle(second_hand_end_x, second_hand_end_y, secCircleRadius, secs_paint);
		    hms_paint.setTextSize(hr_TextSize/2);
		    // The seconds label uses half the text size and half the vertical margin of the minute
		    // and hour labels.
		    canvas.drawText(intToString_2d(current_seconds), second_hand_end_x, second_hand_end_y+hr_circleTextMargin/2, hms_paint);

		    /* minutes */
			rect.set(clock_center_point_x-minute_hand_length, clock_center_point_y-minute_hand_length, 
					clock_center_point_x+minute_hand_length, clock_center_point_y+minute_hand_length);
			angle_degree=Math.toDegrees(min_angle);
			hr_circle_paint.setColor(minsDotColor);
			hr_circle_paint.setStrokeWidth(minCircleRadius*2);
			hr_circle_paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(rect, 270, (float) angle_degree +90, false, hr_circle_paint);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y-minute_hand_length, minCircleRadius, mins_paint);
		    canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
		    hms_paint.setTextSize(hr_TextSize);
		    canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y+hr_circleTextMargin, hms_paint);
		    
		    /* heures */
			rect.set(clock_center_point_x-hour_hand_length, clock_center_point_y-hour_hand_length, 
					clock_center_point_x+hour_hand_length, clock_center_point_y+hour_hand_length);
			angle_degree=Math.toDegrees(hour_angle);
			hr_circle_paint.setStrokeWidth(hourCircleRadius);	
			hr_circle_paint.setColor(hoursDotColor);
			hr_circle_paint.setStrokeWidth(hourCircleRadius*2);
			hr_circle_paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(rect, 270, (float) angle_degree +90, false, hr_circle_paint);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y-hour_hand_length, hourCircleRadius, hours_paint);
		    canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
		    hms_paint.setTextSize(hr_TextSize);
		    canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y+hr_circleTextMargin, hms_paint);
	 } // fin de dessine aiguilles
		 
	
		@Override
		public TapCommand readTapSign(int posX, int posY) {
			TapCommand tapCommand= new TapCommand(TapCommand.Type.NONE,0);
			// Taps are sorted into zones by distance from the centre. Beyond circles_hand_length
			// is EXTERNAL, down to the hour ring centre is TIME_MINS, down to 10% is TIME_HOURS,
			// and inside that is TIME. The two middle zones also carry a sector from calTypeId.
			int center_hand_length= circles_hand_length*10/100;
			int vectX= posX-clock_center_point_x;
			int vectY= posY-clock_center_point_y;
			int absNorme= (int)Math.hypot(vectX, vectY);
			// Example with circles_hand_length 500 and hour_hand_length 264: a tap at 300 px gives
			// TIME_MINS, at 100 px TIME_HOURS, and at 40 px TIME.
			if(absNorme>circles_hand_length)
				tapCommand.type= TapCommand.Type.EXTERNAL;
			else if(absNorme>hour_hand_length)
			{
				tapCommand.type= TapCommand.Type.TIME_MINS;
				tapCommand.id= calTypeId(vectX, vectY);
			} else if(absNorme>center_hand_length)
			{
				tapCommand.type= TapCommand.Type.TIME_HOURS;
				tapCommand.id= calTypeId(vectX, vectY);
			} else
				tapCommand.type= TapCommand.Type.TIME;
			return tapCommand;
		}
		
		private int calTypeId(int x, int y)
		{
			// atan2(x, y) has its arguments swapped, so it measures from the downward axis toward
			// +x. π − phase turns this into a clockwise angle from twelve o'clock: straight above
			// gives atan2(0, −d) = π and thus angle 0, while straight right gives π/2, which is
			// three o'clock.
			double phase = Math.atan2(x, y);
			
			double angle= Math.PI-phase;
			if (angle < 0.0)
				angle += DEUXPI;
			// Wraps the angle into [0, 2π).
			if (angle >= DEUXPI) // correction d'erreur d'angle
				angle -= DEUXPI;
			// Adding π/12 before dividing by π/6 centres each sector on an hour mark. For example,
			// 90° gives (90+15)/30 = 3.5, which truncates to 3, and 355° gives 12.33, which
			// truncates to 12 and folds to 0 with % 12.
			return ((int) ((angle+PIsur12) / PIsur6) % 12);
		}

}
