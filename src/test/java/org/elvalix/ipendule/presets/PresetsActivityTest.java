/*
 * Drives the presets screen and checks what its rows, toolbar actions, popups and buttons store
 * and show. launch makes a preset current and loads it before building the activity; the other
 * helpers tap toolbar items, popup items and dialog buttons and drain the main looper after each,
 * so the resulting writes have happened. prefs(n) builds a new LocalSettingsPrefs for preset n on
 * each call, so every assertion reads the preset through a new object.
 */
package org.elvalix.ipendule.presets;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toolbar;

import org.elvalix.ipendule.ActivitySettingsDCA;
import org.elvalix.ipendule.R;
import org.elvalix.ipendule.TestSupport;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.sound.SoundManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PresetsActivityTest {

    private Application app;
    private PresetsActivity activity;

    @Before
    public void setUp() {
        app = TestSupport.resetApp();
    }

    private void launch(int currentPref) {
        LocalSettingsMain.setCurrentPref(currentPref);
        LocalSettingsPrefs.Init(app, currentPref);
        activity = Robolectric.buildActivity(PresetsActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView rows() {
        // The view with id recyclerView is a container whose first child is the ListView of
        // presets.
        return (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /** The row shown for a preset (it must be on screen). */
    private View row(int position) {
        ListView list = rows();
        // getChildAt counts from the first visible row, so the position is shifted by it; a row
        // off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void menu(int item) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the item's action as a tap on it would.
        toolbar.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private void pick(int popupItem) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the chosen item, as a tap on it
        // would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(popupItem));
        idle();
    }

    private void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    private LocalSettingsPrefs prefs(int noPref) {
        return new LocalSettingsPrefs(app, noPref);
    }

    @Test
    public void fiftyRowsAreNamedFromStorage() {
        prefs(7).setPrefName("Seven");
        launch(0);

        ListView list = rows();
        assertEquals(50, list.getAdapter().getCount());
        // getView with a null convertView builds the row at index 7 anew, whether or not it is on
        // screen; titles use one-based numbers, so index 7 shows as 8.
        View seventh = list.getAdapter().getView(7, null, list);
        assertEquals("8 - Seven", ((TextView) seventh.findViewById(R.id.textView)).getText().toString());
        assertEquals(prefs(7).getInfos().toString(), ((TextView) seventh.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void aTapSelectsThePreset() {
        launch(0);
        assertTrue(((RadioButton) row(0).findViewById(R.id.radio)).isChecked());

        // Tapping row 2 must make it current, flag the presets as modified, move the radio check
        // and show its summary.
        row(2).performClick();
        idle();

        assertEquals(2, LocalSettingsMain.getCurrentPref());
        assertTrue(LocalSettingsMain.isPrefModified());
        assertTrue(((RadioButton) row(2).findViewById(R.id.radio)).isChecked());
        assertFalse(((RadioButton) row(0).findViewById(R.id.radio)).isChecked());
        assertEquals(prefs(2).getSummary().toString(),
                ((TextView) activity.findViewById(R.id.textViewPresetInfo)).getText().toString());
    }

    @Test
    public void copyThenPasteCopiesThePresetAndCancelChangesNothing() {
        prefs(0).setPrefName("Source");
        prefs(0).setDialType(21);
        prefs(0).setClockNeedlesDots(true);
        launch(0);
        // Copy takes the current preset 0; tapping row 1 then makes it current, the target of the
        // paste.
        menu(R.id.itemActionCopy);
        row(1).performClick();
        idle();
        String before = prefs(1).getPrefName();

        menu(R.id.itemActionPaste);
        // The first paste is cancelled and must leave preset 1 unchanged; the second is confirmed
        // and copies name, dial and needle dots, and the row title follows.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(before, prefs(1).getPrefName());

        menu(R.id.itemActionPaste);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Source", prefs(1).getPrefName());
        assertEquals(21, prefs(1).getDialType());
        assertTrue(prefs(1).isClockNeedlesDots());
        assertEquals("2 - Source", ((TextView) row(1).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void exchangeSwapsTwoPresets() {
        prefs(0).setPrefName("First");
        prefs(3).setPrefName("Fourth");
        prefs(3).setDialType(9);
        launch(0);

        menu(R.id.itemActionExchange);
        // In the exchange popup the item for the current preset, 0, is disabled; item 3 swaps
        // presets 0 and 3 once confirmed.
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(0).isEnabled());
        pick(3);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Fourth", prefs(0).getPrefName());
        assertEquals(9, prefs(0).getDialType());
        assertEquals("First", prefs(3).getPrefName());
    }

    @Test
    public void aFactoryPresetGoesIntoTheCurrentPreset() {
        launch(7);
        // Preset 7 is current and its background is changed after launch; factory item 3, titled
        // "4 - Golden", must overwrite name, dial and background of the current preset.
        prefs(7).setImgBkg(2);

        menu(R.id.itemActionFactory);
        assertEquals("4 - Golden", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(3).getTitle().toString());
        pick(3);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Golden", prefs(7).getPrefName());
        assertEquals(12, prefs(7).getDialType());
        assertEquals(20, prefs(7).getImgBkg());
    }

    @Test
    public void allFactoryPresetsResetEveryPreset() {
        launch(0);
        prefs(0).setPrefName("Mine");
        prefs(9).setPrefName("Also mine");

        menu(R.id.itemActionFactories);
        // Once confirmed, presets 0 and 4 must hold factory names, while preset 9, named by hand,
        // must lose its storage file.
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Classic", prefs(0).getPrefName());
        assertEquals("Cuckoo", prefs(4).getPrefName());
        assertFalse(prefs(9).isExistSharedPreferenceFile());
    }

    @Test
    public void thePlayButtonFollowsTheSoundState() {
        launch(0);
        View play = activity.findViewById(R.id.fabPlay);
        SoundManager sound = SoundManager.getSoundManager(activity);

        // The play button's image must follow setIsPlaying at once, with no idle: pause while
        // playing, play otherwise; getCreatedFromResId tells which drawable resource it came from.
        sound.setIsPlaying(true);
        assertEquals(R.drawable.ic_btn_pause, shadowOf(((android.widget.ImageView) play).getDrawable()).getCreatedFromResId());
        sound.setIsPlaying(false);
        assertEquals(R.drawable.ic_btn_play, shadowOf(((android.widget.ImageView) play).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editOpensTheSettings() {
        launch(0);

        // Edit must flag the presets as modified and start the settings activity.
        activity.findViewById(R.id.prefEdit).performClick();

        assertTrue(LocalSettingsMain.isPrefModified());
        assertEquals(ActivitySettingsDCA.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
