/*
 * Holds an immutable pair that DeviceAnalytics builds from Build.VERSION.RELEASE and the app's
 * version name, which falls back to an empty string.
 */
package com.samsung.dct.sta.model;

/**
 * The device's software version and the app's version name.
 */
public class DeviceInfo {
    private final String softwareVersion;
    private final String packageVersionName;

    public DeviceInfo(String softwareVersion, String packageVersionName) {
        this.softwareVersion = softwareVersion;
        this.packageVersionName = packageVersionName;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getPackageVersionName() {
        return packageVersionName;
    }
}
