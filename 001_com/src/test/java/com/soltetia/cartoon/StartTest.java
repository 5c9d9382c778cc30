/*
 * Robolectric tests that start a local manga server before each test and stop it after, then
 * launch the app and follow it from the splash screen to the home screen. One test reads the home
 * screen's texts and scrolls the home feed to its end to check that the last section's cards are
 * laid out. The other taps through a detail page, each tab and the sign-in screen, and gathers
 * every tappable control that cannot be used. Both tests rely on the recursive helpers below.
 * `touch` presses a view at the centre of its visible area, sending the event through the window
 * root. `unusable`, `feed` and `laidOutCards` walk the view tree depth first.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynoren.cynoren.R;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LogoActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the start: the launcher's splash runs its course to the home screen (tall, so its feed shows), whose texts are
 * printed and whose feed is laid out to its last section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class StartTest {
    /**
     * A new server is created in setUp and stopped in tearDown, so each test gets its own
     * instance.
     */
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
    public void splashRunsToHomeScreen() throws Exception {
        Activity logo = AppHost.launch();
        assertTrue(logo instanceof LogoActivity);
        HomeActivity home = AppHost.walkTo(logo, HomeActivity.class, 20000);
        assertNotNull("home screen reached", home);
        AppHost.settle(2000);
        List<String> texts = AppHost.visibleTexts(home);
        System.out.println("Home screen shows: " + texts);
        assertTrue(texts.size() > 0);
        // the comics' labels come from their chapter prices: of the hot ones only 雾都侦探's newest chapter costs coins
        assertTrue(texts.contains("搶先看"));
        assertFalse(texts.contains("VIP"));

        // the feed scrolled to its end, as a user does: the last section's cards are laid out with a size
        RecyclerView feed = feed(home.getWindow().getDecorView());
        // Scrolling to the last adapter position makes the RecyclerView lay out the final section,
        // and settle lets that layout run.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        AppHost.settle(500);
        List<String> cards = new ArrayList<>();
        // Only the children attached after the scroll are searched, so the assertion holds only if
        // the last section is among them.
        for (int i = 0; i < feed.getChildCount(); i++) {
            cards.addAll(laidOutCards(feed.getChildAt(i)));
        }
        assertTrue(cards.toString(), cards.contains("校园青春物语"));   // only in 完结佳作, the third section
    }

    /** The walk from the start on a phone of 360 by 740 dp: the detail page of the feed's first comic, each tab and the sign-in
     * screen that the Me tab's "Log in" opens, each tapped by touch, show each control that a user taps with a size, on the
     * screen and reached by a touch at its centre. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screensFromTheStartAreUsableOnAPhone() throws Exception {
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        AppHost.settle(1500);
        List<String> faults = new ArrayList<>();
        // The pressed result that touch returns is ignored here; the tap only has to open the
        // detail screen.
        touch(home.findViewById(R.id.mangaview1), MotionEvent.ACTION_UP);
        Activity detail = AppHost.follow(home);
        assertTrue(detail instanceof DetailActivity);
        faults.addAll(unusable(detail.getWindow().getDecorView()));
        // The whole decor view of home is checked after every tab, so a fault that shows on
        // several tabs is listed once per tab.
        for (int tab : new int[]{R.id.tv_tab_home, R.id.tv_tab_classify, R.id.tv_tab_circle, R.id.tv_tab_book, R.id.tv_tab_self}) {
            touch(home.findViewById(tab), MotionEvent.ACTION_UP);
            AppHost.settle(1500);
            faults.addAll(unusable(home.getWindow().getDecorView()));
        }
        // This runs after the last tab (tv_tab_self) has been shown, which is where the "Log in"
        // control is searched for.
        touch(AppHost.clickableWith(home.getWindow().getDecorView(), "Log in"), MotionEvent.ACTION_UP);
        Activity login = AppHost.follow(home);
        assertTrue(login instanceof LoginActivity);
        faults.addAll(unusable(login.getWindow().getDecorView()));
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** Presses {@code view}'s centre on the window's root and lifts the finger with {@code end} (UP taps, CANCEL only presses). */
    private static boolean touch(View view, int end) {
        // The events go to the root, not to the view, so hit-testing chooses the receiver as it
        // would for a finger. If another view covers the centre, that view takes the touch and
        // this one is never pressed.
        View root = view.getRootView();
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        // The coordinates are the centre of the visible part only. For example, a visible rect
        // from (0,100) to (200,148) gives the point (100,124).
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Inside scrolling containers Android delays the pressed state until the tap timeout has
        // passed, so the looper idles 10 ms past it before pressed is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        // This is read before the end event, because both UP and CANCEL clear the pressed state.
        boolean reached = pressed(view);
        // The event keeps the same down time and comes 200 ms later. CANCEL ends the gesture
        // without a click, while UP lets the click run.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, end, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Idling runs whatever the end event posted, such as the click and any screen it starts.
        shadowOf(Looper.getMainLooper()).idle();
        return reached;
    }

    private static boolean pressed(View view) {
        // Descendants are checked first, so a press taken by a child inside the view still counts
        // as the view being reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pressed(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view.isPressed();
    }

    /** The shown controls under {@code view} that a user can't tap: no size, off the screen (outside a list or scroll) or
     * covered at their centre by another view that takes the touch. */
    private static List<String> unusable(View view) {
        List<String> out = new ArrayList<>();
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view.hasOnClickListeners()) {
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
            Rect shown = new Rect();
            boolean onScreen = view.getGlobalVisibleRect(shown);
            // The checks run in order and only the first failure is recorded, so each view adds at
            // most one fault.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                out.add(name + " is 0 px");
            } else if (!scrolls(view) && (!onScreen || shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
                out.add(name + " is off the screen");
            } else if (onScreen && view.isEnabled() && !touch(view, MotionEvent.ACTION_CANCEL)) {
                out.add(name + " is not reached by a touch");
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(unusable(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Whether the view sits in a list, a pager or a scroll, which a user moves to bring it into view. */
    private static boolean scrolls(View view) {
        // The walk climbs until the parent is no longer a View, which is where the view tree ends.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AbsListView || parent instanceof RecyclerView || parent instanceof ScrollView
                    || parent instanceof HorizontalScrollView || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView feed(View view) {
        // The first match in depth-first order is returned. If there is none the result is null,
        // and the test then fails when it uses the feed.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HomeModularAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names on the comic cards under {@code view} that are laid out with a size, their covers too. */
    private static List<String> laidOutCards(View view) {
        List<String> out = new ArrayList<>();
        View cover = view.findViewById(R.id.iv_manga_cover);
        // For views without that id the cover lookup gives null, but the type and layout checks
        // come first and short-circuit, so cover is read only on laid-out cards.
        if (view instanceof VerticalMangaView && view.isLaidOut() && cover.getWidth() > 0 && cover.getHeight() > 0) {
            out.add(((TextView) view.findViewById(R.id.tv_manga_name)).getText().toString());
        }
        // The walk continues into matched cards as well, so any card nested inside another is
        // collected too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(laidOutCards(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
