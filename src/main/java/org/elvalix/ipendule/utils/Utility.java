/*
 * Schedules the chime as a single alarm broadcast to AlarmReceiver at the next boundary of a
 * chosen period in local time. setAlarm maps a selector index to a period in minutes, cancels any
 * previous alarm, computes the next boundary with nextTimeOccurence and sets one exact wake-up
 * alarm. The intent, request code and action are the same every time, so each new alarm replaces
 * the last one instead of adding another.
 */
package org.elvalix.ipendule.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.Time;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.elvalix.ipendule.receivers.AlarmReceiver;

/**
 * Utility scheduling the pendule chime alarm
 */
public class Utility {
	private Time mTime = new Time();
	Context mContext;
	/**
	 * The matching request code, component and action let cancel find the alarm set earlier.
	 */
	private static final Integer REQUEST = 100;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	/**
	 * Indexed by setAlarm's selector, so selector 2 means 15 minutes; an index outside 0–5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] myMinutesPendule = { 5, 10, 15, 20, 30, 60 };
	public static Utility utility = null;
	public static final String TAG_ALARM = "iChime_alarm";

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public Utility(Context context) {
		this.mContext = context;
	}

	/**
	 * Create only one static object
	 * 
	 * @param context
	 * @return
	 */
	public static Utility getUtility(Context context) {
		// Only the first call's context is kept; contexts passed on later calls are ignored.
		if (utility != null)
			return utility;
		else {
			utility = new Utility(context);
			return utility;
		}
	}

	/**
	 * Cancel alarm
	 */
	public void resetAlarm() {
		// Besides cancelling, this fills the alarmManager and pendingIntent fields that
		// setAlarmMins uses right after.
		createPendingIntent();
		deactivateAlarm();
	}

	private void createPendingIntent() {
		alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(mContext, AlarmReceiver.class);
		intent.setAction(TAG_ALARM);
		pendingIntent = PendingIntent.getBroadcast(mContext, REQUEST, intent, 0);
	}

	public void deactivateAlarm() {
		alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		intent.setAction(TAG_ALARM);
		pendingIntent = PendingIntent.getBroadcast(mContext, REQUEST, intent, 0);
		alarmManager.cancel(pendingIntent);

	}

	public void setAlarm(int m_Selector) {
		int minutes = myMinutesPendule[m_Selector];
		setAlarmMins(minutes);
	}

	private void setAlarmMins(int minutes) {
		resetAlarm();
		// time in milliseconds of the next period boundary
		long timeToStart = nextTimeOccurence(System.currentTimeMillis(), minutes);
		// Each call sets one alarm. API 19–22 needs setExact for on-time delivery, and API 23+
		// uses setExactAndAllowWhileIdle so the alarm also fires in Doze.
		if (Build.VERSION.SDK_INT < 19)
			alarmManager.set(AlarmManager.RTC_WAKEUP, timeToStart, pendingIntent);
		else if (19 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 23)
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeToStart, pendingIntent);
		else if (Build.VERSION.SDK_INT >= 23)
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeToStart, pendingIntent);
	}

	/**
	 * Gets current time
	 * 
	 * @param timeformat
	 * @return
	 */
	public static String getCurrentTime(String timeformat) {
		// The pattern is formatted with the default locale and time zone.
		Format formatter = new SimpleDateFormat(timeformat);
		return formatter.format(new Date());
	}

	/**
	 * Gets next chimes in milliseconds
	 * 
	 * @param currentTimeInMillis
	 * @param periodInMinutes
	 * @return
	 */
	public static long nextTimeOccurence(long currentTimeInMillis, int periodInMinutes) {
		Time mTime = new Time();
		mTime.set(currentTimeInMillis);
		int cur_min = mTime.minute;
		int cur_sec = mTime.second;
		// For example, at 10:17:42 with a 15-minute period, min_diff is 13 and the delay is
		// 780,000 − 42,000 = 738,000 ms, giving 10:30:00. Exactly on a boundary, such as 10:15:00,
		// the next chime is a full period later at 10:30.
		long min_diff = periodInMinutes - (cur_min % periodInMinutes);
		long min_diff_milisec = 60 * min_diff * 1000;
		long sec_diff_milisec = cur_sec * 1000;
		long total_diff = min_diff_milisec - sec_diff_milisec;
		// The millisecond fraction of the current second is kept, so the result lands just after
		// the boundary.
		return (currentTimeInMillis + total_diff);
	}

}
