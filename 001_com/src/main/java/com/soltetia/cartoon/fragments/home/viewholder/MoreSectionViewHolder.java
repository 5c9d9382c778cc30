/*
 * Binds a footer row that shows more content. Its label comes from the entity's content text and
 * falls back to a fixed default when that text is blank. Tapping anywhere on the row passes the
 * entity's skip type, id, title and manga type to Navigator.openColumnOrBookSet.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.cynoren.cynoren.R;

/**
 * 查看更多 sectionView
 */
public class MoreSectionViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private TextView moreText;

    public MoreSectionViewHolder(View itemView) {
        super(itemView);
        // The whole row is the tap target, not just the label.
        rootView = itemView;
        moreText = (TextView) itemView.findViewById(R.id.tv_more);
    }

    public void bindData(final Context context, final HomeBaseEntity entity) {
        if (entity == null) {
            return;
        }
        moreText.setText(StringUtils.defaultIfBlank(entity.getContentTv(), "查看更多"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openColumnOrBookSet(context, entity.getSkipType(), entity.getId(), entity.getTitle(), entity.getMangaType());
            }
        });
    }
}
