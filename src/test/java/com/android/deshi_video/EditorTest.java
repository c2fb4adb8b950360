/*
 * Exercises the video editor under Robolectric with native graphics, reaching it as a user does:
 * template t1 is written into the app's templates folder, photos go into the in-memory gallery,
 * they are tapped in the image selector and Next starts EditActivity. setUp resets the static
 * state the editor and ads keep between tests, gives every media source a 3000 ms length and
 * pauses the choreographer. The click and selectTab helpers clear the double-click guard before
 * each action so quick test clicks are not dropped. The tests check slot filling, replace and crop
 * round trips through their request codes, text, font, colour and sound edits, the back dialog,
 * and the size CropActivity gives a wide image.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jrg.app.status.maker.desivideo.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.video.ads.AdConfig;
import app.video.editor.state.SelectionCache;
import core.util.AppUtils;

/**
 * The editor, reached as the app reaches it (Make Video, then the image selector's Next),
 * and the rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File work;
    private File templateDir;

    @Before
    public void setUp() {
        // Each test starts from a fresh device state.
        Fixtures.freshDevice();
        // clickCount and clickInterval are static and would carry over from an earlier test, so
        // they are set to a known start.
        AdConfig.clickCount = 0;
        AdConfig.clickInterval = 3;
        // The editor's chosen font and colour indices are static too and are set back to -1 before
        // each test.
        EditActivity.selectedFontIndex = -1;
        EditActivity.selectedColorIndex = -1;
        // The selection cache is static; it is emptied so photos chosen in an earlier test are not
        // counted.
        SelectionCache.items.clear();
        // Every media source reports a 3000 ms length and no preparation delay, so both players
        // can prepare on the shadow looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The gallery provider must exist under the media authority before any photo is inserted
        // into it.
        DeviceGallery.register();
        // The editor's animation loops for ever: with the display's frames paused, idling ends.
        ShadowChoreographer.setPaused(true);
        // getWorkDir also creates the folder, so work.list() later returns an array rather than
        // null.
        work = AppUtils.getWorkDir(Fixtures.app());
    }

    /** Make Video on template t1, the newest photos tapped into the slots, Next: the editor once loaded. */
    private EditActivity openEditor(int slots, boolean withText, int... photoColors) throws Exception {
        // The editor reads t1 from the app's own templates folder, not the temporary one;
        // templateDir is kept to check the music and overlay paths.
        templateDir = Fixtures.template(AppUtils.getTemplatesDir(Fixtures.app()), "t1", slots, withText, true);
        for (int i = 0; i < photoColors.length; i++) {
            // Decreasing dateAdded (100, 99, ...) gives photo 0 the newest time, matching the tap
            // order below.
            DeviceGallery.photo(temp.getRoot(), "Camera", "p" + i + ".png", 60, 60, photoColors[i], 100 - i);
        }
        ImagesSelectorActivity selector = Robolectric.buildActivity(ImagesSelectorActivity.class,
                ImageSelectorTest.makeVideo("t1")).setup().get();
        for (int i = 0; i < photoColors.length; i++) {
            ImageSelectorTest.tapImage(selector, i);
        }
        // click clears the double-click guard, so Next is not swallowed right after the taps
        // above.
        click(selector.findViewById(R.id.mTxtNext));
        // The editor is built from the intent Next started, which carries the chosen images.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                shadowOf(selector).getNextStartedActivity()).create();
        EditActivity editor = controller.get();
        // A device's idle player answers a seek with an error callback, not a crash.
        shadowOf(editor.alphaMovieView.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The lifecycle is split around create() so the overlay player's invalid-state behaviour
        // is set before start and resume run.
        controller.start().postCreate(null).resume().visible();
        // The test goes on only once the slot adapter, the Lottie composition and a playing music
        // player all exist, waiting at most 20000 ms.
        Fixtures.idleUntil(() -> editor.imageAdapter != null && editor.mLottieView.getComposition() != null
                && editor.mediaPlayer != null && editor.mediaPlayer.isPlaying(), 20000);
        return editor;
    }

    /** A finger tap on the item at position of a recycler, as the editor's touch listeners see it. */
    private static void tapItem(RecyclerView recycler, int position) {
        // A frame first, so layout and views re-enabled by earlier clicks are current.
        frame();
        // The item's bounds are relative to the recycler, so its centre is where the recycler's
        // touch listeners expect the finger.
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms apart at the same point makes a tap, neither a long press nor a
        // scroll.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, such as showing the item's popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 20 ms of the device's time: posted work due by then runs, as the click guards' re-enabling. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void click(View view) {
        frame();
        // Clearing lastClickTime keeps the 1000 ms guard from taking back-to-back test clicks for
        // a double click.
        AppUtils.lastClickTime = 0;
        view.performClick();
        frame();
    }

    private static void selectTab(TabLayout tabs, int index) {
        // Tab selection passes the click guard as well, so it is cleared here too.
        AppUtils.lastClickTime = 0;
        tabs.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture in file is of the colour expected, as far as JPEG keeps it. */
    private static void assertColour(int expected, File file) {
        // Pixel (5, 5) lies inside the one-colour picture.
        int actual = BitmapFactory.decodeFile(file.getPath()).getPixel(5, 5);
        // Masking each channel to its top four bits tolerates small JPEG shifts and drops alpha:
        // 0xFF0000 gives 0xF00000, and a read of 0xFE0303 gives 0xF00000 too.
        assertEquals(expected & 0xF0F0F0, actual & 0xF0F0F0);
    }

    @Test
    public void fillsSlotsRepeatingPhotosAndPlaysWithMusicAndOverlay() throws Exception {
        EditActivity editor = openEditor(3, true, Color.RED, Color.GREEN);

        // Two photos for three slots: the third slot repeats the first photo.
        assertEquals(3, editor.imageAdapter.getItemCount());
        // The first and third slots are red and the second green.
        assertColour(Color.RED, new File(work, "user_0.png"));
        assertColour(Color.GREEN, new File(work, "user_1.png"));
        assertColour(Color.RED, new File(work, "user_2.png"));

        assertTrue(editor.mLottieView.isAnimating());
        Fixtures.assertStacked(editor.toolbar, editor.mLottieView);
        // The music player must play the template's music.mp3, given as a file URI.
        assertEquals(DataSource.toDataSource(editor, Uri.fromFile(new File(templateDir, "music.mp3"))),
                shadowOf(editor.mediaPlayer).getDataSource());
        // The overlay player starts after the music, so it is waited for on its own.
        Fixtures.idleUntil(editor.alphaMovieView::isPlaying, 20000);
        assertEquals(DataSource.toDataSource(editor, Uri.fromFile(new File(templateDir, "overlay.mp4"))),
                shadowOf(editor.alphaMovieView.mediaPlayer).getDataSource());
        assertEquals(View.VISIBLE, editor.mBtnExport.getVisibility());
    }

    @Test
    public void replacesThroughSelectorAndCropsToTheSlotAspect() throws Exception {
        EditActivity editor = openEditor(2, true, Color.RED, Color.GREEN);
        // user_1.png is the work file of the second slot.
        File slot1 = new File(work, "user_1.png");
        // dateAdded 200 makes the blue photo the newest, so it is at position 0 in the selector.
        DeviceGallery.photo(temp.getRoot(), "Camera", "new.png", 60, 60, Color.BLUE, 200);

        // Replace: the popup's Replace opens the selector for one image; its result goes into the slot.
        tapItem(editor.mRecycleImage, 1);
        // Replace sits in the popup the item tap showed; getLatestPopupWindow finds it on the app.
        click(shadowOf(Fixtures.app()).getLatestPopupWindow().getContentView().findViewById(R.id.mLLReplace));
        ShadowActivity.IntentForResult replace = shadowOf(editor).getNextStartedActivityForResult();
        // 732 is the replace request code, and the selector returns it as its result code.
        assertEquals(732, replace.requestCode);
        Intent pick = replace.intent;
        ActivityController<ImagesSelectorActivity> selector = Robolectric.buildActivity(ImagesSelectorActivity.class, pick).setup();
        // In single-image mode one tap already finishes the selector with its result.
        ImageSelectorTest.tapImage(selector.get(), 0);
        assertEquals(732, shadowOf(selector.get()).getResultCode());
        // The result is handed back by hand, as the system would on returning to the editor.
        shadowOf(editor).receiveResult(pick, 732, shadowOf(selector.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertColour(Color.BLUE, slot1);

        // Crop: CropActivity gets the slot's image and size (40 x 30) and its result replaces the slot.
        tapItem(editor.mRecycleImage, 1);
        click(shadowOf(Fixtures.app()).getLatestPopupWindow().getContentView().findViewById(R.id.mLLCrop));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // 101 is the crop request code; the intent carries the slot file's path.
        assertEquals(101, crop.requestCode);
        assertEquals(slot1.getPath(), crop.intent.getStringExtra("path"));
        ActivityController<CropActivity> cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup();
        // Done without moving anything keeps the starting crop frame.
        click(cropper.get().findViewById(R.id.mBtnDone));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper.get()).getResultCode());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap cropped = BitmapFactory.decodeFile(slot1.getPath());
        // The 60 x 60 photo cut to the slot's 40:30 aspect keeps its full width 60 and a height of
        // 60 * 30 / 40 = 45.
        assertEquals(60, cropped.getWidth());
        assertEquals(45, cropped.getHeight());
        assertColour(Color.BLUE, slot1);
    }

    @Test
    public void editsTextAppliesFontAndColourMutesAndAsksOnBack() throws Exception {
        EditActivity editor = openEditor(1, true, Color.RED);

        // Text tab: choose the layer, an empty text is refused, a typed one applied.
        selectTab(editor.mTabEditingOptions, 2);
        assertEquals(View.VISIBLE, editor.mRelFontOptions.getVisibility());
        RadioButton layer = (RadioButton) editor.mRadioGrop.getChildAt(0);
        // Choosing the first radio button makes its layer, text1, the one being edited.
        layer.performClick();
        assertEquals("text1", editor.textId);
        editor.mEditText.setText("");
        click(editor.mTxtApplyBtn);
        // An empty entry is refused with a toast, and the layer keeps its text Hello.
        assertEquals("Please..Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", layer.getText().toString());
        editor.mEditText.setText("World");
        click(editor.mTxtApplyBtn);
        assertEquals("World", layer.getText().toString());
        // The new text reaches the Lottie text delegate for text1; Hello is only the fallback
        // passed in.
        assertEquals("World", editor.textDelegate.getTextInternal("text1", "Hello"));
        // Apply hides itself after a successful edit.
        assertEquals(View.GONE, editor.mTxtApplyBtn.getVisibility());

        // Font: the tapped font becomes font.ttf and the template's font family.
        selectTab(editor.mTabFontEdit, 1);
        // A font tap reloads the composition, so the test waits until the composition object
        // differs from this one.
        Object before = editor.mLottieView.getComposition();
        tapItem(editor.mRecycleFont, 0);
        Fixtures.idleUntil(() -> editor.mLottieView.getComposition() != before, 20000);
        File font = new File(editor.fontPaths.get(0));
        // font.ttf in the work folder must equal the tapped font file byte for byte.
        assertArrayEquals(Files.readAllBytes(font.toPath()), Files.readAllBytes(new File(work, "font.ttf").toPath()));
        // The family is the file name without its extension, e.g. abc.ttf gives abc, and data.json
        // must name it as fFamily.
        String family = font.getName().substring(0, font.getName().lastIndexOf('.'));
        assertTrue(AppUtils.readFile(new File(work, "data.json").getPath()).contains("\"fFamily\":\"" + family + "\""));

        // Colour: the tapped colour is drawn for the chosen text layer.
        selectTab(editor.mTabFontEdit, 2);
        tapItem(editor.mRecycleColor, 2);
        editor.mLottieView.getDrawable().draw(new Canvas(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // textColors keeps the colour as the decimal string of the parsed int, so Color.parseColor
        // of the third name is compared as text.
        assertEquals(String.valueOf(Color.parseColor(editor.colorNames[2])), editor.textColors.get(0).getColorValue());

        // Back leaves the text panel; the Sound tab mutes and, tapped again, unmutes.
        click(editor.mImgback);
        assertFalse(editor.isFontEditing);
        // Tab 3 is Sound; each selection toggles mute, with the left volume 0 when muted and 1
        // after the second tap.
        selectTab(editor.mTabEditingOptions, 3);
        assertTrue(editor.isMuted);
        assertEquals(0f, shadowOf(editor.mediaPlayer).getLeftVolume(), 0f);
        selectTab(editor.mTabEditingOptions, 3);
        assertFalse(editor.isMuted);
        assertEquals(1f, shadowOf(editor.mediaPlayer).getLeftVolume(), 0f);

        // Back asks: Cancel keeps the editor, Discard empties the work folder and closes it.
        click(editor.mImgback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.mBtCancle));
        // Cancel only dismisses the dialog and leaves the editor running.
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        click(editor.mImgback);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mBtDiscard));
        assertTrue(editor.isFinishing());
        // The work folder itself remains but holds no files.
        assertEquals(0, work.list().length);
    }

    @Test
    public void templateWithoutTextLayerHasNoTextTab() throws Exception {
        EditActivity editor = openEditor(1, false, Color.RED);
        // Without a text layer the text tab is left out, so three tabs remain and Sound moves from
        // index 3 to 2.
        assertEquals(3, editor.mTabEditingOptions.getTabCount());
        assertEquals("Sound", editor.mTabEditingOptions.getTabAt(2).getText().toString());
    }

    @Test
    public void cropOfAWideImageKeepsTheSlotAspect() throws Exception {
        File wide = new File(temp.getRoot(), "wide.png");
        // A 90 x 30 image is wider than the slot's 40:30 aspect.
        Fixtures.png(wide, 90, 30, Color.BLUE);
        Intent intent = new Intent(Fixtures.app(), CropActivity.class)
                .putExtra("height", 30).putExtra("width", 40).putExtra("path", wide.getPath());
        ActivityController<CropActivity> cropper = Robolectric.buildActivity(CropActivity.class, intent).setup();
        click(cropper.get().findViewById(R.id.mBtnDone));
        // The cropped file's path comes back in the result's path extra.
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(cropper.get()).getResultIntent().getStringExtra("path"));
        // For this wide source the result has exactly the requested 40 x 30 size.
        assertEquals(40, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
    }
}
