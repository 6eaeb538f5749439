/*
 * Downloads one content file in the background into a fixed cache file, then moves it to the
 * manager's save path and reports the result by broadcast. All download state lives on the
 * ContentsDownloadManager: URL, save path, sizes, progress, running flag and open connection. The
 * task reads and writes that state through the manager's static accessors and keeps only the
 * finished flag itself. onPreExecute and onPostExecute run on the main thread around
 * doInBackground, which does the network and file work. A cache file left by an earlier run is
 * resumed with an HTTP Range request, and the running flag is the switch that stops the read loop.
 */
package com.samsung.dct.sta.manager.contents;

import android.content.Intent;
import android.os.AsyncTask;

import com.samsung.dct.analytics.report.AnalyticsHandler;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.connection.CertificatePinningTrustManager;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.StaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Class Name : ContentDownloadTask
 * Description : Defines class overrides method of asyncTask.
 */
public class ContentDownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Holds the download's state; the task updates it in place, so the manager sees progress and
     * the running flag as they change.
     */
    final ContentsDownloadManager manager;
    /** Whether the whole body was read, which the app's own update needs before it is installed. */
    private boolean finished;
    
    public ContentDownloadTask(ContentsDownloadManager manager) {
        this.manager = manager;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        // Only downloads whose save path lies under the download folder open the progress dialog.
        // onPostExecute closes it with the same test, so the two broadcasts stay paired.
        if(ContentsDownloadManager.getSavePathOf(this.manager).contains(StaPath.DOWNLOAD_FILE_PATH)) {
            Intent intent = new Intent("com.samsung.grms.start.progress.dialog");
            ContentsDownloadManager.getAppContext().sendBroadcast(intent);
        }
        
    }
    
    protected Void doInBackground(Void ... params) {
        Log.d(ContentsDownloadManager.getTag(),
                "Starting download for: " + ContentsDownloadManager.getDownloadUrlOf(this.manager));
        // Reports the downloading status before any connection is made, so it is sent even if the
        // download then fails.
        Intent reportIntent = new Intent("com.samsung.grms.retail.analytics.report");
        Log.d(ContentsDownloadManager.getTag(),
                "Start sending analytics request to server for content status update to: downloading");
        reportIntent.putExtra("contentStatus", "downloading");
        ContentsDownloadManager.getAppContext().sendBroadcast(reportIntent);

        // Wraps the pinning trust manager in a TLS context and makes its socket factory the
        // process-wide default for HttpsURLConnection, which the connection opened below picks up.
        // If the context cannot be built, the stack trace is printed and the previous default
        // stays.
        TrustManager[] trustManagers = {new CertificatePinningTrustManager(ContentsDownloadManager.getAppContext())};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        BufferedInputStream input = null;
        RandomAccessFile output = null;
        // Set before connecting, because the read loop checks it on every chunk.
        ContentsDownloadManager.setDownloadingOf(this.manager, true);
        try {
            URL url = new URL(ContentsDownloadManager.getDownloadUrlOf(this.manager));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                connection = (HttpsURLConnection) url.openConnection();
            }
            // Kept on the manager so the finally block can disconnect it through the same
            // accessor.
            ContentsDownloadManager.setConnectionOf(this.manager, connection);
            connection.setConnectTimeout(5000);
            File cacheFile = new File(StaPath.DOWNLOAD_CACHE_DIR);
            FileUtils.checkDirectory(cacheFile.getParentFile());
            // resume a partially downloaded file
            if (cacheFile.exists()) {
                // Resume case: the bytes already cached count as downloaded, and the Range header
                // asks only for the rest. For example, a 4000-byte cache sends "bytes=4000-".
                ContentsDownloadManager.setDownloadedSizeOf(this.manager, cacheFile.length());
                connection.setAllowUserInteraction(true);
                connection.setRequestProperty("Range",
                        "bytes=" + ContentsDownloadManager.getDownloadedSizeOf(this.manager) + "-");
            }
            connection.connect();
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                // the server sent the whole file, not the rest of it
                ContentsDownloadManager.setDownloadedSizeOf(this.manager, 0);
            }
            // Any status other than 200 or 206 ends the download without reading the body.
            // finished stays false, so a self-update is not installed.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()
                    && HttpURLConnection.HTTP_PARTIAL != connection.getResponseCode()) {
                ContentsDownloadManager.broadcastErrorOf(this.manager,
                        "com.samsung.grms.retail.error.forbidden.request");
                ContentsDownloadManager.setDownloadingOf(this.manager, false);
            } else {
                // The total is the bytes already on disk plus the body length; an unknown length
                // (-1) is clamped to 0. Example: 4000 cached bytes and a 206 reply with a
                // 6000-byte body give a total of 10000.
                ContentsDownloadManager.setTotalSizeOf(this.manager,
                        ContentsDownloadManager.getDownloadedSizeOf(this.manager)
                        + Math.max(0L, connection.getContentLengthLong()));
                Log.d(ContentsDownloadManager.getTag(),
                        "Download has filesize of " + ContentsDownloadManager.getTotalSizeOf(this.manager));
                Log.d(ContentsDownloadManager.getTag(), "Downloading to " + StaPath.DOWNLOAD_CACHE_DIR);
                byte[] buffer = new byte[1024];
                long downloaded = ContentsDownloadManager.getDownloadedSizeOf(this.manager);
                input = new BufferedInputStream(connection.getInputStream());
                output = new RandomAccessFile(cacheFile, "rw");
                // Writing starts at the resume offset, and setLength cuts off anything past it.
                // After a 200 reply the offset is 0, so an old cache file is emptied and fully
                // rewritten.
                output.seek(ContentsDownloadManager.getDownloadedSizeOf(this.manager));
                output.setLength(ContentsDownloadManager.getDownloadedSizeOf(this.manager));
                int read = input.read(buffer);
                int lastLoggedProgress = -1;
                Log.d(ContentsDownloadManager.getTag(), "Download at 0%");
                // Loops until the stream ends or the running flag is cleared. A cancel seen during
                // a pass still writes that chunk, and the loop stops on the next check.
                for (; read != -1 && ContentsDownloadManager.isDownloadingOf(this.manager); read = input.read(buffer)) {
                    if (this.manager.isCanceled()) {
                        ContentsDownloadManager.setDownloadingOf(this.manager, false);
                    }
                    downloaded += read;
                    // Progress is a whole percent of the total, e.g. 5000 of 10000 bytes gives 50.
                    // With a total of 0 it is left unchanged, which avoids dividing by zero.
                    if (ContentsDownloadManager.getTotalSizeOf(this.manager) > 0L) {
                        ContentsDownloadManager.setProgressOf(this.manager,
                                (int) ((double) (100L * downloaded) / ContentsDownloadManager.getTotalSizeOf(this.manager)));
                    }
                    // log progress in steps of 10%
                    if (ContentsDownloadManager.getProgressOf(this.manager) > lastLoggedProgress + 10) {
                        // Logs once progress passes the last mark by more than 10, rounding the
                        // mark down to a multiple of 10. From -1, 10% logs "10%", then 21% logs
                        // "20%", then 31% logs "30%".
                        lastLoggedProgress = ContentsDownloadManager.getProgressOf(this.manager) / 10 * 10;
                        Log.d(ContentsDownloadManager.getTag(), "Download at " + lastLoggedProgress + "%");
                    }
                    output.write(buffer, 0, read);
                }
                // True only when the stream reached its end; a stop through the running flag or an
                // exception leaves it false.
                finished = read == -1;
                Log.d(ContentsDownloadManager.getTag(), "Download at 100%. Finished Download");
            }
        } catch (MalformedURLException e) {
            Log.e(ContentsDownloadManager.getTag(), e.getMessage(), e);
        } catch (IOException e) {
            // An IOException anywhere from connecting to writing broadcasts an interrupted
            // download. The partial cache file is not deleted, so its length becomes the resume
            // offset on the next run.
            Intent interruptedIntent = new Intent("com.samsung.grms.retail.error.interrupted.download");
            ContentsDownloadManager.getAppContext().sendBroadcast(interruptedIntent);
            Log.e(ContentsDownloadManager.getTag(), e.getMessage(), e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                Log.e(getClass().getName(), e.getMessage());
                e.printStackTrace();
            }
            if (ContentsDownloadManager.getConnectionOf(this.manager) != null) {
                ContentsDownloadManager.getConnectionOf(this.manager).disconnect();
            }
        }
        // Clears the running flag after both the success and the error branches.
        ContentsDownloadManager.setDownloadingOf(this.manager, false);
        return null;
    }
    
    protected void onPostExecute(Void result) {
        if (ContentsDownloadManager.getSavePathOf(this.manager).contains(StaPath.DOWNLOAD_FILE_PATH)) {
            ContentsDownloadManager.getAppContext().sendBroadcast(new Intent("com.samsung.grms.end.progress.dialog"));
        }
        Log.d(ContentsDownloadManager.getTag(), "Download Done at " + ContentsDownloadManager.getSavePathOf(this.manager));
        File cacheFile = new File(StaPath.DOWNLOAD_CACHE_DIR);
        // The app's own update package is moved and handed on for install only when the body was
        // read to the end. The early return also skips the APK download check below.
        if (ContentsDownloadManager.getSavePathOf(this.manager).contains("RetailMedia.apk")) {
            if (!finished) {
                return;
            }
            StaUtils.moveFile(cacheFile, new File(ContentsDownloadManager.getSavePathOf(this.manager)));
            Intent updateIntent = new Intent("com.samsung.grms.retails.self.update");
            updateIntent.putExtra("path", ContentsDownloadManager.getSavePathOf(this.manager));
            ContentsDownloadManager.getAppContext().sendBroadcast(updateIntent);
        } else if (ContentsDownloadManager.isDownloadVerifiedOf(this.manager)) {
            StaUtils.moveFile(cacheFile, new File(ContentsDownloadManager.getSavePathOf(this.manager)));
            if (ContentsDownloadManager.getSavePathOf(this.manager).contains(StaPath.DOWNLOAD_FILE_PATH)) {
                Log.d(ContentsDownloadManager.getTag(), "Putting Retailmedia.main in downloads done... broadcasting");
                Intent doneIntent = new Intent("com.samsung.grms.retails.download.contents.done");
                // True unless the caller component's class name contains CarrierCertActivity.
                doneIntent.putExtra("isinRegisterActivity",
                        !ContentsDownloadManager.getCallerComponentOf(this.manager).getClassName()
                                .contains("CarrierCertActivity"));
                ContentsDownloadManager.getAppContext().sendBroadcast(doneIntent);
            } else if (ContentsDownloadManager.getSavePathOf(this.manager)
                    .contains(StaPath.HIDDEN_RETAILMEDIAMAIN_DST_PATH)) {
                Log.d(ContentsDownloadManager.getTag(),
                        "Putting Retailmedia.main in hidden folder done...Wait for alarm");
                // The first version check comes one interval after the current minute: seconds are
                // zeroed, and the stored frequency in minutes becomes milliseconds. For example,
                // "30" gives 30 × 60 × 1000 = 1800000 ms.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.SECOND, 0);
                long startTime = calendar.getTimeInMillis();
                long interval = Long.parseLong(new CMHelper(ContentsDownloadManager.getAppContext())
                        .getRegisterDetails().getUpdate_check_frequency()) * 60L * 1000L;
                long firstCheckTime = startTime + interval;
                ContentsDownloadManager.startDecryptingAlarm(ContentsDownloadManager.getAppContext());
                ContentsDownloadManager.startVerChecking(ContentsDownloadManager.getAppContext(), firstCheckTime,
                        interval);
                AnalyticsHandler.startAnalyticsReport(ContentsDownloadManager.getAppContext(),
                        StaUtils.getStartReportingTime(ContentsDownloadManager.getAppContext()),
                        StaUtils.getReportingTimeInterval(ContentsDownloadManager.getAppContext()), "old");
            }
        } else {
            Intent errorIntent = new Intent("com.samsung.grms.retail.display.error");
            errorIntent.putExtra("ERROR_RESPONSE", "Invalid Hash");
            ContentsDownloadManager.getAppContext().sendBroadcast(errorIntent);
        }
        // Reached after every branch above except the unfinished self-update, which returned
        // early.
        if (ContentsDownloadManager.needsApkDownloadOf(this.manager)) {
            Log.d(ContentsDownloadManager.getTag(), "---------START DOWNLOAD APK FILE----");
            ContentsDownloadManager.downloadAPKFile(ContentsDownloadManager.getAppContext());
        }
    }
}
