/*
 * Builds a Fragment by reflection through the class's public no-argument constructor. Any failure,
 * including a class that is not a Fragment, is wrapped in a RuntimeException.
 */
package com.zennerel.sy.yj.utils;

import android.support.v4.app.Fragment;

/**
 * 按类创建 Fragment；调用方只在找不到同 tag 的 Fragment 时才调用，所以每次新建一个
 */
public class FragmentFactory {

    public static Fragment getInstance(Class clazz) {
        try {
            return (Fragment) clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
