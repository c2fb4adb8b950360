package com.android.deshi_video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import b.i.f.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.Ads.AppOpenManager;
import com.android.utility.AnimatedRecyclerView;
import com.android.utility.CustomHorizontalProgresNoNum;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.jrg.app.status.maker.desivideo.R;

import d.b.a.AdCallback;
import d.b.a.AdConfig;
import d.b.a.AdManager;
import d.b.a.InterstitialAdManager;
import app.media.browser.MainVideoAdapter;
import app.video.handlers.BaseActivity;
import app.video.handlers.NextScreenCallback;
import app.video.handlers.SpanSizeLookupImpl;
import d.b.f.ApiClient;
import d.b.f.ApiService;
import d.b.f.ExportItem;
import d.b.f.VideoResponse;
import d.b.h.DownloadTask;
import d.b.h.p.PermissionHelper;
import d.j.b.b.a.a0.InterstitialAd;
import d.j.e.Gson;

import h.HttpUrl;
import h.OkHttpClient;

import h.o0.Util;
import h.p0.HttpLoggingInterceptor;

import j.BuiltInConverters;
import j.Call;
import j.CallAdapter;
import j.Callback;
import j.CompletableFutureCallAdapterFactory;
import j.Converter;
import j.DefaultCallAdapterFactory;
import j.OptionalConverterFactory;
import j.Platform;
import j.Response;
import j.Retrofit;
import j.l0.a.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class FirstActivity extends BaseActivity implements DownloadTask.Callback, PermissionHelper.Callback {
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

    public int pendingAction = -1;

    public String[] permissions;
    public String fileUrl, downloadPath;
    public b.b.k.AlertDialog downloadDialog;

    public Context context;
    public MainVideoAdapter adapter;
    public ApiService apiService;
    public ArrayList<ExportItem> items;
    public ArrayList<ExportItem> videos;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_first;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        context = this;
        b.v.t.C0((FrameLayout) findViewById(R.id.adBar), this);
        setSupportActionBar(toolbar);
        if (b.v.t.v0()) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            init();
        } else {
            askPermissions(permissions, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                try {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppOpenManager.launchedExternally = true;

                break;
            case R.id.rate:
                try {
                    String packageName = getApplicationContext().getPackageName();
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
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home")));
                }
                AppOpenManager.launchedExternally = true;

                break;
            case R.id.menu_videos:
                if (b.v.t.s0()) {
                    return false;
                }
                pendingAction = 1;
                if (!AdConfig.isAdEnabled(this)) {
                    openActivity(MyVideosActivity.class);
                } else {
                    if (AdConfig.clickCount == AdConfig.clickLimit) {
                        InterstitialAdManager.getInstance().show(this, new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                openMyVideos(FirstActivity.this);
                            }

                            @Override
                            public void onAdFailed() {
                                goToNextScreen(FirstActivity.this);
                            }
                        });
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
    public void onSuccess() {
        if (downloadDialog != null && downloadDialog.isShowing()) downloadDialog.dismiss();
        try {
            Runtime.getRuntime().exec("chmod 777 " + downloadPath + "/libvideokit.so");
            File zip = new File(downloadPath, "libvideokit.zip");
            String zipPath = "" + zip;
            if (zip.exists()) {
                zip.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure() {
        if (downloadDialog != null && downloadDialog.isShowing()) downloadDialog.dismiss();
    }

    public final void init() {

        File setupFile = b.v.t.L(context);
        if (!setupFile.exists()) {
            if (b.v.t.x0(context)) {
                b.b.k.AlertDialog.Builder builder = new b.b.k.AlertDialog.Builder(context, R.style.MyDialogStyle);
                builder.P.mCancelable = false;
                LayoutInflater li = getLayoutInflater();
                View myView = li.inflate(R.layout.dialog_download, null);

                TextView tv_title = myView.findViewById(R.id.tv_title);
                TextView tv_msg = myView.findViewById(R.id.tv_msg);
                TextView tv_progress = myView.findViewById(R.id.tv_progress);
                CustomHorizontalProgresNoNum progress = myView.findViewById(R.id.progress);

                tv_title.setText("Donwload Setup File");
                tv_msg.setText("\nApplication needs to download this file before you can use it. This is only one time installation setup. ");
                tv_progress.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                String arch = null;
                switch (b.v.t.S().ordinal()) {
                    case 0:
                        arch = "x86";
                        break;
                    case 1:
                        arch = "armeabi-v7a";
                        break;
                }

                getFilesDir().toString();

                if (arch.equals("x86")) {
                    fileUrl = b.v.t.g0("[117, 129, 129, 125, 71, 60, 60, 129, 123, 133, 125, 127, 124, 59, 112, 124, 122, 60, 78, 121, 121, 93, 117, 124, 129, 124, 82, 113, 118, 129, 124, 127, 60]") + "ffmpeg/armeabi-v7a/libvideokit.zip";
                } else {
                    fileUrl = b.v.t.g0("[117, 129, 129, 125, 71, 60, 60, 129, 123, 133, 125, 127, 124, 59, 112, 124, 122, 60, 78, 121, 121, 93, 117, 124, 129, 124, 82, 113, 118, 129, 124, 127, 60]") + "ffmpeg/arm64-v8a/libvideokit.zip";
                }

                downloadPath = getFilesDir().toString();

                File fileSetupFile = b.v.t.L(context);
                if (!fileSetupFile.exists()) {
                    DownloadTask downloadTask = new DownloadTask(progress, tv_progress, "", downloadPath, context, this);
                    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileUrl, downloadPath);
                }

                builder.P.mView = myView;
                builder.P.mViewLayoutResId = 0;
                builder.P.mViewSpacingSpecified = false;
                downloadDialog = builder.create();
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
                        finish();
                        dialog.dismiss();
                    }
                }).show();
            }
        } else {
            String setupPath = "" + setupFile;

        }


        if (b.v.t.x0(context)) {
            loadVideos();
        } else {
            mLLOffline.setVisibility(View.VISIBLE);
            mLLRecycles.setVisibility(View.GONE);
        }
    }

    public final void loadVideos() {

        new HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.u_2 = Util.checkDuration("timeout", 2L, TimeUnit.MINUTES);
        clientBuilder.t_2 = Util.checkDuration("timeout", 2L, TimeUnit.MINUTES);
        OkHttpClient client = new OkHttpClient(clientBuilder);

        // the Retrofit instance is built once and shared
        if (ApiClient.retrofit == null) {
            Platform platform = Platform.PLATFORM;
            ArrayList<Converter.Factory> converterFactories = new ArrayList<>();
            ArrayList<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
            String baseUrl = b.v.t.k0(context);
            Objects.requireNonNull(baseUrl, "baseUrl == null");
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            urlBuilder.parse(null, baseUrl);
            HttpUrl httpUrl = urlBuilder.build();
            Objects.requireNonNull(httpUrl, "baseUrl == null");
            List<String> pathSegments = httpUrl.pathSegments;
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
            }
            Gson gson = new Gson();
            converterFactories.add((Converter.Factory) Objects.requireNonNull(new GsonConverterFactory(gson), "factory == null"));
            h.Call.Factory clientFactory = Objects.requireNonNull((h.Call.Factory) Objects.requireNonNull(client, "client == null"), "factory == null");
            h.Call.Factory callFactory = clientFactory == null ? new OkHttpClient(new OkHttpClient.Builder()) : clientFactory;
            Executor executor = platform.defaultCallbackExecutor();
            ArrayList<CallAdapter.Factory> adapterFactories = new ArrayList<>(callAdapterFactories);
            DefaultCallAdapterFactory defaultFactory = new DefaultCallAdapterFactory(executor);
            adapterFactories.addAll(platform.hasJava8Types
                    ? Arrays.asList(new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultFactory})
                    : Collections.<CallAdapter.Factory>singletonList(defaultFactory));
            ArrayList<Converter.Factory> allConverters = new ArrayList<>(converterFactories.size() + 1 + (platform.hasJava8Types ? 1 : 0));
            allConverters.add(new BuiltInConverters());
            allConverters.addAll(converterFactories);
            allConverters.addAll(platform.hasJava8Types
                    ? Collections.<Converter.Factory>singletonList(OptionalConverterFactory.INSTANCE)
                    : Collections.<Converter.Factory>emptyList());
            ApiClient.retrofit = new Retrofit(callFactory, httpUrl, Collections.unmodifiableList(allConverters),
                    Collections.unmodifiableList(adapterFactories), executor, false);
        }
        Retrofit retrofit = ApiClient.retrofit;

        // validates the service interface and creates its proxy
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque<Class<?>> check = new ArrayDeque<>(1);
        check.add(ApiService.class);
        while (!check.isEmpty()) {
            Class<?> candidate = check.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(check, candidate.getInterfaces());
        }
        if (retrofit.validateEagerly) {
            Platform platform = Platform.PLATFORM;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(platform.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.loadServiceMethod(method);
                }
            }
        }
        apiService = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                new j.f0(retrofit, ApiService.class));
        Call<VideoResponse> call = apiService.fetchVideos(b.v.t.g0("[128, 129, 110, 129, 130, 128, 113, 110, 129, 110, 59, 125, 117, 125]"), "");
        call.enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                if (response != null) {
                    VideoResponse videoResponse = response.body;
                    videoResponse.items.size();
                    videos = videoResponse.items;
                    FirstActivity.this.items = videoResponse.items;

                    Collections.reverse(items);

                    // an ad placeholder goes in every seventh position
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size() + 1; i++) {
                            if (i > 0 && (i + 1) % 7 == 0) {
                                ExportItem adListItem = new ExportItem();
                                adListItem.type = 2;
                                items.add(i, adListItem);
                            }
                        }
                    }
                    Log.e("listdata size ", "" + items.size());


                    ArrayList<ExportItem> itemList = items;
                    progress.setVisibility(View.GONE);
                    recycleVideosThumb.setVisibility(View.VISIBLE);
                    recycleVideosThumb.setHasFixedSize(true);
                    adapter = new MainVideoAdapter(context, itemList, FirstActivity.this);

                    GridLayoutManager gridLayoutManager1 = new GridLayoutManager(FirstActivity.this, 3);
                    gridLayoutManager1.mSpanSizeLookup = new SpanSizeLookupImpl(FirstActivity.this);
                    recycleVideosThumb.setLayoutManager(gridLayoutManager1);
                    recycleVideosThumb.setAdapter(adapter);
                    adapter.mObservable.notifyChanged();

                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {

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
        activity.openActivity(MyVideosActivity.class);
    }

    public static void goToCustomAds(FirstActivity a) {
        a.launchCustomAds();
    }

    public final void launchCustomAds() {
        Intent intent = new Intent(this, CustomAdsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public static void goToNextScreen(FirstActivity a) {
        AdManager.showAd(a, new NextScreenCallback(a));
    }

    //methods to resolve pending actions after ad dismissing
    @Override
    public void onRestart() {
        super.onRestart();
        if (AdManager.adClosed) {
            AdManager.adClosed = false;
            runPendingAction();
        }
    }

    public static void resumePendingAction(FirstActivity a) {
        a.runPendingAction();
    }

    public final void runPendingAction() {
        AdManager.adClosed = false;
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
                if (b.v.t.x0(context)) {
                    loadVideos();
                    mLLOffline.setVisibility(View.GONE);
                    mLLRecycles.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        pendingAction = 2;
        if (!AdConfig.isAdEnabled(this)) {
            launchCustomAds();
        } else {
            InterstitialAdManager ad = InterstitialAdManager.getInstance();
            ad.callback = new AdCallback() {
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
                    ad.callback = ad.callback;
                    ad.loadAd(this);
                    return;
                }
                interstitialAd.show(this);
                return;
            }
            AdCallback callback = ad.callback;
            if (callback != null) {
                callback.onAdFailed();
            }
        }
    }
}
