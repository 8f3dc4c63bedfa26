/*
 * Carries a paySuccess flag that has no getter and is package-private, so only code in this
 * package can read it.
 */
package com.zennerel.sy.yj.EventBus;

public class ServiceEventBus {
    boolean paySuccess;

    public ServiceEventBus(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
