/*
 * Pairs a horizontally scrolling row of text tabs with a paging view, so that tab i shows page i.
 * A TabDescriptor given to setDescriptor supplies the titles, page views, tabs per screen and
 * starting index, and updateTabs rebuilds both the tab row and a fresh pager adapter from it.
 * Tapping a tab and swiping the pager both lead to setHeadView. That method recolours the tabs,
 * reports the index and text to the label listener, and scrolls the row so the chosen tab sits
 * near the screen's middle. The page-selected listener fires only when the pager comes to rest.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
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

public class ScrollTabView extends BaseCustomRlView {
    private HorizontalScrollView scrollView;
    private AdsViewPager         viewPager;
    private LinearLayout         navLayout;

    /**
     * Text views of the tabs in display order, so index i matches page i and child i of navLayout.
     * It is null until the first successful updateTabs, so setHeadView does nothing before then.
     */
    private ArrayList<TextView> tabViews;

    /**
     * Changed only through setDescriptor. While it is null, updateTabs returns false and builds
     * nothing.
     */
    private TabDescriptor descriptor;

    public ScrollTabView(Context context) {
        super(context);
    }

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the pager, the scroll view and the nav row that initView looks up by id.
        return R.layout.view_scroll_tab;
    }

    /**
     * Always a quarter of the screen width, whatever tabsPerScreen the descriptor gives.
     */
    private int initialTabWidth = 0;
    /**
     * Index of the highlighted tab. updateTabs resets it to 0, and setHeadView or setPosition set
     * it.
     */
    private int position        = 0;
    /**
     * Left edge, in pixels within navLayout, of the tab most recently highlighted.
     */
    private int headOffset      = 0;
    private TabPagerAdapter adapter;

    @Override
    protected void initView(Context context) {
        // Default of four tabs per screen, e.g. a 1080-pixel screen gives 270-pixel tabs.
        // updateTabs recomputes it from the descriptor.
        tabWidth = ManhuarenApplication.getScreenWidth() / 4;

        // 内容
        viewPager = (AdsViewPager) findViewById(R.id.vp_content);
        scrollView = (HorizontalScrollView) findViewById(R.id.hsclv_select_title);
        // 菜单容器
        navLayout = (LinearLayout) findViewById(R.id.ll_nav);

        adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        // Pager callbacks keep the tab row in step with swipes and with setCurrentItem calls.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 当前选中的页面索引
             */
            int selectedPage = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights and centres the matching tab as soon as a page is chosen, before the
                // scroll animation ends.
                setHeadView(position);
                // 记录当前索引
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手指释放后，页面已经滚动到当前页面
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 调用监听器
                    if (pageSelectedListener != null) {
                        // selectedPage holds the last index from onPageSelected until the pager
                        // goes idle. A drag released back onto the same page also ends in idle, so
                        // the listener can receive the same index twice.
                        pageSelectedListener.onTabSelected(selectedPage);
                    }
                }
            }
        });

    }

    private int tabWidth = ManhuarenApplication.getScreenWidth() / 4;

    /**
     * Takes the x coordinate of a tab's centre inside navLayout and scrolls so that point lines up
     * with the screen's middle. With a 1080-pixel screen, a centre at 1215 scrolls to 675.
     */
    private void scrollToCenter(int position) {
        int width = ManhuarenApplication.getScreenWidth() / 2;
        // HorizontalScrollView clamps the target to its scroll range, so a negative value for an
        // early tab leaves the row at its start.
        scrollView.smoothScrollTo(position - width, 0);
    }

    @Override
    public boolean updateTabs() {
        // Returns false and changes nothing when the descriptor is null, either list is null,
        // there are no views, or the view and title counts differ. Otherwise it rebuilds
        // everything and returns true.
        boolean ret = false;
        if (
            descriptor == null
         || descriptor.getViews() == null || descriptor.getTitles() == null
         || descriptor.getViews().size() == 0 || (descriptor.getViews().size() != descriptor.getTitles().size() && descriptor.getViews().size() > 0)
        ) {
        } else {
            if(descriptor.getType() > 0) {
                
            }
            // tabsPerScreen must be above zero, or the division throws ArithmeticException. With
            // 1080 pixels and 3 per screen, each tab is 360 pixels wide.
            tabWidth = ManhuarenApplication.getScreenWidth() / getDescriptor().getTabsPerScreen();
            // 清空原有列表
            navLayout.removeAllViews();

            // Resets the highlight state. The old text views go away with the removed children.
            position = 0;
            tabViews = new ArrayList<TextView>();

            initialTabWidth = ManhuarenApplication.getScreenWidth() / 4;

            for (int i = 0; i < descriptor.getTitles().size(); i++) {
                // Inflated without a parent, so the layout's own size attributes are dropped. The
                // next line sets the width to tabWidth and fills the height.
                RelativeLayout item = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.view_scroll_tab_textview, null);
                item.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));

                TextView tvTabNav = (TextView) item.findViewById(R.id.tv_txt);
                // The item and its text view both take the tab index as their view id.
                tvTabNav.setId(i);
                final int tabIndex = i;
                item.setId(i);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Highlights first, then moves the page. If the page changes,
                        // setCurrentItem triggers onPageSelected, which highlights again, and the
                        // page listener fires once the pager settles.
                        setHeadView(tabIndex);
                        viewPager.setCurrentItem(tabIndex);
                    }
                });
                tvTabNav.setText(descriptor.getTitles().get(i));
                tabViews.add(tvTabNav);

                // 设置默认高亮
                if (i == 0) {
                    // Only tab 0 is highlighted while building. When selectedIndex is non-zero,
                    // the setCurrentItem call at the end highlights the right tab through
                    // onPageSelected.
                    tvTabNav.setTextColor(getContext().getResources().getColor(R.color.color_cr_3));
                    // setBackground exists from API 16 (Jelly Bean). Older devices use
                    // setBackgroundDrawable instead.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tvTabNav.setBackground(ManhuarenApplication.getInstance().getResources()
                                .getDrawable(R.drawable.bg_scroll_tab_select));
                    } else {
                        tvTabNav.setBackgroundDrawable(ManhuarenApplication.getInstance().getResources()
                                .getDrawable(R.drawable.bg_scroll_tab_select));
                    }
                }
                navLayout.addView(item);
            }

            // A new adapter replaces the old one instead of updating it. The pager therefore
            // rebuilds every page and starts at page 0 before the selected index is applied.
            adapter = new TabPagerAdapter();
            viewPager.setAdapter(adapter);
            // setViews copies the list, so later changes to the descriptor's list are not seen
            // until the next updateTabs.
            adapter.setViews(descriptor.getViews());
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(descriptor.getSelectedIndex());
            ret = true;
        }
        return ret;
    }

    @Override
    public TabDescriptor getDescriptor() {
        // Never returns null. Without a descriptor, each call returns a new empty TabDescriptor
        // that is not stored.
        return descriptor == null ? new TabDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker aDescriptor) {
        // A null argument keeps the current descriptor. Any other argument must be a
        // TabDescriptor, or the cast throws ClassCastException. Nothing is shown until updateTabs
        // runs.
        descriptor = (aDescriptor == null) ? descriptor : (TabDescriptor) aDescriptor;
    }

    /**
     * 高亮头部
     * 
     * @param aIndex 选中的索引
     */
    private void setHeadView(int aIndex) {
        // Does nothing before any tabs exist or when the index is negative.
        if (tabViews == null || aIndex < 0 || aIndex > tabViews.size()) {

        } else {
            position = aIndex;
            // 重置

            for (TextView view : tabViews) {
                // Clears every tab to the normal colour with no background before marking the
                // chosen one.
                view.setTextColor(getContext().getResources().getColor(R.color.color_cr_2));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(null);
                } else {
                    view.setBackgroundDrawable(null);
                }
            }

            // 高亮选中项
            TextView selectedView = tabViews.get(aIndex);
            selectedView.setTextColor(getContext().getResources().getColor(R.color.color_cr_3));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                tabViews.get(aIndex).setBackground(
                        ManhuarenApplication.getInstance().getResources()
                                .getDrawable(R.drawable.bg_scroll_tab_select));
            } else {
                tabViews.get(aIndex).setBackgroundDrawable(
                        ManhuarenApplication.getInstance().getResources()
                                .getDrawable(R.drawable.bg_scroll_tab_select));
            }

            // 激活回调
            if (labelListener != null) {
                // The index callback runs before the text callback. Both run on every highlight,
                // including a repeat of the same tab.
                labelListener.onTabIndexChanged(aIndex);
                labelListener.onTabTextChanged(tabViews.get(aIndex).getText().toString());
            }

            // getLeft reads the item's laid-out position in navLayout. A view that has not been
            // laid out yet reports 0 here.
            this.headOffset = navLayout.getChildAt(aIndex).getLeft();
            // Passes the tab's centre, its left edge plus half its width. A tab at 810 with width
            // 270 gives 945.
            this.scrollToCenter(
                    navLayout.getChildAt(aIndex).getLeft() + navLayout.getChildAt(aIndex).getWidth() / 2
                    );
        }
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param aPosition the position to set
     */
    public void setPosition(int aPosition) {
        // Only stores the value. It neither moves the pager nor changes the highlight.
        position = aPosition;
    }

    private OnTabLabelListener labelListener;

    public OnTabLabelListener getLabelListener() {
        return labelListener;
    }

    public void setLabelListener(OnTabLabelListener aLabelListener) {
        labelListener = aLabelListener;
    }

    /**
     * 页面切换事件监听器
     */
    public interface OnTabSelectedListener {
        /**
         * 当页面切换时调用此方法
         * 
         * @param position 当前页面索引
         */
        void onTabSelected(int position);
    }

    private OnTabSelectedListener pageSelectedListener;

    public void setOnPageSelectedListener(OnTabSelectedListener aPageSelectedListener) {
        pageSelectedListener = aPageSelectedListener;
    }

    public interface OnTabLabelListener {
        void onTabIndexChanged(int atabIndex);

        void onTabTextChanged(String text);
    }

    public int getCurSelect() {
        // Returns -1 when there is no pager, otherwise the pager's current page index.
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    public void clearPages() {
        if (viewPager != null) {
            // Detaches the pager's page views directly. The adapter and its count are left
            // unchanged.
            viewPager.removeAllViews();
        }
    }

    /**
     * Serves a list of prebuilt views as pages. Each page object is the view itself, which
     * isViewFromObject relies on.
     */
    public class TabPagerAdapter extends PagerAdapter {
        private ArrayList<View> views = new ArrayList<View>();
        private int             count;

        /**
         * Copies the given views. A null list makes addAll throw before count is set.
         */
        public TabPagerAdapter(ArrayList<View> views) {
            super();
            if (this.views != null) {
                this.views.clear();
                this.views.addAll(views);
                this.count = views == null ? 0 : views.size();
            }
        }

        public TabPagerAdapter() {
            // views is still empty at this point, so count starts at 0.
            count = views == null ? 0 : views.size();
        }
        
        /**
         * Replaces the page list with a copy and updates count. Callers must then call
         * notifyDataSetChanged, as updateTabs does.
         */
        public void setViews(ArrayList<View> views) {
            if (this.views != null) {
                this.views.clear();
                this.views.addAll(views);
                this.count = views == null ? 0 : views.size();
            }
        }

        @Override
        public int getCount() {
            // Returns the count stored by the constructor or setViews, not a fresh views.size().
            return count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the pager but keeps it in the list, so instantiateItem can add
            // it again later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so a view still attached elsewhere is detached
            // first. A free view is inserted at index 0, while a moved view is appended.
            if (views.get(position).getParent() == null) {
                container.addView(views.get(position), 0);
            } else {
                ((ViewGroup)views.get(position).getParent()).removeView(views.get(position));
                container.addView(views.get(position));
            }
            
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }
    }
}
