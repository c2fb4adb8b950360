package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.android.model.JSONAssert;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import app.video.config.AppSettings;
import app.video.handlers.ExportSetupTask;
import core.util.AppUtils;

/**
 * Export on a device whose one-time setup file is there, on a 64x48, 10-frame template:
 * watermark layer, frames rendered, merge by ffmpeg, progress, ShareVideoActivity with the mp4.
 * The frames are drawn as a device draws them (native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    private File template;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        AdConfig.clickCount = 0;
        AdManager.pendingNavigation = false;
        AdManager.adsDisabled = false;
        template = Fixtures.template(AppUtils.getTemplatesDir(Fixtures.app()), "t1", 1, false, true);
        // a white overlay, so that each blend mode leaves its own grey where the frames are empty
        Fixtures.ffmpeg("-f", "lavfi", "-i", "color=c=white:s=64x48:d=3", "-pix_fmt", "yuv420p",
                new File(template, "overlay.mp4").getPath());
    }

    /** EditActivity as the editor leaves it: what MainActivity's Make Video sets, then one photo chosen. */
    static EditActivity openEditor(String blendMode) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the looping animation gets its frames as the test moves the clock, not at every idle
        ShadowChoreographer.setPaused(true);
        File work = AppUtils.getWorkDir(Fixtures.app());
        AppUtils.cleanUp(Fixtures.app());
        AppUtils.copyFile(new File(AppUtils.getTemplatesDir(Fixtures.app()), "t1/data.json"), new File(work, "data.json"));
        AppSettings.templateName = "t1";
        AppSettings.blendMode = blendMode;
        AppSettings.width = 64;
        AppSettings.height = 48;
        AppSettings.imageCount = 1;
        AppSettings.textCount = 0;
        JSONAssert asset = new JSONAssert();
        asset.setId("image_0");
        asset.setImageName("user_0.png");
        asset.setWidth(40);
        asset.setHeight(30);
        MainActivity.selectedAssets = new ArrayList<>();
        MainActivity.selectedAssets.add(asset);
        MainActivity.textLayers = new ArrayList<>();
        File photo = new File(Fixtures.app().getCacheDir(), "photo.png");
        Fixtures.png(photo, 40, 30, Color.GREEN);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        Intent intent = new Intent(Fixtures.app(), EditActivity.class).putStringArrayListExtra("selector_results", chosen);
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).create();
        EditActivity editor = controller.get();
        shadowOf(editor.alphaMovieView.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.start().postCreate(null).resume().visible();
        Fixtures.idleUntil(() -> editor.imageAdapter != null && editor.mLottieView.getComposition() != null, 20000);
        return editor;
    }

    static Intent export(EditActivity editor) throws Exception {
        Files.write(AppUtils.getSetupFile(editor).toPath(), new byte[1]);
        AppUtils.lastClickTime = 0;
        editor.mBtnExport.performClick();
        Fixtures.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 60000);
        return shadowOf(editor).getNextStartedActivity();
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        process.waitFor();
        return out;
    }

    static double seconds(String video) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video).trim());
    }

    /** The red, green and blue (0-255) of the output's frame at 0.5 s, at (x,y). */
    static int[] pixel(String video, int x, int y) throws Exception {
        String rgb = run("ffmpeg", "-v", "error", "-ss", "0.5", "-i", video, "-vf", "format=rgb24,crop=1:1:" + x + ":" + y,
                "-frames:v", "1", "-f", "rawvideo", "-");
        return new int[]{rgb.charAt(0), rgb.charAt(1), rgb.charAt(2)};
    }

    /** What ffmpeg's audio filter prints of the video's sound. */
    static String listen(String video, String filter) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-hide_banner", "-i", video, "-af", filter, "-f", "null", "-")
                .redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        process.waitFor();
        return log;
    }

    /** The loudest moment of the video's sound, in dB (0 is full scale, -91 silence). */
    static double loudest(String video) throws Exception {
        return Double.parseDouble(listen(video, "volumedetect").replaceAll("(?s).*max_volume: (-?[0-9.]+) dB.*", "$1"));
    }

    @Test
    public void exportMakesTheVideoAndOpensTheShareScreen() throws Exception {
        EditActivity editor = openEditor("0");
        // the ffmpeg licence check refused (no licence file ships): the code drops the file and says nothing
        assertEquals(null, ShadowToast.getLatestToast());
        long animationMs = editor.mLottieView.getDuration();

        Intent share = export(editor);

        JSONObject data = new JSONObject(AppUtils.readFile(new File(AppUtils.getWorkDir(editor), "data.json").getPath()));
        assertEquals("watermark", data.getJSONArray("layers").getJSONObject(0).getString("nm"));
        assertEquals("img0", data.getJSONArray("layers").getJSONObject(1).getString("nm"));
        assertTrue(editor.frameCreator.nextFrame > editor.frameCreator.lastFrame);
        // each of the animation's frames (0 to a) drawn once
        assertEquals(editor.frameCreator.lastFrame + 1, Integer.parseInt(run("ffprobe", "-v", "error", "-count_frames",
                "-select_streams", "v", "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0",
                AppUtils.getRenderFile(editor).getPath()).trim()));
        assertTrue(editor.percentText.getText().toString().matches("[1-9][0-9]*%"));
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra("outputVideo"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "Status Video Maker"), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4"));
        // -t gives the music, so the video, (animation + 1 s) / 1 s whole seconds
        assertEquals((animationMs + 1000) / 1000, seconds(video.getPath()), 0.2);
        // blend mode "0": the frames over the overlay at 0.8, so the white overlay shows at 0.2 where they are black
        assertEquals(51, pixel(video.getPath(), 2, 2)[0], 12);
        // the user's green photo, under the watermark's 60 % white, where the template places it
        int[] photo = pixel(video.getPath(), 40, 30);
        assertTrue(photo[1] > 230 && photo[1] - photo[0] > 50 && photo[1] - photo[2] > 50);
        assertTrue(loudest(video.getPath()) > -20);
    }

    @Test
    public void mergeTakesTheTrimmedStartAndEachBlendMode() throws Exception {
        // the template's music: silent for 1.5 s, then a tone
        Fixtures.ffmpeg("-f", "lavfi", "-i", "aevalsrc='if(gte(t,1.5),sin(2*PI*440*t),0)':d=3",
                new File(template, "music.mp3").getPath());
        EditActivity editor = openEditor("1");
        ShadowMediaMetadataRetriever.addMetadata(AppSettings.defaultMusicPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        SelectAudioActivity picker = SelectAudioTest.openPicker(editor);
        SelectAudioTest.tapRow(picker, 0);
        Intent answer = SelectAudioTest.trim(picker, 0.4f);
        int start = answer.getIntExtra("startPos", 0);
        assertTrue(start > 500 && start < 1500 && start % 1000 >= 100);
        shadowOf(editor).receiveResult(picker.getIntent(), 151, answer);

        String video = export(editor).getStringExtra("outputVideo");
        // the music starts at the chosen millisecond: the tone comes in 1.5 s less that start into the video
        double toneAt = Double.parseDouble(listen(video, "silencedetect=n=-30dB:d=0.05")
                .replaceAll("(?s).*silence_end: ([0-9.]+).*", "$1"));
        assertEquals((1500 - start) / 1000.0, toneAt, 0.06);
        assertEquals(128, pixel(video, 2, 2)[0], 12);

        AppSettings.blendMode = "2";
        new ExportSetupTask(editor).run();
        Fixtures.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null, 60000);
        // any other mode: the overlay, keyed by its own brightness, over the frames: opaque white
        assertEquals(255, pixel(shadowOf(editor).getNextStartedActivity().getStringExtra("outputVideo"), 2, 2)[0], 12);
    }

    @Test
    public void refusedLicenceAndFailedMergeEndAsTheCodeSays() throws Exception {
        Files.write(new File(Fixtures.app().getFilesDir(), "ffmpeglicense.lic").toPath(), new byte[]{1});
        EditActivity editor = openEditor("0");
        assertEquals("License invalid contact support", ShadowToast.getTextOfLatestToast());

        File broken = new File(Fixtures.app().getCacheDir(), "broken.mp3");
        Files.write(broken.toPath(), "not music".getBytes(StandardCharsets.UTF_8));
        editor.onActivityResult(151, 151, new Intent().putExtra("path", broken.getPath()).putExtra("startTime", "00:00:00")
                .putExtra("endTime", "00:00:03").putExtra("startPos", 0).putExtra("endPos", 3000));
        Intent share = export(editor);

        // the failure message still finishes the export: the render dialog closes and the share
        // screen opens on a video never made
        assertFalse(editor.renderDialog.isShowing());
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(new File(share.getStringExtra("outputVideo")).exists());
    }
}
