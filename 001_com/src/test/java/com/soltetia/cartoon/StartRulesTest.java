/*
 * Robolectric tests of the app's start: the intro shown on a first run only, home's five tabs
 * showing one fragment each (also after recreation), a start-page ad passed over when it answers
 * late, and the splash giving up without a server. Each test gets its own server from AppHost and
 * a cleared anonymous user, so no run inherits an account. Screens are driven by advancing the
 * main looper in small steps while sleeping real time, so work on other threads can post back
 * before the next check.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.IntroActivity;
import com.soltetia.cartoon.fragments.BookFragment;
import com.soltetia.cartoon.fragments.CircleFragment;
import com.soltetia.cartoon.fragments.ClassifyFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the start rests on: intro on the first run only, the anonymous user's retries without a server, and home's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    /**
     * Index order matches the tab ids and home's getCurrentTab values; each simple name doubles as
     * the fragment's tag in the FragmentManager.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class, ClassifyFragment.class, CircleFragment.class,
            BookFragment.class, SelfFragment.class};
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so routes and store changes from one test never reach the next.
        server = AppHost.startServer();
        // a fresh install: no anonymous user kept from an earlier run in this JVM
        UserSession.clearAnonyUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next screen {@code current} starts, waiting up to {@code maxMillis}; null if none. */
    private static Intent nextScreen(Activity current, long maxMillis) throws Exception {
        // Polls in 100 ms steps of looper time, sleeping 20 ms of real time after each, so a 15000
        // ms limit allows at most 150 checks; waited counts looper time only.
        for (long waited = 0; waited < maxMillis; waited += 100) {
            // Advancing the paused main looper runs the splash's delayed posts that would start
            // the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstRunShowsIntroThenLaterRunsGoStraightHome() throws Exception {
        // On a first run the splash must lead to the intro, not home.
        Intent next = nextScreen(AppHost.launch(), 15000);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        ViewPager pager = intro.findViewById(R.id.vp_intro);
        // Jumps to the last page without animation; the idle that follows lets the pager lay that
        // page out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks every child that has a click listener, since the child index of the last page is
        // not fixed.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Finishing the intro must start home and store firstuse_intro as false; getBoolean
        // returns the given default of true when the key is absent.
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SaveDataStore.getBoolean("firstuse_intro", true));

        // a later run: no intro, the splash leads to home itself, and the intro stays marked as seen
        next = nextScreen(AppHost.launch(), 15000);
        // The second launch in the same test sees the stored flag and goes straight to home.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SaveDataStore.getBoolean("firstuse_intro", true));
        // Per its message, this asserts no new anonymous user was made on the server, because the
        // kept one is reused.
        assertNull("the kept anonymous user is used again", server.store().user(100002));
    }

    @Test
    public void homeTabsEachShowTheirOwnFragment() throws Exception {
        // opened as the splash opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("str_fromType", 1);
        // str_fromType 1 is the extra the splash sets when it opens home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppHost.settle(1000);
        int[] tabs = {R.id.tv_tab_home, R.id.tv_tab_classify, R.id.tv_tab_circle, R.id.tv_tab_book, R.id.tv_tab_self};
        // Walks from the last tab back to the first, so each click leaves the tab shown before it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            TextView tab = home.findViewById(tabs[i]);
            tab.performClick();
            AppHost.settle(300);
            assertEquals(i, home.getCurrentTab());
            assertTrue(tab.isSelected());
            for (int j = 0; j < tabs.length; j++) {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[j].getSimpleName());
                // For tab i, only fragment i may be visible; a fragment not yet added counts as
                // not visible, and the message names the fragment that failed.
                assertEquals(TAB_FRAGMENTS[j].getSimpleName(), i == j, f != null && f.isVisible());
            }
        }
    }

    @Test
    public void homeRecreatedOnTheMeTabShowsOneTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("str_fromType", 1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        AppHost.settle(1000);
        controller.get().findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(300);
        // turned: the screen is made again with the fragments it kept
        HomeActivity home = controller.recreate().get();
        AppHost.settle(1000);
        for (int j = 0; j < TAB_FRAGMENTS.length; j++) {
            Fragment f = home.getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[j].getSimpleName());
            assertEquals(TAB_FRAGMENTS[j].getSimpleName(), j == home.getCurrentTab(), f != null && f.isVisible());
        }
    }

    /** Two start-page ads of the ad server: the first answers too late and is passed over, the next is shown. */
    @Test
    public void theSplashShowsTheNextAdServerAdAfterOneTimesOut() throws Exception {
        // Turns on timely loading of start ads in the global config the server hands out.
        server.store().config().put("globalConfig", Collections.singletonMap("adConfig", Collections.singletonMap("isTimelyLoadStartAd", 1)));
        String[] places = {"late", "on-time"};
        for (int i = 0; i < places.length; i++) {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("isIntergrated", 1);
            ad.put("vendor", 1);
            ad.put("vendorPid", places[i]);
            ad.put("canIgnore", 1);
            ad.put("showLimitNum", 10);
            // Keys 1 and 2 keep the "late" ad first in the table.
            server.store().table("startPageAds").put(i + 1, ad);
        }
        CountDownLatch done = new CountDownLatch(1);
        server.route("api/v12/ads/get", req -> {
            // The request for the "late" ad blocks until the latch opens or 20 s pass, longer than
            // the splash's 15 s loop, so that ad always misses its wait.
            if (new String(req.body, "UTF-8").contains("late")) done.await(20, TimeUnit.SECONDS);
            return Collections.singletonMap("batch_ma", Collections.singletonList(Collections.singletonMap("Html", "<p>ad</p>")));
        });
        // a later run: the first one keeps the server's settings
        SaveDataStore.putBoolean("firstuse_intro", false);
        // A first full run to home lets the app fetch the server's ad settings before the timed
        // launch.
        AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        AppHost.settleUntilStartAdsLoadTimely();
        Activity logo = AppHost.launch();
        View skip = logo.findViewById(R.id.tv_skip_ad);
        // the splash's clock runs at about real speed, so the ad server's answer comes within its wait as it would
        for (int waited = 0; waited < 15000 && skip.getVisibility() != View.VISIBLE && !logo.isFinishing(); waited += 20) {
            // Looper time and real time both advance 20 ms per step; the loop ends when the skip
            // button shows, the splash finishes, or 15 s pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Opens the latch so the held request finishes before tearDown stops the server.
        done.countDown();
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.VISIBLE, logo.findViewById(R.id.ad_web_view).getVisibility());
    }

    @Test
    public void withoutServerTheSplashRetriesTheAnonymousUserThenGivesUp() throws Exception {
        // With the server stopped before launch, every anonymous-user request fails.
        server.stop();
        Activity logo = AppHost.launch();
        // Steps 500 ms at a time, for up to 15 s, until the splash finishes.
        for (int waited = 0; waited < 15000 && !logo.isFinishing(); waited += 500) {
            AppHost.settle(500);
        }
        assertTrue("splash gives up", logo.isFinishing());
        assertNull("no screen follows", shadowOf(logo).getNextStartedActivity());
        // three tries, each failure told, then the give-up message
        assertEquals(4, ShadowToast.shownToastCount());
        // Toasts use a custom view, so the text is read from its tv_toast field rather than from
        // the toast itself.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(logo.getString(R.string.str_token_failure), text.getText().toString());
    }
}
