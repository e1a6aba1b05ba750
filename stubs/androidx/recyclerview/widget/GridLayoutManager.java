/*
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager, which no registry here serves:
 * the served recyclerview-v7 android.support.v7.widget.GridLayoutManager under the androidx name.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
