/*
 * Draws a clock face as a golden-ratio rectangle split into three near-square boxes: hours on the
 * left, minutes at top right and seconds below them. Each hand is a disc that moves clockwise
 * around the outline of its box, and readTapSign maps a tap back to one of twelve sectors. Draw
 * lays out the three Rects, then draws the tick marks, the sun and moon bitmaps and the three
 * discs. Every position comes from calculPositionOnSquare, which writes its result into the shared
 * point field, so each caller copies point.x and point.y before the next call. readTapSign relies
 * on the Rects left by the last Draw; until then they are empty and every tap yields NONE.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_goldenSquares extends DialDrawable {

    /**
     * About 0.618. Each box side is the previous side times this, so the strip left over beside a
     * box is roughly as wide as the next box, which keeps all three boxes near-square.
     */
    private final double goldenRatio = (Math.sqrt(5)-1)/2;

    /**
     * One twelfth of a turn (30 degrees) is the width of one tap sector in calTypeId; PIsur12 is
     * half a sector.
     */
    static final double PIsur6 = Math.PI/6;
    static final double PIsur12 = Math.PI/12;
    private final double PID2 = Math.PI/2;
    static final double DEUXPI = Math.PI*2;

    /**
     * Output slot of calculPositionOnSquare, overwritten on every call.
     */
    private Point point;

    /**
     * Allocated once and reset with set() on every Draw; readTapSign hit-tests against whatever
     * the last Draw left here.
     */
    private Rect rectHours;
    private Rect rectMins;
    private Rect rectSecs;

    public ClockDrawable_goldenSquares(Context cont) {
        super(cont);

        rectHours = new Rect();
        rectMins = new Rect();
        rectSecs = new Rect();

        point = new Point();
    }

    @Override
    public void Draw(Canvas canvas) {
        // The cast binds to hr_circleRadius alone, so any fraction is dropped before doubling.
        int hourCircleRadius = (int) hr_circleRadius * 2;
        int minCircleRadius = (int) (hr_circleRadius * 1.3);
        int secCircleRadius = (int) (hr_circleRadius * 0.8);
        int textSize = (int) (hr_TextSize * 1.8);
        int circleTextMargin = (int) (hr_circleTextMargin * 1.8);

        int strokeHms = hourCircleRadius/20;
        // Half the side of the outer square: an hour disc centred on the left edge then reaches
        // exactly circles_hand_length from the centre.
        int beginEnd_hand_lenght = circles_hand_length - hourCircleRadius;

        squareLeft = clock_center_point_x - beginEnd_hand_lenght;
        squareRight = clock_center_point_x + beginEnd_hand_lenght;
        squareTop = clock_center_point_y - beginEnd_hand_lenght;
        squareBottom = clock_center_point_y + beginEnd_hand_lenght;

        // Dessin du grand carré pour les heures et de ces sous carrés pour minutes et secondes

        // partie des heures
        int bigBorderHours = beginEnd_hand_lenght*2;
        // Example: half side 100 and centre (300,300) give bigBorderHours 200 and
        // littleBorderHours (int)(200*0.618) = 123, so rectHours is (200,239)-(323,361).
        int littleBorderHours = (int) (bigBorderHours*goldenRatio);

        // Integer halving drops a pixel for odd sides: 123 gives 61, so the hours box is 123 wide
        // but 122 high.
        int littleBorderHoursD2 = littleBorderHours/2;

        int hoursY1 = clock_center_point_y - littleBorderHoursD2;
        int hoursY2 = clock_center_point_y + littleBorderHoursD2;
        int hoursMinsX = squareLeft + littleBorderHours;

        rectHours.set(squareLeft, hoursY1, hoursMinsX, hoursY2);
        canvas.drawRect(rectHours, hours_paint);

        // partie des minutes
        int bigBorderMins = littleBorderHours;
        // Continuing the example: littleBorderMins = 76 and rectMins = (323,239)-(400,315), which
        // is 77 by 76.
        int littleBorderMins = (int) (bigBorderMins*goldenRatio);

        int minsSecsY = hoursY1 + littleBorderMins;

        rectMins.set(hoursMinsX, hoursY1, squareRight, minsSecsY);
        canvas.drawRect(rectMins, mins_paint);

        // partie des secondes
        int bigBorderSecs = littleBorderMins;
        // Continuing: littleBorderSecs = 46, secsX1 = 354 and rectSecs = (354,315)-(400,361),
        // which is 46 by 46.
        int littleBorderSecs = (int) (bigBorderSecs*goldenRatio);

        int secsX1 = squareRight - littleBorderSecs;

        rectSecs.set(secsX1, minsSecsY, squareRight, hoursY2);
        canvas.drawRect(rectSecs, secs_paint);




        // Dessin des repères
        // ------------------
        decoration_circle_paint.setStrokeWidth(1f);

        hr_aspects_paint.setStrokeWidth(1f);

        int i, dot_position_x, dot_position_y;
        double dot_angle;

        int hoursPadding = 0;               // indicateur pour la position de départ des vecteurs correspondant à l'heure

        // The non-short-circuit | evaluates both operands; marks are drawn when either is set.
        if (ticks_affAspects != 0 | b_dialRuler) {

            // Pour Heures
            int hoursTextRadius = hourCircleRadius / 2;
            // Used as insets, not radii: each tick runs from the outline (padding 0) to the
            // outline shrunk by this many pixels on every side, at the same perimeter fraction.
            // Minor ticks use the same inset and differ only by paint.
            int hoursMajorTickRadius = hourCircleRadius / 4;
            int hoursMinorTickRadius = hoursMajorTickRadius;
            int dot_position_x1, dot_position_y1;

            for (i = 0; i < 60; i++) {
                // Sixty equal fractions of the perimeter; every fifth one is a major tick.
                dot_angle = (double) i / 60;
                calculPositionOnSquare(rectHours, hoursPadding, dot_angle);
                // Copied now because the next calculPositionOnSquare call overwrites point.
                dot_position_x1 = point.x;
                dot_position_y1 = point.y;

                if (i % 5 == 0) {
                    // Tiret Majeur (toutes les 5 minutes)
                    calculPositionOnSquare(rectHours, hoursMajorTickRadius, dot_angle);

                    dot_position_x = point.x;
                    dot_position_y = point.y;
                    canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1,
                            decoration_circle_paint);

                    // Index 0 to 11 of the major mark, passed to MusicNotation for its label.
                    int dot = i / 5;
                    if (ticks_affAspects != 0 | b_notesText) {
                        // Notes sur l'interieur du Cercle Majeur
                        calculPositionOnSquare(rectHours, hoursTextRadius, dot_angle);

                        dot_position_x = point.x;
                        dot_position_y = point.y;

                        canvas.drawText(MusicNotation.affAspectName(notesType, dot),
                                dot_position_x, dot_position_y + hr_circleTextMargin,
                                decoration_circle_paint);
                    }
                } else {
                    // Tiret Mineur (toutes les minutes autre que 5ème minute)
                    calculPositionOnSquare(rectHours, hoursMinorTickRadius, dot_angle);

                    dot_position_x = point.x;
                    dot_position_y = point.y;

                    canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
                }
            }

            // Pour Minutes
            int minsPadding = 0;                      // indicateur pour la position de départ des vecteurs correspondant aux minutes
            int minsTextRadius = minCircleRadius / 2;
            int minsMajorTickRadius = minCircleRadius / 4;
            int minsMinorTickRadius = minsMajorTickRadius;

            for (i = 0; i < 60; i++) {
                dot_angle = (double) i / 60;
                calculPositionOnSquare(rectMins, minsPadding, dot_angle);
                dot_position_x1 = point.x;
                dot_position_y1 = point.y;

                if (i % 5 == 0) {
                    // Tiret Majeur (toutes les 5 minutes)
                    calculPositionOnSquare(rectMins, minsMajorTickRadius, dot_angle);

                    dot_position_x = point.x;
                    dot_position_y = point.y;
                    canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1,
                            decoration_circle_paint);

                    int dot = i / 5;
                    // Marks a chime dot at the inner end of every chimeEveryDots-th major tick;
                    // index 0 always qualifies.
                    if (dot % chimeEveryDots == 0)
                        canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime,
                                decoration_circle_paint);

                    if (ticks_affAspects != 0 | b_notesText) {
                        // Notes sur l'interieur du Cercle Majeur
                        calculPositionOnSquare(rectMins, minsTextRadius, dot_angle);

                        dot_position_x = point.x;
                        dot_position_y = point.y;

                        canvas.drawText(MusicNotation.affAspectName(notesType, dot),
                                dot_position_x, dot_position_y + hr_circleTextMargin,
                                decoration_circle_paint);
                    }
                } else {
                    // Tiret Mineur (toutes les minutes autre que 5ème minute)
                    calculPositionOnSquare(rectMins, minsMinorTickRadius, dot_angle);

                    dot_position_x = point.x;
                    dot_position_y = point.y;

                    canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
                }
            }

            // Pour Secondes
            int secsTickOuterRadius = secCircleRadius / 2;
            int secsTickInnerRadius = secCircleRadius / 4;

            // The seconds box gets only twelve ticks, running between two insets and never
            // touching the outline.
            for (i = 0; i < 12; i++) {
                dot_angle = (double) i / 12;
                calculPositionOnSquare(rectSecs, secsTickInnerRadius, dot_angle);
                dot_position_x1 = point.x;
                dot_position_y1 = point.y;

                calculPositionOnSquare(rectSecs, secsTickOuterRadius, dot_angle);
                dot_position_x = point.x;
                dot_position_y = point.y;

                canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1,
                                decoration_circle_paint);
            }
        }

        // Jour symbolique le matin et nuit symbolique le soir
        // ---------------------------------------------------

        dot_angle = (double) beginDay / 720;
        // Same scale as the hour hand: minutes over a 720-minute (twelve-hour) turn.
        calculPositionOnSquare(rectHours, hoursPadding, dot_angle);
        dot_position_x = point.x;
        dot_position_y = point.y;

        int width = (int) sun.getMinimumWidth();
        int height = (int) sun.getMinimumHeight();

        // Subtracting half the minimum size centres the bitmap on the outline point.
        canvas.drawBitmap(sun.getBitmap(), (dot_position_x-width/2), (dot_position_y-height/2), null);


        dot_angle = (double) endDay / 720;
        calculPositionOnSquare(rectHours, hoursPadding, dot_angle);
        dot_position_x = point.x;
        dot_position_y = point.y;

        width = (int) moon.getMinimumWidth();
        height = (int) moon.getMinimumHeight();

        canvas.drawBitmap(moon.getBitmap(), (dot_position_x-width/2), (dot_position_y-height/2), null);


        // Example: 3:30 gives 210/720 = 0.2917, so phase is 1.667, zone 1, two thirds of the way
        // down the right side. 15:30 gives 930/720 = 1.29; phase 5.67 also lands in zone 1, so
        // values past twelve hours wrap.
        dot_angle = (double) ((current_hrs*60)+current_minutes) / 720;
        calculPositionOnSquare(rectHours, 0, dot_angle);
        int hour_hand_end_x = point.x;
        int hour_hand_end_y = point.y;

        // Seconds are included so the minute disc moves between whole minutes.
        dot_angle = (double) ((current_minutes*60)+current_seconds) / 3600;
        calculPositionOnSquare(rectMins, 0, dot_angle);
        int minute_hand_end_x = point.x;
        int minute_hand_end_y = point.y;

        dot_angle = (double) current_seconds / 60;
        calculPositionOnSquare(rectSecs, 0, dot_angle);
        int second_hand_end_x = point.x;
        int second_hand_end_y = point.y;

        // Dessin des aiguilles
        // ====================

        // Heures au format HH:MM
        hr_clef_paint.setStrokeWidth(strokeHms);
        canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
        hms_paint.setTextSize((float) textSize);
        // The label reads current_hours, while the position above uses current_hrs.
        canvas.drawText(intToString_2d(current_hours), hour_hand_end_x, hour_hand_end_y + circleTextMargin, hms_paint);

        // Minutes au format HH:MM
        canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
        canvas.drawText(intToString_2d(current_minutes), minute_hand_end_x, minute_hand_end_y + circleTextMargin, hms_paint);

        // Secondes
        canvas.drawCircle(second_hand_end_x, second_hand_end_y, secCircleRadius, secs_paint);
        // Halved for the seconds label; the hours and minutes labels get the full size again at
        // the start of the next Draw.
        hms_paint.setTextSize((float) (textSize / 2));
        canvas.drawText(intToString_2d(current_seconds), second_hand_end_x, second_hand_end_y + (circleTextMargin / 2), hms_paint);
    }

    /**
     * Maps a turn fraction to a point on the outline of rect inset by padding and stores it in
     * point. Motion is linear along each side, and each side takes a quarter turn whatever its
     * length, so the corners fall at 1/8, 3/8, 5/8 and 7/8 of the turn.
     */
    private void calculPositionOnSquare(Rect rect, int padding, double angle) {

        int square_left = rect.left;                // _  _  _  _  _  _  _
        int square_right = rect.right;              // |                 |
        int square_top = rect.top;                  // |                 |
        int square_bottom = rect.bottom;            // |                 |
                                                    // |                 |
                                                    // |_ _ _ _ _ _ _ _ _|

        int square_left_padded = square_left + padding;
        int square_right_padded = square_right - padding;
        int square_top_padded = square_top + padding;
        int square_bottom_padded = square_bottom - padding;

        double square_width_padded = square_right_padded - square_left_padded;
        double square_height_padded = square_bottom_padded - square_top_padded;

        double width_pos, height_pos, coef_border;
        // Trace: angle 0 gives phase 0.5, zone 0, coef 0.5, the middle of the top side. Angle
        // 0.125 gives phase 1.0, zone 1, coef 0, the top-right corner.
        double phase = (angle * 4) + 0.5;   // pour décaler de 0.5 on tourne dans le sens des aiguilles d'une montre
                                            // partant du milieu du premier cote horizontal

        int zone = (int) Math.floor(phase) % 4;
        // Angle 0.9 gives phase 4.1, zone 0 and coef 0.1, which is near the top-left corner, so
        // the loop closes at the middle of the top side.
        coef_border =  phase % 1;

        // There is no default: a zone outside 0 to 3, which a sufficiently negative angle produces
        // (for example -0.5 gives -2), leaves point as the previous call set it.
        switch (zone) {
        case 0: {                                                   //  = = = = *- ->  = = = = = =
                width_pos = (square_width_padded * coef_border);    // |                         |
                                                                    // |                         |
                                                                    // |                         |
                                                                    // |                         |
                                                                    // |  _  _  _  _  _  _  _  _  |
            point.x = (int) width_pos + square_left_padded;
            point.y = square_top_padded;
            break;
        }
        case 1: {
                height_pos = (square_height_padded * coef_border);  // |                 |       |
                                                                    // |                 |       |
            point.x = square_right_padded;                          // |                 | ^     |
            point.y = (int) height_pos + square_top_padded;         // |                 | |     |
                                                                    // |  _  _  _  _  _  _  _  _  |
            break;
        }
        case 2: {
                width_pos = (square_width_padded * coef_border);    // |  _  _  _  _  _  _  _  _  |
                                                                    // |                 |       |
            point.x = square_right_padded - (int) width_pos;        // |                 | |     |
                                                                    // |                 | v     |
            point.y = square_bottom_padded;                         // |  _  _  _  <-  _ | _  _  |
            break;
        }
        case 3:
                height_pos = (square_height_padded * coef_border);  // |  ^              |
                                                                    // |  |              |
            point.x = square_left_padded;                           // |  |              |
                                                                    // |  |              |
            point.y = square_bottom_padded - (int) height_pos;      // |  = *- = = = = = |
            break;
        }
    }

    @Override
    public TapCommand readTapSign(int posX, int posY) {
        // Returned unchanged, with id 0, for taps outside both tested boxes, including the seconds
        // box.
        TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE, 0);

        int vectX;
        int vectY;
        // Rect.contains excludes the right and bottom edges, so the shared edge hoursMinsX belongs
        // to the minutes box only. Both tests run, and minutes would win if both matched.
        if (rectHours.contains(posX, posY)) {
            // Offset from the box centre; screen y grows downward.
            vectX = posX - rectHours.centerX();
            vectY = posY - rectHours.centerY();
            tapCommand.type = TapCommand.Type.TIME_HOURS;
            tapCommand.id = calTypeId(vectX,vectY);
        }
        if (rectMins.contains(posX, posY)) {
            vectX = posX - rectMins.centerX();
            vectY = posY - rectMins.centerY();
            tapCommand.type = TapCommand.Type.TIME_MINS;
            tapCommand.id = calTypeId(vectX,vectY);
        }

        return tapCommand;
    }

    private int calTypeId(int vectX, int vectY) {
        // Arguments are (x, y), so the angle is measured from straight down toward +x. PI minus it
        // gives the clockwise angle from straight up, in the range 0 to 2π.
        double phase = Math.atan2(vectX,vectY);
        phase = Math.PI - phase;
        if (phase < 0) phase = phase + DEUXPI;
        if (phase >= DEUXPI) phase = phase - DEUXPI;
        // The half-sector shift centres each 30-degree sector on its mark. Right of centre: π/2 +
        // π/12 over π/6 gives 3.5, so 3. Straight above: 0.5, so 0. Below: 6.5, so 6.
        phase = phase + PIsur12;

        // Just left of straight up, the phase is near 2π + π/12, giving 12; (12 + 12) % 12 folds
        // that to 0.
        return ((int) (phase / PIsur6) + 12) % 12;
    }
}
