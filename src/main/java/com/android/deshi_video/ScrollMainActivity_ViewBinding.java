/*
 * Binds ScrollMainActivity's three @BindView fields by looking each one up by id under the given
 * root view. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, and
 * names the field in its message. unbind() leaves the fields assigned.
 */
package com.android.deshi_video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.utility.recyclePagerUtil.RecyclerViewPager;
import com.jrg.app.status.maker.desivideo.R;

public class ScrollMainActivity_ViewBinding implements Unbinder {
  public ScrollMainActivity target;

  public ScrollMainActivity_ViewBinding(ScrollMainActivity target, View source) {
    this.target = target;

    target.mPreviewRecycle = Utils.findRequiredViewAsType(source, R.id.mPreviewRecycle, "field 'mPreviewRecycle'", RecyclerViewPager.class);
    target.mImgback = Utils.findRequiredViewAsType(source, R.id.mImgback, "field 'mImgback'", ImageView.class);
    target.mRelMainOverlay = Utils.findRequiredViewAsType(source, R.id.mRelMainOverlay, "field 'mRelMainOverlay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
