/*
 * Draws a clock as two filled pie wedges: an hours wedge swept clockwise from twelve o'clock, and
 * a minutes wedge that starts where the hour hand ends, so minutes are shown relative to the hour.
 * Draw reads the time, geometry, paints and flags from the ClockDrawable base and computes each
 * hand's angle and tip. It then paints the wedges and their labelled circles, optionally a
 * twelve-step ruler per disk, then sun and moon markers and needle lines. The three hand paints
 * are set to stroke width 1 while the disks are drawn and are left at 3 when Draw returns.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_disksRelatives extends ClockDrawable {
	public ClockDrawable_disksRelatives(Context context) {
		super(context);
	}
	
	/**
	 * Index 0 describes the hours disk and index 1 the minutes disk; they are filled only when
	 * b_dialRuler is set and are overwritten on each such draw.
	 */
	double angleRefHms[]=new double[2]; // start angle of each hand
	int lenghtHms[]=new int[2]; // length of each hand
	double angleHms[]=new double[2]; // current angle of each hand
	@Override
	public void Draw(Canvas canvas) {
		int circle2rad = (int) (hr_circleRadius*1.3);
		int circle3rad = (int) (hr_circleRadius*1.1);
		int circle4rad = (int) (hr_circleRadius*0.6);
		int hms_line_width = circle2rad/20;

		int fontHmsSize = (int) (hr_TextSize*1.6);
		int fontSizeMargin = (int) (hr_circleTextMargin*1.6);
		
		// Lengths are integer percentages of circles_hand_length; len0 is the radial gap used to
		// step out from a disk edge to its tick end and again to its label.
		int len0 = circles_hand_length*5/100;
		int len1a = circles_hand_length*90/100;
		int len2a = circles_hand_length*86/100;
		int len2mins = len2a-(circle2rad + circle3rad);
		int len3secs = len2mins - (circle3rad + circle4rad);
		
		// hours are exactly on aspects	
		double angleRef2a = -Math.PI/2;
		// One full turn equals 720 minutes, so the hour hand moves continuously: at 3:00 the
		// offset is 180·π/360 = π/2 and the hand points right, since Canvas angles grow clockwise
		// from the positive x axis.
		double angle2a = angleRef2a + ((current_hrs * 60 + current_minutes) * Math.PI / 360.0);

		int x2a = (int) (len2a * Math.cos(angle2a) + clock_center_point_x);
		int y2a = (int) (len2a * Math.sin(angle2a) + clock_center_point_y);

		// minutes are exactly on aspects		
		double angleRef2mins = angle2a;
		// Reduces to current_minutes·π/30, one turn per hour, added to the hour angle rather than
		// to twelve o'clock; at 15 minutes past, the minute tip lies a quarter turn clockwise of
		// the hour tip.
		double angle2mins = angleRef2mins + (current_minutes * 60 * Math.PI / 1800.0);

		int x2mins = (int) (len2mins * Math.cos(angle2mins) + clock_center_point_x);
		int y2mins = (int) (len2mins * Math.sin(angle2mins) + clock_center_point_y);	
		
		hours_paint.setStrokeWidth(1);
		mins_paint.setStrokeWidth(1);
		secs_paint.setStrokeWidth(1);
		hms_paint.setTextSize(fontHmsSize);
		
				
		// main hand (hours)
		int pa = len2a;
		rect.set(clock_center_point_x-pa, clock_center_point_y-pa,
				 clock_center_point_x+pa, clock_center_point_y+pa);
		// drawArc takes degrees, so both bounds are converted; the sweep is the hand angle minus
		// its start, and useCenter true makes a filled pie slice.
		double angleRefDegree = Math.toDegrees(angleRef2a);
		double angleDegree = Math.toDegrees(angle2a) - angleRefDegree;
		hours_paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(rect, (float) angleRefDegree, (float) angleDegree, true, hours_paint);
		
		// circle (hours)
		canvas.drawCircle(x2a, y2a, circle2rad, hours_paint);
		canvas.drawText(intToString_2d(current_hours), x2a, y2a+fontSizeMargin, hms_paint);
		
		// second hand (minutes)
		pa = len2mins;
		rect.set(clock_center_point_x-pa, clock_center_point_y-pa,
				 clock_center_point_x+pa, clock_center_point_y+pa);
		angleRefDegree = Math.toDegrees(angleRef2mins);
		angleDegree = Math.toDegrees(angle2mins) - angleRefDegree;
	
		mins_paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(rect, (float) angleRefDegree, (float) angleDegree, true, mins_paint);
		
		// circle (minutes)
		canvas.drawCircle(x2mins, y2mins, circle3rad, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), x2mins, y2mins+fontSizeMargin, hms_paint);
		
		if (b_dialRuler) {
			angleRefHms[0]=angleRef2a;
			lenghtHms[0]=len2a;
			angleHms[0]=angle2a;
			
			angleRefHms[1]=angleRef2mins;
			lenghtHms[1]=len2mins;
			angleHms[1]=angle2mins;
	
			
			for (int i=0;(i<2);++i) {
				double angleRef = angleRefHms[i];
				double angle = angleHms[i];
				int len = lenghtHms[i];
				int lenAspect = len+len0;
				int lenName = lenAspect+len0;
	
				// Twelve dots a sixth of a turn apart start at each disk's own reference angle, so
				// the minutes ruler rotates with the hour hand.
				for (int dot=0;(dot<12);++dot) {
					double dot_angle = ((double) dot) * Math.PI /6.0  + angleRef;				
					int dot2_position_x = (int) (len * Math.cos(dot_angle) + clock_center_point_x);
					int dot2_position_y = (int) (len * Math.sin(dot_angle) + clock_center_point_y);
					
						// Multiples of chimeEveryDots get a marker on the minutes disk only;
						// chimeEveryDots must be nonzero because the single & evaluates the modulo
						// on both passes.
						if (i==1 & dot % chimeEveryDots == 0) {
							canvas.drawCircle(dot2_position_x, dot2_position_y, 8, decoration_circle_paint);
						}
						if (b_notesText) {
							// Only steps the hand has already swept get a tick and a label; the
							// angles are compared raw, with no wrap to one turn.
							if (dot_angle<=angle) {
								int dot_position_x = (int) (lenAspect * Math.cos(dot_angle) + clock_center_point_x);
								int dot_position_y = (int) (lenAspect * Math.sin(dot_angle) + clock_center_point_y);
								
								canvas.drawLine(dot2_position_x, dot2_position_y, dot_position_x, dot_position_y, decoration_circle_paint);
								
								dot_position_x = (int) (lenName * Math.cos(dot_angle) + clock_center_point_x);
								dot_position_y = (int) (lenName * Math.sin(dot_angle) + clock_center_point_y);						
								canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, hr_circleTextMargin + dot_position_y, decoration_circle_paint);	
		
							}
						}
				}
			}
		}
		
		// Sun and moon use the hour hand's scale, 720 units per turn from twelve o'clock, sit on
		// radius len1a and are centred by subtracting half of each drawable's minimum size.
		double beginAngle = (double) beginDay * Math.PI / 360.0 - Math.PI/2;
		double endAngle = (double) endDay * Math.PI / 360.0 - Math.PI/2;
		int lenSun = len1a;
		
		int dot_positioned_x = (int) (lenSun * Math.cos(beginAngle) + clock_center_point_x);
		int dot_positioned_y = (int) (lenSun * Math.sin(beginAngle) + clock_center_point_y);					
		int w = sun.getMinimumWidth();
		int h = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_positioned_x-w/2, dot_positioned_y-h/2, null);
		
		dot_positioned_x = (int) (lenSun * Math.cos(endAngle) + clock_center_point_x);
		dot_positioned_y = (int) (lenSun * Math.sin(endAngle) + clock_center_point_y);		
		w = moon.getMinimumWidth();
		h = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_positioned_x-w/2, dot_positioned_y-h/2, null);

		// Restores the thicker stroke for the needle lines below; the 1-pixel setting at the start
		// of Draw covers the wedges and circles.
		hours_paint.setStrokeWidth(3);
		mins_paint.setStrokeWidth(3);
		secs_paint.setStrokeWidth(3);
		
		if (b_needlesDots) {
			// A fixed line straight up marks the hours reference; the two hand lines run from the
			// clock centre to the circle centres computed above.
			canvas.drawLine(clock_center_point_x, clock_center_point_y, clock_center_point_x, clock_center_point_y-len2a, hours_paint); // center
			
			
			canvas.drawLine(clock_center_point_x, clock_center_point_y, x2a, y2a, mins_paint); // hours
			canvas.drawLine(clock_center_point_x, clock_center_point_y, x2mins, y2mins, secs_paint); // minutes		
		}
		
	}

}
