/*
 * Shows, under the "nice" title, a list of likes fetched once when the view is built. initView
 * sets up the header, hides the no-data image and attaches a CircleLikeAdapter, then requests the
 * first ten likes. The response beans are wrapped one by one as LikesResultEntity items and handed
 * to the adapter. The back icon only closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.CircleLikeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.LikesBean;
import com.soltetia.cartoon.bean.LikesResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.LikesResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 已弃用
 */
@Deprecated
public class NiceMeActivity extends BaseActivity {

    private ImageView backIcon;
    private TextView titleView;
    private ListView listView;
    private ImageView noDataIcon;

    /**
     * Created in initView before loadLikes is called, so it exists by the time the response
     * arrives.
     */
    private CircleLikeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at_me;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_nice));
        backIcon.setImageResource(R.mipmap.icon_black_back);
        noDataIcon = (ImageView) findViewById(R.id.iv_no_data);
        noDataIcon.setImageResource(R.mipmap.icon_no_at);
        // No code in this class makes the no-data image visible again, so an empty or failed
        // response leaves an empty list.
        noDataIcon.setVisibility(View.GONE);

        adapter = new CircleLikeAdapter();
        listView.setAdapter(adapter);

        // Requests type 0 with quantity 10. The call is made once, with no paging or refresh in
        // this class.
        loadLikes(0, 10);
    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_left) {
                    finish();
                }
            }
        };

    }

    private void loadLikes(int type, int quantity) {
        ApiRequests.getLikes(type, quantity, new MHRCallbackListener<LikesBean>() {

            @Override
            public void onAsyncPreOriginal(String originalJsonStr) {

            }

            @Override
            public void onSuccess(LikesBean likesBean) {
                // A null bean or an empty result list adds nothing. Otherwise each LikesResultBean
                // is wrapped in order, so a result of 10 beans passes 10 entities to addItems.
                if ((likesBean != null && !StringUtils.isEmptyList(likesBean.getResult()))) {

                    List<LikesResultEntity> likesEntities = new ArrayList<LikesResultEntity>();
                    LikesResultEntity likesEntity;
                    for (LikesResultBean likesBeanItem : likesBean.getResult()) {
                        likesEntity = new LikesResultEntity(likesBeanItem);

                        likesEntities.add(likesEntity);
                    }

                    if (adapter != null) {
                        adapter.addItems(likesEntities);
                    }
                }
            }

            // Server errors and network failures are ignored: no toast, no retry, and the list
            // keeps whatever it already holds.
            @Override
            public void onCustomException(String requestCode, String message) {
            }

            @Override
            public void onFailure(HttpException e) {
            }
        });
    }

}
