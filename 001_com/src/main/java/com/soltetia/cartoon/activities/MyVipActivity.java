/*
 * Shows the VIP membership page and runs its purchase flow. loadVipPage fetches pay info and
 * rebuilds the adapter rows, then from its onOver starts a chain: loadTopVipManga appends a manga
 * row and a protocol row, and then loadMyVipTopics inserts a topic row. The adapter listener
 * stores the chosen goods and channel as tags on payButton, and startPayment reads them back.
 * payWithChannel then either opens a signed web pay URL or calls ownTrade and hands the verified
 * order to a PayHelper channel method. Results come back through payListener or onActivityResult
 * and end in notifyPayment or onPaySuccess, which reloads the page; the shared paying flag blocks
 * a second submission while one is in progress.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.myvip.MyVipAdapter;
import com.soltetia.cartoon.adapter.myvip.MyVipPayHolder;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdyenAuthoriseBean;
import com.soltetia.cartoon.bean.AmountBean;
import com.soltetia.cartoon.bean.GetMyVipTopicBean;
import com.soltetia.cartoon.bean.GetTopVipMangaBean;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.OwntradeBean;
import com.soltetia.cartoon.common.dialog.AreaLimitDialog;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.PaymentPlugInstallDialog;
import com.soltetia.cartoon.common.utils.RsaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.recyclerview.base.CartoonLinearLayoutManager;
import com.soltetia.cartoon.entity.MyVipEntity;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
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
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.melsavex.pay.adyen.AdyenParameter;
import com.melsavex.pay.adyen.AdyenPayCallback;
import com.melsavex.pay.alipay.AliPayParameter;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.gangupay.GanguPayParameter;
import com.melsavex.pay.listener.PayListener;
import com.melsavex.pay.paypal.PaypalParameter;
import com.melsavex.pay.wxpay.WXPayParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import privilio.gangutech.com.privilio.CardService;
import model.OrderRef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的VIP
 */
public class MyVipActivity extends BaseActivity {

    /**
     * Success dialog, created on first use in onPaySuccess and reused for later successes.
     */
    DownloadDialog dialog;
    private ImageView backButton;
    private TextView historyButton;
    private TextView costView;
    private TextView totalView;
    private TextView payButton;
    private RecyclerView recyclerView;

    private MyVipAdapter adapter;
    private View loadDataView;
    private View progressView;
    private View noDataView;
    private View errorRefreshView;
    /**
     * Prompt shown when "googlepay" is chosen but the payment app is missing; onResume dismisses
     * it once the app is present.
     */
    private PaymentPlugInstallDialog googlePayInstallDialog;

    /**
     * Id of the user the page was last loaded for; -1 means nobody is logged in, so onResume can
     * spot a login or account switch and reload.
     */
    private int userId;
    /**
     * areaId and bizName come from the last successful loadVipPage and go into every payment
     * request; until then they hold their defaults (0 and null).
     */
    private int areaId;
    private String bizName;
    /**
     * Set when the server reports isVip 1 with vipStatus 0, or after a successful payment; no line
     * sets it back to false, and onDestroy reads it to report the outcome.
     */
    private boolean vipActive;
    private AreaLimitDialog areaHintDialog;
    /**
     * Guards against starting a second payment or resubmission while one is in flight; isPaying
     * reads it and setPaying or the notify callbacks write it.
     */
    private boolean paying = false;
    /**
     * Channel name of the latest payment attempt, saved under "vip_recently_paid_config" once a
     * payment succeeds.
     */
    private String payChannelName = "";
    private boolean paySuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registers payListener with PayHelper, so every status or channel result from the
        // PayHelper pay methods is routed back to this activity.
        PayHelper.init(payListener);
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        historyButton = (TextView) findViewById(R.id.tv_right);
        costView = (TextView) findViewById(R.id.tv_cost);
        totalView = (TextView) findViewById(R.id.tv_total);
        payButton = (TextView) findViewById(R.id.tv_pay);
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerView);
        loadDataView = findViewById(R.id.ll_load_data);
        progressView = findViewById(R.id.ll_progress);
        noDataView = findViewById(R.id.ll_no_data);
        errorRefreshView = findViewById(R.id.iv_error_refresh);
        // The list is vertical, not reversed; every section of the page is a row of the one
        // adapter.
        recyclerView.setLayoutManager(new CartoonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyVipAdapter();
        recyclerView.setAdapter(adapter);
        // Until a price is selected the total label is formatted with "¥"; onCostSelected later
        // swaps in the selected goods' own symbol.
        totalView.setText(Html.fromHtml(String.format(getString(R.string.str_my_vip_total), "¥")));
        // Loading overlay stays up until loadVipPage fills the list and hides it, or showLoadError
        // turns it into the error view.
        loadDataView.setVisibility(View.VISIBLE);
        // Stores the current user before loading so onResume only reloads when the id actually
        // changes.
        userId = UserSession.getUserId();
        loadVipPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int currentUserId = UserSession.getUserId();
        // Reloads after returning from LoginActivity (started by the pay button when the id was
        // -1) or after any other account change, so prices and VIP state match the new user.
        if (userId != currentUserId) {
            userId = currentUserId;
            loadVipPage();
        }
        // Dismisses the install prompt if the payment app was installed while the user was away.
        if (PayHelper.isPaymentAppInstalled(this) && googlePayInstallDialog != null) {
            googlePayInstallDialog.dismiss();
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(createClickListener());
        historyButton.setOnClickListener(createClickListener());
        payButton.setOnClickListener(createClickListener());
        // The adapter reports price selection and retry requests here; the tags set below are the
        // only source startPayment uses, so a payment cannot start before a price is picked.
        adapter.setPayChannelListener(new MyVipPayHolder.PayActionListener() {
            @Override
            public void onCostSelected(GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto cost, GetVipOpenPayInfoBean.VipOpenPayChannelDto channel) {
                // A null cost is ignored, which keeps the previous selection and totals in place.
                if (cost != null) {
                    payButton.setTag(R.id.tag_vip_pay_goods, cost);
                    payButton.setTag(R.id.tag_vip_pay_channel, channel);
                    // Concatenating with an empty string turns the amount into display text, e.g.
                    // an amount of 30 shows "30".
                    costView.setText(cost.getAmount() + "");
                    totalView.setText(Html.fromHtml(String.format(getString(R.string.str_my_vip_total), StringUtils.safeToStringOrEmpty(cost.getAmountSymbol()))));
                }
            }

            @Override
            public void onRetryPay(String postData, String payCode) {
                // Retry from a row resubmits the order data that showPayFailure saved, instead of
                // creating a new order.
                submitPayment(postData, payCode);
            }
        });
    }

    /**
     * Each call builds a new listener; all of them branch on the clicked view's id, so one handler
     * serves back, history and pay.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_right) {
                    Intent intent = new Intent(MyVipActivity.this, VipOpenHistoryActivity.class);
                    startActivity(intent);
                } else if (id == R.id.tv_pay) {
                    // -1 is the id UserSession returns with no logged-in user; such a user is sent
                    // to log in instead of paying.
                    if (UserSession.getUserId() == -1) {
                        Intent intent = new Intent(MyVipActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        startPayment();
                    }
                }
            }
        };
    }

    private void startPayment() {
        // isPaying also shows a "please wait" toast when it returns true, so a repeated tap is
        // answered without starting a second order.
        if (!isPaying()) {
            GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto vipOpenGoodsDto = (GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto) payButton.getTag(R.id.tag_vip_pay_goods);
            GetVipOpenPayInfoBean.VipOpenPayChannelDto payChannelDto = (GetVipOpenPayInfoBean.VipOpenPayChannelDto) payButton.getTag(R.id.tag_vip_pay_channel);
            // Both tags are null until onCostSelected has run with a non-null cost; in that case
            // only an error toast is shown.
            if (vipOpenGoodsDto != null && payChannelDto != null) {
                payWithChannel(vipOpenGoodsDto, payChannelDto);
            } else {
                showToast("充值信息获取错误");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When a PayHelper callback is registered, closing the page reports success if vipActive
        // is set (an active VIP or a purchase made here) and failure otherwise.
        if (PayHelper.getCallback() != null) {
            if (vipActive) {
                PayHelper.getCallback().onPaySuccess();
            } else {
                PayHelper.getCallback().onPayFailure();
            }
        }
    }

    /**
     * Asks the server to refresh the user's VIP record after a payment; failures are ignored and
     * the page reload after the success dialog shows the result.
     */
    private void syncPayStatus() {
        ApiRequests.noticeRefreshUserVip(new MHRCallbackListener<String>() {
            @Override
            public void onCustomException(String resultCode, String error) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Fetches VIP pay info and rebuilds every row: user row, then pay channels if any, code
     * exchange if a URL is given, then the privilege table with month and year benefit sections;
     * the month and year sections are only built inside the privilege-info branch, so they are
     * skipped when that info is null.
     */
    private void loadVipPage() {
        ApiRequests.getVipOpenPayInfo(new MHRCallbackListener<GetVipOpenPayInfoBean>() {
            @Override
            public void onSuccess(GetVipOpenPayInfoBean data, boolean success) {
                ArrayList<MyVipEntity> tempDatas;
                if (data != null) {
                    // Writes the fresh VIP info into the saved session user, so other screens see
                    // the updated status.
                    if (data.getVipInfo() != null) {
                        MHRUserBean user = UserSession.getUser();
                        if (user != null) {
                            user.setVip(data.getVipInfo());
                            UserSession.saveUser(user);
                        }
                    }
                    // Active means isVip 1 with vipStatus 0; any other combination leaves
                    // vipActive unchanged.
                    if (data.getVipInfo() != null && data.getVipInfo().getIsVip() == 1
                            && data.getVipInfo().getVipStatus() == 0) {
                        vipActive = true;
                    }
                    areaId = data.getAreaId();
                    bizName = data.getBizName();
                    if (adapter != null) {
                        // Clearing first makes a reload, such as the one after a payment, replace
                        // the rows instead of duplicating them.
                        adapter.clearItems();
                        tempDatas = new ArrayList<>();

                        MyVipEntity userEntity = new MyVipEntity();
                        userEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_USER.ordinal());
                        // isVip 1 with any vipStatus other than 1 shows the renew label, so status
                        // 0 or 2 shows renew while status 1 or a non-VIP gets the default pay
                        // text.
                        if (data.getVipInfo() != null && data.getVipInfo().getIsVip() == 1
                                && data.getVipInfo().getVipStatus() != 1) {
                            payButton.setText("续费");
                        } else {
                            payButton.setText(R.string.str_my_vip_pay);
                        }
                        userEntity.setVipInfo(data.getVipInfo());
                        userEntity.setVipGrowInfo(data.getVipGrowInfo());
                        tempDatas.add(userEntity);

                        // The channel row is skipped when the list is empty or null, leaving the
                        // user with no price to select.
                        if (!StringUtils.isEmptyList(data.getChannels())) {
                            MyVipEntity channelEntity = new MyVipEntity();
                            channelEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal());
                            channelEntity.setHelpPageUrl(data.getHelpPageUrl());
                            channelEntity.setChannels(data.getChannels());
                            tempDatas.add(channelEntity);
                        }

                        if (!StringUtils.isBlank(data.getCodeExchangePageUrl())) {
                            MyVipEntity codeExchangeEntity = new MyVipEntity();
                            codeExchangeEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_CODE_EXCHANGE.ordinal());
                            codeExchangeEntity.setCodeExchangePageUrl(data.getCodeExchangePageUrl());
                            tempDatas.add(codeExchangeEntity);
                        }

                        if (data.getVipPrivilegeInfoDto() != null) {
                            MyVipEntity titleItem0 = new MyVipEntity();
                            titleItem0.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TITLE.ordinal());
                            // A blank server title falls back to the built-in heading.
                            titleItem0.setTitle(StringUtils.defaultIfBlank(data.getVipPrivilegeInfoDto().getTitle(), "VIP特权"));
                            tempDatas.add(titleItem0);

                            if (!StringUtils.isEmptyList(data.getVipPrivilegeInfoDto().getColumnNames())) {
                                MyVipEntity columnNames = new MyVipEntity();
                                columnNames.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_COLUMN_NAMES.ordinal());
                                columnNames.setColumnNames(data.getVipPrivilegeInfoDto().getColumnNames());
                                tempDatas.add(columnNames);
                            }

                            if (!StringUtils.isEmptyList(data.getVipPrivilegeInfoDto().getDataRows())) {
                                // Each inner list becomes one table row, kept in server order
                                // under the column-name row.
                                for (ArrayList<String> dataRows : data.getVipPrivilegeInfoDto().getDataRows()) {
                                    MyVipEntity dataRowsItem = new MyVipEntity();
                                    dataRowsItem.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_DATA_ROWS.ordinal());
                                    dataRowsItem.setDataRows(dataRows);
                                    tempDatas.add(dataRowsItem);
                                }
                            }

                            if (data.getVipMonthPrivilegeInfo() != null) {
                                MyVipEntity titleItem = new MyVipEntity();
                                titleItem.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TITLE.ordinal());
                                titleItem.setTitle(StringUtils.defaultIfBlank(data.getVipMonthPrivilegeInfo().getTitle(), "VIP福利"));
                                // The dimension is a float in pixels and the cast drops the
                                // fraction; this section uses the 14 spacing and the year section
                                // uses 10.
                                titleItem.setWhiteSpaceHeight((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_14));

                                tempDatas.add(titleItem);

                                if (!StringUtils.isEmptyList(data.getVipMonthPrivilegeInfo().getPrivilegeItems())) {
                                    for (GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto privilegeItem : data.getVipMonthPrivilegeInfo().getPrivilegeItems()) {
                                        MyVipEntity monthItem = new MyVipEntity();
                                        monthItem.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PRIVILEGE_ITEM.ordinal());
                                        monthItem.setPrivilegeItem(privilegeItem);
                                        tempDatas.add(monthItem);
                                    }
                                }
                            }

                            if (data.getVipYearPrivilegeInfo() != null) {
                                MyVipEntity titleItem = new MyVipEntity();
                                titleItem.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TITLE.ordinal());
                                titleItem.setTitle(StringUtils.defaultIfBlank(data.getVipYearPrivilegeInfo().getTitle(), "年费VIP福利"));
                                titleItem.setWhiteSpaceHeight((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10));

                                tempDatas.add(titleItem);

                                if (!StringUtils.isEmptyList(data.getVipYearPrivilegeInfo().getPrivilegeItems())) {
                                    for (GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto privilegeItem : data.getVipYearPrivilegeInfo().getPrivilegeItems()) {
                                        MyVipEntity yearItem = new MyVipEntity();
                                        yearItem.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PRIVILEGE_ITEM.ordinal());
                                        yearItem.setPrivilegeItem(privilegeItem);
                                        tempDatas.add(yearItem);
                                    }
                                }
                            }
                        }
                        // Rows are added and the list refreshed before the overlay is hidden, so
                        // the user never sees an empty list.
                        adapter.addItems(tempDatas);
                        adapter.notifyDataSetChanged();
                        loadDataView.setVisibility(View.GONE);
                        //地区异常提示
                        if (data.getAreaAbnormalHint() != null) {
                            if (areaHintDialog == null) {
                                areaHintDialog = new AreaLimitDialog(MyVipActivity.this);
                            }
                            areaHintDialog.setAreaAndContent(data.getAreaAbnormalHint().getAreaName(), data.getAreaAbnormalHint().getHintContent());
                            areaHintDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String error) {
            }

            @Override
            public void onFailure(HttpException error) {
            }

            @Override
            public void onOver() {
                // showLoadError changes nothing when rows exist, so after a good load this only
                // starts the follow-up chain; on an empty list it shows the retry view and the
                // chain still runs.
                showLoadError();
                loadTopVipManga();
            }
        });
    }

    private void showLoadError() {
        // The error view only replaces an empty page; if earlier rows are still in the adapter
        // they stay on screen.
        if (adapter == null || StringUtils.isEmptyList(adapter.getItems())) {
            loadDataView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            errorRefreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the spinner again and re-runs the whole load chain, including
                    // the manga and topic requests.
                    progressView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    loadVipPage();
                }
            });
        }
    }

    private void loadTopVipManga() {
        ApiRequests.getTopVipManga(new MHRCallbackListener<GetTopVipMangaBean>() {
            @Override
            public void onSuccess(GetTopVipMangaBean data, boolean success) {
                // A missing or empty manga list adds no row, but onOver below still runs the rest
                // of the chain.
                if (data != null && !StringUtils.isEmptyList(data.getMangas())) {
                    if (adapter != null) {
                        MyVipEntity topVips = new MyVipEntity();
                        topVips.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_MANGA_LIST.ordinal());
                        topVips.setTitle(getString(R.string.str_my_vip_layout_vip_manga_title));
                        topVips.setVipMangas(data.getMangas());
                        if (adapter.getItems() != null) {
                            // The row is appended without a refresh; because the list is then
                            // non-empty, the notifyDataSetChanged in onOver always follows.
                            adapter.getItems().add(topVips);
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String error) {

            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onOver() {
                if (adapter != null) {
                    // The protocol row is only appended to a page that already has rows, so it
                    // stays below the manga row when that row exists.
                    if (!StringUtils.isEmptyList(adapter.getItems())) {
                        //用户协议，加到我的VIP专享漫画下面
                        MyVipEntity protocolEntity = new MyVipEntity();
                        protocolEntity.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_PROTOCOL.ordinal());
                        if (adapter.getItems() != null) {
                            adapter.getItems().add(protocolEntity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Topics load whenever the adapter exists, even if the page is empty; their
                    // own success check then drops them.
                    loadMyVipTopics();
                }
            }
        });
    }

    /**
     * Places the topic row right after the code-exchange row and nowhere else.
     */
    private void loadMyVipTopics() {
        ApiRequests.getMyVipTopic(new MHRCallbackListener<GetMyVipTopicBean>() {
            @Override
            public void onSuccess(GetMyVipTopicBean data, boolean success) {
                if (adapter != null && !StringUtils.isEmptyList(adapter.getItems())
                        && data != null && !StringUtils.isEmptyList(data.getTopics())) {
                    MyVipEntity topics = new MyVipEntity();
                    topics.setViewType(MyVipAdapter.ITEM_TYPE.TYPE_TOPIC.ordinal());
                    topics.setTopics(data.getTopics());
                    int insertIndex = -1;
                    // Example: rows [user, channel, code exchange, title, ...] have the
                    // code-exchange row at 2, so insertIndex becomes 3 and the topics go in at 3.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i).getViewType() == MyVipAdapter.ITEM_TYPE.TYPE_CODE_EXCHANGE.ordinal()) {
                            //在兑换码的下面
                            insertIndex = i + 1;
                            break;
                        }
                    }
                    // If there is no code-exchange row, insertIndex stays -1; if that row is last,
                    // insertIndex equals the size. In both cases the topics are not inserted.
                    if (insertIndex > 0 && insertIndex < adapter.getItems().size()) {
                        adapter.getItems().add(insertIndex, topics);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String resultCode, String error) {

            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onOver() {
            }
        });
    }

    /**
     * Records the success, flags the home fragment for refresh, remembers the channel, asks the
     * server to sync VIP state and tells the user; closing the dialog reloads this page.
     */
    private void onPaySuccess() {
        vipActive = true;
        paySuccess = true;
        HomeModularFragment.needsRefresh = true;
        SaveDataStore.putString("vip_recently_paid_config", payChannelName);
        syncPayStatus();
        // The dialog is reused, but its text and listeners are set again on every success.
        if (dialog == null) {
            dialog = new DownloadDialog(this);
        }
        dialog.setInfo("您已购买成功\n若状态未更新，请耐心等待。");
        dialog.setRightButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any dismissal, by the button or otherwise, reloads the page so the new VIP state and
        // renew label appear.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadVipPage();
            }
        });
        // Skips showing the dialog if the activity is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 使用保存的订单信息重新通知服务端支付结果
     *
     * @param postData 保存的订单信息(JSON)
     * @param payCode  支付码
     */
    public void submitPayment(String postData, String payCode) {
        // postData is the JSON map written by showPayFailure, with notifyUri and tradeCode stored
        // as extra keys; they are taken out and the remaining keys are sent as extra.
        if (!isPaying()) {
            setPaying(true);
            Map<String, String> signMaps = FastJsonTools.parseStringMap(postData);
            // Example: {"amount":"9.99","notifyUri":"u","tradeCode":"t"} posts to "u" with
            // tradeCode "t" and extra {"amount":"9.99"}; a map without a notifyUri only shows the
            // retry-failed toast.
            if (signMaps != null && !StringUtils.isBlank(signMaps.get("notifyUri"))) {
                String notifyUri = signMaps.get("notifyUri");
                String tradeCode = signMaps.get("tradeCode");
                signMaps.remove("notifyUri");
                signMaps.remove("tradeCode");
                notifyPayment(StringUtils.safeToStringOrEmpty(notifyUri), signMaps, payCode, tradeCode);
            } else {
                showToastRes(R.string.str_w_retry_fail);
            }
        }
    }

    /**
     * Builds the order request for the selected goods and either opens web pay or creates the
     * order through ownTrade and calls the matching PayHelper channel method.
     */
    private void payWithChannel(GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto cost, GetVipOpenPayInfoBean.VipOpenPayChannelDto payChannel) {
        String channel = payChannel.getName();
        payChannelName = channel;
        //微信支付需先安装微信
        if ("wxpay".equals(channel) && !PayHelper.isWeChatInstalled(this)) {
            showToast("请安装微信");
        } else if ("googlepay".equals(channel) && !PayHelper.isPaymentAppInstalled(this)) {
            if (googlePayInstallDialog == null) {
                googlePayInstallDialog = new PaymentPlugInstallDialog(this);
            }
            googlePayInstallDialog.show();
        } else {
            // paying is set before any request is sent; showPayFailed, payListener,
            // onActivityResult and the wxpay and adyen branches clear it again.
            setPaying(true);
            // Bit 1 of supportProxyType allows the SDK, bit 2 forces web, and bit 1 is checked
            // first: 3 gives the SDK when PayHelper supports the channel, 2 gives web, and 0 keeps
            // the default web.
            int supportType = payChannel.getSupportProxyType();
            RequestParams params = new RequestParams();
            params.put("deviceType", 1);
            params.put("bizName", bizName);

            HashMap<String, Object> bizArgs = new HashMap<>();
            bizArgs.put("platformId", 524288);
            bizArgs.put("areaId", areaId);
            bizArgs.put("appChannel", ManhuarenApplication.channel);
            bizArgs.put("activityId", cost.getActivityId());
            params.put("bizArgs", bizArgs);


            params.put("channel", channel);
            boolean useWeb = true;//是否用Web支付
            if ((supportType & 1) == 1) {
                //支持SDK调用,但是版本可能不支持
                //判断判断支持三方版本
                useWeb = !PayHelper.isSupportedChannel(channel);
                // Even with SDK support, paypal on API levels below 16 and onepaid- channels below
                // 15 fall back to web pay.
                if ("paypal".equals(channel) && Build.VERSION.SDK_INT < 16) {
                    //4.1
                    useWeb = true;
                }
                if (channel.startsWith("onepaid-") && Build.VERSION.SDK_INT < 15) {
                    useWeb = true;
                }
            } else if ((supportType & 2) == 2) {
                //走h5
                useWeb = true;
            }

            if (useWeb) {
                // proxyType tells the server the path: 0 for web, 1 for SDK.
                params.put("proxyType", 0);
            } else {
                params.put("proxyType", 1);
            }


            final String productId = StringUtils.safeToStringOrEmpty(cost.getGoodsId());
            final String productName = StringUtils.safeToStringOrEmpty(cost.getGoodsName());
            // The display price joins symbol and amount, e.g. "$" and 4.99 give "$4.99"; null
            // parts become empty strings.
            final String productPrice = StringUtils.safeToStringOrEmpty(cost.getAmountSymbol()) + StringUtils.safeToStringOrEmpty(cost.getAmount());

            params.put("pid", StringUtils.safeToStringOrEmpty(cost.getGoodsId()));
            params.put("pname", StringUtils.safeToStringOrEmpty(cost.getGoodsName()));
            params.put("quantity", 1);
            params.put("userId", StringUtils.safeToStringOrEmpty(UserSession.getUserId()));

            // The price is sent as a nested map of value and unit instead of a single number.
            HashMap<String, Object> amount = new HashMap<>();
            amount.put("value", cost.getAmount());
            amount.put("unit", StringUtils.safeToStringOrEmpty(cost.getAmountUnit()));
            params.put("price", amount);

            if (useWeb) {
                // Web path: the signed parameter string becomes the "body" query parameter on the
                // owntrade URL opened in the pay page.
                String webPayUrl = ApiUrls.payBaseUrl + "owntrade?";
                try {
                    String rsa = RsaUtils.sign(params.toSignString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB");
                    RequestParams encryptParams = new RequestParams();
                    encryptParams.put("body", rsa);
                    webPayUrl += encryptParams.toQueryString();
                } catch (Exception ex) {
                }
                PayHelper.openWebPay(this, payChannel.getDisplayName(), webPayUrl);
            } else {
                try {
                    // SDK path: the signature is attached to the params and the order is created
                    // through ownTrade.
                    params.setSign(RsaUtils.sign(params.toSignString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB"));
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
                        if (data == null) {
                            showPayFailed();
                        } else {
                            // The response's "introducer" JSON is parsed only after its "sign"
                            // verifies against the same key; a failed check shows the pay-failed
                            // toast.
                            if (RsaUtils.verify(data.get("introducer"), data.get("sign"), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQAvTOu/+74XbeqaPFfzdYhRGjgjW5Agvd5XdQ0OHPA75kNpgQbpvOrxq7rNNAz62SHo0TKu2W1puUR/iDcsxomJe5r6lFJm7N/tm/Q6ViK2PtRW8G4ZonjXjytwqx9H8zsQsRuU94MnndRtza6yGdhU3H7/86yH4An9Awh+hxQIDAQAB")) {
                                OwntradeBean owntradeBean = FastJsonTools.parseObject(data.get("introducer"), OwntradeBean.class);
                                if (owntradeBean == null) {
                                    showPayFailed();
                                } else {
                                    owntradeBean.setDisplayName(payChannel.getDisplayName());
                                    // The order's amount field is a JSON string of its own, parsed
                                    // into an AmountBean that the paypal branch needs.
                                    owntradeBean.setAmountBean(FastJsonTools.parseObject(owntradeBean.getAmount(), AmountBean.class));
                                    // A paypal order with no AmountBean matches none of the later
                                    // branches and ends in showPayFailed.
                                    if ("paypal".equals(channel) && owntradeBean.getAmountBean() != null) {
                                        //paypal
                                        PayHelper.payPaypal(MyVipActivity.this, owntradeBean);
                                    } else if ("alipay".equals(channel)) {
                                        PayHelper.payAli(MyVipActivity.this, owntradeBean);
                                    } else if ("wxpay".equals(channel)) {
                                        PayHelper.payWx(MyVipActivity.this, owntradeBean);
                                        // For wxpay and adyen the flag is cleared right after the
                                        // handoff; the other channels stay paying until
                                        // payListener or onActivityResult reports a result.
                                        setPaying(false);
                                    } else if (channel.startsWith("onepaid-") || "onepaid-sqcode".equals(channel)
                                            || "onepaid-sqbarcode".equals(channel) || "onepaid-etatm".equals(channel)
                                            || "onepaid-credit".equals(channel)) {
                                        //onepaid
                                        PayHelper.payGangu(MyVipActivity.this, owntradeBean);
                                    } else if (channel.startsWith("adyen")) {
                                        PayHelper.payAdyen(MyVipActivity.this, owntradeBean);
                                        setPaying(false);
                                    } else if ("googlepay".equals(channel)) {
                                        PayHelper.payGoogle(MyVipActivity.this, owntradeBean, productId, productName, productPrice);
                                    } else {
                                        showPayFailed();
                                    }
                                }
                            } else {
                                showPayFailed();
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String error) {
                        // Both error paths close the loading dialog and clear paying through
                        // showPayFailed.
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
        }
    }

    //支付回调
    private PayListener payListener = new PayListener() {
        @Override
        public void onPayStatus(YQPayStatus status) {
            // Every status clears paying first, which lets the PAY_AGAIN branch pass
            // submitPayment's own isPaying check.
            setPaying(false);
            switch (status) {
                case PAY_CANCEL:
                    showToast("支付取消");
                    break;
                case PAY_FAIL:
                    showToast("支付失败");
                    break;
                case PAY_SUCCESS:
                    // Success and a submitted order both mark the user as involved in payment, but
                    // only success runs onPaySuccess.
                    SaveDataStore.markInvolvedInPayment();
                    onPaySuccess();
                    break;
                case PAY_SUBMIT_ORDER:
                    showToast("支付订单成功,正在获取次元币...");
                    SaveDataStore.markInvolvedInPayment();
                    break;
                case PAY_AGAIN:
                    // Resubmits through submitPayment using the two values currently held by the
                    // adapter.
                    submitPayment(adapter.getUserId(), adapter.getUserName());
                    break;
            }
        }

        @Override
        public void onWxPay(WXPayParameter parameter) {
            // Reports the WeChat transaction to the order's notify URI; the response and any
            // exception are ignored.
            try {
                SaveDataStore.markInvolvedInPayment();
                RequestParams requestParams = new RequestParams();
                requestParams.put("transaction", StringUtils.safeToStringOrEmpty(parameter.getTransaction()));
                ApiRequests.postUnprefixed(parameter.getNotifyUri(), requestParams, new MHRCallbackListener<String>() {
                    @Override
                    public void onCustomException(String resultCode, String error) {

                    }

                    @Override
                    public void onFailure(HttpException error) {

                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onAliPay(AliPayParameter parameter, String tradeCode) {
            // Alipay results only mark payment involvement here; no server notification is sent
            // from this method.
            SaveDataStore.markInvolvedInPayment();
        }

        // Builds the notification from the PayPal payment fields plus the order extra and uses the
        // confirmation response id as payCode; when the confirmation has no JSON nothing is sent.
        @Override
        public void onPaypal(PaypalParameter parameter, PaymentConfirmation confirm) {
            try {
                SaveDataStore.markInvolvedInPayment();
                JSONObject pay = confirm.b().q();
                JSONObject confirms = confirm.d();
                if (confirms != null) {
                    JSONObject responseConfirm = confirms.getJSONObject("response");
                    if (responseConfirm != null) {
                        Map<String, String> paafSigns = new HashMap<>();
                        paafSigns.put("amount", pay.getString("amount"));
                        paafSigns.put("currency_code", pay.getString("currency_code"));
                        paafSigns.put("short_description", pay.getString("short_description"));
                        paafSigns.put("intent", pay.getString("intent"));
                        paafSigns.put("extra", StringUtils.safeToStringOrEmpty(parameter.getExtra()));
                        notifyPayment(
                                StringUtils.safeToStringOrEmpty(parameter.getNotifyUri()),
                                paafSigns,
                                responseConfirm.getString("id"),
                                StringUtils.safeToStringOrEmpty(parameter.getTradeCode())
                        );
                    }
                }
            } catch (JSONException e) {
                // A JSON parsing error is reported as PAY_FAIL, which clears paying and shows the
                // failure toast.
                onPayStatus(YQPayStatus.PAY_FAIL);
            }
        }

        @Override
        public void onGangu(GanguPayParameter parameter, CardService cardService, String signMap, ProgressDialog progressDialog, Activity activity) {
            SaveDataStore.markInvolvedInPayment();
            // Confirms the order with the server before the card service is told, passing along
            // the progress dialog and activity so a failure can close them.
            confirmGanguOrder(parameter.getNotifyUri(), cardService, signMap, parameter.getExtra(), progressDialog, activity);
        }

        @Override
        public void onAdyen(final AdyenParameter parameter, final AdyenPayCallback adyenPayListener) {
            // The trade code, encrypted card JSON and raw card fields are packed into one JSON
            // document, encrypted with the key from getV2 and sent as one field.
            HashMap<String, Object> requestbody = new HashMap<>();
            requestbody.put("tradeCode", parameter.getTradeCode());
            requestbody.put("cardEncryptedJson", parameter.getCardEncryptedJson());

            HashMap<String, String> cardInfo = new HashMap<>();
            cardInfo.put("cardNumber", parameter.getCardNumber());
            cardInfo.put("cardHolderName", parameter.getCardHolderName());
            cardInfo.put("cvc", parameter.getCvc());
            cardInfo.put("expireMonth", parameter.getExpireMonth());
            cardInfo.put("expireYear", parameter.getExpireYear());
            requestbody.put("cardJson", cardInfo);

            String orderJson = RsaUtils.encryptString(FastJsonTools.toJsonString(requestbody), parameter.getV2());
            RequestParams adyenRequestParams = new RequestParams();
            adyenRequestParams.put("encryptedOrderJson", orderJson);
            ApiRequests.postPayRequest("adyen/api/authorise", adyenRequestParams, new MHRCallbackListener<AdyenAuthoriseBean>() {

                @Override
                public void onSuccess(AdyenAuthoriseBean data) {
                    if (data == null) {
                        if (adyenPayListener != null) {
                            adyenPayListener.onPayStatus(YQPayStatus.PAY_FAIL);
                        }
                    } else {

                        // Result code 1 passes the redirect URL to onPayError, 0 reports success,
                        // and any other code or a null body reports failure.
                        if (data.getResultCode() == 1) {
                            if (adyenPayListener != null) {
                                adyenPayListener.onPayError(data.getRedirectUrl());
                            }
                        } else if (data.getResultCode() == 0) {
                            if (adyenPayListener != null) {
                                adyenPayListener.onPayStatus(YQPayStatus.PAY_SUCCESS);
                            }
                        } else {
                            if (adyenPayListener != null) {
                                adyenPayListener.onPayStatus(YQPayStatus.PAY_FAIL);
                            }
                        }

                    }
                }

                @Override
                public void onCustomException(String resultCode, String error) {
                    // A server error shows its message, or a default text when blank, and reports
                    // PAY_NONE; a network failure instead reports PAY_AGAIN.
                    showToast(StringUtils.defaultIfBlank(error, "支付失败,请重新支付"));
                    if (adyenPayListener != null) {
                        adyenPayListener.onPayStatus(YQPayStatus.PAY_NONE);
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    if (adyenPayListener != null) {
                        adyenPayListener.onPayStatus(YQPayStatus.PAY_AGAIN);
                    }
                }
            });
        }
    };

    /**
     * Handles results only for request code 110: RESULT_CANCELED or 1002 just clears paying, 1001
     * is treated as success, and any other code as failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理支付页面返回结果
        if (requestCode == 110) {
            if (resultCode == RESULT_CANCELED
                    || resultCode == 1002) {
                setPaying(false);
            } else if (resultCode == 1001) {
                payListener.onPayStatus(YQPayStatus.PAY_SUCCESS);
            } else {
                payListener.onPayStatus(YQPayStatus.PAY_FAIL);
            }
        }
    }

    /**
     * The server must report isSuccess true before the card service confirms the order; signMap is
     * sent as the tradeCode and reused as the merchant trade number.
     */
    private void confirmGanguOrder(final String notifyUri, final CardService cardService, final String signMap, final String extra, final ProgressDialog progressDialog, final Activity activity) {
        RequestParams params = new RequestParams();
        params.put("extra", extra);
        params.put("tradeCode", signMap);
        ApiRequests.postUnprefixed(notifyUri, params, new MHRCallbackListener<HashMap<String, Boolean>>() {
            @Override
            public void onSuccess(HashMap<String, Boolean> data) {
                // Boolean.TRUE.equals treats a missing or null isSuccess as failure.
                if (data != null && Boolean.TRUE.equals(data.get("isSuccess"))) {
                    OrderRef confirmOrderInfo = new OrderRef();
                    confirmOrderInfo.merTradeNo = signMap;
                    cardService.confirmOrder(confirmOrderInfo);
                } else {
                    ganguFailure();
                    showToast("获取次元币失败...请联系客服");
                }
            }

            // Failure closes the progress dialog and finishes the activity passed in, each only
            // when it is not null.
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

    /**
     * Tells the server about a finished payment: status 1 is success, 2 means the order id was
     * invalid, and anything else or any error goes to showPayFailure so it can be retried.
     */
    private void notifyPayment(final String notifyUri, final Map<String, String> extra,
                               final String paymentId, final String tradeCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("extra", extra);
        requestParams.put("payCode", paymentId);
        requestParams.put("tradeCode", tradeCode);
        ApiRequests.postUnprefixed(notifyUri,
                requestParams,
                new MHRCallbackListener<HashMap<String, Object>>() {
                    @Override
                    public void onPreExecute() {
                        showLoadingDialog();
                        super.onPreExecute();
                    }

                    @Override
                    public void onSuccess(HashMap<String, Object> data) {
                        dismissLoadingDialog();
                        // paying is cleared directly in all three callbacks, so a retry is
                        // possible right after any outcome.
                        paying = false;
                        // parseIntOrDefault with a default of 0 sends a missing or non-numeric
                        // status to the failure branch.
                        if (data != null && StringUtils.parseIntOrDefault(data.get("status"), 0) == 1) {
                            //支付成功后清除保存的订单信息
                            ReadHistoryStore.removeHistory(19);
                            onPaySuccess();
                        } else if (data != null && StringUtils.parseIntOrDefault(data.get("status"), 0) == 2) {
                            //错误的支付订单id
                            showToast("错误订单信息,已经移除");
                            ReadHistoryStore.removeHistory(19);
                            // Clearing the adapter's stored info leaves it nothing to retry with.
                            adapter.setUserInfo("", "");
                        } else {
                            showPayFailure(extra, notifyUri, paymentId, tradeCode);
                        }
                    }

                    @Override
                    public void onCustomException(String resultCode, String error) {
                        dismissLoadingDialog();
                        paying = false;
                        showToast(StringUtils.safeToStringOrEmpty(error));
                        showPayFailure(extra, notifyUri, paymentId, tradeCode);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        dismissLoadingDialog();
                        showToast(StringUtils.safeToStringOrEmpty("网络出错啦"));

                        paying = false;
                        showPayFailure(extra, notifyUri, paymentId, tradeCode);
                    }
                });
    }

    /**
     * Puts notifyUri and tradeCode back into the extra map so submitPayment can take them out
     * again; this changes the caller's map in place.
     */
    private void showPayFailure(Map<String, String> signMaps, String notifyUri, String payCode, String tradeCode) {
        signMaps.put("notifyUri", notifyUri);
        signMaps.put("tradeCode", tradeCode);
        final String postData = FastJsonTools.toJsonString(signMaps);
        //加入历史，用于重试
        ReadHistoryStore.addHistory(FastJsonTools.toJsonString(signMaps), 19, payCode);
        adapter.setUserInfo(postData, payCode);
        final DownloadDialog payFailDialog = new DownloadDialog(this);
        payFailDialog.setInfo("很抱歉,订单提交失败");
        payFailDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payFailDialog.dismiss();
            }
        });
        payFailDialog.setRightButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment(postData, payCode);
                payFailDialog.dismiss();
            }
        });
        if (false) {
            payFailDialog.show();
        }
    }

    /**
     * Has a side effect: when busy it also shows the "please wait" toast before returning true.
     */
    private boolean isPaying() {
        if (paying) {
            showToast("正在发起支付,请稍后...");
        }
        return paying;
    }

    /**
     * Clears paying before the toast so the user can try again immediately.
     */
    private void showPayFailed() {
        setPaying(false);
        showToastRes(R.string.str_w_payment_order_failed);
    }

    private void setPaying(boolean paying) {
        this.paying = paying;
    }
}
