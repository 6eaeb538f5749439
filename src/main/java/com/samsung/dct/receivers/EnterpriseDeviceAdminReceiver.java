package com.samsung.dct.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.dct.utils.Preference;

/**
 * The agent's device-admin receiver: keeps the stored admin flag in step with the system.
 */
public class EnterpriseDeviceAdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        Preference.getInstance(context).setAdmin(true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Preference.getInstance(context).setAdmin(false);
    }
}
