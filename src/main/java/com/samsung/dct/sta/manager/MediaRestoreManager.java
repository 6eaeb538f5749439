/*
 * Deletes scanned media on external storage and rebuilds the retail media folder from saved
 * copies, and keeps those copies in step with the media folder. onRestore asks the media scanner
 * to scan, then reads file paths from the MediaStore image, video and audio tables. It deletes
 * each path except those under a RetailMedia or BlueEngine folder or matching a configured
 * preserve entry. When folder sizes disagree, it then copies default, custom and patch content
 * back. onBackup copies memo folders into app-private storage, adds media-folder files that have
 * no default or patch copy to the custom folder, and deletes saved copies that the media folder no
 * longer holds.
 */
package com.samsung.dct.sta.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.config.Config;
import com.samsung.dct.sta.model.ResourcePathListModel;
import com.samsung.dct.utils.FileUtils;
import com.samsung.dct.utils.Log;
import com.samsung.dct.utils.StaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MediaRestoreManager implements RestoreManager {


    /**
     * External memo folders: onBackup copies SnoteData and SMemo into app-private storage, and
     * onRestore deletes all three at its end.
     */
    private static final String snoteDataPath = Environment.getExternalStorageDirectory() + File.separator + "SnoteData";

    private static final String smemoPath = Environment.getExternalStorageDirectory() + File.separator + "SMemo";

    private static final String tmemoPath = Environment.getExternalStorageDirectory() + File.separator + "TMemo";

    Context context;

    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_TYPE = "account_type";

    /**
     * App-private targets under getFilesDir(). Only onBackup writes them; no method shown here
     * reads them back.
     */
    private final String internalSnotePath;
    private final String internalSmemoPath;

    public MediaRestoreManager(Context context){
        this.context = context;

        internalSnotePath = context.getFilesDir() + File.separator +  "SnoteData";
        internalSmemoPath = context.getFilesDir() + File.separator + "SMemo";

    }

    @Override
    public void initManager() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onRestore() {

        Log.e("MediaRestoreManager", "CASEY WAS HERE: time check set alarm @" + Calendar.getInstance().getTime());
        Log.d("MediaRestoreManager", "===========MEDIA RESTORE START===========================");
        Log.d("MediaRestoreManager", "broadcasting media scan start intent");

        sendMediaScanStartIntent();
        ContentResolver contentResolver = context.getContentResolver();
        List<String> pathList = new ArrayList<>();

        // Fills pathList with the DATA column of every row in the three media tables; a query that
        // fails is logged and the next table is still read.
        collectMediaPaths(contentResolver, pathList);

        // An iterator is used so that entries can be removed while walking the list. Paths left in
        // the list are deleted below. For example, a path containing "/RetailMedia/" stays on
        // disk, while a camera photo is deleted unless it matches a preserve entry.
        Iterator<String> iterator = pathList.iterator();
        while(iterator.hasNext()) {
            String path = iterator.next();
            if(path.contains(File.separator + "RetailMedia" + File.separator) || path.contains(
                    File.separator +  "BlueEngine" + File.separator)) {
                iterator.remove();
                continue;
            }

            if(shouldPreserve(path)) {
                iterator.remove();
            }

        }
        // Only disk files are deleted here; the result of delete() is ignored, and no MediaStore
        // rows are touched.
        for (String path : pathList) {
            File file = new File(path);
            if(file.exists()) {
                file.delete();
            }
        }

        // Equal totals are taken to mean the media folder is intact. Example: default 100 MB +
        // custom 20 MB + patch 5 MB = 125 MB against a 125 MB media folder skips the restore, and
        // any difference runs it. Only sizes are compared, not file contents.
        if(FileUtils.getFolderSize(new File(StaPath.DEFAULT_DST_PATH)) + FileUtils.getFolderSize(new File(StaPath.CUSTOM_DST_PATH))+
                FileUtils.getFolderSize(new File(StaPath.PATCH_DST_PATH))!= FileUtils.getFolderSize(new File(StaPath.COPY_STORAGE_PATH)))
        {
            Log.d("MediaRestoreManager", "Restoring RetailMedia Folder");

            // Default content goes in first, then custom and patch content is copied in after it.
            FileUtils.restoreDirectory(StaPath.DEFAULT_DST_PATH, StaPath.COPY_STORAGE_PATH);
            FileUtils.copyDirectory(StaPath.CUSTOM_DST_PATH, StaPath.COPY_STORAGE_PATH);
            FileUtils.copyDirectory(StaPath.PATCH_DST_PATH, StaPath.COPY_STORAGE_PATH);
            FileUtils.cleanUpDirectory(StaPath.COPY_STORAGE_PATH, "RetailMedia");

            // RESTORE_PATHS hold paths relative to the external storage root, so the root is
            // prefixed to both sides.
            for(ResourcePathListModel model : Config.instance(context).RESTORE_PATHS) {
                FileUtils.restoreDirectory(Environment.getExternalStorageDirectory() + model.getSourcePath(), Environment.getExternalStorageDirectory() + model.getDestPath());
            }

            // A source or destination that starts with the literal "/sdcard" gets that prefix
            // replaced by the real external storage directory. For example, "/sdcard/Movies"
            // becomes root + "/Movies". The setters change the model objects inside the list that
            // Config.instance(context) returns.
            for (ResourcePathListModel model :  Config.instance(context).ABSOLUTE_RESOURCE_PATHS) {
                if (model.getSourcePath().startsWith("/sdcard")) {
                    String path = model.getSourcePath().replaceFirst("/sdcard", "");
                    model.setSourcePath(Environment.getExternalStorageDirectory() + path);
                }
                if (model.getDestPath().startsWith("/sdcard")){
                    String path = model.getDestPath().replaceFirst("/sdcard", "");
                    model.setDestPath(Environment.getExternalStorageDirectory() + path);
                }
                FileUtils.restoreDirectory(model.getSourcePath(), model.getDestPath());
            }

        }
        else {
            Log.d("MediaRestoreManager", "Folder size the same, skipping restoration of files");
        }
        // Runs on both branches, so the memo folders are removed even when the restore was
        // skipped.
        FileUtils.deleteDirectory(snoteDataPath);
        FileUtils.deleteDirectory(smemoPath);
        FileUtils.deleteDirectory(tmemoPath);

    }

    /**
     * Matching is by substring, not by exact name. For example, an entry "logo" keeps
     * "/DCIM/logo.png" and also "/Music/catalogo.mp3".
     */
    private boolean shouldPreserve(String path) {
        String[] filesToPreserve = Config.instance(context).PRESERVE_FILES;
        for (String file : filesToPreserve) {
            if (path.contains(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null cursor makes getColumnIndex throw; the catch logs it and the loop moves on to the
     * next URI.
     */
    private void collectMediaPaths(ContentResolver contentResolver, List<String> pathList) {
        for (Uri mediaUri : mediaUris) {
            Cursor cursor = contentResolver.query(mediaUri, null, null, null, null);

            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(columnIndex);

                    pathList.add(path);
                }
            } catch (Exception e) {
                Log.e("MediaRestoreManager", e.getMessage(), e);
            } finally {
                try {
                    if (cursor != null)
                        cursor.close();
                } catch (Exception e) {
                    Log.e("MediaRestoreManager", e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public void onBackup() {
        sendMediaScanStartIntent();


        boolean defaultExists = new File(StaPath.DEFAULT_DST_PATH).exists();
        boolean mediaExists = new File(StaPath.COPY_STORAGE_PATH).exists();

        // Runs when the app is not a system app, when the default folder exists, or when the media
        // folder is missing. Otherwise the backup does nothing.
        if(!(StaUtils.isSystemApplication(context)) || defaultExists || !mediaExists) {


            FileUtils.copyDirectory(snoteDataPath, internalSnotePath);
            FileUtils.copyDirectory(smemoPath, internalSmemoPath);

            // These lists hold full paths; getSimpleNames reduces them to bare file names so that
            // folders can be compared by name. updatedDefPathList holds the default paths and then
            // the patch paths.
            List<String> targetPathList = FileUtils.getFileNamesFromDirectory(new File(StaPath.COPY_STORAGE_PATH));
            List<String> defaultPathList = FileUtils.getFileNamesFromDirectory(new File(StaPath.DEFAULT_DST_PATH));
            List<String> patchPathList = FileUtils.getFileNamesFromDirectory(new File(StaPath.PATCH_DST_PATH));
            List<String> updatedDefPathList = new ArrayList<>();

            updatedDefPathList.addAll(defaultPathList);
            updatedDefPathList.addAll(patchPathList);
            List<String> customPathList = FileUtils.getFileNamesFromDirectory(new File(StaPath.CUSTOM_DST_PATH));
            File fotaUpdateRestorePath = new File(StaPath.FOTA_UPDATE_RESTORE_PATH);

            List<String> filenameTargetPathList = FileUtils.getSimpleNames(targetPathList);
            List<String> filenameDefaultPathList = FileUtils.getSimpleNames(updatedDefPathList);
            List<String> updatedCustomPathList = createCustomDirIfEmpty(customPathList);

            // copyMissingFiles appends each file it copies into updatedCustomPathList. The new
            // custom copies are therefore part of the list at the next step and survive the
            // removal.
            copyMissingFiles(targetPathList, updatedCustomPathList,
                    filenameDefaultPathList);
            updatedDefPathList.addAll(updatedCustomPathList);
            // The list passed in holds default, patch and custom paths. Any of those files whose
            // name is not in the media folder is deleted. For example, if default holds a.mp4 and
            // the media folder does not, the default copy is deleted.
            removeUnlistedFiles(updatedDefPathList,
                    filenameTargetPathList, StaPath.DEFAULT_DST_PATH);
        }

    }

    /**
     * Matching is by exact, case-sensitive file name, so "A.JPG" in the media folder does not
     * match a default "a.jpg" and is copied. The copy is then found with a case-insensitive lookup
     * so that its real path can be recorded.
     */
    private void copyMissingFiles(List<String> targetPathList, List<String> updatedCustomPathList, List<String> filenameUpdatedDefPathList) {
        for (String target: targetPathList) {
            File targetFile = new File(target);

            boolean match = filenameUpdatedDefPathList.contains(targetFile.getName());
            if (!match) {
                FileUtils.copyFileToDirectory(targetFile.getName(), StaPath.COPY_STORAGE_PATH, StaPath.CUSTOM_DST_PATH);
                File copied = FileUtils.findFileIgnoreCase(new File(StaPath.CUSTOM_DST_PATH), targetFile.getName());
                if (copied != null) {
                    updatedCustomPathList.add(copied.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Handles a null or empty listing by creating the custom folder and returning a new list that
     * copyMissingFiles can append to.
     */
    private List<String> createCustomDirIfEmpty(List<String> customPathList) {
        if (customPathList == null||customPathList.isEmpty()) {
            FileUtils.makeDirectory(StaPath.CUSTOM_DST_PATH);
            customPathList = new ArrayList<>();
        }
        return customPathList;
    }

    /**
     * In onBackup, customPathList holds all three saved-copy lists and filenameDefaultPathList
     * holds the media-folder names. Unmatched paths are collected first and deleted after the
     * walk.
     */
    private void removeUnlistedFiles(List<String> customPathList,List<String> filenameDefaultPathList, String restoreCache) {
        if(customPathList != null) {
            List<String> removedPaths = new ArrayList<>();
            Iterator<String> iterator = customPathList.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                File file = new File(path);
                if(!filenameDefaultPathList.contains(file.getName())) {
                    iterator.remove();
                    removedPaths.add(path);
                }
            }
            for(String path : removedPaths) {
                new File(path).delete();
            }

            // In onBackup, restoreCache is the default folder, and its own folder name is passed
            // as the second argument.
            FileUtils.cleanUpDirectory(restoreCache, new File(restoreCache).getName());
        }

    }

    @Override
    public void onInstall() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deinitManager() {
        throw new UnsupportedOperationException();
    }

    /**
     * Only these three external tables are read, so files the scanner indexes elsewhere are never
     * deleted by onRestore.
     */
    private static final Uri[] mediaUris =
            {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};

    public void sendMediaScanStartIntent() {
        String path = "file://" + Environment.getExternalStorageDirectory();
        context.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
    }

}
