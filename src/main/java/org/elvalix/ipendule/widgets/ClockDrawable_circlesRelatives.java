/*
 * Draws the hour and minute as filled discs at the ends of arcs: the hour arc starts at the top,
 * and the minute arc starts at the hour hand's angle. Draw works out both angles and end points
 * first. It then paints the arcs and discs, the optional ticks and note names, the sun and moon
 * icons for the start and end of the day, and the optional needles. It changes stroke widths and
 * styles on inherited paints and reuses the inherited rect.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_circlesRelatives extends ClockDrawable {

    public ClockDrawable_circlesRelatives(Context ctx) {
        super(ctx);
    }

    /**
     * Per-ring scratch arrays, index 0 for the hour ring and 1 for the minute ring, filled in Draw
     * just before the notes loop so one loop body serves both rings.
     */
    double angleRefHms[] = new double[2];
    int lenghtHms[] = new int[2];
    double angleHms[] = new double[2];

    @Override
    public void Draw(Canvas canvas) {
        int hourCircleRadius = (int) (hr_circleRadius * 1.3);
        int minCircleRadius = (int) (hr_circleRadius * 1.1);
        int secCircleRadius = (int) (hr_circleRadius * 0.6);
        int strokeHms = hourCircleRadius / 20;
        int textSize = (int) (hr_TextSize * 1.6);
        int circleTextMargin = (int) (hr_circleTextMargin * 1.6); // le décalage vertical pour orienter le texte

        // The minute radius is the hour radius minus both disc radii, so the minute disc sits
        // inside the hour disc's path without overlapping it.
        int tick_hand_lenght = circles_hand_length * 5 / 100;
        int beginEnd_hand_lenght = circles_hand_length * 90 / 100;
        int hour_hand_length = circles_hand_length * 86 / 100;
        int minute_hand_length = hour_hand_length - hourCircleRadius - minCircleRadius;
        int sec_hand_length = minute_hand_length - minCircleRadius - secCircleRadius;

        int hour_hand_end_x;
        int hour_hand_end_y;
        int minute_hand_end_x;
        int minute_hand_end_y;

        double min_angle_ref = 0;
        double min_angle = 0;
        double hour_angle_ref = 0;
        double hour_angle = 0;

        double angle_degree = 0;
        double angle_degree_ref = 0;

        // ---------- tracer l'aiguille des heures typ pendule
        hour_angle_ref = -(Math.PI / 2.0);
        // Angle 0 points right and y grows downward, so a start of minus a quarter turn puts 0 at
        // the top; 720 minutes make one turn, e.g. 3:00 adds 180 * π/360 = π/2, giving angle 0,
        // pointing right.
        hour_angle = hour_angle_ref + (float) (current_hrs * 60 + current_minutes) * Math.PI / 360f; // un tour complet en 720 minutes (12 heures)
        hour_hand_end_x = (int) (hour_hand_length * Math.cos(hour_angle) + clock_center_point_x);
        hour_hand_end_y = (int) (hour_hand_length * Math.sin(hour_angle) + clock_center_point_y);

        // ---------- tracer l'aiguille des minutes typ pendule
        min_angle_ref = hour_angle;
        // The minute angle is added to the hour angle rather than to the top, at π/30 per minute,
        // so at 3:15 the minute disc is a quarter turn past the hour hand.
        min_angle = min_angle_ref + (float) (current_minutes * 60) * Math.PI / 1800f; // un tour complet en 60 minutes
        minute_hand_end_x = (int) (minute_hand_length * Math.cos(min_angle) + clock_center_point_x);
        minute_hand_end_y = (int) (minute_hand_length * Math.sin(min_angle) + clock_center_point_y);

        // These paints are reused later, so their widths are set again before the ticks (1) and
        // the needles (3).
        hours_paint.setStrokeWidth(10);
        mins_paint.setStrokeWidth(10);
        secs_paint.setStrokeWidth(10);

        // ---------- dessiner les cercles des heures minutes
        hms_paint.setTextSize(textSize);

        // The arc's bounding square is the circle through the hour disc's centre, so the arc ends
        // under the disc.
        rect.set(clock_center_point_x - hour_hand_length,
                clock_center_point_y - hour_hand_length,
                clock_center_point_x + hour_hand_length,
                clock_center_point_y + hour_hand_length);

        angle_degree_ref = Math.toDegrees(hour_angle_ref);
        // Sweep is the hand angle minus the start, in degrees, so at 3:00 the arc sweeps 90° from
        // -90°.
        angle_degree = Math.toDegrees(hour_angle) - angle_degree_ref;
        hours_paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rect, (float) angle_degree_ref, (float) angle_degree, false, hours_paint);
        hours_paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
        // The label shows current_hours while the angle above uses current_hrs.
        canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y + circleTextMargin, hms_paint);

        rect.set(clock_center_point_x - minute_hand_length,
                clock_center_point_y - minute_hand_length,
                clock_center_point_x + minute_hand_length,
                clock_center_point_y + minute_hand_length);

        // The minute arc starts at the hour hand's angle and sweeps current_minutes * 6 degrees.
        angle_degree_ref = Math.toDegrees(min_angle_ref);
        angle_degree = Math.toDegrees(min_angle) - angle_degree_ref;
        mins_paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rect, (float) angle_degree_ref, (float) angle_degree, false, mins_paint);
        mins_paint.setStyle(Paint.Style.FILL);

        canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
        canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y + circleTextMargin, hms_paint);

        // ---------- dessiner le dégranulé des notes
        hours_paint.setStrokeWidth(1);
        mins_paint.setStrokeWidth(1);

        if (b_notesText) {
            // The minute ring's start angle is the hour angle, so its 12 positions turn with the
            // hour hand.
            angleRefHms[0] = hour_angle_ref;
            lenghtHms[0] = hour_hand_length;
            angleHms[0] = hour_angle;

            angleRefHms[1] = min_angle_ref;
            lenghtHms[1] = minute_hand_length;
            angleHms[1] = min_angle;

            int hmsMax = 2;

            for (int hms = 0; hms < hmsMax; hms++) {
                double angleRef = angleRefHms[hms];
                double angle = angleHms[hms];
                int lenght = lenghtHms[hms];
                int lenght1 = lenght + tick_hand_lenght;
                int lenght2 = lenght1 + tick_hand_lenght;

                int nbdot = 12;
                for (int dot = 0; dot < nbdot; dot++) {
                    // nbdot / 2 is the integer 6, so positions are π/6 (30°) apart from the ring's
                    // start angle.
                    double dot_angle = (Math.PI * dot / (nbdot / 2)) + angleRef;
                    int dot_position_x = (int) (lenght * Math.cos(dot_angle) + clock_center_point_x);
                    int dot_position_y = (int) (lenght * Math.sin(dot_angle) + clock_center_point_y);

                    // The decoration dot goes only on the minute ring, at every chimeEveryDots-th
                    // position, whether or not the hand has reached it.
                    boolean decapost = hms == 1 & dot % chimeEveryDots == 0;
                    if (decapost) {
                        canvas.drawCircle(dot_position_x, dot_position_y, 8, decoration_circle_paint);
                    }

                    if (b_notesText) {
                        // Only positions the hand has passed get a tick and a name: at 4:30 the
                        // hour ring has swept 270 * π/360 = 0.75π, so positions 0 to 4 (up to
                        // 0.667π) are marked.
                        if (dot_angle <= angle) {
                            // The tick runs outward by tick_hand_lenght; the name sits one more
                            // tick length out, lowered by hr_circleTextMargin.
                            int dot_position_x1 = (int) (lenght1 * Math.cos(dot_angle) + clock_center_point_x);
                            int dot_position_y1 = (int) (lenght1 * Math.sin(dot_angle) + clock_center_point_y);

                            canvas.drawLine(dot_position_x, dot_position_y,
                                    dot_position_x1, dot_position_y1,
                                    decoration_circle_paint);

                            dot_position_x = (int) (lenght2 * Math.cos(dot_angle) + clock_center_point_x);
                            dot_position_y = (int) (lenght2 * Math.sin(dot_angle) + clock_center_point_y);
                            canvas.drawText(MusicNotation.affAspectName(notesType, dot),
                                    dot_position_x, hr_circleTextMargin + dot_position_y,
                                    decoration_circle_paint);
                        }
                    }
                }
            }
        } // notes

        // beginDay is mapped like the hour hand, 720 minutes per turn with 0 at the top, e.g. 360
        // gives π/2, the bottom; the icon is placed at 90 % of the hand length.
        double beginAngle = (Math.PI * beginDay / 360f) - Math.PI / 2;
        int dot_position_x1 = (int) (beginEnd_hand_lenght * Math.cos(beginAngle) + clock_center_point_x);
        int dot_position_y1 = (int) (beginEnd_hand_lenght * Math.sin(beginAngle) + clock_center_point_y);
        int w = sun.getMinimumWidth();
        int h = sun.getMinimumHeight();
        // Subtracting half the minimum width and height centres the bitmap on the point.
        canvas.drawBitmap(sun.getBitmap(), dot_position_x1 - (w / 2), dot_position_y1 - (h / 2), null);

        double endAngle = (Math.PI * endDay / 360f) - Math.PI / 2;
        dot_position_x1 = (int) (beginEnd_hand_lenght * Math.cos(endAngle) + clock_center_point_x);
        dot_position_y1 = (int) (beginEnd_hand_lenght * Math.sin(endAngle) + clock_center_point_y);
        w = moon.getMinimumWidth();
        h = moon.getMinimumHeight();
        canvas.drawBitmap(moon.getBitmap(), dot_position_x1 - (w / 2), dot_position_y1 - (h / 2), null);


        hours_paint.setStrokeWidth(3);
        mins_paint.setStrokeWidth(3);
        secs_paint.setStrokeWidth(3);

        // ---------- tracer les aiguilles
        if (b_needlesDots) {
            // The first line always points straight up at the hour radius, the second goes to the
            // hour disc and the third to the minute disc.
            canvas.drawLine(clock_center_point_x, clock_center_point_y, clock_center_point_x, clock_center_point_y - hour_hand_length, hours_paint);
            canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y, mins_paint);
            // Ajouter la petite aiguille
            canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, secs_paint);
        }
    }
}
