/*
 * Paints an analog dial onto a Canvas from geometry, paints, time fields and bitmaps inherited
 * from ClockDrawable. It draws an optional 60-step ruler with note labels, then sun and moon icons
 * at beginDay and endDay on the rim. It then draws hour and minute hands as thick capsules set off
 * from the center and joined to it by thin stems. Draw only reads those inherited fields, so they
 * must hold current values before it is called. Every angle is a fraction of a turn minus π/2, so
 * zero points to 12 o'clock and angles grow clockwise because canvas y grows downward.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Only Draw is overridden; all sizes, paints and time values it uses are fields of ClockDrawable.
 */
public class ClockDrawable_iWatch1 extends ClockDrawable {

	public ClockDrawable_iWatch1(Context context) {
		super(context);
	}

	@Override
	public void Draw(Canvas canvas) {
		// Hand thickness scales with hr_circleRadius: the capsules get 20% of it as radius and the
		// stems 10%, so 50 gives radii 10 and 5 and strokes of 20 and 10 pixels.
		int hourCircleRadius = (int) (hr_circleRadius * 0.2), minCircleRadius = (int) (hr_circleRadius * 0.2), secCircleRadius = (int) (hr_circleRadius * 0.1);
		int hourCircleRadiusTwentieth = hourCircleRadius / 20;
		// Ring radii are integer percentages of circles_hand_length, outermost first, truncated.
		// With 200 they are 196, 190, 180, 174 and 168, the hour hand reaches 120, and the
		// capsules start 30 out from the center.
		int beginEnd_hand_lenght = (circles_hand_length * 98 / 100);
		int interv_hand_lenght = (circles_hand_length * 95 / 100);
		int tick_hand_lenght = (circles_hand_length * 90 / 100);
		int circle2_hand_length = (circles_hand_length * 87 / 100);
		int circle1_hand_length = (circles_hand_length * 84 / 100);
		int minute_hand_length = circle1_hand_length;
		int hour_hand_length = (circles_hand_length * 60 / 100);
		int hm_hand_length = (circles_hand_length * 15 / 100);
		int dot_position_x1, dot_position_y1, dot_position_x, dot_position_y;

		// Widths are reset to one pixel on each call rather than relying on the state the paint
		// objects were left in.
		decoration_circle_paint.setStrokeWidth(1.0f);
		hr_aspects_paint.setStrokeWidth(1.0f);

		if (b_dialRuler) {
			for (int position = 0; position < 60; position++) {
				// Each of the 60 steps is 6 degrees (π/30), and every tick ends on the 90% ring.
				double dot_angle = position * Math.PI / 30.0 - Math.PI / 2.0;
				dot_position_x1 = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
				dot_position_y1 = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);
				// Every fifth position, 12 in all, gets a longer tick starting at the 84% ring and
				// drawn with the decoration paint.
				if ((position % 5) == 0) {
					dot_position_x = (int) (Math.cos(dot_angle) * circle1_hand_length + clock_center_point_x);
					dot_position_y = (int) (Math.sin(dot_angle) * circle1_hand_length + clock_center_point_y);
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					int dot = position / 5;
					// dot is the hour index 0 to 11. A circle of radius 8 marks the tick's inner
					// end when dot is a multiple of chimeEveryDots, so 3 marks 12, 3, 6 and 9
					// o'clock.
					if ((dot % chimeEveryDots) == 0) {
						canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
					}
					// The label sits on the 95% ring outside the tick, shifted down from that
					// point by hr_circleTextMargin.
					if (b_notesText) {
						dot_position_x = (int) (Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x);
						dot_position_y = (int) (Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y);
						canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, dot), dot_position_x, dot_position_y + hr_circleTextMargin, decoration_circle_paint);
					}
				} else {
					// The other 48 positions get a short tick from the 87% ring, drawn with the
					// aspects paint.
					dot_position_x = (int) (Math.cos(dot_angle) * circle2_hand_length + clock_center_point_x);
					dot_position_y = (int) (Math.sin(dot_angle) * circle2_hand_length + clock_center_point_y);
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
				}
			}
		} // ruler

		// beginDay and endDay are minutes on a 12-hour face, 720 to a full turn, so 360 (6:00)
		// lands at the bottom. The bitmap is centered on the 98% ring by subtracting half its
		// width and height, and the moon below repeats this for endDay.
		double beginAngle = beginDay * Math.PI / 360 - Math.PI / 2.0;
		dot_position_x1 = (int) (Math.cos(beginAngle) * beginEnd_hand_lenght + clock_center_point_x);
		dot_position_y1 = (int) (Math.sin(beginAngle) * beginEnd_hand_lenght + clock_center_point_y);
		int width = sun.getMinimumWidth();
		int height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1 - width / 2, dot_position_y1 - height / 2, null);

		double endAngle = endDay * Math.PI / 360 - Math.PI / 2.0;
		dot_position_x1 = (int) (Math.cos(endAngle) * beginEnd_hand_lenght + clock_center_point_x);
		dot_position_y1 = (int) (Math.sin(endAngle) * beginEnd_hand_lenght + clock_center_point_y);
		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_position_x1 - width / 2, dot_position_y1 - height / 2, null);

		int hour_hand_end_x, hour_hand_end_y, minute_hand_end_x, minute_hand_end_y, hh_hf_hand_end_x, hh_hf_hand_end_y, mm_hf_hand_end_x, mm_hf_hand_end_y;

		// Minutes since 12 over 720 per turn let the hand creep between hours. For 3:30 that is
		// 210, and 210π/360 − π/2 = π/12, just past 3. Hours above 12 wrap because the
		// trigonometry repeats every 720 minutes.
		final double hour_angle = (((current_hrs * 60) + current_minutes) * Math.PI / 360.0 - Math.PI / 2.0);
		hour_hand_end_x = (int) (Math.cos(hour_angle) * hour_hand_length + clock_center_point_x);
		hour_hand_end_y = (int) (Math.sin(hour_angle) * hour_hand_length + clock_center_point_y);
		// The hh_hf point is where the capsule begins, 15% out along the same angle.
		hh_hf_hand_end_x = (int) (Math.cos(hour_angle) * hm_hand_length + clock_center_point_x);
		hh_hf_hand_end_y = (int) (Math.sin(hour_angle) * hm_hand_length + clock_center_point_y);

		// Multiplying by 60 and dividing by 1800 reduces to current_minutes × π/30, six degrees
		// per minute, so 15 gives 0 and points at 3 o'clock.
		double min_angle = (current_minutes * 60) * Math.PI / 1800.0 - Math.PI / 2.0;
		minute_hand_end_x = (int) (Math.cos(min_angle) * minute_hand_length + clock_center_point_x);
		minute_hand_end_y = (int) (Math.sin(min_angle) * minute_hand_length + clock_center_point_y);
		mm_hf_hand_end_x = (int) (Math.cos(min_angle) * hm_hand_length + clock_center_point_x);
		mm_hf_hand_end_y = (int) (Math.sin(min_angle) * hm_hand_length + clock_center_point_y);

		// The stroke width equals the end circles' diameter, so the line and the two circles of
		// hourCircleRadius form one round-ended capsule.
		hours_paint.setStrokeWidth(hourCircleRadius * 2);
		canvas.drawLine(hh_hf_hand_end_x, hh_hf_hand_end_y, hour_hand_end_x, hour_hand_end_y, hours_paint);
		canvas.drawCircle(hh_hf_hand_end_x, hh_hf_hand_end_y, hourCircleRadius, hours_paint);
		canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
		// The width is narrowed for the stem and a center disc of radius 12, and hours_paint keeps
		// this narrower width after Draw returns.
		hours_paint.setStrokeWidth(secCircleRadius * 2);
		canvas.drawLine(clock_center_point_x, clock_center_point_y, hh_hf_hand_end_x, hh_hf_hand_end_y, hours_paint);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, 12, hours_paint);

		// The minute hand repeats the hour pattern with mins_paint. Being drawn second, it lies
		// over the hour hand where they cross.
		mins_paint.setStrokeWidth(minCircleRadius * 2);
		canvas.drawLine(mm_hf_hand_end_x, mm_hf_hand_end_y, minute_hand_end_x, minute_hand_end_y, mins_paint);
		canvas.drawCircle(mm_hf_hand_end_x, mm_hf_hand_end_y, minCircleRadius, mins_paint);
		canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
		mins_paint.setStrokeWidth(secCircleRadius * 2);
		canvas.drawLine(clock_center_point_x, clock_center_point_y, mm_hf_hand_end_x, mm_hf_hand_end_y, mins_paint);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, 12, mins_paint);

		// Aspect names for current_hrs and current_mins go at the midpoint of each hand, found as
		// integer halves of the summed coordinates. They are drawn only when the ruler is on.
		if (b_dialRuler) {
			canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, current_hrs), (clock_center_point_x + hour_hand_end_x) / 2,
					(clock_center_point_y + hour_hand_end_y) / 2, hr_textAspects_paint);
			canvas.drawText(org.elvalix.ipendule.music.MusicNotation.affAspectName(notesType, current_mins), (clock_center_point_x + minute_hand_end_x) / 2,
					(clock_center_point_y + minute_hand_end_y) / 2, hr_textAspects_paint);
		}
	}
};
