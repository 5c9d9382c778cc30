/*
 * Drives the Me tab of the home screen: a ListView whose header shows the logged-in or anonymous
 * user's profile, coin balances, shortcut buttons and a panel for overriding API base URLs, and
 * whose rows come from copyEntities as fixed entries, config-enabled game entries and ad items.
 * initView inflates the header, installs the adapter, registers userReceiver for ACTION_REFRESH
 * and starts loadAds. onResume and onRefresh then fire several requests whose callbacks update
 * shared fields (walletAmountText, messageTotal, adsItems, the two game flags) and rebuild the
 * rows through showAds. Clicks branch on a row's content string id or the clicked view id, and
 * send users with id -1 to login for account-only pages. A login broadcast reloads the profile and
 * may offer to merge the anonymous user's reading data into the account.
 */
package com.soltetia.cartoon.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.ContentShareActivity;
import com.soltetia.cartoon.activities.CostHistoryActivity;
import com.soltetia.cartoon.activities.EmailRegisterActivity;
import com.soltetia.cartoon.activities.FeedbackActivity;
import com.soltetia.cartoon.activities.FriendCircleActivity;
import com.soltetia.cartoon.activities.HadPayActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.MessageActivity;
import com.soltetia.cartoon.activities.PersonalActivity;
import com.soltetia.cartoon.activities.PhoneBindingActivity;
import com.soltetia.cartoon.activities.PhoneRegisterActivity;
import com.soltetia.cartoon.activities.SelfDailyActivity;
import com.soltetia.cartoon.activities.SelfWalletActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.activities.game.GamePacketNotesActivity;
import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.adapter.SelfListAdapter;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAdsBean;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetIpTaoBaoBean;
import com.soltetia.cartoon.bean.GetMessagesTotalBean;
import com.soltetia.cartoon.bean.GetUserBean;
import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.MergeBean;
import com.soltetia.cartoon.bean.RegistrationRuleBean;
import com.soltetia.cartoon.bean.UserIdTagsBean;
import com.soltetia.cartoon.bean.VipBean;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.entity.UserIdTagsEntity;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.http.callback.ThirdPartyCallbackListener;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.cache.BeanCache;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfFragment extends BaseFragment {
    /**
     * Action of the broadcast handled by userReceiver; when it arrives, the receiver acts only if
     * the session holds a user id above 0.
     */
    public static final String ACTION_REFRESH = "com.soltetia.cartoon.fragments.SelfFragment";

    private ListView listView;
    private SelfListAdapter listAdapter;
    private HomeActivity homeActivity;
    private View gameCenterLine, gameCenterLineGone;
    private TextView feedbackView, gameCenterGoneView, gameCenterView, aboutView, walletView, rechargeView, regView, loginView, userTagView,
            historyCostView, hadPayView, settingView;
    private TextView giftCoinCountView;//金币数量
    private TextView timeoutGiftCoinCountView;//时效币
    /**
     * Right-hand text of the wallet row, read each time copyEntities rebuilds the rows; it is
     * cleared to "" before balance loads and filled by loadBalance's onSuccess, so rows rebuilt in
     * between show no amount.
     */
    private String walletAmountText;
    private SimpleDraweeView headImage;
    private TextView nameView;
    /**
     * Panel holding the five base-URL fields; refreshHostVisibility shows it only when the
     * session's authority type is 1.
     */
    private LinearLayout hostLayout;
    private EditText mangaHostInput, clubHostInput,payHostInput,subAccountHostInput,adsHostInput;
    private TextView mangaHostButton, clubHostButton,payHostButton,subAccountHostButton,adsHostButton;
    private ImageView vipHatImage;
    private RelativeLayout loginLayout, unloginLayout;//登录or未登录布局
    /**
     * Set only by applyGlobalConfig from the game config; copyEntities adds the game row and
     * refreshGameRedCount updates its badge only while it is true.
     */
    private boolean gameCenterEnabled = false;//游戏中心开关
    /**
     * Turned on by applyGlobalConfig when the growth-record switch is 1, after which copyEntities
     * appends the achievement row.
     */
    private boolean growthRecordEnabled = false;//成长记录开关
    /**
     * Copied into the message row's badge by copyEntities; loadMessageTotal updates it through
     * setMessageBadge so later rebuilds keep the last count.
     */
    private int messageTotal = 0;//消息未读数
    /**
     * Last non-empty ad list received by loadAds, null until then; each showAds(adsItems) call
     * rebuilds the rows from it, and null or empty yields only the fixed rows.
     */
    private ArrayList<GetAdsBean.AdsItem> adsItems = null;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_self;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        // The profile block and shortcut buttons sit in a header view added to this list, which is
        // why the item click listener shifts positions by one.
        listView = (ListView) view.findViewById(R.id.lv_self);

        // Inflated without a parent because addHeaderView attaches it to the list below.
        View headView = LayoutInflater.from(getHomeActivity()).inflate(R.layout.cr_lv_head_self, null);
        loginLayout = (RelativeLayout) headView.findViewById(R.id.rl_login);
        unloginLayout = (RelativeLayout) headView.findViewById(R.id.rl_unlogin);

        historyCostView = (TextView) headView.findViewById(R.id.tv_history_cost);
        hadPayView = (TextView) headView.findViewById(R.id.tv_had_pay);
        settingView = (TextView) headView.findViewById(R.id.tv_setting);
        feedbackView = (TextView) headView.findViewById(R.id.tv_feedback);

        gameCenterView = (TextView) headView.findViewById(R.id.tv_game_center);
        gameCenterGoneView = (TextView) headView.findViewById(R.id.tv_game_center_gone);
        gameCenterLine = headView.findViewById(R.id.v_game_center_line);
        gameCenterLineGone = headView.findViewById(R.id.v_game_center_line_gone);

        aboutView = (TextView) headView.findViewById(R.id.tv_about);
        walletView = (TextView) headView.findViewById(R.id.tv_wallet);
        rechargeView = (TextView) headView.findViewById(R.id.tv_recharge);
        giftCoinCountView = (TextView) headView.findViewById(R.id.tv_gift_coin_count);
        timeoutGiftCoinCountView = (TextView) headView.findViewById(R.id.tv_timeout_gift_coin_count);

        headImage = (SimpleDraweeView) headView.findViewById(R.id.sdv_head);
        nameView = (TextView) headView.findViewById(R.id.tv_name);
        regView = (TextView) headView.findViewById(R.id.tv_reg);
        loginView = (TextView) headView.findViewById(R.id.tv_login);
        userTagView = (TextView) headView.findViewById(R.id.tv_user_tag);
        vipHatImage = (ImageView) headView.findViewById(R.id.iv_vip_hat);
        vipHatImage.setVisibility(View.VISIBLE);
        // The header is added before setAdapter, the order older Android releases require for list
        // header views.
        listView.addHeaderView(headView);

        listAdapter = new SelfListAdapter(SelfFragment.class.getSimpleName());
        // Seeds the list with the fixed rows only; at this point both game flags are still false,
        // so no game rows appear until a later rebuild.
        listAdapter.replaceItems(copyEntities(null));
        listView.setAdapter(listAdapter);

        // Binds the base-URL override panel that lives in the same header view.
        bindHostViews(headView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_REFRESH);
        // Registered on the hosting activity, not the fragment; onDestroy unregisters it from the
        // same activity.
        getHomeActivity().registerReceiver(userReceiver, intentFilter);
        // Ads are requested once per view creation; onResume and onRefresh only redraw the list
        // with the stored adsItems.
        loadAds();
    }


    /**
     * Binds the five base-URL override pairs. Each text field is prefilled with the current
     * ApiUrls value, and each button writes its field to SaveDataStore under its own key and to
     * the matching ApiUrls static field, so requests built afterwards use the new base without a
     * restart.
     */
    private void bindHostViews(View headView) {
        hostLayout = (LinearLayout) headView.findViewById(R.id.ll_host);
        mangaHostInput = (EditText) headView.findViewById(R.id.et_manga_host);
        mangaHostButton = (TextView) headView.findViewById(R.id.tv_manga_host);
        clubHostInput = (EditText) headView.findViewById(R.id.et_club_host);
        clubHostButton = (TextView) headView.findViewById(R.id.tv_club_host);
        subAccountHostInput = (EditText) headView.findViewById(R.id.et_sub_account_host);
        subAccountHostButton = (TextView) headView.findViewById(R.id.tv_sub_account_host);
        payHostInput = (EditText) headView.findViewById(R.id.et_pay_host);
        payHostButton = (TextView) headView.findViewById(R.id.tv_pay_host);
        adsHostInput = (EditText) headView.findViewById(R.id.et_ads_host);
        adsHostButton = (TextView) headView.findViewById(R.id.tv_ads_host);

        mangaHostInput.setText(ApiUrls.mangaBaseUrl);
        clubHostInput.setText(ApiUrls.clubBaseUrl);
        subAccountHostInput.setText(ApiUrls.subAccountBaseUrl);
        payHostInput.setText(ApiUrls.payBaseUrl);
        adsHostInput.setText(ApiUrls.adsBaseUrl);


        mangaHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank field stores an empty string under the key and calls the ApiUrls init
                // method for this base instead of assigning the field; any other text is stored
                // and assigned as typed, with no format check.
                if (StringUtils.isBlankObject(mangaHostInput.getText())) {
                    ToastUtils.showText("主地址已还原");
                    SaveDataStore.putString("set_manga_baseurl_config", "");
                    ApiUrls.initMangaBaseUrl();
                } else {
                    SaveDataStore.putString("set_manga_baseurl_config", mangaHostInput.getText().toString());
                    ApiUrls.mangaBaseUrl = mangaHostInput.getText().toString();
                    ToastUtils.showText("主地址已设置");
                }
            }
        });

        // Same pattern as the manga base above, for the club base URL and its own preference key.
        clubHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlankObject(clubHostInput.getText())) {
                    ToastUtils.showText("主地址已还原");
                    SaveDataStore.putString("set_club_baseurl_config", "");
                    ApiUrls.initClubBaseUrl();
                } else {
                    SaveDataStore.putString("set_club_baseurl_config", clubHostInput.getText().toString());
                    ApiUrls.clubBaseUrl = clubHostInput.getText().toString();
                    ToastUtils.showText("主地址已设置");
                }
            }
        });
        // Same pattern for the sub-account base URL.
        subAccountHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlankObject(subAccountHostInput.getText())) {
                    ToastUtils.showText("主地址已还原");
                    SaveDataStore.putString("set_sub_account_baseurl_config", "");
                    ApiUrls.initSubAccountBaseUrl();
                } else {
                    SaveDataStore.putString("set_sub_account_baseurl_config", subAccountHostInput.getText().toString());
                    ApiUrls.subAccountBaseUrl = subAccountHostInput.getText().toString();
                    ToastUtils.showText("主地址已设置");
                }
            }
        });
        // Same pattern for the pay base URL.
        payHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isBlankObject(payHostInput.getText())) {
                    ToastUtils.showText("主地址已还原");
                    SaveDataStore.putString("set_pay_baseurl_config", "");
                    ApiUrls.initPayBaseUrl();
                } else {
                    SaveDataStore.putString("set_pay_baseurl_config", payHostInput.getText().toString());
                    ApiUrls.payBaseUrl = payHostInput.getText().toString();
                    ToastUtils.showText("主地址已设置");
                }
            }
        });
        // Same pattern for the ads base URL.
        adsHostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isBlankObject(adsHostInput.getText())) {
                    ToastUtils.showText("主地址已还原");
                    SaveDataStore.putString("set_ads_baseurl_config", "");
                    ApiUrls.initAdsBaseUrl();
                } else {
                    SaveDataStore.putString("set_ads_baseurl_config", adsHostInput.getText().toString());
                    ApiUrls.adsBaseUrl = adsHostInput.getText().toString();
                    ToastUtils.showText("主地址已设置");
                }
            }
        });
    }

    /**
     * Called from onResume; it relies on bindHostViews having run in initView, since hostLayout is
     * only assigned there.
     */
    public void refreshHostVisibility() {
        if (UserSession.getAuthorityType() == 1) {
            hostLayout.setVisibility(View.VISIBLE);
        } else {
            hostLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call to createClickListener builds a separate instance, but all of them dispatch on the
     * clicked view's id, so the buttons behave as if they shared one listener.
     */
    @Override
    protected void setListeners() {
        walletView.setOnClickListener(createClickListener());
        rechargeView.setOnClickListener(createClickListener());
        loginView.setOnClickListener(createClickListener());
        regView.setOnClickListener(createClickListener());
        settingView.setOnClickListener(createClickListener());
        historyCostView.setOnClickListener(createClickListener());
        hadPayView.setOnClickListener(createClickListener());
        feedbackView.setOnClickListener(createClickListener());
        gameCenterView.setOnClickListener(createClickListener());
        aboutView.setOnClickListener(createClickListener());
        headImage.setOnClickListener(createClickListener());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the header view, so the adapter position is the list index minus one;
                // tapping the first real row gives i = 1 and position 0, while tapping the header
                // gives -1 and returns below.
                int position = i -1;
                if (listAdapter == null) {
                    return;
                } else {
                    // Drops taps outside the adapter's range, including the header's -1.
                    if (listAdapter.getCount() <= position || position < 0) {
                        return;
                    }
                }
                SelfListEntity entity = listAdapter.getItem(position);
                if (entity == null) {
                    return;
                }
                // Ad clicks are tracked before routing, with the row's adapter position, which
                // counts the fixed rows that precede the ads.
                if (null != entity.getGameBean() && entity.getGameBean().getAdId() > 0) {
                    AdTracker.clickMineAd(getHomeActivity(), entity.getGameBean().getAdId() + "", StringUtils.safeToStringOrEmpty(entity.getGameBean().getTitle()), position, "直投");
                }

                // Fixed rows are matched by the string resource id set in buildEntity; ad rows,
                // whose content id showAds never sets, are left to the last branch, which needs a
                // game bean with a skip param.
                if (entity.getContentId() == R.string.str_self_friend) {
                    // A user id of -1 means no logged-in account, so the login screen opens
                    // instead; the tracking event below fires in both cases.
                    if (UserSession.getUserId() != -1) {
                        Intent intent = new Intent(getHomeActivity(), FriendCircleActivity.class);
                        getHomeActivity().startActivity(intent);
                    } else {
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    }
                    UmengEvents.trackSelfFriendClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_message) {
                    Intent intent = new Intent(getHomeActivity(), MessageActivity.class);
                    getHomeActivity().startActivity(intent);
                    UmengEvents.trackSelfMsgClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_daily) {
                    if (UserSession.getUserId() != -1) {
                        Intent intent = new Intent(getHomeActivity(), SelfDailyActivity.class);
                        getHomeActivity().startActivity(intent);
                    } else {
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    }
                    UmengEvents.trackSelfDailyClick(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_integral_center) {
                    // This row opens no screen; it only shows an info message through the
                    // activity.
                    getHomeActivity().showMessage(getString(R.string.str_self_integral_center_info));
                    UmengEvents.trackSelfIntegral(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_share) {
                    Intent intent = new Intent(getHomeActivity(), ContentShareActivity.class);
                    intent.putExtra("shareType", 1);
                    getHomeActivity().startActivity(intent);
                    UmengEvents.trackSelfShareApp(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_setting_feedback) {
                    Intent intent = null;
                    int isReady = 0;
                    String uri = "";
                    // settingView's tag carries the feedback config map written by
                    // applyGlobalConfig or loadGlobalConfig; isReady is stored as text and parsed
                    // back here. With no tag, isReady stays 0 and the native feedback screen
                    // opens; with a tag such as isReady "1", the web page at its uri opens
                    // instead.
                    if (settingView.getTag() != null) {
                        HashMap<String, String> map = (HashMap<String, String>) settingView.getTag();
                        isReady = Integer.parseInt(String.valueOf(map.get("isReady")));
                        uri = String.valueOf(map.get("uri"));
                    }
                    if (isReady <= 0) {
                        //意见反馈
                        intent = new Intent(getHomeActivity(), FeedbackActivity.class);
                    } else {
                        //H5反馈页面
                        intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                        intent.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK);
                        intent.putExtra("webAdUrl", uri);
                    }
                    getHomeActivity().startActivity(intent);
                    UmengEvents.trackSelfFeedback(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_game) {
                    //游戏中心点击
                    Intent intent = null;
                    // A non-blank game-centre URL in the stored global config opens the web game
                    // centre with that URL; a missing config, game config or URL falls back to the
                    // native game centre home.
                    GlobalConfigBean globalConfigBean = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
                    if (globalConfigBean != null && globalConfigBean.getGameConfig() != null
                            && !StringUtils.isBlank(globalConfigBean.getGameConfig().getGameCenterUrl())) {
                        intent = new Intent(getHomeActivity(), GameWebActivity.class);
                        intent.putExtra("h5GameUrl", globalConfigBean.getGameConfig().getGameCenterUrl());
                    } else {
                        intent = new Intent(getHomeActivity(), GameCenterHomeActivity.class);
                    }
                    getHomeActivity().startActivity(intent);
                    UmengEvents.trackSelfGameCenter(getHomeActivity());
                } else if (entity.getContentId() == R.string.str_self_achievement) {
                    getHomeActivity().startActivity(new Intent(getHomeActivity(), GamePacketNotesActivity.class));
                } else if (entity.getContentId() == R.string.str_self_wallet) {//钱包
                    // Wallet and recharge both need an account: id -1 goes to login, otherwise the
                    // wallet screen opens or PayHelper starts recharge.
                    if (UserSession.getUserId() == -1) {
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getHomeActivity(), SelfWalletActivity.class));
                    }
                } else if (entity.getContentId() == R.string.str_self_recharge) {//充值
                    if (UserSession.getUserId() == -1) {
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    } else {
                        PayHelper.startRecharge(getHomeActivity());
                    }
                } else if (entity.getContentId() == R.string.str_submission) {//投稿说明
                    // Opens the submission guide in the web activity, titled with the same string
                    // the row shows.
                    Intent intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                    intent.putExtra("webAdUrl", "http://www.publisher.example/requirements");
                    intent.putExtra("webTitle", getString(R.string.str_submission));
                    intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                    startActivity(intent);
                } else if (entity.getContentId() == R.string.str_self_vip) {//会员中心
                    PayHelper.startVip(getHomeActivity());
                } else if (null != entity.getGameBean() && null != entity.getGameBean().getSkipParam()) {
                    LinkRouter.openBannerType(getHomeActivity(), entity.getGameBean().getSkipType(), entity.getGameBean().getSkipParam().getUrl(),
                            entity.getGameBean().getSkipParam().getId(), entity.getGameBean().getTitle());
                    UmengEvents.trackSelfGameAdClick(getHomeActivity(), entity.getGameBean().getAdId(), entity.getGameBean().getDescription());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on each resume: show the profile state, then host panel visibility, message
        // counts, game badge and a row rebuild with cached ads, then clear the wallet text and
        // reload the balance and user info.
        MHRUserBean userBean = UserSession.getUser();
        if (userBean != null) {
            if (userBean.getUserId() != -1) {
                loadUserInfo(userBean.getUserId());
            } else {
                // A missing user or an id of -1 both count as logged out: the wallet text is
                // cleared and the logged-out header shown.
                walletAmountText = "";
                showLoggedOut();
            }
        } else {
            walletAmountText = "";
            showLoggedOut();
        }

        refreshHostVisibility();
        loadMessageTotal();
        refreshGameRedCount();
        showAds(adsItems);

        // Cleared again for every user so any rebuild before the balance response shows no amount;
        // unlike onRefresh, the balance is reloaded here with no payment check.
        walletAmountText = "";
        loadBalance();
        fetchUserInfo(UserSession.getCurrentUserId());
    }

    @Override
    public void onRefresh() {
        // Compared with onResume, a refresh also resets the home tabs, reapplies the global config
        // and registration rule, and loads the balance only when payment involvement is flagged.
        super.onRefresh();
        getHomeActivity().resetTabs();
        MHRUserBean userBean = UserSession.getUser();
        if (userBean != null && userBean.getUserId() != -1) {
            loadUserInfo(userBean.getUserId());
        } else {
            walletAmountText = "";
            showLoggedOut();
        }
        loadMessageTotal();
        // Runs before showAds below so the rebuilt rows use the game flags it sets.
        applyGlobalConfig();
        loadRegistrationRule();

        showAds(adsItems);
        walletAmountText = "";
        // Either the user bean's own flag or the stored payment flag equal to 1 is enough to load
        // the balance.
        if (userBean != null && (userBean.getIsInvolvedInPayment() == 1 || SaveDataStore.getInvolvedInPayment() == 1)) {
            loadBalance();
        }
        fetchUserInfo(UserSession.getCurrentUserId());
    }

    @Override
    public boolean onBackPressed() {
        // When the base class does not consume the back press, the IP area lookup is started; the
        // base class's result is returned unchanged.
        boolean reValue = super.onBackPressed();
        if(!reValue){
            //获取IP的地址区域归属
            loadIpArea();
        }
        return reValue;
    }


    /**
     * Builds the VIP row. With no VIP bean, a VIP status of 1, or isEn false, the right text uses
     * the open-now label; otherwise it shows the session VIP's expiry time followed by the expired
     * suffix. Example: status 2 with isEn true gives the expiry text. The cost string goes to the
     * second content line, with null turned into empty text.
     */
    private SelfListEntity buildVipEntity(VipBean vipBean, boolean isEn, String cost) {
        SelfListEntity entity = new SelfListEntity();
        entity.setLineType(0);
        entity.setIconId(R.mipmap.icon_s_vip);
        entity.setContentId(R.string.str_self_vip);
        if (vipBean == null || vipBean.getVipStatus() == 1 || !isEn) {
            entity.setContentRight(String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_vip_right), "立即開通"));
        } else {
            // Reads the VIP from the session again rather than vipBean; copyEntities passes
            // UserSession.getVip() in, so both come from the same call.
            entity.setContentRight(String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_vip_right), UserSession.getVip().getVipExpiredTime() + "過期"));
        }
        entity.setContent2(StringUtils.safeToStringOrEmpty(cost));
        return entity;
    }

    /**
     * Builds a plain row with only its divider type, icon and label; badge and right text are left
     * unset for the caller to fill.
     */
    private SelfListEntity buildEntity(int lineType, int iconId, int contentId) {
        SelfListEntity entity = new SelfListEntity();
        entity.setLineType(lineType);
        entity.setIconId(iconId);
        entity.setContentId(contentId);
        return entity;
    }

    /**
     * Always returns a new list, so the adapter never holds the caller's list: the Me tab's own rows
     * (game centre and achievement only when the config enables them), then the given ad rows.
     */
    private ArrayList<SelfListEntity> copyEntities(ArrayList<SelfListEntity> entities) {
        ArrayList<SelfListEntity> saveEntities = new ArrayList<SelfListEntity>();
        MHRUserBean user = UserSession.getUser();
        saveEntities.add(buildEntity(0, R.mipmap.icon_s_friend, R.string.str_self_friend));
        SelfListEntity entity = buildEntity(1, R.mipmap.icon_s_message, R.string.str_self_message);
        // The message badge comes from the last count stored by setMessageBadge, so a rebuild
        // keeps it.
        entity.setRedCount(messageTotal);
        saveEntities.add(entity);
        saveEntities.add(buildEntity(2, R.mipmap.icon_s_daily, R.string.str_self_daily));
        // isEn is true only for a present user flagged as involved in VIP; without a user the
        // description is empty.
        saveEntities.add(buildVipEntity(UserSession.getVip(), user != null && user.getIsInvolvedInVip() == 1, user != null ? user.getMyVipDescription() : ""));
        entity = buildEntity(2, R.mipmap.icon_s_wallet, R.string.str_self_wallet);
        entity.setContentRight(walletAmountText);
        saveEntities.add(entity);
        saveEntities.add(buildEntity(0, R.mipmap.icon_s_integral_center, R.string.str_self_integral_center));
        saveEntities.add(buildEntity(1, R.mipmap.icon_s_share, R.string.str_self_share));
        saveEntities.add(buildEntity(2, R.mipmap.icon_s_feedback, R.string.str_setting_feedback));
        if (gameCenterEnabled) {
            entity = buildEntity(0, R.mipmap.icon_s_game, R.string.str_self_game);
            // The game row's badge is the current game download count at rebuild time.
            entity.setRedCount(GameDownloadHelper.countDownloads());
            saveEntities.add(entity);
        }
        if (growthRecordEnabled) {
            saveEntities.add(buildEntity(2, R.mipmap.icon_s_achievement, R.string.str_self_achievement));
        }
        // Ad rows follow the eight fixed rows and any game rows; with both game rows enabled the
        // first ad sits at adapter position 10, list index 11.
        if (!StringUtils.isEmptyList(entities)) {
            saveEntities.addAll(entities);
        }
        return saveEntities;
    }

    private void showAds(ArrayList<GetAdsBean.AdsItem> ads) {
        // With no ads the adapter is reset to the Me tab's own rows rather than keeping old ad rows.
        if (StringUtils.isEmptyList(ads)) {
            if (listAdapter != null) {
                listAdapter.replaceItems(copyEntities(null));
            }
        } else {
            ArrayList<SelfListEntity> entities = new ArrayList<SelfListEntity>();
            GetAdsBean.AdsItem item = null;
            SelfListEntity entity = null;
            // Each ad becomes a row, nulls included, which then hold a null game bean; impressions
            // are tracked only for items with a positive ad id, using the ad's index in this list
            // rather than its adapter position.
            for (int i = 0; i < ads.size(); i++) {
                item = ads.get(i);
                if (null != item && item.getAdId() > 0) {
                    AdTracker.showMineAd(getHomeActivity(), item.getAdId() + "", StringUtils.safeToStringOrEmpty(item.getTitle()), i, "直投");
                }
                entity = new SelfListEntity();
                // Only the first ad row gets divider type 0; the rest use type 1.
                if (i == 0) {
                    entity.setLineType(0);
                } else {
                    entity.setLineType(1);
                }
                entity.setIsGame(true);
                entity.setGameBean(item);
                entity.setIsGameHalfLine(true);
                entities.add(entity);
            }
            // copyEntities rereads messageTotal, walletAmountText and the game flags, so each
            // rebuild reflects the latest values of all of them.
            ArrayList<SelfListEntity> saveEntities = copyEntities(entities);
            if (listAdapter != null) {
                listAdapter.replaceItems(saveEntities);
            }
        }
    }


    /**
     * Builds one listener that dispatches on the clicked view's id; follow and fans ids fall into
     * empty branches and do nothing.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_setting) {
                    //设置页面
                    Intent intent = new Intent(getHomeActivity(), SettingActivity.class);
                    // Started for a result with request code 0 so onActivityResult can react to a
                    // logout done in settings.
                    startActivityForResult(intent, 0);
                    UmengEvents.trackSelfSettings(getHomeActivity());
                } else if (view.getId() == R.id.tv_reg) {
                    //注册页面
                    Intent intent = null;
                    // regView's tag is the default registration mode set by loadRegistrationRule;
                    // mode 1 opens email registration, and any other value or no tag yet opens
                    // phone registration.
                    if (regView.getTag() != null && Integer.parseInt(regView.getTag().toString()) == 1) {
                        //邮箱注册
                        intent = new Intent(getHomeActivity(), EmailRegisterActivity.class);
                    } else {
                        //手机号码注册
                        intent = new Intent(getHomeActivity(), PhoneRegisterActivity.class);
                    }
                    startActivity(intent);
                    UmengEvents.trackSelfRegister(getHomeActivity());
                } else if (view.getId() == R.id.tv_login) {
                    //登录页面
                    Intent intent = new Intent(getHomeActivity(), LoginActivity.class);
                    startActivity(intent);
                    UmengEvents.trackSelfLogin(getHomeActivity());
                } else if (view.getId() == R.id.tv_follow) {
                } else if (view.getId() == R.id.tv_fans) {
                } else if (view.getId() == R.id.sdv_head) {
                    // The avatar opens the personal page only for a logged-in user; for id -1 the
                    // tap does nothing.
                    if (UserSession.getUserId() != -1) {
                        //个人中心
                        Intent intent = new Intent(getHomeActivity(), PersonalActivity.class);
                        startActivity(intent);
                        UmengEvents.trackSelfHead(getHomeActivity());
                    }
                } else if (view.getId() == R.id.tv_history_cost) {
                    if (UserSession.getUserId() == -1) {
                        //登录页面
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getHomeActivity(), CostHistoryActivity.class);
                        // costType 1 selects the history-of-spending view in CostHistoryActivity.
                        intent.putExtra("costType", 1);//cost历史消费
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.tv_had_pay) {// 我订阅的
                    if (UserSession.getUserId() == -1) {
                        //登录页面
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getHomeActivity(), HadPayActivity.class);
                        // Passes the activity name as the string "1", not an int extra.
                        intent.putExtra("activityName", "1");
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.tv_setting) {
                    //设置页面
                    Intent intent = new Intent(getHomeActivity(), SettingActivity.class);
                    // Also for a result, so a logout inside settings is handled in
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                } else if (view.getId() == R.id.tv_feedback) {
                    //意见反馈
                    Intent intent = null;
                    int isReady = 0;
                    String uri = "";
                    // Same feedback selection as the feedback list row: the tag's isReady above 0
                    // opens the web page at uri, otherwise the native screen.
                    if (settingView.getTag() != null) {
                        HashMap<String, String> map = (HashMap<String, String>) settingView.getTag();
                        isReady = Integer.parseInt(String.valueOf(map.get("isReady")));
                        uri = String.valueOf(map.get("uri"));
                    }
                    if (isReady <= 0) {
                        //意见反馈
                        intent = new Intent(getHomeActivity(), FeedbackActivity.class);
                    } else {
                        //H5反馈页面
                        intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                        intent.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK);
                        intent.putExtra("webAdUrl", uri);
                    }
                    getHomeActivity().startActivity(intent);
                } else if (view.getId() == R.id.tv_game_center) {
                    //游戏中心点击
                    Intent intent = null;
                    // Same game-centre choice as the list row: non-blank configured URL opens the
                    // web version, else the native home.
                    GlobalConfigBean globalConfigBean = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
                    if (globalConfigBean != null && globalConfigBean.getGameConfig() != null
                            && !StringUtils.isBlank(globalConfigBean.getGameConfig().getGameCenterUrl())) {
                        intent = new Intent(getHomeActivity(), GameWebActivity.class);
                        intent.putExtra("h5GameUrl", globalConfigBean.getGameConfig().getGameCenterUrl());
                    } else {
                        intent = new Intent(getHomeActivity(), GameCenterHomeActivity.class);
                    }
                    getHomeActivity().startActivity(intent);
                } else if (view.getId() == R.id.tv_about) {
                    //关于我们
                    Intent intent = new Intent(getHomeActivity(), MHRWebActivity.class);
                    // The web activity loads its about page from the type extra alone; no URL is
                    // passed.
                    intent.putExtra("webType", MHRWebActivity.TYPE_ABOUT_US);
                    getHomeActivity().startActivity(intent);
                } else if (view.getId() == R.id.tv_wallet) {//钱包
                    if (UserSession.getUserId() == -1) {
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getHomeActivity(), SelfWalletActivity.class));
                    }
                } else if (view.getId() == R.id.tv_recharge) {//充值
                    if (UserSession.getUserId() == -1) {
                        getHomeActivity().startActivity(new Intent(getHomeActivity(), LoginActivity.class));
                    } else {
                        PayHelper.startRecharge(getHomeActivity());
                    }
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, whatever the request code; if the session has no user
        // afterwards, the logout toast and logged-out header are shown, otherwise the profile is
        // reloaded.
        switch (resultCode) {
            case 1:
                if (UserSession.getUserId() == -1) {
                    //退出登录
                    ToastUtils.showTextByType(getString(R.string.str_exit_account), ToastUtils.ToastPersonType.NONE);
                    showLoggedOut();
                } else {
                    loadUserInfo(UserSession.getUserId());
                }
                break;
        }
    }

    // 用户id标签
    private void applyIdTags(GetUserBean bean) {
        if (!StringUtils.isEmptyList(bean.getIdTags())) {
            ArrayList<UserIdTagsEntity> tags = new ArrayList<UserIdTagsEntity>();
            for (UserIdTagsBean tagsBean : bean.getIdTags()) {
                tags.add(new UserIdTagsEntity(tagsBean));
            }
            ViewUtils.bindUserTag(tags, nameView,userTagView);
        } else {
            userTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the header to the logged-in layout and fills the avatar, name and id tags from the
     * given user bean, which must not be null.
     */
    private void showUserInfo(MHRUserBean userBean) {
        loginLayout.setVisibility(View.VISIBLE);
        unloginLayout.setVisibility(View.GONE);

        if (null != headImage && !StringUtils.isBlank(userBean.getUserHeadimageUrl())) {
            try {
                // only load the head image when the url is well-formed
                new URI(userBean.getUserHeadimageUrl());
                // If the URI constructor throws, this line is skipped and the header keeps
                // whatever image it had; a blank URL instead sets an empty Uri below.
                headImage.setImageURI(Uri.parse(userBean.getUserHeadimageUrl()));

            } catch (Exception e) {

            }
        } else {
            headImage.setImageURI(Uri.parse(""));
        }

        // Name falls back from nickname to user name to the default logo string.
        if (!StringUtils.isBlank(userBean.getNickName())) {
            nameView.setText(StringUtils.safeToStringOrEmpty(userBean.getNickName()));
        } else {
            nameView.setText(StringUtils.defaultIfBlank(userBean.getUserName(), ManhuarenApplication.getInstance().getString(R.string.str_logo_default)));
        }
        // Tags come from the user bean, which loadUserInfo and fetchUserInfo update from server
        // responses.
        ViewUtils.bindUserTag(userBean.getIdTags(), nameView, userTagView);
    }


    /**
     * Builds a fixed-size icon, sized from the pay module's space_40 by space_15 dimensions and
     * stretched with FIT_XY, optionally with a space_3 left margin; returns null when the fragment
     * has no activity.
     */
    private ImageView createIconView(int resourceId, boolean hasLeftMargin) {
        if (getHomeActivity() != null) {
            ImageView imageView = new ImageView(getHomeActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (hasLeftMargin) {
                layoutParams.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_3), 0, 0, 0);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutParams.width = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_40);
            layoutParams.height = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_15);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(resourceId);
            return imageView;
        }
        return null;
    }

    /**
     * Shows the logged-out layout with the default avatar and hides the tag view; the name comes
     * from the anonymous user's nickname, then user name, then the default logo string, which also
     * covers a missing anonymous user.
     */
    private void showLoggedOut() {
        loginLayout.setVisibility(View.GONE);
        unloginLayout.setVisibility(View.VISIBLE);
        headImage.setImageResource(R.mipmap.icon_def_head);
        MHRAnonyUserBean user = UserSession.getAnonyUser();
        if (user != null) {
            if (!StringUtils.isBlank(user.getNickname())) {
                nameView.setText(StringUtils.safeToStringOrEmpty(user.getNickname()));
            } else {
                nameView.setText(StringUtils.defaultIfBlank(user.getUserName(), getString(R.string.str_logo_default)));
            }
        } else {
            nameView.setText(getString(R.string.str_logo_default));
        }
        userTagView.setVisibility(View.GONE);
    }

    /**
     * Caches the first non-null activity cast to HomeActivity; once cached, later calls return it
     * without asking getActivity() again, and before attachment the result is null.
     */
    private HomeActivity getHomeActivity() {

        if (homeActivity == null) {
            homeActivity = (HomeActivity) getActivity();
        }
        return homeActivity;
    }

    /**
     * Loads the user profile: the stored user is shown before the request, and the response only
     * fills fields the stored user lacks before saving and redisplaying it.
     */
    private void loadUserInfo(int userId) {

        ApiRequests.getUser(userId, new MHRCallbackListener<GetUserBean>() {

            @Override
            public void onPreExecute() {
                // Shows the stored profile at once, so the header is filled while the request
                // runs.
                MHRUserBean userBean = UserSession.getUser();
                if (userBean != null) {
                    showUserInfo(userBean);
                }
            }

            @Override
            public void onSuccess(GetUserBean bean) {
                if (bean != null) {
                    // Binds tags from the response directly; showUserInfo below binds them again
                    // from the bean once copied into it.
                    applyIdTags(bean);
                }
                MHRUserBean userBean = UserSession.getUser();
                if (userBean != null) {
                    // A blank nickname is filled from the response's user name, then from the
                    // stored user name if that is blank too; example: stored nickname "" with
                    // response name "abc" gives "abc".
                    if (StringUtils.isBlank(userBean.getNickName())) {
                        if (bean != null) {
                            userBean.setNickName(StringUtils.safeToStringOrEmpty(bean.getUserName()));
                        }
                        if (StringUtils.isBlank(userBean.getNickName())) {
                            userBean.setNickName(StringUtils.safeToStringOrEmpty(userBean.getUserName()));
                        }
                    }
                    // The avatar is taken from the response only when the stored URL is blank, so
                    // an existing URL is kept.
                    if (StringUtils.isBlank(userBean.getUserHeadimageUrl()) && bean != null) {
                        userBean.setUserHeadimageUrl(StringUtils.safeToStringOrEmpty(bean.getAvatar()));
                    }
                    // Tags are replaced only when the response has some; an empty list keeps the
                    // stored tags.
                    if (bean != null && !StringUtils.isEmptyList(bean.getIdTags())) {
                        ArrayList<UserIdTagsEntity> tags = new ArrayList<UserIdTagsEntity>();
                        for (UserIdTagsBean tagsBean : bean.getIdTags()) {
                            tags.add(new UserIdTagsEntity(tagsBean));
                        }
                        userBean.setIdTags(tags);
                    }
                    UserSession.saveUser(userBean);
                    showUserInfo(userBean);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                // On either error the stored user is redisplayed, which needs a stored user to
                // exist.
                showUserInfo(UserSession.getUser());
            }

            @Override
            public void onFailure(HttpException error) {
                showUserInfo(UserSession.getUser());
            }
        });
    }

    /**
     * Loads the profile and VIP data. Before the request, the hook returns the record cached under
     * "my_material" plus the id, but only when the id is still the current user; the pre-success
     * hook stores a non-null record under the same key.
     */
    public void fetchUserInfo(int userId) {
        ApiRequests.getUserInfo(new MHRCallbackListener<GetUserInfoBean>() {
            @Override
            public GetUserInfoBean onAsyncPreRequest() {
                if (userId == UserSession.getCurrentUserId()){
                    GetUserInfoBean cache = (GetUserInfoBean) SaveDataStore.getSerializableCached("my_material" + userId);
                    return cache == null ? null : cache;
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(GetUserInfoBean cacheRecord) {
                if (cacheRecord == null){
                    return;
                }
                if (userId == UserSession.getCurrentUserId()){
                    SaveDataStore.saveSerializableCached(cacheRecord,"my_material"+userId);
                }
            }

            @Override
            public void onSuccess(GetUserInfoBean bean) {
                // For a logged-in user the server nickname and avatar overwrite the stored ones,
                // unlike loadUserInfo, which only fills blanks.
                if (bean != null) {
                    if (UserSession.getUserId() != -1) {
                        MHRUserBean userBean = UserSession.getUser();
                        if (userBean != null) {
                            userBean.setNickName(StringUtils.safeToStringOrEmpty(bean.getNickname()));
                            userBean.setUserName(StringUtils.safeToStringOrEmpty(userBean.getUserName()));
                            userBean.setUserHeadimageUrl(StringUtils.safeToStringOrEmpty(bean.getHeadimageUrl()));
                            if (!StringUtils.isEmptyList(bean.getIdTags())) {
                                ArrayList<UserIdTagsEntity> tags = new ArrayList<UserIdTagsEntity>();
                                for (UserIdTagsBean tagsBean : bean.getIdTags()) {
                                    tags.add(new UserIdTagsEntity(tagsBean));
                                }
                                userBean.setIdTags(tags);
                            }
                            userBean.setIsInvolvedInVip(bean.getIsInvolvedInVip());
                            userBean.setMyVipDescription(bean.getMyVipDescription());
                            userBean.setVip(bean.getVip());

                            UserSession.saveUser(userBean);
                            showUserInfo(userBean);
                        }
                    } else {
                        // Anonymous users only get the VIP fields saved; no header redraw happens
                        // here.
                        MHRAnonyUserBean anonyUserBean = UserSession.getAnonyUser();
                        if (anonyUserBean != null) {
                            anonyUserBean.setIsInvolvedInVip(bean.getIsInvolvedInVip());
                            anonyUserBean.setMyVipDescription(bean.getMyVipDescription());
                            anonyUserBean.setVip(bean.getVip());
                            UserSession.saveAnonyUser(anonyUserBean);
                        }
                    }
                    // Rebuilds the rows so the VIP row shows the new VIP description and status.
                    showAds(adsItems);
                    // A VIP status of 1 sets the static flag on HomeModularFragment, which that
                    // class reads elsewhere.
                    if (bean.getVip() != null&&bean.getVip().getVipStatus() == 1){
                        HomeModularFragment.needsRefresh = true;
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }


    /**
     * Fetches the global config: the pre-success hook writes it to BeanCache under
     * "GlobalConfigBean", success updates only the feedback tag, and either error falls back to
     * applyGlobalConfig.
     */
    private void loadGlobalConfig() {
        ApiRequests.getGlobalConfig(new MHRCallbackListener<GlobalConfigBean>() {

            @Override
            public void onAsyncPreSuccess(GlobalConfigBean bean) {
                if (bean != null) {
                    BeanCache.writeToCache(bean, "GlobalConfigBean");
                }
            }

            @Override
            public void onSuccess(GlobalConfigBean bean) {
                if (bean != null) {
                    if (bean.getOpinionConfig() != null) {
                        // isReady is stored as text, so the click handlers parse it back with
                        // Integer.parseInt.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("uri", StringUtils.safeToStringOrEmpty(bean.getOpinionConfig().getH5PageUrl()));
                        map.put("isReady", bean.getOpinionConfig().getIsH5PageReady() + "");
                        settingView.setTag(map);
                    } else {
                        settingView.setTag(null);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                applyGlobalConfig();
            }

            @Override
            public void onFailure(HttpException error) {
                applyGlobalConfig();
            }
        });
    }

    /**
     * Reads the config held by the activity, falling back to the BeanCache copy, then sets the
     * feedback tag and the game flags; with no config at all only the tag is cleared and the flags
     * stay as they were.
     */
    private void applyGlobalConfig() {
        GlobalConfigBean configBean = getHomeActivity().getGlobalConfig();
        if (configBean == null) {
            configBean = (GlobalConfigBean) BeanCache.readFromCache("GlobalConfigBean");
        }
        if (configBean != null) {
            if (configBean.getOpinionConfig() != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("uri", StringUtils.safeToStringOrEmpty(configBean.getOpinionConfig().getH5PageUrl()));
                map.put("isReady", configBean.getOpinionConfig().getIsH5PageReady() + "");
                settingView.setTag(map);
            } else {
                settingView.setTag(null);
            }

            if (configBean.getGameConfig() != null) {
                // Enabling leaves the header's game-centre views as laid out; only the disabled
                // case hides the button and swaps the divider lines.
                if (configBean.getGameConfig().getEnableMyGameCenter() == 1) {
                    gameCenterEnabled = true;
                } else {
                    gameCenterEnabled = false;
                    gameCenterView.setVisibility(View.GONE);
                    gameCenterLine.setVisibility(View.GONE);
                    gameCenterLineGone.setVisibility(View.VISIBLE);
                    gameCenterGoneView.setVisibility(View.INVISIBLE);
                }
                // Only a value of 1 changes the flag here; other values leave it unchanged.
                if (configBean.getGameConfig().getEnableMyGrowthRecord() == 1) {
                    growthRecordEnabled = true;
                }
            }
        } else {
            settingView.setTag(null);
        }
    }

    /**
     * Fetches unread counts and updates the badges of rows already in the adapter in place, then
     * stores the total for later rebuilds and redraws the list.
     */
    private void loadMessageTotal() {
        ApiRequests.getMessagesTotal(new MHRCallbackListener<GetMessagesTotalBean>() {

            @Override
            public void onSuccess(GetMessagesTotalBean bean) {
                if (bean != null && listAdapter != null) {
                    for (SelfListEntity entity : listAdapter.getItems()) {
                        if (entity.getContentId() == R.string.str_self_message) {
                            if (UserSession.getUserId() != -1) {
                                // Logged-in users see personal, system and new-follower counts
                                // summed, for example 2 + 3 + 1 = 6; anonymous users see only the
                                // system count, 3.
                                entity.setRedCount(bean.getPersonMessageTotal() + bean.getSysMessageTotal() + bean.getNewFollowerTotal());
                            } else {
                                entity.setRedCount(bean.getSysMessageTotal());
                            }
                        } else if (entity.getContentId() == R.string.str_self_game) {
                            // The game row's badge is changed only when downloads exist, so a
                            // count of 0 leaves the previous badge.
                            if (GameDownloadHelper.countDownloads() > 0) {
                                entity.setRedCount(GameDownloadHelper.countDownloads());
                            }
                        }
                    }

                    if (UserSession.getUserId() != -1) {
                        setMessageBadge(bean.getPersonMessageTotal() + bean.getSysMessageTotal() + bean.getNewFollowerTotal());
                    } else {
                        setMessageBadge(bean.getSysMessageTotal());
                    }
                    // Redraws because the row objects were changed in place rather than replaced.
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (userReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which the catch absorbs.
                getHomeActivity().unregisterReceiver(userReceiver);
            }
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Only stores the count; nothing is redrawn until copyEntities runs again.
     */
    private void setMessageBadge(int total) {
        messageTotal = total;
    }

    /**
     * Runs on ACTION_REFRESH, only when the session holds a user id above 0: it handles the login
     * result, asks the activity to load the registration gift with 1, clears the wallet text and
     * reloads the balance when payment involvement is flagged.
     */
    private BroadcastReceiver userReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (UserSession.getUserId() > 0) {
                handleLoginResult(intent);
                getHomeActivity().loadRegGift(1);
                MHRUserBean bean = UserSession.getUser();
                walletAmountText = "";
                if (bean != null && (bean.getIsInvolvedInPayment() == 1 || SaveDataStore.getInvolvedInPayment() == 1)) {
                    loadBalance();
                }
            }
        }
    };

    /**
     * Reads the "loginSuccess" user bean and the "fansRefresh" flag from the broadcast. A bean
     * with id -1 is replaced by the stored user; fansRefresh 1 only reloads the profile, otherwise
     * it is shown at once and then reloaded. Without a bean the stored user, if any, is reloaded.
     */
    private void handleLoginResult(Intent intent) {
        MHRUserBean resultBean = (MHRUserBean) intent
                .getSerializableExtra("loginSuccess");
        int refresh = intent.getIntExtra("fansRefresh", 0);
        if (resultBean != null) {
            if (resultBean.getUserId() == -1) {
                resultBean = UserSession.getUser();
            }
            if (refresh == 1) {
                loadUserInfo(resultBean.getUserId());
            } else {
                showUserInfo(resultBean);
                loadUserInfo(resultBean.getUserId());
            }

            // When the bean's needMerge is 0 and either check finds data stored under the
            // anonymous user id, the merge dialog is offered.
            if (resultBean.getNeedMerge() == 0) {
                boolean readHistoryExsit = CollectFacade.hasCollectInfo(UserSession.getAnonyUserId());
                boolean readfavoriteIsExsit = ReadhistoryManager.isReadhistoryExist(UserSession.getAnonyUserId());
                if (readHistoryExsit || readfavoriteIsExsit) {
                    showMergeDialog();
                }
            }
        } else {
            resultBean = UserSession.getUser();
            if (resultBean != null) {
                loadUserInfo(resultBean.getUserId());
            }
        }

        if (resultBean != null && resultBean.getNeedBindPhone() == 1) {
        }
    }

    /**
     * Asks whether to bind a phone; the left button only closes the dialog and the right one
     * closes it and opens the phone binding screen.
     */
    private void showBindPhoneDialog() {
        final DownloadDialog dialog = new DownloadDialog(getHomeActivity());
        dialog.setInfo(getString(R.string.str_is_binding_phone));
        dialog.setLeftButton(getString(R.string.str_not_ed), getResources().getColor(R.color.color_4),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialog.setRightButton(getString(R.string.str_confirm), getResources().getColor(R.color.color_8),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        startActivity(new Intent(getHomeActivity(), PhoneBindingActivity.class));
                    }
                });
        dialog.show();
    }

    /**
     * Offers to merge the anonymous user's data into the account; the ids are read from the
     * session when the merge button is pressed, not when the dialog opens.
     */
    private void showMergeDialog() {
        final DownloadDialog dialog = new DownloadDialog(getHomeActivity());
        dialog.setInfo(getString(R.string.str_merge_user_msg));
        dialog.setLeftButton(getString(R.string.str_not_merge), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.str_merge), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_8), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = UserSession.getUserId();
                int anonyUserId = UserSession.getAnonyUserId();
                // The anonymous id comes first and the logged-in id second, matching mergeUser's
                // parameters.
                mergeUser(anonyUserId, userId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sends the merge request with a third argument of 0. Errors show the server or HTTP message
     * as a failure toast; success does nothing visible.
     */
    public void mergeUser(int anonyUserId, int userId) {
        ApiRequests.mergeUser(anonyUserId, userId, 0, new MHRCallbackListener<MergeBean>() {

            @Override
            public MergeBean onAsyncPreRequest() {
                // Before the request, local read history and collections are moved from the
                // anonymous id to the logged-in id, using the session's ids rather than the method
                // parameters.
                int anonyId = UserSession.getAnonyUserId();
                int loginUserId = UserSession.getUserId();
                ReadhistoryManager.restoreReadhistory(anonyId, loginUserId);
                CollectFacade.migrateCollects(anonyId, loginUserId);
                return super.onAsyncPreRequest();
            }

            @Override
            public void onSuccess(MergeBean bean) {
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }


    private void loadAds() {
        // The version field links two hooks: onAsyncPreRequest stores the cached bean's version,
        // and onAsyncPreParams sends it, so the version is non-empty only if the pre-request hook
        // runs first and a cache exists.
        ApiRequests.getAds(2, 0, "", new MHRCallbackListener<GetAdsBean>() {
            String version = "";

            @Override
            public GetAdsBean onAsyncPreRequest() {
                GetAdsBean readRecord = (GetAdsBean) SaveDataStore.getSerializableCached("selffrag_game_info");
                if (readRecord != null) {
                    version = readRecord.getVersion();
                }
                return readRecord;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> map = super.onAsyncPreParams();
                map.put("version", version);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(GetAdsBean result) {
                // Only non-empty ad lists are cached, so an empty response never replaces the
                // cached list.
                if (result != null && !StringUtils.isEmptyList(result.getAdsItems())) {
                    SaveDataStore.saveSerializableCached(result, "selffrag_game_info");
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetAdsBean bean) {
                // An empty or missing list leaves adsItems and the rows as they were.
                if (bean != null && !StringUtils.isEmptyList(bean.getAdsItems())) {
                    adsItems = bean.getAdsItems();
                    showAds(bean.getAdsItems());
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * 获取APP注册规则接口
     */
    private void loadRegistrationRule() {

        // Fetches the registration rule: the pre-success hook stores the default mode and
        // phone-code rule as ints, and success tags regView with the mode so the register button
        // can pick email (1) or phone.
        ApiRequests.getRegistrationRule(new MHRCallbackListener<RegistrationRuleBean>() {

            @Override
            public void onAsyncPreSuccess(RegistrationRuleBean bean) {
                if (bean != null) {
                    SaveDataStore.putInt("register_mode", bean.getDefaultmode());
                    SaveDataStore.putInt("register_rule", bean.getPhoneCodeVerify());
                }
            }

            @Override
            public void onSuccess(RegistrationRuleBean bean) {
                if (bean != null && regView != null) {
                    regView.setTag(Integer.valueOf(bean.getDefaultmode()));
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * 记录IP的地址区域归属
     */
    private void loadIpArea(){
        // Looks up the area of the device's local IP and caches the data under "my_area_config"
        // only when the response code is 0 and data is present; no other callback does anything.
        ApiRequests.getIpInfo(AppUtils.getLocalIpAddress(), new ThirdPartyCallbackListener<GetIpTaoBaoBean>() {
            @Override
            public void onAsyncPreSuccess(GetIpTaoBaoBean bean) {
                if (bean != null && bean.getCode() == 0 && bean.getData() != null){
                    SaveDataStore.saveSerializableCached(bean.getData(), "my_area_config");
                }
            }

            @Override
            public void onSuccess(GetIpTaoBaoBean bean) {

            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * 获取我的钱包余额
     */
    private void loadBalance() {

        // Loads the wallet balance, reading and writing a copy keyed by "getBalance_" plus the
        // current user id; success fills both coin labels and the wallet row text, then rebuilds
        // the rows.
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {

            @Override
            public GetBalanceBean onAsyncPreRequest() {
                return (GetBalanceBean) SaveDataStore.getSerializable("getBalance_" + UserSession.getCurrentUserId());
            }

            @Override
            public void onAsyncPreSuccess(GetBalanceBean bean) {
                SaveDataStore.saveSerializable(bean, "getBalance_" + UserSession.getCurrentUserId());
            }

            @Override
            public void onSuccess(GetBalanceBean bean) {
                if (bean == null) {
                    return;
                }
                // The (long) casts drop any fraction, so a balance of 12.9 would show as 12.
                giftCoinCountView.setText(StringUtils.longToString((long) bean.getMangaCoinBalance()));
                timeoutGiftCoinCountView.setText(StringUtils.longToString((long) bean.getGiftCoinBalance()));
                // The two balances are formatted into the wallet text with " | " between them.
                walletAmountText = String.format(ManhuarenApplication.getInstance().getString(R.string.str_self_wallet_amount), StringUtils.longToString((long) bean.getMangaCoinBalance()), " | ", StringUtils.longToString((long) bean.getGiftCoinBalance()));
                showAds(adsItems);
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }


    /**
     * Sets the game row's badge to the current download count, including 0, unlike
     * loadMessageTotal; nothing happens while the game centre is disabled or before the adapter
     * exists.
     */
    public void refreshGameRedCount() {
        if (gameCenterEnabled && listAdapter != null) {
            for (SelfListEntity entity : listAdapter.getItems()) {
                if (entity.getContentId() == R.string.str_self_game) {
                    entity.setRedCount(GameDownloadHelper.countDownloads());
                }
            }
            listAdapter.notifyDataSetChanged();
        }
    }
}
