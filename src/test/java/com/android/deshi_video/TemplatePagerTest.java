/*
 * Runs ScrollMainActivity, the template pager, under Robolectric against a TemplateServer that
 * serves templates built in a temporary folder. Each test first fetches the served list over HTTP
 * and finds the wanted template's position in it, then starts the pager with that list and
 * position. It taps a thumbnail to open the preview dialog and waits through Fixtures.idleUntil
 * until the animation and players are running. The Make button fills the static
 * MainActivity.selectedAssets and textLayers that the tests assert on, so setUp clears them, along
 * with AppSettings.imageCount, before every test.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.media.browser.PreviewAdapter;
import app.video.config.AppSettings;
import core.util.AppUtils;
import d.b.f.VideoResponse;
import templateserver.TemplateServer;

/**
 * ScrollMainActivity started with the template list and a position shows its hint once,
 * downloads and previews a tapped template in its dialog, and Make goes on to the image selector
 * with the lists the editor reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePagerTest {
    /**
     * The served templates live here, and JUnit deletes the folder after each test, so every test
     * builds its own templates.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private TemplateServer server;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        // These statics are filled by the Make flow, so clearing them keeps a value left by
        // another test from satisfying this test's asserts on selectedAssets and textLayers.
        AppSettings.imageCount = 0;
        MainActivity.selectedAssets = null;
        MainActivity.textLayers = null;
        Fixtures.devicePlayers();
        Fixtures.template(temp.getRoot(), "t1", 1, false, false);
        // t2 is made second, and the first test expects it at position 1 of the served list; it is
        // also made with 3, which the selector's max image number later shows.
        Fixtures.template(temp.getRoot(), "t2", 3, true, true);
        // pagerIntent reads its list from the app's base URL, which the tests expect to reach this
        // server.
        server = Fixtures.serve(temp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the pager is on screen and
     * laid out when it returns.
     */
    private static ScrollMainActivity startPager(Intent intent) {
        return Robolectric.buildActivity(ScrollMainActivity.class, intent).setup().get();
    }

    /** The tapped template's preview dialog, once its animation plays. */
    private static void openPage(ScrollMainActivity pager, int position) {
        Fixtures.nextClick();
        ((PreviewAdapter.PreviewViewHolder) pager.mPreviewRecycle.findViewHolderForAdapterPosition(position))
                .thumbView.performClick();
        // The dialog counts as open only when it is showing, the Make button is visible and the
        // animation has moved past frame 0; 20000 is the limit handed to Fixtures.idleUntil.
        Fixtures.idleUntil(() -> pager.previewDialog != null && pager.previewDialog.isShowing()
                && pager.makeButton.getVisibility() == View.VISIBLE && pager.lottieView.getFrame() > 0, 20000);
    }

    /**
     * tapPage also waits for the music player and the overlay video to play; tests where one of
     * them is made to fail call openPage instead.
     */
    private static void tapPage(ScrollMainActivity pager, int position) {
        openPage(pager, position);
        Fixtures.idleUntil(() -> pager.mediaPlayer.isPlaying() && pager.videoView.isPlaying(), 20000);
    }

    /** The served list, as ScrollMainActivity is started with it, at the template {@code folder}. */
    private static Intent pagerIntent(String folder) throws Exception {
        VideoResponse list;
        try (InputStreamReader in = new InputStreamReader(
                new URL(AppUtils.getBaseUrl(Fixtures.app()) + "list").openStream(), StandardCharsets.UTF_8)) {
            // Parsing with Gson into VideoResponse gives the intent the same items the server
            // lists, in the served order.
            list = new Gson().fromJson(in, VideoResponse.class);
        }
        int pos = 0;
        // A linear search for the folder; if no item has that folder name, list.items.get throws
        // IndexOutOfBoundsException once pos passes the end.
        while (!list.items.get(pos).folderName.equals(folder)) {
            pos++;
        }
        // The pager gets the whole list under "allcategory" and the index of the wanted template
        // under "pos".
        return new Intent(Fixtures.app(), ScrollMainActivity.class).putExtra("allcategory", list.items).putExtra("pos", pos);
    }

    @Test
    public void pagerShowsHintOncePreviewsTappedTemplateAndMakeOpensSelector() throws Exception {
        Intent intent = pagerIntent("t2");
        assertEquals(1, intent.getIntExtra("pos", 0));
        ScrollMainActivity pager = startPager(intent);
        // The hint overlay shows on the first start, and a single ACTION_DOWN on it hides it.
        assertEquals(View.VISIBLE, pager.mRelMainOverlay.getVisibility());
        assertEquals(2, pager.mPreviewRecycle.getAdapter().getItemCount());
        // Two items and a first visible index of 1 show that the pager scrolled to the given pos.
        assertEquals(1, ((LinearLayoutManager) pager.mPreviewRecycle.getLayoutManager()).findFirstVisibleItemPosition());
        pager.mRelMainOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, pager.mRelMainOverlay.getVisibility());

        tapPage(pager, 1);
        File template = new File(AppUtils.getTemplatesDir(pager), "t2");
        // data.json inside the templates dir shows that the tap both downloaded and unpacked t2.
        assertTrue(new File(template, "data.json").isFile());
        assertTrue(pager.mediaPlayer.isPlaying());
        // DataSource compares the source the overlay view's player was given with t2/overlay.mp4
        // in the templates dir.
        assertEquals(DataSource.toDataSource(pager, Uri.fromFile(new File(template, "overlay.mp4"))),
                shadowOf(pager.videoView.mediaPlayer).getDataSource());

        Fixtures.nextClick();
        pager.playImage.performClick();
        // Pausing through playImage clears shouldResume and stops the music; touching the
        // animation then sets it again and restarts the animation, the music and the overlay video
        // together.
        assertFalse(pager.shouldResume);
        assertFalse(pager.mediaPlayer.isPlaying());
        Fixtures.nextClick();
        pager.lottieView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(pager.shouldResume);
        assertTrue(pager.lottieView.isAnimating());
        assertTrue(pager.mediaPlayer.isPlaying());
        assertTrue(pager.videoView.isPlaying());

        pager.previewDialog.cancel();
        // Idling the main looper runs the work the cancel posts, after which both players have
        // been released and their fields set to null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pager.mediaPlayer);
        assertNull(pager.videoView);

        // A second tap after the cancel has to build new players, because the old fields are now
        // null.
        tapPage(pager, 1);
        File work = AppUtils.getWorkDir(pager);
        // A stale file in the work dir: after Make only data.json is left there, so Make clears
        // the dir before copying the template's data into it.
        Files.write(new File(work, "old.png").toPath(), new byte[]{1});
        Fixtures.nextClick();
        pager.makeButton.performClick();
        Intent selector = shadowOf(pager).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // 3 is the image count t2 was made with.
        assertEquals(3, selector.getIntExtra("selector_max_image_number", 0));
        assertFalse(pager.previewDialog.isShowing());
        assertEquals(List.of("data.json"), List.of(work.list()));
        assertEquals(3, MainActivity.selectedAssets.size());
        assertEquals("text1", MainActivity.textLayers.get(0).getTextId());

        // A new pager started with the same intent keeps the hint hidden, so the hint is shown
        // only once.
        ScrollMainActivity again = startPager(intent);
        assertEquals(View.GONE, again.mRelMainOverlay.getVisibility());
    }

    @Test
    public void unreadableMusicOverlayOrDataLeaveAPreviewThatStillWorks() throws Exception {
        Fixtures.template(temp.getRoot(), "t3", 1, false, true);
        File templates = AppUtils.getTemplatesDir(Fixtures.app());
        // addException makes ShadowMediaPlayer throw this IOException when a player is given that
        // source: here t2's music and t3's overlay cannot be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Fixtures.app(), Uri.fromFile(new File(templates, "t2/music.mp3"))),
                new IOException("unreadable"));
        ShadowMediaPlayer.addException(DataSource.toDataSource(Fixtures.app(), Uri.fromFile(new File(templates, "t3/overlay.mp4"))),
                new IOException("unreadable"));

        Intent noMusic = pagerIntent("t2");
        ScrollMainActivity pager = startPager(noMusic);
        openPage(pager, noMusic.getIntExtra("pos", 0));
        Fixtures.idleUntil(() -> pager.videoView.isPlaying(), 20000);
        // The failed music player is left null, yet the overlay video still plays, and two clicks
        // on playImage pause it and start it again.
        assertNull(pager.mediaPlayer);
        Fixtures.nextClick();
        pager.playImage.performClick();
        Fixtures.nextClick();
        pager.playImage.performClick();
        assertTrue(pager.videoView.isPlaying());
        // With data.json deleted from the unpacked template, Make starts no activity.
        new File(templates, "t2/data.json").delete();
        Fixtures.nextClick();
        pager.makeButton.performClick();
        assertNull(shadowOf(pager).getNextStartedActivity());

        Intent noOverlay = pagerIntent("t3");
        ScrollMainActivity other = startPager(noOverlay);
        openPage(other, noOverlay.getIntExtra("pos", 0));
        Fixtures.idleUntil(() -> other.mediaPlayer.isPlaying(), 20000);
        Fixtures.nextClick();
        other.playImage.performClick();
        // For t3 only the overlay fails, so the music plays and playImage still pauses it.
        assertFalse(other.mediaPlayer.isPlaying());
    }
}
