/*
 * Resets the app, builds the main activity under Robolectric and draws its whole window into a
 * bitmap with native graphics, so the PNG holds real pixels. It then loads the current preset to
 * print its one-based number, its name and its dial's entry from clockType_array.
 */
package org.elvalix.ipendule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app under Robolectric, its host here (README: "Start the app"); not part of the test
 * suite. Writes target/screen.png and prints the preset and dial shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        TestSupport.resetApp();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its width and height are not zero, which
        // createBitmap requires.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the run, and the target folder must
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalSettingsPrefs prefs = LocalSettingsPrefs.Init(activity, LocalSettingsMain.getCurrentPref());
        String[] dials = activity.getResources().getStringArray(R.array.clockType_array);
        // currentPref counts from zero, so the printed number adds one; the dial number indexes
        // the names read from clockType_array.
        System.out.println("Preset " + (prefs.currentPref + 1) + " \"" + prefs.getPrefName() + "\", dial "
                + prefs.getDialType() + " (" + dials[prefs.getDialType()] + "), "
                + bitmap.getWidth() + "x" + bitmap.getHeight() + " written to target/screen.png");
    }
}
