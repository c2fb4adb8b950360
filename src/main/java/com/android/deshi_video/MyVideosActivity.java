/*
 * Shows the videos saved in the app's output folder as a three-column grid, newest first.
 * initViews sets up the toolbar with a back arrow that finishes the activity, then calls
 * loadVideos to read the folder. onResume calls loadVideos again and replaces the list and adapter
 * each time, so files saved while away appear. With no files, the grid is hidden and the make
 * button is shown; it simply finishes this activity.
 */
package com.android.deshi_video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.ads.SmallAdLoader;
import app.media.browser.VideoListAdapter;
import app.video.handlers.BaseActivity;

import core.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.jrg.app.status.maker.desivideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyVideosActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    public Toolbar toolbar;
    @BindView(R.id.recycleMyVideos)
    public RecyclerView recycleMyVideos;
    @BindView(R.id.mBtMakeBtn)
    public MaterialButton mBtMakeBtn;
    public VideoListAdapter videoAdapter;
    public Context context;
    public File[] videoFiles;
    public ArrayList<String> videoPaths;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myvideos;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        context = MyVideosActivity.this;
        SmallAdLoader.load(this, (FrameLayout) findViewById(R.id.fl_adplaceholdersmall));
        System.gc();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadVideos();
    }

    public final void loadVideos() {
        videoPaths = new ArrayList<>();
        // The folder is named after app_name. It sits under the public Movies directory or the
        // storage root, depending on AppUtils.isAndroid10OrLater().
        File dir = AppUtils.isAndroid10OrLater() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) : Environment.getExternalStorageDirectory();
        String path = String.valueOf(new File(dir, context.getResources().getString(R.string.app_name)));
        File homeDirectory = new File(path);
        // listFiles returns null when the folder does not exist, which falls into the same branch
        // as an empty folder. The adapter then gets an empty list.
        videoFiles = homeDirectory.listFiles();
        if (videoFiles != null && videoFiles.length > 0) {
            Arrays.sort(videoFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {

                    // The arguments are swapped to sort newest first: a file modified at 200 comes
                    // before one modified at 100.
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }

            });
            recycleMyVideos.setVisibility(View.VISIBLE);
            for (int i = 0; i < videoFiles.length; i++) {
                videoPaths.add(videoFiles[i].getAbsolutePath());
            }
        } else {
            mBtMakeBtn.setVisibility(View.VISIBLE);
            recycleMyVideos.setVisibility(View.GONE);
        }
        // Three columns per row; a fresh layout manager and adapter are built on every call.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycleMyVideos.setLayoutManager(gridLayoutManager);
        recycleMyVideos.setHasFixedSize(true);
        videoAdapter = new VideoListAdapter(MyVideosActivity.this, videoPaths);
        recycleMyVideos.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (videoPaths != null) {
            videoPaths = null;
        }
        finish();
        System.gc();
    }

    @Override
    public void onResume() {
        loadVideos();
        super.onResume();
    }

    @OnClick({R.id.mBtMakeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtMakeBtn:
                finish();
                break;
        }
    }
}
