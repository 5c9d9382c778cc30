/*
 * Shows manga categories as titled pages, each holding a grid of subcategories, and routes taps on
 * those subcategories to other screens. Data is loaded cache first: loadData draws whatever
 * CategoryBean SaveDataStore holds, then fetchCategories requests fresh data, sending the cached
 * version. Responses are saved in onAsyncPreSuccess and drawn in onSuccess. showCategories builds
 * one SubcategoryGridAdapter per category, keeps it in the adapters map keyed by category type,
 * and calls loadSubcategories, which fills that adapter the same cache-then-network way. The
 * loading indicator belongs to the host HomeActivity, so every request path shows or hides it
 * there.
 */
package com.soltetia.cartoon.fragments;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.HomeMangaMoreActivity;
import com.soltetia.cartoon.activities.MangaListActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.adapter.SubcategoryGridAdapter;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.BookClassifyView;
import com.soltetia.cartoon.common.view.ClassifyDescriptor;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 分类
 */
public class ClassifyFragment extends BaseFragment {

    private BookClassifyView classifyView;
    private ImageView searchButton;

    private View requestErrorView;
    private Button retryButton;

    /**
     * Category list of the bean most recently drawn by showCategories; replaced on each redraw.
     */
    private ArrayList<CategoryBean.Category> categories;
    /**
     * One grid adapter per category page, keyed by category type; updateSubcategories looks
     * adapters up here and onResume refreshes them all. If two categories share a type, the later
     * one's adapter replaces the earlier in the map.
     */
    private HashMap<Integer, SubcategoryGridAdapter> adapters;
    /**
     * Cached host activity, filled lazily by getHomeActivity.
     */
    private HomeActivity homeActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_classify;
    }

    @Override
    protected void initData() {
        // Must exist before showCategories runs, since it puts into the map without a null check.
        adapters = new HashMap<>();
    }

    @Override
    protected void initViews(View contentView) {
        classifyView = contentView.findViewById(R.id.cfv_classify);

        searchButton = contentView.findViewById(R.id.iv_right);
        searchButton.setImageResource(R.mipmap.h_icon_search_black);
        searchButton.setVisibility(View.VISIBLE);

        requestErrorView = contentView.findViewById(R.id.view_request_error);
        // Starts hidden; the fetch callbacks show it only when a request fails and there was no
        // cached category data to draw.
        requestErrorView.setVisibility(View.GONE);
        retryButton = contentView.findViewById(R.id.btn_again_request);
    }

    /********************************************************************************
     *                             overwrite from BaseFragment
     *******************************************************************************/

    @Override
    public boolean loadData() {
        // Categories are drawn and fetched when the base class returns false, and also whenever
        // nothing is cached, whatever the base class returns.
        boolean skip = super.loadData();
        CategoryBean bean = SaveDataStore.getCategory();
        if (!skip || (bean == null)) {
            // A null bean draws nothing here, leaving the fetch to fill the page when it succeeds.
            showCategories(bean);
            fetchCategories(bean);
        }
        // Returns false on every path, whatever work was done.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws every grid on resume so rows show current adapter data.
        if ((null != adapters) && (adapters.size() > 0)) {
            Iterator<SubcategoryGridAdapter> iterator = adapters.values().iterator();
            while (iterator.hasNext()) {
                SubcategoryGridAdapter adapter = iterator.next();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /********************************************************************************
     *                             initialization listeners
     *******************************************************************************/

    @Override
    protected void initListeners() {
        // Both views get the same kind of listener, which dispatches on the view id.
        searchButton.setOnClickListener(createClickListener());
        retryButton.setOnClickListener(createClickListener());
    }

    /********************************************************************************
     *                             onClick & clickable
     *******************************************************************************/

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Fetches show the indicator on the host activity, so it must be hidden there as well.
        getHomeActivity().hideLoading();
    }

    /**
     * 创建事件监听器
     *
     * @return return click listener
     */
    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_right) {
                    // 搜索
                    Intent searchIntent = new Intent(v.getContext(), SearchActivity.class);
                    startActivity(searchIntent);
                } else if (id == R.id.btn_again_request) {
                    // 重新请求
                    CategoryBean bean = SaveDataStore.getCategory();
                    // Retry only acts when nothing is cached; with cached data the tap does
                    // nothing.
                    if (bean == null) {
                        showCategories(bean);
                        fetchCategories(bean);
                    }
                }
            }
        };
    }

    /********************************************************************************
     *                             Data Methods
     *******************************************************************************/

    private void showCategories(CategoryBean bean) {
        // A null bean leaves the current pages as they are.
        if (null != bean) {
            categories = bean.getMangaCategory();
            ClassifyDescriptor descriptor = classifyView.getDescriptor();
            ArrayList<String> categoryTitles = new ArrayList<>();
            ArrayList<View> pages = new ArrayList<>();

            // Each category yields one title and one page at the same index, so titles and pages
            // stay paired in the descriptor.
            for (CategoryBean.Category category : bean.getMangaCategory()) {
                categoryTitles.add(category.getCategoryName());

                LayoutInflater lif = LayoutInflater.from(contentView.getContext());
                // Inflated with no parent; the page is attached later by classifyView through the
                // descriptor.
                View page = lif.inflate(R.layout.ll_classify_item, null);

                GridView classifyGrid = (GridView) page.findViewById(R.id.gv_classify);
                SubcategoryGridAdapter adapter = new SubcategoryGridAdapter(activity);
                adapter.setOnSubcategoryClickListener(new SubcategoryGridAdapter.OnSubcategoryClickListener() {

                    @Override
                    public void onSubcategoryClick(int position, SubcategoryBean.Subcategory bean) {
                        handleSubcategoryClick(bean);
                    }
                });
                // Registered before loadSubcategories below, because that call can reach
                // updateSubcategories at once from cache, and updateSubcategories reads the
                // adapter from this map.
                adapters.put(category.getCategoryType(), adapter);
                classifyGrid.setAdapter(adapter);
                loadSubcategories(category.getCategoryType(), category);
                pages.add(page);
            }
            // The descriptor taken from the view is updated, set back, and fillData then rebuilds
            // tabs and pages from it.
            descriptor.setTitles(categoryTitles);
            descriptor.setPages(pages);
            classifyView.setDescriptor(descriptor);
            classifyView.fillData();
        }
    }

    /**
     * 子分类条目点击事件
     *
     * @param bean The Bean
     */
    private void handleSubcategoryClick(SubcategoryBean.Subcategory bean) {
        if (bean != null) {
            // Types 1 and 2 open nothing but still fall through to the tracking calls below.
            if ((bean.getSkipType() == 1) || (bean.getSkipType() == 2)) {
                // 这两种类型不打开页面
            } else if (bean.getSkipType() == 3) {
                openHomeMangaMore(HomeMangaMoreActivity.TYPE_ORIGINAL);
            } else if (bean.getSkipType() == 4) {
                // 最近更新
                openHomeMangaMore(HomeMangaMoreActivity.TYPE_UPDATE);
            } else if (bean.getSkipType() == 5) {
                // 跳转漫画列表
                if (null == bean.getSkipParam()) {
                    // Type 5 with no skip parameter returns here, before tracking, so such taps
                    // are not recorded.
                    return;
                }
                // Title, id and type for the list screen come from the subcategory name and its
                // skip parameter.
                Intent i = new Intent(activity, MangaListActivity.class);
                i.putExtra("mangaListTitle", bean.getSubcategoryName());
                i.putExtra("mangaListId", bean.getSkipParam().getSubcategory());
                i.putExtra("mangaListType", bean.getSkipParam().getCategory());
                startActivity(i);
            } else if (bean.getSkipType() == 6) {
                // 新番收录
                openHomeMangaMore(HomeMangaMoreActivity.TYPE_RELEASE);
            } else if (bean.getSkipType() == 7) {
                // 排行榜
                Intent rankingIntent = new Intent(activity, RankingActivity.class);
                activity.startActivity(rankingIntent);
            } else if (bean.getSkipType() == 8) {
                openHomeMangaMore(HomeMangaMoreActivity.TYPE_OVER);
            }
            // 标签统计
            UmengEvents.trackClassifySkip(activity, bean.getSkipType());

            // Types 7, 6 and 4 are recorded under fixed labels; every other type uses the
            // subcategory's own name.
            if (bean.getSkipType() == 7) {
                // 点击了排行榜
                UmengEvents.trackClassifyItemClick(activity, "排行版");
            } else if (bean.getSkipType() == 6) {
                // 点击了新番收录
                UmengEvents.trackClassifyItemClick(activity, "新番收录");
            } else if (bean.getSkipType() == 4) {
                // 点击了最近更新
                UmengEvents.trackClassifyItemClick(activity, "最近更新");
            } else {
                UmengEvents.trackClassifyItemClick(activity, bean.getSubcategoryName());
            }
        }
    }

    /**
     * Opens the shared more-manga screen; the type extra selects which list it shows.
     */
    private void openHomeMangaMore(int type) {
        Intent heatIntent = new Intent(activity, HomeMangaMoreActivity.class);
        heatIntent.putExtra("homeMangaType", type);
        activity.startActivity(heatIntent);
    }

    /**
     * 加载分类信息
     *
     * @param categoryBean 缓存的分类数据
     */
    private void fetchCategories(final CategoryBean categoryBean) {
        // Version of the cached bean, or an empty string when nothing is cached.
        String categoryVersion = categoryBean == null ? "" : StringUtils.safeToStringOrEmpty(categoryBean.getVersion());
        ApiRequests.getCategory(categoryVersion, new MHRCallbackListener<CategoryBean>() {
            @Override
            public void onPreExecute() {
                // The indicator appears only on a first load with no cache and only while the
                // error view is hidden, so a retry after an error shows no indicator.
                if (categoryBean == null && requestErrorView.getVisibility() == View.GONE) {
                    getHomeActivity().showLoading();
                }
            }

            @Override
            public void onAsyncPreSuccess(CategoryBean model) {
                // Null models are not saved, so a null response leaves the old cache in place.
                if (null != model) {
                    // 保存分类列表数据
                    SaveDataStore.saveCategory(model);
                }
            }

            @Override
            public void onSuccess(CategoryBean model) {
                getHomeActivity().hideLoading();
                if (null != model) {
                    // A success hides any earlier error and rebuilds every page, which in turn
                    // reloads subcategories for each category.
                    requestErrorView.setVisibility(View.GONE);
                    showCategories(model);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                getHomeActivity().hideLoading();
                // With cached data on screen a failure changes nothing visible except hiding the
                // indicator.
                if (categoryBean == null) {
                    requestErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                getHomeActivity().hideLoading();
                if (categoryBean == null) {
                    requestErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads one category's subcategories cache first: cached items go into the grid and onto
     * typeBean at once, then a request is always sent with the cached version, and any non-null
     * response replaces both. With no cache the host indicator is shown until the request ends.
     */
    public void loadSubcategories(final int mangaCategoryType, final CategoryBean.Category typeBean) {

        SubcategoryBean bean = SaveDataStore.getSubcategory(mangaCategoryType);
        String subcategoryVersion = bean == null ? "" : bean.getVersion();

        if (null != bean) {
            // Each category's call shows or hides the shared host indicator, so with several
            // categories the last call to finish decides its final state.
            getHomeActivity().hideLoading();
            typeBean.setMangaSubcategory(bean.getMangaSubcategory());
            updateSubcategories(mangaCategoryType, bean);
        } else {
            getHomeActivity().showLoading();
        }
        ApiRequests.getSubcategory(mangaCategoryType, subcategoryVersion, new MHRCallbackListener<SubcategoryBean>() {
            @Override
            public void onAsyncPreSuccess(SubcategoryBean args) {
                if (null != args) {
                    // 保存子分类列表数据
                    SaveDataStore.saveSubcategory(mangaCategoryType, args);
                }
            }

            @Override
            public void onSuccess(SubcategoryBean args) {
                getHomeActivity().hideLoading();
                if (null != args) {
                    typeBean.setMangaSubcategory(args.getMangaSubcategory());
                    updateSubcategories(mangaCategoryType, args);
                }
            }

            @Override
            public void onCustomException(String execption, String msg) {
                getHomeActivity().hideLoading();
            }

            @Override
            public void onFailure(HttpException error) {
                getHomeActivity().hideLoading();
            }
        });

    }

    /**
     * Replaces all items of the adapter registered for this type with the bean's list; the adapter
     * must already be in the map.
     */
    private void updateSubcategories(final int mangaCategoryType, final SubcategoryBean bean) {
        SubcategoryGridAdapter adapter = adapters.get(mangaCategoryType);
        adapter.clearItems();
        adapter.addItems(bean.getMangaSubcategory());
    }

    /**
     * 获取HomeActivity对象的缓存
     */
    private HomeActivity getHomeActivity() {
        // The cast needs the host to be a HomeActivity; any other host throws ClassCastException
        // here.
        if (homeActivity == null) {
            homeActivity = (HomeActivity) getActivity();
        }
        return homeActivity;
    }
}
