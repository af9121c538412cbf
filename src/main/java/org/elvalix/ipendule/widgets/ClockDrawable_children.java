/*
 * Draws a teaching-style clock where each hand is a thick rounded bar with a thin stem to the
 * centre. A filled wedge on each hand shows how far it has moved past its last whole mark: past
 * the full hour for the hour hand, and past the last five-minute mark for the minute hand. An
 * optional dial draws long ticks and chime dots at the 12 hour marks and short ticks elsewhere,
 * and sun and moon icons mark beginDay and endDay. With b_notesText set, the hour and a breakdown
 * such as 23 = 4×5 + 3 are written along the hands. Draw works on inherited ClockDrawable fields
 * and leaves its changes on the shared paints in place.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Very basic Clock Drawable
 *
 */
public class ClockDrawable_children extends ClockDrawable {

    /**
     * Only passes the context to ClockDrawable, which holds every field Draw reads.
     */
    public ClockDrawable_children(Context context) {
        super(context);
    }

    @Override
    public void Draw(Canvas clock_canvas) {

        // Define the width of hours/minutes/seconds
        final int hour_width = (int)(hr_circleRadius*0.2);      // width of the hour bar
        // Both hands use the same half-width of 20% of hr_circleRadius; sec_width sets the thinner
        // stems, which have a stroke of sec_width × 2.
        final int min_width = (int)(hr_circleRadius*0.2);         // width of the minute bar
        final int sec_width = (int)(hr_circleRadius*0.1);     // width of the tick of seconds bar
        final int border_width = hour_width/20;

        final int beginEnd_hand_lenght = circles_hand_length*98/100;
        final int interv_hand_lenght = circles_hand_length*95/100;
        final int tick_hand_lenght = circles_hand_length*90/100;
        final int circle_hand_length = circles_hand_length*87/100;
        // Major ticks start at 84%, minor ticks at 87%, and both end at 90%; the minute hand
        // reuses the 84% length, so it reaches the inner end of the major ticks.
        final int second_hand_length = circles_hand_length*84/100;

        final int minute_hand_length = second_hand_length;
        final int hour_hand_length   = circles_hand_length*60/100;
        // The thick part of each hand starts 15% out from the centre; inside that, only the thin
        // stem is drawn.
        final int hm_hand_length   = circles_hand_length*15/100;

        // These stroke widths are written to the shared paints on every frame and remain on them
        // after Draw.
        decoration_circle_paint.setStrokeWidth(2f);
        hr_aspects_paint.setStrokeWidth(1f);

        // Draw the clock figure
        if (b_dialRuler) {
            for (int i =0; i<60;i++ ) {
                double dot_angle = i*Math.PI/30-Math.PI/2;
                // Every fifth position is an hour mark: a longer tick drawn with the 2 px
                // decoration paint. Other positions get a shorter tick drawn with the 1 px
                // hr_aspects_paint.
                if (i%5==0) {
                    int tick_position_x = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
                    int tick_position_y = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);
                    int dot_position_x  = (int) (Math.cos(dot_angle) * second_hand_length + clock_center_point_x);
                    int dot_position_y  = (int) (Math.sin(dot_angle) * second_hand_length + clock_center_point_y);
                    clock_canvas.drawLine(dot_position_x, dot_position_y, tick_position_x, tick_position_y, decoration_circle_paint);
                    int num = i / 5;
                    // num is the hour index from 0 to 11, and a dot of radius dotSizeChime marks
                    // every chimeEveryDots-th one. chimeEveryDots must not be zero, or the modulo
                    // throws.
                    if (num % chimeEveryDots == 0)
                        clock_canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime, decoration_circle_paint);
                    if (b_notesText) {
                        dot_position_x = (int) (Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x);
                        dot_position_y = (int) (Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y);
                        clock_canvas.drawText(MusicNotation.affAspectName(notesType, num), dot_position_x, dot_position_y+hr_circleTextMargin, decoration_circle_paint);
                    }
                } else {
                    int tick_position_x = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
                    int tick_position_y = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);

                    int dot_position_x = (int) (Math.cos(dot_angle) * circle_hand_length + clock_center_point_x);
                    int dot_position_y = (int) (Math.sin(dot_angle) * circle_hand_length + clock_center_point_y);
                    clock_canvas.drawLine(dot_position_x, dot_position_y, tick_position_x, tick_position_y, hr_aspects_paint);
                }
            }
        }
        double beginAngle = beginDay*Math.PI/(12*30)-Math.PI/2;
        int dot_position_x = (int) (Math.cos(beginAngle)*beginEnd_hand_lenght + clock_center_point_x);
        int dot_position_y = (int) (Math.sin(beginAngle)*beginEnd_hand_lenght + clock_center_point_y);
        int sunW = sun.getMinimumWidth();
        int sunH = sun.getMinimumHeight();
        clock_canvas.drawBitmap(sun.getBitmap(), dot_position_x-sunW/2, dot_position_y-sunH/2, null );
        double endAngle = endDay*Math.PI/(12*30)-Math.PI/2;
        dot_position_x = (int) (Math.cos(endAngle)*beginEnd_hand_lenght + clock_center_point_x);
        dot_position_y = (int) (Math.sin(endAngle)*beginEnd_hand_lenght + clock_center_point_y);
        sunW = moon.getMinimumWidth();
        sunH = moon.getMinimumHeight();
        clock_canvas.drawBitmap(moon.getBitmap(), dot_position_x-sunW/2, dot_position_y-sunH/2, null );

        int current_hrs_dot = current_hrs;
        // hour_angleInt is the whole-hour position, and hour_angle adds the minutes; for example
        // 4:40 gives 30° for the whole hour and 280 × 0.5 − 90 = 50° in all.
        double hour_angleInt = current_hrs*Math.PI/6-Math.PI/2;
        double hour_angle = (current_hrs*60+current_minutes)*Math.PI/(12*30)-Math.PI/2;
        int hour_hand_end_x    = (int) (Math.cos(hour_angle)*hour_hand_length + clock_center_point_x);
        int hour_hand_end_y    = (int) (Math.sin(hour_angle)*hour_hand_length + clock_center_point_y);
        int hourLow_hand_end_x    = (int) (Math.cos(hour_angle)*hm_hand_length + clock_center_point_x);
        int hourLow_hand_end_y    = (int) (Math.sin(hour_angle)*hm_hand_length + clock_center_point_y);

        // Integer division counts completed five-minute blocks; for example 23 minutes gives 4, so
        // min_angleInt is 30° and min_angle is 23 × 6 − 90 = 48°.
        int current_minutes_dot = current_minutes/5;
        double min_angleInt = current_minutes_dot*Math.PI/6-Math.PI/2;
        double min_angle = current_minutes*Math.PI/30-Math.PI/2;
        int minute_hand_end_x  = (int) (Math.cos(min_angle)*minute_hand_length + clock_center_point_x);
        int minute_hand_end_y  = (int) (Math.sin(min_angle)*minute_hand_length + clock_center_point_y);
        int minuteLow_hand_end_x  = (int) (Math.cos(min_angle)*hm_hand_length + clock_center_point_x);
        int minuteLow_hand_end_y  = (int) (Math.sin(min_angle)*hm_hand_length + clock_center_point_y);

        // Draw Hour bar
        rect.set(clock_center_point_x-hour_hand_length, clock_center_point_y-hour_hand_length,
                clock_center_point_x+hour_hand_length, clock_center_point_y+hour_hand_length);
        // Canvas arc angles also run clockwise from 3 o'clock, so the start angle is just
        // toDegrees of the whole-hour angle, and the sweep is the difference. At 4:40 the start is
        // 30° and the sweep is 20°. Passing useCenter = true with FILL style gives a pie wedge
        // from the centre.
        double angle_degree_ref = Math.toDegrees(hour_angleInt);
        double angle_degree = Math.toDegrees(hour_angle-hour_angleInt);

        hours_paint.setStyle(Paint.Style.FILL);
        clock_canvas.drawArc(rect, (float) angle_degree_ref,(float) angle_degree, true, hours_paint);
        // The thick stroke width must be set before the bar is drawn and replaced before the stem
        // is drawn, since both use hours_paint. The end discs are drawn with FILL style, so the
        // width does not affect them.
        hours_paint.setStrokeWidth(hour_width*2);
        clock_canvas.drawLine(hourLow_hand_end_x, hourLow_hand_end_y,hour_hand_end_x, hour_hand_end_y, hours_paint );
        clock_canvas.drawCircle(hourLow_hand_end_x, hourLow_hand_end_y, hour_width , hours_paint );
        clock_canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hour_width , hours_paint );
        hours_paint.setStrokeWidth(sec_width*2);
        clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, hourLow_hand_end_x, hourLow_hand_end_y, hours_paint );
        // A radius-12 hub in the hour colour sits under the thin stem's inner end.
        clock_canvas.drawCircle(clock_center_point_x, clock_center_point_y, 12 , hours_paint );


        // Draw the Minutes bar
        rect.set(clock_center_point_x-minute_hand_length, clock_center_point_y-minute_hand_length,
                clock_center_point_x+minute_hand_length, clock_center_point_y+minute_hand_length);
        // The minute wedge covers the minutes past the last five-minute mark; 23 minutes gives a
        // start of 30° and a sweep of 18°. It is drawn after the hour hand, so it lies on top
        // where the two overlap.
        angle_degree_ref = Math.toDegrees(min_angleInt);
        angle_degree = Math.toDegrees(min_angle-min_angleInt);
        mins_paint.setStyle(Paint.Style.FILL);
        clock_canvas.drawArc(rect, (float) angle_degree_ref,(float) angle_degree, true, mins_paint);

        mins_paint.setStrokeWidth(min_width*2);
        clock_canvas.drawLine(minuteLow_hand_end_x, minuteLow_hand_end_y,minute_hand_end_x, minute_hand_end_y, mins_paint );
        clock_canvas.drawCircle( minuteLow_hand_end_x, minuteLow_hand_end_y, min_width , mins_paint );
        clock_canvas.drawCircle( minute_hand_end_x, minute_hand_end_y, min_width , mins_paint );
        mins_paint.setStrokeWidth(sec_width*2);
        clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, minuteLow_hand_end_x, minuteLow_hand_end_y, mins_paint );
        clock_canvas.drawCircle(clock_center_point_x, clock_center_point_y, 12 , mins_paint );

        // clean center !
        hr_circle_paint.setColor(Color.BLACK);
        hr_circle_paint.setStyle(Paint.Style.FILL);
        clock_canvas.drawCircle(clock_center_point_x, clock_center_point_y, 8, hr_circle_paint);

        if (b_notesText) {
            // The doubled text size stays on the shared hr_textAspects_paint after Draw returns.
            hr_textAspects_paint.setTextSize(hr_TextSize*2);
            // Labels sit at half of each hand's length along the same angle, reusing the end-point
            // variables, whose old values are no longer needed.
            int dot_position_len = hour_hand_length/2;
            hour_hand_end_x = (int) (Math.cos(hour_angle) * dot_position_len + clock_center_point_x);
            hour_hand_end_y = (int) (Math.sin(hour_angle) * dot_position_len + clock_center_point_y);
            clock_canvas.drawText(intToString(current_hrs_dot), hour_hand_end_x, hour_hand_end_y, hr_textAspects_paint);

            dot_position_len = minute_hand_length/2;
            minute_hand_end_x = (int) (Math.cos(min_angle)*dot_position_len + clock_center_point_x);
            minute_hand_end_y = (int) (Math.sin(min_angle)*dot_position_len + clock_center_point_y);
            // The text shows the total minutes, then the completed five-minute blocks and the
            // remainder; for example 23 minutes gives 23, then 4 and 3, both passed through
            // intToString_2d.
            String textMinSec = intToString(current_minutes)+"="+intToString_2d(current_minutes_dot)+"*5+"+intToString_2d(current_minutes-current_minutes_dot*5);
            clock_canvas.drawText(textMinSec, minute_hand_end_x, minute_hand_end_y, hr_textAspects_paint);
        }
    }
    /**
     * Gives plain decimal text with no padding; it is used for the hour and the total minutes.
     */
    private String intToString(int value)
    {
        return String.valueOf(value);
    }
}
