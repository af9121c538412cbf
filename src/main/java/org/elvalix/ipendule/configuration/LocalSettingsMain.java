/*
 * Holds the app-wide settings as static methods over one SharedPreferences file, so Init must run
 * before any getter or setter, because settings stays null until then. Each getter reads one key
 * and falls back to a default when it is absent. Each setter opens an editor, writes that key and
 * commits synchronously. Some defaults, such as language and note notation, are worked out from
 * the device locale on every read until a value is stored. getNbreDaysInstalled also writes on its
 * first call, recording the install day.
 */
package org.elvalix.ipendule.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Locale;

/**
 * Store all preferences and properties
 */
public class LocalSettingsMain {

    /**
     * Context kept from Init and used only to open the preferences file.
     */
    public static Context mContext;

    public static final String PREFS_NAME = "iChime_main";              // main preferences file

    /**
     * Milliseconds in one day: 1000*60*60*24 = 86,400,000, which still fits in int arithmetic
     * before it is widened to long.
     */
    public static final long DATE_MAGIC = 1000*60*60*24;            // in ms -> in days

    /**
     * Position in this array is the language index stored by setLanguageInt and returned by
     * getLanguageInt (0 en, 1 fr, 2 pt, 3 ta, 4 hi, 5 de).
     */
    private static final String[] LANGUAGES = { "en", "fr", "pt", "ta", "hi", "de" };

    /**
     * Null until Init is called; every accessor below dereferences it.
     */
    public static SharedPreferences settings;


    public static void Init(Context context)
    {
        // saving the context given from application
        mContext = context;
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        settings = mContext.getSharedPreferences(PREFS_NAME, 0);
    }


    /* **********************************************
     *               APP properties
     * ********************************************** */

    /**
     * TRUE if the version code differs from the stored one; the new one is then stored
     * @param VersionCode current version code
     * @return true if changed
     */
    public static boolean isVersionCodeChanged(int VersionCode){
        // The stored code defaults to -1, so the first call with any real version code reports a
        // change and stores it; a second call with the same code then returns false.
        boolean ret = false;
        if (VersionCode != getVersionCode()){
            ret = true;
        }
        if(ret) setVersionCode(VersionCode);
        return ret;
    }
    public static void setVersionCode(int value){
        // commit() writes synchronously and returns a success flag, which is ignored here as in
        // every setter of this class.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("versionCode", value);
        editor.commit();
    }
    public static int getVersionCode(){
        return(settings.getInt("versionCode", -1));
    }


    public static boolean isPremium(){
        return(settings.getBoolean("isPremium", false));
    }
    public static void setPremium(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isPremium", value);
        editor.commit();
    }


    /**
     * Le premier jour d'installation est stocké en jours depuis 1970
     * @return nombre de jours depuis installation
     */
    public static int getNbreDaysInstalled()
    {
        // Whole days since 1970 in UTC, since integer division drops the part of the current day.
        int idate = DateToDays(new Date().getTime());      // nbre de jours depuis 1970
        int installDate = settings.getInt("dateInstal", 0);
        // A stored 0 means no install day yet: the first call stores today and returns 0. Later
        // calls count both ends, so the same day gives 1; for example, stored 19000 and today
        // 19003 give 4.
        if (installDate == 0) {         // jamais installé
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("dateInstal", idate);
            editor.commit();
            return (0 );
        }
        return ((idate - installDate) + 1);
    }

    /**
     * retourne la valeur donnée en entrée en entier de jours depuis 1970
     * @param date en millisecondes
     * @return le nombre de jours depuis 1970
     */
    private static int DateToDays(Long date)
    {
        // Floors toward zero. For example, 172,800,000 ms / 86,400,000 = 2 days; the int cast
        // keeps days in range for any current date.
        int returnDate = (int) (date / LocalSettingsMain.DATE_MAGIC);
        return returnDate;
    }

    /* **********************************************
    *                   LANGUAGE
    * ********************************************** */

    public static int getLanguageInt(){
        // default setting = device language
        String langueSetting = Locale.getDefault().getLanguage();
        // Device languages outside the list, and "en" itself, map to index 0.
        int ret = 0;
        if (langueSetting.equals("fr")) ret = 1;
        else if (langueSetting.equals("pt")) ret = 2;
        else if (langueSetting.equals("ta")) ret = 3;
        else if (langueSetting.equals("hi")) ret = 4;
        else if (langueSetting.equals("de")) ret = 5;
        // A stored value always wins; until setLanguageInt is called, the result follows whatever
        // the device locale is at each call.
        return (settings.getInt("languageInt", ret));
    }
    public static void setLanguageInt(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("languageInt", value);
        editor.commit();
    }

    public static String getLanguage(int index){
        // An index outside 0..5 throws ArrayIndexOutOfBoundsException; nothing clamps it.
        return LANGUAGES[index];
    }

    /* **********************************************
   *                   CURRENT PREFS
   * ********************************************** */
    public static int getCurrentPref(){
        // Index of the selected preset; presumably the number passed to LocalSettingsPrefs, where
        // 0 maps to file clock_1.
        return(settings.getInt("currentClock", 0));
    }
    public static void setCurrentPref(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentClock", value);
        editor.commit();
    }

    /* **********************************************
   *                   APP SETTINGS
   * ********************************************** */
    public static boolean isKeepScreenOn(){
        return(settings.getBoolean("isKeepScreenOn", false));
    }
    public static void setKeepScreenOn(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isKeepScreenOn", value);
        editor.commit();
    }

    public static boolean isMusicActivated(){
        return(settings.getBoolean("isChime", true));
    }
    public static void setMusicActivated(boolean isActive){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isChime", isActive);
        editor.commit();
    }
    public static boolean isSimpleMain(){
        return(settings.getBoolean("simpleMain", true));
    }
    public static void setSimpleMain(boolean isActive){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("simpleMain", isActive);
        editor.commit();
    }

    /*
    * NOTES type, French or English notation by default depending on device language
    */
    public static int getNotesAffType(){
        // Default is 10, or 9 when the device language is French; once a value is stored, the
        // locale no longer matters.
        int iayFE=10;                   // anglais

        String langueSetting = Locale.getDefault().getLanguage();
        if (langueSetting.equals("fr")) iayFE=9;
        return(settings.getInt("notesType", iayFE));
    }
    public static void setNotesAffType(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("notesType", value);
        editor.commit();
    }

    public static boolean isVibrateActivated(){
        return(settings.getBoolean("isVibrateOn", false));
    }
    public static void setVibrateActivated(boolean isActive){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isVibrateOn", isActive);
        editor.commit();
    }

    public static boolean isShakeActivated(){
        return(settings.getBoolean("isShake", false));
    }
    public static void setShakeActivated(boolean isActive){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isShake", isActive);
        editor.commit();
    }

    public static int getShakeThreshold(){
        return(settings.getInt("shakeThr", 20));
    }
    public static void setShakeThreshold(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("shakeThr", value);
        editor.commit();
    }

    public static int getBeginDay(){
        // Defaults to 420 (7*60), in the same units as getEndDay's 1380 (23*60). Nothing here
        // bounds the two values or keeps begin before end.
        return(settings.getInt("beginDay", 7*60));
    }
    public static void setBeginDay(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("beginDay", value);
        editor.commit();
    }
    public static int getEndDay(){
        return(settings.getInt("endDay", 23*60));
    }
    public static void setEndDay(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("endDay", value);
        editor.commit();
    }

    /**
     * The cap of 127 applies only when reading. For example, storing 200 reads back as 127, while
     * negative values pass through unchanged.
     */
    public static int getVolumeDay(){ return( Math.min( settings.getInt("volumeDay", 100), 127 ) );  }
    public static void setVolumeDay(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("volumeDay", value);
        editor.commit();
    }

    /**
     * Same read-time cap of 127 as the day volume, with a default of 3.
     */
    public static int getVolumeNight(){ return( Math.min( settings.getInt("volumeNight", 3), 127 ) ); }
    public static void setVolumeNight(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("volumeNight", value);
        editor.commit();
    }

    public static boolean isVibrateAtNight(){ return (settings.getBoolean("isVibrateNight", true)); } 
    public static void setVibrateAtNight(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isVibrateNight", value);
        editor.commit();
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public static boolean getAstralFullOnAlarm() { return (settings.getBoolean("astralFullOnAlarm", true)); }
    public static void setAstralFullOnAlarm(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("astralFullOnAlarm", value);
        editor.commit();
    }

    /**
     * Key "isPhoneStateChange", default false; the setter's parameter name treats it as a running
     * flag.
     */
    public static boolean getPhoneState(){
        return(settings.getBoolean("isPhoneStateChange", false));
    }
    public static void setPhoneState(boolean isRunning){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isPhoneStateChange", isRunning);
        editor.commit();
    }
    public static boolean isPrefModified(){
        return(settings.getBoolean("isPrefModified", false));
    }
    public static void setPrefModified(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isPrefModified", value);
        editor.commit();
    }

    /**
     * Stored as a plain int with default 0; no range is checked here.
     */
    public static int getWallpaperTouchMode(){
        return(settings.getInt("WPtouchMode", 0));
    }
    public static void setWallpaperTouchMode(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("WPtouchMode", value);
        editor.commit();
    }
    public static boolean getWallpaperMute(){
        return(settings.getBoolean("WPmute", false));
    }
    public static void setWallpaperMute(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("WPmute", value);
        editor.commit();
    }
}
