/* Stand-in for the device's cover framework class (not to be had off the device): the cover UI's controller. */
package com.sec.android.cover;

public class BaseCoverController {
    public void onStatusBarStateChanged(int statusBarState) {
    }

    public void showCoverOpenPopup() {
    }

    public void showCoverOpenPopup(String packageName) {
    }

    public void setCoverUiAlpha(float alpha) {
    }
}
