/*
 * Draws the time as four horizontal rows inside the dial square: half-day, hour, minute and second
 * from top to bottom. Each row has a bubble whose x position is proportional to the time. The
 * current half-day, hour and minute are each marked by a segment whose ends fan out to the row
 * below. Draw recomputes the layout fields on every call and readTapSign reads them, so Draw must
 * run before taps are read; until then portee_width is 0 and its divisions throw.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_pedagogic extends DialDrawable
{
	
	/**
	 * These layout fields are written by Draw and read by readTapSign.
	 */
	int portee_width;
	int portee_hand_x1;
	int day_hand_y;
	int hour_hand_y;
	int min_hand_y;
	int sec_hand_y;
	
	public ClockDrawable_pedagogic(Context ctxt) 
	{
		super(ctxt);		
	}




	@Override
	public void Draw(Canvas canvas)
	{
		// determine all placements here : X0 X1 hours, ...

		int portee_hand_x2;
		// The staff spans 5% to 95% of the width; with squareLeft 0 and largex 1000 that is x 50
		// to 950, width 900.
		portee_hand_x1 = squareLeft + largex * 5 / 100;
		portee_hand_x2 = squareLeft + largex * 95 / 100;
		portee_width = portee_hand_x2 - portee_hand_x1;

		// The rows sit at 15, 40, 65 and 90 percent of the height.
		day_hand_y = squareTop + largey * 15 / 100;
		hour_hand_y = squareTop + largey * 40 / 100;
		min_hand_y = squareTop + largey * 65 / 100;
		sec_hand_y = squareTop + largey * 90 / 100;
		
		int notes_hand_top, notes_hand_bottom; 
		
		int tick_hand_y = largey * 4 / 100;
		int square_hand_y = tick_hand_y / 2;
		
		int hourCircleRadius = (int) (hr_circleRadius*1.5);
		int minCircleRadius = (int) (hr_circleRadius*1.3);
		int secCircleRadius = (int) (hr_circleRadius*1.2);
		int hms_TextSize	= (int) (hr_TextSize*1.8);
		int circleTextMargin = (int) (hr_circleTextMargin*1.8);
		int stroke_hms 			= hourCircleRadius / 20;
		

		
		// bulle_day_hand
		hr_circle_paint.setAntiAlias(true);
		// Places the half-day bubble at 24 steps across the width; at 3 pm with width 900,
		// (3+12)*900/12/2 = 562, so x = 612.
		int bulle_day_hand_x = portee_hand_x1 + (current_hrs + am_pm * 12) * portee_width / 12 / 2;
		int day_hand_x = portee_hand_x1 + (am_pm) * portee_width / 2;
		int day_hand_x1 = portee_hand_x1 + (am_pm + 1) * portee_width / 2;

		// Advances within the hour by minutes; at 3:30, 210*900/60/12 = 262, so x = 312.
		int bulle_hour_hand_x = portee_hand_x1 + (current_hrs*60+current_minutes) * portee_width / 60 / 12;
		int hour_hand_x = portee_hand_x1 + (current_hrs) * portee_width / 12;
		int hour_hand_x1 = portee_hand_x1 + (current_hrs + 1) * portee_width / 12;

		int bulle_min_hand_x = portee_hand_x1 +  (current_minutes*60+current_seconds) * portee_width / 60 / 60;
		int min_hand_x = portee_hand_x1 + (current_minutes) * portee_width / 60;
		int min_hand_x1 = portee_hand_x1 + (current_minutes + 1) * portee_width / 60;

		int bulle_sec_hand_x = portee_hand_x1 + current_seconds * portee_width / 60;

		
		// Draws 12 vertical guides at dot 0 to 11, so none falls on the right end; chimeEveryDots
		// must be nonzero or the modulo throws.
		if ((ticks_affAspects != 0) | this.b_dialRuler)
		{			
			notes_hand_top = day_hand_y - 2*tick_hand_y;
			notes_hand_bottom = sec_hand_y + tick_hand_y;
			for (int dot = 0; dot < 12; dot++) {
				// roughly
				int dot_position_x = portee_hand_x1 + dot * portee_width / 12;
				canvas.drawLine(dot_position_x, notes_hand_top, dot_position_x,
						 notes_hand_bottom, decoration_circle_paint);
				if ((ticks_affAspects != 0)|this.b_notesText)
				{
					canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, notes_hand_top, decoration_circle_paint);
				}
				if (dot % chimeEveryDots == 0) {
					canvas.drawCircle(dot_position_x, min_hand_y, dotSizeChime, decoration_circle_paint);
				}
			}
		}
		
		// sun
		int dot_position_x = portee_hand_x1 + beginDay%720 * portee_width / 720;
		int dot_position_y = hour_hand_y;

		int width = sun.getMinimumWidth();
		int height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x - width / 2, dot_position_y - height / 2, null);
		
		// moon
		dot_position_x = portee_hand_x1 + endDay%720 * portee_width / 720;
		dot_position_y = hour_hand_y;

		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_position_x - width / 2, dot_position_y - height / 2, null);

		
		
		// waves
		rect.set(day_hand_x, day_hand_y - square_hand_y / 2, day_hand_x1, day_hand_y
				+ square_hand_y / 2);
		// Marks the current half of the day on the day row, half as tall as the lower rectangles.
		// Lines from its ends to both staff ends on the next row show that segment expanding into
		// the row below; the hour and minute rows repeat this pattern.
		canvas.drawRect(rect, hours_paint);
		canvas.drawLine(day_hand_x, day_hand_y, portee_hand_x1, hour_hand_y, hours_paint);
		canvas.drawLine(day_hand_x1, day_hand_y, portee_hand_x2, hour_hand_y, hours_paint);

		rect.set(hour_hand_x, hour_hand_y - square_hand_y, hour_hand_x1, hour_hand_y
				+ square_hand_y);
		canvas.drawRect(rect, mins_paint);
		canvas.drawLine(hour_hand_x, hour_hand_y, portee_hand_x1, min_hand_y, mins_paint);
		canvas.drawLine(hour_hand_x1, hour_hand_y, portee_hand_x2, min_hand_y, mins_paint);

		rect.set(min_hand_x, min_hand_y - square_hand_y, min_hand_x1, min_hand_y
				+ square_hand_y);
		canvas.drawRect(rect, secs_paint);
		canvas.drawLine(min_hand_x, min_hand_y, portee_hand_x1, sec_hand_y, secs_paint);
		canvas.drawLine(min_hand_x1, min_hand_y, portee_hand_x2, sec_hand_y, secs_paint);

		
		if ((ticks_affAspects != 0)|this.b_notesText)
		{
			// The progress lines run at each bubble's center height, from the staff start to the
			// bubble.
			canvas.drawLine(portee_hand_x1, hour_hand_y - hourCircleRadius,
					bulle_hour_hand_x, hour_hand_y - hourCircleRadius, hr_aspects_paint);
			canvas.drawLine(portee_hand_x1, min_hand_y - minCircleRadius,
					bulle_min_hand_x, min_hand_y - minCircleRadius, hr_aspects_paint);
			canvas.drawLine(portee_hand_x1, sec_hand_y - secCircleRadius,
					bulle_sec_hand_x, sec_hand_y - secCircleRadius, hr_aspects_paint);
		}

		// balles
		hr_clef_paint.setStrokeWidth(stroke_hms);
		// Bubble centers are raised by their radius so each bubble rests on its row line.
		// hms_paint is shared, so the text size is reset before every label.
		canvas.drawCircle(bulle_day_hand_x, day_hand_y - secCircleRadius,
				secCircleRadius, hours_paint);
		hms_paint.setTextSize(hms_TextSize/2);
		// am_pm indexes myAmPM, so it must be 0 or 1.
		canvas.drawText(myAmPM[am_pm], bulle_day_hand_x, day_hand_y - secCircleRadius + circleTextMargin/2, hms_paint);

		canvas.drawCircle(bulle_hour_hand_x, hour_hand_y - hourCircleRadius,
				hourCircleRadius, hours_paint);
		hms_paint.setTextSize(hms_TextSize);
		canvas.drawText(intToString_2d(current_hours), bulle_hour_hand_x, hour_hand_y
				- hourCircleRadius + circleTextMargin, hms_paint);

		canvas.drawCircle(bulle_min_hand_x, min_hand_y - minCircleRadius,
				minCircleRadius, mins_paint);
		hms_paint.setTextSize(hms_TextSize);
		canvas.drawText(intToString_2d(current_minutes), bulle_min_hand_x, min_hand_y
				- minCircleRadius + circleTextMargin, hms_paint);

		canvas.drawCircle(bulle_sec_hand_x, sec_hand_y - secCircleRadius,
				secCircleRadius, secs_paint);
		hms_paint.setTextSize(hms_TextSize/2);
		canvas.drawText(intToString_2d(current_seconds), bulle_sec_hand_x, sec_hand_y
				- secCircleRadius + circleTextMargin/2, hms_paint);

		if ((ticks_affAspects != 0)|this.b_notesText)
		{
			// Each label is centered midway between the staff start and its bubble.
			canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (portee_hand_x1 + bulle_hour_hand_x)/2, hour_hand_y - hourCircleRadius, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (portee_hand_x1 + bulle_min_hand_x)/2, min_hand_y - minCircleRadius, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_secs), (portee_hand_x1 + bulle_sec_hand_x)/2, sec_hand_y - secCircleRadius, hr_textAspects_paint);
		}
	}

	
	@Override
	public TapCommand readTapSign(int posX, int posY)
	{
		/* translates screen position to date - time or alarm setting */
		int hoursMins_y;
		int step;
		int noHoursMins;
		TapCommand cmd = new TapCommand(TapCommand.Type.NONE, 0);
		
		// Only taps between the day row and the second row count. Taps above the midpoint of the
		// hour and minute rows, the day row included, set hours; taps below it set minutes.
		if ((posY >= day_hand_y) & (posY <= sec_hand_y)) {
			hoursMins_y = (hour_hand_y+min_hand_y)/2;
			if (posY > hoursMins_y)
			{
				// minutes : careful rounding 1 / 12
				step = (posX - portee_hand_x1) + ((portee_width/12) / 2 );
				noHoursMins = step * 12 / portee_width;

				cmd.type = TapCommand.Type.TIME_MINS;
				cmd.id = Math.max(noHoursMins % 12, 0);

			} else
			{				
				// hours : careful rounding 1 / 24 
				step = (posX - portee_hand_x1) + ((portee_width/24) / 2 );
				noHoursMins = step * 24 / portee_width;
				cmd.type = TapCommand.Type.TIME_HOURS;
				cmd.id = Math.max(noHoursMins % 12, 0);

			}
		} 
		else {
			/* nothing important */
			cmd.type = TapCommand.Type.EXTERNAL;
		}		
		return cmd;
	}

}
