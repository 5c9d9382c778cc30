/*
 * Turns a flat list of HomeBaseEntity rows into the home screen's RecyclerView rows, one layout
 * and view holder per row kind. Each row's view type is the ordinal of the ITEM_TYPE its entity
 * reports. onCreateViewHolder inflates the matching layout for that ordinal. onBindViewHolder then
 * picks a branch by the holder's class, casts the entry to the concrete entity that holder
 * expects, and for banner and manga rows works out pixel sizes from the screen width. The adapter
 * remembers the last real banner holder so that setAutoPlay can reach the banner on screen, and
 * onViewRecycled stops scrolling in banner and notice rows. addItems and clearItems change the
 * list without notifying RecyclerView, so callers do that themselves.
 */
package com.soltetia.cartoon.fragments.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularCrRankEntity;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.soltetia.cartoon.entity.ModularMyMangaEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.entity.ModularRankSectionEntity;
import com.soltetia.cartoon.fragments.home.viewholder.BannerViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.HomeMoreViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.LoginHeadViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MangaSectionViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MoreSectionViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.MyMangaViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.NoticeMenuViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.RankAdViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.RankHeaderViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.RankItemViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.RankSectionViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.SpacingViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.ThreeMangaViewHolder;
import com.soltetia.cartoon.fragments.home.viewholder.TwoMangaViewHolder;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class HomeModularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Handed to most holders at bind time, and to RankAdViewHolder when it is created.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Created in the constructor and never replaced, so it is never null; getItems hands out this
     * same list.
     */
    private List<HomeBaseEntity> items;
    /**
     * Passed to every ad row on bind; it stays null until setListener is called.
     */
    private RankAdViewHolder.AdFallbackCallback listener;

    /**
     * Whatever value is set when a banner row binds is what that row receives.
     */
    private ExternalViewPager viewPager;
    /**
     * Last requested auto-play state; each real banner row is given it just before it binds.
     */
    private boolean autoPlay = false;

    /**
     * The most recently bound holder whose entity has isBanner() true; it stays null until such a
     * row binds.
     */
    private BannerViewHolder bannerHolder;
    public HomeModularAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }
    /**
     * Appends after any existing rows and keeps duplicates; a null list is ignored.
     */
    public void addItems(List<HomeBaseEntity> items) {
        if (items!=null){
            this.items.addAll(items);
        }
    }
    public void setListener(RankAdViewHolder.AdFallbackCallback listener) {
        this.listener = listener;
    }
    /**
     * Returns the live backing list, so changes made through it show up in the adapter once it is
     * notified.
     */
    public List<HomeBaseEntity> getItems(){
        return items;
    }
    public void clearItems() {
        this.items.clear();
    }
    /**
     * Stores the flag for banners bound later, and if a banner is already bound, also pushes the
     * flag to it and refreshes it at once.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (bannerHolder!=null){
            bannerHolder.setAutoPlayAndRefresh(autoPlay);
        }
    }

    public void setViewPager(ExternalViewPager viewPager) {
        this.viewPager = viewPager;
    }
    /**
     * Compares viewType against each ITEM_TYPE ordinal in turn. TYPE_DIVISION and TYPE_NOTICE have
     * no branch, so for those holder stays null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.TYPE_BANNER.ordinal()) {//轮播图
            View view = inflater.inflate(R.layout.item_home_banner, parent, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()) {//顶部导航
            View view = inflater.inflate(R.layout.h_recommend_head, parent, false);
            holder = new NoticeMenuViewHolder(view);
        }else if (viewType == ITEM_TYPE.TYPE_TABLE.ordinal()) {//首页分割标记
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_title, parent, false);
            holder = new HomeMoreViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_SPACING.ordinal()) {//空隙
            View view = inflater.inflate(R.layout.item_home_recyclerview_spacing, parent, false);
            holder = new SpacingViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MORE.ordinal()) {//数据部分头部title
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_more, parent, false);
            holder = new MoreSectionViewHolder(view);
        }  else if (viewType == ITEM_TYPE.TYPE_RANK_TABLE.ordinal()) {//排行榜的头部
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_rank_title, parent, false);
            holder = new RankHeaderViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_RANK.ordinal()) {//排行item
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_rank, parent, false);
            holder = new RankItemViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_ONE_MANGA_VIEW.ordinal()) {//一行漫画
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_one_mangaview, parent, false);
            holder = new MangaSectionViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_TWO_MANGA_VIEW.ordinal()) {//2行漫画
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_two_mangaview, parent, false);
            holder = new TwoMangaViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_THREE_MANGA_VIEW.ordinal()) {//3行漫画
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_three_mangaview, parent, false);
            holder = new ThreeMangaViewHolder(view);
        }

        else if (viewType == ITEM_TYPE.TYPE_RANK_ADS.ordinal()) {//广告
            View view = inflater.inflate(R.layout.item_home_rank_ad, parent, false);
            // The only holder here that takes the context in its constructor; the others get it,
            // if at all, at bind time.
            holder = new RankAdViewHolder(view, context);
        } else if (viewType == ITEM_TYPE.TYPE_VIP_LOGIN.ordinal()) {//VIP登陆部分
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_login, parent, false);
            holder = new LoginHeadViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_CR_RANK.ordinal()) {
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_cr_rank, parent, false);
            holder = new RankSectionViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MY_MANGA.ordinal()) {
            View view = inflater.inflate(R.layout.h_recommend_recyclerview_item_my_manga, parent, false);
            holder = new MyMangaViewHolder(view);
        }
        return holder;
    }

    /**
     * Dispatch is by holder class, and each cast assumes the entry's class matches the type it
     * reported. An entry that reports TYPE_RANK but is not a ModularRankSectionEntity would throw
     * ClassCastException. Spacing rows have no branch and are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            ModularBannerEntity banner = (ModularBannerEntity) items.get(position);
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            int screenWidth = ManhuarenApplication.getScreenWidth();
            // Multiplying before dividing keeps integer precision; on a 1080 px wide screen, 800 *
            // 1080 / 1280 = 675 px.
            int screenHeight = 800 * screenWidth / 1280;//高度

            // Entries that are not real banners use the flatter 164:375 ratio; at 1080 px wide
            // that is 177120 / 375 = 472 px, with the fraction dropped.
            if (!banner.isBanner()) {
                screenHeight = 164 * screenWidth / 375;
            }

            // Only real banners are tracked and given the auto-play flag, and the flag is set
            // before bind so bind already sees it.
            if (banner.isBanner()) {
                this.bannerHolder = bannerHolder;
                bannerHolder.setAutoPlay(autoPlay);
            }
            bannerHolder.bind(context, banner, viewPager, screenWidth, screenHeight);
        } else if (holder instanceof NoticeMenuViewHolder) {
            NoticeMenuViewHolder viewHolder = (NoticeMenuViewHolder) holder;
            HomeHeadEntity homeHeadEntity = (HomeHeadEntity) items.get(position);
            viewHolder.bindData(context, homeHeadEntity);
        } else if (holder instanceof HomeMoreViewHolder) {//首页分割标记
            HomeMoreViewHolder viewHolder = (HomeMoreViewHolder) holder;
            HomeBaseEntity entity = items.get(position);
            viewHolder.bind(entity);
        }  else if (holder instanceof MoreSectionViewHolder) {//头部分割欄
            MoreSectionViewHolder viewHolder = (MoreSectionViewHolder) holder;
            HomeBaseEntity entity = items.get(position);
            viewHolder.bindData(context,entity);
        }  else if (holder instanceof MangaSectionViewHolder) {//1行的漫画
            int screenWidth = ManhuarenApplication.getScreenWidth();
            // Uses the same 164:375 ratio as a non-banner entry; 1080 px gives 472 px.
            int screenHeight = 164 * screenWidth / 375;
            ModularMangaEntity entity = (ModularMangaEntity) items.get(position);
            MangaSectionViewHolder viewHolder = (MangaSectionViewHolder) holder;
            viewHolder.bind(context,entity, screenWidth, screenHeight);
        }  else if (holder instanceof TwoMangaViewHolder) {//2行的漫画
            int screenWidth = ManhuarenApplication.getScreenWidth();
            // getDimension returns pixels as a float, and the cast truncates them. With a 10 px
            // margin on 1080 px, each of the two columns is (1080 - 10) / 2 = 535 px wide and 133
            // * 535 / 187 = 380 px high.
            int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_1);
            int itemWidth = (screenWidth - margin) / 2;
            int screenHeight = 133 * itemWidth / 187;
            ModularMangaEntity entity = (ModularMangaEntity) items.get(position);
            TwoMangaViewHolder viewHolder = (TwoMangaViewHolder) holder;
            viewHolder.bind(context,entity,itemWidth, screenHeight);
        }  else if (holder instanceof ThreeMangaViewHolder) {//3行的漫画
            int screenWidth = ManhuarenApplication.getScreenWidth();
            // Three columns share the width minus one margin. With 20 px on 1080 px, itemWidth =
            // 1060 / 3 = 353 and height = 353 / 0.75 = 470 px, which is 4:3 portrait.
            int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_2);
            int itemWidth = (screenWidth - margin) / 3;
            int screenHeight = (int) (itemWidth / 0.75F);
            ModularMangaEntity entity = (ModularMangaEntity) items.get(position);
            ThreeMangaViewHolder viewHolder = (ThreeMangaViewHolder) holder;
            viewHolder.bind(context,entity,itemWidth, screenHeight);
        }  else if (holder instanceof RankHeaderViewHolder) {//舒心推荐标题
            RankHeaderViewHolder viewHolder = (RankHeaderViewHolder) holder;
            // Needs only the context; the entry at this position is not read.
            viewHolder.bind(context);
        }else if (holder instanceof RankItemViewHolder) {//排行item
            RankItemViewHolder viewHolder = (RankItemViewHolder) holder;
            ModularRankSectionEntity entity = (ModularRankSectionEntity) items.get(position);
            // The cast below fixes TYPE_RANK rows to ModularRankSectionEntity; the ad row below it
            // receives the same entry twice, once cast and once as the base type, together with
            // listener.
            viewHolder.bind(context, entity);
        } else if (holder instanceof RankAdViewHolder) {//广告
            ((RankAdViewHolder) holder).bind((ModularRankAdEntity) items.get(position), items.get(position), listener);
        } else if (holder instanceof LoginHeadViewHolder) {//VIP登陆部分
            ((LoginHeadViewHolder) holder).bindData(context, (HomeHeadEntity) items.get(position));
        } else if (holder instanceof RankSectionViewHolder) {
            ((RankSectionViewHolder) holder).bindData((ModularCrRankEntity) items.get(position));
        } else if (holder instanceof MyMangaViewHolder) {
            ((MyMangaViewHolder) holder).bindData((ModularMyMangaEntity) items.get(position));
        }

    }

    /**
     * Stops timers in the two auto-scrolling row kinds when RecyclerView recycles them; the other
     * holders need no cleanup here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).stopAutoScroll();
        }else if (holder instanceof NoticeMenuViewHolder) {
            ((NoticeMenuViewHolder) holder).stopNoticeScroll();
        }
    }

    /**
     * items is never null, so a null entry or a negative position both fall back to TYPE_SPACING.
     * A position past the end still calls get and throws. Example: an entry reporting TYPE_RANK
     * yields ordinal 11.
     */
    @Override
    public int getItemViewType(int position) {
        return items != null && position >= 0 ? (items.get(position) == null ? ITEM_TYPE.TYPE_SPACING.ordinal() : items.get(position).getItemType().ordinal()) : ITEM_TYPE.TYPE_SPACING.ordinal();
    }

    @Override
    public int getItemCount() {
        // Because the list always exists, this is simply its size; 0 after clearItems.
        return items == null ? 0 : items.size();
    }

    /**
     * The returned listener's onClick has an empty body, so a click on it has no effect.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * View types are these constants' ordinals, which getItemViewType and onCreateViewHolder both
     * compute. Inserting or reordering constants therefore changes the ids on both sides together.
     */
    public enum ITEM_TYPE {
        TYPE_BANNER,//广告轮播图
        TYPE_HEAD,//顶部导航
        TYPE_SPACING,//空隙
        TYPE_TABLE,//首页分割标记
        TYPE_MORE,//数据部分头部title
        TYPE_ONE_MANGA_VIEW,//首页下更多视图
        TYPE_TWO_MANGA_VIEW,
        TYPE_THREE_MANGA_VIEW,
        TYPE_DIVISION,//间隔符，暂时用不到
        TYPE_RANK_TABLE,//排行榜的头部
        TYPE_CR_RANK,//舒心推荐
        TYPE_RANK,//排行item
        TYPE_RANK_ADS,//排行的广告
        TYPE_NOTICE,//暂无使用
        TYPE_VIP_LOGIN,//VIP登陆部分
        TYPE_MY_MANGA//我的漫画
    }
}
