/*
 * Sends alarms and system broadcasts to the app's receivers and checks what they chime, schedule
 * and store. Each test resets the app and keeps Robolectric's shadow of the alarm manager, so
 * scheduled alarms can be read and fired as the system would; the main looper is drained after
 * each delivery because the receivers run on it. Sound checks report SoundPool loads by hand and
 * wait for the chime thread through TestSupport.
 */
package org.elvalix.ipendule.receivers;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.elvalix.ipendule.TestSupport;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.utils.Utility;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Application app;
    private ShadowAlarmManager alarmManager;

    @Before
    public void setUp() {
        app = TestSupport.resetApp();
        alarmManager = TestSupport.alarmManager();
    }

    private void send(Intent intent) {
        // sendBroadcast only queues the delivery; the idle that follows runs the receivers.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the one scheduled alarm, as the system would. */
    private void fireAlarm() {
        // Requires exactly one scheduled alarm before firing it.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        assertEquals(1, alarms.size());
        alarmManager.fireAlarm(alarms.get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachAlarmChimesTheCurrentPresetAndArmsTheNextOne() throws InterruptedException {
        // Preset 2 is made current and its chime settings written, and setAlarm(0) arms the first
        // alarm before any is fired.
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(2);
        prefs.setSoundMode(0);
        prefs.setChimeHMmode(2);
        prefs.setTempoSounds(5);
        prefs.setChimeEvery(4);
        Utility.getUtility(app).setAlarm(0);
        // The resource ids come from the preset's sound indices through SoundManager.soundsList,
        // so they match what the pools are told is loaded.
        int hoursRes = SoundManager.soundsList[prefs.getSoundHours()];
        int minsRes = SoundManager.soundsList[prefs.getSoundMins()];

        // two alarms in a row, with no activity started: both chime
        int played = 0;
        // The minute pool's play count must rise on each firing, which shows that each alarm
        // chimes and arms the next.
        for (int i = 0; i < 2; i++) {
            fireAlarm();
            // Read after each firing rather than once, so the check uses the manager that firing
            // used.
            SoundManager manager = SoundManager.mSoundManager;
            TestSupport.loadSoundsAndWait(manager, hoursRes, minsRes);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TestSupport.playbacks(manager, "minSoundPool", minsRes) > played);
            played = TestSupport.playbacks(manager, "minSoundPool", minsRes);
        }
        // The wake lock taken for the chime must still be held, and with interval 4 the next alarm
        // must fall on a minute that is a multiple of 30.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, TestSupport.minuteOfTheAlarm() % 30);
    }

    @Test
    public void theAlarmIsSilentDuringACallAndArmsTheNextOne() {
        // With the phone flagged as in a call, firing must load no sound, since the minute sound
        // id stays 0, take no wake lock and still arm one next alarm.
        LocalSettingsMain.setPhoneState(true);
        Utility.getUtility(app).setAlarm(0);

        fireAlarm();

        // the chime loaded no sound
        assertEquals(0, (int) TestSupport.<Integer>get(SoundManager.mSoundManager, "minSoundID"));
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals(1, alarmManager.getScheduledAlarms().size());
    }

    @Test
    public void bootArmsTheChimeOrCancelsIt() {
        // Interval 5 on preset 5 must arm the boot alarm at minute 0; with music off, a boot must
        // leave nothing scheduled.
        TestSupport.currentPrefs(5).setChimeEvery(5);

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, TestSupport.minuteOfTheAlarm());

        LocalSettingsMain.setMusicActivated(false);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aTimeChangeRearmsTheChime() {
        // Interval 3 must give a minute that is a multiple of 20; after deactivateAlarm clears it,
        // a time-zone change must arm exactly one alarm again.
        TestSupport.currentPrefs(0).setChimeEvery(3);

        send(new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals(0, TestSupport.minuteOfTheAlarm() % 20);

        Utility.getUtility(app).deactivateAlarm();
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals(1, alarmManager.getScheduledAlarms().size());
    }

    @Test
    public void callsSetThePhoneFlagAndIdleClearsIt() {
        // Ringing and off-hook must set the phone flag and idle must clear it; the state string is
        // the assertion message, so a failure names the state.
        String[] states = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE,
                TelephonyManager.EXTRA_STATE_OFFHOOK};
        boolean[] flags = {true, false, true};
        for (int i = 0; i < states.length; i++) {
            send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, states[i]));
            assertEquals(states[i], flags[i], LocalSettingsMain.getPhoneState());
        }
        // off-hook stopped and dropped the sound manager
        assertNull(SoundManager.mSoundManager);
    }
}
