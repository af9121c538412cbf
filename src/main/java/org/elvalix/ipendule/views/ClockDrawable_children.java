/*
 * Draws a clock face in which each hand also shows a filled wedge from the last whole mark it
 * passed (the hour mark for hours, the five-unit mark for minutes and seconds) up to the hand. The
 * hands can be labelled with sums such as "17=3*5+2", and taps are mapped to time-setting
 * commands. Draw sizes everything from circles_hand_length and hr_circleRadius, then draws the
 * 60-step scale, the sun and moon bitmaps, and the hour, minute and second hands in that order,
 * changing the shared paints' widths and styles as it goes. hour_hand_length, set in Draw, also
 * bounds the tap zones in readTapSign, and calTypeId turns a tap vector into a sector 0–11.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_children extends DialDrawable {

	 static final double PIsur6= Math.PI/6.0;	// pi /6
	 static final double PIsur12= Math.PI/12.0;	// pi /12
	 static final double DEUXPI= Math.PI*2.0;	// 2pi
	 /**
	  * Written on each Draw call. hour_hand_length is also the inner edge of the TIME_MINS tap
	  * zone and stays 0 until the first Draw.
	  */
	 private int hour_hand_length, minute_hand_length, second_hand_length;

		public ClockDrawable_children(Context context) {
	    	super(context);
	    }

		@Override
	    public void Draw(Canvas canvas) {
			
			// These are end-cap radii and half line widths. The hour and minute hands are
			// 0.4·hr_circleRadius thick; the seconds hand and the centre spokes are
			// 0.2·hr_circleRadius thick.
			int hourCircleRadius = (int)(hr_circleRadius*0.2);
			int minCircleRadius = (int)(hr_circleRadius*0.2);
			int secCircleRadius = (int)(hr_circleRadius*0.1);
			
			int chime_hand_length= hourCircleRadius/20;
			int beginEnd_hand_lenght= circles_hand_length*98/100;
			int interv_hand_lenght= circles_hand_length*95/100;
			int tick_hand_lenght= circles_hand_length*90/100;
			int circle2_hand_length= circles_hand_length*87/100;
			int circle1_hand_length= circles_hand_length*84/100;
			// hm_hand_length (15%) is where the thick hour and minute hands begin, and how far the
			// seconds hand extends behind the centre. The seconds hand reaches the outer tick end
			// at 90%, the minute hand 84% and the hour hand 60%.
			int hm_hand_length= circles_hand_length*15/100;
			second_hand_length= tick_hand_lenght;
			minute_hand_length= circle1_hand_length;
			hour_hand_length= circles_hand_length*60/100;
			
			// Hour-mark ticks are drawn with width 2 and the other ticks with width 1. The widths
			// are set on the paint fields before the scale is drawn.
			decoration_circle_paint.setStrokeWidth(2);
			hr_aspects_paint.setStrokeWidth(1);
			
			if(ticks_affAspects!=0 | b_dialRuler)
			{
				// Trace les graduations exterieures
				for (int position=0; position<60; position++)
				{
					double dot_angle= position * Math.PI/30.0 - Math.PI/2.0;
					// Hour marks get a long tick from 84% to 90%, plus an optional chime dot at
					// the inner end and a note name. The other steps get a short tick from 87% to
					// 90% drawn with the thinner paint.
					if(position %5 ==0)
					{
						int dot_position_x1 = (int)(Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x );
						int dot_position_y1 = (int)(Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y );
						int dot_position_x = (int)(Math.cos(dot_angle) * circle1_hand_length + clock_center_point_x );
						int dot_position_y = (int)(Math.sin(dot_angle) * circle1_hand_length + clock_center_point_y ); 
						canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
						if((position/5) %chimeEveryDots ==0)
							canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime, decoration_circle_paint);
						if(ticks_affAspects!=0 | b_notesText) {
							dot_position_x = (int)(Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x );
							dot_position_y = (int)(Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y ); 
							// Note names sit at 95% of the radius and are shifted down by
							// hr_circleTextMargin.
							canvas.drawText(MusicNotation.affAspectName(notesType, position/5), dot_position_x, 
								dot_position_y + hr_circleTextMargin, decoration_circle_paint);
						}
					} else {
						int dot_position_x1 = (int)(Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x );
						int dot_position_y1 = (int)(Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y );
						int dot_position_x = (int)(Math.cos(dot_angle) * circle2_hand_length + clock_center_point_x );
						int dot_position_y = (int)(Math.sin(dot_angle) * circle2_hand_length + clock_center_point_y ); 
						canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
					}
		    	}
			}
			

			// Trace le soleil au debut la journee
			double beginAngle= (beginDay * Math.PI/360.0 - Math.PI/2.0);
			// The sun and moon angles count minutes on a 12-hour dial (720 per turn), and each
			// bitmap is centred by subtracting half its minimum size.
			int dot_position_x = (int)(Math.cos(beginAngle) * beginEnd_hand_lenght + clock_center_point_x );
			int dot_position_y = (int)(Math.sin(beginAngle) * beginEnd_hand_lenght + clock_center_point_y );
	        int BitmapX2 = sun.getMinimumWidth();
	        int BitmapY2 = sun.getMinimumHeight();
	        canvas.drawBitmap(sun.getBitmap(), dot_position_x-(BitmapX2/2) , dot_position_y-(BitmapY2/2), null);
			
			// Trace la lune a la fin de la journee
	        double endAngle= (endDay * Math.PI /360.0 - Math.PI/2.0);
			dot_position_x = (int)(Math.cos(endAngle) * beginEnd_hand_lenght + clock_center_point_x );
			dot_position_y = (int)(Math.sin(endAngle) * beginEnd_hand_lenght + clock_center_point_y );
			int BitmapX3 = moon.getMinimumWidth() ;
		    int BitmapY3 = moon.getMinimumHeight();
		    canvas.drawBitmap(moon.getBitmap(), dot_position_x-(BitmapX3/2) , dot_position_y-(BitmapY3/2), null);
		    
			int current_hrs_dot= current_hrs;
			// hour_angleInt points at the whole-hour mark. The gap between it and hour_angle,
			// which adds in the minutes, becomes the filled hour wedge.
			double hour_angleInt= current_hrs_dot* Math.PI/6.0 - Math.PI/2.0;


		    /* hour */
			double hour_angle = ((current_hrs*60+current_minutes) * Math.PI/360.0 - Math.PI/2.0);
		    int hour_hand_end_x = (int)(Math.cos(hour_angle) * hour_hand_length + clock_center_point_x );
		    int hour_hand_end_y = (int)(Math.sin(hour_angle) * hour_hand_length + clock_center_point_y );
			int hourLow_hand_end_x = (int)(Math.cos(hour_angle) * hm_hand_length + clock_center_point_x );
			int hourLow_hand_end_y = (int)(Math.sin(hour_angle) * hm_hand_length + clock_center_point_y );

		    

		    /* minutes */
			int current_minutes_dot= current_minutes/5;
			// min_angleInt points at the last five-minute mark, found by integer division. For
			// example, 17 min gives mark 3, the fifteen-minute mark.
			double min_angleInt= current_minutes_dot* Math.PI/6.0 - Math.PI/2.0;
		    double min_angle= (current_minutes*60+current_seconds) * Math.PI/1800.0 - Math.PI/2.0;
		    int minute_hand_end_x = (int)(Math.cos(min_angle) * minute_hand_length + clock_center_point_x );
		    int minute_hand_end_y = (int)(Math.sin(min_angle) * minute_hand_length + clock_center_point_y );
			int minuteLow_hand_end_x = (int)(Math.cos(min_angle) * hm_hand_length + clock_center_point_x );
			int minuteLow_hand_end_y = (int)(Math.sin(min_angle) * hm_hand_length + clock_center_point_y );

		    /* seconds */
			int current_seconds_dot= current_seconds/5;
			// Seconds work the same way: 37 s gives mark 7, which is 35 s.
			double sec_angleInt= current_seconds_dot* Math.PI/6.0 - Math.PI/2.0;
		    double sec_angle= current_seconds * Math.PI/30.0 - Math.PI/2.0 ;
		    int second_hand_end_x = (int)(Math.cos(sec_angle) * second_hand_length + clock_center_point_x );
		    int second_hand_end_y = (int)(Math.sin(sec_angle) * second_hand_length + clock_center_point_y );
			// The negated cosine and sine put this point on the opposite side of the centre, so
			// the seconds line crosses the centre as a short tail.
			int secondBack_hand_end_x = (int)(-Math.cos(sec_angle) * hm_hand_length + clock_center_point_x );
			int secondBack_hand_end_y = (int)(-Math.sin(sec_angle) * hm_hand_length + clock_center_point_y );

		    // Trace les heures
			int hand_size= hour_hand_length;
			rect.set(clock_center_point_x-hand_size, clock_center_point_y-hand_size,
			clock_center_point_x+hand_size, clock_center_point_y+hand_size);
			// Canvas arc angles are degrees clockwise from three o'clock, which matches these
			// radians with their −π/2 offset. At 3:20 the reference is 0° and hour_angle is
			// 200·π/360 − π/2 = 10°, so a 10° pie slice (useCenter true) fills from the three mark
			// to the hand.
			double angle_degree_ref=Math.toDegrees(hour_angleInt);
			double angle_degree_diff=Math.toDegrees(hour_angle-hour_angleInt);
			// FILL makes the wedge and the end discs solid. drawLine still uses the stroke width
			// that is set next.
			hours_paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(rect, (float)angle_degree_ref, (float)angle_degree_diff, true, hours_paint);
			hours_paint.setStrokeWidth(hourCircleRadius*2);
			// The thick hand runs from 15% of the radius to the tip, with a disc at each end to
			// round it off.
			canvas.drawLine(hourLow_hand_end_x, hourLow_hand_end_y, hour_hand_end_x, hour_hand_end_y, hours_paint);
			canvas.drawCircle(hourLow_hand_end_x, hourLow_hand_end_y, hourCircleRadius, hours_paint);
		    canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);

			
			// A thin spoke joins the centre to the hand's inner end, with a 12-pixel hub disc.
			hours_paint.setStrokeWidth(secCircleRadius*2);
			canvas.drawLine(clock_center_point_x, clock_center_point_y, hourLow_hand_end_x, hourLow_hand_end_y, hours_paint);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y, 12, hours_paint);

			hand_size= minute_hand_length;
			rect.set(clock_center_point_x-hand_size, clock_center_point_y-hand_size, 
			clock_center_point_x+hand_size, clock_center_point_y+hand_size);
			angle_degree_ref=Math.toDegrees(min_angleInt);
			// The sweep is the part of the current five-minute step already elapsed. At 17 min 30
			// s, min_angle is 15° and the reference is 0°, giving a 15° wedge.
			angle_degree_diff=Math.toDegrees(min_angle-min_angleInt);
			mins_paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(rect, (float)angle_degree_ref, (float)angle_degree_diff, true, mins_paint);
			mins_paint.setStrokeWidth(minCircleRadius*2);
			canvas.drawLine(minuteLow_hand_end_x, minuteLow_hand_end_y, minute_hand_end_x, minute_hand_end_y, mins_paint);
			canvas.drawCircle(minuteLow_hand_end_x, minuteLow_hand_end_y, minCircleRadius, mins_paint);
		    canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
			
			mins_paint.setStrokeWidth(secCircleRadius*2);
			canvas.drawLine(clock_center_point_x, clock_center_point_y, minuteLow_hand_end_x, minuteLow_hand_end_y, mins_paint);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y, 12, mins_paint);

		    /* secondes */
			hand_size= second_hand_length;
			rect.set(clock_center_point_x-hand_size, clock_center_point_y-hand_size, 
			clock_center_point_x+hand_size, clock_center_point_y+hand_size);
			angle_degree_ref=Math.toDegrees(sec_angleInt);
			// At 37 s the reference is 7·30 − 90 = 120° and the hand is at 37·6 − 90 = 132°, so
			// the wedge sweeps 12°.
			angle_degree_diff=Math.toDegrees(sec_angle-sec_angleInt);
			secs_paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(rect, (float)angle_degree_ref, (float)angle_degree_diff, true, secs_paint);
			secs_paint.setStrokeWidth(secCircleRadius*2);
			canvas.drawLine(secondBack_hand_end_x, secondBack_hand_end_y, second_hand_end_x, second_hand_end_y, secs_paint);
			// hr_circle_paint is switched to solid black for the 8-pixel hub, which is drawn over
			// all three hands.
			hr_circle_paint.setColor(Color.BLACK);
			hr_circle_paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y, 8, hr_circle_paint);
			
			if(ticks_affAspects!=0 | b_notesText) {
				// The end-point variables are reused here for label positions, each at half its
				// hand's length; the hands that used them are already drawn. Labels use twice the
				// base text size.
				hr_textAspects_paint.setTextSize(hr_TextSize*2);
				int aspectLength= hour_hand_length/2;
				hour_hand_end_x = (int)(Math.cos(hour_angle) * aspectLength + clock_center_point_x );
				hour_hand_end_y = (int)(Math.sin(hour_angle) * aspectLength + clock_center_point_y );
			    canvas.drawText(intToString(current_hrs_dot), hour_hand_end_x, hour_hand_end_y, hr_textAspects_paint);
				aspectLength= minute_hand_length/2;
				minute_hand_end_x = (int)(Math.cos(min_angle) * aspectLength + clock_center_point_x );
				minute_hand_end_y = (int)(Math.sin(min_angle) * aspectLength + clock_center_point_y );
				// The label splits the value into whole five-unit steps plus a remainder, so 17
				// gives "17=3*5+2".
				String textMinSec= intToString(current_minutes) + "=" + intToString(current_minutes_dot) + "*5+"
				+ intToString(current_minutes - current_minutes_dot*5);
				canvas.drawText(textMinSec,minute_hand_end_x, minute_hand_end_y, hr_textAspects_paint);
				aspectLength= second_hand_length/2;
				second_hand_end_x = (int)(Math.cos(sec_angle) * aspectLength + clock_center_point_x );
				second_hand_end_y = (int)(Math.sin(sec_angle) * aspectLength + clock_center_point_y );
				textMinSec= intToString(current_seconds) + "=" + intToString(current_seconds_dot) + "*5+"
				+ intToString(current_seconds - current_seconds_dot*5);
				canvas.drawText(textMinSec,second_hand_end_x, second_hand_end_y, hr_textAspects_paint);
			}
	 } // fin de dessine aiguilles
 
	/**
	 * Plain decimal with no zero padding, so 7 gives "7".
	 */
	private String intToString(int current_hrs_dot) {
		return String.valueOf(current_hrs_dot);
	}

	@Override
	public TapCommand readTapSign(int posX, int posY) {
		TapCommand tapCommand= new TapCommand(TapCommand.Type.NONE,0);
		// After a Draw, hour_hand_length is 60% of circles_hand_length. Taps beyond 100% give
		// EXTERNAL, 60–100% give TIME_MINS, 10–60% give TIME_HOURS and the inner 10% gives TIME;
		// the two middle zones carry a sector from calTypeId.
		int center_hand_length= circles_hand_length*10/100;
		int vectX= posX-clock_center_point_x;
		int vectY= posY-clock_center_point_y;
		int absNorme= (int)Math.hypot(vectX, vectY);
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
		// The swapped atan2 arguments measure from the downward axis. π − phase turns this into a
		// clockwise angle from twelve o'clock, so a tap straight above gives 0 and one straight
		// right gives π/2.
		double phase = Math.atan2(x, y);
		
		double angle= Math.PI-phase;
		if (angle < 0.0)
			angle += DEUXPI;
		if (angle >= DEUXPI) // correction d'erreur d'angle
			angle -= DEUXPI;
		// Sectors are centred on the hour marks. For example, 90° gives (90+15)/30 = 3.5, which
		// truncates to 3, and 355° gives 12, which % 12 folds to 0.
		return ((int) ((angle+PIsur12) / PIsur6) % 12);
	}

}
