package org.elvalix.ipendule.music;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;

@SuppressLint("DrawAllocation")
public class MusicNotation {

	/**
	 * LIST OF CONSTANT
	 */

	public final static int	NOTES_NUMBER		= 0;
	public final static int	NOTES_LATIN			= 1;     // en chiffre romain
	public final static int	NOTES_MINUTS		= 2;     // base 60 type sexagesimal
	public final static int	NOTES_INTERVALS		= 3;     // Intervales musicaux (moins , 2, 2-, 3, 3-, 4, 5-, 5, 6-, 6, 7m, 7M, 8
	public final static int NOTES_SYMBOLS   	= 4;
	public final static int	NOTES_IN			= 5;	// indien 
	public final static int	NOTES_TA			= 6;	// tamoul
	public final static int	NOTES_HI			= 7;	// hindi
	public final static int NOTES_SIGNS    		= 8;
	public final static int	NOTES_FR			= 9;    // FR
	public final static int	NOTES_EN			= 10;   // EN

	public final static char charFlat			= '\u266D';   // Caractère bémol
	public final static char charNatural		= '♮';   // Caractère bécarre
	public final static char charSharp			= '\u266F';   // Caractère dièse

	// LATIN
	public final static String myAspectsNamesLATIN[]	 = { "XII",  "I",  "II","III","IV","V","VI","VII","VIII","IX","X", "XI", "XII" };    

 	// SYMBOLS
	public final static String myAspectsNamesSYMBOLS[]	 = { "☌",  "◦",  "•", "△","▲","◇","\u260D","☆","★","✲","\u2786","\u2790","8" };    

	// INTERVALS
	public final static String myAspectsNamesINTERV[]	 = { "0",  "2-",  "2",  "3-",  "3",  "4",  "5-",  "5",  "6-",  "6",  "7m",  "7M",   "8" };    

	// FRANCAIS
	public final static String myAspectsNamesNotesFR[]	 = { "do", "ré", "mi", "fa", "sol", "la", "si"};    

	// ANGLAIS
	public final static String myAspectsNamesNotesEN[]	 = { "C", "D", "E", "F", "G", "A", "B"};    

	// INDIEN
	public final static String myAspectsNamesNotesIN[]	 = { "Sa", "Ri", "Ga", "Ma", "Pa", "Da", "Ni"};
	
	// TAMOUL
	public final static String myAspectsNamesNotesTA[]	 = { "ச", "ரி", "க", "ம", "ப", "த", "நி"};

	// HINDI
	public final static String myAspectsNamesNotesHI[]	 = { "स", "रे", "ग", "म", "प", "ध", "नि"};    

	// CONVERT STANDARD NOTE
	//															C	C#	D	D#	E	F   F#  G   G#  A   A#  B	C
	public final static int notePortee[]	 	= new int []	{ 0,   1,  1,  2,  2,  3,  4,	4,  5,  5,  6,	6,	0}; 
	/**
	 * True for natural notes, indexed by semitone within the octave. Index 12 repeats C.
	 */
	public final static boolean	NATURAL[]		= new boolean[] { true, false, true, false, true, true, false, true, false, true, false, true, true };	

	// Transforme une note standard en position sur la portée en préservant l'octave
	public static int calculNote(int note)
	{
		// note must not be negative: a negative remainder would index outside the tables.
		int noteOct		= note % 12;
		int octave		= note / 12;

		// Seven staff steps per octave; for example note 14 (D in octave 1) gives 7 + 1 = 8.
		return octave * 7 + notePortee[noteOct];
	}

	// vrai si altéré
	public static boolean calculAltéré(int note)
	{
		int noteOct		= note % 12;

		// For example 1 (C#) is not natural, so this returns true.
		return !NATURAL[noteOct];
	}


	/**
	 * AFFICHAGE DES POSITIONS EN FONCTION DE LA NOTATION CHOISIE
	 */
	// Forme le nom de la note à partir de sa note standard (considère  les noms comme ronds harmoniques)
	public static String affAspectName(int typeAspects, int val) {
		String out = "";
		// Only the position in the 12-step cycle matters. The octave is dropped, so index 12 of
		// each table is never reached here.
		int i = val % 12;
		switch (typeAspects) {
		case NOTES_NUMBER:
			// 0 shows as 12, as on a clock face.
			if (i == 0) i = 12;
			out = "" +i; 
			break;
		case NOTES_LATIN:
			out = myAspectsNamesLATIN[i];
			break;
		case NOTES_MINUTS:
		{
			DecimalFormat twoNumbers = new DecimalFormat("00");
			// Each step is 5 minutes; for example 7 gives "35".
			out = twoNumbers.format(i*5);	
		}
		break;
		case NOTES_INTERVALS:
			out = myAspectsNamesINTERV[i];
			break;
		case NOTES_SYMBOLS:
			out = myAspectsNamesSYMBOLS[i];
			break;
		case NOTES_SIGNS:
			out = myAspectsNamesSIGNS[i];
			break;
		case NOTES_IN:
			out = myAspectsNamesNotesIN[notePortee[i]];
			// notePortee maps each sharp up to the next natural, so adding a flat keeps the same
			// pitch. For example 1 gives "D♭" in English.
			if (calculAltéré(i)) out += '\u266D';
			break;
		case NOTES_TA:
			out = myAspectsNamesNotesTA[notePortee[i]];
			if (calculAltéré(i)) out += '\u266D';		
			break; 
		case NOTES_HI:
			out = myAspectsNamesNotesHI[notePortee[i]];
			if (calculAltéré(i)) out += '\u266D';
			break;       
		case NOTES_FR:
			out = myAspectsNamesNotesFR[notePortee[i]];
			if (calculAltéré(i)) out += '\u266D';
			break;	
		case NOTES_EN:
			out = myAspectsNamesNotesEN[notePortee[i]];
			if (calculAltéré(i)) out += '\u266D';
			break;	
		// Unknown notation types show "!".
		default:
			out = "!";
		break; 
		}
		return out;		
	}

	// Symboles des signes du zodiac (unicode 2648 à 2653)
	public final static String myAspectsNamesSIGNS[]	 = { "\u2648","\u2649","\u264a","\u264b","\u264c","\u264d","\u264e","\u264f","\u2650","\u2651","\u2652","\u2653", "\u2648" };    

	//              											 		C	C#	D	D#	E	F   F#  G   G#  A   A#  B	C

	public final static int noteKbd[]		 	= new int []	{ 0,   1,   1,  2,  2,  3,   4,   4,  5,  5,  6,   6		,0};

	/**
	 * Same layout as NATURAL: true for white keys, false for black.
	 */
	public final static boolean	noteKbdWB[]		= new boolean[] { true, false, true, false, true, true, false, true, false, true, false, true		, true };	
	// Transforme une note standard en position sur le kbd et en touche blanche ou noire

	public static int calculNoteKbd(int note)
	{
		// The octave is dropped, so the result is a key position from 0 to 6 within one octave.
		int noteOct		= note % 12;
		return noteKbd[noteOct];
	}

	public static boolean calculKbdWB(int note)
	{
		int noteOct		= note % 12;
		return noteKbdWB[noteOct];
	}



}
