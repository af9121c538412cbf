/*
 * Draws a clock face as a fan hanging from the top centre of the dial square, and maps taps on
 * that fan to commands. Draw lays out four concentric arcs (day, hours, minutes and seconds), each
 * spanning the same opening of ±day_demiAngle around straight down. It highlights the current unit
 * on each arc and joins that highlighted slice to both ends of the next inner arc. Bubbles
 * carrying the myAmPM entry and the two-digit time ride on the arcs. Draw stores the arc radii and
 * the half-angle in fields, which readTapSign then reads to tell which band and ruler slot a tap
 * falls in, so Draw must run before taps are decoded.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Every angle here is in radians, measured from straight down and growing toward +x, so a point at
 * angle a and radius r sits at (clock_center_point_x + r·sin a, r·cos a). Android's drawArc takes
 * degrees measured from +x, hence the 90 − degrees conversions below.
 */
public class ClockDrawable_gravity extends DialDrawable {


    static final double PIsur12 = Math.PI / 12;
    static final double PIsur6 = Math.PI / 6;
    static final double DEUXPI = 2 * Math.PI;

    /**
     * Arc radii measured from the pivot at (clock_center_point_x, 0), written by Draw and read by
     * readTapSign; until Draw has run they are 0.
     */
    int sec_hand_y;
    int min_hand_y;
    int hour_hand_y;
    /**
     * Half the opening of the fan in radians, also set by Draw; calTypeId divides by twice this
     * value.
     */
    double day_demiAngle;

    public ClockDrawable_gravity(Context ctx) {
        super(ctx);
    }

    @Override
    public void Draw(Canvas canvas) {
        // Left limit of the fan, 5% of largex in from the square's left edge.
        int portee_hand_x1 = squareLeft + (largex * 5) / 100;
        // Length of the ruler lines, reaching just past the outer day arc.
        int circle_hand_length = squareTop + (largey * 99) / 100;

        // Radii grow downward from the pivot: seconds at 35%, minutes at 55%, hours at 75% and day
        // at 95% of largey, each offset by squareTop.
        int day_hand_y = squareTop + (largey * 95) / 100;
        hour_hand_y = squareTop + (largey * 75) / 100;
        min_hand_y = squareTop + (largey * 55) / 100;
        sec_hand_y = squareTop + (largey * 35) / 100;


        // 4% of largey, used as the stroke width: full width for the hour and minute highlights,
        // half width for the day highlight.
        int tick_hand_y = (largey * 4) / 100;
        int square_hand_y = tick_hand_y;

        // rayons des cercles amples
        int hourCircleRadius = (int) (hr_circleRadius * 1.5);
        int minCircleRadius = (int) (hr_circleRadius * 1.3);
        int secCircleRadius = (int) (hr_circleRadius * 1.2);
        // taille du texte dans bulles hms
        int textSize = (int) (hr_TextSize * 1.8);
        int circleTextMargin = (int) (hr_circleTextMargin * 1.8);
        int strokeHms = hourCircleRadius / 20;

        // //////////////////////////////////////////////////////////
        // Cadran
        hr_circle_paint.setAntiAlias(true);
        // calcul de l'angle theta d'ouverture de l'ellipse
        int clock_demiSize = clock_center_point_x - portee_hand_x1;
        // Chooses the half-angle so the outer day arc reaches sideways exactly to the left limit:
        // sin(day_demiAngle)·day_hand_y = clock_demiSize. For example, clock_demiSize 300 with
        // day_hand_y 500 gives asin(0.6) ≈ 0.64 rad.
        day_demiAngle = Math.asin((float) clock_demiSize / day_hand_y);
        // parcours de l'arc de cercle jour
        hr_clef_paint.setStrokeWidth(1f);

        // Bounding square of a circle of radius day_hand_y centred on the pivot; its upper half
        // lies above the canvas, so only the lower fan shows.
        rect.set(clock_center_point_x - day_hand_y, -day_hand_y,
                clock_center_point_x + day_hand_y, day_hand_y);
        final double day_xx = Math.toDegrees(day_demiAngle);
        // In Android terms, 90 − day_xx to 90 + day_xx degrees is the symmetric fan centred on
        // straight down.
        canvas.drawArc(rect, (float) (90.0 - day_xx),
                (float) (2f * day_xx), false, hr_clef_paint);

        // jour
        final double dot_angle = am_pm * (day_demiAngle * 2.0) / 2.0 - day_demiAngle;
        // am_pm splits the fan into halves: 0 selects −day_demiAngle..0 (the left half), 1 selects
        // 0..day_demiAngle (the right half).
        final double dot_angle1 = (am_pm + 1) * (day_demiAngle * 2.0) / 2.0 - day_demiAngle;
        final double xx1, xx;

        xx1 = Math.toDegrees(dot_angle1);
        xx = Math.toDegrees(dot_angle1 - dot_angle);
        hr_circle_paint.setColor(hoursDotColor);
        hr_circle_paint.setStrokeWidth(square_hand_y / 2);
        hr_circle_paint.setStyle(Paint.Style.STROKE);


        // Starts at 90 − xx1, the screen angle of dot_angle1, and sweeps xx clockwise on screen,
        // ending at the screen angle of dot_angle, so exactly the selected half is covered.
        canvas.drawArc(rect, (float) (90.0 - xx1), (float) xx, false,
                hr_circle_paint);


        // points jour
        final int point1_day_hand_x = (int) (Math.sin(dot_angle) * day_hand_y + clock_center_point_x);
        // Both ends of the highlighted day slice; they are later joined to the two ends of the
        // hour arc.
        final int point1_day_hand_y = (int) (Math.cos(dot_angle) * day_hand_y);
        final int point2_day_hand_x = (int) (Math.sin(dot_angle1) * day_hand_y + clock_center_point_x);
        final int point2_day_hand_y = (int) (Math.cos(dot_angle1) * day_hand_y);

        if (ticks_affAspects != 0  | b_dialRuler) {

            // dessin réglette horaire
            for (int dot = 0; dot < 12; dot += 1) {
                // Twelve lines at steps of 2·day_demiAngle/12 from the left edge: dot 0 lies on
                // the left edge and dot 11 one step short of the right edge, which gets no line.
                // With day_demiAngle 0.6 the angles run −0.6, −0.5, … 0.5.
                final double dot_angle_rul = dot * (day_demiAngle * 2.0) / 12.0 - day_demiAngle;
                final int dot_position_x = (int) (Math.sin(dot_angle_rul) * circle_hand_length + clock_center_point_x);
                final int dot_position_y = (int) (Math
                        .cos(dot_angle_rul) * circle_hand_length);
                canvas.drawLine(clock_center_point_x, 0, dot_position_x,
                        dot_position_y, decoration_circle_paint);
                if (ticks_affAspects != 0 | b_notesText){
                    canvas.drawText( MusicNotation.affAspectName(notesType, dot),
                            dot_position_x, dot_position_y, decoration_circle_paint
                    );
                }

                // Marks every chimeEveryDots-th slot, starting at slot 0, with a dot on the minute
                // arc; chimeEveryDots must be non-zero, because integer % by zero throws
                // ArithmeticException.
                if ((dot % chimeEveryDots) == 0) {
                    // point de carillon sur l'arc des minutes
                    final int dot_position_x1 = (int) (Math.sin(dot_angle_rul) * min_hand_y + clock_center_point_x);
                    final int dot_position_y1 = (int) (Math
                            .cos(dot_angle_rul) * min_hand_y);
                    canvas.drawCircle(dot_position_x1, dot_position_y1, dotSizeChime, decoration_circle_paint);

                }
            }
        }
        // //////////////////////////////////////////////////////////
        // Hours
        rect.set(clock_center_point_x - hour_hand_y, -hour_hand_y,
                clock_center_point_x + hour_hand_y, hour_hand_y);

        canvas.drawArc(rect, (float) (90.0 - day_xx),
                (float) (2f * day_xx), false, hr_clef_paint);
        // parcours points hours
        final double dot_angle_hr = current_hrs * (day_demiAngle * 2.0) / 12.0 - day_demiAngle;
        // The hour arc is split into 12 slots, and current_hrs selects the slot between steps
        // current_hrs and current_hrs + 1; current_hrs 3 with day_demiAngle 0.6 gives −0.3..−0.2
        // rad.
        final double dot_angle1_hr = (current_hrs + 1) * (day_demiAngle * 2.0) / 12.0 - day_demiAngle;
        double xx1_hr, xx_hr;

        xx1_hr = Math.toDegrees(dot_angle1_hr);
        xx_hr = Math.toDegrees(dot_angle1_hr - dot_angle_hr);
        hr_circle_paint.setColor(minsDotColor);
        hr_circle_paint.setStrokeWidth(square_hand_y);
        hr_circle_paint.setStyle(Paint.Style.STROKE);


        canvas.drawArc(rect, (float) (90.0 - xx1_hr), (float) xx_hr, false,
                hr_circle_paint);
        // points éguille
        final int point1_hour_hand_x = (int) (Math.sin(dot_angle_hr) * hour_hand_y + clock_center_point_x);
        final int point1_hour_hand_y = (int) (Math.cos(dot_angle_hr) * hour_hand_y);
        final int point2_hour_hand_x = (int) (Math.sin(dot_angle1_hr) * hour_hand_y + clock_center_point_x);
        final int point2_hour_hand_y = (int) (Math.cos(dot_angle1_hr) * hour_hand_y);

        // points fin arc
        final int start_hour_hand_x = (int) (Math.sin(-day_demiAngle) * hour_hand_y + clock_center_point_x);
        // Ends of the whole hour arc, where the day slice's connecting lines land.
        final int start_hour_hand_y = (int) (Math.cos(-day_demiAngle) * hour_hand_y);
        final int end_hour_hand_x = (int) (Math.sin(day_demiAngle) * hour_hand_y + clock_center_point_x);
        final int end_hour_hand_y = (int) (Math.cos(day_demiAngle) * hour_hand_y);

        // //////////////////////////////////////////////////////////////
        // Minutes
        rect.set(clock_center_point_x - min_hand_y, -min_hand_y,
                clock_center_point_x + min_hand_y, min_hand_y);

        // parcours de l'arc de cercle minutes

        canvas.drawArc(rect, (float) (90.0 - day_xx),
                (float) (2f * day_xx), false, hr_clef_paint);
        // points minutes
        final double dot_angle_mn = current_minutes * (day_demiAngle * 2.0) / 60.0 - day_demiAngle;
        // Same scheme with 60 slots of 2·day_demiAngle/60 each; current_minutes 30 starts its slot
        // exactly at straight down.
        final double dot_angle1_mn = (current_minutes + 1) * (day_demiAngle * 2.0) / 60.0 - day_demiAngle;
        double xx1_mn, xx_mn;

        xx1_mn = Math.toDegrees(dot_angle1_mn);
        xx_mn = Math.toDegrees(dot_angle1_mn - dot_angle_mn);
        // Only the colour changes; the stroke width and STROKE style carry over from the hour
        // highlight.
        hr_circle_paint.setColor(secsDotColor);
        canvas.drawArc(rect, (float) (90.0 - xx1_mn), (float) xx_mn, false,
                hr_circle_paint);

        // points minutes
        final int point1_min_hand_x = (int) (Math.sin(dot_angle_mn) * min_hand_y + clock_center_point_x);
        final int point1_min_hand_y = (int) (Math.cos(dot_angle_mn) * min_hand_y);
        final int point2_min_hand_x = (int) (Math.sin(dot_angle1_mn) * min_hand_y + clock_center_point_x);
        final int point2_min_hand_y = (int) (Math.cos(dot_angle1_mn) * min_hand_y);

        // points fin arc minutes
        final int start_min_hand_x = (int) (Math.sin(-day_demiAngle) * min_hand_y + clock_center_point_x);
        final int start_min_hand_y = (int) (Math.cos(-day_demiAngle) * min_hand_y);
        final int end_min_hand_x = (int) (Math.sin(day_demiAngle) * min_hand_y + clock_center_point_x);
        final int end_min_hand_y = (int) (Math.cos(day_demiAngle) * min_hand_y);

        // Seconds course
        rect.set(clock_center_point_x - sec_hand_y, -sec_hand_y,
                clock_center_point_x + sec_hand_y, sec_hand_y);

        // parcours de l'arc de cercle secondes

        canvas.drawArc(rect, (float) (90.0 - day_xx),
                (float) (2f * day_xx), false, hr_clef_paint);

        // points fin arc seconds
        final int start_sec_hand_x = (int) (Math.sin(-day_demiAngle) * sec_hand_y + clock_center_point_x);
        // The seconds arc gets no highlighted slice; only its ends are needed, as targets for the
        // minute slice's connecting lines.
        final int start_sec_hand_y = (int) (Math.cos(-day_demiAngle) * sec_hand_y);
        final int end_sec_hand_x = (int) (Math.sin(day_demiAngle) * sec_hand_y + clock_center_point_x);
        final int end_sec_hand_y = (int) (Math.cos(day_demiAngle) * sec_hand_y);

        // positions des bulles sur chaque arc
        hr_circle_paint.setStyle(Paint.Style.FILL);

        // Each bubble centre sits one bubble radius inside its arc; the day bubble reuses the
        // seconds bubble radius.
        final int bulle_day_hand = day_hand_y - secCircleRadius;
        // The day bubble moves over 24 hours: (am_pm·12 + current_hrs)/24 of the fan. With am_pm
        // 1, current_hrs 6 and day_demiAngle 0.6 this is 18/24, i.e. 0.9 − 0.6 = 0.3 rad.
        final double dot_angle_day = (am_pm * 12 + current_hrs) * (day_demiAngle * 2.0) / 12.0 / 2.0 - day_demiAngle;
        final int bulle_day_hand_x = (int) (Math.sin(dot_angle_day) * bulle_day_hand + clock_center_point_x);
        final int bulle_day_hand_y = (int) (Math.cos(dot_angle_day) * bulle_day_hand);

        final int bulle_hour_hand = hour_hand_y - hourCircleRadius;
        // The hour bubble advances minute by minute over 720 minutes, so it glides between hour
        // slots while the highlighted slot jumps by whole hours.
        final double dot_angle_hour = (current_hrs * 60 + current_minutes) * (day_demiAngle * 2.0) / 60.0 / 12.0 - day_demiAngle;
        final int bulle_hour_hand_x = (int) (Math.sin(dot_angle_hour) * bulle_hour_hand + clock_center_point_x);
        final int bulle_hour_hand_y = (int) (Math.cos(dot_angle_hour) * bulle_hour_hand);

        final int bulle_min_hand = min_hand_y - minCircleRadius;
        // The minute bubble advances second by second over 3600 seconds.
        final double dot_angle_min = (current_minutes * 60 + current_seconds) * (day_demiAngle * 2.0) / 60.0 / 60.0 - day_demiAngle;
        final int bulle_min_hand_x = (int) (Math.sin(dot_angle_min) * bulle_min_hand + clock_center_point_x);
        final int bulle_min_hand_y = (int) (Math.cos(dot_angle_min) * bulle_min_hand);

        final int bulle_sec_hand = sec_hand_y - secCircleRadius;
        // The seconds bubble moves in whole-second steps across 60 positions.
        final double dot_angle_sec = current_seconds * (day_demiAngle * 2.0) / 60.0 - day_demiAngle;
        final int bulle_sec_hand_x = (int) (Math.sin(dot_angle_sec) * bulle_sec_hand + clock_center_point_x);
        final int bulle_sec_hand_y = (int) (Math.cos(dot_angle_sec) * bulle_sec_hand);

        // segments reliant chaque arc aux bornes de l'arc suivant
        canvas.drawLine(point1_day_hand_x, point1_day_hand_y,
                start_hour_hand_x, start_hour_hand_y, hours_paint);
        // With the previous line, this outlines the selected day half widening onto the full hour
        // arc; the next four lines do the same from the hour slot to the minute arc and from the
        // minute slot to the seconds arc.
        canvas.drawLine(point2_day_hand_x, point2_day_hand_y, end_hour_hand_x,
                end_hour_hand_y, hours_paint);

        canvas.drawLine(point1_hour_hand_x, point1_hour_hand_y,
                start_min_hand_x, start_min_hand_y, mins_paint);
        canvas.drawLine(point2_hour_hand_x, point2_hour_hand_y, end_min_hand_x,
                end_min_hand_y, mins_paint);

        canvas.drawLine(point1_min_hand_x, point1_min_hand_y, start_sec_hand_x,
                start_sec_hand_y, secs_paint);
        canvas.drawLine(point2_min_hand_x, point2_min_hand_y, end_sec_hand_x,
                end_sec_hand_y, secs_paint);

        // lignes du centre vers les bulles

        if (ticks_affAspects != 0 | b_needlesDots) {
            final int bulle_sec_hand_x_co;
            final int bulle_sec_hand_y_co;
            final int bulle_min_hand_x_co;
            final int bulle_min_hand_y_co;
            final int bulle_hour_hand_x_co;
            final int bulle_hour_hand_y_co;

            bulle_hour_hand_x_co = bulle_hour_hand_x;
            bulle_hour_hand_y_co = bulle_hour_hand_y;
            bulle_min_hand_x_co = bulle_min_hand_x;
            bulle_min_hand_y_co = bulle_min_hand_y;
            bulle_sec_hand_x_co = bulle_sec_hand_x;
            bulle_sec_hand_y_co = bulle_sec_hand_y;
            // Radial lines from the pivot to the hour, minute and seconds bubbles; the day bubble
            // gets none.
            canvas.drawLine(clock_center_point_x, 0, bulle_hour_hand_x_co, bulle_hour_hand_y_co, hr_aspects_paint);

            canvas.drawLine(clock_center_point_x, 0, bulle_min_hand_x_co,
                    bulle_min_hand_y_co, hr_aspects_paint);
            canvas.drawLine(clock_center_point_x, 0, bulle_sec_hand_x_co,
                    bulle_sec_hand_y_co, hr_aspects_paint);
        }

        // /////////////////////////////////////////////
        // HMS circles

        hr_clef_paint.setStrokeWidth(strokeHms);
        // ** JOUR
        canvas.drawCircle(bulle_day_hand_x, bulle_day_hand_y, secCircleRadius,
                hours_paint);
        // The day and seconds bubbles are the small ones, so their text size and baseline margin
        // are halved.
        hms_paint.setTextSize(textSize / 2);
        // myAmPM is indexed by am_pm, so am_pm must stay within that array's bounds.
        canvas.drawText(myAmPM[am_pm], bulle_day_hand_x, bulle_day_hand_y
                + circleTextMargin / 2, hms_paint);

        // ** Hours
        canvas.drawCircle(bulle_hour_hand_x, bulle_hour_hand_y, hourCircleRadius,
                hours_paint);
        hms_paint.setTextSize(textSize);
        // The label shows current_hours, while the bubble's position came from current_hrs.
        canvas.drawText(intToString_2d(current_hours), bulle_hour_hand_x, bulle_hour_hand_y
                + circleTextMargin, hms_paint);

        // ** Minutes
        canvas.drawCircle(bulle_min_hand_x, bulle_min_hand_y, minCircleRadius,
                mins_paint);
        hms_paint.setTextSize(textSize);
        canvas.drawText(intToString_2d(current_minutes), bulle_min_hand_x,
                bulle_min_hand_y + circleTextMargin, hms_paint);

        // ** Seconds
        canvas.drawCircle(bulle_sec_hand_x, bulle_sec_hand_y, secCircleRadius,
                secs_paint);
        hms_paint.setTextSize(textSize / 2);
        canvas.drawText(intToString_2d(current_seconds), bulle_sec_hand_x,
                bulle_sec_hand_y + circleTextMargin / 2, hms_paint);

        // Note labels sit halfway between the pivot and each bubble horizontally but only a third
        // of the way down vertically; they are named from the hour, minute and second values.
        if (ticks_affAspects != 0 | b_notesText) {
            canvas.drawText(
                    MusicNotation.affAspectName(notesType, current_hrs),
                    (clock_center_point_x + bulle_hour_hand_x)/2, bulle_hour_hand_y / 3,
                    hr_textAspects_paint
            );
            canvas.drawText(
                    MusicNotation.affAspectName(notesType, current_mins),
                    (clock_center_point_x + bulle_min_hand_x)/2, bulle_min_hand_y / 3,
                    hr_textAspects_paint
            );
            canvas.drawText(
                    MusicNotation.affAspectName(notesType, current_secs),
                    (clock_center_point_x + bulle_sec_hand_x)/2, bulle_sec_hand_y / 3,
                    hr_textAspects_paint
            );
        }

    }

    @Override
    public TapCommand readTapSign(final int posX, final int posY) {
        // NONE is the default, and it is returned for taps in the hour or minute band that fall
        // outside ruler slots 0..11.
        TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE, 0);

        final int vectX = posX - clock_center_point_x;
        // The pivot is at y = 0, so posY is already the vertical offset.
        final int vectY = posY + 0;
        final int absNorme = (int) Math.hypot(vectX, vectY);

        // Bands by distance from the pivot: beyond the hour radius, including the day band, is
        // EXTERNAL; between the minute and hour radii is the hour band; between the seconds and
        // minute radii is the minute band; inside the seconds radius is TIME. Before Draw has
        // stored the radii, every tap off the pivot counts as EXTERNAL.
        if (absNorme > hour_hand_y) {
            tapCommand.type = TapCommand.Type.EXTERNAL;
        } else if (absNorme > min_hand_y) // heures
        {
            final int val;
            val = calTypeId(vectX, vectY);
            if (!((val > 11) || (val < 0))) {
                tapCommand.type = TapCommand.Type.TIME_HOURS;
                tapCommand.id = calTypeId(vectX, vectY);
            }
        } else if (absNorme > sec_hand_y) // minutes
        {
            final int val;
            val = calTypeId(vectX, vectY);
            if ((val > 11) || (val < 0))
                tapCommand.type = TapCommand.Type.NONE;
            else {
                tapCommand.type = TapCommand.Type.TIME_MINS;
                // In the minute band the id is still a ruler slot 0..11 from calTypeId, not a
                // minute number.
                tapCommand.id = val;
            }
        } else {
            tapCommand.type = TapCommand.Type.TIME;
        }
        return tapCommand;
    }

    /**
     * Maps a tap offset to a ruler slot. Offsets left of the fan give negative indices and offsets
     * right of it give indices above 12, which callers reject. The int cast truncates toward zero,
     * so a result between −1 and 0 still becomes slot 0: with day_demiAngle 0.6, a tap at −0.7 rad
     * gives (−0.7 + 0.65)·10 = −0.5, which becomes 0.
     */
    private int calTypeId(final int x, final int y) {
        // ici inversion x et y pour l'atan2 car 0 est à droite 12 à Nord
        final double dot_angle = Math.atan2(x, y)
                + day_demiAngle + day_demiAngle / 12;
        // Shifting by day_demiAngle / 12 (half a step of 2*day_demiAngle/12) rounds to the nearest
        // ruler line instead of truncating. With day_demiAngle = 0.6, a tap straight down gives
        // 0.65 * 12 / 1.2 = 6.5, so index 6. The last ruler line is 11: index 12, the half step
        // either side of the fan's right edge, goes to it.
        final int val = (int) ((dot_angle) * 12.0 / (day_demiAngle * 2.0));
        return val == 12 ? 11 : val;
    }

}
