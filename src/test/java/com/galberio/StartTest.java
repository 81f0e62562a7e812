/*
 * Walks the launch path under Robolectric: the stub content server starts, storage permissions are
 * granted, the splash screen is built and its logo awaited, then the main looper's clock jumps
 * three seconds and the started activity is followed to the theme feed. The server has to be up
 * before the splash is built, and tearDown stops it so the next test can start its own.
 */
package com.galberio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galberio.server.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The app's start: the README's start command runs this and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void splashShowsTheLogoThenTheThemeFeed() throws Exception {
        TestApp.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView logo = (ImageView) ((FrameLayout) splash.findViewById(R.id.layout_root)).getChildAt(0);
        // the logo loads while the clock stands still, before the 3 s are up
        for (int i = 0; i < 1500 && logo.getDrawable() == null; i++) {
            // The real sleep lets the background logo load run, while idle() runs only tasks
            // already due and leaves the paused clock alone; 1500 rounds of 20 ms allow about 30
            // s.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(logo.getDrawable());
        System.out.println("Splash: logo shown, " + logo.getWidth() + "x" + logo.getHeight());
        // Nothing has started yet because the move to the feed waits on the virtual clock, which
        // idle() does not advance.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Advancing 3000 ms runs the delayed step that starts the feed and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        ListDesignFaceActivity feed = TestApp.open(splash);
        assertNotNull(feed);
        // The feed's themes arrive from the server in the background, so waitFor keeps running the
        // main looper until the label appears.
        TestApp.waitFor(() -> TestApp.texts(feed).contains("#Red Hood"));

        List<String> shown = TestApp.texts(feed);
        System.out.println("Feed on screen: " + shown);
        assertTrue(shown.contains("Home"));
    }
}
