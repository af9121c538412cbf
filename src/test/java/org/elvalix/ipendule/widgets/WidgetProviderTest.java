/*
 * Exercises the clock widget through Robolectric's AppWidgetManager shadow and through
 * WidgetClockView directly, starting each test from a reset app with widget settings initialised.
 * Widgets created by the shadow get the provider's update, and the tests read back the dial bitmap
 * from each widget's ImageView or click it. The chime test gives the app's own preferences and the
 * widget's preset different hour sounds, so the sound that plays shows which preset the tap used.
 * Other tests render WidgetClockView.WonDraw for each dial type and for picture backgrounds,
 * sampling pixels for anything drawn.
 */
package org.elvalix.ipendule.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.TestSupport;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.configuration.LocalSettingsWidget;
import org.elvalix.ipendule.sound.SoundManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WidgetProviderTest {

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = TestSupport.resetApp();
        // Initialises the widget settings for the freshly reset app, ahead of any test that sets
        // or reads widget presets.
        LocalSettingsWidget.Init(app);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private static Bitmap dialOf(ImageView view) {
        // The dial must be a BitmapDrawable; any other drawable fails here with a
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void anUpdateDrawsTheDialOnEachWidget() {
        int[] ids = widgets.createWidgets(WidgetProvider.class, R.layout.widget_clock, 2);

        for (int id : ids) {
            Bitmap dial = dialOf((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_dial));
            assertEquals(864, dial.getWidth());
            assertEquals(864, dial.getHeight());
        }
    }

    @Test
    public void aTapChimesWithTheWidgetsPreset() throws InterruptedException {
        // The app's preferences chime with hour sound 5 while widget preset 4 uses sound 3, so a
        // play of sound 3 and none of sound 5 shows the tap used the widget's preset.
        TestSupport.currentPrefs(0).setSoundHours(5);
        LocalSettingsWidget.setCurrentPref(4);
        LocalSettingsPrefs widgetPrefs = LocalSettingsPrefs.InitWidget(app, 4);
        widgetPrefs.setSoundHours(3);
        widgetPrefs.setSoundMode(0);
        widgetPrefs.setChimeHMmode(0);
        widgetPrefs.setTempoSounds(5);
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_clock);

        widgets.getViewFor(id).findViewById(R.id.widget_dial).performClick();
        // Idling the main looper runs the work the click queued before the sound manager is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        SoundManager manager = SoundManager.mSoundManager;
        // soundsList maps a preset's sound index to a sound. Both the hour and the minute sounds
        // must load before the plays are counted.
        int widgetHours = SoundManager.soundsList[3];
        TestSupport.loadSoundsAndWait(manager, widgetHours, SoundManager.soundsList[widgetPrefs.getSoundMins()]);
        assertTrue(TestSupport.playbacks(manager, "hrSoundPool", widgetHours) > 0);
        assertEquals(0, TestSupport.playbacks(manager, "hrSoundPool", SoundManager.soundsList[5]));
    }

    @Test
    public void eachWidgetDialRenders() {
        LocalSettingsPrefs prefs = LocalSettingsPrefs.InitWidget(app, 0);
        // Each type gets a new WidgetClockView, so the view reads the type just stored in widget
        // preset 0.
        for (int type = 0; type < 33; type++) {
            prefs.setDialType(type);
            WidgetClockView view = new WidgetClockView(app);
            Bitmap dial = view.WonDraw();
            boolean drawn = false;
            // A pixel value of 0 is fully transparent, so any non-zero pixel among those sampled
            // (one in five) means the dial drew something.
            for (int i = 0; i < dial.getWidth() * dial.getHeight() && !drawn; i += 5) {
                drawn = dial.getPixel(i % dial.getWidth(), i / dial.getWidth()) != 0;
            }
            assertTrue("widget dial " + type + " drew nothing", drawn);
        }
    }

    @Test
    public void aSmallOrUnreadablePictureIsDrawnUncropped() throws IOException {
        File small = new File(app.getFilesDir(), "small.png");
        // A 100 by 100 blue PNG, to be loaded as the small picture.
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(small)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalSettingsPrefs prefs = LocalSettingsPrefs.InitWidget(app, 0);
        prefs.setImgBkg(2);
        prefs.setCropping(0);
        // Both a small picture and a file that is not an image must leave the picture drawn rather
        // than the corner blank.
        for (File picture : new File[]{small, TestSupport.notAnImage(app)}) {
            prefs.setImgBkgPath(picture.getPath());

            Bitmap dial = new WidgetClockView(app).WonDraw();

            // a corner of the dial's square, which only the picture covers
            assertNotEquals(0, dial.getPixel(30, 30));
        }
    }
}
