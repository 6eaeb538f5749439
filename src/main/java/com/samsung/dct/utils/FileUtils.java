/*
 * Recursive folder helpers over java.io.File: creating, sizing, copying, mirroring, pruning and
 * deleting trees, plus listing files and finding one by name. Recursion stops where listFiles
 * returns null, which happens for plain files and missing paths, so a missing path gives an empty,
 * zero or null result rather than an exception. Copy errors on single files are logged and the
 * walk goes on, so a copy can end partly done without the caller being told.
 */
package com.samsung.dct.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * File and folder work for the media backup, restore and download.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** Makes the folder when it is missing. */
    public static void checkDirectory(File dir) {
        if (dir != null && !dir.exists()) {
            // mkdirs creates any missing parent folders as well.
            dir.mkdirs();
        }
    }

    public static void makeDirectory(String path) {
        checkDirectory(new File(path));
    }

    /** Bytes of all files under the folder; 0 when it is missing. */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            // A plain file counts as its own length, which ends the recursion. For example, a
            // folder with files of 10 and 20 bytes and a subfolder holding 5 bytes gives 35.
            return dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            size += getFolderSize(file);
        }
        return size;
    }

    /** Copies everything under src into dst, keeping what dst holds already. */
    public static void copyDirectory(String src, String dst) {
        File[] files = new File(src).listFiles();
        if (files == null) {
            return;
        }
        // dst is created only once src has listed, so a missing src leaves dst untouched.
        makeDirectory(dst);
        for (File file : files) {
            File target = new File(dst, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file.getPath(), target.getPath());
            } else {
                try {
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /** Makes dst hold exactly what src holds; nothing happens when src is missing. */
    public static void restoreDirectory(String src, String dst) {
        if (!new File(src).isDirectory()) {
            return;
        }
        // Deleting first is what drops files that dst has and src lacks; copyDirectory alone would
        // keep them.
        deleteDirectory(dst);
        copyDirectory(src, dst);
    }

    /** Removes the empty folders left under the named folder at path. */
    public static void cleanUpDirectory(String path, String name) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are pruned before the emptiness test, so a chain of nested empty
                // folders collapses in one call; the folder at path itself is never removed.
                cleanUpDirectory(file.getPath(), file.getName());
                if (file.list().length == 0) {
                    file.delete();
                }
            }
        }
        Log.d(TAG, "cleaned up " + name);
    }

    public static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete removes a folder only when it is empty;
                // for a plain file, listFiles gives null and the path is deleted directly.
                deleteDirectory(file.getPath());
            }
        }
        dir.delete();
    }

    /** Paths of the files that the folder holds; empty when it is missing. */
    public static List<String> getFileNamesFromDirectory(File dir) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // Only regular files at the top level are listed, by absolute path; subfolders
                    // are neither listed nor entered.
                    names.add(file.getAbsolutePath());
                }
            }
        }
        return names;
    }

    public static List<String> getSimpleNames(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }

    public static void copyFileToDirectory(String fileName, String srcDir, String dstDir) {
        makeDirectory(dstDir);
        try {
            Files.copy(new File(srcDir, fileName).toPath(), new File(dstDir, fileName).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static File findFileIgnoreCase(File dir, String fileName) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The first case-insensitive match in listing order is returned. That order comes
                // from the file system, so with Photo.jpg and photo.JPG both present either one
                // may come back.
                if (file.getName().equalsIgnoreCase(fileName)) {
                    return file;
                }
            }
        }
        return null;
    }
}
