/*
 * Declares a BaseListAdapter over SelfListEntity, plus two row holder classes that look up the
 * same view ids as SelfListAdapter's rows. getItemView hands back the convertView it receives,
 * without inflating or binding anything.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.cynoren.cynoren.R;

/**
 * 个人中心列表适配器
 *
 */
public class SelfListItemAdapter extends BaseListAdapter<SelfListEntity>{

    /**
     * Returns the supplied convertView as is, so the row view, null included, is whatever the
     * caller passed in.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    /**
     * Caches twelve view lookups from one row: four divider lines, the icon, content, arrow, red
     * badge, right text, avatar, name and sub content.
     */
    private class LegacyItemHolder {

        private View lineAll;
        private View lineHalf;
        private ImageView icon;
        private TextView content;
        private ImageView arrow;
        private TextView redPoint;
        private TextView rightText;
        private SimpleDraweeView headImage;
        private View lineBottom;
        private View lineSpace;
        private TextView name;
        private TextView subContent;



        /**
         * Each cast assumes the row layout holds a view of that type under that id; a mismatch
         * throws ClassCastException when the holder is built.
         */
        public LegacyItemHolder(View view) {
            lineAll = view.findViewById(R.id.line_all);
            lineHalf = view.findViewById(R.id.line_half);
            icon = (ImageView)view.findViewById(R.id.iv_icon);
            content = (TextView)view.findViewById(R.id.tv_content);
            arrow = (ImageView)view.findViewById(R.id.iv_arrow);
            redPoint = (TextView)view.findViewById(R.id.tv_red_point);
            rightText = (TextView)view.findViewById(R.id.tv_context_right);
            headImage = (SimpleDraweeView)view.findViewById(R.id.iv_head);
            lineBottom = view.findViewById(R.id.line_bottom);
            lineSpace = view.findViewById(R.id.line_space);
            name = (TextView)view.findViewById(R.id.tv_name);
            subContent = (TextView)view.findViewById(R.id.tv_sub_content);
        }
    }

    /**
     * Holds the same twelve lookups as LegacyItemHolder, filled the same way in its constructor.
     */
    private class ItemHolder {

        private View lineAll;
        private View lineHalf;
        private ImageView icon;
        private TextView content;
        private ImageView arrow;
        private TextView redPoint;
        private TextView rightText;
        private SimpleDraweeView headImage;
        private View lineBottom;
        private View lineSpace;
        private TextView name;
        private TextView subContent;

        /**
         * The lookups run once per holder, so keeping the holder with its row view avoids
         * repeating findViewById on each bind.
         */
        public ItemHolder(View view) {
            lineAll = view.findViewById(R.id.line_all);
            lineHalf = view.findViewById(R.id.line_half);
            icon = (ImageView)view.findViewById(R.id.iv_icon);
            content = (TextView)view.findViewById(R.id.tv_content);
            arrow = (ImageView)view.findViewById(R.id.iv_arrow);
            redPoint = (TextView)view.findViewById(R.id.tv_red_point);
            rightText = (TextView)view.findViewById(R.id.tv_context_right);
            headImage = (SimpleDraweeView)view.findViewById(R.id.iv_head);
            lineBottom = view.findViewById(R.id.line_bottom);
            lineSpace = view.findViewById(R.id.line_space);
            name = (TextView)view.findViewById(R.id.tv_name);
            subContent = (TextView)view.findViewById(R.id.tv_sub_content);
        }
    }

}
