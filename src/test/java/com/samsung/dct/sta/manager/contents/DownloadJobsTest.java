/*
 * Exercises the content download paths against the test server. These cover the service's first
 * start, a later manifest check that downloads into the download folder, an app self-update named
 * by a manifest, and resuming a partial download from two kinds of server. setUp empties the
 * hidden and download folders and sets one foreground task before each test. Downloads run off the
 * main thread, so each step waits through ServerJobs.await on a broadcast or a file appearing. The
 * result is compared byte for byte with the collection file the server serves.
 */
package com.samsung.dct.sta.manager.contents;

import static org.junit.Assert.*;
import static com.samsung.dct.sta.ServerJobs.await;
import static com.samsung.dct.sta.ServerJobs.broadcast;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.manager.network.NetworkManager;
import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.sta.model.RegistrationResponse;
import com.samsung.dct.sta.service.StaService;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.StaUtils;

import org.junit.Before;
import com.samsung.dct.sta.ServerJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;


/** Content download from the manifest check and from a cut-off download, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private static final String SERVER = System.getProperty("sta.server");
    /**
     * The collection file the server serves. Every downloaded copy is checked against its bytes.
     */
    private static final File ZIP = new File("stubs/server/RetailMedia.zip");
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerJobs.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Removes what earlier tests left, so existence checks only see this test's downloads.
        FileUtils.deleteDirectory(StaPath.HIDDEN_PATH);
        FileUtils.deleteDirectory(StaPath.DOWNLOAD_FILE_PATH);
        // the device's foreground task, which the download's done broadcast names
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.samsung.dct.sta.AdminActivity");
        // The shadow ActivityManager reports this single task as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /**
     * A missing file returns false here instead of throwing from readAllBytes.
     */
    private static boolean sameBytes(File file) throws Exception {
        return file.exists() && Arrays.equals(Files.readAllBytes(ZIP.toPath()), Files.readAllBytes(file.toPath()));
    }

    /** The manifest check after the first registration, against the stand-in's manifest. */
    private void laterManifestCheck() throws Exception {
        // Clearing the first-registration flag sends the manifest response down the later-check
        // path instead of the first-start one.
        StaUtils.setIsFirstTimeRegistration(false, app);
        NetworkManager.getData(app, SERVER + "/v1/manifest.json", Constants.CONTENT_MANIFEST_REQ_TYPE);
        // The download-done broadcast ends the check, so callers can inspect the files right after
        // it.
        await(() -> broadcast(app, Constants.ACTION_CONTENTS_DOWNLOAD_DONE) != null);
    }

    /** Stores the changed manifest and asks for its collection, as the manifest check does. */
    private void downloadAgain(ContentManifest changed) {
        // The manifest is stored before the broadcast, so the broadcast's handler reads the
        // changed entry from the database.
        new CMHelper(app).insertNewContentManifest(changed);
        app.sendBroadcast(new Intent(Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE)
                .putExtra(Constants.NEEDS_DOWNLOAD_RETAILMEDIA, true));
    }

    @Test
    public void firstStartDownloadsTheCollectionIntoTheHiddenFolderAndSchedulesDecryption() throws Exception {
        new CMHelper(app).getContentManifestInfoList();
        Robolectric.buildService(StaService.class).create();

        File main = new File(StaPath.HIDDEN_RETAILMEDIAMAIN_DST_PATH, "RetailMedia.zip");
        // Waits for the file and also for the download cache to be gone, so the move out of the
        // cache has finished before the bytes are compared.
        await(() -> main.exists() && !new File(StaPath.DOWNLOAD_CACHE_DIR).exists());
        assertTrue(sameBytes(main));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After a first download, both the decryption alarm and the next periodic-check alarm must
        // be scheduled.
        for (String action : new String[] {Constants.ACTION_DECRYPT_CONTENTS_1AM, Constants.ACTION_PERIODIC_CHECKING_REQUEST}) {
            assertTrue(action, shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> shadowOf(alarm.operation)
                    .getSavedIntent().getAction().equals(action)));
        }
        System.out.println("Downloaded and verified " + main + " (" + main.length() + " bytes)");
    }

    @Test
    public void laterManifestDownloadsIntoTheDownloadFolderAndRefusesAWrongHash() throws Exception {
        laterManifestCheck();
        File file = new File(StaPath.DOWNLOAD_FILE_PATH, "RetailMedia.zip");
        assertTrue(sameBytes(file));
        // Both progress-dialog broadcasts are sent around the download.
        assertNotNull(broadcast(app, Constants.ACTION_START_DOWNLOADING_PROGRESS_DIALOG));
        assertNotNull(broadcast(app, Constants.ACTION_END_DOWNLOADING_PROGRESS_DIALOG));

        // Deleting the earlier download lets the last assertion show that a refused file is not
        // kept.
        file.delete();
        ContentManifest wrong = new CMHelper(app).getContentManifestInfo();
        // Raising the version makes the collection count as changed, so it is downloaded again.
        // Here it comes with a hash the test expects to be refused.
        wrong.setCollectionVersion("2");
        wrong.setCollectionHash("00000000000000000000000000000000");
        downloadAgain(wrong);
        await(() -> broadcast(app, Constants.ACTION_DISPLAY_ERROR_MESSAGE) != null);
        // The refusal reaches the UI as an error broadcast whose ERROR_RESPONSE extra is "Invalid
        // Hash".
        assertEquals("Invalid Hash", broadcast(app, Constants.ACTION_DISPLAY_ERROR_MESSAGE).getStringExtra("ERROR_RESPONSE"));
        assertFalse(file.exists());
    }

    @Test
    public void aManifestNamingAnotherClientVersionDownloadsTheAppAfterTheContent() throws Exception {
        File apk = new File(StaPath.EXTERNAL, "Download/RetailMedia.apk");
        apk.delete();
        laterManifestCheck();
        // the stand-in's manifest names the installed version, 1.0
        assertFalse(ContentsDownloadManager.needsApkDownloadOf(new ContentsDownloadManager(app, null, StaPath.DOWNLOAD_FILE_PATH, false)));

        // Only the client version changes, so the content stays the same and the app download
        // follows it.
        ContentManifest newer = new CMHelper(app).getContentManifestInfo();
        newer.setClientVersion("2.0");
        downloadAgain(newer);
        await(() -> broadcast(app, Constants.ACTION_SELF_UPDATE) != null);
        // The self-update broadcast carries the path of the apk in Download under external
        // storage.
        assertEquals(apk.getPath(), broadcast(app, Constants.ACTION_SELF_UPDATE).getStringExtra("path"));
        assertTrue(sameBytes(apk));

        // an app download the server refuses is not offered for install
        apk.delete();
        // Points the app download at a file the server does not serve, which the test expects to
        // end in the forbidden-request broadcast.
        newer.setClientDownloadUrl(SERVER + "/files/none.apk");
        downloadAgain(newer);
        await(() -> broadcast(app, Constants.ACTION_FORBBIDEN_REQUEST_ERROR) != null);
        // nothing is sent when the task ends, so let the main looper run a while for it
        long until = System.currentTimeMillis() + 500;
        // await idles the main looper on each pass, so this gives any late broadcast half a second
        // to arrive.
        await(() -> System.currentTimeMillis() > until);
        // Exactly one self-update broadcast, the earlier one, shows the failed download offered
        // nothing for install.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> Constants.ACTION_SELF_UPDATE.equals(intent.getAction())).count());
        assertFalse(apk.exists());
    }

    @Test
    public void serviceStartResumesACutOffDownloadFromItsSize() throws Exception {
        resumeCutOffDownloadFrom(SERVER + "/files/RetailMedia.zip");
    }

    @Test
    public void aServerThatSendsTheWholeFileWithoutItsLengthReplacesTheCutOffPart() throws Exception {
        // Answers every path with status 200 and the whole file. Length 0 in sendResponseHeaders
        // makes the body chunked, so no Content-Length is sent and any Range header is ignored.
        HttpServer whole = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        whole.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(Files.readAllBytes(ZIP.toPath()));
            exchange.close();
        });
        whole.start();
        try {
            resumeCutOffDownloadFrom("http://localhost:" + whole.getAddress().getPort() + "/RetailMedia.zip");
        } finally {
            // Stopped in finally, so the port and its thread are released even when the wait
            // fails.
            whole.stop(0);
        }
    }

    /** Leaves the first 100 bytes of the collection in the download cache and starts the service. */
    private void resumeCutOffDownloadFrom(String url) throws Exception {
        StaUtils.setIsFirstTimeRegistration(false, app);
        CMHelper db = new CMHelper(app);
        RegistrationResponse registration = new RegistrationResponse();
        // Sets the app up as already registered, with a stored manifest for the collection at url.
        registration.setUpdate_check_frequency("60");
        db.insertRegisterDetails(registration);
        ContentManifest cm = new ContentManifest();
        cm.setCollectionId("retail-media");
        cm.setCollectionVersion("1");
        cm.setCollectionUrl(url);
        cm.setCollectionFilename("RetailMedia.zip");
        // The expected hash is the MD5 of the whole file as 32 lowercase hex digits. Signum 1
        // keeps the BigInteger positive, and %032x keeps leading zeros, so a digest starting with
        // byte 0x0a still begins with "0a".
        cm.setCollectionHash(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(ZIP.toPath())))));
        db.insertNewContentManifest(cm);
        File cache = new File(StaPath.DOWNLOAD_CACHE_DIR);
        cache.getParentFile().mkdirs();
        // Only the first 100 bytes go into the cache file, the state a cut-off download leaves.
        // Whichever way the server answers, the final file must equal the full collection.
        Files.write(cache.toPath(), Arrays.copyOf(Files.readAllBytes(ZIP.toPath()), 100));

        Robolectric.buildService(StaService.class).create();

        File main = new File(StaPath.HIDDEN_RETAILMEDIAMAIN_DST_PATH, "RetailMedia.zip");
        // Waits for the finished file in the main hidden folder before comparing its bytes.
        await(main::exists);
        assertTrue(sameBytes(main));
    }
}
