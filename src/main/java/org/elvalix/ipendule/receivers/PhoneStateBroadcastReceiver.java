/*
 * Tracks the call state for the chime. When a call rings or goes off hook, it resets the sound
 * manager and sets the shared phone-state flag in LocalSettingsMain. When the line is idle, it
 * clears the flag. AlarmReceiver reads this flag and skips playing while it is set.
 */
package org.elvalix.ipendule.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.elvalix.ipendule.configuration.LocalSettingsMain;
import org.elvalix.ipendule.sound.SoundManager;

/**
 * PhoneStateBroadcastReceiver: This is a class which extends the base class of
 * a broadcast intent receiver.
 */
public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    LocalSettingsMain.Init(context);
    SoundManager soundManager = SoundManager.getSoundManager(context);
    String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
      soundManager.resetSoundManager();
      LocalSettingsMain.setPhoneState(true);
    }
    // Only the idle state clears the flag, so it stays set from ringing through the end of the
    // call.
    if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
      LocalSettingsMain.setPhoneState(false);
    }
    if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
      soundManager.resetSoundManager();
      LocalSettingsMain.setPhoneState(true);
    }
  }
}
