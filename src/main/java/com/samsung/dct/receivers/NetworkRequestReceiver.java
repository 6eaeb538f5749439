/*
 * One receiver handles many actions and runs exactly one branch per broadcast, chosen by its
 * action. Requests go out through NetworkManager, and the branches read what CMHelper has stored:
 * the registration gives the manifest, reporting and renew details, and the manifest gives the
 * collection to download. A successful registration chains into the manifest check by broadcasting
 * the periodic-checking action that a later branch handles, and it also schedules later checks.
 * Each branch reads the stored state afresh on every broadcast.
 */
package com.samsung.dct.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.samsung.dct.analytics.report.AnalyticsHandler;
import com.samsung.dct.sta.StaPath;
import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.manager.contents.ContentsDownloadManager;
import com.samsung.dct.sta.manager.network.ManifestResponseHandler;
import com.samsung.dct.sta.manager.network.NetworkManager;
import com.samsung.dct.sta.model.AnalyticsBaseModel;
import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.sta.model.RegistrationResponse;
import com.samsung.dct.utils.StaUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the app's server requests: the subsidiary list, the device's registration and the
 * content manifest check (at once after a registration, then on the manifest schedule), and the
 * download of a new collection that the manifest check asks for: into the hidden main folder when
 * it waits for the late decryption, else into the visible download folder. It also sends the
 * analytics report (on its alarm) to the registration's report URL, and renews the session's URLs.
 */
public class NetworkRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constants.ACTION_SUBSIDIARY_CHECKING.equals(action)) {
            NetworkManager.getData(context, Constants.SUBSIDIARY_URL, Constants.SUBSIDIARY_CODE_REQ_TYPE);
        } else if (Constants.ACTION_REGISTER_DEVICE.equals(action)) {
            NetworkManager.postData(context, Constants.REGISTRATION_URL, registrationBody(),
                    Constants.REGISTRATION_REQ_TYPE);
        } else if (Constants.ACTION_REGISTRATION_DONE.equals(action)) {
            // A missing extra counts as a failed registration, so nothing is scheduled.
            if (intent.getBooleanExtra(Constants.IS_REGISTRATION_SUCCESSFUL, false)) {
                context.sendBroadcast(new Intent(Constants.ACTION_PERIODIC_CHECKING_REQUEST));
                // Repeats the manifest check from the stored start time at the stored interval,
                // after the immediate check sent on the line above.
                ContentsDownloadManager.startVerChecking(context, StaUtils.getStartManifestTime(context),
                        StaUtils.getManifestTimeInterval(context));
            }
        } else if (Constants.ACTION_PERIODIC_CHECKING_REQUEST.equals(action)) {
            // A null manifest URL means no registration with a manifest is stored, so no check is
            // sent.
            String url = new CMHelper(context).getRegisterDetails().getManifest_url();
            if (url != null) {
                NetworkManager.getData(context, url, Constants.CONTENT_MANIFEST_REQ_TYPE);
            }
        } else if (Constants.ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE.equals(action)
                && intent.getBooleanExtra(Constants.NEEDS_DOWNLOAD_RETAILMEDIA, false)) {
            ContentManifest cm = new CMHelper(context).getContentManifestInfo();
            // Without the extra the collection goes to the visible folder; for example, with late
            // decryption and filename "c.zip", the target is HIDDEN_PATH + "/main/c.zip".
            String folder = intent.getBooleanExtra("needsLateDecryption", false)
                    ? StaPath.HIDDEN_RETAILMEDIAMAIN_DST_PATH : StaPath.DOWNLOAD_FILE_PATH;
            // Passes false here, where ResumeDownloadTask passes true when it continues a partial
            // download.
            new ContentsDownloadManager(context, cm.getCollectiontUrl(), folder + "/" + cm.getCollectionFilename(),
                    cm.getCollectionHash(), false).download(context);
        } else if (Constants.ACTION_ANALYTICS_CHECKING.equals(action)) {
            RegistrationResponse registration = new CMHelper(context).getRegisterDetails();
            // Without a reporting URL nothing is sent for this alarm.
            if (registration.getReporting_url() != null) {
                AnalyticsBaseModel report = new AnalyticsHandler().buildReport(context, intent.getStringExtra("contentStatus"));
                Uri url = Uri.parse(registration.getReporting_url() + report.getSessionId()).buildUpon()
                        .appendQueryParameter("os_version", report.getOsVersion())
                        .appendQueryParameter("client_version", report.getClientVersion())
                        .appendQueryParameter("content_status", report.getContentStatus())
                        .appendQueryParameter("manifest_uuid", report.getManifestUuid())
                        .appendQueryParameter("manifest_time", String.valueOf(report.getManifestTime()))
                        .appendQueryParameter("content_checked_time", String.valueOf(report.getContentCheckedTime()))
                        .appendQueryParameter("device_time", String.valueOf(report.getDeviceTime())).build();
                NetworkManager.getData(context, url.toString(), Constants.ANALYTICS_REQ_TYPE);
            }
        } else if (Constants.ACTION_RENEW_CHECKING.equals(action)) {
            RegistrationResponse registration = new CMHelper(context).getRegisterDetails();
            // The registration's grms_device_id serves as the session id for renewal.
            String session = registration.getGrms_device_id();
            // The handler's URL is the registration URL plus the session, the same URL that
            // MessageManager.requestRenewUrl posts to.
            new AnalyticsHandler().requestRenewAnalyticsURL(Constants.RENEW_REQ_TYPE, registration.getDeviceId(), session,
                    context, new ManifestResponseHandler(Constants.RENEW_REQ_TYPE, context, Constants.REGISTRATION_URL + session));
        }
    }

    /**
     * Builds the registration POST body from the serial and model, with device_time in
     * milliseconds as a string, unlike the seconds used in analytics reports.
     */
    private static String registrationBody() {
        try {
            return new JSONObject().put("device_id", Build.SERIAL).put("device_sku", Build.MODEL)
                    .put("device_time", String.valueOf(System.currentTimeMillis())).toString();
        } catch (JSONException e) {
            // Turns the checked JSON error into an unchecked one so that onReceive needs no
            // handler for it.
            throw new IllegalStateException(e);
        }
    }
}
