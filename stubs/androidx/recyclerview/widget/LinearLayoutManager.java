/*
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager, which no registry here serves:
 * the served recyclerview-v7 android.support.v7.widget.LinearLayoutManager under the androidx name.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
