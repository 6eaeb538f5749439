/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent for the app's own package,
 * starts it, and reads the dialog it shows. The admin flag is set first, so the test can check
 * that showing the mismatch dialog clears it. Clicking OK must then dismiss the dialog and finish
 * the activity.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.samsung.dct.utils.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: the manifest's launcher activity, launched under Robolectric. The app is not
 * signed with the platform's certificate here, so the gate shows its mismatch dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSignatureGate() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) throws if no launcher activity is declared for this package.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Preference.getInstance(context).setAdmin(true);

        Activity activity = Robolectric.buildActivity(type).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's title view has no public id, so it is looked up by name in the android
        // package.
        String title = ((TextView) dialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"))).getText().toString();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        System.out.println("Launched " + launcher.activityInfo.name + " showing dialog:\n  " + title + "\n  " + message + "\n  [" + ok.getText() + "]");

        assertEquals("Signature mismatch", title);
        assertEquals("OK", ok.getText().toString());
        assertFalse(Preference.getInstance(context).isAdmin());
        ok.performClick();
        // Runs pending main-looper work so the click's handling completes before the dialog and
        // activity are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
