/*
 * Lists songs with their title and a formatted duration, marks one row as chosen, and hands row
 * taps to SongItemClickListener. The chosen row is the selectedPosition field, which the click
 * listener sets before refreshing the list. Binding is split into guarded steps that each print
 * any exception and stop.
 */
package app.media.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.model.SongModel;
import com.jrg.app.status.maker.desivideo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SongAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no row is chosen, so no row shows the done icon until a tap sets it.
     */
    public int selectedPosition = -1;
    public Context context;
    public LayoutInflater inflater;
    public List<SongModel> songs;
    /**
     * Must be a SelectAudioActivity, because SongItemClickListener casts it to that type.
     */
    public SongListener listener;

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public SongAdapter(Context context, ArrayList<SongModel> songs, SongListener songListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.songs = songs;
        listener = songListener;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.row_music, viewGroup, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflation fails, the exception is printed and a null view reaches SongViewHolder.
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SongViewHolder songViewHolder = (SongViewHolder) holder;

        try {
            // Both branches set the state, because recycled holders keep the selection look of the
            // row they showed before.
            if (position == selectedPosition) {
                songViewHolder.titleView.setSelected(true);
                songViewHolder.doneIcon.setVisibility(View.VISIBLE);
            } else {
                songViewHolder.titleView.setSelected(false);
                songViewHolder.doneIcon.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            songViewHolder.titleView.setText(songs.get(position).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here returns before the duration and click listener are set, so the holder
            // keeps whatever they held from an earlier bind.
            return;
        }
        long totalSeconds;
        long hours;
        long minutes;
        String duration;
        try {
            // getTotDuration is read as milliseconds and truncated to whole seconds.
            totalSeconds = songs.get(position).getTotDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Example: 3,725,000 ms gives 3725 seconds. That makes hours 1, minutes (3725 - 3600) / 60
        // = 2, and seconds 3725 - 120 - 3600 = 5.
        hours = totalSeconds / 3600;
        try {
            minutes = (totalSeconds - (3600 * hours)) / 60;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long seconds = totalSeconds - ((60 * minutes) + (3600 * hours));
        // Under an hour the hours part is dropped: 125 seconds shows as 02:05, while 3725 seconds
        // shows as 01:02:05.
        if (hours == 0) {
            try {
                duration = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            try {
                duration = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes,
                        seconds);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            songViewHolder.durationView.setText(duration);
            // The tap target is the cell layout, and the listener keeps the position from this
            // bind.
            songViewHolder.cellLayout.setOnClickListener(new SongItemClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView doneIcon;
        public RelativeLayout cellLayout;
        public TextView durationView;

        public SongViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = view.findViewById(R.id.mTxtSongName);
            doneIcon = rootView.findViewById(R.id.mImgDone);
            cellLayout = rootView.findViewById(R.id.mRelCellMusic);
            durationView = rootView.findViewById(R.id.mTxtSongDuration);
        }
    }

    public interface SongListener {
    }
}
