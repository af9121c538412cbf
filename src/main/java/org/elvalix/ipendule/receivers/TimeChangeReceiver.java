/*
 * Re-arms the chime alarm after the system clock or time zone changes, but only while sound or
 * vibration is enabled. It uses the chime interval of the clock profile currently selected in
 * LocalSettingsMain.
 */
package org.elvalix.ipendule.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.utils.Utility;

/**
 * TimeChangeReceiver: This is a class which extends the base class of a
 * broadcast intent receiver.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
  LocalSettingsPrefs mLocalSettingsClocks = null;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Only these two actions lead to re-arming; any other broadcast reaching this receiver does
    // nothing.
    if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
        || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
      LocalSettingsMain.Init(context);
      if (LocalSettingsMain.isMusicActivated() | LocalSettingsMain.isVibrateActivated()) {
        int currentClock = LocalSettingsMain.getCurrentPref();
        LocalSettingsPrefs mLocalSettingsPref = LocalSettingsPrefs.Init(context, currentClock);
        Utility utility = Utility.getUtility(context);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Settings are read again on each broadcast, so the interval comes from whichever profile
        // is selected when the change happens.
        utility.setAlarm(mLocalSettingsPref.getChimeEvery());
      }
    }
  }
}
