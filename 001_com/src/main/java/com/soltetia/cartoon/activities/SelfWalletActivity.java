/*
 * Shows the user's wallet as a list: a header with two coin balances, a recharge action and an
 * optional intro line, and below it five fixed rows for history and purchase records. initView
 * builds the header and the rows, and initListener wires every click. List rows are routed by
 * their content string id, either to CostHistoryActivity with a costType of 0, 1 or 2, or to
 * HadPayActivity with an activityName of "1" or "2". Each onResume requests the balance through
 * ApiRequests, which reads and saves a cached bean under a key tied to the current user, and
 * onSuccess fills the header.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SelfListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetBalanceBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 钱包页
 *
 */
public class SelfWalletActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ListView listView;
    private SelfListAdapter adapter;
    /**
     * The two balance views, the recharge view and the intro view all belong to the inflated list
     * header, not to the activity layout, so they are only reachable through headView.
     */
    private TextView tvCybAmount;
    private TextView tvGbAmount;
    private TextView tvGoRecharge;
    private TextView tvGbIntro;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_wallet;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * The header is added before setAdapter because older Android ListView versions reject
     * addHeaderView once an adapter is set.
     */
    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.str_self_wallet);
        ivBack.setImageResource(R.mipmap.icon_black_back);

        listView = (ListView) findViewById(R.id.lv_content);
        adapter = new SelfListAdapter(SelfWalletActivity.class.getSimpleName());
        View headView = LayoutInflater.from(this).inflate(R.layout.item_self_wallet_head, null);
        tvCybAmount = (TextView) headView.findViewById(R.id.tv_cyb_amount);
        tvGbAmount = (TextView) headView.findViewById(R.id.tv_gb_amount);
        tvGoRecharge = (TextView) headView.findViewById(R.id.tv_go_recharge);
        tvGbIntro = (TextView) headView.findViewById(R.id.tv_gb_intro);
        // Placeholders stay visible until the first successful balance response, and stay if none
        // ever arrives.
        tvCybAmount.setText("0");
        tvGbAmount.setText("0");
        listView.addHeaderView(headView);
        adapter.replaceItems(buildWalletItems());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(createClickListener());
        // Unlike the header fields, the two tip views are not kept and are looked up through the
        // activity's findViewById here.
        findViewById(R.id.tv_cyb_amount_tip).setOnClickListener(createClickListener());
        findViewById(R.id.tv_gb_amount_tip).setOnClickListener(createClickListener());
        tvGbIntro.setOnClickListener(createClickListener());
        tvGoRecharge.setOnClickListener(createClickListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header view, so item positions are shifted by one
                int index = position - 1;
                // The header takes position 0, so a tap on it gives index -1 and is ignored. A tap
                // at position 5 gives index 4, the last of the five rows. The adapter field is the
                // unwrapped adapter, so getCount() counts only the five rows.
                if (null != adapter && adapter.getCount() > index && index >= 0) {
                    SelfListEntity entity = adapter.getItem(index);
                    if (null != entity) {
                        // Rows are matched by content string id rather than by position, so
                        // reordering buildWalletItems keeps routing correct. A row whose id
                        // matches none of these branches does nothing.
                        if (entity.getContentId() == R.string.str_cost_history_top_up) {
                            Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                            intent.putExtra("costType", 0);
                            startActivity(intent);
                        } else if (entity.getContentId() == R.string.str_cost_history_cost) {
                            Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                            intent.putExtra("costType", 1);
                            startActivity(intent);
                        } else if (entity.getContentId() == R.string.str_cost_history_gb) {
                            Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                            intent.putExtra("costType", 2);
                            startActivity(intent);
                        } else if (entity.getContentId() == R.string.str_title_had_pay) {
                            Intent intent = new Intent(SelfWalletActivity.this, HadPayActivity.class);
                            intent.putExtra("activityName", "1");
                            startActivity(intent);
                        } else if (entity.getContentId() == R.string.str_title_auto_pay) {
                            Intent intent = new Intent(SelfWalletActivity.this, HadPayActivity.class);
                            intent.putExtra("activityName", "2");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * The balance is fetched on every return to the foreground, for example after coming back from
     * the recharge flow, so the header reflects new purchases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    private void loadBalance() {
        ApiRequests.getWalletBalance(new MHRCallbackListener<GetBalanceBean>() {
            @Override
            public GetBalanceBean onAsyncPreRequest() {
                // The cache key ends with the current user id, so each account reads and writes
                // its own cached balance.
                return (GetBalanceBean) SaveDataStore.getSerializable("getBalance_" + UserSession.getCurrentUserId());
            }

            @Override
            public void onAsyncPreSuccess(GetBalanceBean objects) {
                SaveDataStore.saveSerializable(objects, "getBalance_" + UserSession.getCurrentUserId());
            }

            @Override
            public void onSuccess(GetBalanceBean entity) {
                if (null != entity) {
                    // The (int) cast narrows the balance before formatting, so a fractional value
                    // such as 12.9 would show as 12.
                    tvCybAmount.setText(StringUtils.safeToStringOrEmpty((int) entity.getMangaCoinBalance()));
                    tvGbAmount.setText(StringUtils.safeToStringOrEmpty((int) entity.getGiftCoinBalance()));
                    // A blank details title hides the intro view entirely, which also removes its
                    // tap target into the gift coin history.
                    if (StringUtils.isBlank(entity.getGiftCoinDetailsTitle())) {
                        tvGbIntro.setVisibility(View.GONE);
                    } else {
                        tvGbIntro.setVisibility(View.VISIBLE);
                        tvGbIntro.setText(StringUtils.safeToStringOrEmpty(entity.getGiftCoinDetailsTitle()));
                    }
                }
            }

            // Errors are not shown, so the header keeps whatever values it last displayed.
            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onCustomException(String errorCode, String msg) {
            }
        });
    }

    /**
     * List order here is display order. Only the third row uses lineType 3; the rest use 5. Both
     * paid-record rows share the same icon and differ only by content id.
     */
    private ArrayList<SelfListEntity> buildWalletItems() {
        ArrayList<SelfListEntity> list = new ArrayList<>();
        SelfListEntity entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_w_history_top_up);
        entity.setContentId(R.string.str_cost_history_top_up);
        list.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_w_history_cost);
        entity.setContentId(R.string.str_cost_history_cost);
        list.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(3);
        entity.setIconId(R.mipmap.icon_w_history_gb);
        entity.setContentId(R.string.str_cost_history_gb);
        list.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_w_hadpay);
        entity.setContentId(R.string.str_title_had_pay);
        list.add(entity);

        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_w_hadpay);
        entity.setContentId(R.string.str_title_auto_pay);
        list.add(entity);
        return list;
    }

    /**
     * Each call returns a new listener, but every one dispatches on the clicked view's id. A view
     * whose id is not listed is ignored.
     */
    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_go_recharge) {
                    // Recharge is handed to PayHelper, and the onResume reload picks up the new
                    // balance afterwards.
                    PayHelper.startRecharge(SelfWalletActivity.this);
                } else if (id == R.id.tv_cyb_amount_tip) {
                    // The two tip views open fixed help pages through openWebPage.
                    openWebPage("https://www.comics.example/jb/");
                } else if (id == R.id.tv_gb_amount_tip) {
                    openWebPage("https://www.comics.example/zb/");
                } else if (id == R.id.tv_gb_intro) {
                    // This duplicates the list row for costType 2, so both entry points reach the
                    // same gift coin history.
                    Intent intent = new Intent(SelfWalletActivity.this, CostHistoryActivity.class);
                    intent.putExtra("costType", 2);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Opens the given address in MHRWebActivity. The caller supplies a complete URL, because
     * nothing here checks or changes it.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, MHRWebActivity.class);
        // webType TYPE_AD_TITLED together with webAdUrl tells MHRWebActivity which page to load.
        intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
        intent.putExtra("webAdUrl", url);
        startActivity(intent);
    }
}
