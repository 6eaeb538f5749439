/* Stand-in for the device's cover framework class (not to be had off the device): the cover's switch state. */
package com.samsung.android.cover;

public class CoverState {
    public boolean switchState;

    public CoverState(boolean switchState) {
        this.switchState = switchState;
    }

    public boolean getSwitchState() {
        return switchState;
    }

    @Override
    public String toString() {
        return "CoverState(switchState=" + switchState + ")";
    }
}
