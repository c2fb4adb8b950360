/*
 * Drives the first screen's toolbar menu on a Robolectric device. setUp serves a one-image
 * template from a temporary folder, starts FirstActivity and keeps its menu. Each test taps items
 * through pick, which runs the main looper and takes the intent the tap started. The ad counter in
 * AdConfig is static and setUp does not reset it, so the My Videos test starts from whatever value
 * launching the activity leaves. The server started for each test is stopped in tearDown.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import com.jrg.app.status.maker.desivideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.video.ads.AdConfig;
import app.video.ads.AdManager;
import templateserver.TemplateServer;

/** The first screen's menu (Share, Rate, Privacy, My Videos) through the toolbar's menu. */
@RunWith(RobolectricTestRunner.class)
public class FirstMenuTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private TemplateServer server;
    private FirstActivity first;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        AdManager.adsDisabled = false;
        Fixtures.template(temp.getRoot(), "t1", 1, false, false);
        server = Fixtures.serve(temp.getRoot());
        first = TemplateListTest.startFirstActivity();
        menu = first.toolbar.getMenu();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what its own
     * tap started, or null when the tap started nothing.
     */
    private Intent pick(int item) {
        menu.performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void shareRateAndPrivacyLeaveTheApp() {
        // Share goes through a chooser, and the text it sends must carry the Play Store page of
        // the running package.
        Intent chooser = pick(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + first.getPackageName()));

        assertEquals(Uri.parse("https://privacy.example/home"), pick(R.id.privacy).getData());
        assertEquals(Uri.parse("market://details?id=" + first.getPackageName()), pick(R.id.rate).getData());
    }

    @Test
    public void rateFallsBackToWebWithoutMarketApp() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + first.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the http Play Store page resolves here. With checkActivities on, Robolectric throws
        // ActivityNotFoundException for an intent that nothing resolves, such as the market: one.
        // The rate item must therefore fall back to the web address.
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(Fixtures.app()).checkActivities(true);

        assertEquals(web, pick(R.id.rate).getData());
    }

    @Test
    public void myVideosShowsInterstitialWhenCounterIsDue() {
        // clickCount already stands at clickInterval when the test starts, which makes this tap
        // the one that shows the interstitial.
        assertEquals(AdConfig.clickInterval, AdConfig.clickCount);
        menu.performIdentifierAction(R.id.menu_videos, 0);
        // Before the looper runs, nothing has been started yet and the counter is already back at
        // 0. My Videos opens only once the posted work runs.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(0, AdConfig.clickCount);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyVideosActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Two seconds of device time pass before the second tap. That tap opens My Videos at once
        // and moves the counter from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MyVideosActivity.class.getName(),
                pick(R.id.menu_videos).getComponent().getClassName());
        assertEquals(1, AdConfig.clickCount);
    }
}
