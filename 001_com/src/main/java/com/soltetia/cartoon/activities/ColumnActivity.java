/*
 * Shows one column's mangas as a paged list, drawing either a normal section or the VIP list
 * depending on an intent extra. initView reads the extras and asks for the first page. Later pages
 * are requested when the adapter reports its bottom or the footer is tapped, each time using the
 * count of non-ad rows already shown as the offset. A normal-section response gets ads spliced in;
 * then both kinds of response drop mangas the adapter already holds and append the rest. The
 * footer's state gates every request, and a failed first page swaps in an error layout whose
 * refresh button starts again from offset zero.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.HomeMoreAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.bean.GetSectionMangaListBean.Manga;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>专辑专题列表<br>
 * 普通专题与VIP漫画列表分页加载，普通专题可插入广告
 */
public class ColumnActivity extends BaseActivity {

    private View errorRefreshLayout;
    private View loadDataLayout;
    private View progressLayout;
    private View noDataLayout;
    private RecycledImageView headImage;
    private TextView titleText;
    private ImageView rightIcon;
    private ImageView leftIcon;
    private ListView mangaList;
    private FootView footView;
    private HomeMoreAdapter sectionAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Section id sent to the normal-section request; it is -1 when the intent has no "id" extra.
     */
    private int columnId;
    private String columnTitle;
    /**
     * 0 selects the normal-section request in loadPage; any other value selects the VIP request,
     * which does not use columnId.
     */
    private int vipMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_column_cr;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        loadDataLayout = findViewById(R.id.ll_load_data);
        progressLayout = findViewById(R.id.ll_progress);
        noDataLayout = findViewById(R.id.ll_no_data);
        errorRefreshLayout = findViewById(R.id.iv_error_refresh);

        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(R.mipmap.icon_black_back);
        leftIcon.setVisibility(View.VISIBLE);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(R.mipmap.h_icon_search_black);
        headImage = (RecycledImageView) findViewById(R.id.iv_head);

        footView = new FootView(this);

        mangaList = (ListView) findViewById(R.id.listview);
        // The footer is added as a list row, so its position equals the adapter's count;
        // onItemClick relies on that to ignore taps on it.
        mangaList.addFooterView(footView);
        mangaList.setAdapter(getSectionAdapter());
        columnId = getIntent().getIntExtra("id", -1);
        columnTitle = getIntent().getStringExtra("title");
        titleText.setText(StringUtils.safeToStringOrEmpty(columnTitle));
        vipMode = getIntent().getIntExtra("isVipManga", 0);
        // Start offset 0 also marks the first page, which the callbacks use to hide the loading
        // layout, show the error layout and size the head image.
        loadPage(0);
        showLoadingView();
    }

    /**
     * Routes to one of the two requests with a fixed page size of 9; start is an item offset, not
     * a page number.
     */
    private void loadPage(int start) {
        if (vipMode == 0) {
            requestSectionMangas(columnId, start, 9);
        } else {
            requestVipSectionMangas(start, 9);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows every time the activity comes back to the foreground, for
        // instance after returning from the detail screen.
        getSectionAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        leftIcon.setOnClickListener(makeClickListener());
        rightIcon.setOnClickListener(makeClickListener());
        getSectionAdapter().setBottomListener(new BaseListAdapter.OnBottomReachedListener() {

            @Override
            public void onReached(int position) {
                // 只统计漫画条目，广告不计入分页偏移
                int start = 0;
                for (Manga manga : getSectionAdapter().getItems()) {
                    if (manga.get_viewType() == 0) {
                        start++;
                    }
                }
                // Example: with 18 mangas and 2 ad rows in the adapter, start is 18, so the next
                // request asks for items from offset 18 onward.
                loadPage(start);
            }
        });
        footView.setFootClickCallback(new FootView.FootClickListener() {

            @Override
            public void onFootClick() {
                // Only a footer in its load-more state triggers a request; like the bottom
                // listener, the offset counts only view type 0 rows.
                if (footView.isLoadMore()) {
                    int size = 0;
                    for (Manga obj : getSectionAdapter().getItems()) {
                        if (obj.get_viewType() == 0) {
                            size++;
                        }
                    }
                    loadPage(size);
                }
            }
        });
        mangaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects the footer row, whose position is one past the last adapter item, and
                // any other out-of-range position.
                if (position < 0 || position >=
                        getSectionAdapter().getCount()) {
                    return;
                }
                Intent intent = new Intent(ColumnActivity.this,
                        DetailActivity.class);
                intent.putExtra("mangaId",
                        getSectionAdapter().getItem(position).getMangaId());
                startActivity(intent);
            }
        });
    }

    private View.OnClickListener makeClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both header icons share one listener and are told apart by view id; the right
                // icon is hidden in initView, so the search branch runs only if that icon is made
                // visible.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        startActivity(new Intent(ColumnActivity.this,
                                SearchActivity.class));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Called only after a first-page failure; hiding the progress layout leaves the no-data layout
     * with its refresh control in view.
     */
    private void showErrorView() {
        noDataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // Each call installs a fresh listener that replaces the previous one; the retry shows
        // progress again and reloads from offset 0.
        errorRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                loadPage(0);
            }
        });
    }

    private void showLoadingView() {
        loadDataLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole loading container, including its progress and no-data children, once the
     * first page arrives.
     */
    private void hideLoadingView() {
        loadDataLayout.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter on first use with whatever columnTitle holds at that moment; every later
     * caller gets the same instance.
     */
    private HomeMoreAdapter getSectionAdapter() {
        if (sectionAdapter == null) {
            sectionAdapter = new HomeMoreAdapter(columnTitle);
        }
        return sectionAdapter;
    }

    /**
     * modeType carries the column id. The call is skipped while the footer reports loading or
     * error, which keeps the bottom listener and the footer click from starting overlapping
     * requests. start is final so the callbacks can tell the first page from later ones.
     */
    private void requestSectionMangas(int modeType, final int start, int limit) {
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        footView.showLoading();
        ApiRequests.getSectionMangaList(modeType, start, limit, new MHRCallbackListener<GetSectionMangaListBean>() {
            @Override
            public void onSuccess(GetSectionMangaListBean data, boolean isPool) {
                // Any answer for the first page, even an empty one, removes the full-screen
                // loading layout.
                if (start == 0) {
                    hideLoadingView();
                }
                if (data == null) {
                    if (footView != null) {
                        footView.showError();
                    }
                    return;
                }
                // Ads are spliced in before de-duplication; removeDuplicateMangas only drops view
                // type 0 rows, so the inserted ad rows survive it.
                if (null != data.getComicListAd()) {
                    AdEntity adEntity = new AdEntity(data.getComicListAd());
                    insertAds(adEntity, data.getMangas());
                }
                if (!StringUtils.isEmptyList(data.getMangas())) {
                    // Strips incoming mangas whose id the adapter already holds, so overlapping
                    // pages don't show a title twice.
                    removeDuplicateMangas(getSectionAdapter().getItems(), data.getMangas());
                    getSectionAdapter().addItems(data.getMangas());
                    if (footView != null) {
                        footView.showTheEnd();
                    }
                } else {
                    // An empty list moves the footer to showError; the guard at the top of the
                    // request checks isError before any further load.
                    if (footView != null) {
                        footView.showError();
                    }
                }
                if (start == 0) {
                    if (!StringUtils.isBlank(data.getHeadImage()) && headImage != null) {
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) headImage.getLayoutParams();
                        // The banner spans the shorter screen side at a 375:163 ratio; for 1080
                        // pixels the height is 1080 * 163 / 375 = 469 after integer division.
                        param.width = ManhuarenApplication.getMinScreenSize();
                        param.height = ManhuarenApplication.getMinScreenSize() * 163 / 375;
                        headImage.setLayoutParams(param);
                        imageLoader.displayImage(data.getHeadImage(), headImage, ImageOptions.defaultOptions());
                    }
                }
            }

            @Override
            public void onCustomException(String statusCode, String errorMsg) {
                // Failures put the footer back to load more so a tap can retry; for the first page
                // the error layout also appears.
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (start == 0) {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (start == 0) {
                    showErrorView();
                }
            }
        });
    }

    /**
     * Same flow as requestSectionMangas against the VIP endpoint, without ad insertion or a head
     * image.
     */
    private void requestVipSectionMangas(final int start, int limit) {
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        footView.showLoading();
        ApiRequests.getVipManga(start, limit, new MHRCallbackListener<GetSectionMangaListBean>() {
            @Override
            public void onSuccess(GetSectionMangaListBean data, boolean optPool) {
                if (start == 0) {
                    hideLoadingView();
                }
                if (data == null) {
                    if (footView != null) {
                        footView.showError();
                    }
                    return;
                }
                if (!StringUtils.isEmptyList(data.getMangas())) {
                    removeDuplicateMangas(getSectionAdapter().getItems(), data.getMangas());
                    getSectionAdapter().addItems(data.getMangas());
                    if (footView != null) {
                        footView.showTheEnd();
                    }
                } else {
                    if (footView != null) {
                        footView.showError();
                    }
                }
            }

            @Override
            public void onCustomException(String statusCode, String errorMsg) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (start == 0) {
                    showErrorView();
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (start == 0) {
                    showErrorView();
                }
            }
        });
    }

    /**
     * Turns each remaining ad into a Manga row of view type 1 and inserts it into the incoming
     * page in place. Nothing happens when the positions, the ads or the mangas are empty.
     */
    private void insertAds(AdEntity adEntity, ArrayList<Manga> mangas) {
        if (adEntity == null || adEntity.getAdIndexPosition() == null ||
                adEntity.getAdIndexPosition().length <= 0 || StringUtils.isEmptyList(adEntity.getAds()) ||
                StringUtils.isEmptyList(mangas)) {
            return;
        }
        AdTracker.sortAds(adEntity.getAdIndexPosition(), adEntity.getAds());
        // Ad rows already present in the page are counted, and that many leading entries of the
        // positions and ads are skipped.
        int oldCount = 0;
        for (Manga manga : mangas) {
            if (manga.get_viewType() == 1) {
                oldCount++;
            }
        }
        // 已插入的广告会使后续位置后移
        int allCount = oldCount;
        for (int j = oldCount; j < adEntity.getAdIndexPosition().length; j++) {
            if (adEntity.getAds().size() > j) {
                AdEntity.Ad ad = adEntity.getAds().get(j);
                Manga manga = new GetSectionMangaListBean().new Manga();
                manga.setAd(ad);
                manga.set_viewType(1);
                // Positions are 1-based and clamped at 0. Example with positions {3, 6}, two ads
                // and nine mangas: the first ad goes to index 2 and allCount becomes 1; the second
                // goes to index 5 + 1 = 6.
                int position = adEntity.getAdIndexPosition()[j] - 1;
                if (position < 0) {
                    position = 0;
                }
                // An ad whose target index is at or past the end of the list is not added, yet
                // allCount still grows, shifting any later ad one place further.
                if (position + allCount < mangas.size()) {
                    mangas.add(position + allCount, manga);
                }
                allCount++;
            }
        }
    }

    /**
     * Removes from newMangas every regular row whose manga id matches a non-null row in orgMangas;
     * orgMangas itself is not changed. Matching is by id only.
     */
    private void removeDuplicateMangas(List<Manga> orgMangas, ArrayList<Manga> newMangas) {
        if (StringUtils.isEmptyList(orgMangas) || StringUtils.isEmptyList(newMangas)) {
            return;
        }
        ArrayList<Manga> duplicateMangas = new ArrayList<>();
        for (Manga newManga : newMangas) {
            for (Manga orgManga : orgMangas) {
                if (orgManga == null || newManga.getMangaId() != orgManga.getMangaId()) {
                    continue;
                }
                if (newManga.get_viewType() == 0) {
                    duplicateMangas.add(newManga);
                    break;
                }
            }
        }
        // Removal happens in a second pass because removing from newMangas while iterating over it
        // would throw ConcurrentModificationException.
        for (Manga duplicate : duplicateMangas) {
            if (newMangas.contains(duplicate)) {
                newMangas.remove(duplicate);
            }
        }
    }
}
