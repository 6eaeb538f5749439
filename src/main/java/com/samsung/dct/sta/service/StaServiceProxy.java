/*
 * Makes IStaService calls on a binder in another process. data builds a Parcel with the interface
 * token, and each method appends its arguments to it. call then transacts synchronously and
 * rethrows any exception the service wrote. It returns the reply, which callInt reads an int
 * result from or which the caller recycles. Booleans travel as ints, and any nonzero reply is read
 * as true.
 */
package com.samsung.dct.sta.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of IStaService for a binder in another process: each method writes the interface
 * token and its arguments, transacts with the code that IStaService.Stub reads, and reads the
 * exception status and the result.
 */
public class StaServiceProxy implements IStaService {
    private static final String DESCRIPTOR = "com.samsung.dct.sta.service.IStaService";
    private final IBinder remote;

    public StaServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * call owns both Parcels. data is always recycled; reply is recycled here on failure and
     * otherwise returned, so the caller must recycle it.
     */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // readException throws the exception that the remote side wrote ahead of its result,
            // so a result is read only after a clean status.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    private Parcel data() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = call(code, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public void doBackup() throws RemoteException {
        call(1, data()).recycle();
    }

    @Override
    public void doResetBack() throws RemoteException {
        call(2, data()).recycle();
    }

    @Override
    public boolean installRetailFiles(String mainFile, String patchFile, IRetailMediaInstallerCallback callback)
            throws RemoteException {
        Parcel data = data();
        data.writeString(mainFile);
        data.writeString(patchFile);
        // A null callback is sent as a null binder, for which the stub's asInterface yields null.
        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        return callInt(3, data) != 0;
    }

    @Override
    public void uninstallRetailFiles() throws RemoteException {
        call(4, data()).recycle();
    }

    @Override
    public void setAutoResetTimer(int minutes) throws RemoteException {
        Parcel data = data();
        data.writeInt(minutes);
        call(5, data).recycle();
    }

    @Override
    public int getAutoResetTimer() throws RemoteException {
        return callInt(6, data());
    }

    @Override
    public void retailModeOnOff(boolean enabled) throws RemoteException {
        Parcel data = data();
        data.writeInt(enabled ? 1 : 0);
        call(7, data).recycle();
    }

    @Override
    public boolean isRetailModeDisabled() throws RemoteException {
        return callInt(8, data()) != 0;
    }
}
