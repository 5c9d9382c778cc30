/*
 * Drives Google Play in-app billing through IabHelper and reports each stage to a PayCallback. The
 * constructor starts setup asynchronously. When setup succeeds, it registers a PURCHASES_UPDATED
 * receiver and queries the inventory, so unconsumed purchases reach onUnconsumedPurchases.
 * startPurchase needs a prior setPayInfo and a finished setup, and the Activity must forward
 * results through handleActivityResult so purchaseListener runs. A purchase with the matching SKU
 * is posted to the server with ApiRequests.asyncGooglePay, and it is consumed only when the reply
 * has status 1 and marks its token as consumable. release unregisters the receiver, disposes the
 * helper and sets it to null, which makes every later listener callback return early.
 */
package com.soltetia.cartoon.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.soltetia.cartoon.bean.NotifyGooglePayBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.util.ChannelInfo;
import com.soltetia.cartoon.util.IabBroadcastReceiver;
import com.soltetia.cartoon.util.IabHelper;
import com.soltetia.cartoon.util.IabResult;
import com.soltetia.cartoon.util.Inventory;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.melsavex.pay.config.YQPayStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * content 谷歌支付管理器
 */
public class PayManager {

    /**
     * Used to register the broadcast receiver after setup and to unregister it in release.
     */
    private Activity activity;
    /**
     * Set to null by release; the listeners test it first so that results arriving after release
     * are ignored.
     */
    private IabHelper billingHelper;
    /**
     * Must be set through setPayInfo before startPurchase, because both the launch and the SKU
     * check in purchaseListener read it.
     */
    private PayInfo payInfo;
    /**
     * Created only after a successful setup, so release unregisters it only when it is non-null.
     */
    private IabBroadcastReceiver broadcastReceiver;
    /**
     * May be null; every use of it in this class is guarded by a null check.
     */
    private PayCallback callback;
    //是否启动好了，如果没有启动好，则不能进行支付了
    private boolean setupSucceeded = false;

    /**
     * Each PURCHASES_UPDATED broadcast triggers a fresh inventory query, so any new unconsumed
     * purchase reaches onUnconsumedPurchases.
     */
    IabBroadcastReceiver.BroadcastListener broadcastListener = new IabBroadcastReceiver.BroadcastListener() {
        @Override
        public void onBroadcastReceived() {
            queryInventory();
        }

    };


    //批量消耗完成后回到这里
    IabHelper.ConsumeMultiListener queryListener = new IabHelper.ConsumeMultiListener() {
        @Override
        public void onConsumeMultiFinished(List<ChannelInfo> purchases, List<IabResult> results) {
            // onPurchasesUpdated fires once per successful result, not once per batch: a batch of
            // 3 with 2 successes calls it twice, and a batch with no successes calls it never.
            for (IabResult result : results) {
                if (result.isSuccess()) {
                    if (callback != null) {
                        callback.onPurchasesUpdated();
                    }
                }
            }
        }
    };

    /**
     * Handles the single consume started by consumePurchase. On the notifyAndConsume path the
     * server has already accepted the order by then, so a failed consume is reported as
     * PAY_SUBMIT_ORDER rather than as a failure.
     */
    IabHelper.ConsumeListener consumeListener = new IabHelper.ConsumeListener() {
        // 调用了IabHelper.consumeAsync 这个方法就会回到 这里
        @Override
        public void onConsumeFinished(ChannelInfo purchase, IabResult result) {
            // Returns early after release has nulled the helper.
            if (billingHelper == null) return;
            if (result.isSuccess()) {
                if (callback != null)
                    callback.onPayStatus(YQPayStatus.PAY_SUCCESS);
            } else {
                if (callback != null)
                    callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
            }
        }
    };

    IabHelper.PurchaseListener purchaseListener = new IabHelper.PurchaseListener() {
        //当你呼叫 iabHelper.launchPurchaseFlow 这个方法时 就会回到这个方法
        @Override
        public void onPurchaseFinished(IabResult result, ChannelInfo purchase) {
            if (billingHelper == null) return;
            if (result.isFailure()) {
                if (callback != null) {
                    // The response code picks the status: -1005 becomes PAY_CANCEL, 7 becomes
                    // PAY_AGAIN, and any other failure becomes PAY_FAIL.
                    if (result.getResponse() == -1005) {
                        callback.onPayStatus(YQPayStatus.PAY_CANCEL);
                    } else if (result.getResponse() == 7) {
                        //该商品已经买过了
                        callback.onPayStatus(YQPayStatus.PAY_AGAIN);
                    } else {
                        callback.onPayStatus(YQPayStatus.PAY_FAIL);
                    }
                }
            } else {
                // Only a purchase whose SKU equals the pending payInfo productId goes on to server
                // notification; any other successful purchase gets no callback here.
                if (purchase.getSku().equals(payInfo.getProductId())) {
                    notifyAndConsume(purchase);
                }
            }
        }
    };

    IabHelper.InventoryListener inventoryListener = new IabHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (billingHelper == null) return;
            // A failed query and an empty inventory both return without a callback, so
            // onUnconsumedPurchases is never called with an empty list from this listener.
            if (result.isFailure() || inventory.purchaseMap.isEmpty()) {
                return;
            }
            //查询出来的未消耗 商品
            List<ChannelInfo> purchaseItems = new ArrayList<>();
            // Collects every purchase in the map by its key and skips keys whose lookup returns
            // null.
            for (String identifier : inventory.purchaseMap.keySet()) {
                ChannelInfo purchase = inventory.getPurchase(identifier);
                if (purchase != null) {
                    purchaseItems.add(purchase);
                }
            }
            if (callback != null) {
                callback.onUnconsumedPurchases(purchaseItems);
            }
        }
    };


    /**
     * Setup finishes later on the listener, so setupSucceeded stays false until then, and a
     * startPurchase call made before that reports PAY_FAIL.
     */
    public PayManager(final Activity activity, final PayCallback call) {
        this.callback = call;
        this.activity = activity;
        //创建支付
        billingHelper = new IabHelper(activity, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
        billingHelper.enableDebugLogging(false);
        //谷歌后台自动去初始化支付服务，成功与否都会调用IabHelper.SetupListener接口
        // 可以在这个接口里，注册android消息接收者，查询没有消耗多的订阅
        billingHelper.startSetup(new IabHelper.SetupListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                //如果初始化失败
                if (!result.isSuccess()) {
                    // A failed setup leaves the receiver unregistered and skips the inventory
                    // query.
                    setupSucceeded = false;
                } else {
                    setupSucceeded = true;
                    //查看内部的billingHelper是否为空
                    if (billingHelper == null) return;
                    //注册我们的广播接收者
                    try {
                        broadcastReceiver = new IabBroadcastReceiver(broadcastListener);
                        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        activity.registerReceiver(broadcastReceiver, broadcastFilter);
                    } catch (Exception e) {
                    }
                    //启动完成后查询一次，会回调 inventoryListener
                    queryInventory();
                }
            }
        });
    }

    /**
     * Replaces the pending purchase details that startPurchase and purchaseListener read.
     */
    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 发起一个支付请求
     */
    public void startPurchase(Activity activity) {
        try {
            // While the helper is released or setup has not succeeded, the caller gets PAY_FAIL
            // instead of a purchase flow.
            if (billingHelper != null && setupSucceeded) {
                // 10001 is the request code for the purchase activity; handleActivityResult passes
                // it to IabHelper, which matches it and calls purchaseListener. If another async
                // operation is running, the exception is caught and no status is reported.
                billingHelper.launchPurchaseFlow(activity, payInfo.getProductId(), 10001, purchaseListener, payInfo.getDeveloperPayload());
            } else {
                if (callback != null) {
                    callback.onPayStatus(YQPayStatus.PAY_FAIL);
                }
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Handles an activity result that's part of the purchase flow in in-app billing.
     *
     * @return true if the result was related to a purchase flow and was handled;
     * false if the result was not related to a purchase, in which case you should
     * handle it normally.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false once release has nulled the helper, so the Activity then handles the
        // result normally.
        return billingHelper == null ? false : billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询没有消耗多的订阅
     */
    public void queryInventory() {

        // Runs after setup and on every purchase broadcast; while another IabHelper async
        // operation is running, the exception is caught and this query is skipped.
        try {
            if (billingHelper != null) {
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * 消耗某个 订阅
     */
    public void consumePurchase(ChannelInfo purchase) {
        try {
            if (billingHelper != null) {
                // The outcome arrives in consumeListener as PAY_SUCCESS or PAY_SUBMIT_ORDER.
                billingHelper.consumeAsync(purchase, consumeListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * 消耗某些订阅
     */
    public void consumePurchases(List<ChannelInfo> purchases) {
        try {
            if (billingHelper != null) {
                // Results arrive in queryListener, which calls onPurchasesUpdated once per
                // successful consume.
                billingHelper.consumeAsync(purchases, queryListener);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * 释放掉，所有的数据，移除相应的监听器
     */
    public void release() {
        // Unregisters first and disposes second, then nulls the helper last so that pending
        // listener callbacks return early.
        if (activity != null && broadcastReceiver != null) {
            try {
                activity.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
        }
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        billingHelper = null;
    }

    /**
     * 通知服务器，我们  购买完成了，如果成功则消耗，否则等待
     */
    private void notifyAndConsume(final ChannelInfo channelInfo) {
        // Sends one purchase to the server before consuming it. Every path that does not consume
        // hands the purchase back through onUnconsumedPurchases and reports PAY_SUBMIT_ORDER, so
        // the caller can retry later with notifyAndConsumeAll. A null bean reports nothing.
        if (callback != null)
            callback.onLoadingStart();
        final List<ChannelInfo> purchaseItems = new ArrayList<>();
        purchaseItems.add(channelInfo);
        RequestParams params = new RequestParams();
        // The three arrays are parallel: index 0 of each belongs to the same purchase, which gives
        // the order id, the original JSON and the signature.
        params.put("purchaseItems", new String[]{channelInfo.getOrderId()});
        params.put("purchaseDatas", new String[]{channelInfo.getOriginalJson()});
        params.put("purchaseSignatures", new String[]{channelInfo.getSignature()});
        ApiRequests.asyncGooglePay(params, new MHRCallbackListener<NotifyGooglePayBean>() {
            @Override
            public void onFailure(HttpException exception) {
                if (callback != null) {
                    callback.onUnconsumedPurchases(purchaseItems);
                    callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onUnconsumedPurchases(purchaseItems);
                    callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
                }
            }

            @Override
            public void onSuccess(NotifyGooglePayBean bean) {
                if (null != bean) {
                    // Consumes only when status is 1 and the map entry for this purchase's token
                    // exists and allows consuming; for example, status 1 with an entry that is not
                    // consumable falls to the else branch.
                    if (bean.getStatus() == 1
                            && null != bean.getConsumePurchaseTokens()
                            && null != bean.getConsumePurchaseTokens().get(channelInfo.getToken())
                            && bean.getConsumePurchaseTokens().get(channelInfo.getToken()).isCanConsume()) {
                        //服务器确认可以消耗
                        consumePurchase(channelInfo);
                    } else {
                        if (callback != null) {
                            callback.onUnconsumedPurchases(purchaseItems);
                            callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
                        }
                    }
                }
            }
        });
    }

    /**
     * 遍历未消耗的商品，通知服务器
     */
    public void notifyAndConsumeAll(final List<ChannelInfo> purchases) {
        // A null or empty list returns before onLoadingStart, so no loading state starts.
        if (StringUtils.isEmptyList(purchases))
            return;
        if (callback != null) {
            callback.onLoadingStart();
        }
        RequestParams params = new RequestParams();
        ArrayList<String> purchaseItems = new ArrayList<>();
        ArrayList<String> purchaseDatas = new ArrayList<>();
        ArrayList<String> purchaseSignatures = new ArrayList<>();
        // The three lists stay parallel in the order of purchases, so entry i of each describes
        // the same purchase.
        for (ChannelInfo channelInfo : purchases) {
            purchaseItems.add(channelInfo.getOrderId());
            purchaseDatas.add(channelInfo.getOriginalJson());
            purchaseSignatures.add(channelInfo.getSignature());
        }
        params.put("purchaseItems", purchaseItems);
        params.put("purchaseDatas", purchaseDatas);
        params.put("purchaseSignatures", purchaseSignatures);
        ApiRequests.asyncGooglePay(params, new MHRCallbackListener<NotifyGooglePayBean>() {
            @Override
            public void onFailure(HttpException exception) {
                // Unlike notifyAndConsume, a failure here only reports PAY_SUBMIT_ORDER and does
                // not pass the purchases back to onUnconsumedPurchases.
                if (callback != null)
                    callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (callback != null)
                    callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
            }

            @Override
            public void onSuccess(NotifyGooglePayBean bean) {
                if (null != bean) {
                    if (bean.getStatus() == 1
                            && null != bean.getConsumePurchaseTokens()) {
                        // Keeps only the purchases whose token the server marks as consumable; for
                        // example, 3 purchases with 1 consumable token consume just that one. The
                        // list can be empty when no token qualifies.
                        List<ChannelInfo> items = new ArrayList<>();
                        for (ChannelInfo channelInfo : purchases) {
                            if (null != bean.getConsumePurchaseTokens().get(channelInfo.getToken())
                                    && bean.getConsumePurchaseTokens().get(channelInfo.getToken()).isCanConsume()) {
                                items.add(channelInfo);
                            }
                        }
                        consumePurchases(items);
                    } else {
                        if (callback != null)
                            callback.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
                    }
                }
            }
        });
    }

    /**
     * Receives every billing event from PayManager; all callbacks come from the IabHelper
     * listeners or the server callbacks above.
     */
    public interface PayCallback {
        /**
         * Called once for each successful consume in a batch started by consumePurchases.
         */
        void onPurchasesUpdated();

        void onPayStatus(YQPayStatus payStatus);

        /**
         * Receives purchases found by the inventory query and purchases the server did not let
         * notifyAndConsume consume.
         */
        void onUnconsumedPurchases(List<ChannelInfo> purchases);

        void onLoadingStart();
    }
}
