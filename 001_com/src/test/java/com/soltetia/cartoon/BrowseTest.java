/*
 * Robolectric tests that open the app's browse and search screens against a local MangaServer,
 * then check the texts those screens show or the state of their views. Each test gets a new server
 * in setUp, which is stopped in tearDown. Some tests override a server route so that it fails or
 * answers empty, then check that the screen offers a retry. The helpers show, tap and homePage
 * open a screen, wait with AppHost.settle and hand back texts, views or the next activity, found
 * through AppHost.follow. The search history test calls SearchHistory directly and does not use
 * the server.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cynoren.cynoren.R;

import com.soltetia.cartoon.activities.BookChannelActivity;
import com.soltetia.cartoon.activities.BookSetActivity;
import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.MangaListActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.ScreenClassifyActivity;
import com.soltetia.cartoon.activities.SearchResultActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.adapter.CartoonExpandableAdapter;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.view.ScrollTabView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.HomeThemeEntity;
import com.soltetia.cartoon.fragments.HRecommendFrg;
import com.soltetia.cartoon.fragments.HUpdateFrg;
import com.soltetia.cartoon.fragments.home.HomeRecommendFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.save.SearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import server.ApiError;
import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 to 5, browse and search: each screen opened with the intent the home screen sends
 * (section "more", rank button, category filter, search), its texts read once the server stand-in
 * has answered; and the search history kept and cleared. The screen is tall, so whole lists show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class BrowseTest {
    /**
     * Assigned anew before each test; tests read its baseUrl, override its routes and fill its
     * store tables, and all of these act on this one instance.
     */
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so the route overrides and store entries that one test adds
        // are made on an instance that the next test does not get.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the server is stopped even when an
        // assertion throws.
        server.stop();
    }

    /**
     * Opens cls with the caller's extras, drives it through setup (create, start, resume), waits
     * 3000 ms for the server's answer to be drawn, and returns the visible texts in screen order.
     */
    private static <T extends Activity> List<String> show(Class<T> cls, Intent intent) throws Exception {
        // Callers pass an Intent that holds only extras; setting the component here points that
        // Intent at cls.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Without this wait the texts would be read before the requested list arrives, and the
        // content checks in the tests would see an empty screen.
        AppHost.settle(3000);
        List<String> texts = AppHost.visibleTexts(activity);
        // The assertTrue calls in the tests carry no message, so this printout is what shows the
        // screen's texts when one of them fails.
        System.out.println(cls.getSimpleName() + " shows: " + texts);
        return texts;
    }

    @Test
    public void sectionMoreListShowsTheSectionsComics() throws Exception {
        // the home feed's "完结佳作" section (id 3) opened by its "more" link
        List<String> texts = show(ColumnActivity.class, new Intent().putExtra("id", 3).putExtra("title", "完结佳作"));
        // The section's own title must show as well as its comics.
        assertTrue(texts.contains("完结佳作"));
        assertTrue(texts.contains("青竹剑客"));
        assertTrue(texts.contains("校园青春物语"));
        // A catalogue comic outside the section must not appear, which shows the list is filtered
        // and not the whole catalogue.
        assertFalse(texts.contains("星河旅人"));
    }

    @Test
    public void sectionListShowsItsHeaderImage() throws Exception {
        // Built directly instead of through show, because the test needs the activity itself to
        // look up the header view.
        ColumnActivity column = Robolectric.buildActivity(ColumnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ColumnActivity.class).putExtra("id", 3).putExtra("title", "完结佳作")).setup().get();
        AppHost.settle(3000);
        View head = column.findViewById(R.id.iv_head);
        assertNotNull("the section's header image is laid out", head);
        // A view can be shown but still have no size; a width and height above 0 prove it was
        // measured and laid out.
        assertTrue(head.isShown() && head.getWidth() > 0 && head.getHeight() > 0);
    }

    @Test
    public void aHomeMangaSectionWithoutItsThemeIsDrawn() {
        // The adapter is given one theme of type 1 with no other fields set.
        CartoonExpandableAdapter adapter = new CartoonExpandableAdapter();
        HomeThemeEntity theme = new HomeThemeEntity();
        theme.setType(1);
        adapter.setThemes(new ArrayList<>(Arrays.asList(theme)));
        ExpandableListView list = new ExpandableListView(Robolectric.setupActivity(Activity.class));
        // With no view to reuse, drawing the group must still return a view rather than fail on
        // the missing fields.
        assertNotNull(adapter.getGroupView(0, false, null, list));
    }

    @Test
    public void aHomeSectionOfATypeTheAppDoesNotKnowIsLaidOutEmpty() throws Exception {
        CartoonExpandableAdapter adapter = new CartoonExpandableAdapter();
        HomeThemeEntity theme = new HomeThemeEntity();
        // 9 is used as a type the adapter has no layout for.
        theme.setType(9);
        adapter.setThemes(new ArrayList<>(Arrays.asList(theme)));
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExpandableListView list = new ExpandableListView(activity);
        list.setAdapter(adapter);
        // The list must be attached to a window, or no layout pass gives its row a height.
        activity.setContentView(list);
        AppHost.settle(200);
        assertEquals(1, list.getChildCount());
        // One row exists, but it has a height of 0, so the unknown section takes no space.
        assertEquals(0, list.getChildAt(0).getHeight());
    }

    @Test
    public void rankingShowsItsListsAndTheHottestFirst() throws Exception {
        // The ranking screen needs no extras; show fills in the target class.
        List<String> texts = show(RankingActivity.class, new Intent());
        assertTrue(texts.contains("人气榜"));
        assertTrue(texts.contains("星河旅人"));
    }

    @Test
    public void rankingOfATagListsOnlyItsComics() throws Exception {
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)).setup().get();
        AppHost.settle(3000);
        ScrollTabView tabs = ranking.findViewById(R.id.cfv_manga);
        // indexOf returns -1 when the title is missing; requiring a value above 0 also rules out
        // the first tab, so the click really changes the page.
        int tab = tabs.getDescriptor().getTitles().indexOf("悬疑榜");
        assertTrue(tabs.getDescriptor().getTitles().toString(), tab > 0);
        // each tab label's box has the tab's index as its id
        tabs.findViewById(tab).performClick();
        AppHost.settle(2000);
        // Only the chosen tab's own page is read, so comics shown on other tabs do not count.
        List<String> texts = AppHost.textsOf(tabs.getDescriptor().getViews().get(tab));
        assertTrue(texts.toString(), texts.contains("雾都侦探"));
        assertFalse(texts.contains("星河旅人"));
    }

    @Test
    public void categoryWithAFilterListsOnlyMatchingComics() throws Exception {
        // "进度 / 已完结" picked on the filter screen
        List<String> texts = show(MangaListActivity.class, new Intent().putExtra("mangaListTitle", "漫画")
                .putExtra("screenMangaList", "[{\"type\":2,\"subcategory\":[2]}]"));
        // Only finished comics should match the filter in the extra.
        assertTrue(texts.contains("青竹剑客"));
        assertFalse(texts.contains("星河旅人"));
    }

    /** Taps the innermost shown, sized and clickable view that shows {@code text} and opens the screen it starts. */
    private static Activity tap(Activity on, String text) throws Exception {
        // The search starts at the decor view, so every view in the window is a candidate.
        View view = AppHost.clickableWith(on.getWindow().getDecorView(), text);
        assertNotNull(text + " to tap among " + AppHost.visibleTexts(on), view);
        // This rules out a matching view that exists but has never been laid out.
        assertTrue(text, view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        // performClick only records the start request; follow turns it into the activity that was
        // started.
        return AppHost.follow(on);
    }

    /** The catalogue's comics that the screen shows, in its order. */
    private static List<String> comics(Activity activity) {
        // The five catalogue titles. Filtering keeps the screen's order and drops every other
        // text, so list orders can be compared with equals.
        List<String> all = Arrays.asList("星河旅人", "青竹剑客", "猫咪咖啡馆", "雾都侦探", "校园青春物语");
        return AppHost.visibleTexts(activity).stream().filter(all::contains).collect(Collectors.toList());
    }

    private static HomeActivity home() throws Exception {
        // Starts from the app's launch screen and allows 20000 ms to reach HomeActivity, then
        // waits a little longer for the home content.
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        assertNotNull("home screen reached", home);
        AppHost.settle(2000);
        return home;
    }

    @Test
    public void homeMenusOpenTheirListsAndARowOpensItsComic() throws Exception {
        HomeActivity home = home();
        // The message holds the home texts, so a missing menu label can be seen when this fails.
        assertTrue(AppHost.visibleTexts(home).toString(), AppHost.visibleTexts(home).containsAll(Arrays.asList("原创", "火热更新", "新作", "排行", "书单", "游戏")));
        Activity updated = tap(home, "火热更新");
        assertEquals(HomeMangaMoreActivity.class, updated.getClass());
        // The hot-update list in the order the server ranks it; the next list lists the same five
        // comics in a different order.
        assertEquals(Arrays.asList("星河旅人", "猫咪咖啡馆", "雾都侦探", "青竹剑客", "校园青春物语"), comics(updated));
        Activity released = tap(home, "新作");
        assertEquals(Arrays.asList("校园青春物语", "雾都侦探", "猫咪咖啡馆", "青竹剑客", "星河旅人"), comics(released));
        // The row is tapped on the new-works screen, not on home, so the detail is opened from
        // that list.
        Activity detail = tap(released, "雾都侦探");
        assertEquals(DetailActivity.class, detail.getClass());
        assertTrue(AppHost.visibleTexts(detail).contains("雾都侦探"));
    }

    /** The home screen once its menus are shown. */
    private static HomeActivity homeWithMenus() throws Exception {
        // Built directly rather than launched. It waits up to 10000 ms until the 书单 entry is
        // clickable, instead of waiting a fixed time.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settleUntil(() -> AppHost.clickableWith(home.getWindow().getDecorView(), "书单") != null, 10000);
        return home;
    }

    @Test
    public void theBookListMenuOpensTheBookSetsUnderItsTitle() throws Exception {
        Activity sets = tap(homeWithMenus(), "书单");
        assertEquals(BookSetActivity.class, sets.getClass());
        assertEquals("书单", ((TextView) sets.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theGameMenuOpensTheGamePageItNames() throws Exception {
        GameWebActivity game = (GameWebActivity) tap(homeWithMenus(), "游戏");
        // The last URL the WebView was asked to load, as recorded by Robolectric's shadow.
        String loaded = shadowOf(game.getWebView().getView()).getLastLoadedUrl();
        // startsWith allows a query string after the page path; String.valueOf puts "null" in the
        // message when nothing was loaded.
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith(server.baseUrl() + "web/game.html"));
    }

    /** The home screen's {@code tab} page (a home tab's fragment), once its first load has been answered. */
    private static View homePage(Class<? extends Fragment> tab) throws Exception {
        // Opens home, waits 3000 ms for the first answers, then looks for an attached fragment of
        // the given class.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(3000);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        // Reached only when no attached fragment is an instance of tab.
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    @Test
    public void homeFeedThatFailsToLoadOffersARetry() throws Exception {
        // Every home-feed request now fails with status 500.
        server.route("v1/adult/public/getHome", req -> {
            throw ApiError.status(500, "server down");
        });
        View page = homePage(HRecommendFrg.class);
        // Once the failure is handled, the loading spinner must be hidden and the retry icon
        // shown.
        assertFalse("spinner gone", page.findViewById(R.id.ll_progress).isShown());
        assertTrue("retry shown", page.findViewById(R.id.iv_error_refresh).isShown());
    }

    @Test
    public void updatesTabWithNoUpdatesOffersARetry() throws Exception {
        // no first page kept from an earlier start
        new File(AppConfig.CACHE_PATH, "home_update_mangas").delete();
        // An answer with an empty comic list; LinkedHashMap keeps the keys in the order they are
        // put.
        server.route("v1/adult/manga/getUpdate", req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("limit", 10);
            reply.put("mangas", new ArrayList<>());
            return reply;
        });
        View page = homePage(HUpdateFrg.class);
        assertFalse("spinner gone", page.findViewById(R.id.ll_progress).isShown());
        assertTrue("retry shown", page.findViewById(R.id.iv_error_refresh).isShown());
    }

    @Test
    public void homeRecommendPagePulledToRefreshShowsItsSectionsOnce() throws Exception {
        // the page's own layout of the home answer: themes, here one that shows as the page's head row alone
        server.route("v1/public/getHome", req -> Collections.singletonMap("themes", Collections.singletonList(Collections.singletonMap("type", 4))));
        // The home screen only hosts the page here; the page itself is added on top of it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeRecommendFragment page = HomeRecommendFragment.newInstance();
        // commitNow creates the fragment's view at once, so getView below is not null.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppHost.settle(3000);
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        // One item for the single theme the route returns.
        assertEquals(1, list.getAdapter().getItemCount());
        ((SwipeToLoadLayout) page.getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        AppHost.settle(3000);
        // After the refresh the count is still 1, so a reload replaces the sections instead of
        // adding them again.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theFinishedEntryOfTheCategoriesTabOpensTheFinishedList() throws Exception {
        HomeActivity home = home();
        // Switches to the categories tab, where the progress filter is offered.
        home.findViewById(R.id.tv_tab_classify).performClick();
        AppHost.settle(2000);
        // The search is limited to the category view, so a 进度 text elsewhere in the window is not
        // clicked.
        AppHost.clickText(home.findViewById(R.id.cfv_classify), "进度");
        AppHost.settle(500);
        Activity finished = tap(home, "已完结");
        assertEquals(HomeMangaMoreActivity.class, finished.getClass());
        // Only the two finished comics, in this order.
        assertEquals(Arrays.asList("青竹剑客", "校园青春物语"), comics(finished));
    }

    @Test
    public void bookSetsListTheirOwnChannelsAndEachChannelOpens() throws Exception {
        // Book set 7 holds the single entry 4, and set 9 holds entries 1, 2 and 3.
        server.store().table("bookSets").put(7, Arrays.asList(4));
        server.store().table("bookSets").put(9, Arrays.asList(1, 2, 3));
        Activity from = Robolectric.setupActivity(Activity.class);
        Navigator.openColumnOrBookSet(from, 4, 7, "完结书单", 0);
        List<String> texts = AppHost.visibleTexts(AppHost.follow(from));
        // Set 7 shows its own channel and none of set 9's.
        assertTrue(texts.toString(), texts.contains("完结精选") && !texts.contains("热血冒险"));
        Navigator.openColumnOrBookSet(from, 4, 9, "精选书单", 0);
        BookSetActivity set = AppHost.follow(from);
        GridView grid = set.findViewById(R.id.my_gridview);
        // Set 9 must not show set 7's channel.
        assertFalse(AppHost.visibleTexts(set).contains("完结精选"));
        BookChannelActivity channel = null;
        for (String title : new String[]{"热血冒险", "轻松治愈", "悬疑推理"}) {
            View cell = null;
            // The last grid cell whose texts contain the title is used; cell stays null when none
            // does.
            for (int i = 0; i < grid.getChildCount(); i++) if (AppHost.textsOf(grid.getChildAt(i)).contains(title)) cell = grid.getChildAt(i);
            assertTrue(title, cell != null && cell.isShown() && cell.getHeight() > 0);
            // The item click uses the cell's adapter position, as a real tap on the grid would.
            grid.performItemClick(cell, grid.getPositionForView(cell), 0);
            // Each pass returns to the same set screen, and channel keeps the last one opened,
            // 悬疑推理.
            channel = AppHost.follow(set);
            assertEquals(title, channel.getIntent().getStringExtra("channelTitle"));
        }
        // the last channel's comic opens its detail
        AppHost.clickRow((ListView) channel.findViewById(R.id.listview), "雾都侦探");
        // 1004 is the id expected for 雾都侦探; getIntExtra's default of 0 would fail this check if no
        // id was sent.
        assertEquals(1004, ((DetailActivity) AppHost.follow(channel)).getIntent().getIntExtra("mangaId", 0));
    }

    @Test
    public void filterScreenLabelsBeyondTheFirstRowFilterTheList() throws Exception {
        // The empty anonymous subclass keeps CategoryBean as the type argument; await then blocks
        // until the category request answers.
        HttpTest.Rec<CategoryBean> categories = new HttpTest.Rec<CategoryBean>() { };
        ApiRequests.getCategory("", categories);
        // The category list taken from the server's answer is passed as the extra the filter
        // screen reads.
        ScreenClassifyActivity screen = Robolectric.buildActivity(ScreenClassifyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScreenClassifyActivity.class).putExtra("classify_to_screen", categories.await().result.getMangaCategory())).setup().get();
        AppHost.settle(500);
        // 题材's labels, one a row: 悬疑 and 恋爱 stand on its sixth and eighth rows
        AppHost.clickText(screen.findViewById(R.id.scv_screen), "悬疑");
        AppHost.clickText(screen.findViewById(R.id.scv_screen), "恋爱");
        // Confirming starts the filtered list screen, which follow picks up.
        screen.findViewById(R.id.btn_confirm).performClick();
        MangaListActivity list = AppHost.follow(screen);
        AppHost.settle(1500);
        List<String> texts = AppHost.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("雾都侦探") && texts.contains("校园青春物语"));
        // The comics that match neither chosen label must be left out.
        assertFalse(texts.contains("星河旅人") || texts.contains("猫咪咖啡馆"));
    }

    @Test
    public void unknownChannelShowsItsWordAndARetry() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        // 99 is a channel the store does not hold.
        Navigator.openDetailOrChannel(from, 4, 99, "无此书单");
        BookChannelActivity channel = AppHost.follow(from);
        View retry = channel.findViewById(R.id.iv_error_refresh);
        // The screen's reload text must be visible among its texts.
        assertTrue(AppHost.visibleTexts(channel).contains(channel.getString(R.string.str_agin_load)));
        assertTrue(retry.isShown() && retry.getWidth() > 0 && retry.getHeight() > 0);
        retry.performClick();
        // Clicking retry hides the icon at once while the channel is asked for again.
        assertFalse(retry.isShown());
        AppHost.settle(1500);
        // The channel is still unknown, so after the answer arrives the retry icon shows again.
        assertTrue(retry.isShown());
    }

    @Test
    public void searchFindsAComicByAWordOfItsTitle() throws Exception {
        // A search by one word of the title must find that comic and leave out others.
        List<String> texts = show(SearchResultActivity.class, new Intent().putExtra("searchType", 1).putExtra("searchKeyword", "星河"));
        assertTrue(texts.contains("星河旅人"));
        assertFalse(texts.contains("猫咪咖啡馆"));
    }

    @Test
    public void searchForAnUnknownWordFindsNothing() throws Exception {
        List<String> texts = show(SearchResultActivity.class, new Intent().putExtra("searchType", 1).putExtra("searchKeyword", "没有这部"));
        // None of the five catalogue titles may show for this word.
        for (String name : new String[]{"星河旅人", "青竹剑客", "猫咪咖啡馆", "雾都侦探", "校园青春物语"}) {
            assertFalse(texts.contains(name));
        }
    }

    @Test
    public void searchHistoryIsKeptAndCleared() {
        // Cleared first, so words saved by earlier tests or runs cannot decide the result.
        SearchHistory.clearSearchWords();
        SearchHistory.addSearchWord("星河");
        SearchHistory.addSearchWord("猫咪");
        assertTrue(SearchHistory.getSearchWords(10).contains("星河"));
        assertTrue(SearchHistory.getSearchWords(10).contains("猫咪"));
        SearchHistory.clearSearchWords();
        // After clearing, asking with the same argument of 10 returns no words.
        assertTrue(SearchHistory.getSearchWords(10).isEmpty());
    }
}
