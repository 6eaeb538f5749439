/*
 * Each instance makes one request on its own thread. It opens the connection, writes the JSON body
 * and stores the connection in the handler, then passes the handler to
 * HttpClientThread.handlePostResponse in a Message whose what is the request type. A failure while
 * connecting or writing reports to the handler's onError instead.
 */
package com.samsung.dct.sta.connection;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one POST request with a JSON body and hands the connection to HttpClientThread's POST
 * handler.
 */
public class PostDataThread extends Thread {
    final HttpClientThread client;
    final String url;
    final Context context;
    final String params;
    final ResponseHandler responseHandler;
    final int requestType;

    public PostDataThread(HttpClientThread client, String url, Context context, String params,
            ResponseHandler responseHandler, int requestType) {
        this.client = client;
        this.url = url;
        this.context = context;
        this.params = params;
        this.responseHandler = responseHandler;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect timeout is set, at 5 seconds; no read timeout is set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream, or the body cannot be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before the handler gets the connection, so the whole body has
            // been sent when the answer is read.
            try (OutputStream out = connection.getOutputStream()) {
                // The body is sent as UTF-8 bytes, matching the JSON content type.
                out.write(params.getBytes("UTF-8"));
            }
            responseHandler.setResponse(connection);
        } catch (IOException e) {
            responseHandler.onError(e.getMessage());
            // The return skips handlePostResponse, so a failed request gets only onError.
            return;
        }
        HttpClientThread.handlePostResponse(client, Message.obtain(null, requestType, responseHandler));
    }
}
