/*
 * Lets the user set the start of the day period, a day volume and one switch, storing each in
 * LocalSettingsMain as soon as it changes. onCreateView inflates the layout and initialises the
 * settings store with the fragment's context. initView then binds the three widgets, and
 * setupListener attaches their handlers, so setupListener needs initView to have run first. The
 * time picker writes minutes since midnight, the seek bar writes its level only when a drag ends,
 * and the switch writes its checked state. onResume reads the stored values back into the widgets
 * each time the fragment becomes visible.
 */
package org.elvalix.ipendule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TimePicker;

import org.elvalix.ipendule.configuration.LocalSettingsMain;

/**
 * Acts as its own listener for the seek bar and the switch, while the time picker gets an
 * anonymous listener in setupListener.
 */
public class FragmentAlarmDay extends Fragment
        implements CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener
{


    // ================================================================================
    // ================================================================================
    // Private Members
    // ================================================================================

    private TimePicker alarmDayTimeTP;
    /**
     * Day volume control; its progress value is stored unchanged as the day volume.
     */
    private SeekBar alarmVolDaySB;
    private Switch astralFullOnAlarm_sw;


    // ================================================================================
    // ================================================================================
    // DEFINES & CONST
    // ================================================================================

    static final int TIME_DIALOG_ID = 999;

    // ================================================================================
    // ================================================================================
    // Members
    // ================================================================================

    int hour;
    int minute;

    // ================================================================================
    // ================================================================================
    // Callbacks
    // ================================================================================

    @Nullable
    @Override
    // Launched after onCreate
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creation du layout avec la configuration definie dans le fichier xml.
        // il faut attacher l'inflate o la vue doit et passer le container

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.setting_alarm_day, container, false);
        super.onCreate(savedInstanceState);

        // Obtenir le dernier chargement
        LocalSettingsMain.Init(this.getContext());

            hour = 8;
            minute = 10;

        // Initialiser les stuffs
        initView(view);
        // Must follow initView, because setupListener dereferences the widget fields that initView
        // assigns and would throw a NullPointerException otherwise.
        setupListener(view);
        // Return the View for the fragment's UI
        return  view;


    }//end OnCreateView()




    // ================================================================================
    // ================================================================================
    // Init. & Events.
    // ================================================================================

    private void initView(View v)
    {
        alarmDayTimeTP = (TimePicker) v.findViewById(R.id.dayTime_tp);

        // In 24-hour mode the picker hours map directly onto 0-23, matching the hour that onResume
        // derives from the stored minute count.
        alarmDayTimeTP.setIs24HourView(true);

        alarmVolDaySB = (SeekBar) v.findViewById(R.id.volDay_sb);

        astralFullOnAlarm_sw =  (Switch)  v.findViewById(R.id.astralFullOnAlarm_sw);

    }//end initView()



    private void setupListener(View v) {

        // TIME PICKER
        alarmDayTimeTP.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Packs the time into minutes since midnight, from 0 to 1439; for example 7:30
                // gives 7 * 60 + 30 = 450.
                int time = hourOfDay * 60 + minute;
                LocalSettingsMain.setBeginDay(time);
            }
        });


        // SEEKBAR POSITION 1-DAY **********************************************************************************************************
        alarmVolDaySB.setOnSeekBarChangeListener(this);


        // SWITCH BUTTON setOnCheckedChangeListener
        astralFullOnAlarm_sw.setOnCheckedChangeListener(this);

    }// end SetupListener();






    /**
     * Runs after onCreateView, so the widget fields are already set; reloading here shows values
     * saved elsewhere whenever the fragment comes back to the foreground.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Important:
        // Charger les derniers parametres configurer par l'utilisateur.
        int hourMin = LocalSettingsMain.getBeginDay();
        // Unpacks the stored minute count: 450 gives hour 450 / 60 = 7 and minute 450 % 60 = 30.
        // If the picker reports these programmatic changes to its listener, the last write comes
        // after the minute is set and stores the same total back.
        alarmDayTimeTP.setCurrentHour(hourMin / 60); // Heure entre 0-23
        alarmDayTimeTP.setCurrentMinute(hourMin % 60);  // Minute entre 0-59

        // Seekbars
        alarmVolDaySB.setProgress(LocalSettingsMain.getVolumeDay());

        // If this changes the state, onCheckedChanged fires and writes the same value back to the
        // settings.
        astralFullOnAlarm_sw.setChecked( LocalSettingsMain.getAstralFullOnAlarm());

    } // end onResume();



    //=========================================================================================================
    // TIME CHANGED
    //=========================================================================================================
        public class onTimeChangedListener implements TimePicker.OnTimeChangedListener {

            /**
             * Uses the same conversion as the anonymous listener, but stores the time only when
             * the event comes from the day picker.
             */
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                int time = hourOfDay * 60 + minute;
                if (view == alarmDayTimeTP) {
                    LocalSettingsMain.setBeginDay(time);
                }
            }
        }// class onTimeChangedListener
    //=========================================================================================================


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The identity check limits the write to this fragment's switch, so any other button
        // routed here is ignored.
        if (buttonView  == astralFullOnAlarm_sw) {
            LocalSettingsMain.setAstralFullOnAlarm(isChecked);
        }
    }



    // Method order: OnStartTracking -> onProgress Change -> onStopTracking
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * Storing happens here rather than in onProgressChanged. A drag therefore produces one write
     * with its final level, and the setProgress call in onResume writes nothing.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        int value = seekBar.getProgress();
        // The secondary progress marks the level that was just committed.
        seekBar.setSecondaryProgress(value);

        if (seekBar == alarmVolDaySB) {
            LocalSettingsMain.setVolumeDay(value);
        }
    }// end onStopTrackingTouch();


}// class FragmentAlarmDay
