/*
 * Builds the whole dialog in its constructor, so a dialog is ready to show once created. The
 * progress bar is kept in a field so setColor can retint it later.
 */
package com.midetix.editstudio.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A non-cancelable dialog showing only a spinning progress bar on a clear background.
 */
public class MyProgressDialog extends Dialog {
	private final ProgressBar progressBar;

	public MyProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		setContentView(progressBar);
		// Back presses and outside taps leave it open, so it goes away only when code dismisses
		// it.
		setCancelable(false);
	}

	/** Tints the spinner. */
	public void setColor(int color) {
		progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
	}
}
