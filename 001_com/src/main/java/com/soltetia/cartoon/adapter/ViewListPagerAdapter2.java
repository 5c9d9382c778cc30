/*
 * Supplies page views to a ViewPager from a copied list. It adds each view to the container when a
 * page is created and removes it when the page is destroyed. getItemPosition tells the pager to
 * drop pages whose view is no longer in the list, so after setViews, a notifyDataSetChanged call
 * rebuilds those pages.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter2 extends PagerAdapter {
    private ArrayList<View> views = null;

    
    public ViewListPagerAdapter2() {
        views = new ArrayList<View>();
        count = views == null ? 0 : views.size();
    }

    public ViewListPagerAdapter2(ArrayList<View> views) {
        this.views = new ArrayList<View>();
        if (this.views != null) {
            this.views.clear();
            this.views.addAll(views);
            this.count = views == null ? 0 : views.size();
        }

    }

    /**
     * Copies the given views into the existing list; the caller's list object is not kept.
     */
    public void setViews(ArrayList<View> views) {

        if (this.views != null) {
            this.views.clear();
            this.views.addAll(views);
            this.count = views == null ? 0 : views.size();
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // With no list or no object it reports the page unchanged rather than forcing a reload.
        if (views == null || object == null) {
            return POSITION_UNCHANGED;
        }

        View view = (View) object;
        
        
        // POSITION_NONE for a view missing from the current list makes the pager destroy and
        // re-create that page.
        return view != null && views.contains(view) ? POSITION_UNCHANGED : POSITION_NONE;
    }
    
    

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (container != null) {
            container.removeView(view);
        }
    }

    
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position % count maps any position into the list, e.g. position 7 with 3 views gives
        // view 1; index 0 puts the new page first among the container's children.
        container.addView(views.get(position % count), 0);
        return views.get(position % count);
    }

    /**
     * Size of views as of the last constructor or setViews call; getCount returns it.
     */
    private int count;
}
