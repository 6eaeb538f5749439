/*
 * Stand-in for the phone's mms-sms provider (the system's, not to be had off the device):
 * answers content://mms-sms/threadID?recipient=…&createthread=… with the id of the thread whose
 * recipients are exactly the given ones, creating it when it is new and createthread is not false.
 * Threads and recipients are kept in SQLite. Registered by tests and runs only.
 */
package stubproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;
import java.util.TreeSet;

public class MmsSmsProvider extends ContentProvider {
    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "mmssms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                // Only _id and recipient_ids are kept, unlike the platform's threads table, which
                // also holds columns such as date, message_count, snippet and read.
                d.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT UNIQUE)");
                d.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> recipients = uri.getQueryParameters("recipient");
        boolean create = !"false".equals(uri.getQueryParameter("createthread"));
        SQLiteDatabase d = db.getWritableDatabase();
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : recipients) {
            long id = idOf(d, "SELECT _id FROM canonical_addresses WHERE address = ?", address);
            if (id < 0 && create) {
                ContentValues values = new ContentValues();
                values.put("address", address);
                id = d.insert("canonical_addresses", null, values);
            }
            ids.add(id);
        }
        // The key is TreeSet text such as [3, 7], where the platform stores the sorted recipient
        // ids space-separated, such as 3 7.
        String key = ids.toString();
        long thread = idOf(d, "SELECT _id FROM threads WHERE recipient_ids = ?", key);
        if (thread < 0 && create && !recipients.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("recipient_ids", key);
            thread = d.insert("threads", null, values);
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        if (thread >= 0) {
            cursor.addRow(new Object[] {thread});
        }
        return cursor;
    }

    private static long idOf(SQLiteDatabase d, String sql, String arg) {
        try (Cursor c = d.rawQuery(sql, new String[] {arg})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
