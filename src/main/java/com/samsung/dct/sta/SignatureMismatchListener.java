package com.samsung.dct.sta;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK on the signature mismatch dialog: closes it and the activity.
 */
public class SignatureMismatchListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public SignatureMismatchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
