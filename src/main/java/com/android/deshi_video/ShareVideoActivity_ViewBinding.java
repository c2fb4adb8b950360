/*
 * Connects the share screen's layout to ShareVideoActivity by hand: each required view is looked
 * up, cast into the activity's public field and given a listener. Six image buttons get
 * ButterKnife debouncing click listeners that all forward to onViewClicked, which tells them apart
 * by view id. The video view gets a touch listener that toggles playback directly on the
 * activity's isPlaying, mImgPlay and mVideoView fields, mirroring the play-button case. The
 * spinner is bound without a listener.
 */
package com.android.deshi_video;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import core.util.AppUtils;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.jrg.app.status.maker.desivideo.R;

public class ShareVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held for the binding's lifetime; unbind clears neither this nor the view fields below.
     */
    public ShareVideoActivity target;

    /**
     * Each bound view is stored here after its listener is set, so the views stay reachable from
     * this object.
     */
    public View mImgBackView;
    public View mImgPlayView;
    public View imgWupView;
    public View imgShareView;
    public View imgInstaView;
    public View imgFbView;
    public View mImgHomeView;
    public View mVideoViewTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public ShareVideoActivity_ViewBinding(ShareVideoActivity shareVideoActivity, View view) {
        this.target = shareVideoActivity;

        // findRequiredView throws with this description string when the id is absent, so the
        // layout must contain every id bound here.
        View backView = Utils.findRequiredView(view, R.id.mImgBack, "field 'mImgBack' and method 'onViewClicked'");
        shareVideoActivity.mImgBack = Utils.castView(backView, R.id.mImgBack, "field 'mImgBack'", ImageView.class);
        mImgBackView = backView;
        // The debouncing listener ignores clicks that come too quickly after another, and
        // onViewClicked then applies its own shouldIgnoreClick guard on top.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View playView = Utils.findRequiredView(view, R.id.mImgBtPlay, "field 'mImgPlay' and method 'onViewClicked'");
        shareVideoActivity.mImgPlay = Utils.castView(playView, R.id.mImgBtPlay, "field 'mImgPlay'", ImageView.class);
        mImgPlayView = playView;
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View whatsappView = Utils.findRequiredView(view, R.id.imgWup, "field 'imgWup' and method 'onViewClicked'");
        shareVideoActivity.imgWup = Utils.castView(whatsappView, R.id.imgWup, "field 'imgWup'", ImageView.class);
        imgWupView = whatsappView;
        whatsappView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View shareView = Utils.findRequiredView(view, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
        shareVideoActivity.imgShare = Utils.castView(shareView, R.id.imgShare, "field 'imgShare'", ImageView.class);
        imgShareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View instaView = Utils.findRequiredView(view, R.id.imgInsta, "field 'imgInsta' and method 'onViewClicked'");
        shareVideoActivity.imgInsta = Utils.castView(instaView, R.id.imgInsta, "field 'imgInsta'", ImageView.class);
        imgInstaView = instaView;
        instaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View fbView = Utils.findRequiredView(view, R.id.imgFb, "field 'imgFb' and method 'onViewClicked'");
        shareVideoActivity.imgFb = Utils.castView(fbView, R.id.imgFb, "field 'imgFb'", ImageView.class);
        imgFbView = fbView;
        fbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View homeView = Utils.findRequiredView(view, R.id.mImgHome, "field 'mImgHome' and method 'onViewClicked'");
        shareVideoActivity.mImgHome = Utils.castView(homeView, R.id.mImgHome, "field 'mImgHome'", ImageView.class);
        mImgHomeView = homeView;
        homeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                shareVideoActivity.onViewClicked(view);
            }
        });
        View videoTouchView = Utils.findRequiredView(view, R.id.mVideoView, "field 'mVideoView' and method 'onViewTouch'");
        shareVideoActivity.mVideoView = Utils.castView(videoTouchView, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
        mVideoViewTouchView = videoTouchView;
        // The listener runs for each MotionEvent the view receives, such as down and up, not once
        // per tap. Each event that passes the guard flips isPlaying.
        videoTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Tapping the video toggles between playing and paused
                int id = touchedView.getId();
                boolean handled = true;
                if (id == R.id.mVideoView) {
                    // When the guard drops the event, false is returned so the event continues to
                    // the VideoView's own handling; otherwise true consumes it.
                    if (AppUtils.shouldIgnoreClick()) {
                        handled = false;
                    } else if (shareVideoActivity.isPlaying) {
                        shareVideoActivity.mImgPlay.setVisibility(View.VISIBLE);
                        shareVideoActivity.mVideoView.pause();
                        shareVideoActivity.isPlaying = false;
                    } else {
                        shareVideoActivity.mImgPlay.setVisibility(View.GONE);
                        shareVideoActivity.mVideoView.start();
                        shareVideoActivity.isPlaying = true;
                    }
                }
                return handled;
            }
        });

        // Bound last and without a listener; initViews makes it visible.
        shareVideoActivity.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", SpinKitView.class);
    }

    /**
     * Leaves the listeners and the activity fields in place.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
