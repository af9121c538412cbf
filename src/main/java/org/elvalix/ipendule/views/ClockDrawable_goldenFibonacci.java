/*
 * Draws a clock whose three dials sit in successively smaller golden-ratio squares inside a square
 * around the clock center. Each dial is a quarter circle centered on the corner its square shares
 * with the next, so the three guide arcs form a golden spiral. Hours travel a quarter turn in 12
 * hours, minutes a quarter turn in 60 minutes and seconds a quarter turn in 60 seconds, each shown
 * as a disc on its arc with its value printed on it. Draw recomputes the layout from sizes,
 * paints, flags and the current time inherited from DialDrawable, and stores three layout
 * coordinates in fields. readTapSign reads those fields to turn a tap into an hour or minute mark
 * index, so it matches the screen only after Draw has run.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_goldenFibonacci extends DialDrawable {

	// ------------------------------------------------------------------------------------------------------------------
	// Le nombre d'Or et son rectangle :
	//
	private final double goldenRatio = (Math.sqrt(5) - 1) / 2;

	// ------------------------------------------------------------------------------------------------------------------
	//
	static final double PIsur48 = Math.PI / 48;
	static final double DEUXPI = Math.PI * 2;
	private final double PID2 = Math.PI / 2;
	static final double PIsur2 = Math.PI / 2;

	/**
	 * Layout coordinates written by Draw and read by readTapSign: the hours dial center is
	 * (hoursMinsX, hoursY2) and the minutes dial center is (hoursMinsX, minsSecsY). They stay 0
	 * until the first Draw.
	 */
	int hoursY2, hoursMinsX, minsSecsY;

	public ClockDrawable_goldenFibonacci(Context context) {
		super(context);
	}

	// --- Attributs ---

	private Rect rectHours = new Rect();
	/**
	 * Rectangles of the three squares, reset with set() on every Draw rather than allocated per
	 * frame.
	 */
	private Rect rectMins = new Rect();
	private Rect rectSecs = new Rect();

	/**
	 * Builds the frame in order: the outer square, the hours, minutes and seconds squares each
	 * shrunk from the previous one by goldenRatio, then ticks and labels, the spiral arcs with the
	 * sun and moon, and last the three moving discs. Later sections reuse centers and radii
	 * computed earlier, so the sections must stay in this order.
	 */
	@Override
	public void Draw(Canvas canvas) {
		int hr_hand_size = 2 * hr_circleRadius;
		int min_hand_size = (int) (1.3 * hr_circleRadius);
		int sec_hand_size = (int) (0.8 * hr_circleRadius);

		int hr_clef_size = (int) (1.8 * hr_TextSize);

		int dot_efface_size = (int) (1.8 * hr_circleTextMargin);

		int hms_stroke = hr_hand_size / 20;

		// Half side of the outer square centered on the clock center; squareLeft to squareBottom
		// are inherited fields overwritten here on every frame.
		int beginEnd_hand_lenght = circles_hand_length - hr_hand_size;

		squareLeft = clock_center_point_x - beginEnd_hand_lenght;
		squareRight = clock_center_point_x + beginEnd_hand_lenght;
		squareTop = clock_center_point_y - beginEnd_hand_lenght;
		squareBottom = clock_center_point_y + beginEnd_hand_lenght;

		hr_needlesDot_paint.setStyle(Paint.Style.STROKE);

		/* **************************************************************************************************************** */
		// Les 3 cadrans :

		// HEURES : rectangle d'Or de hauteur PhiL = L * goldenRatio
		int L = beginEnd_hand_lenght * 2;
		// Side of the hours square. With beginEnd_hand_lenght = 100, L = 200 and PhiL = (int)
		// 123.6 = 123, which leaves 77 px to its right for the minutes square.
		int PhiL = (int) (L * goldenRatio);

		// The hours square is centered vertically; PhiL / 2 truncates, so an odd PhiL gives a
		// square one pixel shorter than wide (123 gives 61 + 61 = 122).
		int hoursY1 = clock_center_point_y - PhiL / 2;
		hoursY2 = clock_center_point_y + PhiL / 2;
		hoursMinsX = squareLeft + PhiL;

		rectHours.set(squareLeft, hoursY1, hoursMinsX, hoursY2);

		canvas.drawRect(rectHours, hours_paint);

		// Le centre suivant :
		int hours_center_point_x = hoursMinsX;
		// The hours dial is centered on the bottom-right corner of the hours square, and its arc
		// sweeps from left to top.
		int hours_center_point_y = hoursY2;

		// MINUTES :
		int mins_dial_radius = (int) (PhiL * goldenRatio);

		// Le rectangle suivant :
		minsSecsY = hoursY1 + mins_dial_radius;

		// The minutes square sits right of the hours square, hanging down from its top edge; with
		// PhiL = 123, mins_dial_radius = (int) 76.0 = 76 against the free width of 77.
		rectMins.set(hoursMinsX, hoursY1, squareRight, minsSecsY);

		canvas.drawRect(rectMins, mins_paint);

		// Le centre suivant :
		int mins_center_point_x = hoursMinsX;
		// The minutes dial is centered on the bottom-left corner of its square, at the same x as
		// the hours center, and sweeps from top to right.
		int mins_center_point_y = minsSecsY;

		// SECONDS :
		int secs_dial_radius = (int) (mins_dial_radius * goldenRatio);

		// Le rectangle suivant :
		int secsX1 = squareRight - secs_dial_radius;

		// The seconds square fills the corner under the minutes square against the right edge;
		// with mins_dial_radius = 76 its side is (int) 46.97 = 46, equal to the remaining height
		// 122 − 76.
		rectSecs.set(secsX1, minsSecsY, squareRight, hoursY2);

		canvas.drawRect(rectSecs, secs_paint);

		// Le centre suivant :
		int secs_center_point_x = secsX1;
		// The seconds dial is centered on the top-left corner of its square and sweeps from right
		// to bottom.
		int secs_center_point_y = minsSecsY;

		/* **************************************************************************************************************** */

		/* **************************************************************************************************************** */
		// Les 3 cadrans :
		int ttix, ttiy;

		// Shared paints get their widths every frame: 2 px for major ticks and labels, 1 px for
		// minor ticks.
		decoration_circle_paint.setStrokeWidth(2);
		hr_aspects_paint.setStrokeWidth(1);

		// Ronds internes : HEURES : 12 notes ou heures ?
		int hours_outer_circle_radius;
		// Ticks reach inward to about 96 percent of the dial radius; the integer division
		// truncates, so PhiL = 123 gives an inset of 4 px.
		int hours_inner_circle_radius = (int) (PhiL * 4 / 100);
		hours_outer_circle_radius = PhiL + hr_hand_size;

		if ((ticks_affAspects != 0) | b_dialRuler) {
			int hours_outer_dot_radius = PhiL + hr_hand_size / 2;
			int hours_inner_dot_radius = PhiL;

			int time_dial_radius = PhiL - hours_inner_circle_radius;

			// Sixty steps of PI/120 cover a quarter turn from −PI, which on the y-down canvas runs
			// from left of the hours center up to just short of straight above it.
			for (int i = 0; i < 60; i++) {
				double dot_angle = Math.PI * i / 120 - Math.PI;

				int dot_position_x1 = (int) (hours_center_point_x + (time_dial_radius * Math
						.cos(dot_angle)));
				int dot_position_y1 = (int) (hours_center_point_y + (time_dial_radius * Math
						.sin(dot_angle)));

				// Every fifth step is one of the 12 hour marks: a long tick from PhiL +
				// hr_hand_size / 2 to the inset radius, plus a label indexed by i / 5, so i = 35
				// gives mark 7.
				if (i % 5 == 0) {
					int dot_position_x0 = (int) (hours_center_point_x + (hours_outer_dot_radius * Math
							.cos(dot_angle)));
					int dot_position_y0 = (int) (hours_center_point_y + (hours_outer_dot_radius * Math
							.sin(dot_angle)));

					canvas.drawLine(dot_position_x0, dot_position_y0, dot_position_x1, dot_position_y1,
							decoration_circle_paint);

					int id_hr12 = i / 5;
					if ((ticks_affAspects != 0) | b_notesText) {
						ttix = (int) (hours_center_point_x + (hours_outer_circle_radius * Math
								.cos(dot_angle)));
						ttiy = (int) (hours_center_point_y + (hours_outer_circle_radius * Math
								.sin(dot_angle)));

						canvas.drawText(MusicNotation.affAspectName(notesType, id_hr12), ttix,
								hr_circleTextMargin + ttiy, decoration_circle_paint);
					}

				} else {
					// Minor ticks run only from the arc radius PhiL inward, with the thinner
					// paint.
					int dot_position_x0 = (int) (hours_center_point_x + (hours_inner_dot_radius * Math
							.cos(dot_angle)));
					int dot_position_y0 = (int) (hours_center_point_y + (hours_inner_dot_radius * Math
							.sin(dot_angle)));
					canvas.drawLine(dot_position_x0, dot_position_y0, dot_position_x1, dot_position_y1,
							hr_aspects_paint);
				}

			}

			// Ronds internes : MINUTES
			int mins_outer_dot_radius, mins_inner_dot_radius;
			int mins_outer_circle_radius = mins_dial_radius + min_hand_size;
			int mins_inner_circle_radius = (int) (mins_dial_radius * 4 / 100);
			mins_outer_dot_radius = mins_dial_radius + min_hand_size / 2;
			mins_inner_dot_radius = mins_dial_radius;

			// This local shadows the b_dialRuler field and combines it with ticks_affAspects, the
			// same expression as the enclosing test.
			boolean b_dialRuler = (ticks_affAspects != 0) | this.b_dialRuler;
			int mins_time_dial_radius = mins_dial_radius - mins_inner_circle_radius;

			for (int i = 0; i < 60; i++) {
				// Minute ticks start at −PI/2, straight above the center, and advance clockwise
				// toward the right; each major tick is 5 minutes.
				double dot_angle = Math.PI * i / 120 - PIsur2;

				int dot_position_x0 = (int) (mins_center_point_x + (mins_time_dial_radius * Math
						.cos(dot_angle)));
				int dot_position_y0 = (int) (mins_center_point_y + (mins_time_dial_radius * Math
						.sin(dot_angle)));

				if (i % 5 == 0) {
					int dot_position_x2 = (int) (mins_center_point_x + (mins_outer_dot_radius * Math
							.cos(dot_angle)));
					int dot_position_y2 = (int) (mins_center_point_y + (mins_outer_dot_radius * Math
							.sin(dot_angle)));

					if ((ticks_affAspects != 0) | b_dialRuler)
						canvas.drawLine(dot_position_x2, dot_position_y2, dot_position_x0, dot_position_y0,
								decoration_circle_paint);

					int id_hr12 = i / 5;

					// A chime dot marks every chimeEveryDots-th major tick counting from 0; with
					// chimeEveryDots = 3 marks 0, 3, 6 and 9 (0, 15, 30 and 45 minutes) get one.
					if (id_hr12 % chimeEveryDots == 0) {
						canvas.drawCircle(dot_position_x2, dot_position_y2, dotSizeChime, decoration_circle_paint);
					}

					if ((ticks_affAspects != 0) | b_notesText) {
						ttix = (int) (mins_center_point_x + (mins_outer_circle_radius * Math
								.cos(dot_angle)));
						ttiy = (int) (mins_center_point_y + (mins_outer_circle_radius * Math
								.sin(dot_angle)));

						canvas.drawText(MusicNotation.affAspectName(notesType, id_hr12), ttix, hr_circleTextMargin
								+ ttiy, decoration_circle_paint);

					}

				} else {
					if ((ticks_affAspects != 0) | b_dialRuler) {
						int dot_position_x1 = (int) (mins_center_point_x + (mins_inner_dot_radius * Math
								.cos(dot_angle)));
						int dot_position_y1 = (int) (mins_center_point_y + (mins_inner_dot_radius * Math
								.sin(dot_angle)));

						canvas.drawLine(dot_position_x1, dot_position_y1, dot_position_x0, dot_position_y0,
								hr_aspects_paint);
					}
				}

			}

			// Ronds internes : SECONDE
			int seconds_inner_circle_radius, secs_outer_dot_radius;

			seconds_inner_circle_radius = (int) (secs_dial_radius * 4 / 100);

			secs_outer_dot_radius = secs_dial_radius + sec_hand_size / 2;

			int secs_time_dial_radius = secs_dial_radius - seconds_inner_circle_radius;

			// The seconds dial has only 12 long ticks, PI/24 apart from angle 0, sweeping from the
			// right of its center downward; i = 6 lands at PI/4, the 30-second mark.
			for (int i = 0; i < 12; i++) {
				double dot_angle = Math.PI * i / (6 * 4);

				int dot_position_x2 = (int) (secs_center_point_x + (secs_outer_dot_radius * Math
						.cos(dot_angle)));
				int dot_position_y2 = (int) (secs_center_point_y + (secs_outer_dot_radius * Math
						.sin(dot_angle)));

				int dot_position_x0 = (int) (secs_center_point_x + (secs_time_dial_radius * Math
						.cos(dot_angle)));
				int dot_position_y0 = (int) (secs_center_point_y + (secs_time_dial_radius * Math
						.sin(dot_angle)));

				canvas.drawLine(dot_position_x2, dot_position_y2, dot_position_x0, dot_position_y0,
						decoration_circle_paint);
			}

		}

		/* **************************************************************************************************************** */

		/* **************************************************************************************************************** */
		{
			// On trace les arcs entre les centres :

			rect.set(squareLeft, hoursY1, squareLeft + PhiL * 2, hoursY1 + PhiL * 2);

			// Each arc is a quarter of the circle of radius PhiL around about (hoursMinsX,
			// hoursY2); on Android's clockwise degrees 180 to 270 runs from left to top, matching
			// the hours ticks. hr_needlesDot_paint was set to STROKE above so the arcs are
			// outlines.
			canvas.drawArc(rect, 180, 90, false, hr_needlesDot_paint);

			// Circle around about (hoursMinsX, minsSecsY) with radius mins_dial_radius, drawn from
			// top to right.
			rect.set(hoursMinsX - mins_dial_radius, hoursY1, squareRight, hoursY1 + 2 * mins_dial_radius);

			canvas.drawArc(rect, 270, 90, false, hr_needlesDot_paint);

			// Circle around about (secsX1, minsSecsY) with radius secs_dial_radius, drawn from
			// right to bottom.
			rect.set(secsX1 - secs_dial_radius, minsSecsY - secs_dial_radius, squareRight, hoursY2);

			canvas.drawArc(rect, 0, 90, false, hr_needlesDot_paint);

			// Places the sun at beginDay on the hours dial, scaled like the hour hand: PI *
			// beginDay / 1440 reaches a quarter turn at 720, so the modulo folds onto one 12-hour
			// turn; 420 and 1140 both give about 0.29 PI, the mark-7 position.
			double angle_begin = Math.PI * beginDay / (60 * 24)
					% (Math.PI / 2) - Math.PI;

			// position des bitmaps
			int pos_x1, pos_y1;
			int mWidth, mHeight;
			Bitmap bi_m;

			pos_x1 = (int) (hours_center_point_x + (hours_outer_circle_radius * Math.cos(angle_begin)));
			pos_y1 = (int) (hours_center_point_y + (hours_outer_circle_radius * Math.sin(angle_begin)));

			// The bitmap is drawn unscaled, its top-left shifted by half the drawable's minimum
			// size, so it is centered on the label ring at hours_outer_circle_radius.
			mWidth = sun.getMinimumWidth();
			mHeight = sun.getMinimumHeight();
			bi_m = sun.getBitmap();

			canvas.drawBitmap(bi_m, pos_x1 - mWidth / 2, pos_y1 - mHeight / 2, null);

			// The moon uses the same folding for endDay.
			double angle_end = Math.PI * endDay / (60 * 24) % (PIsur2) - Math.PI;

			pos_x1 = (int) (hours_center_point_x + (hours_outer_circle_radius * Math.cos(angle_end)));
			pos_y1 = (int) (hours_center_point_y + (hours_outer_circle_radius * Math.sin(angle_end)));

			mWidth = moon.getMinimumWidth();
			mHeight = moon.getMinimumHeight();
			bi_m = moon.getBitmap();

			canvas.drawBitmap(bi_m, pos_x1 - mWidth / 2, pos_y1 - mHeight / 2, null);

		}

		/* **************************************************************************************************************** */

		/* **************************************************************************************************************** */
		// Le roulement des heures/minutes :
		//
		{

			{

				// A quarter turn per 12 hours: 720 minutes give PI/2, so 9:30 (570 minutes) puts
				// the disc at about −0.60 PI on the arc of radius PhiL.
				double hour_angle = ((current_hrs * 60 + current_minutes)) * Math.PI / (60 * 24) - Math.PI;

				int hour_hand_end_x = (int) (hours_center_point_x + (PhiL * Math.cos(hour_angle)));
				int hour_hand_end_y = (int) (hours_center_point_y + (PhiL * Math.sin(hour_angle)));

				hr_clef_paint.setStrokeWidth(hms_stroke);

				canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hr_hand_size, hours_paint);

				// hms_paint's text size is shared state, set here for hour and minute labels and
				// halved below for seconds, so each frame must set it again before the hour label.
				hms_paint.setTextSize(hr_clef_size);

				String txtHms = intToString_2d(current_hours);
				canvas.drawText(txtHms, hour_hand_end_x, hour_hand_end_y + dot_efface_size, hms_paint);

				// un quart de tour par heure
				double minute_angle = ((current_minutes * 60 + current_seconds)) * Math.PI / (60 * 120)
						- PIsur2;
				// 3600 seconds times PI / 7200 is PI/2; 15 minutes past the hour puts the disc
				// PI/8 clockwise from the top.
				int minute_hand_end_x = (int) (mins_center_point_x + (mins_dial_radius * Math.cos(minute_angle)));
				int minute_hand_end_y = (int) (mins_center_point_y + (mins_dial_radius * Math.sin(minute_angle)));
				canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, min_hand_size, mins_paint);

				canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y
						+ dot_efface_size, hms_paint);

				double second_angle = Math.PI * current_seconds / 120;
				int second_hand_end_x = (int) (secs_center_point_x + (secs_dial_radius * Math.cos(second_angle)));
				int second_hand_end_y = (int) (secs_center_point_y + (secs_dial_radius * Math.sin(second_angle)));
				canvas.drawCircle(second_hand_end_x, second_hand_end_y, sec_hand_size, secs_paint);

				hms_paint.setTextSize((int) (hr_clef_size / 2));
				canvas.drawText(intToString_2d(current_seconds), second_hand_end_x,
						dot_efface_size / 2 + second_hand_end_y, hms_paint);

			}

		}
		/* **************************************************************************************************************** */

	}

	/**
	 * Tests the tap against the hours dial, then the minutes dial, by angle alone with no distance
	 * check. If both match, the minutes result overwrites the hours one; if neither does, NONE
	 * with id 0 is returned.
	 */
	@Override
	public TapCommand readTapSign(int tapX, int tapY)
	{
		double vX, vY;	// vecteur depuis le centre du cadran
		double angle;	// phase donnée par atan2
		double angleY;	// angle ramené au quart de cadran, détermine l'index touché

		TapCommand tapCmd = new TapCommand(TapCommand.Type.NONE, 0);

		vX = tapX - hoursMinsX;
		vY = tapY - hoursY2;
		// atan2 receives (x, y) swapped, so angle is measured from straight down toward +x; a tap
		// left of the hours center gives −PI/2 and angleY 0, the hour-0 mark, and up-left taps map
		// into 0 to PI/2.
		angle = Math.atan2(vX, vY);
		angleY = - angle - Math.PI / 2;
		Log.d("iChime_xx", "phase, angle : " + 360.0 * angle / (Math.PI * 2) + ", " + 360.0 * angleY / (Math.PI * 2));

		// Accepts a quarter turn shifted back by PIsur48, half the PI/24 gap between hour marks,
		// so adding it back and truncating rounds to the nearest mark: a tap 45 degrees up-left
		// gives angleY = PI/4 and id = (int) 6.5 = 6.
		if (angleY <= Math.PI / 2 - PIsur48 & angleY >= -PIsur48) {
			tapCmd.type = TapCommand.Type.TIME_HOURS;
			tapCmd.id = (int) ((12.0 * (angleY + PIsur48)) / (Math.PI / 2));
		}

		vX = tapX - hoursMinsX;
		vY = tapY - minsSecsY;
		angle = Math.atan2(vX, vY);
		// Here straight up gives angle PI and angleY 0, the 0 mark, and straight right gives PI/2.
		// Taps just left of the top have angle near −PI and angleY near 2PI; the wrap turns these
		// into small negatives that still round to mark 0.
		angleY = Math.PI - angle;
		if (angleY >= Math.PI) {
			angleY -= 2 * Math.PI;
		}

		Log.d("iChime_xx", "phase, angle : " + 360.0 * angle / (Math.PI * 2) + ", " + 360.0 * angleY / (Math.PI * 2));

		// Same rounding as for hours; a tap 45 degrees up-right of the minutes center gives id 6,
		// the 30-minute mark.
		if (angleY <= Math.PI / 2 - PIsur48 & angleY >= -PIsur48) {
			tapCmd.type = TapCommand.Type.TIME_MINS;
			tapCmd.id = (int) ((12.0 * (angleY + PIsur48)) / (Math.PI / 2));
		}

		return tapCmd;
	}
}
