/*
 * Fills recommended manga cells with a name, a cover image and a finished marker. It uses the
 * convertView and ViewHolder pattern directly rather than HolderAdapter.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetMangaHideDetailBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class RecommendMangaAdapter extends BaseListAdapter<GetMangaHideDetailBean.MangasBean> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled. Its holder is stored as the view's tag,
        // so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_d_recommend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read from getItems by position. A null bean leaves the recycled cell's
        // earlier content in place.
        GetMangaHideDetailBean.MangasBean mangasBean = getItems().get(position);
        if (mangasBean != null) {
            holder.nameView.setText(mangasBean.getMangaName());
            // The cover view is tagged with the raw URL, and a null URL is parsed as an empty
            // string.
            holder.cover.setTag(mangasBean.getMangaCoverimageUrl());
            holder.cover.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(mangasBean.getMangaCoverimageUrl())));
            // A mangaIsOver of 0 hides the marker; any other value shows it.
            holder.overIcon.setVisibility(mangasBean.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {

        private ImageView overIcon;
        private TextView nameView;
        private SimpleDraweeView cover;

        private ViewHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.iv_cartoon_pic);
            nameView = (TextView) view.findViewById(R.id.tv_cartoon_name);
            overIcon = (ImageView) view.findViewById(R.id.iv_is_over);
        }

    }

}
