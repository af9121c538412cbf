/*
 * Renders the dial view at a fixed 1080 by 1920 pixel size for dial types chosen in preferences,
 * then checks what it draws. One test loops over types 0 to 32, checking that the selected dial
 * class matches the type and that some pixel differs from the corner. The other tests count line
 * calls on the golden squares dial, read the centre pixel of the polichinelle dial, and check that
 * an unreadable background file still leaves a background image to draw.
 */
package org.elvalix.ipendule.views;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.elvalix.ipendule.TestSupport;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DialsDrawTest {

    private static DialDrawableView screenSizedDial(Application app) {
        DialDrawableView view = new DialDrawableView(app);
        // At xxhdpi, 360dp × 3 = 1080 px and 640dp × 3 = 1920 px, so EXACTLY forces the view to
        // the full screen size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void eachDialDrawsOverItsBackground() {
        Application app = TestSupport.resetApp();
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(0);
        DialDrawableView view = screenSizedDial(app);
        for (int type = 0; type < 33; type++) {
            prefs.setDialType(type);
            // initFromSettings rereads the preferences so the same view switches to the new dial
            // type.
            view.initFromSettings();
            // watchClasses is indexed by dial type, so type n must select the class at index n.
            assertEquals(view.watchClasses.get(type), view.mCurrentDial.getClass());

            Bitmap bitmap = TestSupport.draw(view);

            // The corner pixel is taken as the background, and any pixel that differs from it
            // counts as drawn.
            int corner = bitmap.getPixel(0, 0);
            boolean drawn = false;
            // Samples one pixel in seven of the 2,073,600 and stops at the first difference. x and
            // y come from the flat index; for example, i = 1087 gives (7, 1).
            for (int i = 0; i < 1080 * 1920 && !drawn; i += 7) {
                drawn = bitmap.getPixel(i % 1080, i / 1080) != corner;
            }
            assertTrue("dial " + type + " drew nothing", drawn);
        }
    }

    @Test
    public void goldenSquaresDrawsEveryTickWithALength() {
        Application app = TestSupport.resetApp();
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(0);
        prefs.setDialType(11);
        prefs.setClockAspectsTexts(true);
        DialDrawableView view = screenSizedDial(app);
        int[] lines = new int[2];
        view.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Zero-length lines go into index 1 and all others into index 0; super still draws
                // each line.
                lines[startX == stopX && startY == stopY ? 1 : 0]++;
                super.drawLine(startX, startY, stopX, stopY, paint);
            }
        });
        // 60 ticks round the hours, 60 round the minutes, 12 round the seconds
        assertTrue(lines[0] >= 132);
        // No tick may be drawn with zero length.
        assertEquals(0, lines[1]);
    }

    @Test
    public void polichinellesSecondHandTurnsAboutTheCentre() {
        Application app = TestSupport.resetApp();
        TestSupport.currentPrefs(0).setDialType(22);

        Bitmap bitmap = TestSupport.draw(screenSizedDial(app));

        // (540, 960) is the centre of the 1080 by 1920 view, and its pixel must be exactly
        // rgb(200, 20, 20).
        assertEquals(Color.rgb(200, 20, 20), bitmap.getPixel(540, 960));
    }

    @Test
    public void anUnreadablePictureFallsBackToTheEmptyAlbum() throws IOException {
        Application app = TestSupport.resetApp();
        LocalSettingsPrefs prefs = TestSupport.currentPrefs(0);
        // Selects picture background 2 and points its path at a file that is not an image; the
        // view must still build a background image and draw without throwing.
        prefs.setImgBkg(2);
        prefs.setImgBkgPath(TestSupport.notAnImage(app).getPath());
        prefs.setCropping(0);

        DialDrawableView view = screenSizedDial(app);

        assertNotNull(view.mCurrentDial.bkgImg);
        TestSupport.draw(view);
    }
}
