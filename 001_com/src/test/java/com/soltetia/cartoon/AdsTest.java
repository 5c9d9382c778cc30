package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LogoActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.activities.ui.HomeAdsView;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.common.utils.StartupAdUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.adview.RankAdView;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;
import com.soltetia.cartoon.module.log.AdsRequestLogger;
import com.soltetia.cartoon.module.xfad.ApnUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ApiError;
import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27, ads: the start-page ads the app's ad server hands out (kept in the server's store), shown on the splash
 * of the app's second start (the first start runs the intro); an ad SDK slot that gets no fill; an in-list ad in the
 * ranking, from the server's strategy and ad item. The ad images
 * load through Fresco's drawee, which needs native graphics and the host's part for Fresco's buffers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowNativeMemoryChunk.class)
public class AdsTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // the server tells the app to load the start-page ads as it starts
        Map<String, Object> adConfig = new LinkedHashMap<>();
        adConfig.put("isTimelyLoadStartAd", 1);
        adConfig.put("isEnableBusinessAd", 1);
        server.store().config().put("globalConfig", Collections.singletonMap("adConfig", adConfig));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A start-page ad of the app's own: an image that may be skipped, shown up to 30 s. */
    private Map<String, Object> ownStartAd() {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("adsId", "start-1");
        ad.put("adsImageUrl", server.baseUrl() + "img/banner/1001.png");
        ad.put("vendor", 1);
        ad.put("isIntergrated", 0);
        ad.put("canIgnore", 1);
        ad.put("showDuration", 30);
        ad.put("showLimitNum", 10);
        ad.put("weight", 1);
        ad.put("skipType", 0);
        return ad;
    }

    /** Starts the app once (splash, intro, home), then again: the second splash, once its ad shows (or it moves on). */
    private static LogoActivity secondStart() throws Exception {
        assertNotNull("first start reaches home", AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000));
        AppHost.settle(1000);
        AppHost.settleUntilStartAdsLoadTimely();
        LogoActivity logo = (LogoActivity) AppHost.launch();
        // the splash's clock runs at about real speed here, so the ad server answers within the splash's wait as it would
        for (int waited = 0; waited < 8000 && logo.findViewById(R.id.tv_skip_ad).getVisibility() != View.VISIBLE; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return logo;
    }

    @Test
    public void startPageAdIsShownOnTheSplashAndSkippedToHome() throws Exception {
        server.store().table("startPageAds").put(1, ownStartAd());
        LogoActivity logo = secondStart();
        assertEquals(View.VISIBLE, logo.findViewById(R.id.iv_ad).getVisibility());
        View skip = logo.findViewById(R.id.tv_skip_ad);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        Activity home = AppHost.walkTo(logo, HomeActivity.class, 3000);
        assertNotNull("skipping the ad goes on to home", home);
    }

    @Test
    public void sdkSlotWithoutFillFallsBackToTheNextAd() throws Exception {
        // first in line: an Ad Manager (DFP) slot, whose SDK fills nothing
        Map<String, Object> dfp = new LinkedHashMap<>();
        dfp.put("adsId", "start-dfp");
        dfp.put("vendor", 18);
        dfp.put("vendorPid", "/start/dfp");
        dfp.put("vendorName", "dfp");
        dfp.put("isIntergrated", 0);
        dfp.put("canIgnore", 1);
        dfp.put("showLimitNum", 10);
        dfp.put("weight", 1);
        server.store().table("startPageAds").put(1, dfp);
        server.store().table("startPageAds").put(2, ownStartAd());
        LogoActivity logo = secondStart();
        // the splash marks the slot as failed and shows the next ad, the app's own
        assertEquals(View.VISIBLE, logo.findViewById(R.id.iv_ad).getVisibility());
        assertEquals(View.VISIBLE, logo.findViewById(R.id.tv_skip_ad).getVisibility());
        GetStartPageAdsBean kept = StartupAdUtils.loadStartPageAds();
        assertEquals("start-dfp", kept.getAds().get(0).getAdsId());
        assertTrue(kept.getAds().get(0).isLoadFail());
        assertEquals("start-1", StartupAdUtils.pickWeightedAd(kept).getAdsId());
    }

    @Test
    public void inListAdFromTheServerIsShownInTheRankingAndOpensItsTarget() throws Exception {
        // the server's strategy puts its own ad (vendor 1, item 7) second in the ranking; the item opens a comic
        Map<String, Object> slot = new LinkedHashMap<>();
        slot.put("adId", 7);
        slot.put("vendor", 1);
        slot.put("vendorPid", "rank-1");
        slot.put("vendorName", "own");
        Map<String, Object> topAd = new LinkedHashMap<>();
        topAd.put("adIndexPosition", Collections.singletonList(2));
        topAd.put("ads", Collections.singletonList(Collections.singletonMap("ads", Collections.singletonList(slot))));
        server.store().table("adsStrategy").put("rank", topAd);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("adId", 7);
        item.put("adImage", server.baseUrl() + "img/cover/1003.png");
        item.put("adTitle", "猫咪咖啡馆 新章上线");
        item.put("adContent", "街角咖啡馆的温暖日常");
        item.put("adRouteUrl", DetailActivity.class.getName());
        item.put("adRouteParams", "{\"mangaId\":1003}");
        server.store().table("adItems").put(7, item);

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)).setup().get();
        AppHost.settle(3000);
        assertTrue(AppHost.visibleTexts(ranking).contains("猫咪咖啡馆 新章上线"));
        RankAdView adRow = find(ranking.getWindow().getDecorView(), RankAdView.class);
        assertNotNull(adRow);
        ListView list = (ListView) adRow.getParent();
        list.performItemClick(adRow, list.getPositionForView(adRow), 0);
        Intent next = shadowOf(ranking).getNextStartedActivity();
        assertNotNull("the ad opens its target", next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra("mangaId", -1));
    }

    @Test
    public void anAdServerPlaceAfterAnOwnAdThatFailsIsStillAskedForInTheRanking() throws Exception {
        // the ranking's ad: the app server's own ad 8, an item it no longer has, then a place of its ad server
        Map<String, Object> own = new LinkedHashMap<>();
        own.put("adId", 8);
        own.put("vendor", 1);
        own.put("vendorPid", "rank-1");
        own.put("vendorName", "own");
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("isIntergrated", 1);
        place.put("vendor", 1);
        place.put("vendorPid", "rank-top");
        place.put("vendorName", "api");
        Map<String, Object> topAd = new LinkedHashMap<>();
        topAd.put("adIndexPosition", Collections.singletonList(2));
        topAd.put("ads", Collections.singletonList(Collections.singletonMap("ads", Arrays.asList(own, place))));
        server.store().table("adsStrategy").put("rank", topAd);
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("Html", "<p>猫咪咖啡馆 新章上线</p>");
        material.put("title", "猫咪咖啡馆 新章上线");
        server.store().table("platformAds").put("rank-top", material);

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class)).setup().get();
        AppHost.settle(3000);
        // the own ad fails, so the ad server is asked for its place, which fills the row
        assertTrue(AppHost.visibleTexts(ranking).contains("猫咪咖啡馆 新章上线"));
    }

    @Test
    public void bannerAdOfTheAdServerIsShownAtopTheCircles() throws Exception {
        // the server's banners for the circles' head (type 1) start with a place of its own ad server, which fills it
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("isIntergrated", 1);
        place.put("vendor", 1);
        place.put("vendorPid", "circle-top");
        place.put("vendorName", "api");
        server.store().table("bannerAds").put(1, Collections.singletonList(Collections.singletonMap("ads", Collections.singletonList(place))));
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("Html", "<p>猫咪咖啡馆 新章上线</p>");
        material.put("title", "猫咪咖啡馆 新章上线");
        server.store().table("platformAds").put("circle-top", material);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_circle).performClick();
        AppHost.settleUntil(() -> {
            HomeAdsView head = find(home.getWindow().getDecorView(), HomeAdsView.class);
            return head != null && head.getAdsAdapter().getBannerAt(0) != null && head.getAdsAdapter().getBannerAt(0).getmMangaPlatformAdBean() != null;
        }, 10000);
        HomeAdsView banner = find(home.getWindow().getDecorView(), HomeAdsView.class);
        // back on the banner's first page, held there
        banner.stopAutoScroll();
        find(banner, ViewPager.class).setCurrentItem(0, false);
        AppHost.settle(300);
        AdWebView ad = find(banner, AdWebView.class);
        assertNotNull("the ad is shown in the banner", ad);
        assertEquals("<p>猫咪咖啡馆 新章上线</p>", ad.getDescriptor().getText());
    }

    @Test
    public void aCircleBannerLinkingToAnAppNotInstalledIsTappedWithoutACrash() throws Exception {
        // the circles' head (type 1) starts with a banner whose link is another app's scheme, which this device lacks
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("type", 4);
        link.put("id", "scheme-1");
        link.put("title", "猫咪咖啡馆");
        link.put("imgUrl", server.baseUrl() + "img/banner/1001.png");
        link.put("url", "catcafe://open");
        server.store().table("bannerAds").put(1, Collections.singletonList(link));
        // as on a device, a link that no installed app takes is refused
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_circle).performClick();
        AppHost.settleUntil(() -> {
            HomeAdsView head = find(home.getWindow().getDecorView(), HomeAdsView.class);
            return head != null && head.getAdsAdapter().getBannerAt(0) != null && head.getAdsAdapter().getBannerAt(0).getType() == 4;
        }, 10000);
        HomeAdsView banner = find(home.getWindow().getDecorView(), HomeAdsView.class);
        banner.stopAutoScroll();
        ViewPager pages = find(banner, ViewPager.class);
        pages.setCurrentItem(0, false);
        AppHost.settle(300);
        // every page the banner holds is tapped, the scheme link's among them
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).findViewById(R.id.iv_ads_item).performClick();
        }
        AppHost.settle(300);
        assertTrue(home.findViewById(R.id.tv_tab_circle).isShown());
    }

    /** The circles' head holds only {@code first}, then {@code second}. */
    private void twoCircleBanners(Map<String, Object> first, Map<String, Object> second) {
        server.route("v1/public/getBanner", req -> Collections.singletonMap("banners",
                Arrays.asList(Collections.singletonMap("ads", Collections.singletonList(first)), Collections.singletonMap("ads", Collections.singletonList(second)))));
    }

    /** Opens the circles and waits until their head holds {@code count} banners; returns the head. */
    private static HomeAdsView circleHeadWith(int count) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_circle).performClick();
        AppHost.settleUntil(() -> {
            HomeAdsView head = find(home.getWindow().getDecorView(), HomeAdsView.class);
            return head != null && head.getAdsAdapter().getCount() == count;
        }, 10000);
        HomeAdsView head = find(home.getWindow().getDecorView(), HomeAdsView.class);
        assertEquals(count, head.getAdsAdapter().getCount());
        return head;
    }

    @Test
    public void circleBannerXfUnitFailingAfterTheBannerBeforeItWasDroppedKeepsTheScreen() throws Exception {
        // the circles' head: an ad server place it doesn't fill, so that banner is dropped; then an XF unit, whose request fails late
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("isIntergrated", 1);
        place.put("vendor", 1);
        place.put("vendorPid", "circle-top");
        place.put("vendorName", "api");
        Map<String, Object> xf = new LinkedHashMap<>();
        xf.put("vendor", 7);
        xf.put("vendorPid", "circle-xf");
        twoCircleBanners(place, xf);
        CountDownLatch held = new CountDownLatch(1);
        server.route("api/adsxf/get", req -> {
            held.await(20, TimeUnit.SECONDS);
            throw ApiError.status(500, "ad server down");
        });
        HomeAdsView head = circleHeadWith(1);
        // the XF unit, now first, asked for again and failed as well: the slot moves past it
        held.countDown();
        AppHost.settleUntil(() -> head.getAdsAdapter().getBannerAt(0).getCurAdsPosition() == 1, 10000);
        AppHost.settle(1000);
        assertEquals(1, head.getAdsAdapter().getBannerAt(0).getCurAdsPosition());
        assertTrue(head.isShown());
    }

    @Test
    public void circleBannerPlaceAnsweredAfterTheBannerBeforeItWasDroppedIsShown() throws Exception {
        // the circles' head: an XF unit the ad server doesn't fill, so that banner is dropped; then an ad server place, answered late
        Map<String, Object> xf = new LinkedHashMap<>();
        xf.put("vendor", 7);
        xf.put("vendorPid", "circle-xf");
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("isIntergrated", 1);
        place.put("vendor", 1);
        place.put("vendorPid", "circle-top");
        place.put("vendorName", "api");
        twoCircleBanners(xf, place);
        CountDownLatch held = new CountDownLatch(1);
        server.route("api/v12/ads/get", req -> {
            held.await(20, TimeUnit.SECONDS);
            return Collections.singletonMap("batch_ma", Collections.singletonList(Collections.singletonMap("Html", "<p>猫咪咖啡馆 新章上线</p>")));
        });
        HomeAdsView head = circleHeadWith(1);
        // the place, now first, is asked for again and filled
        held.countDown();
        AppHost.settleUntil(() -> head.getAdsAdapter().getBannerAt(0).getmMangaPlatformAdBean() != null, 10000);
        AppHost.settle(1000);
        assertNotNull(head.getAdsAdapter().getBannerAt(0).getmMangaPlatformAdBean());
        assertTrue(head.isShown());
    }

    @Test
    public void detailAdAfterAnUnfilledXfUnitShowsTheNextAd() throws Exception {
        // above the chapters: an XF unit that the ad server doesn't fill, then the app server's own ad 9
        Map<String, Object> xf = new LinkedHashMap<>();
        xf.put("vendor", 7);
        xf.put("vendorPid", "detail-xf");
        Map<String, Object> own = new LinkedHashMap<>();
        own.put("adId", 9);
        own.put("vendor", 1);
        Map<String, Object> detailAd = Collections.singletonMap("ads", Collections.singletonMap("adAboveChapterSection", Arrays.asList(xf, own)));
        server.store().table("adsStrategy").put("comic", Collections.singletonMap("detailAd", detailAd));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("adId", 9);
        item.put("adType", 1);
        item.put("adTitle", "猫咪咖啡馆 新章上线");
        server.store().table("adItems").put(9, item);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailActivity.class).putExtra("mangaId", 1001)).setup().get();
        AppHost.settle(3000);
        assertTrue(AppHost.visibleTexts(detail).contains("猫咪咖啡馆 新章上线"));
    }

    @Test
    public void theReadersScreenButtonReportsTheOrientationAmongTheAdEvents() throws Exception {
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("mangaId", 1002)
                .putExtra("appReadPage", 0).putExtra("remoteReadPage", 0).putExtra("sectionId", 100201).putExtra("isMustPay", 0);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        AppHost.settle(2000);
        reader.findViewById(R.id.btn_b_screen).performClick();
        // the ad events kept so far are written to the ad request log that is uploaded
        AdsRequestLogger.flush();
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "adsRequest.log");
        AppHost.settleUntil(() -> log.exists() && text(log).contains("\"event\":\"orientation\""), 5000);
        assertTrue(text(log), text(log).contains("\"event\":\"orientation\""));
    }

    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void homeRankAdRowWithoutAnAdIsDroppedOnceWithoutACrash() {
        HomeModularAdapter adapter = new HomeModularAdapter(Robolectric.setupActivity(Activity.class));
        List<HomeBaseEntity> dropped = new ArrayList<>();
        adapter.setListener(dropped::add);
        ModularRankAdEntity row = new ModularRankAdEntity(null);
        adapter.getItems().add(row);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                HomeModularAdapter.ITEM_TYPE.TYPE_RANK_ADS.ordinal());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(Collections.singletonList(row), dropped);
    }

    @Test
    public void apnOfAMobileNetworkIsReadWithoutOverflow() {
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(mobile).setExtraInfo("ctnet");
        assertNotNull(ApnUtils.getApnName(mobile));
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view) && view.isShown()) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
