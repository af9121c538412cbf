/*
 * Hosts one settings page at a time in R.id.settings_container, chosen by a row of six tab views,
 * plus an options menu whose music and vibration checkboxes write LocalSettingsMain directly. Each
 * tab click replaces the page and disables only that tab. Each checkbox change re-arms or cancels
 * the chime through ActivityMain.armChime, and the home button finishes the screen so
 * ActivityMain's onResume can reload the dial.
 */
package org.elvalix.ipendule;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.elvalix.ipendule.configuration.LocalSettingsMain;

/**
 * Settings of the current preset and of the app: six pages behind a row of tabs, Display first.
 */
public class ActivitySettingsDCA extends AppCompatActivity {

    private static final int[] TABS = {R.id.tab_display, R.id.tab_chime, R.id.tab_day, R.id.tab_night,
            R.id.tab_about, R.id.tab_release};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised here as well because the menu reads the main settings.
        LocalSettingsMain.Init(this);
        setContentView(R.layout.activity_settings);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(v.getId());
                }
            });
        }
        // On recreation the fragment manager restores the open page, so a page is shown here only
        // on a first creation.
        if (savedInstanceState == null) {
            showPage(R.id.tab_display);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showPage(int tab) {
        Fragment page;
        switch (tab) {
            case R.id.tab_chime:
                page = new FragmentSettingChime();
                break;
            case R.id.tab_day:
                page = new FragmentAlarmDay();
                break;
            case R.id.tab_night:
                page = new FragmentAlarmNight();
                break;
            case R.id.tab_about:
                page = new FragmentInfosAbout();
                break;
            case R.id.tab_release:
                page = new FragmentInfosRelease();
                break;
            // Display is the fallback: tab_display and any unexpected id both land here.
            default:
                page = new FragmentSettingDisplay();
                break;
        }
        // replace removes whatever page was in the container, so only one page is ever shown.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, page).commit();
        // the open page's tab is the one that can't be tapped
        for (int other : TABS) {
            findViewById(other).setEnabled(other != tab);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // The checkboxes start from the stored flags and are changed afterwards only in
        // onOptionsItemSelected.
        menu.findItem(R.id.itemActionMusic).setChecked(LocalSettingsMain.isMusicActivated());
        menu.findItem(R.id.itemActionVibrate).setChecked(LocalSettingsMain.isVibrateActivated());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // sounds and vibration: the tap flips the flag, then the chime is armed or cancelled
        if (item.getItemId() == R.id.itemActionMusic || item.getItemId() == R.id.itemActionVibrate) {
            // Checkable menu items don't flip themselves on a tap, so the new state is set here
            // and then read back.
            item.setChecked(!item.isChecked());
            if (item.getItemId() == R.id.itemActionMusic) {
                LocalSettingsMain.setMusicActivated(item.isChecked());
            } else {
                LocalSettingsMain.setVibrateActivated(item.isChecked());
            }
            ActivityMain.armChime(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
