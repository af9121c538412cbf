/*
 * Draws the clock as a keyboard of 14 round keys on a grid and puts disks labelled with the
 * current hours, minutes and seconds on the keys for those values. Lines join each of those keys
 * to a fixed origin key, and taps are mapped back to keys. Draw stores the grid origin and step in
 * kbd_hand_gb_x, kbd_hand_gb_y and kbd_widthS2. readTapSign reuses those fields, so hit-testing
 * follows the last drawn layout and needs a prior Draw.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_dualo extends DialDrawable {

    /**
     * Indexed by key number 0–13, with rows counting upward from the bottom row. Inner keys 1–12
     * stand for the values 0–11.
     */
    static final int[][] myDualoPosKeys = {
            {0, 1}, {0, 3}, {0, 5},
            {2, 0}, {2, 2}, {2, 4}, {2, 6},
            {4, 1}, {4, 3}, {4, 5},
            {6, 0}, {6, 2}, {6, 4}, {6, 6}
    };      // grid coordinates (column, row) of the keys

    int kbd_hand_gb_y, kbd_hand_gb_x;
    int kbd_widthS2;

    public ClockDrawable_dualo(Context context) {
        super(context);
    }

    @Override
    public void Draw(Canvas canvas) {

        int boxMargin  = largex * 5 / 100;
        int kbd_hand_keysx = squareLeft + boxMargin;
        int kbd_hand_keysxx = squareRight - boxMargin;
        int kbd_hand_keysy = squareTop + boxMargin;
        int kbd_hand_keysyy = squareBottom - boxMargin;
        int kbd_hand_cy = (kbd_hand_keysy + kbd_hand_keysyy) / 2;
        int kbd_hand_r = (kbd_hand_keysyy - kbd_hand_keysy) / 2;
        // The grid step is an eighth of the inset width. Columns 0–6 begin one step in from the
        // left edge, so the rightmost key centre sits one step from the right edge; an 800 px key
        // area gives a 100 px step.
        kbd_widthS2 = (kbd_hand_keysxx - kbd_hand_keysx) / 8;
        int kbd_width = kbd_widthS2 * 2;
        kbd_hand_gb_x = kbd_widthS2 + kbd_hand_keysx;
        kbd_hand_gb_y = kbd_hand_keysyy - kbd_widthS2;
        int kbd_hand_Do_x = kbd_hand_keysx + kbd_widthS2;
        // This point lies three steps above kbd_hand_gb_y in column 0, which is the centre of key
        // 1 ({0, 3}), the key for value 0.
        int kbd_hand_Do_y = kbd_hand_keysyy - kbd_width * 2;

        // DRAW HOUR DIALS
        int hours_dotRadius = (int) (hr_circleRadius * 1.3);
        int mins_dotRadius = (int) (hr_circleRadius * 1.1);
        int secs_dotRadius = (int) (hr_circleRadius * 0.6);
        int hms_dotRadius_chimesteps = hours_dotRadius / 20;
        int cur_hour_tsize = (int) (hr_TextSize * 1.6);
        int sec_number_margin = (int) (hr_circleTextMargin * 1.6);
        int keyX, keyY;

        int hour_hand_y = kbd_hand_keysyy - hours_dotRadius;
        int minute_hand_y = hour_hand_y - (hours_dotRadius + mins_dotRadius);
        int second_hand_y = minute_hand_y - (mins_dotRadius + secs_dotRadius);


        // ==============   DRAW keyboard keys

        if (ticks_affAspects != 0 | b_dialRuler) {
            for (int kbdNote = 0; kbdNote < 14; kbdNote++) {
                keyX = kbd_hand_gb_x + (myDualoPosKeys[kbdNote][0] * kbd_widthS2);
                keyY = kbd_hand_gb_y - (myDualoPosKeys[kbdNote][1] * kbd_widthS2);        // on retranche car origine des Y spécial (haut en bas !)

                // Draw Note Name
                if (ticks_affAspects != 0 | b_notesText) {
                    // decoration_circle_paint is shared, and the previous key leaves it in STROKE
                    // style, so FILL is set again before each label.
                    decoration_circle_paint.setStyle(Paint.Style.FILL);
                    // Names are looked up from index 11 onward, so key 0 uses name 11 and key 13
                    // uses name 24.
                    canvas.drawText(MusicNotation.affAspectName(notesType, kbdNote + 11), keyX, hr_circleTextMargin + keyY, decoration_circle_paint);
                }

                // draw Keys Circles: thicker for inner keys, filled dot on chime keys
                if ((kbdNote < 13) & (kbdNote > 0)) {
                    decoration_circle_paint.setStrokeWidth(3);
                    // The chime test counts from the key's value, kbdNote − 1; with chimeEveryDots
                    // = 3, keys 1, 4, 7 and 10 get a dot.
                    if (((kbdNote - 1) % chimeEveryDots) == 0) {
                        decoration_circle_paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(keyX, keyY, 8, decoration_circle_paint);
                    }
                } else {
                    decoration_circle_paint.setStrokeWidth(1);
                }
                // STROKE is restored after any filled dot so the outline is a ring whose radius is
                // one step minus 5 px.
                decoration_circle_paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(keyX, keyY, kbd_widthS2 - 5, decoration_circle_paint);
            }
        }
        hr_circle_paint.setAntiAlias(true);

        ///  DRAW dual(o) HOURS: key positions of hours, minutes and seconds
        int hours_end_x = kbd_hand_gb_x + (myDualoPosKeys[current_hrs + 1][0] * kbd_widthS2);
        int hours_end_y = kbd_hand_gb_y - (myDualoPosKeys[current_hrs + 1][1] * kbd_widthS2);
        int mins_end_x = kbd_hand_gb_x + (myDualoPosKeys[current_mins + 1][0] * kbd_widthS2);
        int mins_end_y = kbd_hand_gb_y - (myDualoPosKeys[current_mins + 1][1] * kbd_widthS2);
        int secs_end_x = kbd_hand_gb_x + (myDualoPosKeys[current_secs + 1][0] * kbd_widthS2);
        int secs_end_y = kbd_hand_gb_y - (myDualoPosKeys[current_secs + 1][1] * kbd_widthS2);

        // draw lines from the Do key to each time key
        if (ticks_affAspects != 0 | b_notesText) {
            canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, hours_end_x, hours_end_y, hr_aspects_paint);
            canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, mins_end_x, mins_end_y, hr_aspects_paint);
            canvas.drawLine(kbd_hand_Do_x, kbd_hand_Do_y, secs_end_x, secs_end_y, hr_aspects_paint);
        }

        /// time disks: disks showing time numbers
		hms_paint.setTextSize(cur_hour_tsize);
        canvas.drawCircle(hours_end_x, hours_end_y, hours_dotRadius, hours_paint);
        canvas.drawText(intToString_2d(current_hours), hours_end_x, hours_end_y + sec_number_margin, hms_paint);
        canvas.drawCircle(mins_end_x, mins_end_y, mins_dotRadius, mins_paint);
        canvas.drawText(intToString_2d(current_minutes), mins_end_x, mins_end_y + sec_number_margin, hms_paint);
        canvas.drawCircle(secs_end_x, secs_end_y, secs_dotRadius, secs_paint);
        hms_paint.setTextSize(hr_TextSize / 2);
        canvas.drawText(intToString_2d(current_seconds), secs_end_x, sec_number_margin / 2 + secs_end_y, hms_paint);

        // draw note names halfway along each line
        if (ticks_affAspects != 0 | b_notesText) {
            hr_textAspects_paint.setTextSize(hr_TextSize);
            // Each name sits at the integer midpoint between the origin key and the time key.
            canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), (kbd_hand_Do_x + hours_end_x) / 2, (kbd_hand_Do_y + hours_end_y) / 2, hr_textAspects_paint);
            canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), (kbd_hand_Do_x + mins_end_x) / 2, (kbd_hand_Do_y + mins_end_y) / 2, hr_textAspects_paint);
            canvas.drawText(MusicNotation.affAspectName(notesType, current_secs), (kbd_hand_Do_x + secs_end_x) / 2, (kbd_hand_Do_y + secs_end_y) / 2, hr_textAspects_paint);
        }
    }


    // Test position to equivalent HMS value when user taps the screen at (x,y)
    @Override
    public TapCommand readTapSign(int x, int y) {
        // Keys are tested in table order, and the first whose square of side 2·kbd_widthS2
        // strictly contains the tap wins; a tap that hits no key is EXTERNAL.
        TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE, 0);

        int cx, cy;                // coordinates des touches du KBD

        for (int kbdNote = 0; kbdNote < 14; kbdNote++) {
            cx = kbd_hand_gb_x + (myDualoPosKeys[kbdNote][0] * kbd_widthS2);
            cy = kbd_hand_gb_y - (myDualoPosKeys[kbdNote][1] * kbd_widthS2);        // on retranche car origine des Y spécial (haut en bas !)
            // tap inside the key square
            if ((x > (cx - kbd_widthS2)) & (x < (cx + kbd_widthS2))) {
                if ((y > (cy - kbd_widthS2)) & (y < (cy + kbd_widthS2))) {

                    // Outer keys 0 and 13 give a plain TIME command. An inner key is turned back
                    // into its value: it gives TIME_MINS if that value equals the shown minutes,
                    // otherwise TIME_HOURS if it equals the hours, otherwise TIME_MINS, so minutes
                    // win when hours and minutes share a key.
                    if (kbdNote == 0 || kbdNote == 13) {
                        tapCommand.type = TapCommand.Type.TIME;
                    } else {
                        kbdNote = kbdNote - 1;
                        if (current_mins == kbdNote) {
                            tapCommand.type = TapCommand.Type.TIME_MINS;
                            tapCommand.id = kbdNote;
                        } else if (current_hrs == kbdNote) {
                            tapCommand.type = TapCommand.Type.TIME_HOURS;
                            tapCommand.id = kbdNote;
                        } else {
                            tapCommand.type = TapCommand.Type.TIME_MINS;
                            tapCommand.id = kbdNote;
                        }

                    }

                    return tapCommand;
                }
            }
        }
        tapCommand.type = TapCommand.Type.EXTERNAL;

        return tapCommand;
    }

}
