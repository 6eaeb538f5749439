/* Stand-in for the device's cover framework class (not to be had off the device): one instance per process. */
package com.sec.android.cover.manager;

import android.content.Context;

public class CoverRemoteViewManager {
    private static CoverRemoteViewManager instance;

    public static synchronized CoverRemoteViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverRemoteViewManager();
        }
        return instance;
    }
}
