/*
 * Holds the settings of one numbered preset, each kept in its own SharedPreferences file named
 * "clock_" plus the preset number plus one. Two static instances exist, one from Init and one from
 * InitWidget. Calling either again repoints that same instance at another preset's file, so every
 * holder of the reference sees the switch. Getters return the stored value or a default, and
 * setters write and commit one key each. getInfos and getSummary turn the stored dial type and
 * chime interval into labels from string arrays loaded by updateArrays.
 */
package org.elvalix.ipendule.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;

import java.util.Locale;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.utils.DebugUtils;

/**
 * Store all preferences and properties
 */
public class LocalSettingsPrefs {

    /**
     * Context from construction; used to open the file, load string arrays and fetch the default
     * version.
     */
    public Context mContext;

    /**
     * Prefix only; calcPrefName adds the one-based number.
     */
    public static final String PREFS_NAME = "clock_";              // for multiple preferences name file

    public SharedPreferences settings;

    /**
     * Labels indexed by getDialType() and getChimeEvery() in getInfos and getSummary; null until
     * updateArrays runs.
     */
    String[] dialType;
    String[] chimeEvery;

    /**
     * Number of presets, stored in the files clock_1 to clock_50.
     */
    public static final int NBRE_PREFS_MAX = 50;

    /**
     * Main-use instance, null until the first Init call.
     */
    public static LocalSettingsPrefs mLocalSettingsPrefs = null;
    /**
     * Kept apart from the main instance so that switching the widget's preset leaves the main one
     * on its own file.
     */
    public static LocalSettingsPrefs mLocalSettingsPrefsWidget = null;

    /**
     * Zero-based preset number, while the file name uses this number plus one.
     */
    public int currentPref;
    public String currentPrefName;

    /**
     * Init singleton of this class
     * @param context: application context
     * @param noPref: preference clock number
     * @return Singleton
     */
    public static LocalSettingsPrefs Init(Context context, int noPref)
    {
        // Only the first call constructs the instance and loads the label arrays. Later calls just
        // switch the preset number, name and file; mContext and the arrays stay as set by the
        // first call.
        if (mLocalSettingsPrefs == null) {
            mLocalSettingsPrefs = new LocalSettingsPrefs(context, noPref);
        } else {
            mLocalSettingsPrefs.currentPref = noPref;
            mLocalSettingsPrefs.currentPrefName = calcPrefName(noPref);
            // After this, reads and writes through any existing reference go to the new preset's
            // file.
            mLocalSettingsPrefs.settings = context.getSharedPreferences(mLocalSettingsPrefs.currentPrefName, 0);
        }
        return mLocalSettingsPrefs;
    }
    public static LocalSettingsPrefs InitWidget(Context context, int noPref)
    {
        // Same lazy creation and retargeting as Init, applied to the widget instance only.
        if (mLocalSettingsPrefsWidget == null) {
            mLocalSettingsPrefsWidget = new LocalSettingsPrefs(context, noPref);
        } else {
            mLocalSettingsPrefsWidget.currentPref = noPref;
            mLocalSettingsPrefsWidget.currentPrefName = calcPrefName(noPref);
            mLocalSettingsPrefsWidget.settings = context.getSharedPreferences(mLocalSettingsPrefsWidget.currentPrefName, 0);
        }
        return mLocalSettingsPrefsWidget;
    }

    public static String calcPrefName(int noPref){
        // For example, 0 gives "clock_1" and 49 gives "clock_50", matching the 50 files named in
        // NBRE_PREFS_MAX's comment.
        return(PREFS_NAME + (noPref+1));
    }

    /**
     * Constructor
     * @param context Application context
     * @param noPref preference clock number
     */
    public LocalSettingsPrefs(Context context, int noPref)
    {
        // saving the context given from application
        mContext = context;

        // set the current Preference
        // les fichiers PREFS commencent à 1, les numéros à 0
        currentPref = noPref;
        currentPrefName = calcPrefName(noPref);

        // Mode 0 is MODE_PRIVATE. Android creates the file on first write, so opening a preset
        // that was never saved gives empty settings and every getter returns its default.
        settings = mContext.getSharedPreferences(currentPrefName, 0);

        // Loads the labels from the resources the context resolves at this moment; call
        // updateArrays again to refresh them.
        updateArrays();
    }

    public void updateArrays(){
        dialType = mContext.getResources().getStringArray(R.array.clockType_array);
        chimeEvery = mContext.getResources().getStringArray(R.array.alarm_array);
    }

    public String getPrefNameString(){
        return currentPrefName;
    }

    /**
     * Check if preferences were ever existing;
     * @return True if a name key is stored in the file
     */
    public boolean isExistSharedPreferenceFile(){
        // The non-short-circuit | evaluates both lookups and returns true when either name key is
        // present.
        return (settings.contains("prefName") | settings.contains("clockName"));
    }

    public int getVersion(){
        // With no stored value, returns the running app's version from DebugUtils, so a preset
        // that was never saved reports the current version.
        return(settings.getInt("version", DebugUtils.getVersionCode(mContext)));
    }
    public void setVersion(int version){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("version", version);
        editor.commit();
    }

    /**
     * retrieve the configuration name
     * @return Config name or pref + (number + 1)
     */
    public String getPrefName(){
        // Default is one-based, so preset 0 shows "pref 1" until a name is saved.
        return(settings.getString("prefName", "pref " + (currentPref+1)));
    }
    public void setPrefName(String newName){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("prefName", newName);
        editor.commit();
    }

    /**
     * Removes a single key by name; a key that is not present leaves the file unchanged.
     */
    public void removeKey(String prefKey){
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(prefKey);
        editor.commit();
    }

    /* **********************************************
     *                   DIAL
     * ********************************************** */
    public int getDialType(){
        // Default 7; the value is used directly as an index into dialType by getInfos and
        // getSummary.
        return(settings.getInt("penduleType", 7));
    }
    public void setDialType(int penduleType){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("penduleType", penduleType);
        editor.commit();
    }

    public boolean isDialNotesTexts(){
        return (settings.getBoolean("isNotesTexts", false));
    }
    public void setClockNotesTexts(boolean isClockNotesTexts){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isNotesTexts", isClockNotesTexts);
        editor.commit();
    }

    public int getNotesType(){
        // default setting: 9 FR, 6 TA, 7 HI, 10 otherwise
        int iayFE = 10;
        // default setting = device language
        String langueSetting = Locale.getDefault().getLanguage();
        // Defaults are 9 for French, 6 for Tamil, 7 for Hindi and 10 otherwise, applied only while
        // no value is stored.
        if (langueSetting.equals("fr")) iayFE=9;
        else if (langueSetting.equals("ta")) iayFE=6;
        else if (langueSetting.equals("hi")) iayFE=7;
        return (settings.getInt("notesType", iayFE));
    }
    public void setNotesType(int notesType){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("notesType", notesType );
        editor.commit();
    }
    public boolean isClockNeedlesDots(){
        return(settings.getBoolean("isClockNeedlesDots", false));
    }
    public void setClockNeedlesDots(boolean isClockNeedlesDots){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isClockNeedlesDots", isClockNeedlesDots);
        editor.commit();
    }

    /**
     * Reads the key "isClockAspectsTexts", the same key that setClockAspectsTexts writes, so these
     * two form a pair despite their names.
     */
    public boolean isDialRuler(){
        return (settings.getBoolean("isClockAspectsTexts", false));
    }
    public void setClockAspectsTexts(boolean isClockAspectsTexts){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isClockAspectsTexts", isClockAspectsTexts);
        editor.commit();
    }
    public boolean isClefUt(){
        return (settings.getBoolean("isClefUt", true));
    }
    public void setClefUt(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isClefUt", value);
        editor.commit();
    }


    /* **********************************************
     *                  Colors
     * ********************************************** */

    public int getImgBkg(){
        // Defaults to 11 when the key is absent.
        return (settings.getInt("imgBkg", 11));
    }
    public void setImgBkg(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("imgBkg", value);
        editor.commit();
    }

    public String getImgBkgPath(){
        // Empty string when no image path has been saved.
        return (settings.getString("imgBkgPath", ""));
    }
    public void setImgBkgPath(String value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("imgBkgPath", value);
        editor.commit();
    }

    /**
     * Brightness and contrast both default to 0 and are stored without range checks.
     */
    public int getImgBrightness(){
        return (settings.getInt("imgBrightness", 0));
    }
    public void setImgBrightness(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("imgBrightness", value);
        editor.commit();
    }
    public int getImgContrast() {
        return (settings.getInt("imgContrast", 0));
    }
    public void setImgContrast(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("imgContrast", value);
        editor.commit();
    }

    public int getCropping(){
        return (settings.getInt("bkgCropping", 0));
    }
    public void setCropping(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("bkgCropping", value);
        editor.commit();
    }

    /**
     * Get Sun and Moon color
     * @return true if color black false color white
     */
    public boolean isSunMoonBlack(){
        // Defaults to true (black) for presets never saved.
        return( (settings.getBoolean("sunMoonBlack", true)) );
    }
    public void setSunMoonBlack(boolean sunMoonBlack){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("sunMoonBlack", sunMoonBlack);
        editor.commit();
    }

    /**
     * Background color
     * @return Background color
     */
    public int getColorBkg(){
        // Color.argb packs alpha, red, green and blue into one int; alpha 64 out of 255 is about
        // 25% opacity.
        return( (settings.getInt("colorBkg", Color.argb(64, 0, 1, 14))) );
    }
    public void setColorBkg(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorBkg", colorId);
        editor.commit();
    }

    /**
     * Hours ball color
     * @return Hours ball color
     */
    public int getColorHours(){
        // Alpha 192 out of 255 is about 75% opacity; the minutes and seconds colours use the same
        // alpha.
        return( (settings.getInt("colorHours", Color.argb(192, 133, 24, 133))) );
    }
    public void setColorHours(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorHours", colorId);
        editor.commit();
    }

    /**
     * Min ball color
     * @return Min ball color
     */
    public int getColorMins(){
        return( (settings.getInt("colorMins", Color.argb(192, 76, 129, 48))) );
    }
    public void setColorMins(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorMins", colorId);
        editor.commit();
    }

    /**
     * Sec ball color
     * @return Sec ball color
     */
    public int getColorSecs(){
        return( (settings.getInt("colorSecs", Color.argb(192, 34, 113, 132))) );
    }
    public void setColorSecs(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorSecs", colorId);
        editor.commit();
    }

    public int getColorHmsText(){
        // Fully opaque (alpha 255) default, as are the three black defaults below.
        return( (settings.getInt("colorHmsText", Color.argb(255, 235, 246, 138))) );
    }
    public void setColorHmsText(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorHmsText", colorId);
        editor.commit();
    }

    /**
     * main clock decoration color.
     * @return main clock decoration color
     */
    public int getColorDeco(){
        return( (settings.getInt("colorDeco", Color.argb(255, 0, 0, 0))) );
    }
    public void setColorDeco(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorDeco", colorId);
        editor.commit();
    }
    /**
     * Aspects color
     * @return Aspects color
     */
    public int getColorAspects(){
        return( (settings.getInt("colorAspects", Color.argb(255, 0, 0, 0))) );
    }
    public void setColorAspects(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorAspects", colorId);
        editor.commit();
    }

    /**
     * Aspects text color
     * @return Aspects text color
     */
    public int getColorAspectsText(){
        return( (settings.getInt("colorAspectsText", Color.argb(255, 0, 0, 0))) );
    }
    public void setColorAspectsText(int colorId){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("colorAspectsText", colorId);
        editor.commit();
    }

    /**
     *  Reset to default colors only
     */
    public void resetColors(){
        // The removals must be committed before the getters below run, because a getter only falls
        // back to its default once its key is gone; read earlier, it would return the old colour.
        SharedPreferences.Editor editor = settings.edit();
        // Delete all colors data
        editor.remove("imgBkg");
        editor.remove("bBkgCircle");
        editor.remove("sunMoonBlack");
        editor.remove("colorBkg");
        editor.remove("colorHours");
        editor.remove("colorMins");
        editor.remove("colorSecs");
        editor.remove("colorHmsText");
        editor.remove("colorDeco");
        editor.remove("colorAspects");
        editor.remove("colorAspectsText");
        editor.commit();
        // and store default values
        setColorBkg(getColorBkg());
        setColorHours(getColorHours());
        setColorMins(getColorMins());
        setColorSecs(getColorSecs());
        setColorHmsText(getColorHmsText());
        setColorDeco(getColorDeco());
        setColorAspects(getColorAspects());
        setColorAspectsText(getColorAspectsText());
    }

    /* **********************************************
     *                   MUSIC
     * ********************************************** */

    public int getChimeEvery(){
        // Default 1; used as an index into chimeEvery by getInfos and getSummary.
        return(settings.getInt("chimeEvery", 1));
    }
    public void setChimeEvery(int position){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("chimeEvery", position);
        editor.commit();
    }
    public int getChimeHMmode(){
        // Key "PenduleHMmode", default 1.
        return(settings.getInt("PenduleHMmode", 1));
    }
    public void setChimeHMmode(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("PenduleHMmode", value);
        editor.commit();
    }
    public boolean isChimeMinsAsRep(){
        return(settings.getBoolean("isMinsRep", true));
    }
    public void setChimeMinsAsRep(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isMinsRep", value);
        editor.commit();
    }
    public int getTempoSounds() {
        // Default 1000, stored without a range check.
        return(settings.getInt("tempoSounds", 1000));
    }
    public void setTempoSounds(int tempo){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("tempoSounds", tempo);
        editor.commit();
    }
    public int getSoundHours(){
        return(settings.getInt("soundHours", 1));
    }
    public void setSoundHours( int noRsc){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("soundHours", noRsc);
        editor.commit();
    }
    public int getSoundMins(){
        // Default 42 for the minutes sound; getSoundHours defaults to 1.
        return(settings.getInt("soundMins", 42));
    }
    public void setSoundMins( int noRsc){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("soundMins", noRsc);
        editor.commit();
    }
    /**
     * Type d'alarmes
     * @return mode
     */
    public int getSoundMode(){
        return(settings.getInt("soundMode", 1));
    }
    public void setSoundMode( int soundMode){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("soundMode", soundMode);
        editor.commit();
    }
    /**
     * Note base for hours
     * @return start note
     */
    public int getStartNote(){ return(settings.getInt("startNote", 12)); }
    public void setStartNote( int startNote){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("startNote", startNote);
        editor.commit();
    }
    public int getSoundTemp(){
        return(settings.getInt("soundTemp", 1));
    }
    public void setSoundTemp( int soundTemp){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("soundTemp", soundTemp);
        editor.commit();
    }

    /* **********************************************
     *                   VIBRATE
     * ********************************************** */
    public int getVibrateHMmode(){
        // The vibration settings mirror the chime ones in their keys and defaults, with a tempo
        // default of 400 instead of 1000.
        return(settings.getInt("vibrateHMmode", 1));
    }
    public void setVibrateHMmode(int value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("vibrateHMmode", value);
        editor.commit();
    }
    public boolean isVibrateHoursOnce(){
        return(settings.getBoolean("isHoursOnce", true));
    }
    public void setVibrateHoursOnce(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isHoursOnce", value);
        editor.commit();
    }
    public boolean isVibrateMinsAsRep(){
        return(settings.getBoolean("isVibrateMinsRep", true));
    }
    public void setVibrateMinsAsRep(boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isVibrateMinsRep", value);
        editor.commit();
    }
    public int getTempoVibrate() {
        return(settings.getInt("tempoVibrate", 400));
    }
    public void setTempoVibrate(int tempo){
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("tempoVibrate", tempo);
        editor.commit();
    }

    /**
     * Get Formated settings
     * @return Some setting for the summary
     */
    public CharSequence getInfos(){
        // Builds "dial label, chime label" and passes it through Html.fromHtml, so markup in the
        // resource strings is rendered. With the defaults, this gives dialType[7] + ", " +
        // chimeEvery[1]; a stored index outside an array's range throws.
        StringBuilder mChaine = new StringBuilder();
        // DIAL INFOS
        mChaine.append(dialType[getDialType()]).append(", ").append(chimeEvery[getChimeEvery()]);
        return Html.fromHtml( mChaine.toString() );
    }

    /**
     * Get Formated Settings
     * @return Some settings, one per line
     */
    public CharSequence getSummary(){
        // SETTINGS
        StringBuilder mChaine = new StringBuilder();
        // Same two labels, joined by "<br>" so that Html.fromHtml puts each on its own line.
        mChaine.append(dialType[getDialType()]).append("<br>").append(chimeEvery[getChimeEvery()]);
        return Html.fromHtml(mChaine.toString());
    }
}
