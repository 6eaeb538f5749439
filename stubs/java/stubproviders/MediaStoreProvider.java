/*
 * Stand-in for the device's media store (the system's, not to be had off the device): answers
 * content://media/external/{images,video,audio}/media with the column _data, the paths of the
 * files of that kind (by their file type) that are on external storage, outside hidden folders
 * as the device's media scanner skips them. Read-only. Registered by tests and runs only.
 */
package stubproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.net.URLConnection;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String kind = uri.getPathSegments().get(1); // images, video or audio
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
        addFiles(Environment.getExternalStorageDirectory(), kind.equals("images") ? "image/" : kind + "/", cursor);
        return cursor;
    }

    private static void addFiles(File folder, String type, MatrixCursor cursor) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            } else if (file.isDirectory()) {
                addFiles(file, type, cursor);
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime != null && mime.startsWith(type)) {
                cursor.addRow(new Object[] {file.getPath()});
            }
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
