/*
 * Shows a full-width bottom sheet explaining why a manga is hidden, with a horizontal list of
 * recommended mangas that open DetailActivity. The dialog shows itself: loadDetail or reloadDetail
 * requests the hide details, fills in the title, reason and recommendations, and calls show() only
 * when the response carries data. A requesting flag drops further load calls while one is in
 * flight and is cleared in each callback. Taps on the outer shade dismiss the dialog, while the
 * inner container swallows its own taps.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.RecommendMangaAdapter;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetMangaHideDetailBean;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

/**
 * 漫画已被屏蔽提示弹层
 */
public class MangaShieldDialog extends BaseDialog {

    /** 标题 */
    private TextView titleText;
    /** 屏蔽原因 */
    private TextView causeText;
    private TextView recommendText;
    /** 漫画列表 */
    private HorizontalListView mangaListView;
    /** 查看漫画详情ID */
    private String mangaId;
    /** 阴影层 */
    private RelativeLayout shieldLayout;
    private LinearLayout shieldContainer;
    /**
     * Guards loadDetail so that at most one request is outstanding; every callback path resets it.
     */
    private boolean requesting = false;// 是否正在加载中

    public MangaShieldDialog(Context context) {
        super(context, R.style.dialogStyle);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置漫画ID
     *
     * @param mangaId 漫画ID
     */
    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_shield_title);
        causeText = (TextView) findViewById(R.id.tv_shield_cause);
        recommendText = (TextView) findViewById(R.id.tv_manga_recommend);
        mangaListView = (HorizontalListView) findViewById(R.id.hlv_cartoon_arr);
        shieldLayout = (RelativeLayout) findViewById(R.id.rl_shield);
        shieldContainer = (LinearLayout) findViewById(R.id.ll_shield);
        // 自定义弹层样式：底部弹起，宽度占满屏幕
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ManhuarenApplication.getScreenWidth();

        window.setWindowAnimations(R.style.dialogBottomAnimStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    /**
     * 重新加载详情数据
     */
    public void reloadDetail() {
        // Uses the id from setMangaId, so that method must be called first; a load already in
        // progress makes this call do nothing.
        loadDetail(mangaId);
    }

    @Override
    protected void initListeners() {

        // 列表条目点击事件
        mangaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetMangaHideDetailBean.MangasBean mangasBean = (GetMangaHideDetailBean.MangasBean) parent
                        .getAdapter().getItem(position);
                if (mangasBean != null) {
                    // The bean's id must be numeric text, since Integer.parseInt throws
                    // NumberFormatException for an empty or non-numeric value.
                    int mangaId = Integer.parseInt(StringUtils.safeToStringOrEmpty(mangasBean.getMangaId()));
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", mangaId);
                    getContext().startActivity(intent);
                }
            }
        });
        shieldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Giving the container a listener makes it clickable, so taps inside the content are
        // consumed there and do not trigger the dismissing click on an enclosing shade.
        shieldContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing.
            }
        });
    }

    @Override
    protected int getLayoutId(int rid) {
        return R.layout.dialog_manga_shield;
    }

    /**
     * 加载漫画详情
     *
     * @param mangaId 漫画ID
     */
    public void loadDetail(String mangaId) {
        if (!requesting) {
            requesting = true;

            ApiRequests.getMangaHideDetail(mangaId, new MHRCallbackListener<GetMangaHideDetailBean>() {
                @Override
                public void onSuccess(GetMangaHideDetailBean data) {
                    if (data != null) {
                        titleText.setText(StringUtils.safeToStringOrEmpty(data.getHideTitle()));
                        causeText.setText(StringUtils.safeToStringOrEmpty(data.getHideReason()));
                        // The recommendation heading and a fresh adapter are set only when the
                        // list has entries; otherwise both keep what they held before.
                        if (!StringUtils.isEmptyList(data.getMangas())) {
                            recommendText.setText("推薦漫畫");
                            RecommendMangaAdapter recommendMangaAdapter = new RecommendMangaAdapter();
                            recommendMangaAdapter.replaceItems(data.getMangas());
                            mangaListView.setAdapter(recommendMangaAdapter);
                        }
                        // The dialog appears only after a successful response with non-null data;
                        // a null body just clears the flag.
                        show();
                    }
                    requesting = false;
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    // On a server error or a transport failure the dialog is not shown and the
                    // reason is toasted; a null exception clears the flag without a toast.
                    requesting = false;
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    requesting = false;
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }
}
