/*
 * Lets callers query a content provider without catching database errors themselves.
 */
package com.samsung.dct.sta.manager.appcontents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.samsung.dct.utils.Log;

/**
 * A content query that gives null instead of throwing when the provider's database fails.
 */
public final class SqliteWrapper {

    public static Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        try {
            // ContentResolver.query can also return null on its own, so callers must check for
            // null in either case.
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLiteException e) {
            Log.e("SqliteWrapper", "Catch a SQLiteException when query: " + e.getMessage(), e);
            return null;
        }
    }
}
