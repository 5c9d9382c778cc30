package com.soltetia.cartoon;

import android.app.Activity;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LogoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1, the start: the launcher's splash runs its course to the home screen (tall, so its feed shows), whose texts are printed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class StartTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashRunsToHomeScreen() throws Exception {
        Activity logo = AppHost.launch();
        assertTrue(logo instanceof LogoActivity);
        HomeActivity home = AppHost.walkTo(logo, HomeActivity.class, 20000);
        assertNotNull("home screen reached", home);
        AppHost.settle(2000);
        List<String> texts = AppHost.visibleTexts(home);
        System.out.println("Home screen shows: " + texts);
        assertTrue(texts.size() > 0);
        // the comics' labels come from their chapter prices: of the hot ones only 雾都侦探's newest chapter costs coins
        assertTrue(texts.contains("搶先看"));
        assertFalse(texts.contains("VIP"));
    }
}
