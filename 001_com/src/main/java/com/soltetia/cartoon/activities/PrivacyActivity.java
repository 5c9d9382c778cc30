/*
 * Shows two privacy switches, read-history sharing and collection sharing, as rows of a list that
 * are toggled by tapping. The rows start from locally stored values, then the server's config
 * overwrites both the rows and the store. Each tap flips its row at once, sends both current
 * values to the server, stores them on success, and flips the row back on any error. Rows are
 * found by their displayed label strings, so those labels act as keys.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ThirdAccountAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ShowMomentBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.entity.ThirdAccountEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class PrivacyActivity extends BaseActivity {

    private TextView titleText;
    private ListView bindListView;
    private ImageView backImage;
    private ThirdAccountAdapter accountAdapter;

    private View.OnClickListener createBackListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the screen and records the back tap with UmengEvents.
                if(v.getId() == R.id.iv_left){
                    finish();
                    UmengEvents.trackPrivacyBack(PrivacyActivity.this);
                }
            }
        };
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView() {
        bindListView = findViewById(R.id.lv_bind_aaount);
        backImage = findViewById(R.id.iv_left);
        titleText = findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.str_privacy_setting));

        backImage.setImageResource(R.mipmap.icon_black_back);
        accountAdapter = new ThirdAccountAdapter();
        bindListView.setAdapter(accountAdapter);

        // Local values fill the list first so it shows at once; fetchPrivacySettings replaces them
        // when the server answers.
        loadAccounts();
        fetchPrivacySettings();
    }

    private void loadAccounts(){
        // Builds two rows in fixed order, read history then collection. isBind holds each switch
        // value, and the localized name is what later code matches on.
        ArrayList<ThirdAccountEntity> dataSource = new ArrayList<>();
        ThirdAccountEntity readHistoryAccount = new ThirdAccountEntity();
        int showReadHistoryShare = SaveDataStore.getShowReadHistoryMoment();
        readHistoryAccount.setIsBind(showReadHistoryShare);
        readHistoryAccount.setThirdName(getString(R.string.str_privacy_read));

        int showCollectShare = SaveDataStore.getShowCollectMoment();
        ThirdAccountEntity collectAccount = new ThirdAccountEntity();
        collectAccount.setIsBind(showCollectShare);
        collectAccount.setThirdName(getString(R.string.str_privacy_collect));
        dataSource.add(readHistoryAccount);
        dataSource.add(collectAccount);
        accountAdapter.replaceItems(dataSource);
    }

    private void fetchPrivacySettings(){
        ApiRequests.getPrivacyConfig(new MHRCallbackListener<ShowMomentBean>(){
            @Override
            public void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }
            @Override
            public void onSuccess(ShowMomentBean result) {
                hideLoading();
                if(null != accountAdapter && null != result){
                    // Each row is matched by label text and updated in both the row and the store;
                    // a row with any other name is left alone.
                    for(ThirdAccountEntity entity : accountAdapter.getItems()){
                        if(entity.getThirdName().equals(getString(R.string.str_privacy_read))){
                            entity.setIsBind(result.getIsShowReadhistoryMoment());
                            SaveDataStore.setShowReadHistoryMoment(entity.getIsBind());
                        }else if(entity.getThirdName().equals(getString(R.string.str_privacy_collect))){
                            entity.setIsBind(result.getIsShowCollectMoment());
                            SaveDataStore.setShowCollectMoment(entity.getIsBind());
                        }
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String errorMsg) {
                // Errors only hide the loading view, so the rows keep their locally stored values.
                hideLoading();
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
            }
        });
    }

    private void saveSettings(final ThirdAccountEntity accountEntity, final int readShow, final int collectShow){
        // readShow and collectShow make up the whole config sent. accountEntity is the row just
        // tapped and is only used to revert it on error.
        ApiRequests.modifyPrivacyConfig(readShow,collectShow,new MHRCallbackListener<String>() {
            @Override
            public void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }

            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Both values are stored only after the server accepts them.
                SaveDataStore.setShowReadHistoryMoment(readShow);
                SaveDataStore.setShowCollectMoment(collectShow);
            }

            @Override
            public void onCustomException(String code, String errorMsg) {
                hideLoading();
                if(null!=accountEntity) {
                    // (x + 1) % 2 turns 0 into 1 and 1 into 0, undoing the optimistic toggle made
                    // on tap.
                    accountEntity.setIsBind((accountEntity.getIsBind() + 1) % 2);
                    accountAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if(null!=accountEntity) {
                    accountEntity.setIsBind((accountEntity.getIsBind() + 1) % 2);
                    accountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        backImage.setOnClickListener(createBackListener());
        bindListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips positions at or past the current item count.
                if (null != accountAdapter && accountAdapter.getCount() > i) {
                    ThirdAccountEntity accountEntity = accountAdapter.getItem(i);
                    // Optimistic toggle before the request, for example 1 becomes 0, so the switch
                    // responds without waiting for the server.
                    accountEntity.setIsBind((accountEntity.getIsBind() + 1) % 2);
                    accountAdapter.notifyDataSetChanged();
                    //更新隐私开关状态
                    int readSwitch = 0;
                    // Both switches start at 0 and are filled from the matching rows, so a missing
                    // row is sent as 0.
                    int collectSwitch = 0;
                    for(ThirdAccountEntity tempEntity : accountAdapter.getItems()){
                        if(tempEntity.getThirdName().equals(getString(R.string.str_privacy_read))){
                            readSwitch = tempEntity.getIsBind();
                            // Both tracking calls pass whether the tapped row is now on, meaning
                            // non-zero.
                            UmengEvents.trackPrivacyReadHistory(PrivacyActivity.this,accountEntity.getIsBind()!=0);
                        }else if(tempEntity.getThirdName().equals(getString(R.string.str_privacy_collect))){
                            collectSwitch = tempEntity.getIsBind();
                            UmengEvents.trackPrivacyCollect(PrivacyActivity.this,accountEntity.getIsBind()!=0);
                        }
                    }
                    // The request is made once per tap and carries both switch values together.
                    saveSettings(accountEntity,readSwitch,collectSwitch);
                }
            }
        });
    }
}
