/*
 * Runs Google Play in-app billing for one host activity through an IabHelper. The constructor
 * starts setup; on success it registers a purchases-updated receiver and queries owned purchases,
 * which go to the host as unfinished. startPurchase launches the flow, and a successful purchase
 * whose SKU matches the PayInfo goods id is posted to the server's notify URI. A purchase is
 * consumed only when the server marks its token consumable; otherwise it is handed back for a
 * notifyPurchases retry. setPayInfo must precede startPurchase and both notify methods, the host
 * must forward activity results to handleActivityResult, and release ends the session.
 */
package com.melsavex.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.bean.NotifyGooglePayBean;
import com.soltetia.cartoon.bean.ValueBean;
import com.melsavex.pay.google.util.IabBroadcastReceiver;
import com.melsavex.pay.google.util.IabHelper;
import com.melsavex.pay.google.util.IabResult;
import com.melsavex.pay.google.util.Inventory;
import com.melsavex.pay.google.util.Purchase;
import com.melsavex.pay.google.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Google支付
 */
public class GooglePayManager {

    /**
     * 支付结果码
     */
    public interface PayResultCode {
        /**
         * Sent only from the setup callback when IabHelper setup fails; the activity treats 1000
         * as an initialization failure.
         */
        int CODE_SUCCESS = 1000;    //初始化失败
        /**
         * Reported after a single approved purchase is consumed; batch consumes report through
         * onFinished instead.
         */
        int CODE_FINISHED = 1001;     //支付完成
        int CODE_CANCELLED = 1002;    //支付取消
        int CODE_FAILED = 1003;       //支付失败
        /**
         * Used for every rejected or failed server notify and for a failed single consume.
         */
        int CODE_VERIFY_FAILED = 1004;   //支付成功但充值订单验证失败
        int CODE_UNFINISHED_ORDER = 1005;   //存在未处理完成的订单
    }

    /**
     * For one failed single-purchase notify, onUnfinishedPurchases is called before onResult, so
     * the host already holds the pending list when it handles the code.
     */
    public interface PayCallback {

        void showProgress();

        /**
         * 支付结果回调
         *
         * @param resultCode 结果码，见 PayResultCode
         */
        void onResult(int resultCode);

        /**
         * 支付完成
         */
        void onFinished();

        /**
         * 存在未处理完成的订单
         */
        void onUnfinishedPurchases(List<Purchase> purchases);
    }

    /**
     * Nulled by release; the inventory, consume and purchase listeners check it first, so their
     * results arriving after release are ignored.
     */
    private IabHelper iabHelper;
    private Activity activity;
    /**
     * Dereferenced by startPurchase, notifyPurchase and notifyPurchases, so setPayInfo must run
     * before any of them.
     */
    private PayInfo payInfo;
    private PayCallback callback;
    /**
     * Assigned only after setup succeeds; release unregisters it when it is non-null.
     */
    private IabBroadcastReceiver receiver;

    public GooglePayManager(Activity activity, PayCallback callback) {

        this.callback = callback;
        this.activity = activity;

        // Setup is asynchronous; the listener below either reports failure or registers the
        // receiver and starts an inventory query.
        iabHelper = new IabHelper(activity, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                //初始化失败
                if (!result.isSuccess()) {
                    if (callback != null) {
                        // Setup failure is reported as 1000, which the activity turns into an
                        // init-failed state and a finish.
                        callback.onResult(PayResultCode.CODE_SUCCESS);
                    }
                } else {
                    //初始化成功
                    if (iabHelper == null) {
                        // release may have nulled the helper while setup was pending, so nothing
                        // is registered.
                        return;
                    }
                    try {
                        receiver = new IabBroadcastReceiver(receiverListener);
                        // Each purchases-updated broadcast reaches receiverListener, which re-runs
                        // queryInventory.
                        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // A registration failure is swallowed while receiver stays non-null, so
                        // release will attempt an unregister and swallow that failure too.
                        activity.registerReceiver(receiver, broadcastFilter);
                    } catch (Exception e) {

                    }
                    //查询未消耗订单
                    queryInventory();
                }
            }
        });
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 查询在googlePlay是否有未完成的订单
     */
    public void queryInventory() {
        try {
            if (iabHelper != null) {
                // Results go to inventoryListener; if another async operation is running, the
                // exception is swallowed and no query happens.
                iabHelper.queryInventoryAsync(inventoryListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * 消耗订单余额
     */
    public void consumePurchase(Purchase purchase) {
        try {
            if (iabHelper != null) {
                // purchaseListener maps success to CODE_FINISHED and failure to
                // CODE_VERIFY_FAILED; a busy helper drops the call silently.
                iabHelper.consumeAsync(purchase, purchaseListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * 消耗多笔交易
     */
    public void consumePurchases(List<Purchase> purchases) {
        try {
            if (iabHelper != null) {
                // consumeMultiListener calls onFinished once for each successful consume.
                iabHelper.consumeMultiAsync(purchases, consumeMultiListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * 开始发起支付
     */
    public void startPurchase(Activity activity) {

        try {
            if (iabHelper != null) {
                // 10001 is the request code the purchase result comes back with. A null payInfo
                // throws here and the generic catch swallows it, so no flow starts.
                iabHelper.launchPurchaseFlow(activity, payInfo.getGoodsId(), 10001, consumeListener, payInfo.getExtra());
            }
        } catch (IabHelper.IabAsyncInProgressException e) {

        } catch (Exception e) {
        }
    }

    /**
     * true tells the host the helper handled the result; after release this always returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (iabHelper == null) {
            return false;
        } else {
            return iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

   /**
    * Unregisters the receiver and disposes the helper; a second call only repeats an unregister
    * attempt whose error is swallowed.
    */
   public void release(){

       if(activity!=null && receiver!=null){
           try {
               activity.unregisterReceiver(receiver);
           }catch (Exception e){

           }
       }
       if (iabHelper != null) {
           try {
               iabHelper.dispose();
           } catch (IabHelper.IabAsyncInProgressException e) {
               e.printStackTrace();
           } catch (Exception e) {

           }
       }
       // Nulled even when dispose throws, so later calls and the guarded listeners treat the
       // manager as released.
       iabHelper = null;
   }

    /**
     * 广播接收
     */
    IabBroadcastReceiver.IabBroadcastListener receiverListener = new IabBroadcastReceiver.IabBroadcastListener() {
        @Override
        public void receivedBroadcast() {
            //有未完成的订单查询
            queryInventory();
        }
    };

    /**
     * 查询未消费订单请求结果回调
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (iabHelper == null) {
                return;
            }
            /**
             * 订单查询失败
             */
            if (result.isFailure()) {
                return;
            }
            //查询结果为空
            if (inventory.purchaseMap.isEmpty()) {
                // No purchases owned means no onUnfinishedPurchases call.
                return;
            }

            List<Purchase> purchases = new ArrayList<>();
            // Every key in purchaseMap is looked up, and keys whose purchase is null are skipped.
            for (String s : inventory.purchaseMap.keySet()) {
                Purchase p = inventory.getPurchase(s);
                if (p != null) {
                    purchases.add(p);
                }
            }

            // Owned purchases are not consumed here; they are consumed only after notifyPurchases
            // gets server approval.
            if(callback!=null){
                callback.onUnfinishedPurchases(purchases);
            }
        }
    };

    /**
     * 消耗订单结果回调
     */
    IabHelper.OnConsumeFinishedListener purchaseListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (iabHelper == null) {
                return;
            }

            if (result.isSuccess()) {
                //消耗成功
                if (callback != null) {
                    callback.onResult(PayResultCode.CODE_FINISHED);
                }
            } else {
                //消耗失败
                if (callback != null) {
                    // A consume that fails even after server approval is still reported as
                    // CODE_VERIFY_FAILED.
                    callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                }
            }
        }
    };

    /**
     * 支付结果回调
     */
    IabHelper.OnIabPurchaseFinishedListener consumeListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (iabHelper == null) {
                return;
            }

            // Response -1005 maps to CODE_CANCELLED, 7 to CODE_UNFINISHED_ORDER and any other
            // failure to CODE_FAILED. A success whose SKU differs from the payInfo goods id
            // triggers no callback at all.
            if (result.isFailure()) {

                if (callback != null) {

                    //支付取消
                    if (result.getResponse() == -1005) {
                        callback.onResult(PayResultCode.CODE_CANCELLED);
                    }
                    //存在未完成的订单
                    else if (result.getResponse() == 7) {
                        callback.onResult(PayResultCode.CODE_UNFINISHED_ORDER);
                    } else {
                        callback.onResult(PayResultCode.CODE_FAILED);
                    }

                }
            } else if (purchase.getSku().equals(payInfo.getGoodsId())) {

                //支付成功，通知服务器
                notifyPurchase(purchase);
            }
        }
    };

    /**
     * 消耗多笔交易
     */
    IabHelper.OnConsumeMultiFinishedListener consumeMultiListener = new IabHelper.OnConsumeMultiFinishedListener() {

        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            // onFinished fires once per successful result, so two consumed purchases give two
            // calls, and a batch where every consume fails gives none.
            for (IabResult result : results) {
                if (result.isSuccess()) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            }
        }
    };

    /**
     * 通知服务器是否可以消耗本次订单
     *
     * @param purchase 订单
     */
    private void notifyPurchase(final Purchase purchase) {

            // Progress is shown here and hidden by whichever onResult follows.
            if (callback != null) {
                callback.showProgress();
            }

            // Wrapped in a list so the failure paths can hand it to onUnfinishedPurchases for a
            // later notifyPurchases retry.
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);

            RequestParams params = new RequestParams();
            // One-element arrays give the server the same parameter shape as the multi-purchase
            // request.
            params.put("purchaseItems", new String[]{purchase.getItemType()});
            params.put("purchaseDatas", new String[]{purchase.getOriginalJson()});
            params.put("purchaseSignatures", new String[]{purchase.getSignature()});

            // Consumes only when status is 1 and consumePurchaseTokens has an entry for this
            // purchase's token whose ValueBean allows consumption.
            ApiRequests.postUnprefixed(payInfo.getNotifyUri(), params, new MHRCallbackListener<NotifyGooglePayBean>() {
                @Override
                public void onSuccess(NotifyGooglePayBean googlePayBean) {
                    // A null response body produces no callback.
                    if (googlePayBean != null) {

                        if (googlePayBean.getStatus() == 1 &&
                                googlePayBean.getConsumePurchaseTokens() != null &&
                                googlePayBean.getConsumePurchaseTokens().get(purchase.getToken()) != null &&
                                ((ValueBean) googlePayBean.getConsumePurchaseTokens().get(purchase.getToken())).isCanConsume()
                                ) {

                            consumePurchase(purchase);
                        } else {

                            // Any other answer, including status 1 without this token, leaves the
                            // purchase unconsumed and reports it as unfinished before
                            // CODE_VERIFY_FAILED.
                            if (callback != null) {
                                callback.onUnfinishedPurchases(purchases);
                                callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                            }
                        }
                    }
                }

                @Override
                public void onCustomException(String s, String statusCode) {
                    // Server errors and network failures take the same path as a rejection, so the
                    // purchase stays available for retry.
                    if (callback != null) {
                        callback.onUnfinishedPurchases(purchases);
                        callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    if (callback != null) {
                        callback.onUnfinishedPurchases(purchases);
                        callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                    }
                }
            });
    }

    /**
     * 通知未完成的订单处理
     */
    public void notifyPurchases(final List<Purchase> purchases){

        // An empty list returns before any progress or request.
        if(Utils.isEmptyList(purchases)){
            return;
        }

        if (callback != null) {
            callback.showProgress();
        }

        RequestParams params = new RequestParams();

        List<String> purchaseTokens = new ArrayList<>();
        List<String> purchaseDatas = new ArrayList<>();
        List<String> purchaseSignatures = new ArrayList<>();

        // The three lists are filled in the same order, so entry i of each describes purchase i;
        // the first list holds item types.
        for(Purchase purchase:purchases){
            purchaseTokens.add(purchase.getItemType());
            purchaseDatas.add(purchase.getOriginalJson());
            purchaseSignatures.add(purchase.getSignature());
        }

        params.put("purchaseItems", purchaseTokens);
        params.put("purchaseDatas", purchaseDatas);
        params.put("purchaseSignatures", purchaseSignatures);

        // With status 1 and a token map, each purchase whose token maps to a consumable ValueBean
        // is consumed in one batch. Purchases the server does not approve are neither consumed nor
        // reported back.
        ApiRequests.postUnprefixed(payInfo.getNotifyUri(), params, new MHRCallbackListener<NotifyGooglePayBean>() {
            @Override
            public void onSuccess(NotifyGooglePayBean googlePayBean) {
                if (googlePayBean != null) {

                    if (googlePayBean.getStatus() == 1 &&
                            googlePayBean.getConsumePurchaseTokens() != null
                            ) {

                        List<Purchase> consumePurchases = new ArrayList<>();
                        //需要消耗掉的订单
                        for(Purchase unConsumed:purchases){

                            if(googlePayBean.getConsumePurchaseTokens().get(unConsumed.getToken())!=null &&
                                    ((ValueBean) googlePayBean.getConsumePurchaseTokens().get(unConsumed.getToken())).isCanConsume()){
                                consumePurchases.add(unConsumed);
                            }
                        }

                        // Results arrive in consumeMultiListener.
                        consumePurchases(consumePurchases);

                    } else {
                        if (callback != null) {
                            // A status other than 1 or a missing token map fails the whole batch.
                            callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String s, String statusCode) {
                if (callback != null) {
                    // Unlike notifyPurchase, errors here do not call onUnfinishedPurchases, so the
                    // host keeps retrying with the list it already holds.
                    callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (callback != null) {
                    callback.onResult(PayResultCode.CODE_VERIFY_FAILED);
                }
            }
        });
    }
}
