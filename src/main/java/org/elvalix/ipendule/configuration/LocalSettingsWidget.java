/*
 * Keeps the widget's settings in one static preferences file named by PREFS_NAME, with getters and
 * setters for a premium flag and the current clock index. Init must run before any accessor,
 * because each one dereferences w_settings.
 */
package org.elvalix.ipendule.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;

public class LocalSettingsWidget {

	// Settings Widgets
	public static final String PREFS_NAME = "iChime_widget";
	public static SharedPreferences w_settings;
	public static Context mContext;

	public static void Init(Context context)
	{	
		w_settings = context.getSharedPreferences(PREFS_NAME, 0); // PRIVATE
		mContext = context;
	}

	// Écrit toutes les préférences du widget dans un fichier texte
	private static void saveSharedPreferences() {
		File myPath = new File( Environment.getExternalStorageDirectory().toString()); 
		File myFile = new File( myPath, "iChimeSharedPreferences" );	
		FileWriter fw;
		try {
			fw = new FileWriter(myFile);
			PrintWriter pw = new PrintWriter(fw);

			Map<String,?> prefsMap = w_settings.getAll();
			// Each entry becomes one line of the form key: value, using the value's toString
			// whatever its stored type.
			for(Map.Entry<String,?> entry : prefsMap.entrySet()){
				pw.println(entry.getKey() + ": " + entry.getValue().toString());
			}

			pw.close();
			fw.close();
		} catch (Exception e) {
		}
	}

	public static boolean isPremium() {
		return w_settings.getBoolean("isPremium", false);
	}
	public static void setPremium(boolean value) {
		SharedPreferences.Editor localEditor = w_settings.edit();
		localEditor.putBoolean("isPremium",value);
		// commit saves synchronously before returning.
		localEditor.commit();
	}

	public static int getCurrentPref() {
		// Returns 0 when no clock index has been stored yet.
		return w_settings.getInt("currentClock", 0);
	}
	public static void setCurrentPref(int value) {
		SharedPreferences.Editor localEditor = w_settings.edit();
		localEditor.putInt("currentClock",value);
		localEditor.commit();
	}

}
