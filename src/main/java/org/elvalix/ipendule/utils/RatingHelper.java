/*
 * Decides on each launch whether to show a rate-the-app dialog, keeping a state code, a launch
 * counter and a period start date in the default shared preferences. app_launched reads the state
 * (0 first time, 1 reminded, 2 rated, 3 never), counts the launch, and shows the dialog once both
 * that state's launch and day thresholds are met. The dialog's three buttons write the next state
 * through the private helpers. Those helpers also restart the counter and date, so the next prompt
 * waits a full new period.
 */
package org.elvalix.ipendule.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elvalix.ipendule.R;

/**
 * Prompts the user to rate the app
 */
public class RatingHelper {
	// app launches before we ask user to rate, 1st time
	private static final int LAUNCHES_FIRSTPROMPT = 3;
	// app launches before we ask user to rate, every x after "later"
	private static final int LAUNCHES_REMIND = 10;
	// launches before we ask to rate if already rated
	private static final int LAUNCHES_RATED = 15;

	/**
	 * Day thresholds pair with the launch thresholds above, and both must be met. The largest
	 * product, 10 days at 86,400,000 ms, is 864,000,000 and stays within int range.
	 */
	private static final int DAYS_FIRSTPROMPT = 3;
	private static final int DAYS_REMINDPROMPT = 5;
	private static final int DAYS_RATEDPROMPT = 10;
	// milliseconds per day
	private static final int DAY_IN_MS = 24 * 60 * 60 * 1000;

	// shared preference keys
	private static final String key_state = "rateState";
	private static final String key_countAppLaunch = "countAppLaunch";
	/**
	 * Holds the start of the current waiting period: it is set when first missing and reset by
	 * clearFirstLaunchPrefs, not only on the first launch.
	 */
	private static final String key_dateAppLaunch = "dateFirstLaunch";

	/**
	 * Restarts the waiting period: the date becomes now and the count is removed, so the next read
	 * falls back to 0. The commit also writes anything already staged on the same editor.
	 */
	private static void clearFirstLaunchPrefs(SharedPreferences.Editor editor) {
		editor.putLong(key_dateAppLaunch, System.currentTimeMillis());
		editor.remove(key_countAppLaunch);
		editor.commit();
	}

	private static void setRemindPrefs(SharedPreferences.Editor editor) {
		editor.putInt(key_state, 1);
		clearFirstLaunchPrefs(editor);
	}

	private static void setRatedPrefs(SharedPreferences.Editor editor) {
		editor.putInt(key_state, 2);
		clearFirstLaunchPrefs(editor);
	}

	/**
	 * State 3 makes app_launched skip all work; the counter and date are left as they were.
	 */
	private static void addDontShowPref(SharedPreferences.Editor editor) {
		editor.putInt(key_state, 3);
		editor.commit();
	}

	/**
	 * Call this function to make rate dialog show or not
	 * 
	 * @param mContext
	 */
	public static void app_launched(Context mContext) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		// A missing state reads as 0 and falls into the default first-time branch.
		int state = prefs.getInt(key_state, 0);
		switch (state) {
		case 1:
			// has been prompted after day/launch since start and didn't rate
			long remindLaunchCount = prefs.getLong(key_countAppLaunch, 0) + 1;
			long remindStartDate = prefs.getLong(key_dateAppLaunch, 0);
			editor.putLong(key_countAppLaunch, remindLaunchCount);
			// A date of 0 means no period has started yet, so this launch begins it.
			if (remindStartDate == 0L) {
				remindStartDate = System.currentTimeMillis();
				editor.putLong(key_dateAppLaunch, remindStartDate);
			}
			// wait at least n more launches and m days to re-prompt
			if (remindLaunchCount >= LAUNCHES_REMIND && System.currentTimeMillis() >= remindStartDate + (DAYS_REMINDPROMPT * DAY_IN_MS)) {
				// The period is restarted and committed before the dialog appears, so it restarts
				// even if no button is pressed.
				clearFirstLaunchPrefs(editor);
				showRateDialog(mContext, editor);
			}
			editor.commit();
			break;

		case 2:
			// has rated
			long ratedLaunchCount = prefs.getLong(key_countAppLaunch, 0) + 1;
			long ratedStartDate = prefs.getLong(key_dateAppLaunch, 0);
			editor.putLong(key_countAppLaunch, ratedLaunchCount);
			if (ratedStartDate == 0L) {
				ratedStartDate = System.currentTimeMillis();
				editor.putLong(key_dateAppLaunch, ratedStartDate);
			}
			// Rated users are asked again only after 15 launches and 10 days in the new period.
			if (ratedLaunchCount >= LAUNCHES_RATED && System.currentTimeMillis() >= ratedStartDate + (DAYS_RATEDPROMPT * DAY_IN_MS)) {
				clearFirstLaunchPrefs(editor);
				showRateDialog(mContext, editor);
			}

			editor.commit();
			break;

		case 3:
			// don't ask
			break;

		default:
			// 1st time check
			long appLaunchCount = prefs.getLong(key_countAppLaunch, 0) + 1;
			long appFirstLaunchDate = prefs.getLong(key_dateAppLaunch, 0);
			editor.putLong(key_countAppLaunch, appLaunchCount);
			if (appFirstLaunchDate == 0L) {
				appFirstLaunchDate = System.currentTimeMillis();
				editor.putLong(key_dateAppLaunch, appFirstLaunchDate);
			}
			// wait at least n launches and m days before showing
			if (appLaunchCount >= LAUNCHES_FIRSTPROMPT && System.currentTimeMillis() >= appFirstLaunchDate + (DAYS_FIRSTPROMPT * DAY_IN_MS)) {
				// This branch shows the dialog without restarting the period and the state stays
				// 0. If no button is pressed, the next launch still meets both thresholds and
				// prompts again.
				showRateDialog(mContext, editor);
			}
			editor.commit();
			break;
		}
	}

	/**
	 * Builds rate dialog
	 * 
	 * @param mContext
	 * @param editor
	 */
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

		// Public entry point. The editor passed in is kept by the click handlers and used only
		// when a button is pressed; a null editor makes every button throw NullPointerException.
		final Dialog dialog = new Dialog(mContext, R.style.NoTitleDialogTheme);
		String appTitle = mContext.getString(R.string.app_name);
		LayoutInflater rateDialogInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout rateView = (LinearLayout) rateDialogInflater.inflate(R.layout.rate_me, null, false);

		TextView rateTitle = (TextView) rateView.findViewById(R.id.rating_title);
		rateTitle.setText(appTitle);

		TextView rateDesc = (TextView) rateView.findViewById(R.id.rating_description);
		rateDesc.setText(mContext.getString(R.string.rateDescription_txt, appTitle));

		Button b1 = (Button) rateView.findViewById(R.id.rating_ratebtn);
		b1.setText(mContext.getString(R.string.rate_txt));
		b1.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// The rated state is committed before the store is opened, so it is saved even
					// when no store app handles the intent.
					setRatedPrefs(editor);
				} else {
					throw new NullPointerException("Must pass a valid SharedPreferences Editor");
				}
				try {
					// Opens the store's details page for this app's own package name.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
				} catch (ActivityNotFoundException e) {
					// no store app on this device: nothing to open
				}
				dialog.dismiss();
			}
		});

		Button b2 = (Button) rateView.findViewById(R.id.rating_remindbtn);
		b2.setText(mContext.getString(R.string.remindLater_txt));
		b2.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// Moves to state 1 and restarts the period, so the reminder thresholds count
					// from this click.
					setRemindPrefs(editor);
				} else {
					throw new NullPointerException("Must pass a valid SharedPreferences Editor");
				}
				dialog.dismiss();
			}
		});

		Button b3 = (Button) rateView.findViewById(R.id.rating_nothanksbtn);
		b3.setText(mContext.getString(R.string.noThanks_txt));
		b3.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// Commits state 3 without restarting the period; app_launched ignores
					// everything from then on.
					addDontShowPref(editor);
				} else {
					throw new NullPointerException("Must pass a valid SharedPreferences Editor");
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(rateView);
		dialog.show();
	}

}
