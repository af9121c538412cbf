/*
 * Draws the time on twelve positions laid out like accordion button rows, and maps taps on that
 * layout to commands. Draw computes the grid geometry from the dial square, draws the position
 * rings, the hour, minute and second markers and optional note names. readTapSign reuses the grid
 * origin and step sizes that Draw stored in fields, so it only gives meaningful results after Draw
 * has run at least once; before that those fields are zero.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Draw hand clock (accordeon type rulers).
 * Mins and hours pointers are on the same ruler (hours one are highlighted).
 */
public class ClockDrawable_accordeon extends DialDrawable {

	/**
	 * Centre of position 0, the bottom-left button of the grid; every other position and every
	 * hand line is measured from here.
	 */
	private int kbd_hand_Do_x;
	private int kbd_hand_Do_y;
	private int kbd_width;
	/**
	 * kbd_widthS2 is one tenth of the inset width and kbd_width twice that; both are rewritten on
	 * each Draw and read by readTapSign.
	 */
	private int kbd_widthS2;
	
	public ClockDrawable_accordeon(Context context) {
		super(context);
	}

	@Override
	public void Draw(Canvas canvas) {
		int kbd_hand_l;
		int kbd_hand_r;
		int kbd_hand_t;
		int kbd_hand_b;

		int kbd_NB_y;

		// The button area is the dial square inset by 5% of largex on each side.
		kbd_hand_l = (squareLeft + largex*5/100);
		kbd_hand_r = (squareRight - largex*5/100);
		kbd_hand_t = (squareTop + largex*5/100);
		kbd_hand_b = (squareBottom - largex*5/100);
		// kbd_NB_y is the vertical middle, so the three rows sit at one step below it, at it, and
		// one step above it.
		kbd_NB_y = (kbd_hand_t + kbd_hand_b)/2;
		kbd_widthS2 = (kbd_hand_r-kbd_hand_l)/10;
		kbd_width = 2*kbd_widthS2;
		// Starting half a step from the left edge keeps the leftmost circle, whose radius is just
		// under kbd_widthS2, inside the area.
		kbd_hand_Do_x = kbd_widthS2 + kbd_hand_l;
		kbd_hand_Do_y = kbd_width + kbd_NB_y;
		
		int hoursCircleRadius = (int) (hr_circleRadius*1.3);
		int minsCircleRadius = (int) (hr_circleRadius*1.1);
		int secsCircleRadius = (int) (hr_circleRadius*0.6);
		int hms_textSize = (int) (hr_TextSize*1.6);
		int hms_text_lenght = (int) (hr_circleTextMargin*1.6);
		
		int hours_hand_x, hours_hand_y;
		int mins_hand_x, mins_hand_y;
		int secs_hand_x, secs_hand_y;

		decoration_circle_paint.setStrokeWidth(3);
		
		if ((ticks_affAspects!=0) | b_dialRuler) {

			for (int i=0;i<12;i++) {
				int dot_position_x;
				int dot_position_y;
				// i%3 picks the row and also shifts right half a step per row, and i/3 picks the
				// column; for i=5, x = Do_x + 2*S2 + 1*2*S2 = Do_x + 4*S2 and y = Do_y -
				// 2*kbd_width. The last position, i=11, lands at Do_x + 8*S2, half a step inside
				// the right edge.
				dot_position_x = kbd_hand_Do_x + (i%3 * kbd_widthS2) + (i/3 * kbd_width); 
				dot_position_y = kbd_hand_Do_y - (i%3 * kbd_width); 

				decoration_circle_paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(dot_position_x, dot_position_y, kbd_widthS2-5, decoration_circle_paint);
				// A filled centre dot marks every chimeEveryDots-th position, starting with
				// position 0.
				if ((i%chimeEveryDots)==0) {
					decoration_circle_paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
				}

				if ((ticks_affAspects!=0) | b_notesText){
					decoration_circle_paint.setStyle(Paint.Style.FILL);
					canvas.drawText(MusicNotation.affAspectName(this.notesType,i), dot_position_x, dot_position_y+hr_circleTextMargin, decoration_circle_paint);
				}
			}
		}

		hr_circle_paint.setAntiAlias(true);
		// The hands use the same index-to-position mapping as the dots, so each marker sits on the
		// dot whose index equals the value.
		hours_hand_x = kbd_hand_Do_x + (current_hrs%3 * kbd_widthS2) + (current_hrs/3 * kbd_width); 
		hours_hand_y = kbd_hand_Do_y - (current_hrs%3 * kbd_width);
		mins_hand_x = kbd_hand_Do_x + (current_mins%3 * kbd_widthS2) + (current_mins/3 * kbd_width); 
		mins_hand_y = kbd_hand_Do_y - (current_mins%3 * kbd_width);
		secs_hand_x = kbd_hand_Do_x + (current_secs%3 * kbd_widthS2) + (current_secs/3 * kbd_width); 
		secs_hand_y = kbd_hand_Do_y - (current_secs%3 * kbd_width);

		if ((ticks_affAspects!=0) | b_notesText){
			// Hand lines all start from position 0, the grid origin.
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, hours_hand_x, hours_hand_y, hr_aspects_paint);
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, mins_hand_x, mins_hand_y, hr_aspects_paint);
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, secs_hand_x, secs_hand_y, hr_aspects_paint);
		}
		
		hms_paint.setTextSize(hms_textSize);

		canvas.drawCircle(hours_hand_x, hours_hand_y, hoursCircleRadius, hours_paint);
		canvas.drawText(intToString_2d(current_hours), hours_hand_x, hours_hand_y + hms_text_lenght, hms_paint);

		canvas.drawCircle(mins_hand_x, mins_hand_y, minsCircleRadius, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), mins_hand_x, mins_hand_y + hms_text_lenght, hms_paint);

		canvas.drawCircle(secs_hand_x, secs_hand_y, secsCircleRadius, secs_paint);
		// The seconds label uses half the base text size and half the vertical offset, to fit the
		// smaller seconds circle.
		hms_paint.setTextSize(hr_TextSize/2);
		canvas.drawText(intToString_2d(current_seconds), secs_hand_x, secs_hand_y + hms_text_lenght/2, hms_paint);
		if ((ticks_affAspects!=0) | b_notesText){
			hr_textAspects_paint.setTextSize(hr_TextSize);
			// Note names for the three hands are written at the midpoint of each hand line.
			canvas.drawText(MusicNotation.affAspectName(this.notesType,current_hrs), (kbd_hand_Do_x + hours_hand_x)/2, (kbd_hand_Do_y + hours_hand_y)/2,
					hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(this.notesType,current_mins), (kbd_hand_Do_x + mins_hand_x)/2, (kbd_hand_Do_y + mins_hand_y)/2,
					hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(this.notesType,current_secs), (kbd_hand_Do_x + secs_hand_x)/2, (kbd_hand_Do_y + secs_hand_y)/2,
					hr_textAspects_paint);
		}
	}

	@Override
	public TapCommand readTapSign(int eventX, int eventY) {
		TapCommand result = new TapCommand(TapCommand.Type.CENTER, 0);

		// The vertical band for a grid tap runs from the top edge of the top row down to the
		// centre of the bottom row; the loop lowers topSquarePos to pos_y - kbd_widthS2.
		int topSquarePos = kbd_hand_Do_y;
		int botSquarePos = kbd_hand_Do_y;
		for(int i = 0; i < 12; i++) {
			int pos_x, pos_y;
			pos_x = kbd_hand_Do_x + (i%3 * kbd_widthS2) + (i/3 * kbd_width); 
			pos_y = kbd_hand_Do_y - (i%3 * kbd_width); 

			topSquarePos = Math.min(pos_y-kbd_widthS2, topSquarePos);
			
			// Each position owns a square of half-side kbd_widthS2 around its centre; the bounds
			// are strict, so a tap exactly on a border matches neither neighbour.
			if (eventX > (pos_x-kbd_widthS2) & eventX < (pos_x + kbd_widthS2) & eventY > (pos_y-kbd_widthS2) & eventY < (pos_y + kbd_widthS2) ) {
				// When one button holds both hands, the minutes take priority; a button holding
				// neither is also reported as TIME_MINS with its index.
				if (current_mins == i) {
					result.type = TapCommand.Type.TIME_MINS;
					result.id = i;
				} else if (current_hrs == i) {
					result.type = TapCommand.Type.TIME_HOURS;
					result.id = i;
				} else {
					result.type = TapCommand.Type.TIME_MINS;
					result.id = i;					
				}
				return result;
			}
		}

		// Taps that hit no button count as TIME inside the vertical band and EXTERNAL outside it.
		if (eventY > topSquarePos & eventY < botSquarePos ) {
			result.type = TapCommand.Type.TIME;
		} else {
			result.type = TapCommand.Type.EXTERNAL;
		}

		return result;
	}
}
