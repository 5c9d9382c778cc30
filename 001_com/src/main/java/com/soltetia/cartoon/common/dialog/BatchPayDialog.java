/*
 * Shows a bottom-anchored purchase sheet for a batch of chapters: the total cost, the current
 * price next to a struck-through original price, an optional promotion line, and the user's coin
 * and gift-coin balances. The caller registers a callback with setCallback, chooses pay or
 * recharge with setRechargeMode and fills the numbers with showPayInfo; both of the latter write
 * to views bound in initViews, so they must run after it. One action button reports onNeedRecharge
 * or onRetryPurchase depending on the mode. Any other way of closing the sheet (the close icon,
 * touching outside, back) reports onPayCancel from the dismiss listener.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DownloadActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 漫画下载弹窗：批量支付、查看余额
 */
public class BatchPayDialog extends BaseDialog {
	private ImageView closeView;
	private TextView costView, buyButton, curCoinView, curGiftCoinView, curCostView,originalCostView, countdownView;
	/**
	 * Receives the pay, recharge or cancel outcome; while it is null, button presses and
	 * dismissals only close the sheet.
	 */
	private DownloadActivity.PaySuccessListener callback = null;
	/**
	 * Set by the action button just before it dismisses, so the dismiss listener can tell a chosen
	 * action from a cancel; nothing shown resets it, so once pressed, this instance never reports
	 * a cancel again.
	 */
	private boolean clicked = false;
	private boolean recharge = false;//是否为充值模式

	public BatchPayDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void initViews() {
		closeView = (ImageView) findViewById(R.id.iv_close);
		costView = (TextView) findViewById(R.id.tv_show_cost);
		buyButton = (TextView) findViewById(R.id.tv_buy_btn);
		curCoinView = (TextView) findViewById(R.id.tv_cur_coin);
		curGiftCoinView = (TextView) findViewById(R.id.tv_cur_gift_coin);
		curCostView = (TextView) findViewById(R.id.tv_cur_cost);
		originalCostView = (TextView) findViewById(R.id.tv_original_cost);
		countdownView = (TextView) findViewById(R.id.tv_countdown);
		// Stretches the window to the full screen width and pins it to the bottom with a slide
		// animation; any exception while adjusting the window is swallowed, leaving the default
		// layout.
		setCanceledOnTouchOutside(true);
		try {
			Window window = getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.setWindowAnimations(R.style.dialogBottomAnimStyle);
			window.setGravity(Gravity.BOTTOM);
			wlp.width = ManhuarenApplication.getScreenWidth();
			getWindow().setAttributes(wlp);
		} catch (Exception e) {

		}
		// Draws the original price with a strike-through so it reads as the old price beside
		// curCost.
		originalCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	protected void initListeners() {
		closeView.setOnClickListener(createClickListener());
		buyButton.setOnClickListener(createClickListener());
		// The cancel is reported on dismiss rather than on the close click, so outside touches and
		// back presses are counted as cancels too.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!clicked) {
					if (callback != null) {
						callback.onPayCancel();
					}
				}
			}
		});
	}

	@Override
	protected int getLayoutId(int type) {
		return R.layout.dialog_batch_pay_download;
	}

	/**
	 * 显示支付信息
	 *
	 * @param chapterNum   章节数
	 * @param cost         费用
	 * @param curCost      现价
	 * @param coin         当前余额
	 * @param giftCoin     赠送余额
	 * @param giftCoinDes  赠送余额说明
	 * @param timeType     优惠类型 1：倒计时，2：截止，0：优惠类型标题
	 * @param timeCaption  优惠类型显示的标题
	 * @param timeVal      限时时间
	 * @param originalCost 原价
	 */
	public void showPayInfo(int chapterNum, int cost, int curCost, int coin, int giftCoin, String giftCoinDes, int timeType, String timeCaption, String timeVal,int originalCost) {
		// Both numbers go in as strings, so their character counts decide the coloured ranges
		// below.
		String showCost = String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_batch_pay_download_pay_info_show), chapterNum + "", cost + "");
		SpannableString strShow = new SpannableString(showCost);
		// Assumes the formatted text puts the chapter number right after two leading characters:
		// for chapterNum 12 the colour covers indices 2 to 4.
		strShow.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_cr_1)), 2, 2 + ((chapterNum + "").length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Assumes exactly one character follows the cost: for a text of length 20 and cost 300 the
		// colour covers indices 16 to 19.
		strShow.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_cr_3)), showCost.length() - (cost + "").length() - 1, showCost.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		costView.setText(strShow);

		// INVISIBLE rather than GONE keeps the slot's space, so the current price stays in the
		// same place whether or not a discount is shown.
		if (originalCost == curCost) {//原价=现价 不展示
			originalCostView.setVisibility(View.INVISIBLE);
		} else {
			originalCostView.setVisibility(View.VISIBLE);
		}
		originalCostView.setText(originalCost + "");
		curCostView.setText(curCost + "");

		// Reset on every call, because type 0 with a blank caption sets GONE; for any type other
		// than 0, 1 or 2 the view stays visible with its previous text.
		countdownView.setVisibility(View.VISIBLE);
		if (timeType == 1) {//倒计时
			countdownView.setText(StringUtils.safeToStringOrEmpty(timeCaption) + "  剩餘" + DateUtils.formatRelativeFromGmtMinute(timeVal));
		} else if (timeType == 2) {//截止时间
			countdownView.setText(StringUtils.safeToStringOrEmpty(timeCaption) + "  截止至" + StringUtils.safeToStringOrEmpty(timeVal));
		} else if (timeType == 0) {//优惠类型标题
			if(StringUtils.isBlank(timeCaption)){//优惠类型标题为空时候  不显示
				countdownView.setVisibility(View.GONE);
			}
			countdownView.setText(StringUtils.safeToStringOrEmpty(timeCaption));
		}


		curCoinView.setText(Html.fromHtml(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin2), coin + "")));
		// The description is added only when it is non-blank and giftCoin is positive; otherwise
		// only the plain balance line is shown.
		if (StringUtils.isBlank(giftCoinDes)) {
			curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), giftCoin + ""));
		} else {
			if (giftCoin > 0) {
				String temp = String.format(ManhuarenApplication.getInstance().getString
						(R.string.str_dialog_pay_cur_coin3), giftCoin + "");
				String showDes = temp + "(" + giftCoinDes + ")";
				SpannableString span = new SpannableString(showDes);
				// The second argument false makes the sizes raw pixels taken from the dimension
				// resources, not dip.
				span.setSpan(new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources
						().getDimension(com.cynoren.pay.R.dimen.space_12), false), 0, temp.length(), Spanned
						.SPAN_INCLUSIVE_INCLUSIVE);
				// The extra 2 covers the added parentheses: with temp of length 10 and description
				// "abc", showDes has length 15 and this span covers indices 10 to 15.
				span.setSpan(new AbsoluteSizeSpan((int) ManhuarenApplication.getInstance().getResources
						().getDimension(com.cynoren.pay.R.dimen.space_10), false), temp.length(), temp.length() + giftCoinDes
						.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				curGiftCoinView.setText(span);
			} else {
				curGiftCoinView.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_dialog_pay_cur_coin3), giftCoin + ""));
			}
		}
	}

	/**
	 * 设置充值模式 or 支付模式
	 * @param recharge 是否为充值模式
     */
	public void setRechargeMode(boolean recharge) {
		// Stored so the click handler picks the matching callback; the button text and background
		// are swapped here, so call it after the views are bound.
		this.recharge = recharge;
		if (recharge) {
			buyButton.setText(R.string.str_dialog_batch_pay_download_recharge);
			buyButton.setBackgroundResource(R.drawable.bg_buy_and_recharge);
		} else {
			buyButton.setText(R.string.str_dialog_batch_pay_download_pay);
			buyButton.setBackgroundResource(R.drawable.bg_confirm_buy);
		}
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.iv_close) {
					dismiss();
				} else if (v.getId() == R.id.tv_buy_btn) {
					// Set before dismiss() so the dismiss listener, which runs as part of
					// dismissing, skips onPayCancel.
					clicked = true;
					if (callback != null) {
						if (recharge) {
							callback.onNeedRecharge();
						} else {
							callback.onRetryPurchase();
						}
					}
					dismiss();
				}
			}
		};
	}

	public void setCallback(DownloadActivity.PaySuccessListener listener) {
		callback = listener;
	}
}
