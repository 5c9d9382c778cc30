/*
 * Lists saved search words, each with a delete button and a divider. Deleting a word removes it
 * from SearchHistory and rebuilds the list from storage. When nothing is left, the history section
 * of the hosting SearchActivity is hidden.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.save.SearchHistory;
import com.cynoren.cynoren.R;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends HolderAdapter<String> {

    /**
     * Must be a SearchActivity, because it is cast to one when the last word is deleted.
     */
    private Context context; // 文 環境

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_history_search_item;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final String content, int position) {
        TextView tv_content = (TextView) holder.findView(R.id.tv_content); // title 内容
        ImageView iv_right = (ImageView) holder.findView(R.id.iv_right); // 删除按钮
        View v_line = holder.findView(R.id.v_line); // 分割线

        tv_content.setText(StringUtils.safeToStringOrEmpty(content));
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.removeSearchWord(StringUtils.safeToStringOrEmpty(content));
                // The list is cleared and refilled from storage rather than losing one item, so it
                // matches what SearchHistory now returns for a request of 3 words.
                clearItems();
                addItems(SearchHistory.getSearchWords(3));
                if (getCount() == 0) {
                    ((SearchActivity) context).findViewById(R.id.rl_history_search).setVisibility(View.GONE);
                }
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_line.getLayoutParams();
        // The last row's divider spans the full width, and every other row indents its divider on
        // the left by space_10.
        if ((getCount() - 1) == position) {
            params.setMargins(0, 0, 0, 0);
        } else {
            float dimension_10 = holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10);
            params.setMargins((int) dimension_10, 0, 0, 0);
        }
        v_line.setLayoutParams(params);
    }
}
