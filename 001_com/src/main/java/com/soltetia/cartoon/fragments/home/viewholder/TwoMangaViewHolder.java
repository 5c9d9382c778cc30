/*
 * Fills a home-list row of two VerticalMangaView slots from one ModularMangaEntity, in the same
 * way as the three-slot row but with a centre-cropped cover. bind copies the first two entries of
 * the manga section list into each slot's descriptor and redraws the slot. It also wires a click
 * to Navigator.openDetailOrChannel with the entity's skip type. Entries past index 1 are ignored.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.ModularMangaEntity;

/**
 * Home list row showing up to two vertical manga items.
 */
public class TwoMangaViewHolder extends RecyclerView.ViewHolder {
    private VerticalMangaView firstView;
    private VerticalMangaView secondView;

    public TwoMangaViewHolder(View itemView) {
        super(itemView);
        // Expects VerticalMangaView children with ids mangaview1 and mangaview2 in the row layout.
        firstView = (VerticalMangaView)itemView.findViewById(R.id.mangaview1);
        secondView=(VerticalMangaView)itemView.findViewById(R.id.mangaview2);
    }
    public void bind(final Context context,final ModularMangaEntity entity, int position, int pageType){
        // A null entity or an empty list leaves both slots as the last bind set them.
        if(entity!=null&&!StringUtils.isEmptyList(entity.getMangaSectionEntities())) {
            firstView.setVisibility(View.VISIBLE);
            // centerCropCover is called before the descriptor is refreshed, on each slot that is
            // shown.
            firstView.centerCropCover();
            MangaItemDescriptor descriptor=firstView.getDescriptor();
            descriptor.setMangaId(entity.getMangaSectionEntities().get(0).getMangaId());
            descriptor.setMangaName(entity.getMangaSectionEntities().get(0).getMangaName());
            descriptor.setCoverUrl(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl());
            descriptor.setContent(entity.getMangaSectionEntities().get(0).getMangaContent());
            // pageType goes to setHeight and position to setWidth, identically for both slots.
            descriptor.setHeight(pageType);
            descriptor.setWidth(position);
            descriptor.setOver(entity.getMangaSectionEntities().get(0).getMangaIsOver());
            descriptor.setLogoType(entity.getMangaSectionEntities().get(0).getMangaLogoType());
            firstView.setDescriptor(descriptor);
            firstView.refresh();
            // The click reads entry 0 from the entity's list at tap time, not from a copy taken
            // during bind.
            firstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDetailOrChannel(context,entity.getSkipType(),entity.getMangaSectionEntities().get(0).getMangaId(),entity.getMangaSectionEntities().get(0).getMangaName());
                }
            });
            // With one entry the second slot turns INVISIBLE, keeping its space so the first slot
            // keeps its position; with two or more entries it is filled from index 1.
            if(entity.getMangaSectionEntities().size()==1){
                secondView.setVisibility(View.INVISIBLE);
            }else{
                // Only a shown second slot gets centerCropCover; a hidden one is left as it was.
                secondView.centerCropCover();
                secondView.setVisibility(View.VISIBLE);
                MangaItemDescriptor descriptor1=secondView.getDescriptor();
                descriptor1.setMangaId(entity.getMangaSectionEntities().get(1).getMangaId());
                descriptor1.setMangaName(entity.getMangaSectionEntities().get(1).getMangaName());
                descriptor1.setCoverUrl(entity.getMangaSectionEntities().get(1).getMangaCoverimageUrl());
                descriptor1.setContent(entity.getMangaSectionEntities().get(1).getMangaContent());
                descriptor1.setHeight(pageType);
                descriptor1.setWidth(position);
                descriptor1.setOver(entity.getMangaSectionEntities().get(1).getMangaIsOver());
                descriptor1.setLogoType(entity.getMangaSectionEntities().get(1).getMangaLogoType());
                secondView.setDescriptor(descriptor1);
                secondView.refresh();
                secondView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openDetailOrChannel(context, entity.getSkipType(), entity.getMangaSectionEntities().get(1).getMangaId(), entity.getMangaSectionEntities().get(1).getMangaName());
                    }
                });
            }
        }
    }

}
