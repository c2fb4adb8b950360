/*
 * Lists local video files by name and thumbnail, and opens VideoViewerActivity with the whole path
 * list and a start position. Each row's tap goes to MyVideoClickListener with the row index and
 * holder. launchVideoViewer reads the adapter's position field, which this class never sets, so a
 * caller must store the tapped index there before calling it.
 */
package app.media.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deshi_video.VideoViewerActivity;
import com.bumptech.glide.Glide;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.AdManager;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public int position;
    public ArrayList<String> paths;

    /**
     * Clears AdManager.rewardEarned, then passes the list as videolist and the index as
     * videoposition.
     */
    public static void launchVideoViewer(VideoListAdapter videoListAdapter) {
        AdManager.rewardEarned = false;
        Intent intent = new Intent(videoListAdapter.activity, VideoViewerActivity.class);
        intent.putStringArrayListExtra("videolist", videoListAdapter.paths);
        intent.putExtra("videoposition", videoListAdapter.position);
        videoListAdapter.activity.startActivity(intent);
    }

    @Override
    public long getItemId(int index) {
        // The id is the row index, so it changes when items before it are removed.
        return index;
    }

    public VideoListAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_myvideos_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        String path = paths.get(index);
        Log.d("filepath >", path);
        // Only the last path segment is shown, so /a/b/clip.mp4 appears as clip.mp4.
        String name = new File(path).getName();

        videoViewHolder.fileNameView.setText(name);
        // Glide loads the thumbnail from a file Uri built from the same path.
        Uri uri = Uri.fromFile(new File(path));
        Glide.with(activity).load(uri).into(videoViewHolder.thumbView);
        videoViewHolder.itemView.setOnClickListener(new MyVideoClickListener(this, index, videoViewHolder));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameView;
        public ImageView thumbView;

        public VideoViewHolder(View view) {
            super(view);
            fileNameView = (TextView) view.findViewById(R.id.mTxtFilename);
            thumbView = (ImageView) view.findViewById(R.id.mIvThumb);
        }
    }
}
