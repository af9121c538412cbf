/*
 * Plays a clock chime that sounds the current hour and minute, either as counted strokes or as
 * notes of a scale, with an optional matching vibration pattern and a separate one-shot preview of
 * a single sound. A play request reads the selected clock's settings and decides day or night from
 * the current time. It then builds the vibration pattern and loads the hour and minute samples
 * into two pools. Once both samples have loaded, the shared load listener starts a background
 * thread that plays one step per tempo tick until the countdowns or the scale state run out. A
 * play request made while playing stops the thread instead. Playing state goes out through an
 * observable that is set true when the samples are ready and false, on the main looper, when the
 * thread ends.
 */
package org.elvalix.ipendule.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.format.Time;

import java.math.BigInteger;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.configuration.LocalSettingsWidget;
import org.elvalix.ipendule.rx.BehaviorSubject;
import org.elvalix.ipendule.rx.Observable;
import org.elvalix.ipendule.utils.Utility;
import org.elvalix.ipendule.views.DialDrawableView;

/**
 * run is the body of the sound thread; start only creates a new thread while soundThread is null.
 */
public class SoundManager implements Runnable
{
	private Context mContext;
	/**
	 * Holds the hour sample, with room for two streams because chord modes play two pitches of it
	 * at once.
	 */
	private SoundPool hrSoundPool;
	/**
	 * Holds the minute sample; also sized for two simultaneous streams.
	 */
	private SoundPool minSoundPool;
	/**
	 * Used only by the preview path, so a preview never unloads or replaces the chime samples.
	 */
	private SoundPool soundPool;

	// sound thread
	Thread soundThread = null;

	Vibrator vibrator;
	// sound thread is executing?
	boolean thread_must_be_executed = false;

	/**
	 * Starts false. It is set true once both chime samples have loaded, and false when the thread
	 * ends or when stop finds no thread.
	 */
	private BehaviorSubject<Boolean> isPlaying = new BehaviorSubject<>(false);

	LocalSettingsPrefs mLocalSettingsClocks = null;
	/**
	 * IDs from the chime pools' load calls; playChime unloads them before loading the next pair.
	 */
	int hrSoundID = 0;
	int minSoundID = 0;
	// samples of the current chime loaded so far: it starts once both, the hours and the minutes, are in
	int samplesLoaded = 0;
	/**
	 * Sample ID of the current preview sound.
	 */
	int soundID = 0;
	/**
	 * In gong mode these are remaining strokes, counted down to 0. In scale modes they are note
	 * indexes, hour % 12 and minute / 5, and stay fixed. -1 means that part is not played.
	 */
	int hourCountdown = 0;
	int minuteCountdown = 0;
	/**
	 * Scale player state: 4 hour root, 3 hour note, 2 minute root, 1 minute note, 0 stop.
	 */
	int scaleStateCountdown = 0;
	int hour;
	int minute;
	float volumeL;
	float volumeR;
	long[] vibratePattern;

	boolean isVibrateEnabled;
	boolean isVibrateToBeDone;
	/**
	 * Whether the current time lies in the configured day window, whatever day or night a caller
	 * forces.
	 */
	boolean b_realIsDayNight;
	/**
	 * Day state at the previous chime. It starts true, so the first chime never counts as a
	 * night-to-day change.
	 */
	boolean b_lastDayNight = true;

	private Time mTime;
	private DialDrawableView customAnalogClockView;

	public static SoundManager mSoundManager = null;

	/**
	 * 0 is gong mode with counted strokes; in scale modes, soundMode - 1 carries the perfect and
	 * chord flags in its two low bits.
	 */
	int soundMode = 0;
	/**
	 * Row of myNotes, and so the set of pitch ratios, used by coefSoundFrequency.
	 */
	int soundTemp = 0;
	/**
	 * Column of myNotes that sets the base pitch; the rows have 13 entries, so it must lie in 0 to
	 * 12.
	 */
	int startNote = 0;
	/**
	 * Minutes between chimes, taken from Utility.myMinutesPendule; the minute counts divide by it.
	 */
	int chimeEveryMins;
	int checkNote = 0;

	private static final int DEFAULT_SOUND = R.raw.gong_svaram;
	/**
	 * Sound choices by setting index, 0 to 105; the -1 entries at 0, 32 and 90 have no file and
	 * resolve to DEFAULT_SOUND.
	 */
	public static int soundsList[] =
	{
		/* 00 */ -1, R.raw.gong_svaram, R.raw.gong_thai, R.raw.gong_glass, R.raw.gong_deep,
		/* 05 */ R.raw.gong_soft, R.raw.gong_chineese,
		/* 07 */ R.raw.gong_temple_japan1, R.raw.gong_temple_japan2, R.raw.gong_tibetan, R.raw.gong1, R.raw.gong2, R.raw.gong3,
		/* 13 */ R.raw.bol_tibetan1, R.raw.bol_tibetan2, R.raw.bell_buddha, R.raw.bell_tibet,
		/* 17 */ R.raw.bell_church1, R.raw.bell_church2, R.raw.bell_church3, R.raw.bell_church4,
		/* 21 */ R.raw.bell_cycle1, R.raw.bell_cycle2, R.raw.bell_cycle3,
		/* 24 */ R.raw.bell_ayutha_low, R.raw.bell_ayutha_high,
		/* 26 */ R.raw.natu_open, R.raw.natu_closed, R.raw.bongo, R.raw.boys_choir1, R.raw.boys_choir2, R.raw.boys_choir3,
		/* 32 */ -1, R.raw.grandpno, R.raw.coolgalx, R.raw.funky_ep, R.raw.jazzorg1, R.raw.jazzorg2, R.raw.purplorg, R.raw.chapel, R.raw.chrchorg, R.raw.musette, R.raw.bndoneon,
		/* 43 */ R.raw.classgtr, R.raw.jazzgtr, R.raw.cleangtr, R.raw.ovrdrive, R.raw.slapbass,
		/* 48 */ R.raw.strings, R.raw.chamber, R.raw.slowstr, R.raw.synstr, R.raw.pizzstr, R.raw.choir, R.raw.airchoir, R.raw.vhumana,
		/* 56 */ R.raw.brasssect, R.raw.br80s, R.raw.melhorns, R.raw.techbrass, R.raw.synbrass,
		/* 61 */ R.raw.sweetpan, R.raw.flute, R.raw.panflute,
		/* 64 */ R.raw.sawlead, R.raw.analogon, R.raw.fargo, R.raw.darkmoon, R.raw.bellpad, R.raw.marimba, R.raw.steeldrm, R.raw.teentalc, R.raw.synthsq,
		/* 73 */ R.raw.harmnum1, R.raw.harmnum2, R.raw.harmnum3,
		/* 76 */ R.raw.bansuri, R.raw.sitar1, R.raw.sitar2, R.raw.sarod, R.raw.tampura,
		/* 81 */ R.raw.happy1, R.raw.happy2, R.raw.happy3, R.raw.happy4,
		/* 85 */ R.raw.tempora,
		/* 86 */ R.raw.veena1, R.raw.veena2, R.raw.violin1, R.raw.violin2,
		/* 90 */ -1, R.raw.cuckoo1, R.raw.cuckoo2, R.raw.cuckoo3,
		/* 94 */ R.raw.basketball_dribble, R.raw.basketball_swish, R.raw.golf_hit, R.raw.tennis,
		/* 98 */ R.raw.car_lock, R.raw.clic, R.raw.frog, R.raw.funk, R.raw.morse, R.raw.purr, R.raw.submarine, R.raw.water_drop,
	};
	/**
	 * Six rows, one per soundTemp value, each holding 13 playback-rate ratios that rise from 1.0
	 * to 2.0 across one octave.
	 */
	static float myNotes[][] =
	{
		{ 	1.0F, 1.0595F, 1.1225402F, 1.1893314F,
			1.2600967F, 1.3350724F, 1.4145092F, 1.4986725F,
			1.5878434F, 1.6823201F, 1.7824183F, 1.8884721F,
			2.0F },

		{ 	1.0F, 1.0416666F, 1.125F, 1.2F,
			1.25F, 1.3333334F, 1.40625F, 1.5F,
			1.5625F, 1.6666666F, 1.8F, 1.875F,
			2.0F },

		{	1.0F, 1.0534979F, 1.125F, 1.1851852F,
			1.265625F, 1.3333334F, 1.4046639F, 1.5F,
			1.5802469F, 1.6875F, 1.7777778F, 1.8984375F,
			2.0F },

		{	1.0F, 1.0525F, 1.120341F, 1.177841F,
			1.2551894F, 1.3305682F, 1.40625F, 1.4968939F,
			1.5754924F, 1.6770455F, 1.7704166F, 1.8789015F,
			2.0F },

		{	1.0F, 1.0666667F, 1.125F, 1.2F,
			1.25F, 1.3333334F, 1.4F, 1.5F,
			1.6F, 1.6666666F, 1.75F, 1.875F,
			2.0F },

		{ 	1.0F, 1.0416666F, 1.125F, 1.2F,
			1.224054F, 1.3333334F, 1.40625F, 1.5F,
			1.5625F, 1.6666666F, 1.8F, 1.834008F,
			2.0F },
	};

	/**
	 * Creates all three pools up front. The two chime pools share one listener instance so that
	 * its load count covers both samples.
	 */
	public SoundManager(Context context)
	{
		mContext = context;

		// Buffer to load Hours sound
		// Setup Notes sound pool
		hrSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		minSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		ChimeLoadCompleteListener chimeListener = new ChimeLoadCompleteListener();
		hrSoundPool.setOnLoadCompleteListener(chimeListener);
		minSoundPool.setOnLoadCompleteListener(chimeListener);

		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		SoundLoadCompleteListener soundListener = new SoundLoadCompleteListener();
		soundPool.setOnLoadCompleteListener(soundListener);
	}

	/**
	 * Lazily builds the single instance; on later calls the context argument is ignored.
	 */
	public static SoundManager getSoundManager(Context context)
	{
		if (mSoundManager != null)
			return mSoundManager;

		mSoundManager = new SoundManager(context);

		return mSoundManager;
	}

	public void setIsPlaying(boolean isTrue)
	{
		isPlaying.publish(isTrue);
	}

	public Observable<Boolean> getIsPlaying()
	{
		return isPlaying;
	}

	public boolean getIsPlayingValue()
	{
		return isPlaying.getValue();
	}

	/**
	 * Stops playback, releases all three pools and clears the singleton, so the next
	 * getSoundManager call builds fresh pools. Released pools cannot play again.
	 */
	public void resetSoundManager()
	{
		this.stop();

		if (mSoundManager != null)
		{
			hrSoundPool.unload(hrSoundID);
			hrSoundPool.release();

			minSoundPool.unload(minSoundID);
			minSoundPool.release();

			soundPool.unload(soundID);
			soundPool.release();
		}
		mSoundManager = null;
	}

	public void checkSound(int noSound)
	{
		checkNote = 0;
		checkSoundX(noSound);
	}

	/**
	 * Previews a sound transposed by note steps from the configured start note.
	 */
	public void checkSound(int noSound, int note)
	{
		checkNote = note;
		checkSoundX(noSound);
	}

	/**
	 * Loads the sound into the preview pool at the current time-of-day volume. The sound is heard
	 * only when SoundLoadCompleteListener fires, after this returns.
	 */
	public void checkSoundX(int noSound)
	{
		LocalSettingsMain.Init(mContext);
		int currentClock = LocalSettingsMain.getCurrentPref();
		mLocalSettingsClocks = LocalSettingsPrefs.Init(mContext, currentClock);

		startNote = mLocalSettingsClocks.getStartNote();
		soundTemp = mLocalSettingsClocks.getSoundTemp();
		mTime = new Time();
		mTime.setToNow();
		hour = mTime.hour;
		minute = mTime.minute;

		int timeHM = hour * 60 + minute;
		int beginDay = LocalSettingsMain.getBeginDay();
		int endDay = LocalSettingsMain.getEndDay();

		boolean isDayNight;
		// Times are minutes since midnight. With begin 420 and end 1320, day is 07:00 up to 22:00.
		// When begin is not below end, the window wraps midnight: begin 1320 and end 420 makes
		// 23:00 (1380) day.
		if (beginDay < endDay)
			isDayNight = (timeHM >= beginDay) & (!(timeHM >= endDay));
		else
			isDayNight = (timeHM >= beginDay) | (!(timeHM >= endDay));

		if (isDayNight)
		{
			volumeR = LocalSettingsMain.getVolumeDay() / 100f;
		}
		else
		{
			volumeR = LocalSettingsMain.getVolumeNight() / 100f;
		}
		// Squaring the percentage gives a softer curve; a setting of 50 becomes 0.5 and then 0.25.
		volumeR = (float) Math.pow(volumeR, 2);
		volumeL = volumeR;
		soundID = soundPool.load(mContext, getHoursMinsSound(noSound), 0);
	}

	/**
	 * Uses the clock chosen in the main settings; playSoundWidget does the same with the widget's
	 * clock.
	 */
	public void playSound(int normalDayNight)
	{
		LocalSettingsMain.Init(mContext);
		int currentClock = LocalSettingsMain.getCurrentPref();
		mLocalSettingsClocks = LocalSettingsPrefs.Init(mContext, currentClock);
		playSoundDo(normalDayNight);
	}

	public void playSoundWidget(int normalDayNight)
	{
		LocalSettingsWidget.Init(mContext);
		int currentClock = LocalSettingsWidget.getCurrentPref();
		mLocalSettingsClocks = LocalSettingsPrefs.Init(mContext , currentClock);
		playSoundDo(normalDayNight);
	}

	/**
	 * Acts as a toggle: a request that arrives while a chime plays stops it.
	 */
	public void playSoundDo(int normalDayNight)
	{
		if (getIsPlayingValue())
		{
			stop();
		}
		else
		{
			chimeEveryMins = Utility.myMinutesPendule[mLocalSettingsClocks.getChimeEvery()];
			soundMode = mLocalSettingsClocks.getSoundMode();
			soundTemp = mLocalSettingsClocks.getSoundTemp();
			startNote = mLocalSettingsClocks.getStartNote();

			mTime = new Time();
			mTime.setToNow();
			hour = mTime.hour;
			minute = mTime.minute;

			// test day or night
			int timeHM = hour * 60 + minute;
			int beginDay = LocalSettingsMain.getBeginDay();
			int endDay = LocalSettingsMain.getEndDay();

			// Is day or night
			if (beginDay < endDay)
				b_realIsDayNight = (timeHM < endDay) & (timeHM >= beginDay);
			else
				b_realIsDayNight = (timeHM < endDay) | (timeHM >= beginDay);

			// playVibrate only builds the pattern and sets isVibrateToBeDone. The vibrator is
			// started by the chime's load listener, or below when no chime plays.
			isVibrateEnabled = LocalSettingsMain.isVibrateActivated();
			isVibrateToBeDone = false;

			// play Vibrate without condition
			if (isVibrateEnabled)
			{
				playVibrate();
			}

			boolean isChimeEnabled = LocalSettingsMain.isMusicActivated();
			// Si pas activé depuis la notification, tester depuis l'application
			if ((normalDayNight != 0) | isChimeEnabled)
			{
				playChime(normalDayNight);
			}
			else
			{
				// With no chime, no load callback will come, so the pattern starts right away.
				if (isVibrateToBeDone)
				{
					vibrator.vibrate(vibratePattern, -1);
				}
			}
		}
	}

	/**
	 * Works out how many hour and minute strokes, or which notes, to play. It then loads both
	 * samples, and the thread starts once they arrive.
	 */
	private void playChime(int normalDayNight)
	{
		// b_minsAsRep = true -> sound every chime/Min
		// b_minsAsRep = false -> sound for minute equal to every 5 minutes
		boolean b_minsAsRep = mLocalSettingsClocks.isChimeMinsAsRep();

		int hoursMinsChimeMode = mLocalSettingsClocks.getChimeHMmode();

		boolean isDayNight;

		// 0 follows the real day window, 1 forces day, 2 forces night, and any other value counts
		// as day.
		switch (normalDayNight)
		{
			case 0:// setDayNight
				isDayNight = b_realIsDayNight;
				break;
			case 1:// setDay
				isDayNight = true;
				break;
			case 2:// setNight
				isDayNight = false;
				break;
			default:
				isDayNight = true;
				break;
		}

		hourCountdown = -1;
		minuteCountdown = -1;

		// 15 h gives 3; both 0 h and 12 h give 0.
		int hourCountdown_loc = hour % 12;
		// At minute 40 with chimeEveryMins 15, gong-repeat mode counts 40 / 15 = 2; any other mode
		// counts 40 / 5 = 8.
		int minuteCountdown_loc;

		// Si gong ou synthés avec mode
		if ((soundMode == 0) & b_minsAsRep)
		{
			// Si mode gong ET minute comme répétition, répéter toutes les n minutes
			minuteCountdown_loc = minute / chimeEveryMins;
		}
		else
		{
			//sinon répéter toutes les 5 minutes
			minuteCountdown_loc = minute / 5;
		}

		// True only on the first chime of the day after a night chime, so mode 1 then sounds the
		// hours even off the hour.
		boolean b_forceHours = isDayNight & !b_lastDayNight;

		// Any other mode value leaves both counts at -1, so nothing sounds.
		switch (hoursMinsChimeMode)
		{
			case 0:// chime hours with every minutes
				hourCountdown = hourCountdown_loc;
				minuteCountdown = minuteCountdown_loc;
				break;
			case 1:// chime hours only with every first minutes
				if ((minuteCountdown_loc == 0) || b_forceHours)
				{
					hourCountdown = hourCountdown_loc;
				}
				if (minuteCountdown_loc != 0)
				{
					minuteCountdown = minuteCountdown_loc;
				}
				break;
			case 2:// never chime hours
				minuteCountdown = minuteCountdown_loc;
				break;
		}
		// A zero count would play nothing. The top of the hour rings 60 / chimeEveryMins minute
		// strokes (4 for 15), and 0 or 12 h ring 12 hour strokes.
		if (soundMode == 0)
		{
			if (minuteCountdown == 0)
				minuteCountdown = 60 / chimeEveryMins;

			if (hourCountdown == 0)
				hourCountdown = 12;
		}

		b_lastDayNight = b_realIsDayNight;

		if (isDayNight)
		{
			volumeR = LocalSettingsMain.getVolumeDay() / 100f;
		}
		else
		{
			volumeR = LocalSettingsMain.getVolumeNight() / 100f;
		}
		volumeR = (float) Math.pow(volumeR, 2);
		volumeL = volumeR;

		int selHours = mLocalSettingsClocks.getSoundHours();
		int selMins = mLocalSettingsClocks.getSoundMins();
		// the previous chime's samples are no longer playing
		hrSoundPool.unload(hrSoundID);
		minSoundPool.unload(minSoundID);
		// Reset before loading so that the listener starts the thread only after both new loads
		// report back.
		samplesLoaded = 0;
		hrSoundID = hrSoundPool.load(mContext, getHoursMinsSound(selHours), 0);
		minSoundID = minSoundPool.load(mContext, getHoursMinsSound(selMins), 0);
	}

	/**
	 * noSound must be an index of soundsList.
	 */
	private int getHoursMinsSound(int noSound)
	{
		int value = soundsList[noSound];
		// if file is not present, take default sound
		if (value == (-1))
			value = DEFAULT_SOUND;
		return value;
	}

	/**
	 * Builds the vibration pattern with the same hour and minute counting as the chime. It uses
	 * local counts that shadow the fields, so the chime countdowns are left untouched. It only
	 * acts by day, or at night when night vibration is allowed.
	 */
	private void playVibrate()
	{
		boolean isVibrateAtNight = LocalSettingsMain.isVibrateAtNight();
		int vibrateHMmode = mLocalSettingsClocks.getVibrateHMmode();
		boolean isVibrateMinsAsRep = mLocalSettingsClocks.isVibrateMinsAsRep();
		int tempoVibrate = mLocalSettingsClocks.getTempoVibrate();
		boolean isVibrateHoursOnce = mLocalSettingsClocks.isVibrateHoursOnce();

		int hour = mTime.hour;
		int minute = mTime.minute;

		// test day or night
		if (b_realIsDayNight | isVibrateAtNight)
		{
			int hourCountdown = -1;
			int minuteCountdown = -1;
			int hourCountdown_loc = hour % 12;
			int minuteCountdown_loc;

			if (isVibrateMinsAsRep)
				minuteCountdown_loc = minute / chimeEveryMins; // x minutes
			else
				minuteCountdown_loc = minute / 5;

			// 0 always buzzes the hours and buzzes minutes when nonzero. 1 buzzes hours only on
			// the hour. 2 buzzes minutes only.
			switch (vibrateHMmode)
			{
				case 0:
					hourCountdown = hourCountdown_loc;
					if (minuteCountdown_loc != 0)
					{
						minuteCountdown = minuteCountdown_loc;
					}
					break;
				case 1:
					if (minuteCountdown_loc == 0)
					{
						hourCountdown = hourCountdown_loc;
					}
					if (minuteCountdown_loc != 0)
					{
						minuteCountdown = minuteCountdown_loc;
					}
					break;
				case 2:
					minuteCountdown = minuteCountdown_loc;
					break;
			}

			if (minuteCountdown == 0)
				minuteCountdown = 60 / chimeEveryMins;

			if (hourCountdown == 0)
				hourCountdown = 12;

			// Vibrate only once by hour
			if ((hourCountdown >= 0) & isVibrateHoursOnce)
			{
				// Any due hour count becomes a single buzz.
				hourCountdown = 1;
			}

			vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

			// first entry is the initial delay before the pattern starts
			int hourStart = Math.max(hourCountdown, 0);
			int minStart = Math.max(minuteCountdown, 0);
			// The Android pattern alternates off and on durations, starting with an off delay, so
			// each buzz takes two slots plus the leading one.
			vibratePattern = new long[((hourStart + minStart) * 2) + 1];
			vibratePattern[0] = 300;

			int patternIdx = 1;
			int vibrateHourOn = tempoVibrate * 2 / 3;
			// With tempo 600, three hours and two minute buzzes give 300, 400, 800, 400, 800, 400,
			// 600, 200, 400, 200, 400.
			int vibrateHourOff = tempoVibrate * 4 / 3;

			//Vibration in Hours
			if (hourCountdown > 0)
			{
				for (int idx = 0; idx < hourCountdown; idx++)
				{
					vibratePattern[patternIdx++] = vibrateHourOn;
					vibratePattern[patternIdx++] = vibrateHourOff;
				}
				// Replaces the last hour off-gap with tempoVibrate, which sets the pause before
				// the minute buzzes.
				vibratePattern[hourCountdown * 2] = tempoVibrate;
			}
			int vibrateMinOn = tempoVibrate / 3;
			int vibrateMinOff = tempoVibrate * 2 / 3;

			//Vibration in Mins
			if (minuteCountdown > 0)
			{
				// patternIdx carries on from the hour slots; the loop runs minuteCountdown times.
				for (int idx = hourStart; idx < (hourStart + minuteCountdown); idx++)
				{
					vibratePattern[patternIdx++] = vibrateMinOn;
					vibratePattern[patternIdx++] = vibrateMinOff;
				}
			}

			isVibrateToBeDone = true;
		}
	}

	/**
	 * The tempo is read once, so a setting changed mid-chime waits for the next chime.
	 */
	@Override
	public void run()
	{

		// Sound tempo between sound
		int tempo = mLocalSettingsClocks.getTempoSounds();

		while (thread_must_be_executed)
		{
			try
			{
				continueSound();
				Thread.sleep(tempo);
			}
			catch (InterruptedException caught_exception)
			{
				// threadStop and stop interrupt this thread, so the next sleep throws at once and
				// ends the loop.
				caught_exception.printStackTrace();
				thread_must_be_executed = false;
			}
		}
		// Clears the countdowns so that a later chime starts from fresh values.
		hourCountdown = -1;
		minuteCountdown = -1;
		// Run change on UI only, this runnable is launch from a thread notUI
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			// Change Play/Pause Icon
			public void run()
			{
				setIsPlaying(false);
			}
		});
	}

	// Stop the current sound
	private void stop()
	{
		// When no thread runs, nothing else will report the end, so the state is cleared here.
		if (soundThread != null)
		{
			soundThread.interrupt();
			thread_must_be_executed = false;
			soundThread = null;
		}
		else
		{
			setIsPlaying(false);
		}
	}

	/**
	 * Called on the sound thread itself from continueSound. The interrupt makes the following
	 * sleep throw, so the loop exits without waiting a full tempo.
	 */
	void threadStop()
	{
		if (soundThread != null)
		{
			soundThread.interrupt();
			thread_must_be_executed = false;
			soundThread = null;
		}
	}

	// Start the current sound
	private void start()
	{
		if (soundThread == null)
		{
			soundThread = new Thread(this);
			// Scale modes begin at state 4 when an hour note is due, otherwise at 2 for minutes
			// only.
			thread_must_be_executed = true;

			// type de son origine à appliquer au thread
			if (hourCountdown != -1)
				scaleStateCountdown = 4;
			else
				scaleStateCountdown = 2;

			soundThread.start();
		}
	}

	/**
	 * Plays one step per tempo tick, then stops the thread when nothing is left.
	 */
	private void continueSound()
	{
		// Gong mode plays every hour stroke before any minute stroke, all at the base pitch.
		if (soundMode == 0)
		{
			if (hourCountdown > 0)
			{
				hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(0));
				hourCountdown--;
			}
			else if (minuteCountdown > 0)
			{
				minSoundPool.play(minSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(0));
				minuteCountdown--;
			}
			else
			{
				// Stop thread if nothing to be done
				threadStop();
			}
		}
		else
		{
			// calcule si le mode étant en binaire contient ou pas le bit n°1 ("perfect is active?")
			boolean b_perfect = BigInteger.valueOf(soundMode - 1).testBit(0);

			// b_Chord = FALSE, lecture des notes en suite les unes à la suite des autres
			// b_Chord = TRUE, lecture des notes par groupe en même temps
			boolean b_Chord = BigInteger.valueOf(soundMode - 1).testBit(1);

			// soundMode 1 sets neither flag, 2 perfect only, 3 chord only, 4 both. Perfect drops
			// the root note; chord plays notes together in one tick.
			if (b_Chord)
			{ // Lecture des notes par groupe en même temps
				// Each chord case plays in a single tick, then moves to minutes or to 0.
				switch (scaleStateCountdown)
				{
					case 4:
						if (!b_perfect)//(perfect is not active)
						{
							hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(0));
							hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(hourCountdown));
							if (minuteCountdown == -1)
								scaleStateCountdown = 0;
							else
								scaleStateCountdown = 2;
						}
						else
						{// (perfect is active)
							if (minuteCountdown == -1) // if only 1 note
								hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(hourCountdown));
							else
							{
								hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(hourCountdown));
								minSoundPool.play(minSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(minuteCountdown));
							}
							scaleStateCountdown = 0;
						}
						break;
					case 2:
						if (!b_perfect)// (perfect is not active)
						{
							// fondamentale
							minSoundPool.play(minSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(0));
						}
						minSoundPool.play(minSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(minuteCountdown));
						scaleStateCountdown = 0;
						break;
					case 0:
						// Stop thread if nothing to do
						threadStop();
						break;
				}
			}
			else
			{ // lecture des notes en suite les unes à la suite des autres
				switch (scaleStateCountdown)
				{
					case 4:// scale started: 4=hourStart / 3=hourRunning / 2=minuteStart / 1=minuteRunning / 0=Stop
						if (!b_perfect)//(perfect is not active)
						{
							hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(0));
							scaleStateCountdown--;
							break;
						}
						// Falls through to case 3, so a perfect scale sounds the hour note in this
						// same tick.
						scaleStateCountdown--;
					case 3:
					{
						// Play until the end
						hrSoundPool.play(hrSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(hourCountdown));

						if (minuteCountdown != -1)          // if more than 1 note
							scaleStateCountdown--;
						else
							scaleStateCountdown = 0;        // Fin à la première note
						break;
					}
					case 2:
						if (!b_perfect)// (perfect is not active)
						{
							minSoundPool.play(minSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(0));
							scaleStateCountdown--;
							break;
						}
						// Falls through to case 1 for the same reason.
						scaleStateCountdown--;
					case 1:
						minSoundPool.play(minSoundID, volumeL, volumeR, 1, 0, coefSoundFrequency(minuteCountdown));
						scaleStateCountdown--;
						break;
					case 0:
						// Stop thread if nothing to do
						threadStop();
						break;
				}
			}
		}
	}

	/**
	 * Rate = start ratio / 2 × note ratio. For row 0, start 7 and note 3: 1.4986725 / 2 ×
	 * 1.1893314 ≈ 0.891.
	 */
	private float coefSoundFrequency(int note)
	{
		float coefSon = 0;
		int currentTranspose;

		// coef de transposition à la source sonore d'une autre source sonore -> 2 (1 octave)
		coefSon = (myNotes[soundTemp][startNote]) / 2;

		currentTranspose = note;

		// Folds a count of 12 back onto index 0, the base pitch.
		currentTranspose = currentTranspose % 12;

		// frequence de la source sonore qui a été chargée
		coefSon = coefSon * (myNotes[soundTemp][currentTranspose]);

		return coefSon;
	}

	private class ChimeLoadCompleteListener implements SoundPool.OnLoadCompleteListener
	{

		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
		{
			// Counts callbacks from both pools; the first returns early and the second proceeds.
			// The load status is not checked.
			if (++samplesLoaded < 2)
				return;
			setIsPlaying(true);

			if (isVibrateToBeDone)
			{
				vibrator.vibrate(vibratePattern, -1);
			}
			start();

		}

	}

	private class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener
	{

		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
		{
			// Only the preview pool uses this listener, so the pool parameter is the field's pool.
			soundPool.play(soundID, volumeL, volumeR, 1, 0, coefSoundFrequency(checkNote));

		}

	}

}
