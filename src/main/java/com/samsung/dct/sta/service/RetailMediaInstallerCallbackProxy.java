/*
 * Sends the four install progress callbacks to a binder in another process. Each public method
 * passes its transaction code to send. send builds a Parcel that holds only the interface token
 * and transacts it one-way. The call therefore returns without waiting for the receiver, and no
 * result or exception comes back.
 */
package com.samsung.dct.sta.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of IRetailMediaInstallerCallback: each callback is a one-way transaction with the
 * code that IRetailMediaInstallerCallback.Stub reads, and no reply.
 */
public class RetailMediaInstallerCallbackProxy implements IRetailMediaInstallerCallback {
    private final IBinder remote;

    public RetailMediaInstallerCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * The Parcel is recycled in finally, so it goes back to the pool even when transact throws.
     */
    private void send(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void onStartCopyObb() throws RemoteException {
        send(1);
    }

    @Override
    public void onStartExtractObb() throws RemoteException {
        send(2);
    }

    @Override
    public void onStartInstallApplication() throws RemoteException {
        send(3);
    }

    @Override
    public void onStartCofiguringDevice() throws RemoteException {
        send(4);
    }
}
