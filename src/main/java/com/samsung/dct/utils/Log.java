/*
 * Forwards debug and error logs to android.util.Log, passing each message through String.valueOf
 * so that a null message is logged as the text null.
 */
package com.samsung.dct.utils;

/**
 * The app's log calls, handed to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
