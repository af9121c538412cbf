/*
 * Gives the tests one way to start from a blank app and to reach state the app keeps private.
 * resetApp must run first in each test: it nulls each static singleton and the receiver's wake
 * lock, then initialises the app-wide settings on the current application. The reflection helpers
 * read or set declared fields by name and turn a missing or inaccessible field into an
 * AssertionError, so a renamed field fails the test instead of being skipped. The alarm and sound
 * helpers go through Robolectric's shadows of AlarmManager and SoundPool.
 */
package org.elvalix.ipendule;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;

import org.elvalix.ipendule.configuration.LocalSettingsExportImport;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.receivers.AlarmReceiver;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.utils.Utility;
import org.elvalix.ipendule.views.DialDrawableView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Resets the app's process-wide singletons (Robolectric gives each test a new application) and reads private state. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application resetApp() {
        Application app = RuntimeEnvironment.getApplication();
        LocalSettingsPrefs.mLocalSettingsPrefs = null;
        LocalSettingsExportImport.mLocalSettingsExportImport = null;
        LocalSettingsPrefs.mLocalSettingsPrefsWidget = null;
        SoundManager.mSoundManager = null;
        Utility.utility = null;
        DialDrawableView.mCustomAnalogClockView = null;
        // wakeLock is private, so it is cleared through reflection.
        setStatic(AlarmReceiver.class, "wakeLock", null);
        LocalSettingsMain.Init(app);
        return app;
    }

    /** The preset of that number, and makes it the current one. */
    public static LocalSettingsPrefs currentPrefs(int noPref) {
        // Makes noPref current app-wide first, then loads that preset's settings for the same
        // application.
        LocalSettingsMain.setCurrentPref(noPref);
        return LocalSettingsPrefs.Init(RuntimeEnvironment.getApplication(), noPref);
    }

    public static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The minute of the hour at which the one scheduled alarm fires. */
    public static int minuteOfTheAlarm() {
        // Fails unless exactly one alarm is scheduled; the trigger time is read in the default
        // time zone, so a trigger at 14:30 gives 30.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager().getScheduledAlarms();
        if (alarms.size() != 1) {
            throw new AssertionError("expected one alarm, found " + alarms.size());
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).triggerAtTime);
        return at.get(Calendar.MINUTE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; the
            // cast is unchecked, so a wrong T fails at the caller.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            // The null target means this works only for static fields.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the sound manager's pools report the sounds loaded and waits for the chime thread to end.
     */
    public static void loadSoundsAndWait(SoundManager manager, int hoursRes, int minsRes) throws InterruptedException {
        SoundPool hours = get(manager, "hrSoundPool");
        SoundPool mins = get(manager, "minSoundPool");
        shadowOf(mins).notifyResourceLoaded(minsRes, true);
        shadowOf(hours).notifyResourceLoaded(hoursRes, true);
        // soundThread can be null when no chime has started; the join waits at most 10 seconds and
        // does not fail if the thread is still running.
        Thread chime = get(manager, "soundThread");
        if (chime != null) {
            chime.join(10000);
        }
    }

    public static int playbacks(SoundManager manager, String pool, int res) {
        SoundPool soundPool = get(manager, pool);
        // Counts the plays of resource res on the pool held in the named field.
        return shadowOf(soundPool).getResourcePlaybacks(res).size();
    }

    /** A file in the app's folder that holds no image. */
    public static File notAnImage(Context context) throws IOException {
        // Each call overwrites bkg.png in the app's files folder; its text content is not a valid
        // image for any decoder.
        File file = new File(context.getFilesDir(), "bkg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not an image".getBytes());
        }
        return file;
    }

    /** Draws a view into a bitmap of its size. */
    public static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
