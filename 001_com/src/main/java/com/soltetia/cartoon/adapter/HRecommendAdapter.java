/*
 * Feeds a RecyclerView of home recommendation rows, one row per HomeThemeEntity in themes.
 * getItemViewType returns the entity's viewType, onCreateViewHolder maps that int to an ITEM_TYPE
 * ordinal to inflate a layout and wrap it in the matching holder, and onBindViewHolder picks by
 * holder class which part of the entity to show. Manga rows size their cells from the screen width
 * held by ManhuarenApplication, while rank rows read the rank theme instead of the manga theme.
 * addThemes and clearThemes change the list without notifying the RecyclerView.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.common.view.VerticalTextView;
import com.soltetia.cartoon.entity.HomeThemeEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class HRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data in display order, where a row's index is its adapter position; it is created in the
     * constructor and never reassigned, so it is not null inside this class.
     */
    private ArrayList<HomeThemeEntity> themes;

    protected Context context;
    /**
     * Built once from the constructor's context and reused for every row that is inflated.
     */
    protected LayoutInflater inflater;

    public HRecommendAdapter(Context context) {
        themes = new ArrayList<HomeThemeEntity>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends in place without calling any notify method, so the caller must notify the adapter
     * afterwards for new rows to appear; a null argument makes ArrayList.addAll throw.
     */
    public void addThemes(ArrayList<HomeThemeEntity> themes) {
        this.themes.addAll(themes);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what the adapter
     * shows.
     */
    public ArrayList<HomeThemeEntity> getThemes() {
        return themes;
    }

    /**
     * Empties the list in place; like addThemes, it leaves notifying the RecyclerView to the
     * caller.
     */
    public void clearThemes() {
        if (themes != null) {
            this.themes.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each viewType must equal an ITEM_TYPE ordinal; a value matching none of them, such as
        // the -1 that getItemViewType gives for an empty list, falls through every branch and null
        // is returned.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()) {
            // Inflating with attachToRoot false lets RecyclerView attach the view itself while the
            // parent's layout params still apply to it.
            view = inflater.inflate(R.layout.h_recommend_head, parent, false);
            holder = new NoticeViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MANGA_TITLE.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_title, parent, false);
            holder = new MangaTitleViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_ONE_MANGAVIEW.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_one_mangaview, parent, false);
            holder = new OneMangaViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_TWO_MANGAVIEW.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_two_mangaview, parent, false);
            holder = new TwoMangaViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_THREE_MANGAVIEW.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_three_mangaview, parent, false);
            holder = new ThreeMangaViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MORE.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_more, parent, false);
            holder = new MoreViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_RANK_TITLE.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_rank_title, parent, false);
            holder = new RankTitleViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_RANK.ordinal()) {
            view = inflater.inflate(R.layout.h_recommend_recyclerview_item_rank, parent, false);
            holder = new RankViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entity is read before the holder type is checked, so position must be a valid index
        // into themes for every row type, including rows that do not use the entity.
        HomeThemeEntity entity = themes.get(position);
        // The branch is chosen by the runtime holder class, which onCreateViewHolder fixed from
        // the view type, so binding assumes the entity carries the data its viewType implies.
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;

            // The notice view gets a fixed list of eight strings built here on every bind, not
            // text taken from the entity.
            ArrayList<String> list = new ArrayList<String>();
            list.add("公告1");
            list.add("公告2");
            list.add("公告3");
            list.add("公告4");
            list.add("公告5");
            list.add("公告6");
            list.add("公告7");
            list.add("公告8");

            noticeViewHolder.noticeView.setTextList(list);
            // A tap on any notice only writes a warning log line, and the tapped index is not
            // used.
            noticeViewHolder.noticeView.setOnItemClickListener(new VerticalTextView.TextItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    Logger.logWarnStatic("onItemClick===================" );
                }
            });

        } else if (holder instanceof MangaTitleViewHolder) {
            MangaTitleViewHolder mangaTitleViewHolder = (MangaTitleViewHolder) holder;
            // Title rows read the icon URL and the title from the manga theme, so getMangaTheme()
            // must return a non-null value for this row type.
            mangaTitleViewHolder.icon.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) entity.getMangaTheme().getIcon())));
            mangaTitleViewHolder.content.setText(StringUtils.safeToStringOrEmpty((Object) StringUtils.safeToStringOrEmpty((Object) entity.getMangaTheme().getTitle())));
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;

        } else if (holder instanceof ThreeMangaViewHolder) {
            // Three columns share the screen width minus the space_40 dimension, and the height is
            // the width divided by 0.75, which is four thirds of it. For a 1080 px screen with
            // space_40 at 120 px: (1080-120)/3 = 320 wide, and 320/0.75 = 426.67, truncated to 426
            // high.
            int screenWidth = ManhuarenApplication.getScreenWidth();
            int columnWidth = (screenWidth - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_40)) / 3;
            int columnHeight = (int) (columnWidth / 0.75f);

            ThreeMangaViewHolder mangaViewHolder = (ThreeMangaViewHolder) holder;

            // Items 0 to 2 of the manga theme fill the three views, so that list needs at least
            // three entries. Each view's descriptor is filled with id, name, cover, author and
            // size, handed back through setDescriptor, and only then is refresh() called.
            MangaItemDescriptor mangaItemDescriptor1 = mangaViewHolder.mangaView1.getDescriptor();
            mangaItemDescriptor1.setMangaId(entity.getMangaTheme().getItems().get(0).getMangaId());
            mangaItemDescriptor1.setMangaName(entity.getMangaTheme().getItems().get(0).getMangaName());
            mangaItemDescriptor1.setMangaCover(entity.getMangaTheme().getItems().get(0).getMangaCover());
            mangaItemDescriptor1.setMangaAuthor(entity.getMangaTheme().getItems().get(0).getMangaAuthor());
            mangaItemDescriptor1.setHeight(columnHeight);
            mangaItemDescriptor1.setWidth(columnWidth);
            mangaViewHolder.mangaView1.setDescriptor(mangaItemDescriptor1);
            mangaViewHolder.mangaView1.refresh();

            MangaItemDescriptor mangaItemDescriptor2 = mangaViewHolder.mangaView2.getDescriptor();
            mangaItemDescriptor2.setMangaId(entity.getMangaTheme().getItems().get(1).getMangaId());
            mangaItemDescriptor2.setMangaName(entity.getMangaTheme().getItems().get(1).getMangaName());
            mangaItemDescriptor2.setMangaCover(entity.getMangaTheme().getItems().get(1).getMangaCover());
            mangaItemDescriptor2.setMangaAuthor(entity.getMangaTheme().getItems().get(1).getMangaAuthor());
            mangaItemDescriptor2.setHeight(columnHeight);
            mangaItemDescriptor2.setWidth(columnWidth);
            mangaViewHolder.mangaView2.setDescriptor(mangaItemDescriptor2);
            mangaViewHolder.mangaView2.refresh();

            MangaItemDescriptor mangaItemDescriptor3 = mangaViewHolder.mangaView3.getDescriptor();
            mangaItemDescriptor3.setMangaId(entity.getMangaTheme().getItems().get(2).getMangaId());
            mangaItemDescriptor3.setMangaName(entity.getMangaTheme().getItems().get(2).getMangaName());
            mangaItemDescriptor3.setMangaCover(entity.getMangaTheme().getItems().get(2).getMangaCover());
            mangaItemDescriptor3.setMangaAuthor(entity.getMangaTheme().getItems().get(2).getMangaAuthor());
            mangaItemDescriptor3.setHeight(columnHeight);
            mangaItemDescriptor3.setWidth(columnWidth);
            mangaViewHolder.mangaView3.setDescriptor(mangaItemDescriptor3);
            mangaViewHolder.mangaView3.refresh();

        } else if (holder instanceof TwoMangaViewHolder) {
            // Two columns share the screen width minus space_30, at a 172:122 width-to-height
            // ratio in integer math. For a 1080 px screen with space_30 at 90 px: (1080-90)/2 =
            // 495 wide, and 495*122/172 = 351 high.
            int screenWidth = ManhuarenApplication.getScreenWidth();
            int columnWidth = (screenWidth - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_30)) / 2;
            int columnHeight = columnWidth * 122 / 172;

            TwoMangaViewHolder mangaViewHolder = (TwoMangaViewHolder) holder;

            // Needs at least two items in the manga theme; each descriptor follows the same fill,
            // setDescriptor, refresh order as the three-column row.
            MangaItemDescriptor mangaItemDescriptor1 = mangaViewHolder.mangaView1.getDescriptor();
            mangaItemDescriptor1.setMangaId(entity.getMangaTheme().getItems().get(0).getMangaId());
            mangaItemDescriptor1.setMangaName(entity.getMangaTheme().getItems().get(0).getMangaName());
            mangaItemDescriptor1.setMangaCover(entity.getMangaTheme().getItems().get(0).getMangaCover());
            mangaItemDescriptor1.setMangaAuthor(entity.getMangaTheme().getItems().get(0).getMangaAuthor());
            mangaItemDescriptor1.setHeight(columnHeight);
            mangaItemDescriptor1.setWidth(columnWidth);
            mangaViewHolder.mangaView1.setDescriptor(mangaItemDescriptor1);
            mangaViewHolder.mangaView1.refresh();

            MangaItemDescriptor mangaItemDescriptor2 = mangaViewHolder.mangaView2.getDescriptor();
            mangaItemDescriptor2.setMangaId(entity.getMangaTheme().getItems().get(1).getMangaId());
            mangaItemDescriptor2.setMangaName(entity.getMangaTheme().getItems().get(1).getMangaName());
            mangaItemDescriptor2.setMangaCover(entity.getMangaTheme().getItems().get(1).getMangaCover());
            mangaItemDescriptor2.setMangaAuthor(entity.getMangaTheme().getItems().get(1).getMangaAuthor());
            mangaItemDescriptor2.setHeight(columnHeight);
            mangaItemDescriptor2.setWidth(columnWidth);
            mangaViewHolder.mangaView2.setDescriptor(mangaItemDescriptor2);
            mangaViewHolder.mangaView2.refresh();

        } else if (holder instanceof OneMangaViewHolder) {
            // One cell spans the whole screen width at a 375:164 ratio, so a 1080 px screen gives
            // 1080*164/375 = 472 px high after integer truncation.
            int screenWidth = ManhuarenApplication.getScreenWidth();
            int columnHeight = screenWidth * 164 / 375;

            OneMangaViewHolder mangaViewHolder = (OneMangaViewHolder) holder;

            MangaItemDescriptor mangaItemDescriptor1 = mangaViewHolder.mangaView.getDescriptor();
            mangaItemDescriptor1.setMangaId(entity.getMangaTheme().getItems().get(0).getMangaId());
            mangaItemDescriptor1.setMangaName(entity.getMangaTheme().getItems().get(0).getMangaName());
            mangaItemDescriptor1.setMangaCover(entity.getMangaTheme().getItems().get(0).getMangaCover());
            mangaItemDescriptor1.setMangaAuthor(entity.getMangaTheme().getItems().get(0).getMangaAuthor());
            mangaItemDescriptor1.setHeight(columnHeight);
            mangaItemDescriptor1.setWidth(screenWidth);
            // Flags the descriptor as full width, in addition to the explicit width set on the
            // line above.
            mangaItemDescriptor1.setFullWidth(true);
            mangaViewHolder.mangaView.setDescriptor(mangaItemDescriptor1);
            mangaViewHolder.mangaView.refresh();
        } else if (holder instanceof RankTitleViewHolder) {
            RankTitleViewHolder rankTitleViewHolder = (RankTitleViewHolder) holder;

            // The cast requires the background's parent to be a RelativeLayout; any other
            // LayoutParams type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankTitleViewHolder.background.getLayoutParams();

            // Width comes from getMinScreenSize() and height keeps a 1125:198 ratio to it: a value
            // of 1080 gives 1080*198/1125 = 190 px high.
            layoutParams.width = ManhuarenApplication.getMinScreenSize();
            layoutParams.height = ManhuarenApplication.getMinScreenSize() * 198 / 1125;
            // Passing the changed params back through setLayoutParams makes the view request a new
            // layout with the new size.
            rankTitleViewHolder.background.setLayoutParams(layoutParams);
        } else if (holder instanceof RankViewHolder) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            // Rank rows show only the first item of the rank theme, so that item list must not be
            // empty.
            rankViewHolder.cover.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty((Object) entity.getRankTheme().getItems().get(0).getCoverUrl())));
            rankViewHolder.name.setText(StringUtils.safeToStringOrEmpty((Object) entity.getRankTheme().getItems().get(0).getMangaName()));
            rankViewHolder.content.setText(StringUtils.safeToStringOrEmpty((Object) entity.getRankTheme().getItems().get(0).getIntro()));
            // The update line is the str_update_to string resource followed by the newest-content
            // text.
            rankViewHolder.update.setText(ManhuarenApplication.getInstance().getString(R.string.str_update_to) + StringUtils.safeToStringOrEmpty((Object) entity.getRankTheme().getItems().get(0).getNewestContent()));
            // Every rank row gets the same h_icon_rank1 image and is made visible, whatever its
            // position in the list.
            rankViewHolder.rankIcon.setImageResource(R.mipmap.h_icon_rank1);
            rankViewHolder.rankIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list; otherwise the entity's own viewType, which
        // onCreateViewHolder compares against ITEM_TYPE ordinals.
        if (themes == null || themes.size() == 0) {
            return -1;
        }
        return themes.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }

    /**
     * Each holder looks up its child views once, at creation, so binding a recycled row does not
     * search the view tree again.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        private VerticalTextView noticeView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            noticeView = (VerticalTextView) itemView.findViewById(R.id.tv_notice);
        }
    }

    public static class MangaTitleViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView icon;
        private TextView content;

        public MangaTitleViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    public static class ThreeMangaViewHolder extends RecyclerView.ViewHolder {

        private VerticalMangaView mangaView1;
        private VerticalMangaView mangaView2;
        private VerticalMangaView mangaView3;

        public ThreeMangaViewHolder(View itemView) {
            super(itemView);
            mangaView1 = (VerticalMangaView) itemView.findViewById(R.id.mangaview1);
            mangaView2 = (VerticalMangaView) itemView.findViewById(R.id.mangaview2);
            mangaView3 = (VerticalMangaView) itemView.findViewById(R.id.mangaview3);
        }
    }

    public static class TwoMangaViewHolder extends RecyclerView.ViewHolder {

        private VerticalMangaView mangaView1;
        private VerticalMangaView mangaView2;

        public TwoMangaViewHolder(View itemView) {
            super(itemView);
            mangaView1 = (VerticalMangaView) itemView.findViewById(R.id.mangaview1);
            mangaView2 = (VerticalMangaView) itemView.findViewById(R.id.mangaview2);
        }
    }

    /**
     * The single-cell layout uses the same mangaview1 id as the two- and three-cell layouts.
     */
    public static class OneMangaViewHolder extends RecyclerView.ViewHolder {

        private VerticalMangaView mangaView;

        public OneMangaViewHolder(View itemView) {
            super(itemView);
            mangaView = (VerticalMangaView) itemView.findViewById(R.id.mangaview1);
        }
    }

    public static class RankTitleViewHolder extends RecyclerView.ViewHolder {

        private ImageView background;

        private ImageView moreIcon;

        public RankTitleViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.iv_bg);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Views for one ranked entry: cover image, name, intro text, update line and rank badge.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView cover;
        private TextView name;
        private TextView content;
        private TextView update;
        private ImageView rankIcon;


        public RankViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_manga_conver);
            name = (TextView) itemView.findViewById(R.id.tv_manga_name);
            content = (TextView) itemView.findViewById(R.id.tv_manga_content);
            update = (TextView) itemView.findViewById(R.id.tv_manga_update);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
        }
    }

    /**
     * Ordinals are the int view types, from TYPE_HEAD at 0 to TYPE_RANK at 7.
     * HomeThemeEntity.getViewType() values must follow the same numbering, so reordering or
     * inserting constants changes which layout each stored value selects.
     */
    public enum ITEM_TYPE {
        TYPE_HEAD,
        TYPE_MANGA_TITLE,
        TYPE_ONE_MANGAVIEW,
        TYPE_TWO_MANGAVIEW,
        TYPE_THREE_MANGAVIEW,
        TYPE_MORE,
        TYPE_RANK_TITLE,
        TYPE_RANK;
    }

}
