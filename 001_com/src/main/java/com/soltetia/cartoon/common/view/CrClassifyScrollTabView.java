/*
 * A horizontal tab strip paired with a swipeable page area and three sort toggles. setDescriptor
 * stores a TabDescriptor, and bindData then builds one tab per title and fills the pager with the
 * descriptor's views. Tapping a tab and swiping the pager both go through setHeadView, which
 * highlights one tab, notifies the TabListener and scrolls the strip to centre that tab. initView
 * must run before setSortView or bindData, because those methods use the views it looks up.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/** 横向选项卡 */

public class CrClassifyScrollTabView extends BaseCustomRlView {

    private HorizontalScrollView mTabScroll;
    private LinearLayout mTabContainer;
    private AdsViewPager mPager;
    private PageAdapter mAdapter;
    private TabDescriptor mDescriptor;
    private ArrayList<TextView> tabViews;
    private int screenQuarterWidth = 0;
    /**
     * Index of the highlighted tab. bindData resets it to 0 and setHeadView updates it;
     * setPosition changes only this field, not the highlight.
     */
    private int position = 0;
    /**
     * Left edge in px of the highlighted tab inside the tab container, cached by setHeadView.
     */
    private int selectedTabLeft = 0;
    /**
     * Starts at a quarter of the screen width; initView and bindData recompute it.
     */
    private int tabWidth = ManhuarenApplication.getScreenWidth() / 4;
    private TabListener mLabelListener;
    private OnPageSelectedListener pageSelectedListener;

    public CrClassifyScrollTabView(Context c) {
        super(c);
    }

    public CrClassifyScrollTabView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public CrClassifyScrollTabView(Context c, AttributeSet attrs, int flag) {
        super(c, attrs, flag);
    }

    /**
     * Sort toggles tagged 0, 1 and 2 in initView, the same codes setSortView accepts.
     */
    private TextView hotTv;
    private TextView updateTv;
    private TextView newTv;

    @Override
    protected int getLayoutId() {
        return R.layout.cr_classify_view_scroll_tab;
    }

    /**
     * Clears all three toggles, then selects one; a sort value outside 0–2 leaves none selected.
     */
    public void setSortView(int sort){
        hotTv.setSelected(false);
        updateTv.setSelected(false);
        newTv.setSelected(false);
        if(sort == 0){
            hotTv.setSelected(true);
        }else if(sort == 1){
            updateTv.setSelected(true);
        }else if(sort == 2){
            newTv.setSelected(true);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView(Context c) {
        // Tags let the single click listener that bindData gives all three toggles tell them
        // apart. The toggles stay invisible until bindData succeeds.
        hotTv = (TextView) findViewById(R.id.tv_hot);
        hotTv.setTag(0);
        hotTv.setVisibility(INVISIBLE);
        updateTv = (TextView) findViewById(R.id.tv_update);
        updateTv.setTag(1);
        updateTv.setVisibility(INVISIBLE);
        newTv = (TextView) findViewById(R.id.tv_new);
        newTv.setTag(2);
        newTv.setVisibility(INVISIBLE);
        hotTv.setSelected(true);

        tabWidth = ManhuarenApplication.getScreenWidth() / 4;
        mPager = (AdsViewPager) findViewById(R.id.vp_content);
        mTabScroll = (HorizontalScrollView) findViewById(R.id.hsclv_select_title);
        mTabContainer = (LinearLayout) findViewById(R.id.ll_nav);
        mAdapter = new PageAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the page from onPageSelected so the idle callback can report it after the
            // swipe settles, e.g. swiping from page 0 to 2 reports 2 once the state is idle.
            int selectedPage = 0;

            @Override
            public void onPageSelected(int position) {
                setHeadView(position);
                selectedPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Fires only on the idle state, so listeners are not called mid-animation; a drag
                // that snaps back also reaches idle and reports the unchanged page again.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE && pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(selectedPage);
                }
            }
        });

	}
	
	/**
     * 设置 选中文本居中
     */
    private void scrollToCenter(int x) {
        // x is the tab's centre in content coordinates, so subtracting half the screen puts it
        // mid-screen, e.g. a 1080 px screen with the centre at 1350 scrolls to 810.
        int middle = ManhuarenApplication.getScreenWidth() / 2;
        mTabScroll.smoothScrollTo(x - middle, 0);
    }

	@Override
    public boolean bindData() {
		// Needs a descriptor with non-empty views and as many titles as views; otherwise returns
		// false and leaves the existing tabs and pages untouched.
		if (mDescriptor != null && mDescriptor.getViews() != null
				&& mDescriptor.getTitles() != null
				&& mDescriptor.getViews().size() != 0
				&& (mDescriptor.getViews().size() == mDescriptor.getTitles()
						.size() || mDescriptor.getViews().size() <= 0)) {
            if (mDescriptor.getDefaultIndex() > 0) {
            }
            hotTv.setVisibility(View.VISIBLE);
            updateTv.setVisibility(View.VISIBLE);
            newTv.setVisibility(View.VISIBLE);
            hotTv.setOnClickListener(mDescriptor.getClickListener());
            updateTv.setOnClickListener(mDescriptor.getClickListener());
            newTv.setOnClickListener(mDescriptor.getClickListener());
            // Tabs split the screen width evenly by the number of tabs the descriptor fits on one
            // screen, e.g. a 1080 px screen with 4 per screen gives 270 px per tab.
            tabWidth = ManhuarenApplication.getScreenWidth() / getDescriptor().getTabsPerScreen();
            // Rebuilds from scratch, so calling bindData again replaces the tabs rather than
            // appending duplicates.
            mTabContainer.removeAllViews();
            position = 0;
            tabViews = new ArrayList<TextView>();
            screenQuarterWidth = ManhuarenApplication.getScreenWidth() / 4;
            for (int i = 0; i < mDescriptor.getTitles().size(); i++) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_scroll_tab_textview, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);

                final TextView textView = (TextView) layout.findViewById(R.id.tv_txt);
                // The tab layout and its text view both take the tab index as their id.
                textView.setId(i);
                layout.setId(i);
                final int selectIndex = i;
                // Highlights at once, then moves the pager; when the page actually changes,
                // onPageSelected calls setHeadView again with the same index.
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setHeadView(selectIndex);
                        mPager.setCurrentItem(selectIndex);
                    }
                });

                textView.setText(mDescriptor.getTitles().get(i));
                tabViews.add(textView);
                // Only the first tab starts highlighted, matching position reset to 0.
                if (i == 0) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_cr_3));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.setBackground(ManhuarenApplication.getInstance().getResources().getDrawable(R.drawable.bg_scroll_tab_select));
                    } else {
                        textView.setBackgroundDrawable(ManhuarenApplication.getInstance().getResources().getDrawable(R.drawable.bg_scroll_tab_select));
                    }

                }
                mTabContainer.addView(layout);
            }

            // A fresh adapter is given a copy of the descriptor's views via setItems, then
            // notified so the pager rebuilds its pages.
            mAdapter = new PageAdapter();
            mPager.setAdapter(mAdapter);
            mAdapter.setItems(mDescriptor.getViews());
            mAdapter.notifyDataSetChanged();

			return true;
		}
		return false;
	}
	
	@Override
    public TabDescriptor getDescriptor() {
		if (mDescriptor == null) {
			return new TabDescriptor();
		}
		return mDescriptor;
	}

	@Override
    public void setDescriptor(BaseMarker descriptor) {
		if (descriptor != null) {
			mDescriptor = (TabDescriptor) descriptor;
		}
	}
	
	
    /**
     * Returns without effect before bindData has built tabViews, or for a negative index.
     * Otherwise it resets every tab to the normal colour with no background, highlights the chosen
     * one, notifies the listener with the index and text, and centres it.
     */
    private void setHeadView(int index) {
        if (tabViews == null || index < 0 || index > tabViews.size()) {
            return;
        }
        position = index;
		for (TextView tv:tabViews){
            tv.setTextColor(getContext().getResources().getColor(R.color.color_cr_2));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv.setBackground(null);
            } else {
                tv.setBackgroundDrawable(null);
            }
		}
        tabViews.get(index).setTextColor(getContext().getResources().getColor(R.color.color_cr_3));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tabViews.get(index).setBackground(ManhuarenApplication.getInstance().getResources().getDrawable(R.drawable.bg_scroll_tab_select));
        } else {
            tabViews.get(index).setBackgroundDrawable(ManhuarenApplication.getInstance().getResources().getDrawable(R.drawable.bg_scroll_tab_select));
        }
        if (mLabelListener != null) {
            mLabelListener.onTabIndexChanged(position);
            mLabelListener.onTabTextChanged(tabViews.get(position).getText().toString());
        }
        // Left is relative to the tab container, which matches the scroll view's content
        // coordinates; e.g. with 270 px tabs, index 3 has left 810 and centre 945.
        selectedTabLeft = mTabContainer.getChildAt(position).getLeft();

        int centerScroll = selectedTabLeft + mTabContainer.getChildAt(position).getWidth() / 2;
        scrollToCenter(centerScroll);
	}

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static interface TabListener {

		public void onTabIndexChanged(int position);
		
		public void onTabTextChanged(String text);

	}

    public TabListener getLabelListener() {
		return mLabelListener;
	}

    public void setLabelListener(TabListener listener) {
		mLabelListener = listener;
	}

    public static interface OnPageSelectedListener {
         public void onPageSelected(int position);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    /**
     * Returns -1 only if the pager was never found.
     */
    public int getCurSelect() {
        return mPager == null ? -1 : mPager.getCurrentItem();
    }

    /**
     * Detaches the page views from the pager directly; the adapter's list and count are left as
     * they are.
     */
    public void clearPages() {
        if (mPager != null) {
            mPager.removeAllViews();
        }
    }

    public class PageAdapter extends PagerAdapter {

		/**
		 * The adapter's own copy of the page views, with count cached from the last list given to
		 * it.
		 */
		private ArrayList<View> views = new ArrayList<View>();
		private int count = 0;

		public PageAdapter(ArrayList<View> mViews) {
			if (views != null) {
				views.clear();
				views.addAll(mViews);
				count = mViews == null ? 0 : mViews.size();
			}
		}

		/**
		 * The list starts empty, so count is 0 until setItems is called.
		 */
		public PageAdapter() {
			count = views == null ? 0 : views.size();
		}

		/**
		 * Replaces the contents in place; callers must then call notifyDataSetChanged, as bindData
		 * does.
		 */
		public void setItems(ArrayList<View> mViews) {
			if (views != null) {
				views.clear();
				views.addAll(mViews);
				count = mViews == null ? 0 : mViews.size();
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Finds the view by position in the adapter's list, not through the object argument.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A View can have only one parent, so a page still attached elsewhere is detached
			// before it is added. The view itself is returned as the page key, which
			// isViewFromObject compares by identity.
			if (views.get(position).getParent() == null) {
				container.addView(views.get(position), 0);
			} else {
				((ViewGroup) views.get(position).getParent())
						.removeView(views.get(position));
				container.addView(views.get(position));
			}
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
