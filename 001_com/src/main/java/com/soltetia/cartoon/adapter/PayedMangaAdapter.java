/*
 * Builds rows for a list of purchased manga from GetPayedMangaBean.Manga items. getItemView reuses
 * or inflates a row and keeps its views in a PayedMangaViewHolder stored as the view tag. It fills
 * the cover, name, newest chapter, author, finished and lock marks, and an auto-pay toggle. The
 * constructor flag fixes whether the toggle shows. Its clicks go to one listener shared by all
 * rows, which learns the row's manga from the toggle's tag.
 */
package com.soltetia.cartoon.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetPayedMangaBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @description：已购漫画列表适配器
 *
 */
public class PayedMangaAdapter extends BaseListAdapter<GetPayedMangaBean.Manga> {

	/**
	 * Universal Image Loader's shared instance, used to load cover URLs into rows.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read on every getItemView call, so setClickListener should run before rows are bound. Rows
	 * already on screen keep the old listener until they are bound again.
	 */
	private View.OnClickListener clickListener;
	private boolean showAutoPay;

	public PayedMangaAdapter(boolean showAutoPay) {
		this.showAutoPay = showAutoPay;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	@SuppressLint("NewApi")
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		PayedMangaViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					com.cynoren.cynoren.R.layout.lv_had_pay, null);
			holder = new PayedMangaViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PayedMangaViewHolder) convertView.getTag();
		}
		GetPayedMangaBean.Manga manga = getItem(position);
		// A blank cover URL sets the default image directly instead of going through the loader.
		// This also replaces any cover left on a recycled row.
		if (StringUtils.isBlank(manga.getMangaCoverimageUrl())) {
			holder.coverImage
					.setImageResource(com.cynoren.cynoren.R.mipmap.mhr_ic_default);
		} else {
			imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) manga
					.getMangaCoverimageUrl()), holder.coverImage, ImageOptions.defaultOptions());
		}
		holder.nameText.setText(StringUtils.safeToStringOrEmpty((Object) manga.getMangaName()));
		// With no newest content the text is cleared, so a reused row does not show the previous
		// manga's update line.
		if (!StringUtils.isBlank(manga.getMangaNewestContent())) {
			holder.newestText.setText(ManhuarenApplication.getInstance()
					.getResources().getString(com.cynoren.cynoren.R.string.str_b_update)
					+ StringUtils.safeToStringOrEmpty((Object) manga.getMangaNewestContent()));
		} else {
			holder.newestText.setText("");
		}

		holder.endLine
				.setVisibility(View.VISIBLE);
		if (showAutoPay) {
			holder.autoPayText.setVisibility(View.VISIBLE);
		} else {
			holder.autoPayText.setVisibility(View.GONE);
		}

		// An isAutoPay of 0 shows the str_auto_pay text, and any other value shows
		// str_un_auto_pay. The tag set next lets the shared listener tell which manga the tapped
		// toggle belongs to.
		holder.autoPayText.setText(manga.getIsAutoPay() == 0 ? parent
				.getContext().getString(com.cynoren.cynoren.R.string.str_auto_pay) : parent
				.getContext().getString(com.cynoren.cynoren.R.string.str_un_auto_pay));
		holder.autoPayText.setTag(manga);
		holder.autoPayText.setTextColor(parent.getContext().getResources()
				.getColor(com.cynoren.cynoren.R.color.color_cr_3));
		// setBackground exists only from API 16 (Jelly Bean), so older devices take the
		// setBackgroundDrawable branch. This is why the method suppresses the NewApi lint check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.autoPayText.setBackground(parent.getContext().getResources()
					.getDrawable(com.cynoren.cynoren.R.drawable.bg_md_grade_0));
		} else {
			holder.autoPayText.setBackgroundDrawable(parent.getContext()
					.getResources().getDrawable(com.cynoren.cynoren.R.drawable.bg_md_grade_0));
		}
		holder.autoPayText.setOnClickListener(clickListener);
		holder.autoPayText.setClickable(true);

		// Any nonzero isOver value shows the finished mark. The lock mark shows only when isHide
		// is exactly 1.
		holder.overImage
				.setVisibility(manga.getMangaIsOver() == 0 ? View.GONE
						: View.VISIBLE);

		holder.authorText.setText(StringUtils.safeToStringOrEmpty((Object) manga.getMangaAuthor()));

		holder.lockImage.setVisibility(manga.getMangaIsHide() == 1 ? View.VISIBLE : View.GONE);

		return convertView;
	}

	/**
	 * Caches the row's child views, which are looked up once when the row is inflated.
	 */
	public class PayedMangaViewHolder {
		private RecycledImageView coverImage;
		private TextView nameText, // name
				newestText, // newest
				autoPayText;
		private View middleLine, endLine;
		private ImageView overImage;
		private TextView authorText;
		private ImageView lockImage;

		@SuppressLint("NewApi")
		public PayedMangaViewHolder(View view) {
			coverImage = (RecycledImageView) view
					.findViewById(com.cynoren.cynoren.R.id.iv_manga_cover);
			nameText = (TextView) view.findViewById(com.cynoren.cynoren.R.id.tv_manga_name);
			newestText = (TextView) view
					.findViewById(com.cynoren.cynoren.R.id.tv_manga_newest_content);
			autoPayText = (TextView) view.findViewById(com.cynoren.cynoren.R.id.tv_auto_pay);
			middleLine = view.findViewById(com.cynoren.cynoren.R.id.v_middle);
			endLine = view.findViewById(com.cynoren.cynoren.R.id.v_end_line);
			overImage = (ImageView) view.findViewById(com.cynoren.cynoren.R.id.iv_is_over);
			authorText = (TextView) view.findViewById(com.cynoren.cynoren.R.id.tv_manga_author);
			lockImage = (ImageView) view.findViewById(com.cynoren.cynoren.R.id.iv_lock);
		}
	}

}
