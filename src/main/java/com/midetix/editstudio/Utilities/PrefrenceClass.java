package com.midetix.editstudio.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the install key and the first-run and rating flags.
 */
public class PrefrenceClass {
	private static final String PREFS_NAME = "EditStudioPrefs";
	private static final String KEY = "key";
	private static final String IS_SPLASH_VISIBLE = "isSplashVisible";
	private static final String IS_FILES_COPY = "isFilesCopy";
	private static final String ALREADY_RATE_APP = "alreadyRateApp";

	private final SharedPreferences prefs;

	public PrefrenceClass(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setKey(String key) {
		prefs.edit().putString(KEY, key).apply();
	}

	/** True until the first Home start has started copying the bundled packs. */
	public boolean getIsSplashVisible() {
		return prefs.getBoolean(IS_SPLASH_VISIBLE, true);
	}

	public void setIsSplashVisible(boolean visible) {
		prefs.edit().putBoolean(IS_SPLASH_VISIBLE, visible).apply();
	}

	/** True once a bundled pack has been copied and unzipped. */
	public boolean getIsFilesCopy() {
		return prefs.getBoolean(IS_FILES_COPY, false);
	}

	public void setIsFilesCopy(boolean copied) {
		prefs.edit().putBoolean(IS_FILES_COPY, copied).apply();
	}

	public boolean getAlreadyRateApp() {
		return prefs.getBoolean(ALREADY_RATE_APP, false);
	}

	public void setAlreadyRateApp(boolean rated) {
		prefs.edit().putBoolean(ALREADY_RATE_APP, rated).apply();
	}
}
