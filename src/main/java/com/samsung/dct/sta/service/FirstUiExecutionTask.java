package com.samsung.dct.sta.service;

import android.content.Context;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.manager.MediaRestoreManager;
import com.samsung.dct.utils.Log;

import java.io.File;

/**
 * First run of the agent on a device whose RetailMedia folder came preloaded: backs the folder up
 * so that a reset can restore it.
 */
public class FirstUiExecutionTask implements Runnable {
    private final Context context;

    public FirstUiExecutionTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (new File(StaPath.COPY_STORAGE_PATH).isDirectory() && !new File(StaPath.DEFAULT_DST_PATH).exists()) {
            Log.d("FirstUiExecutionTask", "backing up the preloaded RetailMedia");
            new MediaRestoreManager(context).onBackup();
        }
    }
}
