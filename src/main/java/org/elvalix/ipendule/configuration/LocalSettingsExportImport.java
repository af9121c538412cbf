package org.elvalix.ipendule.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import org.elvalix.ipendule.R;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies presets to and from files, and the factory presets (templates in res/raw) into presets.
 * Every file holds one preset's entries as a JSON object: ints, booleans and strings as
 * LocalSettingsPrefs stores them.
 */
public class LocalSettingsExportImport {

    /**
     * Factory presets, in the order they are offered; preset i takes template i on a reset.
     */
    private static final int[] templatesList = {
            R.raw.preset_1, R.raw.preset_2, R.raw.preset_3, R.raw.preset_4, R.raw.preset_5,
    };
    /**
     * Presets numbered at or above this count have no template. A forced reset leaves them empty.
     */
    public static final int NBRE_PREFS_TEMPLATE_MAX = templatesList.length;

    /**
     * The instance is created lazily. It keeps the Context of its first caller for every later
     * call, so pass the application context.
     */
    public static LocalSettingsExportImport mLocalSettingsExportImport = null;

    private final Context mContext;

    public LocalSettingsExportImport(Context context) {
        mContext = context;
    }

    public static LocalSettingsExportImport getLocalSettingsExportImport(Context context) {
        if (mLocalSettingsExportImport == null) {
            mLocalSettingsExportImport = new LocalSettingsExportImport(context);
        }
        return mLocalSettingsExportImport;
    }

    /**
     * @return the file of that name in the app's files folder
     */
    public File filenameToFile(String filename) {
        return new File(mContext.getFilesDir(), filename);
    }

    /**
     * Writes every entry of the preferences file prefName to file.
     */
    public void saveSharedPreferencesToFile(String prefName, File file) {
        JSONObject entries = new JSONObject();
        // Opening the stream truncates the file, so after an error the file may be left empty or
        // partial. Errors are only logged.
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (Map.Entry<String, ?> entry : mContext.getSharedPreferences(prefName, 0).getAll().entrySet()) {
                // Values keep their JSON types. replaceEntries restores only booleans and ints as
                // such; anything else comes back as a string.
                entries.put(entry.getKey(), entry.getValue());
            }
            out.write(entries.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the entries of the preferences file prefName with those of file.
     */
    public void loadSharedPreferencesFromFile(File file, String prefName) {
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is parsed before anything is replaced, so a file that does not parse
            // leaves the preset unchanged.
            replaceEntries(prefName, read(in));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the display name of preset noPref
     */
    public String getPrefName(int noPref) {
        return new LocalSettingsPrefs(mContext, noPref).getPrefName();
    }

    /**
     * @return the name of factory preset noTemplate
     */
    public String getPrefNameFromRaw(int noTemplate) {
        try {
            return template(noTemplate).getString("prefName");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // An empty name is returned when the template cannot be read.
            return "";
        }
    }

    /**
     * Replaces the entries of the preferences file prefName with factory preset noTemplate.
     */
    public void loadSharedPreferencesFromRaw(String prefName, int noTemplate) {
        try {
            replaceEntries(prefName, template(noTemplate));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives preset i its factory preset i. With force, every preset file is emptied first and
     * every preset that has a template takes it; without, only presets that have no file yet do.
     */
    public void loadAllSharedPreferencesFromRaw(boolean force) {
        for (int noPref = 0; noPref < LocalSettingsPrefs.NBRE_PREFS_MAX; noPref++) {
            LocalSettingsPrefs prefs = new LocalSettingsPrefs(mContext, noPref);
            if (force) {
                // The file is cleared synchronously. When there is no template for this preset, it
                // stays empty.
                prefs.settings.edit().clear().commit();
            }
            // Without force, the existence test keeps presets that already have a file, including
            // ones the user has edited.
            if (noPref < NBRE_PREFS_TEMPLATE_MAX && (force || !prefs.isExistSharedPreferenceFile())) {
                loadSharedPreferencesFromRaw(prefs.getPrefNameString(), noPref);
            }
        }
    }

    private JSONObject template(int noTemplate) throws IOException, JSONException {
        // noTemplate must be below NBRE_PREFS_TEMPLATE_MAX. The array index is not checked here.
        try (InputStream in = mContext.getResources().openRawResource(templatesList[noTemplate])) {
            return read(in);
        }
    }

    private static JSONObject read(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // The bytes are decoded only once all are read, so a multi-byte UTF-8 character split
        // across two buffers still decodes correctly.
        return new JSONObject(bytes.toString("UTF-8"));
    }

    private void replaceEntries(String prefName, JSONObject entries) throws JSONException {
        // clear() on the same editor removes keys that are missing from the JSON instead of
        // keeping them. It is applied before the puts at commit.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(prefName, 0).edit().clear();
        for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = entries.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                // org.json gives Integer for numbers that fit an int. Longer or fractional numbers
                // fall through to the string branch.
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        // commit writes synchronously, so the preset can be read right after this returns.
        editor.commit();
    }
}
