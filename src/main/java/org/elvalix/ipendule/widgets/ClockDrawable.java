/*
 * Renders a square clock face into a bitmap for a home-screen widget. WonDrawMain first calls
 * initFromSettings, which reloads the current widget's preferences into the protected paints,
 * colors, flags and scaled sizes. It then sizes a 288dp canvas, stores the current time and the
 * dial square in shared fields, and paints the optional background: a color fill or a cropped,
 * contrast-adjusted image. Finally it hands the canvas to the subclass's Draw, which depends on
 * every field initFromSettings and WonDrawMain have just set. Two bitmap helpers crop an image to
 * a circle or a rounded square and apply a brightness/contrast color matrix in place.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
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
import org.elvalix.ipendule.configuration.LocalSettingsWidget;
import org.elvalix.ipendule.views.Backgrounds;

/**
 * Subclasses supply only Draw; they read the time, geometry, colors and paints that this class
 * fills in before calling it.
 */
abstract class ClockDrawable {
    protected static final float coefText = 0.9f;
    /**
     * Indexed by am_pm, which Calendar.AM_PM sets to 0 before noon and 1 after.
     */
    public static final String[] myAmPM={"am", "pm"};
    // CONFIG VARS
    private static final int[] everyDots = {1, 2, 3, 4, 6, 12};
    protected int am_pm;                    // AM-PM
    protected int hoursDotColor, minsDotColor, secsDotColor, textDotColor, decorationColor,
            aspectsColor, textAspectsColor;
    protected boolean b_needlesDots, b_clefUt;
    protected boolean b_dialRuler, b_bkgEnable, b_notesText;
    /**
     * Hour step taken from everyDots by the chime setting index, so index 0..5 yields 1, 2, 3, 4,
     * 6 or 12, each a divisor of 12.
     */
    protected int chimeEveryDots; //heures
    protected int notesType, beginDay, endDay;
    protected Typeface tf, tfText; // Symbola.ttf, Roboto-Medium.ttf
    protected BitmapDrawable bkgImg, sun, moon;
    protected int current_minutes, current_hours, view_width, view_height;
    protected int clock_center_point_x, clock_center_point_y, squareLeft, squareRight, squareBottom,
            squareTop, largex, largey;
    /**
     * current_hrs is 0..11 on the 12-hour dial and current_mins counts whole five-minute steps,
     * 0..11.
     */
    protected int maximum_clock_hand_length, current_hrs, current_mins;
    // Init Paint
    protected Paint background_paint, secs_paint, mins_paint, hours_paint,
            hms_paint, // heures min sec text
    hr_circle_paint, dail_circle_paint, decoration_circle_paint,
            hr_textAspects_paint, hr_aspects_paint, hr_needlesDot_paint, hr_clef_paint;
    protected Paint demo_paint = new Paint();
    protected Paint demoText_paint = new Paint();
    int croppingMode;
    LocalSettingsPrefs mLocalSettingsClocksWidget = null;
    /**
     * Half the side of the dial square: the center x minus the hour-circle margin.
     */
    protected int circles_hand_length = 0;
    // Chimes
    protected int dotSizeChime = 8;
    protected Matrix mMatrix;
    protected RectF rect;
    Context mContext;
    /**
     * Raw pixel sizes from the dimension resources, treated as sizes for a 1080 px wide face;
     * initFromSettings scales them into the hr_ fields.
     */
    private int whr_TextSize = 0;
    private int whr_circleRadius = 0;
    private int whr_circleMargin = 0;
    private int whr_circleTextMargin = 0;
    protected int hr_TextSize = 0;
    protected int hr_circleRadius = 0;
    protected int hr_circleMargin = 0;
    protected int hr_circleTextMargin = 0;
    /**
     * Copied from the background image index, except that built-in images collapse to 3;
     * WonDrawMain paints nothing for 0, a color fill for 1 and the image for any other value.
     */
    private int typeBkgImg;
    private boolean bSunMoonBlack;
    public ClockDrawable(Context context) {
        mContext = context;

        background_paint = new Paint();
        hr_circle_paint = new Paint();//CORE
        dail_circle_paint = new Paint(); // background
        decoration_circle_paint = new Paint();
        secs_paint = new Paint();
        mins_paint = new Paint();
        hours_paint = new Paint();
        hms_paint = new Paint();
        hr_textAspects_paint = new Paint();
        hr_aspects_paint = new Paint();
        hr_needlesDot_paint = new Paint();
        hr_clef_paint = new Paint();
        mMatrix = new Matrix();
        rect = new RectF();

        // getDimension already converts to pixels for the device density; the int cast drops the
        // fraction.
        whr_circleRadius = (int) mContext.getResources().getDimension(R.dimen.hr_circle_radius);
        whr_TextSize = (int) mContext.getResources().getDimension(R.dimen.hr_circle_textsize);
        whr_circleMargin = (int) mContext.getResources().getDimension(R.dimen.hr_circle_margin);
        whr_circleTextMargin = (int) mContext.getResources().getDimension(R.dimen.hr_circle_text_margin);

    }

    /**
     * Rebuilds all drawing state from the current widget's settings, replacing images, typefaces
     * and paint settings on every call.
     */
    public void initFromSettings() {
        // Retrieve the current appWidgetId concerned
        LocalSettingsWidget.Init(mContext);
        int currentClock = LocalSettingsWidget.getCurrentPref();

        mLocalSettingsClocksWidget = LocalSettingsPrefs.InitWidget(mContext, currentClock);

        // The face is always 288dp square. Example: at densityDpi 480 this is 864 px, so factor is
        // 0.8 and a 40 px design radius becomes 32 px.
        view_width = convertDpToPixel(288, mContext);
        view_height = view_width;
        float factor = view_width / 1080.0f;
        hr_circleRadius = (int) (whr_circleRadius * factor);
        hr_TextSize = (int) (whr_TextSize * factor);
        hr_circleMargin = (int) (whr_circleMargin * factor);
        hr_circleTextMargin = (int) (whr_circleTextMargin * factor);
        beginDay = LocalSettingsMain.getBeginDay();
        endDay = LocalSettingsMain.getEndDay();
        notesType = mLocalSettingsClocksWidget.getNotesType();
        croppingMode = mLocalSettingsClocksWidget.getCropping();
        // Chime
        chimeEveryDots = everyDots[mLocalSettingsClocksWidget.getChimeEvery()];

        int imgIndex = mLocalSettingsClocksWidget.getImgBkg();
        bkgImg = null;
        typeBkgImg = imgIndex;
        // Brightness is an offset added to each RGB channel, the setting times 2.5. Contrast is
        // ((setting + 100) / 100) squared, so 0 gives 1, 50 gives 2.25 and -100 gives 0.
        float imgBrigthness = mLocalSettingsClocksWidget.getImgBrightness() * 2.5f;
        float imgContrast = (float) Math.pow((mLocalSettingsClocksWidget.getImgContrast() + 100) / 100.0f, 2);
        Bitmap bkgBitmap;
        int width,height,x,y;
        float s;
        switch (imgIndex) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                final String imgFilePath = mLocalSettingsClocksWidget.getImgBkgPath();
                final File imgFile = new File(imgFilePath);
                bkgBitmap = null;
                if (imgFile.exists()) {
                    bkgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                }
                // a file that can't be decoded falls back as a missing one does
                if (bkgBitmap == null) {
                    bkgBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.empty_album);
                }
                width = bkgBitmap.getWidth();
                height = bkgBitmap.getHeight();
                // Center-crops to a square on the longer side. Example: 400x300 gives x = 200 -
                // 150 = 50, y = 0 and a 300 px square.
                x = (width > height) ? (width / 2 - (height / 2)) : 0;
                y = (width > height) ? 0 : (height / 2 - (width / 2));
                width = Math.min(width, height);
                height = width;
                // Only shrinks: a 600 px square gets s = 0.5, giving 300 px, while a 200 px square
                // keeps s = 1.
                s = Math.min(300.0f / width, 1.0f);

                mMatrix.reset();
                mMatrix.postScale(s, s);
                // Scale down to at most 300x300
                // Crop Bitmap
                bkgBitmap = Bitmap.createBitmap(bkgBitmap, x, y, width, height, mMatrix, true);
                // a small square image comes back as the immutable decoded bitmap: the contrast
                // helper below draws on a mutable copy
                bkgImg = new BitmapDrawable(mContext.getResources(), bkgBitmap.copy(Bitmap.Config.ARGB_8888, true));
                // Side of the scaled square, whose half is the radius passed to getRoundedShape.
                width = bkgImg.getBitmap().getWidth();
                switch (croppingMode) {
                    case 1:
                        // Mode 1 gives a square with 10 px rounded corners, mode 2 a circle (round
                        // 0), and any other mode leaves the image square.
                        bkgImg = getRoundedShape(bkgImg, width / 2, 10);
                        break;
                    case 2:
                        bkgImg = getRoundedShape(bkgImg, width / 2, 0);
                        break;
                }
                // Change Bitmap contrast
                bkgImg = changeBitmapContrastBrightness(bkgImg, imgBrigthness, imgContrast);
                break;
            default:
                // Indexes from 3 upward address Backgrounds.bkgImgList from 0, so index 3 is its
                // first entry.
                imgIndex = imgIndex - 3; // exclude empty, dynamic and custom pic
                typeBkgImg = 3;
                bkgImg = (BitmapDrawable) mContext.getResources().getDrawable(Backgrounds.bkgImgList[imgIndex]);
                // resource bitmaps are immutable: the contrast helper below draws on a mutable copy
                bkgImg = new BitmapDrawable(mContext.getResources(), bkgImg.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
                width = bkgImg.getBitmap().getWidth();
                switch (croppingMode) {
                    case 1:
                        bkgImg = getRoundedShape(bkgImg, width / 2, 10);
                        break;
                    case 2:
                        bkgImg = getRoundedShape(bkgImg, width / 2, 0);
                        break;
                }
                // Change Bitmap contrast
                bkgImg = changeBitmapContrastBrightness(bkgImg, imgBrigthness, imgContrast);
                break;

        }

        // Moon / Sun

        bSunMoonBlack = mLocalSettingsClocksWidget.isSunMoonBlack();
        // Chooses black or standard sun and moon icons; the loaded drawables are only stored here
        // for subclasses.
        if(bSunMoonBlack) {
            sun = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sun_icon_black);
            moon = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.moon_icon_black);
        }
        else {
            sun = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sun_icon);
            moon = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.moon_icon);
        }

        // Background Color
        int colorBkg = mLocalSettingsClocksWidget.getColorBkg();
        dail_circle_paint.setColor(colorBkg);
        // Takes the alpha byte of the background color, so any alpha other than zero enables the
        // fill. Example: 0x80FFFFFF gives 0x80 and true; 0x00FFFFFF gives false.
        b_bkgEnable = ((byte) ((colorBkg & 0xff000000) >> 24)) != 0; // Opaque/Transcluent flag

        // Paint Color ////////////// Font
        hoursDotColor = mLocalSettingsClocksWidget.getColorHours();
        minsDotColor = mLocalSettingsClocksWidget.getColorMins();
        secsDotColor = mLocalSettingsClocksWidget.getColorSecs();

        textDotColor = mLocalSettingsClocksWidget.getColorHmsText();
        decorationColor = mLocalSettingsClocksWidget.getColorDeco();
        aspectsColor = mLocalSettingsClocksWidget.getColorAspects();
        textAspectsColor = mLocalSettingsClocksWidget.getColorAspectsText();
        b_dialRuler = mLocalSettingsClocksWidget.isDialRuler();
        b_notesText = mLocalSettingsClocksWidget.isDialNotesTexts();
        b_needlesDots = mLocalSettingsClocksWidget.isClockNeedlesDots();
        b_clefUt = mLocalSettingsClocksWidget.isClefUt();

        // Both typefaces are loaded from the app assets again on each render.
        tf = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "fonts/Symbola.ttf");
        tfText = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");

        // Paint
        dail_circle_paint.setStyle(Paint.Style.FILL);
        dail_circle_paint.setAntiAlias(true);

        decoration_circle_paint.setColor(decorationColor);
        decoration_circle_paint.setAntiAlias(true);
        decoration_circle_paint.setStyle(Paint.Style.FILL);
        decoration_circle_paint.setTextAlign(Paint.Align.CENTER);
        decoration_circle_paint.setTypeface(tf);
        decoration_circle_paint.setTextSize(hr_TextSize);
        decoration_circle_paint.setStrokeWidth(1f);


        background_paint.setAntiAlias(true);
        background_paint.setColor(0xFF000000);

        hr_circle_paint.setAntiAlias(true);
        hr_circle_paint.setStyle(Paint.Style.FILL);
        hr_circle_paint.setTextAlign(Paint.Align.CENTER);
        hr_circle_paint.setTextSize(hr_TextSize);

        // Hours
        hours_paint.setAntiAlias(true);
        hours_paint.setStyle(Paint.Style.FILL);
        hours_paint.setColor(hoursDotColor);
        hours_paint.setStrokeWidth(3f);

        // Mins
        mins_paint.setAntiAlias(true);
        mins_paint.setStyle(Paint.Style.FILL);
        mins_paint.setColor(minsDotColor);
        mins_paint.setStrokeWidth(3f);

        // Secs
        secs_paint.setAntiAlias(true);
        secs_paint.setStyle(Paint.Style.FILL);
        secs_paint.setColor(secsDotColor);
        secs_paint.setStrokeWidth(3f);

        hms_paint.setColor(textDotColor);
        hms_paint.setAntiAlias(true);
        hms_paint.setStyle(Paint.Style.FILL);
        hms_paint.setTypeface(tfText);
        hms_paint.setTextAlign(Paint.Align.CENTER);
        hms_paint.setTextSize(hr_TextSize);
        hms_paint.setStrokeWidth(1f);

        hr_textAspects_paint.setAntiAlias(true);
        hr_textAspects_paint.setStyle(Paint.Style.FILL);
        hr_textAspects_paint.setTextAlign(Paint.Align.CENTER);
        hr_textAspects_paint.setTypeface(tf);
        hr_textAspects_paint.setColor(textAspectsColor);
        hr_textAspects_paint.setTextSize(hr_TextSize);

        hr_aspects_paint.setAntiAlias(true);
        hr_aspects_paint.setColor(aspectsColor);
        hr_aspects_paint.setStyle(Paint.Style.STROKE); // Deco Paint
        hr_aspects_paint.setStrokeWidth(3f);

        hr_needlesDot_paint.setAntiAlias(true);
        hr_needlesDot_paint.setColor(aspectsColor);
        hr_needlesDot_paint.setStyle(Paint.Style.FILL); // Deco Paint
        hr_needlesDot_paint.setStrokeWidth(3f);

        hr_clef_paint.setAntiAlias(true);
        hr_clef_paint.setStyle(Paint.Style.STROKE); // Deco Paint
        hr_clef_paint.setTextAlign(Paint.Align.CENTER);
        hr_clef_paint.setTypeface(tf);
        hr_clef_paint.setColor(decorationColor);
        // The clef glyph is drawn with stroke style at twelve times the hour text size.
        hr_clef_paint.setTextSize(hr_TextSize * 12);
        hr_clef_paint.setStrokeWidth(3f);

        demo_paint.setAntiAlias(true);
        demo_paint.setStyle(Paint.Style.FILL);
        // Once the shader is set below, it supplies the pixels, and this color's alpha of 25 still
        // fades the tiled pattern3 image.
        demo_paint.setColor(Color.argb(25, 255, 255, 255));
        demo_paint.setStrokeWidth(3f);

        Bitmap fillBMP = BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.pattern3);

        BitmapShader fillBMPshader = new BitmapShader(fillBMP,
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        demo_paint.setShader(fillBMPshader);

        //WATERMARK INIT

        demoText_paint.setAntiAlias(true);
        demoText_paint.setStyle(Paint.Style.FILL);
        demoText_paint.setColor(Color.argb(80, 0, 0, 0));
        demoText_paint.setTextAlign(Paint.Align.CENTER);
        demoText_paint.setTypeface(tfText);
        // The watermark text is six times the hour text size and drawn in translucent black.
        demoText_paint.setTextSize(hr_TextSize * 6);
        demoText_paint.setStrokeWidth(3f);

        dotSizeChime = 8;

    }

    /*
     * Utility function to convert dp to pixels
     */
    private static int convertDpToPixel(int dp, Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies before dividing so integer truncation happens only once. Example: 420 * 288 /
        // 160 = 756 px.
        final int px = metrics.densityDpi * dp / 160;
        return px;
    }

    /*
     * Utility function to covert pixels to dp
     */
    public static int convertPixelsToDp(int px, Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel, also truncated. Example: 100 px at densityDpi 480 gives 33
        // dp.
        final int dp = px * 160 / metrics.densityDpi;
        return dp;
    }

    /*
     * Main bitmap drawing function
     */
    public Bitmap WonDrawMain() {
        // Settings are reread on every render, so a changed preference shows up in the next
        // bitmap; each call also allocates a new bitmap.
        initFromSettings();

        Bitmap bitmap = Bitmap.createBitmap(view_width, view_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        clock_center_point_x = view_width / 2;
        clock_center_point_y = view_height / 2;
        // Half of the smaller side; the view is square, so this equals the center x.
        maximum_clock_hand_length = Math.min(view_width, view_height) / 2;
        // Example: with an 864 px view and a 24 px margin, this is 432 - 24 = 408, so the dial
        // square spans 24..840.
        circles_hand_length = clock_center_point_x - hr_circleMargin;

        Calendar time_now = new GregorianCalendar();
        time_now.setTimeInMillis(System.currentTimeMillis());
        am_pm = time_now.get(Calendar.AM_PM);
        current_hours = time_now.get(Calendar.HOUR_OF_DAY);
        current_minutes = time_now.get(Calendar.MINUTE);

        // Example: at 14:37, current_hrs is 2 and current_mins is 7.
        current_hrs = current_hours % 12;
        current_mins = current_minutes / 5;

        squareLeft = clock_center_point_x - circles_hand_length;
        squareRight = clock_center_point_x + circles_hand_length;
        squareTop = clock_center_point_y - circles_hand_length;
        squareBottom = clock_center_point_y + circles_hand_length;

        largex = (squareRight - squareLeft);
        largey = (squareBottom - squareTop);


        switch (typeBkgImg) {
            case 0:
                break;

            case 1:
                // A fully transparent background color skips the fill, leaving the area behind the
                // dial clear.
                if (b_bkgEnable) {

                    // Breaking out of this inner switch reaches the rounded-square fill below, so
                    // mode 1 paints both the disc and the rounded square. Any other mode paints no
                    // fill and returns right after Draw.
                    switch (croppingMode) {
                        case 1:
                            canvas.drawCircle(clock_center_point_x,
                                    clock_center_point_y, clock_center_point_x - hr_circleMargin, dail_circle_paint);
                            break;
                        case 2: // rounded square
                            break;
                        default:
                            Draw(canvas);
                            return bitmap;
                    }

                    rect.set(squareLeft, squareTop, squareRight, squareBottom);
                    // Corners have a fixed 30 px radius, not scaled with the view.
                    canvas.drawRoundRect(rect, 30, 30, dail_circle_paint);

                }
                break;
            // custom pic or frame
            default:
                // Scales the prepared square image so its width matches the dial square, then
                // centers it. Example: a 300 px image on an 816 px square gets s1 = 2.72, its
                // center 150 moves to 408, and the translation puts that point on the view center.
                if (bkgImg != null) {

                    // Width alone is used for both axes, which relies on the image having been
                    // made square in initFromSettings.
                    int width = bkgImg.getMinimumWidth();
                    int centerX = width / 2;
                    int centerY = width / 2;
                    Matrix matrix = mMatrix;
                    matrix.reset();
                    int widthSquare = (squareRight - squareLeft);
                    float s1 = (float) widthSquare / width; //scale to the max
                    matrix.postScale(s1, s1);
                    centerX = (int) (centerX * s1);
                    centerY = (int) (centerY * s1);
                    matrix.postTranslate(clock_center_point_x - centerX, clock_center_point_y - centerY);
                    canvas.drawBitmap(bkgImg.getBitmap(), matrix, null);

                }

        }

        Draw(canvas);

        return bitmap;

    }


    /**
     * Called once per render, after the background and with the time, geometry and paints already
     * set.
     */
    public abstract void Draw(Canvas canvas);

    /**
     * Pads to at least two digits: 7 becomes "07", while 123 stays "123".
     */
    protected String intToString_2d(int n) {
        DecimalFormat twoNumbers = new DecimalFormat("00");
        return twoNumbers.format(n);
    }

    /**
     * Draws the source, scaled to a new square of side 2 * radius, through a clip path. A round
     * value of 0 gives a circle; any other value gives a rectangle whose corners have that radius.
     * It then outlines the clipped edge in black.
     */
    public BitmapDrawable getRoundedShape(BitmapDrawable scaleBitmapImage, int radius, int round) {
        int targetWidth = radius * 2;
        int targetHeight = radius * 2;
        Bitmap bm = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        BitmapDrawable targetDrawable = new BitmapDrawable(mContext.getResources(), bm);

        RectF rectF = new RectF(0, 0, targetWidth, targetHeight);

        Canvas canvas = new Canvas(targetDrawable.getBitmap());
        Path path = new Path();

        if (round == 0) {
            path.addCircle(targetWidth / 2f, targetHeight / 2f,
                    Math.min(targetWidth, targetHeight) / 2f, Path.Direction.CW);
        } else
            path.addRoundRect(rectF, round, round, Path.Direction.CW); // radius is adjustable

        // The clip must come before both draws, so that the image corners and the outer half of
        // the outline fall outside the shape.
        canvas.clipPath(path);

        //Color to show for border
        Paint paint = new Paint();
        // Drawing the bitmap through this paint uses only its filtering and dithering; the white
        // color has no effect on it.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Bitmap sourceBitmap = scaleBitmapImage.getBitmap();

        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                rectF,
                paint);

        // The 4 px stroke is centered on the clipped edge, so about 2 px of black border shows
        // inside the shape.
        paint.setColor(Color.BLACK);


        if (round == 0) {
            canvas.drawOval(rectF, paint);

        } else {
            canvas.drawRoundRect(rectF, round, round, paint);
        }

        return targetDrawable;
    }

    /**
     * Applies channel = channel * contrast + brightness to R, G and B, clamped to 0..255, with
     * alpha unchanged. Example: brightness 25 and contrast 1.21 turn 100 into 146. The bitmap is
     * changed in place and the same drawable is returned, so the bitmap must be mutable or the
     * Canvas constructor throws.
     */
    public BitmapDrawable changeBitmapContrastBrightness(BitmapDrawable bmpDrawable, float brightness, float contrast) {
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });

        Bitmap sourceBitmap = bmpDrawable.getBitmap();
        Canvas canvas = new Canvas(sourceBitmap);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // Draws the bitmap onto its own canvas at 0,0, so each pixel is replaced by its filtered
        // value.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return bmpDrawable;
    }
}
