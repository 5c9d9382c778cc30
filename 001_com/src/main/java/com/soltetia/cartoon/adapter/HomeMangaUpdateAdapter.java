/*
 * Binds one home-page update card for each HomeMangaMoreResultEntity into the layout given by
 * getLayoutId. bindItem fetches each child view through the CommonViewHolder and sizes the cover
 * to the screen width. It wires two click targets that open the detail screen or the reading
 * screen for the entity's manga, then fills the badge, hot count, texts and cover image. The
 * badge, hot count and finished mark are set both ways on each bind, so a reused row never keeps a
 * previous item's state.
 */
package com.soltetia.cartoon.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;

public class HomeMangaUpdateAdapter  extends HolderAdapter<HomeMangaMoreResultEntity> {

	@Override
	protected int getLayoutId() {
		return com.cynoren.cynoren.R.layout.lv_h_update_manga;
	}

	@Override
	protected void bindItem(final CommonViewHolder holder, final HomeMangaMoreResultEntity entity, int pos) {
		RelativeLayout tvTitleMoreLayout = (RelativeLayout) holder.findView(com.cynoren.cynoren.R.id.rl_title_more);
		TextView tvTitle = (TextView) holder.findView(com.cynoren.cynoren.R.id.tv_title);
		tvTitle.getPaint().setFakeBoldText(true);
		TextView tvLabel = (TextView) holder.findView(com.cynoren.cynoren.R.id.tv_label);
		TextView tvSubInfo = (TextView) holder.findView(com.cynoren.cynoren.R.id.tv_sub_info);
		ImageView ivPic = (ImageView) holder.findView(com.cynoren.cynoren.R.id.iv_pic);
		ImageView ivIsOver = (ImageView) holder.findView(com.cynoren.cynoren.R.id.iv_is_over);
		TextView tvMangaLogoType = (TextView) holder.findView(com.cynoren.cynoren.R.id.tv_manga_logo_type);
		TextView tvTimeInfo = (TextView) holder.findView(com.cynoren.cynoren.R.id.tv_time_info);
		TextView tvHot = (TextView) holder.findView(com.cynoren.cynoren.R.id.tv_hot);

		// The cover spans the full screen width at a 375:165 ratio. On a 1080-pixel-wide screen
		// the height is 1080*165/375 = 475 after integer division.
		RelativeLayout.LayoutParams laypp=(RelativeLayout.LayoutParams)ivPic.getLayoutParams();
		laypp.width= ManhuarenApplication.getScreenWidth();
		laypp.height= ManhuarenApplication.getScreenWidth()*165/ 375;
		ivPic.setLayoutParams(laypp);


		// The title row opens DetailActivity with only the mangaId extra.
		tvTitleMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(holder.getContext(), DetailActivity.class);
				intent.putExtra("mangaId", entity.getMangaId());
				holder.getContext().startActivity(intent);

			}
		});


		// Tapping the cover goes straight into ReadActivity at the newest section, with both
		// read-page extras set to 0.
		ivPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(holder.getContext(), ReadActivity.class);
				intent.putExtra("mangaId", entity.getMangaId());
				intent.putExtra("mangaName", entity.getMangaName());
				intent.putExtra("appReadPage", 0);
				intent.putExtra("remoteReadPage", 0);
				intent.putExtra("sectionId", entity.getMangaNewsectionId());

				holder.getContext().startActivity(intent);
			}
		});




		// Only logo types 1, 3 and 5 show a badge, each with its own fixed label. Any other value
		// hides the badge with GONE, so it takes no space.
		if(entity.getMangaLogoType()==1){
			tvMangaLogoType.setVisibility(View.VISIBLE);
			tvMangaLogoType.setText("搶先看");
		}else if(entity.getMangaLogoType()==3){
			tvMangaLogoType.setVisibility(View.VISIBLE);
			tvMangaLogoType.setText("優惠");
		}else if(entity.getMangaLogoType()==5){
			tvMangaLogoType.setVisibility(View.VISIBLE);
			tvMangaLogoType.setText("限免");
		}else{
			tvMangaLogoType.setVisibility(View.GONE);
		}

		//热搜件


		if (StringUtils.isBlankObject((Object) entity.getMangaReads())){
			tvHot.setVisibility(View.GONE);

		}else{
			tvHot.setVisibility(View.VISIBLE);
			tvHot.setText(entity.getMangaReads());

		}


		tvTitle.setText(entity.getMangaName());
		tvLabel.setText(entity.getMangaTags());
		tvSubInfo.setText(entity.getMangaContent());
		// Renders as the newest time followed by the newest content in 【】 brackets, for example
		// "time 【content】".
		tvTimeInfo.setText(entity.getMangaNewestTime() + " 【" + entity.getMangaNewestContent() + "】");
		ivIsOver.setVisibility(entity.getMangaIsOver() == 1 ? View.VISIBLE : View.GONE);

		ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) entity
				.getMangaCoverimageUrl()), ivPic,ImageOptions.defaultOptions());

	}

}
