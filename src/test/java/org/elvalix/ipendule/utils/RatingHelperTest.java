/*
 * Drives the rating prompt through real ActivityMain launches under Robolectric, starting each
 * test from a reset app and its default preferences. prompt() backdates dateFirstLaunch by four
 * days and then launches three times, so the dialog appears on the third launch. The tests clear
 * or remove stored keys so the launch count and the day wait can be checked separately. They then
 * click the dialog's buttons and read back the rateState each one stores.
 */
package org.elvalix.ipendule.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.elvalix.ipendule.ActivityMain;
import org.elvalix.ipendule.R;
import org.elvalix.ipendule.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatingHelperTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The L keeps the product in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = TestSupport.resetApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ActivityMain launch() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Launches until the prompt shows: the third launch, three days after the first. */
    private Dialog prompt() {
        // Four days back is past the three-day wait, so only the launch count holds the prompt
        // back. commit writes the value before the next launch reads it.
        prefs.edit().putLong("dateFirstLaunch", System.currentTimeMillis() - 4 * DAY).commit();
        launch();
        launch();
        // Two launches are not enough yet.
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void thePromptWaitsForThreeLaunchesAndThreeDays() {
        // Four launches on the same day meet the count but not the days, so no dialog may show.
        for (int i = 0; i < 4; i++) {
            launch();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // This drops the launch count so prompt() can count its three launches from zero with the
        // backdated date.
        prefs.edit().remove("countAppLaunch").commit();
        prompt();
    }

    @Test
    public void eachButtonStoresItsChoice() {
        int[] buttons = {R.id.rating_ratebtn, R.id.rating_remindbtn, R.id.rating_nothanksbtn};
        // These are the expected rateState values, in the same order as the buttons: rate 2,
        // remind 1, no thanks 3.
        int[] states = {2, 1, 3};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing both preferences and dialogs gives each round zero launches, and
            // getLatestDialog then sees only this round's dialog.
            prefs.edit().clear().commit();
            ShadowDialog.reset();
            Dialog dialog = prompt();
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(states[i], prefs.getInt("rateState", 0));
            assertFalse(dialog.isShowing());
        }
        // The rate click must have started the store page for the app's own package.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=org.elvalix.ipendule", store.getDataString());
    }

    @Test
    public void rateWithNoStoreAppKeepsTheChoiceAndCloses() {
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device with no store app. The choice must still be saved and the dialog closed.
        shadowOf(app).checkActivities(true);
        Dialog dialog = prompt();

        dialog.findViewById(R.id.rating_ratebtn).performClick();

        assertEquals(2, prefs.getInt("rateState", 0));
        assertFalse(dialog.isShowing());
    }
}
