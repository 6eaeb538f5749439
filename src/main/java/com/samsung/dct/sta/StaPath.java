package com.samsung.dct.sta;

import android.os.Environment;

/**
 * Where the retail media lives: the visible RetailMedia folder, its hidden backups (default
 * content, custom additions, patches), and the download folders.
 */
public class StaPath {
    public static final String EXTERNAL = Environment.getExternalStorageDirectory().getPath();
    public static final String COPY_STORAGE_PATH = EXTERNAL + "/RetailMedia";
    public static final String HIDDEN_PATH = EXTERNAL + "/.sta";
    public static final String DEFAULT_DST_PATH = HIDDEN_PATH + "/default";
    public static final String CUSTOM_DST_PATH = HIDDEN_PATH + "/custom";
    public static final String PATCH_DST_PATH = HIDDEN_PATH + "/patch";
    public static final String FOTA_UPDATE_RESTORE_PATH = HIDDEN_PATH + "/fota";
    public static final String HIDDEN_RETAILMEDIAMAIN_DST_PATH = HIDDEN_PATH + "/main";
    public static final String DOWNLOAD_FILE_PATH = EXTERNAL + "/Download/RetailMedia";
    /** The file that a download is written to until it is verified and moved. */
    public static final String DOWNLOAD_CACHE_DIR = HIDDEN_PATH + "/cache/download.part";
}
