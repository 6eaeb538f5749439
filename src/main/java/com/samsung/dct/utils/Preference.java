/*
 * Reads and writes the admin flag, the auto reset timer and the retail mode disabled flag in the
 * app's private SharedPreferences file named by Constants.SHARED_PREFS. getInstance builds a new
 * wrapper on each call. The setters use apply, which changes the in-memory values at once and
 * writes them to disk in the background.
 */
package com.samsung.dct.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.dct.sta.common.Constants;

/**
 * The app's stored flags, kept in its SharedPreferences.
 */
public class Preference {
    private static final String KEY_ADMIN = "isAdmin";
    private static final String KEY_AUTO_RESET_TIMER = "autoResetTimer";
    private static final String KEY_RETAIL_MODE_DISABLED = "retailModeDisabled";
    private final SharedPreferences prefs;

    private Preference(Context context) {
        prefs = context.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static Preference getInstance(Context context) {
        return new Preference(context.getApplicationContext());
    }

    public boolean isAdmin() {
        return prefs.getBoolean(KEY_ADMIN, false);
    }

    public void setAdmin(boolean admin) {
        prefs.edit().putBoolean(KEY_ADMIN, admin).apply();
    }

    public int getAutoResetTimer() {
        // An unset timer reads as 0 and an unset disabled flag reads as false, so retail mode
        // counts as enabled by default.
        return prefs.getInt(KEY_AUTO_RESET_TIMER, 0);
    }

    public void setAutoResetTimer(int minutes) {
        prefs.edit().putInt(KEY_AUTO_RESET_TIMER, minutes).apply();
    }

    public boolean isRetailModeDisabled() {
        return prefs.getBoolean(KEY_RETAIL_MODE_DISABLED, false);
    }

    public void setRetailModeDisabled(boolean disabled) {
        prefs.edit().putBoolean(KEY_RETAIL_MODE_DISABLED, disabled).apply();
    }
}
