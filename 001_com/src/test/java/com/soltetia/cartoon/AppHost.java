package com.soltetia.cartoon;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.IntroActivity;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.SaveDataStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MangaServer;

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
}
