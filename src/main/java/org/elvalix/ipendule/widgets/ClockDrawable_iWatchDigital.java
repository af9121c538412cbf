/*
 * Paints a digital face inside a ring of ticks, note labels and sun and moon icons. Hours sit in a
 * rounded square left of the center, minutes in one to the right, and a large colon sits between
 * them. Draw only reads geometry, time and bitmap fields from ClockDrawable. It reuses the
 * inherited rect for both squares, setting it just before each drawRoundRect. Ring angles are a
 * fraction of a turn minus π/2, so zero is 12 o'clock and angles grow clockwise on the y-down
 * canvas.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ClockDrawable_iWatchDigital extends ClockDrawable {

	public ClockDrawable_iWatchDigital(Context context) {
		super(context);
	}
	
	@Override
	public void Draw(Canvas canvas) {
		// Here the radius is the half-side of each square, twice hr_circleRadius, so 50 gives
		// squares 200 pixels wide.
		int hourCircleRadius = 2 * hr_circleRadius, minCircleRadius = 2 * hr_circleRadius, secCircleRadius = (int) (hr_circleRadius * 0.1);
		int hourCircleRadiusTwentieth = hourCircleRadius / 20;
		// Ring radii are integer percentages of circles_hand_length, with notes placed at 75%,
		// inside the ticks. minute_hand_length is the horizontal offset of the minute square and
		// its negative that of the hour square, so 200 puts them 60 pixels right and left of
		// center.
		int beginEnd_hand_lenght = (circles_hand_length * 98 / 100);
		int notes_hand_length = (circles_hand_length * 95 / 100);
		int tick_hand_lenght = (circles_hand_length * 92 / 100);
		int circle2_hand_length = (circles_hand_length * 89 / 100);
		int circle1_hand_length = (circles_hand_length * 86 / 100);
		int interv_hand_lenght = (circles_hand_length * 75 / 100);
		int minute_hand_length = (circles_hand_length * 30 / 100);
		int hour_hand_length = - minute_hand_length;
		int dot_position_x1, dot_position_y1, dot_position_x, dot_position_y;

		// The label text size is reset from hr_TextSize on each call, together with the stroke
		// widths.
		decoration_circle_paint.setTextSize(hr_TextSize);
		decoration_circle_paint.setStrokeWidth(2.0f);
		hr_aspects_paint.setStrokeWidth(1.0f);

		if (b_dialRuler) {
			for (int position = 0; position < 60; position++) {
				// Six degrees per position from 12 o'clock. Five-minute ticks run from the 86% to
				// the 92% ring, the others from 89%.
				double dot_angle = position * Math.PI / 30.0 - Math.PI / 2.0;
				dot_position_x1 = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
				dot_position_y1 = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);
				if ((position % 5) == 0) {
					dot_position_x = (int) (Math.cos(dot_angle) * circle1_hand_length + clock_center_point_x);
					dot_position_y = (int) (Math.sin(dot_angle) * circle1_hand_length + clock_center_point_y);
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					int dot = position / 5;
					// Chime markers are radius-8 circles at the inner end of every
					// chimeEveryDots-th hour tick.
					if ((dot % chimeEveryDots) == 0) {
						canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
					}
					if (b_notesText) {
						// Labels go on the 75% ring, inside the ticks, offset down by
						// hr_circleTextMargin.
						dot_position_x = (int) (Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x);
						dot_position_y = (int) (Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y);
						canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, dot), dot_position_x, dot_position_y + hr_circleTextMargin, decoration_circle_paint);
					}
				} else {
					dot_position_x = (int) (Math.cos(dot_angle) * circle2_hand_length + clock_center_point_x);
					dot_position_y = (int) (Math.sin(dot_angle) * circle2_hand_length + clock_center_point_y);
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
				}
			}
		} // ruler

		// beginDay and endDay are minutes on a 12-hour circle, 720 per turn, so 180 (3:00) gives
		// angle 0, the right edge. Each icon is centered on the 98% ring.
		double beginAngle = beginDay * Math.PI / 360.0 - Math.PI / 2.0;
		dot_position_x1 = (int) (Math.cos(beginAngle) * beginEnd_hand_lenght + clock_center_point_x);
		dot_position_y1 = (int) (Math.sin(beginAngle) * beginEnd_hand_lenght + clock_center_point_y);
		int width = sun.getMinimumWidth();
		int height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1 - width/2, dot_position_y1 - height/2, null);

		double endAngle = endDay * Math.PI / 360.0 - Math.PI / 2;
		dot_position_x1 = (int) (Math.cos(endAngle) * beginEnd_hand_lenght + clock_center_point_x);
		dot_position_y1 = (int) (Math.sin(endAngle) * beginEnd_hand_lenght + clock_center_point_y);
		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_position_x1 - width/2, dot_position_y1 - height/2, null);

		int hour_hand_end_x, hour_hand_end_y, minute_hand_end_x, minute_hand_end_y;
		// The hand ends are simply the two square centers on the horizontal line through the clock
		// center.
		hour_hand_end_x = clock_center_point_x + hour_hand_length;
		hour_hand_end_y = clock_center_point_y;
		minute_hand_end_x = clock_center_point_x + minute_hand_length;
		minute_hand_end_y = clock_center_point_y;
		
		// The corner radius is one eighth of the half-side by integer division, 12 for a half-side
		// of 100.
		int r = hourCircleRadius/8;
        rect.set(clock_center_point_x + hour_hand_length - hourCircleRadius, // left
                clock_center_point_y - hourCircleRadius, // top
                clock_center_point_x + hour_hand_length + hourCircleRadius, // right
                clock_center_point_y + hourCircleRadius); // bottom
        canvas.drawRoundRect(rect, r, r, hours_paint);	
       
        // Digits are four times hr_TextSize, drawn at each square's center x with the baseline
        // 4×hr_circleTextMargin below center. Their horizontal placement follows hms_paint's
        // alignment.
        hms_paint.setTextSize(hr_TextSize * 4);
		canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y + 4 * hr_circleTextMargin, hms_paint);

		r = minCircleRadius/8;
        rect.set(clock_center_point_x + minute_hand_length - minCircleRadius, // left
                clock_center_point_y - minCircleRadius, // top
                clock_center_point_x + minute_hand_length + minCircleRadius, // right
                clock_center_point_y + minCircleRadius); // bottom
        canvas.drawRoundRect(rect, r, r, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y + 4 * hr_circleTextMargin, hms_paint);
		
		// The colon is filled at six times hr_TextSize, with its baseline one text size below
		// center so it sits between the squares. hr_clef_paint keeps FILL afterwards.
		hr_clef_paint.setStyle(Paint.Style.FILL);
		hr_clef_paint.setTextSize(hr_TextSize * 6);
		canvas.drawText(":", clock_center_point_x, clock_center_point_y + hr_TextSize, hr_clef_paint);
	}
};
