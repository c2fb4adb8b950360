/*
 * Lets the user pick an audio track and a time range within it. The list holds an optional default
 * track from AppSettings.defaultMusicPath, followed by device audio from MediaStore that lasts at
 * least minDuration seconds. showBottomSheet opens a dialog with the song's title, its formatted
 * length and a range seekbar spanning the file's duration. Handler objects receive this activity
 * and use its fields. playSong records the chosen song and range in fields before playing.
 * releaseAndSetPath copies the chosen path into selectedPath. onPause and onResume pause and
 * restart the preview player, linked by the pausedByOnPause flag.
 */
package com.android.deshi_video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.model.SongModel;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.button.MaterialButton;
import com.jrg.app.status.maker.desivideo.R;

import app.video.ads.SmallAdLoader;
import app.media.browser.SongAdapter;
import app.video.config.AppSettings;
import app.video.handlers.AudioSelectConfirmClickListener;
import app.video.handlers.AudioStopClickListener;
import app.video.handlers.BaseActivity;
import app.video.handlers.RangeChangeListener;
import app.video.handlers.RangeFinalValueListener;
import app.video.handlers.SheetCancelListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SelectAudioActivity extends BaseActivity implements SongAdapter.SongListener {


    public Context context;
    @BindView(R.id.data_recycler)
    public RecyclerView data_recycler;
    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.mImgback)
    public ImageView mImgback;
    public SongAdapter songAdapter;
    /**
     * Holds the literal "path" until releaseAndSetPath copies in the selected song's path.
     */
    public String selectedPath = "path";
    public MediaPlayer mediaPlayer;
    /**
     * Set only when onPause paused a playing player; onResume clears it.
     */
    public boolean pausedByOnPause;
    /**
     * Minimum length in seconds; it is multiplied by 1000 wherever it is compared with millisecond
     * durations.
     */
    public int minDuration = 0;
    public String startTime, endTime;
    public TextView titleText, durationText;
    public CrystalRangeSeekbar rangeSeekbar;
    /**
     * Range bounds in milliseconds, narrowed from long to int by playSong.
     */
    public int startMs, endMs;
    public SongModel selectedSong = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_audio;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        SmallAdLoader.load(SelectAudioActivity.this, findViewById(R.id.fl_adplaceholdersmall));
        System.gc();
        context = SelectAudioActivity.this;
        if (getIntent() != null) {
            // Falls back to 1 second when the "duration" extra is absent.
            minDuration = getIntent().getIntExtra("duration", 1);
        }
        progressBar.setVisibility(View.GONE);
        data_recycler.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
        data_recycler.setItemViewCacheSize(20);
        data_recycler.setDrawingCacheEnabled(true);
        data_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        data_recycler.setLayoutManager(new LinearLayoutManager(context));

        // If building the list or adapter throws, the recycler is left without an adapter.
        try {
            ArrayList<SongModel> list = loadSongs();
            songAdapter = new SongAdapter(context, list, SelectAudioActivity.this);
            data_recycler.setAdapter(songAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mImgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    public final void showBottomSheet(SongModel songModel) {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.music_bottom_sheet, null);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_Dialog).create();
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        rangeSeekbar = dialogView.findViewById(R.id.mSeekBar);
        MaterialButton mBtCutMusic = dialogView.findViewById(R.id.mBtCutMusic);
        ImageView mImgDefault = dialogView.findViewById(R.id.mImgDefault);
        ImageView mImgClose = dialogView.findViewById(R.id.mImgClose);
        titleText = dialogView.findViewById(R.id.mTxtSongName);
        durationText = dialogView.findViewById(R.id.mTxtSongDuration);
        // Converts milliseconds to whole seconds and splits them. For example, 3,725,000 ms gives
        // 3725 s, which is 1 h, then 125 s, which is 2 min 5 s, shown as "01:02:05"; 190,000 ms is
        // shown as "03:10".
        long remainingSeconds = songModel.getTotDuration() / 1000;

        long hours = TimeUnit.SECONDS.toHours(remainingSeconds);
        remainingSeconds -= hours * 3600;
        long minutes = TimeUnit.SECONDS.toMinutes(remainingSeconds);
        remainingSeconds -= minutes * 60;
        long seconds = remainingSeconds;
        String timeStr;
        if (hours == 0)
            timeStr = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);//10:10
        else
            timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);//01:10:10
        titleText.setText(songModel.getTitle());
        durationText.setText("(" + timeStr + ")");
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        mImgDefault.setAnimation(rotate);
        mImgClose.setOnClickListener(new AudioStopClickListener(this, dialog));
        mBtCutMusic.setOnClickListener(new AudioSelectConfirmClickListener(this, dialog));

        try {
            // The length is read again from the file itself. When no duration is found,
            // Long.parseLong fails with NumberFormatException, a subclass of
            // IllegalArgumentException, so the catch leaves the seekbar unconfigured.
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(songModel.getPath());
            String tot_duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long total_duration = Long.parseLong(tot_duration);
            metaRetriever.release();

            // Both thumbs start at the ends, selecting the whole song; values are in milliseconds.
            rangeSeekbar.minValue = 0f;
            rangeSeekbar.minStartValue = 0f;
            rangeSeekbar.maxValue = total_duration;
            rangeSeekbar.maxStartValue = total_duration;

            // Minimum length converted to milliseconds, for example 15 s becomes 15000.
            rangeSeekbar.gap = minDuration * 1000;

            // apply() makes the field values above take effect on the seekbar.
            rangeSeekbar.apply();

            rangeSeekbar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this));
            rangeSeekbar.setOnRangeSeekbarFinalValueListener(new RangeFinalValueListener(this));

        } catch (IllegalArgumentException | IOException ex) {
            ex.printStackTrace();
        }


        dialog.setOnCancelListener(new SheetCancelListener(this));
        dialog.show();
    }

    public ArrayList<SongModel> loadSongs() {
        // Assigned before any work, so an exception later returns the tracks collected so far.
        ArrayList<SongModel> songsList = null;
        try {
            songsList = new ArrayList<>();

            File file = new File(AppSettings.defaultMusicPath);
            // The default track is added first, only if its file exists, and it skips the
            // minDuration filter.
            if (file.exists()) {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(AppSettings.defaultMusicPath);
                String tot_duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int total_duration = Integer.parseInt(tot_duration);
                metaRetriever.release();
                SongModel defAudio = new SongModel(1L, getResources().getString(R.string.defualt_music), "thisArtist", 101L, AppSettings.defaultMusicPath, "AlbumKey", total_duration);
                songsList.add(defAudio);
            }
            ContentResolver musicResolver = getContentResolver();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // A null projection and selection fetch every column for all external audio.
            Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
            if (musicCursor != null && musicCursor.moveToFirst()) {
                //get columns
                int titleColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.TITLE);
                int idColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media._ID);
                int artistColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.ARTIST);
                int albumColumn = musicCursor.getColumnIndex
                        (MediaStore.Audio.Media.ALBUM_ID);
                int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                int albumKey = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY);
                //add songs to list
                do {
                    long thisId = musicCursor.getLong(idColumn);
                    String thisTitle = musicCursor.getString(titleColumn);
                    String thisArtist = musicCursor.getString(artistColumn);
                    long album = musicCursor.getLong(albumColumn);
                    String realPath = musicCursor.getString(dataColumn);
                    String albumKeyD = musicCursor.getString(albumKey);
                    long duration = musicCursor.getLong(durationColumn);
                    // The same duration column is read as int for the filter and as long for the
                    // model. For example, with minDuration 15, a track of 12000 ms is skipped.
                    int totDuration = musicCursor.getInt(durationColumn);

                    try {
                        if (totDuration >= minDuration * 1000) {
                            SongModel thisSong = new SongModel(thisId, thisTitle, thisArtist, album, realPath, albumKeyD, duration);
                            songsList.add(thisSong);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                while (musicCursor.moveToNext());
            }
            musicCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songsList;
    }

    public void playSong(SongModel songModel, String startTime, String endTime, int pos, long start, long end) {
        try {
            // The selection and range are stored before playback, so they stay set even if
            // playback fails.
            this.selectedSong = songModel;
            this.startTime = startTime;
            this.endTime = endTime;
            startMs = (int) start;
            endMs = (int) end;
            try {
                if (mediaPlayer != null) {
                    // reset() returns the existing player to its idle state, which setDataSource
                    // requires; this method does not create a player.
                    mediaPlayer.reset();
                }
                mediaPlayer.setDataSource(songModel.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Seeks to pos milliseconds after start().
                mediaPlayer.seekTo(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void releaseAndSetPath(SelectAudioActivity activity) {
        try {
            // The player is released only while it is playing. If selectedSong is null, the
            // exception is caught and selectedPath keeps its earlier value.
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            activity.selectedPath = activity.selectedSong.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy(); nulling the field makes later null checks skip it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();

    }

    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByOnPause = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Starts again only the player that onPause paused.
        if (mediaPlayer != null && pausedByOnPause) {
            pausedByOnPause = false;
            mediaPlayer.start();
        }
        super.onResume();
    }


}
