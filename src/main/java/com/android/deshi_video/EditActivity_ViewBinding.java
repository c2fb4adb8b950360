/*
 * Binds the views of EditActivity's layout into the activity's fields with ButterKnife's Utils and
 * attaches their listeners. Each lookup is required, so a missing id or a view of the wrong type
 * fails with a message naming the field. Touches on the Lottie view toggle playback: pausing
 * stores the music and overlay positions in the activity, and resuming seeks both players back to
 * them before starting. Clicks on the play, back, text, export, apply and change views all go to
 * activity.onViewClicked through debounced listeners.
 */
package com.android.deshi_video;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import core.util.AppUtils;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.utility.AlphaMovieView;
import com.android.utility.AnimatedRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.jrg.app.status.maker.desivideo.R;

public class EditActivity_ViewBinding implements Unbinder {
    @SuppressLint("ClickableViewAccessibility")
    public EditActivity_ViewBinding(final EditActivity activity, View view) {
        this.target = activity;
        // The description string only appears in the error raised when the view cannot be found or
        // cast.
        View lottieView = Utils.findRequiredView(view, R.id.mLottieView, "field 'mLottieView' and method 'onViewTouch'");
        activity.mLottieView = Utils.castView(lottieView, R.id.mLottieView, "field 'mLottieView'", LottieAnimationView.class);
        this.viewLottie = lottieView;
        // The toggle runs for each touch event delivered, whatever its action, and reads and flips
        // the activity's isPlaying flag; returning true consumes the event.
        lottieView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditActivity deshiVideoPlayerAct = activity;
                if (deshiVideoPlayerAct != null) {
                    int id = view.getId();
                    boolean handled = true;
                    if (id == R.id.mLottieView) {
                        // When AppUtils.shouldIgnoreClick() is true, the touch is left unconsumed and nothing changes.
                        if (AppUtils.shouldIgnoreClick()) {
                            return false;
                        }
                        // Pause branch: shows the play icon and freezes the animation.
                        if (deshiVideoPlayerAct.isPlaying) {
                            deshiVideoPlayerAct.mImgPlay.setVisibility(View.VISIBLE);
                            deshiVideoPlayerAct.mLottieView.pauseAnimation();

                            MediaPlayer mediaPlayer = deshiVideoPlayerAct.mediaPlayer;
                            // Playing music is paused, the overlay too when it plays. Positions
                            // not saved remain for the next resume.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                // The position is read after pausing, so a resume seeks to the
                                // point where playback stopped; paused at 12000 ms, the next
                                // resume seeks the music to 12000.
                                deshiVideoPlayerAct.playbackPosition = mediaPlayer.getCurrentPosition();
                                if (deshiVideoPlayerAct.alphaMovieView.isPlaying()) {
                                    deshiVideoPlayerAct.alphaMovieView.pause();
                                    // The overlay keeps its own position because each player is
                                    // resumed from its own saved value.
                                    deshiVideoPlayerAct.alphaPlaybackPosition = deshiVideoPlayerAct.alphaMovieView.getCurrentPosition();
                                }
                            }

                            // isPlaying becomes false even when the music was not playing, so the
                            // next touch takes the resume branch.
                            deshiVideoPlayerAct.isPlaying = false;
                        } else {
                            // Resume branch: hides the play icon and continues the animation.
                            deshiVideoPlayerAct.mImgPlay.setVisibility(View.GONE);
                            deshiVideoPlayerAct.mLottieView.resumeAnimation();

                            MediaPlayer mediaPlayer = deshiVideoPlayerAct.mediaPlayer;
                            // Both players must exist; with either one null, only the icon, the
                            // animation and the flag change.
                            if (mediaPlayer != null && deshiVideoPlayerAct.alphaMovieView != null) {
                                mediaPlayer.seekTo(deshiVideoPlayerAct.playbackPosition);
                                // The overlay is seeked through its mediaPlayer field and then
                                // started with its own start method.
                                deshiVideoPlayerAct.alphaMovieView.mediaPlayer.seekTo(deshiVideoPlayerAct.alphaPlaybackPosition);
                                deshiVideoPlayerAct.mediaPlayer.start();
                                deshiVideoPlayerAct.alphaMovieView.start();
                            }

                            deshiVideoPlayerAct.isPlaying = true;
                        }
                    }
                    return handled;
                }
                throw null;
            }
        });
        // Plain field bindings without listeners.
        activity.alphaMovieView = Utils.findRequiredViewAsType(view, R.id.video_player, "field 'alphaMovieView'", AlphaMovieView.class);
        activity.mTabEditingOptions = Utils.findRequiredViewAsType(view, R.id.mTabEditingOptions, "field 'mTabEditingOptions'", TabLayout.class);
        activity.mTabFontEdit = Utils.findRequiredViewAsType(view, R.id.mTabFontEdit, "field 'mTabFontEdit'", TabLayout.class);
        activity.mRelBottomTabs = Utils.findRequiredViewAsType(view, R.id.mRelBottomTabs, "field 'mRelBottomTabs'", RelativeLayout.class);
        activity.mRelFontOptions = Utils.findRequiredViewAsType(view, R.id.mRelFontOptions, "field 'mRelFontOptions'", LinearLayout.class);
        activity.mViewMainFlipper = Utils.findRequiredViewAsType(view, R.id.mViewMainFlipper, "field 'mViewMainFlipper'", ViewFlipper.class);
        activity.mViewFliperText = Utils.findRequiredViewAsType(view, R.id.mViewFliperText, "field 'mViewFliperText'", ViewFlipper.class);
        View playView = Utils.findRequiredView(view, R.id.mImgPlay, "field 'mImgPlay' and method 'onViewClicked'");
        activity.mImgPlay = Utils.castView(playView, R.id.mImgPlay, "field 'mImgPlay'", ImageView.class);
        this.viewImgPlay = playView;
        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // quick double tap calls onViewClicked once.
        playView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every click binding shares onViewClicked and passes it the clicked view.
                activity.onViewClicked(view);
            }
        });
        activity.mCardView = Utils.findRequiredViewAsType(view, R.id.mCardView, "field 'mCardView'", CardView.class);
        View backView = Utils.findRequiredView(view, R.id.mImgback, "field 'mImgback' and method 'onViewClicked'");
        activity.mImgback = Utils.castView(backView, R.id.mImgback, "field 'mImgback'", ImageView.class);
        this.viewImgback = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        View textView = Utils.findRequiredView(view, R.id.mIvText, "field 'mIvText' and method 'onViewClicked'");
        activity.mIvText = Utils.castView(textView, R.id.mIvText, "field 'mIvText'", ImageView.class);
        this.viewIvText = textView;
        textView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.mMainLL = Utils.findRequiredViewAsType(view, R.id.mMainLL, "field 'mMainLL'", RelativeLayout.class);
        View exportView = Utils.findRequiredView(view, R.id.mBtnExport, "field 'mBtnExport' and method 'onViewClicked'");
        activity.mBtnExport = Utils.castView(exportView, R.id.mBtnExport, "field 'mBtnExport'", MaterialButton.class);
        this.viewBtnExport = exportView;
        exportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        activity.mTxtMusicnm = Utils.findRequiredViewAsType(view, R.id.mTxtMusicnm, "field 'mTxtMusicnm'", TextView.class);
        activity.mLLImgRecyl = Utils.findRequiredViewAsType(view, R.id.mLLImgRecyl, "field 'mLLImgRecyl'", LinearLayout.class);
        activity.mRelAddMusic = Utils.findRequiredViewAsType(view, R.id.mRelAddMusic, "field 'mRelAddMusic'", RelativeLayout.class);
        activity.mRecycleImage = Utils.findRequiredViewAsType(view, R.id.mRecycleImage, "field 'mRecycleImage'", AnimatedRecyclerView.class);
        activity.mRecycleFont = Utils.findRequiredViewAsType(view, R.id.mRecycleFont, "field 'mRecycleFont'", RecyclerView.class);
        activity.mRecycleColor = Utils.findRequiredViewAsType(view, R.id.mRecycleColor, "field 'mRecycleColor'", RecyclerView.class);
        activity.mRadioGrop = Utils.findRequiredViewAsType(view, R.id.mRadioGrop, "field 'mRadioGrop'", RadioGroup.class);
        activity.mEditText = Utils.findRequiredViewAsType(view, R.id.mEditText, "field 'mEditText'", EditText.class);
        View applyView = Utils.findRequiredView(view, R.id.mTxtApplyBtn, "field 'mTxtApplyBtn' and method 'onViewClicked'");
        activity.mTxtApplyBtn = Utils.castView(applyView, R.id.mTxtApplyBtn, "field 'mTxtApplyBtn'", RelativeLayout.class);
        this.viewTxtApplyBtn = applyView;
        applyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
        // Only a listener is bound for mBtChange; no field of the activity receives this view.
        View changeView = Utils.findRequiredView(view, R.id.mBtChange, "method 'onViewClicked'");
        this.viewBtChange = changeView;
        changeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
    }

    /**
     * The activity whose fields were filled; the view fields below keep the views that received
     * listeners.
     */
    public EditActivity target;
    public View viewLottie;
    public View viewBtChange;
    public View viewImgPlay;
    public View viewBtnExport;
    public View viewImgback;
    public View viewIvText;
    public View viewTxtApplyBtn;

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
