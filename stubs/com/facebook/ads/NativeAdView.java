/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt here:
 * renders a native ad into a view of the given template height: the advertiser name above the
 * body text.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView {

    public enum Type {
        HEIGHT_300(300);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setMinimumHeight((int) (type.heightDp * context.getResources().getDisplayMetrics().density));
        TextView title = new TextView(context);
        title.setText(nativeAd.getAdvertiserName());
        view.addView(title);
        TextView body = new TextView(context);
        body.setText(nativeAd.getAdBodyText());
        view.addView(body);
        return view;
    }
}
