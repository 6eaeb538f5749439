/*
 * Reads the first-registration flag and the last report time from the same private
 * SharedPreferences file that Preference uses. Frequencies stored in CMHelper's registration
 * details become millisecond intervals, which set when reports and manifest checks are scheduled.
 * moveFile tries a rename first and falls back to Files.move.
 */
package com.samsung.dct.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.model.RegistrationResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Helpers for the app's state: system app check, file moves, the report and manifest schedules
 * (frequencies in minutes, from the stored registration) and the first-registration flag.
 */
public class StaUtils {
    private static final String TAG = "StaUtils";
    private static final String FIRST_TIME_REGISTRATION = "isFirstTimeRegistration";

    public static boolean isSystemApplication(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean moveFile(File src, File dst) {
        FileUtils.checkDirectory(dst.getParentFile());
        // renameTo can fail, for example across file systems; Files.move then copies and deletes,
        // replacing dst if it exists.
        if (src.renameTo(dst)) {
            return true;
        }
        try {
            Files.move(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /** The last report time plus the interval, or 0 (now) when no report was sent yet. */
    public static long getStartReportingTime(Context context) {
        long last = prefs(context).getLong(Constants.PREF_LAST_REPORT_TIME, 0);
        // For example, a last report at 1000000 ms and a reporting frequency of "15" give 1000000
        // + 900000 = 1900000.
        return last > 0 ? last + getReportingTimeInterval(context) : 0;
    }

    public static long getReportingTimeInterval(Context context) {
        return minutes(new CMHelper(context).getRegisterDetails().getReporting_frequency());
    }

    public static long getStartManifestTime(Context context) {
        return System.currentTimeMillis() + getManifestTimeInterval(context);
    }

    public static long getManifestTimeInterval(Context context) {
        RegistrationResponse details = new CMHelper(context).getRegisterDetails();
        return minutes(details.getUpdate_check_frequency());
    }

    public static boolean getIsFirstTimeRegistration(Context context) {
        // Defaults to true, so a fresh install counts as a first registration until false is
        // stored.
        return prefs(context).getBoolean(FIRST_TIME_REGISTRATION, true);
    }

    public static void setIsFirstTimeRegistration(boolean first, Context context) {
        prefs(context).edit().putBoolean(FIRST_TIME_REGISTRATION, first).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    private static long minutes(String frequency) {
        try {
            // Minutes become milliseconds, so "30" gives 1800000; text that is not a whole number,
            // including null, gives 0.
            return Long.parseLong(frequency) * 60L * 1000L;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
