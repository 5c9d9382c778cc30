/*
 * Lays out a list of manga entries three per list row, and each slot shows either a manga card or
 * an advertisement depending on the entry's view type. getCount turns the entry count into a
 * number of rows. getItemView, called through BaseListAdapter, recycles a row view, sets its top
 * margins, and fills its three slots from the entries at indices 3×row to 3×row+2. The display
 * mode passed to the constructor decides the extra text in each slot: update time, hot value or
 * release time. The listener from setOnCartoonViewClickListener is handed to each manga card when
 * its row is filled, so it applies only to rows drawn after it is set.
 */
package com.soltetia.cartoon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CartoonDescriptor;
import com.soltetia.cartoon.common.view.CartoonView;
import com.soltetia.cartoon.common.view.adview.AdViewDescriptor;
import com.soltetia.cartoon.common.view.adview.MangaMoreAdView;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.cynoren.cynoren.R;

public class MangaMoreAdapter extends BaseListAdapter<HomeMangaMoreResultEntity> {
	public static final int TYPE_HOT = 0;
	public static final int TYPE_RELEASE = 1;
	private int itemSpacing = 0;// 条目间距
	private CartoonView.ItemClickListener onCartoonViewClickListener;
	/**
	 * Compared with 2 (update time), 3 (hot value) and TYPE_RELEASE (release time); any other
	 * value, TYPE_HOT included, adds neither info text nor time.
	 */
	private int displayMode = -1;

	public MangaMoreAdapter(int flag) {

		// The dimension is truncated to whole pixels, e.g. 10.5 becomes 10.
		itemSpacing = (int) (ManhuarenApplication.getInstance().getResources()
				.getDimension(com.cynoren.pay.R.dimen.space_10));
		this.displayMode = flag;
	}

	public void setOnCartoonViewClickListener(CartoonView.ItemClickListener onCartoonViewClickListener) {
		this.onCartoonViewClickListener = onCartoonViewClickListener;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 7 entries give 7 / 3 = 2 plus one for the remainder, so 3 rows,
		// the last holding only entry 6. A null or empty list gives 0.
		int count = 0;
		if (items != null && items.size() != 0) {
			count = items.size() / 3;
			if (items.size() % 3 != 0) {
				count = count + 1;
			}
		}
		return count;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		MangaMoreViewHolder mangaMoreViewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_cartoons_more, null);
			mangaMoreViewHolder = new MangaMoreViewHolder(convertView);
			convertView.setTag(mangaMoreViewHolder);

		} else {
			mangaMoreViewHolder = (MangaMoreViewHolder) convertView.getTag();
		}
		// Always made visible again, whatever state the recycled row was left in.
		mangaMoreViewHolder.layoutSecond.setVisibility(View.VISIBLE);

		// Only the first row gets the top spacing. The other branch resets both margins to zero
		// because a recycled view may have been the first row before.
		if (position == 0) {// 设置第一条上面的间隔
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mangaMoreViewHolder.layoutFirst
					.getLayoutParams();
			layoutParams.setMargins(0, itemSpacing, 0, 0);// 通过自定义坐标来放置你的控件
			mangaMoreViewHolder.layoutFirst.setLayoutParams(layoutParams);
			layoutParams = (RelativeLayout.LayoutParams) mangaMoreViewHolder.layoutSecond.getLayoutParams();
			layoutParams.setMargins(0, itemSpacing, 0, 0);// 通过自定义坐标来放置你的控件
			mangaMoreViewHolder.layoutSecond.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mangaMoreViewHolder.layoutFirst
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);// 通过自定义坐标来放置你的控件
			mangaMoreViewHolder.layoutFirst.setLayoutParams(layoutParams);
			layoutParams = (RelativeLayout.LayoutParams) mangaMoreViewHolder.layoutSecond.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);// 通过自定义坐标来放置你的控件
			mangaMoreViewHolder.layoutSecond.setLayoutParams(layoutParams);
		}

		int currentLastIndex = items.size() - 1;
		int currentFirstIndex = position * 3;
		int maxCount = 3;
		for (int i = 0; i < maxCount; i++) {
			// Slots past the last entry are hidden: with 7 entries, row 2 fills slot 0 from entry
			// 6 and hides slots 1 and 2.
			if ((currentFirstIndex + i) <= currentLastIndex) {// 判断当前条目有多少个漫画

				HomeMangaMoreResultEntity item = items.get(currentFirstIndex + i);
				if (item.getViewType() == 0) {
					CartoonDescriptor cartoonDescriptor = new CartoonDescriptor();
					cartoonDescriptor.setIsOver(item.getMangaIsOver());// 是否是完结按钮

					cartoonDescriptor.setAuthor(StringUtils.safeToStringOrEmpty(item.getMangaAuthor()));// 作者
					cartoonDescriptor.setViewType(3);// 控件类型
					cartoonDescriptor.setMangaId(item.getMangaId());// 条目id
					cartoonDescriptor.setCoverUrl(StringUtils.safeToStringOrEmpty(item.getMangaCoverimageUrl()));// 图片连接
					cartoonDescriptor.setTitle(StringUtils.safeToStringOrEmpty(item.getMangaName()));// 标题
					cartoonDescriptor.setNewestContent(StringUtils.safeToStringOrEmpty(item.getMangaNewestContent()));// 最新话
					cartoonDescriptor.setNewStyle(true);// 是否显示新样式（跟第一话、第几册、更新时间等相关的）
					// 是否是最新的
					if (item.getIsRead() == 1) {// 是否看过，如果isread的值为1，如果isread的值为1，不显示最新
						cartoonDescriptor.setIsNewest(0);
					} else {
						cartoonDescriptor.setIsNewest(item.getMangaIsNewest());
					}
					if (displayMode == 2) {// 最近更新
						cartoonDescriptor.setShowTime(true);
						cartoonDescriptor.setInfoText(parent.getContext().getResources().getString(R.string.str_getupdta_update)
								+ ":" + DateUtils.extractDate(item.getMangaNewestTime()));
					} else if (displayMode == 3) {// 热门推荐
						cartoonDescriptor.setShowIcon(false);
						cartoonDescriptor.setInfoText(item.getMangaHot());
					} else if (displayMode == TYPE_RELEASE) {// 最近发布
						cartoonDescriptor.setShowTime(true);
						cartoonDescriptor.setInfoText(parent.getContext().getResources().getString(R.string.str_b_getrelease)
								+ ":" + DateUtils.extractDate(item.getMangaCreateTime()));
					}
					mangaMoreViewHolder.cartoonViews[i].setVisibility(View.VISIBLE);
					mangaMoreViewHolder.adViews[i].setVisibility(View.INVISIBLE);

					mangaMoreViewHolder.cartoonViews[i].setOnCartoonViewClick(onCartoonViewClickListener);
					mangaMoreViewHolder.cartoonViews[i].setDescriptor(cartoonDescriptor);
					mangaMoreViewHolder.cartoonViews[i].fillData();
					mangaMoreViewHolder.cartoonViews[i].requestLayout();// 设置切换元素之后需要再次请求大小的元素
				} else if (item.getViewType() == 1) {
					// The descriptor is taken from the slot's own ad view and changed in place
					// before being set back. Fields not set here in the current mode keep the
					// values of whatever ad the recycled row showed before.
					AdViewDescriptor adViewDescriptor = mangaMoreViewHolder.adViews[i].getDescriptor();
					adViewDescriptor.setAds(item.getAd().getAds());
					// Gets the index of the row's first entry, not of this entry, so an ad in slot
					// 2 of row 1 gets 3, not 5.
					adViewDescriptor.setPosition(currentFirstIndex);
					adViewDescriptor.setAdType(3);// 广告类型
					adViewDescriptor.setAdStyle(0);
					if (displayMode == 2) {// 最近更新
						adViewDescriptor.setTimeVisible(true);
						// Ad rows show the current date rather than a date taken from the entry.
						adViewDescriptor
								.setTimeText(parent.getContext().getResources().getString(R.string.str_b_update)
										+ ":"
										+ DateUtils.extractDate(
										DateUtils.currentDateTime()));
					} else if (displayMode == 3) {// 热门推荐
						adViewDescriptor.setIconVisible(false);
					} else if (displayMode == TYPE_RELEASE) {// 最近发布
						adViewDescriptor.setTimeVisible(true);
						adViewDescriptor
								.setTimeText(parent.getContext().getResources().getString(R.string.str_b_getrelease)
										+ ":"
										+ DateUtils.extractDate(
										DateUtils.currentDateTime()));
					}
					mangaMoreViewHolder.cartoonViews[i].setVisibility(View.INVISIBLE);
					mangaMoreViewHolder.adViews[i].setVisibility(View.VISIBLE);
					mangaMoreViewHolder.adViews[i].setDescriptor(adViewDescriptor);
					mangaMoreViewHolder.adViews[i].refreshAd();
				}
			} else {// 无漫画显示
				// INVISIBLE rather than GONE keeps the empty slot's space, so the filled slots
				// stay in their columns.
				mangaMoreViewHolder.cartoonViews[i].setVisibility(View.INVISIBLE);
				mangaMoreViewHolder.adViews[i].setVisibility(View.INVISIBLE);
			}

		}

		// The refresh text and divider of this shared row layout are always hidden in this list.
		mangaMoreViewHolder.refreshText.setVisibility(View.GONE);
		mangaMoreViewHolder.divider.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Holds a row's three card views and three ad views in slot order, so index i in getItemView
	 * addresses the same slot in both arrays.
	 */
	private static class MangaMoreViewHolder {
		private CartoonView[] cartoonViews = new CartoonView[3];
		private MangaMoreAdView[] adViews = new MangaMoreAdView[3];
		private TextView refreshText;
		private View divider;
		private LinearLayout layoutFirst;
		private LinearLayout layoutSecond;

		public MangaMoreViewHolder(View view) {
			// 获取3个漫画控件
			cartoonViews[0] = (CartoonView) view.findViewById(R.id.position1);
			cartoonViews[1] = (CartoonView) view.findViewById(R.id.position2);
			cartoonViews[2] = (CartoonView) view.findViewById(R.id.position3);

			adViews[0] = (MangaMoreAdView) view.findViewById(R.id.adview1);
			adViews[1] = (MangaMoreAdView) view.findViewById(R.id.adview2);
			adViews[2] = (MangaMoreAdView) view.findViewById(R.id.adview3);

			refreshText = (TextView) view.findViewById(R.id.tv_refresh);
			divider = view.findViewById(R.id.line1);
			layoutFirst = (LinearLayout) view.findViewById(R.id.ll_layout);
			layoutSecond = (LinearLayout) view.findViewById(R.id.ll_layout2);
		}
	}
}
