/*
 * Holds three independent tests under a custom runner: the admin activity's branches, thread-id
 * lookup through a provider registered under the mms-sms authority, and the cover's open and close
 * broadcasts with its static test-mode switch. The admin test runs in three stages. First there is
 * no matching signature; then an android package is installed with the same signature as the app,
 * first with the admin flag off and then with it on. The cover test restores the static flag in
 * finally, since it would otherwise carry into later tests.
 */
package com.samsung.dct.sta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.FrameLayout;

import com.samsung.android.cover.CoverState;
import com.samsung.dct.receivers.EnterpriseDeviceAdminReceiver;
import com.samsung.dct.sta.common.Constants;
import com.samsung.dct.sta.manager.appcontents.Threads;
import com.samsung.dct.utils.Preference;
import com.sec.android.sviewcover.SViewCoverBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.List;
import java.util.Set;

import stubproviders.MmsSmsProvider;

/** The admin gate's branches, the mms-sms thread lookup and the cover state, with the device's parts stood in. */
@RunWith(DeviceJobsTest.Runner.class)
public class DeviceJobsTest {
    /** Takes the vendor's android.os.FactoryTest from stubs/ instead of the framework jar's hidden class. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Copies the default configuration and excludes this one class from Robolectric's
            // instrumenting loader, so it is loaded as-is from the test classpath.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass("android.os.FactoryTest").build();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * When nothing new is sent, this still returns the previous action. The test-mode check
     * depends on that.
     */
    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void gateRemovesActiveAdminOnMismatchAndAsksForAdminOnlyWhenTheFlagIsOff() throws Exception {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, EnterpriseDeviceAdminReceiver.class);
        // The receiver is marked active first, so the mismatch branch has an admin to remove.
        shadowOf(dpm).setActiveAdmin(admin);
        Robolectric.buildActivity(AdminActivity.class).setup();
        assertFalse(dpm.isAdminActive(admin));

        // signed with the platform's certificate
        Signature platform = new Signature("0102");
        // The android package gets the same Signature object the app receives below, so comparing
        // the two finds them equal.
        PackageInfo android = new PackageInfo();
        android.packageName = "android";
        android.signatures = new Signature[] {platform};
        shadowOf(app.getPackageManager()).installPackage(android);
        // The app's own signatures are replaced in place through the shadow's mutable package
        // info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {platform};

        AdminActivity off = Robolectric.buildActivity(AdminActivity.class).setup().get();
        // With the admin flag off, the activity asks to become device admin through
        // startActivityForResult, naming the enterprise receiver.
        Intent ask = shadowOf(off).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        Preference.getInstance(app).setAdmin(true);
        AdminActivity on = Robolectric.buildActivity(AdminActivity.class).setup().get();
        // With the flag on, no admin request is started and the activity finishes with RESULT_OK.
        assertNull(shadowOf(on).getNextStartedActivityForResult());
        assertTrue(on.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(on).getResultCode());
    }

    @Test
    public void threadIdsAreSharedByTheSameRecipientsWrittenEitherWay() {
        // Registers the provider under the mms-sms authority so the Threads queries resolve to it.
        Robolectric.setupContentProvider(MmsSmsProvider.class, "mms-sms");
        long thread = Threads.getOrCreateThreadId(app, "+1 (555) 010-0199");
        // The same number written with spaces, brackets and a dash maps to the existing thread,
        // not to a new one.
        assertEquals(thread, Threads.getOrCreateThreadId(app, "+15550100199"));
        long group = Threads.getOrCreateThreadId(app, Set.of("+15550100199", "shop@example.com"));
        assertNotEquals(thread, group);
        // Neither the order of the set nor how the number is formatted changes the thread the
        // group maps to.
        assertEquals(group, Threads.getOrCreateThreadId(app, Set.of("shop@example.com", "+1 555 010 0199")));
        // With the last argument false, a recipient that has no thread yet gives -1.
        assertEquals(-1L, Threads.getOrCreateThreadId(app, Set.of("+4420"), false));
    }

    @Test
    public void coverOpenAndCloseAreBroadcastAndTestModeOnlyTakesInjectedStates() {
        SViewCoverBase cover = new SViewCoverBase(app, new FrameLayout(app), new FrameLayout(app));
        // CoverState(false) is reported as a close and true as an open. Each broadcast is
        // delivered only after the main looper is idled.
        cover.updateCoverState(new CoverState(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.ACTION_SCVOER_CLOSE, lastBroadcast());
        cover.updateCoverState(new CoverState(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.ACTION_SCOVER_OPEN, lastBroadcast());

        // The flag is static, so finally restores it to keep later tests in this JVM out of test
        // mode.
        SViewCoverBase.mTestModeEnabled = true;
        try {
            cover.updateCoverState(new CoverState(false));
            shadowOf(Looper.getMainLooper()).idle();
            // In test mode a real update is ignored, so the last action is still the earlier open.
            assertEquals(Constants.ACTION_SCOVER_OPEN, lastBroadcast());
            // While test mode is on, only injected states are broadcast.
            cover.injectCoverState(new CoverState(false));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Constants.ACTION_SCVOER_CLOSE, lastBroadcast());
        } finally {
            SViewCoverBase.mTestModeEnabled = false;
        }
    }
}
