/* Stand-in for the device's cover framework class (not to be had off the device): one instance per process. */
package com.sec.android.cover.manager;

import android.content.Context;

public class CoverPowerManager {
    private static CoverPowerManager instance;

    public static synchronized CoverPowerManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverPowerManager();
        }
        return instance;
    }

    public void resetScreenOffTimerWithInterval() {
    }
}
