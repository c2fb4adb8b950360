/*
 * Shows the editor's text colours as swatches, one row per colour string, with a tick on the row
 * whose position equals the static EditActivity.selectedColorIndex. The index lives outside the
 * adapter, so whoever changes it must refresh the list for the tick to move, as
 * ColorItemClickListener does.
 */
package app.video.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deshi_video.EditActivity;
import com.jrg.app.status.maker.desivideo.R;

/**
 * The editor's text colours ("#RRGGBB" names), the applied one (EditActivity.selectedColorIndex)
 * marked.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public Context context;
    public String[] colorNames;

    public ColorAdapter(Context context, String[] colorNames) {
        this.context = context;
        this.colorNames = colorNames;
    }

    @Override
    public int getItemCount() {
        return colorNames.length;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_color, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so every
        // entry must be a valid colour string such as "#FF0000".
        holder.colorView.setBackgroundColor(Color.parseColor(colorNames[position]));
        // Recycled rows are reset here as well, otherwise a reused view could keep a tick from an
        // earlier position.
        holder.selectedIcon.setVisibility(position == EditActivity.selectedColorIndex ? View.VISIBLE : View.GONE);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public ImageView selectedIcon;

        public ColorViewHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.mViewColor);
            selectedIcon = (ImageView) view.findViewById(R.id.mIvSelected);
        }
    }
}
