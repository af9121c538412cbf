/*
 * Settings screen for one clock preset. On creation it loads the current preset's
 * LocalSettingsPrefs and builds the views and spinner adapters. onResume copies the stored values
 * into spinners, switches, seek bars and colour swatches, and every user change is written
 * straight back through the matching setter. The background image choice drives most of the logic:
 * selectTypeBkgOptions shows or hides the image and colour rows and loads a source bitmap, and
 * drawBkgPreview crops it and applies the brightness and contrast factors kept in fields.
 * onCreateView must run before onResume, because it creates the views and the settings object that
 * onResume reads.
 */
package org.elvalix.ipendule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.utils.ImagesTools;
import org.elvalix.ipendule.utils.Utility;
import org.elvalix.ipendule.views.Backgrounds;
import org.elvalix.ipendule.views.ColorPickerDialog;

public class FragmentSettingDisplay extends Fragment implements Switch.OnCheckedChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Settings of the preset chosen in onCreateView. Every listener in this class reads and writes
     * through it, so it must be set before any listener fires.
     */
    LocalSettingsPrefs mLocalSettings = null;

    /**
     * Index of the preset being edited, read from LocalSettingsMain and used to open
     * mLocalSettings.
     */
    private int currentPref = 0;
    private EditText presetName;

    private Spinner clockType;
    private Spinner clockNotesType;
    private Spinner croppingMode;
    private Spinner clockTypeBkg;
    private Switch clockSunMoonBlack;
    private Switch activateNeedlesDotsCB;
    private Switch activateDialRulerCB;
    private Switch activateNotesTextsCB;
    private Switch clefUtCB;

    private ImageView imageBkg;
    /**
     * Copy of the stored background type. onClick opens the gallery picker only when it is 2.
     */
    private int typeBkg;
    private SeekBar imgBrightnessSB;
    private TextView imgBrithnessTxt;
    /**
     * Brightness factor passed to ImagesTools, kept in step with the seek bar by
     * setImgBrightnessTxt.
     */
    private float imgBrightness;
    private SeekBar imgContrastSB;
    private TextView imgContrastTxt;
    /**
     * Contrast factor passed to ImagesTools, kept in step with the seek bar by setImgContrastTxt.
     */
    private float imgContrast;
    /**
     * Uncropped source image for the preview, loaded by selectTypeBkgOptions. While it is null,
     * drawBkgPreview does nothing.
     */
    private BitmapDrawable imageSourceBm;
    /**
     * Last cropped and adjusted preview. If the cropping mode is not 0, 1 or 2, drawBkgPreview
     * reuses it as it is.
     */
    private BitmapDrawable imageTargetBm;

    /**
     * Target size handed to ImagesTools.calculateWidthHeight when sizing the preview.
     */
    static int width = 150;
    static int height = 150;

    private View colorPickerBkgView;
    private View colorPickerHoursView;
    private View colorPickerMinsView;
    private View colorPickerSecsView;
    private View colorPickerhmsTextView;
    private View colorPickerDecorationView;
    private View colorPickerAspectsView;
    private View colorPickerAspectsTextView;

    private Utility utility;
    /**
     * Becomes true once selectTypeBkgOptions has loaded a source image. Until then, dragging a
     * seek bar only updates the text.
     */
    private Boolean isToDraw = false;
    /**
     * Dial type index at which the clef switch is shown. See selectDialTypeOptions.
     */
    public static final int KEY_SCORE_INDX = 14;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // LocalSettingsMain must be initialised before getCurrentPref can return the active
        // preset, and that index is needed to open the matching LocalSettingsPrefs.
        LocalSettingsMain.Init(getContext());
        currentPref = LocalSettingsMain.getCurrentPref();
        mLocalSettings = LocalSettingsPrefs.Init(getContext(), currentPref);
        utility = Utility.getUtility(getContext());
        View view = inflater.inflate(R.layout.setting_display, container, false);
        // initView has to fill the view fields first, because setupListener and the adapter
        // methods call methods on them.
        initView(view);
        setupListener(view);
        addItemOnCroppingModeSpinner();
        addItemOnClockTypeSpinner();
        addItemOnClockTypeBkgSpinner();
        addItemOnNotesSpinner();
        return view;
    }

    private void initView(View v) {
        presetName = (EditText) v.findViewById(R.id.clockNameET);
        clockType = (Spinner) v.findViewById(R.id.clock_type);
        clockSunMoonBlack = (Switch) v.findViewById(R.id.clock_sunMoonBlack);
        activateNeedlesDotsCB = (Switch) v.findViewById(R.id.needlesDots_cb);
        activateDialRulerCB = (Switch) v.findViewById(R.id.dialRuler_cb);
        activateNotesTextsCB = (Switch) v.findViewById(R.id.dialNotesText_cb);
        clockNotesType = (Spinner) v.findViewById(R.id.clock_notesType);
        clefUtCB = (Switch) v.findViewById(R.id.clefUt_cb);

        clockTypeBkg = (Spinner) v.findViewById(R.id.dial_typeBkg);
        croppingMode = (Spinner) v.findViewById(R.id.croppings_array);
        imageBkg = (ImageView) v.findViewById(R.id.imageBkg);
        imgBrightnessSB = (SeekBar) v.findViewById(R.id.imgBrightness_sb);
        imgBrithnessTxt = (TextView) v.findViewById(R.id.imgBrightness_txt);
        imgContrastSB = (SeekBar) v.findViewById(R.id.imgContrast_sb);
        imgContrastTxt = (TextView) v.findViewById(R.id.imgContrast_txt);

        colorPickerBkgView = (View)v.findViewById(R.id.colorpicker_bkg_view);
        colorPickerHoursView = (View)v.findViewById(R.id.colorpicker_hours_view);
        colorPickerMinsView = (View)v.findViewById(R.id.colorpicker_mins_view);
        colorPickerSecsView = (View)v.findViewById(R.id.colorpicker_secs_view);
        colorPickerhmsTextView = (View)v.findViewById(R.id.colorpicker_hmsText_view);
        colorPickerDecorationView = (View)v.findViewById(R.id.colorpicker_ruler_view);
        colorPickerAspectsView = (View)v.findViewById(R.id.colorpicker_aspects_view);
        colorPickerAspectsTextView = (View)v.findViewById(R.id.colorpicker_aspectsText_view);
    }

    private void setupListener(View v) {

        // Saves the name on every edit. setText in onResume also fires this watcher, which writes
        // the same name back.
        presetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) { mLocalSettings.setPrefName(presetName.getText().toString());}
        });
        clockType.setOnItemSelectedListener(new ClockTypeItemSelectedListener());
        clockTypeBkg.setOnItemSelectedListener(new ClockTypeBkgItemSelectedListener());
        imageBkg.setOnClickListener(this);
        imgBrightnessSB.setOnSeekBarChangeListener(this);
        imgContrastSB.setOnSeekBarChangeListener(this);
        croppingMode.setOnItemSelectedListener(new CroppingModeItemSelectedListener());
        clockSunMoonBlack.setOnCheckedChangeListener(this);
        activateNeedlesDotsCB.setOnCheckedChangeListener(this);
        activateDialRulerCB.setOnCheckedChangeListener(this);
        activateNotesTextsCB.setOnCheckedChangeListener(this);
        clockNotesType.setOnItemSelectedListener(new NotesItemSelectedListener());
        clefUtCB.setOnCheckedChangeListener(this);
        // Ids of the clickable rows, one per colour setting. showColorPickerDialog switches on the
        // same ids to choose the setting that is edited.
        List<Integer> colorLayouts = Arrays.asList(R.id.colorpicker_bkg,R.id.colorpicker_hours,R.id.colorpicker_mins,R.id.colorpicker_secs,R.id.colorpicker_hmsText,R.id.colorpicker_ruler,R.id.colorpicker_aspects,R.id.colorpicker_aspectsText);
        for (Integer colorLayout : colorLayouts) {
            v.findViewById(colorLayout).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { showColorPickerDialog(v); } });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are refilled on every resume, so values changed elsewhere appear here.
        // setSelection and setChecked can make the listeners fire and store the same values again.
        presetName.setText(mLocalSettings.getPrefName());
        int dialType = mLocalSettings.getDialType();
        clockType.setSelection(dialType);
        // The clef switch shows only for the score dial type, so its visibility must follow the
        // restored dial type.
        selectDialTypeOptions(dialType);
        // seek bars run from 0 to 200 for values -100..100
        int value = mLocalSettings.getImgBrightness();
        // For example, a stored brightness of -30 becomes progress 70. setImgBrightnessTxt also
        // sets the brightness factor that is used below.
        imgBrightnessSB.setProgress(value + 100);
        setImgBrightnessTxt(value);
        value = mLocalSettings.getImgContrast();
        imgContrastSB.setProgress(value + 100);
        setImgContrastTxt(value);
        croppingMode.setSelection(mLocalSettings.getCropping());
        typeBkg = mLocalSettings.getImgBkg();
        clockTypeBkg.setSelection(typeBkg);
        // Runs after both factors have been set, so the preview drawn inside it already uses the
        // stored brightness and contrast.
        selectTypeBkgOptions();
        clockNotesType.setSelection(mLocalSettings.getNotesType());
        clefUtCB.setChecked(mLocalSettings.isClefUt());
        boolean isChecked = mLocalSettings.isDialRuler();
        activateDialRulerCB.setChecked(isChecked);
        // The notes-texts switch is shown only while the dial ruler switch is on.
        selectNotesTextsOptions(isChecked);
        activateNotesTextsCB.setChecked(mLocalSettings.isDialNotesTexts());
        activateNeedlesDotsCB.setChecked(mLocalSettings.isClockNeedlesDots());
        clockSunMoonBlack.setChecked(mLocalSettings.isSunMoonBlack());
        colorPickerBkgView.setBackgroundColor(mLocalSettings.getColorBkg());
        colorPickerHoursView.setBackgroundColor(mLocalSettings.getColorHours());
        colorPickerMinsView.setBackgroundColor(mLocalSettings.getColorMins());
        colorPickerSecsView.setBackgroundColor(mLocalSettings.getColorSecs());
        colorPickerhmsTextView.setBackgroundColor(mLocalSettings.getColorHmsText());
        colorPickerDecorationView.setBackgroundColor(mLocalSettings.getColorDeco());
        colorPickerAspectsView.setBackgroundColor(mLocalSettings.getColorAspects());
        colorPickerAspectsTextView.setBackgroundColor(mLocalSettings.getColorAspectsText());
    }

    public class NotesItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // The position is stored as the notes type, so spinner positions must match the order
            // of clockNotes_array.
            mLocalSettings.setNotesType(pos);
        }
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While the user drags, only the label and factor change and the preview is redrawn.
        // Nothing is saved until onStopTrackingTouch.
        if (seekBar == imgBrightnessSB) {
            int value = progress - 100;
            setImgBrightnessTxt(value);
            // Redraws only after a source image has been loaded, so dragging with no image does
            // nothing visible.
            if (isToDraw) drawBkgPreview();
        } else if (seekBar == imgContrastSB) {
            int value = progress - 100;
            setImgContrastTxt(value);
            if (isToDraw) drawBkgPreview();
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // The secondary progress marks the last saved position on the bar.
        seekBar.setSecondaryProgress(progress);
        if (seekBar == imgBrightnessSB) {
            int value = progress - 100;
            // Maps progress 0..200 back to -100..100 before storing, e.g. progress 150 stores 50.
            mLocalSettings.setImgBrightness(value);
            setImgBrightnessTxt(value);
            // Redraws even when isToDraw is false. drawBkgPreview itself skips the work when there
            // is no source image.
            drawBkgPreview();
        } else if (seekBar == imgContrastSB) {
            int value = progress - 100;
            mLocalSettings.setImgContrast(value);
            setImgContrastTxt(value);
            drawBkgPreview();
        }
    }

    private void setImgBrightnessTxt(int value) {
        imgBrithnessTxt.setText(value + " %");
        // Scales the percentage by 2.5, e.g. 40 % gives 100 and -100 % gives -250.
        imgBrightness = (float) value * 2.5f;
    }

    private void setImgContrastTxt(int value) {
        imgContrastTxt.setText(value + " %");
        // Squares the ratio (value+100)/100: 0 % gives 1, 100 % gives 4, -50 % gives 0.25, and
        // -100 % gives 0.
        imgContrast = (float) Math.pow((value+100)/100f,2);
    }

    private void addItemOnCroppingModeSpinner() {
        // Items come from a resource array, and each spinner stores its selected position, so the
        // position order is the stored value.
        ArrayAdapter<CharSequence> penduleAdapter = ArrayAdapter.createFromResource(this.getContext(), R.array.croppings_array, android.R.layout.simple_spinner_item);
        penduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        croppingMode.setAdapter(penduleAdapter);
    }

    private void addItemOnClockTypeSpinner() {
        ArrayAdapter<CharSequence> penduleAdapter = ArrayAdapter.createFromResource(this.getContext(), R.array.clockType_array, android.R.layout.simple_spinner_item);
        penduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clockType.setAdapter(penduleAdapter);
    }

    private void addItemOnClockTypeBkgSpinner() {
        ArrayAdapter<CharSequence> penduleAdapter = ArrayAdapter.createFromResource(this.getContext(), R.array.clockTypeBkg_array, android.R.layout.simple_spinner_item);
        penduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clockTypeBkg.setAdapter(penduleAdapter);
    }

    private void addItemOnNotesSpinner() {
        ArrayAdapter<CharSequence> penduleAdapter = ArrayAdapter.createFromResource(this.getContext(), R.array.clockNotes_array, android.R.layout.simple_spinner_item);
        penduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clockNotesType.setAdapter(penduleAdapter);
    }

    public class CroppingModeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // A new cropping mode changes which rows are visible as well as the preview shape, so
            // both are refreshed.
            mLocalSettings.setCropping(pos);
            selectTypeBkgOptions();
            drawBkgPreview();
        }
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    public class ClockTypeBkgItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Kept in the field as well as in settings, because onClick checks the field to decide
            // whether to open the gallery.
            typeBkg = pos;
            mLocalSettings.setImgBkg(typeBkg);
            selectTypeBkgOptions();
            drawBkgPreview();
        }
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    public class ClockTypeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            mLocalSettings.setDialType(pos);
            // Hides or shows the clef switch at once when the dial type changes.
            selectDialTypeOptions(pos);
        }
        public void onNothingSelected(AdapterView<?> parent) { }
    }

    public void selectDialTypeOptions(int value) {
        // Only index 14 shows the clef switch. Every other dial type hides it with GONE, so it
        // takes no space.
        if (value == KEY_SCORE_INDX) clefUtCB.setVisibility(View.VISIBLE);
        else clefUtCB.setVisibility(View.GONE);
    }

    public void showColorPickerDialog(View view) {
        Context context;
        int initialColor;
        // Each case reads the current colour as the dialog's start value, and its callback stores
        // the new colour and repaints the matching swatch. A view id not listed here opens
        // nothing.
        switch (view.getId()) {
            case R.id.colorpicker_bkg:
                initialColor = mLocalSettings.getColorBkg();
                context = getContext();
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(context, initialColor,
                    new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                            mLocalSettings.setColorBkg(color);
                            colorPickerBkgView.setBackgroundColor(color);
                        }
                    });
                colorPickerDialog.show();
                break;
            case R.id.colorpicker_hours:
                initialColor = mLocalSettings.getColorHours();
                context = getContext();
                ColorPickerDialog colorHPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorHours(color);
                                colorPickerHoursView.setBackgroundColor(color);
                            }
                        });
                colorHPickerDialog.show();
                break;
            case R.id.colorpicker_mins:
                initialColor = mLocalSettings.getColorMins();
                context = getContext();
                ColorPickerDialog colorMPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorMins(color);
                                colorPickerMinsView.setBackgroundColor(color);
                            }
                        });
                colorMPickerDialog.show();
                break;
            case R.id.colorpicker_secs:
                initialColor = mLocalSettings.getColorSecs();
                context = getContext();
                ColorPickerDialog colorSPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorSecs(color);
                                colorPickerSecsView.setBackgroundColor(color);
                            }
                        });
                colorSPickerDialog.show();
                break;
            case R.id.colorpicker_hmsText:
                initialColor = mLocalSettings.getColorHmsText();
                context = getContext();
                ColorPickerDialog colorhmsTextPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorHmsText(color);
                                colorPickerhmsTextView.setBackgroundColor(color);
                            }
                        });
                colorhmsTextPickerDialog.show();
                break;
            case R.id.colorpicker_ruler:
                initialColor = mLocalSettings.getColorDeco();
                context = getContext();
                ColorPickerDialog colordecorationPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorDeco(color);
                                colorPickerDecorationView.setBackgroundColor(color);
                            }
                        });
                colordecorationPickerDialog.show();
                break;
            case R.id.colorpicker_aspects:
                initialColor = mLocalSettings.getColorAspects();
                context = getContext();
                ColorPickerDialog coloraspectsPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorAspects(color);
                                colorPickerAspectsView.setBackgroundColor(color);
                            }
                        });
                coloraspectsPickerDialog.show();
                break;
            case R.id.colorpicker_aspectsText:
                initialColor = mLocalSettings.getColorAspectsText();
                context = getContext();
                ColorPickerDialog coloraspectstextPickerDialog = new ColorPickerDialog(context, initialColor,
                        new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                mLocalSettings.setColorAspectsText(color);
                                colorPickerAspectsTextView.setBackgroundColor(color);
                            }
                        });
                coloraspectstextPickerDialog.show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch is told apart by identity and stored through its own setter. Any other
        // button is ignored.
        if (buttonView == clockSunMoonBlack) mLocalSettings.setSunMoonBlack(isChecked);
        else if (buttonView == activateNeedlesDotsCB) mLocalSettings.setClockNeedlesDots(isChecked);
        else if (buttonView == activateDialRulerCB) {
            // Besides storing its state, the dial ruler switch shows or hides the notes-texts
            // switch.
            mLocalSettings.setClockAspectsTexts(isChecked);
            selectNotesTextsOptions(isChecked);
        }
        else if (buttonView == activateNotesTextsCB) mLocalSettings.setClockNotesTexts(isChecked);
        else if (buttonView == clefUtCB) mLocalSettings.setClefUt(isChecked);
    }

    public void selectNotesTextsOptions(boolean value) {
        // GONE rather than INVISIBLE, so the hidden switch takes no space in the layout.
        if (value) activateNotesTextsCB.setVisibility(View.VISIBLE);
        else activateNotesTextsCB.setVisibility(View.GONE);
    }

    public  void selectTypeBkgOptions() {
        // Background types: 0 and 1 hide the image chooser, 2 is a user file, and 3 or above is a
        // built-in image.
        int noBkgImg = mLocalSettings.getImgBkg();
        // Uses getView(), so this can run only after onCreateView has returned the view, as it
        // does from onResume and the spinner listeners.
        LinearLayout colorpicker_bkg = (LinearLayout) getView().findViewById(R.id.colorpicker_bkg);
        // The colour row shows when the type is 1 or the cropping mode is above 0. For type 0 with
        // cropping 0 it is hidden.
        colorpicker_bkg.setVisibility(noBkgImg == 1 | mLocalSettings.getCropping() > 0 ? View.VISIBLE : View.GONE);
        LinearLayout imgChoice = (LinearLayout) getView().findViewById(R.id.imgChoiceContainer);
        TextView imageBkgDescr = (TextView) getView().findViewById(R.id.imageBkgDescr_Txt);
        switch (noBkgImg) {
            case 0 :
            case 1 :
                imgChoice.setVisibility(View.GONE);
                break;
            case 2:
                imgChoice.setVisibility(View.VISIBLE);
                imageBkgDescr.setVisibility(View.VISIBLE);
                // The path comes from onActivityResult. If the file no longer exists, the old
                // source image and isToDraw are left as they were.
                String filePath = mLocalSettings.getImgBkgPath();
                File imgFile = new  File(filePath);
                if(imgFile.exists()){
                    Bitmap bkgBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    // a file that can't be decoded shows as the empty album
                    if (bkgBitmap == null) bkgBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.empty_album);
                    imageSourceBm = new BitmapDrawable(getContext().getResources(),bkgBitmap);
                    drawBkgPreview();
                    // Set after the first draw. It only allows the later seek-bar redraws.
                    isToDraw = true;
                }
                break;
            default :
                imgChoice.setVisibility(View.VISIBLE);
                imageBkgDescr.setVisibility(View.GONE);
                // built-in backgrounds start at index 3
                imageSourceBm = (BitmapDrawable) getContext().getResources().getDrawable(Backgrounds.bkgImgList[noBkgImg - 3]);
                drawBkgPreview();
                isToDraw = true;
                break;
        }
    }

    private void drawBkgPreview() {
        if (imageSourceBm != null) {
            int imgWidth = imageSourceBm.getMinimumWidth();
            int imgHeight = imageSourceBm.getMinimumHeight();
            // Fits the source's size to the 150 target from the width field. Half of each side is
            // then passed to getRoundedShape.
            Point point = org.elvalix.ipendule.utils.ImagesTools.calculateWidthHeight(imgWidth,imgHeight,width);
            // Modes 0, 1 and 2 differ only in the last argument passed (1, 30, 0). Any other mode
            // leaves imageTargetBm as it was.
            switch (mLocalSettings.getCropping()) {
                case 0:
                    imageTargetBm = org.elvalix.ipendule.utils.ImagesTools.getRoundedShape(getContext(),imageSourceBm,point.x/2,point.y/2,1);
                    break;
                case 1 :
                    imageTargetBm = org.elvalix.ipendule.utils.ImagesTools.getRoundedShape(getContext(),imageSourceBm,point.x/2,point.y/2,30);
                    break;
                case 2 :
                    imageTargetBm = org.elvalix.ipendule.utils.ImagesTools.getRoundedShape(getContext(),imageSourceBm,point.x/2,point.y/2,0);
                    break;
            }
            if (imageTargetBm != null) {
                // The adjusted result replaces imageTargetBm, using the brightness and contrast
                // fields set from the seek bars.
                imageTargetBm = ImagesTools.changeBitmapContrastBrightness(imageTargetBm,imgBrightness,imgContrast);
                imageBkg.setImageBitmap(imageTargetBm.getBitmap());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == imageBkg) {
            // Only type 2 uses a file the user picks. For built-in images, tapping the preview
            // does nothing.
            if (typeBkg==2) {// bkg image
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(i, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the settings unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri u = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Reads the file path through the MediaStore DATA column of the picked content URI.
            // That path is what selectTypeBkgOptions later decodes with BitmapFactory.decodeFile.
            Cursor cursor = getActivity().getContentResolver().query(u, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            // Shows the chosen path to the user.
            Toast.makeText(getContext(),""+filePath,Toast.LENGTH_LONG).show();
            cursor.close();
            // Shows an 85 by 85 sampled decode straight away, without the cropping and
            // brightness/contrast steps of drawBkgPreview.
            imageBkg.setImageBitmap(decodeSampledBitmapFromResource(filePath, 85, 85));
            // The path is saved after the preview is shown. selectTypeBkgOptions reloads it as the
            // source on the next call.
            mLocalSettings.setImgBkgPath(filePath);
        }
    }

    public int calculateInSampleSize(
        BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    // These are the bounds filled in by a decode run with inJustDecodeBounds set.
    final int width = options.outWidth;
    // The method returns 2 when the image already fits the requested size.
    int inSampleSize = 2;
    if (height > reqHeight || width > reqWidth) {
        // For a larger image, the smaller side is divided by its requested size. For example,
        // 4000x3000 with 85x85 gives round(3000/85) = 35.
        if (width > height) inSampleSize = Math.round((float)height / (float)reqHeight);
        else inSampleSize = Math.round((float)width / (float)reqWidth);
    }
    return inSampleSize;
    }

    /**
     * resId holds a file path here, as onActivityResult passes the picked path.
     */
    public Bitmap decodeSampledBitmapFromResource(String resId, int reqWidth, int reqHeight) {

    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // The first pass reads only the dimensions, so no pixel memory is allocated before the sample
    // size is known.
    BitmapFactory.decodeFile(resId, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    // The second pass decodes the pixels, downsampled by the computed inSampleSize.
    return BitmapFactory.decodeFile(resId, options);
    }

    public Bitmap decodeSampledBitmapFromRaw(int drawableIdx, int reqWidth, int reqHeight) {

        // Indexes bkgImgList directly, without the -3 offset that selectTypeBkgOptions applies to
        // background types.
        int drawableId = Backgrounds.bkgImgList[drawableIdx];
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The same two-pass decode as decodeSampledBitmapFromResource, reading from app resources
        // instead of a file.
        BitmapFactory.decodeResource(this.getResources(), drawableId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(this.getResources(), drawableId, options);
    }

}
