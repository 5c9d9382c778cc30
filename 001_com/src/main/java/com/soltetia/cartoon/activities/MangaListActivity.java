/*
 * Pages through a server search for one filter: each load asks for PAGE_SIZE comics starting at
 * the count already loaded, appends them to the grid, and has the footer show either "load more"
 * or the end. The footer's state also serves as the lock against overlapping loads, and a short
 * page ends the list for good. Loads start from the first page, from the adapter reaching its
 * bottom, from a footer tap, and from the retry button, which appears only when a failure leaves
 * the grid empty.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MangaListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.HomeMangaMoreBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.entity.CategoryEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

import java.util.ArrayList;

/**
 * The comics of one category filter, a page at a time in a three-column grid. The filter comes
 * either as "screenMangaList" (a JSON array of CategoryEntity, from the filter screen) or as
 * "mangaListType" and "mangaListId" (one category type and one subcategory id); the title is
 * "mangaListTitle".
 */
public class MangaListActivity extends BaseActivity {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 18;

    private GridViewWithHeaderAndFooter gridView;
    private ImageView backButton;
    private TextView titleView;
    private View errorView;
    private Button retryButton;
    private FootView footView;
    private MangaListAdapter adapter;

    /**
     * The filter as a JSON array of CategoryEntity, sent unchanged with every page request.
     */
    private String category;
    /**
     * Total comics received so far; it is the start offset of the next page and grows only on
     * success.
     */
    private int loadedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manga_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        category = intent.getStringExtra("screenMangaList");
        // Without a "screenMangaList" filter, one is built from the single type and subcategory
        // id; missing extras default to 0. For example, type 2 with id 5 gives a one-element array
        // whose entity has type 2 and subcategory [5].
        if (StringUtils.isBlank(category)) {
            ArrayList<Integer> subcategoryIds = new ArrayList<>();
            subcategoryIds.add(intent.getIntExtra("mangaListId", 0));
            CategoryEntity entity = new CategoryEntity();
            entity.setType(intent.getIntExtra("mangaListType", 0));
            entity.setSubcategory(subcategoryIds);
            ArrayList<CategoryEntity> entities = new ArrayList<>();
            entities.add(entity);
            category = FastJsonTools.toJsonString(entities);
        }
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        errorView = findViewById(R.id.view_request_error);
        retryButton = (Button) findViewById(R.id.btn_again_request);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_manga_list);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(StringUtils.safeToStringOrEmpty(getIntent().getStringExtra("mangaListTitle")));
        backButton.setImageResource(R.mipmap.icon_black_back);
        errorView.setVisibility(View.GONE);

        // The footer is added before setAdapter, and loadPage needs it, since its state decides
        // whether a load may start.
        footView = new FootView(this);
        gridView.addFooterView(footView);
        adapter = new MangaListAdapter(this, true, true, "mangaList");
        gridView.setAdapter(adapter);
        // The first page starts at offset 0, which is also the only load that shows the full
        // progress indicator.
        loadPage(0);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden first, and the retry resumes from the count already
                // loaded rather than from the start.
                errorView.setVisibility(View.GONE);
                loadPage(loadedCount);
            }
        });
        // Reaching the bottom only asks for the next page; loadPage drops the request if a load is
        // running or the end was reached.
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                loadPage(loadedCount);
            }
        });
        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                loadPage(loadedCount);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the grid's own adapter and type-checked, so a position
                // whose item is not a comic entity opens nothing.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof HomeMangaMoreResultEntity
                        && ((HomeMangaMoreResultEntity) item).getViewType() == MangaListAdapter.VIEW_TYPE_MANGA) {
                    Intent intent = new Intent(MangaListActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId", ((HomeMangaMoreResultEntity) item).getMangaId());
                    startActivity(intent);
                }
            }
        });
    }

    /** Loads the page starting at the given offset; the end of the list and a running load stop it. */
    private void loadPage(final int start) {
        // The footer's state is the lock: no second request while one is loading, and none at all
        // once the end has been shown.
        if (footView.isLoading() || footView.getCurState() == FootView.STATE_THE_END) {
            return;
        }
        // Setting loading before the request starts closes the gap in which a second call could
        // pass the check above.
        footView.showLoading();
        ApiRequests.searchManga(category, 0, start, PAGE_SIZE, new MHRCallbackListener<HomeMangaMoreBean>() {
            @Override
            public void onPreExecute() {
                // Later pages show progress only in the footer.
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean bean) {
                // A null response or a null list counts as an empty page, which ends the list.
                hideProgress();
                ArrayList<HomeMangaMoreResultEntity> entities = new ArrayList<>();
                if (bean != null && bean.getMangas() != null) {
                    for (HomeMangaMoreResultBean manga : bean.getMangas()) {
                        entities.add(new HomeMangaMoreResultEntity(manga));
                    }
                }
                // For example, pages of 18 and then 5 leave loadedCount at 23, and the short page
                // shows the end, so no third request is made.
                loadedCount += entities.size();
                adapter.addItems(entities);
                if (entities.size() < PAGE_SIZE) {
                    footView.showTheEnd();
                } else {
                    footView.showLoadMore();
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                showFailure();
            }

            @Override
            public void onFailure(HttpException error) {
                showFailure();
            }
        });
    }

    private void showFailure() {
        hideProgress();
        footView.showLoadMore();
        // After a failure, the footer returns to "load more" so another attempt can start; the
        // full error view appears only when nothing has loaded yet.
        if (adapter.getCount() == 0) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
