/*
 * Handles a tap on a song row. It marks the row as chosen in the activity's song adapter and plays
 * the song from its path in the activity's MediaPlayer. It then sets a start and end time and
 * opens the bottom sheet for the song. Any exception is printed and the remaining steps are
 * skipped.
 */
package app.media.browser;

import android.media.MediaPlayer;
import android.view.View;

import com.android.deshi_video.SelectAudioActivity;
import com.android.model.SongModel;

public class SongItemClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final int position;

    public SongItemClickListener(SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SongAdapter.SongListener songListener = this.adapter.listener;
        SongModel songModel = this.adapter.songs.get(position);
        SelectAudioActivity selectAudioActivity = (SelectAudioActivity) songListener;
        try {
            SongAdapter songAdapter = selectAudioActivity.songAdapter;
            if (songAdapter == null) {
                // throw null raises a NullPointerException, which the outer catch prints, so
                // nothing else happens when the activity has no adapter.
                throw null;
            } else {
                try {
                    songAdapter.selectedPosition = position;
                    songAdapter.notifyItemChanged(position);
                    songAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectAudioActivity.selectedSong = songModel;
                if (selectAudioActivity.mediaPlayer != null) {
                    // reset returns an existing player to its idle state, which setDataSource
                    // requires before a new source is set.
                    selectAudioActivity.mediaPlayer.reset();
                }
                if (selectAudioActivity.mediaPlayer == null) {
                    selectAudioActivity.mediaPlayer = new MediaPlayer();
                }
                selectAudioActivity.mediaPlayer.setDataSource(songModel.getPath());
                // prepare is synchronous, so the file is read on the calling thread before start.
                selectAudioActivity.mediaPlayer.prepare();
                selectAudioActivity.mediaPlayer.start();
                selectAudioActivity.startTime = "00:00:00";
                // With minDuration 30 this gives 00:00:30.
                selectAudioActivity.endTime = "00:00:"+ selectAudioActivity.minDuration;
                selectAudioActivity.showBottomSheet(selectAudioActivity.selectedSong);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
