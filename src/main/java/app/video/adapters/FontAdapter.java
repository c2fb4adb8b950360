/*
 * Lists the editor's fonts, one row per font file path. Each row shows the file name without its
 * extension, drawn in the typeface loaded from that file, with a tick where the position equals
 * EditActivity.selectedFontIndex. As with the colour list, the selected index is static and
 * outside the adapter, so the list must be refreshed when it changes.
 */
package app.video.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.deshi_video.EditActivity;
import com.jrg.app.status.maker.desivideo.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The editor's font list: each font file's name written in that font, the applied one
 * (EditActivity.selectedFontIndex) marked.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public Context context;
    public ArrayList<String> fontPaths;

    public FontAdapter(Context context, ArrayList<String> fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_font, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        String name = new File(fontPaths.get(position)).getName();
        // Only a dot after the first character counts as an extension, so "Roboto.ttf" gives
        // "Roboto", "a.b.ttf" gives "a.b", and ".hidden" stays whole because indexOf returns 0.
        if (name.indexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        holder.fontText.setText(name);
        holder.fontText.setTypeface(Typeface.createFromFile(fontPaths.get(position)));
        holder.selectedIcon.setVisibility(position == EditActivity.selectedFontIndex ? View.VISIBLE : View.GONE);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontText;
        public ImageView selectedIcon;

        public FontViewHolder(View view) {
            super(view);
            fontText = (TextView) view.findViewById(R.id.mTxtFont);
            selectedIcon = (ImageView) view.findViewById(R.id.mIvSelected);
        }
    }
}
