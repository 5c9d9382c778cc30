/*
 * Shows one VIP privilege entry in a RecyclerView, with its icon, title and text, and opens the
 * entry's route when the row is tapped.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * vip权益
 */
public class VipPrivilegeHolder extends RecyclerView.ViewHolder{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RecycledImageView iconView;
    private TextView titleText;
    private TextView subContentText;


    public VipPrivilegeHolder(View itemView) {
        super(itemView);
        iconView = (RecycledImageView) itemView.findViewById(R.id.iv_icon);
        titleText = (TextView) itemView.findViewById(R.id.tv_content);
        subContentText = (TextView) itemView.findViewById(R.id.tv_sub_content);
    }

    /**
     * A null item changes nothing, so a recycled row keeps the icon, texts and click target it
     * showed before.
     */
    public void bind(final GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto item) {
        if (null != item){
            // Null fields become empty strings, and the image loader fetches the icon with the
            // default display options.
            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(item.getIconUrl()), iconView, ImageOptions.defaultOptions());
            titleText.setText(StringUtils.safeToStringOrEmpty(item.getTitle()));
            subContentText.setText(StringUtils.safeToStringOrEmpty(item.getContent()));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes through Navigator with the route URL and parameters of the
                    // item captured when the row was bound.
                    Navigator.openClassOrUrl(itemView.getContext(), item.getRouteUrl(), item.getRouteParams());
                }
            });
        }
    }
}
