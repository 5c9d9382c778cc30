/*
 * Shows a bottom-anchored dialog that sells a paid chapter, either on its own or as a whole-book
 * bundle, or hands off to a multi-chapter dialog. A caller fills it with showChapterStatus, which
 * stores the comic and chapter ids and binds the server status to the views. The buy button's tag
 * then holds that status bean, and the shared click listener branches on the tag's type to
 * recharge first or to buy directly through ApiRequests. Tapping the whole-book entry fetches
 * bundle status and rebinds the same views through bindWholeChapterStatus, replacing the tag so
 * the next buy tap covers every listed chapter. The notifyDismissEnabled flag decides whether a
 * close reaches the dismiss callback: a successful purchase and the multi-section handoff clear it
 * before dismissing.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DownloadActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetChapterStatusBean;
import com.soltetia.cartoon.bean.GetMoreChapterNeedCostBean;
import com.soltetia.cartoon.bean.GetWholeChapterStatusBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * 付费章节对话框：余额不足时先弹出充值界面，充值成功后直接购买之前点击的章节，购买成功后关闭dialog；
 * 也可以从这里进入多章购买或全本购买
 */
public class PaySectionDialog extends BaseDialog {
    private RelativeLayout rootLayout;
    private TextView titleView;  
    private ImageView closeButton;
    private TextView autoPayView;
    private TextView buyButton;
    private TextView multiSectionBuyView;
    private TextView curCostView; 
    private TextView originalCostView; 
    private TextView wholePayCountView;
    /**
     * Shows promotion text, a relative or raw end time, or the time left until the chapter is
     * free, with an icon that showChapterStatus picks per case.
     */
    private TextView countdownView; 
    private TextView batchDiscountView;//批量购买的折扣信息
    private TextView allBuyView; 
    private TextView allBuyDiscountView;//全本购买的折扣信息
    private LinearLayout accountLayout; 
    private TextView curCoinView; 
    private TextView curGiftCoinView; 
    private TextView vipInfoView;
    
    /**
     * -1 means no chapter is bound yet. The buy handler closes the dialog and the multi-section
     * entry ignores taps until showChapterStatus stores a real id.
     */
    private int selectedSectionId=-1;
    private int mangaId;
    private String comicName="";
    private String sectionName="";
    
    /**
     * Created lazily on the first multi-section handoff and reused afterwards. The purchase
     * callback is attached only at creation, so setPurchaseCallback called after the first handoff
     * does not reach this dialog.
     */
    private MultiSectionPayDialog2 multiSectionDialog;
    private MultiSectionPayDialog2.PaySuccessListener purchaseCallback;
    private PayListener payListener;
    private DismissCallback dismissCallback;
    /**
     * When true, applyWindowWidth may widen the window to the longer screen side, and the
     * multi-section dialog is put in pair mode.
     */
    private boolean fullWidth;
    /**
     * Read by the dismiss listener. It is cleared right before a dismiss that follows a successful
     * purchase or the multi-section handoff, and set again before user-driven closes.
     */
    private boolean notifyDismissEnabled = true;
    
    /**
     * Receives close events that pass the notifyDismissEnabled check. It is also passed on to the
     * multi-section dialog on each handoff.
     */
    public interface DismissCallback{
        void onDismiss();
    }

    /**
     * onPaySuccess runs after a single or whole-book purchase returns status 1. onVipSuccess runs
     * after the VIP flow started from the prompt link succeeds. Both run after the dialog has been
     * dismissed.
     */
    public interface PayListener{
        void onPaySuccess();
        void onVipSuccess();
    }
    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public PaySectionDialog(Context context) {
        super(context, R.style.dialogStyle);
    }
    
    @Override
    protected int getLayoutId(int actualStyle) {
        return R.layout.dialog_pay_section_v;
    }
    public boolean isFullWidth() {
        return fullWidth;
    }
    /**
     * Re-applies the window and account-row width at once, so accountLayout must already be bound
     * by initViews before this is called.
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        applyWindowWidth();
    }
    public void setPurchaseCallback(MultiSectionPayDialog2.PaySuccessListener purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }
    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }
    @Override
    protected void initViews() {
        //根布局
        rootLayout=(RelativeLayout) findViewById(R.id.rl_root_layout);
        titleView=(TextView) findViewById(R.id.tv_title);
        closeButton=(ImageView) findViewById(R.id.iv_close);
        autoPayView=(TextView) findViewById(R.id.tv_auto_pay);
        buyButton=(TextView) findViewById(R.id.tv_buy_btn);
        multiSectionBuyView=(TextView) findViewById(R.id.tv_multisection_buy);
        curCostView=(TextView) findViewById(R.id.tv_cur_cost);
        originalCostView=(TextView) findViewById(R.id.tv_original_cost);
        wholePayCountView=(TextView) findViewById(R.id.tv_whole_pay_count);
        countdownView=(TextView) findViewById(R.id.tv_countdown);
        batchDiscountView=(TextView) findViewById(R.id.tv_multisection_buy_zhekou);
        allBuyView=(TextView) findViewById(R.id.tv_all_buy);
        allBuyDiscountView=(TextView) findViewById(R.id.tv_all_buy_zhekou);
        accountLayout=(LinearLayout) findViewById(R.id.rl_account_layout);
        curCoinView=(TextView) findViewById(R.id.tv_cur_coin);
        curGiftCoinView=(TextView) findViewById(R.id.tv_cur_gift_coin);
        vipInfoView=(TextView) findViewById(R.id.tv_vip_info);
        // Hidden by default; showChapterStatus shows it only when the server sends a VIP prompt.
        vipInfoView.setVisibility(View.GONE);
        // The underline makes the prompt read as a link. setFlags replaces every paint flag, which
        // is why anti-aliasing is turned on again afterwards.
        vipInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vipInfoView.getPaint().setAntiAlias(true);
        setCanceledOnTouchOutside(true);
        // Default layout is full screen width, anchored to the bottom with the slide animation.
        // Any exception here is swallowed, which leaves the theme's window size in place.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getScreenWidth();
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
        // Every dismissal passes through here. The flag value set just before dismiss() decides
        // whether the external callback hears about it.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(notifyDismissEnabled){
                    notifyDismissCallback();
                }
            }
        });
        // Strike-through marks the original price shown beside the current one. This also replaces
        // the view's other paint flags.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
    /**
     * Each view gets its own listener instance, but all of them share createClickListener's branch
     * on the view id.
     */
    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(createClickListener());
        autoPayView.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
        multiSectionBuyView.setOnClickListener(createClickListener());
        allBuyView.setOnClickListener(createClickListener());
    }
    
    /**
     * 显示单章状态信息
     * @param sectionId
     * @param comicName
     * @param sectionName
     * @param mangaId
     * @param bean
     */
    public void showChapterStatus(int sectionId, String comicName, String sectionName, 
            int mangaId, GetChapterStatusBean bean) {
        // Without a status bean nothing is stored, so earlier state stays as it was. On a fresh
        // dialog selectedSectionId stays -1 and a buy tap just closes the dialog.
        if (bean == null) {
            return;
        }
        this.mangaId = mangaId;
        this.selectedSectionId = sectionId;
        this.comicName = comicName;
        this.sectionName = sectionName;
        // The buy handler reads this tag later to choose between recharge-then-buy and direct
        // purchase.
        buyButton.setTag(bean);
        // isUserSet 1 applies the user's own auto-pay choice and 0 applies the server default; any
        // other value leaves the toggle untouched. The tag keeps the starting state so
        // showMultiSectionDialog can tell whether the user changed it.
        if (bean.getIsUserSet() == 1) {
            autoPayView.setSelected(bean.getIsAutoPay() == 1);
            autoPayView.setTag(bean.getIsAutoPay() == 1);
        } else if (bean.getIsUserSet() == 0) {
            autoPayView.setSelected(bean.getDefaultAutoPay() == 1);
            autoPayView.setTag(bean.getDefaultAutoPay() == 1);
        }
        // Status 2 is the recharge-then-buy case and 3 the direct-buy case, matching the branches
        // in the buy handler. Any other value keeps the button's earlier text and background.
        if (bean.getStatus() == 2) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(
                    R.string.str_dialog_pay_section_recharge_buy));
            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);

        } else if (bean.getStatus() == 3) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(
                    R.string.str_dialog_pay_section_buy));
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);

        }
        // Without a chapter name the title is the comic name plus the read prompt. Otherwise the
        // chapter name is wrapped in angle brackets: comic "A" and chapter "5" give "A<5>"
        // followed by the paid-chapter string.
        if (StringUtils.isBlank(sectionName)) {
            titleView.setText(StringUtils.safeToStringOrEmpty(comicName)
                    + ManhuarenApplication.getInstance().getString(
                            R.string.str_dialog_pay_is_paysection_read));
        } else {
            titleView.setText(StringUtils.safeToStringOrEmpty(comicName)
                    + "<" + StringUtils.safeToStringOrEmpty(sectionName) + ">"
                    + ManhuarenApplication.getInstance().getString(
                            R.string.str_dialog_pay_is_paysection));
        }
        curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(
                R.string.str_dialog_pay_cur_coin2), bean.getRemainingMangaCoin() + ""));
        multiSectionBuyView.setVisibility(bean.getIsShowBatch() == 1 ? View.VISIBLE : View.GONE);
        allBuyView.setVisibility(bean.getIsShowWhole() == 1 ? View.VISIBLE : View.GONE);
        // The download screen never offers multi-section purchase, whatever the server flag says.
        // This must run before the batch-discount check below, which reads this visibility.
        if (context instanceof DownloadActivity) {
            multiSectionBuyView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the row's spacing when the two prices are equal.
        if (bean.getOriginalMangaCoin() == bean.getMangaCoin()) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText(bean.getOriginalMangaCoin() + "");
        curCostView.setText(bean.getMangaCoin() + "");
        // The icon starts as the promotion image for a VIP promotion and the countdown image
        // otherwise. The Theme overload of getDrawable exists only from Lollipop, hence the split.
        Drawable bigDrawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bigDrawable = ManhuarenApplication.getInstance().getResources()
                    .getDrawable(bean.getIsVipPromotion() == 1 ? R.mipmap.pay_dialog_promotion : R.mipmap.pay_dialog_coutdown,
                            ManhuarenApplication.getInstance().getTheme());
        } else {
            bigDrawable = ManhuarenApplication.getInstance().getResources()
                    .getDrawable(bean.getIsVipPromotion() == 1 ? R.mipmap.pay_dialog_promotion : R.mipmap.pay_dialog_coutdown);
        }
        // Made visible first so each branch below only has to hide it. With no VIP promotion and a
        // time type other than 0, 1 or 2, the text keeps its earlier value.
        countdownView.setVisibility(View.VISIBLE);
        if (bean.getIsVipPromotion() == 1) {
            if (StringUtils.isBlank(bean.getPromotionDescription())) {
                countdownView.setVisibility(View.GONE);
            }
            countdownView.setText(StringUtils.safeToStringOrEmpty(bean
                    .getPromotionDescription()));
        } else if (bean.getShowPromotionTimeType() == 1) {
            countdownView.setText(StringUtils.safeToStringOrEmpty(bean
                    .getPromotionDescription())
                    + ""
                    + DateUtils.formatRelativeFromGmtMinute(bean
                            .getPromotionEndTime()));
        } else if (bean.getShowPromotionTimeType() == 2) {
            countdownView.setText(StringUtils.safeToStringOrEmpty(bean
                    .getPromotionDescription())
                    + ""
                    + StringUtils.safeToStringOrEmpty(bean.getPromotionEndTime()));
        } else if (bean.getShowPromotionTimeType() == 0) {
            // Type 0 with an unlock date shows the time left until the chapter is free and swaps
            // in the lock icon. Without one it falls back to the description, hidden if blank.
            if (bean.getHasUnlockDate() == 1
                    && !StringUtils.isBlank(bean.getBeFreeSince())) {
                countdownView.setText(DateUtils.formatTimeLeftFromStamp(bean
                        .getBeFreeSince()) + "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    bigDrawable = ManhuarenApplication.getInstance()
                            .getResources()
                            .getDrawable(R.mipmap.pay_dialog_coutdown_suo,
                                    ManhuarenApplication.getInstance().getTheme());
                } else {
                    bigDrawable = ManhuarenApplication.getInstance()
                            .getResources()
                            .getDrawable(R.mipmap.pay_dialog_coutdown_suo);
                }
            } else {
                countdownView.setText(StringUtils.safeToStringOrEmpty(bean
                        .getPromotionDescription()));
                if (StringUtils.isBlank(bean.getPromotionDescription())) {
                    countdownView.setVisibility(View.GONE);
                }
            }
        }
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable whose bounds are empty.
        bigDrawable.setBounds(0, 0, bigDrawable.getMinimumWidth(),
                bigDrawable.getMinimumHeight());
        countdownView.setCompoundDrawables(bigDrawable, null, null, null);
        // Each discount label shows only when its purchase entry is visible, so these checks rely
        // on the visibility set earlier in this method.
        if (bean.getWholeDiscount() != null
                && !StringUtils.isBlank(bean.getWholeDiscount().getContent())
                && allBuyView.getVisibility() == View.VISIBLE) {
            allBuyDiscountView.setVisibility(View.VISIBLE);
            allBuyDiscountView.setText(bean.getWholeDiscount().getContent());
        } else {
            allBuyDiscountView.setVisibility(View.GONE);
        }
        if (bean.getBatchDiscount() != null
                && !StringUtils.isBlank(bean.getBatchDiscount().getContent())&&
                multiSectionBuyView.getVisibility()==View.VISIBLE) {
            batchDiscountView.setVisibility(View.VISIBLE);
            batchDiscountView.setText(bean.getBatchDiscount().getContent());
        } else {
            batchDiscountView.setVisibility(View.GONE);
        }
        // A blank charge strategy, or zero gift coins, gives a plain gift-coin line. Otherwise the
        // strategy is appended in parentheses at a smaller text size.
        if (StringUtils.isBlank(bean.getChargeStrategy())) {
            curGiftCoinView.setText(String.format(ManhuarenApplication
                    .getInstance().getString(R.string.str_dialog_pay_cur_coin3),
                    bean.getRemainingGiftCoin() + ""));
        } else {
            if (bean.getRemainingGiftCoin() > 0) {
                String str = String
                        .format(ManhuarenApplication.getInstance().getString(
                                R.string.str_dialog_pay_cur_coin3),
                                bean.getRemainingGiftCoin() + "")
                        + "(" + bean.getChargeStrategy() + ")";
                Spannable sp = new SpannableString(str);
                String sub = String
                        .format(ManhuarenApplication.getInstance().getString(
                                R.string.str_dialog_pay_cur_coin3),
                                bean.getRemainingGiftCoin() + "");
                // The first span covers the formatted balance text. The second starts where it
                // ends and covers the strategy plus its two parentheses, hence the +2. Example: a
                // 10-character balance text and strategy "abc" give a 15-character string with
                // spans 0–10 and 10–15.
                sp.setSpan(new AbsoluteSizeSpan((int)(ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12)), false), 0, sub.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan((int)(ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10)), false), sub.length(),
                        sub.length() + bean.getChargeStrategy().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                curGiftCoinView.setText(sp);
            } else {
                curGiftCoinView.setText(String.format(ManhuarenApplication
                        .getInstance().getString(R.string.str_dialog_pay_cur_coin3),
                        bean.getRemainingGiftCoin() + ""));
            }
        }
        // The prompt link starts the VIP flow. On success the dialog closes before the listener is
        // told, and PayHelper's callback is cleared in both outcomes.
        if (!StringUtils.isBlank(bean.getVipOpenPrompt())) {
            vipInfoView.setText(bean.getVipOpenPrompt());
            vipInfoView.setVisibility(View.VISIBLE);
            vipInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayHelper.startVip(context, new PayHelper.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PayHelper.clearCallback();
                            dismiss();
                            if (payListener != null) {
                                payListener.onVipSuccess();
                            }
                        }
                        @Override
                        public void onPayFailure() {
                            PayHelper.clearCallback();
                        }
                    });
                }
            });
        } else {
            vipInfoView.setVisibility(View.GONE);
        }
    }
    /**
     * Takes the window width from the screen size. When full width is requested on a portrait
     * screen and the platform check passes, the two sides are swapped so the window takes the
     * longer side; the account row is then capped at the shorter side.
     */
    private void applyWindowWidth() {
        int screenWidth = ManhuarenApplication.getScreenWidth();
        int screenHeight = ManhuarenApplication.getScreenHeight();
        if (fullWidth && (!AppUtils.isApi11OrAbove() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                && screenHeight>screenWidth) {
            // Swaps the two sides without a second temporary. Example: width 1080 and height 1920
            // give temp 3000, then width 3000−1080=1920, then height 3000−1920=1080.
            int temp=screenWidth+screenHeight;
            screenWidth=temp-screenWidth;
            screenHeight=temp-screenWidth;
        }
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            lp.width = screenWidth;
            getWindow().setAttributes(lp);
        } catch (Exception igored) {

        }
        // Keeps the account row no wider than the shorter screen side even when the window is
        // widened. The cast requires the row's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams aLp = (RelativeLayout.LayoutParams) accountLayout
                .getLayoutParams();
        aLp.width = screenWidth>screenHeight?screenHeight:screenWidth;
        accountLayout.setLayoutParams(aLp);
    }

    /**
     * Rebinds the already-shown dialog for a whole-book purchase. It clears the title, shows the
     * chapter count and hides the countdown, auto-pay and other purchase entries. It also replaces
     * the buy button's tag so the next tap buys all listed chapters.
     */
    private void bindWholeChapterStatus(GetWholeChapterStatusBean bean) {
        titleView.setText("");
        if (bean.getOriginalMangaCoin() == bean.getMangaCoin()) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText(bean.getOriginalMangaCoin() + "");
        curCostView.setText(bean.getMangaCoin() + "");
        // The count is the chapter array's length, e.g. 12 ids show 12. A null array leaves the
        // count label as it was.
        if (bean.getChapterIds() != null) {
            wholePayCountView.setVisibility(View.VISIBLE);
            wholePayCountView
                    .setText(" "
                            + String.format(
                                    ManhuarenApplication.getInstance()
                                            .getString(R.string.str_dialog_whole_pay_count),
                                    bean.getChapterIds().length + ""));
        }
        countdownView.setVisibility(View.GONE);
        allBuyView.setVisibility(View.GONE);
        allBuyDiscountView.setVisibility(View.GONE);
        multiSectionBuyView.setVisibility(View.GONE);
        batchDiscountView.setVisibility(View.GONE);
        curCoinView.setText(String.format(ManhuarenApplication.getInstance()
                .getString(R.string.str_dialog_pay_cur_coin2), bean
                .getRemainingMangaCoin() + ""));
        if (StringUtils.isBlank(bean.getChargeStrategy())) {
            curGiftCoinView.setText(String.format(ManhuarenApplication
                    .getInstance().getString(R.string.str_dialog_pay_cur_coin3),
                    bean.getRemainingGiftCoin() + ""));
        } else {
            if (bean.getRemainingGiftCoin() > 0) {
                String str = String
                        .format(ManhuarenApplication.getInstance().getString(
                                R.string.str_dialog_pay_cur_coin3),
                                bean.getRemainingGiftCoin() + "")
                        + "(" + bean.getChargeStrategy() + ")";
                Spannable sp = new SpannableString(str);
                String sub = String
                        .format(ManhuarenApplication.getInstance().getString(
                                R.string.str_dialog_pay_cur_coin3),
                                bean.getRemainingGiftCoin() + "");
                sp.setSpan(new AbsoluteSizeSpan((int)(ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12)), false), 0, sub.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan((int)(ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10)), false), sub.length(),
                        sub.length() + bean.getChargeStrategy().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                curGiftCoinView.setText(sp);
            } else {
                curGiftCoinView.setText(String.format(ManhuarenApplication
                        .getInstance().getString(R.string.str_dialog_pay_cur_coin3),
                        bean.getRemainingGiftCoin() + ""));
            }
        }
        autoPayView.setVisibility(View.GONE);
        buyButton.setTag(bean);
        // Lack of balance leads to the recharge-then-buy branch of the buy handler; otherwise the
        // handler buys directly.
        if (bean.getIsLackOfBalance() == 1) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(
                    R.string.str_dialog_pay_section_recharge_buy));
            buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
        } else {
            buyButton.setText(ManhuarenApplication.getInstance().getString(
                    R.string.str_dialog_pay_section_buy));
            buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
        }
    }
    /**
     * Builds a fresh listener on each call. Handlers detach a view's listener while a request runs
     * and attach a new one from here when it ends, so repeated taps cannot start a second request.
     */
    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(view.getId()==R.id.iv_close){
                    notifyDismissEnabled = true;
                    PaySectionDialog.this.dismiss();
                }else if(view.getId()==R.id.tv_auto_pay){
                    // The toggle only changes local state. The server hears the choice when the
                    // buy button is tapped.
                    view.setSelected(!view.isSelected());
                }else if(view.getId()==R.id.tv_buy_btn){
                    
                    // With no bound bean or chapter there is nothing to buy, so the dialog closes
                    // and reports the dismissal.
                    if(view.getTag()==null||selectedSectionId==-1){
                        notifyDismissEnabled = true;
                        PaySectionDialog.this.dismiss();
                    }else{
                        if(view.getTag() instanceof GetChapterStatusBean){
                            // Sends the auto-pay choice before the purchase starts. Its result is
                            // neither awaited nor checked.
                            requestMultiSectionCost(mangaId,autoPayView.isSelected()
                                    ?1:0);//请求接口设置自动购买
                            final GetChapterStatusBean mChapterStatusBean=(GetChapterStatusBean)view.getTag();
                            // Detached so a second tap cannot start another recharge or purchase.
                            // Each outcome below attaches a fresh listener again.
                            buyButton.setOnClickListener(null);
                            if(mChapterStatusBean.getStatus()==2){
                                // After a successful recharge the same chapter is bought at once.
                                // isRechargePay is true, so a balance that is still short
                                // refreshes the coin display.
                                PayHelper.startRecharge(context, new PayHelper.PayCallback() {
                                    @Override
                                    public void onPaySuccess() {
                                        PayHelper.clearCallback();
                                        buyButton.setOnClickListener(createClickListener());
                                        purchaseSection(mangaId, selectedSectionId, true);
                                    }
                                    @Override
                                    public void onPayFailure() {
                                        PayHelper.clearCallback();
                                        buyButton.setOnClickListener(createClickListener());
                                    }
                                });
                            }else if(mChapterStatusBean.getStatus()==3){//可以购买
                                buyButton.setOnClickListener(null);
                                purchaseSection(mangaId, selectedSectionId, false);
                            }else{
                                notifyDismissEnabled = true;
                                PaySectionDialog.this.dismiss();
                            }
                        } else if (view.getTag() instanceof GetWholeChapterStatusBean) {
                            final GetWholeChapterStatusBean mChapterStatusBean = (GetWholeChapterStatusBean) view
                                    .getTag();
                            buyButton.setOnClickListener(null);
                            if (mChapterStatusBean.getIsLackOfBalance() == 1) {
                                PayHelper.startRecharge(context, new PayHelper.PayCallback() {
                                    @Override
                                    public void onPaySuccess() {
                                        PayHelper.clearCallback();
                                        buyButton.setOnClickListener(createClickListener());
                                        purchaseChapters(mangaId,
                                                mChapterStatusBean.getChapterIds(), true);
                                    }
                                    @Override
                                    public void onPayFailure() {
                                        PayHelper.clearCallback();
                                        buyButton.setOnClickListener(createClickListener());
                                    }
                                });
                            } else {
                                buyButton.setOnClickListener(null);
                                purchaseChapters(mangaId,
                                        mChapterStatusBean.getChapterIds(), false);
                            }
                        } else {
                            notifyDismissEnabled = true;
                            PaySectionDialog.this.dismiss();
                        }
                    }
                }else if(view.getId()==R.id.tv_multisection_buy){
                    // Ignored until a chapter is bound. The entry stays detached until the cost
                    // request returns.
                    if(selectedSectionId!=-1){
                        multiSectionBuyView.setOnClickListener(null);
                        loadMoreChapterCost(mangaId, selectedSectionId);
                    }
                }else if(view.getId()==R.id.tv_all_buy){
                    // Fetches whole-book status; the views change only when the call returns a
                    // non-null bean.
                    loadWholeChapterStatus(mangaId);
                }
            }
        };
    }
    
    /**
     * 单章购买
     * @param sectionId
     * @param mangaId
     */
    private void purchaseSection(int mangaId, final int sectionId, final boolean isRechargePay) {
        ApiRequests.purchaseChapter(mangaId, new Integer[] {sectionId},
                new MHRCallbackListener<PurchaseChapterBean>() {
                    // Copy of the chapter id that onSuccess compares before acting on the
                    // response.
                    private int tempSectionId;

                    {
                        tempSectionId = sectionId;
                    }

                    @Override
                    public void onSuccess(PurchaseChapterBean bean) {
                        buyButton.setOnClickListener(createClickListener());
                        if (bean != null && tempSectionId == sectionId) {
                            if (bean.getStatus() == 0) {
                                ToastUtils.showText(ManhuarenApplication
                                        .getInstance().getString(
                                                R.string.str_dialog_pay_no_coin));
                                // Only a purchase that followed a recharge reloads the balance, so
                                // the shown coins reflect the top-up.
                                if (isRechargePay) {
                                    refreshBalance();
                                }
                            } else if (bean.getStatus() == 1) {
                                ToastUtils.showText(ManhuarenApplication
                                        .getInstance().getString(
                                                R.string.str_dialog_pay_success));
                                // Cleared so that a successful purchase does not also fire the
                                // dismiss callback.
                                notifyDismissEnabled = false;
                                PaySectionDialog.this.dismiss();
                                if (payListener != null) {
                                    payListener.onPaySuccess();
                                }
                            } else if (bean.getStatus() == 2) {
                                ToastUtils
                                        .showText(ManhuarenApplication
                                                .getInstance()
                                                .getString(
                                                        R.string.str_dialog_pay_service_error));
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode,
                            String errorMessage) {
                        ToastUtils.showText("");
                        buyButton.setOnClickListener(createClickListener());
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        ToastUtils.showText("");
                        buyButton.setOnClickListener(createClickListener());
                    }
                });
    }
    /**
     * Errors are ignored, leaving the single-chapter view in place.
     */
    private void loadWholeChapterStatus(int mangaId) {
        ApiRequests.getWholeChapterStatus(mangaId,
                new MHRCallbackListener<GetWholeChapterStatusBean>() {
                    @Override
                    public void onSuccess(GetWholeChapterStatusBean bean) {
                        if (bean != null) {
                            bindWholeChapterStatus(bean);
                        }
                    }
                    @Override
                    public void onCustomException(String errorCode,
                            String errorMessage) {

                    }

                    @Override
                    public void onFailure(HttpException error) {

                    }
                });

    }
    /**
     * Buys a list of chapters with the same status handling as purchaseSection. The buy listener
     * is attached again in onSuccess only.
     */
    private void purchaseChapters(int mangaId, Integer[] ids,
            final boolean isRechargePay) {
        ApiRequests.purchaseWholeChapter(mangaId, ids,
                new MHRCallbackListener<PurchaseChapterBean>() {
                    @Override
                    public void onSuccess(PurchaseChapterBean bean) {
                        buyButton.setOnClickListener(createClickListener());
                        if (bean != null) {
                            if (bean.getStatus() == 0) {
                                ToastUtils.showText(ManhuarenApplication
                                        .getInstance().getString(
                                                R.string.str_dialog_pay_no_coin));
                                if (isRechargePay) {
                                    refreshBalance();
                                }
                            } else if (bean.getStatus() == 1) {
                                ToastUtils.showText(ManhuarenApplication
                                        .getInstance().getString(
                                                R.string.str_dialog_pay_success));
                                notifyDismissEnabled = false;
                                PaySectionDialog.this.dismiss();
                                if (payListener != null) {
                                    payListener.onPaySuccess();
                                }
                            } else if (bean.getStatus() == 2) {
                                ToastUtils
                                        .showText(ManhuarenApplication
                                                .getInstance()
                                                .getString(
                                                        R.string.str_dialog_pay_service_error));
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode,
                            String errorMessage) {

                    }

                    @Override
                    public void onFailure(HttpException error) {

                    }
                });
    }

    /**
     * Fetches multi-chapter pricing, then closes this dialog quietly and opens the multi-section
     * dialog. Every outcome attaches the entry's listener again.
     */
    private void loadMoreChapterCost(int mangaId, final int sectionId) {
        ApiRequests.getMoreChapterNeedCost(mangaId, sectionId,
                new MHRCallbackListener<GetMoreChapterNeedCostBean>() {
                    private int tempSectionId;
                    {
                        tempSectionId = sectionId;
                    }
                    @Override
                    public void onSuccess(GetMoreChapterNeedCostBean bean) {
                        multiSectionBuyView.setOnClickListener(createClickListener());
                        // The context is cast to BaseActivity so that nothing is shown over a
                        // finishing activity. Any other outcome shows the failure toast.
                        if (bean != null&&context!=null&& !((BaseActivity)context).isFinishing()) {
                            if(tempSectionId!=sectionId){
                                ToastUtils.showText("多章信息获取失败");
                            }else{
                            	// Cleared so the handoff is not reported as a close; the
                            	// multi-section dialog receives the same dismiss callback instead.
                            	notifyDismissEnabled = false;
                                PaySectionDialog.this.dismiss();
                                showMultiSectionDialog(bean);
                            }
                        } else {
                            ToastUtils.showText("多章信息获取失败");
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode,
                            String errorMessage) {
                        ToastUtils.showText("多章信息获取失败");
                        multiSectionBuyView.setOnClickListener(createClickListener());
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        ToastUtils.showText("多章信息获取失败");
                        multiSectionBuyView.setOnClickListener(createClickListener());
                    }
                });
    }
    /**
     * Passes the current dismiss callback, width mode and chapter data on every show, so reusing
     * the dialog picks up the latest values.
     */
    private void showMultiSectionDialog(GetMoreChapterNeedCostBean bean) {
        if (multiSectionDialog == null) {
            multiSectionDialog = new MultiSectionPayDialog2(context);
            multiSectionDialog.setPaySuccessListener(purchaseCallback);
        }
        multiSectionDialog.setDismissCallback(dismissCallback);
        multiSectionDialog.setPairMode(fullWidth);
        multiSectionDialog.bindData(mangaId, bean, selectedSectionId, comicName,
                sectionName);
        // Passes the auto-pay toggle: 1 for on, 0 for off, or -1 when it still matches the state
        // recorded at bind time. Example: tag true with the toggle still selected gives -1;
        // toggled off it gives 0. A null tag means isUserSet was neither 0 nor 1, so the current
        // selection is passed.
        if (autoPayView.getTag() == null) {
            multiSectionDialog.setSelectedIndex(autoPayView.isSelected() ? 1 : 0);
        } else if (Boolean.valueOf(autoPayView.getTag().toString()).booleanValue() == autoPayView
                .isSelected()) {
            multiSectionDialog.setSelectedIndex(-1);
        } else {
            multiSectionDialog
                    .setSelectedIndex(autoPayView.isSelected() ? 1 : 0);
        }
        multiSectionDialog.show();
    }

    public MultiSectionPayDialog2 getMultiSectionDialog() {
        return multiSectionDialog;
    }
    /**
     * Does nothing when no callback is set.
     */
    public void notifyDismissCallback() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }
    /**
     * Sends the auto-pay flag for the comic, with 1 for on and 0 for off. The response goes to
     * handleBean, which does nothing, and errors are ignored.
     */
    public static void requestMultiSectionCost(int mMarkId,int autoState) {
        ApiRequests.modifyMangaAutoPayed(mMarkId, autoState, new MHRCallbackListener<GetMoreChapterNeedCostBean>() {
            @Override
            public void onSuccess(GetMoreChapterNeedCostBean t) {
                handleBean(t);
            }
            public void handleBean(GetMoreChapterNeedCostBean bean) {
                // 默认不处理
            }
            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }
            @Override
            public void onFailure(HttpException error) {

            }
        });
    }
    /**
     * Reloads the wallet after a recharge-backed purchase still came back short. The null checks
     * cover views that are not bound yet, and both lines are filled from getMangaCoinBalance.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(
                new MHRCallbackListener<GetBalanceBean>() {
                    @Override
                    public void onSuccess(GetBalanceBean bean) {
                        if (bean != null&&curCoinView!=null&&curGiftCoinView!=null) {
                            curCoinView
                                    .setText(String.format(ManhuarenApplication
                                            .getInstance().getString(
                                                    R.string.str_dialog_pay_cur_coin2), bean
                                            .getMangaCoinBalance() + ""));
                            curGiftCoinView.setText(String
                                    .format(ManhuarenApplication.getInstance()
                                            .getString(R.string.str_dialog_pay_cur_coin3),
                                            bean.getMangaCoinBalance() + ""));
                        }
                    }
                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                    }
                    @Override
                    public void onFailure(HttpException error) {

                    }
                });

    }
}
