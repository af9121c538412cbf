/*
 * Paints an analog dial with solid hands running from the center to a round-capped tip. The hands
 * sit over a ruler of hour and minute ticks with optional note labels, plus sun and moon icons at
 * beginDay and endDay. Draw reads the center, circles_hand_length, hr_circleRadius, the time
 * fields and the bitmaps from ClockDrawable and only draws. The hands are laid last, so they cover
 * the ruler. Angles are fractions of a turn minus π/2, so zero is 12 o'clock and angles grow
 * clockwise on the y-down canvas.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ClockDrawable_iWatch2 extends ClockDrawable {

	public ClockDrawable_iWatch2(Context context) {
		super(context);
	}

	@Override
	public void Draw(Canvas canvas) {
		// Both hands take 20% of hr_circleRadius as radius, so 50 gives 10 and a 20-pixel stroke.
		int hourCircleRadius = (int) (hr_circleRadius * 0.2), minCircleRadius = (int) (hr_circleRadius * 0.2);
		int beginEnd_hand_lenght = (circles_hand_length * 98 / 100);
		int interv_hand_lenght = (circles_hand_length * 95 / 100);
		int tick_hand_lenght = (circles_hand_length * 90 / 100);
		int circle2_hand_length = (circles_hand_length * 85 / 100);
		int circle1_hand_length = (circles_hand_length * 83 / 100);
		// Ring radii are integer percentages of circles_hand_length. With 200, hour ticks run from
		// 166 to 180 and the others from 170. The minute hand reaches (166+170)/2 = 168 and the
		// hour hand 168×2/3 = 112.
		int minute_hand_length = (circle1_hand_length + circle2_hand_length) / 2;
		int hour_hand_length = (minute_hand_length * 2) / 3;
		int dot_position_x1, dot_position_y1, dot_position_x, dot_position_y;

		// The last width set, 2 pixels, is the one in force. FILL makes the chime markers solid
		// discs, and the paint keeps this style after Draw returns.
		decoration_circle_paint.setStrokeWidth(1.0f);
		decoration_circle_paint.setStyle(Paint.Style.FILL);
		decoration_circle_paint.setStrokeWidth(2.0f);
		hr_aspects_paint.setStrokeWidth(1.0f);

		if (b_dialRuler) {
			for (int position = 0; position < 60; position++) {
				// Each position is six degrees, starting at 12 o'clock, and every tick ends on the
				// 90% ring.
				double dot_angle = position * Math.PI / 30.0 - Math.PI / 2.0;
				dot_position_x1 = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
				dot_position_y1 = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);
				if ((position % 5) == 0) {
					dot_position_x = (int) (Math.cos(dot_angle) * circle1_hand_length + clock_center_point_x);
					dot_position_y = (int) (Math.sin(dot_angle) * circle1_hand_length + clock_center_point_y);
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					int dot = position / 5;
					// Every chimeEveryDots-th hour index (0 to 11) gets a filled circle of radius
					// 8 at the inner end of its tick.
					if ((dot % chimeEveryDots) == 0) {
						canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
					}
					// Labels go on the 95% ring outside the tick, lowered by hr_circleTextMargin.
					if (b_notesText) {
						dot_position_x = (int) (Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x);
						dot_position_y = (int) (Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y);
						canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, dot), dot_position_x, dot_position_y + hr_circleTextMargin, decoration_circle_paint);
					}
				} else { // not on a five-minute mark, shorter tick starting at the second circle
					dot_position_x = (int) (Math.cos(dot_angle) * circle2_hand_length + clock_center_point_x);
					dot_position_y = (int) (Math.sin(dot_angle) * circle2_hand_length + clock_center_point_y);
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
				}
			}
		} // ruler

		// beginDay and endDay are minutes on a 12-hour circle, 720 per turn. For example 540
		// (9:00) gives 3π/2 − π/2 = π, the left edge. Each icon is centered on the 98% ring by
		// offsetting half its size.
		double beginAngle = beginDay * Math.PI / 360.0 - Math.PI / 2.0;
		dot_position_x1 = (int) (Math.cos(beginAngle) * beginEnd_hand_lenght + clock_center_point_x);
		dot_position_y1 = (int) (Math.sin(beginAngle) * beginEnd_hand_lenght + clock_center_point_y);
		int width = sun.getMinimumWidth();
		int height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1 - width / 2, dot_position_y1 - height / 2, null);

		double endAngle = endDay * Math.PI / 360.0 - Math.PI / 2;
		dot_position_x1 = (int) (Math.cos(endAngle) * beginEnd_hand_lenght + clock_center_point_x);
		dot_position_y1 = (int) (Math.sin(endAngle) * beginEnd_hand_lenght + clock_center_point_y);
		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_position_x1 - width / 2, dot_position_y1 - height / 2, null);

		int hour_hand_end_x, hour_hand_end_y, minute_hand_end_x, minute_hand_end_y;
		// Hour hand
		final double hour_angle = (((current_hrs * 60) + current_minutes) * Math.PI / 360.0 - Math.PI / 2.0);
		// Because minutes since 12 are used, at 6:45 the angle is 405π/360 − π/2, three quarters
		// of the way from 6 to 7.
		hour_hand_end_x = (int) (Math.cos(hour_angle) * hour_hand_length + clock_center_point_x);
		hour_hand_end_y = (int) (Math.sin(hour_angle) * hour_hand_length + clock_center_point_y);

		// Minute hand
		double min_angle = (current_minutes * 60) * Math.PI / 1800.0 - Math.PI / 2;
		// Times 60 over 1800 reduces to current_minutes × π/30, six degrees per minute.
		minute_hand_end_x = (int) (Math.cos(min_angle) * minute_hand_length + clock_center_point_x);
		minute_hand_end_y = (int) (Math.sin(min_angle) * minute_hand_length + clock_center_point_y);

		// The stroke width matches the tip circle's diameter so the cap blends into the bar. A
		// disc of radius 28 anchors the hand at the center.
		hours_paint.setStrokeWidth(hourCircleRadius * 2);
		canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y, hours_paint);
		canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, 28, hours_paint);

		// Drawn after the hour hand, the minute bar and its smaller center disc of 18 lie on top
		// where they overlap.
		mins_paint.setStrokeWidth(minCircleRadius * 2);
		canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, mins_paint);
		canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, 18, mins_paint);

		// Each aspect name is placed halfway along its hand, and both are drawn only when the
		// ruler is enabled.
		if (b_dialRuler) {
			canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, current_hrs), (clock_center_point_x + hour_hand_end_x) / 2,
					(clock_center_point_y + hour_hand_end_y) / 2, hr_textAspects_paint);
			canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, current_mins), (clock_center_point_x + minute_hand_end_x) / 2,
					(clock_center_point_y + minute_hand_end_y) / 2, hr_textAspects_paint);
		}
	}
};
