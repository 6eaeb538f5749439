/*
 * Holds one analytics report. NetworkRequestReceiver appends sessionId to the report URL's path
 * and turns every other field into one query parameter. Unset strings are null, and unset times
 * are 0, which is sent as "0".
 */
package com.samsung.dct.sta.model;

/**
 * One analytics report; times are in Unix seconds.
 */
public class AnalyticsBaseModel {
    /**
     * Sent as the os_version parameter.
     */
    private String osVersion;
    /**
     * Sent as the client_version parameter.
     */
    private String clientVersion;
    /**
     * Sent as the content_status parameter.
     */
    private String contentStatus;
    /**
     * Sent as the manifest_uuid parameter.
     */
    private String manifestUuid;
    /**
     * The device's clock when the report was built, sent as device_time.
     */
    private long deviceTime;
    /**
     * Appended to the reporting URL with no separator, not sent as a parameter.
     */
    private String sessionId;
    /**
     * Sent as content_checked_time.
     */
    private long contentCheckedTime;
    /**
     * Sent as manifest_time.
     */
    private long manifestTime;

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public void setContentStatus(String contentStatus) {
        this.contentStatus = contentStatus;
    }

    public String getManifestUuid() {
        return manifestUuid;
    }

    public void setManifestUuid(String manifestUuid) {
        this.manifestUuid = manifestUuid;
    }

    public long getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getContentCheckedTime() {
        return contentCheckedTime;
    }

    public void setContentCheckedTime(long contentCheckedTime) {
        this.contentCheckedTime = contentCheckedTime;
    }

    public long getManifestTime() {
        return manifestTime;
    }

    public void setManifestTime(long manifestTime) {
        this.manifestTime = manifestTime;
    }
}
