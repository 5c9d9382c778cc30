/*
 * Shows a bottom-anchored dialog that offers a comic's paid chapters as bundles, lets the user
 * pick one, and buys it with the user's coins, recharging first when the balance looks too small.
 * The host calls initViews and bindListeners through the base dialog, may call setFullWidth, then
 * calls bindChapterStatus with a status bean. That call fills the price, balance and promotion
 * labels and builds one selectable cell per chapter bundle. Selecting a cell stores its
 * ChapterCost as the buy button's tag and sets the button label. The click handler reads that tag
 * and label to choose between a plain purchase and a recharge followed by a purchase. The
 * notifyOnDismiss flag decides whether closing the dialog reports to the DismissCallback or, after
 * a successful buy, only to the PurchaseListener.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CrGetChapterStatusBean;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetMoreChapterNeedCostBean;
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

import java.util.ArrayList;

public class MultiSectionPayDialog extends BaseDialog {

    /**
     * Comic id that is sent with purchase and auto-pay requests; set by bindChapterStatus and 0
     * until then.
     */
    private int comicId;
    /**
     * Section id passed into purchaseChapters; -1 until bindChapterStatus sets it.
     */
    private int sectionId = -1;

    /**
     * Selectable bundle cells built by bindChapterStatus, in list order; selectSectionView resets
     * every entry's background before it highlights the chosen one.
     */
    private ArrayList<View> sectionViews;
    private String comicName = "";
    private String sectionName = "";

    private TextView titleView;
    private ImageView closeButton;
    // 按钮
    private TextView buyButton;

    private TextView currentCostView;
    private TextView originalCostView;
    private TextView infoView;

    private TextView currentCoinView;
    // 礼币
    private TextView giftCoinView;
    // 自动购买
    private TextView autoPayView;
    // 倒计时
    private TextView countdownView;

    // 整体布局
    private LinearLayout accountLayout;
    // 章节布局
    private LinearLayout sectionLayout;

    /**
     * 是否在对话框消失的时候，通知{@link DismissCallback}执行回调；默认为true，表示回调；
     */
    private boolean notifyOnDismiss = true;

    private DismissCallback dismissListener;

    private PurchaseListener purchaseListener;

    /**
     * Sum of gift and manga coins from the last bound status bean, for example 12 + 30 = 42.
     * selectSectionView compares it with a bundle's price to pick the button label, and
     * refreshBalance does not change it.
     */
    private int remainingCoin = 0;
    /**
     * Chooses two cells per row when false and three when true; bindChapterStatus reads it, so
     * setFullWidth must be called before binding for the row layout to follow it.
     */
    private boolean fullWidth;

    /**
     * Receives the result of a successful purchase. This dialog calls the array form with the
     * bought chapter ids.
     */
    public interface PurchaseListener {
        void onPurchase(Integer[] sectionIds);

        void onPurchase();
    }

    /**
     * Fired from the dialog's dismiss listener only while notifyOnDismiss is true, so it is
     * skipped after a successful purchase.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    public MultiSectionPayDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        // Each lookup assumes the layout from getLayoutId contains these ids; a missing id gives
        // null and a crash on the first use.
        accountLayout = (LinearLayout) findViewById(R.id.rl_account_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        sectionLayout = (LinearLayout) findViewById(R.id.ll_buy_section);
        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        currentCostView = (TextView) findViewById(R.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(R.id.tv_original_cost);
        // 剩余漫画币
        currentCoinView = (TextView) findViewById(R.id.tv_cur_coin);
        // 礼币
        giftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);
        // 信息
        infoView = (TextView) findViewById(R.id.tv_info);
        // 自动购买
        autoPayView = (TextView) findViewById(R.id.tv_auto_pay);
        // 倒计时
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        setCanceledOnTouchOutside(true);
        // Pins the window to the bottom at full screen width; any exception here is swallowed and
        // the window keeps its default layout.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            attributes.width = ManhuarenApplication.getScreenWidth();
            getWindow().setAttributes(attributes);
        } catch (Exception ex) {
        }

        // Every dismiss path comes through here, so the purchase code sets notifyOnDismiss before
        // calling dismiss to choose whether the callback runs.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (notifyOnDismiss) {
                    notifyDismiss();
                }
            }
        });
        // setFlags replaces the paint's whole flag set with strike-through alone, so the original
        // price is drawn crossed out.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void bindListeners() {
        // The same listener serves all three views and tells them apart by view id.
        autoPayView.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int layoutDetectMode) {
        // Ignores layoutDetectMode and always uses the same layout.
        return R.layout.cr_dialog_pay_mutil_sections_v;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Closing by the X always reports the dismiss to the DismissCallback.
                if (id == R.id.iv_close) {
                    notifyOnDismiss = true;
                    dismiss();
                } else if (id == R.id.tv_auto_pay) {
                    // Only flips the checkbox-like state; the choice is sent to the server when
                    // the buy button is clicked.
                    v.setSelected(!v.isSelected());
                } else if (id == R.id.tv_buy_btn) {
                    // A null tag means nothing was bound, so the buy button just closes the
                    // dialog.
                    if (v.getTag() == null) {
                        notifyOnDismiss = true;
                        dismiss();
                    } else {
                        // The auto-pay view is visible only while the first bundle (position 0) is
                        // selected, so the auto-pay choice is sent only for that bundle and before
                        // the purchase starts.
                        if (autoPayView.getVisibility() == View.VISIBLE) {
                            requestMoreChapterCost(comicId, autoPayView.isSelected() ? 1 : 0);
                        }
                        // 立即购买
                        if (v.getTag() instanceof CrGetChapterStatusBean.ChapterCost) {
                            // Clearing the listener blocks repeated taps while a request is in
                            // flight; the recharge and purchase callbacks install a fresh listener
                            // when they finish.
                            buyButton.setOnClickListener(null);
                            CrGetChapterStatusBean.ChapterCost chapterCost = (CrGetChapterStatusBean.ChapterCost) v.getTag();
                            if (chapterCost == null) {
                                ToastUtils.showText("請重新選擇需要購買章節");
                                return;
                            } else {
                                // The route is chosen by the button's current label as set by
                                // bindChapterStatus, selectSectionView or a failed purchase.
                                // Changing those label strings changes which branch runs.
                                if (StringUtils.safeToStringOrEmpty(buyButton.getText()).equals(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy)) ||
                                        StringUtils.safeToStringOrEmpty(buyButton.getText()).contains("充值並購買")) {
                                    // 如果是充值并购买
                                    confirmPurchase(comicId, chapterCost.getChapters(), sectionId, chapterCost);
                                } else {
                                    // 只点击购买
                                    purchaseChapters(comicId, chapterCost.getChapters(), sectionId, chapterCost, false);
                                }
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * 是否全屏
     */
    public boolean isFullWidth() {
        return fullWidth;
    }

    /**
     * 设置全屏
     */
    public void setFullWidth(boolean fullWidth) {
        // Reapplies margins and widths at once, so it needs the views from initViews to exist.
        this.fullWidth = fullWidth;
        applyWindowWidth();
    }

    /**
     * Sets the window width, the side margins of the countdown and bundle list, and the account
     * panel width from the screen size.
     */
    private void applyWindowWidth() {
        int screenWidth = ManhuarenApplication.getScreenWidth();
        int screenHeight = ManhuarenApplication.getScreenHeight();
        if (fullWidth) {
            // 全屏时，横屏模式下，宽和高会反向
            if ((!AppUtils.isApi11OrAbove() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && screenHeight > screenWidth) {
                int temp = screenHeight + screenWidth;
                screenWidth = temp - screenWidth;
                screenHeight = temp - screenWidth;
            }
            // The full-width mode uses wider side margins (space_80) than the normal mode
            // (space_20).
            applyMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_80));
        } else {
            applyMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20));
        }
        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            attributes.width = screenWidth;
            getWindow().setAttributes(attributes);
        } catch (Exception ex) {
        }
        RelativeLayout.LayoutParams buy1 = (RelativeLayout.LayoutParams) accountLayout.getLayoutParams();
        // Keeps the account panel no wider than the shorter screen side, for example 1080 when the
        // screen is 1920 by 1080.
        buy1.width = screenWidth > screenHeight ? screenHeight : screenWidth;
        accountLayout.setLayoutParams(buy1);
    }

    /**
     * Applies the same left and right margin to the countdown label and the bundle list, with a
     * fixed space_20 top margin and no bottom margin.
     */
    private void applyMargins(int margin) {
        RelativeLayout.LayoutParams buy2 = (RelativeLayout.LayoutParams) countdownView.getLayoutParams();
        buy2.setMargins(margin, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20), margin, 0);
        countdownView.setLayoutParams(buy2);
        RelativeLayout.LayoutParams buy3 = (RelativeLayout.LayoutParams) sectionLayout.getLayoutParams();
        buy3.setMargins(margin, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20), margin, 0);
        sectionLayout.setLayoutParams(buy3);
    }

    /**
     * A null bean returns at once and keeps everything from the previous bind. Otherwise this
     * stores the ids and names, then sets the auto-pay state, labels and promotion text. It then
     * rebuilds the bundle cells and selects the first one, which sets the final button label and
     * tag.
     */
    public void bindChapterStatus(int sectionId, String comicName, String sectionName, int comicId, CrGetChapterStatusBean bean) {
        if (bean == null)
            return;
        this.comicId = comicId;
        this.sectionId = sectionId;
        this.comicName = comicName;
        this.sectionName = sectionName;
        // Placeholder tag; selecting the first cell below replaces it with that bundle's
        // ChapterCost.
        buyButton.setTag(bean);
        // isUserSet 1 takes the user's saved auto-pay choice and 0 the server default; any other
        // value leaves the previous selection.
        if (bean.getIsUserSet() == 1) {
            autoPayView.setSelected(bean.getIsAutoPay() == 1);
            autoPayView.setTag(bean.getIsAutoPay() == 1);
        } else if (bean.getIsUserSet() == 0) {
            autoPayView.setSelected(bean.getDefaultAutoPay() == 1);
            autoPayView.setTag(bean.getDefaultAutoPay() == 1);
        }
        remainingCoin = bean.getRemainingGiftCoin() + bean.getRemainingMangaCoin();
        // 剩余足够漫币，显示立即购买
        if (bean.getStatus() == 2) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
        } else if (bean.getStatus() == 3) {
            buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
        }
        // With a blank section name the title is the comic name plus one suffix string; otherwise
        // the section name is wrapped in angle brackets between them.
        if (StringUtils.isBlank(sectionName)) {
            titleView.setText(StringUtils.safeToStringOrEmpty(comicName) + ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_is_paysection_read));
        } else {
            titleView.setText(StringUtils.safeToStringOrEmpty(comicName) + "<" + StringUtils.safeToStringOrEmpty(sectionName) + ">" + ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_is_paysection));
        }
        // 剩余漫币
        currentCoinView.setText(Html.fromHtml(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), "" + bean.getRemainingMangaCoin())));
        // 原价
        if (bean.getOriginalMangaCoin() == (bean.getMangaCoin())) {
            originalCostView.setVisibility(View.INVISIBLE);
        } else {
            originalCostView.setVisibility(View.VISIBLE);
        }
        originalCostView.setText("" + bean.getOriginalMangaCoin());
        // 优惠价/本期价格
        currentCostView.setText("" + bean.getMangaCoin());
        // 倒计时
        countdownView.setVisibility(View.VISIBLE);
        // For a VIP promotion only the description is shown, with no time part.
        if (bean.getIsVipPromotion() == 1) {
            if (StringUtils.isBlank(bean.getPromotionDescription())) {
                countdownView.setVisibility(View.GONE);
            }
            countdownView.setText(StringUtils.safeToStringOrEmpty(bean.getPromotionDescription()));
        } else {
            if (bean.getShowPromotionTimeType() == 1) {
                // Type 1 appends a relative time worked out from the promotion end time, and type
                // 2 appends the end time as given.
                countdownView.setText(StringUtils.safeToStringOrEmpty(bean.getPromotionDescription()) + "  剩余" + DateUtils.formatRelativeFromGmtMinute(bean.getPromotionEndTime()));
            } else if (bean.getShowPromotionTimeType() == 2) {
                countdownView.setText(StringUtils.safeToStringOrEmpty(bean.getPromotionDescription()) + "  截止至" + StringUtils.safeToStringOrEmpty(bean.getPromotionEndTime()));
            } else if (bean.getShowPromotionTimeType() == 0) {
                // Type 0 shows a countdown to becoming free only when an unlock date is flagged
                // and beFreeSince is not blank; otherwise it shows the plain description.
                if (!(bean.getHasUnlockDate() == 1) || StringUtils.isBlank(bean.getBeFreeSince())) {
                    countdownView.setText(StringUtils.safeToStringOrEmpty(bean.getPromotionDescription()));
                    // 文案为空
                    if (StringUtils.isBlank(bean.getPromotionDescription())) {
                        countdownView.setVisibility(View.GONE);
                    }
                } else {
                    countdownView.setText(DateUtils.formatTimeLeftFromStamp(bean.getBeFreeSince()) + "後免費");
                }
            }
        }
        // 赠币
        if (StringUtils.isBlank(bean.getChargeStrategy())) {
            giftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), "" + bean.getRemainingGiftCoin()));
        } else {
            if (bean.getRemainingGiftCoin() > 0) {
                String giftString = String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), "" + bean.getRemainingGiftCoin());
                // The strategy text is appended in parentheses and each part gets its own
                // pixel-sized span.
                String giftPort = giftString + "(" + bean.getChargeStrategy() + ")";
                SpannableString ss = new SpannableString(giftPort);
                float giftSize = ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12);
                AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan((int) giftSize, false);
                ss.setSpan(ass1, 0, giftString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                float showSize = ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12);
                AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan((int) showSize, false);
                // The +2 covers the two parentheses. For a 6-character gift string and a
                // 4-character strategy the text is 12 characters, and this span covers 6 to 12.
                ss.setSpan(ass2, giftString.length(), giftString.length() + bean.getChargeStrategy().length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                giftCoinView.setText(ss);
            } else {
                giftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), "" + bean.getRemainingGiftCoin()));
            }
        }
        // Clears cells from any earlier bind so rebinding does not stack rows or keep stale
        // selections.
        sectionLayout.removeAllViews();
        if (sectionViews == null) {
            sectionViews = new ArrayList<>();
        }
        sectionViews.clear();
        if (!StringUtils.isEmptyList(bean.getChapterCost())) {
            if (!fullWidth) {
                // Each inflated row holds two cells, so the loop uses two entries per pass: it
                // steps i once more inside the body and the for header adds the next step. With 5
                // entries the rows take 0–1, 2–3 and 4, and the last row's second cell is GONE.
                for (int i = 0; i < bean.getChapterCost().size(); i++) {
                    // The position is written back into the bean so selectSectionView can tell the
                    // first bundle from the rest.
                    bean.getChapterCost().get(i).setPosition(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.view_mutil_pay_items, null);
                    View view1 = view.findViewById(R.id.view1);
                    View view2 = view.findViewById(R.id.view2);
                    TextView section1 = (TextView) view1.findViewById(R.id.tv_section_count);
                    TextView coin1 = (TextView) view1.findViewById(R.id.tv_pay_count);
                    TextView label1 = (TextView) view1.findViewById(R.id.tv_label);
                    // The ChapterCost tag is what selectSectionView and the buy click read back.
                    view1.setTag(bean.getChapterCost().get(i));
                    if (bean.getChapterCost().get(i).getChapterInfo() != null) {
                        section1.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getTitle()));
                        coin1.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getContent()));
                        // A row is added to the layout, and its first cell made selectable, only
                        // when the first entry has chapter info. A second cell without chapter
                        // info still shows but is not in sectionViews, so selecting another cell
                        // never resets its background.
                        sectionViews.add(view1);
                        sectionLayout.addView(view);
                    }
                    if ((bean.getChapterCost().get(i).getDiscount() != null) && (!StringUtils.isBlank(bean.getChapterCost().get(i).getDiscount().getContent()))) {
                        label1.setVisibility(View.VISIBLE);
                        label1.setText(bean.getChapterCost().get(i).getDiscount().getContent());
                    } else {
                        label1.setVisibility(View.GONE);
                    }
                    i++;
                    if (i < bean.getChapterCost().size()) {
                        bean.getChapterCost().get(i).setPosition(i);
                        view2.setVisibility(View.VISIBLE);
                        TextView section = (TextView) view2.findViewById(R.id.tv_section_count);
                        TextView coin = (TextView) view2.findViewById(R.id.tv_pay_count);
                        TextView label = (TextView) view2.findViewById(R.id.tv_label);
                        view2.setTag(bean.getChapterCost().get(i));
                        if (bean.getChapterCost().get(i).getChapterInfo() != null) {
                            section.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getTitle()));
                            coin.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getContent()));
                            sectionViews.add(view2);
                        }
                        if ((bean.getChapterCost().get(i).getDiscount() != null) && (!StringUtils.isBlank(bean.getChapterCost().get(i).getDiscount().getContent()))) {
                            label.setVisibility(View.VISIBLE);
                            label.setText(bean.getChapterCost().get(i).getDiscount().getContent());
                        } else {
                            label.setVisibility(View.GONE);
                        }
                    } else {
                        view2.setVisibility(View.GONE);
                    }
                    // Both cells in the row share the selection logic over the common sectionViews
                    // list.
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSectionView(v, sectionViews);
                        }
                    });
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSectionView(v, sectionViews);
                        }
                    });
                }
            } else {
                // Same as the two-cell branch, but with three cells per row and i stepped twice
                // inside the body. With 5 entries the rows take 0–2 and 3–4, and the last row's
                // third cell is GONE.
                for (int i = 0; i < bean.getChapterCost().size(); i++) {
                    bean.getChapterCost().get(i).setPosition(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.view_mutil_pay_items3, null);
                    View view1 = view.findViewById(R.id.view1);
                    View view2 = view.findViewById(R.id.view2);
                    View view3 = view.findViewById(R.id.view3);
                    TextView section1 = (TextView) view1.findViewById(R.id.tv_section_count);
                    TextView coin1 = (TextView) view1.findViewById(R.id.tv_pay_count);
                    TextView label1 = (TextView) view1.findViewById(R.id.tv_label);
                    view1.setTag(bean.getChapterCost().get(i));
                    if (bean.getChapterCost().get(i).getChapterInfo() != null) {
                        section1.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getTitle()));
                        coin1.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getContent()));
                        sectionViews.add(view1);
                        sectionLayout.addView(view);
                    }
                    if ((bean.getChapterCost().get(i).getDiscount() != null) && (!StringUtils.isBlank(bean.getChapterCost().get(i).getDiscount().getContent()))) {
                        label1.setVisibility(View.VISIBLE);
                        label1.setText(bean.getChapterCost().get(i).getDiscount().getContent());
                    } else {
                        label1.setVisibility(View.GONE);
                    }
                    i++;
                    if (i < bean.getChapterCost().size()) {
                        bean.getChapterCost().get(i).setPosition(i);
                        view2.setVisibility(View.VISIBLE);
                        TextView section = (TextView) view2.findViewById(R.id.tv_section_count);
                        TextView coin = (TextView) view2.findViewById(R.id.tv_pay_count);
                        TextView label2 = (TextView) view2.findViewById(R.id.tv_label);
                        view2.setTag(bean.getChapterCost().get(i));
                        if (bean.getChapterCost().get(i).getChapterInfo() != null) {
                            section.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getTitle()));
                            coin.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getContent()));
                            sectionViews.add(view2);
                        }
                        if ((bean.getChapterCost().get(i).getDiscount() != null) && (!StringUtils.isBlank(bean.getChapterCost().get(i).getDiscount().getContent()))) {
                            label2.setVisibility(View.VISIBLE);
                            label2.setText(bean.getChapterCost().get(i).getDiscount().getContent());
                        } else {
                            label2.setVisibility(View.GONE);
                        }
                    } else {
                        view2.setVisibility(View.GONE);
                    }
                    i++;
                    if (i < bean.getChapterCost().size()) {
                        bean.getChapterCost().get(i).setPosition(i);
                        view3.setVisibility(View.VISIBLE);
                        TextView section = (TextView) view3.findViewById(R.id.tv_section_count);
                        TextView coin = (TextView) view3.findViewById(R.id.tv_pay_count);
                        TextView label3 = (TextView) view3.findViewById(R.id.tv_label);
                        view3.setTag(bean.getChapterCost().get(i));
                        if (bean.getChapterCost().get(i).getChapterInfo() != null) {
                            section.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getTitle()));
                            coin.setText(StringUtils.safeToStringOrEmpty(bean.getChapterCost().get(i).getChapterInfo().getContent()));
                            sectionViews.add(view3);
                        }
                        if ((bean.getChapterCost().get(i).getDiscount() != null) && (!StringUtils.isBlank(bean.getChapterCost().get(i).getDiscount().getContent()))) {
                            label3.setVisibility(View.VISIBLE);
                            label3.setText(bean.getChapterCost().get(i).getDiscount().getContent());
                        } else {
                            label3.setVisibility(View.GONE);
                        }
                    } else {
                        view3.setVisibility(View.GONE);
                    }
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSectionView(v, sectionViews);
                        }
                    });
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSectionView(v, sectionViews);
                        }
                    });
                    view3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSectionView(v, sectionViews);
                        }
                    });

                }
            }
        }
        // Preselects the first selectable cell so the price labels, button label and buy tag match
        // a real bundle from the start.
        if (sectionViews.size() > 0) {
            View view = sectionViews.get(0);
            selectSectionView(view, sectionViews);
        }
    }

    /**
     * Highlights v and clears the highlight on every listed cell. For a ChapterCost tag it also
     * sets the button label, the auto-pay or info row and the price labels. Last it copies v's tag
     * onto the buy button, and the purchase uses that tag.
     */
    private void selectSectionView(View v, ArrayList<View> arrayList) {
        if (StringUtils.isEmptyList(arrayList)) {
            return;
        }
        for (View view : arrayList) {
            RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.rl_bg_layout);
            layout1.setBackgroundResource(R.drawable.bg_mutil_section_normal);
        }
        RelativeLayout layout1 = (RelativeLayout) v.findViewById(R.id.rl_bg_layout);
        layout1.setBackgroundResource(R.drawable.bg_buy_mutil_section);

        if (v.getTag() != null && v.getTag() instanceof CrGetChapterStatusBean.ChapterCost) {
            CrGetChapterStatusBean.ChapterCost chapterCost = (CrGetChapterStatusBean.ChapterCost) v.getTag();
            if (chapterCost != null) {
                // 立即购买
                if (remainingCoin < chapterCost.getMangaCoin()) {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                } else {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                }
                // 只有第一档显示自动购买
                if (chapterCost.getPosition() == 0) {
                    infoView.setVisibility(View.GONE);
                    autoPayView.setVisibility(View.VISIBLE);
                } else {
                    infoView.setVisibility(View.VISIBLE);
                    autoPayView.setVisibility(View.GONE);
                }
                originalCostView.setText("" + chapterCost.getOriginalMangaCoin());
                // These labels use the bundle's original and preferential prices, while the
                // balance check above uses its mangaCoin value.
                currentCostView.setText("" + chapterCost.getPreferentialMangaCoin());
                if (chapterCost.getOriginalMangaCoin() == chapterCost.getPreferentialMangaCoin()) {
                    originalCostView.setVisibility(View.GONE);
                } else {
                    originalCostView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs even for a tag that is not a ChapterCost, so the buy button always mirrors the last
        // selected cell.
        buyButton.setTag(v.getTag());

    }

    /**
     * Starts a recharge and buys the chapters only on success, passing isRechargePay true so a
     * later coin shortage refreshes the shown balance. On either result the PayHelper callback is
     * cleared and the buy listener, removed on click, is installed again.
     */
    private void confirmPurchase(final int comicId, final ArrayList<Integer> sectionIds, final int sectionId, final CrGetChapterStatusBean.ChapterCost chapterCost) {
        PayHelper.startRecharge(context, new PayHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                PayHelper.clearCallback();
                buyButton.setOnClickListener(createClickListener());
                purchaseChapters(comicId, sectionIds, sectionId, chapterCost, true);
            }

            @Override
            public void onPayFailure() {
                PayHelper.clearCallback();
                buyButton.setOnClickListener(createClickListener());
            }
        });
    }

    /**
     * An empty id list or a comicId of -1 closes the dialog with the dismiss callback and sends no
     * request. Otherwise the ids are sent as one purchase, and the same array is handed to the
     * PurchaseListener on success.
     */
    private void purchaseChapters(final int comicId, final ArrayList<Integer> sectionIds,
                                  final int sectionId, final CrGetChapterStatusBean.ChapterCost chapterCost,
                                  final boolean isRechargePay) {
        if (StringUtils.isEmptyList(sectionIds) || comicId == -1) {
            notifyOnDismiss = true;
            dismiss();
            return;
        }

        final Integer[] ids = sectionIds.toArray(new Integer[sectionIds.size()]);
        ApiRequests.purchaseChapter(comicId, ids, new MHRCallbackListener<PurchaseChapterBean>() {
            // Captured at creation from the same parameter the comparison below uses.
            int tempSectionId = sectionId;

            @Override
            public void onSuccess(PurchaseChapterBean bean) {
                // Restored first so every response, including the null and unknown-status ones,
                // lets the user tap again.
                buyButton.setOnClickListener(createClickListener());
                if (bean == null) {
                    notifyOnDismiss = true;
                } else if (tempSectionId != sectionId) {
                    notifyOnDismiss = true;
                } else {
                    // Status 0 keeps the dialog open with a recharge label that includes the
                    // bundle price. Status 1 closes it without the dismiss callback and reports
                    // the ids instead. Status 2 shows a service error. Any other status only
                    // restores the listener.
                    if (bean.getStatus() == 0) {
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                        buyButton.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_recharge_buy), "" + chapterCost.getMangaCoin()));
                        notifyOnDismiss = true;
                        if (isRechargePay) {
                            refreshBalance();
                        }
                    } else if (bean.getStatus() == 1) {
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                        // Set before dismiss because the dismiss listener reads this flag at once;
                        // the caller learns the result from onPurchase instead of onDismiss.
                        notifyOnDismiss = false;
                        dismiss();
                        if (purchaseListener != null)
                            purchaseListener.onPurchase(ids);
                    } else if (bean.getStatus() == 2) {
                        notifyOnDismiss = true;
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Errors keep the dialog open and leave notifyOnDismiss as it was.
                ToastUtils.showText("購買失敗,請稍後重試");
                buyButton.setOnClickListener(createClickListener());
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.showText("購買失敗,請稍後重試");
                buyButton.setOnClickListener(createClickListener());
            }
        });
    }

    /**
     * Reloads the wallet and rewrites only the two balance labels; failures are ignored and the
     * labels keep their old values.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {

            @Override
            public void onSuccess(GetBalanceBean bean) {
                if (bean == null)
                    return;
                // Guards against the labels not being set up when the response arrives.
                if (currentCoinView == null || giftCoinView == null) {
                    return;
                }
                // 剩余漫币
                currentCoinView.setText(Html.fromHtml(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), "" + bean.getMangaCoinBalance())));
                // 赠币
                giftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), "" + bean.getGiftCoinBalance()));
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException e) {

            }

        });
    }

    /**
     * 更多自动购买的章节
     */
    public static void requestMoreChapterCost(int mangaId, int isAutoPay) {
        // Sends the auto-pay flag (1 on, 0 off) for the given comic. The response goes to the
        // inner setChapterCost, and errors are ignored.
        ApiRequests.modifyMangaAutoPayed(mangaId, isAutoPay, new MHRCallbackListener<GetMoreChapterNeedCostBean>() {
            @Override
            public void onSuccess(GetMoreChapterNeedCostBean bean) {
                setChapterCost(bean);
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException e) {
            }

            public void setChapterCost(GetMoreChapterNeedCostBean bean) {

            }
        });
    }

    /**
     * 设置付费购买结果监听器
     */
    public void setPurchaseListener(PurchaseListener purchaseListener) {
        // Replaces any earlier listener; null stops purchase results from being reported.
        this.purchaseListener = purchaseListener;
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Public so callers can fire the dismiss callback without closing the dialog; it does nothing
     * when no callback is set.
     */
    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
