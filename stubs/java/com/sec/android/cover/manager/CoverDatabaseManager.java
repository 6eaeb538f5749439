/* Stand-in for the device's cover framework class (not to be had off the device): one instance per process. */
package com.sec.android.cover.manager;

import android.content.Context;

public class CoverDatabaseManager {
    private static CoverDatabaseManager instance;

    public static synchronized CoverDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new CoverDatabaseManager();
        }
        return instance;
    }
}
