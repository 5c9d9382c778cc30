/*
 * Drives the app's reader under Robolectric against a local MangaServer that each test starts
 * fresh, opening the detail screen or the reader with the intents the app itself sends. Pages are
 * turned with volume-down presses and the result is read back from the status line as "chapter
 * page/total". After each tap the tests wait on AppHost.settle so the server's answers and image
 * loads land before anything is asserted. The later tests call the slicing helpers
 * (BorderDetector, FastBorderDetector), DrawableLoadTask and SliceReadView directly, on bitmaps
 * drawn here or pages served from added routes.
 */
package com.soltetia.cartoon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.activities.ReadSettingActivity;
import com.soltetia.cartoon.bean.AdCommDetailBean;
import com.soltetia.cartoon.bean.ReadingAdBean;
import com.soltetia.cartoon.common.read.BorderDetector;
import com.soltetia.cartoon.common.read.FastBorderDetector;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.utils.DrawableLoadTask;
import com.soltetia.cartoon.common.view.adview.SitemajiAdView;
import com.soltetia.cartoon.common.view.read.LeftRightReadView;
import com.soltetia.cartoon.common.view.read.ReadMangaQueue;
import com.soltetia.cartoon.common.view.read.SliceReadView;
import com.soltetia.cartoon.entity.ReadMangaEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ApiError;
import server.MangaServer;
import server.Png;
import server.Req;
import server.Route;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 and 10, the reader: a chapter opened from the detail screen, read in both modes, its progress kept; reader settings;
 * and the rules the reader rests on: a page that fails to load, a coin chapter not bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderTest {
    /**
     * One server per test, set in setUp and stopped in tearDown; tests add routes to it and build
     * image hosts from its baseUrl.
     */
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        ReadConfig.setSmallScreenMode(false);              // the host's 360 px wide screen counts as small: upright like a phone
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The comic's detail screen, opened with the intent a home comic cell sends. */
    private static ActivityController<DetailActivity> openDetail(int mangaId) throws Exception {
        // Only mangaId is sent, as a home cell does; the component is set here so the intent
        // resolves without a start from another screen.
        Intent cell = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", mangaId);
        // setup() runs create, start and resume, and the wait after it lets the detail screen's
        // chapter list arrive before callers search its views.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, cell).setup();
        AppHost.settle(2000);
        return detail;
    }

    /** The innermost clickable view under {@code view} that holds the text. */
    private static View clickableWith(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // holds searches the whole subtree, so a clickable parent matches the text of any
        // descendant, not only its own.
        return view.hasOnClickListeners() && holds(view, text) ? view : null;
    }

    /**
     * An exact match after trimming the TextView's text; unlike clickableWith it ignores
     * visibility, so hidden descendants still count.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        // The instanceof test is part of the loop condition, so a view that is not a group skips
        // the loop and falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps a view of the detail screen and opens the reader with the intent that starts. */
    private static ActivityController<ReadActivity> tapRead(ActivityController<DetailActivity> detail, View tapped) throws Exception {
        // The tap is expected to start the reader; getNextStartedActivity takes that intent off
        // the recorded list, so a later call sees only newer starts.
        tapped.performClick();
        AppHost.settle(300);
        Intent read = shadowOf(detail.get()).getNextStartedActivity();
        assertNotNull(read);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The detail screen is paused and stopped as it would be under the reader, which is what
        // lets a test later bring it back with restart().start().resume().
        detail.pause().stop();
        // The reader is built from the exact intent the detail screen sent, so its extras
        // (chapter, pages, pay flag) reach the reader unchanged.
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        AppHost.settle(2000);
        return reader;
    }

    /** The chapter and page that the reader's status line shows. */
    private static String page(ActivityController<ReadActivity> reader) {
        // The chapter label and the progress text joined by a space, e.g. "第1话" and "1/4" give
        // "第1话 1/4".
        return ((TextView) reader.get().findViewById(R.id.tv_section_info)).getText() + " "
                + ((TextView) reader.get().findViewById(R.id.tv_progress_info)).getText();
    }

    /** The page item that the page reader shows now (right-to-left or left-to-right pager, whichever is visible). */
    private static View shownPage(ActivityController<ReadActivity> reader) {
        // The right-to-left pager is checked first; if it is not visible the left-to-right pager
        // is used without checking its visibility.
        ViewPager pager = reader.get().findViewById(R.id.vp_right_read);
        if (pager.getVisibility() != View.VISIBLE) {
            pager = reader.get().findViewById(R.id.vp_left_read);
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child counts as the current page only if its tag is an Integer equal to the
            // pager's current item; a null or other tag never matches.
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        // Reached when the current item has no page child yet, for instance before the pager has
        // laid it out.
        throw new AssertionError("no page item at " + pager.getCurrentItem());
    }

    /** Presses the volume-down key, which turns the page when volume paging is on. */
    private static void volumeDown(ActivityController<ReadActivity> reader) throws Exception {
        // Both the down and up events are dispatched, as a real key press sends them; the wait
        // after lets a page turn or a next-chapter load finish.
        reader.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppHost.settle(800);
    }

    @Test
    public void readAChapterIntoTheNextInBothModesAndResume() throws Exception {
        ActivityController<DetailActivity> detail = openDetail(1001);
        View chapter1 = clickableWith(detail.get().getWindow().getDecorView(), "第1话");
        assertNotNull(chapter1);
        ActivityController<ReadActivity> reader = tapRead(detail, chapter1);
        assertEquals("第1话 1/4", page(reader));           // the server's four pages of chapter 1
        View shown = shownPage(reader);
        assertNotNull(((ImageView) shown.findViewById(R.id.pv_read)).getDrawable());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_number).getVisibility());

        // Three presses move from page 1 to 4 of chapter 1; the fourth goes past it into chapter
        // 2.
        volumeDown(reader);
        assertEquals("第1话 2/4", page(reader));
        volumeDown(reader);
        volumeDown(reader);
        assertEquals("第1话 4/4", page(reader));
        volumeDown(reader);                                // past the last page: chapter 2 is loaded
        assertEquals("第2话 1/4", page(reader));
        volumeDown(reader);
        assertEquals("第2话 2/4", page(reader));
        assertNotNull(((ImageView) shownPage(reader).findViewById(R.id.pv_read)).getDrawable());

        reader.get().findViewById(R.id.btn_b_readmode).performClick();   // the mode panel: to the top-down reader
        reader.get().findViewById(R.id.ll_read_mode_top).performClick();
        AppHost.settle(300);
        // A frame is drawn between the waits so the top-down view gets laid out and has rows to
        // count.
        AppHost.drawFrame(reader.get());
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.fl_top_down).getVisibility());
        assertEquals(View.GONE, reader.get().findViewById(R.id.lrv_read).getVisibility());
        ViewGroup topDown = reader.get().findViewById(R.id.vrv_top_down);
        assertEquals(10, topDown.getChildCount());         // both chapters' pages as rows, a loading row at each end
        assertEquals("第2话 2/4", page(reader));
        // Row 0 is the loading row and rows 1 to 4 are chapter 1, so rows 5 to 8 are chapter 2 and
        // row 6 is its page 2, the page the status line shows.
        assertNotNull(((ImageView) topDown.getChildAt(6).findViewById(R.id.iv_read_top_down)).getDrawable());

        // The reader is finished and destroyed, then the detail screen comes back through restart,
        // so its Continue button reflects the progress the reader kept.
        reader.get().finish();
        reader.pause().stop().destroy();
        detail.restart().start().resume();
        AppHost.settle(1000);
        assertEquals("Continue 第2话", ((TextView) detail.get().findViewById(R.id.tv_read)).getText().toString());
        // Resuming from the Continue button reopens chapter 2 on page 2 and in the top-down mode,
        // so both the page and the mode were kept.
        ActivityController<ReadActivity> again = tapRead(detail, detail.get().findViewById(R.id.tv_read));
        assertEquals("第2话 2/4", page(again));
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.fl_top_down).getVisibility());
    }

    /** The reader opened on a chapter with the intent a chapter cell of the detail screen sends. */
    private static ActivityController<ReadActivity> openChapter(int mangaId, int sectionId) throws Exception {
        // Both page extras are 0 and isMustPay is 0, the values a chapter cell sends for a chapter
        // opened from its start.
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("mangaId", mangaId)
                .putExtra("appReadPage", 0).putExtra("remoteReadPage", 0).putExtra("sectionId", sectionId).putExtra("isMustPay", 0);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, read).setup();
        AppHost.settle(2000);
        return reader;
    }

    @Test
    public void theProgressBarsChapterButtonsStepToTheNextChapterAndBack() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        SeekBar bar = reader.get().findViewById(R.id.sb_progress);
        // The right chapter button jumps to chapter 2's first page; the bar counts from 0, so page
        // 1 shows as progress 0.
        reader.get().findViewById(R.id.iv_read_section_right).performClick();
        AppHost.settle(1000);
        assertEquals("第2话 1/4", page(reader));
        assertEquals(0, bar.getProgress());
        volumeDown(reader);
        assertEquals(1, bar.getProgress());
        // The left chapter button from chapter 2 lands on chapter 1's last page; with four pages
        // the bar runs 0 to 3, so page 4 is progress 3 and the max is 3.
        reader.get().findViewById(R.id.iv_read_section_left).performClick();   // back: the last page of chapter 1
        assertEquals("第1话 4/4", page(reader));
        assertEquals(3, bar.getProgress());
        assertEquals(3, bar.getMax());
    }

    @Test
    public void theScreenButtonTurnsTheReaderToLandscapeScrollingAndBack() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        TextView screen = reader.get().findViewById(R.id.btn_b_screen);
        assertEquals("Landscape", screen.getText().toString());
        // In landscape the reader leaves the page view for the top-down view, and the button's
        // label flips to offer the way back.
        screen.performClick();
        AppHost.settle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.get().getRequestedOrientation());
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.fl_top_down).getVisibility());
        assertEquals(View.GONE, reader.get().findViewById(R.id.lrv_read).getVisibility());
        assertEquals("Portrait", screen.getText().toString());
        Thread.sleep(600);                                 // taps on the button are taken at most every half second
        screen.performClick();
        AppHost.settle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.get().getRequestedOrientation());
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.lrv_read).getVisibility());
        // Back in portrait the page reader is on chapter 1's first page again, as before the round
        // trip.
        assertEquals("第1话 1/4", page(reader));
    }

    @Test
    public void volumePagingAndTheInfoBarTurnedOffInReaderSettingsTakeEffect() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        assertEquals("第1话 1/4", page(reader));
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.ll_read_status).getVisibility());
        reader.get().findViewById(R.id.btn_b_setup).performClick();
        Intent setup = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(ReadSettingActivity.class.getName(), setup.getComponent().getClassName());
        // The reader is paused while the settings screen is in front, as it would be behind it.
        reader.pause();
        ActivityController<ReadSettingActivity> settings = Robolectric.buildActivity(ReadSettingActivity.class, setup).setup();
        AppHost.settle(300);
        ListView list = settings.get().findViewById(R.id.lv_content);
        // Only the two rows whose text matches get their switch tapped; the search runs over the
        // list's laid-out children, so both rows must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), "Turn pages with volume keys") || holds(list.getChildAt(i), "Show info bar")) {
                list.getChildAt(i).findViewById(R.id.ibtn_switch).performClick();
            }
        }
        // The back arrow finishes the settings screen; the reader is then resumed so it runs with
        // the changed settings, as after a return from that screen.
        settings.get().findViewById(R.id.iv_left).performClick();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        reader.resume();
        AppHost.settle(300);

        volumeDown(reader);
        assertEquals("第1话 1/4", page(reader));          // the key no longer turns the page
        assertEquals(View.GONE, reader.get().findViewById(R.id.ll_read_status).getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadShowsItsNumberAndAReloadButton() throws Exception {
        // An AtomicBoolean lets the test flip the route's behaviour later from outside the
        // anonymous class, which can read only effectively final locals.
        final AtomicBoolean broken = new AtomicBoolean(true);
        // Only page 1 of comic 1003's chapter 1 is overridden; while broken it answers 404,
        // afterwards a 720 by 1024 placeholder PNG.
        server.route("img/page/1003_100301_1.png", new Route() {
            @Override
            public Object handle(Req req) throws Exception {
                if (broken.get()) {
                    throw ApiError.status(404, "no such image");
                }
                return new Route.Raw(200, "image/png", Png.placeholder(req.path, 720, 1024, 1));
            }
        });
        ActivityController<ReadActivity> reader = openChapter(1003, 100301);
        assertEquals("第1话 1/4", page(reader));
        View shown = shownPage(reader);
        // The failed page keeps no drawable and shows its page number, "1", with the reload button
        // beside it.
        assertNull(((ImageView) shown.findViewById(R.id.pv_read)).getDrawable());
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_number).getVisibility());
        View again = shown.findViewById(R.id.btn_again);
        assertEquals(View.VISIBLE, again.getVisibility());

        broken.set(false);                                 // the image is back: the button loads it
        again.performClick();
        AppHost.settle(1500);
        assertNotNull(((ImageView) shown.findViewById(R.id.pv_read)).getDrawable());
        assertEquals(View.GONE, shown.findViewById(R.id.tv_number).getVisibility());
    }

    @Test
    public void pagingIntoACoinChapterNotBoughtShowsNoPagesAndAsksToLogIn() throws Exception {
        // Reading starts on comic 1004's chapter 2; three presses reach page 4 of 4.
        ActivityController<ReadActivity> reader = openChapter(1004, 100402);
        volumeDown(reader);
        volumeDown(reader);
        volumeDown(reader);
        assertEquals("第2话 4/4", page(reader));
        volumeDown(reader);                                // chapter 3 costs coins
        assertEquals("第2话 4/4", page(reader));
        // This class's setUp signs no one in, and instead of turning into chapter 3 the reader
        // starts the login screen.
        Intent next = shadowOf(reader.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theReaderLoadedWithTheNextComicsPagesShowsItsFirstPage() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        LeftRightReadView pages = reader.get().findViewById(R.id.lrv_read);
        // Emptying the pager's views before updateView(true) makes it behave as on its first load,
        // with nothing shown yet.
        pages.removeAllViews();                            // a first load: no pages shown yet
        pages.updateView(true);
        AppHost.settle(300);
        assertEquals("第1话 1/4", page(reader));
    }

    /** The device's web view: each page it is sent to finishes loading, as a page that answers does. */
    @Implements(WebView.class)
    public static class ShadowLoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The success callbacks run before the real load, so a page's finished listeners fire
            // without any network answer.
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = ShadowLoadingWebView.class)
    public void aSitemajiAdAtTheChaptersEndIsShownOnItsOwnPage() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        AdCommDetailBean sitemaji = new AdCommDetailBean();
        // Vendor 15 with the server's address as the placement id; the test expects the ad page to
        // host a SitemajiAdView for it.
        sitemaji.setVendor(15);
        sitemaji.setVendorPid(server.baseUrl() + "sitemaji/ad");
        ReadingAdBean reading = new ReadingAdBean();
        // Ads is an inner class of ReadingAdBean, so it is created through an existing
        // ReadingAdBean instance.
        ReadingAdBean.Ads ads = reading.new Ads();
        ads.setAdAfterLastPage(new ArrayList<AdCommDetailBean>(Arrays.asList(sitemaji)));
        reading.setAds(ads);
        LeftRightReadView pages = reader.get().findViewById(R.id.lrv_read);
        pages.setExploreMode(1, 0);                        // an ad page after the chapter's last page
        pages.setReadingAdBean(reading);
        for (int i = 0; i < 4; i++) {
            volumeDown(reader);                            // pages 2 to 4, then the ad page
        }
        ViewGroup placeholder = shownPage(reader).findViewById(R.id.fl_adplaceholder);
        // The ad page's placeholder holds exactly one child, the ad view made for the single entry
        // given.
        assertEquals(1, placeholder.getChildCount());
        assertTrue(placeholder.getChildAt(0) instanceof SitemajiAdView);
    }

    @Test
    public void theChaptersEndPageOpensEmptyWhenTheReadingAdsCameWithoutAds() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        LeftRightReadView pages = reader.get().findViewById(R.id.lrv_read);
        pages.setExploreMode(1, 0);                        // an ad page after the chapter's last page
        pages.setReadingAdBean(new ReadingAdBean());       // the server's answer held no ads
        for (int i = 0; i < 4; i++) {
            volumeDown(reader);                            // pages 2 to 4, then the ad page
        }
        // The end page itself is shown, yet its placeholder stays empty because the bean held no
        // ads.
        assertEquals(View.VISIBLE, shownPage(reader).findViewById(R.id.view_read_ad2).getVisibility());
        assertEquals(0, ((ViewGroup) shownPage(reader).findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void readingLeftwardsPagesOntoTheChaptersEndPageBeforeTheReadingAdsCame() throws Exception {
        ActivityController<ReadActivity> reader = openChapter(1002, 100201);
        reader.get().findViewById(R.id.btn_b_readmode).performClick();   // the mode panel: pages turned to the left
        reader.get().findViewById(R.id.ll_read_mode_left).performClick();
        AppHost.settle(300);
        LeftRightReadView pages = reader.get().findViewById(R.id.lrv_read);
        // After choosing leftward reading the left pager is the visible one, which shownPage falls
        // back to.
        assertEquals(View.VISIBLE, reader.get().findViewById(R.id.vp_left_read).getVisibility());
        pages.setExploreMode(1, 0);                        // an ad page after the chapter's last page
        pages.setReadingAdBean(null);                      // no reading ads asked for yet
        for (int i = 0; i < 4; i++) {
            reader.get().showPreviousPage();               // a tap on the left: pages 2 to 4, then the ad page
            AppHost.settle(800);
        }
        assertEquals(View.VISIBLE, shownPage(reader).findViewById(R.id.view_read_ad2).getVisibility());
    }

    /** A white page 200 px wide and 1000 high with black panels over the rows given in pairs (from, to), as the sliced reader cuts. */
    private static Bitmap panels(int... rows) {
        // Each pair (from, to) becomes a black rectangle over columns 20 to 180, so every panel is
        // 160 px wide; the default Paint fills in black. An odd number of values would read past
        // the end of the array.
        Bitmap page = Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        for (int i = 0; i < rows.length; i += 2) {
            new Canvas(page).drawRect(20, rows[i], 180, rows[i + 1], new Paint());
        }
        return page;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPanelTallerThanTheScreenIsCutIntoPiecesThatCoverIt() {
        // the panel's rows 100..900 (801 with the blank row that ends it) on a 500 px screen: two pieces, the odd row in the last
        List<int[]> pieces = BorderDetector.getSegments(panels(100, 900), 500);
        assertEquals(2, pieces.size());
        // Pieces read as {left, top, width, height}: the first covers rows 100 to 499, the second
        // starts at 100 + 400 = 500 and its 401 rows bring the total to 801.
        assertArrayEquals(new int[]{20, 100, 160, 400}, pieces.get(0));
        assertArrayEquals(new int[]{20, 500, 160, 401}, pieces.get(1));
    }

    @Test
    public void theScaleInfoOfNoBitmapHoldsEveryEntryItsCallersRead() {
        // Reading the last entry proves that a null bitmap still yields arrays of four and of
        // three entries; shorter ones would throw here.
        assertEquals(0f, FastBorderDetector.getScaleInfo(null)[3], 0f);   // scale, left, right, width
        assertEquals(0f, BorderDetector.getScaleInfo(null)[2], 0f);       // scale, left, right
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShortLastPanelKeepsItsPiece() {
        // a 300 px panel, then one of 100 px (under the 200 px a piece grows to) with only white below it
        List<int[]> pieces = BorderDetector.getSegments(panels(100, 400, 600, 700), 1000);
        assertEquals(2, pieces.size());
        // The second panel starts at row 600, and its piece runs to the page's bottom: 600 + 400 =
        // 1000, the bitmap's height.
        assertArrayEquals(new int[]{20, 600, 160, 400}, pieces.get(1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDrawableLoadTaskStartedAsUsualDeliversTheImage() throws Exception {
        // PNG bytes are served as octet-stream under a .bin name, so the image must decode from
        // its bytes, whatever the type and name say.
        server.route("img/banner.bin", new Route() {
            @Override
            public Object handle(Req req) {
                return new Route.Raw(200, "application/octet-stream", Png.placeholder(req.path, 40, 30, 0));
            }
        });
        final Drawable[] loaded = new Drawable[1];
        new DrawableLoadTask(server.baseUrl() + "img/banner.bin") {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                loaded[0] = drawable;
            }
        }.execute();
        // The wait ends as soon as the callback has stored a drawable, or after 3000 at most.
        AppHost.settleUntil(() -> loaded[0] != null, 3000);
        assertNotNull(loaded[0]);
        // 40 is the width given to the placeholder, so the drawable is the served image, decoded
        // at its own size.
        assertEquals(40, ((BitmapDrawable) loaded[0]).getBitmap().getWidth());
    }

    /** A page of the sliced reader: the server's page image {@code name}. */
    private ReadMangaEntity slicedPage(String name) {
        // The page's image comes from the server's page folder under the given name, with an empty
        // query.
        ReadMangaEntity page = new ReadMangaEntity();
        page.setHostList(new ArrayList<String>(Arrays.asList(server.baseUrl() + "img/page/")));
        page.setQuery("");
        page.setReadPic(name);
        return page;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowNativeMemoryChunk.class)
    public void theSlicedReaderStaysOnItsPageWhenThePageBeforeIsCutIntoPieces() throws Exception {
        // This page holds the same two panels as aShortLastPanelKeepsItsPiece, so cutting it gives
        // two pieces.
        server.route("img/page/two-panels.png", new Route() {
            @Override
            public Object handle(Req req) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                panels(100, 400, 600, 700).compress(Bitmap.CompressFormat.PNG, 100, png);
                return new Route.Raw(200, "image/png", png.toByteArray());
            }
        });
        // A plain Activity hosts the view, so the reader's own screen and its other views play no
        // part.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SliceReadView view = new SliceReadView(host);
        host.setContentView(view);
        view.setVisibility(View.VISIBLE);
        final ReadMangaQueue queue = new ReadMangaQueue();
        queue.getEntities().add(slicedPage("two-panels.png"));
        queue.getEntities().add(slicedPage("1002_100201_2.png"));
        // setCurrentIndex returns the queue, so the cursor is placed on the second page before the
        // view is given the queue.
        view.setDescriptor(queue.setCurrentIndex(1));      // reading the second page, the first preloaded
        view.loadCurrent();
        // Both pages must have their pieces worked out before the cursor is checked: the first
        // page (the preloaded one) and the last, which is the one being read.
        AppHost.settleUntil(() -> queue.getEntities().get(0).getBitmapLocation() != null
                && queue.getEntities().get(queue.getEntities().size() - 1).getBitmapLocation() != null, 10000);
        AppHost.settle(300);                               // both pages are cut: each is now its pieces
        assertEquals(2, queue.getEntities().get(0).getBitmapLocation().size());
        ReadMangaEntity shown = queue.getEntities().get(queue.getCurrentIndex());
        assertEquals("1002_100201_2.png", shown.getReadPic());
        // Although the page before it became two entries' worth of pieces, the cursor still points
        // at the second image, on its first piece.
        assertEquals(0, shown.getLocationInt());
    }

    @Test
    public void theSlicedReaderWithItsCursorPastAShrunkQueueLoadsNothing() {
        SliceReadView view = new SliceReadView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        view.setVisibility(View.VISIBLE);                  // makes its three slice items
        ReadMangaQueue queue = new ReadMangaQueue();
        queue.getEntities().add(new ReadMangaEntity());
        queue.getEntities().add(new ReadMangaEntity());
        // The cursor is set to 1, then entry 1 is removed, leaving one entry and a cursor past the
        // end.
        queue.setCurrentIndex(1).getEntities().remove(1);
        view.setDescriptor(queue);
        // loadCurrent reports false for that cursor instead of loading an entry that is not there.
        assertFalse(view.loadCurrent());
    }
}
