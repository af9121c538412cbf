/*
 * Constructs the ClockDrawable__relativity variant whose inherited type field is set to 1.
 */
package org.elvalix.ipendule.views;

import android.content.Context;

public class ClockDrawable_disksRelatives extends ClockDrawable__relativity {

    ClockDrawable_disksRelatives(Context context) {
        super(context);
        type = 1;
    }

}
