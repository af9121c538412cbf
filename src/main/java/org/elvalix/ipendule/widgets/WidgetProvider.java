/*
 * Builds each widget's view from a freshly drawn WidgetClockView bitmap and a tap intent that
 * broadcasts ACTION_CHIME back to this provider. Receiving that action plays the widget chime and
 * redraws every instance, while other broadcasts go to AppWidgetProvider's normal handling.
 */
package org.elvalix.ipendule.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.elvalix.ipendule.R;
import org.elvalix.ipendule.sound.SoundManager;

/**
 * Home-screen widget: shows the dial of the widget's preset and chimes the time when tapped.
 */
public class WidgetProvider extends AppWidgetProvider {

	static final String ACTION_CHIME = "org.elvalix.ipendule.widget.CHIME";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent chime = new Intent(context, WidgetProvider.class).setAction(ACTION_CHIME);
		// One PendingIntent with request code 0 serves every widget, since the chime doesn't
		// depend on which widget was tapped.
		PendingIntent onTap = PendingIntent.getBroadcast(context, 0, chime, 0);
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock);
			views.setImageViewBitmap(R.id.widget_dial, new WidgetClockView(context).WonDraw());
			views.setOnClickPendingIntent(R.id.widget_dial, onTap);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_CHIME.equals(intent.getAction())) {
			SoundManager.getSoundManager(context).playSoundWidget(1);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// Redrawing right after the chime refreshes every widget of this provider, not just
			// the one that was tapped.
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class)));
		} else {
			super.onReceive(context, intent);
		}
	}
}
