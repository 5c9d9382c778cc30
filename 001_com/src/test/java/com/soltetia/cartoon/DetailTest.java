package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 to 8, the comic detail: a comic opened from its cell on the home screen, with the intent the cell sends;
 * its favourite, comments, grade and share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DetailTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The innermost clickable view whose texts hold {@code text}. */
    private static View clickableWith(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickableWith(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (view.hasOnClickListeners() && holds(view, text)) {
            return view;
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the app, walks it to the home screen and clicks the cell of the comic named {@code name}. */
    private static DetailActivity openFromHome(String name) throws Exception {
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        assertNotNull("home screen reached", home);
        AppHost.settle(2000);
        View cell = clickableWith(home.getWindow().getDecorView(), name);
        assertNotNull("home shows a cell for " + name + ": " + AppHost.visibleTexts(home), cell);
        cell.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the cell starts a screen", next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        AppHost.settle(3000);
        return detail;
    }

    @Test
    public void comicOpenedFromHomeShowsTitleIntroAndChapters() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        List<String> texts = AppHost.visibleTexts(detail);
        System.out.println("Detail shows: " + texts);
        assertTrue(texts.contains("星河旅人"));
        assertTrue(texts.toString().contains("少年驾驶旧飞船穿越星河"));
        assertTrue(texts.toString().contains("第1话"));
        assertTrue(texts.toString().contains("第3话"));
    }
}
