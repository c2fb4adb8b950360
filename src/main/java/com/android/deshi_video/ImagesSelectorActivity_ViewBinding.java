/*
 * Binds views from a layout root to an ImagesSelectorActivity's fields in the Butter Knife style,
 * and sends clicks on three of those views to the activity's onViewClicked. The constructor does
 * every lookup at once and fails right away if a required id is missing or has the wrong type.
 * unbind reverses the binding by nulling the activity's fields and detaching the listeners, and it
 * may run only once.
 */
package com.android.deshi_video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jrg.app.status.maker.desivideo.R;

public class ImagesSelectorActivity_ViewBinding implements Unbinder {
  public ImagesSelectorActivity target;

  /**
   * Holds the clicked view so unbind can still detach its listener after the activity's own field
   * has been nulled.
   */
  public View mBtnBackView;

  public View mTxtNextView;

  public View mRelPopupView;

  /**
   * source is the layout root that is searched by id, and target is the object whose fields
   * receive the views.
   */
  public ImagesSelectorActivity_ViewBinding(final ImagesSelectorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mBtnBack, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.mBtnBack, "field 'mBtnBack'", ImageView.class);
    mBtnBackView = view;
    // The debouncing listener drops extra clicks while one is being handled, so a quick double tap
    // makes a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.mBtnConfirm, "field 'mBtnConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mRelPopup, "field 'mRelPopup' and method 'onViewClicked'");
    target.mRelPopup = Utils.castView(view, R.id.mRelPopup, "field 'mRelPopup'", RelativeLayout.class);
    mRelPopupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLLSelectedImg = Utils.findRequiredViewAsType(source, R.id.mLLSelectedImg, "field 'mLLSelectedImg'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.image_recycerview, "field 'recyclerView'", RecyclerView.class);
    target.mImgArrow = Utils.findRequiredViewAsType(source, R.id.mImgArrow, "field 'mImgArrow'", ImageView.class);
    target.mPopupAnchorView = Utils.findRequiredView(source, R.id.selector_footer, "field 'mPopupAnchorView'");
    target.mTxtFolder = Utils.findRequiredViewAsType(source, R.id.mTxtFolder, "field 'mTxtFolder'", TextView.class);
    target.mRecycleSelImg = Utils.findRequiredViewAsType(source, R.id.mRecycleSelImg, "field 'mRecycleSelImg'", RecyclerView.class);
    // mTxtNext has no field on the activity, only a click handler, so this binding keeps the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.mTxtNext, "method 'onViewClicked'");
    mTxtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ImagesSelectorActivity target = this.target;
    // Clearing target first means a second unbind throws here instead of running the nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnConfirm = null;
    target.mRelPopup = null;
    target.mLLSelectedImg = null;
    target.recyclerView = null;
    target.mImgArrow = null;
    target.mPopupAnchorView = null;
    target.mTxtFolder = null;
    target.mRecycleSelImg = null;

    // Removing the listeners stops these views from keeping the activity alive through the
    // anonymous classes.
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mRelPopupView.setOnClickListener(null);
    mRelPopupView = null;
    mTxtNextView.setOnClickListener(null);
    mTxtNextView = null;
  }
}
