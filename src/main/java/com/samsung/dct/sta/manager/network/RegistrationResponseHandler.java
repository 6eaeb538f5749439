/*
 * Handles replies to the registration POST. On success it stores the returned registration
 * details, inserting them when no device ID is stored yet and updating them otherwise. It then
 * broadcasts success and closes the registering dialog. Both error kinds broadcast a failed
 * registration and re-post the same body, sharing a static retry counter that onReceive resets.
 */
package com.samsung.dct.sta.manager.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.connection.ResponseHandler;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.model.ErrorResponse;
import com.samsung.dct.sta.model.RegistrationResponse;

public class RegistrationResponseHandler extends ResponseHandler{

    private final int requestType;
    private final Context context;
    private final String url;
    /**
     * Kept so a retry posts exactly the same data.
     */
    private final String body;

    public RegistrationResponseHandler(int type, Context context, String url, String body){
        this.requestType = type;
        this.context = context;
        this.url = url;
        this.body = body;

    }

    public void onReceive(Object response) {
        super.onReceive(response);

        if (Constants.REGISTRATION_REQ_TYPE == requestType) {
            Log.d(NetworkManager.TAG, "Post Registration Data!==>Session ID:" + ((RegistrationResponse) response)
                    .getGrms_device_id());
            Log.d(NetworkManager.TAG, "Post Registration Data!==>Reporting URL:" + ((RegistrationResponse) response)
                    .getReporting_url());
            Log.d(NetworkManager.TAG, "Post Registration Data!==>Reporting Frequency:" + ((RegistrationResponse)
                    response).getReporting_frequency());
            Log.d(NetworkManager.TAG, "Post Registration Data!==>Manifest URL:" + ((RegistrationResponse) response)
                    .getManifest_url());
            Log.d(NetworkManager.TAG, "Post Registration Data!==>Manifest Frequency:" + ((RegistrationResponse)
                    response).getUpdate_check_frequency());
            Log.d(NetworkManager.TAG, "Post Registration Data!==>ELM License Key:" + ((RegistrationResponse) response)
                    .getLicenseKey());

            // Stored in NetworkManager's static field, replacing any helper already there.
            NetworkManager.cmHelper = new CMHelper(context);
            // A null device ID means no registration row is stored yet.
            if (NetworkManager.cmHelper.getRegisterDetails().getDeviceId() == null) {
                NetworkManager.cmHelper.insertRegisterDetails((RegistrationResponse) response);
            } else {
                NetworkManager.cmHelper.updateRegistratonDetails((RegistrationResponse) response);

            }
            Intent i = new Intent("com.samsung.grms.retails.registration.done");
            i.putExtra(Constants.IS_REGISTRATION_SUCCESSFUL, true);
            context.sendBroadcast(i);
            Intent endReg = new Intent("com.samsung.grms.end.registering.progress.dialog");
            context.sendBroadcast(endReg);

        }

        // Reset for any request type, so the next failure gets the full retry budget.
        NetworkManager.postRetryCount = 0;
        NetworkManager.finishRequest();

    }


    /**
     * Unlike the plain-message error, this broadcast also carries the error code. The message is
     * built as "message(code)", e.g. "Denied(403)".
     */
    public void onError(ErrorResponse response) {
        super.onError(response);

        if (Constants.REGISTRATION_REQ_TYPE == requestType) {
            Intent i = new Intent("com.samsung.grms.retails.registration.done");
            i.putExtra(Constants.IS_REGISTRATION_SUCCESSFUL, false);
            String errorMessage = response.getMessage() + "(" + String.valueOf(response.getErrorCode()) + ")";
            String errorCode = response.getErrorCode();
            Log.e(NetworkManager.TAG, "Server ERROR:" + errorMessage + "error code" + errorCode);
            i.putExtra(Constants.ERROR_MESSAGE, errorMessage);
            i.putExtra(Constants.ERROR_CODE, errorCode);
            context.sendBroadcast(i);
        }
        retryPost(context, url, body, requestType);
    }


    /**
     * Failures at counts 0, 1 and 2 re-post and raise the counter. The fourth failure in a row
     * resets it, finishes the request and closes the registering dialog, which a success would
     * otherwise have closed.
     */
    private void retryPost(final Context context, final String url, final String body, final int requestType) {
        if (NetworkManager.postRetryCount < 3) {
            NetworkManager.postData(context, url, body, requestType);
            NetworkManager.postRetryCount++;
        } else {
            NetworkManager.postRetryCount = 0;
            NetworkManager.finishRequest();
            Intent endReg = new Intent("com.samsung.grms.end.registering.progress.dialog");
            context.sendBroadcast(endReg);
        }
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);

        Log.e(NetworkManager.TAG, "Server ERROR:" + errorMessage);
        if (Constants.REGISTRATION_REQ_TYPE == requestType) {
            Intent i = new Intent("com.samsung.grms.retails.registration.done");
            i.putExtra(Constants.IS_REGISTRATION_SUCCESSFUL, false);
            i.putExtra(Constants.ERROR_MESSAGE, errorMessage);
            context.sendBroadcast(i);
        }
        retryPost(context, url, body, requestType);
    }
}
