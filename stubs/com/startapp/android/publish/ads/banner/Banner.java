/*
 * Stand-in for the StartApp SDK (com.startapp.android.publish), which is not rebuilt here:
 * a banner view. No ad is ever served, so it stays empty (no children, no size when wrapped).
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
