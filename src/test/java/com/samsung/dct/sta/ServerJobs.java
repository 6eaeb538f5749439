package com.samsung.dct.sta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.BindException;
import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StaServer;

/** What the tests of the server jobs share: the server stand-in, waiting for the app's threads, its broadcasts. */
public class ServerJobs {

    public static void startServer() throws Exception {
        try {
            new StaServer(new File("stubs/server"), URI.create(System.getProperty("sta.server")).getPort());
        } catch (BindException alreadyStarted) {
            // started by hand, or by an earlier test class in this JVM
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app's latest broadcast with the action, or null. */
    public static Intent broadcast(Application app, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
