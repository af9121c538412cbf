/*
 * Draws a 12-note piano octave as a clock face and maps taps on it back to notes. Draw fits seven
 * white-key widths inside a 5% inset of the dial square. It outlines the white keys, fills the
 * black keys over the top half, then puts the hour, minute and second buttons on the key of each
 * current value. The keyboard geometry is kept in fields, so readTapSign tests taps against the
 * layout from the last Draw.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_piano extends DialDrawable {
	
	public ClockDrawable_piano(Context context) {
		super(context);
	}

	
	/**
	 * Set only by Draw and read by readTapSign, so a tap is tested against the most recently drawn
	 * keyboard.
	 */
	int kbd_hand_l;
	int kbd_hand_t;
    int kbd_hand_b;
    int kbd_NB_y;
    int kbd_width;
    int kbd_widthS2;
   
	@Override
	public void Draw(Canvas canvas) {

		int mins, hrs, second;
		int kbd_Note, keyBN;

		//lignes de longueurs inégales
		int hour_hand_x, min_hand_x, sec_hand_x;
		//coordonnés d'ecran linéaires pour chaque 'ligne':
		int hour_hand_y, min_hand_y, sec_hand_y;
		//invariables (une seule difrenciation pour 3 lignes...
		int kbd_hand_r;
		int kbd_hand_Do;
		
		int padding;
		
		//etendu de bouton:
		int clef_BtnRad_hr;
		int clef_BtnRad_min;
		int clef_BtnRad_sec;
		
		int clef_BtnTextSize;
		int clef_btn_ty_off;
		
		// Example: with largex 400 and a square from 0 to 400, padding is 20 and the keys span
		// 20..380. kbd_width is then 360/7 = 51, kbd_widthS2 is 25, and kbd_hand_Do is 45, the
		// centre of the first white key.
		padding = largex * 5 / 100;
		kbd_hand_l = squareLeft + padding;
		kbd_hand_r = squareRight - padding;
		kbd_hand_t = squareTop + padding;
		kbd_hand_b = squareBottom - padding;
		// Black keys reach from the top of the keyboard down to this mid-height line.
		kbd_NB_y = (kbd_hand_t + kbd_hand_b) / 2;
		
			//décalage vertical des touches noires
			int kbd_NB_y_offset = (kbd_hand_b-kbd_hand_t) / 2;
			
		kbd_width = (kbd_hand_r - kbd_hand_l) / 7;
		kbd_widthS2 = kbd_width / 2;
		kbd_hand_Do = kbd_hand_l + kbd_widthS2;
		
		// The hour button is the largest and the seconds button the smallest; with hr_circleRadius
		// 20 the radii are 26, 22 and 12.
		clef_BtnRad_hr = (int)(hr_circleRadius*1.3);
		clef_BtnRad_min = (int)(hr_circleRadius*1.1);
		clef_BtnRad_sec = (int)(hr_circleRadius*0.6);

		clef_BtnTextSize = (int)(hr_TextSize * 1.6);

		clef_btn_ty_off = (int)(hr_circleTextMargin * 1.6);
		// The buttons stack upward from the keyboard bottom, each centre one sum of radii above
		// the last, so the circles touch. With radius 20 the hour button sits at bottom-26, the
		// minute button 48 higher and the seconds button 34 higher again.
		hour_hand_y = kbd_hand_b - clef_BtnRad_hr;
		min_hand_y = hour_hand_y - (clef_BtnRad_hr + clef_BtnRad_min);
		sec_hand_y = min_hand_y - (clef_BtnRad_min + clef_BtnRad_sec);

			hr_aspects_paint.setStyle(Paint.Style.FILL);

			// Keys are drawn only when ticks_affAspects is non-zero or b_dialRuler is set; the
			// buttons further down are drawn in every case.
			if (ticks_affAspects!=0 | b_dialRuler) {

			for (kbd_Note = 0; kbd_Note < 12; kbd_Note++) {
				// calculNote gives the white-key slot used for x, and calculAltéré tells whether
				// the note is a black key.
				keyBN = MusicNotation.calculNote(kbd_Note);

				if (!MusicNotation.calculAltéré(kbd_Note)) {
							
					int l_x = kbd_hand_l + kbd_width * keyBN;
					int r_x = l_x + kbd_width - 2;
					
					int tBtnThickness = clef_BtnRad_hr / 8;
					rect.set(l_x, kbd_hand_t, r_x, kbd_hand_b);
					decoration_circle_paint.setStyle(Paint.Style.STROKE);
					canvas.drawRoundRect(rect, tBtnThickness, tBtnThickness,	decoration_circle_paint);

					//dessiner des pependules
					if (kbd_Note % chimeEveryDots == 0) {
						// Dot at the bottom centre of the key, drawn for every chimeEveryDots-th
						// note.
						int x = (l_x + r_x) / 2;
						//tracé des flas pour l'heure
						decoration_circle_paint.setStyle(Paint.Style.FILL);
						canvas.drawCircle(x, kbd_hand_b, dotSizeChime , decoration_circle_paint);
					}
				}
			}
		
			//////////////////////////////////////////////////////////////////////////////
			decoration_circle_paint.setStyle(Paint.Style.FILL);
			// Black keys are drawn in a second pass so they cover the white key outlines they
			// overlap.
			for (kbd_Note = 0; kbd_Note < 12; kbd_Note++) {
				keyBN = MusicNotation.calculNote(kbd_Note);

				if (MusicNotation.calculAltéré(kbd_Note)) {
					// A black key starts half a key width left of its slot, so it straddles a key
					// boundary. With the numbers above, slot 1 spans 46..92, across the boundary
					// at 71.
					int l_x = kbd_hand_l + kbd_width * keyBN - kbd_widthS2;
					int r_x = l_x + kbd_width - 5;
					int tBtnThickness = clef_BtnRad_hr / 8;

					rect.set(l_x, kbd_hand_t, r_x, kbd_NB_y);// int left, int top, int right, int bottom)
					canvas.drawRoundRect(rect, tBtnThickness, tBtnThickness,hr_aspects_paint);

					//tracé des flas pour le moins
					if (kbd_Note % chimeEveryDots == 0) {
						int x = (l_x + r_x) / 2;
						//tracé des flas pour l'heure
						canvas.drawCircle(x, kbd_NB_y, 8.f, decoration_circle_paint);
					}
				}
			}
			}	
			
		//CERCLE
		hr_circle_paint.setAntiAlias(true);

		hrs= current_hrs;
		// Each hand's x is the centre of its white-key slot. A black-key value moves it half a key
		// left and raises the button by half the keyboard height into the black-key row.
		hour_hand_x = kbd_hand_Do + MusicNotation.calculNote(hrs)*kbd_width;
		if (MusicNotation.calculAltéré(current_hours)) {
			hour_hand_x -= kbd_widthS2;
			hour_hand_y -= kbd_NB_y_offset;
		}

		mins=current_mins;
		min_hand_x = kbd_hand_Do + MusicNotation.calculNote(mins)*kbd_width;
		if (MusicNotation.calculAltéré(mins)) {
			min_hand_x -= kbd_widthS2;
			min_hand_y -= kbd_NB_y_offset;
		}

		second=current_secs;
		sec_hand_x = kbd_hand_Do + MusicNotation.calculNote(second)*kbd_width;
		if (MusicNotation.calculAltéré(second)) {
			sec_hand_x -= kbd_widthS2;
			sec_hand_y -= kbd_NB_y_offset;
		}

			if (ticks_affAspects!=0 | b_notesText) {
	        canvas.drawLine(kbd_hand_Do,hour_hand_y,hour_hand_x,hour_hand_y,hr_aspects_paint);
	        canvas.drawLine(kbd_hand_Do,min_hand_y,min_hand_x,min_hand_y,hr_aspects_paint);
	        canvas.drawLine(kbd_hand_Do,sec_hand_y,sec_hand_x,sec_hand_y,hr_aspects_paint);
			}
		
		hms_paint.setTextSize(clef_BtnTextSize);

		///////////////////////////////////////////////////////////////////////////
		canvas.drawCircle(hour_hand_x, hour_hand_y, clef_BtnRad_hr, hours_paint);
		canvas.drawText(intToString_2d(current_hours), hour_hand_x,
				hour_hand_y + clef_btn_ty_off, hms_paint);

		canvas.drawCircle(min_hand_x, min_hand_y, clef_BtnRad_min, mins_paint);
		canvas.drawText(intToString_2d(current_minutes), min_hand_x,
				min_hand_y + clef_btn_ty_off, hms_paint);

		canvas.drawCircle(sec_hand_x, sec_hand_y, clef_BtnRad_sec, secs_paint);
		// Seconds text is half the base size, and its baseline offset is halved to fit the smaller
		// button.
		hms_paint.setTextSize(hr_TextSize/2);
		canvas.drawText(intToString_2d(current_seconds), sec_hand_x,
				sec_hand_y + clef_btn_ty_off / 2, hms_paint);

		if (ticks_affAspects!=0 | b_notesText) {
			hr_textAspects_paint.setTextSize(hr_TextSize);
			// Note names are centred halfway along each hand's line, at the button's height.
			canvas.drawText(MusicNotation.affAspectName(notesType,current_hrs), (kbd_hand_Do+hour_hand_x) / 2,
					hour_hand_y, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType,current_mins), (kbd_hand_Do+min_hand_x) / 2,
					min_hand_y, hr_textAspects_paint);
			canvas.drawText(MusicNotation.affAspectName(notesType,current_secs), (kbd_hand_Do+sec_hand_x) / 2,
					sec_hand_y, hr_textAspects_paint);
		}

	}

	@Override
	public TapCommand readTapSign(int x, int y) {
		TapCommand tapC = new TapCommand(TapCommand.Type.NONE,0);
		
		//keys:
		for (int i = 0; i < 12; i++) {

			int kbd_Note =  MusicNotation.calculNoteKbd(i);
			// Black keys are tested first because they lie on top of the white keys. A hit returns
			// at once, so the white key underneath is never chosen.
			if (!MusicNotation.calculKbdWB(i)) {
				int l_x = kbd_hand_l + kbd_width * kbd_Note - kbd_widthS2;
				int r_x = l_x + kbd_width - 5;
				rect.set(l_x, kbd_hand_t, r_x, kbd_NB_y);
				
				if (rect.contains(x, y)) {
					// The note index becomes the id. The type is TIME_HOURS only when the note
					// equals the current hour and not the current minute; otherwise it is
					// TIME_MINS.
					if (current_mins == i) {
						tapC.type=TapCommand.Type.TIME_MINS;
						tapC.id=i;

					} else if (current_hrs == i) {
						tapC.type=TapCommand.Type.TIME_HOURS;
						tapC.id=i;

					} else {
						tapC.type=TapCommand.Type.TIME_MINS;
						tapC.id=i;

					}					
					return tapC;
				}
			}
		}

		// White keys cover the full height, and the first one containing the tap ends the loop. A
		// miss on every key leaves type NONE with id 0.
		for (int i = 0; i < 12; i++) {
			int kbd_Note = MusicNotation.calculNoteKbd(i);
			if (MusicNotation.calculKbdWB(i)) {
				int l_x = kbd_hand_l + kbd_width * kbd_Note;
				int r_x = l_x + kbd_width - 2;
				rect.set(l_x, kbd_hand_t, r_x, kbd_hand_b);
				
				if (rect.contains(x, y)) {
					if (current_mins == i) {
						tapC.type=TapCommand.Type.TIME_MINS;
						tapC.id=i;

					} else if (current_hrs == i) {
						tapC.type=TapCommand.Type.TIME_HOURS;
						tapC.id=i;

					} else {
						tapC.type=TapCommand.Type.TIME_MINS;
						tapC.id=i;
					}					
					break;
				}
			}
		}
			
			return tapC;
	}

}
