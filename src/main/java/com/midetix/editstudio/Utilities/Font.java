package com.midetix.editstudio.Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Typefaces shipped in assets/fonts that screens apply to all their texts.
 */
public enum Font {
	FONT_BALOO("fonts/Baloo-Regular.ttf");

	private final String assetPath;

	Font(String assetPath) {
		this.assetPath = assetPath;
	}

	/** Sets this typeface on every TextView (buttons and edit texts included) under the group. */
	public void applyAllView(Context context, ViewGroup group) {
		apply(Typeface.createFromAsset(context.getAssets(), assetPath), group);
	}

	private static void apply(Typeface typeface, ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				apply(typeface, (ViewGroup) child);
			}
		}
	}
}
