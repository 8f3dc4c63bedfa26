/*
 * Static guide page that only inflates its layout. It keeps no state and handles no clicks, so it
 * needs no view binding or cleanup.
 */
package com.zennerel.sy.yj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.sy.yj.R;

/**
 * 引导页
 */
public class GuideTwo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_two, container, false);
    }
}
