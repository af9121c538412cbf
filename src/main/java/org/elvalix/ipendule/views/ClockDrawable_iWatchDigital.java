package org.elvalix.ipendule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import org.elvalix.ipendule.music.MusicNotation;

/**
 * Affiche une horloge numérique (heures et minutes dans des cases, secondes sur un arc) sur un cadran musical.
 */
public class ClockDrawable_iWatchDigital extends DialDrawable {

	// constantes
	final static double DEUXPI = Math.PI * 2, PIsur12 = Math.PI / 12,
			PIsur6 = Math.PI / 6;

	// variable
	private Point xyPoint = new Point();

	private int hourCircleRadius;
	private int minCircleRadius;
	private int hour_hand_length;
	private int minute_hand_length;
	private int interv_hand_lenght;			// intervalles notes internes
	
	public ClockDrawable_iWatchDigital(Context c) {
		super(c);
	}
	


	@Override
	public void Draw(Canvas canvas) {
		// Mise a jour des longueur des aiguilles tenant compte du rayon de ce qui est centre
		hourCircleRadius = hr_circleRadius*2;	
		minCircleRadius = hr_circleRadius*2;		
		int secCircleRadius = (int) (hr_circleRadius*0.1);


		// The dial unit is a twentieth of the hour box half-size, e.g. a half-size of 200 gives
		// 10.
		int dialUnit = hourCircleRadius/20;

		// Mise a jour des longueur des aiguilles
		int beginEnd_hand_lenght = circles_hand_length*98/100;	// juste a l'interieur du cadran
		int second_hand_length = circles_hand_length*95/100;
		int tick_hand_lenght = circles_hand_length*92/100;
		int circle2_hand_length = circles_hand_length*89/100;
		int circle1_hand_length = circles_hand_length*86/100;
		interv_hand_lenght = circles_hand_length*75/100;
		minute_hand_length = circles_hand_length*30/100;
		// The hour box sits left of centre by the same distance the minute box sits right, so the
		// two mirror around the colon.
		hour_hand_length = -minute_hand_length;

		// décoration
		decoration_circle_paint.setTextSize(hr_TextSize);
		decoration_circle_paint.setStrokeWidth(2);

		// aspects
		hr_aspects_paint.setStrokeWidth(1);

		// affichage des cadrans
		if ( b_dialRuler || ticks_affAspects != 0 )	{
			for (int i = 0; i < 60; i++) {
				// The angle is shifted by -PI/2 so that i = 0 points to 12 o'clock, and each step
				// is 6 degrees.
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
						canvas.drawCircle(xh, yh, dotSizeChime, decoration_circle_paint);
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

		// These are the centres of the hour and minute boxes, and the digits are drawn at those
		// points.
		int xCh = clock_center_point_x+hour_hand_length;
		int yCh = clock_center_point_y;
		int xCm = clock_center_point_x+minute_hand_length;
		int yCm = clock_center_point_y;
		// Display the seconds      
		angle = current_seconds * Math.PI / 30 - Math.PI / 2;
		int xs = (int) ((second_hand_length) * (Math.cos(angle)) + clock_center_point_x); 
		int ys = (int) ((second_hand_length) * (Math.sin(angle)) + clock_center_point_y); 
		// Display the hours      
		rect.set(clock_center_point_x+hour_hand_length-hourCircleRadius, clock_center_point_y-hourCircleRadius, clock_center_point_x+hour_hand_length+hourCircleRadius, clock_center_point_y+hourCircleRadius);
		int round = hourCircleRadius/8;
		canvas.drawRoundRect(rect, round,round,hours_paint);
		hms_paint.setTextSize(hr_TextSize*4);
		canvas.drawText(intToString_2d(current_hours), xCh, yCh+hr_circleTextMargin*4, hms_paint);
		// Display the minutes      
		round = minCircleRadius/8;
		rect.set(clock_center_point_x+minute_hand_length-minCircleRadius, clock_center_point_y-minCircleRadius, clock_center_point_x+minute_hand_length+minCircleRadius, clock_center_point_y+minCircleRadius);
		canvas.drawRoundRect(rect, round,round,mins_paint);
		canvas.drawText(intToString_2d(current_minutes), xCm, yCm+hr_circleTextMargin*4, hms_paint);

		hr_clef_paint.setStyle(Paint.Style.FILL);
		hr_clef_paint.setTextSize(hr_TextSize*6);
		canvas.drawText(":", clock_center_point_x, clock_center_point_y+hr_TextSize,hr_clef_paint);

		rect.set(clock_center_point_x-second_hand_length, clock_center_point_y-second_hand_length, clock_center_point_x+second_hand_length, clock_center_point_y+second_hand_length);
		// The angle still holds the seconds angle here, so degrees runs from -90 at 0 s up to 264
		// at 59 s.
		double degrees = Math.toDegrees(angle);
		hr_circle_paint.setStrokeWidth(secCircleRadius);
		hr_circle_paint.setColor(secsDotColor);
		hr_circle_paint.setStrokeWidth(secCircleRadius*2);
		hr_circle_paint.setStyle(Paint.Style.STROKE);								// set style to draw
		// The sweep is 90 + degrees, so 0 s sweeps 0 and 30 s sweeps 180, filling clockwise from
		// 12 o'clock.
		canvas.drawArc(rect, 270, 90+(float) degrees, false, hr_circle_paint);			// begin at 12 o'clock, affiche un cercle concentrique aux secondes

		canvas.drawCircle(xs,ys,secCircleRadius, secs_paint);

		hms_paint.setTextSize(hr_TextSize/2);
		// The seconds value is written inside the dot that rides on the arc.
		canvas.drawText(intToString_2d(current_seconds), xs, ys+hr_circleTextMargin/2, hms_paint);

	}

	@Override
	public TapCommand readTapSign(int xa, int ya) {
		TapCommand tintapcommand = new TapCommand(TapCommand.Type.NONE, 0);
		// est-ce dans le cercle des heures
		xyPoint.x= clock_center_point_x+hour_hand_length;
		xyPoint.y= clock_center_point_y;
		// The radii and hand lengths come from the last Draw, so a tap before the first draw tests
		// zero-sized boxes.
		if ( getIsInsideSquare(xyPoint, hourCircleRadius, xa, ya))	{
			tintapcommand.type = TapCommand.Type.TIME;
		} else {
			// est-ce dans le cercle des minutes
			xyPoint.x= clock_center_point_x+minute_hand_length;
			xyPoint.y= clock_center_point_y;
			if ( getIsInsideSquare(xyPoint, minCircleRadius, xa, ya))	{
				tintapcommand.type = TapCommand.Type.TIME;
			} else {
				// à l'exterieur ?
				int vectX = xa - clock_center_point_x;
				int vectY = ya - clock_center_point_y;
				int dd = (int) Math.hypot(vectX,vectY);
				if ( dd > circles_hand_length ) {
					tintapcommand.type = TapCommand.Type.EXTERNAL;
				} else {
					// is it between the digit and the notation text ?
					if ( dd > interv_hand_lenght)	{
						tintapcommand.id = calTypeId(vectX, vectY);
						tintapcommand.type = TapCommand.Type.TIME_MINS;
					} else {
						// between the interv and the center : is the notation
						tintapcommand.id = calTypeId( vectX, vectY);
						tintapcommand.type = TapCommand.Type.TIME_HOURS;
					}
				}
			}
		}
		return tintapcommand;
	}
	
	/**
	 * This maps a vector from the centre to a sector 0..11, with 0 centred on 12 o'clock.
	 */
	private int calTypeId( int vectX, int vectY)	{
		// Conversion coordonnées
		// divise le cercle en 12 partie de 30 degrés = PIsurSix en partant de 0 jsuqu'à 11
		// PI/12 devient décalage de 15 degrés
		double cal = Math.atan2(vectX, vectY);
		double rad = Math.PI-cal; // to get zero on the top

		if(rad < 0) {
			rad = DEUXPI + rad;
		}
		if(rad >= DEUXPI)	{
			rad  = rad - DEUXPI;
		}

		// Adding 15 degrees centres each 30-degree sector on its hour mark, e.g. 350 degrees maps
		// to 365 and then sector 0.
		rad = rad + PIsur12;			// ajout de 15 degrés

		// retourne entre 0 et 11
		return (int)(( rad/ PIsur6) ) % 12 ;		// PIsurSix = divisions en 12
	}

	/**
	 * This tests an open square of half-side sideSize, not a circle, and it overwrites the passed
	 * point with the offset.
	 */
	private boolean getIsInsideSquare(Point squareCenterPoint,int sideSize,int x1, int y1)
	{
		boolean res = false;
		squareCenterPoint.x = squareCenterPoint.x - x1;
		squareCenterPoint.y = squareCenterPoint.y - y1;
		res = ((squareCenterPoint.x > -sideSize) && (squareCenterPoint.x < sideSize) &&
				(squareCenterPoint.y > -sideSize) && (squareCenterPoint.y < sideSize));
		return res;
	}

	
	
}
