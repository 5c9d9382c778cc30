/*
 * Supplies a ViewPager with fragments from a list given through setFragments. That call must come
 * before the pager asks for a count, because getCount and getItem read the list without a null
 * check. As a state adapter it keeps the saved state of pages it destroys rather than the fragment
 * objects themselves.
 */
package com.soltetia.cartoon.fragments.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.soltetia.cartoon.fragments.HBaseFragment;

import java.util.List;

/**
 * @Description: 首页主页面-ViewPager适配器
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private List<HBaseFragment> fragments;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public List<HBaseFragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<HBaseFragment> fragments) {
        this.fragments = fragments;
    }
    /**
     * 刷新Fragment数据
     */
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged drop and re-fetch all fragments,
        // so a new list passed to setFragments replaces what is on screen instead of keeping the
        // old instances.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception thrown while the pending fragment transactions are committed is caught and
        // dropped here, so it does not propagate to the ViewPager.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }
}
