/*
 * Runs the shelf, favourites, history and offline download flows of the app under Robolectric
 * against a local MangaServer. Each test builds screens and services by hand, taps their views,
 * and settles the main looper and the server's answers through AppHost before checking shown
 * texts, the server's store, download-queue events and files on disk. Robolectric only records the
 * services the app starts, so helpers take each started service intent and build that service with
 * it. setUp clears the signed-in session and saves the static download path. tearDown stops the
 * server and puts the path back, so no test leaves state for the next.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.DownloadActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.OfflineDetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.broadcast.NetWorkBroadcast;
import com.soltetia.cartoon.common.dialog.HomeCollectAlertDialog;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.common.view.PinnedSectionListView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.download.DownQueueObserver;
import com.soltetia.cartoon.module.download.DownloadManager;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.services.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.Map;

import server.MangaServer;
import server.Png;
import server.Req;
import server.Route;
import server.ShelfRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 11 and 12, the bookshelf and offline: a favourite (added on a detail screen) and a read chapter (read in the
 * reader) seen on the shelf tab of the home screen, edited and deleted there and on the server; two chapters
 * downloaded by the download service with their progress reported; a download that fails shown as failed and
 * started again; the download folder chosen in the storage screen.
 *
 * <p>Limits (see the report): login cannot run (account fields are encrypted with an emptied IV), so the shelf's
 * signed-in user is the session a login leaves ({@link AppHost#signIn}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ShelfTest {
    /**
     * Replaced by a new server on the same port in the tests that stop and restart it; tearDown
     * stops whichever one is current.
     */
    private MangaServer server;
    /**
     * The value of the static AppConfig.DOWNLOAD_PATH before the test, since the storage-screen
     * test writes that field.
     */
    private String downloadPath;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The session is static and outlives a test, so it is cleared here; tests that need a user
        // sign in themselves through AppHost.signIn.
        UserSession.clearUserState();
        downloadPath = AppConfig.DOWNLOAD_PATH;
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig.DOWNLOAD_PATH = downloadPath;   // a folder chosen in one test is not the next one's
    }

    @Test
    public void downloadFolderChosenInStorageScreen() throws Exception {
        // The path a user takes: the "me" tab, its settings button, then the "Download folder"
        // row; AppHost.follow returns the screen that the given one started.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Download folder");
        // Peeked rather than taken, so the intent stays queued for the follow on the next line; it
        // is kept to hand the storage screen's answer back to settings at the end.
        Intent pick = shadowOf(setting).peekNextStartedActivityForResult().intent;
        Activity storage = AppHost.follow(setting);

        // at the list of volumes nothing is chosen yet
        storage.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please choose a folder.", AppHost.lastToast());
        assertFalse(storage.isFinishing());

        // a volume, then a new folder made in it, is chosen
        ListView folders = storage.findViewById(R.id.lv_content);
        // The row is built straight from the adapter, so it does not need the list to be laid out;
        // its first text is used as the volume's name.
        String volume = AppHost.textsOf(folders.getAdapter().getView(0, null, folders)).get(0);
        AppHost.clickRow(folders, volume);
        // Create, type a name, then confirm makes the new folder; the confirm after the settle is
        // the one that chooses it and ends the screen.
        storage.findViewById(R.id.btn_create).performClick();
        ((EditText) storage.findViewById(R.id.et_create)).setText("comics");
        storage.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(500);
        storage.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(1500);

        // The trailing slash matters: other tests build paths as DOWNLOAD_PATH + "1002/" +
        // chapter. If the volume were "/sdcard", this would be "/sdcard/comics/cynoren/download/".
        String chosen = volume + "/comics/cynoren/download/";
        assertTrue(storage.isFinishing());
        assertEquals(2, shadowOf(storage).getResultCode());
        assertEquals(chosen, AppConfig.DOWNLOAD_PATH);
        assertTrue(new File(chosen).isDirectory());
        // the settings row shows the folder once the screen has answered
        shadowOf(setting).receiveResult(pick, 2, shadowOf(storage).getResultIntent());
        assertTrue(AppHost.rowTexts((ListView) setting.findViewById(R.id.lv_setting)).contains(chosen));
    }

    /** The comic's detail screen, opened with the intent a home comic cell sends. */
    private static ActivityController<DetailActivity> openDetail(int mangaId) throws Exception {
        // The comic is chosen only by the int extra "mangaId".
        Intent cell = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", mangaId);
        // setup() runs create, start and resume, and the settle lets the screen's requests to the
        // server answer. The controller is returned so callers can pause, stop or destroy it.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, cell).setup();
        AppHost.settle(2000);
        return detail;
    }

    /** Runs the service that {@code from} started last, with the intent it sent, and lets its requests answer. */
    private static void runStartedService(Context from) throws Exception {
        // Every startService call, from any context, is recorded on the application's shadow.
        // Taking the intent removes it, so each call runs exactly one started service, and callers
        // loop on peek when the number is not known.
        Intent intent = shadowOf((android.app.Application) from.getApplicationContext()).getNextStartedService();
        assertNotNull("a service was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // A new service instance for each call, with flags 0 and start id 1; runDownloads reuses
        // one controller when state must carry over between commands.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        AppHost.settle(1500);
    }

    /** Taps a tab of the shelf (Favourites, History, Download) and lets its page slide in, frame by frame. */
    private static void shelfTab(HomeActivity home, String name) throws Exception {
        // The pager's smooth scroll moves only as frames are drawn, so each round draws one frame
        // and then settles; idling the looper alone would leave the page part-way.
        AppHost.clickText(home.findViewById(R.id.cfv_book), name);
        for (int i = 0; i < 30; i++) {
            AppHost.drawFrame(home);
            AppHost.settle(100);
        }
        AppHost.settle(2000);
    }

    /** The innermost clickable view under {@code view} that shows the text. */
    private static View clickableWith(View view, String text) {
        // A hidden or gone subtree is skipped whole, even if a clickable child inside it shows the
        // text.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Children are searched before the view itself, so the deepest clickable match wins over a
        // clickable parent that shows the same text. The loop condition also stops at views that
        // are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        if (view.hasOnClickListeners()) {
            for (String shown : AppHost.textsOf(view)) {
                // Shown texts are trimmed before they are compared, so padding spaces in a label
                // do not stop a match.
                if (shown.trim().equals(text)) {
                    return view;
                }
            }
        }
        // Null when nothing matches; the caller at the chapter tap calls performClick on the
        // result straight away.
        return null;
    }

    /** The page of the shelf that holds a list of the given class. */
    private static View shelfPage(HomeActivity home, Class<?> listClass) {
        // Starts from the first list of that class under the shelf and climbs to the view whose
        // parent is the ViewPager, which is the page. The list must exist and sit inside the
        // pager.
        View list = find(home.findViewById(R.id.cfv_book), listClass);
        while (!(list.getParent() instanceof ViewPager)) {
            list = (View) list.getParent();
        }
        return list;
    }

    private static View find(View view, Class<?> cls) {
        // Exact class, not instanceof: looking for ListView does not match a
        // PinnedSectionListView, and that keeps the download page apart from the history page.
        if (view.getClass() == cls) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Edit mode on the shown shelf tab, every row selected, and deleted. */
    private static void deleteAll(HomeActivity home, View page) throws Exception {
        // The edit switch is on the home screen's title bar, while select-all and delete are on
        // the page. The server is told only when the caller runs the service that delete starts.
        home.findViewById(R.id.tv_right).performClick();
        page.findViewById(R.id.rl_select_all).performClick();
        page.findViewById(R.id.rl_delete).performClick();
        AppHost.settle(500);
    }

    @Test
    public void favouriteAndReadChapterSeenOnTheShelfThenDeleted() throws Exception {
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        // This is the server's own map for the user's read history; the checks after the services
        // run and after the delete look at it again.
        Map<Object, Object> serverHistory = server.store().table("readhistory:" + user.get("userId"));
        // a favourite: "add to favourites" on a comic's detail screen, uploaded by the service it starts
        ActivityController<DetailActivity> detail = openDetail(1001);
        detail.get().findViewById(R.id.tv_collect).performClick();
        // Tapping only starts a service; the favourite reaches the server once that service is run
        // here.
        runStartedService(detail.get());
        assertTrue(ShelfRoutes.collects(server.store(), user).containsKey(1001));
        detail.pause().stop().destroy();
        // a read chapter: chapter 2 of another comic opened from its detail screen and left
        detail = openDetail(1003);
        // The chapter cell is found by its shown name, since the detail screen gives no id for
        // single chapters.
        clickableWith(detail.get().getWindow().getDecorView(), "第2话").performClick();
        AppHost.settle(300);
        // The intent the detail screen sent to the reader is taken and used to build the reader,
        // just as the system would have.
        Intent read = shadowOf(detail.get()).getNextStartedActivity();
        detail.pause().stop();
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        AppHost.settle(2000);
        // Leaving the reader is what starts the history upload. How many services follow is not
        // fixed, so each one still queued is run in turn.
        reader.pause().stop().destroy();
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
            runStartedService(reader.get());
        }
        assertTrue(serverHistory.containsKey(1003));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_book).performClick();
        AppHost.settle(1500);
        // the shelf opens on Favourites, listed at once
        View favouritesPage = shelfPage(home, GridViewWithHeaderAndFooter.class);
        AppHost.settleUntil(() -> AppHost.textsOf(favouritesPage).contains("星河旅人"), 5000);
        List<String> favourites = AppHost.textsOf(favouritesPage);
        assertTrue(favourites.toString(), favourites.contains("星河旅人"));
        // Only comic 1001 was added, so the count is 1, and the comic that was only read must not
        // be listed here.
        assertTrue(favourites.contains("1 comics in favourites"));
        assertFalse(favourites.contains("猫咪咖啡馆"));

        deleteAll(home, favouritesPage);
        // As with adding, the delete reaches the server only through the service it starts.
        runStartedService(home);
        assertFalse(AppHost.textsOf(favouritesPage).contains("星河旅人"));
        assertTrue(ShelfRoutes.collects(server.store(), user).isEmpty());

        shelfTab(home, "History");
        View historyPage = shelfPage(home, PinnedSectionListView.class);
        List<String> history = AppHost.textsOf(historyPage);
        assertTrue(history.toString(), history.contains("猫咪咖啡馆"));
        // The history row shows "Read up to:" followed by the name of the last chapter opened.
        assertTrue(history.contains("Read up to:第2话"));
        deleteAll(home, historyPage);
        runStartedService(home);
        assertFalse(AppHost.textsOf(historyPage).contains("猫咪咖啡馆"));
        assertTrue(serverHistory.isEmpty());
    }

    @Test
    public void favouritesUpdatedSinceCollectedAreShownOnceAtStartAndOpenTheirComic() throws Exception {
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        // Stored straight on the server, so the app finds it at start as an old favourite with
        // chapters it has not seen.
        ShelfRoutes.collects(server.store(), user).put(1001, "0");   // collected before its last chapter came out
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The alert comes after the home screen's requests answer, so the test waits up to 5 s for
        // it to be the latest dialog.
        AppHost.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeCollectAlertDialog, 5000);
        HomeCollectAlertDialog alert = (HomeCollectAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        List<String> shown = AppHost.textsOf(alert.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1 of your favourites have new chapters"));
        assertTrue(shown.contains("星河旅人"));
        AdapterView<?> mangas = alert.findViewById(R.id.hlv_manga_arr);
        // Taps the first comic in the alert's list; the intent this starts is checked for the
        // detail screen and comic 1001.
        mangas.performItemClick(mangas.getChildAt(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("mangaId", -1));
        assertFalse(alert.isShowing());

        // the next start knows what was shown: nothing new, no alert
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.settle(1500);
        // Counts every alert of this class shown during the test; it stays at 1, so the second
        // start showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HomeCollectAlertDialog).count());
    }

    /** The device has its storage mounted with room to spare and joins a Wi-Fi network (downloads run on Wi-Fi only). */
    private static void onWifi() {
        // Mounted storage with free blocks registered for its directory, so the app sees room when
        // it checks before it downloads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The shadow's new network sends no broadcast, so the app's receiver is called by hand to
        // let it see Wi-Fi.
        new NetWorkBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs the download service for every command the app has sent it since the last call. */
    private static ServiceController<DownloadService> runDownloads(ServiceController<DownloadService> service) {
        Intent sent;
        // Takes every started service intent in order. Intents for other services are removed and
        // dropped, not run.
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!DownloadService.class.getName().equals(sent.getComponent().getClassName())) {
                continue;
            }
            // The first command builds and creates the service and later ones reuse it, so it
            // keeps its state between commands. Null is returned when nothing was sent.
            service = service == null ? Robolectric.buildService(DownloadService.class, sent).create() : service.withIntent(sent);
            service.startCommand(0, 1);
        }
        return service;
    }

    /** What the download queue told its observers (the shelf and the download screen listen the same way). */
    private static List<String> watchQueue() {
        // A list safe to read while adds still come in, since queue changes may be reported while
        // the test thread is reading it.
        final List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        DownloadStarter.getInstance(RuntimeEnvironment.getApplication()).registerObserver(new DownQueueObserver() {
            @Override
            public void onQueueChanged(DownloadManager.DownQueueBean q) {
                // Each change is kept as "section:state:done/size", for example "100201:4:0/4";
                // the tests look for these strings.
                seen.add(q.sectionId + ":" + q.downloadState + ":" + q.doneSize + "/" + q.downloadSize);
            }
        });
        return seen;
    }

    /** Lets the downloads run until the queue is idle. */
    private static void awaitDownloads() throws Exception {
        // Polls at most 100 times, 200 ms each, about 20 s. It stops once nothing is downloading
        // and nothing waits. It never fails by itself; the asserts after it show a timeout.
        for (int i = 0; i < 100 && (DownloadManager.getInstance().hasCurrentDownload() || !DownloadManager.getInstance().isPendingQueueEmpty()); i++) {
            AppHost.settle(200);
        }
        // A last settle so the final queue callbacks and file writes land before the asserts read
        // them.
        AppHost.settle(500);
    }

    /** Chapters 1 and 2 of comic 1002 tapped on the download screen (opened from the detail screen) and downloaded. */
    private static List<String> downloadTwoChapters() throws Exception {
        return downloadTwoChapters(1002);
    }

    private static List<String> downloadTwoChapters(int mangaId) throws Exception {
        // Wi-Fi comes first and the queue is watched before any tap, so the first queue events are
        // not missed.
        onWifi();
        List<String> queue = watchQueue();
        DetailActivity detail = openDetail(mangaId).get();
        detail.findViewById(R.id.tv_download).performClick();
        DownloadActivity download = AppHost.follow(detail);
        AppHost.settle(1500);
        // One drawn frame lays out the grid; without it the grid has no children to tap.
        AppHost.drawFrame(download);
        ViewGroup cells = (ViewGroup) find(download.findViewById(R.id.slv_download), GridView.class);
        for (int cell = 0; cell < 2; cell++) {
            cells.getChildAt(cell).findViewById(R.id.tv_section).performClick();
        }
        download.findViewById(R.id.btn_confirm_download).performClick();
        // Null means a new download service is built for the commands the confirm sent.
        runDownloads(null);
        awaitDownloads();
        return queue;
    }

    /** The download screen opened while the server is away shows the chapters once it is back and the screen resumes. */
    @Test
    public void theDownloadScreenShowsItsChaptersWhenBackOnline() throws Exception {
        onWifi();
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        int port = server.port();
        // Stopped before the screen opens, so the screen's first load of chapters fails.
        server.stop();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("mangaId", 1002).putExtra("mangaTitle", "青竹剑客");
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class, open).setup();
        AppHost.settle(1500);

        server = new MangaServer(port).start();
        // Pause and resume make the screen load again, now with the server back.
        screen.pause().resume();
        AppHost.settle(1500);
        AppHost.drawFrame(screen.get());
        GridView cells = (GridView) find(screen.get().findViewById(R.id.slv_download), GridView.class);
        assertNotNull("the chapter tabs are built", cells);
        assertTrue(cells.getAdapter().getCount() > 0);
    }

    @Test
    public void twoChaptersDownloadedWithProgress() throws Exception {
        server.store().config().put("pagePauseMillis", 300);   // the queue is seen before a page lands, on a busy machine too
        List<String> queue = downloadTwoChapters();
        for (int chapter : new int[]{100201, 100202}) {
            // For example "100201:4:0/4": the chapter is under way with all 4 pages counted and
            // none done; the regex on the next line accepts 1, 2 or 3 done.
            assertTrue(queue.toString(), queue.contains(chapter + ":4:0/4"));   // under way, pages counted
            assertTrue(queue.toString(), queue.stream().anyMatch(seen -> seen.matches(chapter + ":4:[123]/4")));
            assertTrue(queue.toString(), queue.contains(chapter + ":6:4/4"));   // done
            // Files are stored as DOWNLOAD_PATH + comic id + "/" + chapter id, one hidden file per
            // page named "." + index + ".cynoren", 0 to 3 here.
            File dir = new File(AppConfig.DOWNLOAD_PATH + "1002/" + chapter);
            for (int page = 0; page < 4; page++) {
                assertTrue(new File(dir, "." + page + ".cynoren").length() > 0);
            }
        }
        // the second waited for the first (the screen queues its selection from the last cell up)
        assertTrue(queue.toString(), queue.indexOf("100202:6:4/4") < queue.indexOf("100201:4:0/4"));
    }

    /** Page images sent with no Content-Length (chunked) are downloaded to their end and the chapter is done. */
    @Test
    public void pagesSentWithoutALengthAreDownloaded() throws Exception {
        // Overrides the page-image route for this server only; every other route keeps its normal
        // answer.
        server.route("img/page/*", new Route() {
            @Override
            public Object handle(Req req) {
                return new Route.Raw(200, "image/png", Png.placeholder(req.path, 720, 1024, 0), 0, true);
            }
        });
        List<String> queue = downloadTwoChapters(1003);
        for (int chapter : new int[]{100301, 100302}) {
            assertTrue(queue.toString(), queue.contains(chapter + ":6:4/4"));   // done
            // Page 3 is the last of 4, so a non-empty file there shows the chapter was read to its
            // end.
            assertTrue(new File(AppConfig.DOWNLOAD_PATH + "1003/" + chapter + "/.3.cynoren").length() > 0);
        }
    }

    /** The download notice's tap, seen while chapters download, opens the shelf on its download page. */
    @Test
    public void theDownloadNoticeOpensTheShelfsDownloadPage() throws Exception {
        final List<Notification> shown = new java.util.ArrayList<>();
        DownloadStarter.getInstance(RuntimeEnvironment.getApplication()).registerObserver(new DownQueueObserver() {
            @Override
            public void onQueueChanged(DownloadManager.DownQueueBean q) {
                // The notices are taken at the first queue change, while chapters still download,
                // so the notice kept is the one shown during the download.
                if (shown.isEmpty()) {
                    shown.addAll(shadowOf(notices()).getAllNotifications());
                }
            }
        });
        downloadTwoChapters(1005);
        // The saved intent of the notice's pending intent is what the system would send on a tap,
        // so home is built with it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        AppHost.settle(1500);

        assertEquals(HomeActivity.TAB_BOOK, home.getCurrentTab());
        // Exact class ListView, so the history page's PinnedSectionListView is not matched.
        View downloads = shelfPage(home, ListView.class);
        assertEquals(2, ((ViewPager) downloads.getParent()).getCurrentItem());   // Favourites, History, Download
        assertTrue(AppHost.textsOf(downloads).toString(), AppHost.textsOf(downloads).contains("校园青春物语"));
    }

    /** With no network the download service stops at once; its notice's tap opens the "me" tab. */
    @Test
    public void theNoNetworkNoticeOpensTheMeTab() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; the receiver is then called by hand so the
        // app learns of it.
        shadowOf(cm).setActiveNetworkInfo(null);
        new NetWorkBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DownloadStarter.getInstance(RuntimeEnvironment.getApplication()).addDownloadTasks(1002, 100201);
        // With no network the service stops at once; running its command is enough to post the
        // notice checked next.
        runDownloads(null);
        Notification notice = shadowOf(notices()).getNotification(1010);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        AppHost.settle(1000);
        assertEquals(HomeActivity.TAB_SELF, home.getCurrentTab());
    }

    private static NotificationManager notices() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void downloadedChapterReadOfflineWithServerStopped() throws Exception {
        downloadTwoChapters();
        // With the server stopped, every page shown from here on must come from the downloaded
        // files.
        server.stop();
        // the comic's offline list, opened as the shelf's download tab opens it; a chapter's cover tapped
        Intent list = new Intent(RuntimeEnvironment.getApplication(), OfflineDetailActivity.class).putExtra("mangaId", 1002);
        OfflineDetailActivity offline = Robolectric.buildActivity(OfflineDetailActivity.class, list).setup().get();
        AppHost.settle(1000);
        GridView chapters = offline.findViewById(R.id.gv_content);
        assertEquals(2, chapters.getAdapter().getCount());
        // The row is built from the adapter, and its name is kept to compare with the reader's
        // title.
        View row = chapters.getAdapter().getView(0, null, chapters);
        String name = ((TextView) row.findViewById(R.id.tv_section_name)).getText().toString();
        row.findViewById(R.id.iv_show_cover).performClick();
        ReadActivity reader = AppHost.follow(offline);

        assertEquals(name, ((TextView) reader.findViewById(R.id.tv_section_info)).getText().toString());
        assertEquals("1/4", ((TextView) reader.findViewById(R.id.tv_progress_info)).getText().toString());
        ReadMangaEntity page = reader.getCurrentEntity();
        assertTrue(new File(page.getReadLocalBase() + page.getReadLocalPic()).length() > 0);   // the downloaded file
    }

    @Test
    public void aFailedDownloadIsShownFailedAndResumes() throws Exception {
        onWifi();
        List<String> queue = watchQueue();
        int port = server.port();
        server.stop();
        // Chapter 100203 is queued while the server is down, so its download fails.
        DownloadStarter.getInstance(RuntimeEnvironment.getApplication()).addDownloadTasks(1002, 100203);
        ServiceController<DownloadService> service = runDownloads(null);
        awaitDownloads();
        assertEquals("Download failed", AppHost.lastToast());
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Download failed", shadowOf(shown).getContentText().toString());
        // A failed chapter has neither a done event nor its last page file.
        assertFalse(queue.contains("100203:6:4/4"));
        assertFalse(new File(AppConfig.DOWNLOAD_PATH + "1002/100203/.3.cynoren").exists());

        // back online, the chapter is started again as the offline list's row does
        server = new MangaServer(port).start();
        Thread.sleep(600);   // a tap comes later than the app's own (taps within 500 ms are dropped)
        // Started again as a row's tap would start it, and only if the download is allowed.
        DownloadStarter.getInstance(RuntimeEnvironment.getApplication()).startDownloadIfAllowed(1002, 100203);
        // The service from the first run is passed back, so the same instance gets the new
        // command.
        runDownloads(service);
        awaitDownloads();
        assertTrue(queue.toString(), queue.contains("100203:6:4/4"));
        assertTrue(new File(AppConfig.DOWNLOAD_PATH + "1002/100203/.3.cynoren").length() > 0);
    }
}
