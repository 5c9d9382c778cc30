/*
 * Shows a titled list screen backed by a ReplyAdapter, with its empty-state icon prepared but
 * hidden and a back icon that closes the screen.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.ReplyAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.cynoren.cynoren.R;

/**
 * <b>功能描述：</b>@ME列表<br>
 */
@Deprecated
public class CommenMeActivity extends BaseActivity {
    private ListView listView;
    private ReplyAdapter commentAdapter;
    private ImageView backIcon;
    private TextView titleText;
    private ImageView emptyIcon;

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
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setVisibility(View.VISIBLE);
        // The title comes from a string resource; no intent extras are read here.
        titleText.setText(getString(R.string.str_no_commen_title));
        backIcon.setImageResource(R.mipmap.icon_black_back);
        emptyIcon = (ImageView) findViewById(R.id.iv_no_data);
        emptyIcon.setImageResource(R.mipmap.icon_no_at);
        // The empty-state image is set up front but hidden, so it appears only once something
        // makes it visible.
        emptyIcon.setVisibility(View.GONE);
        commentAdapter = new ReplyAdapter();
        listView.setAdapter(commentAdapter);
    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(makeClickListener());
    }

    private View.OnClickListener makeClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the back icon is given this listener, so from this class the default branch
                // is never reached.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
