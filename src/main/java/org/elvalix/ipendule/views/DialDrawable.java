/*
 * Draws the shared background layer of a clock face and leaves the dial itself to subclasses. The
 * constructor and initFromSettings read the current clock's preferences into colours, fonts, Paint
 * objects and an optional background bitmap. Each onDrawMain call recomputes the dial geometry
 * from the canvas size and the current time into protected fields. It then paints the background
 * colour and image, calls the subclass Draw, and overlays the cursor. drawCursor and
 * aff_aspectsTicks only store state, which the next onDrawMain consumes, and taps go to the
 * subclass through readTapSign.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.utils.ImagesTools;

/**
 * Subclasses implement Draw, which runs inside onDrawMain after the geometry, time and background
 * are ready, and readTapSign, which maps a touch position to a TapCommand.
 */
public abstract class DialDrawable {
    static final String TAG = "ipendule";

    private Callbacks callbacks = null;

// [!] Preferences
    protected int decorationColor;
    protected int secsDotColor;
    protected int minsDotColor;
    protected int hoursDotColor;
    protected int textDotColor;
    protected int aspectsColor;
    protected int textAspectsColor;
    protected Typeface tf = null;
    protected Typeface tfText = null;
    /**
     * Holds the Calendar.AM_PM value of the last draw, 0 or 1, so it can index myAmPM directly.
     */
    protected int am_pm;
    public static final String[] myAmPM = {"am", "pm"};
    private boolean bSunMoonBlack;
    /**
     * Maps the chime-every preference index 0..5 to a dot step, for example index 4 gives 6; any
     * other index throws in initFromSettings.
     */
    private static final int[] everyDots = {1, 2, 3, 4, 6, 12};

    protected boolean b_dialRuler;
    protected boolean b_notesText;                                        // notes letters affichage in dial ?
    protected boolean b_needlesDots;                        // clock needles dots ?
    protected boolean b_clefUt;                                         // cle'ut affichage ?

// [!] Types
    protected int notesType;
    protected int chimeEveryDots;
    protected int dotSizeChime = 8;
    LocalSettingsPrefs mLocalSettingsPrefs = null;

// [!] Geometrie / Rayons *************************************************************************
    protected float coefSizeScreen;
    protected int view_height;
    protected int view_width;
    protected int circles_hand_length = 0;
    protected int clock_center_point_x;
    protected int clock_center_point_y;
    /**
     * Dial radius, rewritten on every onDrawMain from the canvas size; circles_hand_length and the
     * square fields below derive from it.
     */
    protected int maximum_clock_hand_length;

    /**
     * Bounding square of the dial circle, centred on the canvas with half-side
     * circles_hand_length; the cursor lines span it.
     */
    protected int squareLeft;
    protected int squareRight;
    protected int squareTop;
    protected int squareBottom;
    protected int largex;
    protected int largey;

// [!] Paint **************************************************************************************
    protected Paint background_paint = new Paint();
    protected Paint hr_circle_paint = new Paint();
    protected Paint dial_circle_paint = new Paint();
    protected Paint decoration_circle_paint = new Paint();
    protected Paint secs_paint = new Paint();
    protected Paint mins_paint = new Paint();
    protected Paint hours_paint = new Paint();
    protected Paint hms_paint = new Paint();
    protected Paint hr_textAspects_paint = new Paint();
    protected Paint hr_aspects_paint = new Paint();
    protected Paint hr_needlesDot_paint = new Paint();
    protected Paint hr_clef_paint = new Paint();
    protected Paint cursor_paint = new Paint();
    /**
     * Cursor overlay selector: 0 draws nothing, otherwise its low 7 bits pick the shape;
     * initFromSettings sets it to -1, which masks to 127 and matches no shape.
     */
    int cursorType;
    BitmapDrawable bkgImg;

    protected BitmapDrawable sun;
    protected BitmapDrawable moon;
    DecimalFormat twoNumbers = new DecimalFormat("00");
    protected Matrix mMatrix = new Matrix();
    protected RectF rect = new RectF();
    protected Rect irect = new Rect();
    protected int hr_TextSize = 0, hr_circleRadius = 0, hr_circleMargin = 0, hr_circleTextMargin = 0;

    /**
     * Background kind after initFromSettings: 0 none, 1 colour only, 2 user image file, 3 any
     * built-in image.
     */
    private int typeBkgImg;

    protected int beginDay;
    protected int endDay;
    private int trialAfterOneMinute = 0;

    /**
     * One calendar reused on every draw and set to the wall-clock time at the start of onDrawMain.
     */
    private Calendar time_now = new GregorianCalendar();

    protected int current_hours;
    protected int current_minutes;
    protected int current_seconds;

    /**
     * Twelve-step dial positions 0..11: the hour modulo 12 and the minute and second divided by 5.
     */
    protected int current_hrs;
    protected int current_mins;
    protected int current_secs;
    /**
     * Cropping preference: 0 fills the whole canvas, while 1 and 2 are passed to getRoundedShape
     * with 10 and 0 and shape the colour fill as a rounded square or a circle.
     */
    int croppingMode;

    /**
     * Frame countdown set by aff_aspectsTicks and decreased by one per onDrawMain until it reaches
     * zero.
     */
    protected int ticks_affAspects = 0;
    protected static final float coefText = 1.2f;

    int radiusCursor1, radiusCursor2;

    public DialDrawable(Context context) {
        mContext = context;

// [!] Load options
        LocalSettingsMain.Init(mContext);
        currentClock = LocalSettingsMain.getCurrentPref();
        mLocalSettingsPrefs = LocalSettingsPrefs.Init(mContext, currentClock);
// [!] Geometrie
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mindm = Math.min(dm.heightPixels, dm.widthPixels);
        coefSizeScreen = 1.0f * mindm / 1080;

        // The sizes are set before initFromSettings because several paints copy hr_TextSize and
        // hr_circleMargin into their text size, stroke and cursor radii.
        hr_circleRadius = (int) (50 * coefSizeScreen);
        hr_TextSize = (int) (40 * coefSizeScreen);
        hr_circleMargin = (int) (15 * coefSizeScreen);
        hr_circleTextMargin = (int) (12 * coefSizeScreen);

        initFromSettings();
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and returning this allows
     * chaining after the constructor.
     */
    public DialDrawable setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    /**
     * Rebuilds every preference-derived value and can be called again to apply changed settings;
     * it also resets the cursor, the aspect countdown and dotSizeChime.
     */
    public void initFromSettings() {

        croppingMode = mLocalSettingsPrefs.getCropping();

        // [!] Recup des options
        int noBkgImg = mLocalSettingsPrefs.getImgBkg();
        typeBkgImg = noBkgImg;
            // Brightness is the preference times 2.5, and contrast squares (value + 100) / 100, so
            // 0 gives 1.0, 50 gives 2.25 and -50 gives 0.25.
            float brigthness = (mLocalSettingsPrefs.getImgBrightness() * 2.5f);
            float contrast = (float) Math.pow(((mLocalSettingsPrefs.getImgContrast() + 100) / 100.0f), 2);
        bkgImg = null;
        // 0 and 1 leave bkgImg null, 2 loads the user file, and every value of 3 or more loads a
        // built-in image.
        switch (noBkgImg) {
            case 2:// [!] Bkg Img

                String filenameBkg = mLocalSettingsPrefs.getImgBkgPath();
                File imgFile = new File(filenameBkg);
                // A missing or unreadable file falls back to the bundled empty_album drawable, so a
                // stale path still yields a bitmap.
                Bitmap bitmapImg = imgFile.exists() ? (BitmapFactory.decodeFile(imgFile.getAbsolutePath())) : null;
                if (bitmapImg == null) bitmapImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.empty_album);

                int width = bitmapImg.getWidth();
                int height = bitmapImg.getHeight();
                float mindmImg = Math.min(width, height);
                // shrink so that the smaller side is at most 300 px
                float ratio = Math.min((300.0f / mindmImg), 1.0f);
                // Example: a 1200x900 image has ratio 300/900, so it becomes 400x300 because the
                // compound multiply truncates to int; a 200x150 image keeps ratio 1.
                width *= ratio;
                height *= ratio;

                bitmapImg = Bitmap.createScaledBitmap(bitmapImg, width, height, true);

                // An image that needs no scaling comes back as the immutable decoded bitmap: the
                // contrast helper below draws on a mutable copy.
                bkgImg = new BitmapDrawable(mContext.getResources(), bitmapImg.copy(Bitmap.Config.ARGB_8888, true));

                // Cropping mode 0 skips this step and keeps the rectangular bitmap.
                switch (croppingMode) {
                    case 1:
                        bkgImg = ImagesTools.getRoundedShape(mContext, bkgImg, width / 2, height / 2, 10);
                        break;
                    case 2:
                        bkgImg = ImagesTools.getRoundedShape(mContext, bkgImg, width / 2, height / 2, 0);
                        break;
                }
                bkgImg = ImagesTools.changeBitmapContrastBrightness(bkgImg, brigthness, contrast);
                break;

            case 0:
            case 1:
                break;

            default:// [!] Bkg Img
                // All built-in images collapse to type 3, while the list index keeps the exact
                // choice: preference 3 picks entry 0, 4 picks entry 1.
                typeBkgImg = 3;
                bkgImg = (BitmapDrawable) mContext.getResources().getDrawable(Backgrounds.bkgImgList[noBkgImg - 3]);

                bkgImg = new BitmapDrawable(mContext.getResources(), bkgImg.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                width = bkgImg.getBitmap().getWidth();
                height = bkgImg.getBitmap().getHeight();
                switch (croppingMode) {
                    case 1:
                        bkgImg = ImagesTools.getRoundedShape(mContext, bkgImg, width / 2, height / 2, 10);
                        break;
                    case 2:
                        bkgImg = ImagesTools.getRoundedShape(mContext, bkgImg, width / 2, height / 2, 0);
                        break;
                }
                bkgImg = ImagesTools.changeBitmapContrastBrightness(bkgImg, brigthness, contrast);
                break;
        }
        bSunMoonBlack = mLocalSettingsPrefs.isSunMoonBlack();
        if (bSunMoonBlack) {
            sun = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sun_icon_black);
            moon = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.moon_icon_black);
        } else {
            sun = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sun_icon);
            moon = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.moon_icon);
        }


        int colorBkg = mLocalSettingsPrefs.getColorBkg();
        hoursDotColor = mLocalSettingsPrefs.getColorHours();
        minsDotColor = mLocalSettingsPrefs.getColorMins();
        secsDotColor = mLocalSettingsPrefs.getColorSecs();
        textDotColor = mLocalSettingsPrefs.getColorHmsText();
        decorationColor = mLocalSettingsPrefs.getColorDeco();
        aspectsColor = mLocalSettingsPrefs.getColorAspects();
        textAspectsColor = mLocalSettingsPrefs.getColorAspectsText();
        notesType = mLocalSettingsPrefs.getNotesType();
        b_dialRuler = mLocalSettingsPrefs.isDialRuler();
        b_notesText = mLocalSettingsPrefs.isDialNotesTexts();
        b_needlesDots = mLocalSettingsPrefs.isClockNeedlesDots();
        b_clefUt = mLocalSettingsPrefs.isClefUt();
        chimeEveryDots = everyDots[mLocalSettingsPrefs.getChimeEvery()];

        beginDay = LocalSettingsMain.getBeginDay();
        endDay = LocalSettingsMain.getEndDay();

        // Both typefaces are recreated from assets on every initFromSettings call, not cached
        // across calls.
        tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Symbola.ttf");
        tfText = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");

        dial_circle_paint.setAntiAlias(true);
        dial_circle_paint.setStyle(Paint.Style.FILL);
        dial_circle_paint.setColor(colorBkg);
        // background is enabled when its alpha byte is not zero
        b_bkgEnable = (byte) ((colorBkg & ~0xffffff) >> 24) != 0;

        decoration_circle_paint.setColor(decorationColor);
        decoration_circle_paint.setAntiAlias(true);
        decoration_circle_paint.setStyle(Paint.Style.FILL);
        decoration_circle_paint.setTextAlign(Paint.Align.CENTER);
        decoration_circle_paint.setTypeface(tf);
        decoration_circle_paint.setTextSize(hr_TextSize);
        decoration_circle_paint.setStrokeWidth(1);

        background_paint.setAntiAlias(true);
        background_paint.setColor(Color.BLACK);

        hr_circle_paint.setAntiAlias(true);
        hr_circle_paint.setStyle(Paint.Style.FILL);
        hr_circle_paint.setTextAlign(Paint.Align.CENTER);
        hr_circle_paint.setTextSize(hr_TextSize);

        hours_paint.setAntiAlias(true);
        hours_paint.setStyle(Paint.Style.FILL);
        hours_paint.setColor(hoursDotColor);
        hours_paint.setStrokeWidth(3f);

        mins_paint.setAntiAlias(true);
        mins_paint.setStyle(Paint.Style.FILL);
        mins_paint.setColor(minsDotColor);
        mins_paint.setStrokeWidth(3f);

        secs_paint.setAntiAlias(true);
        secs_paint.setStyle(Paint.Style.FILL);
        secs_paint.setColor(secsDotColor);
        secs_paint.setStrokeWidth(3f);

        hms_paint.setColor(textDotColor);
        hms_paint.setAntiAlias(true);
        hms_paint.setStyle(Paint.Style.FILL);
        hms_paint.setTypeface(tfText);
        hms_paint.setTextAlign(Paint.Align.CENTER);
        // The hour/minute/second text is twice the dial text size, and the clef paint below uses
        // twelve times that size.
        hms_paint.setTextSize(hr_TextSize * 2);
        hms_paint.setStrokeWidth(1);

        hr_textAspects_paint.setAntiAlias(true);
        hr_textAspects_paint.setStyle(Paint.Style.FILL);
        hr_textAspects_paint.setTextAlign(Paint.Align.CENTER);
        hr_textAspects_paint.setTypeface(tf);
        hr_textAspects_paint.setColor(textAspectsColor);
        hr_textAspects_paint.setTextSize(hr_TextSize);

        hr_aspects_paint.setAntiAlias(true);
        hr_aspects_paint.setColor(aspectsColor);
        hr_aspects_paint.setStyle(Paint.Style.STROKE);
        hr_aspects_paint.setStrokeWidth(3f);

        hr_needlesDot_paint.setAntiAlias(true);
        hr_needlesDot_paint.setColor(aspectsColor);
        hr_needlesDot_paint.setStyle(Paint.Style.FILL);
        hr_needlesDot_paint.setStrokeWidth(3f);

        hr_clef_paint.setAntiAlias(true);
        hr_clef_paint.setStyle(Paint.Style.STROKE);
        hr_clef_paint.setTextAlign(Paint.Align.CENTER);
        hr_clef_paint.setTypeface(tf);
        hr_clef_paint.setColor(decorationColor);
        hr_clef_paint.setTextSize(hr_TextSize * 12);
        hr_clef_paint.setStrokeWidth(3f);

        cursor_paint.setAntiAlias(true);
        cursor_paint.setStyle(Paint.Style.STROKE);
        // Integer division halves the margin, so a 15 px margin gives a 7 px stroke; the cursor
        // rings have radii of 8 and 10 margins.
        cursor_paint.setStrokeWidth(hr_circleMargin / 2);
        cursor_paint.setColor(textAspectsColor);
        cursor_paint.setAlpha(255);
        radiusCursor1 = hr_circleMargin * 8;
        radiusCursor2 = hr_circleMargin * 10;

        cursorType = -1;

        ticks_affAspects = 0;

        dotSizeChime = 8;
    }

    /**
     * A value of N keeps ticks_affAspects non-zero for the next N-1 draws, because each onDrawMain
     * decrements it after Draw has read it.
     */
    public void aff_aspectsTicks(int ticks) {
        ticks_affAspects = ticks;
    }

    protected boolean b_bkgEnable;

    /**
     * Runs once per frame. Its order matters: geometry and time first, then the colour fill, then
     * the image, then the subclass Draw, and the cursor last so that it stays on top.
     */
    public void onDrawMain(Canvas canvas) {

        view_width = canvas.getWidth();
        view_height = canvas.getHeight();

        // [!] Geometrie
        clock_center_point_x = view_width / 2;
        clock_center_point_y = view_height / 2;
        // Example: on a 1080x1920 canvas with a 15 px margin, (540 - 15) * 95 / 100 = 498, so the
        // centre is (540, 960) and the square spans x 42..1038 and y 462..1458.
        maximum_clock_hand_length = ((Math.min(view_width, view_height) / 2) - hr_circleMargin) * 95 / 100;
        circles_hand_length = maximum_clock_hand_length;

        time_now.setTimeInMillis(System.currentTimeMillis());

        am_pm = time_now.get(GregorianCalendar.AM_PM);
        current_hours = time_now.get(GregorianCalendar.HOUR_OF_DAY);
        current_minutes = time_now.get(GregorianCalendar.MINUTE);
        current_seconds = time_now.get(GregorianCalendar.SECOND);

        // At 14:37:59 this gives hours 2, minutes 7 and seconds 11.
        current_hrs = current_hours % 12;
        current_mins = (current_minutes / 5);
        current_secs = (current_seconds / 5);

        squareLeft = clock_center_point_x - circles_hand_length;
        squareRight = clock_center_point_x + circles_hand_length;
        squareTop = clock_center_point_y - circles_hand_length;
        squareBottom = clock_center_point_y + circles_hand_length;
        largex = squareRight - squareLeft;
        largey = squareBottom - squareTop;

// [!] Dispose
        switch (typeBkgImg) {
            case 0:
                break;
            case 1:
                switch (croppingMode) {
                    case 0:
                        rect.set(0, 0, view_width, view_height);
                        canvas.drawRect(rect, dial_circle_paint);
                        break;
                    case 1:
                        rect.set(squareLeft, squareTop, squareRight, squareBottom);
                        canvas.drawRoundRect(rect, 30, 30, dial_circle_paint);
                        break;
                    case 2:
                        canvas.drawCircle(clock_center_point_x, clock_center_point_y, (clock_center_point_x - hr_circleMargin), dial_circle_paint);
                        break;
                }
                break;
            default:
                // For image backgrounds, only cropped modes fill the canvas with the colour, which
                // then shows around the rounded or circular image; mode 0 is covered by the image
                // anyway.
                if ((typeBkgImg >= 2) & (croppingMode > 0)) {
                    rect.set(0, 0, view_width, view_height);
                    canvas.drawRect(rect, dial_circle_paint);
                }
                break;
        }

        // Type 1 reaches the default branch with bkgImg null and stops at the null check.
        switch (typeBkgImg) {
            case 0:
                break;
            default:
                if (bkgImg == null) {
                    break;
                }
                Bitmap imageBitmap = bkgImg.getBitmap();
                int bmWith = imageBitmap.getWidth();
                int bmHeight = imageBitmap.getHeight();

                float scaleW = (float) view_width / bmWith;
                float scaleH = (float) view_height / bmHeight;
                float scale;
                // Example: a 400x300 bitmap on a 1080x1920 canvas gets scales 2.7 and 6.4; mode 0
                // takes 6.4 and covers the canvas with the sides clipped, while other modes take
                // 2.7 and fit it as 1080x810.
                if (croppingMode == 0) {
                    scale = Math.max(scaleH, scaleW);
                } else {
                    scale = Math.min(scaleH, scaleW);
                }
                int posx = bmWith / 2;
                int posy = bmHeight / 2;

                Matrix m = mMatrix;
                m.reset();
                m.postScale(scale, scale);
                // The half-size is truncated to int after scaling, so at 6.4 the value 200 becomes
                // 1280 and the translation is 540 - 1280 = -740, which centres the image.
                posx *= scale;
                posy *= scale;
                m.postTranslate(clock_center_point_x - posx, clock_center_point_y - posy);
                canvas.drawBitmap(imageBitmap, m, null);
                break;
        }

        // The subclass draws on top of the background, using the fields filled above.
        Draw(canvas);

        // The cursor position is measured from the centre, and it is drawn only when both offsets
        // exceed 50 px, even for a shape that uses just one axis.
        if (cursorType != 0) {
            int x = clock_center_point_x - cursorX;
            int y = clock_center_point_y - cursorY;
            if ((y > 50) & (x > 50)) {
                // The mask drops bit 7, so 0x81 still draws shape 1; shape 1 draws rings on the
                // horizontal centre line, shape 2 on the vertical one.
                int type = cursorType&0x7F;
                int radiusCursor1 = hr_circleMargin * 8;
                int radiusCursor2 = hr_circleMargin * 10;
                switch (type) {
                    case 1:
                        canvas.drawCircle(x, clock_center_point_y, radiusCursor1, cursor_paint);
                        canvas.drawCircle(x, clock_center_point_y, radiusCursor2, cursor_paint);
                        canvas.drawLine(squareLeft, clock_center_point_y, squareRight, clock_center_point_y, cursor_paint);
                        break;
                    case 2:
                        canvas.drawCircle(clock_center_point_x, y, radiusCursor1, cursor_paint);
                        canvas.drawCircle(clock_center_point_x, y, radiusCursor2, cursor_paint);
                        canvas.drawLine(clock_center_point_x, squareTop, clock_center_point_x, squareBottom, cursor_paint);
                        break;
                }
            }
        }
        // Decremented after Draw, so a subclass sees the value before this frame's decrement.
        if (ticks_affAspects != 0) {
            ticks_affAspects--;
        }
    }

    /**
     * Only stores the values; nothing is drawn until the next onDrawMain, and type 0 turns the
     * overlay off.
     */
    public void drawCursor(int x, int y, int type) {
        cursorX = x;
        cursorY = y;
        cursorType = type;
    }

    /**
     * Pads to at least two digits, for example 7 becomes "07", while 123 stays "123".
     */
    protected String intToString_2d(int n) {
        return twoNumbers.format(n);
    }

    public abstract void Draw(Canvas canvas);

    /**
     * Public entry point for taps, which simply forwards the coordinates to the subclass's
     * readTapSign.
     */
    public TapCommand onReadTapSign(int posX, int posY) {
        return readTapSign(posX, posY);
    }

    public abstract TapCommand readTapSign(int posX, int posY);

    /**
     * Listener that this class stores and returns but never calls itself.
     */
    public interface Callbacks {
        void onDrawReset();

        void onDrawSetSleepTime(long milliseconds);
    }

    /**
     * Offsets from the dial centre stored by drawCursor and read by onDrawMain.
     */
    int cursorX, cursorY;

    /**
     * Identifier of the selected clock, read once in the constructor and used to pick that clock's
     * preference set.
     */
    int currentClock;
    Context mContext;
}
