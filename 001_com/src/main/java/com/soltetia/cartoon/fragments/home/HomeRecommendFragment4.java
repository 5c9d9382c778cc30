/*
 * Shows a ListView whose rows come from a list of twenty strings, filled when newInstance builds
 * the fragment. onCreateView inflates the layout, builds a new holder-based adapter, hands it the
 * stored list and attaches it. Each row displays only its position number.
 */
package com.soltetia.cartoon.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.HolderAdapter;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment4 extends Fragment {
    private ListView listView;
    private RecommendListAdapter adapter;

    private List<String> items = new ArrayList<>();

    /**
     * Only instances made here get the items; one built through the default constructor, as when
     * the system recreates the fragment, starts with an empty list and shows no rows.
     */
    public static HomeRecommendFragment4 newInstance() {
        HomeRecommendFragment4 fragment = new HomeRecommendFragment4();
        fragment.loadItems();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_recommend, container, false);

        //widget
        listView = (ListView) root.findViewById(R.id.lv_content);

        //adapter
        adapter = new RecommendListAdapter();
        // The adapter is recreated with each view, while the list stays in the fragment and
        // outlives views being destroyed and recreated.
        adapter.replaceItems(items);
        listView.setAdapter(adapter);

        return root;
    }

    private void loadItems() {
        // Adds "20", "19", and so on down to "1", so the list holds twenty entries in descending
        // order.
        for (int i = 20; i > 0; i--) {
            items.add(i + "");
        }
    }

    private class RecommendListAdapter extends HolderAdapter<String> {

        @Override
        protected int getLayoutId() {
            return R.layout.lv_storage_item;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, String item, int position) {
            TextView tvName = (TextView) holder.findView(R.id.tv_folder_name);
            // Labels the row with its zero-based position, so the first row reads 0 whatever item
            // string it holds.
            tvName.setText(position + "");
        }
    }
}
