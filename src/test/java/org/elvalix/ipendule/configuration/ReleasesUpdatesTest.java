/*
 * Checks the upgrade step on stored preset files: clock_1 carries an old version number and old
 * keys, clock_2 a current one. After ReleasesUpdates.Init the old file must have its name under
 * the new key, its background and sound numbers shifted and its version raised, the app-wide
 * version code must be set, and clock_2 must keep its values.
 */
package org.elvalix.ipendule.configuration;

import android.app.Application;
import android.content.SharedPreferences;

import org.elvalix.ipendule.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ReleasesUpdatesTest {

    @Test
    public void anOldPresetFileIsMigratedAndACurrentOneIsLeftAlone() {
        Application app = TestSupport.resetApp();
        // commit writes synchronously, so both files are on disk before Init reads them.
        app.getSharedPreferences("clock_1", 0).edit().putInt("version", 30).putString("clockName", "Old")
                .putInt("imgBkg", 5).putInt("soundHours", 20).putInt("soundMins", 90).commit();
        app.getSharedPreferences("clock_2", 0).edit().putInt("version", 46).putString("prefName", "New")
                .putInt("imgBkg", 5).putInt("soundHours", 20).commit();

        ReleasesUpdates.Init(app);

        SharedPreferences old = app.getSharedPreferences("clock_1", 0);
        assertEquals("Old", old.getString("prefName", null));
        assertFalse(old.contains("clockName"));
        assertEquals(11, old.getInt("imgBkg", -1));      // background 5 -> 3 + table[2]
        assertEquals(23, old.getInt("soundHours", -1));  // +1 (v42), +2 (v46)
        assertEquals(95, old.getInt("soundMins", -1));   // +3 (v42), +2 (v46)
        assertEquals(46, old.getInt("version", -1));
        assertEquals(46, LocalSettingsMain.getVersionCode());

        SharedPreferences current = app.getSharedPreferences("clock_2", 0);
        assertEquals(5, current.getInt("imgBkg", -1));
        assertEquals(20, current.getInt("soundHours", -1));
    }
}
