/*
 * Draws a clock as a musical staff: hours, minutes and seconds each become a note bubble whose
 * height on the staff comes from MusicNotation.calculNote. Staff lines, the clef glyph, stems,
 * flat signs and note names are optional extras. Draw lays everything out as percentages of the
 * square area and stores the staff and column positions in fields. readTapSign reads those same
 * fields to turn a tap into an hours or minutes selection, so it returns a NONE command until Draw
 * has run at least once.
 */
package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_score extends DialDrawable {

	/**
	 * Layout values written by Draw and read back by readTapSign; all stay 0 until the first Draw.
	 */
	int portee_hand_y1, portee_hand_y2, portee_height;
	int clef_hand_x, hour_hand_x, minute_hand_x, second_hand_x;
	int hour_hand_y, min_hand_y, sec_hand_y;
	
	
	public ClockDrawable_score(Context ctx) {
		
		super(ctx);
	};
	

	    @Override
	    public void Draw(Canvas canvas)
	    {

		// calculer les positions de départ et d'arrivée des portées, des aiguilles, des points sur les portées

		
		int portee_hand_x1 = squareLeft + 5 * largex/100;	// début tracé portée
		// Columns are percentages of the square width: with squareLeft 0 and largex 200, the clef
		// sits at 70, hours at 90, minutes at 130 and seconds at 170.
		clef_hand_x = squareLeft + 35 * largex/100;	// clef
		     hour_hand_x = squareLeft + 45 * largex/100;	// index hr
		   minute_hand_x = squareLeft + 65* largex/100;	// index min
		   second_hand_x = squareLeft + 85 * largex/100;	// index sec
		
		int portee_hand_x2 = squareLeft + 95 * largex/100;	// fin tracé portée
		
		portee_hand_y1 = squareTop + 30 * largey/100;	// haut de la portée
		portee_hand_y2 = squareTop + 70 * largey/100;	// bas de la portée
		 // The staff spans the middle 40% of the square height; one note step is a tenth of it,
		 // which is half the gap between two staff lines.
		 portee_height =  portee_hand_y2 - portee_hand_y1;
		
		int aspectText_hand_y = squareBottom - 10 * largey/100;// début tracé aspects
		
		// Bubble sizes shrink from hours (1.3×) to minutes (1.1×) to seconds (0.6×) of the base
		// radius.
		int hr_circleRadius_2 = (int)(1.3 * hr_circleRadius);	// heures > min > secondes
		int hr_circleRadius_1 = (int)(1.1 * hr_circleRadius);
		int hr_circleRadius_3 = (int)(0.6 * hr_circleRadius);
		
		int hs_strokeWidth = hr_circleRadius_2/20;
			
		int hr_TextSize_2 = (int)(1.6 * hr_TextSize);
		
		int hr_circleTextMargin_2 = (int)(1.6 * hr_circleTextMargin);

		hr_circle_paint.setAntiAlias(true);
		
		
		// aiguilles (petits disques dessinés sur la portee)
		
		if( b_clefUt ) {
			// cas: clef Ut
		hour_hand_y = portee_hand_y2 - (MusicNotation.calculNote(current_hrs) * portee_height / 10);
		// Each note value raises the bubble by a tenth of the staff height above the bottom line:
		// with portee_height 400, note 4 gives portee_hand_y2 - 160.
		min_hand_y = portee_hand_y2 - (MusicNotation.calculNote(current_mins) * portee_height / 10);
		sec_hand_y = portee_hand_y2 - (MusicNotation.calculNote(current_secs) * portee_height / 10);
		} else {
			// cas: clef Sol
		hour_hand_y = portee_hand_y2 - ((MusicNotation.calculNote(current_hrs) - 2) * portee_height / 10);
		// The Sol clef case shifts every note down two steps, which is one line spacing: note 4
		// now gives portee_hand_y2 - 80.
		min_hand_y = portee_hand_y2 - ((MusicNotation.calculNote(current_mins) - 2) * portee_height / 10);
		sec_hand_y = portee_hand_y2 - ((MusicNotation.calculNote(current_secs) - 2) * portee_height / 10);
		}

		// Paint settings persist between frames, so width and style are reset before each use; the
		// clef paint ends the previous Draw in STROKE style with a thicker width.
		hr_clef_paint.setStrokeWidth(1);/* épaisseur de ligne*/
        
        if( ticks_affAspects != 0 | b_dialRuler ) {
        	
        // 5 lignes de portée
			
		for(int pli = 0; pli<5; pli++) {
			// Lines are height/5 apart from the bottom upward, so with height 400 they sit 0, 80,
			// 160, 240 and 320 above portee_hand_y2; portee_hand_y1 itself is not drawn.
			int portee_hand_y = portee_hand_y2 - portee_height * pli/5;		
			canvas.drawLine( portee_hand_x1, portee_hand_y, portee_hand_x2, portee_hand_y, hr_clef_paint);
		}
		
		hr_clef_paint.setStyle( Paint.Style.FILL);
		
		// Ecrire la clef (ut ou sol)
				
		if( b_clefUt ) {	// clef Ut
			// The Ut glyph baseline is placed 35% of the staff height below the bottom line.
			int rad_5_ecart_Pli = (int)(3.5 * portee_height/10);
			int portee_hand_y = portee_hand_y2 + rad_5_ecart_Pli;
	        canvas.drawText(" \ud834\udd21",clef_hand_x,portee_hand_y,hr_clef_paint);
		}
		else {	// clef Sol
			int portee_hand_y = portee_hand_y2;
	        canvas.drawText(" \ud834\udd1e",clef_hand_x,portee_hand_y,hr_clef_paint);
		}
			
         }// Tickmarks
        
        // Stems run from the text baseline, 10% of the height above the square bottom, up to each
        // note centre.
        if( ticks_affAspects != 0 | b_notesText ) {	// affichage feuille de partition
		// écrire la note
			
		// tige verticale sur laquelle la note est collée		
		 canvas.drawLine(   hour_hand_x, aspectText_hand_y,   hour_hand_x,   hour_hand_y, hr_aspects_paint);//heures
		 canvas.drawLine( minute_hand_x, aspectText_hand_y, minute_hand_x,    min_hand_y, hr_aspects_paint);//minutes
		 canvas.drawLine( second_hand_x, aspectText_hand_y, second_hand_x,    sec_hand_y, hr_aspects_paint);//secondes
		}
		
		// tracer bulle chiffre à la position de la note

		hms_paint.setTextSize(hr_TextSize_2);
		hr_clef_paint.setStrokeWidth(hs_strokeWidth);
		hr_clef_paint.setStyle( Paint.Style.STROKE);
		
		canvas.drawCircle(   hour_hand_x,   hour_hand_y,   hr_circleRadius_2,  hours_paint);
	    canvas.drawText(intToString_2d(current_hours),   hour_hand_x,   hour_hand_y+hr_circleTextMargin_2,hms_paint);
      // bémol devant la note altérée
        if( MusicNotation.calculAltéré( current_hours ) ) {
        	hr_textAspects_paint.setTextSize( hr_TextSize*2); 
        	// The flat sits two bubble radii to the left of the note centre.
        	canvas.drawText(String.valueOf(MusicNotation.charFlat) ,  hour_hand_x- hr_circleRadius_2*2 , hour_hand_y + hr_circleTextMargin , hr_textAspects_paint);
        }
        	
		canvas.drawCircle( minute_hand_x,   min_hand_y, hr_circleRadius_1,  mins_paint);
		canvas.drawText(intToString_2d(current_minutes), minute_hand_x, min_hand_y + hr_circleTextMargin_2, hms_paint);
		 if( MusicNotation.calculAltéré(current_mins) ) {
			 hr_textAspects_paint.setTextSize( hr_TextSize*2); 
	        	canvas.drawText(String.valueOf(MusicNotation.charFlat) , minute_hand_x - hr_circleRadius_1 * 2, min_hand_y + hr_circleTextMargin, hr_textAspects_paint);
	        }
		
        canvas.drawCircle(   second_hand_x,   sec_hand_y,   hr_circleRadius_3,    secs_paint);
   	    // Seconds text uses half the base size and half the text margin, to match its smaller
   	    // bubble.
   	    hms_paint.setTextSize( hr_TextSize/2);
        canvas.drawText(intToString_2d(current_seconds),    second_hand_x,   sec_hand_y + hr_circleTextMargin_2/2,  hms_paint);

 // bémol devant la note altérée, taille réduite pour les secondes
        if( MusicNotation.calculAltéré( current_secs ) ) {
        	hr_textAspects_paint.setTextSize( hr_TextSize); 
        	canvas.drawText(String.valueOf(MusicNotation.charFlat) ,  second_hand_x - hr_circleRadius_3*2 , sec_hand_y + hr_circleTextMargin / 2, hr_textAspects_paint);
        }
        
        if( ticks_affAspects != 0 | b_notesText ) {
		hr_textAspects_paint.setTextSize( hr_TextSize);
		
		// Each note name is centred vertically halfway between its bubble and the stem base.
		canvas.drawText( MusicNotation.affAspectName(notesType, current_hrs),  hour_hand_x, (  hour_hand_y + aspectText_hand_y)/2, hr_textAspects_paint);
		canvas.drawText( MusicNotation.affAspectName(notesType, current_mins), minute_hand_x, (  min_hand_y + aspectText_hand_y)/2, hr_textAspects_paint);
		
		canvas.drawText( MusicNotation.affAspectName(notesType, current_secs), second_hand_x, (  sec_hand_y + aspectText_hand_y)/2, hr_textAspects_paint);
		// écrire le nom de la note
        }
	}
	    
	 // // -------------------
	   @Override
	   public TapCommand readTapSign(int x, int y) {	    
		
		TapCommand readCommand = new TapCommand(TapCommand.Type.NONE, 0);
		
		if(portee_height > 0) {
			// Converts the tap height above the bottom line into steps; multiplying by 120 and
			// then dividing by 6 nets ×20/height, so with height 400 a tap 100 px above gives 5.
			// Integer division truncates toward zero, so taps less than height/20 below the bottom
			// line still give 0.
			int croche = (portee_hand_y2 - y) * 12 * 10 / portee_height;
			
			 croche /= 6;
			 
			 // Only steps 0 to 11 count, which means taps within 60% of the staff height above the
			 // bottom line.
			 if( croche <= 11 & croche >= 0) {
					
	    // lecture de l'heure

				int sepHoursMins =	(hour_hand_x + minute_hand_x) / 2; 

				// The midpoint between the hour and minute columns splits the two zones; a tap
				// exactly on it counts as hours because this test runs first. Taps left of the
				// clef or right of the seconds column fall through to a plain TIME command.
				if( x <= sepHoursMins & x >= clef_hand_x ) {
					readCommand.type = TapCommand.Type.TIME_HOURS;
					readCommand.id = croche;
				} else if( x >= sepHoursMins & x <= second_hand_x ){
					readCommand.type = TapCommand.Type.TIME_MINS;
					readCommand.id = croche;
				} else {
					readCommand.type  = TapCommand.Type.TIME;				
				}
			} 
		}
		// Taps outside the 0–11 band, or any tap before the first Draw, return the NONE command.
		return readCommand;
	}	

} // classe ClockDrawable_score
