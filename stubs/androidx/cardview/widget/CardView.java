/*
 * Stand-in for androidx.cardview.widget.CardView, which no registry here serves: the served
 * cardview-v7 CardView (android.support.v7.widget.CardView) under the androidx name, so layouts
 * can use the androidx tag. The support class reads its attributes and default style from
 * android.support.v7.cardview.R.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CardView extends android.support.v7.widget.CardView {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
