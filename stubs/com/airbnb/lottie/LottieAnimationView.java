/*
 * Stand-in for Lottie's LottieAnimationView (com.airbnb.lottie), which no registry here serves.
 * Lottie is an animation renderer; this stand-in does not render the animation: it is a plain
 * ImageView that shows its src image (the store icon) and stays clickable.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The animation is not rendered; the view keeps showing its image. */
    public void setAnimationFromJson(String json, String cacheKey) {
    }

    /** Nothing to play: see setAnimationFromJson. */
    public void playAnimation() {
    }
}
