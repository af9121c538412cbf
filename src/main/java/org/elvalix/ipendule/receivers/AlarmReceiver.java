package org.elvalix.ipendule.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.configuration.LocalSettingsPrefs;
import org.elvalix.ipendule.sound.SoundManager;
import org.elvalix.ipendule.utils.Utility;

/**
 * AlarmReceiver: This is a class which extends the base class of a broadcast
 * intent receiver.
 */
public class AlarmReceiver extends BroadcastReceiver {
  private static PowerManager.WakeLock wakeLock;

  /**
   * Lazily creates one partial wake lock shared by every alarm; synchronized so concurrent callers
   * never create two.
   */
  public synchronized static PowerManager.WakeLock getWakeLock(Context context) {
    if (wakeLock == null) {
      // Get the power manager
      PowerManager pManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));

      // Create a new wake lock...
      wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "iChime_alarm");
    }

    return (wakeLock);
  }

  @Override
  public void onReceive(Context mContext, Intent intent) {
    // For our recurring timer
    if (intent.getAction() == null) return;
    if (intent.getAction().equalsIgnoreCase(Utility.TAG_ALARM)) {
      LocalSettingsMain.Init(mContext);
      SoundManager soundManager = SoundManager.getSoundManager(mContext);
      // Non-short-circuit OR, so both settings are always read; the chime runs if either music or
      // vibration is on.
      if (LocalSettingsMain.isMusicActivated() | LocalSettingsMain.isVibrateActivated()) {
        int currentClock = LocalSettingsMain.getCurrentPref();
        LocalSettingsPrefs mLocalSettingsClocks = LocalSettingsPrefs.Init(mContext, currentClock);
        // No chime while the phone state flag is set; the next alarm is scheduled all the same.
        if (!LocalSettingsMain.getPhoneState()) {
          soundManager.playSound(0);
          // Holds the CPU for four sound tempos plus one second, e.g. a tempo of 500 gives a 3000
          // ms timed hold.
          long duration = (mLocalSettingsClocks.getTempoSounds() * 4) + 1000L;
          getWakeLock(mContext).acquire(duration);
        }

        // Now setup the next alarm
        Utility.getUtility(mContext).setAlarm(mLocalSettingsClocks.getChimeEvery());
      }
    }
  }
}
