/*
 * Checks the image selector as a device would run it. makeVideo opens MainActivity on a template
 * item and taps Make Video to get the selector's intent, and the test builds the selector from
 * that intent. The test then fills the template's three slots from two gallery folders, empties
 * one slot and moves on to EditActivity. Slot contents are read from the static
 * ImageSelection.selectedPaths. The ad counters are static AdConfig fields, which setUp sets for
 * every test. tapImage lays the grid out first so that its rows exist to be clicked.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.gallery.selection.ImageSelection;
import app.video.ads.AdConfig;
import app.video.model.ExportItem;
import core.util.AppUtils;

/** The image selector, started as MainActivity's Make Video starts it, on a device gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        Fixtures.freshDevice();
        AdConfig.clickCount = 0;
        // With the count at 0 and the interval at 3, the taps in a test start well short of the
        // counter's limit.
        AdConfig.clickInterval = 3;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        DeviceGallery.register();
    }

    /**
     * Opens the downloaded template in MainActivity, as a grid tap does, and taps Make Video;
     * gives the intent it starts the image selector with.
     */
    public static Intent makeVideo(String folder) {
        ExportItem item = new ExportItem();
        item.folderName = folder;
        item.thumbPath = folder + "/thumb.png";
        item.downloadPath = folder + ".zip";
        item.blendMode = "0";
        Intent open = new Intent(Fixtures.app(), MainActivity.class).putExtra("videoData", item);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).create();
        MainActivity main = controller.get();
        // A device's idle player answers a seek with an error callback, not a crash.
        shadowOf(main.alphaMovieView.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The player's invalid-state behaviour is set after create, when the player exists, and
        // before start and resume.
        controller.start().postCreate(null).resume().visible();
        Fixtures.idleUntil(() -> main.mBtMakeVideo.getVisibility() == View.VISIBLE, 20000);
        // Clearing lastClickTime lets this tap pass the app's click guard however soon it follows
        // the previous click.
        AppUtils.lastClickTime = 0;
        main.mBtMakeVideo.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the image at position in the selector's grid. */
    public static void tapImage(ImagesSelectorActivity selector, int position) {
        RecyclerView grid = selector.recyclerView;
        // Without a measure and a layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFoldersFillsAndClearsSlotsAndOpensEditor() throws Exception {
        Fixtures.template(AppUtils.getTemplatesDir(Fixtures.app()), "t1", 3, true, false);
        // The assertions below match ranking by the last photo() argument. Camera's newest, b at
        // 300, outranks Screenshots' c at 200, so Camera is listed first. Inside Camera, b at 300
        // comes before a at 100.
        File camera = DeviceGallery.photo(temp.getRoot(), "Camera", "a.png", 40, 30, Color.RED, 100);
        File newest = DeviceGallery.photo(temp.getRoot(), "Camera", "b.png", 40, 30, Color.GREEN, 300);
        File shot = DeviceGallery.photo(temp.getRoot(), "Screenshots", "c.png", 40, 30, Color.BLUE, 200);

        Intent intent = makeVideo("t1");
        assertEquals(ImagesSelectorActivity.class.getName(), intent.getComponent().getClassName());
        ImagesSelectorActivity selector = Robolectric.buildActivity(ImagesSelectorActivity.class, intent).setup().get();

        // Folders in the order of their newest image; the first one is shown, newest first.
        assertEquals(Arrays.asList("Camera", "Screenshots"), new ArrayList<>(selector.folders.keySet()));
        assertEquals("Camera", selector.mTxtFolder.getText().toString());
        assertEquals(Arrays.asList(newest.getPath(), camera.getPath()), selector.folderImages);
        assertEquals(3, selector.pickerAdapter.getItemCount());

        tapImage(selector, 0);
        tapImage(selector, 1);
        // The popup tap follows the image taps at once, so the click guard is cleared again.
        AppUtils.lastClickTime = 0;
        selector.mRelPopup.performClick();
        // Item 1 of the folder popup is Screenshots, the second folder in the order checked above.
        shadowOf(Fixtures.app()).getLatestListPopupWindow().performItemClick(1);
        assertEquals("Screenshots", selector.mTxtFolder.getText().toString());
        tapImage(selector, 0);
        // The three taps fill the three slots in tap order, and the template was made with three
        // user images. The button therefore reads 3/3 as filled slots over total slots.
        assertEquals(Arrays.asList(newest.getPath(), camera.getPath(), shot.getPath()), ImageSelection.selectedPaths);
        assertEquals("3/3", selector.mBtnConfirm.getText().toString());

        // The remove icon of the second slot empties it; the next tap fills it again.
        RecyclerView slots = selector.mRecycleSelImg;
        // The slot strip also needs a layout before its view holders can be looked up.
        slots.measure(1080, 300);
        slots.layout(0, 0, 1080, 300);
        View remove = slots.findViewHolderForAdapterPosition(1).itemView.findViewById(com.jrg.app.status.maker.desivideo.R.id.mImgRemove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // An emptied slot stays in its place as an empty string, so shot keeps slot 2 and the
        // count drops to 2/3.
        assertEquals(Arrays.asList(newest.getPath(), "", shot.getPath()), ImageSelection.selectedPaths);
        assertEquals("2/3", selector.mBtnConfirm.getText().toString());

        selector.findViewById(com.jrg.app.status.maker.desivideo.R.id.mTxtNext).performClick();
        Intent editor = shadowOf(selector).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives only the filled slots, in slot order, with the empty one left out.
        assertEquals(Arrays.asList(newest.getPath(), shot.getPath()), editor.getStringArrayListExtra("selector_results"));
    }
}
