/*
 * Binds subcategory entries into a three-column grid of image cells with an optional title. It
 * reports each entry's first display to Umeng analytics and forwards taps to a registered
 * OnSubcategoryClickListener. The cell size is worked out from the screen width once, in the
 * constructor, and applied to each newly inflated cover. The item's isShow flag makes the show
 * event fire once per item object rather than once per bind.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 子类列表适配器
 */
public class SubcategoryGridAdapter extends BaseListAdapter<SubcategoryBean.Subcategory> {
    private LayoutInflater inflater;
    /**
     * This is the image width for each cell, fixed in the constructor; the height is derived from
     * it at inflation.
     */
    private int cellWidth = 0;
    private OnSubcategoryClickListener listener;

    public SubcategoryGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Five spacing units are taken from the screen width before it is split into three. With
        // 1080 px and 30 px spacing that gives (1080 - 150) / 3 = 310 px.
        float gridview_width = ManhuarenApplication.getScreenWidth() - context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10) * 5;
        cellWidth = (int) (gridview_width / 3);
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        SubcategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_item_classity, null);
            holder = new SubcategoryViewHolder(convertView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.coverImage.getLayoutParams();
            layoutParams.width = cellWidth;
            // The inflated cover's own params are changed in place. The height is 0.738 of the
            // width, so 310 px becomes 228 after truncation.
            layoutParams.height = (int) (cellWidth * 0.738);
            holder.coverImage.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (SubcategoryViewHolder) convertView.getTag();
        }

        final SubcategoryBean.Subcategory item = getItem(position);
        if (item != null) {
            // A blank name hides the title. A named item makes the title visible again, because
            // the view may have been hidden during an earlier use.
            if (StringUtils.isBlankObject(item.getSubcategoryName())) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(item.getSubcategoryName());
            }
            holder.coverImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getSubcategoryImgUrl())));
            // While isShow is false the show event is sent, and afterwards isShow is set true, so
            // scrolling back to this cell sends nothing more. Skip types 7, 6 and 4 report fixed
            // labels, and every other type reports the subcategory's own name.
            if (!item.isShow()){
                if (item.getSkipType() == 7){
                    UmengEvents.trackClassifyItemShow(parent.getContext(),"排行版");
                }else if (item.getSkipType() == 6){
                    UmengEvents.trackClassifyItemShow(parent.getContext(),"新番收录");
                }else if (item.getSkipType() == 4) {
                    UmengEvents.trackClassifyItemShow(parent.getContext(),"最近更新");
                } else {
                    UmengEvents.trackClassifyItemShow(parent.getContext(),item.getSubcategoryName());
                }
                item.setIsShow(true);
            }
        }

        // New listeners are built on every bind so they capture this position and item rather than
        // those from the view's earlier use. The image and the title report the same click.
        holder.coverImage.setOnClickListener(createOnClickListener(position, item));
        holder.titleView.setOnClickListener(createOnClickListener(position, item));
        return convertView;
    }

    @android.support.annotation.NonNull
    private View.OnClickListener createOnClickListener(final int position, final SubcategoryBean.Subcategory subcategory) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still gets
                // clicks, and with none set a click does nothing.
                if (listener != null) {
                    listener.onSubcategoryClick(position, subcategory);
                }
            }
        };
    }

    public void setOnSubcategoryClickListener(OnSubcategoryClickListener listener) {
        this.listener = listener;
    }

    private static class SubcategoryViewHolder {
        SimpleDraweeView coverImage;
        TextView titleView;

        private SubcategoryViewHolder(View convertView) {
            coverImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_pic);
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Receives the tapped position and its subcategory, which is null when getItem returned null
     * for that position.
     */
    public interface OnSubcategoryClickListener {
        void onSubcategoryClick(int position, SubcategoryBean.Subcategory subcategory);
    }
}
