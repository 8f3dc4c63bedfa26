/*
 * Connects WaterElectricityActivity's annotated fields to the views in its layout and routes
 * clicks from the five clickable views to onViewClicked. The constructor looks up each view by id,
 * checks its type and assigns it to the activity's field. unbind reverses this: it clears the
 * fields, detaches the listeners and drops its own references, and it may be called only once.
 */
package com.zennerel.sy.yj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.sy.yj.R;

public class WaterElectricityActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value there marks the bindings as already released.
   */
  private WaterElectricityActivity target;

  /**
   * References are kept only for the views that get click listeners, so unbind can detach those
   * listeners later.
   */
  private View ibBackView;
  private View flBackView;
  private View btOneView;
  private View btTwoView;
  private View btThreeView;

  @UiThread
  public WaterElectricityActivity_ViewBinding(WaterElectricityActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterElectricityActivity_ViewBinding(final WaterElectricityActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description names the
    // field and method for that error. castView then checks that the view is an ImageButton.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    ibBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All five listeners call the same
    // onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBack' and method 'onViewClicked'");
    target.mFlBack = Utils.castView(view, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
    flBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_one, "field 'mBtOne' and method 'onViewClicked'");
    target.mBtOne = Utils.castView(view, R.id.bt_one, "field 'mBtOne'", Button.class);
    btOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Grids, the title and the section layouts take no clicks, so one typed lookup is enough and
    // no reference is kept.
    target.mGvOne = Utils.findRequiredViewAsType(source, R.id.gv_one, "field 'mGvOne'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_two, "field 'mBtTwo' and method 'onViewClicked'");
    target.mBtTwo = Utils.castView(view, R.id.bt_two, "field 'mBtTwo'", Button.class);
    btTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mGvTwo = Utils.findRequiredViewAsType(source, R.id.gv_two, "field 'mGvTwo'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_three, "field 'mBtThree' and method 'onViewClicked'");
    target.mBtThree = Utils.castView(view, R.id.bt_three, "field 'mBtThree'", Button.class);
    btThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mGvThree = Utils.findRequiredViewAsType(source, R.id.gv_three, "field 'mGvThree'", GridView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'mLlOne'", RelativeLayout.class);
    target.mLlTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'mLlTwo'", RelativeLayout.class);
    target.mLlThree = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'mLlThree'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterElectricityActivity target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding the views once the bindings are
    // released.
    target.mIbBack = null;
    target.mFlBack = null;
    target.mBtOne = null;
    target.mGvOne = null;
    target.mBtTwo = null;
    target.mGvTwo = null;
    target.mBtThree = null;
    target.mGvThree = null;
    target.mTvTitle = null;
    target.mLlOne = null;
    target.mLlTwo = null;
    target.mLlThree = null;

    // Each listener is detached before its reference is dropped, so the view no longer calls back
    // into the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
    btOneView.setOnClickListener(null);
    btOneView = null;
    btTwoView.setOnClickListener(null);
    btTwoView = null;
    btThreeView.setOnClickListener(null);
    btThreeView = null;
  }
}
