/*
 * Draws a clock face as two progress rings that grow clockwise from 12 o'clock: an outer ring for
 * minutes and an inner ring for hours, each with round caps and its number at the moving end. A
 * 60-tick dial with hour dots and labels is optional, sun and moon icons mark beginDay and endDay,
 * and needle lines with midpoint labels can also be shown. Draw reads its geometry, time values,
 * flags and paints from inherited ClockDrawable fields. It changes shared paints such as
 * hr_circle_paint and hms_paint, so each section sets the paint state it needs before drawing.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Very basic Clock Drawable
 *
 */
public class ClockDrawable_bargraphe extends ClockDrawable {
    /**
     * Only passes the context up; the sizes, paints, bitmaps and time values that Draw uses are
     * fields inherited from ClockDrawable.
     */
    public ClockDrawable_bargraphe(Context context) {
        super(context);
    }

    @Override
    public void Draw(Canvas clock_canvas) {

        // Define the width of hours/minutes/seconds
        final int hour_width = (int)(hr_circleRadius*0.8);      // width of the hour bar
        final int min_width = (int)(hr_circleRadius*0.7);         // width of the minute bar
        final int sec_width = (int)(hr_circleRadius*0.5);     // width of the tick of seconds bar
        final int border_width = hour_width/20;

        // Radii are percentages of circles_hand_length, truncated by integer division; for example
        // 200 px gives 196 for the sun and moon, 190 for labels, and 180 and 174 for the outer and
        // inner tick ends.
        final int beginEnd_hand_lenght = circles_hand_length*98/100;
        final int interv_hand_lenght = circles_hand_length*95/100;
        final int tick_hand_lenght = circles_hand_length*90/100;
        final int circle_hand_length = circles_hand_length*87/100;

        // The rings nest inward with a 4 px gap, because each stroke is twice the width and
        // centred on its radius. For example, with circles_hand_length 200 and hr_circleRadius 40
        // the widths are 32, 28 and 20, so second = 140, minute = 140-48-4 = 88 and hour = 88-60-4
        // = 24. The minute ring's inner edge is then 88-28 = 60 and the hour ring's outer edge is
        // 24+32 = 56.
        final int second_hand_length = circles_hand_length*80/100 - sec_width;
        final int minute_hand_length = second_hand_length - (sec_width + min_width) - 4;
        final int hour_hand_length   = minute_hand_length - (min_width+hour_width) - 4;


        // Draw the clock figure
        if (b_dialRuler) {
                for (int i =0; i<60;i++ ) {
                    // Each step is 6°, offset by -90° so that i = 0 points straight up; because
                    // canvas y grows downward, increasing angles run clockwise.
                    double dot_angle = i*Math.PI/30-Math.PI/2;
                    int dot_position_x = (int) (Math.cos(dot_angle)*circle_hand_length + clock_center_point_x);
                    int dot_position_y = (int) (Math.sin(dot_angle)*circle_hand_length + clock_center_point_y);

                    int tick_position_x = (int) (Math.cos(dot_angle)*tick_hand_lenght + clock_center_point_x);
                    int tick_position_y = (int) (Math.sin(dot_angle)*tick_hand_lenght + clock_center_point_y);
                    clock_canvas.drawLine(dot_position_x, dot_position_y, tick_position_x, tick_position_y, decoration_circle_paint);

                    if (i%5==0) {
                        int num = i/5;
                        // num runs from 0 to 11 on the hour marks, and a dot is drawn on every
                        // chimeEveryDots-th one; for example 3 gives dots at 12, 3, 6 and 9
                        // o'clock. A zero value would throw ArithmeticException here.
                        if (num % chimeEveryDots==0)
                                clock_canvas.drawCircle( dot_position_x, dot_position_y, 8, decoration_circle_paint );
                        if (b_notesText) {
                                dot_position_x = (int) (Math.cos(dot_angle)*interv_hand_lenght + clock_center_point_x);
                                dot_position_y = (int) (Math.sin(dot_angle)*interv_hand_lenght + clock_center_point_y);
                                clock_canvas.drawText(MusicNotation.affAspectName(notesType, num), dot_position_x, dot_position_y, decoration_circle_paint);
                        }
                    }
                }
        }
        // beginDay and endDay use the hour-hand scale of half a degree per minute, 720 minutes per
        // turn; for example 420 gives 210° clockwise from the top, the 7 o'clock spot. Subtracting
        // half the drawable's minimum size centres the bitmap on that point.
        double beginAngle = beginDay*Math.PI/(12*30)-Math.PI/2;
        int dot_position_x = (int) (Math.cos(beginAngle)*beginEnd_hand_lenght + clock_center_point_x);
        int dot_position_y = (int) (Math.sin(beginAngle)*beginEnd_hand_lenght + clock_center_point_y);
        int sunW = sun.getMinimumWidth();
        int sunH = sun.getMinimumHeight();
        clock_canvas.drawBitmap(sun.getBitmap(), dot_position_x-sunW/2, dot_position_y-sunH/2, null );
        double endAngle = endDay*Math.PI/(12*30)-Math.PI/2;
        dot_position_x = (int) (Math.cos(endAngle)*beginEnd_hand_lenght + clock_center_point_x);
        dot_position_y = (int) (Math.sin(endAngle)*beginEnd_hand_lenght + clock_center_point_y);
        // sunW and sunH are reused to hold the moon's size.
        sunW = moon.getMinimumWidth();
        sunH = moon.getMinimumHeight();
        clock_canvas.drawBitmap(moon.getBitmap(), dot_position_x-sunW/2, dot_position_y-sunH/2, null );


        // The hour angle comes from total minutes, so 3:30 gives 210 × 0.5 = 105° from the top.
        // The minute expression reduces to minutes × 6°.
        double hour_angle = (current_hrs*60+current_minutes)*Math.PI/(12*30)-Math.PI/2;
        int hour_hand_end_x    = (int) (Math.cos(hour_angle)*hour_hand_length + clock_center_point_x);
        int hour_hand_end_y    = (int) (Math.sin(hour_angle)*hour_hand_length + clock_center_point_y);
        double min_angle = current_minutes*60*Math.PI/(60*30)-Math.PI/2;
        int minute_hand_end_x  = (int) (Math.cos(min_angle)*minute_hand_length + clock_center_point_x);
        int minute_hand_end_y  = (int) (Math.sin(min_angle)*minute_hand_length + clock_center_point_y);

        if (b_needlesDots) {
            clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y, hours_paint );
            clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, mins_paint );
        }
        // With the ruler on, the needles are drawn again in hr_aspects_paint, and a label is
        // placed at the integer midpoint of each needle.
        if (b_dialRuler) {
            clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y, hr_aspects_paint );
            clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, hr_aspects_paint );

            clock_canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (int) ((clock_center_point_x+hour_hand_end_x)/2), (int) ((clock_center_point_y+hour_hand_end_y)/2), hr_textAspects_paint );
            clock_canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (int) ((clock_center_point_x+minute_hand_end_x)/2), (int) ((clock_center_point_y+minute_hand_end_y)/2), hr_textAspects_paint );
        }
        // Draw the Minutes bar
        rect.set(clock_center_point_x-minute_hand_length, clock_center_point_y-minute_hand_length,
                clock_center_point_x+minute_hand_length, clock_center_point_y+minute_hand_length);
        // drawArc measures clockwise from 3 o'clock, so 270 is 12 o'clock. The sweep,
        // toDegrees(min_angle) + 90, equals minutes × 6; for example 20 minutes gives a 120° arc.
        double angle_degree = Math.toDegrees(min_angle);
        // hr_circle_paint is shared with the hour ring, so its colour, width and style are set
        // just before each arc and stay set after Draw returns.
        hr_circle_paint.setColor(minsDotColor);
        hr_circle_paint.setStrokeWidth(min_width*2);
        hr_circle_paint.setStyle(Paint.Style.STROKE);

        clock_canvas.drawArc( rect, 270f, (float) angle_degree+90f, false, hr_circle_paint );
        // Discs of radius min_width, half the stroke width, at the 12 o'clock start and at the
        // moving end give the ring rounded caps.
        clock_canvas.drawCircle( clock_center_point_x, clock_center_point_y-minute_hand_length, min_width , mins_paint );
        clock_canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, min_width , mins_paint );
        hms_paint.setTextSize(hr_TextSize);
        // The number sits at the ring's end, shifted down by hr_circleTextMargin.
        clock_canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y+hr_circleTextMargin, hms_paint );

        // Draw Hour bar
        rect.set(clock_center_point_x-hour_hand_length, clock_center_point_y-hour_hand_length,
                clock_center_point_x+hour_hand_length, clock_center_point_y+hour_hand_length);
        // The hour sweep is half a degree per minute, so 3:30 gives 105°.
        angle_degree = Math.toDegrees(hour_angle);

        hr_circle_paint.setStrokeWidth(hour_width);
        hr_circle_paint.setColor(hoursDotColor);
        hr_circle_paint.setStrokeWidth(hour_width*2);
        hr_circle_paint.setStyle(Paint.Style.STROKE);

        clock_canvas.drawArc( rect, 270f, (float) angle_degree+90f, false, hr_circle_paint );
        clock_canvas.drawCircle( clock_center_point_x, clock_center_point_y-hour_hand_length, hour_width , hours_paint );
        clock_canvas.drawCircle( hour_hand_end_x, hour_hand_end_y, hour_width , hours_paint );
        hms_paint.setTextSize(hr_TextSize);
        // The label uses current_hours, while the angle above is computed from current_hrs.
        clock_canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y+hr_circleTextMargin, hms_paint);
    }
}
