/*
 * Base object for a cover UI: it holds the context, the two cover layouts and the current cover
 * controller, and forwards UI calls to that controller when one is set. The constructor calls
 * getInstance with the context on five cover managers before any other use. Cover state changes
 * are not applied directly but are posted as MSG_UPDATE_COVERSTATE messages to a CoverStateHandler
 * bound to this instance. onDestroy shuts the update monitor down and then kills the process.
 */
package com.sec.android.sviewcover;

import android.content.Context;
import android.os.FactoryTest;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.samsung.android.cover.CoverState;
import com.sec.android.cover.BaseCoverController;
import com.sec.android.cover.manager.CoverBroadcastManager;
import com.sec.android.cover.manager.CoverDatabaseManager;
import com.sec.android.cover.manager.CoverPowerManager;
import com.sec.android.cover.manager.CoverRemoteViewManager;
import com.sec.android.cover.monitor.CoverUpdateMonitor;

public class SViewCoverBase {
    public static final String TAG = SViewCoverBase.class.getSimpleName();
    /**
     * When true, updateCoverState drops every change, while injectCoverState still delivers its
     * states to the handler.
     */
    public static boolean mTestModeEnabled = false;

	private BaseCoverController coverController;
    private Context context;
    private FrameLayout topLayout;
    private FrameLayout bottomLayout;

    /**
     * Static accessors take the instance as an argument and expose its private fields to other
     * code.
     */
    public static Context getContext(SViewCoverBase sViewCoverBase) {
        return sViewCoverBase.context;
    }

    public static BaseCoverController setCoverController(SViewCoverBase sViewCoverBase, BaseCoverController controller) {
        sViewCoverBase.coverController = controller;
        return controller;
    }
    
    public static BaseCoverController getCoverController(SViewCoverBase sViewCoverBase) {
        return sViewCoverBase.coverController;
    }

    public static FrameLayout getBottomLayout(SViewCoverBase sViewCoverBase) {
        return sViewCoverBase.bottomLayout;
    }

    public static FrameLayout getTopLayout(SViewCoverBase sViewCoverBase) {
        return sViewCoverBase.topLayout;
    }

    protected static final int MSG_UPDATE_COVERSTATE = 10001;

    protected static final String ENABLE_NOTIFICATION_LISTENER = "com.sec.android.sviewcover/com.sec.android.cover.notification.ImNotiListenerService";

    /**
     * Initialised before the constructor body runs, so it already exists when the managers are set
     * up.
     */
    private Handler handler = new CoverStateHandler(this);

    /**
     * Always throws, so instances come only from the three-argument constructor.
     */
    public SViewCoverBase() throws IllegalAccessException {
        throw new IllegalAccessException("SViewCoverBase is not allow default constructor");
    }

    public SViewCoverBase(Context baseContext, FrameLayout topLayout, FrameLayout bottomLayout) {
       Log.v(TAG, "onCreate()");

        context = baseContext;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;

        // Called for their effect only: the returned instances are discarded and fetched again
        // through getInstance wherever they are used.
        CoverUpdateMonitor.getInstance(context);
        CoverPowerManager.getInstance(context);
        CoverRemoteViewManager.getInstance(context);
        CoverBroadcastManager.getInstance(context);
        CoverDatabaseManager.getInstance(context);
	}

    public void onDestroy() {
        Log.e(TAG, "onDestroy : The cover service destroyed");

        if (coverController != null) {
            coverController = null;
        }

        CoverUpdateMonitor.getInstance(context).onDestroy();

        Log.e(TAG, "onDestroy : Killing SViewCover process...");
        // Ends the whole process; nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void updateCoverState(CoverState state) {
        if (mTestModeEnabled) {
            return;
        }
        // Runs only outside factory mode; in factory mode, as in test mode, the change is ignored.
        if (!FactoryTest.isFactoryMode()) {
            Log.d(TAG, "Cover BaseService updateCoverState :" + state.getSwitchState());

            // Queued rather than applied here, so the state is handled on the handler's thread in
            // order of arrival.
            Message msg = Message.obtain(handler, MSG_UPDATE_COVERSTATE, state);
            handler.sendMessage(msg);
        }
    }

    /**
     * Skips both the test-mode and factory-mode checks, so injected states reach the handler even
     * when updateCoverState ignores real ones.
     */
    public void injectCoverState(CoverState state) {
        Log.d(TAG, "Cover BaseService injectCoverState :" + state);

        Message msg = Message.obtain(handler, MSG_UPDATE_COVERSTATE, state);
        handler.sendMessage(msg);
    }

    public void onStatusBarStateChanged(int statusBarState) {
        // Calls made before a controller is set, or after onDestroy clears it, are dropped.
        if (coverController != null) {
            coverController.onStatusBarStateChanged(statusBarState);
        }
    }
    
    public void userActivity() {
        CoverPowerManager.getInstance(context).resetScreenOffTimerWithInterval();
    }

    public void showCoverOpenPopup() {
        if (coverController != null) {
            coverController.showCoverOpenPopup();
        }
    }
    
    public void showCoverOpenPopup(String packageName) {
        if (coverController != null) {
            coverController.showCoverOpenPopup(packageName);
        }
    }

    public void setCoverUiAlpha(float alpha) {
        if (coverController != null) {
            coverController.setCoverUiAlpha(alpha);
        }
    }

    public void onCoverAppCovered(boolean isCovered) {
        CoverUpdateMonitor.getInstance(context).onCoverAppCovered(isCovered);
    }
}
