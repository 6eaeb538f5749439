package com.samsung.dct.sta.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The retail agent's binder interface: media backup and reset, retail file install and
 * uninstall, the auto reset timer and the retail mode switch.
 */
public interface IStaService extends IInterface {
    /**
     * Server side of the IStaService binder interface: a subclass implements backup, reset, retail
     * file install and uninstall, the auto reset timer and the retail mode switch, and onTransact
     * unpacks each incoming Parcel, calls the matching method and writes the reply. asInterface
     * returns the local object within the same process and a StaServiceProxy around the binder
     * otherwise.
     */
    public abstract class Stub extends Binder
      implements IStaService
    {
      public Stub()
      {
        attachInterface(this, "com.samsung.dct.sta.service.IStaService");
      }

      public static IStaService asInterface(IBinder binder)
      {
        if (binder == null)
          return null;
        IInterface iface = binder.queryLocalInterface("com.samsung.dct.sta.service.IStaService");
        if (iface != null && iface instanceof IStaService)
          return (IStaService)iface;
        return new StaServiceProxy(binder);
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
          reply.writeString("com.samsung.dct.sta.service.IStaService");
          return true;
        case 1:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          doBackup();
          // writeNoException comes before any result, since the calling side reads the exception
          // status first and the payload after it.
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          doResetBack();
          reply.writeNoException();
          return true;
        case 3:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          // The Parcel is read strictly in sequence, two strings and then the callback binder, so the
          // sending side must write them in that order.
          String firstValue = data.readString();
          String secondValue = data.readString();
          IRetailMediaInstallerCallback callback = IRetailMediaInstallerCallback.Stub.asInterface(data.readStrongBinder());
          boolean installed = installRetailFiles(firstValue, secondValue, callback);
          reply.writeNoException();
          // Booleans travel as ints, 1 for true and 0 for false.
          reply.writeInt(installed ? 1 : 0);
          return true;
        case 4:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          uninstallRetailFiles();
          reply.writeNoException();
          return true;
        case 5:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          setAutoResetTimer(data.readInt());
          reply.writeNoException();
          return true;
        case 6:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          int timer = getAutoResetTimer();
          reply.writeNoException();
          reply.writeInt(timer);
          return true;
        case 7:
          data.enforceInterface("com.samsung.dct.sta.service.IStaService");
          boolean enabled = false;
          // Any nonzero int counts as true, so 2 enables retail mode just as 1 does.
          if (data.readInt() != 0)
            enabled = true;
          retailModeOnOff(enabled);
          reply.writeNoException();
          return true;
        // Code 8 falls out of the switch to the statements below, which report isRetailModeDisabled as
        // 1 or 0.
        case 8:
        }
        data.enforceInterface("com.samsung.dct.sta.service.IStaService");
        boolean disabled = isRetailModeDisabled();
        reply.writeNoException();
        int result = 0;
        if (disabled)
          result = 1;
        reply.writeInt(result);
        return true;
      }
    }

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
