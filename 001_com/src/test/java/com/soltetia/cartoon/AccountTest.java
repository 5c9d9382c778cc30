/*
 * Robolectric tests that drive the real account screens against a local MangaServer, then check
 * screens, toasts, the stored session and the server's records. setUp starts the server and clears
 * the saved login, and tearDown stops the server. Most tests reach their screen through selfTab,
 * which builds HomeActivity and taps the Me tab. They then step from screen to screen with
 * AppHost.follow, which opens the activity the previous one started. Server-side effects are read
 * from the user map that AppHost.signIn returns, which the server's handlers update, or from
 * server.store().
 */
package com.soltetia.cartoon;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.BindAccountActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.PhoneModificationActivity;
import com.soltetia.cartoon.activities.PrivacyActivity;
import com.soltetia.cartoon.activities.RechargeActivity;
import com.soltetia.cartoon.activities.RetrievePasswordActivity;
import com.soltetia.cartoon.activities.SelfWalletActivity;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.soltetia.cartoon.module.save.SaveDataStore;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.smssdk.SMSSDK;
import server.ApiError;
import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 to 18, the account, as far as they run: log out from the settings, the sign-up gift told after a login,
 * nickname and sex edited and seen after
 * a reload, a privacy switch kept, a head picture uploaded, the area code picked for phone registration, the code
 * sent to the bound number when the phone is changed, the cache cleared, and the checks that refuse empty fields
 * and a malformed email before any request.
 *
 * <p>Register (phone, email), login, third-party login, password reset, phone binding and the rest of the phone
 * change cannot run: ApiRequests sends their account fields through CryptoUtils.encrypt, whose DES IV the first
 * commit left empty, so every such field reaches the server blank and is refused ("请填写完整信息"). The signed-in
 * user here is therefore the session a login leaves ({@link AppHost#signIn}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AccountTest {
    /**
     * Created in every setUp and stopped in tearDown. Tests add their own routes, config and table
     * rows to it.
     */
    private MangaServer server;
    /**
     * Set by selfTab so a test can later pause and resume the same HomeActivity.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // Each test starts logged out; tests that need a user call AppHost.signIn afterwards and
        // before opening any screen.
        UserSession.clearUserState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity selfTab() throws Exception {
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        // The home screen first gets time to finish loading before the tab is tapped. The Me tab
        // then gets time to load before the caller reads it.
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(2000);
        return home;
    }

    /** The Me tab's settings, then its profile row. */
    private Activity profile() throws Exception {
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        // Rows are picked by their visible text, so these labels must match the English strings
        // the screens show.
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Profile");
        return AppHost.follow(setting);
    }

    @Test
    public void logOutFromSettingsLeavesTheMeTabLoggedOut() throws Exception {
        // Signing in before selfTab lets the Me tab draw with the user's nickname.
        AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        assertTrue(AppHost.visibleTexts(home).contains("小读者"));
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Log out");
        // Log out asks for confirmation in a dialog; its "Yes" is tapped inside the dialog's own
        // window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.clickText(dialog.getWindow().getDecorView(), "Yes");
        AppHost.settle(1500);
        assertTrue(setting.isFinishing());
        // An id of -1 is how the session reports that no one is logged in.
        assertEquals(-1, UserSession.getUserId());
        // Pausing and resuming HomeActivity makes the Me tab redraw, as returning from settings
        // would, so the header loses the nickname.
        homeController.pause().resume();
        AppHost.settle(1500);
        List<String> texts = AppHost.visibleTexts(home);
        assertFalse(texts.contains("小读者"));
        assertTrue(texts.contains("Log in"));
    }

    @Test
    public void loginTellsTheSignUpGiftOfTheGiftActivity() throws Exception {
        Map<String, Object> signUp = new LinkedHashMap<String, Object>();
        signUp.put("numberOfGifts", 5);
        signUp.put("completeInfo", Collections.singletonMap("msg", "注册礼券5张已到账"));
        // Row 1 of giftActivities gives the server a sign-up gift whose completeInfo msg is the
        // text the app is expected to toast.
        server.store().table("giftActivities").put(1, signUp);
        AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        // the login screen's broadcast, as LoginActivity sends it
        MHRUserBean user = UserSession.getUser();
        user.setMessage("OK");
        home.sendBroadcast(new Intent(SelfFragment.ACTION_REFRESH).putExtra("loginSuccess", user));
        // Waits until the toast appears or 5000 passes. The assert after it makes a timeout fail
        // with the actual toast.
        AppHost.settleUntil(() -> "注册礼券5张已到账".equals(AppHost.lastToast()), 5000);
        assertEquals("注册礼券5张已到账", AppHost.lastToast());
    }

    /** The Me tab's header: Wallet opens the wallet, Top up the recharge screen, as the list's rows do. */
    @Test
    public void theHeadersWalletAndTopUpOpenTheirOwnScreens() throws Exception {
        AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_wallet).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees only the
        // one Top up started.
        assertEquals(SelfWalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameAndSexEditedAreShownAfterReload() throws Exception {
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        Activity personal = profile();
        ListView rows = personal.findViewById(R.id.lv_personal);
        AppHost.clickRow(rows, "Nickname");
        Activity modify = AppHost.follow(personal);
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("新名字");
        modify.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1500);
        assertTrue(modify.isFinishing());
        // The map from signIn holds what the server saved, so this proves the request reached it.
        assertEquals("新名字", user.get("nickname"));
        AppHost.clickRow(rows, "Gender");
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        // Picking the women option is stored as "f".
        sexDialog.findViewById(R.id.tv_women).performClick();
        AppHost.settle(1500);
        assertEquals("f", user.get("sex"));

        // A new instance of the same screen builds its rows afresh. Seeing the values there shows
        // they were kept, not only drawn on the first instance.
        Activity reloaded = Robolectric.buildActivity(personal.getClass(), new Intent(personal, personal.getClass())).setup().get();
        AppHost.settle(1500);
        List<String> texts = AppHost.textsOf(reloaded.findViewById(R.id.lv_personal));
        assertTrue(texts.contains("新名字"));
        assertTrue(texts.contains("Female"));
    }

    @Test
    public void anOccupationSavedKeepsTheStoredNickname() throws Exception {
        AppHost.signIn(server, "小读者");
        Activity personal = profile();
        AppHost.clickRow((ListView) personal.findViewById(R.id.lv_personal), "Occupation");
        Activity modify = AppHost.follow(personal);
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("画师");
        modify.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1500);
        assertTrue(modify.isFinishing());
        // Occupation opens the same edit screen as Nickname; saving it must leave the session's
        // nickname as it was.
        assertEquals("小读者", UserSession.getUser().getNickName());
    }

    /** The read-history switch shown on the privacy screen: true when on. */
    private static boolean readHistorySwitchOn(Activity privacy) {
        ListView list = privacy.findViewById(R.id.lv_bind_aaount);
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            // Each row is built from the adapter rather than read from the ListView's children, so
            // a row not yet laid out is still found.
            View row = list.getAdapter().getView(pos, null, list);
            if (AppHost.textsOf(row).contains("Show my reading history")) {
                ImageView sw = row.findViewById(R.id.iv_switch);
                // The switch state is read from the resource its drawable came from: switch_open
                // means on.
                return shadowOf(sw.getDrawable()).getCreatedFromResId() == R.mipmap.switch_open;
            }
        }
        throw new AssertionError("no read-history row");
    }

    @Test
    public void privacySwitchIsKept() throws Exception {
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Privacy");
        // peek leaves the intent queued for follow to start, and the copy lets the screen be
        // opened a second time with the same extras.
        Intent open = shadowOf(setting).peekNextStartedActivity();
        Activity privacy = AppHost.follow(setting);
        assertTrue(privacy instanceof PrivacyActivity);
        assertTrue(readHistorySwitchOn(privacy));
        AppHost.clickRow((ListView) privacy.findViewById(R.id.lv_bind_aaount), "Show my reading history");
        AppHost.settle(1500);
        // Only the read-history flag turns to 0; the collection flag next to it must stay 1.
        assertEquals(0, ((Number) user.get("isShowReadhistoryMoment")).intValue());
        assertEquals(1, ((Number) user.get("isShowCollectMoment")).intValue());

        Activity again = Robolectric.buildActivity(PrivacyActivity.class, new Intent(open)).setup().get();
        AppHost.settle(1500);
        assertFalse(readHistorySwitchOn(again));
    }

    /** A privacy switch the server refuses to save is shown back as it was. */
    @Test
    public void aPrivacySwitchTheServerRefusesIsShownAsBefore() throws Exception {
        AppHost.signIn(server, "小读者");
        // The endpoint answers every save with an ApiError, so the app sees its request refused.
        server.route("v1/user/modifyPrivacyConfig", req -> {
            throw new ApiError(20001, "busy");
        });
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        AppHost.settle(1500);
        ListView list = privacy.findViewById(R.id.lv_bind_aaount);
        AppHost.clickRow(list, "Show my reading history");
        AppHost.settle(1500);
        // The read-history row is the list's first child, and the text check below confirms that
        // before its switch is read.
        View shown = list.getChildAt(0);
        assertTrue(AppHost.textsOf(shown).contains("Show my reading history"));
        ImageView sw = shown.findViewById(R.id.iv_switch);
        // The switch is still drawn open after the refused save.
        assertEquals(R.mipmap.switch_open, shadowOf(sw.getDrawable()).getCreatedFromResId());
    }

    /** Linked accounts: an unlinked Weibo or QQ row tapped asks that service for the account and sends the bind request
     * (the server's own path refuses the fields CryptoUtils empties, see the README; here it takes them). */
    @Test
    public void aWeiboOrQqRowTappedIsAuthorisedAndBound() throws Exception {
        AppHost.signIn(server, "小读者");
        // A CopyOnWriteArrayList, because the route handler can add to it from the server's thread
        // while the test thread reads.
        List<String> bound = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.route("v1/user/bindAccount", req -> {
            bound.add(req.path);
            return new LinkedHashMap<String, Object>();
        });
        Activity bind = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
        AppHost.settle(1500);
        ListView list = bind.findViewById(R.id.lv_bind_aaount);
        for (String row : new String[]{"Weibo", "QQ"}) {
            AppHost.clickRow(list, row);
            Intent authorise = shadowOf(bind).getNextStartedActivity();
            assertTrue(row + " asks for the account", authorise != null);
            // The authorisation intent is sent back as its own result data. The screen then sends
            // the bind request.
            shadowOf(bind).receiveResult(authorise, Activity.RESULT_OK, authorise);
            AppHost.settleUntil(() -> "Account linked".equals(AppHost.lastToast()), 5000);
            assertEquals("Account linked", AppHost.lastToast());
            // Clearing the toasts means the next row's wait cannot be met by this row's "Account
            // linked".
            ShadowToast.reset();
        }
        // Exactly one bind request per row tapped.
        assertEquals(2, bound.size());
    }

    /** Profile, the head picture chosen from the gallery and cropped: uploaded, kept by the server and shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHeadPictureChosenIsUploadedAndShown() throws Exception {
        // This test runs with native graphics so the bitmaps keep real pixels through compression
        // and decoding.
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        // Storage permissions are granted up front so choosing a photo is not stopped by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity personal = profile();
        ListView rows = personal.findViewById(R.id.lv_personal);
        AppHost.clickRow(rows, "Avatar");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick returns a content Uri, and the screen answers by starting a crop.
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(personal).getNextStartedActivity();
        // The crop is asked for a 250-pixel output, the size the returned image uses below.
        assertEquals(250, crop.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        // A solid red image lets the served picture be checked by its size and colour.
        cropped.eraseColor(Color.RED);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Waits up to 20000 until the server holds a URL and the session shows that same URL,
        // which means the upload finished and the profile was refreshed.
        AppHost.settleUntil(() -> user.get("headimageUrl") != null
                && user.get("headimageUrl").equals(UserSession.getUser().getUserHeadimageUrl()), 20000);

        String url = (String) user.get("headimageUrl");
        assertEquals(url, ((SelfListEntity) rows.getAdapter().getItem(0)).getHeadUrl());
        assertEquals(url, UserSession.getUser().getUserHeadimageUrl());
        byte[] served;
        // The picture is fetched from the URL the server handed out, so the test checks the bytes
        // the server actually kept.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        Bitmap shown = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertEquals(250, shown.getWidth());
        int middle = shown.getPixel(125, 125);
        // JPEG compression shifts colours slightly, so the middle pixel is checked against ranges:
        // red above 200, green below 50.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50);
    }

    /** Phone registration, area code: the list opens on the caller's located country; the one tapped shows on the form. */
    @Test
    public void anAreaCodeIsPickedForPhoneRegistration() throws Exception {
        // The server locates the caller in Japan, so the area list should open with Japan's row
        // first.
        server.store().config().put("ipCountry", "Japan");
        server.store().config().put("ipCountryId", "JP");
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_reg).performClick();
        Activity phone = AppHost.follow(home);
        phone.findViewById(R.id.rl_area).performClick();
        // The request is only peeked, so its intent is still at hand to hand the picker's result
        // back below.
        Intent pick = shadowOf(phone).peekNextStartedActivityForResult().intent;
        Activity area = AppHost.follow(phone);
        ListView list = area.findViewById(R.id.lv_game_packet_detail);
        assertTrue("the country rows are laid out beside the letter bar", list.getChildCount() > 1);
        // The country row joins name and code with no space, as in "Japan+81".
        assertTrue(AppHost.textsOf(list.getAdapter().getView(0, null, list)).contains("Japan+81"));
        AppHost.clickRow(list, "United States +1");
        assertTrue(area.isFinishing());
        // The picker's result code and intent are handed back to the form by hand.
        shadowOf(phone).receiveResult(pick, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("United States +1", ((TextView) phone.findViewById(R.id.tv_area)).getText().toString());
    }

    /** Phone change starts by sending a code to the bound number, through the SMS service when the server's rule says so. */
    @Test
    public void phoneChangeSendsACodeToTheBoundNumber() throws Exception {
        // With phoneCodeVerify set to 1, the app sends the code through the SMS service.
        server.store().config().put("phoneCodeVerify", 1);
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        // The number is set both in the server's record and in the saved session, so the app and
        // the server agree on the bound phone.
        user.put("telephone", "13800000000");
        user.put("areaCode", "+86");
        MHRUserBean bean = UserSession.getUser();
        bean.setTelephone("13800000000");
        bean.setAreaCode("+86");
        UserSession.saveUser(bean);
        Activity personal = profile();
        AppHost.clickRow((ListView) personal.findViewById(R.id.lv_personal), "Phone");
        Activity change = AppHost.follow(personal);
        assertTrue(change instanceof PhoneModificationActivity);
        // The SMS service has a code on record for area 86 and 13800000000; the "+" of the area
        // code is dropped.
        assertTrue(SMSSDK.sentCode("86", "13800000000") != null);
        assertEquals("A code was sent to your phone.", AppHost.lastToast());
        // The bound number is shown masked: its first three and last four digits stay and the
        // middle four become ****.
        assertTrue(AppHost.visibleTexts(change).toString().contains("138****0000"));
    }

    /** Settings, clear cache: the cached files go and the row shows the size left. */
    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cached = new File(AppConfig.CACHE_PATH, "pages/1.jpg");
        cached.getParentFile().mkdirs();
        // 1024 × 1024 bytes is what the settings row shows as "1.00 MB".
        Files.write(cached.toPath(), new byte[1024 * 1024]);
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        ListView rows = setting.findViewById(R.id.lv_setting);
        assertTrue(AppHost.rowTexts(rows).contains("1.00 MB"));
        AppHost.clickRow(rows, "Clear cache");
        AppHost.settle(1500);
        assertEquals("Cache cleared", AppHost.lastToast());
        assertFalse(cached.exists());
        // With the folder emptied, the same row shows "0.00 MB".
        assertTrue(AppHost.rowTexts(rows).contains("0.00 MB"));
    }

    /** The login screen's "Forgot password?" opens the reset screen, its button showing a word. */
    @Test
    public void forgotPasswordOpensFromTheLoginScreen() throws Exception {
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_login).performClick();
        Activity login = AppHost.follow(home);
        // A width above 0 shows the link was laid out and not just inflated.
        assertTrue(login.findViewById(R.id.tv_password_forget).getWidth() > 0);
        AppHost.clickText(login.getWindow().getDecorView(), "Forgot password?");
        Activity reset = AppHost.follow(login);
        assertTrue(reset instanceof RetrievePasswordActivity);
        Button next = reset.findViewById(R.id.btn_verification);
        assertTrue(next.isShown() && next.getWidth() > 0);
        assertEquals("Next", next.getText().toString());
    }

    /** Settings, Download folder: "New folder" makes a folder on disk and opens it; "Up one level" goes back. */
    @Test
    public void aNewFolderIsMadeFromTheDownloadFolderScreen() throws Exception {
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Download folder");
        Activity storage = AppHost.follow(setting);
        ListView folders = storage.findViewById(R.id.lv_content);
        // The first row is a storage volume path, so the folder path below can be built from it.
        String volume = AppHost.rowTexts(folders).get(0);
        AppHost.clickRow(folders, volume);
        View screen = storage.getWindow().getDecorView();
        AppHost.clickText(screen, "New folder");
        ((EditText) storage.findViewById(R.id.et_create)).setText("漫画");
        AppHost.clickText(screen, "Confirm");
        AppHost.settle(500);
        assertEquals("Folder created", AppHost.lastToast());
        assertTrue(new File(volume, "漫画").isDirectory());
        TextView path = storage.findViewById(R.id.tv_catalog);
        // The screen moves into the new folder, and its path line reads the volume plus "/漫画".
        assertEquals(volume + "/漫画", path.getText().toString());
        AppHost.clickText(screen, "Up one level");
        assertEquals(volume, path.getText().toString());
    }

    @Test
    public void emptyFieldsAndAMalformedEmailAreRefusedBeforeAnyRequest() throws Exception {
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_login).performClick();
        Activity login = AppHost.follow(home);
        ((EditText) login.findViewById(R.id.et_account_input)).setText("13800000000");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.settle(500);
        assertEquals("Please enter your phone number.", AppHost.lastToast());

        home.findViewById(R.id.tv_reg).performClick();
        Activity phone = AppHost.follow(home);
        ((EditText) phone.findViewById(R.id.et_phone_number)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_password)).setText("secret1");
        phone.findViewById(R.id.btn_verification).performClick();
        AppHost.settle(500);
        // Phone registration's code button is refused with the same toast.
        assertEquals("Please enter your phone number.", AppHost.lastToast());

        phone.findViewById(R.id.tv_right).performClick();
        Activity email = AppHost.follow(phone);
        ((EditText) email.findViewById(R.id.et_email_input)).setText("reader@example.com");
        ((EditText) email.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) email.findViewById(R.id.et_nickname)).setText("小读者");
        email.findViewById(R.id.btn_verification).performClick();
        AppHost.settle(500);
        // The code field is still empty, so the form is refused as incomplete.
        assertEquals("Please fill in all fields.", AppHost.lastToast());
        ((EditText) email.findViewById(R.id.et_email_input)).setText("reader-at-example");
        ((EditText) email.findViewById(R.id.et_code_input)).setText(String.valueOf(server.store().config().get("lastCaptcha")));
        email.findViewById(R.id.btn_verification).performClick();
        AppHost.settle(500);
        assertEquals("Please enter a valid email address.", AppHost.lastToast());

        // No account was stored and no one is logged in, so the refusals never reached a request
        // that created one.
        assertTrue(server.store().table("accounts").isEmpty());
        assertEquals(-1, UserSession.getUserId());
    }

    /** An install upgraded from the version that kept the anonymous user as a visitor record keeps that id across restarts. */
    @Test
    public void anUpgradedVisitorKeepsTheirAnonymousIdAfterARestart() throws Exception {
        UserSession.clearAnonyUser();
        VisiterBean visitor = new VisiterBean();
        visitor.setU(4321);
        visitor.setUn("visitor");
        // An old-style visitor record with id 4321 is stored, and the launch must take its id from
        // it.
        SaveDataStore.saveVisiter(visitor);
        // Launches the app and walks it through its start screens until HomeActivity opens, within
        // 15000.
        AppHost.walkTo(AppHost.launch(), HomeActivity.class, 15000);
        assertEquals(4321, UserSession.getAnonyUserId());

        // a restart: a new process starts with the session's in-memory anonymous user empty
        Field cached = UserSession.class.getDeclaredField("anonyUser");
        cached.setAccessible(true);
        cached.set(null, null);
        Field cachedId = UserSession.class.getDeclaredField("anonyUserId");
        cachedId.setAccessible(true);
        cachedId.set(null, -1);
        // The second launch must find 4321 again from what the first launch stored.
        AppHost.walkTo(AppHost.launch(), HomeActivity.class, 15000);
        assertEquals(4321, UserSession.getAnonyUserId());
    }
}
