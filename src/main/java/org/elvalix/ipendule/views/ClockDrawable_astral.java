/*
 * Draws an analogue dial where the hours, minutes and seconds appear as labelled circles on three
 * concentric orbits, with an outer ring of twelve notches, optional note names, and sun and moon
 * pictures placed at beginDay and endDay. Draw recomputes the orbit radii from circles_hand_length
 * on each call and stores the hand lengths in fields. readTapSign classifies a tap by its distance
 * from the centre against those radii and, for the middle bands, turns its direction into a 0–11
 * sector through calTypeId. Angles are measured clockwise from twelve o'clock, since screen y
 * grows downward.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Draw hand clock with aspects.
 */
public class ClockDrawable_astral extends DialDrawable {

	/**
	 * Orbit radii as fractions of circles_hand_length, set on each Draw; readTapSign reads
	 * minute_hand_length, so it is zero until Draw has run.
	 */
	private int hour_hand_length;
	private int minute_hand_length;
	private int second_hand_length;

	/**
	 * Full turn, one twelfth of a turn (one notch step) and half a notch step, used by calTypeId
	 * and to offset the note names.
	 */
	static final double DEUXPI = Math.PI *2;
	static final double PIsur6 = Math.PI/6;
	static final double PIsur12 = Math.PI/12;


	public ClockDrawable_astral(Context context) {
		super(context);
	}
	
	@Override
	public void Draw(Canvas canvas) {

		hour_hand_length = circles_hand_length*75/100;
		minute_hand_length = circles_hand_length*50/100;
		second_hand_length = circles_hand_length*30/100;
		// The notch ring spans 88% to 100% of circles_hand_length, and the note names and the sun
		// and moon sit at 94%, inside that ring.
		int circle_length = circles_hand_length*88/100;
		int circle_text_lenght = circles_hand_length*94/100;
		int hour_hand_sun_lenght = circle_text_lenght;
		int minute_hand_moon_lenght = circle_text_lenght;

		int hoursCircleRadius = (int) (hr_circleRadius*1.3);
		int minsCircleRadius = (int) (hr_circleRadius*1.1);
		int secsCircleRadius = (int) (hr_circleRadius*0.6);
		int hms_width = hoursCircleRadius/20;
		int hms_textSize = (int) (hr_TextSize*1.6);
		int hms_text_lenght = (int) (hr_circleTextMargin*1.6);

		if ((ticks_affAspects!=0) | b_dialRuler) {

			decoration_circle_paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(this.clock_center_point_x, this.clock_center_point_y, circles_hand_length, decoration_circle_paint);
			canvas.drawCircle(this.clock_center_point_x, this.clock_center_point_y, circle_length, decoration_circle_paint);
			decoration_circle_paint.setStyle(Paint.Style.FILL);
			for(int i=0;i<12;i++) {
				// Subtracting PI/2 puts notch 0 at the top; each step adds 30 degrees clockwise,
				// so i=3 points right.
				double angle = (i*Math.PI/6- Math.PI/2);
				int notch_x1 = (int) (Math.cos(angle)*circles_hand_length + this.clock_center_point_x);
				int notch_y1 = (int) (Math.sin(angle)*circles_hand_length + this.clock_center_point_y);
				int notch_x = (int) (Math.cos(angle)*circle_length + this.clock_center_point_x);
				int notch_y = (int) (Math.sin(angle)*circle_length + this.clock_center_point_y);
				canvas.drawLine(notch_x, notch_y, notch_x1, notch_y1, hr_aspects_paint);

				// A chime dot is placed on the hour orbit at every chimeEveryDots-th notch,
				// starting with notch 0.
				if ((i%this.chimeEveryDots)==0) {
					notch_x = (int) (Math.cos(angle)*this.hour_hand_length + this.clock_center_point_x);
					notch_y = (int) (Math.sin(angle)*this.hour_hand_length + this.clock_center_point_y);
					canvas.drawCircle(notch_x, notch_y, this.dotSizeChime, decoration_circle_paint);
				}
				if ((ticks_affAspects!=0) | b_notesText){
					// Adding PIsur12 writes each note name half a notch past its own notch,
					// between notch i and notch i+1.
					notch_x = (int) (Math.cos(angle+PIsur12)*circle_text_lenght + this.clock_center_point_x);
					notch_y = (int) (Math.sin(angle+PIsur12)*circle_text_lenght + this.clock_center_point_y);
					canvas.drawText(MusicNotation.affAspectName(this.notesType,i), notch_x, notch_y, decoration_circle_paint);
				}
			}
		}

		{
			// beginDay and endDay use the hour hand's scale of PI/360 per unit, so 720 units make
			// one turn; 180 points right.
			double angle = (beginDay*Math.PI/360- Math.PI/2);
			int notch_x1 = (int) (Math.cos(angle)*hour_hand_sun_lenght + this.clock_center_point_x);
			int notch_y1 = (int) (Math.sin(angle)*hour_hand_sun_lenght + this.clock_center_point_y);

			int pictureWidth = sun.getMinimumWidth();
			int pictureHeight = sun.getMinimumHeight();
			// The bitmap is offset by half its minimum size so that its centre falls on the
			// computed point.
			canvas.drawBitmap(sun.getBitmap(), notch_x1-pictureWidth/2, notch_y1-pictureHeight/2, null);
		}
		{
			double angle = (endDay*Math.PI/360- Math.PI/2);
			int notch_x1 = (int) (Math.cos(angle)*minute_hand_moon_lenght + this.clock_center_point_x);
			int notch_y1 = (int) (Math.sin(angle)*minute_hand_moon_lenght + this.clock_center_point_y);

			int pictureWidth = moon.getMinimumWidth();
			int pictureHeight = moon.getMinimumHeight();
			canvas.drawBitmap(moon.getBitmap(), notch_x1-pictureWidth/2, notch_y1-pictureHeight/2, null);
		}

		//*---------------------------- Draw hand positions


		hr_circle_paint.setAntiAlias(true);

		
		// Hours
		int hours_angle_i = current_hrs * 60 + current_minutes;
		// The hour angle counts minutes over a 720-minute turn; at 3:00, 180*PI/360 - PI/2 = 0, so
		// the hand points right.
		double hours_angle_s = hours_angle_i*Math.PI/360  - Math.PI/2;
		int hours_hand_x = (int) (Math.cos(hours_angle_s)*this.hour_hand_length + this.clock_center_point_x);
		int hours_hand_y = (int) (Math.sin(hours_angle_s)*this.hour_hand_length + this.clock_center_point_y);
		
		//Mins and secs
		int mins_angle_i = current_minutes * 60 + current_seconds;
		int mins_hand_x;
		int mins_hand_y;
		double mins_angle_s;
			// Minutes count seconds over a 3600-second turn (PI/1800 each), and seconds use PI/30
			// per second, one turn per minute.
			mins_angle_s = mins_angle_i*Math.PI/1800 - Math.PI/2;
			mins_hand_x = (int) (Math.cos(mins_angle_s)*this.minute_hand_length + this.clock_center_point_x);
			mins_hand_y = (int) (Math.sin(mins_angle_s)*this.minute_hand_length + this.clock_center_point_y);
		int secs_angle_i = current_seconds;
		int secs_hand_x;
		int secs_hand_y;
		double secs_angle_s;
			secs_angle_s = secs_angle_i*Math.PI/30 - Math.PI/2;
			secs_hand_x = (int) (Math.cos(secs_angle_s)*this.second_hand_length + this.clock_center_point_x);
			secs_hand_y = (int) (Math.sin(secs_angle_s)*this.second_hand_length + this.clock_center_point_y);
		
		//Extern hand positions
		// Hours
		int hours_hand_sx = (int) (Math.cos(hours_angle_s)*circle_length + this.clock_center_point_x);
		int hours_hand_sy = (int) (Math.sin(hours_angle_s)*circle_length + this.clock_center_point_y);
		// Mins
		int mins_hand_sx = (int) (Math.cos(mins_angle_s)*circle_length + this.clock_center_point_x);
		int mins_hand_sy = (int) (Math.sin(mins_angle_s)*circle_length + this.clock_center_point_y);
		// Secs
		int secs_hand_sx = (int) (Math.cos(secs_angle_s)*circle_length + this.clock_center_point_x);
		int secs_hand_sy = (int) (Math.sin(secs_angle_s)*circle_length + this.clock_center_point_y);
		
		
		//---------------------Draw hands -----------------------
		
		// Draw hand orbits
		hr_aspects_paint.setStrokeWidth(1);
		// The three orbits are drawn with a 1-pixel stroke; the width is then set to 3, which is
		// what hr_aspects_paint carries into later drawing.
		canvas.drawCircle(this.clock_center_point_x, this.clock_center_point_y, this.hour_hand_length, hr_aspects_paint);
		canvas.drawCircle(this.clock_center_point_x, this.clock_center_point_y, this.minute_hand_length, hr_aspects_paint);
		canvas.drawCircle(this.clock_center_point_x, this.clock_center_point_y, this.second_hand_length, hr_aspects_paint);
		hr_aspects_paint.setStrokeWidth(3);

		//Hours Mins
		hr_clef_paint.setStrokeWidth(hms_width);
		hms_paint.setTextSize(hms_textSize);

		if (b_needlesDots) {
			hr_needlesDot_paint.setColor(hoursDotColor);
			canvas.drawLine(hours_hand_x, hours_hand_y, hours_hand_sx, hours_hand_sy, hr_needlesDot_paint);
		}
		canvas.drawCircle(hours_hand_x, hours_hand_y, hoursCircleRadius, hours_paint);
		canvas.drawText(intToString_2d(current_hours), hours_hand_x, hours_hand_y + hms_text_lenght, hms_paint);

		if (b_needlesDots) {
			hr_needlesDot_paint.setColor(minsDotColor);
			canvas.drawLine(mins_hand_x, mins_hand_y, mins_hand_sx, mins_hand_sy, hr_needlesDot_paint);
		}
		canvas.drawCircle(mins_hand_x, mins_hand_y, minsCircleRadius, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), mins_hand_x, mins_hand_y + hms_text_lenght, hms_paint);
		
		// Draw second hand
		if (b_needlesDots) {
			hr_needlesDot_paint.setColor(secsDotColor);
			canvas.drawLine(secs_hand_x, secs_hand_y, secs_hand_sx, secs_hand_sy, hr_needlesDot_paint);
		}
		
		canvas.drawCircle(secs_hand_x, secs_hand_y, secsCircleRadius, secs_paint);
		// The seconds label is drawn at half the text size and half the vertical offset of the
		// hours and minutes labels.
		hms_paint.setTextSize(hms_textSize/2);
		canvas.drawText(intToString_2d(current_seconds), secs_hand_x, secs_hand_y + hms_text_lenght/2, hms_paint);

	}

	
	@Override
	public TapCommand readTapSign(int eventX, int eventY) {

		TapCommand result = new TapCommand(TapCommand.Type.NONE, 0);

		int center_hand_length;

		// Taps within 10% of circles_hand_length of the centre count as a tap on the centre.
		center_hand_length = circles_hand_length*10/100;

		int vect_x = eventX-this.clock_center_point_x;
		int vect_y = eventY-this.clock_center_point_y;
		int absNorme =  (int)Math.hypot(vect_x, vect_y);

		// Distance bands from the outside in: beyond the dial is EXTERNAL, between the minute
		// orbit and the rim is TIME_HOURS, between 10% and the minute orbit is TIME_MINS, and the
		// centre is TIME.
		if (absNorme>circles_hand_length) {
			result.type = TapCommand.Type.EXTERNAL;
		} else if (absNorme>minute_hand_length) {
			result.type = TapCommand.Type.TIME_HOURS;
			result.id = calTypeId(vect_x,vect_y);
		} else if (absNorme>center_hand_length) {
			result.type = TapCommand.Type.TIME_MINS;
			result.id = calTypeId(vect_x,vect_y);
		} else {
			result.type = TapCommand.Type.TIME;
		}

		return result;
	}

	/**
	 * Returns the dial sector (0–11) of a tap vector, each sector centred on its notch and 30
	 * degrees wide.
	 */
	private int calTypeId(int vect_x,int vect_y) {
		// atan2 with x and y swapped measures from straight down, so PI minus it gives the
		// clockwise angle from the top: (0,-r) gives 0, and (r,0) gives PI/2.
		double angle_c = Math.PI-Math.atan2(vect_x,vect_y);
		if (angle_c<0)
			angle_c += DEUXPI;
		if (angle_c>=DEUXPI)
			angle_c -= DEUXPI;
		// Adding half a sector centres each sector on its notch; (r,0) gives (PI/2+PI/12)/(PI/6) =
		// 3.5, which becomes 3, and angles just below a full turn give 12, which % 12 turns into
		// 0.
		return (int) ((angle_c+PIsur12)/PIsur6) % 12;
	}
}
