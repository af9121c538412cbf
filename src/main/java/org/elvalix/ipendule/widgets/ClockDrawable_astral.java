/*
 * Draws an astral-style dial. An optional ruler of two rings carries twelve ticks, chime dots and
 * note names set between the ticks. Sun and moon images are placed at 94 percent of
 * circles_hand_length. The hour and minute positions sit on guide circles at 75 and 50 percent,
 * each shown as a numbered disc. When the ruler is on, both positions are projected onto the 88
 * percent ring and joined with the ring's top point into a triangle labelled with note names.
 * Shared paints have their stroke width, style, size or colour set just before use.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_astral extends ClockDrawable
{
	public ClockDrawable_astral (Context context) {
		super (context);
    }
	
	@Override
	public void Draw(Canvas canvas) {
		
		// These radii are percentages of circles_hand_length. The hour disc runs on 75 percent and
		// the minute disc on 50. The ruler lies between 88 and 100 percent, with text and sun and
		// moon at 94.
		final int hour_hand_length = circles_hand_length * 75 / 100;
		final int minute_hand_length = circles_hand_length * 50 / 100;
		final int second_hand_length = circles_hand_length * 30 / 100;
		final int circle_hand_length = circles_hand_length * 88 / 100;
		final int circle_text_lenght = circles_hand_length * 94 / 100;
		final int beginEnd_hand_lenght = circle_text_lenght;
		
		final int hourCircleRadius = (int)(hr_circleRadius*1.3);
		final int minCircleRadius = (int)(hr_circleRadius*1.1);
		final int secCircleRadius = (int)(hr_circleRadius*0.6);
		final int strokeHms = (hourCircleRadius / 20);		
		final int textSize = (int) (hr_TextSize * 1.6);
		final int circleTextMargin = (int) (hr_circleTextMargin * 1.6);
		
		// Dessin du décodage des aspects de la notation musicale, en fonction du nombre de décodage
		if (b_dialRuler) {
			// The rings are drawn in stroke style and the paint is switched back to fill, which
			// the chime dots and the text drawn later need.
			decoration_circle_paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y, circles_hand_length, decoration_circle_paint);
			canvas.drawCircle(clock_center_point_x, clock_center_point_y, circle_hand_length, decoration_circle_paint);
			decoration_circle_paint.setStyle(Paint.Style.FILL);
			
			for (int i = 0; i < 12; i++){
				// Here each step is 30 degrees clockwise from 12 o'clock. A chime dot goes on the
				// 75 percent circle at indexes divisible by chimeEveryDots.
				double angle = ((double)i*Math.PI/6.0 - Math.PI/2);				
				int dot_position_x1 = (int)( Math.cos(angle)*circles_hand_length+clock_center_point_x ); 
				int dot_position_y1 = (int)( Math.sin(angle)*circles_hand_length+clock_center_point_y );
				int dot_position_x = (int)( Math.cos(angle)*circle_hand_length+clock_center_point_x );
				int dot_position_y = (int)( Math.sin(angle)*circle_hand_length+clock_center_point_y );					
				canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
				if (i % chimeEveryDots== 0 ) {
					dot_position_x = (int)( Math.cos(angle)*hour_hand_length+clock_center_point_x );
					dot_position_y = (int)( Math.sin(angle)*hour_hand_length+clock_center_point_y );
					canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
				}
				// The text is turned a further 15 degrees, half a step, so each note name sits
				// midway between its tick and the next.
				final double delta = Math.PI/12.0;
	
				dot_position_x = (int)( Math.cos(angle+delta)*circle_text_lenght+clock_center_point_x );
				dot_position_y = (int)( Math.sin(angle+delta)*circle_text_lenght+clock_center_point_y );							
				if (b_notesText) {
					canvas.drawText(MusicNotation.affAspectName(notesType, i), dot_position_x, dot_position_y, decoration_circle_paint);
				}					
			}
		}
		// Début-fin jour : soleil au début, lune à la fin
		double angle = ((double)beginDay*Math.PI/(360.0) - Math.PI/2);  
		// Sun and moon use 720 units per turn, the same scale as the hour hand, and each image is
		// centred on its point.
		int dot_position_x1 = (int)( Math.cos(angle)*beginEnd_hand_lenght+clock_center_point_x ); 
		int dot_position_y1 = (int)( Math.sin(angle)*beginEnd_hand_lenght+clock_center_point_y );
		int width = sun.getMinimumWidth();
		int height = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1-width/2, dot_position_y1-height/2, null);
	    
		angle = ((double)endDay*Math.PI/(360.0) - Math.PI/2);  
		dot_position_x1 = (int)( Math.cos(angle)*beginEnd_hand_lenght+clock_center_point_x ); 
		dot_position_y1 = (int)( Math.sin(angle)*beginEnd_hand_lenght+clock_center_point_y );
		width = moon.getMinimumWidth();
		height = moon.getMinimumHeight();
		
	    canvas.drawBitmap(moon.getBitmap(), dot_position_x1-width/2, dot_position_y1-height/2, null);
		
		// Dessin des aiguilles
		hr_circle_paint.setAntiAlias(true);
		// The hour angle counts current_hrs*60 plus current_minutes over 720 per turn. For
		// example, 6 h 0 gives 360*PI/360 - PI/2 = PI/2, which is straight down. The minute angle
		// is minutes*6 degrees.
		double hour_angle = ((double)(current_hrs*60+current_minutes)*Math.PI/(360.0) - Math.PI/2);
		int hour_hand_end_x = (int)( Math.cos(hour_angle)*hour_hand_length+clock_center_point_x );
		int hour_hand_end_y = (int)( Math.sin(hour_angle)*hour_hand_length+clock_center_point_y );

		double min_angle = ((double)(current_minutes*60)*Math.PI/(1800.0) - Math.PI/2);
		int minute_hand_end_x = (int)( Math.cos(min_angle)*minute_hand_length+clock_center_point_x );
		int minute_hand_end_y = (int)( Math.sin(min_angle)*minute_hand_length+clock_center_point_y );
		
		int dot_position_x = (int)( clock_center_point_x );
		int dot_position_y = (int)( clock_center_point_y-circle_hand_length );
		// These are the same two angles taken out to the 88 percent ring. The ruler lines meet the
		// ring there, at points that match the disc positions further in.
		int hour_hand_end_sx = (int)( Math.cos(hour_angle)*circle_hand_length+clock_center_point_x );
		int hour_hand_end_sy = (int)( Math.sin(hour_angle)*circle_hand_length+clock_center_point_y );

		int minute_hand_end_sx = (int)( Math.cos(min_angle)*circle_hand_length+clock_center_point_x );
		int minute_hand_end_sy = (int)( Math.sin(min_angle)*circle_hand_length+clock_center_point_y );
		
		// The three guide circles are drawn with width 1 before the width is raised to 3 for the
		// triangle lines.
		hr_aspects_paint.setStrokeWidth(1);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, hour_hand_length, hr_aspects_paint);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, minute_hand_length, hr_aspects_paint);
		canvas.drawCircle(clock_center_point_x, clock_center_point_y, second_hand_length, hr_aspects_paint);
		hr_aspects_paint.setStrokeWidth(3);
		if (b_dialRuler) {
			// The triangle links the ring's top point to the hour and minute projections and to
			// each other. Its two sides from the top later carry the note names at their
			// midpoints.
			canvas.drawLine(dot_position_x, dot_position_y, hour_hand_end_sx, hour_hand_end_sy, hr_aspects_paint);
			canvas.drawLine(dot_position_x, dot_position_y, minute_hand_end_sx, minute_hand_end_sy, hr_aspects_paint);
	
			canvas.drawLine(minute_hand_end_sx, minute_hand_end_sy, hour_hand_end_sx, hour_hand_end_sy, hr_aspects_paint);
		}
		dot_position_x = (int)( clock_center_point_x );
		dot_position_y = (int)( clock_center_point_y-circle_hand_length );
		// Modification des fonts en "gros"
		hr_clef_paint.setStrokeWidth(strokeHms);
		hms_paint.setTextSize(textSize);
		if (b_needlesDots) {
			// hr_needlesDot_paint is shared by both connector lines, so its colour is set before
			// each. Each line joins a disc to its point on the ring.
			hr_needlesDot_paint.setColor(hoursDotColor);
			canvas.drawLine(hour_hand_end_x, hour_hand_end_y, hour_hand_end_sx, hour_hand_end_sy, hr_needlesDot_paint);
		}
		// The disc and its number come after the connector line, so the disc covers the line's
		// end.
		canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
		canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y+circleTextMargin, hms_paint);
		if (b_needlesDots) {
			hr_needlesDot_paint.setColor(minsDotColor);
			canvas.drawLine(minute_hand_end_x, minute_hand_end_y, minute_hand_end_sx, minute_hand_end_sy, hr_needlesDot_paint);
		}
		canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y+circleTextMargin, hms_paint);
		
		if (b_dialRuler) {
			canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (dot_position_x+hour_hand_end_sx)/2, (dot_position_y+hour_hand_end_sy)/2, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (dot_position_x+minute_hand_end_sx)/2, (dot_position_y+minute_hand_end_sy)/2, hr_textAspects_paint);
		}
	}
}
