/*
 * Holds the shared preference keys, file names, broadcast action strings, HTTP status codes,
 * timers and request-type numbers used across the app, all as static members of one class. Most
 * are compile-time constants. CHANNEL_NAME and a few key strings are non-final statics, so they
 * can be reassigned at runtime. STORE_MESSAGE_ERROR is built once, during class initialization, by
 * createMap and is then wrapped as unmodifiable.
 */
package com.samsung.dct.sta.common;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * These are static final booleans, so any branch on them is fixed when the code is compiled.
     * Changing one needs a rebuild, not a runtime setting.
     */
    public static final boolean IS_FORCE_CONFIG_ASSET = false;
    public static final boolean IS_DEMO_APK = false;
    /**
     * Has no initializer and is not final, so it is null until some code assigns it, and every
     * reader sees the latest assignment.
     */
    public static String CHANNEL_NAME;

    /**
     * Not final, unlike its neighbours, so it is not a constant expression. It can't be used as a
     * switch case label, and it can be reassigned at runtime.
     */
    public static String IS_REGISTRATION_SUCCESSFUL = "isRegistrationSuccessful";
    public static final String IS_SUBSIDIARY_LOADED = "isSubsidiaryLoaded";
    public static final String KILL_PROGRESS_DIALOG_BOX = "killProgressDialogBox";
    public static final String SHARED_PREFS = "SHaredPrefs";
    public static final String NEEDS_DOWNLOAD_RETAILMEDIA = "needsDownloadRetailMedia";
    /**
     * Lookups compare the string value, not the constant name. Renaming the constant is harmless,
     * but editing its value breaks reads of anything already stored under the old string.
     */
    public static final String NEEDS_DECRYPTION_NOW = "needsLateDecryption";
    public static final String SIDELOAD_BEFOREREGISTER = "SIDELOAD_BEFOREDECRYPT";
    public static String isRetailDownloadDone = "isRetailDownloadDone";
    public static String ERROR_MESSAGE = "errorMessage";
    public static String ERROR_CODE = "errorCode";
    public static final String REPORT_PATH = "report_path";

    /**
     * Absolute path on the device file system, not relative to the app's own storage directory.
     */
    public static final String CSC_VERSION_TEXT_PATH = "/system/CSCVersion.txt";
    public static final String INSTALL_INFO_FILE_NAME = "install_info.xml";
    public static final String STA_DIR_NAME = "sta";
    /**
     * Single-character separator. Any value joined with it must not itself contain '@', or
     * splitting on it gives extra parts.
     */
    public static final String DELIMITER = "@";
    public static final String APP_LOG_FILE = "app_log.txt";
    public static final String INPUT_LOG_FILE = "input_log.txt";
    public static final String APP_LOG_FILTER_FILE = "app_log_filter.txt";
    public static final String INPUT_LOG_FILTER_FILE = "input_log_filter.txt";
    public static final String KLM_EULA_SHOWN = "elm_eula_shown";
    public static final String PREF_INSTALL_TIME = "pref_install_time";
    public static final String PREF_IS_INSTALL_INTERRUPTED = "pref_is_install_interrupted";
    public static final String PREF_REBOOTS = "pref_reboots";
    public static final String PREF_LAST_REPORT_TIME = "pref_last_report_time";
    public static final String PRIVACY_DO_NOT_SHOW_AGAIN_PREF = "priv_do_not_show_again_pref";
    public static final String PRIVACY_IS_CHECKBOX_CHECKED = "priv_is_checkbox_checked";
    public static final String INTENT_ACTION_NOTICE_KNOX_LICENSE_STATUS = "com.sec.knox.klat.agent.action.NOTICE_KNOX_LICENSE_STATUS";
    public static final String EXTRA_KLMS_ACTIVATION_STATUS = "status";
    /**
     * Launcher package name.
     */
    public static final String LAUNCHER_PACKAGE = "com.sec.android.app.launcher";
    /**
     * Launcher class name.
     */
    public static final String LAUNCHER_CLASS = "com.android.launcher2.Launcher";

    /**
     * Alternative launcher activity class name.
     */
    public static final String LAUNCHER_CLASS_ZERO = "com.sec.android.app.launcher.activities.LauncherActivity";
    public static final String EASY_LAUNCHER_PACKAGE = "com.sec.android.app.easylauncher";

    /**
     * Equals twelve times DAYS_IN_A_MONTH (12 × 31 = 372), so spans computed from these two stay
     * consistent with each other rather than with calendar lengths.
     */
    public static final int DAYS_IN_A_YEAR = 372;
    public static final int DAYS_IN_A_MONTH = 31;

    /**
     * Ends with '/', so a suffix appended by string concatenation becomes a new path segment. The
     * subsidiary endpoint ends with a file name instead. The system property sta.server (such as
     * http://localhost:8080) points both at another server, such as the local stand-in in stubs/.
     */
    private static final String SERVER = System.getProperty("sta.server");
    public static final String REGISTRATION_URL = SERVER != null ? SERVER + "/v1/registration/" : "https://registration.service.example/v1/registration/";
    public static final String SUBSIDIARY_URL = SERVER != null ? SERVER + "/v1/subsidiaries.json" : "https://subsidiaries.cdn.example/eu-prod/v1/subsidiaries.json";

    public static final String COMMA_DELIMITER = ",";
    public static final String ENCODED = "encoded";
    public static final String SPACE_DELIMITER = " ";

    public static final boolean IS_PROD_BUILD = true;
    /**
     * int value in milliseconds, unlike the long timers below.
     */
    public static final int LOCATION_TIMEOUT = 60000; //1 min
    /**
     * Five digits, outside the three-digit HTTP status range, so it can never equal a value
     * returned by getResponseCode().
     */
    public static final int RESPONSE_CODE_SESSION_NOT_FOUND = 40404;
    /**
     * 3 h × 3,600 s × 1,000 ms = 10,800,000 ms. STOP_COLLECTION_TIMER is likewise 30 s × 1,000 ms.
     */
    public static final long CONTENT_MANIFEST_CHECKING_TIMER = 10800000; //3 hrs
    public static final long STOP_COLLECTION_TIMER = 30000; //30 seconds
    public static final int MAX_SESSION_REPORTS = 2000;
    public static final int CONTENT_MANIFEST_FREQUENCY = 240;

    /**
     * Intent action names. The android.* ones are platform actions; the rest are app-defined and
     * must match exactly between sender and receiver, so a spelling change on one side silently
     * stops delivery.
     */
    public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    public static final String ACTION_PERIODIC_CHECKING_REQUEST = "com.samsung.grms.retail.content.manifest";
    public static final String ACTION_PERIODIC_DL_DONE = "com.samsung.grms.retail.content.manifest.done";
    public static final String ACTION_CONTENTS_DOWNLOAD_DONE = "com.samsung.grms.retails.download.contents.done";
    public static final String ACTION_REGISTER_DEVICE = "com.samsung.grms.retails.registration.device";
    public static final String ACTION_SUBSIDIARY_CHECKING = "com.samsung.grms.retails.registration.subsidiary";
    public static final String ACTION_SUBSIDIARY_CHECKING_DONE = "com.samsung.grms.retails.registration.subsidiary.done";
    public static final String ACTION_REGISTRATION_DONE = "com.samsung.grms.retails.registration.done";
    public static final String ACTION_ANALYTICS_CHECKING = "com.samsung.grms.retail.analytics.report";
    public static final String ACTION_ANALYTICS_CHECKING_DONE = "com.samsung.grms.retail.analytics.report.done";
    public static final String ACTION_SUBSIDIARY_CHECKING_RESPONSE = "com.samsung.grms.retails.registration.subsidiary.response";
    public static final String ACTION_START_PERIODIC_CHECKING = "com.samsung.grms.retails.periodic.checking";
    public static final String ACTION_START_REGISTERING_PROGRESS_DIALOG = "com.samsung.grms.start.registering.progress.dialog";
    public static final String ACTION_END_REGISTERING_PROGRESS_DIALOG = "com.samsung.grms.end.registering.progress.dialog";
    public static final String ACTION_MESSAGE = "com.samsung.grms.retails.message";
    public static final String ACTION_START_DOWNLOADING_PROGRESS_DIALOG = "com.samsung.grms.start.progress.dialog";
    public static final String ACTION_END_DOWNLOADING_PROGRESS_DIALOG = "com.samsung.grms.end.progress.dialog";
    public static final String ACTION_ANALYTICS_MESSAGE = "com.samsung.grms.retails.analytics.report.message";
    public static final String ACTION_DOWNLOAD_APK = "com.samsung.grms.retail.analytics.download.apk";
    public static final String ACTION_DISPLAY_ERROR_MESSAGE = "com.samsung.grms.retail.display.error";
    public static final String ACTION_DONE_DECRYPTION_RETAILMEDIA = "com.samsung.done.decryption.retailmedia";
    public static final String ACTION_ERROR_MESSAGE_DISPLAY = "com.samsung.grms.error.message.display";
    public static final String ACTION_SELF_UPDATE = "com.samsung.grms.retails.self.update";
    public static final String ACTION_SCREENSAVER_ACTIVATE = "android.intent.action.ACTION_SCREENSAVER_ACTIVATE";
    public static final String ACTION_DECRYPT_CONTENTS_1AM = "com.samsung.grms.retails.decrypt.contents.1AM";
    public static final String ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
    public static final String ACTION_RENEW_CHECKING = "com.samsung.grms.retail.renew";
    public static final String ACTION_RENEW_CHECKING_DONE = "com.samsung.grms.retail.renew.done";
    public static final String ACTION_RENEW_CHECKING_MESSAGE = "com.samsung.grms.retails.renew.message";
    public static final String ACTION_CONTENTS_MANIFEST_DOWNLOAD_DONE = "com.samsung.grms.retails.contents.manifest.downloaddone";
    public static final String ACTION_SCOVER_OPEN = "com.samsung.grms.retails.SCOVER_OPEN";
    public static final String ACTION_SCVOER_CLOSE = "com.samsung.grms.retails.SCOVER_CLOSE";
    public static final String ACTION_RETAILMEDIA_COLLECTION_NULL = "com.samsung.grms.retails.collection.contents.null";
    public static final String ACTION_INTERRUPTED_DOWNLOAD_ERROR = "com.samsung.grms.retail.error.interrupted.download";
    public static final String ACTION_FORBBIDEN_REQUEST_ERROR = "com.samsung.grms.retail.error.forbidden.request";
    public static final String ACTION_RETAILMEDIA_DOWNLOAD_DONE = "com.samsung.grms.retails.retailmedia.download.done";

    /**
     * HttpClientThread.handleGetResponse compares msg.what against these. They share the values 1
     * and 2 with CONTENT_MANIFEST_REQ_TYPE and SUBSIDIARY_CODE_REQ_TYPE, so the two sets of codes
     * can't be told apart by value.
     */
    public static final int ACTION_GET_METHOD = 1;
    public static final int ACTION_POST_METHOD = 2;

    public static final String PAR_KEY_REGISTER = "com.samsung.grms.retails.registration.objectPass.par";

    // httpurl connection
    public static final int RESPONSE_CODE_COMMON_SUCCESS = HttpURLConnection.HTTP_OK;
    /**
     * 201 Created. HttpClientThread.handlePostResponse treats only this code as success, while the
     * GET handler requires 200 (RESPONSE_CODE_COMMON_SUCCESS).
     */
    public static final int RESPONSE_CODE_REGISTER_SUCCESS = HttpURLConnection.HTTP_CREATED;
    public static final int RESPONSE_CODE_NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND;
    public static final int RESPONSE_CODE_BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST;
    public static final int RESPONSE_CODE_REQUEST_TIMED_OUT = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
    public static final int RESPONSE_CODE_FORBIDDEN = HttpURLConnection.HTTP_FORBIDDEN;
    /**
     * Maps to HTTP 504, a status that comes from the server side. A client-side connection failure
     * surfaces as an IOException instead.
     */
    public static final int RESPONSE_CODE_UNABLE_TO_CONNECT = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;

    public static final int MAX_NUM_OF_CONNECTION_ATTEMPTS = 3;
    /**
     * final fixes only the array reference. Its elements are still writable by any code, since the
     * array is public.
     */
    public final static int[] STORE_CODE_ERROR = {40001, 40011, 40303, 40402};
    /**
     * Filled by createMap during class initialization. The returned view is unmodifiable, so
     * calling put or remove on it throws UnsupportedOperationException.
     */
    public final static Map<String, String> STORE_MESSAGE_ERROR = createMap();

    // connection purpose
    public static final int CONTENT_MANIFEST_REQ_TYPE = 1;
    /**
     * Request types run 1 to 5. Values 1 to 3 coincide with ACTION_GET_METHOD, ACTION_POST_METHOD
     * and ANALYTICS_REQ_TYPE, which are the codes the GET handler branches on.
     */
    public static final int SUBSIDIARY_CODE_REQ_TYPE = 2;
    public static final int ANALYTICS_REQ_TYPE = 3;
    public static final int REGISTRATION_REQ_TYPE = 4;
    public static final int RENEW_REQ_TYPE = 5;

    /**
     * Each call builds a fresh map. The key is the exception's full toString() text (class name,
     * ": ", then message), so a lookup matches only that exact string; a different message gives
     * null. The value is the text meant for the user.
     */
    public static Map<String, String> createMap() {
        Map<String, String> myMap = new HashMap<>();
        myMap.put("java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.", "Device Registration Failed. Cannot Validate SSL Certificate.");

        return Collections.unmodifiableMap(myMap);
    }
}
