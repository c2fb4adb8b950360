/*
 * Robolectric tests for the saved-videos screen. Each test writes real mp4 clips with chosen
 * modification times into Movies/<app_name>, builds MyVideosActivity, and reads the grid's names
 * back after forcing a layout. Tapping a cell records an Intent, which is used to build
 * VideoViewerActivity by hand; the viewer's single resumed VideoPageFragment marks the page on
 * screen. Deletes go through that page's delete icon and the latest AlertDialog, and the main
 * looper is then drained so the adapter and the activity reflect the answer.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jrg.app.status.maker.desivideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The saved videos in Movies/<app_name>, the grid and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * Movies/<app_name>, the folder every helper writes into; it is set in setUp because the
     * storage path comes from the device that Fixtures.freshDevice prepares.
     */
    private File dir;

    @Before
    public void setUp() {
        Fixtures.freshDevice();
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                Fixtures.app().getString(R.string.app_name));
    }

    @Test
    public void listsNewestFirstAndViewerSwipesAndDeletes() throws Exception {
        // Names run against the dates, so only the date gives this order.
        File newest = video("a.mp4", 3000);
        File middle = video("b.mp4", 2000);
        File oldest = video("c.mp4", 1000);
        MyVideosActivity list = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        // With modification times of 3000, 2000 and 1000 ms, a, b, c is newest to oldest. The make
        // button is hidden while the list has items.
        assertEquals(List.of("a.mp4", "b.mp4", "c.mp4"), shownNames(list.recycleMyVideos));
        assertEquals(View.GONE, list.mBtMakeBtn.getVisibility());

        // Child 1 is b.mp4, the middle video, so the viewer must open on that page rather than on
        // the first one.
        list.recycleMyVideos.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewerActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records started activities, so the viewer is built from the captured
        // Intent.
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, open).setup().get();
        assertEquals(middle.getPath(), currentPage(viewer).path);

        // Page 2 is c.mp4; idling lets the pager settle and resume that page's fragment.
        viewer.mViewPager.setCurrentItem(2);
        idle();
        assertEquals(oldest.getPath(), currentPage(viewer).path);

        // A confirmed delete of the last page removes both the file and its path from the adapter.
        // Two pages remain, so the viewer stays open.
        answerDelete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(oldest.exists());
        assertEquals(List.of(newest.getPath(), middle.getPath()), viewer.adapter.videoPaths);
        assertEquals(2, viewer.adapter.getCount());
        assertFalse(viewer.isFinishing());

        // Two more confirmed deletes empty the list, and with no pages left the viewer finishes.
        answerDelete(viewer, DialogInterface.BUTTON_POSITIVE);
        answerDelete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertFalse(newest.exists() || middle.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void declinedDeleteKeepsVideoAndPage() throws Exception {
        File only = video("a.mp4", 1000);
        MyVideosActivity list = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        list.recycleMyVideos.getChildAt(0).performClick();
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // A negative answer leaves the file, the single page and the current page unchanged, and
        // the viewer stays open even though it has only one page.
        answerDelete(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(only.exists());
        assertEquals(1, viewer.adapter.getCount());
        assertEquals(only.getPath(), currentPage(viewer).path);
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void emptyShowsMakeButtonAndReturnOnResumeShowsNewExportFirst() throws Exception {
        ActivityController<MyVideosActivity> controller = Robolectric.buildActivity(MyVideosActivity.class).setup();
        MyVideosActivity list = controller.get();
        assertEquals(View.VISIBLE, list.mBtMakeBtn.getVisibility());
        assertEquals(View.GONE, list.recycleMyVideos.getVisibility());

        // An export made meanwhile shows on return, above the older one.
        video("z.mp4", 1000);
        // z.mp4 exists before the stop, and y.mp4, newer at 5000 ms, is written while the activity
        // is stopped. After restart and resume, both must be listed with y first.
        controller.pause().stop();
        video("y.mp4", 5000);
        controller.restart().resume();
        idle();
        assertEquals(View.VISIBLE, list.recycleMyVideos.getVisibility());
        assertEquals(List.of("y.mp4", "z.mp4"), shownNames(list.recycleMyVideos));

        // performClick fires the listener whatever the view's visibility, and this button's
        // listener finishes the list.
        list.mBtMakeBtn.performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * Passes ffmpeg-style lavfi arguments for a one-second 32x32 clip, then sets the file's
     * modification time in ms. The assertion fails the test if the filesystem refuses that time,
     * because the order these tests check depends on it.
     */
    private File video(String name, long lastModified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Fixtures.ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=32x32:d=1", "-pix_fmt", "yuv420p", file.getPath());
        assertTrue(file.setLastModified(lastModified));
        return file;
    }

    /**
     * Measures and lays out the recycler at exactly 480x800 so its child views exist, then reads
     * each cell's mTxtFilename in child order. Only cells that fit in that area are returned.
     */
    private static List<String> shownNames(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.mTxtFilename)).getText().toString());
        }
        return names;
    }

    /** The page on screen: the adapter resumes only the current one. */
    private static VideoPageFragment currentPage(VideoViewerActivity viewer) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return (VideoPageFragment) fragment;
            }
        }
        // Reached when no fragment is resumed, for example before the pager has shown any page.
        throw new AssertionError("no page resumed");
    }

    /**
     * Taps the current page's delete icon, answers the latest dialog with BUTTON_POSITIVE or
     * BUTTON_NEGATIVE, then drains the main looper so the deletion and any page change are applied
     * before the caller asserts.
     */
    private static void answerDelete(VideoViewerActivity viewer, int button) {
        currentPage(viewer).requireView().findViewById(R.id.mImgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Runs every task currently due on the main looper; without it, work posted by clicks and
     * pager changes would not have run when the asserts execute.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
