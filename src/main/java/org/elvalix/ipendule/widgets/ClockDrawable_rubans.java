/*
 * Draws an hour ribbon and a minute ribbon that slide so the current time always falls on the
 * widget's horizontal middle. Each ribbon is one display width long, starts at the cycle's
 * beginning and is clipped to the widget; it has optional ticks and note names. The sun and moon
 * go on the hour ribbon, and labelled discs mark the middle. The inherited square bounds are
 * overwritten with each ribbon's rectangle, so the original bounds are copied first.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_rubans extends ClockDrawable {

    public ClockDrawable_rubans(Context ctx) {
        super(ctx);
    }

    @Override
    public void Draw(Canvas canvas) {

        // x0 et x1 vont permettre de limiter l'affichage
        // à la capacité du Widget
        int portee_hand_x1 = squareLeft;
        // These copies, and hour_hand_y below, must be taken before the square fields are
        // overwritten; all later clipping uses them.
        int portee_hand_x2 = squareRight;
        int hour_hand_y = squareTop + largey * 75 / 100;
        int min_hand_y = squareTop + largey * 95 / 100;

        int nbDotsPerDisplay = 12;
        int marginRulers = 0;

        int hourCircleRadius = (int) (hr_circleRadius * 1.5);
        int minCircleRadius = (int) (hr_circleRadius * 1.3);
        int strokeHmsRadius = (int) (hr_circleRadius * .8);
        int textSize = (int) (hr_TextSize * 1.8);
        int circleTextMargin = (int) (hr_circleTextMargin * 1.8); // le décalage vertical pour orienter le texte
        int strokeHms = hourCircleRadius / 20;

        // ---------- tracer la bulle des heures typ horloge musicale
        int portee_hand_xm = (portee_hand_x1 + portee_hand_x2) / 2;
        int portee_width = portee_hand_x2 - portee_hand_x1;
        // With 12 dots per display, in_width is the full widget width, so a 12-hour or 60-minute
        // cycle spans exactly one width.
        int in_width = portee_width * 12 / nbDotsPerDisplay;
        int rectHeight = hourCircleRadius *3/2;
        // Offset of the current time from the ribbon start, e.g. 3:00 with in_width 600 gives 180
        // * 600 / 720 = 150.
        int bulle_hour_hand_x = (current_hrs * 60 + current_minutes) * in_width / 720; // 720=12 heures*60 minutes
        // The ribbon starts at centre minus offset and ends one in_width later, both clipped: with
        // x1 0, xm 300 and offset 150 it spans 150 to 600.
        squareLeft = Math.max(portee_hand_x1, portee_hand_xm - bulle_hour_hand_x - marginRulers);
        squareRight = Math.min(portee_hand_x2, in_width - bulle_hour_hand_x + portee_hand_xm + marginRulers);
        squareBottom = hour_hand_y;
        squareTop = hour_hand_y - rectHeight;
        rect.set(squareLeft, squareTop, squareRight, squareBottom);
        canvas.drawRect(rect, hours_paint);

        decoration_circle_paint.setStrokeWidth(2);
        hr_aspects_paint.setStrokeWidth(1);
        // Mid-height of the ribbon: top of the short ticks and baseline for the names.
        int squareBT = squareBottom -rectHeight/2;

        int dot_position_x;
        int dot_position_y;
        int position;
        int position_min_x;
        int position_hour_x;
        int dot;

        if (b_notesText) {
           for (position = 0 ; position < 60; position ++) {
                // 60 positions per width: on the hour ribbon each step is 12 minutes and every
                // fifth is an hour, named by index 0 to 11 (position / 5).
                position_hour_x = position * in_width / 60;
                dot_position_x = portee_hand_xm - bulle_hour_hand_x + position_hour_x;
                // Cette condition permet de limiter l'affichage des rubans horaires aux limites du Widget
                if ((dot_position_x <= portee_hand_x2) & (dot_position_x >= portee_hand_x1)) {
                    if (position % 5 == 0) {
                        canvas.drawLine(dot_position_x, squareBottom, dot_position_x, squareTop, decoration_circle_paint);
                        dot = position / 5;
                        if (b_notesText) {
                            dot_position_y = squareBT;
                            canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, hr_circleTextMargin + dot_position_y, decoration_circle_paint);
                        }
                    } else {
                        dot_position_y = squareBT;
                        canvas.drawLine(dot_position_x, squareBottom, dot_position_x, dot_position_y, hr_aspects_paint);
                    }
                } // Cette condition permet de limiter l'affichage des rubans horaires aux limites du Widget
            }
        }

        rectHeight = minCircleRadius *3/2;
        // On the minute ribbon each position is one minute, and every fifth also gets a dot when
        // its index is a multiple of chimeEveryDots.
        int bulle_min_hand_x = current_minutes * in_width / 60;
        // ---------- tracer la bulle des minutes typ horloge musicale
        squareLeft = Math.max(portee_hand_x1, portee_hand_xm - bulle_min_hand_x - marginRulers);
        squareRight = Math.min(portee_hand_x2, in_width - bulle_min_hand_x + portee_hand_xm + marginRulers);
        squareBottom = min_hand_y;
        squareTop = min_hand_y - rectHeight;
        rect.set(squareLeft, squareTop, squareRight, squareBottom);
        canvas.drawRect(rect, mins_paint);

        if (b_notesText) {
            squareBT = squareBottom -rectHeight/2;
            for (position = 0 ; position < 60; position ++) {
                position_min_x = position * in_width / 60;
                dot_position_x = portee_hand_xm - bulle_min_hand_x + position_min_x;
                // Cette condition permet de limiter l'affichage des rubans horaires aux limites de l'horloge
                if ((dot_position_x <= portee_hand_x2) & (dot_position_x >= portee_hand_x1)) {
                    if (position % 5 == 0) {
                        canvas.drawLine(dot_position_x, squareBottom, dot_position_x, squareTop, decoration_circle_paint);
                        // Pointer les noires
                        dot = position / 5;
                        if (dot % chimeEveryDots == 0) {
                            canvas.drawCircle(dot_position_x, squareBottom, 8, decoration_circle_paint);
                        }

                        if (b_notesText) {
                            dot_position_y = squareBT;
                            canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, hr_circleTextMargin + dot_position_y, decoration_circle_paint);
                        }
                    } else {
                        dot_position_y = squareBT;
                        canvas.drawLine(dot_position_x, squareBottom, dot_position_x, dot_position_y, hr_aspects_paint);
                    }
                } // Cette condition permet de limiter l'affichage des rubans horaires aux limites de l'horloge
            }
         }

        // ---------- placer le soleil et la lune sur le ruban des heures
        int w;
        int h;
        // Same scale as the hour ribbon, e.g. 420 with in_width 600 gives 420 * 600 / 60 / 12 =
        // 350 from the ribbon start; the icons are not clipped to the widget.
        position_hour_x = (beginDay % 720 *in_width /60)/12;
        dot_position_x = portee_hand_xm - bulle_hour_hand_x + position_hour_x;
        dot_position_y = hour_hand_y;
        w = sun.getMinimumWidth();
        h = sun.getMinimumHeight();
        canvas.drawBitmap(sun.getBitmap(), dot_position_x - (w / 2), dot_position_y - (h / 2), null);
        position_hour_x = (endDay % 720 *in_width /60)/12;
        dot_position_x = portee_hand_xm - bulle_hour_hand_x + position_hour_x;
        dot_position_y = hour_hand_y;
        w = moon.getMinimumWidth();
        h = moon.getMinimumHeight();
        canvas.drawBitmap(moon.getBitmap(), dot_position_x - (w / 2), dot_position_y - (h / 2), null);

        hr_clef_paint.setStrokeWidth(strokeHms);
        // Both discs sit on their ribbon's bottom edge at the middle x, where the current time
        // falls.
        canvas.drawCircle(portee_hand_xm, hour_hand_y - hourCircleRadius, hourCircleRadius, hours_paint);
        hms_paint.setTextSize(textSize);
        canvas.drawText(intToString_2d(current_hours), portee_hand_xm, hour_hand_y - hourCircleRadius + circleTextMargin, hms_paint);
        canvas.drawCircle(portee_hand_xm, min_hand_y - minCircleRadius, minCircleRadius, mins_paint);
        hms_paint.setTextSize(textSize);
        canvas.drawText(intToString_2d(current_minutes), portee_hand_xm, min_hand_y - minCircleRadius + circleTextMargin, hms_paint);
    }
}
