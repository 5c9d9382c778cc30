/*
 * Robolectric tests for the comic detail screen, run against a local MangaServer that each test
 * starts and stops. Most tests launch the app, walk to the home screen and click a comic's cell.
 * They take the Intent that click started and build DetailActivity from it, so the screen gets
 * exactly the extras the cell sends. The controller is kept in a static field so tearDown can
 * destroy the screen. Assertions check on-screen state (texts, toasts, dialogs, started intents
 * and services) and also the rows in the server's store, so both the screen and the request the
 * server received are checked.
 */
package com.soltetia.cartoon;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.CommentMangaActivity;
import com.soltetia.cartoon.activities.ContentShareActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MangaCommentDialogActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;
import com.soltetia.cartoon.common.view.MangaDetailSectionView;
import com.soltetia.cartoon.module.download.DownloadManager;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.services.HttpService;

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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 to 8, the comic detail: a comic opened from its cell on the home screen, with the intent the cell sends;
 * its favourite, comments, grade and share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DetailTest {
    /**
     * A new instance for each test: setUp starts it and tearDown stops it. Tests read its store
     * tables and register their own routes on it.
     */
    private MangaServer server;
    /** The detail screen a test opened: closed after the test, so that its late replies reach no later test. */
    private static ActivityController<DetailActivity> detailController;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test shares a server instance with another.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // The screen is walked through pause, stop and destroy in lifecycle order. The field is
        // then reset, so a test that opens no detail does not destroy a screen a second time.
        if (detailController != null) {
            detailController.pause().stop().destroy();
            detailController = null;
        }
        // Clearing the saved user after each test means every test starts as a guest unless it
        // signs in. The grade test relies on this for its first tap.
        UserSession.clearUserState();
        server.stop();
    }

    /**
     * Registers a phone account on the server and keeps it as the app's signed-in user, as a login would leave it
     * (the app's own login cannot run here: its account fields are encrypted with an emptied IV).
     */
    private void signIn(String phone, String nickName) throws Exception {
        // The register form is posted straight to the server. The nickname is URL-encoded because
        // it may hold non-ASCII text.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "v1/adult/user/register").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // setDoOutput(true) makes the request a POST. The body stream is closed before
        // getInputStream, so the request is complete before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mode=1&phoneCodeVerify=1&userPassword=pw&telephone=" + phone
                    + "&nickName=" + URLEncoder.encode(nickName, "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies the reply in chunks of up to 4096 bytes and stops when read no longer returns
            // a positive count, which is -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        // Any earlier user is cleared first, so saveUser leaves only the new account signed in.
        UserSession.clearUserState();
        // The reply is a JSON envelope. Its response field is read as text and parsed a second
        // time into an MHRUserBean.
        UserSession.saveUser(JSON.parseObject(JSON.parseObject(body.toString("UTF-8")).getString("response"), MHRUserBean.class));
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals text exactly.
     * Substrings do not match. Subclasses of TextView, such as buttons, count. Returns true on the
     * first match and false for a tree with none.
     */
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

    /**
     * Pre-order depth-first search that returns the first view that is an instance of cls, the
     * root included. Subclasses also match, and null means the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** The comments the server keeps for the comic, as maps. */
    private java.util.Collection<Object> storedComments() {
        // The comment test casts each value to a Map and reads its commentContent and userName
        // keys.
        return server.store().table("comments").values();
    }

    /** Starts the app, walks it to the home screen and clicks the cell of the comic named {@code name}. */
    private static DetailActivity openFromHome(String name) throws Exception {
        // walkTo gets up to 20 seconds to advance from launch to HomeActivity. settle then lets
        // the home list load before any cell is searched.
        HomeActivity home = AppHost.walkTo(AppHost.launch(), HomeActivity.class, 20000);
        assertNotNull("home screen reached", home);
        AppHost.settle(2000);
        View cell = AppHost.clickableWith(home.getWindow().getDecorView(), name);
        // On failure the message lists the home screen's visible texts, to show what it held
        // instead of the comic.
        assertNotNull("home shows a cell for " + name + ": " + AppHost.visibleTexts(home), cell);
        cell.performClick();
        // The started activity is looked up on the home activity first and then on the
        // application, because a start made through the application context is recorded on the
        // application's shadow.
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the cell starts a screen", next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        detailController = Robolectric.buildActivity(DetailActivity.class, next).setup();
        DetailActivity detail = detailController.get();
        // Gives the detail's data 3 seconds to arrive from the server before any test reads the
        // screen.
        AppHost.settle(3000);
        return detail;
    }

    @Test
    public void comicOpenedFromHomeShowsTitleIntroAndChapters() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        List<String> texts = AppHost.visibleTexts(detail);
        // Printed so a failing run shows what the detail displayed.
        System.out.println("Detail shows: " + texts);
        // The title must equal one visible text exactly. The intro and the chapter labels need
        // only appear somewhere in the joined list, so they may sit inside longer texts.
        assertTrue(texts.contains("星河旅人"));
        assertTrue(texts.toString().contains("少年驾驶旧飞船穿越星河"));
        assertTrue(texts.toString().contains("第1话"));
        assertTrue(texts.toString().contains("第3话"));
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        // The id the favourite is stored under, used below to check CollectFacade directly rather
        // than only the label.
        int user = UserSession.getCurrentUserId();
        TextView collect = detail.findViewById(R.id.tv_collect);
        assertEquals(detail.getString(R.string.str_md_uncollect), collect.getText().toString());
        collect.performClick();
        assertEquals(detail.getString(R.string.str_md_collected), collect.getText().toString());
        // 1001 is the comic's id, the same id that ends its share link.
        assertTrue(CollectFacade.isCollected(user, 1001));
        // and the upload of the favourites is started
        Intent upload;
        // Started services are taken off in order until one has an uploadData extra equal to
        // UPLOAD_COLLECT. Other services the detail started are skipped, and running out of
        // services fails the test.
        do {
            upload = shadowOf(detail).getNextStartedService();
            assertNotNull("favourites upload started", upload);
        } while (upload.getIntExtra("uploadData", -1) != HttpService.UPLOAD_COLLECT);
        assertEquals(HttpService.class.getName(), upload.getComponent().getClassName());
        // A second click toggles back, so both the label and the stored favourite are undone.
        collect.performClick();
        assertEquals(detail.getString(R.string.str_md_uncollect), collect.getText().toString());
        assertFalse(CollectFacade.isCollected(user, 1001));
    }

    /** Opens the comment tab of the comic's detail and returns its page. */
    private static MangaDetailCommentView commentTab(DetailActivity detail) throws Exception {
        // The tap switches the detail to its comment tab. After the settle, find returns the first
        // MangaDetailCommentView in the window.
        detail.findViewById(R.id.rl_comment).performClick();
        AppHost.settle(1500);
        MangaDetailCommentView page = find(detail.getWindow().getDecorView(), MangaDetailCommentView.class);
        assertNotNull("comment page shown", page);
        return page;
    }

    /**
     * Fills the input, taps the send image and settles for 2 seconds so any request and toast can
     * finish. It asserts nothing itself.
     */
    private static void send(MangaDetailCommentView page, String text) throws Exception {
        ((EditText) page.findViewById(R.id.et_send)).setText(text);
        page.findViewById(R.id.iv_send).performClick();
        AppHost.settle(2000);
    }

    /**
     * Posts a comment from the comment tab. The server's answer is awaited and checked alone: the rows the page then
     * reloads show comment texts through ContentSpanUtils, whose tag pattern the first commit emptied.
     */
    @Test
    public void commentIsPostedStoredAndCounted() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        // Posting needs a signed-in user. The nickname given here is the userName the stored row
        // must carry.
        AppHost.signIn(server, "画友");
        MangaDetailCommentView page = commentTab(detail);
        TextView count = detail.findViewById(R.id.tv_comment_count);
        // The count starts at 0 because this test's server holds no comments yet.
        assertEquals("0", count.getText().toString());
        ((EditText) page.findViewById(R.id.et_send)).setText("画风很棒");
        View sendImage = page.findViewById(R.id.iv_send);
        // performClick fires even on a hidden view, so visibility and a non-zero laid-out size are
        // checked to show a user could tap it.
        assertTrue("the send image can be seen and tapped", sendImage.isShown() && sendImage.getWidth() > 0 && sendImage.getHeight() > 0);
        sendImage.performClick();
        // one task at a time, up to the reply's: the list reload it sends is not let in
        for (int i = 0; i < 2000 && !"Comment posted".equals(AppHost.lastToast()); i++) {
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // If the loop ran out, this fails and reports the last toast seen.
        assertEquals("Comment posted", AppHost.lastToast());
        // Only one row exists (checked below), so the first value is the new comment.
        java.util.Map<?, ?> stored = (java.util.Map<?, ?>) storedComments().iterator().next();
        assertEquals("画风很棒", stored.get("commentContent"));
        assertEquals("画友", stored.get("userName"));
        assertEquals(1, storedComments().size());
        assertEquals("1", count.getText().toString());
        // After the reply, the input has been emptied for the next comment.
        assertEquals("", ((EditText) page.findViewById(R.id.et_send)).getText().toString());
    }

    @Test
    public void detailShareSendsTheComicsTextAndLink() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        detail.findViewById(R.id.iv_share).performClick();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, which is unwrapped below to
        // check its subject and text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("星河旅人", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Expected text: the title, a full-width colon and the intro, then a newline, then the
        // server's base URL followed by share/ and the comic id 1001.
        assertEquals("星河旅人：少年驾驶旧飞船穿越星河，寻找失散的家人。\n" + server.baseUrl() + "share/1001",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyCommentIsRefusedBeforeSending() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        MangaDetailCommentView page = commentTab(detail);
        // Whitespace only. The refusal toast must appear and the server must hold no comment, so
        // nothing was sent.
        send(page, "   ");
        assertEquals(detail.getString(R.string.str_send_post_content_error), AppHost.lastToast());
        assertEquals(0, storedComments().size());
    }

    @Test
    public void gradeNeedsAFavouriteOrAReadAndThenIsKept() throws Exception {
        DetailActivity detail = openFromHome("星河旅人");
        View grade = detail.findViewById(R.id.rl_grade);
        // a guest is sent to sign in first
        grade.performClick();
        // As a guest, the first tap starts LoginActivity instead of showing a dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000011", "评分人");
        // Signed in, but the comic is neither favourited nor read: only a toast, and no dialog.
        grade.performClick();
        assertEquals(detail.getString(R.string.str_md_nocollect_or_noread), AppHost.lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Favouriting the comic meets the condition, so the next tap opens the grade dialog.
        detail.findViewById(R.id.tv_collect).performClick();
        grade.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("grade dialog shown", dialog);
        // A short settle so the dialog is laid out and its stars and button have a size.
        AppHost.settle(300);
        View star4 = dialog.findViewById(R.id.iv_star4);
        View submit = dialog.findViewById(R.id.tv_right_btn);
        assertTrue("the 4th star and submit can be seen and tapped", star4.isShown() && star4.getWidth() > 0 && star4.getHeight() > 0
                && submit.isShown() && submit.getWidth() > 0 && submit.getHeight() > 0);
        star4.performClick();
        // The fourth star is selected and the fifth is not, so the grade sent is four of five.
        assertTrue(star4.isSelected() && !dialog.findViewById(R.id.iv_star5).isSelected());
        submit.performClick();
        AppHost.settle(1500);
        // four stars of five: 8 on the 2 to 10 scale the server keeps
        assertEquals(8, ((Number) server.store().table("grades:1001").values().iterator().next()).intValue());
        // the catalogue's 9.1 averaged with the new 8
        assertTrue(AppHost.visibleTexts(detail).contains("8.6"));
    }

    @Test
    public void shareOffersThePlatformsAndCopiesTheServersLink() throws Exception {
        // the self tab's "share the app" entry sends shareType 1: the text and link come from the server (the first
        // commit's self tab builds no row for that entry, so the screen is opened here with the intent the entry sends);
        // the link invites in the name of the user who shares
        signIn("13800000012", "分享人");
        // The screen is built directly, with shareType 1 as its only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentShareActivity.class).putExtra("shareType", 1);
        ContentShareActivity share = Robolectric.buildActivity(ContentShareActivity.class, intent).setup().get();
        AppHost.settle(2000);
        GridView grid = share.findViewById(R.id.gv_shard_content);
        // The platform grid is visible while the test environment reports a network.
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> texts = AppHost.visibleTexts(share);
        assertTrue(texts.toString(), texts.contains(share.getString(R.string.str_wechat)));
        // tapItem clicks the grid child that shows the copy label, through the grid's item click
        // listener.
        tapItem(grid, share.getString(R.string.str_copy_addr));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in from= and the signed-in user's id, taken from UserSession after
        // signIn.
        assertEquals(server.baseUrl() + "share/app?from=" + UserSession.getUserId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // without a network only the link copy is offered: a platform tap is refused
        shadowOf((ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapItem(grid, share.getString(R.string.str_wechat));
        assertEquals(share.getString(R.string.str_share_not_network), AppHost.lastToast());
    }

    @Test
    public void chapterGridLetsGoOfTheDownloadQueueWhenRemoved() {
        // A bare Activity's content frame hosts the view, so only MangaDetailSectionView's own
        // attach and detach code runs.
        ViewGroup content = Robolectric.setupActivity(android.app.Activity.class).findViewById(android.R.id.content);
        // DownloadManager is a shared singleton, so the count is compared with its value before
        // the view existed rather than with zero.
        int observers = DownloadManager.getInstance().countObservers();
        MangaDetailSectionView grid = new MangaDetailSectionView(content.getContext());
        content.addView(grid);
        // bindData runs while the view is attached. Removing the view must bring the observer
        // count back to where it started.
        grid.bindData();
        content.removeView(grid);
        assertEquals(observers, DownloadManager.getInstance().countObservers());
    }

    /** A chapter's comments answered first with no body: a pull on the list asks again. */
    @Test
    public void chapterCommentsAskAgainWhenPulledAfterABlankAnswer() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // The first request gets null, meaning no body; every later request gets an empty comments
        // list. asked counts the requests.
        server.route("v1/manga/getCommentByChapter", req -> asked.incrementAndGet() == 1 ? null
                : Collections.singletonMap("comments", Collections.emptyList()));
        // mangaId and sectionId pick the comic and its chapter, and the first request is made
        // while the activity is set up.
        CommentMangaActivity comments = Robolectric.buildActivity(CommentMangaActivity.class,
                new Intent().putExtra("mangaId", 1001).putExtra("sectionId", 100101)).setup().get();
        FootView foot = find(comments.getWindow().getDecorView(), FootView.class);
        // Waits until the first answer is handled and the footer has stopped loading, so the pull
        // is not swallowed by a load still running.
        AppHost.settleUntil(() -> asked.get() == 1 && !foot.isLoading(), 5000);
        AppHost.pullDown(comments.findViewById(R.id.srl_comment));
        // The pull must make a second request even though the first answer had no body.
        AppHost.settleUntil(() -> asked.get() == 2, 5000);
        assertEquals(2, asked.get());
    }

    /** A comment's conversation answered first with no body, then with no comments: each pull on the list asks again. */
    @Test
    public void commentDialogAsksAgainWhenPulledAfterABlankOrEmptyAnswer() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        server.route("v1/manga/getCommentDialogDetail", req -> asked.incrementAndGet() == 1 ? null
                : Collections.singletonMap("comments", Collections.emptyList()));
        MangaCommentDialogActivity dialog = Robolectric.buildActivity(MangaCommentDialogActivity.class,
                new Intent().putExtra("mangaId", 1001).putExtra("mangaCommentId", 1)).setup().get();
        FootView foot = find(dialog.getWindow().getDecorView(), FootView.class);
        // Same start as the chapter test: the first, blank answer must be fully handled before the
        // list is pulled.
        AppHost.settleUntil(() -> asked.get() == 1 && !foot.isLoading(), 5000);
        AppHost.pullDown(dialog.findViewById(R.id.srl_comment));
        AppHost.settleUntil(() -> asked.get() == 2 && !foot.isLoading(), 5000);
        // The second answer held an empty list. One more pull must still ask again, giving three
        // requests in all.
        AppHost.pullDown(dialog.findViewById(R.id.srl_comment));
        AppHost.settleUntil(() -> asked.get() == 3, 5000);
        assertEquals(3, asked.get());
    }

    /**
     * Only the grid's current children are searched. The click passes the child's position and
     * item id, and a label with no matching child fails the test.
     */
    private static void tapItem(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (holds(grid.getChildAt(i), text)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no share item shows " + text);
    }
}
