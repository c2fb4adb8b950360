package com.android.deshi_video;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.google.android.material.button.MaterialButton;
import com.jrg.app.status.maker.desivideo.R;

/**
 * Binds the toolbar, list and button. Only the button gets a click listener.
 */
public class MyVideosActivity_ViewBinding implements Unbinder {
  public MyVideosActivity target;

  public View makeButtonView;

  public MyVideosActivity_ViewBinding(final MyVideosActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = c_2.c(source, R.id.mToolbar, "field 'toolbar'", Toolbar.class);
    view = c_2.b(source, R.id.mBtMakeBtn, "field 'mBtMakeBtn' and method 'onViewClicked'");
    target.mBtMakeBtn = c_2.a(view, R.id.mBtMakeBtn, "field 'mBtMakeBtn'", MaterialButton.class);
    makeButtonView = view;
    view.setOnClickListener(new b_2() {
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleMyVideos = c_2.c(source, R.id.recycleMyVideos, "field 'recycleMyVideos'", RecyclerView.class);
  }
}
