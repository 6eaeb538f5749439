/*
 * Checks the app's network requests and their handlers against the test server. It covers
 * registration, the subsidiary list and the manifest as a service start chains them, and error
 * codes passed on in broadcasts. It also covers UTF-8 decoding of subsidiary names on a server of
 * its own, and the manifest comparison against a stored entry that has no version. Requests run in
 * the background, so each test waits on a handler's broadcast before reading the database or the
 * intent's extras.
 */
package com.samsung.dct.sta.manager.network;

import static org.junit.Assert.*;
import static com.samsung.dct.sta.ServerJobs.await;
import static com.samsung.dct.sta.ServerJobs.broadcast;

import android.app.Application;
import android.content.Intent;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.sta.model.RegistrationResponse;
import com.samsung.dct.sta.service.StaService;

import com.samsung.dct.sta.ServerJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import stubserver.StaServer;


/** Registration, subsidiary list and manifest against the server stand-in, as the service starts them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerJobs.startServer();
    }

    @Test
    public void serviceStartRegistersFetchesSubsidiariesAndStoresManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CMHelper db = new CMHelper(app);
        db.getContentManifestInfoList();
        Robolectric.buildService(StaService.class).create();

        // The manifest broadcast is waited for last, and the registration and subsidiary results
        // are then read as already stored.
        await(() -> broadcast(app, Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE) != null);
        RegistrationResponse registration = db.getRegisterDetails();
        assertNotNull(registration.getGrms_device_id());
        // The stored manifest URL points at the same server, under /v1/manifest.json.
        assertEquals(System.getProperty("sta.server") + "/v1/manifest.json", registration.getManifest_url());
        Intent subsidiaries = broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE);
        assertTrue(subsidiaries.getBooleanExtra("isSubsidiaryLoaded", false));
        // The list extra uses the action string itself as its key.
        assertEquals(List.of("SEUK", "SEF", "SEG"),
                subsidiaries.getStringArrayListExtra(Constants.ACTION_SUBSIDIARY_CHECKING_DONE));
        ContentManifest manifest = db.getContentManifestInfo();
        System.out.println("Registered session " + registration.getGrms_device_id() + "; subsidiaries "
                + subsidiaries.getStringArrayListExtra(Constants.ACTION_SUBSIDIARY_CHECKING_DONE) + "; manifest stored: "
                + manifest.getCollectionFilename() + " " + manifest.getCollectionHash());
        assertEquals("RetailMedia.zip", manifest.getCollectionFilename());
        // Thirty-two characters is the length of an MD5 written in hex.
        assertEquals(32, manifest.getCollectionHash().length());
        // With no manifest stored before, the new one asks for a download.
        assertTrue(broadcast(app, Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE)
                .getBooleanExtra("needsDownloadRetailMedia", false));
    }

    @Test
    public void badRegistrationAndMissingFilesReachTheHandlersErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A body that is not JSON gets status 400, which the handler copies into ERROR_MESSAGE of
        // the registration-done broadcast.
        NetworkManager.postData(app, Constants.REGISTRATION_URL, "{not json", Constants.REGISTRATION_REQ_TYPE);
        await(() -> broadcast(app, Constants.ACTION_END_REGISTERING_PROGRESS_DIALOG) != null);
        Intent done = broadcast(app, Constants.ACTION_REGISTRATION_DONE);
        assertFalse(done.getBooleanExtra(Constants.IS_REGISTRATION_SUCCESSFUL, true));
        assertEquals("400", done.getStringExtra(Constants.ERROR_MESSAGE));
        // A failed registration leaves no device id stored.
        assertNull(new CMHelper(app).getRegisterDetails().getGrms_device_id());

        NetworkManager.getData(app, System.getProperty("sta.server") + "/v1/none.json", Constants.SUBSIDIARY_CODE_REQ_TYPE);
        await(() -> broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE) != null);
        // A missing file gives 404, which is passed on in the subsidiary broadcast the same way.
        assertEquals("404", broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE).getStringExtra(Constants.ERROR_MESSAGE));
    }

    @Test
    public void subsidiaryNamesAreReadAsUtf8() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = Files.createTempDirectory("server").toFile();
        // Files.writeString writes UTF-8, so the non-ASCII letter comes back unchanged only if the
        // reader also decodes UTF-8.
        Files.writeString(new File(folder, "subsidiaries.json").toPath(), "{\"subsidiaries\": [\"S\u00dcD\"]}");
        int port;
        // Binding port 0 and closing the socket picks a free port, so this second server does not
        // collide with the shared one.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        StaServer server = new StaServer(folder, port);
        try {
            NetworkManager.getData(app, "http://localhost:" + port + "/v1/subsidiaries.json", Constants.SUBSIDIARY_CODE_REQ_TYPE);
            await(() -> broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE) != null);
            assertEquals(List.of("S\u00dcD"),
                    broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE).getStringArrayListExtra(Constants.ACTION_SUBSIDIARY_CHECKING_DONE));
        } finally {
            // Stopped in finally so the server does not outlive the test.
            server.stop();
        }
    }

    @Test
    public void aStoredManifestOfTheSameCollectionWithoutVersionIsNotCompared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentManifest stored = new ContentManifest();
        stored.setCollectionId("retail-media");
        // Because the stored entry has the same collection id and an empty version, no comparison
        // is made and no download is requested.
        stored.setCollectionVersion("");
        new CMHelper(app).insertNewContentManifest(stored);
        NetworkManager.getData(app, System.getProperty("sta.server") + "/v1/manifest.json", Constants.CONTENT_MANIFEST_REQ_TYPE);
        await(() -> broadcast(app, Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE) != null);
        assertFalse(broadcast(app, Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE).getBooleanExtra("needsDownloadRetailMedia", false));
    }
}
