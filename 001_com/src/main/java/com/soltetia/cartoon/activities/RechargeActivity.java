/*
 * Shows the wallet balance, the recharge goods of one pay channel and the channel list, and turns
 * the selected goods into a signed order. initData registers payListener with PayHelper, initView
 * fetches the balance and the recharge info at the same time, and the adapter reports the chosen
 * goods and channel into selectedGoods and selectedInfo. payWithChannel either opens the channel's
 * web page with a signed URL or posts the signed order and hands the verified reply to PayHelper's
 * method for that channel. The outcome comes back through payListener or onActivityResult. The
 * paying flag is the only guard against starting two payments, and a notify that does not succeed
 * is stored through ReadHistoryStore with the number 19 so it can be sent again.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.RechargeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AmountBean;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetRechargeInfoBean;
import com.soltetia.cartoon.bean.OwntradeBean;
import com.soltetia.cartoon.bean.RechargeGoodsBean;
import com.soltetia.cartoon.bean.RechargeInfoBean;
import com.soltetia.cartoon.common.dialog.PaymentPlugInstallDialog;
import com.soltetia.cartoon.common.utils.RsaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.RechargeItemEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.ReadHistoryStore;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.gangupay.GanguPayParameter;
import com.melsavex.pay.listener.PayListener;
import com.melsavex.pay.wxpay.WXPayParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.OrderRef;
import privilio.gangutech.com.privilio.CardService;

/**
 * 充值: the coin balance, the goods of the selected pay channel and the channels; paying orders
 * the goods from the pay server and hands the order to the channel's SDK (or its web page).
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Passed as the key to RsaUtils.sign for outgoing orders and to RsaUtils.verify for the order
     * reply.
     */
    private static final String PAY_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB";

    private ImageView backButton;
    private TextView titleView;
    private TextView payButton;
    private RecyclerView recyclerView;
    private RechargeAdapter adapter;
    /**
     * Created on first need and reused on later taps.
     */
    private PaymentPlugInstallDialog googlePayInstallDialog;

    /**
     * areaId and bizName come from the recharge info reply and go into every order.
     */
    private int areaId;
    private String bizName;
    private RechargeGoodsBean selectedGoods;
    private RechargeInfoBean selectedInfo;
    /**
     * True while an order is being created or a notify is out. isPaying reads it and tells the
     * user to wait; each callback path sets it back.
     */
    private boolean paying = false;
    /**
     * Set only by onPaySuccess and read in onDestroy, so one success while the screen is open
     * counts even if later payments fail.
     */
    private boolean paySuccess = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initData(Bundle bundle) {
        // payListener is a field initializer, so it already exists when it is handed to PayHelper
        // here, before any order can be started.
        PayHelper.init(payListener);
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        payButton = (TextView) findViewById(R.id.tv_pay);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerView);
        titleView.setText(R.string.str_self_recharge);
        adapter = new RechargeAdapter(this);
        // Goods rows are three to a line; the head and channel rows take the whole line.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == RechargeAdapter.ITEM_TYPE.TYPE_CONTENT.ordinal() ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both requests run at once; the balance row refreshes on its own whenever its reply
        // arrives.
        loadBalance();
        loadRechargeInfo();
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 opens the login screen instead of paying.
                if (UserSession.getUserId() == -1) {
                    startActivity(new Intent(RechargeActivity.this, LoginActivity.class));
                } else if (!isPaying()) {
                    if (selectedGoods != null && selectedInfo != null) {
                        payWithChannel(selectedGoods, selectedInfo);
                    } else {
                        // Both selections are set only by the adapter's selection callback, so
                        // this shows until a row is reported as selected.
                        showToast("充值信息获取错误");
                    }
                }
            }
        });
        adapter.setClickListener(new RechargeAdapter.OnRechargeActionListener() {
            @Override
            public void onItemSelected(RechargeItemEntity event) {
                // Falls back to the event's default goods when none is chosen.
                selectedGoods = event.getSelectedGoods() != null ? event.getSelectedGoods() : event.getDefaultGoods();
                selectedInfo = event.getSelectedInfo();
            }

            @Override
            public void onRetryClick(RechargeItemEntity event) {
                // The saved order (key) and its pay code (value) of the last failed notify.
                submitPayment(event.getHint(), event.getRemark());
            }

            @Override
            public void onConfirmClick(RechargeItemEntity event) {
                // Confirm goes through the pay button, so it gets the same login, busy and
                // selection checks.
                payButton.performClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When this screen closes, PayHelper's callback hears success if any payment succeeded
        // while it was open and failure otherwise, including when the user just backs out.
        if (PayHelper.getCallback() != null) {
            if (paySuccess) {
                PayHelper.getCallback().onPaySuccess();
            } else {
                PayHelper.getCallback().onPayFailure();
            }
        }
    }

    private void loadBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public void onSuccess(GetBalanceBean entity) {
                if (null != entity) {
                    // The cast to int drops any fraction, so a balance of 12.7 shows as 12.
                    adapter.setCoinBalance(StringUtils.safeToStringOrEmpty((int) entity.getMangaCoinBalance()));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    private void loadRechargeInfo() {
        ApiRequests.getRechargeInfo(new MHRCallbackListener<GetRechargeInfoBean>() {
            @Override
            public void onPreExecute() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(GetRechargeInfoBean bean) {
                dismissLoadingDialog();
                // With no reply or no channels, showPayFailed clears paying and shows the
                // order-failed message; no rows are built.
                if (bean == null || StringUtils.isEmptyList(bean.getChannels())) {
                    showPayFailed();
                    return;
                }
                areaId = bean.getAreaId();
                bizName = bean.getBizName();
                List<RechargeInfoBean> channels = bean.getChannels();
                // The goods of the recently paid channel are shown first, else the first channel's (the adapter
                // marks that channel and reports the first goods as selected).
                RechargeInfoBean info = channels.get(0);
                String recentPaidChannel = SaveDataStore.getString("recharge_recently_paid_config");
                for (RechargeInfoBean channel : channels) {
                    // The saved name of the last channel used picks which channel's goods are
                    // shown; with no match the first channel stays.
                    if (channel != null && StringUtils.isEqual(recentPaidChannel, channel.getName())) {
                        info = channel;
                    }
                }
                // The rows are built in a new list and swapped in together: first the head, then
                // the goods, then the channels.
                List<RechargeItemEntity> items = new ArrayList<>();
                RechargeItemEntity head = new RechargeItemEntity();
                head.setItemType(RechargeAdapter.ITEM_TYPE.TYPE_HEAD);
                items.add(head);
                adapter.buildGoodsItems(items, info.getRechargeGoods(), info);
                adapter.buildChannelItem(items, channels, info);
                adapter.clearItems();
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomException(String code, String msg) {
                dismissLoadingDialog();
                showToast(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException error) {
                dismissLoadingDialog();
                showToast("网络出错啦");
            }
        });
    }

    private void payWithChannel(final RechargeGoodsBean goods, final RechargeInfoBean payChannel) {
        final String channel = StringUtils.safeToStringOrEmpty(payChannel.getName());
        // Two channels first need an app on the device. These checks return before paying is set,
        // so nothing has to be reset.
        if ("wxpay".equals(channel) && !PayHelper.isWeChatInstalled(this)) {
            showToast("请安装微信");
            return;
        }
        if ("googlepay".equals(channel) && !PayHelper.isPaymentAppInstalled(this)) {
            if (googlePayInstallDialog == null) {
                googlePayInstallDialog = new PaymentPlugInstallDialog(this);
            }
            googlePayInstallDialog.show();
            return;
        }
        setPaying(true);
        // Saved before the order is made, so the next visit opens on this channel even if this
        // payment fails.
        SaveDataStore.putString("recharge_recently_paid_config", channel);
        RequestParams params = new RequestParams();
        params.put("deviceType", 1);
        params.put("bizName", bizName);
        HashMap<String, Object> bizArgs = new HashMap<>();
        bizArgs.put("platformId", 524288);
        bizArgs.put("areaId", areaId);
        bizArgs.put("appChannel", ManhuarenApplication.channel);
        bizArgs.put("activityId", goods.getActivityId());
        params.put("bizArgs", bizArgs);
        params.put("channel", channel);
        // Bit 1 of supportProxyType: the SDK may be used (if this build supports the channel);
        // otherwise the channel's web page is used.
        boolean useWeb = (payChannel.getSupportProxyType() & 1) != 1 || !PayHelper.isSupportedChannel(channel);
        params.put("proxyType", useWeb ? 0 : 1);
        params.put("pid", StringUtils.safeToStringOrEmpty(goods.getGoodsId()));
        params.put("pname", StringUtils.safeToStringOrEmpty(goods.getGoodsName()));
        params.put("quantity", 1);
        params.put("userId", StringUtils.safeToStringOrEmpty(UserSession.getUserId()));
        HashMap<String, Object> amount = new HashMap<>();
        amount.put("value", goods.getAmount());
        amount.put("unit", StringUtils.safeToStringOrEmpty(goods.getAmountUnit()));
        params.put("price", amount);
        // The currency symbol followed by the amount; it is passed only to one channel's pay call.
        final String productPrice = StringUtils.safeToStringOrEmpty(goods.getAmountSymbol()) + StringUtils.safeToStringOrEmpty(goods.getAmount());

        if (useWeb) {
            // For the web page, the signed text of all parameters travels as the single body
            // parameter of the query.
            String webPayUrl = ApiUrls.payBaseUrl + "owntrade?";
            try {
                RequestParams encryptParams = new RequestParams();
                encryptParams.put("body", RsaUtils.sign(params.toSignString(), PAY_KEY));
                webPayUrl += encryptParams.toQueryString();
            } catch (Exception ex) {
            }
            // paying is cleared before the page opens, so this screen does not wait for a result
            // from it.
            setPaying(false);
            PayHelper.openWebPay(this, payChannel.getDisplayName(), webPayUrl);
            return;
        }
        try {
            // The sign covers the parameters as they stand at this point, so nothing may be added
            // to params after this line.
            params.setSign(RsaUtils.sign(params.toSignString(), PAY_KEY));
        } catch (HttpException e) {
        }
        ApiRequests.ownTrade(params, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onPreExecute() {
                showLoadingDialog();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(HashMap<String, String> data) {
                dismissLoadingDialog();
                // The reply is accepted only when its introducer text verifies against its sign
                // with PAY_KEY; only then is introducer parsed as the order.
                if (data == null || !RsaUtils.verify(data.get("introducer"), data.get("sign"), PAY_KEY)) {
                    showPayFailed();
                    return;
                }
                OwntradeBean owntradeBean = FastJsonTools.parseObject(data.get("introducer"), OwntradeBean.class);
                if (owntradeBean == null) {
                    showPayFailed();
                    return;
                }
                owntradeBean.setDisplayName(payChannel.getDisplayName());
                // The order's amount is itself JSON and is parsed into an AmountBean; one
                // channel's branch needs it to be non-null.
                owntradeBean.setAmountBean(FastJsonTools.parseObject(owntradeBean.getAmount(), AmountBean.class));
                // Branches that call setPaying(false) right after the hand-off release the screen
                // at once. The others keep paying set until payListener or onActivityResult
                // reports the outcome.
                if ("paypal".equals(channel) && owntradeBean.getAmountBean() != null) {
                    PayHelper.payPaypal(RechargeActivity.this, owntradeBean);
                } else if ("alipay".equals(channel)) {
                    PayHelper.payAli(RechargeActivity.this, owntradeBean);
                } else if ("wxpay".equals(channel)) {
                    PayHelper.payWx(RechargeActivity.this, owntradeBean);
                    setPaying(false);
                } else if (channel.startsWith(PayHelper.ONEPAID_PREFIX)) {
                    PayHelper.payGangu(RechargeActivity.this, owntradeBean);
                } else if (channel.startsWith(PayHelper.ADYEN_CHANNEL)) {
                    PayHelper.payAdyen(RechargeActivity.this, owntradeBean);
                    setPaying(false);
                } else if ("googlepay".equals(channel)) {
                    PayHelper.payGoogle(RechargeActivity.this, owntradeBean, StringUtils.safeToStringOrEmpty(goods.getGoodsId()),
                            StringUtils.safeToStringOrEmpty(goods.getGoodsName()), productPrice);
                } else {
                    showPayFailed();
                }
            }

            @Override
            public void onCustomException(String resultCode, String error) {
                dismissLoadingDialog();
                showPayFailed();
            }

            @Override
            public void onFailure(HttpException error) {
                dismissLoadingDialog();
                showPayFailed();
            }
        });
    }

    private PayListener payListener = new PayListener() {
        @Override
        public void onPayStatus(YQPayStatus status) {
            // Every status clears paying first, so any outcome lets a new payment start.
            setPaying(false);
            switch (status) {
                case PAY_CANCEL:
                    showToast("支付取消");
                    break;
                case PAY_FAIL:
                    showToast("支付失败");
                    break;
                case PAY_SUCCESS:
                    SaveDataStore.markInvolvedInPayment();
                    onPaySuccess();
                    break;
                case PAY_SUBMIT_ORDER:
                    // A submitted order only shows a toast; the balance is not reloaded here.
                    showToast("支付订单成功,正在获取次元币...");
                    SaveDataStore.markInvolvedInPayment();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onWxPay(WXPayParameter parameter) {
            SaveDataStore.markInvolvedInPayment();
            RequestParams requestParams = new RequestParams();
            requestParams.put("transaction", StringUtils.safeToStringOrEmpty(parameter.getTransaction()));
            // Posts the SDK's transaction to the notify address it supplies; the reply and errors
            // are not acted on.
            ApiRequests.postUnprefixed(parameter.getNotifyUri(), requestParams, new MHRCallbackListener<String>() {
                @Override
                public void onCustomException(String resultCode, String error) {
                }

                @Override
                public void onFailure(HttpException error) {
                }
            });
        }

        @Override
        public void onGangu(GanguPayParameter parameter, final CardService cardService, final String signMap, final ProgressDialog progressDialog, final Activity activity) {
            SaveDataStore.markInvolvedInPayment();
            RequestParams params = new RequestParams();
            params.put("extra", parameter.getExtra());
            params.put("tradeCode", signMap);
            ApiRequests.postUnprefixed(parameter.getNotifyUri(), params, new MHRCallbackListener<HashMap<String, Boolean>>() {
                @Override
                public void onSuccess(HashMap<String, Boolean> data) {
                    if (data != null && Boolean.TRUE.equals(data.get("isSuccess"))) {
                        OrderRef confirmOrderInfo = new OrderRef();
                        confirmOrderInfo.merTradeNo = signMap;
                        cardService.confirmOrder(confirmOrderInfo);
                    } else {
                        ganguFailure();
                    }
                }

                private void ganguFailure() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onCustomException(String resultCode, String error) {
                    ganguFailure();
                }

                @Override
                public void onFailure(HttpException error) {
                    ganguFailure();
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 110 is handled. RESULT_CANCELED or 1002 only clears paying, 1001 is
        // treated as success, and any other result code as failure.
        if (requestCode == 110) {
            if (resultCode == RESULT_CANCELED || resultCode == 1002) {
                setPaying(false);
            } else if (resultCode == 1001) {
                payListener.onPayStatus(YQPayStatus.PAY_SUCCESS);
            } else {
                payListener.onPayStatus(YQPayStatus.PAY_FAIL);
            }
        }
    }

    /**
     * Resends a saved order (JSON holding notifyUri and tradeCode besides the extra fields).
     */
    private void submitPayment(String postData, String payCode) {
        // A running payment blocks the retry; isPaying shows the wait toast.
        if (!isPaying()) {
            Map<String, String> signMaps = FastJsonTools.parseStringMap(postData);
            if (signMaps != null && !StringUtils.isBlank(signMaps.get("notifyUri"))) {
                setPaying(true);
                // notifyUri and tradeCode are taken out, so the map left over is sent as extra;
                // saveForRetry puts both back if the retry does not succeed.
                String notifyUri = signMaps.remove("notifyUri");
                String tradeCode = signMaps.remove("tradeCode");
                notifyPayment(notifyUri, signMaps, payCode, tradeCode);
            } else {
                showToastRes(R.string.str_w_retry_fail);
            }
        }
    }

    private void notifyPayment(final String notifyUri, final Map<String, String> extra, final String paymentId, final String tradeCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("extra", extra);
        requestParams.put("payCode", paymentId);
        requestParams.put("tradeCode", tradeCode);
        ApiRequests.postUnprefixed(notifyUri, requestParams, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                setPaying(false);
                // A null reply or a missing status counts as 0, and the order is saved again for
                // another retry.
                int status = data == null ? 0 : StringUtils.parseIntOrDefault(data.get("status"), 0);
                if (status == 1) {
                    // Status 1 and status 2 both remove the stored entries with number 19; 1 also
                    // counts as a successful payment.
                    ReadHistoryStore.removeHistory(19);
                    onPaySuccess();
                } else if (status == 2) {
                    showToast("错误订单信息,已经移除");
                    ReadHistoryStore.removeHistory(19);
                } else {
                    saveForRetry(extra, notifyUri, paymentId, tradeCode);
                }
            }

            @Override
            public void onCustomException(String resultCode, String error) {
                setPaying(false);
                showToast(StringUtils.safeToStringOrEmpty(error));
                saveForRetry(extra, notifyUri, paymentId, tradeCode);
            }

            @Override
            public void onFailure(HttpException error) {
                setPaying(false);
                showToast("网络出错啦");
                saveForRetry(extra, notifyUri, paymentId, tradeCode);
            }
        });
    }

    private void saveForRetry(Map<String, String> signMaps, String notifyUri, String payCode, String tradeCode) {
        // Writes into the caller's map, putting back the two keys submitPayment removed. The
        // stored JSON then has the shape submitPayment reads on the next retry.
        signMaps.put("notifyUri", notifyUri);
        signMaps.put("tradeCode", tradeCode);
        // The pay code is stored next to the JSON; a retry tap passes it back as payCode.
        ReadHistoryStore.addHistory(FastJsonTools.toJsonString(signMaps), 19, payCode);
    }

    private void onPaySuccess() {
        // Kept true for onDestroy, and the balance is fetched again so the new coins show.
        paySuccess = true;
        showToast("充值成功");
        loadBalance();
    }

    private boolean isPaying() {
        if (paying) {
            // Besides reporting the flag, it tells the user to wait, so callers need no message of
            // their own.
            showToast("正在发起支付,请稍后...");
        }
        return paying;
    }

    private void showPayFailed() {
        setPaying(false);
        showToastRes(R.string.str_w_payment_order_failed);
    }

    private void setPaying(boolean paying) {
        this.paying = paying;
    }
}
