/*
 * Runs the retail agent as a bound service whose binder carries out each IStaService call in this
 * process. installRetailFiles copies the main zip into the hidden main folder, unpacks it into the
 * default folder and unpacks the optional patch into the patch folder. It then rebuilds the
 * storage copy from both, ends with a media backup and reports each step to the caller's callback.
 * Timer and retail mode calls read and write Preference, while backup and reset each create a new
 * MediaRestoreManager. onCreate starts the preload installer, resumes a cached download and, while
 * the first-registration flag holds, broadcasts subsidiary checking and device registration.
 */
package com.samsung.dct.sta.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.manager.MediaRestoreManager;
import com.samsung.dct.sta.manager.contents.ContentsDownloadManager;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.Preference;
import com.samsung.dct.utils.StaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The retail agent's bound service. Backup and reset go to MediaRestoreManager; installing
 * unpacks the retail media zip files (main, then patch) into the RetailMedia folder and its hidden
 * backups; the timer and retail mode switch are stored preferences. On creation it starts the
 * first-run installer, resumes a download that was cut off and, until the first manifest is
 * stored, the subsidiary list and registration requests.
 */
public class StaService extends Service {
    private static final String TAG = "StaService";

    /**
     * The stub is created once with the service and handed out from every onBind, so all bound
     * clients share this one object.
     */
    private final IStaService.Stub binder = new IStaService.Stub() {
        @Override
        public void doBackup() {
            new MediaRestoreManager(StaService.this).onBackup();
        }

        @Override
        public void doResetBack() {
            new MediaRestoreManager(StaService.this).onRestore();
        }

        @Override
        public boolean installRetailFiles(String mainFile, String patchFile, IRetailMediaInstallerCallback callback)
                throws RemoteException {
            try {
                callback.onStartCopyObb();
                // Only the file name of mainFile is kept, so /a/b/Main.zip is copied to Main.zip
                // inside the hidden main folder.
                File main = new File(StaPath.HIDDEN_RETAILMEDIAMAIN_DST_PATH, new File(mainFile).getName());
                FileUtils.checkDirectory(main.getParentFile());
                Files.copy(new File(mainFile).toPath(), main.toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback.onStartExtractObb();
                // The hidden copy is unpacked, not the caller's file, and extract clears the
                // target folder first.
                extract(main, StaPath.DEFAULT_DST_PATH);
                if (patchFile != null) {
                    extract(new File(patchFile), StaPath.PATCH_DST_PATH);
                }
                // restoreDirectory first makes storage match the main content exactly, then the
                // patch files are laid over it, replacing files of the same name.
                FileUtils.restoreDirectory(StaPath.DEFAULT_DST_PATH, StaPath.COPY_STORAGE_PATH);
                FileUtils.copyDirectory(StaPath.PATCH_DST_PATH, StaPath.COPY_STORAGE_PATH);
                callback.onStartInstallApplication();
                callback.onStartCofiguringDevice();
                new MediaRestoreManager(StaService.this).onBackup();
                return true;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                return false;
            }
        }

        @Override
        public void uninstallRetailFiles() {
            // Both trees are deleted recursively, and a folder that is already missing is passed
            // over without an error.
            FileUtils.deleteDirectory(StaPath.COPY_STORAGE_PATH);
            FileUtils.deleteDirectory(StaPath.HIDDEN_PATH);
        }

        @Override
        public void setAutoResetTimer(int minutes) {
            Preference.getInstance(StaService.this).setAutoResetTimer(minutes);
        }

        @Override
        public int getAutoResetTimer() {
            return Preference.getInstance(StaService.this).getAutoResetTimer();
        }

        @Override
        public void retailModeOnOff(boolean enabled) {
            // The stored flag is the inverse of the argument: enabled true stores
            // retailModeDisabled false.
            Preference.getInstance(StaService.this).setRetailModeDisabled(!enabled);
        }

        @Override
        public boolean isRetailModeDisabled() {
            return Preference.getInstance(StaService.this).isRetailModeDisabled();
        }
    };

    /**
     * Unpacks every entry of zip under dir after deleting dir, so nothing from an earlier extract
     * remains. An entry whose canonical path does not start with the root, such as ../x, stops the
     * whole extract with IOException and leaves the entries already written in place. Directory
     * entries only create their folder. File entries create their parent first, because a zip may
     * omit directory entries, and replace any file of the same name.
     */
    private static void extract(File zip, String dir) throws IOException {
        FileUtils.deleteDirectory(dir);
        // The trailing separator keeps a sibling such as /d/RetailMedia2 from passing the prefix
        // test for /d/RetailMedia.
        String root = new File(dir).getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.checkDirectory(file);
                } else {
                    FileUtils.checkDirectory(file.getParentFile());
                    // Files.copy reads the ZipInputStream only to the end of the current entry, so
                    // the loop then moves on to the next entry.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitializeInstallerForPreload.install(this);
        if (ContentsDownloadManager.hasDownloadCache()) {
            ContentsDownloadManager.resumeLastDownload(this);
        }
        // The flag reads true until false is stored, so both broadcasts go out on each service
        // creation until then.
        if (StaUtils.getIsFirstTimeRegistration(this)) {
            sendBroadcast(new Intent(Constants.ACTION_SUBSIDIARY_CHECKING));
            sendBroadcast(new Intent(Constants.ACTION_REGISTER_DEVICE));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
