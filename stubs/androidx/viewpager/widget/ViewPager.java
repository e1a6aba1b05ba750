/*
 * Stand-in for androidx.viewpager.widget.ViewPager, which no registry here serves: the served
 * support-v4 ViewPager (android.support.v4.view.ViewPager) under the androidx name, with the
 * nested OnPageChangeListener handing on to the support one.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }
}
