package com.soltetia.cartoon;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.MangaServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ShelfTest {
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
    public void probe() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1500);
        home.findViewById(R.id.tv_tab_book).performClick();
        AppHost.settle(3000);
        System.out.println("BOOK shows: " + AppHost.visibleTexts(home));
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(3000);
        System.out.println("SELF shows: " + AppHost.visibleTexts(home));
    }
}
