/*
 * Shows the first-run intro as a pager of images listed in R.array.intro_id_array. The user leaves
 * it by tapping the last image or by over-scrolling on the last page more than three times. Both
 * paths call goHome. goHome stores "firstuse_intro" as false, starts HomeActivity and finishes
 * this screen.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltetia.cartoon.base.BaseActivity;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.module.save.SaveDataStore;

public class IntroActivity extends BaseActivity {

	private ViewPager viewPager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_intro;
	}

	@Override
	protected void initData(Bundle b) {
		setSwipeBackEnable(false);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_intro);
		IntroPagerAdapter adapter = new IntroPagerAdapter();
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Counts scroll callbacks that report the last page at rest; it is kept per listener
			// and reset after triggering.
			int scrollCount = 0;

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// repeated over-scrolling on the last page leaves the intro
				if (position == viewPager.getAdapter().getCount() - 1 && positionOffset == 0 && positionOffsetPixels == 0) {
					scrollCount++;
					// The fourth such callback leaves the intro.
					if (scrollCount > 3) {
						scrollCount = 0;
						goHome();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void goHome() {
		SaveDataStore.putBoolean("firstuse_intro", false);
		startActivity(new Intent(IntroActivity.this, HomeActivity.class));
		finish();
	}

	private class IntroPagerAdapter extends PagerAdapter {

		/**
		 * Drawable IDs read once from the typed array; an entry that is not a resource reads as 0.
		 */
		private int[] resourceIds = {};
		LayoutInflater inflater = getLayoutInflater();;

		private IntroPagerAdapter() {
			TypedArray array = getResources().obtainTypedArray(R.array.intro_id_array);
			int count = array.length();
			resourceIds = new int[count];
			for (int i = 0; i < count; i++) {
				resourceIds[i] = array.getResourceId(i, 0);
			}
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return resourceIds.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated with no parent, so the layout's root must itself be an ImageView for the
			// cast.
			ImageView itemView = (ImageView) inflater.inflate(R.layout.view_comm_image, null);
			itemView.setImageResource(resourceIds[position]);
			// Only the last page is tappable to leave the intro.
			if (position == resourceIds.length - 1) {
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goHome();
					}
				});
			}
			// instantiateItem returns the view itself, which is why isViewFromObject can compare
			// by identity.
			container.addView(itemView, 0);
			return itemView;
		}

	}

}
