package com.galberio;

import static org.junit.Assert.assertTrue;

import com.galberio.server.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's start: the README's start command runs this and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void splashOpensTheThemeFeed() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        TestApp.waitFor(() -> TestApp.texts(feed).contains("#Red Hood"));

        List<String> shown = TestApp.texts(feed);
        System.out.println("On screen: " + shown);
        assertTrue(shown.contains("Home"));
    }
}
