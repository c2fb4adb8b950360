/*
 * Robolectric tests for the music picker. setUp generates three sine tracks on disk, lists them
 * through the fake MediaStore provider DeviceAudio, and registers their durations with
 * ShadowMediaMetadataRetriever. Each test opens an editor with ExportTest.openEditor, taps Change
 * Music through openPicker, and then drives the picker with tapRow, moveStart and trim; each of
 * these waits for layout before it touches views. The first test feeds the Intent the picker
 * returns back to the editor and checks where the editor's MediaPlayer starts. The second lets a
 * track play to its end before it moves the range.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.jrg.app.status.maker.desivideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.video.ads.AdConfig;
import app.video.config.AppSettings;
import core.util.AppUtils;

/**
 * The editor's Change Music opens SelectAudioActivity, which lists the template's music and
 * the device tracks at least as long as the video; a tapped track plays, the range bar trims it,
 * and the editor plays the returned track from the chosen start.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAudioTest {
    /** Device tracks by MediaStore duration (ms): one too short for the 1 s video, one just long enough, one longer. */
    private final Map<String, Integer> tracks = new HashMap<>();

    /** The device's MediaStore audio table, with the columns SelectAudioActivity reads. */
    public static class DeviceAudio extends ContentProvider {
        /**
         * Static, so it outlives any provider instance. setUp clears it before filling it,
         * otherwise rows from an earlier test would stay listed. Each array must follow the
         * cursor's column order.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, projection, selection and sort order are ignored: every query gets all rows
            // under these seven columns, so any MediaStore audio query sees the same table.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_KEY});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query is used; the type and write methods return null or 0 and change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        // A static counter, reset so each test starts from the same count.
        AdConfig.clickCount = 0;
        Fixtures.template(AppUtils.getTemplatesDir(Fixtures.app()), "t1", 1, false, true);
        File music = new File(Fixtures.app().getExternalFilesDir(null), "Music");
        tracks.put(new File(music, "short.mp3").getPath(), 500);
        tracks.put(new File(music, "exact.mp3").getPath(), 1000);
        tracks.put(new File(music, "long.mp3").getPath(), 5000);
        DeviceAudio.rows.clear();
        long id = 1;
        // Ids follow the HashMap's iteration order, not the put order, so the tests find tracks by
        // title or path, never by id.
        for (Map.Entry<String, Integer> track : tracks.entrySet()) {
            music.mkdirs();
            // The duration is given in seconds from the ms value; for example, 500 gives
            // duration=0.5.
            Fixtures.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + track.getValue() / 1000.0, track.getKey());
            String title = new File(track.getKey()).getName().replace(".mp3", "");
            // id fills both _ID and ALBUM_ID, and the post-increment in the last column runs after
            // both. The first row is (1, title, "artist", 1, duration, path, "key1"), and id then
            // becomes 2.
            DeviceAudio.rows.add(new Object[]{id, title, "artist", id, track.getValue(), track.getKey(), "key" + id++});
            // The same duration is returned for MediaMetadataRetriever lookups by path, so it
            // matches the MediaStore DURATION column.
            ShadowMediaMetadataRetriever.addMetadata(track.getKey(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(track.getValue()));
        }
        // Registered under MediaStore.AUTHORITY so that content queries to MediaStore resolve to
        // DeviceAudio.
        Robolectric.setupContentProvider(DeviceAudio.class, MediaStore.AUTHORITY);
    }

    /**
     * Sends a down at fromX, one move and an up at toX, all at y=10 with the same timestamp. The
     * single ACTION_MOVE carries the whole distance.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** The editor's Change Music: SelectAudioActivity as it opens. */
    static SelectAudioActivity openPicker(EditActivity editor) {
        AppUtils.lastClickTime = 0;
        editor.findViewById(R.id.mBtChange).performClick();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Clearing the recorded starts keeps this Intent from being returned again by later
        // getNextStartedActivity calls on the editor.
        shadowOf(editor).clearNextStartedActivities();
        return Robolectric.buildActivity(SelectAudioActivity.class, open).setup().get();
    }

    /** A tap on the picker's row, once the list has laid it out. */
    static void tapRow(SelectAudioActivity picker, int row) {
        // Waits up to 5000 ms for the row's view holder; findViewHolderForAdapterPosition returns
        // null until the row is laid out.
        Fixtures.idleUntil(() -> picker.data_recycler.findViewHolderForAdapterPosition(row) != null, 5000);
        picker.data_recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The playing track's start thumb dragged to {@code fraction} of the bar, once the bar is laid out. */
    static void moveStart(SelectAudioActivity picker, float fraction) {
        CrystalRangeSeekbar bar = picker.rangeSeekbar;
        Fixtures.idleUntil(() -> bar.getWidth() > 0, 5000);
        // Drags from the bar's left edge at x=0; for example, a width of 1000 and a fraction of
        // 0.3 end the drag at x=300.
        drag(bar, 0, bar.getWidth() * fraction);
    }

    /** The start moved to {@code fraction} of the bar, then Cut: the picker's answer. */
    static Intent trim(SelectAudioActivity picker, float fraction) {
        moveStart(picker, fraction);
        // Cut is found in the latest dialog, not in the activity's layout. The answer is read from
        // the picker's recorded result Intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtCutMusic).performClick();
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void pickedTrackIsTrimmedAndTheEditorPlaysItFromTheChosenStart() throws Exception {
        EditActivity editor = ExportTest.openEditor("0");
        // Gives the template's default music a 3000 ms duration for metadata lookups.
        ShadowMediaMetadataRetriever.addMetadata(AppSettings.defaultMusicPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The shadow player looks up media info by data source, and a track may be opened by path
        // or by file Uri, so each length is registered under both. Any other source, such as the
        // default music, reports 3000 ms with no preparation delay.
        Map<DataSource, Integer> lengths = new HashMap<>();
        for (Map.Entry<String, Integer> track : tracks.entrySet()) {
            lengths.put(DataSource.toDataSource(track.getKey()), track.getValue());
            lengths.put(DataSource.toDataSource(editor, Uri.fromFile(new File(track.getKey()))), track.getValue());
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengths.getOrDefault(source, 3000), 0));

        SelectAudioActivity picker = openPicker(editor);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < picker.songAdapter.getItemCount(); i++) {
            titles.add(picker.songAdapter.songs.get(i).getTitle());
        }
        // The template's default music comes first. Of the device tracks, only exact and long, at
        // least 1000 ms, are listed, so short.mp3 at 500 ms is left out and the total is 3.
        assertEquals(picker.getString(R.string.defualt_music), titles.get(0));
        assertEquals(3, titles.size());
        assertTrue(titles.contains("exact") && titles.contains("long"));

        tapRow(picker, titles.indexOf("long"));
        assertTrue(picker.mediaPlayer.isPlaying());
        File longTrack = new File(Fixtures.app().getExternalFilesDir(null), "Music/long.mp3");
        // The picker plays the tapped track from its plain file path.
        assertEquals(DataSource.toDataSource(longTrack.getPath()), shadowOf(picker.mediaPlayer).getDataSource());

        Intent result = trim(picker, 0.3f);
        int start = picker.startMs;
        // The start is read from the picker itself. The range allows for the drag landing near the
        // nominal 0.3 x 5000 = 1500 ms without requiring that exact value.
        assertTrue(start >= 1000 && start < 2500);
        assertEquals(151, shadowOf(picker).getResultCode());
        assertTrue(result.getStringExtra("path").endsWith("long.mp3"));
        // startTime is the start written as 00:00:SS.mmm; for example, 1500 ms gives 00:00:01.500.
        // endPos is the full 5000 ms because only the start was moved.
        assertEquals(String.format("00:00:%02d.%03d", start / 1000, start % 1000), result.getStringExtra("startTime"));
        assertEquals(start, result.getIntExtra("startPos", -1));
        assertEquals(5000, result.getIntExtra("endPos", -1));

        // Delivers the answer to the editor. The editor must then play the track by its file Uri,
        // within 100 ms of the chosen start, and show its title.
        shadowOf(editor).receiveResult(picker.getIntent(), 151, result);
        Fixtures.idleUntil(() -> editor.mediaPlayer != null && editor.mediaPlayer.isPlaying(), 5000);
        assertEquals(DataSource.toDataSource(editor, Uri.fromFile(longTrack)), shadowOf(editor.mediaPlayer).getDataSource());
        assertEquals(start, editor.mediaPlayer.getCurrentPosition(), 100);
        assertEquals("long", editor.mTxtMusicnm.getText().toString());
    }

    @Test
    public void movingTheRangeAfterTheTrackEndedPlaysItAgain() throws Exception {
        EditActivity editor = ExportTest.openEditor("0");
        ShadowMediaMetadataRetriever.addMetadata(AppSettings.defaultMusicPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Fixtures.devicePlayers();
        SelectAudioActivity picker = openPicker(editor);
        // Row 0 is the default music. Waiting up to 10 s for playback to stop means the track has
        // run to its end before the range is moved.
        tapRow(picker, 0);
        Fixtures.idleUntil(() -> !picker.mediaPlayer.isPlaying(), 10000);

        moveStart(picker, 0.3f);
        // Moving the start after the track has ended must start playback again.
        assertTrue(picker.mediaPlayer.isPlaying());
    }
}
