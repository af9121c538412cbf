package org.elvalix.ipendule.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * These are static helpers that read build information of this package.
 */
public class DebugUtils {

	/**
	 * The versionCode of the installed package, as the manifest gives it; 0 if it can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
