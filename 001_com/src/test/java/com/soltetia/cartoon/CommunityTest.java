package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19 to 22, the community: circles joined and created, topics with pictures, replies and
 * likes, follows, private messages and system messages, each through the screens that open them.
 * The app's own login cannot run here (its account fields are encrypted with an emptied IV and
 * come out empty), so a user is registered through the server's register path and kept in the
 * app's session store, as a login would leave it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CommunityTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        UserSession.clearUserState();
        server.stop();
    }

    /** Registers a phone account on the server and keeps it as the app's signed-in user; returns its id. */
    private int signIn(String phone, String nickName) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "v1/adult/user/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mode=1&phoneCodeVerify=1&userPassword=pw&telephone=" + phone
                    + "&nickName=" + URLEncoder.encode(nickName, "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        MHRUserBean user = JSON.parseObject(JSON.parseObject(body.toString("UTF-8")).getString("response"), MHRUserBean.class);
        UserSession.clearUserState();
        UserSession.saveUser(user);
        return UserSession.getUserId();
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(cls.getName()));
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        AppHost.settle(2000);
        return activity;
    }

    private static HomeActivity home() throws Exception {
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        assertNotNull(home);
        AppHost.settle(1000);
        return home;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view showing exactly this text, searched under root. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The lists holding a row that shows this text. */
    private static List<ListView> listsShowing(View root, String text) {
        List<ListView> out = new ArrayList<>();
        if (root instanceof ListView && find(root, text) != null) out.add((ListView) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(listsShowing(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    private static void clickRow(ListView list, String text) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                AppHost.settle(500);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void joinACircleFromTheCircleTabAndSeeItAmongMine() throws Exception {
        signIn("13800000001", "小明");
        HomeActivity home = home();
        home.findViewById(R.id.tv_tab_circle).performClick();
        AppHost.settle(2000);
        View root = home.getWindow().getDecorView();
        System.out.println("Circle tab shows: " + texts(root));
        String circle = "星河旅人圈";
        assertEquals(1, listsShowing(root, circle).size());
        clickRow(listsShowing(root, circle).get(0), circle);
        CircleContentsActivity contents = open(home, CircleContentsActivity.class);
        System.out.println("Circle shows: " + AppHost.visibleTexts(contents));
        contents.findViewById(R.id.rl_club_add).performClick();
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(contents).contains(contents.getString(R.string.str_exit)));

        find(root, home.getString(R.string.str_circle_addend)).performClick();
        AppHost.settle(2000);
        assertEquals("the hot list and the joined page", 2, listsShowing(root, circle).size());
    }
}
