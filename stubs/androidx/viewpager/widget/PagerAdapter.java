/*
 * Stand-in for androidx.viewpager.widget.PagerAdapter, which no registry here serves: the served
 * support-v4 android.support.v4.view.PagerAdapter under the androidx name.
 */
package androidx.viewpager.widget;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
