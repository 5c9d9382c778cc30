/*
 * Shows an inner ViewPager of three plain text pages. When an ExternalViewPager was supplied, it
 * passes that pager to it through setViewPager. The pages, their adapter and the pager reference
 * are all rebuilt in onCreateView, and getViewPager returns null until the view has been created.
 */
package com.soltetia.cartoon.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class HomeUpdateFragment extends Fragment {

    //widget
    private ViewPager viewPager;

    private ExternalViewPager externalPager;

    /**
     * externalPager is kept in a field, not in the arguments. It is only set on instances built
     * here, and onCreateView skips the registration when it is null.
     */
    public static HomeUpdateFragment newInstance(ExternalViewPager externalPager) {
        HomeUpdateFragment fragment = new HomeUpdateFragment();
        fragment.externalPager = externalPager;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_update, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.vp_container);
        TextPagerAdapter pagerAdapter = new TextPagerAdapter();
        // Counts down from 3, so page 0 reads "3" and the last page reads "1". New TextViews are
        // made on each view creation because the adapter is new too.
        for (int i = 3; i > 0; i--) {
            TextView textView = new TextView(getContext());
            textView.setText(i + "");
            pagerAdapter.views.add(textView);
        }
        viewPager.setAdapter(pagerAdapter);
        // Runs on every view creation, so after the view is rebuilt the external pager receives
        // the new ViewPager rather than the old one.
        if (externalPager != null) {
            externalPager.setViewPager(viewPager);
        }
        return root;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Serves pages from its own views list: page i is views.get(i), and that same view is returned
     * as the page key.
     */
    private class TextPagerAdapter extends PagerAdapter {

        public ArrayList<View> views = new ArrayList<>();

        /**
         * Removes the instance that was added for this position; it stays in the list, so paging
         * back re-adds the same view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }
}
