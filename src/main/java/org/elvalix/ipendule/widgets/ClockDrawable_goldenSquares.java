/*
 * Draws a clock face by cutting the square around the clock centre into golden-ratio rectangles: a
 * near-square hours rectangle on the left, a minutes rectangle to its right, and a small seconds
 * square below that. Positions on a rectangle's border come from calculPositionOnSquare, which
 * writes into the shared point field, so each result must be read before the next call overwrites
 * it. Draw first lays out the three rectangles. It then rings the hours and minutes borders with
 * sixty ticks and labels and places sun and moon icons on the hours border. Last, it draws the
 * hour and minute circles with their numbers.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_goldenSquares extends ClockDrawable
{
	/**
	 * About 0.618; each rectangle's short side is its long side times this, truncated to int.
	 */
	private final double goldenRatio = (Math.sqrt(5)-1)/2;
	private final double PID2 = Math.PI/2;
	/**
	 * Reused on every Draw; rectHours and rectMins also serve as the tracks for the ticks and
	 * hands.
	 */
	private Rect rectHours, rectMins, rectSecs;
	/**
	 * Output slot of calculPositionOnSquare, valid only until the next call.
	 */
	private Point point;
	
	public ClockDrawable_goldenSquares(Context context)
	{
		super(context);
		rectHours = new Rect();
		rectMins = new Rect();
		rectSecs = new Rect();
		point = new Point();
	}
	
	public void Draw(Canvas canvas) 
    {
    	// beginEnd_hand_lenght is half the side of the square that holds all three rectangles.
    	int circleRadius = hr_circleRadius * 2,
    			minsCircleRadius = (int)(hr_circleRadius * 1.3),
    			secsCircleRadius = (int)(hr_circleRadius * 0.8),
    			TextSize     = (int)(hr_TextSize     * 1.8),
				circleTextMargin = (int)(hr_circleTextMargin * 1.8),
    			strokeHms     = circleRadius/20,
    			beginEnd_hand_lenght = circles_hand_length - circleRadius; 

        squareLeft = clock_center_point_x - beginEnd_hand_lenght;
    	squareRight = clock_center_point_x + beginEnd_hand_lenght;
    	squareTop = clock_center_point_y - beginEnd_hand_lenght;
    	squareBottom = clock_center_point_y + beginEnd_hand_lenght;
    	
    	// Example: beginEnd_hand_lenght 100 gives bigBorderHours 200, littleBorderHours 123 and
    	// half 61, so the hours rectangle is 123 wide by 122 tall, flush left and centred
    	// vertically.
    	int     bigBorderHours = beginEnd_hand_lenght * 2,
    			littleBorderHours = (int)(bigBorderHours * goldenRatio),
    			littleBorderHoursD2 = littleBorderHours / 2,
    			HoursY1 = clock_center_point_y - littleBorderHoursD2,
    			HoursY2 = clock_center_point_y + littleBorderHoursD2,
    			HoursMinsX = squareLeft + littleBorderHours;
    	rectHours.set(squareLeft, HoursY1, HoursMinsX, HoursY2);
    	canvas.drawRect(rectHours, hours_paint);
    	
    	// Continuing the example: the minutes rectangle fills the rest of the width (200-123 = 77)
    	// and is (int)(123*0.618) = 76 tall, top-aligned with the hours rectangle.
    	int     bigBorderMins = littleBorderHours,
    			littleBorderMins = (int)(bigBorderMins * goldenRatio),
    			MinsSecsY = HoursY1 + littleBorderMins;
    	rectMins.set(HoursMinsX, HoursY1, squareRight, MinsSecsY);
    	canvas.drawRect(rectMins, mins_paint);
    	
   	    // Continuing: the seconds rectangle is (int)(76*0.618) = 46 wide, flush right, and runs
   	    // from MinsSecsY (centre+15) down to HoursY2 (centre+61).
   	    int     bigBorderSecs = littleBorderMins,
			    littleBorderSecs = (int)(bigBorderSecs * goldenRatio),
			    SecsX1 = squareRight - littleBorderSecs;
   	    rectSecs.set(SecsX1, MinsSecsY, squareRight, HoursY2);
    	canvas.drawRect(rectSecs, secs_paint);
    	
    	// Stroke widths stay on the Paint objects between calls, so they are set to 1 before the
    	// ticks are drawn.
    	decoration_circle_paint.setStrokeWidth(1);
		hr_aspects_paint.setStrokeWidth(1);
    	
    	// Negative padding makes calculPositionOnSquare grow the rectangle outwards. Every fifth
    	// tick therefore runs circleRadius/2 beyond the border, the others circleRadius/4, and
    	// labels sit circleRadius out.
    	int hoursAspectse_lenght = -circleRadius / 4,
    			hoursNotesTextPadding_lenght = -circleRadius,
    			hoursMinsDotLenght1 = 0,
    			hoursMinsDotLenght2 =  -circleRadius / 2,
				dot_position_x, dot_position_y,
				dot_position_x1, dot_position_y1;
		if (b_dialRuler)
		{
	    	double dot_angle;
			// Each tick runs from the border itself (padding 0) out to its outer end.
			for (int dot=0;dot<60;dot++)
			{
				dot_angle = (double)dot/60.0d; // nb positions
				calculPositionOnSquare(rectHours, hoursMinsDotLenght1, dot_angle);
				dot_position_x1 = point.x;
				dot_position_y1 = point.y;
		        if (0==dot%5)
		        {
		        	calculPositionOnSquare(rectHours, hoursMinsDotLenght2, dot_angle);
					dot_position_x = point.x;
					dot_position_y = point.y;
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					// dot5 runs from 0 to 11 and picks the label.
					int dot5 = dot/5;
					if (b_notesText)
					{
						calculPositionOnSquare(rectHours, hoursNotesTextPadding_lenght, dot_angle);
						dot_position_x = point.x;
						dot_position_y = point.y;
						canvas.drawText(MusicNotation.affAspectName(notesType, dot5), dot_position_x, dot_position_y + hr_circleTextMargin, decoration_circle_paint);
					}
		        }
		        else
		        {
		        	calculPositionOnSquare(rectHours, hoursAspectse_lenght, dot_angle);
					dot_position_x = point.x;
					dot_position_y = point.y;
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
		        }

			}
			
        	int minsNotesTextPadding_lenght = -minsCircleRadius,
        			minsMinsDotLenght2 =  -minsCircleRadius / 2,
        			minsAspectse_lenght = -minsCircleRadius / 4,
        			minsMinsDotLenght = 0;
			for (int dot=0;dot<60;dot++)
			{
				dot_angle = (double)dot/60.0d; // nb positions
				
				// Marque points et texte
				calculPositionOnSquare(rectMins, minsMinsDotLenght, dot_angle);
				dot_position_x1 = point.x;
				dot_position_y1 = point.y;
		        if (0==dot%5)
		        {
		        	calculPositionOnSquare(rectMins, minsMinsDotLenght2, dot_angle);
					dot_position_x = point.x;
					dot_position_y = point.y;
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);
					int dot5 = dot/5;
					// A ring marks every chimeEveryDots-th five-minute tick; chimeEveryDots must
					// be nonzero, or the modulo throws ArithmeticException.
					if (0==dot5 % chimeEveryDots)
						canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);

					if (b_notesText)
					{
						calculPositionOnSquare(rectMins, minsNotesTextPadding_lenght, dot_angle);
						dot_position_x = point.x;
						dot_position_y = point.y;
						canvas.drawText(MusicNotation.affAspectName(notesType, dot5), dot_position_x, dot_position_y + hr_circleTextMargin, decoration_circle_paint);
					}
		        }
		        // Aspects
		        else
				{
		        	calculPositionOnSquare(rectMins, minsAspectse_lenght, dot_angle);
					dot_position_x = point.x;
					dot_position_y = point.y;
					canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
				}
			}
			
		}
		
		// Sun and moon sit on the hours border, on the same scale as the hour hand: 720 units per
		// full turn.
		double beginAngle = beginDay / 720d;
		calculPositionOnSquare(rectHours, hoursMinsDotLenght1, beginAngle);
		dot_position_x1 = point.x;
		dot_position_y1 = point.y;
		int width = sun.getMinimumWidth(), 
    			height=sun.getMinimumHeight();
		// Offsetting by half the minimum size centres the bitmap on the border point.
		canvas.drawBitmap(sun.getBitmap(), dot_position_x1 - (width / 2), dot_position_y1 - (height / 2), null);
		double endAngle = (double)endDay / 720.0d; // nb positions
		calculPositionOnSquare(rectHours, hoursMinsDotLenght1, endAngle);
		dot_position_x1 = point.x;
		dot_position_y1 = point.y;
		width = moon.getMinimumWidth();
    	height = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), dot_position_x1 - (width / 2), dot_position_y1 - (height / 2), null);

    	// Needles hours & mins
		double hour_angle = (double)(current_hrs*60 + current_minutes) / 720.0d; // nb positions
		// Example: 3:30 gives (180+30)/720 = 0.2917, which maps to 4*0.2917+0.5 = 1.667, two
		// thirds of the way down the right edge.
		calculPositionOnSquare(rectHours, 0, hour_angle);
		int hour_hand_end_x = point.x;
		int hour_hand_end_y = point.y;
		
		// Example: 15 minutes gives 0.25, which maps to 1.5, the middle of the right edge of
		// rectMins.
		double min_angle = (double)(current_minutes) / 60.0d; // nb positions
		calculPositionOnSquare(rectMins, 0, min_angle);
		int minute_hand_end_x = point.x;
		int minute_hand_end_y = point.y;
		
        // Circle Hours min sec 
        hr_clef_paint.setStrokeWidth(strokeHms);
        // Circles are centred on the hand points, so the circles themselves act as the hands.
        canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, circleRadius, hours_paint);
        hms_paint.setTextSize(TextSize);
        canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y+circleTextMargin, hms_paint);

        canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minsCircleRadius, mins_paint);
        canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y+circleTextMargin, hms_paint);
}
	// Maps a position in [0, 1) to a point on the padded rectangle's border, clockwise from the middle of the top edge
	private void calculPositionOnSquare(Rect rect, int padding, double position)
	{
		// Positive padding shrinks the rectangle and negative padding grows it, equally on all
		// four sides.
		int     left = rect.left + padding,
				right = rect.right - padding,
				top = rect.top + padding,
				bottom = rect.bottom - padding;
		
		double  width = right-left, 
				height = bottom-top,
				dSquares = 4*position + 0.5d;
		// A negative position gives a negative remainder that matches no case, leaving point
		// unchanged, so position must be at least 0.
		int     noBorder = (int)Math.floor(dSquares) % 4;
		double  coefBorder = (dSquares) % 1;

		switch (noBorder)
		{
			case 0:
				point.x = (int)(width * coefBorder) + left;
				point.y = top;
				break;
			case 1: 
				point.x = right;
				point.y = (int)(height * coefBorder) + top;
				break;
			case 2:
				// The bottom edge runs right to left and the left edge bottom to top, which keeps
				// the order clockwise.
				point.x = right - (int)(width * coefBorder);
				point.y = bottom;
				break;
			case 3:
				point.x = left;
				point.y = bottom - (int)(height * coefBorder);
				break;
		}
	}
}
