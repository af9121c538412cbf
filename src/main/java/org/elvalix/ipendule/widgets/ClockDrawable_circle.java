/*
 * Draws a clock face where the hour and minute are filled discs, each carrying its number, placed
 * at 50% and 65% of the hand length along their angles. An optional 12-position dial adds chime
 * dots and note labels, sun and moon bitmaps mark beginDay and endDay, and stems and midpoint
 * labels can link the discs to the centre. Draw reads sizes, time values, flags and paints from
 * inherited ClockDrawable fields. It sets the text size on hms_paint and the stroke width on
 * hr_clef_paint, and these remain after Draw returns.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Very basic Clock Drawable
 *
 */
public class ClockDrawable_circle extends ClockDrawable {
    /**
     * Only hands the context to ClockDrawable, where the fields Draw uses live.
     */
    public ClockDrawable_circle(Context context) {
        super(context);
    }

    @Override
    public void Draw(Canvas clock_canvas) {

        // Define the width of hours/minutes/seconds
        final int hour_width = (int)(hr_circleRadius*1.3);      // radius of the hour circle
        final int min_width = (int)(hr_circleRadius*1.1);         // radius of the minute circle
        final int sec_width = (int)(hr_circleRadius*0.6);
        final int border_width = hour_width/20;      // stroke width of the clef paint
        // Text size and offset are scaled by 1.6, like the discs; for example hr_TextSize 20 gives
        // 32.
        final int textSize = (int)(hr_TextSize*1.6);
        final int circleTextMargin =  (int)(hr_circleTextMargin*1.6);

        final int beginEnd_hand_lenght = circles_hand_length*98/100;
        final int circle_hand_length = circles_hand_length*90/100;
        // Hour discs sit at 50%, minute discs at 65% and chime dots at 75%; dial labels use 90%
        // and the sun and moon use 98%.
        final int hour_hand_length   = circles_hand_length*50/100;
        final int minute_hand_length = circles_hand_length*65/100;
        final int second_hand_length = circles_hand_length*75/100;
        final int min_fill = (int) (hr_circleRadius*0.2);


        // Draw the clock figure
        if (b_dialRuler) {
                // The twelve positions are 30° apart, starting at the top. A dot is drawn when i
                // is a multiple of chimeEveryDots, which must be non-zero, and each position gets
                // a label when b_notesText is set.
                for (int i = 0; i < 12; i++ ) {
                        double dot_angle =i*Math.PI/6-Math.PI/2;
                            if (i % chimeEveryDots == 0) {
                                int dot_position_x = (int) (Math.cos(dot_angle) * second_hand_length + clock_center_point_x);
                                int dot_position_y = (int) (Math.sin(dot_angle) * second_hand_length + clock_center_point_y);
                                clock_canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
                            }
                            if (b_notesText) {
                                int dot_position_x = (int) (Math.cos(dot_angle) * circle_hand_length + clock_center_point_x);
                                int dot_position_y = (int) (Math.sin(dot_angle) * circle_hand_length + clock_center_point_y);
                                clock_canvas.drawText(MusicNotation.affAspectName(notesType, i), dot_position_x, dot_position_y, decoration_circle_paint);
                            }

                }
        }
        // beginDay and endDay use half a degree per minute, like the hour hand, and each bitmap is
        // centred by subtracting half its minimum size.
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


        // Draw the hands
        double hour_angle = (current_hrs*60+current_minutes)*Math.PI/(12*30)-Math.PI/2;
        int hour_hand_end_x    = (int) (Math.cos(hour_angle)*hour_hand_length + clock_center_point_x);
        int hour_hand_end_y    = (int) (Math.sin(hour_angle)*hour_hand_length + clock_center_point_y);
        // The minute angle reduces to minutes × 6°. For example, 9:15 puts the hour disc 555 × 0.5
        // = 277.5° from the top and the minute disc at 3 o'clock.
        double min_angle = current_minutes*60*Math.PI/(60*30)-Math.PI/2;
        int minute_hand_end_x  = (int) (Math.cos(min_angle)*minute_hand_length + clock_center_point_x);
        int minute_hand_end_y  = (int) (Math.sin(min_angle)*minute_hand_length + clock_center_point_y);

        int sec_fill = hour_width/6;
        // Draw the stem of the hands
        if (b_needlesDots) {
            // Stems run from the centre to each disc's centre, and the discs drawn later cover
            // their outer ends.
            clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y, hours_paint );
            clock_canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, mins_paint );
        }
        if (b_dialRuler) {
            // Note names are placed at the integer midpoint of each stem.
            clock_canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (int) ((clock_center_point_x + hour_hand_end_x) / 2), (int) ((clock_center_point_y + hour_hand_end_y) / 2), hr_textAspects_paint);
            clock_canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (int) ((clock_center_point_x + minute_hand_end_x) / 2), (int) ((clock_center_point_y + minute_hand_end_y) / 2), hr_textAspects_paint);
        }

        // This width is stored on the shared hr_clef_paint: one twentieth of the hour disc radius.
        hr_clef_paint.setStrokeWidth(border_width);
        // draw hour circle
        clock_canvas.drawCircle( hour_hand_end_x, hour_hand_end_y, hour_width , hours_paint );
        // One text size set on hms_paint serves both numbers.
        hms_paint.setTextSize(textSize);
        clock_canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y+circleTextMargin, hms_paint );
        // draw minutes circle
        clock_canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, min_width , mins_paint );
        // Each number is shifted down by the scaled margin. The minute disc is drawn after the
        // hour number, so if the discs overlap, the minute disc covers it.
        clock_canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y+circleTextMargin, hms_paint );

    }

}
