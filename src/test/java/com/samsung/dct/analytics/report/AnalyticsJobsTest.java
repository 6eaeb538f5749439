/*
 * Drives the analytics path under Robolectric: a registration post to the test server, the report
 * alarm fired by hand, a renew broadcast, and then the server's stored reports read back over
 * HTTP. The first test's steps must run in order, because the session id used to query reports
 * exists only once registration has finished. The second test builds a report with no registration
 * stored and checks its defaults. Both tests rely on the server that startServer launches once per
 * class.
 */
package com.samsung.dct.analytics.report;

import static org.junit.Assert.*;
import static com.samsung.dct.sta.ServerJobs.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.db.CMHelper;
import com.samsung.dct.sta.manager.network.NetworkManager;
import com.samsung.dct.sta.model.AnalyticsBaseModel;

import com.samsung.dct.sta.ServerJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;


/** The analytics report on its alarm, sent to the server stand-in, and the renewal of the session's URLs. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    /**
     * Base URL from the sta.server system property. reportsOf and the reporting-URL assertion both
     * build on it, so it must match the port ServerJobs.startServer binds.
     */
    private static final String SERVER = System.getProperty("sta.server");
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ServerJobs.startServer();
    }

    /**
     * Robolectric keeps every sent intent, so this count only grows within a test. Callers compare
     * it with an earlier value.
     */
    private long sent(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
    }

    /**
     * Returns the server's reports for one session, decoded as UTF-8. An HTTP error surfaces as an
     * IOException from openStream.
     */
    private static String reportsOf(String session) throws Exception {
        try (InputStream in = new URL(SERVER + "/v1/report/" + session).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void reportAlarmSendsTheReportAndRenewStoresTheSessionsUrls() throws Exception {
        new CMHelper(app).getContentManifestInfoList();
        NetworkManager.postData(app, Constants.REGISTRATION_URL,
                "{\"device_id\":\"R58N\",\"device_time\":\"1\"}", Constants.REGISTRATION_REQ_TYPE);
        // Registration runs in the background. The first periodic-check broadcast is taken as the
        // sign that it has finished, so the device id can then be read.
        await(() -> sent(Constants.ACTION_PERIODIC_CHECKING_REQUEST) > 0);
        String session = new CMHelper(app).getRegisterDetails().getGrms_device_id();

        // The report alarm is found among the shadow's scheduled alarms by its action and fired
        // directly, instead of by advancing the clock.
        AnalyticsHandler.startAnalyticsReport(app, 0, 60000, "upToDate");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> Constants.ACTION_ANALYTICS_CHECKING.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                .findFirst().get().operation.send();
        // The supplier may not throw checked exceptions, so a failed fetch is wrapped and ends the
        // wait with an error rather than retrying.
        await(() -> {
            try {
                return reportsOf(session).contains("content_status=upToDate");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        System.out.println("Reports of " + session + ": " + reportsOf(session));

        // The count taken here makes the wait below need a new periodic-check broadcast caused by
        // the renew request, not the one left over from registration.
        long checks = sent(Constants.ACTION_PERIODIC_CHECKING_REQUEST);
        app.sendBroadcast(new Intent(Constants.ACTION_RENEW_CHECKING));
        await(() -> sent(Constants.ACTION_PERIODIC_CHECKING_REQUEST) > checks);
        assertEquals(SERVER + "/v1/report/", new CMHelper(app).getRegisterDetails().getReporting_url());
    }

    @Test
    public void reportWithNoRegistrationHasNoSessionAndTakesTheCurrentTimes() {
        long now = System.currentTimeMillis() / 1000;
        // now is in seconds, so both report times must be at or after the test's start. For
        // example, now = 1000 passes with 1000 or 1001.
        AnalyticsBaseModel report = new AnalyticsHandler().buildReport(app, "old");
        assertNull(report.getSessionId());
        assertEquals("old", report.getContentStatus());
        assertTrue(report.getManifestTime() >= now && report.getContentCheckedTime() >= now);
    }
}
