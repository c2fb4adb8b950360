/*
 * Binds MyVideosActivity's toolbar, grid and make button from the layout root, failing at bind
 * time if any id is missing. The make button's clicks go through a debouncing listener to
 * onViewClicked, and the button is also kept in makeButtonView.
 */
package com.android.deshi_video;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.jrg.app.status.maker.desivideo.R;

public class MyVideosActivity_ViewBinding implements Unbinder {
  public MyVideosActivity target;

  public View makeButtonView;

  public MyVideosActivity_ViewBinding(final MyVideosActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.mBtMakeBtn, "field 'mBtMakeBtn' and method 'onViewClicked'");
    target.mBtMakeBtn = Utils.castView(view, R.id.mBtMakeBtn, "field 'mBtMakeBtn'", MaterialButton.class);
    makeButtonView = view;
    // Further clicks are ignored until the main thread has handled this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleMyVideos = Utils.findRequiredViewAsType(source, R.id.recycleMyVideos, "field 'recycleMyVideos'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
