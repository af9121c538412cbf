/*
 * Draws the time on twelve round keys instead of a round dial. The keys sit in four columns of
 * three inside the square, inset by 5 percent of largex. The hour and minute indexes pick keys
 * through the same position formula used for the keys. Each chosen key gets a coloured circle with
 * its number, and, when the ruler is on, a line from the first key carrying its note name.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_accordeon extends ClockDrawable
{
    public ClockDrawable_accordeon (Context context) {
		super (context);
    }
	
	@Override
	public void Draw(Canvas canvas) {
		// Les variables sont connus en global
		final int coef1 = 5;  		
		// The key spacing kbd_width is a fifth of the inner width and kbd_widthS2 is half of it.
		// The first key sits half a spacing in from the left and one spacing below the vertical
		// middle.
		int padding= largex*coef1/100;
		int kbd_hand_l = squareLeft + padding;
		int kbd_hand_r = squareRight - padding;
		int kbd_hand_t = squareTop + padding;
		int kbd_hand_b = squareBottom - padding;
		int kbd_NB_y = (kbd_hand_t+kbd_hand_b)/2;		
		int kbd_hand_half_height = (kbd_hand_b-kbd_hand_t)/2;
		int kbd_widthS2 =  (kbd_hand_r-kbd_hand_l)/10;
		int kbd_width =  2*kbd_widthS2; // écart entre deux touches
		int kbd_hand_Do_x = kbd_hand_l + kbd_widthS2;
		int kbd_hand_Do_y = kbd_NB_y + kbd_width;
	
		final int  hourCircleRadius = (int)(hr_circleRadius*1.3);
		final int  minCircleRadius = (int)(hr_circleRadius*1.1);
		final int secCircleRadius = (int)(hr_circleRadius*0.6);
		int strokeHms = (hourCircleRadius / 20);		
		int textSize = (int) (hr_TextSize * 1.6);
		int circleTextMargin = (int) (hr_circleTextMargin * 1.6);
		
		int hour_hand_y = kbd_hand_b - hourCircleRadius;
		int minute_hand_y = hour_hand_y - (hourCircleRadius + minCircleRadius);
		int sec_hand_y = minute_hand_y - (minCircleRadius + secCircleRadius);

			 
		//  Dessin du cadran
		// Touches du clavier, disposées en rangées de 3
		decoration_circle_paint .setStrokeWidth(3);
		if (b_dialRuler) {
			for (int i = 0; i < 12; i++){ // boucle sur les 12 notes
				// Index i goes to row i%3 and column i/3, and each row is shifted right by half a
				// spacing and up by a full one. For example, i=4 lands at Do_x+3*kbd_widthS2 and
				// Do_y-kbd_width. Only indexes 0 to 11 fall on drawn keys.
				int dot_position_x = kbd_hand_Do_x + (i%3)*kbd_widthS2 + (i/3)*kbd_width;
				int dot_position_y = kbd_hand_Do_y - (i%3)*kbd_width;
				// The paint's style persists between calls, so it is set to stroke for each key
				// ring and back to fill for the dot and text.
				decoration_circle_paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(dot_position_x, dot_position_y, kbd_widthS2-5, decoration_circle_paint);
				if (i % chimeEveryDots== 0 ) {
					decoration_circle_paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
				}
				if (b_notesText) {
					decoration_circle_paint.setStyle(Paint.Style.FILL);
					canvas.drawText(MusicNotation.affAspectName(notesType, i), dot_position_x, dot_position_y+hr_circleTextMargin, decoration_circle_paint);
				}
			}
		}
		hr_circle_paint.setAntiAlias(true);
		
		// Position des heures et minutes sur les touches
		int hour_hand_x = kbd_hand_Do_x + (current_hrs%3)*kbd_widthS2 + (current_hrs/3)*kbd_width;
		hour_hand_y = kbd_hand_Do_y - (current_hrs%3)*kbd_width;
		int minute_hand_x = kbd_hand_Do_x + (current_mins%3)*kbd_widthS2 + (current_mins/3)*kbd_width;
		minute_hand_y = kbd_hand_Do_y - (current_mins%3)*kbd_width;
		if (b_dialRuler) {
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, hour_hand_x, hour_hand_y, hr_aspects_paint);
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, minute_hand_x, minute_hand_y, hr_aspects_paint);
		}
		// Modification des fonts en "gros"
		hms_paint.setTextSize(textSize);
		canvas.drawCircle(hour_hand_x, hour_hand_y, hourCircleRadius, hours_paint);
		canvas.drawText(intToString_2d(current_hours), hour_hand_x, hour_hand_y+circleTextMargin, hms_paint);
		canvas.drawCircle(minute_hand_x, minute_hand_y, minCircleRadius, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), minute_hand_x, minute_hand_y+circleTextMargin, hms_paint);
		if (b_dialRuler) {
			hr_textAspects_paint .setTextSize(hr_TextSize);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (kbd_hand_Do_x+hour_hand_x)/2, (kbd_hand_Do_y+hour_hand_y)/2, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (kbd_hand_Do_x+minute_hand_x)/2, (kbd_hand_Do_y+minute_hand_y)/2, hr_textAspects_paint);
		}
	}
}
