package com.soltetia.cartoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.melsavex.pay.listener.IMHRPayJavascriptInterface;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.soltetia.cartoon.activities.CostHistoryActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HadPayActivity;
import com.soltetia.cartoon.activities.MyVipActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.activities.RechargeActivity;
import com.soltetia.cartoon.activities.SelfWalletActivity;
import com.soltetia.cartoon.activities.VipOpenHistoryActivity;
import com.soltetia.cartoon.bean.AmountBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.OwntradeBean;
import com.soltetia.cartoon.bean.TokenResultBean;
import com.soltetia.cartoon.common.dialog.PaymentPlugInstallDialog;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.PaymentList;
import privilio.gangutech.com.privilio.CardService;
import privilio.gangutech.com.privilio.OnepaidCredictCardActivity;
import server.MangaServer;
import server.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 23 to 26, wallet, chapter purchase, pay channels and VIP: each screen opened with the intent the app sends,
 * for a signed-in user whose coins only the server's wallet holds (a test credits them there, as a confirmed
 * recharge or a reward would). Comic 1004's third chapter costs 10 coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PayTest {
    private static final int COMIC = 1004;
    private static final int LOCKED_CHAPTER = 100403;
    /** User ids restart with each server while the app's in-memory paid map lives on: each test signs in a new id. */
    private static int signIns;
    private MangaServer server;
    private int userId;
    private DetailActivity detail;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        for (int i = 0; i < signIns; i++) {
            server.store().newUser(1, null);
        }
        signIns++;
        // signed in as a login leaves the session: the user and its access token
        Map<String, Object> user = server.store().newUser(1, "payer");
        userId = (Integer) user.get("userId");
        TokenResultBean token = new TokenResultBean();
        token.setScheme("Bearer");
        token.setParameter(server.store().issueToken(userId));
        MHRUserBean bean = new MHRUserBean();
        bean.setUserId(userId);
        bean.setUserType(1);
        bean.setTokenResult(token);
        UserSession.clearUserState();
        UserSession.saveUser(bean);
        // a pay dialog left open by an earlier test keeps the app's purchase flow busy
        MangaPurchaseFlow.payInProgress = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.settle(2500);
        return activity;
    }

    /** The next screen the activity started, opened with the intent it sent. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        AppHost.settle(2500);
        return activity;
    }

    /** The innermost visible clickable view holding {@code text}. */
    private static View clickableWith(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        for (String shown : texts(view)) {
            if (view.hasOnClickListeners() && shown.trim().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    private static void click(Activity activity, String text) throws Exception {
        View view = clickableWith(activity.getWindow().getDecorView(), text);
        assertNotNull("a clickable " + text + " in " + AppHost.visibleTexts(activity), view);
        view.performClick();
        AppHost.settle(2000);
    }

    /** Opens comic 1004 as a home cell does and taps its locked chapter: the pay dialog it shows. */
    private Dialog tapLockedChapter() throws Exception {
        detail = open(DetailActivity.class, new Intent().putExtra("mangaId", COMIC));
        click(detail, "第3话");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a pay dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        return text.getText().toString();
    }

    @Test
    public void walletShowsBalanceAndHistories() throws Exception {
        PayRoutes.credit(server.store(), userId, 60, null);
        PayRoutes.gift(server.store(), userId, 5, "签到奖励");
        SelfWalletActivity wallet = open(SelfWalletActivity.class, new Intent());
        List<String> texts = AppHost.visibleTexts(wallet);
        System.out.println("Wallet shows: " + texts);
        assertTrue(texts.contains("60"));
        assertTrue(texts.contains("5"));
        ListView rows = wallet.findViewById(R.id.lv_content);
        rows.performItemClick(null, 1, 0);
        Activity history = follow(wallet);
        assertTrue(history instanceof CostHistoryActivity);
        System.out.println("Recharge history shows: " + AppHost.visibleTexts(history));
        assertTrue(AppHost.visibleTexts(history).contains("充值60漫币"));
        // the gift coin history row opens the gift tab
        rows.performItemClick(null, 3, 0);
        Activity gifts = follow(wallet);
        System.out.println("Gift history shows: " + AppHost.visibleTexts(gifts));
        assertTrue(AppHost.visibleTexts(gifts).contains("签到奖励"));
    }

    @Test
    public void lockedChapterWithoutCoinsAsksToPayAndStaysLocked() throws Exception {
        Dialog dialog = tapLockedChapter();
        System.out.println("Pay dialog shows: " + texts(dialog.getWindow().getDecorView()));
        TextView buy = dialog.findViewById(R.id.tv_buy_btn);
        assertEquals(detail.getString(R.string.str_dialog_pay_section_recharge_buy), buy.getText().toString());
        buy.performClick();
        AppHost.settle(1500);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PayRoutes.hasBought(server.store(), userId, LOCKED_CHAPTER));
        assertEquals(0, PayRoutes.balance(server.store(), userId));
    }

    @Test
    public void creditedCoinsBuyTheChapterAndOpenIt() throws Exception {
        PayRoutes.credit(server.store(), userId, 20, null);
        PayRoutes.gift(server.store(), userId, 5, "签到奖励");
        Dialog dialog = tapLockedChapter();
        TextView buy = dialog.findViewById(R.id.tv_buy_btn);
        assertEquals(detail.getString(R.string.str_dialog_pay_section_buy), buy.getText().toString());
        buy.performClick();
        AppHost.settle(2000);
        assertTrue(PayRoutes.hasBought(server.store(), userId, LOCKED_CHAPTER));
        assertEquals(15, PayRoutes.balance(server.store(), userId));
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull("the chapter opens", next);
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LOCKED_CHAPTER, next.getIntExtra("sectionId", -1));
        // the wallet's spending history shows the payment
        List<String> spent = AppHost.visibleTexts(open(CostHistoryActivity.class, new Intent().putExtra("costType", 1)));
        System.out.println("Spending history shows: " + spent);
        assertTrue(spent.contains("雾都侦探 第3话"));
        assertTrue(spent.contains("-10"));
        // gift coins are spent first: the used-up gift is listed with the expired ones
        Activity gifts = open(CostHistoryActivity.class, new Intent().putExtra("costType", 2));
        click(gifts, gifts.getString(R.string.str_invalid_gift_coin_title));
        Activity invalid = follow(gifts);
        System.out.println("Expired gifts show: " + AppHost.visibleTexts(invalid));
        assertTrue(AppHost.visibleTexts(invalid).contains("签到奖励"));
    }

    @Test
    public void autoPaySwitchIsKept() throws Exception {
        PayRoutes.credit(server.store(), userId, 25, null);
        Dialog dialog = tapLockedChapter();
        View auto = dialog.findViewById(R.id.tv_auto_pay);
        assertFalse(auto.isSelected());
        auto.performClick();
        dialog.findViewById(R.id.tv_buy_btn).performClick();
        AppHost.settle(2000);
        HadPayActivity autoPayList = open(HadPayActivity.class, new Intent().putExtra("activityName", "2"));
        System.out.println("Auto-pay list shows: " + AppHost.visibleTexts(autoPayList));
        assertTrue(AppHost.visibleTexts(autoPayList).contains("雾都侦探"));
        // a comic with auto-pay on offers to turn it off
        assertTrue(AppHost.visibleTexts(autoPayList).contains(autoPayList.getString(R.string.str_un_auto_pay)));
    }

    @Test
    public void eachPayChannelEndsUnpaidAndSaysSo() throws Exception {
        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        System.out.println("Recharge shows: " + AppHost.visibleTexts(recharge));
        // the order goes out unsigned (RsaUtils.sign is handed the app's public key and yields no sign) and the pay
        // server refuses it, so the SDK channels end at "order failed" before their stand-ins; WeChat and the Google
        // Play plug-in are not installed, which the app says before ordering
        String orderFailed = recharge.getString(R.string.str_w_payment_order_failed);
        String[][] outcomes = {{"PayPal", orderFailed}, {"支付宝", orderFailed}, {"信用卡", orderFailed},
                {"Adyen", orderFailed}, {"微信支付", "请安装微信"}};
        for (String[] outcome : outcomes) {
            ShadowToast.reset();
            click(recharge, outcome[0]);
            recharge.findViewById(R.id.tv_pay).performClick();
            AppHost.settle(2000);
            assertEquals(outcome[0], outcome[1], latestToast());
        }
        click(recharge, "Google Play");
        recharge.findViewById(R.id.tv_pay).performClick();
        AppHost.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentPlugInstallDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // its install button leads to the plug-in's store page
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_install).performClick();
        assertEquals("market://details?id=" + PayHelper.PAYMENT_PACKAGE, shadowOf(recharge).getNextStartedActivity().getDataString());
        // with WeChat and the plug-in installed, both order and end the same way
        ShadowDialog.getLatestDialog().dismiss();
        for (String installed : new String[]{"com.tencent.mm", PayHelper.PAYMENT_PACKAGE}) {
            PackageInfo app = new PackageInfo();
            app.packageName = installed;
            shadowOf(recharge.getPackageManager()).installPackage(app);
        }
        for (String channel : new String[]{"微信支付", "Google Play"}) {
            ShadowToast.reset();
            click(recharge, channel);
            recharge.findViewById(R.id.tv_pay).performClick();
            AppHost.settle(2000);
            assertEquals(channel, orderFailed, latestToast());
        }
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals(0, PayRoutes.balance(server.store(), userId));
    }

    @Test
    public void aChannelPaidOnItsWebPageEndsUnpaid() throws Exception {
        // the server offers the channels through their web pages, not the SDKs
        server.store().config().put("supportProxyType", 0);
        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        click(recharge, "PayPal");
        recharge.findViewById(R.id.tv_pay).performClick();
        Activity pay = follow(recharge);
        WebView web = pay.findViewById(R.id.wv_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "owntrade?"));
        // the pay server's page tells the pay screen's interface how the payment ended, as its script would
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher status = Pattern.compile("payStatus\\('(\\d+)'\\)").matcher(page);
        assertTrue(page, status.find());
        ((IMHRPayJavascriptInterface) shadowOf(web).getJavascriptInterface("mhrCoin")).payStatus(status.group(1));
        AppHost.settle(500);
        assertEquals("支付失败", latestToast());
        assertTrue(pay.isFinishing());
        assertEquals(0, PayRoutes.balance(server.store(), userId));
    }

    @Test
    public void afterATriedChannelMoreChannelsLetAnotherBePicked() throws Exception {
        // a try that ends "order failed" is still kept as the channel paid with last
        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        click(recharge, "PayPal");
        recharge.findViewById(R.id.tv_pay).performClick();
        AppHost.settle(2000);
        // the wallet's top-up opens the screen again with that channel alone and the control for the others
        SelfWalletActivity wallet = open(SelfWalletActivity.class, new Intent());
        click(wallet, wallet.getString(R.string.str_self_recharge));
        Activity again = follow(wallet);
        List<String> texts = AppHost.visibleTexts(again);
        assertTrue(texts.contains("PayPal"));
        assertFalse(texts.contains("支付宝"));
        click(again, again.getString(R.string.str_pay_more_channels));
        click(again, "支付宝");
        // the picked channel is the one the next try pays with
        ShadowToast.reset();
        again.findViewById(R.id.tv_pay).performClick();
        AppHost.settle(2000);
        assertEquals("alipay", SaveDataStore.getString("recharge_recently_paid_config"));
        assertEquals(again.getString(R.string.str_w_payment_order_failed), latestToast());
    }

    @Test
    public void vipAfterAPaidChannelMoreChannelsLetAnotherBePicked() throws Exception {
        // the channel a VIP payment went through, as the app keeps it once paid
        SaveDataStore.putString("vip_recently_paid_config", "paypal");
        MyVipActivity vip = open(MyVipActivity.class, new Intent());
        assertFalse(AppHost.visibleTexts(vip).contains("支付宝"));
        click(vip, vip.getString(R.string.str_pay_more_channels));
        click(vip, "支付宝");
        View alipay = clickableWith(vip.getWindow().getDecorView(), "支付宝");
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, clickableWith(vip.getWindow().getDecorView(), "PayPal").findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void vipScreenShowsPlansAndOpensItsHistory() throws Exception {
        MyVipActivity vip = open(MyVipActivity.class, new Intent());
        List<String> texts = AppHost.visibleTexts(vip);
        System.out.println("VIP shows: " + texts);
        assertTrue(texts.contains("1个月会员"));
        vip.findViewById(R.id.tv_right).performClick();
        Activity history = follow(vip);
        assertTrue(history instanceof VipOpenHistoryActivity);
        assertEquals(View.VISIBLE, history.findViewById(R.id.iv_no_data).getVisibility());
    }

    /** An order as the pay server answers it, which RechargeActivity hands on to the channel's helper. */
    private OwntradeBean order(String channel, float amount, String unit) {
        OwntradeBean order = new OwntradeBean();
        order.setDisplayName(channel);
        order.setTradeCode("T" + userId + "0001");
        order.setSubject("60漫币");
        order.setNotifyUri(server.baseUrl() + "notify");
        AmountBean price = new AmountBean();
        price.setValue(amount);
        price.setUnit(unit);
        order.setAmountBean(price);
        return order;
    }

    @Test
    public void payPalIsHandedThePriceAsShown() throws Exception {
        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        OwntradeBean order = order("PayPal", 0.99f, "USD");
        order.setEnvironmentTxt("sandbox");
        order.setClientId("client");
        PayHelper.payPaypal(recharge, order);
        Activity pay = follow(recharge);
        PayPalPayment payment = shadowOf(pay).getNextStartedActivity().getParcelableExtra("com.paypal.android.sdk.payment");
        assertEquals("0.99", payment.q().getString("amount"));
    }

    /** A card service made with the merchant's id and code alone, after the pay screen's, checks them as that one does. */
    @Test
    public void aCardServiceMadeWithIdAndCodeAloneChecksThem() {
        new CardService(RuntimeEnvironment.getApplication(), "M0001", "key", false);
        CardService service = new CardService("", "");
        final Object[] loaded = new Object[1];
        service.listener = (CardService.PaymentCallback) Proxy.newProxyInstance(CardService.class.getClassLoader(),
                new Class[]{CardService.PaymentCallback.class}, (proxy, method, args) -> loaded[0] = args[0]);
        service.checkCanUsePayment();
        assertEquals("90001", ((PaymentList) loaded[0]).statusCode);
    }

    @Test
    public void aCardPaymentWhoseInstallmentCheckGetsNoAnswerSaysSo() throws Exception {
        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        OwntradeBean order = order("信用卡", 30, "1");
        order.setMerId("M0001");
        order.setHashKey("key");
        order.setEnvironment(2);
        order.setPaywayType(3);
        PayHelper.payGangu(recharge, order);
        // the pay screen opens the card form at once, whose installment check reaches no pay host here
        Activity card = follow(follow(recharge));
        assertTrue(card instanceof OnepaidCredictCardActivity);
        AppHost.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the card form says it got no answer", alert);
        assertTrue(alert.isShowing());
        assertEquals(card.getString(R.string.dlg_msg_error_connection), shadowOf(alert).getMessage().toString());
    }
}
