/*
 * Previews a downloaded template and then sends the user on to pick images. initViews either
 * downloads the template or goes straight to loadVideoAssets. loadVideoAssets parses data.json
 * into a Lottie composition; once it loads, music.mp3, the animation and the looping overlay.mp4
 * all start. One play/pause state (isPlaying, musicPosition, videoPosition) is shared by the play
 * image, the lifecycle callbacks and the touch listener set up in MainActivity_ViewBinding. The
 * make-video button parses data.json again into the static textLayers and selectedAssets and the
 * AppSettings counts, copies it into the work directory, then opens ImagesSelectorActivity,
 * sometimes after an interstitial ad.
 */
package com.android.deshi_video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.android.model.JSONAssert;
import com.android.model.JSONFontData;
import com.android.utility.AlphaMovieView;
import com.bumptech.glide.Glide;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.button.MaterialButton;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.ads.InterstitialAdManager;
import app.video.ads.InterstitialCallback;
import app.video.ads.SmallAdLoader;
import app.video.config.AppSettings;
import app.video.handlers.BaseActivity;
import app.video.handlers.MainAdCallback;
import app.video.handlers.MainAnimationListener;
import app.video.handlers.MainImageLoader;
import app.video.handlers.MainNoOpListener;
import app.video.handlers.ProgressDismissCallback;
import app.video.model.ExportItem;

import core.util.AppUtils;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.mLottieView)
    public LottieAnimationView mLottieView;
    @BindView(R.id.mIvThumb)
    public ImageView mIvThumb;
    @BindView(R.id.mBtMakeVideo)
    public MaterialButton mBtMakeVideo;
    @BindView(R.id.mImgPlay)
    public ImageView mImgPlay;
    @BindView(R.id.progress)
    public SpinKitView progress;
    @BindView(R.id.video_player)
    public AlphaMovieView alphaMovieView;
    /**
     * Starts true, so the first toggle pauses. It is flipped by onViewClicked and by the Lottie
     * touch listener, and onResume reads it to decide whether to restart playback.
     */
    public boolean isPlaying = true;
    /**
     * The music and overlay video positions, both in milliseconds from getCurrentPosition. They
     * are written on pause and read by seekTo on resume.
     */
    public int musicPosition, videoPosition;
    /**
     * The music.mp3 player, created by prepareMusicPlayer once the composition loads. It is null
     * before that, after a failed prepare, and after onStop or onDestroy release it.
     */
    public MediaPlayer mediaPlayer;
    public String imagesPath, videoPath;
    public File musicFile, baseDir, dataJsonFile;
    /**
     * Handed to the selector as its initial selection; nothing in this class adds to it.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();
    public ExportItem videoData;
    public Context context;
    /**
     * Static, so both lists outlive this activity, which finishes when the selector opens. Each
     * make-video tap rebuilds them from scratch.
     */
    public static ArrayList<JSONAssert> selectedAssets;
    public static ArrayList<JSONFontData> textLayers;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        SmallAdLoader.load(this, (FrameLayout) findViewById(R.id.fl_adplaceholdersmall));
        context = MainActivity.this;
        System.gc();
        baseDir = AppUtils.getTemplatesDir(context);
        if (baseDir.exists()) {
            mLottieView.setImageAssetDelegate(new MainImageLoader(this));
            mLottieView.addAnimatorListener(new MainAnimationListener(this));
        }
        if (getIntent() != null && getIntent().hasExtra("videoData")) {
            videoData = (ExportItem) getIntent().getSerializableExtra("videoData");
            String thumbURL = AppUtils.getBaseUrl(context) + videoData.thumbPath;
            Glide.with(context).load(thumbURL).into(mIvThumb);
            // templateName is global, and loadVideoAssets and the make-video branch build every
            // template path from it rather than from videoData.
            AppSettings.templateName = videoData.folderName;
            File templateDir = new File(AppUtils.getTemplatesDir(context), AppSettings.templateName);
            // When the template folder is missing, the thumbnail is shown and the template is
            // fetched; otherwise its assets load at once.
            if (!templateDir.exists()) {
                mIvThumb.setVisibility(View.VISIBLE);
                String templateUrl = AppUtils.getBaseUrl(context) + videoData.downloadPath;
                if (AppUtils.isNetworkAvailable(context)) {
                    // The local file name is the last path segment of the URL, so "x/y/pack1"
                    // gives "pack1". With no '/' at all, lastIndexOf returns -1 and the whole URL
                    // is used.
                    String fileName = templateUrl.substring(templateUrl.lastIndexOf('/') + 1);
                    String templatesPath = String.valueOf(AppUtils.getTemplatesDir(context));
                    ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyDialogStyle);
                    progressDialog.setMessage("Loading Preview...");
                    // The user cannot dismiss the dialog. It is handed to ProgressDismissCallback
                    // together with the download folder, file name and videoData.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    DownloadRequestBuilder request = new DownloadRequestBuilder(templateUrl, templatesPath, fileName);
                    DownloadRequest downloadRequest = new DownloadRequest(request);
                    downloadRequest.onProgressListener = new MainNoOpListener(this);
                    downloadRequest.start(new ProgressDismissCallback(this, progressDialog, templatesPath, fileName, context, videoData));
                } else {
                    AppUtils.showNoInternetDialog(this, false);
                }
            } else {
                loadVideoAssets(videoData);
            }
        }
    }

    /**
     * Builds the template's file paths from AppSettings.templateName, sets the overlay's layer
     * paint, then starts an asynchronous composition load. Playback begins only in the listener's
     * onResult, which uses musicFile and videoPath, so those must be set here first.
     */
    public final void loadVideoAssets(final ExportItem item) {
        progress.setVisibility(View.VISIBLE);
        File imagesDir = new File(baseDir, AppSettings.templateName + "/images");
        imagesPath = String.valueOf(imagesDir);
        dataJsonFile = new File(AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName
                + File.separator + "data.json");
        FileInputStream fis = null;
        // fis stays null when data.json is absent or cannot be opened, and is passed to
        // LottieCompositionFactory.fromJsonInputStream as is.
        if (dataJsonFile.exists()) {
            try {
                fis = new FileInputStream(dataJsonFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        musicFile = new File(AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName + "/music.mp3");
        videoPath = AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName + "/overlay.mp4";
        final Paint paint = new Paint();
        // blendMode chooses how overlay.mp4 is drawn. "0" gives alpha 50 of 255 (about 20%
        // opacity), "1" gives 130 (about 51%), and any other value keeps full alpha and blends
        // with SCREEN. equals is called on blendMode, so it must not be null.
        if (item.blendMode.equals("0")) {
            paint.setAlpha(50);
        } else if (item.blendMode.equals("1")) {
            paint.setAlpha(130);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        }

        alphaMovieView.setLayerPaint(paint);

        // Nothing plays until the composition is parsed: music, animation and overlay are all
        // started in this one callback, with the thumbnail and spinner hidden and the make-video
        // button shown at the same moment.
        LottieCompositionFactory.fromJsonInputStream(fis, null).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                prepareMusicPlayer(MainActivity.this);
                mLottieView.setComposition(composition);
                mLottieView.playAnimation();
                mLottieView.setVisibility(View.VISIBLE);
                mIvThumb.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                mBtMakeVideo.setVisibility(View.VISIBLE);
                alphaMovieView.setVideoFromUri(MainActivity.this, Uri.fromFile(new File(videoPath)));
                alphaMovieView.setLooping(true);

            }
        });
        // Scans the template folder for entries whose absolute path contains "font". Each match
        // replaces the delegate, so with two matches the later one in listFiles order wins. The
        // delegate ignores the requested fontPath and returns that one file for every font.
        // listFiles gives null for a missing folder, so the folder must exist here.
        File templateDir = new File(AppUtils.getTemplatesDir(context) + File.separator + AppSettings.templateName);
        File[] templateFiles = templateDir.listFiles();
        for (int l = 0; l < templateFiles.length; l++) {
            if (templateFiles[l].getAbsolutePath().contains("font")) {
                // l is copied into fontIndex because an anonymous class can only capture
                // effectively final locals.
                final int fontIndex = l;
                mLottieView.setFontAssetDelegate(new FontAssetDelegate() {
                    @Override
                    public Typeface fetchFont(String fontPath) {
                        return Typeface.createFromFile(templateFiles[fontIndex].getAbsolutePath());
                    }
                });
            }
        }

    }

    /**
     * Releases any earlier player first, so repeated composition loads never leave two players
     * running. On IOException the new player is released and the field left null.
     */
    public static void prepareMusicPlayer(final MainActivity activity) {

        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        try {
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // musicFile is set by loadVideoAssets, which always runs before the composition
            // callback that calls this method.
            activity.mediaPlayer.setDataSource(activity.getApplicationContext(), Uri.fromFile(activity.musicFile));
            // prepare() is synchronous: it blocks until the file is ready, so start() can follow
            // it directly.
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
    }

    /**
     * Handles the play image and the make-video button. Both branches return early when
     * AppUtils.shouldIgnoreClick() is true.
     */
    @OnClick({R.id.mBtMakeVideo, R.id.mImgPlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mImgPlay:
                if (AppUtils.shouldIgnoreClick()) {
                    return;
                }

                if (isPlaying) {
                    mImgPlay.setVisibility(View.VISIBLE);
                    mLottieView.pauseAnimation();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // Playing music is paused and its position saved, the overlay's too when it
                        // plays.
                        mediaPlayer.pause();
                        musicPosition = mediaPlayer.getCurrentPosition();
                        if (alphaMovieView.isPlaying()) {
                            alphaMovieView.pause();
                            videoPosition = alphaMovieView.getCurrentPosition();
                        }
                    }
                    isPlaying = false;
                } else {
                    mImgPlay.setVisibility(View.GONE);
                    mLottieView.resumeAnimation();
                    // Resuming needs both players. Each is rewound to its saved position before
                    // start, so playback continues from where the toggle or onPause left it. With
                    // mediaPlayer null, only the animation resumes, yet isPlaying still becomes
                    // true.
                    if (mediaPlayer != null && alphaMovieView != null) {
                        mediaPlayer.seekTo(musicPosition);
                        alphaMovieView.mediaPlayer.seekTo(videoPosition);
                        mediaPlayer.start();
                        alphaMovieView.start();
                    }
                    isPlaying = true;
                }
                break;
            case R.id.mBtMakeVideo:

                if (AppUtils.shouldIgnoreClick()) {
                    return;
                }
                // Music is paused before the selector opens, and its position is kept.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    musicPosition = mediaPlayer.getCurrentPosition();
                }
                JSONObject obj = null;
                String jsonPath = dataJsonFile.getAbsolutePath();

                try {
                    // A failed read returns before anything is reset, so the lists and counts from
                    // an earlier tap stay and no navigation happens.
                    try {
                        obj = new JSONObject(AppUtils.readFile(jsonPath));
                    } catch (IOException e) {
                        return;
                    }

                    // The lists and counts are reset before parsing. A JSONException part way
                    // through keeps whatever was gathered so far, and the flow still goes on to
                    // navigation.
                    selectedAssets = new ArrayList<>();
                    AppSettings.textCount = 0;
                    AppSettings.imageCount = 0;

                    textLayers = new ArrayList<>();
                    AppSettings.width = obj.getInt("w");
                    AppSettings.height = obj.getInt("h");
                    JSONArray layerArray = obj.getJSONArray("layers");
                    for (int i = 0; i < layerArray.length(); i++) {
                        JSONObject layerObject = layerArray.getJSONObject(i);

                        // A layer counts as text when its "nm" contains "text" or "Text", but not
                        // "TEXT". Its value and font come from the first entry of t.d.k, at s.t
                        // and s.f. Each matching layer adds one JSONFontData named after the
                        // layer, so textCount equals the number of matches.
                        if (layerObject.getString("nm").contains("text") || layerObject.getString("nm").contains("Text")) {
                            JSONObject t = layerObject.getJSONObject("t");
                            JSONObject d = t.getJSONObject("d");
                            JSONArray k = d.getJSONArray("k");
                            JSONObject object = k.getJSONObject(0);
                            JSONObject s = object.getJSONObject("s");

                            String value = s.getString("t");
                            String font = s.getString("f");
                            String layerName = layerObject.getString("nm");
                            JSONFontData fontData = new JSONFontData();
                            fontData.setTextId(layerName);
                            fontData.setTextValue(value);
                            fontData.setFontName(font);
                            textLayers.add(fontData);
                        }
                    }
                    AppSettings.textCount = textLayers.size();

                    JSONArray assetArray = obj.getJSONArray("assets");
                    for (int k = 0; k < assetArray.length(); k++) {
                        JSONObject assetObject = assetArray.getJSONObject(k);
                        // An asset counts as a user image when its "p" contains "user". imageCount
                        // counts them, from the 0 set above.
                        if (assetObject.getString("p").contains("user")) {
                            int w = assetObject.getInt("w");
                            int h = assetObject.getInt("h");
                            String id = assetObject.getString("id");
                            String imageName = assetObject.getString("p");
                            JSONAssert asset = new JSONAssert();
                            asset.setId(id);
                            asset.setHeight(h);
                            asset.setWidth(w);
                            asset.setImageName(imageName);
                            selectedAssets.add(asset);
                            // Updated inside the loop, so afterwards the count is final. For
                            // example, assets with "p" of "user1.png", "bg.png" and "user2.png"
                            // give 2.
                            AppSettings.imageCount = selectedAssets.size();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // AppSettings.blendMode carries the template's blend mode beyond this activity,
                // which finishes when the selector opens.
                AppSettings.blendMode = videoData.blendMode;
                // Files directly inside the work directory are deleted one by one; File.delete
                // fails on a non-empty subdirectory and leaves it. This runs before data.json is
                // copied in, so the fresh copy is not removed.
                File userImages = AppUtils.getWorkDir(context);
                if (userImages.isDirectory()) {
                    String[] children = userImages.list();
                    for (int i = 0; i < children.length; i++)
                        new File(userImages, children[i]).delete();
                }

                File sourceData = new File(AppUtils.getTemplatesDir(context) + File.separator +
                        AppSettings.templateName + File.separator + "data.json");
                File targetData = new File(AppUtils.getWorkDir(context) + File.separator + "data.json");

                // data.json is copied only when it exists. A failed copy is logged, and navigation
                // still goes ahead.
                try {
                    if (sourceData.exists()) {
                        AppUtils.copyFile(sourceData, targetData);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With ads on, clickCount gates the interstitial. While it differs from
                // clickInterval, each tap adds one and navigates directly; when equal, the ad is
                // shown and the count reset. If clickInterval is 3 and clickCount starts at 0,
                // three taps go straight through and the fourth shows the ad. A closed ad opens
                // the selector; a failed one falls back to showFallbackAd.
                if (AdConfig.isAdEnabled(MainActivity.this)) {
                    if (AdConfig.clickCount == AdConfig.clickInterval) {
                        InterstitialAdManager.getInstance().showInterstitial(MainActivity.this, new InterstitialCallback() {
                            @Override
                            public void onAdClosed() {
                                startImagesSelector();
                            }

                            @Override
                            public void onAdFailed() {
                                showFallbackAd(MainActivity.this);
                            }
                        });
                        AdConfig.clickCount = 0;
                    } else {
                        AdConfig.clickCount++;
                        startImagesSelector();
                    }
                } else {
                    startImagesSelector();
                }
                break;
        }
    }

    /**
     * Asks ImagesSelectorActivity for up to AppSettings.imageCount images, passing 10000 as
     * selector_min_image_size and multi pick. imageCount must already be set by the make-video
     * parse. This activity then finishes after any shared-element transition.
     */
    public void startImagesSelector() {
        Intent intent = new Intent(context, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", AppSettings.imageCount);
        intent.putExtra("selector_min_image_size", 10000);
        intent.putExtra("pick", "Multi");
        intent.putStringArrayListExtra("selector_initial_selected_list", selectedImagePaths);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only a session the user left playing is restarted: music resumes from musicPosition along
     * with the animation, and the overlay is rewound to videoPosition. Any exception from that
     * seek is discarded, and start is still called.
     */
    @Override
    public void onResume() {
        if (isPlaying) {

            if (mediaPlayer != null) {
                mediaPlayer.seekTo(musicPosition);
                mediaPlayer.start();
                mLottieView.resumeAnimation();
            }
            if (alphaMovieView != null) {
                try {
                    alphaMovieView.mediaPlayer.seekTo(videoPosition);
                } catch (Exception e) {
                }
                alphaMovieView.start();

            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // A playing player is stopped first; a paused one is released as well.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Positions are saved only for players still playing, so a user pause keeps the values the
        // toggle already saved.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mLottieView.pauseAnimation();
            musicPosition = mediaPlayer.getCurrentPosition();
        }
        if (alphaMovieView!=null && alphaMovieView.isPlaying()){

            alphaMovieView.pause();
            videoPosition = alphaMovieView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is cleared before navigating, so a later restart does not open the selector
        // again.
        if (AdManager.pendingNavigation) {
            AdManager.pendingNavigation = false;
            startImagesSelector();
        }
    }

    /**
     * Called when you are no longer visible to the user.  You will next
     * receive either {@link #onRestart}, {@link #onDestroy}, or nothing,
     * depending on later user activity.
     */
    @Override
    public void onStop() {
        // Only a player still playing is stopped and released. A paused one keeps its state for
        // onResume to seek and start.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onStop();
    }

    /**
     * Reached from onAdFailed of the make-video interstitial; MainAdCallback is given this
     * activity.
     */
    public static void showFallbackAd(MainActivity activity) {
        AdManager.showAd(activity, new MainAdCallback(activity));
    }
}
