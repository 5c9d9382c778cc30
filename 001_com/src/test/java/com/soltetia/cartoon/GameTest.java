package com.soltetia.cartoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.IntroActivity;
import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.activities.game.GameCircleListActivity;
import com.soltetia.cartoon.activities.game.GameDetailActivity;
import com.soltetia.cartoon.activities.game.GameDownloadManageActivity;
import com.soltetia.cartoon.activities.game.GameFineActivity;
import com.soltetia.cartoon.activities.game.GamePacketDetailActivity;
import com.soltetia.cartoon.activities.game.GamePacketNotesActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.dialog.GameCodeDialog;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.services.MHRDownloadService;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.greendao.dao.DaoMaster;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
 * Job 28, the game centre: its list from the server (its featured games and game circles opened from their bars), a game's page, gift codes (one per user and
 * gift, kept in "my packets"), a game's apk downloaded with progress into download management, and
 * the H5 game page with the app's JS interface.
 */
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
        // the app keeps its user in static fields: the next test starts without one, as a fresh install
        UserSession.clearUserState();
        UserSession.clearAnonyUser();
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.settle(2000);
        System.out.println(cls.getSimpleName() + " shows: " + AppHost.visibleTexts(activity));
        return activity;
    }

    /** Opens the screen that {@code from} started last, which must be {@code cls}. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The text of the app's last toast (its own view). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void gameCentreListsTheServersGamesAndOpensAGamesPage() throws Exception {
        // the "me" tab opens the native game centre when no H5 game centre is configured
        GameCenterHomeActivity centre = open(GameCenterHomeActivity.class, new Intent());
        List<String> texts = AppHost.visibleTexts(centre);
        for (String game : new String[]{"星河远征", "江湖剑影", "猫咪物语"}) {
            assertTrue(game, texts.contains(game));
        }
        assertTrue(texts.contains("Featured"));
        assertNull("nothing failed to load", ShadowToast.getLatestToast());

        // a row of the list opens that game's page: its intro, its gift packets, the other games
        ListView list = centre.findViewById(R.id.lv_game_home);
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("江湖剑影")) row = i;
        }
        assertTrue(row >= 0);
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        GameDetailActivity detail = next(centre, GameDetailActivity.class);
        List<String> page = AppHost.visibleTexts(detail);
        assertTrue(page.contains("行走江湖、拜师学艺的武侠角色扮演。"));
        assertTrue(page.contains("江湖剑影新手礼包"));
        assertTrue(page.contains("猫咪物语"));
    }

    /** Taps the "more" (shown, sized) of the game centre's bar of this name and opens the screen it starts. */
    private static Activity more(GameCenterHomeActivity centre, String bar) throws Exception {
        ListView list = centre.findViewById(R.id.lv_game_home);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_hot_circle);
            View more = list.getChildAt(i).findViewById(R.id.tv_more);
            if (name == null || !bar.contentEquals(name.getText())) continue;
            assertTrue(bar, more.isShown() && more.getWidth() > 0 && more.getHeight() > 0);
            more.performClick();
            return AppHost.follow(centre);
        }
        throw new AssertionError("no bar " + bar + " in " + AppHost.visibleTexts(centre));
    }

    @Test
    public void theGameCentresFeaturedAndCirclesBarsOpenTheirLists() throws Exception {
        // the Me tab's game centre entry opens the native game centre when it is on and no H5 one is configured
        HashMap<String, Object> game = new HashMap<>();
        game.put("enableMyGameCenter", 1);
        game.put("gameCenterUrl", "");
        server.store().config().put("globalConfig", Collections.singletonMap("gameConfig", game));
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(2000);
        View entry = home.findViewById(R.id.tv_game_center);
        assertTrue(entry.isShown());
        entry.performClick();
        GameCenterHomeActivity centre = AppHost.follow(home);

        Activity fine = more(centre, "Featured");
        assertEquals(GameFineActivity.class, fine.getClass());
        assertTrue(AppHost.visibleTexts(fine).contains("星河远征"));
        Activity circles = more(centre, "热门圈子");
        assertEquals(GameCircleListActivity.class, circles.getClass());
        for (Object club : server.store().table("clubs").values()) {
            assertTrue(AppHost.visibleTexts(circles).contains(((Map<?, ?>) club).get("name")));
        }
    }

    /** A game's "playing now" row shows a head for each user who has opened the game's page. */
    @Test
    public void aGamesPageShowsTheHeadsOfThoseWhoOpenedIt() throws Exception {
        AppHost.signIn(server, "玩家甲");
        open(GameDetailActivity.class, new Intent().putExtra("gameId", "g1"));
        UserSession.clearUserState();
        AppHost.signIn(server, "玩家乙");
        GameDetailActivity detail = open(GameDetailActivity.class, new Intent().putExtra("gameId", "g1"));
        final android.view.ViewGroup heads = detail.findViewById(R.id.ll_people_head);
        AppHost.settleUntil(() -> heads.getChildCount() == 2, 5000);
        assertEquals(View.VISIBLE, heads.getVisibility());
        assertEquals(2, heads.getChildCount());
    }

    @Test
    public void aGiftCodeIsClaimedOnceAndKeptInMyPackets() throws Exception {
        // the app's own start makes the (anonymous) user the codes are given to
        assertNotNull(AppHost.walkTo(AppHost.launch(), IntroActivity.class, 20000));
        int userId = UserSession.getCurrentUserId();
        assertTrue(server.store().user(userId) != null);
        GamePacketDetailActivity gift = open(GamePacketDetailActivity.class, new Intent().putExtra("giftId", "g2_1"));
        assertTrue(AppHost.visibleTexts(gift).contains("江湖剑影新手礼包"));

        gift.findViewById(R.id.btn_packet_dole).performClick();
        AppHost.settle(2000);
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof GameCodeDialog) shown = d;
        assertNotNull("the code is shown", shown);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> kept = (List<Map<String, Object>>) server.store().table("giftRecords").get(userId);
        assertEquals(1, kept.size());
        String code = (String) kept.get(0).get("secretKey");
        assertEquals(code, ((TextView) shown.findViewById(R.id.et_game_activation_code)).getText().toString());
        shown.dismiss();

        // a second claim of the same gift: the server gives no code and says why
        gift.findViewById(R.id.btn_packet_dole).performClick();
        AppHost.settle(2000);
        assertEquals("您已领取过该礼包", toastText());
        assertEquals(1, kept.size());

        // "my packets" lists the code
        gift.findViewById(R.id.tv_load_dole).performClick();
        GamePacketNotesActivity mine = next(gift, GamePacketNotesActivity.class);
        assertTrue(AppHost.visibleTexts(mine).contains(code));
    }

    @Test
    public void aGameIsDownloadedWithProgressAndListedInDownloads() throws Exception {
        GameDetailActivity detail = open(GameDetailActivity.class, new Intent().putExtra("gameId", "g3").putExtra("gameName", "猫咪物语"));
        detail.findViewById(R.id.ib_game_erection).performClick();
        AppHost.settle(300);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // on a mobile network the app asks first
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the download service was asked", service);
        // the progress the download service reports to the screens
        final List<Integer> seen = new ArrayList<>();
        MHRDownloadHelper.getInstance(detail).addDownloadObserver(new DownloadObserver() {
            @Override
            public void onFileInfo(MHRDownloadFileChanger.DownFileInfo info) {
                if ("g3".equals(info.getId()) && info.getPercent() > 0) seen.add(info.getPercent());
            }

            @Override
            public void onMessage(String message) {
            }
        });
        Robolectric.buildService(MHRDownloadService.class, service).create().startCommand(0, 1);
        File apk = new File(MHRDownloadHelper.getInstance(detail).getApkPath(server.baseUrl() + "game/apk/g3.apk"));
        for (long end = System.currentTimeMillis() + 15000; (!seen.contains(100) || MHRDownloadHelper.getInstance(detail).isDownloading("g3"))
                && System.currentTimeMillis() < end; ) {
            AppHost.settle(100);
        }
        AppHost.settle(300);
        System.out.println("progress seen: " + seen + "; the page shows " + AppHost.visibleTexts(detail));
        assertTrue("progress grew step by step: " + seen, seen.size() > 2 && seen.get(0) < 100 && seen.contains(100));
        assertEquals(100, ((RoundProgressBarWidthNumber) detail.findViewById(R.id.rpb_game_progress)).getProgress());
        assertEquals(300 * 1024, apk.length());
        // the finished download is recorded: the page leaves "downloading" and the saved state says "downloaded"
        assertFalse(AppHost.visibleTexts(detail).contains("Downloading"));
        assertEquals("6", GameDownloadHelper.queryDownloadById("g3").getApkIsInstalled());

        GameDownloadManageActivity downloads = open(GameDownloadManageActivity.class, new Intent());
        List<String> listed = AppHost.visibleTexts(downloads);
        assertTrue(listed.contains("猫咪物语"));
        assertTrue("finished, ready to install: " + listed, listed.contains("100%") && listed.contains("Install") && !listed.contains("Pause"));
    }

    /** An app update that raises the saved-data version keeps the game downloads the older version listed. */
    @Test
    public void aGameDownloadIsStillListedAfterAnUpdateRaisesTheDataVersion() throws Exception {
        com.soltetia.cartoon.entity.GameDownloadEntity game = new com.soltetia.cartoon.entity.GameDownloadEntity();
        game.setGameId("g3");
        game.setGameName("猫咪物语");
        game.setApkIsInstalled("6");
        GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(game));
        // the step SQLite's helper takes when an update raises the schema version (it is 1, the first, today:
        // a file at 0 is a new one, which it creates rather than upgrades)
        DatabaseOpenHelper helper = ((ManhuarenApplication) RuntimeEnvironment.getApplication()).getReleaseHelper();
        helper.onUpgrade(helper.getWritableDb(), DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);

        List<String> listed = AppHost.visibleTexts(open(GameDownloadManageActivity.class, new Intent()));
        assertTrue("the kept download is listed, ready to install: " + listed, listed.contains("Downloaded") && listed.contains("Install"));
    }

    @Test
    public void aDownloadPausedAndResumedOnAGiftsPageIsNoLongerSavedAsPaused() throws Exception {
        GamePacketDetailActivity gift = open(GamePacketDetailActivity.class, new Intent().putExtra("giftId", "g2_1"));
        gift.findViewById(R.id.btn_game_erection).performClick();
        confirmMobileDownload();
        String gameId = ((com.soltetia.cartoon.entity.GameDownloadEntity) gift.findViewById(R.id.btn_game_erection).getTag()).getGameId();
        assertFalse(GameDownloadHelper.queryDownloadById(gameId).getIsDownloadStop());
        // pause, then resume
        gift.findViewById(R.id.rl_game_download).performClick();
        AppHost.settle(300);
        assertTrue(GameDownloadHelper.queryDownloadById(gameId).getIsDownloadStop());
        gift.findViewById(R.id.rl_game_download).performClick();
        confirmMobileDownload();
        assertEquals("4", GameDownloadHelper.queryDownloadById(gameId).getApkIsInstalled());
        assertFalse("the resumed download is saved as running", GameDownloadHelper.queryDownloadById(gameId).getIsDownloadStop());
    }

    /** The last shown row of the list whose game, 星河远征, offers Install. */
    private static int installRow(ListView list) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (texts(list.getChildAt(i)).contains("星河远征") && list.getChildAt(i).findViewById(R.id.btn_game_erection) != null) return i;
        }
        throw new AssertionError("no row offers 星河远征");
    }

    /** An install that the user cancels on the mobile-network question leaves the game's row, drawn again, ready to install. */
    @Test
    public void anInstallCancelledOnAMobileNetworkLeavesTheRowReadyToInstall() throws Exception {
        GameCenterHomeActivity centre = open(GameCenterHomeActivity.class, new Intent());
        GameFineActivity fine = open(GameFineActivity.class, new Intent());
        for (ListView list : new ListView[]{centre.findViewById(R.id.lv_game_home), fine.findViewById(R.id.lv_game_fine)}) {
            int row = installRow(list);
            list.getChildAt(row).findViewById(R.id.btn_game_erection).performClick();
            AppHost.settle(300);
            assertTrue("the app asks first", ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
            View again = list.getAdapter().getView(list.getFirstVisiblePosition() + row, null, list);
            assertEquals(View.VISIBLE, again.findViewById(R.id.btn_game_erection).getVisibility());
            assertEquals(View.GONE, again.findViewById(R.id.rl_game_download).getVisibility());
        }
    }

    /** A download paused from a game's row shows as paused when the row is drawn again (scrolled off and back). */
    @Test
    public void aDownloadPausedInAGameListStaysPausedWhenItsRowIsDrawnAgain() throws Exception {
        GameCenterHomeActivity centre = open(GameCenterHomeActivity.class, new Intent());
        GameFineActivity fine = open(GameFineActivity.class, new Intent());
        for (ListView list : new ListView[]{centre.findViewById(R.id.lv_game_home), fine.findViewById(R.id.lv_game_fine)}) {
            int row = installRow(list);
            list.getChildAt(row).findViewById(R.id.btn_game_erection).performClick();
            confirmMobileDownload();
            list.getChildAt(row).findViewById(R.id.rl_game_download).performClick();
            View again = list.getAdapter().getView(list.getFirstVisiblePosition() + row, null, list);
            assertEquals(View.VISIBLE, again.findViewById(R.id.rl_game_download).getVisibility());
            assertEquals("the pause mark", View.VISIBLE, again.findViewById(R.id.iv_download_state).getVisibility());
        }
    }

    /** On a mobile network the app asks before a download starts: the user confirms. */
    private static void confirmMobileDownload() throws Exception {
        AppHost.settle(300);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        }
        AppHost.settle(300);
    }

    @Test
    public void theGameWebPageReachesTheAppThroughItsInterface() throws Exception {
        String url = server.baseUrl() + "web/game.html";
        GameWebActivity web = open(GameWebActivity.class, new Intent().putExtra("h5GameUrl", url));
        WebView view = web.getWebView().getView();
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(url));
        IMHRGameJavascriptInterface js = (IMHRGameJavascriptInterface) shadowOf(view).getJavascriptInterface("mhr");
        assertNotNull(js);

        js.replaceGameTitle("星河远征");
        AppHost.settle(200);
        assertEquals("星河远征", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // the account keys go only to the maker's own pages, not to this one
        assertEquals("", js.getConfig());
        js.gotoGameDetail("g1");
        GameDetailActivity detail = next(web, GameDetailActivity.class);
        assertTrue(AppHost.visibleTexts(detail).contains("驾驶舰队探索星河的策略游戏。"));
    }
}
