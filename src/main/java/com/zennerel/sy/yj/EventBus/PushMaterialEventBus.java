/*
 * Carries a wxpay flag that has no getter and is package-private, so only code in this package can
 * read it.
 */
package com.zennerel.sy.yj.EventBus;

public class PushMaterialEventBus {
    boolean wxpay;

    public PushMaterialEventBus(boolean wxpay) {
        this.wxpay = wxpay;
    }
}
