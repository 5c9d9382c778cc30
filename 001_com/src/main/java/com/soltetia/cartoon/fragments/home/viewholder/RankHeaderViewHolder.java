/*
 * Binds the rank-list header. It sizes the background image from the screen's smaller side and
 * makes the more icon open RankingActivity.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

/**
 * 排行榜头部
 **/
public class RankHeaderViewHolder extends RecyclerView.ViewHolder {
    private ImageView bgImage;
    private ImageView moreImage;

    public RankHeaderViewHolder(View itemView) {
        super(itemView);
        bgImage = itemView.findViewById(R.id.iv_bg);
        moreImage = itemView.findViewById(R.id.iv_more);
    }

    public void bind(final Context context) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        rl.width = ManhuarenApplication.getMinScreenSize();
        // Height keeps a 198:1125 ratio to the width. Multiplying first keeps precision, and
        // integer division truncates: a size of 1080 gives 213840 / 1125 = 190.
        rl.height = 198 * ManhuarenApplication.getMinScreenSize() / 1125;
        bgImage.setLayoutParams(rl);
        // The listener uses the context passed to bind and is replaced on each bind.
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
