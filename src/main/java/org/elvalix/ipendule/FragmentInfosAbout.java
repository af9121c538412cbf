/*
 * Shows the about text with tappable links, the app version and a language spinner, and switches
 * the app language when the user picks a new entry. onCreateView inflates the layout and passes it
 * to updateScreen. updateScreen binds the views, attaches the spinner listener, fills the spinner
 * from a string array, reads the registration mode and the package version name, then selects the
 * stored language index. Picking a different index stores it and applies a Locale built from
 * LocalSettingsMain to the resources configuration. It then reloads the settings and the current
 * preference set and relaunches the host activity with its own intent.
 */
package org.elvalix.ipendule;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.elvalix.ipendule.configuration.LocalRegistration;
import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;

/**
 * Keeps no language state of its own; the language index lives in LocalSettingsMain and is read
 * again in updateScreen and onResume.
 */
public class FragmentInfosAbout extends Fragment
{
    // ================================================================================
    // ================================================================================
    // Private Members
    // ================================================================================

    private Spinner languageSelection;
    private TextView aboutTxt;
    private TextView versionTxt;

    // ================================================================================
    // ================================================================================
    // Members
    // ================================================================================

    int registrationMode = 0;

    // ================================================================================
    // ================================================================================
    // Callbacks
    // ================================================================================

    @Nullable
    @Override
    // Launched after onCreate
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creation du layout avec la configuration definie dans le fichier xml.
        // il faut attacher l'inflate o la vue doit et passer le container

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.infos_about, container, false);
        super.onCreate(savedInstanceState);

        // Receives the freshly inflated view, because every widget lookup is done in it before the
        // view is returned.
        updateScreen(view);

        // Return the View for the fragment's UI
        return  view;


    }//end OnCreateView()


    // ================================================================================
    // ================================================================================
    // Functions
    // ================================================================================


    private void updateScreen(View v)
    {
        // initView must come first, because setupListener, addItemOnlanguageSpinner and the final
        // setSelection all use the spinner field that it assigns.
        initView(v);
        setupListener(v);

        // Charger la liste des langages
        addItemOnlanguageSpinner();

        // Obtenir le mode de registration
        registrationMode = LocalRegistration.getRegistrationMode();

        String versionName ="";
        try
        {
            // If the package lookup throws, the exception is printed and versionName stays empty,
            // so the text shows the label followed only by a space.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        versionTxt = (TextView) v.findViewById(R.id.textVersion);
        versionTxt.setText(getResources().getString(R.string.about_version) +" "+ versionName);

        // Select stock language
        languageSelection.setSelection(LocalSettingsMain.getLanguageInt());

    }//end updateScreen()

    // ================================================================================
    // ================================================================================
    // Init. & Events.
    // ================================================================================

    private void initView(View v)
    {
        languageSelection = (Spinner) v.findViewById(R.id.language_sel_SV);

        aboutTxt = (TextView) v.findViewById(R.id.textAbout);
        // Makes links inside the about text respond to taps instead of showing as plain text.
        aboutTxt.setMovementMethod(LinkMovementMethod.getInstance());

    }//end initView()



    private void setupListener(View v) {
        languageSelection.setOnItemSelectedListener(new LanguageItemSelectedListener());
    }// end SetupListener();






    @Override
    public void onResume()
    {
        super.onResume();

        // Reapplies the stored index when the fragment returns. Because the index equals the
        // stored value, any selection callback that follows does not restart the activity.
        languageSelection.setSelection(LocalSettingsMain.getLanguageInt());

    } // end onResume();


    // ================================================================================
    // ================================================================================
    // Languages
    // ================================================================================


    private void addItemOnlanguageSpinner()
    {
        // Creer un adapter
        ArrayAdapter<CharSequence> penduleAdapter = ArrayAdapter.createFromResource(this.getContext(), R.array.language_sel, android.R.layout.simple_spinner_item);

        // Liste deroulante
        penduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter must be set before updateScreen calls setSelection, since the spinner
        // positions are indexes into the language_sel array.
        languageSelection.setAdapter(penduleAdapter);

    }


    /**
     * It is an inner, non-static class, so it can call the fragment's getResources, getActivity
     * and startActivity.
     */
    public class LanguageItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
        {
            // On ne declenche rien si l'utilisateur rappuit sur le dernier element actif
            if (pos != LocalSettingsMain.getLanguageInt()) {

                // The index is stored before the restart, so the relaunched screen selects it and
                // its own callback sees an equal value and does nothing. For example, moving from
                // 0 to 2 stores 2; after the restart, setSelection(2) reports 2 and is ignored.
                LocalSettingsMain.setLanguageInt(pos);
                String langue;
                Locale myLocale;

                // The string returned for this index becomes the Locale's language. That Locale is
                // written into the resources configuration so later resource lookups use it.
                langue = LocalSettingsMain.getLanguage(pos);
                myLocale = new Locale(langue);//Set Selected Locale
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = myLocale;//Update the config
                getResources().updateConfiguration(conf, dm);//Update the Locale to Resources


                // RESTART l'activity (pas conseille mais devrais fonctionner correctement)
                restartActivity();

            }// endif pos!=...
        }//public void onItemSelected
        private void restartActivity()
        {
            // reload content
            LocalSettingsMain.Init(getActivity());
            // The settings and the current preference set are reloaded after the configuration
            // change, so whatever they read from resources now comes under the new language.
            int currentPref = LocalSettingsMain.getCurrentPref();
            LocalSettingsPrefs preference = LocalSettingsPrefs.Init(getActivity(), currentPref);
            preference.updateArrays();

            // RELOAD
            Intent intent = getActivity().getIntent();
            // Finishing the activity and then starting the same intent recreates the screen, so
            // its layouts and strings are built again under the new locale.
            getActivity().finish();
            startActivity(intent);
        }
        /**
         * When nothing is selected, the stored language stays unchanged.
         */
        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }//end public class LanguageItemSelectedListener implements AdapterView.OnItemSelectedListener

}// class FragmentInfosAbout
