/*
 * Static entry point for payments: opens the recharge or VIP screen, keeps one pending PayCallback
 * for those screens to read, and starts a payment for each channel through the shared PayManager.
 * init must run first, since it stores the PayManager instance and listener that every pay method
 * and openWebPay use. Each channel method maps fields of an OwntradeBean onto that SDK's parameter
 * object. payGoogle instead sends an explicit intent to a separate payment package and expects a
 * result. isSupportedChannel screens channel names, and the install checks scan the installed
 * package list.
 */
package com.soltetia.cartoon.module.pay2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.soltetia.cartoon.activities.MyVipActivity;
import com.soltetia.cartoon.activities.RechargeActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.OwntradeBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.brinotor.http.core.RequestParams;
import com.melsavex.pay.PayManager;
import com.melsavex.pay.adyen.AdyenParameter;
import com.melsavex.pay.alipay.AliPayParameter;
import com.melsavex.pay.gangupay.GanguPayParameter;
import com.melsavex.pay.listener.PayListener;
import com.melsavex.pay.paypal.PaypalParameter;
import com.melsavex.pay.webpay.WebPayParameter;
import com.melsavex.pay.wxpay.WXPayParameter;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 支付入口：打开充值/会员页面，并按渠道发起支付
 */

public class PayHelper {
    /**
     * These names are matched against a payment channel string in isSupportedChannel; the onepaid-
     * and adyen values are used there as prefixes.
     */
    public static final String PAYPAL_CHANNEL = "paypal";
    public static final String ALIPAY_CHANNEL = "alipay";
    public static final String WXPAY_CHANNEL = "wxpay";
    public static final String ONEPAID_PREFIX = "onepaid-";
    public static final String ONEPAID_SQCODE_CHANNEL = "onepaid-sqcode";
    public static final String ONEPAID_SQBARCODE_CHANNEL = "onepaid-sqbarcode";
    public static final String ONEPAID_NETATM_CHANNEL = "onepaid-netatm";
    public static final String ONEPAID_ETATM_CHANNEL = "onepaid-etatm";
    public static final String ONEPAID_CREDIT_CHANNEL = "onepaid-credit";
    public static final String ADYEN_CHANNEL = "adyen";
    public static final String GOOGLEPAY_CHANNEL = "googlepay";
    /**
     * Assigned only in init; the pay methods and openWebPay dereference it directly, so calling
     * them before init throws NullPointerException.
     */
    private static PayManager paySdk;

    /**
     * Single shared slot: each startRecharge or startVip overwrites it, clearCallback nulls it,
     * and getCallback hands it to whoever reads it. Only one pending callback exists, so a second
     * start replaces the first.
     */
    private static PayCallback callback;

    /**
     * Passes null, which also drops any callback left by an earlier start.
     */
    public static void startRecharge(Context context) {
      startRecharge(context, null);
    }

    /**
     * The callback is stored before the activity starts, so the recharge screen can read it
     * through getCallback.
     */
    public static void startRecharge(Context context, PayCallback callback) {
        PayHelper.callback = callback;
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    public static void startVip(Context context) {
        startVip(context, null);
    }

    public static void startVip(Context context, PayCallback callback) {
        PayHelper.callback = callback;
        context.startActivity(new Intent(context, MyVipActivity.class));
    }

    public static void clearCallback() {
        PayHelper.callback = null;
    }

    public static PayCallback getCallback() {
        return callback;
    }

    /**
     * Call before any payment; a later call replaces the listener set on PayManager.getInstance().
     */
    public static void init(PayListener payListener) {
        paySdk = PayManager.getInstance();
        paySdk.setPayListener(payListener);
    }

    /**
     * A null channel throws NullPointerException at the first startsWith call. Example:
     * onepaid-netatm passes through the onepaid- prefix test, and any name beginning with adyen
     * passes through the adyen prefix test. googlepay passes by exact match, while a name such as
     * unknown matches none and returns false.
     */
    public static boolean isSupportedChannel(String paymentChannel) {
        boolean isPaypal = PAYPAL_CHANNEL.equals(paymentChannel);
        boolean isAlipay = ALIPAY_CHANNEL.equals(paymentChannel);
        boolean isBankPay = paymentChannel.startsWith(ONEPAID_PREFIX);
        boolean isXiaoEBankPay = ONEPAID_SQCODE_CHANNEL.equals(paymentChannel);
        boolean isXiaoEBarcodePay = ONEPAID_SQBARCODE_CHANNEL.equals(paymentChannel);

        boolean isOtherATMBankPay = ONEPAID_ETATM_CHANNEL.equals(paymentChannel);
        boolean isCreditCardPay = ONEPAID_CREDIT_CHANNEL.equals(paymentChannel);

        boolean isWxPay = WXPAY_CHANNEL.equals(paymentChannel);
        boolean isAdyenPay = paymentChannel.startsWith(ADYEN_CHANNEL);
        boolean isGooglePay = GOOGLEPAY_CHANNEL.equals(paymentChannel);

        return isAlipay || isPaypal || isBankPay || isXiaoEBankPay || isXiaoEBarcodePay || isOtherATMBankPay || isCreditCardPay || isWxPay || isAdyenPay || isGooglePay;
    }

    /**
     * Copies twelve order fields from the bean under fixed keys and serializes them with
     * toQueryString. The sign and sign_type come ready-made from the bean, and nothing is signed
     * here.
     */
    private static String buildAliPayInfo(OwntradeBean owntradeBean) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("partner", owntradeBean.getPartner());
        requestParams.put("seller_id", owntradeBean.getSeller_id());
        requestParams.put("out_trade_no", owntradeBean.getOut_trade_no());
        requestParams.put("subject", owntradeBean.getSubject());
        requestParams.put("body", owntradeBean.getBody());
        requestParams.put("total_fee", owntradeBean.getTotal_fee());
        requestParams.put("notify_url", owntradeBean.getNotify_url());
        requestParams.put("service", owntradeBean.getService());
        requestParams.put("payment_type", owntradeBean.getPayment_type());
        requestParams.put("_input_charset", owntradeBean.getInput_charset());
        requestParams.put("sign", owntradeBean.getSign());
        requestParams.put("sign_type", owntradeBean.getSign_type());
        return requestParams.toQueryString();
    }


    /**
     * Sends the web page through PayManager with request headers built from the current session.
     * They hold client info from the application, the user id, the token, an anonymous flag, and a
     * new random UUID as x-request-id on each call. Title and URL go through safeToStringOrEmpty
     * first.
     */
    public static void openWebPay(Context context, String title, String webUrl) {
        WebPayParameter webPayParameter = new WebPayParameter();

        HashMap<String, String> webHead = new HashMap<>();
        webHead.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
        webHead.put("X-Yq-Key", UserSession.getCurrentUserId() + "");
        webHead.put("Authorization", UserSession.getToken());
        // User type 0 gives "1"; any other type gives "0".
        webHead.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
        webHead.put("x-request-id", StringUtils.safeToStringOrEmpty(UUID.randomUUID()));
        webPayParameter.setWebHead(webHead);
        webPayParameter.setTitle(StringUtils.safeToStringOrEmpty(title));
        webPayParameter.setWebUrl(StringUtils.safeToStringOrEmpty(webUrl));

        paySdk.pay(context, webPayParameter);
    }

    /**
     * The pay info is the query string from buildAliPayInfo, and the title is the bean's display
     * name.
     */
    public static void payAli(Context context, OwntradeBean owntradeBean) {
        String aliPayInfo = buildAliPayInfo(owntradeBean);
        AliPayParameter aliPayParameter = new AliPayParameter();
        aliPayParameter.setTitle(owntradeBean.getDisplayName());
        aliPayParameter.setPayInfo(aliPayInfo);
        paySdk.pay(context, aliPayParameter);
    }

    /**
     * Every prepay field is copied from the bean unchanged; none is computed here.
     */
    public static void payWx(Context context, OwntradeBean owntradeBean) {
        WXPayParameter wxPayParameter = new WXPayParameter();
        wxPayParameter.setAppid(owntradeBean.getAppid());
        wxPayParameter.setTitle(owntradeBean.getDisplayName());
        wxPayParameter.set_package(owntradeBean.getPackageStr());
        wxPayParameter.setPartnerid(owntradeBean.getPartnerid());
        wxPayParameter.setPrepayid(owntradeBean.getPrepayid());
        wxPayParameter.setNoncestr(owntradeBean.getNoncestr());
        wxPayParameter.setTimestamp(owntradeBean.getTimestamp());
        wxPayParameter.setSign(owntradeBean.getSign());
        wxPayParameter.setNotifyUri(owntradeBean.getNotifyUri());
        paySdk.pay(context, wxPayParameter);

    }

    public static void payAdyen(Context context, OwntradeBean owntradeBean) {
        AdyenParameter adyenParameter = new AdyenParameter();
        adyenParameter.setSubject(owntradeBean.getSubject());
        adyenParameter.setAmount(owntradeBean.getAmount());
        adyenParameter.setTradeCode(owntradeBean.getTradeCode());

        adyenParameter.setV1(owntradeBean.getV1());
        adyenParameter.setV2(owntradeBean.getV2());
        paySdk.pay(context, adyenParameter);
    }

    /**
     * getAmountBean must be non-null, since its value and unit are read directly. Most string
     * fields go through safeToStringOrEmpty, but title, client id and environment do not.
     */
    public static void payPaypal(Context context, OwntradeBean owntradeBean) {
        PaypalParameter paypalParameter = new PaypalParameter();
        paypalParameter.setEnvironment(owntradeBean.getEnvironmentTxt());
        paypalParameter.setTitle(owntradeBean.getDisplayName());
        paypalParameter.setClientId(owntradeBean.getClientId());
        paypalParameter.setNotifyUri(StringUtils.safeToStringOrEmpty(owntradeBean.getNotifyUri()));
        paypalParameter.setAmount(owntradeBean.getAmountBean().getValue());
        paypalParameter.setUnit(StringUtils.safeToStringOrEmpty(owntradeBean.getAmountBean().getUnit()));

        paypalParameter.setSubject("" + StringUtils.safeToStringOrEmpty(owntradeBean.getSubject()));
        paypalParameter.setTradeCode(StringUtils.safeToStringOrEmpty(owntradeBean.getTradeCode()));
        paypalParameter.setExtra(StringUtils.safeToStringOrEmpty(owntradeBean.getExtra()));

        paypalParameter.setMerchantName(StringUtils.safeToStringOrEmpty(owntradeBean.getMerchantName()));
        paypalParameter.setMerchantPrivacyPolicyUri(StringUtils.safeToStringOrEmpty(owntradeBean.getMerchantPrivacyPolicyUri()));
        paypalParameter.setMerchantUserAgreementUri(StringUtils.safeToStringOrEmpty(owntradeBean.getMerchantUserAgreementUri()));
        paySdk.pay(context, paypalParameter);
    }

    /**
     * The unit string is parsed with parseIntOrDefault, falling back to 1. Environment 1 sets bSet
     * true and 2 sets it false; any other value leaves bSet as the new parameter object had it.
     */
    public static void payGangu(Context context, OwntradeBean owntradeBean) {
        GanguPayParameter ganguPayParameter = new GanguPayParameter();
        ganguPayParameter.setMerID(owntradeBean.getMerId());
        ganguPayParameter.setMerKey(owntradeBean.getHashKey());
        ganguPayParameter.setTitle(owntradeBean.getDisplayName());
        ganguPayParameter.setUnit(StringUtils.parseIntOrDefault(owntradeBean.getAmountBean().getUnit(), 1));
        ganguPayParameter.setTradeCode(owntradeBean.getTradeCode());
        ganguPayParameter.setNotifyUri(owntradeBean.getNotifyUri());
        ganguPayParameter.setIntroduction(owntradeBean.getIntroduction());
        ganguPayParameter.setAmount(owntradeBean.getAmountBean().getValue());
        ganguPayParameter.setiPayType(owntradeBean.getPaywayType());
        if (owntradeBean.getEnvironment() == 1) {
            ganguPayParameter.setbSet(true);
        } else if (owntradeBean.getEnvironment() == 2) {
            ganguPayParameter.setbSet(false);
        }

        ganguPayParameter.setSubject(owntradeBean.getSubject());
        ganguPayParameter.setExtra(owntradeBean.getExtra());
        ganguPayParameter.setPaymentType(owntradeBean.getPaymentType());
        ganguPayParameter.setRemark(owntradeBean.getRemark());
        paySdk.pay(context, ganguPayParameter);
    }

    /**
     * Bypasses PayManager: it starts an activity in PAYMENT_PACKAGE for result with request code
     * 110, so the caller's onActivityResult must check for 110. The intent carries three bundles.
     * The first holds the goods data with a notify URI built from ApiUrls.payBaseUrl. The second
     * holds the session headers as in openWebPay but without x-request-id, and the third holds
     * parameters from the server time and user ids.
     */
    public static void payGoogle(Activity activity, OwntradeBean owntradeBean, String goodsId, String goodsName, String amount) {
        Intent intent = new Intent("cynoren.google");
        // setPackage limits the intent to that package. If no matching activity is installed,
        // startActivityForResult throws ActivityNotFoundException, so callers can check
        // isPaymentAppInstalled first.
        intent.setPackage(PAYMENT_PACKAGE);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        bundle.putString("goodsName", goodsName);
        bundle.putString("goodsAmount", amount);
        bundle.putString("notifyUri", ApiUrls.payBaseUrl + "notify/googlepay/coin/asyncclient");
        bundle.putString("Extra", owntradeBean.getDeveloperPayload());
        intent.putExtra("goodsBundle", bundle);

        bundle = new Bundle();
        bundle.putString("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
        bundle.putString("X-Yq-Key", UserSession.getCurrentUserId() + "");
        bundle.putString("Authorization", UserSession.getToken());
        bundle.putString("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
        intent.putExtra("httpHeadBundle", bundle);

        bundle = new Bundle();
        bundle.putString("gts", SyncTimeHelper.getServerTimeString());
        bundle.putString("gaui", UserSession.getAnonyUserId() + "");
        bundle.putString("gui", UserSession.getCurrentUserId() + "");
        bundle.putString("gut", UserSession.getUserType() + "");
        intent.putExtra("httpParamsBundle", bundle);
        activity.startActivityForResult(intent, 110);
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeChatInstalled(Context context) {
        return hasPackage(context, "com.tencent.mm");
    }

    /**
     * 是否安装了本地支付应用
     */
    public static boolean isPaymentAppInstalled(Context context) {
        return hasPackage(context, PAYMENT_PACKAGE);
    }

    /**
     * Public and not final, so it can be reassigned; payGoogle and isPaymentAppInstalled read it
     * at each call.
     */
    public static String PAYMENT_PACKAGE = "com.cynoren.payment";

    /**
     * Scans getInstalledPackages(0) for an exact name match. A null list, no match, or any
     * exception thrown during the scan all give false.
     */
    private static boolean hasPackage(Context context, String packageName) {
        try {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Six result code constants, 1000 through 1005; nothing in this class reads them.
     */
    public interface PayResultCode {

        int RESULT_CODE_1000 = 1000;
        int RESULT_CODE_1001 = 1001;
        int RESULT_CODE_1002 = 1002;
        int RESULT_CODE_1003 = 1003;
        int RESULT_CODE_1004 = 1004;
        int RESULT_CODE_1005 = 1005;
    }

    /**
     * Implemented by callers of startRecharge or startVip and fetched back through getCallback.
     */
    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();
    }


}
