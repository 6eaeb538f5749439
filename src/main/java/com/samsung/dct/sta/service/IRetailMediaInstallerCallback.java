package com.samsung.dct.sta.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Progress of installRetailFiles, told to the caller step by step.
 */
public interface IRetailMediaInstallerCallback extends IInterface {
    /**
     * Server side of the IRetailMediaInstallerCallback binder interface: a subclass supplies the four
     * progress callbacks, and onTransact maps transaction codes 1 to 4 to onStartCopyObb,
     * onStartExtractObb, onStartInstallApplication and onStartCofiguringDevice. asInterface gives
     * callers either the local object itself or a RetailMediaInstallerCallbackProxy around a remote
     * binder.
     */
    public abstract class Stub extends Binder
      implements IRetailMediaInstallerCallback
    {
      public Stub()
      {
        attachInterface(this, "com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
      }

      public static IRetailMediaInstallerCallback asInterface(IBinder binder)
      {
        if (binder == null)
          return null;
        // queryLocalInterface finds the object only when the binder lives in this process, so
        // same-process callers skip parceling.
        IInterface iface = binder.queryLocalInterface("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
        if (iface != null && iface instanceof IRetailMediaInstallerCallback)
          return (IRetailMediaInstallerCallback)iface;
        return new RetailMediaInstallerCallbackProxy(binder);
      }

      @Override
      public IBinder asBinder()
      {
        return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
      {
        switch (code)
        {
        default:
          return super.onTransact(code, data, reply, flags);
        case INTERFACE_TRANSACTION:
          reply.writeString("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
          return true;
        // Callback cases write nothing to reply, so no exception status or result goes back to the
        // caller.
        case 1:
          data.enforceInterface("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
          onStartCopyObb();
          return true;
        case 2:
          data.enforceInterface("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
          onStartExtractObb();
          return true;
        case 3:
          data.enforceInterface("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
          onStartInstallApplication();
          return true;
        // Code 4 has an empty case and leaves the switch, so the statements after the switch handle
        // it; unknown codes have already returned through default.
        case 4:
        }
        data.enforceInterface("com.samsung.dct.sta.service.IRetailMediaInstallerCallback");
        onStartCofiguringDevice();
        return true;
      }
    }

    void onStartCopyObb() throws RemoteException;

    void onStartExtractObb() throws RemoteException;

    void onStartInstallApplication() throws RemoteException;

    void onStartCofiguringDevice() throws RemoteException;
}
