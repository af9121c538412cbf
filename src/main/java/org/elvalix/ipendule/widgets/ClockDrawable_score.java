/*
 * Draws the time as two notes on a five-line staff. Margins are percentages of the square's size,
 * and MusicNotation.calculNote turns the hour and minute values into half-space steps above the
 * bottom staff line. Each value becomes a circle holding its two-digit number, with a flat glyph
 * at its left when MusicNotation.calculAltéré reports it. b_clefUt switches both the clef glyph
 * and the step offset. b_dialRuler adds a vertical guide and a note name under each circle.
 */
package org.elvalix.ipendule.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.elvalix.ipendule.music.MusicNotation;

public class ClockDrawable_score extends ClockDrawable {

    public ClockDrawable_score(Context context) {
        super(context);
		}

	@Override
	public void Draw(Canvas canvas) {

	  // Taille de la portée
      int marge_g = squareLeft  + largex*5/100;
      // Horizontal anchors as fractions of largex: the clef at 35%, the hour note at 45% and the
      // minute note at 65%, while the staff lines run from 5% to 95%.
      int marge_hc = squareLeft + largex*35/100;
      int marge_hr = squareLeft + largex*45/100;
      int marge_mi = squareLeft + largex*65/100;
      int marge_a  = squareLeft + largex*85/100;
      int marge_d  = squareLeft + largex*95/100;

      int marge_hh  = squareTop  + largey*30/100;
      int marge_hb  = squareTop  + largey*70/100;

      // Staff band height: with largey 200 it is 80 pixels, so one line space (largP/5) is 16 and
      // one note step (largP/10) is 8.
      int largP = marge_hb - marge_hh;

      // Base of the guide rulers, 10% of the height above the square's bottom and so below the
      // staff.
      int ligA = squareBottom - largey*10/100;

      // These locals shadow the field: a field radius of 20 gives 26 for hours and 22 for minutes,
      // and the stroke width below becomes 26/20 = 1.
      int hr_circleRadius    = (int)(this.hr_circleRadius * 1.3);
      int mins_circleRadius  = (int)(this.hr_circleRadius * 1.1);
      int hr_circleRadius_in = (int)(this.hr_circleRadius * 0.6);

      int hr_strokeWidth    = hr_circleRadius/20;
      int hr_TextSize       = (int)(this.hr_TextSize * 1.6);
      int hr_circleTextMargin = (int)(this.hr_circleTextMargin * 1.6);

      hr_circle_paint.setAntiAlias(true);

      // Lignes de la portée, de bas en haut
      hr_clef_paint.setStrokeWidth(1.0F);
      for (int lignes = 0; lignes < 5; lignes++){
          // Each line sits largP/5 above the previous one, so with largP 80 the lines lie 0, 16,
          // 32, 48 and 64 pixels above marge_hb.
          int ligP = marge_hb - largP*lignes/5;
          canvas.drawLine(marge_g, ligP, marge_d, ligP, hr_clef_paint);
      }

      // Clef
      hr_clef_paint.setStyle(Paint.Style.FILL);
      if (b_clefUt){
              // This clef glyph has its baseline 3.5 steps below the bottom line, which is 28
              // pixels when largP is 80.
              int ligP = marge_hb + (int)(3.5 * largP/10.0);
              canvas.drawText(" \uD834\uDD21", marge_hc, ligP, hr_clef_paint);
          }
          else {
              canvas.drawText(" \uD834\uDD1E", marge_hc, marge_hb, hr_clef_paint);
      }

      // index des aiguilles

      int pos_h, pos_m;

      // Calcul de la position des aiguilles sur la portée
      if (b_clefUt){  // clef Ut (do)
          // Each step is half a line space, so note 4 with largP 80 lands 32 pixels above
          // marge_hb.
          pos_h = marge_hb - MusicNotation.calculNote(current_hrs) * largP/10;
          pos_m = marge_hb - MusicNotation.calculNote(current_mins)* largP/10;
      }
      else{           // clef sol/fa
          // The step count drops by 2 here, so the same note 4 lands only 16 pixels above
          // marge_hb, one line space lower than with the other clef.
          pos_h = marge_hb - (MusicNotation.calculNote(current_hrs)-2) * largP/10;
          pos_m = marge_hb - (MusicNotation.calculNote(current_mins)-2)* largP/10;
      }

      // Trait des index
      if (b_dialRuler){
          canvas.drawLine(marge_hr, ligA, marge_hr, pos_h, hr_aspects_paint);
          canvas.drawLine(marge_mi, ligA, marge_mi, pos_m, hr_aspects_paint);
      }

      // aiguilles des heures
      //--------------------------
      hms_paint.setTextSize(hr_TextSize);
      hr_clef_paint.setStrokeWidth(hr_strokeWidth);

      hr_clef_paint.setStyle(Paint.Style.STROKE);
      canvas.drawCircle(marge_hr, pos_h, hr_circleRadius, hours_paint);
      canvas.drawText(intToString_2d(current_hours),marge_hr ,pos_h + hr_circleTextMargin, hms_paint);

      if (MusicNotation.calculAltéré(current_hours)) {

          hr_textAspects_paint.setTextSize( this.hr_TextSize*2);
          // The flat uses twice the unscaled text size and sits two radii left of the note, 52
          // pixels for a 26-pixel radius.
          canvas.drawText(String.valueOf(MusicNotation.charFlat), marge_hr- 2*hr_circleRadius, this.hr_circleTextMargin + pos_h, hr_textAspects_paint);
      }

      // aiguille des minutes
      canvas.drawCircle(marge_mi, pos_m, mins_circleRadius, mins_paint);
      canvas.drawText(intToString_2d(current_minutes), marge_mi, pos_m + hr_circleTextMargin, hms_paint);
      if (MusicNotation.calculAltéré(current_mins)) {

          hr_textAspects_paint.setTextSize( this.hr_TextSize*2);
          canvas.drawText(String.valueOf(MusicNotation.charFlat), marge_mi- 2*mins_circleRadius, this.hr_circleTextMargin + pos_m, hr_textAspects_paint);
      }

      if (b_dialRuler){

          // Nom des notes sous les aiguilles
          hr_textAspects_paint.setTextSize(this.hr_TextSize);
          // Each name is drawn halfway between the ruler base ligA and its note.
          canvas.drawText(MusicNotation.affAspectName(notesType, current_hrs), marge_hr, (ligA+pos_h)/2, hr_textAspects_paint);
          canvas.drawText(MusicNotation.affAspectName(notesType, current_mins), marge_mi, (ligA+pos_m)/2, hr_textAspects_paint);
      }
	}
}
