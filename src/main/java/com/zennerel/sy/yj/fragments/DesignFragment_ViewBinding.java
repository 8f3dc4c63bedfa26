/*
 * Finds the three views that DesignFragment displays and assigns them to its fields. unbind later
 * sets those fields to null. Create it with the fragment and its inflated root, and call unbind at
 * most once.
 */
package com.zennerel.sy.yj.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.sy.yj.R;

public class DesignFragment_ViewBinding implements Unbinder {
  private DesignFragment target;

  @UiThread
  public DesignFragment_ViewBinding(DesignFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails at bind time, and the
    // message names the quoted field.
    target.mDescribe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'mDescribe'", TextView.class);
    target.mIvOriginal = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'mIvOriginal'", ImageView.class);
    target.mIvOptimize = Utils.findRequiredViewAsType(source, R.id.iv_optimize, "field 'mIvOptimize'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignFragment target = this.target;
    // A null target marks bindings that were already cleared, so a repeated unbind fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescribe = null;
    target.mIvOriginal = null;
    target.mIvOptimize = null;
  }
}
