/*
 * Handles the server's replies to GET requests, branching on the request type given at
 * construction and casting the response to the type each branch expects. A subsidiary reply is
 * passed on as a string list. A content manifest is compared with the last stored one to decide
 * whether to store it, and whether the main screen must download content or decrypt late. A renew
 * reply stores the registration details, asks for a manifest and restarts the reporting and
 * version-check schedules. Success resets the shared GET retry counter; a plain-message failure
 * re-issues the same GET up to three times before the request is finished.
 */
package com.samsung.dct.sta.manager.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.dct.analytics.report.AnalyticsHandler;
import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.connection.ResponseHandler;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.manager.contents.ContentsDownloadManager;
import com.samsung.dct.sta.model.ContentManifest;
import com.samsung.dct.sta.model.ErrorResponse;
import com.samsung.dct.sta.model.RegistrationResponse;
import com.samsung.dct.utils.StaUtils;

import java.util.ArrayList;

public class ManifestResponseHandler extends ResponseHandler{

    private final int requestType;
    private final Context context;
    /**
     * Kept so a failed request can be sent again to the same address.
     */
    private final String url;

    public ManifestResponseHandler(int type, Context context, String url){
        this.requestType = type;
        this.context = context;
        this.url = url;
    }

    public void onReceive(Object response) {
        super.onReceive(response);
        if (Constants.SUBSIDIARY_CODE_REQ_TYPE == requestType) {


            Intent registScreenIntent = new Intent("com.samsung.grms.retails.registration.subsidiary.done");
            // The response is cast unchecked to a string list, which is sent under an extra named
            // like the action itself.
            ArrayList<String> subs = (ArrayList<String>) response;
            for (int i = 0; i < subs.size(); i++) {
                registScreenIntent.putStringArrayListExtra("com.samsung.grms.retails.registration.subsidiary.done",
                        subs);
            }
            registScreenIntent.putExtra("isSubsidiaryLoaded", true);
            context.sendBroadcast(registScreenIntent);

        } else if (Constants.CONTENT_MANIFEST_REQ_TYPE == requestType) {

            Log.d(NetworkManager.TAG, "MANIFEST REQUEST TYPE ::::::::: ");
            Intent displayMainScreenIntent = new Intent("com.samsung.grms.retails.contents.manifest.downloaddone");

            ContentManifest currentCM = (ContentManifest) response;
            CMHelper dbHelper = new CMHelper(context);

            // Only the last entry of this list is used in the comparison below.
            ArrayList<ContentManifest> storedManifestInfo = dbHelper.getContentManifestInfoList();

            int size = storedManifestInfo.size();
            if (size != 0) {
                String currentCollectionID = currentCM.getCollectionID();
                String currentCollectionVersion = currentCM.getCollectionVersion();

                String currentClientVersion = currentCM.getClientVersion();
                String oldClientVersion = storedManifestInfo.get(size - 1).getClientVersion();
                String oldCollectionVersion = storedManifestInfo.get(size - 1).getCollectionVersion();
                String oldCollectionId = storedManifestInfo.get(size - 1).getCollectionID();

                Log.d(NetworkManager.TAG, "Database manifest Version:" + oldCollectionVersion);
                Log.d(NetworkManager.TAG, "Current Collection Version from Server:" + currentCollectionVersion);
                Log.d(NetworkManager.TAG, "Current Client Version From Server:" + currentClientVersion);
                Log.d(NetworkManager.TAG, "Database Client Version:" + oldClientVersion);
                Log.d(NetworkManager.TAG, "Current Client  CollectionID From Server:" + currentCollectionID);
                Log.d(NetworkManager.TAG, "Database Client CollectionID:" + oldCollectionId);

                // versions are compared only when both are given; another collection is new content
                if (!oldCollectionVersion.equals("") && !currentCollectionVersion.equals("")
                        || !currentCollectionID.equals(oldCollectionId)) {

                    // Reached when both versions are non-empty or the IDs differ, since && binds
                    // before ||. With the same ID and an empty version, nothing is stored and the
                    // intent carries no download extras.
                    if (currentCollectionID.equals(oldCollectionId)) {
                        Log.d(NetworkManager.TAG, "Same Collection ID with server:");
                        // check version
                        if (Integer.valueOf(oldCollectionVersion) < Integer.valueOf(currentCollectionVersion)) {
                            // new content insert new contentManifest and download
                            Log.d(NetworkManager.TAG, "Insert NEW ContentManifest");
                            // A higher server version inserts a new row and asks for a download
                            // without late decryption. Both versions are parsed as integers, so
                            // stored "3" against server "4" takes this branch. A lower server
                            // version matches neither branch and sets no download extra.
                            currentCM.setContentStatus("Old");
                            currentCM.setCheckTime(System.currentTimeMillis() + "");

                            dbHelper.insertNewContentManifest(currentCM);
                            displayMainScreenIntent.putExtra("needsDownloadRetailMedia", true);
                            displayMainScreenIntent.putExtra("needsLateDecryption", false);

                        } else if (Integer.valueOf(oldCollectionVersion).intValue()
                                == Integer.valueOf(currentCollectionVersion).intValue()) {
                            //update contentManifest
                            Log.d(NetworkManager.TAG, "UPDATED Content MANIFEST");
                            // Same version: the stored row is updated rather than duplicated, and
                            // no download is requested.
                            currentCM.setContentStatus("Old");
                            currentCM.setCheckTime(System.currentTimeMillis() + "");
                            dbHelper.updateContentManifest(currentCM);
                            displayMainScreenIntent.putExtra("needsDownloadRetailMedia", false);
                        }

                    } else {
                        // A different collection ID counts as new content whatever the versions,
                        // so the manifest is inserted and downloaded.
                        Log.d(NetworkManager.TAG, "Not the same collection id meaning update then downlaod cointent manifest");
                        //insert new contentManifest and download new content
                        Log.d(NetworkManager.TAG, "Insert NEW ContentManifest");
                        currentCM.setContentStatus("Old");
                        currentCM.setCheckTime(System.currentTimeMillis() + "");
                        dbHelper.insertNewContentManifest(currentCM);
                        displayMainScreenIntent.putExtra("needsDownloadRetailMedia", true);
                        displayMainScreenIntent.putExtra("needsDownloadRetailMedia", true);
                        displayMainScreenIntent.putExtra("needsLateDecryption", false);
                    }
                }
            } else {
                // Nothing stored yet, so this manifest becomes the first row.
                Log.d(NetworkManager.TAG, "FIRST TIME REGISTRATION");

                // An empty collection URL means there is no content to fetch. The manifest is
                // stored only when it names a client version, and neither download nor late
                // decryption is requested.
                if (currentCM.getCollectiontUrl().equals("")) {
                    Log.d(NetworkManager.TAG, " Collection is NULL");
                    String currentClientVersion = currentCM.getClientVersion();
                    currentCM.setCheckTime(System.currentTimeMillis() + "");
                    if (!currentClientVersion.equals("")) {
                        Log.d(NetworkManager.TAG, "There is client apk froms server");
                        // insert to database
                        dbHelper.insertNewContentManifest(currentCM);
                    }

                    displayMainScreenIntent.putExtra("needsDownloadRetailMedia", false);
                    displayMainScreenIntent.putExtra("needsLateDecryption", false);


                } else {
                    Log.d(NetworkManager.TAG, " Collection is not null");

                    // With a collection present, the manifest is stored as up to date and a
                    // download is requested. Late decryption is asked for only while the
                    // first-time registration flag is still set.
                    currentCM.setContentStatus("upToDate");
                    currentCM.setCheckTime(System.currentTimeMillis() + "");
                    dbHelper.insertNewContentManifest(currentCM);
                    displayMainScreenIntent.putExtra("needsDownloadRetailMedia", true);
                    // This second helper is used only to log the last decrypt value.
                    CMHelper helper = new CMHelper(context);
                    Log.d(NetworkManager.TAG, " Last Decrypt " + helper.getLastDecrypt());
                    if (StaUtils.getIsFirstTimeRegistration(context)) {
                        Log.d(NetworkManager.TAG, "Has never decrypted before so can decrypt now");
                        displayMainScreenIntent.putExtra("needsLateDecryption", true);

                    } else {
                        displayMainScreenIntent.putExtra("needsLateDecryption", false);

                    }
                }
                // Cleared only after being read above, so only the first manifest after
                // registration gets late decryption.
                if (StaUtils.getIsFirstTimeRegistration(context))
                    StaUtils.setIsFirstTimeRegistration(false, context);
            }

            // Sent for every manifest reply, including cases where no extras were set.
            context.sendBroadcast(displayMainScreenIntent);
        } else if (Constants.RENEW_REQ_TYPE == requestType) {
            // The new details replace the stored ones before a manifest is requested. Both
            // schedules then restart from the stored start times and intervals.
            RegistrationResponse regDetails = (RegistrationResponse) response;
            CMHelper dbHelper = new CMHelper(context);
            dbHelper.updateRegistratonDetails(regDetails);


            Intent manifestIntent = new Intent("com.samsung.grms.retail.content.manifest");
            context.sendBroadcast(manifestIntent);

            // reporting schedule
            AnalyticsHandler.startAnalyticsReport(context, StaUtils.getStartReportingTime(context), StaUtils
                    .getReportingTimeInterval(context), "upToDate");

            // manifest schedule
            ContentsDownloadManager.startVerChecking(context, StaUtils.getStartManifestTime(context), StaUtils
                    .getManifestTimeInterval(context));

        }
        // Reset only on success, so the next failure starts with a fresh retry budget.
        NetworkManager.getRetryCount = 0;
        NetworkManager.finishRequest();
    }


    /**
     * The message and code are joined as "message(code)", e.g. "Denied(403)". Only a registration
     * request broadcasts the failure and closes the registering dialog; no retry is made and the
     * request is finished.
     */
    public void onError(ErrorResponse response) {
        super.onError(response);
        String errorMessage = response.getMessage() + "(" + String.valueOf(response.getErrorCode()) + ")";
        String errorCode = response.getErrorCode();
        Log.e(NetworkManager.TAG, "Server ERROR:" + errorMessage);
        if (Constants.REGISTRATION_REQ_TYPE == requestType) { // meaning there was an error on registration
            Intent i = new Intent("com.samsung.grms.retails.registration.done");
            i.putExtra(Constants.IS_REGISTRATION_SUCCESSFUL, false);
            i.putExtra("errorMessage", errorMessage);
            i.putExtra("errorCode", errorCode);
            context.sendBroadcast(i);

            Intent endReg = new Intent("com.samsung.grms.end.registering.progress.dialog");
            context.sendBroadcast(endReg);

        }
        NetworkManager.finishRequest();
    }

    /**
     * A plain-text error always leads to a retry. Only a subsidiary request first tells the
     * registration screen that loading failed.
     */
    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);

        Log.e(NetworkManager.TAG, "Server ERROR:" + errorMessage);
        if (Constants.SUBSIDIARY_CODE_REQ_TYPE == requestType) {
            Intent i = new Intent("com.samsung.grms.retails.registration.subsidiary.done");
            i.putExtra("isSubsidiaryLoaded",false);
            i.putExtra(Constants.ERROR_MESSAGE, errorMessage);
            context.sendBroadcast(i);
        }
        retryGet(context, url, requestType);
    }

    /**
     * Uses the static GET counter that onReceive resets. Failures at counts 0, 1 and 2 re-send the
     * request and raise the counter, so the fourth failure in a row resets it and finishes,
     * allowing at most four attempts.
     */
    private void retryGet(Context context, String url, int type) {
        if (NetworkManager.getRetryCount < 3) { // keeps on retrying for 3 times
            NetworkManager.getData(context, url, type);
            NetworkManager.getRetryCount++;
        } else {
            NetworkManager.getRetryCount = 0; //resetting the count to 0. 3 times has passed.
            NetworkManager.finishRequest();
        }

    }
}
