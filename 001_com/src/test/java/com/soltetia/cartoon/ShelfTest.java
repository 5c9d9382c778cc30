package com.soltetia.cartoon;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.module.save.UserSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import server.ShelfRoutes;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.soltetia.cartoon.config.AppConfig;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.MangaServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
    public void downloadFolderChosenInStorageScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Download folder");
        Intent pick = shadowOf(setting).peekNextStartedActivityForResult().intent;
        Activity storage = AppHost.follow(setting);

        // at the list of volumes nothing is chosen yet
        storage.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please choose a folder.", AppHost.lastToast());
        assertFalse(storage.isFinishing());

        // a volume, then a new folder made in it, is chosen
        ListView folders = storage.findViewById(R.id.lv_content);
        String volume = AppHost.textsOf(folders.getAdapter().getView(0, null, folders)).get(0);
        AppHost.clickRow(folders, volume);
        storage.findViewById(R.id.btn_create).performClick();
        ((EditText) storage.findViewById(R.id.et_create)).setText("comics");
        storage.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(500);
        storage.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(1500);

        String chosen = volume + "/comics/cynoren/download/";
        assertTrue(storage.isFinishing());
        assertEquals(2, shadowOf(storage).getResultCode());
        assertEquals(chosen, AppConfig.DOWNLOAD_PATH);
        assertTrue(new File(chosen).isDirectory());
        // the settings row shows the folder once the screen has answered
        shadowOf(setting).receiveResult(pick, 2, shadowOf(storage).getResultIntent());
        assertTrue(AppHost.rowTexts((ListView) setting.findViewById(R.id.lv_setting)).contains(chosen));
    }

    /** Runs the service that {@code from} started last, with the intent it sent, and lets its requests answer. */
    private static void runStartedService(Context from) throws Exception {
        Intent intent = shadowOf((android.app.Application) from.getApplicationContext()).getNextStartedService();
        assertNotNull("a service was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        AppHost.settle(1500);
    }

    @Test
    public void probe() throws Exception {
        UserSession.clearUserState();
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        Intent cell = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", 1001);
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, cell).setup();
        AppHost.settle(2000);
        detail.get().findViewById(R.id.tv_collect).performClick();
        runStartedService(detail.get());
        System.out.println("PROBE collects on server: " + ShelfRoutes.collects(server.store(), user));
        detail.pause().stop().destroy();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1500);
        home.findViewById(R.id.tv_tab_book).performClick();
        AppHost.settle(3000);
        System.out.println("PROBE BOOK shows: " + AppHost.visibleTexts(home));
        AppHost.clickText(home.getWindow().getDecorView(), "History");
        AppHost.settle(3000);
        System.out.println("PROBE HISTORY shows: " + AppHost.visibleTexts(home));
    }
}
