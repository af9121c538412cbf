/*
 * Lets the user set the end of the day period, a night volume and a vibration switch, storing each
 * in LocalSettingsMain as it changes. onCreateView inflates the night layout and initialises the
 * settings store with the fragment's context. initView then binds the widgets, and setupListener
 * attaches their handlers, so setupListener depends on initView running first. The picker stores
 * minutes since midnight through setEndDay, the seek bar stores its level when a drag ends, and
 * the switch stores its state. onResume pushes the stored values back into the widgets on every
 * resume.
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
 * Serves as the listener for its own seek bar and switch; the time picker is given a separate
 * anonymous listener.
 */
public class FragmentAlarmNight extends Fragment
        implements CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener
{


    // ================================================================================
    // ================================================================================
    // Private Members
    // ================================================================================

    private TimePicker alarmNightTimeTP;
    /**
     * Night volume control; its progress is written unchanged with setVolumeNight.
     */
    private SeekBar alarmVolNightSB;
    private Switch vibrateAtNight_sw;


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
        View view = inflater.inflate(R.layout.setting_alarm_night, container, false);
        super.onCreate(savedInstanceState);

        // Obtenir le dernier chargement
        LocalSettingsMain.Init(this.getContext());

            hour = 8;
            minute = 10;

        // Initialiser les stuffs
        initView(view);
        // Order matters: setupListener uses the fields assigned by initView, and calling it first
        // would hit null references.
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
        alarmNightTimeTP = (TimePicker) v.findViewById(R.id.nightTime_tp);
        // The 24-hour display keeps the picker's hours in 0-23, the same range that onResume
        // computes from the stored minutes.
        alarmNightTimeTP.setIs24HourView(true);

        alarmVolNightSB = (SeekBar) v.findViewById(R.id.volNight_sb);

        vibrateAtNight_sw = (Switch)  v.findViewById(R.id.vibrateAtNight_sw);

    }//end initView()



    private void setupListener(View v) {

        // TIME PICKER
        alarmNightTimeTP.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Converts the chosen time to minutes after midnight, in the range 0 to 1439;
                // 22:15 becomes 22 * 60 + 15 = 1335.
                int time = hourOfDay * 60 + minute;
                LocalSettingsMain.setEndDay(time);
            }
        });


        // SEEKBAR **********************************************************************************************************
        alarmVolNightSB.setOnSeekBarChangeListener(this);


        // SWITCH BUTTON setOnCheckedChangeListener
         vibrateAtNight_sw.setOnCheckedChangeListener(this);

    }// end SetupListener();






    /**
     * Called after onCreateView has bound the widgets, so it can reload them every time the
     * fragment is shown again, picking up values changed elsewhere.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Important:
        // Charger les derniers parametres configurer par l'utilisateur.
        int hourMin = LocalSettingsMain.getEndDay();
        // Splits the stored count back apart: 1335 / 60 = 22 hours and 1335 % 60 = 15 minutes. If
        // the picker forwards these programmatic changes to its listener, the final write happens
        // after the minute is set and equals the stored total.
        alarmNightTimeTP.setCurrentHour(hourMin / 60); // Heure entre 0-23
        alarmNightTimeTP.setCurrentMinute(hourMin % 60);  // Minute entre 0-59

        alarmVolNightSB.setProgress(LocalSettingsMain.getVolumeNight());

        // A state change made here reaches onCheckedChanged, which stores the same value again.
        vibrateAtNight_sw.setChecked( LocalSettingsMain.isVibrateAtNight());

    } // end onResume();



    //=========================================================================================================
    // TIME CHANGED
    //=========================================================================================================
        public class onTimeChangedListener implements TimePicker.OnTimeChangedListener {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Repeats the minute conversion, but writes the end time only when the event comes
                // from the night picker.
                int time = hourOfDay * 60 + minute;
                if (view == alarmNightTimeTP) {
                    LocalSettingsMain.setEndDay(time);
                }
            }
        }// class onTimeChangedListener
    //=========================================================================================================


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compares by identity so that only the vibration switch updates the night vibration
        // setting.
        if (buttonView  == vibrateAtNight_sw) {
            LocalSettingsMain.setVibrateAtNight(isChecked);
        }
    }



    // Method order: OnStartTracking -> onProgress Change -> onStopTracking
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * The level is saved once, when the finger lifts, rather than on every progress step. The
     * setProgress call in onResume does not come through here, so loading values does not save
     * them again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        int value = seekBar.getProgress();
        // Marks the level just saved as secondary progress.
        seekBar.setSecondaryProgress(value);

        if (seekBar == alarmVolNightSB) {
            LocalSettingsMain.setVolumeNight(value);
        }
    }// end onStopTrackingTouch();


}// class FragmentAlarmNight
