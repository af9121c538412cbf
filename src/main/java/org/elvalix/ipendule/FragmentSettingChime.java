/*
 * Settings screen for the chime and vibration options of the clock currently selected in
 * LocalSettingsMain. onCreateView loads that clock's LocalSettingsPrefs, binds the widgets,
 * attaches listeners and fills the spinners from resource arrays. onResume then copies the stored
 * values back into the widgets. The selection, switch and seek bar listeners write each change
 * straight into the shared mLocalSettingsPrefs, and the sound labels open a picker dialog that
 * does the same. The pendulum spinner also re-arms or cancels the alarm through Utility, and the
 * two tempo seek bars map progress to milliseconds in steps of 20, offset by 500 for sound and 200
 * for vibration.
 */
package org.elvalix.ipendule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.utils.Utility;
import org.elvalix.ipendule.views.SoundPickerDialog;

public class FragmentSettingChime extends Fragment implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private SoundManager soundManager;

    private Utility utility;

    private TextView clockName;

    /* SOUND */
    private Spinner chimeMode;
    private Spinner hoursMinsChime;
    private Switch activateChimeMinsAsRepCB;
    private TextView tempoChimeTxt;
    private SeekBar tempoChimeSB;
    private Spinner soundMode;
    private TextView soundTemperamentTxt;
    private Spinner soundTemperament;
    private Spinner soundStartNote;
    /**
     * Display names of the alarm sounds; the stored hours and minutes sound numbers are used
     * directly as indexes into this array.
     */
    private String[] soundsArray;
    private TextView soundHoursTxt;
    private TextView soundMinsTxt;
    private Spinner hoursMinsVibrate;
    private Switch vibrateHoursOnceCB;
    private Switch vibrateMinsAsRepCB;
    private TextView tempoVibrateTxt;
    private SeekBar tempoVibrateSB;
    /**
     * Preferences of the clock being edited; null until onCreateView runs, so onResume and every
     * listener rely on that method having been called first.
     */
    LocalSettingsPrefs mLocalSettingsPrefs = null;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_chime, container, false);

        // Init has to run before getCurrentPref so that the current clock index is read from
        // loaded main settings.
        LocalSettingsMain.Init(getContext());
        int currentClock = LocalSettingsMain.getCurrentPref();
        mLocalSettingsPrefs = LocalSettingsPrefs.Init(getContext(), currentClock);

        utility = Utility.getUtility(getContext());
        // initView must precede setupListener, which attaches listeners to the widget fields that
        // initView assigns; reversed, those fields would still be null.
        this.initView(view);
        this.setupListener(view);

        addItemOnPendulumSpinner();
        addItemOnSoundModeSpinner();
        addItemOnSoundTempSpinner();
        addItemOnSoundStartNoteSpinner();
        // soundsArray has to be loaded here because onResume indexes it when setting the hours and
        // minutes sound labels.
        addItemOnSoundsArray();
        addItemOnChimeHMmodeSpinner();
        addItemOnVibrateHMmodeSpinner();
        return view;
    }

    private void initView(View v) {
        clockName = (TextView) v.findViewById(R.id.clockName);

        chimeMode = (Spinner) v.findViewById(R.id.alarm_sv);
        hoursMinsChime = (Spinner) v.findViewById(R.id.hoursMinsChime_sv);
        activateChimeMinsAsRepCB = (Switch) v.findViewById(R.id.minsQuarters_cb);
        tempoChimeSB = (SeekBar) v.findViewById(R.id.sound_tempo_sb);

        /* sound mode */
        soundMode = (Spinner) v.findViewById(R.id.sound_mode_sv);
        soundTemperamentTxt = (TextView) v.findViewById(R.id.soundTemp_txt);
        soundTemperament = (Spinner) v.findViewById(R.id.sound_temp_sv);
        soundStartNote = (Spinner) v.findViewById(R.id.sound_startNote_sv);
        tempoChimeTxt = (TextView) v.findViewById(R.id.sound_tempo_txt);
        soundHoursTxt = (TextView) v.findViewById(R.id.soundHours_txt);
        soundMinsTxt = (TextView) v.findViewById(R.id.soundMins_txt);

        hoursMinsVibrate = (Spinner) v.findViewById(R.id.hoursMinsVibrate_sv);
        vibrateHoursOnceCB = (Switch) v.findViewById(R.id.vibrate_hoursOnce_cb);
        vibrateMinsAsRepCB = (Switch) v.findViewById(R.id.vibrate_minsAsRep_cb);
        tempoVibrateSB = (SeekBar) v.findViewById(R.id.vibrate_tempo_sb);
        tempoVibrateTxt = (TextView) v.findViewById(R.id.vibrate_tempo_txt);
    }


    private void setupListener(View v) {
        chimeMode.setOnItemSelectedListener(new PenduleItemSelectedListener());
        hoursMinsChime.setOnItemSelectedListener(new ChimeHMmodeItemSelectedListener());
        activateChimeMinsAsRepCB.setOnCheckedChangeListener(this);

        /* sound mode */
        soundMode.setOnItemSelectedListener(new ChimeModeItemSelectedListener());
        soundTemperament.setOnItemSelectedListener(new SoundTempItemSelectedListener());
        soundStartNote.setOnItemSelectedListener(new SoundStartNoteItemSelectedListener());
        tempoChimeSB.setOnSeekBarChangeListener(this);
        soundHoursTxt.setOnClickListener(new SoundClickListener());
        soundMinsTxt.setOnClickListener(new SoundClickListener());

        v.findViewById(R.id.btnCheckSoundHours).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSettingChime.this.checkSoundHours(v);
            }
        });

        v.findViewById(R.id.btnCheckSoundMins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentSettingChime.this.checkSoundMins(v);
            }
        });

        hoursMinsVibrate.setOnItemSelectedListener(new VibrateHMmodeItemSelectedListener());
        vibrateHoursOnceCB.setOnCheckedChangeListener(this);
        vibrateMinsAsRepCB.setOnCheckedChangeListener(this);
        tempoVibrateSB.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        int value;

        clockName.setText(mLocalSettingsPrefs.getPrefName());
        chimeMode.setSelection(mLocalSettingsPrefs.getChimeEvery()); /* pendule */
        hoursMinsChime.setSelection(mLocalSettingsPrefs.getChimeHMmode());  /* hour mode */
        activateChimeMinsAsRepCB.setChecked(mLocalSettingsPrefs.isChimeMinsAsRep()); /* quarter */

        /* sound */
        value = mLocalSettingsPrefs.getTempoSounds();
        // Inverse of the mapping in onProgressChanged: a stored tempo of 900 gives progress (900 -
        // 500) / 20 = 20, and 20 * 20 + 500 gives 900 back; integer division drops any remainder,
        // so 910 also shows as progress 20.
        tempoChimeSB.setProgress((value - 500) / 20);
        setTempoSoundsTxt(value); /* sound mode */
        value = mLocalSettingsPrefs.getSoundMode();
        soundMode.setSelection(value);
        // Applies the visibility rule for the stored mode right away, alongside the spinner
        // selection above.
        soundModeDisplay(value);
        soundTemperament.setSelection(mLocalSettingsPrefs.getSoundTemp());
        soundStartNote.setSelection(mLocalSettingsPrefs.getStartNote());
        hoursMinsVibrate.setSelection(mLocalSettingsPrefs.getVibrateHMmode());
        vibrateHoursOnceCB.setChecked(mLocalSettingsPrefs.isVibrateHoursOnce()); /* hours once */
        vibrateMinsAsRepCB.setChecked(mLocalSettingsPrefs.isVibrateMinsAsRep()); /* quarter */

        value = mLocalSettingsPrefs.getTempoVibrate();
        // Vibration tempo uses an offset of 200: a stored 600 gives progress (600 - 200) / 20 =
        // 20.
        tempoVibrateSB.setProgress((value - 200) / 20);
        setTempoVibrateTxt(value);

        // The stored sound numbers must lie within soundsArray, otherwise these lookups throw
        // ArrayIndexOutOfBoundsException.
        soundHoursTxt.setText(soundsArray[mLocalSettingsPrefs.getSoundHours()]);
        soundMinsTxt.setText(soundsArray[mLocalSettingsPrefs.getSoundMins()]);
    }

    /**
     * Mode 0 shows the minutes-as-repetition switch and hides the temperament spinner and its
     * label; any other mode hides the switch and shows the temperament controls.
     */
    private void soundModeDisplay(int value) {
        if (value == 0) {
            activateChimeMinsAsRepCB.setVisibility(View.VISIBLE);
            soundTemperament.setVisibility(View.GONE);
            soundTemperamentTxt.setVisibility(View.GONE);
        } else {
            activateChimeMinsAsRepCB.setVisibility(View.GONE);
            soundTemperament.setVisibility(View.VISIBLE);
            soundTemperamentTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selected index of alarm_array is what PenduleItemSelectedListener stores as the chime
     * interval.
     */
    private void addItemOnPendulumSpinner() {
        ArrayAdapter<CharSequence> alarmAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.alarm_array, android.R.layout.simple_spinner_item);

        alarmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        chimeMode.setAdapter(alarmAdapter);
    }

    private void addItemOnSoundModeSpinner() {
        ArrayAdapter<CharSequence> soundModeAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.sound_mode_array, android.R.layout.simple_spinner_item);

        soundModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        soundMode.setAdapter(soundModeAdapter);
    }

    private void addItemOnSoundTempSpinner() {
        ArrayAdapter<CharSequence> soundTempAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.sound_temp_array, android.R.layout.simple_spinner_item);

        soundTempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        soundTemperament.setAdapter(soundTempAdapter);
    }

    private void addItemOnSoundStartNoteSpinner() {
        ArrayAdapter<CharSequence> soundTempAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.sound_startNote_array, android.R.layout.simple_spinner_item);

        soundTempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        soundStartNote.setAdapter(soundTempAdapter);
    }

    private void addItemOnChimeHMmodeSpinner() {
        ArrayAdapter<CharSequence> soundTempAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.hoursMinsChime_array, android.R.layout.simple_spinner_item);

        soundTempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hoursMinsChime.setAdapter(soundTempAdapter);
    }


    private void addItemOnSoundsArray() {
        soundsArray = getResources().getStringArray(R.array.alarm_sound_array);
    }


    /**
     * Uses the same hoursMinsChime_array as the chime spinner, so both hours/minutes mode settings
     * share the same index meanings.
     */
    private void addItemOnVibrateHMmodeSpinner() {
        ArrayAdapter<CharSequence> soundTempAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.hoursMinsChime_array, android.R.layout.simple_spinner_item);

        soundTempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hoursMinsVibrate.setAdapter(soundTempAdapter);
    }


    /**
     * Chooses which preference to edit by comparing the clicked view by identity with the two
     * labels; any other view does nothing. The dialog opens on the stored sound, and on a change
     * it saves the new index and updates the matching label.
     */
    private void soundManager(View v) {

        String textTypeSound;
        if (v == soundHoursTxt) {
            int initialSound = mLocalSettingsPrefs.getSoundHours();
            textTypeSound = getResources().getString(R.string.sound_hoursel_txt);
            SoundPickerDialog soundPickerDialog = new SoundPickerDialog(getActivity(), initialSound, textTypeSound,
                    new SoundPickerDialog.OnSoundChangedListener() {

                        public void onSoundChanged(int sound) {
                            mLocalSettingsPrefs.setSoundHours(sound);
                            soundHoursTxt.setText(soundsArray[sound]);
                        }
                    }
            );
            soundPickerDialog.show();
        } else
        if (v == soundMinsTxt) {
            int initialSound = mLocalSettingsPrefs.getSoundMins();
            textTypeSound = getResources().getString(R.string.sound_minsel_txt);
            SoundPickerDialog soundPickerDialog = new SoundPickerDialog(getActivity(), initialSound, textTypeSound,
                    new SoundPickerDialog.OnSoundChangedListener() {

                        public void onSoundChanged(int sound) {
                            mLocalSettingsPrefs.setSoundMins(sound);
                            soundMinsTxt.setText(soundsArray[sound]);
                        }
                    }
            );
            soundPickerDialog.show();
        }
    }


    /**
     * fromUser is not checked, so setProgress calls from onResume that move the bar also trigger
     * this and write back the rounded tempo. Example: sound progress 10 gives 10 * 20 + 500 = 700
     * ms, vibration progress 10 gives 10 * 20 + 200 = 400 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        int value;

        if (seekBar == tempoChimeSB) {
            value = progress * 20 + 500;
            mLocalSettingsPrefs.setTempoSounds(value);
            setTempoSoundsTxt(value);
        } else if (seekBar == tempoVibrateSB) {
            value = progress * 20 + 200;
            mLocalSettingsPrefs.setTempoVibrate(value);
            setTempoVibrateTxt(value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Repeats the save done in onProgressChanged for the final position and marks that position as
     * the secondary progress.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int value;
        seekBar.setSecondaryProgress(progress);

        if (seekBar == tempoChimeSB) {
            value = progress * 20 + 500;
            mLocalSettingsPrefs.setTempoSounds(value);
            setTempoSoundsTxt(value);
        } else if (seekBar == tempoVibrateSB) {
            value = progress * 20 + 200;
            mLocalSettingsPrefs.setTempoVibrate(value);
            setTempoVibrateTxt(value);
        }
    }

    /**
     * Shows the tempo as milliseconds, e.g. 700 becomes "700 ms"; the vibration label below uses
     * the same format.
     */
    private void setTempoSoundsTxt(int tempo) {
        tempoChimeTxt.setText( tempo + " ms");
    }

    private void setTempoVibrateTxt(int tempo) {
        tempoVibrateTxt.setText( tempo + " ms");
    }

    /**
     * One handler serves all three switches and tells them apart by identity; a change to any
     * other button is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == activateChimeMinsAsRepCB) {
            mLocalSettingsPrefs.setChimeMinsAsRep(isChecked);
        }
        else if (buttonView == vibrateHoursOnceCB) {
            mLocalSettingsPrefs.setVibrateHoursOnce(isChecked);
        }
        else if (buttonView == vibrateMinsAsRepCB) {
            mLocalSettingsPrefs.setVibrateMinsAsRep(isChecked);
        }
    }

    /**
     * Plays the stored hours sound through checkSound, then calls onResume to reload every widget
     * from the preferences.
     */
    public void checkSoundHours(View view) {
        checkSound(mLocalSettingsPrefs.getSoundHours());
        onResume();
    }

    public void checkSoundMins(View view) {
        checkSound(mLocalSettingsPrefs.getSoundMins());
        onResume();
    }

    /**
     * Fetches the SoundManager from its factory on each call and asks it to play the sound with
     * the given number.
     */
    private void checkSound(int noSound) {
        soundManager = SoundManager.getSoundManager(getContext());
        soundManager.checkSound(noSound);
    }



    /**
     * Stores the chosen interval, then re-reads the main settings so that the music and vibration
     * flags are current. If either flag is on, the alarm is set with the stored interval;
     * otherwise it is deactivated. The non-short-circuit | evaluates both flags, with the same
     * result as ||.
     */
    public class PenduleItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettingsPrefs.setChimeEvery(pos);
            LocalSettingsMain.Init(getContext());
            boolean alarmOnOff = LocalSettingsMain.isMusicActivated() | LocalSettingsMain.isVibrateActivated();
            if (alarmOnOff) {
                utility.setAlarm(mLocalSettingsPrefs.getChimeEvery());
            }
            else {
                utility.deactivateAlarm();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
// Do nothing.
        }
    }


    public class ChimeHMmodeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettingsPrefs.setChimeHMmode(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
// Do nothing.
        }
    }



    /**
     * Handles the sound mode spinner: it stores the mode and updates the visibility of the
     * mode-dependent controls in the same step.
     */
    public class ChimeModeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettingsPrefs.setSoundMode(pos);
            soundModeDisplay(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
// Do nothing.
        }
    }


    public class SoundTempItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettingsPrefs.setSoundTemp(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
// Do nothing.
        }
    }


    public class SoundStartNoteItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettingsPrefs.setStartNote(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
// Do nothing.
        }
    }


    /**
     * Shared by the hours and minutes sound labels; soundManager works out which label was
     * clicked.
     */
    public class SoundClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            soundManager(v);
        }
    }


    /**
     * Stores the vibration hours/minutes mode index, with the same meanings as the chime mode
     * list.
     */
    public class VibrateHMmodeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettingsPrefs.setVibrateHMmode(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
// Do nothing.
        }
    }



}
