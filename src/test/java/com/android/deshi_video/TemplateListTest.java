/*
 * Robolectric tests for FirstActivity's template list, each built from the Intent the splash
 * screen starts after its delay. setUp writes thirteen templates, t01 to t13, into a temporary
 * folder and serves them with Fixtures.serve; tearDown stops that server. The tests cover the
 * storage permission request, the setup download dialog, the grid with ads mixed in, and the
 * library's file mode after a finished download. They also cover the offline panel and its Retry
 * button, waiting with Fixtures.idleUntil for the network work.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jrg.app.status.maker.desivideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.Set;

import app.video.ads.AdManager;
import core.util.AppUtils;
import d.b.f.ApiClient;
import templateserver.TemplateServer;

/**
 * FirstActivity, reached from the splash, asks for storage, tries the setup download
 * (its address is hidden, so it fails) and shows the served template list; offline, its panel
 * and Retry.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateListTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown; noServerOrAnErrorAnswerShowsThePanel also stops it
     * early.
     */
    private TemplateServer server;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        // Ads are switched on so the grid holds ad cells.
        AdManager.adsDisabled = false;
        for (int i = 1; i <= 13; i++) {
            // Two-digit names keep the expected grid string fixed as t13 down to t01.
            Fixtures.template(temp.getRoot(), String.format("t%02d", i), 1, false, false);
        }
        server = Fixtures.serve(temp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Intent the splash starts FirstActivity with, after its 2 s and failing interstitial. */
    public static Intent firstActivityIntent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time pass the splash delay, and the extra idle runs the work that
        // delay releases before the recorded start is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** FirstActivity as the splash starts it, once its template list is shown. */
    public static FirstActivity startFirstActivity() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, firstActivityIntent()).setup().get();
        // Waits up to 20000 ms for the list adapter to be set.
        Fixtures.idleUntil(() -> first.recycleVideosThumb.getAdapter() != null, 20000);
        return first;
    }

    @Test
    public void grantedPermissionLoadsListReversedWithAdEverySeventhCell() throws Exception {
        // Permissions are denied at first, so the built activity only asks for storage and no
        // download dialog exists yet.
        shadowOf(Fixtures.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, firstActivityIntent()).setup().get();
        assertNull(first.downloadDialog);
        shadowOf(Fixtures.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        // Answers the recorded request with an int array of zeros; each zero equals
        // PackageManager.PERMISSION_GRANTED.
        first.onRequestPermissionsResult(shadowOf(first).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);

        // After the grant, the download dialog appears and is dismissed when the setup download
        // fails. No setup file is left behind, and the list still loads.
        Fixtures.idleUntil(() -> !first.downloadDialog.isShowing() && first.recycleVideosThumb.getAdapter() != null,
                20000);
        assertTrue(shadowOf(first.downloadDialog).hasBeenDismissed());
        assertFalse(AppUtils.getSetupFile(first).exists());
        // a finished setup download makes the library runnable, and writable by the app alone
        Path library = Paths.get(first.downloadPath, "libvideokit.so");
        // A one-byte file at the library's path. After onDownloadSuccess the test waits up to 5000
        // ms for others-execute to appear, then checks that others-write is absent.
        Files.write(library, new byte[1]);
        first.onDownloadSuccess();
        Fixtures.idleUntil(() -> permissions(library).contains(PosixFilePermission.OTHERS_EXECUTE), 5000);
        assertFalse(permissions(library).contains(PosixFilePermission.OTHERS_WRITE));

        RecyclerView grid = first.recycleVideosThumb;
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Three columns: an ad cell spans the whole row and a template takes one cell. View type 2
        // marks an ad here.
        assertEquals(3, layout.getSpanCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            boolean ad = grid.getAdapter().getItemViewType(i) == 2;
            assertEquals(ad ? 3 : 1, layout.getSpanSizeLookup().getSpanSize(i));
            // items is indexed by adapter position, ad positions included.
            shown.append(ad ? "AD" : first.items.get(i).folderName).append(' ');
        }
        // Templates run newest name first, with an ad after every six. Thirteen templates plus ads
        // at positions 6 and 13 give 15 cells.
        assertEquals("t13 t12 t11 t10 t09 t08 AD t07 t06 t05 t04 t03 t02 AD t01 ", shown.toString());
        // Scrolling to position 6 and idling binds the first ad cell, so its view holder exists
        // when the small ad placeholder is checked.
        grid.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        View adCell = grid.findViewHolderForAdapterPosition(6).itemView;
        assertNotNull(adCell.findViewById(R.id.fl_adplaceholdersmall));
        assertEquals(View.VISIBLE, first.recycleVideosThumb.getVisibility());
        assertEquals(View.GONE, first.progress.getVisibility());
    }

    private static Set<PosixFilePermission> permissions(Path file) {
        try {
            return Files.getPosixFilePermissions(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noServerOrAnErrorAnswerShowsThePanel() throws Exception {
        // With the server stopped before launch, the list request fails and the offline panel
        // shows.
        server.stop();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, firstActivityIntent()).setup().get();
        Fixtures.idleUntil(() -> first.mLLOffline.getVisibility() == View.VISIBLE, 20000);
        // A loopback socket on a free port that accepts one connection and answers its first
        // request with an empty HTTP 500.
        try (ServerSocket failing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = failing.accept()) {
                    // The request is read before the reply is written. Errors raised once the test
                    // closes the socket are ignored.
                    client.getInputStream().read(new byte[4096]);
                    client.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 0\r\n\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            // Both steps come before Retry, so the retried request is made against the failing
            // socket's address.
            ApiClient.retrofit = null;
            Fixtures.app().getSharedPreferences("KeyPrefs", Context.MODE_PRIVATE).edit()
                    .putString("baseUrl", "http://127.0.0.1:" + failing.getLocalPort() + "/").commit();
            first.mBtnRetry.performClick();
            // Retry hides the panel at once, and the panel returns after the 500 answer.
            assertEquals(View.GONE, first.mLLOffline.getVisibility());
            Fixtures.idleUntil(() -> first.mLLOffline.getVisibility() == View.VISIBLE, 20000);
        }
        // The list area stays hidden after both failures.
        assertEquals(View.GONE, first.mLLRecycles.getVisibility());
    }

    @Test
    public void offlineShowsPanelAndRetryLoadsList() {
        ConnectivityManager network = (ConnectivityManager) Fixtures.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network. The panel shows and no download dialog is created, and the
        // alert the activity raises is cancelled before Retry.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, firstActivityIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.mLLOffline.getVisibility());
        assertEquals(View.GONE, first.mLLRecycles.getVisibility());
        assertNull(first.downloadDialog);
        ShadowAlertDialog.getLatestAlertDialog().cancel();

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once connected, Retry loads the full 15-cell grid, 13 templates and 2 ads, and swaps the
        // panel for the list.
        first.mBtnRetry.performClick();
        Fixtures.idleUntil(() -> first.recycleVideosThumb.getAdapter() != null, 20000);
        assertEquals(View.GONE, first.mLLOffline.getVisibility());
        assertEquals(View.VISIBLE, first.mLLRecycles.getVisibility());
        assertEquals(15, first.recycleVideosThumb.getAdapter().getItemCount());
    }
}
