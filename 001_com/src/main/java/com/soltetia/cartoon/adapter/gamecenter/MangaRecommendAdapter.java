/*
 * Shows recommended manga as cover images in a list built on BaseListAdapter, whose getItems
 * supplies the rows. The image options are built once in the constructor and shared by every row,
 * and each cover is loaded through the application-wide imageLoader. A name is set on each row but
 * then hidden.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MangaRecommendAdapter extends BaseListAdapter<MangaRecommendEntity> {
          private Context context;
          private DisplayImageOptions imageOptions;
          public MangaRecommendAdapter(Context context) {
              this.context = context;
              // Shows a default image while loading and an error image on failure, caches in
              // memory and on disk, and decodes at a power-of-two sample size to cut memory use.
              imageOptions = new DisplayImageOptions.Builder().
                      showImageOnLoading(R.mipmap.mhr_ic_default).
                      showImageOnFail(R.mipmap.mhr_ic_error).cacheOnDisk(true).
                      cacheInMemory(true).
                      imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
          }

          @Override
          protected View getItemView(int position, View convertView, ViewGroup parent) {

              ItemViewHolder holder = null;
              // Inflates the layout and builds the holder only for a new row; recycled rows reuse
              // the holder from the tag.
              if (convertView == null) {
                  convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_game_recommend_item, null);
                  holder = new ItemViewHolder(convertView);
                  convertView.setTag(holder);
              } else {
                  holder = (ItemViewHolder) convertView.getTag();
              }
              MangaRecommendEntity mangaRecommendEntity =getItems().get(position);
              holder.name.setText(mangaRecommendEntity.getMangaName());
              // The name text is still set, but GONE removes it from the layout, so only the cover
              // shows.
              holder.name.setVisibility(View.GONE);
              // The tag of the cover view holds the picture value, separate from the row tag that
              // holds the holder.
              holder.cover.setTag(mangaRecommendEntity.getPic());
              ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) mangaRecommendEntity.getPic()),holder.cover,imageOptions);
             return convertView;
          }

          /**
           * 类容数据Holder
           */
          private static class ItemViewHolder {
              private ImageView cover;
              private TextView name;
              private ItemViewHolder(View view){
                  cover = (ImageView) view.findViewById(R.id.iv_cartoon_pic);
                  name = (TextView) view.findViewById(R.id.tv_cartoon_name);

              }
          }
      }
