/*
 * Connects the four views of RoadWorkFragment's layout to its fields and clears them again. The
 * constructor looks each view up by id in the given root view. unbind nulls them so the fragment
 * stops holding the destroyed view tree.
 */
package com.zennerel.sy.yj.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennerel.sy.yj.R;

public class RoadWorkFragment_ViewBinding implements Unbinder {
  private RoadWorkFragment target;

  @UiThread
  public RoadWorkFragment_ViewBinding(RoadWorkFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // stated type; the quoted field name goes into that error message.
    target.mTitleOne = Utils.findRequiredViewAsType(source, R.id.title_one, "field 'mTitleOne'", TextView.class);
    target.mRlvOne = Utils.findRequiredViewAsType(source, R.id.rlv_one, "field 'mRlvOne'", RecyclerView.class);
    target.mTitleTwo = Utils.findRequiredViewAsType(source, R.id.title_two, "field 'mTitleTwo'", TextView.class);
    target.mRlvTwo = Utils.findRequiredViewAsType(source, R.id.rlv_two, "field 'mRlvTwo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadWorkFragment target = this.target;
    // The first unbind nulls target, so a second call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleOne = null;
    target.mRlvOne = null;
    target.mTitleTwo = null;
    target.mRlvTwo = null;
  }
}
