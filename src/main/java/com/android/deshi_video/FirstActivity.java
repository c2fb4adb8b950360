/*
 * Loads a remote list of video items into a three-column grid. Before that, it requires storage
 * permissions and a one-time native library download, and it routes navigation through
 * interstitial ads. initViews checks the permission set and calls init directly or after the
 * grant. When no setup file exists, init starts the download behind a progress dialog; it then
 * calls loadVideos while the network is up, which reuses or builds the shared Retrofit instance
 * and fills the adapter from the async response. The menu and back button store pendingAction (1
 * for MyVideosActivity, 2 for CustomAdsActivity) before an ad may be shown, so runPendingAction
 * can finish that navigation later from onRestart or resumePendingAction.
 */
package com.android.deshi_video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.Ads.AppOpenManager;
import com.android.utility.AnimatedRecyclerView;
import com.android.utility.CustomHorizontalProgresNoNum;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.InterstitialCallback;
import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.ads.InterstitialAdManager;
import app.video.ads.SmallAdLoader;
import app.media.browser.MainVideoAdapter;
import app.video.handlers.BaseActivity;
import app.video.handlers.NextScreenCallback;
import app.video.handlers.SpanSizeLookupImpl;
import d.b.f.ApiClient;
import d.b.f.ApiService;
import app.video.model.ExportItem;
import d.b.f.VideoResponse;
import app.video.utils.DownloadTask;
import d.b.h.p.PermissionHelper;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;

import core.util.AppUtils;
import okhttp3.OkHttpClient;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Passes itself to DownloadTask and askPermissions, so the download result and the permission
 * grant come back here through onDownloadSuccess, onDownloadFailure and onPermissionsGranted.
 */
public class FirstActivity extends BaseActivity implements DownloadTask.Callback, PermissionHelper.Callback {
    /**
     * These fields are public so FirstActivity_ViewBinding can assign them directly; they stay
     * null until binding runs and are set back to null by unbind.
     */
    @BindView(R.id.RecycleVideos)
    public AnimatedRecyclerView recycleVideosThumb;
    @BindView(R.id.progress)
    public SpinKitView progress;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.mRelMain)
    public RelativeLayout mRelMain;
    @BindView(R.id.mLLRecycles)
    public LinearLayout mLLRecycles;
    @BindView(R.id.mBtnRetry)
    public Button mBtnRetry;
    @BindView(R.id.mLLOffline)
    public LinearLayout mLLOffline;

    @BindView(R.id.search)
    public SearchView searchView;
    @BindView(R.id.tv_cancel_search)
    public TextView tvCancelSearch;
    @BindView(R.id.toolbar_search)
    public LinearLayout toolbarSearch;

    /**
     * -1 means nothing is pending; runPendingAction acts only on 1 and 2, so any other value
     * leaves it doing nothing.
     */
    public int pendingAction = -1;

    /**
     * Chosen in initViews: on Android 10 and later only read access is requested, otherwise both
     * write and read.
     */
    public String[] permissions;
    /**
     * Both are set in init before the DownloadTask starts, and onDownloadSuccess uses downloadPath
     * to find libvideokit.so and the zip.
     */
    public String fileUrl, downloadPath;
    /**
     * Created in init only after the task has started, so the download callbacks check for null
     * before dismissing it.
     */
    public androidx.appcompat.app.AlertDialog downloadDialog;

    public Context context;
    public MainVideoAdapter adapter;
    public ApiService apiService;
    /**
     * Holds the response list after it is reversed and ad placeholders are inserted; the adapter
     * receives this same list object.
     */
    public ArrayList<ExportItem> items;


    @Override
    public int getLayoutId() {
        return R.layout.activity_first;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = this;
        SmallAdLoader.load(this, (FrameLayout) findViewById(R.id.adBar));
        setSupportActionBar(toolbar);
        // Runtime grants exist only from API 23 (M); below that the loop is skipped, granted stays
        // true and init runs at once.
        if (AppUtils.isAndroid10OrLater()) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The loop stops at the first missing permission, and one missing entry is enough to
            // request the whole array.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            init();
        } else {
            // init is not called here; it runs from onPermissionsGranted once the request
            // succeeds.
            askPermissions(permissions, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch that opens another app sets AppOpenManager.launchedExternally after starting
        // it. The method returns true (handled) except for an ignored videos click.
        switch (item.getItemId()) {
            case R.id.share:
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppOpenManager.launchedExternally = true;

                break;
            case R.id.rate:
                try {
                    String packageName = getApplicationContext().getPackageName();
                    // The market: scheme is tried first; if no app handles it,
                    // ActivityNotFoundException falls back to the web address.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    }
                    AppOpenManager.launchedExternally = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.privacy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home")));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                AppOpenManager.launchedExternally = true;

                break;
            case R.id.menu_videos:
                // Returning false reports the tap as not handled when AppUtils asks for the click
                // to be dropped.
                if (AppUtils.shouldIgnoreClick()) {
                    return false;
                }
                // Stored before any ad is shown, so runPendingAction can still open
                // MyVideosActivity once the ad flow ends.
                pendingAction = 1;
                if (!AdConfig.isAdEnabled(this)) {
                    openActivity(MyVideosActivity.class);
                } else {
                    // An ad is shown only when clickCount equals clickInterval. With an interval
                    // of 2, taps at counts 0 and 1 open the screen and raise the count to 1 and 2;
                    // the third tap finds 2, shows the ad and resets to 0.
                    if (AdConfig.clickCount == AdConfig.clickInterval) {
                        // A closed ad opens MyVideosActivity, and a failed ad hands off to
                        // goToNextScreen.
                        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialCallback() {
                            @Override
                            public void onAdClosed() {
                                openMyVideos(FirstActivity.this);
                            }

                            @Override
                            public void onAdFailed() {
                                goToNextScreen(FirstActivity.this);
                            }
                        });
                        // The count is reset as soon as the ad is requested, not when it closes.
                        AdConfig.clickCount = 0;
                    } else {
                        AdConfig.clickCount++;
                        openActivity(MyVideosActivity.class);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onDownloadSuccess() {
        if (downloadDialog != null && downloadDialog.isShowing()) downloadDialog.dismiss();
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", "755", downloadPath + "/libvideokit.so"});
            File zip = new File(downloadPath, "libvideokit.zip");
            if (zip.exists()) {
                zip.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDownloadFailure() {
        if (downloadDialog != null && downloadDialog.isShowing()) downloadDialog.dismiss();
    }

    @Override
    public void onPermissionsGranted() {
        init();
    }

    /**
     * The setup download and the video list are independent. Even when the download dialog opens,
     * execution continues to the network check below, so loadVideos runs while the download is
     * still in progress.
     */
    public final void init() {

        File setupFile = AppUtils.getSetupFile(context);
        if (!setupFile.exists()) {
            if (AppUtils.isNetworkAvailable(context)) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyDialogStyle);
                // A non-cancelable dialog cannot be dismissed by the user; it closes only from
                // onDownloadSuccess or onDownloadFailure.
                builder.setCancelable(false);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_download, null);

                TextView tv_title = dialogView.findViewById(R.id.tv_title);
                TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
                TextView tvProgressText = dialogView.findViewById(R.id.tv_progress);
                CustomHorizontalProgresNoNum downloadProgressBar = dialogView.findViewById(R.id.progress);

                tv_title.setText("Donwload Setup File");
                tv_msg.setText("\nApplication needs to download this file before you can use it. This is only one time installation setup. ");
                tvProgressText.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.VISIBLE);
                String arch = null;
                switch (AppUtils.getCpuFamily()) {
                    case X86:
                        arch = "x86";
                        break;
                    case ARM:
                        arch = "armeabi-v7a";
                        break;
                }

                getFilesDir().toString();

                if (arch.equals("x86")) {
                    // The URL is the base returned by AppUtils.hiddenText, then ffmpeg/, then
                    // Build.SUPPORTED_ABIS[0] (the device's preferred ABI), then the zip name.
                    fileUrl = AppUtils.hiddenText("[117, 129, 129, 125, 71, 60, 60, 129, 123, 133, 125, 127, 124, 59, 112, 124, 122, 60, 78, 121, 121, 93, 117, 124, 129, 124, 82, 113, 118, 129, 124, 127, 60]") + "ffmpeg/" + Build.SUPPORTED_ABIS[0] + "/libvideokit.zip";
                } else {
                    fileUrl = AppUtils.hiddenText("[117, 129, 129, 125, 71, 60, 60, 129, 123, 133, 125, 127, 124, 59, 112, 124, 122, 60, 78, 121, 121, 93, 117, 124, 129, 124, 82, 113, 118, 129, 124, 127, 60]") + "ffmpeg/" + Build.SUPPORTED_ABIS[0] + "/libvideokit.zip";
                }

                // The app's private files directory is both the extraction target given to the
                // task and the path onDownloadSuccess later works in.
                downloadPath = getFilesDir().toString();

                File fileSetupFile = AppUtils.getSetupFile(context);
                if (!fileSetupFile.exists()) {
                    DownloadTask downloadTask = new DownloadTask(downloadProgressBar, tvProgressText, "", downloadPath, context, this);
                    // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                    // waiting on the default serial executor.
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileUrl, downloadPath);
                }

                builder.setView(dialogView);
                downloadDialog = builder.create();
                // The transparent window background leaves only the inflated dialog_download
                // layout visible.
                downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                downloadDialog.show();
            } else {
                new AlertDialog.Builder(context).setMessage("No Internet Connection ! Please Turn On Internet").setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no setup file and no network, the ok button closes this activity.
                        finish();
                        dialog.dismiss();
                    }
                }).show();
            }
        }


        // This check runs whether or not the setup branch above was taken; offline, the retry
        // panel replaces the list.
        if (AppUtils.isNetworkAvailable(context)) {
            loadVideos();
        } else {
            mLLOffline.setVisibility(View.VISIBLE);
            mLLRecycles.setVisibility(View.GONE);
        }
    }

    public final void loadVideos() {

        // The read and connect timeouts are two minutes each. A client is built on every call, but
        // it is used only when the shared Retrofit instance is first created.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(2L, TimeUnit.MINUTES).connectTimeout(2L, TimeUnit.MINUTES).build();

        // the Retrofit instance is built once and shared
        if (ApiClient.retrofit == null) {
            Gson gson = new Gson();
            // The base URL from AppUtils.getBaseUrl is read only at creation, so later calls keep
            // the first value.
            ApiClient.retrofit = new Retrofit.Builder().baseUrl(AppUtils.getBaseUrl(context)).addConverterFactory(GsonConverterFactory.create(gson)).client(client).build();
        }
        Retrofit retrofit = ApiClient.retrofit;

        // validates the service interface and creates its proxy
        apiService = retrofit.create(ApiService.class);
        Call<VideoResponse> call = apiService.fetchVideos(AppUtils.hiddenText("[128, 129, 110, 129, 130, 128, 113, 110, 129, 110, 59, 125, 117, 125]"), "");
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, which is why they update views directly.
        call.enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                if (response != null) {
                    VideoResponse videoResponse = response.body();
                    // A missing body, as with a non-2xx status, goes through onFailure with the
                    // status code, so it also shows the offline panel.
                    if (videoResponse == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    FirstActivity.this.items = videoResponse.items;

                    // The list is reversed before placeholders are inserted, so the ad slots are
                    // counted in the displayed order.
                    Collections.reverse(items);

                    // an ad placeholder goes in every seventh position
                    if (items.size() > 0) {
                        // The bound is re-read each pass because insertions grow the list, and the
                        // +1 allows an append at the end. With 12 items, i=6 inserts at index 6
                        // (size 13), then i=13 inserts at index 13 (size 14) and the loop stops at
                        // 15. A 6-item list gets one trailing placeholder at index 6.
                        for (int i = 0; i < items.size() + 1; i++) {
                            if (i > 0 && (i + 1) % 7 == 0) {
                                ExportItem adListItem = new ExportItem();
                                // An item of type 2 is a placeholder with no other fields set.
                                adListItem.type = 2;
                                items.add(i, adListItem);
                            }
                        }
                    }
                    Log.e("listdata size ", "" + items.size());


                    progress.setVisibility(View.GONE);
                    recycleVideosThumb.setVisibility(View.VISIBLE);
                    recycleVideosThumb.setHasFixedSize(true);
                    // A new adapter is built on each successful load, so a retry replaces the old
                    // one instead of appending to it.
                    adapter = new MainVideoAdapter(context, items, FirstActivity.this);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(FirstActivity.this, 3);
                    // Three columns; the span of each position is left to SpanSizeLookupImpl,
                    // which receives this activity.
                    gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupImpl(FirstActivity.this));
                    recycleVideosThumb.setLayoutManager(gridLayoutManager);
                    recycleVideosThumb.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                // Both a network error and an empty body land here, and the retry button calls
                // loadVideos again.
                mLLOffline.setVisibility(View.VISIBLE);
                mLLRecycles.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return true;
    }


    // methods to show interstitial ad
    public static void openMyVideos(FirstActivity activity) {
        // These static helpers take the activity explicitly so ad callbacks can call them.
        // openMyVideos runs when the menu's interstitial closes.
        activity.openActivity(MyVideosActivity.class);
    }

    public static void goToCustomAds(FirstActivity activity) {
        activity.launchCustomAds();
    }

    public final void launchCustomAds() {
        Intent intent = new Intent(this, CustomAdsActivity.class);
        // Clearing the task makes CustomAdsActivity the only screen left, and finish also ends
        // this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public static void goToNextScreen(FirstActivity activity) {
        // Used when an interstitial fails: AdManager.showAd receives a NextScreenCallback that
        // wraps this activity.
        AdManager.showAd(activity, new NextScreenCallback(activity));
    }

    //methods to resolve pending actions after ad dismissing
    @Override
    public void onRestart() {
        super.onRestart();
        // The flag is cleared before the action runs, so one restart triggers the navigation once.
        if (AdManager.pendingNavigation) {
            AdManager.pendingNavigation = false;
            runPendingAction();
        }
    }

    public static void resumePendingAction(FirstActivity activity) {
        activity.runPendingAction();
    }

    public final void runPendingAction() {
        // Cleared here as well because resumePendingAction reaches this method without going
        // through onRestart.
        AdManager.pendingNavigation = false;
        switch (pendingAction) {
            case 1:
                openActivity(MyVideosActivity.class);
                break;
            case 2:
                launchCustomAds();
                break;
        }
    }

    @OnClick(R.id.mBtnRetry)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtnRetry:
                // Offline, the tap does nothing and the panel stays. Online, the list is shown
                // before the response arrives, and onFailure hides it again if the load fails.
                if (AppUtils.isNetworkAvailable(context)) {
                    loadVideos();
                    mLLOffline.setVisibility(View.GONE);
                    mLLRecycles.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set first, so runPendingAction can open CustomAdsActivity if the ad flow ends through
        // AdManager.
        pendingAction = 2;
        if (!AdConfig.isAdEnabled(this)) {
            launchCustomAds();
        } else {
            InterstitialAdManager ad = InterstitialAdManager.getInstance();
            // The callback is stored on the shared manager and replaces any callback set earlier.
            ad.callback = new InterstitialCallback() {
                @Override
                public void onAdClosed() {
                    goToCustomAds(FirstActivity.this);
                }

                @Override
                public void onAdFailed() {
                    goToNextScreen(FirstActivity.this);
                }
            };
            ad.showWhenLoaded = true;
            if (AdConfig.isAdEnabled(this)) {
                InterstitialAd interstitialAd = ad.interstitialAd;
                if (interstitialAd == null) {
                    // no ad loaded yet: load one and show it when ready
                    InterstitialAdManager.prepare(this);
                    ad.loadAd(this);
                    return;
                }
                // An ad that is already loaded is shown at once, and the method returns without
                // calling any callback itself.
                interstitialAd.show(this);
                return;
            }
            InterstitialCallback callback = ad.callback;
            if (callback != null) {
                callback.onAdFailed();
            }
        }
    }
}
