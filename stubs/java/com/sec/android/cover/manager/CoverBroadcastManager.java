/* Stand-in for the device's cover framework class (not to be had off the device): one instance per process. */
package com.sec.android.cover.manager;

import android.content.Context;

public class CoverBroadcastManager {
    private static CoverBroadcastManager instance;

    public static synchronized CoverBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverBroadcastManager();
        }
        return instance;
    }
}
