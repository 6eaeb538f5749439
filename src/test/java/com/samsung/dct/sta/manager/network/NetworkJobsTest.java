package com.samsung.dct.sta.manager.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.sta.model.RegistrationResponse;
import com.samsung.dct.sta.service.StaService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.BindException;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StaServer;

/** Registration, subsidiary list and manifest against the server stand-in, as the service starts them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        try {
            new StaServer(new File("stubs/server"), URI.create(System.getProperty("sta.server")).getPort());
        } catch (BindException alreadyStarted) {
            // started by hand, or by an earlier test class in this JVM
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent broadcast(Application app, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void serviceStartRegistersFetchesSubsidiariesAndStoresManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CMHelper db = new CMHelper(app);
        db.getContentManifestInfoList();
        Robolectric.buildService(StaService.class).create();

        await(() -> broadcast(app, Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE) != null);
        RegistrationResponse registration = db.getRegisterDetails();
        assertNotNull(registration.getGrms_device_id());
        assertEquals(System.getProperty("sta.server") + "/v1/manifest.json", registration.getManifest_url());
        Intent subsidiaries = broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE);
        assertTrue(subsidiaries.getBooleanExtra("isSubsidiaryLoaded", false));
        assertEquals(List.of("SEUK", "SEF", "SEG"),
                subsidiaries.getStringArrayListExtra(Constants.ACTION_SUBSIDIARY_CHECKING_DONE));
        ContentManifest manifest = db.getContentManifestInfo();
        System.out.println("Registered session " + registration.getGrms_device_id() + "; subsidiaries "
                + subsidiaries.getStringArrayListExtra(Constants.ACTION_SUBSIDIARY_CHECKING_DONE) + "; manifest stored: "
                + manifest.getCollectionFilename() + " " + manifest.getCollectionHash());
        assertEquals("RetailMedia.zip", manifest.getCollectionFilename());
        assertEquals(32, manifest.getCollectionHash().length());
        assertTrue(broadcast(app, Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE)
                .getBooleanExtra("needsDownloadRetailMedia", false));
    }

    @Test
    public void badRegistrationAndMissingFilesReachTheHandlersErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkManager.postData(app, Constants.REGISTRATION_URL, "{not json", Constants.REGISTRATION_REQ_TYPE);
        await(() -> broadcast(app, Constants.ACTION_END_REGISTERING_PROGRESS_DIALOG) != null);
        Intent done = broadcast(app, Constants.ACTION_REGISTRATION_DONE);
        assertFalse(done.getBooleanExtra(Constants.IS_REGISTRATION_SUCCESSFUL, true));
        assertEquals("400", done.getStringExtra(Constants.ERROR_MESSAGE));
        assertNull(new CMHelper(app).getRegisterDetails().getGrms_device_id());

        NetworkManager.getData(app, System.getProperty("sta.server") + "/v1/none.json", Constants.SUBSIDIARY_CODE_REQ_TYPE);
        await(() -> broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE) != null);
        assertEquals("404", broadcast(app, Constants.ACTION_SUBSIDIARY_CHECKING_DONE).getStringExtra(Constants.ERROR_MESSAGE));
    }
}
