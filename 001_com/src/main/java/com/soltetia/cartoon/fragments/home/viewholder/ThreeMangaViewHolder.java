/*
 * Fills a home-list row of three VerticalMangaView slots from one ModularMangaEntity. The
 * constructor looks up the slots once. bind then copies the first, second and third entries of the
 * entity's manga section list into each slot's descriptor, redraws the slot, and attaches a click.
 * The click calls Navigator.openDetailOrChannel with the entity's skip type and that entry's id
 * and name. Slots past the list's length are hidden.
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
 * Home list row showing up to three vertical manga items.
 */
public class ThreeMangaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Slots are reused each time the recycled holder is rebound, so bind sets their visibility on
     * every path that reaches them.
     */
    private VerticalMangaView firstView;
    private VerticalMangaView secondView;
    private VerticalMangaView thirdView;

    /**
     * The row layout must hold VerticalMangaView children with ids mangaview1, mangaview2 and
     * mangaview3; a view of another type makes the cast throw.
     */
    public ThreeMangaViewHolder(View itemView) {
        super(itemView);
        firstView = (VerticalMangaView)itemView.findViewById(R.id.mangaview1);
        secondView=(VerticalMangaView)itemView.findViewById(R.id.mangaview2);
        thirdView=(VerticalMangaView)itemView.findViewById(R.id.mangaview3);
    }
    public void bind(final Context context,final ModularMangaEntity entity, int position, int pageType){
        // A null entity or an empty list returns without touching any slot, so the row keeps
        // whatever content and visibility the previous bind left.
        if(entity!=null&&!StringUtils.isEmptyList(entity.getMangaSectionEntities())) {
            firstView.setVisibility(View.VISIBLE);
            // The slot's own descriptor is taken, overwritten field by field and set back, so
            // refresh runs only after every field is in place.
            MangaItemDescriptor descriptor=firstView.getDescriptor();
            descriptor.setMangaId(entity.getMangaSectionEntities().get(0).getMangaId());
            descriptor.setMangaName(entity.getMangaSectionEntities().get(0).getMangaName());
            descriptor.setCoverUrl(entity.getMangaSectionEntities().get(0).getMangaCoverimageUrl());
            descriptor.setContent(entity.getMangaSectionEntities().get(0).getMangaContent());
            // pageType is stored through setHeight and position through setWidth; all three slots
            // get the same pair.
            descriptor.setHeight(pageType);
            descriptor.setWidth(position);
            descriptor.setOver(entity.getMangaSectionEntities().get(0).getMangaIsOver());
            descriptor.setLogoType(entity.getMangaSectionEntities().get(0).getMangaLogoType());
            firstView.setDescriptor(descriptor);
            firstView.refresh();
            // The listener keeps the final entity and reads index 0 again when tapped, so it sees
            // the list as it is at click time.
            firstView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openDetailOrChannel(context,entity.getSkipType(),entity.getMangaSectionEntities().get(0).getMangaId(),entity.getMangaSectionEntities().get(0).getMangaName());
                }
            });
            // Example: one entry hides slots two and three, and two entries hide slot three. Three
            // or more fill all slots, and entries past index 2 are not shown. INVISIBLE keeps each
            // hidden slot's space, so filled slots stay where they are.
            if(entity.getMangaSectionEntities().size()==1){
                secondView.setVisibility(View.INVISIBLE);
                thirdView.setVisibility(View.INVISIBLE);
            }else{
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
                // Reached only with at least two entries, so size 2 is the last case that leaves
                // slot three empty.
                if(entity.getMangaSectionEntities().size()==2){
                    thirdView.setVisibility(View.INVISIBLE);
                }else{
                    thirdView.setVisibility(View.VISIBLE);
                    MangaItemDescriptor descriptor2=thirdView.getDescriptor();
                    descriptor2.setMangaId(entity.getMangaSectionEntities().get(2).getMangaId());
                    descriptor2.setMangaName(entity.getMangaSectionEntities().get(2).getMangaName());
                    descriptor2.setCoverUrl(entity.getMangaSectionEntities().get(2).getMangaCoverimageUrl());
                    descriptor2.setContent(entity.getMangaSectionEntities().get(2).getMangaContent());
                    descriptor2.setHeight(pageType);
                    descriptor2.setWidth(position);
                    descriptor2.setOver(entity.getMangaSectionEntities().get(2).getMangaIsOver());
                    descriptor2.setLogoType(entity.getMangaSectionEntities().get(2).getMangaLogoType());
                    thirdView.setDescriptor(descriptor2);
                    thirdView.refresh();
                    thirdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openDetailOrChannel(context, entity.getSkipType(), entity.getMangaSectionEntities().get(2).getMangaId(), entity.getMangaSectionEntities().get(2).getMangaName());
                        }
                    });
                }
            }
        }
    }
}
