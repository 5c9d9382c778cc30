/*
 * Shows a paged list of the user's purchased mangas, or of mangas with auto-pay switched on when
 * launched with the extra "activityName" set to "2". initView picks the mode, adds a header and
 * footer, attaches the adapter and requests the first page. initListener wires the back button,
 * both paging triggers, the auto-pay toggle and item taps. loadData uses the footer's state to
 * block overlapping requests, and loadMore takes the adapter's current size as the next offset.
 * Toggling auto-pay sends the flipped flag and writes the server's returned status into the shared
 * item before refreshing the rows.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.PayedMangaAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetPayedMangaBean;
import com.soltetia.cartoon.bean.ModifyMangaAutoPayedBean;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * 已付费漫画列表界面
 */
public class HadPayActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView;
    private ListView listView;
    private ImageView noDataView;//无数据
    private FootView footView;
    private PayedMangaAdapter adapter;
    /**
     * Sent to getPayedManga as 1 or 0 and passed to the adapter, so it decides both which list is
     * fetched and how rows are built.
     */
    private boolean autoPayMode = false;//默认不是自动付费模式，当开启自动付费模式时该值为true
    private MangaShieldDialog tipDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_had_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_left);
        listView = (ListView) findViewById(R.id.listview);
        noDataView = (ImageView) findViewById(R.id.iv_no_data);

        titleView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        // A missing or blank extra becomes "1", so every value except "2" opens the purchased
        // list.
        String activityName = StringUtils.defaultIfBlank(getIntent().getStringExtra("activityName"), "1");
        if ("2".equals(activityName)) {//自动付费漫画
            autoPayMode = true;
            titleView.setText(getString(R.string.str_title_auto_pay));
            noDataView.setImageResource(R.mipmap.icon_no_paymanga_auto);
        }else{
            autoPayMode = false;
            noDataView.setImageResource(R.mipmap.icon_no_paymanga);
            titleView.setText(getString(R.string.str_title_had_pay));
        }
        backView.setImageResource(R.mipmap.icon_black_back);

        footView = new FootView(this);
        // The footer also shows the paging status: loading, the end of the list, or a tappable
        // load-more prompt.
        listView.addFooterView(footView);

        adapter = new PayedMangaAdapter(autoPayMode);

        LayoutInflater factory = LayoutInflater.from(this);
        View headerView = factory.inflate(R.layout.listview_top_space, null);
        // The header takes list position 0, which is why item clicks subtract one before reading
        // the adapter.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // First page: offset 0, 10 items.
        loadData(0, 10);
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reaching the bottom and tapping the footer both call loadMore; the guard at the start of
        // loadData drops repeated triggers while a page is in flight.
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                if (adapter != null) {
                    loadMore();
                }
            }
        });

        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter != null) {
                    loadMore();
                }
            }
        });
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null || !(v.getTag() instanceof GetPayedMangaBean.Manga)) {
                    return;
                }
                GetPayedMangaBean.Manga manga = (GetPayedMangaBean.Manga) v.getTag();
                int mangaId = manga.getMangaId();
                // (isAutoPay + 1) % 2 flips the flag, e.g. 0 gives 1 and 1 gives 2 % 2 = 0.
                modifyAutoPay(manga, mangaId,(manga.getIsAutoPay() + 1) % 2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, which has no item behind it.
                if(adapter == null || position <= 0){
                    return;
                }
                GetPayedMangaBean.Manga manga = adapter.getItem(position - 1);
                if(manga != null){
                    // Mangas with the hide flag at 1 open the shield dialog instead of the detail
                    // screen. The dialog is created on first use and reused, with its manga id
                    // reset on each tap.
                    if(manga.getMangaIsHide() == 1){
                        if (tipDialog == null) {
                            tipDialog = new MangaShieldDialog(HadPayActivity.this);
                        }
                        tipDialog.setMangaId(StringUtils.safeToStringOrEmpty(manga.getMangaId()));
                        tipDialog.reloadDetail();
                    }else{
                        Intent intent = new Intent(HadPayActivity.this, DetailActivity.class);
                        intent.putExtra("mangaId", manga.getMangaId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadData(int start, int length) {
        // Returns without a request while the footer is loading or in its error state.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        // The first page hides the footer and uses the full-screen loading indicator from
        // onPreExecute. Later pages show the footer's own spinner instead.
        if(start <= 0){
            footView.setVisibility(View.GONE);
        }else{
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getPayedManga(autoPayMode ? 1 : 0, start, length, new MHRCallbackListener<GetPayedMangaBean>() {
            @Override
            public void onPreExecute() {
                if(start <= 0){
                    showLoading();
                }
            }

            @Override
            public void onSuccess(GetPayedMangaBean returnData) {
                hideLoading();
                if (returnData == null) {
                    return;
                }
                // An empty page ends paging: the footer switches to its end marker and is made
                // visible, even on the first page.
                if (StringUtils.isEmptyList(returnData.getMangas())) {
                    if (footView != null) {
                        footView.showTheEnd();
                        footView.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    if (adapter != null) {
                        adapter.addItems(returnData.getMangas());
                    }
                    // The count is checked after appending, so the no-data image shows only when
                    // the whole list is still empty.
                    if(adapter.getCount() == 0){
                        noDataView.setVisibility(View.VISIBLE);
                    }else{
                        noDataView.setVisibility(View.GONE);
                    }
                    if (footView != null) {
                        footView.hideStatus();
                    }
                    return;
                }
            }

            @Override
            public void onCustomException(String exceptionCode, String exceptionMsg) {
                // Puts the footer back into its load-more state so a tap can retry the same
                // offset.
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideLoading();
            }

            @Override
            public void onFailure(HttpException exceptionFromServer) {
                // 获取失败。。。

                if (footView != null) {
                    footView.showLoadMore();
                }
                hideLoading();
            }

        });
    }

    private void loadMore() {
        // The offset is the number of items already loaded, e.g. after two pages of 10 the next
        // request starts at 20.
        int start = adapter.getItems().size();
        loadData(start, 10);
    }

    private void modifyAutoPay(final GetPayedMangaBean.Manga manga, int selMangaId, final int autoPay) {
        ApiRequests.modifyMangaAutoPayed(selMangaId, autoPay, new MHRCallbackListener<ModifyMangaAutoPayedBean>() {
            // Holds the same Manga instance the adapter displays, so changing it and notifying the
            // adapter updates that row in place.
            GetPayedMangaBean.Manga tempManga = manga;
            @Override
            public void onSuccess(ModifyMangaAutoPayedBean returnData) {
                if(returnData != null && tempManga != null){
                    // Stores the status the server returns rather than the requested value, so the
                    // row shows what the server reports.
                    tempManga.setIsAutoPay(returnData.getStatus());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // On an error or failure the item is left unchanged and the row keeps its previous
            // state.
            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException e) {

            }
        });
    }

}
