/*
 * Paints a dial where each hand's zero is the previous hand's position. The hour hand sweeps from
 * 12 o'clock, the minute hand sweeps from the hour hand's angle, and the second hand sweeps from
 * the minute hand's angle, each on a smaller radius. type selects either stroked arcs with tip
 * circles or filled pie slices, and the tips are labelled with the time values. Draw then adds a
 * 12-step ruler on each hand's circle starting at its reference angle, plus sun and moon markers
 * and optional reference lines. readTapSign reuses the radii and reference angles saved by the
 * last Draw to map taps to hour or minute sectors.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable__relativity extends DialDrawable {
    static final double PIsur6 = (Math.PI / 6.0);
    static final double PIsur12 = (Math.PI / 12.0);
    static final double PIsur2 = (Math.PI / 2.0);
    static final double DEUXPI = (2 * Math.PI);

    public ClockDrawable__relativity(Context context) {
        super(context);
    }

    /**
     * Saved by the last Draw. readTapSign reads the reference angles and the hour and minute
     * lengths.
     */
    private double hour_angle_ref, min_angle_ref, sec_angle_ref;
    private int hour_hand_length, minute_hand_length, second_hand_length;
    private double hour_angle, min_angle, sec_angle;
    /**
     * Per-hand arrays, with index 0 for hours, 1 for minutes and 2 for seconds, so the ruler loop
     * can handle all three hands alike.
     */
    double[] angleRefHms = new double[3];
    int[] lenghtHms =new int[3];
    double[] angleHms =new double[3];

    /**
     * A value of 0 draws stroked arcs and 1 draws filled pie slices. Any other value draws
     * neither, but the ruler, markers and lines below are still drawn.
     */
    protected int type = 0 ;
    @Override
    public void Draw(Canvas canvas){
        // Tip circle radii are scaled from hr_circleRadius: with 20 they are 26, 22 and 12.
        int hourCircleRadius= (int) (hr_circleRadius * 1.3), minCircleRadius = (int) (hr_circleRadius * 1.1), secCircleRadius = (int) (hr_circleRadius * 0.6) ;
        int angleRadius = hourCircleRadius/20;
        int textSize = (int) (hr_TextSize * 1.6);
        int circleTextMargin = (int) (hr_circleTextMargin * 1.6);
        // Ticks are 5% of the dial radius long, and the sun and moon sit at 90%.
        int tick_hand_lenght = circles_hand_length*5/100 ,beginEnd_hand_lenght = circles_hand_length * 90 / 100;
        hour_hand_length = circles_hand_length * 86 / 100;
        // Each inner hand is shortened by the two tip circles it would meet, so adjacent tip
        // circles never overlap along the radius. With circles_hand_length 500 and hr_circleRadius
        // 20, the hour hand is 430, the minute hand 430 − 48 = 382 and the second hand 382 − 34 =
        // 348.
        minute_hand_length = hour_hand_length - (hourCircleRadius + minCircleRadius);
        second_hand_length = minute_hand_length - (minCircleRadius + secCircleRadius);
        // each hand's angle starts from the end angle of the previous one
        hour_angle_ref = (-Math.PI / 2);
        hour_angle =  hour_angle_ref + (((current_hrs * 60 + current_minutes) * Math.PI / 360));
        int hour_hand_end_x = (int) (Math.cos(hour_angle) * hour_hand_length + clock_center_point_x);
        int hour_hand_end_y = (int) (Math.sin(hour_angle) * hour_hand_length + clock_center_point_y);

        // Angles are not wrapped, so min_angle can exceed 2π. At 3:30:00 the hour angle is π/12,
        // and the minute angle is π/12 + π = 13π/12.
        min_angle_ref= hour_angle;
        min_angle = min_angle_ref + (((current_minutes * 60 + current_seconds) * Math.PI / 1800) );
        int minute_hand_end_x = (int) (Math.cos(min_angle) * minute_hand_length + clock_center_point_x);
        int minute_hand_end_y = (int) (Math.sin(min_angle) * minute_hand_length + clock_center_point_y);

        // The second hand likewise starts from the minute hand's unwrapped angle.
        sec_angle_ref= min_angle;
        sec_angle = sec_angle_ref+ ((current_seconds * Math.PI / 30) );
        int second_hand_end_x = (int) (Math.cos(sec_angle) * second_hand_length + clock_center_point_x);
        int second_hand_end_y = (int) (Math.sin(sec_angle) * second_hand_length + clock_center_point_y);

        hours_paint.setStrokeWidth(10);
        mins_paint.setStrokeWidth(10);
        secs_paint.setStrokeWidth(10);
        hms_paint.setTextSize(textSize);
        double angle_degree,angle_degree_ref;

        switch (type){
            case (0):
                // This square bounds the circle the hand tip travels on. Canvas.drawArc takes
                // degrees clockwise from 3 o'clock, with the reference as the start and the hand's
                // own turn as the sweep, so each arc covers only what this hand adds.
                rect.set(clock_center_point_x - hour_hand_length, clock_center_point_y - hour_hand_length, clock_center_point_x + hour_hand_length, clock_center_point_y + hour_hand_length);
                angle_degree_ref = Math.toDegrees(hour_angle_ref) ;
                angle_degree=Math.toDegrees(hour_angle)- angle_degree_ref ;
                hours_paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rect, (float) (angle_degree_ref), (float) angle_degree, false, hours_paint);
                hours_paint.setStyle(Paint.Style.FILL);
                // The fill style is switched only for the tip circle, and the label is shifted
                // down by circleTextMargin.
                canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
                canvas.drawText((intToString_2d(current_hours)), hour_hand_end_x, hour_hand_end_y + circleTextMargin, hms_paint);


                rect.set(clock_center_point_x - minute_hand_length, clock_center_point_y - minute_hand_length, clock_center_point_x + minute_hand_length, clock_center_point_y + minute_hand_length);
                angle_degree_ref = Math.toDegrees(min_angle_ref) ;
                angle_degree = Math.toDegrees(min_angle) - angle_degree_ref ;
                mins_paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rect, (float) (angle_degree_ref), (float) angle_degree, false, mins_paint);
                mins_paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
                canvas.drawText((intToString_2d(current_minutes)), minute_hand_end_x, minute_hand_end_y + circleTextMargin, hms_paint);

                rect.set(clock_center_point_x - second_hand_length, clock_center_point_y - second_hand_length, clock_center_point_x + second_hand_length, clock_center_point_y + second_hand_length);
                angle_degree_ref = Math.toDegrees(sec_angle_ref) ;
                angle_degree = Math.toDegrees(sec_angle) - angle_degree_ref ;
                secs_paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rect, (float) (angle_degree_ref), (float) angle_degree, false, secs_paint);
                secs_paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(second_hand_end_x, second_hand_end_y, secCircleRadius, secs_paint);
                // The seconds label uses half the base text size and half the margin. hms_paint
                // keeps this size until the next Draw resets it near the top.
                hms_paint.setTextSize(hr_TextSize/2);
                canvas.drawText((intToString_2d(current_seconds)), second_hand_end_x, hr_circleTextMargin/2+ second_hand_end_y, hms_paint);
                break;
            case (1):
                int hand_size ;
                hand_size = hour_hand_length ;
                rect.set(clock_center_point_x - hand_size, clock_center_point_y - hand_size, clock_center_point_x + hand_size, clock_center_point_y + hand_size);
                angle_degree_ref = Math.toDegrees(hour_angle_ref) ;
                angle_degree=Math.toDegrees(hour_angle)- angle_degree_ref ;
                hours_paint.setStyle(Paint.Style.FILL);
                // With useCenter set to true, the arc is closed through the center, giving a
                // filled pie slice for each hand.
                canvas.drawArc(rect, (float) (angle_degree_ref), (float) angle_degree, true, hours_paint);
                canvas.drawCircle(hour_hand_end_x, hour_hand_end_y, hourCircleRadius, hours_paint);
                canvas.drawText((intToString_2d(current_hours)), hour_hand_end_x, hour_hand_end_y + circleTextMargin, hms_paint);
                hand_size = minute_hand_length ;
                rect.set(clock_center_point_x - hand_size, clock_center_point_y - hand_size, clock_center_point_x + hand_size, clock_center_point_y + hand_size);
                angle_degree_ref = Math.toDegrees(min_angle_ref) ;
                angle_degree = Math.toDegrees(min_angle) - angle_degree_ref ;
                mins_paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rect, (float) (angle_degree_ref), (float) angle_degree, true, mins_paint);
                canvas.drawCircle(minute_hand_end_x, minute_hand_end_y, minCircleRadius, mins_paint);
                canvas.drawText((intToString_2d(current_minutes)), minute_hand_end_x, minute_hand_end_y + circleTextMargin, hms_paint);
                hand_size = second_hand_length ;
                rect.set(clock_center_point_x - hand_size, clock_center_point_y - hand_size, clock_center_point_x + hand_size, clock_center_point_y + hand_size);
                angle_degree_ref = Math.toDegrees(sec_angle_ref) ;
                angle_degree = Math.toDegrees(sec_angle) - angle_degree_ref ;
                secs_paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rect, (float) (angle_degree_ref), (float) angle_degree, true, secs_paint);
                canvas.drawCircle(second_hand_end_x, second_hand_end_y, secCircleRadius, secs_paint);
                hms_paint.setTextSize(hr_TextSize/2);
                canvas.drawText((intToString_2d(current_seconds)), second_hand_end_x, hr_circleTextMargin/2+ second_hand_end_y, hms_paint);
            // Case 1 falls through into the empty default, so no further drawing follows.
            default:
        }
        // Re-Draw clock points and notes
        hours_paint.setStrokeWidth(1);
        mins_paint.setStrokeWidth(1);
        // The rulers are drawn when aspect ticks are enabled or when either the dial ruler flag or
        // the notes-text flag is set.
        if (ticks_affAspects!=0 || b_dialRuler | b_notesText) {
            angleRefHms[0]=hour_angle_ref;
            lenghtHms[0]=hour_hand_length ;
            angleHms[0]=hour_angle ;
            angleRefHms[1]=min_angle_ref;
            lenghtHms[1]=minute_hand_length ;
            angleHms[1]=min_angle ;
            angleRefHms[2]=sec_angle_ref;
            lenghtHms[2]=second_hand_length ;
            angleHms[2]=sec_angle ;
            double dot_angle,angleRef ,angle;
            int lenght,lenght1,lenght2;
            boolean drawChime ;
            int dot_position_x1, dot_position_y1,dot_position_x,dot_position_y;
            int hmsMax = 3;
            for (int hms = 0; hms < hmsMax; hms++) {
                angleRef = angleRefHms[hms];
                angle = angleHms[hms] ;
                lenght = lenghtHms[hms];
                // Each tick runs outward from the hand's circle by one tick length, and the notes
                // sit one more tick length out.
                lenght1= lenght+tick_hand_lenght;
                lenght2= lenght1+tick_hand_lenght;
                for (int position = 0; position < 12; position++) {
                    // Positions step by 30° from the hand's reference, so position 0 always lies
                    // on the reference direction and each ruler turns with the previous hand.
                    dot_angle = (position * Math.PI / 6) + angleRef ;
                    dot_position_x = (int) (Math.cos(dot_angle) * lenght + clock_center_point_x);
                    dot_position_y = (int) (Math.sin(dot_angle) * lenght + clock_center_point_y);
                    // Chime dots appear only on the minute ring, at every position whose index is
                    // divisible by chimeEveryDots, whether or not the hand has passed it yet.
                    drawChime = hms == 1 & position % chimeEveryDots == 0;
                    if (drawChime) {// chime/tick position
                        canvas.drawCircle(dot_position_x, dot_position_y, dotSizeChime, decoration_circle_paint);
                    }
                    double dot_angle1 = dot_angle ;
                    // dot_angle and angle share the same unwrapped reference, so this keeps the
                    // positions k where k·30° is at most the hand's sweep. At 30 minutes the
                    // minute sweep is 180°, which gives positions 0 to 6.
                    if (dot_angle1 <= angle) {
                        dot_position_x1 = (int) (Math.cos(dot_angle) * lenght1 + clock_center_point_x);
                        dot_position_y1 = (int) (Math.sin(dot_angle) * lenght1 + clock_center_point_y);
                        canvas.drawLine((dot_position_x), (dot_position_y), dot_position_x1, dot_position_y1, decoration_circle_paint);
                        // Each label is the text MusicNotation.affAspectName returns for notesType
                        // and the position index.
                        if (ticks_affAspects!=0 | b_notesText) {// notes position
                            dot_position_x = (int) (Math.cos(dot_angle) * lenght2 + clock_center_point_x);
                            dot_position_y = (int) (Math.sin(dot_angle) * lenght2 + clock_center_point_y);
                            canvas.drawText(MusicNotation.affAspectName(notesType, position), dot_position_x, hr_circleTextMargin+dot_position_y, decoration_circle_paint);
                        }
                    }
                }
            }
        }
        double dot_angle ;
        int dot_position_x1, dot_position_y1;
        //beginDay
        dot_angle = ((double) beginDay * Math.PI / 360) - Math.PI/2;
        dot_position_x1 = (int) (Math.cos(dot_angle) * beginEnd_hand_lenght + clock_center_point_x);
        dot_position_y1 = (int) (Math.sin(dot_angle) * beginEnd_hand_lenght + clock_center_point_y);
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

        hours_paint.setStrokeWidth(3);
        mins_paint.setStrokeWidth(3);
        secs_paint.setStrokeWidth(3);
        // Reference lines, each drawn in the paint of the hand that starts from it. The vertical
        // line in the hours paint marks the hour zero, the line from the center to the hour tip
        // uses the minutes paint, and the line from the center to the minute tip uses the seconds
        // paint.
        if (b_needlesDots) {
            canvas.drawLine(clock_center_point_x, clock_center_point_y, clock_center_point_x, clock_center_point_y - hour_hand_length, hours_paint);
            canvas.drawLine(clock_center_point_x, clock_center_point_y, hour_hand_end_x, hour_hand_end_y, mins_paint);
            canvas.drawLine(clock_center_point_x, clock_center_point_y, minute_hand_end_x, minute_hand_end_y, secs_paint);
        }
    }

    @Override
    public TapCommand readTapSign(int posX, int posY){
        // id is set only in the hour and minute bands and otherwise stays 0.
        TapCommand tapCommand = new TapCommand(TapCommand.Type.NONE,0) ;

        int center_hand_length = circles_hand_length*10/100;
        // Here hours take the outer band, from the midpoint of the hour and minute lengths up to
        // the dial radius, and minutes take the band from 10% to that midpoint. With lengths of
        // 430 and 382 the split falls at 406. Both lengths are 0 before the first Draw.
        int hoursMins_length = (hour_hand_length+minute_hand_length)/2;
        int vectX = posX - clock_center_point_x;
        int vectY = posY - clock_center_point_y;
        //Math.hypot() = sqrt(x*x+y*y) ;
        int absNorme = (int) Math.hypot(vectX, vectY);

        if (absNorme > circles_hand_length) {
            tapCommand.type = TapCommand.Type.EXTERNAL;
        } else if (absNorme > hoursMins_length) {
            tapCommand.type = TapCommand.Type.TIME_HOURS;
            // The sector is counted from hour_angle_ref, which is 12 o'clock.
            tapCommand.id = calTypeId(vectX, vectY, hour_angle_ref) ;
        } else if (absNorme > center_hand_length) {
            tapCommand.type = TapCommand.Type.TIME_MINS;
            // The sector is counted from min_angle_ref, the hour hand's current angle, so sector 0
            // is where the hour hand points.
            tapCommand.id = calTypeId(vectX, vectY, min_angle_ref) ;
        } else {
            tapCommand.type = TapCommand.Type.TIME;
        }
        return tapCommand;
    }
    /**
     * Returns the 30° sector, 0 to 11, of the vector (x, y), counted clockwise from the direction
     * angle_ref, with each sector centered on a ruler position.
     */
    private int calTypeId(int x, int y, double angle_ref){
        double phase = Math.atan2(x, y) ;
        // π − atan2(x, y) is the clockwise angle from 12 o'clock. Subtracting π/2 turns it into a
        // canvas angle from 3 o'clock, and then angle_ref is removed. With angle_ref at −π/2 this
        // equals the plain clock angle, so a tap to the right gives π/2 and sector 3.
        double angle = (Math.PI - phase - angle_ref-PIsur2) ;
        if (angle < 0) {
            angle += DEUXPI;
        }
        // A negative angle gets one 2π added, and then % 2π folds any value of 2π or more back
        // into range. Java's % keeps the sign of its left operand.
        angle = angle % DEUXPI ;
        // The half-sector offset centers each sector on its ruler position, and % 12 wraps the
        // last half-sector back to 0.
        return ((int) ((angle+PIsur12)/PIsur6) % 12) ;
    }
}
