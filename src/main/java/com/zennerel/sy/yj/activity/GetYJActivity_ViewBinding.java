/*
 * Connects GetYJActivity's annotated view fields to views in a root view and wires three clickable
 * views to onViewClicked, then undoes this in unbind. The one-argument constructor uses the
 * window's decor view as the root. The two-argument constructor looks up each id, casts it to the
 * field's type and, for the back icon, back frame and share row, installs a debouncing listener
 * that forwards to the activity. unbind works only once: it clears the target first, nulls every
 * field, then detaches the listeners through saved view references.
 */
package com.zennerel.sy.yj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.sy.yj.R;

public class GetYJActivity_ViewBinding implements Unbinder {
  private GetYJActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the activity's
   * fields have been set to null.
   */
  private View viewIbBack;
  private View viewFlBack;
  private View viewLlShare;

  @UiThread
  public GetYJActivity_ViewBinding(GetYJActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetYJActivity_ViewBinding(final GetYJActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the root, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'mIbBack' and method 'onViewClicked'");
    target.mIbBack = Utils.castView(view, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    viewIbBack = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on back or share runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBack' and method 'onViewClicked'");
    target.mFlBack = Utils.castView(view, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
    viewFlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvStarOne = Utils.findRequiredViewAsType(source, R.id.iv_star_one, "field 'mIvStarOne'", ImageView.class);
    target.mIvStarTwo = Utils.findRequiredViewAsType(source, R.id.iv_star_two, "field 'mIvStarTwo'", ImageView.class);
    target.mIvStarThree = Utils.findRequiredViewAsType(source, R.id.iv_star_three, "field 'mIvStarThree'", ImageView.class);
    target.mIvStarFour = Utils.findRequiredViewAsType(source, R.id.iv_star_four, "field 'mIvStarFour'", ImageView.class);
    target.mIvStarFive = Utils.findRequiredViewAsType(source, R.id.iv_star_five, "field 'mIvStarFive'", ImageView.class);
    target.mTvEl = Utils.findRequiredViewAsType(source, R.id.tv_el, "field 'mTvEl'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onViewClicked'");
    target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetYJActivity target = this.target;
    // A second unbind call throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mFlBack = null;
    target.mTvTitle = null;
    target.mIvStarOne = null;
    target.mIvStarTwo = null;
    target.mIvStarThree = null;
    target.mIvStarFour = null;
    target.mIvStarFive = null;
    target.mTvEl = null;
    target.mRv = null;
    target.mLlShare = null;
    target.mParent = null;

    // Listeners are removed through the saved views because the activity's fields were already set
    // to null above.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
  }
}
