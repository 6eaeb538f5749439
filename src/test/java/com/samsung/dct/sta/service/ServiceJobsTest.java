/*
 * Calls the service through its binder and proxy as a client would: install, settings, uninstall,
 * backup and reset, plus the installer that runs at first service start. setUp clears the hidden
 * and copy folders so each test begins with no installed files. Each bind creates a new service.
 * State that lasts between starts lives in files and in static fields, which the last test reaches
 * by reflection.
 */
package com.samsung.dct.sta.service;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubproviders.MediaStoreProvider;

/** The service's calls as a bound client makes them, and the first-run installer. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    @Before
    public void setUp() {
        FileUtils.deleteDirectory(StaPath.HIDDEN_PATH);
        FileUtils.deleteDirectory(StaPath.COPY_STORAGE_PATH);
    }

    /**
     * Wraps the binder from onBind in StaServiceProxy, so every call goes through the IStaService
     * interface instead of the service object.
     */
    private static IStaService bind() {
        StaService service = Robolectric.buildService(StaService.class).create().get();
        return new StaServiceProxy(service.onBind(new Intent("com.samsung.dct.sta.service.IStaService")));
    }

    /**
     * Paths are resolved under external storage as StaPath read it. The overload below takes any
     * root and creates missing parent folders.
     */
    private static File write(String path, String text) throws Exception {
        return write(new File(StaPath.EXTERNAL), path, text);
    }

    private static File write(File root, String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    public void clientCallsReachTheServiceThroughTheProxy() throws Exception {
        IStaService service = bind();
        List<String> steps = new ArrayList<>();
        // Installs from the collection archive. The callback records each step, and the assertion
        // below fixes their order.
        boolean installed = service.installRetailFiles(new File("stubs/server/RetailMedia.zip").getAbsolutePath(), null,
                new IRetailMediaInstallerCallback.Stub() {
                    @Override public void onStartCopyObb() { steps.add("copy"); }
                    @Override public void onStartExtractObb() { steps.add("extract"); }
                    @Override public void onStartInstallApplication() { steps.add("install"); }
                    @Override public void onStartCofiguringDevice() { steps.add("configure"); }
                });
        assertTrue(installed);
        assertEquals(List.of("copy", "extract", "install", "configure"), steps);
        // Files from the archive end up in both the copy folder and the default destination.
        assertTrue(new File(StaPath.COPY_STORAGE_PATH, "welcome.txt").exists());
        assertTrue(new File(StaPath.DEFAULT_DST_PATH, "offers.txt").exists());

        service.setAutoResetTimer(15);
        assertEquals(15, service.getAutoResetTimer());
        service.retailModeOnOff(false);
        assertTrue(service.isRetailModeDisabled());

        // Uninstall removes the copy folder and the hidden folder entirely.
        service.uninstallRetailFiles();
        assertFalse(new File(StaPath.COPY_STORAGE_PATH).exists());
        assertFalse(new File(StaPath.HIDDEN_PATH).exists());
    }

    @Test
    public void resetRestoresTheBackedUpMediaAndKeepsPreservedFiles() throws Exception {
        // Registers the provider under the media authority so the reset's media queries resolve to
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IStaService service = bind();
        File shown = write("/RetailMedia/welcome.txt", "welcome");
        File added = write("/RetailMedia/added.txt", "added by the store");
        // Backup copies the RetailMedia folder, including a file added after install, into the
        // custom destination.
        service.doBackup();
        assertTrue(new File(StaPath.CUSTOM_DST_PATH, "added.txt").exists());

        shown.delete();
        // the media store and the configured restore paths look at the current external storage, which StaPath read at its load
        File sdcard = Environment.getExternalStorageDirectory();
        File photo = write(sdcard, "DCIM/photo.jpg", "photo");
        File screenshot = write(sdcard, "Pictures/Screenshots/shot.png", "shot");
        write(sdcard, ".sta/wallpaper/wall.png", "wall");
        // Reset restores the deleted file and keeps the added one. It removes the DCIM photo,
        // keeps the screenshot, and copies the wallpaper from .sta/wallpaper into
        // Pictures/Wallpaper.
        service.doResetBack();

        assertTrue(shown.exists());
        assertTrue(added.exists());
        assertFalse(photo.exists());
        assertTrue(screenshot.exists());
        assertEquals("wall", Files.readString(new File(sdcard, "Pictures/Wallpaper/wall.png").toPath()));
    }

    @Test
    public void firstStartBacksUpThePreloadedFolderAndASecondStartDoesNot() throws Exception {
        // Both fields are private statics. Setting installed to false makes the installer act as
        // it would in a fresh process.
        Field installed = InitializeInstallerForPreload.class.getDeclaredField("installed");
        Field thread = InitializeInstallerForPreload.class.getDeclaredField("installThread");
        installed.setAccessible(true);
        thread.setAccessible(true);
        installed.setBoolean(null, false); // a new process
        write("/RetailMedia/welcome.txt", "preloaded");
        Robolectric.buildService(StaService.class).create();
        ((Thread) thread.get(null)).join(5000);
        // The join above waits at most five seconds for the installer thread, so its backup is
        // complete before this check.
        assertTrue(new File(StaPath.CUSTOM_DST_PATH, "welcome.txt").exists());

        // With the hidden folder cleared, the backup can only reappear if the second start
        // installs again.
        FileUtils.deleteDirectory(StaPath.HIDDEN_PATH);
        Robolectric.buildService(StaService.class).create();
        ((Thread) thread.get(null)).join(5000);
        // installed is still true from the first start, so no new backup is made.
        assertFalse(new File(StaPath.CUSTOM_DST_PATH).exists());
    }
}
