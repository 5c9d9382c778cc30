/*
 * Shows a fixed game list. initViews sets up the title bar and fills a GameCenterAdapter with five
 * null entries, and the only listener closes the screen from the back icon. Nothing is fetched, so
 * the rows show whatever the adapter draws for a null item.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.GameCenterAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏中心
 */
public class GameCenterActivity extends BaseActivity {
    private ListView gameList;
    private ImageView backIcon;
    private TextView titleView;
    private GameCenterAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        gameList = (ListView) findViewById(R.id.lv_game);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_game_title));
        backIcon.setImageResource(R.mipmap.icon_black_back);

        adapter = new GameCenterAdapter();
        // Five nulls give the list exactly five rows, none of them backed by data.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(null);
        }
        adapter.replaceItems(items);
        gameList.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        backIcon.setOnClickListener(createClickListener());
    }

    /**
     * Returns a new listener on each call; clicks on any view other than the back icon are
     * ignored.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.iv_left) {
                    finish();
                }
            }
        };
    }
}
