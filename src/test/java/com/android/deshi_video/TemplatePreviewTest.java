/*
 * Runs MainActivity, the single-template preview, under Robolectric against a TemplateServer
 * serving an initially empty temporary folder, which each test fills before it starts an activity.
 * One test goes from a tap in FirstActivity's grid through download, playback, pause and resume to
 * the image selector. The others start MainActivity directly with the ExportItem that
 * previewIntent builds, then check text-layer and image selection, a template without data.json, a
 * failed download, unreadable music and the ad turn on Make Video. setUp resets the static ad
 * counters and shared lists that MainActivity reads and writes, and previewPlays is the wait
 * condition most tests share.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.config.AppSettings;
import app.video.model.ExportItem;
import com.android.model.JSONAssert;
import com.android.model.JSONFontData;
import core.util.AppUtils;
import templateserver.TemplateServer;

/**
 * A tap in FirstActivity's grid opens MainActivity, which downloads the template, plays
 * it, pauses and resumes, and Make Video goes on to the image selector; then the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private TemplateServer server;
    /**
     * The server's root. setUp starts the server on it while it is still empty, so each test must
     * create its template here before the activity asks for it.
     */
    private File served;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        // Each test starts at click count 0 with an interval of 3; the ad test instead sets
        // clickCount equal to clickInterval to reach the ad turn.
        AdConfig.clickCount = 0;
        AdConfig.clickInterval = 3;
        AdManager.adsDisabled = false;
        AdManager.pendingNavigation = false;
        AppSettings.imageCount = 0;
        MainActivity.selectedAssets = null;
        MainActivity.textLayers = null;
        Fixtures.devicePlayers();
        served = temp.newFolder("server");
        server = Fixtures.serve(served);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void touch(View view) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, and the tests assert the resulting state
        // right after this call.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static MainActivity startPreview(String folder) {
        return Robolectric.buildActivity(MainActivity.class, previewIntent(folder)).setup().get();
    }

    private static Intent previewIntent(String folder) {
        // Only the fields set here are given to MainActivity: the folder name, a zip path and a
        // thumbnail path relative to the server, and blendMode "0".
        ExportItem item = new ExportItem();
        item.folderName = folder;
        item.downloadPath = folder + ".zip";
        item.thumbPath = folder + "/thumb.png";
        item.blendMode = "0";
        return new Intent(Fixtures.app(), MainActivity.class).putExtra("videoData", item);
    }

    private static DataSource source(File file) {
        return DataSource.toDataSource(Fixtures.app(), Uri.fromFile(file));
    }

    private static boolean previewPlays(MainActivity main) {
        // Robolectric runs an animation's frames at once, so a played animation is one past frame 0.
        return main.mBtMakeVideo.getVisibility() == View.VISIBLE && main.mLottieView.getFrame() > 0
                && main.mediaPlayer.isPlaying() && main.alphaMovieView.isPlaying();
    }

    @Test
    public void gridTapDownloadsPlaysPausesAndMakeVideoOpensSelector() throws Exception {
        Fixtures.template(served, "t1", 2, true, true);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The adapter appears only once the grid has loaded the served list, so the first item can
        // be tapped only after this wait.
        Fixtures.idleUntil(() -> first.adapter != null, 10000);
        first.recycleVideosThumb.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // MainActivity is built from the intent FirstActivity actually started, so the extras the
        // grid sends are part of what is tested.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Fixtures.idleUntil(() -> previewPlays(main), 20000);
        Fixtures.assertStacked(main.mLottieView, main.mBtMakeVideo);
        File template = new File(AppUtils.getTemplatesDir(main), "t1");
        // A template made with 2 images holds user_0.png and user_1.png; finding the second shows
        // the images were unpacked along with the rest.
        assertTrue(new File(template, "images/user_1.png").isFile());
        assertTrue(main.mediaPlayer.isPlaying());
        assertEquals(source(new File(template, "music.mp3")), shadowOf(main.mediaPlayer).getDataSource());
        assertEquals(source(new File(template, "overlay.mp4")), shadowOf(main.alphaMovieView.mediaPlayer).getDataSource());

        Fixtures.nextClick();
        main.mImgPlay.performClick();
        // A pause clears isPlaying, stops both players and shows the play icon; touching the
        // animation undoes all of that.
        assertFalse(main.isPlaying);
        assertFalse(main.mediaPlayer.isPlaying());
        assertFalse(main.alphaMovieView.isPlaying());
        assertEquals(View.VISIBLE, main.mImgPlay.getVisibility());
        Fixtures.nextClick();
        touch(main.mLottieView);
        assertTrue(main.isPlaying);
        assertTrue(main.mediaPlayer.isPlaying());
        assertTrue(main.alphaMovieView.isPlaying());
        assertTrue(main.mLottieView.isAnimating());
        assertEquals(View.GONE, main.mImgPlay.getVisibility());

        File work = AppUtils.getWorkDir(main);
        // A stale file in the work dir: afterwards only data.json is left, byte for byte the same
        // as the template's.
        Files.write(new File(work, "old.png").toPath(), new byte[]{1});
        Fixtures.nextClick();
        main.mBtMakeVideo.performClick();
        Intent selector = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagesSelectorActivity.class.getName(), selector.getComponent().getClassName());
        assertEquals(2, selector.getIntExtra("selector_max_image_number", 0));
        // The selector is asked for several images, at most the template's image count.
        assertEquals("Multi", selector.getStringExtra("pick"));
        assertEquals(List.of("data.json"), List.of(work.list()));
        assertEquals(AppUtils.readFile(new File(template, "data.json").getPath()),
                AppUtils.readFile(new File(work, "data.json").getPath()));
        assertEquals(2, MainActivity.selectedAssets.size());
        assertEquals("Hello", MainActivity.textLayers.get(0).getTextValue());
        assertEquals(64, AppSettings.width);
    }

    @Test
    public void textLayersByNameAndUserImagesByPath() throws Exception {
        File template = Fixtures.template(served, "t2", 1, true, true);
        File json = new File(template, "data.json");
        JSONObject data = new JSONObject(AppUtils.readFile(json.getPath()));
        JSONArray layers = data.getJSONArray("layers");
        JSONObject textLayer = layers.getJSONObject(1);
        // Three copies of the text layer are added under different names, and only "Title Text"
        // ends up beside text1 in textLayers, making textCount 2.
        for (String name : new String[]{"Title Text", "TEXT", "caption"}) {
            layers.put(new JSONObject(textLayer.toString()).put("nm", name));
        }
        // An extra asset "bg" with its own png does not appear among the images offered for
        // selection; only image_0 with user_0.png does, and the selector's max stays 1.
        data.getJSONArray("assets").put(new JSONObject(data.getJSONArray("assets").getJSONObject(0).toString())
                .put("id", "bg").put("p", "background.png"));
        Fixtures.png(new File(template, "images/background.png"), 40, 30, 0xff00ff00);
        Files.write(json.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));

        MainActivity main = startPreview("t2");
        Fixtures.idleUntil(() -> previewPlays(main), 20000);
        Fixtures.nextClick();
        main.mBtMakeVideo.performClick();

        List<String> texts = new ArrayList<>();
        for (JSONFontData layer : MainActivity.textLayers) {
            texts.add(layer.getTextId());
        }
        assertEquals(List.of("text1", "Title Text"), texts);
        assertEquals(2, AppSettings.textCount);
        List<String> images = new ArrayList<>();
        for (JSONAssert asset : MainActivity.selectedAssets) {
            images.add(asset.getId() + " " + asset.getImageName());
        }
        assertEquals(List.of("image_0 user_0.png"), images);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("selector_max_image_number", 0));
    }

    @Test
    public void templateWithoutDataJsonShowsNoPreview() throws Exception {
        File template = Fixtures.template(served, "t3", 1, false, true);
        new File(template, "data.json").delete();
        MainActivity main = startPreview("t3");
        // music.mp3 being unpacked shows that the download finished. The sleep gives work off the
        // main thread real time to end, and idleFor then runs two seconds of main-looper time.
        Fixtures.idleUntil(() -> new File(AppUtils.getTemplatesDir(main), "t3/music.mp3").isFile(), 20000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Without data.json the Make button stays hidden, the progress stays visible and no music
        // player is created.
        assertEquals(View.GONE, main.mBtMakeVideo.getVisibility());
        assertEquals(View.VISIBLE, main.progress.getVisibility());
        assertNull(main.mediaPlayer);
    }

    @Test
    public void failedDownloadLeavesTheThumbnail() throws Exception {
        // Nothing named "none" is served, so the download fails, its loading dialog closes and the
        // thumbnail stays in view.
        MainActivity missing = startPreview("none");
        Dialog loading = ShadowDialog.getLatestDialog();
        Fixtures.idleUntil(() -> !loading.isShowing(), 10000);
        assertEquals(View.VISIBLE, missing.mIvThumb.getVisibility());
        assertNull(missing.mediaPlayer);
    }

    @Test
    public void missingMusicAndUnreadableDataLeaveAPreviewThatStillWorks() throws Exception {
        File template = Fixtures.template(served, "t4", 1, false, true);
        // The music source is made to throw, so the wait below checks only the Make button and the
        // overlay video; previewPlays would read the null player.
        ShadowMediaPlayer.addException(source(new File(AppUtils.getTemplatesDir(Fixtures.app()), "t4/music.mp3")),
                new IOException("unreadable"));
        MainActivity main = startPreview("t4");
        Fixtures.idleUntil(() -> main.mBtMakeVideo.getVisibility() == View.VISIBLE && main.alphaMovieView.isPlaying(), 20000);
        assertNull(main.mediaPlayer);
        Fixtures.nextClick();
        main.mImgPlay.performClick();
        Fixtures.nextClick();
        main.mImgPlay.performClick();
        assertTrue(main.alphaMovieView.isPlaying());

        // Deleting data.json after the preview is up makes Make start nothing and keep the
        // activity open.
        new File(AppUtils.getTemplatesDir(main), "t4/data.json").delete();
        Fixtures.nextClick();
        main.mBtMakeVideo.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void makeVideoWaitsForTheAdTurnAndDestroyReleasesAPausedPlayer() throws Exception {
        Fixtures.template(served, "t5", 1, false, true);
        MainActivity main = startPreview("t5");
        Fixtures.idleUntil(() -> previewPlays(main), 20000);
        // Setting the count to the interval puts this Make click on the ad turn.
        AdConfig.clickCount = AdConfig.clickInterval;
        Fixtures.nextClick();
        main.mBtMakeVideo.performClick();
        // the interstitial is loading: the screen stays until its callback goes on
        assertFalse(main.isFinishing());
        // Idling runs the ad callback, which starts the selector and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImagesSelectorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, previewIntent("t5")).setup();
        MainActivity paused = controller.get();
        Fixtures.idleUntil(() -> previewPlays(paused), 20000);
        // The player is kept before destroy so its state can still be checked afterwards; END
        // means it was released even though it was paused.
        MediaPlayer player = paused.mediaPlayer;
        Fixtures.nextClick();
        paused.mImgPlay.performClick();
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
