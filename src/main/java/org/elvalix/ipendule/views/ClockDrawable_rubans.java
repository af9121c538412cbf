/*
 * Draws three horizontal ribbons for hours, minutes and seconds that slide sideways, so the
 * current time always lies under fixed buttons at the dial's centre. Each ribbon is one dial width
 * long. Draw works out how far into it the current time falls, clamps the ribbon rectangle to the
 * dial, and adds tick marks and note names. It then places the sun and moon on the hour ribbon and
 * draws the three value buttons. Ribbon positions, heights and width are kept in fields, so
 * readTapSign can turn a tap on the hour or minute ribbon into one of twelve marks.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_rubans extends DialDrawable {
	int portee_width;
	int portee_hand_x1;
	int portee_hand_xm;
	
	//la position verticale des rubans
	int hour_hand_y; 
	int min_hand_y;
	int sec_hand_y;

    int ribbonWidth;

	int rectHeightMins;
	int rectHeightHours;

	
	public ClockDrawable_rubans(Context context) {
		super(context);
	}
	
	@Override
	public void Draw(Canvas canvas) {

		int hrs;
		int portee_hand_x2;
		int nbDotsPerDisplay;
		int repHsuivant,repMsuivant;
		
		int Extremum_hrMin;
		
		int hr_TextSizeX2;
		
		int placeOnBandeau=0;
		
		int clef_BtnRad_hr;
		int clef_BtnRad_min;
		int clef_BtnRad_sec;
		
		int clef_BtnTextSize;
		int clef_btn_ty_off;
		
		hrs = current_hrs;
				
		nbDotsPerDisplay = 12;
		
		// The dial square read here is overwritten below with each ribbon's rectangle, so after
		// Draw the inherited square fields hold the seconds ribbon's bounds.
		portee_hand_x1 = squareLeft;
		portee_hand_x2 = squareRight;
		portee_width = portee_hand_x2 - portee_hand_x1;

		// Baselines sit at 60%, 80% and 95% of largey below the top, and each ribbon and its
		// button rise above their line.
		hour_hand_y = squareTop + largey * 60 / 100;
		min_hand_y = squareTop + largey * 80 / 100;
		sec_hand_y = squareTop + largey * 95 / 100;

		Extremum_hrMin = 12;

		clef_BtnRad_hr = (int)(hr_circleRadius*1.5);
		clef_BtnRad_min = (int)(hr_circleRadius*1.3);
		clef_BtnRad_sec = (int)(hr_circleRadius*.8);
		
		clef_BtnTextSize = (int)(hr_TextSize * 1.8);
		hr_TextSizeX2 = clef_BtnTextSize/2;

		clef_btn_ty_off = (int)(hr_circleTextMargin * 1.8);		
		
		portee_hand_xm = (portee_hand_x1+portee_hand_x2)/2;
		
		// nbDotsPerDisplay is 12, so the ribbon is exactly one dial width long.
		ribbonWidth = portee_width * 12 / nbDotsPerDisplay;

		rectHeightHours = clef_BtnRad_hr * 3 / 2;
		// Extremum_hrMin/nbDotsPerDisplay is 1, so this is the minutes since the last 12-hour
		// mark, scaled to the ribbon. Example: with width 600 at 3:30, (180+30)*600/720 = 175 px.
		int bulle_hour_hand_x = (hrs * (Extremum_hrMin/nbDotsPerDisplay * 60) + current_minutes)
				* ribbonWidth / (nbDotsPerDisplay * 60);

		int marginRulers = 0;

		// The ribbon starts that far left of centre, so the current time sits at portee_hand_xm;
		// both ends are clamped to the dial edges.
		squareLeft = Math.max(portee_hand_x1, portee_hand_xm - bulle_hour_hand_x - marginRulers);
		squareRight = Math.min(portee_hand_x2, portee_hand_xm + (ribbonWidth - bulle_hour_hand_x) + marginRulers);
		squareBottom = hour_hand_y;
		squareTop = hour_hand_y - rectHeightHours;
		
		rect.set(squareLeft, squareTop, squareRight, squareBottom);
		canvas.drawRect(rect, hours_paint); // tracé du bandeau

		decoration_circle_paint.setStrokeWidth(2);
		hr_aspects_paint.setStrokeWidth(1);
		
		int squareBT = squareBottom - rectHeightHours / 2;
		
		if (ticks_affAspects!=0 | b_dialRuler) {

			// There are 48 quarter-hour ticks. Every 4th tick, one per hour, gets a full-height
			// line and its note name; the others get a half-height line. In the 3:30 example the
			// hour-3 tick at 150 lands 25 px left of centre.
			for (repHsuivant = 0; repHsuivant < 48; repHsuivant++) {
			
				placeOnBandeau = ribbonWidth * repHsuivant / 48;
				int x = portee_hand_xm - bulle_hour_hand_x + placeOnBandeau;
				// Ticks that have scrolled outside the dial are skipped.
				if (x <= portee_hand_x2 & x >= portee_hand_x1) {// l'indice des heures
					if (repHsuivant % 4 == 0) {
						canvas.drawLine(x, squareBottom, x, squareTop, decoration_circle_paint);
						if (ticks_affAspects!=0 | b_notesText) {
							int y = squareBT;
							int note = (repHsuivant / 4);
							canvas.drawText(MusicNotation.affAspectName(notesType,note), x, y+hr_circleTextMargin, decoration_circle_paint);
						}
					} else
						canvas.drawLine(x, squareBottom, x, squareBT, hr_aspects_paint);// les dots horaires 
				}
			}
		}
		///////////////////////
		//LES minutes
		rectHeightMins = clef_BtnRad_min * 3 / 2;
		// Seconds since the top of the hour, scaled to the ribbon width, so the minute ribbon
		// moves every second.
		int bulle_min_hand_x = (current_minutes * 60 + current_seconds)
				* ribbonWidth / 3600;
				
		squareLeft = Math.max(portee_hand_x1, portee_hand_xm - bulle_min_hand_x - marginRulers);
		squareRight = Math.min(portee_hand_x2, portee_hand_xm + (ribbonWidth - bulle_min_hand_x) + marginRulers);
		squareBottom = min_hand_y;
		squareTop = min_hand_y - rectHeightMins;
		
		rect.set(squareLeft, squareTop, squareRight, squareBottom);
		canvas.drawRect(rect, mins_paint); // tracé du bandeau

		squareBT = squareBottom - rectHeightMins / 2;
		if (ticks_affAspects!=0 | b_dialRuler) {	
			
			
			
		for (repMsuivant = 0; repMsuivant < 60; repMsuivant++) {
			placeOnBandeau = ribbonWidth * repMsuivant / 60;
			int x = portee_hand_xm - bulle_min_hand_x + placeOnBandeau;
			if (x <= portee_hand_x2 & x >= portee_hand_x1) {// l'indice des minutes
				// Every fifth minute tick is full height and labelled with note index rep/5. Every
				// chimeEveryDots-th of those also gets a chime dot.
				if (repMsuivant % 5 == 0) {
					
					canvas.drawLine(x, squareBottom, x, squareTop,decoration_circle_paint);
					
					int pos = repMsuivant / 5;

					if (pos % chimeEveryDots == 0) {
						//tracé des flas pour le moins
						canvas.drawCircle(x, squareBottom, dotSizeChime, decoration_circle_paint);
					}

					if (ticks_affAspects!=0 | b_notesText) {
						int y = squareBT;
						int note = (repMsuivant / 5);
						canvas.drawText(MusicNotation.affAspectName(notesType,note), x, y+hr_circleTextMargin, decoration_circle_paint);
					}
				} else
					canvas.drawLine(x, squareBottom, x, squareBT, hr_aspects_paint);// les dots minutes
			}
		}
		}
		 
		////////////////////////////////////////////////////////////////////////////////////////////
		//SECONDES
		int rectHeight = clef_BtnRad_sec * 3 / 2;
		// The seconds ribbon moves in whole-second steps of one sixtieth of its width.
		int bulle_sec_hand_x = (current_seconds)
				* ribbonWidth / 60;
		
				
		squareLeft = Math.max(portee_hand_x1, portee_hand_xm - bulle_sec_hand_x - marginRulers);
		squareRight = Math.min(portee_hand_x2, portee_hand_xm + (ribbonWidth - bulle_sec_hand_x) + marginRulers);
		squareBottom = sec_hand_y;
		squareTop = sec_hand_y - rectHeight;
		
		rect.set(squareLeft, squareTop, squareRight, squareBottom);
		canvas.drawRect(rect, secs_paint); // tracé du bandeau

		squareBT = squareBottom - rectHeight / 2;
		
		if (ticks_affAspects!=0 | b_dialRuler) {
			
			
		for (repMsuivant = 0; repMsuivant < 60; repMsuivant++) {
			placeOnBandeau = ribbonWidth * repMsuivant / 60;
			int x = portee_hand_xm - bulle_sec_hand_x + placeOnBandeau;
			if (x <= portee_hand_x2 & x >= portee_hand_x1) {// l'indice des secondes

				// Same tick layout as the minute ribbon, without chime dots.
				if (repMsuivant % 5 == 0) {
					canvas.drawLine(x, squareBottom, x, squareTop,	decoration_circle_paint);

					if (ticks_affAspects!=0 | b_notesText) {
						int y = squareBT;
						int note = (repMsuivant / 5);
						canvas.drawText(MusicNotation.affAspectName(notesType,note), x, y+hr_circleTextMargin, decoration_circle_paint);
					}
				} else
					canvas.drawLine(x, squareBottom, x, squareBT, hr_aspects_paint);// les dots secondes			
			}
		}
		}
		
		//dessine soleil et lune
		int placeJour = (beginDay%720) * ribbonWidth/60/12;
		      
        // beginDay and endDay are taken modulo 720 and placed like minutes on the hour ribbon, so
        // both scroll with the hour ribbon's offset.
        int x = portee_hand_xm - bulle_hour_hand_x + placeJour;
        int y = hour_hand_y;
        
        int w, h;
        w = sun.getMinimumWidth();
        h =   sun.getMinimumHeight();
        
        // Each bitmap is centred on the hour baseline using the drawable's minimum size.
        canvas.drawBitmap(sun.getBitmap(), x-w/2, y-h/2, null);
		
		
        placeJour = (endDay%720) * ribbonWidth/60/12;
        
        x = portee_hand_xm - bulle_hour_hand_x + placeJour;
        y = hour_hand_y;
        
        w = moon.getMinimumWidth();
        h =   moon.getMinimumHeight();
        
        canvas.drawBitmap(moon.getBitmap(), x-w/2, y-h/2, null);
		
		
		//tracé des boutons

		int strokeHms = clef_BtnRad_hr /20; 
		
		hr_clef_paint.setStrokeWidth(strokeHms);
		// Each button is centred on portee_hand_xm one radius above its baseline, so it sits over
		// the current time on its ribbon.
		canvas.drawCircle(portee_hand_xm, hour_hand_y - clef_BtnRad_hr,	clef_BtnRad_hr, hours_paint);
		hms_paint.setTextSize(clef_BtnTextSize);
		canvas.drawText(intToString_2d(current_hours), portee_hand_xm, hour_hand_y
				- clef_BtnRad_hr + clef_btn_ty_off, hms_paint);

		canvas.drawCircle(portee_hand_xm, min_hand_y - clef_BtnRad_min,	clef_BtnRad_min, mins_paint);
		hms_paint.setTextSize(clef_BtnTextSize);
		canvas.drawText(intToString_2d(current_minutes), portee_hand_xm, min_hand_y
				- clef_BtnRad_min + clef_btn_ty_off, hms_paint);
		canvas.drawCircle(portee_hand_xm, sec_hand_y - clef_BtnRad_sec,	clef_BtnRad_sec, secs_paint);
		// Seconds text uses half the hour and minute text size, with half the baseline offset.
		hms_paint.setTextSize(hr_TextSizeX2);
		canvas.drawText(intToString_2d(current_seconds), portee_hand_xm, sec_hand_y
				- clef_BtnRad_sec + clef_btn_ty_off/2, hms_paint);

		
	}

	
	/**
	 * Relies on ribbonWidth, the baselines and the ribbon heights set by the last Draw.
	 */
	@Override
	public TapCommand readTapSign(int x, int y) {
		TapCommand tapC = new TapCommand(TapCommand.Type.NONE,0);
		int pos_minCurrent, pos_hrCurrent;
		int placeOnBandeau;
		int repHsuivant;
		
		//décalage des rubans heures et minutes
		pos_hrCurrent= (current_hrs*60 + current_minutes) * ribbonWidth/ (12 * 60); 
		pos_minCurrent = (current_minutes*60 + current_seconds) * ribbonWidth/3600;
						
		// Only the hour and minute ribbons are hit-tested; a tap anywhere else, including the
		// seconds ribbon, yields EXTERNAL.
		if (y <= hour_hand_y & y >= (hour_hand_y - rectHeightHours)) {
			//indice heures
			placeOnBandeau = x - (portee_hand_xm - pos_hrCurrent) + (ribbonWidth / 12) / 2;
			// Adding half a mark spacing before dividing rounds to the nearest of the 12 marks.
			// With width 600 the spacing is 50, so a tap 20 px right of the hour-3 mark gives
			// (150+20+25)*12/600 = 3, and 30 px right gives 4.
			repHsuivant = placeOnBandeau * 12 / ribbonWidth;
			// Results outside 0..11 leave type NONE. Because integer division truncates toward
			// zero, a placeOnBandeau from -49 to -1 still gives 0.
			if (repHsuivant >= 0 & repHsuivant <= 11) {
				tapC.type=TapCommand.Type.TIME_HOURS;
				tapC.id=repHsuivant;
			}
		} else if (y <= min_hand_y & y >= (min_hand_y - rectHeightMins)) {
			//indice minutes
			placeOnBandeau = x - (portee_hand_xm - pos_minCurrent) + (ribbonWidth / 12) / 2;
			repHsuivant = placeOnBandeau * 12 / ribbonWidth;
			if (repHsuivant >= 0 & repHsuivant <= 11) {
				tapC.type=TapCommand.Type.TIME_MINS;
				// On the minute ribbon the id is the five-minute mark 0..11, not a minute.
				tapC.id=repHsuivant;
			}
		} else {
			//bouton:
			tapC.type=TapCommand.Type.EXTERNAL;

		}			
		
		return tapC;
	}

}
