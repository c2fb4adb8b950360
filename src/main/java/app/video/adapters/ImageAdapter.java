package app.video.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jrg.app.status.maker.desivideo.R;

import java.util.ArrayList;

/**
 * The editor's strip of the template's image slots, one picture of the work folder each.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public Context context;
    public ArrayList<String> imagePaths;

    public ImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_edit_image, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // A replaced or cropped picture keeps its path, so it is read from the file every time.
        Glide.with(context).load(imagePaths.get(position)).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbView);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public ImageViewHolder(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.mIvThumb);
        }
    }
}
