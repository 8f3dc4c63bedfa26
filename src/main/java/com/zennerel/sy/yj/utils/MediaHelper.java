/*
 * Holds one lazily created MediaPlayer shared across the process; play and pause do nothing until
 * getInstance creates it, and release frees it and clears the field so the next getInstance builds
 * a fresh one.
 */
package com.zennerel.sy.yj.utils;

import android.media.MediaPlayer;

public final class MediaHelper {

    private static MediaPlayer mPlayer;

    private MediaHelper() {

    }

    public static MediaPlayer getInstance() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        return mPlayer;
    }

    public static void play() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public static void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
