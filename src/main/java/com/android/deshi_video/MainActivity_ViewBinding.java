/*
 * Binds MainActivity's views from a layout root and wires up their listeners. The Lottie view gets
 * a touch listener that repeats the play/pause toggle of onViewClicked, reading and writing the
 * same isPlaying, musicPosition and videoPosition fields. The make-video button and the play image
 * get debounced click listeners that forward to onViewClicked. Each findRequired call fails at
 * bind time if its view id is missing from the layout.
 */
package com.android.deshi_video;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import core.util.AppUtils;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.utility.AlphaMovieView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.button.MaterialButton;
import com.jrg.app.status.maker.desivideo.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View lottieView;

  public View playButtonView;

  public View makeVideoButtonView;

  @SuppressLint("ClickableViewAccessibility")
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mLottieView, "field 'mLottieView' and method 'onViewTouch'");
    target.mLottieView = Utils.castView(view, R.id.mLottieView, "field 'mLottieView'", LottieAnimationView.class);
    lottieView = view;
    // The listener reads target's fields at touch time, so mImgPlay and alphaMovieView, bound
    // further down, are set before it can first run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // Returns false when AppUtils.shouldIgnoreClick() is true, leaving the touch unconsumed. Every other touch is
        // consumed.
        boolean handled = true;
        // Every MotionEvent that reaches the view, not only a tap, goes through this toggle; the
        // action type is not checked.
        if (view.getId() == R.id.mLottieView) {
          if (AppUtils.shouldIgnoreClick()) {
            handled = false;
          } else if (target.isPlaying) {
            target.mImgPlay.setVisibility(View.VISIBLE);
            target.mLottieView.pauseAnimation();
            MediaPlayer mediaPlayer = target.mediaPlayer;
            // As in onViewClicked, playing music is paused, the overlay too when it plays.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
              mediaPlayer.pause();
              target.musicPosition = mediaPlayer.getCurrentPosition();
              if (target.alphaMovieView.isPlaying()) {
                target.alphaMovieView.pause();
                target.videoPosition = target.alphaMovieView.getCurrentPosition();
              }
            }
            target.isPlaying = false;
          } else {
            target.mImgPlay.setVisibility(View.GONE);
            target.mLottieView.resumeAnimation();
            MediaPlayer mediaPlayer = target.mediaPlayer;
            // Both players must be present for audio and overlay to resume. Otherwise only the
            // animation resumes, and isPlaying still flips to true.
            if (mediaPlayer != null && target.alphaMovieView != null) {
              mediaPlayer.seekTo(target.musicPosition);
              target.alphaMovieView.mediaPlayer.seekTo(target.videoPosition);
              target.mediaPlayer.start();
              target.alphaMovieView.start();
            }
            target.isPlaying = true;
          }
        }
        return handled;
      }
    });
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.mIvThumb, "field 'mIvThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mBtMakeVideo, "field 'mBtMakeVideo' and method 'onViewClicked'");
    target.mBtMakeVideo = Utils.castView(view, R.id.mBtMakeVideo, "field 'mBtMakeVideo'", MaterialButton.class);
    makeVideoButtonView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // this one. onViewClicked then applies its own shouldIgnoreClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImgPlay, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.mImgPlay, "field 'mImgPlay'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SpinKitView.class);
    target.alphaMovieView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'alphaMovieView'", AlphaMovieView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
