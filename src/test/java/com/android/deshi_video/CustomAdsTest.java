/*
 * Drives the more-apps screen under Robolectric, with a fresh device, ads switched on and a
 * loopback template server around each test. One test leaves FirstActivity by Back, builds
 * CustomAdsActivity from the intent it started, and checks the grids, a tap's store intent, the
 * label on a second visit and what No and Yes do. The other tests mark one listed package as
 * installed to see it dropped, and overwrite the cached list under store_ads_update with blank,
 * broken and trend-missing JSON. The shown and cell helpers read the adapter's ads list, so they
 * see exactly what each grid was given.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.FullAdsCustom.CustomAds;
import com.android.FullAdsCustom.PrefManager;
import com.jrg.app.status.maker.desivideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.video.ads.AdManager;
import templateserver.TemplateServer;

/**
 * Back on FirstActivity, through its failing ads, opens the more-apps screen: "New" and
 * "Hot" grids from the built-in list without installed apps; a tap opens the store listing and
 * hides the app's label next time; No goes back, Yes closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAdsTest {
    /**
     * Package of the built-in New app that the tap test taps and that the install test marks as
     * installed.
     */
    private static final String DRAW = "com.example.glowcoloringapp";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private TemplateServer server;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        // Ads are switched on here; with no ad network the native ad fails at once
        // (AppUtils.loadNativeAd), so the flow still moves on past it.
        AdManager.adsDisabled = false;
        Fixtures.template(temp.getRoot(), "t1", 1, false, false);
        server = Fixtures.serve(temp.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lists the packages the grid's adapter holds, sorted in natural String order by sort(null),
     * so the assertions do not depend on list order.
     */
    private static List<String> shown(RecyclerView grid) {
        List<String> packages = new ArrayList<>();
        for (CustomAds ad : ((CustomAdsActivity.AppsAdapter) grid.getAdapter()).ads) {
            packages.add(ad.getPkg());
        }
        packages.sort(null);
        return packages;
    }

    /**
     * Finds the on-screen cell of pkg by its adapter position; this relies on that position being
     * laid out, since only bound view holders are found.
     */
    private static View cell(RecyclerView grid, String pkg) {
        List<CustomAds> ads = ((CustomAdsActivity.AppsAdapter) grid.getAdapter()).ads;
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).getPkg().equals(pkg)) {
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails with the package name rather than returning null, so a missing app is reported
        // plainly.
        throw new AssertionError(pkg + " is not shown");
    }

    @Test
    public void backOpensMoreAppsWhereTapOpensStoreAndNoOrYesLeave() throws Exception {
        FirstActivity first = TemplateListTest.startFirstActivity();
        // Back on FirstActivity must finish it and start the more-apps screen; the idle lets
        // posted work run before the started intent is read.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Intent moreApps = shadowOf(first).getNextStartedActivity();
        assertTrue(first.isFinishing());

        // The screen is built from the very intent FirstActivity started, as the system would
        // launch it.
        CustomAdsActivity ads = Robolectric.buildActivity(CustomAdsActivity.class, moreApps).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // On a fresh device the built-in list yields two New apps and one Hot app.
        assertEquals(List.of(DRAW, "com.example.threedvideoeditor"), shown(ads.newAppsRecycler));
        assertEquals(List.of("com.example.braintest.quiz"), shown(ads.popularAppsRecycler));
        View drawCell = cell(ads.newAppsRecycler, DRAW);
        // Before any tap the cell still shows its label.
        assertEquals(View.VISIBLE, drawCell.findViewById(R.id.tv_lblAd).getVisibility());

        drawCell.findViewById(R.id.lnr_main).performClick();
        assertEquals(Uri.parse("market://details?id=" + DRAW), shadowOf(ads).getNextStartedActivity().getData());
        // No leads back to FirstActivity and finishes this screen.
        ads.btnNo.performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ads.isFinishing());

        // A second screen from the same intent reads the clicked record again: the tapped app's
        // label is now GONE while the untapped one keeps it, so the record outlives the first
        // activity.
        CustomAdsActivity again = Robolectric.buildActivity(CustomAdsActivity.class, moreApps).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cell(again.newAppsRecycler, DRAW).findViewById(R.id.tv_lblAd).getVisibility());
        assertEquals(View.VISIBLE, cell(again.newAppsRecycler, "com.example.threedvideoeditor")
                .findViewById(R.id.tv_lblAd).getVisibility());
        // Yes only closes: no activity is started after it.
        again.btnYes.performClick();
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void installedAppIsLeftOut() {
        // Marking DRAW as installed in the shadow package manager leaves one app in New, while Hot
        // is unchanged.
        PackageInfo installed = new PackageInfo();
        installed.packageName = DRAW;
        shadowOf(Fixtures.app().getPackageManager()).installPackage(installed);
        CustomAdsActivity ads = Robolectric.setupActivity(CustomAdsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.example.threedvideoeditor"), shown(ads.newAppsRecycler));
        assertEquals(List.of("com.example.braintest.quiz"), shown(ads.popularAppsRecycler));
    }

    @Test
    public void emptyCachedJsonFallsBackToBuiltInListAndUnparsableOrTrendlessLeaveTheScreenWorking() {
        // A cached string holding only a space yields the same two New and one Hot ads as the
        // built-in list.
        new PrefManager(Fixtures.app()).setString("store_ads_update", " ");
        CustomAdsActivity ads = Robolectric.setupActivity(CustomAdsActivity.class);
        assertEquals(2, ads.newAds.size());
        assertEquals(1, ads.hotAds.size());

        // Unparsable JSON must not break creation; Yes still finishes the screen.
        new PrefManager(Fixtures.app()).setString("store_ads_update", "{\"list\": oops");
        CustomAdsActivity broken = Robolectric.setupActivity(CustomAdsActivity.class);
        broken.btnYes.performClick();
        assertTrue(broken.isFinishing());

        // an app with no trend goes in neither grid; the others are shown
        new PrefManager(Fixtures.app()).setString("store_ads_update", "{\"list\": [{\"pkg\": \"a.none\", \"name\": \"A\"},"
                + " {\"pkg\": \"b.hot\", \"name\": \"B\", \"trend\": \"Hot\"}]}");
        // Only create() runs, which is enough here because shown reads the adapters, not laid-out
        // cells.
        CustomAdsActivity trendless = Robolectric.buildActivity(CustomAdsActivity.class).create().get();
        assertEquals(List.of(), shown(trendless.newAppsRecycler));
        assertEquals(List.of("b.hot"), shown(trendless.popularAppsRecycler));
    }
}
