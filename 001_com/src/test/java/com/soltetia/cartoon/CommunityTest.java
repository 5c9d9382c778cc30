package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.MembersActivity;
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.activities.PublishTopicActivity;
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
import java.util.List;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 19 to 22, the community, as far as they run: a follow from a user's page, seen on both sides, and the post
 * checks. Screens that show a circle's, post's or message's text stop in ContentSpanUtils, whose tag pattern the first
 * commit left emptied (see the README).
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

    /** Registers a phone account through the server's register path. */
    private MHRUserBean register(String phone, String nickName) throws Exception {
        String body = call("v1/adult/user/register", null, "mode=1&phoneCodeVerify=1&userPassword=pw&telephone=" + phone
                + "&nickName=" + URLEncoder.encode(nickName, "UTF-8"));
        return JSON.parseObject(JSON.parseObject(body).getString("response"), MHRUserBean.class);
    }

    /** Keeps the user in the app's session store, as a login leaves it. */
    private static int use(MHRUserBean user) {
        UserSession.clearUserState();
        UserSession.saveUser(user);
        return UserSession.getUserId();
    }

    /** A form POST to the server as this user (null: no token); returns the reply's text. */
    private String call(String path, MHRUserBean as, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (as != null) {
            c.setRequestProperty("Authorization", as.getTokenResult().getScheme() + " " + as.getTokenResult().getParameter());
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Opens a screen with the intent a link or list of the app sends. */
    private static <T extends Activity> T show(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        AppHost.settle(2000);
        return activity;
    }

    @Test
    public void postIsRefusedWithoutAUserAndWhenEmpty() throws Exception {
        PublishTopicActivity publish = show(PublishTopicActivity.class, new Intent().putExtra("circleSendpost", "101"));
        ((EditText) publish.findViewById(R.id.et_context)).setText("   ");
        publish.findViewById(R.id.tv_right).performClick();
        AppHost.settle(500);
        assertEquals(publish.getString(R.string.str_add_default_remind), AppHost.lastToast());
        use(register("13800000004", "小李"));
        publish.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1000);
        assertEquals(publish.getString(R.string.str_input_post_content_null), AppHost.lastToast());
        assertTrue(server.store().table("posts").isEmpty());
    }

    @Test
    public void followAUserFromTheirPageAndSeeTheFollowOnBothSides() throws Exception {
        MHRUserBean author = register("13800000007", "画师");
        MHRUserBean reader = register("13800000008", "读者");
        use(reader);
        OtherHomeActivity page = show(OtherHomeActivity.class, new Intent().putExtra("userId", author.getUserId()));
        page.findViewById(R.id.iv_attention).performClick();
        AppHost.settle(1000);
        assertShows(show(MembersActivity.class, new Intent().putExtra("fansAttentionMember", 2)), "画师", true);
        use(author);
        assertShows(show(MembersActivity.class, new Intent().putExtra("fansAttentionMember", 1)), "读者", true);
    }

    /** Whether the screen shows a text containing this one (the texts are in the failure message). */
    private static void assertShows(Activity activity, String text, boolean shown) {
        List<String> texts = AppHost.visibleTexts(activity);
        assertEquals(activity.getClass().getSimpleName() + " shows " + texts, shown, texts.toString().contains(text));
    }

}
