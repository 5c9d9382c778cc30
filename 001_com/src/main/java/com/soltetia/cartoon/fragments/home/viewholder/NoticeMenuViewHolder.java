/*
 * Binds a home section made of a menu strip and a rotating notice line. bindData rebuilds the menu
 * entries from the entity each time. Each entry's icon is either a remote image or, when no URL is
 * given, a bundled image chosen by skip type. If there are notices, their titles go to a
 * vertically scrolling text view, which is then started, and tapping a notice opens its URL in a
 * web screen. The scrolling started here keeps running until the owner calls stopNoticeScroll.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.VerticalTextView;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 服务信息+公告区域
 */
public class NoticeMenuViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout menuContainer;

    private RelativeLayout noticeLayout;
    private VerticalTextView noticeView;

    public NoticeMenuViewHolder(View itemView) {
        super(itemView);
        menuContainer = (LinearLayout) itemView.findViewById(R.id.ll_menus);
        noticeView = (VerticalTextView) itemView.findViewById(R.id.tv_notice);
        noticeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_notice);
        // The notice area starts hidden and is shown only by a bind that carries notices.
        noticeLayout.setVisibility(View.GONE);
    }

    public void bindData(final Context context, final HomeHeadEntity entity) {
        // A null entity leaves the previous content in place, including any notice scrolling that
        // is running.
        if (entity == null) {
            return;
        }
        if (StringUtils.isEmptyList(entity.getMenus())) {
            menuContainer.setVisibility(View.GONE);
        } else {
            menuContainer.setVisibility(View.VISIBLE);
            // Removes the entries from an earlier bind of this recycled holder, so menus are not
            // duplicated.
            menuContainer.removeAllViews();
            for (final GetHomeV2Bean.Menu menu : entity.getMenus()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_menu_view, null);

                ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                //设置logo
                if (StringUtils.isBlank(menu.getIcon())) {
                    // With no icon URL, the skip type picks a bundled image. Types 6, 7, 10 and 11
                    // each map to their own resource. Any other type keeps this initial default,
                    // which is the same image as type 6.
                    int resLogoId = R.mipmap.h_icon_head_new;
                    switch (menu.getSkipType()) {
                        case 6:
                            resLogoId = R.mipmap.h_icon_head_new;
                            break;
                        case 7:
                            resLogoId = R.mipmap.h_icon_head_hot;
                            break;
                        case 10:
                            resLogoId = R.mipmap.h_icon_head_book;
                            break;
                        case 11:
                            resLogoId = R.mipmap.h_icon_head_game;
                            break;
                    }
                    iconView.setImageResource(resLogoId);
                } else {
                    // A non-blank icon URL is loaded remotely instead of any bundled image.
                    ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(menu.getIcon()),
                            iconView, ImageOptions.plainOptions());
                }
                //文字赋值
                ((TextView) view.findViewById(R.id.tv_content)).setText(StringUtils.safeToStringOrEmpty(menu.getTitle()));
                // Equal weights share the strip's width evenly between the entries.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

                //点击事件
                if (menu.getSkipType() != 0) {
                    // Entries with skip type 0 never reach this point and get no listener. When an
                    // entry is clicked, a non-blank route URL wins over the skip-type action.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isBlank(menu.getRouteUrl())) {
                                Navigator.openClassOrUrl(context, menu.getRouteUrl(), menu.getRouteParams());
                            } else {
                                Navigator.openByAction(context, menu.getSkipType(), menu.getBrowserUrl(), menu.getTitle());
                            }
                        }
                    });
                }
                menuContainer.addView(view, params);
            }
        }


        if (StringUtils.isEmptyList(entity.getNotices())) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            //组成集合
            ArrayList<String> noticeTexts = new ArrayList<>();
            // Titles are collected in notice order, so the position the text view reports indexes
            // back into the same notice list.
            for (final GetHomeV2Bean.Notice notice : entity.getNotices()) {
                noticeTexts.add(notice.getTitle());
            }
            noticeView.setTextList(noticeTexts);
            noticeView.startScrolling();
            noticeView.setOnItemClickListener(new VerticalTextView.TextItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The position is bounds-checked against the notices, and a blank URL makes
                    // the tap do nothing.
                    if (pos < entity.getNotices().size() && pos >= 0 && !StringUtils.isBlank(entity.getNotices().get(pos).getUrl())) {
                        Intent intent = new Intent(context, MHRWebActivity.class);
                        // The web screen opens in its titled ad mode with the notice's URL.
                        intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                        intent.putExtra("webAdUrl", entity.getNotices().get(pos).getUrl());
                        context.startActivity(intent);
                    }
                }
            });
        }


    }

    /**
     * Lets the owner halt the notice scrolling that bindData started. It does nothing when the
     * notice view was not found.
     */
    public void stopNoticeScroll() {
        if (noticeView != null) {
            noticeView.stopScrolling();
        }
    }
}
