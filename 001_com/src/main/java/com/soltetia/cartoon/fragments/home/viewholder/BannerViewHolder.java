/*
 * Shows a RecyclerView row holding a paged carousel of BannerCommView pages, with a row of dot
 * indicators and, in banner mode, timed auto advance. bind builds page views once per entity and
 * caches them on it, detaches them from containers recorded on the entity, installs a fresh
 * adapter and restores the saved page. The entity's position is shared state: the page listener
 * writes it, and refreshBanner, scrollRunnable and the dots read it. In banner mode refreshBanner
 * times the next advance on a main-thread handler and may hand the current page an ad, replacing
 * or dropping that page when none is available.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.bean.BannerAdBean;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.fragments.home.BannerCommView;
import com.soltetia.cartoon.fragments.home.BannerDescriptor;
import com.soltetia.cartoon.fragments.home.ExternalViewPager;

import java.util.ArrayList;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Posts to the main looper, so scrollRunnable always runs on the UI thread, where ViewPager
     * page changes have to happen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private View itemView;
    private View divider;

    private RelativeLayout bottomBackground;

    private ViewPager viewPager;
    private LinearLayout pointLayout;

    private BannerPagerAdapter pagerAdapter;

    /**
     * Read only by refreshBanner, so a change made through setAutoPlay takes effect at the next
     * page selection or bind.
     */
    private boolean autoPlay;

    /**
     * The last entity accepted by bind. The page listener, scrollRunnable and refreshBanner all
     * dereference it, so none of them may run before the first bind that gets past the empty
     * check.
     */
    private ModularBannerEntity entity;

    /**
     * The pages currently shown. The adapter reads this field directly, so reassigning it changes
     * what the pager sees after the next notify or setAdapter.
     */
    public ArrayList<BannerCommView> bannerViews;

    public BannerViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        pagerAdapter = new BannerPagerAdapter();
        divider = itemView.findViewById(R.id.line);
        bottomBackground = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_bg);
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_content);
        pointLayout = (LinearLayout) itemView.findViewById(R.id.ll_point);

        // Registered once per holder. Each selected page is written back to the entity so the
        // position survives rebinding, and refreshBanner then re-times auto play for that page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                entity.setPosition(i);
                refreshBanner();
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Prepares the row for one entity. It sizes the pager to width by height, builds or reuses the
     * page views stored on the entity, and detaches them from any earlier pager. It then installs
     * a fresh adapter, rebuilds the dots and restores the entity's saved page. An entity with no
     * banner items is skipped and leaves the holder as it was.
     */
    public void bind(final Context context, final ModularBannerEntity entity, ExternalViewPager externalViewPager,
                     final int width, final int height) {
        //无数据不展示
        if (entity == null || StringUtils.isEmptyList(entity.getBannerEntities()))
            return;
        // Set only after the empty check, so a skipped bind keeps the previous entity as the
        // target of the listener and the runnable.
        this.entity = entity;
        //用于外侧ViewPager嵌套
        if (externalViewPager != null) {
            // Handed over on every bind, so the external pager always refers to this holder's
            // inner ViewPager.
            externalViewPager.setViewPager(viewPager);
        }
        //-----------底部背景-----------
        if (!entity.isBanner()) {
            // The non-banner branch clears the ALIGN_PARENT_RIGHT rule (a subject of 0 removes it)
            // before centering the dots. Both branches hide the divider and make the bottom strip
            // transparent.
            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
            pointLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            pointLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pointLayout.setLayoutParams(pointLayoutParams);

            divider.setVisibility(View.GONE);

            bottomBackground.setBackgroundResource(android.R.color.transparent);
        } else {
            RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
            pointLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pointLayout.setLayoutParams(pointLayoutParams);

            divider.setVisibility(View.GONE);

            bottomBackground.setBackgroundResource(android.R.color.transparent);
        }
        //-----------底部背景-----------
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The same width and height are given to each page built below, so the pages match the
        // pager.
        params.width = width;
        params.height = height;
        viewPager.setLayoutParams(params);
        //-----------轮播-----------
        if (StringUtils.isEmptyList(entity.getListViews())) {
            // First bind of this entity: one BannerCommView is made per banner item, in item
            // order.
            bannerViews = new ArrayList<>();
            for (final ModularBannerEntity.BannerItem item : entity.getBannerEntities()) {
                BannerCommView view = new BannerCommView(itemView.getContext());
                view.setViewWidth(width);
                view.setViewHeight(height);
                final BannerDescriptor descriptor = view.getDescriptor();
                descriptor.setUrl(item.getImgUrl());
                // Banner pages carry the item id in their descriptor and get no click listener.
                // Other pages open the item's route URL when it is not blank and otherwise
                // navigate by skip type.
                if (entity.isBanner()) {
                    descriptor.setIndex(item.getId());
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!StringUtils.isBlank(item.getRouteUrl())) {
                                //跳转路由
                                Navigator.openClassOrUrl(context, item.getRouteUrl(), item.getRouteParams());
                            } else {
                                Navigator.openByType(context, item.getSkipType(), item.getTitle(), item.getSkipId(), item.getSkipUrl());
                            }
                        }
                    });
                }
                descriptor.setVisible(true);
                view.setDescriptor(descriptor);
                bannerViews.add(view);
            }
            // A view can have only one parent, and the cached pages may still sit in a pager from
            // an earlier bind. They are therefore removed from this pager and from every container
            // the entity recorded before the map is cleared.
            viewPager.removeAllViews();
            for (Long l : entity.getContainer().keySet()) {
                entity.getContainer().get(l).removeAllViews();
            }
            entity.getContainer().clear();
            // A new adapter makes the pager drop its old pages and instantiate the current list
            // from scratch.
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Cached on the entity, so the next bind of the same entity takes the else branch and
            // reuses these views.
            entity.setListViews(bannerViews);
        } else {
            bannerViews = entity.getListViews();
            viewPager.removeAllViews();
            for (Long l : entity.getContainer().keySet()) {
                entity.getContainer().get(l).removeAllViews();
            }
            entity.getContainer().clear();
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }
        //dot
        buildIndicator();
        // The indicator is set early only when the external pager's current item differs from the
        // saved position; refreshBanner just below updates it in every case.
        if (externalViewPager != null && externalViewPager.getCurrentItem() != entity.getPosition()) {
            updateIndicator(entity.getPosition(), entity.getBannerEntities());
        }
        // Runs before the saved page is restored. If setCurrentItem below changes the page,
        // onPageSelected calls refreshBanner again for that page.
        refreshBanner();
        //初始化滚动位置
        viewPager.setCurrentItem(entity.getPosition());
    }

    /**
     * Stores the flag only; no timer is started or cancelled until refreshBanner runs.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Applies at once: refreshBanner cancels any pending advance and, in banner mode, schedules a
     * new one only if autoPlay is now true.
     */
    public void setAutoPlayAndRefresh(boolean autoPlay) {
        this.autoPlay = autoPlay;
        refreshBanner();
    }

    /**
     * Cancels the pending advance. The next page selection still calls refreshBanner, which
     * reposts it while autoPlay is true.
     */
    public void stopAutoScroll() {
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Moves one page forward and wraps around. With 3 items at position 2, i becomes 3, which is
     * out of range, so it goes to 0; with a single item the target is page 0 again. It runs once
     * per post, and the next post comes from refreshBanner when a page is selected.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int i = entity.getPosition() + 1;
            if (!StringUtils.isIndexInRange(i, entity.getBannerEntities().size())) {
                i = 0;
            }
            //从当前选中位置开始滚动
            viewPager.setCurrentItem(i);
        }
    };

    private void refreshBanner() {
        // Captured as finals at call time, so the ad callbacks below act on this page index and
        // this list even if the user has moved on.
        final int i = entity.getPosition();
        final ArrayList<ModularBannerEntity.BannerItem> entities = entity.getBannerEntities();
        updateIndicator(i, entities);
        if (entity.isBanner()) {
            // Cancelling first keeps at most one advance pending; without it every page change
            // would add another timer.
            handler.removeCallbacks(scrollRunnable);
            //自动轮播情况
            if (autoPlay && !StringUtils.isEmptyList(entities) && StringUtils.isIndexInRange(i, entities.size())) {
                BannerAdBean.Ad ad = entities.get(i).getAd();
                // The next advance waits for this item's showDuration in milliseconds, so each
                // page can stay up for its own time.
                handler.postDelayed(scrollRunnable, entities.get(i).getShowDuration());
                if (ad != null && StringUtils.isIndexInRange(i, bannerViews.size())) {
                    bannerViews.get(i).setAds(ad.getAds(), i, new BannerCommView.AdListener() {
                        // Title and image are copied into the item only when the ad is for the
                        // page captured as i and that index is still in range.
                        @Override
                        public void onAdReady(int currentPage, String title, String imgUrl) {
                            //修正标题与图片，确保和广告内容一致
                            if (currentPage == i && !StringUtils.isEmptyList(entity.getBannerEntities())
                                    && StringUtils.isIndexInRange(i, entity.getBannerEntities().size())) {
                                entity.getBannerEntities().get(i).setTitle(title);
                                entity.getBannerEntities().get(i).setImgUrl(imgUrl);
                            }
                            if (entity.getPosition() != currentPage)
                                return;
                        }
                        // Drops page i. With surplus items left, the first one is appended to
                        // entities and a new view for it to listViews, so the count stays the
                        // same: entities A, B, C with surplus D and i = 1 become A, C, D. With no
                        // surplus the page is removed and the count shrinks by one.
                        @Override
                        public void onNoAd() {
                            //移除当前显示的Banner，若有剰余内容替换
                            ArrayList<ModularBannerEntity.BannerItem> bannerEntitiesSurplus = entity.getBannerEntitiesSurplus();
                            ArrayList<BannerCommView> listViews = entity.getListViews();
                            try {
                                if (listViews != null &&
                                        !StringUtils.isEmptyList(bannerEntitiesSurplus)) {
                                    ModularBannerEntity.BannerItem surplus = bannerEntitiesSurplus.get(0);
                                    // Appending before remove(i) leaves index i pointing at the
                                    // same item, because the new entry goes after it.
                                    entities.add(surplus);
                                    bannerEntitiesSurplus.remove(0);
                                    // The view is detached from every recorded container first, so
                                    // the dropped view does not stay inside a pager.
                                    removeFromContainers(entity, listViews.get(i));
                                    entities.remove(i);
                                    listViews.remove(i);
                                    BannerCommView view = new BannerCommView(itemView.getContext());
                                    BannerDescriptor descriptor = view.getDescriptor();
                                    descriptor.setUrl(surplus.getImgUrl());
                                    if (entity.isBanner()) {
                                        descriptor.setIndex(surplus.getId());
                                    }
                                    descriptor.setVisible(true);
                                    view.setDescriptor(descriptor);
                                    listViews.add(view);
                                    // Because getItemPosition returns POSITION_NONE, this makes
                                    // the pager destroy and re-create every page from the changed
                                    // list.
                                    pagerAdapter.notifyDataSetChanged();
                                } else if (listViews != null) {
                                    removeFromContainers(entity, listViews.get(i));
                                    entities.remove(i);
                                    listViews.remove(i);
                                    pagerAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Resets every dot to normal, then marks the dot at the pager's current item. The range check
     * is on i, while the marked dot follows the pager. Nothing changes when the list is empty or i
     * is out of range.
     */
    private void updateIndicator(int i, ArrayList<ModularBannerEntity.BannerItem> entities) {
        if (!StringUtils.isEmptyList(entities)
                && StringUtils.isIndexInRange(i, entities.size())) {
            for (int j = 0; j < pointLayout.getChildCount(); j++) {
                View child = pointLayout.getChildAt(j);
                child.setBackgroundResource(R.mipmap.icon_white_point_normal);
            }
            View currentChild = pointLayout.getChildAt(viewPager.getCurrentItem());
            currentChild.setBackgroundResource(R.mipmap.icon_white_point_select);
        }
    }

    /**
     * 建立轮播图上的指示点
     */
    private void buildIndicator() {
        // With no pages, the old dots stay as they were.
        if (StringUtils.isEmptyList(bannerViews)) {
            return;
        }
        pointLayout.removeAllViews();
        for (int i = 0; i < bannerViews.size(); i++) {
            // Each dot is a square of the space_8 dimension with space_4 margins left and right,
            // converted to whole pixels by the cast.
            int width = (int) itemView.getContext().getResources().getDimension(R.dimen.space_8);
            int margin = (int) itemView.getContext().getResources().getDimension(R.dimen.space_4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.setMargins(margin, 0, margin, 0);
            View v = new View(itemView.getContext());
            v.setBackgroundResource(R.mipmap.icon_white_point_normal);
            pointLayout.addView(v, params);
        }
        // Dots are hidden only for a single non-banner page; a banner with one page still shows
        // its single dot.
        if (!entity.isBanner() && bannerViews.size() == 1) {
            pointLayout.setVisibility(View.GONE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages are the holder's bannerViews. Each instantiateItem records its container on the
     * entity, so later binds and removals can find and detach the views.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        public ArrayList<BannerCommView> getBannerViews() {
            return bannerViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The guard covers positions past the end, which can occur after onNoAd has shrunk
            // bannerViews.
            if (!StringUtils.isEmptyList(bannerViews) && StringUtils.isIndexInRange(position, bannerViews.size())) {
                container.removeView(bannerViews.get(position));
                removeFromContainers(entity, bannerViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view may still hang in another container, and a view can have only one parent,
            // so it is detached everywhere before addView.
            final BannerCommView view = bannerViews.get(position);
            if (container != null) {
                container.removeView(view);
            }
            removeFromContainers(entity, view);
            container.addView(view);
            // Each container is recorded once, keyed by the current time in milliseconds.
            if (!entity.getContainer().containsValue(container)) {
                entity.addContainer(System.currentTimeMillis(), container);
            }
            // The descriptor is applied to the view each time it is attached.
            view.bindDescriptor();
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged rebuilds them all; pages can
            // be removed or replaced at any index.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Returns zero before the first bind, while bannerViews is still null.
            return bannerViews == null ? 0 : bannerViews.size();
        }

        /**
         * 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 equal( == )的
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 遍历移除View所在的ViewGroup
     */
    private void removeFromContainers(ModularBannerEntity entity, BannerCommView view) {
        // A null entity has no recorded containers. Removing a view from a group that does not
        // hold it does nothing, so every recorded container can be tried.
        if (entity != null) {
            for (Long l : entity.getContainer().keySet()) {
                entity.getContainer().get(l).removeView(view);
            }
        }
    }
}
