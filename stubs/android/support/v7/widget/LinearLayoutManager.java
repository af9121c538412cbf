/*
 * Stand-in for the support library's LinearLayoutManager, which no registry here serves: the
 * RecyclerView stand-in lays its rows out in one vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /**
     * Orientation and reverse are ignored, unlike the library, which honours them.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
