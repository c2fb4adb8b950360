/*
 * Plays a finished video whose path arrives in the "outputVideo" intent extra, and offers buttons
 * to share it, go back or go home. initViews loads a small ad, checks that the file exists and
 * posts a delayed VideoStartTask, then registers handler classes for playback errors and
 * completion. The isPlaying flag is shared by the play button, the video's touch listener in the
 * binding class and onResume, so all three agree on whether the user wants playback. onPause
 * records the position that onResume seeks back to.
 */
package com.android.deshi_video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.Ads.AppOpenManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.SmallAdLoader;
import app.video.handlers.BaseActivity;
import app.video.handlers.VideoCompletionHandler;
import app.video.handlers.VideoErrorHandler;
import app.video.handlers.VideoStartTask;
import app.video.helpers.FileUriHelper;
import core.util.AppUtils;

import java.io.File;

public class ShareVideoActivity extends BaseActivity {
    @BindView(R.id.imgFb)
    public ImageView imgFb;
    @BindView(R.id.imgInsta)
    public ImageView imgInsta;
    @BindView(R.id.imgShare)
    public ImageView imgShare;
    @BindView(R.id.imgWup)
    public ImageView imgWup;
    @BindView(R.id.mImgBack)
    public ImageView mImgBack;
    @BindView(R.id.mImgHome)
    public ImageView mImgHome;
    @BindView(R.id.mImgBtPlay)
    public ImageView mImgPlay;
    @BindView(R.id.mVideoView)
    public VideoView mVideoView;
    /**
     * Playback position in milliseconds, written by onPause only while the video is playing. It
     * starts at 0, so the first onResume seeks to the start.
     */
    public int savedPosition;
    public Context context;

    public String videoPath;
    @BindView(R.id.progress)
    public SpinKitView progress;
    /**
     * True means the user wants playback. It starts true so that the first onResume starts the
     * video, and only user toggles set it false; onPause leaves it alone.
     */
    public boolean isPlaying = true;

    @Override
    public void initViews(Bundle savedInstanceState) {
        FrameLayout adContainerView = findViewById(R.id.fl_adplaceholdersmall);
        SmallAdLoader.load(ShareVideoActivity.this, adContainerView);
        context = ShareVideoActivity.this;
        // The spinner is shown here, and nothing in this method hides it.
        progress.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra("outputVideo");
        }
        // Playback is scheduled only when the extra names an existing file. A missing extra or a
        // missing file leaves the player idle.
        if (videoPath != null && new File(videoPath).exists()) {
            new Handler().postDelayed(new VideoStartTask(this), 500);
        }
        mVideoView.setOnErrorListener(new VideoErrorHandler(this));
        mVideoView.setOnCompletionListener(new VideoCompletionHandler(this));

        System.gc();
        AppUtils.deleteRenderFile(context);
    }

    @OnClick({R.id.mImgBack, R.id.mImgBtPlay, R.id.imgWup, R.id.imgShare, R.id.imgInsta, R.id.imgFb, R.id.mImgHome})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mImgBack:
                // When AppUtils.shouldIgnoreClick() returns true, the click is dropped. Every button except play/pause
                // has the same guard.
                if (AppUtils.shouldIgnoreClick())
                    return;
                finish();
                break;
            case R.id.mImgBtPlay:
                // This is the same toggle as the video's touch listener: pausing shows the play
                // overlay and resuming hides it.
                if (isPlaying) {
                    mImgPlay.setVisibility(View.VISIBLE);
                    mVideoView.pause();
                    isPlaying = false;
                } else {
                    mImgPlay.setVisibility(View.GONE);
                    mVideoView.start();
                    isPlaying = true;
                }
                break;
            case R.id.imgWup:
                if (AppUtils.shouldIgnoreClick())
                    return;
                // Sharing goes straight to the package only when AppUtils.isPackageInstalled returns true for it.
                // Otherwise a toast is shown and nothing is sent.
                if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
                    shareVideoTo(videoPath, "com.whatsapp");
                } else {
                    Toast.makeText(context, "Whatsapp not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgShare:
                if (AppUtils.shouldIgnoreClick())
                    return;
                shareVideo(videoPath);
                break;
            case R.id.imgInsta:
                if (AppUtils.shouldIgnoreClick())
                    return;
                if (AppUtils.isPackageInstalled(context, "com.instagram.android")) {
                    shareVideoTo(videoPath, "com.instagram.android");
                } else {
                    Toast.makeText(context, "Instagram not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgFb:
                if (AppUtils.shouldIgnoreClick())
                    return;
                if (AppUtils.isPackageInstalled(context, "com.facebook.katana")) {
                    shareVideoTo(videoPath, "com.facebook.katana");
                } else {
                    Toast.makeText(context, "Facebook not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mImgHome:
                if (AppUtils.shouldIgnoreClick())
                    return;
                // The new screen is opened before finish is called, so this screen closes after
                // the switch.
                openActivity(FirstActivity.class);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_video;
    }

    @Override
    public void onBackPressed() {
        // Closes with finish alone and skips the default back handling.
        finish();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where onStop has cleared the field. Position is saved
        // only while playing, so a video the user paused keeps its older savedPosition and is not
        // restarted by onResume.
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                savedPosition = mVideoView.getCurrentPosition();
                mVideoView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the user had not paused. start comes before seekTo, so playback picks
        // up at the saved offset; for example, 12000 ms saved in onPause resumes at 12 s.
        if (isPlaying && mVideoView != null) {
            mVideoView.start();
            mVideoView.seekTo(savedPosition);
        }
    }

    @Override
    public void onStop() {
        // If the video is still playing at stop, the field is set to null. Later onPause and
        // onResume calls then skip the player through their null checks.
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView = null;
            }
        }
        super.onStop();
    }

    void shareVideo(String path) {
        try {
            // The path goes through FileUriHelper to get a Uri for the receiving app. Any
            // exception in this block, including the NullPointerException from new File(null), is
            // swallowed, so a failed share does nothing visible and the flag below stays unset.
            Uri uri = FileUriHelper.getUriForFile(context, new File(path));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share the image "));
            // Set only after the chooser has started; the splash screen raises the same static
            // flag.
            AppOpenManager.skipAppOpenAd = true;

        } catch (Exception unused) {
        }
    }

    /**
     * Works like shareVideo, but the intent is limited to packageName. With no try block, an
     * exception here reaches onViewClicked; its callers check that the package is installed first.
     */
    void shareVideoTo(String path, String packageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setPackage(packageName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(context, new File(path)));
        startActivity(Intent.createChooser(shareIntent, "Share to"));
        AppOpenManager.skipAppOpenAd = true;
    }
}
