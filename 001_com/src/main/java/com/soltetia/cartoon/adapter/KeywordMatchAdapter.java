/*
 * Binds search suggestion rows: each keyword match shows its manga name as rendered HTML in one
 * text view, and a null entry leaves the row untouched.
 */
package com.soltetia.cartoon.adapter;

import android.text.Html;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.KeywordMatchEntity;
import com.cynoren.cynoren.R;

/**
 * KeywordMatchAdapter 搜索联想列表适配器
 */
public class KeywordMatchAdapter extends HolderAdapter<KeywordMatchEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_search_content_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, KeywordMatchEntity entity, int position) {
        if (entity != null) {
            TextView tvContent = (TextView) holder.findView(R.id.tv_content);
            String mangaName = StringUtils.safeToStringOrEmpty(entity.getMangaName());
            String mangaNameHtml = StringUtils.safeToStringOrEmpty(entity.getMangaNameHtml());
            // Replacing the whole uppercased name with the uppercased HTML name yields the HTML
            // name in upper case; with an empty name, replacing an empty string still returns the
            // HTML text.
            String formatResult = mangaName.toUpperCase().replace(mangaName.toUpperCase(),
                    mangaNameHtml.toUpperCase());
            tvContent.setText(Html.fromHtml(formatResult));
        }
    }

}
