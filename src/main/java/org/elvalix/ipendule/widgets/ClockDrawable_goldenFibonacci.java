/*
 * Draws the time inside a square split into nested golden-ratio rectangles: an hours rectangle on
 * the left, a minutes strip across the top right and a seconds strip at the lower right, each side
 * about 0.618 of the previous one. Hours and minutes each get a quarter-circle dial centred on a
 * rectangle corner, with a labelled hand circle at the current time, and three quarter arcs are
 * traced across the rectangles. Draw overwrites the base's squareLeft, squareRight, squareTop and
 * squareBottom, so those fields hold this layout after a draw, and it leaves stroke widths and
 * styles changed on several shared paints.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_goldenFibonacci extends ClockDrawable {
	
	private final double PID2 = Math.PI/2;	
	/**
	 * The reciprocal golden ratio, about 0.618; each nested rectangle's side is the previous side
	 * times this, truncated to int.
	 */
	private final double goldenRatio = (Math.sqrt(5)-1.0)/2.0;
	/**
	 * Reused on every draw rather than allocated per call.
	 */
	private Rect rectHours = new Rect();
	private Rect rectMins = new Rect();
	private Rect rectSecs = new Rect();
	
	public ClockDrawable_goldenFibonacci(Context context) {
		super(context);
	}
	
	@Override
	public void Draw(Canvas canvas) {
		int margin_hour2mins;
		int bigBorder, litleBorder;
		int hours_center_point_x, hours_center_point_y, mins_center_point_x, mins_center_point_y;

		int circle2rad = hr_circleRadius*2;
		int circle3rad = (int) (hr_circleRadius*1.3);		
		int circle4rad = (int) (hr_circleRadius*0.8);
		int fontHmsSize = (int) (hr_TextSize*1.8);
		int fontSizeMargin = (int) (hr_circleTextMargin*1.8);		
		
			
			int hms_line_width = circle2rad/20;
			
			// Half-side of the layout square: circles_hand_length less the hour circle radius.
			int len2a = circles_hand_length-circle2rad;
			squareLeft = clock_center_point_x - len2a;
			squareRight = clock_center_point_x + len2a;
			squareTop = clock_center_point_y - len2a;
			squareBottom = clock_center_point_y + len2a;

			
			hr_needlesDot_paint.setStyle(Paint.Style.STROKE);

			// hours
			bigBorder = len2a*2;
			// With len2a = 100, bigBorder is 200 and litleBorder 123, so the hours rectangle is
			// 123 wide and 122 tall (±61 around the centre line), and its bottom-right corner at
			// (squareLeft+123, hours_bottom) becomes the hours dial centre.
			litleBorder = (int) (bigBorder*goldenRatio);	
			margin_hour2mins = litleBorder*2;
			int litleSpaceBorder = litleBorder/2;
			int hours_top = clock_center_point_y - litleSpaceBorder;
			int hours_bottom = clock_center_point_y + litleSpaceBorder;
			hours_center_point_x = squareLeft + litleBorder;
			hours_center_point_y = hours_bottom;
			int litleBorderHours = litleBorder;
			
			rectHours.set(squareLeft, hours_top, hours_center_point_x, hours_center_point_y);
			canvas.drawRect(rectHours, hours_paint);
			
			// mins
			bigBorder = litleBorder;
			// Continuing the example, 123 × 0.618 gives 76: the minutes strip runs from the hours
			// rectangle's right edge to squareRight and is 76 tall, with its dial centre on that
			// edge 76 below hours_top.
			litleBorder = (int) (bigBorder*goldenRatio);		
			mins_center_point_x = hours_center_point_x;
			mins_center_point_y = hours_top + litleBorder;
			int litleBorderMins = litleBorder;
			int marginMins = litleBorder*2;
			
			rectMins.set(hours_center_point_x, hours_top, squareRight, mins_center_point_y);			
			canvas.drawRect(rectMins, mins_paint);
			
			// secs
			bigBorder = litleBorder;
			// The next size is 46 in the example; the seconds strip is that wide at the right edge
			// and runs from the minutes strip down to hours_bottom.
			litleBorder = (int) (bigBorder*goldenRatio);
			
			int secs_right = squareRight;
			int secs_left = secs_right - litleBorder;
			
			rectSecs.set(secs_left, mins_center_point_y, squareRight, hours_bottom);			
			canvas.drawRect(rectSecs, secs_paint);
			
			
			decoration_circle_paint.setStrokeWidth(2);
			hr_aspects_paint.setStrokeWidth(1);
			
			int step = litleBorderHours*4/100; 
			int len2b = litleBorderHours;
			int lenName = len2b+circle2rad;
			int lenAspect = len2b+circle2rad/2;	
			int len3c = len2b;
			int len4c = len3c-step;
			if (b_dialRuler) {
			for (int dot=0;(dot<60);++dot) {
				// Sixty steps of π/120 span only a quarter turn, from π (left) to just short of
				// -π/2 (up), so each step is twelve minutes of a twelve-hour range and every fifth
				// step marks an hour.
				double dot_angle = (double) dot * Math.PI/120.0 - Math.PI;
				int dot3_position_x = (int) (len4c * Math.cos(dot_angle) + hours_center_point_x);
				int dot3_position_y = (int) (len4c * Math.sin(dot_angle) + hours_center_point_y);
				// Hour steps get a longer tick reaching outside the radius, drawn with the
				// decoration paint, plus an optional note name for hours 0 to 11; other steps get
				// a short tick between len3c and len4c.
				if (dot % 5 == 0) {
					int dot2_position_x = (int) (lenAspect * Math.cos(dot_angle) + hours_center_point_x);
					int dot2_position_y = (int) (lenAspect * Math.sin(dot_angle) + hours_center_point_y);					
					canvas.drawLine(dot2_position_x, dot2_position_y, dot3_position_x, dot3_position_y, decoration_circle_paint);
					int hour = (dot/5);
					if (b_notesText) {
						dot2_position_x = (int) (lenName * Math.cos(dot_angle) + hours_center_point_x);
						dot2_position_y = (int) (lenName * Math.sin(dot_angle) + hours_center_point_y);					
						canvas.drawText(MusicNotation.affAspectName(notesType, hour), dot2_position_x, hr_circleTextMargin + dot2_position_y, decoration_circle_paint);	
					}
				} else {
					int dot2_position_x = (int) (len3c * Math.cos(dot_angle) + hours_center_point_x);
					int dot2_position_y = (int) (len3c * Math.sin(dot_angle) + hours_center_point_y);					
					canvas.drawLine(dot2_position_x, dot2_position_y, dot3_position_x, dot3_position_y, hr_aspects_paint);
				}
			}
			
			step = litleBorderMins*4/100;
			len3c = litleBorderMins;
			lenName = len3c+circle3rad; 
			lenAspect = len3c+circle3rad/2;			
			len4c = len3c-step;
			for (int dot=0;(dot<60);++dot) {
				// The same quarter scheme runs from up (-π/2) towards the right with one step per
				// minute, so every fifth step marks five minutes and is labelled 0 to 11.
				double dot_angle = (double) dot * Math.PI/120.0 - Math.PI/2;
				int dot3_position_x = (int) (len4c * Math.cos(dot_angle) + mins_center_point_x);
				int dot3_position_y = (int) (len4c * Math.sin(dot_angle) + mins_center_point_y);
				if (dot % 5 == 0) {
					int dot2_position_x = (int) (lenAspect * Math.cos(dot_angle) + mins_center_point_x);
					int dot2_position_y = (int) (lenAspect * Math.sin(dot_angle) + mins_center_point_y);					
					canvas.drawLine(dot2_position_x, dot2_position_y, dot3_position_x, dot3_position_y, decoration_circle_paint);
					int min = (dot/5);
					// Chime markers go on labelled steps whose index is a multiple of
					// chimeEveryDots, which must be nonzero.
					if (min % chimeEveryDots == 0) {
						canvas.drawCircle(dot2_position_x, dot2_position_y, 8, decoration_circle_paint);
					}
					if (b_notesText) {
						dot2_position_x = (int) (lenName * Math.cos(dot_angle) + mins_center_point_x);
						dot2_position_y = (int) (lenName * Math.sin(dot_angle) + mins_center_point_y);					
						canvas.drawText(MusicNotation.affAspectName(notesType, min), dot2_position_x, hr_circleTextMargin+dot2_position_y, decoration_circle_paint);	
					}
				} else {
					int dot2_position_x = (int) (len3c * Math.cos(dot_angle) + mins_center_point_x);
					int dot2_position_y = (int) (len3c * Math.sin(dot_angle) + mins_center_point_y);
					canvas.drawLine(dot2_position_x, dot2_position_y, dot3_position_x, dot3_position_y, hr_aspects_paint);
				}
				
			}
			}
			
			rect.set(squareLeft, hours_top, squareLeft+margin_hour2mins, hours_top+margin_hour2mins);
			// Arc angles are degrees clockwise from the positive x axis; the three arcs start at
			// 180, 270 and 0, each sweeps 90 without joining the centre, and they form quarter
			// curves at the upper left, upper right and lower right of their bounds.
			canvas.drawArc(rect, 180, 90, false, hr_needlesDot_paint);
			
			rect.set(hours_center_point_x-litleBorderMins, hours_top, clock_center_point_x + len2a, hours_top+marginMins);
			canvas.drawArc(rect, 270, 90, false, hr_needlesDot_paint);
			
			rect.set(secs_left-litleBorder, mins_center_point_y-litleBorder, secs_right, hours_bottom);
			canvas.drawArc(rect, 0, 90, false, hr_needlesDot_paint);
		
		// Sun and moon share the hour hand's scale of π per 1440 units, wrapped with % to a
		// quarter turn so each lands on the hours dial; 800 gives about 1.745, which wraps to
		// about 0.175, just clockwise of the dial's left end.
		double beginAngle = (double) beginDay * Math.PI / 1440.0 % PID2  - Math.PI;
		double endAngle = (double) endDay * Math.PI / 1440.0 % PID2 - Math.PI;		
		int lenSun = len2b+circle2rad;
		
		int dot_positioned_x = (int) (lenSun* Math.cos(beginAngle) + hours_center_point_x);
		int dot_positioned_y = (int) (lenSun* Math.sin(beginAngle) + hours_center_point_y);
		int w = sun.getMinimumWidth();
		int h = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_positioned_x-w/2, dot_positioned_y-h/2, null);		
		dot_positioned_x = (int) (lenSun * Math.cos(endAngle) + hours_center_point_x);
		dot_positioned_y = (int) (lenSun * Math.sin(endAngle) + hours_center_point_y);
		w = moon.getMinimumWidth();
		h = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_positioned_x-w/2, dot_positioned_y-h/2, null);

		// This matches the hours ruler: at 3:00, 180·π/1440 = π/8, which equals the angle of the
		// hour-3 tick (15 steps of π/120).
		double hour_angle = (double) (current_hrs*60 + current_minutes) * Math.PI / 1440.0  - Math.PI;

		int hour2_hand_end_x = (int) (len2b * Math.cos(hour_angle) + hours_center_point_x);
		int hour2_hand_end_y = (int) (len2b * Math.sin(hour_angle) + hours_center_point_y);
		// A quarter turn per 60 minutes from straight up; the tip uses radius litleBorderMins, the
		// same radius as the minutes ruler's ticks.
		double min_angle = (double) (current_minutes) * Math.PI / 120.0 - PID2;
		int min2c_hand_end_x = (int) (litleBorderMins * Math.cos(min_angle) + mins_center_point_x);
		int min2c_hand_end_y = (int) (litleBorderMins * Math.sin(min_angle) + mins_center_point_y);
		
		hr_clef_paint.setStrokeWidth(hms_line_width);

		canvas.drawCircle(hour2_hand_end_x, hour2_hand_end_y, circle2rad, hours_paint);
		hms_paint.setTextSize(fontHmsSize);
		canvas.drawText(intToString_2d(current_hours), hour2_hand_end_x, hour2_hand_end_y+fontSizeMargin, hms_paint);

		canvas.drawCircle(min2c_hand_end_x, min2c_hand_end_y, circle3rad, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), min2c_hand_end_x, min2c_hand_end_y+fontSizeMargin, hms_paint);
	}
}
