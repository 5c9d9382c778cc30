/*
 * Binds one VIP section row: a title, a text link that opens ColumnActivity in VIP manga mode, and
 * a horizontal strip of manga covers filled by the inner list adapter. The strip's horizontal
 * scroll offset lives in the MyVipEntity given to bind. It is restored on every bind and written
 * back whenever scrolling settles, so a recycled row reopens where the user left it. Tapping a
 * cover opens DetailActivity for that manga's id.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.ColumnActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetTopVipMangaBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.entity.MyVipEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class VipSectionViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private HorizontalListView mangaListView;
    private TextView vipMangasText;
    private VipMangaAdapter adapter;

    public VipSectionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        mangaListView = itemView.findViewById(R.id.hlv_manga_arr);
        vipMangasText = (TextView) itemView.findViewById(R.id.tv_vip_mangas);
    }

    /**
     * Each call builds a new adapter and sets new listeners on the same views, replacing those
     * from the previous binding. entity must not be null, because its saved offset is read right
     * away.
     */
    public void bind(final String title,final ArrayList<GetTopVipMangaBean.Manga> arr ,final MyVipEntity entity){
        titleView.setText(StringUtils.safeToStringOrEmpty(title));

        vipMangasText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemView != null && itemView.getContext() != null){
                    Intent intent = new Intent(itemView.getContext(), ColumnActivity.class);
                    // ColumnActivity receives the VIP flag as the int 1 together with a localized
                    // title string.
                    intent.putExtra("isVipManga", 1);

                    intent.putExtra("title", itemView.getContext().getString(R.string.str_my_vip_layout_vip_manga_title));
                    itemView.getContext().startActivity(intent);
                }
            }
        });

        adapter = new VipMangaAdapter();
        adapter.replaceItems(arr);
        mangaListView.setAdapter(adapter);
        mangaListView.setNeedDisallowFatherIntercept(true);
        // Restores the offset saved for this entity, so the strip does not start at zero after the
        // row is recycled.
        mangaListView.scrollToX(entity.getHlsCurrentX());
        mangaListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                // Only the idle state saves the offset, so positions passed through mid-drag or
                // mid-fling are never stored. The states are compared by ordinal.
                if (ScrollState.SCROLL_STATE_IDLE.ordinal() == scrollState.ordinal()){
                    entity.setHlsCurrentX(mangaListView.getCurrentX());
                }
            }
        });

        mangaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks whose position lies outside the adapter's current items are ignored, so
                // getItem is never called out of range.
                if (adapter == null || position >= adapter.getCount() || position < 0){
                    return;
                }

                GetTopVipMangaBean.Manga manga = adapter.getItem(position);

                if (itemView != null && itemView.getContext() != null){
                    Intent intent = new Intent(itemView.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", manga.getMangaId());
                    itemView.getContext().startActivity(intent);
                }
            }
        });

    }

    public class VipMangaAdapter extends BaseListAdapter<GetTopVipMangaBean.Manga>{

        /**
         * Cover size is computed once in the constructor and then applied to every item this
         * adapter renders.
         */
        private int itemWidth = 0, itemHeight = 0;

        public VipMangaAdapter() {
            super();

            // three covers per row, each with a 3:4 aspect ratio
            itemWidth = ManhuarenApplication.getScreenWidth();
            // The space_39 dimension is subtracted from the screen width before dividing by three.
            // For example, a width of 1080 px minus 117 px leaves 963, which gives items 321 px
            // wide.
            itemWidth -= (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_39);
            itemWidth = itemWidth / 3;
            // Dividing by 0.75 gives a height of four thirds of the width, so 321 becomes 428
            // after the int cast truncates.
            itemHeight = (int) (itemWidth / 0.75f);

        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            VipMangaViewHolder holder;
            // A recycled convertView already carries its holder in its tag, so inflation and
            // findViewById happen only for new views.
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_column_item, null);
                holder = new VipMangaViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (VipMangaViewHolder) convertView.getTag();
            }

            GetTopVipMangaBean.Manga manga = this.getItem(position);
            MangaItemDescriptor descriptor = holder.mangaView.getDescriptor();

            descriptor.setMangaId(manga.getMangaId());
            descriptor.setMangaName(manga.getMangaName());
            descriptor.setCoverUrl(manga.getMangaCoverimageUrl());
            // A value of 1 marks a finished series and shows the "over" label. Any other value
            // shows the update label followed by the newest content text.
            if (manga.getMangaIsOver() == 1)
                descriptor.setStatusText(ManhuarenApplication.getInstance().getString(R.string.str_column_over));
            else
                descriptor.setStatusText(ManhuarenApplication.getInstance().getString(R.string.str_b_update) + manga.getMangaNewestContent());

            descriptor.setHeight(itemHeight);
            descriptor.setWidth(itemWidth);
            descriptor.setLogoType(manga.getMangaLogoType());

            holder.mangaView.setDescriptor(descriptor);
            holder.mangaView.refresh();

            RelativeLayout.LayoutParams pl = (RelativeLayout.LayoutParams) holder.mangaView.getLayoutParams();
            // The first cover gets no left margin and every later cover gets a space_10 gap. The
            // margins are reset on each call because convertView may come from a different
            // position.
            if (position == 0){
                pl.setMargins(0,0,0,0);
            }else {
                pl.setMargins( (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0 );
            }

            holder.mangaView.setLayoutParams(pl);

            return convertView;
        }


        /**
         * Holds only the cover view reference and is stored as the convertView tag, not used with
         * a RecyclerView adapter.
         */
        public class VipMangaViewHolder extends RecyclerView.ViewHolder{

            private VerticalMangaView mangaView;

            public VipMangaViewHolder(View itemView) {
                super(itemView);
                mangaView = itemView.findViewById(R.id.mangaview);
            }
        }
    }
}
