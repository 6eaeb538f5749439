/*
 * Holds one mutable source and destination pair, which Config builds from the "source" and "dest"
 * keys of each restore path entry.
 */
package com.samsung.dct.sta.model;

/**
 * A source folder and the folder it is restored to.
 */
public class ResourcePathListModel {
    private String sourcePath;
    private String destPath;

    public ResourcePathListModel(String sourcePath, String destPath) {
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
