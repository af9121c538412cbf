package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Affiche une horloge dont les aiguilles sont des symboles musicaux.
 */
public class ClockDrawable_musicKeys extends DialDrawable {

	// constantes
	final static double DEUXPI = Math.PI * 2, PIsur12 = Math.PI / 12,
			PIsur6 = Math.PI / 6;

	// variable
	
	private int second_hand_length;
	private int minute_hand_length;
	private int hour_hand_length;
	
	public ClockDrawable_musicKeys(Context c) {
		super(c);
	}



	@Override
	public void Draw(Canvas canvas) {

		// Mise a jour des longueur des aiguilles
		int beginEnd_hand_lenght = circles_hand_length*98/100;				// juste a l'interieur du cadran
		int interv_hand_lenght = circles_hand_length*95/100;
		int tick_hand_lenght = circles_hand_length*90/100;
		int circle2_hand_length = circles_hand_length*87/100;
		int circle1_hand_length = circles_hand_length*84/100;
		// The second hand is longer than the dial radius, since the glyph itself fills only part
		// of its text size.
		second_hand_length = (int)(tick_hand_lenght*1.7f);
		minute_hand_length = (int)(circle1_hand_length*1.6f);
		hour_hand_length = minute_hand_length*80/100;

		// décoration
		decoration_circle_paint.setStrokeWidth(1);

		// aspects
		hr_aspects_paint.setStrokeWidth(1);

		// affichage des cadrans
		if ( b_dialRuler || ticks_affAspects != 0 )	{
			for (int i = 0; i < 60; i++) {
				double angle = i * Math.PI / 30 - Math.PI / 2;
				int quotient = i / 5;
				if ((i % 5)==0) {

					// Tracé des graduations toutes les 5 minutes
					int xc = (int) ((tick_hand_lenght) * (Math.cos(angle)) + clock_center_point_x);
					int yc = (int) ((tick_hand_lenght) * (Math.sin(angle)) + clock_center_point_y);
					int xh = (int) ((circle1_hand_length) * (Math.cos(angle)) + clock_center_point_x);
					int yh = (int) ((circle1_hand_length) * (Math.sin(angle)) + clock_center_point_y);

					// traits plus gros toutes les 5 minutes
					canvas.drawLine(xh,yh, xc,yc,decoration_circle_paint);

					// points de carillon
					if (quotient % chimeEveryDots == 0 )	{
						canvas.drawCircle(xh,yh, 8, decoration_circle_paint);
					}

					if ( b_notesText || ticks_affAspects !=0)	{

						// écriture des notes en clair
						xh = (int) ((interv_hand_lenght) * (Math.cos(angle)) + clock_center_point_x); 
						yh = (int) ((interv_hand_lenght) * (Math.sin(angle)) + clock_center_point_y); 
						canvas.drawText(MusicNotation.affAspectName(notesType, quotient), xh, yh+hr_circleTextMargin, decoration_circle_paint);			// NoteName respecting the notesType
					}

				} else {
					// Tracé des divisions fines
					int xc = (int) ((tick_hand_lenght) * (Math.cos(angle)) + clock_center_point_x); 
					int yc = (int) ((tick_hand_lenght) * (Math.sin(angle)) + clock_center_point_y); 
					int xh  = (int) ((circle2_hand_length) * (Math.cos(angle)) + clock_center_point_x); 
					int yh = (int) ((circle2_hand_length) * (Math.sin(angle)) + clock_center_point_y);		
					canvas.drawLine(xh, yh, xc, yc, hr_aspects_paint);	// trace une ligne mince
				}
			}
		}

		// Affichage des icones de Jour et de Nuit
		// Le Soleil
		double angle = beginDay*Math.PI/360-Math.PI/2;
		int xc = (int) ((beginEnd_hand_lenght) * (Math.cos(angle)) + clock_center_point_x);
		int yc = (int) ((beginEnd_hand_lenght) * (Math.sin(angle)) + clock_center_point_y);
		int lsu = sun.getMinimumWidth();
		int hsu = sun.getMinimumHeight();
		canvas.drawBitmap(sun.getBitmap(), xc-lsu/2, yc-hsu/2, null);
		// La Lune
		angle = endDay*Math.PI/360-Math.PI/2;
		xc = (int) ((beginEnd_hand_lenght) * (Math.cos(angle)) + clock_center_point_x);
		yc = (int) ((beginEnd_hand_lenght) * (Math.sin(angle)) + clock_center_point_y);
		lsu = moon.getMinimumWidth();
		hsu = moon.getMinimumHeight();
		canvas.drawBitmap(moon.getBitmap(), xc-lsu/2, yc-hsu/2, null);

		// coordonnées de l'aiguille
		double hour_angle = (current_hrs*60+current_minutes) * Math.PI / (6*60);			// converti les heures en minutes afin de déplacer l'aiguille des heures
		// The minute hand advances by seconds, so it turns 6 degrees per minute.
		double min_angle = (current_minutes*60+current_seconds) * Math.PI / (30*60);			// converti les minutes en secondes afin de déplacer l'aiguille
		double sec_angle = current_seconds * Math.PI / 30;

		// Affichage de l'aiguille des secondes      
		int dxs = (int) (-0.442f*second_hand_length);
		int dys = (int) ( 0.131f*second_hand_length);

		secs_paint.setTypeface(tf);
		// Each hand rotates the whole canvas around the centre, so save and restore must stay
		// paired or later hands inherit the rotation.
		canvas.save();
		double degrees = Math.toDegrees(sec_angle);
		canvas.rotate((float) degrees, clock_center_point_x, clock_center_point_y);
		secs_paint.setTextSize(second_hand_length);
		// This is a surrogate pair for a single musical symbol, so it needs the typeface tf to
		// render.
		canvas.drawText("\uD834\uDD1E", clock_center_point_x-dxs, clock_center_point_y+dys, secs_paint);	// G clef
		canvas.restore();

		// Affichage de l'aiguille des minutes      
		dxs = (int) (0.231f*minute_hand_length);
		dys = (int) (-0.117f*minute_hand_length);

		mins_paint.setTypeface(tf);
		canvas.save();
		degrees = Math.toDegrees(min_angle);
		canvas.rotate((float) degrees, clock_center_point_x, clock_center_point_y);
		mins_paint.setTextSize(minute_hand_length);
		canvas.drawText("\uD834\uDD60", clock_center_point_x-dxs, clock_center_point_y+dys, mins_paint);	// eighth note
		canvas.restore();

		// Affichage de l'aiguille des heures      
		dxs = (int) (0.231f*hour_hand_length);			// décentre la position du glyph
		dys = (int) (-0.117f*hour_hand_length);

		hours_paint.setTypeface(tf);
		canvas.save();
		degrees = Math.toDegrees(hour_angle);
		canvas.rotate((float) degrees, clock_center_point_x, clock_center_point_y);
		hours_paint.setTextSize(hour_hand_length);
		canvas.drawText("\uD834\uDD5F", clock_center_point_x-dxs, clock_center_point_y+dys, hours_paint);	// quarter note
		canvas.restore();

	}

	@Override
	public TapCommand readTapSign(int xa, int ya) {
		TapCommand tapcommand = new TapCommand(TapCommand.Type.NONE, 0);

		// Taps within a tenth of the dial radius of the centre count as the whole time.
		int	center_hand_length = circles_hand_length*10/100;

		int vectX = xa - clock_center_point_x;
		int vectY = ya - clock_center_point_y;
		int dd = (int) Math.hypot(vectX,vectY);
		if ( dd > circles_hand_length ) {
			tapcommand.type = TapCommand.Type.EXTERNAL;
		} else {
			// The ring of marks, out from the inner end of the 5-minute ticks (circle1_hand_length
			// in Draw), takes the minutes: the hour glyph's size is larger than the dial.
			if ( dd > circles_hand_length*84/100)	{
				tapcommand.id = calTypeId(vectX, vectY);
				tapcommand.type = TapCommand.Type.TIME_MINS;
			} else {
				if ( dd > center_hand_length)	{
					tapcommand.id = calTypeId( vectX, vectY);
					tapcommand.type = TapCommand.Type.TIME_HOURS;
				} else {
					tapcommand.type = TapCommand.Type.TIME;
				}
			}
		}
		return tapcommand;
	}
	
	/**
	 * This is the same sector mapping as the digital face, with 0 at 12 o'clock and clockwise up
	 * to 11.
	 */
	private int calTypeId( int vectX, int vectY)	{
		// Conversion coordonnées :
		// divise le cercle en 12 partie de 30 degrés = PIsurSix en partant de 0 jsuqu'à 11
		// PI/12 devient décalage de 15 degrés
		double cal = Math.atan2(vectX, vectY);
		// Math.atan2 is given (x, y), so Math.PI minus that result is measured clockwise from
		// straight up on screen.
		double rad = Math.PI-cal; // to get zero on the top

		if(rad < 0) {
			rad = DEUXPI + rad;
		}
		if(rad >= DEUXPI)	{
			rad  = rad - DEUXPI;
		}

		// The 15-degree shift makes each sector straddle its hour mark instead of starting at it.
		rad = rad + PIsur12;			// ajout de 15 degrés

		// retourne entre 0 et 11
		return (int)(( rad/ PIsur6) ) % 12 ;		// PIsurSix = divisions en 12
	}
	

	
}
