/*
 * Finds FiveFragment's views, assigns them to its fields, and routes taps on thirteen of them to
 * the fragment's single onViewClicked method. Six of the tappable views are also stored on the
 * fragment. The seven acv views are tappable only, and this class holds the only reference to
 * them. Each tappable view is kept in a private field here so unbind can detach its listener
 * before dropping it. Construct after the layout is inflated, and call unbind once when the view
 * is torn down.
 */
package com.zennerel.sy.yj.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennerel.sy.yj.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class FiveFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null is what lets unbind detect a second call.
   */
  private FiveFragment target;

  /**
   * These thirteen fields exist only so unbind can reach the views whose listeners it must remove.
   * They are not exposed to the fragment.
   */
  private View btnSetttingView;
  private View avatar03View;
  private View llMessageView;
  private View llAddressesView;
  private View llShoppingCartView;
  private View allActivityView;
  private View acvOneView;
  private View acvTwoView;
  private View acvThreeView;
  private View acvFourView;
  private View acvFiveView;
  private View acvSixView;
  private View acvSevenView;

  @UiThread
  public FiveFragment_ViewBinding(final FiveFragment target, View source) {
    this.target = target;

    target.mPublicTopTitle = Utils.findRequiredViewAsType(source, R.id.public_top_title, "field 'mPublicTopTitle'", TextView.class);
    // The lookup is kept apart from the cast because the uncast View is needed both for the
    // listener and for btnSetttingView. The description string names the field and the method so a
    // failure message points at both.
    View view = Utils.findRequiredView(source, R.id.btn_settting, "field 'mBtnSettting' and method 'onViewClicked'");
    target.mBtnSettting = Utils.castView(view, R.id.btn_settting, "field 'mBtnSettting'", AutoFrameLayout.class);
    btnSetttingView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread re-enables
    // clicking. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the tapped view itself, so onViewClicked has to tell the sources
        // apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings like this one get no listener, so nothing needs detaching for them in
    // unbind.
    target.avatar_01 = Utils.findRequiredViewAsType(source, R.id.avatar_01, "field 'avatar_01'", ImageView.class);
    target.username_01 = Utils.findRequiredViewAsType(source, R.id.username_01, "field 'username_01'", TextView.class);
    target.show_01 = Utils.findRequiredViewAsType(source, R.id.show_01, "field 'show_01'", AutoLinearLayout.class);
    target.avatar_02 = Utils.findRequiredViewAsType(source, R.id.avatar_02, "field 'avatar_02'", ImageView.class);
    target.username_02 = Utils.findRequiredViewAsType(source, R.id.username_02, "field 'username_02'", TextView.class);
    target.show_02 = Utils.findRequiredViewAsType(source, R.id.show_02, "field 'show_02'", AutoLinearLayout.class);
    // The local view variable is reused for each tappable view; its earlier value was already
    // saved in btnSetttingView.
    view = Utils.findRequiredView(source, R.id.avatar_03, "field 'avatar_03' and method 'onViewClicked'");
    target.avatar_03 = Utils.castView(view, R.id.avatar_03, "field 'avatar_03'", ImageView.class);
    avatar03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Of the avatar and name views, only avatar_03 gets a click listener.
    target.username_03 = Utils.findRequiredViewAsType(source, R.id.username_03, "field 'username_03'", TextView.class);
    target.avatar_04 = Utils.findRequiredViewAsType(source, R.id.avatar_04, "field 'avatar_04'", ImageView.class);
    target.username_04 = Utils.findRequiredViewAsType(source, R.id.username_04, "field 'username_04'", TextView.class);
    target.show_04 = Utils.findRequiredViewAsType(source, R.id.show_04, "field 'show_04'", AutoLinearLayout.class);
    target.avatar_05 = Utils.findRequiredViewAsType(source, R.id.avatar_05, "field 'avatar_05'", ImageView.class);
    target.username_05 = Utils.findRequiredViewAsType(source, R.id.username_05, "field 'username_05'", TextView.class);
    target.show_05 = Utils.findRequiredViewAsType(source, R.id.show_05, "field 'show_05'", AutoLinearLayout.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvAddresses = Utils.findRequiredViewAsType(source, R.id.tv_addresses, "field 'mTvAddresses'", TextView.class);
    target.mTvShoppingCart = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart, "field 'mTvShoppingCart'", TextView.class);
    target.mIvOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'mIvOne'", ImageView.class);
    target.mIvTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'mIvTwo'", ImageView.class);
    target.mIvThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'mIvThree'", ImageView.class);
    target.mIvFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'mIvFour'", ImageView.class);
    target.mIvFive = Utils.findRequiredViewAsType(source, R.id.iv_five, "field 'mIvFive'", ImageView.class);
    target.mIvSix = Utils.findRequiredViewAsType(source, R.id.iv_six, "field 'mIvSix'", ImageView.class);
    target.mIvSeven = Utils.findRequiredViewAsType(source, R.id.iv_seven, "field 'mIvSeven'", ImageView.class);
    // The three rows that follow each become both a fragment field and a click source. Each
    // handler forwards to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_message, "field 'mLlMessage' and method 'onViewClicked'");
    target.mLlMessage = Utils.castView(view, R.id.ll_message, "field 'mLlMessage'", AutoLinearLayout.class);
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_addresses, "field 'mLlAddresses' and method 'onViewClicked'");
    target.mLlAddresses = Utils.castView(view, R.id.ll_addresses, "field 'mLlAddresses'", AutoLinearLayout.class);
    llAddressesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shopping_cart, "field 'mLlShoppingCart' and method 'onViewClicked'");
    target.mLlShoppingCart = Utils.castView(view, R.id.ll_shopping_cart, "field 'mLlShoppingCart'", AutoLinearLayout.class);
    llShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mLlParent is bound as a field only, with no listener.
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.all_activity, "field 'mAllActivity' and method 'onViewClicked'");
    target.mAllActivity = Utils.castView(view, R.id.all_activity, "field 'mAllActivity'", AutoLinearLayout.class);
    allActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here the description names only the method, because the fragment has no field for this view.
    // acvOneView is its sole reference.
    view = Utils.findRequiredView(source, R.id.acv_one, "method 'onViewClicked'");
    acvOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acv_two, "method 'onViewClicked'");
    acvTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acv_three, "method 'onViewClicked'");
    acvThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acv_four, "method 'onViewClicked'");
    acvFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acv_five, "method 'onViewClicked'");
    acvFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acv_six, "method 'onViewClicked'");
    acvSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last of the seven acv views. Each is bound the same way, and unbind detaches
    // them in the same order.
    view = Utils.findRequiredView(source, R.id.acv_seven, "method 'onViewClicked'");
    acvSevenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so the fields can still be
    // reset after the guard marks the binding as done.
    FiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment fields drops its references to the old view hierarchy. Fragment code
    // that touches these fields after unbind sees null.
    target.mPublicTopTitle = null;
    target.mBtnSettting = null;
    target.avatar_01 = null;
    target.username_01 = null;
    target.show_01 = null;
    target.avatar_02 = null;
    target.username_02 = null;
    target.show_02 = null;
    target.avatar_03 = null;
    target.username_03 = null;
    target.avatar_04 = null;
    target.username_04 = null;
    target.show_04 = null;
    target.avatar_05 = null;
    target.username_05 = null;
    target.show_05 = null;
    target.mTvMessage = null;
    target.mTvAddresses = null;
    target.mTvShoppingCart = null;
    target.mIvOne = null;
    target.mIvTwo = null;
    target.mIvThree = null;
    target.mIvFour = null;
    target.mIvFive = null;
    target.mIvSix = null;
    target.mIvSeven = null;
    target.mLlMessage = null;
    target.mLlAddresses = null;
    target.mLlShoppingCart = null;
    target.mLlParent = null;
    target.mAllActivity = null;

    // Each anonymous listener captures the fragment. Removing it before dropping the view
    // reference stops the view from keeping the fragment reachable.
    btnSetttingView.setOnClickListener(null);
    btnSetttingView = null;
    avatar03View.setOnClickListener(null);
    avatar03View = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llAddressesView.setOnClickListener(null);
    llAddressesView = null;
    llShoppingCartView.setOnClickListener(null);
    llShoppingCartView = null;
    allActivityView.setOnClickListener(null);
    allActivityView = null;
    // The acv views are reachable only through these fields, so this is the only place their
    // listeners can be removed.
    acvOneView.setOnClickListener(null);
    acvOneView = null;
    acvTwoView.setOnClickListener(null);
    acvTwoView = null;
    acvThreeView.setOnClickListener(null);
    acvThreeView = null;
    acvFourView.setOnClickListener(null);
    acvFourView = null;
    acvFiveView.setOnClickListener(null);
    acvFiveView = null;
    acvSixView.setOnClickListener(null);
    acvSixView = null;
    // This detaches the last listener. After this, no field of the binding refers to a view or to
    // the fragment.
    acvSevenView.setOnClickListener(null);
    acvSevenView = null;
  }
}
