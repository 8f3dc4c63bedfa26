/*
 * Binds ThreeFragment's background image and menu grid to its fields by id and clears them on
 * unbind. unbind throws if called a second time, because the first call nulls target.
 */
package com.zennerel.sy.yj.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.sy.yj.R;

public class ThreeFragment_ViewBinding implements Unbinder {
  private ThreeFragment target;

  @UiThread
  public ThreeFragment_ViewBinding(ThreeFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view found there has a different type.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mThreeMenu = Utils.findRequiredViewAsType(source, R.id.three_menu, "field 'mThreeMenu'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mThreeMenu = null;
  }
}
