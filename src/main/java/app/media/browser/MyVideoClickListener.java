/*
 * Tap handler for one row of the saved-video list: it stores the row's index in the adapter's
 * shared position field, then asks the adapter to open the viewer.
 */
package app.media.browser;

import android.view.View;

/**
 * Opens the viewer at the tapped saved video.
 */
public class MyVideoClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int index;

    public MyVideoClickListener(VideoListAdapter adapter, int index, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        adapter.position = index;
        VideoListAdapter.launchVideoViewer(adapter);
    }
}
