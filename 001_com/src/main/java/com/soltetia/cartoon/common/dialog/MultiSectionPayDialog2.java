/*
 * Shows a bottom-anchored dialog that lists chapter bundles of one comic with their coin prices,
 * lets the user pick one, and buys it through ApiRequests.purchaseChapter. bindData fills the
 * account labels, title and bundle rows from a GetMoreChapterNeedCostBean and preselects the first
 * row. selectSection copies the chosen bundle into the buy button's tag and label, and the
 * button's click handler reads that tag back. If the label marks a recharge,
 * PayHelper.startRecharge runs first and the purchase follows on its success callback. Results go
 * out through PaySuccessListener on a successful purchase, or through DismissCallback on any other
 * dismissal.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.bean.GetMoreChapterNeedCostBean;
import com.soltetia.cartoon.bean.PurchaseChapterBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.RotateTextView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * The views must be looked up by initViews before bindData or setPairMode is called, because both
 * use them without checking whether they exist.
 */
public class MultiSectionPayDialog2 extends BaseDialog {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView closeButton;
    /**
     * Container that bindData clears and refills with one inflated row (or one pair of rows) per
     * bundle.
     */
    private LinearLayout buySectionLayout;
    private TextView buyButton;
    private TextView originalCostView;
    private TextView curCostView;
    private LinearLayout accountLayout;
    private TextView curCoinView;
    private TextView curGiftCoinView;

    /**
     * Holds only the bundle views whose chapter info was present; selectSection resets exactly
     * these before highlighting one, so a row missing from this list never changes its look.
     */
    private ArrayList<View> sectionViews;
    /**
     * Chapter id passed in by bindData; purchaseChapters forwards it unchanged and does not send
     * it to the server.
     */
    private int sectionId = -1;
    // 漫画ID
    private int comicId = -1;
    // 当前用户的账户余额 漫币+赠币
    private int balance = 0;

    // 是否显示弹窗消失回调
    private boolean notifyOnDismiss = true;

    /**
     * Called from notifyDismiss on every dismissal except a successful purchase, which suppresses
     * it by clearing notifyOnDismiss first.
     */
    private PaySectionDialog.DismissCallback dismissCallback;
    /**
     * Receives the purchased chapter ids only when the server reports status 1.
     */
    private PaySuccessListener paySuccessListener;
    // 是否并排显示
    private boolean pairMode;

    /**
     * Stored by setSelectedIndex; the click handler checks it against -1, but nothing else in the
     * dialog reads it.
     */
    private int selectedIndex = -1;

    public void setDismissCallback(PaySectionDialog.DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setPaySuccessListener(PaySuccessListener paySuccessListener) {
        this.paySuccessListener = paySuccessListener;
    }

    public MultiSectionPayDialog2(Context context) {
        super(context, R.style.dialogStyle);
    }

    public boolean isPairMode() {
        return pairMode;
    }

    /**
     * Re-sizes the window at once, so accountLayout must already exist; call it only after the
     * views are initialised.
     */
    public void setPairMode(boolean pairMode) {
        this.pairMode = pairMode;
        adjustWindowSize();
    }

    /**
     * Width used by the window and by the account bar; in pair mode the longer screen side can
     * become the window width.
     */
    private void adjustWindowSize() {
        int windowWidth = ManhuarenApplication.getScreenWidth();
        int windowHeight = ManhuarenApplication.getScreenHeight();
        // Swaps only in pair mode on a portrait-shaped screen, and only when the device is below
        // API 11 or at API 24 (N) or above; in every other case the screen size is used as
        // reported.
        if (pairMode && (!AppUtils.isApi11OrAbove() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && windowHeight > windowWidth) {
            // 交换宽和高
            windowWidth = windowWidth + windowHeight;
            windowHeight = windowWidth - windowHeight;
            windowWidth = windowWidth - windowHeight;
        }
        // Any exception from the window calls is swallowed, so the account bar below is still
        // resized even if the window attributes could not be applied.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            lp.width = windowWidth;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) accountLayout.getLayoutParams();
        // The account bar takes the shorter side: after a swap to 1920 x 1080 it is 1080 wide, so
        // it keeps the portrait width while the window spans the landscape width.
        lp2.width = windowWidth <= windowHeight ? windowWidth : windowHeight;
        accountLayout.setLayoutParams(lp2);
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        buySectionLayout = (LinearLayout) findViewById(R.id.ll_buy_section);
        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        curCostView = (TextView) findViewById(R.id.tv_cur_cost);
        originalCostView = (TextView) findViewById(R.id.tv_original_cost);
        accountLayout = (LinearLayout) findViewById(R.id.rl_account_layout);
        curCoinView = (TextView) findViewById(R.id.tv_cur_coin);
        curGiftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);

        // A touch outside dismisses the dialog; notifyOnDismiss is still true at that point, so
        // the dismiss callback fires.
        setCanceledOnTouchOutside(true);

        // Default layout: full screen width, pinned to the bottom with the bottom-sheet animation;
        // setPairMode may later widen it.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            lp.width = ManhuarenApplication.getScreenWidth();
            getWindow().setAttributes(lp);
        } catch (Exception e) {
        }

        // Each dismiss path sets notifyOnDismiss before calling dismiss(), and this flag decides
        // whether the outside dismiss callback runs.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (notifyOnDismiss) {
                    notifyDismiss();
                }
            }
        });
        // Strikes through the original price, which selectSection shows only when it differs from
        // the discounted price.
        originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initListeners() {
        // Both buttons share one handler type that branches on the view id; the buy listener is
        // swapped out and recreated around each purchase.
        closeButton.setOnClickListener(createClickListener());
        buyButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int resType) {
        return R.layout.dialog_pay_mutil_sections_v;
    }

    /**
     * Returns a fresh listener each time so the buy button can be detached during a request and
     * reattached afterwards.
     */
    private View.OnClickListener createClickListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close) {
                    // 点击关闭按钮
                    notifyOnDismiss = true;
                    dismiss();
                } else if (v.getId() == R.id.tv_buy_btn) {
                    // A null tag means no bundle was ever selected (for example, when the list was
                    // empty), so the button just closes the dialog.
                    if (v.getTag() == null) {
                        notifyOnDismiss = true;
                        dismiss();
                    } else {
                        if (selectedIndex != -1) {

                        }
                        // The tag is the ChapterCost set by selectSection; tags of any other type
                        // make the click do nothing.
                        if (v.getTag() instanceof GetMoreChapterNeedCostBean.ChapterCost) {
                            // Detaches the buy listener so repeated taps cannot start a second
                            // purchase; it is reattached in every recharge and purchase callback.
                            buyButton.setOnClickListener(null);
                            GetMoreChapterNeedCostBean.ChapterCost chapterCost = (GetMoreChapterNeedCostBean.ChapterCost) v.getTag();
                            if (chapterCost == null) {
                                ToastUtils.showText("请重新选择需要购买章节");
                            } else {
                                // The path is chosen from the button label, which selectSection
                                // sets from the balance. The recharge-and-buy string must start
                                // with this prefix, or a short balance goes straight to
                                // purchaseChapters.
                                if (StringUtils.safeToStringOrEmpty(buyButton.getText()).startsWith("充值并")) {
                                    showPurchaseConfirm(comicId, chapterCost.getChapters(), sectionId, chapterCost);
                                } else {
                                    purchaseChapters(comicId, chapterCost.getChapters(), sectionId, chapterCost, false);
                                }
                            }
                        }
                    }

                }
            }
        };
        return onClickListener;
    }

    /**
     * Opens the recharge flow and, only when it succeeds, buys the same bundle with isRechargePay
     * set so a later shortfall refreshes the shown balance.
     */
    private void showPurchaseConfirm(final int comicId, final ArrayList<Integer> sectionIds, final int tempSectionId, final GetMoreChapterNeedCostBean.ChapterCost chapterCost) {
        PayHelper.startRecharge(context, new PayHelper.PayCallback() {
            @Override
            public void onPaySuccess() {
                // Clears the PayHelper callback before continuing so this callback does not run
                // again for a later payment.
                PayHelper.clearCallback();
                // Re-enables the button before the purchase request; purchaseChapters reattaches
                // it again when its request finishes.
                buyButton.setOnClickListener(createClickListener());
                purchaseChapters(comicId, sectionIds, tempSectionId, chapterCost, true);
            }

            @Override
            public void onPayFailure() {
                PayHelper.clearCallback();
                buyButton.setOnClickListener(createClickListener());
            }
        });
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns without any change when data is null or the views are not yet found, so the previous
     * content, balance and ids stay in place.
     */
    public void bindData(int comicId, GetMoreChapterNeedCostBean data, int sectionIdFrom, String sectionTitle, String nextTitle) {
        if (data == null || buySectionLayout == null) {
            return;
        }
        this.comicId = comicId;
        this.sectionId = sectionIdFrom;
        if (data.getUserAccountInfo() != null) {
            // Balance compared against a bundle's price is gift coins plus manga coins; with 30
            // gift and 20 manga coins it is 50.
            balance = data.getUserAccountInfo().getRemainingGiftCoin() + data.getUserAccountInfo().getRemainingMangaCoin();
            curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), data.getUserAccountInfo().getRemainingMangaCoin() + ""));
            // With no charge strategy, the gift-coin label is plain text; with one, the strategy
            // is appended in parentheses only when gift coins are above zero.
            if (StringUtils.isBlank(data.getChargeStrategy())) {
                curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getUserAccountInfo().getRemainingGiftCoin() + ""));
            } else {
                if (data.getUserAccountInfo().getRemainingGiftCoin() > 0) {
                    String formatText = String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getUserAccountInfo().getRemainingGiftCoin() + "");
                    String tips = formatText + "(" + data.getChargeStrategy() + ")";
                    SpannableString ss = new SpannableString(tips);
                    // The coin text uses the larger size; its span runs from 0 to the length of
                    // the formatted text.
                    ss.setSpan(new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12), false),
                            0,
                            formatText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // The smaller size covers "(" + strategy + ")", hence the + 2: with formatted
                    // text of 8 characters and strategy "abc", it covers 8 to 13, which is the
                    // full text length.
                    ss.setSpan(new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), false),
                            formatText.length(),
                            formatText.length() + data.getChargeStrategy().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    curGiftCoinView.setText(ss);
                } else {
                    curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), data.getUserAccountInfo().getRemainingGiftCoin() + ""));
                }
            }
        } else {
            balance = 0;
        }
        // A non-blank next title is appended to the section title inside angle brackets before
        // formatting.
        if (StringUtils.isBlank(nextTitle)) {
            titleView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_title), StringUtils.safeToStringOrEmpty(sectionTitle)));
        } else {
            titleView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_title), StringUtils.safeToStringOrEmpty(sectionTitle) + "<" + nextTitle + ">"));
        }
        // Clears the old rows and the old selection list so a repeat bindData never doubles the
        // rows.
        buySectionLayout.removeAllViews();
        if (sectionViews == null) {
            sectionViews = new ArrayList<View>();
        }
        sectionViews.clear();
        if (!StringUtils.isEmptyList(data.getChapterCost())) {
            // In pair mode, each pass of the loop consumes two bundles, because i is also
            // incremented inside the body: with 3 bundles the first pass fills items 0 and 1, and
            // the second fills item 2 and hides the right-hand slot.
            if (pairMode) {
                // 每行放两个条目，循环每次前进两个
                for (int i = 0; i < data.getChapterCost().size(); i++) {
                    // Each inflated layout holds a left slot view1 and a right slot view2;
                    // selection state lives on these slots, not on contentView.
                    View contentView = LayoutInflater.from(context).inflate(R.layout.view_mutil_pay_items, null);
                    View view1 = contentView.findViewById(R.id.view1);
                    View view2 = contentView.findViewById(R.id.view2);
                    TextView sectionTitleView = (TextView) view1.findViewById(R.id.tv_section_count);
                    TextView costContentView = (TextView) view1.findViewById(R.id.tv_pay_count);
                    RotateTextView saleTagView = (RotateTextView) view1.findViewById(R.id.tv_label);
                    // The tag is set even without chapter info, but such a slot is left out of
                    // sectionViews, so selectSection never resets it.
                    view1.setTag(data.getChapterCost().get(i));
                    if (data.getChapterCost().get(i).getChapterInfo() != null) {
                        sectionTitleView.setText(StringUtils.safeToStringOrEmpty(data.getChapterCost().get(i).getChapterInfo().getTitle()));
                        costContentView.setText(StringUtils.safeToStringOrEmpty(data.getChapterCost().get(i).getChapterInfo().getContent()));
                        // The whole pair is added to the layout only when the left bundle has
                        // chapter info; otherwise the right bundle is not shown either.
                        sectionViews.add(view1);
                        // 生成束布局
                        buySectionLayout.addView(contentView);
                    }
                    if (data.getChapterCost().get(i).getDiscount() == null || StringUtils.isBlank(data.getChapterCost().get(i).getDiscount().getContent())) {
                        saleTagView.setVisibility(View.GONE);
                    } else {
                        saleTagView.setVisibility(View.VISIBLE);
                        saleTagView.setText(data.getChapterCost().get(i).getDiscount().getContent());
                    }
                    // Moves to the partner bundle; the loop's own i++ then moves past it to the
                    // next pair.
                    i++;
                    // When the bundle count is odd, the last pair has no partner and its right
                    // slot is hidden.
                    if (i < data.getChapterCost().size()) {
                        view2.setVisibility(View.VISIBLE);
                        sectionTitleView = (TextView) view2.findViewById(R.id.tv_section_count);
                        costContentView = (TextView) view2.findViewById(R.id.tv_pay_count);
                        saleTagView = (RotateTextView) view2.findViewById(R.id.tv_label);
                        view2.setTag(data.getChapterCost().get(i));
                        if (data.getChapterCost().get(i).getChapterInfo() != null) {
                            sectionTitleView.setText(StringUtils.safeToStringOrEmpty(data.getChapterCost().get(i).getChapterInfo().getTitle()));
                            costContentView.setText(StringUtils.safeToStringOrEmpty(data.getChapterCost().get(i).getChapterInfo().getContent()));
                            sectionViews.add(view2);
                        }
                        if (data.getChapterCost().get(i).getDiscount() == null || StringUtils.isBlank(data.getChapterCost().get(i).getDiscount().getContent())) {
                            saleTagView.setVisibility(View.GONE);
                        } else {
                            saleTagView.setVisibility(View.VISIBLE);
                            saleTagView.setText(data.getChapterCost().get(i).getDiscount().getContent());
                        }
                    } else {
                        // A hidden right slot still gets the click listener below, but being GONE
                        // it cannot be tapped.
                        view2.setVisibility(View.GONE);
                    }

                    // Every slot selects itself from the shared sectionViews list, so picking one
                    // clears the highlight on all the others.
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                }
            } else {
                for (GetMoreChapterNeedCostBean.ChapterCost chapterCost : data.getChapterCost()) {
                    // Single-column mode: one inflated row per bundle, with the row itself acting
                    // as the selectable view.
                    View contentView = LayoutInflater.from(context).inflate(R.layout.view_mutil_pay_item, null);
                    TextView sectionTitleView = (TextView) contentView.findViewById(R.id.tv_section_count);
                    TextView costContentView = (TextView) contentView.findViewById(R.id.tv_pay_count);
                    RotateTextView saleTagView = (RotateTextView) contentView.findViewById(R.id.tv_label);
                    contentView.setTag(chapterCost);
                    // 只显示有数据的布局
                    if (chapterCost.getChapterInfo() != null) {
                        sectionTitleView.setText(StringUtils.safeToStringOrEmpty(chapterCost.getChapterInfo().getTitle()));
                        costContentView.setText(StringUtils.safeToStringOrEmpty(chapterCost.getChapterInfo().getContent()));
                        // 生成束布局
                        buySectionLayout.addView(contentView);
                        sectionViews.add(contentView);
                    }

                    // The listener is attached even to rows left out for missing chapter info,
                    // which never appear on screen.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSection(v, sectionViews);
                        }
                    });
                    if (chapterCost.getDiscount() == null || StringUtils.isBlank(chapterCost.getDiscount().getContent())) {
                        saleTagView.setVisibility(View.GONE);
                    } else {
                        saleTagView.setVisibility(View.VISIBLE);
                        saleTagView.setText(chapterCost.getDiscount().getContent());
                    }
                }
            }
            // Preselects the first shown bundle so the buy button always has a tag and a label
            // once at least one row exists.
            if (sectionViews.size() > 0) {
                selectSection(sectionViews.get(0), sectionViews);
            }
        }
    }

    /**
     * Resets every listed row to the normal look, then highlights the given one and moves its
     * bundle onto the buy button.
     */
    private void selectSection(View view, ArrayList<View> sectionViews) {
        if (StringUtils.isEmptyList(sectionViews)) {
            return;
        }
        // Each view here must contain rl_bg_layout, tv_section_count, tv_pay_count and iv_select,
        // as both item layouts are assumed to.
        for (View contentView : sectionViews) {
            RelativeLayout bgLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bg_layout);
            TextView sectionTitleView = (TextView) contentView.findViewById(R.id.tv_section_count);
            TextView costContentView = (TextView) contentView.findViewById(R.id.tv_pay_count);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_select);

            bgLayout.setBackgroundResource(R.drawable.bg_mutil_section_normal);
            sectionTitleView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front1));
            costContentView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front2));
            imageView.setVisibility(View.INVISIBLE);
        }
        // The highlighted view does not need to be in the list; it is styled directly from its own
        // children.
        RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.rl_bg_layout);
        TextView sectionTitleView = (TextView) view.findViewById(R.id.tv_section_count);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);

        bgLayout.setBackgroundResource(R.drawable.bg_buy_mutil_section);
        sectionTitleView.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_main));
        imageView.setVisibility(View.VISIBLE);
        // The label choice compares balance with the bundle's manga-coin price: a balance of 50
        // against a price of 80 gives the recharge-and-buy label, and 80 or more gives the plain
        // buy label.
        if (view.getTag() != null && view.getTag() instanceof GetMoreChapterNeedCostBean.ChapterCost) {
            GetMoreChapterNeedCostBean.ChapterCost chapterCost = (GetMoreChapterNeedCostBean.ChapterCost) view.getTag();
            if (chapterCost != null) {
                // 如果现在的余额小于当前所需金额
                if (balance < chapterCost.getMangaCoin()) {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_recharge_buy));
                    buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
                } else {
                    buyButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_section_buy));
                    buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
                }
            }
            // 显示原价 划线
            originalCostView.setText(chapterCost.getOriginalMangaCoin() + "");
            curCostView.setText(chapterCost.getPreferentialMangaCoin() + "");
            // Equal prices mean no discount, so only the current price stays visible.
            if (chapterCost.getOriginalMangaCoin() == chapterCost.getPreferentialMangaCoin()) {
                originalCostView.setVisibility(View.GONE);
            } else {
                originalCostView.setVisibility(View.VISIBLE);
            }
        }
        // This tag is what the buy handler reads, so the last selection decides what gets bought.
        buyButton.setTag(view.getTag());
    }

    /**
     * Sends the bundle's chapter ids as one request and updates the button and dismissal state
     * from the returned status.
     */
    private void purchaseChapters(int comicId, final ArrayList<Integer> sectionIds, final int sectionId, GetMoreChapterNeedCostBean.ChapterCost chapterCost, final boolean isRechargePay) {
        // An empty id list or an unset comic (-1) closes the dialog without any request and still
        // fires the dismiss callback.
        if (StringUtils.isEmptyList(sectionIds) || comicId == -1) {
            this.notifyOnDismiss = true;
            dismiss();
        } else {
            // The array is also passed to PaySuccessListener, so the listener receives exactly the
            // ids that were bought.
            Integer[] sectionIdArr = sectionIds.toArray(new Integer[sectionIds.size()]);
            ApiRequests.purchaseChapter(comicId, sectionIdArr, new MHRCallbackListener<PurchaseChapterBean>() {
                int tempSectionId = sectionId;

                @Override
                public void onSuccess(PurchaseChapterBean result) {
                    // The buy button is re-enabled on every result, including statuses the code
                    // does not handle.
                    buyButton.setOnClickListener(createClickListener());
                    // A null result sets the flag but leaves the dialog open.
                    if (result == null) {
                        notifyOnDismiss = true;
                    } else if (tempSectionId != sectionId) {
                        notifyOnDismiss = true;
                    } else if (result.getStatus() == 0) {
                        // 余额不足
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                        buyButton.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_mutil_sections_recharge_buy), chapterCost.getMangaCoin() + ""));
                        notifyOnDismiss = true;
                        // Only after a recharge does the shortfall refresh the coin labels, since
                        // the recharge may have changed the balance.
                        if (isRechargePay) {
                            refreshBalance();
                        }
                    } else if (result.getStatus() == 1) {
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_success));
                        // Clears the flag before dismissing so the dismiss callback is skipped and
                        // PaySuccessListener reports the purchase instead.
                        notifyOnDismiss = false;
                        // 购买成功
                        dismiss();
                        // The listener fires after dismiss(), so it sees the dialog already
                        // closed.
                        if (paySuccessListener != null) {
                            paySuccessListener.onPaySuccess(sectionIdArr);
                        }
                    } else if (result.getStatus() == 2) {
                        // 服务端错误
                        notifyOnDismiss = true;
                        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                    }
                }

                @Override
                public void onCustomException(String message, String status) {
                    // A server-side error message and a network failure are handled the same way:
                    // a toast, and the button re-enabled, with the dialog left open.
                    ToastUtils.showText("购买失败,请稍后重试");
                    buyButton.setOnClickListener(createClickListener());
                }

                @Override
                public void onFailure(HttpException error) {
                    ToastUtils.showText("购买失败,请稍后重试");
                    buyButton.setOnClickListener(createClickListener());
                }
            });
        }
    }

    /**
     * Public, so the outside code can also fire the dismiss callback directly; it does nothing
     * when no callback is set.
     */
    public void notifyDismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    /**
     * Fetches the wallet again and rewrites the manga-coin and gift-coin labels; errors are
     * ignored and the labels stay as they were.
     */
    private void refreshBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {

            @Override
            public void onSuccess(GetBalanceBean result) {
                // Guards against a null result or views that were never found, because the
                // response can arrive late.
                if (result != null && curCoinView != null && curGiftCoinView != null) {
                    curCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), result.getMangaCoinBalance() + ""));
                    curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), result.getGiftCoinBalance() + ""));
                }
            }

            @Override
            public void onCustomException(String message, String status) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Given the chapter ids of a completed purchase, in the same order as the bundle's chapter
     * list.
     */
    public interface PaySuccessListener {
        void onPaySuccess(Integer[] sectionIds);
    }
}
