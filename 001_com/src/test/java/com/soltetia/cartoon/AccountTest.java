package com.soltetia.cartoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.PrivacyActivity;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 to 18, the account, as far as they run: log out from the settings, nickname and sex edited and seen after
 * a reload, a privacy switch kept, and the checks that refuse empty fields and a malformed email before any request.
 *
 * <p>Register (phone, email), login, third-party login, password reset and phone change cannot run: ApiRequests
 * sends their account fields through CryptoUtils.encrypt, whose DES IV the first commit left empty, so every such
 * field reaches the server blank and is refused ("请填写完整信息"). The signed-in user here is therefore the session a
 * login leaves ({@link AppHost#signIn}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AccountTest {
    private MangaServer server;
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        UserSession.clearUserState();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity selfTab() throws Exception {
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        AppHost.settle(1000);
        home.findViewById(R.id.tv_tab_self).performClick();
        AppHost.settle(2000);
        return home;
    }

    @Test
    public void logOutFromSettingsLeavesTheMeTabLoggedOut() throws Exception {
        AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        assertTrue(AppHost.visibleTexts(home).contains("小读者"));
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Log out");
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.clickText(dialog.getWindow().getDecorView(), "Yes");
        AppHost.settle(1500);
        assertTrue(setting.isFinishing());
        assertEquals(-1, UserSession.getUserId());
        homeController.pause().resume();
        AppHost.settle(1500);
        List<String> texts = AppHost.visibleTexts(home);
        assertFalse(texts.contains("小读者"));
        assertTrue(texts.contains("Log in"));
    }

    @Test
    public void nicknameAndSexEditedAreShownAfterReload() throws Exception {
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        AppHost.clickRow((ListView) setting.findViewById(R.id.lv_setting), "Profile");
        Activity personal = AppHost.follow(setting);
        ListView rows = personal.findViewById(R.id.lv_personal);
        AppHost.clickRow(rows, "Nickname");
        Activity modify = AppHost.follow(personal);
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("新名字");
        modify.findViewById(R.id.tv_right).performClick();
        AppHost.settle(1500);
        assertTrue(modify.isFinishing());
        assertEquals("新名字", user.get("nickname"));
        AppHost.clickRow(rows, "Gender");
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        sexDialog.findViewById(R.id.tv_women).performClick();
        AppHost.settle(1500);
        assertEquals("f", user.get("sex"));

        Activity reloaded = Robolectric.buildActivity(personal.getClass(), new Intent(setting, personal.getClass())).setup().get();
        AppHost.settle(1500);
        List<String> texts = AppHost.textsOf(reloaded.findViewById(R.id.lv_personal));
        assertTrue(texts.contains("新名字"));
        assertTrue(texts.contains("Female"));
    }

    /** The read-history switch shown on the privacy screen: true when on. */
    private static boolean readHistorySwitchOn(Activity privacy) {
        ListView list = privacy.findViewById(R.id.lv_bind_aaount);
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            View row = list.getAdapter().getView(pos, null, list);
            if (AppHost.textsOf(row).contains("Show my reading history")) {
                ImageView sw = row.findViewById(R.id.iv_switch);
                return shadowOf(sw.getDrawable()).getCreatedFromResId() == R.mipmap.switch_open;
            }
        }
        throw new AssertionError("no read-history row");
    }

    @Test
    public void privacySwitchIsKept() throws Exception {
        // settings handle a privacy row (SettingActivity opens PrivacyActivity for it) but never build one:
        // the screen is opened with the intent that row sends
        Map<String, Object> user = AppHost.signIn(server, "小读者");
        HomeActivity home = selfTab();
        home.findViewById(R.id.tv_setting).performClick();
        Activity setting = AppHost.follow(home);
        Intent open = new Intent(setting, PrivacyActivity.class);
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, open).setup().get();
        AppHost.settle(1500);
        assertTrue(readHistorySwitchOn(privacy));
        AppHost.clickRow((ListView) privacy.findViewById(R.id.lv_bind_aaount), "Show my reading history");
        AppHost.settle(1500);
        assertEquals(0, ((Number) user.get("isShowReadhistoryMoment")).intValue());
        assertEquals(1, ((Number) user.get("isShowCollectMoment")).intValue());

        Activity again = Robolectric.buildActivity(PrivacyActivity.class, open).setup().get();
        AppHost.settle(1500);
        assertFalse(readHistorySwitchOn(again));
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
        assertEquals("Please enter your phone number.", AppHost.lastToast());

        phone.findViewById(R.id.tv_right).performClick();
        Activity email = AppHost.follow(phone);
        ((EditText) email.findViewById(R.id.et_email_input)).setText("reader@example.com");
        ((EditText) email.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) email.findViewById(R.id.et_nickname)).setText("小读者");
        email.findViewById(R.id.btn_verification).performClick();
        AppHost.settle(500);
        assertEquals("Please fill in all fields.", AppHost.lastToast());
        ((EditText) email.findViewById(R.id.et_email_input)).setText("reader-at-example");
        ((EditText) email.findViewById(R.id.et_code_input)).setText(String.valueOf(server.store().config().get("lastCaptcha")));
        email.findViewById(R.id.btn_verification).performClick();
        AppHost.settle(500);
        assertEquals("Please enter a valid email address.", AppHost.lastToast());

        assertTrue(server.store().table("accounts").isEmpty());
        assertEquals(-1, UserSession.getUserId());
    }
}
