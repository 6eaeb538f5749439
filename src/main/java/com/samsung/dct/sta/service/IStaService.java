package com.samsung.dct.sta.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The retail agent's binder interface: media backup and reset, retail file install and
 * uninstall, the auto reset timer and the retail mode switch.
 */
public interface IStaService extends IInterface {
    void doBackup() throws RemoteException;

    void doResetBack() throws RemoteException;

    boolean installRetailFiles(String mainFile, String patchFile, IRetailMediaInstallerCallback callback)
            throws RemoteException;

    void uninstallRetailFiles() throws RemoteException;

    void setAutoResetTimer(int minutes) throws RemoteException;

    int getAutoResetTimer() throws RemoteException;

    void retailModeOnOff(boolean enabled) throws RemoteException;

    boolean isRetailModeDisabled() throws RemoteException;
}
