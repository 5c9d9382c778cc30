/*
 * Binds one manga row of the home rank list. The cover, name, intro and latest-update text come
 * from the entity, with nulls turned into empty strings. The entity's _position picks a rank icon,
 * and a tap opens DetailActivity for that manga.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;
import com.cynoren.cynoren.R;

/**
 * 排行榜item等
 **/
public class RankItemViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private SimpleDraweeView coverImage;
    private TextView contentText;
    private TextView updateText;
    private ImageView rankImage;

    public RankItemViewHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.iv_manga_conver);
        nameText = view.findViewById(R.id.tv_manga_name);
        contentText = view.findViewById(R.id.tv_manga_content);
        updateText = view.findViewById(R.id.tv_manga_update);
        rankImage = view.findViewById(R.id.iv_rank);
    }

    public void bind(final Context context, final ModularRankSectionEntity entity) {
        coverImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getMangaCoverimageUrl())));
        nameText.setText(StringUtils.safeToStringOrEmpty(entity.getMangaName()));
        contentText.setText(StringUtils.safeToStringOrEmpty(entity.getMangaIntro()));
        // The update line is the str_update_to string followed directly by the newest content,
        // with no separator added here.
        updateText.setText(ManhuarenApplication.getInstance().getString(R.string.str_update_to) + StringUtils.safeToStringOrEmpty(entity.getMangaNewestContent()));
        // Only positions 0, 1 and 2 get the first, second and third rank icons. Any other position
        // clears the image with resource 0, so a recycled row does not keep an old icon.
        if (entity.get_position() == 0) {
            rankImage.setImageResource(R.mipmap.h_icon_rank1);
        } else if (entity.get_position() == 1) {
            rankImage.setImageResource(R.mipmap.h_icon_rank2);
        } else if (entity.get_position() == 2) {
            rankImage.setImageResource(R.mipmap.h_icon_rank3);
        } else {
            rankImage.setImageResource(0);
        }
        // Visibility is set on every bind, even when the image was just cleared.
        rankImage.setVisibility(View.VISIBLE);

        // The listener is replaced on each bind and captures this bind's context and entity.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                // The manga id is passed under the extra key mangaId.
                intent.putExtra("mangaId", entity.getMangaId());
                context.startActivity(intent);
            }
        });
    }
}
