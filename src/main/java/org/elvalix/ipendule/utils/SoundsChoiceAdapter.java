/*
 * ListView adapter for a sound picker dialog, with one row per name. Rows whose entry in
 * SoundManager.soundsList is -1 are drawn as bold red headers without a radio button or play
 * button. Clicking a row's radio button or name moves the single selected position, redraws the
 * list and informs the optional listener. The play button asks SoundManager to play the row's
 * sound. getCurrentSound returns the position chosen.
 */
package org.elvalix.ipendule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.views.SoundPickerDialog;

/**
 * Sound lists Adapter
 *
 */
public class SoundsChoiceAdapter extends ArrayAdapter {
	private Activity mActivity;
	private LayoutInflater inflater;
	private String[] valuesList;
	/**
	 * Shared with SoundManager and indexed by the same positions as values, so it must be at least
	 * as long as values. A -1 entry marks a header row.
	 */
	private static int[] soundsList = SoundManager.soundsList;
	private int typeSound;
	/**
	 * selectedPosition is the checked row. lastPosition is the last real sound chosen and is
	 * restored when a header is clicked. initialPosition only seeds both.
	 */
	private int selectedPosition;
	private int lastPosition;
	private int initialPosition;
	private SoundPickerDialog.OnSoundChangedListener mListener;

	/**
	 * Class ViewHolder
	 * 
	 * 
	 */
	private class ViewHolder {
		RadioButton rbSelect;
		TextView soundName;
		ImageButton soundPlay;
	}

	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param textViewResourceId
	 * @param values
	 * @param tySound
	 * @param initialValue
	 */
	public SoundsChoiceAdapter(Activity activity, int textViewResourceId, String[] values, int tySound, int initialValue) {
		super(activity, textViewResourceId, values);
		mActivity = activity;
		inflater = activity.getWindow().getLayoutInflater();
		valuesList = values;
		typeSound = tySound;
		initialPosition = initialValue;
		selectedPosition = initialPosition;
		lastPosition = selectedPosition;
	}

	/**
	 * Builds a sound row; entries without a sound are shown as headers
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		Log.v("ConvertView", String.valueOf(position));

		// New row views get their listeners once. The listeners read the position from view tags
		// that are reset on every bind, so a recycled row always acts for the position it
		// currently shows.
		if (convertView == null) {
			inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sounds_listviewrows, null);
			mViewHolder = new ViewHolder();
			mViewHolder.rbSelect = (RadioButton) convertView.findViewById(R.id.radiobutton);
			mViewHolder.soundName = (TextView) convertView.findViewById(R.id.textview1);
			mViewHolder.soundPlay = (ImageButton) convertView.findViewById(R.id.playBtn);
			convertView.setTag(mViewHolder);

			mViewHolder.rbSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the row position set during binding below.
					selectedPosition = (Integer) v.getTag();
					lastPosition = selectedPosition;
					notifyDataSetChanged();
					if (mListener != null) {
						mListener.onSoundChanged(selectedPosition);
					}
				}
			});

			mViewHolder.soundName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int mySelector = (Integer) v.getTag();
					// Headers carry tag -1, so a header click restores lastPosition and redraws
					// without informing the listener.
					if (mySelector != -1) {
						selectedPosition = mySelector;
						lastPosition = selectedPosition;
						notifyDataSetChanged();
						if (mListener != null) {
							mListener.onSoundChanged(selectedPosition);
						}
					} else {
						selectedPosition = lastPosition;
						notifyDataSetChanged();
					}
				}
			});

			mViewHolder.soundPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int myHorn = (Integer) v.getTag();
					SoundManager mSoundManager = SoundManager.getSoundManager(mActivity);
					// The row position is passed as the sound index.
					mSoundManager.checkSound(myHorn);

				}
			});
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.soundName.setText(valuesList[position]);
		// The checked state is recomputed on every bind, so after notifyDataSetChanged only the
		// selected row shows as checked.
		mViewHolder.rbSelect.setChecked(position == (selectedPosition));
		mViewHolder.rbSelect.setTag(position);
		mViewHolder.soundPlay.setTag(position);

		// For example, if soundsList[0] is -1, row 0 shows as a bold red header with its controls
		// hidden.
		if (soundsList[position] == -1) {
			mViewHolder.rbSelect.setVisibility(View.GONE);
			mViewHolder.soundPlay.setVisibility(View.GONE);
			mViewHolder.soundName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mViewHolder.soundName.setTextColor(Color.RED);
			mViewHolder.soundName.setTag(-1);
		} else {
			// Every property is set again because rows are recycled; otherwise a real sound
			// reusing a header's view would keep hidden controls and red text.
			mViewHolder.rbSelect.setVisibility(View.VISIBLE);
			mViewHolder.soundPlay.setVisibility(View.VISIBLE);
			mViewHolder.soundName.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			mViewHolder.soundName.setTextColor(Color.WHITE);
			mViewHolder.soundName.setTag(position);
		}
		return convertView;
	}

	/**
	 * The listener may stay null, in which case clicks only move the selection.
	 */
	public void setOnSoundChangedListener(SoundPickerDialog.OnSoundChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Returns a list position, not a sound resource.
	 */
	public int getCurrentSound() {
		return selectedPosition;
	}

}
