/*
 * Each instance makes one request on its own thread. A successful connect stores the connection in
 * the handler, and the handler then goes to HttpClientThread.handleGetResponse inside a Message. A
 * failed connect reports an error to the handler instead.
 */
package com.samsung.dct.sta.connection;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request and hands the connection to HttpClientThread's GET handler, with the
 * request type as the message's what.
 */
public class GetDataThread extends Thread {
    final HttpClientThread client;
    final String url;
    final int requestType;
    final Context context;
    final ResponseHandler responseHandler;

    public GetDataThread(HttpClientThread client, String url, int requestType, Context context,
            ResponseHandler responseHandler) {
        this.client = client;
        this.url = url;
        this.requestType = requestType;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect timeout is set, at 5 seconds; reading the response has no timeout
            // set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // connect opens the connection without reading the answer; the handler gets the open
            // connection, and its status and body are read later from it.
            connection.connect();
            responseHandler.setResponse(connection);
        } catch (IOException e) {
            responseHandler.onError(e.getMessage());
            // The return skips handleGetResponse, so a failed request gets only onError.
            return;
        }
        // The Message has no target; what carries the request type and obj carries the handler
        // that holds the connection.
        HttpClientThread.handleGetResponse(client, Message.obtain(null, requestType, responseHandler));
    }
}
