/*
 * Runs the launcher screen. On creation it loads the settings, fills in factory presets and lays
 * out a full-screen DialDrawableView, which reports gestures back through the Callbacks methods
 * here. Sideways swipes step through the presets, and a swipe up or a tap outside the dial opens
 * PresetsActivity. A swipe down opens ActivitySettingsDCA, and taps on the time areas play sounds
 * through SoundManager. Each change of current preset ends in armChime, and LocalSettingsMain's
 * modified flag tells onResume whether the dial must be rebuilt after another screen changed the
 * settings.
 */
package org.elvalix.ipendule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

import org.elvalix.ipendule.configuration.LocalSettingsExportImport;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.configuration.ReleasesUpdates;
import org.elvalix.ipendule.iap.IAPService;
import org.elvalix.ipendule.presets.PresetsActivity;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.utils.RatingHelper;
import org.elvalix.ipendule.utils.Utility;
import org.elvalix.ipendule.views.DialDrawableView;

/**
 * Launcher: shows the dial of the current preset and turns its gestures into chimes and preset
 * changes.
 */
public class ActivityMain extends Activity implements DialDrawableView.Callbacks {

    private IAPService iapService;
    private DialDrawableView dialView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are initialised first because the language, the current preset and the music
        // and vibration flags used below all come from LocalSettingsMain.
        LocalSettingsMain.Init(this);
        applyLanguage();
        ReleasesUpdates.Init(this);
        RatingHelper.app_launched(this);
        iapService = new IAPService(this);
        // With force false, only presets without a file get their factory template, so a user's
        // changes survive later launches. This runs before the dial and the chime are set up from
        // the current preset.
        LocalSettingsExportImport.getLocalSettingsExportImport(getApplicationContext()).loadAllSharedPreferencesFromRaw(false);

        dialView = new DialDrawableView(this);
        dialView.setCallbacks(this);
        setContentView(dialView);
        armChime(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so a later resume with no new changes keeps the
        // dial as it is.
        if (LocalSettingsMain.isPrefModified()) {
            LocalSettingsMain.setPrefModified(false);
            dialView.initFromSettings();
            armChime(this);
        }
    }

    @Override
    protected void onDestroy() {
        iapService.destroy();
        super.onDestroy();
    }

    /**
     * Applies the stored language, as the About page does when it is chosen.
     */
    private void applyLanguage() {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(LocalSettingsMain.getLanguage(LocalSettingsMain.getLanguageInt()));
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * Arms the chime of the current preset as BootReceiver does, or cancels it when music and
     * vibration are both off.
     */
    static void armChime(Context context) {
        Utility utility = Utility.getUtility(context);
        if (LocalSettingsMain.isMusicActivated() | LocalSettingsMain.isVibrateActivated()) {
            // The interval comes from the current preset's chimeEvery, so this must run again
            // whenever the current preset changes.
            utility.setAlarm(LocalSettingsPrefs.Init(context, LocalSettingsMain.getCurrentPref()).getChimeEvery());
        } else {
            utility.deactivateAlarm();
        }
    }

    private LocalSettingsPrefs currentPrefs() {
        return LocalSettingsPrefs.Init(this, LocalSettingsMain.getCurrentPref());
    }

    /**
     * Moves to the preset step places away (wrapping over the 50) and shows it.
     */
    private void stepPreset(int step) {
        int max = LocalSettingsPrefs.NBRE_PREFS_MAX;
        // Adding max before the modulo keeps the sum non-negative, since Java's % keeps the sign
        // of the dividend. With 50 presets, 0 + (-1) + 50 = 49 and 49 % 50 = 49, while 49 + 1 + 50
        // = 100 and 100 % 50 = 0.
        LocalSettingsMain.setCurrentPref((LocalSettingsMain.getCurrentPref() + step + max) % max);
        dialView.initFromSettings();
        armChime(this);
    }

    @Override
    public void onSwipeUp() {
        startActivity(new Intent(this, PresetsActivity.class));
    }

    @Override
    public void onSwipeDown() {
        // Setting the flag before leaving makes onResume rebuild the dial and re-arm the chime
        // when the settings screen closes, whatever was changed there.
        LocalSettingsMain.setPrefModified(true);
        startActivity(new Intent(this, ActivitySettingsDCA.class));
    }

    @Override
    public void onSwipeRight() {
        stepPreset(-1);
    }

    @Override
    public void onSwipeLeft() {
        stepPreset(1);
    }

    @Override
    public void onTimeAreaTapped() {
        SoundManager.getSoundManager(this).playSound(1);
    }

    @Override
    public void onTimeHoursAreaTapped(int i) {
        SoundManager.getSoundManager(this).checkSound(currentPrefs().getSoundHours(), i);
    }

    @Override
    public void onTimeMinsAreaTapped(int i) {
        SoundManager.getSoundManager(this).checkSound(currentPrefs().getSoundMins(), i);
    }

    @Override
    public void onTimeSecsAreaTapped(int i) {
        SoundManager.getSoundManager(this).checkSound(currentPrefs().getSoundMins(), i);
    }

    @Override
    public void onCenterTapped() {
        SoundManager.getSoundManager(this).playSound(1);
    }

    @Override
    public void onExternalAreaTapped() {
        startActivity(new Intent(this, PresetsActivity.class));
    }
}
