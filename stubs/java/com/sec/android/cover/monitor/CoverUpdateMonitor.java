/* Stand-in for the device's cover framework class (not to be had off the device): watches the cover's state. */
package com.sec.android.cover.monitor;

import android.content.Context;

public class CoverUpdateMonitor {
    private static CoverUpdateMonitor instance;
    private boolean covered;

    public static synchronized CoverUpdateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CoverUpdateMonitor();
        }
        return instance;
    }

    public void onCoverAppCovered(boolean isCovered) {
        covered = isCovered;
    }

    public void onDestroy() {
        instance = null;
    }
}
