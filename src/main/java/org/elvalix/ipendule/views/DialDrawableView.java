/*
 * Draws the dial chosen in the settings and turns touch gestures into calls on a registered
 * Callbacks object. At construction, initFromSettings reads the current preference set, uses its
 * dial type to pick a class from watchClasses, builds it by reflection, and registers this view
 * with it. onDraw hands painting to the dial and schedules the next redraw after sleepTime ms, so
 * the dial can change the refresh rate through onDrawSetSleepTime and onDrawReset. onTouchEvent
 * follows each gesture from DOWN through MOVE to UP in shared fields. On UP it reports taps and
 * swipes, and its thresholds come from the width given in onSizeChanged.
 */
package org.elvalix.ipendule.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;

/**
 * A View that draws the currently selected dial and turns touch gestures
 * into callbacks.
 */
@SuppressLint("DrawAllocation")
public class DialDrawableView extends View implements org.elvalix.ipendule.views.DialDrawable.Callbacks {

    static final String TAG = "iPendule";
    /**
     * Shared by all instances: each constructor and getCustomAnalogClockView overwrite it, so
     * initFromSettings uses the context stored most recently.
     */
    private static Context mContext = null;
    /**
     * Filled only by getCustomAnalogClockView; views built directly through a constructor are not
     * stored here.
     */
    public static DialDrawableView mCustomAnalogClockView = null;
    public DialDrawable mCurrentDial = null;
    /**
     * Delay between self-scheduled redraws in onDraw; 0 stops that loop. aff_aspects also divides
     * by it, so it must not be 0 there.
     */
    protected long sleepTime = 1000;
    LocalSettingsPrefs mLocalSettingsDials = null;

    public DialDrawableView(Context context) {
        super(context);
        mContext = context;
        initFromSettings();
    }

    public DialDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initFromSettings();
    }

    /**
     * Builds the instance on the first call and returns the cached one after that. The new context
     * is still written to mContext, but the cached view keeps the dial it built with its earlier
     * context.
     */
    public static DialDrawableView getCustomAnalogClockView(Context context) {
        mContext = context;
        if (mCustomAnalogClockView != null) {
            return mCustomAnalogClockView;
        } else {
            mCustomAnalogClockView = new DialDrawableView(context);
            return mCustomAnalogClockView;
        }
    }

    /**
     * LocalSettingsMain must be initialised before getCurrentPref is read. getDialType must return
     * an index from 0 to 32 in watchClasses, because the lookup sits outside the try.
     */
    public void initFromSettings() {
        LocalSettingsMain.Init(mContext);
        int currentPref = LocalSettingsMain.getCurrentPref();
        mLocalSettingsDials = LocalSettingsPrefs.Init(mContext, currentPref);
        int clockType = mLocalSettingsDials.getDialType();
        Class<? extends DialDrawable> clock = watchClasses.get(clockType);
        // Each dial class needs a constructor that takes only a Context. If building it fails, the
        // stack trace is printed and mCurrentDial keeps its previous value, which is null on the
        // first call.
        try {
            mCurrentDial = clock.getDeclaredConstructor(Context.class).newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dial is linked to this view before it loads its own settings.
        if (mCurrentDial != null) {
            mCurrentDial.setCallbacks(this);
            mCurrentDial.initFromSettings();
        }
    }

    /**
     * Converts seconds into a number of redraw ticks at the current rate. For example, 20 s gives
     * 20 ticks at 1000 ms and 200 ticks at 100 ms.
     */
    public void aff_aspects(int tempSecondes) {
        int nbTicks = (int) (tempSecondes * 1000 / sleepTime);
        mCurrentDial.aff_aspectsTicks(nbTicks);
    }

    @Override
    public void onDrawReset() {
        // Switches to a 100 ms refresh and asks for a redraw 10 ms from now; from then on, onDraw
        // keeps re-posting at that rate.
        sleepTime = 100;
        postInvalidateDelayed(10);
    }

    @Override
    public void onDrawSetSleepTime(long l) {
        // The 1 ms redraw makes the new interval take effect on the next frame instead of after
        // the old delay.
        sleepTime = l;
        postInvalidateDelayed(1);
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onDraw(Canvas canvas) {
        // Every draw posts the next one, so the dial animates without an external timer until
        // sleepTime becomes 0.
        if (mCurrentDial != null)
            mCurrentDial.onDrawMain(canvas);
        if (sleepTime != 0)
            postInvalidateDelayed(sleepTime);
    }

    /**
     * Passes the cursor offset and mode to the dial, then restarts redrawing through onDrawReset.
     * On release it is called with (0, 0, 0); during drags it gets mode 1 or 2. It does nothing
     * when there is no dial.
     */
    public void drawCursor(int x, int y, int mode) {
        if (mCurrentDial != null) {
            mCurrentDial.drawCursor(x, y, mode);
            // sleepTime is overwritten, then onDrawReset sets it to 100 again.
            if (mode == 0)
                sleepTime = 1000;
            else
                sleepTime = 200;
            onDrawReset();
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    // Callbacks
    public interface Callbacks {
        // swipe
        public void onSwipeUp();

        public void onSwipeDown();

        public void onSwipeRight();

        public void onSwipeLeft();

        public void onTimeAreaTapped();

        public void onTimeHoursAreaTapped(int i);

        public void onTimeMinsAreaTapped(int i);

        public void onTimeSecsAreaTapped(int i);

        public void onCenterTapped();

        public void onExternalAreaTapped();
    }

    /**
     * Null until setCallbacks is called. onTouchEvent calls it on taps and swipes without
     * checking, so it must be set before the view receives touches.
     */
    private Callbacks callbacks = null;

    public Callbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Returns this so calls can be chained.
     */
    public DialDrawableView setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer fractions of the width: a 1080 px view needs 54 px of movement to start a drag
        // and 360 px to count as a swipe.
        initial_min_distance = w / 20;
        swipe_min_distance = w / 3;
    }

    private int swipe_min_distance;
    private int initial_min_distance;
    private float downX, downY, upX, upY;
    /**
     * 0 means no drag has started yet, 1 means a horizontal drag or a long-press cursor, and 2
     * means a vertical drag; UP uses whichever value was set last.
     */
    private int modeActionMove = 0;
    private long lastPressDownTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Returning true keeps the rest of the gesture coming to this view. The start point
            // and time recorded here are what MOVE and UP measure against.
            case MotionEvent.ACTION_DOWN: { // 0
                modeActionMove = 0;
                downX = event.getX();
                downY = event.getY();
                lastPressDownTime = SystemClock.uptimeMillis();
                modeActionMove = 0;
                aff_aspects(20);
                return true;
            }
            case MotionEvent.ACTION_UP: { // 1
                upX = event.getX();
                upY = event.getY();

                TapCommand tapCommand;
                float horizontalDistance, verticalDistance;
                switch (modeActionMove) {
                    case 0: // was a tap and not a drag
                        if (mCurrentDial != null) {
                            // The dial maps the release point to an area; for the hour, minute and
                            // second areas, id carries the index passed on to the callback.
                            tapCommand = mCurrentDial.onReadTapSign((int) upX, (int) upY);
                            switch (tapCommand.type) {
                                case NONE:
                                    // nothing to do !
                                    break;
                                case TIME: {

                                    callbacks.onTimeAreaTapped();
                                    break;
                                }
                                case TIME_HOURS: {
                                    callbacks.onTimeHoursAreaTapped(tapCommand.id);
                                    break;
                                }
                                case TIME_MINS: {
                                    callbacks.onTimeMinsAreaTapped(tapCommand.id);
                                    break;
                                }
                                case TIME_SEC: {
                                    callbacks.onTimeSecsAreaTapped(tapCommand.id);
                                    break;
                                }
                                case CENTER: {
                                    callbacks.onCenterTapped();
                                    break;
                                }
                                case EXTERNAL: {
                                    callbacks.onExternalAreaTapped();
                                    break;
                                }

                            }
                        }
                        // falls through: a tap is then handled like a horizontal drag
                    case 1: // was an horizontal drag
                        // Positive when the finger moved left. For example, down at 500 and up at
                        // 100 on a 1080 px view gives 400 > 360, so onSwipeRight fires.
                        horizontalDistance = downX - upX;
                        float absHorizontalDistance = Math.abs(horizontalDistance);
                        if (absHorizontalDistance > swipe_min_distance) {
                            if (horizontalDistance > 0) {
                                callbacks.onSwipeRight();
                            } else {
                                callbacks.onSwipeLeft();
                            }
                        }
                        // Every UP branch clears the mode and calls drawCursor with mode 0, which
                        // removes the cursor and sets the refresh back to 100 ms.
                        modeActionMove = 0;
                        drawCursor(0, 0, 0);
                        break;
                    case 2: // was a vertical drag
                        // Screen y grows downward, so a positive value means the finger moved up
                        // and onSwipeUp fires.
                        verticalDistance = downY - upY;
                        float absVerticalDistance = Math.abs(verticalDistance);
                        if (absVerticalDistance > swipe_min_distance) {
                            if (verticalDistance > 0) {
                                callbacks.onSwipeUp();
                            } else {
                                callbacks.onSwipeDown();
                            }
                        }
                        modeActionMove = 0;
                        drawCursor(0, 0, 0);
                        break;
                    default:
                        modeActionMove = 0;
                        drawCursor(0, 0, 0);
                }

                return true;
            }
            case MotionEvent.ACTION_MOVE: { // 2
                // Time since DOWN; it tells a long press apart from a drag that has not started
                // yet.
                long elapsedTime = SystemClock.uptimeMillis() - lastPressDownTime;
                upX = event.getX();
                upY = event.getY();
                float horizontalDistance = downX - upX;
                float verticalDistance = downY - upY;
                float absHorizontalDistance = Math.abs(horizontalDistance);
                float absVerticalDistance = Math.abs(verticalDistance);
                switch (modeActionMove) {
                    // A drag starts once either axis leaves the dead zone, and the larger axis
                    // sets its direction. The origin then moves to the current point, so later
                    // distances exclude the dead zone. A press held longer than 300 ms inside the
                    // dead zone becomes a horizontal cursor drag at the small offset.
                    case 0:
                        // not any move
                        if (Math.max(absHorizontalDistance, absVerticalDistance) > initial_min_distance) {
                            // begin a move
                            if (absHorizontalDistance > absVerticalDistance)
                                modeActionMove = 1;
                            else
                                modeActionMove = 2;
                            // remove initial zone
                            downX = event.getX();
                            downY = event.getY();
                        } else if (elapsedTime > 300) {
                            // move on cursors
                            modeActionMove = 1;
                            drawCursor((int) horizontalDistance, (int) verticalDistance, 1);
                        }
                        break;
                    case 1:
                    case 2:
                        // The direction is re-chosen on every move and favours horizontal. With a
                        // 54 px threshold, dx 30 and dy 100 give 70, which selects vertical; dy 80
                        // gives 50, which stays horizontal.
                        if (absVerticalDistance - absHorizontalDistance > initial_min_distance)
                            modeActionMove = 2;
                        else
                            modeActionMove = 1;
                        drawCursor((int) horizontalDistance, (int) verticalDistance, modeActionMove);
                        break;
                }
                return false;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * A list position is the dial type stored in the settings, so reordering or inserting entries
     * changes which dial a saved value selects. As an instance initialiser, it is set before the
     * constructor body calls initFromSettings.
     */
    List<Class<? extends DialDrawable>> watchClasses = Arrays.asList(
            /**0**/ClockDrawable_iWatch1.class,
            ClockDrawable_iWatch2.class,
            ClockDrawable_iWatchDigital.class,
            /**3**/ClockDrawable_circle.class,
            ClockDrawable_astral.class,
            /**5**/ClockDrawable_bargraphe.class,
            ClockDrawable_circlesRelatives.class,
            ClockDrawable_disksRelatives.class,
            /**8**/ClockDrawable_pedagogic.class,
            ClockDrawable_gravity.class,
            /**10**/ClockDrawable_rubans.class,
            /**11**/ClockDrawable_goldenSquares.class,
            /**12**/ClockDrawable_goldenFibonacci.class,
            ClockDrawable_musicKeys.class,
            /**14**/ClockDrawable_score.class,
            ClockDrawable_piano.class,
            /**16**/ClockDrawable_accordeon.class,
            ClockDrawable_dualo.class,
            /**18**/ClockDrawable_needlesFloral.class,
            ClockDrawable_needlesClassic.class,
            ClockDrawable_needlesRockclock.class,
            /**21**/ClockDrawable_needlesBuildings.class,
            ClockDrawable_needlesPolichinelle.class,
            ClockDrawable_children.class,
            /**24**/ClockDrawable_needlesDali.class,
            ClockDrawable_needlesGanesh.class,
            ClockDrawable_needlesHands.class,
            /**27**/ClockDrawable_needlesDupuy1.class,
            ClockDrawable_needlesDupuy2.class,
            ClockDrawable_needlesDupuy3.class,
            ClockDrawable_needlesDupuy4.class,
            ClockDrawable_needlesKandinski1.class,
            ClockDrawable_needlesKandinski2.class
    );

}
