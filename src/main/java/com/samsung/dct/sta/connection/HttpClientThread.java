/*
 * Starts GET and POST requests on worker threads and turns the resulting Message into a callback
 * on a ResponseHandler. getData and postData each build a thread, start it at once and return it.
 * The private handlers take the ResponseHandler from msg.obj and read the status from its response
 * object. When the status is the expected one, they read the whole body and parse it with the
 * shared RegistrationResponseParser or a new ContentManifestParser, then call onReceive; otherwise
 * they call onError. The static overloads let code outside the class reach the private handlers.
 */
package com.samsung.dct.sta.connection;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.parser.ContentManifestParser;
import com.samsung.dct.sta.parser.RegistrationResponseParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class HttpClientThread {
    private static final String TAG = HttpClientThread.class.getSimpleName();
    /**
     * One parser instance per HttpClientThread, shared by both handlers for registration and
     * subsidiary-code bodies.
     */
    RegistrationResponseParser responseParser = new RegistrationResponseParser();

    public static String getTag() {
        return TAG;
    }

    /**
     * The thread is already started when returned, so calling start() on it again throws
     * IllegalThreadStateException. The caller may only join or interrupt it.
     */
    public Thread getData(Context context, int requestType, String getURL, ResponseHandler responseHandler) {
        Thread thread = new GetDataThread(this, getURL, requestType, context, responseHandler);
        thread.start();
        return thread;
    }

    /**
     * Same as getData, but the POST thread's constructor takes its arguments in a different order,
     * with requestType last.
     */
    public Thread postData(Context context, int requestType, String postURL, String params, ResponseHandler responseHandler) {
        Thread thread = new PostDataThread(this, postURL, context, params, responseHandler, requestType);
        thread.start();
        return thread;
    }

    /**
     * Branches on msg.what after a 200 response. With what == 1 the body is parsed as a content
     * manifest, what == 2 parses it as a subsidiary code, and what == 3 only logs it. Any other
     * value reads the body and makes no callback. A 404 becomes onError("404").
     */
    private void handleGetResponse(Message msg) {
        InputStream is = null;
        String serverResponse;
        StringBuilder sb = null;
        int i, responseCode = 0;
        int response = msg.what;
        ResponseHandler responseHandler = (ResponseHandler) msg.obj;

        try {
            // Returns without calling onReceive or onError, so a caller waiting on the handler
            // gets no callback at all.
            if (responseHandler.getResponse() == null) return;

            try {
                responseCode = responseHandler.getResponse().getResponseCode();

                Log.d(TAG, "Response" + responseCode);

                if (responseCode == Constants.RESPONSE_CODE_COMMON_SUCCESS) {
                    sb = new StringBuilder();
                    is = new BufferedInputStream(responseHandler.getResponse().getInputStream());
                    // Reads the body as UTF-8 text, one char at a time.
                    InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                    while ((i = reader.read()) != -1) {
                        sb.append((char) i);
                    }
                    if (response == Constants.ACTION_GET_METHOD) {
                        serverResponse = sb.toString();
                        responseHandler.onReceive(new ContentManifestParser().parseContentManifest(serverResponse));

                    } else if (response == Constants.ANALYTICS_REQ_TYPE) {
                        Log.d(TAG, "Response" + sb.toString());
                    } else if (response == Constants.SUBSIDIARY_CODE_REQ_TYPE) {
                        responseHandler.onReceive(responseParser.parseSubsidiaryCode(sb.toString()));
                    }

                } else {
                    responseHandler.onError(String.valueOf(responseCode));
                }
            } catch (IOException e) {
                // The error text is the exception's message, which can be null.
                responseHandler.onError(e.getMessage());
            } catch (IllegalStateException e) {
                responseHandler.onError(e.getMessage());
            } catch (NullPointerException e) {
                responseHandler.onError(e.getMessage());
            } finally {
                // Closes the stream on every path through the inner try, including errors during
                // reading. A close failure is only logged.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (NullPointerException e) {
            responseHandler.onError(e.getMessage());
        }
    }

    /**
     * Success here is only 201. A 200 goes to onError("200"), and msg.what is ignored, so every
     * 201 body is parsed as a registration response.
     */
    private void handlePostResponse(Message msg) {

        InputStream is = null;
        StringBuilder sb;
        int responseCode;
        ResponseHandler responseHandler = (ResponseHandler) msg.obj;

        try {
            if (responseHandler.getResponse() == null) return;

            try {
                responseCode = responseHandler.getResponse().getResponseCode();

                Log.d(null, "Response code : " + responseCode);

                if (responseCode == Constants.RESPONSE_CODE_REGISTER_SUCCESS) {

                    sb = new StringBuilder();
                    is = new BufferedInputStream(responseHandler.getResponse().getInputStream());
                    int i;
                    InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                    while ((i = reader.read()) != -1) {
                        sb.append((char) i);
                    }
                    responseHandler.onReceive(responseParser.parseRegistrationResponse(sb.toString()));

                } else {
                    responseHandler.onError(String.valueOf(responseCode));
                }
            } catch (IOException e) {
                responseHandler.onError(e.getMessage());
            } catch (IllegalStateException e) {
                responseHandler.onError(e.getMessage());
            } catch (NullPointerException e) {
                responseHandler.onError(e.getMessage());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ee) {
                    Log.e(TAG, ee.getMessage());
                }
            }
        } catch (NullPointerException e) {
            responseHandler.onError(e.getMessage());
        }
    }

    /**
     * Static bridges that let code outside the class invoke the private handlers on a given
     * instance.
     */
    public static void handleGetResponse(HttpClientThread httpClientThread, Message msg) {
        httpClientThread.handleGetResponse(msg);
    }

    public static void handlePostResponse(HttpClientThread httpClientThread, Message msg) {
        httpClientThread.handlePostResponse(msg);
    }
}
