/*
 * Shows template thumbnails loaded from the base URL plus each item's thumbPath. Taps go to
 * VideoItemClickListener together with the row's holder; the listener reads the row size and
 * starts a download or a preview.
 */
package app.media.browser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jrg.app.status.maker.desivideo.R;

import app.video.model.ExportItem;

import core.util.AppUtils;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter {
    public ArrayList<ExportItem> items;
    public Activity activity;
    public Context context;
    /**
     * Must be a ScrollMainActivity, since VideoItemClickListener casts it to that type.
     */
    public PreviewListener listener;

    /**
     * Reads items directly, so the list must not be null, and changes to it need a notify call
     * before they show.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public PreviewAdapter(Context context, PreviewListener previewListener, ArrayList<ExportItem> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        listener = previewListener;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PreviewViewHolder( LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_preview, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
        String thumbUrl = AppUtils.getBaseUrl(context) + items.get(index).thumbPath;
        Glide.with(context).load(thumbUrl).into(previewViewHolder.thumbView);
        System.gc();
        // The click is bound to the thumbnail, not the whole row. It carries the holder so the
        // listener can read rootView's measured height and width.
        previewViewHolder.thumbView.setOnClickListener(new VideoItemClickListener(this,index,previewViewHolder));
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbView;
        public ImageView playIcon;

        public PreviewViewHolder(View view) {
            super(view);
            rootView = view;
            thumbView = (ImageView) view.findViewById(R.id.mIvThumb);
            playIcon = (ImageView) rootView.findViewById(R.id.mImgPlay);
        }
    }

    public interface PreviewListener {
    }
}
