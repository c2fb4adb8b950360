/*
 * Binds the viewer's mViewPager field from the layout. No listeners are set here, and the lookup
 * throws if the id is missing from the layout.
 */
package com.android.deshi_video;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jrg.app.status.maker.desivideo.R;

public class VideoViewerActivity_ViewBinding implements Unbinder {
    public VideoViewerActivity target;

    public VideoViewerActivity_ViewBinding(VideoViewerActivity videoViewerActivity, View view) {
        this.target = videoViewerActivity;
        videoViewerActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
