/*
 * Has no fields or methods, so an instance carries nothing but its type.
 */
package com.zennerel.sy.yj.EventBus;

public class OutEventBus {
}
