/*
 * Stand-in for SmileRating (com.hsalf.smilerating), which no registry here serves: the rating
 * control of the rating dialog, done by a RatingBar of five whole steps; getRating() gives the
 * chosen 0..5.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SmileRating extends RatingBar {

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1f);
    }
}
