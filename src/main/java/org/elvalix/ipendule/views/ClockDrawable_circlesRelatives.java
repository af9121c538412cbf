/*
 * Constructs the ClockDrawable__relativity variant selected by setting the inherited type field to
 * 0.
 */
package org.elvalix.ipendule.views;

import android.content.Context;

public class ClockDrawable_circlesRelatives extends ClockDrawable__relativity {

    ClockDrawable_circlesRelatives(Context context) {
        super(context);
        type = 0;
    }

}
