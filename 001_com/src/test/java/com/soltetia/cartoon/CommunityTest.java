package com.soltetia.cartoon;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.CircleCreateActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.ImageFileListActivity;
import com.soltetia.cartoon.activities.ImageFileOptActivity;
import com.soltetia.cartoon.activities.MembersActivity;
import com.soltetia.cartoon.activities.MessageActivity;
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.activities.PrivateMessageActivity;
import com.soltetia.cartoon.activities.PublishTopicActivity;
import com.soltetia.cartoon.activities.SysMessageActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.MangaServer;
import server.Png;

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

    /** A post written by this user in circle 101 through the server's path; returns its id. */
    private String post(MHRUserBean author, String text) throws Exception {
        String body = call("post/newPost", author, "clubId=101&content=" + URLEncoder.encode(text, "UTF-8"));
        return JSON.parseObject(body).getJSONObject("response").getJSONObject("post").getString("id");
    }

    /** Opens a screen with the intent a link or list of the app sends. */
    private static <T extends Activity> T show(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        AppHost.settle(2000);
        return activity;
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
        use(register("13800000001", "小明"));
        HomeActivity home = home();
        home.findViewById(R.id.tv_tab_circle).performClick();
        AppHost.settle(2000);
        View root = home.getWindow().getDecorView();
        String circle = "星河旅人圈";
        assertEquals(1, listsShowing(root, circle).size());
        clickRow(listsShowing(root, circle).get(0), circle);
        CircleContentsActivity contents = open(home, CircleContentsActivity.class);
        contents.findViewById(R.id.rl_club_add).performClick();
        AppHost.settle(1500);
        assertTrue(AppHost.visibleTexts(contents).contains(contents.getString(R.string.str_exit)));

        contents.finish();
        find(root, home.getString(R.string.str_circle_addend)).performClick();
        frames(home.findViewById(R.id.cfv_circle).findViewById(R.id.vp_content));
        AppHost.settle(2000);
        assertEquals("the hot list and the joined page", 2, listsShowing(root, circle).size());
    }

    @Test
    public void createCircleButtonOnlyOpensTheCircleScreen() throws Exception {
        // the create button makes no request: no circle is made on the server (a gap of the app)
        use(register("13800000002", "小红"));
        CircleCreateActivity create = show(CircleCreateActivity.class, new Intent());
        editTexts(create.findViewById(R.id.ccl_content)).get(0).setText("新漫画圈");
        create.findViewById(R.id.btn_circle_established).performClick();
        AppHost.settle(1000);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(CircleContentsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, server.store().table("clubs").size());
    }

    @Test
    public void publishATopicWithAPictureAndSeeItInTheCircle() throws Exception {
        use(register("13800000003", "小刚"));
        // one picture in the device's media store
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera/p1.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), Png.placeholder("p1", 64, 64, 1));
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, picture.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityController<CircleContentsActivity> circle = Robolectric.buildActivity(CircleContentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleContentsActivity.class).putExtra("clubId", "101")).setup();
        AppHost.settle(2000);
        circle.get().findViewById(R.id.iv_suspended_club).performClick();
        Intent toPublish = shadowOf(circle.get()).getNextStartedActivity();
        ActivityController<PublishTopicActivity> publish = Robolectric.buildActivity(PublishTopicActivity.class, toPublish).setup();
        AppHost.settle(500);
        publish.get().findViewById(R.id.fl_pic).performClick();
        AdapterView<?> pics = publish.get().findViewById(R.id.hlv_add_pics);
        AppHost.settle(500);
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        ImageFileListActivity albums = open(publish.get(), ImageFileListActivity.class);
        ListView albumList = albums.findViewById(R.id.lv_album);
        albumList.performItemClick(albumList.getChildAt(0), 0, 0);
        ImageFileOptActivity opt = open(albums, ImageFileOptActivity.class);
        GridView grid = opt.findViewById(R.id.gv_album_opt);
        grid.getChildAt(0).performClick();
        opt.findViewById(R.id.tv_right).performClick();
        publish.newIntent(shadowOf(opt).getNextStartedActivity());
        AppHost.settle(500);
        ((EditText) publish.get().findViewById(R.id.et_context)).setText("今天画了一张图");
        publish.get().findViewById(R.id.tv_right).performClick();
        AppHost.settle(4000);

        circle.newIntent(shadowOf(publish.get()).getNextStartedActivity());
        AppHost.settle(2000);
        assertShows(circle.get(), "今天画了一张图", true);
        Map<?, ?> post = (Map<?, ?>) server.store().table("posts").values().iterator().next();
        assertEquals("the uploaded picture is the post's", 1, ((List<?>) post.get("pictures")).size());
    }

    @Test
    public void postIsRefusedWithoutAUserAndWhenEmpty() throws Exception {
        PublishTopicActivity publish = show(PublishTopicActivity.class, new Intent().putExtra("circleSendpost", "101"));
        ((EditText) publish.findViewById(R.id.et_context)).setText("   ");
        publish.findViewById(R.id.tv_right).performClick();
        AppHost.settle(500);
        assertEquals(publish.getString(R.string.str_add_default_remind), lastToast());
        use(register("13800000004", "小李"));
        publish.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1000);
        assertEquals(publish.getString(R.string.str_input_post_content_null), lastToast());
        assertTrue(server.store().table("posts").isEmpty());
    }

    @Test
    public void replyToATopicAndLikeIt() throws Exception {
        MHRUserBean author = register("13800000005", "画师");
        String postId = post(author, "新作预告");
        int me = use(register("13800000006", "读者"));
        CircleContentsActivity circle = show(CircleContentsActivity.class, new Intent().putExtra("clubId", "101"));
        clickRow(circle.findViewById(R.id.lv_two_circle_topic), "新作预告");
        TopicDetailActivity detail = open(circle, TopicDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_send)).setText("画得真好");
        detail.findViewById(R.id.tv_send).performClick();
        AppHost.settle(2000);
        detail.findViewById(R.id.tv_nice_btn).performClick();
        AppHost.settle(1000);
        assertShows(detail, "画得真好", true);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_nice_btn)).getText().toString());
        assertEquals(1, server.store().table("replies").size());
        assertTrue(((Map<?, ?>) ((Map<?, ?>) server.store().table("posts").get(postId)).get("likers")).containsKey(me));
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

    @Test
    public void privateMessageIsReadAndAnsweredOnTheOtherSide() throws Exception {
        MHRUserBean author = register("13800000009", "画师");
        MHRUserBean reader = register("13800000010", "读者");
        String postId = post(author, "新作预告");
        call("post/newReply", reader, "ParentPostId=" + postId + "&content=" + URLEncoder.encode("什么时候更新", "UTF-8"));
        use(author);
        PrivateMessageActivity inbox = inbox();
        assertShows(inbox, "什么时候更新", true);
        inbox.findViewById(R.id.rl_bottom_commentary).performClick();
        ((EditText) inbox.findViewById(R.id.et_send)).setText("下周更新");
        inbox.findViewById(R.id.tv_send).performClick();
        AppHost.settle(1500);
        use(reader);
        assertShows(inbox(), "下周更新", true);
    }

    /** The personal messages, opened from the message centre. */
    private static PrivateMessageActivity inbox() throws Exception {
        MessageActivity centre = show(MessageActivity.class, new Intent());
        centre.findViewById(R.id.tv_msg_at).performClick();
        return open(centre, PrivateMessageActivity.class);
    }

    @Test
    public void systemMessagesAreListedAndCleared() throws Exception {
        int me = use(register("13800000011", "小王"));
        MessageActivity centre = show(MessageActivity.class, new Intent());
        centre.findViewById(R.id.tv_msg_sys).performClick();
        SysMessageActivity messages = open(centre, SysMessageActivity.class);
        String welcome = "欢迎来到圈子！加入感兴趣的圈子，和大家一起聊漫画吧。";
        assertShows(messages, welcome, true);
        messages.findViewById(R.id.tv_right).performClick();
        messages.findViewById(R.id.ll_select_all).performClick();
        messages.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1500);
        assertShows(messages, welcome, false);
        assertTrue(((List<?>) server.store().table("sysMessages").get(me)).isEmpty());
    }

    /** Robolectric draws no frames: a pager's scroll ends in the draw pass (computeScroll), run here frame by frame. */
    private static void frames(View pager) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** The device's media store as the picture pickers query it: the rows inserted, with their file paths. */
    private static final class MediaRows extends ContentProvider {
        private final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            rows.moveToPosition(-1);
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.addRow(new Object[]{values.getAsString(MediaStore.Images.ImageColumns.DATA)});
            return Uri.withAppendedPath(uri, String.valueOf(rows.getCount()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Whether the screen shows a text containing this one (the texts are in the failure message). */
    private static void assertShows(Activity activity, String text, boolean shown) {
        List<String> texts = AppHost.visibleTexts(activity);
        assertEquals(activity.getClass().getSimpleName() + " shows " + texts, shown, texts.toString().contains(text));
    }

    /** The text of the app's last toast (its own view with R.id.tv_toast). */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static List<EditText> editTexts(View root) {
        List<EditText> out = new ArrayList<>();
        if (root instanceof EditText) out.add((EditText) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(editTexts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
