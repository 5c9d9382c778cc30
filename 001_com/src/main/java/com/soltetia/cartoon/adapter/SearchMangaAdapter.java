/*
 * Binds manga search result rows: cover, a name cut to one line, theme, description and a finished
 * marker. Only the first row shows the top divider. The cover is set through setImageURI and then
 * again through the default resource or the application's imageLoader.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.cynoren.cynoren.R;

/**
 * 搜索-漫画 adapter
 */
public class SearchMangaAdapter extends HolderAdapter<SearchMangaEntity> {
    public SearchMangaAdapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_search_manga_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, SearchMangaEntity t, int position) {
        if (t != null) {
            View topLine = holder.findView(R.id.v_line);

            // Position 0 shows the top divider; every other row hides it.
            if (position == 0) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }


            RecycledImageView cover = (RecycledImageView) holder.findView(R.id.iv_manga_cover);
            TextView nameView = (TextView) holder.findView(R.id.tv_name);
            TextView typeView = (TextView) holder.findView(R.id.tv_type);
            TextView introView = (TextView) holder.findView(R.id.tv_intro);
            ImageView overIcon = (ImageView) holder.findView(R.id.iv_is_over);

            // The URI is set first, with an empty string for a null URL. A blank URL is then
            // replaced by the mhr_ic_default resource; otherwise the application imageLoader loads
            // the same URL with ImageOptions.defaultOptions.
            cover.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(t.getMangaConverimageUrl())));
            if (StringUtils.isBlank(t.getMangaConverimageUrl())) {
                cover.setImageResource(R.mipmap.mhr_ic_default);
            } else {
                ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(t.getMangaConverimageUrl()), cover, ImageOptions.defaultOptions());
            }
            nameView.setText(StringUtils.safeToStringOrEmpty(t.getMangaName()));
            // Single-line mode with an end ellipsis is set on every bind, so long names end in an
            // ellipsis.
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            typeView.setText(StringUtils.safeToStringOrEmpty(t.getMangaTheme()));
            introView.setText(StringUtils.safeToStringOrEmpty(t.getMangaContent()));

            // A mangaIsOver of 0 hides the finished marker; any other value shows it.
            if (t.getMangaIsOver() == 0) {
                overIcon.setVisibility(View.GONE);
            } else {
                overIcon.setVisibility(View.VISIBLE);
            }


        }
    }


}
