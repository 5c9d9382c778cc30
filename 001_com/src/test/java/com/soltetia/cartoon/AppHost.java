package com.soltetia.cartoon;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.IntroActivity;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.TokenResultBean;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.SaveDataStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.MangaServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start and the tests: the server stand-in, the app's settings pointed at it, and screens walked. */
public final class AppHost {
    private static final String[] BASE_URL_KEYS = {"base_url_config", "set_manga_baseurl_config", "set_club_baseurl_config",
            "set_sub_account_baseurl_config", "set_pay_baseurl_config", "set_log_baseurl_config", "set_ads_baseurl_config"};

    private AppHost() {
    }

    /** Starts the server stand-in on a free loopback port and points the app's base-URL settings at it. */
    public static MangaServer startServer() throws Exception {
        MangaServer server = new MangaServer(0).start();
        for (String key : BASE_URL_KEYS) {
            SaveDataStore.putString(key, server.baseUrl());
        }
        ApiUrls.reloadAllBaseUrls();
        return server;
    }

    /** Launches the activity that the manifest's launcher intent resolves to, the user granting the phone-state permission. */
    public static Activity launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(cls, main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    /**
     * Runs the main looper (letting the network threads answer) and follows each screen that starts another, until one of
     * {@code target} is shown; on the intro pages it does what a user does: pages to the last one and taps it.
     */
    public static <T extends Activity> T walkTo(Activity current, Class<T> target, long maxMillis) throws Exception {
        for (long waited = 0; waited < maxMillis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(cls, next).setup().get();
                if (cls == target) {
                    return target.cast(current);
                }
                if (current instanceof IntroActivity) {
                    ViewPager pager = current.findViewById(R.id.vp_intro);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        if (pager.getChildAt(i).hasOnClickListeners()) {
                            pager.getChildAt(i).performClick();
                        }
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Idles the main looper for {@code millis}, giving the network threads time to answer. */
    public static void settle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Settles until {@code done} holds, for at most {@code maxMillis} of real time (a slow machine answers later). */
    public static void settleUntil(BooleanSupplier done, long maxMillis) throws Exception {
        for (long end = System.currentTimeMillis() + maxMillis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
    }

    /** Settles until home's request for the server's settings has answered and they are kept: the next start loads its ad at once. */
    public static void settleUntilStartAdsLoadTimely() throws Exception {
        settleUntil(() -> {
            GlobalConfigBean config = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
            return config != null && config.getAdConfig() != null && config.getAdConfig().getIsTimelyLoadStartAd() == 1;
        }, 10000);
    }

    /** Draws the activity's window once, as the device's display would (the host draws no frames by itself). */
    public static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The texts that the screen shows: every visible, non-empty TextView under the window's root. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the row of a list that shows {@code text}. */
    public static void clickRow(ListView list, String text) {
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            View row = list.getAdapter().getView(pos, null, list);
            if (textsOf(row).contains(text)) {
                list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of every row of a list, as its adapter makes them (scrolled into view or not). */
    public static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            out.addAll(textsOf(list.getAdapter().getView(pos, null, list)));
        }
        return out;
    }

    /** The non-empty texts under a view, shown or not. */
    public static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The innermost shown view under {@code view} that is tapped and holds {@code text} (null: none). */
    public static View clickableWith(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return view.hasOnClickListeners() && textsOf(view).contains(text) ? view : null;
    }

    /** The text of the last toast, whether shown with makeText or with a view of its own. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) return String.join(" ", textsOf(toast.getView()));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view under {@code root} that shows {@code text}. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.hasOnClickListeners()) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (textsOf(child).contains(text)) {
                    clickText(child, text);
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows " + text);
    }

    /**
     * Pulls the list down past the refresh point, as a finger does. The host draws no frames, so the spinner's animation,
     * at whose end the layout calls its refresh listener, is ended here.
     */
    public static void pullDown(SwipeRefreshLayout layout) throws Exception {
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, 10 + 100 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, 1010, 0));
        assertTrue("pulled to the refresh point", layout.isRefreshing());
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    /** Puts pictures (width, height, colour each) among the device's images (DCIM/Camera, as the media store lists them), and
     * gives the media store's cursor of them. */
    public static MatrixCursor deviceImages(int[]... pictures) throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
        for (int[] p : pictures) {
            Bitmap bitmap = Bitmap.createBitmap(p[0], p[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(p[2]);
            File file = new File(camera, p[0] + "x" + p[1] + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.addRow(new Object[]{file.getAbsolutePath()});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return images; }
            public String getType(Uri uri) { return "image/png"; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return images;
    }

    /** Opens the screen that {@code from} started last, with the intent it sent, and lets it load. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        AppHost.settle(1500);
        return activity;
    }

    /** A registered account on the server and the session the app keeps once it has logged in with it (the app's own
     * login cannot run here: its account fields are encrypted with an emptied IV and reach the server blank). */
    public static Map<String, Object> signIn(MangaServer server, String nickname) {
        Map<String, Object> user = server.store().newUser(1, "reader");
        user.put("nickname", nickname);
        String token = server.store().issueToken((Integer) user.get("userId"));
        TokenResultBean tokenResult = new TokenResultBean();
        tokenResult.setScheme("Bearer");
        tokenResult.setParameter(token);
        MHRUserBean bean = new MHRUserBean();
        bean.setUserId((Integer) user.get("userId"));
        bean.setUserName("reader");
        bean.setNickName(nickname);
        bean.setUserType(1);
        bean.setTokenResult(tokenResult);
        UserSession.saveUser(bean);
        return user;
    }
}
