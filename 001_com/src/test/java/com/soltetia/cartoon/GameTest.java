package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;

import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.activities.game.GameDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class GameTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.settle(3000);
        System.out.println(cls.getSimpleName() + " shows: " + AppHost.visibleTexts(activity));
        return activity;
    }

    @Test
    public void gameCentreListsGames() throws Exception {
        GameCenterHomeActivity a = open(GameCenterHomeActivity.class, new Intent());
        List<String> texts = AppHost.visibleTexts(a);
        assertTrue(texts.contains("星河远征"));
    }

    @Test
    public void gameDetail() throws Exception {
        GameDetailActivity a = open(GameDetailActivity.class, new Intent().putExtra("gameId", "g2").putExtra("gameName", "江湖剑影"));
        List<String> texts = AppHost.visibleTexts(a);
        assertTrue(texts.contains("江湖剑影"));
    }
}
