/*
 * Shows the time on a one-octave piano keyboard, with the hour and minute as discs over the key
 * MusicNotation gives for each value. Draw sizes the keyboard from the inherited square minus
 * padding, optionally paints white keys and then black keys, then places the discs, guide lines
 * and note names. The shared rect and paint styles are changed along the way.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_piano extends ClockDrawable {

    public ClockDrawable_piano(Context ctx) {
        super(ctx);
    }

    @Override
    public void Draw(Canvas canvas) {
        int padding = largex * 5 / 100;
        int kbd_hand_l = squareLeft + padding;
        int kbd_hand_r = squareRight - padding;
        int kbd_hand_t = squareTop + padding;
        int kbd_hand_b = squareBottom - padding;
        // Black keys stop at this vertical middle; kbd_NB_y_offset, half the height, is how far an
        // altered value's disc is lifted.
        int kbd_NB_y = (kbd_hand_t + kbd_hand_b) / 2;
        int kbd_NB_y_offset = (kbd_hand_b - kbd_hand_t) / 2;
        // Seven columns, one per white key; kbd_hand_Do is the centre of the first column and the
        // x origin for discs and guide lines.
        int kbd_width = (kbd_hand_r - kbd_hand_l) / 7;
        int kbd_widthS2 = kbd_width / 2;
        int kbd_hand_Do = kbd_hand_l + kbd_widthS2;

        int hourCircleRadius = (int) (hr_circleRadius * 1.3);
        int minCircleRadius = (int) (hr_circleRadius * 1.1);
        int secCircleRadius = (int) (hr_circleRadius * 0.6);
        int strokeHms = hourCircleRadius / 20;
        int textSize = (int) (hr_TextSize * 1.6);
        int circleTextMargin = (int) (hr_circleTextMargin * 1.6);

        // The hour disc rests on the keyboard bottom and the minute disc is stacked just above it.
        int hour_hand_y = kbd_hand_b - hourCircleRadius;
        int minute_hand_y = hour_hand_y - hourCircleRadius - minCircleRadius;
        int sec_hand_y = minute_hand_y - minCircleRadius - secCircleRadius;

        hr_aspects_paint.setStyle(Paint.Style.FILL);

        int keyBN;
        int kbd_hand_x;
        int kbd_hand_x1;
        int kbdNote;

        if (b_dialRuler) {
            // Dessiner le clavier de fond
            for (kbdNote = 0; kbdNote < 12; kbdNote++) {
                keyBN = MusicNotation.calculNote(kbdNote);
                boolean keyB = MusicNotation.calculAltéré(kbdNote);

                // White keys are drawn first so the next loop's black keys overlay them; each sits
                // at column keyBN, one column wide minus a 2-pixel gap.
                if (!keyB) {
                    kbd_hand_x = kbd_hand_l + keyBN * kbd_width;
                    kbd_hand_x1 = kbd_hand_x + kbd_width - 2;
                    int rounded = hourCircleRadius / 8;
                    rect.set(kbd_hand_x, kbd_hand_t, kbd_hand_x1, kbd_hand_b);
                    decoration_circle_paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRoundRect(rect, rounded, rounded, decoration_circle_paint);
                    // A dot on the bottom edge for every chimeEveryDots-th of the 12 notes.
                    if (kbdNote % chimeEveryDots == 0) {
                        int dot_position_x = (kbd_hand_x + kbd_hand_x1) / 2;
                        decoration_circle_paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(dot_position_x, kbd_hand_b, 8, decoration_circle_paint);
                    }
                }
            }

            decoration_circle_paint.setStyle(Paint.Style.FILL);
            // Dessiner le clavier des noirs
            for (kbdNote = 0; kbdNote < 12; kbdNote++) {
                keyBN = MusicNotation.calculNote(kbdNote);
                boolean keyB = MusicNotation.calculAltéré(kbdNote);

                if (keyB) {
                    // Shifted left by half a column, a black key straddles columns keyBN - 1 and
                    // keyBN and covers only the upper half.
                    kbd_hand_x = keyBN * kbd_width + kbd_hand_l - kbd_widthS2;
                    kbd_hand_x1 = kbd_hand_x + kbd_width - 5;
                    int rounded = hourCircleRadius / 8;
                    rect.set(kbd_hand_x, kbd_hand_t, kbd_hand_x1, kbd_NB_y);
                    canvas.drawRoundRect(rect, rounded, rounded, hr_aspects_paint);
                    if (kbdNote % chimeEveryDots == 0) {
                        int dot_position_x = (kbd_hand_x + kbd_hand_x1) / 2;
                        canvas.drawCircle(dot_position_x, kbd_NB_y, 8, decoration_circle_paint);
                    }
                }
            }
        }

        hr_circle_paint.setAntiAlias(true);
        // The disc x is its column's centre, e.g. kbd_width 100 and calculNote 2 give Do + 200; an
        // altered value moves it 50 left and half the keyboard height up. The column uses
        // current_hrs, the alteration test current_hours.
        int hour_hand_x = kbd_hand_Do + MusicNotation.calculNote(current_hrs) * kbd_width;
        boolean keyboard = MusicNotation.calculAltéré(current_hours);
        if (keyboard) {
            hour_hand_x -= kbd_widthS2;
            hour_hand_y -= kbd_NB_y_offset;
        }

        int minute_hand_x = kbd_hand_Do + MusicNotation.calculNote(current_mins) * kbd_width;
        boolean keyboardm = MusicNotation.calculAltéré(current_mins);
        if (keyboardm) {
            minute_hand_x -= kbd_widthS2;
            minute_hand_y -= kbd_NB_y_offset;
        }

        if (b_notesText) {
            // Guide line from the first key's centre to the disc at the disc's height; the note
            // name is later drawn at its midpoint.
            canvas.drawLine(kbd_hand_Do, hour_hand_y, hour_hand_x, hour_hand_y, hr_aspects_paint);
            canvas.drawLine(kbd_hand_Do, minute_hand_y, minute_hand_x, minute_hand_y, hr_aspects_paint);
        }

        hms_paint.setTextSize(textSize);

        canvas.drawCircle(hour_hand_x, hour_hand_y, hourCircleRadius, hours_paint);
        canvas.drawText(intToString_2d(current_hours), hour_hand_x, hour_hand_y + circleTextMargin, hms_paint);

        canvas.drawCircle(minute_hand_x, minute_hand_y, minCircleRadius, mins_paint);
        canvas.drawText(intToString_2d(current_minutes), minute_hand_x, minute_hand_y + circleTextMargin, hms_paint);

        if (b_notesText) {
            hr_textAspects_paint.setTextSize(hr_TextSize);
            canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (kbd_hand_Do + hour_hand_x) / 2, hour_hand_y, hr_textAspects_paint);
            canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (kbd_hand_Do + minute_hand_x) / 2, minute_hand_y, hr_textAspects_paint);
        }
    }
}
