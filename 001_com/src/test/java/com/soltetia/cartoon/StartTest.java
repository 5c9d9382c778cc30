/*
 * Launches the app from its splash against a local server, on a tall screen, follows the screens
 * it starts until home, and prints home's visible texts. It then checks the price-based labels on
 * the hot comics and scrolls home's feed to its end to check that the last section's cards are
 * laid out with a real size.
 */
package com.soltetia.cartoon;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynoren.cynoren.R;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LogoActivity;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1, the start: the launcher's splash runs its course to the home screen (tall, so its feed shows), whose texts are
 * printed and whose feed is laid out to its last section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class StartTest {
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
        // Follows the started screens for up to 20 s; null if home is never reached.
        HomeActivity home = AppHost.walkTo(logo, HomeActivity.class, 20000);
        assertNotNull("home screen reached", home);
        AppHost.settle(2000);
        List<String> texts = AppHost.visibleTexts(home);
        // Printed so a run's output shows what home displayed.
        System.out.println("Home screen shows: " + texts);
        assertTrue(texts.size() > 0);
        // the comics' labels come from their chapter prices: of the hot ones only 雾都侦探's newest chapter costs coins
        assertTrue(texts.contains("搶先看"));
        assertFalse(texts.contains("VIP"));

        // the feed scrolled to its end, as a user does: the last section's cards are laid out with a size
        RecyclerView feed = feed(home.getWindow().getDecorView());
        // Scrolling to the last item and settling lays out the end of the feed as a user's scroll
        // would.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        AppHost.settle(500);
        List<String> cards = new ArrayList<>();
        // Only the feed's attached children are searched, so cards that were scrolled away are not
        // counted.
        for (int i = 0; i < feed.getChildCount(); i++) {
            cards.addAll(laidOutCards(feed.getChildAt(i)));
        }
        assertTrue(cards.toString(), cards.contains("校园青春物语"));   // only in 完结佳作, the third section
    }

    private static RecyclerView feed(View view) {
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
        // A card counts only if it is laid out and its cover has a non-zero width and height. The
        // search still goes on into matching views, so cards nested in cards are found too.
        if (view instanceof VerticalMangaView && view.isLaidOut() && cover.getWidth() > 0 && cover.getHeight() > 0) {
            out.add(((TextView) view.findViewById(R.id.tv_manga_name)).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(laidOutCards(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
