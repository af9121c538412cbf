/*
 * Shows a ColorPickerView, with its alpha slider enabled and preset to the given color, centred in
 * an alert dialog with OK and Cancel buttons. OK reads the picker's current color and hands it to
 * the listener given at construction; Cancel dismisses the dialog without calling it.
 */
package org.elvalix.ipendule.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import org.elvalix.ipendule.R;

public class ColorPickerDialog extends AlertDialog {
	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}
	
	private ColorPickerView colorPickerView;
	private final OnColorChangedListener onColorChangedListener;

	public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener onColorChangedListener) {
		super(context);
		this.onColorChangedListener = onColorChangedListener;
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		colorPickerView = new ColorPickerView(context);
		colorPickerView.setColor(initialColor);
		relativeLayout.addView(colorPickerView, params);
		// onClickListener is already set here, because field initializers run after super(context)
		// returns and before the rest of the constructor body.
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok_button_txt), onClickListener);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel_button_txt), onClickListener);
        colorPickerView.setAlphaSliderVisible(true);
		setView(relativeLayout);
	}
	
	private OnClickListener onClickListener = new OnClickListener() {					
		@Override
		public void onClick(DialogInterface v, int button) {
			switch(button) {
				case BUTTON_POSITIVE:
					int newColor = colorPickerView.getColor();
					// The listener is called without a null check, so callers must pass a non-null
					// one.
					onColorChangedListener.onColorChanged(newColor);
					break;
	
				case BUTTON_NEGATIVE:
					v.dismiss();
					break;
			}
		}
	};
	
}
