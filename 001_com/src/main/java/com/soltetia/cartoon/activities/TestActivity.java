/*
 * Shows a ViewPager of 100 pages, each inflated from view_test_item, which holds a PhotoView.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.base.BaseActivity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class TestActivity extends BaseActivity{
	private ViewPager viewPager;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected int getLayoutId() {
		return R.layout.activity_test;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp);
		PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void initListener() {
		
	}

	/**
	 * The pager's page count is the length of the pages array.
	 */
	private class PhotoPagerAdapter extends PagerAdapter{
	    private int[] pages = new int[100];
	    @Override
	    public int getCount() {
	        return pages.length;
	    }

	    /**
	     * Each call inflates a fresh page, adds it to the container and returns the view itself as
	     * the page key. isViewFromObject matches that key by identity, and destroyItem removes the
	     * same view.
	     */
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	System.out.println("=============="+position);
	        View view = LayoutInflater.from(TestActivity.this).inflate(R.layout.view_test_item, null);
	        
	        PhotoView pv = (PhotoView) view.findViewById(R.id.pv);
	        
	        container.addView(view, 0);
	        return view;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }

	    @Override
	    public boolean isViewFromObject(View arg0, Object arg1) {
	        return arg0 == arg1;
	    }
	}
}
