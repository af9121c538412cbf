/*
 * Drives ActivityMain under Robolectric on a 360 × 640 dp xxhdpi screen, which is 1080 × 1920 px
 * at density 3, with native graphics. Each test resets the app through TestSupport, writes preset
 * settings and builds the activity. It then feeds raw MotionEvents to the dial, or calls a
 * callback directly, and checks the scheduled alarm, the SoundPool playbacks, the current preset
 * or the next started activity. Before playbacks are counted, the tests mark the sound resources
 * as loaded or wait for them.
 */
package org.elvalix.ipendule;

import android.content.Context;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.presets.PresetsActivity;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.utils.Utility;
import org.elvalix.ipendule.views.ClockDrawable_circle;
import org.elvalix.ipendule.views.ClockDrawable_needlesClassic;
import org.elvalix.ipendule.views.DialDrawableView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivityMainTest {

    private Context app;

    @Before
    public void setUp() {
        app = TestSupport.resetApp();
    }

    static DialDrawableView dialOf(ActivityMain activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView(dialView) makes the dial the content frame's only child.
        return (DialDrawableView) content.getChildAt(0);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return TestSupport.alarmManager().getScheduledAlarms();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and metaState is 0. The event is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void launchShowsTheCurrentPresetsDialAndArmsItsChime() {
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(7);
        prefs.setDialType(19);
        // Preset 7 gets dial type 19, checked below as ClockDrawable_needlesClassic, and a
        // chimeEvery of 2, which is expected to schedule one alarm on a quarter hour at most 15
        // minutes ahead.
        prefs.setChimeEvery(2);

        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

        assertTrue(dialOf(activity).mCurrentDial instanceof ClockDrawable_needlesClassic);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        assertEquals(Utility.TAG_ALARM, shadowOf(alarms.get(0).operation).getSavedIntent().getAction());
        assertEquals(0, TestSupport.minuteOfTheAlarm() % 15);
        assertTrue(alarms.get(0).triggerAtTime - System.currentTimeMillis() <= 15 * 60 * 1000);
    }

    @Test
    public void launchArmsNothingWhenMusicAndVibrationAreOff() {
        LocalSettingsMain.setMusicActivated(false);
        LocalSettingsMain.setVibrateActivated(false);

        Robolectric.buildActivity(ActivityMain.class).setup();

        // armChime takes the deactivateAlarm branch here, so nothing is scheduled.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void aTapOnTheTimeChimesTheHoursAndMinutes() throws InterruptedException {
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(6);
        prefs.setDialType(19);
        prefs.setSoundMode(0);
        prefs.setChimeHMmode(0);
        prefs.setChimeMinsAsRep(false);
        prefs.setTempoSounds(5);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialDrawableView dial = dialOf(activity);
        TestSupport.draw(dial);

        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f);
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f);
        SoundManager manager = SoundManager.mSoundManager;
        int hoursRes = SoundManager.soundsList[prefs.getSoundHours()];
        int minsRes = SoundManager.soundsList[prefs.getSoundMins()];
        // hoursRes and minsRes map the preset's sound indices to resources through
        // SoundManager.soundsList; both are loaded before playbacks are counted.
        TestSupport.loadSoundsAndWait(manager, hoursRes, minsRes);

        // Hours are counted on a 12-hour face with 0 played as 12, and there is one minute sound
        // per five minutes, with fewer than five minutes played as 6. At 3:07 that gives 3 and 1;
        // at 12:02 it gives 12 and 6.
        int hour = TestSupport.<Integer>get(manager, "hour") % 12;
        int fifths = TestSupport.<Integer>get(manager, "minute") / 5;
        assertEquals(hour == 0 ? 12 : hour, TestSupport.playbacks(manager, "hrSoundPool", hoursRes));
        assertEquals(fifths == 0 ? 6 : fifths, TestSupport.playbacks(manager, "minSoundPool", minsRes));
    }

    @Test
    public void musicKeysTakesMinutesOnItsOuterRingAndHoursWithin() {
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(6);
        prefs.setDialType(13);
        prefs.setSoundHours(3);
        prefs.setSoundMins(5);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialDrawableView dial = dialOf(activity);
        TestSupport.draw(dial);
        float x = dial.getWidth() / 2f;
        float centreY = dial.getHeight() / 2f;
        SoundPool pool = TestSupport.get(SoundManager.getSoundManager(activity), "soundPool");

        // 450 px is on the ring of marks (the dial's radius is 498 px), 250 px inside it
        float[] radii = {450, 250};
        // The outer tap expects sound 5 (soundMins) and the inner tap sound 3 (soundHours), each
        // played once after its resource is marked loaded.
        int[] sounds = {SoundManager.soundsList[5], SoundManager.soundsList[3]};
        for (int i = 0; i < 2; i++) {
            touch(dial, MotionEvent.ACTION_DOWN, x, centreY - radii[i]);
            touch(dial, MotionEvent.ACTION_UP, x, centreY - radii[i]);
            shadowOf(pool).notifyResourceLoaded(sounds[i], true);
            assertEquals(1, shadowOf(pool).getResourcePlaybacks(sounds[i]).size());
        }
    }

    @Test
    public void swipesStepThroughThePresetsAndWrap() {
        // Preset 48 gets dial type 3 (ClockDrawable_circle), while preset 0 keeps its factory
        // dial, type 19. From 49, one drag from x 100 to 900 is expected to wrap forward to 0. Two
        // drags from 900 to 100 are expected to wrap back through 49 to 48.
        TestSupport.currentPrefs(48).setDialType(3);
        TestSupport.currentPrefs(49);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialDrawableView dial = dialOf(activity);
        float y = dial.getHeight() / 2f;

        touch(dial, MotionEvent.ACTION_DOWN, 100, y);
        touch(dial, MotionEvent.ACTION_MOVE, 200, y);
        touch(dial, MotionEvent.ACTION_UP, 900, y);

        assertEquals(0, LocalSettingsMain.getCurrentPref());
        assertTrue(dial.mCurrentDial instanceof ClockDrawable_needlesClassic);

        for (int i = 0; i < 2; i++) {
            touch(dial, MotionEvent.ACTION_DOWN, 900, y);
            touch(dial, MotionEvent.ACTION_MOVE, 800, y);
            touch(dial, MotionEvent.ACTION_UP, 100, y);
        }
        assertEquals(48, LocalSettingsMain.getCurrentPref());
        assertTrue(dial.mCurrentDial instanceof ClockDrawable_circle);
    }

    @Test
    public void aSwipeDownOpensTheSettingsAndTheDialReloadsOnReturn() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialDrawableView dial = dialOf(activity);

        touch(dial, MotionEvent.ACTION_DOWN, 540, 200);
        touch(dial, MotionEvent.ACTION_MOVE, 540, 300);
        // A drag from y 200 down to 1200 on the centre line counts as a swipe down. Besides
        // starting the settings screen, it must leave the modified flag set for onResume.
        touch(dial, MotionEvent.ACTION_UP, 540, 1200);

        assertEquals(ActivitySettingsDCA.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalSettingsMain.isPrefModified());
    }

    @Test
    public void aSwipeUpOrATapOutsideTheDialOpensThePresets() {
        TestSupport.currentPrefs(8).setDialType(19);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        DialDrawableView dial = dialOf(activity);
        TestSupport.draw(dial);

        touch(dial, MotionEvent.ACTION_DOWN, 540, 1200);
        touch(dial, MotionEvent.ACTION_MOVE, 540, 1100);
        touch(dial, MotionEvent.ACTION_UP, 540, 200);
        assertEquals(PresetsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // (10, 10) is a screen corner outside the 498 px dial, so this tap takes the external-area
        // path.
        touch(dial, MotionEvent.ACTION_DOWN, 10, 10);
        touch(dial, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(PresetsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstStartFillsThePresetsAndALaterOneKeepsChanges() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // The first launch copies the five factory templates into presets 0 to 4 only, so preset 5
        // has no file.
        LocalSettingsPrefs first = new LocalSettingsPrefs(app, 0);
        assertEquals("Classic", first.getPrefName());
        assertEquals(19, first.getDialType());
        assertFalse(new LocalSettingsPrefs(app, 5).isExistSharedPreferenceFile());

        first.setPrefName("Mine");
        // A second launch runs the fill without force, so preset 0 already has a file and keeps
        // the renamed value.
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals("Mine", new LocalSettingsPrefs(app, 0).getPrefName());
    }

    @Test
    public void theStoredLanguageIsAppliedAtStart() {
        // Language index 1 is expected to resolve to French.
        LocalSettingsMain.setLanguageInt(1);

        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void aPresetChosenElsewhereShowsAndChimesOnResume() {
        // Preset 0's chime is armed at launch. While the activity is paused, preset 9 is made
        // current with dial type 3 and a chimeEvery of 0. The old alarm is then cancelled, so any
        // alarm found afterwards comes from onResume.
        TestSupport.currentPrefs(0).setChimeEvery(5);
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        controller.pause();
        LocalSettingsPrefs chosen = TestSupport.currentPrefs(9);
        chosen.setDialType(3);
        chosen.setChimeEvery(0);
        LocalSettingsMain.setPrefModified(true);
        Utility.getUtility(app).deactivateAlarm();

        controller.resume();

        assertTrue(dialOf(controller.get()).mCurrentDial instanceof ClockDrawable_circle);
        assertFalse(LocalSettingsMain.isPrefModified());
        // A chimeEvery of 0 is expected to give a five-minute slot at most five minutes ahead.
        assertEquals(0, TestSupport.minuteOfTheAlarm() % 5);
        assertTrue(alarms().get(0).triggerAtTime - System.currentTimeMillis() <= 5 * 60 * 1000);
    }

    @Test
    public void aMarkTapPlaysInThePresetsTemperament() throws ReflectiveOperationException {
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(6);
        prefs.setSoundTemp(3);
        prefs.setStartNote(2);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

        activity.onTimeHoursAreaTapped(4);

        int res = SoundManager.soundsList[prefs.getSoundHours()];
        // myNotes is a private static table, read through reflection with a null receiver.
        SoundPool pool = TestSupport.get(SoundManager.mSoundManager, "soundPool");
        shadowOf(pool).notifyResourceLoaded(res, true);
        Field field = SoundManager.class.getDeclaredField("myNotes");
        field.setAccessible(true);
        float[][] notes = (float[][]) field.get(null);
        float rate = shadowOf(pool).getResourcePlaybacks(res).get(0).rate;
        // The expected rate uses row 3 and columns 2 and 4 of myNotes, matching soundTemp 3,
        // startNote 2 and the tapped index 4, within a tolerance of 1e-6.
        assertEquals(notes[3][2] / 2 * notes[3][4], rate, 1e-6f);
    }
}
