/*
 * Picks the last stored manifest off the main thread and, back on the main thread, starts its
 * collection download with resume on. Nothing happens if there is no manifest or its collection
 * URL is empty.
 */
package com.samsung.dct.sta.manager.contents;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.model.ContentManifest;

import java.util.ArrayList;

/**
 * Resumes the download of the newest manifest's collection into the hidden main folder; the
 * download continues from the partial file.
 */
public class ResumeDownloadTask extends AsyncTask<Context, Void, ContentManifest> {
    private final Context context;

    public ResumeDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected ContentManifest doInBackground(Context... params) {
        // The Context passed to execute is ignored; the constructor's context is used.
        ArrayList<ContentManifest> manifests = new CMHelper(context).getContentManifestInfoList();
        // The last element of the stored list is taken as the newest manifest; an empty list gives
        // null.
        return manifests.isEmpty() ? null : manifests.get(manifests.size() - 1);
    }

    @Override
    protected void onPostExecute(ContentManifest cm) {
        // A null or empty collection URL means there is nothing to download.
        if (cm != null && cm.getCollectiontUrl() != null && !cm.getCollectiontUrl().equals("")) {
            // The true flag asks for a resumed download, unlike the fresh one that
            // NetworkRequestReceiver starts.
            new ContentsDownloadManager(context, cm.getCollectiontUrl(),
                    StaPath.HIDDEN_RETAILMEDIAMAIN_DST_PATH + "/" + cm.getCollectionFilename(),
                    cm.getCollectionHash(), true).download(context);
        }
    }
}
