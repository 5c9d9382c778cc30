/*
 * Robolectric tests that drive the app's screens against a local MangaServer, then check both what
 * the screens show and what the server stored. Each test seeds the server through server.store()
 * before opening the screen that reads it, opens screens through open or next, and reads the
 * results back from the store and from Robolectric shadows: started intents, shown dialogs, posted
 * notifications, toasts and WebView state. next follows the intent the previous screen started, so
 * a chain of screens keeps its extras. setUp starts the server and empties FileProvider's static
 * root cache, and tearDown clears the static user session and stops the server, so no test
 * inherits another's user or folders.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.FeedbackActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.IntroActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.UpdateDialog;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.module.push.mi.MHRMiPushMessageReceiver;
import com.soltetia.cartoon.module.save.UserSession;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 29 to 33: the in-app browser and its JS interface, feedback, the upgrade check and its
 * download, a push message opening its comic, and the intro pages of a first run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WebTest {
    /**
     * Assigned in setUp before each test and stopped in tearDown; every test body reaches it
     * through baseUrl() or store().
     */
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, because the app's requests go to this server's base
        // URL.
        server = AppHost.startServer();
        // the file provider keeps its folders for the process, and each test here has folders of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened by reflection and read with a null
        // target; emptying the map makes the next content URI lookup build its roots again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // the app keeps its user in static fields: the next test starts without one, as a fresh install
        UserSession.clearUserState();
        // Both the signed-in and the anonymous user are cleared, because firstStart relies on the
        // app's start creating a new anonymous user.
        UserSession.clearAnonyUser();
        // The failing-download test stops the server itself, so for that test this call runs on a
        // server that is already stopped.
        server.stop();
    }

    /**
     * setClass fills in the component, so a bare Intent and an intent caught from another screen
     * both work; setup() runs the activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Two seconds let the screen's requests to the local server return before the test asserts
        // on what it shows.
        AppHost.settle(2000);
        // The printed texts make a failing run readable; nothing is asserted here.
        System.out.println(cls.getSimpleName() + " shows: " + AppHost.visibleTexts(activity));
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        // getNextStartedActivity takes the intent off the activity's queue, so each started screen
        // is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The caught intent is reused as it is, so extras such as mangaId reach the new screen
        // unchanged.
        return open(cls, intent);
    }

    /** The app's own start, run to its intro pages: it makes the (anonymous) user the server knows. */
    private IntroActivity firstStart() throws Exception {
        // The launch is walked for up to 20 seconds, which covers the start screens' requests; a
        // null result fails the assertion below.
        IntroActivity intro = AppHost.walkTo(AppHost.launch(), IntroActivity.class, 20000);
        assertNotNull(intro);
        // The server's user table must hold the id the app now keeps, which shows the start
        // registered its user there.
        assertNotNull(server.store().user(UserSession.getCurrentUserId()));
        return intro;
    }

    private static String toastText() {
        // Delegates to GameTest, so both test classes read toasts the same way.
        return GameTest.toastText();
    }

    /**
     * Returns the last recorded dialog of the class that is still showing, or null when there is
     * none. A dismissed earlier dialog of the same class is passed over in favour of a newer one.
     */
    private static Dialog shown(Class<? extends Dialog> cls) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) found = d;
        return found;
    }

    /**
     * Returns the visible texts under root in depth-first layout order; buttons count too, since
     * they are TextViews.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that isn't VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out, so a blank label never appears as "".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aServerPageOpensInTheInAppBrowserAndItsScriptReachesTheApp() throws Exception {
        firstStart();
        String url = server.baseUrl() + "web/notice.html";
        // a banner or link of type 0 opens a titled web page this way
        MHRWebActivity web = open(MHRWebActivity.class, new Intent().putExtra("webType", 3).putExtra("webAdUrl", url).putExtra("webTitle", "公告"));
        // The title bar shows the webTitle extra.
        assertEquals("公告", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView view = web.getWebView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The browser appends a query to the given address. Only the prefix url + "?" and the gui
        // parameter holding the user id are checked, so other parameters may vary.
        assertTrue(loaded, loaded.startsWith(url + "?") && loaded.contains("gui=" + UserSession.getUserId()));

        // the page the browser gets from the server calls the app's "mhrapp" interface
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // The page is fetched here by URL, because Robolectric's WebView does not run the page it
        // loads.
        try (InputStream in = new URL(loaded).openStream()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) page.write(buf, 0, n);
        }
        assertTrue(page.toString("UTF-8").contains("window.mhrapp.getConfig()"));
        // The object the app registered under the name "mhrapp" is taken from the shadow WebView
        // and called from Java in the page's place.
        IMHRGameJavascriptInterface js = (IMHRGameJavascriptInterface) shadowOf(view).getJavascriptInterface("mhrapp");
        assertNotNull(js);
        // it answers with the signed-in user and the app's servers, which the page shows
        com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSON.parseObject(js.getConfig());
        assertEquals(UserSession.getCurrentUserId(), config.getIntValue("userID"));
        // The page's API server must be the local server, so the app under test points at it.
        assertEquals(server.baseUrl(), config.getString("mangaApiServer"));
        // a route call opens the screen it names, with its parameters
        js.skipRoute(DetailActivity.class.getName(), "{\"mangaId\":1003}");
        DetailActivity detail = next(web, DetailActivity.class);
        assertEquals(1003, detail.getIntent().getIntExtra("mangaId", 0));
        // The detail screen has loaded comic 1003 from the server and shows its title.
        assertTrue(AppHost.visibleTexts(detail).contains("猫咪咖啡馆"));
    }

    /** A class link or a route call opens its screen from the app's own pages only, not from a page elsewhere. */
    @Test
    public void aClassLinkOpensItsScreenFromTheAppsOwnPagesOnly() throws Exception {
        String link = "class://" + DetailActivity.class.getName() + "/{\"mangaId\":1003}";
        MHRWebActivity own = open(MHRWebActivity.class, new Intent().putExtra("webType", 3)
                .putExtra("webAdUrl", server.baseUrl() + "web/activity.html"));
        // The WebViewClient is called directly, as the WebView would call it on a navigation.
        shadowOf(own.getWebView()).getWebViewClient().shouldOverrideUrlLoading(own.getWebView(), link);
        // This test makes no firstStart call, so it runs without a user created on the server.
        Intent started = shadowOf(own).getNextStartedActivity();
        // The link was honoured because the page came from the server's own base URL.
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1003, started.getIntExtra("mangaId", 0));

        MHRWebActivity elsewhere = open(MHRWebActivity.class, new Intent().putExtra("webType", 3)
                .putExtra("webAdUrl", "https://elsewhere.example/page.html"));
        shadowOf(elsewhere.getWebView()).getWebViewClient().shouldOverrideUrlLoading(elsewhere.getWebView(), link);
        // nor through the page's script interface, which also keeps the user's session from it
        IMHRGameJavascriptInterface js = (IMHRGameJavascriptInterface) shadowOf(elsewhere.getWebView()).getJavascriptInterface("mhrapp");
        js.skipRoute(DetailActivity.class.getName(), "{\"mangaId\":1003}");
        // The activity's queue stays empty after both the link and the route call.
        assertNull(shadowOf(elsewhere).getNextStartedActivity());
        // On a page from elsewhere the interface returns an empty string, not the config JSON.
        assertEquals("", js.getConfig());
    }

    @Test
    public void feedbackIsSentAndKeptAndAnEmptyOneIsRefused() throws Exception {
        firstStart();
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        // The title bar's right-hand text acts as the send button.
        TextView send = feedback.findViewById(R.id.tv_right);
        // The server's table of kept feedback, keyed by the server; only its values are read.
        Map<Object, Object> kept = server.store().table("opinions");

        // nothing typed: the send button does nothing
        assertFalse(send.hasOnClickListeners());
        send.performClick();
        // Half a second gives any request time to reach the server before the table is checked.
        AppHost.settle(500);
        assertTrue(kept.isEmpty());

        // only blanks: the app sends it, the server refuses it
        ((EditText) feedback.findViewById(R.id.et_content)).setText("   ");
        send.performClick();
        // A second and a half covers the round trip and the toast that answers it.
        AppHost.settle(1500);
        assertTrue(kept.isEmpty());
        // Refused blanks show the error string, and the form stays open for editing.
        assertEquals(feedback.getString(R.string.str_feedback_error), toastText());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("阅读页偶尔白屏");
        ((EditText) feedback.findViewById(R.id.et_contact_content)).setText("reader@example.com");
        send.performClick();
        AppHost.settle(1500);
        assertEquals(1, kept.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> opinion = (Map<String, Object>) kept.values().iterator().next();
        assertEquals("阅读页偶尔白屏", opinion.get("content"));
        assertEquals("reader@example.com", opinion.get("contact"));
        // The user id is read through Number, so the check holds whatever integer type the store
        // keeps.
        assertEquals(UserSession.getCurrentUserId(), ((Number) opinion.get("userId")).intValue());
        assertEquals(feedback.getString(R.string.str_feedback_success), toastText());
        // A successful send shows the success toast and closes the form.
        assertTrue(feedback.isFinishing());
    }

    /** Me → Feedback, a text and two pictures picked from the device's images: the server gets both, kept as sent. */
    @Test
    public void feedbackWithTwoPickedPicturesReachesTheServer() throws Exception {
        firstStart();
        // Each row is width, height and colour: a 60×40 blue picture, then a 30×50 red one.
        int[][] pictures = {{60, 40, Color.BLUE}, {30, 50, Color.RED}};
        AppHost.deviceImages(pictures);

        // Built directly instead of through open, so the settle and tab taps below are done by
        // hand.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        // Opens the "me" tab, whose list holds the feedback row.
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(1500);
        AppHost.clickRow((ListView) home.findViewById(R.id.lv_self), home.getString(R.string.str_setting_feedback));
        // The controller is kept so that a new intent can later be delivered to this same form.
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) feedback.get().findViewById(R.id.et_content)).setText("图片加载失败");
        // The picture slot leads to the album list, then to a grid of that album's pictures.
        feedback.get().findViewById(R.id.fl_pic).performClick();
        Activity albums = AppHost.follow(feedback.get());
        AppHost.clickRow((ListView) albums.findViewById(R.id.lv_album), "Camera");
        Activity pick = AppHost.follow(albums);
        GridView grid = pick.findViewById(R.id.gv_album_opt);
        // The first two cells are picked in order, so the uploaded URLs line up with pictures[0]
        // and pictures[1] in the loop below.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        pick.findViewById(R.id.tv_right).performClick();
        // the picker's pictures go back to the open form, as its manifest launch mode has it
        Intent picked = shadowOf(pick).getNextStartedActivity();
        // The manifest's singleTask launch mode means the picked pictures return to the existing
        // form, so they are delivered through newIntent instead of a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(picked.getComponent(), 0).launchMode);
        feedback.newIntent(picked);
        AppHost.settle(500);
        // The counter shows the number picked.
        assertEquals("2", ((TextView) feedback.get().findViewById(R.id.tv_pic_count)).getText().toString());

        feedback.get().findViewById(R.id.tv_right).performClick();
        Map<Object, Object> kept = server.store().table("opinions");
        // Waits up to 20 seconds, since the text and both pictures are sent.
        AppHost.settleUntil(() -> !kept.isEmpty(), 20000);
        Map<?, ?> opinion = (Map<?, ?>) kept.values().iterator().next();
        assertEquals("图片加载失败", opinion.get("content"));
        List<?> urls = (List<?>) opinion.get("imageList");
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            Bitmap got;
            // Each kept URL is relative to the server's base URL.
            try (InputStream in = new URL(server.baseUrl() + urls.get(i)).openStream()) {
                got = BitmapFactory.decodeStream(in);
            }
            assertEquals(pictures[i][0], got.getWidth());
            assertEquals(pictures[i][1], got.getHeight());
            // The centre pixel is sampled; for the first picture that is (30, 20).
            int c = got.getPixel(pictures[i][0] / 2, pictures[i][1] / 2);
            // Red and blue must each lie within 16 of the source, which allows for compression
            // loss. Pure blue decoded as red 3 and blue 250 passes; green is not checked.
            assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - Color.red(pictures[i][2])) < 16
                    && Math.abs(Color.blue(c) - Color.blue(pictures[i][2])) < 16);
        }
    }

    /** Taps the settings row "check for updates". */
    private static void checkForUpdates(SettingActivity settings) throws Exception {
        // Only rows laid out as children are searched; a row scrolled out of view ends in the
        // AssertionError below.
        ListView list = settings.findViewById(R.id.lv_setting);
        String label = settings.getString(R.string.str_setting_updates);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(label)) {
                // The child index plus the first visible position gives the adapter position of
                // that row.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                // The check calls the server, so the result dialog needs time to show.
                AppHost.settle(1500);
                return;
            }
        }
        throw new AssertionError("no updates row in " + AppHost.visibleTexts(settings));
    }

    @Test
    public void anUpdateIsOfferedAndDownloadedWithProgressAndNoneWhenCurrent() throws Exception {
        // Opened without a first start; the version check needs no user.
        SettingActivity settings = open(SettingActivity.class, new Intent());

        // the app shows its manifest's version; the server's latest is that one: the app is told it is current
        assertTrue(AppHost.visibleTexts(settings).contains(settings.getString(R.string.str_version) + "1.0.1"));
        checkForUpdates(settings);
        // The same dialog class shows both the up-to-date message and the offer.
        DownloadDialog current = (DownloadDialog) shown(DownloadDialog.class);
        assertNotNull(current);
        assertTrue(texts(current.getWindow().getDecorView()).contains("已是最新版本"));
        // Dismissed so that shown() finds the next dialog, not this one.
        current.dismiss();

        // Raising the server's latest version makes the next check offer it.
        server.store().config().put("latestVersion", "99.0.0");
        checkForUpdates(settings);
        DownloadDialog offer = (DownloadDialog) shown(DownloadDialog.class);
        assertNotNull(offer);
        assertTrue(texts(offer.getWindow().getDecorView()).contains("发现新版本 99.0.0"));

        // The right-hand button accepts the download.
        offer.findViewById(R.id.tv_right_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> progress = new ArrayList<>();
        Intent install = null;
        // Polls for up to 15 seconds in 100 ms steps and stops once the installer intent appears.
        // Each round renders every notification's remote views to read their progress text, adding
        // a reading only when it differs from the last one kept.
        for (long end = System.currentTimeMillis() + 15000; install == null && System.currentTimeMillis() < end; ) {
            AppHost.settle(100);
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                if (n.contentView == null) continue;
                View shownView = n.contentView.apply(app, null);
                String p = ((TextView) shownView.findViewById(R.id.progress)).getText().toString();
                if (!p.isEmpty() && (progress.isEmpty() || !progress.get(progress.size() - 1).equals(p))) progress.add(p);
            }
            install = shadowOf(settings).getNextStartedActivity();
        }
        System.out.println("update progress: " + progress);
        assertNotNull("the downloaded apk is handed to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This is the MIME type of an Android package.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The downloaded file is 512 × 1024 = 524288 bytes, kept in the app's external "download"
        // folder under the name from download_app_name.
        assertEquals(512 * 1024, new File(app.getExternalFilesDir("download"), app.getString(R.string.download_app_name)).length());
        // At least two distinct readings show that progress was updated while the download ran.
        assertTrue("progress shown step by step: " + progress, progress.size() > 1);
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        server.store().config().put("latestVersion", "99.0.0");
        // upgradeType 1 makes the update forced; all of this config is set before the screen
        // opens.
        server.store().config().put("upgradeType", 1);
        server.store().config().put("upgradeText", "旧版本已停止服务");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        checkForUpdates(settings);
        DownloadDialog offer = (DownloadDialog) shown(DownloadDialog.class);
        assertNotNull(offer);
        assertTrue(texts(offer.getWindow().getDecorView()).contains("旧版本已停止服务"));
        // The left button, which would otherwise dismiss the offer, shows a toast and leaves the
        // dialog open.
        offer.findViewById(R.id.tv_left_btn).performClick();
        assertEquals(settings.getString(R.string.str_upgrade_force), AppHost.lastToast());
        assertTrue(offer.isShowing());
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailsSaysSoAndDoesNotHang() throws Exception {
        server.store().config().put("latestVersion", "99.0.0");
        server.store().config().put("upgradeType", 1);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        checkForUpdates(settings);
        DownloadDialog offer = (DownloadDialog) shown(DownloadDialog.class);
        assertNotNull(offer);
        // the network goes away before the apk is fetched
        server.stop();
        // Clears the toasts Robolectric recorded so far.
        ShadowToast.reset();
        offer.findViewById(R.id.tv_right_btn).performClick();
        // Waits up to 10 seconds for the dialog to close after the failure.
        AppHost.settleUntil(() -> !offer.isShowing(), 10000);
        assertFalse("the failed download lets the dialog go", offer.isShowing());
        assertNotNull("the failure is told", AppHost.lastToast());
    }

    @Test
    public void theHomeScreenOffersANewerVersionAtStartAndInstallsIt() throws Exception {
        // the server knows no newer version: nothing is offered
        open(HomeActivity.class, new Intent());
        assertNull(shown(UpdateDialog.class));

        server.store().config().put("latestVersion", "99.0.0");
        // A second home screen is opened after the server's latest version is raised; it shows the
        // offer.
        HomeActivity home = open(HomeActivity.class, new Intent());
        UpdateDialog offer = (UpdateDialog) shown(UpdateDialog.class);
        assertNotNull(offer);
        assertTrue(texts(offer.getWindow().getDecorView()).contains("发现新版本 99.0.0"));
        offer.findViewById(R.id.tv_update).performClick();
        // A one-element array lets the lambda below store the intent it finds.
        Intent[] install = new Intent[1];
        // Up to 15 seconds for the download and the installer intent.
        AppHost.settleUntil(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null, 15000);
        assertNotNull("the downloaded apk is handed to the installer", install[0]);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // from Android 7 the apk is shared through the app's file provider, not as a file: address
        assertEquals("content", install[0].getData().getScheme());
        // The dialog closes once the apk is handed on.
        assertFalse(offer.isShowing());
    }

    @Test
    public void aPushMessageOpensItsComic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        // action 5 with mid names a comic to open; the description becomes the notification text.
        message.setContent("{\"action\":5,\"mid\":1004,\"description\":\"雾都侦探 更新了\"}");
        // the push service hands the message to the app's receiver
        app.sendBroadcast(new Intent().setClass(app, MHRMiPushMessageReceiver.class).putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        AppHost.settle(300);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by id 5, the same value as the message's action; the web-page test below finds
        // its notification under 4 in the same way.
        Notification note = shadowOf(notifications).getNotification(5);
        assertNotNull("a notification is posted", note);
        assertEquals("雾都侦探 更新了", shadowOf(note).getContentText().toString());

        // tapping it starts the home screen, which opens the comic
        Intent tapped = shadowOf(note.contentIntent).getSavedIntent();
        // The home screen is built without open; next then follows the screen it starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        DetailActivity detail = next(home, DetailActivity.class);
        assertEquals(1004, detail.getIntent().getIntExtra("mangaId", 0));
        // The detail screen shows the title it loaded for comic 1004.
        assertTrue(AppHost.visibleTexts(detail).contains("雾都侦探"));
    }

    @Test
    public void aPushedWebPageOpensInTheBrowser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = server.baseUrl() + "web/notice.html";
        MiPushMessage message = new MiPushMessage();
        // action 4 carries a url instead of a comic id.
        message.setContent("{\"action\":4,\"url\":\"" + url + "\",\"description\":\"意见有回复了\"}");
        app.sendBroadcast(new Intent().setClass(app, MHRMiPushMessageReceiver.class).putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        AppHost.settle(300);

        // tapping the notification starts the home screen, which opens the page in the browser
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(note.contentIntent).getSavedIntent()).setup().get();
        String loaded = shadowOf(next(home, MHRWebActivity.class).getWebView()).getLastLoadedUrl();
        // The pushed address is loaded with a query appended, as in the first test.
        assertTrue(loaded, loaded.startsWith(url + "?"));
    }

    /** A start-page ad's link, handed on by the home screen, shows its page in the browser. */
    @Test
    public void anAdsLinkShowsItsPageInTheBrowser() throws Exception {
        String url = server.baseUrl() + "web/activity.html";
        // The ad address travels in the str_ad_web extra.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("str_ad_web", url)).setup().get();
        // Compared exactly: on this route the address loads with nothing appended.
        assertEquals(url, shadowOf(next(home, MHRWebActivity.class).getWebView()).getLastLoadedUrl());
    }

    /** The browser, already open, handed another page's address: it shows that page, not the one before. */
    @Test
    public void theOpenBrowserHandedAnotherAddressLoadsThatPage() throws Exception {
        String first = server.baseUrl() + "web/notice.html";
        String second = server.baseUrl() + "web/activity.html";
        // TYPE_AD_URL is the webType that takes its page from webAdUrl.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHRWebActivity.class)
                .putExtra("webType", MHRWebActivity.TYPE_AD_URL).putExtra("webAdUrl", first);
        ActivityController<MHRWebActivity> controller = Robolectric.buildActivity(MHRWebActivity.class, intent).setup();
        assertEquals(first, shadowOf(controller.get().getWebView()).getLastLoadedUrl());
        // A copy of the first intent with only webAdUrl replaced is delivered to the same
        // activity.
        controller.newIntent(new Intent(intent).putExtra("webAdUrl", second));
        // Checked at once, with no settle, so the load happens while the new intent is handled.
        assertEquals(second, shadowOf(controller.get().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theIntroPagesShowOnTheFirstRunOnly() throws Exception {
        IntroActivity intro = firstStart();
        ViewPager pager = intro.findViewById(R.id.vp_intro);
        int pages = pager.getAdapter().getCount();
        // The intro has three pages.
        assertEquals(3, pages);
        // the first pages cannot be tapped away; the last one leads home
        for (int i = 0; i < pager.getChildCount(); i++) assertFalse(pager.getChildAt(i).hasOnClickListeners());
        // Jumps to the last page without animation; pages 1 and 2 are then the ones created.
        pager.setCurrentItem(pages - 1, false);
        AppHost.settle(200);
        View last = null;
        // The child that has a click listener is the last page.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).hasOnClickListeners()) last = pager.getChildAt(i);
        assertNotNull(last);
        last.performClick();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Leaving the intro also finishes it.
        assertTrue(intro.isFinishing());

        // the next start goes past them
        assertNull(AppHost.walkTo(AppHost.launch(), IntroActivity.class, 6000));
    }
}
