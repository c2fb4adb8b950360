/*
 * Shows a vertical, paged list of templates passed in through the intent and opens a preview
 * dialog for one template at a time. The list starts at the template index given by the caller. A
 * launch counter kept in shared preferences shows a tap-to-dismiss intro overlay only on the first
 * launch. showPreview reads the template folder named by AppSettings.templateName under the
 * templates directory: its data.json as a Lottie composition, any font files, the music file and
 * the overlay video path. Loading, playback, touch and image-selection work goes to handler
 * objects that receive this activity and can reach its public fields. The lifecycle methods pause
 * and resume the music player and overlay video, saving and restoring their positions through
 * musicPosition and videoPosition.
 */
package com.android.deshi_video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.util.AppUtils;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.android.model.JSONAssert;
import com.android.model.JSONFontData;
import com.android.utility.AlphaMovieView;
import com.android.utility.recyclePagerUtil.RecyclerViewPager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.jrg.app.status.maker.desivideo.R;

import app.media.browser.PreviewAdapter;
import app.video.config.AppSettings;
import app.video.handlers.BaseActivity;
import app.video.handlers.CancelDismissListener;
import app.video.handlers.CompositionLoadListener;
import app.video.handlers.FontTypefaceProvider;
import app.video.handlers.ImageSelectClickListener;
import app.video.handlers.PageChangeListener;
import app.video.handlers.PlaybackToggleClickListener;
import app.video.handlers.PlaybackTouchListener;
import app.video.handlers.ScrollAnimationListener;
import app.video.handlers.ScrollImageLoader;
import app.video.model.ExportItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ScrollMainActivity extends BaseActivity implements PreviewAdapter.PreviewListener {
    public static ArrayList<JSONFontData> fontDataList;
    public static ArrayList<JSONAssert> imageAssets;
    public Context context;
    public ArrayList<ExportItem> templates;
    /**
     * Index of the template shown first; it stays 0 when the intent lacks a "pos" extra.
     */
    public int position = 0;
    public int previewHeight, previewWidth;
    @BindView(R.id.mPreviewRecycle)
    public RecyclerViewPager mPreviewRecycle;
    @BindView(R.id.mImgback)
    public ImageView mImgback;
    @BindView(R.id.mRelMainOverlay)
    public RelativeLayout mRelMainOverlay;
    public MediaPlayer mediaPlayer;
    public RelativeLayout makeButton;
    public AlertDialog previewDialog;
    public ImageView playImage;
    /**
     * Set by showPreview to the template's images folder path.
     */
    public String imagesPath;
    /**
     * Saved by onPause only while music plays; onResume seeks back to it.
     */
    public int musicPosition;
    public int videoPosition;
    public File baseDir;
    public ArrayList<String> pathList = new ArrayList<>();
    public PreviewAdapter adapter;
    public File dataJsonFile, musicFile;
    public LottieAnimationView lottieView;
    public AlphaMovieView videoView;
    public SpinKitView progressView;
    public String overlayPath;
    /**
     * onResume restarts music and overlay video only while this is true.
     */
    public boolean shouldResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scroll_main;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(Bundle bundle) {

        context = ScrollMainActivity.this;
        System.gc();
        if (getIntent() != null) {
            // The pager gets an adapter only when both extras are present; otherwise it is left as
            // the layout defines it.
            if (getIntent().hasExtra("allcategory") && getIntent().hasExtra("pos")) {
                templates = (ArrayList<ExportItem>) getIntent().getSerializableExtra("allcategory");
                position = getIntent().getIntExtra("pos", 0);
                if (templates != null) {
                    mPreviewRecycle.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    mPreviewRecycle.setLayoutManager(linearLayoutManager);
                    mPreviewRecycle.setHasFixedSize(true);
                    mPreviewRecycle.setLongClickable(true);
                    adapter = new PreviewAdapter(context, ScrollMainActivity.this, templates, ScrollMainActivity.this);
                    mPreviewRecycle.setAdapter(adapter);
                    // A fresh pager may have no listener list yet, so one is created here, since
                    // adding to null would throw.
                    if (mPreviewRecycle.onPageChangedListeners == null) {
                        mPreviewRecycle.onPageChangedListeners = new ArrayList<>();
                    }
                    mPreviewRecycle.onPageChangedListeners.add(new PageChangeListener(this));
                    mPreviewRecycle.scrollToPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Counts launches of this screen. Only a stored 0 shows the overlay. For example, the
        // first run reads 0, shows the overlay and stores 1; the next run reads 1, hides it and
        // stores 2.
        int introKey = 0;
        SharedPreferences preferences = context.getSharedPreferences("KeyPrefsIntro", Context.MODE_PRIVATE);
        introKey = preferences.getInt("introkey", 0);

        boolean showOverlay = false;
        SharedPreferences.Editor editor = preferences.edit();
        if (introKey == 0) {
            showOverlay = true;
            editor.putInt("introkey", introKey + 1);
            // commit() writes synchronously, so the new count is stored before the overlay state
            // is decided below.
            editor.commit();
        } else {
            showOverlay = false;
            editor.putInt("introkey", introKey + 1);
            editor.commit();
        }

        if (showOverlay) {
            mRelMainOverlay.setVisibility(View.VISIBLE);

        } else {
            mRelMainOverlay.setVisibility(View.GONE);
        }
        // If the templates directory is missing, the method returns here, before the back and
        // overlay listeners are attached.
        baseDir = AppUtils.getTemplatesDir(context);
        if (!baseDir.exists()) {
            return;
        }
        mImgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Any touch hides the overlay; returning true consumes the event so it does not reach the
        // views beneath.
        mRelMainOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mRelMainOverlay.setVisibility(View.GONE);
                return true;
            }
        });
    }


    /**
     * AppSettings.templateName must already name the chosen template's folder, because every path
     * here is built from it; the item argument is used only for blendMode and the make button.
     * Each call creates a new dialog and replaces progressView, lottieView, videoView and the
     * other view fields that the lifecycle methods use.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showPreview(ExportItem item) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_preview, null);
        previewDialog = new AlertDialog.Builder(this).create();
        progressView = dialogView.findViewById(R.id.progress);
        makeButton = dialogView.findViewById(R.id.mRelMakeBtn);
        lottieView = dialogView.findViewById(R.id.mLottieView);
        videoView = dialogView.findViewById(R.id.video_player);
        playImage = dialogView.findViewById(R.id.mImgPlay);
        previewDialog.setView(dialogView);
        previewDialog.setCanceledOnTouchOutside(true);
        previewDialog.setOnCancelListener(new CancelDismissListener(this));

        progressView.setVisibility(View.VISIBLE);


        // For example, with the templates dir /t and templateName "abc", this gives /t/abc/images.
        File imagesDir = new File(baseDir, AppSettings.templateName + "/images");
        this.imagesPath = String.valueOf(imagesDir);


        dataJsonFile = new File(AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName + File.separator + "data.json");
        FileInputStream fis = null;
        // fis stays null when data.json is absent or cannot be opened.
        if (dataJsonFile.exists()) {
            try {
                fis = new FileInputStream(dataJsonFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        musicFile = new File(AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName + "/music.mp3");
        overlayPath = AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName + "/overlay.mp4";
        Paint paint = new Paint();
        // blendMode must not be null. With "0" the overlay layer is drawn at alpha 50 of 255
        // (about 20%), with "1" at 130 (about 51%). Any other value keeps full alpha and uses
        // SCREEN blending.
        if (item.blendMode.equals("0")) {
            paint.setAlpha(50);
        } else if (item.blendMode.equals("1")) {
            paint.setAlpha(130);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        }

        // The overlay video view is drawn with the alpha or blend mode chosen above.
        videoView.setLayerPaint(paint);

        // Lottie loads the composition as a task and reports the result to the listener; the null
        // cache key means the result is not cached.
        LottieCompositionFactory.fromJsonInputStream(fis, null).addListener(new CompositionLoadListener(this));
        StringBuilder directory = new StringBuilder();
        directory.append(AppUtils.getTemplatesDir(context));
        directory.append(File.separator);
        directory.append(AppSettings.templateName);
        // listFiles() returns null when the path is not a readable directory, and in that case no
        // font delegate is set.
        File[] files = new File(String.valueOf(directory)).listFiles();
        FontTypefaceProvider fontTypefaceProvider = null;
        if (files != null) {
            if (files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    // Each path containing "font" builds a new provider and replaces the delegate,
                    // so the last match wins. For example, with files [font_a, img, font_b], the
                    // delegate is built with i = 2.
                    if (files[i].getAbsolutePath().contains("font")) {
                        fontTypefaceProvider = new FontTypefaceProvider(ScrollMainActivity.this, directory, files, i);
                        lottieView.setFontAssetDelegate(fontTypefaceProvider);
                    }
                }
            }
        }

        // Each handler is given this activity, so it can reach the player, views and paths stored
        // in its fields.
        lottieView.setOnTouchListener(new PlaybackTouchListener(this));
        lottieView.setImageAssetDelegate(new ScrollImageLoader(this));
        lottieView.addAnimatorListener(new ScrollAnimationListener(this));

        makeButton.setOnClickListener(new ImageSelectClickListener(this, item));
        playImage.setOnClickListener(new PlaybackToggleClickListener(this));
        previewDialog.show();
        // The window is adjusted after show(), so the AlertDialog's own setup when it is shown
        // does not replace the WRAP_CONTENT size.
        Window window = previewDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Darkens the content behind the dialog to 90%.
        window.setDimAmount(0.90f);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }

    @Override
    public void onDestroy() {
        // Stop is called only if the player is playing; release and null come after it, so later
        // null checks see no player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops playback but keeps the player object; it is released only in onDestroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        // Positions are saved only for media that is playing; otherwise the earlier saved value
        // stays.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            lottieView.pauseAnimation();
            musicPosition = mediaPlayer.getCurrentPosition();
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoPosition = videoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Music is started only if a player exists; each seek uses the position saved by onPause.
        if (shouldResume) {

            if (mediaPlayer != null) {
                mediaPlayer.seekTo(musicPosition);
                mediaPlayer.start();
                lottieView.resumeAnimation();
            }
            if (videoView != null) {
                // Any exception from seeking the view's inner player is ignored, so start() is
                // still reached.
                try {
                    videoView.mediaPlayer.seekTo(videoPosition);
                } catch (Exception e) {
                }
                videoView.start();
            }
        }
        super.onResume();
    }

    /**
     * Replaces any existing player with a new one reading musicFile. prepare() blocks the calling
     * thread until the file is ready. On IOException, the new player is released and the field
     * left null.
     */
    public static void startMusic(ScrollMainActivity activity) {
        // The old player is released first, so only one player holds the music file at a time.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        try {
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            activity.mediaPlayer.setDataSource(activity.getApplicationContext(), Uri.fromFile(activity.musicFile));
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
    }
}
