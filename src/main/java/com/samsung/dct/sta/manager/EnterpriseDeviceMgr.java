/*
 * Gives up the agent's device-admin rights. Removal goes through DevicePolicyManager, and the
 * system then calls EnterpriseDeviceAdminReceiver.onDisabled, which clears the stored admin flag.
 */
package com.samsung.dct.sta.manager;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.dct.receivers.EnterpriseDeviceAdminReceiver;

/**
 * The agent's device administration through DevicePolicyManager.
 */
public class EnterpriseDeviceMgr {
    private final Context context;

    public EnterpriseDeviceMgr(Context context) {
        this.context = context;
    }

    public void removeActiveAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(context, EnterpriseDeviceAdminReceiver.class);
        // Removal is asked for only while the receiver is an active admin, so calling this again
        // does nothing.
        if (dpm.isAdminActive(admin)) {
            dpm.removeActiveAdmin(admin);
        }
    }
}
