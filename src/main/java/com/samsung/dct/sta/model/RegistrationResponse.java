/*
 * Holds a mutable record that RegistrationResponseParser fills, one field for each key of the
 * server's answer. Of all the keys, only grms_device_id must be present; every other missing key
 * leaves its string null and activated false. NetworkRequestReceiver reads three fields:
 * manifest_url for the manifest check, reporting_url for analytics reports, and grms_device_id for
 * the session used in renewals.
 */
package com.samsung.dct.sta.model;

/**
 * A device's registration as the server answers it and as it is stored.
 */
public class RegistrationResponse {
    private String storeCode;
    private String subsidiaryCode;
    private String deviceSku;
    private String deviceId;
    private String deviceTime;
    /**
     * Parsed from the one required key; NetworkRequestReceiver uses it as the session id and
     * appends it to the registration URL for renewal.
     */
    private String grms_device_id;
    /**
     * Prefix of the analytics URL, with the session id concatenated straight onto it; null means
     * reports are not sent.
     */
    private String reporting_url;
    /**
     * Kept as the server's string, not parsed into a number here.
     */
    private String reporting_frequency;
    /**
     * Target of the periodic manifest GET; null means the check is skipped.
     */
    private String manifest_url;
    /**
     * Kept as the server's string, like the reporting frequency.
     */
    private String update_check_frequency;
    private String licenseKey;
    /**
     * False unless the answer sets it.
     */
    private boolean activated;

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getSubsidiaryCode() {
        return subsidiaryCode;
    }

    public void setSubsidiaryCode(String subsidiaryCode) {
        this.subsidiaryCode = subsidiaryCode;
    }

    public String getDeviceSku() {
        return deviceSku;
    }

    public void setDeviceSku(String deviceSku) {
        this.deviceSku = deviceSku;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public String getGrms_device_id() {
        return grms_device_id;
    }

    public void setGrms_device_id(String grms_device_id) {
        this.grms_device_id = grms_device_id;
    }

    public String getReporting_url() {
        return reporting_url;
    }

    public void setReporting_url(String reporting_url) {
        this.reporting_url = reporting_url;
    }

    public String getReporting_frequency() {
        return reporting_frequency;
    }

    public void setReporting_frequency(String reporting_frequency) {
        this.reporting_frequency = reporting_frequency;
    }

    public String getManifest_url() {
        return manifest_url;
    }

    public void setManifest_url(String manifest_url) {
        this.manifest_url = manifest_url;
    }

    public String getUpdate_check_frequency() {
        return update_check_frequency;
    }

    public void setUpdate_check_frequency(String update_check_frequency) {
        this.update_check_frequency = update_check_frequency;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
