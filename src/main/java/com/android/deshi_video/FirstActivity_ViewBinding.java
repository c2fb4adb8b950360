/*
 * Copies each required view from the source hierarchy into FirstActivity's public fields and
 * routes retry-button clicks to onViewClicked through a debouncing listener. unbind nulls those
 * fields and detaches the listener, and a second unbind throws because the target is cleared the
 * first time.
 */
package com.android.deshi_video;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.utility.AnimatedRecyclerView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.jrg.app.status.maker.desivideo.R;

public class FirstActivity_ViewBinding implements Unbinder {
    public FirstActivity target;
    /**
     * Kept so unbind can remove the click listener after the activity's field has been cleared.
     */
    public View retryButtonView;

    public FirstActivity_ViewBinding(final FirstActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.recycleVideosThumb = Utils.findRequiredViewAsType(source, R.id.RecycleVideos, "field 'recycleVideosThumb'", AnimatedRecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SpinKitView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mRelMain = Utils.findRequiredViewAsType(source, R.id.mRelMain, "field 'mRelMain'", RelativeLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.mLLRecycles = Utils.findRequiredViewAsType(source, R.id.mLLRecycles, "field 'mLLRecycles'", LinearLayout.class);
        // Looked up once as a plain View because the same view is both cast into the field and
        // given the listener.
        View view = Utils.findRequiredView(source, R.id.mBtnRetry, "field 'mBtnRetry' and method 'onViewClicked'");
        target.mBtnRetry = Utils.castView(view, R.id.mBtnRetry, "field 'mBtnRetry'", Button.class);
        retryButtonView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap on retry calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLLOffline = Utils.findRequiredViewAsType(source, R.id.mLLOffline, "field 'mLLOffline'", LinearLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
        target.tvCancelSearch = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'tvCancelSearch'", TextView.class);
        target.toolbarSearch = Utils.findRequiredViewAsType(source, R.id.toolbar_search, "field 'toolbarSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FirstActivity target = this.target;
        // The target is cleared on the first call, so a second unbind fails here instead of
        // touching stale fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleVideosThumb = null;
        target.progress = null;
        target.toolbar = null;
        target.mRelMain = null;
        target.appBarLayout = null;
        target.mLLRecycles = null;
        target.mBtnRetry = null;
        target.mLLOffline = null;
        target.searchView = null;
        target.tvCancelSearch = null;
        target.toolbarSearch = null;

        // Detaching the listener drops its reference to the activity, which the anonymous listener
        // holds through target.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
