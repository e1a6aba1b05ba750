/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry here serves: the spinner of
 * the delete dialog, done by the platform's indeterminate ProgressBar.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
