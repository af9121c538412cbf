/*
 * Reports whether the running device's API level is at least 24 (Nougat) or at least 17 (Jelly
 * Bean MR1).
 */
package org.elvalix.ipendule.utils;

import android.os.Build;

public class BuildUtils {

	public static boolean isAtLeast24Api() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean isAtLeast17Api() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
}
