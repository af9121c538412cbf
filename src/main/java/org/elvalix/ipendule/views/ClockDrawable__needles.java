/*
 * Paints an analog dial with bitmap hands. Draw lays out 60 ruler ticks, optional note labels and
 * chime dots, sun and moon markers for the start and end of day, and then the minute, hour and
 * second hand images, each scaled and rotated about the dial center. All radii are fractions of
 * the inherited circles_hand_length, and Draw stores the hand lengths in fields. readTapSign sorts
 * a touch by its distance from the center against those stored lengths and, in the hand bands, by
 * which of 12 clock sectors it falls in, so it relies on Draw having run first.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * The three hand bitmaps and their pivot offsets must be set before Draw, which dereferences all
 * three.
 */
class ClockDrawable__needles extends DialDrawable {
    static final double PIsur6 = (Math.PI / 6.0);
    static final double PIsur12 = (Math.PI / 12.0);
    static final double DEUXPI = (2 * Math.PI);

    public ClockDrawable__needles(Context context) {
        super(context);
    }

    /**
     * Each image is drawn pointing toward 3 o'clock from its pivot: a time of zero gives a -90°
     * rotation, and that turns the hand upward.
     */
    protected BitmapDrawable bitmap_hours,bitmap_mins,bitmap_secs;
    /**
     * Pivot pixel of each hand image in bitmap coordinates. Draw moves this point onto the dial
     * center, and width minus centerX is taken as the pivot-to-tip distance.
     */
    protected int hour_centerX, hour_centerY,min_centerX, min_centerY,sec_centerX, sec_centerY;
    /**
     * Written by each Draw and read by readTapSign. They stay 0 until the first Draw.
     */
    private int hour_hand_length, minute_hand_length, second_hand_length;

    @Override
    public void Draw(Canvas canvas) {
        // Radii as percentages of circles_hand_length: sun and moon at 98, note text at 95, tick
        // outer end at 90, short tick inner end at 87, long tick inner end at 84. With 500 px
        // these are 490, 475, 450, 435 and 420.
        int beginEnd_hand_lenght= circles_hand_length*98/100;
        int interv_hand_lenght= circles_hand_length*95/100;
        int tick_hand_lenght= circles_hand_length*90/100;
        int circle2_hand_length= circles_hand_length*87/100;
        int circle1_hand_length= circles_hand_length*84/100;
        second_hand_length=tick_hand_lenght;
        minute_hand_length=circle1_hand_length;
        // At 60%, the hour hand length also sets the boundary between the minute and hour tap
        // zones in readTapSign.
        hour_hand_length= circles_hand_length * 60/100;
        // Re-Draw clock points and notes
        decoration_circle_paint.setStrokeWidth(1);
        hr_aspects_paint.setStrokeWidth(1);
        if (ticks_affAspects!=0 | b_dialRuler) {
            for (int position = 0; position < 60; position++) {
                // Six degrees per position, offset by -90° so that position 0 sits at 12 o'clock.
                // Position 15 gives 0 rad, which is 3 o'clock, because canvas y grows downward.
                double dot_angle = position * Math.PI / 30 - Math.PI/2;
                // Every fifth position is an hour mark and gets the longer tick, from 84% to 90%.
                // dot is its hour index, 0 to 11.
                if (position % 5 == 0) {// chime position / notes position
                    int dot_position_x1 = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
                    int dot_position_y1 = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);

                    int dot_position_x = (int) (Math.cos(dot_angle) * circle1_hand_length + clock_center_point_x);
                    int dot_position_y = (int) (Math.sin(dot_angle) * circle1_hand_length + clock_center_point_y);
                    canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, decoration_circle_paint);

                    int dot = position / 5;
                    // chime position
                    if (dot % chimeEveryDots == 0) {
                        canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime, decoration_circle_paint);
                    }
                    // notes position
                    if (ticks_affAspects!=0 | b_notesText) {
                        dot_position_x = (int) (Math.cos(dot_angle) * interv_hand_lenght + clock_center_point_x);
                        dot_position_y = (int) (Math.sin(dot_angle) * interv_hand_lenght + clock_center_point_y);
                        canvas.drawText(MusicNotation.affAspectName(notesType, dot), dot_position_x, hr_circleTextMargin+dot_position_y, decoration_circle_paint);
                    }
                } else {
                    int dot_position_x1 = (int) (Math.cos(dot_angle) * tick_hand_lenght + clock_center_point_x);
                    int dot_position_y1 = (int) (Math.sin(dot_angle) * tick_hand_lenght + clock_center_point_y);

                    int dot_position_x = (int) (Math.cos(dot_angle) * circle2_hand_length + clock_center_point_x);
                    int dot_position_y = (int) (Math.sin(dot_angle) * circle2_hand_length + clock_center_point_y);
                    canvas.drawLine(dot_position_x, dot_position_y, dot_position_x1, dot_position_y1, hr_aspects_paint);
                }
            }
        }
        double dot_angle;
        int dot_position_x1, dot_position_y1;
        //beginDay
        dot_angle = ((double) beginDay * Math.PI / 360) - Math.PI/2;
        dot_position_x1 = (int) (Math.cos(dot_angle) * beginEnd_hand_lenght + clock_center_point_x);
        dot_position_y1 = (int) (Math.sin(dot_angle) * beginEnd_hand_lenght + clock_center_point_y);
        // Subtracting half the drawable's minimum size centres the icon on the computed point.
        int width = sun.getMinimumWidth();
        int height = sun.getMinimumHeight();
        canvas.drawBitmap(sun.getBitmap(), dot_position_x1 - width/2, dot_position_y1 - height/2, null);
        //endDay
        dot_angle = ((double) endDay * Math.PI / 360) - Math.PI/2;
        dot_position_x1 = (int) (Math.cos(dot_angle) * beginEnd_hand_lenght + clock_center_point_x);
        dot_position_y1 = (int) (Math.sin(dot_angle) * beginEnd_hand_lenght + clock_center_point_y);
        width = moon.getMinimumWidth();
        height = moon.getMinimumHeight();
        canvas.drawBitmap(moon.getBitmap(), dot_position_x1 - width/2, dot_position_y1 - height/2, null);

        // calculate angles
        double hour_angle = (((current_hrs * 60 + current_minutes) * Math.PI / 360) - Math.PI/2), min_angle = (((current_minutes * 60 + current_seconds) * Math.PI / 1800) - Math.PI/2), sec_angle = ((current_seconds * Math.PI / 30) - Math.PI/2);
        // The hour hand turns once per 720 minutes, the minute hand once per 3600 seconds and the
        // second hand once per 60 seconds, each offset by -90° to start at 12. For example,
        // 3:30:00 gives an hour angle of 210·π/360 − π/2 = π/12, or 15°.
        int rotDeg;
        float scale;
        // mMatrix is an inherited matrix reused for all three hands, and it is reset before each
        // one.
        Matrix matrix = mMatrix ;
        matrix.reset();
        // Draw the minute hand of the clock
        rotDeg = (int) Math.toDegrees(min_angle);
        // The scale maps the bitmap's pivot-to-right-edge distance onto the hand length. A 200 px
        // wide image pivoted at x 20, drawn as a 420 px hand, gives 420/180 ≈ 2.33.
        scale = (float) minute_hand_length/(bitmap_mins.getMinimumWidth()-min_centerX);
        // The order matters: the translate puts the pivot on the center, and then the scale and
        // rotate both act about the center, so the pivot stays fixed while the image turns to the
        // hand angle.
        matrix.setTranslate(clock_center_point_x-min_centerX, clock_center_point_y-min_centerY);
        matrix.postScale(scale, scale, clock_center_point_x, clock_center_point_y);
        matrix.postRotate(rotDeg, clock_center_point_x, clock_center_point_y);
        // The minute hand is drawn first, then the hour hand, then the second hand, so the second
        // hand ends up on top.
        canvas.drawBitmap(bitmap_mins.getBitmap(), matrix, null);
        // Draw the hour hand of the clock
        matrix.reset();
        rotDeg = (int) Math.toDegrees(hour_angle);
        scale = (float) hour_hand_length/(bitmap_hours.getMinimumWidth()-hour_centerX);
        matrix.setTranslate(clock_center_point_x-hour_centerX, clock_center_point_y-hour_centerY);
        matrix.postScale(scale, scale, clock_center_point_x, clock_center_point_y);
        matrix.postRotate(rotDeg, clock_center_point_x, clock_center_point_y);
        canvas.drawBitmap(bitmap_hours.getBitmap(), matrix, null);
        // Draw the seconds hand of the clock
        matrix.reset();
        rotDeg = (int) Math.toDegrees(sec_angle);
        scale = (float) second_hand_length/(bitmap_secs.getMinimumWidth()-sec_centerX);
        matrix.setTranslate(clock_center_point_x-sec_centerX, clock_center_point_y-sec_centerY);
        matrix.postScale(scale, scale, clock_center_point_x, clock_center_point_y);
        matrix.postRotate(rotDeg, clock_center_point_x, clock_center_point_y);
        canvas.drawBitmap(bitmap_secs.getBitmap(), matrix, null);
    }

    @Override
    public TapCommand readTapSign(int posX, int posY) {
        // Every branch below overwrites the type. id is set only in the two hand bands and
        // otherwise stays 0.
        TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE,0);
        // Beyond the dial radius a tap is EXTERNAL. From the hour hand length up to the radius it
        // is TIME_MINS, from 10% up to the hour length it is TIME_HOURS, and inside 10% it is
        // TIME. Before the first Draw the hour length is 0, so any tap inside the dial other than
        // the exact center reads TIME_MINS.
        int center_hand_length = circles_hand_length*10/100;
        int vectX = posX - clock_center_point_x;
        int vectY = posY - clock_center_point_y;
        //Math.hypot() = sqrt(x*x+y*y) ;
        int absNorme = (int) Math.hypot(vectX, vectY);

        if (absNorme > circles_hand_length) {
            tapCommand.type = TapCommand.Type.EXTERNAL;
        } else if (absNorme > hour_hand_length) {
            tapCommand.type = TapCommand.Type.TIME_MINS;
            tapCommand.id = calTypeId(vectX, vectY) ;
        } else if (absNorme > center_hand_length) {
            tapCommand.type = TapCommand.Type.TIME_HOURS;
            tapCommand.id = calTypeId(vectX, vectY) ;
        } else {
            tapCommand.type = TapCommand.Type.TIME;
        }
        return tapCommand;
    }
    /**
     * Returns which of 12 clock sectors the vector (x, y) points into. Sector 0 is at 12 o'clock
     * and the numbers rise clockwise, with each sector 30° wide and centered on its hour mark.
     */
    private int calTypeId(int x, int y){
        // The arguments are passed as (x, y), so phase is measured from the downward +y axis
        // toward +x, and π minus it is the clockwise angle from 12 o'clock. A tap to the right at
        // (r, 0) gives phase π/2, angle π/2 and sector 3. A tap straight up at (0, −r) gives phase
        // π, angle 0 and sector 0.
        double phase = Math.atan2(x, y) ;
        double angle = (Math.PI - phase) ;
        // These two checks keep the angle within [0, 2π).
        if (angle < 0) {
            angle += DEUXPI;
        }
        if (angle >= DEUXPI) {
            angle -= DEUXPI;
        }
        // Adding π/12 shifts the angle by half a sector so that each hour mark falls in the middle
        // of its sector. % 12 folds the last half-sector before 12 back to 0: an angle of 2π − 0.1
        // gives 12.3, which becomes 0.
        return ((int) ((angle+PIsur12)/PIsur6) % 12) ;
    }
}
