/*
 * Carries a single public show flag, set by the constructor.
 */
package com.zennerel.sy.yj.EventBus;

public class IsShowEvent {
    public boolean isShow;

    public IsShowEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
