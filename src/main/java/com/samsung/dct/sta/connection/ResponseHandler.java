package com.samsung.dct.sta.connection;

import com.samsung.dct.sta.model.ErrorResponse;

import java.net.HttpURLConnection;

/**
 * Receives the outcome of one request: the connection whose answer is read, then either the
 * parsed answer or an error.
 */
public abstract class ResponseHandler {
    private HttpURLConnection response;

    public HttpURLConnection getResponse() {
        return response;
    }

    public void setResponse(HttpURLConnection response) {
        this.response = response;
    }

    public void onReceive(Object response) {
    }

    public void onError(String errorMessage) {
    }

    public void onError(ErrorResponse response) {
    }
}
