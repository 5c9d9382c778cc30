/*
 * Builds each row of a gift-coin history list from a GiftCoinHistoryEntity. getItemView reuses or
 * inflates the row and keeps its views in a GiftCoinViewHolder stored as the view tag. It then
 * fills the original amount, a remaining-coin line styled by size and color, a status tag image, a
 * brief text and a source-and-date line. The entity's status picks the row's color scheme and its
 * tag image.
 */
package com.soltetia.cartoon.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GiftCoinHistoryEntity;
import com.cynoren.cynoren.R;

public class GiftCoinHistoryAdapter extends BaseListAdapter<GiftCoinHistoryEntity> {

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		GiftCoinViewHolder giftCoinViewHolder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is attached as the tag. A recycled row returns the holder stored on that earlier
		// pass, so findViewById is not repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.lv_gift_history, null);
			giftCoinViewHolder = new GiftCoinViewHolder(convertView);
			convertView.setTag(giftCoinViewHolder);
		} else {
			giftCoinViewHolder = (GiftCoinViewHolder) convertView.getTag();
		}
		GiftCoinHistoryEntity mangaCommentEntity = getItem(position);

		giftCoinViewHolder.countText.setText(StringUtils.safeToStringOrEmpty((Object) mangaCommentEntity.getOrignalAmount()));
		// The formatted string must put the available amount at index 3. The spans below treat
		// characters 0 to 3 as a prefix, the next getAvailableAmount().length() characters as the
		// amount, and the rest as a suffix.
		String residueStr = String.format(parent.getContext().getString(R.string.str_residue_coin), StringUtils.safeToStringOrEmpty((Object) mangaCommentEntity.getAvailableAmount()));
		SpannableString msp = new SpannableString(residueStr);
		// The boolean true makes these sizes dip units. For an amount of "120", the spans cover
		// 0–3 at 14, 3–6 at 17 and 6 to the end at 14, so the number stands out.
		msp.setSpan(new AbsoluteSizeSpan(14, true), 0, 3,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(17, true), 3, 3+mangaCommentEntity.getAvailableAmount().length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(14, true), 3+mangaCommentEntity.getAvailableAmount().length(), msp.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		
		// Statuses 0 and 2 use the color_8 background, with the amount in color_8 and the text
		// around it in color_2. Every other status paints the background and the line in color_4.
		if (mangaCommentEntity.getStatus() == 0||mangaCommentEntity.getStatus()==2) {
			giftCoinViewHolder.colorLayout.setBackgroundResource(com.cynoren.cynoren.R.color.color_8);
			msp.setSpan(new ForegroundColorSpan(parent.getResources().getColor(com.cynoren.cynoren.R.color.color_2)),
					0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(parent.getResources().getColor(com.cynoren.cynoren.R.color.color_8)),
					3, 3+mangaCommentEntity.getAvailableAmount().length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(parent.getResources().getColor(com.cynoren.cynoren.R.color.color_2)),
					3+mangaCommentEntity.getAvailableAmount().length(),
					msp.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			
		} else {
			giftCoinViewHolder.colorLayout.setBackgroundResource(com.cynoren.cynoren.R.color.color_4);
			giftCoinViewHolder.residueText.setTextColor(parent.getResources().getColor(com.cynoren.cynoren.R.color.color_4));
			msp.setSpan(new ForegroundColorSpan(parent.getResources().getColor(com.cynoren.cynoren.R.color.color_4)),
					0, msp.length()-1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		giftCoinViewHolder.residueText.setText(msp);
		
		// Only status 0 hides the tag. INVISIBLE rather than GONE keeps its space in the layout,
		// and status 1, 2 or 3 below picks the image.
		giftCoinViewHolder.tagImage.setVisibility(mangaCommentEntity.getStatus() == 0 ? View.INVISIBLE
				: View.VISIBLE);

		if (mangaCommentEntity.getStatus() == 1) {
			giftCoinViewHolder.tagImage
					.setImageResource(com.cynoren.cynoren.R.mipmap.icon_gift_history_tag1);
		} else if (mangaCommentEntity.getStatus() == 2) {
			giftCoinViewHolder.tagImage
					.setImageResource(com.cynoren.cynoren.R.mipmap.icon_gift_history_tag2);
		} else if (mangaCommentEntity.getStatus() == 3) {
			giftCoinViewHolder.tagImage
					.setImageResource(com.cynoren.cynoren.R.mipmap.icon_gift_history_tag3);
		}

		giftCoinViewHolder.validityText.setText(StringUtils
				.safeToStringOrEmpty((Object) mangaCommentEntity.getBrief()));

		// The source string resource takes two arguments: the biz info text, and the get timestamp
		// turned into a string before DateUtils.formatDateStamp formats it.
		giftCoinViewHolder.fromText.setText(String.format(parent.getResources()
				.getString(com.cynoren.cynoren.R.string.str_gift_history_from), StringUtils
				.safeToStringOrEmpty((Object) mangaCommentEntity.getBizInfo()), DateUtils.formatDateStamp("" + mangaCommentEntity
				.getGetTimestamp())));
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once per inflated row and reused on every later bind
	 * of that row.
	 */
	private class GiftCoinViewHolder {
		private TextView countText;
		private TextView residueText;
		private ImageView tagImage;
		private TextView validityText;
		private TextView fromText;
		private RelativeLayout colorLayout;

		public GiftCoinViewHolder(View view) {
			colorLayout = (RelativeLayout) view
					.findViewById(com.cynoren.cynoren.R.id.rl_color8_layout);
			countText = (TextView) view
					.findViewById(com.cynoren.cynoren.R.id.tv_gift_count);
			tagImage = (ImageView) view
					.findViewById(com.cynoren.cynoren.R.id.iv_tag);
			residueText = (TextView) view
					.findViewById(com.cynoren.cynoren.R.id.tv_residue_coin);
			validityText = (TextView) view
					.findViewById(com.cynoren.cynoren.R.id.tv_validity);
			fromText = (TextView) view
					.findViewById(com.cynoren.cynoren.R.id.tv_from);
		}
	}
}
