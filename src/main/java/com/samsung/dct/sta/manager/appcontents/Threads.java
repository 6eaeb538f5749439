package com.samsung.dct.sta.manager.appcontents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.samsung.dct.utils.Log;

import java.util.HashSet;
import java.util.Set;

public class Threads {
    /**
     * Each recipient is appended to this URI as a repeated "recipient" query parameter.
     */
    private static final Uri threadIdUri =
            Uri.parse("content://mms-sms/threadID");

    private static final String[] projection = new String[] { BaseColumns._ID };

    private Threads() {
    }

    /**
     * This is a single-recipient version of {@code getOrCreateThreadId}.
     * @param context the context object to use.
     * @param recipient the recipient to send to.
     * @return the thread id.
     */
    public static long getOrCreateThreadId(Context context, String recipient) {
        // Wraps the single address in a HashSet, so it takes the same path as the multi-recipient
        // call.
        Set<String> recipients = new HashSet<String>();

        recipients.add(recipient);
        return getOrCreateThreadId(context, recipients);
    }

    /**
     * Given a set of recipients return its thread ID.
     */
    public static long getOrCreateThreadId(
            Context context, Set<String> recipients) {
        return getOrCreateThreadId(context, recipients, true);
    }
    /**
     * Returns the _ID of the first row. With createThread false, a missing result gives -1; with
     * true, it throws IllegalArgumentException.
     */
    public static long getOrCreateThreadId(
            Context context, Set<String> recipients, boolean createThread) {

        Uri.Builder uriBuilder = threadIdUri.buildUpon();

        for (String recipient : recipients) {
            if (AddressUtils.needsNormalizing(recipient)) {
                recipient = AddressUtils.normalize(recipient);
            }
            // Parameters follow the set's iteration order, and duplicate addresses were already
            // collapsed by the Set.
            uriBuilder.appendQueryParameter("recipient", recipient);
        }
        // Sent as the text "true" or "false".
        uriBuilder.appendQueryParameter("createthread", String.valueOf(createThread));

        Uri uri = uriBuilder.build();

        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(),
                uri, projection, null, null, null);
        // A null cursor and a cursor with no rows both fall through to the createThread check
        // below.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e("RetailMode-Threads", "getOrCreateThreadId returned no rows!");
                }
            } finally {
                cursor.close();
            }
        }

        if (createThread) {
            throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
        }
        return -1L;
    }
}
