/*
 * Serves a list of page views to a ViewPager and never detaches them, because destroyItem does
 * nothing and each page stays in the container once added. instantiateItem therefore checks the
 * container's children first, so coming back to a page reuses the attached view instead of adding
 * it again.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class KeepAlivePagerAdapter extends PagerAdapter {

    private ArrayList<View> views = null;
    /**
     * Set only by the constructor or setViews; the views list holds a copy, so later changes to
     * the caller's list affect neither it nor this count.
     */
    private int count;
    
    public KeepAlivePagerAdapter() {
        views = new ArrayList<View>();
        count = views == null ? 0 : views.size();
    }

    public KeepAlivePagerAdapter(ArrayList<View> views) {
        this.views = new ArrayList<View>();
        if (this.views != null) {
            this.views.clear();
            this.views.addAll(views);
            this.count = views == null ? 0 : views.size();
        }

    }

    public void setViews(ArrayList<View> views) {

        if (this.views != null) {
            this.views.clear();
            this.views.addAll(views);
            this.count = views == null ? 0 : views.size();
        }

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so reference identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
     

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        boolean isExits = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Finds whether this exact view instance is already among the container's children.
            if(views.get(position).equals(container.getChildAt(i))){
                isExits = true;
            }
        }
        if(!isExits){
            container.addView(views.get(position));
        }
        return views.get(position);
    }


}
