/*
 * Assembles analytics report data and schedules its periodic sending. buildReport copies device
 * details and stored manifest and registration values into a new AnalyticsBaseModel, turning
 * stored times into seconds. startAnalyticsReport sets a repeating alarm that broadcasts a report
 * action carrying the interval and the content status. requestRenewAnalyticsURL passes a renew
 * request to a message manager, and the reply reaches the caller through its handler.
 */
package com.samsung.dct.analytics.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.dct.analytics.DeviceAnalytics;
import com.samsung.dct.sta.connection.ResponseHandler;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.manager.message.MessageManager;
import com.samsung.dct.sta.model.AnalyticsBaseModel;
import com.samsung.dct.sta.model.AnalyticsReportModel;
import com.samsung.dct.sta.model.DeviceInfo;

public class AnalyticsHandler extends AnalyticsReportModel {
    /**
     * Returns a new model on each call, with every time in Unix seconds. Stored values are read
     * through a CMHelper built for this call.
     */
    public AnalyticsBaseModel buildReport(Context context, String contentStatus) {
        DeviceInfo device = DeviceAnalytics.getDeviceInfo(context);
        AnalyticsBaseModel baseModel = new AnalyticsBaseModel();
        CMHelper cmHelper = new CMHelper(context);

        baseModel.setOsVersion(device.getSoftwareVersion());
        baseModel.setClientVersion(device.getPackageVersionName());
        baseModel.setContentStatus(contentStatus);
        baseModel.setManifestUuid(cmHelper.getContentManifestInfo().getManifestUuid());
        baseModel.setDeviceTime(System.currentTimeMillis() / 1000);
        baseModel.setSessionId(cmHelper.getRegisterDetails().getGrms_device_id());

        // A stored time longer than ten characters is taken as milliseconds. For example,
        // "1700000000000" has 13 characters and becomes 1700000000, while a 10-character value is
        // kept unchanged. A missing value falls back to the current time, and a non-numeric one
        // makes Long.parseLong throw NumberFormatException.
        if (cmHelper.getContentManifestInfo().getCheckTime() != null) {
            String checkedTime = cmHelper.getContentManifestInfo().getCheckTime();
            int length = checkedTime.length();
            long timestamp = Long.parseLong(checkedTime);
            baseModel.setContentCheckedTime(length > 10 ? timestamp / 1000 : timestamp);
        } else {
            baseModel.setContentCheckedTime(System.currentTimeMillis() / 1000);
        }

        // The manifest time follows the same length rule and the same fallback to the current time
        // as the checked time.
        if (cmHelper.getContentManifestInfo().getManifestTime() != null) {
            String manifestTime = cmHelper.getContentManifestInfo().getManifestTime();
            int length = manifestTime.length();
            long timestamp = Long.parseLong(manifestTime);
            baseModel.setManifestTime(length > 10 ? timestamp / 1000 : timestamp);
        } else {
            baseModel.setManifestTime(System.currentTimeMillis() / 1000);
        }

        return baseModel;
    }

    public void requestRenewAnalyticsURL(int messageType, String accountId, String sessionId,
            Context mContext, ResponseHandler responseHandler) {

        MessageManager mMessageManager = new MessageManager();
        Log.d("", "call request renew URL");

        // Nothing is returned here; the outcome is delivered to responseHandler.
        mMessageManager.requestRenewUrl(mContext, messageType, accountId, sessionId, responseHandler);
    }

    public synchronized static void startAnalyticsReport(Context context, long timeMillis, long analyticsIntervalTime, String contentStatus) {
        Intent alarmIntent = new Intent("com.samsung.grms.retail.analytics.report");
        alarmIntent.putExtra("com.samsung.grms.retail.analytics.report", analyticsIntervalTime);
        alarmIntent.putExtra("contentStatus", contentStatus);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the one matching PendingIntent for this
        // action and replaces its extras. Later calls therefore update the interval and status
        // instead of adding a second alarm.
        PendingIntent analyticsSender = PendingIntent.getBroadcast(context, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // A zero or negative interval schedules nothing and leaves any existing alarm in place.
        if (analyticsIntervalTime > 0) {
            // A non-positive start time means the first report fires immediately.
            if (timeMillis <= 0)
                timeMillis = System.currentTimeMillis();

            // Cancelling first makes the new start time and interval replace the old schedule
            // rather than run beside it.
            am.cancel(analyticsSender);
            am.setRepeating(AlarmManager.RTC_WAKEUP, timeMillis, analyticsIntervalTime, analyticsSender);
        }
    }
}
