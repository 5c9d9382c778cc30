/*
 * Binds a home list cell that shows one manga in a VerticalMangaView. Only the first entry of the
 * entity's manga section list is used. Its id, name, cover, content, finished state and logo type
 * are copied into the view's descriptor, which is then set back and refreshed. A tap opens a
 * detail or channel screen through Navigator, using the entity's skip type.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.cynoren.cynoren.R;

public class MangaSectionViewHolder extends RecyclerView.ViewHolder {
    private VerticalMangaView mangaView;

    public MangaSectionViewHolder(View itemView) {
        super(itemView);
        mangaView = itemView.findViewById(R.id.mangaview1);
    }

    public void bind(Context context, ModularMangaEntity entity, int itemCount, int position) {
        // With a null entity or an empty section list, the method returns without touching the
        // view, its descriptor or its click listener.
        if (entity != null && !StringUtils.isEmptyList(entity.getMangaSectionEntities())) {
            MangaItemDescriptor descriptor = mangaView.getDescriptor();
            descriptor.setMangaId(entity.getMangaSectionEntities().get(0).getMangaId());
            descriptor.setMangaName(entity.getMangaSectionEntities().get(0).getMangaName());
            descriptor.setCoverUrl(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl());
            descriptor.setMangaContent(entity.getMangaSectionEntities().get(0).getMangaContent());
            // itemCount is passed as the descriptor width and position as its height, unchanged.
            // showInfo is always turned on.
            descriptor.setWidth(itemCount);
            descriptor.setHeight(position);
            descriptor.setShowInfo(true);
            descriptor.setMangaIsOver(entity.getMangaSectionEntities().get(0).getMangaIsOver());
            descriptor.setMangaLogoType(entity.getMangaSectionEntities().get(0).getMangaLogoType());
            // The descriptor is set back before refresh, so the view redraws from the values
            // copied above.
            mangaView.setDescriptor(descriptor);
            mangaView.refresh();

            // The listener is replaced on each bind. It reads the first section entry again when
            // clicked, not when bound.
            mangaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDetailOrChannel(context, entity.getSkipType(), entity.getMangaSectionEntities().get(0).getMangaId(), entity.getMangaSectionEntities().get(0).getMangaName());
                }
            });
        }
    }

}
