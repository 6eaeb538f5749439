package com.samsung.dct.sta.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress of installRetailFiles, told to the caller step by step.
 */
public interface IRetailMediaInstallerCallback extends IInterface {
    void onStartCopyObb() throws RemoteException;

    void onStartExtractObb() throws RemoteException;

    void onStartInstallApplication() throws RemoteException;

    void onStartCofiguringDevice() throws RemoteException;
}
