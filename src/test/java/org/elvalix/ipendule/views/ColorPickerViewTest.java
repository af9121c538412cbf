/*
 * Builds a ColorPickerView set to red and laid out at its own preferred size, then feeds it a
 * synthetic down-and-up tap. One test renders the view natively and checks that a tap on the hue
 * bar picks a hue matching the pixel drawn under the touch. The other checks that the alpha bar
 * adds height and takes taps only when it is enabled.
 */
package org.elvalix.ipendule.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.elvalix.ipendule.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ColorPickerViewTest {

    private static ColorPickerView picker(boolean alpha) {
        ColorPickerView view = new ColorPickerView(RuntimeEnvironment.getApplication());
        view.setColor(Color.RED);
        view.setAlphaSliderVisible(alpha);
        // UNSPECIFIED lets the view pick its own size, so the coordinates below depend on its
        // preferred dimensions at the configured xxhdpi density.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /** A tap at that point; true when the picker took it. */
    private static boolean tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN's result is returned: a view that declines the down does not take the
        // touch.
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchOnTheHueBarPicksTheHueDrawnThere() {
        ColorPickerView view = picker(false);
        Bitmap drawn = TestSupport.draw(view);
        // Reads the view's hueRect by field name, so renaming that field breaks this test.
        RectF hueBar = TestSupport.get(view, "hueRect");
        float x = hueBar.centerX();
        // A quarter of the way down the bar, where the test expects hue 90 within 3 degrees.
        float y = hueBar.top + hueBar.height() / 4;
        float[] hsv = new float[3];

        assertTrue(tap(view, x, y));

        Color.colorToHSV(view.getColor(), hsv);
        assertEquals(90f, hsv[0], 3f);
        // Saturation 1 and full alpha are carried over from red, with no alpha bar shown.
        assertEquals(1f, hsv[1], 0.01f);
        assertEquals(0xff, Color.alpha(view.getColor()));
        float picked = hsv[0];
        Color.colorToHSV(drawn.getPixel((int) x, (int) y), hsv);
        // The hue drawn at the touched pixel must match the hue picked, so drawing and touch
        // mapping agree.
        assertEquals(picked, hsv[0], 3f);
    }

    @Test
    public void theAlphaBarIsThereOnlyWhenAsked() {
        ColorPickerView plain = picker(false);
        // This point lies near the bottom edge, where an alpha bar would sit; the plain picker has
        // none there, so it does not take the tap.
        assertFalse(tap(plain, 40, plain.getHeight() - 5));

        ColorPickerView withAlpha = picker(true);
        assertTrue(withAlpha.getHeight() > plain.getHeight());
        // Near the left end of the alpha bar, the picked alpha is 0 while red's RGB part stays
        // unchanged.
        assertTrue(tap(withAlpha, 31, withAlpha.getHeight() - 60));
        assertEquals(0, Color.alpha(withAlpha.getColor()));
        assertEquals(Color.RED & 0xffffff, withAlpha.getColor() & 0xffffff);
    }
}
