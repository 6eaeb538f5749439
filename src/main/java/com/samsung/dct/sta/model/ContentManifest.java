/*
 * Holds the fields of one content manifest as plain strings, filled through setters by
 * ContentManifestParser and read back through getters. Most fields start as empty strings, while
 * manifestTime and checkTime start as null, so a reader must handle both. Several accessor names
 * differ from the field they touch: the collection setters and getters write and read id, version,
 * hash, url and filename.
 */
package com.samsung.dct.sta.model;

public class ContentManifest {
    
    String apiVersion = "";
    String manifestUuid = "";
    /**
     * No initializer, so this stays null until setManifestTime is called, which the parser does
     * only when the whole manifest parses.
     */
    String manifestTime;
    String id = "";
    String version = "";
    String hash = "";
    String url = "";
    String filename = "";
    String use = "";
    String type = "";
    /**
     * ContentManifestParser never sets contentStatus or checkTime, so after parsing they hold ""
     * and null.
     */
    String contentStatus = "";
    String clientVersion = "";
    String clientDLUrl = "";
    String checkTime;
    
    public void setApiVersion (String Content) {
        this.apiVersion = Content;
    }
    public void setManifestUuid (String Content) {
        this.manifestUuid = Content;
    }
    public void setManifestTime (String Content) {
        this.manifestTime = Content;
    }
    public void setCollectionId (String Content) {
        this.id = Content;
    }
    public void setCollectionVersion (String Content) {
        this.version = Content;
    }
    public void setCollectionHash (String Content) {
        this.hash = Content;
    }
    public void setCollectionUrl (String Content) {
        this.url = Content;
    }
    public void setCollectionFilename (String Content) {
        this.filename = Content;
    }
    public void setClientVersion (String Content) {
        this.clientVersion = Content;
    }
    public void setClientDownloadUrl (String Content) {
        this.clientDLUrl = Content;
    }
          
    public String getApiVersion () {
        return apiVersion;
    }
    public String getManifestUuid () {
        return manifestUuid;
    }
    public String getManifestTime()
    {
    	return manifestTime;
    }
    public String getCollectionID () {
        return id;
    }
    public String getCollectionVersion () {
        return version;
    }
    public String getCollectionHash () {
        return hash;
    }
    public String getCollectiontUrl() {
        return url;
    }
    public String getCollectionFilename () {
        return filename;
    }
    public String getClientVersion () {
        return clientVersion;
    }
    public String getClientDLUrl () {
        return clientDLUrl;
    }
    public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	public String getContentStatus() {
		return contentStatus;
	}
	public void setContentStatus(String contentStatus) {
		this.contentStatus = contentStatus;
	}

}
