/*
 * Binds SelectAudioActivity's three @BindView fields by looking each one up by id under the given
 * root view. Utils.findRequiredViewAsType throws, naming the field, if a view is absent or has
 * another type. unbind() leaves the fields assigned.
 */
package com.android.deshi_video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jrg.app.status.maker.desivideo.R;

public class SelectAudioActivity_ViewBinding implements Unbinder {
  public SelectAudioActivity target;

  public SelectAudioActivity_ViewBinding(SelectAudioActivity target, View source) {
    this.target = target;

    target.data_recycler = Utils.findRequiredViewAsType(source, R.id.data_recycler, "field 'data_recycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.mImgback = Utils.findRequiredViewAsType(source, R.id.mImgback, "field 'mImgback'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
