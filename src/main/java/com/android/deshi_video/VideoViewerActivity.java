/*
 * Shows a swipeable pager of videos whose paths arrive in the "videolist" extra, opening at the
 * "videoposition" index. StringPagerAdapter builds the pages from that list, and onDeleteConfirmed
 * removes the shown page from the adapter's list after a confirmed delete.
 */
package com.android.deshi_video;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jrg.app.status.maker.desivideo.R;

import app.media.browser.StringPagerAdapter;
import app.video.handlers.BaseActivity;
import app.video.helpers.OnDeleteConfirmedListener;

import java.util.ArrayList;

public class VideoViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnDeleteConfirmedListener {
    public int currentPosition = 0;
    public StringPagerAdapter adapter;
    public ArrayList<String> videoList;

    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;

    /**
     * Removes the current index from adapter.videoPaths and refreshes the pager, then finishes if
     * the pager has no child views left. A false confirmation skips the removal but still runs the
     * empty check.
     */
    @Override
    public void onDeleteConfirmed(Boolean confirmed) {
        if (confirmed) {
            int currentItem = mViewPager.getCurrentItem();
            if (adapter.videoPaths.size() > 0) {
                adapter.videoPaths.remove(currentItem);
                adapter.notifyDataSetChanged();
            }
        }
        if (mViewPager.getChildCount() == 0) {
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (getIntent() != null) {
            currentPosition = getIntent().getIntExtra("videoposition", 0);
            videoList = getIntent().getStringArrayListExtra("videolist");
        }
        adapter = new StringPagerAdapter(getSupportFragmentManager(), videoList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tracks the shown index; the start page is taken from the intent extra, not from this
        // field.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_viewer;
    }
}
