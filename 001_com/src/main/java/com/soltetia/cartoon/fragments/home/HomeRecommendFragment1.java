/*
 * Shows a fixed list of twenty strings in a ListView through a small HolderAdapter subclass.
 * newInstance fills the list once, and onCreateView fills it only while it is still empty, so
 * recreating the view does not duplicate entries. Each row shows its position rather than the
 * string stored at that position.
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

public class HomeRecommendFragment1 extends Fragment {

    private ListView listView;
    private StringListAdapter adapter;
    private List<String> items = new ArrayList<>();

    public static HomeRecommendFragment1 newInstance() {
        HomeRecommendFragment1 fragment1 = new HomeRecommendFragment1();
        fragment1.populateItems();
        return fragment1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        listView = (ListView) view.findViewById(R.id.lv_content);

        adapter = new StringListAdapter();
        // The list is already full when the fragment comes from newInstance; this check refills it
        // only for an instance created some other way.
        if (items.isEmpty()) {
            populateItems();
        }
        adapter.replaceItems(items);
        listView.setAdapter(adapter);
        return view;
    }

    private void populateItems() {
        // Counts down from 20 to 1 inclusive, adding the twenty strings "20", "19", … "1".
        for (int i = 20; i >0; i--) {
            items.add(i + "");
        }
    }

    /**
     * Supplies only the row layout and the binding; HolderAdapter does the rest.
     */
    private class StringListAdapter extends HolderAdapter<String> {

        @Override protected int getLayoutId() {
            return R.layout.lv_storage_item;
        }

        @Override
        protected void bindItem(CommonViewHolder holder, String item, int position) {
            TextView tvName = (TextView) holder.findView(R.id.tv_folder_name);
            // Row text is the position, so the rows read 0 to 19 and the item string is not shown.
            tvName.setText(position+"");
        }
    }
}
