/*
 * Pages a fixed list of views in a ViewPager. instantiateItem attaches the view for a position and
 * returns it as the page key, destroyItem detaches it, and isViewFromObject matches the two by
 * identity. A one-shot flag lets a caller make the next instantiateItem clear every child of the
 * container first. Section and intro views are refreshed each time they are attached.
 */
package com.soltetia.cartoon.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.DIntroView;
import com.soltetia.cartoon.common.view.DSectionView;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;

import java.util.ArrayList;

/**
 * ViewList的PagerAdapter
 */
public class ViewListPagerAdapter extends PagerAdapter {
    /**
     * Never replaced: setViews copies into this list, and getViews returns it directly, so changes
     * made through the returned list are seen by the adapter.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private boolean removeAllPending = false;

    /**
     * Passing null makes addAll throw a NullPointerException after the old views have been
     * cleared.
     */
    public void setViews(ArrayList<View> views) {
        if (this.views != null) {
            this.views.clear();
            this.views.addAll(views);
        }
    }

    public ArrayList<View> getViews() {
        return views;
    }

    public void setRemoveAllPending(boolean isRemove) {
        removeAllPending = isRemove;
    }

    @Override
    public int getCount() {
        return StringUtils.isEmptyList(views) ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the passed object, which is the view instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Clears the container once and resets the flag, so only the next page attach is affected.
        if (removeAllPending) {
            container.removeAllViews();
            removeAllPending = false;
        }

        // A view can have only one parent, so a view still attached elsewhere is detached first.
        // An unattached view is inserted at index 0, while a moved one is appended.
        if (views.get(position).getParent() == null) {
            container.addView(views.get(position), 0);
        } else {
            ((ViewGroup) views.get(position).getParent()).removeView(views.get(position));
            container.addView(views.get(position));
        }
        if (views.get(position) instanceof DSectionView) {
            ((DSectionView) views.get(position)).updateView();
        } else if (views.get(position) instanceof DIntroView) {
            ((DIntroView) views.get(position)).updateView();
        } else if (views.get(position) instanceof MangaDetailCommentView) {

        }
        // The view itself is the page key, which isViewFromObject compares by identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
