/*
 * Gate activity that compares the app's signing certificates with those of the platform package
 * and acts on the result. On a match, it asks the user to enable the device-admin receiver when
 * the stored admin flag is off, then finishes. On a mismatch, it clears the stored admin flag,
 * removes active admin through EnterpriseDeviceMgr and shows a dialog that cannot be dismissed,
 * whose OK button is handled by SignatureMismatchListener.
 */
package com.samsung.dct.sta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.Window;

import com.samsung.dct.receivers.EnterpriseDeviceAdminReceiver;
import com.samsung.dct.retailagent.global.library.R;
import com.samsung.dct.sta.manager.EnterpriseDeviceMgr;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.Preference;

import java.util.HashSet;

public class AdminActivity extends Activity {
    private static final String	logTag = AdminActivity.class.getSimpleName();
    /**
     * Read through getAdminActive; onCreate reports RESULT_OK before finishing only when this flag
     * is true.
     */
    private boolean adminActive = false;

    public static String getLogTag() {
        return logTag;
    }

    public static boolean getAdminActive(AdminActivity adminActivity) {
        return adminActivity.adminActive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag,"[AdminActivity][onCreate]");

        //making dialog to hidden title of a activity
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // GET_SIGNATURES loads the app's own signing certificates so they can be compared with
            // the platform's.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

            if(matchesSystemSignatures(packageInfo.signatures)) {
                // When adminActive is false, no result is set, so finish() returns the default
                // RESULT_CANCELED to the caller.
                isAdminActive();
                if (adminActive)
                    setResult(Activity.RESULT_OK, new Intent());
                finish();
            } else {
                // The stored flag is cleared before admin rights are removed, so a later
                // isAdminActive treats admin as off.
                Preference.getInstance(getApplicationContext()).setAdmin(false);

                EnterpriseDeviceMgr enterpriseDeviceMgr = new EnterpriseDeviceMgr(getApplicationContext());
                enterpriseDeviceMgr.removeActiveAdmin();

                // Id 1 is the only id that onCreateDialog builds a dialog for.
                showDialog(1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, no dialog is shown and the activity stays
            // open.
            Log.e(logTag, e.getMessage(), e);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than 1 returns null, so no dialog appears for it.
        Dialog dialog = null;

        switch (id) {
            case 1:
                // setCancelable(false) stops the back key from dismissing the dialog, so only the
                // OK listener can act.
                dialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(R.string.signature_mismatch_msg)
                        .setTitle(R.string.signature_mismatch_title)
                        .setPositiveButton(R.string.ok, new SignatureMismatchListener(this))
                        .create();
                break;
            default:
                break;
        }

        return dialog;
    }

    /**
     * Returns true only when the two certificate sets are equal, ignoring order and repeats. For
     * example, platform {A,B} and app {B,A} match, but app {A} alone does not. A failed platform
     * lookup or any null array gives false.
     */
    private boolean matchesSystemSignatures(Signature[] signatures) {
        HashSet<Signature> set1 = null;
        HashSet<Signature> set2 = null;
        PackageInfo systemPackage = null;
        try {
            systemPackage = this.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, e.getMessage(), e);
        }

        // If any arguments are null return false
        if ((systemPackage == null) || (systemPackage.signatures == null) || (signatures == null)) {
            return false;
        }

        // Create sets using the signatures as elements
        set1 = new HashSet<Signature>();
        for (Signature sig: systemPackage.signatures) {
            set1.add(sig);
        }

        set2 = new HashSet<Signature>();
        for (Signature sig: signatures) {
            set2.add(sig);
        }

        // Check if sets are identical
        return set1.equals(set2);
    }

    /**
     * Returns nothing. It copies the stored admin flag into adminActive. When the flag is false, it
     * opens the system screen asking the user to enable EnterpriseDeviceAdminReceiver, using request
     * code 1. Nothing more happens when the flag is already true.
     */
    public void isAdminActive() {
        Log.d(logTag,"[AdminActivity][isAdminActive]");
        Preference pref = Preference.getInstance(getApplicationContext());
        boolean isAdmin = pref.isAdmin();
        adminActive = isAdmin;
        if (!isAdmin) {
            Log.d(logTag,"[AdminActivity][isAdminActive] : admin activate is false ");
            ComponentName deviceAdmin = new ComponentName(getApplicationContext(),
                    EnterpriseDeviceAdminReceiver.class);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            // The explanation text appears on the system add-admin screen shown to the user.
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Additional text explaining why this needs to be added.");
            startActivityForResult(intent, 1);
        }
    }
}
