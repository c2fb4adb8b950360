/*
 * Runs the app's launch path under Robolectric: before each test a fresh device is prepared, a
 * template t1 is written into the temporary folder and served on loopback, and the server is
 * stopped afterwards. The test builds SplashActivity as a launcher would, checks that nothing
 * starts at once, then moves the main looper's clock past the splash delay and drains what that
 * posted, expecting FirstActivity next and the splash finishing.
 */
package com.android.deshi_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import templateserver.TemplateServer;

/**
 * The README's start command: SplashActivity launched as the launcher does, with the
 * template-server stand-in on loopback, run past the 2 s splash and its failing interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private TemplateServer server;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDevice();
        Fixtures.template(temp.getRoot(), "t1", 1, true, false);
        server = Fixtures.serve(temp.getRoot());
    }

    @After
    public void tearDown() {
        // Stops the loopback server started in setUp.
        server.stop();
    }

    @Test
    public void splashGoesOnToFirstActivity() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Nothing may start before the delay, so a screen launched without waiting would fail
        // here.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // idleFor runs only tasks due within the two seconds; this idle then runs the work those
        // tasks posted for now.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Falls back to the name SplashActivity when nothing started, so the printed line always
        // names a screen.
        String reached = next == null ? "SplashActivity" : next.getComponent().getShortClassName();
        System.out.println("Screen reached: " + reached.substring(reached.lastIndexOf('.') + 1));
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
