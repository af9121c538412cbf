/*
 * Draws an HSV colour picker and edits its colour by touch. The hsv array and alpha hold the whole
 * state, and setColor and getColor convert it to and from an ARGB int. Every touch or setColor
 * invalidates, so onDraw repaints from that state. onLayout sizes three regions from two
 * density-scaled lengths, and onTouchEvent maps a position in the region where the gesture began
 * to a fraction of it.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker: a saturation/value square, a hue bar beside it and, when asked, an alpha bar
 * below. Touching them changes the colour.
 */
public class ColorPickerView extends View {

    /**
     * Red appears at both ends so the gradient covers the full hue circle, 0° at the top to 360°
     * at the bottom, in six equal spans.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final float density;
    private final float[] hsv = {0f, 0f, 0f};
    private int alpha = 0xff;
    private boolean alphaSliderVisible = false;

    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();
    /**
     * The region that received the last ACTION_DOWN. Moves keep editing it even after the finger
     * leaves it.
     */
    private RectF touched = null;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setColor(int color) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        requestLayout();
        invalidate();
    }

    private float bar() {
        return 30 * density;
    }

    private float pad() {
        return 10 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (300 * density), widthMeasureSpec);
        // At density 3 and a width of 900 px, bar is 90 and pad is 30, giving a height of 810 px,
        // or 930 px with the alpha bar.
        int height = (int) (width - bar() + (alphaSliderVisible ? bar() + pad() : 0));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float w = right - left, h = bottom - top;
        float bottomOfSquare = h - pad() - (alphaSliderVisible ? bar() + pad() : 0);
        // At 900 × 810 px the square spans x 30–750 and y 30–780, and the hue bar spans x 780–870
        // over the same rows. With the alpha bar, h is 930, the square still ends at 780, and the
        // alpha bar fills y 810–900.
        satValRect.set(pad(), pad(), w - 2 * pad() - bar(), bottomOfSquare);
        hueRect.set(w - pad() - bar(), pad(), w - pad(), bottomOfSquare);
        if (alphaSliderVisible) {
            alphaRect.set(pad(), h - pad() - bar(), w - pad(), h - pad());
        } else {
            // An empty rect contains no point, so touches can't select the hidden alpha bar.
            alphaRect.setEmpty();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
        Shader saturation = new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, satValRect.top, 0, satValRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        // Multiplying white-to-black by white-to-pure gives white at the top left, the pure hue at
        // the top right and black along the bottom, matching saturation left to right and value
        // top to bottom.
        fillPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, fillPaint);
        fillPaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, fillPaint);
        fillPaint.setShader(null);

        // The marker is black on the light upper half and white on the dark lower half so it stays
        // visible.
        markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(satValRect.left + hsv[1] * satValRect.width(),
                satValRect.top + (1 - hsv[2]) * satValRect.height(), 6 * density, markPaint);
        markPaint.setColor(Color.BLACK);
        float hueY = hueRect.top + hsv[0] / 360f * hueRect.height();
        canvas.drawLine(hueRect.left, hueY, hueRect.right, hueY, markPaint);

        if (alphaSliderVisible) {
            int opaque = getColor() | 0xff000000;
            // The bar fades from the same RGB at zero alpha on the left to fully opaque on the
            // right; masking with 0x00ffffff clears only the alpha byte.
            fillPaint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, fillPaint);
            fillPaint.setShader(null);
            float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
            canvas.drawLine(alphaX, alphaRect.top, alphaX, alphaRect.bottom, markPaint);
        }
    }

    private static float fraction(float position, float start, float length) {
        // Clamping to 0..1 means a drag past an edge pins the value to that edge.
        return Math.max(0f, Math.min(1f, (position - start) / length));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touched = satValRect.contains(x, y) ? satValRect : hueRect.contains(x, y) ? hueRect
                    : alphaRect.contains(x, y) ? alphaRect : null;
        }
        if (touched == null) {
            // Returning false on a down outside every region means the rest of that gesture isn't
            // delivered here.
            return false;
        }
        if (touched == satValRect) {
            hsv[1] = fraction(x, satValRect.left, satValRect.width());
            hsv[2] = 1 - fraction(y, satValRect.top, satValRect.height());
        } else if (touched == hueRect) {
            // Capped just under 360 so the bottom edge never yields a hue of 360, which is outside
            // the range colorToHSV produces.
            hsv[0] = Math.min(359.9f, 360f * fraction(y, hueRect.top, hueRect.height()));
        } else {
            // Halfway along gives 127.5, which rounds to 128.
            alpha = Math.round(255 * fraction(x, alphaRect.left, alphaRect.width()));
        }
        invalidate();
        return true;
    }
}
