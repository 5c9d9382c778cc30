/*
 * Turns a list of topics into a column of full-width images inside the holder's LinearLayout,
 * rebuilding the children on every bind. Each image's click hands the topic's skip type, URL and
 * id to LinkRouter.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.bean.GetMyVipTopicBean;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * 漫画会员精选专题: one image per topic, a click opens the topic's target.
 */
public class TopicViewHolder extends RecyclerView.ViewHolder {

    public TopicViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTopics(ArrayList<GetMyVipTopicBean.Topic> topics) {
        LinearLayout root = (LinearLayout) itemView;
        // Clearing first keeps a recycled holder from stacking the previous bind's images; with a
        // null or empty list the row stays empty.
        root.removeAllViews();
        if (StringUtils.isEmptyList(topics)) {
            return;
        }
        for (final GetMyVipTopicBean.Topic topic : topics) {
            SimpleDraweeView image = new SimpleDraweeView(itemView.getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
            // Height follows width divided by 2.5, so a 1080 px wide row gets a 432 px tall image.
            image.setAspectRatio(2.5f);
            image.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(topic.getImageUrl())));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkRouter.openBannerType(v.getContext(), topic.getSkipType(), topic.getSkipUrl(), topic.getSkipId(), "");
                }
            });
            root.addView(image);
        }
    }
}
