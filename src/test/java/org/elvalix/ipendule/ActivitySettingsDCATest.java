/*
 * Drives the settings activity under Robolectric on a fixed 360x640dp xxhdpi screen and checks
 * that each page's controls write to preset 2 or to the app-wide settings. Each test starts from
 * setUp, which resets the app's singletons, makes preset 2 current and builds the activity, so
 * every helper works on the same activity and prefs fields. The helpers click a tab, set a spinner
 * or finish a seek-bar drag, then drain the main looper so queued main-thread work has run.
 * Assertions then read stored values, views, scheduled alarms, dialogs or the next started
 * activity.
 */
package org.elvalix.ipendule;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.views.ColorPickerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix screen size and density, so the layouts inflate the same way in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivitySettingsDCATest {

    private Application app;
    /**
     * Preset 2's settings, made current in setUp; the tests read the activity's writes through
     * this object.
     */
    private LocalSettingsPrefs prefs;
    private ActivitySettingsDCA activity;

    @Before
    public void setUp() {
        // The reset and the choice of preset come before the activity is built, so it starts from
        // these settings and not from ones left by an earlier test.
        app = TestSupport.resetApp();
        prefs = TestSupport.currentPrefs(2);
        activity = Robolectric.buildActivity(ActivitySettingsDCA.class).setup().get();
    }

    /**
     * Runs every task queued on the main looper, which Robolectric holds until asked; work posted
     * by clicks and selections only takes effect after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a tab view by id, then drains the looper so the page switch has finished before the
     * test looks up that page's views.
     */
    private void openPage(int tab) {
        activity.findViewById(tab).performClick();
        idle();
    }

    /**
     * The cast to T is unchecked, so asking for the wrong type fails with a ClassCastException
     * where the caller assigns the result.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Spinner delivers its selection callback through a posted message, so the idle is what makes
     * the activity see the new position.
     */
    private void select(int spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        idle();
    }

    /** Moves a seek bar as a drag that ends there. */
    private void drag(int seekBar, int progress) {
        SeekBar bar = view(seekBar);
        bar.setProgress(progress);
        // A setProgress call from code does not call onStopTrackingTouch, so the test calls it
        // itself; a listener that saves only on release would otherwise never run.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return TestSupport.alarmManager().getScheduledAlarms();
    }

    /**
     * Depth-first search, children in index order, that returns the first view of the type, the
     * root included; it returns null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void displayPageStoresDialBackgroundCroppingAndBrightness() {
        // The display tab is expected to start disabled, and the display page's controls are used
        // below without opening any tab.
        assertFalse(view(R.id.tab_display).isEnabled());

        select(R.id.clock_type, 19);
        assertEquals(19, prefs.getDialType());

        // Background choice 5 must show the image chooser with a bitmap preview, and choice 1 must
        // hide it and show the colour picker instead.
        select(R.id.dial_typeBkg, 5);
        assertEquals(5, prefs.getImgBkg());
        assertEquals(View.VISIBLE, view(R.id.imgChoiceContainer).getVisibility());
        assertTrue(((ImageView) view(R.id.imageBkg)).getDrawable() instanceof BitmapDrawable);
        select(R.id.dial_typeBkg, 1);
        assertEquals(View.GONE, view(R.id.imgChoiceContainer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.colorpicker_bkg).getVisibility());

        select(R.id.croppings_array, 2);
        assertEquals(2, prefs.getCropping());

        // Progress 130 is expected to be stored and shown as 30, so the saved brightness is the
        // bar's progress less 100.
        drag(R.id.imgBrightness_sb, 130);
        assertEquals(30, prefs.getImgBrightness());
        assertEquals("30 %", ((TextView) view(R.id.imgBrightness_txt)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnreadablePictureIsPreviewedAsTheEmptyAlbum() throws IOException {
        prefs.setImgBkg(2);
        prefs.setImgBkgPath(TestSupport.notAnImage(app).getPath());

        // A new activity is built so that it starts with the path written just above; the one from
        // setUp was built before it.
        activity = Robolectric.buildActivity(ActivitySettingsDCA.class).setup().get();

        assertTrue(((ImageView) view(R.id.imageBkg)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aColourChosenInThePickerLandsInThePresetAndItsSwatch() {
        // The click opens an AlertDialog; the picker is found by type among its views and must
        // start at the stored colour.
        view(R.id.colorpicker_hours).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        assertEquals(prefs.getColorHours(), picker.getColor());
        picker.setColor(0xff123456);

        // OK must write the colour to the preset and repaint the swatch view, whose background is
        // a ColorDrawable.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0xff123456, prefs.getColorHours());
        assertEquals(0xff123456, ((ColorDrawable) view(R.id.colorpicker_hours_view).getBackground()).getColor());
    }

    @Test
    public void chimeIntervalIsStoredAndArmsOrCancelsTheAlarm() {
        // Interval choice 4 is expected to arm an alarm on a minute that is a multiple of 30; once
        // sound is off app-wide, choice 5 is still stored but leaves no alarm scheduled.
        openPage(R.id.tab_chime);

        select(R.id.alarm_sv, 4);
        assertEquals(4, prefs.getChimeEvery());
        assertEquals(0, TestSupport.minuteOfTheAlarm() % 30);

        LocalSettingsMain.setMusicActivated(false);
        select(R.id.alarm_sv, 5);
        assertEquals(5, prefs.getChimeEvery());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void aSoundChosenInThePickerLandsInThePresetAndCancelRestoresTheFirst() {
        openPage(R.id.tab_chime);
        int first = prefs.getSoundHours();
        view(R.id.soundHours_txt).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The list's rows exist only after the looper has run, so the idle comes before they are
        // read.
        idle();
        ListView list = picker.findViewById(R.id.soundsListview);
        String[] names = activity.getResources().getStringArray(R.array.alarm_sound_array);

        // getChildAt counts from the first visible row, so child 2 is list position first-visible
        // plus 2, which is also the index into the sound names.
        int chosen = list.getFirstVisiblePosition() + 2;
        list.getChildAt(2).findViewById(R.id.radiobutton).performClick();
        assertEquals(chosen, prefs.getSoundHours());
        assertEquals(names[chosen], ((TextView) view(R.id.soundHours_txt)).getText().toString());

        picker.findViewById(R.id.btnCancel).performClick();
        assertEquals(first, prefs.getSoundHours());
        assertEquals(names[first], ((TextView) view(R.id.soundHours_txt)).getText().toString());
        assertFalse(picker.isShowing());
    }

    @Test
    public void theCheckButtonsPlayTheChosenSounds() {
        // Sounds 20 and 60 are stored before the page opens; each check button must play its entry
        // of SoundManager.soundsList on the manager's soundPool.
        prefs.setSoundHours(20);
        prefs.setSoundMins(60);
        openPage(R.id.tab_chime);
        int[] buttons = {R.id.btnCheckSoundHours, R.id.btnCheckSoundMins};
        int[] sounds = {SoundManager.soundsList[20], SoundManager.soundsList[60]};
        for (int i = 0; i < 2; i++) {
            view(buttons[i]).performClick();
            SoundPool pool = TestSupport.get(SoundManager.mSoundManager, "soundPool");
            // Robolectric's SoundPool never reports a load by itself, so the test marks the sound
            // loaded, after which the manager is expected to have played it.
            shadowOf(pool).notifyResourceLoaded(sounds[i], true);
            assertTrue(shadowOf(pool).wasResourcePlayed(sounds[i]));
        }
    }

    @Test
    public void dayAndNightStoreTheirTimeAndVolume() {
        openPage(R.id.tab_day);
        TimePicker day = view(R.id.dayTime_tp);
        day.setHour(6);
        day.setMinute(30);
        drag(R.id.volDay_sb, 40);
        // Times are stored as minutes since midnight: 6:30 gives 6*60+30 = 390, and 22:15 below
        // gives 1335.
        assertEquals(6 * 60 + 30, LocalSettingsMain.getBeginDay());
        assertEquals(40, LocalSettingsMain.getVolumeDay());

        openPage(R.id.tab_night);
        TimePicker night = view(R.id.nightTime_tp);
        night.setHour(22);
        night.setMinute(15);
        drag(R.id.volNight_sb, 5);
        assertEquals(22 * 60 + 15, LocalSettingsMain.getEndDay());
        assertEquals(5, LocalSettingsMain.getVolumeNight());
    }

    @Test
    public void aboutAndReleaseShowTheVersionAndRestartOnlyForAnotherLanguage() {
        // Choosing language 0 when it is already 0 must not restart; choosing 1 stores it,
        // finishes the activity and starts ActivitySettingsDCA again.
        LocalSettingsMain.setLanguageInt(0);
        openPage(R.id.tab_release);
        assertEquals("Version 4.6", ((TextView) view(R.id.textVersion)).getText().toString());
        select(R.id.language_sel_SV, 0);
        assertFalse(activity.isFinishing());

        openPage(R.id.tab_about);
        assertEquals("Version 4.6", ((TextView) view(R.id.textVersion)).getText().toString());
        select(R.id.language_sel_SV, 1);
        assertEquals(1, LocalSettingsMain.getLanguageInt());
        assertTrue(activity.isFinishing());
        assertEquals(ActivitySettingsDCA.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on that item of the action bar's menu. */
    private void tapMenuItem(int id) {
        // The call returns whether an item with that id was found and handled, so the assert also
        // checks that the menu holds the item.
        assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0));
    }

    @Test
    public void theMenuSwitchesSoundsAndVibrationAndArmsOrCancelsTheChime() {
        tapMenuItem(R.id.itemActionVibrate);
        tapMenuItem(R.id.itemActionMusic);
        assertTrue(LocalSettingsMain.isVibrateActivated());
        assertFalse(LocalSettingsMain.isMusicActivated());
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms();
        assertEquals(1, armed.size());
        TestSupport.alarmManager().fireAlarm(armed.get(0));
        idle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertNotNull(shadowOf(vibrator).getPattern());

        tapMenuItem(R.id.itemActionVibrate);
        assertFalse(LocalSettingsMain.isVibrateActivated());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void theUpArrowClosesTheSettings() {
        // The up arrow needs an action bar; tapping it must finish the activity and start no other
        // one.
        assertNotNull(activity.getActionBar());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
