package com.samsung.dct.sta.manager.message;

import android.content.Context;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.connection.HttpClientThread;
import com.samsung.dct.sta.connection.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the registration server to renew a session's URLs: a POST to the registration URL with the
 * session id as its last path segment; the renewed registration reaches the handler.
 */
public class MessageManager {

    public Thread requestRenewUrl(Context context, int messageType, String accountId, String sessionId,
            ResponseHandler responseHandler) {
        JSONObject body = new JSONObject();
        try {
            body.put("account_id", accountId);
            body.put("grms_device_id", sessionId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new HttpClientThread().postData(context, messageType, Constants.REGISTRATION_URL + sessionId,
                body.toString(), responseHandler);
    }
}
