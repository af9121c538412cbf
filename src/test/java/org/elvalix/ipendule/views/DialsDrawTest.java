package org.elvalix.ipendule.views;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import org.elvalix.ipendule.TestSupport;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialsDrawTest {

    @Test
    public void eachDialDrawsOverItsBackground() {
        Application app = TestSupport.resetApp();
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(0);
        DialDrawableView view = new DialDrawableView(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        for (int type = 0; type < 33; type++) {
            prefs.setDialType(type);
            view.initFromSettings();
            assertEquals(view.watchClasses.get(type), view.mCurrentDial.getClass());

            Bitmap bitmap = TestSupport.draw(view);

            int corner = bitmap.getPixel(0, 0);
            boolean drawn = false;
            for (int i = 0; i < 1080 * 1920 && !drawn; i += 7) {
                drawn = bitmap.getPixel(i % 1080, i / 1080) != corner;
            }
            assertTrue("dial " + type + " drew nothing", drawn);
        }
    }
}
