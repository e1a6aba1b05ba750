/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView, which no registry here serves: the
 * served recyclerview-v7 RecyclerView (android.support.v7.widget.RecyclerView) under the androidx
 * name, with the nested Adapter and ViewHolder the app extends handing on to the support ones.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Adapter<VH extends ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<VH> {
    }

    public abstract static class ViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
