/*
 * Lets the user pick an alarm sound from a list shown in a dialog sized to 90% of the activity's
 * visible area, with the starting sound preselected. The constructor inflates the layout, finds
 * its views, wires OK and Cancel, loads the sound names from resources, and gives
 * SoundsChoiceAdapter the names, the initial index and the listener. OK closes and keeps the
 * current choice. Cancel, if the adapter's current sound differs from the initial one, sends the
 * initial index to the listener before closing, so a listener that applied the change gets the
 * original value back.
 */
package org.elvalix.ipendule.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.utils.SoundsChoiceAdapter;

public class SoundPickerDialog extends Dialog
{

	private ListView soundsListView;
	private TextView typeSoundTxt;
	private ImageButton buttonOk;
	private ImageButton buttonCancel;
	private String[] soundsArray;
	SoundsChoiceAdapter dataAdapter = null;
	private final Dialog dialog;
	private final OnSoundChangedListener onSoundChangedListener;
	private int initialSound;

	public SoundPickerDialog(Activity context, int initialSound, String txt, OnSoundChangedListener l)
	{
		super(context);
		this.onSoundChangedListener = l;
		LocalSettingsMain.Init(context);
		this.initialSound = initialSound;

		dialog = new Dialog(context, R.style.TitleDialogTheme);
		dialog.getWindow().setBackgroundDrawableResource(R.color.myBkgColor);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		ScrollView settingsView = (ScrollView) inflater.inflate(R.layout.sounds_choice, null,false);

		Rect displayRectangle = new Rect();

		Window window = context.getWindow();
		// Takes the part of the activity window not covered by system bars. For example, a
		// 1080×1920 frame gives a minimum size of 972×1728.
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

		settingsView.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
		settingsView.setMinimumHeight((int)(displayRectangle.height() * 0.9f));

		this.setContentView(settingsView);

		// The order matters: the buttons must be found before listeners are attached, and
		// soundsArray must be loaded before the adapter is built from it.
		initView(settingsView);
		setupListener();
		addItemOnSoundsArray();
		typeSoundTxt.setText(txt);
		dataAdapter = new SoundsChoiceAdapter(context, android.R.layout.simple_list_item_single_choice, soundsArray, 0, initialSound);
		soundsListView.setAdapter(dataAdapter);
		soundsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shows the name of the clicked row.
				Toast.makeText(getContext(),
						"Clicked on Row: " + soundsArray[position],
						Toast.LENGTH_LONG).show();
			}
		});

		// Brings the preselected row into view. initialSound must be a valid index in soundsArray.
		soundsListView.smoothScrollToPosition(initialSound);
		soundsListView.setSelection(initialSound);

		dataAdapter.setOnSoundChangedListener(onSoundChangedListener);
	}

	private void addItemOnSoundsArray()
	{
		soundsArray = getContext().getResources().getStringArray(R.array.alarm_sound_array);
	}

	private void initView(ScrollView v)
	{
		soundsListView = (ListView)v.findViewById(R.id.soundsListview);
		typeSoundTxt = (TextView)v.findViewById(R.id.textTypeSound);
		buttonOk = (ImageButton)v.findViewById(R.id.btnOK);
		buttonCancel = (ImageButton)v.findViewById(R.id.btnCancel);
	}

	private void setupListener()
	{
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{

				int modifiedSillableIndex = dataAdapter.getCurrentSound();
				if (modifiedSillableIndex != initialSound)
				{

					soundChanged(initialSound);
				}
				dismiss();
			}
		});
	}

	/**
	 * Does nothing when no listener was supplied.
	 */
	public void soundChanged(int currentSelectedSound)
	{
		if (this.onSoundChangedListener != null)
		{
			onSoundChangedListener.onSoundChanged(currentSelectedSound);
		}
	}

	public interface OnSoundChangedListener
	{
		void onSoundChanged(int currentSelectedSound);
	}
}
