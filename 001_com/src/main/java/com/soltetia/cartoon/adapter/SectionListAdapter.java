/*
 * Fills each row of a section list from a MangaSectionEntity, using a text-only layout when the
 * constructor's view type is 0 or 1 and a cover-image layout otherwise. Each row's status icon
 * comes from the entity's offline state, the low two bits of its authority value, its unlock-date
 * flag and the shared paid map from MangaPurchaseFlow, looked up first by cacheKey and then by the
 * section id as a string. Once the icon, new badge and free-since text are settled, the title's
 * right margin grows by their sizes and the section label is shifted left by the same amount. A
 * row click passes the entity, position and mangaId to the listener.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.SectionViewNew;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.cynoren.cynoren.R;

import java.util.HashMap;

public class SectionListAdapter extends BaseListAdapter<MangaSectionEntity> {
    /**
     * Fixed for the whole adapter and returned for every row, so 0 and 1 both give the text-only
     * layout and any other value gives the cover layout.
     */
    private int viewType=0;
    private int mangaId ;
    private int cacheKey ;
    /**
     * Called on every row click without a null check, so a null listener fails only when a row is
     * tapped.
     */
    private SectionViewNew.SectionClickListener clickListener;

    /**
     * cacheKey selects this manga's entry in MangaPurchaseFlow's user paid map. mangaId is only
     * passed on to the click listener.
     */
    public SectionListAdapter(int mangaId, int cacheKey, int viewType, SectionViewNew.SectionClickListener clickListener) {
        this.mangaId = mangaId;
        this.cacheKey = cacheKey;
        this.viewType = viewType;
        this.clickListener = clickListener;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return a value below this count, so viewType is
        // expected to be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored because all rows share one type, so a recycled view comes back
        // with the holder class it was given when it was inflated.
        return viewType;
    }



    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        final  View view;
        // Only the holder that matches the type gets assigned; the other stays null and is never
        // read in this call.
        PicHolder picHolder = null;
        NoPicHolder noPicHolder = null;
        // The same type decides which holder to create on inflation and which to cast from a
        // recycled tag, so the cast matches the tag that was set here.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 1 || type == 0) {
                // The view is inflated without a parent and tagged with its holder, so each
                // inflated row runs the child lookups only once and later binds reuse them.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item_no_pic, null);
                noPicHolder = new NoPicHolder(view);
                view.setTag(noPicHolder);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item, null);
                picHolder = new PicHolder(view);
                view.setTag(picHolder);
            }
        } else {
            if (type == 1 || type == 0) {
                noPicHolder = (NoPicHolder) convertView.getTag();
            } else {
                picHolder = (PicHolder) convertView.getTag();
            }
            view = convertView;
        }
        final MangaSectionEntity entity = getItem(position);
        if (type == 1 || type == 0) {
            noPicHolder.titleView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getSectionName()) + " " + StringUtils.safeToStringOrEmpty((Object) entity.getSectionTitle()));
            noPicHolder.dataView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getReleaseTime()));
            // The icon, new badge and promotion text are hidden first because a recycled row may
            // still show them from an earlier section; the branches below only turn them back on.
            noPicHolder.iconView.setVisibility(View.GONE);
            noPicHolder.newView.setVisibility(View.GONE);
            noPicHolder.promotionView.setVisibility(View.GONE);
            // offline states 3 to 6 get no lock icon here
            if (entity.getOfflineState() != 4
                    && entity.getOfflineState() != 5
                    && entity.getOfflineState() != 3
                    && entity.getOfflineState() != 6) {
                // A set bit 0x02 or 0x01 marks the section as locked unless paid. For example,
                // authority 3 enters this branch, while authority 4 goes to the else branch, which
                // only blanks the icon for a paid section.
                if ((entity.getAuthority() & 0x02) == 0x02 || (entity.getAuthority() & 0x01) == 0x01) {
                    // With no paid map, every section in this branch shows the lock, and also the
                    // free-since text when hasUnlockDate is 1 and beFreeSince is not blank.
                    if (MangaPurchaseFlow.getUserPaidMap() == null) {
                        if (entity.getHasUnlockDate() == 1) {
                            noPicHolder.iconView.setVisibility(View.VISIBLE);
                            noPicHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                            if (!StringUtils.isBlankObject(entity.getBeFreeSince())) {
                                noPicHolder.promotionView.setVisibility(View.VISIBLE);
                                noPicHolder.promotionView.setText(DateUtils.normalizeDate(entity.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                            }
                        } else {
                            noPicHolder.iconView.setVisibility(View.VISIBLE);
                            noPicHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                        }
                    } else {
                        HashMap<String , Integer> map = null;
                        // Any exception from the lookup is swallowed and leaves map null, so the
                        // section is treated as unpaid.
                        try {
                                map = MangaPurchaseFlow.getUserPaidMap().get(cacheKey);
                        }catch (Exception e){}
                        // A section counts as paid only when its id string maps to exactly 1; the
                        // icon then stays VISIBLE with no image, so it still adds to the padding
                        // computed below.
                        if (null !=map && null != map.get("" + entity.getSectionId()) && 1 == map.get("" + entity.getSectionId())) {
                            noPicHolder.iconView.setVisibility(View.VISIBLE);
                            noPicHolder.iconView.setImageResource(0);
                        } else {
                            if (entity.getHasUnlockDate() == 1) {
                                noPicHolder.iconView.setVisibility(View.VISIBLE);
                                noPicHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                                if (!StringUtils.isBlankObject(entity.getBeFreeSince())) {
                                    noPicHolder.promotionView.setVisibility(View.VISIBLE);
                                    noPicHolder.promotionView.setText(DateUtils.normalizeDate(entity.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                noPicHolder.iconView.setVisibility(View.VISIBLE);
                                noPicHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                            }
                        }
                    }
                } else {
                    // A section with neither authority bit never gets a lock. It gets the blank
                    // icon only when the paid map marks it 1; otherwise its icon stays hidden.
                    HashMap<String , Integer> map = null;
                    try {
                        // The paid map is not null-checked here, so a null map throws inside the
                        // try and the code continues with map null.
                        map = MangaPurchaseFlow.getUserPaidMap().get(cacheKey);
                    }catch (Exception e){}
                    if (null !=map && null != map.get("" + entity.getSectionId()) && 1 == map.get("" + entity.getSectionId())) {
                        noPicHolder.iconView.setVisibility(View.VISIBLE);
                        noPicHolder.iconView.setImageResource(0);
                    }
                }
            }
            // The download states override the icon chosen above: state 4 shows the loading image
            // and state 6 the finished image, while states 3 and 5 leave the icon hidden from the
            // reset.
            if((entity.getOfflineState() ==4)){
                noPicHolder.iconView.setVisibility(View.VISIBLE);
                noPicHolder.iconView.setImageResource(R.mipmap.cr_d_icon_loading);
            }else if(entity.getOfflineState() ==6){
                noPicHolder.iconView.setVisibility(View.VISIBLE);
                noPicHolder.iconView.setImageResource(R.mipmap.cr_d_icon_download_finish);
            }
            if (entity.getSectionIsNewest() == 1) {
                noPicHolder.newView.setVisibility(View.VISIBLE);
            }
            // The title's right margin is the sum of the space taken by visible trailing items.
            // For example, a visible icon and a visible new badge give space_15 + space_28, and a
            // shown promotion text adds its measured pixel width plus space_12.
            int padding = 0;
            // Visibility is checked, not image content, so the blank icon of a paid section still
            // reserves space_15.
            if(noPicHolder.iconView.getVisibility()==View.VISIBLE){
                padding = padding + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_15);
            }
            if(noPicHolder.newView.getVisibility()==View.VISIBLE){
                padding =  padding + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_28);
            }
            if(noPicHolder.promotionView.getVisibility()==View.VISIBLE){

                // getTextBounds measures the promotion string with the view's own paint, so the
                // reserved width follows both the text length and its font size.
                Rect bounds = new Rect();
                Paint textPaint = noPicHolder.promotionView.getPaint();
                textPaint.getTextBounds(noPicHolder.promotionView.getText().toString(),0,noPicHolder.promotionView.getText().toString().length(),bounds);

                padding = padding +bounds.width() +(int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noPicHolder.titleView.getLayoutParams();
            // The left margin (space_10) and top margin (space_12) are set again on each bind, and
            // the right margin takes the padding just computed.
            params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12), padding, 0);
            noPicHolder.titleView.setLayoutParams(params);

            RelativeLayout.LayoutParams  lp2 = (RelativeLayout.LayoutParams) noPicHolder.sectionLabel.getLayoutParams();
            // This negative left margin moves the label left by the same padding that the title
            // reserves on its right.
            lp2.setMargins(-padding,0,0,0);
            noPicHolder.sectionLabel.setLayoutParams(lp2);
            // The promotion text is hidden for any section whose id the paid map marks 1, after
            // the margins are set.
            HashMap<String , Integer> map = null;
            try {
                map = MangaPurchaseFlow.getUserPaidMap().get(cacheKey);
            }catch (Exception e){}
            if(map !=null && null != map.get(""+entity.getSectionId()) && 1 == map.get(""+entity.getSectionId())){
                noPicHolder.promotionView.setVisibility(View.GONE);
            }
        } else {
            // setImageURI receives the parsed imageUrl. A null URL becomes the result of
            // StringUtils.safeToStringOrEmpty before parsing.
            picHolder.titleView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getSectionName()) + " " + StringUtils.safeToStringOrEmpty((Object) entity.getSectionTitle()));
            picHolder.coverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) entity.getImageUrl())));
            picHolder.dataView.setText(StringUtils.safeToStringOrEmpty((Object) entity.getReleaseTime()));
            // In this layout labelView holds the free-since text that promotionView holds in the
            // text-only row, and it is reset for the same recycling reason.
            picHolder.labelView.setVisibility(View.GONE);
            picHolder.iconView.setVisibility(View.GONE);
            picHolder.newView.setVisibility(View.GONE);
            // offline states 3 to 6 get no lock icon here
            if (entity.getOfflineState() != 4
                    && entity.getOfflineState() != 5
                    && entity.getOfflineState() != 3
                    && entity.getOfflineState() != 6) {
                if ((entity.getAuthority() & 0x02) == 0x02 || (entity.getAuthority() & 0x01) == 0x01) {
                    if (MangaPurchaseFlow.getUserPaidMap() == null) {
                        if (entity.getHasUnlockDate() == 1) {
                            picHolder.iconView.setVisibility(View.VISIBLE);
                            picHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                            if (!StringUtils.isBlankObject(entity.getBeFreeSince())) {
                                picHolder.labelView.setVisibility(View.VISIBLE);
                                picHolder.labelView.setText(DateUtils.normalizeDate(entity.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                            }
                        } else {
                            picHolder.iconView.setVisibility(View.VISIBLE);
                            picHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                        }
                    } else {
                        HashMap<String,Integer> map = null;
                        try {
                                map = MangaPurchaseFlow.getUserPaidMap().get(cacheKey);
                        }catch (Exception e){}
                        // This is the same paid test as in the text-only row: the id string must
                        // map to exactly 1, and the icon then stays visible but blank.
                        if (null !=map && null != map.get("" + entity.getSectionId()) && 1 == map.get("" + entity.getSectionId())) {
                            picHolder.iconView.setVisibility(View.VISIBLE);
                            picHolder.iconView.setImageResource(0);
                        } else {
                            if (entity.getHasUnlockDate() == 1) {
                                picHolder.iconView.setVisibility(View.VISIBLE);
                                picHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                                if (!StringUtils.isBlankObject(entity.getBeFreeSince())) {
                                    picHolder.labelView.setVisibility(View.VISIBLE);
                                    picHolder.labelView.setText(DateUtils.normalizeDate(entity.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                picHolder.iconView.setVisibility(View.VISIBLE);
                                picHolder.iconView.setImageResource(R.mipmap.cr_d_icon_lock);
                            }
                        }
                    }
                } else {
                    HashMap<String,Integer> map = null;
                    try {
                        map = MangaPurchaseFlow.getUserPaidMap().get(cacheKey);
                    }catch (Exception e){}
                    if (null !=map && null != map.get("" + entity.getSectionId()) && 1 == map.get("" + entity.getSectionId())) {
                        picHolder.iconView.setVisibility(View.VISIBLE);
                        picHolder.iconView.setImageResource(0);
                    }
                }
            }

            // As in the text-only row, states 4 and 6 replace the icon image, and states 3 and 5
            // leave it hidden.
            if((entity.getOfflineState() ==4)){
                picHolder.iconView.setVisibility(View.VISIBLE);
                picHolder.iconView.setImageResource(R.mipmap.cr_d_icon_loading);
            }else if(entity.getOfflineState() ==6){
                picHolder.iconView.setVisibility(View.VISIBLE);
                picHolder.iconView.setImageResource(R.mipmap.cr_d_icon_download_finish);
            }
            if (entity.getSectionIsNewest() == 1) {
                picHolder.newView.setVisibility(View.VISIBLE);
            }
            // Unlike the text-only row, the width of the free-since label is not added here; only
            // the icon and the new badge count.
            int padding = 0;
            if(picHolder.iconView.getVisibility()==View.VISIBLE){
                padding = padding + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_15);
            }
            if(picHolder.newView.getVisibility()==View.VISIBLE){
                padding =  padding + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_28);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picHolder.titleView.getLayoutParams();
            // The left margin is zero in this layout, and the right margin is the padding plus an
            // extra space_5.
            params.setMargins(0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12), padding + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0);
            picHolder.titleView.setLayoutParams(params);

            RelativeLayout.LayoutParams  lp2 = (RelativeLayout.LayoutParams) picHolder.sectionLabel.getLayoutParams();
            // The label moves left by the same total the title reserves, padding plus space_5, so
            // the two margins stay mirrored.
            lp2.setMargins(-(padding + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5)),0,0,0);
            picHolder.sectionLabel.setLayoutParams(lp2);
            HashMap<String ,Integer> map = null;
            try {
                map = MangaPurchaseFlow.getUserPaidMap().get(cacheKey);
            }catch (Exception e){}
            if(map !=null && null != map.get(""+entity.getSectionId()) && 1 == map.get(""+entity.getSectionId())){
                picHolder.labelView.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind, so a recycled view reports the entity and
        // position it shows now, not the ones it was created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onSectionClick(entity,position,mangaId);
            }
        });
        return view;
    }

    /**
     * Holds the cover row's child views, found once per inflation; labelView holds the free-since
     * text in this layout.
     */
    private class PicHolder {
        private TextView titleView;
        private TextView dataView;
        private SimpleDraweeView coverView;
        private TextView labelView;
        private ImageView iconView;
        private ImageView newView;
        private View sectionLabel ;

        public PicHolder(View v) {
            coverView = (SimpleDraweeView) v.findViewById(R.id.sdv_cover);
            titleView = (TextView) v.findViewById(R.id.tv_section);
            dataView = (TextView) v.findViewById(R.id.tv_section_data);
            labelView = (TextView) v.findViewById(R.id.tv_label);
            iconView = (ImageView) v.findViewById(R.id.ic_icon1);
            newView = (ImageView) v.findViewById(R.id.tv_new);
            sectionLabel = v.findViewById(R.id.section_label);
        }

    }

    /**
     * Holds the text-only row's child views, found once per inflation; promotionView holds the
     * free-since text, and its measured width feeds the title padding.
     */
    private class NoPicHolder {
        private TextView titleView;
        private TextView dataView;
        private TextView promotionView;
        private ImageView iconView;
        private ImageView newView;
        private View sectionLabel;
        public NoPicHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_section);
            dataView = (TextView) v.findViewById(R.id.tv_section_data);
            iconView = (ImageView) v.findViewById(R.id.ic_icon1);
            newView =  (ImageView) v.findViewById(R.id.tv_new);
            promotionView = (TextView) v.findViewById(R.id.tv_promotionDescription);
            sectionLabel = v.findViewById(R.id.section_label);
        }
    }
}
