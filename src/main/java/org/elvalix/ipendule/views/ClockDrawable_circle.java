/*
 * Draws an analog dial on a Canvas, with the hour, minute and second values written on disks at
 * the tips of three hands, optional chime dots and note labels at the twelve hour positions, and
 * sun and moon pictures at the start and end of the day. It also turns a tap into a command from
 * the tap's distance and direction to the centre. Draw must run before readTapSign, because Draw
 * sets hour_hand_length, the radius readTapSign uses to split hour taps from minute taps.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_circle extends DialDrawable {
    static final double DEUXPI = 2 * Math.PI;
    /**
     * calTypeId adds this half-sector so each 30° sector is centred on its hour mark.
     */
    static final double PIsur12 = Math.PI / 12;
    static final double PIsur6 = Math.PI / 6;
    private int hour_hand_length;
    private int minute_hand_length;
    private int second_hand_length;


    public ClockDrawable_circle(Context context) {
        super(context);
    }

    //---------------------------------------------------------
    // Draw()
    // : draw time automaton
    @Override
    public void Draw(Canvas canvas) {

        int hours_dotRadius = (int) (hr_circleRadius * 1.3);
        int mins_dotRadius = (int) (hr_circleRadius * 1.1);
        int secs_dotRadius = (int) (hr_circleRadius * 0.6);
        int hms_dotRadius_chimesteps = hours_dotRadius / 20;
        int cur_hour_tsize = (int) (hr_TextSize * 1.6);
        int sec_number_margin = (int) (hr_circleTextMargin * 1.6);

        // Lengths are percentages of circles_hand_length; with 200 px the hour, minute and second
        // hands measure 100, 130 and 150 px.
        int begin_end_hand_length  = circles_hand_length * 98 / 100;
        int dotCircleRadius = circles_hand_length * 90 / 100;
        hour_hand_length = circles_hand_length * 50 / 100;
        minute_hand_length = circles_hand_length * 65 / 100;
        // chime dots are drawn at this length
        second_hand_length  = circles_hand_length * 75 / 100;

        // DraW RULER ORNEMENTS: 12 dots
        // A non-zero ticks_affAspects forces the ruler on whatever b_dialRuler says; the bitwise |
        // evaluates both sides.
        if (ticks_affAspects != 0 | b_dialRuler) {
            for (int dot = 0; dot < 12; dot++) {
                // Angles start at −π/2, the top, and grow clockwise because canvas y points down;
                // dot 3 gives 0, the 3 o'clock point.
                double dot_angle = dot * Math.PI / 6 - Math.PI / 2;
                double dot_position_x;
                double dot_position_y;

                //draw chimes dots
                if ((dot % chimeEveryDots) == 0) {
					dot_position_x = Math.cos(dot_angle) * second_hand_length + clock_center_point_x;
					dot_position_y = Math.sin(dot_angle) * second_hand_length + clock_center_point_y;
					canvas.drawCircle((int) dot_position_x, (int) dot_position_y, dotSizeChime, decoration_circle_paint);
                }

                //draw notes text
                if (ticks_affAspects != 0 | b_notesText) {
                    dot_position_x = Math.cos(dot_angle) * dotCircleRadius + clock_center_point_x;
                    dot_position_y = Math.sin(dot_angle) * dotCircleRadius + clock_center_point_y;
                    canvas.drawText(MusicNotation.affAspectName(notesType, dot), (int) dot_position_x, (int) dot_position_y, decoration_circle_paint);
                }
            }
        }

        // DraW RULER ORNEMENTS: Day & Night  sun & moon
        {
            // beginDay and endDay share the hour hand's scale of 720 units per turn, so a value of
            // 360 lands at the bottom. Half the bitmap size is subtracted to centre the picture on
            // that point.
            double dot_angle = beginDay * Math.PI / 360 - Math.PI / 2;
            double dot_position_x = Math.cos(dot_angle) * begin_end_hand_length + clock_center_point_x;
            double dot_position_y = Math.sin(dot_angle) * begin_end_hand_length + clock_center_point_y;
            int picto_w = sun.getMinimumWidth();
            int picto_h = sun.getMinimumHeight();
            canvas.drawBitmap(sun.getBitmap(), (int) dot_position_x - picto_w / 2, (int) dot_position_y - picto_h / 2, null);

            dot_angle = endDay * Math.PI / 360 - Math.PI / 2;
            dot_position_x = Math.cos(dot_angle) * begin_end_hand_length + clock_center_point_x;
            dot_position_y = Math.sin(dot_angle) * begin_end_hand_length + clock_center_point_y;
            picto_w = moon.getMinimumWidth();
            picto_h = moon.getMinimumHeight();
            canvas.drawBitmap(moon.getBitmap(), (int) dot_position_x - picto_w / 2, (int) dot_position_y - picto_h / 2, null);
        }

        // DRAW SHORT HAND  shows cumulated   HOURS
        double angle1 = (current_hrs * 60 + current_minutes) * Math.PI / 360 - Math.PI / 2;
        double angle1end_x = Math.cos(angle1) * hour_hand_length + clock_center_point_x;
        double angle1end_y = Math.sin(angle1) * hour_hand_length + clock_center_point_y;
        // DRAW LONG HAND  shows MINUTES
        double angle2 = (current_minutes * 60 + current_seconds) * Math.PI / 1800 - Math.PI / 2;
        double angle2end_x = Math.cos(angle2) * minute_hand_length + clock_center_point_x;
        double angle2end_y = Math.sin(angle2) * minute_hand_length + clock_center_point_y;
        // DRAW SECOND HAND  shows SECOND
        double angle3 = current_seconds * Math.PI / 30 - Math.PI / 2;
        double angle3end_x = Math.cos(angle3) * second_hand_length + clock_center_point_x;
        double angle3end_y = Math.sin(angle3) * second_hand_length + clock_center_point_y;

        // DRAW TIME LABELS
        int angle_circle_radius = hours_dotRadius / 6;
        //draw hands lines

        if (ticks_affAspects != 0 | b_needlesDots) {
            // Lines are drawn before the disks so each disk covers the tip of its hand.
            canvas.drawLine(clock_center_point_x, clock_center_point_y, (int) angle1end_x, (int) angle1end_y, hours_paint);
            canvas.drawLine(clock_center_point_x, clock_center_point_y, (int) angle2end_x, (int) angle2end_y, mins_paint);
            canvas.drawLine(clock_center_point_x, clock_center_point_y, (int) angle3end_x, (int) angle3end_y, secs_paint);
        }

        // draw rotating disks
        canvas.drawCircle((int) angle1end_x, (int) angle1end_y, hours_dotRadius, hours_paint);
		// hms_paint is shared by all three labels, so its size is set before the hour and minute
		// labels and halved before the seconds label.
		hms_paint.setTextSize(cur_hour_tsize);
        canvas.drawText(intToString_2d(current_hours), (int) angle1end_x, sec_number_margin + (int) angle1end_y, hms_paint);
        canvas.drawCircle((int) angle2end_x, (int) angle2end_y, mins_dotRadius, mins_paint);
        canvas.drawText(intToString_2d(current_minutes), (int) angle2end_x, sec_number_margin + (int) angle2end_y, hms_paint);
		canvas.drawCircle((int) angle3end_x, (int) angle3end_y, secs_dotRadius, secs_paint);
		hms_paint.setTextSize(cur_hour_tsize/2);
		canvas.drawText(intToString_2d(current_seconds), (int) angle3end_x, sec_number_margin/2 + (int) angle3end_y, hms_paint);
    }

    /**
     * Sorts a tap into rings by its distance from the centre: beyond circles_hand_length is
     * EXTERNAL, beyond hour_hand_length is TIME_MINS, beyond a tenth of circles_hand_length is
     * TIME_HOURS, and anything nearer the centre is TIME. The two middle rings also carry the
     * sector id from calTypeId.
     */
    @Override
    public TapCommand readTapSign(int posX, int posY) {
        TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE, 0);

        int centerRadius = circles_hand_length * 10 / 100;


        int vx = posX - clock_center_point_x;
        int vy = posY - clock_center_point_y;
        int norme = (int) Math.hypot(vx, vy);

        if (norme > circles_hand_length) {
            tapCommand.type = TapCommand.Type.EXTERNAL;
        } else if (norme > hour_hand_length) {
            tapCommand.type = TapCommand.Type.TIME_MINS;
            tapCommand.id = calTypeId(vx, vy);
        } else if (norme > centerRadius) {
            tapCommand.type = TapCommand.Type.TIME_HOURS;
            tapCommand.id = calTypeId(vx, vy);
        } else {
            tapCommand.type = TapCommand.Type.TIME;
        }

        return tapCommand;
    }

    /**
     * atan2 with x and y swapped measures from straight down; subtracting it from π gives a
     * clockwise angle from 12 o'clock, so a tap to the right (vx > 0, vy = 0) yields π/2.
     */
    private int calTypeId(int vx, int vy) {
        double angle;
        angle = Math.atan2(vx, vy);
        angle = Math.PI - angle;
        if (angle < 0) {
            angle = angle + DEUXPI;
        }
        if (angle >= DEUXPI) {
            angle = angle - DEUXPI;
        }
        // Dividing by a 30° sector picks the nearest hour mark: π/2 + π/12 is 3.5 sectors,
        // truncated to 3. An angle just under 2π exceeds 12 sectors, and the modulo folds it back
        // to 0.
        angle = angle + PIsur12;
        return ((int) (angle / PIsur6)) % 12;
    }

}
