/*
 * Runs the template editing screen. The user's picked images are written into a working folder,
 * and a Lottie animation built from the template's data.json plays over an alpha-video overlay
 * with music. The user can change images, music, text, font and text colour before export.
 * initViews wires the views and starts ImageLoadTask, which saves the images off the main thread,
 * then lists them and calls initOverlay to load data.json, the music and the overlay. Export
 * prepends a watermark layer to data.json, reloads the animation and starts VideoExportThread with
 * the laid-out view size; runFfmpegCommand posts ffmpeg's exit status and messageHandler then ends
 * the export. Ad callbacks and onRestart meet at runPendingAction, which reads pendingAction: 1
 * opens the audio picker and 2 opens the share screen.
 */
package com.android.deshi_video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import core.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.model.JSONAssert;
import com.android.model.JSONFontData;
import com.android.model.JSONTextColor;
import com.android.utility.AlphaMovieView;
import com.android.utility.AnimatedRecyclerView;
import com.android.utility.CustomHorizontalProgresNoNum;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.jrg.app.status.maker.desivideo.R;
import com.netcompss.ffmpeg4android.LicenseCheckJNI;
import com.netcompss.loader.LoadJNI;

import com.airbnb.lottie.TextDelegate;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.RenderMode;
import app.video.ads.SmallAdLoader;
import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.ads.InterstitialAdManager;
import app.video.ads.InterstitialCallback;
import app.video.ads.NativeAdCallback;
import app.video.config.AppSettings;
import app.video.utils.DownloadTask;
import app.video.utils.FileNameComparator;
import app.video.utils.RecyclerClickTouchListener;
import app.video.common.text.StringUtils;
import app.video.adapters.ColorAdapter;
import app.video.adapters.FontAdapter;
import app.video.adapters.ImageAdapter;
import app.video.handlers.AdShowCallback;
import app.video.handlers.AnimationRepeatListener;
import app.video.handlers.BaseActivity;
import app.video.handlers.BitmapLoader;
import app.video.handlers.ColorItemClickListener;
import app.video.handlers.CompositionListener;
import app.video.handlers.DismissClickListener;
import app.video.handlers.ExportInterstitialCallback;
import app.video.handlers.EditAnimationListener;
import app.video.handlers.ExitClickListener;
import app.video.handlers.FontAssetLoader;
import app.video.handlers.FontCheckedChangeListener;
import app.video.handlers.FontItemClickListener;
import app.video.handlers.FontTabSelectionListener;
import app.video.handlers.ImagePopupClickListener;
import app.video.handlers.TabSelectionListener;
import app.video.handlers.TextColorUpdater;
import app.video.handlers.TextInputWatcher;
import app.video.handlers.TranscodeStatusRunnable;
import app.video.handlers.VideoExportThread;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseActivity implements DownloadTask.Callback {

    /**
     * Static, so the value is shared by every instance and kept for the life of the process; it
     * starts at -1.
     */
    public static int selectedFontIndex = -1;
    public static int selectedColorIndex = -1;
    /**
     * Set to the running instance in initViews and cleared in onDestroy, so static code can reach
     * the live screen. It is null before initViews and after destruction.
     */
    public static EditActivity current;
    public Context appContext;
    public ProgressDialog loadingDialog;
    public TextView percentText;
    public ProgressBar progressBar;
    public AlertDialog renderDialog;
    /**
     * True while the preview should run. The play button flips it, and onResume restarts playback
     * only when it is true. The export path sets it to false so the preview stays stopped while
     * rendering.
     */
    public boolean isPlaying = true;
    /**
     * Flipped by updateViewState and read by playMusic when a new player becomes ready, so a muted
     * state carries over when the track is changed.
     */
    public boolean isMuted = false;
    /**
     * True while the font and colour panel is open. onBackPressed checks it to close that panel
     * instead of showing the discard dialog.
     */
    public boolean isFontEditing = false;
    /**
     * Id of the text layer chosen in the radio group. applyTextColor matches it against
     * JSONTextColor ids, and initViews sets it to the first text layer's id.
     */
    public String textId = "";
    public int selectedTextIndex;
    public String filesDirPath;
    public MediaPlayer mediaPlayer;
    @BindView(R.id.mRelBottomTabs)
    public RelativeLayout mRelBottomTabs;

    @BindView(R.id.mMainLL)
    public RelativeLayout mMainLL;

    @BindView(R.id.mLottieView)
    public LottieAnimationView mLottieView;
    @BindView(R.id.video_player)
    public AlphaMovieView alphaMovieView;
    @BindView(R.id.mCardView)
    public CardView mCardView;
    @BindView(R.id.mImgPlay)
    public ImageView mImgPlay;
    @BindView(R.id.mTxtMusicnm)
    public TextView mTxtMusicnm;
    @BindView(R.id.mLLImgRecyl)
    public LinearLayout mLLImgRecyl;
    @BindView(R.id.mRelAddMusic)
    public RelativeLayout mRelAddMusic;
    @BindView(R.id.mImgback)
    public ImageView mImgback;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.mRecycleImage)
    public AnimatedRecyclerView mRecycleImage;
    @BindView(R.id.mRecycleFont)
    public RecyclerView mRecycleFont;
    @BindView(R.id.mRecycleColor)
    public RecyclerView mRecycleColor;
    @BindView(R.id.mEditText)
    public EditText mEditText;
    @BindView(R.id.mRadioGrop)
    public RadioGroup mRadioGrop;
    @BindView(R.id.mTabEditingOptions)
    public TabLayout mTabEditingOptions;
    @BindView(R.id.mTabFontEdit)
    public TabLayout mTabFontEdit;
    @BindView(R.id.mRelFontOptions)
    public LinearLayout mRelFontOptions;
    @BindView(R.id.mIvText)
    public ImageView mIvText;
    @BindView(R.id.mBtnExport)
    public MaterialButton mBtnExport;
    @BindView(R.id.mViewFliperText)
    public ViewFlipper mViewFliperText;
    @BindView(R.id.mViewMainFlipper)
    public ViewFlipper mViewMainFlipper;
    @BindView(R.id.mTxtApplyBtn)
    public RelativeLayout mTxtApplyBtn;
    /**
     * Maximum of the render progress bar, set when export starts from the frame creator's
     * lastFrame plus 100.
     */
    public long progressMax;
    public ArrayList<String> selectedPaths;
    public ArrayList<Bitmap> selectedBitmaps;
    public ArrayList<JSONTextColor> textColors;
    public TextDelegate textDelegate;
    public boolean hasTextColors = false;
    public FontAdapter fontAdapter;
    public ImageAdapter imageAdapter;
    public ColorAdapter colorAdapter;
    public ArrayList<String> fontPaths;
    // Ffmpeg  fields
    public LoadJNI ffmpegLoader;
    /**
     * Set to true only when the command fails validation, and back to false when run returns
     * normally. Any other Throwable leaves the previous value, so the log is then read as usual.
     */
    public boolean ffmpegFailed = false;
    public String ffmpegLogPath = null;
    public String workDirPath = null;
    /**
     * Step to run after an ad: -1 is nothing, 1 opens the audio picker and 2 opens the share
     * screen. It is written before an ad is shown, so runPendingAction picks the right step
     * whether the ad closes, fails or returns through onRestart.
     */
    public int pendingAction = -1;
    public ArrayList<String> imagePaths;
    public int frameRate;
    public int imageIndex;
    public String selectedTextValue;
    public int progressOffset = 0;
    public String cacheDirPath;
    public String[] colorNames;
    public boolean fontApplied = false;
    public int screenWidth;
    public int screenHeight;
    public File musicFile;
    public File dataJsonFile;
    public String musicPath;
    /**
     * Replaced with the "startTime" extra when the audio picker answers with result code 151.
     */
    public String musicStartTime = "00:00:00";
    /**
     * Passed to MediaPlayer.seekTo, so it is in milliseconds; 0 plays the track from its start.
     */
    public int musicStartPos = 0;
    public int musicEndPos;
    public boolean musicChosen = false;
    /**
     * Music position saved when playback pauses and sought to again before it resumes;
     * alphaPlaybackPosition does the same for the overlay video.
     */
    public int playbackPosition;
    public int alphaPlaybackPosition;

    public File imagesDir;
    public String outputVideoPath;
    public File renderFile;

    public AlertDialog downloadDialog;
    public String overlayPath;
    /**
     * Makes the export start only once, and 0 means the next export click may start it. When the
     * library file is missing it is set to -1, and the increment after the switch brings it back
     * to 0, so the user can click again after the download. After a started export it becomes 1,
     * and later clicks only raise the count.
     */
    public int exportClickCount = 0;

    public Animation inAnimation;
    public Animation outAnimation;
    public d.g.a.a.FrameCreator frameCreator = null;

    /**
     * Runs on the main thread. A message with what -1 is a cancel: it calls fexit on the work
     * folder before finishExport. A message with what 0 calls finishExport and only prints errors.
     * Other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("ffmpeg4android", "Handler got message");

            if (msg.what == -1) {
                Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                // fexit is called to clean up.
                ffmpegLoader.fexit(LoadJNI.workFolder(getApplicationContext()));
                finishExport();
            } else if (msg.what == 0) {

                try {
                    finishExport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Adds a colour callback to the selected text layer. The KeyPath ending in "**" matches the
     * layer and everything under it, so the colour reaches every shape in it. One callback is
     * added for each JSONTextColor entry whose id equals textId, and TextColorUpdater receives
     * both the colour and that entry.
     */
    public static void applyTextColor(EditActivity activity, int colorValue) {
        if (activity.textColors != null) {
            for (int i = 0; i < activity.textColors.size(); i++) {
                JSONTextColor textColor = activity.textColors.get(i);
                if (textColor.getTextId().equals(activity.textId)) {
                    LottieAnimationView lottieAnimationView = activity.mLottieView;
                    KeyPath key = new KeyPath(activity.textId, "**");
                    Integer colorProperty = LottieProperty.COLOR;
                    TextColorUpdater colorUpdater = new TextColorUpdater(activity, colorValue, textColor);
                    lottieAnimationView.addValueCallback(key, colorProperty, colorUpdater);
                }
            }
        }
    }

    /**
     * Shows an ad through AdManager. AdShowCallback is built with this activity, so it can call
     * continueAfterAd and run the pending step.
     */
    public static void showAdThenContinue(EditActivity activity) {
        AdManager.showAd(activity, new AdShowCallback(activity));
    }

    /**
     * Entry point for ad callbacks: runs whatever step pendingAction names.
     */
    public static void continueAfterAd(EditActivity activity) {
        activity.runPendingAction();
    }
    
    /**
     * Runs on ImageLoadTask's background thread. The picked paths come from the "selector_results"
     * extra, and each one is decoded in full and rotated to match its EXIF orientation. The
     * bitmaps are then written in order as JPEG files named after the MainActivity.selectedAssets
     * entry with the same index, so bitmap i becomes the image of asset i.
     */
    public static void saveSelectedImages(EditActivity activity) {

        activity.selectedPaths = activity.getIntent().getStringArrayListExtra("selector_results");
        activity.selectedBitmaps = new ArrayList<>();
        for (int selectedIndex = 0; selectedIndex < activity.selectedPaths.size(); selectedIndex++) {
            Bitmap bitmapData = AppUtils.getBitmapFromUri(activity.appContext, Uri.fromFile(new File(activity.selectedPaths.get(selectedIndex))));
            bitmapData = AppUtils.rotateByExif(activity.selectedPaths.get(selectedIndex), bitmapData);
            activity.selectedBitmaps.add(bitmapData);
        }

        // repeat the selected images until the template's image count is reached
        if(activity.selectedPaths.size() != AppSettings.imageCount){

            // Worked example: 2 picked images and an imageCount of 5 give balancedSize 3. The
            // first outer pass adds copies of images 0 and 1, and the second adds image 0 and
            // reaches 5. The remaining pass breaks at once, so the result is 0,1,0,1,0. When more
            // images than imageCount are picked, balancedSize is negative and no padding runs.
            int balancedSize = AppSettings.imageCount - activity.selectedPaths.size();

            for (int i = 0; i < balancedSize; i++) {
                for (int j = 0; j < activity.selectedPaths.size(); j++) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(activity.selectedPaths.get(j), options);

                    // The bounds pass only fills options with the image size, and the sample size
                    // is then fixed at 2. Each padded copy therefore decodes at half width and
                    // half height, a quarter of the pixels of the full-size originals above.
                    options.inSampleSize = 2;

                    options.inJustDecodeBounds = false;
                    Bitmap duplicatedBitmap = BitmapFactory.decodeFile(activity.selectedPaths.get(j), options);
                    duplicatedBitmap = AppUtils.rotateByExif(activity.selectedPaths.get(j), duplicatedBitmap);

                    // break leaves only the inner loop. Later outer passes stop on their first
                    // check, so the list never grows past imageCount.
                    if (activity.selectedBitmaps.size() < AppSettings.imageCount) {
                        activity.selectedBitmaps.add(duplicatedBitmap);
                    } else {
                        break;
                    }

                }
            }
        }

        File workDir = AppUtils.getWorkDir(activity);
        try {
            for (int i = 0; i < activity.selectedBitmaps.size(); i++) {
                JSONAssert jsonAsset = MainActivity.selectedAssets.get(i);
                String imageName = jsonAsset.getImageName();
                File imageFile = new File(workDir, imageName);
                FileOutputStream fos = new FileOutputStream(imageFile);
                // Written at JPEG quality 100 over any file of the same name that initViews copied
                // in from the template's images folder before this task started.
                activity.selectedBitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                MediaScannerConnection.scanFile(activity,
                        new String[]{imageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Runs an ffmpeg command synchronously on the caller's thread through a fresh LoadJNI, stored
     * so messageHandler can cancel it. A status string is then chosen from the validation flag and
     * the ffmpeg log, and posted to the main thread through TranscodeStatusRunnable.
     */
    public static void runFfmpegCommand(EditActivity activity, String[] ffmpegCommand) {

        LoadJNI loader = activity.ffmpegLoader = new LoadJNI();
        try {
            loader.run(ffmpegCommand, activity.workDirPath, activity.getApplicationContext());
            activity.ffmpegFailed = false;
        } catch (com.netcompss.ffmpeg4android.CommandValidationException e) {
            e.printStackTrace();
            Log.e("ffmpeg4android", "vk run exeption.", e);
            activity.ffmpegFailed = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("ffmpeg4android", "vk run exeption.", e);
        }
        String status = "";
        if (activity.ffmpegFailed) {
            status = "Command Validation Failed";
        } else {
            status = "Transcoding Status: Unknown";
            try {
                // read the exit code from the end of the log
                RandomAccessFile fileReader = new RandomAccessFile(activity.ffmpegLogPath, "r");
                // Only the last 100 bytes of the log are scanned. For a 5000-byte log the read
                // starts at byte 4900. A 60-byte log gives -40, which is clamped to 0, so the
                // whole file is read.
                long length = fileReader.length() - 100;
                if (length < 0) {
                    length = 0;
                }

                fileReader.seek(length);

                String line = null;
                // The first line starting with an exit marker decides the status: 0 finished, 1
                // failed, 2 stopped. If the tail has no such line, or the log cannot be opened,
                // the status stays "Unknown".
                while ((line = fileReader.readLine()) != null) {
                    // check exit code
                    if (line.startsWith("ffmpeg4android: 0")) {
                        status = "Transcoding Status: Finished OK";
                        break;
                    } else if (line.startsWith("ffmpeg4android: 1")) {
                        status = "Transcoding Status: Failed";
                        break;
                    } else if (line.startsWith("ffmpeg4android: 2")) {
                        status = "Transcoding Status: Stopped";
                        break;
                    }
                }
                fileReader.close();
            } catch (Exception e) {
                Log.e("ffmpeg4android", e.getMessage());
            }
        }
        activity.runOnUiThread(new TranscodeStatusRunnable(activity, status));

    }

    /**
     * Shows child viewIndex of the main flipper, then acts on that tab. initViews removes the tab
     * at index 2 when the template has no text, so a tab count of 3 is taken to mean there is no
     * text tab, and index 2 is then the sound toggle. With the text tab present, index 2 opens the
     * font panel and hides the export button and bottom tabs, and index 3 toggles sound. Missing
     * drawables are caught and printed.
     */
    public static void updateViewState(EditActivity activity, int viewIndex) {
        try {
            activity.mViewMainFlipper.setDisplayedChild(viewIndex);
            switch (viewIndex) {
                case 0: {
                    if (activity.mTabEditingOptions.getTabCount() == 3) {
                        activity.mImgback.setImageDrawable(activity.getDrawable(R.drawable.ic_back));
                        break;
                    } else {
                        activity.mImgback.setImageDrawable(activity.getDrawable(R.drawable.ic_back));
                        break;
                    }
                }
                case 1: {
                    if (activity.mTabEditingOptions.getTabCount() == 3) {
                        activity.mImgback.setImageDrawable(activity.getDrawable(R.drawable.ic_back));
                        break;
                    } else {
                        activity.mImgback.setImageDrawable(activity.getDrawable(R.drawable.ic_back));
                        break;
                    }
                }
                case 2: {
                    if (activity.mTabEditingOptions.getTabCount() == 3) {
                        // The toggle switches both the tab icon and the player volume between 0
                        // and 1. It records the new state in isMuted so playMusic keeps it for a
                        // newly chosen track.
                        if (!activity.isMuted) {
                            activity.mTabEditingOptions.getTabAt(2).setIcon(R.drawable.ic_sound_off);
                            activity.mediaPlayer.setVolume(0, 0);
                            activity.isMuted = true;
                        } else {
                            activity.mTabEditingOptions.getTabAt(2).setIcon(R.drawable.ic_sound_on);
                            activity.mediaPlayer.setVolume(1, 1);
                            activity.isMuted = false;
                        }
                        break;
                    } else {
                        activity.mImgback.setImageDrawable(activity.getDrawable(R.drawable.ic_close));
                        activity.mIvText.setVisibility(View.VISIBLE);
                        activity.mBtnExport.setVisibility(View.GONE);
                        activity.mRelBottomTabs.setVisibility(View.GONE);
                        activity.mRelFontOptions.setVisibility(View.VISIBLE);
                        activity.isFontEditing = true;
                        break;
                    }
                }
                case 3: {
                    if (activity.mTabEditingOptions.getTabCount() != 3) {
                        if (!activity.isMuted) {
                            activity.mTabEditingOptions.getTabAt(3).setIcon(R.drawable.ic_sound_off);
                            activity.mediaPlayer.setVolume(0, 0);
                            activity.isMuted = true;
                        } else {
                            activity.mTabEditingOptions.getTabAt(3).setIcon(R.drawable.ic_sound_on);
                            activity.mediaPlayer.setVolume(1, 1);
                            activity.isMuted = false;
                        }
                    }
                    break;
                }
                default: {
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap down to fit within 1000 by 1000, keeping its aspect ratio, and writes it
     * as the image file of asset index in the work folder. Example: 4000 by 3000 gives a ratio of
     * min(0.25, 0.333) = 0.25 and a 1000 by 750 result, while an 800 by 600 bitmap is written
     * unchanged.
     */
    public final void saveImage(Bitmap bitmap, int index) {

        File workDir = AppUtils.getWorkDir(this);
        int maxWidth = 1000;
        int maxHeight = 1000;
        if (bitmap.getHeight() > maxHeight || bitmap.getWidth() > maxWidth) {
            float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            int width = Math.round(ratio * bitmap.getWidth());
            int height = Math.round(ratio * bitmap.getHeight());

            bitmap = Bitmap.createScaledBitmap(bitmap, width,
                    height, true);
        }

        try {
            JSONAssert jsonAsset = MainActivity.selectedAssets.get(index);
            String imageName = jsonAsset.getImageName();
            File imageFile = new File(workDir, imageName);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            MediaScannerConnection.scanFile(this,
                    new String[]{imageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
        } catch (Exception e) {
        }

    }

    /**
     * Closes the render dialog if it is still showing and records 2 in pendingAction, so
     * runPendingAction opens the share screen if navigation resumes through onRestart. With ads
     * on, an interstitial is shown with ExportInterstitialCallback; with ads off, the share screen
     * opens directly.
     */
    public final void finishExport() {

        Dialog dialog = this.renderDialog;
        if (dialog != null && dialog.isShowing()) {
            this.renderDialog.dismiss();
        }
        pendingAction = 2;
        if (AdConfig.isAdEnabled(this)) {
            InterstitialAdManager.getInstance().showInterstitial(this, new ExportInterstitialCallback(this));
        } else {
            openShareScreen();
        }
    }

    /**
     * finish is called first so this editor leaves the back stack. The share screen receives
     * whatever outputVideoPath holds, under the "outputVideo" extra.
     */
    public void openShareScreen() {
        finish();
        Intent intent = new Intent(this, ShareVideoActivity.class);
        intent.putExtra("outputVideo", outputVideoPath);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    /**
     * Click dispatcher that ButterKnife binds to the six listed views. The music, apply, play and
     * export cases first call AppUtils.shouldIgnoreClick and return at once when it answers true.
     */
    @OnClick({R.id.mIvText, R.id.mTxtApplyBtn,
            R.id.mImgPlay,
            R.id.mBtChange,
            R.id.mImgback,
            R.id.mBtnExport})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtChange:
                if (AppUtils.shouldIgnoreClick()) return;
                pendingAction = 1;
                // Ad pacing for the music button. Example with clickInterval 3: clicks made at
                // clickCount 0, 1 and 2 open the picker directly and raise the count to 3. The
                // next click shows an interstitial and resets the count to 0. If that ad fails,
                // showAdThenContinue shows one through AdManager, and pendingAction 1 still leads
                // to the picker.
                if (AdConfig.isAdEnabled(this)) {
                    if (AdConfig.clickCount == AdConfig.clickInterval) {
                        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialCallback() {
                            @Override
                            public void onAdClosed() {
                                openAudioPicker();
                            }

                            @Override
                            public void onAdFailed() {
                                showAdThenContinue(EditActivity.this);
                            }
                        });
                        AdConfig.clickCount = 0;
                    } else {
                        AdConfig.clickCount++;
                        openAudioPicker();
                    }
                } else {
                    openAudioPicker();
                }

                break;

            case R.id.mTxtApplyBtn:
                if (AppUtils.shouldIgnoreClick()) return;
                if (mRadioGrop != null) {
                    String enterText = mEditText.getText().toString();
                    if (!AppUtils.isEmpty(enterText)) {
                        // The keyboard is hidden through the focused view's window token. When
                        // nothing has focus, a new unattached View is used instead.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        View focusedView = getCurrentFocus();
                        if (focusedView == null) {
                            focusedView = new View(this);
                        }
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        // The TextDelegate replaces the template's original string
                        // selectedTextValue with the entered text, and the radio button at
                        // selectedTextIndex is relabelled to match. The delegate is set on the
                        // view again so the change is drawn. Empty input only shows a toast.
                        textDelegate.setText(selectedTextValue, enterText);
                        RadioButton selectedTextButton = (RadioButton) mRadioGrop.getChildAt(selectedTextIndex);
                        selectedTextButton.setText(enterText);
                        mLottieView.setTextDelegate(textDelegate);

                        mTxtApplyBtn.setVisibility(View.GONE);
                    } else {
                        AppUtils.showToast(appContext, "Please..Enter Text");
                    }
                } else {
                    AppUtils.showToast(appContext, "There is no text");
                }
                break;

            case R.id.mImgPlay:
                if (AppUtils.shouldIgnoreClick()) return;

                // Pausing saves the music position and, when the overlay is also playing, the
                // overlay position. Resuming seeks both players to the saved positions before
                // starting them, so music and overlay continue from where they stopped.
                if (isPlaying) {
                    mImgPlay.setVisibility(View.VISIBLE);
                    mLottieView.pauseAnimation();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playbackPosition = mediaPlayer.getCurrentPosition();
                        if (alphaMovieView.isPlaying()) {
                            alphaMovieView.pause();
                            alphaPlaybackPosition = alphaMovieView.getCurrentPosition();
                        }
                    }
                    isPlaying = false;
                } else {
                    mImgPlay.setVisibility(View.GONE);
                    mLottieView.resumeAnimation();
                    if (mediaPlayer != null && alphaMovieView != null) {
                        mediaPlayer.seekTo(playbackPosition);
                        alphaMovieView.mediaPlayer.seekTo(alphaPlaybackPosition);
                        mediaPlayer.start();
                        alphaMovieView.start();
                    }
                    isPlaying = true;
                }
                break;
            case R.id.mImgback:
                onBackPressed();
                break;
            case R.id.mIvText:
                mImgback.setImageDrawable(getDrawable(R.drawable.ic_back));
                mIvText.setVisibility(View.GONE);
                mRelFontOptions.setVisibility(View.GONE);
                mViewMainFlipper.setDisplayedChild(0);
                mRelBottomTabs.setVisibility(View.VISIBLE);
                mBtnExport.setVisibility(View.VISIBLE);
                isFontEditing = false;
                break;
            case R.id.mBtnExport:
                if (AppUtils.shouldIgnoreClick()) return;
                mLottieView.setRenderMode(RenderMode.SOFTWARE);
                // When the downloaded library file is absent, export is put off. The download
                // dialog starts fetching the file, or a no-internet dialog appears when the device
                // is offline.
                if (exportClickCount == 0) {

                    File libraryFile = AppUtils.getSetupFile(appContext);
                    if (!libraryFile.exists()) {
                        exportClickCount = -1;
                        boolean networkAvailable = AppUtils.isNetworkAvailable(appContext);
                        if (networkAvailable) {
                            showDownloadDialog();
                        } else {
                            AppUtils.showNoInternetDialog(EditActivity.this, false);
                        }
                    } else {

                        String json;
                        try {
                            InputStream watermarkStream = appContext.getAssets().open("watermark.json");
                            int size = watermarkStream.available();
                            byte[] buffer = new byte[size];
                            watermarkStream.read(buffer);
                            watermarkStream.close();
                            json = new String(buffer);
                        } catch (IOException e) {
                            e.printStackTrace();
                            json = null;
                        }

                        JSONObject watermarkLayer = null;
                        try {
                            watermarkLayer = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // data.json is overwritten in place with the watermark prepended as the
                        // first layer. Running this block again would prepend another one, which
                        // exportClickCount prevents.
                        try {
                            String jsonWithWatermark = insertWatermark(String.valueOf(dataJsonFile), watermarkLayer);
                            writeTextFile(String.valueOf(dataJsonFile), jsonWithWatermark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The animation is reloaded from the rewritten file and the preview music
                        // and overlay are stopped. applyTextDelegates then adds the chosen text
                        // colours to the reloaded composition.
                        try {
                            File dataJson = new File(String.valueOf(dataJsonFile));
                            FileInputStream inputStream = new FileInputStream(dataJson);
                            mLottieView.setAnimation(inputStream, null);
                            mLottieView.playAnimation();
                            if (mediaPlayer != null && mLottieView != null) {
                                mediaPlayer.stop();
                            }
                            if (alphaMovieView != null && alphaMovieView.isPlaying()) {
                                alphaMovieView.stop();
                                alphaMovieView.release();
                            }
                            isPlaying = false;
                            applyTextDelegates();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("FontException", e.toString());
                        }

                        // After 300 ms the editing UI is hidden. The Lottie view is resized to
                        // AppSettings.width by AppSettings.height with FIT_XY and kept invisible
                        // while it renders.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                mMainLL.setVisibility(View.GONE);
                                toolbar.setVisibility(View.GONE);
                                mLottieView.setScaleType(ImageView.ScaleType.FIT_XY);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppSettings.width, AppSettings.height);
                                mLottieView.setLayoutParams(layoutParams);
                                mLottieView.requestFocus();
                                mLottieView.setVisibility(View.INVISIBLE);
                                alphaMovieView.setVisibility(View.INVISIBLE);
                                mCardView.setVisibility(View.INVISIBLE);
                                final ViewTreeObserver observer = mLottieView.getViewTreeObserver();
                                // Width and height are read only after the next layout pass, once
                                // the new size has taken effect. The listener removes itself
                                // first, so the export starts only once. The render dialog cannot
                                // be cancelled, so it stays until finishExport dismisses it.
                                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mLottieView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int w = mLottieView.getWidth();
                                        int h = mLottieView.getHeight();
                                        frameCreator = new d.g.a.a.FrameCreator(mLottieView, EditActivity.this);

                                        LayoutInflater factory = LayoutInflater.from(EditActivity.this);
                                        View loadingView = factory.inflate(R.layout.dialog_recode, null);
                                        renderDialog = new AlertDialog.Builder(EditActivity.this, R.style.Theme_RenderDialog).create();
                                        renderDialog.setView(loadingView);
                                        progressBar = loadingView.findViewById(R.id.progress_bar);
                                        percentText = loadingView.findViewById(R.id.mTxtPer);
                                        FrameLayout smallAdContainer = loadingView.findViewById(R.id.fl_adplaceholdersmall);
                                        SmallAdLoader.load(EditActivity.this, smallAdContainer);
                                        progressBar.setIndeterminate(false);
                                        renderDialog.setCancelable(false);
                                        renderDialog.setCanceledOnTouchOutside(false);
                                        renderDialog.show();
                                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                            mediaPlayer.release();
                                            mediaPlayer = null;
                                        }
                                        // Example: a lastFrame of 250 gives a progress maximum of
                                        // 350. renderFile is fetched just before VideoExportThread
                                        // starts with the measured width and height.
                                        progressMax = frameCreator.lastFrame + 100;
                                        int durationInt = (int) progressMax;
                                        progressBar.setMax(durationInt);
                                        renderFile = AppUtils.getRenderFile(appContext);
                                        try {
                                            mLottieView.setAdjustViewBounds(false);
                                            VideoExportThread exportThread = new VideoExportThread(EditActivity.this, w, h);
                                            exportThread.start();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }, 300);


                    }
                }
                exportClickCount++;
                break;

            default:
                break;
        }
    }

    /**
     * Overwrites the file with the given text. The result is true whether or not the write
     * succeeds; write errors are only printed.
     */
    public final boolean writeTextFile(String jsonFilePath, String json) {
        boolean ret = true;
        try {
            Writer output = new BufferedWriter(new FileWriter(new File(jsonFilePath)));
            output.write(json);
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sets fFamily on every entry of fonts.list and returns the whole document as text; the file
     * itself is not changed. If the file cannot be read or parsed, the result is "{}". A failure
     * after parsing returns the document with the changes made so far.
     */
    public String setFontFamily(String jsonFilePath, String fontFamilyName) {
        JSONObject animationJson = new JSONObject();
        try {
            animationJson = new JSONObject(AppUtils.readFile(jsonFilePath));
            JSONObject fonts = animationJson.getJSONObject("fonts");
            for (int i = 0; i < fonts.length(); i++) {
                JSONArray list = fonts.getJSONArray("list");
                for (int j = 0; j < list.length(); j++) {
                    JSONObject font = list.getJSONObject(j);
                    font.put("fFamily", fontFamilyName);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return animationJson.toString();
    }

    /**
     * Returns the document with watermarkLayer first and the old layers after it, without writing
     * the file. Example: [A, B] is copied, put(0, W) gives [W, B], then put(1, A) and put(2, B)
     * give [W, A, B]. A read or parse failure returns "{}".
     */
    public String insertWatermark(String jsonFilePath, JSONObject watermarkLayer) {

        JSONObject animationJson = new JSONObject();

        try {
            animationJson = new JSONObject(AppUtils.readFile(jsonFilePath));

            JSONArray layers = animationJson.getJSONArray("layers");
            JSONArray oldLayers = new JSONArray();

            for (int i = 0; i < layers.length(); i++) {
                oldLayers.put(layers.get(i));
            }

            // the watermark becomes the first layer, the others move down by one
            layers.put(0, watermarkLayer);
            for (int i = 0; i < oldLayers.length(); i++) {
                layers.put(i + 1, oldLayers.getJSONObject(i));
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return animationJson.toString();
    }

    /**
     * Order matters here. The template images are copied into the work folder before ImageLoadTask
     * starts, so the user's images written by that task replace template files of the same name.
     * The task's onPostExecute runs on the main thread only after this method returns, once tabs,
     * text layers, font and colour lists, Lottie listeners and the ffmpeg license are set up.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        current = this;

        this.appContext = this;
        SmallAdLoader.load(this, findViewById(R.id.adBar));
        imagesDir = new File(AppUtils.getTemplatesDir(appContext), StringUtils.buildPath(new StringBuilder(), AppSettings.templateName, "/images"));
        File workDir = AppUtils.getWorkDir(appContext);
        if (imagesDir.exists()) {
            try {
                AppUtils.copyFolder(imagesDir, workDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        RenderMode renderMode = RenderMode.SOFTWARE;
        mBtnExport.setVisibility(View.INVISIBLE);
        this.mTxtMusicnm.setSelected(true);
        this.mTxtMusicnm.setText(getResources().getString(R.string.defualt_music));

        inAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        mViewFliperText.setInAnimation(inAnimation);
        mViewFliperText.setOutAnimation(outAnimation);
        mViewMainFlipper.setInAnimation(inAnimation);
        mViewMainFlipper.setOutAnimation(outAnimation);
        System.gc();

        // Templates with no text lose the tab at index 2, and updateViewState relies on that
        // through the tab count. Templates with text get the bundled fonts copied out of the
        // assets the first time, when the fonts folder does not exist yet.
        if (AppSettings.textCount == 0) {
            // remove the third tab
            if (mTabEditingOptions.getTabCount() >= 1) {
                if (2 < mTabEditingOptions.getTabCount()) {
                    mTabEditingOptions.removeTabAt(2);
                }
            }
        } else {
            if (!AppUtils.getFontsDir(appContext).exists()) {
                AppUtils.copyAssetFolder(appContext, "fonts", AppUtils.getFontsDir(appContext).getAbsolutePath(), true);
            }
        }


        Resources resources = this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Integer division rounds each screen dimension down to an even number: 1081 becomes 540 *
        // 2 = 1080, while 1080 stays 1080.
        int width = metrics.widthPixels / 2 * 2;
        screenWidth = width;
        int height = metrics.heightPixels / 2 * 2;
        screenHeight = height;

        ImageLoadTask imageLoadTask = new ImageLoadTask();
        imageLoadTask.execute();

        final TabLayout.Tab firstTab = mTabEditingOptions.getTabAt(0);
        firstTab.select();
        AppUtils.applySelectedTabStyle(appContext, firstTab);

        try {
            TabSelectionListener tabSelectionListener = new TabSelectionListener(this);
            mTabEditingOptions.addOnTabSelectedListener(tabSelectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TabLayout.Tab firstTabFont = mTabFontEdit.getTabAt(0);
        firstTabFont.select();
        AppUtils.applySelectedTabStyle(appContext, firstTabFont);

        try {
            FontTabSelectionListener fontTabSelectionListener = new FontTabSelectionListener(this);
            mTabFontEdit.addOnTabSelectedListener(fontTabSelectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each text layer gets one radio button, with the layer index as its id and the first
        // button checked. Each layer also gets a JSONTextColor with value "0", which
        // applyTextDelegates treats as no colour chosen.
        if (MainActivity.textLayers != null) {
            textColors = new ArrayList<>();

            for (int i = 0; i < MainActivity.textLayers.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                JSONFontData jsonFontData = MainActivity.textLayers.get(i);
                radioButton.setId(i);
                radioButton.setPadding(20, 10, 20, 10);
                radioButton.setText(jsonFontData.getTextValue());
                radioButton.setChecked(i == 0);
                radioButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                radioButton.setTextColor(getResources().getColor(R.color.colorAccent));
                mRadioGrop.addView(radioButton);
                JSONTextColor jsonTextColor = new JSONTextColor();
                jsonTextColor.setTextId(jsonFontData.getTextId());
                jsonTextColor.setColorValue("0");
                textColors.add(jsonTextColor);
            }

            if (MainActivity.textLayers.size() > 0) {
                selectedTextIndex = 0;
                JSONFontData jsonFontData = MainActivity.textLayers.get(0);
                textId = jsonFontData.getTextId();
                selectedTextValue = jsonFontData.getTextValue();

            }
        }

        // FontCheckedChangeListener follows the radio group selection and TextInputWatcher follows
        // the text box. Both are built with this activity and can reach its public fields.
        mRadioGrop.setOnCheckedChangeListener(new FontCheckedChangeListener(this));

        // A single TextDelegate is kept for the Lottie view. The apply button adds replacements to
        // it and sets it on the view again.
        textDelegate = new TextDelegate(mLottieView);

        mEditText.addTextChangedListener(new TextInputWatcher(this));

        mLottieView.setRenderMode(renderMode);

        String fontsDirPath = String.valueOf(AppUtils.getFontsDir(appContext));
        File fontsDir = new File(fontsDirPath);
        boolean fontsDirExists = fontsDir.exists();
        // The font list is built only when the fonts folder holds files. The touch listener below
        // is added to the recycler either way.
        if (fontsDirExists) {
            File[] fontFiles = fontsDir.listFiles();
            if (fontFiles != null && fontFiles.length > 0) {
                this.fontPaths = new ArrayList<>();
                for (int i = 0; i < fontFiles.length; i++) {
                    fontPaths.add(fontFiles[i].getAbsolutePath());
                }
                fontAdapter = new FontAdapter(appContext, fontPaths);
                mRecycleFont.setHasFixedSize(true);
                LinearLayoutManager fontLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                mRecycleFont.setLayoutManager(fontLayoutManager);
                mRecycleFont.setAdapter(fontAdapter);
            }
        }

        RecyclerView fontRecycler = mRecycleFont;
        fontRecycler.addOnItemTouchListener(new RecyclerClickTouchListener(appContext, fontRecycler, new FontItemClickListener(this)));

        mRecycleColor.setHasFixedSize(true);
        // Colour swatches come from the R.array.colors string array, and ColorItemClickListener
        // handles taps on them.
        colorNames = getResources().getStringArray(R.array.colors);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecycleColor.setLayoutManager(colorLayoutManager);
        colorAdapter = new ColorAdapter(appContext, colorNames);
        mRecycleColor.setAdapter(colorAdapter);

        RecyclerView recycler = mRecycleColor;
        recycler.addOnItemTouchListener(new RecyclerClickTouchListener(appContext, recycler, new ColorItemClickListener(this)));

        // The animation listeners and the image asset delegate are attached only when the work
        // folder exists; cacheDirPath is set to that folder at the same time.
        File workDirCheck = AppUtils.getWorkDir(this);
        if (workDirCheck.exists()) {
            cacheDirPath = workDirCheck.getAbsolutePath();
            mLottieView.addAnimatorUpdateListener(new EditAnimationListener(this));
            mLottieView.addAnimatorListener(new AnimationRepeatListener(this));
            mLottieView.setRenderMode(renderMode);
            mLottieView.setImageAssetDelegate(new BitmapLoader(this));
        }

        // copy the ffmpeg license from the assets into the working folder
        workDirPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        // workDirPath ends with a slash. It is the files folder that runFfmpegCommand passes to
        // LoadJNI.run as the working folder, and the license is copied there.
        InputStream licenseFile;
        boolean inputLicense = false;
        try {
            licenseFile = getApplication().getAssets().open("ffmpeglicense.lic");
            inputLicense = true;
        } catch (Exception e) {
            Log.i("ffmpeg4android", "License file does not exist in the assets.");
            licenseFile = null;
            inputLicense = false;
        }
        if (inputLicense) {
            File tmpOutVideoFile = new File(StringUtils.joinPath(workDirPath, "ffmpeglicense.lic"));
            BufferedOutputStream outputStream = null;
            try {
                byte[] buffer = new byte[10000];
                outputStream = new BufferedOutputStream(new FileOutputStream(tmpOutVideoFile), 10000);
                int bytesRead;
                // Copies in 10000-byte chunks until read returns -1. The finally block closes both
                // streams even when copying fails.
                while ((bytesRead = licenseFile.read(buffer)) > -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                Log.e("ffmpeg4android", "Error when coping license file from assets to working folder: " + e.getMessage());
            } finally {
                try {
                    licenseFile.close();
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.w("ffmpeg4android", "Error when closing license file io: " + e.getMessage());
                }
            }
        } else {
            Log.i("ffmpeg4android", "Not coping license");
        }


        Context applicationContext = getApplicationContext();
        LicenseCheckJNI lc = new LicenseCheckJNI();

        // The native check returns its code as text, and Integer.decode turns it into an int.
        // Negative codes are failures: -2 shows an invalid-license toast, -1 deletes the copied
        // license file, and any other negative code is shown in a toast. Zero or above needs no
        // action here.
        int rc = Integer.decode(lc.licenseCheckComplexJNI(workDirPath));
        if (rc < 0) {
             if (rc < 0) {
                if (rc == -2) {
                    Toast.makeText(applicationContext, "License invalid contact support", Toast.LENGTH_LONG).show();
                } else if (rc == -1) {
                    try {
                        File delmeFile = new File(workDirPath + "/ffmpeglicense.lic");
                        if (delmeFile.exists()) {
                            delmeFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(applicationContext, StringUtils.formatError("License check failed. contact support.", rc), Toast.LENGTH_LONG).show();
                }
            }
        }

        Log.e("isLicenseValid===", "==rc==" + rc);
    }

    /**
     * Nothing happens when data is null. Result code 732 carries a picked image and result code
     * 151 a chosen track; request code 101 with a "path" extra carries a cropped image. Result
     * code 151 is checked before the request code, so an audio result always returns early. Both
     * image paths restart the animation and music, save the new image for asset imageIndex, swap
     * the scaled bitmap into the animation by asset id and refresh the image strip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            JSONAssert jsonAsset;
            Bitmap scaledBitmap;
            if (resultCode == 732) {
                String selectedPath = data.getStringExtra("selector_results");
                mLottieView.playAnimation();
                playMusic(musicFile, musicStartPos);
                Uri uri = Uri.fromFile(new File(selectedPath));
                // Picked images are rotated by their EXIF data and scaled through
                // AppUtils.scaleBitmap. Cropped images further down skip rotation and are
                // stretched to exactly the asset's width and height.
                Bitmap bitmap = AppUtils.rotateByExif(selectedPath, AppUtils.getBitmapFromUri(appContext, uri));
                saveImage(bitmap, imageIndex);
                jsonAsset = MainActivity.selectedAssets.get(imageIndex);
                scaledBitmap = AppUtils.scaleBitmap(bitmap, jsonAsset.getHeight(), jsonAsset.getWidth());
            } else {
                if (resultCode == 151) {
                    musicPath = data.getStringExtra("path");
                    musicStartTime = data.getStringExtra("startTime");
                    // If the picker leaves out startPos or endPos, they default to 1. startPos is
                    // the seek point passed to playMusic here and on later image changes.
                    musicStartPos = data.getIntExtra("startPos", 1);
                    musicEndPos = data.getIntExtra("endPos", 1);
                    if (AppSettings.defaultMusicPath.equals(musicPath)) {
                        mTxtMusicnm.setText(getResources().getString(R.string.defualt_music));
                    } else {
                        String path = String.valueOf(musicPath);
                        // The label is the file name without its extension, so "music/song.mp3"
                        // gives "song". The template's own track shows the default music label
                        // instead.
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        String musicName = fileName.substring(0, fileName.lastIndexOf("."));
                        mTxtMusicnm.setText(musicName);
                    }
                    musicChosen = true;
                    musicFile = new File(musicPath);
                    mImgPlay.setVisibility(View.GONE);
                    playMusic(musicFile, musicStartPos);
                    return;
                }
                if (requestCode != 101) {
                    return;
                }
                String croppedPath = data.getStringExtra("path");
                if (AppUtils.isEmpty(croppedPath)) {
                    return;
                }
                Uri uri = Uri.fromFile(new File(croppedPath));
                Bitmap bitmap = AppUtils.getBitmapFromUri(appContext, uri);
                mLottieView.playAnimation();
                playMusic(musicFile, musicStartPos);
                // A cropped file that cannot be decoded still restarts playback but leaves the
                // images unchanged.
                if (bitmap == null) {
                    return;
                }
                saveImage(bitmap, imageIndex);
                jsonAsset = MainActivity.selectedAssets.get(imageIndex);
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, jsonAsset.getWidth(), jsonAsset.getHeight(), false);
            }
            mLottieView.updateBitmap(jsonAsset.getId(), scaledBitmap);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a non-cancellable dialog and downloads the video library zip into the files folder
     * while the setup file is still missing. The URL joins a fixed base, "ffmpeg/", the device's
     * first supported ABI and "/libvideokit.zip". DownloadTask runs on the thread-pool executor
     * and reports back through onDownloadSuccess or onDownloadFailure, both of which close the
     * dialog.
     */
    public final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_download, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvProgressText = view.findViewById(R.id.tv_progress);
        CustomHorizontalProgresNoNum downloadProgressBar = view.findViewById(R.id.progress);

        tvTitle.setText("Donwload Setup File");
        tvMsg.setText("\nApplication needs to download this file before you can use it. " +
                "This is only one time installation setup. ");
        tvProgressText.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);

        // CPU family ordinal 0 selects "x86" and ordinal 1 selects "armeabi-v7a".
        int abiIndex = AppUtils.getCpuFamily().ordinal();
        String arch = null;
        if (abiIndex == 0) {
            arch = "x86";
        } else if (abiIndex == 1) {
            arch = "armeabi-v7a";
        }

        String dir = getFilesDir().toString();
        String downloadUrl = "";

        if(arch.equals("x86")) {

            downloadUrl = AppUtils.hiddenText("[117, 129, 129, 125, 71, 60, 60, 129, 123, 133, 125, 127, 124, 59, 112, 124, 122, 60, 78, 121, 121, 93, 117, 124, 129, 124, 82, 113, 118, 129, 124, 127, 60]") + "ffmpeg/" + Build.SUPPORTED_ABIS[0] + "/libvideokit.zip";

        }else{
            downloadUrl = AppUtils.hiddenText("[117, 129, 129, 125, 71, 60, 60, 129, 123, 133, 125, 127, 124, 59, 112, 124, 122, 60, 78, 121, 121, 93, 117, 124, 129, 124, 82, 113, 118, 129, 124, 127, 60]") + "ffmpeg/" + Build.SUPPORTED_ABIS[0] + "/libvideokit.zip";

        }
        final String[] urls = {
                downloadUrl, dir
        };

        filesDirPath = getFilesDir().toString();

        File libraryFile = AppUtils.getSetupFile(appContext);
        if (!libraryFile.exists()) {
            DownloadTask downloadTask = new DownloadTask(downloadProgressBar, tvProgressText, "", filesDirPath, appContext, this);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls[0], urls[1]);
        }

        builder.setView(view);
        downloadDialog = builder.create();
        // The transparent window background leaves only the inflated layout visible.
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    @Override
    public void onDownloadSuccess() {
        downloadDialog.dismiss();
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", "755", filesDirPath + "/libvideokit.so"});
            File fileZip = new File(filesDirPath, "libvideokit.zip");
            if (fileZip.exists()) {
                fileZip.delete();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadFailure() {
        downloadDialog.dismiss();
    }

    /**
     * Keeps one player at a time: any previous player is stopped and released first. Preparation
     * is asynchronous. When it completes, the player starts, the animation plays from its start,
     * the track seeks to startPosition and the volume follows isMuted. Only IOException is caught.
     */
    public final void playMusic(File audioFile, final int startPosition) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getApplicationContext(), Uri.fromFile(audioFile));
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // start is called both before and after seekTo, so the track is already
                    // running when it jumps to startPosition.
                    mediaPlayer.start();
                    mLottieView.playAnimation();
                    mediaPlayer.seekTo(startPosition);
                    mediaPlayer.start();
                    float volume = 0.0f;
                    if (isMuted) {
                        volume = 0.0f;
                    } else {
                        volume = 1.0f;
                    }
                    mediaPlayer.setVolume(volume, volume);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable loading dialog and writes the selected images in the background.
     * Back on the main thread, it builds the image strip, sets the font asset delegate and loads
     * the overlay.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        ImageLoadTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(appContext, R.style.MyDialogStyle);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            EditActivity.saveSelectedImages(EditActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            EditActivity activity = EditActivity.this;
            File workDirectory = AppUtils.getWorkDir(activity.appContext);
            activity.imagePaths = new ArrayList<>();
            if (MainActivity.selectedAssets != null) {
                // A work folder file is added once for each asset image name its path contains.
                // The list is then sorted with FileNameComparator before the adapter receives it.
                File[] fileList = workDirectory.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    for (int k = 0; k < MainActivity.selectedAssets.size(); k++) {
                        JSONAssert jsonAsset = MainActivity.selectedAssets.get(k);
                        String imageName = jsonAsset.getImageName();
                        if (fileList[i].getAbsolutePath().contains(imageName)) {
                            activity.imagePaths.add(fileList[i].getAbsolutePath());
                        }
                    }
                }
            }
            Collections.sort(activity.imagePaths, new FileNameComparator());
            activity.imageAdapter = new ImageAdapter(activity.appContext, activity.imagePaths);
            activity.mRecycleImage.setHasFixedSize(false);
            activity.mRecycleImage.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            activity.mRecycleImage.setAdapter(activity.imageAdapter);
            activity.imageAdapter.notifyDataSetChanged();
            RecyclerView recycler = activity.mRecycleImage;
            recycler.addOnItemTouchListener(new RecyclerClickTouchListener(activity.appContext, recycler, new ImagePopupClickListener(activity)));
            FontAssetLoader fontAssetLoader = new FontAssetLoader(activity);
            mLottieView.setFontAssetDelegate(fontAssetLoader);
            initOverlay();
        }

    }

    /**
     * The picker gets the animation length in whole seconds plus one. A 7500 ms duration gives
     * (7500 + 1000) / 1000 = 8, and exactly 7000 ms also gives 8. The answer comes back to
     * onActivityResult with result code 151.
     */
    public void openAudioPicker() {
        Intent intent = new Intent(appContext, SelectAudioActivity.class);
        intent.putExtra("duration", (int) (mLottieView.getDuration() + 1000L) / 1000);
        startActivityForResult(intent, 151);
    }

    /**
     * Adds colour callbacks only once hasTextColors is set, and skips entries still at "0". Each
     * callback parses its entry's colorValue on every frame. A later change to that entry's value
     * therefore shows without adding a new callback.
     */
    public final void applyTextDelegates() {
        if (hasTextColors && textColors != null) {
            for (int i = 0; i < textColors.size(); i++) {
                final JSONTextColor textColor = textColors.get(i);
                if (!textColor.getColorValue().equals("0")) {
                    LottieAnimationView lottieAnimationView = mLottieView;
                    KeyPath key = new KeyPath(textColor.getTextId(), "**");
                    Integer colorProperty = LottieProperty.COLOR;
                    SimpleLottieValueCallback<Integer> valueCallback = new SimpleLottieValueCallback<Integer>() {

                        @Override
                        public Integer getValue(LottieFrameInfo<Integer> frameInfo) {
                            return Integer.parseInt(textColor.getColorValue());
                        }
                    };
                    lottieAnimationView.addValueCallback(key, colorProperty, valueCallback);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playbackPosition = mediaPlayer.getCurrentPosition();
            mLottieView.pauseAnimation();
        }
        if (alphaMovieView != null && alphaMovieView.isPlaying()) {
            alphaMovieView.pause();
            alphaPlaybackPosition = alphaMovieView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the font panel is open, back closes it the same way the text-close button does.
        // Otherwise a discard dialog is shown whose buttons use DismissClickListener and
        // ExitClickListener.
        if (isFontEditing) {

            mImgback.setImageDrawable(getDrawable(R.drawable.ic_back));
            mIvText.setVisibility(View.GONE);
            mRelFontOptions.setVisibility(View.GONE);
            mViewMainFlipper.setDisplayedChild(0);
            mRelBottomTabs.setVisibility(View.VISIBLE);
            mBtnExport.setVisibility(View.VISIBLE);
            isFontEditing = false;
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(EditActivity.this);
        View layoutView = inflater.inflate(R.layout.dialog_discard, null);
        final AlertDialog dialog = new AlertDialog.Builder(EditActivity.this, R.style.Theme_Dialog).create();
        dialog.setView(layoutView);

        dialog.setCanceledOnTouchOutside(false);
        Button btnCancel = layoutView.findViewById(R.id.mBtCancle);
        Button btnDiscard = layoutView.findViewById(R.id.mBtDiscard);
        final FrameLayout nativeAdContainer = layoutView.findViewById(R.id.fl_adplaceholder);
        try {
            AppUtils.loadNativeAd(this, new NativeAdCallback(this, nativeAdContainer));
        } catch (Exception e) {
            // the dialog works without the ad
        }

        btnCancel.setOnClickListener(new DismissClickListener(this, dialog));

        btnDiscard.setOnClickListener(new ExitClickListener(this, dialog));

        dialog.show();
    }

    @Override
    public void onResume() {
        if (isPlaying) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(playbackPosition);
                mediaPlayer.start();
                mLottieView.resumeAnimation();
            }
            if (alphaMovieView != null) {
                alphaMovieView.mediaPlayer.seekTo(alphaPlaybackPosition);
                alphaMovieView.start();
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        current = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (AdManager.pendingNavigation) {
            AdManager.pendingNavigation = false;
            runPendingAction();
        }
    }

    /**
     * Clears AdManager.pendingNavigation so onRestart does not run the step a second time. Values
     * other than 1 and 2 do nothing.
     */
    public final void runPendingAction() {
        AdManager.pendingNavigation = false;
        int action = pendingAction;
        if (action == 1) {
            openAudioPicker();
        } else if (action == 2) {
            openShareScreen();
        }
    }

    /**
     * Points dataJsonFile at data.json in the work folder, the music at the template's music.mp3
     * and the overlay at its overlay.mp4. The music path is recorded as
     * AppSettings.defaultMusicPath so onActivityResult can recognise the template track. The
     * composition is parsed asynchronously and handed to CompositionListener.
     */
    public final void initOverlay() {
        String jsonPath = AppUtils.getWorkDir(EditActivity.this) + File.separator + "data.json";
        dataJsonFile = new File(jsonPath);
        InputStream inputStream = null;

        try {
            if (dataJsonFile.exists()) {
                inputStream = new FileInputStream(dataJsonFile);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        musicFile = new File(StringUtils.buildPath(new StringBuilder().append(AppUtils.getTemplatesDir(appContext)).append(File.separator), AppSettings.templateName, "/music.mp3"));
        overlayPath = StringUtils.buildPath(new StringBuilder().append(AppUtils.getTemplatesDir(appContext)).append(File.separator), AppSettings.templateName, "/overlay.mp4");

        AppSettings.defaultMusicPath = musicFile.getAbsolutePath();

        Paint layerPaint = new Paint();
        // Blend mode "0" draws the overlay at alpha 50 of 255, about 20 percent, and "1" at 130,
        // about 51 percent. Any other value uses SCREEN blending at the paint's default full
        // alpha.
        if (AppSettings.blendMode.equals("0")) {
            layerPaint.setAlpha(50);
        } else if (AppSettings.blendMode.equals("1")) {
            layerPaint.setAlpha(130);
        } else {
            layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        }
        alphaMovieView.setLayerPaint(layerPaint);

        LottieCompositionFactory.fromJsonInputStream(inputStream, null).addListener(new CompositionListener(this));
    }

}
