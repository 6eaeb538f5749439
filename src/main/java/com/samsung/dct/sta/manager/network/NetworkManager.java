package com.samsung.dct.sta.manager.network;

import android.content.Context;

import com.samsung.dct.sta.connection.HttpClientThread;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.utils.Log;

/**
 * Sends the app's GET requests (manifest, subsidiaries) with a ManifestResponseHandler and its
 * POST requests (registration) with a RegistrationResponseHandler; the handlers retry a failed
 * request and count the retries here.
 */
public class NetworkManager {
    public static final String TAG = NetworkManager.class.getSimpleName();
    public static int getRetryCount = 0;
    public static int postRetryCount = 0;
    public static CMHelper cmHelper;
    private static Thread request;

    public static synchronized Thread getData(Context context, String url, int requestType) {
        request = new HttpClientThread().getData(context, requestType, url,
                new ManifestResponseHandler(requestType, context, url));
        return request;
    }

    public static synchronized Thread postData(Context context, String url, String body, int requestType) {
        request = new HttpClientThread().postData(context, requestType, url, body,
                new RegistrationResponseHandler(requestType, context, url, body));
        return request;
    }

    /** Called by a handler when its request is over, answered or given up. */
    public static synchronized void finishRequest() {
        Log.d(TAG, "request finished");
        request = null;
    }
}
