/*
 * Builds the DeviceInfo for analytics reports from the platform's release string and this app's
 * own version name.
 */
package com.samsung.dct.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.dct.sta.model.DeviceInfo;

/**
 * Reads the device details that analytics reports carry.
 */
public class DeviceAnalytics {

    public static DeviceInfo getDeviceInfo(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            android.util.Log.e("DeviceAnalytics", e.getMessage(), e);
        }
        return new DeviceInfo(Build.VERSION.RELEASE, versionName);
    }
}
