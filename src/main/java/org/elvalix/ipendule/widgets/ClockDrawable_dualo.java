/*
 * Draws the time on a grid of fourteen round keys instead of a dial. Key positions come from
 * myDualoPosKeys and are scaled by a step equal to one eighth of the inner width of the base's
 * square. The hours and minutes select keys current_hrs+1 and current_mins+1, each shown as a
 * labelled circle, with optional lines and note names drawn from a fixed origin key. The time,
 * geometry, paints and flags come from the ClockDrawable base, and decoration_circle_paint is left
 * with STROKE style when the ruler is drawn.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_dualo extends ClockDrawable {
	public ClockDrawable_dualo(Context context) {
		super(context);
	}
	
	/**
	 * Each pair is {column, row} in steps: x grows with the column from kbd_hand_gb_x and y
	 * shrinks with the row from kbd_hand_gb_y, so rows run upward; index 3 {2, 0} sits two steps
	 * right of the origin on the bottom row.
	 */
	static final int myDualoPosKeys[][] =  { 
		{ 0, 1}, { 0, 3}, { 0, 5}, { 2, 0}, { 2, 2}, { 2, 4}, { 2, 6}, 
		{ 4, 1}, { 4, 3}, { 4, 5}, { 6, 0}, { 6, 2}, { 6, 4}, { 6, 6}
	};
	
	@Override
	public void Draw(Canvas canvas) {		
		int kbd_hand_len = largex * 5 / 100; 
		int kbd_hand_x1Left = squareLeft + kbd_hand_len;
		int kbd_hand_x1Right = squareRight - kbd_hand_len; 
		int kbd_hand_y1Top = squareTop + kbd_hand_len;
		int kbd_hand_y1Bottom = squareBottom - kbd_hand_len;
		
		int kbd_hand_y1middle = (kbd_hand_y1Top + kbd_hand_y1Bottom)/2;
		int kbd_hand_y1center = (kbd_hand_y1Bottom - kbd_hand_y1Top)/2;
		
		
		// The grid step is an eighth of the width inside the 5% margins; all key centres and
		// outline radii derive from it.
		int kbd_row_step = ((kbd_hand_x1Right - kbd_hand_x1Left) / 8);
		int kbd_hand_y = kbd_row_step * 2;
		int kbd_hand_yfull = kbd_hand_y * 2; 
		int kbd_hand_gb_x = kbd_hand_x1Left+kbd_row_step;
		int kbd_hand_gb_y = kbd_hand_y1Bottom-kbd_row_step; 
		int kbd_hand_Do_x = kbd_hand_x1Left+kbd_row_step;
		// This point is four steps above the bottom margin, three above kbd_hand_gb_y at column 0,
		// which is exactly key index 1 {0, 3}; the hand lines start from this key.
		int kbd_hand_Do_y = kbd_hand_y1Bottom-kbd_hand_yfull; 
		int kbd_hand_Do_yfull = kbd_hand_Do_y; 		
		
		int circle2rad = (int) (hr_circleRadius*1.3);
		int circle3rad = (int) (hr_circleRadius*1.1);
		int circle4rad = (int) (hr_circleRadius*0.6);
		int hms_line_width = circle2rad/20;

		int fontHmsSize = (int) (hr_TextSize*1.6);
		int fontSizeMargin = (int) (hr_circleTextMargin*1.6);
		
		int len1a = kbd_hand_y1Bottom-circle2rad;
		int len2mins = len1a-(circle2rad + circle3rad);
		int len3secs = len2mins - (circle3rad + circle4rad);
		int y1a, y2mins, dot_position_x, dot_position_y;

		if (b_dialRuler) {
			for (int dot=0;(dot<14);++dot) {
				dot_position_x = kbd_hand_gb_x+myDualoPosKeys[dot][0]*kbd_row_step; dot_position_y = kbd_hand_gb_y-myDualoPosKeys[dot][1]*kbd_row_step;
				
				
				if (b_notesText) {
					decoration_circle_paint.setStyle(Paint.Style.FILL);
					// Labels use index dot+11, so key 0 gets name 11 and key 13 gets name 24.
					canvas.drawText(MusicNotation.affAspectName(notesType, dot+7+4), dot_position_x, hr_circleTextMargin + dot_position_y, decoration_circle_paint);
				}
				// Keys 1 to 12 get a thicker outline and a filled marker where dot-1 is a multiple
				// of chimeEveryDots, which must be nonzero; keys 0 and 13 get a thin outline.
				if (dot<13 & dot>0) {
					decoration_circle_paint.setStrokeWidth(3);
					if (((dot-1) % chimeEveryDots) == 0) {
						decoration_circle_paint.setStyle(Paint.Style.FILL);
						canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
					}
				} else {
					decoration_circle_paint.setStrokeWidth(1);
				}
				decoration_circle_paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(dot_position_x, dot_position_y, kbd_row_step - 5, decoration_circle_paint);

		}
	}		
				
	
		hr_circle_paint.setAntiAlias(true);
		
		
		// Values are shifted by one so 0 maps to key 1; values outside 0 to 12 would index past
		// the 14-entry table and throw ArrayIndexOutOfBoundsException.
		int kbd_row_hours = current_hrs+1;
		int kbd_row_mins = current_mins+1;
		int x1hours = kbd_hand_gb_x+myDualoPosKeys[kbd_row_hours][0]*kbd_row_step; y1a = kbd_hand_gb_y-myDualoPosKeys[kbd_row_hours][1]*kbd_row_step;
		int x1mins = kbd_hand_gb_x+myDualoPosKeys[kbd_row_mins][0]*kbd_row_step; y2mins = kbd_hand_gb_y-myDualoPosKeys[kbd_row_mins][1]*kbd_row_step;
		
		if (b_dialRuler) {
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_yfull, x1hours, y1a, hr_aspects_paint);
			
			canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_yfull, x1mins, y2mins, hr_aspects_paint);
		}
		// hours
		hms_paint.setTextSize(fontHmsSize);
		
		canvas.drawCircle(x1hours, y1a, circle2rad, hours_paint);
		canvas.drawText(intToString_2d(current_hours), x1hours, y1a+fontSizeMargin, hms_paint);
		
		// minutes
		canvas.drawCircle(x1mins, y2mins, circle3rad, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), x1mins, y2mins+fontSizeMargin, hms_paint);
		
		if (b_dialRuler) {
			hr_textAspects_paint.setTextSize(hr_TextSize);
			// Note names sit at the midpoint of each line from the origin key and use the
			// unshifted values, unlike the key lookup.
			canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (kbd_hand_Do_x+x1hours)/2, (kbd_hand_Do_y+y1a)/2, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (kbd_hand_Do_x+x1mins)/2, (kbd_hand_Do_y+y2mins)/2, hr_textAspects_paint);
		}
			
	}
}
