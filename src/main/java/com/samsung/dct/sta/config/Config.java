/*
 * Loads the restore settings into a process-wide singleton on the first call to instance and
 * serves the same object to every later call. Path lists come from arrays of {"source", "dest"}
 * objects, each turned into a ResourcePathListModel, and preserve entries come from an array of
 * strings. A key that is absent leaves its list or array empty.
 */
package com.samsung.dct.sta.config;

import android.content.Context;

import com.samsung.dct.sta.model.ResourcePathListModel;
import com.samsung.dct.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The restore settings, read once from the app's assets/config.json: folders restored under
 * external storage (RESTORE_PATHS), folders given by absolute path (ABSOLUTE_RESOURCE_PATHS) and
 * parts of paths whose media a reset keeps (PRESERVE_FILES).
 */
public class Config {
    /**
     * Set on the first call and never cleared, so the file is read at most once per process.
     */
    private static Config instance;

    public final List<ResourcePathListModel> RESTORE_PATHS = new ArrayList<>();
    public final List<ResourcePathListModel> ABSOLUTE_RESOURCE_PATHS = new ArrayList<>();
    /**
     * Replaced as a whole array when the file lists preserve entries; otherwise it stays empty,
     * not null.
     */
    public String[] PRESERVE_FILES = new String[0];

    /**
     * Being synchronized keeps two first callers from both building and loading an instance.
     */
    public static synchronized Config instance(Context context) {
        if (instance == null) {
            instance = new Config();
            // The asset is read fully as UTF-8 text and closed by try-with-resources.
            try (InputStream in = context.getAssets().open("config.json")) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                readPaths(json.optJSONArray("restore_paths"), instance.RESTORE_PATHS);
                readPaths(json.optJSONArray("absolute_resource_paths"), instance.ABSOLUTE_RESOURCE_PATHS);
                JSONArray preserve = json.optJSONArray("preserve_files");
                if (preserve != null) {
                    instance.PRESERVE_FILES = new String[preserve.length()];
                    for (int i = 0; i < preserve.length(); i++) {
                        instance.PRESERVE_FILES[i] = preserve.getString(i);
                    }
                }
            } catch (Exception e) {
                // Any failure is logged, and the instance keeps whatever it had filled before the
                // error; later calls return it as it is and do not read the file again.
                Log.e("Config", e.getMessage(), e);
            }
        }
        return instance;
    }

    private static void readPaths(JSONArray array, List<ResourcePathListModel> paths) throws Exception {
        // A null array, meaning the key is absent, runs the loop zero times.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject path = array.getJSONObject(i);
            // An entry missing "source" or "dest" throws, which ends the whole load at that entry.
            paths.add(new ResourcePathListModel(path.getString("source"), path.getString("dest")));
        }
    }
}
