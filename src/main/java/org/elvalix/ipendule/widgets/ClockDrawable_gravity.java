/*
 * Draws a clock as three nested arcs hanging below a pivot at (clock_center_point_x, 0): a day arc
 * split into two halves, an hour arc of twelve segments and a minute arc of sixty. All arcs share
 * one half-angle, so they cover the same angular range, and the current segment of each is
 * overdrawn with a thick coloured stroke. Lines join the ends of the highlighted day half to the
 * ends of the hour arc, and the ends of the highlighted hour to the ends of the minute arc. Each
 * arc also carries a filled circle, inset by its radius, holding the AM/PM label, the hour or the
 * minute.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_gravity extends ClockDrawable
{
	public ClockDrawable_gravity(Context context) {
		super(context);
	}
	public void Draw(Canvas canvas) 
    {
		// These y values are absolute screen coordinates but are used as radii from y = 0, so each
		// arc's lowest point lands exactly on that coordinate.
		int portee_hand_x1 = squareLeft + ((largex * 5) / 100),
			portee_hand_x2 = squareLeft + ((largex * 95) / 100),
    		circle_hand_length = squareTop + ((largey * 99) / 100),
    		day_hand_y = squareTop + ((largey * 92) / 100),
			hour_hand_y = squareTop + ((largey * 70) / 100),
			min_hand_y = squareTop + ((largey * 50) / 100);
    	// Four percent of the height, used as the highlight stroke width (half of it on the day
    	// arc).
    	int square_hand_y =				((largey * 04) / 100);
    	int square_hand_lenght =		square_hand_y;
    	int circleRadius = (int)(hr_circleRadius * 1.5),
    			minsCircleRadius = (int)(hr_circleRadius * 1.3),
    			secsCircleRadius = (int)(hr_circleRadius * 1.2),
    			TextSize     = (int)(hr_TextSize     * 1.8),
				circleTextMargin = (int)(hr_circleTextMargin * 1.8),
    			strokeHms     = circleRadius/20;

    	double dot_angle, dot_angle1;
    	double xx1, xx;
    	hr_circle_paint.setAntiAlias(true);
    	
     	int     dot_position_x, dot_position_y,
				point1_day_hand_x, point1_day_hand_y,
				point2_day_hand_x, point2_day_hand_y,
				start_hour_hand_x, start_hour_hand_y,
				end_hour_hand_x, end_hour_hand_y,
				start_min_hand_x, start_min_hand_y,
				end_min_hand_x, end_min_hand_y,
				point1_hour_hand_x, point1_hour_hand_y,
				point2_hour_hand_x, point2_hour_hand_y;

    	// Arcs are centred on (clock_center_point_x, 0); angle 0 points straight down
    	int hand_lenght = clock_center_point_x - portee_hand_x1;
        // The inherited rect is reused as the bounding box for each arc and must be reset before
        // each drawArc.
        hr_clef_paint.setStrokeWidth(1);
		rect.set(clock_center_point_x - day_hand_y, -day_hand_y, clock_center_point_x + day_hand_y,  day_hand_y);
		
		// asin gives the half-angle at which the day arc reaches hand_lenght on either side of the
		// pivot. It needs hand_lenght no larger than day_hand_y, or the result is NaN. The shorter
		// arcs reuse this angle, so they are narrower.
		double day_demiAngle = Math.asin((float)hand_lenght/(float)day_hand_y);
		double day_xx = Math.toDegrees(day_demiAngle);
		// Android measures arc angles in degrees clockwise from the positive x axis, so 90 points
		// straight down. Code angles are measured from straight down, with positive to the right
		// (x uses sin, y uses cos), hence the 90 minus degrees conversion.
		canvas.drawArc(rect, (float)(90d - day_xx), 2 * (float)day_xx, false, hr_clef_paint);
		
		// am_pm 0 selects the left half (-demi to 0) and 1 the right half (0 to demi); am_pm must
		// be 0 or 1, since it also indexes myAmPM.
		dot_angle = ((am_pm * (2 * day_demiAngle)) / 2d) - day_demiAngle;
		dot_angle1 = (((am_pm+1) * (2 * day_demiAngle)) / 2d) - day_demiAngle;
		xx1 = Math.toDegrees(dot_angle1);
		xx = Math.toDegrees(dot_angle1 - dot_angle);
		hr_circle_paint.setColor(hoursDotColor);
		hr_circle_paint.setStrokeWidth(square_hand_y/2);
    	hr_circle_paint.setStyle(Paint.Style.STROKE);
    	// Starting at 90 - xx1 and sweeping xx clockwise covers the span from dot_angle1 back to
    	// dot_angle.
    	canvas.drawArc(rect, (float)(90d - xx1), (float)xx, false, hr_circle_paint);
		
		// Ends of the highlighted day half; later joined to the ends of the hour arc.
		point1_day_hand_x = (int)(Math.sin(dot_angle) * day_hand_y + clock_center_point_x);
		point1_day_hand_y = (int)(Math.cos(dot_angle) * day_hand_y);
		point2_day_hand_x = (int)(Math.sin(dot_angle1) * day_hand_y + clock_center_point_x);
		point2_day_hand_y = (int)(Math.cos(dot_angle1) * day_hand_y);

		if (b_dialRuler)
		{
			for (int dot=0;dot<12;dot++)
			{
                // Each tick marks the left edge of an hour segment: dot 0 at -demi and dot 6
                // straight down, with none at +demi. Ticks are drawn only when b_notesText is also
                // set.
                dot_angle = (((double)dot * (2 * day_demiAngle)) / 12d) - day_demiAngle;
                dot_position_x = (int)(Math.sin(dot_angle) * circle_hand_length + clock_center_point_x);
                dot_position_y = (int)(Math.cos(dot_angle) * circle_hand_length);
                if (b_notesText)
                {
                	canvas.drawLine(clock_center_point_x, 0, dot_position_x, dot_position_y, decoration_circle_paint);
                	canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, dot_position_y, decoration_circle_paint);
                }
			}
		}

		rect.set(clock_center_point_x - hour_hand_y, -hour_hand_y, clock_center_point_x + hour_hand_y,  hour_hand_y);
    	canvas.drawArc(rect, (float)(90d - day_xx), 2 * (float)day_xx, false, hr_clef_paint);

		// Example: current_hrs 3 highlights from 6*demi/12 - demi = -demi/2 to 8*demi/12 - demi =
		// -demi/3.
		dot_angle = ((current_hrs * (2 * day_demiAngle)) / 12d) - day_demiAngle;
		dot_angle1 = (((current_hrs+1) * (2 * day_demiAngle)) / 12d) - day_demiAngle;
		xx1 = Math.toDegrees(dot_angle1);
		xx = Math.toDegrees(dot_angle1 - dot_angle);
		hr_circle_paint.setColor(minsDotColor);
		hr_circle_paint.setStrokeWidth(square_hand_y);
    	hr_circle_paint.setStyle(Paint.Style.STROKE);
    	canvas.drawArc(rect, (float)(90d - xx1), (float)xx, false, hr_circle_paint);
		point1_hour_hand_x = (int)(Math.sin(dot_angle) * hour_hand_y + clock_center_point_x);
		point1_hour_hand_y = (int)(Math.cos(dot_angle) * hour_hand_y);
		point2_hour_hand_x = (int)(Math.sin(dot_angle1) * hour_hand_y + clock_center_point_x);
		point2_hour_hand_y = (int)(Math.cos(dot_angle1) * hour_hand_y);
		// Ends of the whole hour arc, reached by the lines from the day highlight.
		start_hour_hand_x = (int)(Math.sin(-day_demiAngle) * hour_hand_y + clock_center_point_x);
		start_hour_hand_y = (int)(Math.cos(-day_demiAngle) * hour_hand_y);
		end_hour_hand_x = (int)(Math.sin(day_demiAngle) * hour_hand_y + clock_center_point_x);
		end_hour_hand_y = (int)(Math.cos(day_demiAngle) * hour_hand_y);

		rect.set(clock_center_point_x - min_hand_y, -min_hand_y, clock_center_point_x + min_hand_y,  min_hand_y);
    	canvas.drawArc(rect, (float)(90d - day_xx), 2 * (float)day_xx, false, hr_clef_paint);
	
		dot_angle = ((current_minutes * (2 * day_demiAngle)) / 60d) - day_demiAngle;
		dot_angle1 = (((current_minutes+1) * (2 * day_demiAngle)) / 60d) - day_demiAngle;

		xx1 = Math.toDegrees(dot_angle1);
		xx = Math.toDegrees(dot_angle1 - dot_angle);
    	// The stroke width stays at square_hand_y from the hour highlight, since it is not set
    	// again.
    	hr_circle_paint.setColor(secsDotColor);
    	canvas.drawArc(rect, (float)(90d - xx1), (float)xx, false, hr_circle_paint);
	 	
		start_min_hand_x = (int)(Math.sin(-day_demiAngle) * min_hand_y + clock_center_point_x);
		start_min_hand_y = (int)(Math.cos(-day_demiAngle) * min_hand_y);
		end_min_hand_x = (int)(Math.sin(day_demiAngle) * min_hand_y + clock_center_point_x);
		end_min_hand_y = (int)(Math.cos(day_demiAngle) * min_hand_y);
 
        // circles
        hr_circle_paint.setStyle(Paint.Style.FILL);
		// Pulling the radius in by the circle's radius keeps the circle inside its arc.
		int bulle_day_hand = day_hand_y - secsCircleRadius;
		// This takes the time on a 24-hour scale along the day arc. Example: am_pm 1 and hour 6
		// give 18/24 of the span, an angle of +demi/2.
		dot_angle = (double)(((am_pm * 12 + current_hrs) * (2 * day_demiAngle)) / 12d) / 2.0d - day_demiAngle;
		int bulle_day_hand_x = (int)(Math.sin(dot_angle) * bulle_day_hand + clock_center_point_x);
		int bulle_day_hand_y = (int)(Math.cos(dot_angle) * bulle_day_hand);
		int bulle_hour_hand = hour_hand_y - circleRadius;
		// The fraction (hrs*60+min)/720, so the hour circle moves on with the minutes.
		dot_angle = (double)(((current_hrs * 60 + current_minutes) * (2 * day_demiAngle)) / 60d) / 12d - day_demiAngle;
		int bulle_hour_hand_x = (int)(Math.sin(dot_angle) * bulle_hour_hand + clock_center_point_x);
		int bulle_hour_hand_y = (int)(Math.cos(dot_angle) * bulle_hour_hand);
		int bulle_min_hand = min_hand_y - minsCircleRadius;
		// The *60 and the two /60 reduce this to current_minutes/60 of the span.
		dot_angle = (double)((current_minutes * 60) * (2 * day_demiAngle)) / 60d / 60d - day_demiAngle;
		int bulle_min_hand_x = (int)(Math.sin(dot_angle) * bulle_min_hand + clock_center_point_x);
		int bulle_min_hand_y = (int)(Math.cos(dot_angle) * bulle_min_hand);
		
		// The highlighted day half fans out to the full width of the hour arc; the next pair does
		// the same from the hour highlight to the minute arc.
		canvas.drawLine(point1_day_hand_x, point1_day_hand_y, start_hour_hand_x, start_hour_hand_y, hours_paint);
		canvas.drawLine(point2_day_hand_x, point2_day_hand_y, end_hour_hand_x, end_hour_hand_y, hours_paint);

		canvas.drawLine(point1_hour_hand_x, point1_hour_hand_y, start_min_hand_x, start_min_hand_y, mins_paint);
		canvas.drawLine(point2_hour_hand_x, point2_hour_hand_y, end_min_hand_x, end_min_hand_y, mins_paint);
    	if (b_needlesDots)
    	{
			canvas.drawLine(clock_center_point_x, 0, bulle_hour_hand_x, bulle_hour_hand_y, hr_aspects_paint);
			canvas.drawLine(clock_center_point_x, 0, bulle_min_hand_x, bulle_min_hand_y, hr_aspects_paint);
		}

        hr_clef_paint.setStrokeWidth(strokeHms);
        canvas.drawCircle(bulle_day_hand_x, bulle_day_hand_y, secsCircleRadius, hours_paint);
        // The text size is halved for the AM/PM label, then restored before the numbers, since
        // hms_paint is shared.
        hms_paint.setTextSize(TextSize/2);
        canvas.drawText(myAmPM[am_pm], bulle_day_hand_x, bulle_day_hand_y +  circleTextMargin/2, hms_paint);
        canvas.drawCircle(bulle_hour_hand_x, bulle_hour_hand_y, circleRadius, hours_paint);
        hms_paint.setTextSize(TextSize);
        canvas.drawText(intToString_2d(current_hours), bulle_hour_hand_x, bulle_hour_hand_y + circleTextMargin, hms_paint);
        canvas.drawCircle(bulle_min_hand_x, bulle_min_hand_y, minsCircleRadius, mins_paint);
        hms_paint.setTextSize(TextSize);
        canvas.drawText(intToString_2d(current_minutes), bulle_min_hand_x, bulle_min_hand_y + circleTextMargin, hms_paint);
        if (b_dialRuler)
        {
	        // Labels sit halfway between the pivot and the circle horizontally, at a third of the
	        // circle's height.
	        canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (clock_center_point_x + bulle_hour_hand_x) / 2, bulle_hour_hand_y / 3, hr_textAspects_paint);
	        canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (clock_center_point_x + bulle_min_hand_x) / 2, bulle_min_hand_y / 3, hr_textAspects_paint);
        }
}

}
