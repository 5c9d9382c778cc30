package com.soltetia.cartoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.CircleCreateActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.activities.MembersActivity;
import com.soltetia.cartoon.activities.MessageActivity;
import com.soltetia.cartoon.activities.OtherHomeActivity;
import com.soltetia.cartoon.activities.PostCommentDialogActivity;
import com.soltetia.cartoon.activities.PrivateMessageActivity;
import com.soltetia.cartoon.activities.PublishTopicActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.SearchMangaEntity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.ApiError;
import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19 to 22, the community, as far as they run: joining a circle from a user's page and seeing it among mine, a
 * topic published with a picture from the device's images, the circle form a web page opens, a like on my post listed in my messages, my unread count on
 * the Me tab's Messages row, a follow seen on both sides, and the post checks. Screens that draw a circle's introduction or a post's, reply's or message's text
 * stop in ContentSpanUtils, whose tag pattern the first commit left emptied (see the README): the circle's own page,
 * the post page, the post lists, the personal and system messages.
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

    /** A user's page lists the circles they go to, each with a join button; the circle tab's third page lists mine. */
    @Test
    public void joinACircleFromAUsersPageAndSeeItAmongMine() throws Exception {
        MHRUserBean author = register("13800000011", "圈主");
        call("club/joinClub", author, "clubId=101");
        String circle = (String) ((Map<?, ?>) server.store().table("clubs").get("101")).get("name");
        use(register("13800000012", "新人"));
        OtherHomeActivity page = show(OtherHomeActivity.class, new Intent().putExtra("userId", author.getUserId()));
        page.findViewById(R.id.tv_join).performClick();
        AppHost.settle(1000);
        assertEquals(page.getString(R.string.str_exit), ((TextView) page.findViewById(R.id.tv_join)).getText().toString());
        assertTrue(((Map<?, ?>) ((Map<?, ?>) server.store().table("clubs").get("101")).get("members"))
                .containsKey(UserSession.getUserId()));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_circle).performClick();
        AppHost.settle(2000);
        AppHost.clickText(home.getWindow().getDecorView(), home.getString(R.string.str_circle_addend));
        AppHost.settle(2000);
        ViewPager pages = home.findViewById(R.id.cfv_circle).findViewById(R.id.vp_content);
        View shown = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getCurrentItem() * pages.getWidth()) shown = pages.getChildAt(i);
        }
        assertTrue(AppHost.textsOf(shown).toString(), AppHost.textsOf(shown).contains(circle));
    }

    /** A comic linked to the post and deleted again before publishing: the post goes out without it. */
    @Test
    public void aComicLinkedThenDeletedIsNotSentWithThePost() throws Exception {
        use(register("13800000018", "画友"));
        PublishTopicActivity publish = show(PublishTopicActivity.class, new Intent().putExtra("circleSendpost", "101"));
        publish.findViewById(R.id.sdv_added_manga).performClick();
        SearchMangaEntity manga = new SearchMangaEntity();
        manga.setMangaId(1001);
        manga.setMangaName("星河旅人");
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), SearchActivity.RESULT_CODE_SELECT,
                new Intent().putExtra("addedManga", manga));
        publish.findViewById(R.id.iv_del_manga).performClick();
        ((EditText) publish.findViewById(R.id.et_context)).setText("随便聊聊");
        publish.findViewById(R.id.tv_right).performClick();
        AppHost.settleUntil(() -> !server.store().table("posts").isEmpty(), 10000);
        assertEquals(-1, ((Map<?, ?>) server.store().table("posts").values().iterator().next()).get("mangaId"));
    }

    /** The picture is picked from the device's media store (one image in DCIM/Camera), uploaded, then posted. */
    @Test
    public void publishATopicWithAPictureFromTheDevicesImages() throws Exception {
        use(register("13800000013", "画手"));
        AppHost.deviceImages(new int[]{60, 40, Color.BLUE});
        ActivityController<PublishTopicActivity> publish = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent().putExtra("circleSendpost", "101")).setup();
        ((EditText) publish.get().findViewById(R.id.et_context)).setText("周末的速写");
        publish.get().findViewById(R.id.fl_pic).performClick();
        publish.get().findViewById(R.id.tv_last_pic_count).performClick();
        Activity albums = AppHost.follow(publish.get());
        AppHost.clickRow((ListView) albums.findViewById(R.id.lv_album), "Camera");
        Activity pick = AppHost.follow(albums);
        ((GridView) pick.findViewById(R.id.gv_album_opt)).getChildAt(0).performClick();
        pick.findViewById(R.id.tv_right).performClick();
        publish.newIntent(shadowOf(pick).getNextStartedActivity());
        AppHost.settle(500);
        publish.get().findViewById(R.id.tv_right).performClick();
        AppHost.settleUntil(() -> "posted".equals(AppHost.lastToast()), 20000);
        assertEquals("posted", AppHost.lastToast());
        assertTrue(publish.get().isFinishing());
        Map<?, ?> post = (Map<?, ?>) server.store().table("posts").values().iterator().next();
        assertEquals("101", post.get("clubId"));
        assertEquals("周末的速写", post.get("content"));
        String url = (String) ((Map<?, ?>) ((List<?>) post.get("pictures")).get(0)).get("url");
        byte[] sent = (byte[]) server.store().table("pictures").get(url.replaceAll(".*/(\\d+)\\.png$", "$1"));
        Bitmap received = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(60, received.getWidth());
        assertEquals(40, received.getHeight());
    }

    /** A post with a picture and an inserted link: the link's tag goes out in the text, as without a picture. */
    @Test
    public void aLinkInAPostWithAPictureIsSent() throws Exception {
        use(register("13800000020", "链接"));
        AppHost.deviceImages(new int[]{60, 40, Color.BLUE});
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/60x40.png");
        PublishTopicActivity publish = show(PublishTopicActivity.class, new Intent().putExtra("circleSendpost", "101")
                .putStringArrayListExtra("files", new ArrayList<>(Arrays.asList(picture.getPath()))));
        EditText edit = publish.findViewById(R.id.et_context);
        edit.setText("看这个  官网");
        edit.setTag(R.id.tag_detail_url, new HashMap<>(Collections.singletonMap("  官网", "[link]")));
        publish.findViewById(R.id.tv_right).performClick();
        AppHost.settleUntil(() -> !server.store().table("posts").isEmpty(), 20000);
        assertEquals("看这个[link]", ((Map<?, ?>) server.store().table("posts").values().iterator().next()).get("content"));
    }

    /** A post with a picture whose upload address the server refuses: the sending dialog goes and the server's error shows. */
    @Test
    public void aPictureTopicWhoseUploadAddressIsRefusedShowsTheErrorAndLetsTheDialogGo() throws Exception {
        use(register("13800000022", "发图"));
        AppHost.deviceImages(new int[]{60, 40, Color.BLUE});
        server.route("v1/public/getUploadUrl", req -> {
            throw new ApiError(20010, "uploads are closed");
        });
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/60x40.png");
        PublishTopicActivity publish = show(PublishTopicActivity.class, new Intent().putExtra("circleSendpost", "101")
                .putStringArrayListExtra("files", new ArrayList<>(Arrays.asList(picture.getPath()))));
        ((EditText) publish.findViewById(R.id.et_context)).setText("周末的速写");
        publish.findViewById(R.id.tv_right).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        AppHost.settleUntil(() -> !sending.isShowing(), 10000);
        assertFalse(sending.isShowing());
        assertEquals("uploads are closed", AppHost.lastToast());
        assertTrue(server.store().table("posts").isEmpty());
    }

    /** From the app's start: the Me tab's Messages row shows my unread count as the server keeps it (a reply to my post,
     * a new follower and the welcome notice) and opens my messages. */
    @Test
    public void theMessagesRowOnTheMeTabShowsMyUnreadCountAndOpensMyMessages() throws Exception {
        MHRUserBean author = register("13800000016", "楼主");
        MHRUserBean fan = register("13800000017", "路人");
        String post = JSON.parseObject(JSON.parseObject(call("post/newPost", author, "clubId=101&mangaId=-1&content=hi"))
                .getString("response")).getJSONObject("post").getString("id");
        call("post/newReply", fan, "parentPostId=" + post + "&content=" + URLEncoder.encode("好看", "UTF-8"));
        call("user/follow", fan, "userId=" + author.getUserId());
        use(author);
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        home.findViewById(R.id.tv_tab_self).performClick();
        ListView rows = home.findViewById(R.id.lv_self);
        String messages = home.getString(R.string.str_self_message);
        AppHost.settleUntil(() -> rowTexts(rows, messages).contains("3"), 10000);
        assertEquals(Arrays.asList(messages, "3"), rowTexts(rows, messages));
        AppHost.clickRow(rows, messages);
        assertEquals(MessageActivity.class, AppHost.follow(home).getClass());
    }

    /** A web page routes to the circle form, as pages open any screen by class name: what is typed shows in its sized row. */
    @Test
    public void aWebPageOpensTheCircleFormWhoseRowsShowWhatIsTyped() throws Exception {
        MHRWebActivity web = show(MHRWebActivity.class, new Intent().putExtra("webType", 3)
                .putExtra("webAdUrl", server.baseUrl() + "web/notice.html"));
        ((IMHRGameJavascriptInterface) shadowOf(web.getWebView()).getJavascriptInterface("mhrapp"))
                .skipRoute(CircleCreateActivity.class.getName(), "");
        Activity form = AppHost.follow(web);
        ViewGroup rows = form.findViewById(R.id.ccl_content);
        EditText name = rows.getChildAt(CircleCreateActivity.ITEM_NAME).findViewById(R.id.et_normal);
        EditText intro = rows.getChildAt(CircleCreateActivity.ITEM_INTRO).findViewById(R.id.et_normal);
        assertTrue(name.isShown() && name.getWidth() > 0 && intro.isShown() && intro.getWidth() > 0);
        name.setText("猫咪同好会");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        intro.setText("一起看猫咪漫画");
        AppHost.settle(500);
        TextView shown = rows.getChildAt(CircleCreateActivity.ITEM_NAME).findViewById(R.id.tv_normal);
        assertEquals("猫咪同好会", shown.getText().toString());
        assertTrue(shown.isShown() && shown.getWidth() > 0 && !name.isShown());
        assertEquals("一起看猫咪漫画", intro.getText().toString());
        form.findViewById(R.id.btn_circle_established).performClick();
        assertEquals(CircleContentsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** The texts of the list's row that shows this text. */
    private static List<String> rowTexts(ListView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            List<String> texts = AppHost.textsOf(list.getAdapter().getView(pos, null, list));
            if (texts.contains(text)) return texts;
        }
        return Collections.emptyList();
    }

    /** The like is sent through the server's path: each screen of the app that offers one draws the post's text first. */
    @Test
    public void aLikeOnMyPostIsListedInMyMessages() throws Exception {
        MHRUserBean author = register("13800000014", "作者");
        MHRUserBean fan = register("13800000015", "粉丝");
        String post = JSON.parseObject(JSON.parseObject(call("post/newPost", author, "clubId=101&mangaId=-1&content="
                + URLEncoder.encode("新番感想", "UTF-8"))).getString("response")).getJSONObject("post").getString("id");
        call("post/like", fan, "postId=" + post);
        use(author);
        Activity messages = show(MessageActivity.class, new Intent());
        messages.findViewById(R.id.tv_msg_nice).performClick();
        List<String> likes = AppHost.visibleTexts(AppHost.follow(messages));
        assertTrue(likes.toString(), likes.contains("粉丝") && likes.contains("新番感想"));
    }

    /** My messages', a reply thread's and a comic comment's conversation list touched while nothing holds the focus: the screen stays. */
    @Test
    public void aMessageOrReplyListTouchedWithNothingFocused() throws Exception {
        use(register("13800000019", "私信"));
        touchWithNothingFocused(show(PrivateMessageActivity.class, new Intent()), R.id.listview);
        touchWithNothingFocused(show(PostCommentDialogActivity.class, new Intent()
                .putExtra("strPostSessionId", "1").putExtra("topicDetailAtyId", "1")), R.id.lv_comment);
        touchWithNothingFocused(show(MangaCommentDialogActivity.class, new Intent()
                .putExtra("mangaId", 1001).putExtra("mangaCommentId", 1)), R.id.lv_comment);
    }

    /** A reply thread answered first with no body, then with no replies: each pull on the list asks again. */
    @Test
    public void aReplyThreadAsksAgainWhenPulledAfterABlankOrEmptyAnswer() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        server.route("post/getRepliesBySession", req -> asked.incrementAndGet() == 1 ? null
                : Collections.singletonMap("result", Collections.emptyList()));
        PostCommentDialogActivity thread = show(PostCommentDialogActivity.class, new Intent()
                .putExtra("strPostSessionId", "1").putExtra("topicDetailAtyId", "1"));
        ListView list = thread.findViewById(R.id.lv_comment);
        FootView foot = (FootView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        AppHost.settleUntil(() -> asked.get() == 1 && !foot.isLoading(), 5000);
        AppHost.pullDown(thread.findViewById(R.id.srl_comment));
        AppHost.settleUntil(() -> asked.get() == 2 && !foot.isLoading(), 5000);
        AppHost.pullDown(thread.findViewById(R.id.srl_comment));
        AppHost.settleUntil(() -> asked.get() == 3, 5000);
        assertEquals(3, asked.get());
    }

    /** My messages answered first with no body, then with none: each pull on the list asks again. */
    @Test
    public void myMessagesAskAgainWhenPulledAfterABlankOrEmptyAnswer() throws Exception {
        use(register("13800000021", "收信"));
        AtomicInteger asked = new AtomicInteger();
        server.route("notification/getUserMessages", req -> asked.incrementAndGet() == 1 ? null
                : Collections.singletonMap("result", Collections.emptyList()));
        PrivateMessageActivity messages = show(PrivateMessageActivity.class, new Intent());
        ListView list = messages.findViewById(R.id.listview);
        FootView foot = (FootView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        AppHost.settleUntil(() -> asked.get() == 1 && !foot.isLoading(), 5000);
        AppHost.pullDown(messages.findViewById(R.id.srl_content));
        AppHost.settleUntil(() -> asked.get() == 2 && !foot.isLoading(), 5000);
        AppHost.pullDown(messages.findViewById(R.id.srl_content));
        AppHost.settleUntil(() -> asked.get() == 3, 5000);
        assertEquals(3, asked.get());
    }

    private static void touchWithNothingFocused(Activity activity, int listId) {
        if (activity.getCurrentFocus() != null) activity.getCurrentFocus().clearFocus();
        assertEquals(null, activity.getCurrentFocus());
        View list = activity.findViewById(listId);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, list.getHeight() - 10, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.fv_facial).getVisibility());
    }

    /** Whether the screen shows a text containing this one (the texts are in the failure message). */
    private static void assertShows(Activity activity, String text, boolean shown) {
        List<String> texts = AppHost.visibleTexts(activity);
        assertEquals(activity.getClass().getSimpleName() + " shows " + texts, shown, texts.toString().contains(text));
    }

}
