/*
 * Robolectric tests for ShareVideoActivity, opened with the outputVideo extra on a one-second red
 * mp4 in Movies/<app_name>. The first test drives the VideoView by touch and by the play button.
 * It then presses each share button and unwraps the recorded chooser with sentIntent to check the
 * send target and the content Uri. The second test checks the toast when the target apps are
 * absent. Every tap goes through click, which drains the main looper so the asserts see what the
 * handlers did.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;

import com.jrg.app.status.maker.desivideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import core.util.AppUtils;

/** The share screen that the export opens, on an mp4 in Movies/<app_name>. */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    /**
     * Parallel arrays: BUTTONS[i] shares to the package TARGETS[i], and both tests index them
     * together.
     */
    private static final String[] TARGETS = {"com.whatsapp", "com.instagram.android", "com.facebook.katana"};
    private static final int[] BUTTONS = {R.id.imgWup, R.id.imgInsta, R.id.imgFb};
    private File video;
    private ShareVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        // As on a device, Movies lies inside the external storage that the FileProvider serves.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                Fixtures.app().getString(R.string.app_name));
        dir.mkdirs();
        video = new File(dir, "deshivideo_20240101_120000.mp4");
        // The lavfi arguments describe a one-second 32x32 red clip at the exported path.
        Fixtures.ffmpeg("-f", "lavfi", "-i", "color=c=red:s=32x32:d=1", "-pix_fmt", "yuv420p", video.getPath());
        // The intent EditActivity.openShareScreen builds.
        Intent intent = new Intent(Fixtures.app(), ShareVideoActivity.class).putExtra("outputVideo", video.getPath());
        activity = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup().get();
        // Half a second of looper time lets delayed main-thread work from setup run before any
        // test asserts.
        idle(Duration.ofMillis(500));
    }

    @Test
    public void playsPausesSharesAndGoesHome() throws Exception {
        ShadowVideoView player = shadowOf(activity.mVideoView);
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, activity.progress.getVisibility());
        Fixtures.assertStacked(activity.findViewById(R.id.header), activity.mVideoView);

        // One tap on the video (down and up) pauses it; the play button resumes it.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.mImgPlay.getVisibility());
        click(R.id.mImgBtPlay);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, activity.mImgPlay.getVisibility());
        click(R.id.mImgBtPlay);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

        click(R.id.imgShare);
        Intent send = sentIntent();
        // The plain share button names no package, so the chooser is not tied to one app.
        assertNull(send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Querying the content Uri through the resolver proves it is served; the name and size it
        // reports must match the mp4 on disk.
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(video.getName(), file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(video.length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }

        // Each target is installed just before its button is pressed, and its send must carry the
        // same content Uri as the plain share.
        for (int i = 0; i < TARGETS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = TARGETS[i];
            shadowOf(activity.getPackageManager()).installPackage(info);
            click(BUTTONS[i]);
            send = sentIntent();
            assertEquals(TARGETS[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        // Home must start FirstActivity and finish this screen.
        click(R.id.mImgHome);
        assertEquals(FirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void targetNotInstalledShowsToastAndSendsNothing() {
        // The toast names follow the BUTTONS order. This test installs none of TARGETS, so each
        // tap toasts and starts no activity.
        String[] names = {"Whatsapp", "Instagram", "Facebook"};
        for (int i = 0; i < BUTTONS.length; i++) {
            click(BUTTONS[i]);
            assertEquals(names[i] + " not Installed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** The chooser started last, and the send intent inside it. */
    private Intent sentIntent() {
        // Consumes the next recorded start, so each call checks one share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private void click(int id) {
        AppUtils.lastClickTime = 0;
        activity.findViewById(id).performClick();
        // Draining after the tap makes posted work run before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // A single-point event at (5,5) inside the VideoView, with the down time and the event
        // time both set to now.
        activity.mVideoView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
