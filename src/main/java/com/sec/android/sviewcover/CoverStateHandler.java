/*
 * Turns cover state messages into broadcasts on the main thread. A message whose what is
 * MSG_UPDATE_COVERSTATE carries a CoverState, and its switch state picks the open action when true
 * and the close action when false. The broadcast goes through the context that
 * SViewCoverBase.getContext returns, and other messages are ignored.
 */
package com.sec.android.sviewcover;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.cover.CoverState;
import com.samsung.dct.sta.common.Constants;

/**
 * Handles SViewCoverBase's cover-state message: broadcasts that the cover was opened or closed.
 */
public class CoverStateHandler extends Handler {
    private final SViewCoverBase cover;

    public CoverStateHandler(SViewCoverBase cover) {
        super(Looper.getMainLooper());
        this.cover = cover;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SViewCoverBase.MSG_UPDATE_COVERSTATE) {
            boolean open = ((CoverState) msg.obj).getSwitchState();
            SViewCoverBase.getContext(cover).sendBroadcast(
                    new Intent(open ? Constants.ACTION_SCOVER_OPEN : Constants.ACTION_SCVOER_CLOSE));
        }
    }
}
