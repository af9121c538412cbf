/*
 * Picks a clock face from the widget's stored settings and renders it to a Bitmap.
 * initFromSettings reads the current preference slot through LocalSettingsWidget and loads that
 * slot's LocalSettingsPrefs. It uses the dial type as an index into watchClasses and builds the
 * chosen ClockDrawable subclass by reflection through its Context constructor. WonDraw delegates
 * to that instance's WonDrawMain, so it relies on initFromSettings, which the constructor calls,
 * having built a clock.
 */
package org.elvalix.ipendule.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.configuration.LocalSettingsWidget;

/*
 * Builds the clock drawable selected in the widget settings and renders it to a bitmap.
 */

@SuppressLint("DrawAllocation")
public class WidgetClockView {
	// static variable for single instance of class
	public static WidgetClockView mWidgetAnalogClockView = null;
	private Context mContext;
	/**
	 * Pads to at least two digits: 7 gives "07", while 123 stays "123".
	 */
	DecimalFormat twoNumbers = new DecimalFormat("00");

	LocalSettingsPrefs mLocalSettingsClocksWidget = null;

	static final boolean  b_SECONDS= false;
	
	private ClockDrawable           mCurrentClock;
	/**
	 * A face's position in this list is the dial type stored in settings, so reordering or
	 * inserting entries changes which face each saved value selects.
	 */
	List<Class<? extends ClockDrawable>> watchClasses = Arrays.asList(
		    ClockDrawable_iWatch1.class,             // 0
		    ClockDrawable_iWatch2.class,             // 1
		    ClockDrawable_iWatchDigital.class,       // 2
            ClockDrawable_circle.class,              // 3
            ClockDrawable_astral.class,              // 4
		    ClockDrawable_bargraphe.class,           // 5
		    ClockDrawable_circlesRelatives.class,    // 6
		    ClockDrawable_disksRelatives.class,      // 7
		    ClockDrawable_pedagogic.class,           // 8
		    ClockDrawable_gravity.class,             // 9
            ClockDrawable_rubans.class,              // 10
		    ClockDrawable_goldenSquares.class,       // 11
            ClockDrawable_goldenFibonacci.class,     // 12
            ClockDrawable_musicKeys.class,           // 13
		    ClockDrawable_score.class,               // 14
		    ClockDrawable_piano.class,               // 15
		    ClockDrawable_accordeon.class,           // 16
            ClockDrawable_dualo.class,               // 17
            ClockDrawable_needlesFloral.class,       // 18
            ClockDrawable_needlesClassic.class,      // 19
            ClockDrawable_needlesRockclock.class,    // 20
            ClockDrawable_needlesBuildings.class,    // 21
            ClockDrawable_needlesPolichinelle.class, // 22
            ClockDrawable_children.class,            // 23
            ClockDrawable_needlesDali.class,         // 24
            ClockDrawable_needlesGanesh.class,       // 25
            ClockDrawable_needlesHands.class,        // 26
            ClockDrawable_needlesDupuy1.class,       // 27
            ClockDrawable_needlesDupuy2.class,       // 28
            ClockDrawable_needlesDupuy3.class,       // 29
            ClockDrawable_needlesDupuy4.class,       // 30
            ClockDrawable_needlesKandinski1.class,   // 31
            ClockDrawable_needlesKandinski2.class    // 32
		);

	public WidgetClockView(Context context){
		mContext               = context;
		// Get this clock settings
        initFromSettings();
	}

    public void initFromSettings(){
        LocalSettingsWidget.Init(mContext);
        int currentClock = LocalSettingsWidget.getCurrentPref();
        mLocalSettingsClocksWidget = LocalSettingsPrefs.InitWidget(mContext,currentClock);
        int clockType = mLocalSettingsClocksWidget.getDialType();

        // A dial type outside 0 to 32 makes get throw IndexOutOfBoundsException, which is outside
        // the try and reaches the caller.
        Class<? extends ClockDrawable> watchClass = watchClasses.get(clockType);
        try {
            // Each listed class needs a constructor taking only a Context. If lookup or
            // construction fails, the exception is printed and mCurrentClock keeps its previous
            // value, which is null when called from the constructor.
            mCurrentClock = watchClass.getDeclaredConstructor(Context.class).newInstance(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected Bitmap WonDraw(){
        // This returns whatever bitmap the selected face produces.
        return this.mCurrentClock.WonDrawMain();
    }
	/** 
	 * @param x	 : Integer Number to Format as 2 Digits
	 * @return String: Text Format of the Integer as 2 Digits
	 */
	
    String intToString_2d(int x) {
        return twoNumbers.format(x);
    }

}
