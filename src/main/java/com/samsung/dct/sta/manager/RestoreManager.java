package com.samsung.dct.sta.manager;

/**
 * A part of the device that the retail mode backs up and restores.
 */
public interface RestoreManager {
    void initManager();

    void onRestore();

    void onBackup();

    void onInstall();

    void deinitManager();
}
