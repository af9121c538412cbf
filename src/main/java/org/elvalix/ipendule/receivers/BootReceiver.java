package org.elvalix.ipendule.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.utils.Utility;

/**
 * BootReceiver: This is a class which extends the base class of a broadcast
 * intent receiver.
 */
public class BootReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Runs after boot; the alarm is re-registered from the current clock's settings or cancelled
    // outright.
    Utility utility = Utility.getUtility(context);
    LocalSettingsMain.Init(context);
    // Both flags are checked; if neither music nor vibration is on, any alarm is cancelled.
    if (LocalSettingsMain.isMusicActivated() | LocalSettingsMain.isVibrateActivated()) {
      int currentClock = LocalSettingsMain.getCurrentPref();
      LocalSettingsPrefs mLocalSettingsClocks = LocalSettingsPrefs.Init(context, currentClock);
      utility.setAlarm(mLocalSettingsClocks.getChimeEvery());
    } else {
      // Ensure we are disabled...
      utility.deactivateAlarm();
    }
  }
}
